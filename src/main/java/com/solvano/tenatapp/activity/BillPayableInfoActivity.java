/*
 * Shows one supplier's payable bills on two tabs: audited purchase orders and "other expense" raw
 * orders. Each tab pages through server results ten at a time, with pull-to-refresh and load-more.
 * A filter popup picks a pay status and a date range. Dialogs add a new other-expense order or
 * record a payment flow against an order, capped at that order's unpaid remainder. The active tab,
 * status, dates and paging offsets live in fields that the refresh and load-more listeners reuse,
 * so every reload repeats the last query. A payment can be confirmed only after the existing flows
 * for that order have been fetched.
 */
package com.solvano.tenatapp.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CrashFlowCreateListAdapter;
import com.solvano.tenatapp.adapter.PayBillInfoAdapter;
import com.solvano.tenatapp.adapter.PayBillOtherAdapter;
import com.solvano.tenatapp.model.CashFlowIO;
import com.solvano.tenatapp.model.PurchaseOrderIO;
import com.solvano.tenatapp.model.RawOrderIO;
import com.solvano.tenatapp.model.Supplier;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.CustomUtils;
import com.solvano.tenatapp.utils.DateDialogUtils;
import com.solvano.tenatapp.view.ImageTitleView;

import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives row callbacks from both list adapters: addflow from purchase-order rows and
 * createCrashFlow from other-expense rows, which open the same payment dialog with different order
 * and flow types.
 */
public class BillPayableInfoActivity extends BaseActivity implements PayBillInfoAdapter.AddCashFlow, PayBillOtherAdapter.CreatFlow {

    private ImageTitleView titleBillPayInfo;
    private RadioButton purchasePayRab;
    private RadioButton otherPayRab;
    private RecyclerView billPayInfoList;
    private RadioGroup rgPayInfo;
    private TextView payBillStart;
    private TextView payBillEnd;
    private TextView cancelPayInfo;
    private TextView truePayInfo;
    private Button cancelAddPayOther;
    private Button trueAddPayOther;
    private EditText addPayOtherMoney;
    private EditText addPayOtherRemark;
    private TextView remarkNumber;
    private Button cancelAddPayFlow;
    private Button trueAddPayFlow;
    private EditText addPayFlowMoney;
    private EditText addPayFlowRemark;
    private TextView remarkFlowNumber;
    private RecyclerView crashFlowList;
    private CrashFlowCreateListAdapter crashFlowCreateListAdapter;

    private AlertDialog dialog;
    private AlertDialog dialogFlow;
    /**
     * Decides which of the two filter radio groups is active. It is true while the paid/unpaid/all
     * group leads and false once the part-paid group has been chosen. It is a field, so its value
     * carries over into every popup built later.
     */
    boolean isSelectOnePay = true;
    private RadioGroup rgPayPart;
    private RadioButton payInfoAll;
    private RadioButton payInfoYes;
    private RadioButton payInfoNo;
    /**
     * Pay status sent with every list query. The tabs reset it to "notAllFlag", the popup's cancel
     * sets "", and confirm sets "", "part_pay", "not_pay" or "is_pay".
     */
    private String payStatus = "notAllFlag";
    private List<RawOrderIO> rawOrderIOS = new ArrayList<>();
    /**
     * Offset of the last page that loaded successfully; together with finishPage it decides
     * whether load-more may request the next offset.
     */
    private int currentPage = 0;
    /**
     * Selects the visible tab: 0 for purchase orders and 1 for other expenses. Refresh, load-more
     * and filter confirm all branch on it.
     */
    private int payTag = 0;
    List<PurchaseOrderIO> purchaseInfos = new ArrayList<>();
    private RadioButton payInfoPart;
    private PopupWindow popupWindow;
    private SmartRefreshLayout refreshPay;
    private ImageButton fabAdd;
    private String timeStart = "";
    private String timeEnd = "";
    private Supplier supplier;
    private PayBillInfoAdapter payBillInfoAdapter;
    private PayBillOtherAdapter payBillOtherAdapter;
    private List<CashFlowIO> cashFlowIOList = new ArrayList<>();
    /**
     * Remaining payable amount in cents for the order in the open payment dialog. It is set to 0
     * when the dialog opens and overwritten when the existing flows arrive, so it may be negative
     * if past flows exceed the total.
     */
    private int totalMoney = 0;
    /**
     * Offset of the last loaded page plus the number of rows it returned, so it only reaches
     * currentPage + 10 when that page was full.
     */
    private int finishPage;

    /**
     * Wires the purchase-order tab as the start screen and loads its first page. The supplier
     * extra must be present because every query and request dereferences it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bill_payableinfo);
        initView();

        titleBillPayInfo.setLeftOnClickListener(v -> {
           finish();
        });
        // Read before the first query below, which uses its name as a filter.
        supplier = (Supplier) getIntent().getSerializableExtra("supplier");
        //供应商账单
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        billPayInfoList.setLayoutManager(linearLayoutManager);
        payBillInfoAdapter = new PayBillInfoAdapter(this,purchaseInfos);
        payBillInfoAdapter.setHasStableIds(true);
        billPayInfoList.setAdapter(payBillInfoAdapter);
        payBillInfoAdapter.setAddCashFlow(this);
        //筛选
        titleBillPayInfo.setRightTextVisibility(View.VISIBLE);
        titleBillPayInfo.setRighttext("筛选");
        titleBillPayInfo.setRightTextOnClickListener(v -> {
            //筛选操作
            showChooseDialog();

        });
        // First load uses offset 0, the default status and no dates, matching the initial field
        // values, so a later refresh repeats the same query.
        getPurchaserList(0,supplier,payStatus,"","");
        // Refresh always restarts at offset 0 with the stored status and dates for the active tab.
        // The indicator is closed after a fixed 2000 ms, independent of when the response arrives.
        refreshPay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(payTag == 0){
                    getPurchaserList(0,supplier,payStatus,timeStart,timeEnd);
                }if(payTag == 1){
                    getRawOrderList(0,supplier,payStatus,timeStart,timeEnd);
                }
                refreshPay.finishRefresh(2000);
            }
        });
        // The next offset is currentPage + 10. For example, a full first page gives finishPage 10,
        // and 0 + 10 <= 10 requests offset 10. If that page returns 7 rows, finishPage becomes 17,
        // and 20 <= 17 fails, so the "no more" message shows.
        refreshPay.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(currentPage + 10<= finishPage){
                    if(payTag==0) {
                        getPurchaserList(currentPage + 10,supplier,payStatus,timeStart,timeEnd);
                    }
                    if(payTag==1){
                        getRawOrderList(currentPage + 10,supplier,payStatus,timeStart,timeEnd);
                    }

                }else {
                    Toast.makeText(BillPayableInfoActivity.this,"没有更多加载",Toast.LENGTH_SHORT).show();
                }
                refreshPay.finishLoadMore(2000);
            }
        });
    }

    /**
     * 其他支出账单
     */
    private void getRawOrderList(int current, Supplier supplier, String payInfo, String timeStart, String timeEnd) {
        // Builds a query for ten other-expense orders, starting at row offset current, filtered by
        // supplier name, direction 0 and status. The reply replaces or extends rawOrderIOS. It is
        // only reached with payTag 1, which the other-expense tab sets right after creating
        // payBillOtherAdapter, so the adapter exists when the reply is applied.
        RawOrderIO rawOrderQuery = new RawOrderIO();
        rawOrderQuery.setBegin(current);
        rawOrderQuery.setRows(10);
        rawOrderQuery.setRelateType("supplier");
        rawOrderQuery.setCashDirection(0);
        rawOrderQuery.setPayStatus(payInfo);
        // Both non-empty dates are parsed with this pattern and sent as the start and end bounds; a
        // string in any other form throws DateTimeParseException.
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if(StrUtil.isNotEmpty(timeStart)) {
            LocalDateTime parse = LocalDateTime.parse(timeStart, dtf);
            rawOrderQuery.setCreateStartTime(parse);
        }
        if(StrUtil.isNotEmpty(timeEnd)) {
            LocalDateTime parse = LocalDateTime.parse(timeEnd, dtf);
            rawOrderQuery.setCreateEndTime(parse);
        }
        rawOrderQuery.setRelateName(supplier.getSupplierName());


        HttpTask<RawOrderIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getRawOrderList", rawOrderQuery);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(BillPayableInfoActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Offset 0 means a fresh query, so old rows are dropped; any other offset appends
                // a page.
                if(current == 0){
                    rawOrderIOS.clear();
                }
                //请求过的页数
                currentPage = current;
                // Paging state is updated only on success, so a failed load-more leaves the
                // previous offsets and can be retried.
                finishPage = current+innerResponse.getList().size();
                for (Object o : innerResponse.getList()) {
                    RawOrderIO rawOrderIO = JsonTool.OBJECT_MAPPER.convertValue(o, RawOrderIO.class);
                    rawOrderIOS.add(rawOrderIO);
                }
                payBillOtherAdapter.setRawOrderIOS(rawOrderIOS);
                payBillOtherAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Loads ten audited purchase orders for the supplier, starting at offset current, with the
     * given status and optional dates. Results go into purchaseInfos, which the purchase adapter
     * was built on, with the same clear, append and paging rules as the other-expense list.
     */
    private void getPurchaserList(int current, Supplier supplier, String payInfo, String timeStart, String timeEnd) {
        PurchaseOrderIO purchaseOrderIO = new PurchaseOrderIO();
        purchaseOrderIO.setBegin(current);
        purchaseOrderIO.setRows(10);
        purchaseOrderIO.setVerifyStatus("is_audit");
        purchaseOrderIO.setSupplierName(supplier.getSupplierName());
        purchaseOrderIO.setPayStatus(payInfo);
        // Unlike the other-expense query, dates are sent as strings. Parsing and reformatting with
        // the same pattern returns the same text, but malformed input throws here before any
        // request is sent.
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if(StrUtil.isNotEmpty(timeStart)) {
            LocalDateTime parse = LocalDateTime.parse(timeStart, dtf);
            purchaseOrderIO.setStartTime(parse.format(dtf));
        }
        if(StrUtil.isNotEmpty(timeEnd)) {
        LocalDateTime parse = LocalDateTime.parse(timeEnd, dtf);
        purchaseOrderIO.setEndTime(parse.format(dtf));
        }
        HttpTask<PurchaseOrderIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        //获取已审核采购单订单列表
        httpTask.postJsonTaskRequesthead("/api/purchaseOrder/getPurchaseOrderListByTenantNoAndInfo", purchaseOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(BillPayableInfoActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Offset 0 replaces the list, while later offsets append to it.
                if(current == 0){
                    purchaseInfos.clear();
                }
                //请求过的页数
                currentPage = current;
                // Example: offset 20 returning 10 rows gives finishPage 30, which allows load-more
                // to request offset 30.
                finishPage = current+innerResponse.getList().size();
                for (Object o : innerResponse.getList()) {
                    PurchaseOrderIO purchaseOrder = JsonTool.OBJECT_MAPPER.convertValue(o, PurchaseOrderIO.class);
                    purchaseInfos.add(purchaseOrder);
                }
                payBillInfoAdapter.setPurchaseOrderIOS(purchaseInfos);
                payBillInfoAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Handles the tab buttons, the add button and the filter popup's controls. Each popup opens
     * with fresh views registered here, so the popup cases use the views of the most recently
     * shown popup.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Purchase tab: hides the add button, rebuilds the adapter on the existing
            // purchaseInfos list, and reloads from the start with default filters.
            case R.id.purchase_pay_rab:
                purchasePayRab.setChecked(true);
                fabAdd.setVisibility(View.GONE);
                payTag = 0;
                payBillInfoAdapter = new PayBillInfoAdapter(this,purchaseInfos);
                payBillInfoAdapter.setHasStableIds(true);
                billPayInfoList.setAdapter(payBillInfoAdapter);
                payBillInfoAdapter.setAddCashFlow(this);
                // Switching tabs reloads from offset 0 with the default status and no dates,
                // whatever the popup last selected, and stores them for refresh and load-more.
                payStatus = "notAllFlag";
                timeStart = "";
                timeEnd = "";
                getPurchaserList(0, supplier, "notAllFlag","","");
                break;
            // Other-expense tab: shows the add button and builds its adapter on rawOrderIOS. That
            // adapter must exist before getRawOrderList's reply calls it.
            case R.id.otherpay_rab:
                otherPayRab.setChecked(true);
                fabAdd.setVisibility(View.VISIBLE);
                payTag = 1;
                payBillOtherAdapter = new PayBillOtherAdapter(this, rawOrderIOS);
                payBillOtherAdapter.setHasStableIds(true);
                billPayInfoList.setAdapter(payBillOtherAdapter);
                payBillOtherAdapter.notifyDataSetChanged();
                payBillOtherAdapter.setCreateFlow(this);
                payStatus = "notAllFlag";
                timeStart = "";
                timeEnd = "";
                getRawOrderList(0, supplier, "notAllFlag","","");
                break;
            // Cancel clears both radio groups and the dates, and sets the status to "" rather than
            // the tab default. autoRefresh then triggers onRefresh, which reloads offset 0 with
            // these cleared values.
            case R.id.cancle_payinfo:
                rgPayInfo.clearCheck();
                rgPayPart.clearCheck();
                timeEnd = "";
                timeStart = "";
                payStatus = "";
                popupWindow.dismiss();
                refreshPay.autoRefresh();
                break;
            // The start picker receives only the start view. The end picker also receives the
            // start view, so the date helper can relate the end date to it.
            case R.id.paybill_start:
                new DateDialogUtils(BillPayableInfoActivity.this, payBillStart);
                break;
            case R.id.paybill_end:
                new DateDialogUtils(BillPayableInfoActivity.this, payBillStart, payBillEnd);
                break;

            //点击了确定后
            case R.id.true_payinfo:


                // The checks run in order, so if several buttons were somehow checked the last
                // match wins. If none is checked, payStatus keeps its previous value.
                if (payInfoAll.isChecked()) {
                    payStatus = "";
                }

                if(payInfoPart.isChecked()){
                    payStatus = "part_pay";
                }
                if(payInfoNo.isChecked()){
                    payStatus = "not_pay";
                }
                if(payInfoYes.isChecked()){
                    payStatus = "is_pay";
                }
                // The dates are stored for refresh and load-more.
                timeStart = payBillStart.getText().toString();
                // Whatever text the date views show is sent on. An empty view means no bound;
                // otherwise the text must match the pattern the list methods parse.
                timeEnd = payBillEnd.getText().toString();
                // A filter confirm always restarts at offset 0 for the active tab.
                if(payTag == 0){
                    getPurchaserList(0, supplier, payStatus, timeStart, timeEnd);
                }else if(payTag == 1){
                    getRawOrderList(0, supplier, payStatus, timeStart, timeEnd);
                }

                popupWindow.dismiss();

                break;

            case R.id.fab_add:
                //新增其他支出账单
                showAddOtherPay();
                break;
        }
    }

    /**
     * 新增其他支出账单
     */
    private void showAddOtherPay() {
        // A new dialog view is inflated on each call, and its widgets replace the fields from any
        // earlier dialog. addOtherPay reads the money and remark from these fields.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_otherpay, null, false);
        addPayOtherMoney = (EditText) view.findViewById(R.id.add_payother_money);
        addPayOtherRemark = (EditText) view.findViewById(R.id.add_payother_remark);
        remarkNumber = (TextView) view.findViewById(R.id.remark_number);
        //取消和确定被按
        cancelAddPayOther = (Button) view.findViewById(R.id.cancle_addpayother);
        trueAddPayOther = (Button) view.findViewById(R.id.ture_addpayother);
        dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        dialog.show();
        // Shows the remark's current character count as the user types.
        addPayOtherRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remarkNumber.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancelAddPayOther.setOnClickListener(v1 -> {
            dialog.dismiss();
        });
        // The dialog closes right after addOtherPay returns, whether the request was started or
        // the amount was refused.
        trueAddPayOther.setOnClickListener(v1 -> {
            addOtherPay(supplier);
            dialog.dismiss();

        });
    }

    /**
     * Posts a new unpaid other-expense order for the supplier. On success, autoRefresh runs
     * onRefresh, which reloads offset 0 of the active tab with the stored filters.
     */
    private void addOtherPay(Supplier supplier) {
        RawOrderIO otherRawPay = new RawOrderIO();
        otherRawPay.setRelateType("supplier");
        otherRawPay.setRelateName(supplier.getSupplierName());
        otherRawPay.setRelateNo(supplier.getSupplierNo());
        otherRawPay.setCashDirection(0);
        otherRawPay.setPayStatus("not_pay");
        otherRawPay.setRemark(addPayOtherRemark.getText().toString());

        // Amounts are sent in cents. A new expense starts unpaid, so its remaining amount equals
        // its total. An empty or non-numeric money field is refused with a message.
        float money;
        try {
            money = Float.parseFloat(addPayOtherMoney.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        otherRawPay.setRemainAmount(Math.round(money * 100));
        otherRawPay.setTotalAmount(Math.round(money * 100));
        HttpTask<RawOrderIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        //新增原料支出订单
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/addRawOrder", otherRawPay);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(BillPayableInfoActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BillPayableInfoActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                // The new order appears only after the refresh, and only if the current status
                // filter admits "not_pay".
                refreshPay.autoRefresh();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Binds the views that live in the activity layout. The filter popup's views are bound
     * separately in initpopwindpw each time it is shown.
     */
    private void initView() {
        titleBillPayInfo = findViewById(R.id.title_bill_payinfo);
        purchasePayRab = findViewById(R.id.purchase_pay_rab);
        otherPayRab = findViewById(R.id.otherpay_rab);
        billPayInfoList = findViewById(R.id.billpayinfo_list);
        refreshPay = findViewById(R.id.refresh_pay);
        fabAdd = findViewById(R.id.fab_add);
        purchasePayRab.setOnClickListener(this);
        otherPayRab.setOnClickListener(this);
        fabAdd.setOnClickListener(this);

    }

    /**
     * Builds a new bottom popup on every filter tap. The activity window is dimmed to alpha 0.5
     * while the popup shows, and restored to 1.0 by the dismiss listener.
     */
    private void showChooseDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_paybill_window, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initpopwindpw(view);
        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        // A non-null background plus focusable and outside-touchable lets a tap outside or the
        // back key dismiss the popup, which also runs the alpha restore.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        if (popupWindow.isShowing()) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.5f;
            getWindow().setAttributes(attributes);
        }
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
            attributes1.alpha = 1.0f;
            getWindow().setAttributes(attributes1);
        });
    }

    /**
     * Binds the popup's filter controls and keeps its two radio groups mutually exclusive through
     * isSelectOnePay, since the buttons sit in separate groups.
     */
    private void initpopwindpw(View view) {
        rgPayInfo = view.findViewById(R.id.rg_payinfo);
        payInfoAll = view.findViewById(R.id.payinfo_all);
        payInfoYes = view.findViewById(R.id.payinfo_yes);
        payInfoNo = view.findViewById(R.id.payinfo_no);
        payBillStart = view.findViewById(R.id.paybill_start);
        payBillEnd = view.findViewById(R.id.paybill_end);
        cancelPayInfo = view.findViewById(R.id.cancle_payinfo);
        truePayInfo = view.findViewById(R.id.true_payinfo);
        payInfoPart = view.findViewById(R.id.payinfo_bufen);
        rgPayPart = view.findViewById(R.id.rgpay_part);
        cancelPayInfo.setOnClickListener(this);
        truePayInfo.setOnClickListener(this);
        payBillEnd.setOnClickListener(this);
        payBillStart.setOnClickListener(this);
        // Runs only when the part-paid group was last active: it unchecks part-paid, checks the
        // button matching checkedId, and hands control back to this group.
        rgPayInfo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (isSelectOnePay == false) {
                    payInfoPart.setChecked(false);
                    switch (checkedId) {
                        case R.id.pay_all:
                            payInfoAll.setChecked(true);
                            break;
                        case R.id.pay_yes:
                            payInfoYes.setChecked(true);
                            break;
                        case R.id.pay_no:
                            payInfoNo.setChecked(true);
                            break;
                    }
                    isSelectOnePay = true;
                }
            }
        });
        // Runs only when this group is not yet active: it unchecks all, unpaid and paid, checks
        // part-paid when pay_bufen is chosen, and marks this group as active.
        rgPayPart.setOnCheckedChangeListener((group, checkedId) -> {
            if (isSelectOnePay) {
                payInfoAll.setChecked(false);
                payInfoNo.setChecked(false);
                payInfoYes.setChecked(false);
                if (checkedId == R.id.pay_bufen) {
                    payInfoPart.setChecked(true);
                }
                isSelectOnePay = false;
            }
        });
    }

    /**
     * Called by the purchase adapter for a row; opens the payment dialog with the order's number
     * and total in cents, as order type "purchase" and flow type "purchase_out".
     */
    @Override
    public void addflow(PurchaseOrderIO purchaseOrderIO) {
        //创建支出流水
        showAddCashFlow(purchaseOrderIO.getOrderNo(),"purchase","purchase_out",purchaseOrderIO.getTotalAmount());


    }

    /**
     * Opens the payment dialog for one order. The existing flows are fetched first to work out the
     * remainder; until they arrive totalMoney stays 0, so confirm refuses with "no payable
     * amount".
     */
    private void showAddCashFlow(String orderNo,String orderType,String flowType,int totalamount) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_cashflowout, null, false);
        addPayFlowMoney = (EditText) view.findViewById(R.id.add_payflow_money);
        addPayFlowRemark = (EditText) view.findViewById(R.id.add_payflow_remark);
        remarkFlowNumber = (TextView) view.findViewById(R.id.remark_flownumber);
        //取消和确定被按
        cancelAddPayFlow = (Button) view.findViewById(R.id.cancle_addpayflow);
        trueAddPayFlow = (Button) view.findViewById(R.id.ture_addpayflow);
        crashFlowList = (RecyclerView) view.findViewById(R.id.crash_out_flow_list);
        dialogFlow = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        dialogFlow.show();
        // Resetting here stops a remainder left over from an earlier order's dialog from allowing
        // payment before this order's flows load.
        totalMoney = 0;
        //根据订单号获取已有流水
        getCashFlowList(orderNo,addPayFlowMoney,totalamount);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        crashFlowList.setLayoutManager(linearLayoutManager);
        // The adapter starts on whatever list the field holds. getCashFlowList's reply replaces
        // the field with a new list and passes it through setList.
        crashFlowCreateListAdapter = new CrashFlowCreateListAdapter(this, cashFlowIOList);
        crashFlowList.setAdapter(crashFlowCreateListAdapter);
        addPayFlowRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remarkFlowNumber.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancelAddPayFlow.setOnClickListener(v1 -> {
            dialogFlow.dismiss();
        });
        trueAddPayFlow.setOnClickListener(v1 -> {
            // Entered yuan become integer cents by multiplying by 100 and rounding, e.g. "12.5"
            // gives 1250. Empty or non-numeric text is refused with a message.
            int money;
            try {
                money = Math.round(Float.parseFloat(addPayFlowMoney.getText().toString()) * 100);
            } catch (NumberFormatException e) {
                Toast.makeText(BillPayableInfoActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // Amounts are compared in cents. Example: remainder 4500 with "45" gives 4500 and is
            // accepted, while "45.01" gives 4501 and is refused.
            if(totalMoney <= 0){
                Toast.makeText(BillPayableInfoActivity.this, "没有可付款的金额", Toast.LENGTH_SHORT).show();
                return;
            }else if(totalMoney >= money){
                createCashFlow(orderNo,supplier,orderType,flowType,money);
            }else {
                Toast.makeText(BillPayableInfoActivity.this, "超出支付金额不能提交", Toast.LENGTH_SHORT).show();
            }

            // Reached after a request is started or after the over-limit message, so both close
            // the dialog. The two early returns above keep it open.
            dialogFlow.dismiss();

        });
    }

    /**
     * Posts one outgoing cash flow for the order with status "not_confirm", the supplier as
     * counterparty and direction 0, the same direction the flow query uses.
     */
    private void createCashFlow(String orderNo,Supplier supplier,String orderType,String flowType,int amount) {
        CashFlowIO cashFlowIO = new CashFlowIO();
        cashFlowIO.setOrderNo(orderNo);
        cashFlowIO.setOrderType(orderType);
        cashFlowIO.setRelateNo(supplier.getSupplierNo());
        cashFlowIO.setRelateName(supplier.getSupplierName());
        cashFlowIO.setFlowType(flowType);
        cashFlowIO.setVerifyStatus("not_confirm");
        cashFlowIO.setRelateType("supplier");
        cashFlowIO.setCashDirection(0);
        cashFlowIO.setRemark(addPayFlowRemark.getText().toString());
        // The amount is parsed again from the dialog's money field using the same ×100 rounding.
        // The confirm handler has already parsed it successfully before calling here.
        cashFlowIO.setAmount(Math.round(Float.parseFloat(addPayFlowMoney.getText().toString()) * 100));
        HttpTask<CashFlowIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/addCashFlow", cashFlowIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(BillPayableInfoActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                    // Success only shows a message; neither the bill list nor the flow list is
                    // reloaded.
                    Toast.makeText(BillPayableInfoActivity.this, "添加成功", Toast.LENGTH_SHORT).show();

            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Called by the other-expense adapter; uses the same payment dialog with order type
     * "raw_order" and flow type "raw_out".
     */
    @Override
    public void createCrashFlow(RawOrderIO rawOrderIO) {
        //其他支出账单创建支出流水
        showAddCashFlow(rawOrderIO.getOrderNo(),"raw_order","raw_out",rawOrderIO.getTotalAmount());
    }
    /**
     * Divides a by b as floats, formats with two decimals and parses back. Example: toFloat(1250,
     * 100) gives 12.5, formatted "12.50", returned as 12.5.
     */
    public Double toFloat(int a, int b) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The cast makes the division fractional; without it, 1250/100 would be integer division,
        // and 1255/100 would lose its remainder.
        Float aFloat = (float)a/b;
        String format = df.format(aFloat);
        return Double.valueOf(format);
    }
    /**
     * Fetches every direction-0 flow already recorded for the order and sums their amounts in
     * cents to find what is still payable. It prefills the money field with that remainder and
     * stores it in totalMoney for the confirm check.
     */
    private void getCashFlowList(String orderno,TextView addPayFlowRmbFlow,int totalamount) {
        CashFlowIO cashFlowIO = new CashFlowIO();
        cashFlowIO.setCashDirection(0);
        cashFlowIO.setOrderNo(orderno);
        HttpTask<CashFlowIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getCashFlowList", cashFlowIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(BillPayableInfoActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // A new list is built for each reply, so flows from an earlier dialog are not
                // mixed in.
                cashFlowIOList = new ArrayList<>();
                int sumPay = 0;
                for (Object o : innerResponse.getList()) {
                    CashFlowIO cashFlowIO1 = JsonTool.OBJECT_MAPPER.convertValue(o, CashFlowIO.class);
                    cashFlowIOList.add(cashFlowIO1);
                    int amount = cashFlowIO1.getAmount();
                    sumPay = sumPay+amount;
                }
                // 剩余可付金额
                int remainAmount = totalamount -sumPay;
                // Example: a total of 10000 with flows of 3000 and 2500 leaves 4500, shown through
                // CustomUtils.toFloat(4500, 100). A remainder of zero or less shows "0" instead.
                if(remainAmount>0) {
                    addPayFlowRmbFlow.setText(""+ CustomUtils.toFloat(remainAmount,100));
                }else {
                    addPayFlowRmbFlow.setText("0"+"");
                }
                // The unclamped value is stored, so a negative remainder still makes confirm
                // refuse any payment.
                totalMoney = remainAmount;
                // The list is handed to the adapter created in showAddCashFlow, which is assigned
                // right after this request is sent.
                crashFlowCreateListAdapter.setList(cashFlowIOList);
                crashFlowCreateListAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }
}
