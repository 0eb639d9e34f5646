/*
 * Shows one customer's follow-up (trace) history and lets the user add traces and mark them
 * processed. The customer either arrives in the launching intent under "customer_trace", which
 * locks the name field, or is picked through ChooseCustomerActivity. Each change sent to the
 * server, whether adding a trace or updating its status, is followed by a fresh load of the trace
 * list. That load replaces cusList and hands it to FollowHistoryAdapter. New traces are entered in
 * a dialog whose views are rebound to fields each time it opens, and the maturity picker and the
 * date helper write into those views.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.FollowHistoryAdapter;
import com.solvano.tenatapp.model.CustomerMaturity;
import com.solvano.tenatapp.model.CustomerTrace;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.DateDialogUtils;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.LoadingDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements FollowHistoryAdapter.DetailHistory so the adapter can report which row was tapped;
 * details() then opens a confirm dialog for that position.
 */
public class AddCustomerTraceActivity extends BaseActivity implements FollowHistoryAdapter.DetailHistory {
    private ImageTitleView titleAddTraceCustomer;
    private TextView traceCustomerName;
    private TextView traceCustomerType;
    private TextView traceCustomerLike;
    private TextView traceCustomerPerson;
    private TextView traceCustomerPhone;
    private RecyclerView customerTraceList;
    /**
     * Must stay the same list the adapter shows, since updateProcessStatus indexes it with the
     * adapter's position. getCustomerTrace replaces both at once.
     */
    private List<CustomerTrace> cusList = new ArrayList<>();
    /**
     * This field and the next three point into the most recently inflated add-trace dialog. They
     * are null until showAddTraceDialog first runs.
     */
    private TextView customerLikeInfo;//客户意向度信息
    private TextView customerYyTime; //预约时间
    private EditText addCusRemark;//客户评语
    private TextView remarkCusNumber;//备注字数
    private AlertDialog dialog;
    /**
     * Maturity picked in the current add-trace dialog. Null means the new trace takes the
     * customer's own maturity.
     */
    private CustomerMaturity customerMaturity;
    private TenantCustomer customer;//选择客户
    private FollowHistoryAdapter followhistoryAdapter;
    /**
     * Confirm dialog for marking a trace processed, held apart from dialog, which holds the
     * add-trace dialog.
     */
    private AlertDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_trace_client);
        initView();
        Intent intent = getIntent();
        customer = (TenantCustomer) intent.getSerializableExtra("customer_trace");
        titleAddTraceCustomer.setLeftOnClickListener(v -> finish());
        // A customer passed in fixes the page to that customer: the name no longer opens the
        // chooser, and its history is requested at once.
        if (customer != null) {
            titleAddTraceCustomer.setTitle("客户跟进记录");
            traceCustomerName.setOnClickListener(null);
            traceCustomerName.setText(customer.getCustomerName());
            traceCustomerType.setText(customer.getCategoryName());
            traceCustomerLike.setText(customer.getMaturityName());
            traceCustomerPerson.setText(customer.getLinkman());
            traceCustomerPhone.setText(customer.getMobile());
            // The response callback uses followhistoryAdapter, which is assigned a few lines
            // below.
            getCustomerTrace(customer.getCustomerNo());
        } else {
            traceCustomerName.setOnClickListener(this);
        }
        // The list starts out as the empty cusList; rows appear once a load succeeds.
        customerTraceList.setLayoutManager(new LinearLayoutManager(this));
        followhistoryAdapter = new FollowHistoryAdapter(this, cusList);
        customerTraceList.setAdapter(followhistoryAdapter);
        followhistoryAdapter.setDetailHistory(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.trace_customer_name: {
                Intent intent = new Intent(this, ChooseCustomerActivity.class);
                // Request code 10 with result 22 brings the chosen customer back; any other result
                // keeps the current customer.
                startActivityForResult(intent, 10);
                break;
            }
            case R.id.add_genjin: {
                // A trace needs a customer number, so adding is blocked until a customer is passed
                // in or picked.
                if (customer == null) {
                    Toast.makeText(this, "请先选择客户", Toast.LENGTH_SHORT).show();
                    return;
                }
                showAddTraceDialog();
                break;
            }
            case R.id.ll_chooselike: {
                Intent intent = new Intent(this, CustomerMaturityActivity.class);
                // ll_chooselike lives in the add-trace dialog, not in the activity layout;
                // showAddTraceDialog registers this activity as its listener.
                startActivityForResult(intent, 11);
                break;
            }
        }
    }

    private void initView() {
        titleAddTraceCustomer = findViewById(R.id.title_add_trace_customer);
        traceCustomerName = findViewById(R.id.trace_customer_name);
        traceCustomerType = findViewById(R.id.trace_customer_type);
        traceCustomerLike = findViewById(R.id.trace_customer_like);
        traceCustomerPerson = findViewById(R.id.trace_customer_person);
        traceCustomerPhone = findViewById(R.id.trace_customer_phone);
        TextView addGenjin = findViewById(R.id.add_genjin);
        customerTraceList = findViewById(R.id.customer_trace_list);
        addGenjin.setOnClickListener(this);
    }

    /**
     * Each call inflates a fresh dialog and rebinds the fields to its views. customerMaturity is
     * reset, so each new trace starts without a picked maturity.
     */
    private void showAddTraceDialog() {
        customerMaturity = null;
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_clienttrace, null, false);
        customerLikeInfo = view.findViewById(R.id.customer_likeinfo);
        LinearLayout llChooselike = view.findViewById(R.id.ll_chooselike);
        customerYyTime = view.findViewById(R.id.customer_yuyue_time);
        ImageView chooseYuyueTime = view.findViewById(R.id.choose_yuyue_time);
        addCusRemark = view.findViewById(R.id.add_cus_remark);
        remarkCusNumber = view.findViewById(R.id.remark_cusnumber);
        Button cancleAddTrace = view.findViewById(R.id.cancle_add_trace);
        Button tureAddTrace = view.findViewById(R.id.ture_add_trace);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view);
        dialog = builder.create();
        dialog.show();
        cancleAddTrace.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tureAddTrace.setOnClickListener(v -> {
            // Only the remark is read here. Maturity and appointment time are read from fields
            // inside addNewTrace before the dialog's views go away.
            addNewTrace(addCusRemark.getText().toString());
            dialog.dismiss();
        });
        llChooselike.setOnClickListener(this);
        chooseYuyueTime.setOnClickListener(v -> {
            // The helper is given customerYyTime to fill in; addNewTrace later parses that view's
            // text.
            DateDialogUtils dateDialogUtils = new DateDialogUtils(this, customerYyTime, 0);
        });
        //显示备注字数
        addCusRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length, so typing 12 characters displays 12. The empty-string
                // prefix makes this a text value, so setText does not treat the int as a resource
                // id.
                remarkCusNumber.setText("" + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void addNewTrace(String remark) {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        DateTimeFormatter df = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The pattern must match the text the date helper writes into customerYyTime, or
            // LocalDateTime.parse throws DateTimeParseException.
            df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        }
        CustomerTrace customerTrace = new CustomerTrace();
        customerTrace.setRemark(remark);
        customerTrace.setCustomerNo(customer.getCustomerNo());
        customerTrace.setCustomerName(customer.getCustomerName());
        customerTrace.setCustomerNo(customer.getCustomerNo());
        // A maturity picked in the dialog overrides the customer's; otherwise the customer's
        // current maturity is copied onto the trace.
        if (customerMaturity != null) {
            customerTrace.setMaturityName(customerMaturity.getMaturityName());
            customerTrace.setMaturityNo(customerMaturity.getMaturityNo());
        } else {
            customerTrace.setMaturityName(customer.getMaturityName());
            customerTrace.setMaturityNo(customer.getMaturityNo());
        }
        // The appointment time is optional; if the view is empty, reserveTime stays unset.
        if (StrUtil.isNotEmpty(customerYyTime.getText().toString())) {
            customerTrace.setReserveTime(LocalDateTime.parse(customerYyTime.getText().toString(), df));
        }

        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/addCustomerTraceBillOne", customerTrace);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            loadingDialog.dismiss();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                // On success the whole list is reloaded from the server rather than the new trace
                // being inserted locally.
                getCustomerTrace(customer.getCustomerNo());
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void getCustomerTrace(String CustomerNo) {
        // Each load shows its own loading dialog, which is dismissed first in the callback
        // whatever the outcome.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        TenantCustomer tenantCustomer = new TenantCustomer();
        tenantCustomer.setCustomerNo(CustomerNo);
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/getCustomerTraceBillListByTenantNo", tenantCustomer);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            loadingDialog.dismiss();
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                //成功
                List<CustomerTrace> customerTraceList = new ArrayList<>();
                // Each raw element is converted with Jackson's ObjectMapper.convertValue into a
                // CustomerTrace. The new list then replaces cusList, and the adapter gets the same
                // instance, so positions passed to details() index into it.
                for (Object map : innerResponse.getList()) {
                    CustomerTrace customerTrace = JsonTool.OBJECT_MAPPER.convertValue(map, CustomerTrace.class);
                    customerTraceList.add(customerTrace);
                }
                cusList = customerTraceList;
                followhistoryAdapter.setCusList(cusList);
                followhistoryAdapter.notifyDataSetChanged();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == 22) {
                // Switching customer triggers a reload; the previous customer's rows stay on
                // screen until that load succeeds.
                customer = (TenantCustomer) data.getSerializableExtra("customer");
                traceCustomerName.setText(customer.getCustomerName());
                traceCustomerType.setText(customer.getCategoryName());
                traceCustomerLike.setText(customer.getMaturityName());
                traceCustomerPerson.setText(customer.getLinkman());
                traceCustomerPhone.setText(customer.getMobile());
                getCustomerTrace(customer.getCustomerNo());
            }
        }
        // Both pickers reply with result 22, so the request code is what tells them apart.
        if (requestCode == 11) {
            if (resultCode == 22) {
                customerMaturity = (CustomerMaturity) data.getSerializableExtra("CustomerMaturity");
                // customerLikeInfo belongs to the open add-trace dialog, which is the only place
                // this picker is launched from.
                customerLikeInfo.setText(customerMaturity.getMaturityName());
            }
        }
    }

    @Override
    public void details(int i, TextView textView) {
        // i is the tapped row's position, which indexes cusList.
        showDetailsDialog(i, textView);
    }

    private void showDetailsDialog(int i, TextView textView) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_chuli_dialog, null, false);
        TextView cancleGenjin = view.findViewById(R.id.cancle_genjin);
        TextView trueGenjin = view.findViewById(R.id.true_genjin);
        myDialog = new AlertDialog.Builder(this).setView(view).create();
        myDialog.show();
        cancleGenjin.setOnClickListener(v -> {
            myDialog.dismiss();
        });
        trueGenjin.setOnClickListener(v -> {
            // Confirming here only ever sets the status to processed.
            updateProcessStatus(i, "processed");
            myDialog.dismiss();
        });
    }

    private void updateProcessStatus(int i, String status) {
        // i must still be a valid position in cusList. The element itself is changed and sent as
        // the body, and a successful call reloads the list from the server.
        CustomerTrace customerTrace = cusList.get(i);
        customerTrace.setProcessStatus(status);
        HttpTask httpTask = new HttpTask();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/updateCustomerTraceProcessStatus", customerTrace);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "已处理", Toast.LENGTH_SHORT).show();
                getCustomerTrace(customer.getCustomerNo());
            }
        });
        HttpTool.asynRequest(httpTask);
    }
}
