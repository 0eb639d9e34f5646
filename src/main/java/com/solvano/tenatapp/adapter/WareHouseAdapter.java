/*
 * Lists cloud warehouses with name, person in charge, phone, full address and an enabled or
 * disabled badge, and opens WareHouseInfoActivity with the tapped warehouse. setWareHoseList
 * replaces the list and redraws every row. getItemViewType returns the position, so each row has
 * its own view type and holders are not shared between positions.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.WareHouseInfoActivity;
import com.solvano.tenatapp.model.CloudWarehouse;

import java.io.Serializable;
import java.util.List;

public class WareHouseAdapter extends RecyclerView.Adapter<WareHouseAdapter.WareHouseViewHolder> {
    private List<CloudWarehouse> wareHoseList;
    private Context context;

    public void setWareHoseList(List<CloudWarehouse> wareHoseList) {
        this.wareHoseList = wareHoseList;
        // A full refresh is needed because the new list may differ in size and order from the old
        // one.
        notifyDataSetChanged();
    }

    public WareHouseAdapter(Context context, List<CloudWarehouse> wareHoseList) {
        this.context = context;
        this.wareHoseList = wareHoseList;
    }

    @NonNull
    @Override
    public WareHouseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_warehose_item, viewGroup, false);
        return new WareHouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WareHouseViewHolder wareHouseViewHolder, final int i1) {
        // Each row reads the warehouse at i1 directly, and the list passed in is kept by
        // reference, so changes the caller makes show up on the next bind.
        wareHouseViewHolder.cangkuNumber.setText(wareHoseList.get(i1).getWarehouseName());
        wareHouseViewHolder.cangkuFuzeren.setText(wareHoseList.get(i1).getPrincipalName());
        wareHouseViewHolder.cangkuPhone.setText(wareHoseList.get(i1).getPrincipalMobile());
        // Province, city, county and detail address are joined with no separator, so the parts A,
        // B, C and D show as ABCD.
        wareHouseViewHolder.cangkuAddress.setText(wareHoseList.get(i1).getProvinceName()+
                wareHoseList.get(i1).getCityName()+wareHoseList.get(i1).getCountyName()+wareHoseList.get(i1).getDetailAddress());
        // Status 1 shows the green enabled badge; every other value, including 0 or any unknown
        // code, shows the red disabled badge. Both branches set text, background and colour, so a
        // row never keeps the other state's look.
        if(wareHoseList.get(i1).getStatus()==1){
            wareHouseViewHolder.cangkuStatus.setText("已启用");
            wareHouseViewHolder.cangkuStatus.setBackgroundResource(R.drawable.green_edit_shape);
            wareHouseViewHolder.cangkuStatus.setTextColor(Color.parseColor("#52c41a"));
        }else {
            wareHouseViewHolder.cangkuStatus.setText("已禁用");
            wareHouseViewHolder.cangkuStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            wareHouseViewHolder.cangkuStatus.setTextColor(Color.parseColor("#f25f5c"));
        }
        wareHouseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,WareHouseInfoActivity.class);
                // The cast requires CloudWarehouse to implement Serializable so the whole object
                // can travel in the Intent under the key cloudWarehouse.
                intent.putExtra("cloudWarehouse",(Serializable) wareHoseList.get(i1));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wareHoseList.size();
    }

    public class WareHouseViewHolder extends RecyclerView.ViewHolder {

        private TextView cangkuNumber,cangkuStatus,
                cangkuFuzeren,cangkuPhone,cangkuAddress;

        public WareHouseViewHolder(@NonNull View itemView) {
            super(itemView);
            cangkuNumber = itemView.findViewById(R.id.cangku_number);
            cangkuStatus = itemView.findViewById(R.id.cangku_status);
            cangkuFuzeren = itemView.findViewById(R.id.cangku_fuzeren);
            cangkuPhone = itemView.findViewById(R.id.cangku_phone);
            cangkuAddress = itemView.findViewById(R.id.cangku_address);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
