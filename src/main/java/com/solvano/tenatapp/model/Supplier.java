/*
 * Holds one supplier: its name, category and grade, contact channels, a province/city/county
 * address, a remark and the amount owed to it. It extends QueryModel typed with its own class. It
 * also carries cashAccountFlag, a field meant only for filtering, so one instance can serve both
 * as a record and as search conditions. Apart from that it has plain fields with getters and
 * setters and no logic.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

/**
 * 供应商
 */
public class Supplier extends QueryModel<Supplier> {
    private String supplierNo;    //供应商编号
    private String supplierName;    //供应商名称
    /**
     * Category code and name mirror the two main fields of SupplierClassify but are copied here as
     * plain values with no link back, so renaming a category does not change this object.
     */
    private String classifyNo;    //分类编号
    private String classifyName;    //分类
    /**
     * Grade code and name match SupplierGradeIO's fields in the same way and are likewise set
     * independently of each other.
     */
    private String gradeNo;    //等级编号
    private String gradeName;    //等级
    private String principalName;    //联系人
    private String mobile;    //电话
    private String qq;    //QQ
    private String wechat;    //微信
    /**
     * Region codes and names come in pairs with no check that they agree, as in
     * ShopDeliverAddressIO, so a caller sets both fields of a level together.
     */
    private String provinceNo;    //省编号
    private String provinceName;    //省
    private String cityNo;    //市编号
    private String cityName;    //市
    private String countyNo;    //区编号
    private String countyName;    //区
    private String detailAddress;    //详细地址
    private String remark;    //备注
    /**
     * Amount payable in fen as a primitive int: a fresh object reads 0, and 35000 means 350.00
     * yuan.
     */
    private int cashAccount;    //应付金额（分）
    /**
     * A String, not a number or boolean, so the value "1" must be given as text; it describes a
     * query and is not part of the supplier's own data.
     */
    private String cashAccountFlag;    //查询条件：1为只查有应付的

    public String getSupplierNo() {
        return supplierNo;
    }

    public void setSupplierNo(String supplierNo) {
        this.supplierNo = supplierNo;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getClassifyNo() {
        return classifyNo;
    }

    public void setClassifyNo(String classifyNo) {
        this.classifyNo = classifyNo;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getGradeNo() {
        return gradeNo;
    }

    public void setGradeNo(String gradeNo) {
        this.gradeNo = gradeNo;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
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

    public String getProvinceNo() {
        return provinceNo;
    }

    public void setProvinceNo(String provinceNo) {
        this.provinceNo = provinceNo;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityNo() {
        return cityNo;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyNo() {
        return countyNo;
    }

    public void setCountyNo(String countyNo) {
        this.countyNo = countyNo;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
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
}
