/*
 * Shows one distributor's audited offline sale orders in a paged, pull-to-refresh list and lets
 * the user record incoming cash payments against an order. onCreate reads the distributor from the
 * launching intent and loads the first page of 20. Refresh, load-more and the bottom filter popup
 * all call getDistributorOrderList with the shared filter fields payStatus, startTime and endTime.
 * The adapter calls addFlow for a row, which opens a dialog. getCashFlowList fills that dialog
 * with existing inflows and the unpaid remainder in remainMoney. createCashFlow posts the new
 * entry and then auto-refreshes the list.
 */
package com.solvano.tenatapp.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CrashFlowCreateListAdapter;
import com.solvano.tenatapp.adapter.DistributorSaleBillAdapter;
import com.solvano.tenatapp.model.CashFlowIO;
import com.solvano.tenatapp.model.DistributorDiscount;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.CustomUtils;
import com.solvano.tenatapp.utils.DateDialogUtils;
import com.solvano.tenatapp.view.ImageTitleView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

// 经销商客户订单列表(经销商订单历史)
public class DistributorSaleBillActivity extends BaseActivity implements DistributorSaleBillAdapter.AddExpendFlow {

    private ImageTitleView distributionSaleTitle;

    private SmartRefreshLayout refreshDistributionSale;
    private RecyclerView distributionSaleList;

    /**
     * Row offset of the last page that loaded successfully; it is the begin value sent with that
     * request.
     */
    private int currentPage = 0;
    /**
     * Offset just past the last loaded row, that is currentPage plus the number of rows in the
     * last response; load-more compares against it.
     */
    private int finishPage;
    /**
     * The backing list handed to the adapter; a first-page response (begin 0) clears it before new
     * rows are added.
     */
    private List<SellOfflineOrderIO> distributorOrderIOList = new ArrayList<>();
    private DistributorSaleBillAdapter distributorSaleBillAdapter;
    private DistributorDiscount distributorDiscount;

    //弹窗的选项
    private String payStatus = "notAllFlag";
    /**
     * The time fields hold text in "yyyy-MM-dd HH:mm:ss" form or "" for no bound. They keep their
     * values across popup openings, even though each popup inflates new time fields.
     */
    private String startTime = "";
    private String endTime = "";


    private RadioGroup rgDistributorPayStatus;
    private RadioButton distributorPayStatusAll;
    private RadioButton distributorSalePayYes;
    private RadioButton distributorSalePayNo;
    private TextView distributorStartTime;
    private TextView distributorEndTime;
    private TextView cancelSaleChoose;
    private TextView finishSaleChoose;
    /**
     * Distributor nickname, sent as the creator-name filter on every list request.
     */
    private String createName = "";

    //添加现金流dialog
    private RecyclerView crashFlowList;
    private EditText addFlowInMoney;
    private EditText addFlowInRemark;
    private TextView remarkInNumber;
    private Button cancelAddPayInflow;
    private Button trueAddPayInFlow;
    /**
     * Replaced with a new list on each cash-flow response and passed to the dialog adapter through
     * setList.
     */
    private List<CashFlowIO> cashFlowIOList = new ArrayList<>();
    /**
     * Outstanding amount of the order in the dialog, in ×100 units. Confirm refuses any payment
     * while it is 0 or less.
     */
    private int remainMoney = 0;

    private CrashFlowCreateListAdapter crashFlowCreateListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_distributor_sale_bill_list);
        initView();

        distributionSaleTitle.setLeftOnClickListener(v -> finish());


        //设置选择按钮
        distributionSaleTitle.setRightImageResource(R.mipmap.chooseicro);
        //显示打开筛选
        distributionSaleTitle.setRightimgVisibility(View.VISIBLE);
        distributionSaleTitle.setRightimgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置筛选弹窗
                showChooseDialog();
            }
        });

        // The launching intent must carry a serializable DistributorDiscount under "distributor";
        // its nickname scopes every list request.
        distributorDiscount = (DistributorDiscount) getIntent().getSerializableExtra("distributor");
        createName = distributorDiscount.getNickname();

        // The response callback uses distributorSaleBillAdapter, which is created just below, so
        // the adapter must exist before that callback runs.
        getDistributorOrderList(0, createName, payStatus, startTime, endTime);

        distributionSaleList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives distributorOrderIOList plus the distributor, which it passes back
        // through addFlow.
        distributorSaleBillAdapter = new DistributorSaleBillAdapter(this, distributorOrderIOList, distributorDiscount);
        distributionSaleList.setAdapter(distributorSaleBillAdapter);
        //接口
        distributorSaleBillAdapter.setAddExpendFlow(this);
        // Pull-to-refresh restarts at offset 0 with the current filters; finishRefresh(2000)
        // closes the indicator after a fixed 2000 ms delay, however long the request takes.
        refreshDistributionSale.setOnRefreshListener(refreshLayout -> {
            getDistributorOrderList(0, createName, payStatus, startTime, endTime);
            refreshLayout.finishRefresh(2000);
        });
        refreshDistributionSale.setOnLoadMoreListener(refreshLayout -> {
            // Example: the first page returns 20 rows, so currentPage is 0 and finishPage is 20;
            // 0+20 <= 20 requests offset 20. If only 15 rows had come back, finishPage would be
            // 15, and 20 > 15 shows the no-more toast instead.
            if (currentPage + 20 <= finishPage) {
                getDistributorOrderList(currentPage + 20, createName, payStatus, startTime, endTime);
            } else {
                Toast.makeText(DistributorSaleBillActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }

            refreshLayout.finishLoadMore(2000);
        });

    }

    //显示弹窗筛选
    private void showChooseDialog() {
        //弹窗布局
        View view = LayoutInflater.from(this).inflate(R.layout.layout_distributor_sale_bill_dialog, null);
        //初始化控件信息
        initPopWindow(view);

        // Each opening inflates a fresh popup layout, spanning the full width with wrap-content
        // height, and shows it at the bottom of the screen.
        PopupWindow mPopWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        //设置窗体以外颜色
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //获取焦点
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        //是否可点击
        mPopWindow.setTouchable(true);
        //设置加载位置
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopWindow.update();
        // Dims the activity window to alpha 0.5 while the popup shows; the dismiss listener
        // restores alpha 1.
        if (mPopWindow.isShowing()) {
            //窗体显示本窗口以外的颜色设置
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }


        //根据当前付款状态选中RadioButton
        switch (payStatus) {
            case "notAllFlag":
                distributorSalePayNo.setChecked(true);
                break;
            case "all_pay":
                distributorSalePayYes.setChecked(true);
                break;
            case "":
                distributorPayStatusAll.setChecked(true);
                break;

        }

        //分组选择
        rgDistributorPayStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.distributor_sale_pay_yes:
                        payStatus = "all_pay";
                        break;
                    case R.id.distributor_sale_pay_no:
                        payStatus = "notAllFlag";
                        break;
                    case R.id.distributor_pay_status_all:
                        payStatus = "";
                        break;
                }
            }
        });


        // The start picker gets only the start field; the end picker is given both the start and
        // end fields.
        distributorStartTime.setOnClickListener(v -> {
            new DateDialogUtils(DistributorSaleBillActivity.this, distributorStartTime);
        });
        distributorEndTime.setOnClickListener(v -> {
            new DateDialogUtils(DistributorSaleBillActivity.this, distributorStartTime, distributorEndTime);
        });
        // The picker fills the fields later, from its callback, so the times are taken whenever
        // either field's text changes.
        TextWatcher timesWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                startTime = distributorStartTime.getText().toString();
                endTime = distributorEndTime.getText().toString();
            }
        };
        // One watcher on both fields re-reads both texts, so startTime and endTime stay a matched
        // pair whichever field changed.
        distributorStartTime.addTextChangedListener(timesWatcher);
        distributorEndTime.addTextChangedListener(timesWatcher);


        //窗体消失回调
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //窗体显示本窗口以外的颜色设置
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        //取消按钮
        cancelSaleChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDistributorOrderList(0, createName, payStatus, startTime, endTime);
                mPopWindow.dismiss();
            }
        });
        //确定按钮
        finishSaleChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDistributorOrderList(0, createName, payStatus, startTime, endTime);
                mPopWindow.dismiss();
            }
        });

    }

    /**
     * Rebinds the popup fields to the views of the popup just inflated, so later handlers act on
     * the popup currently shown.
     */
    private void initPopWindow(View view) {
        rgDistributorPayStatus = view.findViewById(R.id.rg_distributor_pay_status);
        distributorPayStatusAll = view.findViewById(R.id.distributor_pay_status_all);
        distributorSalePayYes = view.findViewById(R.id.distributor_sale_pay_yes);
        distributorSalePayNo = view.findViewById(R.id.distributor_sale_pay_no);
        distributorStartTime = view.findViewById(R.id.distributor_start_time);
        distributorEndTime = view.findViewById(R.id.distributor_end_time);
        cancelSaleChoose = view.findViewById(R.id.cancel_sale_bill_choose);
        finishSaleChoose = view.findViewById(R.id.finish_sale_bill_choose);
    }


    private void initView() {
        distributionSaleTitle = findViewById(R.id.distribution_sale_title);
        refreshDistributionSale = findViewById(R.id.refresh_distribution_sale);
        distributionSaleList = findViewById(R.id.distribution_sale_list);


    }

    /**
     * 经销商线下订单列表
     */
    private void getDistributorOrderList(int begin, String createName, String payStatus, String startTime, String endTime) {
        // Builds a page request of 20 rows starting at row offset begin, limited to fromWay
        // "distributor" and verifyStatus "is_audit".
        SellOfflineOrderIO sellOfflineOrderIO = new SellOfflineOrderIO();
        sellOfflineOrderIO.setBegin(begin);
        sellOfflineOrderIO.setRows(20);
        sellOfflineOrderIO.setFromWay("distributor");
        sellOfflineOrderIO.setVerifyStatus("is_audit");
        sellOfflineOrderIO.setPayStatus(payStatus);

        // Non-empty time text must match this pattern exactly, or LocalDateTime.parse throws
        // DateTimeParseException before the request is sent.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if (StrUtil.isNotEmpty(createName)) {
            sellOfflineOrderIO.setCreaterName(createName);
        }
        if (StrUtil.isNotEmpty(payStatus)) {
            sellOfflineOrderIO.setPayStatus(payStatus);
        }
        if (StrUtil.isNotEmpty(startTime)) {
            sellOfflineOrderIO.setCreateStartTime(LocalDateTime.parse(startTime, df));
        }
        if (StrUtil.isNotEmpty(endTime)) {
            sellOfflineOrderIO.setCreateEndTime(LocalDateTime.parse(endTime, df));
        }
        Log.i("-----paystatus", payStatus);
        HttpTask<SellOfflineOrderIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/getSellOfflineOrderList", sellOfflineOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // Offset 0 replaces the list; any other offset appends the new page to the rows
                // already shown.
                if (begin == 0) {
                    distributorOrderIOList.clear();
                }
                currentPage = begin;
                // Example: begin 20 with 7 rows returned gives currentPage 20 and finishPage 27.
                finishPage = begin + innerResponse.getList().size();
                Log.i("-----distributor_list", innerResponse.getList().toString());

                // Jackson converts the untyped list elements in the response into
                // SellOfflineOrderIO objects before they go to the adapter.
                List<SellOfflineOrderIO> sellOfflineOrderIOS = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList(), new TypeReference<List<SellOfflineOrderIO>>() {
                });
                distributorSaleBillAdapter.addData(sellOfflineOrderIOS);
                distributorSaleBillAdapter.notifyDataSetChanged();
            }

        });
        HttpTool.asynRequest(httpTask);
    }

    //通过adapter进来的，添加现金流弹窗
    private void showAddCashFlow(SellOfflineOrderIO sellOfflineOrderIO, DistributorDiscount distributorDiscount){
        // The dialog fields are rebound to this dialog's views; createCashFlow later reads the
        // amount and remark from them.
        View addCash = LayoutInflater.from(this).inflate(R.layout.layout_add_cashflowin, null, false);
        addFlowInMoney = addCash.findViewById(R.id.add_flowin_money);
        addFlowInRemark = addCash.findViewById(R.id.add_flowin_remark);
        remarkInNumber = addCash.findViewById(R.id.remark_innumber);
        cancelAddPayInflow = addCash.findViewById(R.id.cancle_addpayinflow);
        trueAddPayInFlow = addCash.findViewById(R.id.ture_addpayinflow);
        crashFlowList = addCash.findViewById(R.id.crash_flow_list);

        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(addCash).create();
        alertDialog.show();


        // Reset before the request so that a confirm pressed before the response arrives is
        // refused as having nothing to collect.
        remainMoney = 0;
        // The response writes the outstanding balance into the money field and sets remainMoney.
        // totalAmount is in ×100 units.
        getCashFlowList(sellOfflineOrderIO.getOrderNo(), addFlowInMoney,sellOfflineOrderIO.getTotalAmount());

        // The list adapter is created right after the request is sent; the response callback calls
        // setList on it.
        crashFlowList.setLayoutManager(new LinearLayoutManager(this));
        crashFlowCreateListAdapter = new CrashFlowCreateListAdapter(this,cashFlowIOList);
        crashFlowList.setAdapter(crashFlowCreateListAdapter);

        addFlowInRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the remark's current character count live.
                remarkInNumber.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //取消按钮
        cancelAddPayInflow.setOnClickListener(v -> alertDialog.dismiss());

        //确定按钮
        trueAddPayInFlow.setOnClickListener(v -> {
            // The typed amount is converted to ×100 units and rounded, e.g. "12.5" → 1250. Empty
            // or non-numeric text is refused with a message.
            int addAmount;
            // A parse failure returns before the dismiss below, so the dialog stays open for
            // correction.
            try {
                addAmount = Math.round(Float.parseFloat(addFlowInMoney.getText().toString()) * 100);
            } catch (NumberFormatException e) {
                Toast.makeText(DistributorSaleBillActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: remainMoney 5000 and typed "30" gives 3000 <= 5000, so the entry is
            // created; typed "60" gives 6000 > 5000 and shows the over-limit toast. In every
            // branch past parsing, the dialog is dismissed.
            if (remainMoney <= 0) {
                Toast.makeText(DistributorSaleBillActivity.this, "没有可收款的金额", Toast.LENGTH_SHORT).show();
            } else {
                if ( remainMoney >= addAmount) {
                    createCashFlow(sellOfflineOrderIO, distributorDiscount);
                } else {
                    Toast.makeText(DistributorSaleBillActivity.this, "超出收款金额不能提交", Toast.LENGTH_SHORT).show();
                }
            }
            alertDialog.dismiss();
        });
    }

    //获取现金流列表
    private void getCashFlowList(String orderNo, TextView noPayMoney,int totalAmount) {
        CashFlowIO cashFlowIO = new CashFlowIO();
        cashFlowIO.setCashDirection(1);
        cashFlowIO.setOrderNo(orderNo);

        HttpTask<CashFlowIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getCashFlowList", cashFlowIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                cashFlowIOList= new ArrayList<>();
                int commitAmount = 0;
                for (Object cashFlowObj : innerResponse.getList()) {
                    CashFlowIO cashFlowIOGet = JsonTool.OBJECT_MAPPER.convertValue(cashFlowObj, CashFlowIO.class);
                    cashFlowIOList.add(cashFlowIOGet);
                    commitAmount += cashFlowIOGet.getCommitAmount();
                }
                // Example: totalAmount 10000 with commits of 3000 and 2500 leaves 4500. Zero or
                // negative shows "0", but remainMoney keeps the raw value, so confirm refuses it.
                int nopaymoney = totalAmount - commitAmount;
                if (nopaymoney>0){
                    noPayMoney.setText("" + CustomUtils.toFloat(nopaymoney, 100));
                }else {
                    noPayMoney.setText("0");
                }
                remainMoney  = nopaymoney;
                crashFlowCreateListAdapter.setList(cashFlowIOList);
                crashFlowCreateListAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);

    }


    //创建订单流水
    private void createCashFlow(SellOfflineOrderIO sellOfflineOrderIO, DistributorDiscount distributorDiscount) {
        // Builds an unconfirmed "sell_in" inflow for the order, linked to the distributor by user
        // number and nickname.
        CashFlowIO cashFlowIO = new CashFlowIO();
        cashFlowIO.setOrderNo(sellOfflineOrderIO.getOrderNo());
        cashFlowIO.setOrderType("sell");
        cashFlowIO.setRelateNo(distributorDiscount.getUserNo());
        cashFlowIO.setRelateName(distributorDiscount.getNickname());
        cashFlowIO.setFlowType("sell_in");
        cashFlowIO.setVerifyStatus("not_confirm");
        cashFlowIO.setRelateType("distributor");
        cashFlowIO.setCashDirection(1);
        cashFlowIO.setRemark(addFlowInRemark.getText().toString());
        // Same ×100 rounding conversion as the check in showAddCashFlow, recomputed from the
        // field.
        cashFlowIO.setAmount(Math.round(Float.parseFloat(addFlowInMoney.getText().toString()) * 100));
        HttpTask<CashFlowIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/addCashFlow", cashFlowIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // autoRefresh triggers the refresh listener set in onCreate, which reloads the
                // list from offset 0 with the current filters.
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                //页面自动刷新
                refreshDistributionSale.autoRefresh();
            }

        });
        HttpTool.asynRequest(httpTask);

    }


    /**
     * Adapter callback for a row; it opens the payment dialog for that order and distributor.
     */
    @Override
    public void addFlow(SellOfflineOrderIO sellOfflineOrderIO, DistributorDiscount distributorDiscount) {
        //点击弹窗
        showAddCashFlow(sellOfflineOrderIO,distributorDiscount);
    }
}
