/*
 * Binds a list of TenantCustomer records into client rows of a RecyclerView and reports row taps
 * to an optional OnClickItem callback. onCreateViewHolder inflates the row layout, and
 * ClientViewHolder looks up the row's eight text views once; onBindViewHolder then fills them from
 * the item at the given position. The list is held as passed by the caller, and
 * setTenantCustomerList swaps it and redraws every row. The last contact time and the two labels
 * are reset on every bind, so a recycled row never keeps the previous customer's values.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.TenantCustomer;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.utils.CustomUtils;

import java.util.List;

public class ClientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TenantCustomer> tenantCustomerList;


    public interface OnClickItem{
        void onItemClick(int pos,TenantCustomer tenantCustomer);
    }

    /**
     * Null until setOnClickItem runs; while it is null, taps on a row do nothing.
     */
    private OnClickItem onClickItem;

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /**
     * Replaces the backing list and redraws all rows. The list must not be null, because
     * getItemCount reads its size.
     */
    public void setTenantCustomerList(List<TenantCustomer> tenantCustomerList){
        this.tenantCustomerList = tenantCustomerList;
        notifyDataSetChanged();
    }

    public ClientAdapter(Context context, List<TenantCustomer> tenantCustomerList) {
        this.context = context;
        this.tenantCustomerList = tenantCustomerList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_client_item,parent,false);
        return new ClientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,final int position) {
        ClientViewHolder clientViewHolder = (ClientViewHolder) holder;

        // The contact name and mobile number go through CustomUtils.hideLinkName and hidePhone
        // instead of being shown as stored.
        clientViewHolder.clientConnect.setText(CustomUtils.hideLinkName(tenantCustomerList.get(position).getLinkman()));
        clientViewHolder.clientPhone.setText(CustomUtils.hidePhone(tenantCustomerList.get(position).getMobile()));
        // createTime is formatted without a null test, unlike lastContactTime below, so every item
        // needs a creation time.
        clientViewHolder.clientCreattime.setText(tenantCustomerList.get(position).getCreateTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        clientViewHolder.clientName.setText(tenantCustomerList.get(position).getCustomerName());
        clientViewHolder.clientYewu.setText(tenantCustomerList.get(position).getCreaterName());
        // lastContactTime is optional, and the field is cleared when it is absent.
        if(tenantCustomerList.get(position).getLastContactTime()!=null){
            clientViewHolder.clientEndConnectTime.setText(tenantCustomerList.get(position).getLastContactTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
        }else {
            clientViewHolder.clientEndConnectTime.setText("");
        }

        // StrUtil.isEmpty treats null and "" alike, so either one hides the category label.
        // Visibility is set on both branches because holders are reused across rows.
        if(StrUtil.isEmpty(tenantCustomerList.get(position).getCategoryName())){
            clientViewHolder.clientStatus.setVisibility(View.GONE);
        }else {
            clientViewHolder.clientStatus.setVisibility(View.VISIBLE);
            clientViewHolder.clientStatus.setText(tenantCustomerList.get(position).getCategoryName());
        }

        // The maturity label follows the same rule: it is hidden when the name is null or empty
        // and shown with the name otherwise.
        if(StrUtil.isEmpty(tenantCustomerList.get(position).getMaturityName())){
            clientViewHolder.clientState.setVisibility(View.GONE);
        }else {
            clientViewHolder.clientState.setVisibility(View.VISIBLE);
            clientViewHolder.clientState.setText(tenantCustomerList.get(position).getMaturityName());
        }

        // The lambda captures position at bind time and passes it to the callback together with
        // the item read at that same position.
        clientViewHolder.itemView.setOnClickListener(view -> {
            if(onClickItem != null){
                onClickItem.onItemClick(position,tenantCustomerList.get(position));
            }
        });

    }


    @Override
    public int getItemCount() {
        return tenantCustomerList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so an id follows the position and not the customer.
        return position;
    }

    /**
     * Caches the row's views so that binding does not search the layout each time.
     */
    public class ClientViewHolder extends RecyclerView.ViewHolder{
        TextView clientName;
        TextView clientState;
        TextView clientStatus;
        TextView clientConnect;
        TextView clientPhone;
        TextView clientYewu;
        TextView clientCreattime;
        TextView clientEndConnectTime;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);

            clientName = itemView.findViewById(R.id.client_name);
            clientState = itemView.findViewById(R.id.client_state);
            clientStatus = itemView.findViewById(R.id.client_status);
            clientConnect = itemView.findViewById(R.id.client_connect);
            clientPhone = itemView.findViewById(R.id.client_phone);
            clientYewu = itemView.findViewById(R.id.client_yewu);
            clientCreattime = itemView.findViewById(R.id.client_creattime);
            clientEndConnectTime = itemView.findViewById(R.id.client_endlianxitime);
        }
    }

}
