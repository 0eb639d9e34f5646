/*
 * Shows the details of one offline return bill and lets the user delete it, audit it or create a
 * warehouse inbound bill from it. The bill arrives as a Serializable extra under "offReturn", and
 * showOfflineInfo fills the views from it, so initView must run first. Each action posts an
 * asynchronous HttpTask. On success the screen shows a toast, sets a result code (22 delete, 11
 * audit, 33 inbound bill) and finishes. On failure it shows the server message and stays open.
 * Which action buttons are visible depends on the bill's verify status, return stage, item count
 * and inputBillCreated flag.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.OffRefundGoodsAdapter;
import com.solvano.tenatapp.model.SellOfflineReturnsBillIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.LoadingDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The result codes set here are read by the list screen's onActivityResult under request code 11,
 * which updates the tapped row in place instead of reloading.
 */
public class OffReturnOrderInfoActivity extends BaseActivity {

    private ImageTitleView titleOfflineReturn;//顶部图标控件
    private TextView offReturnOrderNum;//退货单号
    private TextView offReturnType;//退货类型
    private TextView returnOrderSale;//退货/销售单号
    private TextView offReturnClientName;//客户姓名
    private TextView offReturnExpressOrder;//快递单号
    private TextView returnSaleOrderPrice;//订单金额
    private TextView returnSaleReturnPrice;//退货金额
    private TextView returnOffOrderRemark;//备注
    private Button offReturnOrderCancel;//删除
    private Button offReturnOrderSh;//审核
    private TextView offReturnCreatePerson;//创建人
    private TextView offReturnCreateTime;//创建时间
    private LinearLayout llOffRefundGoods;//线下退货退款商品
    private RecyclerView offSellRefundGoodsList;//线下退货退款商品列表
    private OffRefundGoodsAdapter offRefundGoodsAdapter;
    private Button addInputReturnOffOrder;//生成入库单
    private LinearLayout llVeryReturn;//审核按钮
    private TextView offReturnReason;//退货原因
    private TextView offreturnInputWarehouse;//入库仓库
    private SellOfflineReturnsBillIO offlineReturnsBillIO;//线下退货最终实体类
    /**
     * Copied from the bill in onCreate and compared with equals in showOfflineInfo, so the bill
     * must carry a non-null verify status.
     */
    private String veryStatus="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_offorder_return_info);
        // Must come before showOfflineInfo, which writes into the views that initView looks up.
        initView();

        //获取线下退货单
        Intent intent=getIntent();
        // The list screen puts the tapped bill under this key; the screen cannot render without
        // it.
        offlineReturnsBillIO=(SellOfflineReturnsBillIO)intent.getSerializableExtra("offReturn");
        veryStatus=offlineReturnsBillIO.getVerifyStatus();
        showOfflineInfo();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Only the delete, audit and inbound-bill buttons are registered with this listener in
        // initView; the back icon has its own lambda.
        switch (view.getId()){
            case R.id.addinput_returnoff_order : addInputOrder();break;//生成入库单
            case R.id.off_return_order_shehe: SellReturnBillVerify();break;//审核

            case R.id.off_return_order_cancle: deleteSellReturnBill();break;
        }
         
    }

    //删除线下退货单
    private void deleteSellReturnBill() {
        Map<String,Object> map = new HashMap<>();
        // The delete endpoint is keyed by return number alone, sent as request parameters rather
        // than a JSON body.
        map.put("returnsNo",offlineReturnsBillIO.getReturnsNo());
        HttpTask deleteTask = new HttpTask();
        deleteTask.setActivity(this);
        deleteTask.getTaskRequestHead("/api/order/deleteSellOfflineReturnsBillByReturnsNo", map);
        deleteTask.setInner(true);
        deleteTask.setRunnable(()->{
            InnerResponse innerResponse= deleteTask.getInnerResponse();
            if(innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
                // Code 22 makes the list remove the row at its recorded position and shrink its
                // paging counters.
                setResult(22,new Intent());
                finish();
            }
        });
        HttpTool.asynRequest(deleteTask);
    }

    //审核线下退货单
    private void SellReturnBillVerify() {
        // The status is changed on the in-memory bill before posting. The update endpoint takes a
        // list, so the single bill is wrapped in a one-element list.
        offlineReturnsBillIO.setVerifyStatus("is_audit");
        List<SellOfflineReturnsBillIO> sellOfflineReturnsBillIOS=new ArrayList<>();
        sellOfflineReturnsBillIOS.add(offlineReturnsBillIO);
        HttpTask verifyTask=new HttpTask<>();
        verifyTask.setActivity(OffReturnOrderInfoActivity.this);
        verifyTask.postJsonTaskRequesthead("/api/order/updateSellOfflineReturnsBillVerifyStatusByReturnsNoList",sellOfflineReturnsBillIOS);
        verifyTask.setInner(true);
        verifyTask.setRunnable(()->{
            InnerResponse innerResponse=verifyTask.getInnerResponse();
            if (innerResponse.failed()){
                Toast.makeText(OffReturnOrderInfoActivity.this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(OffReturnOrderInfoActivity.this,"已审核",Toast.LENGTH_SHORT).show();
                // Code 11 makes the list mark its row "is_audit" without refetching.
                setResult(11,new Intent());
                finish();
            }
        });
        HttpTool.asynRequest(verifyTask);
    }

    //生成入库单
    private void addInputOrder() {
        // Set before posting so the JSON body sent to the server already carries
        // inputBillCreated=1.
        offlineReturnsBillIO.setInputBillCreated(1);
        LoadingDialog loadingDialog=new LoadingDialog(this);
        loadingDialog.show();
        HttpTask houseTask=new HttpTask<>();
        houseTask.setActivity(this);
        houseTask.postJsonTaskRequesthead("/api/order/addInPutWarehouseBillByOfflineRefundNo",offlineReturnsBillIO);
        houseTask.setInner(true);
        houseTask.setRunnable(()->{
            // Dismissed first so the spinner closes on both the failure and the success branch.
            loadingDialog.dismiss();
            InnerResponse innerResponse=houseTask.getInnerResponse();
            if (innerResponse.failed()){
                Toast.makeText(this, innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, "已生成退货入库单",Toast.LENGTH_SHORT).show();
                // Code 33 makes the list set inputBillCreated=1 on its row.
                setResult(33,new Intent());
                finish();
            }
        });
        HttpTool.asynRequest(houseTask);
    }

    //展示数据
    private void showOfflineInfo() {
        // Only "not_audit" and "is_audit" change visibility. Any other status keeps the layout's
        // defaults.
        if (veryStatus.equals("not_audit")){//未审核
            llVeryReturn.setVisibility(View.VISIBLE);
            addInputReturnOffOrder.setVisibility(View.GONE);
        }

        // Both inner checks below can match the same bill, and the second one wins. For example,
        // stage "only_refund" with 2 items passes the first check (stage), then the second
        // (size>0). The type text ends as 退货退款 and the goods section is visible.
        if (veryStatus.equals("is_audit")){//已审核
            llVeryReturn.setVisibility(View.GONE);
            // getReturnStage() must be non-null here because equals is called on it.
            if (offlineReturnsBillIO.getReturnStage().equals("only_refund")||offlineReturnsBillIO.getSellOfflineReturnsBillItemIOList().size()==0){
                offReturnType.setText("仅退款");
                llOffRefundGoods.setVisibility(View.GONE);//退货商品不展示
                addInputReturnOffOrder.setVisibility(View.GONE);//退货入库按钮不展示
            }
            // Runs after the refund-only block, so its visibility and text settings override it
            // whenever both conditions hold.
            if (offlineReturnsBillIO.getReturnStage().equals("refund_and_product")||offlineReturnsBillIO.getSellOfflineReturnsBillItemIOList().size()>0){
                offReturnType.setText("退货退款");
                llOffRefundGoods.setVisibility(View.VISIBLE);
                if (offlineReturnsBillIO.getInputBillCreated()==1){//已创建入库单
                    llVeryReturn.setVisibility(View.GONE);
                    addInputReturnOffOrder.setVisibility(View.GONE);//退货入库按钮不展示
                }else {//未创建入库单
                    llVeryReturn.setVisibility(View.GONE);
                    addInputReturnOffOrder.setVisibility(View.VISIBLE);//退货入库按钮展示
                }
            }
        }
        offReturnOrderNum.setText(offlineReturnsBillIO.getReturnsNo());
        offReturnReason.setText(offlineReturnsBillIO.getReasonName());
        returnOrderSale.setText(offlineReturnsBillIO.getOrderNo());
        offReturnClientName.setText(offlineReturnsBillIO.getCustomerName());
        offReturnExpressOrder.setText(offlineReturnsBillIO.getWaybillNo());
        offreturnInputWarehouse.setText(offlineReturnsBillIO.getWarehouseName());//入库仓库
        // Amounts are stored in hundredths and truncated to int. For example, 12345 →
        // toFloat(12345,100) → "123.45". 12340 becomes the Double 123.4, so the text drops the
        // trailing zero and shows "123.4".
        returnSaleOrderPrice.setText(""+toFloat(offlineReturnsBillIO.getTotalAmount().intValue(),100));
        returnSaleReturnPrice.setText(""+toFloat(offlineReturnsBillIO.getReturnAmount().intValue(),100));
        returnOffOrderRemark.setText(offlineReturnsBillIO.getRemark());
        offReturnCreatePerson.setText(offlineReturnsBillIO.getCreaterName());
        // createTime is a java.time value formatted with the app's pattern enum; a null creation
        // time would fail here.
        offReturnCreateTime.setText(offlineReturnsBillIO.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));

        offSellRefundGoodsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the bill's item list directly; the list is bound even when its wrapper
        // section was hidden above.
        offRefundGoodsAdapter=new OffRefundGoodsAdapter(this,offlineReturnsBillIO.getSellOfflineReturnsBillItemIOList());
        offSellRefundGoodsList.setAdapter(offRefundGoodsAdapter);
    }

    private void initView() {
        titleOfflineReturn=findViewById(R.id.title_offline_return);
        offReturnOrderNum=findViewById(R.id.offreturn_ordernum);
        offReturnType=findViewById(R.id.offreturn_type);
        returnOrderSale=findViewById(R.id.return_ordersale);
        offReturnClientName=findViewById(R.id.offreturn_client_name);
        offReturnExpressOrder=findViewById(R.id.offreturn_express_order);
        returnSaleOrderPrice=findViewById(R.id.return_sale_orderprice);
        returnSaleReturnPrice=findViewById(R.id.returnsale_return_price);
        returnOffOrderRemark=findViewById(R.id.return_off_order_remark);
        offReturnOrderCancel=findViewById(R.id.off_return_order_cancle);
        offReturnOrderSh=findViewById(R.id.off_return_order_shehe);
        offReturnCreatePerson=findViewById(R.id.offreturn_creatperson);
        offReturnCreateTime=findViewById(R.id.offreturn_creattime);
        llOffRefundGoods=findViewById(R.id.ll_offrefund_goods);
        offSellRefundGoodsList=findViewById(R.id.offsellrefund_goodslist);
        addInputReturnOffOrder=findViewById(R.id.addinput_returnoff_order);
        llVeryReturn=findViewById(R.id.ll_very_return);
        offReturnReason=findViewById(R.id.offreturn_reason);

        //顶部图标事件监听
        titleOfflineReturn.setLeftOnClickListener((v)->{
            finish();
        });

        offReturnOrderCancel.setOnClickListener(this);
        offReturnOrderSh.setOnClickListener(this);
        addInputReturnOffOrder.setOnClickListener(this);

        // Looked up after the listeners but still before showOfflineInfo writes the warehouse name
        // into it.
        offreturnInputWarehouse=findViewById(R.id.offreturn_input_warehouse);
    }

    /**
     * Divides in float and rounds to two decimals. Locale.ROOT keeps '.' as the decimal separator,
     * which Double.valueOf needs in order to parse the formatted string back.
     */
    public  Double toFloat(int amount, int divisor) {
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        Double result = Double.valueOf(df.format((float)amount/divisor ));

        return result;
    }
}
