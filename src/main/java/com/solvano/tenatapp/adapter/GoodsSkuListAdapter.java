/*
 * Shows the SKUs of one product as cards with name, spec values, stock, cost and sale price
 * converted from cents, SKU cargo number and a preview image. Tapping a card opens
 * UpdateGoodsActivity with that SKU and the shared goodsSpu. The flag switches an edit mode in
 * which the action icon becomes a delete icon and taps on the delete area go to the registered
 * DeleteskuClick. setFlag only stores the value, so rows already bound keep their old icon until
 * the list is rebound.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.UpdateGoodsActivity;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class GoodsSkuListAdapter extends RecyclerView.Adapter<GoodsSkuListAdapter.GoodsSkuListViewHold> {
    private Context context;
    private List<GoodsSku> goodsSkuList;
    /**
     * Parent product shared by every row; the same object is passed to the edit screen whichever
     * SKU is tapped.
     */
    private GoodsSpu goodsSpu;
    /**
     * Stays null until setDeleteskuClick is called; the delete tap calls it without a null check,
     * so it must be set before edit mode is turned on.
     */
    private DeleteskuClick deleteskuClick;

    public void setDeleteskuClick(DeleteskuClick deleteskuClick) {
        this.deleteskuClick = deleteskuClick;
    }

    public interface DeleteskuClick{
        /**
         * Receives the position captured when the row was bound and the SKU at that position.
         */
        void deletesku(int postion, GoodsSku delete);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Edit-mode switch, off by default; it is read on every bind and again at each delete tap.
     */
    private boolean flag = false;

    public GoodsSkuListAdapter(Context context, List<GoodsSku> goodsSkuList, GoodsSpu goodsSpu) {
        this.context = context;
        this.goodsSkuList = goodsSkuList;
        this.goodsSpu = goodsSpu;
    }

    @Override
    public GoodsSkuListViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_commitidyinfo_item, parent, false);
        return new GoodsSkuListViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsSkuListViewHold holder, int position) {
        //商品名称
        holder.commodityinfoName.setText(goodsSkuList.get(position).getSkuName());
        //规格
        try {
            // Parses the SKU's specJson into attributes. On a parse error the trace is printed and
            // the spec text is not set, so the view keeps whatever text it already had.
            List<GoodsAttribute> goodsAttributes = JsonTool.OBJECT_MAPPER.readValue(goodsSkuList.get(position).getSpecJson(), new TypeReference<List<GoodsAttribute>>() {
            });
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < goodsAttributes.size(); i++) {
                stringBuffer.append(goodsAttributes.get(i).getValue());
                stringBuffer.append("|");
            }
            // Joins the values with '|' and cuts the last character: "Red","XL" gives "Red|XL|"
            // and then "Red|XL". An empty list gives "", and Math.max keeps the end index at 0
            // instead of -1.
            holder.commodityinfoGuige.setText("规格：" + stringBuffer.toString().substring(0, Math.max(0, stringBuffer.toString().length() - 1)));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        //库存
        holder.commodityinfoKucun.setText("库存：" + goodsSkuList.get(position).getCount());
        //进价
        holder.commodityinfoPurchaseprice.setText("进价：￥" + toFloat(goodsSkuList.get(position).getCostPrice(), 100));
        //售价
        holder.commodityinfoSaleprice.setText("售价：￥" + toFloat(goodsSkuList.get(position).getPrice(), 100));
        //sku编码
        holder.commodityinfoSku.setText("SKU货号:" + goodsSkuList.get(position).getSkuCargoNo());
        //图片
        Log.i("-----img",String.valueOf(goodsSkuList.get(position).getPreviewUrl()));
        // Failed loads show default_pic and corners are rounded by 20 px. The signature is the
        // current time, so each bind makes a new cache key and the image is fetched again rather
        // than reused from Glide's cache.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(goodsSkuList.get(position).getPreviewUrl())
                .apply(requestOptions).into(holder.commodityinfoImg);
        // The listener captures the position from this bind, so it opens the SKU that was at that
        // index when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpdateGoodsActivity.class);
                // The cast requires GoodsSku to be Serializable; otherwise the tap throws
                // ClassCastException.
                intent.putExtra("skuinfo", (Serializable) goodsSkuList.get(position));
                intent.putExtra("goods", goodsSpu);
                context.startActivity(intent);
            }
        });
        //商品编辑
        if (isFlag()) {
                holder.commodityinfoDo.setBackgroundResource(R.mipmap.delete);
            // The cast requires the icon's parent to be a RelativeLayout, or this throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)holder.commodityinfoDo.getLayoutParams();
            // Layout parameters are in pixels, so the delete icon is 40 by 40 px.
            layoutParams.height=40;
            layoutParams.width=40;
        } else {
            holder.commodityinfoDo.setBackgroundResource(R.mipmap.xj);
        }

        holder.lldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless edit mode is on at the moment of the tap, not only when
                // the row was bound.
                if(isFlag()){
                    deleteskuClick.deletesku(position,goodsSkuList.get(position));
                }
            }
        });
    }

    //单位是分，转化成元
    public Double toFloat(int a, int sun) {
        // Divides in float, then formats to two decimals with ROOT symbols so the separator is
        // always '.' and Double.valueOf can parse it. For example, 1999 with sun 100 gives 19.99
        // and shows "19.99". 1000 gives "10.00", which becomes 10.0 and shows as "10.0".
        float b = (float) a / sun;
        //保留两位小数
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(df.format(b));
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so a caller that changes it must notify the adapter
        // itself.
        return goodsSkuList.size();
    }

    /**
     * Caches the row's views once per holder. lldelete is the tap area for delete, and
     * commodityinfoDo is the icon whose image shows the mode.
     */
    public class GoodsSkuListViewHold extends RecyclerView.ViewHolder {
        private ImageView commodityinfoImg;
        private TextView commodityinfoName;
        private TextView commodityinfoSku;
        private TextView commodityinfoGuige;
        private TextView commodityinfoKucun;
        private TextView commodityinfoPurchaseprice;
        private TextView commodityinfoSaleprice;
        private ImageView commodityinfoDo;
        private RelativeLayout lldelete;//删除按钮
        public GoodsSkuListViewHold(@NonNull View itemView) {
            super(itemView);
            commodityinfoImg = (ImageView) itemView.findViewById(R.id.commodityinfo_img);
            commodityinfoName = (TextView) itemView.findViewById(R.id.commodityinfo_name);
            commodityinfoSku = (TextView) itemView.findViewById(R.id.commodityinfo_sku);
            commodityinfoGuige = (TextView) itemView.findViewById(R.id.commodityinfo_guige);
            commodityinfoKucun = (TextView) itemView.findViewById(R.id.commodityinfo_kucun);
            commodityinfoPurchaseprice = (TextView) itemView.findViewById(R.id.commodityinfo_purchaseprice);
            commodityinfoSaleprice = (TextView) itemView.findViewById(R.id.commodityinfo_saleprice);
            commodityinfoDo = (ImageView) itemView.findViewById(R.id.commodityinfo_do);
            lldelete= (RelativeLayout) itemView.findViewById(R.id.lldelete);
        }
    }
}
