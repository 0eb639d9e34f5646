/*
 * Shows the lines of a purchase order as RecyclerView rows, one PurchaseOrderItemIO each. Each row
 * holds name, cargo number, count with unit, an image and a price per unit.
 * setPurchaseOrderItemIOS swaps the list and redraws every row. toFloat divides the stored price
 * by 100 and rounds it to two decimals before it is shown. The rows use the same item layout and
 * view ids as AddOutGoodsItemAdapter, but have no click handling.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class AddPurchaseItemAdapter extends RecyclerView.Adapter<AddPurchaseItemAdapter.AddRukuGoodsinfoViewHolder> {

    /**
     * Caches the row's views once per holder. The RelativeLayout is looked up but not used in
     * binding.
     */
    public class AddRukuGoodsinfoViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlChrkgoods;
        private ImageView addRkimgGoods;
        //添加入库提货单item
        private TextView addCodeGoods;
        private TextView rknameGoods;
        private TextView rukuGoodsNum;
        private TextView rukupriceGoods;

        public AddRukuGoodsinfoViewHolder(View itemView) {
            super(itemView);
            rlChrkgoods = itemView.findViewById(R.id.rl_chrkgoods);
            addRkimgGoods = itemView.findViewById(R.id.add_rkimg_goods);
            addCodeGoods = itemView.findViewById(R.id.add_code_goods);
            rknameGoods = itemView.findViewById(R.id.rkname_goods);
            rukuGoodsNum = itemView.findViewById(R.id.ruku_goods_num);
            rukupriceGoods = itemView.findViewById(R.id.rukuprice_goods);
        }
    }

    private Context context;
    /**
     * Held by reference; getItemCount and every bind read it directly, so it must not be null.
     */
    private List<PurchaseOrderItemIO> purchaseOrderItemIOS;

    /**
     * Redraws every row instead of working out which entries changed.
     */
    public void setPurchaseOrderItemIOS(List<PurchaseOrderItemIO> purchaseOrderItemIOS) {
        this.purchaseOrderItemIOS = purchaseOrderItemIOS;
        notifyDataSetChanged();
    }

    public AddPurchaseItemAdapter(Context context, List<PurchaseOrderItemIO> purchaseOrderItemIOS) {
        this.context = context;
        this.purchaseOrderItemIOS = purchaseOrderItemIOS;
    }

    @Override
    public AddRukuGoodsinfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_addrugoodsch_item, parent, false);
        return new AddRukuGoodsinfoViewHolder(view);
    }

    /**
     * @param holder 实例化的方法, 初始化item中的具体数据
     */

    @Override
    public void onBindViewHolder(AddRukuGoodsinfoViewHolder holder, int position) {
        holder.rknameGoods.setText(purchaseOrderItemIOS.get(position).getItemName());
        //订单的url
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        // The timestamp signature gives each bind a new cache key, so an earlier cached result for
        // the same image is not matched. Unlike the other adapters' loads, this one does not skip
        // the memory cache.
        GlideApp.with(context)
                .load(purchaseOrderItemIOS.get(position).getShowImg())
                .apply(options)
                .into(holder.addRkimgGoods);
        // Count and unit are joined with no space, e.g. 12 and "kg" show "12kg".
        holder.rukuGoodsNum.setText(purchaseOrderItemIOS.get(position).getCount() + purchaseOrderItemIOS.get(position).getUnit());
        // Price 1250 with unit "kg" shows "12.5/kg", because the two-decimal text is parsed back
        // into a Double.
        holder.rukupriceGoods.setText(toFloat(purchaseOrderItemIOS.get(position).getPrice(), 100) + "/" + purchaseOrderItemIOS.get(position).getUnit());
        holder.addCodeGoods.setText(purchaseOrderItemIOS.get(position).getSkuCargoNo());
    }

    /**
     * @return 返回的条目数
     */
    @Override
    public int getItemCount() {
        // Must not be called while the list is null.
        return purchaseOrderItemIOS.size();
    }

    /**
     * 数据格式化
     *
     * @param num  数据
     * @param type 除数
     * @return Double
     */
    public Double toFloat(int num, int type) {
        // Locale.US keeps "." as the decimal separator, so the formatted text always parses.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Divides as float and rounds to two decimals, then parses back. For example, 333/100
        // gives "3.33" and then 3.33; 500/100 gives "5.00" and then 5.0.
        return Double.valueOf(df.format((float) num / type));
    }
}
