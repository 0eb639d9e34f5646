/*
 * Shows dispatch bills, each with its source, a nested list of its items and their total quantity.
 * Tapping a bill's button opens ChooseFpWareHouseActivity with the bill under the key output.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.ChooseFpWareHouseActivity;
import com.solvano.tenatapp.model.DispatchBill;
import com.solvano.tenatapp.model.DispatchBillItemIO;

import java.util.List;

public class WareHouseOutFpAdapter extends BaseQuickAdapter<DispatchBill, BaseViewHolder> {
    private Context context;

    public WareHouseOutFpAdapter(List<DispatchBill> dispatchBills, Context context) {
        super(R.layout.layout_warehouse_fp_item, dispatchBills);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DispatchBill dispatchBill) {
        Button fp = holder.getView(R.id.fenpei_warehouse);
        String source = "";
        // Bills of type off_order are labelled as offline orders; any other type shows the
        // platform name taken from the bill.
        if (dispatchBill.getBillType().equals("off_order")) {
            source = "线下订单";
        } else {
            source = dispatchBill.getFromPlatform();
        }
        holder.setText(R.id.order_from, source);
        RecyclerView recyclerView = holder.getView(R.id.fp_glist);
        // Each bind builds a new layout manager and DispatchBillItemFpAdapter for the nested list;
        // with the animator removed, item changes in that list are not animated.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DispatchBillItemFpAdapter dispatchBillItemFpAdapter = new DispatchBillItemFpAdapter(dispatchBill.getDispatchBillItemIOList(), context);
        dispatchBillItemFpAdapter.setHasStableIds(true);
        recyclerView.setAdapter(dispatchBillItemFpAdapter);
        int totalcount = 0;
        // Sums the item counts, so counts 2, 3 and 5 give 10, and an empty list gives 0.
        for (DispatchBillItemIO d : dispatchBill.getDispatchBillItemIOList()) {
            totalcount += d.getCount();
        }
        holder.setText(R.id.tatal_num, "合计数量：" + totalcount);
        fp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChooseFpWareHouseActivity.class);
                intent.putExtra("output", dispatchBill);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Ids equal positions, as in WareHouseInputFpAdapter, so they stay stable only while the list
     * order does not change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
