/*
 * Inbound warehouse bill that also serves as a query object by extending QueryModel typed to
 * itself: startTime and endTime are filters, and the other fields describe one bill. It carries
 * header data (numbers, type, status, warehouse, tenant, cost, creator and time) with a list of
 * line items. A second item list holds the lines that failed to be stored. Amounts are in cents.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 入库单，金额单位为分
 */
public class InPutWarehouseBillIO extends QueryModel<InPutWarehouseBillIO> {
    private String billNo;    //入库单号
    private String inputOrderNo;    //关联单号
    /**
     * Stored as a plain string, so any value is accepted at this level.
     */
    private String inputType;    //入库类型，见InputWarehouseBillTypeEnums
    private String status;    //入库状态
    private String warehouseNo;    //仓库编号
    private String warehouseName;    //仓库名称
    /**
     * Primitive int flag that reads 0 when never set.
     */
    private int allotWarehouse;    //是否调配仓
    private String tenantNo;    //商家编号
    /**
     * Boxed Integer in cents that may be null; for example, 12050 stands for 120.50 yuan. Unboxing
     * a null value throws NullPointerException.
     */
    private Integer costAmount;    //成本金额
    private String remark;    //备注
    private String createrName;    //创建人
    /**
     * LocalDateTime carries no zone, so the time is read in whatever zone the producer used.
     */
    private LocalDateTime createTime;    //创建时间
    /**
     * Query bounds only; whether they are inclusive, or ignored when null, is not decided here.
     */
    private LocalDateTime startTime;    //查询条件：开始时间
    private LocalDateTime endTime;    //查询条件：结束时间
    /**
     * Setters store the caller's list references rather than copies.
     */
    private List<InPutWarehouseBillItemIO> inPutWarehouseBillItemIOList;    //入库明细
    /**
     * Failed lines reuse InPutWarehouseBillItemIO, so each keeps its quantities and location as
     * sent.
     */
    private List<InPutWarehouseBillItemIO> failItemList;    //入库失败的明细

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getInputOrderNo() {
        return inputOrderNo;
    }

    public void setInputOrderNo(String inputOrderNo) {
        this.inputOrderNo = inputOrderNo;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWarehouseNo() {
        return warehouseNo;
    }

    public void setWarehouseNo(String warehouseNo) {
        this.warehouseNo = warehouseNo;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public int getAllotWarehouse() {
        return allotWarehouse;
    }

    public void setAllotWarehouse(int allotWarehouse) {
        this.allotWarehouse = allotWarehouse;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public Integer getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(Integer costAmount) {
        this.costAmount = costAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public LocalDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }

    public List<InPutWarehouseBillItemIO> getInPutWarehouseBillItemIOList() {
        return inPutWarehouseBillItemIOList;
    }

    public void setInPutWarehouseBillItemIOList(List<InPutWarehouseBillItemIO> inPutWarehouseBillItemIOList) {
        this.inPutWarehouseBillItemIOList = inPutWarehouseBillItemIOList;
    }

    public List<InPutWarehouseBillItemIO> getFailItemList() {
        return failItemList;
    }

    public void setFailItemList(List<InPutWarehouseBillItemIO> failItemList) {
        this.failItemList = failItemList;
    }
}
