/*
 * Lists confirmed cash flow records ten at a time, with pull-to-refresh, load-more and a filter
 * popup. getCashFlowList builds the query from a start offset and the applied filters, then posts
 * it. Its reply either replaces the list (offset 0) or appends to it, then records the paging
 * bounds that load-more checks. The popup keeps its picks in cashFlowFlowType and chosenCashType
 * until confirm copies them, with the date labels, into type, cashType, startTime and endTime.
 * Refresh and load-more reuse those fields, and cancel clears them and reloads with no filters.
 */
package com.solvano.tenatapp.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CashListAdapter;
import com.solvano.tenatapp.adapter.CrashTypeChooseAdapter;
import com.solvano.tenatapp.enuminfo.CashFlowFlowType;
import com.solvano.tenatapp.model.CashFlowIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.DateDialogUtils;
import com.solvano.tenatapp.view.ImageTitleView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class CrashListActivity extends BaseActivity implements CrashTypeChooseAdapter.CheckFlowType {
    private ImageTitleView crashListTitle;
    private SmartRefreshLayout refreshCash;
    private RecyclerView cashList;
    private CashListAdapter cashListAdapter;
    /**
     * Offset sent with the most recent successful request.
     */
    private int currentPage = 0;//当前页
    /**
     * currentPage plus the number of rows that request returned; load-more compares against it.
     */
    private int finishPage;//结束页

    /**
     * Backing list the adapter is built on; getCashFlowList clears it or appends to it.
     */
    private List<CashFlowIO> cashFlowIOList = new ArrayList<>();
    /**
     * Flow types offered in the filter grid, filled once in onCreate.
     */
    private List<CashFlowFlowType> flowTypeList = new ArrayList<>();

    private PopupWindow popupWindow;
    private RecyclerView crashChooseList;
    private RadioGroup rgIncomeAndExpensesType;
    private RadioButton incomeAndExpensesTypeAll;
    private RadioButton incomeAndExpensesTypeIn;
    private RadioButton incomeAndExpensesTypeOut;
    private TextView crashStartTime;
    private TextView crashEndTime;
    private TextView cancelCrashChoose;
    private TextView finishCrashChoose;
    /**
     * Type picked in the open popup through check(); null means no new pick since the popup
     * opened.
     */
    private CashFlowFlowType cashFlowFlowType;
    /**
     * Applied direction filter: "in", "out" or "" for both directions.
     */
    private String cashType = "";
    /**
     * Direction picked in the open popup, copied into cashType only on confirm.
     */
    private String chosenCashType = "";
    private String startTime = "";
    private String endTime = "";
    /**
     * Applied flow type value, sent as the flow type on every query; "" until a type is applied.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cash_list);
        initView();
        crashListTitle.setLeftOnClickListener(v -> {
            finish();
        });
        initFlowTypeList();
        // The first load uses the empty defaults, so only the confirmed status and an end bound of
        // the current time apply.
        getCashFlowList(0, type,cashType,startTime,endTime);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cashList.setLayoutManager(linearLayoutManager);
        cashListAdapter = new CashListAdapter(cashFlowIOList, this);
        cashListAdapter.setHasStableIds(true);
        cashList.setAdapter(cashListAdapter);
        crashListTitle.setRightimgVisibility(View.VISIBLE);
        crashListTitle.setRightImageResource(R.mipmap.chooseicro);
        crashListTitle.setRightimgOnClickListener(v -> {
            showChooseDialog();
        });
        refreshCash.setOnRefreshListener(refreshLayout -> {
            getCashFlowList(0, type,cashType,startTime,endTime);
            // The refresh indicator closes after a fixed 2000 ms delay, not when the reply
            // arrives.
            refreshCash.finishRefresh(2000);
        });
        refreshCash.setOnLoadMoreListener(refreshLayout -> {
            // Another page is requested only when the last page came back full. Example: offset 0
            // returns 10 rows, so finishPage is 10 and 0 + 10 <= 10 loads offset 10. If that
            // returns 4 rows, currentPage is 10 and finishPage is 14, and 20 <= 14 fails, so the
            // toast shows.
            if (currentPage + 10 <= finishPage) {
                getCashFlowList(currentPage + 10, type,cashType,startTime,endTime);
            } else {
                Toast.makeText(this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            refreshCash.finishLoadMore(2000);
        });

    }

    private void initFlowTypeList() {
        // The order added here is the order of cells in the three-column filter grid.
        flowTypeList.add(CashFlowFlowType.daily_in);
        flowTypeList.add(CashFlowFlowType.daily_out);
        flowTypeList.add(CashFlowFlowType.purchase_out);
        flowTypeList.add(CashFlowFlowType.pu_return_in);
        flowTypeList.add(CashFlowFlowType.raw_in);
        flowTypeList.add(CashFlowFlowType.raw_out);
        flowTypeList.add(CashFlowFlowType.shift_in);
        flowTypeList.add(CashFlowFlowType.shift_out);
        flowTypeList.add(CashFlowFlowType.revoke_out);
        flowTypeList.add(CashFlowFlowType.sell_in);
    }

    /**
     * Every query asks for ten rows from offset begin and only records with status "is_confirm".
     */
    private void getCashFlowList(int begin, String type,String cashType,String startTime,String endTime) {
        CashFlowIO cashFlowIO = new CashFlowIO();
        cashFlowIO.setBegin(begin);
        cashFlowIO.setRows(10);
        cashFlowIO.setVerifyStatus("is_confirm");
        // "in" maps to direction 1 and "out" to 0, the same codes the detail screen uses for
        // receipt and payment; "" leaves the direction unset so both are listed.
        if(cashType.equals("in")){
            cashFlowIO.setCashDirection(1);
        }
        if(cashType.equals("out")){
            cashFlowIO.setCashDirection(0);
        }
        cashFlowIO.setFlowType(type);
        // Date labels must use exactly this pattern; text in any other form makes
        // LocalDateTime.parse throw DateTimeParseException.
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if(StrUtil.isNotEmpty(startTime)){
            cashFlowIO.setCreateStartTime(LocalDateTime.parse(startTime,fmt));
        }
        // With no end time the upper bound is the moment the query is built, so records created
        // later appear only on a later query.
        if(StrUtil.isNotEmpty(endTime)){
            cashFlowIO.setCreateEndTime(LocalDateTime.parse(endTime,fmt));
        }else{
            cashFlowIO.setCreateEndTime(LocalDateTime.now());
        }


        HttpTask<CashFlowIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getCashFlowList", cashFlowIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Paging bounds change only on success, so a failed load-more leaves them as they
                // were and the same offset is tried again.
                currentPage = begin;
                finishPage = begin + innerResponse.getList().size();
                // Offset 0 means a fresh query (first load, refresh, filter confirm or cancel), so
                // earlier rows are dropped; any other offset appends.
                if (begin == 0) {
                    this.cashFlowIOList.clear();
                }
                for (Object map : innerResponse.getList()) {
                    CashFlowIO cashFlowIoNew = JsonTool.OBJECT_MAPPER.convertValue(map, CashFlowIO.class);
                    cashFlowIOList.add(cashFlowIoNew);
                }
                // The adapter is handed the same list object again and fully redrawn.
                cashListAdapter.setCashFlowIOList(cashFlowIOList);
                cashListAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void showChooseDialog() {
        // The type choice and the direction choice reset on each opening. The stored type and
        // cashType fields are kept until confirm, so a confirm with no new type choice reuses the
        // last applied type.
        cashFlowFlowType = null;
        chosenCashType = "";
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);

        // A new view and popup are inflated on each opening, so the radio group and date labels
        // start from the layout defaults every time.
        View pluginView = mLayoutInflater.inflate(R.layout.layout_cash_dialog, null);
        popupWindow = new PopupWindow(pluginView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        intPopView(pluginView);
        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        // With focus and outside touches enabled, a tap outside closes the popup and runs the
        // dismiss listener without reloading.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(pluginView, Gravity.BOTTOM, 0, 0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        crashChooseList.setLayoutManager(gridLayoutManager);
        CrashTypeChooseAdapter crashTypeChooseAdapter = new CrashTypeChooseAdapter(flowTypeList, this);
        crashChooseList.setAdapter(crashTypeChooseAdapter);
        // The grid adapter reports a picked type through check() below.
        crashTypeChooseAdapter.setCheckFlowType(this);
        //选择收支
        rgIncomeAndExpensesType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.shouzhitype_all:
                        incomeAndExpensesTypeAll.setChecked(true);
                        chosenCashType = "";
                        break;
                    case R.id.shouzhitype_in:
                        incomeAndExpensesTypeIn.setChecked(true);
                        chosenCashType = "in";
                        break;
                    case R.id.shouzhitype_out:
                        incomeAndExpensesTypeOut.setChecked(true);
                        chosenCashType = "out";
                        break;
                }
            }
        });
        //背景色
        if (popupWindow.isShowing()) {
            //当PopupWindow显示的时候，把屏幕的背景色变暗
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
        // This runs on every dismissal, whether by outside tap, cancel or confirm, so the dimming
        // set above is undone each time.
        popupWindow.setOnDismissListener(() -> {
            //PopupWindow消失后，屏幕背景色恢复原样
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });
        crashStartTime.setOnClickListener(v -> {
            new DateDialogUtils(this, crashStartTime);
        });
        crashEndTime.setOnClickListener(v -> {
            new DateDialogUtils(this, crashStartTime, crashEndTime);
        });
        cancelCrashChoose.setOnClickListener(v -> {
            // Cancel reloads with no filters. The stored type, cashType, startTime and endTime
            // fields are cleared too, so pull-to-refresh and load more also list unfiltered.
            type = "";
            cashType = "";
            startTime = "";
            endTime = "";
            getCashFlowList(0, "","","","");
            popupWindow.dismiss();
        });

        finishCrashChoose.setOnClickListener(v -> {
            // Without a new type pick, the type applied earlier stays; only cancel clears it.
            if(cashFlowFlowType!=null){
                type = cashFlowFlowType.getValue();
            }
            cashType = chosenCashType;
            // An empty date label means no start bound, or an end bound of now, when
            // getCashFlowList builds the query.
            startTime = crashStartTime.getText().toString();
            endTime = crashEndTime.getText().toString();
            getCashFlowList(0, type ,cashType, startTime,endTime);
            popupWindow.dismiss();
        });

    }

    private void intPopView(View pluginView) {
        // These fields are rebound to the new popup view on each opening, before showChooseDialog
        // attaches its listeners.
        crashChooseList = (RecyclerView) pluginView.findViewById(R.id.carsh_chooselist);

        rgIncomeAndExpensesType = (RadioGroup) pluginView.findViewById(R.id.rg_shouzhitype);
        incomeAndExpensesTypeAll = (RadioButton) pluginView.findViewById(R.id.shouzhitype_all);
        incomeAndExpensesTypeIn = (RadioButton) pluginView.findViewById(R.id.shouzhitype_in);
        incomeAndExpensesTypeOut = (RadioButton) pluginView.findViewById(R.id.shouzhitype_out);
        crashStartTime = (TextView) pluginView.findViewById(R.id.crash_starttime);
        crashEndTime = (TextView) pluginView.findViewById(R.id.crash_endtime);
        cancelCrashChoose = (TextView) pluginView.findViewById(R.id.cnacle_crashchoose);
        finishCrashChoose = (TextView) pluginView.findViewById(R.id.finish_crashchoose);
    }

    private void initView() {
        crashListTitle = (ImageTitleView) findViewById(R.id.cashlist_title);
        refreshCash = (SmartRefreshLayout) findViewById(R.id.refresh_cash);
        cashList = (RecyclerView) findViewById(R.id.cash_list);
    }

    @Override
    public void check(CashFlowFlowType cashFlowFlowType) {
        this.cashFlowFlowType = cashFlowFlowType;
    }
}
