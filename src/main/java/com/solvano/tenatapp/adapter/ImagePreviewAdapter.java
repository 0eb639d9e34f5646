/*
 * Shows a grid of image paths or URLs, each loaded into its cell with Glide. Tapping a cell opens
 * ShowBigImageActivity with the tapped path in the "imgPath" extra. The list is supplied through
 * setSelectList, which does not refresh the view, or through update, which also calls
 * notifyDataSetChanged. That one list supplies both the item count and the bound images.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.ShowBigImageActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before any list is supplied. The setters store the
     * caller's list reference rather than copying it.
     */
    private List<String> mList = new ArrayList<>();

    private LayoutInflater mInflater;

    private Context context;

    public ImagePreviewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so use it before the adapter is
     * attached; once rows are on screen, call update instead.
     */
    public void setSelectList(List<String> mlist){
        this.mList = mlist;
    }
    public List<String> getmList(){
        return mList;
    }

    public void update(List<String> mlist) {
        this.mList = mlist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_select_image_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(context).load(mList.get(position)).into(holder.ivSelectPic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ShowBigImageActivity.class);
                intent.putExtra("imgPath",mList.get(position));
                context.startActivity(intent);
            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSelectPic;
        LinearLayout llDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ivSelectPic = (ImageView) itemView.findViewById(R.id.iv_select_pic);
            llDelete = (LinearLayout)itemView.findViewById(R.id.ll_delete);
            // The item layout carries a delete control, which is hidden here so the grid only
            // previews images.
            llDelete.setVisibility(View.GONE);
        }
    }



}
