/*
 * Pairs one item with a boolean check flag that starts false, and extends QueryModel parameterized
 * with its own type.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

public class ChoosePurchaseItem extends QueryModel<ChoosePurchaseItem> {
    /**
     * This field and its accessors are typed PurchaseReturnsBillItemIO.
     */
    private PurchaseReturnsBillItemIO purchaseOrderItemIO;
    private boolean check;

    public PurchaseReturnsBillItemIO getPurchaseOrderItemIO() {
        return purchaseOrderItemIO;
    }

    public void setPurchaseOrderItemIO(PurchaseReturnsBillItemIO purchaseOrderItemIO) {
        this.purchaseOrderItemIO = purchaseOrderItemIO;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
