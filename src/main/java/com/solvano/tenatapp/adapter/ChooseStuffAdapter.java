/*
 * Shows stuff items as tappable rows with a rounded preview image and a name, and hands the tapped
 * row's position and Stuff to an OnItemclickgoods callback. The list is shared with the caller by
 * reference and read on every bind.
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
import com.solvano.tenatapp.model.Stuff;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class ChooseStuffAdapter  extends RecyclerView.Adapter<ChooseStuffAdapter.ChooseStuffViewHolder> {

    private Context context;
    private List<Stuff> stuffList;

    /**
     * Swaps the list without notifying, so the rows change only after the caller triggers a
     * refresh on the adapter.
     */
    public void setStuffList(List<Stuff> stuffList) {
        this.stuffList = stuffList;
    }

    private OnItemclickgoods onItemclickgoods;
    public void setOnItemclickgoods(OnItemclickgoods onItemclickgoods) {
        this.onItemclickgoods = onItemclickgoods;
    }

    public ChooseStuffAdapter( Context context, List<Stuff> stuffList){
        this.context=context;
        this.stuffList=stuffList;
    }

    @Override
    public ChooseStuffAdapter.ChooseStuffViewHolder onCreateViewHolder( ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rukugoods_item, parent, false);
        return new ChooseStuffAdapter.ChooseStuffViewHolder(view);
    }


    @Override
    public void onBindViewHolder( ChooseStuffViewHolder holder,  int position) {
        holder.rukugoodsName.setText(stuffList.get(position).getStuffName());
        // The default picture is shown when the preview fails to load.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic);

        // The timestamp signature changes on every bind, so images cached by earlier binds never
        // match and each bind reloads the preview. Both option sets are applied to the
        // request.
        RequestOptions options2 = RequestOptions.bitmapTransform(new RoundedCorners(20)).signature(new ObjectKey( System.currentTimeMillis() ));

        // The memory cache is skipped and only the transformed image is kept on disk.
        GlideApp.with(context)
                .load(stuffList.get(position).getPreviewUrl())
                .apply(options2)
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.goodsHeadimg);

        // Captures this bind's position. ClickItem is called without a null check, so
        // setOnItemclickgoods must run before a row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onItemclickgoods.ClickItem(position,stuffList.get(position));

            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null once the adapter is attached.
        return stuffList.size();
    }

    /**
     * Caches the image and name views of one inflated row.
     */
    public class ChooseStuffViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsHeadimg;
        private TextView rukugoodsName;

        public ChooseStuffViewHolder( View itemView) {
            super(itemView);

            goodsHeadimg = itemView.findViewById(R.id.goods_headimg);
            rukugoodsName = itemView.findViewById(R.id.rukugoods_name);
        }
    }

    public interface OnItemclickgoods {
        void ClickItem(int position ,Stuff stuff);
    }

}
