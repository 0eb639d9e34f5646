/*
 * Shows each SKU of one goods SPU as a row with price, SKU number, stock, attribute text and an
 * editable quantity, and writes quantity changes straight back into that SPU's SKU list. The minus
 * button, the plus button and typing in the quantity field all update the SKU's add count and then
 * report the row to the OnItemSelectLister. Each holder keeps its current TextWatcher so a rebind
 * can detach it before refilling the field. The SPU passed to the constructor is shared state: row
 * count, row data and every edit all go through goodsSpu.getGoodsSkuIOList().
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

import androidx.annotation.NonNull;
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

public class ChooseGoodsAdapter extends RecyclerView.Adapter<ChooseGoodsAdapter.RukuGoodsViewHolder> {
    private Context context;
    /**
     * Starts at -1; nothing in this adapter reads it to draw a row, so it changes only through
     * setSelected.
     */
    public int   selected=-1;
    private GoodsSpu goodsSpu;
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }
    private OnItemSelectLister onItemSelectLister;

    public void setOnItemSelectLister(OnItemSelectLister onItemSelectLister) {
        this.onItemSelectLister = onItemSelectLister;
    }

    public interface OnItemSelectLister{
        void onitemselect(int position ,GoodsSku goodsSku);
    }

    /**
     * The SPU is kept by reference, so quantities edited here are visible to whoever holds the
     * same GoodsSpu.
     */
    public ChooseGoodsAdapter(Context context, GoodsSpu goodsSpu) {
        this.context = context;
        this.goodsSpu=goodsSpu;
    }
    @Override
    public RukuGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_goodsch_item, parent, false);
        return new RukuGoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RukuGoodsViewHolder holder, int position) {
        // The old watcher must come off before setText below, or filling the recycled field would
        // fire it and write this row's number into the SKU the holder showed before.
        if (holder.skuNumWatcher != null) {
            holder.goodsEditSkuNum.removeTextChangedListener(holder.skuNumWatcher);
        }
        // Cost price is held as an integer in hundredths and divided by 100, e.g. 1250 becomes
        // 12.5 and shows as "￥12.5/" plus the unit.
        holder.priceGoods.setText("￥"+toFloat(goodsSpu.getGoodsSkuIOList().get(position).getCostPrice(),100)+"/"+goodsSpu.getUnit());
        holder.codeGoods.setText("SKU货号："+goodsSpu.getGoodsSkuIOList().get(position).getSkuCargoNo());
        holder.goodsSkuStock.setText("剩余库存："+goodsSpu.getGoodsSkuIOList().get(position).getCount());
        holder.goodsEditSkuNum.setText(goodsSpu.getGoodsSkuIOList().get(position).getAddGoodsNum()+"");
        // specJson is parsed as a list of GoodsAttribute. If parsing fails, the stack trace is
        // printed and the attribute text is cleared, but the click and text listeners
        // below are still attached.
        try {
            List<GoodsAttribute> goodsskuAttr= JsonTool.OBJECT_MAPPER.readValue(goodsSpu.getGoodsSkuIOList().get(position).getSpecJson(), new TypeReference<List<GoodsAttribute>>() {
            });
            StringBuffer stringBuffer=new StringBuffer();
            // Joins the attribute values with "|", so values "Red" and "L" build "Red|L|".
            for (int i = 0; i <goodsskuAttr.size() ; i++) {
                stringBuffer.append(goodsskuAttr.get(i).getValue());
                stringBuffer.append("|");
            }
            // Drops the trailing separator: "Red|L|" becomes "Red|L"; for an empty list the length
            // is 0, Math.max keeps the end at 0 and the text is empty.
            holder.attrGoods.setText(stringBuffer.toString().substring(0,Math.max(0,stringBuffer.toString().length()-1)));

        } catch (JsonProcessingException e) {
            holder.attrGoods.setText("");
            e.printStackTrace();
        }
        holder.reduceGoodsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SKU's stored count, not the field text, is the base for the decrement.
                int numReduce= goodsSpu.getGoodsSkuIOList().get(position).getAddGoodsNum();
                // Counts only go down while at least 1, so the stored value never drops below 0;
                // at 0 the field is reset to "0" and a toast is shown instead.
                if (numReduce>=1){
                    numReduce--;
                    goodsSpu.getGoodsSkuIOList().get(position).setAddGoodsNum(numReduce);
                    // The watcher is attached by the time a tap happens, so this setText also runs
                    // afterTextChanged, which stores the same number and notifies the listener
                    // before the call below does it again.
                    holder.goodsEditSkuNum.setText(numReduce+"");
                }else {
                    holder.goodsEditSkuNum.setText("0");
                    Toast.makeText(context, "最小入库数量为0",
                            Toast.LENGTH_SHORT).show();
                }
                // The listener is told about the row on every tap, including the one that was
                // refused at 0.
                onItemSelectLister.onitemselect(position, goodsSpu.getGoodsSkuIOList().get(position));
            }
        });
        holder.addGoodsSkuNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is applied here; the stock shown on the row does not limit the
                // count.
                int numRadd= goodsSpu.getGoodsSkuIOList().get(position).getAddGoodsNum()+1;
                holder.goodsEditSkuNum.setText(numRadd+"");
                goodsSpu.getGoodsSkuIOList().get(position).setAddGoodsNum(numRadd);
                onItemSelectLister.onitemselect(position, goodsSpu.getGoodsSkuIOList().get(position));
            }
        });
        // A new watcher is built per bind because it closes over this bind's position.
        holder.skuNumWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field is ignored, so clearing the text leaves the stored count as it
                // was until digits are typed.
                if(StrUtil.isNotEmpty(s.toString())){
                    int modifyCount=Integer.parseInt(s.toString());
                    goodsSpu.getGoodsSkuIOList().get(position).setAddGoodsNum(modifyCount);
                    onItemSelectLister.onitemselect(position, goodsSpu.getGoodsSkuIOList().get(position));
                }
            }
        };
        // Attached only after all setText calls of this bind, so filling the row does not trigger
        // it.
        holder.goodsEditSkuNum.addTextChangedListener(holder.skuNumWatcher);
    }

    /**
     * Divides as float, formats to two decimals with US symbols so the separator is a dot that
     * Double.valueOf can parse, then converts back; e.g. 1299/100 gives "12.99" and 12.99.
     */
    public Double toFloat(int intNum,int divisor){
        DecimalFormat df=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        Float f= (float) intNum/divisor;
        return Double.valueOf(df.format(f));
    }

    public class RukuGoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView attrGoods;
        private TextView codeGoods;
        private TextView priceGoods;
        private TextView goodsSkuStock;
        private LinearLayout llEditGoodsNum;
        private TextView reduceGoodsNum;
        private EditText goodsEditSkuNum;
        private TextView addGoodsSkuNum;
        private RelativeLayout rlchoose;
        private LinearLayout llMind;
        /**
         * Remembers the watcher attached in the last bind so the next bind can remove exactly that
         * one.
         */
        private TextWatcher skuNumWatcher;


        public RukuGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            rlchoose=itemView.findViewById(R.id.rl_chgoods);
            llMind=itemView.findViewById(R.id.ll_mind);
            attrGoods=itemView.findViewById(R.id.attr_goods);
            codeGoods=itemView.findViewById(R.id.code_goods);
            priceGoods=itemView.findViewById(R.id.price_goods);
            llEditGoodsNum=itemView.findViewById(R.id.ll_edit_goods_num);
            reduceGoodsNum=itemView.findViewById(R.id.reduce_goods_Num);
            goodsEditSkuNum=itemView.findViewById(R.id.goods_edit_sku_num);
            addGoodsSkuNum=itemView.findViewById(R.id.add_goods_sku_num);
            goodsSkuStock=itemView.findViewById(R.id.goods_sku_stock);

        }
    }

    @Override
    public long getItemId(int i) {
        // Uses the adapter position as the row id.
        return i;
    }

    @Override
    public int getItemCount() {
        // Row count follows the SPU's SKU list size.
        return goodsSpu.getGoodsSkuIOList().size();
    }
}
