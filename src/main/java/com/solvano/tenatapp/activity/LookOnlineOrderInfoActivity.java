/*
 * Shows one online after-sale refund order passed in through the launching intent, and lets the
 * user audit it or create a return-to-warehouse bill for it. onCreate binds the views, reads the
 * order, and fills the screen through showData, which also picks which action buttons and sections
 * are visible from the order's verify status and refund type. Each action posts to the server
 * through an HttpTask, shows a loading dialog until the callback runs, and on success finishes
 * with its own result code. Result code 22 carries the updated order and result code 33 carries no
 * data.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.OnlineRefundGoodsAdapter;
import com.solvano.tenatapp.model.SellOnlineReturnsOrderIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.CustomUtils;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class LookOnlineOrderInfoActivity extends BaseActivity {
    private ImageTitleView titleOnlineReturn;
    private TextView erpReturnOrderNum;
    private TextView onReturnOrderSale;
    private TextView onReturnExpressOrder;
    private TextView onReturnInputWare;
    private TextView onPlatformOrderNo;
    private TextView onPlatformRefundNo;
    private TextView onReturnSaleFrom;
    private TextView onReturnSaleType;
    private TextView refundReason;
    private TextView onReturnSaleOrderPrice;
    private TextView onReturnSaleReturnPrice;
    private TextView returnOnOrderRemark;
    private TextView onReturnCreateTime;
    /**
     * Shown only while the order is not yet audited; a click marks it audited through
     * updateVeryStatus.
     */
    private Button onReturnOrderVerity;
    private RecyclerView onSellRefundGoodsList;
    /**
     * Made visible only for an audited refund-and-return order; otherwise it keeps whatever
     * visibility the layout gives it.
     */
    private Button addInputReturnOrder;

    /**
     * 线上售货退款信息主单
     */
    private SellOnlineReturnsOrderIO sellOnlineReturnsOrderIO;
    /**
     * Section holding the refunded goods list: shown for refund_and_product, hidden for
     * only_refund, left as laid out for any other type.
     */
    private LinearLayout llRefundGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_online_order_return_info);
        initView();
        titleOnlineReturn.setLeftOnClickListener(v -> finish());
        // The intent must carry the order under "onlineRefund", and its verify status, refund
        // type, amount and create time must be non-null, because showData dereferences them
        // without checks.
        sellOnlineReturnsOrderIO = (SellOnlineReturnsOrderIO) getIntent().getSerializableExtra("onlineRefund");
        //显示数据
        showData(sellOnlineReturnsOrderIO);
        onReturnOrderVerity.setOnClickListener(v -> updateVeryStatus());
        addInputReturnOrder.setOnClickListener(v -> addInputOrder());


    }

    /**
     * Built anew on each showData call from the order's item list.
     */
    OnlineRefundGoodsAdapter onlineRefundGoodsAdapter;

    /**
     * Decides button visibility first, then copies the order fields into the text views and binds
     * the goods list. Running it again with another order resets all of these.
     */
    private void showData(SellOnlineReturnsOrderIO sellOnlineReturnsOrderIO) {
        // Only the exact value "is_audit" counts as audited; any other status, including an
        // unknown one, shows the audit button.
        if (sellOnlineReturnsOrderIO.getVerifyStatus().equals("is_audit")) {
            onReturnOrderVerity.setVisibility(View.GONE);
            if (sellOnlineReturnsOrderIO.getRefundType().equals("refund_and_product")) {
                addInputReturnOrder.setVisibility(View.VISIBLE);
            }
        } else {
            onReturnOrderVerity.setVisibility(View.VISIBLE);
        }
        erpReturnOrderNum.setText(sellOnlineReturnsOrderIO.getRefundNo());
        onReturnOrderSale.setText(sellOnlineReturnsOrderIO.getOrderNo());
        onReturnExpressOrder.setText(sellOnlineReturnsOrderIO.getWaybillNo());
        onReturnInputWare.setText(sellOnlineReturnsOrderIO.getWarehouseName());
        onPlatformOrderNo.setText(sellOnlineReturnsOrderIO.getOutOrderNo());
        onPlatformRefundNo.setText(sellOnlineReturnsOrderIO.getOutRefundNo());
        // Shop and platform are joined as "shop(platform)", so shop "A" on platform "B" shows
        // "A(B)".
        onReturnSaleFrom.setText(sellOnlineReturnsOrderIO.getShopName() + "(" + sellOnlineReturnsOrderIO.getFromPlatform() + ")");
        refundReason.setText(sellOnlineReturnsOrderIO.getRefundReason());
        // The two type checks are independent. A type matching neither leaves the type label and
        // goods section as the layout sets them.
        if (sellOnlineReturnsOrderIO.getRefundType().equals("refund_and_product")) {
            onReturnSaleType.setText("退款退货");
            llRefundGoods.setVisibility(View.VISIBLE);
        }
        if (sellOnlineReturnsOrderIO.getRefundType().equals("only_refund")) {
            onReturnSaleType.setText("仅退款");
            llRefundGoods.setVisibility(View.GONE);
        }
        // Both amount views are filled from refundAmount, which is truncated to an int and then
        // passed to CustomUtils.toFloat with 100.
        onReturnSaleOrderPrice.setText("" + CustomUtils.toFloat(sellOnlineReturnsOrderIO.getRefundAmount().intValue(), 100));
        onReturnSaleReturnPrice.setText("" + CustomUtils.toFloat(sellOnlineReturnsOrderIO.getRefundAmount().intValue(), 100));
        returnOnOrderRemark.setText(sellOnlineReturnsOrderIO.getReasonName());
        // The create time is rendered with the formatter held by the yyyy_MM_dd_HH_mm_ss enum
        // constant.
        onReturnCreateTime.setText(sellOnlineReturnsOrderIO.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        onSellRefundGoodsList.setLayoutManager(new LinearLayoutManager(this));
        onlineRefundGoodsAdapter = new OnlineRefundGoodsAdapter(this, sellOnlineReturnsOrderIO.getSellOnlineReturnsOrderItemIOList());
        onSellRefundGoodsList.setAdapter(onlineRefundGoodsAdapter);
    }


    /**
     * 更新审核状态
     */
    private void updateVeryStatus() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The status is changed on the order object itself before posting, because that same
        // object is sent as the JSON body and returned to the caller on success.
        sellOnlineReturnsOrderIO.setVerifyStatus("is_audit");
        HttpTask<SellOnlineReturnsOrderIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/sellOnlineReturnsOrder/updateSellOnlineReturnsOrderVerifyStatus", sellOnlineReturnsOrderIO);
        httpTask.setInner(true);
        // The runnable runs once the response is in. It dismisses the loading dialog first, so the
        // dialog closes on both failure and success.
        httpTask.setRunnable(() -> {
            loadingDialog.dismiss();
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "已审核", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("sellReturn", sellOnlineReturnsOrderIO);
                // Hands the order, now marked "is_audit", back under "sellReturn" with result code
                // 22, then closes the screen.
                setResult(22, intent);
                finish();
            }
        });
        // The request is started only after the URL, body and callback are all set on the task.
        HttpTool.asynRequest(httpTask);


    }

    /**
     * 生成退货入库单
     */
    private void addInputOrder() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        // Only the refund number is sent, as a form field; the server looks up the rest of the
        // order from it.
        params.put("refundNo", sellOnlineReturnsOrderIO.getRefundNo());
        HttpTask<SellOnlineReturnsOrderIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postFormTaskRequestHead("/api/sellOnlineReturnsOrder/addInPutWarehouseBillByOnlineRefundNo", params);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            loadingDialog.dismiss();
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "已生成退货入库单", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // Result code 33 with an empty intent tells the caller that a return bill was
                // created, as opposed to 22 for an audit.
                setResult(33, intent);
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);

    }

    /**
     * Must run right after setContentView and before any field is used, since every view field
     * stays null until it is looked up here.
     */
    private void initView() {
        titleOnlineReturn = (ImageTitleView) findViewById(R.id.title_online_return);
        erpReturnOrderNum = (TextView) findViewById(R.id.erpreturn_ordernum);//退货单号
        onReturnOrderSale = (TextView) findViewById(R.id.onreturn_ordersale);//原销售单号
        onReturnExpressOrder = (TextView) findViewById(R.id.onreturn_express_order);//快递单号
        onReturnInputWare = (TextView) findViewById(R.id.onreturn_input_ware);//入库仓库
        onPlatformOrderNo = (TextView) findViewById(R.id.onplatfrom_orderno);//上游平台销售单号
        onPlatformRefundNo = (TextView) findViewById(R.id.onplatfrom_refundno);//上游平台退货单号
        onReturnSaleFrom = (TextView) findViewById(R.id.onreturnsale_from);//售后平台
        refundReason = (TextView) findViewById(R.id.refund_reseon);//退款原因
        onReturnSaleType = (TextView) findViewById(R.id.onreturnsale_type);//售后类型
        onReturnSaleOrderPrice = (TextView) findViewById(R.id.onreturn_sale_orderprice);//退货原订单金额
        onReturnSaleReturnPrice = (TextView) findViewById(R.id.onreturnsale_return_price);//退货金额
        returnOnOrderRemark = (TextView) findViewById(R.id.return_on_order_remark);//退货备注
        onReturnCreateTime = (TextView) findViewById(R.id.onreturn_creattime);//创建时间
        onReturnOrderVerity = (Button) findViewById(R.id.on_return_order_shehe);//审核
        onSellRefundGoodsList = (RecyclerView) findViewById(R.id.onsellrefund_goodslist);//明细
        addInputReturnOrder = (Button) findViewById(R.id.addinput_return_order);
        llRefundGoods = findViewById(R.id.ll_refund_goods);
    }
}
