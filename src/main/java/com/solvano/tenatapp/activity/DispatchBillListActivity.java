/*
 * Shows a tenant's dispatch bills in a paged, searchable list that can be filtered by delivery
 * status and refreshed by pulling. Every load goes through getDispatchList, which posts a query of
 * ten rows from a given offset and, on success, replaces or extends the adapter's list and records
 * the offset, waybill number and status that produced it. Load-more reuses those recorded values,
 * while refresh and the status popup read the separately held status field. Tapping a row opens
 * the detail screen for a result, and onActivityResult patches that single row from the returned
 * extras.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fasterxml.jackson.core.type.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.DispatchBillAdapter;
import com.solvano.tenatapp.model.DispatchBill;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DispatchBillListActivity extends BaseActivity {
    private ImageTitleView titleDispatch;
    private RecyclerView dispatchBillRv;
    private SmartRefreshLayout refreshDispatch;
    private SearchView searchDispatch;
    private DispatchBillAdapter dispatchBillAdapter;
    /**
     * List handed to the adapter's constructor; getDispatchList clears it when a first page
     * arrives and onActivityResult indexes it by positionNotify.
     */
    private List<DispatchBill> dispatchBills=new ArrayList<>();
    private PopupWindow mPopWindow;
    /**
     * Offset of the last page that loaded successfully; only the response handler sets it, so a
     * failed request leaves the previous value.
     */
    private int currentPage=0;
    private LinearLayout chooseDispatch;
    private RecyclerView dispatchList;
    private RadioGroup rgDispatch;
    private RadioButton dispatchStatusAll, dispatchStatusYes, dispatchStatusNo, dispatchStatusOutStock;
    private TextView cancelDispatchStatus, trueDispatchStatus;
    /**
     * Row tapped last, kept so onActivityResult knows which entry the detail screen's result
     * applies to.
     */
    private int positionNotify =0;
    /**
     * Status filter chosen in the popup, with an empty string meaning all. Refresh and confirm
     * send it, but load-more sends currentStatus instead.
     */
    private String status="";
    /**
     * Offset plus the number of rows the last successful response returned, used to decide whether
     * another page may exist.
     */
    private int finishPage;
    private String currentWaybillNo="";
    private String currentStatus="";
    /**
     * Incremented for every request so that a response handler can tell whether a newer request
     * has been issued since its own.
     */
    private int requestSeq=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_bill_list);
        initView();
        titleDispatch.setLeftOnClickListener(view -> finish());
        // The response handler uses dispatchBillAdapter, which initData assigns on the next line.
        getDispatchList(0,"",status);
        initData();
        chooseDispatch.setOnClickListener(v -> {
            showChooseDialog();
        });
        refreshDispatch.setOnRefreshListener(refreshLayout -> {
            getDispatchList(0, "",status);
            // Closes the refresh indicator after a fixed 2000 ms delay, whether or not the request
            // has returned.
            refreshLayout.finishRefresh(2000);
        });
        refreshDispatch.setOnLoadMoreListener(refreshLayout -> {
            // Another page is requested only if the last one came back full. For example, with
            // begin 0 and 10 rows returned, finishPage is 10 and 0 + 10 <= 10 loads offset 10.
            // With 7 rows, finishPage is 7 and 10 > 7 shows the toast.
            if (currentPage + 10 <= finishPage) {
                getDispatchList(currentPage + 10, currentWaybillNo, currentStatus);
            }else {
                Toast.makeText(this,"没有更多加载",Toast.LENGTH_SHORT).show();
            }
            refreshLayout.finishLoadMore(2000);
        });


        // 搜索框默认展开
        searchDispatch.setIconifiedByDefault(false);
        // 设置软键盘的回车键为“前往”样式
        searchDispatch.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchDispatch.setQueryHint("请输入快递单号");

        searchDispatch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Search always sends an empty status, so results ignore the chosen filter.
                // Refresh sends an empty waybill number, so it drops the search text.
                getDispatchList(0,query, "");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke fires a new request, and the requestSeq check drops responses to
                // earlier keystrokes.
                getDispatchList(0,newText, "");
                return false;
            }
        });
    }

    protected void initView() {
        titleDispatch = findViewById(R.id.title_dispatch);
        dispatchBillRv = findViewById(R.id.dispatch_bill_rv);
        refreshDispatch = findViewById(R.id.refresh_dispatch);
        searchDispatch=findViewById(R.id.search_dispatch);
        chooseDispatch=findViewById(R.id.choose_dispatch);
    }

    protected void initData() {
        dispatchBillRv.setLayoutManager(new LinearLayoutManager(this));
        dispatchBillAdapter=new DispatchBillAdapter(dispatchBills,this);
        dispatchBillRv.setAdapter(dispatchBillAdapter);
        dispatchBillAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Saved before launching so that the result can be written back to the same row.
                positionNotify =position;
                Intent intent = new Intent(DispatchBillListActivity.this,DispatchBillInfoActivity.class);
                intent.putExtra("dispatch", (Serializable) dispatchBillAdapter.getData().get(position));
                DispatchBillListActivity.this.startActivityForResult(intent,100);
            }
        });
    }
    /**
     * Inside this method the status parameter shadows the field, so currentStatus records the
     * argument and not the popup's selection.
     */
    private void getDispatchList(int begin,String waybillNo,String status){
        DispatchBill dispatchBill = new DispatchBill();
        dispatchBill.setBegin(begin);
        // Ten rows per page, which matches the step of ten that the load-more listener adds to
        // currentPage.
        dispatchBill.setRows(10);
        dispatchBill.setWaybillNo(waybillNo);
        dispatchBill.setStatus(status);
        // The tenant number comes from getApp().getS() and is sent with every page request.
        dispatchBill.setTenantNo(getApp().getS().getTenantNo());
        // Captured per call. If requests 1 and 2 are both in flight, the response to 1 is ignored
        // even if it arrives first, because requestSeq is already 2.
        final int seq = ++requestSeq;
        HttpTask dispatchListTask = new HttpTask<>();
        dispatchListTask.setActivity(this);
        dispatchListTask.postJsonTaskRequesthead("/api/order/getDispatchBillByTenantNoList",dispatchBill);
        dispatchListTask.setInner(true);
        dispatchListTask.setRunnable(() -> {
            // A stale response returns before touching the list or the paging fields, so they
            // always describe the latest request.
            if (seq != requestSeq) {
                return;
            }
            InnerResponse dispatchListResp = dispatchListTask.getInnerResponse();
            // On failure the list and paging state are left as they were and only the server
            // message is shown.
            if (dispatchListResp.failed()) {
                Toast.makeText(this,dispatchListResp.getMessage(),Toast.LENGTH_LONG).show();
                return;
            }
            // Offset 0 means a new query, so old rows are discarded. Any other offset appends to
            // what is already shown.
            if(begin==0){
                dispatchBills.clear();
            }
            currentPage=begin;
            currentWaybillNo=waybillNo;
            currentStatus=status;
            // 已加载到的条数
            finishPage = begin + (dispatchListResp.getList() != null ? dispatchListResp.getList().size() : 0);
            if(dispatchListResp.getList()!=null){
                // The response list is converted through Jackson into typed DispatchBill objects
                // before being appended.
                List<DispatchBill> dispatchList1 = JsonTool.OBJECT_MAPPER
                        .convertValue(dispatchListResp.getList().toArray(),
                                new TypeReference<List<DispatchBill>>() {
                                });
                dispatchBillAdapter.addData(dispatchList1);
            }
            // A full refresh is needed because the list may have been cleared as well as extended.
            dispatchBillAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(dispatchListTask);

    }
    private void showChooseDialog() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_dispatch_status, null);
        // Captured so that cancel can undo a selection made while the popup was open.
        final String previousStatus = status;

        rgDispatch = popupView.findViewById(R.id.rg_dispatch);
        dispatchStatusAll = popupView.findViewById(R.id.dispatch_status_all);
        dispatchStatusYes = popupView.findViewById(R.id.dispatch_status_yes);
        dispatchStatusNo = popupView.findViewById(R.id.dispatch_status_no);
        dispatchStatusOutStock = popupView.findViewById(R.id.dispatch_status_out_stock);
        cancelDispatchStatus = popupView.findViewById(R.id.cancle_dispatch_status);
        trueDispatchStatus = popupView.findViewById(R.id.true_dispatch_status);

        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mPopWindow = new PopupWindow(popupView, width, height);
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        // A transparent background together with the focusable and outside-touchable settings lets
        // a tap outside the popup dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setFocusable(true);
        // 设置是否能接收事件
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        mPopWindow.update();

        // The activity window is dimmed to half opacity, and the dismiss listener restores it
        // however the popup closes.
        if(mPopWindow.isShowing()){
            // 弹窗显示时背景变暗
            WindowManager.LayoutParams lp= getWindow().getAttributes();
            lp.alpha=0.5f;
            getWindow().setAttributes(lp);
        }

        mPopWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp= getWindow().getAttributes();
            // 设置透明度为1.0，完全不透明
            lp.alpha=1.0f;
            getWindow().setAttributes(lp);
        });

        // Selecting a radio button only stores the status. Nothing is requested until confirm.
        // Cancel restores the status that was set before the popup opened.
        rgDispatch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The case labels are compared with R.id constants, so the status strings sent to
                // the server depend on these radio button ids.
                switch (checkedId) {
                    case R.id.dispatch_status_all:
                        status="";
                        dispatchStatusAll.setChecked(true);
                        break;
                    case R.id.dispatch_status_yes:
                        status="had_deliver";
                        dispatchStatusYes.setChecked(true);
                        break;
                    case R.id.dispatch_status_no:
                        status="un_deliver";
                        dispatchStatusNo.setChecked(true);
                        break;
                    case R.id.dispatch_status_out_stock:
                        status="under_stock";
                        dispatchStatusOutStock.setChecked(true);
                        break;
                }

            }
        });


        // Cancel resets the field before dismissing. A dismissal by tapping outside keeps the new
        // status, which the next pull-to-refresh then sends.
        cancelDispatchStatus.setOnClickListener(v -> {
            status = previousStatus;
            mPopWindow.dismiss();
        });
        trueDispatchStatus.setOnClickListener(v -> {
            // Confirm starts again from offset 0 with no waybill number, so any search text is not
            // applied.
            getDispatchList(0, "",status);
            mPopWindow.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result code updates one field of the row at positionNotify. Codes 111 and 113 both
        // write the status extra, 112 writes the waybill number and 114 writes the dispatch mode.
        if (requestCode == 100 && resultCode == 111) {
            String result = data.getStringExtra("status");
            dispatchBills.get(positionNotify).setStatus(result);
            // Only that one row is rebound, so the rest of the list and the paging state stay
            // unchanged.
            dispatchBillAdapter.notifyItemChanged(positionNotify);
        }
        if (requestCode == 100 && resultCode == 112) {
            String result = data.getStringExtra("waybill");
            dispatchBills.get(positionNotify).setWaybillNo(result);
            dispatchBillAdapter.notifyItemChanged(positionNotify);
        }
        if (requestCode == 100 && resultCode == 113) {
            String result = data.getStringExtra("status");
            dispatchBills.get(positionNotify).setStatus(result);
            dispatchBillAdapter.notifyItemChanged(positionNotify);
        }
        if (requestCode == 100 && resultCode == 114) {
            String result = data.getStringExtra("dispatchMode");
            dispatchBills.get(positionNotify).setDispatchMode(result);
            dispatchBillAdapter.notifyItemChanged(positionNotify);
        }

    }
}
