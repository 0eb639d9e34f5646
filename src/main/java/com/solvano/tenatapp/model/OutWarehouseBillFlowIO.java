/*
 * Outbound stock movement record with the same fields as InputWarehouseBillFlowIO and the same
 * dual role as a query object through QueryModel typed to itself. The two classes share no common
 * type, so a field added to one must be added to the other by hand. All fields are plain, with no
 * checks.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;

/**
 * 出库流水
 */
public class OutWarehouseBillFlowIO extends QueryModel<OutWarehouseBillFlowIO> {
    private String billNo;    //单号
    /**
     * Flow type is a free string, with no check at this level.
     */
    private String flowType;    //流水类型
    private String itemName;    //物品名称
    private String itemType;    //物品类型
    private String skuCargoNo;    //sku货号
    private String showImg;    //图片展示地址
    /**
     * Primitive int quantity that reads 0 when unset; nothing here defines whether outbound
     * amounts are positive or negative.
     */
    private int count;    //数量
    private String warehouseNo;    //仓库编号
    private String warehouseName;    //仓库名称
    private String zoneName;    //分区名称
    private String rackName;    //货架名称
    private String boxName;    //库位名称
    /**
     * Uses the creatorName spelling like the inbound flow, unlike the bill's createrName.
     */
    private String creatorName;    //创建人
    /**
     * LocalDateTime without zone.
     */
    private LocalDateTime createTime;    //创建时间
    /**
     * Filter bounds only, not record data; null leaves a bound unset.
     */
    private LocalDateTime startTime;    //查询条件：开始时间
    private LocalDateTime endTime;    //查询条件：结束时间

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getSkuCargoNo() {
        return skuCargoNo;
    }

    public void setSkuCargoNo(String skuCargoNo) {
        this.skuCargoNo = skuCargoNo;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRackName() {
        return rackName;
    }

    public void setRackName(String rackName) {
        this.rackName = rackName;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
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
}
