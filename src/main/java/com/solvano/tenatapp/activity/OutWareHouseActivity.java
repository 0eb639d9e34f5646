/*
 * Lists outbound warehouse bills ten at a time and lets the user filter, search, add and open
 * them. Every load goes through getOutWareHouseList, which builds one request from its arguments.
 * On success it records those arguments as the last query, so pull-up paging repeats that query at
 * the next offset. Filter choices live in activity fields that outlast the bottom popup, which is
 * rebuilt on each open; the popup edits them, and its confirm or reset button reloads page zero.
 * Child screens report back through onActivityResult: the warehouse and type pickers fill the
 * popup, and the goods list marks the opened bill as out.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.OutPutWarehouseAdapter;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.OutWarehouseBillIO;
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

public class OutWareHouseActivity extends BaseActivity implements OutPutWarehouseAdapter.OnClickItem {
    private ImageTitleView outWarehouseTitle;
    private LinearLayout chooseOutType;
    private RecyclerView outWarehouseList;
    /**
     * Backing list shared with the adapter; a page-zero load clears it and later pages append to
     * it.
     */
    private List<OutWarehouseBillIO>    outWarehouseBillIOList=new ArrayList<>();
    OutPutWarehouseAdapter    outPutWarehouseAdapter;
    /**
     * Offset of the last page loaded; together with finishPage it decides whether load-more asks
     * for another page.
     */
    private  int                     currentPage=0;
    /**
     * Query criteria of the last page loaded, so the next page continues the same query.
     */
    private String                      lastBillNo="",lastStart="",lastEnd="",lastType="",lastStatus;
    private CloudWarehouse              lastWarehouse;
    private SmartRefreshLayout refreshOutputOrder;
    /**
     * Filter values kept between popup openings. type holds the displayed label, and starttime and
     * endtime hold text in the yyyy-MM-dd HH:mm:ss form that getOutWareHouseList parses.
     */
    private String                      type="";
    private String                      starttime="";
    private String                      endtime="";
    private CloudWarehouse              cloudWarehouse;
    private PopupWindow                 popupWindow;
    private TextView                    outputType;
    private TextView                    outputStartTime;
    private TextView                    outputEndTime;
    private TextView                    outCloudWare;
    private TextView                    resetOutput;
    private TextView                    finishOutput;
    /**
     * Offset just past the last row received, that is currentPage plus the number of rows that
     * page returned.
     */
    private int                         finishPage;
    private SearchView                  searchOutput;
    private RadioGroup                  rgOutputStatus;
    private RadioButton                 outputStatusAll,outputStatusYes,outputStatusNo;
    /**
     * Status filter sent with each request: "had_out", "un_out", or empty for all. It starts from
     * the "verifyStatus" extra and is null if that extra is absent.
     */
    private String                      outputStatus="";
    /**
     * Set when the add button opens AddOutOrderActivity, so onResume reloads the list once on
     * return.
     */
    private  boolean                    isAdd=false;
    /**
     * Row index of the bill last opened, used when request 111 comes back to update that row.
     */
    private  int                        positionNotify=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_outwarehousegl);
        initView();
        Intent intent = getIntent();
        outputStatus=intent.getStringExtra("verifyStatus");
        outWarehouseTitle.setRightimgVisibility(View.VISIBLE);
        outWarehouseTitle.setRightImageResource(R.mipmap.addwhite);
        outWarehouseTitle.setRightimgOnClickListener(v -> {
            isAdd=true;
            Intent toAdd = new Intent(OutWareHouseActivity.this,AddOutOrderActivity.class);
            startActivity(toAdd);
        });
        outWarehouseTitle.setLeftOnClickListener(v -> finish());
        // Initial load of page zero, with empty filter fields and the status taken from the
        // intent.
        getOutWareHouseList(0,"",starttime,endtime,type,cloudWarehouse,outputStatus);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        outWarehouseList.setLayoutManager(layoutManager);
        outPutWarehouseAdapter = new OutPutWarehouseAdapter(OutWareHouseActivity.this,outWarehouseBillIOList);
        outPutWarehouseAdapter.setHasStableIds(true);
        outWarehouseList.setAdapter(outPutWarehouseAdapter);
        outPutWarehouseAdapter.setOnClickItem(this);
        // Pull-down refresh reloads page zero with the popup filters and drops any search text.
        refreshOutputOrder.setOnRefreshListener(refreshLayout -> {
            getOutWareHouseList(0,"",starttime,endtime,type,cloudWarehouse,outputStatus);
            refreshLayout.finishRefresh(2000);
        });
        refreshOutputOrder.setOnLoadMoreListener(refreshLayout -> {
            // A full page of ten makes finishPage equal currentPage plus ten, so another page is
            // requested. For example, offset 0 returning 10 rows gives finishPage 10 and loads
            // offset 10, while 7 rows give finishPage 7 and show the no-more toast.
            if(currentPage+10<=finishPage) {
                // Repeats the stored last query, including any search term, rather than the
                // current filter fields.
                getOutWareHouseList(currentPage+10,lastBillNo,lastStart,lastEnd,lastType,lastWarehouse,lastStatus);
            }
            else {
                Toast.makeText(OutWareHouseActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            refreshLayout.finishLoadMore(2000);
        });
        searchOutput.setIconifiedByDefault(false);
        searchOutput.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchOutput.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Searching by bill number drops the date, type and warehouse filters but keeps
                // the status filter. Returning false leaves the SearchView's default handling in
                // place.
                getOutWareHouseList(0,s,"","","",null,outputStatus);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each text change reloads page zero, so clearing the box brings back the list
                // without a bill-number filter.
                getOutWareHouseList(0,s,"","","",null,outputStatus);
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after the add screen, so other returns, such as from the goods list, keep
        // the pages already loaded.
        if(isAdd) {
            getOutWareHouseList(0,"","","","",null,outputStatus);
            isAdd=false;
        }
    }

    /**
     * Requests rows begin through begin+9. outBillNo, s, e and t are added only when non-empty,
     * and warehouse only when non-null, while the status st is always set.
     */
    private void getOutWareHouseList(int begin, String outBillNo,String s,String e,String t,CloudWarehouse warehouse,String st) {
        OutWarehouseBillIO outWarehouseBillIO =new OutWarehouseBillIO();
        outWarehouseBillIO.setBegin(begin);
        outWarehouseBillIO.setRows(10);
        if(StrUtil.isNotEmpty(outBillNo))
        {
            outWarehouseBillIO.setOutBillNo(outBillNo);
        }
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Non-empty date text must match the pattern in full; otherwise LocalDateTime.parse throws
        // DateTimeParseException.
        if(StrUtil.isNotEmpty(s))
        {
             LocalDateTime sTime = LocalDateTime.parse(s, dateTimeFormatter);
            outWarehouseBillIO.setStartTime(sTime);
        }
        if(StrUtil.isNotEmpty(e))
        {
            LocalDateTime eTime = LocalDateTime.parse(e, dateTimeFormatter);
            outWarehouseBillIO.setEndTime(eTime);
        }
        if(StrUtil.isNotEmpty(t)) {
            // Map the displayed out type label to its request code
            String outType="";
            // A label outside the four cases leaves outType empty, and that empty code is still
            // set on the request.
            switch (t) {
                case "直接出库":
                    outType = "direct_out";
                    break;
                case "线上订单":
                    outType = "sell_order";
                    break;
                case "线下订单":
                    outType = "off_order";
                    break;
                case "库存变更":
                    outType = "count_edit";
                    break;
            }
            outWarehouseBillIO.setOutType(outType);
        }
        outWarehouseBillIO.setStatus(st);
        if(warehouse!=null) {
           outWarehouseBillIO.setWarehouseNo(warehouse.getWarehouseNo());
           outWarehouseBillIO.setWarehouseName(warehouse.getWarehouseName());
        }
        HttpTask<OutWarehouseBillIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/outWarehouseBill/getOutWarehouseBill",outWarehouseBillIO);
        httpTask.setInner(true);
        // Runs with the response. On failure the page state and the list stay as they were, and
        // only the message is shown.
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_LONG).show();
            }
            else {
                // Criteria are recorded only on success, so load-more never continues a query that
                // failed.
                currentPage=begin;
                finishPage=begin+innerResponse.getList().size();
                lastBillNo=outBillNo;
                lastStart=s;
                lastEnd=e;
                lastType=t;
                lastWarehouse=warehouse;
                lastStatus=st;
                // Page zero replaces the list and later offsets append to it, so a new search or
                // filter starts over.
                if(begin==0) {
                    outWarehouseBillIOList.clear();
                }
                for (Object object : innerResponse.getList()) {
                    // Each raw list element is converted to OutWarehouseBillIO with the shared
                    // Jackson mapper.
                    OutWarehouseBillIO io = JsonTool.OBJECT_MAPPER.convertValue(object, OutWarehouseBillIO.class);
                    outWarehouseBillIOList.add(io);
                }
                outPutWarehouseAdapter.setOutWarehouseBillIOList(outWarehouseBillIOList);
                outPutWarehouseAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);

    }

    private void initView() {
        outWarehouseTitle = (ImageTitleView)findViewById(R.id.outwarehouse_title);
        chooseOutType = (LinearLayout)findViewById(R.id.choose_outtype);
        outWarehouseList = (RecyclerView)findViewById(R.id.outwarehouse_list);
        // The activity itself handles clicks, dispatched by view id in onClick.
        chooseOutType.setOnClickListener(this);
        refreshOutputOrder = (SmartRefreshLayout)findViewById(R.id.refresh_outputorder);
        searchOutput = (SearchView)findViewById(R.id.search_output);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Ids other than choose_outtype belong to the popup views, which are wired only after
        // showChooseDialog has run.
        switch (view.getId()){
            case R.id.choose_outtype:
                showChooseDialog();
            break;
            case R.id.outware_starttime:
                    new DateDialogUtils(this, outputStartTime);
            break;
            case R.id.outware_endtime:
                new DateDialogUtils(this, outputStartTime,outputEndTime);
            break;
            case R.id.typein_chuku:
                Intent intent2 = new Intent(OutWareHouseActivity.this, OutPutTypeActivity.class);
                startActivityForResult(intent2,101);
                break;
           case R.id.out_cangku:
               Intent intent1 = new Intent(OutWareHouseActivity.this,ChooseWareHouseActivity.class);
               intent1.putExtra("state","add");
               startActivityForResult(intent1,100);
            break;
            // Reset clears the stored filters and reloads page zero. The warehouse becomes a new
            // CloudWarehouse rather than null, so its number and name are still copied onto the
            // request.
            case R.id.reset_chuku:
                type="";
                starttime="";
                endtime="";
                outputStatus="";
                cloudWarehouse=new CloudWarehouse();
                getOutWareHouseList(0,"",starttime,endtime,type,cloudWarehouse,outputStatus);
                popupWindow.dismiss();
            break;
            case R.id.finish_chuku:
                // Dates and type are read back from the popup text. The warehouse and status were
                // already updated by onActivityResult and the radio listener.
                starttime = outputStartTime.getText().toString();
                endtime = outputEndTime.getText().toString();
                type = outputType.getText().toString();
                getOutWareHouseList(0,"",starttime,endtime,type,cloudWarehouse,outputStatus);
                popupWindow.dismiss();
            break;
            default:
            break;
        }
    }

    private void showChooseDialog() {
        // Inflates a new popup on each call and rebinds the popup view fields that onClick and
        // onActivityResult use.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_outwarehouse_window,null);
        popupWindow = new PopupWindow(view,WindowManager.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        outputStartTime = (TextView)view.findViewById(R.id.outware_starttime);
        outputEndTime = (TextView)view.findViewById(R.id.outware_endtime);
        outputType = (TextView)view.findViewById(R.id.typein_chuku);
        outCloudWare = (TextView)view.findViewById(R.id.out_cangku);
        resetOutput = (TextView)view.findViewById(R.id.reset_chuku);
        finishOutput = (TextView)view.findViewById(R.id.finish_chuku);
        rgOutputStatus = (RadioGroup)view.findViewById(R.id.rg_output_status);
        outputStatusAll = (RadioButton)view.findViewById(R.id.output_status_all);
        outputStatusYes = (RadioButton)view.findViewById(R.id.output_status_yes);
        outputStatusNo = (RadioButton)view.findViewById(R.id.output_status_no);
        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0,0);
        popupWindow.update();
        // Fills the fresh views from the stored filters, so reopening shows the last choices.
        outputStartTime.setText(starttime);
        outputEndTime.setText(endtime);
        if(cloudWarehouse!=null) {
            outCloudWare.setText(cloudWarehouse.getWarehouseName());
        }
        outputType.setText(type);
        // Dims the activity window to half opacity while the popup shows; the dismiss listener
        // restores full opacity.
        if (popupWindow.isShowing()) {
            WindowManager.LayoutParams lp= getWindow().getAttributes();
            lp.alpha=0.5f;
            getWindow().setAttributes(lp);
        }
        // Only the two named statuses check a button; an empty or null status leaves the group as
        // laid out.
        if(StrUtil.equals(outputStatus,"had_out")) {
            outputStatusYes.setChecked(true);
        }
        if (StrUtil.equals(outputStatus,"un_out")) {
            outputStatusNo.setChecked(true);
        }
        outputStartTime.setOnClickListener(this);
        outputEndTime.setOnClickListener(this);
        outputType.setOnClickListener(this);
        outCloudWare.setOnClickListener(this);
        resetOutput.setOnClickListener(this);
        finishOutput.setOnClickListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The radio choice updates the status field at once, but the list reloads only on confirm.
        rgOutputStatus.setOnCheckedChangeListener((radioGroup, i) -> {
            switch(i) {
                case R.id.output_status_all:
                    outputStatus="";
                    break;
                case R.id.output_status_yes:
                    outputStatus="had_out";
                    break;
                case R.id.output_status_no:
                    outputStatus="un_out";
                    break;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the warehouse picker, returning result 22 with a CloudWarehouse in "ck".
        // Request 101 is the out type picker, returning result 100 with the label in "type".
        // Request 111 is the goods list, returning 222 after confirming.
        switch(requestCode){
            case 100:
                if(resultCode==22) {
                    cloudWarehouse=(CloudWarehouse)data.getSerializableExtra("ck");
                    outCloudWare.setText(cloudWarehouse.getWarehouseName());
                }
                break;
            case 101:
                if(resultCode==100){
                    type=data.getStringExtra("type");
                    outputType.setText(type);
                }
                break;
            case 111:
                if(resultCode==222) {
                    // Marks the opened bill as out locally, without reloading it from the server.
                    outWarehouseBillIOList.get(positionNotify).setStatus("had_out");
                    outPutWarehouseAdapter.notifyItemChanged(positionNotify);
                }
                break;
        }
    }

    @Override
    public void onClick(int position, OutWarehouseBillIO outWarehouseBillIO) {
        // Remembered so the result for request 111 updates the same row.
        positionNotify=position;
        Intent intent = new Intent(OutWareHouseActivity.this,OutputGoodsListActivity.class);
        // Passes the bill from the backing list as a serializable extra, which
        // OutputGoodsListActivity reads under "output".
        intent.putExtra("output",outWarehouseBillIOList.get(position));
        startActivityForResult(intent,111);

    }
}
