/*
 * Shows merged pick-bill items in the shared pick-bill goods layout. convert loads the image
 * through Glide, writes the name, type and count, and hides the location line. It fixes the badge
 * to unassigned and wires the assign-box button to the FpBox callback. The screen registers that
 * callback through setFpBox; until then, taps do nothing.
 */
package com.solvano.tenatapp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.PickBillMergeItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class PickBillMergeItemAdapter extends BaseQuickAdapter<PickBillMergeItemIO, BaseViewHolder> {
    private Activity context;
    /**
     * The callback is read at tap time, so one set after binding still receives clicks.
     */
    private PickBillMergeItemAdapter.FpBox fpBox;

    /**
     * Receives the item whose assign-box button was tapped.
     */
    public interface FpBox{
        void feipeiBox(PickBillMergeItemIO pickBillMergeItemIO);
    }

    public void setFpBox(FpBox fpBox) {
        this.fpBox = fpBox;
    }

    public PickBillMergeItemAdapter(List<PickBillMergeItemIO> pickBillMergeItemIOS,Activity context) {
        super(R.layout.layout_pick_bill_goods, pickBillMergeItemIOS);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder holder,PickBillMergeItemIO item) {
        ImageView goodsImg=holder.getView(R.id.pick_bill_goods_img);
        // Same options as the goods adapter: the default picture on error, 20-pixel corners, and a
        // time-based signature that keeps earlier cached results from being reused.
        RequestOptions mRequestOptions = new RequestOptions().error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(item.getShowImg()).apply(mRequestOptions).into(goodsImg);
        holder.setText(R.id.pick_bill_goods_name,item.getItemName());
        holder.setText(R.id.pick_bill_goods_attr,"类型："+item.getItemType());
        holder.setText(R.id.pick_bill_goods_num,"分配数量:"+item.getCount());
        TextView location=holder.getView(R.id.pick_bill_location);
        TextView pickfp=holder.getView(R.id.pick_bill_fp_status);
        // This local name shadows the field, which is why the listener reaches the callback
        // through PickBillMergeItemAdapter.this.
        Button fpBox=holder.getView(R.id.fenpei_box);
        // Location is hidden and the badge is fixed to unassigned for every row, whatever the item
        // holds.
        location.setVisibility(View.GONE);
        pickfp.setText("未分配");
        pickfp.setBackgroundResource(R.drawable.supplier_attr_shape);
        pickfp.setTextColor(Color.parseColor("#f25f5c"));
        // Captures the bound item itself rather than a position, so the callback gets the item
        // this row was bound to.
        fpBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(PickBillMergeItemAdapter.this.fpBox!=null){
                PickBillMergeItemAdapter.this.fpBox.feipeiBox(item);
               }
            }
        });
    }
}
