/*
 * Serializable record for one goods spec attribute, holding its number, name and chosen value as
 * plain strings with no validation.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 商品规格属性：属性编号、属性名和取值
 */
public class GoodsAttribute implements Serializable {
    private String attributeNo;    //属性编号
    private String attributeName;    //属性名称
    /**
     * The value is free text, and nothing here ties it to the attribute number.
     */
    private String value;    //属性值

    public String getAttributeNo() {
        return attributeNo;
    }

    public void setAttributeNo(String attributeNo) {
        this.attributeNo = attributeNo;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
