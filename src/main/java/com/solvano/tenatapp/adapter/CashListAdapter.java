/*
 * Binds a list of CashFlowIO records to layout_cashlist_item rows. onBindViewHolder fills each row
 * from its record: the counterparty name, the amount in yuan via toFloat, creator, verifier,
 * verify time and account name. It also adds an income or expense badge from the cash direction,
 * plus optional tags for flow type and relate type. The relate-type badge takes its drawable,
 * colour and label from CashFlowRelateTypeEnums. Replacing the list through setCashFlowIOList
 * redraws every row.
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
import com.solvano.tenatapp.enuminfo.CashFlowRelateTypeEnums;
import com.solvano.tenatapp.model.CashFlowIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class CashListAdapter extends RecyclerView.Adapter<CashListAdapter.CashFlowViewHolder> {

    /**
     * Read by each bind and by getItemCount, so it has to be non-null while the adapter is
     * attached.
     */
    private List<CashFlowIO> cashFlowIOList;

    public void setCashFlowIOList(List<CashFlowIO> cashFlowIOList) {
        this.cashFlowIOList = cashFlowIOList;
        // Full refresh: every visible row is rebound, with no per-item change animations.
        this.notifyDataSetChanged();
    }
    /**
     * Only used to get the LayoutInflater in onCreateViewHolder.
     */
    private Context context;

    public CashListAdapter(List<CashFlowIO> cashFlowIOList, Context context) {
        this.cashFlowIOList = cashFlowIOList;
        this.context = context;
    }

    /**
     * Holds the ten text views of one row, found once when the row is inflated.
     */
    public class CashFlowViewHolder extends RecyclerView.ViewHolder {
        private TextView cashlistName,cashMoney,cashName,cashType,cashCreatname,cashCreattime,cashorderType,cashVerityname,cashAccount,clientSupplier;

        public CashFlowViewHolder(@NonNull View itemView) {
            super(itemView);

            cashType= itemView.findViewById(R.id.cash_type);
            cashlistName= itemView.findViewById(R.id.cashlist_name);
            cashorderType= itemView.findViewById(R.id.cashorder_type);
            cashName= itemView.findViewById(R.id.cash_name);
            cashMoney= itemView.findViewById(R.id.cash_money);
            clientSupplier= itemView.findViewById(R.id.client_or_supplier);
            cashAccount= itemView.findViewById(R.id.cash_account);
            cashCreatname= itemView.findViewById(R.id.cash_creatname);
            cashVerityname= itemView.findViewById(R.id.cash_verityname);
            cashCreattime= itemView.findViewById(R.id.cash_creattime);
        }

    }

    @NonNull
    @Override
    public CashListAdapter.CashFlowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cashlist_item,parent,false);
        return new CashListAdapter.CashFlowViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull CashListAdapter.CashFlowViewHolder holder, final int position) {
        // The flow type tag is filled only when match finds the type. Otherwise the tag is hidden.
        if (CashFlowFlowType.match(cashFlowIOList.get(position).getFlowType())!=null){
            // VISIBLE is set again because a recycled row may have been hidden by an earlier bind
            // that found no match.
            holder.cashorderType.setVisibility(View.VISIBLE);
            holder.cashorderType.setText(CashFlowFlowType.valueOf(cashFlowIOList.get(position).getFlowType()).getName());
            holder.cashorderType.setTextColor(Color.parseColor("#f25f5c"));
            holder.cashorderType.setBackgroundResource(R.drawable.supplier_attr_shape);
        }else {
            holder.cashorderType.setVisibility(View.GONE);
        }
        holder.cashlistName.setText(cashFlowIOList.get(position).getRelateName());
        // The amount is in hundredths, so 9999 is shown as "￥99.99".
        holder.cashMoney.setText("￥"+toFloat(cashFlowIOList.get(position).getAmount(),100));
        holder.cashCreatname.setText("创建人："+cashFlowIOList.get(position).getCreatorName());
        holder.cashVerityname.setText("审核人："+cashFlowIOList.get(position).getVerifierName());
        // This line shows the verify time, not the create time, formatted with
        // DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.
        holder.cashCreattime.setText("流水生成时间："+cashFlowIOList.get(position).getVerifyTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        // Direction 0 marks an expense: the expense label and the 支 badge on blue_shape. Direction
        // 1 marks income: the income label and the 收 badge on red_shape.
        if (cashFlowIOList.get(position).getCashDirection().intValue()==0){
            holder.cashName.setText("支出金额：");
            holder.cashType.setText("支");
            holder.cashType.setBackgroundResource(R.drawable.blue_shape);
        }
        if (cashFlowIOList.get(position).getCashDirection().intValue()==1){
            holder.cashName.setText("收入金额：");
            holder.cashType.setText("收");
            holder.cashType.setBackgroundResource(R.drawable.red_shape);
        }
        // When match returns null the badge is hidden. Otherwise the drawable, text colour and
        // label all come from the matched CashFlowRelateTypeEnums constant.
        if (CashFlowRelateTypeEnums.match(cashFlowIOList.get(position).getRelateType())!=null){
            holder.clientSupplier.setVisibility(View.VISIBLE);
            holder.clientSupplier.setBackgroundResource(CashFlowRelateTypeEnums.valueOf(cashFlowIOList.get(position).getRelateType()).getDrawable());
            holder.clientSupplier.setTextColor(Color.parseColor(CashFlowRelateTypeEnums.valueOf(cashFlowIOList.get(position).getRelateType()).getColor()));
            holder.clientSupplier.setText(CashFlowRelateTypeEnums.valueOf(cashFlowIOList.get(position).getRelateType()).getName());
        }else {
            // GONE is needed because a recycled row may still show a badge from an earlier record.
            holder.clientSupplier.setVisibility(View.GONE);
        }
        holder.cashAccount.setText("结算账户："+cashFlowIOList.get(position).getAccountName());
    }

    @Override
    public int getItemCount() {
        return cashFlowIOList.size();
    }

    /**
     * Rounds by double division, two decimals, then parsed back,
     * so 250/100 gives 2.5.
     */
    public Double toFloat(int a, int b) {
        String df = "0.00";
        // Locale.ROOT keeps '.' as the separator, so Double.valueOf can read the text back on
        // devices whose locale uses a comma.
        DecimalFormat dfs = new DecimalFormat(df, DecimalFormatSymbols.getInstance(Locale.ROOT));
        // The value is rounded to two places with DecimalFormat's default half-even mode before
        // the text is parsed back.
        return Double.valueOf(dfs.format((double) a / b));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots, not records.
        return position;
    }
}
