/*
 * Holds one shipper's contact details and address as plain fields with getters and setters and no
 * logic. The address is split into province, city and county, each kept as a code plus a display
 * name, with a free-text detail line below them. Being Serializable, the whole object can go
 * through Java serialization as one value.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 商家发货地址
 */
public class ShopDeliverAddressIO implements Serializable {
    private String userNo;    //发货人编号
    private String userName;    //发货人
    private String mobile;    //电话
    /**
     * Each level stores its code and its name separately, and no setter keeps them in step, so
     * changing a region means setting both fields of that level.
     */
    private String provinceNo;    //省编号
    private String provinceName;    //省
    private String cityNo;    //市编号
    private String cityName;    //市
    private String countyNo;    //区编号
    private String countyName;    //区
    /**
     * Only the part below the county; the levels are never joined into one string here.
     */
    private String detailAddress;    //详细地址

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
}
