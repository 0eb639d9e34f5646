/*
 * Shows CloudBox names in a single-choice list and marks the row whose position equals selected
 * with a check icon. Taps go straight to the OnItemClicklistener with the row position and the
 * box. Moving the mark is up to the caller, which sets selected and refreshes the rows.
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
import com.solvano.tenatapp.model.CloudBox;

import java.util.List;

public class CloudBoxListAdapter extends RecyclerView.Adapter<CloudBoxListAdapter.CloudBoxViewHolder>  {

    private Context context;
    private List<CloudBox> cloudBoxList;

    public CloudBoxListAdapter(Context context, List<CloudBox> cloudBoxList) {
        this.context = context;
        this.cloudBoxList = cloudBoxList;
    }

    /**
     * -1 marks no row. setSelected does not redraw, so a change shows only after the rows are
     * rebound.
     */
    public int selected = -1;

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public interface OnItemClicklistener{
        void onClick(int pos,CloudBox cloudBox);
    }

    private OnItemClicklistener onItemClicklistener;

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    /**
     * Swaps the list and redraws every row. selected is kept, so it may point at a different box
     * in the new list.
     */
    public void setCloudBoxList(List<CloudBox> cloudBoxList){
        this.cloudBoxList = cloudBoxList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CloudBoxListAdapter.CloudBoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choosetype_item,parent,false);
        return new CloudBoxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudBoxListAdapter.CloudBoxViewHolder holder, final int position) {
        holder.typeName.setText(cloudBoxList.get(position).getBoxName());

        // Both branches run because a recycled row may still show the previous row's check icon.
        if (selected == position){
            holder.typeIscheck.setVisibility(View.VISIBLE);
        }else {
            holder.typeIscheck.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null test, so setOnItemClicklistener must run
                // before any row can be tapped.
                onItemClicklistener.onClick(position,cloudBoxList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return cloudBoxList.size();
    }

    public class CloudBoxViewHolder extends RecyclerView.ViewHolder{

        private TextView typeName;
        private ImageView typeIscheck;

        public CloudBoxViewHolder(@NonNull View itemView) {
            super(itemView);

            typeName = itemView.findViewById(R.id.type_name);
            typeIscheck = itemView.findViewById(R.id.type_ischeck);
        }
    }
}
