/*
 * Serializable request for editing an SPU: basic goods fields plus SKU changes split into separate
 * lists for updated, inserted and deleted SKUs, held next to a full SKU list. Unlike GoodsSpu it
 * is not a QueryModel and has no category, freight template or tenant fields. It only carries
 * data, so the receiver decides how the lists are applied.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 修改商品SPU的请求：新增、修改、删除的sku分列
 */
public class GoodsSpuIO implements Serializable {
    private String goodsNo;    //商品编号
    private String goodsName;    //商品名称
    private String cargoNo;    //商品货号
    private String img;    //图片
    private String previewUrl;    //图片展示地址
    private String unit;    //单位
    private String warehouseNo;    //仓库编号
    private String warehouseName;    //仓库名称
    /**
     * Full SKU list held next to the three change lists; nothing here keeps them consistent, so
     * one SKU can appear in several lists.
     */
    private List<GoodsSku> goodsSkuIOList;    //sku列表
    /**
     * Each change list stays null until set, and an unset list and an empty list are distinct
     * values for whatever reads this request.
     */
    private List<GoodsSku> updateGoodsSkuIOList;    //修改的sku
    private List<GoodsSku> insertGoodsSkuIOList;    //新增的sku
    /**
     * Deleted SKUs are passed as whole GoodsSku objects, not as bare numbers.
     */
    private List<GoodsSku> deleteGoodsSkuIOList;    //删除的sku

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

    public String getWarehouseNo() {
        return warehouseNo;
    }

    public void setWarehouseNo(String warehouseNo) {
        this.warehouseNo = warehouseNo;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public List<GoodsSku> getGoodsSkuIOList() {
        return goodsSkuIOList;
    }

    public void setGoodsSkuIOList(List<GoodsSku> goodsSkuIOList) {
        this.goodsSkuIOList = goodsSkuIOList;
    }

    public List<GoodsSku> getUpdateGoodsSkuIOList() {
        return updateGoodsSkuIOList;
    }

    public void setUpdateGoodsSkuIOList(List<GoodsSku> updateGoodsSkuIOList) {
        this.updateGoodsSkuIOList = updateGoodsSkuIOList;
    }

    public List<GoodsSku> getInsertGoodsSkuIOList() {
        return insertGoodsSkuIOList;
    }

    public void setInsertGoodsSkuIOList(List<GoodsSku> insertGoodsSkuIOList) {
        this.insertGoodsSkuIOList = insertGoodsSkuIOList;
    }

    public List<GoodsSku> getDeleteGoodsSkuIOList() {
        return deleteGoodsSkuIOList;
    }

    public void setDeleteGoodsSkuIOList(List<GoodsSku> deleteGoodsSkuIOList) {
        this.deleteGoodsSkuIOList = deleteGoodsSkuIOList;
    }
}
