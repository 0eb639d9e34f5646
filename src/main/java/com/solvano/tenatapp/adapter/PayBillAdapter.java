/*
 * Lists suppliers with name, contact person, phone and cash account converted from fen to yuan.
 * Taps are reported by position to an optional listener. setSuppliers replaces the list and
 * redraws all rows.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.Supplier;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class PayBillAdapter extends RecyclerView.Adapter<PayBillAdapter.PayBillViewHolder>{

    private Context context;
    private List<Supplier> suppliers;
    private OnClickItemListen onClickItemListen;

    public void setOnClickItemListen(OnClickItemListen onClickItemListen) {
        this.onClickItemListen = onClickItemListen;
    }

    /**
     * Keeps the given list itself; it must be non-null because getItemCount calls size() on it.
     */
    public void setSuppliers(List<Supplier> suppliers) {
        this.suppliers = suppliers;
        notifyDataSetChanged();
    }

    public PayBillAdapter(Context context, List<Supplier> suppliers) {
        this.context = context;
        this.suppliers = suppliers;
    }

    @NonNull
    @Override
    public PayBillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_payableitem,parent,false);
        return new PayBillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayBillViewHolder holder, int position) {
        holder.paySuppliername.setText(suppliers.get(position).getSupplierName());
        // getCashAccount() is divided by 100 through toFloat, and Locale.US keeps the separator a
        // dot that Double.valueOf can parse. The Double's own text drops trailing zeros, so 12345
        // shows "￥123.45" but 150 shows "￥1.5".
        holder.payMoney.setText("￥"+toFloat(suppliers.get(position).getCashAccount(),100));
        holder.payLinkmen.setText(suppliers.get(position).getPrincipalName());
        holder.payPhone.setText(suppliers.get(position).getMobile());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListen!=null) {
                    // Only the position is passed, so the listener must read the supplier from the
                    // list it supplied. With no listener set, taps are ignored.
                    onClickItemListen.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return suppliers.size();
    }
    //item辅助类
    public class PayBillViewHolder extends RecyclerView.ViewHolder {
        private TextView paySuppliername;
        private TextView payLinkmen;
        private TextView payPhone;
        private TextView payMoney;
        public PayBillViewHolder(View itemView) {
            super(itemView);
            paySuppliername = itemView.findViewById(R.id.pay_suppliername);
            payLinkmen = itemView.findViewById(R.id.pay_linkmen);
            payPhone = itemView.findViewById(R.id.pay_phone);
            payMoney = itemView.findViewById(R.id.pay_money);
        }
    }
    /**
     * Divides as a double, rounds to two decimals with DecimalFormat, and parses the text back into
     * a Double. For example, 199 and 100 give 1.99.
     */
    public Double toFloat(int consumprice, int flo) {
        //分→元，保留两位小数
        return Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((double) consumprice / flo));
    }

    public interface OnClickItemListen{
        void onItemClick(int position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions; they shift when suppliers before a row are added or removed.
        return position;
    }
}
