/*
 * Lists outbound warehouse bills. Each row shows the bill type and status descriptions taken from
 * their enums, plus the warehouse name, bill number, creator and create time, and the status badge
 * is colored by status code. setOutWarehouseBillIOList replaces the list and redraws every row. A
 * tap passes the row's position and bill to the listener set with setOnClickItem, if there is one.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.enuminfo.OutWarehouseBillStatusEnums;
import com.solvano.tenatapp.enuminfo.OutWarehouseBillTypeEnums;
import com.solvano.tenatapp.model.OutWarehouseBillIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.util.List;

public class OutPutWarehouseAdapter extends RecyclerView.Adapter<OutPutWarehouseAdapter.OutWareHouseViewHolder> {

    private Context context;
    private List<OutWarehouseBillIO> outWarehouseBillIOList;
    private OnClickItem onClickItem;

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /**
     * Keeps the given list itself; it must be non-null because getItemCount calls size() on it.
     */
    public void setOutWarehouseBillIOList(List<OutWarehouseBillIO> outWarehouseBillIOList) {
        this.outWarehouseBillIOList = outWarehouseBillIOList;
        notifyDataSetChanged();
    }

    public OutPutWarehouseAdapter(Context context,List<OutWarehouseBillIO> outWarehouseBillIOList) {
        this.context=context;
        this.outWarehouseBillIOList=outWarehouseBillIOList;
    }

    @NonNull
    @Override
    public OutWareHouseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_outwarehouse_item,parent,false);
        return new OutWareHouseViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull OutWareHouseViewHolder holder, final int position) {
        // Enum valueOf throws IllegalArgumentException unless outType and status exactly equal a
        // constant name of their enum, so these fields must hold such names.
        holder.outwarehoseType.setText(OutWarehouseBillTypeEnums.valueOf(outWarehouseBillIOList.get(position).getOutType()).getDesc());
        holder.chukuStatus.setText(OutWarehouseBillStatusEnums.valueOf(outWarehouseBillIOList.get(position).getStatus()).getDesc());
        // An empty or null warehouse name is shown as "未出库" instead of a blank.
        if (StrUtil.isEmpty(outWarehouseBillIOList.get(position).getWarehouseName())) {
            holder.outWarehousename.setText("未出库");
        }else {
            holder.outWarehousename.setText(outWarehouseBillIOList.get(position).getWarehouseName());
        }
        holder.outwarehouseOrdernum.setText(outWarehouseBillIOList.get(position).getOutBillNo());
        holder.outwarehousePerson.setText(outWarehouseBillIOList.get(position).getCreaterName());
        holder.outwarehouseDotime.setText(outWarehouseBillIOList.get(position).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        // Only the three codes un_out, had_out and pick_out change the badge colors. Any other
        // status keeps the background and text color the recycled view already had.
        if (outWarehouseBillIOList.get(position).getStatus().equals("un_out")) {
            holder.chukuStatus.setBackgroundResource(R.drawable.part_edit_shape);
            holder.chukuStatus.setTextColor(Color.parseColor("#ffb966"));
        }
        if (outWarehouseBillIOList.get(position).getStatus().equals("had_out")) {
            holder.chukuStatus.setBackgroundResource(R.drawable.green_edit_shape);
            holder.chukuStatus.setTextColor(Color.parseColor("#52c41a"));
        }
        if (outWarehouseBillIOList.get(position).getStatus().equals("pick_out")) {
            holder.chukuStatus.setBackgroundResource(R.drawable.gray_bg_shapemin);
            holder.chukuStatus.setTextColor(Color.parseColor("#ffffff"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike OutGoodsAdapter, a missing listener is tolerated and the tap is ignored.
                // The position is the one captured when the row was bound.
                if (onClickItem!=null) {
                    onClickItem.onClick(position,outWarehouseBillIOList.get(position));
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        return outWarehouseBillIOList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when rows are inserted or removed before a bill.
        return position;
    }

    //item辅助类
    public class OutWareHouseViewHolder extends RecyclerView.ViewHolder {
        private TextView outwarehoseType;
        private TextView chukuStatus;
        private TextView outwarehouseOrdernum;
        private TextView outWarehousename;
        private TextView outwarehousePerson;
        private TextView outwarehouseDotime;

        public OutWareHouseViewHolder(View view) {
            super(view);
            outwarehoseType = view.findViewById(R.id.outwarehose_type);
            chukuStatus = view.findViewById(R.id.chuku_status);
            outwarehouseOrdernum = view.findViewById(R.id.outwarehouse_ordernum);
            outWarehousename = view.findViewById(R.id.out_warehousename);
            outwarehousePerson = view.findViewById(R.id.outwarehouse_person);
            outwarehouseDotime = view.findViewById(R.id.outwarehouse_dotime);

        }
    }
    public interface OnClickItem{
        /**
         * Receives the tapped row's position and the bill found at that position when the tap
         * happens.
         */
        void onClick(int position,OutWarehouseBillIO outWarehouseBillIO);
    }
}
