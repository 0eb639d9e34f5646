/*
 * Renders a RecyclerView list of daily expense orders, one row per DailyInOutOrderIO, showing
 * category name, remark, total and remaining amount, creation time and a pay-status badge. Amounts
 * arrive as integers in hundredths and pass through toFloat before display. The list is held by
 * reference and can be swapped with setDailyInOutOrderIOS, which does not notify the adapter. Rows
 * in part_pay or not_pay status show an add-flow button whose tap hands that row's order to the
 * AddCashFlow callback registered through setAddCashFlow, while is_pay rows hide the button.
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

public class DailyExpenseAdapter extends RecyclerView.Adapter<DailyExpenseAdapter.DailyExpenseViewHolder> {

    /**
     * Stays null until setAddCashFlow is called; both click handlers check for null, so taps do
     * nothing before a callback is registered.
     */
    private AddCashFlow addCashFlow = null;

    private Context context;
    /**
     * Shared with the caller by reference; getItemCount and every bind read it directly, so each
     * entry needs a non-null pay status and create time, which bind dereferences.
     */
    private List<DailyInOutOrderIO> dailyInOutOrderIOS;

    public void setAddCashFlow(AddCashFlow addCashFlow) {
        this.addCashFlow = addCashFlow;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must notify
     * the adapter afterwards for rows to redraw.
     */
    public void setDailyInOutOrderIOS(List<DailyInOutOrderIO> dailyInOutOrderIOS) {
        this.dailyInOutOrderIOS = dailyInOutOrderIOS;
    }

    public DailyExpenseAdapter(Context context, List<DailyInOutOrderIO> dailyInOutOrderIOS) {
        this.context = context;
        this.dailyInOutOrderIOS = dailyInOutOrderIOS;
    }


    @Override
    public DailyExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the item layout's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dailyeapense_item, parent,false);

        return new DailyExpenseViewHolder(view);
    }

    /**
     * The three status checks are separate ifs on the same string, so at most one block runs per
     * row, and getPayStatus must not be null or equals throws.
     */
    @Override
    public void onBindViewHolder(DailyExpenseViewHolder holder, int position) {
        // 出款项名称
        holder.dailyexpenseName.setText(dailyInOutOrderIOS.get(position).getCategoryName());
        // 付款备注
        holder.dailyexpenseRemark.setText(dailyInOutOrderIOS.get(position).getRemark());
        // 付款总额
        holder.dailyexpenseTotal.setText("￥"+toFloat(dailyInOutOrderIOS.get(position).getTotalAmount(),100));
        // 剩余金额
        holder.remainexpenseMoney.setText("￥"+toFloat(dailyInOutOrderIOS.get(position).getRemainAmount(),100));
        // 创建时间
        holder.expenseCreatetime.setText(dailyInOutOrderIOS.get(position).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        // 已付款
        if(dailyInOutOrderIOS.get(position).getPayStatus().equals("is_pay")){
            // A settled row hides the add-flow button with GONE, so the button takes no space in
            // the row.
            holder.payexpenseStatus.setText("已付款");
            holder.payexpenseStatus.setBackgroundResource(R.drawable.green_edit_shape);
            holder.payexpenseStatus.setTextColor(Color.parseColor("#52c41a"));
            holder.addExpenseFlow.setVisibility(View.GONE);
        }
        // 部分付款
        if(dailyInOutOrderIOS.get(position).getPayStatus().equals("part_pay")){
            holder.payexpenseStatus.setText("部分付款");
            holder.payexpenseStatus.setBackgroundResource(R.drawable.part_edit_shape);
            holder.payexpenseStatus.setTextColor(Color.parseColor("#ffb966"));
            // Visibility is set back to VISIBLE explicitly because a recycled holder may still
            // carry GONE from an is_pay row.
            holder.addExpenseFlow.setVisibility(View.VISIBLE);
            holder.addExpenseFlow.setBackgroundResource(R.drawable.orange_shape);
            holder.addExpenseFlow.setTextColor(Color.parseColor("#ffffff"));

            // The listener captures this bind's position and is replaced on every rebind; on tap
            // it reads the order at that index from the current list.
            holder.addExpenseFlow.setOnClickListener(new View.OnClickListener() {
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
            holder.payexpenseStatus.setText("未付款");
            holder.payexpenseStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            holder.payexpenseStatus.setTextColor(Color.parseColor("#f25f5c"));
            // Unpaid rows offer the same add-flow button as partly paid rows, differing only in
            // the badge label and style.
            holder.addExpenseFlow.setVisibility(View.VISIBLE);
            holder.addExpenseFlow.setBackgroundResource(R.drawable.orange_shape);
            holder.addExpenseFlow.setTextColor(Color.parseColor("#ffffff"));
            holder.addExpenseFlow.setOnClickListener(new View.OnClickListener() {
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
        // Follows the list's current size, so an empty list shows no rows.
        return dailyInOutOrderIOS.size();
    }

    /**
     * Looks up the seven TextViews once per inflated row so that each bind reuses them without
     * calling findViewById.
     */
    public class DailyExpenseViewHolder extends RecyclerView.ViewHolder{

        private TextView dailyexpenseName,expenseCreatetime,remainexpenseMoney,dailyexpenseRemark,dailyexpenseTotal,payexpenseStatus,addExpenseFlow;
        public DailyExpenseViewHolder(View view) {
            super(view);
            dailyexpenseName = view.findViewById(R.id.dailyexpense_name);
            payexpenseStatus = view.findViewById(R.id.payexpense_status);
            dailyexpenseTotal = view.findViewById(R.id.dailyexpense_total);
            expenseCreatetime = view.findViewById(R.id.expense_createtime);
            dailyexpenseRemark = view.findViewById(R.id.dailyexpense_remark);
            remainexpenseMoney = view.findViewById(R.id.remainexpense_money);
            addExpenseFlow = view.findViewById(R.id.add_expense_flow);
        }
    }


    /**
     * Divides in double, rounds to two decimals with the "0.00" pattern and Locale.ROOT symbols so
     * the text always uses a dot that Double.valueOf can parse back. For example 12345 with digit
     * 100 gives 123.45, while 500 gives 5.0, which string concatenation then shows as ￥5.0.
     */
    public Double toFloat(int number, int digit){
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        double x = (double) number/digit;
        return Double.valueOf(decimalFormat.format(x));
    }

    // 添加付款流水回调
    public interface AddCashFlow{
        /**
         * Receives the list element behind the tapped row itself, as read from dailyInOutOrderIOS
         * at tap time.
         */
        void addflow(DailyInOutOrderIO dailyInOutOrderIO);
    }
}
