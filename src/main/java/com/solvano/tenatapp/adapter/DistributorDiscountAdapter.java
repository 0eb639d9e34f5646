/*
 * Lists distributor discounts, one row each with a nickname, a percentage and a delete icon. A tap
 * on the icon passes that row's DistributorDiscount to the DeleteDiscount listener given through
 * setDeleteDiscount.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.DistributorDiscount;

import java.util.List;

public class DistributorDiscountAdapter extends BaseQuickAdapter<DistributorDiscount, BaseViewHolder> {

    private Context context;

    /**
     * Optional. While it is null, taps on the delete icon do nothing.
     */
    private DeleteDiscount deleteDiscount;

    public void setDeleteDiscount(DeleteDiscount deleteDiscount) {
        this.deleteDiscount = deleteDiscount;
    }

    public DistributorDiscountAdapter(Context context, List<DistributorDiscount> data) {
        super(R.layout.layout_distributor_discount_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DistributorDiscount item) {
        ImageView imageView = helper.getView(R.id.delete_distributor_discount);
        helper.setText(R.id.distributor_item_name, item.getNickname());
        // The discount is printed as stored, followed by a percent sign; for example, 85 shows as
        // 折扣率：85%.
        helper.setText(R.id.distributor_item_discount, "折扣率：" + item.getDiscount() + "%");
        // A new listener is attached on every bind, so a recycled row's icon refers to the item it
        // shows now.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteDiscount != null) {
                    deleteDiscount.deleteDistributorDiscount(item);
                }
            }
        });
    }

    /**
     * Callback that receives the DistributorDiscount whose delete icon was tapped.
     */
    public interface DeleteDiscount {

        void deleteDistributorDiscount(DistributorDiscount distributorDiscount);

    }
}
