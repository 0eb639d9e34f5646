/*
 * Binds dispatch bill items into small layout_goods_item cells, each showing a cargo number, a
 * count badge and a rounded preview image loaded with GlideApp.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.DispatchBillItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class DispatchGoodsItemAdapter extends BaseQuickAdapter<DispatchBillItemIO, BaseViewHolder> {

    private Context context;

    public DispatchGoodsItemAdapter(List<DispatchBillItemIO> data, Context context) {
        super(R.layout.layout_goods_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DispatchBillItemIO item) {
        // StrUtil.isNotEmpty is false for both null and an empty string, so either case falls back
        // to the goods-level cargo number.
        if (StrUtil.isNotEmpty(item.getSkuCargoNo())) {
            helper.setText(R.id.goods_item_no, item.getSkuCargoNo());
        } else {
            helper.setText(R.id.goods_item_no, item.getGoodsCargoNo());
        }
        // Appending an empty string turns the count into text, so setText receives a string value.
        helper.setText(R.id.cicle_goods_num, item.getCount() + "");
        //圆角
        ImageView imageView = helper.getView(R.id.goods_item_img);
        RequestOptions options = new RequestOptions().error(R.mipmap.default_pic);
        RequestOptions transforms = options.transform(new RoundedCorners(20));
        // The signature is the current time in milliseconds, so each bind gets a new cache key and
        // Glide reuses no earlier cached result. default_pic is shown if the load fails.
        transforms.signature(new ObjectKey(System.currentTimeMillis()));

        GlideApp.with(context).load(item.getPreviewUrl()).apply(transforms)
                .into(imageView);
    }
}
