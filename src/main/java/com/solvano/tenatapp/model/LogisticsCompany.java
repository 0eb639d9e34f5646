/*
 * Serializable logistics company entry in which companyName is data and fromPlatform is a query
 * filter carried on the same object; neither field is checked.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 物流公司
 */
public class LogisticsCompany implements Serializable {
    private String companyName;    //公司名称
    private String fromPlatform;    //查询条件：平台

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFromPlatform() {
        return fromPlatform;
    }

    public void setFromPlatform(String fromPlatform) {
        this.fromPlatform = fromPlatform;
    }
}
