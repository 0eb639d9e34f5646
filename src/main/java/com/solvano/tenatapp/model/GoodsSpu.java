/*
 * SPU (goods) record that doubles as a query object by extending QueryModel typed to itself, with
 * searchType serving only as a filter. It holds goods identifiers and a three-level category path
 * given as both numbers and names. It also holds the warehouse, freight template and tenant, plus
 * a list of the goods' SKUs. Fields are plain with no checks, and no value is derived from
 * another.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.util.List;

/**
 * 商品SPU
 */
public class GoodsSpu extends QueryModel<GoodsSpu> {
    private String goodsNo;    //商品编号
    private String goodsName;    //商品名称
    private String cargoNo;    //商品货号
    private String img;    //图片
    private String previewUrl;    //图片展示地址
    private String unit;    //单位
    /**
     * The three category numbers are stored independently, and nothing here checks that level two
     * sits under level one or level three under level two.
     */
    private String categoryOne;    //一级类目编号
    private String categoryTwo;    //二级类目编号
    private String categoryThree;    //三级类目编号
    /**
     * Names sit next to the numbers for display and are not looked up from them, so the two can
     * disagree if only one is set.
     */
    private String categoryOneName;    //一级类目
    private String categoryTwoName;    //二级类目
    private String categoryThreeName;    //三级类目
    /**
     * Warehouse number and name form the same kind of unchecked pair.
     */
    private String warehouseNo;    //仓库编号
    private String warehouseName;    //仓库名称
    /**
     * Freight template number and name are likewise set separately and never cross-checked.
     */
    private String freightTemplateNo;    //运费模板编号
    private String freightTemplateName;    //运费模板名称
    private String tenantNo;    //商家编号
    /**
     * Query-only filter; the meaning of its values is left to whoever builds or handles the query.
     */
    private String searchType;    //查询条件：搜索方式
    /**
     * Child SKUs, null until set; the setter stores the caller's list reference, so later edits to
     * that list show through the getter.
     */
    private List<GoodsSku> goodsSkuIOList;    //sku列表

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

    public String getCategoryOne() {
        return categoryOne;
    }

    public void setCategoryOne(String categoryOne) {
        this.categoryOne = categoryOne;
    }

    public String getCategoryTwo() {
        return categoryTwo;
    }

    public void setCategoryTwo(String categoryTwo) {
        this.categoryTwo = categoryTwo;
    }

    public String getCategoryThree() {
        return categoryThree;
    }

    public void setCategoryThree(String categoryThree) {
        this.categoryThree = categoryThree;
    }

    public String getCategoryOneName() {
        return categoryOneName;
    }

    public void setCategoryOneName(String categoryOneName) {
        this.categoryOneName = categoryOneName;
    }

    public String getCategoryTwoName() {
        return categoryTwoName;
    }

    public void setCategoryTwoName(String categoryTwoName) {
        this.categoryTwoName = categoryTwoName;
    }

    public String getCategoryThreeName() {
        return categoryThreeName;
    }

    public void setCategoryThreeName(String categoryThreeName) {
        this.categoryThreeName = categoryThreeName;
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

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public List<GoodsSku> getGoodsSkuIOList() {
        return goodsSkuIOList;
    }

    public void setGoodsSkuIOList(List<GoodsSku> goodsSkuIOList) {
        this.goodsSkuIOList = goodsSkuIOList;
    }
}
