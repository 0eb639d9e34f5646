/*
 * Carries one online refund or return order: its own and the platform's order and refund numbers,
 * the refund type and reason, the amount, the shop and platform, the return warehouse and waybill,
 * and the audit and inbound flags. It extends QueryModel parameterized with its own type and keeps
 * a refund creation time range as filter fields. Every accessor reads or writes one field with no
 * validation, and the returned lines are a list of SellOnlineReturnsOrderItemIO.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 线上退款退货单，金额单位为分
 */
public class SellOnlineReturnsOrderIO extends QueryModel<SellOnlineReturnsOrderIO> {
    private String refundNo;    //退款单号
    private String orderNo;    //订单号
    /**
     * Two pairs of numbers are kept, the local orderNo and refundNo and the platform's outOrderNo
     * and outRefundNo. They are set separately, and nothing maps one to the other.
     */
    private String outOrderNo;    //平台订单号
    private String outRefundNo;    //平台退款单号
    /**
     * A free String. The setter does not limit it to the two values listed, and it stays null
     * until set.
     */
    private String refundType;    //退款类型，only_refund/refund_and_product
    /**
     * The reason code and the reason name are two independent fields.
     */
    private String refundReason;    //退款原因
    private String reasonName;    //退款原因名称
    /**
     * An Integer in the smallest currency unit, so 4590 means 45.90. It is not checked against any
     * line amounts.
     */
    private Integer refundAmount;    //退款金额
    private String shopName;    //店铺名称
    private String fromPlatform;    //来源平台
    private String warehouseName;    //退回仓库
    private String waybillNo;    //退货物流单号
    private String verifyStatus;    //审核状态
    /**
     * A primitive int defaulting to 0, so an unset value looks the same as an explicit 0. Any int
     * is accepted.
     */
    private int inputBillCreated;    //是否已生成入库单
    /**
     * The record time is named createTime, but the filter bounds are named refundCreateStartTime
     * and refundCreateEndTime. Nothing here compares them, and either bound may be null.
     */
    private LocalDateTime createTime;    //创建时间
    private LocalDateTime refundCreateStartTime;    //查询条件：退款创建开始时间
    private LocalDateTime refundCreateEndTime;    //查询条件：退款创建结束时间
    /**
     * The getter and setter below pass this list reference through without copying, so edits on
     * either side are shared.
     */
    private List<SellOnlineReturnsOrderItemIO> sellOnlineReturnsOrderItemIOList;    //退货明细

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public String getOutRefundNo() {
        return outRefundNo;
    }

    public void setOutRefundNo(String outRefundNo) {
        this.outRefundNo = outRefundNo;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public Integer getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Integer refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getFromPlatform() {
        return fromPlatform;
    }

    public void setFromPlatform(String fromPlatform) {
        this.fromPlatform = fromPlatform;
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

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public int getInputBillCreated() {
        return inputBillCreated;
    }

    public void setInputBillCreated(int inputBillCreated) {
        this.inputBillCreated = inputBillCreated;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public LocalDateTime getRefundCreateStartTime() {
        return refundCreateStartTime;
    }

    public void setRefundCreateStartTime(LocalDateTime refundCreateStartTime) {
        this.refundCreateStartTime = refundCreateStartTime;
    }

    public LocalDateTime getRefundCreateEndTime() {
        return refundCreateEndTime;
    }

    public void setRefundCreateEndTime(LocalDateTime refundCreateEndTime) {
        this.refundCreateEndTime = refundCreateEndTime;
    }

    public List<SellOnlineReturnsOrderItemIO> getSellOnlineReturnsOrderItemIOList() {
        return sellOnlineReturnsOrderItemIOList;
    }

    public void setSellOnlineReturnsOrderItemIOList(List<SellOnlineReturnsOrderItemIO> sellOnlineReturnsOrderItemIOList) {
        this.sellOnlineReturnsOrderItemIOList = sellOnlineReturnsOrderItemIOList;
    }
}
