/*
 * Lists the SKUs chosen for stock-in, each row showing name, rounded preview image, quantity and
 * unit, with a delete icon and a whole-row click. setGoodsSkuList rebuilds the list from only SKUs
 * whose add count is above 0 and refreshes, while the constructor keeps the given list as is.
 * Deleting and clicking are passed to the owner through the Deleteitem and OnItemClick callbacks
 * with the row position.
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
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class ChooseGoodsSkuAdapter extends RecyclerView.Adapter<ChooseGoodsSkuAdapter.GoodsSkuViewHolder> {
    private Context context;
    private List<GoodsSku> goodsSkuList;
    private Deleteitem deleteitem;
    private OnItemClick onItemClick;

    public void setGoodsSkuList(List<GoodsSku> goodsSkuList) {
        // A new list is built, so later changes to the caller's list no longer change which rows
        // are shown.
        List<GoodsSku> goodsSkuListN=new ArrayList<>();
        for (GoodsSku goodsSku:goodsSkuList) {
            // Only SKUs with a positive add count are kept; a count of 0 or below leaves the SKU
            // out.
            if (goodsSku.getAddGoodsNum()>0){
                goodsSkuListN.add(goodsSku);
            }
        }
        this.goodsSkuList = goodsSkuListN;
        // Refreshes all rows since the filtered list can differ in both length and order of
        // positions.
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setDeleteitem(Deleteitem deleteitem) {
        this.deleteitem = deleteitem;
    }

    public interface Deleteitem{
        void ondelete(int position);
    }
    public interface OnItemClick{
        void onClickItem(int position,GoodsSku goodsSku);
    }
    public ChooseGoodsSkuAdapter(Context context, List<GoodsSku> goodsSkuList) {
        this.context = context;
        // Kept unfiltered here, so rows with a count of 0 show until setGoodsSkuList is called.
        this.goodsSkuList = goodsSkuList;
    }
    @Override
    public GoodsSkuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_rukugoods_winitem, parent, false);
        return new GoodsSkuViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull GoodsSkuViewHolder holder, int position) {
        holder.rukuGoodsname.setText("名称 ："+goodsSkuList.get(position).getSkuName());
        // Rounded corners of radius 20 with a fallback picture on load failure; the time-based
        // signature gives each bind a new cache key, so Glide fetches the image again instead of
        // reusing an earlier result for the same URL.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(goodsSkuList.get(position).getPreviewUrl())
                .apply(options)
                .into(holder.rukuGoodsImg);
        holder.rukuGoodsnumber.setText("入库数量 ："+goodsSkuList.get(position).getAddGoodsNum());
        holder.rukuGoodsdanwei.setText("单位 ："+goodsSkuList.get(position).getUnit());
        holder.deleteChooseruku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the index in this adapter's filtered list, not in the list the
                // caller passed in.
                deleteitem.ondelete(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click is skipped when no OnItemClick was set.
                if(onItemClick !=null){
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
