/*
 * Describes one stock item: its codes, name, picture, unit, price, quantity on hand, and the
 * merchant and warehouse it belongs to. It extends QueryModel typed with its own class and adds
 * only fields and accessors.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

/**
 * 物料，单价单位为分
 */
public class Stuff extends QueryModel<Stuff> {
    private String stuffNo;    //物料编号
    private String stuffName;    //物料名称
    private String cargoNo;    //货号
    private String img;    //图片
    /**
     * img and previewUrl are set independently; nothing here derives the display address from the
     * stored image value.
     */
    private String previewUrl;    //图片展示地址
    private String unit;    //单位
    /**
     * A primitive int, so an unset price reads 0, not null. In fen, 1250 means 12.50 yuan, and the
     * largest int, 2147483647, caps a price at 21474836.47 yuan.
     */
    private int price;    //单价
    /**
     * Unlike price this is an Integer, so it may be null, which is not the same as zero stock;
     * unboxing a null throws NullPointerException.
     */
    private Integer count;    //库存
    private String tenantNo;    //商家编号
    private String warehouseNo;    //仓库编号

    public String getStuffNo() {
        return stuffNo;
    }

    public void setStuffNo(String stuffNo) {
        this.stuffNo = stuffNo;
    }

    public String getStuffName() {
        return stuffName;
    }

    public void setStuffName(String stuffName) {
        this.stuffName = stuffName;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getWarehouseNo() {
        return warehouseNo;
    }

    public void setWarehouseNo(String warehouseNo) {
        this.warehouseNo = warehouseNo;
    }
}
