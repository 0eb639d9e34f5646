/*
 * Binds each dispatch bill line into a layout_warehouse_fp_goods row. The name, unit and count are
 * shown as text, and the preview image is loaded through Glide with rounded corners. A spec line
 * is built by parsing the item's spec JSON into GoodsAttribute values joined with bars.
 * BaseQuickAdapter calls convert once for each row it shows, and getItemId makes each row's id its
 * position.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.DispatchBillItemIO;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.tool.JsonTool;

import java.util.List;

public class DispatchBillItemFpAdapter extends BaseQuickAdapter<DispatchBillItemIO, BaseViewHolder> {

    /**
     * Used only as the owner of the Glide request for each row's image.
     */
    private Context context;

    public DispatchBillItemFpAdapter(List<DispatchBillItemIO> data, Context context) {
        super(R.layout.layout_warehouse_fp_goods, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DispatchBillItemIO item) {
        helper.setText(R.id.fp_goods_name, item.getGoodsName());
        helper.setText(R.id.fp_goods_unit, "单位：" + item.getUnit());
        helper.setText(R.id.fp_goods_num, "数量：" + item.getCount());

        ImageView imageView = helper.getView(R.id.fp_goods_img);
        RequestOptions options = new RequestOptions();
        // The corner radius of 20 is applied to the decoded bitmap. DATA disk caching keeps the
        // downloaded source bytes, and dontAnimate drops the fade, so a recycled row swaps its
        // image at once.
        RequestOptions transforms = options.bitmapTransform(new RoundedCorners(20));
        transforms.diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate();
        RequestBuilder<Drawable> apply = Glide.with(context).load(item.getPreviewUrl()).apply(transforms)
                .skipMemoryCache(false);
        apply.into(imageView);

        try {
            // The anonymous subclass keeps the generic type List<GoodsAttribute> available at
            // runtime, so Jackson builds GoodsAttribute objects rather than plain maps.
            TypeReference<List<GoodsAttribute>> typeReference = new TypeReference<List<GoodsAttribute>>() {
            };
            List<GoodsAttribute> GoodsAttributes = JsonTool.OBJECT_MAPPER.readValue(item.getSpecJson(), typeReference);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("(");
            // Values "Red" and "XL" build "(Red|XL|". The substring then drops the last bar,
            // giving "规格：(Red|XL)". An empty list yields "规格：".
            for (int i = 0; i < GoodsAttributes.size(); ++i) {
                String values = GoodsAttributes.get(i).getValue();
                stringBuffer.append(values);
                stringBuffer.append("|");
            }
            String s = stringBuffer.toString();
            String specText = s.substring(0, s.length() - 1);
            helper.setText(R.id.fp_goods_attr, "规格：" + (GoodsAttributes.isEmpty() ? "" : specText + ")"));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so a row's id follows its place in the list rather than the
        // item it holds.
        return position;
    }
}
