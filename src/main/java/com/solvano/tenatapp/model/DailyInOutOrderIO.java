/*
 * Describes a daily income or expense order and also serves as its own query object, since it
 * extends QueryModel typed with itself. Money is held as int fen and the direction as a primitive
 * int. The createStartTime and createEndTime fields bound searches beside the record's own
 * createTime.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;

/**
 * 日常收支单，金额单位为分
 */
public class DailyInOutOrderIO extends QueryModel<DailyInOutOrderIO> {
    private String orderNo;    //单号
    private String categoryNo;    //收支类型编号
    private String categoryName;    //收支类型名称
    /**
     * A primitive int, so it can never be null and defaults to 0 when unset. The cash-flow record
     * uses a nullable Integer for the same purpose.
     */
    private int cashDirection;    //资金方向
    /**
     * Kept as a free String; the three codes in the comment are not enforced here.
     */
    private String payStatus;    //付款状态，all_pay/part_pay/not_pay
    private int totalAmount;    //总金额
    /**
     * Open part of the order in fen, so 7000 means 70.00 yuan still unsettled. Nothing here keeps
     * it between 0 and totalAmount.
     */
    private int remainAmount;    //未结金额
    private String remark;    //备注
    private LocalDateTime createTime;    //创建时间
    /**
     * Together with createEndTime it forms the creation-time search window, and both are
     * LocalDateTime values with no zone.
     */
    private LocalDateTime createStartTime;    //查询条件：创建开始时间
    private LocalDateTime createEndTime;    //查询条件：创建结束时间

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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
