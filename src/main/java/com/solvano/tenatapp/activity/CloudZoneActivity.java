/*
 * Shows one cloud zone, received as the "cloudzone" intent extra, with its racks in a vertical
 * list, and lets the user rename the zone, add a rack or delete the zone. Each server action
 * builds an HttpTask, sends it with HttpTool.asynRequest and handles the reply in a runnable that
 * shows the server message on failure. The rack list is fetched again on every onResume and
 * whenever the string event "refreshRack" arrives, which addRack posts after a successful add. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CloudStackAdapter;
import com.solvano.tenatapp.model.CloudRack;
import com.solvano.tenatapp.model.CloudZone;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudZoneActivity extends BaseActivity{
    private ImageTitleView titleCloudZone;
    private TextView cloudZoneName;
    private CloudZone cloudZone;
    private ImageView addShelf;
    private Button deleteCloudZone;
    private RecyclerView shelfList;
    private Button cancelAddRack;
    private EditText addCloudZone;
    private EditText addCloudRack;
    private Button trueAddRack;
    /**
     * Replaced whole by each successful fetch. Until the first fetch returns it is empty, so the
     * delete guard in onClick lets deletion through.
     */
    private List<CloudRack> cloudRackList = new ArrayList<>();
    /**
     * Both the rename dialog and the add-rack dialog use this field. Each one reassigns it, so a
     * dismiss call closes the dialog created last.
     */
    AlertDialog dialog;
    CloudStackAdapter shelfAdapter;
    private Button cancelAddZone;
    private Button trueAddZone;
    private TextView textCloudTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kuquinfo);
        initView();
        // Registration must stay paired with the unregister in onDestroy, or the bus keeps
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        titleCloudZone.setLeftOnClickListener(v -> finish());
        // The screen requires this extra. If it is missing, cloudZone is null and the next line
        // throws.
        cloudZone = (CloudZone) getIntent().getSerializableExtra("cloudzone");
        cloudZoneName.setText(cloudZone.getZoneName());
        LinearLayoutManager mannger = new LinearLayoutManager(this);
        mannger.setOrientation(LinearLayoutManager.VERTICAL);
        shelfList.setLayoutManager(mannger);
        // The adapter starts on the empty list. Later fetches give it a new list through
        // setCloudRackList instead of changing this one.
        shelfAdapter = new CloudStackAdapter(this,cloudRackList);
        shelfList.setAdapter(shelfAdapter);
        titleCloudZone.setRightImageResource(R.mipmap.edit_icro);
        titleCloudZone.setRightimgVisibility(View.VISIBLE);
        // Every tap inflates a new add-zone layout and retitles it for renaming, so no input is
        // kept between openings.
        titleCloudZone.setRightimgOnClickListener(v->{
            View editZone = LayoutInflater.from(this).inflate(R.layout.layout_add_zone,null);
            textCloudTitle = editZone.findViewById(R.id.title_kuqutitle);
            addCloudZone = editZone.findViewById(R.id.add_cloudzone);
            cancelAddZone = editZone.findViewById(R.id.cancle_addzone);
            trueAddZone = editZone.findViewById(R.id.ture_addzone);
            textCloudTitle.setText("修改库区");
            dialog = new AlertDialog.Builder(this).setView(editZone).create();
            dialog.show();
            // Cancel clears the input before closing. The view is thrown away either way, since
            // the next tap inflates a new one.
            cancelAddZone.setOnClickListener(v1->{
               addCloudZone.setText("");
               dialog.dismiss();
            });
            trueAddZone.setOnClickListener(v1->{
                // The label changes only after the server accepts the new name.
                updateZone(addCloudZone.getText().toString());
                // The dialog closes as soon as the request is queued, whatever the server replies.
                dialog.dismiss();
            });
        });
    }

    //修改库区名称
    private void updateZone(String ZoneName) {
        // Sent as form fields. The name goes exactly as typed, with no trimming.
        Map<String, String> map = new HashMap<>();
        map.put("zoneNo", cloudZone.getZoneNo());
        map.put("zoneName", ZoneName);
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postFormTaskRequestHead("/api/cloudZone/updateCloudZoneNameByZoneNo", map);
        httpTask.setInner(true);
        // On failure only the server message is shown and the label keeps the old name.
        httpTask.setRunnable(() -> {

            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            cloudZoneName.setText(ZoneName);
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        });
        HttpTool.asynRequest(httpTask);
    }
    /**
     * Receives every String posted on the bus, delivered on the main thread. Only "refreshRack"
     * triggers a refetch, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        if (msg.equals("refreshRack")) {
            getCloudRackList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here, not only in onCreate, keeps the list current after the user comes back
        // from another screen.
        getCloudRackList();
    }
    private void showAddRackDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_rack, null, false);
        addCloudRack = view.findViewById(R.id.add_cloudrack);
        cancelAddRack = view.findViewById(R.id.cancle_addrack);
        trueAddRack = view.findViewById(R.id.ture_addrack);
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
        cancelAddRack.setOnClickListener(v->{
            addCloudRack.setText("");
            dialog.dismiss();
        });
        trueAddRack.setOnClickListener(v->{
            addRack(addCloudRack.getText().toString());
            dialog.dismiss();
        });

    }

    //查询库区下货架
    private void getCloudRackList() {
        // The racks are looked up by zone number, sent as a query parameter of a GET request.
        Map<String,Object> map = new HashMap<>();
        map.put("zoneNo",cloudZone.getZoneNo());
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/cloudRack/getCloudRackByZoneNo", map);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            // Each raw element of the response list is mapped to a CloudRack. If the request
            // fails, the method returns before this point and the old list stays in place.
            List<CloudRack> cloudRacks = new ArrayList<>();
            List list = response.getList();
            for (Object o : list) {
                CloudRack cloudRack = JsonTool.OBJECT_MAPPER.convertValue(o, CloudRack.class);
                cloudRacks.add(cloudRack);
            }
            // Keeps the field the same as the adapter's data, so the delete guard checks the
            // current rack count.
            cloudRackList = cloudRacks;
            shelfAdapter.setCloudRackList(cloudRacks);
            shelfAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(httpTask);
    }
    private void addRack(String name){
        CloudRack rack = new CloudRack();
        rack.setOwnerTenantNo(cloudZone.getOwnerTenantNo());
        rack.setRackName(name);
        rack.setUseTenantNo(cloudZone.getUseTenantNo());
        rack.setWarehouseNo(cloudZone.getWarehouseNo());
        rack.setZoneNo(cloudZone.getZoneNo());
        // The sort value is the current number of rows, so the new rack goes last. With 3 racks
        // shown it gets sort 3. It falls back to 0 only if the adapter is not yet set.
        rack.setSort(getShelfAdapter() != null ? getShelfAdapter().getItemCount() : 0);

        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        // The rack object is sent as a JSON body, not as form fields.
        httpTask.postJsonTaskRequesthead("/api/cloudRack/addCloudRackOne", rack);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            // The list is not refreshed directly. The posted event reaches Event, which calls
            // getCloudRackList.
            EventBus.getDefault().post("refreshRack");
        });
        HttpTool.asynRequest(httpTask);
    }
    //删除库区
    private void delete(String ZoneNo) {
        Map<String, String> map = new HashMap<>();
        map.put("zoneNo", ZoneNo);
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        // The zone number is sent as a form field.
        httpTask.postFormTaskRequestHead("/api/cloudZone/deleteCloudZoneByZoneNo", map);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            // After a successful delete the screen closes, because its zone no longer exists.
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.add_cangshelf:
                showAddRackDialog();
                break;
            case R.id.delete_kuqu:
                // The check uses the last fetched list. With 2 racks loaded, the toast shows and
                // no request is sent.
                if (cloudRackList!=null && cloudRackList.size()>0){
                    Toast.makeText(this,"该库区下存在有货架，不能删除",Toast.LENGTH_SHORT).show();
                    return;
                }
               delete(cloudZone.getZoneNo());
                break;
        }
    }
    private void initView(){
        titleCloudZone = findViewById(R.id.title_kuqu);
        cloudZoneName = findViewById(R.id.kuqu_name);
        addShelf = findViewById(R.id.add_cangshelf);
        shelfList = findViewById(R.id.shelflist);
        deleteCloudZone = findViewById(R.id.delete_kuqu);
        // Both views route clicks to onClick, which tells them apart by view id.
        addShelf.setOnClickListener(this);
        deleteCloudZone.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * addRack uses this accessor to read the current item count.
     */
    public CloudStackAdapter getShelfAdapter() {
        return shelfAdapter;
    }
}
