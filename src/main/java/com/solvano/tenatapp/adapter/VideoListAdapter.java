/*
 * Binds VideoItem entries to rows through BaseQuickAdapter, which inflates layout_video_item for
 * each row and calls convert with each item to fill it.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.VideoItem;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<VideoItem, BaseViewHolder> {

    private Context context;

    public VideoListAdapter(Context context,List<VideoItem> list) {
        super(R.layout.layout_video_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoItem item) {
    }
}
