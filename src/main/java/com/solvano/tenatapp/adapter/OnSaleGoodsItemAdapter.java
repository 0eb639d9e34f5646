/*
 * Binds returned-goods items into cards of layout_goods_item, showing each item's cargo number,
 * count and a rounded preview image loaded with Glide.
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
import com.solvano.tenatapp.model.SellOnlineReturnsOrderItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

/**
 * 退货单商品适配器
 */
public class OnSaleGoodsItemAdapter extends BaseQuickAdapter<SellOnlineReturnsOrderItemIO, BaseViewHolder> {

    /**
     * Used only for Glide loads in convert; the item list itself is held by BaseQuickAdapter
     * through super.
     */
    private Context context;
    public OnSaleGoodsItemAdapter(List<SellOnlineReturnsOrderItemIO> data,Context context) {
        super(R.layout.layout_goods_item,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SellOnlineReturnsOrderItemIO data) {
        baseViewHolder.setText(R.id.goods_item_no,data.getGoodsCargoNo());
        // The count is turned into text by concatenating it with an empty string.
        baseViewHolder.setText(R.id.cicle_goods_num,""+data.getCount());
        ImageView goodsimage=(ImageView)baseViewHolder.getView(R.id.goods_item_img);
        // A time-based signature gives every bind a new cache key, so the image is always fetched
        // again; failed loads show default_pic.
        RequestOptions options=new RequestOptions().error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(data.getPreviewUrl()).apply(options).into(goodsimage);
    }
}
