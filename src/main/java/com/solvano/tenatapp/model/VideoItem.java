/*
 * One tutorial video: a title, the video's address and the cover picture's address.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;

/**
 * 教学视频
 */
public class VideoItem implements Serializable {
    private String title;    //标题
    private String videoUrl;    //视频地址
    private String coverUrl;    //封面地址

    /**
     * Leaves all three fields null; the values then come from the setters.
     */
    public VideoItem() {
    }

    /**
     * Fills all three fields at once in title, video, cover order; both addresses are Strings, so
     * swapping them still compiles.
     */
    public VideoItem(String title, String videoUrl, String coverUrl) {
        this.title = title;
        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
