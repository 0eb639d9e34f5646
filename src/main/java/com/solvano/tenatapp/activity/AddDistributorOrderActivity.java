/*
 * Builds a distributor sell order from a receiver form, a goods list and a price summary, and
 * posts it to the server. All money is held as int cents and shown in yuan through toFloat. Goods
 * arrive as SellOrderItemEvent posts on EventBus and are merged by skuNo. Every change to the
 * goods or to the chosen address goes through combineTemplatesModel, which rebuilds the goods
 * total, the discount, the per-template freight and the amount due. The discount and the freight
 * templates are fetched asynchronously in onCreate, so totals computed before they arrive leave
 * out the discount or the freight. The commit button validates the form and posts a
 * SellOfflineOrderIO built from the shared total fields.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.AddDistributorOrderItemAdapter;
import com.solvano.tenatapp.model.AddressBean;
import com.solvano.tenatapp.model.AddressModel;
import com.solvano.tenatapp.model.DistributorDiscount;
import com.solvano.tenatapp.model.FreightTemplate;
import com.solvano.tenatapp.model.FreightTemplateItem;
import com.solvano.tenatapp.model.SellOfflineOrderIO;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.model.SellOrderItemEvent;
import com.solvano.tenatapp.model.TemplatesModel;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.CustomUtils;
import com.solvano.tenatapp.utils.SmartAddressUtil;
import com.solvano.tenatapp.view.AddressChooseView;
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
 * Receives address picker results through onClick and row removals from the adapter through
 * onRightClick; both recompute the totals.
 */
public class AddDistributorOrderActivity extends BaseActivity implements  AddressChooseView.OnFinishClickListener, AddDistributorOrderItemAdapter.OnRightClickListener {
    private ImageTitleView titleAddDistributor;
    EditText addReceiverName;
    EditText addReceiverPhone;
    TextView addDeliveryDistrict;
    EditText addDeliveryDetail;
    private TextView distributorGoodsCount;
    private ImageView deleteAllDistributorGoods;
    private SlideRecyclerView distributorGoodsList;
    private LinearLayout llShowShadeDis;
    private Button addDistributorSaleGoods;
    private TextView distributorAmount;
    private TextView distributorDiscountPrice;
    private TextView distributorShipping;
    private TextView distributorTotalPrice;
    private EditText distributorPayPrice;
    private EditText addDistributorRemark;
    private Button commitDistributorOrder;
    AddressModel province;
    AddressModel city;
    AddressModel district;
    private TextView smartFill;
    private EditText addFillAddress;
    private Button cancleFill;
    private Button trueFill;
    /**
     * Amounts in cents. totalPrice is the goods total, discountPrice the saving, totalFreight the
     * summed shipping, and shifuprice the amount due (goods minus saving plus freight). payPrice
     * is the amount paid now, taken from the input field on commit.
     */
    private int totalPrice = 0;
    private int discountPrice = 0;
    private int payPrice = 0;
    private int shifuprice = 0;
    private int totalFreight = 0;
    private AddDistributorOrderItemAdapter addDistributorOrderItemAdapter;
    /**
     * This list instance is handed to the adapter in onCreate and is cleared and refilled in
     * place, so the adapter and the totals always see the same items.
     */
    private List<SellOfflineOrderItemIO> orderGoodsList = new ArrayList<>();
    private DistributorDiscount distributorDiscount;
    /**
     * Stays an empty list until the template request succeeds; calculateShipping then finds no
     * template and returns 0 freight.
     */
    private List<FreightTemplate> freightTemplates = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_distributor_order);
        initView();
        // Both requests are asynchronous and may finish in either order, before or after goods are
        // added.
        getDistributorDiscount();
        getFreightTemplateList("/api/freightTemplate/getFreightTemplateList");
        //注册eventbus
        EventBus.getDefault().register(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        distributorGoodsList.setLayoutManager(linearLayoutManager);
        // The adapter gets the same orderGoodsList object, so in-place edits here show up after
        // the notify calls.
        addDistributorOrderItemAdapter = new AddDistributorOrderItemAdapter(this,orderGoodsList,false);
        distributorGoodsList.setAdapter(addDistributorOrderItemAdapter);
        addDistributorOrderItemAdapter.setRightClickListener(this);

        initListen();
    }

    /**
     * Delivered on the main thread, so the handler can update views directly. An event with an
     * empty item list changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SellOrderItemEvent event) {

        //刷新
        if (event.getSellOfflineOrderItemIOS().size()>0) {
            // Adds only the new items' amounts to the running totalPrice. combineTemplatesModel at
            // the end rebuilds totalPrice from the merged list anyway.
            for (SellOfflineOrderItemIO sellOfflineOrderItemIO:event.getSellOfflineOrderItemIOS()) {
                totalPrice = totalPrice+sellOfflineOrderItemIO.getGoodsAmount();

            }
            // With discount 85 and totalPrice 10000, toFloat gives 0.85, so the discounted price
            // is 8500 and the saving is 10000 + freight - (8500 + freight) = 1500. The label then
            // reads "8.5折(减15.0)".
            if (null!=distributorDiscount&&distributorDiscount.getDiscount()>0){
                discountPrice = (int) (totalPrice*toFloat(distributorDiscount.getDiscount(),100));
                shifuprice = discountPrice+totalFreight;
                discountPrice = totalPrice+totalFreight-shifuprice;
                distributorDiscountPrice.setText(toFloat(distributorDiscount.getDiscount(),10)+"折(减"+toFloat(discountPrice,100)+")");

            }else {
                shifuprice = totalPrice+totalFreight;
                distributorDiscountPrice.setText("无优惠");
                discountPrice = 0;
            }
            // New items are appended after the existing ones, so the merge below folds a later
            // duplicate into the earlier one.
            orderGoodsList.addAll(event.getSellOfflineOrderItemIOS());
            distributorTotalPrice.setText("" + toFloat(shifuprice, 100));
            distributorAmount.setText("" + toFloat(totalPrice, 100));
            // Merges rows by skuNo. When a SKU repeats, the later row takes the summed count, gets
            // its amount recomputed as price times count, and replaces the earlier row in the map.
            // Example: an existing A with count 2 and a new A with count 3 leave one A with count
            // 5. HashMap values come back in no fixed order, so rows may be reordered.
            HashMap<String, SellOfflineOrderItemIO> sellOfflineOrderItemIOHashMap = new HashMap<>();
            for (SellOfflineOrderItemIO sellOfflineOrderItemIO:orderGoodsList){
                if (sellOfflineOrderItemIOHashMap.containsKey(sellOfflineOrderItemIO.getSkuNo())){
                    sellOfflineOrderItemIO.setCount(sellOfflineOrderItemIOHashMap.get(sellOfflineOrderItemIO.getSkuNo()).getCount()+sellOfflineOrderItemIO.getCount());
                    sellOfflineOrderItemIO.setGoodsAmount(sellOfflineOrderItemIO.getPrice()*sellOfflineOrderItemIO.getCount());
                }
                sellOfflineOrderItemIOHashMap.put(sellOfflineOrderItemIO.getSkuNo(),sellOfflineOrderItemIO);
            }
            orderGoodsList.clear();
            orderGoodsList.addAll(sellOfflineOrderItemIOHashMap.values());
            distributorGoodsCount.setText("商品信息：("+orderGoodsList.size()+")");
            addDistributorOrderItemAdapter.setsellOfflineOrderItemIOS(orderGoodsList);
            addDistributorOrderItemAdapter.notifyDataSetChanged();
            // The shade is shown once more than three rows exist.
            if (orderGoodsList.size()>3){
                llShowShadeDis.setVisibility(View.VISIBLE);
            }
            // Rebuilds totalPrice, the discount, the freight and shifuprice from the merged list.
            // It also overwrites the figures computed above, except the "无优惠" label.
            combineTemplatesModel(orderGoodsList);
        }
    }

    /**
     * Divides as floats and rounds to two decimals, e.g. (1234, 100) gives 12.34 and (85, 10)
     * gives 8.5. Because a Double is returned, string concatenation prints 15.0 rather than 15.00.
     */
    public Double toFloat(int v1,int v2){
        // Locale.ROOT keeps a dot as the decimal separator, so Double.valueOf can parse the
        // formatted text whatever the device locale.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(df.format((float) v1 / v2));
    }

    private void initListen() {
        addDistributorSaleGoods.setOnClickListener(v->{
            startActivity(new Intent(AddDistributorOrderActivity.this,ChooseSaleGoodsActivity.class));
        });
        addDeliveryDistrict.setOnClickListener(v->{
            AddressChooseView addressChooseView = new AddressChooseView(AddDistributorOrderActivity.this);
            addressChooseView.setOnFinishClickListener(this);
            addressChooseView.showAtLocation((View) findViewById(R.id.add_delivery_district),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Dims the window while the picker popup is open; the dismiss listener restores full
            // opacity.
            setBackgroundAlpha(0.5f);
            addressChooseView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        });
        deleteAllDistributorGoods.setOnClickListener(v->{
            // Clears the shared list and resets the totals directly rather than calling
            // combineTemplatesModel. discountPrice keeps its last value.
            orderGoodsList.clear();
            addDistributorOrderItemAdapter.setsellOfflineOrderItemIOS(orderGoodsList);
            addDistributorOrderItemAdapter.notifyDataSetChanged();
            totalPrice = 0;
            totalFreight = 0;
            payPrice = 0;
            shifuprice = 0;
            distributorTotalPrice.setText("" + toFloat(shifuprice, 100));
            distributorAmount.setText("" + toFloat(totalPrice, 100));
            distributorShipping.setText("" + toFloat(totalPrice, 100));
            // Falls back to "无优惠" while the discount request has not succeeded.
            if (null!=distributorDiscount){
                distributorDiscountPrice.setText(toFloat(distributorDiscount.getDiscount(),10)+"折(减0)");
            }else {
                distributorDiscountPrice.setText("无优惠");
            }
        });
        commitDistributorOrder.setOnClickListener(v->{
            if (StrUtil.isNotEmpty(distributorPayPrice.getText().toString())){
                // The amount is typed in yuan and stored in cents, rounded to the nearest cent.
                // An empty field keeps the previous payPrice, which starts at 0.
                Float payPriceF;
                try {
                    payPriceF = Float.parseFloat(distributorPayPrice.getText().toString())*100;
                } catch (NumberFormatException e) {
                    Toast.makeText(this,"实付金额格式不正确",Toast.LENGTH_SHORT).show();
                    return;
                }
                payPrice = Math.round(payPriceF);
            }
            // Checks run in form order and stop at the first failure, so only one toast is shown
            // per tap.
            if (StrUtil.isEmpty(addReceiverName.getText().toString())){
                Toast.makeText(this,"收件人名称不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (StrUtil.isEmpty(addReceiverPhone.getText().toString())){
                Toast.makeText(this,"联系电话不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            // In this class the district text is set only together with the province, city and
            // district models, which are dereferenced when the order is built below.
            if (StrUtil.isEmpty(addDeliveryDistrict.getText().toString())){
                Toast.makeText(this,"县区必选",Toast.LENGTH_SHORT).show();
                return;
            }
            if (StrUtil.isEmpty(addDeliveryDetail.getText().toString())){
                Toast.makeText(this,"详细地址不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (null==orderGoodsList||orderGoodsList.size()==0){
                Toast.makeText(this,"商品信息不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: if shifuprice is 9000 and "50.5" was entered, payPrice is 5050, which
            // passes, and the remaining amount sent is 3950.
            if (payPrice>shifuprice){
                Toast.makeText(this,"应付金额不能大于订单总额",Toast.LENGTH_SHORT).show();
                return;
            }
            SellOfflineOrderIO sellOfflineOrderIO = new SellOfflineOrderIO();
            sellOfflineOrderIO.setFromPlatform("distributor");
            sellOfflineOrderIO.setFromWay("distributor");
            sellOfflineOrderIO.setReceiverAddress(addDeliveryDetail.getText().toString());
            sellOfflineOrderIO.setReceiverCity(city.getName());
            sellOfflineOrderIO.setReceiverCityNo(city.getArea_id());
            sellOfflineOrderIO.setReceiverCounty(district.getName());
            sellOfflineOrderIO.setReceiverCountyNo(district.getArea_id());
            sellOfflineOrderIO.setReceiverProvince(province.getName());
            sellOfflineOrderIO.setReceiverProvinceNo(province.getArea_id());
            sellOfflineOrderIO.setReceiverName(addReceiverName.getText().toString());
            sellOfflineOrderIO.setReceiverPhone(addReceiverPhone.getText().toString());
            // Dispatch fields are sent as empty strings rather than left unset.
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
            sellOfflineOrderIO.setBuyerRemark(addDistributorRemark.getText().toString());
            sellOfflineOrderIO.setSellerRemark("");
            // The order count is the sum of unit counts over all rows, not the number of rows.
            int count = 0;
            for (SellOfflineOrderItemIO io:orderGoodsList){
                count = count +io.getCount();
            }
            sellOfflineOrderIO.setCount(count);
            sellOfflineOrderIO.setTotalProductAmount(totalPrice);
            // Order totals are taken from the shared fields last set by combineTemplatesModel or
            // by the goods event, not recomputed at commit time.
            sellOfflineOrderIO.setTotalAmount(shifuprice);
            sellOfflineOrderIO.setDiscountAmount( discountPrice);
            sellOfflineOrderIO.setPayAmount(payPrice);
            sellOfflineOrderIO.setRemainPayAmount(shifuprice-payPrice);
            sellOfflineOrderIO.setShippingAmount(totalFreight);
            sellOfflineOrderIO.setVerifyStatus("not_audit");
            sellOfflineOrderIO.setSellOfflineOrderItemIOList(orderGoodsList);
            Log.i("-----sellorder", JsonTool.writeValueAsString(sellOfflineOrderIO));
            addDistributorOrder(sellOfflineOrderIO);
        });
        smartFill.setOnClickListener(v->{
            showSmartFillDialog();
        });
    }

    /**
     * Builds a new dialog on each tap. initDialogView rebinds the input and button fields to the
     * new view before the listeners are attached.
     */
    private void showSmartFillDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_smart_fill, null, false);
        initDialogView(view);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
        cancleFill.setOnClickListener(v->{
            dialog.dismiss();
        });
        trueFill.setOnClickListener(v->{
            if (StrUtil.isEmpty(addFillAddress.getText().toString())){
                Toast.makeText(this,"地址不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            // SmartAddressUtil receives the pasted text and reports the parsed result through
            // onAddressResult. The result is marshalled with runOnUiThread before any view is
            // touched.
            SmartAddressUtil smartAddressUtil = new SmartAddressUtil(this,addFillAddress.getText().toString()) {
                @Override
                public void onAddressResult(AddressBean addressBean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("------Address",addressBean.getMobile());
                            addReceiverName.setText(addressBean.getName());
                            addReceiverPhone.setText(addressBean.getMobile());
                            addDeliveryDetail.setText(addressBean.getAddress());
                            // Unlike the picker path, this does not recompute totals, so the new
                            // province affects freight only at the next combineTemplatesModel
                            // call.
                            addDeliveryDistrict.setText(addressBean.getP()+"/"+addressBean.getC()+"/"+addressBean.getA());
                            city = new AddressModel();
                            city.setName(addressBean.getC());
                            city.setArea_id(addressBean.getCid());
                            province = new AddressModel();
                            province.setName(addressBean.getP());
                            province.setArea_id(addressBean.getPid());
                            district = new AddressModel();
                            district.setName(addressBean.getA());
                            district.setArea_id(addressBean.getAid());

                        }
                    });
                }
            };
            // The dialog is dismissed as soon as SmartAddressUtil is created, without waiting for
            // onAddressResult.
            dialog.dismiss();
        });
    }

    private void initDialogView(View view) {
        addFillAddress = view.findViewById(R.id.add_fill_address);
        cancleFill = view.findViewById(R.id.cancle_fill);
        trueFill = view.findViewById(R.id.true_fill);
    }

    /**
     * On failure the server message is toasted and the form stays open for another try. On success
     * the activity finishes.
     */
    private void addDistributorOrder(SellOfflineOrderIO sellOfflineOrderIO) {
        HttpTask<SellOfflineOrderIO> httpTask = new HttpTask<>();
        httpTask.setActivity(AddDistributorOrderActivity.this);
        httpTask.postJsonTaskRequesthead("/api/order/addDistributorSellOfflineOrder",sellOfflineOrderIO);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this,"创建订单成功",Toast.LENGTH_SHORT).show();
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }

    private void getDistributorDiscount() {
        Map<String, Object> criteria = new HashMap<>();
        // Sends the JSON of getApp().getS() as the "s" query parameter.
        criteria.put("s", JsonTool.writeValueAsString(getApp().getS()));
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(AddDistributorOrderActivity.this);
        httpTask.getTaskRequestHead("/api/distributorDiscount/getDistributorDiscountByUserNo",criteria);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // If this request fails, distributorDiscount stays null and every total is computed
            // without a discount.
            distributorDiscount = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(),new TypeReference<DistributorDiscount>(){});
            distributorDiscountPrice.setText(toFloat(distributorDiscount.getDiscount(),10)+"折(减0)");
        });
        HttpTool.asynRequest(httpTask);
    }

    private void getFreightTemplateList(String url) {
        // An empty FreightTemplate is posted as the request body.
        FreightTemplate freightTemplate = new FreightTemplate();
        HttpTask<FreightTemplate> httpTask = new HttpTask<>();
        httpTask.setActivity(AddDistributorOrderActivity.this);
        httpTask.postJsonTaskRequesthead(url,freightTemplate);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Totals already on screen are not recomputed when the templates arrive; they pick up
            // freight at the next goods or address change.
            freightTemplates = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(),new TypeReference<List<FreightTemplate>>(){});
        });
        HttpTool.asynRequest(httpTask);

    }
    /**
     * Static and free of activity state. It finds the first template whose number equals
     * templateNo and, within it, the first item for provinceNo. The result is in the same units as
     * the item prices.
     */
    public static int calculateShipping(String provinceNo,List<FreightTemplate> freightTemplates,String templateNo,int value,int weight){
        for (FreightTemplate f:freightTemplates){
            if (StrUtil.equals(f.getFreightTemplateNo(),templateNo)){
                for (FreightTemplateItem item:f.getFreightTemplateItemIOList()){
                    if (StrUtil.equals(provinceNo,item.getProvinceNo())){
                        int shipping = 0;
                        // Type 0 charges by weight and type 1 by the value argument, which
                        // combineTemplatesModel fills with the unit count. Any other type leaves
                        // shipping at 0.
                        if (f.getTemplateType()==0){

                            if (weight<=item.getInitValue()){
                                shipping = item.getInitPrice();
                            } else {
                                // Up to initValue only initPrice is charged. Above it,
                                // CustomUtils.toFloat of the excess and the continue step is
                                // multiplied by continuePrice, truncated to int, and added to
                                // initPrice.
                                shipping = item.getInitPrice()+(int) (CustomUtils.toFloat(weight-item.getInitValue(),item.getContinueValue()).doubleValue()*item.getContinuePrice());
                            }
                        }
                        if (f.getTemplateType()==1){

                            if (value<=item.getInitValue()){
                                shipping = item.getInitPrice();
                            } else {
                                shipping = item.getInitPrice()+(int) (CustomUtils.toFloat(value-item.getInitValue(),item.getContinueValue()).doubleValue()*item.getContinuePrice());
                            }
                        }
                        return shipping;
                    }
                }
                // only the first template with a matching number is considered
                return 0;
            }
        }
        return 0;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a destroyed activity stops receiving
        // SellOrderItemEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updates the row at pos in place and recomputes totals; an unchanged count returns early and
     * skips the recomputation.
     */
    public void saveEditCount(int pos,int count) {
        SellOfflineOrderItemIO sellOfflineOrderItemIO = orderGoodsList.get(pos);
        if (sellOfflineOrderItemIO.getCount()==count){
            return;
        }
        sellOfflineOrderItemIO.setCount(count);
        sellOfflineOrderItemIO.setGoodsAmount(sellOfflineOrderItemIO.getPrice()*count);
        combineTemplatesModel(orderGoodsList);
    }

    /**
     * Recomputes every total from the list: goods total, discount, and freight per template group
     * for the chosen province, then shifuprice. Labels are updated to match. Everything that
     * changes goods or address calls this.
     */
    private void combineTemplatesModel(List<SellOfflineOrderItemIO> list){
        totalFreight = 0;
        totalPrice = 0;
        // Groups rows by freight template so each template is charged once on its combined count
        // and weight. Example: A with weight 200 and count 2 plus B with weight 300 and count 1,
        // both on template T1, give one T1 group with count 3 and weight 700.
        HashMap<String,TemplatesModel> templatesModelHashMap = new HashMap<>();
        for (SellOfflineOrderItemIO sellOfflineOrderItemIO:list){
            totalPrice = totalPrice + sellOfflineOrderItemIO.getGoodsAmount();
            TemplatesModel templatesModel = new TemplatesModel();
            templatesModel.setCount(sellOfflineOrderItemIO.getCount());
            templatesModel.setFreightTemplateNo(sellOfflineOrderItemIO.getFreightTemplateNo());
            // Each row contributes unit weight times count.
            templatesModel.setWeight(sellOfflineOrderItemIO.getWeight()*sellOfflineOrderItemIO.getCount());
            if (templatesModelHashMap.containsKey( sellOfflineOrderItemIO.getFreightTemplateNo())){
                templatesModel.setWeight(templatesModelHashMap.get( sellOfflineOrderItemIO.getFreightTemplateNo()).getWeight()+sellOfflineOrderItemIO.getWeight()*sellOfflineOrderItemIO.getCount());
                templatesModel.setCount(templatesModelHashMap.get( sellOfflineOrderItemIO.getFreightTemplateNo()).getCount()+sellOfflineOrderItemIO.getCount());
            }
            templatesModelHashMap.put(sellOfflineOrderItemIO.getFreightTemplateNo(),templatesModel);
        }

        if (null!=distributorDiscount&&distributorDiscount.getDiscount()>0){
            // Computed as total minus the truncated discounted price, so the saving absorbs any
            // rounding. With discount 85 and total 999, (int)(999 * 0.85) is 849 and the saving is
            // 150.
            discountPrice = totalPrice-(int) (totalPrice*toFloat(distributorDiscount.getDiscount(),100));
            distributorDiscountPrice.setText(toFloat(distributorDiscount.getDiscount(),10)+"折(减"+toFloat(discountPrice,100)+")");
        }else {
            discountPrice = 0;
        }
        // Reached only for an empty list, where totalPrice and discountPrice are 0, so shifuprice
        // is 0 as well.
        if (templatesModelHashMap.size()==0){
            distributorShipping.setText( "免运费");
            shifuprice = totalPrice-discountPrice+totalFreight;

            distributorTotalPrice.setText("" + toFloat(shifuprice, 100));
            distributorAmount.setText("" + toFloat(totalPrice, 100));
            return;
        }
        // With no province chosen, a null province number is passed to calculateShipping.
        for (TemplatesModel model:templatesModelHashMap.values()){
            // Without a chosen district no province matches, so shipping stays 0 until one is
            // picked through the picker or smart fill.
            int groupFreight = calculateShipping(null==province?null:province.getArea_id(),freightTemplates,model.getFreightTemplateNo(),model.getCount(),model.getWeight());
            totalFreight += groupFreight;
        }
        // discountPrice was recomputed above from the current goods total, so count edits and
        // removals scale the saving with the goods.
        shifuprice = totalPrice-discountPrice+totalFreight;
        // A group that finds no template or province adds 0, so an unknown province can show
        // "免运费".
        if (totalFreight==0){
            distributorShipping.setText("免运费");
        }else {
            distributorShipping.setText("" + toFloat(totalFreight, 100));
        }
        distributorTotalPrice.setText("" + toFloat(shifuprice, 100));
        distributorAmount.setText("" + toFloat(totalPrice, 100));
    }


    private void initView() {
        titleAddDistributor = findViewById(R.id.title_add_distributor);
        addReceiverName = findViewById(R.id.add_receiver_name);
        addReceiverPhone = findViewById(R.id.add_receiver_phone);
        addDeliveryDistrict = findViewById(R.id.add_delivery_district);
        addDeliveryDetail = findViewById(R.id.add_delivery_detail);
        distributorGoodsCount = findViewById(R.id.distributor_goods_count);
        deleteAllDistributorGoods = findViewById(R.id.delete_all_distributor_goods);
        distributorGoodsList = findViewById(R.id.distributor_goods_list);
        llShowShadeDis = findViewById(R.id.ll_show_shade_dis);
        addDistributorSaleGoods = findViewById(R.id.add_distributor_sale_goods);
        distributorAmount = findViewById(R.id.distributor_amount);
        distributorDiscountPrice = findViewById(R.id.distributor_discount_price);
        distributorShipping = findViewById(R.id.distributor_shipping);
        distributorTotalPrice = findViewById(R.id.distributor_total_price);
        distributorPayPrice = findViewById(R.id.distributor_pay_price);
        addDistributorRemark = findViewById(R.id.add_distributor_remark);
        commitDistributorOrder = findViewById(R.id.commit_distributor_order);
        smartFill = findViewById(R.id.smart_fill);
        // The title bar's left button closes the form without saving.
        titleAddDistributor.setLeftOnClickListener(v->{
            finish();
        });
    }

    /**
     * Changes the alpha of the whole window, which dims this screen while the address popup is on
     * top.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Called when the address picker finishes. The three models are stored for the order payload
     * and for the freight lookup.
     */
    @Override
    public void onClick(AddressModel province, AddressModel city, AddressModel district) {
        this.province = province;
        this.city = city;
        this.district = district;
        addDeliveryDistrict.setText(this.province.getName()+"-"+this.city.getName()+"-"+this.district.getName());
        // Recomputes right away, so freight follows the newly chosen province.
        combineTemplatesModel(orderGoodsList);
    }

    @Override
    public void onRightClick(int position) {
        // Notifies the adapter before removing the row from the shared list, then refreshes the
        // row count and the totals.
        addDistributorOrderItemAdapter.notifyItemRemoved(position);
        orderGoodsList.remove(position);
        distributorGoodsCount.setText("("+orderGoodsList.size()+")");
        combineTemplatesModel(orderGoodsList);
    }
}
