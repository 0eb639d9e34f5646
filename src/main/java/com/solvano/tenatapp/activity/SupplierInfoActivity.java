/*
 * Displays one supplier passed in by the launching intent and lets the user edit or delete it. The
 * screen opens read-only. Tapping the title's right text toggles initEditStatus, which enables the
 * inputs, wires up the type and address pickers and swaps the delete button for the commit button.
 * The type picker reports back through onActivityResult and the address popup through the
 * three-argument onClick. Both write into classNo, province, city and district, which
 * updateSupplier reads when it builds the request. Update and delete each send the supplier number
 * to the server asynchronously and act on the InnerResponse in a callback.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.AddressModel;
import com.solvano.tenatapp.model.Supplier;
import com.solvano.tenatapp.model.SupplierClassify;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.AddressChooseView;
import com.solvano.tenatapp.view.ImageTitleView;

public class SupplierInfoActivity extends BaseActivity implements AddressChooseView.OnFinishClickListener {
    private RelativeLayout llAddSupplier;
    private ImageTitleView supplierTitle;
    private EditText supplierInfoName;
    private TextView supplierInfoType;
    private EditText supplierInfoConnect;
    private EditText supplierInfoPhone;
    private EditText supplierInfoWeChat;
    private EditText supplierInfoQq;
    private TextView supplierInfoAdr;
    private EditText supplierInfoAdrDetail;
    private EditText supplierInfoRemark;
    private Button supplierInfoCommit;
    private Button supplierInfoDelete;
    private Supplier supplier;
    /**
     * True while the form is read-only, so the next title tap enters edit mode. Each tap flips it,
     * and a successful update sets it back to true.
     */
    private boolean tag=true;
    /**
     * Classification number from the type picker. It stays null until a type is chosen on this
     * screen.
     */
    private String classNo;
    /**
     * Region picks from the address popup. All three stay null until the popup's finish callback
     * runs.
     */
    private AddressModel province;
    private AddressModel city;
    private AddressModel district;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_supplier_info);
        // initView must run first, because the lines below write into the views it looks up.
        initView();
        // The intent is expected to carry the supplier under "supplier", and the fields below read
        // from it directly.
        supplier = (Supplier) getIntent().getSerializableExtra("supplier");
        supplierTitle.setRightTextVisibility(View.VISIBLE);
        supplierTitle.setRighttext("修改");
        // Start in read-only mode, with inputs disabled, delete shown and commit hidden.
        initEditStatus(false);
        supplierTitle.setRightTextOnClickListener(v -> {
            if(tag){
                initEditStatus(true);
                tag=false;
            }else{
                initEditStatus(false);
                tag=true;
            }
        });
        supplierTitle.setLeftOnClickListener(v -> finish());
        supplierInfoName.setText(supplier.getSupplierName());
        supplierInfoConnect.setText(supplier.getPrincipalName());
        supplierInfoPhone.setText(supplier.getMobile());
        supplierInfoAdrDetail.setText(supplier.getDetailAddress());
        // The region shows as province, city and county names joined by hyphens. For example,
        // names A, B and C give "A-B-C", the same format the address popup writes.
        supplierInfoAdr.setText(supplier.getProvinceName()+"-"+supplier.getCityName()+"-"+supplier.getCountyName());
        supplierInfoType.setText(supplier.getClassifyName());
        supplierInfoQq.setText(supplier.getQq());
        supplierInfoWeChat.setText(supplier.getWechat());
        supplierInfoRemark.setText(supplier.getRemark());
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Both server calls take the supplier number from the intent object, not from any
            // edited field.
            case R.id.supplierinfo_delete:
                deleteSupplier(supplier.getSupplierNo());
                break;
            case R.id.supplierinfo_commit:
                updateSupplier(supplier.getSupplierNo());
                break;
            case R.id.supplierinfo_type:
                Intent intent = new Intent(this, SupplierTypeActivity.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent,1);
                break;
            case R.id.supplierinfo_addr:
                AddressChooseView addressChooseView = new AddressChooseView(this);
                addressChooseView.setOnFinishClickListener(SupplierInfoActivity.this);
                addressChooseView.showAtLocation((View) findViewById(R.id.ll_add_supplier), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Dim the window to half opacity while the popup is open. The dismiss listener
                // restores full opacity.
                setBackgroundAlpha(0.5f);
                addressChooseView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);

                    }
                });
                break;
        }
    }

    /**
     * Builds a fresh Supplier instead of editing the one from the intent, so only the fields set
     * here go into the request body.
     */
    private void updateSupplier(String supplierNo) {
        Supplier supplier=new Supplier();
        supplier.setSupplierNo(supplierNo);
        supplier.setSupplierName(supplierInfoName.getText().toString());
        // The type text holds either the classification name loaded from the intent or the one
        // picked since.
        supplier.setClassifyName(supplierInfoType.getText().toString());
        // The classification number is set only when a type was picked on this screen. Otherwise
        // it is left unset on the request object.
        if(StrUtil.isNotEmpty(classNo)){
            supplier.setClassifyNo(classNo);
        }
        supplier.setPrincipalName(supplierInfoConnect.getText().toString());
        supplier.setMobile(supplierInfoPhone.getText().toString());
        // Region names and numbers are copied only when a full province, city and district set
        // came back from the popup. Otherwise they are left unset.
        if(province!=null&&city!=null&&district!=null){
            supplier.setProvinceName(province.getName());
            supplier.setProvinceNo(province.getArea_id());
            supplier.setCityName(city.getName());
            supplier.setCityNo(city.getArea_id());
            supplier.setCountyName(district.getName());
            supplier.setCountyNo(district.getArea_id());
        }
        supplier.setQq(supplierInfoQq.getText().toString());
        supplier.setRemark(supplierInfoRemark.getText().toString());
        supplier.setDetailAddress(supplierInfoAdrDetail.getText().toString());
        supplier.setWechat(supplierInfoWeChat.getText().toString());
        HttpTask task=new HttpTask();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/supplier/updateSupplierBySupplierNo", supplier);
        task.setInner(true);
        // On failure the server message is shown and the form stays editable. On success the form
        // returns to read-only and tag is reset to match.
        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(SupplierInfoActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(SupplierInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                initEditStatus(false);
                tag=true;
            }
        });
        HttpTool.asynRequest(task);
    }

    /**
     * The request body carries only the supplier number.
     */
    private void deleteSupplier(String supplierNo) {
        Supplier supplier=new Supplier();
        supplier.setSupplierNo(supplierNo);
        HttpTask task=new HttpTask();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/supplier/deleteSupplierBySupplierNo", supplier);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(SupplierInfoActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SupplierInfoActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // Closes the screen once the supplier has been deleted.
                finish();
            }
        });
        HttpTool.asynRequest(task);
    }
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * The parameter shadows the tag field: true enables editing, false restores the read-only
     * state. The type and address views get this activity as their click listener only in edit
     * mode, so in read-only mode tapping them opens no picker.
     */
    private void initEditStatus(boolean tag) {
        supplierInfoName.setEnabled(tag);
        supplierInfoConnect.setEnabled(tag);
        supplierInfoPhone.setEnabled(tag);
        supplierInfoWeChat.setEnabled(tag);
        supplierInfoQq.setEnabled(tag);
        supplierInfoAdr.setEnabled(tag);
        supplierInfoAdrDetail.setEnabled(tag);
        supplierInfoRemark.setEnabled(tag);
       supplierInfoType.setClickable(tag);
       supplierInfoAdr.setClickable(tag);
        if(tag){
            supplierInfoType.setOnClickListener(this);
            supplierInfoAdr.setOnClickListener(this);
            supplierInfoDelete.setVisibility(View.GONE);
            supplierInfoCommit.setVisibility(View.VISIBLE);
        }else{
            supplierInfoType.setOnClickListener(null);
            supplierInfoAdr.setOnClickListener(null);
            supplierInfoDelete.setVisibility(View.VISIBLE);
            supplierInfoCommit.setVisibility(View.GONE);
        }
    }

    private void initView() {
        llAddSupplier = findViewById(R.id.ll_add_supplier);
        supplierTitle = findViewById(R.id.supplier_title);
        supplierInfoName = findViewById(R.id.supplierinfo_name);
        supplierInfoType = findViewById(R.id.supplierinfo_type);
        supplierInfoConnect = findViewById(R.id.supplierinfo_connect);
        supplierInfoPhone = findViewById(R.id.supplierinfo_phone);
        supplierInfoWeChat = findViewById(R.id.supplierinfo_weixin);
        supplierInfoQq = findViewById(R.id.supplierinfo_qq);
        supplierInfoAdr = findViewById(R.id.supplierinfo_addr);
        supplierInfoAdrDetail = findViewById(R.id.supplierinfo_addrdetil);
        supplierInfoRemark = findViewById(R.id.supplierinfo_remark);
        supplierInfoCommit = findViewById(R.id.supplierinfo_commit);
        supplierInfoCommit.setOnClickListener(this);
        supplierInfoDelete = findViewById(R.id.supplierinfo_delete);
        supplierInfoDelete.setOnClickListener(this);
    }
    @Override
    public void onClick(AddressModel province,AddressModel city,AddressModel district) {
        this.province=province;
        this.city=city;
        this.district=district;
        supplierInfoAdr.setText(province.getName()+"-"+city.getName()+"-"+district.getName());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 245 is what SupplierTypeActivity sets when a classification is tapped. Any
        // other result, such as backing out, leaves the type unchanged.
        if (requestCode == 1 && resultCode == 245) {
            SupplierClassify supplierClassify = (SupplierClassify) data.getSerializableExtra("SupplierClassify");
            supplierInfoType.setText(supplierClassify.getClassifyName());
            classNo=supplierClassify.getClassifyNo();
        }
    }
}
