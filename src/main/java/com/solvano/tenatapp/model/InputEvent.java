/*
 * Describes one goods entry by goods number, cargo number, spu number, name and a spec string, and
 * links it to one PurchaseOrderItemIO.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class structure, and
 * adding or changing members can make older serialized forms fail to read back.
 */
public class InputEvent implements Serializable {
    private String goodsNo;                     //商品编号
    private String goodsCargoNo;                     //货号
    private String spuNo;                     //spu编号
    /**
     * Kept as raw text; this class does not parse it or check that it is JSON.
     */
    private String specJson;
    private PurchaseOrderItemIO purchaseOrderItemIO;
    private String goodsName;                     //商品名称

    public String getSpecJson() {
        return specJson;
    }

    public void setSpecJson(String specJson) {
        this.specJson = specJson;
    }

    public void setPurchaseOrderItemIO(PurchaseOrderItemIO purchaseOrderItemIO) {
        this.purchaseOrderItemIO = purchaseOrderItemIO;
    }

    public void setSpuNo(String spuNo) {
        this.spuNo = spuNo;
    }

    public PurchaseOrderItemIO getPurchaseOrderItemIO() {
        return purchaseOrderItemIO;
    }

    public String getSpuNo() {
        return spuNo;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsCargoNo() {
        return goodsCargoNo;
    }

    public void setGoodsCargoNo(String goodsCargoNo) {
        this.goodsCargoNo = goodsCargoNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
