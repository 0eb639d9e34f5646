/*
 * Lists CommodityInfo entries read-only, and each row shows a sort number, a name and an order
 * count from layout_goodssort_item. The list is set only in the constructor, and there is no
 * setter or click handling. To show new data, the caller must change that same list and notify the
 * adapter.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.CommodityInfo;

import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.CommodityViewHolder> {
    private Context context;
    private List<CommodityInfo> commodityInfos;

    public CommodityAdapter(Context context, List<CommodityInfo> commodityInfos) {
        this.context = context;
        this.commodityInfos = commodityInfos;
    }

    @NonNull
    @Override
    public CommodityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_goodssort_item, parent, false);
        return new CommodityViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull CommodityViewHolder holder, int position) {
        // The empty-string concatenation turns the value into a String for setText, whatever its
        // numeric type; a null value would show as the text "null".
        holder.sortGnumber.setText(""+commodityInfos.get(position).getSort());
        holder.goodsame.setText(commodityInfos.get(position).getCommodityName());
        holder.goodsOrdernum.setText(""+commodityInfos.get(position).getOrderNum());
    }

    @Override
    public int getItemCount() {
        return commodityInfos.size();
    }

    public class CommodityViewHolder extends RecyclerView.ViewHolder {
        private TextView sortGnumber;
        private ImageView goodsImg;
        private TextView goodsame;
        private TextView goodsOrdernum;
        /**
         * Looks up each row's views once per inflated item, so binding only has to set text.
         */
        public CommodityViewHolder(@NonNull View itemView) {
            super(itemView);
            sortGnumber = itemView.findViewById(R.id.sort_gnumber);
            goodsImg = itemView.findViewById(R.id.goods_img);
            goodsame = itemView.findViewById(R.id.goodsame);
            goodsOrdernum = itemView.findViewById(R.id.goods_ordernum);
        }
    }
}
