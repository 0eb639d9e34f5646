/*
 * Shows one purchase return bill passed in through the launching intent, loads its line items from
 * the server, and lets the user edit, delete or confirm them while the bill is "not_confirm".
 * onCreate fills the header fields from the bill, wires a RecyclerView adapter over an empty list,
 * and then calls getReturnOrderItemList. That method's callback swaps in the fetched items and
 * recomputes the amounts. Count edits go through showUpdateNumDialog and updatePurchaseItem, and
 * single deletions through deleteOrderItem; both reload the item list on success, so the rows and
 * purchaseReturnsBillItemIOList follow the server. commitOrder and deleteorder close the activity
 * with result codes 12 and 13 for the caller to act on.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.PurchaseReturnItemAdapter;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.model.PurchaseReturnsBillIO;
import com.solvano.tenatapp.model.PurchaseReturnsBillItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the adapter's item-click and item-delete listener, so the adapter calls back into
 * onItemClick and deleteOrderItem.
 */
public class PurchaseReturnItemActivity extends BaseActivity implements PurchaseReturnItemAdapter.OnClickItem, PurchaseReturnItemAdapter.DeleteOrderItem {

    private ImageTitleView titleLookPurchase;
    private TextView returnPurchaseOrder;
    private TextView returnPurchaseName;
    private TextView purchaseNum;
    private TextView purchaseSupplierName;
    private ImageView deleteAllPur;
    private RecyclerView purchaseBackGoodsList;
    private RelativeLayout llUpDownWs;
    private ImageView imgUpDownWs;
    private TextView purchaseBackAccountType;
    private TextView purchaseBackAccount;
    private TextView purchaseBackOrderPrice;
    private TextView purchaseBackOtherPrice;
    private TextView purchaseBackTotalPrice;
    private TextView purchaseBackRemark;
    private TextView purchaseBackCreate;
    private TextView purchaseBackCreateTime;
    private Button purchaseBackDelete;
    private Button purchaseBackCommit;
    /**
     * The dialog and its three views are reassigned on every showUpdateNumDialog call; these
     * fields reach only the most recently opened dialog.
     */
    private AlertDialog dialog;
    private Button trueUpdateReturn;
    private Button cancelUpdateReturn;
    private EditText updatePurNum;
    private LinearLayout llBottomBack;

    /**
     * The bill read from the intent; commitOrder mutates and sends it, and it is also the object
     * handed back to the caller.
     */
    private PurchaseReturnsBillIO purchaseReturnsBillIO;
    /**
     * Starts empty and is replaced, not appended to, each time the items are fetched; commitOrder
     * sends whatever list was loaded last.
     */
    private List<PurchaseReturnsBillItemIO> purchaseReturnsBillItemIOList = new ArrayList<>();
    private PurchaseReturnItemAdapter returnItemAdapter;

    /**
     * Mirrors the flag last pushed to the adapter by the delete_allpur toggle, starting false.
     */
    private boolean flag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_purchase_returninfo);
        initView();
        titleLookPurchase.setOnClickListener(view -> finish());
        // The launcher must put a PurchaseReturnsBillIO under "purchaseReturn"; the following
        // lines dereference it without a null check.
        purchaseReturnsBillIO = (PurchaseReturnsBillIO) getIntent().getSerializableExtra("purchaseReturn");
        purchaseSupplierName.setText(purchaseReturnsBillIO.getSupplierName());
        purchaseBackCreate.setText(purchaseReturnsBillIO.getCreaterName());
        purchaseBackCreateTime.setText(purchaseReturnsBillIO.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        // Amounts arrive as integers in hundredths and are shown through toFloat; for example 2550
        // becomes 25.5, because Double's string form drops the trailing zero.
        purchaseBackOrderPrice.setText(toFloat(purchaseReturnsBillIO.getOrderAmount(), 100)+"");
        purchaseBackOtherPrice.setText(toFloat(purchaseReturnsBillIO.getOtherAmount(), 100)+"");
        // At first the total includes the other amount; once the items load, the callback
        // overwrites both the order and total fields with the item sum alone.
        purchaseBackTotalPrice.setText(toFloat(purchaseReturnsBillIO.getOtherAmount()+purchaseReturnsBillIO.getOrderAmount(), 100)+"");
        purchaseBackRemark.setText(purchaseReturnsBillIO.getRemark());
        purchaseNum.setText(purchaseReturnsBillIO.getPurchaseNo());
        returnPurchaseName.setText(purchaseReturnsBillIO.getPurchaseName());
        returnPurchaseOrder.setText(purchaseReturnsBillIO.getReturnsNo());
        // Confirmed bills hide the bottom buttons and the delete toggle; a status other than the
        // two checked here keeps the layout's defaults.
        if (purchaseReturnsBillIO.getStatus().equals("is_confirm")) {
            llBottomBack.setVisibility(View.GONE);
            deleteAllPur.setVisibility(View.GONE);
        }
        if (purchaseReturnsBillIO.getStatus().equals("not_confirm")) {
            llBottomBack.setVisibility(View.VISIBLE);
            deleteAllPur.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        purchaseBackGoodsList.setLayoutManager(manager);
        // The adapter gets the still-empty list and the purchase number; the fetched items reach
        // it later through setPurchasereturnOrderItemIOS.
        returnItemAdapter = new PurchaseReturnItemAdapter(purchaseReturnsBillItemIOList, purchaseReturnsBillIO.getPurchaseNo(), this);
        purchaseBackGoodsList.setAdapter(returnItemAdapter);
        // Item deletion is wired for every status, while item clicks, and so count edits, are
        // wired only for "not_confirm" bills just below.
        returnItemAdapter.setDeleteOrderItem(this);
        if (purchaseReturnsBillIO.getStatus().equals("not_confirm")) {
            returnItemAdapter.setOnClickItem(this);
        }
        getReturnOrderItemList(purchaseReturnsBillIO);
    }

    /**
     * Fetches the bill's items by returns number. The runnable given to HttpTask reads the
     * InnerResponse and either toasts the server's message or rebuilds the list and the amount
     * fields.
     */
    private void getReturnOrderItemList(PurchaseReturnsBillIO purchaseReturnsBillIO) {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("returnsNo",purchaseReturnsBillIO.getReturnsNo());
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/purchaseReturnsBillItem/getPurchaseReturnsBillItemListByReturnsNo",stringMap);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
            }
            else {
                Log.i("------return",innerResponse.getList().toString());
                List<PurchaseReturnsBillItemIO> itemIOList = new ArrayList<>();
                int price = 0;
                for (Object object : innerResponse.getList()) {
                    // Converts each raw list element into the item model through JsonTool's shared
                    // mapper.
                    PurchaseReturnsBillItemIO item = JsonTool.OBJECT_MAPPER.convertValue(object,PurchaseReturnsBillItemIO.class);
                    itemIOList.add(item);
                    // A return item's price is its amount in hundredths; items of 18000 and 3000
                    // give 21000, which toFloat turns into 210.0 for both the order and total fields.
                    price += item.getPrice();
                }
                // Replacing the field keeps the list that commitOrder sends in step with the rows
                // on screen.
                purchaseReturnsBillItemIOList = itemIOList;
                purchaseBackTotalPrice.setText(toFloat(price,100)+"");
                purchaseBackOrderPrice.setText(toFloat(price,100)+"");
                // Without notifyDataSetChanged the RecyclerView would keep drawing the old rows.
                returnItemAdapter.setPurchasereturnOrderItemIOS(itemIOList);
                returnItemAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.delete_allpur:
                // Flips flag and pushes the new value to the adapter, then redraws every row; a
                // second tap restores the previous state.
                if (flag) {
                    returnItemAdapter.setFlag(false);
                    flag = false;
                }else {
                    returnItemAdapter.setFlag(true);
                    flag = true;
                }
                returnItemAdapter.notifyDataSetChanged();
                break;
            case R.id.purchaseback_commit:
                commitOrder();
                break;
            case R.id.purchaseback_delete:
                deleteorder();
                break;
        }
    }

    /**
     * Sends the bill as a single-element JSON array to the confirm endpoint, with the loaded items
     * attached and the status already set to "is_confirm". On success it returns the bill under
     * "purchaseReturnsBillIO" with result code 12 and closes. On failure it only shows the
     * server's message.
     */
    private void commitOrder() {
        List<PurchaseReturnsBillIO> returnsBillIO = new ArrayList<>();
        purchaseReturnsBillIO.setItemIOList(purchaseReturnsBillItemIOList);
        purchaseReturnsBillIO.setStatus("is_confirm");
        returnsBillIO.add(purchaseReturnsBillIO);
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/purchaseReturnsBill/confirmPurchaseReturnsBill", returnsBillIO);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this,innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(this,"已提交审核", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("purchaseReturnsBillIO",purchaseReturnsBillIO);
                setResult(12, intent);
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Deletes the whole bill by returns number as a form post. On success it returns result code
     * 13 with an empty intent and closes, leaving the caller to refresh its own list.
     */
    private void deleteorder() {
        Map<String, String> map = new HashMap<>();
        map.put("returnsNo", purchaseReturnsBillIO.getReturnsNo());
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postFormTaskRequestHead("/api/purchaseReturnsBill/deletePurchaseReturnsBill",map);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this,innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
                setResult(13, new Intent());
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Binds views by id and makes this activity the click listener for the delete, commit and
     * delete_allpur views; onClick dispatches their taps by id.
     */
    private void initView() {
        titleLookPurchase = (ImageTitleView) findViewById(R.id.title_lookpurchaseback);
        returnPurchaseOrder = (TextView) findViewById(R.id.return_purchaseorder);
        returnPurchaseName = (TextView) findViewById(R.id.return_purchasename);
        purchaseNum = (TextView) findViewById(R.id.purchase_num);
        purchaseSupplierName = (TextView) findViewById(R.id.purchasews_supplier_name);
        deleteAllPur = (ImageView) findViewById(R.id.delete_allpur);
        purchaseBackGoodsList = (RecyclerView) findViewById(R.id.purchaseback_goodslist);
        llUpDownWs = (RelativeLayout) findViewById(R.id.ll_up_downws);
        imgUpDownWs = (ImageView) findViewById(R.id.img_up_downws);
        purchaseBackAccountType = (TextView) findViewById(R.id.puchaseback_accounttype);
        purchaseBackAccount = (TextView) findViewById(R.id.puchaseback_account);
        purchaseBackOrderPrice = (TextView) findViewById(R.id.puchaseback_orderprice);
        purchaseBackOtherPrice = (TextView) findViewById(R.id.puchaseback_otherprice);
        purchaseBackTotalPrice = (TextView) findViewById(R.id.puchaseback_tatolprice);
        purchaseBackRemark = (TextView) findViewById(R.id.purchaseback_remark);
        purchaseBackCreate = (TextView) findViewById(R.id.puchaseback_creatp);
        purchaseBackCreateTime = (TextView) findViewById(R.id.puchaseback_creattime);
        llBottomBack = (LinearLayout) findViewById(R.id.llbottomback);
        purchaseBackDelete = (Button) findViewById(R.id.purchaseback_delete);
        purchaseBackCommit = (Button) findViewById(R.id.purchaseback_commit);
        purchaseBackDelete.setOnClickListener(this);
        purchaseBackCommit.setOnClickListener(this);
        deleteAllPur.setOnClickListener(this);
    }

    // Divides and rounds the result to two decimal places.
    public Double toFloat(int amount,int division) {
        double v = (double) amount / division;
        // Locale.ROOT forces a '.' separator, so Double.valueOf can parse the formatted text in
        // locales that use a comma. For example, 12345 / 100 formats as "123.45", and 7 / 100 as
        // "0.07".
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(df.format(v));
    }

    /**
     * Called by the adapter for a row of a "not_confirm" bill. The order item supplies the
     * purchased count and the unit price that the dialog checks and multiplies.
     */
    @Override
    public void onItemClick(int poition, PurchaseReturnsBillItemIO returnsBillItemIO, PurchaseOrderItemIO itemIO) {
        showUpdateNumDialog(returnsBillItemIO, itemIO);
    }

    /**
     * Deletes one item by its returns item number. On success it refetches the whole list, so the
     * rows and amounts are recomputed from the server.
     */
    @Override
    public void deleteOrderItem(PurchaseReturnsBillItemIO returnsBillItemIO) {
        Map<String, String> map = new HashMap<>();
        map.put("returnsItemNo",returnsBillItemIO.getReturnsItemNo());
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postFormTaskRequestHead("/api/purchaseReturnsBillItem/deletePurchaseReturnsBillItemByReturnsItemNo", map);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this,innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
                getReturnOrderItemList(purchaseReturnsBillIO);
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Builds a fresh dialog from layout_update_retrunnmu each time. The entered count is checked
     * against the purchased count of the matching order item before any request is sent.
     */
    private void showUpdateNumDialog(PurchaseReturnsBillItemIO returnsBillItemIO, PurchaseOrderItemIO orderItemIO) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_update_retrunnmu, null, false);
        updatePurNum = (EditText) view.findViewById(R.id.update_pur_num);
        cancelUpdateReturn = (Button) view.findViewById(R.id.cancle_update_return);
        trueUpdateReturn = (Button) view.findViewById(R.id.ture_update_return);
        dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        dialog.show();
        cancelUpdateReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        trueUpdateReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input leaves the dialog open. Otherwise the dialog closes before
                // validation, so after a rejected count the row must be tapped again.
                if (StrUtil.isEmpty(updatePurNum.getText().toString())) {
                    return;
                }
                dialog.dismiss();
                if (StrUtil.isNotEmpty(updatePurNum.getText().toString())) {
                    int num = Integer.parseInt(updatePurNum.getText().toString());
                    // A count equal to the purchased count is accepted; only a larger one is
                    // refused with a toast.
                    if (num > orderItemIO.getCount()) {
                        Toast.makeText(PurchaseReturnItemActivity.this, "退货数量不能大于采购数量", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The price is the order item's unit price times the count, in the same
                        // hundredths units. A unit price of 1500 and a count of 3 give 4500, shown
                        // as 45.0 after the reload.
                        int price = orderItemIO.getPrice()*num;
                        updatePurchaseItem(num, price, returnsBillItemIO);
                    }
                }
            }
        });
    }

    /**
     * Writes count and price onto the passed item object before posting it as JSON, so that object
     * already holds the new values when the request goes out. On success the list is refetched
     * rather than relying on the local change.
     */
    private void updatePurchaseItem(int count, int price, PurchaseReturnsBillItemIO returnsBillItemIO) {
        returnsBillItemIO.setCount(count);
        returnsBillItemIO.setPrice(price);
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/purchaseReturnsBillItem/updatePurchaseReturnsBillItem", returnsBillItemIO);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this,innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
            else {
                getReturnOrderItemList(purchaseReturnsBillIO);
            }
        });
        HttpTool.asynRequest(httpTask);
    }


}
