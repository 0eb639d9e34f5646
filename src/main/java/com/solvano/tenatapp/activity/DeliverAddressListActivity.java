/*
 * Shows a customer's delivery addresses in a vertical RecyclerView and, when opened in choose
 * mode, returns the tapped address to the caller. onCreate reads the customer number and mode from
 * the launching intent. onResume then fetches the list from the server each time the screen
 * becomes visible, so addresses added in AddDeliverAddressActivity appear on return. A title-bar
 * icon asks for confirmation, then deletes all of the customer's addresses in one request. Both
 * requests run asynchronously through HttpTool, and their runnables update the shared adapter when
 * the response arrives.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.DeliverAddressAdapter;
import com.solvano.tenatapp.model.CustomerDeliverAddress;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's OnChooseAddr callback so that row taps reach chooseAddr.
 */
public class DeliverAddressListActivity extends BaseActivity implements DeliverAddressAdapter.OnChooseAddr {

    private RecyclerView addressList;
    private Button addDeliverAddress;
    private LinearLayoutManager linearLayoutManager;
    private DeliverAddressAdapter deliverAddressAdapter;
    private String customerNo;
    /**
     * The first backing list handed to the adapter; it stays empty until the first fetch
     * completes.
     */
    private List<CustomerDeliverAddress> addresses = new ArrayList<>();
    /**
     * Replaced by the chooseCustomer extra in onCreate, which is null when the launcher did not
     * supply it.
     */
    private String isChoose = "";
    private ImageTitleView titleAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_address_list);
        initView();
        customerNo = getIntent().getStringExtra("customerNo");
        isChoose = getIntent().getStringExtra("chooseCustomer");
        titleAddress.setRightimgVisibility(View.VISIBLE);
        titleAddress.setRightImageResource(R.mipmap.deleteidro);
        // Nothing is deleted until the positive button is pressed; the negative button only
        // dismisses the dialog.
        titleAddress.setRightimgOnClickListener(view -> {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("提示");
            dialog.setMessage("您确定要删除所有地址信息吗？");
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "否",
                    (dialog1, which) -> dialog.dismiss());
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "是", (dialog1, which) -> {
                deleteAllAddress();
                dialog.dismiss();
            });
            dialog.show();
            // The button colors are set after show because getButton returns null until the dialog
            // has been shown.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        });
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressList.setLayoutManager(linearLayoutManager);
        titleAddress.setLeftOnClickListener(view -> finish());
        deliverAddressAdapter = new DeliverAddressAdapter(this, addresses);
        addressList.setAdapter(deliverAddressAdapter);
        // Without this registration, chooseAddr is never called.
        deliverAddressAdapter.setOnChooseAddr(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is refetched on every resume rather than once in onCreate, so it reflects
        // changes made on other screens.
        getDeliverAddressList(customerNo);
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler first, then handles only the add button.
        super.onClick(v);
        if (v.getId() == R.id.add_deliveraddress) {
            Intent intent = new Intent(this, AddDeliverAddressActivity.class);
            intent.putExtra("customerNo", customerNo);
            startActivity(intent);
        }
    }

    /**
     * Sends the customer number as a request parameter. On success, the local list is emptied and
     * the adapter redrawn without another fetch. On failure, the server's message is shown and the
     * list is left as it was.
     */
    private void deleteAllAddress() {
        Map<String, Object> params = new HashMap<>();
        params.put("customerNo", customerNo);
        HttpTask<InnerResponse> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/tenantCustomer/deleteCustomerDeliverAddressListByCustomerNo", params);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(DeliverAddressListActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(DeliverAddressListActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                addresses.clear();
                deliverAddressAdapter.setAddressList(addresses);
                deliverAddressAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void getDeliverAddressList(String customerNo) {
        TenantCustomer tenantCustomer = new TenantCustomer();
        tenantCustomer.setCustomerNo(customerNo);
        HttpTask<InnerResponse> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        // The JSON body is a TenantCustomer that carries only the customer number.
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/getCustomerDeliverAddressListByCustomerNo", tenantCustomer);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(DeliverAddressListActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // Jackson converts the untyped response list into typed CustomerDeliverAddress
                // objects, and this new list replaces the adapter's data.
                List<CustomerDeliverAddress> adds = JsonTool.OBJECT_MAPPER.convertValue(response.getList().toArray(), new TypeReference<List<CustomerDeliverAddress>>() {});
                deliverAddressAdapter.setAddressList(adds);
                deliverAddressAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleAddress = findViewById(R.id.title_address);
        addressList = findViewById(R.id.address_list);
        addDeliverAddress = findViewById(R.id.add_deliveraddress);
        // The activity itself is the click listener, which routes taps to onClick above.
        addDeliverAddress.setOnClickListener(this);
    }

    @Override
    public void chooseAddr(int position, CustomerDeliverAddress address) {
        // StrUtil.isNotEmpty rejects null and empty values before equals runs, so only the exact
        // value "choose" returns a result. Otherwise a tap does nothing here.
        if (StrUtil.isNotEmpty(isChoose) && isChoose.equals("choose")) {
            Intent intent = new Intent();
            intent.putExtra("deliverAddress", address);
            // Returns the tapped address under the deliverAddress extra with result code 11 and
            // closes the screen.
            setResult(11, intent);
            finish();
        }
    }
}
