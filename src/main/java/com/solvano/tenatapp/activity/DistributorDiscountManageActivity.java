/*
 * Lists distributor discounts ten at a time and lets the user change a discount's rate or delete
 * it, each through a server call. getDistributorDiscountList fills the shared list the adapter
 * shows and clears it for offset 0. updateDistributorDiscount and deleteRate change the list only
 * after the server reports success. The activity registers itself with the adapter as its delete
 * handler, and tapping a row opens the rate dialog. Opening the add screen sets a flag, so the
 * list reloads from offset 0 on return.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.DistributorDiscountAdapter;
import com.solvano.tenatapp.model.DistributorDiscount;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributorDiscountManageActivity extends BaseActivity implements DistributorDiscountAdapter.DeleteDiscount {

    private ImageTitleView distributionTitle;
    private SmartRefreshLayout refreshDistribution;
    private RecyclerView distributionList;
    /**
     * Offset of the last page that loaded successfully. Load-more requests currentPage + 10.
     */
    private int currentPage = 0;
    /**
     * begin plus the number of rows in the last successful reply. Paging continues only while
     * currentPage + 10 <= finishPage.
     */
    private int finishPage;
    private List<DistributorDiscount> distributorDiscounts = new ArrayList<>();
    private DistributorDiscountAdapter distributorDiscountAdapter;
    private TextView deleteWarningText;
    private Button cancelDelete;
    private Button trueDelete;
    private EditText updateDiscountRate;
    private Button cancelUpdateDiscount;
    private Button trueUpdateDiscount;
    /**
     * Set when the add screen opens, so that onResume reloads once and then clears it.
     */
    private boolean isAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_distributor_discount_list);

        initView();
        distributionTitle.setLeftOnClickListener(v -> finish());
        distributionTitle.setRightimgVisibility(View.VISIBLE);
        distributionTitle.setRightImageResource(R.mipmap.addwhite);
        distributionTitle.setRightimgOnClickListener(v -> {
            isAdd = true;
            startActivity(new Intent(this, AddDistributorDiscountActivity.class));
        });

        getDistributorDiscountList(0);
        distributionList.setLayoutManager(new LinearLayoutManager(this));
        distributorDiscountAdapter = new DistributorDiscountAdapter(this, distributorDiscounts);
        distributionList.setAdapter(distributorDiscountAdapter);
        // Registers this activity as the handler the adapter calls when a row is to be deleted.
        distributorDiscountAdapter.setDeleteDiscount(this);
        distributorDiscountAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Opens the rate dialog for the tapped discount object.
                showUpdateDiscountDialog((DistributorDiscount) baseQuickAdapter.getData().get(i));

            }
        });

        refreshDistribution.setOnRefreshListener(refreshLayout -> {
            // Restarts at offset 0, which clears the list once the reply succeeds.
            getDistributorDiscountList(0);
            refreshLayout.finishRefresh(2000);
        });

        refreshDistribution.setOnLoadMoreListener(refreshLayout -> {
            // Example: 10 rows at offset 0 give finishPage 10, so offset 10 is requested. 6 rows
            // there give 16, and 20 > 16 shows a toast instead.
            if ((currentPage + 10) <= finishPage) {
                getDistributorDiscountList(currentPage + 10);
            } else {
                Toast.makeText(DistributorDiscountManageActivity.this, "没有更多加载", Toast.LENGTH_SHORT).show();
            }
            refreshLayout.finishLoadMore(2000);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page after returning from the add screen.
        if (isAdd){
            getDistributorDiscountList(0);
            isAdd = false;
        }
    }

    /**
     * Inflates a new dialog view for each call and binds its fields. Nothing is sent unless a rate
     * passes the checks in the confirm handler.
     */
    private void showUpdateDiscountDialog(DistributorDiscount discount) {
        View view = LayoutInflater.from(DistributorDiscountManageActivity.this).inflate(R.layout.layout_update_discount_rate_dialog, null);

        updateDiscountRate = view.findViewById(R.id.update_discount_rate);
        cancelUpdateDiscount = view.findViewById(R.id.cancel_update_discount);
        trueUpdateDiscount = view.findViewById(R.id.true_update_discount);

        AlertDialog alertDialog = new AlertDialog.Builder(DistributorDiscountManageActivity.this)
                .setView(view)
                .create();
        alertDialog.show();

        // Cancel only closes the dialog, and no request is made.
        cancelUpdateDiscount.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        trueUpdateDiscount.setOnClickListener(v -> {
            // Empty input stays 0 and is rejected by the first check. The field takes at most
            // nine digits, so the text parses.
            int discountRate = 0;
            if (StrUtil.isNotEmpty(updateDiscountRate.getText().toString())) {
                discountRate = Integer.parseInt(updateDiscountRate.getText().toString());
            }
            // Example: 85 passes, while 0 or 120 shows a message and keeps the dialog open so the
            // user can correct it.
            if (discountRate == 0) {
                Toast.makeText(DistributorDiscountManageActivity.this, "折扣率应大于0", Toast.LENGTH_SHORT).show();
            } else if (discountRate > 100) {
                Toast.makeText(DistributorDiscountManageActivity.this, "折扣率应小于100", Toast.LENGTH_SHORT).show();
            } else {
                // A copy carries the new rate, so the row keeps its saved rate until the update
                // succeeds.
                DistributorDiscount updated = JsonTool.OBJECT_MAPPER.convertValue(discount, DistributorDiscount.class);
                updated.setDiscount(discountRate);
                updateDistributorDiscount(updated);
                // The dialog closes as soon as the request starts. The outcome is reported later
                // by a toast.
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Posts the whole updated discount as JSON to the update endpoint. On success it puts that
     * object into the list in place of the old one.
     */
    private void updateDistributorDiscount(DistributorDiscount discount) {
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/distributorDiscount/updateDistributorDiscountByNo", discount);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(DistributorDiscountManageActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DistributorDiscountManageActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // Replaces each entry whose discountNo matches the one sent with the copy that
                // carries the new rate, then redraws the whole list.
                for (int i = 0; i < distributorDiscounts.size(); i++) {
                    if (StrUtil.equals(distributorDiscounts.get(i).getDiscountNo(), discount.getDiscountNo())) {
                        distributorDiscounts.set(i, discount);
                    }
                }
                distributorDiscountAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Requests ten discounts from offset begin and handles the reply in the runnable. On failure
     * it shows the server message and keeps the current state.
     */
    private void getDistributorDiscountList(int begin) {
        DistributorDiscount distributorDiscount = new DistributorDiscount();
        distributorDiscount.setBegin(begin);
        distributorDiscount.setRows(10);
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/distributorDiscount/getDistributorDiscountList", distributorDiscount);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(DistributorDiscountManageActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Offset 0 starts over, so earlier rows are dropped before the new ones are added.
                if (begin == 0) {
                    distributorDiscounts.clear();
                }
                // Saved only on success, so a failed load-more leaves the same offset to retry.
                currentPage = begin;
                // Taken from the raw response size; an absent list counts as empty.
                finishPage = innerResponse.getList() == null ? begin : begin + innerResponse.getList().size();
                // An empty or absent page adds nothing. After an offset-0 reply the list then
                // stays cleared.
                if (innerResponse.getList() != null && innerResponse.getList().size() > 0) {
                    // The rows are passed as an array and converted into DistributorDiscount
                    // objects through the typed token.
                    List<DistributorDiscount> distributorDiscountList = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(),
                            new DistributorDiscountListType(this));
                    distributorDiscountAdapter.addData(distributorDiscountList);
                    distributorDiscountAdapter.notifyDataSetChanged();
                }
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        distributionTitle = findViewById(R.id.distribution_title);
        refreshDistribution = findViewById(R.id.refresh_distribution);
        distributionList = findViewById(R.id.distribution_list);
    }

    @Override
    public void deleteDistributorDiscount(DistributorDiscount discount) {
        View view = LayoutInflater.from(DistributorDiscountManageActivity.this).inflate(R.layout.layout_delete_warn_dialog, null);
        deleteWarningText = view.findViewById(R.id.delete_warning_text);
        cancelDelete = view.findViewById(R.id.cancel_delete);
        trueDelete = view.findViewById(R.id.true_delete);

        AlertDialog alertDialog = new AlertDialog.Builder(DistributorDiscountManageActivity.this)
                .setView(view)
                .create();
        alertDialog.show();

        deleteWarningText.setText("您确认要删除该分销商折扣吗？");
        cancelDelete.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        trueDelete.setOnClickListener(v -> {
            deleteRate(discount);
            // The dialog closes right after the request starts. The result arrives later as a
            // toast.
            alertDialog.dismiss();
        });

    }

    private void deleteRate(DistributorDiscount discount) {
        // Only the discountNo is sent, as a form field.
        Map<String, String> param = new HashMap<>();
        param.put("discountNo", discount.getDiscountNo());
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postFormTaskRequestHead("/api/distributorDiscount/deleteDistributorDiscountByNo", param);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(DistributorDiscountManageActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DistributorDiscountManageActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // On success, removes the row for the given object from the adapter's data.
                distributorDiscountAdapter.remove(discount);
            }
        });
        HttpTool.asynRequest(httpTask);
    }
}
