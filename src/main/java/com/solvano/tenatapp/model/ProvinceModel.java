/*
 * Holds one province as a label and value pair, with its cities nested in cityList, forming a
 * region tree whose next level is CityModel. Accessors are plain reads and writes.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 省：名称、编号和下属城市
 */
public class ProvinceModel implements Serializable {
    private String label;    //名称
    private String value;    //编号
    /**
     * Null when not set, so code walking the tree should check before iterating.
     */
    private List<CityModel> cityList;    //城市列表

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

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
