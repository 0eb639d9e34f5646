/*
 * Shows order items, each with a rounded preview image, its name, count and unit as labelled text,
 * and a delete icon. Two callbacks split the taps: Deleteitem gets the position when the delete
 * icon is tapped, and OnItemClick gets the position and the item when the rest of the row is
 * tapped. The list is held by reference. After removing an item, the caller refreshes through
 * setGoodsSkuList so row positions match the data again.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class UpdateGoodsSkuAdapter extends RecyclerView.Adapter<UpdateGoodsSkuAdapter.GoodsSkuViewHolder> {

    private Context context;
    private List<SellOfflineOrderItemIO> goodsSkuList;
    private OnItemClick onItemClick;
    /**
     * Required: the delete icon calls it without a null check, so setDeleteitem must come before
     * any tap.
     */
    private Deleteitem deleteitem;

    /**
     * Installs a new item list and rebinds all rows; the list must not be null.
     */
    public void setGoodsSkuList(List<SellOfflineOrderItemIO> goodsSkuList) {
        this.goodsSkuList = goodsSkuList;
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setDeleteitem(Deleteitem deleteitem) {
        this.deleteitem = deleteitem;
    }

    public UpdateGoodsSkuAdapter(Context context, List<SellOfflineOrderItemIO> goodsSkuList) {
        this.context = context;
        this.goodsSkuList = goodsSkuList;
    }

    @Override
    public GoodsSkuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rukugoods_winitem, parent, false);

        return new GoodsSkuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsSkuViewHolder holder, int position) {

        // Each text line puts a fixed label before the item's value.
        holder.rukuGoodsname.setText("名称 ：" + goodsSkuList.get(position).getSkuName());
        // New options are built on every bind: default_pic is shown if loading fails, and the
        // image corners are rounded with a radius of 20 pixels.
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.default_pic);
        options.transform(new RoundedCorners(20));
        // A signature from the current time gives each bind a new cache key, so Glide does not
        // reuse a cached result and reloads the preview URL whenever the row binds.
        options.signature(new ObjectKey(System.currentTimeMillis()));

        // GlideApp is bound to the adapter's context, so the load follows that context's
        // lifecycle.
        GlideApp.with(context).load(goodsSkuList.get(position).getPreviewUrl())
                .apply(options).into(holder.rukuGoodsImg);

        holder.rukuGoodsnumber.setText("入库数量 ：" + goodsSkuList.get(position).getCount());
        holder.rukuGoodsdanwei.setText("单位 ：" + goodsSkuList.get(position).getUnit());

        holder.deleteChooseruku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the index; the caller removes the item and then refreshes the list.
                deleteitem.ondelete(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap is optional, so it is skipped when no OnItemClick is set.
                if (onItemClick != null) {
                    onItemClick.onClickItem(position, goodsSkuList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return goodsSkuList.size();
    }

    public class GoodsSkuViewHolder extends RecyclerView.ViewHolder {

        private ImageView rukuGoodsImg;
        private TextView rukuGoodsname;
        private TextView rukuGoodsnumber;
        private TextView rukuGoodsdanwei;
        private ImageView deleteChooseruku;

        private Deleteitem deleteitem;

        public GoodsSkuViewHolder(View itemView) {
            super(itemView);

            rukuGoodsImg = (ImageView) itemView.findViewById(R.id.ruku_goods_img);
            rukuGoodsname = (TextView) itemView.findViewById(R.id.ruku_goodsname);
            rukuGoodsnumber = (TextView) itemView.findViewById(R.id.ruku_goodsnumber);
            rukuGoodsdanwei = (TextView) itemView.findViewById(R.id.ruku_goodsdanwei);
            deleteChooseruku = (ImageView) itemView.findViewById(R.id.delete_chooseruku);

        }
    }

    /**
     * Receives the tapped position and its order item, for example to edit it.
     */
    public interface OnItemClick {
        void onClickItem(int position, SellOfflineOrderItemIO orderItemIO);
    }

    /**
     * Receives the index of the item whose delete icon was tapped.
     */
    public interface Deleteitem {
        void ondelete(int position);
    }
}
