/*
 * Shows each CloudZone as a row with its zone name. Tapping a row opens CloudZoneActivity with
 * that zone attached under the "cloudzone" extra. The adapter holds the list by reference, so
 * setCloudZoneList replaces it and redraws every row. Rows are inflated from layout_kuqu_item, and
 * the holder looks up their views once.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.CloudZoneActivity;
import com.solvano.tenatapp.model.CloudZone;

import java.io.Serializable;
import java.util.List;

public class CloudZoneAdapter extends RecyclerView.Adapter<CloudZoneAdapter.CloudZoneViewHolder> {
    private Context context;
    private List<CloudZone> cloudZoneList;

    /**
     * Swaps in the new list and asks RecyclerView to rebind all rows, since the adapter keeps no
     * finer change information.
     */
    public void setCloudZoneList(List<CloudZone> cloudZoneList) {
        this.cloudZoneList = cloudZoneList;
        notifyDataSetChanged();
    }

    public CloudZoneAdapter(Context context, List<CloudZone> cloudZoneList) {
        this.context = context;
        this.cloudZoneList = cloudZoneList;
    }

    @NonNull
    @Override
    public CloudZoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_kuqu_item, parent, false);
        return new CloudZoneViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudZoneViewHolder holder, int position) {
        holder.kuquname.setText(cloudZoneList.get(position).getZoneName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CloudZoneActivity.class);
                // The cast requires CloudZone to implement Serializable; otherwise tapping the row
                // throws ClassCastException.
                intent.putExtra("cloudzone", (Serializable) cloudZoneList.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly; an empty list shows no rows.
        return cloudZoneList.size();
    }

    public class CloudZoneViewHolder extends RecyclerView.ViewHolder {
        private TextView kuquname;
        public CloudZoneViewHolder(@NonNull View itemView) {
            super(itemView);
            kuquname = itemView.findViewById(R.id.kuquname);
        }
    }
}
