/*
 * Lists CloudBox locations, each as a warehouse->zone->rack->box path followed by its count in
 * parentheses.
 */
package com.solvano.tenatapp.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.CloudBox;

import java.util.List;

public class GoodsSkuLocationAdapter extends BaseQuickAdapter<CloudBox, BaseViewHolder> {


    public GoodsSkuLocationAdapter(@Nullable List<CloudBox> data) {
        super(R.layout.layout_location_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CloudBox location_list) {
        // Builds text such as "W1->A->R2->B3". A null name appears as "null" because of string
        // concatenation.
        helper.setText(R.id.location_name,location_list.getWarehouseName()+"->"+location_list.getZoneName()+"->"+location_list.getRackName()+"->"+location_list.getBoxName());
        helper.setText(R.id.stock_num,"("+location_list.getCount()+")");
    }
}
