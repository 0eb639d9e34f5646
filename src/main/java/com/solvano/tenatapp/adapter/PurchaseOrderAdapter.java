/*
 * Shows purchase orders as RecyclerView rows, each with supplier, item type, creator and creation
 * time, order number, total and paid amounts in yuan, and badges for audit, return, stock-in and
 * payment state. PurchaseViewHolder looks up a row's views once when onCreateViewHolder inflates
 * it, and onBindViewHolder then fills those views from the order at the given position. A row with
 * one item shows that item's image, name and cargo number. A row with several items shows a
 * horizontal nested list and the summed count. Taps go to the listener from setOnClickItemListen.
 * setPurchaseOrderIOS swaps the list without notifying the adapter, so the caller has to notify it
 * before rows change.
 */
package com.solvano.tenatapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.enuminfo.PurchaseOrderStatusEnums;
import com.solvano.tenatapp.model.PurchaseOrderIO;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Row adapter over a list it holds by reference and does not copy, so getItemCount and every bind
 * read the caller's current list.
 */
public class PurchaseOrderAdapter extends RecyclerView.Adapter<PurchaseOrderAdapter.PurchaseViewHolder> {
    private List<PurchaseOrderIO> purchaseOrderIOS;
    private Context context;
    /**
     * Null until setOnClickItemListen is called. The click handler checks for null, so taps before
     * that do nothing.
     */
    private OnClickItemListen onClickItemListen;

    public void setOnClickItemListen(OnClickItemListen onClickItemListen) {
        this.onClickItemListen = onClickItemListen;
    }

    public void setPurchaseOrderIOS(List<PurchaseOrderIO> purchaseOrderIOS) {
        this.purchaseOrderIOS = purchaseOrderIOS;
    }

    public PurchaseOrderAdapter(List<PurchaseOrderIO> purchaseOrderIOS, Context context) {
        this.purchaseOrderIOS = purchaseOrderIOS;
        this.context = context;
    }

    @NonNull
    @Override
    public PurchaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the row's layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_purchase_item, parent, false);
        return new PurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.purchaseCompany.setText(purchaseOrderIOS.get(position).getSupplierName());
        // Item type "goods" shows 商品 and "stuff" shows 物资. Any other value sets no text, so the
        // view keeps what it showed before.
        if (purchaseOrderIOS.get(position).getItemType().equals("goods")){
            holder.purchaseGoodstype.setText("商品");
        }
        if (purchaseOrderIOS.get(position).getItemType().equals("stuff")){
            holder.purchaseGoodstype.setText("物资");
        }


        // Creation time is formatted with the pattern held by
        // DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss and joined to the creator name with "/".
        String time = purchaseOrderIOS.get(position).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter());

        holder.purchasePerson.setText(purchaseOrderIOS.get(position).getCreaterName() + "/" + time);
        holder.purchaseOrder.setText(purchaseOrderIOS.get(position).getOrderNo());
        // Amounts are in fen and toFloat divides by 100. The Double is then turned into text by
        // string concatenation, so 12345 shows "￥123.45" but 12300 shows "￥123.0", not "123.00".
        holder.purchaseprice.setText("￥" + toFloat(purchaseOrderIOS.get(position).getTotalAmount(), 100));
        holder.purchasePayprice.setText("￥" + toFloat(purchaseOrderIOS.get(position).getPayAmount(), 100));


        // The listener keeps the position from bind time but reads the list only at tap time, so
        // it passes whatever order then sits at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListen != null) {
                    onClickItemListen.onClickItem(position, purchaseOrderIOS.get(position));
                }
            }
        });

        // For "not_audit", a red 未审核 badge is shown and the stock-in badge, the pay badge and the
        // verifier row are hidden.
        if (purchaseOrderIOS.get(position).getVerifyStatus().equals("not_audit")) {
            holder.purShenhestatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            holder.purShenhestatus.setText("未审核");
            holder.purShenhestatus.setTextColor(Color.parseColor("#f25f5c"));
            holder.purchaseInput.setVisibility(View.GONE);
            holder.purPaystatus.setVisibility(View.GONE);
            holder.llPurVerity.setVisibility(View.GONE);
        }
        // For "is_audit", a gray 已审核 badge is set, all three areas are shown, and the verifier
        // name and verify time are filled in before the order status may override the badge.
        if (purchaseOrderIOS.get(position).getVerifyStatus().equals("is_audit")) {
            holder.purShenhestatus.setBackgroundResource(R.drawable.shape_gray_d7d7);
            holder.purShenhestatus.setTextColor(Color.parseColor("#ffffff"));
            holder.purShenhestatus.setText("已审核");
            holder.purchaseInput.setVisibility(View.VISIBLE);
            holder.purPaystatus.setVisibility(View.VISIBLE);
            holder.llPurVerity.setVisibility(View.VISIBLE);
            String time2 = purchaseOrderIOS.get(position).getVerifyTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter());
            holder.purchaseDotime.setText(purchaseOrderIOS.get(position).getVerifierName() + "/" + time2);
            // Order-status badges are applied only when PurchaseOrderStatusEnums.match gives a
            // non-null result for the order status.
            if (PurchaseOrderStatusEnums.match(purchaseOrderIOS.get(position).getOrderStatus()) != null) {
                // A returned order replaces the audit badge with a blue 已退货 and hides the stock-in
                // and pay badges. The verifier row stays visible.
                if (PurchaseOrderStatusEnums.is_returns.getValue().equals(purchaseOrderIOS.get(position).getOrderStatus())) {
                    holder.purShenhestatus.setBackgroundResource(R.drawable.blue_edit_shape);
                    holder.purShenhestatus.setTextColor(Color.parseColor("#48a4cb"));
                    holder.purShenhestatus.setText("已退货");

                    holder.purchaseInput.setVisibility(View.GONE);
                    holder.purPaystatus.setVisibility(View.GONE);
                }
                // A return waiting for review gets the same blue styling, reads 退货待审核, and also
                // hides the stock-in and pay badges.
                if (PurchaseOrderStatusEnums.audit_return.getValue().equals(purchaseOrderIOS.get(position).getOrderStatus())) {
                    holder.purShenhestatus.setBackgroundResource(R.drawable.blue_edit_shape);
                    holder.purShenhestatus.setTextColor(Color.parseColor("#48a4cb"));
                    holder.purShenhestatus.setText("退货待审核");
                    holder.purchaseInput.setVisibility(View.GONE);
                    holder.purPaystatus.setVisibility(View.GONE);
                }


                Log.i("------input_status", purchaseOrderIOS.get(position).getInputStatus());

                // Only an order that is not returned gets stock-in and pay badges: gray for
                // all_input and is_pay, red for not_input and not_pay, and orange for part_input
                // and part_pay. An unlisted value leaves that badge's earlier text and colors.
                if (PurchaseOrderStatusEnums.not_returns.getValue().equals(purchaseOrderIOS.get(position).getOrderStatus())) {
                    if (purchaseOrderIOS.get(position).getInputStatus().equals("all_input")) {
                        holder.purchaseInput.setBackgroundResource(R.drawable.shape_gray_d7d7);
                        holder.purchaseInput.setTextColor(Color.parseColor("#ffffff"));
                        holder.purchaseInput.setText("已生成入库单");
                    }
                    if (purchaseOrderIOS.get(position).getInputStatus().equals("not_input")) {
                        holder.purchaseInput.setBackgroundResource(R.drawable.supplier_attr_shape);
                        holder.purchaseInput.setTextColor(Color.parseColor("#f25f5c"));
                        holder.purchaseInput.setText("未生成入库单");
                    }
                    if (purchaseOrderIOS.get(position).getInputStatus().equals("part_input")) {
                        holder.purchaseInput.setBackgroundResource(R.drawable.part_edit_shape);
                        holder.purchaseInput.setTextColor(Color.parseColor("#ffb966"));
                        holder.purchaseInput.setText("部分生成入库单");
                    }
                    if (purchaseOrderIOS.get(position).getPayStatus().equals("is_pay")) {
                        holder.purPaystatus.setBackgroundResource(R.drawable.shape_gray_d7d7);
                        holder.purPaystatus.setTextColor(Color.parseColor("#ffffff"));
                        holder.purPaystatus.setText("已付款");

                    }
                    if (purchaseOrderIOS.get(position).getPayStatus().equals("not_pay")) {
                        holder.purPaystatus.setBackgroundResource(R.drawable.supplier_attr_shape);
                        holder.purPaystatus.setTextColor(Color.parseColor("#f25f5c"));
                        holder.purPaystatus.setText("未付款");
                    }
                    if (purchaseOrderIOS.get(position).getPayStatus().equals("part_pay")) {
                        holder.purPaystatus.setBackgroundResource(R.drawable.part_edit_shape);
                        holder.purPaystatus.setTextColor(Color.parseColor("#ffb966"));
                        holder.purPaystatus.setText("部分付款");
                    }
                }


            }

        }
        // With no item list the bind stops here, so the item area keeps whatever visibility and
        // content an earlier bind gave it.
        if (purchaseOrderIOS.get(position).getPurchaseOrderItemIOList() == null) {
            return;
        }
        // Exactly one item shows the single-item block with its image, name and cargo number, and
        // hides the list block.
        if (purchaseOrderIOS.get(position).getPurchaseOrderItemIOList().size() == 1) {
            holder.purGoodslist.setVisibility(View.GONE);
            holder.purGoodsone.setVisibility(View.VISIBLE);
            // The signature is the current time, so each bind uses a new Glide cache key and the
            // image is loaded again rather than taken from the cache. A failed load shows
            // default_pic, and corners are rounded by 20 px.
            RequestOptions options1 = new RequestOptions().error(R.mipmap.default_pic).transform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
            GlideApp.with(context).load(purchaseOrderIOS.get(position).getPurchaseOrderItemIOList().get(0).getShowImg()).apply(options1).into(holder.purGoodsImg);
            holder.tvGoodsName.setText(purchaseOrderIOS.get(position).getPurchaseOrderItemIOList().get(0).getItemName());
            holder.tvGoodsNo.setText(purchaseOrderIOS.get(position).getPurchaseOrderItemIOList().get(0).getSkuCargoNo());
        }

        // With two or more items, a fresh horizontal layout manager and a PurchaseGoodsItemAdapter
        // are set on each bind. An empty list matches neither branch and keeps the earlier
        // visibility.
        if (purchaseOrderIOS.get(position).getPurchaseOrderItemIOList().size() > 1) {
            holder.purGoodslist.setVisibility(View.VISIBLE);
            holder.purGoodsone.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            holder.puchaseAllGoods.setLayoutManager(layoutManager);
            PurchaseGoodsItemAdapter purchaseGoodsItemAdapter = new PurchaseGoodsItemAdapter(purchaseOrderIOS.get(position).getPurchaseOrderItemIOList(), context);
            holder.puchaseAllGoods.setAdapter(purchaseGoodsItemAdapter);
            // Counts are summed across all items. For example, items with counts 2 and 3 show
            // "共5件".
            int count = 0;
            for (PurchaseOrderItemIO purchaseOrderItemIO : purchaseOrderIOS.get(position).getPurchaseOrderItemIOList()) {
                count = count + purchaseOrderItemIO.getCount();
            }
            holder.goodsTotalNum.setText("共" + count + "件");

        }
    }

    @Override
    public int getItemCount() {
        return purchaseOrderIOS.size();
    }

    /**
     * 分转元
     * @param amount
     * @param unit
     * @return
     */
    public Double toFloat(int amount, int unit) {
        // Divides as double, rounds to two decimals through text, then parses back. For example,
        // 12345 / 100 gives "123.45" and then 123.45. Every int amount is exact as double.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String decimalFormatData = decimalFormat.format((double) amount / unit);
        return Double.valueOf(decimalFormatData);
    }

    /**
     * Receives the tapped row's position and the order read from the list at that position when
     * the tap happens.
     */
    public interface OnClickItemListen {
        void onClickItem(int position, PurchaseOrderIO purchaseOrderIO);
    }

    /**
     * Holds the row's view references, found once per inflated row and reused on every bind.
     */
    public class PurchaseViewHolder extends RecyclerView.ViewHolder {
        //供应商信息
        private TextView purchaseCompany, purShenhestatus, purchaseOrder, purchaseInput, purchaseGoodstype, purPaystatus;
        //全部商品图片
        private LinearLayout purGoodslist;
        private RecyclerView puchaseAllGoods;
        private TextView goodsTotalNum;
        //单个商品
        private LinearLayout purGoodsone;
        private ImageView purGoodsImg;
        private TextView tvGoodsNo, tvGoodsName, purchaseprice, purchasePayprice, purchasePerson, purchaseDotime;
        /**
         * Row holding the verifier name and time, which is shown or hidden by the audit status.
         */
        private LinearLayout llPurVerity;

        public PurchaseViewHolder(@NonNull View itemView) {
            super(itemView);
            purchaseCompany = itemView.findViewById(R.id.purchase_company);
            purShenhestatus = itemView.findViewById(R.id.pur_shenhestatus);
            purchaseOrder = itemView.findViewById(R.id.purchase_order);
            purchaseInput = itemView.findViewById(R.id.purchase_input);

            purchaseGoodstype = itemView.findViewById(R.id.purchase_goodstype);
            purPaystatus = itemView.findViewById(R.id.pur_paystatus);

            purGoodslist = itemView.findViewById(R.id.pur_goodslist);
            puchaseAllGoods = itemView.findViewById(R.id.puchase_all_goods);
            goodsTotalNum = itemView.findViewById(R.id.goods_total_num);

            purGoodsone = itemView.findViewById(R.id.pur_goodsone);
            purGoodsImg = itemView.findViewById(R.id.pur_goods_img);
            tvGoodsNo = itemView.findViewById(R.id.tv_goodsNo);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);

            purchaseprice = itemView.findViewById(R.id.purchaseprice);
            purchasePayprice = itemView.findViewById(R.id.purchase_payprice);

            purchasePerson = itemView.findViewById(R.id.purchase_person);
            purchaseDotime = itemView.findViewById(R.id.purchase_dotime);
            llPurVerity = itemView.findViewById(R.id.ll_pur_verity);
        }
    }
}
