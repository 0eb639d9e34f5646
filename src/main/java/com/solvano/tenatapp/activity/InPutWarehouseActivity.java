/*
 * Shows a paged list of inbound warehouse bills for the current tenant and lets the user filter,
 * search, add and open them. Every list load goes through requestInputOrderList, which posts a
 * query for 10 rows from an offset. A load at offset 0 replaces the list and records the bill
 * number and filters it used, so later load-more pages repeat that same query. Filter choices come
 * back from the popup window through getdata, and ChooseRuku events from the event bus are passed
 * on to that window. Opening a bill starts the goods screen for a result, and the status it
 * returns is written into the row at the remembered position.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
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
import com.solvano.tenatapp.adapter.InPutWarehouseAdapter;
import com.solvano.tenatapp.model.ChooseRuku;
import com.solvano.tenatapp.model.InPutWarehouseBillIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.InPutWarehouseWindow;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InPutWarehouseActivity extends BaseActivity implements InPutWarehouseAdapter.LookRukuorder, InPutWarehouseWindow.GetChooseData {

    private ImageTitleView inWarehouseTitle;
    private LinearLayout chooseInputType;
    private RecyclerView inWarehouseList;
    private SmartRefreshLayout refreshInputOrder;
    private SearchView searchInput;
    private InPutWarehouseWindow inWareHouseWindow;
    private InPutWarehouseAdapter inWareHouseAdapter;
    /**
     * The adapter is built on this same list instance, so loads clear and append to it in place
     * and then hand it back to the adapter.
     */
    private List<InPutWarehouseBillIO> inPutWarehouseBillList = new ArrayList<>();
    /**
     * currentPage is the offset of the last loaded page; finishPage is that offset plus the number
     * of rows it returned.
     */
    private int currentPage = 0, finishPage;
    /**
     * Filter values chosen in the popup window; an empty time string is not sent at all.
     */
    private String startTime = "";
    private String finishTime = "";
    private String inputType = "";
    private String inputStatus = "";
    private String inputCangku = "";
    /**
     * Query of the last offset-0 load, kept in the order start, finish, type, status, warehouse,
     * so load-more pages a search or filter with the terms that produced the first page.
     */
    private String lastBillNo = "";
    private String[] lastFilters = new String[5];
    /**
     * Set when the add screen is opened so that onResume reloads the first page on return.
     */
    private boolean isAdd = false;
    /**
     * Row index of the bill last opened, used by onActivityResult to update that row.
     */
    private int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_in_warehouse);
        initView();
        // The status extra becomes the initial status filter, so the first load and later
        // refreshes are limited to it.
        inputStatus = getIntent().getStringExtra("verifyStatus");
        // Registration lets Event receive ChooseRuku posts on the main thread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        inWarehouseTitle.setRightimgVisibility(View.VISIBLE);
        inWarehouseTitle.setRightImageResource(R.mipmap.addwhite);
        inWarehouseTitle.setLeftOnClickListener(view -> finish());
        inWarehouseTitle.setRightimgOnClickListener(view -> {
            isAdd = true;
            Intent intent = new Intent(this, AddInputOrderActivity.class);
            startActivity(intent);
        });
        requestInputOrderList(0, "", startTime, finishTime, inputType, inputStatus,inputCangku);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        inWarehouseList.setLayoutManager(layoutManager);
        inWareHouseAdapter = new InPutWarehouseAdapter(InPutWarehouseActivity.this, inPutWarehouseBillList);
        inWarehouseList.setAdapter(inWareHouseAdapter);
        inWareHouseAdapter.setLookRukuorder(this);
        refreshInputOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestInputOrderList(0, "", startTime, finishTime, inputType, inputStatus,inputCangku);
                // The refresh header is closed after a 2000 ms delay, not from the request's
                // callback.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshInputOrder.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more goes on only if the last page was full. For example, a page at offset
                // 20 that returned 10 rows gives finishPage 30, and 30 <= 30 asks for offset 30;
                // if it returned 7 rows, finishPage is 27, 30 > 27, and the toast is shown
                // instead.
                if (currentPage + 10 <= finishPage) {
                    requestInputOrderList(currentPage + 10, lastBillNo, lastFilters[0], lastFilters[1], lastFilters[2], lastFilters[3], lastFilters[4]);
                } else {
                    Toast.makeText(InPutWarehouseActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
        searchInput.setIconifiedByDefault(false);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchInput.setQueryHint("请输入入库单编号");
        searchInput.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A search sends only the bill number with no filters; offset 0 replaces the list
                // and stores empty filters for load-more.
                requestInputOrderList(0, query, "", "", "", "",  "");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change sends the same request, so clearing the box reloads the
                // unfiltered first page.
                requestInputOrderList(0, newText, "", "", "", "",  "");

                return false;
            }
        });
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void Event(ChooseRuku chooseRuku) {
        // Forwards the selection into the popup window, which is only created by a click on the
        // choose layout.
        if(chooseRuku!=null){
            inWareHouseWindow.setChooseRuku(chooseRuku);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (isAdd) {
            requestInputOrderList(0, "", startTime, finishTime, inputType, inputStatus,inputCangku);
        }
    }

    /**
     * Builds the query with a fixed page size of 10; an empty bill number or time is left unset,
     * while type, warehouse and status are sent even when empty.
     */
    private void requestInputOrderList(int begin, String billNo, String startTime, String finishTime, String inputType, String status , String warehouseName) {
        InPutWarehouseBillIO inPutWarehouseBillIO = new InPutWarehouseBillIO();
        inPutWarehouseBillIO.setBegin(begin);
        inPutWarehouseBillIO.setRows(10);
        if (StrUtil.isNotEmpty(billNo)) {
            inPutWarehouseBillIO.setBillNo(billNo);
        }
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if (StrUtil.isNotEmpty(startTime)) {
            // Times must match the yyyy-MM-dd HH:mm:ss pattern; otherwise LocalDateTime.parse
            // throws DateTimeParseException before any request is made.
            LocalDateTime start = LocalDateTime.parse(startTime, df);
            inPutWarehouseBillIO.setStartTime(start);
        }
        if (StrUtil.isNotEmpty(finishTime)) {
            LocalDateTime finish = LocalDateTime.parse(finishTime, df);
            inPutWarehouseBillIO.setEndTime(finish);
        }
        inPutWarehouseBillIO.setInputType(inputType);
        inPutWarehouseBillIO.setWarehouseName(warehouseName);
        inPutWarehouseBillIO.setStatus(status);
        // The tenant number comes from the app session, so results are scoped to that tenant.
        inPutWarehouseBillIO.setTenantNo( getApp().getS().getTenantNo());
        HttpTask<InPutWarehouseBillIO> httpTask = new HttpTask<>();
        httpTask.setActivity(InPutWarehouseActivity.this);
        httpTask.postJsonTaskRequesthead("/api/inPutWarehouseBill/getInputWarehouseBillByTenantNo", inPutWarehouseBillIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            // On failure the message is shown and the list, paging counters and saved query stay
            // as they were.
            if (innerResponse.failed()) {
                Toast.makeText(InPutWarehouseActivity.this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // Only the first page resets the list and the saved query; later offsets append to
            // what is already shown.
            if (begin == 0) {
                inPutWarehouseBillList.clear();
                lastBillNo = billNo;
                lastFilters = new String[]{startTime, finishTime, inputType, status, warehouseName};
            }
            currentPage = begin;
            finishPage = begin + innerResponse.getList().size();
            for (Object data : innerResponse.getList()) {
                // Each untyped list element is converted by Jackson into a bill object.
                InPutWarehouseBillIO ruku = JsonTool.OBJECT_MAPPER.convertValue(data, InPutWarehouseBillIO.class);
                inPutWarehouseBillList.add(ruku);
            }
            inWareHouseAdapter.setInWareHouseInfos(inPutWarehouseBillList);
            inWareHouseAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Only the choose layout is wired to this listener in initView; each click builds a new window
     * with this activity as its callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_rukutype:
                inWareHouseWindow = new InPutWarehouseWindow(InPutWarehouseActivity.this);
                inWareHouseWindow.setGetChooseData(this);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void lookorder(int position, InPutWarehouseBillIO inPutWarehouseBill) {
        this.position = position;
        Intent intent = new Intent(InPutWarehouseActivity.this, InputGoodsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("inputWarehouse", inPutWarehouseBill);
        intent.putExtras(bundle);
        startActivityForResult(intent, 11);

    }

    private void initView() {
        inWarehouseTitle = findViewById(R.id.inwarehouse_title);
        chooseInputType = findViewById(R.id.choose_rukutype);
        inWarehouseList = findViewById(R.id.inwarehouse_list);
        refreshInputOrder = findViewById(R.id.refresh_inputorder);
        searchInput = findViewById(R.id.search_input);
        chooseInputType.setOnClickListener(this);
    }

    @Override
    public void getdata(String startTime, String finishTime, String inputType, String inputStatus,String warehouseName) {
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.inputType = inputType;
        this.inputStatus = inputStatus;
        this.inputCangku=warehouseName;
        requestInputOrderList(0, "", startTime, finishTime, inputType, inputStatus,inputCangku);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11 with result 12 is handled; just the status from the returned "input"
        // bill is copied into the stored row, and only that row is redrawn.
        if (requestCode == 11 && resultCode == 12) {
            InPutWarehouseBillIO inPutWarehouseBillIO = (InPutWarehouseBillIO) data.getSerializableExtra("input");
            inPutWarehouseBillList.get(position).setStatus(inPutWarehouseBillIO.getStatus());
            inWareHouseAdapter.notifyItemChanged(position);
        }
    }
}
