/*
 * Shows one tenant customer passed in the "customer" extra and lets the user switch between view
 * and edit mode to update or delete it on the server. It also lists the customer's follow-up
 * traces. Traces load on every onResume and again when the string "refreshTrace" arrives on the
 * EventBus, which addNewTrace posts after a successful add, so the list reloads without a direct
 * call. The category and maturity pickers report back through onActivityResult, which stores the
 * chosen values in typeNo, likeNo or customerMaturity for the next update or new trace. Edit state
 * is kept in tag, and tenantCustomer is the one record that cancel, update and the back result all
 * read.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.FollowHistoryAdapter;
import com.solvano.tenatapp.model.CustomerCategory;
import com.solvano.tenatapp.model.CustomerMaturity;
import com.solvano.tenatapp.model.CustomerTrace;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.DateDialogUtils;
import com.solvano.tenatapp.view.ImageTitleView;

import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's DetailHistory callback so a tapped trace row can open the process
 * dialog. Most view clicks reach onClick with this activity as the listener.
 */
public class ClientInfoActivity extends BaseActivity implements FollowHistoryAdapter.DetailHistory {
    private ImageTitleView titleClientInfo;
    private EditText clientInfoName;
    private TextView clientInfoType;
    private TextView clientInfoLike;
    private EditText clientInfoConnect;
    private EditText clientInfoPhone;
    private EditText clientInfoQq;
    private EditText clientInfoWeChat;
    private EditText clientInfoRemark;
    private TextView newAddTrace;
    private RecyclerView clientTraceList;
    private Button deleteClient;
    private Button clientBilling;
    private Button trueAddTrace;
    private Button cancelAddTrace;
    private TextView customerLikeinfo;
    private TextView customerYuyueTime;
    private ImageView chooseYuyueTime;
    private EditText addCusRemark;
    private TextView remarkCusnumber;
    private FollowHistoryAdapter followhistoryAdapter;
    private LinearLayout llDeleteClient;
    private LinearLayout llEditClient;
    private Button cancelUpdate;
    private Button clientUpdate;
    private TextView customerAccount;
    private RelativeLayout rlAddress;
    private RelativeLayout llClientUpDown;
    /**
     * True while the screen is in view mode. The title's right icon, cancel and a successful
     * update flip it together with the two button rows.
     */
    private boolean tag = true;
    /**
     * Traces from the last successful load. Each reload replaces the list rather than appending to
     * it, and updateProcessStatus indexes it by position.
     */
    private List<CustomerTrace> cusList = new ArrayList<>();

    /**
     * Category and maturity numbers picked in edit mode. An empty value means no pick, so
     * updateCustomer keeps the customer's existing number. Cancel resets both.
     */
    private String typeNo = "";
    private String likeNo = "";

    private TenantCustomer tenantCustomer;
    /**
     * Maturity picked inside the add-trace dialog. It is nulled each time the dialog opens, so an
     * earlier pick never carries into a new trace.
     */
    private CustomerMaturity customerMaturity;
    private AlertDialog dialog;
    private RelativeLayout rlTranceRecord;
    private LinearLayout llChooselike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered at creation so a "refreshTrace" post reaches this activity for its whole
        // life; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_client_info);
        initView();
        // Starts in view mode: inputs are disabled and the pickers detached, matching tag's
        // initial true.
        initEditStatus(false);
        titleClientInfo.setRightimgVisibility(View.VISIBLE);  //显示右图标
        titleClientInfo.setRightImageResource(R.mipmap.edit_icro);  //设置右图标资源
        titleClientInfo.setRightimgOnClickListener(view -> {

            // In view mode a tap shows the cancel/update row and unlocks the form; otherwise it
            // returns to the delete/billing row and locks it. tag flips on every tap.
            if (tag) {
                llDeleteClient.setVisibility(View.GONE);
                llEditClient.setVisibility(View.VISIBLE);
                initEditStatus(true);
                tag = false;
            } else {
                llDeleteClient.setVisibility(View.VISIBLE);
                llEditClient.setVisibility(View.GONE);
                initEditStatus(false);
                tag = true;
            }
        });
        // The caller must supply a TenantCustomer under "customer", because the next lines
        // dereference it at once.
        tenantCustomer = (TenantCustomer) getIntent().getSerializableExtra("customer");
        clientInfoName.setText(tenantCustomer.getCustomerName());
        clientInfoConnect.setText(tenantCustomer.getLinkman());
        clientInfoLike.setText(tenantCustomer.getMaturityName());
        clientInfoPhone.setText(tenantCustomer.getMobile());
        clientInfoQq.setText(tenantCustomer.getQq());
        clientInfoWeChat.setText(tenantCustomer.getWechat());
        clientInfoType.setText(tenantCustomer.getCategoryName());
        clientInfoRemark.setText(tenantCustomer.getRemark());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        clientTraceList.setLayoutManager(layoutManager);
        // The adapter starts on the empty cusList; the real data arrives through getCustomerTrace
        // from onResume.
        followhistoryAdapter = new FollowHistoryAdapter(this, cusList);
        clientTraceList.setAdapter(followhistoryAdapter);
        followhistoryAdapter.setDetailHistory(this);

        // The left title action hands back the possibly updated customer with result code 33, so
        // the caller can take the edited copy.
        titleClientInfo.setLeftOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("customer", tenantCustomer);
            setResult(33, intent);
            finish();
        });

    }

    /**
     * Locks or unlocks the form. In view mode the category and maturity labels also lose their
     * click listener, so a tap there opens no picker.
     */
    private void initEditStatus(boolean enable) {
        clientInfoRemark.setEnabled(enable);
        clientInfoName.setEnabled(enable);
        clientInfoConnect.setEnabled(enable);
        clientInfoPhone.setEnabled(enable);
        clientInfoQq.setEnabled(enable);
        clientInfoWeChat.setEnabled(enable);
        clientInfoType.setClickable(enable);
        clientInfoLike.setClickable(enable);
        if (enable){
            clientInfoType.setOnClickListener(this);
            clientInfoLike.setOnClickListener(this);
        }else {
            clientInfoType.setOnClickListener(null);
            clientInfoLike.setOnClickListener(null);
        }
    }

    /**
     * Runs on the main thread for any String posted to the default bus; only "refreshTrace"
     * triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String message) {
        if (message.equals("refreshTrace")) {
            getCustomerTrace(tenantCustomer.getCustomerNo());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, including after the picker and
        // other started activities close.
        getCustomerTrace(tenantCustomer.getCustomerNo());
    }

    /**
     * Sends a customer that carries only its number. On success each raw list element is mapped to
     * CustomerTrace through Jackson, and the new list is swapped into the adapter. A failure only
     * shows the server message and keeps the old list.
     */
    private void getCustomerTrace(String customerNo) {
        final TenantCustomer customer = new TenantCustomer();
        customer.setCustomerNo(customerNo);
        HttpTask<TenantCustomer> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/getCustomerTraceBillListByTenantNo", customer);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Log.i("---------tracelist",innerResponse.getList().toString());
                List<CustomerTrace> cusTraceList = new ArrayList<>();
                for (Object object : innerResponse.getList()) {
                    CustomerTrace cusTrace = JsonTool.OBJECT_MAPPER.convertValue(object, CustomerTrace.class);
                    cusTraceList.add(cusTrace);
                }
                    this.cusList = cusTraceList;
                // The up/down toggle appears only for more than three traces; for example, four
                // loaded traces make it visible.
                if (cusList.size() > 3) {
                    llClientUpDown.setVisibility(View.VISIBLE);
                }
                // A reload always shows the first-list form of the adapter, and isCollapsed is set
                // back to match it.
                followhistoryAdapter.setCusFirstList(cusList);
                followhistoryAdapter.notifyDataSetChanged();
                isCollapsed = true;
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Builds a fresh dialog on each call and rebinds the dialog view fields, so onActivityResult
     * with request 12 and addNewTrace always read the newest dialog.
     */
    private void showAddTraceDialog() {
        customerMaturity = null;
        View layoutView = LayoutInflater.from(this).inflate(R.layout.layout_add_clienttrace, null, false);
        customerLikeinfo = layoutView.findViewById(R.id.customer_likeinfo);
        llChooselike = layoutView.findViewById(R.id.ll_chooselike);
        customerYuyueTime = layoutView.findViewById(R.id.customer_yuyue_time);
        chooseYuyueTime = layoutView.findViewById(R.id.choose_yuyue_time);
        addCusRemark = layoutView.findViewById(R.id.add_cus_remark);
        remarkCusnumber = layoutView.findViewById(R.id.remark_cusnumber);
        cancelAddTrace = layoutView.findViewById(R.id.cancle_add_trace);
        trueAddTrace = layoutView.findViewById(R.id.ture_add_trace);

        dialog = new AlertDialog.Builder(this).setView(layoutView).create();
        dialog.show();

        //取消新增跟进dialog
        cancelAddTrace.setOnClickListener(view -> {
            dialog.dismiss();
        });

        //确定新增跟进dialog
        trueAddTrace.setOnClickListener(view -> {
            // Sends the remark and closes the dialog at once. The result shows up later only as a
            // toast and, on success, a reload.
            addNewTrace(addCusRemark.getText().toString());
            dialog.dismiss();
        });

        // The maturity row goes through onClick, which opens the picker with request 12, kept
        // apart from the form's request 11.
        llChooselike.setOnClickListener(this);
        //选择预约时间
        chooseYuyueTime.setOnClickListener(view -> {
            // The helper receives customerYuyueTime; addNewTrace later parses whatever text that
            // view holds.
            DateDialogUtils dateDialog = new DateDialogUtils(this, customerYuyueTime, 0);
        });
        //输入的字数
        addCusRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current remark length; for example, typing "abc" shows 3.
                remarkCusnumber.setText("" + s.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Builds a trace for the current customer. Maturity comes from the dialog pick if there is
     * one, otherwise from the customer's current maturity. A reservation time is set only when the
     * time view has text, which must match the yyyy-MM-dd HH:mm:ss pattern or LocalDateTime.parse
     * throws DateTimeParseException.
     */
    private void addNewTrace(String remark) {
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        CustomerTrace customerTrace = new CustomerTrace();
        customerTrace.setRemark(remark);

        customerTrace.setCustomerNo(tenantCustomer.getCustomerNo());
        customerTrace.setCustomerName(tenantCustomer.getCustomerName());
        if (customerMaturity != null) {
            customerTrace.setMaturityName(customerMaturity.getMaturityName());
            customerTrace.setMaturityNo(customerMaturity.getMaturityNo());
        } else {
            customerTrace.setMaturityName(tenantCustomer.getMaturityName());
            customerTrace.setMaturityNo(tenantCustomer.getMaturityNo());
        }
        if (StrUtil.isNotEmpty(customerYuyueTime.getText().toString())) {
            customerTrace.setReserveTime(LocalDateTime.parse(customerYuyueTime.getText().toString(), df));
        }
        HttpTask<CustomerTrace> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/addCustomerTraceBillOne", customerTrace);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                // Rather than reloading directly, the bus message reaches Event in this same
                // activity, which reloads the trace list.
                EventBus.getDefault().post("refreshTrace");
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * The edits are written into tenantCustomer before the request is sent. If the server
     * rejects them, tenantCustomer goes back to a copy taken beforehand. Cancel and the back
     * result both read from this object.
     */
    private void updateCustomer(String customerNo) {
        // The Jackson round trip gives a separate TenantCustomer with the pre-edit values, while
        // the edits below go into the original object.
        final TenantCustomer saved = JsonTool.OBJECT_MAPPER.convertValue(tenantCustomer, TenantCustomer.class);
        tenantCustomer.setCustomerNo(customerNo);
        tenantCustomer.setCustomerName(clientInfoName.getText().toString());
        tenantCustomer.setLinkman(clientInfoConnect.getText().toString());
        // Maturity and category names come from the labels, which show either the original names
        // or the last picker choice.
        tenantCustomer.setMaturityName(clientInfoLike.getText().toString());
        tenantCustomer.setMobile(clientInfoPhone.getText().toString());
        tenantCustomer.setQq(clientInfoQq.getText().toString());
        tenantCustomer.setWechat(clientInfoWeChat.getText().toString());
        tenantCustomer.setRemark(clientInfoRemark.getText().toString());
        tenantCustomer.setCategoryName(clientInfoType.getText().toString());
        // Numbers change only when a picker supplied one; an empty typeNo keeps the category
        // number already on the customer.
        if (StrUtil.isNotEmpty(typeNo)) {
            tenantCustomer.setCategoryNo(typeNo);
        }
        if (StrUtil.isNotEmpty(likeNo)) {
            tenantCustomer.setMaturityNo(likeNo);
        }
        HttpTask<TenantCustomer> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/updateTenantCustomer", tenantCustomer);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                // Restores the pre-edit values. The form still shows the edits and stays in edit
                // mode until cancel copies the restored values back.
                tenantCustomer = saved;
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                // On success, edit mode ends the same way the title toggle ends it.
                llDeleteClient.setVisibility(View.VISIBLE);
                llEditClient.setVisibility(View.GONE);
                initEditStatus(false);
                tag = true;
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Deletes by customer number, passed in a parameter map to getTaskRequestHead. On success the
     * activity finishes without setting a result, so the code 33 result from the left title is not
     * sent.
     */
    private void deleteCustomer(String customerNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("customerNo", customerNo);
        HttpTask<TenantCustomer> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/tenantCustomer/deleteTenantCustomerByCustomerNo", map);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * Binds the main layout views and routes the action views to onClick. Must run after
     * setContentView and before onCreate fills the fields.
     */
    private void initView() {
        titleClientInfo = (ImageTitleView) findViewById(R.id.title_clientinfo);
        clientInfoName = findViewById(R.id.clientinfo_name);
        clientInfoType = findViewById(R.id.clientinfo_type);
        clientInfoLike = findViewById(R.id.clientinfo_like);
        clientInfoConnect = (EditText) findViewById(R.id.clientinfo_connect);
        clientInfoPhone = (EditText) findViewById(R.id.clientinfo_phone);
        clientInfoQq = (EditText) findViewById(R.id.clientinfo_qq);
        clientInfoWeChat = (EditText) findViewById(R.id.clientinfo_weixin);
        clientInfoRemark = (EditText) findViewById(R.id.clientinfo_remark);
        newAddTrace = (TextView) findViewById(R.id.newadd_genjin);
        clientTraceList = (RecyclerView) findViewById(R.id.clientgenjin_list);
        deleteClient = (Button) findViewById(R.id.delete_client);
        clientBilling = (Button) findViewById(R.id.client_kaidan);
        llDeleteClient = (LinearLayout) findViewById(R.id.ll_delete_client);
        llEditClient = (LinearLayout) findViewById(R.id.ll_edit_client);
        cancelUpdate = findViewById(R.id.cancle_update);
        clientUpdate = findViewById(R.id.client_update);
        rlTranceRecord = findViewById(R.id.rl_trance_record);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        llClientUpDown = findViewById(R.id.llclient_up_down);


        newAddTrace.setOnClickListener(this);
        deleteClient.setOnClickListener(this);
        clientBilling.setOnClickListener(this);
        cancelUpdate.setOnClickListener(this);
        clientUpdate.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        llClientUpDown.setOnClickListener(this);
        rlTranceRecord.setOnClickListener(this);
    }

    /**
     * True while the adapter shows its first-list form. getCustomerTrace resets it on each reload,
     * and the up/down row toggles it.
     */
    private boolean isCollapsed = true;

    @Override
    public void onClick(View view) {
        // Base handling runs first, then the view id selects the action.
        super.onClick(view);
        switch (view.getId()) {
            // Cancel leaves edit mode and repaints every field from tenantCustomer, dropping
            // unsaved edits and picks. After a failed update, that object holds the restored copy.
            case R.id.cancle_update:
                llDeleteClient.setVisibility(View.VISIBLE);
                llEditClient.setVisibility(View.GONE);
                initEditStatus(false);
                tag = true;
                clientInfoName.setText(tenantCustomer.getCustomerName());
                clientInfoConnect.setText(tenantCustomer.getLinkman());
                clientInfoLike.setText(tenantCustomer.getMaturityName());
                clientInfoPhone.setText(tenantCustomer.getMobile());
                clientInfoQq.setText(tenantCustomer.getQq());
                clientInfoWeChat.setText(tenantCustomer.getWechat());
                clientInfoType.setText(tenantCustomer.getCategoryName());
                clientInfoRemark.setText(tenantCustomer.getRemark());
                typeNo = "";
                likeNo = "";
                if (customerAccount != null) {
                    customerAccount.setText("￥" + tenantCustomer.getCashAccount());
                }
                break;
            case R.id.client_update:
                updateCustomer(tenantCustomer.getCustomerNo());
                break;
            case R.id.newadd_genjin:

                showAddTraceDialog();
                break;
            case R.id.delete_client:
                deleteCustomer(tenantCustomer.getCustomerNo());
                break;
            case R.id.client_kaidan:
                // Opens order creation for this customer under the "tenantCustom" key, which
                // differs from the "customer" key this screen reads.
                Intent intentAdd = new Intent(this, AddSalesOrderActivity.class);
                intentAdd.putExtra("tenantCustom", tenantCustomer);
                startActivity(intentAdd);
                break;
            // Both form pickers use request 11. onActivityResult tells them apart by result code:
            // 11 for category, 22 for maturity.
            case R.id.clientinfo_type:
                Intent intent = new Intent(this, CustomerTypeActivity.class);
                startActivityForResult(intent, 11);
                break;
            case R.id.clientinfo_like:
                Intent maturity = new Intent(this, CustomerMaturityActivity.class);
                startActivityForResult(maturity, 11);
                break;
            case R.id.ll_chooselike:
                Intent maturityIntent = new Intent(this, CustomerMaturityActivity.class);
                startActivityForResult(maturityIntent, 12);
                break;
            case R.id.llclient_up_down:
                // Switches between the full list and the first-list form. From collapsed, a tap
                // calls setCusList and clears the flag; the next tap calls setCusFirstList and
                // sets it again.
                if (isCollapsed) {
                    followhistoryAdapter.setCusList(cusList);
                    followhistoryAdapter.notifyDataSetChanged();
                    isCollapsed = false;
                } else {
                    followhistoryAdapter.setCusFirstList(cusList);
                    followhistoryAdapter.notifyDataSetChanged();
                    isCollapsed = true;
                }
                break;
            case R.id.rl_trance_record:
                // Transaction records and delivery addresses receive only the customer number.
                Intent intentBilling = new Intent(this, TransactionRecordActivity.class);
                intentBilling.putExtra("customerNo", tenantCustomer.getCustomerNo());
                startActivity(intentBilling);
                break;
            case R.id.rl_address:
                Intent intentAddress = new Intent(this, DeliverAddressListActivity.class);
                intentAddress.putExtra("customerNo",tenantCustomer.getCustomerNo());
                startActivity(intentAddress);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus keeps no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 fills the edit form: result 11 carries a CustomerCategory and result 22 a
        // CustomerMaturity. Only the label and the number change; tenantCustomer waits for
        // updateCustomer. Other result codes are ignored.
        if (requestCode == 11) {
            if (resultCode == 11) {
                CustomerCategory customerCategory = (CustomerCategory) data.getSerializableExtra("CustomerCategory");
                clientInfoType.setText(customerCategory.getCategoryName());
                typeNo = customerCategory.getCategoryNo();
            } else if (resultCode == 22) {
                CustomerMaturity customerMaturity = (CustomerMaturity) data.getSerializableExtra("CustomerMaturity");
                clientInfoLike.setText(customerMaturity.getMaturityName());
                likeNo = customerMaturity.getMaturityNo();
            }
        }
        // Request 12 comes from the add-trace dialog. The pick goes into the customerMaturity
        // field and the dialog's label, not into the form.
        if (requestCode == 12 && resultCode == 22) {
            customerMaturity = (CustomerMaturity) data.getSerializableExtra("CustomerMaturity");
            customerLikeinfo.setText(customerMaturity.getMaturityName());
        }

    }

    /**
     * Divides as float and rounds to two decimals by formatting and parsing the text back. For
     * example, 2 and 3 give 0.6666667, which formats as "0.67" and returns 0.67. denom must be
     * non-zero.
     */
    public Double toFloat(int numer, int denom) {
        DecimalFormat df = new DecimalFormat("0.00");
        return Double.valueOf(df.format((float) numer / denom));
    }

    /**
     * Adapter callback for a tapped row. It opens the confirm dialog and redraws that row right
     * away, before the user answers.
     */
    @Override
    public void details(int position, TextView textView) {
        showDetailDialog(position);
        followhistoryAdapter.notifyItemChanged(position);
    }

    private AlertDialog myDialog;

    /**
     * Confirm marks the trace at position as processed; cancel only closes the dialog.
     */
    private void showDetailDialog(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_chuli_dialog, null, false);
        TextView cancelGenjin = view.findViewById(R.id.cancle_genjin);
        TextView trueGenjin = view.findViewById(R.id.true_genjin);
        myDialog = new AlertDialog.Builder(this).setView(view).create();
        myDialog.show();
        //取消
        cancelGenjin.setOnClickListener(view1 -> {
            myDialog.dismiss();
        });
        //确定
        trueGenjin.setOnClickListener(view1 -> {

            updateProcessStatus(position, "processed");
            myDialog.dismiss();
        });
    }

    /**
     * Writes the status onto the cusList entry itself before sending it, and sets processed again
     * on success; a failure only shows the server message.
     */
    private void updateProcessStatus(int position, String status) {
        CustomerTrace customerTrace = cusList.get(position);
        customerTrace.setProcessStatus(status);
        HttpTask<CustomerTrace> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantCustomer/updateCustomerTraceProcessStatus", customerTrace);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "已处理", Toast.LENGTH_SHORT).show();
                customerTrace.setProcessStatus("processed");
            }
        });
        HttpTool.asynRequest(httpTask);
    }
}
