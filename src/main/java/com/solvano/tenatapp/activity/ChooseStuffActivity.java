/*
 * Lets the user pick stuff (materials) for a purchase or an input order. It loads the tenant's
 * stuff list, filtered by the warehouse passed in the intent when one is given. It opens a
 * StuffChooseWindow for a tapped item. Each PurchaseOrderItemIO received over EventBus is appended
 * to gskulist. A popup above the bottom bar shows the selection and lets entries be deleted. On
 * confirm the selection is posted as an InputWareEvent when the "inputOrder" extra is "input", and
 * as a PurchaseEvent otherwise; then the activity finishes.
 */
package com.solvano.tenatapp.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ChooseStuffAdapter;
import com.solvano.tenatapp.adapter.ChooseStuffitemAdapter;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.InputEvent;
import com.solvano.tenatapp.model.InputWareEvent;
import com.solvano.tenatapp.model.PurchaseEvent;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.model.Stuff;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.StuffChooseWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseStuffActivity extends BaseActivity implements ChooseStuffAdapter.OnItemclickgoods,ChooseStuffitemAdapter.Deleteitem {
    private ImageTitleView titleChooseStuff;
    private RecyclerView stufflist,rkglist;
    private ChooseStuffAdapter chooseStuffAdapter;
    private ChooseStuffitemAdapter goodsSkuAdapter;
    /**
     * List backing chooseStuffAdapter; the HTTP callback appends each returned item to it.
     */
    private List<Stuff> stuffs=new ArrayList<>();
    /**
     * Selected purchase lines in arrival order. The list is not deduplicated, and it is posted as
     * is on confirm.
     */
    private List<PurchaseOrderItemIO> gskulist=new ArrayList<>();
    private RelativeLayout rlStuffchoose;
    private LinearLayout llChoosestuff;
    private TextView chooseStuff;
    private Button choosestuffOk;
    View mPopView;
    private PopupWindow mPopWindow;
    private CloudWarehouse cloudWarehouse;
    /**
     * Copy of the "inputOrder" intent extra; it is null when the extra is absent. choosestuff_ok
     * compares it with "input" to pick which event to post.
     */
    String status="";
    private ImageView down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_stuff);
        initView();
        titleChooseStuff.setLeftOnClickListener(view -> finish());
        EventBus.getDefault().register(this);
        //入库下单 进入页面 携带的数据 ：from input order 判断是否从入库进入
        status = getIntent().getStringExtra("inputOrder");
        // A missing "cloudWare" extra yields null, and the stuff request then carries no warehouse
        // number.
        cloudWarehouse = (CloudWarehouse) getIntent().getSerializableExtra("cloudWare");
        //pop页面携带数据
        mPopView = getLayoutInflater().inflate(R.layout.layout_rukugoods_window, null);
        // The popup view is inflated once without a parent and reused for every opening. down and
        // rkglist are looked up inside it, not in the activity layout.
        down = mPopView.findViewById(R.id.down);
        rkglist =mPopView.findViewById(R.id.ruku_glist);
        //初始化PopupWindow弹出的页面
        mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        stufflist.setLayoutManager(manager);
        chooseStuffAdapter=new ChooseStuffAdapter(this,stuffs);
        stufflist.setAdapter(chooseStuffAdapter);
        //注册Adapter的设置具体某个商品
        chooseStuffAdapter.setOnItemclickgoods(this);
        // The request is sent only after the adapter exists, so the callback can refresh it.
        getStuffList(cloudWarehouse);


    }

    /**
     * Builds a Stuff filter with the session's tenant number and, when known, the warehouse
     * number, then posts it as JSON. The callback converts each list element into a Stuff and
     * appends it to stuffs.
     */
    private void getStuffList(CloudWarehouse cloudWarehouse) {
        Stuff stuff =new Stuff();
        if (cloudWarehouse!=null){
            stuff.setWarehouseNo(cloudWarehouse.getWarehouseNo());
        }
        stuff.setTenantNo(getApp().getS().getTenantNo());
        HttpTask ht = new HttpTask<>();
        ht.setActivity(this);
        ht.postJsonTaskRequesthead("/api/goods/getStuffList", stuff);
        ht.setInner(true);
        ht.setRunnable(()->{
            InnerResponse r = ht.getInnerResponse();
            // On failure the server message is shown briefly and the list stays unchanged.
            if (r.failed()) {
                Toast.makeText(this, r.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Stuff item;
            Log.i("--------stufflist", r.getList().toString());
            // Items are appended without clearing first; the list is loaded once, from onCreate.
            for (Object o : r.getList()) {
                //Page 返回来的数据为List
                item = JsonTool.OBJECT_MAPPER.convertValue(o, Stuff.class);
                stuffs.add(item);
            }
            chooseStuffAdapter.setStuffList(stuffs);
            chooseStuffAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(ht);

    }
    //接收添加的商品信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PurchaseOrderItemIO purchaseOrderItemIO) {
        // Every non-null post adds one line, even for stuff that is already selected. The label
        // therefore counts lines, not distinct items.
        if (purchaseOrderItemIO!=null){
            gskulist.add(purchaseOrderItemIO);
            chooseStuff.setText("已选择 （" + gskulist.size() + " )");
        }
    }

    private void initView() {
        titleChooseStuff=findViewById(R.id.title_choose_stuff);
        stufflist=findViewById(R.id.stufflist);
        rlStuffchoose=findViewById(R.id.rl_stuffchoose);
        llChoosestuff=findViewById(R.id.ll_choosestuff);
        chooseStuff=findViewById(R.id.choose_stuff);
        choosestuffOk=findViewById(R.id.choosestuff_ok);
        // The activity is the click listener for both views, and onClick dispatches by view id.
        llChoosestuff.setOnClickListener(this);
        choosestuffOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_choosestuff:
                // The popup is shown only when something is selected; otherwise a toast asks the
                // user to add stuff first.
                if (gskulist.size()>0){
                    showPopupWindow(gskulist);
                }else {
                    Toast.makeText(this, "请先选择添加物资", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.choosestuff_ok:
                // isNotEmpty guards against a null status, and only the exact value "input" takes
                // the input-order path.
                if (StrUtil.isNotEmpty(status) && status.equals("input")) {
                    List<InputEvent> inputEvents = new ArrayList<>();
                    for (PurchaseOrderItemIO p : gskulist) {
                        InputEvent inputEvent = new InputEvent();
                        inputEvent.setPurchaseOrderItemIO(p);
                        inputEvents.add(inputEvent);
                    }
                    //把选取商品数据传回到 EventBus 静态类（对应外部调用）
                    InputWareEvent inputWareEvent = new InputWareEvent();
                    inputWareEvent.setInputitemlist(inputEvents);
                    EventBus.getDefault().post(inputWareEvent);
                } else {
                    //把选取商品数据传回到 EventBus 静态类 采购页的商品
                    PurchaseEvent purchaseEvent = new PurchaseEvent();
                    // The PurchaseEvent carries the gskulist instance itself, not a copy.
                    purchaseEvent.setPurchaseOrderItemIOList(gskulist);
                    EventBus.getDefault().post(purchaseEvent);
                }
                // Confirming with nothing selected still posts an event with an empty list before
                // closing.
                finish();
                break;

        }
    }

    @Override
    public void ClickItem(int i, Stuff stuff) {
        // Opens the choice window for the tapped stuff item; the position i is not used.
        new StuffChooseWindow(ChooseStuffActivity.this,stuff);
    }
    //popupWindow弹窗
    private void showPopupWindow(List<PurchaseOrderItemIO> gskulist) {
        // 0 is MeasureSpec.UNSPECIFIED for both width and height, so the measured size is the
        // content size.
        mPopView.measure(0, 0); //宽高测量，否则宽高获取值为-2
        int popViewHeight = mPopView.getMeasuredHeight();
        int popViewWidth = mPopView.getMeasuredWidth();
        int[] viewLocation = new int[2];
        rlStuffchoose.getLocationOnScreen(viewLocation);//获取被点击组件在屏幕中的位置
        //通过setAnimationStyle给popupwindow设置出场动画
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        // The transparent background together with outside touch lets a tap outside close the
        // popup. Focusable lets the back key close it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        // The popup is centered horizontally over rlStuffchoose and placed so its bottom edge
        // meets the bar's top. For example, a bar at x 0 and 1080 wide with a 1080-wide popup
        // gives x 0; a bar top at 1800 with a 600-high popup gives y 1200.
        mPopWindow.showAtLocation(rlStuffchoose,
                Gravity.NO_GRAVITY,
                viewLocation[0] + rlStuffchoose.getWidth() / 2 - popViewWidth / 2,
                viewLocation[1] - popViewHeight);
        // The list is bound after the popup is shown, so each opening shows the current selection.
        addpopdata(gskulist);
        if(mPopWindow.isShowing()){
            //设置背景色
            WindowManager.LayoutParams lp=getWindow().getAttributes();
            // Dims the activity window to half opacity while the popup is up.
            lp.alpha=0.5f;
            getWindow().setAttributes(lp);
        }
        // A listener is set on each opening and replaces the previous one. It restores full
        // opacity whenever the popup closes, however it was closed.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);

            }
        });
    }
    //pop 页面数据适配
    private void addpopdata(List<PurchaseOrderItemIO> gskulist) {
        // An empty selection closes the popup instead of binding an empty list.
        if (gskulist.size()>0){
            LinearLayoutManager manager1 = new LinearLayoutManager(ChooseStuffActivity.this);
            manager1.setOrientation(RecyclerView.VERTICAL);
            rkglist.setLayoutManager(manager1);
            goodsSkuAdapter =new ChooseStuffitemAdapter(ChooseStuffActivity.this, gskulist);
            rkglist.setAdapter(goodsSkuAdapter);
            goodsSkuAdapter.setDeleteitem(this);
        }else {
            mPopWindow.dismiss();

        }
    }

    @Override
    public void ondelete(int position) {
        // position is the row in the popup list, which was built from gskulist.
        gskulist.remove(position);
        goodsSkuAdapter.notifyDataSetChanged();
        chooseStuff.setText("已选择 （" + gskulist.size() + " )");
        // Deleting the last entry closes the popup, and the dismiss listener then restores the
        // window opacity.
        if (gskulist.isEmpty()){
            mPopWindow.dismiss();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop arriving after destruction.
        EventBus.getDefault().unregister(this);
    }
}
