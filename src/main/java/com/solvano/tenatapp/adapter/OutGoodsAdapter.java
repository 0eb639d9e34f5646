/*
 * Shows cloud-box goods as rows, each with the item name and a rounded image loaded through Glide,
 * and reports taps to a listener registered with setOnItemclickgoods. setCloudBoxes replaces the
 * list and redraws every row.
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

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class OutGoodsAdapter extends RecyclerView.Adapter<OutGoodsAdapter.OutGoodsViewHolder> {

    private Context context;
    private List<CloudBox> cloudBoxes;
    private OnItemclickgoods onItemclickgoods;

    /**
     * Keeps the given list itself and calls notifyDataSetChanged so every visible row rebinds. The
     * list must be non-null because getItemCount calls size() on it.
     */
    public void setCloudBoxes(List<CloudBox> cloudBoxes) {
        this.cloudBoxes = cloudBoxes;
        notifyDataSetChanged();
    }

    public void setOnItemclickgoods(OnItemclickgoods onItemclickgoods) {
        this.onItemclickgoods = onItemclickgoods;
    }

    public OutGoodsAdapter(Context context, List<CloudBox> cloudBoxes) {
        this.context=context;
        this.cloudBoxes=cloudBoxes;

    }
    @NonNull
    @Override
    public OutGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rukugoods_item,parent,false);
        return new OutGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OutGoodsViewHolder holder, int position) {
        holder.rukugoodsName.setText(cloudBoxes.get(position).getItemName());

        RequestOptions requestOptions;
        // The error drawable is shown when the image fails to load. The signature built from the
        // current time gives every bind a new cache key, so Glide does not reuse an earlier cached
        // result for this image.
        requestOptions = new RequestOptions().error(R.mipmap.default_pic);
        requestOptions.transform(new RoundedCorners(20));
        requestOptions.signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(cloudBoxes.get(position).getShowItemImg()).apply(requestOptions).into(holder.goodsHeadimg);


        /**item的点击事件**/
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so it must be set before any row is
                // tapped. The position is the one captured when the row was bound.
                onItemclickgoods.ClickItem(position,cloudBoxes.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return cloudBoxes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never reuses a
        // holder from one position for another.
        return position;
    }
    //item辅助类
    public class OutGoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsHeadimg;
        private TextView rukugoodsName;
        public OutGoodsViewHolder(View view) {
            super(view);
            goodsHeadimg = view.findViewById(R.id.goods_headimg);
            rukugoodsName = view.findViewById(R.id.rukugoods_name);

        }
    }
    //点击事件
    public interface OnItemclickgoods {
        void ClickItem(int position,CloudBox cloudBox);
    }
}
