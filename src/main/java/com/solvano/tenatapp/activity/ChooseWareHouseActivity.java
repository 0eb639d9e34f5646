/*
 * Lists the current tenant's warehouses whose status is 1 and hands the tapped one back in one of
 * two ways, chosen by the "state" extra. getWarehouseList sends the filter and, on success, builds
 * a new list and adapter and attaches the click listener. onClick returns the warehouse in a
 * result intent with code 22 when state is "add"; otherwise it posts a ChooseRuku carrying the
 * warehouse name on EventBus. The screen finishes either way.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CloudWarehouseAdapter;
import com.solvano.tenatapp.model.ChooseRuku;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseWareHouseActivity extends BaseActivity implements CloudWarehouseAdapter.OnItemClicklistener {

    private ImageTitleView titleChooseCk;
    private RecyclerView chooseCangkuList;
    /**
     * Null until the first successful response builds it.
     */
    private List<CloudWarehouse> cloudWarehouseList;
    CloudWarehouseAdapter cloudWarehouseAdapter;
    private String ruinfo;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choosecangku);
        initView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        chooseCangkuList.setLayoutManager(linearLayoutManager);
        // Read once here and checked when a row is tapped, to decide how the choice is returned.
        status = getIntent().getStringExtra("state");
        getWarehouseList();
        titleChooseCk.setLeftOnClickListener(v -> finish());
    }

    private void getWarehouseList() {
        CloudWarehouse cloudWarehouse = new CloudWarehouse();
        // The request filters on status 1 and on the session's tenant as owner.
        cloudWarehouse.setStatus(1);
        cloudWarehouse.setOwnerTenantNo(getApp().getS().getTenantNo());
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/cloudWarehouse/getCloudWarehouseByConditionLimit", cloudWarehouse);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // Each successful response builds a fresh list and adapter rather than updating
                // the old ones.
                cloudWarehouseList = new ArrayList<>();
                for (Object obj : innerResponse.getList()) {
                    CloudWarehouse m = JsonTool.OBJECT_MAPPER.convertValue(obj, CloudWarehouse.class);
                    cloudWarehouseList.add(m);
                }
                cloudWarehouseAdapter = new CloudWarehouseAdapter(this, cloudWarehouseList);
                chooseCangkuList.setAdapter(cloudWarehouseAdapter);
                cloudWarehouseAdapter.setOnItemClicklistener(this);
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleChooseCk = (ImageTitleView) findViewById(R.id.title_chooseck);
        chooseCangkuList = (RecyclerView) findViewById(R.id.choose_cangku_list);
    }


    @Override
    public void onClick(int position, CloudWarehouse cloudWarehouse) {
        // The name is kept for the EventBus branch below.
        ruinfo = cloudWarehouse.getWarehouseName();
        cloudWarehouseAdapter.setSelected(position);
        cloudWarehouseAdapter.notifyDataSetChanged();
        // A null, empty or any other state value takes the EventBus branch.
        if (StrUtil.isNotEmpty(status) && status.equals("add")) {
            Intent intent = new Intent();
            intent.putExtra("ck", cloudWarehouse);
            // The caller must check for result code 22 and read the "ck" extra.
            setResult(22, intent);
        } else {
            // Only the warehouse name is filled in; the other two constructor arguments are empty
            // strings.
            ChooseRuku chooseRuku = new ChooseRuku(ruinfo, "", "");
            EventBus.getDefault().post(chooseRuku);
        }
        // Finishing happens in both branches, so a single tap always closes the screen.
        finish();
    }
}
