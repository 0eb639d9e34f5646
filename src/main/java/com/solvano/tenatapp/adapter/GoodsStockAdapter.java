/*
 * Lists products for stock viewing. Each row shows the name or a fallback, the cargo number, a
 * three-level category path, the total stock summed over the product's SKUs, a preview image and
 * an optional warehouse label. Tapping a row opens LookStockSkuListActivity with the product.
 * setGoodsSpuList only swaps the list reference, so the caller must notify the adapter to redraw.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.LookStockSkuListActivity;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.io.Serializable;
import java.util.List;

public class GoodsStockAdapter extends RecyclerView.Adapter<GoodsStockAdapter.StockViewHolder> {
    private Context context;
    private List<GoodsSpu> goodsSpuList;


    public GoodsStockAdapter(Context context, List<GoodsSpu> goodsSpuList) {
        this.context = context;
        this.goodsSpuList = goodsSpuList;
    }

    /**
     * Replaces only the reference; no notify is sent here.
     */
    public void setGoodsSpuList(List<GoodsSpu> goodsSpuList) {
        this.goodsSpuList = goodsSpuList;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever it moves in the list.
        return position;
    }


    @Override
    public StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_stock_goodsitem, parent, false);
        StockViewHolder stockViewHolder=new StockViewHolder(view);
        return stockViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull StockViewHolder holder, int position) {
        // StrUtil.isNotEmpty treats null and "" alike, so both show the fallback "暂无名称".
        if (StrUtil.isNotEmpty(goodsSpuList.get(position).getGoodsName())){
            holder.stockgoodsName.setText(goodsSpuList.get(position).getGoodsName());
        }else {
            holder.stockgoodsName.setText("暂无名称");
        }
        holder.commodityHuohao.setText(goodsSpuList.get(position).getCargoNo());
        // Joins the three category names with '/'. A missing level shows as "null".
        holder.stockcommodityType.setText(goodsSpuList.get(position).getCategoryOneName()+"/"+goodsSpuList.get(position).getCategoryTwoName()+"/"+goodsSpuList.get(position).getCategoryThreeName());
        // Sums count over the product's SKU list, so counts 3 and 5 show "8" and an empty list
        // shows "0". The list itself must not be null, or the loop throws.
        int a = 0;
        for(GoodsSku goodsSku:goodsSpuList.get(position).getGoodsSkuIOList()){
            a=a+goodsSku.getCount();
        }
        holder.stockcommodityGuige.setText(a+"");
        // Uses the same options as the SKU list: error image default_pic, 20 px corners, and a
        // time-based signature that makes each bind fetch again.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        // RequestOptions methods change this unlocked object in place, so the crossfade is
        // switched off for the load below.
        requestOptions.dontAnimate();
        GlideApp.with(context)
                .load(goodsSpuList.get(position).getPreviewUrl())
                .apply(requestOptions)
                .into(holder.stockCommodityImg);
        // The label is shown only when a warehouse name exists. It is set to GONE otherwise, so a
        // recycled row does not keep a previous product's label.
        if(StrUtil.isNotEmpty(goodsSpuList.get(position).getWarehouseName())){
            holder.warehouseNum.setVisibility(View.VISIBLE);
            holder.warehouseNum.setText(goodsSpuList.get(position).getWarehouseName());
            holder.warehouseNum.setBackgroundResource(R.drawable.supplier_attr_shape5dp);
        }else {
            holder.warehouseNum.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, LookStockSkuListActivity.class);
                // The cast requires GoodsSpu to be Serializable for the extra.
                intent.putExtra("goodsspu", (Serializable) goodsSpuList.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsSpuList.size();
    }



    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class StockViewHolder extends RecyclerView.ViewHolder {
        private ImageView stockCommodityImg;
        private TextView stockgoodsName;
        private TextView commodityHuohao;
        private TextView stockcommodityType;
        private TextView stockcommodityGuige;
        private TextView warehouseNum;
        public StockViewHolder(@NonNull View itemView) {
            super(itemView);
            stockgoodsName=(TextView)itemView.findViewById(R.id.stockgoods_name);
            warehouseNum=(TextView)itemView.findViewById(R.id.warehouse_num);
            stockCommodityImg=(ImageView)itemView.findViewById(R.id.stock_commodity_img);
            commodityHuohao=(TextView)itemView.findViewById(R.id.commodity_huohao);
            stockcommodityType=(TextView)itemView.findViewById(R.id.stockcommodity_type);
            stockcommodityGuige=(TextView)itemView.findViewById(R.id.stockcommodity_guige);
        }
    }
}
