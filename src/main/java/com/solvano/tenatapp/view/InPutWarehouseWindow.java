/*
 * Shows a full-screen filter popup as soon as it is constructed and dims the host activity until
 * it is dismissed. Start and end time fields, a status radio group, two type radio groups that act
 * as one, and a warehouse field all feed a single GetChooseData callback. Finish sends the current
 * choices; reset clears them and sends five empty strings. Each dismissal passes through
 * onDismiss, which restores the activity's full opacity.
 */
package com.solvano.tenatapp.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.ChooseWareHouseActivity;
import com.solvano.tenatapp.model.ChooseRuku;
import com.solvano.tenatapp.utils.DateDialogUtils;

public class InPutWarehouseWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    private PopupWindow popupWindow;
    private TextView inputStartTime, inputEndTime, resetInput, finishInput, inputWarehouse;
    private LinearLayout llInput;
    private Activity context;
    /**
     * Set only when finish is pressed, from whichever type button is checked; if none is checked
     * it keeps the value from the previous finish.
     */
    private String inputType = "";
    private RadioGroup rgInputStatus, rgInputType, rgInputTypeOther;
    /**
     * Written only by the status group listener, where the all option maps to an empty string.
     */
    private String inputStatus = "";
    //判断选中单选组的哪个单选按钮
    private boolean isSelectOneType = true;
    private RadioButton inputStatusAll, inputStatusYes, inputStatusNo,inputStatusPart, inputTypeAll, inputTypeDirect, inputTypePurchase, inputTypeStock,onlineReturnInput,offlineReturnInput;

    public InPutWarehouseWindow(Activity context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_inware_window, null);
        // initview must run before configPopWindow and showAsDropDown use the views and the popup;
        // the radio listeners are attached only after the window is already showing.
        initview(view);
        configPopWindow(view);
        showAsDropDown(view);
        initListen();
    }

    /**
     * Must be set before the user presses reset or finish, since both call it.
     */
    private GetChooseData getChooseData;

    public void setGetChooseData(GetChooseData getChooseData) {
        this.getChooseData = getChooseData;
    }

    /**
     * 设置单选组选中监听
     */
    private void initListen() {
        rgInputStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps each status button to the string sent on finish; any other id, such as the
                // -1 passed when the group is cleared, leaves inputStatus unchanged.
                switch (i) {
                    case R.id.rukustatus_all:
                        inputStatus = "";
                        inputStatusAll.setChecked(true);
                        break;
                    case R.id.rukustatus_yes:
                        inputStatus = "all_store";
                        inputStatusYes.setChecked(true);
                        break;
                    case R.id.rukustatus_no:
                        inputStatus = "not_store";
                        inputStatusNo.setChecked(true);
                        break;
                    case R.id.rukustatus_part:
                        inputStatus = "part_store";
                        inputStatusPart.setChecked(true);
                        break;
                }
            }
        });

        rgInputType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Example: with stock selected the flag is false, so picking direct clears the
                // other group, whose listener sees false and returns, then sets the flag true so
                // later changes within this group are left to the group itself.
                if (!isSelectOneType) {
                    rgInputTypeOther.clearCheck();
                    switch (i) {
                        case R.id.rukutype_all:
                            inputTypeAll.setChecked(true);
                            break;
                        case R.id.rukutype_direct:
                            inputTypeDirect.setChecked(true);
                            break;
                        case R.id.rukutype_purchase:
                            inputTypePurchase.setChecked(true);
                            break;
                    }
                    isSelectOneType = true;
                }
            }
        });
        rgInputTypeOther.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Mirror of the rgInputType listener: it runs only when the selection is moving
                // over from rgInputType, and the flag is set after the switch so that the nested
                // clear callback still sees true.
                if (isSelectOneType) {
                    rgInputType.clearCheck();
                    switch (i) {
                        case R.id.rukutype_stock:
                            inputTypeStock.setChecked(true);
                            break;
                        case R.id.offline_return_input:
                            offlineReturnInput.setChecked(true);
                            break;
                        case R.id.online_return_input:
                            onlineReturnInput.setChecked(true);
                            break;

                    }
                    isSelectOneType = false;
                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initview(View view) {
        inputStartTime = view.findViewById(R.id.inware_starttime);
        inputEndTime = view.findViewById(R.id.inware_endtime);
        resetInput = view.findViewById(R.id.reset_ruku);
        finishInput = view.findViewById(R.id.finish_ruku);
        inputWarehouse = view.findViewById(R.id.in_cangku);
        llInput = view.findViewById(R.id.ll_ruku);
        rgInputStatus = view.findViewById(R.id.rg_rukustatus);
        inputStatusAll = view.findViewById(R.id.rukustatus_all);
        inputStatusYes = view.findViewById(R.id.rukustatus_yes);
        inputStatusNo = view.findViewById(R.id.rukustatus_no);
        rgInputType = view.findViewById(R.id.rg_rukutype);
        inputTypeAll = view.findViewById(R.id.rukutype_all);
        inputTypeDirect = view.findViewById(R.id.rukutype_direct);
        inputTypePurchase = view.findViewById(R.id.rukutype_purchase);
        rgInputTypeOther = view.findViewById(R.id.rg_rukutypebufen);
        inputTypeStock = view.findViewById(R.id.rukutype_stock);
        inputStatusPart = view.findViewById(R.id.rukustatus_part);
        onlineReturnInput = view.findViewById(R.id.online_return_input);
        offlineReturnInput = view.findViewById(R.id.offline_return_input);
        // All six click targets route to the onClick switch below.
        inputStartTime.setOnClickListener(this);
        inputEndTime.setOnClickListener(this);
        resetInput.setOnClickListener(this);
        finishInput.setOnClickListener(this);
        inputWarehouse.setOnClickListener(this);
        llInput.setOnClickListener(this);
    }

    public void setChooseRuku(ChooseRuku ruku) {

        // An empty warehouse name leaves the current text untouched, so a blank value does not
        // erase an earlier choice.
        if (!ruku.getRkcanku().equals("")) {
            inputWarehouse.setText(ruku.getRkcanku());
        }


    }


    /**
     * 配置window参数
     */
    public void configPopWindow(View view) {
        // The null check lets repeated calls reuse one PopupWindow and only reapply its settings.
        if (popupWindow == null) {
            // Fills the whole screen; the dimmed activity shows through the transparent background
            // set below.
            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        //设置动画
        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        //设置背景透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }

    /**
     * 设置window在view的下面
     */
    public void showAsDropDown(View view) {
        // Offsets are x 80, y 0 with gravity 0, anchored to the popup's own content view.
        // Touchable, focusable and outside-touchable are set after showing, so the later update
        // call is what applies them to the displayed window.
        popupWindow.showAsDropDown(view, 80, 0, 0);
        //设置可触摸
        popupWindow.setTouchable(true);
        //设置可获取焦点
        popupWindow.setFocusable(true);
        //点击窗口外部消失
        popupWindow.setOutsideTouchable(true);
        //刷新界面
        popupWindow.update();
        //设置背景
        darkenBackgroud(0.4f);
    }

    /**
     * 设置背景为黑色透明
     */
    private void darkenBackgroud(Float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Changes the alpha of the host activity's whole window: 0.4 while the popup shows, 1
        // again on dismiss. FLAG_DIM_BEHIND is added on each call and not cleared here.
        lp.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 判断是否正在显示
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 取消窗口
     */
    public void popdissmiss() {
        // dismiss triggers onDismiss, which restores the background, so callers do not need to
        // reset the alpha themselves.
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 窗口对象消失时 让背景透明
     */
    @Override
    public void onDismiss() {
        darkenBackgroud(1f);
        popdissmiss();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.inware_starttime:

                // Only the start-time view is handed to this dialog.
                DateDialogUtils startDial = new DateDialogUtils(context, inputStartTime);
                break;
            case R.id.inware_endtime:
                // The end-time dialog receives the start-time view as well as the end-time view.
                DateDialogUtils endDial = new DateDialogUtils(context, inputStartTime, inputEndTime);
                break;
            case R.id.reset_ruku:
                inputStartTime.setText("");
                inputEndTime.setText("");
                inputWarehouse.setText("");
                // Clearing the other group before checking the all type lets the type listener
                // move the selection back to rgInputType and leave the flag true. Checking the all
                // status sets inputStatus back to an empty string through the status listener.
                rgInputTypeOther.clearCheck();
                inputStatusAll.setChecked(true);
                inputTypeAll.setChecked(true);

                // Sends empty strings directly rather than reading the fields just cleared.
                getChooseData.getdata("", "", "", "", "");
                popdissmiss();

                break;
            case R.id.finish_ruku:

                // Each check is a separate if rather than else-if, so if several buttons were
                // checked the last match in this order wins.
                if (inputTypeAll.isChecked()) {
                    inputType = "";
                }
                if (inputTypeDirect.isChecked()) {
                    inputType = "direct";
                }
                if (inputTypePurchase.isChecked()) {
                    inputType = "buy";
                }
                if (inputTypeStock.isChecked()) {
                    inputType = "count_edit";
                }
                if (offlineReturnInput.isChecked()) {
                    inputType = "sell_offline";
                }
                if (onlineReturnInput.isChecked()) {
                    inputType = "sell_online";
                }
                // Times and warehouse are passed as their displayed text, which may be empty.
                getChooseData.getdata(inputStartTime.getText().toString(), inputEndTime.getText().toString(), inputType, inputStatus, inputWarehouse.getText().toString());
                popdissmiss();

                break;
            case R.id.in_cangku:
                // The chosen warehouse is not read here; setChooseRuku is what writes a warehouse
                // into the field.
                Intent in = new Intent(context, ChooseWareHouseActivity.class);
                context.startActivity(in);
                break;
            case R.id.ll_ruku:
                //点击回复界面 退出整个popwindow效果
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Argument order is start time, end time, type code, status code, warehouse text.
     */
    public interface GetChooseData {
        void getdata(String startTime, String endTime, String inputType, String inputStatus, String inputWareHouse);
    }
}
