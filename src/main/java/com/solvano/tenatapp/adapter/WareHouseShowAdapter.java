/*
 * Lists cloud warehouses as radio buttons and keeps at most one checked. index holds the selected
 * position, and binding checks only the row at that position. Choosing a row updates index, passes
 * that warehouse to the CheckWarehouse callback and redraws the list. setIndex can preselect a row
 * but does not redraw, so call it before the list is shown or notify the adapter afterwards.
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

public class WareHouseShowAdapter extends RecyclerView.Adapter<WareHouseShowAdapter.WareHouseChooseViewholder>{

    private List<CloudWarehouse>  warehouseList;
    private Context context;
    /**
     * -1 matches no position, so every button starts unchecked. With index 2, binding checks row 2
     * and clears every other row.
     */
    int index = -1;
    private CheckWarehouse checkWarehouse;

    public void setIndex(int index) {
        this.index = index;
    }

    public WareHouseShowAdapter( List<CloudWarehouse>  warehouseList, Context context) {
        this.warehouseList = warehouseList;
        this.context = context;
    }

    public void setCheckWarehouse(CheckWarehouse checkWarehouse) {
        this.checkWarehouse = checkWarehouse;
    }

    @NonNull
    @Override
    public WareHouseChooseViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_show_warehouse, parent, false);
        return new WareHouseChooseViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WareHouseChooseViewholder viewholder,int position) {
        // Each label is the warehouse name followed by a fixed suffix.
        viewholder.warehouseButton.setText(warehouseList.get(position).getWarehouseName()+"(不存在此商品)");
        // The old listener is removed first so that the setChecked calls below on a reused holder
        // do not fire the previous row's listener.
        viewholder.warehouseButton.setOnCheckedChangeListener(null);
        if (index == position) {
            viewholder.warehouseButton.setChecked(true);
        } else {
            viewholder.warehouseButton.setChecked(false);
        }
        // Checking a row records it, passes that warehouse to checkWarehouse (which must be set), and
        // rebinds every row so the checks above clear the others.
        viewholder.warehouseButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking is ignored, because a row is cleared only by the rebind after another
                // row is chosen.
                if(isChecked){
                    index = position;
                    //选中某仓库 传递该仓库信息
                    checkWarehouse.check(warehouseList.get(position));
                    notifyDataSetChanged();
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return this.warehouseList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row becomes its own view type, so a holder is reused only for the same position.
        return position;
    }

    public class WareHouseChooseViewholder extends RecyclerView.ViewHolder{

        private RadioButton warehouseButton;

        public WareHouseChooseViewholder(@NonNull View itemView) {
            super(itemView);
            warehouseButton = (RadioButton) itemView.findViewById(R.id.show_warehouse);

        }
    }
    public interface CheckWarehouse{
        void check(CloudWarehouse cloudWarehouse);
    }
}
