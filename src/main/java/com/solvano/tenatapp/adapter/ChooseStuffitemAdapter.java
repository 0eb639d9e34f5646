/*
 * Lists purchase order items as stock-in rows with a rounded thumbnail, name, quantity and unit,
 * reporting row taps and delete-icon taps through OnItemClick and Deleteitem. It uses the same row
 * layout, view ids and callback shape as ChoosePurchaseAdapter. It differs in labelling the count
 * as a stock-in quantity and in loading images with Glide's default caching apart from the
 * timestamp signature. setGoodsSkuList replaces the shared list and redraws every row, while the
 * constructor only stores it.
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
import com.solvano.tenatapp.model.PurchaseOrderItemIO;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class ChooseStuffitemAdapter extends RecyclerView.Adapter<ChooseStuffitemAdapter.GoodsSkuViewHolder> {

    private Context context;
    /**
     * Kept by reference; getItemCount reads its size on each layout, so it must not be null.
     */
    private List<PurchaseOrderItemIO> goodsSkuList;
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

    public ChooseStuffitemAdapter(Context context, List<PurchaseOrderItemIO> goodsSkuList){
        this.context=context;
        this.goodsSkuList=goodsSkuList;
    }

    @Override
    public ChooseStuffitemAdapter.GoodsSkuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rukugoods_winitem, parent, false);
        return new ChooseStuffitemAdapter.GoodsSkuViewHolder(view);
    }

    @Override
    public void onBindViewHolder( GoodsSkuViewHolder holder,  int position) {
        holder.rukuGoodsname.setText("名称 ："+goodsSkuList.get(position).getItemName());

        // The current-time signature gives every bind a new cache key, so a rebind never matches
        // an earlier cached thumbnail. Corners are rounded by 20 pixels, and the default picture
        // replaces a failed load.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey( System.currentTimeMillis() ));

        // No cache overrides are set here, so memory and disk caching follow Glide's defaults.
        GlideApp.with(context)
                .load(goodsSkuList.get(position).getShowImg()).apply(options)
                .into(holder.rukuGoodsImg);

        // Shows the item's count under a stock-in quantity label, followed by its unit on the next
        // line.
        holder.rukuGoodsnumber.setText("入库数量 ："+goodsSkuList.get(position).getCount());
        holder.rukuGoodsdanwei.setText("单位 ："+goodsSkuList.get(position).getUnit());

        // ondelete receives this bind's position and is called without a null check, so
        // setDeleteitem must run first. The adapter never removes the item itself.
        holder.deleteChooseruku.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteitem.ondelete(position);
            }
        });

        // Row taps do nothing until an OnItemClick is registered.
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
     * Looks up the row views once per inflated layout, so each bind only sets text, image and
     * listeners.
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


    /**
     * Receives the tapped row's position and its item.
     */
    public interface OnItemClick {
        void onClickItem(int position, PurchaseOrderItemIO purchaseOrderItem);
    }

    public interface Deleteitem {
        void ondelete( int position );
    }


}
