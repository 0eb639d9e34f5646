/*
 * Holds one line of an outbound warehouse bill as a mutable bean. It records goods and SKU cargo
 * numbers, a pick status, a spec JSON string and a quantity. It also records the warehouse, zone,
 * rack and box the line is taken from, each as a code and a name. Every accessor stores or returns
 * its value as given, with no checks, so null strings or a negative count are kept unchanged. The
 * class extends QueryModel typed on itself.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.time.LocalDateTime;

public class OutWarehouseBillItemIO extends QueryModel<OutWarehouseBillItemIO> {
  /**
   * The goods-level cargo number is kept apart from the SKU-level one below; setting either leaves
   * the other unchanged.
   */
  private String goodsCargoNo;

  private String skuCargoNo;

  /**
   * Pick status is a free-form String, and no set of allowed values is enforced here.
   */
  private String pickStatus;

  /**
   * The spec JSON is stored as raw text and is never parsed by this class.
   */
  private String specJson;

  private String outItemNo;

  private String outBillNo;

  private String itemNo;

  private String itemName;

  private String unit;

  /**
   * A primitive int, so an unset count reads as 0 rather than null, unlike the Integer counts in
   * the order item classes.
   */
  private int count;

  /**
   * Each location level, from warehouse down to box, has a code and a name side by side; setting
   * one never updates the other.
   */
  private String outWarehouseNo;

  private String outWarehouseName;

  private String outZoneNo;

  private String outZoneName;

  private String outRackNo;

  private String outRackName;

  private String outBoxNo;

  private String outBoxName;

  private String itemType;

  /**
   * img and showImg are two independent strings, and nothing here derives one from the other.
   */
  private String img;

  private String showImg;

  /**
   * Both timestamps are LocalDateTime, which carries no time zone or offset.
   */
  private LocalDateTime createTime;

  private LocalDateTime updateTime;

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

  public String getPickStatus() {
    return pickStatus;
  }

  public void setPickStatus(String pickStatus) {
    this.pickStatus = pickStatus;
  }

  public String getSpecJson() {
    return specJson;
  }

  public void setSpecJson(String specJson) {
    this.specJson = specJson;
  }

  public String getOutItemNo() {
    return outItemNo;
  }

  public void setOutItemNo(String outItemNo) {
    this.outItemNo = outItemNo;
  }

  public String getOutBillNo() {
    return outBillNo;
  }

  public void setOutBillNo(String outBillNo) {
    this.outBillNo = outBillNo;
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

  public String getOutWarehouseNo() {
    return outWarehouseNo;
  }

  public void setOutWarehouseNo(String outWarehouseNo) {
    this.outWarehouseNo = outWarehouseNo;
  }

  public String getOutWarehouseName() {
    return outWarehouseName;
  }

  public void setOutWarehouseName(String outWarehouseName) {
    this.outWarehouseName = outWarehouseName;
  }

  public String getOutZoneNo() {
    return outZoneNo;
  }

  public void setOutZoneNo(String outZoneNo) {
    this.outZoneNo = outZoneNo;
  }

  public String getOutZoneName() {
    return outZoneName;
  }

  public void setOutZoneName(String outZoneName) {
    this.outZoneName = outZoneName;
  }

  public String getOutRackNo() {
    return outRackNo;
  }

  public void setOutRackNo(String outRackNo) {
    this.outRackNo = outRackNo;
  }

  public String getOutRackName() {
    return outRackName;
  }

  public void setOutRackName(String outRackName) {
    this.outRackName = outRackName;
  }

  public String getOutBoxNo() {
    return outBoxNo;
  }

  public void setOutBoxNo(String outBoxNo) {
    this.outBoxNo = outBoxNo;
  }

  public String getOutBoxName() {
    return outBoxName;
  }

  public void setOutBoxName(String outBoxName) {
    this.outBoxName = outBoxName;
  }

  public LocalDateTime getCreateTime() {
    return createTime;
  }

  public void setCreateTime(LocalDateTime createTime) {
    this.createTime = createTime;
  }

  public LocalDateTime getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(LocalDateTime updateTime) {
    this.updateTime = updateTime;
  }

  public String getItemType() {
    return itemType;
  }

  public void setItemType(String itemType) {
    this.itemType = itemType;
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
}
