/*
 * Builds and submits a direct stock-out bill taken from one chosen warehouse. The warehouse comes
 * back from ChooseWareHouseActivity (request 20), and boxes picked in ChooseOutGoodsActivity
 * (request 100) come back as a serializable "glist" list, which onActivityResult merges into
 * cloudBoxList by item number. The goods and stuff radio buttons set itemType, show the matching
 * add button and drop the current picks when the type changes. Committing copies each CloudBox
 * into an OutWarehouseBillItemIO in outWarehouseBillItemIOList, then addOutWareHouseOrder posts
 * the bill behind a loading dialog and closes the screen on success.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.AddOutGoodsItemAdapter;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.OutWarehouseBillIO;
import com.solvano.tenatapp.model.OutWarehouseBillItemIO;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddOutOrderActivity extends BaseActivity {
    private ImageTitleView titleAddOutHouse;
    private TextView addOuthouseType;
    private TextView addOuthouseCk;
    private RadioButton rgGoods, rgWz;
    private TextView addRkDate;
    private RecyclerView outhouseGoodsList;
    private Button addOuthouseGoods, addOuthouseWz;
    private Button commitOutOrder;
    private EditText addOuthouseRemark;//备注
    //当前所选择的类型 goods-商品  stuff-物资
    private String itemType = "goods";
    /**
     * Picked boxes, at most one per item number after each merge; the adapter is handed this same
     * list.
     */
    private List<CloudBox> cloudBoxList = new ArrayList<>();
    private AddOutGoodsItemAdapter addOutGoodsItemAdapter;
    private CloudWarehouse cloudWarehouse;//所选出库仓库
    /**
     * Bill lines rebuilt from cloudBoxList on each commit; addOutWareHouseOrder reads this field,
     * so it must be filled first.
     */
    private List<OutWarehouseBillItemIO> outWarehouseBillItemIOList = new ArrayList<>();
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_outputorder);
        initView();
        titleAddOutHouse.setLeftOnClickListener(v -> finish());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // The date is only shown; the bill built in addOutWareHouseOrder carries no date.
        addRkDate.setText(date);
        //配置出库物资的list
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        outhouseGoodsList.setLayoutManager(linearLayoutManager1);
        addOutGoodsItemAdapter = new AddOutGoodsItemAdapter(this, cloudBoxList);
        outhouseGoodsList.setAdapter(addOutGoodsItemAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_outhouse_ck:
                //点击出库仓库按钮
                Intent chooseWare = new Intent(this, ChooseWareHouseActivity.class);
                chooseWare.putExtra("state", "add");
                // Request code 20 pairs with result code 22 in onActivityResult.
                startActivityForResult(chooseWare, 20);
                break;
            case R.id.add_outhouse_goods:
                if (cloudWarehouse == null) {
                    Toast.makeText(this, "请先选择出库仓库", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The chooser opens only when the matching radio button is checked and gets the
                // type and warehouse number as extras; its picks come back under request 100.
                if (rgGoods.isChecked()) {
                    Intent intent1 = new Intent(this, ChooseOutGoodsActivity.class);
                    intent1.putExtra("type", "goods");
                    intent1.putExtra("wareNo", cloudWarehouse.getWarehouseNo());
                    startActivityForResult(intent1, 100);
                }
                break;
            case R.id.add_outhouse_wuzi:
                if (cloudWarehouse == null) {
                    Toast.makeText(this, "请先选择出库仓库", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (rgWz.isChecked()) {
                    Intent intent = new Intent(this, ChooseOutGoodsActivity.class);
                    intent.putExtra("type", "stuff");
                    intent.putExtra("wareNo", cloudWarehouse.getWarehouseNo());
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.rgout_goods:
                //点击商品
                if (!itemType.equals("goods")) {
                    cloudBoxList.clear();
                }
                itemType = "goods";
                // Both radio buttons are set by hand, and only the matching add button stays
                // visible, so the other chooser cannot be reached.
                rgGoods.setChecked(true);
                rgWz.setChecked(false);
                addOuthouseGoods.setVisibility(View.VISIBLE);
                addOuthouseWz.setVisibility(View.GONE);
                break;
            case R.id.rgout_wuzi:
                if (!itemType.equals("stuff")) {
                    cloudBoxList.clear();
                }
                itemType = "stuff";
                rgGoods.setChecked(false);
                rgWz.setChecked(true);
                addOuthouseGoods.setVisibility(View.GONE);
                addOuthouseWz.setVisibility(View.VISIBLE);
                break;
            case R.id.commint_outorder:
                //提交
                // 将所选物资转换为出库单明细
                outWarehouseBillItemIOList.clear();
                for (CloudBox cloudBox : cloudBoxList) {
                    OutWarehouseBillItemIO outWarehouseBillItemIO = new OutWarehouseBillItemIO();
                    // Location fields come from the box each item was picked from; each line's
                    // item type is the box's own, while the bill's type comes from itemType.
                    outWarehouseBillItemIO.setCount(cloudBox.getCount());
                    outWarehouseBillItemIO.setItemName(cloudBox.getItemName());
                    outWarehouseBillItemIO.setItemNo(cloudBox.getItemNo());
                    outWarehouseBillItemIO.setItemType(cloudBox.getItemType());
                    outWarehouseBillItemIO.setOutBoxName(cloudBox.getBoxName());
                    outWarehouseBillItemIO.setOutBoxNo(cloudBox.getBoxNo());
                    outWarehouseBillItemIO.setOutRackName(cloudBox.getRackName());
                    outWarehouseBillItemIO.setOutRackNo(cloudBox.getRackNo());
                    outWarehouseBillItemIO.setOutZoneName(cloudBox.getZoneName());
                    outWarehouseBillItemIO.setOutZoneNo(cloudBox.getZoneNo());
                    outWarehouseBillItemIO.setOutWarehouseName(cloudBox.getWarehouseName());
                    outWarehouseBillItemIO.setOutWarehouseNo(cloudBox.getWarehouseNo());
                    outWarehouseBillItemIO.setImg(cloudBox.getItemImg());
                    outWarehouseBillItemIO.setShowImg(cloudBox.getShowItemImg());
                    outWarehouseBillItemIO.setUnit(cloudBox.getUnit());
                    outWarehouseBillItemIO.setSkuCargoNo(cloudBox.getSkuCargoNo());
                    outWarehouseBillItemIO.setGoodsCargoNo(cloudBox.getGoodsCargoNo());
                    outWarehouseBillItemIOList.add(outWarehouseBillItemIO);
                }
                // The list is converted before this check; with no picks it stays empty and
                // nothing is sent.
                if (cloudBoxList == null || cloudBoxList.size() == 0) {
                    Toast.makeText(this, "请先选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                addOutWareHouseOrder();
                break;
        }
    }

    /**
     * Sends the bill with outType "direct_out", and with costAmount and saleAmount fixed at 0. The
     * item type of the whole bill is itemType.
     */
    private void addOutWareHouseOrder() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Touching outside does not hide the dialog; the response runnable dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);

        // The warehouse is set whenever this runs, because picks can only be made after a
        // warehouse is chosen and changing it clears them.
        OutWarehouseBillIO outWarehouseBillIO = new OutWarehouseBillIO();
        outWarehouseBillIO.setWarehouseName(cloudWarehouse.getWarehouseName());
        outWarehouseBillIO.setWarehouseNo(cloudWarehouse.getWarehouseNo());
        outWarehouseBillIO.setOutType("direct_out");//直接出库
        outWarehouseBillIO.setCostAmount(0);
        outWarehouseBillIO.setRemark(addOuthouseRemark.getText().toString());
        // Passes the list built by the commit branch of onClick.
        outWarehouseBillIO.setItemIOList(outWarehouseBillItemIOList);
        outWarehouseBillIO.setItemType(itemType);
        outWarehouseBillIO.setSaleAmount(0);
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/outWarehouseBill/directOutWarehouseBill", outWarehouseBillIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            // Dismissed first so the dialog closes on both outcomes.
            loadingDialog.dismiss();
            InnerResponse innerResponse = httpTask.getInnerResponse();
            // On failure the screen stays open with its picks for a retry.
            if (innerResponse.failed()) {
                Toast.makeText(AddOutOrderActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddOutOrderActivity.this, "出库成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);

    }

    private void initView() {
        titleAddOutHouse = findViewById(R.id.title_addouthouse);
        addOuthouseType = findViewById(R.id.add_outhouse_type);
        addOuthouseCk = findViewById(R.id.add_outhouse_ck);
        addRkDate = findViewById(R.id.add_ruku_date);
        rgGoods = findViewById(R.id.rgout_goods);
        rgWz = findViewById(R.id.rgout_wuzi);
        outhouseGoodsList = findViewById(R.id.outhouse_goodslist);
        addOuthouseGoods = findViewById(R.id.add_outhouse_goods);
        addOuthouseWz = findViewById(R.id.add_outhouse_wuzi);
        addOuthouseRemark = findViewById(R.id.add_outhouse_remark);
        commitOutOrder = findViewById(R.id.commint_outorder);

        addOuthouseGoods.setOnClickListener(this);
        addOuthouseWz.setOnClickListener(this);
        commitOutOrder.setOnClickListener(this);

        rgGoods.setOnClickListener(this);
        rgWz.setOnClickListener(this);
        addOuthouseCk.setOnClickListener(this);
        addRkDate.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选择出库仓库
        if (requestCode == 20 && resultCode == 22) {
            CloudWarehouse warehouse = (CloudWarehouse) data.getSerializableExtra("ck");
            this.cloudWarehouse = warehouse;
            addOuthouseCk.setText(warehouse.getWarehouseName());
            cloudBoxList.clear();
            addOutGoodsItemAdapter.setCloudBoxList(cloudBoxList);
            addOutGoodsItemAdapter.notifyDataSetChanged();
        }
        //选择完要出库的物资
        if (requestCode == 100 && resultCode == 200) {
            // Unchecked cast: the extra must hold a List of CloudBox.
            List<CloudBox> glist = (List<CloudBox>) data.getSerializableExtra("glist");
            cloudBoxList.addAll(glist);
            //去重，数量相加
            HashMap<String, CloudBox> hashMap = new HashMap<>();
            for (CloudBox cloudBox : cloudBoxList) {
                if (hashMap.containsKey(cloudBox.getItemNo())) {
                    CloudBox tempCloud = hashMap.get(cloudBox.getItemNo());
                    cloudBox.setCount(tempCloud.getCount() + cloudBox.getCount());
                }
                hashMap.put(cloudBox.getItemNo(), cloudBox);
            }
            cloudBoxList.clear();
            // HashMap keeps no order, so the list may reorder after each merge.
            cloudBoxList.addAll(hashMap.values());
            addOutGoodsItemAdapter.setCloudBoxList(cloudBoxList);
            addOutGoodsItemAdapter.notifyDataSetChanged();
        }
    }

}
