/*
 * Shows one dispatch bill taken from the launching Intent and lets the user act on it through the
 * server: revoke it, mark it shipped, turn it into an outbound stock order, change its dispatch
 * mode, or attach a waybill number and logistics company. onCreate binds the views, fills them
 * from the bill, then wires the listeners. Each action sends an asynchronous HttpTask whose
 * runnable reads the InnerResponse, shows a toast, and may report back to the caller through
 * setResult codes 111 to 114. The shared dispatchBill is changed before the update requests and
 * partly put back when one fails. chosenDispatchMode and logisticsCompany hold the spinners'
 * current choices for the click handlers and updateDispatchBill.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.DispatchBillGoodsAdapter;
import com.solvano.tenatapp.enuminfo.DispatchBillStatusEnums;
import com.solvano.tenatapp.enuminfo.DispatchBillTypeEnums;
import com.solvano.tenatapp.enuminfo.DispatchModelEnums;
import com.solvano.tenatapp.model.DispatchBill;
import com.solvano.tenatapp.model.DispatchBillItemIO;
import com.solvano.tenatapp.model.DispatchError;
import com.solvano.tenatapp.model.LogisticsCompany;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispatchBillInfoActivity extends BaseActivity {

    private ImageTitleView titleDispatchInfo;

    private TextView disOrderFromValue;
    private TextView disOrderStatusValue;
    private TextView disOrderOutStatus;
    private TextView disOrderTimeValue;
    private TextView goodsInfoNum;


    private RecyclerView disGoodsList;
    private TextView disGoodsNumValue;
    private TextView disGoodsWeightValue;

    private TextView disPersonValue;
    private TextView disAdrSsqValueInfo;
    private TextView disAdrSsqValue;
    private TextView sellRemarkInfo;
    private TextView buyRemarkInfo;
    private Button updateDispatchStatus;
    private Button createOutOrder;
    private LinearLayout llDispatchBt;
    /**
     * The bill every handler reads and the update methods mutate in place before sending it as the
     * JSON body, so the screen and later requests see the pending values.
     */
    private DispatchBill dispatchBill;
    private TextView waybillNum;
    /**
     * Summed in initData and never reset, so a second initData call would add onto the earlier
     * totals.
     */
    private int totalNum;
    private float totalWeight;
    private Spinner dispatchMode;
    private TextView dispatchModeInfo;
    private ConstraintLayout layoutDisWaybill;
    private Spinner waybillCompany;
    private TextView titleWaybill;
    private Button cancelAddWaybill;
    private Button trueAddWaybill;
    private EditText addWaybillNum;
    /**
     * Replaced by a fresh list on each logistics-company reply; the spinner listener keeps its own
     * reference to the list it was built with.
     */
    private List<String> nameList=new ArrayList<String>() ;
    /**
     * Company name last reported by the waybill spinner; stays "" until a selection is reported
     * and keeps an older choice across dialog openings.
     */
    private String logisticsCompany ="" ;
    /**
     * One of default_logistics, alone_logistics or no_logistics once the dispatch-mode spinner
     * reports a position, otherwise "".
     */
    String chosenDispatchMode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dispatch_bill_info);
        initView();
        initData();
        initListen();
        // The title's right text is the revoke action; its handler needs dispatchBill, so initData
        // must run first.
        titleDispatchInfo.setRighttext("撤回");
        titleDispatchInfo.setRightTextVisibility(View.VISIBLE);
        titleDispatchInfo.setRightTextOnClickListener(v -> {
            // String.equals on the status throws if it is null. Only had_deliver is blocked here;
            // any other status goes on to the type check.
            if(dispatchBill.getStatus().equals("had_deliver")){
                Toast.makeText(this,"已发货、已出库的发货单不能撤回",Toast.LENGTH_SHORT).show();
                return;
            }
            // Bill types other than off_order and sell_order match neither branch, so no request
            // is sent and nothing is shown.
            if (dispatchBill.getBillType().equals("off_order")) {
                Map<String, Object> map = new HashMap<>();
                map.put("dispatchNo", dispatchBill.getDispatchNo());
                // Only the off_order revoke also sends getApp().getS(), written as a JSON string
                // under the key "s".
                map.put("s", JsonTool.writeValueAsString(getApp().getS()));
                revokeDispatchBill("/api/order/revokeDispatchBillAndItemByDispatchNoOff", map);

            } else if (dispatchBill.getBillType().equals("sell_order")) {
                Map<String, Object> map = new HashMap<>();
                map.put("dispatchNo", dispatchBill.getDispatchNo());
                revokeDispatchBill("/api/order/revokeDispatchBillAndItemByDispatchNo", map);
            }
        });
    }

    private void initListen() {
        titleDispatchInfo.setLeftOnClickListener(v -> {
            finish();
        });
        updateDispatchStatus.setOnClickListener(v -> {
            // Shipping is refused unless the bill's stored mode is no_logistics or it has a print
            // count above zero or a logistics name (a waybill set by hand). The stored mode is the one
            // updateDispatchMode last wrote, not the spinner's pending choice.
            if(!StrUtil.equals(dispatchBill.getDispatchMode(), "no_logistics") && (dispatchBill.getPrintCount()==0 && StrUtil.isEmpty(dispatchBill.getLogisticsName()))){
                Toast.makeText(DispatchBillInfoActivity.this, "请先打印面单或手动设置面单号后再发货", Toast.LENGTH_SHORT).show();
                return;
            }
            // updateDispatchBillStatus closes the screen once the reply arrives, whatever its
            // error count.
            updateDispatchBillStatus(dispatchBill.getDispatchNo(), "had_deliver");
        });
        layoutDisWaybill.setOnClickListener(v -> {
            // The waybill dialog opens only while the bill is un_deliver and the spinner's current
            // choice is alone_logistics. chosenDispatchMode stays "" until the spinner reports a
            // selection.
            if (StrUtil.equals(dispatchBill.getStatus(), "un_deliver") && StrUtil.equals(chosenDispatchMode, "alone_logistics")) {
                showAddWayBillDialog();
            }
        });
        createOutOrder.setOnClickListener(v -> {
            // The button is only made visible for under_stock bills in initData.
            outputDispatchBill(dispatchBill.getDispatchNo());
        });
    }

    /**
     * 选择物流企业并添加运单
     */
    private void showAddWayBillDialog() {
        // A new view is inflated each time the dialog opens, and the dialog fields are repointed
        // at its widgets.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_waybill_num, null, false);
        waybillCompany = view.findViewById(R.id.add_waybill_company);
        titleWaybill = view.findViewById(R.id.title_waybill);
        cancelAddWaybill = view.findViewById(R.id.cancle_addwaybill);
        trueAddWaybill = view.findViewById(R.id.ture_addwaybill);
        addWaybillNum = view.findViewById(R.id.add_waybill_num);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
        // The company list is fetched after the dialog is shown, so the spinner stays empty until
        // the reply fills it, and logisticsCompany keeps its previous value meanwhile.
        getLogisticsCompanyList(dispatchBill);
        // The old waybill number is prefilled only when the bill already has a logistics name.
        if(StrUtil.isNotEmpty(dispatchBill.getLogisticsName())){
            addWaybillNum.setText(dispatchBill.getWaybillNo());
        }
        cancelAddWaybill.setOnClickListener(v -> dialog.dismiss());
        trueAddWaybill.setOnClickListener(v -> {
            if (StrUtil.isEmpty(addWaybillNum.getText().toString())) {
                Toast.makeText(this, "运单号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog closes at once, without waiting for the reply; a failure shows only as a
            // toast.
            updateDispatchBill(dispatchBill,addWaybillNum.getText().toString());
            dialog.dismiss();
        });
    }

    private void initWayBillCompanySpinner(List<String> nameList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_select, nameList);
        adapter.setDropDownViewResource(R.layout.item_dropdown);
        waybillCompany.setPrompt("请选择");
        //将适配器添加到下拉列表上
        waybillCompany.setAdapter(adapter);
        //设置默认值
        waybillCompany.setSelection(0);
        // The listener stores the name at the chosen position in logisticsCompany; with an empty
        // list nothing can be chosen and the field stays as it was.
        waybillCompany.setOnItemSelectedListener(new WaybillSelectedListener(nameList));
    }

    /**
     * 撤回发货单
     *
     * @param url     /api/order/revokeDispatchBillAndItemByDispatchNoOff  /api/order/revokeDispatchBillAndItemByDispatchNo
     */
    private void revokeDispatchBill(String url, Map<String, Object> dispath) {
        // The revoke parameters go through getTaskRequestHead, not as a JSON body. On success the
        // screen closes without calling setResult.
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead(url, dispath);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this, "撤回成功", Toast.LENGTH_LONG).show();
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }

    protected void initView() {
        titleDispatchInfo = findViewById(R.id.title_dispatch_info);
        disOrderFromValue = findViewById(R.id.dis_order_fromvalue);
        disOrderStatusValue = findViewById(R.id.dis_order_status_value);
        disOrderOutStatus = findViewById(R.id.dis_order_outstatus);
        disOrderTimeValue = findViewById(R.id.dis_order_time_value);
        goodsInfoNum = findViewById(R.id.goodsinfo_num);
        disGoodsList = findViewById(R.id.dis_goods_list);
        disGoodsWeightValue = findViewById(R.id.dis_goods_weight_value);
        disGoodsNumValue = findViewById(R.id.dis_goods_num_value);

        disPersonValue = findViewById(R.id.dis_person_value);
        disAdrSsqValueInfo = findViewById(R.id.dis_addr_ssq_valueinfo);
        disAdrSsqValue = findViewById(R.id.dis_addr_ssq_value);
        sellRemarkInfo = findViewById(R.id.sell_remark_info);
        buyRemarkInfo = findViewById(R.id.buy_remark_info);
        updateDispatchStatus = findViewById(R.id.update_fahuo_status);
        llDispatchBt = findViewById(R.id.ll_dispatch_bt);
        waybillNum = findViewById(R.id.waybill_num);
        createOutOrder = findViewById(R.id.create_outorder);
        layoutDisWaybill = findViewById(R.id.layout_dis_waybill);
        dispatchMode = findViewById(R.id.dispatch_mode);
        dispatchModeInfo = findViewById(R.id.dispatch_mode_info);
    }

    protected void initData() {
        // The bill must arrive as the "dispatch" extra; a null bill or null status makes the
        // switch below throw.
        dispatchBill = (DispatchBill) getIntent().getSerializableExtra("dispatch");
        // un_deliver shows only the ship button, under_stock only the outbound-order button, and
        // finished states hide the whole row.
        switch (dispatchBill.getStatus()) {
            //根据状态控制按钮显示隐藏
            case "un_deliver":
                llDispatchBt.setVisibility(View.VISIBLE);
                updateDispatchStatus.setVisibility(View.VISIBLE);
                createOutOrder.setVisibility(View.GONE);
                break;
            case "had_deliver":
            case "refunded":
            case "obsolete":
                //不显示按钮
                llDispatchBt.setVisibility(View.GONE);
                break;
            case "under_stock":
                llDispatchBt.setVisibility(View.VISIBLE);
                updateDispatchStatus.setVisibility(View.GONE);
                createOutOrder.setVisibility(View.VISIBLE);
                break;
            // Any other status leaves the buttons as the layout declares them.
            default:
                break;
        }
        // Enum valueOf throws IllegalArgumentException when the bill type or status string is not
        // a constant name, so unknown server values crash here.
        disOrderFromValue.setText(DispatchBillTypeEnums.valueOf(dispatchBill.getBillType()).getName() + dispatchBill.getFromPlatform());
        disOrderStatusValue.setText(DispatchBillStatusEnums.valueOf(dispatchBill.getStatus()).getName());

        disOrderOutStatus.setText(dispatchBill.getOutWarehouseName());
        disOrderTimeValue.setText(dispatchBill.getCreateTime());
        goodsInfoNum.setText("商品信息（" + dispatchBill.getDispatchBillItemIOList().size() + ")");

        disPersonValue.setText(dispatchBill.getReceiverNameShow());
        disAdrSsqValueInfo.setText(dispatchBill.getReceiverAddressShow());
        sellRemarkInfo.setText(dispatchBill.getSellerRemark());
        buyRemarkInfo.setText(dispatchBill.getBuyerRemark());
        disAdrSsqValue.setText(dispatchBill.getReceiverProvince() + "-" + dispatchBill.getReceiverCity() + "-" + dispatchBill.getReceiverCounty());

        disGoodsList.setLayoutManager(new LinearLayoutManager(DispatchBillInfoActivity.this));
        DispatchBillGoodsAdapter dispatchBillGoodsAdapter = new DispatchBillGoodsAdapter(dispatchBill.getDispatchBillItemIOList(), DispatchBillInfoActivity.this);
        disGoodsList.setAdapter(dispatchBillGoodsAdapter);
        // Sums item counts and weights for the two total labels.
        for (DispatchBillItemIO dispatchBillItemIO : dispatchBill.getDispatchBillItemIOList()) {
            totalNum += dispatchBillItemIO.getCount();
            // Each item adds weight times count, scaled by 0.001: weight 500 with count 3 adds
            // 1.5.
            totalWeight += dispatchBillItemIO.getWeight() * dispatchBillItemIO.getCount() * 0.001;
        }
        disGoodsNumValue.setText("" + totalNum);
        disGoodsWeightValue.setText("" + totalWeight);
        if(StrUtil.isEmpty(dispatchBill.getLogisticsName())){
            waybillNum.setText("");
        }else{
            // Company name and waybill number are joined with no separator here, unlike the ":"
            // that updateDispatchBill uses.
            waybillNum.setText(dispatchBill.getLogisticsName() + dispatchBill.getWaybillNo());
        }

        // Only un_deliver bills get the editable mode spinner; others show the stored mode as
        // read-only text.
        if (StrUtil.equals(dispatchBill.getStatus(), "un_deliver")) {
            dispatchModeInfo.setVisibility(View.GONE);
            dispatchMode.setVisibility(View.VISIBLE);
            initSpinner();
        } else {
            dispatchModeInfo.setVisibility(View.VISIBLE);
            dispatchMode.setVisibility(View.GONE);
            dispatchModeInfo.setText(DispatchModelEnums.valueOf(dispatchBill.getDispatchMode()).getName());
        }

    }

    private void getLogisticsCompanyList(DispatchBill dispatchBill) {
        LogisticsCompany logisticsCompany = new LogisticsCompany();
        // pdd bills ask for the pdd company list; every other platform asks for the alibaba list.
        if(StrUtil.equals(dispatchBill.getFromPlatform(),"pdd")){
            logisticsCompany.setFromPlatform(dispatchBill.getFromPlatform());
        }else {
            logisticsCompany.setFromPlatform("alibaba");
        }
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/logisticsCompany/getLogisticsCompanyList", logisticsCompany);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // Company names keep the server's order and become the spinner entries, so a spinner
            // position indexes this list.
            List<LogisticsCompany> logisticsCompanyList = JsonTool.OBJECT_MAPPER.convertValue(response.getList().toArray(), new TypeReference<List<LogisticsCompany>>() {
            });
            nameList= new ArrayList<String>();
            for(LogisticsCompany logisticsCompany1:logisticsCompanyList){
                nameList.add(logisticsCompany1.getCompanyName());
            }
            Log.i("--logisticslist",JsonTool.writeValueAsString(nameList));
            initWayBillCompanySpinner(nameList);
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * 修改发货单
     *
     * @param dispatchNo
     * @param status
     */
    private void updateDispatchBillStatus(String dispatchNo, String status) {
        // The local bill is changed before the request. A failed reply puts the old status back; a
        // reply that carries errors puts back un_deliver, but the dispatch number stays overwritten.
        String oldStatus = dispatchBill.getStatus();
        dispatchBill.setDispatchNo(dispatchNo);
        dispatchBill.setStatus(status);
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        // The whole bill is posted as JSON, carrying the new status already set above.
        httpTask.postJsonTaskRequesthead("/api/order/updateDispatchBillByStatus", dispatchBill);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                dispatchBill.setStatus(oldStatus);
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            DispatchError dispatchError = JsonTool.OBJECT_MAPPER.convertValue(response.getObject(), new TypeReference<DispatchError>() {
            });
            // A successful reply can still report errors; only the first error's message is shown.
            if (dispatchError.getErrorCount() > 0) {
                dispatchBill.setStatus("un_deliver");
                Toast.makeText(this, "修改状态失败" + dispatchError.getErrorList().get(0).getMessage(), Toast.LENGTH_LONG).show();
            } else {
                dispatchBill.setStatus(status);
                Toast.makeText(this, "修改状态成功", Toast.LENGTH_SHORT).show();
            }
            // Both outcomes return the resulting status to the caller with code 111 and close the
            // screen.
            Intent intent=new Intent();
            intent.putExtra("status",dispatchBill.getStatus());
            setResult(111,intent);
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }


    /**
     * The bill object is mutated before the request is sent, and a failed request puts back the
     * previous waybill number and company.
     */
    private void updateDispatchBill(DispatchBill dispatchBill, String waybillNo) {
        String oldWaybillNo = dispatchBill.getWaybillNo();
        String oldLogisticsName = dispatchBill.getLogisticsName();
        dispatchBill.setWaybillNo(waybillNo);
        // Uses the waybill spinner's last choice, which may be "" or a name from an earlier dialog
        // if no selection was reported.
        dispatchBill.setLogisticsName(logisticsCompany);
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/updateDispatchBillInfo", dispatchBill);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                dispatchBill.setWaybillNo(oldWaybillNo);
                dispatchBill.setLogisticsName(oldLogisticsName);
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // On success the label shows company and number joined by ":". Result 112 is set but
            // the screen stays open, so a later setResult can replace it.
            waybillNum.setText(logisticsCompany + ":" + waybillNo);
            Intent intent=new Intent();
            intent.putExtra("waybill",waybillNum.getText().toString());
            setResult(112,intent);
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * 发货单生产出库单
     *
     * @param dispatchNo
     */
    private void outputDispatchBill(String dispatchNo) {
        Map<String, String> map = new HashMap<>();
        map.put("dispatchNo", dispatchNo);
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        // Posted as a form with only the dispatch number, unlike the JSON posts of the update
        // methods.
        httpTask.postFormTaskRequestHead("/api/order/outStockByDispatchBill", map);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this, "已生成出库单，请到出库单中确认", Toast.LENGTH_LONG).show();
            Intent intent=new Intent();
            // The caller is told un_deliver with code 113 before the screen closes.
            intent.putExtra("status","un_deliver");
            setResult(113,intent);
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Records the waybill spinner's choice in the outer logisticsCompany field; it holds the same
     * list the adapter was built from, so positions line up.
     */
    class WaybillSelectedListener implements AdapterView.OnItemSelectedListener {
        private List<String> nameList;

        // 构造函数
        public WaybillSelectedListener(List<String> nameList) {
            this.nameList = nameList;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            logisticsCompany = nameList.get(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private void initSpinner() {
        // Entry order is the position mapping MySelectedListener uses: 0 default_logistics, 1
        // alone_logistics, 2 no_logistics.
        List<String> nameList = new ArrayList<String>();
        nameList.add("系统打单");
        nameList.add("自行联系快递");
        nameList.add("无需物流");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_select, nameList);
        adapter.setDropDownViewResource(R.layout.item_dropdown);
        dispatchMode.setPrompt("请选择");
        //将适配器添加到下拉列表上
        dispatchMode.setAdapter(adapter);
        //设置默认值
        dispatchMode.setSelection(DispatchModelEnums.valueOf(dispatchBill.getDispatchMode()).getIndex());
        // The starting position comes from the enum's getIndex, which must match the entry order
        // above for the stored mode to show.
        dispatchMode.setOnItemSelectedListener(new DispatchBillInfoActivity.MySelectedListener());
    }

    /**
     * Maps a dispatch-mode spinner position to a mode string, refreshes the waybill label and
     * saves the mode to the server.
     */
    class MySelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            // Positions outside 0 to 2 leave chosenDispatchMode unchanged, but it is still sent below.
            if (pos == 2) {
                chosenDispatchMode = "no_logistics";
            }
            if (pos == 1) {
                chosenDispatchMode = "alone_logistics";
            }
            if (pos == 0) {
                chosenDispatchMode = "default_logistics";
            }
            // Rebuilds the waybill label the same way initData does, from the bill's stored name
            // and number.
            if(StrUtil.isEmpty(dispatchBill.getLogisticsName())){
                waybillNum.setText("");
            }else{
                waybillNum.setText(dispatchBill.getLogisticsName() + dispatchBill.getWaybillNo());
            }
            // Every selection the spinner reports is sent to the server, not only changes made by
            // the user.
            updateDispatchMode(chosenDispatchMode);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private void updateDispatchMode(String dispatchMode) {
        // The old mode is kept so a failed reply can put it back; the ship check reads the mode
        // set here.
        String oldDispatchMode = dispatchBill.getDispatchMode();
        dispatchBill.setDispatchMode(dispatchMode);
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/updateDispatchBillDispatchMode", dispatchBill);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                dispatchBill.setDispatchMode(oldDispatchMode);
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent=new Intent();
            // On success the caller gets the new mode with code 114, and the screen stays open.
            intent.putExtra("dispatchMode",dispatchMode);
            setResult(114,intent);
        });
        HttpTool.asynRequest(httpTask);
    }
}
