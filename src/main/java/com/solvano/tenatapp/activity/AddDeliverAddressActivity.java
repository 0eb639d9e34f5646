/*
 * Form for adding a delivery address to a customer whose number arrives in the intent extra
 * customerNo. The region is chosen in an AddressChooseView popup, which reports province, city and
 * area through the OnFinishClickListener callback. Those three are kept in fields until save. Save
 * checks name and phone, builds a CustomerDeliverAddress and posts it, and the screen closes after
 * a successful reply.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.AddressModel;
import com.solvano.tenatapp.model.CustomerDeliverAddress;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.AddressChooseView;
import com.solvano.tenatapp.view.ImageTitleView;

/**
 * There are two onClick overloads. onClick(View) handles the form's views, and
 * onClick(AddressModel, AddressModel, AddressModel) is the popup's finish callback.
 */
public class AddDeliverAddressActivity extends BaseActivity implements AddressChooseView.OnFinishClickListener {
    private ImageTitleView titleAddAddress;
    private EditText deliverPerName;
    private EditText deliverPerPhone;
    private TextView deliverPerAdr;
    private EditText deliverPerAdrInfo;
    private RelativeLayout rlNewAdr;
    /**
     * These three are set together by the popup callback; save uses them only when all three are
     * non-null.
     */
    private AddressModel area;
    private AddressModel city;
    private AddressModel province;
    private String customerNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_address);
        initView();
        Intent intent = getIntent();
        // getStringExtra gives null if the launcher left out the extra; the value is passed into
        // the request body as it is.
        customerNo = intent.getStringExtra("customerNo");
        titleAddAddress.setLeftOnClickListener(v -> finish());
    }

    private void initView() {
        titleAddAddress = findViewById(R.id.title_add_address);
        deliverPerName = findViewById(R.id.deliverper_name);
        deliverPerPhone = findViewById(R.id.deliverper_phone);
        deliverPerAdr = findViewById(R.id.deliverper_addr);
        deliverPerAdrInfo = findViewById(R.id.deliverper_addrinfo);
        Button cancleDeliverAddress = findViewById(R.id.cancle_deliveraddress);
        Button saveDeliverAddress =  findViewById(R.id.save_deliveraddress);
        rlNewAdr = findViewById(R.id.rl_neeaddr);
        cancleDeliverAddress.setOnClickListener(this);
        saveDeliverAddress.setOnClickListener(this);
        deliverPerAdr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.deliverper_addr:{
                AddressChooseView mPopupWindow = new AddressChooseView(this);
                mPopupWindow.setOnFinishClickListener(this);
                // Anchored to the form's root layout and shown at the bottom centre.
                mPopupWindow.showAtLocation((View) findViewById(R.id.rl_neeaddr), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Dims the window to half opacity while the popup is open. The dismiss listener
                // restores full opacity however the popup closes.
                setBackgroundAlpha(0.5f);
                mPopupWindow.setOnDismissListener(() -> setBackgroundAlpha(1));
                break;
            }
            case R.id.cancle_deliveraddress:{
                finish();
                break;
            }
            case R.id.save_deliveraddress:{
                CustomerDeliverAddress customerDeliverAddress = new CustomerDeliverAddress();
                // Name and phone are required; the detail address and region are not checked.
                if(StrUtil.isEmpty(deliverPerName.getText().toString())){
                    Toast.makeText(this,"收货人名称不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StrUtil.isEmpty(deliverPerPhone.getText().toString())){
                    Toast.makeText(this,"收货人电话不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                customerDeliverAddress.setReceiverName(deliverPerName.getText().toString());
                customerDeliverAddress.setReceiverPhone(deliverPerPhone.getText().toString());
                // Region fields are set only when all three levels were picked; otherwise they
                // stay unset in the request body.
                if(this.province != null && this.city != null && this.area != null){
                    customerDeliverAddress.setProvinceName(this.province.getName());
                    customerDeliverAddress.setProvinceNo(this.province.getArea_id());
                    customerDeliverAddress.setCityName(this.city.getName());
                    customerDeliverAddress.setCityNo(this.city.getArea_id());
                    customerDeliverAddress.setCountyName(this.area.getName());
                    customerDeliverAddress.setCountyNo(this.area.getArea_id());
                }
                customerDeliverAddress.setCustomerNo(customerNo);
                customerDeliverAddress.setDetailAddress(deliverPerAdrInfo.getText().toString());
                addDeliverAddr(customerDeliverAddress);
                break;
            }
        }
    }
    private void addDeliverAddr(CustomerDeliverAddress customerDeliverAddress){
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/addCustomerDeliverAddressOne", customerDeliverAddress);
        httpTask.setInner(true);
        // No loading dialog is shown here. A failure shows the server's message and leaves the
        // form open.
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha runs from 0 (fully transparent) to 1 (opaque); 0.5 is used while the popup
        // is shown.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(AddressModel province, AddressModel city, AddressModel area) {
        this.province = province;
        this.city = city;
        this.area = area;
        // Shows the choice as province-city-area, so names A, B and C give A-B-C. The leading
        // empty string makes the expression string concatenation.
        deliverPerAdr.setText(""+this.province.getName()+"-"+this.city.getName()+"-"+this.area.getName());
    }
}
