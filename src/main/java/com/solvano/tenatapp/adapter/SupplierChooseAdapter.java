/*
 * Single-choice list of supplier names. Each row shows a name and a check icon, and the icon is
 * visible only when the row's position equals the public selected index. Taps go to an
 * OnItemClicklistener with the position and the Supplier. The adapter never changes selected
 * itself, so the caller picks the selection with setSelected and then refreshes the list.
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
import com.solvano.tenatapp.model.Supplier;

import java.util.List;

public class SupplierChooseAdapter extends RecyclerView.Adapter<SupplierChooseAdapter.SupplierChooseViewHolder> {
    /**
     * -1 matches no position, so no row is checked until a selection is set.
     */
    public int selected = -1;
    private List<Supplier> supplierList;
    private Context context;
    private OnItemClicklistener onItemClicklistener;

    /**
     * Replaces the list and rebinds all rows; the list must not be null because getItemCount reads
     * its size.
     */
    public void setSupplierList(List<Supplier> supplierList) {
        this.supplierList = supplierList;
        notifyDataSetChanged();
    }

    public SupplierChooseAdapter(Context context, List<Supplier> supplierList) {
        this.context = context;
        this.supplierList = supplierList;
    }

    /**
     * Only stores the index and redraws nothing. The check icon moves only after the caller
     * triggers a rebind, for example with notifyDataSetChanged.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    @Override
    public SupplierChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choosetype_item, parent, false);
        return new SupplierChooseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SupplierChooseViewHolder holder, int position) {
        holder.typeName.setText(supplierList.get(position).getSupplierName());
        // Both branches set visibility because a recycled holder keeps the icon state of the row
        // it showed before.
        if (selected == position) {
            holder.typeIscheck.setVisibility(View.VISIBLE);
        } else {
            holder.typeIscheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must be set before any row
                // can be tapped.
                onItemClicklistener.onClick(position,supplierList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return supplierList.size();
    }

    /**
     * Receives the tapped position together with its Supplier, so the caller can store both the
     * index and the object.
     */
    public interface OnItemClicklistener {
        public void onClick(int position, Supplier supplier);
    }

    public class SupplierChooseViewHolder extends RecyclerView.ViewHolder {

        private TextView typeName;
        private ImageView typeIscheck;

        public SupplierChooseViewHolder(View view) {
            super(view);
            typeName = (TextView) view.findViewById(R.id.type_name);
            typeIscheck = (ImageView) view.findViewById(R.id.type_ischeck);
        }
    }
}
