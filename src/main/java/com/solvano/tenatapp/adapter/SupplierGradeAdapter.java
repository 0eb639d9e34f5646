/*
 * Single-choice list of supplier grade names, built on the shared choose-type row layout. A row's
 * check icon shows only when its position equals selected. Taps hand the position and the
 * SupplierGradeIO to OnItemClicklistener. The caller updates selected through setSelected and must
 * refresh the list for the icon to move, because the adapter does not redraw on its own.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.SupplierGradeIO;

import java.util.List;

public class SupplierGradeAdapter extends RecyclerView.Adapter<SupplierGradeAdapter.SupplierGradeViewHolder> {
    /**
     * Starts at -1, which is never a valid position, so every row begins unchecked.
     */
    public int selected = -1;
    private List<SupplierGradeIO> gradeList;
    private Context context;
    private OnItemClicklistener onItemClicklistener;

    /**
     * Swaps in a new grade list and redraws; a null list would fail in getItemCount.
     */
    public void setGradeList(List<SupplierGradeIO> gradeList) {
        this.gradeList = gradeList;
        notifyDataSetChanged();
    }

    public SupplierGradeAdapter(Context context, List<SupplierGradeIO> gradeList) {
        this.context = context;
        this.gradeList = gradeList;
    }

    /**
     * Stores the index only; rows show the new check state after their next bind.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    @Override
    public SupplierGradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choosetype_item, parent, false);
        return new SupplierGradeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SupplierGradeViewHolder holder, int position) {
        holder.typeName.setText(gradeList.get(position).getGradeName());
        // Setting GONE in the else branch clears an icon left on a recycled row by an earlier
        // position.
        if (selected == position) {
            holder.typeIscheck.setVisibility(View.VISIBLE);
        } else {
            holder.typeIscheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check here, so setOnItemClicklistener has to be called before the user
                // can tap.
                onItemClicklistener.onClick(position,gradeList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return gradeList.size();
    }

    /**
     * Callback with the tapped index and the matching SupplierGradeIO.
     */
    public interface OnItemClicklistener {
        public void onClick(int position, SupplierGradeIO grade);
    }

    public class SupplierGradeViewHolder extends RecyclerView.ViewHolder {

        private TextView typeName;
        private ImageView typeIscheck;

        public SupplierGradeViewHolder(View view) {
            super(view);
            typeName = (TextView) view.findViewById(R.id.type_name);
            typeIscheck = (ImageView) view.findViewById(R.id.type_ischeck);
        }
    }
}
