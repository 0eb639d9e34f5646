/*
 * Shows a paged list of purchase return bills fetched from the server ten rows at a time, with a
 * bottom pop-up that filters by confirmation status and supplier. The status filter starts from
 * the intent's "verifyStatus" extra. It and the chosen supplier live in fields that every later
 * page-0 reload, pull-to-refresh and load-more reuses. getPurchaseBackList builds the request and,
 * on success, either replaces the list (begin 0) or appends to it, recording currentPage and
 * finishPage so load-more can tell whether another page exists. Tapping a row opens the bill's
 * detail screen, and its result updates or removes that row in place.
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
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.PurchaseBackAdapter;
import com.solvano.tenatapp.model.PurchaseReturnsBillIO;
import com.solvano.tenatapp.model.Supplier;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives row taps from PurchaseBackAdapter through onClickItem; the tapped index is kept in
 * position for onActivityResult.
 */
public class PurchaseBackActivity extends BaseActivity implements PurchaseBackAdapter.OnClickItemListen{
    private ImageTitleView purchaseTitle;
    private RecyclerView purchaseList;
    private PurchaseBackAdapter purchaseBackAdapter;
    private TextView purchaseOrderStatus;
    private RadioButton purchaseBackOrderAll;
    private RadioButton purchaseBackOrderYes;
    private RadioButton purchaseBackOrderNo;
    private SmartRefreshLayout refreshPurchase;
    private RadioGroup rgPurchaseBack;
    private TextView chooseSupplierName;
    private Button purchaseBackReset;
    private Button purchaseBackFinish;
    private RelativeLayout llChoose;
    /**
     * Recreated on each filter tap; the dialog buttons' listeners dismiss whichever window was
     * made last.
     */
    private PopupWindow mPopWindow;
    /**
     * Supplier filter returned by ChooseSupplierActivity; null means no supplier is sent, and
     * reset sets it back to null.
     */
    private Supplier supplier;
    /**
     * Index of the last tapped row, used by onActivityResult to update or remove that row when the
     * detail screen returns.
     */
    private int position;
    private TextView emptyViewPurchaseBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_purchase_list);
        initView();
        // May be null when the extra is absent; StrUtil.isNotEmpty is false for both null and "",
        // so either way no status is put in the request.
        verifyStatus=getIntent().getStringExtra("verifyStatus");
        purchaseTitle.setTitle("采购退货单");
        purchaseTitle.setLeftOnClickListener(v -> finish());
        // The filter bar is hidden here; filtering goes through the pop-up opened from the title's
        // right icon instead.
        llChoose.setVisibility(View.GONE);
        purchaseTitle.setRightimgVisibility(View.VISIBLE);
        purchaseTitle.setRightImageResource(R.mipmap.chooseicro);
        purchaseTitle.setRightimgOnClickListener(v -> {
            showChooseDialog();
        });
        // Loads the first page with the intent's status and no supplier, since supplier is still
        // null at this point.
        getPurchaseBackList(0, verifyStatus, supplier);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        purchaseList.setLayoutManager(mLayoutManager);
        // The adapter is given the same list instance that the response callback clears and
        // appends to.
        purchaseBackAdapter = new PurchaseBackAdapter(this, purchaseReturnsBillIOS);
        purchaseList.setAdapter(purchaseBackAdapter);
        purchaseBackAdapter.setOnClickItemListen(this);
        refreshPurchase.setOnRefreshListener(refreshlayout -> {
            // Pull-to-refresh restarts at offset 0, which replaces the list, and keeps the current
            // status and supplier filters.
            getPurchaseBackList(0, verifyStatus, supplier);
            refreshlayout.finishRefresh(2000);
        });
        refreshPurchase.setOnLoadMoreListener(refreshlayout -> {
            // finishPage only reaches currentPage+10 after a full page: if begin 0 returned 10
            // rows, 0+10 <= 10 and offset 10 is requested; if it returned 7, 10 <= 7 fails and the
            // toast is shown instead.
            if(currentPage+10<=finishPage){
                getPurchaseBackList(currentPage+10, verifyStatus, supplier);
            }else{
                Toast.makeText(this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
        // The spinner is closed after a fixed 2000 ms whether or not a request was sent.
        refreshlayout.finishLoadMore(2000);
        });
    }

    private int currentPage = 0;
    private int finishPage;
    private List<PurchaseReturnsBillIO> purchaseReturnsBillIOS = new ArrayList<>();
    private String verifyStatus="";
    /**
     * Asks the server for up to 10 bills starting at offset begin; status and supplier fields are
     * put in the request only when set, so an empty status or null supplier leaves them unset.
     */
    private void getPurchaseBackList(int begin, String verifyStatus, Supplier supplier) {
        PurchaseReturnsBillIO purchaseReturnsBillIO = new PurchaseReturnsBillIO();
        purchaseReturnsBillIO.setBegin(begin);
        purchaseReturnsBillIO.setRows(10);
        if(StrUtil.isNotEmpty(verifyStatus)){
            purchaseReturnsBillIO.setStatus(verifyStatus);
        }
        if(supplier!=null){
            // Both the number and the name of the chosen supplier are sent.
            purchaseReturnsBillIO.setSupplierNo(supplier.getSupplierNo());
            purchaseReturnsBillIO.setSupplierName(supplier.getSupplierName());
        }
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/purchaseReturnsBill/getPurchaseReturnsBillList", purchaseReturnsBillIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            // On failure the message is shown and the current list and paging values are left
            // untouched.
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // Only a request at offset 0 replaces the list and toggles the empty view; appended
            // pages never change it.
            if(begin==0){
                purchaseReturnsBillIOS.clear();
                if(innerResponse.getList()==null||innerResponse.getList().size()==0){
                    emptyViewPurchaseBack.setVisibility(View.VISIBLE);
                }else{
                    emptyViewPurchaseBack.setVisibility(View.GONE);
                }
            }
            // Recorded only on success, so after a failed load-more the next load-more asks for
            // the same offset again.
            currentPage=begin;
            finishPage=begin+innerResponse.getList().size();
            for (Object o : innerResponse.getList()) {
                // Each entry arrives as an untyped object and is converted to
                // PurchaseReturnsBillIO through the shared Jackson ObjectMapper.
                PurchaseReturnsBillIO o1 = JsonTool.OBJECT_MAPPER.convertValue(o, PurchaseReturnsBillIO.class);
                purchaseReturnsBillIOS.add(o1);
            }
            purchaseBackAdapter.setPurchaseReturnsBillIOS(purchaseReturnsBillIOS);
            purchaseBackAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Builds and binds a fresh pop-up each time, so the radio buttons start from their layout
     * defaults while verifyStatus and supplier keep their values between openings.
     */
    private void showChooseDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_purchase_back_window, null);
        initDialogView(inflate);
        mPopWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹窗动画
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        // 设置popWindow的背景
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置可获取焦点
        mPopWindow.setFocusable(true);
        //设置点击外部可消失
        mPopWindow.setOutsideTouchable(true);
        //设置是否可点击
        mPopWindow.setTouchable(true);
        // 在底部显示
        mPopWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        // Dims the activity window to half opacity while the pop-up is up; the dismiss listener
        // restores full opacity, including when it closes from an outside tap.
        if (mPopWindow.isShowing()) {
            android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
        mPopWindow.setOnDismissListener(() -> {
            android.view.WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            lp1.alpha = 1f;
            getWindow().setAttributes(lp1);
        });
        // Checking a button only updates verifyStatus; nothing is fetched until the finish button
        // is pressed.
        rgPurchaseBack.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.purchase_back_order_all: //全部
                    purchaseBackOrderAll.setChecked(true);
                    verifyStatus="";
                    break;
                case R.id.purchase_back_order_no: //未确定
                    purchaseBackOrderNo.setChecked(true);
                    verifyStatus="not_confirm";
                    break;
                case R.id.purchase_back_order_yes: //确定
                    purchaseBackOrderYes.setChecked(true);
                    verifyStatus="is_confirm";
                    break;
            }
        });
        chooseSupplierName.setOnClickListener(v -> {
            // Request code 11 is matched in onActivityResult, which stores the returned supplier
            // and shows its name in this dialog.
            startActivityForResult(new Intent(this, ChooseSupplierActivity.class), 11);
        });
        purchaseBackFinish.setOnClickListener(v -> {
            // Applies the status and supplier held in the fields and reloads from offset 0.
            getPurchaseBackList(0, verifyStatus, supplier);
            mPopWindow.dismiss();
        });
        purchaseBackReset.setOnClickListener(v -> {
            verifyStatus="";
            supplier=null;
            // Both filter fields are cleared before reloading, so later refreshes and load-more
            // also run without them.
            getPurchaseBackList(0, "", null);
            mPopWindow.dismiss();
        });
    }

    private void initDialogView(View inflate) {
        purchaseOrderStatus = (TextView) inflate.findViewById(R.id.purchase_order_status);
        rgPurchaseBack = (RadioGroup) inflate.findViewById(R.id.rg_purchase_back);
        purchaseBackOrderAll = (RadioButton) inflate.findViewById(R.id.purchase_back_order_all);
        purchaseBackOrderYes = (RadioButton) inflate.findViewById(R.id.purchase_back_order_yes);
        purchaseBackOrderNo = (RadioButton) inflate.findViewById(R.id.purchase_back_order_no);
        chooseSupplierName = (TextView) inflate.findViewById(R.id.choose_supplier_name);
        purchaseBackReset = (Button) inflate.findViewById(R.id.purchase_back_reset);
        purchaseBackFinish = (Button) inflate.findViewById(R.id.purchase_back_finish);
    }

    private void initView() {
        purchaseTitle = (ImageTitleView) findViewById(R.id.purchase_title);
        purchaseList = (RecyclerView) findViewById(R.id.purchase_list);
        refreshPurchase = (SmartRefreshLayout) findViewById(R.id.refresh_purchase);
        llChoose = (RelativeLayout) findViewById(R.id.ll_shaixuan);
        emptyViewPurchaseBack = (TextView) findViewById(R.id.empty_view_purchase_back);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==11&&resultCode==123){
            supplier = (Supplier) data.getSerializableExtra("supplierinfo");
            // chooseSupplierName belongs to the pop-up bound by the latest showChooseDialog call.
            chooseSupplierName.setText(supplier.getSupplierName());
        }
        if(requestCode==22&&resultCode==12){
            PurchaseReturnsBillIO billIO = (PurchaseReturnsBillIO) data.getSerializableExtra("purchaseReturnsBillIO");
            // Only the status is copied into the row at the saved position, and only that item is
            // redrawn.
            purchaseReturnsBillIOS.get(position).setStatus(billIO.getStatus());
            purchaseBackAdapter.notifyItemChanged(position);
        }
        if(requestCode==22&&resultCode==13){
            // The bill at the saved position is removed from the local list without a new request.
            purchaseReturnsBillIOS.remove(position);
            purchaseBackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickItem(PurchaseReturnsBillIO purchaseReturnsBillIO, int position) {
        // Saved for onActivityResult, which uses it when the detail screen returns with result 12
        // or 13.
        this.position=position;
        Intent intent = new Intent(PurchaseBackActivity.this, PurchaseReturnItemActivity.class);
        intent.putExtra("purchaseReturn", purchaseReturnsBillIO);
        startActivityForResult(intent,22);
    }
}
