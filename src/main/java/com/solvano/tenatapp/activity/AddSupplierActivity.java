/*
 * Collects a new supplier from a form and posts it to the server as JSON. Category and grade are
 * picked in separate activities started for a result, and onActivityResult puts the chosen name in
 * the visible field and keeps its number in classNo or gradeNo. The region comes from an
 * AddressChooseView popup, whose callback stores the province, city and district models. The
 * commit click checks five required fields and builds a Supplier from the fields and the stored
 * picks. addSupplierInfo then sends it asynchronously and closes the screen when the server
 * reports success.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.AddressModel;
import com.solvano.tenatapp.model.Supplier;
import com.solvano.tenatapp.model.SupplierClassify;
import com.solvano.tenatapp.model.SupplierGradeIO;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.AddressChooseView;
import com.solvano.tenatapp.view.ImageTitleView;

/**
 * The view clicks come through this class's own onClick, which does not call super, so
 * BaseActivity.onClick is never reached from here; the address popup reports back through the
 * second onClick overload.
 */
public class AddSupplierActivity extends BaseActivity implements View.OnClickListener, AddressChooseView.OnFinishClickListener {
    private ImageTitleView addSupplierTitle;
    private EditText supplierName;
    private TextView supplierType;
    private EditText supplierConnect;
    private TextView supplierGrade;
    private EditText supplierPhone;
    private TextView supplierAdr;
    /**
     * Number of the category picked in SupplierTypeActivity; it stays null until a matching result
     * arrives and is sent as it is with the supplier.
     */
    private String classNo;
    /**
     * Number of the grade picked in SupplierGradeActivity; it stays null until a matching result
     * arrives.
     */
    private String gradeNo;
    private EditText supplierAdrDetail;
    private EditText supplierRemark;
    private Button supplierCommit;
    private EditText supplierWeChat;
    private EditText supplierQq;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_supplier);
        initView();
        // The left icon of the title bar closes the screen without sending anything.
        addSupplierTitle.setLeftOnClickListener(view -> finish());
    }

    private void initView() {
        addSupplierTitle = (ImageTitleView) findViewById(R.id.addsupplier_title);
        supplierName = (EditText) findViewById(R.id.supplier_name);
        supplierType = (TextView) findViewById(R.id.supplier_type);
        supplierConnect = (EditText) findViewById(R.id.supplier_connect);
        supplierPhone = (EditText) findViewById(R.id.supplier_phone);
        supplierAdr = (TextView) findViewById(R.id.supplier_addr);
        supplierAdrDetail = (EditText) findViewById(R.id.supplier_addrdetil);
        supplierRemark = (EditText) findViewById(R.id.supplier_remark);
        supplierCommit = (Button) findViewById(R.id.supplier_commit);
        supplierWeChat = (EditText) findViewById(R.id.supplier_weixin);
        supplierQq = (EditText) findViewById(R.id.supplier_qq);
        supplierGrade = (TextView) findViewById(R.id.supplier_grade);
        supplierCommit.setOnClickListener(this);
        supplierAdr.setOnClickListener(this);
        supplierType.setOnClickListener(this);
        supplierGrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.supplier_grade:
                // Request code 222 is checked in onActivityResult together with result code 123
                // before the grade is read.
                startActivityForResult(new Intent(this, SupplierGradeActivity.class), 222);
                break;
            case R.id.supplier_type:
                // Request code 111 is checked together with result code 245 before the category is
                // read.
                startActivityForResult(new Intent(this, SupplierTypeActivity.class), 111);
                break;
            case R.id.supplier_addr:
                AddressChooseView addressChooseView = new AddressChooseView(this);
                addressChooseView.setOnFinishClickListener(this);
                // The popup is anchored to the root layout at the bottom centre; the window is
                // dimmed to half alpha while it is open, and the dismiss listener restores full
                // alpha however the popup closes.
                addressChooseView.showAtLocation((View) findViewById(R.id.ll_add_supplier), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                setBackgroundAlpha(0.5f);
                addressChooseView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                break;
            case R.id.supplier_commit:
                // The checks run in the order name, category, grade, contact, phone; the first
                // empty one shows its toast and returns, so nothing is sent. Category and grade
                // are checked by their visible text, not by classNo or gradeNo.
                Supplier supplier = new Supplier();
                if(StrUtil.isEmpty(supplierName.getText().toString())) {
                    Toast.makeText(this, "供应商名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StrUtil.isEmpty(supplierType.getText().toString())) {
                    Toast.makeText(this, "供应商类别不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StrUtil.isEmpty(supplierGrade.getText().toString())) {
                    Toast.makeText(this, "供应商等级不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StrUtil.isEmpty(supplierConnect.getText().toString())) {
                    Toast.makeText(this, "联系人不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StrUtil.isEmpty(supplierPhone.getText().toString())) {
                    Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                supplier.setSupplierName(supplierName.getText().toString());
                supplier.setClassifyName(supplierType.getText().toString());
                supplier.setClassifyNo(classNo);
                supplier.setGradeNo(gradeNo);
                supplier.setGradeName(supplierGrade.getText().toString());
                supplier.setPrincipalName(supplierConnect.getText().toString());
                supplier.setMobile(supplierPhone.getText().toString());
                // The region is used only when all three parts were picked; otherwise all six
                // region fields are set to empty strings, so a partial pick never reaches the
                // server.
                if(province != null && city != null && district != null) {
                    supplier.setProvinceName(province.getName());
                    supplier.setProvinceNo(province.getArea_id());
                    supplier.setCityName(city.getName());
                    supplier.setCityNo(city.getArea_id());
                    supplier.setCountyName(district.getName());
                    supplier.setCountyNo(district.getArea_id());
                } else {
                    supplier.setProvinceName("");
                    supplier.setProvinceNo("");
                    supplier.setCityName("");
                    supplier.setCityNo("");
                    supplier.setCountyName("");
                    supplier.setCountyNo("");
                }
                // The optional fields are copied as typed, and may be empty.
                supplier.setQq(supplierQq.getText().toString());
                supplier.setRemark(supplierRemark.getText().toString());
                supplier.setDetailAddress(supplierAdrDetail.getText().toString());
                supplier.setWechat(supplierWeChat.getText().toString());
                addSupplierInfo(supplier);
                break;
        }
    }

    private void addSupplierInfo(Supplier supplier) {
        // The runnable runs after the request finishes and reads its InnerResponse. On failure the
        // server's message is shown and the screen stays open with the form intact, so the user
        // can send again; on success the screen closes.
        HttpTask httpTask =  new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/supplier/addSupplier", supplier);
        httpTask.setInner(true);
        httpTask.setRunnable(()-> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    //弹出框阴影全屏
    public void setBackgroundAlpha(float f) {
        // Setting alpha on this activity's window attributes fades the whole screen behind the
        // popup: 0.5 while it is open, 1 after it is dismissed.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().setAttributes(layoutParams);
    }
    private AddressModel province;
    private AddressModel city;
    private AddressModel district;
    /**
     * AddressChooseView calls this when the user finishes picking. The three models are kept for
     * the commit, and the field shows their names joined by dashes, e.g. province P, city C and
     * district D give "P-C-D".
     */
    @Override
    public void onClick(AddressModel province, AddressModel city, AddressModel district) {
        this.province = province;
        this.city = city;
        this.district =district;
        supplierAdr.setText(this.province.getName() + "-" + this.city.getName() + "-" + this.district.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match, so any other result, such as the
        // user backing out, leaves the previous pick unchanged.
        if(requestCode == 111 && resultCode == 245) {
            SupplierClassify classify = (SupplierClassify) data.getSerializableExtra("SupplierClassify");
            supplierType.setText(classify.getClassifyName());
            classNo = classify.getClassifyNo();
        }
        if(requestCode == 222 && resultCode == 123) {
            SupplierGradeIO grade = (SupplierGradeIO) data.getSerializableExtra("SupplierGrade");
            supplierGrade.setText(grade.getGradeName());
            gradeNo = grade.getGradeNo();
        }
    }
}
