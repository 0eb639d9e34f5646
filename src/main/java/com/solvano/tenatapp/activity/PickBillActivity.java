/*
 * Shows the dispatch bills received in the dispatchBill extra and, through feipeiBox, opens a
 * dialog for spreading a merge item's pending count over the cloud boxes that hold it in its
 * warehouse. Each dialog opening rebinds freshly inflated views, then fetches the boxes
 * asynchronously. The callback builds the dialog's adapter, registers this activity for increase
 * and decrease clicks, and posts message 10 so the handler zeroes every box's fpCount. cloudBoxes
 * is the list the click callbacks and saveEditstock read and change. tatolNum holds the allocated
 * total, which saveEditstock recomputes and doIncrease checks.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CloudBoxFpLocationAdapter;
import com.solvano.tenatapp.adapter.DispatchBillAdapter;
import com.solvano.tenatapp.adapter.PickBillMergeItemAdapter;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.model.DispatchBill;
import com.solvano.tenatapp.model.PickBillMergeItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class PickBillActivity extends BaseActivity implements PickBillMergeItemAdapter.FpBox, CloudBoxFpLocationAdapter.DoDecreaseClick,CloudBoxFpLocationAdapter.DoIncreaseClick {

    private RecyclerView pickGoodsList;
    private DispatchBillAdapter dispatchBillAdapter;
    private ImageTitleView titlePickInfo;
    private List<DispatchBill> dispatchBills;
    private TextView waitOutNum;
    private TextView feipeiNum;
    AlertDialog dialog;
    private RecyclerView fpLocationList;
    private Button cancleFpBox;
    private Button tureFpBox;
    private TextView nullBox;
    /**
     * Boxes from the latest response; replaced with a new list, not cleared, on each load, and
     * handed to the dialog's adapter.
     */
    private List<CloudBox> cloudBoxList=new ArrayList<>();
    CloudBoxFpLocationAdapter cloudBoxFpLocationAdapter;
    /**
     * After each load this refers to the same list instance as cloudBoxList, so fpCount changes
     * made through it are what the adapter sees.
     */
    private List<CloudBox> cloudBoxes=new ArrayList<>();

    /**
     * Sum of positive fpCount values, reset to 0 when a dialog opens and recomputed only in
     * saveEditstock.
     */
    int tatolNum=0;



    /**
     * The no-argument constructor binds to the creating thread's Looper; message 10 runs after the
     * load callback has returned and zeroes fpCount on the same box objects, without notifying the
     * adapter.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what==10){
                cloudBoxes= (List<CloudBox>) msg.obj;
                for (CloudBox cloudBox : cloudBoxes) {
                    cloudBox.setFpCount(0);
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pick_bill_info);
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        pickGoodsList = (RecyclerView) findViewById(R.id.pick_goods_list);
        titlePickInfo = (ImageTitleView) findViewById(R.id.title_pick_info);
    }

    protected void initData() {
        // Expects a serializable List<DispatchBill>; PickBillListActivity puts a wave's dispatch
        // bill list under this key.
        dispatchBills= (List<DispatchBill>) getIntent().getSerializableExtra("dispatchBill");

        pickGoodsList.setLayoutManager(new LinearLayoutManager(this));
        dispatchBillAdapter=new DispatchBillAdapter(dispatchBills,this);
        pickGoodsList.setAdapter(dispatchBillAdapter);
        dispatchBillAdapter.notifyDataSetChanged();
        dispatchBillAdapter.setOnItemClickListener((adapter,  view, position) -> {

        });
    }

    protected void initListener() {
        titlePickInfo.setLeftOnClickListener(view->finish());
    }

    @Override
    public void feipeiBox(PickBillMergeItemIO billMergeItemIO) {
            showBoxLocation(billMergeItemIO);
    }
    /**
     * Queries boxes by the selected item's item number and warehouse number.
     */
    private void getCloudBoxByWarehouse(PickBillMergeItemIO billMergeItemIO){
        CloudBox cloudBox=new CloudBox();
        cloudBox.setItemNo(billMergeItemIO.getItemNo());
        cloudBox.setWarehouseNo(billMergeItemIO.getWarehouseNo());
        HttpTask httpTask=new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/cloudBox/getCloudBoxListByItemNoAndWarehouseInfo",cloudBox);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse=httpTask.getInnerResponse();
            if (innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                // A null or empty list shows the empty hint, and the dialog still gets an adapter
                // over an empty list.
                if (innerResponse.getList()==null||innerResponse.getList().size()==0){
                    nullBox.setVisibility(View.VISIBLE);
                }
                if (innerResponse.getList()==null){
                    cloudBoxList=new ArrayList<>();
                }else {
                    // toArray plus the TypeReference converts every element into a CloudBox in a
                    // single call.
                    cloudBoxList=JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(),new TypeReference<List<CloudBox>>(){});
                }
                cloudBoxes=cloudBoxList;

                fpLocationList.setLayoutManager(new LinearLayoutManager(this));
               // A new adapter is built for each load, with the fresh list and the item's pending
               // count.
               cloudBoxFpLocationAdapter=new CloudBoxFpLocationAdapter(cloudBoxList,this,billMergeItemIO.getCount());
                fpLocationList.setAdapter(cloudBoxFpLocationAdapter);
                cloudBoxFpLocationAdapter.setDoDecreaseClick(this);
                cloudBoxFpLocationAdapter.setDoIncreaseClick(this);
               cloudBoxFpLocationAdapter.notifyDataSetChanged();

                Message message=new Message();
                message.what=10;
                message.obj=cloudBoxes;
                handler.sendMessage(message);
            }
        } );
        HttpTool.asynRequest(httpTask);
    }
    private void showBoxLocation(PickBillMergeItemIO billMergeItemIO) {
        // Reset before the dialog is built so a previous item's total doesn't carry over.
        tatolNum=0;
        View dialogview= LayoutInflater.from(this).inflate(R.layout.layout_fp_box_dialog,null,false);
         // The dialog views must be bound before the request is sent, because the callback writes
         // to nullBox and fpLocationList.
         initdialog(dialogview);

         dialog= new AlertDialog.Builder(this)
                 .setView(dialogview)
                 .create();
          dialog.show();
         getCloudBoxByWarehouse(billMergeItemIO);
         waitOutNum.setText("待出库数量："+billMergeItemIO.getCount());
         // Starts at 0 out of the pending count; saveEditstock later rewrites this text with the
         // live total.
         feipeiNum.setText("已分配数量：0/"+billMergeItemIO.getCount());

         cancleFpBox.setOnClickListener(v-> dialog.dismiss());
         tureFpBox.setOnClickListener(v-> dialog.dismiss());
    }
    //初始化dialog
    private void initdialog(View dialogview) {
        waitOutNum = (TextView) dialogview.findViewById(R.id.wait_out_num);
        feipeiNum = (TextView) dialogview.findViewById(R.id.feipei_num);
        fpLocationList = (RecyclerView) dialogview.findViewById(R.id.fp_location_list);
        cancleFpBox = (Button) dialogview.findViewById(R.id.cancle_fp_box);
        tureFpBox = (Button) dialogview.findViewById(R.id.ture_fp_box);
        nullBox = (TextView) dialogview.findViewById(R.id.null_box);
    }

    /**
     * Stores fpCount for the box at position, then sums every positive fpCount into tatolNum and
     * shows it against count. Example: boxes at 2, 0 and 3 with count 6 show 已分配数量：5/6.
     */
    public void saveEditstock(int position, int fpCount,int count) {
          cloudBoxes.get(position).setFpCount(fpCount);
            tatolNum=0;
           for (CloudBox box:cloudBoxes){
               if (box.getFpCount()>0){
                tatolNum += box.getFpCount();
               }

           }
           feipeiNum.setText("已分配数量："+tatolNum+"/"+count);
    }

    @Override
    public void doIncrease(int position, TextView mCount,int count) {
        // tatolNum changes only in saveEditstock, so this check sees the total from its last call,
        // which is 0 right after a dialog opens.
        if (tatolNum>=count){
            return;
        }
        CloudBox cloudBox=cloudBoxes.get(position);
        int fpCount=cloudBox.getFpCount();
        // Two limits apply: the box's own stock and the pending count for this box alone. Example:
        // stock 5, count 3, fpCount 3 passes 3<5 but hits 3>=3 and shows the allocation toast.
        if (fpCount<cloudBox.getCount()){
            if (fpCount>=count){
                Toast.makeText(this,"已达到分配量，不能再加了",Toast.LENGTH_SHORT).show();
                return;
            }
            fpCount++;
            cloudBox.setFpCount(fpCount);
            // The number is written into the row's view directly, and the adapter is also notified
            // so rows rebind from fpCount.
            mCount.setText(fpCount+"");
            cloudBoxFpLocationAdapter.notifyDataSetChanged();
        }else {
            Toast.makeText(this,"库存不足，不能再加了",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doDecrease(int position,TextView mCount,int count) {
        CloudBox cloudBox=cloudBoxes.get(position);
        int fpCount=cloudBox.getFpCount();
        // Zero returns without a message, so fpCount never goes below 0.
        if (fpCount==0){
            return;
        }

         if (fpCount>0){
            fpCount--;
            cloudBox.setFpCount(fpCount);
            mCount.setText(fpCount+"");

        }else {
            Toast.makeText(this," 不能再减了",Toast.LENGTH_SHORT).show();
        }
         cloudBoxFpLocationAdapter.notifyDataSetChanged();
    }
}
