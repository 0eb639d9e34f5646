/*
 * Describes one category with a number, name, Integer cashDirection code, creation time and tenant
 * number; it extends QueryModel parameterized with its own type and only stores values.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;

/**
 * 出入账类型表(InOutOrderCategory)表单表实体类
 */
public class InOutOrderCategoryIO extends QueryModel<InOutOrderCategoryIO> {
    private String categoryNo;    //类型编号，主键
    private String categoryName;    //类型名称
    /**
     * Boxed, so it is null until set, and the setter accepts any integer, not only the three
     * listed codes.
     */
    private Integer cashDirection;    //类型方向，5:支出，6:收入，99:无影响
    /**
     * Held as LocalDateTime, which carries no zone or offset.
     */
    private LocalDateTime createTime;//创建时间
    private String tenantNo;    //商家编号


    public String getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getCashDirection() {
        return cashDirection;
    }

    public void setCashDirection(Integer cashDirection) {
        this.cashDirection = cashDirection;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }
}
