/*
 * Shows a vertical list of feature groups, each a title with a nested 4-column grid of tiles. For
 * each bound row, a fresh ApplyInfoitemAdapter is built over that group's items. Taps and
 * navigation are handled entirely by the nested adapter.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.ApplyType;

import java.util.List;

public class ApplyTypeAdapter extends RecyclerView.Adapter<ApplyTypeAdapter.ApplyTypeViewHolder> {
    private List<ApplyType> applyTypeList;
    private Context context;
    /**
     * Holds only the nested adapter created by the most recent bind, not one per row.
     */
    public ApplyInfoitemAdapter applyInfoitemAdapter;

    public ApplyTypeAdapter(Context context, List<ApplyType> applyTypes) {
        this.context = context;
        this.applyTypeList = applyTypes;
    }

    @Override
    public ApplyTypeAdapter.ApplyTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.applytype_item, parent, false);
        ApplyTypeAdapter.ApplyTypeViewHolder applyInfoViewHolder = new ApplyTypeAdapter.ApplyTypeViewHolder(itemView);
        return applyInfoViewHolder;
    }

    @Override
    public void onBindViewHolder(ApplyTypeAdapter.ApplyTypeViewHolder holder, final int position) {
        holder.applytypeName.setText(applyTypeList.get(position).getApplytype_name());
        // A new layout manager and adapter are set on every bind, so a recycled row always shows
        // the newly bound group's tiles. Each grid has 4 columns and scrolls vertically.
        holder.applytypeInfo.setLayoutManager(new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false));
        applyInfoitemAdapter = new ApplyInfoitemAdapter(context, applyTypeList.get(position).getApplytype_info());
        holder.applytypeInfo.setAdapter(applyInfoitemAdapter);
    }

    @Override
    public int getItemCount() {
        // Gives one row per group. Each group's tile count comes from its own nested adapter.
        return applyTypeList.size();
    }

    public class ApplyTypeViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView applytypeInfo;
        private TextView applytypeName;

        public ApplyTypeViewHolder(View itemView) {
            super(itemView);
            applytypeName = itemView.findViewById(R.id.applytype_name);
            applytypeInfo = itemView.findViewById(R.id.applytype_info);
        }
    }
}
