/*
 * Holds one stock record for a goods item in a warehouse: category, warehouse, SKU identity, image
 * addresses, spec text, unit and five stock counts. It is a plain bean: each private field has one
 * getter and one setter that store or return the value as given, with no checks and no derived
 * values. It implements Serializable and its fields are only Strings and ints, so an instance can
 * go through Java serialization whole.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

public class CloudWareHouseGoods implements Serializable {
    private String categoryThree;  //商品分类三

    private String categoryName; //分类名称

    private String warehouseNo; //仓库编号

    private String warehouseName; //仓库名称

    private String img;  //商品图片

    private String previewUrl; //原图地址

    private String skuNo; //商品编号

    private String skuName; //商品名称

    /**
     * Kept as raw text; nothing in this class parses it.
     */
    private String specJson; //规格

    private String itemType; //类型

    /**
     * The int counts start at 0 when never set, and no setter rejects negative values.
     */
    private int usAbleCount;  //可用库存

    private int currentCount; //当前库存

    private int inputCount; //入库数量

    private int outCount;  //出库数量

    private String unit;  //商品单位

    /**
     * Stored on its own, not computed from usAbleCount, currentCount, inputCount or outCount;
     * keeping these consistent is up to whoever fills the object.
     */
    private int allCount; //库存总数

    public String getCategoryThree() {
        return categoryThree;
    }

    public void setCategoryThree(String categoryThree) {
        this.categoryThree = categoryThree;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

    public String getSpecJson() {
        return specJson;
    }

    public void setSpecJson(String specJson) {
        this.specJson = specJson;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getUsAbleCount() {
        return usAbleCount;
    }

    /**
     * Stores the value as given; no setter here changes any other count.
     */
    public void setUsAbleCount(int usAbleCount) {
        this.usAbleCount = usAbleCount;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getInputCount() {
        return inputCount;
    }

    public void setInputCount(int inputCount) {
        this.inputCount = inputCount;
    }

    public int getOutCount() {
        return outCount;
    }

    public void setOutCount(int outCount) {
        this.outCount = outCount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }
}
