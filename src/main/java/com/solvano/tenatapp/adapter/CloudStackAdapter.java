/*
 * Lists CloudRack items by name and, on a tap, starts CloudRackActivity with the tapped rack
 * attached as a Serializable extra under "cloudRack". Unlike the box list, setCloudRackList
 * redraws the rows itself after swapping the list.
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
import com.solvano.tenatapp.activity.CloudRackActivity;
import com.solvano.tenatapp.model.CloudRack;

import java.io.Serializable;
import java.util.List;

public class CloudStackAdapter extends RecyclerView.Adapter<CloudStackAdapter.ShelfViewHolder> {

    private Context context;
    private List<CloudRack> cloudRackList;

    public void setCloudRackList(List<CloudRack> cloudRackList){
        this.cloudRackList = cloudRackList;
        notifyDataSetChanged();
    }

    public CloudStackAdapter(Context context, List<CloudRack> cloudRackList) {
        this.context = context;
        this.cloudRackList = cloudRackList;
    }

    @NonNull
    @Override
    public ShelfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rack_item,parent,false);
        return new ShelfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShelfViewHolder holder, int position) {
        holder.rackname.setText(cloudRackList.get(position).getRackName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is started from the stored context. The cast requires CloudRack to
                // implement Serializable, or it throws a ClassCastException.
                Intent intent = new Intent(context, CloudRackActivity.class);
                intent.putExtra("cloudRack",(Serializable)cloudRackList.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // cloudRackList must be non-null, whether it is set in the constructor or by
        // setCloudRackList.
        return cloudRackList.size();
    }


    public class ShelfViewHolder extends RecyclerView.ViewHolder{

        private TextView rackname;

        public ShelfViewHolder(@NonNull View itemView) {
            super(itemView);
            rackname = itemView.findViewById(R.id.rackname);
        }
    }

}
