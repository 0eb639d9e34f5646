/*
 * One piece of feedback from a merchant: its type, text, a picture, a processing status and when
 * it was made, held as plain fields with accessors.
 */
package com.solvano.tenatapp.model;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 意见反馈
 */
public class TenantFeedbackBill implements Serializable {
    private String feedbackType;    //反馈类型
    private String content;    //反馈内容
    /**
     * The stored picture value and its display address are set separately; nothing here turns one
     * into the other.
     */
    private String img;    //图片
    private String previewUrl;    //图片展示地址
    /**
     * A free String, so the two values in the note are not enforced; the setter accepts any other
     * text, or null.
     */
    private String processStatus;    //处理状态，unread/readed
    private String tenantNo;    //商家编号
    /**
     * LocalDateTime, with no zone or offset attached.
     */
    private LocalDateTime createTime;    //创建时间

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }
}
