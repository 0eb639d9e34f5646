/*
 * Binds each VirtualSku to a row of layout_virtual_item, showing its preview image through Glide,
 * its real SKU name and its count.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.VirtualSku;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

//虚拟sku适配器
public class VirtualSkuListAdapter extends BaseQuickAdapter<VirtualSku, BaseViewHolder> {
    private Context context;

    public VirtualSkuListAdapter(Context context, List<VirtualSku> virtualSkuModels) {
        super(R.layout.layout_virtual_item, virtualSkuModels);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VirtualSku item) {
        ImageView goodsImage = helper.getView(R.id.goods_virtual_img);
        TextView goodsName = helper.getView(R.id.goods_virtual_name);
        TextView goodsNum = helper.getView(R.id.goods_virtual_num);
        RequestOptions requestOptions = new RequestOptions().error(R.mipmap.default_pic);
        // The signature is the current time, so every bind gets a new cache key and Glide fetches
        // the image again instead of reusing a cached copy; RoundedCorners(20) rounds the corners
        // by 20 pixels.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
        // Both option sets are applied, so the picture is rounded and falls back to default_pic
        // when the load fails.
        GlideApp.with(context).load(item.getPreviewUrl()).apply(options).apply(requestOptions).into(goodsImage);
        goodsName.setText(item.getRealSkuName());
        goodsNum.setText("数量："+item.getCount());
    }
}
