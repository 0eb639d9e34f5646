/*
 * Binds sell offline orders into RecyclerView rows showing customer, creation time, remaining
 * amount, remark, verifier, order number and a pay-status badge. The list comes from the
 * constructor or from setSellOfflineOrderIOList. onBindViewHolder reads each row from it by
 * position, and getItemCount reports its size. Each row's flow button hands its order to the
 * CreatFlow callback set through setCreatFlow; while no callback is set, taps do nothing. toFloat
 * turns the integer remaining amount into a two-decimal number for display.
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
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 应收账款
 */
public class ReceiveBillInfoAdapter extends RecyclerView.Adapter<ReceiveBillInfoAdapter.ReceiveBillViewHolder> {
    private Context context;
    /**
     * Backing list read by both onBindViewHolder and getItemCount; it must be non-null before the
     * RecyclerView asks for its size.
     */
    private List<SellOfflineOrderIO> sellOfflineOrderIOList;

    public void setCreatFlow(CreatFlow creatFlow) {
        this.creatFlow = creatFlow;
    }

    private CreatFlow creatFlow;

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound; the
     * constructor only stores the list without notifying.
     */
    public void setSellOfflineOrderIOList(List<SellOfflineOrderIO> sellOfflineOrderIOList) {
        this.sellOfflineOrderIOList = sellOfflineOrderIOList;
        notifyDataSetChanged();
    }

    public ReceiveBillInfoAdapter(Context context, List<SellOfflineOrderIO> sellOfflineOrderIOList) {
        this.context = context;
        this.sellOfflineOrderIOList = sellOfflineOrderIOList;
    }

    @Override
    public ReceiveBillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_receiveinfo_item, parent, false);
        return new ReceiveBillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReceiveBillViewHolder holder, final int position) {
        holder.receiveClientname.setText(sellOfflineOrderIOList.get(position).getCustomerName());
        // Uses the shared yyyy_MM_dd_HH_mm_ss formatter; getCreateTime must return a value here,
        // since format is called on it directly.
        holder.receiveCreatetime.setText(sellOfflineOrderIOList.get(position).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        // The remaining amount is truncated to int, divided by 100 and rounded to two places. The
        // Double is then printed with its own toString, so 1999 shows as "￥19.99" but 2000 shows
        // as "￥20.0".
        holder.receiveMoney.setText("￥" + toFloat(sellOfflineOrderIOList.get(position).getRemainPayAmount().intValue(), 100));
        holder.receiveRemark.setText(sellOfflineOrderIOList.get(position).getBuyerRemark());
        holder.receiveVeritymen.setText(sellOfflineOrderIOList.get(position).getVerifierName());
        holder.salePayorder.setText(sellOfflineOrderIOList.get(position).getOrderNo());

        // The three status checks are independent. Only "all_pay" hides the flow button, while
        // "part_pay" and "not_pay" show it. Each branch sets visibility explicitly because a
        // recycled holder may still carry the state of another order.
        if (sellOfflineOrderIOList.get(position).getPayStatus().equals("all_pay")) {
            holder.receivebillStatus.setText("已收款");
            holder.receivebillStatus.setBackgroundResource(R.drawable.green_edit_shape);
            holder.receivebillStatus.setTextColor(Color.parseColor("#52c41a"));
            holder.createShouruFlow.setVisibility(View.GONE);
        }
        if (sellOfflineOrderIOList.get(position).getPayStatus().equals("part_pay")) {
            holder.receivebillStatus.setText("部分收款");
            holder.receivebillStatus.setBackgroundResource(R.drawable.part_edit_shape);
            holder.receivebillStatus.setTextColor(Color.parseColor("#ffb966"));
            holder.createShouruFlow.setVisibility(View.VISIBLE);

        }
        if (sellOfflineOrderIOList.get(position).getPayStatus().equals("not_pay")) {
            holder.receivebillStatus.setText("未收款");
            holder.receivebillStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            holder.receivebillStatus.setTextColor(Color.parseColor("#f25f5c"));
            holder.createShouruFlow.setVisibility(View.VISIBLE);
        }

        // The listener captures the position given at bind time, so a tap reads whatever order
        // sits at that index of the current list.
        holder.createShouruFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (creatFlow != null) {
                    creatFlow.addFlow(sellOfflineOrderIOList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return sellOfflineOrderIOList.size();
    }

    /**
     * Divides in double precision, rounds to two decimals through the "0.00" pattern, then parses
     * the text back. For example, a=199 and b=100 give 1.99.
     */
    public Double toFloat(int a, int b) {
        // Locale.ROOT keeps '.' as the decimal separator, which Double.valueOf needs to parse the
        // formatted text on devices whose locale uses a comma.
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(format.format((double) a / b));
    }

    public class ReceiveBillViewHolder extends RecyclerView.ViewHolder {

        private TextView receiveClientname;
        private TextView receivebillStatus;
        private TextView salePayorder;
        private TextView receiveVeritymen;
        private TextView receiveCreatetime;
        private TextView receiveRemark;
        private TextView receiveMoney;
        private TextView createShouruFlow;

        public ReceiveBillViewHolder(View itemView) {
            super(itemView);
            receiveClientname = (TextView) itemView.findViewById(R.id.receive_clientname);
            receivebillStatus = (TextView) itemView.findViewById(R.id.receivebill_status);
            salePayorder = (TextView) itemView.findViewById(R.id.sale_payorder);
            receiveVeritymen = (TextView) itemView.findViewById(R.id.receive_veritymen);
            receiveCreatetime = (TextView) itemView.findViewById(R.id.receive_createtime);
            receiveRemark = (TextView) itemView.findViewById(R.id.receive_remark);
            receiveMoney = (TextView) itemView.findViewById(R.id.receive_money);
            createShouruFlow = (TextView) itemView.findViewById(R.id.create_shouru_flow);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id belongs to a slot and changes meaning whenever
        // rows before it are inserted or removed.
        return position;
    }

    /**
     * 生成收入流水的 回调
     */
    public interface CreatFlow {
        /**
         * Receives the SellOfflineOrderIO of the row whose flow button was tapped; rows marked
         * "all_pay" have that button hidden, so they never reach it.
         */
        void addFlow(SellOfflineOrderIO sellOfflineOrderIO);
    }
}
