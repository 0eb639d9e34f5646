/*
 * Renders each offline sales order as a card. It shows the receiver, order number, creation time,
 * total and remaining amounts and the first waybill if there is one. Badges for audit, payment and
 * order status take their text, background and color from the status codes. The goods area depends
 * on how many order items there are: none hides it, and one shows a single image with its name and
 * cargo number. More than one fills a horizontal nested RecyclerView through
 * OffSaleGoodsItemAdapter and totals the item counts.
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

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.enuminfo.SellOfflineOrderPayStatusEnums;
import com.solvano.tenatapp.enuminfo.SellOfflineOrderStatusEnums;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.glide.GlideApp;
import com.solvano.tenatapp.utils.CustomUtils;

import java.util.List;

public class DistributorOrderAdapter extends BaseQuickAdapter<SellOfflineOrderIO, BaseViewHolder> {

    private Context context;

    private List<SellOfflineOrderIO> sellOfflineOrderIOS;

    public DistributorOrderAdapter(Context context, List<SellOfflineOrderIO> data) {
        super(R.layout.layout_distribution_item, data);
        this.context = context;
        this.sellOfflineOrderIOS = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, SellOfflineOrderIO item) {
        // All views are looked up first; the steps below only set text, color, background or
        // visibility on them.
        TextView diStriName = holder.getView(R.id.distributor_name);
        TextView diStriBut = holder.getView(R.id.distributor_verity_status);
        TextView diStriOrderNumber = holder.getView(R.id.distributor_order_no);
        TextView distributorOrderStatus = holder.getView(R.id.distributor_order_status);
        TextView distributorOrderPrice = holder.getView(R.id.distributor_order_price);
        TextView distributorPayStatus = holder.getView(R.id.distributor_pay_status);
        TextView debtPriceTv = holder.getView(R.id.debt_price);
        TextView distributorWaybillNumber = holder.getView(R.id.distributor_waybill_number);
        TextView distributorCreateTime = holder.getView(R.id.distributor_create_time);
        RecyclerView distributorGoodsRecycle = holder.getView(R.id.distributor_all_goods);
        TextView distributorGoodsNum = holder.getView(R.id.distributor_goods_total_num);
        ImageView distributorGoodsImg = holder.getView(R.id.distributor_goods_img);
        TextView distributorGoodsName = holder.getView(R.id.distributor_goods_name);
        TextView distributorGoodsNo = holder.getView(R.id.distributor_goodsNo);
        LinearLayout distributorGoodsList = holder.getView(R.id.distributor_goods_list);
        LinearLayout distributorGoodsOne = holder.getView(R.id.distributor_goods_one);
        diStriName.setText(item.getReceiverName());

        // Only the codes not_audit and is_audit restyle the badge; any other code leaves it
        // untouched. getVerifyStatus must not be null, since equals is called on it.
        if(item.getVerifyStatus().equals("not_audit")){
            diStriBut.setText("未审核");
            diStriBut.setBackgroundResource(R.drawable.supplier_attr_shape);
            diStriBut.setTextColor(Color.parseColor("#f25f5c"));
        }
        if(item.getVerifyStatus().equals("is_audit")){
            diStriBut.setText("已审核");
            diStriBut.setBackgroundResource(R.drawable.green_edit_shape);
            diStriBut.setTextColor(Color.parseColor("#52c41a"));
        }
        // The creation time is formatted with the formatter held by
        // DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.
        distributorCreateTime.setText("创建时间：" + item.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        diStriOrderNumber.setText(item.getOrderNo());
        // Each amount is cut to an int with intValue before it goes to CustomUtils.toFloat with
        // 100, so any fractional part is dropped first; for example, 1999.6 passes 1999.
        distributorOrderPrice.setText("订单总额：￥"+CustomUtils.toFloat(item.getTotalAmount().intValue(),100));
        debtPriceTv.setText("￥"+CustomUtils.toFloat(item.getRemainPayAmount().intValue(),100));
        // The raw codes are shown first. The pay status is then replaced by its enum name below,
        // but the order status is replaced only when match finds its code.
        distributorOrderStatus.setText(item.getOrderStatus());
        distributorPayStatus.setText(item.getPayStatus());

        // Only the first waybill in the list is shown, as the logistics name followed by the
        // waybill number in brackets; name X and number 123 give 物流单号：X(123).
        if (item.getOrderWaybillIOList() != null && item.getOrderWaybillIOList().size() > 0) {
            distributorWaybillNumber.setVisibility(View.VISIBLE);
            distributorWaybillNumber.setText("物流单号：" + item.getOrderWaybillIOList().get(0).getLogisticsName() + "("+item.getOrderWaybillIOList().get(0).getWaybillNo()+")");
        } else {
            distributorWaybillNumber.setVisibility(View.GONE);
        }
        // Enum valueOf throws IllegalArgumentException when the pay status names no constant of
        // SellOfflineOrderPayStatusEnums.
        distributorPayStatus.setText(SellOfflineOrderPayStatusEnums.valueOf(item.getPayStatus()).getName());
        // all_pay, part_pay and not_pay each set their own background and text color; any other
        // code leaves the badge style as it was.
        switch (item.getPayStatus()) {
            case "all_pay":
                distributorPayStatus.setBackgroundResource(R.drawable.green_edit_shape);
                distributorPayStatus.setTextColor(Color.parseColor("#52c41a"));
                break;
            case "part_pay":
                distributorPayStatus.setBackgroundResource(R.drawable.part_edit_shape);
                distributorPayStatus.setTextColor(Color.parseColor("#ffb966"));
                break;
            case "not_pay":
                distributorPayStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
                distributorPayStatus.setTextColor(Color.parseColor("#f25f5c"));
                break;
        }
        // valueOf runs only when match returns non-null; otherwise the raw order status code set
        // above stays as the text.
        if (SellOfflineOrderStatusEnums.match(item.getOrderStatus()) != null) {
            distributorOrderStatus.setText(SellOfflineOrderStatusEnums.valueOf(item.getOrderStatus()).getSysName());
        }
        // waitDelivery, yetDelivery and signIn reuse the badge styles of not_pay, part_pay and
        // all_pay, in that order.
        switch (item.getOrderStatus()) {
            case "waitDelivery":
                distributorOrderStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
                distributorOrderStatus.setTextColor(Color.parseColor("#f25f5c"));
                break;
            case "yetDelivery":
                distributorOrderStatus.setBackgroundResource(R.drawable.part_edit_shape);
                distributorOrderStatus.setTextColor(Color.parseColor("#ffb966"));
                break;
            case "signIn":
                distributorOrderStatus.setBackgroundResource(R.drawable.green_edit_shape);
                distributorOrderStatus.setTextColor(Color.parseColor("#52c41a"));
                break;
        }
        // A null or empty item list hides both goods sections and returns here.
        if(item.getSellOfflineOrderItemIOList() == null || item.getSellOfflineOrderItemIOList().isEmpty()){
            distributorGoodsList.setVisibility(View.GONE);
            distributorGoodsOne.setVisibility(View.GONE);
            return;
        }
        // With exactly one item, only the single-goods block is shown, filled from item 0.
        if (item.getSellOfflineOrderItemIOList().size() == 1) {
            //单个商品
            distributorGoodsList.setVisibility(View.GONE);
            distributorGoodsOne.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().error(R.mipmap.default_pic);
            RequestOptions transforms = options.transform(new RoundedCorners(20));
            // The timestamp signature gives each bind a new cache key, so the image is never
            // served from an earlier cached result.
            transforms.signature(new ObjectKey(System.currentTimeMillis()));

            GlideApp.with(context).load(item.getSellOfflineOrderItemIOList().get(0).getPreviewUrl()).apply(transforms)
                    .into(distributorGoodsImg);
            distributorGoodsName.setText(item.getSellOfflineOrderItemIOList().get(0).getGoodsName());
            distributorGoodsNo.setText(item.getSellOfflineOrderItemIOList().get(0).getGoodsCargoNo());
        }
        if (item.getSellOfflineOrderItemIOList().size() > 1) {
            distributorGoodsList.setVisibility(View.VISIBLE);
            distributorGoodsOne.setVisibility(View.GONE);
            //多个商品
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            distributorGoodsRecycle.setLayoutManager(linearLayoutManager);
            OffSaleGoodsItemAdapter offSaleGoodsItemAdapter = new OffSaleGoodsItemAdapter(item.getSellOfflineOrderItemIOList(), context);
            distributorGoodsRecycle.setAdapter(offSaleGoodsItemAdapter);
            // The badge shows the sum of the item counts, not the number of lines; counts 2 and 3
            // give 共5件.
            int goodsNum = 0;
            for (SellOfflineOrderItemIO goods : item.getSellOfflineOrderItemIOList()) {
                goodsNum += goods.getCount().intValue();
            }
            distributorGoodsNum.setText("共" + goodsNum + "件");
        }
    }
}
