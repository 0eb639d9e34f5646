/*
 * Holds a manual bookkeeping entry: the counterpart it is with, a cash direction flag, payment
 * status, total and unsettled amounts in cents, a remark and creation time. It extends QueryModel
 * typed to itself and adds a creation-time range used as search bounds. Every accessor reads or
 * writes its field with no checks.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;

/**
 * 手工记账单（其他应收应付），金额单位为分
 */
public class RawOrderIO extends QueryModel<RawOrderIO> {
    private String orderNo;    //单号
    private String relateType;    //往来单位类型
    private String relateNo;    //往来单位编号
    private String relateName;    //往来单位名称
    /**
     * An int with no allowed values defined in this class. An unset value reads as 0.
     */
    private int cashDirection;    //资金方向
    private String payStatus;    //付款状态
    private int totalAmount;    //总金额
    /**
     * Not derived from totalAmount or payStatus here. For example, a total of 5000 with 2000
     * settled leaves remainAmount 3000 only if the caller sets it that way.
     */
    private int remainAmount;    //未结金额
    private String remark;    //备注
    private LocalDateTime createTime;    //创建时间
    /**
     * Neither bound is checked against the other, so an inverted range is stored as given.
     */
    private LocalDateTime createStartTime;    //查询条件：创建开始时间
    private LocalDateTime createEndTime;    //查询条件：创建结束时间

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRelateType() {
        return relateType;
    }

    public void setRelateType(String relateType) {
        this.relateType = relateType;
    }

    public String getRelateNo() {
        return relateNo;
    }

    public void setRelateNo(String relateNo) {
        this.relateNo = relateNo;
    }

    public String getRelateName() {
        return relateName;
    }

    public void setRelateName(String relateName) {
        this.relateName = relateName;
    }

    public int getCashDirection() {
        return cashDirection;
    }

    public void setCashDirection(int cashDirection) {
        this.cashDirection = cashDirection;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(int remainAmount) {
        this.remainAmount = remainAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
}
