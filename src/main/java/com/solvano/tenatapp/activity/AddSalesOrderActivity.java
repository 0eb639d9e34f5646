/*
 * Builds and submits a manual offline sales order. The user picks a customer and delivery address
 * in other activities, adds goods by scanning a SKU or from a selection screen, and edits the
 * discount and pay amounts. Goods arrive through getSkuInfo or the EventBus handler Event, and
 * both merge lines by SKU number into orderGoodsList. combineTemplatesModel then recomputes the
 * goods total and freight by grouping lines per freight template and pricing each group with
 * calculateShipping for the delivery province. All money is kept as int cents in shared fields and
 * shown through toFloat. Freight templates load asynchronously in onCreate, so freight stays 0
 * until they have arrived and a later recompute runs.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.AddSellOffOrderItemAdapter;
import com.solvano.tenatapp.model.CustomerDeliverAddress;
import com.solvano.tenatapp.model.FreightTemplate;
import com.solvano.tenatapp.model.FreightTemplateItem;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.model.SellOrderItemEvent;
import com.solvano.tenatapp.model.TemplatesModel;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.CustomUtils;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.SlideRecyclerView;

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

/**
 * 手动开销售订单
 */
public class AddSalesOrderActivity extends BaseActivity implements AddSellOffOrderItemAdapter.OnRightClickListener {
    private ImageTitleView titleAddSale;
    private TextView addClientName, addAddressName, addDeliveryAdr, saleAmount, saleTotalPrice, addDelivery, addDispatchAdr, goodsTotalNum, shipping;
    private EditText salePayPrice, addSaleRemark, saleDiscountPrice;
    private Button addSaleGoods, commitSaleOrder;
    private SlideRecyclerView saleGoodsList;
    private LinearLayout llShowShade;
    /**
     * Comes from the "tenantCustom" intent extra or from request 10 with result 22. While it is
     * null, adding goods, choosing an address and submitting are refused.
     */
    private TenantCustomer tenantCustomer;
    /**
     * Set only by request 11 with result 11. Its province number selects the freight rule, and
     * while it is null no freight is added and adding goods and submitting are refused.
     */
    private CustomerDeliverAddress customerDeliverAddress;
    private AddSellOffOrderItemAdapter addSellOffOrderItemAdapter;
    //销售单商品列表
    private List<SellOfflineOrderItemIO> orderGoodsList = new ArrayList<>();
    // 设置商品总价
    private int totalPrice = 0;
    // 设置优惠价格
    private int discountPrice = 0;
    // 设置应付价格
    private int payPrice = 0;
    // 设置实付价格
    private int shifuprice = 0;
    // 调用扫描枪获取的商品sku码
    private String tataSku = "";
    /**
     * Sum in cents of the freight for every template group. combineTemplatesModel resets it, and
     * so does choosing a new address.
     */
    private int totalFreight = 0;
    /**
     * Starts empty and is filled asynchronously by getFreightTemplateList. Until that reply
     * arrives, calculateShipping finds no template and every freight is 0.
     */
    private List<FreightTemplate> freightTemplates = new ArrayList<>();
    /**
     * 创建线程 优化是输入框停止输入在执行操作
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This is reached only through mRunnable or mPayRunnable, after 1000 ms without further
            // typing in that price field. arg1 says which field the text came from: 1 for the
            // discount, 2 for the pay amount.
            if (MIN_AMOUT_EDIT_OK == msg.what) {
                // Raw text of the field as it stood when the delay ran out; it may be empty, which
                // counts as 0.
                String val = (String) msg.obj;//存入的价格
                if (msg.arg1 == 1) {
                    if (StrUtil.isNotEmpty(val)) {
                        // Amounts are kept as integer cents, and Math.round rounds any further
                        // digits. For example, "12.345" becomes 1235. A val that does not parse as a
                        // float is ignored.
                        try {
                            discountPrice = Math.round(Float.parseFloat(val.toString()) * 100);
                        } catch (NumberFormatException e) {
                            return;
                        }
                    } else {
                        discountPrice = 0;
                    }
                    // Only a discount change recomputes the order total; the pay amount does not
                    // enter shifuprice and is only checked against it when submitting.
                    shifuprice = totalPrice - discountPrice + totalFreight;
                    // Writes the normalized amount back, so typing "5" shows "5.0". Because
                    // setText fires the TextWatcher again synchronously, it reposts mRunnable.
                    saleDiscountPrice.setText("" + toFloat(discountPrice, 100));
                    // Cancels the mRunnable that the setText above just reposted; without this,
                    // each rewrite would schedule another rewrite every second.
                    mHandler.removeCallbacks(mRunnable);
                }
                if (msg.arg1 == 2) {
                    if (StrUtil.isNotEmpty(val)) {
                        try {
                            payPrice = Math.round(Float.parseFloat(val.toString()) * 100);
                        } catch (NumberFormatException e) {
                            return;
                        }
                    } else {
                        payPrice = 0;
                    }
                    salePayPrice.setText("" + toFloat(payPrice, 100));
                    // Same as for the discount: cancels the mPayRunnable reposted by the setText
                    // above.
                    mHandler.removeCallbacks(mPayRunnable);
                }
                // Shows the latest shifuprice for either branch, so a pay amount edit refreshes
                // the display without changing the total.
                saleTotalPrice.setText("" + toFloat(shifuprice, 100));

            }
        }
    };
    /*线程间接口回调*/
    private Runnable mRunnable = new Runnable() {//标签输入完成后要执行的线程
        @Override
        public void run() {
            // The discount TextWatcher uses this runnable and the fields textInfo/position. The
            // pay amount uses mPayRunnable, so each field is applied on its own.
            Message message = new Message();
            message.what = MIN_AMOUT_EDIT_OK;
            // textInfo and position are read when the runnable fires, so the message carries the
            // last text typed before the pause.
            message.obj = textInfo;
            message.arg1 = position;
            mHandler.sendMessage(message);
        }
    };
    private Runnable mPayRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = MIN_AMOUT_EDIT_OK;
            message.obj = payTextInfo;
            // The pay field is fixed as arg1 2, so it needs no position field of its own.
            message.arg1 = 2;
            mHandler.sendMessage(message);
        }
    };
    /**
     * Latest text of the pay amount field, written by its TextWatcher and read by mPayRunnable.
     */
    private String payTextInfo;
    /*输入完成后的内容*/
    private String textInfo;
    /**
     * Set to 1 by the discount TextWatcher before mRunnable can run.
     */
    private int position;
    /**
     * Message code shared by both runnables; handleMessage ignores any other what value.
     */
    private static final int MIN_AMOUT_EDIT_OK = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_salesorder);
        // Views must be bound before anything below sets text or listeners on them.
        initView();
        // 调用扫描枪获取的商品sku码
        tataSku = getIntent().getStringExtra("tata_sku");
        // A customer may be preselected by the caller; otherwise the user picks one through
        // request 10.
        tenantCustomer = (TenantCustomer) getIntent().getSerializableExtra("tenantCustom");
        if (tenantCustomer != null) {
            addClientName.setText(tenantCustomer.getCustomerName());
        }
        if (StrUtil.isNotEmpty(tataSku)) {
            // A SKU passed in at launch is looked up at once, just like one returned by the
            // scanner.
            getSkuInfo(tataSku);
        }
        //获取运费模板列表
        getFreightTemplateList("/api/freightTemplate/getFreightTemplateList");
        // Lets Event receive SellOrderItemEvent posts while this activity lives; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        titleAddSale.setLeftOnClickListener(view -> finish());
        titleAddSale.setRightImageResource(R.mipmap.add_scan);
        titleAddSale.setRightimgVisibility(View.VISIBLE);
        titleAddSale.setRightimgOnClickListener(view -> {
            Intent intent = new Intent(AddSalesOrderActivity.this, ScanSaleActivity.class);
            intent.putExtra("scan", 2);
            // The scanner's reply arrives in onActivityResult as request 13 with result 11,
            // carrying "tata_sku".
            startActivityForResult(intent, 13);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        saleGoodsList.setLayoutManager(layoutManager);
        // The adapter is given the same list instance that the merge and delete code changes.
        addSellOffOrderItemAdapter = new AddSellOffOrderItemAdapter(this, orderGoodsList);
        saleGoodsList.setAdapter(addSellOffOrderItemAdapter);
        // Swipe delete on a row calls onRightClick with that row's position.
        addSellOffOrderItemAdapter.setRightClickListener(this);
        /* 设置优惠金额 和应付金额*/
        saleDiscountPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 这里主要思路是通过优化handler 来进行在任务执行间隔时间内重复执行任务时 先删除掉前面的 存入当前的值
                /**思路 采用延迟加载方式加载*/
                /*首先移除上一个任务对象*/
                mHandler.removeCallbacks(mRunnable);
                /*在试一次添加*/
                mHandler.postDelayed(mRunnable, 1000);// 延迟1000毫秒加载mRunnable方法
                // Assigned on the main thread before the 1000 ms can pass, so mRunnable always
                // sees this value.
                textInfo = s.toString();
                position = 1;

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        salePayPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 这里主要思路是通过优化handler 来进行在任务执行间隔时间内重复执行任务时 先删除掉前面的 存入当前的值
                /**思路 采用延迟加载方式加载*/
                /*首先移除上一个任务对象*/
                mHandler.removeCallbacks(mPayRunnable);
                /*在试一次添加*/
                mHandler.postDelayed(mPayRunnable, 1000);// 延迟1000毫秒加载mRunnable方法
                // Latest pay text; mPayRunnable picks it up once typing has paused for 1000 ms.
                payTextInfo = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /*通过当前sku码 查找商品列表 返回选中商品列表*/
    private void getSkuInfo(String skuNo) {
        // Asks the server for one SKU by number. If it has stock, the result is appended as a
        // one-unit line, merged with any line of the same SKU, and the totals are refreshed; if it
        // has no stock, a toast is shown and the list is unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("skuNo", skuNo);
        HttpTask<SellOfflineOrderItemIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/goodsSku/getGoodsSkuBySkuNo", map);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            // On a failed response only the server message is shown; the order is left untouched.
            if (response.failed()) {
                Toast.makeText(
                        AddSalesOrderActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            GoodsSku goodsSku = JsonTool.OBJECT_MAPPER.convertValue(response.getObject(), GoodsSku.class);
            //判断商品库存是否足够
            if (goodsSku.getCount() > 0) {
                // A new line starts at count 1, so its goodsAmount equals the unit price.
                SellOfflineOrderItemIO sellOfflineOrderItemIO = new SellOfflineOrderItemIO();
                sellOfflineOrderItemIO.setWeight(goodsSku.getWeight());
                sellOfflineOrderItemIO.setGoodsAmount(goodsSku.getPrice());
                sellOfflineOrderItemIO.setSkuName(goodsSku.getSkuName());
                sellOfflineOrderItemIO.setSkuNo(goodsSku.getSkuNo());
                // The goods name is the SKU name cut before its first "[", so "Tea[500g]" gives
                // "Tea".
                sellOfflineOrderItemIO.setGoodsName(goodsSku.getSkuName().substring(0, goodsSku.getSkuName().indexOf("[")));
                sellOfflineOrderItemIO.setGoodsImg(goodsSku.getImg());
                sellOfflineOrderItemIO.setSkuImg(goodsSku.getGoodsImg());
                sellOfflineOrderItemIO.setPreviewUrl(goodsSku.getPreviewUrl());
                sellOfflineOrderItemIO.setSpecJson(goodsSku.getSpecJson());
                sellOfflineOrderItemIO.setGoodsCargoNo(goodsSku.getCargoNo());
                sellOfflineOrderItemIO.setSkuCargoNo(goodsSku.getSkuCargoNo());
                sellOfflineOrderItemIO.setUnit(goodsSku.getUnit());
                sellOfflineOrderItemIO.setPrice(goodsSku.getPrice());
                sellOfflineOrderItemIO.setFreightTemplateNo(goodsSku.getFreightTemplateNo());
                sellOfflineOrderItemIO.setFreightTemplateName(goodsSku.getFreightTemplateName());
                sellOfflineOrderItemIO.setCount(1);
                sellOfflineOrderItemIO.setGoodsNo(goodsSku.getSpuNo());
                // Keeps the stock count that was checked above with the line.
                sellOfflineOrderItemIO.setSkustock(goodsSku.getCount());
                orderGoodsList.add(sellOfflineOrderItemIO);
                // 当前已选的商品列表中若有重复的spu 合并
                // 创建map集合 再讲新的集合放进去 若ID 重复将value替换 并初始化总销售额
                Map<String, SellOfflineOrderItemIO> tenantCommMap = new HashMap<>();
                // The sum uses amounts before merging. For an existing line of 2 units at 100
                // (amount 200) plus the new 100, the total becomes 300, which matches the merged
                // line.
                totalPrice = 0;
                for (SellOfflineOrderItemIO itemIO : orderGoodsList) {
                    totalPrice += itemIO.getGoodsAmount();
                    // For a repeated SKU, the later line takes the earlier count plus its own and
                    // its amount is recomputed; the map put then replaces the earlier line, so one
                    // line per SKU survives. For example, 2 units plus 1 at price 100 gives count
                    // 3 and amount 300.
                    if (tenantCommMap.containsKey(itemIO.getSkuNo())) {
                        SellOfflineOrderItemIO lineOffOrderItemI = tenantCommMap.get(itemIO.getSkuNo());
                        itemIO.setCount(lineOffOrderItemI.getCount() + itemIO.getCount());
                        // 将合并后的 商品总数量 乘以 商品价格 重新赋值给当前销售额
                        itemIO.setGoodsAmount(itemIO.getPrice() * itemIO.getCount());
                    }
                    tenantCommMap.put(itemIO.getSkuNo(), itemIO);
                }
                orderGoodsList.clear();
                // Rebuilt from HashMap values, so row order can change after every merge.
                orderGoodsList.addAll(tenantCommMap.values());
                goodsTotalNum.setText("(" + orderGoodsList.size() + ")");
                addSellOffOrderItemAdapter.setsellOfflineOrderItemIOS(orderGoodsList);
                addSellOffOrderItemAdapter.notifyDataSetChanged();
                shifuprice = totalPrice - discountPrice + totalFreight;
                saleTotalPrice.setText("" + toFloat(shifuprice, 100));
                saleAmount.setText("" + toFloat(totalPrice, 100));
                // Without an address, freight is not recomputed and the total above uses the
                // current totalFreight.
                if (customerDeliverAddress != null) {
                    combineTemplatesModel(orderGoodsList);
                }
            } else {
                Toast.makeText(
                        AddSalesOrderActivity.this, "该商品没有库存,请添加库存后再下单", Toast.LENGTH_SHORT).show();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /*接收选中的商品数据列表*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SellOrderItemEvent sellOrderItemEvent) {
        // An empty selection is ignored entirely.
        if (sellOrderItemEvent.getSellOfflineOrderItemIOS().size() > 0) {
            // 累加选中商品的金额
            for (SellOfflineOrderItemIO sellOfflineOrderItemIO : sellOrderItemEvent.getSellOfflineOrderItemIOS()) {
                // This running sum is thrown away when combineTemplatesModel recomputes totalPrice
                // from the merged list below.
                totalPrice += sellOfflineOrderItemIO.getGoodsAmount();
            }
            orderGoodsList.addAll(sellOrderItemEvent.getSellOfflineOrderItemIOS());
            // Shows the old total for a moment; combineTemplatesModel at the end writes the new
            // one.
            saleTotalPrice.setText("" + toFloat(shifuprice, 100));
            // 当前已选的商品列表中若有重复的spu 合并
            // 创建map集合 再讲新的集合放进去 若ID 重复将value替换
            Map<String, SellOfflineOrderItemIO> tenantCommMap = new HashMap<>();
            for (SellOfflineOrderItemIO itemIO : orderGoodsList) {
                // Same merge rule as in getSkuInfo: the later line absorbs the earlier count and
                // replaces it in the map.
                if (tenantCommMap.containsKey(itemIO.getSkuNo())) {
                    SellOfflineOrderItemIO lineOffOrderItemI = tenantCommMap.get(itemIO.getSkuNo());
                    itemIO.setCount(lineOffOrderItemI.getCount() + itemIO.getCount());
                    // 将合并后的 商品总数量 乘以 商品价格 重新赋值给当前销售额
                    itemIO.setGoodsAmount(itemIO.getPrice() * itemIO.getCount());
                }
                tenantCommMap.put(itemIO.getSkuNo(), itemIO);
            }
            orderGoodsList.clear();
            orderGoodsList.addAll(tenantCommMap.values());
            goodsTotalNum.setText("(" + orderGoodsList.size() + ")");
            addSellOffOrderItemAdapter.setsellOfflineOrderItemIOS(orderGoodsList);
            addSellOffOrderItemAdapter.notifyDataSetChanged();
            // The shade appears once there are more than three lines; nothing here hides it again.
            if (orderGoodsList.size() > 3) {
                llShowShade.setVisibility(View.VISIBLE);
            }
            combineTemplatesModel(orderGoodsList);
        }
    }

    /**
     * @return dangfen 除以 divisor 后保留两位小数的值
     */
    public Double toFloat(int dangfen, int divisor) {
        // Divides cents by divisor and rounds to two decimals. For example, toFloat(1250, 100) gives
        // 12.5, and it is shown as "12.5" rather than "12.50" because it is a Double. The division
        // is done in float, so very large amounts lose precision.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(df.format((float) dangfen / divisor));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Handles clicks from the views registered in initView; the parent class sees each click
        // first.
        int id = view.getId();
        // Goods may only be added after a customer and an address are chosen, because freight
        // depends on the delivery province.
        if (id == R.id.add_sale_goods) {
            if (tenantCustomer == null) {
                Toast.makeText(this, "请先选择客户", Toast.LENGTH_SHORT).show();
                return;
            }
            if (customerDeliverAddress == null) {
                Toast.makeText(this, "请先选择收货地址", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(AddSalesOrderActivity.this, ChooseSaleGoodsActivity.class);
            // Started without a request code; the chosen goods return through EventBus to Event,
            // not through onActivityResult.
            startActivity(intent);
        } else if (id == R.id.add_kehuname) {
            Intent intent = new Intent(AddSalesOrderActivity.this, ChooseCustomerActivity.class);
            // The chosen customer returns as result 22 under the "customer" extra.
            startActivityForResult(intent, 10);
        } else if (id == R.id.add_deliverysheshi) {
            if (tenantCustomer == null) {
                Toast.makeText(this, "请先选择客户", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(AddSalesOrderActivity.this, DeliverAddressListActivity.class);
            intent.putExtra("customerNo", tenantCustomer.getCustomerNo());
            intent.putExtra("chooseCustomer", "choose");
            // The address list opens in choose mode for this customer; the pick returns as result
            // 11 under "deliverAddress".
            startActivityForResult(intent, 11);
        } else if (id == R.id.commint_saleorder) {
            // 提交订单
            SellOfflineOrderIO sellOfflineOrderIO = new SellOfflineOrderIO();
            if (tenantCustomer == null) {
                Toast.makeText(this, "请先选择客户", Toast.LENGTH_SHORT).show();
                return;
            }
            if (customerDeliverAddress == null) {
                Toast.makeText(this, "请先选择收货地址", Toast.LENGTH_SHORT).show();
                return;
            }
            // The discount is compared with the goods total alone, without freight; for example, a
            // total of 10000 with a discount of 12000 is refused.
            if (totalPrice < discountPrice) {
                Toast.makeText(this, "优惠金额不能大于订单总额", Toast.LENGTH_SHORT).show();
                return;
            }
            // The pay amount may not exceed shifuprice, which keeps the remaining amount below
            // from going negative.
            if (payPrice > shifuprice) {
                Toast.makeText(this, "应付金额不能大于订单总额", Toast.LENGTH_SHORT).show();
                return;
            }
            sellOfflineOrderIO.setFromPlatform("handwork");
            sellOfflineOrderIO.setFromWay("customer");
            // 收货地址信息
            sellOfflineOrderIO.setReceiverAddress(customerDeliverAddress.getDetailAddress());
            sellOfflineOrderIO.setReceiverCity(customerDeliverAddress.getCityName());
            sellOfflineOrderIO.setReceiverCityNo(customerDeliverAddress.getCityNo());
            sellOfflineOrderIO.setReceiverCounty(customerDeliverAddress.getCountyName());
            sellOfflineOrderIO.setReceiverCountyNo(customerDeliverAddress.getCountyNo());
            sellOfflineOrderIO.setReceiverProvince(customerDeliverAddress.getProvinceName());
            sellOfflineOrderIO.setReceiverProvinceNo(customerDeliverAddress.getProvinceNo());
            sellOfflineOrderIO.setReceiverName(customerDeliverAddress.getReceiverName());
            sellOfflineOrderIO.setReceiverPhone(customerDeliverAddress.getReceiverPhone());
            // 发货信息
            sellOfflineOrderIO.setDispatchMobile("");
            sellOfflineOrderIO.setDispatchUserName("");
            sellOfflineOrderIO.setDispatchUserNo("");
            sellOfflineOrderIO.setDispatchAddress("");
            sellOfflineOrderIO.setDispatchCity("");
            sellOfflineOrderIO.setDispatchCityNo("");
            sellOfflineOrderIO.setDispatchCounty("");
            sellOfflineOrderIO.setDispatchCountyNo("");
            sellOfflineOrderIO.setDispatchProvince("");
            sellOfflineOrderIO.setDispatchProvinceNo("");
            // 客户信息
            sellOfflineOrderIO.setBuyerRemark(addSaleRemark.getText().toString());
            sellOfflineOrderIO.setSellerRemark("");
            sellOfflineOrderIO.setCustomerName(tenantCustomer.getCustomerName());
            sellOfflineOrderIO.setCustomerNo(tenantCustomer.getCustomerNo());
            // Counts units, not lines; lines of 3 and 1 units give 4.
            int totalNum = 0;
            for (SellOfflineOrderItemIO sellOfflineOrderItemIO : orderGoodsList) {
                totalNum += sellOfflineOrderItemIO.getCount();
            }
            sellOfflineOrderIO.setCount(totalNum);
            // 金额处理
            sellOfflineOrderIO.setTotalProductAmount(totalPrice);
            sellOfflineOrderIO.setTotalAmount(shifuprice);
            sellOfflineOrderIO.setDiscountAmount(discountPrice);
            sellOfflineOrderIO.setPayAmount(payPrice);
            // Remaining is what is left after paying; for example, shifuprice 11000 and payPrice
            // 5000 give 6000.
            sellOfflineOrderIO.setRemainPayAmount(shifuprice - payPrice);
            sellOfflineOrderIO.setShippingAmount(totalFreight);
            sellOfflineOrderIO.setVerifyStatus("not_audit");
            // The live list is sent as is, after merging by SKU.
            sellOfflineOrderIO.setSellOfflineOrderItemIOList(orderGoodsList);
            // 开单：
            addSaleOffLineOrder(sellOfflineOrderIO);
        }
    }

    private void getFreightTemplateList(String url) {
        // Sends an empty FreightTemplate as the JSON body; on success the reply replaces
        // freightTemplates.
        FreightTemplate freightTemplate = new FreightTemplate();
        HttpTask<FreightTemplate> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead(url, freightTemplate);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(AddSalesOrderActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Converts the response list into typed templates. Totals computed before this point
            // keep their old freight until the next recompute.
            freightTemplates = JsonTool.OBJECT_MAPPER.convertValue(response.getList().toArray(), new TypeReference<List<FreightTemplate>>() {
            });
            Log.i("-----freightTemplates", JsonTool.writeValueAsString(freightTemplates));

        });
        HttpTool.asynRequest(httpTask);
    }

    // 根据收货省份和运费模板计算运费，只取第一个匹配的模板和省份
    public static int calculateShipping(String provinceCode, List<FreightTemplate> freightTemplateList,
                                        String freightTempletNo, int quantity, int weight) {
        // Finds the first template whose number matches, then its first item whose province
        // matches. Type 0 prices by weight and type 1 by count: up to initValue costs initPrice,
        // and above it the extra is divided by continueValue through CustomUtils.toFloat,
        // multiplied by continuePrice and truncated to int. A missing template or province, or any
        // other type, gives 0.
        int shipping = 0;
        for (FreightTemplate freightTemplate : freightTemplateList) {
            if (StrUtil.equals(freightTemplate.getFreightTemplateNo(), freightTempletNo)) {
                // 该运费模板中省份相匹配的省份 找到对应的运费规则
                for (FreightTemplateItem freightTemplateItem : freightTemplate.getFreightTemplateItemIOList()) {
                    if (StrUtil.equals(provinceCode, freightTemplateItem.getProvinceNo())) {
                        if (freightTemplate.getTemplateType() == 0) {
                            // 当前购买商品的重量重量大于续重初始重量
                            if (weight <= freightTemplateItem.getInitValue()) {
                                shipping = freightTemplateItem.getInitPrice();
                            } else {
                                shipping = freightTemplateItem.getInitPrice() + (int) (CustomUtils.
                                toFloat(weight - freightTemplateItem.getInitValue(), freightTemplateItem.getContinueValue()) * freightTemplateItem.getContinuePrice());
                            }

                        }
                        // 按件数计算运费
                        if (freightTemplate.getTemplateType() == 1) {
                            int totalQuantity = quantity;
                            // A quantity at or below initValue costs only initPrice.
                            if (totalQuantity <= freightTemplateItem.getInitValue()) {
                                shipping = freightTemplateItem.getInitPrice();
                            } else {
                                shipping = freightTemplateItem.getInitPrice() + (int) (CustomUtils.
                                toFloat(quantity - freightTemplateItem.getInitValue(), freightTemplateItem.getContinueValue()) * freightTemplateItem.getContinuePrice());
                            }
                        }
                        // Returns on the first province match, so any later items for the same
                        // province are ignored.
                        return shipping;
                    }
                }
                // The template matched but has no item for this province, so the freight is 0.
                return shipping;
            }
        }
        return shipping;
    }


    // 开销售订单
    private void addSaleOffLineOrder(SellOfflineOrderIO sellOfflineOrderIO) {
        // Posts the order. On success it shows a toast and closes the screen; on failure it stays
        // open with its data so the user can submit again.
        HttpTask<SellOfflineOrderIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/order/addSellOfflineOrder", sellOfflineOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(AddSalesOrderActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(AddSalesOrderActivity.this, "开单成功", Toast.LENGTH_SHORT).show();
            finish();
        });
        HttpTool.asynRequest(httpTask);

    }


    private void initView() {
        titleAddSale = (ImageTitleView) findViewById(R.id.title_addsale);
        addClientName = (TextView) findViewById(R.id.add_kehuname);
        addAddressName = (TextView) findViewById(R.id.add_addresseename);
        addDeliveryAdr = (TextView) findViewById(R.id.add_deliveryaddr);
        saleGoodsList = (SlideRecyclerView) findViewById(R.id.salegoodslist);
        addSaleGoods = (Button) findViewById(R.id.add_sale_goods);
        addSaleRemark = (EditText) findViewById(R.id.addsale_remark);
        saleAmount = (TextView) findViewById(R.id.sale_amcount);
        saleDiscountPrice = (EditText) findViewById(R.id.sale_youhuiprice);
        saleTotalPrice = (TextView) findViewById(R.id.sale_tatolprice);
        salePayPrice = (EditText) findViewById(R.id.sale_payprice);
        commitSaleOrder = (Button) findViewById(R.id.commint_saleorder);
        addDispatchAdr = (TextView) findViewById(R.id.add_fahuoaddr);
        addDelivery = (TextView) findViewById(R.id.add_deliverysheshi);
        goodsTotalNum = (TextView) findViewById(R.id.goods_totalnum);
        llShowShade = (LinearLayout) findViewById(R.id.ll_show_shade);
        shipping = (TextView) findViewById(R.id.yunfei);
        // The activity is the click listener for these views, and onClick sends each click on by
        // view id.
        addSaleGoods.setOnClickListener(this);
        addClientName.setOnClickListener(this);
        addAddressName.setOnClickListener(this);
        addDelivery.setOnClickListener(this);
        commitSaleOrder.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 10 is the customer, 11 is the address and 13 is the scanner. A result is
        // used only when both codes match.
        super.onActivityResult(requestCode, resultCode, data);
        // 返回的客户信息
        if (requestCode == 10 && resultCode == 22) {
            // The customer name is shown as soon as the customer returns; the goods list is left
            // as is.
            this.tenantCustomer = (TenantCustomer) data.getSerializableExtra("customer");
            addClientName.setText(tenantCustomer.getCustomerName());
        }
        // 返回的客户收货信息
        if (requestCode == 11 && resultCode == 11) {
            this.customerDeliverAddress = (CustomerDeliverAddress) data.getSerializableExtra("deliverAddress");
            addDeliveryAdr.setText(customerDeliverAddress.getDetailAddress());
            addDelivery.setText(customerDeliverAddress.getProvinceName() + "-" + customerDeliverAddress.getCityName()
                    + "-" + customerDeliverAddress.getCountyName());
            // A new address clears the old freight. With no goods the totals are left as they
            // were; otherwise freight is priced again for the new province.
            totalFreight = 0;
            if (orderGoodsList == null || orderGoodsList.size() == 0) {
                return;
            }
            combineTemplatesModel(orderGoodsList);
        }
        // 调用扫描枪获取的商品sku码
        if (requestCode == 13 && resultCode == 11) {
            // A scanned SKU goes through the same lookup and merge as one passed in at launch.
            tataSku = data.getStringExtra("tata_sku");
            if (StrUtil.isNotEmpty(tataSku)) {
                getSkuInfo(tataSku);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so no further events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRightClick(int position) {
        // The adapter is notified and then the row is removed from the shared list. The totals are
        // then rebuilt, and an empty list shows free shipping with a total of minus the discount.
        addSellOffOrderItemAdapter.notifyItemRemoved(position);
        orderGoodsList.remove(position);
        goodsTotalNum.setText("(" + orderGoodsList.size() + ")");
        combineTemplatesModel(orderGoodsList);
    }

    /**
     * Sets a line's count from position. The same count does nothing; otherwise the amount becomes
     * num times price (3 at 1250 gives 3750), and totals and freight are recomputed.
     */
    public void saveEditCount(int position, int num) {
        SellOfflineOrderItemIO sellOfflineOrderItemIO = orderGoodsList.get(position);
        if (sellOfflineOrderItemIO.getCount() == num) {
            return;
        }
        sellOfflineOrderItemIO.setCount(num);
        sellOfflineOrderItemIO.setGoodsAmount(num * sellOfflineOrderItemIO.getPrice());
        combineTemplatesModel(orderGoodsList);
    }

    private void combineTemplatesModel(List<SellOfflineOrderItemIO> list) {
        // Both sums restart from zero, so this method is the single source of totalPrice and
        // totalFreight whenever it runs.
        totalFreight = 0;
        totalPrice = 0;
        Map<String, TemplatesModel> tenantCommMap = new HashMap<>();
        for (SellOfflineOrderItemIO sellOfflineOrderItemIO : list) {
            totalPrice += sellOfflineOrderItemIO.getGoodsAmount();
            TemplatesModel templatesModel = new TemplatesModel();
            templatesModel.setCount(sellOfflineOrderItemIO.getCount());
            templatesModel.setFreightTemplateNo(sellOfflineOrderItemIO.getFreightTemplateNo());
            // A group's weight is unit weight times count. Two lines on the same template, 200 by
            // 2 and 100 by 3, give weight 700 and count 5.
            templatesModel.setWeight(sellOfflineOrderItemIO.getWeight() * sellOfflineOrderItemIO.getCount());
            // A later line adds its weight and count to the group built so far and replaces it in
            // the map, so each template number ends up with one combined group.
            if (tenantCommMap.containsKey(sellOfflineOrderItemIO.getFreightTemplateNo())) {
                TemplatesModel lineTemplate = tenantCommMap.get(sellOfflineOrderItemIO.getFreightTemplateNo());
                // 将合并后的 模板中商品重量
                templatesModel.setWeight(lineTemplate.getWeight() + sellOfflineOrderItemIO.getWeight() * sellOfflineOrderItemIO.getCount());
                templatesModel.setCount(lineTemplate.getCount() + sellOfflineOrderItemIO.getCount());

            }
            tenantCommMap.put(sellOfflineOrderItemIO.getFreightTemplateNo(), templatesModel);
        }
        // With no lines there is nothing to price, so shipping shows as free and the totals fall
        // back to the goods and discount.
        if (tenantCommMap.size() == 0) {
            shipping.setText("免运费");
            shifuprice = totalPrice - discountPrice + totalFreight;
            saleTotalPrice.setText("" + toFloat(shifuprice, 100));
            saleAmount.setText("" + toFloat(totalPrice, 100));
            return;
        }
        // Without an address no group is priced, so totalFreight stays 0.
        if (customerDeliverAddress != null) {
            for (TemplatesModel templatesModel : tenantCommMap.values()) {
                // One freight charge per template group, priced on the combined count and weight
                // rather than per line.
                int shippingAmount = calculateShipping(customerDeliverAddress.getProvinceNo(), freightTemplates,
                        templatesModel.getFreightTemplateNo(), templatesModel.getCount(), templatesModel.getWeight());
                totalFreight += shippingAmount;
            }
        }
        // 设置运费
        shifuprice = totalPrice - discountPrice + totalFreight;
        // Zero freight, whether from missing templates or a free rule, is shown as free shipping
        // instead of "0.0".
        if (totalFreight == 0) {
            shipping.setText("免运费");
        } else {
            shipping.setText("" + toFloat(totalFreight, 100));
        }
        saleTotalPrice.setText("" + toFloat(shifuprice, 100));
        saleAmount.setText("" + toFloat(totalPrice, 100));
    }
}
