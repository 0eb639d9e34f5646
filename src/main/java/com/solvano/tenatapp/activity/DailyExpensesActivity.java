/*
 * Shows a paged list of daily expense orders (cash direction 0) loaded from the server, with three
 * dialogs: a bottom popup to filter by pay status and date range, a dialog to add a new expense,
 * and a dialog to record a payment flow against one order. Every server call is an HttpTask whose
 * runnable handles the InnerResponse, shows a toast on failure and updates fields or adapters on
 * success. The filter fields payStatus, timeStart and timeEnd are shared by the popup's confirm
 * button, load-more and pull-to-refresh, so later pages keep the same filter as the first. The
 * payment dialog first fetches the order's existing flows to work out remainMoney, which then
 * decides whether a new flow may be sent. Money typed as yuan is stored and sent as integer cents.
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
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CrashFlowCreateListAdapter;
import com.solvano.tenatapp.adapter.DailyExpenseAdapter;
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
 * 日常支出列表
 */
public class DailyExpensesActivity extends BaseActivity implements DailyExpenseAdapter.AddCashFlow {
    /**
     * The add-expense views below are looked up again each time showAddDailyExpense inflates a
     * fresh layout, so they always point at the most recently opened dialog.
     */
    private EditText addDailyExpenseMoney;
    private EditText addDailyExpenseRemark;
    private TextView expRemarkNumber;
    private RecyclerView dailyExpenseList;
    private ImageTitleView titleDailyExpense;
    private ImageButton fabAddDailyExpense;
    private AlertDialog dialog;

    private Button cancelAddDailyExpense;
    private Button trueAddDailyExpense;

    /**
     * The filter popup views are reassigned by initpopwindpw every time showChooseDialog builds a
     * new popup.
     */
    private RadioGroup rgPayInfo;
    private RadioButton payInfoAll;
    private RadioButton payInfoYes;
    private RadioButton payInfoNo;
    private RadioButton payInfoPart;
    private RadioGroup rgPayPart;
    private TextView payBillStart;
    private TextView payBillEnd;
    private TextView cancelPayInfo;
    private TextView truePayInfo;

    private PopupWindow popupWindow;
    private RecyclerView crashFlowList;
    private EditText addPayFlowMoney;
    private EditText addPayFlowRemark;
    /**
     * Records which radio group made the last pay-status choice: true for rgPayInfo, false for
     * rgPayPart. Each group's listener acts only when the other group made the last choice, then
     * flips the flag.
     */
    boolean isSelectOnePay = true;
    private Button cancelAddPayFlow;
    private Button trueAddPayFlow;
    private TextView expenseTypeText;
    private RelativeLayout rlChooseType;
    /**
     * Set by onActivityResult when a category is picked and kept for later add dialogs; while
     * null, addOtherPay sends no category.
     */
    private InOutOrderCategoryIO categoryIO;
    /**
     * An empty string means no filter. These values are reused by load-more, so the following
     * pages match the filtered first page.
     */
    private String payStatus = "";

    private String timeStart = "";
    private String timeEnd = "";
    private DailyExpenseAdapter dailyExpenseAdapter;
    private List<DailyInOutOrderIO> dailyInOutOrderIOS =new ArrayList<>();
    /**
     * currentPage is the offset of the last page that loaded successfully, and finishPage is that
     * offset plus the number of rows returned. Example: page 0 returns 10 rows, so finishPage is
     * 10 and load-more asks for offset 10. If that returns 4 rows, finishPage becomes 14, and the
     * next load-more fails because 20 > 14.
     */
    private int currentPage = 0;
    private int finishPage;
    private SmartRefreshLayout refreshDailyExpense;
    private AlertDialog dialogFlow;
    private TextView remarkFlowNumber;
    private CrashFlowCreateListAdapter crashFlowCreateListAdapter;
    /**
     * Replaced by a new list in getCashFlowList and then handed to the flow adapter through
     * setList.
     */
    private List<CashFlowIO> cashFlowIOList = new ArrayList<>();
    /**
     * Outstanding amount in cents for the order whose payment dialog is open. It is reset to 0
     * when the dialog opens, so any submit made before the flow list arrives is refused.
     */
    private int remainMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_daily_expense);
        initView();
        titleDailyExpense.setLeftOnClickListener(v -> {
            finish();
        });
        /**
         * 获取日常支出列表
         */
        getDailyInOutOrderList(0, "", "", "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//创建线性布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置列表布局为垂直排列
        dailyExpenseList.setLayoutManager(linearLayoutManager);
        // The adapter receives the same list instance that getDailyInOutOrderList clears and
        // fills.
        dailyExpenseAdapter = new DailyExpenseAdapter(this, dailyInOutOrderIOS);
        dailyExpenseList.setAdapter(dailyExpenseAdapter);
        // The adapter reports a tapped order through AddCashFlow, which reaches addflow and opens
        // the payment dialog.
        dailyExpenseAdapter.setAddCashFlow(this);
        /**
         * 筛选
         */
        titleDailyExpense.setRightTextVisibility(View.VISIBLE);
        titleDailyExpense.setRighttext("筛选");
        titleDailyExpense.setRightTextOnClickListener(v -> {
            showChooseDialog();
        });
        /**
         * 刷新加载页面
         */
        refreshDailyExpense.setOnRefreshListener(refreshlayout -> {
            payStatus = "";
            timeStart = "";
            timeEnd = "";
            getDailyInOutOrderList(0, "", "", "");
            refreshDailyExpense.finishRefresh(2000);
        });
        refreshDailyExpense.setOnLoadMoreListener(refreshlayout -> {
            // 页码只在请求成功后更新
            int current = currentPage;
            if (current + 10 <= finishPage) {
                current = current + 10;
                getDailyInOutOrderList(current, payStatus, timeStart, timeEnd);
            } else {
                Toast.makeText(DailyExpensesActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            // Called on both branches, so the load-more indicator also closes when there is
            // nothing more to load.
            refreshDailyExpense.finishLoadMore(2000);
        });
    }

    /**
     * 获取日常支出记录
     */
    private void getDailyInOutOrderList(int current, String payStatus, String timeStart, String timeEnd) {
        // Query: begin is the row offset, rows is fixed at 10, cash direction 0 selects expenses,
        // and an empty payStatus means all statuses.
        DailyInOutOrderIO dailyInOutOrder = new DailyInOutOrderIO();
        dailyInOutOrder.setBegin(current);
        dailyInOutOrder.setRows(10);
        dailyInOutOrder.setCashDirection(0);
        dailyInOutOrder.setPayStatus(payStatus);
        // Non-empty time strings must match this pattern exactly, or LocalDateTime.parse throws
        // DateTimeParseException. Empty strings leave that bound unset.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if (StrUtil.isNotEmpty(timeStart)) {
            dailyInOutOrder.setCreateStartTime(LocalDateTime.parse(timeStart, formatter));
        }
        if (StrUtil.isNotEmpty(timeEnd)) {
            dailyInOutOrder.setCreateEndTime(LocalDateTime.parse(timeEnd, formatter));

        }
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getDailyInOutOrderList", dailyInOutOrder);
        httpTask.setInner(true);//设置自定义状态码
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            // On failure the list and both page counters are left as they were.
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Offset 0 replaces the list; any other offset appends to it.
                if (current == 0) {
                    dailyInOutOrderIOS.clear();
                }
                currentPage = current;
                finishPage = current + response.getList().size();
                for (Object inoutOrder: response.getList()) {
                    DailyInOutOrderIO dailyInOutOrderio =
                            JsonTool.OBJECT_MAPPER.convertValue(inoutOrder, DailyInOutOrderIO.class);
                    dailyInOutOrderIOS.add(dailyInOutOrderio);
                }
                dailyExpenseAdapter.setDailyInOutOrderIOS(dailyInOutOrderIOS);
                dailyExpenseAdapter.notifyDataSetChanged();
            }

        });
        HttpTool.asynRequest(httpTask);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fab_add_dailyexpense:
                //添加记录
                showAddDailyExpense();
                break;
            case R.id.cancle_payinfo://取消
                // Cancel clears both radio groups but leaves the filter fields as they were, so
                // the filter already applied still drives load-more.
                rgPayInfo.clearCheck();
                rgPayPart.clearCheck();
                popupWindow.dismiss();
                break;
            case R.id.true_payinfo://确定
                // Each check runs in turn and the last checked button wins. If no button is
                // checked, payStatus keeps its earlier value.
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
                // The date text is taken as shown; an empty field means no bound for that end.
                timeStart = payBillStart.getText().toString();
                timeEnd = payBillEnd.getText().toString();
                getDailyInOutOrderList(0, payStatus, timeStart, timeEnd);
                popupWindow.dismiss();
                break;
            case R.id.paybill_start:
                //账单开始时间
                new DateDialogUtils(this, payBillStart);
                break;
            case R.id.paybill_end:
                //账单结束时间
                new DateDialogUtils(this, payBillStart, payBillEnd);
                break;
            default:
                break;
        }
    }

    /**
     * 添加日常支出信息
     */
    private void showAddDailyExpense() {
        // A new layout and a new dialog are built on every call.
        View dailyexpenseview = LayoutInflater.from(this).inflate(R.layout.layout_add_dailyexpense, null, false);
        addDailyExpenseMoney = dailyexpenseview.findViewById(R.id.add_dailyexpense_money);
        expenseTypeText =dailyexpenseview.findViewById(R.id.expensetype_text);
        rlChooseType =dailyexpenseview.findViewById(R.id.rl_chooseextype);
        addDailyExpenseRemark = dailyexpenseview.findViewById(R.id.add_dailyexpense_remark);
        expRemarkNumber = dailyexpenseview.findViewById(R.id.expremark_number);
        cancelAddDailyExpense = dailyexpenseview.findViewById(R.id.cancle_adddailyexpense);
        trueAddDailyExpense = dailyexpenseview.findViewById(R.id.ture_adddailyexpense);
        dialog = new AlertDialog.Builder(this).setView(dailyexpenseview).create();
        dialog.show();
        //跳转选择支出类型页面
        rlChooseType.setOnClickListener(v->{
            // Opened with request code 11; onActivityResult only accepts a reply with result code
            // 10.
            Intent typeintent =new Intent(this, InOutOrderCategoryActivity.class);
            typeintent.putExtra("dailytype",0);
            startActivityForResult(typeintent,11);
        });

        //备注
        addDailyExpenseRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String remark = s.toString();
                // Shows the remark's current character count.
                expRemarkNumber.setText(remark.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancelAddDailyExpense.setOnClickListener(v -> {
            dialog.dismiss();
        });
        //添加其他支出收款
        trueAddDailyExpense.setOnClickListener(v -> {
            // The dialog closes as soon as addOtherPay returns, including when the amount was
            // refused and no request was sent.
            addOtherPay();
            dialog.dismiss();
        });
    }

    /**
     * 添加其他支出信息
     */
    private void addOtherPay() {
        DailyInOutOrderIO dailyInOutOrder = new DailyInOutOrderIO();
        // A new expense starts with nothing paid, so its remaining amount equals its total.
        dailyInOutOrder.setCashDirection(0);
        dailyInOutOrder.setRemark(addDailyExpenseRemark.getText().toString());
        // Yuan text is turned into integer cents, so "12.34" becomes 1234. Empty or non-numeric
        // text is refused with a message, and Math.round rounds to the nearest cent.
        int totalAmount;
        try {
            totalAmount = Math.round(Float.parseFloat(addDailyExpenseMoney.getText().toString()) * 100f);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
            return;
        }
        dailyInOutOrder.setTotalAmount(totalAmount);
        dailyInOutOrder.setRemainAmount(totalAmount);
        if(categoryIO !=null){
            dailyInOutOrder.setCategoryName(categoryIO.getCategoryName());
            dailyInOutOrder.setCategoryNo(categoryIO.getCategoryNo());
        }
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/addDailyInOutOrder", dailyInOutOrder);
        httpTask.setInner(true);//设置自定义状态码
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(DailyExpensesActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DailyExpensesActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                // autoRefresh fires the refresh listener set in onCreate, which clears filters and
                // reloads offset 0 so the new record appears.
                refreshDailyExpense.autoRefresh();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * 初始化view
     */
    private void initView() {
        titleDailyExpense = findViewById(R.id.title_daily_expense);
        dailyExpenseList = findViewById(R.id.daily_expense_list);
        fabAddDailyExpense = findViewById(R.id.fab_add_dailyexpense);
        refreshDailyExpense = findViewById(R.id.refresh_Dailyexpense);
        // Only the FAB goes through onClick here; the title bar and refresh layout have their own
        // lambdas in onCreate.
        fabAddDailyExpense.setOnClickListener(this);
    }

    /**
     * 选择筛选时间和付款状态
     */
    private void showChooseDialog() {
        View popup = LayoutInflater.from(this).inflate(R.layout.layout_paybill_window, null);
        popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must run before the setText calls below, because it assigns the radio button fields they
        // use.
        initpopwindpw(popup);
        payInfoPart.setText("部分付款");
        payInfoNo.setText("未支付");
        payInfoYes.setText("已付清");


        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        //设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Shown at the bottom of the window, full width, with height fitting its content.
        popupWindow.showAtLocation(popup, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        if (popupWindow.isShowing()) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes(); //获取当前Activity的LayoutParams
            attributes.alpha = 0.5f;//这个值是透明度，0-1
            getWindow().setAttributes(attributes);//重新设置
        }
        //窗口关闭后，背景颜色恢复原样
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
    }

    /**
     * 初始化
     */
    private void initpopwindpw(View popup) {
        rgPayInfo = popup.findViewById(R.id.rg_payinfo);
        payInfoAll = popup.findViewById(R.id.payinfo_all);
        payInfoYes = popup.findViewById(R.id.payinfo_yes);
        payInfoNo = popup.findViewById(R.id.payinfo_no);
        payBillStart = popup.findViewById(R.id.paybill_start);
        payBillEnd = popup.findViewById(R.id.paybill_end);
        cancelPayInfo = popup.findViewById(R.id.cancle_payinfo);
        truePayInfo = popup.findViewById(R.id.true_payinfo);
        payInfoPart = popup.findViewById(R.id.payinfo_bufen);
        rgPayPart = popup.findViewById(R.id.rgpay_part);
        // All four views go to the activity's onClick, which tells them apart by id.
        cancelPayInfo.setOnClickListener(this);
        truePayInfo.setOnClickListener(this);
        payBillEnd.setOnClickListener(this);
        payBillStart.setOnClickListener(this);

        rgPayInfo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When the part group made the last choice, a pick in rgPayInfo unchecks the part
                // button, checks the button chosen in this group and hands control back by setting
                // the flag to true.
                if (!isSelectOnePay) {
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
                    }
                    isSelectOnePay = true;
                }
            }
        });
        rgPayPart.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mirror of the listener above: a pick in the part group unchecks the three status
                // buttons, checks the part button when its id matches, and sets the flag to false.
                if (isSelectOnePay) {
                    payInfoAll.setChecked(false);
                    payInfoNo.setChecked(false);
                    payInfoYes.setChecked(false);
                    if (checkedId == R.id.pay_bufen) {
                        payInfoPart.setChecked(true);
                    }
                    isSelectOnePay = false;
                }
            }
        });
    }

    /**
     * 添加现金流窗口
     */
    private void showAddCashFlow(DailyInOutOrderIO dailyInOutOrder, String orderType, String flowType, int totalmoney) {
        // A fresh layout, dialog and adapter are created for each order tapped.
        View crashflow = LayoutInflater.from(this).inflate(R.layout.layout_add_cashflowout, null, false);
        addPayFlowMoney = crashflow.findViewById(R.id.add_payflow_money);
        addPayFlowRemark = crashflow.findViewById(R.id.add_payflow_remark);
        remarkFlowNumber = crashflow.findViewById(R.id.remark_flownumber);
        cancelAddPayFlow = crashflow.findViewById(R.id.cancle_addpayflow);
        trueAddPayFlow = crashflow.findViewById(R.id.ture_addpayflow);
        crashFlowList = crashflow.findViewById(R.id.crash_out_flow_list);
        dialogFlow = new AlertDialog.Builder(this).setView(crashflow).create();
        dialogFlow.show();
        remainMoney = 0;
        // Passes the amount field so the response can fill it with the outstanding amount and set
        // remainMoney.
        getCashFlowList(dailyInOutOrder.getOrderNo(),  addPayFlowMoney, totalmoney);
        crashFlowList.setLayoutManager(new LinearLayoutManager(this));
        // Built with the list as it stands now; the response later swaps in the fetched flows
        // through setList.
        crashFlowCreateListAdapter = new CrashFlowCreateListAdapter(this, cashFlowIOList);
        crashFlowList.setAdapter(crashFlowCreateListAdapter);


        addPayFlowRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = s.toString();
                remarkFlowNumber.setText(number.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelAddPayFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFlow.dismiss();
            }
        });
        trueAddPayFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //金额比余额多流水录入不成功
                int i;
                try {
                    // Same conversion from yuan text to cents as in addOtherPay; text that is not
                    // a number leaves the dialog open.
                    i = Math.round(Float.parseFloat(addPayFlowMoney.getText().toString()) * 100f);
                } catch (NumberFormatException e) {
                    Toast.makeText(DailyExpensesActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // remainMoney is the outstanding amount set by getCashFlowList when its response
                // arrives. Zero or less blocks the entry and, because of the return, leaves the
                // dialog open.
                if(remainMoney<=0) {
                    Toast.makeText(DailyExpensesActivity.this, "没有可付款的金额", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // Example: remainMoney 3000 and entry "25" gives 2500, which is sent; entry
                    // "35" gives 3500, which is refused with a toast. In both cases the dialog
                    // then closes.
                    if(remainMoney>=i){
                        createCashFlow(dailyInOutOrder, orderType, flowType, totalmoney);
                    }else{
                        Toast.makeText(DailyExpensesActivity.this, "超出支付金额不能提交", Toast.LENGTH_SHORT).show();
                    }
                }

                dialogFlow.dismiss();
            }
        });
    }

    /**
     * 流水录入
     */
    private void createCashFlow(DailyInOutOrderIO dailyInOutOrder, String orderType, String flowType, int totalamount) {
        // Fixed values: status not_confirm, relate type customer and direction 0. The related
        // number and name come from the order's category.
        CashFlowIO io = new CashFlowIO();
        io.setOrderNo(dailyInOutOrder.getOrderNo());
        io.setOrderType(orderType);
        io.setRelateNo(dailyInOutOrder.getCategoryNo());
        io.setRelateName(dailyInOutOrder.getCategoryName());
        io.setFlowType(flowType);
        io.setVerifyStatus("not_confirm");
        io.setRelateType("customer");
        io.setCashDirection(0);
        io.setRemark(addPayFlowRemark.getText().toString());
        // Parses the amount text again; the click handler has already checked that it parses.
        io.setAmount(Math.round(Float.parseFloat(addPayFlowMoney.getText().toString()) * 100f));
        HttpTask task=new HttpTask();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/tenantFinance/addCashFlow",io);
        task.setInner(true);
        task.setRunnable(()->{
            InnerResponse response = task.getInnerResponse();
            if(response.failed()){
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();

            }
        });
        HttpTool.asynRequest(task);

    }

    /**
     * Divides, formats to two decimals and parses the result back. Example: toFloat(1234, 100)
     * gives 12.34 through the string "12.34".
     */
    public Double toFloat(int i, int j) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        return Double.valueOf(decimalFormat.format((float) i / j));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used when the category page was opened. The picked category
        // comes in the "type" extra and is shown in the add dialog.
        if(requestCode==11&& resultCode==10){
            categoryIO = (InOutOrderCategoryIO) data.getSerializableExtra("type");
            expenseTypeText.setText(categoryIO.getCategoryName());
        }
    }

    @Override
    public void addflow(DailyInOutOrderIO dailyInOutOrder) {
        // The outstanding amount is measured against the order's total amount. Order type and flow
        // type are fixed for daily expense payments.
        showAddCashFlow(dailyInOutOrder, "daily_order", "daily_out", dailyInOutOrder.getTotalAmount());
    }

    /**
     * Loads every direction-0 flow recorded for the order, adds up their amounts, and shows and
     * stores what is still unpaid.
     */
    private void getCashFlowList(String orderno, TextView totalpay, int totalAmount) {
        CashFlowIO io = new CashFlowIO();
        io.setCashDirection(0);
        io.setOrderNo(orderno);
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/tenantFinance/getCashFlowList",io);
        task.setInner(true);
        task.setRunnable(()->{
            InnerResponse innerResponse = task.getInnerResponse();
            if(innerResponse.failed()){
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }else{
                int total=0;
                List<?> listData = innerResponse.getList();
                // A new list is created for each response, so the flows shown never mix two
                // orders.
                cashFlowIOList = new ArrayList<>();
                for (Object object :listData){
                    CashFlowIO cashFlowIO = JsonTool.OBJECT_MAPPER.convertValue(object, CashFlowIO.class);
                    cashFlowIOList.add(cashFlowIO);
                    total=total+cashFlowIO.getAmount();
                }
                // All values are in cents. Outstanding means the order total minus the sum of its
                // recorded flows; for example 5000 − 2000 = 3000. A negative result is shown as
                // "0", but remainMoney keeps the negative value, so the submit check below still
                // sees it as nothing left to pay.
                int payamout=totalAmount-total;
                if(payamout>0){
                    totalpay.setText(CustomUtils.toFloat(payamout,100)+"");
                }else{
                    totalpay.setText("0");
                }
                remainMoney=payamout;
                // Points the adapter at the new list, because it still holds the list it was built
                // with.
                crashFlowCreateListAdapter.setList(cashFlowIOList);
                crashFlowCreateListAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(task);
    }
}
