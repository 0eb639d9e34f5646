/*
 * Holds one customer of a merchant: name, category, maturity level, contact person and channels, a
 * remark, the amount receivable, the owning merchant, who created it and when, and when it was
 * last contacted or updated. Five fields, cashAccountFlag and the four start or end times, are
 * marked as query conditions, so one instance serves as both a record and a filter. It extends
 * QueryModel typed with its own class and has no logic beyond getters and setters.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;

/**
 * 客户
 */
public class TenantCustomer extends QueryModel<TenantCustomer> {
    private String customerNo;    //客户编号
    private String customerName;    //客户名称
    /**
     * Category and maturity each keep a code next to its name, and each setter changes only one of
     * them, so a caller must keep each pair consistent.
     */
    private String categoryNo;    //类型编号
    private String categoryName;    //类型
    private String maturityNo;    //成熟度编号
    private String maturityName;    //成熟度
    private String linkman;    //联系人
    private String mobile;    //电话
    private String qq;    //QQ
    private String wechat;    //微信
    private String remark;    //备注
    /**
     * Receivable in fen as a primitive int, so a new object reads 0; 128050 means 1280.50 yuan.
     */
    private int cashAccount;    //应收金额（分）
    /**
     * Text, not a number: the filter value "1" is passed as a String.
     */
    private String cashAccountFlag;    //查询条件：1为只查有应收的
    private String tenantNo;    //商家编号
    private String createrNo;    //创建人编号
    private String createrName;    //创建人
    /**
     * All the times here are LocalDateTime, which carries no zone or offset, so each value is a
     * local wall-clock time.
     */
    private LocalDateTime createTime;    //创建时间
    private LocalDateTime lastContactTime;    //最近联系时间
    private LocalDateTime updateTime;    //更新时间
    /**
     * Start and end bound the creation time of matched customers; nothing here checks that start
     * is not after end, and either field may be left null.
     */
    private LocalDateTime createStartTime;    //查询条件：创建开始时间
    private LocalDateTime createEndTime;    //查询条件：创建结束时间
    /**
     * The same kind of range, applied to the last contact time instead of the creation time and
     * set independently of the creation range.
     */
    private LocalDateTime lastContactStartTime;    //查询条件：最近联系开始时间
    private LocalDateTime lastContactEndTime;    //查询条件：最近联系结束时间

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

    public String getMaturityNo() {
        return maturityNo;
    }

    public void setMaturityNo(String maturityNo) {
        this.maturityNo = maturityNo;
    }

    public String getMaturityName() {
        return maturityName;
    }

    public void setMaturityName(String maturityName) {
        this.maturityName = maturityName;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCashAccount() {
        return cashAccount;
    }

    public void setCashAccount(int cashAccount) {
        this.cashAccount = cashAccount;
    }

    public String getCashAccountFlag() {
        return cashAccountFlag;
    }

    public void setCashAccountFlag(String cashAccountFlag) {
        this.cashAccountFlag = cashAccountFlag;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getCreaterNo() {
        return createrNo;
    }

    public void setCreaterNo(String createrNo) {
        this.createrNo = createrNo;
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

    public LocalDateTime getLastContactTime() {
        return lastContactTime;
    }

    public void setLastContactTime(LocalDateTime lastContactTime) {
        this.lastContactTime = lastContactTime;
    }

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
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

    public LocalDateTime getLastContactStartTime() {
        return lastContactStartTime;
    }

    public void setLastContactStartTime(LocalDateTime lastContactStartTime) {
        this.lastContactStartTime = lastContactStartTime;
    }

    public LocalDateTime getLastContactEndTime() {
        return lastContactEndTime;
    }

    public void setLastContactEndTime(LocalDateTime lastContactEndTime) {
        this.lastContactEndTime = lastContactEndTime;
    }
}
