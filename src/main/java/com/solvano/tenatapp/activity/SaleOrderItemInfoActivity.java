/*
 * Shows one sell order that the caller passes as the serialized "sellOrder" extra, and lets the
 * user audit it and create a dispatch bill for it. onCreate binds views in initView, reads the
 * order, sets the title from fromStall, fills the screen in showOrderItemInfo and then wires the
 * buttons in initListen. initView must run first because both later methods use the view fields.
 * The audit buttons go through updateVeryStatus, which may chain into createInvoiceOrder, and each
 * network reply shows a toast, sets result 222 or 333 and finishes the screen. The order, its item
 * list and the expand flag are the state these methods share.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.SellOrderItemAdapter;
import com.solvano.tenatapp.enuminfo.AlibabaOrderStatusEnums;
import com.solvano.tenatapp.enuminfo.KuaiShouOrderStatusEnums;
import com.solvano.tenatapp.enuminfo.PddOrderStatusEnums;
import com.solvano.tenatapp.model.DispatchBill;
import com.solvano.tenatapp.model.DispatchBillReq;
import com.solvano.tenatapp.model.SellOrderIO;
import com.solvano.tenatapp.model.SellOrderItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.SpacesItemDecoration;
import com.solvano.tenatapp.view.ImageTitleView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SaleOrderItemInfoActivity extends BaseActivity {

    private TextView saleOrderNum,saleClient,saleFhStatus,saleOrderStatus,saleReceipts,saleTime,saleInfoPerson;
    private TextView saleInfoSs,saleInfoAddress,saleCreatePerson,saleCreateTime,buyRemark,saleRemark;
    private TextView  saleOrderPrice,offOrderRemark,saleVerityPerson,saleVerityTime, saleShipping,saleDispatchWay;
    private ImageView saleImgUpDown;
    private RecyclerView saleInfoGoodsList;
    private RelativeLayout llSaleUpDown;
    private LinearLayout rlCreate;
    private Button saleVerity,createInvoice,saleVerityOnly,doGrow;
    private LinearLayout llOnlineRemark,rlVery,llVerity;
    private ImageTitleView titleOfflineSaleInfo;
    /**
     * Item list taken from the order; it is handed back to the adapter on every click of the
     * expand row.
     */
    private List<SellOrderItemIO> sellOrderItemIOS;
    private SellOrderItemAdapter sellOrderItemAdapter;
    /**
     * Expand toggle: while true, the next click on the expand row calls setSellOrderItemIOListAll;
     * while false, it calls setSellOrderItemIOList; each click flips it.
     */
    private Boolean tag = true;
    private RelativeLayout rlBottomSale;
    /**
     * Order read from the intent in onCreate; the dispatch requests read its order number, and
     * updateVeryStatus changes its verify status in place.
     */
    private SellOrderIO sellOrderIO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_saleorderinfo);
        initView();
        // The extra is dereferenced right below with no null check, so the caller must always
        // supply it.
        sellOrderIO = (SellOrderIO)getIntent().getSerializableExtra("sellOrder");
        // fromStall 0 and 1 pick the two titles; any other value keeps the title the layout gives.
        if(sellOrderIO.getFromStall() == 0){//线上
            titleOfflineSaleInfo.setTitle("线上订单详情");
        }
        if(sellOrderIO.getFromStall() == 1){//档口
            titleOfflineSaleInfo.setTitle("档口订单详情");
        }
        showOrderItemInfo(sellOrderIO);
        initListen();

    }

    /**
     * The expand handler uses sellOrderItemAdapter, which showOrderItemInfo creates only when the
     * order has items.
     */
    private void initListen(){
        titleOfflineSaleInfo.setLeftOnClickListener(v -> finish());
        llSaleUpDown.setOnClickListener(v -> {
            if(tag){
                sellOrderItemAdapter.setSellOrderItemIOListAll(sellOrderItemIOS);
                sellOrderItemAdapter.notifyDataSetChanged();
                tag = false;
            }else{
                sellOrderItemAdapter.setSellOrderItemIOList(sellOrderItemIOS);
                sellOrderItemAdapter.notifyDataSetChanged();
                tag = true;
            }
        });
        // Both audit buttons send "is_audit"; they differ only in whether a dispatch bill is
        // created after the audit succeeds.
        saleVerity.setOnClickListener(v -> {
            updateVeryStatus("is_audit",true);
        });

        saleVerityOnly.setOnClickListener(v->{
            updateVeryStatus("is_audit",false);
        });

        createInvoice.setOnClickListener(v -> {
            createInvoiceOrder();
        });

        doGrow.setOnClickListener(v -> {
            createGrowInvoiceOrder();
        });
    }

    /**
     * Fills every text view from the order and picks which action buttons show, based on verify
     * status, dispatched flag and delivery type.
     */
    private void showOrderItemInfo(SellOrderIO sellOrderIO){
        saleOrderNum.setText(sellOrderIO.getOutOrderNo());
        // equals is called on the verify status itself, so the order must carry a non-null status.
        if(sellOrderIO.getVerifyStatus().equals("not_audit")){
            saleFhStatus.setText("未生成");
        }
        // Audited orders show the verifier block, and the bottom actions then follow the
        // dispatched flag: 0 shows the dispatch-bill button and hides llVerity, 1 hides the whole
        // bottom bar.
        if(sellOrderIO.getVerifyStatus().equals("is_audit")){
            rlVery.setVisibility(View.VISIBLE);
            saleVerityPerson.setText(sellOrderIO.getVerifierName());
            saleVerityTime.setText(sellOrderIO.getVerifyTime()==null?"":sellOrderIO.getVerifyTime().format(DateTimeFormatterEnum
                    .yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
            if(sellOrderIO.getDispatched() == 0){//生成发货单
                saleFhStatus.setText("未生成");
                createInvoice.setVisibility(View.VISIBLE);
                llVerity.setVisibility(View.GONE);
                // Pick-up orders hide the bottom bar altogether, while logistics orders also get
                // the doGrow button.
                if(StrUtil.equals(sellOrderIO.getDeliveryType(),"pick_up")){

                    rlBottomSale.setVisibility(View.GONE);

                }
                if(StrUtil.equals(sellOrderIO.getDeliveryType(), "logistics")){
                    doGrow.setVisibility(View.VISIBLE);
                }
            }
            if(sellOrderIO.getDispatched() == 1){
                saleFhStatus.setText("已生成");
                rlBottomSale.setVisibility(View.GONE);
            }
        }

        Log.i("-------orderStatus",sellOrderIO.getOrderStatus());

        // Alibaba and pdd map the raw status through getSysName, kuaishou through getName; an
        // unknown platform or an unmatched status leaves the status view as the layout set it.
        // match runs twice, once for the null check and once for the label.
        if(StrUtil.equals(sellOrderIO.getFromPlatform(), "alibaba")){
            if(AlibabaOrderStatusEnums.match(sellOrderIO.getOrderStatus()) != null){
                saleOrderStatus.setText(AlibabaOrderStatusEnums.match(sellOrderIO.getOrderStatus()).getSysName());
            }
        }

        if(StrUtil.equals(sellOrderIO.getFromPlatform(), "pdd")){
            if(PddOrderStatusEnums.match(sellOrderIO.getOrderStatus()) != null){
                saleOrderStatus.setText(PddOrderStatusEnums.match(sellOrderIO.getOrderStatus()).getSysName());
            }
        }

        if(StrUtil.equals(sellOrderIO.getFromPlatform(), "kuaishou")){
            if(KuaiShouOrderStatusEnums.match(sellOrderIO.getOrderStatus()) != null){
                saleOrderStatus.setText(KuaiShouOrderStatusEnums.match(sellOrderIO.getOrderStatus()).getName());
            }
        }


        if(StrUtil.equals(sellOrderIO.getDeliveryType(),"pick_up")){
            saleDispatchWay.setText("自提");
        }

        if(StrUtil.equals(sellOrderIO.getDeliveryType(), "logistics")){
            saleDispatchWay.setText("物流");
        }
        saleClient.setText(sellOrderIO.getShopName());
        // Amounts are in hundredths and are cut to int before toFloat; a total of 1999 shows as
        // ￥19.99.
        saleReceipts.setText("￥"+toFloat(sellOrderIO.getTotalAmount().intValue(),100));
        saleOrderPrice.setText("￥"+toFloat(sellOrderIO.getTotalProductAmount().intValue(),100));
        // A zero shipping amount shows a fixed label instead of a price.
        if(sellOrderIO.getShippingAmount().intValue() == 0){
            saleShipping.setText("免运费");
        }else{
            saleShipping.setText("￥"+toFloat(sellOrderIO.getShippingAmount().intValue(),100));
        }
        // Pay time and create time are formatted with no null check, so the order must carry both.
        saleTime.setText(sellOrderIO.getPayTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        saleInfoPerson.setText(sellOrderIO.getReceiverNameShow()+"   "+sellOrderIO.getReceiverPhoneShow());
        saleInfoSs.setText(sellOrderIO.getProvince()+"-"+sellOrderIO.getCity()+"-"+sellOrderIO.getCounty());
        saleInfoAddress.setText(sellOrderIO.getReceiverAddressShow());
        saleCreateTime.setText(sellOrderIO.getOrderCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        // A null or empty remark shows a placeholder instead.
        if(StrUtil.isNotEmpty(sellOrderIO.getBuyerRemark())){
            buyRemark.setText(sellOrderIO.getBuyerRemark());
        }else{
            buyRemark.setText("无");
        }
        if(StrUtil.isNotEmpty(sellOrderIO.getSellerRemark())){
            saleRemark.setText(sellOrderIO.getSellerRemark());
        }else{
            saleRemark.setText("无");
        }

        // Both views stay hidden on this screen whatever the order holds.
        rlCreate.setVisibility(View.GONE);
        offOrderRemark.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        saleInfoGoodsList.setLayoutManager(linearLayoutManager);
        // The adapter is built only for a non-empty list, and the expand row shows only for more
        // than three items.
        sellOrderItemIOS = sellOrderIO.getSellOrderItemIOList();
        if(sellOrderItemIOS!= null && sellOrderItemIOS.size() > 0){
            sellOrderItemAdapter = new SellOrderItemAdapter(this);
            saleInfoGoodsList.setAdapter(sellOrderItemAdapter);
            sellOrderItemAdapter.setSellOrderItemIOList(sellOrderItemIOS);
            // The spacing decoration is added once, since showOrderItemInfo runs once from
            // onCreate.
            saleInfoGoodsList.addItemDecoration(new SpacesItemDecoration(15));
            sellOrderItemAdapter.notifyDataSetChanged();
            if(sellOrderItemIOS.size() > 3){
                llSaleUpDown.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts a dispatch-bill request for this order and closes the screen when the server answers
     * with a bill result.
     */
    private void createInvoiceOrder(){

        DispatchBillReq dispatchBillReq = new DispatchBillReq();
        // The request carries bill type "sell_order", status "CD" and a one-element array holding
        // this order's number.
        dispatchBillReq.setBillType("sell_order");
        dispatchBillReq.setStatus("CD");
        dispatchBillReq.setOrderNoList(new String[]{sellOrderIO.getOrderNo()});


        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/addDispatchBill", dispatchBillReq);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            // A failed response only shows its message; the screen stays open and no result is
            // set.
            if (innerResponse.failed()) {
                Toast.makeText(SaleOrderItemInfoActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Log.i("-----dispatch",innerResponse.getObject().toString());

            // The reply object is converted to DispatchBill with the shared mapper. Only the first
            // failList entry is shown.
            DispatchBill dispatchBill = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), new TypeReference<DispatchBill>() {});
            if(dispatchBill.getFailList() != null && dispatchBill.getFailList().size() > 0){
                Toast.makeText(SaleOrderItemInfoActivity.this,dispatchBill.getFailList().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                // 222 tells the caller the bill was refused for this order, 333 that it was
                // created.
                setResult(222,new Intent());
            }else{
                Toast.makeText(SaleOrderItemInfoActivity.this,"已生成发货单", Toast.LENGTH_SHORT).show();
                setResult(333,new Intent());
            }
            finish();
        });


        // Sends the request asynchronously; the runnable set above handles the reply.
        HttpTool.asynRequest(httpTask);


    }

    /**
     * Same request body and reply handling as createInvoiceOrder, posted to the
     * addDispatchBillNotDeductStock path. It is reached from doGrow, which shows only for audited,
     * undispatched logistics orders.
     */
    private void createGrowInvoiceOrder(){
        DispatchBillReq dispatchBillReq = new DispatchBillReq();
        dispatchBillReq.setBillType("sell_order");
        dispatchBillReq.setStatus("CD");
        dispatchBillReq.setOrderNoList(new String[]{sellOrderIO.getOrderNo()});

        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/addDispatchBillNotDeductStock", dispatchBillReq);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(SaleOrderItemInfoActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }


            DispatchBill dispatchBill = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), new TypeReference<DispatchBill>() {});
            if(dispatchBill.getFailList() != null && dispatchBill.getFailList().size() > 0){
                Toast.makeText(SaleOrderItemInfoActivity.this,dispatchBill.getFailList().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                setResult(222,new Intent());
            }else{
                Toast.makeText(SaleOrderItemInfoActivity.this,"已生成发货单", Toast.LENGTH_SHORT).show();
                setResult(333,new Intent());
            }
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }



    /**
     * Sends the order with the given verify status. On success it either chains into
     * createInvoiceOrder or returns 222 and closes.
     */
    private void updateVeryStatus(String status,boolean isCreateInvoice){
        // The status is set on the shared order before sending and stays set whether or not the
        // request succeeds.
        sellOrderIO.setVerifyStatus(status);
        // The endpoint takes a list, so the single order is wrapped in a one-element list.
        List<SellOrderIO> sellOrderIOS = new ArrayList<>();
        sellOrderIOS.add(sellOrderIO);

        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/updateSellOrderVerifyStatusByOrderNoList", sellOrderIOS);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(SaleOrderItemInfoActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }else{
                Toast.makeText(SaleOrderItemInfoActivity.this,"修改审核状态成功",Toast.LENGTH_SHORT).show();
                // createInvoiceOrder sets its own result and finishes once its reply arrives, so
                // this branch does not finish here.
                if(isCreateInvoice){
                    createInvoiceOrder();
                }else{
                    setResult(222,new Intent());
                    finish();
                }

            }

        });
        HttpTool.asynRequest(httpTask);






    }

    /**
     * Binds each view field by id; showOrderItemInfo and initListen both depend on it.
     */
    private void initView(){
        titleOfflineSaleInfo = findViewById(R.id.title_offlinesaleinfo);
        saleOrderNum = findViewById(R.id.sale_ordernum);
        saleClient = findViewById(R.id.sale_kehu);
        saleFhStatus = findViewById(R.id.sale_fahuostatus);
        saleOrderStatus = findViewById(R.id.sale_orderstatus);
        saleInfoGoodsList = findViewById(R.id.saleinfogoodslist);
        saleReceipts = findViewById(R.id.sale_receipts);
        saleTime = findViewById(R.id.sale_time);
        saleInfoPerson = findViewById(R.id.saleinfo_person);
        saleInfoSs = findViewById(R.id.saleinfo_shengshi);
        saleInfoAddress = findViewById(R.id.saleinfo_address);
        saleCreatePerson = findViewById(R.id.sale_creatperson);
        saleCreateTime = findViewById(R.id.sale_creattime);
        rlBottomSale = findViewById(R.id.rl_bottom_sale);
        saleVerity = findViewById(R.id.sale_shenhe);
        createInvoice = findViewById(R.id.creat_invoice);
        llSaleUpDown = findViewById(R.id.llsale_up_down);
        saleImgUpDown = findViewById(R.id.saleimg_up_down);
        buyRemark = findViewById(R.id.buy_remark);
        saleRemark = findViewById(R.id.sale_remark);
        rlCreate = findViewById(R.id.rl_creat);
        saleOrderPrice = findViewById(R.id.sale_orderprice);
        offOrderRemark = findViewById(R.id.off_order_remark);
        llOnlineRemark = findViewById(R.id.ll_online_remark);
        rlVery = findViewById(R.id.rl_very);
        saleVerityPerson = findViewById(R.id.sale_veryperson);
        saleVerityTime = findViewById(R.id.sale_verytime);
        saleShipping = findViewById(R.id.sale_shipping);
        saleDispatchWay = findViewById(R.id.sale_dispatch_way);
        saleVerityOnly = findViewById(R.id.sale_verity_only);
        doGrow = findViewById(R.id.do_grow);
        llVerity = findViewById(R.id.ll_verity);


    }

    /**
     * Divides in float math and rounds to two decimals. US symbols keep '.' as the separator, so
     * Double.valueOf can parse the string under any device locale. For n=1999, d=100: 19.99f gives
     * "19.99", then 19.99. For n=1230 the string is "12.30" but the Double prints as 12.3.
     */
    public Double toFloat(int n,int d){
        DecimalFormat decimalFormat = new  DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String s= decimalFormat.format(n/(float)d);
        return Double.valueOf(s);
    }
}
