/*
 * Collects a new cloud warehouse from a form and posts it to the server. The launching intent can
 * pass a sort value that prefills the sort field. The principal is chosen in PrincipalListActivity
 * and the region in an AddressChooseView popup, and each choice is kept in a field that
 * commitWareHouse reads later. The commit click needs a name and a principal, then commitWareHouse
 * builds a CloudWarehouse, sends it asynchronously and closes the screen once the server reports
 * success.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.AddressModel;
import com.solvano.tenatapp.model.CloudWarehouse;
import com.solvano.tenatapp.model.TenantUser;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.AddressChooseView;
import com.solvano.tenatapp.view.SwitchView;

public class AddWareHouseActivity extends BaseActivity implements AddressChooseView.OnFinishClickListener {
    private ImageView warehouseBack;
    private EditText warehouseNumber;
    private TextView warehousePerson;
    private TextView warehouseSsx;
    private EditText warehouseAdr;
    private SwitchView warehouseStatus;
    private Button warehouseCommit;
    /**
     * The sort value from the launching intent's "sort" extra, 0 when it is absent; it is also
     * used when the user clears the sort field.
     */
    private int sort = 0;
    private EditText warehouseSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_addwarehouse);
        initView();
        Intent intent = getIntent();
        // For example, a launch with sort 5 shows "5" in the field.
        sort = intent.getIntExtra("sort", 0);
        warehouseSort.setText(sort + "");
    }

    private void initView() {
        warehouseBack = (ImageView) findViewById(R.id.warehouse_back);
        warehouseNumber = (EditText) findViewById(R.id.warehouse_number);
        warehousePerson = (TextView) findViewById(R.id.warehouse_person);
        warehouseSsx = (TextView) findViewById(R.id.warehouse_ssx);
        warehouseAdr = (EditText) findViewById(R.id.warehouse_addr);
        warehouseStatus = (SwitchView) findViewById(R.id.warehouse_status);
        warehouseCommit = (Button) findViewById(R.id.warehouse_commit);
        warehouseSort = (EditText) findViewById(R.id.warehouse_sort);
        // BaseActivity implements View.OnClickListener, so passing this routes these four views to
        // the onClick override below.
        warehouseBack.setOnClickListener(this);
        warehouseSsx.setOnClickListener(this);
        warehouseCommit.setOnClickListener(this);
        warehousePerson.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // super.onClick only updates BaseActivity's click timestamp and calls its empty hook; it
        // never stops the switch below from running.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.warehouse_back:
                finish();
                break;
            case R.id.warehouse_commit:
                // Only the name and the principal are required; the region, detail address and
                // sort are optional.
                if(StrUtil.isEmpty(warehouseNumber.getText().toString())) {
                    Toast.makeText(this, "仓库名不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if(StrUtil.isEmpty(warehousePerson.getText().toString())) {
                    Toast.makeText(this, "仓库负责人不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                commitWareHouse();
                break;
            case R.id.warehouse_person:
                // Request code 11 is checked together with result code 22, which returns the
                // chosen TenantUser.
                startActivityForResult(new Intent(this, PrincipalListActivity.class), 11);
                break;
            case R.id.warehouse_ssx:
                AddressChooseView addressChooseView = new AddressChooseView(this);
                addressChooseView.setOnFinishClickListener(this);
                addressChooseView.showAtLocation((View) findViewById(R.id.ll_nmain), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                setBackgroundAlpha(0.5f);
                addressChooseView.setOnDismissListener(()->{
                    setBackgroundAlpha(1f);
                });
                break;
        }
    }

    private void commitWareHouse() {
        CloudWarehouse cloudWarehouse = new CloudWarehouse();
        cloudWarehouse.setWarehouseName(warehouseNumber.getText().toString());
        // A typed sort value overrides the intent value, and an empty field falls back to it:
        // launched with 3, the field cleared gives 3 and the field set to 7 gives 7.
        if(StrUtil.isNotEmpty(warehouseSort.getText().toString())) {
            cloudWarehouse.setSort(Integer.parseInt(warehouseSort.getText().toString()));
        } else {
            cloudWarehouse.setSort(sort);
        }
        // The region is used only when all three parts were picked; otherwise all six region
        // fields are sent as empty strings.
        if(province != null && city != null && district != null) {
            cloudWarehouse.setProvinceName(province.getName());
            cloudWarehouse.setProvinceNo(province.getArea_id());
            cloudWarehouse.setCityName(city.getName());
            cloudWarehouse.setCityNo(city.getArea_id());
            cloudWarehouse.setCountyName(district.getName());
            cloudWarehouse.setCountyNo(district.getArea_id());
        } else {
            cloudWarehouse.setProvinceName("");
            cloudWarehouse.setProvinceNo("");
            cloudWarehouse.setCityName("");
            cloudWarehouse.setCityNo("");
            cloudWarehouse.setCountyName("");
            cloudWarehouse.setCountyNo("");
        }
        cloudWarehouse.setDetailAddress(warehouseAdr.getText().toString());
        // An open switch is sent as status 1 and a closed one as 0.
        if(warehouseStatus.isOpened()) {
            cloudWarehouse.setStatus(1);
        } else {
            cloudWarehouse.setStatus(0);
        }
        // The principal fields are filled only when a TenantUser came back. The mobile and user
        // number come from that user, and the name from the displayed text, which onActivityResult
        // set to the user's nickname.
        if(tenantUser != null) {
            cloudWarehouse.setPrincipalMobile(tenantUser.getMobile());
            cloudWarehouse.setPrincipalNo(tenantUser.getUserNo());
            cloudWarehouse.setPrincipalName(warehousePerson.getText().toString());
        }
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/cloudWarehouse/addCloudWarehouseForAddOne", cloudWarehouse);
        httpTask.setInner(true);
        // On failure the server's message is shown and the form stays for another try; only
        // success closes the screen.
        httpTask.setRunnable(()-> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if(innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "仓库添加成功", Toast.LENGTH_SHORT).show();
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }

    //弹出框阴影全屏
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().setAttributes(layoutParams);
    }
    private AddressModel province;
    private AddressModel city;
    private AddressModel district;
    /**
     * AddressChooseView calls this when the user finishes picking; the three models are kept for
     * commitWareHouse, and their names are shown joined by dashes.
     */
    @Override
    public void onClick(AddressModel province, AddressModel city, AddressModel district) {
        this.province = province;
        this.city = city;
        this.district =district;
        warehouseSsx.setText(this.province.getName() + "-" + this.city.getName() + "-" + this.district.getName());
    }

    /**
     * The principal returned by PrincipalListActivity; it stays null until a matching result
     * arrives.
     */
    private TenantUser tenantUser;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, such as the user backing out, leaves the earlier
        // principal and its text unchanged.
        if(requestCode == 11 && resultCode == 22) {
            tenantUser = (TenantUser) data.getSerializableExtra("tenantUser");
            warehousePerson.setText(tenantUser.getNickname());
        }
    }
}
