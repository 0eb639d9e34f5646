/*
 * Lists goods categories by name and marks at most one row as selected with a check icon. The
 * selection is the row index held in selected, where -1 means none. A click changes nothing here:
 * it forwards the position and category to OnItemClicklistener. Moving the check takes setSelected
 * followed by a rebind, because setSelected does not notify the RecyclerView.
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
import com.solvano.tenatapp.model.GoodsCategory;

import java.util.List;

public class GoodsCategoryAdapter extends RecyclerView.Adapter<GoodsCategoryAdapter.GoodsCategoryViewHolder> {

    private List<GoodsCategory> typeInfos;
    private Context context;
    /**
     * -1 matches no adapter position, so no row shows the check at first.
     */
    public int selected=-1;

    private OnItemClicklistener onItemClicklistener;

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    public GoodsCategoryAdapter(Context context, List<GoodsCategory> typeInfos) {
        this.context = context;
        this.typeInfos = typeInfos;
    }

    @NonNull
    @Override
    public GoodsCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_choosetype_item,parent,false);
        return new GoodsCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GoodsCategoryViewHolder holder, final int i) {
        holder.typeName.setText(typeInfos.get(i).getCategoryName());
        // Rows other than the selected one are set to GONE, so a recycled holder does not keep an
        // old check.
        if(getSelected()==i){
            holder.typeIscheck.setVisibility(View.VISIBLE);
        }else{
            holder.typeIscheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before any row is tapped, since it is called without a
                // null check.
                onItemClicklistener.onClick(i,typeInfos.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        return typeInfos.size();
    }

    public class GoodsCategoryViewHolder extends RecyclerView.ViewHolder{
        TextView typeName;
        ImageView typeIscheck;
        public GoodsCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            typeName=itemView.findViewById(R.id.type_name);
            typeIscheck=itemView.findViewById(R.id.type_ischeck);
        }
    }

    public interface  OnItemClicklistener{
        void onClick(int position,GoodsCategory goodsCategory);
    }
}
