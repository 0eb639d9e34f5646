/*
 * Holds a purchase order header: supplier and warehouse, four separate status strings, money
 * fields in cents, tenant data and the item lines. It extends QueryModel typed to itself and also
 * carries startTime and endTime as text for searches. Each accessor reads or writes one field with
 * no checks. Nothing here ties the money fields together or derives a status from them, so the
 * code that fills the order decides all of them.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 采购单，金额单位为分
 */
public class PurchaseOrderIO extends QueryModel<PurchaseOrderIO> {
    private String orderNo;    //采购单号
    private String orderName;    //采购单名称
    private String supplierNo;    //供应商编号
    private String supplierName;    //供应商名称
    private String supplierOrderNo;    //供应商单号
    private String warehouseNo;    //仓库编号
    private String warehouseName;    //仓库名称
    private String itemType;    //物品类型
    private String orderStatus;    //退货状态，见PurchaseOrderStatusEnums
    /**
     * The verify, input and pay status fields and orderStatus are independent strings, so setting
     * one leaves the others unchanged.
     */
    private String verifyStatus;    //审核状态
    private String verifierName;    //审核人
    private LocalDateTime verifyTime;    //审核时间
    private String inputStatus;    //入库状态
    private String payStatus;    //付款状态
    /**
     * Integer rather than int, so it can be null when unknown, while payAmount, otherAmount and
     * reduceAmount default to 0. Unboxing a null total in an int expression throws
     * NullPointerException.
     */
    private Integer totalAmount;    //总金额
    /**
     * Nothing here computes or limits this against totalAmount. A balance such as 10000 − 2500 =
     * 7500 cents has to be worked out by the caller.
     */
    private int payAmount;    //已付金额
    private int otherAmount;    //其他费用
    /**
     * Kept apart from otherAmount and totalAmount. Whether it is subtracted from a total is
     * decided outside this class.
     */
    private int reduceAmount;    //优惠金额
    private String remark;    //备注
    private String tenantNo;    //商家编号
    private String tenantName;    //商家名称
    private String createrName;    //创建人
    private LocalDateTime createTime;    //创建时间
    /**
     * Held as text, unlike the LocalDateTime fields, so no format or order check happens here. A
     * start after endTime is stored as given.
     */
    private String startTime;    //查询条件：开始时间
    private String endTime;    //查询条件：结束时间
    private List<PurchaseOrderItemIO> purchaseOrderItemIOList;    //采购明细

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getSupplierNo() {
        return supplierNo;
    }

    public void setSupplierNo(String supplierNo) {
        this.supplierNo = supplierNo;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierOrderNo() {
        return supplierOrderNo;
    }

    public void setSupplierOrderNo(String supplierOrderNo) {
        this.supplierOrderNo = supplierOrderNo;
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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getVerifierName() {
        return verifierName;
    }

    public void setVerifierName(String verifierName) {
        this.verifierName = verifierName;
    }

    public LocalDateTime getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(LocalDateTime verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getInputStatus() {
        return inputStatus;
    }

    public void setInputStatus(String inputStatus) {
        this.inputStatus = inputStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * May return null, since the field is a boxed Integer.
     */
    public Integer getTotalAmount() {
        return totalAmount;
    }

    /**
     * Accepts null, which clears the total.
     */
    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public int getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(int otherAmount) {
        this.otherAmount = otherAmount;
    }

    public int getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(int reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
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

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PurchaseOrderItemIO> getPurchaseOrderItemIOList() {
        return purchaseOrderItemIOList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list affect this order.
     */
    public void setPurchaseOrderItemIOList(List<PurchaseOrderItemIO> purchaseOrderItemIOList) {
        this.purchaseOrderItemIOList = purchaseOrderItemIOList;
    }
}
