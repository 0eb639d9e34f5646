/*
 * Fetches the feedback bills of the tenant in the app session and shows them in a vertical list.
 * The request starts in onCreate, and the list is built only when the reply arrives.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.FeedBackAdapter;
import com.solvano.tenatapp.model.TenantFeedbackBill;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.List;

public class MyFeedBackActivity extends BaseActivity {
    private ImageTitleView titleMyFeedBack;
    private RecyclerView feedbackList;
    private FeedBackAdapter feedBackAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_feedback);
        initView();
        titleMyFeedBack.setLeftOnClickListener(v -> finish());
        getFeedbackList();
    }

    private void initView() {
        titleMyFeedBack = findViewById(R.id.title_myfeedback);
        feedbackList = findViewById(R.id.feedback_list);
    }

    private void getFeedbackList() {
        TenantFeedbackBill param = new TenantFeedbackBill();
        // The tenant number comes from the session object, which must already be set when this
        // screen opens. The feedback type is sent as an empty string rather than left null.
        param.setTenantNo(getApp().getS().getTenantNo());
        param.setFeedbackType("");
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/tenantFeedbackBill/getTenantFeedbackBillList", param);
        task.setInner(true);
        // On failure only the toast appears and no adapter is attached, so the list stays empty.
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // The raw list is turned into an array and converted with a TypeReference, so each
            // element becomes a TenantFeedbackBill rather than a generic map.
            List<TenantFeedbackBill> feedbackBillList = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(), new TypeReference<List<TenantFeedbackBill>>() {
            });
            // The layout manager and adapter are attached together here, so the RecyclerView has
            // neither and draws nothing until the reply arrives.
            feedbackList.setLayoutManager(new LinearLayoutManager(MyFeedBackActivity.this));
            feedBackAdapter = new FeedBackAdapter(feedbackBillList, this);
            feedbackList.setAdapter(feedBackAdapter);
        });
        HttpTool.asynRequest(task);
    }
}
