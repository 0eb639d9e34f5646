/*
 * Lists in/out order categories by name and shows a check mark on the one row whose position
 * equals selected. Tapping a row passes its position and category to the OnItemClicklistener; the
 * owner decides whether to call setSelected. Neither setSelected nor setTypeInfos calls a notify
 * method, so rows redraw only when the caller notifies the adapter.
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
import com.solvano.tenatapp.model.InOutOrderCategoryIO;

import java.util.List;

public class ChooseOrderTypeAdapter extends RecyclerView.Adapter<ChooseOrderTypeAdapter.OrderTypeViewHolder> {
    private Context context;
    private List<InOutOrderCategoryIO> typeInfos;
    /**
     * -1 marks no row as chosen, since no position matches it.
     */
    public int   selected=-1;
    public void setSelected(int selected) {
        this.selected = selected;
    }
    public int getSelected() {
        return selected;
    }
    /**
     * Replaces the list without refreshing the rows.
     */
    public void setTypeInfos(List<InOutOrderCategoryIO> typeInfos) {
        this.typeInfos = typeInfos;
    }
    public ChooseOrderTypeAdapter(Context context, List<InOutOrderCategoryIO> typeInfos) {
        this.context = context;
        this.typeInfos = typeInfos;
    }
    private OnItemClicklistener onItemClicklistener;

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    public interface OnItemClicklistener{
        void onClick(int position,InOutOrderCategoryIO typeInfo);
    }
    @Override
    public ChooseOrderTypeAdapter.OrderTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_choosetype_item, parent, false);
        return new ChooseOrderTypeAdapter.OrderTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseOrderTypeAdapter.OrderTypeViewHolder holder, int position) {
        holder.typeName.setText(typeInfos.get(position).getCategoryName());
        // Exactly one row can show the check, the one at the selected index; GONE on the others
        // clears a check left by a recycled view.
        if(getSelected()==position){
            holder.typeIscheck.setVisibility(View.VISIBLE);
        }else {
            holder.typeIscheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reports the row only; the check mark does not change here.
                onItemClicklistener.onClick(position,typeInfos.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size.
        return typeInfos.size();
    }

    public class OrderTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIscheck;
        TextView typeName;


        public OrderTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            typeName=itemView.findViewById(R.id.type_name);
            typeIscheck=itemView.findViewById(R.id.type_ischeck);

        }
    }
}
