/*
 * Presents CashFlowFlowType names as radio buttons and keeps at most one checked through the
 * shared index field. Checking a row records its position, reports the type through CheckFlowType
 * and rebinds all rows. Binding then sets each button's checked state from index. getItemViewType
 * returns the position, so holders are not reused across positions.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.enuminfo.CashFlowFlowType;

import java.util.List;

public class CrashTypeChooseAdapter extends RecyclerView.Adapter<CrashTypeChooseAdapter.FlowTypeViewholder> {


    private List<CashFlowFlowType> flowTypeList;
    private CheckFlowType checkFlowType;
    private Context context;

    /**
     * Position of the checked row; -1 means none, so every button starts unchecked.
     */
    int index = -1;


    public CrashTypeChooseAdapter(List<CashFlowFlowType> flowTypeList, Context context) {
        this.flowTypeList = flowTypeList;
        this.context = context;
    }

    public void setCheckFlowType(CheckFlowType checkFlowType) {
        this.checkFlowType = checkFlowType;
    }

    @NonNull
    @Override
    public FlowTypeViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_warechoose_item, parent, false);
        return new FlowTypeViewholder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull FlowTypeViewholder holder, final int position) {
        holder.typeButton.setText(flowTypeList.get(position).getName());
        holder.typeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The guard prevents re-entry, because binding below calls setChecked after this
                // listener is attached. For example, after row 2 is tapped, its rebind fires with
                // isChecked true while index is already 2, and setChecked(false) on the other rows
                // fires with isChecked false. Neither case reports again.
                if (isChecked && index != position) {
                    index = position;
                    // checkFlowType must be set before a row can be checked. It is not null-checked.
                    checkFlowType.check(flowTypeList.get(position));
                    notifyDataSetChanged();
                }
            }
        });

        // Each row holds its own RadioButton, so this rebind is what unchecks the previously
        // chosen row.
        if (index == position) {
            holder.typeButton.setChecked(true);
        } else {
            holder.typeButton.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {

        return flowTypeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class FlowTypeViewholder extends RecyclerView.ViewHolder {
        private RadioButton typeButton;

        public FlowTypeViewholder(@NonNull View itemView) {
            super(itemView);
            typeButton = itemView.findViewById(R.id.ckbutton);

        }
    }

    public interface CheckFlowType {
        void check(CashFlowFlowType cashFlowFlowType);
    }
}
