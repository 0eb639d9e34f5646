/*
 * Edits an existing offline sales order: it loads the order by its number, shows customer,
 * addresses, items and amounts, and lets the user change the customer, both addresses, the
 * discount, the paid amount and the goods before posting the order back. All money is kept in int
 * fields as cents and shown as yuan with toFloat. Two asynchronous requests, one for the order and
 * one for the freight templates, both end in combineTemplatesModel, which recomputes the goods
 * total, the freight and the payable total. Debounced text watchers on the discount and paid
 * fields send messages to mHandler, which applies the typed amounts. Submitting writes the choices
 * and amounts into the order object received through the intent and sends that object.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.SellOffOrderItemAdapter;
import com.solvano.tenatapp.model.CustomerDeliverAddress;
import com.solvano.tenatapp.model.FreightTemplate;
import com.solvano.tenatapp.model.FreightTemplateItem;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.model.ShopDeliverAddressIO;
import com.solvano.tenatapp.model.TemplatesModel;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.CustomUtils;
import com.solvano.tenatapp.utils.SpacesItemDecoration;
import com.solvano.tenatapp.view.ImageTitleView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UpdateSalesOrderActivity extends BaseActivity {
    private ImageTitleView titleAddSale;

    private TextView addClientName, addAddressName, addDeliveryAdr, saleAmount, saleTotalPrice,shipping;                            //vip信息,收货信息，配送信息，消费管理
    private EditText saleDiscountPrice, salePayPrice;//支付
    private TextView addDispatchAdr, addDelivery;  //  发货地址，配送地址

    private Button addSaleGoods, commitSaleOrder;                                                //添加商品，提交销售订单
    private EditText addSaleRemark;                                                                //销售单备注
    private RecyclerView saleGoodsList;
    /**
     * Amounts in cents. shifuprice is always rebuilt as totalPrice - discountPrice + totalFreight;
     * payPrice comes only from the order or from the paid field and never enters that sum.
     */
    int totalPrice = 0, discountPrice = 0, payPrice = 0, shifuprice = 0;
    private SellOffOrderItemAdapter sellOffOrderItemAdapter;
    /**
     * Starts empty and shared with the adapter; each order load replaces it with the server's item
     * list and hands that list to the adapter. combineTemplatesModel and the submit step both read
     * this field.
     */
    private List<SellOfflineOrderItemIO> sellOfflineOrderItemIOList = new ArrayList<>();
    /**
     * The order passed in through the intent. The server copy built on each load is only displayed
     * and is never stored here. Submit changes and sends this object, so customer and address
     * values not chosen on this screen go back as the intent carried them.
     */
    private SellOfflineOrderIO sellOfflineOrderIO;
    /**
     * Set from the stored shipping amount in showInfo, but combineTemplatesModel then resets it
     * and recomputes it from the items.
     */
    private int totalFreight=0;
    /**
     * Stays empty until the template request returns; calculateShipping prices every group at 0
     * against an empty list.
     */
    private List<FreightTemplate> freightTemplates = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_salesorder);
        initView();
        titleAddSale.setTitle("修改销售单");
        titleAddSale.setLeftOnClickListener(v -> {
            finish();
        });
        // The caller must put the order under "sellOfflineOrder". Only its order number is read
        // before the server copy arrives.
        sellOfflineOrderIO = (SellOfflineOrderIO) getIntent().getSerializableExtra("sellOfflineOrder");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        saleGoodsList.setLayoutManager(linearLayoutManager);
        sellOffOrderItemAdapter = new SellOffOrderItemAdapter(sellOfflineOrderItemIOList, UpdateSalesOrderActivity.this);
        saleGoodsList.setAdapter(sellOffOrderItemAdapter);
        saleGoodsList.addItemDecoration(new SpacesItemDecoration(10));
        // Loads the full order, including items, from the server; the screen fills in when the
        // reply is handled.
        getSellOffLineOrderItem(sellOfflineOrderIO.getOrderNo());
        saleDiscountPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Each keystroke cancels the pending run and schedules a new one, so only the text
                // present after a one-second pause reaches the handler. showInfo's setText also
                // fires this watcher, so every order load schedules a discount pass as well.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 1000);             //延迟执行，输入停止1秒后才处理
                // Read by mRunnable when it runs, not when it is posted, which is why only the
                // last text counts.
                textInfo = charSequence.toString();
                position = 1;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        salePayPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The paid field has its own runnable, so a discount typed within the second
                // does not drop it. Only payPrice changes for it; the payable total is left as it
                // was.
                mHandler.removeCallbacks(mPayRunnable);
                mHandler.postDelayed(mPayRunnable, 1000);             //延迟执行，输入停止1秒后才处理
                payTextInfo = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Freight templates load in parallel with the order. Whichever of the two responses
        // arrives last works out the freight from the order items.
        getFreightTemplateList("/api/freightTemplate/getFreightTemplateList");

    }
    /**
     * Fills the views from a loaded order. Money is converted from cents with toFloat, so 1250
     * shows as 12.5. Setting the two EditTexts fires their watchers, so a handler pass follows
     * about a second later.
     */
    private void showInfo(SellOfflineOrderIO sellOfflineOrderIO){
        addClientName.setText(sellOfflineOrderIO.getCustomerName());
        addDeliveryAdr.setText(sellOfflineOrderIO.getReceiverAddress());
        // Joins province, city and county with "-".
        addDelivery.setText(sellOfflineOrderIO.getReceiverProvince()+"-" + sellOfflineOrderIO.getReceiverCity()+"-"+sellOfflineOrderIO.getReceiverCounty());
        addDispatchAdr.setText(sellOfflineOrderIO.getDispatchAddress());
        addSaleRemark.setText(sellOfflineOrderIO.getBuyerRemark());
        addAddressName.setText(sellOfflineOrderIO.getDispatchProvince()+"-"+sellOfflineOrderIO.getDispatchCity()+"-"+sellOfflineOrderIO.getDispatchCounty());
        salePayPrice.setText(""+toFloat(sellOfflineOrderIO.getPayAmount(),100));
        saleDiscountPrice.setText(""+toFloat(sellOfflineOrderIO.getDiscountAmount(),100));
        saleTotalPrice.setText(""+toFloat(sellOfflineOrderIO.getTotalAmount(),100));
        saleAmount.setText(""+toFloat(sellOfflineOrderIO.getTotalProductAmount(),100));
        // A null shipping amount leaves totalFreight as it was; the combineTemplatesModel call
        // that follows recomputes it anyway.
        if(sellOfflineOrderIO.getShippingAmount() != null){
            totalFreight=sellOfflineOrderIO.getShippingAmount();
            shipping.setText(""+toFloat(totalFreight,100));
        }

        // The combineTemplatesModel call that follows replaces totalPrice and shifuprice with
        // values computed from the items; discountPrice and payPrice are kept as loaded.
        discountPrice = sellOfflineOrderIO.getDiscountAmount();
        totalPrice = sellOfflineOrderIO.getTotalProductAmount();      //单位为分
        payPrice = sellOfflineOrderIO.getPayAmount();
        shifuprice = sellOfflineOrderIO.getTotalAmount();

    }

    /**
     * textInfo is the last discount text. position is only ever set to 1, by the discount watcher.
     */
    private String textInfo;
    private int position;
    /**
     * Message code shared by both runnables; the handler tells the two fields apart by arg1, 1 for
     * discount and 2 for paid.
     */
    private static final int MIN_AMOUT_EDIT_OK = 1000;    //handlermssage 有定时的作用
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may update views directly.
     */
    private final Handler mHandler = new Handler() {                                     //输入内容后出触发的handler mssage
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MIN_AMOUT_EDIT_OK:
                    String s = (String) msg.obj;
                    int p = msg.arg1;
                    if (p == 1) {
                        if (StrUtil.isNotEmpty(s)) {
                            // Converts the typed yuan string to cents by multiplying by 100 and
                            // rounding to int. Example: "12.5" gives 1250.
                            try {
                                discountPrice = Math.round(Float.parseFloat(s.toString()) * 100);
                            } catch (NumberFormatException e) {
                                // Text that cannot be parsed, such as "." or "-", leaves every
                                // amount and label unchanged, because the return also skips the
                                // total label update below.
                                return;
                            }
                        } else {
                            // An empty field counts as no discount.
                            discountPrice = 0;
                        }
                        // Example: goods 10000, discount 1250, freight 800 gives 9550, shown as
                        // 95.5.
                        shifuprice = totalPrice - discountPrice + totalFreight;
                        // Writes the normalized value back, e.g. "12.50" becomes "12.5". That
                        // rewrite fires the watcher once more, but on the next pass the text
                        // already matches, so setTextIfChanged leaves it alone and the cycle
                        // stops.
                        setTextIfChanged(saleDiscountPrice, ""+toFloat(discountPrice,100));
                    }
                    if (p == 2) {
                        if (StrUtil.isNotEmpty(s)) {
                            try {
                                payPrice = Math.round(Float.parseFloat(s.toString()) * 100);
                            } catch (NumberFormatException e) {
                                return;
                            }
                        } else {
                            payPrice = 0;
                        }
                        // Paid text is normalized the same way. shifuprice is not touched in this
                        // branch.
                        setTextIfChanged(salePayPrice, ""+toFloat(payPrice,100));
                    }
                    // Runs after either branch. After a paid-field change it only redisplays the
                    // existing payable total.
                    saleTotalPrice.setText(""+toFloat(shifuprice,100));
                    break;
            }
        }
    };
    /**
     * Compares contents before setting, so identical text neither fires the TextWatchers again nor
     * moves the cursor.
     */
    private void setTextIfChanged(TextView view, String text) {
        if (!text.contentEquals(view.getText())) {
            view.setText(text);
        }
    }
    /**
     * Builds a discount message at run time from the current textInfo and position.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = MIN_AMOUT_EDIT_OK;
            msg.obj = textInfo;
            msg.arg1 = position;
            mHandler.sendMessage(msg);
        }
    };
    private String payTextInfo;
    /**
     * Same as mRunnable, but arg1 is fixed at 2 and it carries the last paid text.
     */
    private final Runnable mPayRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = MIN_AMOUT_EDIT_OK;
            msg.obj = payTextInfo;
            msg.arg1 = 2;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Set when the goods screen is opened, so returning from it reloads the order once.
     */
    private boolean isUpdate = false;
    @Override
    protected void onResume() {
        super.onResume();
        // False on the first onResume after onCreate, so the load already started there is not
        // repeated.
        if(isUpdate){
            isUpdate = false;
            getSellOffLineOrderItem(sellOfflineOrderIO.getOrderNo());
        }

    }

    /**
     * Requests the order with the given order number. On success the reply is displayed, the item
     * list is replaced and the totals are recomputed. On failure only the server message is shown.
     */
    private void getSellOffLineOrderItem(String orderNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        HttpTask<Boolean> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/order/getSellOfflineOrderByOrderNo", map);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse inner = httpTask.getInnerResponse();
            if (inner.failed()) {
                Toast.makeText(UpdateSalesOrderActivity.this, inner.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // This local copy, not the field, drives the display, the items and the freight
            // province.
            SellOfflineOrderIO sellOfflineOrderIO = JsonTool.OBJECT_MAPPER.convertValue(inner.getObject(), SellOfflineOrderIO.class);
            showInfo(sellOfflineOrderIO);
            sellOfflineOrderItemIOList = sellOfflineOrderIO.getSellOfflineOrderItemIOList();
            sellOffOrderItemAdapter.setSellOrderItemIOListAll(sellOfflineOrderItemIOList);
            sellOffOrderItemAdapter.notifyDataSetChanged();
            // Uses the server copy's receiver province unless a delivery address was chosen on
            // this screen.
            combineTemplatesModel(sellOfflineOrderIO,sellOfflineOrderItemIOList);

        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Divides b by a as float and rounds to two decimals through a string. Example: toFloat(12345,
     * 100) gives 123.45, and toFloat(1250, 100) gives 12.5.
     */
    public Double toFloat(int b,int a){
        // US symbols keep "." as the decimal separator. In a locale that uses "," the formatted
        // "12,50" would fail in Double.valueOf.
        DecimalFormat df =new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(df.format((float)b/a));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.add_sale_goods:
                // Tells onResume to reload the order when this screen comes back, so the item
                // changes show.
                isUpdate = true;
                intent = new Intent(UpdateSalesOrderActivity.this, SaleOffOrderUpdateActivity.class);   //添加商品
                // Passes the intent copy of the order, not the server copy.
                intent.putExtra("sellOfflineOrder", sellOfflineOrderIO);
                startActivity(intent);

                break;
            case R.id.add_kehuname:
                intent = new Intent(UpdateSalesOrderActivity.this, ChooseCustomerActivity.class);        //选择客户

                // Request codes 10, 11 and 12 are matched in onActivityResult together with
                // specific result codes.
                startActivityForResult(intent, 10);
                break;
            case R.id.add_addresseename:

                intent = new Intent(UpdateSalesOrderActivity.this, TenantAddressActivity.class);        //选择发货地址

                startActivityForResult(intent, 12);
                break;

            case R.id.add_deliverysheshi:                                                              //选择收货地址
                intent = new Intent(UpdateSalesOrderActivity.this, DeliverAddressListActivity.class);
                // Uses the newly chosen customer when there is one, so the address list belongs to
                // the customer that will be submitted.
                intent.putExtra("customerNo", tenantCustomer != null ? tenantCustomer.getCustomerNo() : sellOfflineOrderIO.getCustomerNo());
                intent.putExtra("chooseCustomer", "choose");
                startActivityForResult(intent, 11);
                break;
            case R.id.commint_saleorder:
                // Same reference, not a copy. Every setter below changes the field object,
                // whichever of the two names it is called through.
                SellOfflineOrderIO commitSellOfflineOrderIO = sellOfflineOrderIO;
                commitSellOfflineOrderIO.setOrderNo(sellOfflineOrderIO.getOrderNo());
                // Customer and addresses are overwritten only when chosen on this screen;
                // otherwise the intent values stay.
                if(tenantCustomer!=null){
                    sellOfflineOrderIO.setCustomerName(tenantCustomer.getCustomerName());
                    sellOfflineOrderIO.setCustomerNo(tenantCustomer.getCustomerNo());
                }

                if(customerDeliverAddress!=null){
                    commitSellOfflineOrderIO.setReceiverAddress(customerDeliverAddress.getDetailAddress());
                    commitSellOfflineOrderIO.setReceiverCity(customerDeliverAddress.getCityName());
                    commitSellOfflineOrderIO.setReceiverCityNo(customerDeliverAddress.getCityNo());
                    commitSellOfflineOrderIO.setReceiverCounty(customerDeliverAddress.getCountyName());
                    commitSellOfflineOrderIO.setReceiverCountyNo(customerDeliverAddress.getCountyNo());
                    commitSellOfflineOrderIO.setReceiverProvince(customerDeliverAddress.getProvinceName());
                    commitSellOfflineOrderIO.setReceiverProvinceNo(customerDeliverAddress.getProvinceNo());
                    commitSellOfflineOrderIO.setReceiverName(customerDeliverAddress.getReceiverName());
                    commitSellOfflineOrderIO.setReceiverPhone(customerDeliverAddress.getReceiverPhone());
                }

                if(shopDeliverAddressIO!=null){
                    commitSellOfflineOrderIO.setDispatchMobile(shopDeliverAddressIO.getMobile());
                    commitSellOfflineOrderIO.setDispatchUserName(shopDeliverAddressIO.getUserName());
                    commitSellOfflineOrderIO.setDispatchUserNo(shopDeliverAddressIO.getUserNo());
                    commitSellOfflineOrderIO.setDispatchAddress(shopDeliverAddressIO.getDetailAddress());
                    commitSellOfflineOrderIO.setDispatchCity(shopDeliverAddressIO.getCityName());
                    commitSellOfflineOrderIO.setDispatchCityNo(shopDeliverAddressIO.getCityNo());
                    commitSellOfflineOrderIO.setDispatchCounty(shopDeliverAddressIO.getCountyName());
                    commitSellOfflineOrderIO.setDispatchCountyNo(shopDeliverAddressIO.getCountyNo());
                    commitSellOfflineOrderIO.setDispatchProvince(shopDeliverAddressIO.getProvinceName());
                    commitSellOfflineOrderIO.setDispatchProvinceNo(shopDeliverAddressIO.getProvinceNo());
                }

                // The remark comes from the text field, which showInfo filled from the server
                // copy.
                commitSellOfflineOrderIO.setBuyerRemark(addSaleRemark.getText().toString());
                commitSellOfflineOrderIO.setSellerRemark("");
                // These are the last values applied by combineTemplatesModel and the handler. Text
                // typed less than a second before the tap has not been applied yet.
                sellOfflineOrderIO.setTotalProductAmount(totalPrice);
                sellOfflineOrderIO.setTotalAmount(shifuprice);
                sellOfflineOrderIO.setDiscountAmount(discountPrice);
                sellOfflineOrderIO.setPayAmount(payPrice);
                // Not clamped: payable 10000 and paid 6000 leave 4000, while paid 12000 gives
                // -2000.
                sellOfflineOrderIO.setRemainPayAmount(shifuprice - payPrice);
                // Every edit puts the order back into this audit status.
                sellOfflineOrderIO.setVerifyStatus("not_audit");

                // The freight sent is the recomputed one, not the one originally stored with the
                // order.
                sellOfflineOrderIO.setShippingAmount(totalFreight);
                sellOfflineOrderIO.setSellOfflineOrderItemIOList(sellOfflineOrderItemIOList);

                updateSaleOffLineOrder(sellOfflineOrderIO);
                break;
        }

    }


    /**
     * Posts the order as JSON. On success it shows "修改成功" and closes the screen; on failure it
     * shows the server message and stays open, so the user can submit again.
     */
    private void updateSaleOffLineOrder(SellOfflineOrderIO sellOfflineOrder) {
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/updateSellOfflineOrder", sellOfflineOrder);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse inner = httpTask.getInnerResponse();
            if (inner.failed()) {
                Toast.makeText(UpdateSalesOrderActivity.this, inner.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(UpdateSalesOrderActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Posts a new, empty template as the request body and keeps the returned list for
     * calculateShipping.
     */
    private void getFreightTemplateList(String url) {
        FreightTemplate freightTemplate = new FreightTemplate();
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead(url, freightTemplate);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse inner = httpTask.getInnerResponse();
            if (inner.failed()) {
                Toast.makeText(this, inner.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            freightTemplates = JsonTool.OBJECT_MAPPER.convertValue(inner.getList().toArray(), new TypeReference<List<FreightTemplate>>() {
            });
            // If this reply arrives before the order, the item list is still empty, so goods and
            // freight both come out 0 until the order reply runs the calculation again. The
            // province fallback here comes from the intent copy.
            combineTemplatesModel(sellOfflineOrderIO, sellOfflineOrderItemIOList);
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Finds the first template with the given number, then in it the first item for the province,
     * and prices either weight (type 0) or count (type 1). The result is in the same unit as the
     * item prices.
     */
    public static int calculateShipping(String provinceNo, List<FreightTemplate> freightTemaplteLists, String freightTemplateNo, int count, int weight) {
        int shippingPrice = 0;
        for (FreightTemplate freightTemplate : freightTemaplteLists) {
            // StrUtil.equals is null-safe, so a null template number matches a template whose
            // number is null.
            if (StrUtil.equals(freightTemplate.getFreightTemplateNo(), freightTemplateNo)) {
                for (FreightTemplateItem freightTemplateItem : freightTemplate.getFreightTemplateItemIOList()) {
                    if (StrUtil.equals(provinceNo, freightTemplateItem.getProvinceNo()) ) {
                        // Type 0 uses weight: up to initValue the charge is initPrice alone.
                        if(freightTemplate.getTemplateType()==0){
                            if (weight <= freightTemplateItem.getInitValue()) {
                                shippingPrice = freightTemplateItem.getInitPrice();
                            } else {
                                // The excess over initValue and continueValue go through
                                // CustomUtils.toFloat. The result, times continuePrice, is cut to
                                // int by the cast and added to initPrice.
                                shippingPrice = freightTemplateItem.getInitPrice() + (int) (CustomUtils.toFloat((weight - freightTemplateItem.getInitValue().intValue()), freightTemplateItem.getContinueValue()) * freightTemplateItem.getContinuePrice());
                            }
                            Log.i("-------totalWeight",weight+"-"+count+"-"+weight+"-"+shippingPrice);
                        }
                        // Type 1 applies the same rule to the item count instead of weight.
                        if(freightTemplate.getTemplateType()==1){
                            if (count <= freightTemplateItem.getInitValue()) {
                                shippingPrice = freightTemplateItem.getInitPrice();
                            } else {
                                shippingPrice = freightTemplateItem.getInitPrice() + (int) (CustomUtils.toFloat((count-freightTemplateItem.getInitValue()), freightTemplateItem.getContinueValue()) * freightTemplateItem.getContinuePrice());
                            }
                            Log.i("-------totalWeight1",weight+"-"+shippingPrice);
                        }
                        // Returns on the first province match, so later rows for the same province
                        // are ignored. A template type other than 0 or 1 returns 0 here.
                        return shippingPrice;
                    }
                }
                // The template exists but has no row for this province, which gives 0.
                return shippingPrice;
            }
        }
        // No template has this number, which includes the empty list before templates load; the
        // result is 0.
        return shippingPrice;
    }

    /**
     * Recomputes the goods total and freight from the items and redisplays them. Items are grouped
     * by freight template so that each template is charged once on the combined weight and count
     * of its group.
     */
    private void combineTemplatesModel(SellOfflineOrderIO SellOfflineOrderIO,List<SellOfflineOrderItemIO> sellOfflineOrderItemIOS) {
        // Both totals are reset so that repeated calls do not add up.
        totalFreight=0;
        totalPrice=0;
        HashMap<String, TemplatesModel> stringTemplateHashMap = new HashMap<>();
        for (SellOfflineOrderItemIO sellOfflineOrderItemIO : sellOfflineOrderItemIOS){
            totalPrice+=sellOfflineOrderItemIO.getGoodsAmount();
            TemplatesModel templatesModel = new TemplatesModel();
            templatesModel.setCount(sellOfflineOrderItemIO.getCount());
            templatesModel.setFreightTemplateNo(sellOfflineOrderItemIO.getFreightTemplateNo());
            // The line weight is unit weight times count.
            templatesModel.setWeight(sellOfflineOrderItemIO.getWeight() * sellOfflineOrderItemIO.getCount());
            // Example: items of 2×500 and 1×300 under the same template end as one group with
            // weight 1300 and count 3.
            if (stringTemplateHashMap.containsKey(sellOfflineOrderItemIO.getFreightTemplateNo())) {
                templatesModel.setWeight( stringTemplateHashMap.get(sellOfflineOrderItemIO.getFreightTemplateNo()).getWeight() +  sellOfflineOrderItemIO.getWeight() * sellOfflineOrderItemIO.getCount());
                templatesModel.setCount( stringTemplateHashMap.get(sellOfflineOrderItemIO.getFreightTemplateNo()).getCount() + sellOfflineOrderItemIO.getCount());
            }
            stringTemplateHashMap.put(sellOfflineOrderItemIO.getFreightTemplateNo(), templatesModel);
        }

        String provinceNo = "";
        // A delivery address chosen on this screen wins over the order's stored province. Choosing
        // one does not recompute freight until the next call.
        if (customerDeliverAddress == null) {
            provinceNo = SellOfflineOrderIO.getReceiverProvinceNo();
        } else {
            provinceNo = customerDeliverAddress.getProvinceNo();
        }
        // freightTemplates is filled by a separate asynchronous request. Until it completes every
        // group here prices at 0, and its reply runs this again.
        for (TemplatesModel templatesModel : stringTemplateHashMap.values()) {
            int freight = 0;
            freight = calculateShipping(provinceNo, freightTemplates, templatesModel.getFreightTemplateNo(), templatesModel.getCount().intValue(), templatesModel.getWeight().intValue());
            totalFreight += freight;
        }

        // Uses the current discountPrice. Example: goods 10000, discount 500, freight 800 give
        // 10300.
        shifuprice=totalPrice-discountPrice+totalFreight;
        shipping.setText(""+toFloat(totalFreight,100));
        saleTotalPrice.setText(""+toFloat(shifuprice,100));
        saleAmount.setText(""+toFloat(totalPrice,100));
    }

    /**
     * Binds the views and routes clicks on the goods, customer, dispatch, delivery and submit
     * views to onClick. The two detail-address views are not clickable.
     */
    private void initView() {
        titleAddSale = findViewById(R.id.title_addsale);
        addClientName = findViewById(R.id.add_kehuname);
        addAddressName = findViewById(R.id.add_addresseename);
        addDeliveryAdr = findViewById(R.id.add_deliveryaddr);
        saleGoodsList = findViewById(R.id.salegoodslist);
        addSaleGoods = findViewById(R.id.add_sale_goods);
        addSaleRemark = findViewById(R.id.addsale_remark);
        saleAmount = findViewById(R.id.sale_amcount);


        saleDiscountPrice = findViewById(R.id.sale_youhuiprice);
        saleTotalPrice = findViewById(R.id.sale_tatolprice);
        salePayPrice = findViewById(R.id.sale_payprice);
        commitSaleOrder = findViewById(R.id.commint_saleorder);
        addDispatchAdr = findViewById(R.id.add_fahuoaddr);
        addDelivery = findViewById(R.id.add_deliverysheshi);
        shipping = findViewById(R.id.yunfei);
        addSaleGoods.setOnClickListener(this);
        addClientName.setOnClickListener(this);
        addAddressName.setOnClickListener(this);
        addDelivery.setOnClickListener(this);
        commitSaleOrder.setOnClickListener(this);

    }

    private CustomerDeliverAddress customerDeliverAddress;
    private TenantCustomer tenantCustomer;
    private ShopDeliverAddressIO shopDeliverAddressIO;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is taken only when both the request code and the screen's own result code
        // match; any other result, such as a cancel, is ignored.
        if (requestCode == 10 && resultCode == 22) {                                        //选择客户
            // Kept for submit and for the customer number passed to the address list.
            tenantCustomer = (TenantCustomer) data.getSerializableExtra("customer");

            addClientName.setText(tenantCustomer.getCustomerName());
        }
        if (requestCode == 11 && resultCode == 11) {
            // Read by combineTemplatesModel for the province on its next run and by submit for the
            // receiver fields.
            customerDeliverAddress = (CustomerDeliverAddress) data.getSerializableExtra("deliverAddress");
            addDeliveryAdr.setText(customerDeliverAddress.getDetailAddress());
            addDelivery.setText(customerDeliverAddress.getProvinceName()+"-"+customerDeliverAddress.getCityName()+"-"+customerDeliverAddress.getCountyName());
        }
        if (requestCode == 12 && resultCode == 33) {
            // Kept for submit, which copies its fields into the dispatch fields of the order.
            shopDeliverAddressIO = (ShopDeliverAddressIO) data.getSerializableExtra("tenantAddress");

            addDispatchAdr.setText(shopDeliverAddressIO.getDetailAddress());
            addAddressName.setText(shopDeliverAddressIO.getProvinceName()+"-"+shopDeliverAddressIO.getCityName()+"-"+shopDeliverAddressIO.getCountyName());
        }


    }
}
