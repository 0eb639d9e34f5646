/*
 * One user of a merchant account: user code, nickname, mobile number, position, the merchant's
 * code and name, and the list of roles the user holds. Holds plain fields with accessors and no
 * logic.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商家用户
 */
public class TenantUser implements Serializable {
    private String userNo;    //用户编号
    private String nickname;    //昵称
    private String mobile;    //手机号
    private String positionName;    //职位
    /**
     * The merchant's code and name are stored as plain values on the user, separate from
     * TenantSubject.
     */
    private String tenantNo;    //商家编号
    private String tenantName;    //商家名称
    /**
     * The getter hands back the same list object the setter was given, so changes made through
     * either reference show here; the list stays null until set.
     */
    private List<TenantMapRoleUser> tenantMapRoleUserIOList;    //角色列表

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

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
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

    public List<TenantMapRoleUser> getTenantMapRoleUserIOList() {
        return tenantMapRoleUserIOList;
    }

    public void setTenantMapRoleUserIOList(List<TenantMapRoleUser> tenantMapRoleUserIOList) {
        this.tenantMapRoleUserIOList = tenantMapRoleUserIOList;
    }
}
