/*
 * Shows the goods lines of an order being built as RecyclerView rows, each with image, name, cargo
 * number, price per unit and count. When the constructor's tag is false, tapping the count swaps
 * it for an editor with plus and minus buttons, and tapping the row swaps back. Every change to
 * the editor's text goes to the hosting AddDistributorOrderActivity through saveEditCount. The
 * row's delete button goes to the listener set by setRightClickListener. The count handlers share
 * the single field gnmu, which each bind and each button press overwrites with that row's value.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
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

import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.AddDistributorOrderActivity;
import com.solvano.tenatapp.activity.ShowBigImageActivity;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class AddDistributorOrderItemAdapter extends RecyclerView.Adapter<AddDistributorOrderItemAdapter.DistributorOrderGoodsViewHolder> {

    /**
     * Callback for a row's delete button; receives the row's adapter position at the moment of the
     * click.
     */
    public interface OnRightClickListener {
        void onRightClick(int position);
    }

    private OnRightClickListener mRightListener;

    /**
     * May be set before or after binding, because the delete click reads the field only when it
     * fires.
     */
    public void setRightClickListener(OnRightClickListener listener) {
        this.mRightListener = listener;
    }
    public class DistributorOrderGoodsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlChsalegoods;
        ImageView addSaleimgGoods;
        //添加销售提货单item
        TextView addSaleGoods;
        TextView salenameGoods;
        TextView saleGoodsNum;
        TextView salepriceGoods;
        LinearLayout llEditGnum;
        TextView reduceGNum;
        EditText goodsEditnum;
        TextView addGnum;
        LinearLayout llHidden;
        TextView tvItemDelete;

        DistributorOrderGoodsViewHolder(View itemView) {
            super(itemView);
            rlChsalegoods = itemView.findViewById(R.id.rl_chsalegoods);
            addSaleimgGoods = itemView.findViewById(R.id.add_saleimg_goods);
            addSaleGoods = itemView.findViewById(R.id.add_sale_goodsitem);
            salenameGoods = itemView.findViewById(R.id.salename_goods);
            salepriceGoods = itemView.findViewById(R.id.saleprice_goods);
            saleGoodsNum = itemView.findViewById(R.id.sale_goods_num);
            llEditGnum = itemView.findViewById(R.id.ll_edit_gnum);
            reduceGNum = itemView.findViewById(R.id.reduce_gNum);
            goodsEditnum = itemView.findViewById(R.id.goods_editnum);
            addGnum = itemView.findViewById(R.id.add_gnum);
            llHidden = itemView.findViewById(R.id.ll_hidden);
            tvItemDelete = itemView.findViewById(R.id.tv_item_delete);
        }
    }

    private Context context;
    /**
     * One value for the whole adapter. Each bind writes the bound row's count here, and each plus
     * or minus press re-reads its own row's text first, so a press never uses a stale value from
     * another row.
     */
    int gnmu;
    private List<SellOfflineOrderItemIO> sellOfflineOrderItemIOS;


    /**
     * Replaces the list by reference and redraws every row; the list must not be null, since
     * getItemCount calls size on it.
     */
    public void setsellOfflineOrderItemIOS(List<SellOfflineOrderItemIO> sellOfflineOrderItemIOS) {
        this.sellOfflineOrderItemIOS = sellOfflineOrderItemIOS;
        notifyDataSetChanged();
    }

    /**
     * When true, the count tap and row tap listeners are not attached, so the count stays
     * read-only.
     */
    private boolean tag;
    public AddDistributorOrderItemAdapter(Context context, List<SellOfflineOrderItemIO> sellOfflineOrderItemIOS, boolean tag) {
        this.context = context;
        this.sellOfflineOrderItemIOS = sellOfflineOrderItemIOS;
        this.tag = tag;
    }

    @Override
    public DistributorOrderGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_addsalegoodsch_item, parent, false);
        return new DistributorOrderGoodsViewHolder(view);
    }

    /**
     * @des :实例化的方法, 初始化item中的具体数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(DistributorOrderGoodsViewHolder holder, final int position) {
        // Rows are filled from the list entry at the bound position; later clicks also use that
        // captured position.
        holder.salenameGoods.setText(sellOfflineOrderItemIOS.get(position).getSkuName());
        //订单的url
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        // The timestamp signature gives each bind a new cache key, and the memory cache is
        // skipped, so the image is loaded again rather than matched to an earlier cached result.
        Glide.with(context)
                .load(sellOfflineOrderItemIOS.get(position).getPreviewUrl())
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.addSaleimgGoods);
        holder.saleGoodsNum.setText("x" + sellOfflineOrderItemIOS.get(position).getCount());
        // Price is divided by 100 through toFloat and then followed by "/" and the unit, e.g. 1250
        // with unit "box" shows "12.5/box".
        holder.salepriceGoods.setText(toFloat(sellOfflineOrderItemIOS.get(position).getPrice().intValue(), 100) + "/" + sellOfflineOrderItemIOS.get(position).getUnit());
        holder.addSaleGoods.setText(sellOfflineOrderItemIOS.get(position).getSkuCargoNo());

        // Count editing is enabled only when tag is false.
        if (!tag) {
            holder.saleGoodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.llEditGnum.setVisibility(View.VISIBLE);
                    holder.saleGoodsNum.setVisibility(View.GONE);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row closes the editor only when it is open, and shows the plain
                    // count label again.
                    if (holder.llEditGnum.getVisibility() == View.VISIBLE){
                        holder.llEditGnum.setVisibility(View.GONE);
                        holder.saleGoodsNum.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

        // A reused holder still carries the watcher from its previous bind. It is removed first,
        // or the setText below would save this row's count under the old watcher.
        if (holder.goodsEditnum.getTag() instanceof TextWatcher) {
            holder.goodsEditnum.removeTextChangedListener((TextWatcher) holder.goodsEditnum.getTag());
        }
        // The field is loaded while no watcher is attached, so filling it does not call
        // saveEditCount.
        holder.goodsEditnum.setText(sellOfflineOrderItemIOS.get(position).getCount() + "");

        gnmu = sellOfflineOrderItemIOS.get(position).getCount();

        //点击商品加数量
        holder.addGnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the row's current text so that typed values count too; empty text counts
                // as 0.
                gnmu = StrUtil.isEmpty(holder.goodsEditnum.getText()) ? 0 : Integer.parseInt(holder.goodsEditnum.getText().toString());
                // Stops at the SKU stock: with stock 5 and text "5", the press only shows a toast.
                // With text "4", it sets 5 in both the editor and the "x" label.
                if (gnmu >= sellOfflineOrderItemIOS.get(position).getSkustock().intValue()) {
                    Toast.makeText(context , "不能再加了", Toast.LENGTH_SHORT).show();
                } else {
                    gnmu++;
                    // Setting the editor's text fires the row's watcher, which saves the new count
                    // to the activity.
                    holder.goodsEditnum.setText(gnmu + "");
                    holder.saleGoodsNum.setText("x" + gnmu);
                }
            }
        });
        //点击商品减数量
        holder.reduceGNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reading as the plus button: empty text counts as 0.
                gnmu = StrUtil.isEmpty(holder.goodsEditnum.getText()) ? 0 : Integer.parseInt(holder.goodsEditnum.getText().toString());
                // The count never drops below 1 through this button: text "1" or empty shows a
                // toast. Text "3" becomes 2.
                if (gnmu <= 1) {
                    Toast.makeText(context , "不能再减了", Toast.LENGTH_SHORT).show();
                } else {
                    gnmu--;
                    holder.goodsEditnum.setText(gnmu + "");
                    holder.saleGoodsNum.setText("x" + gnmu);
                }
            }
        });

        TextWatcher countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i2 is the number of characters just inserted. A count is saved on every
                // change, and emptying the field saves 0. The adapter's context must be an
                // AddDistributorOrderActivity, or the cast fails.
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a list item, so there is no
                // row to save to.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (StrUtil.isNotEmpty(charSequence.toString())) {
                    // Integer.parseInt throws on text that is not a whole number.
                    int cnt = Integer.parseInt(charSequence.toString());
                    ((AddDistributorOrderActivity)context).saveEditCount(pos, cnt);
                } else {
                    ((AddDistributorOrderActivity)context).saveEditCount(pos, 0);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // Stored in the view's tag so the next bind of this holder can find and remove it.
        holder.goodsEditnum.setTag(countWatcher);
        holder.goodsEditnum.addTextChangedListener(countWatcher);

        // Attached once per holder. The click reads getAdapterPosition when it fires, so it
        // reports the row's current position even after the holder is reused.
        if (!holder.tvItemDelete.hasOnClickListeners()) {
            holder.tvItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRightListener != null) {
                        mRightListener.onRightClick(holder.getAdapterPosition());
                    }
                }
            });
        }
        // Opens the full-size image viewer with the line's preview URL under the key "imgPath".
        holder.addSaleimgGoods.setOnClickListener(v -> {
            Intent intent = new Intent(context, ShowBigImageActivity.class);
            intent.putExtra("imgPath", sellOfflineOrderItemIOS.get(position).getPreviewUrl());
            context.startActivity(intent);
        });
    }

    /**
     * @des :返回的条目数
     */
    @Override
    public int getItemCount() {
        // Must not be called while the list is null.
        return sellOfflineOrderItemIOS.size();
    }

    /**
     * 数据格式化
     *
     * @param num  数据
     * @param type 除数
     * @return Double
     */
    public Double toFloat(int num, int type) {
        // Locale.ROOT keeps "." as the decimal separator, so Double.valueOf can parse the
        // formatted text.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // Divides as float, rounds to two decimals, then parses back. For example, 1999/100 gives
        // "19.99", which becomes 19.99. But 1500/100 gives "15.00", which becomes 15.0, so the
        // shown text then has one decimal.
        return Double.valueOf(df.format((float) num / type));
    }

}
