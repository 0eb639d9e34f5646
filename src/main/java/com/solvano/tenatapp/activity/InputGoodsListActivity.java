/*
 * Shows the goods items of one inbound bill passed in as "inputWarehouse" and lets the user commit
 * the bill to stock. Items are fetched by bill number and handed to the adapter as a new list. A
 * commit posts the bill number, derives a new status from the returned failure list, sets result
 * 12 with the updated bill, reloads the items and hides the commit button. InPutWarehouseActivity
 * reads the "input" extra from that result to update its row.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.LookRuInfoAdapter;
import com.solvano.tenatapp.model.InPutWarehouseBillIO;
import com.solvano.tenatapp.model.InPutWarehouseBillItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputGoodsListActivity extends BaseActivity {

    private RecyclerView inputOrderInfoList;
    private ImageTitleView llRkOrderInfo;
    private Button inputCommit;
    private InPutWarehouseBillIO inPutWarehouseBill;
    /**
     * Only the adapter's starting list; each reload gives the adapter a new list instead of
     * filling this one.
     */
    private List<InPutWarehouseBillItemIO> inPutWarehouseBillItemList = new ArrayList<>();
    private LookRuInfoAdapter lookRuInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_look_rkgoods_list);
        initView();
        // The bill extra must be present, since its bill number and status are used right away.
        inPutWarehouseBill = (InPutWarehouseBillIO) getIntent().getSerializableExtra("inputWarehouse");
        getInputWareHouseItemList(inPutWarehouseBill.getBillNo());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        inputOrderInfoList.setLayoutManager(layoutManager);
        lookRuInfoAdapter = new LookRuInfoAdapter(InputGoodsListActivity.this, inPutWarehouseBillItemList);
        inputOrderInfoList.setAdapter(lookRuInfoAdapter);
        // A bill already marked all_store has nothing left to commit, so the button is hidden.
        if (inPutWarehouseBill.getStatus().equals("all_store")) {
            inputCommit.setVisibility(View.GONE);
        } else {
            inputCommit.setVisibility(View.VISIBLE);
        }
        inputCommit.setOnClickListener(view -> {
            inputWarehouseCommit();
        });
        // Back through the title bar sets result 12, as does a commit, which lets the list screen
        // pick up a new status.
        llRkOrderInfo.setLeftOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("input", inPutWarehouseBill);
            setResult(12, intent);
            finish();
        });
    }

    /**
     * Posts the bill number as a form field and, on success, derives the bill's new status from
     * the failures returned.
     */
    private void inputWarehouseCommit() {
        Map<String, String> params = new HashMap<>();
        params.put("billNo", inPutWarehouseBill.getBillNo());
        HttpTask<InPutWarehouseBillIO> httpTask = new HttpTask<>();
        httpTask.setActivity(InputGoodsListActivity.this);
        httpTask.postFormTaskRequestHead("/api/inPutWarehouseBillItem/inputInputWarehouseBillItemByBillNo", params);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(InputGoodsListActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The single response object is converted through a TypeReference into a bill that
            // carries the failed items.
            InPutWarehouseBillIO inPutWarehouseBillIO = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), new TypeReference<InPutWarehouseBillIO>() {
            });
            // A null or empty failure list means every item was stored, so the bill becomes
            // all_store.
            if (inPutWarehouseBillIO.getFailItemList() == null || inPutWarehouseBillIO.getFailItemList().size() <= 0) {
                inPutWarehouseBill.setStatus("all_store");
                Toast.makeText(InputGoodsListActivity.this, "入库成功", Toast.LENGTH_SHORT).show();
            } else {
                // Compares failures with the item count carried in the bill passed in, not the
                // freshly fetched items. Equal counts mark the bill not_store; fewer failures mark
                // it part_store.
                if (inPutWarehouseBillIO.getFailItemList().size() == inPutWarehouseBill.getInPutWarehouseBillItemIOList().size()) {
                    inPutWarehouseBill.setStatus("not_store");
                    Toast.makeText(InputGoodsListActivity.this, "存在入库失败的序列", Toast.LENGTH_SHORT).show();
                } else {
                    inPutWarehouseBill.setStatus("part_store");
                    Toast.makeText(InputGoodsListActivity.this, "部分入库，存在入库失败的单子", Toast.LENGTH_SHORT).show();
                }
            }
            Intent intent = new Intent();
            intent.putExtra("input", inPutWarehouseBill);
            // The result is set without finishing, so the screen stays open to show the reloaded
            // items.
            setResult(12, intent);
            getInputWareHouseItemList(inPutWarehouseBill.getBillNo());
            // Hiding the button keeps the bill from being committed twice in the same visit.
            inputCommit.setVisibility(View.GONE);
        });
        HttpTool.asynRequest(httpTask);
    }


    /**
     * Fetches the items by bill number with a GET request; on failure a message is shown and the
     * items already displayed stay as they are.
     */
    private void getInputWareHouseItemList(String billNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("billNo", billNo);
        HttpTask<InPutWarehouseBillItemIO> httpTask = new HttpTask<>();
        httpTask.setActivity(InputGoodsListActivity.this);
        httpTask.getTaskRequestHead("/api/inPutWarehouseBillItem/getInputWarehouseBillItemListByBillNo", params);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(InputGoodsListActivity.this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            List<InPutWarehouseBillItemIO> ruList = new ArrayList<>();
            for (Object data : innerResponse.getList()) {
                // Each untyped element is converted by Jackson into an item object.
                InPutWarehouseBillItemIO rk = JsonTool.OBJECT_MAPPER.convertValue(data, InPutWarehouseBillItemIO.class);
                ruList.add(rk);
            }
            lookRuInfoAdapter.setInWareHouseInfos(ruList);
            lookRuInfoAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        llRkOrderInfo = findViewById(R.id.ll_rkorderinfo);
        inputOrderInfoList = findViewById(R.id.rukuorderinfo_list);
        inputCommit = findViewById(R.id.ruku_commit);
    }
}
