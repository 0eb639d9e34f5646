/*
 * Shows suppliers in a RecyclerView, one row per entry, with name, contact, phone, a joined
 * address and an optional classification label. The list is held by reference and can be swapped
 * through setSupplierList, which redraws every row. Tapping a row starts SupplierInfoActivity and
 * passes the tapped Supplier as a Serializable extra under the key "supplier", so Supplier must
 * implement Serializable for the cast to succeed.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.SupplierInfoActivity;
import com.solvano.tenatapp.model.Supplier;

import java.io.Serializable;
import java.util.List;

public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.SupplierViewHolder> {

    /**
     * Used to build the Intent and start the detail activity when a row is tapped.
     */
    private Context context;
    private List<Supplier> supplierList;

    /**
     * Replaces the backing list and calls notifyDataSetChanged so every visible row rebinds. The
     * list must not be null, because getItemCount calls size() on it.
     */
    public void setSupplierList(List<Supplier> supplierList) {
        this.supplierList = supplierList;
        notifyDataSetChanged();
    }

    public SupplierAdapter(Context context, List<Supplier> supplierList) {
        this.context = context;
        this.supplierList = supplierList;
    }

    @Override
    public SupplierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_suplier_item, parent ,false);

        return new SupplierViewHolder(view);

    }

    @Override
    public void onBindViewHolder(SupplierViewHolder holder, int position) {
        holder.gongyingName.setText(supplierList.get(position).getSupplierName());
        holder.supplierConnect.setText(supplierList.get(position).getPrincipalName());
        holder.gongyingPhone.setText(supplierList.get(position).getMobile());

        // The four address parts are joined with no separator, e.g. "A", "B", "C" and "12 Road"
        // give "ABC12 Road"; a null part shows as the text "null".
        holder.commpanyAddr.setText(supplierList.get(position).getProvinceName() + supplierList.get(position).getCityName()
                + supplierList.get(position).getCountyName() + supplierList.get(position).getDetailAddress());
        // isNotEmpty is false for both null and "", and either case hides the label with GONE so
        // it takes no space. The else branch is needed because a recycled row may still show an
        // earlier label.
        if (StrUtil.isNotEmpty(supplierList.get(position).getClassifyName())) {
            holder.supplierStatus.setVisibility(View.VISIBLE);
            holder.supplierStatus.setText(supplierList.get(position).getClassifyName());
        } else {
            holder.supplierStatus.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SupplierInfoActivity.class);
                intent.putExtra("supplier", (Serializable) supplierList.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return supplierList.size();
    }

    /**
     * Looks up the five TextViews once per inflated row so that binding never repeats the
     * findViewById calls.
     */
    public class SupplierViewHolder extends RecyclerView.ViewHolder {

        TextView gongyingName;
        TextView supplierStatus;
        TextView supplierConnect;
        TextView gongyingPhone;
        TextView commpanyAddr;

        public SupplierViewHolder(View itemView) {
            super(itemView);

            gongyingName = (TextView) itemView.findViewById(R.id.gongying_name);
            supplierStatus = (TextView) itemView.findViewById(R.id.supplier_status);
            supplierConnect = (TextView) itemView.findViewById(R.id.supplier_connect);
            gongyingPhone = (TextView) itemView.findViewById(R.id.gongying_phone);
            commpanyAddr = (TextView) itemView.findViewById(R.id.commpany_addr);

        }
    }

}
