/*
 * Shows the tenant's feedback entries. Each row has a label for the feedback type, the content,
 * the submit time, an optional rounded image and a processed or unprocessed badge.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.TenantFeedbackBill;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class FeedBackAdapter extends BaseQuickAdapter<TenantFeedbackBill, BaseViewHolder> {

    private Context context;

    private UpdateReadStatus updateReadStatus;

    public void setUpdateReadStatus(UpdateReadStatus updateReadStatus) {
        this.updateReadStatus = updateReadStatus;
    }

    public FeedBackAdapter(List<TenantFeedbackBill> data, Context context) {
        super(R.layout.layout_feedback_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TenantFeedbackBill item) {
        // bug and proposal map to their own labels, and any other type reads 其他. getFeedbackType
        // must not be null, since equals is called on it.
        if (item.getFeedbackType().equals("bug")) {
            helper.setText(R.id.feedback_type, "异常/问题/bug");
        } else if (item.getFeedbackType().equals("proposal")) {
            helper.setText(R.id.feedback_type, "意见/建议/优化");
        } else {
            helper.setText(R.id.feedback_type, "其他");
        }
        helper.setText(R.id.feedback_info, item.getContent());
        // The submit time is written only on Android O and later; on older versions
        // feedback_commit_time is not set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            helper.setText(R.id.feedback_commit_time, "提交时间：" + item.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        }
        ImageView imageView = helper.getView(R.id.feedback_img);
        TextView feedStatus = helper.getView(R.id.feedback_status);
        // The image is loaded only for a non-empty URL, with morentu on error. An empty URL clears
        // and hides the view.
        if (StrUtil.isNotEmpty(item.getPreviewUrl())) {
            imageView.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().error(R.mipmap.morentu);
            RequestOptions transforms = options.transform(new RoundedCorners(20));
            GlideApp.with(context).load(item.getPreviewUrl()).apply(transforms)
                    .into(imageView);
        } else {
            // clear cancels any pending load for this recycled view, so an earlier item's image
            // cannot arrive after the view is hidden.
            GlideApp.with(context).clear(imageView);
            imageView.setVisibility(View.GONE);
        }
        // Only unread and readed change the badge; any other status leaves it as the recycled row
        // had it. getProcessStatus must not be null.
        if (item.getProcessStatus().equals("unread")) {
            feedStatus.setText("未处理");
            feedStatus.setBackgroundResource(R.drawable.gray_edit_shape5dp);
            feedStatus.setTextColor(Color.parseColor("#666666"));
        }
        if (item.getProcessStatus().equals("readed")) {
            feedStatus.setText("已处理");
            feedStatus.setBackgroundResource(R.drawable.green_edit_shape);
            feedStatus.setTextColor(Color.parseColor("#52c41a"));
        }
    }

    /**
     * Callback that takes the TenantFeedbackBill whose status is to be updated.
     */
    public interface UpdateReadStatus {

        void updateStatus(TenantFeedbackBill feedbackBill);

    }
}
