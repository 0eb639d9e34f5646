/*
 * Lists CustomerCategory names as a single-choice list on layout_choosetype_item and marks only
 * the row at the selected position with the check image. Taps pass the position and category to
 * OnItemClicklistener, and the caller decides the new selection and refreshes.
 * setCustomerCategoryList replaces the list reference and rebinds every row.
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
import com.solvano.tenatapp.model.CustomerCategory;

import java.util.List;

public class CustomerTypeAdapter extends RecyclerView.Adapter<CustomerTypeAdapter.ClientTypeViewHolder> {

    private Context context;
    private List<CustomerCategory> customerCategoryList;

    private OnItemClicklistener onItemClicklistener;
    /**
     * Position of the marked row, or -1 for none. The field is public and is also read through
     * getSelected during binding.
     */
    public int selected = -1;

    public CustomerTypeAdapter(Context context, List<CustomerCategory> customerCategoryList) {
        this.context = context;
        this.customerCategoryList = customerCategoryList;
    }

    public void setCustomerCategoryList(List<CustomerCategory> customerCategoryList) {
        this.customerCategoryList = customerCategoryList;
        notifyDataSetChanged();
    }

    /**
     * Stores the index without notifying, so for example setSelected(1) shows the mark on row 1
     * only after the next rebind, which also clears the old mark.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    @NonNull
    @Override
    public ClientTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.
                from(parent.getContext()).inflate(R.layout.layout_choosetype_item, parent, false);
        return new ClientTypeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientTypeViewHolder holder, int position) {

        holder.typeName.setText(customerCategoryList.get(position).getCategoryName());

        // Both branches are needed because holders are recycled: without the GONE branch, a row
        // could keep the mark it had at another position.
        if (getSelected() == position) {
            holder.typeIscheck.setVisibility(View.VISIBLE);
        } else {
            holder.typeIscheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener must be set before rows can be
                // tapped; the position is the value captured when the row was bound.
                onItemClicklistener.onClick(position, customerCategoryList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return customerCategoryList.size();
    }

    public class ClientTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView typeIscheck;
        private TextView typeName;

        public ClientTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIscheck = itemView.findViewById(R.id.type_ischeck);
            typeName = itemView.findViewById(R.id.type_name);
        }
    }

    public interface OnItemClicklistener {
        void onClick(int position, CustomerCategory customerCategory);
    }
}
