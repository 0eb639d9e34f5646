/*
 * Shows one purchase order passed in the launching intent under "purchase", lets the user switch
 * into an edit mode, and sends delete, audit or update requests to the server. onCreate fills the
 * header fields from that order and binds an empty item list to the adapter. onResume then fetches
 * the order's items, recomputes the payable total in cents and refreshes the list, so the items
 * reload every time the screen comes back from a picker. The order object, the item list and the
 * computed total are shared fields that the save path reads later, and each successful server
 * action closes the screen with its own result code for the caller.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.PurchaseGoodsInfoAdapter;
import com.solvano.tenatapp.model.PurchaseOrderIO;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.model.Supplier;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is the click listener for its buttons, and every tap is routed through onClick,
 * which dispatches by view id.
 */
public class PurchaseWeiShenActivity extends BaseActivity {

    private TextView purchaseDiscountPrice;
    private TextView purchaseOtherPrice;
    private TextView purchaseTotalPrice;
    private TextView purchaseAccount;
    private TextView purchasePayMoney;
    private TextView purchaseMoney;
    private LinearLayout llBottom;
    private Button updatePurchase;
    private Button verityPurchase;
    private TextView purchaseSupplierNum;
    private TextView purchaseOrderName;
    private TextView purchaseSupplierName;
    private TextView purchaseType;
    private TextView purchaseCreatePerson;
    private TextView purchaseCreateTime;
    private RecyclerView purchaseGoodsList;
    private LinearLayout llBottomUpdate;
    private Button downCancel;
    private Button downSave;

    /**
     * Expand/collapse state of the item list: true means the next tap on the toggle row expands
     * it, false means the next tap collapses it.
     */
    private Boolean tag = true;

    private PopupWindow mPopWindow;
    private ImageTitleView titleLookPurchase;
    private RelativeLayout llUpDown;
    private ImageView imgUpDown;
    /**
     * Order being viewed. It is read from the intent in onCreate and changed in place by the audit
     * and save paths before being sent.
     */
    PurchaseOrderIO purchaseOrderIO;
    private Button purchaseDelete;
    private Button purchaseRefund;
    private Button purchaseCancel;
    private EditText purchaseRemark;
    private RelativeLayout llPurAdd;
    private TextView purchaseAddGoods;
    private ImageView deleteAllPurGoods;

    /**
     * Supplier picked through ChooseSupplierActivity. It stays null until a pick returns, and only
     * after that does saving overwrite the order's supplier number and name.
     */
    private Supplier supplier;
    /**
     * Starts empty so the adapter can be built before any data arrives, and is replaced by the
     * list parsed in getPurchaseGoodsinfo.
     */
    private List<PurchaseOrderItemIO> goodsSkuList = new ArrayList<>();
    PurchaseGoodsInfoAdapter purchaseGoodsInfoAdapter;
    /**
     * Payable total in cents: the items' amounts plus other fees minus the discount. It is
     * computed in getPurchaseGoodsinfo and sent as the new total when saving.
     */
    private int shifuprice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_purchaseinfo_weishen);
        initView();
        // The screen starts in read-only mode, with the view bar shown, the edit bar hidden and
        // the fields disabled.
        initEditText(false);
        llBottomUpdate.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
        titleLookPurchase.setRightimgVisibility(View.VISIBLE);
        titleLookPurchase.setRightImageResource(R.mipmap.edit_threepoint);
        titleLookPurchase.setRightimgOnClickListener(view -> showPopupWindow());
        // The extra must be present, because every field below and all requests read from it, and
        // a missing extra fails on the first getter.
        purchaseOrderIO = (PurchaseOrderIO) getIntent().getSerializableExtra("purchase");
        purchaseOrderName.setText(purchaseOrderIO.getOrderName());//采购单名称
        purchaseSupplierNum.setText(purchaseOrderIO.getSupplierOrderNo());
        purchaseSupplierName.setText(purchaseOrderIO.getSupplierName());//供应商
        purchaseType.setText(purchaseOrderIO.getItemType());//采购类型
        //合计
        purchaseTotalPrice.setText(toFloat(purchaseOrderIO.getTotalAmount(), 100) + "");
        //其他费用
        purchaseOtherPrice.setText("" + toFloat(purchaseOrderIO.getOtherAmount(), 100));
        //优惠费用
        purchaseDiscountPrice.setText("" + toFloat(purchaseOrderIO.getReduceAmount(), 100));
        //已付
        purchaseMoney.setText("" + toFloat(purchaseOrderIO.getPayAmount(), 100));
        //应付
        purchasePayMoney.setText("" + toFloat(purchaseOrderIO.getTotalAmount(), 100));
        //创建人名称
        purchaseCreatePerson.setText(purchaseOrderIO.getCreaterName());
        //创建时间
        purchaseCreateTime.setText(purchaseOrderIO.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        //备注信息
        purchaseRemark.setText(purchaseOrderIO.getRemark());
        // The add button's label follows the item type. Only "goods" and "stuff" are handled, and
        // any other type keeps the label set by the layout.
        if (purchaseOrderIO.getItemType().equals("goods")) {
            purchaseAddGoods.setText("+添加商品");
        }
        if (purchaseOrderIO.getItemType().equals("stuff")) {
            purchaseAddGoods.setText("+添加物资");
        }
        titleLookPurchase.setLeftOnClickListener(view -> finish());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        purchaseGoodsList.setLayoutManager(manager);
        // The adapter gets the verify status once, at construction. The list it holds is swapped
        // later through setGoodsSkuList.
        purchaseGoodsInfoAdapter = new PurchaseGoodsInfoAdapter(goodsSkuList, this, purchaseOrderIO.getVerifyStatus());
        purchaseGoodsList.setAdapter(purchaseGoodsInfoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the items and totals after the
        // add-goods or add-stuff screens return, since those screens are started without waiting
        // for a result.
        getPurchaseGoodsinfo();
    }

    /**
     * 设置编辑框是否可用
     */
    private void initEditText(boolean tag) {
        // The parameter shadows the tag field and leaves the expand state alone. true enables the
        // order name and supplier order number, shows the add row and makes the supplier name open
        // the picker; false reverses all of this. The delete-all icon is hidden in both cases.
        purchaseSupplierNum.setEnabled(tag);
        purchaseOrderName.setEnabled(tag);
        purchaseSupplierName.setClickable(tag);
        if (tag) {
            llPurAdd.setVisibility(View.VISIBLE);
            deleteAllPurGoods.setVisibility(View.GONE);
            purchaseSupplierName.setOnClickListener(this);
        } else {
            llPurAdd.setVisibility(View.GONE);
            deleteAllPurGoods.setVisibility(View.GONE);
            purchaseSupplierName.setOnClickListener(null);
        }
    }

    /**
     * 获取采购单商品明细
     */
    private void getPurchaseGoodsinfo() {
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(PurchaseWeiShenActivity.this);
        // The whole order is posted as the request body, and the item list comes back in the inner
        // response.
        httpTask.postJsonTaskRequesthead("/api/purchaseOrderItem/getPurchaseOrderItemList", purchaseOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse ir = httpTask.getInnerResponse();
            if (ir.failed()) {
                Toast.makeText(PurchaseWeiShenActivity.this, ir.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // A null or empty list leaves goodsSkuList as it was, so the totals and the adapter
            // then use the earlier items, or none on the first load.
            if (ir.getList() != null && ir.getList().size() > 0) {
                goodsSkuList = JsonTool.OBJECT_MAPPER.convertValue(ir.getList().toArray(),
                        new TypeReference<List<PurchaseOrderItemIO>>() {
                        });
            }
            int value = 0;
            for (PurchaseOrderItemIO goodsSkuInfo : goodsSkuList) {
                value += goodsSkuInfo.getAmount();
            }
            // Example: items of 5000 and 2500 cents with other fees 300 and discount 200 give 7500
            // + 300 - 200 = 7600, shown as 76.0 because toFloat returns a Double. This value
            // replaces the stored total shown in onCreate and fills both the total and payable
            // labels.
            shifuprice = value + purchaseOrderIO.getOtherAmount() - purchaseOrderIO.getReduceAmount();
            purchaseTotalPrice.setText("" + toFloat(shifuprice, 100));
            purchasePayMoney.setText("" + toFloat(shifuprice, 100));
            // The toggle row appears only when the server returns more than three items, and
            // nothing in this class hides it again.
            if (ir.getList() != null && ir.getList().size() > 3) {
                llUpDown.setVisibility(View.VISIBLE);
            }
            // This uses the same setter as the collapse branch of onClick, and tag is left
            // unchanged.
            purchaseGoodsInfoAdapter.setGoodsSkuList(goodsSkuList);
            purchaseGoodsInfoAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * 显示底部弹窗
     */
    private void showPopupWindow() {
        // 利用layoutInflater获得View
        View view = LayoutInflater.from(PurchaseWeiShenActivity.this).inflate(R.layout.layout_purchase_delete, null);
        // Each call builds a new popup and new button references from the inflated delete layout,
        // full width and as tall as its content.
        mPopWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        purchaseDelete = (Button) view.findViewById(R.id.purchase_delete);
        purchaseRefund = (Button) view.findViewById(R.id.purchase_tuihuo);
        purchaseCancel = (Button) view.findViewById(R.id.purchase_cancle);

        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        //隐藏退货
        purchaseRefund.setVisibility(View.GONE);
        // The transparent background, together with the focusable and outside-touchable settings,
        // lets a tap outside the popup or the back key dismiss it, and dismissal fires the
        // listener below.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置好参数之后再show
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopWindow.update();
        // The activity window is dimmed to half opacity while the popup is open. The dismiss
        // listener restores full opacity, so every close path has to go through dismiss.
        if (mPopWindow.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
        mPopWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        });
        purchaseCancel.setOnClickListener(view1 -> mPopWindow.dismiss());
        // Delete starts the asynchronous request and closes the popup at once, without waiting for
        // the server's answer.
        purchaseDelete.setOnClickListener(view12 -> {
            //删除采购单
            deletePurchase();
            mPopWindow.dismiss();
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_up_downws://展开收起
                if (tag) {
                    //展开
                    purchaseGoodsInfoAdapter.setGoodsSkuListAll(goodsSkuList);
                    purchaseGoodsInfoAdapter.notifyDataSetChanged();
                    tag = false;
                } else {
                    //收起
                    purchaseGoodsInfoAdapter.setGoodsSkuList(goodsSkuList);
                    purchaseGoodsInfoAdapter.notifyDataSetChanged();
                    tag = true;
                }
                break;
            // Enters edit mode: swaps the bottom bars, retitles the screen and enables the
            // editable fields. The cancel case below reverses each step but does not restore text
            // already typed.
            case R.id.dows_left://修改
                titleLookPurchase.setTitle("修改采购单");
                llBottomUpdate.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                initEditText(true);

                break;
            case R.id.dows_cancle://取消
                titleLookPurchase.setTitle("查看采购单");
                llBottomUpdate.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                initEditText(false);
                break;
            // Saving does not leave edit mode locally; the screen closes only after the server
            // confirms.
            case R.id.dows_save://保存
                updatePurchase();
                break;
            case R.id.dows_right://审核
                purchaserVerify();

                break;
            case R.id.purchasews_supplier_name://修改供应商
                Intent intent = new Intent(PurchaseWeiShenActivity.this, ChooseSupplierActivity.class);
                // Request code 11 is matched in onActivityResult together with result code 123.
                startActivityForResult(intent, 11);
                break;
            case R.id.purchase_addgoods:
                // Both pickers receive the order under "purchase" and are started without a
                // result. New items show up through the reload in onResume.
                if (purchaseOrderIO.getItemType().equals("goods")) {
                    //采购类型 goods 商品    stuff  物资
                    Intent intent1 = new Intent(PurchaseWeiShenActivity.this, ChooseGoodsUpdateActivity.class);
                    intent1.putExtra("purchase", purchaseOrderIO);
                    startActivity(intent1);
                }
                if (purchaseOrderIO.getItemType().equals("stuff")) {
                    Intent intent1 = new Intent(PurchaseWeiShenActivity.this, ChooseStuffUpdateActivity.class);
                    intent1.putExtra("purchase", purchaseOrderIO);
                    startActivity(intent1);
                }

                break;
            case R.id.delete_allgoosd:
                //删除采购单
                deletePurchase();
                break;
        }
    }

    /**
     * 删除采购单
     */
    private void deletePurchase() {
        // The whole order is sent to the delete endpoint. On success the caller gets result code
        // 21 with an empty intent and this screen closes; on failure the server message is toasted
        // and the screen stays open.
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(PurchaseWeiShenActivity.this);
        httpTask.postJsonTaskRequesthead("/api/purchaseOrder/deletePurchaseOrderByOrderNo", purchaseOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse ir = httpTask.getInnerResponse();
            if (ir.failed()) {
                Toast.makeText(PurchaseWeiShenActivity.this, ir.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(PurchaseWeiShenActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            setResult(21, intent);
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * 审核
     */
    private void purchaserVerify() {
        // The status is written to the shared order before the request. The order is wrapped in a
        // one-element list because the endpoint takes a list, and success returns result code 22.
        purchaseOrderIO.setVerifyStatus("is_audit");
        List<PurchaseOrderIO> purchaseOrderIOList = new ArrayList<>();
        purchaseOrderIOList.add(purchaseOrderIO);
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(PurchaseWeiShenActivity.this);
        httpTask.postJsonTaskRequesthead("/api/purchaseOrder/updatePurchaseOrderByVerifyStatusList", purchaseOrderIOList);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse ir = httpTask.getInnerResponse();
            if (ir.failed()) {
                Toast.makeText(PurchaseWeiShenActivity.this, ir.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(PurchaseWeiShenActivity.this, "已审核", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            setResult(22, intent);
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * 修改
     */
    private void updatePurchase() {
        // The update is built from current state: the item list last loaded, shifuprice as the new
        // total, and the paid label's text converted back to cents, so "12.34" gives 1234 after
        // rounding. Text that does not parse as a number throws before any request is sent.
        purchaseOrderIO.setPurchaseOrderItemIOList(goodsSkuList);
        purchaseOrderIO.setTotalAmount(shifuprice);
        purchaseOrderIO.setPayAmount(Math.round(Float.parseFloat(purchaseMoney.getText().toString()) * 100));
        purchaseOrderIO.setSupplierOrderNo(purchaseSupplierNum.getText().toString());
        purchaseOrderIO.setOrderName(purchaseOrderName.getText().toString());
        // The supplier fields change only if a new supplier was picked; otherwise the order keeps
        // the ones it arrived with.
        if (null != supplier) {
            purchaseOrderIO.setSupplierNo(supplier.getSupplierNo());
            purchaseOrderIO.setSupplierName(supplier.getSupplierName());
        }

        purchaseOrderIO.setRemark(purchaseRemark.getText().toString());
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(PurchaseWeiShenActivity.this);
        httpTask.postJsonTaskRequesthead("/api/purchaseOrder/updatePurchaseOrderInfo", purchaseOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse ir = httpTask.getInnerResponse();
            if (ir.failed()) {
                Toast.makeText(PurchaseWeiShenActivity.this, ir.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(PurchaseWeiShenActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            // On success the updated order is handed back under "purchase" with result code 23.
            intent.putExtra("purchase", purchaseOrderIO);
            setResult(23, intent);
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }


    /**
     * Binds every view by id and registers this activity as its click listener, so it must run
     * before anything in onCreate touches a view. The supplier name's listener is set separately
     * in initEditText.
     */
    private void initView() {
        titleLookPurchase = findViewById(R.id.title_lookpurchase);
        llUpDown = findViewById(R.id.ll_up_downws);
        imgUpDown = findViewById(R.id.img_up_downws);
        purchaseDiscountPrice = findViewById(R.id.puchasews_youhuiprice);
        purchaseOtherPrice = findViewById(R.id.puchasews_otherprice);
        purchaseTotalPrice = findViewById(R.id.puchasews_tatolprice);
        purchaseAccount = findViewById(R.id.puchasews_account);
        purchasePayMoney = findViewById(R.id.puchasews_paymoney);
        purchaseMoney = findViewById(R.id.puchasews_money);
        llBottom = findViewById(R.id.llbottom);
        updatePurchase = findViewById(R.id.dows_left);
        verityPurchase = findViewById(R.id.dows_right);

        purchaseSupplierNum = findViewById(R.id.purchasews_suppliernum);
        purchaseOrderName = findViewById(R.id.purchasews_ordername);
        purchaseSupplierName = findViewById(R.id.purchasews_supplier_name);
        purchaseType = findViewById(R.id.purchasews_type);
        purchaseGoodsList = findViewById(R.id.purchasews_goodslist);
        purchaseCreatePerson = findViewById(R.id.puchasews_creatp);
        purchaseCreateTime = findViewById(R.id.puchasews_creattime);

        llBottomUpdate = findViewById(R.id.llbottomupdate);
        downCancel = findViewById(R.id.dows_cancle);
        downSave = findViewById(R.id.dows_save);
        purchaseRemark = findViewById(R.id.purchase_remark);
        llPurAdd = findViewById(R.id.ll_pur_add);
        purchaseAddGoods = findViewById(R.id.purchase_addgoods);
        deleteAllPurGoods = findViewById(R.id.delete_allpurgoods);

        updatePurchase.setOnClickListener(this);
        verityPurchase.setOnClickListener(this);
        downCancel.setOnClickListener(this);
        downSave.setOnClickListener(this);
        llUpDown.setOnClickListener(this);
        purchaseAddGoods.setOnClickListener(this);
        deleteAllPurGoods.setOnClickListener(this);
    }

    /**
     * Converts cents to a display value with two decimals. Example: price 12345 and config 100
     * give 123.45.
     */
    public Double toFloat(int price, int config) {
        // Locale.ROOT keeps the decimal separator a dot, which Double.valueOf needs; a
        // comma-decimal format would make the parse throw. The format-and-parse round trip caps
        // the result at two decimals, so with config 100 and whole cents the value is unchanged.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//设置保留位数
        double value2 = (double) price / config;
        return Double.valueOf(df.format(value2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick that returns result code 123 is applied. The supplier is stored for the next
        // save and its name is shown at once, while any other result leaves the current supplier
        // in place.
        if (requestCode == 11 && resultCode == 123) {
            supplier = (Supplier) data.getSerializableExtra("supplierinfo");
            purchaseSupplierName.setText(supplier.getSupplierName());
        }

    }
}
