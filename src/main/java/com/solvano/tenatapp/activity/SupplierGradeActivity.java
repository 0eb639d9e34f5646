/*
 * Shows the tenant's supplier grades as a pickable list and lets the user add a new grade through
 * a dialog. The list is fetched on every onResume and again after a successful add. Tapping a row
 * marks it selected, returns that grade to the caller and closes the screen. The
 * layout_choosecangku layout is reused with a new title.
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
import com.solvano.tenatapp.adapter.SupplierGradeAdapter;
import com.solvano.tenatapp.model.SupplierClassify;
import com.solvano.tenatapp.model.SupplierGradeIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class SupplierGradeActivity extends BaseActivity implements SupplierGradeAdapter.OnItemClicklistener {


    private ImageTitleView titleChooseCk;
    private RecyclerView chooseCkList;
    private EditText addGradeName;
    private Button cancelAddGrade;
    private Button trueAddGrade;
    private SupplierGradeAdapter supplierGradeAdapter;
    private AlertDialog dialog;
    private EditText addGradeComment;
    private List<SupplierGradeIO> supplierGradeIOList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choosecangku);
        initView();
        titleChooseCk.setTitle("选择供应商等级");
        titleChooseCk.setLeftOnClickListener(v->finish());
        titleChooseCk.setRightImageResource(R.mipmap.addwhite);
        titleChooseCk.setRightimgVisibility(View.VISIBLE);
        titleChooseCk.setRightimgOnClickListener(v->{
            showAddDialog();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chooseCkList.setLayoutManager(layoutManager);
        supplierGradeAdapter = new SupplierGradeAdapter(this,supplierGradeIOList);
        chooseCkList.setAdapter(supplierGradeAdapter);
        // The adapter reports row taps to onClick(int, SupplierGradeIO) below.
        supplierGradeAdapter.setOnItemClicklistener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here keeps the list current whenever the screen comes back to the front.
        getSupplierGrade();
    }

    private void initView() {
        titleChooseCk =(ImageTitleView) findViewById(R.id.title_chooseck);
        chooseCkList = findViewById(R.id.choose_cangku_list);
    }

    private void showAddDialog() {
        // Views are inflated anew on each opening, so the fields point at the current dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_suppliergrade, null, false);
        addGradeName = (EditText) view.findViewById(R.id.add_suppliergrade);
        cancelAddGrade = (Button) view.findViewById(R.id.cancle_addsupgrade);
        trueAddGrade = (Button) view.findViewById(R.id.ture_addsupgrade);
        addGradeComment = (EditText)view.findViewById(R.id.add_grade_comment);
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();

        cancelAddGrade.setOnClickListener(v->{
            dialog.dismiss();
        });
        trueAddGrade.setOnClickListener(v->{
            // The dialog closes at once, before the server answers; success or failure is reported
            // later by a toast from addSupplierGrade.
            addSupplierGrade(addGradeName.getText().toString(),addGradeComment.getText().toString());
            dialog.dismiss();
        });
    }


    /**
     * Posts the typed name and comment as a SupplierGradeIO; on success it shows a toast and
     * refetches the list so the new grade appears.
     */
    private void addSupplierGrade(String gradeTypeName, String addSupGradeCommnent) {
        SupplierGradeIO grade = new SupplierGradeIO();
        grade.setGradeName(gradeTypeName);
        grade.setComment(addSupGradeCommnent);
        HttpTask httptask = new HttpTask();
        httptask.setActivity(this);
        httptask.postJsonTaskRequesthead("/api/supplier/addSupplierGradeOne",grade);
        httptask.setInner(true);
        httptask.setRunnable(()->{
            InnerResponse response = httptask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this,response.getMessage(),Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT).show();;
            getSupplierGrade();
        });
        HttpTool.asynRequest(httptask);
    }

    private void getSupplierGrade() {
        // A freshly created SupplierClassify, with no fields set here, is sent as the request
        // body.
        SupplierClassify supplierClassify = new SupplierClassify();
        HttpTask httptask = new HttpTask();
        httptask.setActivity(this);
        httptask.postJsonTaskRequesthead("/api/supplier/getSupplierGradeListByTenantNo",supplierClassify);
        httptask.setInner(true);
        httptask.setRunnable(()->{
            InnerResponse response = httptask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this,response.getMessage(),Toast.LENGTH_SHORT).show();;
                return;
            }
            // A null or empty reply leaves the adapter untouched, so rows from an earlier load
            // stay on screen; otherwise each entry is converted by Jackson into a SupplierGradeIO
            // and the adapter's list is replaced as a whole.
            if (response.getList()!=null&&response.getList().size()>0) {
                List<SupplierGradeIO> list = new ArrayList<>();
                for (Object o : response.getList()) {
                    SupplierGradeIO grade = JsonTool.OBJECT_MAPPER.convertValue(o,SupplierGradeIO.class);
                    list.add(grade);
                }
                supplierGradeAdapter.setGradeList(list);
                supplierGradeAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httptask);
    }

    @Override
    public void onClick(int pos,SupplierGradeIO grade) {
        // The selection is marked before finishing; the grade goes back under the "SupplierGrade"
        // extra with result code 123, which the caller must check for.
        supplierGradeAdapter.setSelected(pos);
        supplierGradeAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("SupplierGrade",grade);
        setResult(123,intent);
        finish();
    }
}
