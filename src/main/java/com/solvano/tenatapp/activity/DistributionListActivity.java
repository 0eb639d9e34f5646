/*
 * Shows a paged list of distributor sell-offline orders, with a search box and a filter popup for
 * audit, delivery and payment status, and reloads it from the server. Every load goes through
 * getDistributorOrderList. It posts a query for ten rows from an offset and, on success, appends
 * the rows to the shared list the adapter displays, clearing that list first when the offset is 0.
 * Refresh, search, the popup's buttons and returning from the add screen all restart at offset 0,
 * while load-more replays the query saved by the last successful load. The popup writes the
 * verity, orderStatus and payStatus fields, which later refreshes read.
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
import com.solvano.tenatapp.adapter.DistributorOrderAdapter;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DistributionListActivity extends BaseActivity {
    
    private ImageTitleView distributorTitle;
    private SearchView searchDistribution;
    private LinearLayout chooseDistribution;
    private SmartRefreshLayout refreshDistributor;
    private RecyclerView distributorList;
    /**
     * Offset of the last page that loaded successfully. Load-more asks for currentPage + 10.
     */
    private int currentPage = 0;
    /**
     * Offset one past the last row received, that is begin plus the number of rows in the last
     * successful response. Paging goes on only while currentPage + 10 <= finishPage, so a short
     * page ends it.
     */
    private int finishPage;
    /**
     * Search text and filter values of the last successful load. Load-more replays them so that
     * later pages match the query of the first one.
     */
    private String lastSearchText = "";
    private String lastVerity = "";
    private String lastOrderStatus = "";
    private String lastPayStatus = "";
    private DistributorOrderAdapter distributorOrderAdapter;
    private List<SellOfflineOrderIO> distributorOrderIOList = new ArrayList<>();

    private TextView distributorChooseVerity;
    private RadioGroup rgDistributorVerity;
    private RadioButton distributorVerityOrderAll;
    private RadioButton distributorVerityOrderYes;
    private RadioButton distributorVerityOrderNo;
    private RadioGroup rgDistributorDispatchStatus;
    private RadioButton distributorDispatchAll;
    private RadioButton distributorDispatchYes;
    private RadioButton distributorDispatchNo;
    private RadioGroup rgDistributorPayStatus;
    private RadioButton distributorPayStatusAll;
    private RadioButton distributorPayStatusYes;
    private RadioButton distributorPayStatusNo;
    private RadioButton distributorPayStatusPart;
    private Button distributorReset;
    private Button distributorFinish;
    /**
     * Filter values sent by refresh and by the popup's finish button. An empty string means no
     * filter on that field.
     */
    private String verity = "";
    private String orderStatus  = "";
    private String payStatus = "";
    /**
     * Set when the add screen opens, so that onResume reloads once on return and then clears it.
     */
    private boolean isAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_distribution_list);
        
        initView();
        // Loads the first page with no search text and the current, initially empty, filters.
        getDistributorOrderList(0,"",verity,orderStatus,payStatus);
        distributorList.setLayoutManager(new LinearLayoutManager(this));
        distributorOrderAdapter = new DistributorOrderAdapter(this,distributorOrderIOList);
        distributorList.setAdapter(distributorOrderAdapter);
        distributorOrderAdapter.notifyDataSetChanged();
        distributorOrderAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(DistributionListActivity.this,DistributorInfoActivity.class);
            // The row object is cast to Serializable so that it can travel as an Intent extra to
            // the detail screen.
            intent.putExtra("distributor",(Serializable) adapter.getData().get(position));
            startActivity(intent);
        });
        refreshDistributor.setOnRefreshListener(refreshLayout -> {
            // Refresh drops the search text but keeps the current filter fields. Because the
            // offset is 0, the list is cleared when the reply succeeds.
            getDistributorOrderList(0,"",verity,orderStatus,payStatus);
            // finishRefresh is called here, not from the response callback, so when the indicator
            // ends does not depend on when the request completes.
            refreshLayout.finishRefresh(2000);

        });

        refreshDistributor.setOnLoadMoreListener(refreshLayout -> {
            // Example: begin 0 returns 10 rows, so finishPage is 10; 0 + 10 <= 10 and offset 10 is
            // requested. If that page returns 4 rows, finishPage becomes 14; 20 > 14, so a toast
            // is shown instead.
            if((currentPage+10) <= finishPage){
                getDistributorOrderList(currentPage+10,lastSearchText,lastVerity,lastOrderStatus,lastPayStatus);
            }else {
                Toast.makeText(DistributionListActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            refreshLayout.finishLoadMore(2000);
        });

        searchDistribution.setIconifiedByDefault(false);
        searchDistribution.setQueryHint("请输入订单编号");
        // Shows a Go action on the soft keyboard, which submits the query.
        searchDistribution.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchDistribution.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting reloads from offset 0 with the text as the order number and all three
                // filters empty. Returning false leaves SearchView's default handling in place.
                getDistributorOrderList(0,query,"","","");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every text change, so each keystroke sends a request. Clearing the box
                // sends no order number and so lists all orders.
                getDistributorOrderList(0,newText,"","","");
                return false;
            }
        });
        
        initListen();
        
    }

    private void initListen() {
        distributorTitle.setLeftOnClickListener(v->finish());
        
        chooseDistribution.setOnClickListener(v-> showChooseDialog());
        
        distributorTitle.setRightImageResource(R.mipmap.addwhite);
        distributorTitle.setRightimgVisibility(View.VISIBLE);
        distributorTitle.setRightimgOnClickListener(v->{
            // Marks that the add screen was opened, so the list is reloaded when this screen
            // resumes.
            isAdd = true;
            startActivity(new Intent(this,AddDistributorOrderActivity.class));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the add screen, reloads the first page with no search and no filters. The filter
        // fields are left unchanged, so a later refresh sends them again.
        if (isAdd){
            getDistributorOrderList(0,"","","","");
            isAdd = false;
        }
    }

    private void showChooseDialog() {
        // A new view is inflated for each opening, so the dialog widget fields always point at the
        // latest popup.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_distributor_choose_dialog,null);
        
        initDialogView(view);

        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        //点击窗口外部区域是否可消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Shows the popup at the bottom of the window, full width, with height fitted to its
        // content.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //刷新状态，可以使用户设定的背景生效
        popupWindow.update();
        if (popupWindow.isShowing()){
            // Dims this activity's window to half opacity while the popup is up. The dismiss
            // listener below sets it back to 1.0.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.5f;
            getWindow().setAttributes(layoutParams);
        }
        //恢复屏幕亮度
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            getWindow().setAttributes(layoutParams);
        });
        // Turns null into the empty string, because a switch on a null String throws
        // NullPointerException.
        if (StrUtil.isEmpty(verity)){
            verity = "";
        }
        if (StrUtil.isEmpty(orderStatus)){
            orderStatus = "";
        }
        if (StrUtil.isEmpty(payStatus)){
            payStatus = "";
        }
        // Checks the buttons that match the current fields before any listener is attached to the
        // new groups, so this restore does not run the listeners. A value that no case matches
        // leaves the group unchecked.
        switch (verity){
            case "is_audit":
                distributorVerityOrderYes.setChecked(true);
                break;
            case "not_audit":
                distributorVerityOrderNo.setChecked(true);
                break;
            case "":
                distributorVerityOrderAll.setChecked(true);
                break;
            default:
                break;
        }
        // For delivery, waitDelivery maps to the "no" button and yetDelivery to the "yes" button.
        switch (orderStatus){
            case "waitDelivery":
                distributorDispatchNo.setChecked(true);
                break;
            case "yetDelivery":
                distributorDispatchYes.setChecked(true);
                break;
            case "":
                distributorDispatchAll.setChecked(true);
                break;
            default:
                break;
        }
        switch (payStatus){
            case "all_pay":
                distributorPayStatusYes.setChecked(true);
                break;
            case "not_pay":
                distributorPayStatusNo.setChecked(true);
                break;
            case "part_pay":
                distributorPayStatusPart.setChecked(true);
                break;
            case "":
                distributorPayStatusAll.setChecked(true);
                break;
            default:
                break;
        }
        // Each change writes the field at once. A choice therefore stays in effect even if the
        // popup closes from an outside touch without finish, and the next refresh sends it. An id
        // that no case matches leaves the field unchanged.
        rgDistributorDispatchStatus.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.distributor_dispatch_all:
                    orderStatus = "";
                    break;
                case R.id.distributor_dispatch_no:
                    orderStatus = "waitDelivery";
                    break;
                case R.id.distributor_dispatch_yes:
                    orderStatus = "yetDelivery";
                    break;
                default:
                    break;
            }
        });
        rgDistributorVerity.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.distributor_verity_order_all:
                    verity = "";
                    break;
                case R.id.distributor_verity_order_yes:
                    verity = "is_audit";
                    break;
                case R.id.distributor_verity_order_no:
                    verity = "not_audit";
                    break;
                default:
                    break;
            }
        });
        rgDistributorPayStatus.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.distributor_pay_status_yes:
                    payStatus = "all_pay";
                    break;
                case R.id.distributor_pay_status_no:
                    payStatus ="not_pay";
                    break;
                case R.id.distributor_pay_status_part:
                    payStatus = "part_pay";
                    break;
                case R.id.distributor_pay_status_all:
                    payStatus = "";
                    break;
                default:
                    break;
            }
        });
        // Applies the chosen filters by reloading from offset 0 with no search text.
        distributorFinish.setOnClickListener(v->{
            popupWindow.dismiss();
            getDistributorOrderList(0,"",verity,orderStatus,payStatus);
        });
        distributorReset.setOnClickListener(v->{
            // Clears all three filters and reloads the first page. clearCheck first reports the
            // id of the button it unchecks, so the fields are cleared after it.
            rgDistributorPayStatus.clearCheck();
            rgDistributorVerity.clearCheck();
            rgDistributorDispatchStatus.clearCheck();
            verity = "";
            orderStatus = "";
            payStatus = "";
            getDistributorOrderList(0,"",verity,orderStatus,payStatus);
            popupWindow.dismiss();
        });
        
    }

    /**
     * Binds the widgets of the newly inflated popup. It must run before the switch statements in
     * showChooseDialog, which use these fields.
     */
    private void initDialogView(View view) {
        distributorChooseVerity = view.findViewById(R.id.distributor_choose_verity);
        rgDistributorVerity = view.findViewById(R.id.rg_distributor_verity);
        distributorVerityOrderAll = view.findViewById(R.id.distributor_verity_order_all);
        distributorVerityOrderYes = view.findViewById(R.id.distributor_verity_order_yes);
        distributorVerityOrderNo = view.findViewById(R.id.distributor_verity_order_no);
        rgDistributorDispatchStatus = view.findViewById(R.id.rg_distributor_dispatch_status);
        distributorDispatchAll = view.findViewById(R.id.distributor_dispatch_all);
        distributorDispatchYes = view.findViewById(R.id.distributor_dispatch_yes);
        distributorDispatchNo = view.findViewById(R.id.distributor_dispatch_no);
        rgDistributorPayStatus = view.findViewById(R.id.rg_distributor_pay_status);
        distributorPayStatusAll = view.findViewById(R.id.distributor_pay_status_all);
        distributorPayStatusYes = view.findViewById(R.id.distributor_pay_status_yes);
        distributorPayStatusNo = view.findViewById(R.id.distributor_pay_status_no);
        distributorPayStatusPart = view.findViewById(R.id.distributor_pay_status_part);
        distributorReset = view.findViewById(R.id.distributor_reset);
        distributorFinish = view.findViewById(R.id.distributor_finish);
        
    }

    /**
     * Binds the main layout's views. onCreate calls it first because every later step uses them.
     */
    private void initView() {
        distributorTitle = findViewById(R.id.distributor_title);
        searchDistribution = findViewById(R.id.search_distribution);
        chooseDistribution = findViewById(R.id.choose_distribution);
        refreshDistributor = findViewById(R.id.refresh_distributor);
        distributorList = findViewById(R.id.distributor_list);
    }
    
    /**
     * Builds a request for ten rows from offset begin, posts it as JSON and handles the reply in
     * the runnable. The filter strings are sent as given, with empty meaning none, while
     * searchText is sent as the order number only when it is non-empty.
     */
    private void getDistributorOrderList(int begin,String searchText,String verityStatus,String orderStatus,String payStatus){
        SellOfflineOrderIO distributorOrderIO = new SellOfflineOrderIO();
        distributorOrderIO.setBegin(begin);
        distributorOrderIO.setRows(10);
        distributorOrderIO.setFromPlatform("distributor");
        if (StrUtil.isNotEmpty(searchText)){
            distributorOrderIO.setOrderNo(searchText);
        }
        distributorOrderIO.setVerifyStatus(verityStatus);
        distributorOrderIO.setOrderStatus(orderStatus);
        distributorOrderIO.setPayStatus(payStatus);
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/getDistributorSellOfflineOrderList",distributorOrderIO);
        httpTask.setInner(true);
        // The reply handler is attached before asynRequest starts the request.
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            // On failure the server message is shown, and the list and paging state stay as they
            // were.
            if (innerResponse.failed()){
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
            }else {
                // Offset 0 starts a new query, so the old rows go. Any other offset appends to
                // them.
                if (begin == 0){
                    distributorOrderIOList.clear();
                }
                // The paging state is saved only on success, so a failed load-more leaves the same
                // offset to try again.
                currentPage = begin;
                lastSearchText = searchText;
                lastVerity = verityStatus;
                lastOrderStatus = orderStatus;
                lastPayStatus = payStatus;
                // Example: begin 20 with 10 rows gives 30, and 30 <= 30 lets offset 30 load. With
                // 4 rows it gives 24, and 30 > 24 stops paging.
                finishPage = begin + innerResponse.getList().size();
                // Converts the untyped response rows into SellOfflineOrderIO objects. The
                // TypeReference subclass carries the generic list type.
                List<SellOfflineOrderIO> distributorOrderIOLists = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList(),
                        new DistributorOrderListType(this));
                distributorOrderAdapter.addData(distributorOrderIOLists);
                // Notifies the range that starts at offset begin and covers the number of rows
                // just received.
                distributorOrderAdapter.notifyItemRangeChanged(currentPage,innerResponse.getList().size());
            }
        });
        HttpTool.asynRequest(httpTask);
    }
}
