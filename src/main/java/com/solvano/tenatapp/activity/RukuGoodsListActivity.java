/*
 * Shows the line items of one inbound warehouse bill, passed in the "inputwarehouse" extra, and
 * lets the user commit the bill into stock. Items are fetched by bill number with a GET request.
 * Its callback converts each element to InPutWarehouseBillItemIO and hands the new list to the
 * adapter. The commit button is hidden when the bill status is "all_store". A successful commit
 * posts the bill number, reloads the items and hides the button.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class RukuGoodsListActivity extends BaseActivity {
    private ImageTitleView llRkorderinfo;
    LookRuInfoAdapter lookRuInfoAdapter;
    private RecyclerView rukuorderinfoList;
    private InPutWarehouseBillIO inPutWarehouseBill;

    /**
     * Serves only as the adapter's initial list; later loads give the adapter a new list through
     * setInWareHouseInfos and leave this one unchanged.
     */
    List<InPutWarehouseBillItemIO> inPutWarehouseBillItemList = new ArrayList<>();
    private Button rukuCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_look_rkgoods_list);
        initView();
        llRkorderinfo.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });


        inPutWarehouseBill = (InPutWarehouseBillIO) getIntent().getSerializableExtra("inputwarehouse");
        // The request is asynchronous, and its callback uses lookRuInfoAdapter, which is assigned
        // a few lines below.
        getInputWareHouseItemList(inPutWarehouseBill.getBillNo());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rukuorderinfoList.setLayoutManager(manager);
        lookRuInfoAdapter = new LookRuInfoAdapter(this, inPutWarehouseBillItemList);
        rukuorderinfoList.setAdapter(lookRuInfoAdapter);

        // For status "all_store" the commit button is hidden; any other status shows it.
        if (inPutWarehouseBill.getStatus().equals("all_store")) {
            rukuCommit.setVisibility(View.GONE);
        } else {
            rukuCommit.setVisibility(View.VISIBLE);
        }

        rukuCommit.setOnClickListener(view -> {
            inputWarehouseCommit();
        });

    }

    private void inputWarehouseCommit() {
        Map<String, String> param = new HashMap<>();
        param.put("billNo", inPutWarehouseBill.getBillNo());
        HttpTask<InnerResponse> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postFormTaskRequestHead("/api/inPutWarehouseBillItem/inputInputWarehouseBillItemByBillNo", param);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // The success toast puts the server message before the fixed text. The items are
                // then reloaded, and the button is hidden without waiting for that reload.
                Toast.makeText(this, response.getMessage()+"入库成功", Toast.LENGTH_SHORT).show();
                getInputWareHouseItemList(inPutWarehouseBill.getBillNo());
                rukuCommit.setVisibility(View.GONE);
            }
        });
        HttpTool.asynRequest(httpTask);

    }

    private void getInputWareHouseItemList(String billNo){
        Map<String, Object> param = new HashMap<>();
        param.put("billNo", billNo);
        HttpTask<InnerResponse> httpTask = new HttpTask<>();
        httpTask.setActivity(RukuGoodsListActivity.this);
        httpTask.getTaskRequestHead("/api/inPutWarehouseBillItem/getInputWarehouseBillItemListByBillNo",param);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(RukuGoodsListActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // A fresh list is built on each load, so a reload replaces what the adapter shows
                // rather than adding to it.
                List<InPutWarehouseBillItemIO> goodsList = new ArrayList<>();
                for (Object resp : response.getList()) {
                    InPutWarehouseBillItemIO billItem = JsonTool.OBJECT_MAPPER.convertValue(resp, InPutWarehouseBillItemIO.class);
                    goodsList.add(billItem);
                }
                lookRuInfoAdapter.setInWareHouseInfos(goodsList);
                lookRuInfoAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {

        llRkorderinfo = findViewById(R.id.ll_rkorderinfo);
        rukuorderinfoList = findViewById(R.id.rukuorderinfo_list);
        rukuCommit = findViewById(R.id.ruku_commit);
    }
}
