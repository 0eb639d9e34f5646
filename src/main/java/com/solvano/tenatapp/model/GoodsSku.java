/*
 * SKU record that also serves as a query object, since it extends QueryModel typed to itself, so
 * one class carries both SKU data and search settings such as sortFlag. Besides its own
 * identifiers it holds copies of parent SPU data (spuNo, spuName, cargoNo, goodsImg), freight
 * template data and UI state (choose, addGoodsNum). All fields are plain, with getters and setters
 * and no checks or derived values.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

/**
 * 商品SKU，金额单位为分
 */
public class GoodsSku extends QueryModel<GoodsSku> {
    private String skuNo;    //sku编号
    private String skuName;    //sku名称
    private String skuCargoNo;    //sku货号
    private String spuNo;    //spu编号
    private String spuName;    //商品名称
    private String cargoNo;    //商品货号
    /**
     * img is the stored image reference and previewUrl the address for display; neither is derived
     * from the other here.
     */
    private String img;    //图片
    private String goodsImg;    //商品图片
    private String previewUrl;    //图片展示地址
    /**
     * Spec selections kept as a raw JSON string, which this class never parses.
     */
    private String specJson;    //规格JSON
    private String unit;    //单位
    /**
     * price is a boxed Integer in cents, so it can be null for unset, unlike the primitive
     * costPrice, which reads 0. For example, 1999 stands for 19.99 yuan. Unboxing a null
     * getPrice() throws NullPointerException.
     */
    private Integer price;    //售价
    private int costPrice;    //成本价
    /**
     * count is boxed too and may be null, while weight and the other ints read 0 when never set.
     */
    private Integer count;    //库存
    private int weight;    //重量
    /**
     * Selection quantity, 0 until set.
     */
    private int addGoodsNum;    //选购数量
    private int virtualSku;    //是否虚拟sku
    private String freightTemplateNo;    //运费模板编号
    private String freightTemplateName;    //运费模板名称
    /**
     * Selection flag that reads false by default, exposed through the isChoose boolean accessor
     * form.
     */
    private boolean choose;    //是否选中
    /**
     * Query-only setting, not SKU data, and 0 when unset.
     */
    private int sortFlag;    //查询条件：排序方式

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

    public String getSpuNo() {
        return spuNo;
    }

    public void setSpuNo(String spuNo) {
        this.spuNo = spuNo;
    }

    public String getSpuName() {
        return spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public String getCargoNo() {
        return cargoNo;
    }

    public void setCargoNo(String cargoNo) {
        this.cargoNo = cargoNo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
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

    public int getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(int costPrice) {
        this.costPrice = costPrice;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAddGoodsNum() {
        return addGoodsNum;
    }

    public void setAddGoodsNum(int addGoodsNum) {
        this.addGoodsNum = addGoodsNum;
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

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getSortFlag() {
        return sortFlag;
    }

    public void setSortFlag(int sortFlag) {
        this.sortFlag = sortFlag;
    }
}
