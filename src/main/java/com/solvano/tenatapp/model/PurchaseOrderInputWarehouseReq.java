/*
 * Carries a request to take purchase orders into a warehouse: a list of order numbers, the target
 * warehouse code and name, a purchase order object and a free-text remark.
 */
package com.solvano.tenatapp.model;

import java.util.List;

/**
 * There is only a no-argument constructor, so every field starts as null and callers fill it
 * through the setters.
 */
public class PurchaseOrderInputWarehouseReq {

    //采购单号
    private List<String> purchaseOrderNos;

    //入库仓库编码
    private String warehouseNo;

    //入库仓库名称
    private String warehouseName;

    //采购订单信息
    private PurchaseOrderIO purchaseOrderIO;

    /**
     * The remark has no length or content check, and null is accepted.
     */
    private String remark;

    public PurchaseOrderInputWarehouseReq() {
    }

    public List<String> getPurchaseOrderNos() {
        return purchaseOrderNos;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through this
     * request.
     */
    public void setPurchaseOrderNos(List<String> purchaseOrderNos) {
        this.purchaseOrderNos = purchaseOrderNos;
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

    public PurchaseOrderIO getPurchaseOrderIO() {
        return purchaseOrderIO;
    }

    public void setPurchaseOrderIO(PurchaseOrderIO purchaseOrderIO) {
        this.purchaseOrderIO = purchaseOrderIO;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
