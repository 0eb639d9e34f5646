/*
 * Binds a RecyclerView of offline sell orders, one layout_offline_orderitem row per order, and
 * passes row taps to an OnClickItemListen set through its setter. Each bind fills the header
 * texts, then the verify status chooses between a short not-audited row and a full row. In the
 * full row, the refund, dispatch, order and pay statuses each set a badge's text, colours and
 * visibility. A single goods item is shown inline with a spec parsed from JSON, while several
 * items go to a nested horizontal OffSaleGoodsItemAdapter with a summed piece count.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.enuminfo.DispatchBillCreateStatusEnums;
import com.solvano.tenatapp.enuminfo.SellOfflineOrderStatusEnums;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class OffLineOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Held by reference and read on every bind and by getItemCount, so it must be non-null.
     */
    private List<SellOfflineOrderIO> sellOfflineOrderIOS;

    private OnClickItemListen onClickItemListen;

    public void setOnClickItemListen(OnClickItemListen onClickItemListen) {
        this.onClickItemListen = onClickItemListen;
    }

    /**
     * Only replaces the reference. No notify call is made here, so rows already on screen keep
     * their bound data until the adapter is notified.
     */
    public void setSellOfflineOrderIOS(List<SellOfflineOrderIO> sellOfflineOrderIOS) {
        this.sellOfflineOrderIOS = sellOfflineOrderIOS;
    }

    public OffLineOrderAdapter(Context context, List<SellOfflineOrderIO> sellOfflineOrderIOS) {
        this.context = context;
        this.sellOfflineOrderIOS = sellOfflineOrderIOS;
    }

    @Override
    public OffLineOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_offline_orderitem, parent, false);
        return new OffLineOrderViewHolder(view);
    }

    /**
     * Ids equal positions, so an id identifies a slot in the list, not a particular order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position is its own view type, so RecyclerView's pool only hands a holder back to the
     * position it was created for. onCreateViewHolder ignores the type and inflates the same
     * layout each time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates OffLineOrderViewHolder.
        OffLineOrderViewHolder holder1 = (OffLineOrderViewHolder) holder;
        holder1.offlineOrdernum.setText(sellOfflineOrderIOS.get(position).getOrderNo());
        // A null or empty customer name falls back to the receiver name.
        if (StrUtil.isEmpty(sellOfflineOrderIOS.get(position).getCustomerName())) {
            holder1.offlineOrdertype.setText(sellOfflineOrderIOS.get(position).getReceiverName());
        } else {
            holder1.offlineOrdertype.setText(sellOfflineOrderIOS.get(position).getCustomerName());
        }

        // Both amounts are truncated to int before toFloat divides them by 100, so a total of
        // 12345 shows as 123.45.
        holder1.offlineShishou.setText("订单总额:￥ "+toFloat(sellOfflineOrderIOS.get(position).getTotalAmount().intValue(), 100));
        holder1.offlineRemain.setText(" ￥" + toFloat(sellOfflineOrderIOS.get(position).getRemainPayAmount().intValue(), 100));
        // Create time must be non-null. It is formatted with the yyyy_MM_dd_HH_mm_ss formatter
        // from DateTimeFormatterEnum.
        holder1.offlineOrdercreatname.setText("创建人/创建时间：" + sellOfflineOrderIOS.get(position).getCreaterName() + "/" + sellOfflineOrderIOS.get(position).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        //审核状态 未审核
        if (sellOfflineOrderIOS.get(position).getVerifyStatus().equals("not_audit")) {
                         // This branch runs when the verify status, which must be non-null, equals
                         // not_audit. The dispatch, order, pay and refund badges and the verifier
                         // line are hidden, leaving this badge as the only status shown.
                         holder1.offlineVerystatus.setText("未审核");
                         holder1.offlineVerystatus.setTextColor(Color.parseColor("#f25f5c"));
                         holder1.offlineVerystatus.setBackgroundResource(R.drawable.supplier_attr_shape);
                         holder1.offlineIsfahuo.setVisibility(View.GONE);
                         holder1.offlinePayStatus.setVisibility(View.GONE);
                         holder1.offlineReturnStatus.setVisibility(View.GONE);
                         holder1.offlineOrderveryname.setVisibility(View.GONE);
                         holder1.offlineDispatchStatus.setVisibility(View.GONE);
            //已审核
        } else {
            // Every other verify status is treated as audited, and in this branch the dispatch
            // badge is always shown.
            holder1.offlineDispatchStatus.setVisibility(View.VISIBLE);
            //判断是否有退款状态
            switch (sellOfflineOrderIOS.get(position).getRefundStatus()) {
                // The refund status decides which badges are visible. It must be non-null, since a
                // switch on a null String throws NullPointerException. A value that matches no
                // case leaves visibility as it was.
                case "noAfterSale":
                    holder1.offlineIsfahuo.setVisibility(View.VISIBLE);
                    holder1.offlinePayStatus.setVisibility(View.VISIBLE);
                    holder1.offlineReturnStatus.setVisibility(View.GONE);
                    holder1.offlineVerystatus.setVisibility(View.VISIBLE);
                    break;
                // The after-sale and refunding codes share the same in-progress badge, and both
                // hide the delivery, pay and verify badges.
                case "afterSaleing":
                case "refunding":
                    holder1.offlineIsfahuo.setVisibility(View.GONE);
                    holder1.offlinePayStatus.setVisibility(View.GONE);
                    holder1.offlineVerystatus.setVisibility(View.GONE);
                    holder1.offlineReturnStatus.setVisibility(View.VISIBLE);
                    holder1.offlineReturnStatus.setText("退款中");
                    holder1.offlineReturnStatus.setBackgroundResource(R.drawable.part_edit_shape);
                    holder1.offlineReturnStatus.setTextColor(Color.parseColor("#ffb966"));
                    break;
                case "refundS":
                    holder1.offlineIsfahuo.setVisibility(View.GONE);
                    holder1.offlinePayStatus.setVisibility(View.GONE);
                    holder1.offlineVerystatus.setVisibility(View.GONE);
                    holder1.offlineReturnStatus.setVisibility(View.VISIBLE);
                    holder1.offlineReturnStatus.setText("退款成功");
                    holder1.offlineReturnStatus.setBackgroundResource(R.drawable.blue_edit_shape);
                    holder1.offlineReturnStatus.setTextColor(Color.parseColor("#48a4cb"));
                    break;
            }
            // The verifier line is shown for every audited order, but its text is only set when a
            // verify time exists. Otherwise it keeps whatever text it had before.
            holder1.offlineOrderveryname.setVisibility(View.VISIBLE);
            if (sellOfflineOrderIOS.get(position).getVerifyTime() != null) {
                holder1.offlineOrderveryname.setText("审核人/时间：" + sellOfflineOrderIOS.get(position).getVerifierName() + "/" + sellOfflineOrderIOS.get(position).getVerifyTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
            }
            holder1.offlineVerystatus.setText("已审核");
            String refundStatus = sellOfflineOrderIOS.get(position).getRefundStatus();
            // Re-shows the delivery badge for any refund status outside the three refund codes,
            // including codes the switch above did not match.
            if (!"afterSaleing".equals(refundStatus) && !"refunding".equals(refundStatus) && !"refundS".equals(refundStatus)) {
                holder1.offlineIsfahuo.setVisibility(View.VISIBLE);
            }
            holder1.offlineVerystatus.setTextColor(Color.parseColor("#ffffff"));
            holder1.offlineVerystatus.setBackgroundResource(R.drawable.shape_gray_d7d7);
            //是否发货 设置对应颜色和文字

            //设置发货状态
            if (DispatchBillCreateStatusEnums.match(sellOfflineOrderIOS.get(position).getDispatchStatus()) != null) {
                // Enum.valueOf throws IllegalArgumentException for a name with no constant, and
                // here it is only reached after match returned non-null for the same string. The
                // switch then colours only the codes all, not and part.
                holder1.offlineDispatchStatus.setText(DispatchBillCreateStatusEnums.valueOf(sellOfflineOrderIOS.get(position).getDispatchStatus()).getName());
                switch (sellOfflineOrderIOS.get(position).getDispatchStatus()) {
                    case "all":
                        holder1.offlineDispatchStatus.setTextColor(Color.parseColor("#52c41a"));
                        holder1.offlineDispatchStatus.setBackgroundResource(R.drawable.green_edit_shape);
                        break;
                    case "not":
                        holder1.offlineDispatchStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
                        holder1.offlineDispatchStatus.setTextColor(Color.parseColor("#f25f5c"));
                        break;
                    case "part":
                        holder1.offlineDispatchStatus.setTextColor(Color.parseColor("#ffb966"));
                        holder1.offlineDispatchStatus.setBackgroundResource(R.drawable.part_edit_shape);
                        break;
                }
            }

            //设置订单发货状态
            if (SellOfflineOrderStatusEnums.match(sellOfflineOrderIOS.get(position).getOrderStatus()) != null) {
                // Uses the same guard as the dispatch badge, with the label taken from getSysName.
                // The colours come from yetDelivery, waitDelivery, partDelivery and signIn, where
                // waitDelivery and partDelivery share one style.
                holder1.offlineIsfahuo.setText(SellOfflineOrderStatusEnums.valueOf(sellOfflineOrderIOS.get(position).getOrderStatus()).getSysName());
                switch (sellOfflineOrderIOS.get(position).getOrderStatus()) {
                    case "yetDelivery":
                        holder1.offlineIsfahuo.setTextColor(Color.parseColor("#ffffff"));
                        holder1.offlineIsfahuo.setBackgroundResource(R.drawable.shape_gray_d7d7);
                        break;
                    case "waitDelivery":
                    case "partDelivery":
                        holder1.offlineIsfahuo.setTextColor(Color.parseColor("#ffb966"));
                        holder1.offlineIsfahuo.setBackgroundResource(R.drawable.part_edit_shape);
                        break;
                    case "signIn":
                        holder1.offlineIsfahuo.setTextColor(Color.parseColor("#52c41a"));
                        holder1.offlineIsfahuo.setBackgroundResource(R.drawable.green_edit_shape);
                        break;
                }
            }

            //设置支付状态
            switch (sellOfflineOrderIOS.get(position).getPayStatus()) {
                // The pay status must be non-null for this switch. Codes other than all_pay,
                // part_pay and not_pay leave the pay badge unchanged.
                case "all_pay":
                    holder1.offlinePayStatus.setBackgroundResource(R.drawable.green_edit_shape);
                    holder1.offlinePayStatus.setTextColor(Color.parseColor("#52c41a"));
                    holder1.offlinePayStatus.setText("已结清");
                    break;
                case "part_pay":
                    holder1.offlinePayStatus.setBackgroundResource(R.drawable.part_edit_shape);
                    holder1.offlinePayStatus.setTextColor(Color.parseColor("#ffb966"));
                    holder1.offlinePayStatus.setText("部分收款");
                    break;
                case "not_pay":
                    holder1.offlinePayStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
                    holder1.offlinePayStatus.setTextColor(Color.parseColor("#f25f5c"));
                    holder1.offlinePayStatus.setText("待收款审核");
                    break;
            }
        }
        //商品信息
        if (sellOfflineOrderIOS.get(position).getSellOfflineOrderItemIOList() == null) {
            // A null item list ends the bind here, before the click listener below is set.
            return ;
        }
        // Exactly one item is shown inline. An empty list matches neither this branch nor the
        // multi-item branch, so both goods sections keep their previous visibility.
        if (sellOfflineOrderIOS.get(position).getSellOfflineOrderItemIOList().size() == 1) {
            holder1.offsaleGoodslist.setVisibility(View.GONE);
            holder1.offsaleGoodsone.setVisibility(View.VISIBLE);
            // Disk caching is off and the signature is the current time, so Glide builds a new
            // cache key on every bind and loads the preview URL again. A failed load shows
            // default_pic.
            RequestOptions options = new RequestOptions().error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new RoundedCorners(20))
                    .signature(new ObjectKey(System.currentTimeMillis()));
            GlideApp.with(context).load(sellOfflineOrderIOS.get(position).getSellOfflineOrderItemIOList().get(0).getPreviewUrl()).apply(options).into(holder1.offsaleGoodsImg);
            holder1.tvOffsalegoodsName.setText(sellOfflineOrderIOS.get(position).getSellOfflineOrderItemIOList().get(0).getGoodsName());
            holder1.tvOffsalegoodsNo.setText("sku货号：" + sellOfflineOrderIOS.get(position).getSellOfflineOrderItemIOList().get(0).getSkuCargoNo());
            //显示规格
            try {
                // The spec JSON is read as a list of GoodsAttribute, and only each attribute's
                // value is kept.
                List<GoodsAttribute> goodsAttributes = JsonTool.OBJECT_MAPPER.readValue(sellOfflineOrderIOS.get(position).getSellOfflineOrderItemIOList().get(0).getSpecJson(), new TypeReference<List<GoodsAttribute>>() {
                });
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < goodsAttributes.size(); i++) {
                    stringBuffer.append(goodsAttributes.get(i).getValue());
                    stringBuffer.append("|");
                }
                // Each value is followed by "|" and the last separator is cut off. Values "Red"
                // and "XL" build "Red|XL|", which is shown as "规格：Red|XL". An empty list leaves
                // the buffer empty and shows "规格：" alone.
                holder1.tvOffsalegoodsattr.setText("规格：" + (stringBuffer.length() > 0 ? stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1) : ""));

            } catch (JsonProcessingException e) {
                // A spec that fails to parse prints the stack trace and shows no spec values.
                e.printStackTrace();
                holder1.tvOffsalegoodsattr.setText("规格：");
            }

        }
        if (sellOfflineOrderIOS.get(position).getSellOfflineOrderItemIOList().size() > 1) {
            holder1.offsaleGoodslist.setVisibility(View.VISIBLE);
            holder1.offsaleGoodsone.setVisibility(View.GONE);
            // Each bind creates a new horizontal layout manager and a new OffSaleGoodsItemAdapter
            // over the order's item list, replacing whatever the nested list showed before.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder1.offsaleAllGoods.setLayoutManager(linearLayoutManager);
            OffSaleGoodsItemAdapter offSaleGoodsItemAdapter = new OffSaleGoodsItemAdapter(sellOfflineOrderIOS.get(position).getSellOfflineOrderItemIOList(), context);
            holder1.offsaleAllGoods.setAdapter(offSaleGoodsItemAdapter);
            // Counts are summed after intValue truncation, and each count must be non-null. Items
            // with counts 2 and 3 show "共5件".
            int allcount = 0;
            for (SellOfflineOrderItemIO sellOfflineOrderItemIO : sellOfflineOrderIOS.get(position).getSellOfflineOrderItemIOList()) {
                allcount += sellOfflineOrderItemIO.getCount().intValue();
            }
            holder1.offsaleGoodsTotalNum.setText("共" + allcount + "件");
        }
        // The lambda captures the position passed to this bind and hands it to the listener. Taps
        // do nothing while no listener is set.
        holder1.itemView.setOnClickListener(v -> {
            if (onClickItemListen != null) {
                onClickItemListen.clickItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return sellOfflineOrderIOS.size();
    }

    /**
     * Divides num by mod in float, formats the result to two decimals and parses it back to a
     * Double. Locale.ROOT keeps the separator as "." so Double.valueOf can parse the text whatever
     * the device locale. DecimalFormat's default HALF_EVEN rounding applies at the third decimal.
     * For example, 1200 and 100 format as "12.00", which is returned as 12.0.
     */
    public Double toFloat(int num, int mod) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(decimalFormat.format((float) num / mod));
    }

    /**
     * Caches the views found in layout_offline_orderitem so that each bind reuses the same
     * references.
     */
    public class OffLineOrderViewHolder extends RecyclerView.ViewHolder {
        TextView offlineOrdertype;
        TextView offlineVerystatus;
        TextView offlineOrdernum;
        TextView offlineIsfahuo;
        TextView offlinePayStatus;
        TextView offlineShishou;
        TextView offlineOrdercreatname;
        TextView offlineReturnStatus;
        TextView offlineOrderverytime;
        TextView offlineOrderveryname;
        LinearLayout offsaleGoodslist;
        RecyclerView offsaleAllGoods;
        TextView offsaleGoodsTotalNum;
        LinearLayout offsaleGoodsone;
        ImageView offsaleGoodsImg;
        TextView tvOffsalegoodsNo;
        TextView tvOffsalegoodsName;
        TextView tvOffsalegoodsattr;
        TextView offlineRemain;
        TextView offlineDispatchStatus;

        public OffLineOrderViewHolder(View view) {
            super(view);
            offlineOrdertype = view.findViewById(R.id.offline_ordertype);
            offlineVerystatus = view.findViewById(R.id.offline_verystatus);
            offlineOrdernum = view.findViewById(R.id.offline_ordernum);
            offlineIsfahuo = view.findViewById(R.id.offline_isfahuo);
            offlinePayStatus = view.findViewById(R.id.offline_pay_status);
            offlineShishou = view.findViewById(R.id.offline_shishou);
            offlineOrdercreatname = view.findViewById(R.id.offline_ordercreatname);
            offlineReturnStatus = view.findViewById(R.id.offline_return_status);
            offlineOrderveryname = view.findViewById(R.id.offline_orderveryname);
            offsaleGoodslist = view.findViewById(R.id.offsale_goodslist);
            offsaleAllGoods = view.findViewById(R.id.offsale_all_goods);
            offsaleGoodsTotalNum = view.findViewById(R.id.offsale_goods_total_num);
            offsaleGoodsone = view.findViewById(R.id.offsale_goodsone);
            offsaleGoodsImg = view.findViewById(R.id.offsale_goods_img);
            tvOffsalegoodsNo = view.findViewById(R.id.tv_offsalegoodsNo);
            tvOffsalegoodsName = view.findViewById(R.id.tv_offsalegoods_name);
            tvOffsalegoodsattr = view.findViewById(R.id.tv_offsalegoodsattr);
            offlineRemain = view.findViewById(R.id.offline_remain);
            offlineDispatchStatus=view.findViewById(R.id.offline_dispatch_status);
        }
    }

    /**
     * Callback for row taps. It receives the adapter position captured when the row was bound.
     */
    public interface OnClickItemListen {
        void clickItem(int position);
    }
}
