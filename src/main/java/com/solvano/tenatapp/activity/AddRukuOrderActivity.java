/*
 * Builds and submits a direct warehouse-input bill. The user first picks a warehouse (request
 * 222). Then they add either goods or stuff through chooser screens, and those item lists arrive
 * as InputWareEvent over EventBus. Event merges the items by item number into inputEvents and
 * mirrors them into rkgoodslist, which the adapter displays. On submit, onClick turns inputEvents
 * into bill items, totals the cost and posts the request, and the screen closes only on success.
 * Picking a warehouse or confirming the delete dialog clears both lists.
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
import com.solvano.tenatapp.model.UserModel;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.SharedPrefrenceUtils;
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

public class AddRukuOrderActivity extends BaseActivity {
    private ImageTitleView titleAddruku;
    private TextView addRukuType;
    private TextView addRukuCk;
    private TextView addRukuDate;
    private ImageView deleteRukugoods;
    private RecyclerView rukugoodslist;
    private Button addRukuGoods;
    private Button addRukuWuzi;
    private EditText addrukuRemark;
    private Button commintRukuorder;
    /**
     * Backing list for the adapter: it is rebuilt from inputEvents after every merge and cleared
     * together with inputEvents.
     */
    List<PurchaseOrderItemIO> rkgoodslist = new ArrayList<>();
    /**
     * The list that submission reads; after Event runs it holds one entry per item number.
     */
    List<InputEvent> inputEvents = new ArrayList<>();
    /**
     * Empty until the first add, then "goods" or "stuff". It is sent as every item's type and
     * blocks mixing the two kinds while inputEvents is non-empty. It is set when a chooser opens,
     * not when items arrive.
     */
    String addtype = "";
    AddPurchaseItemAdapter addRukuGoodsinfoAdapter;
    CloudWarehouse cloudWarehouse;
    AlertDialog dialog;
    Button cancle;
    Button queren;
    /**
     * Integer total of count times price, reset and recomputed on each submit.
     */
    int costAcount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_rukuorder);
        initView();
        // Paired with the unregister in onDestroy so the bus drops this activity when it is
        // destroyed.
        EventBus.getDefault().register(this);
        titleAddruku.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Same yyyy-MM-dd shape the date picker writes, which LocalDate.parse needs at submit.
        String datePattern ="yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        //获取当前系统时间触发时间
        String date = sdf.format(new Date(System.currentTimeMillis()));
        addRukuDate.setText(date);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rukugoodslist.setLayoutManager(linearLayoutManager);
        addRukuGoodsinfoAdapter = new AddPurchaseItemAdapter(this, rkgoodslist);
        rukugoodslist.setAdapter(addRukuGoodsinfoAdapter);

    }

    /**
     * Appends the new batch, then folds duplicates by item number. Example: A with count 2 is
     * already listed and A with count 3 arrives. The loop reaches the new A, finds the old one in
     * the map, sets count 2+3=5 and amount price*5, and the new entry replaces the old one. An
     * empty batch is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(InputWareEvent event) {
        if (event.getInputitemlist().size() > 0) {
            inputEvents.addAll(event.getInputitemlist());

            HashMap<String, InputEvent> hashMap = new HashMap<>();
            for (InputEvent input : inputEvents) {
                if (hashMap.containsKey(input.getPurchaseOrderItemIO().getItemNo())) {
                    // Mutates the later entry's own item: its count becomes the earlier total plus
                    // its own, and its amount is recomputed from its price.
                    input.getPurchaseOrderItemIO().setCount(hashMap.get(input.getPurchaseOrderItemIO().getItemNo()).getPurchaseOrderItemIO().getCount() + input.getPurchaseOrderItemIO().getCount());
                    input.getPurchaseOrderItemIO().setAmount(input.getPurchaseOrderItemIO().getPrice() * input.getPurchaseOrderItemIO().getCount());
                }
                hashMap.put(input.getPurchaseOrderItemIO().getItemNo(), input);
            }
            // Order after the merge follows HashMap iteration, not the order items were added.
            inputEvents.clear();
            inputEvents.addAll(hashMap.values());

            rkgoodslist.clear();
            for (InputEvent li : inputEvents) {
                rkgoodslist.add(li.getPurchaseOrderItemIO());
            }
            addRukuGoodsinfoAdapter.setPurchaseOrderItemIOS(rkgoodslist);
            addRukuGoodsinfoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_ruku_goods:
                // The goods chooser is handed the warehouse, so it must be chosen first.
                if (cloudWarehouse == null) {
                    Toast.makeText(this, "请先选择入库仓库", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Goods and stuff can't share one bill; the user must delete the listed stuff
                // before adding goods.
                if (addtype.equals("stuff") && inputEvents.size() > 0) {
                    Toast.makeText(AddRukuOrderActivity.this, "添加物资时不能添加商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                addtype = "goods";
                Intent intent2 = new Intent(this, ChooseGoodsActivity.class);
                intent2.putExtra("inputorder", "input");
                intent2.putExtra("cloudware", cloudWarehouse);
                startActivity(intent2);
                break;
            case R.id.add_ruku_ck:
                Intent intent1 = new Intent(this, ChooseWareHouseActivity.class);
                intent1.putExtra("state", "add");
                // Answered in onActivityResult, which only accepts result code 22.
                startActivityForResult(intent1, 222);
                break;
            case R.id.add_ruku_wuzi:
                if (cloudWarehouse == null) {
                    Toast.makeText(this, "请先选择入库仓库", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (addtype.equals("goods") && inputEvents.size() > 0) {
                    Toast.makeText(AddRukuOrderActivity.this, "添加商品时不能添加物资", Toast.LENGTH_SHORT).show();
                    return;
                }
                addtype = "stuff";
                Intent intent3 = new Intent(this, ChooseStuffActivity.class);
                intent3.putExtra("inputorder", "input");
                startActivity(intent3);
                break;
            case R.id.add_ruku_date:
                showdatepickerdialog(this, addRukuDate);
                break;
            case R.id.delete_rukugoods:
                showWarningDialog();
                break;
            case R.id.commint_rukuorder:
                InputWarehouseBillReq req = new InputWarehouseBillReq();
                InPutWarehouseBillIO inPutWarehouseBillIO = new InPutWarehouseBillIO();
                // Creator name comes from the user object saved under "user".
                inPutWarehouseBillIO.setCreaterName(((UserModel)SharedPrefrenceUtils.getObject(this,"user")).getName());
                inPutWarehouseBillIO.setInputType("direct");
                inPutWarehouseBillIO.setRemark(addrukuRemark.getText().toString());
                // The bill is dated on the day the label shows, today unless another was picked.
                inPutWarehouseBillIO.setCreateTime(LocalDate.parse(addRukuDate.getText()).atTime(LocalTime.now()));
                // Checked after the header is partly filled; returning here discards that object.
                if (cloudWarehouse != null) {
                    inPutWarehouseBillIO.setWarehouseNo(cloudWarehouse.getWarehouseNo());
                    inPutWarehouseBillIO.setWarehouseName(cloudWarehouse.getWarehouseName());
                } else {
                    Toast.makeText(this, "请先选择入库仓库", Toast.LENGTH_SHORT).show();
                    return;

                }
                List<InPutWarehouseBillItemIO> inPutWarehouseBillItemIOlist = new ArrayList<>();

                // Reset so a second tap on submit doesn't add onto the previous total.
                costAcount = 0;
                // Each merged entry becomes one bill item, and the bill's warehouse is copied onto
                // every item.
                for (InputEvent model : inputEvents) {
                    InPutWarehouseBillItemIO inPutWarehouseBillItemIO = new InPutWarehouseBillItemIO();
                    inPutWarehouseBillItemIO.setItemType(addtype);
                    inPutWarehouseBillItemIO.setWarehouseNo(cloudWarehouse.getWarehouseNo());
                    inPutWarehouseBillItemIO.setWarehouseName(cloudWarehouse.getWarehouseName());
                    inPutWarehouseBillItemIO.setItemNo(model.getPurchaseOrderItemIO().getItemNo());
                    inPutWarehouseBillItemIO.setCount(model.getPurchaseOrderItemIO().getCount());
                    inPutWarehouseBillItemIO.setImg(model.getPurchaseOrderItemIO().getImg());
                    inPutWarehouseBillItemIO.setUnit(model.getPurchaseOrderItemIO().getUnit());
                    inPutWarehouseBillItemIO.setItemName(model.getPurchaseOrderItemIO().getItemName());
                    inPutWarehouseBillItemIO.setCostPrice(model.getPurchaseOrderItemIO().getPrice());
                    inPutWarehouseBillItemIO.setItemNo(model.getPurchaseOrderItemIO().getItemNo());
                    inPutWarehouseBillItemIO.setSkuCargoNo(model.getPurchaseOrderItemIO().getSkuCargoNo());
                    inPutWarehouseBillItemIO.setGoodsCargoNo(model.getPurchaseOrderItemIO().getGoodsCargoNo());
                    // The SPU number is only copied when the event carries one.
                    if (model.getSpuNo() != null) {
                        inPutWarehouseBillItemIO.setSpuNo(model.getSpuNo());
                    }
                    inPutWarehouseBillItemIOlist.add(inPutWarehouseBillItemIO);
                    // Example: count 3 at price 150 adds 450 to the total sent as the bill's cost
                    // amount.
                    costAcount += model.getPurchaseOrderItemIO().getCount() * model.getPurchaseOrderItemIO().getPrice();
                }
                inPutWarehouseBillIO.setCostAmount(costAcount);
                inPutWarehouseBillIO.setInPutWarehouseBillItemIOList(inPutWarehouseBillItemIOlist);
                req.setInPutWarehouseBillIO(inPutWarehouseBillIO);
                // The same item list is attached both to the bill and to the request.
                req.setInPutWarehouseBillItemIOList(inPutWarehouseBillItemIOlist);
                addIntputWareHouseInfo(req);
                break;
        }
    }

    /**
     * Confirming clears both lists; addtype keeps its last value.
     */
    private void showWarningDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_delete_warning, null, false);
        cancle = view.findViewById(R.id.cnacle_detele);
        queren = view.findViewById(R.id.true_detele);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.setView(view).create();
        dialog.show();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rkgoodslist.clear();
                inputEvents.clear();
                addRukuGoodsinfoAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the warehouse and items as they were. A new pick clears the
        // items, since goods were chosen against the previous warehouse.
        if (requestCode == 222 && resultCode == 22) {
            cloudWarehouse = (CloudWarehouse) data.getSerializableExtra("ck");
            addRukuCk.setText(cloudWarehouse.getWarehouseName());
            rkgoodslist.clear();
            inputEvents.clear();
            addRukuGoodsinfoAdapter.setPurchaseOrderItemIOS(rkgoodslist);
            addRukuGoodsinfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scratch fields for the last picked date; only the picker callback writes them.
     */
    private String dateStr;
    private String mouth1;
    private String day1;

    /**
     * The picker always opens on today's date, not on the date in the label. It writes the result
     * back as yyyy-MM-dd.
     */
    private void showdatepickerdialog(Activity context, TextView textV) {
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        DatePickerDialog dialog = new DatePickerDialog(context, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is zero-based
                if (month < 9)
                    mouth1 = "0" + (month + 1);
                else
                    mouth1 = String.valueOf(month + 1);
                // Days 1 to 9 get a leading zero, so 7 becomes "07".
                if (dayOfMonth <= 9)
                    day1 = "0" + dayOfMonth;
                else
                    day1 = String.valueOf(dayOfMonth);
                dateStr = String.valueOf(year) + "-" + mouth1 + "-" + day1;
                textV.setText(dateStr);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        titleAddruku = findViewById(R.id.title_addruku);
        addRukuType = findViewById(R.id.add_ruku_type);
        addRukuCk = findViewById(R.id.add_ruku_ck);
        addRukuDate = findViewById(R.id.add_ruku_date);
        deleteRukugoods = findViewById(R.id.delete_rukugoods);
        rukugoodslist = findViewById(R.id.rukugoodslist);
        addRukuGoods = findViewById(R.id.add_ruku_goods);
        addRukuWuzi = findViewById(R.id.add_ruku_wuzi);
        addrukuRemark = findViewById(R.id.addruku_remark);
        commintRukuorder = findViewById(R.id.commint_rukuorder);
        addRukuGoods.setOnClickListener(this);
        addRukuCk.setOnClickListener(this);
        addRukuWuzi.setOnClickListener(this);
        addRukuDate.setOnClickListener(this);
        deleteRukugoods.setOnClickListener(this);
        commintRukuorder.setOnClickListener(this);
    }

    /**
     * Posts the request as JSON and handles the reply in the task's runnable. A failure shows the
     * server message and keeps the form filled; a success toasts and closes the screen.
     */
    private void addIntputWareHouseInfo(InputWarehouseBillReq inputWarehouseBillReq) {
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/inPutWarehouseBill/addDirectlyInputWarehouseBill", inputWarehouseBillReq);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(AddRukuOrderActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddRukuOrderActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        HttpTool.asynRequest(task);
    }

}
