/*
 * Stores one delivery address of a customer: who receives it, their phone, a province, city and
 * district each as a code and a name, and a free-text detail line. All eleven fields are Strings
 * with plain accessors and no validation, so each stays null until set.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 客户收货地址
 */
public class CustomerDeliverAddress implements Serializable {
    /**
     * Identifies this address on its own, separate from customerNo, so several address records can
     * carry the same customer number.
     */
    private String addressNo;    //地址编号
    private String customerNo;    //客户编号
    private String receiverName;    //收货人
    private String receiverPhone;    //收货人电话
    /**
     * Codes and names are set through separate setters and never checked against each other, so
     * callers that fill one should fill its pair.
     */
    private String provinceNo;    //省编号
    private String provinceName;    //省
    private String cityNo;    //市编号
    private String cityName;    //市
    private String countyNo;    //区编号
    private String countyName;    //区
    /**
     * Free text for the part below district level, kept apart from the three structured levels
     * above.
     */
    private String detailAddress;    //详细地址

    public String getAddressNo() {
        return addressNo;
    }

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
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
