/*
 * Lets the user pick goods for an offline sale: it posts an optional name filter to the goods SPU
 * endpoint, lists the returned SPUs, and opens a GoodsWindow for a tapped SPU. Lists of GoodsSku
 * that arrive over EventBus are merged into allgsku by skuNo and counted in the bar label. A
 * toggled panel shows the selected SKUs and lets one be zeroed. On confirm, each SKU with a
 * positive quantity becomes a SellOfflineOrderItemIO, the lines are posted as one
 * SellOrderItemEvent, and the activity closes.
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
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.model.SellOrderItemEvent;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.GoodsWindow;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseSaleGoodsActivity extends BaseActivity implements ChooseGoodsSpuAdapter.OnItemclickgoods, ChooseGoodsSkuAdapter.Deleteitem {
    private ImageTitleView titleGlist;
    private SearchView searchView;
    private RecyclerView saleGoodsList, rukuGlist;
    private LinearLayout llChooseruku, llPopwin, llPop;
    private TextView chooseGnum;
    private ImageView down;
    private ChooseGoodsSpuAdapter chooseGoodsSpuAdapter;
    private ChooseGoodsSkuAdapter goodsSkuAdapter;
    private SmartRefreshLayout refreshGoodsSpu;  //刷新控件
    /**
     * SPUs shown in the main list; the HTTP callback either replaces or extends it, then hands it
     * to the adapter.
     */
    private List<GoodsSpu> spuList = new ArrayList<>();
    /**
     * Current selection with at most one entry per skuNo after each merge in Event. Items zeroed
     * by ondelete stay here until the next merge.
     */
    private List<GoodsSku> allgsku = new ArrayList<>();
    /**
     * Order lines built on confirm and posted as a whole with the SellOrderItemEvent.
     */
    private List<SellOfflineOrderItemIO> gskulist = new ArrayList<>();
    private Button chooseOk;
    private RelativeLayout rlPop;
    /**
     * Both page fields are written by the HTTP callback: currentpage is set to the requested
     * offset, and finishpage to that offset plus the number of items returned.
     */
    private int currentpage = 0;
    private int finishpage;
    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rukugoods_list);
        initView();
        //注册接收商品数据
        EventBus.getDefault().register(this);
        titleGlist.setLeftOnClickListener(view -> finish());
        //加载商品信息
        getGoodsSpulist(0, "");
        // getGoodsSpulist above only sends the request. Its callback later fills spuList and
        // refreshes chooseGoodsSpuAdapter, which is created just below.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        saleGoodsList.setLayoutManager(manager);
        chooseGoodsSpuAdapter = new ChooseGoodsSpuAdapter(this, spuList);
        saleGoodsList.setAdapter(chooseGoodsSpuAdapter);
        chooseGoodsSpuAdapter.notifyDataSetChanged();
        chooseGoodsSpuAdapter.setOnItemclickgoods(this);
        // Keeps the search field expanded and editable instead of collapsing to an icon.
        searchView.setIconifiedByDefault(false);

        searchView.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchView.setQueryHint("请输入商品名称");
        // Both a submit and every single text change reload from offset 0 with the current text.
        // Clearing the box therefore requests the unfiltered list.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                getGoodsSpulist(0, s);
                // Returning false leaves the default submit handling to SearchView.
                return false;
            }
            //搜索框文字变化监听
            @Override
            public boolean onQueryTextChange(String s) {
                getGoodsSpulist(0, s);
                return false;
            }
        });

    }

    /**
     * Sends GoodsSpu as the JSON body of the request and handles the reply in a runnable. Offset 0
     * replaces the shown list and any other offset appends to it. p is used only on the client
     * side and is not part of the request.
     */
    private void getGoodsSpulist(int p, String s) {
        GoodsSpu goodsSpu = new GoodsSpu();
        // A null or empty query leaves goodsName unset, so no name filter is sent.
        if (StrUtil.isNotEmpty(s)) {
            goodsSpu.setGoodsName(s);
        }
        HttpTask ht = new HttpTask<>();
        ht.setActivity(this);
        ht.postJsonTaskRequesthead("/api/goods/getGoodsSpuList", goodsSpu);
        ht.setInner(true);
        ht.setRunnable(() -> {
            InnerResponse r = ht.getInnerResponse();
            // On failure the server message is shown as a toast, and spuList and both page fields
            // keep their previous values.
            if (r.failed()) {
                Toast.makeText(this, r.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            if (p == 0) {
                spuList.clear();
            }
            currentpage = p;
            GoodsSpu spu;
            // For example, offset 0 with 20 returned items gives finishpage 20, and a null or
            // empty list gives finishpage equal to p.
            finishpage = p + (r.getList() == null ? 0 : r.getList().size());
            if (r.getList() != null && r.getList().size() > 0) {
                for (Object o : r.getList()) {
                    // Each raw list element is converted into a GoodsSpu by Jackson's shared
                    // ObjectMapper.
                    spu = JsonTool.OBJECT_MAPPER.convertValue(o, GoodsSpu.class);
                    spuList.add(spu);
                }
            }
            chooseGoodsSpuAdapter.setGoodsSpus(spuList);
            chooseGoodsSpuAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(ht);
    }

    //接收添加的商品信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(List<GoodsSku> goodsSkus) {
        // A null post is ignored entirely, so the label is not touched.
        if (goodsSkus != null) {
            for (GoodsSku goodsSku : goodsSkus) {
                allgsku.add(goodsSku);
            }
            // When a skuNo repeats, the later entry wins. If it is another object (the goods list
            // was reloaded), its addGoodsNum becomes the earlier addGoodsNum plus its own: 2 then
            // 3 gives 5. The same object posted again already holds its whole quantity. Entries
            // with addGoodsNum 0 or less are not kept, which also removes items zeroed by
            // ondelete.
            HashMap<String, GoodsSku> hashMap = new HashMap<>();
            for (GoodsSku sku : allgsku) {
                if (hashMap.containsKey(sku.getSkuNo()) && hashMap.get(sku.getSkuNo()) != sku) {
                    sku.setAddGoodsNum(hashMap.get(sku.getSkuNo()).getAddGoodsNum() + sku.getAddGoodsNum());
                }
                if (sku.getAddGoodsNum() > 0) {
                    hashMap.put(sku.getSkuNo(), sku);
                }
            }
            allgsku.clear();
            // The merged list takes HashMap iteration order, not arrival order, so the panel order
            // can change after each merge.
            allgsku.addAll(hashMap.values());
            // goodsSkuAdapter is created when the panel opens with a selection, or here when goods
            // arrive while it is open. It is refreshed only while the panel is visible.
            if (llPop.getVisibility() == View.VISIBLE) {
                if (goodsSkuAdapter == null) {
                    rukuGlist.setLayoutManager(new LinearLayoutManager(ChooseSaleGoodsActivity.this));
                    goodsSkuAdapter = new ChooseGoodsSkuAdapter(ChooseSaleGoodsActivity.this, allgsku);
                    rukuGlist.setAdapter(goodsSkuAdapter);
                    goodsSkuAdapter.setDeleteitem(this);
                }
                goodsSkuAdapter.setGoodsSkuList(allgsku);
                goodsSkuAdapter.notifyDataSetChanged();
            }
            // The label counts distinct skuNo values that have a positive quantity after this
            // merge.
            chooseGnum.setText("已选择 （" + allgsku.size() + " )");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus stops delivering to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chooseruku:
                // Toggles the selection panel. Colors are in #AARRGGBB form: the closed state
                // clears the backdrop, and the open state dims it with alpha 0x66.
                if (llPop.getVisibility() == View.VISIBLE) {
                    llPop.setVisibility(View.GONE);
                    rlPop.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    llPop.setVisibility(View.VISIBLE);
                    rlPop.setBackgroundColor(Color.parseColor("#66000000"));
                    // With no selection, the panel opens without changing rukuGlist's adapter.
                    if (allgsku.size() > 0) {
                        // The panel shows only positive quantities, in allgsku order. ondelete
                        // rebuilds the same filtered list so that its positions match the ones
                        // shown here.
                        List<GoodsSku> goodsSkus = new ArrayList<>();
                        for (GoodsSku gsku : allgsku) {
                            if (gsku.getAddGoodsNum() > 0) {
                                goodsSkus.add(gsku);
                            }
                        }
                        LinearLayoutManager manager = new LinearLayoutManager(ChooseSaleGoodsActivity.this);
                        manager.setOrientation(RecyclerView.VERTICAL);
                        rukuGlist.setLayoutManager(manager);
                        // A new adapter is built on every opening, so the panel always starts from
                        // the current allgsku.
                        goodsSkuAdapter = new ChooseGoodsSkuAdapter(ChooseSaleGoodsActivity.this, goodsSkus);
                        rukuGlist.setAdapter(goodsSkuAdapter);
                        goodsSkuAdapter.setDeleteitem(this);
                    }
                }
                break;
            case R.id.choose_ok:
                // Every entry in allgsku with a positive quantity becomes an order line. gskulist
                // is appended to, not cleared.
                for (GoodsSku g : allgsku) {
                    if (g.getAddGoodsNum() <= 0) {
                        continue;
                    }
                    SellOfflineOrderItemIO sellOfflineOrderItemIO = new SellOfflineOrderItemIO();
                    sellOfflineOrderItemIO.setCount(g.getAddGoodsNum());
                    sellOfflineOrderItemIO.setUnit(g.getUnit());
                    sellOfflineOrderItemIO.setGoodsImg(g.getGoodsImg());
                    sellOfflineOrderItemIO.setSkuImg(g.getImg());
                    sellOfflineOrderItemIO.setPrice(g.getPrice());
                    // The line amount is the unit price times the chosen quantity; for example, a
                    // price of 12 with 3 chosen gives 36.
                    sellOfflineOrderItemIO.setGoodsAmount(g.getPrice() * g.getAddGoodsNum());
                    sellOfflineOrderItemIO.setGoodsName(g.getSpuName());
                    sellOfflineOrderItemIO.setGoodsNo(g.getSpuNo());
                    sellOfflineOrderItemIO.setSpecJson(g.getSpecJson());
                    sellOfflineOrderItemIO.setSkuNo(g.getSkuNo());
                    sellOfflineOrderItemIO.setSkuName(g.getSkuName());
                    sellOfflineOrderItemIO.setWeight(g.getWeight());
                    sellOfflineOrderItemIO.setPreviewUrl(g.getPreviewUrl());
                    sellOfflineOrderItemIO.setSkuCargoNo(g.getSkuCargoNo());
                    sellOfflineOrderItemIO.setGoodsCargoNo(g.getCargoNo());
                    sellOfflineOrderItemIO.setVirtualSku(g.getVirtualSku());
                    sellOfflineOrderItemIO.setFreightTemplateNo(g.getFreightTemplateNo());
                    sellOfflineOrderItemIO.setFreightTemplateName(g.getFreightTemplateName());
                    // count is the SKU's stock.
                    sellOfflineOrderItemIO.setSkustock(g.getCount());
                    gskulist.add(sellOfflineOrderItemIO);
                }
                SellOrderItemEvent sellOrderItemEvent = new SellOrderItemEvent();
                sellOrderItemEvent.setSellOfflineOrderItemIOS(gskulist);
                // The event is posted before finish, so any subscriber receives the lines while
                // this activity is still being torn down.
                EventBus.getDefault().post(sellOrderItemEvent);
                finish();
                break;
            case R.id.down:
                // The close button hides the panel and clears the backdrop, just as the toggle
                // does when the panel is open.
                llPop.setVisibility(View.GONE);
                rlPop.setBackgroundColor(Color.parseColor("#00000000"));
                break;

        }

    }

    @Override
    public void ondelete(int position) {
        // position indexes the shown list, the allgsku entries with a positive quantity. The item
        // is set to zero rather than removed, so the label still counts it until the next merge
        // in Event drops it.
        List<GoodsSku> goodsSkus = new ArrayList<>();
        // This uses the same positive-quantity filter as the panel, so position maps to the same
        // GoodsSku as long as allgsku has not changed since the panel was filled.
        for (GoodsSku gsku : allgsku) {
            if (gsku.getAddGoodsNum() > 0) {
                goodsSkus.add(gsku);
            }
        }
        // remove returns the GoodsSku object that allgsku also holds, so zeroing it here also
        // makes choose_ok skip it.
        goodsSkus.remove(position).setAddGoodsNum(0);
        // The adapter is switched to the shorter list, so the zeroed row disappears at once.
        goodsSkuAdapter.setGoodsSkuList(goodsSkus);
        goodsSkuAdapter.notifyDataSetChanged();

        chooseGnum.setText("已选择 （" + allgsku.size() + " )");

    }

    @Override
    public void ClickItem(int i, GoodsSpu goodsSpu) {
        // Opens the goods window for the tapped SPU; the position i is not used.
        new GoodsWindow(ChooseSaleGoodsActivity.this, goodsSpu);
    }

    private void initView() {
        titleGlist = findViewById(R.id.title_glist);
        searchView = findViewById(R.id.seacrch_rukug);
        saleGoodsList = findViewById(R.id.rukugoodslist);
        llChooseruku = findViewById(R.id.ll_chooseruku);
        chooseGnum = findViewById(R.id.choose_gnum);
        chooseOk = findViewById(R.id.choose_ok);
        refreshGoodsSpu = findViewById(R.id.refresh_goodsSpu);
        llPopwin = findViewById(R.id.ll_popwin);
        llPop = findViewById(R.id.ll_pop);
        rukuGlist = findViewById(R.id.ruku_glist);
        down = findViewById(R.id.down);
        rlPop = findViewById(R.id.rl_pop);
        // The activity itself is the click listener, and its onClick switch dispatches by view id.
        llChooseruku.setOnClickListener(this);
        chooseOk.setOnClickListener(this);
        down.setOnClickListener(this);

    }


}
