/*
 * Builds a purchase-return bill from a purchase order passed in the intent under "purchaseorder".
 * onCreate binds the views, shows the order header, attaches an adapter to the still-empty lists,
 * and then fetches the order's items asynchronously. Each fetched item becomes an unchecked
 * ChoosePurchaseItem that wraps a new PurchaseReturnsBillItemIO. The adapter callbacks, the
 * select-all box and the quantity dialog all change isCheckList and then call calulate, which
 * rebuilds mTotalPrice from the checked rows. Submitting posts the checked rows with that total,
 * and the screen closes on success.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.PurchaseAddReturnGoodsAdapter;
import com.solvano.tenatapp.model.ChoosePurchaseItem;
import com.solvano.tenatapp.model.PurchaseOrderIO;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.model.PurchaseReturnsBillIO;
import com.solvano.tenatapp.model.PurchaseReturnsBillItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddPurchaseReturnActivity extends BaseActivity implements PurchaseAddReturnGoodsAdapter.ChooseCheck, PurchaseAddReturnGoodsAdapter.OnItemClick {
    private ImageTitleView titleLookPurchase;
    private TextView addReturnPurName;
    private TextView addReturnPurNo;
    private TextView addReturnSupplierName;
    private TextView addReturnSupplierNo;
    private CheckBox deleteAllPur;
    private RecyclerView addReturnGoodsList;
    private RelativeLayout llAddUpDown;
    private TextView addReturnOrderPrice;
    private TextView addReturnOtherPrice;
    private TextView returnTotalPrice;
    private TextView addReturnAccount;
    private TextView addReturnSurplusPrice;
    private TextView addReturnRemark;
    private Button addPurchaseReturn;
    /**
     * Starts empty for the adapter's constructor and is replaced by a new list when the item fetch
     * returns.
     */
    private List<PurchaseOrderItemIO> goodsSkuList = new ArrayList<>();
    private PurchaseAddReturnGoodsAdapter purchaseAddReturnGoodsAdapter;
    /**
     * Selection state shared by every handler here: one entry per fetched order item, in response
     * order, so an adapter position indexes it directly.
     */
    private List<ChoosePurchaseItem> isCheckList = new ArrayList<>();
    /**
     * Sum of the prices of the checked rows. It is shown divided by 100 and sent unchanged as the
     * bill's totalAmount; only calulate rewrites it.
     */
    private int mTotalPrice = 0;
    private Button cancelUpdateReturn;
    private Button trueUpdateReturn;
    private EditText updatePurNum;
    AlertDialog dialog;
    /**
     * Flips on each click of the expand row: true calls setGoodsSkuListAll next, false calls
     * setGoodsSkuList.
     */
    private Boolean tag = true;
    PurchaseOrderIO purchaseOrderIO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_purchase_return);
        initView();
        // getSerializableExtra returns null when the extra is absent, and the next call would then
        // throw NullPointerException. initView has to run first because showPurchaseInfo writes
        // into the bound views.
        purchaseOrderIO = (PurchaseOrderIO) getIntent().getSerializableExtra("purchaseorder");
        showPurchaseInfo(purchaseOrderIO);
        getPurchaseGoodsInfo(purchaseOrderIO);
        initListen();
    }

    private void showPurchaseInfo(PurchaseOrderIO purchaseOrderIO) {
        addReturnPurName.setText(purchaseOrderIO.getOrderName());
        addReturnPurNo.setText(purchaseOrderIO.getOrderNo());
        addReturnRemark.setText(purchaseOrderIO.getRemark());
        addReturnSupplierName.setText(purchaseOrderIO.getSupplierName());
        addReturnSupplierNo.setText(purchaseOrderIO.getSupplierOrderNo());
        // Example: a stored amount of 12345 shows as 123.45, and 12300 shows as 123.0, because the
        // Double's string drops the second zero.
        addReturnOrderPrice.setText("" + toFloat(purchaseOrderIO.getTotalAmount(), 100));
        addReturnOtherPrice.setText("" + toFloat(purchaseOrderIO.getOtherAmount(), 100));
        // mTotalPrice is still 0 here, so the total reads 0.0 until rows are checked.
        returnTotalPrice.setText("" + toFloat(mTotalPrice, 100));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addReturnGoodsList.setLayoutManager(linearLayoutManager);
        // The adapter is created before the fetch so that the response callback can hand it the
        // filled lists.
        purchaseAddReturnGoodsAdapter = new PurchaseAddReturnGoodsAdapter(isCheckList, goodsSkuList, this);
        addReturnGoodsList.setAdapter(purchaseAddReturnGoodsAdapter);
        purchaseAddReturnGoodsAdapter.setChooseCheck(this);
        purchaseAddReturnGoodsAdapter.setOnItemClick(this);
    }

    private void initListen() {
        deleteAllPur.setOnClickListener(v -> {
            doCheckAll();
        });
        titleLookPurchase.setLeftOnClickListener(v -> {
            finish();
        });
    }


    //获取采购单商品信息
    private void getPurchaseGoodsInfo(PurchaseOrderIO purchaseOrderIO) {
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        // The whole purchase order object is sent as the JSON body to look up its items.
        httpTask.postJsonTaskRequesthead("/api/purchaseOrderItem/getPurchaseOrderItemList", purchaseOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (response.getList() != null && response.getList().size() > 0) {
                // Reassigns the field, so the adapter keeps the old list until setGoodslist runs
                // below.
                goodsSkuList = JsonTool.OBJECT_MAPPER.convertValue(
                        response.getList().toArray(), new TypeReference<List<PurchaseOrderItemIO>>() {
                        });
                for (PurchaseOrderItemIO purchaseOrderItemIO : goodsSkuList) {
                    ChoosePurchaseItem choosePurchaseItem = new ChoosePurchaseItem();
                    choosePurchaseItem.setCheck(false);
                    PurchaseReturnsBillItemIO returnsBillItemIO = new PurchaseReturnsBillItemIO();
                    // The return row starts at the full purchased quantity, and its price is the
                    // line amount, not a unit price.
                    returnsBillItemIO.setCount(purchaseOrderItemIO.getCount());
                    returnsBillItemIO.setItemImg(purchaseOrderItemIO.getImg());
                    returnsBillItemIO.setItemName(purchaseOrderItemIO.getItemName());
                    returnsBillItemIO.setItemNo(purchaseOrderItemIO.getItemNo());
                    returnsBillItemIO.setItemPurchaseNo(purchaseOrderItemIO.getItemPurchaseNo());
                    returnsBillItemIO.setItemType(purchaseOrderItemIO.getItemType());
                    returnsBillItemIO.setPrice(purchaseOrderItemIO.getAmount());
                    returnsBillItemIO.setShowImg(purchaseOrderItemIO.getShowImg());
                    returnsBillItemIO.setUnit(purchaseOrderItemIO.getUnit());
                    returnsBillItemIO.setSkuCargoNo(purchaseOrderItemIO.getSkuCargoNo());
                    returnsBillItemIO.setGoodsCargoNo(purchaseOrderItemIO.getGoodsCargoNo());
                    choosePurchaseItem.setPurchaseOrderItemIO(returnsBillItemIO);
                    // Appended in the same order as goodsSkuList, which keeps the indexes of the
                    // two lists aligned.
                    isCheckList.add(choosePurchaseItem);
                }
            }
            // The expand/collapse row is only shown when there are more than three items.
            if (response.getList() != null && response.getList().size() > 3) {
                llAddUpDown.setVisibility(View.VISIBLE);
            }
            // Runs even for an empty or null response, so the adapter is always given the current
            // lists.
            purchaseAddReturnGoodsAdapter.setGoodslist(goodsSkuList);
            purchaseAddReturnGoodsAdapter.setGoodsSkuList(isCheckList);
            purchaseAddReturnGoodsAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Handles the expand row and the submit button, which initView registers with this activity.
     */
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.lladd_up_downws:
                if (tag) {
                    purchaseAddReturnGoodsAdapter.setGoodsSkuListAll(isCheckList);
                    purchaseAddReturnGoodsAdapter.notifyDataSetChanged();
                    tag = false;
                } else {
                    purchaseAddReturnGoodsAdapter.setGoodsSkuList(isCheckList);
                    purchaseAddReturnGoodsAdapter.notifyDataSetChanged();
                    tag = true;
                }
                break;
            case R.id.add_purchase_return:
                // calulate both refreshes mTotalPrice and returns the checked rows, so the total
                // passed below matches this selection. With nothing checked, an empty list and a
                // total of 0 are submitted.
                List<ChoosePurchaseItem> choosePurchaseItems = calulate();
                List<PurchaseReturnsBillItemIO> purchaseReturnsBillItemIO = new ArrayList<>();
                for (int i = 0; i < choosePurchaseItems.size(); i++) {
                    // Since i equals the current size, add(i, …) appends at the end.
                    purchaseReturnsBillItemIO.add(i, choosePurchaseItems.get(i).getPurchaseOrderItemIO());
                }
                addPurchaseReturnOrder(purchaseReturnsBillItemIO, mTotalPrice);
                break;
            default:
                break;
        }
    }

    //新增采购退货单
    private void addPurchaseReturnOrder(List<PurchaseReturnsBillItemIO> purchaseReturnsBillItemIO, int returnTotalPrice) {
        PurchaseReturnsBillIO purchaseReturnsBillIO = new PurchaseReturnsBillIO();
        purchaseReturnsBillIO.setItemIOList(purchaseReturnsBillItemIO);
        // The original order total and other amount are copied as they are, while totalAmount
        // below carries only the returned rows' sum.
        purchaseReturnsBillIO.setOrderAmount(purchaseOrderIO.getTotalAmount());
        purchaseReturnsBillIO.setOtherAmount(purchaseOrderIO.getOtherAmount());
        purchaseReturnsBillIO.setPurchaseName(purchaseOrderIO.getOrderName());
        purchaseReturnsBillIO.setPurchaseNo(purchaseOrderIO.getOrderNo());
        purchaseReturnsBillIO.setRemark(purchaseOrderIO.getRemark());
        purchaseReturnsBillIO.setSupplierName(purchaseOrderIO.getSupplierName());
        purchaseReturnsBillIO.setSupplierNo(purchaseOrderIO.getSupplierNo());
        purchaseReturnsBillIO.setTenantNo(purchaseOrderIO.getTenantNo());
        purchaseReturnsBillIO.setTenantName(purchaseOrderIO.getTenantName());
        purchaseReturnsBillIO.setTotalAmount(returnTotalPrice);
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/purchaseReturnsBill/addPurchaseReturnsBill", purchaseReturnsBillIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // On success the screen closes; on failure the server message is shown and the screen
            // stays open.
            Toast.makeText(this, "生成采购退货单", Toast.LENGTH_SHORT).show();
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleLookPurchase = findViewById(R.id.title_lookpurchaseinfo);
        addReturnPurName = findViewById(R.id.add_return_purname);
        addReturnPurNo = findViewById(R.id.add_return_purno);
        addReturnSupplierName = findViewById(R.id.add_return_supplername);
        addReturnSupplierNo = findViewById(R.id.addreturn_supplier_no);
        deleteAllPur = findViewById(R.id.delete_allpur);
        addReturnGoodsList = findViewById(R.id.addreturn_goodslist);
        llAddUpDown = findViewById(R.id.lladd_up_downws);
        addReturnOrderPrice = findViewById(R.id.addreturn_orderprice);
        addReturnOtherPrice = findViewById(R.id.addreturn_otherprice);
        returnTotalPrice = findViewById(R.id.return_tatolprice);
        addReturnAccount = findViewById(R.id.add_return_account);
        addReturnSurplusPrice = findViewById(R.id.add_return_jieyuprice);
        addReturnRemark = findViewById(R.id.add_return_remark);
        addPurchaseReturn = findViewById(R.id.add_purchase_return);
        // Both views dispatch through onClick by view id.
        llAddUpDown.setOnClickListener(this);
        addPurchaseReturn.setOnClickListener(this);
    }

    /**
     * Divides, then rounds to two decimals with DecimalFormat's default HALF_EVEN mode.
     * Locale.ROOT keeps the separator as '.', so Double.valueOf can parse the formatted text back.
     * Example: (5, 100) gives 0.05.
     */
    public Double toFloat(int intnum, int num) {
        double floatnum = ((double) intnum) / num;
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String string = df.format(floatnum);
        return Double.valueOf(string);
    }

    //是否选中商品
    @Override
    public void checkgoods(int position, ChoosePurchaseItem checkChooseGoodsList, boolean isCheck) {
        // allSame stays true only if every row matches the new state, and also when there are no
        // rows. Only then does the select-all box follow it.
        boolean allSame = true;
        for (int i = 0; i < isCheckList.size(); i++) {
            if (isCheckList.get(i).isCheck() != isCheck) {
                allSame = false;
                break;
            }
        }
        // Example: with three rows where two are checked, checking the third makes every row true,
        // so the box becomes checked; otherwise the box is cleared.
        if (allSame) {
            deleteAllPur.setChecked(isCheck);
        } else {
            deleteAllPur.setChecked(false);
        }
        // A Handler built with no arguments uses the current thread's looper, so the refresh runs
        // in a later message rather than inside this adapter callback.
        new Handler().post(() -> {
            purchaseAddReturnGoodsAdapter.notifyDataSetChanged();
        });
        calulate();
    }

    //计算商品总金额
    private List<ChoosePurchaseItem> calulate() {
        // Reset before summing so repeated calls do not accumulate.
        mTotalPrice = 0;
        List<ChoosePurchaseItem> checkChooseGoodsList = new ArrayList<>();
        for (int i = 0; i < isCheckList.size(); i++) {
            ChoosePurchaseItem choosePurchaseItem = isCheckList.get(i);
            if (choosePurchaseItem.isCheck()) {
                //选中的加到列表去
                checkChooseGoodsList.add(choosePurchaseItem);
                // Example: checked prices of 1500 and 250 give 1750, which displays as 17.5.
                mTotalPrice += choosePurchaseItem.getPurchaseOrderItemIO().getPrice();
            }
        }
        returnTotalPrice.setText("" + toFloat(mTotalPrice, 100));
        return checkChooseGoodsList;
    }

    //全选和反选
    private void doCheckAll() {
        // The click has already toggled the box, so its new state is copied to every row. With no
        // rows, only the total is recomputed, and it becomes 0.
        for (int i = 0; i < isCheckList.size(); i++) {
            isCheckList.get(i).setCheck(deleteAllPur.isChecked());
        }
        purchaseAddReturnGoodsAdapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter and empties the shared row list when the screen is torn down.
        purchaseAddReturnGoodsAdapter = null;
        isCheckList.clear();
    }

    //点击item 修改数量
    @Override
    public void itemClick(int position, ChoosePurchaseItem choosePurchaseItem, PurchaseOrderItemIO purchaseOrderItemIO, boolean isCheck) {
        // The row's check state is not used; every click opens the quantity editor.
        showAddDialog(position, choosePurchaseItem, purchaseOrderItemIO);
    }

    private void showAddDialog(int position, ChoosePurchaseItem choosePurchaseItem, PurchaseOrderItemIO purchaseOrderItemIO) {
        //创建对话框，先添加布局文件
        View dialogview = LayoutInflater.from(this).inflate(R.layout.layout_update_retrunnmu, null, false);
        updatePurNum = dialogview.findViewById(R.id.update_pur_num);
        cancelUpdateReturn = dialogview.findViewById(R.id.cancle_update_return);
        trueUpdateReturn = dialogview.findViewById(R.id.ture_update_return);
        // A new dialog is built on each item click and kept in the dialog field so that the button
        // handlers can dismiss it.
        dialog = new AlertDialog.Builder(this).setView(dialogview).create();
        dialog.show();
        cancelUpdateReturn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        trueUpdateReturn.setOnClickListener(v -> {
            // Empty input returns without dismissing, so the dialog stays open.
            if (StrUtil.isEmpty(updatePurNum.getText().toString())) {
                return;
            }
            if (StrUtil.isNotEmpty(updatePurNum.getText().toString())) {
                // parseInt accepts only an optional sign and digits; any other text throws
                // NumberFormatException.
                int returnNum = Integer.parseInt(updatePurNum.getText().toString());
                // The limit is the row's current count, which this handler overwrites, so after
                // lowering a count it cannot be raised back above the new value.
                if (returnNum > choosePurchaseItem.getPurchaseOrderItemIO().getCount()) {
                    Toast.makeText(this, "退货数量不能大于采购数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                choosePurchaseItem.getPurchaseOrderItemIO().setCount(returnNum);
                // Example: a price of 800 from the clicked order item with a quantity of 3 stores
                // 2400 as the row price.
                choosePurchaseItem.getPurchaseOrderItemIO().setPrice(purchaseOrderItemIO.getPrice() * returnNum);
                // Writes the same object back at the clicked position, which relies on isCheckList
                // indexes matching the adapter positions.
                isCheckList.set(position, choosePurchaseItem);
                purchaseAddReturnGoodsAdapter.setGoodsSkuList(isCheckList);
                purchaseAddReturnGoodsAdapter.notifyDataSetChanged();
                // The new price only changes the total if this row is checked.
                calulate();
            }
            dialog.dismiss();
        });
    }
}
