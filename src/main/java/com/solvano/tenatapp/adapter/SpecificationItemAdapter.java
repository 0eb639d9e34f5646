/*
 * Declares a RecyclerView adapter for specification items whose view holder only wraps the given
 * view. It reports zero items, so a RecyclerView using it shows no rows.
 */
package com.solvano.tenatapp.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpecificationItemAdapter extends RecyclerView.Adapter<SpecificationItemAdapter.SpecificationItemViewHolder>{
    @NonNull
    @Override
    public SpecificationItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull SpecificationItemViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // With a count of zero, RecyclerView calls neither onCreateViewHolder nor
        // onBindViewHolder.
        return 0;
    }

    public class SpecificationItemViewHolder extends RecyclerView.ViewHolder{

        public SpecificationItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
