/*
 * Shows a screen listing settlement accounts. onCreate inflates the layout and binds its views. It
 * then wires the title bar so the right icon opens AddAccountActivity and the left control closes
 * this screen. Last, it fills a vertical RecyclerView from a fixed in-memory list of four Account
 * entries. initView must run before any title or list setup, because every view field is null
 * until it is bound.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.AccountAdapter;
import com.solvano.tenatapp.model.Account;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class SettleAccountActivty extends BaseActivity {
    private ImageTitleView acconutTitle;
    private ImageView accountSearch;
    private TextView accontShuju;
    private RecyclerView accountList;
    /**
     * Built fresh on each initdata call; the adapter is given a separate copy of it.
     */
    private List<Account> accounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account);

        initView();
        // The right icon is made visible here before its image and click handler are set, so the
        // add action can be seen and tapped.
        acconutTitle.setRightimgVisibility(View.VISIBLE);
        acconutTitle.setRightImageResource(R.mipmap.addwhite);
        acconutTitle.setRightimgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettleAccountActivty.this, AddAccountActivity.class);
                startActivity(intent);
            }
        });
        acconutTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs last because it sets the layout manager and adapter on accountList, which initView
        // has already bound.
        initdata();
    }

    private void initdata() {

        accounts = new ArrayList<>();
        Account account = new Account("微信", "132436545765", "张三", true);
        Account account2 = new Account("支付宝", "132436545765", "李四", true);
        Account account3 = new Account("银行卡", "132436545765", "王五", false);
        Account account4 = new Account("默认账户", "132436545765", "赵六", true);
        accounts.add(account);
        accounts.add(account2);
        accounts.add(account3);
        accounts.add(account4);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        accountList.setLayoutManager(linearLayoutManager);
        // The adapter gets a new ArrayList copy, so entries added to accounts afterwards would not
        // appear in the list.
        AccountAdapter accountAdapter = new AccountAdapter(new ArrayList<>(accounts), this);
        accountList.setAdapter(accountAdapter);
    }

    /**
     * Each cast assumes layout_account defines that id with a matching view type; otherwise it
     * throws ClassCastException.
     */
    private void initView() {
        acconutTitle = (ImageTitleView) findViewById(R.id.acconut_title);
        accountSearch = (ImageView) findViewById(R.id.account_search);
        accontShuju = (TextView) findViewById(R.id.accont_shuju);
        accountList = (RecyclerView) findViewById(R.id.account_list);
    }
}
