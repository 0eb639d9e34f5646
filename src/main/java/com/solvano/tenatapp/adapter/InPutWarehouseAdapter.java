/*
 * Binds inbound warehouse bills to list rows. Each row shows a type label resolved through
 * InputWarehouseBillTypeEnums, a styled status badge, the cost amount divided by 100, the bill and
 * order numbers, the warehouse, the creator and the formatted creation time. The list is given in
 * the constructor or replaced with setInWareHouseInfos, which refreshes the whole list. A row tap
 * sends the row position and its bill to the LookRukuorder callback, so setLookRukuorder must be
 * called before a row can be tapped; with no callback set, the click throws a
 * NullPointerException.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.enuminfo.InputWarehouseBillTypeEnums;
import com.solvano.tenatapp.model.InPutWarehouseBillIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class InPutWarehouseAdapter extends RecyclerView.Adapter<InPutWarehouseAdapter.InWareHouseViewHolder> {
    private Context context;
    private List<InPutWarehouseBillIO> inWareHouseInfos;
    private LookRukuorder lookRukuorder;
    /**
     * Holds the status label text chosen in onBindViewHolder; it is written to the badge after the
     * three status checks.
     */
    String inputstatus = "";

    public InPutWarehouseAdapter(Context context,List<InPutWarehouseBillIO> inWareHouseInfos) {
        this.context = context;
        this.inWareHouseInfos = inWareHouseInfos;
    }

    public void  setInWareHouseInfos(List<InPutWarehouseBillIO> inWareHouseInfos){
        this.inWareHouseInfos = inWareHouseInfos;
        notifyDataSetChanged();
    }

    public void setLookRukuorder(LookRukuorder lookRukuorder){//添加回调监听
        this.lookRukuorder = lookRukuorder;
    }
    @Override
    public InWareHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inwarehouse_item,parent,false);
        return new InWareHouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InWareHouseViewHolder holder, int position) {

        // The type label shows the enum name when the input type maps to a known enum entry, and is cleared otherwise.
        if(InputWarehouseBillTypeEnums.match(inWareHouseInfos.get(position).getInputType()) != null){
            holder.inwarehoseType.setText(InputWarehouseBillTypeEnums.match(inWareHouseInfos.get(position).getInputType()).getName());
        } else {
            holder.inwarehoseType.setText("");
        }
        // Set visible first because holders are recycled: a row hidden for an earlier count_edit
        // or direct bill must show the purchase section again. getInputType must not be null, or
        // the equals calls below throw.
        holder.llPurchase.setVisibility(View.VISIBLE);
        if(inWareHouseInfos.get(position).getInputType().equals("count_edit")){
            holder.llPurchase.setVisibility(View.GONE);
        }
        if(inWareHouseInfos.get(position).getInputType().equals("direct")){
            holder.llPurchase.setVisibility(View.GONE);
        }
        // Each of the three status keys sets its own background drawable, text color and label.
        // The comparisons call equals on getStatus, so a null status throws.
        if(inWareHouseInfos.get(position).getStatus().equals("not_store") ){//等入库
            holder.inwarehouseStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            holder.inwarehouseStatus.setTextColor(Color.parseColor("#f25f5c"));
            inputstatus = "待入库";
        }
        if(inWareHouseInfos.get(position).getStatus().equals("part_store") ){
            holder.inwarehouseStatus.setBackgroundResource(R.drawable.part_edit_shape);
            holder.inwarehouseStatus.setTextColor(Color.parseColor("#ffb966"));
            inputstatus = "部分入库";

        }
        if(inWareHouseInfos.get(position).getStatus().equals("all_store") ){
            holder.inwarehouseStatus.setBackgroundResource(R.drawable.shape_gray_d7d7);
            holder.inwarehouseStatus.setTextColor(Color.parseColor("#ffffff"));
            inputstatus = "已入库";
        }

        holder.inwarehouseStatus.setText(inputstatus);
        // getCostAmount is truncated with intValue and then divided by 100 in toFloat. For
        // example, 12345 shows as ￥123.45 and 12300 as ￥123.0, because the Double is printed with
        // its default formatting.
        holder.inwarehouseTotal.setText("￥"+toFloat(inWareHouseInfos.get(position).getCostAmount().intValue(),100));
        holder.inwarehouseOrder.setText(inWareHouseInfos.get(position).getBillNo());
        holder.inCaigouorder.setText(inWareHouseInfos.get(position).getInputOrderNo());
        holder.inwarehouseNumber.setText(inWareHouseInfos.get(position).getWarehouseName());
        holder.inwarehousePerson.setText(inWareHouseInfos.get(position).getCreaterName());
        holder.inwarehouseDotime.setText(inWareHouseInfos.get(position).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and passes the bill stored at that
                // index.
                lookRukuorder.lookorder(position,inWareHouseInfos.get(position));
            }
        });
    }

    /**
     * Divides costAmount by i in float, rounds the result to two decimals with DecimalFormat, then
     * parses that text back into a Double. Locale.ROOT keeps '.' as the decimal separator, which
     * Double.valueOf needs; a comma from another locale would make the parse throw
     * NumberFormatException. Example: 12345 and 100 give 123.45.
     */
    public Double toFloat(int costAmount, int i) {
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        float result = costAmount /((float)i);
        return Double.valueOf(df.format(result));
    }

    @Override
    public int getItemCount() {
        return inWareHouseInfos.size();
    }

    /**
     * Looks up the row's views once per holder. llPurchase is the section hidden for count_edit
     * and direct bills.
     */
    public class InWareHouseViewHolder extends RecyclerView.ViewHolder{
        private TextView inwarehoseType,inwarehouseStatus,inwarehouseOrder,inCaigouorder,inwarehouseNumber,inwarehousePerson,inwarehouseDotime,inwarehouseTotal;
        private LinearLayout llPurchase;
        public InWareHouseViewHolder(View itemView) {
            super(itemView);
            inwarehoseType = itemView.findViewById(R.id.inwarehose_type);
            inwarehouseOrder = itemView.findViewById(R.id.inwarehouse_order);
            inCaigouorder = itemView.findViewById(R.id.in_caigouorder);
            inwarehouseNumber = itemView.findViewById(R.id.inwarehouse_number);
            inwarehouseStatus = itemView.findViewById(R.id.inwarehouse_status);
            inwarehousePerson = itemView.findViewById(R.id.inwarehouse_person);
            inwarehouseDotime = itemView.findViewById(R.id.inwarehouse_dotime);
            llPurchase = itemView.findViewById(R.id.ll_purchase);
            inwarehouseTotal = itemView.findViewById(R.id.inwarehouse_total);
        }
    }

    /**
     * Callback for row taps; it receives the position bound at the time and the bill shown in that
     * row.
     */
    public interface LookRukuorder{
        void lookorder(int position,InPutWarehouseBillIO inPutWarehouseBillIO);
    }
}
