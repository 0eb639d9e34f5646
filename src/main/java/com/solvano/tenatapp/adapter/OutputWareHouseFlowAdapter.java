/*
 * Binds each outbound flow record to a row: a rounded goods image through Glide, bill number,
 * creator, create time, flow type description, count, item type, SKU cargo number, name and a
 * storage path. The flow type is resolved with OutWarehouseBillTypeEnums.match rather than
 * valueOf, so an unknown code is handled in the row.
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
import com.solvano.tenatapp.enuminfo.OutWarehouseBillTypeEnums;
import com.solvano.tenatapp.model.OutWarehouseBillFlowIO;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class OutputWareHouseFlowAdapter extends BaseQuickAdapter<OutWarehouseBillFlowIO, BaseViewHolder> {

    private Context context;

    /**
     * Unlike the return-order adapter, the data comes before the Context here; the Context is used
     * only for Glide.
     */
    public OutputWareHouseFlowAdapter(List<OutWarehouseBillFlowIO> data,Context context) {
        super(R.layout.layout_warehouse_flow_item,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OutWarehouseBillFlowIO item) {
        ImageView flow_goods_img = helper.getView(R.id.flow_goods_img);

        RequestOptions requestOptions;
        // A time-based signature gives every bind a new cache key, so the image is fetched again
        // rather than served from Glide's cache.
        requestOptions = new RequestOptions().error(R.mipmap.default_pic);
        requestOptions.transform(new RoundedCorners(20));
        requestOptions.signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(item.getShowImg()).apply(requestOptions).into(flow_goods_img);


        /**单号**/
        helper.setText(R.id.warehouseflow_order,"单号："+item.getBillNo());
        /**创建人**/
        helper.setText(R.id.warehouseflow_createname,"创建人："+item.getCreatorName());
        /**创建时间**/
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            // Below API 26 the create time line is not written at all, so it keeps the layout's
            // text or whatever a recycled row last held.
            helper.setText(R.id.warehouseflow_createtime,"创建时间："+item.getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        }

        /**出库类型**/
       OutWarehouseBillTypeEnums outWarehouseBillTypeEnums = OutWarehouseBillTypeEnums.match(item.getFlowType());
        // match() returns null for an unknown flow type. In that case the type label is
        // cleared.
        if (outWarehouseBillTypeEnums!=null) {
            helper.setText(R.id.flow_out_type,OutWarehouseBillTypeEnums.match(item.getFlowType()).getDesc());
        } else {
            helper.setText(R.id.flow_out_type,"");
        }

        /**商品数量**/
        helper.setText(R.id.wareflow_goods_num,"数量："+item.getCount());

        /**商品属性**/
        helper.setText(R.id.wareflow_goods_attr,"类型："+item.getItemType());

        /**商品位置**/
        helper.setText(R.id.warehouseflow_location,"位置："+item.getWarehouseName()+"->"+item.getZoneName()+"->"+item.getRackName()+"->"+item.getBoxName());

        /**sku货号**/
        helper.setText(R.id.wareflow_goods_cageNo,"sku货号："+item.getSkuCargoNo());

        /**商品名称**/
        helper.setText(R.id.wareflow_goods_name,item.getItemName());

    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when earlier rows are added or removed.
        return position;
    }
}
