/*
 * Pairs one SellOfflineReturnsBillItemIO with a boolean check flag and extends QueryModel
 * parameterized with its own type; with only the implicit constructor, a new instance has a null
 * item and check false.
 */
package com.solvano.tenatapp.model;

import com.solvano.tenatapp.tool.response.QueryModel;

public class ChooseSellOffOrderItem extends QueryModel<ChooseSellOffOrderItem> {
    private SellOfflineReturnsBillItemIO sellOfflineReturnsBillItemIO;
    private boolean check;

    public SellOfflineReturnsBillItemIO getSellOfflineReturnsBillItemIO() {
        return sellOfflineReturnsBillItemIO;
    }

    public void setSellOfflineReturnsBillItemIO(SellOfflineReturnsBillItemIO sellOfflineReturnsBillItemIO) {
        this.sellOfflineReturnsBillItemIO = sellOfflineReturnsBillItemIO;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
