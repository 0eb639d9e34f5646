/*
 * Pairs a region name with its area code, as one pick from a province, city or district selection.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 省市区选择结果：名称和区域编号
 */
public class AddressModel implements Serializable {
    private String name;    //名称
    private String area_id;    //区域编号

    public AddressModel() {
    }

    /**
     * Sets both fields in one step. The empty constructor leaves both null so they can be filled
     * through the setters.
     */
    public AddressModel(String name, String area_id) {
        this.name = name;
        this.area_id = area_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }
}
