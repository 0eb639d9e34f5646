/*
 * Lists tenant customers as receivable rows showing name, linkman, mobile and the cash account in
 * yuan under the label 合计应收, using the layout_bill_payableitem row. A tap passes only the row
 * position to the ClickItemListen set by setClickItemListen, so the listener reads the customer
 * from its own list. setTenantCustomerList replaces the list without notifying, so the caller has
 * to notify the adapter to redraw.
 */
package com.solvano.tenatapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.TenantCustomer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ReceiveBillAdapter extends RecyclerView.Adapter<ReceiveBillAdapter.PayBillViewHolder> {
    private Context context;
    /**
     * Held by reference and read on each bind and by getItemCount.
     */
    private List<TenantCustomer> tenantCustomerList;
    private ClickItemListen clickItemListen;

    public void setClickItemListen(ClickItemListen clickItemListen) {
        this.clickItemListen = clickItemListen;
    }

    public void setTenantCustomerList(List<TenantCustomer> tenantCustomerList) {
        this.tenantCustomerList = tenantCustomerList;
    }

    public ReceiveBillAdapter(Context context, List<TenantCustomer> tenantCustomerList) {
        this.context = context;
        this.tenantCustomerList = tenantCustomerList;
    }

    @NonNull
    @Override
    public PayBillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_payableitem, parent, false);
        return new PayBillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayBillViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.paySuppliername.setText(tenantCustomerList.get(position).getCustomerName());
        holder.payLinkmen.setText(tenantCustomerList.get(position).getLinkman());

        // The cash account is in fen. toFloat returns a Double that concatenation turns into text,
        // so 150000 shows "￥1500.0" and 1999 shows "￥19.99".
        holder.payMoney.setText("￥" + toFloat(tenantCustomerList.get(position).getCashAccount(), 100));
        holder.textPay.setText("合计应收：");
        holder.payPhone.setText(tenantCustomerList.get(position).getMobile());

        // The lambda keeps the bind-time position, which is the value passed to clickItem.
        holder.itemView.setOnClickListener(v -> {
            if (clickItemListen != null) {
                clickItemListen.clickItem(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return tenantCustomerList.size();
    }

    /**
     * Converts fen to yuan with a double division rounded to two places. For example, toFloat(1999,
     * 100) gives 19.99.
     */
    public Double toFloat(int amount, int unit) {
        // ROOT symbols keep the decimal separator a dot, which Double.valueOf needs to parse the
        // text.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String decimalFormatData = decimalFormat.format((double) amount / unit);
        return Double.valueOf(decimalFormatData);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface ClickItemListen {
        void clickItem(int position);
    }

    public class PayBillViewHolder extends RecyclerView.ViewHolder {

        private TextView textPay;
        private TextView paySuppliername, payLinkmen, payPhone;
        private TextView payMoney;

        public PayBillViewHolder(@NonNull View itemView) {
            super(itemView);

            textPay = itemView.findViewById(R.id.text_pay);
            paySuppliername = itemView.findViewById(R.id.pay_suppliername);
            payLinkmen = itemView.findViewById(R.id.pay_linkmen);
            payPhone = itemView.findViewById(R.id.pay_phone);
            payMoney = itemView.findViewById(R.id.pay_money);
        }
    }
}
