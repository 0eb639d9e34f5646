/*
 * Holds one entry of a freight template: its own number, the template number and tenant it belongs
 * to, a province by name and number, a by_default value and four Integer amounts. It stores values
 * only, and no freight is computed from them here.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

public class FreightTemplateItem extends QueryModel<FreightTemplateItem> {
    private String itemNo;
    private String freightTemplateNo;
    private String tenantNo;
    private String provinceName;
    private String provinceNo;
    /**
     * Boxed Integer, so it can be null as well as any number, and code reading it must decide how
     * null counts.
     */
    private Integer by_default;
    /**
     * All four amounts are boxed Integer values that start null; unboxing an unset one into an int
     * throws NullPointerException, and nothing checks that they are non-negative.
     */
    private Integer initValue;
    private Integer initPrice;
    private Integer continueValue;
    private Integer continuePrice;

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getFreightTemplateNo() {
        return freightTemplateNo;
    }

    public void setFreightTemplateNo(String freightTemplateNo) {
        this.freightTemplateNo = freightTemplateNo;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceNo() {
        return provinceNo;
    }

    public void setProvinceNo(String provinceNo) {
        this.provinceNo = provinceNo;
    }

    public Integer getBy_default() {
        return by_default;
    }

    public void setBy_default(Integer by_default) {
        this.by_default = by_default;
    }

    public Integer getInitValue() {
        return initValue;
    }

    public void setInitValue(Integer initValue) {
        this.initValue = initValue;
    }

    public Integer getInitPrice() {
        return initPrice;
    }

    public void setInitPrice(Integer initPrice) {
        this.initPrice = initPrice;
    }

    public Integer getContinueValue() {
        return continueValue;
    }

    public void setContinueValue(Integer continueValue) {
        this.continueValue = continueValue;
    }

    public Integer getContinuePrice() {
        return continuePrice;
    }

    public void setContinuePrice(Integer continuePrice) {
        this.continuePrice = continuePrice;
    }
}
