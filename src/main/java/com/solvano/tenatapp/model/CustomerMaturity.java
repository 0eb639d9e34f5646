/*
 * Plain record of a maturity entry: its number, name and comment text, plus the tenant number and
 * name it is filed under. It extends QueryModel parameterized with its own type and adds nothing
 * beyond getters and setters, so every field is null until set.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

/**
 * 信用档次表实体类
 */
public class CustomerMaturity extends QueryModel<CustomerMaturity> {
    /**
     * Nothing here enforces that this key is present or unique; that rests on whoever fills the
     * object.
     */
    private String maturityNo;    //档次编号，主键
    private String maturityName;    //档次名称
    private String comment;    //原因

    private String tenantNo;    //租户编号
    private String tenantName;    //租户名称

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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
}
