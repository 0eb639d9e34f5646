/*
 * Lists offline return bills in pages of 10 from getSellOfflineReturnsBillList. Results are
 * filtered either by verify status and creation-time range chosen in a bottom popup, or by a
 * return number typed into the search box. Pull-to-refresh and every filter or search change
 * reload from offset 0; load-more asks for the next offset. requestSeq is bumped only by offset-0
 * loads, so responses from superseded queries are dropped. Tapping a row opens the detail screen
 * with request code 11, and its result codes patch, remove or flag that row locally instead of
 * refetching.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.OffReturnOrderAdapter;
import com.solvano.tenatapp.model.SellOfflineReturnsBillIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.DateDialogUtils;
import com.solvano.tenatapp.view.ImageTitleView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * 线下退换货单列表
 */
public class OffReturnOrderListActivity extends BaseActivity {

    private ImageTitleView titleOffReturnOrder;//顶部title图标控件
    private SearchView searchOffReturn;//搜索框
    private LinearLayout chooseOfflineReturn;//select
    private SmartRefreshLayout refreshReturnOrder;//退换货单列表刷新控件
    private RecyclerView offReturnOrderList;//订单列表

    private RadioGroup rgReturnOrderStatus;//退货单状态
    private RadioButton offReturnOrderAll;//全部
    private RadioButton offReturnOrderYes;//已审核
    private RadioButton offReturnOrderNo;//未审核
    private RadioGroup rgReturnSale;//销售状态
    private RadioButton offReturnSaleAll;//全部
    private RadioButton offReturnOnSale;//售中
    private RadioButton offReturnAfterSale;//售后
    private TextView returnCreateOrderStart;//创建日期开始
    private TextView returnCreateOrderEnd;//创建日期结束
    private Button offReturnReset;//重置
    private Button offReturnFinish;//完成
    private TextView refundType;//退款方式

    private PopupWindow mPopWindow;//弹窗popwindow控件

    /**
     * May be null when the launching intent has no "verifyStatus" extra; StrUtil.isNotEmpty treats
     * null like empty, so no status filter is sent.
     */
    String verifyStatus="";//线下退货状态
    String startTime="";//开始时间
    String endTime="";//结束时间
    /**
     * This is the begin offset of the last loaded page, not a page index; it moves in steps of 10.
     */
    private int currentPage=0;//当前页
    /**
     * begin plus the number of rows the last response returned. Load-more is allowed only while
     * currentPage+10 <= finishPage, i.e. the last page came back full.
     */
    private int finishPage;//已加载数据的结束位置

    private OffReturnOrderAdapter offReturnOrderAdapter;//退换货列表适配器
    private List<SellOfflineReturnsBillIO> sellOfflineReturnsBillIOS=new ArrayList<>();
    /**
     * Set on each tap so onActivityResult knows which row the detail screen acted on.
     */
    private int positionNotify=0;//审核后记录位置，用于本地更新数据
    /**
     * Each offset-0 load takes a new number. Callbacks compare against it so a slower earlier
     * response cannot overwrite newer results.
     */
    private int requestSeq=0;//列表请求序号，丢弃过期的返回
    /**
     * Remembered so load-more keeps paging the active search instead of falling back to the
     * filters.
     */
    private String currentReturnNo="";//当前列表的搜索单号
    /**
     * Holds the radio choice until Finish is pressed; closing the popup any other way leaves
     * verifyStatus unchanged.
     */
    private String chosenVerifyStatus;//弹窗中选中的退货状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_offorder_return_list);
        //控件
        initView();
        //获取传入的verifyStatus
        Intent intent=getIntent();
        verifyStatus=intent.getStringExtra("verifyStatus");

        //退货单列表展示
        offReturnOrderList.setLayoutManager(new LinearLayoutManager(this));
        offReturnOrderAdapter=new OffReturnOrderAdapter(sellOfflineReturnsBillIOS);
        // Declares that item ids stay stable across data changes, which lets RecyclerView keep row
        // views matched to items when the list changes.
        offReturnOrderAdapter.setHasStableIds(true);
        offReturnOrderList.setAdapter(offReturnOrderAdapter);
        offReturnOrderAdapter.setOnItemClickListener((adapter,view,position)->{
            positionNotify=position;
            Intent intent1=new Intent(this,OffReturnOrderInfoActivity.class);
            intent1.putExtra("offReturn",sellOfflineReturnsBillIOS.get(position));
            // Request code 11 is the only one handled in onActivityResult.
            startActivityForResult(intent1,11);
        });

        //初始化
        getOffReturnOrderList(0,"",verifyStatus,startTime,endTime);

        //下拉刷新
        refreshReturnOrder.setOnRefreshListener((refreshLayout)->{
            getOffReturnOrderList(0,"",verifyStatus,startTime,endTime);
            // Ends the refresh animation after 2000 ms regardless of when the request returns.
            refreshLayout.finishRefresh(2000);
        });

        //上拉加载
        refreshReturnOrder.setOnLoadMoreListener((refreshLayout)->{
            // For example, begin 20 returning 10 rows gives finishPage 30, and 30<=30 loads offset
            // 30. If it returned 7 rows, finishPage is 27, 30>27, and the toast is shown. A final
            // full page costs one extra empty request before paging stops.
            if (currentPage+10<=finishPage){
                if (StrUtil.isNotEmpty(currentReturnNo)){
                    // A search ignores status and time filters, so load-more sends the same empty
                    // filters.
                    getOffReturnOrderList(currentPage+10,currentReturnNo,"","","");
                }else {
                    getOffReturnOrderList(currentPage+10,"",verifyStatus,startTime,endTime);
                }
            }else {
                Toast.makeText(OffReturnOrderListActivity.this,"没有更多加载",Toast.LENGTH_SHORT).show();
            }
            refreshLayout.finishLoadMore(2000);
        });

        //搜索框
        searchOffReturn.setIconifiedByDefault(false);//显示图标位置
        searchOffReturn.setImeOptions(EditorInfo.IME_ACTION_GO);//软键盘提交搜索
        searchOffReturn.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Searches clear the status and time filters in the request but not in the fields,
                // so refresh and Finish still use the popup filters.
                getOffReturnOrderList(0,s,"","","");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every keystroke starts a new offset-0 load and bumps requestSeq, so only the
                // latest text's response is shown. Clearing the box loads with no filters at all.
                getOffReturnOrderList(0,s,"","","");
                return false;
            }
        });
    }


    /**
     * 获取线下退换货单列表
     */
    private void getOffReturnOrderList(int begin,String returnNo,String verifyStatus,String startTime,String endTime) {
        // Only first-page loads start a new sequence and record the search text; load-more reuses
        // the current number and is dropped if a new first-page load begins meanwhile.
        if (begin==0){
            requestSeq++;
            currentReturnNo=returnNo;
        }
        final int seq=requestSeq;
        SellOfflineReturnsBillIO sellOfflineReturnsBillIO=new SellOfflineReturnsBillIO();
        sellOfflineReturnsBillIO.setBegin(begin);
        sellOfflineReturnsBillIO.setRows(10);

        // Empty values are left unset so the request body carries no filter for them.
        if (StrUtil.isNotEmpty(verifyStatus)){
            sellOfflineReturnsBillIO.setVerifyStatus(verifyStatus);
        }

        if (StrUtil.isNotEmpty(returnNo)){
            sellOfflineReturnsBillIO.setReturnsNo(returnNo);
        }

        // Non-empty start and end times must match this pattern exactly, or LocalDateTime.parse
        // throws before any request is sent.
        DateTimeFormatter dateTimeFormatter=DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if (StrUtil.isNotEmpty(startTime)){
            sellOfflineReturnsBillIO.setCreateStartTime(LocalDateTime.parse(startTime,dateTimeFormatter));
        }

        if (StrUtil.isNotEmpty(endTime)){
            sellOfflineReturnsBillIO.setCreateEndTime(LocalDateTime.parse(endTime,dateTimeFormatter));
        }

        HttpTask offReturnListTask=new HttpTask<>();
        offReturnListTask.setActivity(this);
        offReturnListTask.postJsonTaskRequesthead("/api/order/getSellOfflineReturnsBillList",sellOfflineReturnsBillIO);
        offReturnListTask.setInner(true);
        offReturnListTask.setRunnable(()->{
            // Drops the response if an offset-0 load started after this one, so an outdated page
            // is never appended.
            if (seq!=requestSeq){
                return;
            }
            InnerResponse innerResponse=offReturnListTask.getInnerResponse();
            if (innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_LONG).show();
            }else {
                //集合清空
                if (begin==0){
                    // Only a first-page response replaces the list; later pages append.
                    sellOfflineReturnsBillIOS.clear();
                }
                //记录当前页
                currentPage=begin;

                // Counts the rows actually returned, which drives the load-more check above.
                finishPage=begin+innerResponse.getList().size();

                // The response list holds untyped elements, so Jackson converts them into bill
                // objects.
                List<SellOfflineReturnsBillIO> list=JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(),new TypeReference<List<SellOfflineReturnsBillIO>>(){});
                offReturnOrderAdapter.addData(list);
                offReturnOrderAdapter.notifyItemRangeChanged(currentPage,innerResponse.getList().size());

            }
        });
        HttpTool.asynRequest(offReturnListTask);
    }

    private void initView() {
        titleOffReturnOrder=findViewById(R.id.title_offreturn_order);
        searchOffReturn=findViewById(R.id.search_offreturn);
        chooseOfflineReturn=findViewById(R.id.choose_offline_return);
        refreshReturnOrder=findViewById(R.id.refresh_return_order);
        offReturnOrderList=findViewById(R.id.off_return_orderlist);

        //select点击监听
        chooseOfflineReturn.setOnClickListener((v)->{
            showChooseDialog();
        });

        //顶部title图标点击监听
        titleOffReturnOrder.setLeftOnClickListener((v)->{
            finish();
        });
    }

    /**
     * The popup and all its views are rebuilt on every open, so the dialog fields always refer to
     * the latest popup.
     */
    private void showChooseDialog() {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_orderreturn_chwindow, null);
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // platform versions.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //初始化弹窗控件
        initDialogView(contentView);

        //点击外部关闭弹窗
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        mPopWindow.update();
        // Dims the activity window while the popup is up; the dismiss listener restores full
        // opacity.
        if (mPopWindow.isShowing()) {
            //背景半透明
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复不透明
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        //赋值
        if (StrUtil.isNotEmpty(startTime)){
            returnCreateOrderStart.setText(startTime);
        }

        if (StrUtil.isNotEmpty(endTime)){
            returnCreateOrderEnd.setText(endTime);
        }

        // Preselects the radio button matching the committed status; with an empty status this
        // code checks none.
        if (StrUtil.isNotEmpty(verifyStatus)){
            switch (verifyStatus){
                case "": offReturnOrderAll.setChecked(true);break;
                case "is_audit": offReturnOrderYes.setChecked(true);break;
                case "not_audit": offReturnOrderNo.setChecked(true);break;
            }
        }


        //事件监听
        chosenVerifyStatus=verifyStatus;
        rgReturnOrderStatus.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.offreturn_order_all :  chosenVerifyStatus="";break;//全部
                case R.id.offreturn_order_no : chosenVerifyStatus="not_audit";break;//未审核
                case R.id.offreturn_order_yes : chosenVerifyStatus="is_audit";break;//已审核
            }
        });

        returnCreateOrderStart.setOnClickListener((v)->{//创建时间开始
            new DateDialogUtils(this,returnCreateOrderStart);
        });
        returnCreateOrderEnd.setOnClickListener((v)->{//创建时间结束
            // The end picker also receives the start view.
            new DateDialogUtils(this,returnCreateOrderStart,returnCreateOrderEnd);

        });

        offReturnFinish.setOnClickListener((v)->{//完成
            // Commits the popup choices into the fields that refresh and load-more reuse, then
            // reloads from offset 0.
            verifyStatus=chosenVerifyStatus;
            startTime=returnCreateOrderStart.getText().toString();
            endTime=returnCreateOrderEnd.getText().toString();
            mPopWindow.dismiss();
            getOffReturnOrderList(0,"",verifyStatus,startTime,endTime);
        });

        offReturnReset.setOnClickListener((v)->{//重置
            verifyStatus="";
            startTime="";
            endTime="";
            returnCreateOrderStart.setText("");
            returnCreateOrderEnd.setText("");
            // The sale-state radios are hidden for offline returns but are still reset.
            offReturnSaleAll.setChecked(true);
            offReturnOrderAll.setChecked(true);
            getOffReturnOrderList(0,"",verifyStatus,startTime,endTime);
            mPopWindow.dismiss();
        });

    }

    private void initDialogView(View contentView) {
        rgReturnOrderStatus=contentView.findViewById(R.id.rgreturn_orderstatus);
        offReturnOrderAll=contentView.findViewById(R.id.offreturn_order_all);
        offReturnOrderYes=contentView.findViewById(R.id.offreturn_order_yes);
        offReturnOrderNo=contentView.findViewById(R.id.offreturn_order_no);
        rgReturnSale=contentView.findViewById(R.id.rgreturn_sale);
        offReturnSaleAll=contentView.findViewById(R.id.offreturn_sale_all);
        offReturnOnSale=contentView.findViewById(R.id.offreturn_on_sale);
        offReturnAfterSale=contentView.findViewById(R.id.offreturn_after_sale);
        returnCreateOrderStart=contentView.findViewById(R.id.return_creatorder_start);
        returnCreateOrderEnd=contentView.findViewById(R.id.return_creatorder_end);
        offReturnReset=contentView.findViewById(R.id.offreturn_reset);
        offReturnFinish=contentView.findViewById(R.id.offreturn_finish);
        refundType=contentView.findViewById(R.id.refund_type);

        //线下退货单不展示售中售后
        rgReturnSale.setVisibility(View.GONE);
        offReturnSaleAll.setVisibility(View.GONE);
        offReturnOnSale.setVisibility(View.GONE);
        offReturnAfterSale.setVisibility(View.GONE);
        refundType.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns 11 for audited, 22 for deleted and 33 for inbound bill
        // created, always for the row at positionNotify.
        if (requestCode==11){
            switch (resultCode){
                case 11: offReturnOrderAdapter.getData().get(positionNotify).setVerifyStatus("is_audit");offReturnOrderAdapter.notifyItemChanged(positionNotify);break;
                // Removing a row shifts later offsets down by one. For example, after one delete
                // with currentPage 20 and finishPage 30, the counters become 19 and 29, so the
                // next load-more asks for offset 29 instead of skipping a row.
                case 22: offReturnOrderAdapter.getData().remove(positionNotify);offReturnOrderAdapter.notifyItemRemoved(positionNotify);currentPage--;finishPage--;break;
                case 33: offReturnOrderAdapter.getData().get(positionNotify).setInputBillCreated(1);offReturnOrderAdapter.notifyItemChanged(positionNotify);break;
            }
        }
    }

}
