/*
 * Edits or deletes one saved delivery address that the calling screen passes in the Intent.
 * onCreate fills the form from that address. The region field opens an AddressChooseView popup
 * whose callback stores the picked province, city and district. The save button builds a new
 * CustomerDeliverAddress from the form and posts it. The button with id cancle_update_address
 * sends a delete request for the same address number. Both requests close the screen on success
 * and show the server message on failure.
 */
package com.solvano.tenatapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.AddressModel;
import com.solvano.tenatapp.model.CustomerDeliverAddress;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.AddressChooseView;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.HashMap;
import java.util.Map;

public class UpdateAddressActivity extends BaseActivity implements AddressChooseView.OnFinishClickListener {

    private ImageTitleView titleUpdateAddress;
    private EditText updateDeliverName;
    private EditText updateDeliverPhone;
    private TextView updateDeliverAdr;
    private EditText updateDeliverAdrInfo;
    private Button cancelUpdateAddress;
    private Button updateDeliverAddress;
    /**
     * The province, city and district fields stay null until the region picker reports a choice;
     * the save step checks them.
     */
    private AddressModel province;
    private AddressModel city;
    private AddressModel district;
    /**
     * The address as received. Its addressNo and customerNo identify the record in both the update
     * and the delete requests.
     */
    private CustomerDeliverAddress customerAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_address);
        initView();
        Intent intent = getIntent();
        // The "address" extra is required, because the next lines call its getters directly.
        customerAddress = (CustomerDeliverAddress) intent.getSerializableExtra("address");
        updateDeliverName.setText(customerAddress.getReceiverName());
        updateDeliverPhone.setText(customerAddress.getReceiverPhone());
        // The region parts are joined with no separator here, while the picker callback joins them
        // with hyphens.
        updateDeliverAdr.setText(customerAddress.getProvinceName() + customerAddress.getCityName() + customerAddress.getCountyName());
        updateDeliverAdrInfo.setText(customerAddress.getDetailAddress());
        titleUpdateAddress.setLeftOnClickListener(view -> finish());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cancle_update_address:
                // Even though its id reads as cancel, this button deletes the stored address. No
                // confirmation step appears here.
                deleteDeliveraddress(customerAddress.getAddressNo());
                break;
            case R.id.update_deliveraddress:
                CustomerDeliverAddress customerDeliverAddress = new CustomerDeliverAddress();
                customerDeliverAddress.setReceiverName(updateDeliverName.getText().toString());
                customerDeliverAddress.setReceiverPhone(updateDeliverPhone.getText().toString());
                // The region is sent only if all three parts were picked. If the user never opened
                // the picker, the province, city and county names and numbers are left unset on
                // the new object instead of copied from the original.
                if (province != null && city != null && district != null) {
                    customerDeliverAddress.setProvinceName(province.getName());
                    customerDeliverAddress.setProvinceNo(province.getArea_id());
                    customerDeliverAddress.setCityName(city.getName());
                    customerDeliverAddress.setCityNo(city.getArea_id());
                    customerDeliverAddress.setCountyName(district.getName());
                    customerDeliverAddress.setCountyNo(district.getArea_id());
                }
                // The number fields are copied from the original address so the update targets the
                // same record and customer.
                customerDeliverAddress.setAddressNo(customerAddress.getAddressNo());
                customerDeliverAddress.setCustomerNo(customerAddress.getCustomerNo());
                customerDeliverAddress.setDetailAddress(updateDeliverAdrInfo.getText().toString());
                updateDeliveraddress(customerDeliverAddress);
                break;
            case R.id.update_deliver_addr:
                AddressChooseView addressChooseView = new AddressChooseView(this);
                addressChooseView.setOnFinishClickListener(this);
                addressChooseView.showAtLocation((View) findViewById(R.id.rl_neeaddr), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Dims the window behind the popup to half opacity. The dismiss listener set next
                // puts it back to 1, whether the popup closes by a pick or any other way.
                setBackgroundAlpha(0.5f);
                addressChooseView.setOnDismissListener(() -> setBackgroundAlpha(1f));
                break;
        }

    }

    private void deleteDeliveraddress(String addressNo) {
        Map<String,Object> map=new HashMap<>();
        map.put("addressNo",addressNo);
        HttpTask<CustomerDeliverAddress> httpTask=new HttpTask<>();
        httpTask.setActivity(this);
        // Sends addressNo as the only parameter of a GET-style request built from the map.
        httpTask.getTaskRequestHead("/api/tenantCustomer/deleteCustomerDeliverAddressByAddressNo",map);
        httpTask.setInner(true);
        // On success the screen closes without a result code.
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if(innerResponse.failed()){
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }


    /**
     * Unlike the delete, this sends the whole address object as a JSON body.
     */
    private void updateDeliveraddress(CustomerDeliverAddress customerDeliverAddress) {
        HttpTask<CustomerDeliverAddress> httpTask=new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/updateCustomerDeliverAddress",customerDeliverAddress);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if(innerResponse.failed()){
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleUpdateAddress = (ImageTitleView) findViewById(R.id.title_update_address);
        updateDeliverName = (EditText) findViewById(R.id.update_deliver_name);
        updateDeliverPhone = (EditText) findViewById(R.id.update_deliver_phone);
        updateDeliverAdr = (TextView) findViewById(R.id.update_deliver_addr);
        updateDeliverAdrInfo = (EditText) findViewById(R.id.update_deliver_addrinfo);
        cancelUpdateAddress = (Button) findViewById(R.id.cancle_update_address);
        updateDeliverAddress = (Button) findViewById(R.id.update_deliveraddress);
        // All three views share this activity's onClick, which tells them apart by view id.
        cancelUpdateAddress.setOnClickListener(this);
        updateDeliverAddress.setOnClickListener(this);
        updateDeliverAdr.setOnClickListener(this);
    }

    /**
     * Alpha takes values from 0 (fully transparent) to 1 (opaque) and applies to this activity's
     * whole window.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = alpha;
        getWindow().setAttributes(wl);
    }

    @Override
    public void onClick(AddressModel province, AddressModel city, AddressModel district) {
        this.province = province;
        this.city = city;
        this.district = district;
        // Replaces the text set in onCreate with the new choice, for example "A-B-C". This assumes
        // the picker never passes a null model.
        updateDeliverAdr.setText(this.province.getName() + "-" + this.city.getName() + "-" + this.district.getName());
    }
}
