/*
 * Edits the items of an existing offline sale order, with every change sent to the server at once.
 * Goods SPUs are fetched 15 at a time into a refreshable list, and tapping one opens a
 * GoodsWindow. SKU lists posted on EventBus become order items, and each one is added by its own
 * request. gskulist mirrors the order's saved items: it is reloaded from the server on every
 * resume and grows, shrinks or changes only after a request succeeds. A popup above the selection
 * bar lists those items, and its adapter's delete and edit callbacks lead to the delete request
 * and to an edit dialog. The launching intent must carry the order under "sellOfflineOrder",
 * because onResume reads its order number.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ChooseGoodsSpuAdapter;
import com.solvano.tenatapp.adapter.UpdateGoodsSkuAdapter;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.GoodsWindow;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaleOffOrderUpdateActivity extends BaseActivity implements ChooseGoodsSpuAdapter.OnItemclickgoods, UpdateGoodsSkuAdapter.Deleteitem, UpdateGoodsSkuAdapter.OnItemClick {
    private ChooseGoodsSpuAdapter chooseGoodsSpuAdapter;
    /**
     * Created only when the popup is filled, so it exists whenever its own delete or edit
     * callbacks reach the request handlers that refresh it.
     */
    private UpdateGoodsSkuAdapter goodsSkuAdapter;
    private ImageTitleView titleList;
    private SearchView seacrchRukug;
    private RecyclerView rukugoodslist ,rkGoodList;
    private RelativeLayout rlChooseru;
    private LinearLayout llChooseruku;
    private TextView chooseGnum;

    //--------更新信息-----------
    private Button chooseOk,cancelUpdatePur,trueUpdatePur;
    private EditText updatePurchaseNum,updatePurchasePrice;
    private ImageView down;

    /**
     * Rebuilt on every opening of the popup; the dismiss listener set on each new instance
     * restores the window alpha.
     */
    private PopupWindow mPopWindow;
    //-------分页加载---------

    private SmartRefreshLayout refreshGoodsSpu;
    /**
     * Paging state written only by the getGoodsSpulist callback: the offset of the last page
     * received and that offset plus its row count.
     */
    private int finishPage;
    private int currentPage = 0;
    /**
     * Holds the most recently shown edit dialog; each showUpdateDialog call replaces it.
     */
    private AlertDialog dialog;
    private List<GoodsSpu> spuList = new ArrayList<>();
    private List<SellOfflineOrderItemIO> gskulist = new ArrayList<>(); //添加到销售单中的商品的信息
    /**
     * Read from the launching intent in onCreate; its order number keys the item reload in
     * getSaleOrderGoodsinfo and is stamped on every item added.
     */
    private SellOfflineOrderIO sellOfflineOrderIO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, or every lookup returns null.
        setContentView(R.layout.layout_rukugoods_list);

        initView();
        Intent intent = getIntent();
        sellOfflineOrderIO = (SellOfflineOrderIO) intent.getSerializableExtra("sellOfflineOrder");
        // Registration lets Event receive posted SKU lists; onDestroy unregisters so the bus holds
        // no reference to a destroyed activity.
        EventBus.getDefault().register(this);
        titleList.setLeftOnClickListener(view -> finish());
        //初始化数据
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rukugoodslist.setLayoutManager(layoutManager);
        // Offset 0 requests the first page, and the callback clears spuList before filling it.
        getGoodsSpulist(0);

       //----加载更多和刷新---------
        refreshGoodsSpu.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refreshing restarts at offset 0, so the callback replaces spuList instead of
                // appending to it.
                getGoodsSpulist(0);
                // The header closes after a fixed 2000 ms delay. This call runs at once, so the
                // delay is not tied to when the request finishes.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshGoodsSpu.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // currentPage holds the offset of the last loaded page and finishPage that offset
                // plus the rows it returned. Another page is requested only while that response
                // returned a full page of 15 rows; a short or empty page ends loading.
                if (currentPage + 15 <= finishPage) {
                    // Example: a page requested at offset 15 that returns 15 rows leaves
                    // currentPage 15 and finishPage 30, so offset 30 is requested next. If it
                    // returned 7 rows, finishPage is 22 and 30 > 22 shows the toast.
                    getGoodsSpulist(currentPage + 15);
                } else {
                    Toast.makeText(SaleOffOrderUpdateActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
                }
                refreshLayout.finishLoadMore(2000);
            }
        });

        chooseGoodsSpuAdapter = new ChooseGoodsSpuAdapter(this, spuList);
        rukugoodslist.setAdapter(chooseGoodsSpuAdapter);
        chooseGoodsSpuAdapter.notifyDataSetChanged();
        // SPU taps are routed to ClickItem.
        chooseGoodsSpuAdapter.setOnItemclickgoods(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved items are reloaded on every resume, so the count and popup match the server
        // after returning from other screens.
        getSaleOrderGoodsinfo();
    }

    private void getSaleOrderGoodsinfo() {

        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", sellOfflineOrderIO.getOrderNo());
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/order/getSellOfflineOrderItemByOrderNo", params);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // 每次重新加载时替换已有的商品列表
                gskulist.clear();
                for (Object o : innerResponse.getList()) {
                    SellOfflineOrderItemIO sellOfflineOrderItemIO= JsonTool.OBJECT_MAPPER.convertValue(o, SellOfflineOrderItemIO.class);
                    gskulist.add(sellOfflineOrderItemIO);
                }
                // Shows how many items the order holds. It is refreshed after every add, delete
                // and reload.
                chooseGnum.setText("已选择 （"+gskulist.size()+" )");
             }
        });
        HttpTool.asynRequest(httpTask);

    }

    //获取商品列表进入展示sku；
    private void getGoodsSpulist(int begin) {
        GoodsSpu goodsSpu = new GoodsSpu();
        goodsSpu.setBegin(begin);
        // The 15 rows here must match the 15 used by onLoadMore, because that check treats a page
        // of 15 as full.
        goodsSpu.setRows(15);
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/goods/getGoodsSpuList", goodsSpu);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // Only offset 0 clears the list; later offsets append to it, so the list grows
                // page by page.
                if (begin == 0) {
                    spuList.clear();
                }
                // The paging state is set from the offset and the returned row count before the
                // rows are added, and onLoadMore reads it.
                currentPage = begin;
                finishPage = begin + innerResponse.getList().size();
                if (innerResponse.getList()!=null && innerResponse.getList().size()>0) {
                    for (Object o : innerResponse.getList()) {
                         GoodsSpu spu = JsonTool.OBJECT_MAPPER.convertValue(o, GoodsSpu.class);
                          spuList.add(spu);
                    }
                }
                 chooseGoodsSpuAdapter.setGoodsSpus(spuList);
                 chooseGoodsSpuAdapter.notifyDataSetChanged();
            }

        });
        HttpTool.asynRequest(httpTask);
    }

    //接收选择的Sku商品信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(List<GoodsSku> skuAddGoodsNumList){
        if (skuAddGoodsNumList != null) {
             for (GoodsSku goodsSku : skuAddGoodsNumList) {
                  SellOfflineOrderItemIO sellOfflineOrderItemIO = new SellOfflineOrderItemIO();
                 sellOfflineOrderItemIO.setCount(goodsSku.getAddGoodsNum());
                 sellOfflineOrderItemIO.setUnit(goodsSku.getUnit());
                 sellOfflineOrderItemIO.setGoodsImg(goodsSku.getGoodsImg());
                 sellOfflineOrderItemIO.setSkuImg(goodsSku.getImg());
                 sellOfflineOrderItemIO.setPrice(goodsSku.getPrice());
                 sellOfflineOrderItemIO.setGoodsAmount(goodsSku.getPrice() * goodsSku.getAddGoodsNum());
                 sellOfflineOrderItemIO.setGoodsName(goodsSku.getSpuName());
                 sellOfflineOrderItemIO.setGoodsNo(goodsSku.getSpuNo());
                 sellOfflineOrderItemIO.setSpecJson(goodsSku.getSpecJson());
                 sellOfflineOrderItemIO.setSkuNo(goodsSku.getSkuNo());
                 sellOfflineOrderItemIO.setSkuName(goodsSku.getSkuName());
                 sellOfflineOrderItemIO.setWeight(goodsSku.getWeight());
                 sellOfflineOrderItemIO.setPreviewUrl(goodsSku.getPreviewUrl());
                 sellOfflineOrderItemIO.setSkuCargoNo(goodsSku.getSkuCargoNo());
                 sellOfflineOrderItemIO.setGoodsCargoNo(goodsSku.getCargoNo());
                 sellOfflineOrderItemIO.setFreightTemplateName(goodsSku.getFreightTemplateName());
                 sellOfflineOrderItemIO.setFreightTemplateNo(goodsSku.getFreightTemplateNo());
                 // Each item is added by its own request, so one failing item does not stop the
                 // others. The items are not put into gskulist here; that happens only when the
                 // server confirms.
                 addSaleItem(sellOfflineOrderItemIO);//添加销售单商品数据

            }
        }
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Handles the two views that initView gives this activity as their click listener.
        switch (view.getId()) {
            case R.id.choose_ok:
                // Finishing submits nothing, because each add, delete and edit has already been
                // sent on its own.
                finish();
                break;
            case R.id.ll_chooseruku:
                // With no saved items there is nothing to show, so a toast asks for goods to be
                // added first.
                if (gskulist.size() > 0) {
                    showPopupWindow( gskulist);
                } else {
                    Toast.makeText(this, "请先选择添加商品", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    //展示选中的商品
    private void showPopupWindow(List<SellOfflineOrderItemIO> list) {

        // A fresh view, window and adapter are built on every opening, so no state carries over
        // from an earlier popup.
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_rukugoods_window, null);
        down = popView.findViewById(R.id.down);
        rkGoodList = popView.findViewById(R.id.ruku_glist);

        mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Measuring with zero specs, which are UNSPECIFIED, gives the content's natural size. That
        // size is needed before showing, to place the popup above the bar.
        popView.measure(0, 0);
        int popHeight = popView.getMeasuredHeight();
        int popWidth = popView.getMeasuredWidth();
        int[] location = new int[2];
        //获取需要在其上方显示的控件的位置信息
        rlChooseru.getLocationOnScreen(location);
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);

        // The background drawable, focusability and outside touchability together let a touch
        // outside the popup or the back key dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        //在控件上方居中显示
        mPopWindow.showAtLocation(rlChooseru, Gravity.NO_GRAVITY, (location[0] + rlChooseru.getWidth() / 2) - popWidth / 2, location[1] - popHeight);
        //填充数据
        addpopdata(gskulist);

        //设置阴影效果
        if (mPopWindow.isShowing()) {
            // Dims the activity window to half opacity while the popup shows; the dismiss listener
            // below sets it back to full.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().setAttributes(params);
        }
        //设置popwindow消失事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    //填充popwind数据
    private void addpopdata(List<SellOfflineOrderItemIO> list) {
        // An empty list dismisses the popup instead of showing it blank.
        if (list.size() > 0) {
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
            layoutManager1.setOrientation(RecyclerView.VERTICAL);
            rkGoodList.setLayoutManager(layoutManager1);
            // The adapter is built over the list it receives; the delete and update callbacks
            // change gskulist and then call notifyDataSetChanged on this adapter.
            goodsSkuAdapter = new UpdateGoodsSkuAdapter(this, list);
            rkGoodList.setAdapter(goodsSkuAdapter);
            goodsSkuAdapter.setDeleteitem(this);
            goodsSkuAdapter.setOnItemClick(this);
        } else {
            mPopWindow.dismiss();
        }
    }

    @Override
    public void ondelete(int id) {
        if (gskulist != null) {
            deleteSaleItem(gskulist.get(id), id);
        }
    }

    //删除订单商品信息
    private void deleteSaleItem(SellOfflineOrderItemIO sellOfflineOrderItemIO, int id) {
        Map<String, Object> params = new HashMap<>();
        // The server deletes by itemNo, which comes from the item objects stored by the reload or
        // by addSaleItem.
        params.put("itemNo", sellOfflineOrderItemIO.getItemNo());
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/order/deleteSellOfflineOrderItemByItemNo", params);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                // Removes the object taken when the request started, not the position. If the list
                // changes while the request is in flight, a different row is not removed.
                gskulist.remove(sellOfflineOrderItemIO);
                goodsSkuAdapter.notifyDataSetChanged();
                chooseGnum.setText("已选择 （"+gskulist.size()+" )");
            }
        });
        HttpTool.asynRequest(httpTask);

    }

    private void initView() {
        titleList = findViewById(R.id.title_glist);
        seacrchRukug = findViewById(R.id.seacrch_rukug);
        rukugoodslist = findViewById(R.id.rukugoodslist);
        rlChooseru = findViewById(R.id.rl_chooseru);
        llChooseruku = findViewById(R.id.ll_chooseruku);
        chooseGnum = findViewById(R.id.choose_gnum);
        chooseOk = findViewById(R.id.choose_ok);
        refreshGoodsSpu = findViewById(R.id.refresh_goodsSpu);
        // The activity is the click listener for both views, and onClick tells them apart by id.
        llChooseruku.setOnClickListener(this);
        chooseOk.setOnClickListener(this);
    }

    //回调接口
    @Override
    public void ClickItem(int id, GoodsSpu goodsSpu) {
        // The tapped SPU is shown in a new GoodsWindow, and the instance is not kept.
        new GoodsWindow( this,goodsSpu);
    }


    //添加至销售单-----------------------
    private void addSaleItem(SellOfflineOrderItemIO sellOfflineOrderItemIO) {
        // The order number links the new item to this order on the server.
        sellOfflineOrderItemIO.setOrderNo(sellOfflineOrderIO.getOrderNo());
        HttpTask<Object> httpTask = new HttpTask<>();
         httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/addSellOfflineOrderItem", sellOfflineOrderItemIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
             InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                // The object the server returns is stored, not the local one, so gskulist holds
                // what the server saved, including the itemNo that deleteSaleItem sends later.
                gskulist.add(JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), SellOfflineOrderItemIO.class));
                chooseGnum.setText("已选择 （"+gskulist.size()+" )");
             }
        });
        HttpTool.asynRequest(httpTask);
    }

    ///-------------进入更新数据-------
   @Override
    public void onClickItem(int id, SellOfflineOrderItemIO sellOfflineOrderItemIO) {
       // A Jackson round trip through a tree builds a separate copy. Dialog edits then leave the
       // list entry untouched until the server confirms and updateSellOfflineOrderItem stores the
       // copy.
       showUpdateDialog(id,JsonTool.OBJECT_MAPPER.convertValue(JsonTool.OBJECT_MAPPER.valueToTree(sellOfflineOrderItemIO), SellOfflineOrderItemIO.class));
   }

    private void showUpdateDialog(int id,SellOfflineOrderItemIO sellOfflineOrderItemIO) {
        // The dialog's input fields are stored in activity fields, and each call overwrites them
        // with the new dialog's views.
        View  inflate = LayoutInflater.from(this).inflate(R.layout.layout_update_purchaseinfo, null, false);
        updatePurchaseNum=inflate.findViewById(R.id.update_purchasenum);
        updatePurchasePrice =inflate.findViewById(R.id.update_purchase_price);
        cancelUpdatePur =inflate.findViewById(R.id.cancle_update_pur);
        trueUpdatePur =inflate.findViewById(R.id.ture_update_pur);
        TextView txtUpdateCount =inflate.findViewById(R.id.txt_update_count);
        TextView txtUpdatePrice =inflate.findViewById(R.id.txt_update_price);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(inflate);
        dialog =builder.create();
        dialog.show();

        txtUpdateCount.setText("销售数量");
        txtUpdatePrice.setText("销售价格");
        cancelUpdatePur.setOnClickListener((view1 -> {
            dialog.dismiss();
        }));

        trueUpdatePur.setOnClickListener((view) -> {
            // An empty quantity field keeps the item's current count.
            if (StrUtil.isNotEmpty(updatePurchaseNum.getText().toString())) {
                sellOfflineOrderItemIO.setCount(Integer.parseInt(updatePurchaseNum.getText().toString()));
            }
            if (StrUtil.isNotEmpty(updatePurchasePrice.getText().toString())
                    && !StrUtil.equals(updatePurchasePrice.getText(), ".")) {
                // The entered price is stored as an integer count of hundredths, so "12.5" becomes
                // 1250; an empty field or a lone "." keeps the current price.
                sellOfflineOrderItemIO.setPrice(Math.round(Float.parseFloat(updatePurchasePrice.getText().toString())*100));
            }
            // The amount is always recomputed from count and price, even if neither changed: count
            // 3 at price 1250 gives 3750.
            sellOfflineOrderItemIO.setGoodsAmount(sellOfflineOrderItemIO.getCount()*sellOfflineOrderItemIO.getPrice());
            updateSellOfflineOrderItem(id,sellOfflineOrderItemIO);
            // The dialog closes as soon as the request is sent, and the outcome is shown later by
            // a toast.
            dialog.dismiss();
        });
    }

    //更新数据
    private void updateSellOfflineOrderItem(int id, SellOfflineOrderItemIO sellOfflineOrderItemIO) {
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/updateSellOfflineOrderItem", sellOfflineOrderItemIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                // The edited copy replaces the entry at the position it was opened from, and the
                // popup adapter is refreshed.
                gskulist.set(id,sellOfflineOrderItemIO);
                goodsSkuAdapter.notifyDataSetChanged();

            }
        });
        HttpTool.asynRequest(httpTask);
    }
}
