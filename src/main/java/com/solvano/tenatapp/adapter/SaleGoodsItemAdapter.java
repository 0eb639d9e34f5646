/*
 * Renders sell order items through BaseQuickAdapter's convert callback, setting cargo number,
 * count and a rounded preview image for each row. The image view's tag remembers the URL last
 * loaded into it. convert starts a Glide load only when the item's preview URL differs from that
 * tag. The path field is overwritten on every convert call, so it only ever holds the latest
 * item's URL.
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
import com.solvano.tenatapp.model.SellOrderItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

/**
 * 销售订单item
 */
public class SaleGoodsItemAdapter extends BaseQuickAdapter<SellOrderItemIO, BaseViewHolder> {
    private Context context;
    private String path = "";

    public SaleGoodsItemAdapter(List<SellOrderItemIO> goodsItem, Context context) {
        super(R.layout.layout_goods_item, goodsItem);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SellOrderItemIO item) {
        helper.setText(R.id.goods_item_no, item.getGoodsCargoNo());
        // Appending an empty string turns the count into text, so the CharSequence form of setText
        // is used.
        helper.setText(R.id.cicle_goods_num, item.getCount()+"");
        ImageView imageView = helper.getView(R.id.goods_item_img);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.mipmap.default_pic);
        requestOptions = requestOptions.transform(new RoundedCorners(20));
        // A timestamp signature gives each request a new cache key, so Glide does not reuse a
        // cached result for it.
        requestOptions.signature(new ObjectKey(System.currentTimeMillis()));
        requestOptions.dontAnimate();

        {
            path = item.getPreviewUrl();
            // Equal URLs skip the load entirely; the tag is set to the new path only after the
            // load has been started.
            if (!path.equals(imageView.getTag())) {
                imageView.setTag(null);
                GlideApp.with(context).load(path).apply(requestOptions).into(imageView);
                imageView.setTag(path);
            }
        }

    }
}
