/*
 * Binds RawOrderIO receivables into RecyclerView rows with related name, remark, creation time,
 * remaining amount and a pay-status badge. Rows come from the list given to the constructor or to
 * setRawOrderIOS. onBindViewHolder reads them by position, and getItemCount counts them. Each
 * row's button passes its RawOrderIO to the CreatCrashFlow callback when one has been set through
 * setCreatCrashFlow. toFloat converts the integer remaining amount into a two-decimal figure.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.RawOrderIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 其它应收
 */
public class ReceiveBillOtherAdapter extends RecyclerView.Adapter<ReceiveBillOtherAdapter.PayBillViewHolder> {
    private Context context;
    private List<RawOrderIO> rawOrderIOS;

    public void setCreatCrashFlow(CreatCrashFlow creatCrashFlow) {
        this.creatCrashFlow = creatCrashFlow;
    }

    private CreatCrashFlow creatCrashFlow;

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so rows already on
     * screen keep their old contents until the caller triggers a refresh.
     */
    public void setRawOrderIOS(List<RawOrderIO> rawOrderIOS) {
        this.rawOrderIOS = rawOrderIOS;
    }

    public ReceiveBillOtherAdapter(Context context, List<RawOrderIO> rawOrderIOS) {
        this.context = context;
        this.rawOrderIOS = rawOrderIOS;
    }

    @Override
    public PayBillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_payotherinfo_item, parent, false);
        return new PayBillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PayBillViewHolder holder, int position) {
        holder.payinfoRemark.setText(rawOrderIOS.get(position).getRemark());
        holder.payotherinfoSupname.setText(rawOrderIOS.get(position).getRelateName());
        holder.payotherCreatetime.setText(rawOrderIOS.get(position).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        // getRemainAmount goes straight into toFloat, so 12345 displays as "￥123.45" and 500 as
        // "￥5.0", since the Double's toString drops the second zero.
        holder.payotherMoney.setText("￥" + toFloat(rawOrderIOS.get(position).getRemainAmount(), 100));

        // The fully paid value checked here is "is_pay", and it hides the button, while "part_pay"
        // and "not_pay" show it. Each branch sets visibility itself so a recycled row does not
        // keep another order's state.
        if (rawOrderIOS.get(position).getPayStatus().equals("is_pay")) {
            holder.payotherbillStatus.setText("已收款");
            holder.payotherbillStatus.setBackgroundResource(R.drawable.green_edit_shape);
            holder.payotherbillStatus.setTextColor(Color.parseColor("#52c41a"));
            holder.otherExpendFlow.setVisibility(View.GONE);
        }
        if (rawOrderIOS.get(position).getPayStatus().equals("part_pay")) {
            holder.payotherbillStatus.setText("部分收款");
            holder.payotherbillStatus.setBackgroundResource(R.drawable.part_edit_shape);
            holder.payotherbillStatus.setTextColor(Color.parseColor("#ffb966"));
            holder.otherExpendFlow.setVisibility(View.VISIBLE);
        }
        if (rawOrderIOS.get(position).getPayStatus().equals("not_pay")) {
            holder.payotherbillStatus.setText("未收款");
            holder.payotherbillStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            holder.payotherbillStatus.setTextColor(Color.parseColor("#f25f5c"));
            holder.otherExpendFlow.setVisibility(View.VISIBLE);
        }
        // The button's background and text are applied on every bind regardless of status, so the
        // values from the item layout for this view are always overridden.
        holder.otherExpendFlow.setBackgroundResource(R.drawable.blue_shape);
        holder.otherExpendFlow.setText("生成收入流水");
        // The handler captures the bind-time position and reads the order from the current list
        // when tapped; while no callback is set the tap is ignored.
        holder.otherExpendFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (creatCrashFlow != null) {
                    creatCrashFlow.addCrashFlow(rawOrderIOS.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return rawOrderIOS.size();
    }

    /**
     * Rounds a/b to two decimals, computed in double; 12345 and 100 give 123.45.
     */
    public Double toFloat(int a, int b) {
        // Locale.ROOT fixes '.' as the separator so Double.valueOf can parse the formatted text
        // back.
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(format.format((double) a / b));
    }

    public class PayBillViewHolder extends RecyclerView.ViewHolder {
        private TextView payotherinfoSupname;
        private TextView payotherbillStatus;
        private TextView payinfoRemark;
        private TextView payotherCreatetime;
        private TextView payotherMoney;
        private TextView otherExpendFlow;

        public PayBillViewHolder(View itemView) {
            super(itemView);
            payotherinfoSupname = (TextView) itemView.findViewById(R.id.payotherinfo_supname);
            payotherbillStatus = (TextView) itemView.findViewById(R.id.payotherbill_status);
            payinfoRemark = (TextView) itemView.findViewById(R.id.payinfo_remark);
            payotherCreatetime = (TextView) itemView.findViewById(R.id.payother_createtime);
            payotherMoney = (TextView) itemView.findViewById(R.id.payother_money);
            otherExpendFlow = (TextView) itemView.findViewById(R.id.other_expend_flow);
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as item ids, so an id follows the slot in the list rather than the
        // order shown in it.
        return position;
    }

    /**
     * 应收生成流水的 回调
     */
    public interface CreatCrashFlow {
        /**
         * Receives the RawOrderIO of the row whose button was tapped, read from the list at tap
         * time.
         */
        void addCrashFlow(RawOrderIO rawOrderIO);
    }
}
