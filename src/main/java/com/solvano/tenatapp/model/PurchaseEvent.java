/*
 * Wraps a list of purchase order items in one object; the list is null until the setter is called
 * and is returned exactly as stored.
 */
package com.solvano.tenatapp.model;

import java.util.List;

public class PurchaseEvent {

    private List<PurchaseOrderItemIO> purchaseOrderItemIOList;

    public PurchaseEvent() {
    }

    public List<PurchaseOrderItemIO> getPurchaseOrderItemIOList() {
        return purchaseOrderItemIOList;
    }

    public void setPurchaseOrderItemIOList(List<PurchaseOrderItemIO> purchaseOrderItemIOList) {
        this.purchaseOrderItemIOList = purchaseOrderItemIOList;
    }
}
