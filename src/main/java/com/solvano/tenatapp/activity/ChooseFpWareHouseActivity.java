/*
 * Lets the user pick a cloud warehouse for a bill passed in through the intent, then saves that
 * choice on the server. onCreate reads an inbound bill under "input" or a dispatch bill under
 * "output", and getWarehouseList loads the tenant's warehouses into the list. A tap reaches
 * onClick, which marks the row and then runs the flow for whichever bill is present. For an
 * inbound bill, one request updates the bill's warehouse and closes the screen on success. For a
 * dispatch bill, a first request updates the out warehouse, and once it succeeds a second request
 * posts the full bill to create an outbound bill before closing.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CloudWarehouseAdapter;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.DispatchBill;
import com.solvano.tenatapp.model.InPutWarehouseBillIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ChooseFpWareHouseActivity extends BaseActivity implements CloudWarehouseAdapter.OnItemClicklistener{

    private ImageTitleView titleChooseck;
    private RecyclerView chooseCangkuList;
    CloudWarehouseAdapter cloudWarehouseAdapter;
    /**
     * Created and shown by updateOutputWarehouse, then dismissed by that method's failure callback
     * or by either callback in addOutWareHouseOrder. Each tap on a dispatch bill replaces it with
     * a new dialog.
     */
    LoadingDialog loadingDialogout;
    private List<CloudWarehouse> cloudWarehouseList;
    private String ruinfo;
    private InPutWarehouseBillIO inPutWarehouseBillIO;
    private DispatchBill dispatchBill;
    private String status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choosecangku);
        initView();
        // Either extra may be absent, and the null checks below decide the title and the flow in
        // onClick. If both are present, the second setTitle call wins, and a tap runs both
        // updates.
        inPutWarehouseBillIO = (InPutWarehouseBillIO) getIntent().getSerializableExtra("input");
        dispatchBill  = (DispatchBill)getIntent().getSerializableExtra("output");

        if(inPutWarehouseBillIO != null){
            titleChooseck.setTitle("选择入库仓库");
        }

        if(dispatchBill != null){
            titleChooseck.setTitle("选择出库仓库");
        }

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        chooseCangkuList.setLayoutManager(llm);

        status = getIntent().getStringExtra("state");

        getWarehouseList();

        titleChooseck.setLeftOnClickListener(v -> {
            finish();
        });
    }


    private void getWarehouseList(){
        CloudWarehouse cloudWarehouse = new CloudWarehouse();
        // Filters the warehouse query by the logged-in tenant number.
        cloudWarehouse.setOwnerTenantNo(getApp().getS().getTenantNo());
        HttpTask reqTask = new HttpTask();
        reqTask.setActivity(this);
        reqTask.postJsonTaskRequesthead("/api/cloudWarehouse/getCloudWarehouseByConditionLimit", cloudWarehouse);
        reqTask.setInner(true);
        reqTask.setRunnable(()->{
            InnerResponse response = reqTask.getInnerResponse();
            if(response.failed()){
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // A fresh list and adapter are built for each successful response. The click listener
            // is attached to that new adapter, so rows respond to taps only after the list has
            // loaded.
            cloudWarehouseList = new ArrayList<>();
            for (Object o : response.getList()) {
                // Each raw list element is mapped to a CloudWarehouse by the shared Jackson
                // mapper.
                CloudWarehouse cloudWarehouse1 = JsonTool.OBJECT_MAPPER.convertValue(o, CloudWarehouse.class);
                cloudWarehouseList.add(cloudWarehouse1);
            }
            cloudWarehouseAdapter = new CloudWarehouseAdapter(ChooseFpWareHouseActivity.this,cloudWarehouseList);
            chooseCangkuList.setAdapter(cloudWarehouseAdapter);
            cloudWarehouseAdapter.setOnItemClicklistener(this);
        });
        HttpTool.asynRequest(reqTask);

    }

    @Override
    public void onClick(int position, CloudWarehouse cloudWarehouse) {
        //选择分配仓库
        ruinfo = cloudWarehouse.getWarehouseName();
        // setSelected records the tapped row, and notifyDataSetChanged redraws every row so the
        // new selection shows.
        cloudWarehouseAdapter.setSelected(position);
       cloudWarehouseAdapter.notifyDataSetChanged();

       if(inPutWarehouseBillIO != null){
           updateInputWarehouse( cloudWarehouse);
       }

       if(dispatchBill != null){
           //修改调拨单对应的出库仓库
           updateOutputWarehouse( cloudWarehouse);
       }
    }


    private void updateOutputWarehouse( CloudWarehouse cloudWarehouse1){
        loadingDialogout = new LoadingDialog(this);
        loadingDialogout.show();
        List<DispatchBill> dispatchBillList = new ArrayList<>();
        // The first request sends only the dispatch number and the new out-warehouse number and
        // name, wrapped in a one-element list.
        DispatchBill d  = new DispatchBill();
        d.setOutWarehouseNo(cloudWarehouse1.getWarehouseNo());
        d.setOutWarehouseName(cloudWarehouse1.getWarehouseName());
        d.setDispatchNo(dispatchBill.getDispatchNo());
        dispatchBillList.add(d);

        HttpTask reqTask = new HttpTask();
        reqTask.setActivity(this);
        reqTask.postJsonTaskRequesthead("/api/order/updateDispatchBillOutWarehouseNo", dispatchBillList);
        reqTask.setInner(true);
        reqTask.setRunnable(()->{
            InnerResponse response = reqTask.getInnerResponse();
            if(response.failed()){
                loadingDialogout.dismiss();
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this, "分配完成", Toast.LENGTH_LONG).show();
            // On success the dialog stays open. addOutWareHouseOrder dismisses it when the second
            // request finishes, so the user waits through both calls.
            addOutWareHouseOrder(dispatchBill,cloudWarehouse1);
        });
        HttpTool.asynRequest(reqTask);
    }


    /**
     * Writes the chosen warehouse onto the passed dispatch bill itself and posts the whole bill,
     * unlike the partial update before it. The dialog is dismissed on success or failure here; the
     * screen is closed only on success.
     */
    private void addOutWareHouseOrder(DispatchBill dispatch,CloudWarehouse cloudWarehouse1){
        List<DispatchBill> list = new ArrayList<>();
        // These setters change the bill object read from the intent, so the field dispatchBill now
        // carries the chosen warehouse as well.
        dispatch.setOutWarehouseNo(cloudWarehouse1.getWarehouseNo());
        dispatch.setOutWarehouseName(cloudWarehouse1.getWarehouseName());
        list.add(dispatch);

        HttpTask reqTask = new HttpTask();
        reqTask.setActivity(this);
        reqTask.postJsonTaskRequesthead("/api/outWarehouseBill/addOutWarehouseBillByDispatch", list);
        reqTask.setInner(true);
        reqTask.setRunnable(()->{
            InnerResponse response = reqTask.getInnerResponse();
            if(response.failed()){
                loadingDialogout.dismiss();
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this, "生成出库单", Toast.LENGTH_LONG).show();
            loadingDialogout.dismiss();
            finish();
        });
        HttpTool.asynRequest(reqTask);


    }


    private void updateInputWarehouse(CloudWarehouse warehouse){
        // A local dialog is enough here, since only one request follows and both of its callbacks
        // can reach it.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        List<InPutWarehouseBillIO> itemlist = new ArrayList<>();
        InPutWarehouseBillIO input = new InPutWarehouseBillIO();
        input.setWarehouseNo(warehouse.getWarehouseNo());
        input.setWarehouseName(warehouse.getWarehouseName());
        // Only the bill number and the warehouse number and name are sent, in a one-element list.
        input.setBillNo(inPutWarehouseBillIO.getBillNo());
        itemlist.add(input);
        HttpTask reqTask = new HttpTask();
        reqTask.setActivity(this);
        reqTask.postJsonTaskRequesthead("/api/inPutWarehouseBill/updateInputWarehouseBillWarehouseNo", itemlist);
        reqTask.setInner(true);
        reqTask.setRunnable(()->{
            InnerResponse response = reqTask.getInnerResponse();
            if(response.failed()){
                loadingDialog.dismiss();
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this, "分配完成", Toast.LENGTH_LONG).show();
            loadingDialog.dismiss();
            finish();
        });
        HttpTool.asynRequest(reqTask);

    }





    private void initView() {
        titleChooseck = (ImageTitleView) findViewById(R.id.title_chooseck);
        chooseCangkuList = (RecyclerView) findViewById(R.id.choose_cangku_list);
    }
}
