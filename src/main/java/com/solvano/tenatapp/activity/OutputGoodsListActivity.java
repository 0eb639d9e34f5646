/*
 * Shows the items of one outbound bill passed in under "output" and, for a bill still waiting to
 * go out, lets the user pick stock from boxes and confirm it. While the status is un_out, the
 * confirm button is visible and the activity serves as the adapter's location loader, so each row
 * asks the server for the boxes that hold its item in its warehouse. saveEditStock records one
 * picked entry per item and box in outWarehouseBillItemIOs. The button compares the picked total
 * with the bill total, and a confirmed bill returns result 222 to the list screen.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.GoodsLocationAdapter;
import com.solvano.tenatapp.adapter.LookOutKuInfoAdapter;
import com.solvano.tenatapp.enuminfo.OutWarehouseBillStatusEnums;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.model.OutWarehouseBillIO;
import com.solvano.tenatapp.model.OutWarehouseBillItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OutputGoodsListActivity extends BaseActivity implements LookOutKuInfoAdapter.LocationLoader {
    private RecyclerView outputOrderInfoList;
    private ImageTitleView llCkOrderInfo;
    /**
     * Items as listed on the bill; their counts are the amounts to send.
     */
    private List<OutWarehouseBillItemIO>    outWarehouseBillItemIOList;
    private OutWarehouseBillIO              outWarehouseBillIO;
    /**
     * Picked entries, one per item and box, which replace the bill's items when it is confirmed.
     */
    private List<OutWarehouseBillItemIO>    outWarehouseBillItemIOs=new ArrayList<>();
    private GoodsLocationAdapter            goodsLocationAdapter;
    /**
     * Boxes from the most recent location query; each row's adapter is given the list loaded for
     * that row.
     */
    private List<CloudBox>                  cloudBoxes=new ArrayList<>();
    private Button                          directOutputWarehouse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_look_ckgoods_list);
        initView();
        outWarehouseBillIO = (OutWarehouseBillIO) getIntent().getSerializableExtra("output");
        outWarehouseBillItemIOList = outWarehouseBillIO.getItemIOList();
        llCkOrderInfo.setLeftOnClickListener(view -> finish());
        // The button and the location loading both depend on the status equalling the un_out
        // value, so other bills show no confirm button and load no box locations.
        if(outWarehouseBillIO.getStatus().equals(OutWarehouseBillStatusEnums.un_out.getValue())) {
            directOutputWarehouse.setVisibility(View.VISIBLE);
        } else {
            directOutputWarehouse.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        outputOrderInfoList.setLayoutManager(layoutManager);
        LookOutKuInfoAdapter   lookOutKuInfoAdapter = new LookOutKuInfoAdapter(this,outWarehouseBillItemIOList,outWarehouseBillIO);
        outputOrderInfoList.setAdapter(lookOutKuInfoAdapter);
        if(outWarehouseBillIO.getStatus().equals(OutWarehouseBillStatusEnums.un_out.getValue())) {
            lookOutKuInfoAdapter.setLocationLoader(this);
        }
        directOutputWarehouse.setOnClickListener(view -> {
            int sendCount = 0;
            // Compares totals across all items. For example, bill items of 3 and 2 give 5, and
            // picks of 4 from one box and 1 from another also give 5, so the bill is confirmed.
            for (OutWarehouseBillItemIO item : outWarehouseBillItemIOList) {
                sendCount = sendCount + item.getCount();
            }
            int stockCount = 0;
            for (OutWarehouseBillItemIO itemIO : outWarehouseBillItemIOs) {
                stockCount = stockCount + itemIO.getCount();
            }
            // With nothing picked the total is zero, and a toast is shown instead of sending a
            // request.
            if(stockCount != 0) {
                if(sendCount == stockCount){
                    directOutputGoods(outWarehouseBillIO);
                } else {
                    Toast.makeText(this,"发货数量与待出库数量不一致，不能出库",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this,"出库数量应大于0",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        outputOrderInfoList = (RecyclerView)findViewById(R.id.outkuorderinfo_list);
        llCkOrderInfo = (ImageTitleView)findViewById(R.id.ll_ckorderinfo);
        directOutputWarehouse = (Button)findViewById(R.id.direct_output_warehouse);
    }

    @Override
    public void loadLocations(OutWarehouseBillItemIO outWarehouseBillItemIO, RecyclerView rc, TextView tv) {
        // The row's list and text view are passed on so the response can fill that row.
        getCloudBoxByWarehouse(outWarehouseBillItemIO,rc,tv);
    }

    /**
     * Queries boxes holding this item in its out warehouse. A non-empty result gets a fresh
     * adapter on the row's list, and an empty one clears that list and shows a no-stock message
     * in tv.
     */
    private void getCloudBoxByWarehouse(OutWarehouseBillItemIO item, RecyclerView rc, TextView tv) {
        CloudBox cloudBox = new CloudBox();
        cloudBox.setItemNo(item.getItemNo());
        cloudBox.setWarehouseNo(item.getOutWarehouseNo());
        HttpTask<CloudBox> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/cloudBox/getCloudBoxListByItemNoAndWarehouseInfo",cloudBox);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
            } else {
                if(innerResponse.getList()!=null&&innerResponse.getList().size()>0) {
                    // Converts the raw list, through an array, into typed CloudBox objects with
                    // the shared Jackson mapper.
                    cloudBoxes = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(), new TypeReference<List<CloudBox>>(){});
                    rc.setLayoutManager(new LinearLayoutManager(this));
                    // Each row gets its own adapter holding the boxes and the item, so picks made
                    // there can refer to both.
                    goodsLocationAdapter = new GoodsLocationAdapter(cloudBoxes, this,item);
                    rc.setAdapter(goodsLocationAdapter);
                    tv.setText("");
                } else {
                    rc.setAdapter(null);
                    tv.setText("该产品无库存");
                }
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Copies the chosen box's location and allocated count onto a copy of the item, one per box, so
     * an item split over boxes keeps each part. Any earlier pick of the same item from the same box
     * is replaced, and only a positive count appends the copy to the picked list.
     */
    public void saveEditStock(OutWarehouseBillItemIO billItem, CloudBox cloudBox,int fpCount, int fpnum) {
        // Converted through the Jackson mapper into an OutWarehouseBillItemIO, then given the
        // box's zone, warehouse, rack and box fields.
        OutWarehouseBillItemIO item = JsonTool.OBJECT_MAPPER.convertValue(billItem, OutWarehouseBillItemIO.class);
        item.setOutZoneNo(cloudBox.getZoneNo());
        item.setOutZoneName(cloudBox.getZoneName());
        item.setOutWarehouseNo(cloudBox.getWarehouseNo());
        item.setOutWarehouseName(cloudBox.getWarehouseName());
        item.setOutRackNo(cloudBox.getRackNo());
        item.setOutRackName(cloudBox.getRackName());
        item.setOutBoxName(cloudBox.getBoxName());
        item.setOutBoxNo(cloudBox.getBoxNo());
        // The count is taken from the box's fpCount.
        item.setCount(cloudBox.getFpCount());
        // Runs backwards so that removing an entry doesn't shift the next index to check. For
        // example, picking 3 and then 5 of one item from one box leaves a single entry of 5, and
        // then picking 0 leaves none.
        for (int i = outWarehouseBillItemIOs.size() - 1; i >= 0; i--) {
            OutWarehouseBillItemIO picked = outWarehouseBillItemIOs.get(i);
            if (Objects.equals(picked.getItemNo(), billItem.getItemNo())
                    && Objects.equals(picked.getOutBoxNo(), cloudBox.getBoxNo())) {
                outWarehouseBillItemIOs.remove(i);
            }
        }
        if(cloudBox.getFpCount() > 0 ){
            outWarehouseBillItemIOs.add(item);
        }
    }

    private  void directOutputGoods(OutWarehouseBillIO outWarehouseBillIO) {
        // The picked per-box entries replace the bill's item list, and the sale amount is sent as
        // zero.
        outWarehouseBillIO.setItemIOList(outWarehouseBillItemIOs);
        outWarehouseBillIO.setSaleAmount(0);
        HttpTask<OutWarehouseBillIO> httpTask = new HttpTask<OutWarehouseBillIO>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/outWarehouseBill/confirmOutWarehouseBill",outWarehouseBillIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this,"出库成功",Toast.LENGTH_SHORT).show();
                // Result 222 tells OutWareHouseActivity, under request 111, to mark the opened row
                // as had_out; a failure leaves this screen open.
                setResult(222,new Intent());
                finish();

            }
        });
        HttpTool.asynRequest(httpTask);
    }
}
