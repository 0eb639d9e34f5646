/*
 * Lets the user add goods to an existing purchase order and then view, edit or delete its line
 * items, with each change sent to the server. onCreate reads the order from the intent, registers
 * with EventBus and loads the goods catalog into stufflist, while onResume reloads the order's
 * saved items into gskulist. Tapping a catalog row opens StuffChooseWindow, and a
 * PurchaseOrderItemIO arriving on EventBus is saved through addPurchaseItem. The selected-items
 * bar opens a popup over gskulist whose rows can be deleted, or edited in a dialog. Each request
 * changes gskulist and the count label only inside its success callback, and gskulist is the one
 * list shared by the label, the popup adapter and every request.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ChooseStuffAdapter;
import com.solvano.tenatapp.adapter.ChooseStuffitemAdapter;
import com.solvano.tenatapp.model.PurchaseOrderIO;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.model.Stuff;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.CustomUtils;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.StuffChooseWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for catalog row taps, popup row deletes and popup row taps, and
 * it handles the bar and confirm-button clicks in onClick(View).
 */
public class ChooseStuffUpdateActivity extends BaseActivity implements ChooseStuffAdapter.OnItemclickgoods, ChooseStuffitemAdapter.Deleteitem, ChooseStuffitemAdapter.OnItemClick {

    private ImageTitleView titleChooseStuff;
    private RecyclerView stufflist;
    private RelativeLayout rlStuffchoose;
    private LinearLayout llChoosestuff;
    private TextView chooseStuff;
    private Button chooseStuffOk;
    /**
     * Goods catalog backing chooseStuffAdapter; getStuffList appends to it.
     */
    private List<Stuff> stuffs = new ArrayList<>();
    private ChooseStuffAdapter chooseStuffAdapter;
    /**
     * Order passed in by the caller; it is the request body when loading items, and it supplies
     * orderNo and itemType for new items.
     */
    private PurchaseOrderIO purchaseOrderIO;
    PopupWindow mPopWindow;
    ChooseStuffitemAdapter goodsSkuAdapter;
    RecyclerView rkglist;
    ImageView down;
    /**
     * Line items of the order; getPurchaseGoodsinfo replaces it, addPurchaseItem appends,
     * deletePurchaseItem removes and updatePurchaseItem overwrites by index.
     */
    private List<PurchaseOrderItemIO> gskulist = new ArrayList<>();
    private EditText updatePurchasenum;
    private EditText updatePurchasePrice;
    private Button cancleUpdatePur;
    private Button tureUpdatePur;
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_stuff);
        initView();
        // Must be read before onResume runs, because getPurchaseGoodsinfo sends this object as its
        // request body.
        purchaseOrderIO = (PurchaseOrderIO) getIntent().getSerializableExtra("purchase");
        // Paired with the unregister in onDestroy, so Event receives items only while this
        // activity exists.
        EventBus.getDefault().register(this);
        //初始化商品列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        stufflist.setLayoutManager(layoutManager);
        chooseStuffAdapter = new ChooseStuffAdapter(this, stuffs);
        stufflist.setAdapter(chooseStuffAdapter);
        chooseStuffAdapter.setOnItemclickgoods(this);
        // The catalog loads once per creation, while the order's items reload on every resume.
        getStuffList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up item changes made while another screen was in front.
        getPurchaseGoodsinfo();
    }

    private void getPurchaseGoodsinfo() {
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/purchaseOrderItem/getPurchaseOrderItemList", purchaseOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                if(innerResponse.getList() != null && innerResponse.getList().size() > 0){
                    // An empty or null list leaves gskulist as it was, so the label keeps showing
                    // the previous count.
                    gskulist = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(), new TypeReference<List<PurchaseOrderItemIO>>() {
                    });

                }
                chooseStuff.setText("已选择 （" + gskulist.size() + " )");
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    //获取商品分类
    private void getStuffList() {
        Stuff stuff = new Stuff();
        // The catalog request is limited to the tenant number of the current session.
        stuff.setTenantNo(getApp().getS().getTenantNo());
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/goods/getStuffList", stuff);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Each raw list element is converted to a Stuff and appended before the adapter is
                // told to redraw.
                for (Object obj : innerResponse.getList()) {
                    Stuff m = JsonTool.OBJECT_MAPPER.convertValue(obj, Stuff.class);
                    stuffs.add(m);
                }
                chooseStuffAdapter.setStuffList(stuffs);
                chooseStuffAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * MAIN delivery lets addPurchaseItem start its request and the callback touch views without
     * switching threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PurchaseOrderItemIO purchaseOrderItemIO) {
        if (purchaseOrderItemIO != null) {
            addPurchaseItem(purchaseOrderItemIO);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choosestuff:
                // The popup opens only when there is at least one item; otherwise the user is told
                // to add goods first.
                if(gskulist.size() > 0 ) {
                    showPopupWindow(gskulist);
                }else {
                    Toast.makeText(this,"请先选择添加商品",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.choosestuff_ok:
                //点击对勾
                finish();
                break;
        }
    }

    //显示已选入库商品
    private void showPopupWindow(List<PurchaseOrderItemIO> goods) {

        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_rukugoods_window, null);
        // 设置弹出框的宽度和高度
        down = contentView.findViewById(R.id.down);
        rkglist = contentView.findViewById(R.id.ruku_glist);
        // The popup fills the screen width and wraps its content's height.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 在显示PopupWindow之前需要测量视图的宽度和高度
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        int[] location = new int[2];
        rlStuffchoose.getLocationOnScreen(location);
        // 设置动画效果
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //popupWindow点击空白处消失
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        // Centres the popup horizontally over rlStuffchoose and puts its bottom at the bar's top;
        // for a bar at x 0 and width 1080 with a 1080-wide popup, x = 0 + 540 - 540 = 0, and for a
        // bar top of 1800 with a 600-high popup, y = 1200.
        mPopWindow.showAtLocation(rlStuffchoose, Gravity.NO_GRAVITY, location[0] + rlStuffchoose.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
        // Fills rkglist, which belongs to this popup's content view, so it must run after the view
        // is inflated above.
        addpopdata(gskulist);
        // UI变幻
        if (mPopWindow.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
        //监听谈出框
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    //往弹窗中添加数据
    private void addpopdata(List<PurchaseOrderItemIO> goodslist) {
        if (goodslist.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rkglist.setLayoutManager(layoutManager);
            // A new adapter is built each time the popup opens, over the gskulist instance itself,
            // so later removals and sets show after notifyDataSetChanged.
            goodsSkuAdapter = new ChooseStuffitemAdapter(this, goodslist);
            rkglist.setAdapter(goodsSkuAdapter);
            //设置删除
            goodsSkuAdapter.setDeleteitem(this);
            goodsSkuAdapter.setOnItemClick(this);
        } else {
            // With nothing to show, the just-opened popup is closed again.
            mPopWindow.dismiss();
        }
    }

    @Override
    public void ondelete(int position) {
        if (gskulist != null) {
            // The position from the popup adapter indexes gskulist directly, since the adapter was
            // built over that list.
            deletePurchaseItem(gskulist.get(position), position);
        }
    }

    private void deletePurchaseItem(PurchaseOrderItemIO purchaseOrderItemIO, int position) {
        Map<String, String> map = new HashMap<>();
        // The item is deleted by its itemPurchaseNo, sent as a form field rather than a JSON body.
        map.put("itemPurchaseNo", purchaseOrderItemIO.getItemPurchaseNo());
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postFormTaskRequestHead("/api/purchaseOrderItem/deletePurchaseOrderItemByItemPurchaseNo", map);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                // Removal happens only after the server confirms, using the position captured at
                // tap time.
                gskulist.remove(position);
                goodsSkuAdapter.notifyDataSetChanged();
                chooseStuff.setText("已选择 （" + gskulist.size() + " )");
                // Deleting the last item closes the popup, as an empty list has nothing to show.
                if (gskulist.isEmpty()) {
                    mPopWindow.dismiss();
                }
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleChooseStuff = (ImageTitleView) findViewById(R.id.title_choose_stuff);
        stufflist = (RecyclerView) findViewById(R.id.stufflist);
        rlStuffchoose = (RelativeLayout) findViewById(R.id.rl_stuffchoose);
        llChoosestuff = (LinearLayout) findViewById(R.id.ll_choosestuff);
        chooseStuff = (TextView) findViewById(R.id.choose_stuff);
        chooseStuffOk = (Button) findViewById(R.id.choosestuff_ok);
        // Both views are routed to this activity's onClick(View).
        llChoosestuff.setOnClickListener(this);
        chooseStuffOk.setOnClickListener(this);
    }

    //点击添加商品到 商品列表
    @Override
    public void ClickItem(int position, Stuff stuff) {
        new StuffChooseWindow(this, stuff);
    }

    //往数据中添加新的选择的商品
    private void addPurchaseItem(PurchaseOrderItemIO purchaseOrderItemIO) {
        // Copying orderNo and itemType from the current order attaches the new item to it on the
        // server.
        purchaseOrderItemIO.setOrderNo(purchaseOrderIO.getOrderNo());
        purchaseOrderItemIO.setItemType(purchaseOrderIO.getItemType());
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/purchaseOrderItem/addPurchaseOrderItemOne", purchaseOrderItemIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                // The item as the server holds it (with its itemPurchaseNo) is added only after the
                // server accepts it. An open popup is not refreshed here.
                gskulist.add(JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), PurchaseOrderItemIO.class));
                chooseStuff.setText("已选择 （" + gskulist.size() + " )");
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    //点击列表中的item修改信息
    @Override
    public void onClickItem(int position, PurchaseOrderItemIO purchaseOrderItemIO) {
        showUpdateDialog(position,purchaseOrderItemIO);
    }

    private void showUpdateDialog(int postion,PurchaseOrderItemIO purchaseOrderItemIO) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_update_purchaseinfo, null, false);
        updatePurchasenum = (EditText) view.findViewById(R.id.update_purchasenum);
        updatePurchasePrice = (EditText) view.findViewById(R.id.update_purchase_price);
        cancleUpdatePur = (Button) view.findViewById(R.id.cancle_update_pur);
        tureUpdatePur = (Button) view.findViewById(R.id.ture_update_pur);
        // The dialog and its field references are rebuilt each time a row is tapped.
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
        updatePurchasenum.setText(purchaseOrderItemIO.getCount()+"");
        // The fields are prefilled from the item; the price goes through CustomUtils.toFloat with
        // 100, matching the times 100 applied on save.
        updatePurchasePrice.setText(CustomUtils.toFloat(purchaseOrderItemIO.getPrice(),100)+"");
        cancleUpdatePur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //点击确认
        tureUpdatePur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field, or a lone "." in the price, keeps the current value.
                if(StrUtil.isNotEmpty(updatePurchasenum.getText().toString())){
                    purchaseOrderItemIO.setCount(Integer.parseInt(updatePurchasenum.getText().toString()));
                }
                if(StrUtil.isNotEmpty(updatePurchasePrice.getText().toString())
                        && !StrUtil.equals(updatePurchasePrice.getText(), ".")){
                    // Rounded to the nearest cent; 12.5 becomes 1250.
                    purchaseOrderItemIO.setPrice(Math.round(Float.parseFloat(updatePurchasePrice.getText().toString()) * 100));
                }
                // The amount is recomputed from the possibly edited values; a count of 3 at a
                // price of 1250 gives 3750.
                purchaseOrderItemIO.setAmount(purchaseOrderItemIO.getCount() * purchaseOrderItemIO.getPrice());
                // The dialog closes as soon as the request is sent, without waiting for the
                // server's answer.
                updatePurchaseItem(postion,purchaseOrderItemIO);
                dialog.dismiss();
            }
        });
    }

    private void updatePurchaseItem(int postion,PurchaseOrderItemIO purchaseOrderItemIO) {
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/purchaseOrderItem/updatePurchaseOrderItemInfo", purchaseOrderItemIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                // On success the edited item replaces the entry at the tapped position before the
                // popup list is redrawn.
                gskulist.set(postion,purchaseOrderItemIO);
                goodsSkuAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }
}
