/*
 * Shows each distributor's nickname, contact phone and cash account as a row in the cash-flow
 * list. The DistributorDiscount model supplies all three values.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.DistributorDiscount;
import com.solvano.tenatapp.utils.CustomUtils;

import java.util.List;

public class DistributorReceivableAdapter extends BaseQuickAdapter<DistributorDiscount, BaseViewHolder> {

    private Context context;

    public DistributorReceivableAdapter(Context context, List<DistributorDiscount> data) {
        super(R.layout.layout_distributor_crashflow_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DistributorDiscount item) {
        helper.setText(R.id.distributor_crash_name, item.getNickname());
        helper.setText(R.id.distributor_link_phone, "联系电话：" + item.getMobile());
        // The cash account goes to CustomUtils.toFloat with 100 as it is, with no intValue call,
        // and the result is prefixed with ￥.
        helper.setText(R.id.distributor_total_pay, "￥" + CustomUtils.toFloat(item.getCashAccount(), 100));
    }
}
