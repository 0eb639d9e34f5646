/*
 * Lets the user compose a purchase order and submit it to the server. A supplier and a receiving
 * warehouse are picked in other screens and come back through onActivityResult, while the item
 * list grows only through PurchaseEvent messages delivered by EventBus, which are merged by item
 * number. Amounts are kept as int cents: the item total comes from the merged list, and the three
 * amount fields are debounced through mHandler before updating the payable figure. Saving checks
 * that items, a warehouse and a supplier are all present, then posts one PurchaseOrderReq as JSON.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.AddPurchaseItemAdapter;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.PurchaseEvent;
import com.solvano.tenatapp.model.PurchaseOrderIO;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.model.PurchaseOrderReq;
import com.solvano.tenatapp.model.Supplier;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddPurchaseActivity extends BaseActivity {
    private ImageTitleView addPurchaseTitle;
    private TextView supplierOrderName;//供应商单号
    private TextView purchaseOrderNum;//采购单号
    private TextView purSupplierChoose;//供应商选择
    private TextView purRkuWarehouseChoose;//入库仓库选择

    private RadioButton rgGoods;
    private RadioButton rgStuff;
    private RecyclerView addPurchaseGoodsList;
    private RelativeLayout llUpDown;
    private ImageView imgUpDown;

    private RelativeLayout llAdd;
    private TextView imgAddGoods;
    private Button savePurchaseInfo;

    /**
     * The adapter is built on this same list, so every change below is followed by
     * notifyDataSetChanged or setPurchaseOrderItemIOS to keep the rows in step.
     */
    List<PurchaseOrderItemIO> purchaseOrderItemIOS = new ArrayList<>();
    AddPurchaseItemAdapter purchaseGoodsInfoAdapter;

    Supplier supplier = null;
    CloudWarehouse cloudWarehouse = null;
    private String purchaseType = "goods";

    private EditText addPurDiscountPrice;
    private EditText addPurOtherPrice;
    private TextView addPurTotalPrice;
    private TextView addPurAccount;
    private TextView addPurPayMoney;
    private EditText addPurMoney;

    /**
     * All amounts are int cents; shifuprice always holds totalPrice + otherPrice - youhuiprice,
     * while payPrice is entered separately and only goes into the saved order.
     */
    private int totalPrice = 0;
    private int youhuiprice = 0;
    private int otherPrice = 0;
    private int payPrice = 0;
    private int shifuprice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_purchase);

        initView();

        // Registered after initView because Event writes to views; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        addPurchaseTitle.setLeftOnClickListener(view -> {
            finish();
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        addPurchaseGoodsList.setLayoutManager(manager);

        //给adapter实例传递值
        purchaseGoodsInfoAdapter = new AddPurchaseItemAdapter(this, purchaseOrderItemIOS);
        addPurchaseGoodsList.setAdapter(purchaseGoodsInfoAdapter);

        addPurOtherPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // position starts at 0, so the first edit flushes a message with null text and
                // position 0; the handler matches no branch and only redisplays shifuprice.
                if (position != 1) {
                    mRunnable.run();
                }
                // Cancelling the pending runnable before re-posting means only the last keystroke
                // within one second fires the update, and the runnable reads textInfo when it
                // runs, so it sees the newest text.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 1000);
                // textInfo and position are shared by all three fields and read when the runnable
                // fires, so switching to another field first sends the earlier field's value.
                textInfo = charSequence.toString();
                position = 1;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        addPurDiscountPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (position != 2) {
                    mRunnable.run();
                }
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 1000);
                textInfo = charSequence.toString();
                position = 2;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        addPurMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (position != 3) {
                    mRunnable.run();
                }
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 1000);
                textInfo = charSequence.toString();
                position = 3;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Latest text of the field identified by position; written on every keystroke and read only by
     * mRunnable.
     */
    private String textInfo;
    private int position;//1其他  2优惠 3实付
    private static final int MIN_AMOUT_EDIT_OK = 1000;
    /**
     * Built on the main thread without a Looper, so it uses the main looper; messages and the
     * posted runnable both run on the UI thread and never race on the amount fields.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MIN_AMOUT_EDIT_OK == msg.what) {
                String s = (String) msg.obj;
                int position = msg.arg1;
                if (position == 1) {
                    if (StrUtil.isNotEmpty(s)) {
                        // Text is parsed as yuan and scaled to cents; Math.round rounds anything
                        // below a cent. Empty text counts as zero.
                        otherPrice = toCents(s);
                    } else {
                        otherPrice = 0;
                    }
                    // Example: totalPrice 10000, other "5.5" gives 550, discount "2" gives 200, so
                    // shifuprice is 10350 and shows as 103.5.
                    shifuprice = totalPrice + otherPrice - youhuiprice;
                }
                if (position == 2) {
                    if (StrUtil.isNotEmpty(s)) {
                        youhuiprice = toCents(s);
                    } else {
                        youhuiprice = 0;
                    }
                    shifuprice = totalPrice - youhuiprice + otherPrice;
                }

                // The paid amount updates payPrice only; shifuprice and both labels keep their
                // previous value.
                if (position == 3) {
                    if (StrUtil.isNotEmpty(s)) {
                        payPrice = toCents(s);
                    } else {
                        payPrice = 0;
                    }
                }

                // Both labels show shifuprice; payPrice is never displayed from here.
                addPurTotalPrice.setText("" + toFloat(shifuprice, 100));
                addPurPayMoney.setText("" + toFloat(shifuprice, 100));
            }
        }
    };

    /**
     * Sending a Message instead of doing the work inline lets the immediate flush and the delayed
     * call share one path; removeCallbacks cancels only a pending runnable, never a message
     * already sent.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = MIN_AMOUT_EDIT_OK;
            msg.obj = textInfo;
            msg.arg1 = position;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Runs on the main thread; an event with an empty list changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PurchaseEvent purchaseEvent) {
        if (purchaseEvent.getPurchaseOrderItemIOList().size() > 0) {
            totalPrice = 0;
            purchaseOrderItemIOS.addAll(purchaseEvent.getPurchaseOrderItemIOList());
            // Items are merged by item number: when a number repeats, the later object absorbs the
            // earlier count and recomputes its amount from its own price. Example: existing count
            // 2 plus incoming count 3 at price 500 gives count 5 and amount 2500.
            Map<String, PurchaseOrderItemIO> purchaseOrderItemMap = new HashMap<>();
            for (PurchaseOrderItemIO io : purchaseOrderItemIOS) {
                if (purchaseOrderItemMap.containsKey(io.getItemNo())) {
                    io.setCount(io.getCount() + purchaseOrderItemMap.get(io.getItemNo()).getCount());
                    io.setAmount(io.getPrice()* io.getCount());
                }
                purchaseOrderItemMap.put(io.getItemNo(), io);
            }
            purchaseOrderItemIOS.clear();
            // HashMap values come back in no fixed order, so row order can change after each
            // event.
            purchaseOrderItemIOS.addAll(purchaseOrderItemMap.values());
            purchaseGoodsInfoAdapter.setPurchaseOrderItemIOS(purchaseOrderItemIOS);
            purchaseGoodsInfoAdapter.notifyDataSetChanged();

            // totalPrice is rebuilt from the merged amounts, while the other and discount amounts
            // carry over from earlier edits.
            for (PurchaseOrderItemIO io : purchaseOrderItemIOS) {
                totalPrice += io.getAmount();
            }

            shifuprice = totalPrice + otherPrice - youhuiprice;
            addPurTotalPrice.setText("" + toFloat(shifuprice, 100));
            addPurPayMoney.setText("" + toFloat(shifuprice, 100));
        }
    }

    /**
     * Formats cents/divisor to two decimals with US symbols so the point is always '.', which
     * Double.valueOf needs, then parses it back. Example: 12345 gives 123.45. Once concatenated to
     * a string, trailing zeros drop, so 0 shows as 0.0.
     */
    public Double toFloat(int cents, int divisor) {
        return Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
                .format((double) cents / divisor));
    }

    /**
     * Text that is not a number, such as "." or "-", yields 0; Math.round on a float clamps very
     * large values to Integer.MAX_VALUE.
     */
    private int toCents(String s) {
        try {
            return Math.round(Float.parseFloat(s) * 100);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.pur_rkuWarehouse_choose:
                Intent intent = new Intent(AddPurchaseActivity.this, ChooseWareHouseActivity.class);
                intent.putExtra("state", "add");
                // Request code 23 is matched in onActivityResult together with result code 22.
                startActivityForResult(intent, 23);
                break;
            case R.id.rg_wuzi:
                // Switching type clears the items and shifuprice but keeps totalPrice, the other
                // and discount amounts and the typed fields; totalPrice is rebuilt from zero on
                // the next event.
                purchaseType = "stuff";
                rgGoods.setChecked(false);
                rgStuff.setChecked(true);
                purchaseOrderItemIOS.clear();
                purchaseGoodsInfoAdapter.notifyDataSetChanged();
                imgAddGoods.setText("+添加物资");
                shifuprice = 0;
                addPurTotalPrice.setText("" + toFloat(shifuprice, 100));
                addPurPayMoney.setText("" + toFloat(shifuprice, 100));
                break;
            case R.id.rg_goods:
                purchaseType = "goods";
                rgGoods.setChecked(true);
                rgStuff.setChecked(false);
                purchaseOrderItemIOS.clear();
                purchaseGoodsInfoAdapter.notifyDataSetChanged();
                imgAddGoods.setText("+添加商品");
                shifuprice = 0;
                addPurTotalPrice.setText("" + toFloat(shifuprice, 100));
                addPurPayMoney.setText("" + toFloat(shifuprice, 100));
                break;
            case R.id.pur_supplier_choose:
                Intent intent1 = new Intent(AddPurchaseActivity.this, ChooseSupplierActivity.class);
                startActivityForResult(intent1, 22);
                break;
            case R.id.img_addgoods:
                // A warehouse must be chosen first because it is passed to the chooser; no result
                // is awaited here, since items return only through Event.
                if (cloudWarehouse == null) {
                    Toast.makeText(this, "请先选择入库仓库", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (rgGoods.isChecked()) {
                    Intent intent2 = new Intent(this, ChooseGoodsActivity.class);
                    intent2.putExtra("cloudWare", cloudWarehouse);
                    startActivity(intent2);
                }
                if (rgStuff.isChecked()) {
                    Intent intent2 = new Intent(this, ChooseStuffActivity.class);
                    intent2.putExtra("cloudWare", cloudWarehouse);
                    startActivity(intent2);
                }
                break;
            case R.id.save_purchaseinfo:
                // Checks run in this order and the first one that fails shows its toast and stops
                // the save.
                if (purchaseOrderItemIOS == null || purchaseOrderItemIOS.size() == 0) {
                    Toast.makeText(this, "请添加采购商品或物资", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (cloudWarehouse == null) {
                    Toast.makeText(this, "请选择入库仓库", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (supplier == null) {
                    Toast.makeText(this, "请选择供应商", Toast.LENGTH_SHORT).show();
                    return;
                }

                PurchaseOrderIO purchaseOrderIO = new PurchaseOrderIO();
                purchaseOrderIO.setPurchaseOrderItemIOList(purchaseOrderItemIOS);
                purchaseOrderIO.setSupplierOrderNo(supplierOrderName.getText().toString());
                purchaseOrderIO.setOrderName(purchaseOrderNum.getText().toString());
                purchaseOrderIO.setCreaterName(getApp().getS().getName());
                // Amounts are sent as int cents, exactly as held in the fields.
                purchaseOrderIO.setTotalAmount(shifuprice);
                purchaseOrderIO.setPayAmount(payPrice);
                purchaseOrderIO.setOtherAmount(otherPrice);
                purchaseOrderIO.setReduceAmount(youhuiprice);
                purchaseOrderIO.setItemType(purchaseType);
                purchaseOrderIO.setWarehouseNo(cloudWarehouse.getWarehouseNo());
                purchaseOrderIO.setWarehouseName(cloudWarehouse.getWarehouseName());
                purchaseOrderIO.setSupplierName(supplier.getSupplierName());
                purchaseOrderIO.setSupplierNo(supplier.getSupplierNo());

                PurchaseOrderReq purchaseOrderReq = new PurchaseOrderReq();
                purchaseOrderReq.setPurchaseOrderIO(purchaseOrderIO);
                // The same item list object is placed both inside the order and on the request
                // itself.
                purchaseOrderReq.setPurchaseOrderItemIOList(purchaseOrderItemIOS);

                addPurchaseInfo(purchaseOrderReq);
                break;
        }
    }

    private void addPurchaseInfo(PurchaseOrderReq purchaseOrderReq) {
        final String url = "/api/purchaseOrder/addPurchaseOrder";
        // Logs the full request JSON before sending.
        Log.i("----purchasestuff", JsonTool.writeValueAsString(purchaseOrderReq));
        HttpTask<Object> resultTask = new HttpTask<>();
        resultTask.setActivity(this);
        resultTask.postJsonTaskRequesthead(url, purchaseOrderReq);
        resultTask.setInner(true);
        // The callback reads getInnerResponse. On failure it shows the server's message and leaves
        // the screen open with its data; on success it closes the screen.
        resultTask.setRunnable(() -> {
            InnerResponse<Object> answer = resultTask.getInnerResponse();
            if (answer.failed()) {
                Toast.makeText(this, answer.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            finish();
        });
        HttpTool.asynRequest(resultTask);
    }

    private void initView() {
        addPurchaseTitle = findViewById(R.id.addpurchase_title);
        supplierOrderName = (TextView) findViewById(R.id.supplier_ordername);
        purchaseOrderNum = (TextView) findViewById(R.id.purchase_ordernum);
        purSupplierChoose = (TextView) findViewById(R.id.pur_supplier_choose);
        rgGoods = (RadioButton) findViewById(R.id.rg_goods);
        rgStuff = (RadioButton) findViewById(R.id.rg_wuzi);
        addPurchaseGoodsList = (RecyclerView) findViewById(R.id.addpur_goodslist);
        llUpDown = (RelativeLayout) findViewById(R.id.ll_up_down);
        imgUpDown = (ImageView) findViewById(R.id.img_up_down);
        llAdd = (RelativeLayout) findViewById(R.id.ll_add);
        imgAddGoods = (TextView) findViewById(R.id.img_addgoods);
        savePurchaseInfo = (Button) findViewById(R.id.save_purchaseinfo);
        addPurDiscountPrice = (EditText) findViewById(R.id.addpur_youhuiprice);
        addPurOtherPrice = (EditText) findViewById(R.id.addpur_otherprice);
        addPurTotalPrice = (TextView) findViewById(R.id.addpur_tatolprice);
        addPurAccount = (TextView) findViewById(R.id.addpur_account);
        addPurPayMoney = (TextView) findViewById(R.id.addpur_paymoney);
        addPurMoney = (EditText) findViewById(R.id.addpur_money);
        purRkuWarehouseChoose = (TextView) findViewById(R.id.pur_rkuWarehouse_choose);

        // llUpDown has no case in onClick, so its clicks reach only BaseActivity.onClick.
        llUpDown.setOnClickListener(this);
        imgAddGoods.setOnClickListener(this);
        rgStuff.setOnClickListener(this);
        rgGoods.setOnClickListener(this);
        purSupplierChoose.setOnClickListener(this);
        savePurchaseInfo.setOnClickListener(this);
        purRkuWarehouseChoose.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 123 from request 22 is accepted, and the supplier is read from the
        // "supplierinfo" extra.
        if (requestCode == 22 && resultCode == 123) {
            supplier = (Supplier) data.getSerializableExtra("supplierinfo");
            purSupplierChoose.setText(supplier.getSupplierName());
        }

        // Changing the warehouse discards every item and resets all amounts, because items were
        // chosen against the previous warehouse.
        if (requestCode == 23 && resultCode == 22) {
            cloudWarehouse = (CloudWarehouse) data.getSerializableExtra("ck");
            purRkuWarehouseChoose.setText(cloudWarehouse.getWarehouseName());
            purchaseOrderItemIOS.clear();
            purchaseGoodsInfoAdapter.setPurchaseOrderItemIOS(purchaseOrderItemIOS);
            purchaseGoodsInfoAdapter.notifyDataSetChanged();

            totalPrice = 0;
            shifuprice = 0;
            youhuiprice = 0;
            otherPrice = 0;
            payPrice = 0;
            // setText fires the three watchers, but with empty text the debounced updates only
            // assign zero again.
            addPurDiscountPrice.setText("");
            addPurOtherPrice.setText("");
            addPurMoney.setText("");
            addPurTotalPrice.setText("" + toFloat(shifuprice, 100));
            addPurPayMoney.setText("" + toFloat(shifuprice, 100));
        }
    }

}
