/*
 * Builds a pick bill from one outbound warehouse bill passed in through the launching intent, and
 * posts it to the server. onCreate reads the bill and lists its items. Tapping the picker field
 * opens a picker list, and its result stores the chosen user. Tapping commit copies every bill
 * item into two parallel item lists and calls addPickBill, which assembles the request and sends
 * it asynchronously. Commit is refused while the picker label is empty, and the activity closes
 * itself only after the server reports success.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.AddPickBillItemAdapter;
import com.solvano.tenatapp.model.OutWarehouseBillIO;
import com.solvano.tenatapp.model.OutWarehouseBillItemIO;
import com.solvano.tenatapp.model.PickBillIO;
import com.solvano.tenatapp.model.PickBillMergeItemIO;
import com.solvano.tenatapp.model.PickBillOutItemIO;
import com.solvano.tenatapp.model.TenantUser;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class AddPickBillActivity extends BaseActivity {
    private ImageTitleView addsupplierTitle;
    private OutWarehouseBillIO outWarehouseBillIO;

    private EditText addPickBillName;
    private TextView addPickPerson;
    //添加拣货单,添加物品的recycle view
    private RecyclerView addPicklist;
    private EditText pickRemark;
    private Button pickCommit;

    /**
     * Set only in onActivityResult. While it is null, addPickBill leaves the picker and tenant
     * fields of the request unset.
     */
    private TenantUser tenantUser;

    /**
     * Rebuilt from the outbound bill items on every commit tap, with one entry per item in the
     * same order as the bill's item list.
     */
    private List<PickBillOutItemIO> pickBillOutItemIOS = new ArrayList<>();
    /**
     * Parallel to pickBillOutItemIOS, with the same order and length, but without the outbound
     * item number, bill number or pick status.
     */
    private List<PickBillMergeItemIO> pickBillMergeItemIOList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_pick_bill);
        initView();
        // Must be read before the adapter is built below, because the adapter displays this bill's
        // item list.
        outWarehouseBillIO = (OutWarehouseBillIO) getIntent().getSerializableExtra("outWarehouseBillIO");
        addsupplierTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPickBillActivity.this.finish();
            }
        });

        addPicklist.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the bill's own item list, and commit later reads that same list. So the
        // items sent are whatever that list holds when commit is tapped.
        AddPickBillItemAdapter addPickBillItemAdapter = new AddPickBillItemAdapter(outWarehouseBillIO.getItemIOList(), this);
        // RecyclerView rejects a change to stable ids while the adapter has registered observers,
        // so this must come before setAdapter.
        addPickBillItemAdapter.setHasStableIds(true);
        addPicklist.setAdapter(addPickBillItemAdapter);
    }


    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every click, then the ids below are handled.
        super.onClick(v);
        switch (v.getId()) {
            // The request code used for this launch is 1, and onActivityResult checks for that
            // value to pick up the selected user.
            case R.id.add_pick_person:
                //选择拣货人
                Intent intent2 = new Intent(this, PrincipalListActivity.class);
                // 启动新的Activity，并等待返回结果
                startActivityForResult(intent2, 1);
                break;
            case R.id.pick_commit:
                //提交拣货单
                if (StrUtil.isEmpty(addPickPerson.getText().toString())) {
                    Toast.makeText(this, "请先选择拣货人", Toast.LENGTH_LONG).show();
                    return;
                }
                // 重新提交时不重复累加物品
                pickBillOutItemIOS.clear();
                pickBillMergeItemIOList.clear();
                // Each bill item yields one out item and one merge item. For example, a bill with
                // 3 items gives 3 entries in each list, and tapping commit twice still sends 3
                // because both lists were cleared first.
                List<OutWarehouseBillItemIO> showItemIO = this.outWarehouseBillIO.getItemIOList();
                for (OutWarehouseBillItemIO itemIO : showItemIO) {
                    PickBillOutItemIO outItemIO = new PickBillOutItemIO();
                    outItemIO.setCount(itemIO.getCount());
                    outItemIO.setGoodsCargoNo(itemIO.getGoodsCargoNo());
                    outItemIO.setImg(itemIO.getImg());
                    outItemIO.setItemNo(itemIO.getItemNo());
                    outItemIO.setItemName(itemIO.getItemName());
                    outItemIO.setItemType(itemIO.getItemType());
                    outItemIO.setSkuCargoNo(itemIO.getSkuCargoNo());
                    outItemIO.setOutItemNo(itemIO.getOutItemNo());
                    outItemIO.setOutBillNo(itemIO.getOutBillNo());
                    outItemIO.setShowImg(itemIO.getShowImg());
                    outItemIO.setUnit(itemIO.getUnit());
                    // The item's outbound warehouse name and number become the pick item's
                    // warehouse fields, in both lists.
                    outItemIO.setWarehouseName(itemIO.getOutWarehouseName());
                    outItemIO.setWarehouseNo(itemIO.getOutWarehouseNo());
                    outItemIO.setPickStatus("");
                    PickBillMergeItemIO mergeItemIO = new PickBillMergeItemIO();
                    mergeItemIO.setCount(itemIO.getCount());
                    mergeItemIO.setGoodsCargoNo(itemIO.getGoodsCargoNo());
                    mergeItemIO.setImg(itemIO.getImg());
                    mergeItemIO.setItemNo(itemIO.getItemNo());
                    mergeItemIO.setItemName(itemIO.getItemName());
                    mergeItemIO.setItemType(itemIO.getItemType());
                    mergeItemIO.setSkuCargoNo(itemIO.getSkuCargoNo());
                    mergeItemIO.setShowImg(itemIO.getShowImg());
                    mergeItemIO.setUnit(itemIO.getUnit());
                    mergeItemIO.setWarehouseName(itemIO.getOutWarehouseName());
                    mergeItemIO.setWarehouseNo(itemIO.getOutWarehouseNo());
                    pickBillMergeItemIOList.add(mergeItemIO);
                    pickBillOutItemIOS.add(outItemIO);
                }
                // addPickBill reads both lists from fields, so they must be filled before this
                // call.
                addPickBill();
                break;
            default:
                break;
        }
    }

    private void addPickBill() {
        // The request carries a one-element list holding the source bill.
        List<OutWarehouseBillIO> billIOList = new ArrayList<>();
        //添加出库单
        billIOList.add(this.outWarehouseBillIO);
        PickBillIO pickBillIO = new PickBillIO();
        // Picker and tenant data are the selected user's nickname, user number, tenant name and
        // tenant number.
        if (tenantUser != null) {
            pickBillIO.setPickerName(tenantUser.getNickname());
            pickBillIO.setPickerNo(tenantUser.getUserNo());
            pickBillIO.setTenantName(tenantUser.getTenantName());
            pickBillIO.setTenantNo(tenantUser.getTenantNo());
        }

        // Name and remark are sent as typed, even if empty, with no validation here.
        pickBillIO.setPickName(addPickBillName.getText().toString());
        pickBillIO.setRemark(pickRemark.getText().toString());
        pickBillIO.setPickBillOutItemIOList(this.pickBillOutItemIOS);
        pickBillIO.setPickBillMergeItemIOList(this.pickBillMergeItemIOList);
        pickBillIO.setOutWarehouseBillIOList(billIOList);


        // The task is fully configured, including its callback, before asynRequest hands it off at
        // the end.
        HttpTask<PickBillIO> addPickTask = new HttpTask<>();
        addPickTask.setActivity(this);
        addPickTask.postJsonTaskRequesthead("/api/pickBill/addPickBill", pickBillIO);
        addPickTask.setInner(true);
        addPickTask.setRunnable(() -> {
            InnerResponse response = addPickTask.getInnerResponse();
            Log.i("------HH", response.getStatus());
            // On failure the server's message is shown and the activity stays open, so commit can
            // be tapped again. On success a confirmation toast is shown and the activity closes.
            if (response.failed()) {
                Toast.makeText(AddPickBillActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(AddPickBillActivity.this, "生成拣货单", Toast.LENGTH_LONG).show();
                finish();
            }
        });
        HttpTool.asynRequest(addPickTask);
    }

    /**
     * Only the picker label and the commit button get this activity as their click listener, so
     * those are the two ids onClick acts on.
     */
    private void initView() {
        addsupplierTitle = findViewById(R.id.addsupplier_title);
        addPickBillName = findViewById(R.id.add_pick_bill_name);
        addPickPerson = findViewById(R.id.add_pick_person);
        addPicklist = findViewById(R.id.add_picklist);
        pickRemark = findViewById(R.id.pick_remark);
        pickCommit = findViewById(R.id.pick_commit);
        pickCommit.setOnClickListener(this);
        addPickPerson.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 1 is the request code used when launching the picker list, and 22
        // is the result code required here. Any other result leaves the previous picker and label
        // unchanged.
        if (requestCode == 1 && resultCode == 22) {
            tenantUser = (TenantUser) data.getSerializableExtra("tenantUser");
            addPickPerson.setText(tenantUser.getNickname());
        }
    }
}
