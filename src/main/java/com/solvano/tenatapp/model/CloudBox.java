/*
 * Flattens one storage box, every level above it (rack, zone, warehouse) and the item stored in it
 * into one mutable record. Each level is carried as both a number and a name. Ownership is split
 * into an owner tenant and a using tenant. Item data covers names, images, cargo numbers, unit,
 * quantities and a money amount. No field is validated, and every setter stores its value as
 * given.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 云仓库位（箱）及其中存放的物品
 */
public class CloudBox implements Serializable {
    /**
     * The box, rack, zone and warehouse numbers together place the box. Nothing here checks that
     * they belong to one another.
     */
    private String boxNo;    //库位编号
    private String boxName;    //库位名称
    private String rackNo;    //货架编号
    private String rackName;    //货架名称
    private String zoneNo;    //分区编号
    private String zoneName;    //分区名称
    private String warehouseNo;    //仓库编号
    private String warehouseName;    //仓库名称
    /**
     * Owner and user tenant are separate fields, so a box can record one tenant as owner and
     * another as user.
     */
    private String ownerTenantNo;    //所属租户编号
    private String useTenantNo;    //使用租户编号
    /**
     * Defaults to 0 when never set, so boxes that were never given a sort value all share that
     * position.
     */
    private int sort;    //排序
    private String itemNo;    //物品编号
    private String itemName;    //物品名称
    private String itemType;    //物品类型
    /**
     * Stored image value. showItemImg holds a separate form meant for display, and the two are set
     * independently.
     */
    private String itemImg;    //物品图片
    private String showItemImg;    //物品图片展示地址
    /**
     * Goods-level cargo number, kept apart from skuCargoNo, which is set on its own.
     */
    private String goodsCargoNo;    //商品货号
    private String skuCargoNo;    //sku货号
    private String unit;    //单位
    /**
     * Quantity in the given unit, as an int that defaults to 0 when not set.
     */
    private int count;    //数量
    /**
     * Allocated quantity, kept apart from count. Nothing here keeps it at or below count.
     */
    private int fpCount;    //分配数量
    /**
     * Money in fen, so 9900 is 99.00 yuan. As an int it cannot exceed 2147483647 fen.
     */
    private int amount;    //金额（分）

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public String getRackNo() {
        return rackNo;
    }

    public void setRackNo(String rackNo) {
        this.rackNo = rackNo;
    }

    public String getRackName() {
        return rackName;
    }

    public void setRackName(String rackName) {
        this.rackName = rackName;
    }

    public String getZoneNo() {
        return zoneNo;
    }

    public void setZoneNo(String zoneNo) {
        this.zoneNo = zoneNo;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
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

    public String getOwnerTenantNo() {
        return ownerTenantNo;
    }

    public void setOwnerTenantNo(String ownerTenantNo) {
        this.ownerTenantNo = ownerTenantNo;
    }

    public String getUseTenantNo() {
        return useTenantNo;
    }

    public void setUseTenantNo(String useTenantNo) {
        this.useTenantNo = useTenantNo;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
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

    public String getShowItemImg() {
        return showItemImg;
    }

    public void setShowItemImg(String showItemImg) {
        this.showItemImg = showItemImg;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFpCount() {
        return fpCount;
    }

    public void setFpCount(int fpCount) {
        this.fpCount = fpCount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
