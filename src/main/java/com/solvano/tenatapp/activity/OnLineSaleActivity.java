/*
 * Shows a paged list of sell orders, either online or stall orders depending on the "fromStall"
 * intent extra, fetched from the server 10 rows at a time. getOnlineOrderList builds a SellOrderIO
 * query and posts it asynchronously. Its callback either replaces (offset 0) or appends to the
 * sellOrderIOS list that the adapter displays. The popup keeps the audit-status, dispatch and
 * creation-date filters in fields, and refresh and load-more reuse them; the search box sends only
 * an order number. Tapping a row opens a detail screen, and the result code returned from it
 * patches that row in place.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.OnLineSaleOrderAdapter;
import com.solvano.tenatapp.model.SellOrderIO;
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

public class OnLineSaleActivity  extends BaseActivity implements OnLineSaleOrderAdapter.ClickItemListen{

    private ImageTitleView titleOfflineOrder;
    private LinearLayout chooseOffline;
    private  RecyclerView offlineOrderList;
    private SearchView searchOnline;
    private SmartRefreshLayout refreshSellOrder;
    private int currentPage=0;//当前页
    /**
     * Offset just past the last row received, i.e. begin plus the row count of the latest
     * successful response; load-more compares currentPage+10 with it to tell whether the previous
     * page was full.
     */
    private int finishPage;
    /**
     * Same list instance is handed to the adapter, so clicks and onActivityResult index into it by
     * adapter position; a first-page response clears it, later pages append.
     */
    private List<SellOrderIO> sellOrderIOS=new ArrayList<>();
    private OnLineSaleOrderAdapter onLineSaleOrderAdapter;
    private PopupWindow mPopWindow;
    private RadioButton onlineOrderAll;
    private RadioButton onlineOrderYes;
    private RadioButton onlineOrderNo;
    private RadioButton onlineInvoiceAll;
    private RadioButton onlineInvoiceYes;
    private RadioButton onlineInvoiceNo;
    private TextView createOrderStart;
    private TextView createOrderEnd;
    private Button offlineReset;
    private Button offlineFinish;
    private TextView orderStatus;
    private RadioGroup rgOrderStatus;
    private RadioGroup rgFaHuo;
    /**
     * Empty means no audit filter; otherwise "not_audit" or "is_audit" as chosen in the popup.
     */
    private  String verityStatus="";
    /**
     * Holds the Chinese radio label, not a number; getOnlineOrderList maps "未生成" to dispatched 0
     * and "已生成" to 1.
     */
    private String isFaHuo="";
    /**
     * Applied date range, copied from the popup text views only when Query is pressed; non-empty
     * values are parsed with pattern yyyy-MM-dd HH:mm:ss.
     */
    private String startTime="";
    private String endTime="";

    private TextView emptyView;

    //档口
    private int fromStall=0;
    /**
     * Order number sent with the most recent first-page request; when non-empty, load-more keeps
     * paging that search with all other filters empty.
     */
    private String lastOutOrderNo="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_offline_orderlist);
        initView();

        // A missing extra reads as 0; a value other than 0 or 1 sets no title here.
        fromStall =getIntent().getIntExtra("fromStall",0);//0:线上销售,1:档口销售
        if(fromStall ==0){
            titleOfflineOrder.setTitle("线上订单");
        }
        if(fromStall ==1){
            titleOfflineOrder.setTitle("档口订单");
        }
        offlineOrderList.setLayoutManager(new LinearLayoutManager(this));
        onLineSaleOrderAdapter=new OnLineSaleOrderAdapter(this,sellOrderIOS);
        onLineSaleOrderAdapter.setHasStableIds(true);
        offlineOrderList.setAdapter(onLineSaleOrderAdapter);
        onLineSaleOrderAdapter.setClickItemListen(this);
        getOnlineOrderList(0,"",verityStatus,isFaHuo,startTime,endTime, fromStall);
        refreshSellOrder.setOnRefreshListener(refreshSellOrder->{
            getOnlineOrderList(0,"",verityStatus,isFaHuo,startTime,endTime, fromStall);
            // finishRefresh(2000) ends the pull animation after a fixed 2 second delay, regardless
            // of when the response arrives.
            refreshSellOrder.finishRefresh(2000);
        });
        refreshSellOrder.setOnLoadMoreListener(refreshSellOrder->{
            // Only asks for more when the last page came back full: after begin 20 returns 10 rows
            // finishPage is 30 and offset 30 is requested, but 7 rows give 27, 30 > 27, and the
            // toast shows instead.
            if (currentPage+10<=finishPage) {
                if (StrUtil.isNotEmpty(lastOutOrderNo)) {
                    getOnlineOrderList(currentPage+10,lastOutOrderNo,"","","","", fromStall);
                } else {
                    getOnlineOrderList(currentPage+10,"",verityStatus,isFaHuo,startTime,endTime, fromStall);
                }
            }else{
                Toast.makeText(this,"没有更多加载",Toast.LENGTH_SHORT).show();
            }
            refreshSellOrder.finishLoadMore(2000);
        });
        searchOnline.setIconifiedByDefault(false);
        searchOnline.setQueryHint("请输入订单编号");
        searchOnline.setImeOptions(EditorInfo.IME_ACTION_GO);
        // Both submit and every text change request the first page, so typing reloads per
        // keystroke and clearing the box reloads with no filters at all; returning false keeps the
        // SearchView's default handling.
        searchOnline.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // A search ignores the popup filters and sends empty ones. Refresh and
                // the popup buttons do not carry the search text.
                getOnlineOrderList(0,s,"","","","", fromStall);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                getOnlineOrderList(0,s,"","","","", fromStall);
                return false;
            }
        });
        initListen();
    }

    private void initListen() {
        //返回
        titleOfflineOrder.setLeftOnClickListener(click->{
            finish();
        });
        //选择条件
        chooseOffline.setOnClickListener(click->{
            showChooseDialog();
        });

    }

    /**
     *
     * @param begin 起始条数
     * @param outOrderNo 订单编号
     * @param verifyStatus 状态   is_audit 审核通过   not_audit 未审核
     * @param faHuo 发货状态
     * @param createStart 创建订单开始时间
     * @param createEnd 创建订单结束时间
     * @param fromStall 0:线上销售,1:档口销售
     */
    private void getOnlineOrderList(int begin, String outOrderNo, String verifyStatus, String faHuo, String createStart, String createEnd, int fromStall){

        SellOrderIO sellOrderIO=new SellOrderIO();
        // Only first-page requests record the order number, so a load-more call cannot overwrite
        // the search being paged; an empty value here switches later pages back to the filter
        // fields.
        if(begin==0) lastOutOrderNo=outOrderNo;


        sellOrderIO.setBegin(begin);
        // Page size 10 must match the +10 step used by load-more.
        sellOrderIO.setRows(10);
        sellOrderIO.setFromStall(fromStall);

        // Empty filters are simply left unset on the query object.
        if(StrUtil.isNotEmpty(verifyStatus))
            sellOrderIO.setVerifyStatus(verifyStatus);
        if (StrUtil.isNotEmpty(outOrderNo)){
            sellOrderIO.setOutOrderNo(outOrderNo);
        }
        // Any non-empty value other than the two labels leaves dispatched unset.
        if(StrUtil.isNotEmpty(faHuo)){
            //0 未生成 1已生成
            if(faHuo.equals("未生成")){
                sellOrderIO.setDispatched(0);
            }
            if(faHuo.equals("已生成")){
                sellOrderIO.setDispatched(1);
            }

        }
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if(StrUtil.isNotEmpty(createStart)){

            sellOrderIO.setOrderCreateStartTime(LocalDateTime.parse(createStart,dateTimeFormatter));
        }
        if(StrUtil.isNotEmpty(createEnd)){
            sellOrderIO.setOrderCreateEndTime(LocalDateTime.parse(createEnd,dateTimeFormatter));
        }

        // The runnable reads the parsed response from httpTask after the asynchronous request
        // started by HttpTool.asynRequest finishes.
        HttpTask httpTask=new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/getSellOrderByTenantNoList",sellOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse response=httpTask.getInnerResponse();
            // On failure the message is shown and the list, currentPage and finishPage keep their
            // previous values.
            if(response.failed()){
                Toast.makeText(this,response.getMessage(),Toast.LENGTH_LONG).show();
                return;
            }
            // A first page replaces the list and shows the empty view when no rows came back;
            // later pages only append and never touch the empty view.
            if(begin==0){
                sellOrderIOS.clear();
                if (response.getList()!=null&&response.getList().size()!=0){
                    emptyView.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            this.currentPage=begin;
            // For example begin 10 with 4 rows gives finishPage 14; a null list counts as 0 rows.
            finishPage=begin+(response.getList()==null?0:response.getList().size());
            List<SellOrderIO> list=new ArrayList<>();
            if(response.getList()!=null) for(Object obj:response.getList()){
                // Each raw element of the response list is converted by Jackson into a
                // SellOrderIO.
                SellOrderIO sellOrderIO1 = JsonTool.OBJECT_MAPPER.convertValue(obj, SellOrderIO.class);
                list.add(sellOrderIO1);
                Log.i("------onlineOrder",JsonTool.writeValueAsString(sellOrderIO1));
            }
            sellOrderIOS.addAll(list);
            // The same list is passed back and fully rebound, since rows may have been cleared as
            // well as added.
            onLineSaleOrderAdapter.setSellOrderIOS(sellOrderIOS);
            onLineSaleOrderAdapter.notifyDataSetChanged();

        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * 展示选择条件的弹窗
     */
    private void showChooseDialog() {
        // A new popup and new views are built on every open, and initDialogView rebinds the fields
        // to them, so the listeners below attach to this instance only.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_order_choosewindow, null);
        initDialogView(view);
        mPopWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);  //把style添加给弹出框
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setFocusable(true);
        // Focusable with outside touch enabled lets a tap outside close the popup, which runs the
        // dismiss listener that restores the dimmed window.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopWindow.update();
        // 弹窗显示时调暗背景
        if (mPopWindow.isShowing()) {
            // Dims the whole activity window to half opacity while the popup is visible.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
        mPopWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        });
        // Restores the last applied filters into the fresh views; date picks made before closing
        // without Query are lost because only startTime and endTime survive.
        createOrderStart.setText(startTime);
        createOrderEnd.setText(endTime);
        // The three cases cover every value the radio listeners assign; any other string leaves
        // the radios as inflated.
        switch (isFaHuo){
            case "":
                onlineInvoiceAll.setChecked(true);
                break;
            case "未生成":
                onlineInvoiceNo.setChecked(true);
                break;
            case "已生成":
                onlineInvoiceYes.setChecked(true);
                break;
        }
        switch(verityStatus){
            case "":
                onlineOrderAll.setChecked(true);
                break;
            case "not_audit":
                onlineOrderNo.setChecked(true);
                break;
            case "is_audit":
                onlineOrderYes.setChecked(true);
                break;
        }
        //开始时间选择
        createOrderStart.setOnClickListener(click->{
            new DateDialogUtils(this,createOrderStart);
        });
        //结束时间选择
        createOrderEnd.setOnClickListener(click->{
            new DateDialogUtils(this,createOrderStart,createOrderEnd);
        });
        //发货状态监听器
        rgFaHuo.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.offonlie_invoice_all:
                    onlineInvoiceAll.setChecked(true);
                    isFaHuo="";
                    break;
                case R.id.offonlie_invoice_no:
                    onlineInvoiceNo.setChecked(true);
                    isFaHuo="未生成";
                    break;
                case R.id.offonlie_invoice_yes:
                    onlineInvoiceYes.setChecked(true);
                    isFaHuo="已生成";
                    break;
            }
        });
        //订单状态监听器
        rgOrderStatus.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.offonlie_order_all:
                    onlineOrderAll.setChecked(true);
                    verityStatus="";
                    break;
                case R.id.offonlie_order_no:
                    onlineOrderNo.setChecked(true);
                    verityStatus="not_audit";
                    break;
                case R.id.offonlie_order_yes:
                    onlineOrderYes.setChecked(true);
                    verityStatus="is_audit";
                    break;
            }

        });
        //查询
        offlineFinish.setOnClickListener(click->{
            // Date text is read from the views only here, then the first page is requested with
            // every current filter.
            startTime=createOrderStart.getText().toString();
            endTime=createOrderEnd.getText().toString();
            getOnlineOrderList(0,"",verityStatus,isFaHuo,startTime,endTime, fromStall);
            mPopWindow.dismiss();
        });
        //重置
        offlineReset.setOnClickListener(click->{
            // Clears every filter, resets the popup views to "all", and reloads the first page
            // unfiltered.
            verityStatus="";
            isFaHuo="";
            startTime="";
            endTime="";
            createOrderEnd.setText("");
            createOrderStart.setText("");
            onlineInvoiceAll.setChecked(true);
            onlineOrderAll.setChecked(true);
            getOnlineOrderList(0,"",verityStatus,isFaHuo,startTime,endTime, fromStall);
            mPopWindow.dismiss();
        });
    }

    private void initDialogView(View view) {
        onlineOrderAll=view.findViewById(R.id.offonlie_order_all);
        onlineOrderYes=view.findViewById(R.id.offonlie_order_yes);
        onlineOrderNo=view.findViewById(R.id.offonlie_order_no);
        onlineInvoiceAll=view.findViewById(R.id.offonlie_invoice_all);
        onlineInvoiceYes=view.findViewById(R.id.offonlie_invoice_yes);
        onlineInvoiceNo=view.findViewById(R.id.offonlie_invoice_no);
        createOrderStart=view.findViewById(R.id.creatorder_start);
        createOrderEnd=view.findViewById(R.id.creatorder_end);
        offlineReset=view.findViewById(R.id.offline_reset);
        offlineFinish=view.findViewById(R.id.offline_finish);
        orderStatus=view.findViewById(R.id.order_status);
        rgOrderStatus=view.findViewById(R.id.rg_orderstatus);
        rgFaHuo=view.findViewById(R.id.rg_fahuo);
    }

    private void initView() {
        titleOfflineOrder=(ImageTitleView)findViewById(R.id.title_offlineorder);
        chooseOffline=(LinearLayout)findViewById(R.id.choose_offline);
        offlineOrderList=(RecyclerView)findViewById(R.id.offline_orderlist);
        searchOnline=(SearchView)findViewById(R.id.search_online);
        refreshSellOrder=(SmartRefreshLayout)findViewById(R.id.refresh_sellorder);
        emptyView = findViewById(R.id.empty_view);
    }

    /**
     * Adapter position of the last tapped row, kept so onActivityResult knows which row to update.
     */
    private int position=0;
    @Override
    public void clickItem(int position) {
        this.position=position;
        Intent intent=new Intent(this,SaleOrderItemInfoActivity.class);
        // The tapped order travels as an intent extra, so SellOrderIO must be Serializable or
        // Parcelable.
        intent.putExtra("sellOrder",sellOrderIOS.get(position));
        startActivityForResult(intent,111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 222 marks the row audited with dispatched 0, result 333 audited with dispatched
        // 1; only the local copy changes and no new request is sent.
        if(requestCode==111&&resultCode==222){
            sellOrderIOS.get(position).setVerifyStatus("is_audit");
            sellOrderIOS.get(position).setDispatched(0);
            onLineSaleOrderAdapter.notifyItemChanged(position);
        }
        if(requestCode==111&&resultCode==333){
            sellOrderIOS.get(position).setVerifyStatus("is_audit");
            sellOrderIOS.get(position).setDispatched(1);
            onLineSaleOrderAdapter.notifyItemChanged(position);
        }
    }
}
