/*
 * Lists distributor discount records, ten rows at a time, with pull-to-refresh, load-more and a
 * name search. Every load goes through getDistributorDiscountList, which posts an asynchronous
 * request. Only on success does it update the shared paging state (currentPage, finishPage,
 * currentName) and append rows through the adapter. A request for offset 0 clears the rows first,
 * so the first load, refresh and every search replace the contents while load-more appends.
 * Tapping a row opens DistributorSaleBillActivity with that row's DistributorDiscount.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fasterxml.jackson.core.type.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.DistributorReceivableAdapter;
import com.solvano.tenatapp.model.DistributorDiscount;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;

import java.util.ArrayList;
import java.util.List;

public class DistributorReceivablesActivity extends BaseActivity{

    private ImageView distributionCrashBack;
    private SearchView searchDistributionCrash;
    private SmartRefreshLayout refreshCrashDistributor;
    private RecyclerView crashDistributorList;

    /**
     * Backing rows for the list; click positions index into it, so the rows the adapter shows have
     * to be the ones held here.
     */
    private List<DistributorDiscount> distributorDiscounts;
    private DistributorReceivableAdapter distributorReceivableAdapter;
    /**
     * Offset (begin) of the last page that loaded successfully, stepped in units of ten rows.
     */
    private int currentPage = 0;
    /**
     * Offset just past the last loaded row: currentPage plus the number of rows that request
     * returned. It stays 0 until the first success, so load-more before then only shows the toast.
     */
    private int finishPage;
    /**
     * Name filter of the last page that loaded, so load-more asks for the same rows.
     */
    private String currentName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_distributor_crashflow);
        distributorDiscounts = new ArrayList<>();
        initView();
        distributionCrashBack.setOnClickListener(v ->{
            finish();
        });
        // Initial load: offset 0 with no name filter.
        getDistributorDiscountList(0,"");
        crashDistributorList.setLayoutManager(new LinearLayoutManager(this));
        distributorReceivableAdapter = new DistributorReceivableAdapter(this,distributorDiscounts);
        crashDistributorList.setAdapter(distributorReceivableAdapter);
        distributorReceivableAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(DistributorReceivablesActivity.this,DistributorSaleBillActivity.class);
                // Passes the tapped row as the "distributor" extra; position indexes
                // distributorDiscounts, so it must match the adapter's order.
                intent.putExtra("distributor",distributorDiscounts.get(position));
                startActivity(intent);
            }
        });
        refreshCrashDistributor.setOnRefreshListener(refreshLayout ->{
            // Refresh always reloads offset 0 without a name, so on success currentName becomes
            // empty and any search filter is dropped.
            getDistributorDiscountList(0,"");
            // The spinner closes after a fixed 2000 ms, independent of when the request returns.
            refreshLayout.finishRefresh(2000);
        });
        refreshCrashDistributor.setOnLoadMoreListener(refreshLayout ->{
            // currentPage itself is only updated once the request succeeds
            int nextPage = currentPage;
            // More rows are requested only when the last page came back full. For example, offset
            // 0 returning 10 rows gives finishPage 10, so 0+10<=10 asks for offset 10. If that
            // returns 4, finishPage becomes 14, and 20<=14 fails and shows the no-more toast.
            if(nextPage + 10 <= finishPage){
                nextPage += 10;
                getDistributorDiscountList(nextPage,currentName);
            }else{
                Toast.makeText(this,"没有更多加载",Toast.LENGTH_SHORT).show();
            }
            refreshLayout.finishLoadMore(2000);
        });
        searchDistributionCrash.setIconifiedByDefault(false);
        searchDistributionCrash.setQueryHint("请输入分销商名称");
        searchDistributionCrash.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchDistributionCrash.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getDistributorDiscountList(0,query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke, including clearing the field, starts a new offset-0 request; an
                // empty text sends no nickname, so the filter is lifted.
                getDistributorDiscountList(0,newText);
                return false;
            }
        });
    }

    private void initView() {
        distributionCrashBack = findViewById(R.id.distribution_crash_back);
        searchDistributionCrash = findViewById(R.id.search_distribution_crash);
        refreshCrashDistributor = findViewById(R.id.refresh_crash_distributor);
        crashDistributorList = findViewById(R.id.crash_distributor_list);
    }


    /**
     * Builds a request for ten rows from offset page, optionally filtered by nickname, and applies
     * the reply in the runnable that HttpTask runs when the response arrives. The request is only
     * sent by HttpTool.asynRequest at the end, after the body, inner flag and callback are set.
     */
    private void getDistributorDiscountList(int page, String nickname){
        DistributorDiscount distributorDiscount = new DistributorDiscount();
        distributorDiscount.setBegin(page);
        // The page size of 10 must match the step of 10 in the load-more listener, or offsets
        // would skip or repeat rows.
        distributorDiscount.setRows(10);
        // A null or empty nickname leaves the filter unset, so the request is not narrowed by
        // name.
        if(StrUtil.isNotEmpty(nickname)){
            distributorDiscount.setNickname(nickname);
        }
        distributorDiscount.setCashAccountFlag(1);
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/distributorDiscount/getDistributorDiscountList",distributorDiscount);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            // On failure the toast shows the server message and the paging state is left
            // untouched, so a later load-more retries the same offset.
            if (innerResponse.failed()) {
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
                return;
            }
            // Offset 0 means a new listing (initial load, refresh or search), so old rows are
            // dropped before the new ones are added.
            if(page == 0){
                distributorDiscounts.clear();
                distributorReceivableAdapter.notifyDataSetChanged();
            }
            currentPage = page;
            currentName = nickname;
            // A null list counts as zero rows, so finishPage equals page and further load-more is
            // refused.
            finishPage = page + (innerResponse.getList() == null ? 0 : innerResponse.getList().size());
            if(innerResponse.getList() !=null && innerResponse.getList().size()>0){
                // The raw list is converted with Jackson into DistributorDiscount objects before
                // it is handed to the adapter.
                List<DistributorDiscount> distributorDiscountList = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(), new TypeReference<List<DistributorDiscount>>() {});
                distributorReceivableAdapter.addData(distributorDiscountList);
                distributorReceivableAdapter.notifyDataSetChanged();

            }

        });
        HttpTool.asynRequest(httpTask);
    }
}
