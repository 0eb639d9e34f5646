/*
 * Form for creating a balance account or editing the one passed in the intent extra "account". In
 * edit mode the form is pre-filled, the type spinner is locked and several labels are hidden;
 * saving then posts to the update endpoint with the record's id and original initial balance.
 * Create mode posts to the add endpoint instead. At save time the spinner label held in account is
 * mapped to a type code, and the entered amount is converted from yuan to integer cents.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.AccountIo;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.CustomUtils;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.LoadingDialog;
import com.solvano.tenatapp.view.SpinnerItem;
import com.solvano.tenatapp.view.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class AddAccountActivity extends BaseActivity{

    private ImageTitleView addAccount;
    private EditText accountAddName;
    private Spinner accountAddType;
    private EditText accountClient;
    private EditText accountStartMoney;
    private SwitchView accountStatus;
    private Button saveAccount;
    private List<SpinnerItem> accountType;
    private ArrayAdapter<SpinnerItem> accountTypeAdapter;
    /**
     * Holds the label of the currently selected spinner entry, not a type code; commitAccount
     * translates it into the code sent to the server.
     */
    private String  account ="";
    /**
     * In edit mode this briefly holds a display label, but commitAccount overwrites it with a type
     * code whenever the selected label matches one of the four entries.
     */
    private String type;
    private AccountIo accountIo;
    private TextView viewName;//如果是编辑,将它隐藏
    private  TextView viewType;//将它隐藏
    private TextView viewAccount;//将它隐藏
    private TextView tvMoney;//初始金额文本
    private TextView viewMoney;//初始金额
    private TextView viewStatus;//状态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_account);
        initView();
        // The spinner must be filled before the edit branch below calls setSelection with indices
        // 0 to 3.
        setAccountTypeSpinner();
        // A non-null extra switches the screen into edit mode, and accountIo also decides which
        // endpoint the save button uses.
        accountIo= (AccountIo) getIntent().getSerializableExtra("account");
        if(accountIo!=null){
            accountAddType.setEnabled(false);
            viewAccount.setVisibility(View.GONE);
            viewMoney.setVisibility(View.GONE);
            viewName.setVisibility(View.GONE);
            viewStatus.setVisibility(View.GONE);
            viewType.setVisibility(View.GONE);
            addAccount.setTitle("修改账户");
            tvMoney.setText("当期余额（￥）");
            accountAddName.setText(accountIo.getAccountName());
            accountClient.setText(accountIo.getAccountNumber());
            accountStartMoney.setText(""+ CustomUtils.toFloat(accountIo.getNowBalance(),100));
            // These checks map the stored code onto the spinner order built in
            // setAccountTypeSpinner: bank_account 0, cash_account 1, wx_account 2, zfb_account 3;
            // an unmatched code leaves the selection at 0.
            if (accountIo.getAccountType().equals("bank_account")){
                type = "银行账户";
                accountAddType.setSelection(0);
            }
            if (accountIo.getAccountType().equals("wx_account")){
                accountAddType.setSelection(2);
                type = "微信钱包";
            }
            if (accountIo.getAccountType().equals("zfb_account")){
                accountAddType.setSelection(3);
                type = "支付宝钱包";
            }
            if (accountIo.getAccountType().equals("cash_account")){
                type = "现金";
                accountAddType.setSelection(1);
            }
            // Status 1 turns the switch on and any other value leaves it off, matching the 1/0
            // that commitAccount writes back.
            if (accountIo.getAccountStatus() == 1) {
                accountStatus.setOpened(true);
            }else {
                accountStatus.setOpened(false);
            }
            saveAccount.setText("保存");

        }
        addAccount.setLeftOnClickListener(v -> finish());

    }

    private void initView() {
        addAccount=findViewById(R.id.add_account);
        accountAddName=findViewById(R.id.account_addname);
        accountAddType=findViewById(R.id.account_addtype);
        accountClient=findViewById(R.id.account_kaihu);
        accountStartMoney=findViewById(R.id.account_start_money);
        accountStatus=findViewById(R.id.account_status);
        saveAccount=findViewById(R.id.save_account);
        viewName=findViewById(R.id.view_name);
        viewType=findViewById(R.id.view_type);
        viewAccount=findViewById(R.id.view_account);
        tvMoney=findViewById(R.id.tv_money);
        viewMoney=findViewById(R.id.view_money);
        viewStatus=findViewById(R.id.view_status);

        // The endpoint chosen here is compared as a literal inside commitAccount to decide which
        // balance fields to fill, so both places must use identical strings.
        saveAccount.setOnClickListener(v -> {
            if (accountIo!=null){
                commitAccount("/api/tenantFinance/updateTenantBalanceAccount");
            }else{
                commitAccount("/api/tenantFinance/addTenantBalanceAccount");
            }

        });

    }

    private void commitAccount(String url) {
        float money;
        try {
            // Empty or non-numeric input throws here and aborts with a toast before any dialog or
            // request is created.
            money = Float.parseFloat(accountStartMoney.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog is dismissed in the response handler before the outcome is checked,
        // so it closes on both success and failure.
        LoadingDialog dialog=new LoadingDialog(this);
        dialog.show();
        AccountIo io=new AccountIo();
        io.setAccountName(accountAddName.getText().toString());
        if (url.equals("/api/tenantFinance/addTenantBalanceAccount")){
            // Amounts are sent as integer cents: "12.34" becomes 1234, with Math.round absorbing
            // float representation error instead of truncating it.
            io.setInitBalance(Math.round(money * 100));
            io.setNowBalance(Math.round(money * 100));
        }
        if (url.equals("/api/tenantFinance/updateTenantBalanceAccount")){
            io.setNowBalance(Math.round(money * 100));
            // Editing changes only the current balance; the id and initial balance are copied from
            // the loaded record so the original starting amount is kept.
            io.setId(accountIo.getId());
            io.setInitBalance(accountIo.getInitBalance());
        }
        io.setAccountNumber(accountClient.getText().toString());
        // For example, choosing spinner index 2 sets account to 微信钱包, and this chain turns it into
        // wx_account.
        if (account.equals("银行账户")) {
           type = "bank_account";
        }
        if (account.equals("微信钱包")) {
            type = "wx_account";
        }
        if (account.equals("支付宝钱包")) {
           type = "zfb_account";
        }
        if (account.equals("现金")) {
           type = "cash_account";
        }
        io.setAccountType(type);
        if (accountStatus.isOpened()) {
            io.setAccountStatus(1);
        }else {
            io.setAccountStatus(0);
        }
        HttpTask<String> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead(url, io);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            dialog.dismiss();
            if (innerResponse.failed()) {
                Toast.makeText(AddAccountActivity.this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(AddAccountActivity.this,"账户保存成功",Toast.LENGTH_LONG).show();
            // Closing returns to the previous screen; when that screen is AccountListActivity, its
            // onResume reloads the list.
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }

    //设置账户类型下拉列表
    private void setAccountTypeSpinner(){
        accountType=new ArrayList<>();
        SpinnerItem bankft = new SpinnerItem(0,"银行账户");
        accountType.add(bankft);
        SpinnerItem cash = new SpinnerItem(1,"现金");
        accountType.add(cash);
        SpinnerItem wxQB = new SpinnerItem(2,"微信钱包");
        accountType.add(wxQB);
        SpinnerItem zfbQB = new SpinnerItem(3,"支付宝钱包");
        accountType.add(zfbQB);

        accountTypeAdapter=new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, accountType);
        accountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountAddType.setAdapter(accountTypeAdapter);
        accountAddType.setSelection(0);//默认选中银行账户
        // Seeds account with the first label so that a save before any selection event still maps
        // to bank_account.
        account = accountTypeAdapter.getItem(0).getValue();
        //   账户类型下拉列表点击事件
        accountAddType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Fires on user and programmatic selections, including the setSelection calls in
                // onCreate, which keeps account in step with the spinner.
                account= accountTypeAdapter.getItem(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

}
