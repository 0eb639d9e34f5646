/*
 * Lists TenantCustomer entries by name in layout_choosetype_item rows for single selection. The
 * check icon shows on the row whose position equals selected, which the caller sets before
 * refreshing the adapter. Tapping a row only reports its position and customer to the registered
 * listener, which decides what becomes selected.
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
import com.solvano.tenatapp.model.TenantCustomer;

import java.util.List;

public class ChooseCustomerAdapter extends RecyclerView.Adapter<ChooseCustomerAdapter.CustomerViewHolder> {
    /**
     * Must be non-null once bound. setCustomerList swaps the reference without notifying the
     * adapter, so the caller has to refresh.
     */
    private List<TenantCustomer> customerList ;
    public void setCustomerList(List<TenantCustomer> customerList) {
        this.customerList = customerList;
    }

    private Context context;

    public ChooseCustomerAdapter(Context context, List<TenantCustomer> customerList) {
        this.context = context;
        this.customerList = customerList;
    }

    public int selected = -1 ; //默认为不选中，于所有项的index不重复
    //设置选中效果
    public void setSelected (int selected){
        // The value is only stored. Rows update on their next bind, so notify the adapter after
        // changing it.
        this.selected = selected;
    }
    //供Activity和Fragment调用，获取当前被选中的position
    public int getSelected(){
        return selected;
    }
    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView typeName;
        ImageView typeIsCheck;

        public CustomerViewHolder(@NonNull View itemView) {
            super(itemView);
            typeName= itemView.findViewById(R.id.type_name);
            typeIsCheck = itemView.findViewById(R.id.type_ischeck);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, TenantCustomer tenantCustomer);
    }
    //加监听事件处的代码：
    private OnItemClickListener onItemClicklistener;

    public void setOnItemClickListener(OnItemClickListener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }
    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, and the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choosetype_item,parent,false);
        return new CustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        holder.typeName.setText(customerList.get(position).getCustomerName());
        //对选中的item做处理，比如设置底色、icon
        if (getSelected() == position){
            holder.typeIsCheck.setVisibility(View.VISIBLE);
        }else {
            // Hidden explicitly because a recycled row may still carry the icon from its previous
            // position.
            holder.typeIsCheck.setVisibility(View.GONE);
        }

        // The lambda captures the bind-time position and calls the listener directly, so
        // setOnItemClickListener must come before the first tap.
        holder.itemView.setOnClickListener(v -> onItemClicklistener.onClick(position,customerList.get(position)));
    }

    @Override
    public int getItemCount() {
        // Row count is the customer list size.
        return customerList.size();
    }
}
