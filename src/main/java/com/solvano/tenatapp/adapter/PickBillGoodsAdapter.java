/*
 * Shows each goods line of an outbound warehouse bill as an assigned pick item. It loads the
 * item's image with Glide and writes the name, type, count and storage location. It reuses the
 * pick-bill goods layout shared with the merge-item adapter. The assign section is hidden and the
 * badge is fixed to assigned, so every row looks assigned whatever its data holds.
 */
package com.solvano.tenatapp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.OutWarehouseBillFlowIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class PickBillGoodsAdapter extends BaseQuickAdapter<OutWarehouseBillFlowIO, BaseViewHolder> {
    /**
     * Activity passed to GlideApp.with, so image loads follow that activity's lifecycle.
     */
    private Activity context;
    public PickBillGoodsAdapter(List<OutWarehouseBillFlowIO> outWarehouseBillFlowIOS,Activity context) {
        super(R.layout.layout_pick_bill_goods, outWarehouseBillFlowIOS);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, OutWarehouseBillFlowIO item) {
        ImageView goodsImg=holder.getView(R.id.pick_bill_goods_img);
        // Failed loads show the default picture, and corners are rounded with a 20-pixel radius.
        // The signature uses the current time, so the cache key differs on each bind and earlier
        // cached results for the same image are not reused.
        RequestOptions mRequestOptions = new RequestOptions().error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(item.getShowImg()).apply(mRequestOptions).into(goodsImg);
        holder.setText(R.id.pick_bill_goods_name,item.getItemName());
        holder.setText(R.id.pick_bill_goods_attr,"类型："+item.getItemType());
        holder.setText(R.id.pick_bill_goods_num,"分配数量:"+item.getCount());
        // Shows the storage path from warehouse down to box. For example, warehouse A, zone 1,
        // rack 3 and box 7 read A->1->3->7.
        holder.setText(R.id.pick_bill_location,"所属位置："+item.getWarehouseName()+"->"+item.getZoneName()+"->"+item.getRackName()+"->"+item.getBoxName());
        // Hides the assign section of the shared layout, since these rows are shown as already
        // assigned.
        ConstraintLayout llFpBox=holder.getView(R.id.ll_fp_box);
        llFpBox.setVisibility(View.GONE);
        TextView pickfp=holder.getView(R.id.pick_bill_fp_status);
        pickfp.setText("已分配");
        pickfp.setBackgroundResource(R.drawable.green_edit_shape);
        pickfp.setTextColor(Color.parseColor("#52c41a"));
    }
}
