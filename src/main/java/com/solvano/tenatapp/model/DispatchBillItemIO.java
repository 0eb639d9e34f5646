/*
 * One line of a dispatch bill: the goods name and cargo numbers, a spec JSON string, a preview
 * image URL, the unit, a count and a weight.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 发货单明细
 */
public class DispatchBillItemIO implements Serializable {
    private String goodsName;    //商品名称
    /**
     * Goods and SKU cargo numbers are separate fields, each set on its own.
     */
    private String goodsCargoNo;    //商品货号
    private String skuCargoNo;    //sku货号
    /**
     * Held as unparsed text; this class never reads its contents.
     */
    private String specJson;    //规格JSON
    private String previewUrl;    //图片展示地址
    private String unit;    //单位
    /**
     * Int quantity that is 0 when unset.
     */
    private int count;    //数量
    /**
     * Int weight with no unit stated in this code; it defaults to 0.
     */
    private int weight;    //重量

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCargoNo() {
        return goodsCargoNo;
    }

    public void setGoodsCargoNo(String goodsCargoNo) {
        this.goodsCargoNo = goodsCargoNo;
    }

    public String getSkuCargoNo() {
        return skuCargoNo;
    }

    public void setSkuCargoNo(String skuCargoNo) {
        this.skuCargoNo = skuCargoNo;
    }

    public String getSpecJson() {
        return specJson;
    }

    public void setSpecJson(String specJson) {
        this.specJson = specJson;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
