/*
 * Shows one purchase order passed in through the intent, loads its line items from the server, and
 * lets the user either start a return or record the order into stock. onCreate fills the header
 * fields from the serialized order, picks which bottom buttons to show from its input and order
 * status, then binds an empty item list and fetches the items asynchronously. The stock button
 * opens a bottom popup that loads warehouses into a three-column grid. A pick arrives through
 * check and is kept in ck until the confirm button posts the stock-in request. Each server call is
 * an HttpTask whose runnable runs after the response, shows the server message on failure, and
 * otherwise updates the views or finishes the activity.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.PurchaseGoodsInfoAdapter;
import com.solvano.tenatapp.adapter.WareHouseChooseAdapter;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.PurchaseOrderIO;
import com.solvano.tenatapp.model.PurchaseOrderInputWarehouseReq;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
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
 * Implements CheckWarehouse so the warehouse grid adapter can report the chosen warehouse back
 * through check. onClick overrides BaseActivity, and initView registers this activity as the
 * listener for the three clickable views.
 */
public class PurchaseYiShenActivity extends BaseActivity implements WareHouseChooseAdapter.CheckWarehouse{

    private ImageTitleView titleLookPurchase;
    private TextView supplierOrderNum, purchasePersonName, purchaseCreateTime, verityPerson,
            purchaseVerityTime, purchaseDiscountPrice, purchaseOtherPrice, purchaseTotalPrice,remarkPurAdd;
    private RecyclerView purchaseGoodsList;
    /**
     * Starts empty so the adapter can be built before the items arrive. getPurchaseGoodsInfo
     * replaces it with the fetched list, and the expand toggle hands that same list back to the
     * adapter.
     */
    private List<PurchaseOrderItemIO> goodsSkuList = new ArrayList<>();
    PurchaseGoodsInfoAdapter purchaseGoodsInfoAdapter;
    private RelativeLayout llUpDown;
    private LinearLayout llBottomEdit;
    private ImageView imgUpDown;
    private Button doReturn,input;
    /**
     * Expand toggle state: true while the adapter was last given the list through setGoodsSkuList,
     * false after setGoodsSkuListAll. It starts true, so the first click on the toggle calls
     * setGoodsSkuListAll.
     */
    private Boolean tag = true ;

    PurchaseOrderIO purchaseOrderIO;

    private PopupWindow mPopWindow;
    private TextView cancelInput,finishInput;
    private EditText inputRemark;
    /**
     * Warehouse last chosen in the popup grid, set only by check. It is not cleared when a popup
     * closes, so a choice from an earlier popup is still passed on later. It is null if nothing
     * was ever picked.
     */
    CloudWarehouse ck;

    private RecyclerView ckChooseList;
    private List<CloudWarehouse> cloudWarehouseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_purchaseinfo_yishen);
        initView();

        // The caller must put a PurchaseOrderIO under the key purchase. The lines below
        // dereference it and both its create and verify times directly, so the extra and both
        // times must be non-null.
        purchaseOrderIO = (PurchaseOrderIO) getIntent().getSerializableExtra("purchase");
        Log.i("------purchase", JsonTool.writeValueAsString(purchaseOrderIO));
        verityPerson.setText(purchaseOrderIO.getVerifierName());
        supplierOrderNum.setText(purchaseOrderIO.getOrderNo());
        purchaseCreateTime.setText(purchaseOrderIO.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        purchasePersonName.setText(purchaseOrderIO.getCreaterName());
        purchaseVerityTime.setText(purchaseOrderIO.getVerifyTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        // Amounts are integer hundredths divided by 100 in toFloat. Because the result passes
        // through a Double, 12345 shows as 123.45 but 10000 shows as 100.0.
        purchaseTotalPrice.setText(toFloat(purchaseOrderIO.getTotalAmount(),100) + "");
        purchaseDiscountPrice.setText(toFloat(purchaseOrderIO.getReduceAmount(),100) + "");
        purchaseOtherPrice.setText(toFloat(purchaseOrderIO.getOtherAmount(),100) + "");
        remarkPurAdd.setText(purchaseOrderIO.getRemark());


        // Bottom bar rule: it is hidden when the order is fully stocked (all_input). Otherwise it
        // is shown only when the order status is not_returns, and then the return button is made
        // visible. Both status strings must be non-null because equals is called on them.
        if(purchaseOrderIO.getInputStatus().equals("all_input")){
            //全部入库
            llBottomEdit.setVisibility(View.GONE);
        }else {
            llBottomEdit.setVisibility(View.VISIBLE);
            if(purchaseOrderIO.getOrderStatus().equals("not_returns")){
                //未退货，显示退货按钮
                doReturn.setVisibility(View.VISIBLE);
            }else {
                //其他状态不显示底部按钮
                llBottomEdit.setVisibility(View.GONE);
            }
        }

        titleLookPurchase.setLeftOnClickListener((view) -> {
            finish();
        });

        // The adapter is bound to the still empty list before the request starts, so the header
        // appears first and the items fill in when the response arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        purchaseGoodsList.setLayoutManager(layoutManager);
        purchaseGoodsInfoAdapter = new PurchaseGoodsInfoAdapter(goodsSkuList, this,purchaseOrderIO.getVerifyStatus());
        purchaseGoodsList.setAdapter(purchaseGoodsInfoAdapter);
        getPurchaseGoodsInfo();

    }

    /**
     * 获取采购单详情信息
     */
    private void getPurchaseGoodsInfo(){
        PurchaseOrderItemIO purchaseOrderItemIO = new PurchaseOrderItemIO();
        purchaseOrderItemIO.setOrderNo(purchaseOrderIO.getOrderNo());
        HttpTask httpTask = new HttpTask<PurchaseOrderItemIO>();
        httpTask.setActivity(this);
        // The whole order object is posted as the request body, and the item rows are read back
        // from the response list.
        httpTask.postJsonTaskRequesthead("/api/purchaseOrderItem/getPurchaseOrderItemList",purchaseOrderIO);
        httpTask.setInner(true);
        // The runnable runs once the response is in. On failure it only shows the server message
        // and leaves the list empty.
        httpTask.setRunnable(() -> {
            InnerResponse httpResponse = httpTask.getInnerResponse();
            if (httpResponse.failed()){
                Toast.makeText(this, httpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Log.i("-------pur", httpResponse.getStatus()+String.valueOf(httpResponse.getList()));
            if (httpResponse.getList()!= null && httpResponse.getList().size() >0 ){
                // Jackson converts the untyped response entries into PurchaseOrderItemIO objects.
                // The TypeReference keeps the element type that a plain List class would lose.
                List<PurchaseOrderItemIO> asList = JsonTool.OBJECT_MAPPER.convertValue(httpResponse.getList().toArray(),
                        new TypeReference<List<PurchaseOrderItemIO>>() {});
                // The field is replaced as well as the adapter data, because the expand toggle in
                // onClick reads goodsSkuList.
                goodsSkuList = asList;
                purchaseGoodsInfoAdapter.setGoodsSkuList(asList);
                purchaseGoodsInfoAdapter.notifyDataSetChanged();

                // The expand toggle is made visible only when more than three items come back;
                // four items show it, three do not.
                if( httpResponse.getList().size() > 3){
                    llUpDown.setVisibility(View.VISIBLE);
                }
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_up_down:
                // Flips between setGoodsSkuListAll and setGoodsSkuList on the same list.
                // notifyDataSetChanged is needed after each swap so the RecyclerView redraws.
                if(tag == true){
                    purchaseGoodsInfoAdapter.setGoodsSkuListAll(goodsSkuList);
                    purchaseGoodsInfoAdapter.notifyDataSetChanged();
                    tag = false;
                }else {
                    purchaseGoodsInfoAdapter.setGoodsSkuList(goodsSkuList);
                    purchaseGoodsInfoAdapter.notifyDataSetChanged();
                    tag = true;
                }
                break;
            case R.id.do_right:
                showStockDialog();
                break;
            case R.id.do_return:
                // Hands the order to the return screen under the key purchaseorder and finishes
                // this one, so Back from the return screen does not land here again.
                Intent intentR = new Intent(this, AddPurchaseReturnActivity.class);
                intentR.putExtra("purchaseorder",purchaseOrderIO);
                startActivity(intentR);
                finish();
                break;
        }
    }

    /**
     * 采购单入库实现
     */
    private void purchaseOrderInput(CloudWarehouse ck ,String remark){
        PurchaseOrderInputWarehouseReq purchaseOrderInputWarehouseReq = new PurchaseOrderInputWarehouseReq();
        List<String> orderNos = new ArrayList<>();
        orderNos.add(purchaseOrderIO.getOrderNo());
        // The request takes a list of order numbers, but this screen sends exactly one.
        purchaseOrderInputWarehouseReq.setPurchaseOrderNos(orderNos);
        purchaseOrderInputWarehouseReq.setRemark(remark);

        HttpTask httpTask = new HttpTask<PurchaseOrderInputWarehouseReq>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/purchaseOrder/purchaseOrderInputWarehouseByList",purchaseOrderInputWarehouseReq);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse httpResponse = httpTask.getInnerResponse();
            if (httpResponse.failed()){
                Toast.makeText(this, httpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "已生成入库单", Toast.LENGTH_SHORT).show();
            // Result code 11 with an empty intent is reported to the caller before finishing. A
            // failed call leaves the activity open so the user can try again.
            setResult(11,new Intent());
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleLookPurchase = (ImageTitleView) findViewById(R.id.title_lookpurchase);
        supplierOrderNum = (TextView) findViewById(R.id.supplier_ordernum);
        purchasePersonName = (TextView) findViewById(R.id.purchase_personname);
        purchaseCreateTime = (TextView) findViewById(R.id.purchase_creattime);
        verityPerson = (TextView)findViewById(R.id.shenhe_person);
        purchaseVerityTime = (TextView)findViewById(R.id.purchase_shenhetime);
        purchaseDiscountPrice = (TextView)findViewById(R.id.purchase_youhuiprice);
        purchaseOtherPrice = (TextView)findViewById(R.id.purchase_otherprice);
        purchaseTotalPrice = (TextView)findViewById(R.id.purchase_tatolprice);
        purchaseGoodsList = (RecyclerView) findViewById(R.id.purchase_goodslist);
        llUpDown = (RelativeLayout) findViewById(R.id.ll_up_down);
        imgUpDown = (ImageView) findViewById(R.id.img_up_down);
        input = (Button) findViewById(R.id.do_right);
        remarkPurAdd = (TextView) findViewById(R.id.remark_pur_add);

        llBottomEdit = (LinearLayout) findViewById(R.id.ll_bottom_edit);
        doReturn = (Button) findViewById(R.id.do_return);

        // The three clickable views share this activity as their listener and are told apart by id
        // in onClick.
        llUpDown.setOnClickListener(this);
        input.setOnClickListener(this);
        doReturn.setOnClickListener(this);
    }

    //将int相除并保留两位小数
    public Double toFloat(int intA, int intB) {
        // The int is cast to double before dividing. For example, 12345 and 100 give 123.45.
        // All callers here pass 100.
        double result = ((double) intA) / intB;
        // Locale.US fixes the decimal separator to a dot so Double.valueOf can parse the text; a
        // locale that writes 123,45 would make the parse throw. The pattern 0.00 keeps two places,
        // so 7 and 3 give 2.333... and then 2.33.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String s = decimalFormat.format(result);//返回String类型
        return Double.valueOf(s);//返回Double类型
    }

    /**
     * 入库选择仓库
     */
    private void showStockDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_inputck_dialog, null);
        ckChooseList = (RecyclerView) view.findViewById(R.id.ckchooselist);
        inputRemark = (EditText) view.findViewById(R.id.input_remark);
        cancelInput = (TextView) view.findViewById(R.id.cnacle_input);
        finishInput = (TextView) view.findViewById(R.id.finish_input);

        // A new popup and new dialog views are built on each call, so the view fields point at the
        // most recent popup.
        mPopWindow = new PopupWindow( view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        ckChooseList.setVisibility(View.GONE);
        // Focusable lets the remark field take keyboard focus. Together with the background
        // drawable and outside touch, a tap outside dismisses the popup. The input mode lines let
        // the soft keyboard open and resize the window around it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopWindow.update();

        //获取仓库列表
        getWarehouselist();

        // The warehouse request is asynchronous, so the popup is already on screen while it loads.
        // The activity window is dimmed to half opacity while the popup shows, and the dismiss
        // listener below restores full opacity however the popup closes.
        if (mPopWindow.isShowing()) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().setAttributes(params);
        }

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        cancelInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        finishInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current ck and the remark text, then closes the popup without waiting
                // for the response. The request's runnable later shows the result and finishes the
                // activity on success.
                purchaseOrderInput(ck,inputRemark.getText().toString());
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * 获取仓库列表
     */
    private void getWarehouselist() {
        CloudWarehouse cloudWarehouse = new CloudWarehouse();
        // Warehouses are filtered by the tenant number taken from getApp().getS().
        cloudWarehouse.setOwnerTenantNo(getApp().getS().getTenantNo());
        HttpTask httpTask = new HttpTask<CloudWarehouse>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/cloudWarehouse/getCloudWarehouseByConditionLimit",cloudWarehouse);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse httpResponse = httpTask.getInnerResponse();
            if (httpResponse.failed()){
                Toast.makeText(this, httpResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            cloudWarehouseList = new ArrayList<>();
            // Each untyped response entry is converted into a CloudWarehouse in order, and the
            // list is rebuilt on each fetch.
            for (Object ob:httpResponse.getList()) {
                CloudWarehouse cloudWarehouse1 = JsonTool.OBJECT_MAPPER.convertValue(ob,CloudWarehouse.class);
                cloudWarehouseList.add(cloudWarehouse1);
            }

            GridLayoutManager manager = new GridLayoutManager(this,3);
            ckChooseList.setLayoutManager(manager);
            WareHouseChooseAdapter wareHouseChooseAdapter = new WareHouseChooseAdapter(cloudWarehouseList,this);
            ckChooseList.setAdapter(wareHouseChooseAdapter);
            // Registering this activity as the callback is what routes a grid pick into check and
            // so into ck.
            wareHouseChooseAdapter.setCheckWarehouse(this);
        });
        HttpTool.asynRequest(httpTask);
    }


    @Override
    public void check(CloudWarehouse cloudWarehouse) {
        // Overwrites any earlier pick, so only the last warehouse chosen reaches
        // purchaseOrderInput.
        this.ck = cloudWarehouse;
    }
}
