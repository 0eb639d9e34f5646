/*
 * Describes one goods line of an after-sale return. It holds the refund code the line belongs to,
 * the goods and SKU codes and cargo numbers, the name, the main and preview images, a quantity and
 * a spec JSON string. All fields are plain properties with unchecked getters and setters. The
 * class extends QueryModel typed on itself.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

public class SellOnlineReturnsOrderItemIO extends QueryModel<SellOnlineReturnsOrderItemIO> {


    /**
     * Line code; nothing here ties it to refundNo or checks that it is unique.
     */
    private String itemNo;

    /**
     * 售后编码
     */
    private String refundNo;

    /**
     * 商品编码
     */
    private String goodsNo;

    /**
     * 商品名称
     */
    private String goodsName;

    /**
     * 商品货号
     */
    private String goodsCargoNo;

    /**
     * 商品主图
     */
    private String goodsImg;

    /**
     * 商品子图
     */
    private String previewUrl;

    /**
     * 数量
     */
    private Integer count;

    /**
     * sku编码
     */
    private String skuNo;

    /**
     * sku货号
     */
    private String skuCargoNo;

    /**
     * sku规格json
     */
    private String specJson;

    /**
     * This is the only constructor, so every field, including the Integer count, starts as null.
     */
    public SellOnlineReturnsOrderItemIO() {
    }

    public String getSkuCargoNo() {
        return skuCargoNo;
    }

    public void setSkuCargoNo(String skuCargoNo) {
        this.skuCargoNo = skuCargoNo;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * count is an Integer, so code that reads it into an int must handle null first, or unboxing
     * throws NullPointerException.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public String getGoodsCargoNo() {
        return goodsCargoNo;
    }

    public void setGoodsCargoNo(String goodsCargoNo) {
        this.goodsCargoNo = goodsCargoNo;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public String getSpecJson() {
        return specJson;
    }

    /**
     * The spec JSON is stored as text, and setting it neither parses nor validates it.
     */
    public void setSpecJson(String specJson) {
        this.specJson = specJson;
    }
}
