/*
 * Describes one line of an offline sales order: the goods and SKU identity, images, spec text,
 * unit, price, quantity, stock, weight and freight template. It is a Serializable holder whose
 * setters store values directly and whose getters return them unchanged. It links back to its
 * order only through the orderNo string.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 线下销售单明细，金额单位为分
 */
public class SellOfflineOrderItemIO implements Serializable {
    private String orderNo;    //订单号
    private String itemNo;    //明细编号
    private String goodsNo;    //商品编号
    private String goodsName;    //商品名称
    private String goodsCargoNo;    //商品货号
    private String goodsImg;    //商品图片
    private String skuNo;    //sku编号
    private String skuName;    //sku名称
    private String skuCargoNo;    //sku货号
    private String skuImg;    //sku图片
    /**
     * A separate field from goodsImg and skuImg. This class does not fill it from either image, so
     * it holds only what a caller set.
     */
    private String previewUrl;    //图片展示地址
    /**
     * Kept as raw text, and nothing here parses or checks that it is valid JSON.
     */
    private String specJson;    //规格JSON
    private String unit;    //单位
    /**
     * The price is in the smallest currency unit, and goodsAmount is not computed from it. With a
     * price of 1999 and a count of 3, goodsAmount reads 5997 only if a caller stores 5997.
     */
    private Integer price;    //单价
    private Integer count;    //数量
    private Integer goodsAmount;    //商品金额
    /**
     * An Integer that stays null until set, separate from count. Nothing here compares the two.
     */
    private Integer skustock;    //库存
    /**
     * The primitive int fields read 0 when never set. No unit for weight is fixed by this class.
     */
    private int weight;    //重量
    /**
     * Any int is accepted here, not only 0 or 1.
     */
    private int virtualSku;    //是否虚拟sku
    /**
     * The template number and name are set separately, with no lookup linking them.
     */
    private String freightTemplateNo;    //运费模板编号
    private String freightTemplateName;    //运费模板名称

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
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

    public String getGoodsCargoNo() {
        return goodsCargoNo;
    }

    public void setGoodsCargoNo(String goodsCargoNo) {
        this.goodsCargoNo = goodsCargoNo;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuCargoNo() {
        return skuCargoNo;
    }

    public void setSkuCargoNo(String skuCargoNo) {
        this.skuCargoNo = skuCargoNo;
    }

    public String getSkuImg() {
        return skuImg;
    }

    public void setSkuImg(String skuImg) {
        this.skuImg = skuImg;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getSpecJson() {
        return specJson;
    }

    public void setSpecJson(String specJson) {
        this.specJson = specJson;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(Integer goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public Integer getSkustock() {
        return skustock;
    }

    public void setSkustock(Integer skustock) {
        this.skustock = skustock;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getVirtualSku() {
        return virtualSku;
    }

    public void setVirtualSku(int virtualSku) {
        this.virtualSku = virtualSku;
    }

    public String getFreightTemplateNo() {
        return freightTemplateNo;
    }

    public void setFreightTemplateNo(String freightTemplateNo) {
        this.freightTemplateNo = freightTemplateNo;
    }

    public String getFreightTemplateName() {
        return freightTemplateName;
    }

    public void setFreightTemplateName(String freightTemplateName) {
        this.freightTemplateName = freightTemplateName;
    }
}
