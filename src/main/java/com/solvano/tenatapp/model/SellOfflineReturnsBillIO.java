/*
 * Carries one offline sales return bill: the source order and customer, the return stage and
 * reason, the money, the return warehouse and waybill, the audit fields, and its returned lines.
 * It extends QueryModel parameterized with its own type and holds a creation time range as query
 * conditions beside the record fields. Each accessor reads or writes a single field with no
 * checks. The returned lines are SellOfflineReturnsBillItemIO objects held as a list reference.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 线下销售退货单，金额单位为分
 */
public class SellOfflineReturnsBillIO extends QueryModel<SellOfflineReturnsBillIO> {
    private String returnsNo;    //退货单号
    /**
     * The source order is held only as this string. No order object is attached, so loading the
     * order is left to the caller.
     */
    private String orderNo;    //订单号
    private String tenantNo;    //商家编号
    private String customerNo;    //客户编号
    private String customerName;    //客户名称
    private String returnStage;    //退货阶段
    /**
     * The reason is held as both a number and a name, set separately. Nothing checks that they
     * refer to the same reason.
     */
    private String reasonNo;    //退货原因编号
    private String reasonName;    //退货原因
    /**
     * All three amounts are Integers in the smallest currency unit and stay null until set.
     * returnAmount is not checked against the other two, so a refund of 9000 against a total of
     * 8000 is stored as given.
     */
    private Integer totalAmount;    //订单金额
    private Integer discountAmount;    //优惠金额
    private Integer returnAmount;    //退款金额
    /**
     * The warehouse number and name are independent strings, with no lookup joining them.
     */
    private String warehouseNo;    //退回仓库编号
    private String warehouseName;    //退回仓库
    private String waybillNo;    //退货物流单号
    /**
     * A primitive int, so it reads 0 until set, and any int is accepted as the flag value.
     */
    private int inputBillCreated;    //是否已生成入库单
    /**
     * The audit status, name and time are stored separately, so any subset of them may be null.
     */
    private String verifyStatus;    //审核状态
    private String verifierName;    //审核人
    private LocalDateTime verifyTime;    //审核时间
    private String remark;    //备注
    private String createrName;    //创建人
    /**
     * createTime is a LocalDateTime with no zone. The filter bounds on the next lines are stored
     * as given, with no check that the start comes before the end.
     */
    private LocalDateTime createTime;    //创建时间
    private LocalDateTime createStartTime;    //查询条件：创建开始时间
    private LocalDateTime createEndTime;    //查询条件：创建结束时间
    /**
     * null until set. The getter below hands back this same list rather than a copy.
     */
    private List<SellOfflineReturnsBillItemIO> sellOfflineReturnsBillItemIOList;    //退货明细

    public String getReturnsNo() {
        return returnsNo;
    }

    public void setReturnsNo(String returnsNo) {
        this.returnsNo = returnsNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getReturnStage() {
        return returnStage;
    }

    public void setReturnStage(String returnStage) {
        this.returnStage = returnStage;
    }

    public String getReasonNo() {
        return reasonNo;
    }

    public void setReasonNo(String reasonNo) {
        this.reasonNo = reasonNo;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Integer discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Integer getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(Integer returnAmount) {
        this.returnAmount = returnAmount;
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

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public int getInputBillCreated() {
        return inputBillCreated;
    }

    public void setInputBillCreated(int inputBillCreated) {
        this.inputBillCreated = inputBillCreated;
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

    public LocalDateTime getCreateStartTime() {
        return createStartTime;
    }

    public void setCreateStartTime(LocalDateTime createStartTime) {
        this.createStartTime = createStartTime;
    }

    public LocalDateTime getCreateEndTime() {
        return createEndTime;
    }

    public void setCreateEndTime(LocalDateTime createEndTime) {
        this.createEndTime = createEndTime;
    }

    /**
     * Returns the stored reference, so callers that modify the list modify this bill's lines.
     */
    public List<SellOfflineReturnsBillItemIO> getSellOfflineReturnsBillItemIOList() {
        return sellOfflineReturnsBillItemIOList;
    }

    /**
     * Keeps the caller's list reference, so the caller's later edits to that list are visible
     * through the getter.
     */
    public void setSellOfflineReturnsBillItemIOList(List<SellOfflineReturnsBillItemIO> sellOfflineReturnsBillItemIOList) {
        this.sellOfflineReturnsBillItemIOList = sellOfflineReturnsBillItemIOList;
    }
}
