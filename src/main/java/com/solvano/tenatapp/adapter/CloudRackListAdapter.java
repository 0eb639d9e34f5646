/*
 * Renders CloudRack names as a single-choice list in the same row layout as the box and warehouse
 * pickers, with a check icon on the row at position selected. A tap hands the position and the
 * rack to the OnItemClicklistener. The adapter never changes selected itself, so the caller moves
 * the mark with setSelected and a refresh.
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
import com.solvano.tenatapp.model.CloudRack;

import java.util.List;

public class CloudRackListAdapter extends RecyclerView.Adapter<CloudRackListAdapter.CloudRackViewHolder>  {

    private Context context;
    private List<CloudRack> cloudRackList;

    public CloudRackListAdapter(Context context, List<CloudRack> cloudRackList) {
        this.context = context;
        this.cloudRackList = cloudRackList;
    }

    /**
     * Position of the checked row, or -1 for none. It is read only in onBindViewHolder, so a new
     * value appears after rebinding.
     */
    public int selected = -1;

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public interface OnItemClicklistener{
        void onClick(int pos,CloudRack cloudRack);
    }

    private OnItemClicklistener onItemClicklistener;

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    /**
     * Replaces the racks and redraws all rows without resetting selected.
     */
    public void setCloudRackList(List<CloudRack> cloudRackList){
        this.cloudRackList = cloudRackList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CloudRackListAdapter.CloudRackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choosetype_item,parent,false);
        return new CloudRackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudRackListAdapter.CloudRackViewHolder holder, final int position) {
        holder.typeName.setText(cloudRackList.get(position).getRackName());

        // Visibility is set on both branches so that reused holders drop a stale check icon.
        if (selected == position){
            holder.typeIscheck.setVisibility(View.VISIBLE);
        }else {
            holder.typeIscheck.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null test here, so a listener has to be set before the first tap.
                onItemClicklistener.onClick(position,cloudRackList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return cloudRackList.size();
    }

    public class CloudRackViewHolder extends RecyclerView.ViewHolder{

        private TextView typeName;
        private ImageView typeIscheck;

        public CloudRackViewHolder(@NonNull View itemView) {
            super(itemView);

            typeName = itemView.findViewById(R.id.type_name);
            typeIscheck = itemView.findViewById(R.id.type_ischeck);
        }
    }
}
