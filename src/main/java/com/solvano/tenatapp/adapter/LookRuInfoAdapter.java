/*
 * Fills a RecyclerView of inbound warehouse bill items, one row per list entry, from the
 * layout_look_rkgoods_item layout. Each bind splits the item name at its first "[" into a display
 * name and a spec line, and loads the item's image through Glide. It then shows the bill number,
 * the remaining count over the total count, and a status badge chosen from the input status. The
 * list is held by reference. Replacing it through the setter redraws every row, and Glide loads
 * with the context passed to the constructor.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.InPutWarehouseBillItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class LookRuInfoAdapter extends RecyclerView.Adapter<LookRuInfoAdapter.LookRukuInfoViewHolder> {

    private Context context;

    private List<InPutWarehouseBillItemIO> inWareHouseInfos;

    /**
     * Swaps the backing list and calls notifyDataSetChanged, so every visible row is rebound. The
     * list must be non-null because getItemCount calls size() on it.
     */
    public void setInWareHouseInfos(List<InPutWarehouseBillItemIO> inWareHouseInfos) {
        this.inWareHouseInfos = inWareHouseInfos;
        notifyDataSetChanged();
    }

    public LookRuInfoAdapter(Context context, List<InPutWarehouseBillItemIO> inWareHouseInfos) {
        this.context = context;
        this.inWareHouseInfos = inWareHouseInfos;
    }

    @Override
    public LookRukuInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_look_rkgoods_item, parent, false);
        return new LookRukuInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LookRukuInfoViewHolder holder, int position) {
        // The item name must be non-null. Only the first "[" counts: for "Cup[500ml]" the name
        // view shows "Cup" and the spec view below shows "规格：[500ml]". A name that starts with "["
        // leaves the name view empty.
        if (inWareHouseInfos.get(position).getItemName().indexOf("[") != -1) {
            holder.rukuinfoGname.setText(inWareHouseInfos.get(position).getItemName().substring(0, inWareHouseInfos.get(position).getItemName().indexOf("[")));
        } else {
            holder.rukuinfoGname.setText(inWareHouseInfos.get(position).getItemName());
        }
        // The signature is part of Glide's cache key, and the current time gives a new key on
        // every bind. The image is therefore requested again each time the row is bound rather
        // than reused from the cache. A failed load shows default_pic.
        RequestOptions options = new RequestOptions().error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(inWareHouseInfos.get(position).getShowImg()).apply(options).into(holder.rukuinfoGimg);
        holder.rukuinfoOrder.setText("入库单号：" + inWareHouseInfos.get(position).getBillNo());
        //规格
        if (inWareHouseInfos.get(position).getItemName().indexOf("[") != -1) {
            // The spec keeps the "[" itself and runs to the end of the name. A name without "["
            // clears this view.
            holder.rukuinfoGuige.setText("规格：" + inWareHouseInfos.get(position).getItemName().substring(inWareHouseInfos.get(position).getItemName().indexOf("["), inWareHouseInfos.get(position).getItemName().length()));
        } else {
            holder.rukuinfoGuige.setText("");
        }
        //剩余数量/总数量
        holder.rukuinfoTotal.setText(inWareHouseInfos.get(position).getRemainCount() + "/" + inWareHouseInfos.get(position).getCount());

        //设置状态
        String inputStatus = inWareHouseInfos.get(position).getInputStatus();
                     // Only the codes all_store, not_store and part_store set the badge. Any other
                     // code leaves the text, colour and background that a recycled holder kept
                     // from its previous row. A null status throws here because equals is called
                     // on it.
                     if(inputStatus.equals("all_store")){
                         holder.rukuinfoStatus.setText("已入库");
                         holder.rukuinfoStatus.setTextColor(Color.parseColor("#52c41a"));
                         holder.rukuinfoStatus.setBackgroundResource(R.drawable.green_edit_shape);
                     }else if(inputStatus.equals("not_store")){
                         holder.rukuinfoStatus.setText("未入库");
                         holder.rukuinfoStatus.setTextColor(Color.parseColor("#f25f5c"));
                         holder.rukuinfoStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
                     }else if(inputStatus.equals("part_store")){
                         holder.rukuinfoStatus.setText("部分入库");
                         holder.rukuinfoStatus.setTextColor(Color.parseColor("#ffb966"));
                         holder.rukuinfoStatus.setBackgroundResource(R.drawable.part_edit_shape);
                     }

    }

    @Override
    public int getItemCount() {
        return inWareHouseInfos.size();
    }

    public class LookRukuInfoViewHolder extends RecyclerView.ViewHolder {
        private ImageView rukuinfoGimg;
        private TextView rukuinfoGname;
        private TextView rukuinfoGuige;
        private TextView rukuinfoStatus;
        private TextView rukuinfoOrder;
        private TextView rukuinfoTotal;
        /**
         * Looks up the six views once per holder so that later binds reuse the references. The
         * count view is the one with id rukuinfo_num.
         */
        public LookRukuInfoViewHolder(View view) {
            super(view);
            rukuinfoGimg = view.findViewById(R.id.rukuinfo_gimg);
            rukuinfoGname = view.findViewById(R.id.rukuinfo_gname);
            rukuinfoStatus = view.findViewById(R.id.rukuinfo_status);
            rukuinfoOrder = view.findViewById(R.id.rukuinfo_order);
            rukuinfoGuige = view.findViewById(R.id.rukuinfo_guige);
            rukuinfoTotal = view.findViewById(R.id.rukuinfo_num);
        }
    }

}
