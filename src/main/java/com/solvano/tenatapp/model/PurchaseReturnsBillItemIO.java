/*
 * Describes one returned line: its own number, the purchase line it comes from, the item with its
 * display data, unit price and returned count. Accessors only read and write fields.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 采购退货明细，金额单位为分
 */
public class PurchaseReturnsBillItemIO implements Serializable {
    private String returnsItemNo;    //退货明细编号
    /**
     * Same name as the line number field of PurchaseOrderItemIO, tying this return line to one
     * purchase line. No check here limits count to what that line bought.
     */
    private String itemPurchaseNo;    //采购明细编号
    private String itemNo;    //物品编号
    private String itemName;    //物品名称
    private String itemType;    //物品类型
    /**
     * Named itemImg here, where the purchase and pick line classes use img, so mapping code must
     * handle both names.
     */
    private String itemImg;    //图片
    private String showImg;    //图片展示地址
    private String goodsCargoNo;    //商品货号
    private String skuCargoNo;    //sku货号
    private String unit;    //单位
    /**
     * Integer, so price may be null, while count is primitive and reads 0 when unset. Multiplying
     * a null price by count throws NullPointerException on unboxing.
     */
    private Integer price;    //单价
    private int count;    //数量

    public String getReturnsItemNo() {
        return returnsItemNo;
    }

    public void setReturnsItemNo(String returnsItemNo) {
        this.returnsItemNo = returnsItemNo;
    }

    public String getItemPurchaseNo() {
        return itemPurchaseNo;
    }

    public void setItemPurchaseNo(String itemPurchaseNo) {
        this.itemPurchaseNo = itemPurchaseNo;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * May return null.
     */
    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
