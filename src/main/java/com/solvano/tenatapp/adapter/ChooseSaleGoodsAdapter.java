/*
 * Lists the SKUs of one goods SPU as rows where the user sets how many of each SKU to add, bounded
 * by that SKU's stock. Each row shows the SKU cargo number, its attribute values joined with '|'
 * from the spec JSON, the remaining stock, and a unit price converted from an integer amount by
 * toFloat. The chosen quantity lives on the SKU object itself (addGoodsNum) inside the shared
 * GoodsSpu. The minus button, the plus button and a text watcher on the quantity field all write
 * it there and report the SKU to OnItemSelectLister, except when the field is cleared. Rows with
 * zero stock are greyed out and get no handlers or watcher.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.tool.JsonTool;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ChooseSaleGoodsAdapter extends RecyclerView.Adapter<ChooseSaleGoodsAdapter.SaleGoodsViewHolder> {
    private Context context;
    private GoodsSpu goodsSpu;
    public int selected = -1;
    public void setSelected(int selected) {
        this.selected = selected;
    }
    public ChooseSaleGoodsAdapter(Context context , GoodsSpu goodsSpu){
        this.context = context;
        this.goodsSpu = goodsSpu;
    }
    private OnItemSelectLister onItemSelectLister;
    public void setOnItemSelectLister(OnItemSelectLister onItemSelectLister) {
        this.onItemSelectLister = onItemSelectLister;
    }

    @Override
    public SaleGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_goodsch_item, parent, false);
        return new SaleGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SaleGoodsViewHolder holder, int position) {

        try {
            // Parses the SKU's spec JSON into a list of attributes; only each attribute's value is
            // shown.
            List<GoodsAttribute> js = JsonTool.OBJECT_MAPPER.readValue(goodsSpu.getGoodsSkuIOList().get(position).getSpecJson(), new TypeReference<List<GoodsAttribute>>() {
            });
            StringBuffer sb=new StringBuffer();
            for(int i=0;i<js.size();i++){
                // Each value is followed by '|', and the trailing one is cut off below: values Red
                // and XL give "Red|XL|", then "Red|XL".
                sb.append(js.get(i).getValue()).append("|");
            }
            holder.codeGoods.setText("Sku货号："+goodsSpu.getGoodsSkuIOList().get(position).getSkuCargoNo());
            // An empty attribute list gives an empty string instead of calling substring(0, -1),
            // which would throw.
            holder.attrGoods.setText(sb.length() > 0 ? sb.toString().substring(0,sb.toString().length()-1) : "");

        } catch (JsonProcessingException e) {
            // On a parse failure only the stack trace is printed, and neither the cargo number nor
            // the attribute text is set in this bind.
            e.printStackTrace();
        }
        holder.goodsSkuStock.setText("剩余库存："+goodsSpu.getGoodsSkuIOList().get(position).getCount());
        // The price is stored as an integer and divided by 100, so 1999 shows as 19.99 followed by
        // '/' and the SPU unit. Whole amounts such as 1900 show as 19.0, because the Double is
        // printed as is.
        holder.priceGoods.setText("￥"+toFloat(goodsSpu.getGoodsSkuIOList().get(position).getPrice(),100) + "/"+goodsSpu.getUnit());

        // A recycled holder still carries the watcher bound to its previous position. It must be
        // removed before the setText below, or writing this row's quantity would store it on the
        // previous SKU.
        if (holder.skuNumWatcher != null) {
            holder.goodsEditSkuNum.removeTextChangedListener(holder.skuNumWatcher);
            holder.skuNumWatcher = null;
        }
        holder.goodsEditSkuNum.setText(goodsSpu.getGoodsSkuIOList().get(position).getAddGoodsNum() + "");
        // Zero stock gives a grey background, a disabled field, cleared click handlers and no
        // watcher, so the quantity cannot be changed from this row.
        if (goodsSpu.getGoodsSkuIOList().get(position).getCount() == 0 ) {
           holder.rlChgoods.setBackgroundResource(R.drawable.gray_bg_shapemin);
            holder.reduceGoodsNum.setOnClickListener(null);
            holder.addGoodsSkuNum.setOnClickListener(null);
            holder.goodsEditSkuNum.setEnabled(false);
        } else {
            holder.rlChgoods.setBackgroundResource(R.color.white);
            holder.goodsEditSkuNum.setEnabled(true);
            // Decrements by one down to 0; at 0 the field is reset to "0" and a toast is shown
            // instead. The listener is notified in both cases.
            holder.reduceGoodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int goodsSkuNum = goodsSpu.getGoodsSkuIOList().get(position).getAddGoodsNum();
                    if (goodsSkuNum >= 1) {
                        goodsSkuNum--;
                        goodsSpu.getGoodsSkuIOList().get(position).setAddGoodsNum(goodsSkuNum);
                        // setText also runs this row's watcher, which stores the same value and
                        // notifies the listener before the explicit call below.
                        holder.goodsEditSkuNum.setText(goodsSkuNum + "");
                    } else {
                        holder.goodsEditSkuNum.setText("0");
                        Toast.makeText(context, "最小购买数量应大于0", Toast.LENGTH_SHORT).show();
                    }
                    // Called without a null check, so setOnItemSelectLister must run before a
                    // row's buttons are tapped.
                    onItemSelectLister.onitemselect(position,goodsSpu.getGoodsSkuIOList().get(position));
                }
            });

            holder.addGoodsSkuNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int goodsSkuNum = goodsSpu.getGoodsSkuIOList().get(position).getAddGoodsNum();
                    // Increments only while the quantity is below stock. With stock 3, a quantity
                    // of 2 becomes 3, and a further tap shows the over-stock toast instead.
                    if (goodsSpu.getGoodsSkuIOList().get(position).getCount() == 0) {
                        Toast.makeText(context, "当前商品无库存，不能添加", Toast.LENGTH_SHORT).show();
                    } else if (goodsSkuNum >= goodsSpu.getGoodsSkuIOList().get(position).getCount()) {
                        Toast.makeText(context, "已超过最大库存", Toast.LENGTH_SHORT).show();
                    } else {
                        goodsSkuNum++;
                        // The text is set before the SKU is updated. The watcher fired by setText
                        // already stores the new value, so the following set writes the same
                        // number.
                        holder.goodsEditSkuNum.setText(goodsSkuNum + "");
                        goodsSpu.getGoodsSkuIOList().get(position).setAddGoodsNum(goodsSkuNum);
                        onItemSelectLister.onitemselect(position,goodsSpu.getGoodsSkuIOList().get(position));
                    }
                }
            });
            // Created per bind and kept on the holder so that the next bind of this holder can
            // detach it.
            holder.skuNumWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text stores 0 without notifying the listener. Non-empty text is
                    // capped at the stock count.
                    if (StrUtil.isNotEmpty(editable.toString())) {
                        int count = goodsSpu.getGoodsSkuIOList().get(position).getCount();
                        int goodsSkuNum;
                        // Text that does not parse as an int, such as a number past
                        // Integer.MAX_VALUE, is treated as MAX_VALUE so that it falls into the
                        // over-stock branch.
                        try {
                            goodsSkuNum = Integer.parseInt(editable.toString());
                        } catch (NumberFormatException e) {
                            goodsSkuNum = Integer.MAX_VALUE;
                        }
                        if (goodsSkuNum > count) {
                            Toast.makeText(context, "已超过最大库存", Toast.LENGTH_SHORT).show();
                            // Replacing the text re-enters this watcher with the stock value,
                            // which then passes the check and is stored and reported; with stock
                            // 5, typing 8 leaves 5 in the field. The return keeps the rejected
                            // number from being stored.
                            editable.replace(0, editable.length(), count + "");
                            return;
                        }
                        goodsSpu.getGoodsSkuIOList().get(position).setAddGoodsNum(goodsSkuNum);
                        onItemSelectLister.onitemselect(position,goodsSpu.getGoodsSkuIOList().get(position));
                    } else {
                        goodsSpu.getGoodsSkuIOList().get(position).setAddGoodsNum(0);
                    }

                }
            };
            // Added after the initial setText so that the bind itself does not trigger a store or
            // a callback.
            holder.goodsEditSkuNum.addTextChangedListener(holder.skuNumWatcher);
        }



    }

    /**
     * 将整型转为float
     *
     * @param number 　需要转换的整数
     * @param type   　精确到的小数位，比如100精确到两位小数
     * @return 转换精度
     */
    public Double toFloat(int number, int type) {
        // Locale.ROOT keeps '.' as the decimal separator, so Double.valueOf can parse the
        // formatted text in any device locale; the pattern rounds to two decimals.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(df.format((float) number / type));
    }
    @Override
    public int getItemCount() {
        // One row per SKU of the SPU; the SKU list must be non-null.
        return goodsSpu.getGoodsSkuIOList().size();
    }

    public class SaleGoodsViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlChgoods;
        private LinearLayout llMind;
        private TextView codeGoods;
        private TextView attrGoods;
        private TextView priceGoods;
        private LinearLayout llEditGoodsNum;
        private TextView reduceGoodsNum;
        private TextView addGoodsSkuNum;
        private EditText goodsEditSkuNum;
        private TextView goodsSkuStock;
        /**
         * The watcher currently attached to goodsEditSkuNum, or null for zero-stock rows and fresh
         * holders.
         */
        private TextWatcher skuNumWatcher;

        public SaleGoodsViewHolder(View itemView) {
            super(itemView);
            rlChgoods = itemView.findViewById(R.id.rl_chgoods);
            llMind = itemView.findViewById(R.id.ll_mind);
            attrGoods = itemView.findViewById(R.id.attr_goods);
            codeGoods = itemView.findViewById(R.id.code_goods);
            priceGoods = itemView.findViewById(R.id.price_goods);
            llEditGoodsNum = itemView.findViewById(R.id.ll_edit_goods_num);
            reduceGoodsNum = itemView.findViewById(R.id.reduce_goods_Num);
            goodsEditSkuNum = itemView.findViewById(R.id.goods_edit_sku_num);
            addGoodsSkuNum = itemView.findViewById(R.id.add_goods_sku_num);
            goodsSkuStock = itemView.findViewById(R.id.goods_sku_stock);
        }


    }

    /**
     * Receives the row position and the SKU whose addGoodsNum was just changed.
     */
    public interface  OnItemSelectLister {
        void onitemselect(int position , GoodsSku goodsSku);
    }
}
