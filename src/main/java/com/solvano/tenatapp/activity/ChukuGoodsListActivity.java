/*
 * Shows the items of an outbound warehouse bill, passed as the serialized "output" extra, and can
 * confirm the whole bill as shipped. Only when the bill's status equals the un_out value does the
 * screen show the pick-bill shortcut and the direct-out button, and register itself as the
 * adapter's LocationLoader. In that mode each item row asks for its storage boxes through
 * loadLocations, which fetches them from the server and fills that row's own list. saveEditstock
 * records a chosen box on an item and collects items with a positive allocated count. Direct out
 * sends the collected items only when their counts add up to the bill's total.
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

public class ChukuGoodsListActivity extends BaseActivity implements LookOutKuInfoAdapter.LocationLoader {

    private RecyclerView outkuorderinfoList;private ImageTitleView llCkorderinfo;
    /**
     * The bill's own item list as received; its counts are the target total for direct out.
     */
    private List<OutWarehouseBillItemIO> outWarehouseBillItemIOList;
    private OutWarehouseBillIO outWarehouseBillIO;
    private Button directOutputWarehouse;
    /**
     * Items with an allocated box, filled by saveEditstock and sent as the bill's items on
     * confirm.
     */
    private List<OutWarehouseBillItemIO> outWarehouseBillItemIOs=new ArrayList<>();
    GoodsLocationAdapter goodsLocationAdapter;
    /**
     * Replaced on every successful box fetch, so it holds only the most recent item's boxes.
     */
    List<CloudBox> cloudBoxes=new ArrayList<>();
    int tatolNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_look_ckgoods_list);
        initView();
        outWarehouseBillIO= (OutWarehouseBillIO) getIntent().getSerializableExtra("output");
        // Editing is allowed only for bills still in the un_out state. Any other status hides the
        // direct-out button and adds no pick shortcut.
        if (outWarehouseBillIO.getStatus().equals(OutWarehouseBillStatusEnums.un_out.getValue())){
            llCkorderinfo.setRightimgVisibility(View.VISIBLE);
            llCkorderinfo.setRightImageResource(R.mipmap.pick);
            llCkorderinfo.setRightimgOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ChukuGoodsListActivity.this, AddPickBillActivity.class);
                    // The whole bill object is handed to AddPickBillActivity as the extra
                    // "outWarehouseBillIO".
                    intent.putExtra("outWarehouseBillIO",outWarehouseBillIO);
                    startActivity(intent);
                }
            });
            directOutputWarehouse.setVisibility(View.VISIBLE);
        }else {
            directOutputWarehouse.setVisibility(View.GONE);
        }

        outWarehouseBillItemIOList=outWarehouseBillIO.getItemIOList();
        llCkorderinfo.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        outkuorderinfoList.setLayoutManager(manager);
        LookOutKuInfoAdapter outKuInfoAdapter=new LookOutKuInfoAdapter(this,outWarehouseBillItemIOList,outWarehouseBillIO);
        outkuorderinfoList.setAdapter(outKuInfoAdapter);
        if (outWarehouseBillIO.getStatus().equals(OutWarehouseBillStatusEnums.un_out.getValue())){
            // This activity registers as the loader only for un_out bills, matching the visibility
            // choice above.
            outKuInfoAdapter.setLocationLoader(this);
        }

        directOutputWarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*判断数量是否一致，保证整单出完*/
                int num=0;
                for(OutWarehouseBillItemIO outWarehouseBillItemIO:outWarehouseBillItemIOList){
                    num+=outWarehouseBillItemIO.getCount();
                }
                int numone=0;
                for(OutWarehouseBillItemIO outWarehouseBillItemIO:outWarehouseBillItemIOs){
                    numone+=outWarehouseBillItemIO.getCount();
                }
                if (num!=numone){
                    Toast.makeText(ChukuGoodsListActivity.this,"发货数量与待出库数量不一致，不能出库",Toast.LENGTH_SHORT).show();
                }else {
                    directOutputGoods(outWarehouseBillIO);
                }

            }
        });
    }

    private void initView() {
        outkuorderinfoList = (RecyclerView) findViewById(R.id.outkuorderinfo_list);
        llCkorderinfo = (ImageTitleView) findViewById(R.id.ll_ckorderinfo);
        directOutputWarehouse = (Button) findViewById(R.id.direct_output_warehouse);
    }

    @Override
    public void loadLocations(OutWarehouseBillItemIO outWarehouseBillItemIO, RecyclerView goodsloactionList, TextView stockNoText) {
        // Passes straight to the server lookup, together with the row views that the result should
        // fill.
        getCloudBoxByWarehouse(outWarehouseBillItemIO,goodsloactionList,stockNoText);
    }

    private void getCloudBoxByWarehouse(OutWarehouseBillItemIO outWarehouseBillItemIO, RecyclerView goodsloactionList, TextView stockNoText) {
        // The request body is a CloudBox carrying only the item number and the item's
        // out-warehouse number.
        CloudBox cloudBox=new CloudBox();
        cloudBox.setItemNo(outWarehouseBillItemIO.getItemNo());
        cloudBox.setWarehouseNo(outWarehouseBillItemIO.getOutWarehouseNo());
        HttpTask httpTask=new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/cloudBox/getCloudBoxListByItemNoAndWarehouseInfo",cloudBox);
        // The inner response is read in the runnable through getInnerResponse.
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse response=httpTask.getInnerResponse();
            if(response.failed()){
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            }else{
                if(response.getList() != null && response.getList().size()>0){
                    // Jackson's convertValue turns the generic response list into typed CloudBox
                    // objects.
                    cloudBoxes = JsonTool.OBJECT_MAPPER.convertValue(response.getList().toArray(), new TypeReference<List<CloudBox>>() {});
                    // Each row's RecyclerView gets its own layout manager and a new adapter. The
                    // goodsLocationAdapter field keeps only the last one built.
                    goodsloactionList.setLayoutManager(new LinearLayoutManager(this));
                    goodsLocationAdapter=new GoodsLocationAdapter(cloudBoxes,this,outWarehouseBillItemIO);
                    goodsloactionList.setAdapter(goodsLocationAdapter);
                }else {
                    // A null or empty list writes the no-stock message into that row's text view,
                    // and the row's list is left without an adapter.
                    stockNoText.setText("该产品无库存");
                }
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Public so that code outside this activity can record a box choice. The item's zone,
     * warehouse, rack and box fields are overwritten from the box, and its count becomes the box's
     * fpCount.
     */
    public void saveEditstock(OutWarehouseBillItemIO outWarehouseBillItemIO,CloudBox box,int position,int stockNum) {
                    outWarehouseBillItemIO.setOutZoneNo(box.getZoneNo());
                    outWarehouseBillItemIO.setOutZoneName(box.getZoneName());
                    outWarehouseBillItemIO.setOutWarehouseNo(box.getWarehouseNo());
                    outWarehouseBillItemIO.setOutWarehouseName(box.getWarehouseName());
                    outWarehouseBillItemIO.setOutRackNo(box.getRackNo());
                    outWarehouseBillItemIO.setOutRackName(box.getRackName());
                    outWarehouseBillItemIO.setOutBoxName(box.getBoxName());
                    outWarehouseBillItemIO.setOutBoxNo(box.getBoxNo());
                    outWarehouseBillItemIO.setCount(box.getFpCount());
                    // An item whose fpCount is 0 or less still has its fields updated but is not
                    // queued for output.
                    if (box.getFpCount()>0){
                        outWarehouseBillItemIOs.add(outWarehouseBillItemIO);
                    }
    }
    private void directOutputGoods(OutWarehouseBillIO outWarehouseBillIO) {
        // The bill's item list is replaced by the picked items, and saleAmount is set to 0, before
        // the bill is sent.
        outWarehouseBillIO.setItemIOList(outWarehouseBillItemIOs);
        outWarehouseBillIO.setSaleAmount(0);
        HttpTask httpTask=new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/outWarehouseBill/confirmOutWarehouseBill",outWarehouseBillIO);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse=httpTask.getInnerResponse();
            if (innerResponse.failed()){
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }else {
                // On success a toast is shown and the screen closes. On failure the server message
                // is shown and the user stays on the screen.
                Toast.makeText(this, "出库成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }



}
