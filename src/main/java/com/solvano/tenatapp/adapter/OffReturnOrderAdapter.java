/*
 * Fills each offline sales return bill row. It shows the customer, the masked return and order
 * numbers, and the total and return amounts divided by 100. Creator and verifier names are shown
 * with times, and the waybill row appears only when a waybill number exists. Colored badges for
 * audit status, inbound-bill status and return type are chosen from string codes. getItemId
 * reports the position as the id.
 */
package com.solvano.tenatapp.adapter;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.SellOfflineReturnsBillIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.utils.CustomUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public  class OffReturnOrderAdapter extends BaseQuickAdapter<SellOfflineReturnsBillIO, BaseViewHolder> {

    public OffReturnOrderAdapter(List<SellOfflineReturnsBillIO> data) {
        super(R.layout.layout_offorder_returnitem,data);

    }
                            @Override
                            protected void convert(BaseViewHolder helper, SellOfflineReturnsBillIO item) {
        helper.setText(R.id.offorderback_client_name,item.getCustomerName());
        helper.setText(R.id.purchase_backorder, CustomUtils.ShadeString(item.getReturnsNo()));
        helper.setText(R.id.off_return_ordername,CustomUtils.ShadeString(item.getOrderNo()));
        // intValue drops any fraction before dividing by 100, and toFloat returns a Double, so
        // 12345 prints "123.45" but 12300 prints "123.0" because Double's string form has no
        // trailing zero.
        helper.setText(R.id.offreturn_order_account,""+toFloat(item.getTotalAmount().intValue(),100));
        helper.setText(R.id.offorder_returnamount,""+toFloat(item.getReturnAmount().intValue(),100));
        TextView offorderback_vstatus = helper.getView(R.id.offorderback_vstatus);
        TextView offorder_return_status = helper.getView(R.id.offorder_return_status);
        TextView offorder_return_input_status = helper.getView(R.id.offorder_return_input_status);

        LinearLayout ll_very = helper.getView(R.id.ll_very);
        LinearLayout ll_waybill=helper.getView(R.id.ll_waybill);
              //设置创建人名称和时间
             if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                 helper.setText(R.id.off_return_createpreson,item.getCreaterName()+"/"+item.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
             }
        // StrUtil.isEmpty is true for both null and "", so either one hides the whole waybill row.
        if(StrUtil.isEmpty(item.getWaybillNo())){
            ll_waybill.setVisibility(View.GONE);
        }else{
            ll_waybill.setVisibility(View.VISIBLE);
            helper.setText(R.id.offorder_waybillno,item.getWaybillNo());
        }

// 审核状态的展示
         if(item.getVerifyStatus().equals("is_audit")){
             //已审核
           offorderback_vstatus.setText("已审核");
             offorderback_vstatus.setTextColor(Color.parseColor("#999999"));
             offorderback_vstatus.setBackgroundResource(R.drawable.gray_bg_shapemin);

             // The verifier row is shown only for bills with status "is_audit", and its text is
             // filled only when a verifier name exists, again only on API 26 and up.
             ll_very.setVisibility(View.VISIBLE);
            //设置审核人姓名和审核时间
             if(StrUtil.isNotEmpty(item.getVerifierName())){
                 if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                     helper.setText(R.id.off_return_createtime,item.getVerifierName()+"/"+item.getVerifyTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
                 }
             }
          //设置入库单的状态
             if(item.getReturnStage().equals("refund_and_product")||item.getSellOfflineReturnsBillItemIOList().size()>0){
                 // The inbound-bill badge appears for audited bills whose stage is
                 // "refund_and_product" or that have at least one line item.
                 offorder_return_input_status.setVisibility(View.VISIBLE);
                    // Only the value 1 counts as created and gets the gray badge; any other value
                    // shows the red "not created" badge.
                    if(item.getInputBillCreated()==1){
                        offorder_return_input_status.setText("已生成入库单");
                        offorder_return_input_status.setTextColor(Color.parseColor("#999999"));
                        offorder_return_input_status.setBackgroundResource(R.drawable.gray_bg_shapemin);
                    }else{
                        offorder_return_input_status.setText("未生成入库单");
                        offorder_return_input_status.setTextColor(Color.parseColor("#f25f5c"));
                        offorder_return_input_status.setBackgroundResource(R.drawable.supplier_attr_shape);
                    }


             }else{
                 offorder_return_input_status.setVisibility(View.GONE);
             }
         }

        // A "not_audit" bill hides both the verifier row and the inbound badge; a status matching
        // neither code leaves these views as the last bind set them.
        if(item.getVerifyStatus().equals("not_audit")){
            //未审核
            offorderback_vstatus.setText("未审核");
            offorderback_vstatus.setTextColor(Color.parseColor("#f25f5c"));
            offorderback_vstatus.setBackgroundResource(R.drawable.supplier_attr_shape);

            ll_very.setVisibility(View.GONE);
            offorder_return_input_status.setVisibility(View.GONE);
        }

 //设置退货退款的状态
//退货类型，仅退款：only_refund 退货退款：refund_and_product
        if(item.getReturnStage().equals("only_refund")||item.getSellOfflineReturnsBillItemIOList().size()==0){

            // This branch and the next one can both match, for example "only_refund" with items in
            // the list; the second runs later, so its "退款退货" blue badge is what remains.
            helper.setText(R.id.offorder_return_status ,"仅退款");
            offorder_return_status.setTextColor(Color.parseColor("#f25f5c"));
            offorder_return_status.setBackgroundResource(R.drawable.supplier_attr_shape);
        }
        // 退货类型，仅退款：only_refund 退货退款：refund_and_product
        if(item.getReturnStage().equals("refund_and_product")||item.getSellOfflineReturnsBillItemIOList().size()>0){
            helper.setText(R.id.offorder_return_status ,"退款退货");
            offorder_return_status.setTextColor(Color.parseColor("#48a4cb"));
            offorder_return_status.setBackgroundResource(R.drawable.blue_edit_shape);
        }



                            }

    @Override
    public    long  getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }

    /**
     * Divides in float, rounds to two decimals and parses the text back, so 199 and 100 give
     * 1.99f, then "1.99", then 1.99. Locale.ROOT keeps '.' as the decimal separator, so
     * Double.valueOf can parse the text whatever the device locale.
     */
    public Double toFloat(int amount,int divisor) {
        DecimalFormat decimalFormat=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//构造方法的字符格式这里如果小数不足2位,会以0补足.
        float p1=1.0f*amount/divisor;
        String  p=decimalFormat.format(p1);

        return Double.valueOf(p);

    }

}
