/*
 * Shows one customer's receivables in two tabs: audited offline sale orders, and other receivable
 * (raw) orders. Both are fetched ten rows at a time from the server and appended into lists that
 * the RecyclerView adapters display. A popup filter sets a payment status and a date range, which
 * are kept in fields so that pull-to-refresh and load-more reuse them, and payTag picks which
 * loader runs. Adapter callbacks open a dialog that first fetches the order's existing cash flows
 * to work out the remaining amount, then posts a new incoming cash flow capped by it. Amounts
 * travel as integer cents, and each request reports a failed response with a toast.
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
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CrashFlowCreateListAdapter;
import com.solvano.tenatapp.adapter.ReceiveBillInfoAdapter;
import com.solvano.tenatapp.adapter.ReceiveBillOtherAdapter;
import com.solvano.tenatapp.model.CashFlowIO;
import com.solvano.tenatapp.model.RawOrderIO;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.model.TenantCustomer;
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
 * Acts as the click listener for the tabs, the add button and the filter popup, and as the
 * callback target of both list adapters. State shared across requests lives in the fields below,
 * so any loader or dialog reads whatever filter and paging values were last stored.
 */
public class BillsReceivableInfoActivity extends BaseActivity implements ReceiveBillInfoAdapter.CreatFlow, ReceiveBillOtherAdapter.CreatCrashFlow{
    private ImageTitleView titleBillPayInfo;
    private RadioButton purchasePayRab,otherPayRab;
    private RecyclerView billPayInfoList,crashFlowList;
    private ImageButton fabAdd;
    private PopupWindow popupWindow;
    private RadioGroup rgPayInfo, rgPayPart;
    private RadioButton payInfoAll, payInfoYes, payInfoNo;
    private TextView payBillStart, payBillEnd,cancelPayInfo, truePayInfo,textBillStatus;
    private EditText addPayOtherMoney,addPayOtherRemark;
    private TextView remarkNumber, addBillTitle, textBill;
    private Button cancelAddPayOther, trueAddPayOther,trueAddPayInFlow;
    private AlertDialog dialog;
    AlertDialog dialogFlow;
    private RadioButton payInfoPart;
    private TextView remarkInNumber;
    private Button cancelAddPayInflow;
    private EditText addFlowInMoney;
    private EditText addFlowInRemark;
    private ReceiveBillInfoAdapter receiveBillInfoAdapter;
    private ReceiveBillOtherAdapter receiveBillOtherAdapter;
    private SmartRefreshLayout refreshPay;
    /**
     * Selects the active tab: 0 means sale orders and 1 means other receivables. Refresh,
     * load-more and the filter confirm branch on it.
     */
    private int payTag = 0;
    /**
     * Filter dates as shown in the popup. When not empty they must match "yyyy-MM-dd HH:mm:ss", or
     * the loaders' LocalDateTime.parse throws.
     */
    private String timeStart = "", timeEnd = "";
    private List<RawOrderIO> rawOrderIOS = new ArrayList<>();
    /**
     * Paging state shared by both tabs. currentPage is the begin offset of the last loaded page,
     * and finishPage is that offset plus the number of rows the page returned.
     */
    private int finishPage, currentPage=0;
    private List<SellOfflineOrderIO> sellOfflineOrderIOS = new ArrayList<>();
    private TenantCustomer customer;
    /**
     * Records which of the two filter radio groups holds the selection (true: the all/paid/unpaid
     * group). It guards the listeners in initpopwindpw against reacting to each other's unchecks,
     * and it keeps its value across popups.
     */
    boolean isSelectOnePay = true;
    /**
     * Payment status sent with every list request. "notAllFlag" is the default that tab switches
     * and cancel restore.
     */
    private String payStatus = "notAllFlag";
    private CrashFlowCreateListAdapter crashFlowCreateListAdapter;
    /**
     * Cash flows already recorded against the order shown in the cash-flow dialog. getCashFlowList
     * replaces it with a new list on each response.
     */
    private List<CashFlowIO> cashFlowIOList = new ArrayList<>();
    /**
     * Remaining receivable of the order in the open cash-flow dialog, in cents. It is reset to 0
     * when the dialog opens and set when the cash-flow list arrives.
     */
    private int totalMoney = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bill_payableinfo);
        initView();
        titleBillPayInfo.setTitle("应收账款明细");
        purchasePayRab.setText("销售应收账款");
        otherPayRab.setText("其他应收账款");
        // The customer extra must be present, because every loader and poster dereferences it for
        // its name or number.
        customer = (TenantCustomer) getIntent().getSerializableExtra("customer");
        titleBillPayInfo.setLeftOnClickListener(view -> finish() );
        // Starts the first sale-order load before the adapter is assigned below. The response
        // callback uses the receiveBillInfoAdapter field when it runs.
        getOffOrderList(0,customer,payStatus,timeStart,timeEnd);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        billPayInfoList.setLayoutManager(linearLayoutManager);
        // The adapter is built on the same list instance that getOffOrderList clears and appends
        // to, so notifyDataSetChanged is enough to show new rows.
        receiveBillInfoAdapter = new ReceiveBillInfoAdapter(this, sellOfflineOrderIOS);
        receiveBillInfoAdapter.setHasStableIds(true);
        billPayInfoList.setAdapter(receiveBillInfoAdapter);
        receiveBillInfoAdapter.setCreatFlow(this);
        titleBillPayInfo.setRightTextVisibility(View.VISIBLE);
        titleBillPayInfo.setRighttext("筛选");
        titleBillPayInfo.setRightTextOnClickListener(v -> {
            showchoosedialog();
        });

        // Pull-to-refresh reloads the active tab from offset 0 with the stored filter, which
        // clears the list before new rows are added.
        refreshPay.setOnRefreshListener(refreshLayout -> {
            if (payTag == 0) {
                getOffOrderList(0, customer, payStatus, timeStart, timeEnd);
            } else if(payTag == 1) {
                getRawOrderList(0, customer, payStatus, timeStart, timeEnd);
            }
            // The indicator is closed after a 2000 ms delay set here, independently of when the
            // response arrives.
            refreshPay.finishRefresh(2000);
        });

        refreshPay.setOnLoadMoreListener(refreshLayout -> {
            // More rows are requested only if the last page came back full. For example, begin 0
            // returning 10 rows gives finishPage 10, and 0+10 <= 10 loads offset 10. Returning 7
            // rows gives finishPage 7, so 10 <= 7 fails and the "no more" toast shows.
            if (currentPage + 10 <= finishPage) {
                if (payTag == 0) {
                    getOffOrderList(currentPage + 10, customer, payStatus, timeStart, timeEnd);
                } else if(payTag == 1) {
                    getRawOrderList(currentPage + 10, customer, payStatus, timeStart, timeEnd);
                }
            } else {
                Toast.makeText(this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            refreshPay.finishLoadMore(2000);
        });
    }

    /**
     * Loads one page of other receivables owned by this customer (relate type "customer", cash
     * direction 1) with the given status and optional date bounds. Offset 0 replaces the list and
     * any other offset appends to it.
     */
    private void getRawOrderList(int begin,TenantCustomer customer, String payStatus,String timeStart,String timeEnd ) {
        RawOrderIO rawOrderIO = new RawOrderIO();
        rawOrderIO.setBegin(begin);
        rawOrderIO.setRows(10);
        rawOrderIO.setRelateType("customer");
        rawOrderIO.setCashDirection(1);
        rawOrderIO.setPayStatus(payStatus);
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if (StrUtil.isNotEmpty(timeStart)) {
            rawOrderIO.setCreateStartTime(LocalDateTime.parse(timeStart,df));
        }
        if (StrUtil.isNotEmpty(timeEnd)) {
            rawOrderIO.setCreateEndTime(LocalDateTime.parse(timeEnd,df));
        }
        // Matches by customer name, so it needs a non-null customer.
        rawOrderIO.setRelateName(customer.getCustomerName());
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getRawOrderList", rawOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Clears only after a successful response, so a failed refresh keeps the rows already
            // shown.
            if (begin == 0) {
                this.rawOrderIOS.clear();
            }
            Log.i("-----crashList", innerResponse.getList().toString());
            currentPage = begin;
            // The page size drives load-more: a short page makes finishPage less than currentPage
            // + 10.
            finishPage = begin + innerResponse.getList().size();
            for (Object o : innerResponse.getList()) {
                RawOrderIO line = JsonTool.OBJECT_MAPPER.convertValue(o, RawOrderIO.class);
                rawOrderIOS.add(line);
            }
            // receiveBillOtherAdapter exists only after the other tab was selected. payTag becomes
            // 1 only in that same branch, so refresh and load-more reach this method only once it
            // is set.
            receiveBillOtherAdapter.setRawOrderIOS(rawOrderIOS);
            receiveBillOtherAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Loads one page of audited ("is_audit") offline sale orders for the customer's name, with the
     * same offset, status and date rules as getRawOrderList. It shares the same paging fields.
     */
    private void getOffOrderList(int begin,TenantCustomer customer,String payStatus,String timeStart,String timeEnd) {
        SellOfflineOrderIO sellOfflineOrderIO = new SellOfflineOrderIO();
        sellOfflineOrderIO.setBegin(begin);
        sellOfflineOrderIO.setRows(10);
        sellOfflineOrderIO.setVerifyStatus("is_audit");
        sellOfflineOrderIO.setCustomerName(customer.getCustomerName());
        sellOfflineOrderIO.setPayStatus(payStatus);
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if (StrUtil.isNotEmpty(timeStart)) {
            sellOfflineOrderIO.setCreateStartTime(LocalDateTime.parse(timeStart, df));
        }
        if (StrUtil.isNotEmpty(timeEnd)) {
            sellOfflineOrderIO.setCreateEndTime(LocalDateTime.parse(timeEnd, df));
        }
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/getSellOfflineOrderList", sellOfflineOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Log.i("----BILL",JsonTool.writeValueAsString(innerResponse));
            // Offset 0 means a fresh load, so earlier pages are dropped and the adapter's list
            // restarts from the first page.
            if (begin == 0) {
                sellOfflineOrderIOS.clear();
            }
            currentPage = begin;
            finishPage = begin + innerResponse.getList().size();
            for (Object o : innerResponse.getList()) {
                SellOfflineOrderIO line = JsonTool.OBJECT_MAPPER.convertValue(o, SellOfflineOrderIO.class);
                sellOfflineOrderIOS.add(line);
            }
            receiveBillInfoAdapter.setSellOfflineOrderIOList(sellOfflineOrderIOS);
            receiveBillInfoAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(httpTask);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both date fields open DateDialogUtils on the popup's text views. The end picker is
            // also given the start view.
            case R.id.paybill_start:
                new DateDialogUtils(this,payBillStart);
                break;
            case R.id.paybill_end:
                new DateDialogUtils(this,payBillStart,payBillEnd);
                break;
            // Clears both radio groups and the stored dates before dismissing the popup.
            // autoRefresh then fires the refresh listener, which reloads with these defaults.
            case R.id.cancle_payinfo:
                rgPayInfo.clearCheck();
                rgPayPart.clearCheck();
                timeStart = "";
                timeEnd = "";
                // Cancel resets the stored filter to its defaults and reloads the current tab.
                payStatus = "notAllFlag";
                popupWindow.dismiss();
                refreshPay.autoRefresh();
                break;
            case R.id.true_payinfo:
                // The checks run in order and a later checked button overrides an earlier one. If
                // none is checked, payStatus keeps its previous value.
                if (payInfoAll.isChecked()) {
                    payStatus = "";
                }
                if (payInfoPart.isChecked()) {
                    payStatus = "part_pay";
                }
                if (payInfoNo.isChecked()) {
                    payStatus = "not_pay";
                }
                if (payInfoYes.isChecked()) {
                    payStatus = "is_pay";
                }
                // The dates come from the popup text views and are stored for pull-to-refresh and
                // load-more.
                timeStart = payBillStart.getText().toString();
                timeEnd = payBillEnd.getText().toString();
                // Confirm reloads from offset 0, so the list restarts with the filtered first
                // page.
                if(payTag == 0){
                    getOffOrderList(0, customer, payStatus, timeStart, timeEnd);
                } else if (payTag == 1) {
                    getRawOrderList(0, customer, payStatus, timeStart, timeEnd);

                }
                popupWindow.dismiss();
                break;
            // Switching tabs builds a fresh adapter over the tab's existing list, hides the add
            // button for sale orders, and reloads with the default filter so an earlier filter
            // does not carry over.
            case R.id.purchase_pay_rab:
                purchasePayRab.setChecked(true);
                fabAdd.setVisibility(View.GONE);
                payTag = 0;
                receiveBillInfoAdapter = new ReceiveBillInfoAdapter(this, sellOfflineOrderIOS);
                receiveBillInfoAdapter.setHasStableIds(true);
                billPayInfoList.setAdapter(receiveBillInfoAdapter);
                receiveBillInfoAdapter.setCreatFlow(this);
                payStatus = "notAllFlag";
                timeStart = "";
                timeEnd = "";
                getOffOrderList(0, customer, "notAllFlag", "", "");
                break;
            // The other-receivables tab shows the add button and wires its adapter callback to
            // addCrashFlow before the first load, whose callback needs this adapter.
            case R.id.otherpay_rab:
                otherPayRab.setChecked(true);
                fabAdd.setVisibility(View.VISIBLE);
                payTag = 1;
                receiveBillOtherAdapter = new ReceiveBillOtherAdapter(this, rawOrderIOS);
                receiveBillOtherAdapter.setHasStableIds(true);
                billPayInfoList.setAdapter(receiveBillOtherAdapter);
                receiveBillOtherAdapter.setCreatCrashFlow(this);
                payStatus = "notAllFlag";
                timeStart = "";
                timeEnd = "";
                getRawOrderList(0, customer, "notAllFlag", "", "");
                break;
            case R.id.fab_add:
                showAddOtherPay();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the add-receivable form into an AlertDialog. The remark watcher shows the current
     * character count, and confirm posts through addOtherPay and then dismisses the dialog whether
     * or not the amount parsed.
     */
    private void showAddOtherPay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_add_otherpay, null, false);
        addPayOtherMoney = (EditText) dialogView.findViewById(R.id.add_payother_money);
        addPayOtherRemark = (EditText)dialogView.findViewById(R.id.add_payother_remark);
        remarkNumber = (TextView)dialogView.findViewById(R.id.remark_number);
        cancelAddPayOther = (Button)dialogView.findViewById(R.id.cancle_addpayother);
        trueAddPayOther = (Button)dialogView.findViewById(R.id.ture_addpayother);
        addBillTitle =(TextView)dialogView.findViewById(R.id.add_bill_title);
        textBill = (TextView)dialogView. findViewById(R.id.text_bill);
        addBillTitle.setText("新增其他应收");
        textBill.setText("应收金额");
        dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        dialog.show();

        addPayOtherRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remarkNumber.setText(s.length()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cancelAddPayOther.setOnClickListener(view -> {
            dialog.dismiss();
        });
        trueAddPayOther.setOnClickListener(view -> {
            // The form's views are fields, so addOtherPay reads the amount and remark straight
            // from them.
            addOtherPay(customer);
            dialog.dismiss();
        });
    }

    /**
     * Binds the main layout's views. The tab buttons and the add button route clicks to onClick;
     * the refresh layout's listeners are set in onCreate.
     */
    private void initView() {
        titleBillPayInfo = (ImageTitleView) findViewById(R.id.title_bill_payinfo);
        purchasePayRab = (RadioButton) findViewById(R.id.purchase_pay_rab);
        otherPayRab = (RadioButton) findViewById(R.id.otherpay_rab);
        billPayInfoList = (RecyclerView) findViewById(R.id.billpayinfo_list);
        fabAdd = (ImageButton) findViewById(R.id.fab_add);
        purchasePayRab.setOnClickListener(this);
        otherPayRab.setOnClickListener(this);
        fabAdd.setOnClickListener(this);
        refreshPay = (SmartRefreshLayout) findViewById(R.id.refresh_pay);
    }

    /**
     * Builds a new filter popup on every call, so the popup's view fields are rebound each time.
     * It dims the window to alpha 0.5 while shown and restores 1.0 through the dismiss listener.
     */
    private void showchoosedialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_paybill_window, null);
        // Full width and content height, anchored at the bottom of the screen below.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initpopwindpw(contentView);
        textBillStatus.setText("收款状态");
        //设置进入退出动画
        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        //设置背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置是否可以获取焦点
        popupWindow.setFocusable(true);
        //设置是否可以在外部触摸
        popupWindow.setOutsideTouchable(true);
        //设置能否触碰
        popupWindow.setTouchable(true);
        //弹出popupwindow
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        //设置屏幕背景变暗
        if (popupWindow.isShowing()) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.5f;
            getWindow().setAttributes(layoutParams);
        }
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            getWindow().setAttributes(layoutParams);
        });
    }

    /**
     * Posts a new unpaid other receivable for the customer, with the remaining and total amount
     * both set to the entered yuan converted to cents, for example "12.34" becomes 1234. On
     * success it triggers a refresh of the active tab.
     */
    private void addOtherPay(TenantCustomer customer) {
        RawOrderIO rawOrderIO = new RawOrderIO();
        rawOrderIO.setRelateType("customer");
        rawOrderIO.setRelateName(customer.getCustomerName());
        rawOrderIO.setRelateNo(customer.getCustomerNo());
        rawOrderIO.setCashDirection(1);
        rawOrderIO.setPayStatus("not_pay");
        rawOrderIO.setRemark(addPayOtherRemark.getText().toString());
        float money;
        try {
            money = Float.parseFloat(addPayOtherMoney.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        rawOrderIO.setRemainAmount(Math.round(money * 100));
        rawOrderIO.setTotalAmount(Math.round(money * 100));
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/addRawOrder", rawOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            refreshPay.autoRefresh();
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Binds the popup's views and sends its clicks to onClick. The two radio groups are made
     * mutually exclusive: a check in one group unchecks the other, and isSelectOnePay records
     * which side holds the selection.
     */
    private void initpopwindpw(View contentView) {
        rgPayInfo = (RadioGroup) contentView.findViewById(R.id.rg_payinfo);
        payInfoAll = (RadioButton) contentView.findViewById(R.id.payinfo_all);
        payInfoYes = (RadioButton) contentView.findViewById(R.id.payinfo_yes);
        payInfoNo = (RadioButton) contentView.findViewById(R.id.payinfo_no);
        payBillStart = (TextView) contentView.findViewById(R.id.paybill_start);
        payBillEnd = (TextView) contentView.findViewById(R.id.paybill_end);
        cancelPayInfo = (TextView) contentView.findViewById(R.id.cancle_payinfo);
        truePayInfo = (TextView) contentView.findViewById(R.id.true_payinfo);
        payInfoPart = (RadioButton) contentView.findViewById(R.id.payinfo_bufen);
        rgPayPart = (RadioGroup) contentView.findViewById(R.id.rgpay_part);
        textBillStatus = (TextView) contentView.findViewById(R.id.text_bill_status);
        cancelPayInfo.setOnClickListener(this);
        truePayInfo.setOnClickListener(this);
        payBillEnd.setOnClickListener(this);
        payBillStart.setOnClickListener(this);

        //实现点击全部和账单状态具有相斥性
        rgPayInfo.setOnCheckedChangeListener((radioGroup, i) -> {
            // Runs only when the part-paid group held the selection. The flag is still false while
            // payInfoPart is unchecked, so the part group's listener, which needs the flag true,
            // ignores that uncheck.
            if (!isSelectOnePay) {
                payInfoPart.setChecked(false);
                switch (i) {
                    case R.id.pay_all:
                        payInfoAll.setChecked(true);
                        break;
                    case R.id.pay_no:
                        payInfoNo.setChecked(true);
                        break;
                    case R.id.pay_yes:
                        payInfoYes.setChecked(true);
                        break;
                    default:
                        break;
                }
                isSelectOnePay = true;
            }
        });
        rgPayPart.setOnCheckedChangeListener((radioGroup, i) -> {
            // Runs only when the all/paid/unpaid group held the selection. The flag stays true
            // while those three are unchecked, so the first group's listener, which needs the flag
            // false, ignores the resulting change.
            if (isSelectOnePay) {
                payInfoAll.setChecked(false);
                payInfoNo.setChecked(false);
                payInfoYes.setChecked(false);
                switch (i) {
                    case R.id.pay_bufen:
                        payInfoPart.setChecked(true);
                        break;
                    default:
                        break;
                }
                isSelectOnePay = false;
            }

        });
    }

    /**
     * Divides as float, rounds to two decimals through the "0.00" pattern, and parses that text
     * back. For example, 1234 and 100 give 12.34.
     */
    public Double toFloat(int numerator, int denominator) {
        DecimalFormat df=new DecimalFormat("0.00" );
        return Double.valueOf(df.format((float)numerator/denominator));
    }

    /**
     * Opens the incoming cash-flow dialog for one order. It resets totalMoney, starts fetching the
     * order's existing flows (which fills the amount field with what remains), and shows those
     * flows in a list. Confirm validates the entered amount against the remainder before
     * createCashFlow posts it.
     */
    private void showAddCashFlow(String orderNo, String orderType, String flowType, int totalAmount) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_add_cashflowin, null, false);
        addFlowInMoney = (EditText) dialogView.findViewById(R.id.add_flowin_money);
        addFlowInRemark = (EditText) dialogView.findViewById(R.id.add_flowin_remark);
        remarkInNumber = (TextView)dialogView .findViewById(R.id.remark_innumber);
        cancelAddPayInflow = (Button)dialogView.findViewById(R.id.cancle_addpayinflow);
        trueAddPayInFlow =(Button)dialogView. findViewById(R.id.ture_addpayinflow);
        crashFlowList = (RecyclerView)dialogView. findViewById(R.id.crash_flow_list);
        dialogFlow = new AlertDialog.Builder(this).setView(dialogView).create();
        dialogFlow.show();

        // Reset so that a remainder from a previously opened order cannot authorise a submit
        // before this order's response arrives.
        totalMoney = 0;
        getCashFlowList(orderNo,addFlowInMoney, totalAmount);
        crashFlowList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the current list. The getCashFlowList callback later hands it the
        // freshly built list through setList.
        crashFlowCreateListAdapter = new CrashFlowCreateListAdapter(this,cashFlowIOList);
        crashFlowList.setAdapter(crashFlowCreateListAdapter);

        addFlowInRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remarkInNumber.setText(s.length()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        cancelAddPayInflow.setOnClickListener(view -> {
            dialogFlow.dismiss();
        });
        trueAddPayInFlow.setOnClickListener(view -> {
            // The field holds yuan and is converted to cents, so "25.5" becomes 2550.
            // Empty or non-numeric text is refused with a message.
            int amount;
            try {
                amount = Math.round(Float.parseFloat(addFlowInMoney.getText().toString()) * 100);
            } catch (NumberFormatException e) {
                Toast.makeText(this,"请输入金额",Toast.LENGTH_SHORT).show();
                return;
            }
            // totalMoney is only set when the cash-flow list response arrives. Until then it
            // holds 0, so submit is refused.
            if (totalMoney <= 0) {
                Toast.makeText(this,"没有可收款的金额",Toast.LENGTH_SHORT).show();
                return;
            }
            // For example, with a remainder of 5000 cents, entering "50" gives 5000 and is posted,
            // while "60" gives 6000 and is refused. The dialog closes in both cases.
            if(totalMoney >= amount) {
                // createCashFlow parses the amount field again itself. The local amount serves
                // only for this check.
                createCashFlow(orderNo,customer,orderType,flowType,amount);
            } else {
                Toast.makeText(this,"超出收款金额不能提交",Toast.LENGTH_SHORT).show();
            }
            dialogFlow.dismiss();
        });

    }

    /**
     * Posts an unconfirmed ("not_confirm") incoming cash flow for the customer against the given
     * order, using the dialog's remark and amount in cents. On success it refreshes the active tab
     * so the lists reload.
     */
    private void createCashFlow(String orderNo, TenantCustomer customer,String orderType, String flowType,int amount) {
        CashFlowIO cashFlowIO = new CashFlowIO();
        cashFlowIO.setOrderNo(orderNo);
        cashFlowIO.setOrderType(orderType);
        cashFlowIO.setRelateNo(customer.getCustomerNo());
        cashFlowIO.setRelateName(customer.getCustomerName());
        cashFlowIO.setFlowType(flowType);
        cashFlowIO.setVerifyStatus("not_confirm");
        cashFlowIO.setRelateType("customer");
        cashFlowIO.setCashDirection(1);
        cashFlowIO.setRemark(addFlowInRemark.getText().toString());
        cashFlowIO.setAmount(Math.round(Float.parseFloat(addFlowInMoney.getText().toString()) * 100));
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/addCashFlow", cashFlowIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            refreshPay.autoRefresh();
        });
        HttpTool.asynRequest(httpTask);
    }
    @Override
    public void addFlow(SellOfflineOrderIO sellOfflineOrderIO) {
        showAddCashFlow(sellOfflineOrderIO.getOrderNo(), "sell", "sell_in", sellOfflineOrderIO.getTotalAmount());
    }

    @Override
    public void addCrashFlow(RawOrderIO rawOrderIO) {
        showAddCashFlow(rawOrderIO.getOrderNo(), "raw_order", "raw_in", rawOrderIO.getTotalAmount());
    }

    /**
     * Fetches the incoming cash flows already recorded for the order and sums their amounts. For
     * example, a total of 10000 with flows of 2500 and 2500 leaves 5000. The result fills the
     * amount field when positive (otherwise "0"), becomes totalMoney, and refreshes the dialog
     * list.
     */
    private void getCashFlowList(String orderNo,TextView view, int totalAmount) {
        CashFlowIO cashFlowIO = new CashFlowIO();
        cashFlowIO.setCashDirection(1);
        cashFlowIO.setOrderNo(orderNo);
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getCashFlowList", cashFlowIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            int amountCount = 0;
            cashFlowIOList = new ArrayList<>();
            for (Object o : innerResponse.getList()) {
                CashFlowIO line = JsonTool.OBJECT_MAPPER.convertValue(o, CashFlowIO.class);
                cashFlowIOList.add(line);
                amountCount += line.getAmount();
            }
            // The remainder can be negative if recorded flows exceed the total. It is still stored
            // in totalMoney, which then blocks submission.
            int remainAmount = totalAmount - amountCount;
            if(remainAmount > 0) {
                // CustomUtils.toFloat receives the remainder in cents with a divisor of 100 for
                // display in the amount field.
                view.setText("" + CustomUtils.toFloat(remainAmount,100));
            } else {
                view.setText("0");
            }
            totalMoney = remainAmount;
            crashFlowCreateListAdapter.setList(cashFlowIOList);
            crashFlowCreateListAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(httpTask);
    }
}
