/*
 * Builds and submits an offline sales return bill for the order passed in through the intent.
 * onCreate shows the order number and starts two asynchronous requests, one for warehouses and one
 * for refund reasons, each filling its own spinner. It also sets up the two-entry refund-type
 * spinner; choosing the second entry builds a checkable list of the order's items. Checking items,
 * through the adapter's checkgoods callback or the select-all box, runs calulate, which sums the
 * checked amounts in cents and writes that sum into the editable refund field. The commit button
 * validates that field against the order total and passes it, with the checked items, to
 * addSellOffReturnOrder, which posts the bill and closes the screen on success.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.OffSellAddReturnGoodsAdapter;
import com.solvano.tenatapp.model.ChooseSellOffOrderItem;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.model.SellOfflineReturnsBillIO;
import com.solvano.tenatapp.model.SellOfflineReturnsBillItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.RefundReasonIO;
import com.solvano.tenatapp.view.SpinnerItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the adapter's ChooseCheck interface so that item check changes call back into
 * checkgoods here. Money is held as integer cents throughout, and toFloat converts it to
 * two-decimal values for display.
 */
public class AddSellOffReturnActivity extends BaseActivity implements OffSellAddReturnGoodsAdapter.ChooseCheck {
    private ImageTitleView titleSellOffReturn;
    private TextView addReturnOrderNum;
    private TextView addReturnTrackNum;
    private TextView tvReturnType;
    private Spinner addReturnType;
    private CheckBox deleteAllSellGoods;
    private RecyclerView addSellReturnGoodsList;
    private TextView addSellReturnAccount;
    private EditText addSellReturnRemark;
    private Button commitSellReturnOrder;
    private LinearLayout llAddRefundGoods;
    /**
     * Read from the intent in onCreate and used by almost every later method, so it must be
     * present before anything else runs.
     */
    private SellOfflineOrderIO sellOfflineOrderIO;
    /**
     * Replaced by the order's item list each time the second refund type is selected, then passed
     * to the adapter together with isChooseReturnList.
     */
    private List<SellOfflineOrderItemIO> sellOfflineOrderItemIOS = new ArrayList<>();
    private OffSellAddReturnGoodsAdapter offSellAddReturnGoodsAdapter;
    /**
     * Holds one wrapper per order item, with a check flag and a prebuilt return-bill item. It
     * stays null until the second refund type has been selected, and calulate, doCheckAll and
     * checkgoods all depend on it.
     */
    private List<ChooseSellOffOrderItem> isChooseReturnList;
    /**
     * Holds the sum in cents of all item amounts, reset and rebuilt each time the item list is
     * rebuilt.
     */
    private int totalPrice = 0;
    /**
     * Holds the sum in cents of the checked items only; calulate writes it and onClick compares it
     * with the order total.
     */
    private int mtotalPrice = 0;
    private List<SpinnerItem> refundType;
    private List<SpinnerItem> refundReason;
    private ArrayAdapter<SpinnerItem> refundTypeAdapter;
    /**
     * Starts empty and is set to the first label in setRefundTypeSpinner. Both onClick and
     * addSellOffReturnOrder branch on its exact value.
     */
    private String refundTypeName = "";
    private Spinner offReturnReasonName;
    private ArrayAdapter<SpinnerItem> refundReasonAdapter;
    /**
     * Stays null until the reason request succeeds with a non-empty list, and no bill is sent
     * while it is null.
     */
    private RefundReasonIO refundReasonIO = null;
    private Spinner returnInputWareName;
    /**
     * Stays null until a non-empty warehouse list loads. A warehouse is required only for the
     * second refund type, but it is copied into the bill whenever one is set.
     */
    private CloudWarehouse cloudWarehouse = null;
    private ArrayAdapter<SpinnerItem> cloudWareAdapter;
    private List<SpinnerItem> inputWarehouse;
    private EditText returnTotalAccount;
    /**
     * Filled by the asynchronous response. Spinner positions index straight into this list, so its
     * order must match the spinner items.
     */
    private List<CloudWarehouse> cloudWarehouseList = new ArrayList<>();
    private List<RefundReasonIO> refundReasonIOS = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because findViewById only finds views in
        // the content view.
        setContentView(R.layout.layout_add_sellorder_return);
        initView();
        titleSellOffReturn.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The cast expects a SellOfflineOrderIO under this key, and the next line dereferences the
        // result at once.
        sellOfflineOrderIO = (SellOfflineOrderIO) getIntent().getSerializableExtra("sellOfflineOrder");
        addReturnOrderNum.setText(sellOfflineOrderIO.getOrderNo());
        // The two requests complete in either order, and each builds its own spinner only when its
        // response arrives.
        getWarehouseList();
        getRefundReasonList();
        setRefundTypeSpinner();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the commit button is handled here; initView registers this activity as its click
        // listener.
        if (view.getId() == R.id.commit_sell_return_order) {
            if (StrUtil.isEmpty(returnTotalAccount.getText().toString())) {
                Toast.makeText(this, "\u8bf7\u8f93\u5165\u9000\u6b3e\u91d1\u989d", Toast.LENGTH_SHORT).show();
                return;
            }

            /* Amounts are compared in cents */
            int a;
            try {
                // For example, an input of 12.34 times 100 gives a float near 1234, and Math.round
                // yields 1234 cents, which absorbs small float error. Input that cannot be parsed
                // gets the same prompt as an empty field.
                a = Math.round((Float.parseFloat(returnTotalAccount.getText().toString())) * 100);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "\u8bf7\u8f93\u5165\u9000\u6b3e\u91d1\u989d", Toast.LENGTH_SHORT).show();
                return;
            }
            // The order total is also in cents, so a total of 5000 allows at most 50.00 to be
            // entered.
            if (a > sellOfflineOrderIO.getTotalAmount()) {
                Toast.makeText(this, "\u9000\u6b3e\u91d1\u989d\u4e0d\u80fd\u5927\u4e8e\u652f\u4ed8\u603b\u989d", Toast.LENGTH_SHORT).show();
                return;
            }

            List<SellOfflineReturnsBillItemIO> list = new ArrayList<>();
            // Only the second refund-type label requires chosen items. For the first label, list
            // stays empty and the bill carries no items.
            if (refundTypeName.equals("\u9000\u8d27\u9000\u6b3e")) {
                // Besides returning the checked items, calulate rewrites the refund field with
                // their sum, so the amount parsed again at submission is that sum.
                List<ChooseSellOffOrderItem> chooseSellOffOrderItems = calulate();
                if (chooseSellOffOrderItems == null || chooseSellOffOrderItems.size() == 0) {
                    Toast.makeText(this, "\u8bf7\u5148\u9009\u62e9\u9000\u8d27\u5546\u54c1", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (ChooseSellOffOrderItem chooseSellOffOrderItem : chooseSellOffOrderItems) {
                    list.add(chooseSellOffOrderItem.getSellOfflineReturnsBillItemIO());
                }
                // The sum that replaced the amount checked above is held to the same limit.
                if (mtotalPrice > sellOfflineOrderIO.getTotalAmount()) {
                    Toast.makeText(this, "\u9000\u6b3e\u91d1\u989d\u4e0d\u80fd\u5927\u4e8e\u652f\u4ed8\u603b\u989d", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The field is parsed again instead of reusing a, because for the second type calulate
            // has overwritten it since a was taken. For example, checked items of 1999 and 501
            // cents make the field 25.0, which is submitted as 2500.
            addSellOffReturnOrder(list, Math.round((Float.parseFloat(returnTotalAccount.getText().toString())) * 100));
        }
    }

    private void addSellOffReturnOrder(List<SellOfflineReturnsBillItemIO> list, int returnAmount) {
        SellOfflineReturnsBillIO sellOfflineReturnsBillIO = new SellOfflineReturnsBillIO();
        // The stage string sent to the server is chosen by label: the first label gives
        // only_refund and the second gives refund_and_product.
        if (refundTypeName.equals("\u4ec5\u9000\u6b3e")) {
            sellOfflineReturnsBillIO.setReturnStage("only_refund");
        } else if (refundTypeName.equals("\u9000\u8d27\u9000\u6b3e")) {
            sellOfflineReturnsBillIO.setReturnStage("refund_and_product");
            // The warehouse is checked here rather than in onClick, so it is demanded only for the
            // second type.
            if (cloudWarehouse == null) {
                Toast.makeText(this, "\u8bf7\u9009\u62e9\u9000\u8d27\u5165\u5e93\u4ed3\u5e93", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        sellOfflineReturnsBillIO.setRemark(addSellReturnRemark.getText().toString());
        sellOfflineReturnsBillIO.setReturnAmount(returnAmount);
        // With a customer number, the bill carries that number and the customer name; otherwise
        // the receiver name is used as the customer name, with no number.
        if (StrUtil.isNotEmpty(sellOfflineOrderIO.getCustomerNo())) {
            sellOfflineReturnsBillIO.setCustomerNo(sellOfflineOrderIO.getCustomerNo());
            sellOfflineReturnsBillIO.setCustomerName(sellOfflineOrderIO.getCustomerName());
        } else {
            sellOfflineReturnsBillIO.setCustomerName(sellOfflineOrderIO.getReceiverName());
        }
        sellOfflineReturnsBillIO.setDiscountAmount(sellOfflineOrderIO.getDiscountAmount());
        sellOfflineReturnsBillIO.setOrderNo(sellOfflineOrderIO.getOrderNo());
        sellOfflineReturnsBillIO.setSellOfflineReturnsBillItemIOList(list);
        // The total and discount are copied from the order unchanged, while the refund itself
        // travels in returnAmount.
        sellOfflineReturnsBillIO.setTotalAmount(sellOfflineOrderIO.getTotalAmount());
        sellOfflineReturnsBillIO.setTenantNo(sellOfflineOrderIO.getTenantNo());
        sellOfflineReturnsBillIO.setWaybillNo(addReturnTrackNum.getText().toString());
        // This check comes after the bill is filled, but returning here still sends nothing.
        if (refundReasonIO == null) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u9000\u8d27\u539f\u56e0", Toast.LENGTH_SHORT).show();
            return;
        }
        sellOfflineReturnsBillIO.setReasonName(refundReasonIO.getReasonName());
        sellOfflineReturnsBillIO.setReasonNo(refundReasonIO.getReasonNo());
        if (cloudWarehouse != null) {
            sellOfflineReturnsBillIO.setWarehouseName(cloudWarehouse.getWarehouseName());
            sellOfflineReturnsBillIO.setWarehouseNo(cloudWarehouse.getWarehouseNo());
        }
        HttpTask<SellOfflineReturnsBillIO> addTask = new HttpTask<>();
        addTask.setActivity(this);
        // The runnable is attached before asynRequest dispatches the task. It reads the response
        // from the same task and either shows the server message or confirms and finishes the
        // activity.
        addTask.postJsonTaskRequesthead("/api/order/addSellOfflineReturnsBillOne", sellOfflineReturnsBillIO);
        addTask.setInner(true);
        addTask.setRunnable(() -> {
            InnerResponse response = addTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "\u751f\u6210\u7ebf\u4e0b\u9000\u8d27\u5355", Toast.LENGTH_SHORT).show();
                this.finish();
            }
        });
        HttpTool.asynRequest(addTask);
    }

    private void setRefundTypeSpinner() {
        refundType = new ArrayList<>();
        // There are two fixed entries, with ids 0 and 1. Other methods compare their labels by
        // value, so a changed label here must also be changed in onClick, addSellOffReturnOrder
        // and the listener below.
        SpinnerItem spinnerItem = new SpinnerItem(0, "\u4ec5\u9000\u6b3e");
        refundType.add(spinnerItem);
        spinnerItem = new SpinnerItem(1, "\u9000\u8d27\u9000\u6b3e");
        refundType.add(spinnerItem);
        refundTypeAdapter = new ArrayAdapter<SpinnerItem>(this,
                android.R.layout.simple_spinner_item, refundType);
        refundTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        addReturnType.setAdapter(refundTypeAdapter);
        addReturnType.setSelection(0);
        // Set directly so that refundTypeName is valid before any selection callback arrives.
        refundTypeName = refundTypeAdapter.getItem(0).getValue();
        addReturnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                refundTypeName = refundTypeAdapter.getItem(position).getValue();
                // Switching to the first type hides the item section and clears both amount
                // fields, but keeps any earlier check state and mtotalPrice.
                if (StrUtil.equals(refundTypeName, "\u4ec5\u9000\u6b3e")) {
                    llAddRefundGoods.setVisibility(View.GONE);
                    addSellReturnAccount.setText("");
                    returnTotalAccount.setText("");
                }
                if (StrUtil.equals(refundTypeName, "\u9000\u8d27\u9000\u6b3e")) {
                    llAddRefundGoods.setVisibility(View.VISIBLE);
                    // The layout manager, item list, adapter and select-all listener are all
                    // rebuilt on every switch to this type, so earlier checks are dropped and
                    // every item starts unchecked.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(AddSellOffReturnActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    addSellReturnGoodsList.setLayoutManager(layoutManager);
                    /* Build the selectable return items from the order items */
                    sellOfflineOrderItemIOS = sellOfflineOrderIO.getSellOfflineOrderItemIOList();
                    isChooseReturnList = new ArrayList<>();
                    totalPrice = 0;
                    for (SellOfflineOrderItemIO sellOfflineOrderItemIO : sellOfflineOrderItemIOS) {
                        ChooseSellOffOrderItem chooseSellOffOrderItem = new ChooseSellOffOrderItem();
                        chooseSellOffOrderItem.setCheck(false);
                        SellOfflineReturnsBillItemIO sellOfflineReturnsBillItemIO = new SellOfflineReturnsBillItemIO();
                        sellOfflineReturnsBillItemIO.setCount(sellOfflineOrderItemIO.getCount());
                        sellOfflineReturnsBillItemIO.setGoodsAmount(sellOfflineOrderItemIO.getGoodsAmount());
                        sellOfflineReturnsBillItemIO.setGoodsCargoNo(sellOfflineOrderItemIO.getGoodsCargoNo());
                        sellOfflineReturnsBillItemIO.setSkuCargoNo(sellOfflineOrderItemIO.getSkuCargoNo());
                        sellOfflineReturnsBillItemIO.setGoodsImg(sellOfflineOrderItemIO.getGoodsImg());
                        sellOfflineReturnsBillItemIO.setGoodsName(sellOfflineOrderItemIO.getGoodsName());
                        sellOfflineReturnsBillItemIO.setPreviewUrl(sellOfflineOrderItemIO.getPreviewUrl());
                        sellOfflineReturnsBillItemIO.setPrice(sellOfflineOrderItemIO.getPrice());
                        // The sku name on the return item is filled from the order item's item
                        // number; the other fields are copied one to one.
                        sellOfflineReturnsBillItemIO.setSkuName(sellOfflineOrderItemIO.getItemNo());
                        sellOfflineReturnsBillItemIO.setSkuNo(sellOfflineOrderItemIO.getSkuNo());
                        sellOfflineReturnsBillItemIO.setSpecJson(sellOfflineOrderItemIO.getSpecJson());
                        sellOfflineReturnsBillItemIO.setGoodsNo(sellOfflineOrderItemIO.getGoodsNo());
                        sellOfflineReturnsBillItemIO.setUnit(sellOfflineOrderItemIO.getUnit());
                        sellOfflineReturnsBillItemIO.setItemOrderNo(sellOfflineOrderItemIO.getOrderNo());
                        chooseSellOffOrderItem.setSellOfflineReturnsBillItemIO(sellOfflineReturnsBillItemIO);
                        isChooseReturnList.add(chooseSellOffOrderItem);
                        totalPrice += sellOfflineOrderItemIO.getGoodsAmount();
                    }
                    // This read-only label shows the whole order total rather than the item sum;
                    // for example, toFloat(5000, 100) displays 50.0.
                    addSellReturnAccount.setText(toFloat(sellOfflineOrderIO.getTotalAmount(), 100) + "");
                    offSellAddReturnGoodsAdapter = new OffSellAddReturnGoodsAdapter(isChooseReturnList, sellOfflineOrderItemIOS, AddSellOffReturnActivity.this);
                    offSellAddReturnGoodsAdapter.setHasStableIds(true);
                    addSellReturnGoodsList.setAdapter(offSellAddReturnGoodsAdapter);
                    // Registers this activity so that each item check change calls checkgoods.
                    offSellAddReturnGoodsAdapter.setChooseCheck(AddSellOffReturnActivity.this);
                    // The select-all box is wired only here, so it does nothing until the second
                    // type has been chosen at least once.
                    deleteAllSellGoods.setOnClickListener(v -> doCheckAll());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Called only after the reason request succeeds. Spinner item ids are list indices, so a
     * selected position maps straight back into refundReasonIOS.
     */
    private void setRefundReasonSpinner() {
        refundReason = new ArrayList<>();
        SpinnerItem spinnerItem = null;
        for (int i = 0; i < refundReasonIOS.size(); i++) {
            spinnerItem = new SpinnerItem(i, refundReasonIOS.get(i).getReasonName());
            refundReason.add(spinnerItem);
        }
        refundReasonAdapter = new ArrayAdapter<SpinnerItem>(this,
                android.R.layout.simple_spinner_item, refundReason);
        refundReasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        offReturnReasonName.setAdapter(refundReasonAdapter);
        offReturnReasonName.setSelection(0);
        // Preselects the first reason, or null for an empty list, which then blocks submission.
        refundReasonIO = refundReasonIOS.isEmpty() ? null : refundReasonIOS.get(0);
        offReturnReasonName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                refundReasonIO = refundReasonIOS.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Called only after the warehouse request succeeds. It uses the same index mapping as the
     * reason spinner, here into cloudWarehouseList.
     */
    private void setReturnInputWarenameSpinner() {
        inputWarehouse = new ArrayList<>();
        SpinnerItem spinnerItem = null;
        for (int i = 0; i < cloudWarehouseList.size(); i++) {
            spinnerItem = new SpinnerItem(i, cloudWarehouseList.get(i).getWarehouseName());
            inputWarehouse.add(spinnerItem);
        }
        cloudWareAdapter = new ArrayAdapter<SpinnerItem>(this,
                android.R.layout.simple_spinner_item, inputWarehouse);
        cloudWareAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        returnInputWareName.setAdapter(cloudWareAdapter);
        returnInputWareName.setSelection(0);
        // Preselects the first warehouse, or null when none were returned, which blocks a
        // return-goods bill.
        cloudWarehouse = cloudWarehouseList.isEmpty() ? null : cloudWarehouseList.get(0);
        returnInputWareName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                cloudWarehouse = cloudWarehouseList.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Binds every view from the inflated layout and routes the commit button's clicks to onClick.
     */
    private void initView() {
        titleSellOffReturn = (ImageTitleView) findViewById(R.id.title_selloff_return);
        addReturnOrderNum = (TextView) findViewById(R.id.add_return_ordernum);
        addReturnTrackNum = (TextView) findViewById(R.id.add_return_track_num);
        tvReturnType = (TextView) findViewById(R.id.tv_return_type);
        addReturnType = (Spinner) findViewById(R.id.add_return_type);
        deleteAllSellGoods = (CheckBox) findViewById(R.id.delete_allsell_goods);
        addSellReturnGoodsList = (RecyclerView) findViewById(R.id.add_sellreturn_goodslist);
        addSellReturnAccount = (TextView) findViewById(R.id.add_sellreturn_account);
        returnTotalAccount = (EditText) findViewById(R.id.return_tatol_Account);
        addSellReturnRemark = (EditText) findViewById(R.id.add_sellreturn_remark);
        commitSellReturnOrder = (Button) findViewById(R.id.commit_sell_return_order);
        llAddRefundGoods = (LinearLayout) findViewById(R.id.ll_addrefund_goods);
        offReturnReasonName = (Spinner) findViewById(R.id.offreturn_reasonName);
        returnInputWareName = (Spinner) findViewById(R.id.return_input_warename);
        commitSellReturnOrder.setOnClickListener(this);
    }

    /**
     * The adapter calls this after an item's check changes. For example, with three items all now
     * checked and check true, flag stays true and the box is checked; if any item differs, the box
     * is cleared. For the box to reflect the new state, the changed item must already carry that
     * state when this runs.
     */
    @Override
    public void checkgoods(int position, ChooseSellOffOrderItem chooseSellOffOrderItem, boolean check) {
        /* Sync the select-all box: checked only when every item matches the new state */
        boolean flag = true;
        for (int i = 0; i < isChooseReturnList.size(); i++) {
            if (isChooseReturnList.get(i).isCheck() != check) {
                flag = false;
                break;
            }
        }
        if (flag) {
            deleteAllSellGoods.setChecked(check);
        } else {
            deleteAllSellGoods.setChecked(false);
        }
        // The refresh is posted to the main looper instead of being run at once, so the
        // RecyclerView is not notified while it may still be handling the event behind this
        // callback.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                offSellAddReturnGoodsAdapter.notifyDataSetChanged();
            }
        });
        // Recomputes the sum so the refund field follows every single check change.
        calulate();
    }

    /**
     * Returns the checked items in list order. It also resets and rebuilds mtotalPrice and
     * overwrites the refund field, so any amount typed by hand is lost on each call. For example,
     * checked amounts of 1250 and 300 give 1550 cents and a field of 15.5.
     */
    private List<ChooseSellOffOrderItem> calulate() {
        mtotalPrice = 0;
        List<ChooseSellOffOrderItem> list = new ArrayList<>();
        /* Sum the amounts of the checked items */
        for (int i = 0; i < isChooseReturnList.size(); i++) {
            ChooseSellOffOrderItem chooseSellOffOrderItem = isChooseReturnList.get(i);
            if (chooseSellOffOrderItem.isCheck()) {
                list.add(chooseSellOffOrderItem);
                mtotalPrice += chooseSellOffOrderItem.getSellOfflineReturnsBillItemIO().getGoodsAmount();
            }
        }
        returnTotalAccount.setText(toFloat(mtotalPrice, 100) + "");
        return list;
    }

    /**
     * Copies the box's current state, which the click has already toggled, onto every item, then
     * refreshes the list at once and recomputes the sum.
     */
    private void doCheckAll() {
        for (int i = 0; i < isChooseReturnList.size(); i++) {
            isChooseReturnList.get(i).setCheck(deleteAllSellGoods.isChecked());
        }
        offSellAddReturnGoodsAdapter.notifyDataSetChanged();
        calulate();
    }

    /**
     * Divides as float and formats to two decimals with the root locale, so the separator is
     * always a dot that Double.valueOf can parse. For example, 1205/100 gives 12.05 and 1200/100
     * gives 12.0, because the Double drops trailing zeros when turned into text.
     */
    public Double toFloat(int a, int b) {
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        float num = (float) a / b;
        return Double.valueOf(df.format(num));
    }

    /**
     * Asks for the logged-in tenant's warehouses with status 1. On success it converts each
     * returned element with Jackson and appends it to cloudWarehouseList before building the
     * spinner.
     */
    private void getWarehouseList() {
        CloudWarehouse cloudWarehouse = new CloudWarehouse();
        cloudWarehouse.setStatus(1);
        cloudWarehouse.setOwnerTenantNo(getApp().getS().getTenantNo());
        HttpTask<CloudWarehouse> task = new HttpTask<>();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/cloudWarehouse/getCloudWarehouseByConditionLimit", cloudWarehouse);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                for (Object item : response.getList()) {
                    CloudWarehouse cloudWarehouseItem = JsonTool.OBJECT_MAPPER.convertValue(item, CloudWarehouse.class);
                    cloudWarehouseList.add(cloudWarehouseItem);
                }
                setReturnInputWarenameSpinner();
            }
        });
        HttpTool.asynRequest(task);
    }

    /**
     * Asks for the tenant's refund reasons. Unlike the warehouse loader, it converts the whole
     * returned list in one call and replaces refundReasonIOS instead of appending to it.
     */
    private void getRefundReasonList() {
        RefundReasonIO refundReasonIO = new RefundReasonIO();
        refundReasonIO.setTenantNo(getApp().getS().getTenantNo());
        HttpTask<RefundReasonIO> httpTask = new HttpTask<RefundReasonIO>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/refundReason/getRefundReasonListByTenantNo", refundReasonIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                refundReasonIOS = JsonTool.OBJECT_MAPPER.convertValue(response.getList().toArray(), new TypeReference<List<RefundReasonIO>>() {
                });
                setRefundReasonSpinner();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

}
