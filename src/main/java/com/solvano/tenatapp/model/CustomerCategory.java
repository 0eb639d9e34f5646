/*
 * Names one customer category by number, name and explanatory text, and tags it with the tenant it
 * belongs to.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 客户类型
 */
public class CustomerCategory implements Serializable {
    private String categoryNo;    //类型编号
    private String categoryName;    //类型名称
    private String comment;    //说明
    /**
     * Scopes the category to one tenant. The class itself does not enforce that categoryNo is
     * unique within or across tenants.
     */
    private String tenantNo;    //商家编号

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }
}
