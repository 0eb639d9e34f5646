/*
 * Shows the offline sell orders of one customer, named by the "customerNo" intent extra, and opens
 * the detail screen for a tapped order. The list is fetched once, from onCreate, by posting an
 * order filter that holds only the customer number. Results are appended to sellOfflineOrderIOS
 * and pushed to the adapter. The adapter's clickItem callback looks the order up by position in
 * that same list.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.OffLineOrderAdapter;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordActivity extends BaseActivity implements OffLineOrderAdapter.OnClickItemListen {
    private ImageTitleView titleOfflineOrder;
    private SearchView searchOnline;
    private LinearLayout chooseOffline;
    private SmartRefreshLayout refreshSellOrder;
    private RecyclerView offlineOrderList;
    private RelativeLayout rlSearch;
    private OffLineOrderAdapter offLineOrderAdapter;
    private List<SellOfflineOrderIO> sellOfflineOrderIOS = new ArrayList<>();
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent.
     */
    private String customerNo = "";
    /**
     * Index of the order last opened. Only clickItem writes it.
     */
    private int postion = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_offline_orderlist);
        initView();
        titleOfflineOrder.setTitle("交易记录");
        titleOfflineOrder.setLeftOnClickListener(v -> finish());
        customerNo = getIntent().getStringExtra("customerNo");
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        offlineOrderList.setLayoutManager(linearLayoutManager);
        offLineOrderAdapter=new OffLineOrderAdapter(this,sellOfflineOrderIOS);
        // Stable IDs let the RecyclerView keep item identity across notifyDataSetChanged calls,
        // provided the adapter supplies consistent IDs.
        offLineOrderAdapter.setHasStableIds(true);
        offlineOrderList.setAdapter(offLineOrderAdapter);
        offLineOrderAdapter.setOnClickItemListen(this);
        // Loaded only here, not in onResume, so returning from the detail screen does not fetch
        // the list again.
        getOffLineOrderList(customerNo);
    }

    private void getOffLineOrderList(String customerNo) {
        // The filter object carries only the customer number.
        SellOfflineOrderIO sellOfflineOrderIO=new SellOfflineOrderIO();
        sellOfflineOrderIO.setCustomerNo(customerNo);
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/order/getSellOfflineOrderList", sellOfflineOrderIO);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(TransactionRecordActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // Converted orders are appended to the list the adapter was built with, and that
                // same list is handed back to it.
                for(Object o:response.getList()){
                    SellOfflineOrderIO soi=JsonTool.OBJECT_MAPPER.convertValue(o,SellOfflineOrderIO.class);
                    sellOfflineOrderIOS.add(soi);
                }
                offLineOrderAdapter.setSellOfflineOrderIOS(sellOfflineOrderIOS);
                offLineOrderAdapter.notifyDataSetChanged();
            }

        });
        HttpTool.asynRequest(task);
    }

    private void initView() {

        titleOfflineOrder = (ImageTitleView) findViewById(R.id.title_offlineorder);
        searchOnline = (SearchView) findViewById(R.id.search_online);
        chooseOffline = (LinearLayout) findViewById(R.id.choose_offline);
        refreshSellOrder = (SmartRefreshLayout) findViewById(R.id.refresh_sellorder);
        offlineOrderList = (RecyclerView) findViewById(R.id.offline_orderlist);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        // This screen shows no search row.
        rlSearch.setVisibility(View.GONE);
    }

    @Override
    public void clickItem(int postion) {
        this.postion = postion;
        Intent intent = new Intent(TransactionRecordActivity.this, SellOffLineOrderItemActivity.class);
        // The position indexes sellOfflineOrderIOS, the list passed to the adapter. The detail
        // screen receives the order under the key "sealOfflineOrder".
        intent.putExtra("sealOfflineOrder",sellOfflineOrderIOS.get(postion));
        startActivity(intent);
    }
}
