/*
 * Lists delivery addresses. Each row shows a region line built from province, city and county,
 * then the detail address, the contact name and the mobile number. A row tap reports the position
 * and the ShopDeliverAddressIO to an optional OnChooseAddr callback. When no callback is set, taps
 * do nothing, so the same adapter works as a read-only list. The holder also finds an
 * update-address container and an edit icon, but binding fills only the four text fields.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.ShopDeliverAddressIO;

import java.util.List;

public class TenantAddressAdapter extends RecyclerView.Adapter<TenantAddressAdapter.ShopAddressViewHolder> {

    private Context context;
    private List<ShopDeliverAddressIO> addressList;
    /**
     * Optional. While null, row taps are ignored instead of reported.
     */
    private OnChooseAddr onChooseAddr;

    public void setOnChooseAddr(OnChooseAddr onChooseAddr) {
        this.onChooseAddr = onChooseAddr;
    }

    /**
     * Replaces the address list and redraws every row; the list must not be null, because
     * getItemCount reads its size.
     */
    public void setAddressList(List<ShopDeliverAddressIO> addressList) {
        this.addressList = addressList;
        notifyDataSetChanged();
    }

    public TenantAddressAdapter(Context context, List<ShopDeliverAddressIO> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    @Override
    public ShopAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_address_item, parent ,false);

        return new ShopAddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopAddressViewHolder holder, int position) {

        // Province, city and county are joined with no separator, e.g. "P", "C" and "D" show as
        // "PCD". The street-level detail goes in its own TextView.
        holder.customerAddr.setText(addressList.get(position).getProvinceName() + addressList.get(position).getCityName() + addressList.get(position).getCountyName());
        holder.customerAddrinfo.setText(addressList.get(position).getDetailAddress());
        holder.customerLinkman.setText(addressList.get(position).getUserName());
        holder.customerLinkphone.setText(addressList.get(position).getMobile());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check is what lets the adapter run without a chooser, for example on a
                // screen that only displays addresses.
                if(onChooseAddr != null){
                    onChooseAddr.chooseAddr(position,addressList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    /**
     * Caches the row's child views from one findViewById pass, made when the row is first
     * inflated.
     */
    public class ShopAddressViewHolder extends RecyclerView.ViewHolder {

        private TextView customerAddr;
        private TextView customerAddrinfo;
        private TextView customerLinkman;
        private TextView customerLinkphone;
        private RelativeLayout llUpdateAddr;
        private ImageView editAddress;

        public ShopAddressViewHolder(View view) {
            super(view);

            customerAddr = (TextView) view.findViewById(R.id.customer_addr);
            customerAddrinfo = (TextView) view.findViewById(R.id.customer_addrinfo);
            customerLinkman = (TextView) view.findViewById(R.id.customer_linkman);
            customerLinkphone = (TextView) view.findViewById(R.id.customer_linkphone);
            llUpdateAddr = (RelativeLayout) view.findViewById(R.id.ll_update_addr);
            editAddress = (ImageView) view.findViewById(R.id.edit_address);
            
        }
    }

    /**
     * Implemented by the caller to receive the chosen address and its position in the list.
     */
    public interface OnChooseAddr{
        void chooseAddr(int position, ShopDeliverAddressIO deliverIO);
    }
}
