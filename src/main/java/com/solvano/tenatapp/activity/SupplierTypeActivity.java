/*
 * Lists the supplier classifications from the server, lets the user add one, and returns the
 * tapped one to the caller. The list is fetched in onResume, so it reloads each time the screen
 * comes to the front, and again after a successful add. showAddDialog collects a name and a
 * comment and hands them to addSupplierType. Tapping a row marks it selected, puts it in the
 * result intent under "SupplierClassify" with result code 245, and closes the screen.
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
import com.solvano.tenatapp.adapter.SuppliertypeAdapter;
import com.solvano.tenatapp.model.SupplierClassify;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class SupplierTypeActivity extends BaseActivity implements SuppliertypeAdapter.OnItemClicklistener {
   private ImageTitleView titleChooseType;
   private RecyclerView chooseCkList;
   private SuppliertypeAdapter supplierTypeAdapter;
   /**
    * Starts empty and serves only as the adapter's initial list. Loaded data replaces it through
    * setTypelist.
    */
   private List<SupplierClassify> supplierTypeList = new ArrayList<>();
   private AlertDialog dialog;
   private Button cancelAddSupplierType;
   private Button trueAddSupplierType;
   private EditText addSupplierType;
   private EditText addSupplierComment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choosecangku);
        initView();
        titleChooseType.setTitle("选择供应商类别");
        titleChooseType.setLeftOnClickListener(v -> finish());
        titleChooseType.setRightImageResource(R.mipmap.addwhite);
        titleChooseType.setRightimgVisibility(View.VISIBLE);
        // The plus icon on the title opens the add dialog.
        titleChooseType.setRightimgOnClickListener(v -> showAddDialog());
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        chooseCkList.setLayoutManager(linearLayoutManager);
        supplierTypeAdapter = new SuppliertypeAdapter(this, supplierTypeList);
        chooseCkList.setAdapter(supplierTypeAdapter);
        supplierTypeAdapter.setOnItemClicklistener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate also refreshes the list when the user comes back
        // from another screen.
        getSupplierType();
    }

    private void showAddDialog() {
        // A new dialog view is inflated on every call, so the dialog fields refer to the latest
        // dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_suppliertype, null, false);
        addSupplierType = view.findViewById(R.id.add_suppliertype);
        cancelAddSupplierType = view.findViewById(R.id.cancle_addsuptype);
        trueAddSupplierType = view.findViewById(R.id.ture_addsuptype);
        addSupplierComment = view.findViewById(R.id.add_supplier_comment);
        dialog = new AlertDialog.Builder(SupplierTypeActivity.this)
                .setView(view)
                .create();
        dialog.show();
        cancelAddSupplierType.setOnClickListener(v -> {
            dialog.dismiss();
        });
        trueAddSupplierType.setOnClickListener(v -> {
            // The dialog closes as soon as the request is started, and a toast reports the
            // outcome. The text is sent as typed, including empty strings.
            addSupplierType(addSupplierType.getText().toString(), addSupplierComment.getText().toString());
            dialog.dismiss();
        });
    }

    private void addSupplierType(String classifyName, String comment) {
        SupplierClassify supplierClassify= new SupplierClassify();
        supplierClassify.setClassifyName(classifyName);
        supplierClassify.setComment(comment);
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/supplier/addSupplierClassify", supplierClassify);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(SupplierTypeActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(SupplierTypeActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
            // Reload so the new classification appears in the list.
            getSupplierType();
        });
        HttpTool.asynRequest(task);

    }

    private void getSupplierType() {
        // The request body is an empty classification object.
        SupplierClassify supplierClassify=new SupplierClassify();
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/supplier/getSupplierClassifyByTenantNo", supplierClassify);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(SupplierTypeActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();

            } else {
                // A null or empty list leaves the adapter showing its previous rows.
                if(innerResponse.getList()!=null&&innerResponse.getList().size()>0){
                    List<SupplierClassify> supplierClassifyList =new ArrayList<>();
                    for(Object o:innerResponse.getList()){
                        // The shared Jackson mapper converts each untyped element of the response
                        // list into a SupplierClassify.
                        SupplierClassify so=JsonTool.OBJECT_MAPPER.convertValue(o,SupplierClassify.class);
                        supplierClassifyList.add(so);
                    }
                    supplierTypeAdapter.setTypelist(supplierClassifyList);
                    supplierTypeAdapter.notifyDataSetChanged();

                }
            }
        });
        HttpTool.asynRequest(task);
    }

    private void initView() {
        titleChooseType = findViewById(R.id.title_chooseck);
        chooseCkList = findViewById(R.id.choose_cangku_list);
    }

    @Override
    public void onClick(int position, SupplierClassify supplierClassify) {
        supplierTypeAdapter.setSelected(position);
        supplierTypeAdapter.notifyDataSetChanged();
        Intent intent=new Intent();
        intent.putExtra("SupplierClassify",supplierClassify);
        // 245 is the result code SupplierInfoActivity checks before it reads the
        // "SupplierClassify" extra.
        setResult(245,intent);
        finish();
    }
}
