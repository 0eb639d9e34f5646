/*
 * One supplier category: a code, a display name and a free-text comment, held as plain fields with
 * accessors and no checks.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 供应商分类
 */
public class SupplierClassify implements Serializable {
    /**
     * Supplier stores this same code and name pair as copied values.
     */
    private String classifyNo;    //分类编号
    private String classifyName;    //分类名称
    private String comment;    //说明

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
