/*
 * Lists CloudBox items by name and opens CloudBoxActivity for the tapped box, handing the box over
 * as a Serializable extra under the key "cloudBox". The list is held as passed and can be swapped
 * through setCloudBoxList.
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
import com.solvano.tenatapp.activity.CloudBoxActivity;
import com.solvano.tenatapp.model.CloudBox;

import java.io.Serializable;
import java.util.List;

public class CloudBoxAdapter  extends RecyclerView.Adapter<CloudBoxAdapter.CargoSpaceViewHolder> {

    private Context context;
    private List<CloudBox> cloudBoxList;

    /**
     * Swaps the list without notifying the RecyclerView, so rows change only after the caller
     * triggers a refresh.
     */
    public void setCloudBoxList(List<CloudBox> cloudBoxList){
        this.cloudBoxList = cloudBoxList;
    }

    public CloudBoxAdapter(Context context, List<CloudBox> cloudBoxList) {
        this.context = context;
        this.cloudBoxList = cloudBoxList;
    }

    @NonNull
    @Override
    public CargoSpaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_box_item,parent,false);
        return new CargoSpaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CargoSpaceViewHolder holder, int position) {
        holder.boxname.setText(cloudBoxList.get(position).getBoxName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity runs on the constructor's context. The cast needs CloudBox to
                // implement Serializable, or it throws a ClassCastException.
                Intent intent = new Intent(context, CloudBoxActivity.class);
                intent.putExtra("cloudBox",(Serializable)cloudBoxList.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, whether it comes from the constructor or from
        // setCloudBoxList.
        return cloudBoxList.size();
    }

    public class CargoSpaceViewHolder extends RecyclerView.ViewHolder{

        private TextView boxname;

        public CargoSpaceViewHolder(@NonNull View itemView) {
            super(itemView);
            boxname = itemView.findViewById(R.id.boxname);
        }
    }
}
