/*
 * Pairs an int image value with a report type name.
 */
package com.solvano.tenatapp.model;

/**
 * 报表类型实体
 */

public class Reporttype {
    /**
     * The image is stored as an int rather than a path or URL, and this class does not resolve it.
     */
    private int reporttype_img;
    private String reporttype_name;

    public Reporttype() {
    }

    public Reporttype(int reporttype_img, String reporttype_name) {
        // The explicit super() only reaches Object's constructor and has no further effect.
        super();
        this.reporttype_img = reporttype_img;
        this.reporttype_name = reporttype_name;
    }

    public int getReporttype_img() {
        return reporttype_img;
    }

    public void setReporttype_img(int reporttype_img) {
        this.reporttype_img = reporttype_img;
    }

    public String getReporttype_name() {
        return reporttype_name;
    }

    public void setReporttype_name(String reporttype_name) {
        this.reporttype_name = reporttype_name;
    }
}
