/*
 * Lists the tenant's delivery addresses from the server and returns the one the user taps. The
 * list is fetched with a GET in onResume, converted element by element, and handed to the adapter.
 * chooseAddr is the adapter's callback: it puts the chosen address under "tenantAddress", sets
 * result code 33 and closes the screen.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.TenantAddressAdapter;
import com.solvano.tenatapp.model.ShopDeliverAddressIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenantAddressActivity extends BaseActivity implements TenantAddressAdapter.OnChooseAddr {
    private ImageTitleView titleClientAddress;
    private RecyclerView customerAdrList;
    private List<ShopDeliverAddressIO> shopDeliverAddressIOList = new ArrayList<>();
    private TenantAddressAdapter tenantAddressAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_customer_address);
        initView();
        titleClientAddress.setLeftOnClickListener(v -> finish());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        customerAdrList.setLayoutManager(linearLayoutManager);
        // The adapter starts with the empty list. The loaded list is handed to it later through
        // setAddressList.
        tenantAddressAdapter = new TenantAddressAdapter(this,shopDeliverAddressIOList);
        customerAdrList.setAdapter(tenantAddressAdapter);
        tenantAddressAdapter.setOnChooseAddr(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here refreshes the list each time the screen returns to the front.
        getAddressList();
    }

    private void getAddressList() {
        Map<String, Object> map = new HashMap<>();
        // The query carries a single parameter "s" with an empty value.
        map.put("s", "");
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.getTaskRequestHead("/api/tenantManage/getShopDeliverAddressListByTenantNo", map);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(TenantAddressActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Each successful response builds a new list. When the response list is empty or
                // null, the adapter is not updated and keeps its previous rows.
                shopDeliverAddressIOList = new ArrayList<>();
                if (response.getList() != null && response.getList().size() > 0) {
                    for (Object o : response.getList()) {
                        // The shared Jackson mapper converts each untyped element into a
                        // ShopDeliverAddressIO.
                        ShopDeliverAddressIO shopDeliverAddressIO = JsonTool.OBJECT_MAPPER.convertValue(o, ShopDeliverAddressIO.class);
                        shopDeliverAddressIOList.add(shopDeliverAddressIO);
                    }
                    tenantAddressAdapter.setAddressList(shopDeliverAddressIOList);
                    tenantAddressAdapter.notifyDataSetChanged();
                }
            }


        });
        HttpTool.asynRequest(task);
    }

    private void initView() {
        titleClientAddress = (ImageTitleView) findViewById(R.id.title_client_address);
        customerAdrList = (RecyclerView) findViewById(R.id.customer_addr_list);
    }

    @Override
    public void chooseAddr(int position, ShopDeliverAddressIO shopDeliverAddressIO) {
        Intent intent =new Intent();
        intent.putExtra("tenantAddress",shopDeliverAddressIO);
        // Callers read the chosen address when they see result code 33.
        setResult(33,intent);
        finish();
    }
}
