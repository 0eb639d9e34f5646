/*
 * Collects a new customer's details from a form and posts them to the server. Type and maturity
 * are not typed in. Tapping their fields opens picker activities, and the picked objects come back
 * through onActivityResult, where they are held in fields until submit. On submit, the name, phone
 * and contact-person fields must be non-empty. The form is then copied into a TenantCustomer and
 * sent as JSON behind a loading dialog, and a successful reply closes the screen.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.CustomerCategory;
import com.solvano.tenatapp.model.CustomerMaturity;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.LoadingDialog;

public class AddCustomerActivity extends BaseActivity {
    private ImageTitleView titleAddClient;
    private EditText addClientName;
    private TextView addClientType;
    private TextView clientLike;
    private EditText addClientPhone;
    private EditText addClientQq;
    private EditText addClientWeChat;
    private EditText addClientRemark;
    private Button clientCommit;
    private EditText addClientConnect;
    /**
     * Set only from onActivityResult. If the user never picks a category, empty strings are sent
     * for its number and name.
     */
    private CustomerCategory customerCategory;
    private CustomerMaturity customerMaturity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_client);
        initView();
        titleAddClient.setLeftOnClickListener(v -> finish());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both pickers use request code 111, so onActivityResult tells their replies apart by
        // result code: 11 for a category and 22 for a maturity.
        switch (v.getId()) {
            case R.id.addclient_type: {
                Intent intent = new Intent(this, CustomerTypeActivity.class);
                startActivityForResult(intent, 111);
                break;
            }
            case R.id.client_like: {
                Intent intent = new Intent(this, CustomerMaturityActivity.class);
                startActivityForResult(intent, 111);
                break;
            }
            case R.id.client_commit: {
                // Only these three fields are required; QQ, WeChat and remark may be left blank.
                // StrUtil.isEmpty rejects an empty string, but a string of spaces still passes.
                if (StrUtil.isEmpty(addClientName.getText().toString()) || StrUtil.isEmpty(addClientPhone.getText().toString()) || StrUtil.isEmpty(addClientConnect.getText().toString())) {
                    Toast.makeText(this, "客户名称,客户类型，客户电话未必填项均不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                addCustomerInfo();
                break;
            }
        }
    }

    private void addCustomerInfo() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Tapping outside does not close the dialog; it stays until the request's callback
        // fires.
        loadingDialog.setCanceledOnTouchOutside(false);
        TenantCustomer tenantCustomer = new TenantCustomer();
        tenantCustomer.setCustomerName(addClientName.getText().toString());
        // With no maturity picked, explicit empty strings are sent for both the number and the
        // name.
        if (customerMaturity != null) {
            tenantCustomer.setMaturityNo(customerMaturity.getMaturityNo());
            tenantCustomer.setMaturityName(customerMaturity.getMaturityName());
        } else {
            tenantCustomer.setMaturityNo("");
            tenantCustomer.setMaturityName("");
        }
        if (customerCategory != null) {
            tenantCustomer.setCategoryNo(customerCategory.getCategoryNo());
            tenantCustomer.setCategoryName(customerCategory.getCategoryName());
        } else {
            tenantCustomer.setCategoryNo("");
            tenantCustomer.setCategoryName("");
        }
        tenantCustomer.setMobile(addClientPhone.getText().toString());
        tenantCustomer.setRemark(addClientRemark.getText().toString());
        tenantCustomer.setQq(addClientQq.getText().toString());
        tenantCustomer.setWechat(addClientWeChat.getText().toString());
        tenantCustomer.setLinkman(addClientConnect.getText().toString());
        // The tenant number does not come from the form; it is read from the application object
        // when the user submits.
        tenantCustomer.setTenantNo(getApp().getS().getTenantNo());
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        // This only configures the task. Nothing is sent until HttpTool.asynRequest below, and the
        // runnable reads the task's inner response once it is filled.
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/addTenantCustomerOne", tenantCustomer);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            // The dialog is dismissed on both outcomes, so after a failure the form stays open
            // with its input for another try.
            loadingDialog.dismiss();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show();
                // The screen closes only on success, so a rejected submit keeps the entered data.
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleAddClient = findViewById(R.id.title_addclient);
        addClientName = findViewById(R.id.addclient_name);
        addClientType = findViewById(R.id.addclient_type);
        clientLike = findViewById(R.id.client_like);
        addClientConnect = findViewById(R.id.addclient_connect);
        addClientPhone = findViewById(R.id.addclient_phone);
        addClientQq = findViewById(R.id.addclient_qq);
        addClientWeChat = findViewById(R.id.addclient_weixin);
        addClientRemark = findViewById(R.id.addclient_remark);
        clientCommit = findViewById(R.id.client_commit);
        // Only the type, maturity and commit views are routed to onClick; the other fields are
        // plain inputs.
        addClientType.setOnClickListener(this);
        clientLike.setOnClickListener(this);
        clientCommit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns RESULT_CANCELED (0), which matches neither case, so earlier
        // selections are kept.
        if (requestCode == 111) {
            switch (resultCode) {
                case 11: {
                    // The picked object itself is stored and its name is shown in the clickable
                    // view; addCustomerInfo later reads both number and name from it.
                    this.customerCategory = (CustomerCategory) data.getSerializableExtra("CustomerCategory");
                    addClientType.setText(customerCategory.getCategoryName());
                    break;
                }
                case 22: {
                    this.customerMaturity = (CustomerMaturity) data.getSerializableExtra("CustomerMaturity");
                    clientLike.setText(customerMaturity.getMaturityName());
                    break;
                }
            }
        }
    }
}
