/*
 * A node of a region tree: a city with a display label, a code value and its child districts held
 * as a list.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 市：名称、编号和下属区县
 */
public class CityModel implements Serializable {
    private String label;    //名称
    private String value;    //编号
    /**
     * Stores the list reference passed to the setter. It stays null until set, so callers should
     * check it before iterating.
     */
    private List<DistrictModel> districtList;    //区县列表

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
