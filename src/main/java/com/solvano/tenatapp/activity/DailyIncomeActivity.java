/*
 * Shows a paged list of income orders, lets the user filter it, add a new income order, and record
 * cash flows against an existing order. Each request builds an HttpTask whose callback updates
 * shared fields: getDailyInOutOrderList fills dailyInOutOrderIOS and the paging counters, and the
 * kept filter values let load-more repeat the active filter. The add, flow and filter views are
 * inflated each time they open, and their view fields are rebound, so those fields always refer to
 * the latest one. Recording a flow first fetches the order's existing flows to set remainMoney,
 * which the submit button checks.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.solvano.tenatapp.adapter.DailyIncomeAdapter;
import com.solvano.tenatapp.model.CashFlowIO;
import com.solvano.tenatapp.model.DailyInOutOrderIO;
import com.solvano.tenatapp.model.InOutOrderCategoryIO;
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
 * Implements DailyIncomeAdapter.AddCashFlow so the list adapter can call addflow for a tapped
 * order, which opens the cash-flow dialog for that order.
 */
public class DailyIncomeActivity extends BaseActivity implements DailyIncomeAdapter.AddCashFlow {

    /**
     * Title bar whose left action closes the screen and whose right text opens the filter popup.
     */
    private ImageTitleView titleDailyIncome;

    private RecyclerView dailyIncomeList;
    private ImageButton fabAddDailyIncome;
    /**
     * The views below belong to the add-income dialog and are reassigned each time
     * showDailyIncomePay inflates it.
     */
    private RelativeLayout rlChooseInputType;
    private AlertDialog dialog;
    private EditText addDailyIncomeMoney;
    private TextView incomeTypeChoose;
    private EditText addDailyIncomeRemark;
    private TextView incomeRemarkNumber;
    private Button cancelAddDailyIncome;
    private Button trueAddDailyIncome;
    private TextView incomeTypeText;
    private SmartRefreshLayout refreshDailyIncome;

    /**
     * The popup and its views below are recreated by showChooseDialog and bound in initpopwindpw
     * on every opening.
     */
    private PopupWindow popupWindow;
    private RadioGroup rgPayInfo;
    private RadioButton payInfoAll;
    private RadioButton payInfoYes;
    private RadioButton payInfoNo;
    private TextView payBillStart;
    private TextView payBillEnd;
    private TextView cancelPayInfo;
    private TextView truePayInfo;
    private RadioButton payInfoPart;
    private RadioGroup rgPayPart;
    private TextView textBillStatus;
    /**
     * Records which radio group was used last: true after a choice in rgPayInfo, false after a
     * choice in rgPayPart. The listeners use it so that choosing in one group clears the buttons
     * of the other.
     */
    boolean isSelectOnePay = true;
    /**
     * Category returned by InOutOrderCategoryActivity; it stays null until one is picked, and
     * addOtherPay then sends no category.
     */
    private InOutOrderCategoryIO categoryIO;

    private DailyIncomeAdapter dailyIncomeAdapter;

    /**
     * These three hold the filter that is active, so load-more requests the next page with the
     * same filter. Empty strings mean no filter.
     */
    private String payStatus = "";
    private String timeStart = "";
    private String timeEnd = "";

    /**
     * Backing list shared with dailyIncomeAdapter. Page 0 replaces its contents, and later pages
     * are appended to it.
     */
    private List<DailyInOutOrderIO> dailyInOutOrderIOS = new ArrayList<>();

    /**
     * currentPage is the begin offset of the last loaded page. finishPage is that offset plus the
     * number of rows it returned.
     */
    private int currentPage = 0;
    private int finishPage;

    private AlertDialog dialogFlow;
    private EditText addFlowMoney;
    private EditText addFlowRemark;
    private TextView remarkInNumber;
    private Button cancelAddPayInFlow;
    private Button trueAddPayInflow;
    private RecyclerView crashFlowList;
    private CrashFlowCreateListAdapter crashFlowCreateListAdapter;

    /**
     * Flows already recorded for the order shown in the flow dialog; getCashFlowList replaces it
     * with a new list on each response.
     */
    private List<CashFlowIO> cashFlowIOList = new ArrayList<>();

    /**
     * Amount still open on the order, in hundredths. It is reset to 0 when the flow dialog opens,
     * so a submit before the flow list arrives is refused.
     */
    private int remainMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_daily_income);

        initView();

        // The left title action closes the screen.
        titleDailyIncome.setLeftOnClickListener(view -> finish());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        dailyIncomeList.setLayoutManager(manager);

        dailyIncomeAdapter = new DailyIncomeAdapter(this, dailyInOutOrderIOS);
        // Stable ids tell RecyclerView that item ids do not change, which lets it keep rows across
        // notifyDataSetChanged.
        dailyIncomeAdapter.setHasStableIds(true);
        dailyIncomeList.setAdapter(dailyIncomeAdapter);
        dailyIncomeAdapter.setAddCashFlow(this);


        titleDailyIncome.setRightTextVisibility(View.VISIBLE);
        titleDailyIncome.setRighttext("筛选");
        titleDailyIncome.setRightTextOnClickListener(view -> showChooseDialog());

        /**
         * 加载数据
         */
        getDailyInOutOrderList(0, "", "", "");

        // Pull-to-refresh clears the stored filter before reloading page 0, so later load-more
        // pages are also unfiltered. finishRefresh(2000) ends the refresh animation after a delay
        // and does not wait for the response.
        refreshDailyIncome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                payStatus = "";
                timeStart = "";
                timeEnd = "";
                getDailyInOutOrderList(0, "", "", "");
                refreshDailyIncome.finishRefresh(2000);
            }
        });

        refreshDailyIncome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only a full page of 10 proves there may be more. For example, page 0 returning
                // 10 rows gives finishPage 10, and 0 + 10 <= 10 loads offset 10. Returning 7 rows
                // gives finishPage 7, and 10 > 7 shows the no-more toast.
                if (currentPage + 10 <= finishPage) {
                    getDailyInOutOrderList(currentPage + 10, payStatus, timeStart, timeEnd);
                } else {
                    Toast.makeText(DailyIncomeActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
                }

                refreshDailyIncome.finishLoadMore(2000);
            }
        });

    }

    /**
     * Requests one page of 10 rows starting at offset page. In the callback, offset 0 replaces the
     * list and any other offset appends to it. The direction value 1 is the same one used when
     * adding orders and flows on this screen.
     */
    private void getDailyInOutOrderList(int page, String payStatus, String timeStart, String timeEnd) {
        DailyInOutOrderIO dailyInOutOrderIO = new DailyInOutOrderIO();
        dailyInOutOrderIO.setBegin(page);
        dailyInOutOrderIO.setRows(10);
        dailyInOutOrderIO.setCashDirection(1);
        dailyInOutOrderIO.setPayStatus(payStatus);

        // Filter times must match this pattern exactly. Text in any other shape makes
        // LocalDateTime.parse throw DateTimeParseException, and empty strings skip the field.
        DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        if (StrUtil.isNotEmpty(timeStart)) {
            LocalDateTime parse = LocalDateTime.parse(timeStart, timeFormatter);
            dailyInOutOrderIO.setCreateStartTime(parse);
        }

        if (StrUtil.isNotEmpty(timeEnd)) {
            LocalDateTime parse = LocalDateTime.parse(timeEnd, timeFormatter);
            dailyInOutOrderIO.setCreateEndTime(parse);
        }

        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getDailyInOutOrderList", dailyInOutOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                if (page == 0) {
                    dailyInOutOrderIOS.clear();
                }
                // The paging counters are updated only on success, so a failed load-more leaves
                // them unchanged and the next attempt retries the same offset.
                currentPage = page;
                finishPage = page + innerResponse.getList().size();
                for (Object object : innerResponse.getList()) {
                    // Each raw list entry, usually a map, is converted into the model through the
                    // shared Jackson mapper.
                    DailyInOutOrderIO dailyInOutOrderIO1 = JsonTool.OBJECT_MAPPER.convertValue(object, DailyInOutOrderIO.class);
                    dailyInOutOrderIOS.add(dailyInOutOrderIO1);
                }

                dailyIncomeAdapter.setDailyInOutOrderIOS(dailyInOutOrderIOS);
                dailyIncomeAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Handles the filter popup buttons, the two date fields and the add button. Every one of them
     * is registered with this activity as its listener.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.true_payinfo:
                // The checks run in order and each match overwrites payStatus, so if no button is
                // checked the previous payStatus is kept.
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

                // The date text is stored as the filter as it stands. An empty field means no
                // bound on that side.
                timeStart = payBillStart.getText().toString();
                timeEnd = payBillEnd.getText().toString();
                // Reloads from offset 0 so the filtered result replaces the list instead of being
                // appended.
                getDailyInOutOrderList(0, payStatus, timeStart, timeEnd);
                popupWindow.dismiss();
                break;
            case R.id.cancle_payinfo:
                // Clears both groups and the stored filters and reloads the list unfiltered.
                rgPayInfo.clearCheck();
                rgPayPart.clearCheck();

                timeEnd = "";
                timeStart = "";
                payStatus = "";

                popupWindow.dismiss();
                // autoRefresh starts the refresh listener, which reloads page 0 with no filter.
                refreshDailyIncome.autoRefresh();
                break;
            case R.id.paybill_start:
                new DateDialogUtils(this, payBillStart);
                break;
            case R.id.paybill_end:
                new DateDialogUtils(this, payBillStart, payBillEnd);
                break;
            case R.id.fab_add_dailyincome:
                showDailyIncomePay();
                break;
        }
    }

    /**
     * Binds only the views of the main layout. Dialog and popup views are bound when those are
     * inflated.
     */
    private void initView() {
        titleDailyIncome = findViewById(R.id.title_daily_income);
        dailyIncomeList = findViewById(R.id.daily_income_list);
        fabAddDailyIncome = findViewById(R.id.fab_add_dailyincome);
        refreshDailyIncome = findViewById(R.id.refresh_Dailyincome);

        fabAddDailyIncome.setOnClickListener(this);
    }

    /**
     * Builds and shows a new add-income dialog each time it is called. The category picker is
     * started for a result, and onActivityResult writes the chosen name into incomeTypeText of
     * this dialog.
     */
    private void showDailyIncomePay() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_dailyincom, null, false);

        addDailyIncomeMoney = view.findViewById(R.id.add_dailyincome_money);
        incomeTypeChoose = view.findViewById(R.id.income_typechoose);
        incomeTypeText = view.findViewById(R.id.incometype_text);
        rlChooseInputType = view.findViewById(R.id.rl_chooseintype);
        addDailyIncomeRemark = view.findViewById(R.id.add_dailyincome_remark);
        incomeRemarkNumber = view.findViewById(R.id.incomeremark_number);
        cancelAddDailyIncome = view.findViewById(R.id.cancle_adddailyincome);
        trueAddDailyIncome = view.findViewById(R.id.ture_adddailyincome);

        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();

        rlChooseInputType.setOnClickListener(v -> {
            Intent intent = new Intent(this, InOutOrderCategoryActivity.class);
            intent.putExtra("dailytype", 1);
            // Request code 11 must match the check in onActivityResult.
            startActivityForResult(intent, 11);
        });

        addDailyIncomeRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the live character count of the remark.
                incomeRemarkNumber.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelAddDailyIncome.setOnClickListener(v -> dialog.dismiss());

        trueAddDailyIncome.setOnClickListener(v -> {
            // The dialog closes even when addOtherPay rejects the amount, so the typed values are
            // lost.
            addOtherPay();
            dialog.dismiss();
        });

    }

    /**
     * Sends a new income order whose total and remaining amounts both equal the entered amount. On
     * success it triggers a refresh, which reloads page 0 and clears the filter.
     */
    private void addOtherPay() {
        DailyInOutOrderIO dailyInOutOrderIO = new DailyInOutOrderIO();
        //设置现金方向
        dailyInOutOrderIO.setCashDirection(1);
        //备注
        dailyInOutOrderIO.setRemark(addDailyIncomeRemark.getText().toString());
        //设置金额
        int totalAmount;
        try {
            // Converts the entered amount to hundredths: "12.34" becomes 1234. Empty or
            // non-numeric text throws NumberFormatException and stops with a toast. The float
            // parse can be off slightly for large values before rounding.
            totalAmount = Math.round(100 * Float.parseFloat(addDailyIncomeMoney.getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
            return;
        }
        dailyInOutOrderIO.setTotalAmount(totalAmount);
        // A new order is fully open, so remaining equals total.
        dailyInOutOrderIO.setRemainAmount(totalAmount);

        if (categoryIO != null) {
            dailyInOutOrderIO.setCategoryName(categoryIO.getCategoryName());
            dailyInOutOrderIO.setCategoryNo(categoryIO.getCategoryNo());
        }

        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/addDailyInOutOrder", dailyInOutOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                refreshDailyIncome.autoRefresh();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Inflates a new filter popup each time, so earlier choices are not shown again.
     * isSelectOnePay is not reset, though, and keeps its last value.
     */
    private void showChooseDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_paybill_window, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initpopwindpw(view);
        // The shared popup layout gets income-specific labels for the status title and the three
        // status buttons.
        textBillStatus.setText("收款状态");
        payInfoPart.setText("部分收款");
        payInfoNo.setText("未收款");
        payInfoYes.setText("已结清");

        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // The window is dimmed to half alpha while the popup shows. The dismiss listener restores
        // full alpha, including when the popup closes by an outside touch.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        if (popupWindow.isShowing()) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().setAttributes(params);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Binds the popup views, routes its buttons through onClick, and links the two radio groups so
     * that only one status button across both appears checked.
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
        textBillStatus = view.findViewById(R.id.text_bill_status);

        cancelPayInfo.setOnClickListener(DailyIncomeActivity.this);
        truePayInfo.setOnClickListener(DailyIncomeActivity.this);
        payBillEnd.setOnClickListener(DailyIncomeActivity.this);
        payBillStart.setOnClickListener(DailyIncomeActivity.this);

        // Acts only when the last choice was in rgPayPart. It unchecks the part button, checks the
        // matching button in this group, and flips the flag back.
        rgPayInfo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (!isSelectOnePay) {
                    payInfoPart.setChecked(false);
                    switch (id) {
                        case R.id.pay_all:
                            payInfoAll.setChecked(true);
                            break;
                        case R.id.pay_no:
                            payInfoNo.setChecked(true);
                            break;
                        case R.id.pay_yes:
                            payInfoYes.setChecked(true);
                            break;
                    }
                    isSelectOnePay = true;
                }
            }
        });

        // Acts only when the last choice was in rgPayInfo. It unchecks all three buttons there,
        // checks the part button, and flips the flag.
        rgPayPart.setOnCheckedChangeListener((radioGroup, id) -> {
            if (isSelectOnePay == true) {
                payInfoAll.setChecked(false);
                payInfoNo.setChecked(false);
                payInfoYes.setChecked(false);
                switch (id) {
                    case R.id.pay_bufen:
                        payInfoPart.setChecked(true);
                        break;
                }
                isSelectOnePay = false;
            }
        });

    }

    /**
     * Opens the dialog for recording one cash flow against the given order. money is the order
     * total in hundredths, and orderType and orderFlow are passed unchanged into createCashFlow.
     */
    private void showAddCashFlow(DailyInOutOrderIO dailyInOutOrderIO, String orderType, String orderFlow, int money) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_cashflowin, null, false);
        addFlowMoney = view.findViewById(R.id.add_flowin_money);
        addFlowRemark = view.findViewById(R.id.add_flowin_remark);
        remarkInNumber = view.findViewById(R.id.remark_innumber);
        cancelAddPayInFlow = view.findViewById(R.id.cancle_addpayinflow);
        trueAddPayInflow = view.findViewById(R.id.ture_addpayinflow);
        crashFlowList = view.findViewById(R.id.crash_flow_list);

        dialogFlow = new AlertDialog.Builder(this).setView(view).create();
        dialogFlow.show();

        // Must happen before the fetch so that a submit before the response sees nothing open.
        remainMoney = 0;
        /**
         * 请求资金流水创建列表数据
         */
        getCashFlowList(dailyInOutOrderIO.getOrderNo(), addFlowMoney, money);

        crashFlowList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts on the current cashFlowIOList. The fetch callback later hands it the
        // new list through setList.
        crashFlowCreateListAdapter = new CrashFlowCreateListAdapter(this, cashFlowIOList);
        crashFlowList.setAdapter(crashFlowCreateListAdapter);

        addFlowRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remarkInNumber.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelAddPayInFlow.setOnClickListener(v -> dialogFlow.dismiss());

        trueAddPayInflow.setOnClickListener(v -> {
            int amount;
            try {
                // Uses the same conversion to hundredths as addOtherPay, so 20.5 becomes 2050.
                amount = Math.round(100 * Float.parseFloat(addFlowMoney.getText().toString()));
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // amount and remainMoney are both in hundredths. When nothing is open, the dialog stays
            // open.
            if (remainMoney <= 0) {
                Toast.makeText(this, "没有可收款的金额", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Equal amounts are allowed. For example, with remainMoney 2000, an entry of 20.00
                // (2000) is sent and 20.01 (2001) is refused.
                if (remainMoney >= amount) {
                    createCashFlow(dailyInOutOrderIO, orderType, orderFlow, money);
                } else {
                    Toast.makeText(this, "超出支付金额不能提交", Toast.LENGTH_SHORT).show();
                }
            }

            // Reached after sending or after the over-amount toast, so the dialog closes in both
            // cases.
            dialogFlow.dismiss();
        });

    }

    /**
     * Builds the flow from the order and the dialog fields and posts it. The verify status and
     * relate type are fixed values. The list is not refreshed afterwards, so new flows show only
     * when the dialog is opened again.
     */
    private void createCashFlow(DailyInOutOrderIO dailyInOutOrderIO, String orderType, String orderFlow, int money) {

        CashFlowIO cashFlowIO = new CashFlowIO();
        //订单编号
        cashFlowIO.setOrderNo(dailyInOutOrderIO.getOrderNo());
        cashFlowIO.setOrderType(orderType);
        // The order's category number and name serve as the related party of the flow.
        cashFlowIO.setRelateNo(dailyInOutOrderIO.getCategoryNo());
        cashFlowIO.setRelateName(dailyInOutOrderIO.getCategoryName());
        cashFlowIO.setFlowType(orderFlow);
        //确认状态
        cashFlowIO.setVerifyStatus("not_confirm");
        //关联方
        cashFlowIO.setRelateType("customer");
        //现金方向
        cashFlowIO.setCashDirection(1);
        //备注
        cashFlowIO.setRemark(addFlowRemark.getText().toString());
        //金额
        cashFlowIO.setAmount(Math.round(100 * Float.parseFloat(addFlowMoney.getText().toString())));

        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/addCashFlow", cashFlowIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Returns current / all rounded to two decimals. For example, toFloat(1234, 100) gives 12.34,
     * and toFloat(1, 3) gives 0.33. The value is formatted to a string and parsed back, so the
     * rounding follows DecimalFormat's default half-even mode.
     */
    public Double toFloat(int current, int all) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        float p = (float) current / all;
        String p3 = decimalFormat.format(p);//format 返回的是字符串

        return Double.valueOf(p3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 10 is the code this screen expects from the category picker, with the chosen
        // InOutOrderCategoryIO in the "type" extra. The name is written into the add dialog that
        // is open.
        if (requestCode == 11 && resultCode == 10) {
            categoryIO = (InOutOrderCategoryIO) data.getSerializableExtra("type");
            incomeTypeText.setText(categoryIO.getCategoryName());
        }
    }

    @Override
    public void addflow(DailyInOutOrderIO dailyInOutOrderIO) {
        // The order's total amount is passed as money. The remaining amount is then worked out
        // from the order's flows rather than read from the order.
        showAddCashFlow(dailyInOutOrderIO, "daily_order", "daily_in", dailyInOutOrderIO.getTotalAmount());
    }

    /**
     * Fetches the recorded flows for an order, sums their amounts, writes the remainder into
     * textView, and stores it in remainMoney for the submit check.
     */
    private void getCashFlowList(String orderNum, TextView textView, int money) {
        CashFlowIO cashFlowIO = new CashFlowIO();
        cashFlowIO.setCashDirection(1);
        cashFlowIO.setOrderNo(orderNum);

        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getCashFlowList", cashFlowIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // paidTotal sums the flows already recorded; remainAmount is what is left. Example:
                // total 5000 with flows 2000 and 1000 gives remainAmount 2000, shown through
                // CustomUtils.toFloat(remainAmount, 100).
                int paidTotal = 0;

                // A new list is built, so earlier callers holding the old list do not see the
                // change. The adapter receives the new list through setList.
                cashFlowIOList = new ArrayList<>();
                for (Object object : innerResponse.getList()) {
                    CashFlowIO cashFlowIO1 = JsonTool.OBJECT_MAPPER.convertValue(object, CashFlowIO.class);
                    cashFlowIOList.add(cashFlowIO1);
                    // The sum is a plain int addition over all returned flows, in hundredths like
                    // money.
                    paidTotal = paidTotal + cashFlowIO1.getAmount();
                }

                int remainAmount = money - paidTotal;

                // A zero or negative remainder shows as "0", but remainMoney keeps the raw
                // difference, so the submit check still sees it as nothing open.
                if (remainAmount > 0) {
                    // Divides by 100 for display, so a remainAmount of 2000 shows as 20.0.
                    textView.setText(CustomUtils.toFloat(remainAmount, 100) + "");
                } else {
                    textView.setText("0");
                }
                remainMoney = remainAmount;

                crashFlowCreateListAdapter.setList(cashFlowIOList);
                crashFlowCreateListAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }
}
