/*
 * Carries three string values, rkcanku, rkstatus and rktype, behind plain getters and setters.
 */
package com.solvano.tenatapp.model;

public class ChooseRuku {
    private String rkcanku;
    private String rkstatus;
    private String rktype;

    /**
     * This is the only constructor and it takes all three values, so no instance can be built
     * empty, though null arguments are still stored.
     */
    public ChooseRuku(String rkcanku, String rkstatus, String rktype) {
        this.rkcanku = rkcanku;
        this.rkstatus = rkstatus;
        this.rktype = rktype;
    }

    public String getRkstatus() {
        return rkstatus;
    }

    public void setRkstatus(String rkstatus) {
        this.rkstatus = rkstatus;
    }

    public String getRktype() {
        return rktype;
    }

    public void setRktype(String rktype) {
        this.rktype = rktype;
    }

    public String getRkcanku() {
        return rkcanku;
    }

    public void setRkcanku(String rkcanku) {
        this.rkcanku = rkcanku;
    }
}
