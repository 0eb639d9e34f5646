/*
 * Lists AddressModel names and shows a tick image only on the row whose index equals selected. A
 * click forwards the level flag given at construction, plus the row position, to the listener.
 * Clicks do not change the selection here. The caller must call setSelected and then notify the
 * adapter for the tick to move.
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
import com.solvano.tenatapp.model.AddressModel;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<AddressModel> addressList;
    private Context context;
    /**
     * -1 matches no position, so no row shows a tick until setSelected is called.
     */
    public int selected = -1;
    //列表级别，点击时回传
    private int flag = 0;

    public AddressAdapter(List<AddressModel> addressList, Context context, int flag) {
        this.addressList = addressList;
        this.context = context;
        this.flag = flag;
    }

    /**
     * Only stores the index. Rows redraw their tick on the next bind.
     */
    public void setSelected(int position) {
        this.selected = position;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_city, viewGroup, false);
        return new AddressViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates AddressViewHolder.
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        viewHolder.cityname.setText(addressList.get(position).getName());
        if (getSelected() == position) {
            viewHolder.chooseimg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chooseimg.setVisibility(View.GONE);
        }
        ((AddressViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays silent when no listener is set. The position is the one captured at bind
                // time.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(flag, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView cityname;
        private ImageView chooseimg;
        private RelativeLayout rlAddr;

        public AddressViewHolder(View itemView) {
            super(itemView);
            rlAddr = itemView.findViewById(R.id.rl_addr);
            cityname = itemView.findViewById(R.id.cityname);
            chooseimg = itemView.findViewById(R.id.chooseimg);

        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(int flag, int poi);
    }

}
