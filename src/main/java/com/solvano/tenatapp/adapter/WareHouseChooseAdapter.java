/*
 * Shows warehouses as radio buttons of which at most one can be checked, and reports the chosen
 * CloudWarehouse to the CheckWarehouse callback. The selection lives in index rather than in the
 * views. Checking a row stores its position, calls the callback and rebinds all rows, and binding
 * checks only the row whose position equals index.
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
import com.solvano.tenatapp.model.CloudWarehouse;

import java.util.List;

/**
 * A single-choice warehouse list. The chosen warehouse is reported through CheckWarehouse.
 */
public class WareHouseChooseAdapter extends RecyclerView.Adapter<WareHouseChooseAdapter.WareHouseChooseViewholder>{

    private Context context;
    private List<CloudWarehouse> warehouseList;
    private CheckWarehouse checkWarehouse;

    public WareHouseChooseAdapter(List<CloudWarehouse> warehouseList, Context context) {
        this.warehouseList = warehouseList;
        this.context = context;
    }

    public void setCheckWarehouse(CheckWarehouse checkWarehouse) {
        this.checkWarehouse = checkWarehouse;
    }

    @NonNull
    @Override
    public WareHouseChooseViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_warechoose_item, viewGroup, false);
        return new WareHouseChooseViewholder(view);
    }
    /**
     * Position of the checked row; -1 means nothing is chosen yet, so every row binds unchecked at
     * first.
     */
    int index = -1;
    @Override
    public void onBindViewHolder(@NonNull WareHouseChooseViewholder wareHouseChooseViewholder, final int i1) {
        wareHouseChooseViewholder.warehouseButton.setText(warehouseList.get(i1).getWarehouseName());
        // The listener is attached before setChecked below, so the state set during binding also
        // passes through it; only a change to checked does anything.
        wareHouseChooseViewholder.warehouseButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    index = i1;
                    // setCheckWarehouse must be called before the user can check a row, or this throws
                    // NullPointerException.
                    checkWarehouse.check(warehouseList.get(i1));
                    // Rebinding every row is what clears the previous choice: with index 2, rows 0
                    // and 1 are set unchecked and row 2 checked.
                    notifyDataSetChanged();
                }
            }
        });
        if(index == i1){
            wareHouseChooseViewholder.warehouseButton.setChecked(true);
        }else {
            wareHouseChooseViewholder.warehouseButton.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return warehouseList.size();
    }


    public class WareHouseChooseViewholder extends RecyclerView.ViewHolder {

        private RadioButton warehouseButton;
        public WareHouseChooseViewholder(@NonNull View itemView) {
            super(itemView);
            warehouseButton = itemView.findViewById(R.id.ckbutton);
        }
    }

    public interface CheckWarehouse{
        public void check(CloudWarehouse cloudWarehouse);
    }

    /**
     * Returning the position gives each row its own view type, so a holder is never rebound to
     * another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
