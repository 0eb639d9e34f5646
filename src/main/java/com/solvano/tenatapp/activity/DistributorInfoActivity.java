/*
 * Shows the read-only detail of one offline sell order handed over by the launching screen.
 * onCreate inflates the layout and binds the view fields through initView. It then reads a
 * SellOfflineOrderIO from the "distributor" intent extra and copies its fields into the views
 * once; nothing is reloaded afterwards. Each money field goes through intValue() and is passed
 * with 100 to CustomUtils.toFloat before display, and the goods lines are delegated to
 * AddDistributorOrderItemAdapter.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.AddDistributorOrderItemAdapter;
import com.solvano.tenatapp.enuminfo.DispatchBillCreateStatusEnums;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.utils.CustomUtils;
import com.solvano.tenatapp.view.ImageTitleView;

public class DistributorInfoActivity extends BaseActivity{

    private ImageTitleView titleDistributorInfo;
    private ScrollView scrollDistributor;
    private TextView distributorOrderInfoNo;
    private TextView distributorDispatchStatus;
    private RecyclerView distributorInfoGoodsList;
    private LinearLayout llShowShadeDisInfo;
    private TextView distributorOriginalPrice;
    private TextView distributorInfoDiscountPrice;
    private TextView distributorInfoEndPrice;
    private TextView distributorInfoShipping;
    private TextView distributorOrderTotalPrice;
    private TextView distributorReceipts;
    private TextView distributorInfoDebt;
    private TextView distributorReceivePersonInfo;
    private TextView distributorReceiveShengshi;
    private TextView distributorReceiveAddress;
    private TextView distributorInfoWaybill;
    private TextView distributorInfoRemark;
    private TextView distributorInfoCreatePerson;
    private TextView distributorReceiveCreateTime;

    /**
     * Order snapshot taken from the intent in onCreate; every text set below is read from it, so
     * it has to be assigned before any of those reads.
     */
    private  SellOfflineOrderIO sellOfflineOrderIO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because findViewById returns null for ids
        // that are not yet in the content view.
        setContentView(R.layout.layout_distributor_item_info);
        // Binds the view fields; it has to run before the listener below and every setText, which
        // would otherwise hit null fields.
        initView();
        titleDistributorInfo.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes this screen and returns to whichever activity launched it.
                finish();
            }
        });
        // The caller has to put a SellOfflineOrderIO under the key "distributor"; the cast and
        // every getter below assume it is present.
        sellOfflineOrderIO = (SellOfflineOrderIO) getIntent().getSerializableExtra("distributor");

        distributorOrderInfoNo.setText(sellOfflineOrderIO.getOrderNo());
        //订单状态
        if(DispatchBillCreateStatusEnums.match(sellOfflineOrderIO.getDispatchStatus())!=null){
            // valueOf is only reached after match returned non-null for the same status; a status
            // that does not match leaves the status view with its layout text.
            distributorDispatchStatus.setText(DispatchBillCreateStatusEnums.valueOf(sellOfflineOrderIO.getDispatchStatus()).getName());
        }
        distributorInfoGoodsList.setLayoutManager(new LinearLayoutManager(this));
        // Items come straight from the order's own item list and are stacked top to bottom by the
        // LinearLayoutManager set just above.
        AddDistributorOrderItemAdapter addDistributorOrderItemAdapter = new AddDistributorOrderItemAdapter(this, sellOfflineOrderIO.getSellOfflineOrderItemIOList(),true);
        distributorInfoGoodsList.setAdapter(addDistributorOrderItemAdapter);

        //原价
        distributorOriginalPrice.setText(CustomUtils.toFloat(sellOfflineOrderIO.getTotalProductAmount().intValue(),100)+"");
        //折扣
        distributorInfoDiscountPrice.setText(CustomUtils.toFloat(sellOfflineOrderIO.getDiscountAmount().intValue(),100)+"");
        //实际商品价格
        distributorInfoEndPrice.setText(CustomUtils.toFloat(sellOfflineOrderIO.getTotalProductAmount().intValue() - sellOfflineOrderIO.getDiscountAmount().intValue(),100)+"");
        //运费
        distributorInfoShipping.setText(CustomUtils.toFloat(sellOfflineOrderIO.getShippingAmount().intValue(),100)+"");
        //订单总价
        distributorOrderTotalPrice.setText(CustomUtils.toFloat(sellOfflineOrderIO.getTotalAmount().intValue(),100)+"");
        //欠款金额
        distributorInfoDebt.setText(CustomUtils.toFloat(sellOfflineOrderIO.getTotalAmount().intValue() - sellOfflineOrderIO.getPayAmount().intValue(),100)+"");

        // The amounts above and this one share one scheme: the actual goods price is product total
        // minus discount, and the debt is order total minus paid. For example, a total of 5000 and
        // a paid amount of 3000 give a debt of 2000. Like every amount, it is turned into an int
        // before CustomUtils.toFloat formats it and is shown through string concatenation.
        distributorReceipts.setText(CustomUtils.toFloat(sellOfflineOrderIO.getPayAmount().intValue(),100)+"");

        //收货人信息
        distributorReceivePersonInfo.setText(sellOfflineOrderIO.getReceiverName() + " " + sellOfflineOrderIO.getReceiverPhone());
        // Province, city and county are joined with hyphens in that fixed order.
        distributorReceiveShengshi.setText(sellOfflineOrderIO.getReceiverProvince() + "-" + sellOfflineOrderIO.getReceiverCity() +"-" + sellOfflineOrderIO.getReceiverCounty());
        distributorReceiveAddress.setText(sellOfflineOrderIO.getReceiverAddress());

        //物流和备注和下单人
        if(sellOfflineOrderIO.getOrderWaybillIOList() !=null && sellOfflineOrderIO.getOrderWaybillIOList().size()>0){
            // Only the first waybill is shown, as the logistics name followed by the waybill
            // number; with a null or empty list the waybill view keeps its layout text.
            distributorInfoWaybill.setText(sellOfflineOrderIO.getOrderWaybillIOList().get(0).getLogisticsName() + sellOfflineOrderIO.getOrderWaybillIOList().get(0).getWaybillNo());
        }
        distributorInfoRemark.setText(sellOfflineOrderIO.getBuyerRemark());
        distributorInfoCreatePerson.setText(sellOfflineOrderIO.getCreaterName());

        // The creation time is formatted with the formatter held by
        // DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss, so getCreateTime must return a value here.
        distributorReceiveCreateTime.setText(sellOfflineOrderIO.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));

    }

    /**
     * Looks up each view field by id from the content view set in onCreate; it must run after
     * setContentView.
     */
    private void initView() {
        titleDistributorInfo = findViewById(R.id.title_distributor_info);
        scrollDistributor = findViewById(R.id.scroll_distributor);
        distributorOrderInfoNo = findViewById(R.id.distributor_order_info_no);
        distributorDispatchStatus = findViewById(R.id.distributor_dispatch_status);
        distributorInfoGoodsList = findViewById(R.id.distributor_info_goods_list);
        llShowShadeDisInfo = findViewById(R.id.ll_show_shade_dis_info);
        distributorOriginalPrice = findViewById(R.id.distributor_original_price);
        distributorInfoDiscountPrice = findViewById(R.id.distributor_info_discount_price);
        distributorInfoEndPrice = findViewById(R.id.distributor_info_end_price);
        distributorInfoShipping = findViewById(R.id.distributor_info_shipping);
        distributorOrderTotalPrice = findViewById(R.id.distributor_order_total_price);
        distributorReceipts = findViewById(R.id.distributor_receipts);
        distributorInfoDebt = findViewById(R.id.distributor_info_debt);
        distributorReceivePersonInfo = findViewById(R.id.distributor_receive_person_info);
        distributorReceiveShengshi = findViewById(R.id.distributor_receive_shengshi);
        distributorReceiveAddress = findViewById(R.id.distributor_receive_address);
        distributorInfoWaybill = findViewById(R.id.distributor_info_waybill);
        distributorInfoRemark = findViewById(R.id.distributor_info_remark);
        distributorInfoCreatePerson = findViewById(R.id.distributor_info_create_person);
        distributorReceiveCreateTime = findViewById(R.id.distributor_receive_create_time);
    }

}
