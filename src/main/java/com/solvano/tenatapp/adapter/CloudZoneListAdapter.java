/*
 * Renders a single-choice list of CloudZone names with layout_choosetype_item and shows the check
 * image only on the row whose position equals selected. Taps are not acted on here: each row
 * passes its position and zone to the OnItemClicklistener, and the caller decides what to select.
 * Because setSelected only stores the index, the caller must follow it with a refresh, such as
 * setCloudZoneList or notifyDataSetChanged, before the mark moves.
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
import com.solvano.tenatapp.model.CloudZone;

import java.util.List;

public class CloudZoneListAdapter extends RecyclerView.Adapter<CloudZoneListAdapter.CloudZoneViewHolder> {

    private Context context;
    private List<CloudZone> cloudZoneList;

    private OnItemClicklistener onItemClicklistener;
    /**
     * Index of the checked row; -1 matches no position, so no row shows the mark.
     */
    public int selected = -1;

    public CloudZoneListAdapter(Context context, List<CloudZone> cloudZoneList) {
        this.context = context;
        this.cloudZoneList = cloudZoneList;
    }

    /**
     * Stores the index without notifying RecyclerView, so rows that are already bound keep their
     * old check state until they are rebound.
     */
    public void setSelected(int index) {
        selected = index;
    }

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    public void setCloudZoneList(List<CloudZone> cloudZoneList) {
        this.cloudZoneList = cloudZoneList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CloudZoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choosetype_item, parent, false);

        return new CloudZoneViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudZoneViewHolder holder, int position) {
        holder.typeName.setText(cloudZoneList.get(position).getZoneName());
        // Rows are recycled, so both branches are needed: a holder that last showed the mark at
        // another position must have it hidden again here.
        if (selected == position){
            holder.typeIscheck.setVisibility(View.VISIBLE);
        }else {
            holder.typeIscheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicklistener.onClick(position, cloudZoneList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return cloudZoneList.size();
    }

    public class CloudZoneViewHolder extends RecyclerView.ViewHolder {
        private TextView typeName;
        private ImageView typeIscheck;
        public CloudZoneViewHolder(@NonNull View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.type_name);
            typeIscheck = itemView.findViewById(R.id.type_ischeck);
        }
    }

    public interface OnItemClicklistener {
        void onClick(int position, CloudZone cloudZone);
    }
}
