/*
 * One total per freight template: the template code with the number of pieces and the weight
 * gathered under it.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 按运费模板汇总的件数和重量，用于计算运费
 */
public class TemplatesModel implements Serializable {
    private String freightTemplateNo;    //运费模板编号
    /**
     * count and weight are Integer, so either may be null and must be checked before it is unboxed
     * for arithmetic.
     */
    private Integer count;    //件数
    private Integer weight;    //重量

    public String getFreightTemplateNo() {
        return freightTemplateNo;
    }

    public void setFreightTemplateNo(String freightTemplateNo) {
        this.freightTemplateNo = freightTemplateNo;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
