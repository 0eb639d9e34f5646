/*
 * Binds a list of purchase orders to payable-bill cards in a RecyclerView. onCreateViewHolder
 * inflates each card, PayBillViewHolder looks up its text views once, and onBindViewHolder fills
 * them from the order at that position. The amount shown is the unpaid part (total minus paid),
 * which toFloat turns from an integer of hundredths into a decimal. Pay status sets the label, the
 * badge style and whether the add-cash-flow button shows. Tapping that button hands the order to
 * the AddCashFlow callback registered through setAddCashFlow, if one is set.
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
import com.solvano.tenatapp.model.PurchaseOrderIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class PayBillInfoAdapter extends RecyclerView.Adapter<PayBillInfoAdapter.PayBillViewHolder> {

    private Context context;
    /**
     * Backing list read by every bind and by getItemCount. It must be non-null once the adapter is
     * attached.
     */
    private List<PurchaseOrderIO> purchaseOrderIOS;

    /**
     * Null until setAddCashFlow is called. While it is null, taps on the add-flow button do
     * nothing.
     */
    private AddCashFlow addCashFlow;


    /**
     * Callback through which the screen receives the order whose add-cash-flow button was tapped.
     */
    public interface AddCashFlow{
        void addflow(PurchaseOrderIO purchaseOrderIO);
    }

    public void setAddCashFlow(AddCashFlow addCashFlow) {
        this.addCashFlow = addCashFlow;
    }

    /**
     * Replaces the list reference only. The RecyclerView picks up the change after the caller
     * invokes a notify method.
     */
    public void setPurchaseOrderIOS(List<PurchaseOrderIO> purchaseOrderIOS) {
        this.purchaseOrderIOS = purchaseOrderIOS;
    }

    public PayBillInfoAdapter(Context context, List<PurchaseOrderIO> purchaseOrderIOS) {
        this.context = context;
        this.purchaseOrderIOS = purchaseOrderIOS;
    }

    @Override
    public PayBillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView add the card itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_payableinfo_item, parent, false);
        return new PayBillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayBillViewHolder holder, int position) {
        // The raw status is written first, so a status that matches none of the checks below stays
        // on screen as it is.
        holder.paybillStatus.setText(purchaseOrderIOS.get(position).getPayStatus());

        // Shows the amount still owed. Example: total 12500 and paid 5000 give 7500; toFloat(7500,
        // 100) returns 75.0, so the text reads ￥75.0.
        holder.payinfoMoney.setText("￥"+toFloat(purchaseOrderIOS.get(position).getTotalAmount()-purchaseOrderIOS.get(position).getPayAmount(), 100));
        holder.payinfoRemark.setText(purchaseOrderIOS.get(position).getRemark());
        // Joins the verifier name and verify time with a slash. getVerifyTime must be non-null for
        // format to run.
        holder.payinfoVeritymen.setText(purchaseOrderIOS.get(position).getVerifierName()+"/"+purchaseOrderIOS.get(position).getVerifyTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));

        holder.paySupplierno.setText(purchaseOrderIOS.get(position).getSupplierOrderNo());
        holder.purchasePayorder.setText(purchaseOrderIOS.get(position).getOrderNo());
        holder.payinfoSupname.setText(purchaseOrderIOS.get(position).getSupplierName());
        holder.purchasepayOrdername.setText(purchaseOrderIOS.get(position).getOrderName());
        holder.payinfoCreatetime.setText(purchaseOrderIOS.get(position).getCreaterName()+"/"+purchaseOrderIOS.get(position).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));

        // Each status check sets the label, background and text color together. Paid orders hide
        // the add-flow button, while part-paid and unpaid orders show it. The status must be
        // non-null because equals is called on it.
        if (purchaseOrderIOS.get(position).getPayStatus().equals("is_pay")){
            holder.paybillStatus.setText("已付款");
            holder.paybillStatus.setBackgroundResource(R.drawable.green_edit_shape);
            holder.paybillStatus.setTextColor(Color.parseColor("#52c41a"));
            holder.createExpendFlow.setVisibility(View.GONE);
        }
        if (purchaseOrderIOS.get(position).getPayStatus().equals("part_pay")){
            holder.paybillStatus.setText("部分付款");
            holder.paybillStatus.setBackgroundResource(R.drawable.part_edit_shape);
            holder.paybillStatus.setTextColor(Color.parseColor("#ffb966"));
            holder.createExpendFlow.setVisibility(View.VISIBLE);
        }
        if (purchaseOrderIOS.get(position).getPayStatus().equals("not_pay")){
            holder.paybillStatus.setText("未付款");
            holder.paybillStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            holder.paybillStatus.setTextColor(Color.parseColor("#f25f5c"));
            holder.createExpendFlow.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind, replacing the one from the holder's previous row. It
        // passes the order at the bound position to the callback.
        holder.createExpendFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addCashFlow!=null){
                    addCashFlow.addflow(purchaseOrderIOS.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return purchaseOrderIOS.size();
    }

    /**
     * Divides by n and rounds to two decimals with a US-locale format, so the decimal separator is
     * a dot on any device and Double.valueOf can parse it back. Example: price 1234 with n 100
     * gives 12.34. Price 1 with n 1000 gives 0.001, which formats as 0.00 and returns 0.0.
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
     * Holds the card's views, looked up once at creation so binding makes no findViewById calls.
     */
    public class PayBillViewHolder extends RecyclerView.ViewHolder {

        TextView payinfoSupname;
        TextView paybillStatus;
        TextView purchasePayorder;
        TextView purchasepayOrdername;
        TextView paySupplierno;

        TextView payinfoVeritymen;
        TextView payinfoCreatetime;

        TextView payinfoRemark;

        TextView payinfoMoney;
        /**
         * Tappable text that starts adding a cash flow for the row's order.
         */
        TextView createExpendFlow;
        public PayBillViewHolder(View itemView) {
            super(itemView);
            payinfoSupname=itemView.findViewById(R.id.payinfo_supname);
            paybillStatus=itemView.findViewById(R.id.paybill_status);
            purchasePayorder=itemView.findViewById(R.id.purchase_payorder);
            purchasepayOrdername=itemView.findViewById(R.id.purchasepay_ordername);
            paySupplierno=itemView.findViewById(R.id.pay_supplierno);
            payinfoVeritymen=itemView.findViewById(R.id.payinfo_veritymen);
            payinfoCreatetime=itemView.findViewById(R.id.payinfo_createtime);
            payinfoRemark=itemView.findViewById(R.id.payinfo_remark);
            payinfoMoney=itemView.findViewById(R.id.payinfo_money);
            createExpendFlow=itemView.findViewById(R.id.create_expend_flow);
        }
    }
}
