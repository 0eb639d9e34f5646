/*
 * A money account whose balances are whole cents held as int. Serializable lets it and subclasses
 * such as Account travel in Intent extras or a Bundle.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 资金账户实体类，金额单位为分
 */
public class AccountIo implements Serializable {
    private String id;    //主键
    private String accountName;    //账户名称
    private String accountNumber;    //账号
    /**
     * The type is a free string; only the values listed in this comment are documented.
     */
    private String accountType;    //账户类型，bank_account/wx_account/zfb_account/cash_account
    private int accountStatus;    //账户状态，1:启用，0:停用
    /**
     * For example, 12345 means 123.45. The int range caps a balance at 2147483647 cents, about
     * 21.47 million in the main unit.
     */
    private int initBalance;    //期初余额（分）
    /**
     * Same unit and range as initBalance.
     */
    private int nowBalance;    //当前余额（分）

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public int getInitBalance() {
        return initBalance;
    }

    public void setInitBalance(int initBalance) {
        this.initBalance = initBalance;
    }

    public int getNowBalance() {
        return nowBalance;
    }

    public void setNowBalance(int nowBalance) {
        this.nowBalance = nowBalance;
    }
}
