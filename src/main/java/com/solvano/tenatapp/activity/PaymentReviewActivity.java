/*
 * Shows cash-flow entries whose verify status is not_confirm, for the direction given by the
 * payType extra, loading 10 rows per request by row offset. The first load, pull-to-refresh and
 * load-more all go through getCashFlowList, whose callback sets the paging fields and clears or
 * extends the shared list. Load-more only asks for the next offset while the last batch came back
 * full. Tapping a row opens CrashFlowInfoActivity for a result; result 11 drops that row locally
 * and moves both offsets back by one.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CashFlowAdapter;
import com.solvano.tenatapp.model.CashFlowIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核界面
 */
public class PaymentReviewActivity extends BaseActivity implements CashFlowAdapter.ClickItemListen {

    private SmartRefreshLayout refreshReview;
    private RecyclerView payReviewList;
    int typeTag;
    private ImageTitleView titleMoneyReview;
    /**
     * Offset of the first row of the last loaded batch, sent as begin. It moves in steps of 10,
     * not by page number, and back by one for each entry reviewed here.
     */
    private int currentPage=0;//当前页
    /**
     * Offset just past the last row received: begin plus the size of the returned list. Example:
     * begin 20 returning 10 rows gives 30, so load-more's 20+10<=30 passes and asks for 30; if
     * that returns 4, finishPage is 34 and 40<=34 fails.
     */
    private int finishPage;//已完成页
    private List<CashFlowIO> cashFlowIOList=new ArrayList<>();
    private CashFlowAdapter cashFlowAdapter;
    /**
     * Adapter position of the row last opened by clickItem, used to remove that row when the
     * review result comes back.
     */
    private int positionNotify=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_money_review);
        initView();
        // Defaults to 0 when the extra is missing; the value is sent as cashDirection on every
        // request, and only 1 changes the title.
        typeTag=getIntent().getIntExtra("payType",0);//1：收款审核
        if (typeTag==1){
            titleMoneyReview.setTitle("收款审核");
        }
        titleMoneyReview.setLeftOnClickListener(view->finish());
        // The callback fills cashFlowIOList, the same list instance handed to the adapter below.
        getCashFlowList(currentPage,typeTag);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        payReviewList.setLayoutManager(linearLayoutManager);
        cashFlowAdapter=new CashFlowAdapter(cashFlowIOList,this);
        cashFlowAdapter.setHasStableIds(true);
        payReviewList.setAdapter(cashFlowAdapter);
        cashFlowAdapter.setClickItemListen(this);
        refreshReview.setOnRefreshListener(refreshLayout -> {
            // Offset 0 makes the callback clear the list before adding rows; the spinner closes
            // after 2000 ms whether or not the request has finished.
            getCashFlowList(0,typeTag);
            refreshReview.finishRefresh(2000);
        });
        refreshReview.setOnLoadMoreListener(refreshLayout -> {
            if (currentPage+10<=finishPage){
                getCashFlowList(currentPage+10,typeTag);
            }else {
                Toast.makeText(this,"没有更多加载",Toast.LENGTH_SHORT).show();
            }
            refreshReview.finishLoadMore(2000);
        });

    }
    /**
     * The parameter shadows the field, which is only updated on success, so a failed load-more
     * leaves the offset unchanged and can simply be retried.
     */
    private void getCashFlowList(final int currentPage, int typeTag) {
        CashFlowIO cashFlowIO=new CashFlowIO();
        cashFlowIO.setBegin(currentPage);
        cashFlowIO.setRows(10);
        cashFlowIO.setCashDirection(typeTag);
        cashFlowIO.setVerifyStatus("not_confirm");
        HttpTask httpTask=new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getCashFlowList",cashFlowIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() ->{
            InnerResponse innerResponse=httpTask.getInnerResponse();
            if (innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                this.currentPage=currentPage;
                finishPage=currentPage+innerResponse.getList().size();
                // Offset 0 replaces the list (first load or refresh); any other offset appends.
                if (currentPage==0){
                    cashFlowIOList.clear();
                }
                for (Object o :innerResponse.getList()){
                    // Each raw element is converted by the shared Jackson mapper into a
                    // CashFlowIO.
                    CashFlowIO cashFlow=JsonTool.OBJECT_MAPPER.convertValue(o,CashFlowIO.class);
                    cashFlowIOList.add(cashFlow);
                }
                cashFlowAdapter.setCashFlowIOList(cashFlowIOList);
                cashFlowAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }
    private void initView() {
        refreshReview = (SmartRefreshLayout) findViewById(R.id.refresh_review);
        payReviewList = (RecyclerView) findViewById(R.id.pay_review_list);
        titleMoneyReview = (ImageTitleView) findViewById(R.id.title_money_review);
    }

    @Override
    public void clickItem(int position,CashFlowIO cashFlow) {
        this.positionNotify=position;
        Intent intent=new Intent(this, CrashFlowInfoActivity.class);
        intent.putExtra("cashFlowInfo",cashFlow);
        // Request code 10 is matched in onActivityResult; passing the entry through putExtra
        // requires CashFlowIO to be Serializable or Parcelable.
        startActivityForResult(intent,10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 11 for request 10 means the entry was reviewed. It no longer matches not_confirm,
        // so it is dropped locally instead of reloading, and the offsets move back by one.
        if (requestCode==10&&resultCode==11){
            //审核之后刷新list
            cashFlowIOList.remove(positionNotify);
            // Example: after offsets 0 and 10 with 20 rows, currentPage is 10 and finishPage 20;
            // removing one gives 9 and 19, so load-more asks for offset 19, where the server's
            // next unreviewed row now sits.
            currentPage--;
            finishPage--;
            cashFlowAdapter.notifyDataSetChanged();
        }
    }
}
