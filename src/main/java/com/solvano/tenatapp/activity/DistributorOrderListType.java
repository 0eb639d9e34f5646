/*
 * Jackson type token for List<SellOfflineOrderIO>, used to convert response rows into typed
 * orders; it holds the activity it receives.
 */
package com.solvano.tenatapp.activity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.model.SellOfflineOrderIO;

import java.util.List;

class DistributorOrderListType extends TypeReference<List<SellOfflineOrderIO>> {
    final DistributionListActivity activity;

    DistributorOrderListType(DistributionListActivity activity) {
        this.activity = activity;
    }
}
