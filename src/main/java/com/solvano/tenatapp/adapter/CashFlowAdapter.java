/*
 * Shows a list of CashFlowIO records as cards in a RecyclerView, one layout_cashflow_item row per
 * record. onCreateViewHolder inflates a row and CashFlowViewHolder looks up its eight text views
 * once. onBindViewHolder then fills them from the record at that position, choosing labels,
 * colours and backgrounds from the flow type, cash direction, verify status and relate type.
 * Amounts are stored as integer hundredths and turned into yuan by toFloat. A tap on a row is
 * passed, with its position and record, to the listener set through setClickItemListen, if one is
 * set.
 */
package com.solvano.tenatapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.enuminfo.CashFlowFlowType;
import com.solvano.tenatapp.model.CashFlowIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class CashFlowAdapter extends RecyclerView.Adapter<CashFlowAdapter.CashFlowViewHolder>  {



    /**
     * Callback for row taps. It receives the position this row had when it was last bound, and the
     * record at that position.
     */
    public interface ClickItemListen {
        void clickItem(int pos, CashFlowIO cashFlowIO);
    }

    /**
     * Optional. While it is null, row taps do nothing.
     */
    private ClickItemListen clickItemListen;

    public void setClickItemListen(ClickItemListen clickItemListen) {
        this.clickItemListen = clickItemListen;
    }
    /**
     * Read by every bind and by getItemCount, so it has to be non-null whenever the RecyclerView
     * asks for items.
     */
    private List<CashFlowIO> cashFlowIOList ;
    /**
     * Only swaps the reference. The RecyclerView shows the new rows only after the caller notifies
     * the adapter of the change.
     */
    public void setCashFlowIOList(List<CashFlowIO> cashFlowIOList ) {
        this.cashFlowIOList = cashFlowIOList;
    }
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;
    public CashFlowAdapter(List<CashFlowIO> cashFlowIOList , Context context) {
        this.cashFlowIOList = cashFlowIOList;
        this.context = context;
    }

    /**
     * Caches the row's text views so each bind sets text without repeating the findViewById
     * lookups.
     */
    public class CashFlowViewHolder extends RecyclerView.ViewHolder {
        TextView cashfloeName,cashflowFhstatus,glCompanyName,clientSupplier,cashflowName,cashflowMoney,cashflowCreatname,cashflowCreattime;
        public CashFlowViewHolder(@NonNull View itemView) {
            super(itemView);
            cashfloeName= itemView.findViewById(R.id.cashfloe_name);
            cashflowFhstatus= itemView.findViewById(R.id.cashflow_fhstatus);
            glCompanyName= itemView.findViewById(R.id.gl_company_name);
            clientSupplier= itemView.findViewById(R.id.client_supplier);
            cashflowName= itemView.findViewById(R.id.cashflow_name);
            cashflowMoney= itemView.findViewById(R.id.cashflow_money);
            cashflowCreatname= itemView.findViewById(R.id.cashflow_creatname);
            cashflowCreattime= itemView.findViewById(R.id.cashflow_creattime);
        }

    }

    @NonNull
    @Override
    public CashFlowAdapter.CashFlowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // row still gets layout params from parent.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cashflow_item,parent,false);

        return new CashFlowViewHolder(view);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull CashFlowAdapter.CashFlowViewHolder holder, final int position) {
        // The flow-type name comes from CashFlowFlowType, looked up by the record's flow type. The
        // tag text is set only when that lookup gives a value.
        if (CashFlowFlowType.valueOf(cashFlowIOList.get(position).getFlowType()) !=null){
            holder.cashfloeName.setText(CashFlowFlowType.valueOf(cashFlowIOList.get(position).getFlowType()).getName());
        }
        holder.glCompanyName.setText("关联单位名称："+cashFlowIOList.get(position).getRelateName());
        // The amount is in hundredths, so 12345 becomes 123.45 and is shown as "￥123.45".
        holder.cashflowMoney.setText("￥"+toFloat(cashFlowIOList.get(position).getAmount(),100));
        holder.cashflowCreatname.setText("创建人："+cashFlowIOList.get(position).getCreatorName());
        // The create time is formatted with the shared yyyy_MM_dd_HH_mm_ss formatter from
        // DateTimeFormatterEnum.
        holder.cashflowCreattime.setText("创建时间："+ cashFlowIOList.get(position).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        // Direction 0 selects the payment-amount label for the amount line, and direction 1
        // selects the receipt-amount label.
        if (cashFlowIOList.get(position).getCashDirection().intValue()==0){
            holder.cashflowName.setText("付款金额：");
        }
        if(cashFlowIOList.get(position).getCashDirection().intValue()==1){
            holder.cashflowName.setText("收款金额：");
        }
        // A record with status is_confirm gets the green_edit_shape tag with the reviewed text. A
        // not_confirm record gets the supplier_attr_shape tag with the unreviewed text.
        if (cashFlowIOList.get(position).getVerifyStatus().equals("is_confirm")){
            holder.cashflowFhstatus.setBackgroundResource(R.drawable.green_edit_shape);
            holder.cashflowFhstatus.setTextColor(Color.parseColor("#52c41a"));
            holder.cashflowFhstatus.setText("已审核");
        }
        if (cashFlowIOList.get(position).getVerifyStatus().equals("not_confirm")){
            holder.cashflowFhstatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            holder.cashflowFhstatus.setTextColor(Color.parseColor("#f25f5c"));
            holder.cashflowFhstatus.setText("未审核");
        }

        // The relate type picks the badge. Supplier and distributor share the blue_edit_shape
        // style, customer uses green_edit_shape, and other uses gray_bg_shapemin with white text.
        // Each type has its own label.
        if(cashFlowIOList.get(position).getRelateType().equals("supplier")){
            holder.clientSupplier.setBackgroundResource(R.drawable.blue_edit_shape);
            holder.clientSupplier.setTextColor(Color.parseColor("#48a4cb"));
            holder.clientSupplier.setText("供应商");
        }
        if(cashFlowIOList.get(position).getRelateType().equals("customer")){
            holder.clientSupplier.setBackgroundResource(R.drawable.green_edit_shape);
            holder.clientSupplier.setTextColor(Color.parseColor("#52c41a"));
            holder.clientSupplier.setText("客户");
        }
        if(cashFlowIOList.get(position).getRelateType().equals("distributor")){
            holder.clientSupplier.setBackgroundResource(R.drawable.blue_edit_shape);
            holder.clientSupplier.setTextColor(Color.parseColor("#48a4cb"));
            holder.clientSupplier.setText("分销商");
        }
        if(cashFlowIOList.get(position).getRelateType().equals("other")){
            holder.clientSupplier.setBackgroundResource(R.drawable.gray_bg_shapemin);
            holder.clientSupplier.setTextColor(Color.parseColor("#ffffff"));
            holder.clientSupplier.setText("其他");
        }


        // The listener reads position from this bind call, so the index it reports is the one the
        // row had when last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickItemListen !=null){
                    clickItemListen.clickItem(position, cashFlowIOList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the list size. RecyclerView uses it to bound the positions passed to
        // onBindViewHolder.
        return cashFlowIOList.size();
    }

    /**
     * Divides a by b as a double, rounds to two decimals with "0.00", then parses the result back
     * to a Double. Trailing zeros are lost this way: 12300/100 gives 123.0, which prints as
     * "123.0".
     */
    public Double toFloat(int a, int b) {
        String df = "0.00";
        // Locale.ROOT fixes the decimal separator to '.', so Double.valueOf can parse the
        // formatted text in any device locale. DecimalFormat rounds half-even by default, so 1/3
        // gives "0.33" and then 0.33.
        DecimalFormat dfs = new DecimalFormat(df, DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(dfs.format((double) a / b));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
