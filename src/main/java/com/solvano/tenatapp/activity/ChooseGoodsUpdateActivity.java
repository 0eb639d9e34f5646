/*
 * Lets the user pick goods to add to an existing purchase order, and edit or remove the order's
 * items, sending each change to the server as it is made. onCreate reads the PurchaseOrderIO from
 * the intent and loads the goods of its warehouse into a searchable list, while onResume reloads
 * the order's current items into gskulist. Tapping a goods row opens a GoodsChooseWindow, and SKU
 * lists arriving on the EventBus become order items that are posted one request per SKU. The count
 * bar opens a popup over gskulist, where a row tap opens an edit dialog and a delete removes the
 * item; gskulist and the count label change only after the matching request succeeds.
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

import com.fasterxml.jackson.core.type.TypeReference;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ChooseGoodsSpuAdapter;
import com.solvano.tenatapp.adapter.ChoosePurchaseAdapter;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.model.PurchaseOrderIO;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.CustomUtils;
import com.solvano.tenatapp.view.GoodsChooseWindow;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 入库商品选择
 */
public class ChooseGoodsUpdateActivity extends BaseActivity
        implements ChooseGoodsSpuAdapter.OnItemclickgoods, ChoosePurchaseAdapter.Deleteitem,
                   ChoosePurchaseAdapter.OnItemClick {
    //标题
    private ImageTitleView titleGlist;
    //搜索
    private SearchView    seacrchRukug;
    /**
     * Goods search results, backed by spuList through chooseGoodsSpuAdapter.
     */
    private RecyclerView  rukugoodslist;
    /**
     * Anchor for the selected-items popup, which is centred horizontally over it and placed just
     * above its top edge.
     */
    private RelativeLayout rlChooseru;
    /**
     * Tapping it opens the popup of selected items, or shows a prompt when none are chosen yet.
     */
    private LinearLayout   llChooseruku;
    /**
     * Shows the size of gskulist; each path that changes gskulist rewrites this label.
     */
    private TextView       chooseGnum;
    //已选择列表
    private RecyclerView          rkglist;
    private Button                chooseOk;
    //采购单信息
    private PurchaseOrderIO       purchaseOrderIO;
    private SmartRefreshLayout    refreshGoodsSpu;
    private int                   currentpage = 0, finishpage;
    /**
     * Cleared and refilled on every successful search response, and the same instance is handed
     * back to the adapter each time.
     */
    private List<GoodsSpu>        spuList = new ArrayList<>();
    private ChooseGoodsSpuAdapter chooseGoodsSpuAdapter;
    /**
     * Local copy of the items already saved on the purchase order. Add, delete and update change
     * it only after the server reports success, and positions reported by the popup adapter index
     * into it.
     */
    private List<PurchaseOrderItemIO> gskulist = new ArrayList<>();
    private ChoosePurchaseAdapter     goodsSkuAdapter;
    /**
     * Rebuilt each time the selected list is opened; delete dismisses it when the list becomes
     * empty.
     */
    private PopupWindow               mPopWindow;
    private ImageView                 down;
    private EditText updatePurchaseNum, updatePurchasePrice;
    private Button   cancleUpdatePur,   tureUpdatePur;
    /**
     * Dialog from the most recent showUpdateDialog call; its button listeners dismiss it through
     * this field.
     */
    private AlertDialog dialog;

    /**
     * Order matters here: views are bound first, and purchaseOrderIO must be read before the first
     * search because its warehouse number filters the goods. The adapter is created just after
     * that request is queued, and the response callback dereferences it, so it has to exist before
     * the response is handled.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rukugoods_list);
        initView();
        purchaseOrderIO = (PurchaseOrderIO) getIntent().getSerializableExtra("purchase");
        // Registered here and unregistered in onDestroy, so Event receives SKU lists only while
        // this screen exists.
        EventBus.getDefault().register(this);
        titleGlist.setLeftOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rukugoodslist.setLayoutManager(layoutManager);

        // Initial load with no name filter, limited to the order's warehouse.
        getGoodsSpulist(0, "", purchaseOrderIO.getWarehouseNo());
        chooseGoodsSpuAdapter = new ChooseGoodsSpuAdapter(this, spuList);
        rukugoodslist.setAdapter(chooseGoodsSpuAdapter);
        // 通过notifyDataSetChanged()函数来动态更新RecyclerView
        chooseGoodsSpuAdapter.notifyDataSetChanged();
        chooseGoodsSpuAdapter.setOnItemclickgoods(this);
        seacrchRukug.setIconifiedByDefault(false);//显示搜索图标
        seacrchRukug.setImeOptions(EditorInfo.IME_ACTION_GO);//action键设为前往
        seacrchRukug.setQueryHint("请输入商品名称");//内显文字
        // Both submit and every text change re-query the goods list, so typing sends one request
        // per keystroke; an empty query drops the name filter and lists all goods of the
        // warehouse. Returning false leaves the default handling to the SearchView.
        seacrchRukug.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                getGoodsSpulist(0, query, purchaseOrderIO.getWarehouseNo());
                return false;
            }

            @Override public boolean onQueryTextChange(String newText) {
                getGoodsSpulist(0, newText, purchaseOrderIO.getWarehouseNo());
                return false;
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, so gskulist is reloaded from the server whenever the user comes
        // back to this screen.
        getPurchaseGoodsinfo();
    }

    /**
     * Posts the whole purchase order as the request body and replaces gskulist with the returned
     * items. If the list comes back null or empty, gskulist keeps whatever it held before, and the
     * count label is rewritten in either case.
     */
    private void getPurchaseGoodsinfo() {
        HttpTask task = new HttpTask();
        task.setActivity(ChooseGoodsUpdateActivity.this);
        task.postJsonTaskRequesthead("/api/purchaseOrderItem/getPurchaseOrderItemList", purchaseOrderIO);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(ChooseGoodsUpdateActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT)
                     .show();
            } else {
                //成功
                if (innerResponse.getList() != null && innerResponse.getList().size() > 0) {
                    // The response list is converted as a whole into a new List, so after this
                    // gskulist refers to a different list object than before.
                    gskulist = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(),
                            new TypeReference<List<PurchaseOrderItemIO>>() {
                            });
                }
                chooseGnum.setText("已选择 （" + gskulist.size() + " )");
            }
        });
        HttpTool.asynRequest(task);
    }

    /**
     * Builds a GoodsSpu used as a search filter: the name is set only for non-empty content and
     * the warehouse only for a non-empty id, while the search type is always goodsName. On success
     * spuList is emptied and refilled, so a search with no hits shows an empty list; on failure
     * the old rows stay and a long toast shows the server message.
     */
    private void getGoodsSpulist(int type, String content, String warehouseId) {
        GoodsSpu goodsSpu = new GoodsSpu();
        if (StrUtil.isNotEmpty(content)) {
            goodsSpu.setGoodsName(content);
        }
        if (StrUtil.isNotEmpty(warehouseId)) {
            goodsSpu.setWarehouseNo(warehouseId);
        }
        goodsSpu.setSearchType("goodsName");
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/goods/getGoodsSpuList", goodsSpu);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // 每次查询结果替换原有列表
                spuList.clear();
                if (innerResponse.getList() != null && innerResponse.getList().size() > 0) {
                    for (Object o : innerResponse.getList()) {
                        // Each row of the response is converted into a GoodsSpu by the shared
                        // Jackson mapper.
                        GoodsSpu convertValue = JsonTool.OBJECT_MAPPER.convertValue(o, GoodsSpu.class);
                        spuList.add(convertValue);
                    }
                }
                chooseGoodsSpuAdapter.setGoodsSpus(spuList);
                chooseGoodsSpuAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(task);
    }

    /**
     * 订阅：接收消息
     * @param event 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void Event(List<GoodsSku> event) {
        // Handled on the main thread for each List<GoodsSku> posted to the EventBus. Each SKU
        // becomes its own order item and its own add request, so a list of three SKUs sends three
        // requests and each success appends one item.
        if (event != null) {
            for (GoodsSku goodsSku : event) {
                PurchaseOrderItemIO orderItemIO = new PurchaseOrderItemIO();
                orderItemIO.setCount(goodsSku.getAddGoodsNum());
                orderItemIO.setUnit(goodsSku.getUnit());
                orderItemIO.setImg(goodsSku.getImg());
                orderItemIO.setShowImg(goodsSku.getPreviewUrl());
                orderItemIO.setItemName(goodsSku.getSkuName());
                orderItemIO.setPrice(goodsSku.getCostPrice());
                orderItemIO.setItemNo(goodsSku.getSkuNo());
                // Amount is unit cost times quantity: cost 250 for 4 units gives 1000. The edit
                // dialog stores a typed price multiplied by 100, so typing 2.5 there also gives
                // 250.
                orderItemIO.setAmount(goodsSku.getCostPrice() * goodsSku.getAddGoodsNum());
                orderItemIO.setSkuCargoNo(goodsSku.getSkuCargoNo());
                orderItemIO.setGoodsCargoNo(goodsSku.getCargoNo());
                addPurchaseItem(orderItemIO);
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // this activity and keep delivering events to it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared click handler for the two views wired in initView, told apart by id. The done button
     * only closes the screen, since every add, edit and delete has already been sent to the
     * server.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.choose_ok:
            finish();
            break;
        case R.id.ll_chooseruku:
            if (gskulist.size() > 0) {
                showPopupWindow(gskulist);
            } else {
                Toast.makeText(ChooseGoodsUpdateActivity.this, "请先选择添加商品", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    //展示已选择数量的popupwindow
    private void showPopupWindow(List<PurchaseOrderItemIO> datalist) {
        //设置View
        View contentView = LayoutInflater.from(ChooseGoodsUpdateActivity.this)
                                         .inflate(R.layout.layout_rukugoods_window, null);
        // Popup views are looked up afresh on every open, so down and rkglist point at the content
        // of the latest popup.
        down = contentView.findViewById(R.id.down);
        rkglist = contentView.findViewById(R.id.ruku_glist);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //测量View的宽高
        contentView.measure(0, 0);
        // measure(0, 0) passes unspecified size specs, so these are the content's natural size,
        // used only to place the popup.
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        //设置位置
        int[] location = new int[2];
        // Screen position of the bar; the offset below centres the popup on it and puts the
        // popup's bottom edge at the bar's top. A bar at x 0, width 1080, y 1800 with a popup
        // measured 1080 by 600 places the popup at (0, 1200).
        rlChooseru.getLocationOnScreen(location);
        //设置动画
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        //设置背景和焦点
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置PopupWindow里面的布局可以获取焦点
        mPopWindow.setFocusable(true);
        //设置点击PopupWindow之外部分销毁
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.showAtLocation(rlChooseru, Gravity.NO_GRAVITY,
                location[0] + rlChooseru.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
        //设置数据
        addpopdata(gskulist);
        //popupwindow 弹出时背景变黑
        if (mPopWindow.isShowing()) {
            // Dims the activity window to half opacity while the popup is up; the dismiss listener
            // restores full opacity however the popup closes.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
        //关闭事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Attaches a new ChoosePurchaseAdapter over the given list and registers this activity for its
     * delete and row-click callbacks. With an empty list the popup is dismissed instead, though
     * showPopupWindow is only reached when gskulist is non-empty.
     */
    private void addpopdata(List<PurchaseOrderItemIO> glist) {
        if (glist.size() > 0) {
            //设置数据
            LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseGoodsUpdateActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rkglist.setLayoutManager(layoutManager);
            goodsSkuAdapter = new ChoosePurchaseAdapter(this, glist);
            rkglist.setAdapter(goodsSkuAdapter);
            goodsSkuAdapter.setDeleteitem(this);
            goodsSkuAdapter.setOnItemClick(this);
        } else {
            mPopWindow.dismiss();
        }
    }

    /**
     * The position comes from the popup adapter and indexes gskulist; the item is removed locally
     * only after the server confirms the delete.
     */
    @Override public void ondelete(int pos) {
        if (gskulist != null) {
            PurchaseOrderItemIO purchaseOrderItemIO = gskulist.get(pos);//获取当前选择的数据实体
            deletePurchaseItem(purchaseOrderItemIO, pos);
        }
    }

    /**
     * Deletion is keyed by the item's itemPurchaseNo, sent as a form field rather than as JSON. On
     * success the entry at pos is removed, the popup list and count label refresh, and the popup
     * closes once nothing is left.
     */
    private void deletePurchaseItem(PurchaseOrderItemIO purchaseOrderItemIO, int pos) {
        Map<String, String> formParams = new HashMap<>();
        formParams.put("itemPurchaseNo", purchaseOrderItemIO.getItemPurchaseNo());
        HttpTask task = new HttpTask();
        task.setActivity(ChooseGoodsUpdateActivity.this);
        task.postFormTaskRequestHead("/api/purchaseOrderItem/deletePurchaseOrderItemByItemPurchaseNo", formParams);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(ChooseGoodsUpdateActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT)
                     .show();
            } else {
                //成功
                Toast.makeText(ChooseGoodsUpdateActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                gskulist.remove(pos);
                goodsSkuAdapter.notifyDataSetChanged();
                chooseGnum.setText("已选择 （" + gskulist.size() + " )");
                if (gskulist.isEmpty()) {
                    mPopWindow.dismiss();
                }
            }
        });
        HttpTool.asynRequest(task);
    }

    /**
     * Binds the main layout's views and makes this activity the click listener for the selection
     * bar and the done button. It must run before anything else in onCreate touches these fields.
     */
    private void initView() {
        titleGlist = findViewById(R.id.title_glist);
        seacrchRukug = findViewById(R.id.seacrch_rukug);
        rukugoodslist = findViewById(R.id.rukugoodslist);
        rlChooseru = findViewById(R.id.rl_chooseru);
        llChooseruku = findViewById(R.id.ll_chooseruku);
        chooseGnum = findViewById(R.id.choose_gnum);
        chooseOk = findViewById(R.id.choose_ok);
        llChooseruku.setOnClickListener(this);
        chooseOk.setOnClickListener(this);
        refreshGoodsSpu = findViewById(R.id.refresh_goodsSpu);
    }

    /**
     * Opens a GoodsChooseWindow for the tapped goods row; nothing is added to the order at this
     * point.
     */
    @Override public void ClickItem(int pos, GoodsSpu data) {
        //弹出商品选择框
        new GoodsChooseWindow(ChooseGoodsUpdateActivity.this, data);
    }

    /**
     * Stamps the order number and item type of the current purchase order onto the item, then
     * posts it. On success the item returned by the server is appended rather than the one sent,
     * so gskulist holds the server's version, whose itemPurchaseNo is what a later delete sends.
     */
    private void addPurchaseItem(PurchaseOrderItemIO purchaseOrderItemIO) {
        //采购单信息
        purchaseOrderItemIO.setOrderNo(purchaseOrderIO.getOrderNo());
        purchaseOrderItemIO.setItemType(purchaseOrderIO.getItemType());
        HttpTask task = new HttpTask();
        task.setActivity(ChooseGoodsUpdateActivity.this);
        task.postJsonTaskRequesthead("/api/purchaseOrderItem/addPurchaseOrderItemOne", purchaseOrderItemIO);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(ChooseGoodsUpdateActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT)
                     .show();
            } else {
                //成功
                Toast.makeText(ChooseGoodsUpdateActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                gskulist.add(JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), PurchaseOrderItemIO.class));
                chooseGnum.setText("已选择 （" + gskulist.size() + " )");
            }
        });
        HttpTool.asynRequest(task);
    }

    /**
     * A row tap in the popup opens the edit dialog for that item.
     */
    @Override public void onClickItem(int pos, PurchaseOrderItemIO data) {
        //修改采购信息
        showUpdateDialog(pos, data);
    }

    /**
     * Builds a new dialog on each call and pre-fills count and price. On confirm the price is
     * stored as the typed value times 100, rounded, and amount is recomputed as count times price:
     * count 3 and price 12.5 give price 1250 and amount 3750. The edited item is then sent, and
     * the dialog closes without waiting for the reply.
     */
    private void showUpdateDialog(int pos, PurchaseOrderItemIO purchaseOrderItemIO) {
        //修改采购信息
        AlertDialog.Builder builder = null;
        //布局
        View layout = LayoutInflater.from(ChooseGoodsUpdateActivity.this)
                                    .inflate(R.layout.layout_update_purchaseinfo, null, false);
        updatePurchaseNum = layout.findViewById(R.id.update_purchasenum);
        updatePurchasePrice = layout.findViewById(R.id.update_purchase_price);
        cancleUpdatePur = layout.findViewById(R.id.cancle_update_pur);
        tureUpdatePur = layout.findViewById(R.id.ture_update_pur);
        //设置对话框
        builder = new AlertDialog.Builder(ChooseGoodsUpdateActivity.this).setView(layout);
        dialog = builder.create();
        dialog.show();
        //赋值
        updatePurchaseNum.setText("" + purchaseOrderItemIO.getCount());
        //价格
        updatePurchasePrice.setText("" + CustomUtils.toFloat(purchaseOrderItemIO.getPrice(), 100));
        cancleUpdatePur.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tureUpdatePur.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // An empty field leaves the current count unchanged. The price field below works
                // the same way, and so does a lone "." in it.
                if (StrUtil.isNotEmpty(updatePurchaseNum.getText().toString())) {
                    purchaseOrderItemIO.setCount(Integer.parseInt(updatePurchaseNum.getText().toString()));
                }
                if (StrUtil.isNotEmpty(updatePurchasePrice.getText().toString())
                        && !StrUtil.equals(updatePurchasePrice.getText(), ".")) {
                    // Rounding after scaling keeps a float product that lands just below a whole
                    // number, such as 28.999998, from being cut down to 28.
                    purchaseOrderItemIO.setPrice(
                            Math.round(Float.parseFloat(updatePurchasePrice.getText().toString()) * 100));
                }
                //设置金额
                purchaseOrderItemIO.setAmount(purchaseOrderItemIO.getCount() * purchaseOrderItemIO.getPrice());
                updatePurchaseItem(pos, purchaseOrderItemIO);
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the edited item; on success it replaces the entry at pos in gskulist and the popup
     * list redraws. The count label is left alone because the number of items does not change.
     */
    private void updatePurchaseItem(int pos, PurchaseOrderItemIO purchaseOrderItemIO) {
        HttpTask task = new HttpTask();
        task.setActivity(ChooseGoodsUpdateActivity.this);
        task.postJsonTaskRequesthead("/api/purchaseOrderItem/updatePurchaseOrderItemInfo", purchaseOrderItemIO);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(ChooseGoodsUpdateActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT)
                     .show();
            } else {
                //成功
                Toast.makeText(ChooseGoodsUpdateActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                gskulist.set(pos, purchaseOrderItemIO);
                goodsSkuAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(task);
    }
}
