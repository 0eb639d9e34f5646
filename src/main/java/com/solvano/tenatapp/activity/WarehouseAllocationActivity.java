/*
 * Runs a screen with a two-page ViewPager kept in step with the rgFp tab bar. On the second page a
 * title icon opens a bottom popup for choosing an order source. The popup's two RadioGroups act as
 * one exclusive choice through the shared isRgFromChecked flag. Finishing posts the chosen source
 * key as a String on the default EventBus, and resetting posts an empty String. Both then dismiss
 * the popup, whose dismiss listener undoes the window dimming.
 */
package com.solvano.tenatapp.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.MyFragmentPagerAdapter;
import com.solvano.tenatapp.view.ImageTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Its views are bound in initView, and the popup views are bound again in initDialogView each time
 * the popup opens.
 */
public class WarehouseAllocationActivity extends BaseActivity {

    private ImageTitleView titleWarehouseFp;
    private RadioButton warehouseFpInputRab;
    private RadioButton warehouseFpOutputRab;
    private ViewPager vpOrder;
    private RadioGroup rgFp;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private RadioGroup rgFrom, rgFromPart;
    private RadioButton orderFromAll, orderFromAlibaba, orderFromOff, orderFromPdd;
    private TextView resetOrderFrom, finishOrderFrom;
    /**
     * Starts true, so the first tap in rgFromPart counts as moving the selection over and clears
     * the rgFrom buttons.
     */
    private boolean isRgFromChecked = true;
    /**
     * Holds the last finished choice and lives as long as the activity, so it outlasts each popup.
     */
    private String fromType = "";
    /**
     * Replaced on every open; the reset and finish listeners read this field, so they dismiss the
     * newest popup.
     */
    private PopupWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_warehouse_fp);
        // Must run before the listener setup below, because the view fields stay null until
        // initView binds them.
        initView();

        //返回的监听
        titleWarehouseFp.setLeftOnClickListener(v -> finish());
        // Page 0 is tied to the input tab and page 1 to the output tab by the listeners below.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this);
        vpOrder.setAdapter(myFragmentPagerAdapter);
        vpOrder.setCurrentItem(0);
        vpOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Child index is used as page index, so the tab order in the layout must match the
                // page order. Checking the tab also fires rgFp's listener, which asks for the page
                // already shown.
                rgFp.check(rgFp.getChildAt(position).getId());
                // Only page 1 gets the filter icon, and its click listener is set again on every
                // visit.
                if (position == 1) {
                    titleWarehouseFp.setRightImageResource(R.mipmap.chooseicro);
                    titleWarehouseFp.setRightimgVisibility(View.VISIBLE);
                    titleWarehouseFp.setRightimgOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showChooseDialog();
                        }
                    });
                } else {
                    // Every page other than 1 hides the icon, so the popup can only be opened from
                    // the output page.
                    titleWarehouseFp.setRightimgVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rgFp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab taps jump straight to the page with no scroll animation. The title icon is
                // updated here too, because either path can change the page.
                switch (checkedId) {
                    case R.id.warehousefp_input_rab:
                        vpOrder.setCurrentItem(0,false);
                        titleWarehouseFp.setRightimgVisibility(View.GONE);
                        break;
                    case R.id.warehousefp_output_rab:
                        vpOrder.setCurrentItem(1, false);
                        titleWarehouseFp.setRightImageResource(R.mipmap.chooseicro);
                        titleWarehouseFp.setRightimgVisibility(View.VISIBLE);
                        titleWarehouseFp.setRightimgOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showChooseDialog();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //弹出选择框
    private void showChooseDialog() {
        // A new view and PopupWindow are built on every open, and the dialog fields are rebound to
        // the newest popup. isRgFromChecked and fromType are not reset, so they carry over from
        // earlier popups.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_warehouse_fp_choose, null);
        // Must come before the listeners below, which use resetOrderFrom, finishOrderFrom and the
        // order-source buttons this call binds.
        initDialogView(view);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //添加弹出、弹入的动画
        mPopWindow.setAnimationStyle(R.style.customAnimStyle);
        //设置弹出窗体的背景
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable plus outside-touchable lets a touch outside the popup or the back key dismiss
        // it.
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopWindow.update();
        //设置popupwindow背景变暗
        if (mPopWindow.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //重置的监听
        resetOrderFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the same empty String that finishing with the all button checked would
                // post, but leaves fromType and the buttons untouched.
                EventBus.getDefault().post("");
                mPopWindow.dismiss();
            }
        });
        //完成的监听
        finishOrderFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order, with later matches overwriting earlier ones. The two groups
                // are kept exclusive, so at most one matches. If none is checked, the previous
                // fromType is posted again.
                if (orderFromAll.isChecked()) {
                    fromType = "";
                }
                if (orderFromAlibaba.isChecked()) {
                    fromType = "alibaba";
                }
                if (orderFromOff.isChecked()) {
                    fromType = "off_order";
                }
                if (orderFromPdd.isChecked()) {
                    fromType = "pdd";
                }
                EventBus.getDefault().post(fromType);
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Rebinds the dialog fields to the newly inflated view and hooks the two groups together;
     * called once per popup.
     */
    private void initDialogView(View view) {
        rgFrom = view.findViewById(R.id.rg_from);
        orderFromAll = view.findViewById(R.id.order_from_all);
        orderFromOff = view.findViewById(R.id.order_from_off);
        orderFromPdd = view.findViewById(R.id.order_from_pdd);
        rgFromPart = view.findViewById(R.id.rg_frombufen);
        orderFromAlibaba = view.findViewById(R.id.order_from_aliba);
        resetOrderFrom = view.findViewById(R.id.reset_order_from);
        finishOrderFrom = view.findViewById(R.id.finish_order_from);
        //平台来源筛选
        rgFrom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rgFrom and rgFromPart act as one choice group. isRgFromChecked is true while
                // rgFrom holds the selection and false while rgFromPart does. Each listener acts
                // only when the selection moves over from the other group, then flips the flag.
                // This also stops the setChecked calls here from bouncing back and forth.
                if (!isRgFromChecked){
                    // Clears the single button in rgFromPart so that only the new rgFrom pick
                    // stays checked.
                    orderFromAlibaba.setChecked(false);
                    // Re-checks the tapped button. Ids with no case only flip the flag.
                    switch (checkedId){
                        case R.id.order_from_all:
                            orderFromAll.setChecked(true);
                            break;
                        case R.id.order_from_off:
                            orderFromOff.setChecked(true);
                            break;
                        case R.id.order_from_pdd:
                            orderFromPdd.setChecked(true);
                            break;
                    }
                    // The flag flips only after the setChecked calls, so any nested callback they
                    // cause still sees the old value.
                    isRgFromChecked = true;
                }
            }
        });
        //平台来源筛选
        rgFromPart.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (isRgFromChecked){
                    // Clears all three rgFrom buttons so the rgFromPart pick is the only one
                    // checked across both groups.
                    orderFromAll.setChecked(false);
                    orderFromOff.setChecked(false);
                    orderFromPdd.setChecked(false);
                    switch (checkedId){
                        case R.id.order_from_aliba:
                            orderFromAlibaba.setChecked(true);
                            break;
                    }
                    isRgFromChecked = false;
                }
            }
        });
    }

    /**
     * Binds the activity layout's views. It must run after setContentView, or every lookup returns
     * null.
     */
    private void initView() {
        titleWarehouseFp = (ImageTitleView) findViewById(R.id.title_warehouse_fp);
        warehouseFpInputRab = (RadioButton) findViewById(R.id.warehousefp_input_rab);
        warehouseFpOutputRab = (RadioButton) findViewById(R.id.warehousefp_output_rab);
        vpOrder = (ViewPager) findViewById(R.id.vp_order);
        rgFp = (RadioGroup) findViewById(R.id.rg_fp);
    }
}
