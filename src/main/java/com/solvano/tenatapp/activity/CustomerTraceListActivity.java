/*
 * Shows the tenant's customers from the follow-up endpoint in a searchable list, fetched ten rows
 * at a time. Pull-to-refresh, onResume and each search edit or submit start again at offset 0.
 * Load-more asks for the next offset and reuses the search text kept in listName.
 * getCustomerTraceList replaces or appends to customerTraceList, which the adapter shares.
 * requestSeq lets only the newest request's response change that list or the paging fields.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CustomerTraceAdapter;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomerTraceListActivity extends BaseActivity {

    private ImageTitleView titleCustomerTrace;
    private RecyclerView clientTraceList;
    private SearchView searchCustomer;
    private CustomerTraceAdapter customerTraceAdapter;
    private List<TenantCustomer> customerTraceList = new ArrayList<>();
    /**
     * Offset of the last page applied to the list; load-more adds 10 to it.
     */
    private int currentPage = 0;
    private SmartRefreshLayout refreshCustomerTrace;
    /**
     * Offset just past the last item received, that is, the page offset plus that response's size.
     */
    private  int finishPage;
    /**
     * Number of the latest request; responses to older requests are ignored.
     */
    private int requestSeq;
    /**
     * Search text of the list shown; load-more pages use it.
     */
    private String listName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_customer_trace_list);
        initView();
        titleCustomerTrace.setLeftOnClickListener(view -> {
            finish();
        });
        titleCustomerTrace.setRightimgVisibility(View.VISIBLE);
        titleCustomerTrace.setRightImageResource(R.mipmap.addwhite);
        titleCustomerTrace.setRightimgOnClickListener(view->{
            startActivity(new Intent(this,AddCustomerTraceActivity.class));
        });

        // Reloads with an empty search text, so a successful response also resets listName to
        // empty; the spinner closes after 2000 ms whether or not the response has arrived.
        refreshCustomerTrace.setOnRefreshListener(refreshLayout -> {
            getCustomerTraceList(0,"");
            refreshLayout.finishRefresh(2000);
        });
        refreshCustomerTrace.setOnLoadMoreListener(refreshLayout -> {
            // Example: a first page of 10 items gives currentPage 0 and finishPage 10, so 0 + 10
            // <= 10 requests offset 10. If that returns 4, finishPage becomes 14 and 20 > 14 shows
            // the toast. A full last page still allows one more request, which comes back empty.
            int nextPage = currentPage;
            if (nextPage+10<=finishPage){
                nextPage +=10;
                getCustomerTraceList(nextPage,listName);
            }else {
                Toast.makeText(this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            refreshLayout.finishLoadMore(2000);
        });

        //去除不需要的图标
        searchCustomer.setIconifiedByDefault(false);
        //加一个回车箭头
        searchCustomer.setImeOptions(EditorInfo.IME_ACTION_GO);
        //设置提示文字
        searchCustomer.setQueryHint("请输入待跟进客户名称");
        //绑定搜索事件
        searchCustomer.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                getCustomerTraceList(0,s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke sends a new first-page request; requestSeq drops late answers
                // from earlier keystrokes.
                getCustomerTraceList(0,s);
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back, for example after AddCustomerTraceActivity
        // closes, and clears any search filter.
        getCustomerTraceList(0,"");
    }

    private void getCustomerTraceList(int page,String customerName) {
        // Pre-increment gives this call a number above every earlier one; the runnable compares
        // its captured copy with the field.
        final int seq = ++requestSeq;
        TenantCustomer tenantCustomer = new TenantCustomer();
        tenantCustomer.setCustomerName(customerName);
        tenantCustomer.setBegin(page);
        tenantCustomer.setRows(10);
        tenantCustomer.setTenantNo(getApp().getS().getTenantNo());
        HttpTask task = new HttpTask<>();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/tenantCustomer/getTodayTenantCustomer", tenantCustomer);
        task.setInner(true);
        task.setRunnable(() -> {
            // A newer call has raised requestSeq, so this response is stale and must not touch the
            // list or paging state.
            if (seq != requestSeq) {
                return;
            }
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Log.i("---------trace", String.valueOf(response.getList()));
                // Offset 0 starts a new list and records its search text; other offsets append.
                if (page == 0){
                    customerTraceList.clear();
                    listName = customerName;
                }

                currentPage = page;
                // A null list counts as empty, so finishPage equals page and load-more stops.
                List tenantCustomerList = response.getList() == null ? new ArrayList() : response.getList();
                int endPage = page+ tenantCustomerList.size();
                finishPage = endPage;
                Iterator it = tenantCustomerList.iterator();
                while (it.hasNext()) {
                    Object item = it.next();
                    TenantCustomer customer = JsonTool.OBJECT_MAPPER.convertValue(item, TenantCustomer.class);
                    customerTraceList.add(customer);
                }
                // Created on the first successful response; it holds customerTraceList itself, so
                // later responses only need notifyDataSetChanged.
                if (customerTraceAdapter == null) {
                    clientTraceList.setLayoutManager(new LinearLayoutManager(this));
                    customerTraceAdapter = new CustomerTraceAdapter(customerTraceList);
                    clientTraceList.setAdapter(customerTraceAdapter);
                    customerTraceAdapter.setOnItemClickListener((adapter, view, position) -> {
                        Intent intent = new Intent(this,AddCustomerTraceActivity.class);
                        intent.putExtra("customer_trace",customerTraceList.get(position));
                        startActivity(intent);
                    });
                } else {
                    customerTraceAdapter.notifyDataSetChanged();
                }

            }
        });
        HttpTool.asynRequest(task);
    }

    private void initView() {
        titleCustomerTrace = findViewById(R.id.title_customer_trace);
        clientTraceList = findViewById(R.id.client_trace_list);
        searchCustomer = findViewById(R.id.search_customer);
        refreshCustomerTrace = findViewById(R.id.refresh_customer_trace);
    }
}
