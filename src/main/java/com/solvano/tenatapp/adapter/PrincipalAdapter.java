/*
 * Shows a list of tenant users, each as nickname followed by mobile in parentheses, and marks at
 * most one row as selected with a check icon. The selected field holds the chosen position, and -1
 * means none. A tap only reports the position and user through OnItemClicklistener; the adapter
 * never changes selected itself, so the caller decides whether to call setSelected. setSelected
 * does not redraw rows, so the caller must also trigger a refresh for the check mark to move.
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
import com.solvano.tenatapp.model.TenantUser;

import java.util.List;

/**
 * 责任人的选择
 */
public class PrincipalAdapter extends RecyclerView.Adapter<PrincipalAdapter.PrincipalViewHolder> {

    private List<TenantUser> tenantUserList;
    private Context context;
    /**
     * Position of the chosen row; -1 matches no position, so no row shows the check icon. The
     * field is public, so it can also be read or written directly.
     */
    public int selected = -1;
    private OnItemClicklistener onItemClicklistener;


    /**
     * Replaces the backing list and redraws every row; the list is kept by reference, not copied.
     */
    public void setTenantUserList(List<TenantUser> tenantUserList) {
        this.tenantUserList = tenantUserList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the position; rows already on screen keep their old check icon until they are
     * bound again.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * 查询是否有选中项
     **/
    public int getSelected() {
        return selected;
    }

    /**
     * 定义接口，回传选中的条目
     **/
    public interface OnItemClicklistener {
        void onClick(int position, TenantUser tenantUser);
    }

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    public PrincipalAdapter(Context context, List<TenantUser> tenantUserList) {
        this.context = context;
        this.tenantUserList = tenantUserList;

    }

    @NonNull
    @Override
    public PrincipalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choosetype_item, parent, false);
        return new PrincipalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrincipalViewHolder holder, int position) {
        // Example: nickname A with mobile 123 shows as "A(123)".
        holder.typeName.setText(tenantUserList.get(position).getNickname() + "(" + tenantUserList.get(position).getMobile() + ")");
        // Only the selected row shows the icon, and every other row hides it with GONE so it takes
        // no space. This also clears an icon left on a recycled holder.
        if (getSelected() == position) {
            holder.typeIscheck.setVisibility(View.VISIBLE);
        } else {
            holder.typeIscheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClicklistener must run
                // before a row can be tapped; the position passed is the one captured at bind
                // time.
                onItemClicklistener.onClick(position, tenantUserList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null once the adapter is attached; an empty list shows no rows.
        return tenantUserList.size();
    }

    /**
     * Caches the name text and check icon, looked up once per inflated row.
     */
    public class PrincipalViewHolder extends RecyclerView.ViewHolder {
        private TextView typeName;
        private ImageView typeIscheck;

        public PrincipalViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIscheck = itemView.findViewById(R.id.type_ischeck);
            typeName = itemView.findViewById(R.id.type_name);
        }

    }
}
