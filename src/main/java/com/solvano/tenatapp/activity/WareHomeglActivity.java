/*
 * Lists cloud warehouses in pages of ten, with a name search, pull-to-refresh, load-more and a
 * button to add a warehouse. Every path goes through getWarehouseList, which posts a
 * begin/rows/name condition. Its callback replaces the list for begin 0 or appends for later
 * offsets, then records the offset, filter, loaded end and total count. Load-more reads those
 * recorded values to pick the next offset, and the add button reads the total count. onResume
 * reloads the first page each time the screen comes back to the foreground.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.WareHouseAdapter;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;

import java.util.ArrayList;
import java.util.List;

public class WareHomeglActivity extends BaseActivity {

    private ImageView ckBack;
    private ImageView ckAdd;
    private RecyclerView ckList;
    private SearchView searchWarehouse;
    private SmartRefreshLayout refreshWarehouse;
    private List<CloudWarehouse> cloudWarehouseList = new ArrayList<>();
    private WareHouseAdapter wareHouseAdapter;
    //当前加载的起始位置
    private int currentPage = 0;
    //当前列表使用的名称筛选
    private String currentName = "";
    //已加载到的记录位置
    private int finishPage;
    //总记录数
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_warehouse_gl);
        initView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        ckList.setLayoutManager(linearLayoutManager);
        wareHouseAdapter = new WareHouseAdapter(this, cloudWarehouseList);
        ckList.setAdapter(wareHouseAdapter);
        refreshWarehouse.setOnRefreshListener(refreshLayout -> {
            // Refresh always starts at offset 0 with an empty name, so it drops any name filter.
            getWarehouseList(0, "");
            refreshLayout.finishRefresh(2000);
        });
        refreshWarehouse.setOnLoadMoreListener(refreshLayout -> {
            // Another page is requested only if the last response filled a whole page. After
            // offset 0 returns 10 rows, finishPage is 10 and 0 + 10 <= 10 requests offset 10; if
            // that returns 4 rows, finishPage becomes 14 and 20 <= 14 shows the no-more message.
            int nextPage = currentPage;
            if (nextPage + 10 <= finishPage) {
                nextPage = nextPage + 10;
                getWarehouseList(nextPage, currentName);
            } else {
                Toast.makeText(this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            refreshLayout.finishLoadMore(2000);
        });
        searchWarehouse.setIconifiedByDefault(false);
        searchWarehouse.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchWarehouse.setQueryHint("请输入仓库名称");
        searchWarehouse.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Both submitting and every text change reload from offset 0 with the typed text;
                // returning false leaves the SearchView's default handling in place.
                getWarehouseList(0, s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                getWarehouseList(0, s);
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        getWarehouseList(0, "");
    }

    /**
     * page is a record offset passed as begin, not a page number; rows is fixed at 10 to match the
     * step used by load-more.
     */
    private void getWarehouseList(int page, String name) {
        CloudWarehouse cloudWarehouse = new CloudWarehouse();
        // A null or empty name leaves warehouseName unset, so the server gets no name condition.
        if (StrUtil.isNotEmpty(name))
            cloudWarehouse.setWarehouseName(name);
        cloudWarehouse.setBegin(page);
        cloudWarehouse.setRows(10);
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/cloudWarehouse/getCloudWarehouseByConditionLimit", cloudWarehouse);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // The list is cleared only on a successful offset-0 response, so a failed refresh or
            // search keeps the previous rows on screen.
            if (page == 0)
                cloudWarehouseList.clear();
            currentPage = page;
            currentName = name;
            finishPage = page + response.getList().size();
            count = response.getCount();
            for (Object object : response.getList()) {
                CloudWarehouse cloudWarehouse1 = JsonTool.OBJECT_MAPPER.convertValue(object, CloudWarehouse.class);
                cloudWarehouseList.add(cloudWarehouse1);
            }
            wareHouseAdapter.setWareHoseList(cloudWarehouseList);
            wareHouseAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(task);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.cangku_back:
                finish();
                break;
            case R.id.Cangku_add:
                Intent intent = new Intent(this, AddWareHouseActivity.class);
                // The new warehouse's sort value is one past the total from the last successful
                // response; for example, a count of 7 passes 8.
                intent.putExtra("sort", count + 1);
                startActivity(intent);
        }
    }

    private void initView() {
        ckBack = (ImageView) findViewById(R.id.cangku_back);
        ckAdd = (ImageView) findViewById(R.id.Cangku_add);
        ckList = (RecyclerView) findViewById(R.id.cangku_list);
        searchWarehouse = (SearchView) findViewById(R.id.search_warehouse);
        refreshWarehouse = (SmartRefreshLayout) findViewById(R.id.refresh_warshouse);
        ckBack.setOnClickListener(this);
        ckAdd.setOnClickListener(this);

    }
}
