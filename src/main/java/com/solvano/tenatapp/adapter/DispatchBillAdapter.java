/*
 * Binds dispatch bills into list rows through BaseQuickAdapter, which inflates dispatch_bill_item
 * and calls convert for each bill. Each row shows receiver, creation time, a status badge styled
 * by status and labelled through DispatchBillStatusEnums, and the order source from
 * DispatchBillTypeEnums. The goods area depends on how many items the bill has: one item shows its
 * image, name and cargo number inline, several items go to a nested horizontal list backed by
 * DispatchGoodsItemAdapter, and the summed quantity is printed as the total.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.enuminfo.DispatchBillStatusEnums;
import com.solvano.tenatapp.enuminfo.DispatchBillTypeEnums;
import com.solvano.tenatapp.model.DispatchBill;
import com.solvano.tenatapp.model.DispatchBillItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 发货单适配器
 */
public class DispatchBillAdapter extends BaseQuickAdapter<DispatchBill, BaseViewHolder> {

    /**
     * Used for Glide loads and for the nested list's layout manager and adapter.
     */
    private Context context;

    public DispatchBillAdapter(List<DispatchBill> list, Context context) {
        super( R.layout.dispatch_bill_item,list);
        this.context = context;
    }

    /**
     * Status and bill type must exactly match enum constant names, since valueOf throws
     * IllegalArgumentException on any other string.
     */
    @Override
    protected void convert(BaseViewHolder holder, DispatchBill item) {
        // 客户名称
        holder.setText(R.id.client_name,item.getReceiverNameShow());
        // 创建时间
        holder.setText(R.id.dispath_time,"创建时间：" + item.getCreateTime());
        // 发货单状态
        TextView dispath_order_status = holder.getView(R.id.dispath_order_status);
        // un_deliver and obsolete get their own badge styles; every other status, including any
        // delivered state, falls to the green style.
        if(item.getStatus().equals("un_deliver")){
            dispath_order_status.setBackgroundResource(R.drawable.supplier_attr_shape);
            dispath_order_status.setTextColor(Color.parseColor("#f25f5c"));
        }else if(item.getStatus().equals("obsolete")){
            dispath_order_status.setBackgroundResource(R.drawable.gray_bg_shapemin);
            dispath_order_status.setTextColor(Color.parseColor("#ffffff"));
        }else{
            dispath_order_status.setBackgroundResource(R.drawable.green_edit_shape);
            dispath_order_status.setTextColor(Color.parseColor("#52c41a"));
        }

        holder.setText(R.id.dispath_order_status, DispatchBillStatusEnums.valueOf(item.getStatus()).getName());
        // 订单来源
        holder.setText(R.id.order_from,"订单来源：" + DispatchBillTypeEnums.valueOf(item.getBillType()).getName());
        // 商品信息
        LinearLayout dispatchGoodsOne = holder.getView(R.id.dispatch_goodsone);
        LinearLayout dispatchGlist = holder.getView(R.id.dispatch_glist);
        ImageView dispatchGoodsImg = holder.getView(R.id.dispatch_goods_img);
        RecyclerView dispatchAllGoods = holder.getView(R.id.dispatch_all_goods);
        // Accumulates the quantity shown in the summary line; stays 0 when the item list is empty,
        // because neither branch below runs for size 0.
        int totalnum = 0;
        // Without an item list the goods panels are hidden and the total quantity is shown as 0.
        if(item.getDispatchBillItemIOList() == null){
            dispatchGoodsOne.setVisibility(View.GONE);
            dispatchGlist.setVisibility(View.GONE);
            holder.setText(R.id.dispath_goods_num,"合计数量：" + totalnum);
            return;
        }
        // 如果商品只有一件
        if(item.getDispatchBillItemIOList().size() == 1){
            // With one item the total is simply that item's count, and the multi-item panel is
            // hidden.
            totalnum = item.getDispatchBillItemIOList().get(0).getCount();
            dispatchGlist.setVisibility(View.GONE);
            dispatchGoodsOne.setVisibility(View.VISIBLE);

            // 加载商品图片
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.mipmap.default_pic)
                    .transform(new RoundedCorners(20))
                    .signature(new ObjectKey(System.currentTimeMillis()));
            // The ObjectKey built from the current time changes the cache key on every bind, so
            // Glide cannot reuse a cached result and loads the image again; a failed load shows
            // default_pic, and RoundedCorners takes its radius in pixels.
            GlideApp.with(context)
                    .load(item.getDispatchBillItemIOList().get(0).getPreviewUrl())
                    .apply(requestOptions)
                    .into(dispatchGoodsImg);
            // 商品名称
            holder.setText(R.id.tv_dispatchgoods_name,item.getDispatchBillItemIOList().get(0).getGoodsName());
            // 商品货号
            if(StrUtil.isNotEmpty(item.getDispatchBillItemIOList().get(0).getSkuCargoNo())){
                // The SKU-level cargo number is preferred; when it is null or empty the
                // goods-level number is shown.
                holder.setText(R.id.tv_dispatchgoodsNo,item.getDispatchBillItemIOList().get(0).getSkuCargoNo());
            }else{
                holder.setText(R.id.tv_dispatchgoodsNo,item.getDispatchBillItemIOList().get(0).getGoodsCargoNo());
            }
        }
        // 如果商品有多件
        if(item.getDispatchBillItemIOList().size() > 1){
            // With several items the single-item panel is hidden and the goods go into the nested
            // horizontal list.
            dispatchGlist.setVisibility(View.VISIBLE);
            dispatchGoodsOne.setVisibility(View.GONE);
            // 初始化商品适配器
            dispatchAllGoods.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
            DispatchGoodsItemAdapter dispatchGoodsItemAdapter = new DispatchGoodsItemAdapter(item.getDispatchBillItemIOList(),context);
            dispatchAllGoods.setAdapter(dispatchGoodsItemAdapter);
            // 计算所有商品件数
            List<DispatchBillItemIO> dispatchBillItemIOList = item.getDispatchBillItemIOList();
            // Sums every item's count, for example counts 2, 3 and 1 give 6, shown as both "共6件"
            // and the total quantity line.
            for (DispatchBillItemIO dispatchBillItemIO : dispatchBillItemIOList) {
                totalnum = totalnum + dispatchBillItemIO.getCount();
            }
            holder.setText(R.id.dispatch_goods_total_num,"共"+totalnum+"件");
        }
        // 合计数量
        holder.setText(R.id.dispath_goods_num,"合计数量：" + totalnum);
    }

    /**
     * Divides in float and formats with "0.00" in the default locale before parsing back into a
     * Double, for example 250 with digit 100 gives 2.5.
     */
    public Double toFloat(int number, int digit){
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        float x = (float) number/digit;
        return Double.valueOf(decimalFormat.format(x));
    }

}
