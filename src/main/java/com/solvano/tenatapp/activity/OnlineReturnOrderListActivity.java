/*
 * Shows the online return orders from the server as a list loaded 10 rows at a time, with search
 * by refund number and a bottom popup that filters by audit status and creation date range. Every
 * refresh, load-more, search, filter apply and reset goes through getOnlineReturnOrderList. That
 * method posts the query asynchronously and, on success, replaces the rows (offset 0) or appends
 * to them. The fields currentPage, finishPage and searchRefundNo record the last successful reply,
 * so load-more repeats the same kind of query at the next offset. Tapping a row opens the detail
 * screen, and its result patches that row in place.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.OnlineReturnOrderAdapter;
import com.solvano.tenatapp.model.SellOnlineReturnsOrderIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.DateDialogUtils;
import com.solvano.tenatapp.view.ImageTitleView;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class OnlineReturnOrderListActivity extends BaseActivity {
    private ImageTitleView titleOffReturnOrder;
    private LinearLayout chooseOfflineReturn;
    private SearchView searchOffReturn;
    private SmartRefreshLayout refreshReturnOrder;
    private RecyclerView offReturnOrderList;

    private RadioGroup rgReturnOrderStatus;
    private RadioButton offReturnOrderAll;
    private RadioButton offReturnOrderYes;
    private RadioButton offReturnOrderNo;
    private TextView refundType;
    private RadioGroup rgReturnSale;
    private RadioButton offReturnSaleAll;
    private RadioButton offReturnOnSale;
    private RadioButton offReturnAfterSale;
    private TextView returnCreateOrderStart;
    private TextView returnCreateOrderEnd;
    private Button offReturnReset;
    private Button offReturnFinish;

    /**
     * Offset of the last page that loaded successfully. finishPage is that offset plus the number
     * of rows received, and load-more only asks for more when the last page came back full.
     */
    private int currentPage = 0;
    private int finishPage;

    private OnlineReturnOrderAdapter onlineReturnOrderAdapter;
    private PopupWindow mPopWindow;

    /**
     * Saved filter values, where an empty string means no filter. Dates are stored as text in the
     * form yyyy-MM-dd HH:mm:ss because getOnlineReturnOrderList parses them with that pattern.
     */
    private String verifyStatus = "";
    private String startTime = "";
    private String endTime = "";

    private List<SellOnlineReturnsOrderIO> sellOnlineReturnsOrderIOList = new ArrayList<>();

    /**
     * Refund number of the last loaded query, empty when the list is not a search result.
     */
    private String searchRefundNo = "";

    /**
     * Adapter index of the row tapped last, which onActivityResult uses to update that row after
     * the detail screen returns.
     */
    private int positionNotify = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_offorder_return_list);
        initView();
        titleOffReturnOrder.setTitle("线上退货单");
        // First load uses the saved filters, which are empty at this point. The response handler
        // uses onlineReturnOrderAdapter, which is assigned on the following lines.
        getOnlineReturnOrderList(0, "", verifyStatus, startTime, endTime);
        offReturnOrderList.setLayoutManager(new LinearLayoutManager(this));
        onlineReturnOrderAdapter = new OnlineReturnOrderAdapter(this, sellOnlineReturnsOrderIOList);
        offReturnOrderList.setAdapter(onlineReturnOrderAdapter);
        // The tapped order is passed as a Serializable extra, and request code 11 is the one
        // onActivityResult checks.
        onlineReturnOrderAdapter.setOnItemClickListener((adapter, view, position) -> {
            positionNotify = position;
            Intent intent = new Intent(OnlineReturnOrderListActivity.this, LookOnlineOrderInfoActivity.class);
            intent.putExtra("onlineRefund", (Serializable) onlineReturnOrderAdapter.getData().get(position));
            startActivityForResult(intent, 11);
        });
        refreshReturnOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts at offset 0 with the saved filters and no refund number,
                // so it also leaves search mode. finishRefresh(2000) closes the indicator after a
                // fixed delay, not when the reply arrives.
                getOnlineReturnOrderList(0, "", verifyStatus, startTime, endTime);
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshReturnOrder.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A further page is requested only if the last one was full. For example, offset 0
                // returning 10 rows gives finishPage 10, and 0+10<=10 holds, so offset 10 is asked
                // for. If that returns 4 rows, finishPage becomes 14, and 20<=14 fails, so the
                // toast shows. Search results keep paging by refund number without the filters.
                if (currentPage + 10 <= finishPage) {
                    if (StrUtil.isNotEmpty(searchRefundNo)) {
                        getOnlineReturnOrderList(currentPage + 10, searchRefundNo, "", "", "");
                    } else {
                        getOnlineReturnOrderList(currentPage + 10, "", verifyStatus, startTime, endTime);
                    }
                } else {
                    Toast.makeText(OnlineReturnOrderListActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
        // 搜索退货单
        searchOffReturn.setIconifiedByDefault(false);
        searchOffReturn.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchOffReturn.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submit and every text change restart at offset 0 and leave the filters out
                // of the request. The saved filter fields stay as they are, so a later refresh
                // returns to the filtered list. Returning false leaves default handling to the
                // SearchView.
                getOnlineReturnOrderList(0, query, "", "", "");
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                getOnlineReturnOrderList(0, newText, "", "", "");
                return false;
            }
        });
    }

    /**
     * The last three parameters shadow the fields of the same names, so each caller decides
     * whether filters apply. Paging state changes only inside the success branch, so a failed
     * load-more can be retried at the same offset.
     */
    private void getOnlineReturnOrderList(int begin, String refundNo, String verifyStatus, String startTime, String endTime) {
        SellOnlineReturnsOrderIO sellOnlineReturnsOrderIO = new SellOnlineReturnsOrderIO();
        sellOnlineReturnsOrderIO.setBegin(begin);
        sellOnlineReturnsOrderIO.setRows(10);
        // 设置审核状态
        if (StrUtil.isNotEmpty(verifyStatus)) {
            sellOnlineReturnsOrderIO.setVerifyStatus(verifyStatus);
        }
        if (StrUtil.isNotEmpty(refundNo)) {
            sellOnlineReturnsOrderIO.setRefundNo(refundNo);
        }
        // Date text must match this pattern exactly, or LocalDateTime.parse throws.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // 设置开始日期和结束日期
        if (StrUtil.isNotEmpty(startTime)) {
            sellOnlineReturnsOrderIO.setRefundCreateStartTime(LocalDateTime.parse(startTime, df));

        }
        if (StrUtil.isNotEmpty(endTime)) {
            sellOnlineReturnsOrderIO.setRefundCreateEndTime(LocalDateTime.parse(endTime, df));
        }
        // A start without an end closes the range at the current moment, so the query covers from
        // the start date up to now.
        if (StrUtil.isNotEmpty(startTime) && StrUtil.isEmpty(endTime)) {
            sellOnlineReturnsOrderIO.setRefundCreateEndTime(LocalDateTime.now());
        }
        HttpTask<Object> task = new HttpTask<>();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/sellOnlineReturnsOrder/getSellOnlineReturnsOrderByTenantNoList", sellOnlineReturnsOrderIO);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // Offset 0 means a new query, so the old rows are dropped before the new ones are
                // added.
                if (begin == 0) sellOnlineReturnsOrderIOList.clear();
                currentPage = begin;
                searchRefundNo = refundNo;
                // For example, begin 10 with 4 rows received gives finishPage 14.
                finishPage = begin + response.getList().size();
                Log.i("----onreturnlist", response.getList().toString());
                // The untyped list from the response is mapped to typed orders through the shared
                // Jackson mapper.
                List<SellOnlineReturnsOrderIO> sellOnlineReturnsOrders = JsonTool.OBJECT_MAPPER.
                        convertValue(response.getList().toArray(), new TypeReference<List<SellOnlineReturnsOrderIO>>() {
                        });
                onlineReturnOrderAdapter.addData(sellOnlineReturnsOrders);
                onlineReturnOrderAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(task);
    }

    private void showChooseDialog() {
        // A new content view is inflated on every open, and initdialogview points the widget
        // fields at it, so the listeners set below attach to this popup's views.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_orderreturn_chwindow, null);
        initdialogview(contentView);
        // 设置PopupWindow的宽度和高度
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        //设置PopupWindow的背景
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置PopupWindow是否获取焦点
        mPopWindow.setFocusable(true);
        //设置PopupWindow是否能响应外部点击事件
        mPopWindow.setOutsideTouchable(true);
        //设置PopupWindow是否能响应点击事件
        mPopWindow.setTouchable(true);
        //显示PopupWindow
        View rootView = contentView;
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        mPopWindow.update();
        // Dims the activity to half opacity while the popup shows. The dismiss listener restores
        // full opacity however the popup is closed, including taps outside it.
        if (mPopWindow.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
        mPopWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });

        // Copies the previously applied dates and audit status into the fresh views.
        if (StrUtil.isNotEmpty(startTime))  returnCreateOrderStart.setText(startTime);
        if (StrUtil.isNotEmpty(endTime))  returnCreateOrderEnd.setText(endTime);
        // 设置审核状态
        if(StrUtil.isNotEmpty(verifyStatus)) {
            switch (verifyStatus) {
                case "" :
                    offReturnOrderAll.setChecked(true);
                    break;
                case "is_audit" :
                    offReturnOrderYes.setChecked(true);
                    break;
                case "not_audit" :
                    offReturnOrderNo.setChecked(true);
                    break;
            }
        }
        // 选择审核状态
        rgReturnOrderStatus.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.offreturn_order_all:
                    verifyStatus = "";
                    break;
                case R.id.offreturn_order_no:
                    verifyStatus = "not_audit";
                    break;
                case R.id.offreturn_order_yes:
                    verifyStatus = "is_audit";
                    break;
            }
        });
        // 选择开始日期
        returnCreateOrderStart.setOnClickListener(v -> {
            new DateDialogUtils(this, returnCreateOrderStart);
        });
        // 选择结束日期
        returnCreateOrderEnd.setOnClickListener(v -> {
            new DateDialogUtils(this, returnCreateOrderStart, returnCreateOrderEnd);
        });

        offReturnFinish.setOnClickListener(v -> {
            // The dates are read from the text views only here, then offset 0 is reloaded with all
            // the filters.
            startTime = returnCreateOrderStart.getText().toString();
            endTime = returnCreateOrderEnd.getText().toString();
            mPopWindow.dismiss();
            getOnlineReturnOrderList(0, "", verifyStatus, startTime, endTime);
        });
        offReturnReset.setOnClickListener(v -> {
            verifyStatus = "";
            startTime = "";
            endTime = "";
            returnCreateOrderStart.setText("");
            returnCreateOrderEnd.setText("");
            // Checking the All button also fires the audit listener, which sets verifyStatus to
            // empty again.
            offReturnSaleAll.setChecked(true);
            offReturnOrderAll.setChecked(true);
            getOnlineReturnOrderList(0, "", verifyStatus, startTime, endTime);
            mPopWindow.dismiss();
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // initView registers this activity as the click listener for the filter row.
        if (v.getId() == R.id.choose_offline_return) {
            showChooseDialog();
        }
    }

    private void initView() {
        titleOffReturnOrder = (ImageTitleView)findViewById(R.id.title_offreturn_order);
        searchOffReturn = (SearchView) findViewById(R.id.search_offreturn);
        chooseOfflineReturn = (LinearLayout) findViewById(R.id.choose_offline_return);
        refreshReturnOrder = (SmartRefreshLayout) findViewById(R.id.refresh_return_order);
        offReturnOrderList = (RecyclerView) findViewById(R.id.off_return_orderlist);

        chooseOfflineReturn.setOnClickListener(this);
        titleOffReturnOrder.setLeftOnClickListener(v -> {
            finish();
        });
    }

    private void initdialogview(View contentView) {
        rgReturnOrderStatus = contentView.findViewById(R.id.rgreturn_orderstatus);
        offReturnOrderAll = contentView.findViewById(R.id.offreturn_order_all);
        offReturnOrderYes = contentView.findViewById(R.id.offreturn_order_yes);
        offReturnOrderNo = contentView.findViewById(R.id.offreturn_order_no);
        refundType = contentView.findViewById(R.id.refund_type);
        rgReturnSale = contentView.findViewById(R.id.rgreturn_sale);
        offReturnSaleAll = contentView.findViewById(R.id.offreturn_sale_all);
        offReturnOnSale = contentView.findViewById(R.id.offreturn_on_sale);
        offReturnAfterSale = contentView.findViewById(R.id.offreturn_after_sale);
        returnCreateOrderStart = contentView.findViewById(R.id.return_creatorder_start);
        returnCreateOrderEnd = contentView.findViewById(R.id.return_creatorder_end);
        offReturnReset = contentView.findViewById(R.id.offreturn_reset);
        offReturnFinish = contentView.findViewById(R.id.offreturn_finish);
        // The sale-type group and the refund type label are hidden, so only audit status and dates
        // filter this list.
        rgReturnSale.setVisibility(View.GONE);
        offReturnSaleAll.setVisibility(View.GONE);
        offReturnOnSale.setVisibility(View.GONE);
        offReturnAfterSale.setVisibility(View.GONE);
        refundType.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 22 carries the updated order under sellReturn, and only its verify status is
        // copied onto the tapped row. Result 33 marks that row's input bill as created. In both
        // cases only that item is redrawn.
        if(requestCode == 11 && resultCode == 22) {
            SellOnlineReturnsOrderIO sellOnlineReturnsOrderIO = (SellOnlineReturnsOrderIO) data.getSerializableExtra("sellReturn");
            onlineReturnOrderAdapter.getData().get(positionNotify).setVerifyStatus(sellOnlineReturnsOrderIO.getVerifyStatus());
            onlineReturnOrderAdapter.notifyItemChanged(positionNotify);
        }
        if(requestCode == 11 && resultCode == 33) {
            onlineReturnOrderAdapter.getData().get(positionNotify).setInputBillCreated(1);
            onlineReturnOrderAdapter.notifyItemChanged(positionNotify);
        }
    }
}
