/*
 * Models one line of a sales order. It holds codes for the order, the line, the goods, the SKU and
 * an outside order, plus display data such as name, images, snapshot URL and spec JSON. It also
 * holds the quantity, unit price, weight, discount and paid amount, all as Integer, so each may be
 * null. Every accessor stores or returns its value unchanged, and nothing here computes one amount
 * from another.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

/**
 * 商品订单明细信息
 */
public class SellOrderItemIO extends QueryModel<SellOrderItemIO> {

    /**
    * 商品预览地址
    */
    private String previewUrl;

    /**
    * 订单编码
    */
    private String orderNo;

    /**
    * 商品编码
    */
    private String goodsNo;

    /**
    * 订单明细编码
    */
    private String itemNo;

    /**
    * 商品货号
    */
    private String goodsCargoNo;

    /**
    * SKU编码
    */
    private String skuNo;

    /**
    * 商品名称
    */
    private String goodsName;

    /**
    * 商品主图
    */
    private String goodsImg;

    /**
    * 规格json
    */
    private String specJson;

    /**
    * 商品快照地址
    */
    private String orderSnapshotUrl;

    /**
    * 单位
    */
    private String unit;

    /**
    * 数量
    */
    private Integer count;

    /**
    * 单价
    */
    private Integer price;

    /**
    * 重量
    */
    private Integer weight;

    /**
    * 优惠总价
    */
    private Integer discountAmount;

    /**
    * 实付总价
    */
    private Integer payAmount;

    /**
    * 外部订单号
    */
    private String outOrderNo;

    /**
    * 明细状态
    */
    private String itemStatus;

    /**
     * 商品子图
     */
    public String getPreviewUrl() {
        return previewUrl;
    }
    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    /**
     * 商品重量
     */
    public Integer getWeight() {
        // Weight is an Integer with no unit recorded in this class.
        return weight;
    }

    /**
     * 商品重量
     */
    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    /**
     * 规格
     */
    public String getSpecJson() {
        // Returned as stored; this class never parses the JSON.
        return specJson;
    }

    public void setSpecJson(String specJson) {
        this.specJson = specJson;
    }

    /**
     * 订单编码
     */
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * 订单明细编码
     */
    public String getItemNo() {
        return itemNo;
    }
    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    /**
     * 商品编码
     */
    public String getGoodsNo() {
        return goodsNo;
    }
    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    /**
     * 优惠金额
     */
    public Integer getDiscountAmount() {
        // Returned as stored, and never derived from price or count.
        return discountAmount;
    }
    public void setDiscountAmount(Integer discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * 商品计量单位
     */
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 商品名称
     */
    public String getGoodsName() {
        return goodsName;
    }
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * 商品明细状态
     */
    public String getItemStatus() {
        return itemStatus;
    }
    public void setItemStatus(String itemStatus) {
        // itemStatus accepts any String, and no set of states is enforced here.
        this.itemStatus = itemStatus;
    }

    /**
     * 商品主图
     */
    public String getGoodsImg() {
        return goodsImg;
    }
    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    /**
     * 商品快照
     */
    public String getOrderSnapshotUrl() {
        return orderSnapshotUrl;
    }
    public void setOrderSnapshotUrl(String orderSnapshotUrl) {
        this.orderSnapshotUrl = orderSnapshotUrl;
    }

    /**
     * 商品价格
     */
    public Integer getPrice() {
        // price has no currency or scale fixed here; discountAmount and payAmount share the same
        // Integer type.
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    /**
     * 商品支付金额
     */
    public Integer getPayAmount() {
        // payAmount is set directly and never checked against the other amounts: with price 100,
        // count 2 and discount 20 it holds 180 only if the caller sets 180.
        return payAmount;
    }

    public void setPayAmount(Integer payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * 获取订单数量
     */
    public Integer getCount() {
        // Returns null when the count was never set, so unboxing it into an int throws
        // NullPointerException.
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * 获取商品货号
     */
    public String getGoodsCargoNo() {
        return goodsCargoNo;
    }

    public void setGoodsCargoNo(String goodsCargoNo) {
        this.goodsCargoNo = goodsCargoNo;
    }

    /**
     * 获取商品SKU编码
     */
    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    /**
     * 获取外部订单号
     */
    public String getOutOrderNo() {
        // outOrderNo is separate from orderNo; setting one leaves the other unchanged.
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }
}
