/*
 * A RecyclerView adapter that shows the picked images as a grid. After the images it adds one
 * extra "add" cell, which calls the add listener. Each image cell has a delete control that
 * removes the item from the list, redraws the grid and then reports the removed position to the
 * caller. Because the caller's list object is kept as it is, the caller sees the removal too.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.solvano.tenatapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picked pictures, each with a delete control, followed by an add cell while fewer
 * than selectMax are picked. Deleting removes the entry from the list the caller handed in.
 */
public class ImageSelectGridAdapter extends RecyclerView.Adapter<ImageSelectGridAdapter.ViewHolder> {

    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    public interface DeleteItem {
        void deleteClick(int position);
    }

    /**
     * Starts empty, so the item count works before a list is set.
     */
    private List<LocalMedia> mList = new ArrayList<>();
    /**
     * The add cell is hidden once this many pictures are picked.
     */
    private int selectMax = 9;
    private LayoutInflater mInflater;
    private Context context;
    private OnAddPicClickListener onAddPicClickListener;
    private DeleteItem deleteItem;

    public ImageSelectGridAdapter(Context context, OnAddPicClickListener onAddPicClickListener, DeleteItem deleteItem) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.onAddPicClickListener = onAddPicClickListener;
        this.deleteItem = deleteItem;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Replaces the list without notifying the adapter; update() replaces and redraws.
     */
    public void setSelectList(List<LocalMedia> mlist) {
        this.mList = mlist;
    }

    public void update(List<LocalMedia> mlist) {
        this.mList = mlist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With selectMax 9 and 3 pictures there are 4 cells, the last being the add cell. With 9
        // pictures there are 9 cells and no add cell.
        return mList.size() < selectMax ? mList.size() + 1 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_select_image_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //添加图片
        if (position == mList.size()) {
            // Cancels any image load still pending on this recycled cell, so it cannot replace the
            // add icon.
            Glide.with(context).clear(holder.ivSelectPic);
            holder.ivSelectPic.setImageResource(R.mipmap.addwhite);
            holder.ivSelectPic.setBackgroundColor(Color.LTGRAY);
            holder.llDelete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> onAddPicClickListener.onAddPicClick());
            return;
        }
        LocalMedia media = mList.get(position);
        // Resets the grey background, in case this cell was the add cell before.
        holder.ivSelectPic.setBackgroundColor(Color.TRANSPARENT);
        // The compressed file is shown when one exists; otherwise the original path is used.
        Glide.with(context).load(media.isCompressed() ? media.getCompressPath() : media.getPath()).into(holder.ivSelectPic);
        holder.llDelete.setVisibility(View.VISIBLE);
        // Clears the add action that a recycled cell may still carry.
        holder.itemView.setOnClickListener(null);
        holder.llDelete.setOnClickListener(v -> {
            // Reads the current position when clicked, rather than the one captured at bind time,
            // because earlier deletes shift the positions.
            int index = holder.getAdapterPosition();
            mList.remove(index);
            notifyDataSetChanged();
            // Called after the removal, so the index refers to the list as it was before the
            // delete.
            deleteItem.deleteClick(index);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSelectPic;
        LinearLayout llDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ivSelectPic = itemView.findViewById(R.id.iv_select_pic);
            llDelete = itemView.findViewById(R.id.ll_delete);
        }
    }
}
