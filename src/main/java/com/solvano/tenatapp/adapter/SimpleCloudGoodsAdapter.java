/*
 * Shows CloudBox items using layout_simple_cloud_goods. The base class inflates rows from the list
 * given to the constructor and calls convert for each item. convert loads the image and fills in
 * the name, the SKU cargo number, the stock with its unit and a type label.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class SimpleCloudGoodsAdapter extends BaseQuickAdapter<CloudBox, BaseViewHolder> {


    private Context context;

    public SimpleCloudGoodsAdapter(Context context, @Nullable List<CloudBox> data) {
        // The base class keeps data as its item list. context is stored separately and is used
        // here only for Glide.
        super(R.layout.layout_simple_cloud_goods, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudBox item) {
        ImageView imageView = helper.getView(R.id.simple_goods_img);
        // Each bind gets a new signature, so the image is fetched again instead of being taken
        // from Glide's cache. default_pic shows if the load fails.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(item.getShowItemImg()).apply(options).into(imageView);
        helper.setText(R.id.simple_goods_name, item.getItemName());
        helper.setText(R.id.simple_goods_sku, "sku货号：" + item.getSkuCargoNo());
        // The count and the unit are joined with no space between them.
        helper.setText(R.id.simple_goods_count, "库存：" + item.getCount() + item.getUnit());
        // StrUtil.equals is null-safe. Only "stuff" and "goods" set a label. Any other type, null
        // included, clears the label.
        if (StrUtil.equals(item.getItemType(),"stuff")){
            helper.setText(R.id.simple_goods_type, "物资");
        } else if (StrUtil.equals(item.getItemType(),"goods")){
            helper.setText(R.id.simple_goods_type, "商品");
        } else {
            helper.setText(R.id.simple_goods_type, "");
        }
    }
}
