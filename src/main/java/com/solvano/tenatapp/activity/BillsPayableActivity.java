/*
 * Shows a paged, searchable list of suppliers and opens a detail screen for a tapped row. Every
 * load goes through getSupplierList: the first load, pull-to-refresh, search and load-more all use
 * it. It posts a ten-row query from an offset, and its callback updates the shared fields
 * currentPage, currentName, finishPage and supplierList, which the adapter displays. The load-more
 * listener reads those fields to pick the next offset, so they always describe the last successful
 * page.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.PayBillAdapter;
import com.solvano.tenatapp.model.Supplier;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 *@描述 应付款
 */
public class BillsPayableActivity extends BaseActivity implements PayBillAdapter.OnClickItemListen {
    private ImageTitleView titleBillPay;
    private SearchView searchPay;
    private RecyclerView billPayList;
    private SmartRefreshLayout refreshPayList;
    private int currentPage = 0;//开始位置
    /**
     * Offset just past the rows from the last successful load, set to begin plus that page's row
     * count; load-more compares against it.
     */
    private int finishPage;
    private String currentName = "";//当前名称筛选
    private PayBillAdapter payBillAdapter;
    private List<Supplier> supplierList = new ArrayList<>();
    /**
     * Index of the row last tapped, kept so onResume can redraw that row on return from the detail
     * screen.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bill_payable);
        initView();
        titleBillPay.setLeftOnClickListener(v -> {
            finish();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        billPayList.setLayoutManager(linearLayoutManager);
        payBillAdapter = new PayBillAdapter(this, supplierList);
        payBillAdapter.setHasStableIds(true);
        billPayList.setAdapter(payBillAdapter);
        payBillAdapter.setOnClickItemListen(this);
        // Loads the first page with no name filter as soon as the screen is built.
        getSupplierList(0, "");
        refreshPayList.setOnRefreshListener(refreshLayout -> {//下拉刷新
            getSupplierList(0, "");
            // Closes the refresh indicator after a fixed 2000 ms delay, whether or not the
            // response has arrived by then.
            refreshPayList.finishRefresh(2000);
        });
        // A full page keeps paging open. After a first page of 10 rows, finishPage is 10, so 0 +
        // 10 <= 10 and offset 10 is requested. If that page brings 7 rows, finishPage becomes 17,
        // so 20 > 17 and the no-more toast shows.
        refreshPayList.setOnLoadMoreListener(refreshLayout -> {//上拉加载更多
            // currentPage is only advanced once the request succeeds
            if ((currentPage + 10) <= finishPage) {
                getSupplierList(currentPage + 10, currentName);
            } else {
                Toast.makeText(BillsPayableActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            refreshPayList.finishLoadMore(2000);
        });
        searchPay.setIconifiedByDefault(false);
        searchPay.setQueryHint("请输入供应商名称");
        searchPay.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchPay.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getSupplierList(0, query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change of the text, including clearing it, reloads from offset 0 with the
                // new text as the filter.
                getSupplierList(0, newText);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws only the last tapped row; the list itself is not reloaded here.
        payBillAdapter.notifyItemChanged(position);
    }

    /**
     * Requests up to ten rows starting at begin, filtered by name, and merges the reply into
     * supplierList once it arrives.
     */
    private void getSupplierList(int begin, String name) {
        Supplier supplier = new Supplier();
        supplier.setBegin(begin);
        supplier.setRows(10);
        supplier.setCashAccountFlag("1");
        // A null or empty name leaves the supplier name unset, so the request carries no name
        // filter.
        if (StrUtil.isNotEmpty(name)) {
            supplier.setSupplierName(name);
        }
        HttpTask<Supplier> task = new HttpTask<>();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/supplier/getSupplierListByTenantNo", supplier);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(BillsPayableActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Paging state changes only after a successful response, so a failed request leaves
            // load-more pointing at the last good page.
            currentPage = begin;
            currentName = name;
            finishPage = begin + innerResponse.getList().size();
            // Offset 0 means a new query, so earlier rows are dropped before the page is added;
            // any other offset appends.
            if (begin == 0) {
                supplierList.clear();
            }
            for (Object object : innerResponse.getList()) {
                // Each untyped list element is mapped to a Supplier through the shared
                // ObjectMapper.
                Supplier supplierItem = JsonTool.OBJECT_MAPPER.convertValue(object, Supplier.class);
                supplierList.add(supplierItem);
            }
            payBillAdapter.setSuppliers(supplierList);
            payBillAdapter.notifyItemRangeChanged(begin, innerResponse.getList().size());
        });
        HttpTool.asynRequest(task);
    }


    private void initView() {
        titleBillPay = (ImageTitleView) findViewById(R.id.title_bill_pay);
        searchPay = (SearchView) findViewById(R.id.search_pay);
        billPayList = (RecyclerView) findViewById(R.id.billpay_list);
        refreshPayList = (SmartRefreshLayout) findViewById(R.id.refresh_paylist);
    }

    @Override
    public void onItemClick(int position) {
        this.position = position;
        Intent intent = new Intent(this, BillPayableInfoActivity.class);
        // The tapped Supplier is passed whole as an Intent extra, so it must be Serializable or
        // Parcelable.
        intent.putExtra("supplier", supplierList.get(position));
        startActivity(intent);
    }
}
