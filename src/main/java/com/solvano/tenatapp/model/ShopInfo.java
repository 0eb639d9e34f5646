package com.solvano.tenatapp.model;

/**
 * @Description 商铺信息
 */
public class ShopInfo {
    /**
     * 排序
     */
    private int sortNum;
    /**
     * 商铺楼层
     */
    private String shopFloor;
    /**
     * 商铺名字
     */
    private String shopName;
    /**
     * 商铺缩略图
     */
    private String shopImg;
    /**
     * 总销售量
     */
    private int sellNum;

    /**
     * The argument order (sortNum, shopName, shopImg, shopFloor, sellNum) differs from the field
     * order. shopImg and shopFloor are both Strings, so swapping them still compiles.
     */
    public ShopInfo() {
    }

    public ShopInfo(int sortNum, String shopName, String shopImg, String shopFloor, int sellNum) {
        this.sortNum = sortNum;
        this.shopName = shopName;
        this.shopImg = shopImg;
        this.shopFloor = shopFloor;
        this.sellNum = sellNum;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getShopFloor() {
        return shopFloor;
    }

    public void setShopFloor(String shopFloor) {
        this.shopFloor = shopFloor;
    }

    public int getSellNum() {
        return sellNum;
    }

    public void setSellNum(int sellNum) {
        this.sellNum = sellNum;
    }
}
