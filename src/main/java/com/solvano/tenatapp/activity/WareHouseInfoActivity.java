/*
 * Shows and edits one warehouse that arrives as a serialized "cloudWarehouse" extra on the
 * launching Intent, with a header icon that switches between read-only and edit mode. A tenant
 * ability flag picks the layout: simple warehouses list goods boxes, while the others list zones
 * and allow adding one. Every server call builds an HttpTask, attaches a Runnable that reads the
 * InnerResponse, and hands it to HttpTool.asynRequest. Picks made while editing (address,
 * principal) wait in fields until a save sends them or cancel clears them. The field
 * cloudWarehouse holds the last saved values that cancel restores, and the loaded lists decide
 * whether delete is allowed.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CloudZoneAdapter;
import com.solvano.tenatapp.adapter.SimpleCloudGoodsAdapter;
import com.solvano.tenatapp.model.AddressModel;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.CloudZone;
import com.solvano.tenatapp.model.TenantUser;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.AddressChooseView;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.SwitchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WareHouseInfoActivity extends BaseActivity implements AddressChooseView.OnFinishClickListener {
    private ImageTitleView titleWarehouseInfo;
    private EditText warehouseInfoName;
    private TextView warehouseInfoPerson,emptyInfo;
    private TextView warehouseSsx;
    private EditText warehouseAdr;
    private SwitchView warehouseStatus;
    private ImageView addCloudZone;
    private RecyclerView zoneList;
    private AlertDialog dialog;
    private Button deleteCk,cancelCk,saveCk;
    private LinearLayout llEdit;
    private EditText editCloudZone,sortWarehouse;
    private Button cancelAddZone,trueAddZone;
    private CloudZoneAdapter cloudZoneAdapter;
    /**
     * Zones from the most recent zone-list load, and the list the delete check reads. In simple
     * mode no zone load runs from onResume, so it normally stays the empty list created here.
     */
    private List<CloudZone> cloudZoneList=new ArrayList<>();
    private CloudWarehouse cloudWarehouse;
    /**
     * True means read-only mode. The header icon flips it, and both cancel and a successful save
     * set it back to true.
     */
    private boolean tag=true;
    /**
     * The picks from AddressChooseView and PrincipalListActivity, held until save. Null means the
     * user has not picked anything new, so updateCloudWare leaves that part unset in the request.
     */
    private AddressModel province;
    private AddressModel city;
    private AddressModel district;
    private TenantUser tenantUser;
    private LinearLayout llCloudZone,llCloudGoodsList;
    private RecyclerView bindGoodsList;
    /**
     * Goods boxes from the last simple-mode load, or null when the server returned none. The
     * delete check reads it, and it stays null outside simple mode.
     */
    private List<CloudBox>cloudSimpleBoxIOS;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_warehouseinfo);
        // initView has to run first, because the listener and setText calls below use the fields
        // it fills.
        initView();
        // Paired with unregister in onDestroy. Event is the subscriber that receives posted
        // strings.
        EventBus.getDefault().register(this);//注册EventBus
        titleWarehouseInfo.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WareHouseInfoActivity.this.finish();
            }
        });
        titleWarehouseInfo.setRightImageResource(R.mipmap.edit_icro);
        titleWarehouseInfo.setRightimgVisibility(View.VISIBLE);
        // The screen opens read-only, with the save and cancel row hidden as the layout leaves it.
        initEditStatus(false);
        titleWarehouseInfo.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode swaps the delete button for the save and cancel row, and the
                // second branch reverses it.
                if (tag){
                    llEdit.setVisibility(View.VISIBLE);
                    deleteCk.setVisibility(View.GONE);
                    initEditStatus(true);
                    tag=false;
                }else {
                    initEditStatus(false);
                    llEdit.setVisibility(View.GONE);
                    deleteCk.setVisibility(View.VISIBLE);
                    tag=true;
                }
            }
        });
        Intent intent=getIntent();
         // Every later step reads this field, so the launching Intent is expected to carry this
         // extra.
         cloudWarehouse= (CloudWarehouse) intent.getSerializableExtra("cloudWarehouse");
        warehouseInfoName.setText(cloudWarehouse.getWarehouseName());
        // The region shows as "province-city-county". For example, names A, B and C show as
        // "A-B-C", the same format onClick(AddressModel…) writes after a new pick.
        warehouseSsx.setText(cloudWarehouse.getProvinceName()+"-"+cloudWarehouse.getCityName()+"-"+cloudWarehouse.getCountyName());
        warehouseAdr.setText(cloudWarehouse.getDetailAddress());
        warehouseInfoPerson.setText(cloudWarehouse.getPrincipalName());
        // Appending "" turns the numeric sort into text for the EditText.
        sortWarehouse.setText(cloudWarehouse.getSort()+"");
        // Status 0 closes the switch and 1 opens it. Any other value leaves the switch as the
        // layout set it.
        if (cloudWarehouse.getStatus() == 0 ){
            warehouseStatus.setOpened(false);
        }else if (cloudWarehouse.getStatus() == 1){
            warehouseStatus.setOpened(true);
        }
        //根据仓库版本设置显示样式
        judgeSimpleWarehouse();
    }

    /**
     *  需要获取当前仓库下是否有商品，所以需要判断当前仓库是否属于简单仓库版，根据简单仓库版显示不同的样式
     */
    private void judgeSimpleWarehouse() {
        // The same ability test is repeated in onResume. The zone adapter is only created in the
        // else branch, so in simple mode cloudZoneAdapter stays null and getCloudZoneAdapter
        // returns null.
        if (getApp().getS().getTenantAbility()!=null&&getApp().getS().getTenantAbility().isWarehouseSimple()==true){//简单仓库版
            llCloudZone.setVisibility(View.GONE);
            llCloudGoodsList.setVisibility(View.VISIBLE);
        }else {
            llCloudZone.setVisibility(View.VISIBLE);
            llCloudGoodsList.setVisibility(View.GONE);
            LinearLayoutManager layoutManager=new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            zoneList.setLayoutManager(layoutManager);
            cloudZoneAdapter=new CloudZoneAdapter(this,cloudZoneList);
            zoneList.setAdapter(cloudZoneAdapter);
        }
    }

    /**
     * 右上角点击变为编辑状态时
     * @param b 是否可编辑
     */
    private void initEditStatus(boolean b) {
        // Only the name, region, address and principal change with the mode. The sort field and
        // status switch are not touched here.
        warehouseSsx.setClickable(b);
        warehouseInfoPerson.setClickable(b);
        warehouseAdr.setEnabled(b);
        warehouseInfoName.setEnabled(b);
           if (b){
            // Clicks on these two views go to this activity's onClick, which dispatches on the
            // view id.
            warehouseSsx.setOnClickListener(this);
            warehouseInfoPerson.setOnClickListener(this);
        }else {
            warehouseSsx.setOnClickListener(null);
            warehouseInfoPerson.setOnClickListener(null);
             }

    }

    //用于接收，添加一个库区后提示刷新库区列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String str) {
        // Only the exact string "refreshzone" triggers a reload. Any other String posted on the
        // bus is ignored.
        if (str.equals("refreshzone")){
            getCloudZoneList();//刷新当前库区列表
        }
    }
     @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, for example after returning
        // from PrincipalListActivity, so the list matches the server.
        if (getApp().getS().getTenantAbility()!=null&&getApp().getS().getTenantAbility().isWarehouseSimple()==true){//简单仓库版
            getGoodsListByWarehouseInfo();
        }else {
            getCloudZoneList();
        }


    }

    private void getGoodsListByWarehouseInfo() {
        HttpTask<Object> httpTask=new HttpTask<>();
        httpTask.setActivity(WareHouseInfoActivity.this);
        // The whole cloudWarehouse object is sent as the JSON body of this query.
        httpTask.postJsonTaskRequesthead("/api/cloudSimpleBox/getCloudSimpleBoxListByItemNoAndWarehouseInfo",cloudWarehouse);
        httpTask.setInner(true);
        httpTask.setRunnable(new Runnable() {
            @Override
            public void run() {
            InnerResponse response=httpTask.getInnerResponse();
            if (response.failed()){//失败
                Toast.makeText(WareHouseInfoActivity.this,response.getMessage(),Toast.LENGTH_LONG).show();
            }else {//成功后刷新
                Log.i("-----simpleCloud", JsonTool.writeValueAsString(response));
                // On no result the adapter is detached and the field set to null, so the delete
                // guard no longer sees older goods.
                if (response.getList()==null||response.getList().size()==0){
                    cloudSimpleBoxIOS=null;
                    bindGoodsList.setAdapter(null);
                    emptyInfo.setVisibility(View.VISIBLE);
                    emptyInfo.setText("暂无库存");
                }else {
                    emptyInfo.setVisibility(View.GONE);
                    cloudSimpleBoxIOS=new ArrayList<>();
                    // Jackson converts the raw list of maps into typed CloudBox objects in one
                    // call.
                    cloudSimpleBoxIOS = JsonTool.OBJECT_MAPPER.convertValue(response.getList().toArray(), new TypeReference<List<CloudBox>>() {
                    });
                    // A fresh layout manager and adapter are set on every successful load.
                    bindGoodsList.setLayoutManager(new LinearLayoutManager(WareHouseInfoActivity.this));
                    SimpleCloudGoodsAdapter adapter=new SimpleCloudGoodsAdapter(WareHouseInfoActivity.this,cloudSimpleBoxIOS);
                    bindGoodsList.setAdapter(adapter);
                }
            }
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // The add, delete, cancel and save ids are wired in initView. The region and principal
            // ids only arrive while initEditStatus(true) has set their listeners.
            case R.id.add_cangkukuqu:
                //添加库区
                showAddZoneDialog();
                break;
            case R.id.cancle_cangku:
                //取消按钮
                initEditStatus(false);
                llEdit.setVisibility(View.GONE);
                deleteCk.setVisibility(View.VISIBLE);
                tag=true;
                warehouseInfoName.setText(cloudWarehouse.getWarehouseName());
                warehouseSsx.setText(cloudWarehouse.getProvinceName()+"-"+cloudWarehouse.getCityName()+"-"+cloudWarehouse.getCountyName());
                warehouseAdr.setText(cloudWarehouse.getDetailAddress());
                warehouseInfoPerson.setText(cloudWarehouse.getPrincipalName());
                province=null;
                city=null;
                district=null;
                tenantUser=null;
                if (cloudWarehouse.getStatus() == 0 ){
                    warehouseStatus.setOpened(false);
                }else if (cloudWarehouse.getStatus() == 1){
                    warehouseStatus.setOpened(true);
                }
                break;
            case R.id.delete_cangku:
                //删除,先判断下面是否有库区和商品列表，如果有，则不能操作
                if (cloudZoneList!=null&&cloudZoneList.size()>0){
                    Toast.makeText(this,"仓库存在库区列表，不能删除",Toast.LENGTH_SHORT).show();
                    return;
                }
                // This goods check applies in simple mode, where cloudSimpleBoxIOS is filled.
                if (cloudSimpleBoxIOS!=null&&cloudSimpleBoxIOS.size()>0){
                    Toast.makeText(this,"仓库存在商品，不能删除",Toast.LENGTH_SHORT).show();
                    return;
                }
                // delete sends a request and closes the screen only after the server reports
                // success.
                delete(cloudWarehouse.getWarehouseNo());
                break;
            case R.id.save_cangku:
                //保存,调用编辑接口导入参数
                updateCloudWare(cloudWarehouse.getWarehouseNo());
                break;
            case R.id.warehouse_ssx:
                //点击选择省市县
                AddressChooseView chooseView=new AddressChooseView(this);
                chooseView.setOnFinishClickListener(this);
                chooseView.showAtLocation((View) findViewById(R.id.ll_wareinfo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                setBackgroundAlpha(0.5f);
                chooseView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                break;
            case R.id.warehouseinfo_person:
                //进入仓库负责人选择列表
                Intent inte=new Intent(this,PrincipalListActivity.class);
                // Request code 10 is matched in onActivityResult together with result code 22.
                startActivityForResult(inte,10);
                break;
        }
    }

    /**
     * 修改仓库信息
     * @param warehouseNo 仓库编号
     */
    private void updateCloudWare(String warehouseNo) {
        // This local shadows the field. The field is updated only after a successful save, and
        // its values are what the cancel button restores.
        CloudWarehouse cloudWarehouse=new CloudWarehouse();
        // The request is built only from the form and the pending picks, not from a copy of the
        // saved warehouse.
        cloudWarehouse.setWarehouseName(warehouseInfoName.getText().toString());
        // The sort field must hold a decimal integer. Empty or non-numeric text shows a message
        // and no request is built.
        try {
            // For example, "5" gives sort 5, while "" or "5a" throws and stops here.
            cloudWarehouse.setSort(Integer.parseInt(sortWarehouse.getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(this,"请输入正确的排序",Toast.LENGTH_SHORT).show();
            return;
        }
        // The three address parts are set together by the chooser callback, so they are normally
        // either all null or all present.
        if (province!=null){
            cloudWarehouse.setProvinceName(province.getName());
            cloudWarehouse.setProvinceNo(province.getArea_id());
        }
        if (city!=null){
            cloudWarehouse.setCityName(city.getName());
            cloudWarehouse.setCityNo(city.getArea_id());
        }
        if (district!=null){
            cloudWarehouse.setCountyName(district.getName());
            cloudWarehouse.setCountyNo(district.getArea_id());
        }
        // The name comes from the text view, which onActivityResult filled with the chosen user's
        // nickname.
        if (tenantUser!=null){//如果选择了负责人，则用新的
            cloudWarehouse.setPrincipalMobile(tenantUser.getMobile());
            cloudWarehouse.setPrincipalNo(tenantUser.getUserNo());
            cloudWarehouse.setPrincipalName(warehouseInfoPerson.getText().toString());
        }
        cloudWarehouse.setWarehouseNo(warehouseNo);
        cloudWarehouse.setDetailAddress(warehouseAdr.getText().toString());
        // The switch maps back to the status codes read in onCreate: open is 1, closed is 0.
        if (warehouseStatus.isOpened()){
            cloudWarehouse.setStatus(1);
        }else {
            cloudWarehouse.setStatus(0);
        }
        HttpTask<Object> httpTask=new HttpTask<>();
        httpTask.setActivity(WareHouseInfoActivity.this);
        httpTask.postJsonTaskRequesthead("/api/cloudWarehouse/updateCloudWarehouseByWarehouseNo",cloudWarehouse);
        httpTask.setInner(true);
        httpTask.setRunnable(new Runnable() {
            @Override
            public void run() {
                InnerResponse response=httpTask.getInnerResponse();
                if (response.failed()){//提交失败
                    Toast.makeText(WareHouseInfoActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(WareHouseInfoActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                    llEdit.setVisibility(View.GONE);
                    deleteCk.setVisibility(View.VISIBLE);
                    initEditStatus(false);
                    tag=true;
                    // Inside this Runnable, cloudWarehouse refers to the local request object, so
                    // the field has to be reached through the outer instance. The sent values are
                    // copied into it so that cancel restores what the server accepted.
                    CloudWarehouse saved=WareHouseInfoActivity.this.cloudWarehouse;
                    saved.setWarehouseName(cloudWarehouse.getWarehouseName());
                    saved.setSort(cloudWarehouse.getSort());
                    saved.setDetailAddress(cloudWarehouse.getDetailAddress());
                    saved.setStatus(cloudWarehouse.getStatus());
                    // The pending picks are left set after this copy, so a later save sends them
                    // again.
                    if (province!=null){
                        saved.setProvinceName(province.getName());
                        saved.setProvinceNo(province.getArea_id());
                    }
                    if (city!=null){
                        saved.setCityName(city.getName());
                        saved.setCityNo(city.getArea_id());
                    }
                    if (district!=null){
                        saved.setCountyName(district.getName());
                        saved.setCountyNo(district.getArea_id());
                    }
                    if (tenantUser!=null){
                        saved.setPrincipalMobile(tenantUser.getMobile());
                        saved.setPrincipalNo(tenantUser.getUserNo());
                        saved.setPrincipalName(cloudWarehouse.getPrincipalName());
                    }
                }
            }
        });
        HttpTool.asynRequest(httpTask);
    }
    /**
     * 添加库区对话框
     */
    private void showAddZoneDialog() {
        // A new layout is inflated on each call, and the dialog fields are overwritten to point at
        // its views.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_zone, null, false);//加载布局
        editCloudZone = view.findViewById(R.id.add_cloudzone);//获取库区名称输入框
        cancelAddZone = view.findViewById(R.id.cancle_addzone);//获取取消按钮
        trueAddZone = view.findViewById(R.id.ture_addzone);//获取确定按钮
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(view);
        dialog = dialogBuilder.create();
        dialog.show();
        /**
         * 取消添加
         */
        cancelAddZone.setOnClickListener(v -> {
            editCloudZone.setText("");
            dialog.dismiss();
        });
        /**
         * 确定添加
         */
        trueAddZone.setOnClickListener(v -> {
            // An empty name just closes the dialog with no request. A name that fails check
            // returns before dismiss, so the dialog stays open for correction.
            if (StrUtil.isNotEmpty(editCloudZone.getText().toString())) {
                if (!check(editCloudZone.getText().toString())){//决定了第一个字符必须为字母
                    Toast.makeText(WareHouseInfoActivity.this,"请确定库区的第一个字符为字母",Toast.LENGTH_SHORT).show();
                    return;
                }
                addZone(editCloudZone.getText().toString());
            }
            dialog.dismiss();
        });
    }

    /**
     * 判断字符串第一个字符是否为字母
     */
    public boolean check(String str) {
        // Expects a non-empty string, and its one caller checks with isNotEmpty first. Only ASCII
        // letters pass: "a12" and "Z" give true, "1A" and "é" give false.
        char c = str.charAt(0);
        return ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));

    }

    /**
     * 获取库区列表
     */
    private void getCloudZoneList() {
        // The warehouse number goes in as a query parameter of a GET request, unlike the JSON and
        // form posts used elsewhere.
        Map<String,Object>param=new HashMap<>();
        param.put("warehouseNo",cloudWarehouse.getWarehouseNo());
        HttpTask<Object> httpTask=new HttpTask<>();
        httpTask.setActivity(WareHouseInfoActivity.this);
        httpTask.getTaskRequestHead("/api/cloudZone/getCloudZoneByWarehouseNo",param);
        httpTask.setInner(true);
        httpTask.setRunnable(new Runnable() {
            @Override
            public void run() {
               InnerResponse response=httpTask.getInnerResponse();
               if (response.failed()){//加载失败
                   Toast.makeText(WareHouseInfoActivity.this,response.getMessage(),Toast.LENGTH_LONG).show();
               }else {//加载库区列表
                   // The delete check reads cloudZoneList, so it holds the zones last loaded,
                   // and the adapter shows the same list, empty too.
                   cloudZoneList=new ArrayList<>();
                   if (response.getList()==null||response.getList().size()==0){
                       emptyInfo.setVisibility(View.VISIBLE);
                       emptyInfo.setText("暂无内容");
                   }else {
                       emptyInfo.setVisibility(View.GONE);
                       // Each element is converted from Jackson's generic map form into a
                       // CloudZone on its own.
                       for(Object o:response.getList()){
                           cloudZoneList.add(JsonTool.OBJECT_MAPPER.convertValue(o,CloudZone.class));
                       }
                   }
                   // The adapter gets the new list reference, since the field now points to a
                   // different list object.
                   cloudZoneAdapter.setCloudZoneList(cloudZoneList);
                   cloudZoneAdapter.notifyDataSetChanged();
               }
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * 添加新库区接口
     * @param zoneName 库区名称
     */
    private void addZone(String zoneName) {
        CloudZone cloudZone=new CloudZone();
        cloudZone.setZoneName(zoneName);
        cloudZone.setWarehouseNo(cloudWarehouse.getWarehouseNo());
        cloudZone.setWarehouseName(cloudWarehouse.getWarehouseName());
        cloudZone.setOwnerTenantNo(cloudWarehouse.getOwnerTenantNo());
        cloudZone.setUseTenantNo(cloudWarehouse.getUseTenantNo());
        // The new zone's sort is the current row count. For example, with three zones shown at 0
        // to 2, the new one gets sort 3, placing it last. If the adapter was never created, it
        // gets 0.
        cloudZone.setSort(getCloudZoneAdapter()!=null?getCloudZoneAdapter().getItemCount():0);
        HttpTask<Object> httpTask=new HttpTask<>();
        httpTask.setActivity(WareHouseInfoActivity.this);
        httpTask.postJsonTaskRequesthead("/api/cloudZone/addCloudZoneOne",cloudZone);
        httpTask.setInner(true);
        httpTask.setRunnable(new Runnable() {
            @Override
            public void run() {
                InnerResponse response=httpTask.getInnerResponse();
                if (response.failed()){//如果失败
                    Toast.makeText(WareHouseInfoActivity.this,response.getMessage(),Toast.LENGTH_LONG).show();
                }else {//成功
                    Toast.makeText(WareHouseInfoActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                    //通知刷新库区列表
                    EventBus.getDefault().post("refreshzone");
                }
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * 删除仓库接口
     * @param warehouseNo 仓库编号
     */
    private void delete(String warehouseNo) {
        Map<String,String>param=new HashMap<>();
        param.put("warehouseNo",warehouseNo);
        HttpTask<Object> httpTask=new HttpTask<>();
        httpTask.setActivity(WareHouseInfoActivity.this);
        // Unlike the JSON posts, the warehouse number is sent as a form field.
        httpTask.postFormTaskRequestHead("/api/cloudWarehouse/deleteCloudWarehouseByWarehouseNo",param);
        httpTask.setInner(true);
        httpTask.setRunnable(new Runnable() {
            @Override
            public void run() {
                InnerResponse response=httpTask.getInnerResponse();
                if (response.failed()){//删除失败
                    Toast.makeText(WareHouseInfoActivity.this,response.getMessage(),Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(WareHouseInfoActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                    // After a successful delete the screen closes, since the warehouse no longer
                    // exists.
                    finish();
                }
            }
        });
        HttpTool.asynRequest(httpTask);

    }

    private void initView(){
        titleWarehouseInfo=findViewById(R.id.title_warehouseinfo);
        warehouseInfoName=findViewById(R.id.warehouseinfo_name);
        warehouseInfoPerson=findViewById(R.id.warehouseinfo_person);
        warehouseSsx=findViewById(R.id.warehouse_ssx);
        warehouseAdr=findViewById(R.id.warehouse_addr);
        warehouseStatus=findViewById(R.id.warehouse_status);
        addCloudZone=findViewById(R.id.add_cangkukuqu);
        zoneList=findViewById(R.id.kuqulist);
        deleteCk=findViewById(R.id.delete_cangku);
        llEdit=findViewById(R.id.ll_edit);
        cancelCk=findViewById(R.id.cancle_cangku);
        saveCk=findViewById(R.id.save_cangku);
        sortWarehouse=findViewById(R.id.sort_warehouse);
        llCloudZone=findViewById(R.id.ll_cloud_zone);
        llCloudGoodsList=findViewById(R.id.ll_cloud_goodlist);
        bindGoodsList=findViewById(R.id.bind_goods_list);
        // The region and principal views are not wired here, because initEditStatus attaches their
        // listeners only in edit mode.
        addCloudZone.setOnClickListener(this);
        deleteCk.setOnClickListener(this);
        cancelCk.setOnClickListener(this);
        saveCk.setOnClickListener(this);
        // The same empty-message view serves both modes, with text "暂无库存" for goods and "暂无内容" for
        // zones.
        emptyInfo=findViewById(R.id.empty_info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering "refreshzone" to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole window, from 0.5 while the address popup is open back to
        // 1 on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(AddressModel province, AddressModel city, AddressModel district) {
        // The picks are stored for the next save and shown as "province-city-county" right away.
        // Cancel clears them again.
        this.province=province;
        this.city=city;
        this.district=district;
        warehouseSsx.setText(province.getName()+"-"+city.getName()+"-"+district.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 22 for request 10 is accepted. Any other result, such as backing out of
        // the picker, leaves tenantUser unchanged.
        if (requestCode==10&&resultCode==22){
            tenantUser= (TenantUser) data.getSerializableExtra("tenantUser");
            warehouseInfoPerson.setText(tenantUser.getNickname());
        }
    }

    /**
     * Returns null in simple mode, where no zone adapter is created. addZone checks for that case.
     */
    public CloudZoneAdapter getCloudZoneAdapter() {
        return cloudZoneAdapter;
    }
}
