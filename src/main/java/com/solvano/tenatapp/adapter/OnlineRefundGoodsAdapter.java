/*
 * Binds returned-order items into rows of layout_refund_goodsitem. Each row shows a preview image,
 * the goods name, spec values parsed from the item's JSON, and the return count. Tapping the image
 * opens ShowBigImageActivity with the preview URL. Each convert call reads only its own item, and
 * the only shared state is the context.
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
import com.solvano.tenatapp.model.SellOnlineReturnsOrderItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

/**
 * 退货单商品适配器
 */
public class OnlineRefundGoodsAdapter extends BaseQuickAdapter<SellOnlineReturnsOrderItemIO, BaseViewHolder> {

    /**
     * Used for Glide loads and for starting the image viewer activity.
     */
    private Context context;

    public OnlineRefundGoodsAdapter(Context context,List<SellOnlineReturnsOrderItemIO> data){
        super(R.layout.layout_refund_goodsitem, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SellOnlineReturnsOrderItemIO data) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.refund_gimg);
        TextView refundGname =(TextView)baseViewHolder.getView(R.id.refund_goods_name);
        TextView refundGattr =(TextView)baseViewHolder.getView(R.id.refund_goods_attr);
        TextView refundGnum = (TextView)baseViewHolder.getView(R.id.refund_goods_num);
        // The current-time signature makes each bind a new Glide cache key, so the image is
        // reloaded every time; errors fall back to default_pic.
        RequestOptions options= new RequestOptions().error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(data.getPreviewUrl()).apply(options).into(imageView);
        refundGname.setText(data.getGoodsName());
        try {
            // The spec JSON is read as a list of GoodsAttribute, and only each attribute's value
            // is shown.
            List<GoodsAttribute> list = JsonTool.OBJECT_MAPPER.readValue(data.getSpecJson(), new TypeReference<List<GoodsAttribute>>() {});
            StringBuffer sb = new StringBuffer();
            // Joins the values with a trailing "|" after each one. For values Red and XL this
            // builds "Red|XL|", which the line below trims to "Red|XL".
            for(int i=0;i<list.size();i++){
                sb.append(list.get(i).getValue());
                sb.append("|");
            }
            // 去掉末尾的分隔符，无规格时显示为空
            refundGattr.setText(sb.length() > 0 ? sb.toString().substring(0,sb.toString().length()-1) : "");
        } catch (JsonProcessingException e) {
            // On a parse failure the attribute text is cleared and binding continues.
            refundGattr.setText("");
            // The failure is only printed; the row still gets its name, count and click handler.
            e.printStackTrace();
        }
        // Shows the label followed by the item's count.
        refundGnum.setText("退货数量:"+data.getCount());
        // The listener is reassigned on each convert and captures this item's URL, so a recycled
        // row opens the image of the item it currently shows.
        imageView.setOnClickListener(view -> {
            Intent intent =new Intent(context, ShowBigImageActivity.class);
            // The preview URL is passed under the "imgPath" extra key.
            intent.putExtra("imgPath",data.getPreviewUrl());
            context.startActivity(intent);
        });
    }
}
