/*
 * Lists CustomerMaturity names as a single-choice list on layout_choosetype_item and shows the
 * check image only on the row whose position equals selected. Rows do not change the selection
 * themselves: a tap hands the position and item to OnItemClicklistener, and the caller sets the
 * selection and refreshes. setCustomerMaturityList replaces the list and rebinds every row.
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
import com.solvano.tenatapp.model.CustomerMaturity;

import java.util.List;

public class CustomerMaturityAdapter extends RecyclerView.Adapter<CustomerMaturityAdapter.MaturityViewHolder> {

    private Context context;
    private List<CustomerMaturity> customerMaturityList;

    private OnItemClicklistener onItemClicklistener;
    /**
     * Index of the marked row; -1 matches no position. The field is public and is also reached
     * through getSelected and setSelected.
     */
    public int selected = -1;

    public CustomerMaturityAdapter(Context context, List<CustomerMaturity> customerMaturityList) {
        this.context = context;
        this.customerMaturityList = customerMaturityList;
    }

    public void setCustomerMaturityList(List<CustomerMaturity> customerMaturityList) {
        this.customerMaturityList = customerMaturityList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the index. For example, setSelected(3) followed by notifyDataSetChanged marks
     * row 3 and clears the previously marked row.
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
    public MaturityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.
                from(parent.getContext()).inflate(R.layout.layout_choosetype_item, parent, false);
        return new MaturityViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MaturityViewHolder holder, int position) {

        holder.typeName.setText(customerMaturityList.get(position).getMaturityName());

        // A recycled holder may still show the mark from an earlier position, so the else branch
        // hides it on every other row.
        if (getSelected() == position) {
            holder.typeIscheck.setVisibility(View.VISIBLE);
        } else {
            holder.typeIscheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener must be registered before the first
                // tap; the position is the one captured at bind time.
                onItemClicklistener.onClick(position, customerMaturityList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return customerMaturityList.size();
    }

    public class MaturityViewHolder extends RecyclerView.ViewHolder {
        private ImageView typeIscheck;
        private TextView typeName;

        public MaturityViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIscheck = itemView.findViewById(R.id.type_ischeck);
            typeName = itemView.findViewById(R.id.type_name);
        }
    }

    public interface OnItemClicklistener {
        void onClick(int position, CustomerMaturity customerMaturity);
    }
}
