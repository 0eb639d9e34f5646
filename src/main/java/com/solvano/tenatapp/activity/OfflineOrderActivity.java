/*
 * Shows a paged list of offline sales orders loaded from the server, filtered either by review
 * status, dispatch status and creation time range or by an order number typed into the search box.
 * Every load goes through getOffLineOrderList, which posts the query asynchronously and, when the
 * reply arrives, replaces the rows for offset 0 or appends them for a later offset.
 * Pull-to-refresh, load-more, search, the filter popup and the return from the add screen all call
 * it, sharing currentPage, finishPage, requestSeq and searchText. The popup keeps its choices
 * apart until its finish button applies them. Results from the detail screen change or remove the
 * opened row in place without reloading.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.OffLineOrderAdapter;
import com.solvano.tenatapp.enuminfo.DispatchBillCreateStatusEnums;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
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

/**
 * 线下订单
 */
public class OfflineOrderActivity extends BaseActivity implements OffLineOrderAdapter.OnClickItemListen {
    private ImageTitleView titleOfflineOrder;
    private PopupWindow mPopWindow;
    private RadioButton offOnlineOrderAll,
            offOnlineOrderYes,
            offOnlineOrderNo,
            offOnlineInvoiceAll,
            offOnlineInvoicePart,
            offOnlineInvoiceYes,
            offOnlineInvoiceNo;
    private Button offlineFinish, offlineReset;
    private TextView createOrderEnd, createOrderStart;
    private LinearLayout chooseOffline;
    private RecyclerView offlineOrderList;
    private RadioGroup rgOrderStatus, rgFahuo;
    /**
     * Backing list handed to the adapter. It is cleared only after a successful reply to an
     * offset-0 query, so a failed query leaves the old rows on screen.
     */
    private List<SellOfflineOrderIO> sellOfflineOrderIOS = new ArrayList<>();
    private OffLineOrderAdapter offLineOrderAdapter;
    private SmartRefreshLayout refreshSellOrder;
    /**
     * Offset of the last page that was loaded successfully. Load-more asks for currentPage + 10.
     */
    private int currentPage = 0;
    /**
     * Offset just past the last row received: begin plus the size of the reply. With 10 rows at
     * offset 0 it is 10, so 0 + 10 <= 10 allows another page. With 7 rows it is 7, so load-more
     * only shows the toast.
     */
    private int finishPage;
    private String verifyStatus = "";   //"审核状态 is_audit 已审核 not_audit 未审核
    private String isfahuo = "";   //是否发货 已发货 all 未发货 not 部分发货 part
    private String startTime = "";
    private String endTime = "";
    private SearchView searchOffline;
    private boolean isAdd = false;
    /**
     * Text of the search that produced the shown list, or null when the list comes from the
     * popup filters. Load-more repeats the same kind of query.
     */
    private String searchText = null;
    /** Counts the queries from offset 0; a reply to an older one is dropped. */
    private int requestSeq = 0;
    /** The popup's review and dispatch choices, applied to the filters only by its finish button. */
    private String chosenVerifyStatus, chosenIsfahuo;
    /**
     * Index of the row opened by clickItem, read again in onActivityResult. It assumes the list
     * has not been reordered in between.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_offline_orderlist);
        initView();
        Intent intent = getIntent();
        // This may be null when the extra is absent. getOffLineOrderList checks it with
        // StrUtil.isNotEmpty, and showChooseDialog turns it into "" before switching on it.
        verifyStatus = intent.getStringExtra("verifyStatus");
        titleOfflineOrder.setLeftOnClickListener(v -> finish());
        titleOfflineOrder.setRightimgVisibility(View.VISIBLE);
        titleOfflineOrder.setRightImageResource(R.mipmap.addwhite);
        titleOfflineOrder.setRightimgOnClickListener(view -> {
            // Reloading is deferred to onResume so the list picks up the order created on the add
            // screen.
            isAdd = true;
            startActivity(new Intent(OfflineOrderActivity.this, AddSalesOrderActivity.class));
        });

        offlineOrderList.setLayoutManager(new LinearLayoutManager(this));
        offLineOrderAdapter = new OffLineOrderAdapter(this, sellOfflineOrderIOS);
        offLineOrderAdapter.setHasStableIds(true);
        offlineOrderList.setAdapter(offLineOrderAdapter);
        offLineOrderAdapter.setOnClickItemListen(this);
        getOffLineOrderList(0, "", verifyStatus, isfahuo, startTime, endTime);
        refreshSellOrder.setOnRefreshListener(refreshlayout -> {
            // Reloads offset 0 with the popup filters, which also clears searchText and discards
            // any replies still pending.
            getOffLineOrderList(0, "", verifyStatus, isfahuo, startTime, endTime);
            //结束刷新
            refreshlayout.finishRefresh(2000);
        });
        refreshSellOrder.setOnLoadMoreListener(refreshlayout -> {
            // A full last page of 10 rows is the only sign that more rows may exist. A server page
            // that ends exactly at the last row costs one extra empty request.
            if (currentPage + 10 <= finishPage) {
                if (searchText != null) {
                    // Pages after a search repeat the same order number and leave the popup
                    // filters out, matching the first page of that search.
                    getOffLineOrderList(currentPage + 10, searchText, "", "", "", "");
                } else {
                    getOffLineOrderList(currentPage + 10, "", verifyStatus, isfahuo, startTime, endTime);
                }
            } else {
                Toast.makeText(OfflineOrderActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            //结束加载
            refreshlayout.finishLoadMore(2000);
        });

        searchOffline.setIconifiedByDefault(false);
        searchOffline.setQueryHint("请输入订单编号");
        searchOffline.setImeOptions(EditorInfo.IME_ACTION_GO);// 设置输入法按键
        // 设置搜索事件 接口
        searchOffline.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each search starts again from offset 0 with every popup filter left empty.
                getOffLineOrderList(0, query, "", "", "", "");
                // This must come after the call, because an offset-0 call resets searchText to
                // null.
                searchText = query;
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // This fires on every keystroke, so several queries can be in flight at once.
                // requestSeq keeps only the newest one.
                getOffLineOrderList(0, newText, "", "", "", "");
                searchText = newText;
                return false;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isAdd) {
            getOffLineOrderList(0, "", verifyStatus, isfahuo, startTime, endTime);
            isAdd = false;
        }
    }

    /**
     * Builds a query for 10 rows starting at begin and posts it asynchronously. Only non-empty
     * arguments are set on the request. Offset 0 starts a new query generation, and any other
     * offset loads the next page of the current one.
     */
    private void getOffLineOrderList(int begin, String orderNo, String status, String dispacth, String creatStartTime, String creatEndTime) {
        if (begin == 0) {
            searchText = null;
            // A load-more captures the generation already in force, so its reply is dropped if a
            // new offset-0 query starts before it arrives. For example, typing "A" then "AB" gives
            // generations 1 and 2, and a late reply for 1 is ignored.
            requestSeq++;
        }
        final int seq = requestSeq;
        SellOfflineOrderIO sellOfflineOrderIO = new SellOfflineOrderIO();
        sellOfflineOrderIO.setBegin(begin);
        // The page size here has to match the step of 10 used by load-more and its end check.
        sellOfflineOrderIO.setRows(10);
        sellOfflineOrderIO.setReturned(0);
        if (StrUtil.isNotEmpty(orderNo)) {
            sellOfflineOrderIO.setOrderNo(orderNo);
        }
        if (StrUtil.isNotEmpty(status)) {
            sellOfflineOrderIO.setVerifyStatus(status);
        }
        // An empty or unrecognised dispatch choice sends no dispatch filter at all.
        if (StrUtil.isNotEmpty(dispacth) && DispatchBillCreateStatusEnums.match(dispacth) != null) {
            sellOfflineOrderIO.setDispatchStatus(DispatchBillCreateStatusEnums.valueOf(dispacth).getValue());
        }
        // Both times must be in exactly this form. Any other non-empty text makes
        // LocalDateTime.parse throw a DateTimeParseException before the request is sent.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if (StrUtil.isNotEmpty(creatStartTime)) {
            LocalDateTime createStartTime = LocalDateTime.parse(creatStartTime, dateTimeFormatter);
            sellOfflineOrderIO.setCreateStartTime(createStartTime);
        }
        if (StrUtil.isNotEmpty(creatEndTime)) {
            LocalDateTime createEndTime = LocalDateTime.parse(creatEndTime, dateTimeFormatter);
            sellOfflineOrderIO.setCreateEndTime(createEndTime);
        }

        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/getSellOfflineOrderList", sellOfflineOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            // This drops a reply that belongs to an older generation, so a slow earlier search
            // cannot overwrite the newer list.
            if (seq != requestSeq) {
                return;
            }
            InnerResponse innerResponse = httpTask.getInnerResponse();
            // On failure only a toast is shown. The list and both page counters stay as they were,
            // so load-more retries from the same place.
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            if (begin == 0) {
                sellOfflineOrderIOS.clear();
            }
            // The counters move only after a successful reply, so a failed load-more can be
            // repeated.
            currentPage = begin;
            finishPage = begin + innerResponse.getList().size();
            for (Object object : innerResponse.getList()) {
                SellOfflineOrderIO io = JsonTool.OBJECT_MAPPER.convertValue(object, SellOfflineOrderIO.class);
                sellOfflineOrderIOS.add(io);
            }
            offLineOrderAdapter.setSellOfflineOrderIOS(sellOfflineOrderIOS);
            offLineOrderAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(httpTask);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The filter bar is the only view that registers this activity as its click listener,
            // in initView.
            case R.id.choose_offline:
                showChooseDialog();
                break;
        }

    }

    private void showChooseDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_order_choosewindow, null);
        // Each time the popup opens it inflates a new view and rebinds the dialog fields, so they
        // always point at the popup currently shown.
        initDialogView(view);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);// 设置动画
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景颜色
        mPopWindow.setFocusable(true);// 设置为可获取焦点
        // With focus and outside touches enabled, a tap outside closes the popup. The dismiss
        // listener restores the brightness, and the filters are left as they were.
        mPopWindow.setOutsideTouchable(true);// 设置为可响应外部触屏
        mPopWindow.setTouchable(true);// 设置可触摸
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopWindow.update();
        // 窗口显示时调暗背景
        if (mPopWindow.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the activity window while the popup is open. The dismiss listener sets it back
            // to fully opaque.
            lp.alpha = 0.5f;// 0.0-1.0
            getWindow().setAttributes(lp);
        }
        mPopWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;// 0.0-1.0
            getWindow().setAttributes(lp);
        });
        // These fields show the last applied time range again, so the finish button resends it
        // unless the user changes it.
        if (StrUtil.isNotEmpty(startTime)) {
            createOrderStart.setText(startTime);
        }
        if (StrUtil.isNotEmpty(endTime)) {
            createOrderEnd.setText(endTime);
        }
        // A null value would make the string switch below throw a NullPointerException.
        if (StrUtil.isEmpty(verifyStatus)) {
            verifyStatus = "";
        }
        if (StrUtil.isEmpty(isfahuo)) {
            isfahuo = "";
        }
        switch (isfahuo) {
            case "":
                offOnlineInvoiceAll.setChecked(true);
                break;
            case "all":
                offOnlineInvoiceYes.setChecked(true);
                break;
            case "part":
                offOnlineInvoicePart.setChecked(true);
                break;
            case "not":
                offOnlineInvoiceNo.setChecked(true);
                break;
        }
        switch (verifyStatus) {
            case "":
                offOnlineOrderAll.setChecked(true);
                break;
            case "is_audit":
                offOnlineOrderYes.setChecked(true);
                break;
            case "not_audit":
                offOnlineOrderNo.setChecked(true);
                break;
        }
        // These listeners are added only after the radio buttons have been checked from the stored
        // filters. They record the popup's choice, which the finish button applies.
        chosenVerifyStatus = verifyStatus;
        chosenIsfahuo = isfahuo;
        rgFahuo.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.offonlie_invoice_all:
                    chosenIsfahuo = "";
                    break;
                case R.id.offonlie_invoice_no:
                    chosenIsfahuo = "not";
                    break;
                case R.id.offonlie_invoice_part:
                    chosenIsfahuo = "part";
                    break;
                case R.id.offonlie_invoice_yes:
                    chosenIsfahuo = "all";
                    break;
            }
        });
        rgOrderStatus.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.offonlie_order_all:
                    chosenVerifyStatus = "";
                    break;
                case R.id.offonlie_order_no:
                    chosenVerifyStatus = "not_audit";
                    break;
                case R.id.offonlie_order_yes:
                    chosenVerifyStatus = "is_audit";
                    break;
            }
        });
        createOrderStart.setOnClickListener(v -> {
            // The start field is passed to both date dialogs. The end dialog receives it along
            // with the end field.
            new DateDialogUtils(this, createOrderStart);
        });
        createOrderEnd.setOnClickListener(v -> {
            new DateDialogUtils(this, createOrderStart, createOrderEnd);
        });
        offlineFinish.setOnClickListener(v -> {
            // The filters are taken from the popup only when it is confirmed. Closing it any other
            // way keeps the previous ones.
            verifyStatus = chosenVerifyStatus;
            isfahuo = chosenIsfahuo;
            startTime = createOrderStart.getText().toString();
            endTime = createOrderEnd.getText().toString();
            // Dismissing first lets the dismiss listener restore the window brightness while the
            // reload runs in the background.
            mPopWindow.dismiss();
            getOffLineOrderList(0, "", verifyStatus, isfahuo, startTime, endTime);
        });
        // Reset clears and applies all filters at once and reloads straight away, without waiting
        // for the finish button.
        offlineReset.setOnClickListener(v -> {
            verifyStatus = "";
            isfahuo = "";
            startTime = "";
            endTime = "";
            createOrderEnd.setText("");
            createOrderStart.setText("");
            // The group listeners are attached by now, so these calls also set the chosen fields
            // to "".
            offOnlineInvoiceAll.setChecked(true);
            offOnlineOrderAll.setChecked(true);
            getOffLineOrderList(0, "", verifyStatus, isfahuo, startTime, endTime);
            mPopWindow.dismiss();
        });
    }

    /**
     * This must run before any dialog field is used, because the fields are bound to the freshly
     * inflated popup view.
     */
    private void initDialogView(View view) {
        offOnlineOrderAll = (RadioButton) view.findViewById(R.id.offonlie_order_all);
        offOnlineOrderYes = (RadioButton) view.findViewById(R.id.offonlie_order_yes);
        offOnlineOrderNo = (RadioButton) view.findViewById(R.id.offonlie_order_no);
        offOnlineInvoiceAll = (RadioButton) view.findViewById(R.id.offonlie_invoice_all);
        offOnlineInvoicePart = (RadioButton) view.findViewById(R.id.offonlie_invoice_part);
        offOnlineInvoiceYes = (RadioButton) view.findViewById(R.id.offonlie_invoice_yes);
        offOnlineInvoiceNo = (RadioButton) view.findViewById(R.id.offonlie_invoice_no);
        createOrderStart = (TextView) view.findViewById(R.id.creatorder_start);
        createOrderEnd = (TextView) view.findViewById(R.id.creatorder_end);
        offlineReset = (Button) view.findViewById(R.id.offline_reset);
        offlineFinish = (Button) view.findViewById(R.id.offline_finish);
        rgOrderStatus = (RadioGroup) view.findViewById(R.id.rg_orderstatus);
        rgFahuo = (RadioGroup) view.findViewById(R.id.rg_fahuo);
    }


    private void initView() {
        titleOfflineOrder = (ImageTitleView) findViewById(R.id.title_offlineorder);
        chooseOffline = (LinearLayout) findViewById(R.id.choose_offline);
        offlineOrderList = (RecyclerView) findViewById(R.id.offline_orderlist);

        // Routes taps on the filter bar to onClick, which opens the popup.
        chooseOffline.setOnClickListener(this);
        refreshSellOrder = (SmartRefreshLayout) findViewById(R.id.refresh_sellorder);
        searchOffline = (SearchView) findViewById(R.id.search_online);
    }

    @Override
    public void clickItem(int position) {
        this.position = position;
        Intent intent = new Intent(this, SellOffLineOrderItemActivity.class);
        // The request code 11 passed here is the one onActivityResult checks before changing the
        // row at position.
        intent.putExtra("sealOfflineOrder", sellOfflineOrderIOS.get(position));
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These result codes change only the row that was opened. Codes 22 and 21 both mark it as
        // reviewed and differ in the dispatch status they store.
        if (requestCode == 11 && resultCode == 22) {
            sellOfflineOrderIOS.get(position).setVerifyStatus("is_audit");
            sellOfflineOrderIOS.get(position).setDispatchStatus("all");
            offLineOrderAdapter.notifyItemChanged(position);
        }
        if (requestCode == 11 && resultCode == 21) {
            sellOfflineOrderIOS.get(position).setVerifyStatus("is_audit");
            sellOfflineOrderIOS.get(position).setDispatchStatus("no");
            offLineOrderAdapter.notifyItemChanged(position);
        }
        if (requestCode == 11 && resultCode == 23) {
            // This removes the opened row without asking the server again. A full reload would
            // need an offset-0 call.
            sellOfflineOrderIOS.remove(position);
            offLineOrderAdapter.notifyDataSetChanged();
            // The server holds one row fewer too, so the next page starts one row earlier.
            currentPage--;
            finishPage--;
        }
    }
}
