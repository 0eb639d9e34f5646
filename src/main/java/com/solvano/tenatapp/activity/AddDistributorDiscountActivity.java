/*
 * Lets the user pick a tenant user who holds the role "分销商" and save a whole-number discount rate
 * for them. onCreate binds the views and starts an asynchronous fetch of tenant users. The fetch
 * callback keeps only distributors, fills two parallel lists and then builds the spinner. Choosing
 * a spinner item sets `user`. commitDiscount needs `user` to be set, checks the rate, and posts
 * the discount. On success the screen closes.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.DistributorDiscount;
import com.solvano.tenatapp.model.TenantMapRoleUser;
import com.solvano.tenatapp.model.TenantUser;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加折扣
 */
public class AddDistributorDiscountActivity extends BaseActivity {
    private ImageTitleView addDistributorTitle;
    /**
     * Parallel to nameList: index i in both lists refers to the same distributor, which lets a
     * spinner position be mapped back to its TenantUser.
     */
    private List<TenantUser> tenantUserList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private Spinner chooseDistributionName;
    private EditText discountRate;
    private Button commitDistributorInfo;
    /**
     * Stays null until the spinner reports a selection, and commitDiscount refuses to submit while
     * it is null.
     */
    private TenantUser user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_distributor);
        initView();
        addDistributorTitle.setLeftOnClickListener(v->finish());
        // Runs asynchronously, so the spinner has no adapter until the response arrives.
        getPrincipalList();
        commitDistributorInfo.setOnClickListener(v->commitDiscount());
    }

    private void commitDiscount(){
        DistributorDiscount distributorDiscount = new DistributorDiscount();
        if(user==null){
            Toast.makeText(this,"请先选择分销商",Toast.LENGTH_SHORT).show();
            return;
        }
        if (StrUtil.isEmpty(discountRate.getText().toString())) {
            Toast.makeText(this,"折扣率不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // The rate must be non-empty, not 0 and at most 100: "100" passes and "101" is rejected.
        if (Integer.parseInt(discountRate.getText().toString()) == 0) {
            Toast.makeText(this,"折扣率应大于0",Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(discountRate.getText().toString()) > 100) {
            Toast.makeText(this,"折扣率应小于100",Toast.LENGTH_SHORT).show();
            return;
        }
        distributorDiscount.setUserNo(user.getUserNo());
        distributorDiscount.setNickname(user.getNickname());
        distributorDiscount.setMobile(user.getMobile());
        distributorDiscount.setDiscount(Integer.parseInt(discountRate.getText().toString()));
        // The dialog is dismissed as the first step of the response callback, before either
        // outcome is handled.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/distributorDiscount/addDistributorDiscount",distributorDiscount);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            loadingDialog.dismiss();
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if(innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT).show();
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }

    private void getPrincipalList() {
        TenantUser u = new TenantUser();
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        // An empty TenantUser is sent as the request body.
        httpTask.postJsonTaskRequesthead("/api/tenantManage/getTenantUserList", u);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // A null or empty list leaves both lists empty, but initSpinner still runs and binds
            // an empty adapter.
            if (null != innerResponse.getList() && innerResponse.getList().size() > 0) {
                for (Object o : innerResponse.getList()) {
                    TenantUser tenantUser = JsonTool.OBJECT_MAPPER.convertValue(o, TenantUser.class);
                    boolean m = false;
                    // A user is kept if any of its role entries is named "分销商". The break stops
                    // after the first match, so each user is added at most once.
                    for (TenantMapRoleUser tenantMapRoleUser : tenantUser.getTenantMapRoleUserIOList()) {
                        if (StrUtil.equals(tenantMapRoleUser.getRoleName(), "分销商")) {
                            m = true;
                            break;
                        }
                    }
                    if (m) {
                        tenantUserList.add(tenantUser);
                        nameList.add(tenantUser.getNickname());
                    }
                }

            }
            // Skipped when the response failed, because that path returns early.
            initSpinner();
        });
        HttpTool.asynRequest(httpTask);
    }
    private void initView() {
        addDistributorTitle = findViewById(R.id.add_distributor_title);
        chooseDistributionName = findViewById(R.id.choose_distribution_name);
        discountRate = findViewById(R.id.discount_rate);
        commitDistributorInfo = findViewById(R.id.commit_distributor_info);
    }

    /**
     * 初始化Spinner 以及 spinner默认内容
     */
    private void initSpinner() {
        // The adapter is backed by nameList, so spinner positions follow the order in which
        // distributors were added.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,R.layout.item_select,nameList);
        spinnerAdapter.setDropDownViewResource(R.layout.item_dropdown);
        chooseDistributionName.setPrompt("请选择");
        chooseDistributionName.setAdapter(spinnerAdapter);
        chooseDistributionName.setSelection(0);
        chooseDistributionName.setOnItemSelectedListener(new MySelectedListener());
    }
    class MySelectedListener implements AdapterView.OnItemSelectedListener{

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // position is also a valid index into tenantUserList, because both lists were filled
            // together in the same order.
            user = tenantUserList.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
