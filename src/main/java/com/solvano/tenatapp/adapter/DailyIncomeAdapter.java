/*
 * Renders a RecyclerView list of daily income orders, one row per DailyInOutOrderIO, with category
 * name, remark, total and remaining amount in yuan, creation time and a collection-status badge.
 * Amounts are integer hundredths converted by toFloat. setDailyInOutOrderIOS swaps the list by
 * reference without notifying, so the caller must refresh the adapter. For part_pay and not_pay
 * rows an add-flow button passes the row's order to the AddCashFlow callback set through
 * setAddCashFlow, and is_pay rows hide that button.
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
import com.solvano.tenatapp.model.DailyInOutOrderIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class DailyIncomeAdapter extends RecyclerView.Adapter<DailyIncomeAdapter.DailyIncomeViewHolder> {

    /**
     * Null until setAddCashFlow runs; the click handlers skip the call while it is null.
     */
    private AddCashFlow addCashFlow = null;

    private Context context;
    /**
     * Read directly by binds and by getItemCount, so every entry needs a non-null pay status and
     * create time.
     */
    private List<DailyInOutOrderIO> dailyInOutOrderIOS;

    public void setAddCashFlow(AddCashFlow addCashFlow) {
        this.addCashFlow = addCashFlow;
    }

    /**
     * Does not call notifyDataSetChanged; rows keep showing old data until the caller notifies the
     * adapter.
     */
    public void setDailyInOutOrderIOS(List<DailyInOutOrderIO> dailyInOutOrderIOS) {
        this.dailyInOutOrderIOS = dailyInOutOrderIOS;
    }

    public DailyIncomeAdapter(Context context, List<DailyInOutOrderIO> dailyInOutOrderIOS) {
        this.context = context;
        this.dailyInOutOrderIOS = dailyInOutOrderIOS;
    }


    @Override
    public DailyIncomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but not attached, since
        // RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dailyincome_item, parent,false);

        return new DailyIncomeViewHolder(view);
    }

    /**
     * Each status string is checked in its own if, so one block at most runs; a null pay status
     * makes equals throw.
     */
    @Override
    public void onBindViewHolder(DailyIncomeViewHolder holder, int position) {
        // 收款项名称
        holder.dailyincomeName.setText(dailyInOutOrderIOS.get(position).getCategoryName());
        // 收款备注
        holder.dailyincomeRemark.setText(dailyInOutOrderIOS.get(position).getRemark());
        // 收款总额
        holder.dailyincomeTotal.setText("￥"+toFloat(dailyInOutOrderIOS.get(position).getTotalAmount(),100));
        // 剩余金额
        holder.remainMoney.setText("￥"+toFloat(dailyInOutOrderIOS.get(position).getRemainAmount(),100));
        // 创建时间
        holder.payotherCreatetime.setText(dailyInOutOrderIOS.get(position).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        // 结清
        if(dailyInOutOrderIOS.get(position).getPayStatus().equals("is_pay")){
            // Fully collected rows hide the add-flow button entirely with GONE.
            holder.payincomeStatus.setText("已结清");
            holder.payincomeStatus.setBackgroundResource(R.drawable.green_edit_shape);
            holder.payincomeStatus.setTextColor(Color.parseColor("#52c41a"));
            holder.addIncomeFlow.setVisibility(View.GONE);
        }
        // 部分收款
        if(dailyInOutOrderIOS.get(position).getPayStatus().equals("part_pay")){
            holder.payincomeStatus.setText("部分收款");
            holder.payincomeStatus.setBackgroundResource(R.drawable.part_edit_shape);
            holder.payincomeStatus.setTextColor(Color.parseColor("#ffb966"));
            // VISIBLE is reapplied because the recycled holder may have been hidden by an is_pay
            // row earlier.
            holder.addIncomeFlow.setVisibility(View.VISIBLE);
            holder.addIncomeFlow.setBackgroundResource(R.drawable.blue_shape);
            holder.addIncomeFlow.setTextColor(Color.parseColor("#ffffff"));

            // Bound anew on every bind with this call's position; the tap looks the order up again
            // in the current list.
            holder.addIncomeFlow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(addCashFlow != null){
                        addCashFlow.addflow(dailyInOutOrderIOS.get(position));
                    }
                }
            });
        }
        // 未付款
        if(dailyInOutOrderIOS.get(position).getPayStatus().equals("not_pay")){
            holder.payincomeStatus.setText("未付款");
            // Unpaid rows show the same blue add-flow button as partly collected rows; only the
            // badge differs.
            holder.addIncomeFlow.setVisibility(View.VISIBLE);
            holder.payincomeStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            holder.payincomeStatus.setTextColor(Color.parseColor("#f25f5c"));
            holder.addIncomeFlow.setBackgroundResource(R.drawable.blue_shape);
            holder.addIncomeFlow.setTextColor(Color.parseColor("#ffffff"));
            holder.addIncomeFlow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(addCashFlow != null){
                        addCashFlow.addflow(dailyInOutOrderIOS.get(position));
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Row count is the list's current size; an empty list renders nothing.
        return dailyInOutOrderIOS.size();
    }

    /**
     * Uses the row index as the item id, so an id follows the position rather than the order;
     * RecyclerView consults it only when stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the seven TextViews of one inflated row so binds skip repeated view lookups.
     */
    public class DailyIncomeViewHolder extends RecyclerView.ViewHolder{

            private TextView dailyincomeName,payotherCreatetime,remainMoney,payincomeStatus,dailyincomeTotal,dailyincomeRemark,addIncomeFlow;
        public DailyIncomeViewHolder(View view) {
            super(view);
            dailyincomeName = view.findViewById(R.id.dailyincome_name);
            payincomeStatus = view.findViewById(R.id.payincome_status);
            dailyincomeTotal = view.findViewById(R.id.dailyincome_total);
            payotherCreatetime = view.findViewById(R.id.payother_createtime);
            dailyincomeRemark = view.findViewById(R.id.dailyincome_remark);
            remainMoney = view.findViewById(R.id.remain_money);
            addIncomeFlow = view.findViewById(R.id.add_income_flow);
        }
    }


    /**
     * Converts hundredths to a two-decimal Double: the double quotient is formatted with "0.00"
     * and Locale.ROOT symbols, then parsed back. For example 199 with digit 100 gives 1.99, and
     * 1000 gives 10.0, displayed as ￥10.0.
     */
    public Double toFloat(int number, int digit){
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        double x = (double) number/digit;
        return Double.valueOf(decimalFormat.format(x));
    }

    // 添加收款流水回调
    public interface AddCashFlow{
        /**
         * Called with the very list element of the tapped row, read at tap time.
         */
        void addflow(DailyInOutOrderIO dailyInOutOrderIO);
    }
}
