/*
 * Shows one cash flow record passed in through the intent and lets the user audit it. onCreate
 * fills the labels from the record. It picks payment or receipt wording from the record's
 * direction. It shows the audit button and the account picker only for records still awaiting
 * confirmation. Tapping the account label opens BalanceAccountListActivity, and the account it
 * returns is kept in accountIo and shown on the label. The audit button copies that account into
 * the record and posts it to the server. On success it returns result code 11 to the caller and
 * closes.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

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
import com.solvano.tenatapp.utils.CustomUtils;
import com.solvano.tenatapp.view.ImageTitleView;

public class CrashFlowInfoActivity extends BaseActivity  {
    /**
     * Record received under the "cashFlowInfo" extra; verifyCashFlow edits and posts this same
     * object.
     */
    private CashFlowIO cashFlowIO;
    private ImageTitleView titleCrashInfo;
    private TextView crashFlowType;
    private TextView crashFlowGlCompany;
    private TextView crashFlowGlCompanyType;
    private TextView payCollectInfo;
    private TextView payCollectName;
    private TextView crashFlowMoney;
    private TextView crashFlowAccount;
    private TextView crashFlowAccountMoney;
    private TextView crashFlowRemark;
    private TextView crashFlowCreateName;
    private TextView cashFlowCreateTime;
    /**
     * Settlement account picked in this screen; it stays null until onActivityResult receives one,
     * and verifyCashFlow stops while it is null.
     */
    private AccountIo accountIo;
    private Button cashFlowSh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cashflow_info);
        initView();
        // The caller must supply a CashFlowIO under the "cashFlowInfo" extra; every label filled
        // below reads from it.
        cashFlowIO = (CashFlowIO) getIntent().getSerializableExtra("cashFlowInfo");
        // Direction 0 selects payment wording and 1 receipt wording; any other value keeps the
        // titles from the layout.
        if(cashFlowIO.getCashDirection()==0){
            titleCrashInfo.setTitle("付款详情");
            payCollectInfo.setText("付款信息");
            payCollectName.setText("付款金额（￥）");
        }
        if(cashFlowIO.getCashDirection()==1){
            titleCrashInfo.setTitle("收款详情");
            payCollectInfo.setText("收款信息");
            payCollectName.setText("收款金额（￥）");
        }
        // A confirmed record gets no audit button, and its account label does not open the picker;
        // a "not_confirm" record gets both. Any other status keeps the layout's default button
        // visibility and sets no account click handler.
        if(cashFlowIO.getVerifyStatus().equals("is_confirm")){
            cashFlowSh.setVisibility(View.GONE);
            crashFlowAccount.setOnClickListener(null);
        }
        if(cashFlowIO.getVerifyStatus().equals("not_confirm")){
            cashFlowSh.setVisibility(View.VISIBLE);
            crashFlowAccount.setOnClickListener(this);
        }
        // Each enum constant whose value matches the one named by flowType writes the same text,
        // the name of the constant that flowType names. valueOf throws IllegalArgumentException if
        // flowType names no CashFlowFlowType constant.
        for(int i=0 ;i<CashFlowFlowType.values().length;i++){
            if(CashFlowFlowType.values()[i].getValue().equals(CashFlowFlowType.valueOf(cashFlowIO.getFlowType()).getValue())){
                crashFlowType.setText(CashFlowFlowType.valueOf(cashFlowIO.getFlowType()).getName());
            }
        }
        crashFlowGlCompany.setText(cashFlowIO.getRelateName());
        // The relate type label is filled only when match finds the type, so valueOf is never
        // reached for an unmatched one.
        if(CashFlowRelateTypeEnums.match(cashFlowIO.getRelateType())!=null){
            crashFlowGlCompanyType.setText(CashFlowRelateTypeEnums.valueOf(cashFlowIO.getRelateType()).getName());
        }
        // The label joins account type, name and number with no separator; after a pick,
        // onActivityResult replaces it with only name and number.
        crashFlowAccount.setText(cashFlowIO.getAccountType()+cashFlowIO.getAccountName()+cashFlowIO.getAccountNumber());
        crashFlowMoney.setText(""+ CustomUtils.toFloat(cashFlowIO.getAmount(),100));
        crashFlowAccountMoney.setText(""+ CustomUtils.toFloat(cashFlowIO.getCommitAmount(),100));
        crashFlowRemark.setText(cashFlowIO.getRemark());
        crashFlowCreateName.setText(cashFlowIO.getCreatorName());
        cashFlowCreateTime.setText(cashFlowIO.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        titleCrashInfo.setLeftOnClickListener(v->{
            finish();
        });
    }

    /**
     * BaseActivity's handler runs first, then the view id picks the action; request code 11 is
     * matched again in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if(id==R.id.cashflow_account){
            Intent intent = new Intent(this,BalanceAccountListActivity.class);
            startActivityForResult(intent,11);
        }
        if(id==R.id.cashflow_shenhe){
            verifyCashFlow();
        }
    }

    //审核流水
    private void verifyCashFlow() {
        // The status is set before the account check, so an attempt stopped by the toast still
        // leaves "is_audit" on the in-memory record.
        cashFlowIO.setVerifyStatus("is_audit");
        // Both a non-empty account label and a picked accountIo are required. Since accountIo is
        // set only by onActivityResult, the user must pick an account here even when the label
        // already shows the record's own account.
        if(!StrUtil.isEmpty(crashFlowAccount.getText().toString())&&accountIo!=null){
            cashFlowIO.setAccountName(accountIo.getAccountName());
            cashFlowIO.setAccountType(accountIo.getAccountType());
            cashFlowIO.setAccountNumber(accountIo.getAccountNumber());
        }else{
            Toast.makeText(this,"请先选择结算账户",Toast.LENGTH_SHORT).show();
            return;
        }

        HttpTask<CashFlowIO> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        // The whole edited record, with the picked account copied in, is the request body; the
        // runnable below handles the reply.
        httpTask.postJsonTaskRequesthead("/api/tenantFinance/verifyCashFlowByFlowNo",cashFlowIO);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if(innerResponse.failed()){
                Toast.makeText(this,innerResponse.getMessage(),Toast.LENGTH_SHORT).show();
                return;
            }else{
                Toast.makeText(this,"已审核",Toast.LENGTH_SHORT).show();
                // Result code 11 with an empty intent tells the caller that the record was
                // audited.
                setResult(11,new Intent());
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleCrashInfo = (ImageTitleView) findViewById(R.id.title_cashinfo);
        crashFlowType = (TextView) findViewById(R.id.cashflow_type);
        crashFlowGlCompany = (TextView) findViewById(R.id.cashflow_glcompany);
        crashFlowGlCompanyType = (TextView) findViewById(R.id.cashflow_glcompany_type);
        payCollectInfo = (TextView) findViewById(R.id.pay_collect_info);
        payCollectName = (TextView) findViewById(R.id.pay_collect_name);
        crashFlowMoney = (TextView) findViewById(R.id.cashflow_money);
        crashFlowAccount = (TextView) findViewById(R.id.cashflow_account);
        crashFlowAccountMoney = (TextView) findViewById(R.id.cashFlow_account_money);
        crashFlowRemark = (TextView) findViewById(R.id.cashflow_remark);
        crashFlowCreateName = (TextView) findViewById(R.id.cashflow_creat_name);
        cashFlowCreateTime = (TextView) findViewById(R.id.cashFlow_creat_time);
        cashFlowSh = (Button) findViewById(R.id.cashflow_shenhe);
        // The audit button's click handler is attached for every record; onCreate only changes its
        // visibility.
        cashFlowSh.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11 answered with result code 12 is handled; the picked account arrives in
        // the "account" extra.
        if(requestCode==11&&resultCode==12){
            accountIo = (AccountIo) data.getSerializableExtra("account");
            crashFlowAccount.setText(accountIo.getAccountName()+accountIo.getAccountNumber());
        }
    }
}
