/*
 * Holds a purchase return bill: the purchase order it returns against, supplier, status, money in
 * cents, tenant data and the returned lines. It extends QueryModel typed to itself, but unlike the
 * purchase order it carries no search time fields. Accessors read and write fields directly, with
 * the list stored and returned by reference. No totals are derived from the lines.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 采购退货单，金额单位为分
 */
public class PurchaseReturnsBillIO extends QueryModel<PurchaseReturnsBillIO> {
    private String returnsNo;    //退货单号
    /**
     * Links the return to its purchase order. The class does not check that the order exists or
     * has the same supplier.
     */
    private String purchaseNo;    //采购单号
    private String purchaseName;    //采购单名称
    private String supplierNo;    //供应商编号
    private String supplierName;    //供应商名称
    private String status;    //状态
    /**
     * Integer, so it may be null when the order amount is unknown. otherAmount and totalAmount are
     * primitives that read 0 when unset.
     */
    private Integer orderAmount;    //采购单金额
    private int otherAmount;    //其他费用
    /**
     * Set by the caller, and nothing here sums it from itemIOList. For lines of 3 × 500 and 2 ×
     * 200, a total of 1900 appears only if the caller computes it.
     */
    private int totalAmount;    //退货金额
    private String remark;    //备注
    private String tenantNo;    //商家编号
    private String tenantName;    //商家名称
    private String createrName;    //创建人
    private LocalDateTime createTime;    //创建时间
    private List<PurchaseReturnsBillItemIO> itemIOList;    //退货明细

    public String getReturnsNo() {
        return returnsNo;
    }

    public void setReturnsNo(String returnsNo) {
        this.returnsNo = returnsNo;
    }

    public String getPurchaseNo() {
        return purchaseNo;
    }

    public void setPurchaseNo(String purchaseNo) {
        this.purchaseNo = purchaseNo;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * May return null, since the field is a boxed Integer.
     */
    public Integer getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Integer orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(int otherAmount) {
        this.otherAmount = otherAmount;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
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

    /**
     * Returns the stored list itself, so edits through it change this bill.
     */
    public List<PurchaseReturnsBillItemIO> getItemIOList() {
        return itemIOList;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setItemIOList(List<PurchaseReturnsBillItemIO> itemIOList) {
        this.itemIOList = itemIOList;
    }
}
