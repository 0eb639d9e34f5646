/*
 * Lists the boxes (CloudBox) that stock can be taken from for one outbound bill item, and lets the
 * user split the bill item's count across them. On binding, rows fill greedily in bind order: each
 * box takes as much of the remaining count as its stock allows, until nothing remains. After that,
 * plus and minus buttons and typed input change a box's fpCount. Typed values are capped by the
 * box's stock and the bill count. The box's count is reported to OutputGoodsListActivity through
 * saveEditStock on every bind and typed change, so the context must be that activity.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.core.util.StrUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.OutputGoodsListActivity;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.model.OutWarehouseBillItemIO;

import java.util.List;

public class GoodsLocationAdapter extends BaseQuickAdapter<CloudBox, BaseViewHolder> {

    private Context context;
    /**
     * Holds only the clamped value the text watcher writes back into the field.
     */
    private int stocknum;
    private OutWarehouseBillItemIO outWarehouseBillItemIO;
    /**
     * The bill item's total count. The plus button checks it against the sum over all boxes; typed
     * input checks it against one box.
     */
    private int fpnum;
    private int remainFpnum;
    public interface DoIncreaseClick{
        void doIncrease(CloudBox cloudBox,TextView downnumtext,int i);
    }
    public interface DoDecreaseClick{
        void doDecrease(CloudBox cloudBox,TextView downnumtext,int i);
    }
    private DoIncreaseClick doIncreaseClick;
    private DoDecreaseClick doDecreaseClick;

    public void setDoIncreaseClick(DoIncreaseClick doIncreaseClick) {
        this.doIncreaseClick = doIncreaseClick;
    }

    public void setDoDecreaseClick(DoDecreaseClick doDecreaseClick) {
        this.doDecreaseClick = doDecreaseClick;
    }

    public GoodsLocationAdapter(List<CloudBox> data, Context context, OutWarehouseBillItemIO outWarehouseBillItemIO) {
        super(R.layout.layout_out_location_item,data);
        this.context=context;
        this.fpnum=outWarehouseBillItemIO.getCount();
        // remainFpnum is the count still unassigned. It shrinks as rows are bound.
        this.remainFpnum=outWarehouseBillItemIO.getCount();
        this.outWarehouseBillItemIO=outWarehouseBillItemIO;
    }


    @Override
    protected void convert(BaseViewHolder helper, CloudBox item) {
        helper.setText(R.id.goods_location,item.getWarehouseName()+"-"+item.getBoxName());
        helper.setText(R.id.goods_stock_num,"("+item.getCount()+")");
        EditText editnum= (EditText) helper.getView(R.id.goods_out_editnum);
        TextView adddown=(TextView) helper.getView(R.id.add_out_gnum);
        TextView reducedown=(TextView) helper.getView(R.id.reduce_out_gNum);
        // The watcher from the previous bind is kept as a tag and removed first. Otherwise the
        // setText calls below would fire it with the old item, and a recycled field would pile up
        // listeners.
        Object oldWatcher = editnum.getTag(R.id.goods_out_editnum);
        if(oldWatcher instanceof TextWatcher){
            editnum.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        //分配库存数量大于0的时候，循环出库的时候，设置好分配库存数量
        if(remainFpnum>0){
            if(item.getCount()>=remainFpnum){
                editnum.setText(""+remainFpnum);
                item.setFpCount(remainFpnum);
                // fpCount was just set to remainFpnum, so this always leaves 0.
                remainFpnum=remainFpnum-item.getFpCount();
            }else{
                editnum.setText(""+item.getCount());
                item.setFpCount(item.getCount());
                remainFpnum=remainFpnum-item.getFpCount();
            }
        }else{
            editnum.setText(""+item.getFpCount());
        }
        adddown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: fpnum 10 and two boxes at 6 and 4 make a total of 10, so plus is
                // refused even when this box has more stock.
                int tempstock=item.getFpCount();
                if(tempstock<item.getCount()){
                    // The limit is checked against the total fpCount across all boxes.
                    if(totalFpCount()>=fpnum){
                        Toast.makeText(context, "已达到库存数量，不能再加了", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    tempstock+=1;
                    item.setFpCount(tempstock);
                    // setText fires this row's watcher, which stores the value again and reports
                    // it to the activity.
                    editnum.setText(""+tempstock);
                }else{
                    Toast.makeText(context, "库存不足，不能再加了", Toast.LENGTH_SHORT).show();
                }

            }
        });
        reducedown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tempstock=item.getFpCount();
                // The minus button stops at zero, so it never drives fpCount below 0.
                if(tempstock==0){
                    return;
                }else if(tempstock>0){
                    tempstock-=1;
                    item.setFpCount(tempstock);
                    editnum.setText(""+tempstock);
                }else{
                    Toast.makeText(context," 不能再减了", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //输入商品数量的时候，如果大于了库存数量
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves fpCount unchanged. The field takes at most nine digits.
                if(StrUtil.isEmpty(s)){
                    return;
                }
                // Example: with fpnum 10 and box stock 20, typing 12 resets the field to 10.
                int num = Integer.parseInt(s.toString());
                // The cap here is per box: the smaller of the bill count and this box's stock.
                if(num > Math.min(fpnum, item.getCount())){
                    Toast.makeText(context, "已达到库存量", Toast.LENGTH_SHORT).show();
                    stocknum=Math.min(fpnum, item.getCount());
                    // The watcher is detached around the reset so writing the clamped value does
                    // not re-enter afterTextChanged.
                    editnum.removeTextChangedListener(this);
                    editnum.setText(""+stocknum);
                    editnum.addTextChangedListener(this);
                }
                //将信息保存在CloudBox 实体类中的fpCount
                item.setFpCount(Integer.parseInt(editnum.getText().toString()));
                ((OutputGoodsListActivity)context).saveEditStock(outWarehouseBillItemIO,item,item.getFpCount(),fpnum);
            }
        };
        editnum.addTextChangedListener(watcher);
        // The tag lets the next bind of this view find and remove the watcher.
        editnum.setTag(R.id.goods_out_editnum, watcher);
        ((OutputGoodsListActivity)context).saveEditStock(outWarehouseBillItemIO,item,item.getFpCount(),fpnum);
    }

    /**
     * Sums fpCount over every box in the data, including rows not on screen, for the plus button's
     * limit.
     */
    private int totalFpCount() {
        int total = 0;
        for (CloudBox box : getData()) {
            total += box.getFpCount();
        }
        return total;
    }
}
