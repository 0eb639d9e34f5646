/*
 * Lists the boxes chosen for stock-out, each row showing item name, rounded image, count and unit,
 * with a delete icon reporting its row position through Deleteitem. It reuses the same row layout
 * as the stock-in SKU list but labels the count as outgoing. setCloudBoxList replaces the list and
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
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class ChooseOutGoodsAdapter extends RecyclerView.Adapter<ChooseOutGoodsAdapter.GoodsSkuViewHolder> {
    private Context context;
    private List<CloudBox> cloudBoxList;
    private Deleteitem deleteitem;

    public void setCloudBoxList(List<CloudBox> cloudBoxList) {
        // Keeps the given list itself; no filtering is done, unlike the stock-in SKU list.
        this.cloudBoxList = cloudBoxList;
        notifyDataSetChanged();
    }

    public void setDeleteitem(Deleteitem deleteitem) {
        this.deleteitem = deleteitem;
    }

    public interface Deleteitem{
        void ondelete(int position);
    }

    public ChooseOutGoodsAdapter(Context context, List<CloudBox> cloudBoxList) {
        this.context = context;
        this.cloudBoxList = cloudBoxList;
    }
    @Override
    public GoodsSkuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_rukugoods_winitem, parent, false);
        return new GoodsSkuViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull GoodsSkuViewHolder holder, int position) {
        holder.rukuGoodsname.setText("名称 ："+cloudBoxList.get(position).getItemName());
        // A time-based signature gives every bind a new cache key, so the image is requested again
        // each time the row is bound.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        // Memory cache is skipped and only the transformed image is kept on disk.
        GlideApp.with(context).load(cloudBoxList.get(position).getShowItemImg())
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.rukuGoodsImg);
        holder.rukuGoodsnumber.setText("出库数量 ："+cloudBoxList.get(position).getCount());
        holder.rukuGoodsdanwei.setText("单位 ："+cloudBoxList.get(position).getUnit());
        // The delete icon passes the position captured when the row was bound.
        holder.deleteChooseruku.setOnClickListener(v -> {
            deleteitem.ondelete(position);
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size.
        return cloudBoxList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position; with 5 rows there are 5 types and 5 holder pools.
        return position;
    }

    public class GoodsSkuViewHolder extends RecyclerView.ViewHolder {
        private ImageView rukuGoodsImg;
        private TextView rukuGoodsname;
        private TextView rukuGoodsnumber;
        private TextView rukuGoodsdanwei;
        private ImageView deleteChooseruku;
        private Deleteitem deleteitem;

        public GoodsSkuViewHolder(@NonNull View itemView) {
            super(itemView);
            rukuGoodsImg=itemView.findViewById(R.id.ruku_goods_img);
            rukuGoodsname=itemView.findViewById(R.id.ruku_goodsname);
            rukuGoodsnumber=itemView.findViewById(R.id.ruku_goodsnumber);
            rukuGoodsdanwei=itemView.findViewById(R.id.ruku_goodsdanwei);
            deleteChooseruku=itemView.findViewById(R.id.delete_chooseruku);
        }
    }
}
