/*
 * Shows one cash flow record passed in the "cashFlowInfo" extra and, while it is unconfirmed, lets
 * the user verify it. onCreate fills the labels by direction and status. Tapping the account row
 * opens an account list (request 11), whose pick is stored in accountIo. verifyCashFlow copies
 * that account onto the record, posts it, and closes the screen on success.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.enuminfo.CashFlowFlowType;
import com.solvano.tenatapp.enuminfo.CashFlowRelateTypeEnums;
import com.solvano.tenatapp.model.AccountIo;
import com.solvano.tenatapp.model.CashFlowIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.text.DecimalFormat;

public class CashFlowInfoActivity extends BaseActivity {

    private ImageTitleView titleCashinfo;
    private TextView cashflowType;
    private TextView cashflowGlcompany;
    private TextView cashflowGlcompanyType;
    private TextView payCollectInfo;
    private TextView payCollectName;
    private TextView cashflowMoney;
    private TextView cashflowAccount;
    private TextView cashFlowAccountMoney;
    private TextView cashflowRemark;
    private TextView cashflowCreatName;
    private TextView cashFlowCreatTime;
    private Button cashflowShenhe;
    private CashFlowIO cashFlowIO;
    private AccountIo accountIo;//审核绑定的账户
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cashflow_info);
        initView();
        cashFlowIO = (CashFlowIO)getIntent().getSerializableExtra("cashFlowInfo");

        // Direction 0 is a payment and 1 a collection; any other value keeps the layout's default
        // texts.
        if (cashFlowIO.getCashDirection()==0){
            titleCashinfo.setTitle("付款详情");
            payCollectInfo.setText("付款信息");
            payCollectName.setText("付款金额（￥）");
        }
         if (cashFlowIO.getCashDirection()==1){
             titleCashinfo.setTitle("收款详情");
             payCollectInfo.setText("收款信息");
             payCollectName.setText("收款金额（￥）");
        }
        // Only "not_confirm" shows the verify button and makes the account row clickable;
        // "is_confirm" hides and disables them, and other statuses keep the layout defaults.
        if (cashFlowIO.getVerifyStatus().equals("is_confirm")){
            cashflowShenhe.setVisibility(View.GONE);
            cashflowAccount.setOnClickListener(null);
        }
        if (cashFlowIO.getVerifyStatus().equals("not_confirm")){
            cashflowShenhe.setVisibility(View.VISIBLE);
            cashflowAccount.setOnClickListener(this);
        }
        // valueOf throws IllegalArgumentException if flowType isn't a constant name. Each matching
        // constant sets the same name on the label.
        for(int i=0;i<CashFlowFlowType.values().length;i++){
        if (CashFlowFlowType.values()[i].getValue().equals(CashFlowFlowType.valueOf(cashFlowIO.getFlowType()).getValue()))
        {
            cashflowType.setText(CashFlowFlowType.valueOf(cashFlowIO.getFlowType()).getName());
          }
        }
        cashflowGlcompany.setText(cashFlowIO.getRelateName());
        // The label is only filled when match finds a relate type.
        if(CashFlowRelateTypeEnums.match(cashFlowIO.getRelateType())!=null){
            cashflowGlcompanyType.setText(CashFlowRelateTypeEnums.valueOf(cashFlowIO.getRelateType()).getName());
        }
        // Type, name and number are joined with no separator.
        cashflowAccount.setText(cashFlowIO.getAccountType()+cashFlowIO.getAccountName()+cashFlowIO.getAccountNumber());
        // Amounts are integer hundredths: 12345 is shown as 123.45.
        cashflowMoney.setText(""+toFloat(cashFlowIO.getAmount(),100));
        cashFlowAccountMoney.setText(""+toFloat(cashFlowIO.getCommitAmount(),100));
        cashflowRemark.setText(cashFlowIO.getRemark());
        cashflowCreatName.setText(cashFlowIO.getCreatorName());

        cashFlowCreatTime.setText(cashFlowIO.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));



        titleCashinfo.setLeftOnClickListener(view -> finish());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.cashflow_account:
                startActivityForResult(new Intent(this,BalanceAccountListActivity.class),11);
                break;
            case R.id.cashflow_shenhe:
              verifyCashFlow();
                break;
        }
    }

    private void verifyCashFlow(){
        // The status changes before the account check, so a tap rejected below still leaves the
        // in-memory record at "is_audit".
        cashFlowIO.setVerifyStatus("is_audit");
        // The label is pre-filled from the record, so accountIo being null is what tells whether
        // an account was picked here.
        if(StrUtil.isEmpty(cashflowAccount.getText().toString())||accountIo==null){
            Toast.makeText(this, "请先选择结算账户", Toast.LENGTH_SHORT).show();
            return;
        }
        cashFlowIO.setAccountName(accountIo.getAccountName());
        cashFlowIO.setAccountType(accountIo.getAccountType());
        cashFlowIO.setAccountNumber(accountIo.getAccountNumber());
        HttpTask task = new HttpTask();
        task.setActivity(this);
        // The whole record, with the picked account copied in, is the request body.
        task.postJsonTaskRequesthead("/api/tenantFinance/verifyCashFlowByFlowNo",cashFlowIO);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(CashFlowInfoActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CashFlowInfoActivity.this, "已审核", Toast.LENGTH_SHORT).show();
               finish();
            }
        });

        HttpTool.asynRequest(task);

    }
    private void initView(){
        titleCashinfo = findViewById(R.id.title_cashinfo);
        cashflowType = findViewById(R.id.cashflow_type);
        cashflowGlcompany = findViewById(R.id.cashflow_glcompany);
        cashflowGlcompanyType = findViewById(R.id.cashflow_glcompany_type);
        payCollectInfo = findViewById(R.id.pay_collect_info);
        payCollectName = findViewById(R.id.pay_collect_name);
        cashflowMoney = findViewById(R.id.cashflow_money);
        cashflowAccount = findViewById(R.id.cashflow_account);
        cashFlowAccountMoney = findViewById(R.id.cashFlow_account_money);
        cashflowRemark = findViewById(R.id.cashflow_remark);
        cashflowCreatName = findViewById(R.id.cashflow_creat_name);
        cashFlowCreatTime = findViewById(R.id.cashFlow_creat_time);
        cashflowShenhe = findViewById(R.id.cashflow_shenhe);
        cashflowShenhe.setOnClickListener(this);
    }

    /**
     * Divides as float, formats to two decimals and parses back. Example: 1999/100 gives "19.99",
     * which becomes 19.99.
     */
    public Double toFloat(int a, int b) {
       DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        float temp;
        temp = (float) a / b;
        return Double.valueOf(decimalFormat.format(temp));//format 返回的是字符串
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick returned with result code 12 and the "account" extra replaces the account;
        // the label then shows name and number joined.
        if (requestCode==11&&resultCode==12){
            accountIo = (AccountIo)data.getSerializableExtra("account");
            cashflowAccount.setText(accountIo.getAccountName()+accountIo.getAccountNumber());
        }
    }
}
