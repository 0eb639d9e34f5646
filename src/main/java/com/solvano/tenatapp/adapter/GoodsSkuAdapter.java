/*
 * Shows one editable row per goods SKU while a commodity is being added. Each row has a spec label
 * built from the SKU's spec JSON and fields for stock, sale price, purchase price and weight. Each
 * field gets a SkuFieldWatcher that converts the text on every change and writes it back through
 * AddCommodityActivity by row position and field kind, so the context must be that activity.
 * Tapping the SKU image hands the ImageView and position to the SaveSkuImgClick callback.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.AddCommodityActivity;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.tool.JsonTool;

import java.util.List;

public class GoodsSkuAdapter extends RecyclerView.Adapter<GoodsSkuAdapter.GoodsSkuViewHolde> {

    private List<GoodsSku> goodsSkuList;
    private Context context;
    private SaveSkuImgClick saveSkuImgClick;

    public void setSaveSkuImgClick(SaveSkuImgClick saveSkuImgClick) {
        this.saveSkuImgClick = saveSkuImgClick;
    }

    public GoodsSkuAdapter(List<GoodsSku> goodsSkuList, Context context) {
        this.goodsSkuList = goodsSkuList;
        this.context = context;
    }

    @NonNull
    @Override
    public GoodsSkuViewHolde onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_goods_skuitem,parent,false);
        return new GoodsSkuViewHolde(view);
    }

    @Override
    public void onBindViewHolder(final GoodsSkuViewHolde holder, final int i) {

        // The spec JSON is read as a list of GoodsAttribute with the shared Jackson mapper. If
        // parsing fails, only the stack trace is printed and the label keeps its previous text.
        try {
            //获取json 字符串的格式并且把字符串转为实体类
            List<GoodsAttribute> goodsAttributes = JsonTool.OBJECT_MAPPER.readValue(goodsSkuList.get(i).getSpecJson(),
                    new TypeReference<List<GoodsAttribute>>(){});
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("[");
            // Example: color=red and size=L build "[color:red;size:L;". Dropping the last
            // character and appending "]" gives "[color:red;size:L]". An empty list leaves just
            // "[", so the label reads "规格：]".
            for(int k = 0; k < goodsAttributes.size(); k++){
                stringBuffer.append(goodsAttributes.get(k).getAttributeName());
                stringBuffer.append(":");
                stringBuffer.append(goodsAttributes.get(k).getValue());
                stringBuffer.append(";");
            }
            holder.goodsGuige.setText("规格："+stringBuffer.toString().substring(0,stringBuffer.toString().length()-1)+"]");
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // The number picks the field kind in onTextChanged: 1 stock, 2 sale price, 3 purchase
        // price, 4 weight. The row position tells the activity which SKU to update.
        holder.goodsKucun.addTextChangedListener(new SkuFieldWatcher(i, 1));
        holder.skugoodsSaleprice.addTextChangedListener(new SkuFieldWatcher(i, 2));
        holder.skugoodsPurcseprice.addTextChangedListener(new SkuFieldWatcher(i, 3));
        holder.skugoodsWeight.addTextChangedListener(new SkuFieldWatcher(i, 4));
        //设置图片
        //添加sku图片
        holder.goodsskuimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image callback must be set before a tap, since it is called without a null
                // check.
                saveSkuImgClick.Saveimg(holder.goodsskuimg,i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsSkuList.size();
    }

    public class GoodsSkuViewHolde extends RecyclerView.ViewHolder{
        TextView goodsGuige;
        ImageView goodsskuimg;
        EditText goodsKucun;
        EditText skugoodsSaleprice;
        EditText skugoodsPurcseprice;
        EditText skugoodsWeight;

        public GoodsSkuViewHolde(@NonNull View itemView) {
            super(itemView);
            goodsGuige=itemView.findViewById(R.id.goods_guige);
            goodsskuimg=itemView.findViewById(R.id.goodsskuimg);
            skugoodsPurcseprice=itemView.findViewById(R.id.skugoods_purcseprice);
            skugoodsSaleprice=itemView.findViewById(R.id.skugoods_saleprice);
            goodsKucun=itemView.findViewById(R.id.goods_kucun);
            skugoodsWeight = itemView.findViewById(R.id.skugoods_weight);
        }
    }

    public interface SaveSkuImgClick {
        void Saveimg(ImageView imageView,int pos);
    }

    /**
     * Saves one field of one SKU row as the user types.
     */
    private class SkuFieldWatcher implements TextWatcher{
        private int postion;

        private int tag;

        public SkuFieldWatcher(int postion, int tag) {
            this.postion = postion;

            this.tag = tag;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Work is done in onTextChanged, so every keystroke writes a value back.
            switch (tag) {
                case 1:
                    if(StrUtil.isNotEmpty(s.toString())){
                        int stock_ = Integer.parseInt(s.toString());
                        // count is the number of characters just inserted. Deleting "3" from "123"
                        // has count 0 and saves nothing, while typing "5" after "12" has count 1
                        // and saves 125. Clearing the field saves 0.
                        if(count > 0){
                            ((AddCommodityActivity)context).saveEditstock( postion, stock_);
                        }
                    }else{
                        ((AddCommodityActivity)context).saveEditstock(postion, 0);
                    }
                    break;
                // Prices are stored as integer cents. Example: "12.34" times 100 is just under
                // 1234 as a float, and Math.round brings it to 1234. A lone "." counts as 0.
                case 2: //改变零售价
                    if(StrUtil.isNotEmpty(s.toString()) && !StrUtil.equals(s, ".")){
                        //价格精确到小数点后两位
                        int salePrice = Math.round(Float.parseFloat(s.toString()) *  100);
                        ((AddCommodityActivity)context).saveEditsaleprice(postion, salePrice);
                    }else{
                        ((AddCommodityActivity)context).saveEditsaleprice(postion, 0);
                    }
                    break;
                case 3: //进货价
                    // Same conversion as the sale price: integer cents, with empty text or a lone
                    // "." saved as 0.
                    if(StrUtil.isNotEmpty(s.toString()) && !StrUtil.equals(s, ".")){
                        //价格精确到小数点后两位
                        int purchase = Math.round(Float.parseFloat(s.toString()) *  100);
                        ((AddCommodityActivity)context).saveEditpurchase(postion, purchase);

                    }else{
                        ((AddCommodityActivity)context).saveEditpurchase(postion, 0);
                    }
                    break;
                // Treated like stock: a whole number saved only when characters were inserted, and
                // 0 when the field is empty.
                case 4: //重量
                    if(StrUtil.isNotEmpty(s.toString())){
                        int weight = Integer.parseInt(s.toString());
                        if(count > 0){
                            ((AddCommodityActivity)context).saveWeight( postion, weight);
                        }
                    }else{
                        ((AddCommodityActivity)context).saveWeight(postion, 0);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
