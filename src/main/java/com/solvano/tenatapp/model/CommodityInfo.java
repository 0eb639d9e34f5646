/*
 * Holds a commodity's name and image value with two ints, sort and orderNum, which are stored
 * independently; nothing here relates them or orders by either.
 */
package com.solvano.tenatapp.model;

public class CommodityInfo {
    private int sort;
    private String commodityName;//商品名称
    private String commodityImg;//商品图片
    private int orderNum;//排序

    /**
     * The only constructor requires all four values, so an instance can't be created empty, though
     * the two strings may still be null.
     */
    public CommodityInfo(int sort, String commodityName, String commodityImg, int orderNum) {
        this.sort = sort;
        this.commodityName = commodityName;
        this.commodityImg = commodityImg;
        this.orderNum = orderNum;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityImg() {
        return commodityImg;
    }

    public void setCommodityImg(String commodityImg) {
        this.commodityImg = commodityImg;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
