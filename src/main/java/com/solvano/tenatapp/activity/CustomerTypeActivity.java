/*
 * Lists the tenant's customer categories, lets the user add one through a dialog, and returns a
 * tapped category to the calling screen. The adapter is attached once in onCreate with an empty
 * list. getCustomerTypeList fills the list at start and again after each successful add. A tap
 * hands the chosen category back as a result and closes the screen.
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
import com.solvano.tenatapp.adapter.CustomerTypeAdapter;
import com.solvano.tenatapp.model.CustomerCategory;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomerTypeActivity extends BaseActivity implements CustomerTypeAdapter.OnItemClicklistener{

    private ImageTitleView titleCustomerType;
    private RecyclerView customerTypeList;
    private CustomerTypeAdapter customerTypeAdapter;
    private List<CustomerCategory> customerCategoryList = new ArrayList<>();
    private EditText addCustomerType;
    private Button cancelAddCustomerType;
    private Button trueAddCustomerType;
    private EditText addTypeComment;
    /**
     * The most recently shown add dialog; its button listeners dismiss it through this field.
     */
    AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_customer_typelist);
        initView();
        titleCustomerType.setLeftOnClickListener(view->{
            finish();
        });
        titleCustomerType.setRightimgVisibility(View.VISIBLE);
        titleCustomerType.setRightImageResource(R.mipmap.addwhite);
        titleCustomerType.setRightimgOnClickListener(view->{
            showAddDialog();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        customerTypeList.setLayoutManager(linearLayoutManager);
        // Starts empty; setCustomerCategoryList swaps in a new list when the first response
        // arrives.
        customerTypeAdapter = new CustomerTypeAdapter(this, customerCategoryList);
        customerTypeList.setAdapter(customerTypeAdapter);
        customerTypeAdapter.setOnItemClicklistener(this);

        getCustomerTypeList();
    }

    /**
     * Inflates a new layout on every call, so the input and button fields always point at the
     * latest dialog's views.
     */
    private void showAddDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_customertype,null,false);
        addCustomerType = view.findViewById(R.id.add_customertype);
        cancelAddCustomerType = view.findViewById(R.id.cancle_addcustype);
        trueAddCustomerType = view.findViewById(R.id.ture_addcustype);
        addTypeComment = view.findViewById(R.id.add_type_comment);

        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();

        cancelAddCustomerType.setOnClickListener(view0->{
            addCustomerType.setText("");
            dialog.dismiss();
        });
        // Dismisses at once; the request runs in the background, and the success toast and reload
        // come later from its runnable.
        trueAddCustomerType.setOnClickListener(view1->{

            addCustomerType(addCustomerType.getText().toString(),addTypeComment.getText().toString());
            dialog.dismiss();
        });
    }

    /**
     * Posts the category with the tenant number. On success it fetches the whole list again
     * instead of inserting locally, so the list shown follows the server.
     */
    private void addCustomerType(String categoryName,String comment){
        CustomerCategory customerCategory = new CustomerCategory();
        customerCategory.setCategoryName(categoryName);
        customerCategory.setComment(comment);
        customerCategory.setTenantNo(getApp().getS().getTenantNo());
        HttpTask task = new HttpTask<>();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/tenantCustomer/addCustomerCategoryOne", customerCategory);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                getCustomerTypeList();
            }
        });
        HttpTool.asynRequest(task);
    }



    private void getCustomerTypeList() {
        HttpTask task = new HttpTask<>();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/tenantCustomer/getCustomerCategoryListByTenantNo", getApp().getS());
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Builds a fresh list from the raw items, so the full server set replaces whatever
                // was shown.
                List<CustomerCategory> categoryTypeList = new ArrayList<>();
                Iterator iterator = response.getList().iterator();
                while (iterator.hasNext()) {
                    Object o = iterator.next();
                    CustomerCategory customerType = JsonTool.OBJECT_MAPPER.convertValue(o, CustomerCategory.class);
                    categoryTypeList.add(customerType);
                }
                customerTypeAdapter.setCustomerCategoryList(categoryTypeList);
                customerTypeAdapter.notifyDataSetChanged();
            }

        });
        HttpTool.asynRequest(task);
    }

    private void initView() {
        titleCustomerType = findViewById(R.id.title_customer_type);
        customerTypeList = findViewById(R.id.customer_typeList);

    }

    @Override
    public void onClick(int position ,CustomerCategory category) {
        // Marks the tapped row in the adapter before the category is handed back.
        customerTypeAdapter.setSelected(position);
        customerTypeAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("CustomerCategory",category);
        // Result code 11 is used here rather than RESULT_OK (-1); the category travels under extra
        // "CustomerCategory".
        setResult(11,intent);
        finish();
    }

}
