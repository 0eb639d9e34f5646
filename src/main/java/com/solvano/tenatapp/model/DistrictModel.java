/*
 * Serializable holder pairing a district's display label with its code, both plain strings set and
 * read through getters and setters with no checks.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 区县：名称和编号
 */
public class DistrictModel implements Serializable {
    private String label;    //名称
    private String value;    //编号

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
}
