/*
 * Describes one outbound line as it appears on a pick bill: which outbound bill and line it came
 * from, the item with its display data, how many to pick, a pick status for that line, and the
 * warehouse. It has the same item fields as PickBillMergeItemIO plus outBillNo, outItemNo and
 * pickStatus, which tie it to a single bill line. Accessors only read and write fields.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 拣货单中的出库明细
 */
public class PickBillOutItemIO implements Serializable {
    /**
     * Together with outItemNo, this is the only field that links the line back to its outbound
     * bill. If both are null, nothing here identifies which bill line it belongs to.
     */
    private String outBillNo;    //出库单号
    private String outItemNo;    //出库明细编号
    private String itemNo;    //物品编号
    private String itemName;    //物品名称
    private String itemType;    //物品类型
    private String goodsCargoNo;    //商品货号
    private String skuCargoNo;    //sku货号
    private String img;    //图片
    private String showImg;    //图片展示地址
    private String unit;    //单位
    /**
     * Primitive, so an unset count reads as 0 and cannot be told apart from an explicit 0.
     */
    private int count;    //数量
    /**
     * Status of this one line, separate from the pick bill's own pickStatus. Nothing in these
     * classes keeps the two in step.
     */
    private String pickStatus;    //拣货状态
    private String warehouseNo;    //仓库编号
    private String warehouseName;    //仓库名称

    public String getOutBillNo() {
        return outBillNo;
    }

    public void setOutBillNo(String outBillNo) {
        this.outBillNo = outBillNo;
    }

    public String getOutItemNo() {
        return outItemNo;
    }

    public void setOutItemNo(String outItemNo) {
        this.outItemNo = outItemNo;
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

    public String getPickStatus() {
        return pickStatus;
    }

    public void setPickStatus(String pickStatus) {
        this.pickStatus = pickStatus;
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
}
