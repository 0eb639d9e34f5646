/*
 * Shows a paged, searchable list of tenant customers and opens a detail screen for a tapped row.
 * All loading runs through getCustomerList, which posts a ten-row query from an offset. Its
 * callback updates currentPage, currentName, finishPage and customerList, which the load-more
 * listener and the adapter read. Nothing is loaded in onCreate; the first page comes from
 * onResume, which also reloads it each time the screen is shown again.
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
import com.solvano.tenatapp.adapter.ReceiveBillAdapter;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 *@描述 应收款
 */
public class BillsReceivableActivity extends BaseActivity implements ReceiveBillAdapter.ClickItemListen {
    private SearchView searchReceive;
    private RecyclerView billReceiveList;
    private ImageTitleView titleBillReceive;
    private SmartRefreshLayout refreshReceive;
    private ReceiveBillAdapter receiveBillAdapter;
    private List<TenantCustomer> customerList = new ArrayList<>();
    private int currentPage = 0;//开始位置
    /**
     * Offset just past the last successfully loaded page, that is begin plus its row count; this
     * is the bound for load-more.
     */
    private int finishPage;
    private String currentName = "";//当前名称筛选


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bill_receiver);
        initView();
        titleBillReceive.setLeftOnClickListener(v->{
            finish();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        billReceiveList.setLayoutManager(linearLayoutManager);
        receiveBillAdapter = new ReceiveBillAdapter(this, customerList);
        receiveBillAdapter.setHasStableIds(true);
        billReceiveList.setAdapter(receiveBillAdapter);
        receiveBillAdapter.setClickItemListen(this);//设置点击监听
        // Pull-to-refresh drops any name filter and reloads from offset 0.
        refreshReceive.setOnRefreshListener(refreshLayout ->{//下拉刷新
            getCustomerList(0, "");
            // The indicator closes after a fixed 2000 ms delay rather than when the response
            // arrives.
            refreshReceive.finishRefresh(2000);
        });
        // With begin 10 and a full page, finishPage is 20, so 10 + 10 <= 20 and offset 20 is
        // requested. A short page of 4 rows gives 14, so 20 > 14 and paging ends with a toast.
        refreshReceive.setOnLoadMoreListener(refreshLayout ->{//上拉加载更多
            // currentPage is only advanced once the request succeeds
            if ((currentPage + 10) <= finishPage) {
                getCustomerList(currentPage + 10, currentName);
            } else {
                Toast.makeText(BillsReceivableActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            refreshReceive.finishLoadMore(2000);
        });
        searchReceive.setIconifiedByDefault(false);
        searchReceive.setQueryHint("请输入客户名称");
        searchReceive.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchReceive.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getCustomerList(0, query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke, including clearing the box, sends a new request from offset 0
                // with the current text.
                getCustomerList(0, newText);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, for example from the detail screen. It
        // replaces the list with the unfiltered first page, and once the reply succeeds
        // currentName is reset to empty.
        getCustomerList(0, "");
    }

    /**
     * Builds a query for up to ten rows starting at begin, adds the name filter only when name is
     * non-empty, and handles the reply in the callback.
     */
    private void getCustomerList(int begin, String name) {
        TenantCustomer tenantCustomer = new TenantCustomer();
        tenantCustomer.setBegin(begin);
        // Rows is fixed at 10, matching the +10 step that load-more uses.
        tenantCustomer.setRows(10);
        tenantCustomer.setCashAccountFlag("1");
        if (StrUtil.isNotEmpty(name)) {
            tenantCustomer.setCustomerName(name);
        }
        HttpTask<TenantCustomer> task = new HttpTask<>();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/tenantCustomer/getTenantCustomerListByTenantNo", tenantCustomer);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            // On failure the server message is shown in a toast, and the paging fields and the
            // list stay as they were.
            if (innerResponse.failed()) {
                Toast.makeText(BillsReceivableActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            currentPage = begin;
            currentName = name;
            finishPage = begin + innerResponse.getList().size();
            // Offset 0 replaces the list with the new page; any other offset appends to it.
            if (begin == 0) {
                customerList.clear();
            }
            for (Object object : innerResponse.getList()) {
                TenantCustomer customerItem = JsonTool.OBJECT_MAPPER.convertValue(object, TenantCustomer.class);
                customerList.add(customerItem);
            }
            receiveBillAdapter.setTenantCustomerList(customerList);
            // The whole list is redrawn, which covers both replacing and appending.
            receiveBillAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(task);
    }

    private void initView() {
        searchReceive = (SearchView) findViewById(R.id.search_receive);
        billReceiveList = (RecyclerView) findViewById(R.id.billreceive_list);
        titleBillReceive = (ImageTitleView) findViewById(R.id.title_bill_receive);
        refreshReceive = (SmartRefreshLayout) findViewById(R.id.refresh_receive);
    }


    @Override
    public void clickItem(int position) {
        Intent intent = new Intent(this, BillsReceivableInfoActivity.class);
        // The adapter was given customerList, so position indexes the same row here; the customer
        // must be Serializable or Parcelable to travel in the Intent.
        intent.putExtra("customer", customerList.get(position));
        startActivity(intent);
    }
}
