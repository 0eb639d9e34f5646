/*
 * Binds a list of online sales orders into cards in a RecyclerView, reading the order at the bound
 * position on every call. The code first fills the receiver, order number, total and shop/platform
 * text. It then picks the status badges from the verify status. Unaudited orders show only a red
 * badge. Audited orders show the platform order status, dispatch state, verifier and, when a
 * refund status is present, a refund badge that hides the others. The goods area shows either one
 * item with its image or a horizontal nested list with the summed quantity. Card taps go to the
 * ClickItemListen given to setClickItemListen.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.enuminfo.AlibabaOrderStatusEnums;
import com.solvano.tenatapp.enuminfo.KuaiShouOrderStatusEnums;
import com.solvano.tenatapp.enuminfo.KuaiShouRefundStatusEnums;
import com.solvano.tenatapp.enuminfo.PddOrderStatusEnums;
import com.solvano.tenatapp.enuminfo.SellOfflineOrderRefundStatusEnums;
import com.solvano.tenatapp.model.SellOrderIO;
import com.solvano.tenatapp.model.SellOrderItemIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class OnLineSaleOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads and for the nested layout manager and adapter built while binding;
     * inflation uses the parent's context instead.
     */
    private Context context;
    /**
     * Backing list, held by reference and read by index in every bind and in getItemCount.
     */
    private List<SellOrderIO>  sellOrderIOS;
    /**
     * Optional tap callback; while it is null, taps on a card do nothing.
     */
    private ClickItemListen clickItemListen;

    public void setClickItemListen(ClickItemListen clickItemListen) {
        this.clickItemListen = clickItemListen;
    }

    /**
     * Only swaps the list reference and calls no notify method, so callers must notify the adapter
     * themselves after replacing the list.
     */
    public void setSellOrderIOS(List<SellOrderIO> sellOrderIOS) {
        this.sellOrderIOS = sellOrderIOS;
    }

    public OnLineSaleOrderAdapter(Context context,List<SellOrderIO>  sellOrderIOS){
        this.context=context;
        this.sellOrderIOS=sellOrderIOS;
    }

    /**
     * Passes the parent with attachToRoot false so the card gets RecyclerView layout params while
     * RecyclerView attaches it itself; viewType is ignored, so every type inflates the same
     * layout.
     */
    @Override
    public OnLineSaleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // 布局填充
        View view = inflater.inflate(R.layout.layout_online_orderitem, viewGroup, false);
        return new OnLineSaleViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns OnLineSaleViewHolder.
        OnLineSaleViewHolder _hold = (OnLineSaleViewHolder) holder;
        _hold.onlineClientname.setText(sellOrderIOS.get(position).getReceiverNameShow());
        _hold.onlineOrdernum.setText(sellOrderIOS.get(position).getOutOrderNo());
        // Unaudited orders show just the red verify badge; the platform status, dispatch, refund
        // and verifier views are all hidden.
        if(sellOrderIOS.get(position).getVerifyStatus().equals("not_audit")){
            _hold.onlineVerstatus.setVisibility(View.VISIBLE);
            _hold.onlineVerstatus.setText("未审核");
            _hold.onlineVerstatus.setTextColor(Color.parseColor("#f25f5c"));
            _hold.onlineVerstatus.setBackgroundResource(R.drawable.supplier_attr_shape);

            _hold.onlineFhstatus.setVisibility(View.GONE);
            _hold.onlineIsfahuo.setVisibility(View.GONE);
            _hold.onlineReturnstatus.setVisibility(View.GONE);
            _hold.onlineOrderveryname.setVisibility(View.GONE);

        }
        // For audited orders the refund badge is hidden first; only the refund checks at the end
        // of this branch can show it again, and they run last so they can hide the badges set
        // before them.
        if (sellOrderIOS.get(position).getVerifyStatus().equals("is_audit")){
            _hold.onlineVerstatus.setVisibility(View.VISIBLE);
            _hold.onlineReturnstatus.setVisibility(View.GONE);
            _hold.onlineFhstatus.setVisibility(View.VISIBLE);
            _hold.onlineIsfahuo.setVisibility(View.VISIBLE);
            _hold.onlineVerstatus.setText("已审核");
            _hold.onlineVerstatus.setTextColor(Color.parseColor("#ffffff"));
            _hold.onlineVerstatus.setBackgroundResource(R.drawable.shape_gray_d7d7);

            // The verifier line appears only with a non-empty name and reads name, "/", then the
            // verify time formatted by DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.
            if (StrUtil.isNotEmpty(sellOrderIOS.get(position).getVerifierName()))
            {
                _hold.onlineOrderveryname.setVisibility(View.VISIBLE);
                _hold.onlineOrderveryname.setText("审核人/时间:".concat(sellOrderIOS.get(position).getVerifierName())
                        .concat("/").concat(sellOrderIOS.get(position).getVerifyTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter())));

            }
            else {
                _hold.onlineOrderveryname.setVisibility(View.GONE);
            }
            // Platform codes are matched exactly against "alibaba", "pdd" and "kuaishou". When
            // match returns null, or the platform is none of these, the status badge keeps
            // whatever text and colours it had before. Kuaishou uses getName where the other two
            // use getSysName.
            if (StrUtil.equals(sellOrderIOS.get(position).getFromPlatform(), "alibaba")){
                if (AlibabaOrderStatusEnums.match(sellOrderIOS.get(position).getOrderStatus()) !=null){
                    _hold.onlineFhstatus.setBackgroundResource(R.drawable.part_edit_shape);
                    _hold.onlineFhstatus.setTextColor(Color.parseColor("#ffb966"));
                    _hold.onlineFhstatus.setText(AlibabaOrderStatusEnums.match(sellOrderIOS.get(position).getOrderStatus()).getSysName());
                }
            }
            if (StrUtil.equals(sellOrderIOS.get(position).getFromPlatform(), "pdd")){
                if (PddOrderStatusEnums.match(sellOrderIOS.get(position).getOrderStatus()) !=null){
                    _hold.onlineFhstatus.setBackgroundResource(R.drawable.part_edit_shape);
                    _hold.onlineFhstatus.setTextColor(Color.parseColor("#ffb966"));
                    _hold.onlineFhstatus.setText(PddOrderStatusEnums.match(sellOrderIOS.get(position).getOrderStatus()).getSysName());
                }
            }
            if (StrUtil.equals(sellOrderIOS.get(position).getFromPlatform(), "kuaishou")){
                if (KuaiShouOrderStatusEnums.match(sellOrderIOS.get(position).getOrderStatus()) !=null){
                    _hold.onlineFhstatus.setBackgroundResource(R.drawable.part_edit_shape);
                    _hold.onlineFhstatus.setTextColor(Color.parseColor("#ffb966"));
                    _hold.onlineFhstatus.setText(KuaiShouOrderStatusEnums.match(sellOrderIOS.get(position).getOrderStatus()).getName());
                }
            }
            // Only dispatched values 0 and 1 set the dispatch badge (red "not generated" or grey
            // "generated"); any other value leaves it unchanged.
            if (sellOrderIOS.get(position).getDispatched()==0){
                _hold.onlineIsfahuo.setText("未生成发货单");
                _hold.onlineIsfahuo.setTextColor(Color.parseColor("#f25f5c"));
                _hold.onlineIsfahuo.setBackgroundResource(R.drawable.supplier_attr_shape);
            }
            if (sellOrderIOS.get(position).getDispatched()==1){
                _hold.onlineIsfahuo.setText("已生成发货单");
                _hold.onlineIsfahuo.setTextColor(Color.parseColor("#ffffff"));
                _hold.onlineIsfahuo.setBackgroundResource(R.drawable.shape_gray_d7d7);
            }




            // Refund handling runs only for audited orders with a non-empty refund status.
            if (StrUtil.isNotEmpty(sellOrderIOS.get(position).getRefundStatus())){
                // For Kuaishou rows, "not_apply" hides the refund badge; any other value shows a
                // blue badge named by KuaiShouRefundStatusEnums.valueOf and hides the three other
                // badges. These rows then continue into the switch below.
                if (StrUtil.equals(sellOrderIOS.get(position).getFromPlatform(), "kuaishou")){
                    if (StrUtil.equals(sellOrderIOS.get(position).getRefundStatus(), "not_apply")){
                        _hold.onlineReturnstatus.setVisibility(View.GONE);

                    }else {
                        _hold.onlineReturnstatus.setVisibility(View.VISIBLE);
                        _hold.onlineFhstatus.setVisibility(View.GONE);
                        _hold.onlineIsfahuo.setVisibility(View.GONE);
                        _hold.onlineVerstatus.setVisibility(View.GONE);
                        _hold.onlineReturnstatus.setBackgroundResource(R.drawable.blue_edit_shape);
                        _hold.onlineReturnstatus.setTextColor(Color.parseColor("#48a4cb"));
                        _hold.onlineReturnstatus.setText(KuaiShouRefundStatusEnums.valueOf(sellOrderIOS.get(position).getRefundStatus()).getName());
                    }
                }

                // A string switch is case-sensitive, so "refunds" and "refundS" are separate
                // labels that share the blue style. The in-progress statuses listed first get the
                // orange style, and any unlisted value hides the refund badge.
                switch (sellOrderIOS.get(position).getRefundStatus()){
                    case "waitmodify":
                    case "waitagree":
                    case "waitsend":
                    case "waitreceive":
                    case "refundclose":
                    case "refunding":
                    case "exception":
                    case "afterSaleing":
                        _hold.onlineReturnstatus.setVisibility(View.VISIBLE);
                        _hold.onlineFhstatus.setVisibility(View.GONE);
                        _hold.onlineIsfahuo.setVisibility(View.GONE);
                        _hold.onlineVerstatus.setVisibility(View.GONE);
                        _hold.onlineReturnstatus.setBackgroundResource(R.drawable.part_edit_shape);
                        _hold.onlineReturnstatus.setTextColor(Color.parseColor("#ffb966"));
                        _hold.onlineReturnstatus.setText(SellOfflineOrderRefundStatusEnums.valueOf(sellOrderIOS.get(position).getRefundStatus()).getSysName());
                        break;
                    case "refunds":
                    case "refundS":
                        _hold.onlineReturnstatus.setVisibility(View.VISIBLE);
                        _hold.onlineFhstatus.setVisibility(View.GONE);
                        _hold.onlineIsfahuo.setVisibility(View.GONE);
                        _hold.onlineVerstatus.setVisibility(View.GONE);
                        _hold.onlineReturnstatus.setBackgroundResource(R.drawable.blue_edit_shape);
                        _hold.onlineReturnstatus.setTextColor(Color.parseColor("#48a4cb"));
                        _hold.onlineReturnstatus.setText(SellOfflineOrderRefundStatusEnums.valueOf(sellOrderIOS.get(position).getRefundStatus()).getSysName());
                        break;
                    default:
                        _hold.onlineReturnstatus.setVisibility(View.GONE);
                        break;
                }
            }



        }

        // The total's intValue is divided by 100 through toFloat. For example, 12345 becomes
        // 123.45 and the label reads "订单总额：￥123.45".
        _hold.onlineOrderprice.setText("订单总额：￥"+toFloat(sellOrderIOS.get(position).getTotalProductAmount().intValue(),100));
        // Shows the shop name followed by the raw platform code in parentheses, for example
        // "shop(pdd）".
        _hold.onlineOrderfrom.setText("订单来源："+sellOrderIOS.get(position).getShopName()+"("+sellOrderIOS.get(position).getFromPlatform()+"）");
        // A new listener replaces the old one on every bind. It captures the position passed to
        // this bind, and that is the index reported to clickItem.
        _hold.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnLineSaleOrderAdapter.this.clickItemListen!=null){
                    OnLineSaleOrderAdapter.this.clickItemListen.clickItem(position);
                }
            }
        });

        // With no item list the bind stops here, after the texts and click listener are set; the
        // goods views keep their earlier visibility. An empty list likewise matches neither branch
        // below.
        if (sellOrderIOS.get(position).getSellOrderItemIOList()==null){
            return ;
        }
        // Exactly one item switches to the single-item layout with image, goods name and cargo
        // number.
        if (sellOrderIOS.get(position).getSellOrderItemIOList().size()==1){
            _hold.saleGoodslist.setVisibility(View.GONE);
            _hold.saleGoodsone.setVisibility(View.VISIBLE);
            // The signature uses the current time, so every bind makes a new cache key and the
            // image is fetched again instead of coming from Glide's caches. A failed load shows
            // default_pic, and corners are rounded with radius 20.
            RequestOptions options=new RequestOptions().error(R.mipmap.default_pic)
                    .transform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
            GlideApp.with(context).load(sellOrderIOS.get(position).getSellOrderItemIOList().get(0).getPreviewUrl())
                    .apply(options)
                    .into(_hold.saleGoodsImg);
            _hold.tvSalegoodsName.setText(sellOrderIOS.get(position).getSellOrderItemIOList().get(0).getGoodsName());
            _hold.tvSalegoodsNo.setText(sellOrderIOS.get(position).getSellOrderItemIOList().get(0).getGoodsCargoNo());
        }
        // More than one item gets a horizontal nested list; a new LinearLayoutManager and
        // SaleGoodsItemAdapter are created on every bind.
        if (sellOrderIOS.get(position).getSellOrderItemIOList().size()>1){
            _hold.saleGoodslist.setVisibility(View.VISIBLE);
            _hold.saleGoodsone.setVisibility(View.GONE);
            LinearLayoutManager manager_menu=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            _hold.saleAllGoods.setLayoutManager(manager_menu);
            SaleGoodsItemAdapter goodsItemAdapter=new SaleGoodsItemAdapter(sellOrderIOS.get(position).getSellOrderItemIOList(),context);
            _hold.saleAllGoods.setAdapter(goodsItemAdapter);
            // Sums the item counts after truncating each with intValue. For counts 2, 3 and 1 the
            // label reads "共6件".
            int total_num=0;
            for (SellOrderItemIO  s:sellOrderIOS.get(position).getSellOrderItemIOList()){
                total_num+=s.getCount().intValue();
            }
            _hold.saleGoodsTotalNum.setText("共"+total_num+"件");
        }
    }



    @Override
    public int getItemCount() {
        return sellOrderIOS.size();
    }

    /**
     * Divides in float, formats to two decimals with Locale.ROOT so the separator is always a dot
     * that Double.valueOf can parse, then returns a Double. DecimalFormat rounds HALF_EVEN by
     * default. Trailing zeros vanish when the Double is concatenated: 1200/100 formats to "12.00"
     * but prints as "12.0".
     */
    public Double toFloat(int num, int unit){
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        float f=(float) num/unit;
        String p = df.format(f);
        return Double.valueOf(p);
    }

    /**
     * Looks up every child view once per inflated card; binding only updates these cached
     * references.
     */
    public class OnLineSaleViewHolder extends  RecyclerView.ViewHolder
    {
        TextView onlineIsfahuo;
        TextView onlineFhstatus;
        TextView onlineOrdernum;
        TextView onlineOrderprice;
        TextView onlineClientname;
        TextView onlineReturnstatus;
        TextView onlineOrderfrom;
        LinearLayout saleGoodslist;
        RecyclerView saleAllGoods;
        TextView saleGoodsTotalNum;
        LinearLayout saleGoodsone;
        ImageView saleGoodsImg;
        TextView tvSalegoodsNo;
        TextView tvSalegoodsName;

        TextView onlineVerstatus;
        TextView onlineOrderveryname;
        TextView onlineOrderverytime;

        public OnLineSaleViewHolder(View itemView) {
            super(itemView);
            onlineIsfahuo=(TextView)itemView.findViewById(R.id.online_isfahuo);
            onlineFhstatus=(TextView)itemView.findViewById(R.id.online_fhstatus);
            onlineOrdernum=(TextView)itemView.findViewById(R.id.online_ordernum);
            onlineOrderprice=(TextView)itemView.findViewById(R.id.online_orderprice);
            onlineClientname=(TextView)itemView.findViewById(R.id.online_clientname);
            onlineReturnstatus=(TextView)itemView.findViewById(R.id.online_returnstatus);
            onlineOrderfrom=(TextView)itemView.findViewById(R.id.online_orderfrom);
            saleGoodslist = (LinearLayout)itemView.findViewById(R.id.sale_goodslist);
            saleAllGoods=(RecyclerView)itemView.findViewById(R.id.sale_all_goods);
            saleGoodsTotalNum=(TextView)itemView.findViewById(R.id.sale_goods_total_num);
            saleGoodsone=(LinearLayout)itemView.findViewById(R.id.sale_goodsone);
            saleGoodsImg=(ImageView)itemView.findViewById(R.id.sale_goods_img);
            tvSalegoodsNo=(TextView)itemView.findViewById(R.id.tv_salegoodsNo);
            tvSalegoodsName=(TextView)itemView.findViewById(R.id.tv_salegoods_name);

            onlineVerstatus=(TextView)itemView.findViewById(R.id.online_verstatus);
            onlineOrderveryname=(TextView)itemView.findViewById(R.id.online_orderveryname);
            onlineOrderverytime=(TextView)itemView.findViewById(R.id.online_orderverytime);

        }
    }

    /**
     * Item id is simply the position.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returning the position gives each row its own view type, and RecyclerView pools holders by
     * type, so a holder is only reused for the same position. All types still share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }



   /**
    * Receives the position the tapped card was bound at.
    */
   public interface ClickItemListen
    {
        public void clickItem(int position);
    }
}
