/*
 * Shows a stock list that switches between goods and stuff, with one RecyclerView, search box and
 * refresh layout shared by both modes; typetag selects the request, adapter and list used.
 * getGoodList sends a GET with the session object serialized as JSON plus optional warehouse and
 * search filters, while getStuffList posts a Stuff filter. Each clears its list at offset 0 and
 * appends otherwise. currentPage and finishPage are shared by both modes, so after a switch they
 * describe the newly shown mode's first page. A warehouse choice flows from the popup grid's
 * adapter into check, then into getGoodList when the confirm button is pressed.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.GoodsStockAdapter;
import com.solvano.tenatapp.adapter.StuffStockAdapter;
import com.solvano.tenatapp.adapter.WareHouseChooseAdapter;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.model.Stuff;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows stock for goods (typetag 0) or stuff (typetag 1) in one RecyclerView, paged by 10. Goods
 * can be filtered by a warehouse chosen in a popup grid, and the title links to SkuSortActivity.
 * The chosen warehouse arrives through CheckWarehouse.check.
 */
public class StockSearchActivity extends BaseActivity implements WareHouseChooseAdapter.CheckWarehouse {
    private RecyclerView goodsStockList;
    private ImageTitleView stockSearchTitle;
    private LinearLayout chooseStock;
    private SmartRefreshLayout refreshStock;
    private PopupWindow mPopWindow;
    private RecyclerView warehouseChooseList;
    private TextView cancelChoose;
    private TextView finishChoose;
    private TextView chooseText;
    private SearchView searchGsku;
    private RadioButton rabGoods, rabStuff;
    private List<GoodsSpu> goodsList = new ArrayList<>();
    private GoodsStockAdapter stockAdapter;
    /**
     * Last warehouse reported by the popup grid; it starts as an empty object. A null or empty
     * warehouse number sends no warehouseNo filter, since StrUtil.isNotEmpty is false for both.
     */
    private CloudWarehouse cloudWarehouse = new CloudWarehouse();
    private List<CloudWarehouse> cloudWarehouseList;
    /**
     * Offset and end of the last page received in whichever mode answered. Both are set only by
     * successful responses.
     */
    private int currentPage = 0;
    private int finishPage;
    private List<Stuff> stuffList = new ArrayList<>();
    /**
     * Filters of the list now shown, reused when the next page is loaded.
     */
    private String goodsWarehouseNo = "";
    private String goodsSearchText = "";
    private String stuffSearchText = "";

    /**
     * Null until the stuff radio button is chosen. getStuffList's callback uses it, and every
     * stuff request starts only after onClick has assigned it, because typetag becomes 1 in the
     * same step.
     */
    StuffStockAdapter stuffStockAdapter;
    /**
     * 0 selects goods and 1 selects stuff; only onClick changes it.
     */
    int typetag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_stock_list);
        initView();
        stockSearchTitle.setLeftOnClickListener(view -> {
            finish();
        });
        chooseStock.setOnClickListener(view -> {
            showStockDialog();
        });
        stockSearchTitle.setRightTextVisibility(View.VISIBLE);
        stockSearchTitle.setRighttext("SKU排序");
        // The right title text opens SkuSortActivity.
        stockSearchTitle.setRightTextOnClickListener(view -> {
            startActivity(new Intent(this, SkuSortActivity.class));
        });
        // The initial load is goods at offset 0 with no filters. The goods adapter created below
        // shares goodsList with that request's callback.
        getGoodList(0, "", "");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        goodsStockList.setLayoutManager(manager);
        stockAdapter = new GoodsStockAdapter(this, goodsList);
        stockAdapter.setHasStableIds(true);
        goodsStockList.setAdapter(stockAdapter);
        // Pull-to-refresh drops the warehouse and search filters. It reloads offset 0 with empty
        // values, and a successful response then stores those empty filters for load-more.
        refreshStock.setOnRefreshListener(refreshLayout -> {
            if (this.typetag == 0) {
                getGoodList(0, "", "");
            } else if (this.typetag == 1) {
                getStuffList(0, "");
            }
            refreshLayout.finishRefresh(2000);
        });
        refreshStock.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Both modes use the same full-page test. If offset 10 returns 10 items,
                // finishPage is 20 and offset 20 is requested; if it returns 4 items, finishPage
                // is 14 and the toast is shown.
                if (currentPage + 10 <= finishPage) {
                    if (typetag == 0) {
                        // The next goods page reuses the warehouse and search text of the list
                        // shown.
                        getGoodList(currentPage + 10, goodsWarehouseNo, goodsSearchText);
                    } else if (typetag == 1) {
                        getStuffList(currentPage + 10, stuffSearchText);
                    }
                } else {
                    Toast.makeText(StockSearchActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
        searchGsku.setIconifiedByDefault(false);
        searchGsku.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchGsku.setQueryHint("请输入商品名称/货号");
        searchGsku.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A goods search clears the warehouse filter and restarts at offset 0 with the
                // typed text. In stuff mode the text filters by stuff name.
                if (typetag == 0) {
                    getGoodList(0, "", query);
                }
                if (typetag == 1) {
                    getStuffList(0, query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (typetag == 0) {
                    // Every text change, including clearing the box, fires a new offset-0 request
                    // for the current mode.
                    getGoodList(0, "", newText);
                }
                if (typetag == 1) {
                    getStuffList(0, newText);
                }
                return false;
            }
        });
    }

    /**
     * Builds GET query parameters: the session object from getApp().getS() as a JSON string under
     * s, warehouseNo and searchText only when non-empty, then begin and 10 rows. A serialization
     * failure is rethrown unchecked before any request is sent.
     */
    private void getGoodList(int begin, String warehouseno, String searchText) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("s", JsonTool.OBJECT_MAPPER.writeValueAsString(getApp().getS()));
            if (StrUtil.isNotEmpty(warehouseno)) {
                map.put("warehouseNo", warehouseno);
            }
            if (StrUtil.isNotEmpty(searchText)) {
                map.put("searchText", searchText);
            }
            map.put("begin", begin);
            map.put("rows", 10);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/cloudWarehouse/getCloudWarehouseGoodsListForApp", map);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // Paging and filters change only on success. A failed request keeps the previous
                // list, offsets and filters.
                this.currentPage = begin;
                finishPage = begin + response.getList().size();
                // Filters are saved only for offset 0, so every appended page reuses the filters
                // that produced the list's first page.
                if (begin == 0) {
                    goodsList.clear();
                    goodsWarehouseNo = warehouseno;
                    goodsSearchText = searchText;
                }
                for (Object o : response.getList()) {
                    // Each untyped list item is converted to a GoodsSpu by Jackson.
                    GoodsSpu goodsSpu = JsonTool.OBJECT_MAPPER.convertValue(o, GoodsSpu.class);
                    goodsList.add(goodsSpu);
                }
                stockAdapter.setGoodsSpuList(goodsList);
                stockAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Posts a Stuff filter with the search text as stuff name, offset begin, 10 rows and the
     * session's tenant number. Its callback mirrors getGoodList but fills stuffList and updates
     * the stuff adapter.
     */
    private void getStuffList(int begin, String search_text) {
        Stuff stuff = new Stuff();
        stuff.setStuffName(search_text);
        stuff.setBegin(begin);
        stuff.setRows(10);
        stuff.setTenantNo(getApp().getS().getTenantNo());
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/goods/getStuffList", stuff);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                this.currentPage = begin;
                this.finishPage = begin + response.getList().size();
                if (begin == 0) {
                    stuffList.clear();
                    // Saved for load-more, as with the goods filters.
                    stuffSearchText = search_text;
                }
                for (Object object : response.getList()) {
                    Stuff stuff1 = JsonTool.OBJECT_MAPPER.convertValue(object, Stuff.class);
                    stuffList.add(stuff1);
                }
                stuffStockAdapter.setList(stuffList);
                stuffStockAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Builds a new bottom popup on each call, dims the activity window to half alpha while it
     * shows, and restores full alpha on any dismissal. Cancel only closes it; confirm reloads
     * goods from offset 0 with the warehouse last passed to check and no search text.
     */
    private void showStockDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_guigechoose_dialag, null);
        warehouseChooseList = view.findViewById(R.id.guigechooselist);
        cancelChoose = view.findViewById(R.id.cnacle_guige);
        finishChoose = view.findViewById(R.id.finish_leimu);
        chooseText = view.findViewById(R.id.choosetext);
        chooseText.setText("选择仓库");
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopWindow.update();
        // Fills warehouseChooseList when the response comes back. The field was just pointed at this
        // popup's view, so the grid lands in the window being shown.
        getwarehouselist();
        if (mPopWindow.isShowing()) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().setAttributes(params);
        }
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().setAttributes(params);
            }
        });
        cancelChoose.setOnClickListener(v -> {
            mPopWindow.dismiss();
        });
        // cloudWarehouse keeps the last pick across popups. With no pick yet, the initial empty
        // object is used, and getGoodList then adds no warehouseNo when its number is null or
        // empty.
        finishChoose.setOnClickListener(v -> {
            Log.i("----NNN", String.valueOf(cloudWarehouse.getWarehouseNo()));
            getGoodList(0, cloudWarehouse.getWarehouseNo(), "");
            mPopWindow.dismiss();
        });
    }

    /**
     * Posts a CloudWarehouse filter holding only the owner tenant number. On success it builds a
     * new list and a three-column grid adapter in warehouseChooseList, registering this activity
     * so selections reach check.
     */
    private void getwarehouselist() {
        CloudWarehouse cloudWarehouse1 = new CloudWarehouse();
        cloudWarehouse1.setOwnerTenantNo(getApp().getS().getTenantNo());
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/cloudWarehouse/getCloudWarehouseByConditionLimit", cloudWarehouse1);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(StockSearchActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                cloudWarehouseList = new ArrayList<>();
                for (Object o : response.getList()) {
                    CloudWarehouse cloudWarehouse2 = JsonTool.OBJECT_MAPPER.convertValue(o, CloudWarehouse.class);
                    cloudWarehouseList.add(cloudWarehouse2);
                }
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                warehouseChooseList.setLayoutManager(gridLayoutManager);
                WareHouseChooseAdapter wareHouseChooseAdapter = new WareHouseChooseAdapter(cloudWarehouseList, this);
                warehouseChooseList.setAdapter(wareHouseChooseAdapter);
                wareHouseChooseAdapter.setCheckWarehouse(this);
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Binds the views. Both radio buttons use the activity as their click listener, so taps reach
     * onClick below.
     */
    private void initView() {
        stockSearchTitle = findViewById(R.id.stocksearch_title);
        chooseStock = findViewById(R.id.choose_stock);
        goodsStockList = findViewById(R.id.goodsstock_list);
        refreshStock = findViewById(R.id.refresh_stock);
        searchGsku = findViewById(R.id.search_gsku);
        rabGoods = findViewById(R.id.rab_goods);
        rabStuff = findViewById(R.id.rab_stuff);
        rabGoods.setOnClickListener(this);
        rabStuff.setOnClickListener(this);
    }

    /**
     * Receives the warehouse reported by the grid adapter and only records it; nothing is loaded
     * until confirm is pressed.
     */
    @Override
    public void check(CloudWarehouse cloudWarehouse) {
        this.cloudWarehouse = cloudWarehouse;
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, then the radio buttons switch mode.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rab_goods:
                searchGsku.setQueryHint("请输入商品名称/货号");
                rabGoods.setChecked(true);
                typetag = 0;
                // A new goods adapter over the same goodsList replaces whatever adapter the shared
                // RecyclerView held, and goods reload unfiltered from offset 0.
                stockAdapter = new GoodsStockAdapter(StockSearchActivity.this, goodsList);
                stockAdapter.setHasStableIds(true);
                goodsStockList.setAdapter(stockAdapter);
                getGoodList(0, "", "");
                break;
            case R.id.rab_stuff:
                rabStuff.setChecked(true);
                searchGsku.setQueryHint("请输入物资名称/编号");
                typetag = 1;
                // The adapter is stored in the field before getStuffList runs, because the
                // request's callback updates that field.
                StuffStockAdapter stuffStockAdapter = new StuffStockAdapter(stuffList, StockSearchActivity.this);
                goodsStockList.setAdapter(stuffStockAdapter);
                this.stuffStockAdapter = stuffStockAdapter;
                stuffStockAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Intent intent = new Intent(StockSearchActivity.this, StuffInfoActivity.class);
                        // position indexes stuffList, the list the adapter was built on. The item
                        // is passed as a Serializable extra named stuff.
                        intent.putExtra("stuff", (Serializable) stuffList.get(position));
                        startActivity(intent);
                    }
                });
                getStuffList(0, "");
                break;
        }
    }
}
