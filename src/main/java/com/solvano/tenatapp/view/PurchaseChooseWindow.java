/*
 * Shows a bottom-anchored filter popup for purchase records and hands the chosen filters back
 * through the ChooseFinish callback. The constructor inflates the layout, binds the views, builds
 * and shows the popup while dimming the host window, and then wires the radio-group listeners. The
 * audit and type choices become status strings as soon as they change. The pay and inbound-order
 * states are read from the buttons only when the finish button is pressed. Each of those two
 * filters spreads four options over two radio groups, and a boolean flag per filter makes them act
 * as a single choice; dismissing the popup restores the window's brightness.
 */
package com.solvano.tenatapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.utils.DateDialogUtils;

/**
 * Acts as its own dismiss and click listener, so the popup's dismissal and the four text views'
 * clicks arrive at onDismiss and onClick below.
 */
public class PurchaseChooseWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    private Context context;
    private PopupWindow popupWindow;
    private RadioButton puchaseAll, puchaseYes, puchaseNo;
    private TextView purchaseStart, purchaseEnd, resetPurchase, finishPurchase;
    private RadioGroup rgShenhe, rgPay, rgRukuorder, rgType, rgPaybufen, rgRukuorderbufen;
    private RadioButton payAll, payYes, payNo, payBufen;
    private RadioButton rukudanAll, rukudanYes, rukudanNo, rukudanBufen;

    private RadioButton puchasetypeAll, puchasetypeGoods, puchasetypeWuzi;

    /**
     * True while the pay choice lies in rgPay (all, yes, no) and false while the partial option in
     * rgPaybufen is selected; the two pay listeners read and flip it so the four buttons behave as
     * one group.
     */
    boolean isSelectOnepay = true;
    /**
     * Same role as isSelectOnepay, for the inbound-order groups rgRukuorder and rgRukuorderbufen.
     */
    boolean isSelectOneinput = true;
    /**
     * Filter values sent to the callback, where an empty string stands for the "all" option; they
     * start empty and keep their last value until something overwrites them.
     */
    private String inputsttaus = "";
    private String verifyStatus = "";
    private String payStatus = "";
    private String type = "";

    /**
     * Receives the four filter strings, then the raw text of the start and end date views, in that
     * parameter order.
     */
    public interface ChooseFinish {
        void getChooseInfo(String payStatus, String inputStatus, String verifyStatus, String type,
                           String starttime, String endtime);
    }

    ChooseFinish chooserFinish;

    /**
     * Must be called before the finish button is pressed, because onClick invokes the callback
     * without checking it.
     */
    public void setChooserFinish(ChooseFinish chooserFinish) {
        this.chooserFinish = chooserFinish;
    }

    /**
     * The context must be an Activity, since dimming the background casts it to one; the popup is
     * already visible when the constructor returns.
     */
    public PurchaseChooseWindow(Context context) {
        this.context = context;
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_purchase_window, null);
        initView(popView);
        configPopWindow(popView);
        showAsDropDown(popView);
        // Listeners are attached only after initView has filled every view field they touch.
        rgcheckclicklisten();
    }

    private void rgcheckclicklisten() {
        rgShenhe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked audit option to its status string and mirrors the state onto
                // the three buttons; for example, choosing puchase_no sets verifyStatus to
                // "not_audit".
                switch (checkedId) {
                    case R.id.puchase_all:
                        verifyStatus = "";
                        puchaseAll.setChecked(true);
                        puchaseYes.setChecked(false);
                        puchaseNo.setChecked(false);
                        break;
                    case R.id.puchase_no:
                        verifyStatus = "not_audit";
                        puchaseAll.setChecked(false);
                        puchaseYes.setChecked(false);
                        puchaseNo.setChecked(true);
                        break;
                    case R.id.puchase_yes:
                        verifyStatus = "is_audit";
                        puchaseAll.setChecked(false);
                        puchaseYes.setChecked(true);
                        puchaseNo.setChecked(false);
                        break;
                }
            }
        });

        rgPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Acts only when switching back from the partial option: the partial button is
                // unchecked and the chosen one rechecked. While the flag is already true, the
                // group's own single-choice behaviour suffices and nothing happens here.
                if (!isSelectOnepay) {
                    payBufen.setChecked(false);
                    switch (checkedId) {
                        case R.id.pay_all:
                            payAll.setChecked(true);
                            break;
                        case R.id.pay_no:
                            payNo.setChecked(true);
                            break;
                        case R.id.pay_yes:
                            payYes.setChecked(true);
                            break;
                    }
                    // Flipped after the setChecked calls, so any callback they raise in rgPaybufen
                    // still sees the old value and returns without touching this group.
                    isSelectOnepay = true;
                }
            }
        });

        rgPaybufen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mirror of the rgPay listener: moving to the partial option clears all three
                // buttons in rgPay so that only payBufen stays checked.
                if (isSelectOnepay) {
                    payAll.setChecked(false);
                    payNo.setChecked(false);
                    payYes.setChecked(false);
                    switch (checkedId) {
                        case R.id.pay_bufen:
                            payBufen.setChecked(true);
                            break;
                    }
                    // Set last for the same reason as above: callbacks raised in rgPay by the
                    // unchecking still see true and do nothing.
                    isSelectOnepay = false;
                }
            }
        });


        rgRukuorder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same switching scheme as the pay groups, applied to the inbound-order options
                // and isSelectOneinput.
                if (!isSelectOneinput) {
                    rukudanBufen.setChecked(false);
                    switch (checkedId) {
                        case R.id.rukudan_all:
                            rukudanAll.setChecked(true);
                            break;
                        case R.id.rukudan_no:
                            rukudanNo.setChecked(true);
                            break;
                        case R.id.rukudan_yes:
                            rukudanYes.setChecked(true);
                            break;
                    }
                    isSelectOneinput = true;
                }
            }
        });

        rgRukuorderbufen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Moving to the partial inbound option clears the three buttons in rgRukuorder;
                // the flag changes only afterwards, so their callbacks stay inert.
                if (isSelectOneinput) {
                    rukudanAll.setChecked(false);
                    rukudanNo.setChecked(false);
                    rukudanYes.setChecked(false);
                    switch (checkedId) {
                        case R.id.rukudan_bufen:
                            rukudanBufen.setChecked(true);
                            break;
                    }
                    isSelectOneinput = false;
                }
            }
        });

        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the type option to "", "goods" or "stuff" and leaves only the chosen button
                // of the three checked.
                switch (checkedId) {
                    case R.id.puchasetype_all:
                        type = "";
                        puchasetypeAll.setChecked(true);
                        puchasetypeWuzi.setChecked(false);
                        puchasetypeGoods.setChecked(false);
                        break;
                    case R.id.puchasetype_goods:
                        type = "goods";
                        puchasetypeAll.setChecked(false);
                        puchasetypeWuzi.setChecked(false);
                        puchasetypeGoods.setChecked(true);
                        break;
                    case R.id.puchasetype_wuzi:
                        type = "stuff";
                        puchasetypeAll.setChecked(false);
                        puchasetypeWuzi.setChecked(true);
                        puchasetypeGoods.setChecked(false);
                        break;
                }
            }
        });
    }

    /**
     * 配置popup窗口
     */
    public void configPopWindow(View popView) {
        // Builds the popup once, full width and as tall as its content; later calls only reapply
        // the settings below.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(
                    popView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            );
        }
        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Routes every dismissal to onDismiss, which undoes the dimming.
        popupWindow.setOnDismissListener(this);
    }

    /**
     * 创建PopupWindow并显示
     *
     * @param view
     */
    public void showAsDropDown(View view) {

        // Places the popup at the bottom of the window with no offset. The touch flags are set
        // after it is shown, so the update() call below is what applies them to the popup already
        // on screen.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //使其聚集
        popupWindow.setFocusable(true);
        //设置可以点击
        popupWindow.setTouchable(true);
        //进行触摸事件的处理
        popupWindow.setOutsideTouchable(true);
        //更新popupWindow的状态
        popupWindow.update();
        //背景变暗
        darkenBackgroud(0.4f);
    }

    /**
     * 使window后面变暗
     *
     * @param f flaotValue from 0.0 to 1.0
     */
    private void darkenBackgroud(Float f) {
        // Changes the alpha of the whole host window rather than the popup: 0.4 while the popup is
        // shown and 1 after it is dismissed.
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.alpha = f;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }

    /**
     * Returns false instead of failing when the popup has not been built.
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * Dismisses only a popup that is showing, so a second call does nothing; the dismissal then
     * triggers onDismiss.
     */
    public void popdissmiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Restores full opacity after any dismissal, whether by an outside touch or by the finish
        // button.
        darkenBackgroud(1f);
    }

    private void initView(View view) {
        puchaseAll = (RadioButton) view.findViewById(R.id.puchase_all);
        puchaseYes = (RadioButton) view.findViewById(R.id.puchase_yes);
        puchaseNo = (RadioButton) view.findViewById(R.id.puchase_no);

        payAll = (RadioButton) view.findViewById(R.id.pay_all);
        payYes = (RadioButton) view.findViewById(R.id.pay_yes);
        payNo = (RadioButton) view.findViewById(R.id.pay_no);
        payBufen = (RadioButton) view.findViewById(R.id.pay_bufen);


        rukudanAll = (RadioButton) view.findViewById(R.id.rukudan_all);
        rukudanYes = (RadioButton) view.findViewById(R.id.rukudan_yes);
        rukudanNo = (RadioButton) view.findViewById(R.id.rukudan_no);
        rukudanBufen = (RadioButton) view.findViewById(R.id.rukudan_bufen);

        puchasetypeAll = (RadioButton) view.findViewById(R.id.puchasetype_all);
        puchasetypeGoods = (RadioButton) view.findViewById(R.id.puchasetype_goods);
        puchasetypeWuzi = (RadioButton) view.findViewById(R.id.puchasetype_wuzi);


        purchaseStart = (TextView) view.findViewById(R.id.purchase_start);
        purchaseEnd = (TextView) view.findViewById(R.id.purchase_end);
        resetPurchase = (TextView) view.findViewById(R.id.reset_purchase);
        finishPurchase = (TextView) view.findViewById(R.id.finish_purchase);

        rgShenhe = (RadioGroup) view.findViewById(R.id.rg_shenhe);
        rgPay = (RadioGroup) view.findViewById(R.id.rg_pay);
        rgRukuorder = (RadioGroup) view.findViewById(R.id.rg_rukuorder);
        rgType = (RadioGroup) view.findViewById(R.id.rg_type);
        rgPaybufen = (RadioGroup) view.findViewById(R.id.rg_paybufen);
        rgRukuorderbufen = (RadioGroup) view.findViewById(R.id.rg_rukuorderbufen);

        // The four text views share onClick, which branches on the view id.
        resetPurchase.setOnClickListener(this);
        finishPurchase.setOnClickListener(this);
        purchaseStart.setOnClickListener(this);
        purchaseEnd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_purchase:
                // Checking each "all" button runs the group listeners. The audit and type
                // listeners reset their strings, and the pay and inbound listeners clear a
                // selected partial option; the date texts are left as they are.
                rukudanAll.setChecked(true);
                payAll.setChecked(true);
                puchaseAll.setChecked(true);
                puchasetypeAll.setChecked(true);
                break;
            case R.id.finish_purchase:
                // Each later match overwrites an earlier one, and if no button is checked the
                // previous value is kept; for example, rukudanBufen checked gives "part_input".
                if (rukudanAll.isChecked()) {
                    inputsttaus = "";
                }
                if (rukudanNo.isChecked()) {
                    inputsttaus = "not_input";
                }
                if (rukudanYes.isChecked()) {
                    inputsttaus = "all_input";
                }
                if (rukudanBufen.isChecked()) {
                    inputsttaus = "part_input";
                }

                // Same scheme for payment: payBufen checked gives "part_pay", and payYes checked
                // gives "is_pay".
                if (payAll.isChecked()) {
                    payStatus = "";
                }
                if (payBufen.isChecked()) {
                    payStatus = "part_pay";
                }
                if (payNo.isChecked()) {
                    payStatus = "not_pay";
                }
                if (payYes.isChecked()) {
                    payStatus = "is_pay";
                }
                // verifyStatus and type come from the listeners, while the dates are passed as
                // whatever text the two views hold; the popup is then dismissed, which restores
                // the brightness.
                chooserFinish.getChooseInfo(payStatus, inputsttaus, verifyStatus,
                        type, purchaseStart.getText().toString(), purchaseEnd.getText().toString());
                popdissmiss();
                break;
            case R.id.purchase_start:
                // Opens a date picker bound to the start field only.
                new DateDialogUtils(context, purchaseStart);
                break;
            case R.id.purchase_end:
                // The end picker receives the start field as well as the end field.
                new DateDialogUtils(context, purchaseStart, purchaseEnd);
                break;

        }
    }

}
