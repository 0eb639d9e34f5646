/*
 * Presents a full-screen bottom popup for choosing SKUs of one GoodsSpu at their sale prices,
 * backed by ChooseSaleGoodsAdapter. The constructor binds the views, builds and shows the popup,
 * then fills in the name, preview image, price range and SKU list. The adapter's onitemselect
 * callback swaps the image and records the SKU that the quantity dialog edits; the dialog caps
 * input at that SKU's count. Confirming copies SPU details (cargo number, name, image, freight
 * template) onto each SKU and posts those with a positive quantity on the default EventBus.
 * Showing dims the host activity's window, and onDismiss undoes it.
 */
package com.solvano.tenatapp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.ShowBigImageActivity;
import com.solvano.tenatapp.adapter.ChooseSaleGoodsAdapter;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.utils.CustomUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsWindow implements PopupWindow.OnDismissListener, View.OnClickListener, ChooseSaleGoodsAdapter.OnItemSelectLister {

    private PopupWindow popupWindow;
    private Activity mContext;
    private View mContentView;
    //商品名称 goods_name
    private TextView goodsName;
    //商品图片 goods_tupian
    private ImageView goodsTupian;
    private RecyclerView goodslist;
    private Button cnaclegoodsDetele;
    private Button truegoodsPur;
    private ChooseSaleGoodsAdapter chooseGoodsAdapter;
    private LinearLayout llNull;
    private TextView goodsPriceRange;
    private GoodsSpu goodsSpu;
    /**
     * SKU from the latest onitemselect; the quantity dialog checks input against its count and
     * writes the result into it.
     */
    private GoodsSku commodityinfo;

    private String unit;

    public GoodsWindow(Activity mContext, GoodsSpu goodsSpu) {
        this.mContext = mContext;
        this.goodsSpu = goodsSpu;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_gwindow, null);
        //初始化控件
        initview(mContentView);
        unit = goodsSpu.getUnit();
        // initView has already bound the views that showdata fills, and configPopWindow must
        // create the PopupWindow before showAsDropDown uses it. The popup is visible while its
        // data is loaded.
        configPopWindow(mContentView);
        showAsDropDown(mContentView);
        showdata(goodsSpu);
    }

    private void showdata(GoodsSpu spu) {
        goodsName.setText(spu.getGoodsName());
        // Failed loads show default_pic. The time-based signature gives each load a fresh cache
        // key, so the image is fetched again rather than taken from Glide's cache.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        Glide.with(mContext).load(spu.getPreviewUrl()).apply(options).into(goodsTupian);

        // Uses each SKU's getPrice rather than a cost price, so the header range is built from
        // sale prices.
        int goodsp[] = new int[spu.getGoodsSkuIOList().size()];
        for (int i = 0; i < spu.getGoodsSkuIOList().size(); i++) {
            goodsp[i] = spu.getGoodsSkuIOList().get(i).getPrice();
        }
        getMaxAndMinValue(goodsp);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodslist.setLayoutManager(linearLayoutManager);
        // The adapter and its selection callback are only attached when the SPU has at least one
        // SKU.
        if (spu.getGoodsSkuIOList() != null && spu.getGoodsSkuIOList().size() > 0) {
            chooseGoodsAdapter = new ChooseSaleGoodsAdapter(mContext, spu);
            goodslist.setAdapter(chooseGoodsAdapter);
            chooseGoodsAdapter.setOnItemSelectLister(this);
        }

        // The lambda captures the SPU preview URL. Enlarging therefore shows the SPU image even
        // after onitemselect has switched the displayed picture to an SKU's.
        goodsTupian.setOnClickListener(goodsImageClick -> {
            Intent intent = new Intent(mContext, ShowBigImageActivity.class);
            intent.putExtra("imgPath", spu.getPreviewUrl());
            mContext.startActivity(intent);
        });
    }

    /**
     * 获取数组中的最大值和最小值
     * @param arr
     */

    public void getMaxAndMinValue(int arr[]) {
        // With no prices, the label keeps its layout text.
        if (arr.length == 0) {
            return;
        }
        // Both extremes start at the first price, so one SKU gives an identical min and max.
        // Example: prices 4990 and 3990 produce min 3990 and max 4990, and the label is formatted
        // through CustomUtils.toFloat with 100 as the second argument.
        int maxValue = arr[0];
        int minValue = arr[0];
        for(int i=0;i<arr.length;i++) {
            if(arr[i]>maxValue) maxValue = arr[i];
            if(arr[i]<minValue) minValue = arr[i];
        }
        goodsPriceRange.setText("￥" + CustomUtils.toFloat(minValue, 100) + "--" + "￥" + CustomUtils.toFloat(maxValue, 100));
    }

    private void initview(View mContentView) {
        goodsName = mContentView.findViewById(R.id.goods_name);
        goodsTupian = mContentView.findViewById(R.id.goods_tupian);
        goodslist = mContentView.findViewById(R.id.goodslist);
        cnaclegoodsDetele = mContentView.findViewById(R.id.cnaclegoods_detele);
        truegoodsPur = mContentView.findViewById(R.id.truegoods_pur);
        llNull = mContentView.findViewById(R.id.ll_null);
        goodsPriceRange = mContentView.findViewById(R.id.goods_price_range);
        // The cancel, confirm and ll_null views share onClick, which branches on the view id.
        cnaclegoodsDetele.setOnClickListener(this);
        truegoodsPur.setOnClickListener(this);
        llNull.setOnClickListener(this);
    }

    /**
     * 配置PopWindow
     *
     * @param mContentView
     */
    public void configPopWindow(View mContentView) {
        // An existing popup is reused; only its animation, background, soft-input mode and dismiss
        // listener are set again.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mContentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Sends each close, whatever triggered it, through onDismiss so the host window's alpha is
        // restored.
        popupWindow.setOnDismissListener(this);
    }

    public void showAsDropDown(View parent) {
        // The popup takes the soft keyboard and resizes its content above it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored at the bottom with zero offset; MATCH_PARENT sizing makes it fill the screen.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Touchable, focusable and outside-touch settings changed after showing only take effect
        // on the visible popup through update().
        popupWindow.update();
        //设置背景半透明
        darkenBackgroud(0.4f);
    }

    /**
     * 设置背景半透明
     *
     * @param alpha
     */
    private void darkenBackgroud(Float alpha) {

        // Adjusts the alpha of the activity's own window: 0.4 while the popup is shown, 1 on
        // dismissal. The attributes only take effect when passed back through setAttributes.
        WindowManager.LayoutParams layoutParams = mContext.getWindow().getAttributes();

        layoutParams.alpha = alpha;

        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mContext.getWindow().setAttributes(layoutParams);
    }

    public boolean isShowing() {
        // Null-safe, so it returns false before configPopWindow has built the popup.
        return popupWindow != null && popupWindow.isShowing();
    }

    public void popdissmiss() {
        // Does nothing when the popup is already hidden, which is the case when onDismiss calls
        // it.
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Called after the popup has closed; restores full window opacity before the guarded
        // dismiss.
        darkenBackgroud(1f);
        popdissmiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cnaclegoods_detele:

                // Cancel zeroes the added quantity on all SKUs of the SPU and sets their cargo
                // number. It then posts the new goodsSkulist object on EventBus and closes the
                // popup.
                List<GoodsSku> goodsSkulist = new ArrayList<>();
                for (GoodsSku p : goodsSpu.getGoodsSkuIOList()) {
                    p.setCargoNo(goodsSpu.getCargoNo());
                    p.setAddGoodsNum(0);
                }

                EventBus.getDefault().post(goodsSkulist);
                popupWindow.dismiss();
                break;
            case R.id.ll_null:
                popupWindow.dismiss();
                break;
            case R.id.truegoods_pur:
                List<GoodsSku> goodsSkulist2 = new ArrayList<>();
                // Every SKU, including those with quantity zero, receives the SPU's cargo number,
                // name, image and freight template before filtering. Example: quantities 3, 0 and
                // 0 post a one-item list. If nothing was chosen, an empty list is posted.
                for (GoodsSku p : goodsSpu.getGoodsSkuIOList()) {

                    p.setCargoNo(goodsSpu.getCargoNo());
                    p.setSpuName(goodsSpu.getGoodsName());
                    p.setGoodsImg(goodsSpu.getImg());

                    p.setFreightTemplateName(goodsSpu.getFreightTemplateName());
                    p.setFreightTemplateNo(goodsSpu.getFreightTemplateNo());

                    if (p.getAddGoodsNum() > 0) {

                        goodsSkulist2.add(p);
                    }
                }
                EventBus.getDefault().post(goodsSkulist2);
                popupWindow.dismiss();
                break;

        }

    }

    @Override
    public void onitemselect(int position, GoodsSku commod) {

        // Unlike GoodsChooseWindow, the row position is not kept here; the dialog receives it as a
        // parameter instead.
        commodityinfo = commod;

        RequestOptions options = new RequestOptions();
        // Options built by bitmapTransform carry the rounded corners and a time-based signature
        // that forces a fresh load of the SKU image.
        options = RequestOptions.bitmapTransform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
        Glide.with(mContext).load(commodityinfo.getPreviewUrl()).apply(options).into(goodsTupian);

    }

    private void showGoodsNumDiolog(int postion) {
        // Shown first because AlertDialog sets up its default content on show; the later
        // setContentView swaps in the quantity layout.
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        // Back presses cannot close it; only the cancel and confirm views do.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.layout_choose_gnum_dialog);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces every window flag with dim-behind, and dimAmount 0.5
            // darkens the screen underneath by half.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);

            TextView gnum = (TextView) window.findViewById(R.id.update_chgoods_num);
            TextView cancleUpdateGoodsNum = (TextView) window.findViewById(R.id.cancle_update_choose);
            TextView tureUpdateGoodsNum = (TextView) window.findViewById(R.id.ture_update_choose);

            cancleUpdateGoodsNum.setOnClickListener(left -> dialog.dismiss());
            tureUpdateGoodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejects a quantity above the SKU's stock count with a toast and keeps the
                    // dialog open. Example: with count 5, input 6 shows the toast, while input 5
                    // is stored, marks the SKU chosen, refreshes row postion and closes the
                    // dialog.
                    if (Integer.parseInt(gnum.getText().toString()) > commodityinfo.getCount()) {
                        Toast.makeText(mContext, "商品数量不能大于库存", Toast.LENGTH_SHORT).show();
                    } else {
                        commodityinfo.setAddGoodsNum(Integer.parseInt(gnum.getText().toString()));
                        commodityinfo.setChoose(true);
                        chooseGoodsAdapter.notifyItemChanged(postion);
                        dialog.dismiss();
                    }
                }
            });

        }
    }

}
