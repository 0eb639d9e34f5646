/*
 * Binds outbound bill lines to rows through BaseQuickAdapter, which inflates the item layout and
 * calls convert with each OutWarehouseBillItemIO. convert shows the item name without its
 * bracketed part, the cargo number and the image. It also turns the line's spec JSON into one
 * attribute label. Item ids are the positions themselves.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.OutWarehouseBillItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class AddPickBillItemAdapter extends BaseQuickAdapter<OutWarehouseBillItemIO, BaseViewHolder> {

    /**
     * Used only to start the image loads in convert.
     */
    private Context context;

    public AddPickBillItemAdapter(List<OutWarehouseBillItemIO> billItemIOList, Context mContext) {
        super(R.layout.layout_addpick_item, billItemIOList);
        this.context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, OutWarehouseBillItemIO io) {
        // The name is cut at its first "[", e.g. "Shirt[red]" shows "Shirt"; a name with no "["
        // shows in full.
        if (io.getItemName().contains("[")) {//有属性
            helper.setText(R.id.add_pick_gname, io.getItemName().substring(0, io.getItemName().indexOf("[")));
        } else {
            helper.setText(R.id.add_pick_gname, io.getItemName());
        }
        //条码
        helper.setText(R.id.add_pick_gno, io.getSkuCargoNo());
        ImageView imageView = helper.getView(R.id.add_pick_gimg);

        // The timestamp signature gives each bind a new cache key, so an earlier cached result for
        // the same image is not matched.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context)
                .load(io.getShowImg())
                .error(R.mipmap.default_pic)
                .apply(options)
                .into(imageView);


        // Builds a label like "[color:red;size:L]". The last ";" is swapped for "]". An empty list
        // gives an empty label.
        try {
            // The spec text must be a JSON array of GoodsAttribute objects. If it cannot be
            // parsed, the trace is printed and the attribute label is not set on this bind.
            List<GoodsAttribute> specJson = JsonTool.OBJECT_MAPPER.readValue(io.getSpecJson(), new TypeReference<List<GoodsAttribute>>() {
            });
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("[");
            for (int i = 0; i < specJson.size(); i++) {
                stringBuffer.append(specJson.get(i).getAttributeName());
                stringBuffer.append(":");
                stringBuffer.append(specJson.get(i).getValue());
                stringBuffer.append(";");
            }
            // With one attribute, "[size:L;" becomes "[size:L]".
            helper.setText(R.id.add_pick_gattr, specJson.isEmpty() ? "" : stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1) + "]");
        } catch (JsonProcessingException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it follows the row's position rather than the item.
        return i;
    }
}
