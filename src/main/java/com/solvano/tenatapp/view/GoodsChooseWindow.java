/*
 * Shows a full-screen bottom popup for picking SKUs of one GoodsSpu. The constructor inflates the
 * layout, binds the views, builds and shows the popup, then fills in the name, preview image,
 * cost-price range and an SKU list backed by ChooseGoodsAdapter. The adapter calls back
 * onitemselect, which swaps the displayed image and remembers the picked SKU for the quantity
 * dialog. The confirm and cancel buttons stamp the SPU's cargo number onto its SKUs and post a
 * List<GoodsSku> on the default EventBus before closing. Opening dims the host activity's window,
 * and every dismissal restores it through onDismiss.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.ShowBigImageActivity;
import com.solvano.tenatapp.adapter.ChooseGoodsAdapter;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.utils.CustomUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsChooseWindow implements PopupWindow.OnDismissListener, View.OnClickListener, ChooseGoodsAdapter.OnItemSelectLister {

    private PopupWindow popupWindow;
    private Activity mContext;
    private View mContentView;
    //商品名称 goods_name
    private TextView goodsName;
    //商品图片 goods_tupian
    private ImageView goodsImage;
    private RecyclerView goodslist;
    private Button cancelGoodsDelete;
    private Button trueGoodsPur;
    private ChooseGoodsAdapter chooseGoodsAdapter;
    private LinearLayout llNull;
    private TextView goodsPriceRange;
    private GoodsSpu goodsSpu;
    /**
     * Set together with commoditiInfo by onitemselect, so the two always describe the same adapter
     * callback.
     */
    private int position;
    /**
     * SKU that the quantity dialog's confirm button writes its number into.
     */
    private GoodsSku commoditiInfo;
    private int goodsnum = 0;
    /**
     * Image URL opened by the tap-to-enlarge handler. It starts as the SPU preview in showData and
     * is replaced by each selected SKU's preview, so the big-image screen follows the current
     * selection.
     */
    private String goodsImgUrl = "";

    private String unit;

    public GoodsChooseWindow(Activity mContext, GoodsSpu goodsSpu) {
        this.mContext = mContext;
        this.goodsSpu = goodsSpu;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_gwindow, null);
        //初始化控件
        initView(mContentView);
        unit = goodsSpu.getUnit();
        // Order matters here. initView must bind the views before showData writes to them, and
        // configPopWindow creates the PopupWindow that showAsDropDown dereferences. The popup is
        // already visible while showData fills it.
        configPopWindow(mContentView);
        showAsDropDown(mContentView);
        showData(goodsSpu);
    }

    private void showData(GoodsSpu goodsSp) {
        goodsName.setText(goodsSp.getGoodsName());

        // A failed load falls back to default_pic. The signature built from the current time gives
        // every load a new cache key, so Glide fetches the URL again instead of reusing an earlier
        // cached image.
        RequestOptions options = new RequestOptions()

                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));

        Glide.with(mContext).load(goodsSp.getPreviewUrl()).apply(options).into(goodsImage);
        goodsImgUrl=goodsSp.getPreviewUrl();

        // Collects each SKU's cost price, not its sale price, so the header shows the lowest and
        // highest cost.
        int goodsp[] = new int[goodsSp.getGoodsSkuIOList().size()];
        for (int i = 0; i < goodsSp.getGoodsSkuIOList().size(); i++) {
            goodsp[i] = goodsSp.getGoodsSkuIOList().get(i).getCostPrice();
        }
        getMaxAndMinValue(goodsp);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodslist.setLayoutManager(linearLayoutManager);

        // The adapter and its selection callback are only set up when the SPU has SKUs; otherwise
        // the list gets no adapter.
        if (goodsSp.getGoodsSkuIOList() != null && goodsSp.getGoodsSkuIOList().size() > 0) {
            chooseGoodsAdapter = new ChooseGoodsAdapter(mContext, goodsSp);
            goodslist.setAdapter(chooseGoodsAdapter);
            chooseGoodsAdapter.setOnItemSelectLister(this);
        }
        // Reads goodsImgUrl at tap time, not when registered, so it opens whichever image was
        // loaded last.
        goodsImage.setOnClickListener(goodsImageClick->{
            Intent intent=new Intent(mContext, ShowBigImageActivity.class);
            intent.putExtra("imgPath",goodsImgUrl);
            mContext.startActivity(intent);
        });

    }

    /**
     * 获取数组中的最大值和最小值
     * @param arr
     */

    public void getMaxAndMinValue(int arr[]) {
        // An empty array leaves the price label with whatever text the layout gave it.
        if (arr.length == 0) {
            return;
        }
        // Seeding both extremes with the first element means a single-price SPU shows the same
        // value twice. Example: prices 1500, 990 and 2300 give min 990 and max 2300, and the label
        // becomes "￥" + toFloat(990, 100) + "--￥" + toFloat(2300, 100).
        int maxValue = arr[0];
        int minValue = arr[0];
        for(int i=0;i<arr.length;i++) {
            if(arr[i]>maxValue) maxValue = arr[i];
            if(arr[i]<minValue) minValue = arr[i];
        }
       goodsPriceRange.setText( "￥" + CustomUtils.toFloat(minValue, 100) + "--" + "￥" + CustomUtils.toFloat(maxValue, 100));
    }

    private void initView(View mContentView) {
        goodsName = mContentView.findViewById(R.id.goods_name);
        goodsImage = mContentView.findViewById(R.id.goods_tupian);
        goodslist = mContentView.findViewById(R.id.goodslist);
        cancelGoodsDelete = mContentView.findViewById(R.id.cnaclegoods_detele);
        trueGoodsPur = mContentView.findViewById(R.id.truegoods_pur);
        llNull = mContentView.findViewById(R.id.ll_null);
        goodsPriceRange = mContentView.findViewById(R.id.goods_price_range);
        // All three clickable views route into onClick, which dispatches on the view id.
        cancelGoodsDelete.setOnClickListener(this);
        trueGoodsPur.setOnClickListener(this);
        llNull.setOnClickListener(this);
    }

    /**
     * 配置PopWindow
     *
     * @param mContentView
     */
    public void configPopWindow(View mContentView) {
        // If a popup was already built, it is reused and only its animation, background and
        // dismiss listener are applied again.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mContentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every dismissal, whether from a button or a touch, goes through onDismiss so the
        // activity's dim is undone.
        popupWindow.setOnDismissListener(this);
    }

    public void showAsDropDown(View parent) {
        // Lets the popup receive the soft keyboard and resize above it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Pinned to the bottom with no offset. Because the popup is MATCH_PARENT in both
        // directions, it covers the screen.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Touch and focus settings made after showAtLocation only reach the already visible popup
        // through this update() call.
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

        // Changes the alpha of the host activity's whole window, not the popup. The value is 0.4
        // on show and 1 on dismissal, which restores full opacity. The change only applies once
        // setAttributes writes the modified attributes back.
        WindowManager.LayoutParams layoutParams = mContext.getWindow().getAttributes();

        layoutParams.alpha = alpha;

        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mContext.getWindow().setAttributes(layoutParams);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Guarded, so calling it while the popup is hidden does nothing; onDismiss calls it after the
     * popup has closed.
     */
    public void popdissmiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Runs after the popup closes by any path and restores the window alpha first.
        darkenBackgroud(1f);
        popdissmiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cnaclegoods_detele:

                // Cancel clears the chosen quantity on every SKU of the SPU and stamps each with
                // the SPU's cargo number. It then posts the freshly created goodsSkulist as the
                // event and closes.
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
                // Confirm stamps each SKU with the cargo number and keeps only those with a
                // quantity above zero. Example: quantities 2, 0 and 1 yield a two-item list. With
                // nothing chosen, an empty list is still posted before closing.
                List<GoodsSku> goodsSkulist2 = new ArrayList<>();
                for (GoodsSku p : goodsSpu.getGoodsSkuIOList()) {
                    p.setCargoNo(goodsSpu.getCargoNo());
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
        // Stores the selection for the quantity dialog and shows the SKU's preview with the same
        // rounded, cache-busting Glide options as showData.
        this.position = position;
        commoditiInfo = commod;
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        Glide.with(mContext).load(commoditiInfo.getPreviewUrl()).apply(options).into(goodsImage);
        goodsImgUrl=commoditiInfo.getPreviewUrl();

    }

    private void showGoodsNumDiolog(int postion) {
        // The dialog is shown before its window is configured because AlertDialog installs its
        // default content when shown. setContentView afterwards replaces that content with the
        // custom quantity layout.
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        // Not cancelable, so the back key does not close it; only the two buttons do.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.layout_choose_gnum_dialog);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces the window's flag set with dim-behind alone, and dimAmount
            // 0.5 darkens what lies beneath by half.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);

            TextView gnum = window.findViewById(R.id.update_chgoods_num);
            TextView cancleUpdateGoodsNum = window.findViewById(R.id.cancle_update_choose);
            TextView tureUpdateGoodsNum = window.findViewById(R.id.ture_update_choose);

            cancleUpdateGoodsNum.setOnClickListener(left -> dialog.dismiss());
            tureUpdateGoodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the typed number as the SKU's quantity, marks the SKU chosen and
                    // redraws only that adapter row.
                    commoditiInfo.setAddGoodsNum(Integer.parseInt(gnum.getText().toString()));
                    commoditiInfo.setChoose(true);
                    chooseGoodsAdapter.notifyItemChanged(postion);
                    dialog.dismiss();
                }
            });

        }
    }

}
