/*
 * Shows the items of an offline sales order as rows with name, image, count, unit price and cargo
 * number, and lets the user change a row's count in a dialog. Tapping a row opens the dialog with
 * plus and minus buttons. These keep the count between 1 and the item's stock. Every change to the
 * dialog's text is passed to the hosting AddSalesOrderActivity through saveEditCount. Confirming
 * only rewrites the row's "xN" label. Deleting a row is handed to an OnRightClickListener set by
 * the caller.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.AddSalesOrderActivity;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class AddSellOffOrderItemAdapter extends RecyclerView.Adapter<AddSellOffOrderItemAdapter.SellOffOrderGoodsViewHolder> {

    /**
     * Backs every row and is read by getItemCount, so it must not be null.
     * setsellOfflineOrderItemIOS swaps the reference and calls notifyDataSetChanged, so all rows
     * are rebound.
     */
    private List<SellOfflineOrderItemIO> sellOfflineOrderItemIOS;
    /**
     * Used for Glide, the dialog, Toasts and the cast to AddSalesOrderActivity in the text
     * watcher. Count edits can only be saved when this is that activity.
     */
    private Context context;

    public void setRightClickListener(OnRightClickListener rightListener) {
        this.mRightListener = rightListener;
    }

    /**
     * Dialog views kept as adapter fields. initView refills them from each newly inflated dialog,
     * and the dialog's listeners read them through these fields when clicked.
     */
    private TextView reduceGNum;//减号
    private EditText updateSkuNum;//修改的商品数目
    private TextView addGnum;//加号
    private TextView currentStockNum;//当前库存
    private TextView cancleUpdate;//取消按钮
    private TextView trueUpdate;//确定修改按钮

    /**
     * Must run before showEditDialog touches any of the dialog fields, or they are still null on
     * first use.
     */
    private void initView(View view) {
        reduceGNum = view.findViewById(R.id.reduce_gNum);
        updateSkuNum = view.findViewById(R.id.update_sku_num);
        addGnum = view.findViewById(R.id.add_gnum);
        currentStockNum = view.findViewById(R.id.current_stock_num);
        cancleUpdate = view.findViewById(R.id.cancle_update);
        trueUpdate = view.findViewById(R.id.true_update);
    }


    public void setsellOfflineOrderItemIOS(List<SellOfflineOrderItemIO> sellOfflineOrderItemIOS) {
        this.sellOfflineOrderItemIOS = sellOfflineOrderItemIOS;
        notifyDataSetChanged();
    }

    public AddSellOffOrderItemAdapter(Context context, List<SellOfflineOrderItemIO> sellOfflineOrderItemIOS) {
        this.context = context;
        this.sellOfflineOrderItemIOS = sellOfflineOrderItemIOS;
    }


    @Override
    public SellOffOrderGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still gives the row its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_addsalegoodsch_item, parent, false);
        return new SellOffOrderGoodsViewHolder(itemView);
    }

    int gnmu;//商品数目

    @Override
    public void onBindViewHolder(AddSellOffOrderItemAdapter.SellOffOrderGoodsViewHolder holder, int position) {

        holder.salenameGoods.setText(sellOfflineOrderItemIOS.get(position).getSkuName());
        // The signature changes on every bind, so Glide never reuses a cached copy and fetches the
        // image again each time. A failed load shows default_pic, and corners are rounded by 20
        // px.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));

        Glide.with(this.context)
                .load(sellOfflineOrderItemIOS.get(position).getPreviewUrl())
                .apply(requestOptions)
                .into(holder.addSaleimgGoods);
        // The count gets an "x" prefix, so a count of 3 shows as "x3".
        holder.saleGoodsNum.setText("x" + sellOfflineOrderItemIOS.get(position).getCount());
        // The price's intValue is divided by 100 in toFloat and then formatted to two decimals.
        // For example, 1999 becomes 19.99 and shows as "19.99/" plus the unit.
        holder.salepriceGoods.setText(new DecimalFormat("0.00").format(toFloat(sellOfflineOrderItemIOS.get(position).getPrice().intValue(), 100)) + "/" + sellOfflineOrderItemIOS.get(position).getUnit());
        holder.addSaleGoods.setText(sellOfflineOrderItemIOS.get(position).getSkuCargoNo());

        // Reset on every bind so it captures this row's position. The count and stock are passed
        // as the dialog's start value and ceiling, along with this row's count label for the
        // confirm button.
        holder.itemView.setOnClickListener(v ->
                showEditDialog(sellOfflineOrderItemIOS.get(position).getCount(),
                        sellOfflineOrderItemIOS.get(position).getSkustock(),
                        holder.saleGoodsNum, position));
        //tvItemDelete商品点击删除
        if (!holder.tvItemDelete.hasOnClickListeners()) {
            // Set only once per holder, guarded by hasOnClickListeners. It reads
            // getAdapterPosition at click time, so a recycled holder still reports the row it
            // currently shows.
            holder.tvItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRightListener != null)
                        mRightListener.onRightClick(holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * @param stock skuStock
     */
    private void showEditDialog(int count, int stock, TextView view, int position) {
        // A one-element array lets the lambdas and anonymous classes below change the count, since
        // captured locals must be effectively final.
        final int[] goodsNum = {count};
        // No parent is passed because the dialog gives the view its own window.
        View contentView = LayoutInflater.from(context).inflate(R.layout.update_goods_sale_num, null, false);
        initView(contentView);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).setView(contentView).create();
        // Taps outside the dialog do not close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        // These start values are set before the TextWatcher is added further down, so filling them
        // does not call saveEditCount.
        updateSkuNum.setText(count + "");
        currentStockNum.setText(stock + "");

        //取消按钮
        cancleUpdate.setOnClickListener(view1 -> alertDialog.dismiss());
        //确定按钮
        trueUpdate.setOnClickListener(view1 -> {
            // Updates only the row label, and an empty field shows "x0". The count sent to the
            // activity comes from the TextWatcher as the user edits.
            view.setText("x" + (StrUtil.isEmpty(updateSkuNum.getText().toString()) ? 0 : Integer.parseInt(updateSkuNum.getText().toString())));
            alertDialog.dismiss();
        });

        //当前数目的加号
        addGnum.setOnClickListener(addgnum -> {
            // The field is read again on each tap because the user may have typed a value. An
            // empty field counts as 0.
            goodsNum[0] = StrUtil.isEmpty(updateSkuNum.getText().toString()) ? 0 : Integer.parseInt(updateSkuNum.getText().toString());
            // Stock is the ceiling. With stock 5, a value of 5 only shows a toast, while 4 becomes
            // 5.
            if (goodsNum[0] >= stock) {
                Toast.makeText(context, "不能再加了", Toast.LENGTH_SHORT).show();
            } else {
                goodsNum[0]++;
                updateSkuNum.setText(goodsNum[0] + "");
            }
        });

        //当前数目的减号
        reduceGNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View reduceNum) {
                // The field is read again so that typed values are honoured. An empty field counts
                // as 0.
                goodsNum[0] = StrUtil.isEmpty(updateSkuNum.getText().toString()) ? 0 : Integer.parseInt(updateSkuNum.getText().toString());
                // 1 is the floor. A value of 1, or an empty field, only shows a toast, while 2
                // becomes 1.
                if (goodsNum[0] <= 1) {
                    Toast.makeText(context, "不能再减了", Toast.LENGTH_SHORT).show();
                } else {
                    goodsNum[0]--;
                    updateSkuNum.setText(goodsNum[0] + "");
                }
            }
        });

        // Typing, and each setText from the plus and minus buttons, fires this watcher and so
        // reaches saveEditCount.
        updateSkuNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text is saved as its number whenever characters were inserted or
                // removed. Empty text saves 0.
                if (StrUtil.isNotEmpty(s.toString())) {
                    int num = Integer.parseInt(s.toString());
                    if (count > 0 || before > 0) {
                        ((AddSalesOrderActivity) context).saveEditCount(position, num);
                    }
                } else {
                    ((AddSalesOrderActivity) context).saveEditCount(position, 0);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public int getItemCount() {
        return sellOfflineOrderItemIOS.size();
    }

    /**
     * Caches the row's views. llEditGnum is hidden when the holder is built, so counts are edited
     * only through the dialog.
     */
    public class SellOffOrderGoodsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlChsalegoods;
        ImageView addSaleimgGoods;
        TextView addSaleGoods;
        TextView salenameGoods;
        TextView saleGoodsNum;
        TextView salepriceGoods;
        LinearLayout llHidden;
        LinearLayout llEditGnum;
        TextView tvItemDelete;
        TextView addGnum;
        TextView reduceGNum;
        EditText goodsEditnum;

        SellOffOrderGoodsViewHolder(View view) {
            super(view);
            rlChsalegoods = view.findViewById(R.id.rl_chsalegoods);
            addSaleimgGoods = view.findViewById(R.id.add_saleimg_goods);
            addSaleGoods = view.findViewById(R.id.add_sale_goodsitem);
            salenameGoods = view.findViewById(R.id.salename_goods);
            salepriceGoods = view.findViewById(R.id.saleprice_goods);
            saleGoodsNum = view.findViewById(R.id.sale_goods_num);
            llHidden = view.findViewById(R.id.ll_hidden);
            tvItemDelete = view.findViewById(R.id.tv_item_delete);
            llEditGnum = view.findViewById(R.id.ll_edit_gnum);
            llEditGnum.setVisibility(View.GONE);
        }
    }

    //保留两位小数
    public Double toFloat(int m, int n) {
        float fen = (float) m;
        int yuan = n;
        float result = fen / yuan;
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(decimalFormat.format(result));
    }

    /**
     * Stays null until setRightClickListener is called. Until then, delete taps are ignored.
     */
    private OnRightClickListener mRightListener;

    /**
     * Receives the adapter position of the row whose delete view was tapped.
     */
    public interface OnRightClickListener {
        void onRightClick(int position);
    }
}
