/*
 * Lists purchase return bills, showing supplier, return number, purchase name, creator, creation
 * time, total amount and a status badge. Each row is filled from the bill at its position. A tap
 * passes that bill and its position to OnClickItemListen when one is set.
 * setPurchaseReturnsBillIOS swaps in a whole new list and redraws.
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
import com.solvano.tenatapp.model.PurchaseReturnsBillIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/***
 * 采购退货单列表
 */
public class PurchaseBackAdapter extends RecyclerView.Adapter<PurchaseBackAdapter.PurchaseBackViewHolder> {

    private Context context;
    private List<PurchaseReturnsBillIO> purchaseReturnsBillIOS;

    private OnClickItemListen onClickItemListen;



    public void setOnClickItemListen(OnClickItemListen onClickItemListen) {
        this.onClickItemListen = onClickItemListen;
    }

    public interface OnClickItemListen {
        void onClickItem(PurchaseReturnsBillIO purchaseReturnsBillIO, int position);
    }


    /**
     * Keeps the given list by reference; it must not be null, since getItemCount reads its size.
     */
    public void setPurchaseReturnsBillIOS(List<PurchaseReturnsBillIO> mList) {
        this.purchaseReturnsBillIOS = mList;
        notifyDataSetChanged();
    }

    public PurchaseBackAdapter(Context context, List<PurchaseReturnsBillIO> purchaseReturnsBillIOS) {
        this.context = context;
        this.purchaseReturnsBillIOS = purchaseReturnsBillIOS;
    }

    @NonNull
    @Override
    public PurchaseBackAdapter.PurchaseBackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_purchase_backitem, parent, false);

        return new PurchaseBackAdapter.PurchaseBackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseBackAdapter.PurchaseBackViewHolder holder, int position) {
        int pos = position;

        holder.purchasebackSupname.setText(purchaseReturnsBillIOS.get(pos).getSupplierName());
        holder.purchaseBackorder.setText(purchaseReturnsBillIOS.get(pos).getReturnsNo());
        holder.purchaseOrdername.setText(purchaseReturnsBillIOS.get(pos).getPurchaseName());
        holder.purbackCreatepreson.setText(purchaseReturnsBillIOS.get(pos).getCreaterName());
        // Formats the creation time with the formatter from
        // DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss; getCreateTime must not return null.
        holder.purbackCreatetime.setText(purchaseReturnsBillIOS.get(pos).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        // The order amount is cut to an int and divided by 100. Example: 5000 shows as "￥50.0",
        // because the Double keeps one decimal when printed.
        holder.purchaseTotalamount.setText("￥" + toFloat(purchaseReturnsBillIOS.get(pos).getOrderAmount().intValue(), 100));
        // The values not_confirm and is_confirm each set a red or gray background, a label and
        // white text. Any other value leaves the badge as the layout or an earlier bind set it.
        // getStatus must not return null, because equals is called on it.
        if (purchaseReturnsBillIOS.get(pos).getStatus().equals("not_confirm")) {
            holder.purchasebackStatus.setBackgroundResource(R.drawable.red_bg_shape10);
            holder.purchasebackStatus.setText("未审核");
            holder.purchasebackStatus.setTextColor(Color.WHITE);
        }
        if (purchaseReturnsBillIOS.get(pos).getStatus().equals("is_confirm")) {
            holder.purchasebackStatus.setBackgroundResource(R.drawable.shape_gray_d7d7);
            holder.purchasebackStatus.setText("已审核");
            holder.purchasebackStatus.setTextColor(Color.WHITE);
        }
        holder.itemView.setOnClickListener(view -> {

            // This listener is checked for null, so a tap with no listener set does nothing.
            if (null != onClickItemListen) {
                onClickItemListen.onClickItem(purchaseReturnsBillIOS.get(pos), pos);
            }

        });

    }


    @Override
    public int getItemCount() {
        return purchaseReturnsBillIOS.size();
    }

    /**
     * Holds the seven text views, found once per inflated row.
     */
    public class PurchaseBackViewHolder extends RecyclerView.ViewHolder {
        private TextView purchasebackSupname;
        private TextView purchasebackStatus;
        private TextView purchaseBackorder;
        private TextView purchaseOrdername;
        private TextView purbackCreatepreson;
        private TextView purbackCreatetime;
        private TextView purchaseTotalamount;

        public PurchaseBackViewHolder(@NonNull View itemView) {
            super(itemView);
            purchasebackSupname = itemView.findViewById(R.id.purchaseback_supname);
            purchasebackStatus = itemView.findViewById(R.id.purchaseback_status);
            purchaseBackorder = itemView.findViewById(R.id.purchase_backorder);
            purchaseOrdername = itemView.findViewById(R.id.purchase_ordername);
            purchaseTotalamount = itemView.findViewById(R.id.purchase_totalamount);
            purbackCreatepreson = itemView.findViewById(R.id.purback_createpreson);
            purbackCreatetime = itemView.findViewById(R.id.purback_createtime);
        }
    }

    /**
     * Applies the same two-decimal rounding through a ROOT-locale "0.00" format, but divides in
     * double. Example: 1234 and 100 give "12.34", then 12.34.
     */
    public Double toFloat(int price, int ts) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format((double) price / ts);//format 返回的是字符串
        return Double.valueOf(p);
    }
}
