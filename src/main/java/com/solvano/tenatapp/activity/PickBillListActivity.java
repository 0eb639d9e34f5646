/*
 * Lists the current picker's pick waves whose pick status is is_pick, 10 per request by row
 * offset, using tenant and picker details from the app session. The first load, pull-to-refresh
 * and load-more all call getPickWaveBill, whose callback updates the paging fields and clears or
 * extends the list shared with the adapter. Load-more asks for currentpage+10 only while the last
 * batch was full. Tapping a wave opens PickBillActivity with that wave's dispatch bill list.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fasterxml.jackson.core.type.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.PickWaveBillAdapter;
import com.solvano.tenatapp.model.PickWaveIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分拣页面
 */
public class PickBillListActivity extends BaseActivity {

    private SmartRefreshLayout refreshPick;
    private RecyclerView pickBillRv;
    private ImageTitleView titlePick;
    /**
     * Offset of the last loaded batch; it moves in steps of 10 and is set only when a response
     * succeeds.
     */
    private int currentpage=0;
    private PickWaveBillAdapter pickWaveBillAdapter;
    /**
     * currentpage plus the number of rows returned, counting a null list as 0. Example: offset 10
     * returning 7 rows gives 17, so load-more's 20<=17 fails and the no-more toast shows.
     */
    private int finishpage;
    PopupWindow mPopWindow;
    private Button pickReset;
    private Button pickFinish;
    private TextView pickCreatorderStart;
    private TextView pickCreatorderEnd;
    String startTime="";
    String endTime="";
    private boolean isPause=false;
    /**
     * The same instance is given to the adapter; the callback clears it on offset 0 and appends to
     * it otherwise.
     */
    private List<PickWaveIO> pickWaveIOS=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pick_bill_list);
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        titlePick = (ImageTitleView) findViewById(R.id.title_pick);
        refreshPick = (SmartRefreshLayout) findViewById(R.id.refresh_pick);
        pickBillRv = (RecyclerView) findViewById(R.id.pick_bill_rv);
    }

    protected void initData() {
        pickBillRv.setLayoutManager(new LinearLayoutManager(this));
        pickWaveBillAdapter=new PickWaveBillAdapter(pickWaveIOS);
        pickWaveBillAdapter.setHasStableIds(true);
        pickBillRv.setAdapter(pickWaveBillAdapter);
        pickWaveBillAdapter.notifyDataSetChanged();
        pickWaveBillAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent=new Intent(PickBillListActivity.this, PickBillActivity.class);
                // The cast selects the Serializable putExtra overload; PickBillActivity reads the
                // list back with getSerializableExtra, so the runtime list must be serializable.
                intent.putExtra("dispatchBill", (Serializable) pickWaveIOS.get(position).getDispatchBillIOList());
                startActivity(intent);
            }
        });
        getPickWaveBill(currentpage,"is_pick");
        refreshPick.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPickWaveBill(0,"is_pick");
                // The spinner closes after 2000 ms whether or not the request has finished.
                refreshPick.finishRefresh(2000);
            }
        });
        refreshPick.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only a full previous batch moves on; a short one means the server had no more
                // rows at that point.
                if (currentpage+10<=finishpage){
                    getPickWaveBill(currentpage+10,"is_pick");
                }else {
                    Toast.makeText(PickBillListActivity.this,"没有更多加载",Toast.LENGTH_SHORT).show();
                }
                refreshPick.finishLoadMore(2000);
            }
        });

    }
    //获取拣货波次单
    private void getPickWaveBill(final int currentpage,String pickStatus) {
        // A new loading dialog for each request, dismissed first thing in the callback on success
        // or failure.
        LoadingDialog loadingDialog=new LoadingDialog(this);
        loadingDialog.show();
        PickWaveIO pickWaveIO=new PickWaveIO();
        // Tenant and picker identity from the session are sent with pickStatus and the paging
        // fields in the request body.
        pickWaveIO.setTenantNo(getApp().getS().getTenantNo());
        pickWaveIO.setTenantName(getApp().getS().getTenantName());
        pickWaveIO.setPickerName(getApp().getS().getName());
        pickWaveIO.setPickerNo(getApp().getS().getId());
        pickWaveIO.setPickStatus(pickStatus);
        pickWaveIO.setBegin(currentpage);
        pickWaveIO.setRows(10);
        HttpTask httpTask=new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/pickWave/getPickWaveList",pickWaveIO);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            loadingDialog.dismiss();
            InnerResponse innerResponse=httpTask.getInnerResponse();
            if (innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_LONG).show();
            }else {
                // Only a successful response moves the offsets, so a failed load-more can be
                // repeated at the same offset.
                this.currentpage=currentpage;
                this.finishpage=currentpage+(innerResponse.getList()==null?0:innerResponse.getList().size());
                // Offset 0 replaces the list (first load or refresh); any other offset appends.
                if (currentpage==0){
                    pickWaveIOS.clear();
                }
                // A null list ends the callback here after the toast, once the adapter has been
                // notified of any cleared rows.
                if (innerResponse.getList()==null){
                    pickWaveBillAdapter.notifyDataSetChanged();
                    Toast.makeText(this,"暂无分拣单",Toast.LENGTH_SHORT).show();
                    return;
                }
                // toArray plus the TypeReference converts every element into a PickWaveIO in a
                // single call.
                List<PickWaveIO> pickWaves= JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(),new TypeReference<List<PickWaveIO>>(){});
                pickWaveIOS.addAll(pickWaves);
                pickWaveBillAdapter.setList(pickWaveIOS);
                pickWaveBillAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    protected void initListener() {
        titlePick.setLeftOnClickListener(view->finish());
    }




}
