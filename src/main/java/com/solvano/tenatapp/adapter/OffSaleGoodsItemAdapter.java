/*
 * Binds each offline sales order line to a goods row showing its SKU cargo number, its count and
 * its preview image.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class OffSaleGoodsItemAdapter extends BaseQuickAdapter<SellOfflineOrderItemIO, BaseViewHolder> {
    private Context context;
    public OffSaleGoodsItemAdapter(List<SellOfflineOrderItemIO> data,Context context) {
        super(R.layout.layout_goods_item,data);
        this.context=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, SellOfflineOrderItemIO item) {
        helper.setText(R.id.goods_item_no,item.getSkuCargoNo());
        helper.setText(R.id.cicle_goods_num,""+item.getCount());
        ImageView ivimg=helper.getView(R.id.goods_item_img);

        // With disk caching off and a signature taken from the current time, every bind fetches
        // the image again instead of reusing a cache entry; a failed load falls back to
        // default_pic.
        RequestOptions options = new RequestOptions().error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(item.getPreviewUrl()).apply(options).into(ivimg);

    }
}
