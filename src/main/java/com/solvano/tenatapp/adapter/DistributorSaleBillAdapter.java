/*
 * Lists a distributor's sales orders with the creator, order number, time, verifier and remaining
 * amount. Each order is marked settled or unsettled from its pay status. Unsettled rows show an
 * expend-flow button, and a tap passes the order and the constructor's DistributorDiscount to the
 * AddExpendFlow listener.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.DistributorDiscount;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.utils.CustomUtils;

import java.util.List;

public class DistributorSaleBillAdapter extends BaseQuickAdapter<SellOfflineOrderIO, BaseViewHolder> {

    private Context context;

    /**
     * Fixed for the life of the adapter; the callback of every row receives this same object.
     */
    private DistributorDiscount distributorDiscount;

    private AddExpendFlow addExpendFlow;

    public void setAddExpendFlow(AddExpendFlow addExpendFlow) {
        this.addExpendFlow = addExpendFlow;
    }

    public DistributorSaleBillAdapter(Context context, List<SellOfflineOrderIO> data, DistributorDiscount distributorDiscount) {
        super(R.layout.layout_distributor_sale_bill_item, data);
        this.context = context;
        this.distributorDiscount = distributorDiscount;
    }

    @Override
    protected void convert(BaseViewHolder helper, SellOfflineOrderIO item) {
        helper.setText(R.id.sale_bill_distributor_name, item.getCreaterName());
        helper.setText(R.id.sale_bill_distributor_order_no, item.getOrderNo());
        helper.setText(R.id.sale_bill_distributor_create_time, item.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        helper.setText(R.id.sale_bill_distributor_verity_name, item.getVerifierName());
        // The remaining amount is cut to an int before CustomUtils.toFloat is called with 100.
        helper.setText(R.id.sale_bill_distributor_money, "￥" + CustomUtils.toFloat(item.getRemainPayAmount().intValue(), 100));
        TextView textView = helper.getView(R.id.sale_bill_distributor_status);
        TextView expendFlow = helper.getView(R.id.distributor_expend_flow);
        // StrUtil.equals accepts null, so a null pay status counts as unsettled. Only all_pay
        // hides the expend-flow button.
        if (StrUtil.equals(item.getPayStatus(), "all_pay")) {
            textView.setText("已结清");
            textView.setBackgroundResource(R.drawable.green_edit_shape);
            textView.setTextColor(Color.parseColor("#52c41a"));
            expendFlow.setVisibility(View.GONE);
        } else {
            textView.setText("未结清");
            textView.setBackgroundResource(R.drawable.supplier_attr_shape);
            textView.setTextColor(Color.parseColor("#f25f5c"));
            expendFlow.setVisibility(View.VISIBLE);
        }
        // The listener is attached on every bind so it holds the current item. While the button is
        // GONE it cannot be tapped.
        expendFlow.setOnClickListener(view -> {
            if (addExpendFlow != null) {
                addExpendFlow.addFlow(item, distributorDiscount);
            }
        });
    }

    public interface AddExpendFlow {

        void addFlow(SellOfflineOrderIO orderIO, DistributorDiscount distributorDiscount);

    }
}
