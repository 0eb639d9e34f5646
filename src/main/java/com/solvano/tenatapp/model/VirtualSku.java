/*
 * Maps a virtual SKU code to a real SKU and records that SKU's name, main and preview images and a
 * quantity. It also holds a goods code, a freight template code and a weight. The class extends
 * QueryModel typed on itself.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

public class VirtualSku extends QueryModel<VirtualSku> {

    /***
     *虚拟sku编码
     */
    private String virtualSkuNo;

    /**
     * 真实sku编码
     */
    private String realSkuNo;

    /**
     * 真实sku名称
     */
    private String realSkuName;

    /**
     * 真实sku图片
     */
    private String realSkuImg;

    /**
     * 真实sku子图片
     */
    private String previewUrl;

    /**
     *  真实 数量
     */
    private int count;


    /**
     * 商品编码
     */
    private String goodsNo;


    /**
     * 运费模板编码
     */
    private String freightTemplateNo;

    /**
     * sku重量
     */
    private int skuWeight;

    /**
     * The virtual and real SKU codes are independent fields, and nothing here links or compares
     * them.
     */
    public String getVirtualSkuNo() {
        return virtualSkuNo;
    }

    public void setVirtualSkuNo(String virtualSkuNo) {
        this.virtualSkuNo = virtualSkuNo;
    }

    public String getRealSkuNo() {
        return realSkuNo;
    }

    public void setRealSkuNo(String realSkuNo) {
        this.realSkuNo = realSkuNo;
    }

    public String getRealSkuName() {
        return realSkuName;
    }

    public void setRealSkuName(String realSkuName) {
        this.realSkuName = realSkuName;
    }

    public String getRealSkuImg() {
        return realSkuImg;
    }

    public void setRealSkuImg(String realSkuImg) {
        this.realSkuImg = realSkuImg;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public int getCount() {
        return count;
    }

    /**
     * count is a primitive int, so an unset value reads as 0, and no check rejects zero or
     * negative quantities.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getFreightTemplateNo() {
        return freightTemplateNo;
    }

    public void setFreightTemplateNo(String freightTemplateNo) {
        this.freightTemplateNo = freightTemplateNo;
    }

    public int getSkuWeight() {
        return skuWeight;
    }

    /**
     * skuWeight is a primitive int with no unit stated here, and it defaults to 0.
     */
    public void setSkuWeight(int skuWeight) {
        this.skuWeight = skuWeight;
    }
}
