/*
 * Binds a list of raw orders to other-payable cards in a RecyclerView, with the same flow as the
 * purchase-order adapter. The card is inflated, PayBillViewHolder looks up its views once, and
 * onBindViewHolder fills them per position. The amount shown is the remaining amount, converted
 * from hundredths by toFloat. Pay status sets the label, the style and whether the create-flow
 * button is visible. Tapping that button passes the raw order to the CreatFlow callback registered
 * with setCreateFlow, when one is set.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.RawOrderIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class PayBillOtherAdapter extends RecyclerView.Adapter<PayBillOtherAdapter.PayBillViewHolder> {

    private Context context;
    /**
     * Backing list. It must be non-null before the RecyclerView asks for its size.
     */
    private List<RawOrderIO> rawOrderIOS;
    /**
     * Null until setCreateFlow is called. Until then, button taps are ignored.
     */
    private CreatFlow createFlow;

    public interface CreatFlow{
        void createCrashFlow(RawOrderIO rawOrderIO);
    }

    public void setCreateFlow(CreatFlow createFlow) {
        this.createFlow = createFlow;
    }

    /**
     * Swaps the list reference without notifying. The caller triggers the refresh.
     */
    public void setRawOrderIOS(List<RawOrderIO> rawOrderIOS) {
        this.rawOrderIOS = rawOrderIOS;
    }

    public PayBillOtherAdapter(Context context, List<RawOrderIO> rawOrderIOS) {
        this.context = context;
        this.rawOrderIOS = rawOrderIOS;
    }

    @Override
    public PayBillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_payotherinfo_item, parent, false);
        return new PayBillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayBillViewHolder holder, int position) {
        holder.payinfoRemark.setText(rawOrderIOS.get(position).getRemark());
        holder.payotherinfoSupname.setText(rawOrderIOS.get(position).getRelateName());
        // Shows only the creation time, with no creator name. getCreateTime must be non-null.
        holder.payotherCreatetime.setText(rawOrderIOS.get(position).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        // The remaining amount is stored in hundredths. For example, 4599 becomes ￥45.99.
        holder.payotherMoney.setText("￥"+toFloat(rawOrderIOS.get(position).getRemainAmount(),100));


        // Paid hides the create-flow button; part-paid and unpaid show it. The status must be
        // non-null. A value matching none of the three leaves the label, style and button as they
        // were.
        if (rawOrderIOS.get(position).getPayStatus().equals("is_pay")){
            holder.payotherbillStatus.setText("已付款");
            holder.payotherbillStatus.setBackgroundResource(R.drawable.green_edit_shape);
            holder.payotherbillStatus.setTextColor(Color.parseColor("#52c41a"));
            holder.otherExpendFlow.setVisibility(View.GONE);
        }
        if (rawOrderIOS.get(position).getPayStatus().equals("part_pay")){
            holder.payotherbillStatus.setText("部分付款");
            holder.payotherbillStatus.setBackgroundResource(R.drawable.part_edit_shape);
            holder.payotherbillStatus.setTextColor(Color.parseColor("#ffb966"));
            holder.otherExpendFlow.setVisibility(View.VISIBLE);
        }
        if (rawOrderIOS.get(position).getPayStatus().equals("not_pay")){
            holder.payotherbillStatus.setText("未付款");
            holder.payotherbillStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            holder.payotherbillStatus.setTextColor(Color.parseColor("#f25f5c"));
            holder.otherExpendFlow.setVisibility(View.VISIBLE);
        }

        // The listener is rebuilt on each bind so it refers to this row's position.
        holder.otherExpendFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (createFlow!=null){
                    createFlow.createCrashFlow(rawOrderIOS.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rawOrderIOS.size();
    }

    /**
     * Same conversion as the purchase-order adapter: divide, round to two decimals with a dot
     * separator, then parse back. Example: 250 over 100 formats as 2.50 and returns 2.5.
     */
    public Double toFloat(int price,int n){
        double mFloat=(double)price/n;
        DecimalFormat decimalFormat=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String dString =decimalFormat.format(mFloat);
        return Double.valueOf(dString);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the card's views at creation for reuse across binds.
     */
    public class PayBillViewHolder extends RecyclerView.ViewHolder {

        private TextView payotherinfoSupname;
        private TextView payotherbillStatus;

        private TextView payinfoRemark;
        private TextView payotherCreatetime;
        private TextView payotherMoney;
        private TextView otherExpendFlow;

        public PayBillViewHolder(View itemView) {
            super(itemView);
            payotherinfoSupname=itemView.findViewById(R.id.payotherinfo_supname);
            payotherbillStatus=itemView.findViewById(R.id.payotherbill_status);
            payinfoRemark=itemView.findViewById(R.id.payinfo_remark);
            payotherCreatetime=itemView.findViewById(R.id.payother_createtime);
            payotherMoney=itemView.findViewById(R.id.payother_money);
            otherExpendFlow=itemView.findViewById(R.id.other_expend_flow);
        }
    }
}
