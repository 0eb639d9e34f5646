/*
 * Shows a list of purchase order items as rows with a rounded thumbnail, name, quantity and unit,
 * and passes row taps and delete-icon taps back to the owner through two callback interfaces. The
 * owner supplies the list in the constructor or replaces it with setGoodsSkuList, which also
 * refreshes all rows. The adapter never changes the list itself, so a row stays until the owner
 * changes the list and notifies. Each bind reads the item at its position afresh from the shared
 * list.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class ChoosePurchaseAdapter extends RecyclerView.Adapter<ChoosePurchaseAdapter.GoodsSkuViewHolder> {
    private Context context;
    /**
     * Shared with the caller by reference; getItemCount reads its size, so it must not be null
     * once the adapter is attached.
     */
    private List<PurchaseOrderItemIO> goodsSkuList;
    /**
     * Replaces the whole list and redraws every row, because no finer-grained change is known
     * here.
     */
    public void setGoodsSkuList(List<PurchaseOrderItemIO> goodsSkuList) {
        this.goodsSkuList = goodsSkuList;
        notifyDataSetChanged();
    }

    private OnItemClick onItemClick;
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private Deleteitem deleteitem;
    public void setDeleteitem(Deleteitem deleteitem) {
        this.deleteitem = deleteitem;
    }

    /**
     * Unlike setGoodsSkuList, the constructor does not notify; it runs before any row is bound.
     */
    public ChoosePurchaseAdapter(Context context, List<PurchaseOrderItemIO> goodsSkuList){
        this.context=context;
        this.goodsSkuList=goodsSkuList;
    }


    @Override
    public ChoosePurchaseAdapter.GoodsSkuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rukugoods_winitem, parent, false);
        return new ChoosePurchaseAdapter.GoodsSkuViewHolder(view);
    }

    @Override
    public void onBindViewHolder( GoodsSkuViewHolder holder,  int position) {

        holder.rukuGoodsname.setText("名称 ："+goodsSkuList.get(position).getItemName());

        // RoundedCorners(20) rounds the thumbnail by 20 pixels, and the error drawable shows when
        // the load fails. A signature built from the current time makes every bind a distinct
        // cache key, so no earlier cached image is reused.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey( System.currentTimeMillis() ));

        // The memory cache is skipped and only the transformed result is written to disk; with the
        // changing signature, each rebind of a row fetches the image again.
        GlideApp.with(context)
                .load(goodsSkuList.get(position).getShowImg()).apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.rukuGoodsImg);

        holder.rukuGoodsnumber.setText("采购数量 ："+goodsSkuList.get(position).getCount());
        holder.rukuGoodsdanwei.setText("单位 ："+goodsSkuList.get(position).getUnit());

        // The listener captures the position passed to this bind. ondelete is called without a
        // null check, so setDeleteitem must run before a delete icon can be tapped.
        holder.deleteChooseruku.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteitem.ondelete(position);
            }
        });

        // Row taps are ignored while no OnItemClick is registered.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClickItem(position,goodsSkuList.get(position));
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return goodsSkuList.size();
    }
    /**
     * Holds the row views looked up once per inflated layout, so each bind only sets text, image
     * and listeners.
     */
    public class GoodsSkuViewHolder extends RecyclerView.ViewHolder {


        private ImageView rukuGoodsImg;
        private TextView rukuGoodsname;
        private TextView rukuGoodsnumber;
        private TextView rukuGoodsdanwei;
        private Deleteitem deleteitem;



        private ImageView deleteChooseruku;


        public GoodsSkuViewHolder(View itemView) {
            super(itemView);



            rukuGoodsImg = itemView.findViewById(R.id.ruku_goods_img);
            rukuGoodsname = itemView.findViewById(R.id.ruku_goodsname);
            rukuGoodsnumber = itemView.findViewById(R.id.ruku_goodsnumber);
            rukuGoodsdanwei = itemView.findViewById(R.id.ruku_goodsdanwei);

            deleteChooseruku = itemView.findViewById(R.id.delete_chooseruku);
        }


    }


    public interface OnItemClick {
        void onClickItem(int position, PurchaseOrderItemIO purchaseOrderItem);
    }

    /**
     * Receives the position of the row whose delete icon was tapped; removing the item is up to
     * the implementer.
     */
    public interface Deleteitem {
        void ondelete( int position );
    }

}
