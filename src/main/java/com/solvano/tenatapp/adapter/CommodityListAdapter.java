/*
 * Lists GoodsSpu items with name, cargo number, unit, a three-level category path and a preview
 * image loaded through GlideApp. Taps on a row's info area go to OnClickItemInter, and taps on its
 * delete icon go to DeleteSpu. Both listeners are optional, and taps do nothing while they are
 * unset. setCommodityList replaces the data wholesale, and getItemViewType gives each position its
 * own view type, so positions do not share holders.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.util.List;

public class CommodityListAdapter extends RecyclerView.Adapter<CommodityListAdapter.CommodityViewHold> {
    private Context context;

    private DeleteSpu deleteSpu;
    private List<GoodsSpu> commodityList;
    private OnClickItemInter onClickItemInter;

    public void setOnClickItemInter(OnClickItemInter onClickItemInter) {
        this.onClickItemInter = onClickItemInter;
    }

    public void setDeleteSpu(DeleteSpu deleteSpu) {
        this.deleteSpu = deleteSpu;
    }

    public void setCommodityList(List<GoodsSpu> commodityList) {
        this.commodityList = commodityList;
        notifyDataSetChanged();
    }

    public CommodityListAdapter(Context context, List<GoodsSpu> commodityList) {
        this.context = context;
        this.commodityList = commodityList;
    }

    @NonNull
    @Override
    public CommodityViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_item, parent, false);
        return new CommodityViewHold(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull CommodityViewHold holder, int position) {
        holder.commodityName.setText(commodityList.get(position).getGoodsName());
        holder.commodityHuohao.setText(commodityList.get(position).getCargoNo());

        holder.commodityDanwei.setText(commodityList.get(position).getUnit());
        // Joins the three category names with slashes, e.g. "Food/Drinks/Tea"; a null name appears
        // as the text "null" in the path.
        holder.commodityLeimu.setText(commodityList.get(position).getCategoryOneName()+"/"+commodityList.get(position).getCategoryTwoName()+"/"+commodityList.get(position).getCategoryThreeName());
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.default_pic).transform(new RoundedCorners(20)).signature(new ObjectKey(System.currentTimeMillis()));
        // dontAnimate changes this same options object, so it still applies to the request below.
        requestOptions.dontAnimate();
        GlideApp.with(context)
                .load(commodityList.get(position).getPreviewUrl())
                .apply(requestOptions)
                .into(holder.commodityImg);

        holder.llGoodsinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the adapter run before a listener is set; taps then do
                // nothing.
                if (onClickItemInter!=null){
                    onClickItemInter.onClickItem(position);
                }
            }
        });
        holder.deleteGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteSpu!=null){
                    // The item is passed along with its position, and this adapter changes nothing
                    // itself, so the listener has to remove the item from the list and refresh the
                    // adapter.
                    deleteSpu.onDeleteSpu(position,commodityList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return commodityList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type puts each row in its own recycling pool, so a
        // holder is reused only for the same position. onCreateViewHolder ignores viewType and
        // inflates commodity_item for every type.
        return position;
    }

    public class CommodityViewHold extends RecyclerView.ViewHolder {
        private TextView commodityName;
        private ImageView commodityImg;
        private TextView commodityHuohao;
        private TextView commodityDanwei;
        private TextView commodityLeimu;
        private ImageView deleteGoods;
        private LinearLayout llGoodsinfo;
        public CommodityViewHold(@NonNull View itemView) {
            super(itemView);
            commodityName = itemView.findViewById(R.id.commodity_name);
            commodityImg = itemView.findViewById(R.id.commodity_img);
            commodityHuohao = itemView.findViewById(R.id.commodity_huohao);
            commodityDanwei = itemView.findViewById(R.id.commodity_danwei);
            commodityLeimu = itemView.findViewById(R.id.commodity_leimu);
            deleteGoods = itemView.findViewById(R.id.delete_goods);
            llGoodsinfo = itemView.findViewById(R.id.ll_goodsinfo);
        }
    }

    public interface OnClickItemInter {
        void onClickItem(int now);
    }

    public interface DeleteSpu {
        void onDeleteSpu(int now,GoodsSpu goodsSpu);
    }
}
