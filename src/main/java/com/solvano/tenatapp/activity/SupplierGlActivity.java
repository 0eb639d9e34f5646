/*
 * Lists the tenant's suppliers in pages of 10 and lets the user narrow them by name or by
 * classify. One shared Supplier object holds the query: the search box writes its name, the bottom
 * popup writes its classify name, and getSupplierList writes the row offset before posting it.
 * Pull-to-refresh, onResume, each search change and each filter change reload from offset 0, which
 * clears suppList, while load-more appends the next page, guided by currentPage and finishPage. A
 * classify is picked in SupplierTypeActivity, shown in the popup, and applied only when the finish
 * button is pressed.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.SupplierAdapter;
import com.solvano.tenatapp.model.Supplier;
import com.solvano.tenatapp.model.SupplierClassify;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class SupplierGlActivity extends BaseActivity {

    private ImageTitleView supplierTitle;
    private LinearLayout chooseSpType;
    private SearchView searchSupplier;
    private RecyclerView supplierList;
    private SupplierAdapter supplierAdapter;
    /**
     * One list shared with the adapter; a reply for offset 0 replaces its contents and later pages
     * are appended.
     */
    private List<Supplier> suppList = new ArrayList<>(); //全部数据源

    private TextView supplierChtype;  //供应商类型选择
    private Button supplierTypeCancel; //供应商类型选择清空
    private Button supplierTypeFinish;  //供应商类型选择完成
    private SmartRefreshLayout refreshSupplier;
    private PopupWindow popupWindow;
    private SupplierClassify supplierClassify;
    /**
     * currentPage is the offset of the last page received and finishPage is that offset plus the
     * rows it returned; load-more asks again only when finishPage reaches currentPage + 10,
     * meaning the last page was full.
     */
    private int currentPage = 0;
    private int finishPage = 0;
    /**
     * Query object reused by every request, so the name, classify name and offset set earlier stay
     * in force for later calls.
     */
    private Supplier supplier = new Supplier();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_supplier_gl);
        initView();
        supplierTitle.setRightimgVisibility(View.VISIBLE);
        supplierTitle.setRightImageResource(R.mipmap.addwhite);
        supplierTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        supplierTitle.setRightimgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupplierGlActivity.this,AddSupplierActivity.class);
                startActivity(intent);
            }
        });
        //让RC集合纵向排列
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        supplierList.setLayoutManager(layoutManager);
        supplierAdapter = new SupplierAdapter(this, suppList);
        supplierList.setAdapter(supplierAdapter);
        refreshSupplier.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getSupplierList(0,supplier);
                // The refresh indicator is closed after a fixed 2000 ms delay, whenever the reply
                // actually arrives.
                refreshSupplier.finishRefresh(2000);
            }
        });
        refreshSupplier.setOnLoadMoreListener(refreshlayout -> {

            // Example: offset 0 returns 10 rows, so finishPage is 10 and 0 + 10 <= 10 requests
            // offset 10; if that returns 4 rows, finishPage becomes 14, 20 <= 14 fails, and the
            // no-more toast is shown.
            if (currentPage+10 <= finishPage) {
                int toPage =currentPage+10;
                getSupplierList(toPage,supplier);
            } else {
                Toast.makeText(this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            refreshSupplier.finishLoadMore(2000);
        });

        searchSupplier.setIconifiedByDefault(false);
        searchSupplier.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchSupplier.setQueryHint("请输入供应商名称");
        searchSupplier.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                supplier.setSupplierName(query);
                getSupplierList(0,supplier);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke, including clearing the box, resets the name filter and reloads
                // from offset 0; returning false leaves the SearchView's default handling in
                // place.
                supplier.setSupplierName(newText);
                getSupplierList(0,supplier);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page each time the screen becomes visible, such as after
        // returning from AddSupplierActivity, keeping the current filters.
        getSupplierList(0,supplier);
    }

    private void getSupplierList(int toPage, Supplier suppGl) {
        suppGl.setBegin(toPage);
        // begin is a row offset that moves in steps of 10, matching the 10 rows asked for per
        // page.
        suppGl.setRows(10);
        HttpTask task=new HttpTask<>();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/supplier/getSupplierListByTenantNo",suppGl);
        task.setInner(true);
        task.setRunnable(()->{
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this,response.getMessage(),Toast.LENGTH_SHORT).show();
                return;
            }
            // Only a reload from offset 0 drops the old rows; any other offset is treated as the
            // next page and appended.
            if (toPage == 0) {
                suppList.clear();
            }
            currentPage =toPage;
            // A null list counts as zero rows, so an empty reply makes finishPage equal
            // currentPage and stops further load-more requests.
            finishPage = toPage + (response.getList() == null ? 0 : response.getList().size());
            if (response.getList()!=null&&response.getList().size()>0) {
                for (Object o : response.getList()) {
                    Supplier supplier = JsonTool.OBJECT_MAPPER.convertValue(o, Supplier.class);
                    suppList.add(supplier);
                }
            }
                supplierAdapter.setSupplierList(suppList);
                supplierAdapter.notifyDataSetChanged();

        });
        HttpTool.asynRequest(task);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles the click first; the choose-type row, registered in initView,
        // opens the filter popup.
        if (v.getId() == R.id.choose_sptype) {
            showChooseTypeDialog();
        }
    }

    private void showChooseTypeDialog() {
        // A new popup and its views are inflated on every opening, so supplierChtype refers to the
        // latest popup; the saved supplierClassify, if any, prefills its text.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_supplier_window,null);

        //创建一个PopuWidow对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        supplierChtype=(TextView)view.findViewById(R.id.supplier_chtype);
        supplierTypeCancel = (Button)view.findViewById(R.id.supplier_typecancle);
        supplierTypeFinish = (Button)view.findViewById(R.id.supplier_typefinish);
        if (supplierClassify!=null) {
            supplierChtype.setText(supplierClassify.getClassifyName());
        }
        //设置动画
        popupWindow.setAnimationStyle(R.style.customAnimStyle);

        //设置popupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //设置popupWindow获得焦点
        popupWindow.setFocusable(true);

        //设置popupWindow外部可点击
        popupWindow.setOutsideTouchable(true);

        //设置popupWindow可触摸
        popupWindow.setTouchable(true);

        //通过popupWindow展示view,四个参数分别为：rootView，对齐方式，水平方向偏移，竖直方向偏移
        popupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);

        //如果窗口存在，则更改透明度
        if (popupWindow.isShowing()) {
            // The activity window is dimmed to half opacity while the popup is up, and the dismiss
            // listener restores full opacity however the popup closes, including an outside touch.
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.alpha = 0.5f;
            this.getWindow().setAttributes(params);
        }
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.alpha = 1f;
            this.getWindow().setAttributes(params);
        });

        supplierChtype.setOnClickListener(v->{
            startActivityForResult(new Intent(this, SupplierTypeActivity.class),123);
        });

        supplierTypeCancel.setOnClickListener(v->{
            // Cancel clears both the remembered classify and the query's classify name, resets
            // paging and reloads from offset 0.
            supplierClassify =  new SupplierClassify();
            supplier.setClassifyName("");
            currentPage = 0;
            finishPage = 0;
            getSupplierList(0,supplier);
            popupWindow.dismiss();
        });

        supplierTypeFinish.setOnClickListener(v->{
            // The filter is read from the popup's text rather than from supplierClassify, so a
            // chosen classify takes effect only on finish.
            supplier.setClassifyName(supplierChtype.getText().toString());
            currentPage = 0;
            finishPage = 0;
            getSupplierList(0,supplier);
            popupWindow.dismiss();
        });
    }

    private void initView(){
        supplierTitle =(ImageTitleView)findViewById(R.id.supplier_title);
        chooseSpType=(LinearLayout)findViewById(R.id.choose_sptype);
        supplierList =(RecyclerView)findViewById(R.id.supplier_list);
        searchSupplier=(SearchView)findViewById(R.id.search_supplier);
        refreshSupplier=(SmartRefreshLayout)findViewById(R.id.refresh_supplier);
        chooseSpType.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 123 with result code 245 is accepted; supplierChtype was already set
        // because the type picker is launched from the open popup.
        if (requestCode == 123 && resultCode == 245) {
            supplierClassify = (SupplierClassify) data.getSerializableExtra("SupplierClassify");
            supplierChtype.setText(supplierClassify.getClassifyName());
        }
    }

}
