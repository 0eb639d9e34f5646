/*
 * Shows the tenant's customers in a vertical list and hands the tapped customer back to the
 * calling screen. The list is fetched from the server each time the screen resumes. The response
 * callback converts each raw list element into a TenantCustomer with Jackson's convertValue and
 * gives the new list to the adapter. A tap marks the row, puts the customer in the "customer"
 * extra, sets result code 22 and finishes.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ChooseCustomerAdapter;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class ChooseCustomerActivity extends BaseActivity implements ChooseCustomerAdapter.OnItemClickListener{

    private RecyclerView chooseCustomerList;
    private ImageTitleView titleChooseCk;
    ChooseCustomerAdapter chooseCustomerAdapter;
    /**
     * Starts empty and is only used to build the adapter; fetched data replaces the adapter's list
     * through setCustomerList and never updates this field.
     */
    private List<TenantCustomer> tenantCustomerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choosecangku);
        initView();
        titleChooseCk.setTitle("选择客户");
        //创建布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chooseCustomerList.setLayoutManager(linearLayoutManager);
        //设置Adapter
        chooseCustomerAdapter = new ChooseCustomerAdapter(this, tenantCustomerList);
        chooseCustomerList.setAdapter(chooseCustomerAdapter);
        chooseCustomerAdapter.setOnItemClickListener(this);
        titleChooseCk.setLeftOnClickListener(v->this.finish());

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching in onResume rather than onCreate reloads the list each time the screen comes
        // back into view.
        getCustomerList();


    }

    private void getCustomerList() {
        TenantCustomer model = new TenantCustomer();
        model.setTenantNo(getApp().getS().getTenantNo());
        HttpTask task = new HttpTask<>();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/tenantCustomer/getTenantCustomerListByTenantNo", model);
        task.setInner(true);
        // The runnable runs after the asynchronous request finishes and reads its parsed response
        // from the task.
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            // On failure the server's message is shown, and the adapter keeps whatever list it
            // already had.
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // This local list shadows the field of the same name, so the field stays empty.
            final List<TenantCustomer>  tenantCustomerList = new ArrayList<>();
            for (Object obj : innerResponse.getList()) {
                tenantCustomerList.add(JsonTool.OBJECT_MAPPER.convertValue(obj, TenantCustomer.class));
            }
            chooseCustomerAdapter.setCustomerList(tenantCustomerList);
            chooseCustomerAdapter.notifyDataSetChanged();
        });
        HttpTool.asynRequest(task);
    }

    private void initView() {
        titleChooseCk = (ImageTitleView) findViewById(R.id.title_chooseck);
        chooseCustomerList = (RecyclerView) findViewById(R.id.choose_cangku_list);
    }

    @Override
    public void onClick(int position, TenantCustomer tenantCustomer) {
        // The row is marked selected before the screen closes, so the highlight is only visible
        // briefly.
        chooseCustomerAdapter.setSelected(position);
        chooseCustomerAdapter.notifyDataSetChanged();
        Intent data = new Intent();
        data.putExtra("customer", tenantCustomer);
        // Callers must check for result code 22 and read the "customer" extra to get the chosen
        // customer.
        this.setResult(22, data);
        this.finish();
    }
}
