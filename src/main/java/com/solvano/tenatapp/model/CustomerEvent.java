/*
 * Carries the search filters for a warehouse-flow list as a plain event object: a search text, a
 * warehouse number, and a start and end time. It does not implement Serializable.
 */
package com.solvano.tenatapp.model;

/**
 * 仓库流水筛选条件（EventBus事件）
 */
public class CustomerEvent {
    private String searchText;    //搜索内容
    private String warehouseNo;    //仓库编号
    /**
     * Times are plain Strings rather than LocalDateTime, so their format is whatever the sender
     * wrote and is not parsed or checked here.
     */
    private String startTime;    //开始时间
    private String endTime;    //结束时间

    public CustomerEvent() {
    }

    /**
     * Sets all four filters at once, and any of them may be passed as null.
     */
    public CustomerEvent(String searchText, String warehouseNo, String startTime, String endTime) {
        this.searchText = searchText;
        this.warehouseNo = warehouseNo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getWarehouseNo() {
        return warehouseNo;
    }

    public void setWarehouseNo(String warehouseNo) {
        this.warehouseNo = warehouseNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
