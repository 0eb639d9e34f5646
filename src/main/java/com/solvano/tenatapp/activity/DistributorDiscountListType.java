/*
 * Jackson type token for List<DistributorDiscount>, used by convertValue to build typed discount
 * lists; it also holds the activity given to it.
 */
package com.solvano.tenatapp.activity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.model.DistributorDiscount;

import java.util.List;

class DistributorDiscountListType extends TypeReference<List<DistributorDiscount>> {
    final DistributorDiscountManageActivity activity;

    DistributorDiscountListType(DistributorDiscountManageActivity activity) {
        this.activity = activity;
    }
}
