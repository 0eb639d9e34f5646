/*
 * Serializable line of an inbound bill that records which item it is (number, name, type, SPU and
 * cargo numbers, images, unit). It also records how many units there are, their unit cost, and
 * where they go, down to warehouse, zone, rack and box, each given as a number plus a display
 * name. There is no behaviour beyond getters and setters, so consistency between fields is up to
 * the code that fills it.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 入库单明细及其存放位置
 */
public class InPutWarehouseBillItemIO implements Serializable {
    /**
     * Bill number repeated on each line, so a line can be matched to its bill on its own.
     */
    private String billNo;    //入库单号
    private String itemInputNo;    //明细编号
    private String itemNo;    //物品编号
    private String itemName;    //物品名称
    private String itemType;    //物品类型
    private String spuNo;    //spu编号
    private String goodsCargoNo;    //商品货号
    private String skuCargoNo;    //sku货号
    /**
     * img is the stored image reference and showImg the address for display; neither is derived
     * from the other here.
     */
    private String img;    //图片
    private String showImg;    //图片展示地址
    private String unit;    //单位
    /**
     * count is the line quantity and remainCount the part still waiting to be stored; both are
     * primitive ints that default to 0 and are never checked against each other. For example, a
     * line of 10 with 4 already stored would carry remainCount 6.
     */
    private int count;    //数量
    private int remainCount;    //待入库数量
    /**
     * Unit cost in cents, with no line total stored: 3 units at 1500 cents come to 4500 cents.
     */
    private int costPrice;    //成本价（分）
    /**
     * Per-line status string, separate from the bill's own status.
     */
    private String inputStatus;    //入库状态
    /**
     * The location runs warehouse, zone, rack, box, and each level is a separate number and name
     * pair, with no check that a box belongs to the given rack or a rack to the zone.
     */
    private String warehouseNo;    //仓库编号
    private String warehouseName;    //仓库名称
    private String zoneNo;    //分区编号
    private String zoneName;    //分区名称
    private String rackNo;    //货架编号
    private String rackName;    //货架名称
    private String boxNo;    //库位编号
    private String boxName;    //库位名称

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getItemInputNo() {
        return itemInputNo;
    }

    public void setItemInputNo(String itemInputNo) {
        this.itemInputNo = itemInputNo;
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

    public String getSpuNo() {
        return spuNo;
    }

    public void setSpuNo(String spuNo) {
        this.spuNo = spuNo;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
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

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(int costPrice) {
        this.costPrice = costPrice;
    }

    public String getInputStatus() {
        return inputStatus;
    }

    public void setInputStatus(String inputStatus) {
        this.inputStatus = inputStatus;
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
}
