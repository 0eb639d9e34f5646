/*
 * Wraps a list of SellOfflineOrderItemIO values in one object; the field is declared after its
 * accessors and starts as null.
 */
package com.solvano.tenatapp.model;

import java.util.List;

public class SellOrderItemEvent {

    public List<SellOfflineOrderItemIO> getSellOfflineOrderItemIOS() {
        return sellOfflineOrderItemIOS;
    }

    public void setSellOfflineOrderItemIOS(List<SellOfflineOrderItemIO> sellOfflineOrderItemIOS) {
        this.sellOfflineOrderItemIOS = sellOfflineOrderItemIOS;
    }

    private List<SellOfflineOrderItemIO> sellOfflineOrderItemIOS;
}
