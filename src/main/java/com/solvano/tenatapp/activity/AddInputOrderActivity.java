/*
 * Builds and submits a direct stock-in bill for one chosen warehouse. The warehouse comes back
 * from ChooseWareHouseActivity through onActivityResult, while items picked in ChooseGoodsActivity
 * or ChooseStuffActivity arrive later as InputWareEvent posts on EventBus, which stays registered
 * from onCreate until onDestroy so posts sent while a chooser is on top still land here.
 * inputEvents is the working set, merged by item number; goodsList mirrors its PurchaseOrderItemIO
 * objects for the adapter, and addType records whether the set holds goods or stuff so the two are
 * never mixed. Committing turns inputEvents into an InputWarehouseBillReq and posts it, closing
 * the screen on success.
 */
package com.solvano.tenatapp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.AddPurchaseItemAdapter;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.InPutWarehouseBillIO;
import com.solvano.tenatapp.model.InPutWarehouseBillItemIO;
import com.solvano.tenatapp.model.InputEvent;
import com.solvano.tenatapp.model.InputWareEvent;
import com.solvano.tenatapp.model.InputWarehouseBillReq;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddInputOrderActivity extends BaseActivity {

    private ImageTitleView titleAddInput;
    private TextView addInputType;
    private TextView addInputCk, addInputDate;
    private ImageView deleteInputGoods;
    private RecyclerView inputGoodsList;
    private Button addInputGoods, addInputWz;
    private EditText addInputRemark;
    private Button commitInputOrder;
    /**
     * Rows shown by the adapter; rebuilt from inputEvents after every merge, so it must be cleared
     * together with inputEvents.
     */
    private List<PurchaseOrderItemIO> goodsList = new ArrayList<>();
    private AddPurchaseItemAdapter addInputGoodsInfoAdapter;//展示商品的adapter
    private CloudWarehouse cloudWarehouse;//所选入库仓库
    /**
     * Working set of picked items, at most one per item number after each merge; the commit reads
     * from here, not from goodsList.
     */
    private List<InputEvent> inputEvents = new ArrayList<>();
    private AlertDialog dialog;
    //类型，是添加商品还是物资
    private String addType = "";
    private String dateStr;

    /**
     * Zero-padded month and day strings written by the date picker callback.
     */
    private String mouth1;
    private String day1;
    /**
     * Running cost total, reset to 0 at the start of each commit so a retried commit does not add
     * onto the previous sum.
     */
    int costAccount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_rukuorder);
        initView();
        EventBus.getDefault().register(this);
        titleAddInput.setLeftOnClickListener(v -> finish());
        // Seeds the date label with today in the same yyyy-MM-dd shape the picker writes, which
        // LocalDate.parse in the commit branch requires.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        addInputDate.setText(date);
        //配置入库物资的list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        inputGoodsList.setLayoutManager(linearLayoutManager);
        // The adapter is given goodsList itself; the merge and clear steps edit that list in place
        // and then notify.
        addInputGoodsInfoAdapter = new AddPurchaseItemAdapter(this, goodsList);
        inputGoodsList.setAdapter(addInputGoodsInfoAdapter);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the lists and the adapter are only touched
     * from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(InputWareEvent inputWareEvent) {
        // An empty batch leaves the current list untouched.
        if (inputWareEvent.getInputitemlist().size() > 0) {
            inputEvents.addAll(inputWareEvent.getInputitemlist());
            //通过map去重加和
            HashMap<String, InputEvent> distinctMap = new HashMap<>();
            for (InputEvent s : inputEvents) {
                if (distinctMap.containsKey(s.getPurchaseOrderItemIO().getItemNo())) {
                    InputEvent inputEvent = distinctMap.get(s.getPurchaseOrderItemIO().getItemNo());
                    s.getPurchaseOrderItemIO().setCount(inputEvent.getPurchaseOrderItemIO().getCount() + s.getPurchaseOrderItemIO().getCount());
                    s.getPurchaseOrderItemIO().setAmount(s.getPurchaseOrderItemIO().getPrice() * s.getPurchaseOrderItemIO().getCount());
                }
                distinctMap.put(s.getPurchaseOrderItemIO().getItemNo(), s);
            }
            // HashMap keeps no order, so rows may appear in a different order after each merge.
            inputEvents.clear();
            inputEvents.addAll(distinctMap.values());
            goodsList.clear();
            for (InputEvent inputEvent : inputEvents) {
                goodsList.add(inputEvent.getPurchaseOrderItemIO());
            }
            addInputGoodsInfoAdapter.setPurchaseOrderItemIOS(goodsList);
            addInputGoodsInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 222 is matched with result code 22 in onActivityResult.
            case R.id.add_ruku_ck:
                //点击入库仓库按钮
                Intent chooseWare = new Intent(this, ChooseWareHouseActivity.class);
                chooseWare.putExtra("state", "add");
                startActivityForResult(chooseWare, 222);
                break;
            case R.id.add_ruku_date:
                //点击入库日期
                showDatePickerDialog(this, addInputDate);
                break;
            case R.id.add_ruku_goods:
                // The choosers get the warehouse as an extra, so one must be picked first.
                if (cloudWarehouse == null) {
                    Toast.makeText(this, "请先选择入库仓库", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Goods and stuff cannot share a bill; the block only applies while items are
                // present, so after clearing or choosing a new warehouse either kind may be added
                // even though addType keeps its last value.
                if (addType.equals("stuff") && inputEvents.size() > 0) {
                    Toast.makeText(this, "添加物资时不能添加商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Set before the chooser opens; its picks come back through the EventBus handler,
                // not onActivityResult.
                addType = "goods";
                //点击添加商品
                Intent intent = new Intent(this, ChooseGoodsActivity.class);
                intent.putExtra("inputOrder", "input");
                intent.putExtra("cloudWare", cloudWarehouse);
                startActivity(intent);
                break;
            case R.id.add_ruku_wuzi:
                //添加物资
                if (cloudWarehouse == null) {
                    Toast.makeText(this, "请先选择入库仓库", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (addType.equals("goods") && inputEvents.size() > 0) {
                    Toast.makeText(this, "添加商品时不能添加物资", Toast.LENGTH_SHORT).show();
                    return;
                }

                addType = "stuff";
                Intent intent1 = new Intent(this, ChooseStuffActivity.class);
                intent1.putExtra("inputOrder", "input");
                intent1.putExtra("cloudWare", cloudWarehouse);
                startActivity(intent1);
                break;
            case R.id.delete_rukugoods:
                //删除全部的已加的商品
                showWarningDialog();
                break;
            case R.id.commint_rukuorder:
                //提交入库申请
                if (cloudWarehouse == null) {
                    Toast.makeText(this, "请先选择入库仓库", Toast.LENGTH_SHORT).show();
                    return;
                }
                InputWarehouseBillReq inputWarehouseBillReq = new InputWarehouseBillReq();
                InPutWarehouseBillIO billIO = new InPutWarehouseBillIO();
                billIO.setCreaterName(getApp().getS().getName());
                billIO.setInputType("direct");
                billIO.setRemark(addInputRemark.getText().toString());
                // The bill is dated on the day the label shows, today unless another was picked.
                billIO.setCreateTime(LocalDate.parse(addInputDate.getText()).atTime(LocalTime.now()));
                billIO.setWarehouseNo(cloudWarehouse.getWarehouseNo());
                billIO.setWarehouseName(cloudWarehouse.getWarehouseName());
                List<InPutWarehouseBillItemIO> itemsIOS = new ArrayList<>();
                costAccount = 0;
                // Every line gets the bill's addType as its item type and the bill's warehouse.
                for (InputEvent event : inputEvents) {
                    InPutWarehouseBillItemIO itemIO = new InPutWarehouseBillItemIO();
                    itemIO.setItemType(addType);//商品还是物资
                    itemIO.setWarehouseNo(cloudWarehouse.getWarehouseNo());
                    itemIO.setWarehouseName(cloudWarehouse.getWarehouseName());
                    itemIO.setItemNo(event.getPurchaseOrderItemIO().getItemNo());
                    itemIO.setCount(event.getPurchaseOrderItemIO().getCount());
                    itemIO.setImg(event.getPurchaseOrderItemIO().getImg());
                    itemIO.setUnit(event.getPurchaseOrderItemIO().getUnit());
                    itemIO.setItemName(event.getPurchaseOrderItemIO().getItemName());
                    itemIO.setCostPrice(event.getPurchaseOrderItemIO().getPrice());
                    itemIO.setItemNo(event.getPurchaseOrderItemIO().getItemNo());
                    itemIO.setSkuCargoNo(event.getPurchaseOrderItemIO().getSkuCargoNo());
                    itemIO.setGoodsCargoNo(event.getPurchaseOrderItemIO().getGoodsCargoNo());
                    // spuNo is copied only when the event carries one.
                    if (event.getSpuNo() != null) {
                        itemIO.setSpuNo(event.getSpuNo());
                    }
                    itemsIOS.add(itemIO);
                    // Cost is the sum of count times price over all rows; for example 2 at price 5
                    // plus 3 at price 4 gives 22.
                    costAccount += event.getPurchaseOrderItemIO().getCount() * event.getPurchaseOrderItemIO().getPrice();
                }
                billIO.setCostAmount(costAccount);
                billIO.setInPutWarehouseBillItemIOList(itemsIOS);
                inputWarehouseBillReq.setInPutWarehouseBillIO(billIO);
                // The same item list is attached both to the bill and to the request wrapper.
                inputWarehouseBillReq.setInPutWarehouseBillItemIOList(itemsIOS);
                addInputWareHouseInfo(inputWarehouseBillReq);
                break;
        }
    }

    /**
     * Builds a fresh confirm dialog from the layout each time it opens; cancel only dismisses it.
     */
    private void showWarningDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_delete_warning, null, false);
        Button cnacle = view.findViewById(R.id.cnacle_detele);
        Button truebun = view.findViewById(R.id.true_detele);
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
        cnacle.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Confirming empties both lists together so the adapter and the commit stay in agreement.
        truebun.setOnClickListener(v -> {
            goodsList.clear();
            inputEvents.clear();
            addInputGoodsInfoAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择入库仓库
        if (requestCode == 222 && resultCode == 22) {
            CloudWarehouse warehouse = (CloudWarehouse) data.getSerializableExtra("ck");
            this.cloudWarehouse = warehouse;
            addInputCk.setText(warehouse.getWarehouseName());
            // Items were picked against the previous warehouse, so changing it drops them.
            goodsList.clear();
            inputEvents.clear();
            addInputGoodsInfoAdapter.setPurchaseOrderItemIOS(goodsList);
            addInputGoodsInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出日期选择框
     *
     * @param activity
     * @param tv
     */
    private void showDatePickerDialog(Activity activity, TextView tv) {
        // The dialog opens on the current date, not on the date already shown in the label.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1; month and day are zero-padded,
                // so month index 2 and day 7 give "03" and "07", keeping the label parseable by
                // LocalDate.parse.
                if (month + 1 <= 9) {
                    mouth1 = "0" + (month + 1);
                } else {
                    mouth1 = String.valueOf(month + 1);
                }
                if (dayOfMonth <= 9) {
                    day1 = "0" + (dayOfMonth);
                } else {
                    day1 = String.valueOf(dayOfMonth);
                }
                dateStr = String.valueOf(year) + "-" + mouth1 + "-" + day1;
                tv.setText(dateStr);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();//显示DatePickerDialog组件
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        titleAddInput = findViewById(R.id.title_addruku);
        addInputType = findViewById(R.id.add_ruku_type);
        addInputCk = findViewById(R.id.add_ruku_ck);
        addInputDate = findViewById(R.id.add_ruku_date);
        deleteInputGoods = findViewById(R.id.delete_rukugoods);
        inputGoodsList = findViewById(R.id.rukugoodslist);
        addInputGoods = findViewById(R.id.add_ruku_goods);
        addInputWz = findViewById(R.id.add_ruku_wuzi);
        addInputRemark = findViewById(R.id.addruku_remark);
        commitInputOrder = findViewById(R.id.commint_rukuorder);
        addInputGoods.setOnClickListener(this);
        addInputCk.setOnClickListener(this);
        addInputWz.setOnClickListener(this);
        addInputDate.setOnClickListener(this);
        deleteInputGoods.setOnClickListener(this);
        commitInputOrder.setOnClickListener(this);
    }

    //添加入库单
    private void addInputWareHouseInfo(InputWarehouseBillReq inputWarehouseBillReq) {
        // The task is fully configured, including the response runnable, before
        // HttpTool.asynRequest hands it off.
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/inPutWarehouseBill/addDirectlyInputWarehouseBill", inputWarehouseBillReq);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            // On failure the screen stays open with its items so the user can retry; on success it
            // closes.
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }
}
