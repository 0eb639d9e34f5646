/*
 * A unit of measure, held only as its name, with one getter and setter.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 计量单位
 */
public class Unit implements Serializable {
    private String name;    //单位名称

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
