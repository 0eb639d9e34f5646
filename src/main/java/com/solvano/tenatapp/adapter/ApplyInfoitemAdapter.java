/*
 * Shows feature tiles, each an icon and a label from an Icromodle item, and opens a screen when
 * one is tapped. The tap handler passes the tile's label text to itemclick, which matches it
 * against fixed strings and starts the matching activity. Labels with empty cases, or that match
 * no case, do nothing. Each intent is explicit, carries no extras and is started from the
 * adapter's context.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.AccountListActivity;
import com.solvano.tenatapp.activity.ClientManageActivity;
import com.solvano.tenatapp.activity.CommodityGlActivity;
import com.solvano.tenatapp.activity.InPutWarehouseActivity;
import com.solvano.tenatapp.activity.OfflineOrderActivity;
import com.solvano.tenatapp.activity.OnLineSaleActivity;
import com.solvano.tenatapp.activity.OutWareHouseActivity;
import com.solvano.tenatapp.activity.PurchaseBackActivity;
import com.solvano.tenatapp.activity.PurchaseOrderListActivity;
import com.solvano.tenatapp.activity.StockSearchActivity;
import com.solvano.tenatapp.activity.SupplierGlActivity;
import com.solvano.tenatapp.activity.UnitActivity;
import com.solvano.tenatapp.activity.WareHomeglActivity;
import com.solvano.tenatapp.model.Icromodle;

import java.util.List;

public class ApplyInfoitemAdapter extends RecyclerView.Adapter<ApplyInfoitemAdapter.ApplyInfoViewHolder> {
    private List<Icromodle> list;
    /**
     * Used to start activities. A non-Activity context would need FLAG_ACTIVITY_NEW_TASK on these
     * intents, which the code does not set.
     */
    private Context context;

    public ApplyInfoitemAdapter(Context context, List<Icromodle> items) {
        this.context = context;
        this.list = items;
    }

    @Override
    public ApplyInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item, parent, false);
        return new ApplyInfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ApplyInfoViewHolder holder, final int position) {
        // getPic must return a drawable resource id, since it goes straight to setImageResource.
        holder.icroImg.setImageResource(list.get(position).getPic());
        holder.icroText.setText(list.get(position).getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation depends on the exact label text. If a label in the model data is
                // changed without changing its case below, that tile silently stops opening
                // anything.
                itemclick(list.get(position).getText());
            }
        });
    }

    /**
     * 按条目文字打开对应页面
     *
     * @param itemText
     */
    private void itemclick(String itemText) {
        // A String switch compares with equals, so the match is exact and case-sensitive. A null
        // label throws NullPointerException.
        switch (itemText) {
            case "商品管理":
                Intent commodityIntent = new Intent(context, CommodityGlActivity.class);
                context.startActivity(commodityIntent);
                break;
            case "仓库管理":
                Intent wareHomeIntent = new Intent(context, WareHomeglActivity.class);
                context.startActivity(wareHomeIntent);
                break;
            case "供应商管理":
                Intent supplyIntent = new Intent(context, SupplierGlActivity.class);
                context.startActivity(supplyIntent);
                break;
            // These two cases break at once, so the tiles show but a tap opens nothing.
            case "日常收入":
                break;
            case "日常支出":
                break;
            case "结算账户":
                Intent accountIntent = new Intent(context, AccountListActivity.class);
                context.startActivity(accountIntent);
                break;
            case "采购单":
                Intent purChaseOrderIntent = new Intent(context, PurchaseOrderListActivity.class);
                context.startActivity(purChaseOrderIntent);
                break;
            case "采购退货单":
                Intent purChaseBackIntent = new Intent(context, PurchaseBackActivity.class);
                context.startActivity(purChaseBackIntent);
                break;
            case "客户管理":
                Intent clientIntent = new Intent(context, ClientManageActivity.class);
                context.startActivity(clientIntent);
                break;
            case "线下订单":
                Intent offlineOrderInten = new Intent(context, OfflineOrderActivity.class);
                context.startActivity(offlineOrderInten);
                break;
            case "销售单":
                Intent saleOrderIntent = new Intent(context, OnLineSaleActivity.class);
                context.startActivity(saleOrderIntent);
                break;
            // The four cases from here down to the accounts entries also break without starting
            // anything.
            case "付款单":
                break;
            case "收款单":
                break;
            case "应付账款":
                break;
            case "应收账款":
                break;
            case "计量单位":
                Intent unitIntent = new Intent(context, UnitActivity.class);
                context.startActivity(unitIntent);
                break;
            case "库存查询":
                Intent searchIntent = new Intent(context, StockSearchActivity.class);
                context.startActivity(searchIntent);
                break;
            case "入库管理":
                Intent inputIntent = new Intent(context, InPutWarehouseActivity.class);
                context.startActivity(inputIntent);
                break;
            case "出库管理":
                Intent outputIntent = new Intent(context, OutWareHouseActivity.class);
                context.startActivity(outputIntent);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the tile's icon and label views so bind does not look them up again.
     */
    public class ApplyInfoViewHolder extends RecyclerView.ViewHolder {
        private ImageView icroImg;
        private TextView icroText;

        public ApplyInfoViewHolder(View itemView) {
            super(itemView);
            icroImg = itemView.findViewById(R.id.icro_img);
            icroText = itemView.findViewById(R.id.icro_text);
        }
    }
}
