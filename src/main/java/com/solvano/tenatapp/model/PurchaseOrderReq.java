/*
 * Pairs a purchase order header with its list of item lines in one request, and extends QueryModel
 * typed on itself.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

import java.util.List;

public class PurchaseOrderReq extends QueryModel<PurchaseOrderReq> {

    /**
     * 采购单
     */
    private PurchaseOrderIO purchaseOrderIO;

    /**
     * 采购单明细
     */
    private List<PurchaseOrderItemIO> purchaseOrderItemIOList;

    public PurchaseOrderIO getPurchaseOrderIO() {
        return purchaseOrderIO;
    }

    public void setPurchaseOrderIO(PurchaseOrderIO purchaseOrderIO) {
        this.purchaseOrderIO = purchaseOrderIO;
    }

    public List<PurchaseOrderItemIO> getPurchaseOrderItemIOList() {
        return purchaseOrderItemIOList;
    }

    /**
     * The item list is kept by reference and is not checked against the header; either one may be
     * null.
     */
    public void setPurchaseOrderItemIOList(List<PurchaseOrderItemIO> purchaseOrderItemIOList) {
        this.purchaseOrderItemIOList = purchaseOrderItemIOList;
    }
}
