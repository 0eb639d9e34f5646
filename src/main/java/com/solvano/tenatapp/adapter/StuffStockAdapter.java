/*
 * Shows Stuff stock rows using layout_stock_stuffitem. The base class holds the list from the
 * constructor and calls convert for each item, which loads the rounded image and fills in the
 * name, unit, cargo number and count.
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
import com.solvano.tenatapp.model.Stuff;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class StuffStockAdapter extends BaseQuickAdapter<Stuff, BaseViewHolder> {

    Context context;
    private List<Stuff> stuffList;

    public StuffStockAdapter(List<Stuff> stuffList, Context context) {
        super(R.layout.layout_stock_stuffitem, stuffList);
        this.context = context;
        this.stuffList = stuffList;

    }
    /**
     * Only this field changes. The base class keeps the list given to the constructor, and that
     * list decides which rows are shown.
     */
    public void setStuffList(List<Stuff> stuffList){
        this.stuffList = stuffList;
    }


    @Override
    protected void convert(BaseViewHolder helper, Stuff item) {

        ImageView imageView = helper.getView(R.id.stock_stuff_img);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        // The result is not reassigned. Unlocked RequestOptions change in place, so dontAnimate
        // applies to the load below.
        options.dontAnimate();
        GlideApp.with(context).load(item.getPreviewUrl()).apply(options).into(imageView);
        helper.setText(R.id.stockstuff_name,item.getStuffName());
        helper.setText(R.id.stockstuff_unit,item.getUnit());
        helper.setText(R.id.stuff_huohao, item.getCargoNo());
        // Appending "" makes the count text, so setText does not treat it as a resource id.
        helper.setText(R.id.stockstuff_count,item.getCount()+"");



    }




}
