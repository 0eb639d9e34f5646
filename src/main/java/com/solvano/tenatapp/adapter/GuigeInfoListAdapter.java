/*
 * Lists spec types, each row showing its name above a nested three-column grid of values edited by
 * a GuigeInfoItemAdapter. Inner adapters are cached per attribute object, so values entered for a
 * type survive rebinding.
 */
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

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class GuigeInfoListAdapter extends  RecyclerView.Adapter<GuigeInfoListAdapter.GuigeInfoListViewholder> {
    private List<GoodsAttribute> goodsAttributes;
    private Context context;
    /**
     * IdentityHashMap matches keys by object identity, not equals. Two equal-looking attributes
     * get separate inner adapters, and a replaced attribute object starts with a new, empty one.
     */
    private final Map<GoodsAttribute, GuigeInfoItemAdapter> itemAdapters = new IdentityHashMap<>();

    public GuigeInfoListAdapter(List<GoodsAttribute> goodsAttributes, Context context) {
        this.goodsAttributes = goodsAttributes;
        this.context = context;
    }

    @Override
    public GuigeInfoListViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_goods_guigeitem, parent, false);
        return new GuigeInfoListViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuigeInfoListViewholder holder, int position) {
        holder.guigetype.setText(goodsAttributes.get(position).getAttributeName());
        // Each bind gives the inner list a new three-column grid manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.guigeinfo.setLayoutManager(gridLayoutManager);
        // Each attribute keeps one inner adapter across binds, so its values survive rebinding. Typed values
        // leave it only through saveEditData on AddCommodityActivity.
        GoodsAttribute attribute = goodsAttributes.get(position);
        GuigeInfoItemAdapter guigeInfoItemAdapter = itemAdapters.get(attribute);
        if (guigeInfoItemAdapter == null) {
            guigeInfoItemAdapter = new GuigeInfoItemAdapter(context, attribute);
            itemAdapters.put(attribute, guigeInfoItemAdapter);
        }
        // Setting the cached adapter on a recycled inner list swaps in this attribute's values,
        // not those of the row bound before.
        holder.guigeinfo.setAdapter(guigeInfoItemAdapter);
    }

    @Override
    public int getItemCount() {
        // One row per spec type.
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
