/*
 * Links a distributor user to a discount and a receivable balance. It also serves as its own query
 * object, since it extends QueryModel typed with itself.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

/**
 * 分销商及其折扣
 */
public class DistributorDiscount extends QueryModel<DistributorDiscount> {
    private String discountNo;    //折扣编号
    private String userNo;    //分销商用户编号
    private String nickname;    //分销商名称
    private String mobile;    //电话
    /**
     * An int whose scale is not defined in this code, so the code that sets it and the code that
     * reads it must agree on it.
     */
    private int discount;    //折扣
    /**
     * Receivable in fen, so 50000 is 500.00 yuan.
     */
    private int cashAccount;    //应收金额（分）
    /**
     * A primitive int, so a new object holds 0, not the value 1 that limits results to
     * distributors with a receivable.
     */
    private int cashAccountFlag;    //查询条件：1为只查有应收的

    public String getDiscountNo() {
        return discountNo;
    }

    public void setDiscountNo(String discountNo) {
        this.discountNo = discountNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getCashAccount() {
        return cashAccount;
    }

    public void setCashAccount(int cashAccount) {
        this.cashAccount = cashAccount;
    }

    public int getCashAccountFlag() {
        return cashAccountFlag;
    }

    public void setCashAccountFlag(int cashAccountFlag) {
        this.cashAccountFlag = cashAccountFlag;
    }
}
