/*
 * Builds rows for allocating a quantity from each CloudBox: each row shows the box's location
 * path, its stock and an editable allocation count capped at fpnum. Plus and minus taps go to the
 * DoIncreaseClick and DoDecreaseClick callbacks together with the row's EditText. Typed edits are
 * written back to the CloudBox and to PickBillActivity.saveEditstock. A TextWatcher is stored on
 * the EditText as a tag, so the next bind of a recycled row can remove it first.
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
import com.solvano.tenatapp.activity.PickBillActivity;
import com.solvano.tenatapp.model.CloudBox;

import java.util.List;

public class CloudBoxFpLocationAdapter extends BaseQuickAdapter<CloudBox, BaseViewHolder> {
    private Context context;
    /**
     * Upper limit for any single box's allocation; it is also passed to both click callbacks.
     */
    private int fpnum;

    int totalNum;

    public CloudBoxFpLocationAdapter(List<CloudBox> data, Context context,int fpnum) {
        super(R.layout.layout_fp_location_item, data);
        this.context = context;
        this.fpnum = fpnum;
    }

    @Override
    protected void convert(BaseViewHolder helper,  final CloudBox cloudBox) {

        // The location reads warehouse-zone-rack-box joined by dashes, e.g. W1-A-R3-B07 for those
        // four names.
        helper.setText(R.id.box_location,cloudBox.getWarehouseName() + "-"+cloudBox.getZoneName() + "-"+ cloudBox.getRackName() + "-"+cloudBox.getBoxName());
        helper.setText(R.id.box_stocknum,"库存："+ cloudBox.getCount());


        EditText editnum = helper.getView(R.id.goods_fp_editnum);
        // Removing the watcher left by an earlier bind stops the setText below from writing this
        // box's count into the CloudBox that the recycled row showed before.
        Object oldWatcher = editnum.getTag(R.id.goods_fp_editnum);
        if (oldWatcher instanceof TextWatcher) {
            editnum.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // This runs before the new watcher is attached, so showing the stored count does not
        // trigger a save.
        editnum.setText(cloudBox.getFpCount() + "");
        TextView addnum = helper.getView(R.id.add_fp_gnum);
        TextView reducenum = helper.getView(R.id.reduce_fp_gNum);


        addnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItemPosition looks up where this box sits in the adapter's data when the tap
                // happens, not when the row was bound.
                if (doIncreaseClick != null)
                    doIncreaseClick.doIncrease(getItemPosition(cloudBox) , editnum, fpnum);
            }
        });

        reducenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doDecreaseClick != null)
                    doDecreaseClick.doDecrease(getItemPosition(cloudBox) , editnum, fpnum);
            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(StrUtil.isEmpty(charSequence)){
                    stocknum = 0;
                    // setText re-enters this watcher with "0", which saves the value
                    editnum.setText("0");
                    return;
                }
                // Input above fpnum is clamped. With fpnum 5, typing 8 shows a toast and resets
                // the field to "5". The field takes at most nine digits, so the text parses.
                if (Integer.parseInt(charSequence.toString()) > fpnum){
                    Toast.makeText(context,"已达到最大分配量",Toast.LENGTH_SHORT).show();
                    stocknum = fpnum;
                    editnum.setText(stocknum+"");
                }
                // After a clamp, the nested call from setText has already saved fpnum, and this
                // line reads the same text and saves it again. The save below also needs the
                // context to be a PickBillActivity, or its cast throws.
                cloudBox.setFpCount(Integer.parseInt(editnum.getText().toString()));

                ((PickBillActivity) context).saveEditstock(getItemPosition(cloudBox), Integer.parseInt(editnum.getText().toString()),fpnum);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        editnum.addTextChangedListener(watcher);
        editnum.setTag(R.id.goods_fp_editnum, watcher);

    }

    /**
     * The adapter does not change the count on a plus or minus tap. The callback receives the row
     * position, the EditText and fpnum and sets the new value itself.
     */
    public interface DoIncreaseClick {

        public void doIncrease(int position, TextView goodsNum,int allnum);
    }

    public interface DoDecreaseClick {
        public void doDecrease(int position, TextView goodsNum,int allnum);
    }

    private DoIncreaseClick doIncreaseClick;
    private DoDecreaseClick doDecreaseClick;

    public void setDoIncreaseClick(DoIncreaseClick doIncreaseClick) {
        this.doIncreaseClick = doIncreaseClick;
    }

    public void setDoDecreaseClick(DoDecreaseClick doDecreaseClick) {
        this.doDecreaseClick = doDecreaseClick;
    }

    private int stocknum;


}
