/*
 * Binds each online return order to a list row: channel and platform, masked refund and order
 * numbers, the refund amount, the create time, and badges for audit status, stock-in status and
 * refund type. The audit status and the refund type each pick text, color and background. Only a
 * "refund_and_product" order with a non-empty item list shows a nested horizontal list of its
 * goods and their summed count. Rows are recycled views, so each branch sets visibility itself. A
 * status or type string that matches none of the checked values leaves those views as the previous
 * bind left them.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.SellOnlineReturnsOrderIO;
import com.solvano.tenatapp.model.SellOnlineReturnsOrderItemIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.utils.CustomUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Holds the Context only to build the nested goods list's layout manager and adapter; the row
 * layout is given to the super constructor.
 */
public class OnlineReturnOrderAdapter extends BaseQuickAdapter<SellOnlineReturnsOrderIO, BaseViewHolder> {

    private Context context;
    public OnlineReturnOrderAdapter(Context context,@Nullable List<SellOnlineReturnsOrderIO> data) {
        super(R.layout.layout_onlineorder_returnitem,data);
        this.context = context;
    }

    /**
     * Each bind rewrites the row from the item. The refund amount goes to toFloat as an int with
     * divisor 100. toFloat divides as a float and formats to two decimals with Locale.ROOT, so the
     * separator is always a dot that Double.valueOf can parse. The returned Double's own text
     * drops trailing zeros: 1999 shows "19.99", but 1000 shows "10.0".
     */
    @Override
    protected void convert(BaseViewHolder helper, SellOnlineReturnsOrderIO item) {

        /**
         * 基本信息展示
         */

        /**渠道名称**/
        helper.setText(R.id.onlineRefund_client_name,item.getShopName()+"("+item.getFromPlatform()+")");
        /**ERP退货单号**/
        helper.setText(R.id.erp_backorder,"ERP退货单号:"+ CustomUtils.ShadeString(item.getRefundNo()));
        /**销售订单号**/
        helper.setText(R.id.on_return_ordername,"销售订单号:"+CustomUtils.ShadeString(item.getOrderNo()));
        /**退款金额**/
        helper.setText(R.id.onorder_returnamount,""+ toFloat(item.getRefundAmount().intValue(),100));
        /**字段进行赋值**/
        TextView verifyStatus = helper.getView(R.id.onlineRefund_vstatus);
        // These views are fetched once so the audit, refund-type and goods branches below can set
        // their text, color and visibility directly.
        TextView returnStatus = helper.getView(R.id.onorder_return_status);
        TextView return_waybill = helper.getView(R.id.online_return_waybill);
        TextView input_warehouse_num = helper.getView(R.id.input_warehouse_num);
        TextView input_status = helper.getView(R.id.input_status);
        /**以下是退货商品存在的时候，所有退货商品展示**/
        RecyclerView onsale_all_goods = helper.getView(R.id.onsale_all_goods);
        LinearLayout onsale_goodslist = helper.getView(R.id.onsale_goodslist);
        TextView onsale_goods_total_num = helper.getView(R.id.onsale_goods_total_num);

        /**退货单创建时间**/
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // The create time is formatted with a DateTimeFormatter, which needs API 26. On older
            // devices only the label is shown.
            helper.setText(R.id.online_return_createtime,"创建时间:"+item.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        }else {
            helper.setText(R.id.online_return_createtime,"创建时间:");
        }


        /**入库仓库**/
        if (StrUtil.isEmpty(item.getWarehouseName())) {
            // StrUtil.isEmpty is true for both null and "", so either one hides the line instead
            // of leaving a bare label.
            input_warehouse_num.setVisibility(View.GONE);
        }else {
            input_warehouse_num.setVisibility(View.VISIBLE);
            input_warehouse_num.setText("入库仓库:"+item.getWarehouseName());
        }

        /**运单号**/
        if (StrUtil.isEmpty(item.getWaybillNo())) {
            // Same rule as the warehouse line: without a waybill number the line is hidden.
            return_waybill.setVisibility(View.GONE);
        }else {
            return_waybill.setVisibility(View.VISIBLE);
            return_waybill.setText("退货快递单号:"+item.getWaybillNo());
        }

        /**未审核状态**/
        if (item.getVerifyStatus().equals("not_audit")) {
            // An unaudited order never shows a stock-in badge, whatever its refund type.
            verifyStatus.setText("未审核");
            verifyStatus.setTextColor(Color.parseColor("#f25f5c"));
            verifyStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            input_status.setVisibility(View.GONE);
        }

        /**已审核状态**/
        if (item.getVerifyStatus().equals("is_audit")) {
            verifyStatus.setText("已审核");
            verifyStatus.setTextColor(Color.parseColor("#999999"));
            verifyStatus.setBackgroundResource(R.drawable.gray_bg_shapemin);
            // For an audited order the stock-in badge stays visible only when the refund type is
            // "refund_and_product"; any other type hides it again below.
            input_status.setVisibility(View.VISIBLE);
            if (item.getRefundType().equals("refund_and_product")) {
                input_status.setVisibility(View.VISIBLE);
                /**退款退货才有入库状态,已入库未入库**/
                if (item.getInputBillCreated()==1) {
                    // Only the value 1 picks the gray "已入库" style; any other value, 0 included,
                    // picks the red "未入库" style.
                    input_status.setText("已入库");
                    input_status.setTextColor(Color.parseColor("#999999"));
                    input_status.setBackgroundResource(R.drawable.gray_bg_shapemin );
                }else {
                    input_status.setText("未入库");
                    input_status.setTextColor(Color.parseColor("#f25f5c"));
                    input_status.setBackgroundResource(R.drawable.supplier_attr_shape);
                }
            }else {
                input_status.setVisibility(View.GONE);
            }
        }
        /**仅退款的状态**/
        if (item.getRefundType().equals("only_refund")) {
            // An only-refund order hides the whole goods section, because goods are listed only
            // for return-and-refund orders.
            helper.setText(R.id.onorder_return_status,"仅退款");
            returnStatus.setTextColor(Color.parseColor("#f25f5c"));
            returnStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            onsale_goodslist.setVisibility(View.GONE);
        }

        /**退款退货的状态**/
        if (item.getRefundType().equals("refund_and_product")) {
            helper.setText(R.id.onorder_return_status,"退货退款");
            returnStatus.setTextColor(Color.parseColor("#48a4cb"));
            returnStatus.setBackgroundResource(R.drawable.blue_edit_shape);

            if (item.getSellOnlineReturnsOrderItemIOList()!=null&&item.getSellOnlineReturnsOrderItemIOList().size()!=0) {
                onsale_goodslist.setVisibility(View.VISIBLE);
                /**所有退货的商品**/
                onsale_all_goods.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
                // A new horizontal layout manager and a new adapter are attached on every bind, so
                // a recycled row shows this order's goods and not the previous order's.
                OnSaleGoodsItemAdapter onSaleGoodsItemAdapter = new OnSaleGoodsItemAdapter(item.getSellOnlineReturnsOrderItemIOList(),context);
                onsale_all_goods.setAdapter(onSaleGoodsItemAdapter);

                /**商品的总数量**/
                int goodstotal=0;
                for (SellOnlineReturnsOrderItemIO sellOnlineReturnsOrderItemIO :
                        item.getSellOnlineReturnsOrderItemIOList()) {
                    // The total is the sum of each item's count, not the number of items: counts 2
                    // and 3 give "共5件".
                    goodstotal+=sellOnlineReturnsOrderItemIO.getCount();
                }
                onsale_goods_total_num.setText("共"+goodstotal+"件");
            }else {
                onsale_goodslist.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an order's id changes when rows before it are added or
        // removed.
        return position;
    }
    /**
     * 分→元
     */
    public Double toFloat(int consumprice, int flo) {
        //保留两位小数
        return Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format((float) consumprice / flo));
    }
}
