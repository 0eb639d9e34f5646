/*
 * Serializable freight template holding a template number, an int billing-type code and a list of
 * per-province FreightTemplateItem entries, all stored and returned as given.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 运费模板
 */
public class FreightTemplate implements Serializable {
    private String freightTemplateNo;    //模板编号
    /**
     * Kept as a bare int with no range check, and its codes are not defined in this class.
     */
    private int templateType;    //计费方式
    private List<FreightTemplateItem> freightTemplateItemIOList;    //按省份的计费明细

    public String getFreightTemplateNo() {
        return freightTemplateNo;
    }

    public void setFreightTemplateNo(String freightTemplateNo) {
        this.freightTemplateNo = freightTemplateNo;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public List<FreightTemplateItem> getFreightTemplateItemIOList() {
        return freightTemplateItemIOList;
    }

    public void setFreightTemplateItemIOList(List<FreightTemplateItem> freightTemplateItemIOList) {
        // Keeps the caller's list reference, not a copy, so later changes to that list show
        // through the getter.
        this.freightTemplateItemIOList = freightTemplateItemIOList;
    }
}
