/*
 * Event object carrying the image path of a finished matting result; unlike the models around it,
 * it is not Serializable.
 */
package com.solvano.tenatapp.model;

/**
 * 抠图完成（EventBus事件），path为结果图片
 */
public class MattingEvent {
    private String path;    //图片地址

    public MattingEvent() {
    }

    public MattingEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
