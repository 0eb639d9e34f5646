/*
 * Shows a fixed, in-code list of teaching videos in a vertical RecyclerView. onCreate inflates the
 * layout, looks up the title bar and list through initView, then fills the list through
 * initVideoList. That order matters because initVideoList and the back-button hookup both use the
 * views that initView assigns.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.VideoListAdapter;
import com.solvano.tenatapp.model.VideoItem;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.ArrayList;
import java.util.List;

public class VideoTeachingActivity extends BaseActivity {

    private ImageTitleView titleVideoTeach;
    private RecyclerView videoTeachList;
    private List<VideoItem> videoItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_video_teach);
        initView();
        // Runs only after initView, since it dereferences videoTeachList; calling it first would
        // throw a NullPointerException.
        initVideoList();
        titleVideoTeach.setLeftOnClickListener(view -> finish());
    }

    private void initVideoList() {
        // Four entries with the same title, video address and cover address are added, so the list
        // always shows four identical rows, and it is rebuilt on each onCreate.
        videoItems = new ArrayList<>();
        videoItems.add(new VideoItem("补单时出现支付宝未绑定阿里巴巴账号，无法下单怎么解决","http://2449.vod.myqcloud.com/2449_ded7b566b37911e5942f0b208e48548d.f20.mp4","http://p.qpic.cn/videoyun/0/2449_ded7b566b37911e5942f0b208e48548d_2/640"));
        videoItems.add(new VideoItem("补单时出现支付宝未绑定阿里巴巴账号，无法下单怎么解决","http://2449.vod.myqcloud.com/2449_ded7b566b37911e5942f0b208e48548d.f20.mp4","http://p.qpic.cn/videoyun/0/2449_ded7b566b37911e5942f0b208e48548d_2/640"));
        videoItems.add(new VideoItem("补单时出现支付宝未绑定阿里巴巴账号，无法下单怎么解决","http://2449.vod.myqcloud.com/2449_ded7b566b37911e5942f0b208e48548d.f20.mp4","http://p.qpic.cn/videoyun/0/2449_ded7b566b37911e5942f0b208e48548d_2/640"));
        videoItems.add(new VideoItem("补单时出现支付宝未绑定阿里巴巴账号，无法下单怎么解决","http://2449.vod.myqcloud.com/2449_ded7b566b37911e5942f0b208e48548d.f20.mp4","http://p.qpic.cn/videoyun/0/2449_ded7b566b37911e5942f0b208e48548d_2/640"));
        // A LinearLayoutManager must be set before the RecyclerView can lay out any rows from the
        // adapter.
        videoTeachList.setLayoutManager(new LinearLayoutManager(this));
        VideoListAdapter videoListAdapter = new VideoListAdapter(this,videoItems);
        videoTeachList.setAdapter(videoListAdapter);
    }
    private void initView() {
        titleVideoTeach = (ImageTitleView)findViewById(R.id.title_video_teach);
        videoTeachList = (RecyclerView) findViewById(R.id.video_teach_list);
    }
}
