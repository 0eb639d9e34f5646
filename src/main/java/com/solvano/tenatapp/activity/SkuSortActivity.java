/*
 * Lists goods SKUs ordered by count, ten rows per request, with a search box that filters by cargo
 * number and a bottom popup that switches sortType between 0 and 1. Every reload, page, search and
 * sort choice goes through getSkuList. It posts a GoodsSku query asynchronously, and its callback
 * either replaces the shared goodsSkuList (offset 0) or appends to it, then refreshes the adapter.
 * currentPage and finishPage record the last successful response, so the load-more listener can
 * tell whether another page may exist.
 */
package com.solvano.tenatapp.activity;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.SkuStockAdapter;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class SkuSortActivity extends BaseActivity {
    private SearchView searchSkuSort;
    private LinearLayout chooseSkuSort;
    private RecyclerView skuStockList;
    private SmartRefreshLayout refreshSkuSort;
    private ImageTitleView stockSearchTitle;
    private PopupWindow mPopWindow;
    private Button btnUpSort;
    private Button btnDownSort;
    private Button btnSortCancel;
    /**
     * Offset of the last page received. finishPage is that offset plus the number of rows
     * returned, and both change only when a request succeeds.
     */
    private int currentPage=0;
    private int finishPage;
    private List<GoodsSku> goodsSkuList=new ArrayList<>();
    private SkuStockAdapter skuStockAdapter;
    /**
     * Sort flag sent with every request. The popup sets it to 0 or 1, and refresh, search and
     * load-more reuse it.
     */
    int sortType=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sku_sort_list);
        initView();
        // Loads the first page with no cargo filter and the current sort flag. The rows land in
        // goodsSkuList, which the adapter created below shares.
        getSkuList(0,"",sortType);
        skuStockList.setLayoutManager(new LinearLayoutManager(this));
        skuStockAdapter=new SkuStockAdapter(this,goodsSkuList);
        skuStockAdapter.setHasStableIds(true);
        skuStockList.setAdapter(skuStockAdapter);
        refreshSkuSort.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at offset 0 with the text in the search box, so the
                // list is cleared and refilled.
                getSkuList(0,searchSkuSort.getQuery().toString(),sortType);
                // The refresh indicator closes after a fixed 2000 ms delay, whenever the response
                // actually arrives.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshSkuSort.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only a full page signals that more rows may exist. If offset 20 returns 10 rows,
                // finishPage is 30 and 20+10<=30, so offset 30 is requested; if it returns 7 rows,
                // finishPage is 27 and the toast is shown. Before any response finishPage is 0, so
                // load-more only shows the toast.
                if(currentPage+10<=finishPage){
                    // The next page is requested with the cargo number shown in the search box.
                    getSkuList(currentPage+10,searchSkuSort.getQuery().toString(),sortType);
                }else{
                    Toast.makeText(SkuSortActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
        searchSkuSort.setIconifiedByDefault(false);
        searchSkuSort.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchSkuSort.setQueryHint("请输入SKU货号");
        searchSkuSort.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting restarts at offset 0 with the query. Returning false lets the
                // SearchView also perform its default action.
                getSkuList(0,query,sortType);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke, including clearing the box, also restarts the list at offset 0
                // with the typed cargo number.
                getSkuList(0,newText,sortType);
                return false;
            }
        });
    }

    /**
     * Builds a GoodsSku filter (offset begin, 10 rows, sort flag, cargo number) and posts it as
     * JSON. The runnable handles the response once the asynchronous request finishes; on failure
     * the message is toasted and the list and paging fields stay as they were.
     */
    private void getSkuList(int begin, String cargono, int sortstag) {
        GoodsSku goodsSku=new GoodsSku();
        goodsSku.setBegin(begin);
        goodsSku.setRows(10);
        goodsSku.setSortFlag(sortstag);
        goodsSku.setSkuCargoNo(cargono);
        HttpTask httpTask=new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/goodsSku/getGoodsSkuListOrderByCount",goodsSku);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse response=httpTask.getInnerResponse();
            if(response.failed()){
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
            }else{
                // Paging fields are set only here on success, so a failed request leaves load-more
                // based on the previous page.
                this.currentPage=begin;
                finishPage=begin+response.getList().size();
                // Offset 0 means a new query, so earlier rows are dropped; any other offset
                // appends a page.
                if(begin==0){
                    goodsSkuList.clear();
                }
                // response.getList() holds untyped items, and Jackson converts them to GoodsSku
                // objects through the TypeReference.
                List<GoodsSku> addlist=JsonTool.OBJECT_MAPPER.convertValue(response.getList(),new TypeReference<List<GoodsSku>>() {});
                goodsSkuList.addAll(addlist);
                skuStockAdapter.setGoodsSkuList(goodsSkuList);
                skuStockAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Opens a bottom popup whose buttons set sortType and reload from offset 0 with an empty cargo
     * number, whatever text is in the search box. The window behind is dimmed to half alpha while
     * the popup shows and restored when it is dismissed, by a button or an outside touch.
     */
    private void showSortdialog(){
        View view= LayoutInflater.from(this).inflate(R.layout.show_skusort_popwindow,null);
        btnUpSort=view.findViewById(R.id.btn_up_sort);
        btnDownSort=view.findViewById(R.id.btn_down_sort);
        btnSortCancel=view.findViewById(R.id.btn_sort_cancel);
        mPopWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, outside-touchable and the transparent background drawable together let an
        // outside touch or the back key dismiss the popup.
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
        mPopWindow.update();
        if(mPopWindow.isShowing()){
            WindowManager.LayoutParams params=getWindow().getAttributes();
            params.alpha=0.5f;
            getWindow().setAttributes(params);
        }
        mPopWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params=getWindow().getAttributes();
            params.alpha=1;
            getWindow().setAttributes(params);
        });
        btnUpSort.setOnClickListener(v->{
            sortType=0;
            getSkuList(0,"",0);
            mPopWindow.dismiss();
        });
        btnDownSort.setOnClickListener(v->{
            sortType=1;
            getSkuList(0,"",1);
            mPopWindow.dismiss();
        });
        btnSortCancel.setOnClickListener(v->{
            mPopWindow.dismiss();
        });
    }

    /**
     * Binds the views. The sort row opens the popup and the title's left control closes the
     * activity.
     */
    private void initView() {
        stockSearchTitle=(ImageTitleView)findViewById(R.id.stocksearch_title);
        searchSkuSort=(SearchView) findViewById(R.id.search_gsku_sort);
        chooseSkuSort=findViewById(R.id.choose_sku_sort);
        refreshSkuSort=findViewById(R.id.refresh_sku_sort);
        skuStockList=findViewById(R.id.skustock_list);
        chooseSkuSort.setOnClickListener(v->{
            showSortdialog();
        });
        stockSearchTitle.setLeftOnClickListener(v->{
            finish();
        });
    }
}
