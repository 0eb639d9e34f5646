/*
 * Carries one cash-flow record and also acts as its own query criteria, since it extends
 * QueryModel typed with itself. Money fields are int counts of fen, and the direction is a
 * nullable Integer. The createStartTime and createEndTime fields bound searches and sit beside the
 * record's own createTime. Type fields hold codes as Strings, and this class never checks them
 * against the enums named in their comments.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;

/**
 * 资金流水实体类，金额单位为分
 */
public class CashFlowIO extends QueryModel<CashFlowIO> {
    private String flowNo;    //流水号
    private String orderNo;    //关联单号
    private String orderType;    //关联单据类型
    /**
     * Held as a String code rather than an enum, so any text is accepted at compile time and at
     * run time.
     */
    private String flowType;    //流水类型，见CashFlowFlowType
    private String relateType;    //往来单位类型，见CashFlowRelateTypeEnums
    private String relateNo;    //往来单位编号
    private String relateName;    //往来单位名称
    private String accountName;    //结算账户名称
    private String accountNumber;    //结算账号
    private String accountType;    //结算账户类型
    /**
     * Stored as an int count of fen, so 12345 means 123.45 yuan. The largest value it can hold is
     * 2147483647 fen, about 21.47 million yuan, and summing amounts can overflow past that.
     */
    private int amount;    //金额
    /**
     * Also in fen. Nothing here ties it to amount, so keeping it within amount is left to the code
     * that sets both.
     */
    private int commitAmount;    //已提交金额
    /**
     * A boxed Integer, unlike the int money fields, so it can be left null. Any value other than 0
     * or 1 is accepted without complaint.
     */
    private Integer cashDirection;    //资金方向，0:支出，1:收入
    private String verifyStatus;    //审核状态
    private String verifierName;    //审核人
    /**
     * LocalDateTime carries no time zone, so the value is read in whatever zone the producer
     * meant.
     */
    private LocalDateTime verifyTime;    //审核时间
    private String remark;    //备注
    private String creatorName;    //创建人
    private LocalDateTime createTime;    //创建时间
    /**
     * Lower bound of the creation-time search window, paired with createEndTime. It has no link to
     * createTime on the same object.
     */
    private LocalDateTime createStartTime;    //查询条件：创建开始时间
    private LocalDateTime createEndTime;    //查询条件：创建结束时间

    public String getFlowNo() {
        return flowNo;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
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

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCommitAmount() {
        return commitAmount;
    }

    public void setCommitAmount(int commitAmount) {
        this.commitAmount = commitAmount;
    }

    public Integer getCashDirection() {
        return cashDirection;
    }

    public void setCashDirection(Integer cashDirection) {
        this.cashDirection = cashDirection;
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
