/*
 * Shows the items of one outbound bill. Each row is bound from an OutWarehouseBillItemIO, while
 * the status badge comes from the single OutWarehouseBillIO passed to the constructor. Binding
 * loads the goods image, trims the item name, and shows the bill number, count with unit, outbound
 * warehouse and a readable spec text built from the spec JSON. Location rows are not built here:
 * when a LocationLoader has been set, each bind hands it the item, the row's nested RecyclerView
 * and its empty-location text view to fill.
 */
package com.solvano.tenatapp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.OutWarehouseBillIO;
import com.solvano.tenatapp.model.OutWarehouseBillItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class LookOutKuInfoAdapter extends RecyclerView.Adapter<LookOutKuInfoAdapter.LookOutKuInfoViewHolder> {
    private Activity context;
    private List<OutWarehouseBillItemIO> outWarehouseBillItemIOList;
    private OutWarehouseBillIO outWarehouseBillIO;
    /**
     * Optional; when it is null, onBindViewHolder skips location loading.
     */
    private LocationLoader locationLoader;
    public void setLocationLoader(LocationLoader locationLoader){
        this.locationLoader = locationLoader;
    }
    public LookOutKuInfoAdapter(Activity context, List<OutWarehouseBillItemIO> outWarehouseBillItemIOList,OutWarehouseBillIO outWarehouseBillIO) {
        this.context = context;
        this.outWarehouseBillItemIOList = outWarehouseBillItemIOList;
        this.outWarehouseBillIO = outWarehouseBillIO;
    }

    @Override
    public LookOutKuInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_look_ckgoods_item, parent, false);
        return new LookOutKuInfoViewHolder(view);

    }

    @Override
    public void onBindViewHolder(LookOutKuInfoViewHolder holder, int position) {
        final RequestOptions options = new RequestOptions().error(R.mipmap.default_pic);
        // Applied after the error option. The time-based signature makes every bind miss Glide's
        // cache and load the image again, and the rounded corners use a 20 pixel radius.
        RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(outWarehouseBillItemIOList.get(position).getShowImg()).apply(options).apply(options1).into(holder.chukuinfoGimg);
        // The name is cut at its first '['; for example, "Shirt[Red]" shows as "Shirt". Names
        // without '[' are shown whole.
        if(outWarehouseBillItemIOList.get(position).getItemName().indexOf("[") != -1){
            holder.chukuinfoGname.setText(outWarehouseBillItemIOList.get(position).getItemName().substring(0,outWarehouseBillItemIOList.get(position).getItemName().indexOf("[")));
        }else {
            holder.chukuinfoGname.setText(outWarehouseBillItemIOList.get(position).getItemName());
        }
        holder.chukuinfoOrder.setText(outWarehouseBillItemIOList.get(position).getOutBillNo());
        holder.chukuGoodsnum.setText(outWarehouseBillItemIOList.get(position).getCount() + outWarehouseBillItemIOList.get(position).getUnit());
        // The raw spec JSON is shown first and stays if the JSON is null or fails to parse below.
        holder.chukuGoodsattr.setText(outWarehouseBillItemIOList.get(position).getSpecJson());
        // StrUtil.isEmpty treats null and "" alike, so both show the not-yet-out label.
        if(StrUtil.isEmpty(outWarehouseBillItemIOList.get(position).getOutWarehouseName())){
            holder.chukuAddress.setText("未出库");
        }else {
            holder.chukuAddress.setText(outWarehouseBillItemIOList.get(position).getOutWarehouseName());
        }

        // The badge depends on the bill, not the item, so every row shows the same status; only
        // un_out and had_out are styled.
        if(outWarehouseBillIO.getStatus().equals("un_out") ){//待出库
            holder.directOut.setBackgroundResource(R.drawable.supplier_attr_shape);
            holder.directOut.setTextColor(Color.parseColor("#f25f5c"));
            holder.directOut.setText("待出库");
        }
        if(outWarehouseBillIO.getStatus().equals("had_out")){//已出库
            holder.directOut.setBackgroundResource(R.drawable.green_edit_shape);
            holder.directOut.setTextColor(Color.parseColor("#52c41a"));
            holder.directOut.setText("已出库");
        }

        // With no spec JSON parsing is skipped, and locationLoader is still called for this row.
        if(outWarehouseBillItemIOList.get(position).getSpecJson() != null)
        try {
            // Expects a JSON array of GoodsAttribute objects, each contributing one name:value
            // pair.
            List<GoodsAttribute> goodsAttributeList = JsonTool.OBJECT_MAPPER.readValue(outWarehouseBillItemIOList.get(position).getSpecJson(), new TypeReference<List<GoodsAttribute>>(){});

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("[");
            for(int i = 0;i < goodsAttributeList.size();i++){
                stringBuffer.append(goodsAttributeList.get(i).getAttributeName());
                stringBuffer.append(":");
                stringBuffer.append(goodsAttributeList.get(i).getValue());
                stringBuffer.append(";");
            }
            // Drops the last character, the trailing ';', before closing the bracket. For example,
            // attributes Color=Red and Size=M give "[Color:Red;Size:M]". An empty array leaves
            // only "[", which becomes "]".
            holder.chukuGoodsattr.setText(stringBuffer.toString().substring(0,stringBuffer.toString().length()-1)+"]");

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        if(locationLoader != null){
            // The callback decides whether to fill locationList or show nullLocation for this
            // item.
            locationLoader.loadLocations(outWarehouseBillItemIOList.get(position),holder.locationList,holder.nullLocation);
        }

    }

    @Override
    public int getItemCount() {
        return outWarehouseBillItemIOList.size();
    }

    /**
     * Holds the row's views, including a nested RecyclerView for locations that only the
     * LocationLoader fills.
     */
    public class LookOutKuInfoViewHolder extends RecyclerView.ViewHolder{
        private ImageView chukuinfoGimg;
        private TextView chukuinfoGname,chukuinfoOrder,chukuAddress,chukuGoodsattr,chukuGoodsnum,directOut;
        private RecyclerView locationList;
        private TextView nullLocation;
        public LookOutKuInfoViewHolder(View itemView) {
            super(itemView);
            chukuinfoGimg = itemView.findViewById(R.id.chukuinfo_gimg);
            chukuinfoGname = itemView.findViewById(R.id.chukuinfo_gname);
            chukuinfoOrder = itemView.findViewById(R.id.chukuinfo_order);
            chukuAddress = itemView.findViewById(R.id.chuku_address);
            chukuGoodsattr = itemView.findViewById(R.id.chuku_goodsattr);
            chukuGoodsnum = itemView.findViewById(R.id.chuku_goodsnum);
            directOut = itemView.findViewById(R.id.direct_out);
            locationList = itemView.findViewById(R.id.location_list);
            nullLocation = itemView.findViewById(R.id.null_location);

        }
    }
    /**
     * Called on each bind with the item and the two views that show its locations or their
     * absence.
     */
    public interface LocationLoader{
        void loadLocations(OutWarehouseBillItemIO outWarehouseBillItemIO,RecyclerView locationList,TextView nullLocation);
    }
}
