/*
 * Shows a searchable list of goods SPUs, collects the SKUs the user picks with their quantities,
 * and hands them on over EventBus. The SPU list is fetched on each resume and on every search
 * change, filtered by the warehouse from the intent when one is given. Tapping an SPU opens
 * GoodsChooseWindow, and a List<GoodsSku> posted on EventBus is merged by Event into allgsku by
 * SKU number. A bottom bar shows how many SKUs are picked and toggles a popup where picks can be
 * deleted. The confirm button turns picks into PurchaseOrderItemIO items, posts an InputWareEvent
 * when the "inputOrder" extra is "input" and a PurchaseEvent otherwise, then closes.
 */
package com.solvano.tenatapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ChooseGoodsSkuAdapter;
import com.solvano.tenatapp.adapter.ChooseGoodsSpuAdapter;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.model.InputEvent;
import com.solvano.tenatapp.model.InputWareEvent;
import com.solvano.tenatapp.model.PurchaseEvent;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.GoodsChooseWindow;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseGoodsActivity extends BaseActivity implements ChooseGoodsSpuAdapter.OnItemclickgoods, ChooseGoodsSkuAdapter.Deleteitem {

    private ImageTitleView titleGlist;
    private RecyclerView goodsSpuList;
    private LinearLayout llChooseruku;
    private TextView chooseGnum;
    private Button chooseOk;
    private List<GoodsSpu> spuList;
    private ChooseGoodsSpuAdapter chooseGoodsSpuAdapter;
    private SmartRefreshLayout refreshGoodsSpu;
    private RecyclerView goodsSkuList;
    private SearchView searchGoods;
    private CloudWarehouse cloudWarehouse;
    private ImageView down;
    private LinearLayout llPop;
    private RelativeLayout rlPop;
    private LinearLayout llPopwin;
    private ChooseGoodsSkuAdapter goodsSkuAdapter;
    /**
     * Read from the "inputOrder" extra. Only the exact value "input" routes confirmation to the
     * inbound event.
     */
    private String status = "";

    /**
     * Filled only when confirm is pressed. gskulist takes every pick, while inputitemlist takes
     * only picks with a count above zero.
     */
    private List<PurchaseOrderItemIO> gskulist = new ArrayList<>();
    /**
     * Current picks. Event keeps at most one entry per SKU number, and ondelete removes entries by
     * position.
     */
    private List<GoodsSku> allgsku = new ArrayList<>();

    private List<InputEvent> inputitemlist = new ArrayList<>();


    private int currentpage= 0;
    private int finishpage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rukugoods_list);
        initView();
        spuList = new ArrayList<>();
        // Registered here and unregistered in onDestroy, so lists posted while the screen exists
        // are delivered to Event.
        EventBus.getDefault().register(this);
        titleGlist.setLeftOnClickListener(v -> {
            finish();
        });

        status = getIntent().getStringExtra("inputOrder");
        // May be null, in which case the SPU query carries no warehouse number.
        cloudWarehouse = (CloudWarehouse) getIntent().getSerializableExtra("cloudWare");

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        goodsSpuList.setLayoutManager(llm);
        chooseGoodsSpuAdapter = new ChooseGoodsSpuAdapter(ChooseGoodsActivity.this,spuList);
        goodsSpuList.setAdapter(chooseGoodsSpuAdapter);
        chooseGoodsSpuAdapter.notifyDataSetChanged();
        chooseGoodsSpuAdapter.setOnItemclickgoods(this);

        searchGoods.setIconifiedByDefault(false);
        searchGoods.setImeOptions(EditorInfo.IME_ACTION_GO);   //指定输入法按钮样式
        searchGoods.setQueryHint("请输入商品名称");   //显示提示文字
        // Both submitting and every text change re-query from the start. Returning false leaves
        // SearchView's default handling in place.
        searchGoods.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) { //点击搜索按钮时触发
                getGoodsSpulist(0,s,cloudWarehouse);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) { //文本变化监听
                getGoodsSpulist(0,s,cloudWarehouse);
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume with empty search text, so the list is fetched without a name
        // filter even if the search box still holds text.
        getGoodsSpulist(currentpage,"",cloudWarehouse);
    }

    private void getGoodsSpulist(int currentpage,String s,CloudWarehouse cloudWarehouse) {
        GoodsSpu spu = new GoodsSpu();
        // The search type is always goods name, and the name goes into the request only when
        // non-empty. An empty query therefore omits the name filter.
        spu.setSearchType("goodsName");
        if(StrUtil.isNotEmpty(s)){
            spu.setGoodsName(s);
        }
        if(cloudWarehouse!=null){
            spu.setWarehouseNo(cloudWarehouse.getWarehouseNo());
        }
        HttpTask reqTask = new HttpTask();
        reqTask.setActivity(this);
        reqTask.postJsonTaskRequesthead("/api/goods/getGoodsSpuList", spu);
        reqTask.setInner(true);
        reqTask.setRunnable(()->{
            InnerResponse response = reqTask.getInnerResponse();
            if(response.failed()){
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }else {
                // each request returns the full result set, so replace the old one
                spuList.clear();
                if(response.getList()!=null&&response.getList().size()>0) {
                        for (Object o : response.getList()) {
                            GoodsSpu goodsSpu = JsonTool.OBJECT_MAPPER.convertValue(o, GoodsSpu.class);
                            spuList.add(goodsSpu);
                        }
                }
                // spuList is the same list the adapter was built with, so this hands it back the
                // refreshed contents before redrawing.
                chooseGoodsSpuAdapter.setGoodsSpus(spuList);
                chooseGoodsSpuAdapter.notifyDataSetChanged();

            }
        });
        HttpTool.asynRequest(reqTask);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(List<GoodsSku> events) {
        // UI updates must run on MainThread
        if(events!=null){
        // Incoming picks are first appended, then merged below with everything already picked.
        for (GoodsSku goodsSku : events){
           allgsku.add(goodsSku);
        }
            // For a repeated SKU number the later entry replaces the earlier one, and its added
            // amount is set to the sum of both added amounts (2 then 3 gives 5). The same object
            // posted again already holds its total. Entries with zero or fewer added are dropped.
            Map<String,GoodsSku> skumap = new HashMap<>();
            for(GoodsSku sd:allgsku){
                if(skumap.containsKey(sd.getSkuNo()) && skumap.get(sd.getSkuNo()) != sd){
                    sd.setAddGoodsNum(skumap.get(sd.getSkuNo()).getAddGoodsNum()+sd.getAddGoodsNum());
                }
                if(sd.getAddGoodsNum()>0){
                skumap.put(sd.getSkuNo(),sd);}}
            allgsku.clear();
            // HashMap values come back in no fixed order, so the order of picks can change after
            // each event.
            allgsku.addAll(skumap.values());

        // The open popup's adapter is refreshed only while the popup is visible and the adapter
        // exists. Otherwise it is rebuilt the next time the popup opens.
        if(llPop.getVisibility() == View.VISIBLE && goodsSkuAdapter != null){
            goodsSkuAdapter.setGoodsSkuList(allgsku);
        goodsSkuAdapter.notifyDataSetChanged();}
        // Shows the number of distinct SKUs left after the merge, not the sum of their quantities.
        chooseGnum.setText("已选择 （" + allgsku.size() + " )");
    }}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_chooseruku:
                // The backdrop colour changes with the popup: fully transparent when hidden,
                // semi-transparent black when shown.
                if(llPop.getVisibility() == View.VISIBLE){
                llPop.setVisibility(View.GONE);
                rlPop.setBackgroundColor(Color.parseColor("#00000000"));
            }else {
                llPop.setVisibility(View.VISIBLE);
                rlPop.setBackgroundColor(Color.parseColor("#66000000"));

                // A new adapter is built each time the popup opens, holding only picks with a
                // positive quantity. With no picks, any adapter from an earlier opening stays
                // attached.
                if(allgsku.size()>0){
                    List<GoodsSku> numlist = new ArrayList<>();
                for(GoodsSku sd:allgsku){
                    if(sd.getAddGoodsNum()>0){
                        numlist.add(sd);
                    }}
                LinearLayoutManager llm1 = new LinearLayoutManager(this);
                llm1.setOrientation(RecyclerView.VERTICAL);
                goodsSkuList.setLayoutManager(llm1);
                goodsSkuAdapter = new ChooseGoodsSkuAdapter(ChooseGoodsActivity.this,numlist);
                goodsSkuList.setAdapter(goodsSkuAdapter);
                goodsSkuAdapter.setDeleteitem(this);}
            }
                break;
            case R.id.choose_ok:
                // Each pick becomes an order item. Its amount is cost price times quantity, so a
                // cost of 2.5 with 4 added gives 10.
                for(GoodsSku sd:allgsku){
                    PurchaseOrderItemIO purchaseOrderItemIO = new PurchaseOrderItemIO();
                    purchaseOrderItemIO.setCount(sd.getAddGoodsNum());
                    purchaseOrderItemIO.setUnit(sd.getUnit());
                    purchaseOrderItemIO.setImg(sd.getImg());
                    purchaseOrderItemIO.setShowImg(sd.getPreviewUrl());
                    purchaseOrderItemIO.setItemName(sd.getSkuName());
                    purchaseOrderItemIO.setPrice(sd.getCostPrice());
                    purchaseOrderItemIO.setItemNo(sd.getSkuNo());
                    purchaseOrderItemIO.setAmount(sd.getCostPrice()*sd.getAddGoodsNum());
                    purchaseOrderItemIO.setSkuCargoNo(sd.getSkuCargoNo());
                    purchaseOrderItemIO.setGoodsCargoNo(sd.getCargoNo());
                    InputEvent inputEvent = new InputEvent();
                    inputEvent.setPurchaseOrderItemIO(purchaseOrderItemIO);
                    inputEvent.setSpuNo(sd.getSpuNo());
                    inputEvent.setGoodsCargoNo(sd.getCargoNo());
                    inputEvent.setSpecJson(sd.getSpecJson());
                    gskulist.add(purchaseOrderItemIO);
                    // Picks with a count of zero or less are left out of the inbound list but
                    // still go into gskulist.
                    if(inputEvent.getPurchaseOrderItemIO().getCount()>0){
                        inputitemlist.add(inputEvent);
                    }
                }
                // StrUtil.isNotEmpty handles a missing extra, which arrives as null, before the
                // equals check.
                if(StrUtil.isNotEmpty(status)&&status.equals("input")){
                    InputWareEvent inputWareEvent = new InputWareEvent();
                    inputWareEvent.setInputitemlist(inputitemlist);
                    EventBus.getDefault().post(inputWareEvent);
                }else {
                    //采购单动态添加商品
                    PurchaseEvent purchaseEvent = new PurchaseEvent();
                    purchaseEvent.setPurchaseOrderItemIOList(gskulist);
                    EventBus.getDefault().post(purchaseEvent);
                }
                // Closes right after posting, so the picks reach any subscriber that is registered
                // at the moment of posting.
                finish();
                break;
            // Only hides the popup. The picks stay as they are.
            case R.id.down:
                llPop.setVisibility(View.GONE);
                rlPop.setBackgroundColor(Color.parseColor("#00000000"));
                break;
        }
    }

    @Override
    public void ondelete(int position) {
        // Zeroes the quantity and removes the entry from the list, so the popup positions keep
        // matching the list.
        allgsku.remove(position).setAddGoodsNum(0);
        // Hands the adapter allgsku itself, which replaces the filtered list it was given when the
        // popup opened.
        goodsSkuAdapter.setGoodsSkuList(allgsku);
        goodsSkuAdapter.notifyDataSetChanged();
        chooseGnum.setText("已选择 （" + allgsku.size() + " )");
    }

    private void initView() {
        titleGlist = (ImageTitleView) findViewById(R.id.title_glist);
        goodsSpuList = (RecyclerView) findViewById(R.id.rukugoodslist);
        llChooseruku = (LinearLayout) findViewById(R.id.ll_chooseruku);
        chooseGnum = (TextView) findViewById(R.id.choose_gnum);
        chooseOk = (Button) findViewById(R.id.choose_ok);
        refreshGoodsSpu = (SmartRefreshLayout) findViewById(R.id.refresh_goodsSpu);
        llPopwin = (LinearLayout) findViewById(R.id.ll_popwin);
        llPop = (LinearLayout) findViewById(R.id.ll_pop);
        goodsSkuList = (RecyclerView) findViewById(R.id.ruku_glist);
        down = (ImageView) findViewById(R.id.down);
        rlPop = (RelativeLayout) findViewById(R.id.rl_pop);
        searchGoods = (SearchView) findViewById(R.id.seacrch_rukug);

        // The activity listens for clicks on all three views, and onClick tells them apart by view
        // id.
        llChooseruku.setOnClickListener(this);
        chooseOk.setOnClickListener(this);
        down.setOnClickListener(this);
    }

    @Override
    public void ClickItem(int position, GoodsSpu goodsSpu) {
        // The window object is not stored here.
        new GoodsChooseWindow(this,goodsSpu);
    }
}
