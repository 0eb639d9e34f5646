/*
 * Shows CloudWarehouse names in a single-choice list, with a check icon on the row whose position
 * matches selected. Row taps pass the position and the warehouse to the OnItemClicklistener, and
 * the caller updates selected and refreshes the rows. The list is fixed at construction, since no
 * setter replaces it.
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
import com.solvano.tenatapp.model.CloudWarehouse;

import java.util.List;

public class CloudWarehouseAdapter extends RecyclerView.Adapter<CloudWarehouseAdapter.CloudWarehouseViewHolder> {

    private Context context;
    private List<CloudWarehouse> warehouseList;

    public CloudWarehouseAdapter(Context context, List<CloudWarehouse> warehouseList) {
        this.context = context;
        this.warehouseList = warehouseList;
    }

    /**
     * -1 means nothing is checked. The field is public and is also read through getSelected during
     * binding.
     */
    public int selected = -1;

    /**
     * Stores the position only; rows show the change after the caller notifies the adapter.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }

    public interface OnItemClicklistener{
        void onClick(int pos, CloudWarehouse cloudWarehouse);
    }

    private OnItemClicklistener onItemClicklistener;

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }


    @NonNull
    @Override
    public CloudWarehouseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choosetype_item,parent,false);
        return new CloudWarehouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudWarehouseViewHolder holder, final int position) {
        holder.typeName.setText(warehouseList.get(position).getWarehouseName());

        // Both branches run so that a recycled row never keeps another warehouse's check icon.
        if (getSelected() == position){
            holder.typeIscheck.setVisibility(View.VISIBLE);
        }else {
            holder.typeIscheck.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is used without a null test, so setOnItemClicklistener must come
                // first.
                onItemClicklistener.onClick(position,warehouseList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return warehouseList.size();
    }

    public class CloudWarehouseViewHolder extends RecyclerView.ViewHolder{

        TextView typeName;
        ImageView typeIscheck;

        public CloudWarehouseViewHolder(@NonNull View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.type_name);
            typeIscheck = itemView.findViewById(R.id.type_ischeck);
        }
    }

}
