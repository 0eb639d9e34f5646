/*
 * Holds a name together with a list of Icromodle entries, filled either through the two-argument
 * constructor or through setters after the no-argument one, which leaves both null.
 */
package com.solvano.tenatapp.model;

import java.util.List;

public class ApplyType {

    private String  applytype_name;
    private List<Icromodle>  applytype_info;

    public ApplyType(){

    }
    /**
     * The second parameter is spelled applytype_infor but lands in applytype_info, and the list is
     * stored as given, so later changes to it show through the getter.
     */
    public ApplyType(String applytype_name, List<Icromodle> applytype_infor) {
        this.applytype_name = applytype_name;
        this.applytype_info = applytype_infor;
    }

    public String getApplytype_name() {
        return applytype_name;
    }

    public void setApplytype_name(String applytype_name) {
        this.applytype_name = applytype_name;
    }

    public List<Icromodle> getApplytype_info() {
        return applytype_info;
    }

    public void setApplytype_info(List<Icromodle> applytype_info) {
        this.applytype_info = applytype_info;
    }
}
