/*
 * Lists the tenant's balance accounts. Each time the screen resumes it posts the tenant number to
 * the balance-account endpoint, converts the returned list to AccountIo objects and binds them to
 * a fresh AccountAdapter. The title's right icon opens AddAccountActivity, and returning from it
 * triggers another reload through onResume.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.AccountAdapter;
import com.solvano.tenatapp.model.AccountIo;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class AccountListActivity extends BaseActivity {
    private ImageTitleView titleBalance;
    private RecyclerView accountList;
    private AccountAdapter accountAdapter;
    private List<AccountIo> accountIos=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account_list);
        initView();
        titleBalance.setLeftOnClickListener(v -> finish());
        titleBalance.setRightImageResource(R.mipmap.addwhite);
        titleBalance.setRightimgVisibility(View.VISIBLE);
        titleBalance.setRightimgOnClickListener(v -> {
            startActivity(new Intent(this,AddAccountActivity.class));
        });
    }
    /**
     * Loading here rather than in onCreate means the list is fetched on first display and again
     * whenever a screen on top of it, such as the add-account form, closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBalanceList();
    }
    //获取余额列表
    private void getBalanceList(){
        TenantCustomer customer = new TenantCustomer();
        customer.setTenantNo(getApp().getS().getTenantNo());
        HttpTask<String> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getTenantBalanceAccountList", customer);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            // On failure the toast shows the server message, and any list bound earlier stays on
            // screen.
            if (innerResponse.failed()) {
                Toast.makeText(AccountListActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
//            把获取到的ArrayList转为list
            accountIos=JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(),new TypeReference<List<AccountIo>>() {});

            // A new layout manager and adapter are installed on every successful load, so the
            // previous adapter and its list are discarded rather than updated.
            accountList.setLayoutManager(new LinearLayoutManager(this));
            accountAdapter = new AccountAdapter(accountIos, this);
            accountList.setAdapter(accountAdapter);
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleBalance=findViewById(R.id.title_balance);
        accountList=findViewById(R.id.accountlist);
    }
}
