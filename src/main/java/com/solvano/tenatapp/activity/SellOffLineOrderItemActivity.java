/*
 * Shows one offline sales order: the order passed in the intent is displayed at once, then
 * onResume fetches the same order number from the server and redraws the fields and the item list
 * from the response. From this screen the user can audit the order, which on success immediately
 * requests a dispatch bill, or create a dispatch bill directly. A bottom popup lets the user
 * delete the order or open the return or edit screen. Result codes 22 (dispatch bill created) and
 * 23 (deleted) tell the calling screen what happened before this one finishes. The field
 * sellOfflineOrderIO keeps the intent copy, and each action reads or passes on that copy.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.SellOffOrderItemAdapter;
import com.solvano.tenatapp.enuminfo.DispatchBillCreateStatusEnums;
import com.solvano.tenatapp.enuminfo.SellOfflineOrderStatusEnums;
import com.solvano.tenatapp.model.DispatchBill;
import com.solvano.tenatapp.model.DispatchBillReq;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * to 线下销货订单详情
 */
public class SellOffLineOrderItemActivity extends BaseActivity {

    private ImageTitleView titleOfflineSaleInfo;

    private TextView saleOrderNum;
    private TextView saleReceipts;
    private TextView saleTime;
    private TextView saleInfoPerson;
    private TextView saleInfoProvince;
    private TextView saleInfoAddress;
    private TextView saleCreatePerson;
    private TextView saleVerityPerson;
    private TextView saleDispatchStatus;
    private TextView saleOrderStatus;
    private TextView saleRemark;
    private TextView saleOrderPrice;
    private TextView saleCreateTime;
    private TextView saleVerityTime;
    private TextView buyRemark;
    private TextView offOrderRemark;
    private TextView saleClient;
    private TextView saleShipping;
    private Button saleVerity;
    private Button createInvoice,saleVerityOnly;
    private RelativeLayout llSaleUpDown,rlDispatchWay;
    private LinearLayout rlCreate;
    private RelativeLayout rlBottomSale;
    private RecyclerView saleInfoGoodsList;
    /**
     * Replaced by the server's item list on each refresh; the expand toggle hands this same list
     * to the adapter.
     */
    private List<SellOfflineOrderItemIO>sellOfflineOrderItemIOList=new ArrayList<>();
    private SellOffOrderItemAdapter sellOffOrderItemAdapter;
    private SellOfflineOrderIO sellOfflineOrderIO;
    /**
     * True while the adapter was last given the list through setSellOrderItemIOList (the collapsed
     * form), false after setSellOrderItemIOListAll; each click on the expand row flips it.
     */
    private Boolean tag=true;
    private LinearLayout rlVery,llOnlineRemark,llVerity;//核单
    private PopupWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_saleorderinfo);
        initView();
        titleOfflineSaleInfo.setTitle("线下订单详情");
        rlDispatchWay.setVisibility(View.GONE);
        titleOfflineSaleInfo.setLeftOnClickListener(v -> finish());
        // The caller must put the order under the key "sealOfflineOrder"; showInfo and the
        // returned check below dereference it directly.
        sellOfflineOrderIO = (SellOfflineOrderIO) getIntent().getSerializableExtra("sealOfflineOrder");
        showInfo(sellOfflineOrderIO);
        // Only orders whose returned value is 0 get the three-dot menu that opens the popup; other
        // orders hide the right-hand title text instead.
        if (sellOfflineOrderIO.getReturned()==0){
            titleOfflineSaleInfo.setRightImageResource(R.mipmap.edit_threepoint);
            titleOfflineSaleInfo.setRightimgVisibility(View.VISIBLE);
            titleOfflineSaleInfo.setRightimgOnClickListener(v -> showPopupWindow());
        }else {
            titleOfflineSaleInfo.setRightTextVisibility(View.GONE);
        }
        //销货商品list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        saleInfoGoodsList.setLayoutManager(linearLayoutManager);
        // The adapter starts with the empty list; items arrive from the fetch started in onResume.
        sellOffOrderItemAdapter = new SellOffOrderItemAdapter(sellOfflineOrderItemIOList, this);
        saleInfoGoodsList.setAdapter(sellOffOrderItemAdapter);
        saleInfoGoodsList.addItemDecoration(new SpacesItemDecoration(10));
    }

    /**
     * 设置详情数据
     * @param sellOfflineOrderIO
     */
    private void showInfo(SellOfflineOrderIO sellOfflineOrderIO) {
        // Called twice per visit, first with the intent copy and then with the server copy. Views
        // that a branch only hides or shows are not reset by the other branches, so their state
        // carries over between calls.
        saleOrderNum.setText(sellOfflineOrderIO.getOrderNo());
        // Expects a non-null verify status. Not-audited orders show the dispatch status as not
        // generated and hide both the create-invoice and verify-only buttons.
        if (sellOfflineOrderIO.getVerifyStatus().equals("not_audit")){
            saleDispatchStatus.setText("未生成");
            createInvoice.setVisibility(View.GONE);
            saleVerityOnly.setVisibility(View.GONE);
        }
        // Audited orders show the verifier block, with the time left empty while a row marked
        // audited by the list has none yet. The audit button row is hidden.
        if (sellOfflineOrderIO.getVerifyStatus().equals("is_audit")){
           rlVery.setVisibility(View.VISIBLE);
            llVerity.setVisibility(View.GONE);
           saleVerityPerson.setText(sellOfflineOrderIO.getVerifierName());
           saleVerityTime.setText(sellOfflineOrderIO.getVerifyTime()==null?"":sellOfflineOrderIO.getVerifyTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
           //已审核
           if (DispatchBillCreateStatusEnums.match(sellOfflineOrderIO.getDispatchStatus())!=null){
               saleDispatchStatus.setText(DispatchBillCreateStatusEnums.valueOf(sellOfflineOrderIO.getDispatchStatus()).getName());
               if(StrUtil.equals(sellOfflineOrderIO.getDispatchStatus(),"all")){
                   rlBottomSale.setVisibility(View.GONE);
               }else {
                   createInvoice.setVisibility(View.VISIBLE);
               }
           }
        }
        // The label comes from the enum's system name; an unknown order status leaves the previous
        // text in place.
        if(SellOfflineOrderStatusEnums.match(sellOfflineOrderIO.getOrderStatus())!=null){
            saleOrderStatus.setText(SellOfflineOrderStatusEnums.match(sellOfflineOrderIO.getOrderStatus()).getSysName());
        }
        // The client line falls back to the receiver name when no customer name is set.
        if(StrUtil.isNotEmpty(sellOfflineOrderIO.getCustomerName())){
            saleClient.setText(sellOfflineOrderIO.getCustomerName());
        }else {
            saleClient.setText(sellOfflineOrderIO.getReceiverName());
        }
        // Amounts are whole hundredths converted by toFloat, e.g. a pay amount of 12345 shows as
        // ￥123.45; intValue drops any fraction in the stored value first.
        saleReceipts.setText("￥"+toFloat(sellOfflineOrderIO.getPayAmount().intValue(),100));
        saleOrderPrice.setText("￥"+toFloat(sellOfflineOrderIO.getTotalAmount().intValue(),100));
        // A zero shipping amount shows the free-shipping label instead of a price.
        if(sellOfflineOrderIO.getShippingAmount().intValue()==0){
            saleShipping.setText("免运费");
        }else {
            saleShipping.setText("￥"+toFloat(sellOfflineOrderIO.getShippingAmount().intValue(),100));
        }
        // The create time is formatted without a null check, unlike the verify time above.
        saleTime.setText(sellOfflineOrderIO.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        saleInfoPerson.setText(sellOfflineOrderIO.getReceiverName()+"   "+sellOfflineOrderIO.getReceiverPhone());
        saleInfoProvince.setText(sellOfflineOrderIO.getReceiverProvince()+"-"+sellOfflineOrderIO.getReceiverCity()+"-"+sellOfflineOrderIO.getReceiverCounty());
        saleInfoAddress.setText(sellOfflineOrderIO.getReceiverAddress());
        // Null or empty remarks show "无" ("none").
        if (StrUtil.isNotEmpty(sellOfflineOrderIO.getBuyerRemark())){
            buyRemark.setText(sellOfflineOrderIO.getBuyerRemark());
        }else {
            buyRemark.setText("无");
        }
        if (StrUtil.isNotEmpty(sellOfflineOrderIO.getSellerRemark())){
            saleRemark.setText(sellOfflineOrderIO.getSellerRemark());
        }else {
            saleRemark.setText("无");
        }
        // The creator block is always shown and the online remark row hidden; the offline remark
        // repeats the buyer remark without the "无" fallback.
        rlCreate.setVisibility(View.VISIBLE);
        llOnlineRemark.setVisibility(View.GONE);
        offOrderRemark.setText(sellOfflineOrderIO.getBuyerRemark());
        saleCreatePerson.setText(sellOfflineOrderIO.getCreaterName());
        saleCreateTime.setText(sellOfflineOrderIO.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the user comes back, so the server copy
        // overwrites the intent copy on screen; only the order number from the intent copy is used
        // for the lookup.
        getSellOffLineOrderItem(sellOfflineOrderIO.getOrderNo());
    }

    /**
     * 获取线下订单信息
     */
    private void getSellOffLineOrderItem(String orderNo) {
        Map<String,Object>map=new HashMap<>();
        map.put("orderNo",orderNo);
        HttpTask<String> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/order/getSellOfflineOrderByOrderNo",map);
        httpTask.setInner(true);
        // The runnable handles the response; on failure the server message is toasted and the
        // screen keeps what it already shows.
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if(innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_LONG).show();
                return;
            }
            // The response is mapped to a fresh object used only for display; the field
            // sellOfflineOrderIO is not replaced by it.
            SellOfflineOrderIO io = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(),SellOfflineOrderIO.class);
             //详情
            showInfo(io);
            // The list reference is swapped so the expand toggle works on the latest items; tag
            // goes back to true because the adapter was just given the collapsed form.
            sellOfflineOrderItemIOList = io.getSellOfflineOrderItemIOList();
            sellOffOrderItemAdapter.setSellOrderItemIOList(sellOfflineOrderItemIOList);
            sellOffOrderItemAdapter.notifyDataSetChanged();
            tag=true;
            // The expand row appears only with more than three items and is not hidden again here,
            // so it stays if a later refresh returns three or fewer.
            if (sellOfflineOrderItemIOList.size()>3){
                llSaleUpDown.setVisibility(View.VISIBLE);
            }

        });
        HttpTool.asynRequest(httpTask);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Listeners for these three views are registered in initView; other ids pass through after
        // BaseActivity's handler without action here.
        switch (v.getId()){
            case R.id.llsale_up_down://展开
                if (tag){
                    sellOffOrderItemAdapter.setSellOrderItemIOListAll(sellOfflineOrderItemIOList);
                    sellOffOrderItemAdapter.notifyDataSetChanged();
                    tag=false;
                }else {
                    sellOffOrderItemAdapter.setSellOrderItemIOList(sellOfflineOrderItemIOList);
                    sellOffOrderItemAdapter.notifyDataSetChanged();
                    tag=true;
                }
                break;
            case R.id.sale_shenhe://核单
                // Auditing always sends "is_audit"; on success it chains into createInvoiceOrder.
                updateVeryStatus("is_audit");
                break;
            case R.id.creat_invoice: //生成发货单
                createInvoiceOrder();
                break;
        }
    }
    /**
     * 创建发货单
     */
    private void createInvoiceOrder() {
        // Requests a dispatch bill for this single offline order, identified by the order number
        // of the intent copy.
        final DispatchBillReq dispatchBillReq=new DispatchBillReq();
        dispatchBillReq.setBillType("off_order");
        dispatchBillReq.setStatus("CD");
        dispatchBillReq.setOrderNoList(new String[]{sellOfflineOrderIO.getOrderNo()});
        HttpTask<String>httpTask=new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/addDispatchBill",dispatchBillReq);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if(innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
                return;
            }
            DispatchBill dispatchBill=JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(),new TypeReference<DispatchBill>() {});
            // A successful call can still reject the order: a non-empty fail list shows only the
            // first entry's message and the screen stays open; otherwise result 22 is set and the
            // screen closes.
            if(dispatchBill.getFailList()!=null&&dispatchBill.getFailList().size()>0){
                Toast.makeText(this,dispatchBill.getFailList().get(0).getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this,"已生成发货单",Toast.LENGTH_SHORT).show();
                setResult(22,new Intent());
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * 修改审核状态
     */
    private void updateVeryStatus(String status) {
        // The local order is changed before the request, so the new status and the remaining pay
        // amount, set to the full total, stay on the field even if the call fails.
        sellOfflineOrderIO.setVerifyStatus(status);
        sellOfflineOrderIO.setRemainPayAmount(sellOfflineOrderIO.getTotalAmount());
        // The endpoint takes a list of orders; this screen sends a one-element list.
        List<SellOfflineOrderIO>list=new ArrayList<>();
        list.add(sellOfflineOrderIO);

        HttpTask<String> httpTask=new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/updateSellOfflineOrderVerifyStatusByOrderNoList",list);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this,"修改审核状态成功",Toast.LENGTH_SHORT).show();
            // 自动生成发货单
             createInvoiceOrder();
        });
        HttpTool.asynRequest(httpTask);

    }

    private void initView() {
        // Must run before showInfo, which writes to these fields. The expand row, the audit button
        // and the create-invoice button route their clicks to onClick through this activity.
        titleOfflineSaleInfo = (ImageTitleView) findViewById(R.id.title_offlinesaleinfo);
        saleOrderNum = (TextView) findViewById(R.id.sale_ordernum);
        saleClient = (TextView) findViewById(R.id.sale_kehu);
        saleDispatchStatus = (TextView) findViewById(R.id.sale_fahuostatus);
        saleOrderStatus = (TextView) findViewById(R.id.sale_orderstatus);
        saleInfoGoodsList = (RecyclerView) findViewById(R.id.saleinfogoodslist);
        llSaleUpDown = (RelativeLayout) findViewById(R.id.llsale_up_down);
        saleReceipts = (TextView) findViewById(R.id.sale_receipts);
        saleTime = (TextView) findViewById(R.id.sale_time);
        saleInfoPerson = (TextView) findViewById(R.id.saleinfo_person);
        saleInfoProvince = (TextView) findViewById(R.id.saleinfo_shengshi);
        saleInfoAddress = (TextView) findViewById(R.id.saleinfo_address);
        buyRemark = (TextView) findViewById(R.id.buy_remark);
        saleRemark = (TextView) findViewById(R.id.sale_remark);
        rlCreate = (LinearLayout) findViewById(R.id.rl_creat);
        saleCreatePerson = (TextView) findViewById(R.id.sale_creatperson);
        saleCreateTime = (TextView) findViewById(R.id.sale_creattime);
        rlBottomSale = (RelativeLayout) findViewById(R.id.rl_bottom_sale);
        saleVerity = (Button) findViewById(R.id.sale_shenhe);
        createInvoice = (Button) findViewById(R.id.creat_invoice);
        saleOrderPrice = (TextView) findViewById(R.id.sale_orderprice);
        offOrderRemark = (TextView) findViewById(R.id.off_order_remark);
        llOnlineRemark = (LinearLayout) findViewById(R.id.ll_online_remark);
        rlVery = (LinearLayout) findViewById(R.id.rl_very);
        saleVerityPerson = (TextView) findViewById(R.id.sale_veryperson);
        saleVerityTime = (TextView) findViewById(R.id.sale_verytime);
        saleShipping = (TextView) findViewById(R.id.sale_shipping);
        llSaleUpDown.setOnClickListener(this);
        saleVerity.setOnClickListener(this);
        createInvoice.setOnClickListener(this);
        rlDispatchWay = (RelativeLayout) findViewById(R.id.rl_dispatch_way);
        llVerity = (LinearLayout) findViewById(R.id.ll_verity);
        saleVerityOnly = (Button) findViewById(R.id.sale_verity_only);
    }

    public Double toFloat(int i,int j){
        // Divides i by j as float and rounds through a two-decimal pattern, e.g. toFloat(12345,
        // 100) gives 123.45, while toFloat(1200, 100) gives 12.0 because the Double drops trailing
        // zeros. Locale.ROOT keeps the decimal separator a '.', which Double.valueOf needs to
        // parse the text.
        String myformat="0.00";
        DecimalFormat df=new DecimalFormat(myformat, DecimalFormatSymbols.getInstance(Locale.ROOT));
        String x=df.format((float)i/j);
        return Double.valueOf(x);
    }

    // 显示弹窗
    private void showPopupWindow() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_purchase_delete, null);
        mPopWindow = new PopupWindow(contentView,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        Button delete = contentView.findViewById(R.id.purchase_delete);
        Button tuihuo = contentView.findViewById(R.id.purchase_tuihuo);
        Button cancle = contentView.findViewById(R.id.purchase_cancle);
        Button update = contentView.findViewById(R.id.purchase_update);

        // Audited orders offer return and cancel; unaudited ones offer delete, edit and cancel.
        if (sellOfflineOrderIO.getVerifyStatus().equals("is_audit")){
            delete.setVisibility(View.GONE);
            update.setVisibility(View.GONE);
        }else {
            update.setVisibility(View.VISIBLE);
            tuihuo.setVisibility(View.GONE);
        }

        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        // The transparent background together with focusable and outside-touchable lets a tap
        // outside the popup dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        mPopWindow.update();
        // 显示PopupWindow
        if (mPopWindow.isShowing()) {

            // Dims the activity window to half opacity while the popup shows; the dismiss listener
            // restores full opacity.
            WindowManager.LayoutParams lp = getWindow().getAttributes();

            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
        mPopWindow.setOnDismissListener(() -> {

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);

        });

        cancle.setOnClickListener(v -> {
            mPopWindow.dismiss();
        });

        delete.setOnClickListener(v -> {
            // Only starts the delete request; its result arrives after the popup is gone.
            deleteSellOrder();
            mPopWindow.dismiss();
        });

        tuihuo.setOnClickListener(v -> {
            // A zero paid amount blocks the return screen; otherwise the order is passed on under
            // the key "sellOfflineOrder" and this screen finishes.
            if(sellOfflineOrderIO.getPayAmount().intValue()==0){
                Toast.makeText(this,"未支付订单不能退",Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(this, AddSellOffReturnActivity.class);
                intent.putExtra("sellOfflineOrder",sellOfflineOrderIO);
                startActivity(intent);
                mPopWindow.dismiss();
                finish();
            }

        });

        update.setOnClickListener(v -> {
            mPopWindow.dismiss();
            // Editing hands over the intent copy of the order, not the server copy shown on
            // screen.
            Intent intent = new Intent(this, UpdateSalesOrderActivity.class);
            intent.putExtra("sellOfflineOrder",sellOfflineOrderIO);
            startActivity(intent);
            finish();
        });
    }


    //删除单个销货单
    private void deleteSellOrder() {
        // On success result 23 tells the caller the order was removed and the screen closes; on
        // failure the server message is toasted and the screen stays.
        Map<String,Object>map=new HashMap<>();
        map.put("orderNo",sellOfflineOrderIO.getOrderNo());
        HttpTask<String> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/order/deleteSellOfflineOrderByOrderNo",map);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
            setResult(23,new Intent());
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }
}
