/*
 * Builds each picking-wave row in BaseQuickAdapter's convert. It writes a wave-type label, the
 * wave number, picker, creator, and either the update or the create time. It totals the piece
 * count by gathering the items of every dispatch bill in the wave and summing their counts. It
 * then styles the status badge for picking, unassigned or finished.
 */
package com.solvano.tenatapp.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.DispatchBill;
import com.solvano.tenatapp.model.DispatchBillItemIO;
import com.solvano.tenatapp.model.PickWaveIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.util.ArrayList;
import java.util.List;

public class PickWaveBillAdapter extends BaseQuickAdapter<PickWaveIO, BaseViewHolder> {

    public PickWaveBillAdapter(List<PickWaveIO> pickWaveIOs) {
        super(R.layout.layout_wave_item, pickWaveIOs);
    }

    @Override
    protected void convert(BaseViewHolder helper, PickWaveIO item) {
        // Three known wave types set a type label; any other value leaves the label unchanged. The
        // wave type must be non-null.
        if (item.getWaveType().equals("wave_pick")){
            helper.setText(R.id.wave_bill_type,"波次拣货");
        }
        if (item.getWaveType().equals("pick_bill")){
            helper.setText(R.id.wave_bill_type,"拣货单拣货");
        }
        if (item.getWaveType().equals("hot_pick")){
            helper.setText(R.id.wave_bill_type,"爆款拣货");
        }
        helper.setText(R.id.pickwave_bill_no, "波次编号："+item.getWaveNo());
        helper.setText(R.id.wave_bill_person, "拣货人："+item.getPickerName());
        helper.setText(R.id.pickwave_bill_createname, "创建人："+item.getCreaterName());
        // The update time takes precedence when present. Otherwise the create time is shown under
        // a creation label.
        if (item.getUpdateTime()==null){
            helper.setText(R.id.pickwave_bill_createtime,"创建时间:"+item.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        }else {
            helper.setText(R.id.pickwave_bill_createtime,"更新时间:"+item.getUpdateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        }

        // Flattens every dispatch bill's item list, then sums the counts. Example: one bill with
        // items of 3 and 2 pieces and another with 5 pieces give 10. A null or empty bill list
        // leaves the total at 0.
        List<DispatchBillItemIO> dispatchBillItemIOS=new ArrayList<>();
        int pickCount=0;
        if (item.getDispatchBillIOList()!=null&&item.getDispatchBillIOList().size()>0){
            for (DispatchBill dispatchBill:item.getDispatchBillIOList()){
                dispatchBillItemIOS.addAll(dispatchBill.getDispatchBillItemIOList());
            }

            for (DispatchBillItemIO dispatchBillItemIO:dispatchBillItemIOS){
                pickCount=pickCount+dispatchBillItemIO.getCount();
            }
        }
        // Shows the summed piece count with a unit suffix.
        helper.setText(R.id.pickwave_bill_count,"拣货总量："+pickCount+"件");
        TextView  waveStatus=helper.getView(R.id.wavepick_status);
        // The status must be non-null. A value other than picking, not_allot or is_pick leaves the
        // badge unchanged.
        if (item.getPickStatus().equals("picking")){
            waveStatus.setText("拣货中");
            waveStatus.setBackgroundResource(R.drawable.part_edit_shape);
            waveStatus.setTextColor(Color.parseColor("#ffb966"));
        }
        if (item.getPickStatus().equals("not_allot")){
            waveStatus.setText("未分配");
            waveStatus.setBackgroundResource(R.drawable.red_edit_shape);
            waveStatus.setTextColor(Color.parseColor("#f25f5c"));
        }
        if (item.getPickStatus().equals("is_pick")){
            waveStatus.setText("拣货完成");
            waveStatus.setBackgroundResource(R.drawable.green_edit_shape);
            waveStatus.setTextColor(Color.parseColor("#52c41a"));

        }

    }
}
