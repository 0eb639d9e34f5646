/*
 * Lists a customer's delivery addresses in a RecyclerView and lets the user pick one or open it
 * for editing. Each row joins province, city and county into one line and shows the detail
 * address, receiver name and phone. A tap on the row reports the position and address to the
 * OnChooseAddr callback, and a tap on the edit area starts UpdateAddressActivity with the address
 * as an extra. setAddressList replaces the list and redraws every row.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.UpdateAddressActivity;
import com.solvano.tenatapp.model.CustomerDeliverAddress;

import java.io.Serializable;
import java.util.List;

/**
 * 订单指定配送地址，修改收货地址信息
 */
public class DeliverAddressAdapter extends RecyclerView.Adapter<DeliverAddressAdapter.DeliverAddressViewHolder> {

    /**
     * Null until setOnChooseAddr is called; row taps are ignored while it is null.
     */
    private OnChooseAddr onChooseAddr = null;
    /**
     * Used to start UpdateAddressActivity; no FLAG_ACTIVITY_NEW_TASK is added, so it needs to be
     * an Activity context.
     */
    private Context context;
    private List<CustomerDeliverAddress> addressList;


    public void setOnChooseAddr(OnChooseAddr onChooseAddr) {
        this.onChooseAddr = onChooseAddr;
    }

    /**
     * Unlike the constructor, this setter calls notifyDataSetChanged so the new list is drawn at
     * once.
     */
    public void setAddressList(List<CustomerDeliverAddress> addressList) {
        this.addressList = addressList;
        this.notifyDataSetChanged();
    }

    public DeliverAddressAdapter(Context context, List<CustomerDeliverAddress> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    @Override
    public DeliverAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_address_item,parent,false);

        return new DeliverAddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeliverAddressViewHolder holder, int position) {

        // Province, city and county are concatenated with no separator between them.
        holder.customerAddr.setText(addressList.get(position).getProvinceName() + addressList.get(position).getCityName() + addressList.get(position).getCountyName());
        holder.customerAddrinfo.setText(addressList.get(position).getDetailAddress());
        holder.customerLinkman.setText(addressList.get(position).getReceiverName());
        holder.customerLinkphone.setText(addressList.get(position).getReceiverPhone());

        // 指定地址修改
        holder.llUpdateAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is sent as a Serializable extra under the key "address", so
                // CustomerDeliverAddress must implement Serializable or the cast throws when
                // tapped.
                Intent intent = new Intent(context, UpdateAddressActivity.class);
                // 传入地址信息
                intent.putExtra("address",(Serializable) addressList.get(position));
                context.startActivity(intent);
            }
        });

        // 选择收货地址
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets both the index and the element read from the current list at
                // tap time.
                if(onChooseAddr != null){
                    onChooseAddr.chooseAddr(position,addressList.get(position));
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return addressList.size();
    }

    public class DeliverAddressViewHolder extends RecyclerView.ViewHolder{

        private TextView customerAddr, customerAddrinfo, customerLinkphone, customerLinkman;

        /**
         * The clickable area that opens the edit screen; editAddress is looked up but given no
         * behaviour here.
         */
        private RelativeLayout llUpdateAddr;

        private ImageView editAddress;

        public DeliverAddressViewHolder(View view) {
            super(view);
            customerAddr = view.findViewById(R.id.customer_addr);
            customerAddrinfo = view.findViewById(R.id.customer_addrinfo);
            customerLinkman = view.findViewById(R.id.customer_linkman);
            customerLinkphone = view.findViewById(R.id.customer_linkphone);
            llUpdateAddr = view.findViewById(R.id.ll_update_addr);
            editAddress = view.findViewById(R.id.edit_address);

        }
    }


    // 选择收货地址回调
    public interface OnChooseAddr{
        /**
         * Invoked with the tapped row's index and its address object.
         */
        void chooseAddr(int position, CustomerDeliverAddress customerDeliverAddress);
    }
}
