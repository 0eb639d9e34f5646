/*
 * Shows goods SPUs as rows of name and rounded preview image, and reports a tapped row to the
 * OnItemclickgoods callback with its position and SPU. setGoodsSpus swaps in a new list and
 * redraws every row.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class ChooseGoodsSpuAdapter extends RecyclerView.Adapter<ChooseGoodsSpuAdapter.ChooseGoodsViewHolder> {
    private Context context;
    private List<GoodsSpu> goodsSpus;
    private OnItemclickgoods onItemclickgoods;
    public void setGoodsSpus(List<GoodsSpu> goodsSpus) {
        // Stores the caller's list itself, so the caller and the adapter share it.
        this.goodsSpus = goodsSpus;
        notifyDataSetChanged();
    }

    public void setOnItemclickgoods(OnItemclickgoods onItemclickgoods) {
        this.onItemclickgoods = onItemclickgoods;
    }

    public interface OnItemclickgoods{
        void ClickItem(int position,GoodsSpu GoodsSpu);
    }

    public ChooseGoodsSpuAdapter(Context context, List<GoodsSpu> goodsSpus) {
        this.context = context;
        this.goodsSpus = goodsSpus;
    }
    @Override
    public ChooseGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_rukugoods_item, parent, false);
        return new ChooseGoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseGoodsViewHolder holder, int position) {
        holder.rukugoodsName.setText(goodsSpus.get(position).getGoodsName());
        // The timestamp signature makes each bind's request key new, so earlier cached images for
        // the same URL are not matched.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        // Memory cache is bypassed and only the transformed resource is cached on disk.
        GlideApp.with(context).load(goodsSpus.get(position).getPreviewUrl())
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.goodsHeadimg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and SPU captured at bind time are what the callback receives.
                onItemclickgoods.ClickItem(position,goodsSpus.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the current list size.
        return goodsSpus.size();
    }

    public class ChooseGoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsHeadimg;
        private TextView rukugoodsName;

        public ChooseGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsHeadimg=itemView.findViewById(R.id.goods_headimg);
            rukugoodsName=itemView.findViewById(R.id.rukugoods_name);
        }
    }
}
