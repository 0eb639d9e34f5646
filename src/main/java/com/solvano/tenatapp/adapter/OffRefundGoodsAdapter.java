/*
 * Binds each returned-goods line item to a refund goods row. Each row shows the item's preview
 * image with rounded corners, its name, its spec values joined by "|" and its return count.
 * Tapping the image opens ShowBigImageActivity with the preview URL. The Context given to the
 * constructor is used both for Glide loading and for starting that activity.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.ShowBigImageActivity;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.SellOfflineReturnsBillItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public  class OffRefundGoodsAdapter extends BaseQuickAdapter<SellOfflineReturnsBillItemIO, BaseViewHolder> {
    private Context context;
    public OffRefundGoodsAdapter(Context context,List<SellOfflineReturnsBillItemIO>  list) {
        super(R.layout.layout_refund_goodsitem,list);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SellOfflineReturnsBillItemIO item) {
       ImageView img= helper.getView(R.id.refund_gimg);
       TextView refund_goods_name=helper.getView(R.id.refund_goods_name);
       TextView refund_goods_attr=helper.getView(R.id.refund_goods_attr);
       TextView refund_goods_num=helper.getView(R.id.refund_goods_num);
        // The signature is the current time, so every bind gets a new cache key and Glide does not
        // reuse a cached result for the same URL; a failed load shows default_pic.
        RequestOptions options=new RequestOptions().error(R.mipmap.default_pic).transform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(item.getPreviewUrl()).apply(options).into(img);
       refund_goods_name.setText(item.getGoodsName());
        try {
           // The spec JSON is read as a list of attributes, and only each attribute's value is
           // shown; if parsing throws, the stack trace is printed and the attribute text view is
           // not set for this bind.
           List<GoodsAttribute>   list= JsonTool.OBJECT_MAPPER.readValue(item.getSpecJson(),new TypeReference<List<GoodsAttribute>>(){} );
            StringBuffer buffer=new StringBuffer();
            for(int i=0;i<list.size();i++){
               buffer.append(list.get(i).getValue());
               buffer.append("|");
            }
            // The trailing separator is cut off, so values "Red" and "XL" become "Red|XL|" and
            // then "Red|XL"; an empty list gives an empty buffer and an empty string.
            refund_goods_attr.setText(buffer.length()>0?buffer.toString().substring(0,buffer.toString().length()-1):"");
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
       refund_goods_num.setText("退货数量:"+item.getCount());

       // The listener captures this bind's item, so a recycled row opens the image of the item it
       // currently shows, passed under the "imgPath" extra.
       img.setOnClickListener((e)->{
           Intent  intents=new Intent(context,ShowBigImageActivity.class);

           intents.putExtra("imgPath",item.getPreviewUrl());

           context.startActivity(intents);
       });


    }
}
