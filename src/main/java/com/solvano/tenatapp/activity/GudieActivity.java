/*
 * A menu screen that sends each of its buttons to a separate feature screen: customer tracking,
 * warehouse allocation, transfers, material picking, warehouse flow, stall creation, distributors
 * with their discounts and daily receipts, and return orders. initView looks up the buttons and
 * registers the activity itself as their click listener. onClick then chooses the target screen by
 * the id of the tapped view.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.view.ImageTitleView;

/**
 * 功能
 */

public class GudieActivity extends BaseActivity {

    private Button customer;//客户跟踪
    private Button cangkuFenp;//仓库分拨
    private Button pick;//领料
    private Button dispatch;//调拨
    private Button flow;//仓库流水
    private ImageTitleView guideTitle;
    private Button stallCreat;//摊位新建
    private Button distributor;//经销商
    private Button distributorMan;//经销商优惠管理
    private Button distributorCrash;//经销商日常收款
    private Button onlineRefundOrder;//退货订单


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in initView, because each result is used
        // without a null check.
        setContentView(R.layout.layout_wait);

        initView();
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first, so its click handling applies before the switch
        // navigates away.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.customer://跳转到客户跟踪界面
                startActivity(new Intent(this, CustomerTraceListActivity.class));
                break;
            case R.id.cangku_fenp://跳转到仓库分配界面
                startActivity(new Intent(this, WarehouseAllocationActivity.class));
                break;

            case R.id.dispatch://跳转到调拨原始界面
                startActivity(new Intent(this, DispatchBillListActivity.class));
                break;
            case R.id.pick://跳转到领料界面
                startActivity(new Intent(this, PickBillListActivity.class));
                break;
            case R.id.flow://跳转到仓库流水
                startActivity(new Intent(this, WarehouseFlowActivity.class));
                break;
            // Stall creation reuses the online sale screen, marked by the 'fromStall' extra set to
            // 1.
            case R.id.stall_creat://摊位+（建档）

                Intent intent = new Intent(this, OnLineSaleActivity.class);
                intent.putExtra("fromStall", 1);
                startActivity(intent);
                break;
            case R.id.distributor://经销商
                startActivity(new Intent(this, DistributionListActivity.class));

                break;
            case R.id.distributor_crash://经销商日常收款
                startActivity(new Intent(this, DistributorReceivablesActivity.class));
                break;
            case R.id.distributor_man://经销商优惠管理
                startActivity(new Intent(this, DistributorDiscountManageActivity.class));
                break;
            case R.id.online_refund_order://退货订单
                startActivity(new Intent(this, OnlineReturnOrderListActivity.class));
                break;
            // Any other view id is ignored.
            default:
                break;
        }
    }

    private void initView() {

        customer = (Button) findViewById(R.id.customer);
        cangkuFenp = (Button) findViewById(R.id.cangku_fenp);
        dispatch = (Button) findViewById(R.id.dispatch);
        pick = (Button) findViewById(R.id.pick);
        flow = (Button) findViewById(R.id.flow);
        guideTitle = (ImageTitleView) findViewById(R.id.guide_title);
        stallCreat = (Button) findViewById(R.id.stall_creat);
        distributor = (Button) findViewById(R.id.distributor);

        // Each button forwards to onClick, while the title's back icon just closes this screen.
        customer.setOnClickListener(this);
        cangkuFenp.setOnClickListener(this);
        dispatch.setOnClickListener(this);
        pick.setOnClickListener(this);
        flow.setOnClickListener(this);
        stallCreat.setOnClickListener(this);
        distributor.setOnClickListener(this);
        guideTitle.setLeftOnClickListener(v -> finish());

        // These three are looked up after the first group but wired the same way. Each needs a
        // matching case in onClick to do anything.
        distributorMan = (Button) findViewById(R.id.distributor_man);
        distributorMan.setOnClickListener(this);

        distributorCrash = (Button) findViewById(R.id.distributor_crash);
        distributorCrash.setOnClickListener(this);

        onlineRefundOrder = (Button) findViewById(R.id.online_refund_order);
        onlineRefundOrder.setOnClickListener(this);

    }


}
