/*
 * Shows the items of one purchase order, each with name and type, cargo number, count, unit,
 * amount and an image. setGoodsSkuList shows at most three items and setGoodsSkuListAll shows all
 * of them, so a caller can collapse or expand the list. The status passed to the constructor stays
 * fixed for the adapter's life. It decides whether the rl_xj area shows on every row. Tapping an
 * image opens ShowBigImageActivity with that image's path.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.ShowBigImageActivity;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PurchaseGoodsInfoAdapter extends RecyclerView.Adapter<PurchaseGoodsInfoAdapter.PurchaseViewHolder> {
    private List<PurchaseOrderItemIO> goodsSkuList;
    private List<PurchaseOrderItemIO> goodsSkuListfirst;
    private List<PurchaseOrderItemIO> goodsSkuListAll;
    private Context context;
    /**
     * Order status, compared against not_audit and is_audit while binding; it must be non-null
     * because equals is called on it.
     */
    private String status;

    /**
     * Copies at most the first three entries into a new list. Example: 4 items show items 0 to 2,
     * and 3 or fewer show all of them.
     */
    public void setGoodsSkuList(List<PurchaseOrderItemIO> goodsSkuList) {
        goodsSkuListfirst = new ArrayList<>();
        if (goodsSkuList.size() > 3) {
            goodsSkuListfirst.add(goodsSkuList.get(0));
            goodsSkuListfirst.add(goodsSkuList.get(1));
            goodsSkuListfirst.add(goodsSkuList.get(2));
        } else {
            goodsSkuListfirst.addAll(goodsSkuList);
        }
        this.goodsSkuList = goodsSkuListfirst;
        notifyDataSetChanged();
    }

    /**
     * Copies every entry into a fresh list, so later changes to the caller's list do not alter
     * what is shown.
     */
    public void setGoodsSkuListAll(List<PurchaseOrderItemIO> goodsSkuList) {
        goodsSkuListAll = new ArrayList<>();
        goodsSkuListAll.addAll(goodsSkuList);
        this.goodsSkuList = goodsSkuListAll;
        notifyDataSetChanged();
    }

    public PurchaseGoodsInfoAdapter(List<PurchaseOrderItemIO> goodsSkuList, Context context, String status) {
        this.goodsSkuList = goodsSkuList;
        this.context = context;
        this.status = status;
    }

    @NonNull
    @Override
    public PurchaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_purchase_goodsitem, parent, false);
        return new PurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseViewHolder holder, int position) {
        // Example: name "Tea" and type "box" show as "Tea(box)".
        holder.purchaseGskunname.setText(goodsSkuList.get(position).getItemName() + "(" + goodsSkuList.get(position).getItemType() + ")");
        holder.purchaseGskuno.setText(goodsSkuList.get(position).getSkuCargoNo());
        // The amount is divided by 100 through toFloat. Example: count 3, unit "pcs" and amount
        // 450 show as "3pcs |￥4.5".
        holder.purchaseGskuprice.setText(goodsSkuList.get(position).getCount() + goodsSkuList.get(position).getUnit() + " |￥" + toFloat(goodsSkuList.get(position).getAmount(), 100));
        // The timestamp signature makes a new cache key on each bind, so the image is reloaded
        // rather than taken from Glide's cache; default_pic shows on failure.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp
                .with(context)
                .load(goodsSkuList.get(position).getShowImg())
                .apply(options)
                .into(holder.purchaseGoodsimg);
        // not_audit shows the rl_xj area, while is_audit hides it with INVISIBLE, so it still
        // takes its space. Any other status leaves the visibility the layout or an earlier bind
        // set.
        if(status.equals("not_audit")){
            holder.rlXj.setVisibility(View.VISIBLE);
        }
        if(status.equals("is_audit")){
            holder.rlXj.setVisibility(View.INVISIBLE);
        }

        holder.purchaseGoodsimg.setOnClickListener((view) -> {
            Intent intent = new Intent(context, ShowBigImageActivity.class);
            // The extra key imgPath carries the image address to ShowBigImageActivity.
            intent.putExtra("imgPath", goodsSkuList.get(position).getShowImg());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return goodsSkuList.size();
    }

    /**
     * Divides in float, then rounds to two decimals with a ROOT-locale "0.00" format so
     * Double.valueOf can parse the dot. Example: 450 and 100 give "4.50", then 4.5.
     */
    public Double toFloat(int price, int ts) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format((float) price / ts);//format 返回的是字符串
        return Double.valueOf(p);
    }

    /**
     * One view type per position, so a holder is only reused for its own position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public class PurchaseViewHolder extends RecyclerView.ViewHolder {

        private ImageView purchaseGoodsimg;
        private TextView purchaseGskuno;
        private TextView purchaseGskunname;
        private TextView purchaseGskuprice;
        private RelativeLayout rlXj;

        public PurchaseViewHolder(@NonNull View itemView) {
            super(itemView);
            purchaseGoodsimg = itemView.findViewById(R.id.purchase_goodsimg);
            purchaseGskuno = itemView.findViewById(R.id.purchase_gskuno);
            purchaseGskunname = itemView.findViewById(R.id.purchase_gskunname);
            purchaseGskuprice = itemView.findViewById(R.id.purchase_gskuprice);
            rlXj=itemView.findViewById(R.id.rl_xj);
        }
    }
}
