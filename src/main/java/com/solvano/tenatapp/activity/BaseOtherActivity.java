package com.solvano.tenatapp.activity;

import android.os.Bundle;

/**
 * Template base for screens that split their setup into steps: onCreate sets the layout from
 * getContentView, then runs initView, initData and initListener in that order.
 */
public abstract class BaseOtherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        initView();
        initData();
        initListener();
    }

    /** 布局id **/
    protected abstract int getContentView();

    /** 绑定控件 **/
    protected abstract void initView();

    /** 加载数据 **/
    protected abstract void initData();

    /** 设置监听 **/
    public abstract void initListener();
}
