/*
 * Shows inbound warehouse bills with their source, order numbers, creator and creation time, and
 * opens ChooseFpWareHouseActivity with the bill when its button is tapped. convert maps the bill's
 * input type to a label and hides the purchase order number for the types that have none.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.ChooseFpWareHouseActivity;
import com.solvano.tenatapp.model.InPutWarehouseBillIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.util.List;

public class WareHouseInputFpAdapter extends BaseQuickAdapter<InPutWarehouseBillIO, BaseViewHolder> {

    private Context context;

    public WareHouseInputFpAdapter(List<InPutWarehouseBillIO> dataList, Context context) {
        super(R.layout.layout_warehouse_fp_input, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, InPutWarehouseBillIO inPutWarehouseBillIO) {
        TextView orderNo = holder.getView(R.id.fp_purchase_order);
        Button rukuso = holder.getView(R.id.fp_rukuwarehouse);
        // recycled views may still be hidden from a previous item
        orderNo.setVisibility(View.VISIBLE);
        String orderFrom = "";
        // Four input types are known: buy and sell_offline keep the order number row, while
        // count_edit and direct hide it; any other type leaves the label empty. getInputType must
        // not return null, since equals is called on its result.
        if (inPutWarehouseBillIO.getInputType().equals("buy")) {
            orderFrom = "采购入库";
        }
        if (inPutWarehouseBillIO.getInputType().equals("sell_offline")) {
            orderFrom = "销售退货入库";
        }
        if (inPutWarehouseBillIO.getInputType().equals("count_edit")) {
            orderNo.setVisibility(View.GONE);
            orderFrom = "数量编辑";
        }
        if (inPutWarehouseBillIO.getInputType().equals("direct")) {
            orderNo.setVisibility(View.GONE);
            orderFrom = "直接入库";
        }
        holder.setText(R.id.input_order_from, orderFrom);
        // The text is set even when the row is hidden, so it is already filled if the view is
        // reused for a type that shows it.
        holder.setText(R.id.fp_purchase_order, "采购单号：" + inPutWarehouseBillIO.getInputOrderNo());
        holder.setText(R.id.fp_input_order, "入库单号：" + inPutWarehouseBillIO.getBillNo());
        holder.setText(R.id.fp_create_person, "创建人：" + inPutWarehouseBillIO.getCreaterName());
        // The java.time formatter needs API 26. Below that, the creation time is left blank.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getCreateTime has to return a java.time value with a format method; it is printed in
            // the pattern named yyyy_MM_dd_HH_mm_ss.
            holder.setText(R.id.fp_create_time, "创建时间：" + inPutWarehouseBillIO.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        } else {
            holder.setText(R.id.fp_create_time, "");
        }
        rukuso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChooseFpWareHouseActivity.class);
                // The whole bill goes into the Intent under the key input; WareHouseOutFpAdapter
                // sends its bill to the same activity under output.
                intent.putExtra("input", inPutWarehouseBillIO);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The id is the position, so it stays stable only while the list is not reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
