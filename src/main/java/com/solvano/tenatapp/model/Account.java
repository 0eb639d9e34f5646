/*
 * A settlement account made from fixed display values, with an owner and an enabled flag added to
 * AccountIo.
 */
package com.solvano.tenatapp.model;

/**
 * 结算账户（演示数据），按结算账户 AccountIo 展示
 */
public class Account extends AccountIo {
    private String accountOwner;    //户主
    private boolean enabled;    //是否启用

    public Account() {
    }

    public Account(String accountName, String accountNumber, String accountOwner, boolean enabled) {
        setAccountName(accountName);
        setAccountNumber(accountNumber);
        // Maps the flag to the parent's status code: true gives 1, false gives 0. setEnabled later
        // changes only the flag, not accountStatus.
        setAccountStatus(enabled ? 1 : 0);
        this.accountOwner = accountOwner;
        this.enabled = enabled;
    }

    public String getAccountOwner() {
        return accountOwner;
    }

    public void setAccountOwner(String accountOwner) {
        this.accountOwner = accountOwner;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
