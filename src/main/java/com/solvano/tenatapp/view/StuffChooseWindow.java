/*
 * Shows a full-screen bottom popup for choosing a quantity of one Stuff item and, on confirm,
 * posts it as a PurchaseOrderItemIO on the default EventBus. The constructor inflates the layout,
 * binds views, builds and shows the popup, then fills in name, image and price, in that order
 * because each step needs fields set by the one before. onClick keeps goodsnum and the stuffBuyNum
 * text in step. Every way of closing the popup ends in onDismiss, which lifts the dimming put on
 * the Activity window when it was shown.
 */
package com.solvano.tenatapp.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.model.Stuff;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>描述：  选择物料 的弹框</p>
 */

public class StuffChooseWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    private View mContentView;
    /**
     * Quantity being chosen; it starts at 1, the minus button never takes it below 1, and the
     * confirm step can replace it with the typed value.
     */
    private int goodsnum=1;
    private Button cnaclestuffDetele;
    private TextView increaseStuffNum;
    private TextView reduceStuffNum;
    private EditText stuffBuyNum;
    private TextView stuffName,stuffPrice;
    private ImageView stuffTupian;
    private PopupWindow popupWindow;
    private Activity mContext;
    private LinearLayout llstuffNull;
    private Button truestuffPur;
    private String unit;
    private Stuff stuff;
    public StuffChooseWindow(Activity mContext, Stuff stuff) {
        this.mContext = mContext;
        this.stuff = stuff;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_stuffwin, null);
        initView(mContentView);
        unit = stuff.getUnit();
        configPopWindow(mContentView);
        // The popup is shown before showdata runs, so name, image and price are filled into views
        // that are already on screen.
        showAsDropDown(mContentView);
        showdata(stuff);
    }

    private void showdata(Stuff stuff) {
        stuffName.setText(stuff.getStuffName());
        RequestOptions options1 = new RequestOptions()
                .error(R.mipmap.morentu);
        // The two apply calls merge this 20 px rounded-corner transform with the error image from
        // options1, which appears if the preview URL fails to load.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
        Glide.with(mContext).load(stuff.getPreviewUrl()).apply(options).apply(options1).into(stuffTupian);
        // Price is held in hundredths: 1999 becomes 19.99, so the text reads '19.99/' followed by
        // the unit.
        stuffPrice.setText(toFloat(stuff.getPrice(), 100) + "/" + stuff.getUnit());
        // 图片和价格
    }

    private void initView(View view) {
        llstuffNull = view.findViewById(R.id.llstuff_null);
        stuffName = view.findViewById(R.id.stuff_name);
        stuffTupian = view.findViewById(R.id.stuff_tupian);
        stuffPrice = view.findViewById(R.id.stuff_price);

        reduceStuffNum = view.findViewById(R.id.reduce_stuffNum);
        stuffBuyNum = view.findViewById(R.id.stuff_buyNum);
        increaseStuffNum = view.findViewById(R.id.increase_stuff_Num);

        cnaclestuffDetele = view.findViewById(R.id.cnaclestuff_detele);
        truestuffPur = view.findViewById(R.id.truestuff_pur);  // 最终确定的时候 发送物料的商品信息


        cnaclestuffDetele.setOnClickListener(this);
        truestuffPur.setOnClickListener(this);

        increaseStuffNum.setOnClickListener(this);
        reduceStuffNum.setOnClickListener(this);

        llstuffNull.setOnClickListener(this);

    }

    /**
     * 配置弹窗
     */
    public void configPopWindow(View parent) {
        // The popup is created only on the first call, so calling configPopWindow again reapplies
        // these settings to the same popup.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }

    /**
     * 在底部显示弹窗
     */
    public void showAsDropDown(View parent) {
        // Lets the keyboard open for stuffBuyNum and resizes the popup around it instead of
        // covering the quantity field.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // 设置点击窗口外边窗口消失
        popupWindow.setTouchable(true);
        // Focusable lets the EditText take input and lets outside touches and back close the
        // popup; these are set after showAtLocation, which is why update() is called below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();
        // Dims the Activity window to 40% opacity; onDismiss sets it back to 1.
        darkenBackgroud(0.4f);
    }

    private void darkenBackgroud(Float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    public boolean isShowing() {
        // Checks for null so it can be called before configPopWindow has created the popup.
        return popupWindow != null && popupWindow.isShowing();
    }

    public void popdissmiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Runs for every close path: cancel, backdrop tap, confirm, outside touch or back.
        darkenBackgroud(1f);
        popdissmiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cnaclestuff_detele:  // 取消
                popupWindow.dismiss();
                break;
            case R.id.increase_stuff_Num:  // 点击+的时候  当前数量的监听 多出最大数量的处理
                // A null count means no stock limit; otherwise the increment is refused and a
                // toast is shown once goodsnum is already above count.
                if (stuff.getCount() != null && goodsnum>stuff.getCount()) {
                    Toast.makeText(mContext, "\u5df2\u8d85\u8fc7\u6700\u5927\u5e93\u5b58", Toast.LENGTH_SHORT).show();
                    break;
                }
                goodsnum=goodsnum+1;
                stuffBuyNum.setText(""+goodsnum);
                break;
            case R.id.reduce_stuffNum: // 点击-  数量的变化
                // Minimum quantity is 1: at 1 the field is reset to '1' and a toast is shown
                // instead of decrementing.
                if (goodsnum >1){
                    goodsnum=goodsnum-1;
                    stuffBuyNum.setText(""+goodsnum);
                }else {
                    stuffBuyNum.setText("1");
                    Toast.makeText(mContext, "\u6700\u5c0f\u5165\u5e93\u6570\u91cf\u4e3a1", Toast.LENGTH_SHORT).show();
                }
                break;
            // This area fills the rest of the full-screen popup, so tapping it closes the window
            // the same way cancel does.
            case R.id.llstuff_null:
                popupWindow.dismiss();
                break;
            case R.id.truestuff_pur:  // 确定的时候 物料的购买
                if (stuff != null) {
                    // 商品 订单 物品的详细的信息处理
                    PurchaseOrderItemIO purchaseOrderItemIO = new PurchaseOrderItemIO();
                    // goodsnum is what gets sent; a quantity typed into stuffBuyNum replaces it.
                    if (stuffBuyNum.length() > 0) {
                        goodsnum = Integer.parseInt(stuffBuyNum.getText().toString());
                    }
                    purchaseOrderItemIO.setCount(goodsnum);
                    purchaseOrderItemIO.setUnit(unit);
                    purchaseOrderItemIO.setImg(stuff.getImg());
                    purchaseOrderItemIO.setShowImg(stuff.getPreviewUrl());
                    purchaseOrderItemIO.setItemName(stuff.getStuffName());
                    purchaseOrderItemIO.setPrice(stuff.getPrice());
                    purchaseOrderItemIO.setItemNo(stuff.getStuffNo());
                    // Amount is in the same hundredths as price: price 1999 with quantity 3 gives
                    // 5997.
                    purchaseOrderItemIO.setAmount(stuff.getPrice() * goodsnum);
                    // 单个商品的仓库编号   单规格的仓库编号
                    purchaseOrderItemIO.setGoodsCargoNo(stuff.getCargoNo());
                    // The same cargo number fills both the goods and the SKU field.
                    purchaseOrderItemIO.setSkuCargoNo(stuff.getCargoNo());
                    // Any subscriber registered for PurchaseOrderItemIO on the default bus
                    // receives this item.
                    EventBus.getDefault().post(purchaseOrderItemIO);
                }
                // The popup closes after confirm even when stuff is null and nothing was posted.
                popupWindow.dismiss();
                break;
        }
    }


    /**
     * 结果保留两位小数 除以 传递的参数 数值变大除以一百
     */

    public Double toFloat(int s, int num) {
        // Locale.ROOT keeps '.' as the decimal separator, so Double.valueOf can parse the
        // formatted text back.
        DecimalFormat myformat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//0.00可另行修改
        Float af = (float) s / num;
        // Formatting and then reparsing rounds to two decimals but drops trailing zeros:
        // toFloat(2000, 100) formats '20.00' and returns 20.0, while toFloat(1999, 100) returns
        // 19.99.
        return Double.valueOf(myformat.format(af));
    }
}
