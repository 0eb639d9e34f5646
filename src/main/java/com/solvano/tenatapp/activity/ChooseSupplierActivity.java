/*
 * Shows a list of suppliers and returns the one the user taps to the calling screen. onCreate
 * attaches an empty adapter and requests the list; the success callback fills suppList and
 * attaches the click listener. A tap marks the row, puts the Supplier in the result intent under
 * "supplierinfo" with result code 123, and finishes.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.SupplierChooseAdapter;
import com.solvano.tenatapp.model.Supplier;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

//点击修改添加供应商信息
public class ChooseSupplierActivity extends BaseActivity implements SupplierChooseAdapter.OnItemClicklistener{
    private ImageTitleView titleChooseSupplier;
    private RecyclerView chooseSupplierList;
    private SupplierChooseAdapter chooseAdapter;
    private List<Supplier> suppList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choosesupplier);
        initView();
        // The back arrow finishes without setting a result.
        titleChooseSupplier.setLeftOnClickListener(v -> finish());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);//默认垂直所以可以不设定。
        chooseSupplierList.setLayoutManager(layoutManager);
        chooseAdapter = new SupplierChooseAdapter(this,suppList);
        chooseSupplierList.setAdapter(chooseAdapter);
        getSupplierList();
    }
    //获取供应商列表
    private void getSupplierList() {
        // No fields are set on this request object, so it carries no filter values.
        Supplier supplier = new Supplier();
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/supplier/getSupplierListByTenantNo", supplier);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // A null or empty list leaves suppList empty, and the adapter is still refreshed.
                if(innerResponse.getList() != null && innerResponse.getList().size()>0){
                    for(Object obj : innerResponse.getList()){
                        Supplier m = JsonTool.OBJECT_MAPPER.convertValue(obj, Supplier.class);
                        suppList.add(m);
                    }
                }

                chooseAdapter.setSupplierList(suppList);
                chooseAdapter.notifyDataSetChanged();
                // The row listener is attached only after a successful load.
                chooseAdapter.setOnItemClicklistener(this);
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleChooseSupplier = (ImageTitleView) findViewById(R.id.title_choosesupp);
        chooseSupplierList = (RecyclerView) findViewById(R.id.choose_supplier_list);
    }

    @Override
    public void onClick(int position, Supplier supplier) {
        // The selection is marked before finishing so the tapped row is highlighted at that
        // moment.
        chooseAdapter.setSelected(position);
        chooseAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("supplierinfo",supplier);
        // The caller must check for result code 123 and read the "supplierinfo" extra.
        setResult(123,intent);
        finish();
    }
}
