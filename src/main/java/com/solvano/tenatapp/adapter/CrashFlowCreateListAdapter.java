/*
 * Binds each CashFlowIO to layout_crash_flow_list_item through BaseQuickAdapter, which hands the
 * item and its holder to convert. A row shows the amount as returned by CustomUtils.toFloat with
 * 100, and a colored review-status label.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.hutool.core.util.StrUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.CashFlowIO;
import com.solvano.tenatapp.utils.CustomUtils;

import java.util.List;

public class CrashFlowCreateListAdapter extends BaseQuickAdapter<CashFlowIO, BaseViewHolder> {

    private Context context;

    public CrashFlowCreateListAdapter(Context context, @Nullable List<CashFlowIO> data) {
        super(R.layout.layout_crash_flow_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CashFlowIO item) {

        helper.setText(R.id.crash_flow_money, "" + CustomUtils.toFloat(item.getAmount(), 100));

        TextView textView = helper.getView(R.id.crash_flow_status);


        // Only the exact status "not_confirm" gets the red unreviewed label. StrUtil.equals
        // accepts null without throwing, so a null or any other status falls to the green reviewed
        // label.
        if (StrUtil.equals(item.getVerifyStatus(), "not_confirm")) {
            textView.setText("未审核");
            textView.setTextColor(Color.parseColor("#f25f5c"));
        } else {
            textView.setText("已审核");
            textView.setTextColor(Color.parseColor("#52c41a"));
        }


    }
}
