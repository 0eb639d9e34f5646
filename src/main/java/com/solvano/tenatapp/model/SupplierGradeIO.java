/*
 * One supplier grade with a code, a display name and a comment, held as plain fields with
 * accessors and no checks.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 供应商等级
 */
public class SupplierGradeIO implements Serializable {
    /**
     * Supplier stores gradeNo and gradeName as copies of this pair.
     */
    private String gradeNo;    //等级编号
    private String gradeName;    //等级名称
    private String comment;    //说明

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
