/*
 * Binds each TenantCustomer to layout_customer_trace_item through BaseQuickAdapter, which calls
 * convert for each item it shows. A row shows the customer name, contact, phone, creator, remark
 * and two labeled timestamps. The maturity and category names appear as colored tags.
 */
package com.solvano.tenatapp.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.util.List;

public class CustomerTraceAdapter extends BaseQuickAdapter<TenantCustomer, BaseViewHolder> {

    private List<TenantCustomer> customerTraceList;

    public void setCustomerTraceList(List<TenantCustomer> customerTraceList) {
        this.customerTraceList = customerTraceList;
    }

    public CustomerTraceAdapter(List<TenantCustomer> data) {
        super(R.layout.layout_customer_trace_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TenantCustomer item) {
        helper.setText(R.id.client_trace_con_phone, "手机号：" + item.getMobile());
        helper.setText(R.id.client_trace_connect, "联系人：" + item.getLinkman());
        helper.setText(R.id.client_trace_name, item.getCustomerName());
        helper.setText(R.id.client_trace_createname, "创建人：" + item.getCreaterName());
        // Both timestamps are formatted with the yyyy_MM_dd_HH_mm_ss formatter from
        // DateTimeFormatterEnum, so getCreateTime and getUpdateTime must return non-null values.
        helper.setText(R.id.client_trace_createtime, "创建时间：" +item.getCreateTime()
                .format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        helper.setText(R.id.client_trace_endtime, "最后联系时间：" +  item.getUpdateTime()
                .format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        helper.setText(R.id.client_trace_remark, "备注：" + item.getRemark());
        helper.setText(R.id.client_trace_state, item.getMaturityName());
        helper.setText(R.id.client_trace_status, item.getCategoryName());

        TextView statetxt = helper.getView(R.id.client_trace_state);
        TextView statustxt = helper.getView(R.id.client_trace_status);
        // The background and text color do not vary with the values: every bind gives the maturity
        // tag a red style and the category tag a blue one.
        statetxt.setBackgroundResource(R.drawable.supplier_attr_shape);
        statetxt.setTextColor(Color.parseColor("#f25f5c"));

        statustxt.setBackgroundResource(R.drawable.blue_edit_shape);
        statustxt.setTextColor(Color.parseColor("#48a4cb"));

    }
}
