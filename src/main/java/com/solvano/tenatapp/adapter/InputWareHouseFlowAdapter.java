/*
 * Renders each inbound stock flow record as a card through BaseQuickAdapter, which inflates
 * layout_warehouse_flow_item and calls convert for every item. convert first loads the goods image
 * with rounded corners and a fallback picture. It then fills the bill number, creator, time, flow
 * type, count, item type, location path, SKU cargo number and item name, most of them after a
 * fixed text prefix.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.enuminfo.InputWarehouseBillTypeEnums;
import com.solvano.tenatapp.model.InputWarehouseBillFlowIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class InputWareHouseFlowAdapter extends BaseQuickAdapter<InputWarehouseBillFlowIO, BaseViewHolder> {
    private Context context;

    public InputWareHouseFlowAdapter(List<InputWarehouseBillFlowIO> data, Context context) {
        super(R.layout.layout_warehouse_flow_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InputWarehouseBillFlowIO item) {
        ImageView iv_good_img_flow = (ImageView) helper.getView(R.id.flow_goods_img);
        // The signature is the current time, so the Glide cache key changes on every bind and the
        // image is fetched again rather than reused from cache. A failed load shows default_pic.
        RequestOptions options = new RequestOptions().error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(item.getShowImg()).apply(options).into(iv_good_img_flow);
        helper.setText(R.id.warehouseflow_order, "单号：" + item.getBillNo());
        helper.setText(R.id.warehouseflow_createname, "创建人：" + item.getCreatorName());
        // The creation time is formatted only on API 26 and later; on older devices convert does
        // not set this text view.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            helper.setText(R.id.warehouseflow_createtime, "创建时间：" + item.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        }
        // Unknown flow types clear the type label.
        if(InputWarehouseBillTypeEnums.match(item.getFlowType()) != null){
            helper.setText(R.id.flow_out_type, InputWarehouseBillTypeEnums.match(item.getFlowType()).getName());
        } else {
            helper.setText(R.id.flow_out_type, "");
        }
        helper.setText(R.id.wareflow_goods_num, "数量：" + item.getCount());
        helper.setText(R.id.wareflow_goods_attr, "类型：" + item.getItemType());
        // The location is shown as warehouse->zone->rack->box, for example "位置：A->Z1->R2->B3". A
        // null part is printed as "null" by string concatenation.
        helper.setText(R.id.warehouseflow_location, "位置：" + item.getWarehouseName() + "->" + item.getZoneName() + "->" + item.getRackName() + "->" + item.getBoxName());
        helper.setText(R.id.wareflow_goods_cageNo, "sku货号：" + item.getSkuCargoNo());
        helper.setText(R.id.wareflow_goods_name, item.getItemName());
    }
}
