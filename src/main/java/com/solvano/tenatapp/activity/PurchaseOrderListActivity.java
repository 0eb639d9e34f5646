/*
 * Lists purchase orders for the current tenant ten at a time, with filters from a choose window, a
 * search box whose text is sent as the supplier name, pull-to-refresh and load-more. Status
 * filters live in fields that every reload reuses. Dates and supplier text are passed per request
 * and remembered in lastStartTime, lastEndTime and lastSupplier when a page-0 request succeeds, so
 * load-more continues the same query. Tapping a row opens an audited or unaudited detail screen by
 * the row's verify status, and onActivityResult updates, removes or reloads rows by the returned
 * code. Returning from the add screen reloads through onResume.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.PurchaseOrderAdapter;
import com.solvano.tenatapp.model.PurchaseOrderIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.PurchaseChooseWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * getChooseInfo receives filters from PurchaseChooseWindow, and onClickItem receives row taps from
 * PurchaseOrderAdapter.
 */
public class PurchaseOrderListActivity extends BaseActivity implements PurchaseChooseWindow.ChooseFinish,PurchaseOrderAdapter.OnClickItemListen {
    private ImageTitleView purchaseTitle;
    private RecyclerView purchaseList;
    LinearLayout choosePurchaseType;
    private PurchaseOrderAdapter purchaseOrderAdapter;
    private SearchView searchPurchase;
    private SmartRefreshLayout refreshPurchase;
    List<PurchaseOrderIO> purchaseInfoList = new ArrayList<>();
    private int currentPage = 0;
    private int finishPage;
    private TextView emptyViewPurchaseBack;
    private String inputStatusSpu = "";
    private String verifyStatus = "";
    private String payStatus = "";
    private String itemType = "";
    /**
     * Set only when a page-0 request succeeds; load-more reads them so later pages use the same
     * dates and supplier text as the first.
     */
    private String lastStartTime = "", lastEndTime = "", lastSupplier = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_purchase_list);
        initView();
        // May be null if the extra is absent; it is passed as is into the request's verify status.
        verifyStatus=getIntent().getStringExtra("verifyStatus");
        purchaseTitle.setRightimgVisibility(View.VISIBLE);
        purchaseTitle.setRightImageResource(R.mipmap.addwhite);
        purchaseTitle.setRightimgOnClickListener(v -> {
            // Flags onResume to reload page 0 once the add screen closes.
            isAdd=true;
            startActivity(new Intent(PurchaseOrderListActivity.this, AddPurchaseActivity.class));
        });
        purchaseTitle.setLeftOnClickListener(v -> {
            finish();
        });
        // First page: the intent's status, other filters empty, no dates or supplier.
        getPurchaserList(0, inputStatusSpu, payStatus, itemType, verifyStatus, "", "", "");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        purchaseList.setLayoutManager(mLayoutManager);
        purchaseOrderAdapter = new PurchaseOrderAdapter(purchaseInfoList, this);
        purchaseList.setAdapter(purchaseOrderAdapter);
        purchaseOrderAdapter.setOnClickItemListen(this);
        refreshPurchase.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh keeps the status filters but passes empty dates and supplier, so a date
                // range or search text is dropped for this and later pages.
                getPurchaserList(0, inputStatusSpu, payStatus, itemType, verifyStatus, "", "", "");
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshPurchase.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // This follows the same rule as a full page. Refresh passes "" for the supplier and
                // dates; load-more carries on with the search text and date range of the first page.
                if (currentPage + 10 <= finishPage) {
                    // With 10 rows at begin 0, finishPage is 10 and offset 10 is requested; with 6
                    // rows, 10 <= 6 fails and the toast shows.
                    getPurchaserList(currentPage + 10, inputStatusSpu, payStatus, itemType, verifyStatus, lastStartTime, lastEndTime, lastSupplier);
                } else {
                    Toast.makeText(PurchaseOrderListActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
                }
                // Closes the spinner after 2000 ms either way.
                refreshlayout.finishLoadMore(2000);
            }
        });
        searchPurchase.setIconifiedByDefault(false);
        searchPurchase.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchPurchase.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Search text is sent as the supplier name from offset 0, with dates cleared;
                // returning false lets SearchView apply its default submit handling.
                getPurchaserList(0, inputStatusSpu, payStatus, itemType, verifyStatus, "", "", query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change, including clearing the box, fires a new page-0 request; with
                // empty text no supplier name is sent.
                getPurchaserList(0, inputStatusSpu, payStatus, itemType, verifyStatus, "", "", newText);
                return false;
            }
        });
    }

    private boolean isAdd=false;
    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, but isAdd is false then, so the first page is
        // not fetched twice.
        super.onResume();
        if(isAdd){
            getPurchaserList(0, inputStatusSpu, payStatus, itemType, verifyStatus, "", "", "");
            isAdd=false;
        }
    }

    /**
     * Sends the filters and the session's tenant number for up to 10 orders from offset begin;
     * dates and supplier name are set only when non-empty, the four status filters are set
     * unconditionally.
     */
    private void getPurchaserList(int begin, String inputStatus, String payStatus, String itemType, String verifyStatus, String startTime, String endTime, String suppleir) {
        PurchaseOrderIO purchaseOrderIO = new PurchaseOrderIO();
        purchaseOrderIO.setBegin(begin);
        purchaseOrderIO.setRows(10);
        purchaseOrderIO.setItemType(itemType);
        purchaseOrderIO.setVerifyStatus(verifyStatus);
        purchaseOrderIO.setPayStatus(payStatus);
        purchaseOrderIO.setInputStatus(inputStatus);
        if(StrUtil.isNotEmpty(startTime)){
            purchaseOrderIO.setStartTime(startTime);
        }
        if(StrUtil.isNotEmpty(endTime)){
            purchaseOrderIO.setEndTime(endTime);
        }
        if(StrUtil.isNotEmpty(suppleir)){
            purchaseOrderIO.setSupplierName(suppleir);
        }
        // The tenant number comes from the app's session object, so each request carries the
        // current tenant.
        purchaseOrderIO.setTenantNo((getApp().getS().getTenantNo()));
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/purchaseOrder/getPurchaseOrderListByTenantNoAndInfo", purchaseOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(PurchaseOrderListActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Set only on success; a failed request leaves the paging state so load-more can retry
            // the same offset.
            currentPage = begin;
            finishPage = begin + innerResponse.getList().size();
            if (begin == 0) {
                purchaseInfoList.clear();
                // Remembering the arguments here, on page 0 only, is what lets load-more repeat
                // this query.
                lastStartTime = startTime;
                lastEndTime = endTime;
                lastSupplier = suppleir;
                if(innerResponse.getList()==null||innerResponse.getList().size()==0){
                    emptyViewPurchaseBack.setVisibility(View.VISIBLE);
                }else{
                    emptyViewPurchaseBack.setVisibility(View.GONE);
                }
            }
            // Logs the raw list as JSON under the PURLIST tag on every successful response.
            Log.i("----PURLIST",JsonTool.writeValueAsString(innerResponse.getList()));
            for (Object o : innerResponse.getList()) {
                PurchaseOrderIO o1 = JsonTool.OBJECT_MAPPER.convertValue(o, PurchaseOrderIO.class);
                purchaseInfoList.add(o1);
            }
            purchaseOrderAdapter.setPurchaseOrderIOS(purchaseInfoList);
            purchaseOrderAdapter.notifyDataSetChanged();

        });
        HttpTool.asynRequest(httpTask);
    }

    @Override
    public void onClick(View v) {
        // Registered in initView on the type chooser; the window reports its filters back through
        // getChooseInfo.
        switch (v.getId()) {
            case R.id.choose_cgtype:
                new PurchaseChooseWindow(this).setChooserFinish(this);
                break;
        }
    }

    private void initView() {
        purchaseTitle = (ImageTitleView) findViewById(R.id.purchase_title);
        purchaseList = (RecyclerView) findViewById(R.id.purchase_list);
        choosePurchaseType = (LinearLayout) findViewById(R.id.choose_cgtype);
        refreshPurchase = (SmartRefreshLayout) findViewById(R.id.refresh_purchase);
        searchPurchase = (SearchView) findViewById(R.id.search_purchase);
        choosePurchaseType.setOnClickListener(this);
        emptyViewPurchaseBack = (TextView) findViewById(R.id.empty_view_purchase_back);
    }

    @Override
    public void getChooseInfo(String payStatus, String inputStatusSpu, String verifyStatus, String itemType, String startTime, String endTime) {
        this.inputStatusSpu = inputStatusSpu;
        this.payStatus = payStatus;
        this.verifyStatus = verifyStatus;
        this.itemType = itemType;
        getPurchaserList(0, inputStatusSpu, payStatus, itemType, verifyStatus, startTime, endTime, "");
    }

    private int positionNotify=0;
    @Override
    public void onClickItem(int position, PurchaseOrderIO purchaseOrderIO) {
        this.positionNotify=position;
        // Only is_audit and not_audit rows open a screen; a tap on any other status does nothing.
        // Request codes 11 and 12 tell the two screens apart in onActivityResult.
        if(purchaseOrderIO.getVerifyStatus().equals("is_audit")){
            Intent intent = new Intent(PurchaseOrderListActivity.this, PurchaseYiShenActivity.class);
            intent.putExtra("purchase",purchaseOrderIO);
            startActivityForResult(intent,11);
        }
        if(purchaseOrderIO.getVerifyStatus().equals("not_audit")){
            Intent intent = new Intent(PurchaseOrderListActivity.this, PurchaseWeiShenActivity.class);
            intent.putExtra("purchase",purchaseOrderIO);
            startActivityForResult(intent,12);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==12&&resultCode==21){
            // Removes the row at the tapped index without asking the server again.
            purchaseInfoList.remove(positionNotify);
            purchaseOrderAdapter.notifyDataSetChanged();
        }
        if(requestCode==12&&resultCode==22){
            // A reviewed row shows its reviewer and review time, which only the server holds.
            getPurchaserList(0, inputStatusSpu, payStatus, itemType, verifyStatus, "", "", "");
        }
        if(requestCode==12&&resultCode==23){
            // Seven editable fields are copied from the returned order into the existing row,
            // keeping its other fields, and only that item is redrawn.
            PurchaseOrderIO purchaseOrderIO = (PurchaseOrderIO) data.getSerializableExtra("purchase");
            purchaseInfoList.get(positionNotify).setTotalAmount(purchaseOrderIO.getTotalAmount());
            purchaseInfoList.get(positionNotify).setPayAmount(purchaseOrderIO.getPayAmount());
            purchaseInfoList.get(positionNotify).setSupplierOrderNo(purchaseOrderIO.getSupplierOrderNo());
            purchaseInfoList.get(positionNotify).setOrderName(purchaseOrderIO.getOrderName());
            purchaseInfoList.get(positionNotify).setSupplierNo(purchaseOrderIO.getSupplierNo());
            purchaseInfoList.get(positionNotify).setSupplierName(purchaseOrderIO.getSupplierName());
            purchaseInfoList.get(positionNotify).setRemark(purchaseOrderIO.getRemark());
            purchaseOrderAdapter.notifyItemChanged(positionNotify);
        }
        if(requestCode==11&&resultCode==11){
            // Marks the row all_input locally and redraws only that row.
            purchaseInfoList.get(positionNotify).setInputStatus("all_input");
            purchaseOrderAdapter.notifyItemChanged(positionNotify);
        }
    }
}
