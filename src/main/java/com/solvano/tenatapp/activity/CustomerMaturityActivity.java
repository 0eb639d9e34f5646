/*
 * Shows the tenant's customer maturity levels, lets the user add one through a dialog, and returns
 * a tapped level to the caller. getCustomerMaturityList fetches the levels and hands them to the
 * adapter. addCustomerMatury posts a new level and, on success, fetches the list again. Tapping a
 * row marks it selected and finishes with result code 22 and the row in the "CustomerMaturity"
 * extra.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.CustomerMaturityAdapter;
import com.solvano.tenatapp.model.CustomerMaturity;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class CustomerMaturityActivity extends BaseActivity implements CustomerMaturityAdapter.OnItemClicklistener {
    private ImageTitleView titleClientIntention;
    private RecyclerView clientIntentionList;
    private CustomerMaturityAdapter customerMaturityAdapter;
    private List<CustomerMaturity> customerMaturityList = new ArrayList<>();
    private EditText addCustomerIntention;
    private Button cancelAddIntention;
    private Button trueAddIntention;
    private EditText addCustomerComment;
    /**
     * Dialog from the latest showAddDialog call; each call replaces it along with the input and
     * button fields above.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_customer_maturity);
        initView();
        titleClientIntention.setLeftOnClickListener(view -> {
            finish();
        });
        titleClientIntention.setRightimgVisibility(View.VISIBLE);
        titleClientIntention.setRightImageResource(R.mipmap.addwhite);
        titleClientIntention.setRightimgOnClickListener(view -> {
            showAddDialog();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        clientIntentionList.setLayoutManager(linearLayoutManager);
        customerMaturityAdapter = new CustomerMaturityAdapter(this, customerMaturityList);
        clientIntentionList.setAdapter(customerMaturityAdapter);
        // The fetch starts after the adapter is attached, so the reply has an adapter to update.
        getCustomerMaturityList();
    }

    private void getCustomerMaturityList() {
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        // The object returned by getApp().getS() is posted as the request body; addCustomerMatury
        // takes the tenant number from the same object.
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/getCustomerMaturityListByTenantNo", getApp().getS());
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Rows go into a fresh list that replaces the adapter's contents; the
                // customerMaturityList field itself is not changed.
                List<CustomerMaturity> customerMaturityList1 = new ArrayList<>();
                for (Object map : innerResponse.getList()) {
                    CustomerMaturity customerMaturity = JsonTool.OBJECT_MAPPER.convertValue(map, CustomerMaturity.class);
                    customerMaturityList1.add(customerMaturity);
                }
                customerMaturityAdapter.setCustomerMaturityList(customerMaturityList1);
                customerMaturityAdapter.notifyDataSetChanged();
                // Row taps reach onClick only after a load has succeeded, because the listener is
                // attached here.
                customerMaturityAdapter.setOnItemClicklistener(this);
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void showAddDialog() {
        // A fresh view is inflated on each opening, so both text fields start empty.
        View addView = LayoutInflater.from(this).inflate(R.layout.layout_add_customermaturity, null, false);
        addCustomerIntention = addView.findViewById(R.id.add_customeryx);
        cancelAddIntention = addView.findViewById(R.id.cancle_addcusyx);
        trueAddIntention = addView.findViewById(R.id.ture_addcusyx);
        addCustomerComment = addView.findViewById(R.id.add_customer_comment);

        dialog = new AlertDialog.Builder(this).setView(addView).create();
        dialog.show();

        cancelAddIntention.setOnClickListener(v -> {
            dialog.dismiss();
        });

        trueAddIntention.setOnClickListener(v -> {
            // The typed text is sent even when empty, and the dialog closes right after the
            // request starts, without waiting for its reply.
            addCustomerMatury(addCustomerIntention.getText().toString(), addCustomerComment.getText().toString());
            dialog.dismiss();
        });
    }

    /**
     * Builds a level from the typed name and comment plus the current tenant number; on success
     * the whole list is reloaded so the new level appears.
     */
    private void addCustomerMatury(String addCustomerIntention, String comment) {
        CustomerMaturity customerMaturity = new CustomerMaturity();
        customerMaturity.setMaturityName(addCustomerIntention);
        customerMaturity.setComment(comment);
        customerMaturity.setTenantNo(getApp().getS().getTenantNo());

        HttpTask<CustomerMaturity> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/addCustomerMaturityOne", customerMaturity);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            } else {
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                getCustomerMaturityList();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleClientIntention = findViewById(R.id.title_chkehulike);
        clientIntentionList = findViewById(R.id.clientyx_list);
    }

    @Override
    public void onClick(int position, CustomerMaturity customerMaturity) {
        // The row is marked selected and redrawn just before the activity finishes.
        customerMaturityAdapter.setSelected(position);
        customerMaturityAdapter.notifyDataSetChanged();
        Intent backIntent = new Intent();
        // putExtra here needs CustomerMaturity to be Serializable or Parcelable; the caller reads
        // it under "CustomerMaturity" with result code 22.
        backIntent.putExtra("CustomerMaturity", customerMaturity);
        setResult(22, backIntent);
        finish();
    }
}
