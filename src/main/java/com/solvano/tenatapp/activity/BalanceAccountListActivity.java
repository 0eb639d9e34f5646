/*
 * Shows the tenant's balance accounts so the calling screen can pick one. onCreate fetches the
 * list for the current tenant number asynchronously. The callback shows or hides an empty-state
 * label and binds a ChooseAccountAdapter to the list converted to AccountIo. Tapping an item
 * returns that account under the extra "account" with result code 12 and closes the screen.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ChooseAccountAdapter;
import com.solvano.tenatapp.model.AccountIo;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class BalanceAccountListActivity extends BaseActivity implements ChooseAccountAdapter.OnItemClicklistener {
    private ChooseAccountAdapter accountChooseAdapter;
    /**
     * Starts empty and is replaced as a whole by the converted server list.
     */
    private List<AccountIo> accountIos =  new ArrayList<>();
    private RecyclerView accountList;
    private ImageTitleView titleBalance;
    private TextView emptyViewBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account_list);
        initView();
        titleBalance.setLeftOnClickListener(view -> finish());
        getBalanceList();
    }

    private void getBalanceList() {
        TenantCustomer tenantCustomer = new TenantCustomer();
        // The request body carries only the tenant number, read through getApp().getS().
        tenantCustomer.setTenantNo(getApp().getS().getTenantNo());
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/getTenantBalanceAccountList", tenantCustomer);
        httpTask.setInner(true);
        httpTask.setRunnable(()-> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if(innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // A null list and an empty one both show the label. Only null also stops before an
                // adapter is built, so an empty list still gets a bound, empty adapter.
                if(innerResponse.getList() == null || innerResponse.getList().size() == 0) {
                    emptyViewBalance.setVisibility(View.VISIBLE);
                } else {
                    emptyViewBalance.setVisibility(View.GONE);
                }
                if(innerResponse.getList() == null) {
                    return;
                }
                // Jackson's convertValue maps each element of the response list to an AccountIo
                // through the TypeReference, which keeps the element type that generics would
                // otherwise lose.
                accountIos = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(), new TypeReference<List<AccountIo>>(){});
                accountList.setLayoutManager(new LinearLayoutManager(this));
                accountChooseAdapter = new ChooseAccountAdapter(this, accountIos);
                accountList.setAdapter(accountChooseAdapter);
                accountChooseAdapter.setOnItemClicklistener(this);
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleBalance = (ImageTitleView) findViewById(R.id.title_balance);
        accountList = (RecyclerView) findViewById(R.id.accountlist);
        emptyViewBalance = (TextView) findViewById(R.id.empty_view_balance);
    }


    @Override
    public void onClick(int position, AccountIo accountIo) {
        // The item is marked selected just before the screen closes; callers must check result
        // code 12 to read the "account" extra.
        accountChooseAdapter.setSelected(position);
        accountChooseAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("account", accountIo);
        setResult(12, intent);
        finish();
    }
}
