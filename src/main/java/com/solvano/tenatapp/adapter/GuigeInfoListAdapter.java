package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.GoodsAttribute;

import java.util.List;

/**
 * One row per attribute type, each with a nested three-column grid of its values.
 */
public class GuigeInfoListAdapter extends  RecyclerView.Adapter<GuigeInfoListAdapter.GuigeInfoListViewholder> {
    private List<GoodsAttribute> goodsAttributes;
    private Context context;

    public GuigeInfoListAdapter(List<GoodsAttribute> goodsAttributes, Context context) {
        this.goodsAttributes = goodsAttributes;
        this.context = context;
    }

    @Override
    public GuigeInfoListViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_goods_guigeitem, parent, false);
        GuigeInfoListViewholder guigeInfoListViewholder = new GuigeInfoListViewholder(view);
        return guigeInfoListViewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull GuigeInfoListViewholder holder, int position) {
        holder.guigetype.setText(goodsAttributes.get(position).getAttributeName());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.guigeinfo.setLayoutManager(gridLayoutManager);
        // A new inner adapter is created on each bind and starts with no values. Typed values
        // leave it only through saveEditData on AddCommodityActivity.
        GuigeInfoItemAdapter guigeInfoItemAdapter = new GuigeInfoItemAdapter(context, goodsAttributes.get(position));
        holder.guigeinfo.setAdapter(guigeInfoItemAdapter);
    }

    @Override
    public int getItemCount() {
        return goodsAttributes.size();
    }

    public class GuigeInfoListViewholder extends RecyclerView.ViewHolder {
        private TextView guigetype;
        private RecyclerView guigeinfo;
        public GuigeInfoListViewholder(@NonNull View itemView) {
            super(itemView);
            guigetype = (TextView) itemView.findViewById(R.id.guigetype);
            guigeinfo = (RecyclerView) itemView.findViewById(R.id.guigeinfo);
        }
    }
}
