/*
 * Fills each pick-bill row through BaseQuickAdapter, which inflates the layout given to the
 * constructor and calls convert for every bound item. convert writes the labelled number, name,
 * picker, creator and creation time. It then styles the status badge as either assigned or
 * unassigned.
 */
package com.solvano.tenatapp.adapter;

import android.graphics.Color;
import android.os.Build;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.PickBillIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.util.List;

public class PickBillAdapter extends BaseQuickAdapter<PickBillIO, BaseViewHolder> {

    public PickBillAdapter(List<PickBillIO> pickBillIOS) {
        super(R.layout.layout_pick_bill_item, pickBillIOS);
    }

    @Override
    protected void convert(BaseViewHolder helper, PickBillIO item) {
        helper.setText(R.id.pick_bill_no, "拣货单编号："+item.getPickNo());
        helper.setText(R.id.pick_bill_Name, "拣货单名称："+item.getPickName());
        helper.setText(R.id.pick_bill_person, item.getPickerName());
        helper.setText(R.id.pick_bill_createname, "创建人："+item.getCreaterName());
        // The creation time is formatted only on API 26 and higher. On older devices this method
        // does not set that text.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            helper.setText(R.id.pick_bill_createtime,"创建时间"+item.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        }
        TextView  pickStatus=helper.getView(R.id.pick_bill_status);
        // Only is_allot counts as assigned; any other value shows the unassigned badge. The status
        // must be non-null.
        if (item.getPickStatus().equals("is_allot")){
            pickStatus.setText("已分配");
            pickStatus.setBackgroundResource(R.drawable.green_edit_shape);
            pickStatus.setTextColor(Color.parseColor("#52c41a"));
        }else {
            pickStatus.setText("未分配");
            pickStatus.setBackgroundResource(R.drawable.supplier_attr_shape);
            pickStatus.setTextColor(Color.parseColor("#f25f5c"));
        }

    }
}
