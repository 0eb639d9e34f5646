/*
 * Carries one outbound stock bill: header fields, money totals, a list of line items, and two time
 * bounds marked as query conditions. It extends QueryModel typed to itself, so one object holds
 * both record data and search bounds. Every accessor reads or writes its field with no checks or
 * conversion. Status and type strings are therefore kept exactly as given.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 出库单，金额单位为分
 */
public class OutWarehouseBillIO extends QueryModel<OutWarehouseBillIO> {
    private String outBillNo;    //出库单号
    private String outType;    //出库类型，见OutWarehouseBillTypeEnums
    private String status;    //出库状态，见OutWarehouseBillStatusEnums
    private String itemType;    //物品类型
    private String warehouseNo;    //仓库编号
    private String warehouseName;    //仓库名称
    /**
     * Primitive int, so an unset amount reads as 0 rather than null. In cents the largest value is
     * 2147483647, about 21.47 million in whole units, and any sum past that wraps to a negative
     * number.
     */
    private int costAmount;    //成本金额
    private int saleAmount;    //销售金额
    private String remark;    //备注
    private String createrName;    //创建人
    private LocalDateTime createTime;    //创建时间
    /**
     * Neither time bound is checked against the other, so a start later than endTime is stored as
     * given.
     */
    private LocalDateTime startTime;    //查询条件：开始时间
    private LocalDateTime endTime;    //查询条件：结束时间
    /**
     * Null until set. Code that walks the lines must check for that before iterating.
     */
    private List<OutWarehouseBillItemIO> itemIOList;    //出库明细

    public String getOutBillNo() {
        return outBillNo;
    }

    public void setOutBillNo(String outBillNo) {
        this.outBillNo = outBillNo;
    }

    public String getOutType() {
        return outType;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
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

    public int getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(int costAmount) {
        this.costAmount = costAmount;
    }

    public int getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(int saleAmount) {
        this.saleAmount = saleAmount;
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

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this bill.
     */
    public List<OutWarehouseBillItemIO> getItemIOList() {
        return itemIOList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list affect
     * this bill.
     */
    public void setItemIOList(List<OutWarehouseBillItemIO> itemIOList) {
        this.itemIOList = itemIOList;
    }
}
