/*
 * Runs a two-page ViewPager kept in step with the rgFlow tabs, plus a SearchView that posts its
 * text as a CustomerEvent on the default EventBus on every change and submit. Tapping
 * chooseFlowType opens a bottom popup. It loads the warehouse grid from the server asynchronously
 * and offers start and end time fields. The grid adapter reports picks through check(), which
 * stores them in cloudWarehouse. Cancel posts only the times and finish posts the picked warehouse
 * number with them; both dismiss the popup and restore the window alpha.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.FlowFragmentPagerAdapter;
import com.solvano.tenatapp.adapter.WareHouseChooseAdapter;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.CustomerEvent;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.DateDialogUtils;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements CheckWarehouse so the grid adapter can hand back the tapped warehouse.
 */
public class WarehouseFlowActivity extends BaseActivity implements WareHouseChooseAdapter.CheckWarehouse {

    private ImageTitleView titleWarehouseFlow;
    private RadioGroup rgFlow;
    private RadioButton flowInputRab;
    private RadioButton flowOutputRab;
    private ViewPager vpFlowOrder;
    private FlowFragmentPagerAdapter flowFragmentPagerAdapter;
    /**
     * Current page index, written both when a page is selected and when a tab is tapped.
     */
    private int mpage;
    private TextView tjStartTime,tjEndTime;
    private SearchView searchWareFlow;
    private PopupWindow mPopWindow;
    private TextView cancelFlowChoose,finishFlowChoose;
    private RecyclerView wareChooseList;
    /**
     * Replaced with a fresh list on every successful fetch.
     */
    private List<CloudWarehouse> cloudWarehouseList;
    private LinearLayout chooseFlowType;
    private String searchText;
    /**
     * The last warehouse picked. It is null until the first pick and is not cleared between
     * popups, so finish can send a pick made in an earlier popup.
     */
    private CloudWarehouse cloudWarehouse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_warehouse_flow);
        initView();
        flowFragmentPagerAdapter = new FlowFragmentPagerAdapter(getSupportFragmentManager(),this);
        vpFlowOrder.setAdapter(flowFragmentPagerAdapter);
        vpFlowOrder.setCurrentItem(0);
        vpFlowOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab in step when the user swipes; the child index must match the page
                // order.
                rgFlow.check(rgFlow.getChildAt(position).getId());
                mpage = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        rgFlow.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab taps jump without animation and record the page in mpage before switching.
                switch (checkedId){
                    case R.id.flow_input_rab:
                        mpage = 0;
                        vpFlowOrder.setCurrentItem(0,false);
                        break;
                    case R.id.flow_output_rab:
                        mpage = 1;
                        vpFlowOrder.setCurrentItem(1,false);
                        break;
                }
            }
        });
        //搜索框
        searchWareFlow.setIconifiedByDefault(false);
        // Not iconified keeps the field expanded, and IME_ACTION_GO sets the keyboard action
        // button.
        searchWareFlow.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchWareFlow.setQueryHint("请输入单号");
        searchWareFlow.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The first CustomerEvent argument carries the query and the rest are blank.
                // Returning false leaves SearchView's default submit handling in place.
                EventBus.getDefault().post(new CustomerEvent(query, "", "","")); // query：搜索框的内容
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Fires on every keystroke, including an empty String when the field is cleared.
                EventBus.getDefault().post(new CustomerEvent(newText, "", "","")); // newText：搜索框的内容
                return false;
            }
        });
    }

    private void showStockDialog() {
        // A new view is inflated on each open, so the dialog fields and the grid the fetch fills
        // always refer to the newest popup.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_ckchoose_dialog, null);

        wareChooseList = view.findViewById(R.id.warechooselist);
        tjStartTime = view.findViewById(R.id.tj_starttime);
        tjEndTime = view.findViewById(R.id.tj_endtime);
        cancelFlowChoose = view.findViewById(R.id.cnacle_flowchoose);
        finishFlowChoose = view.findViewById(R.id.finish_flowchoose);

        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //动画效果
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        //设置弹出窗体的背景
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        // Shown before the fetch, so the grid stays empty until the response arrives.
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopWindow.update();
        //仓库列表
        getWarehouseList();
        //设置popupwindow背景变暗
        if (mPopWindow.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }

        //时间选择控件事件处理
        tjStartTime.setOnClickListener(v -> {
            // The picker object is not kept; it is handed the text view it works with.
            DateDialogUtils dateDialogUtils = new DateDialogUtils(this, tjStartTime);
        });
        tjEndTime.setOnClickListener(v -> {
            DateDialogUtils dateDialogUtils = new DateDialogUtils(this, tjStartTime, tjEndTime);
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        cancelFlowChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a blank query and warehouse along with whatever times the two fields show.
                EventBus.getDefault().post(new CustomerEvent("", "", tjStartTime.getText().toString(), tjEndTime.getText().toString()));
                mPopWindow.dismiss();
            }
        });

        finishFlowChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to an empty warehouse number when nothing has been picked yet.
                String warehouseNo = cloudWarehouse == null ? "" : cloudWarehouse.getWarehouseNo();
                EventBus.getDefault().post(new CustomerEvent("", warehouseNo, tjStartTime.getText().toString(), tjEndTime.getText().toString()));
                mPopWindow.dismiss();
            }
        });
    }
    /**
     * Posts a JSON request and returns at once. The runnable reads the response: on failure it
     * shows the message and leaves the grid unchanged, and on success it converts each element
     * into a CloudWarehouse and builds a three-column grid.
     */
    private void getWarehouseList(){
        // A CloudWarehouse with nothing set is sent as the body; this local shadows the
        // cloudWarehouse field, which it leaves untouched.
        CloudWarehouse cloudWarehouse = new CloudWarehouse();
        HttpTask task = new HttpTask<>();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/cloudWarehouse/getCloudWarehouseByConditionLimit", cloudWarehouse);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            // Returning early keeps any earlier list and adapter as they were.
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            cloudWarehouseList = new ArrayList<CloudWarehouse>();
            for (Object o : innerResponse.getList()) {
                // Jackson's convertValue maps each generic list element onto CloudWarehouse's
                // properties.
                CloudWarehouse cloudWarehouse1 = JsonTool.OBJECT_MAPPER.convertValue(o, CloudWarehouse.class);
                cloudWarehouseList.add(cloudWarehouse1);
            }
            // Three per row, so for example seven warehouses fill three rows of 3, 3 and 1.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            wareChooseList.setLayoutManager(layoutManager);
            WareHouseChooseAdapter wareHouseChooseAdapter=new WareHouseChooseAdapter(cloudWarehouseList, this);
            wareChooseList.setAdapter(wareHouseChooseAdapter);
            // Registers this activity so adapter picks arrive in check().
            wareHouseChooseAdapter.setCheckWarehouse(this);
        });
        HttpTool.asynRequest(task);
    }


    private void initView() {
        titleWarehouseFlow = (ImageTitleView) findViewById(R.id.title_warehouse_flow);
        rgFlow = (RadioGroup) findViewById(R.id.rg_flow);
        flowInputRab = (RadioButton) findViewById(R.id.flow_input_rab);
        flowOutputRab = (RadioButton) findViewById(R.id.flow_output_rab);
        vpFlowOrder = (ViewPager) findViewById(R.id.vp_floworder);
        searchWareFlow = (SearchView) findViewById(R.id.search_wareflow);
        chooseFlowType = (LinearLayout) findViewById(R.id.choose_flow_type);
        // Called here because both listeners need chooseFlowType and the title view bound first.
        initListen();
    }

    //监听
    private void initListen() {
        chooseFlowType.setOnClickListener(v -> showStockDialog());
        //返回键
        titleWarehouseFlow.setLeftOnClickListener(v -> finish());
    }

    @Override
    public void check(CloudWarehouse cloudWarehouse) {
        this.cloudWarehouse = cloudWarehouse;
    }
}
