/*
 * Binds purchase order items to layout_goods_item rows through BaseQuickAdapter, which calls
 * convert once for each item with its view holder. Each row shows the cargo number, the count and
 * a rounded image.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

/****
 * 采购商品列表
 */
public class PurchaseGoodsItemAdapter extends BaseQuickAdapter<PurchaseOrderItemIO, BaseViewHolder> {

    private Context context;

    public PurchaseGoodsItemAdapter(List<PurchaseOrderItemIO> skuList, Context context) {
        super(R.layout.layout_goods_item, skuList);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, PurchaseOrderItemIO item) {

        holder.setText(R.id.goods_item_no, item.getSkuCargoNo());
        // Appending an empty string turns the numeric count into text.
        holder.setText(R.id.cicle_goods_num, item.getCount() + "");
        ImageView imageview = holder.getView(R.id.goods_item_img);
        // A new timestamp signature on each bind makes Glide load the image again instead of using
        // its cache. RoundedCorners(20) rounds the corners, and default_pic shows if loading
        // fails.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp
                .with(context)
                .load(item.getShowImg())
                .apply(options)
                .into(imageview);
    }
}
