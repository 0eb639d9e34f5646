/*
 * Lists the goods of one dispatch bill through BaseQuickAdapter, which inflates
 * layout_dispatch_goodsitem and calls convert per DispatchBillItemIO. Each row shows the quantity,
 * SKU cargo number and preview image, with the name followed by spec values parsed from the item's
 * JSON spec. Tapping the image opens ShowBigImageActivity with the same preview URL.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.ShowBigImageActivity;
import com.solvano.tenatapp.model.DispatchBillItemIO;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

/**
 * 发货单里面的商品列表
 */
public class DispatchBillGoodsAdapter extends BaseQuickAdapter<DispatchBillItemIO, BaseViewHolder> {

    /**
     * Used both for Glide loads and to start ShowBigImageActivity, which is launched without
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    public DispatchBillGoodsAdapter(List<DispatchBillItemIO> list, Context context) {
        super(R.layout.layout_dispatch_goodsitem,list);
        this.context = context;
    }

    /**
     * The SKU cargo number is shown as is, so a null value appears as the text "null".
     */
    @Override
    protected void convert(BaseViewHolder holder, DispatchBillItemIO item) {
        // 商品名称
        holder.setText(R.id.goods_name,item.getGoodsName()+"(");
        // 商品数量
        holder.setText(R.id.goods_buy_num,"商品数量：" + item.getCount());
        // 货号
        holder.setText(R.id.goods_huohao,"SKU货号：" + item.getSkuCargoNo());
        // 商品图片
        ImageView goods_img = holder.getView(R.id.goods_img);
        // A time-based signature makes every bind a new cache key, so the image is fetched again
        // each time; errors fall back to default_pic.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context)
                .load(item.getPreviewUrl())
                .apply(requestOptions)
                .into(goods_img);
        // 规格
        try {
            // The name first gets a bare "(". Spec values are then joined with "|" and the
            // trailing "|" is cut off, so red and XL give name(red|XL), and an empty list gives
            // the name alone. If parsing throws, the name keeps the bare "(".
            List<GoodsAttribute> goodsAttributeList = JsonTool.OBJECT_MAPPER.readValue(item.getSpecJson(), new TypeReference<List<GoodsAttribute>>() {
            });
            // The opening "(" goes in first, so the closing ")" is added only after the last
            // separator is cut off.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("(");
            for(int i = 0;i < goodsAttributeList.size();i++){
                stringBuffer.append(goodsAttributeList.get(i).getValue());
                stringBuffer.append("|");
            }
            holder.setText(R.id.goods_name,item.getGoodsName()+(goodsAttributeList.isEmpty() ? "" : stringBuffer.toString().substring(0,stringBuffer.toString().length()-1)+")"));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // 查看大图
        goods_img.setOnClickListener(view -> {
            // The tapped item's preview URL travels under the key "imgPath".
            Intent intent = new Intent(context, ShowBigImageActivity.class);
            // 传递图片地址
            intent.putExtra("imgPath",item.getPreviewUrl());
            context.startActivity(intent);
        });
    }

}
