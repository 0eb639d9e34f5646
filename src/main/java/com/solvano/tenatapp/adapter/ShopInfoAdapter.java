/*
 * Shows a ranked list of shops, one row per ShopInfo with its rank, sell count, name and floor.
 * The adapter keeps the caller's list by reference, so changes to that list appear only after the
 * owner notifies the adapter.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.ShopInfo;

import java.util.List;

public class ShopInfoAdapter extends RecyclerView.Adapter<ShopInfoAdapter.ShopInfoViewHolder> {

    private Context context;
    private List<ShopInfo> shopInfoList;

    /**
     * No copy is made. The list must not be null, because getItemCount calls size on it.
     */
    public ShopInfoAdapter(Context context, List<ShopInfo> shopInfoList) {
        this.context = context;
        this.shopInfoList = shopInfoList;
    }

    /**
     * @param parent   父控件
     * @param viewType 布局类型
     * @return 返回创建的视图
     */

    @Override
    public ShopInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //根据传递过来的父控件，以及布局的类型，创建一个具体的对象
        //解析资源文件 布局文件
        View shopInfo_item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dianpusort_item, parent, false);
        //根据控件对象创建一个ViewHolder对象
        return new ShopInfoViewHolder(shopInfo_item_view);
    }

    /**
     * 绑定数据
     *
     * @param holder   具体的控件
     * @param position 列表的位置
     */

    @Override
    public void onBindViewHolder(@NonNull ShopInfoViewHolder holder, int position) {
        // Concatenating with "" turns the number into text. That makes setText(CharSequence) the
        // overload used, instead of setText(int), which would treat the value as a string resource
        // id.
        holder.sortDnumber.setText("" + shopInfoList.get(position).getSortNum());
        holder.sellOrdernum.setText("" + shopInfoList.get(position).getSellNum());
        holder.dianpuname.setText(shopInfoList.get(position).getShopName());
        holder.pingtai.setText(shopInfoList.get(position).getShopFloor());
    }

    /**
     * 获取需要展示的数量
     *
     * @return 当前列表的长度
     */
    @Override
    public int getItemCount() {
        return shopInfoList.size();
    }

    /**
     * 内部类 控件
     */

    public class ShopInfoViewHolder extends RecyclerView.ViewHolder {


        private TextView sortDnumber;
        private ImageView dianpuImg;
        private TextView dianpuname;
        private TextView pingtai;
        private TextView sellOrdernum;

        //默认构造
        public ShopInfoViewHolder(@NonNull View itemView) {
            // Views are looked up once here and reused each time RecyclerView rebinds this holder
            // to another shop.
            super(itemView);
            sortDnumber = (TextView) itemView.findViewById(R.id.sort_dnumber);
            dianpuImg = (ImageView) itemView.findViewById(R.id.dianpu_img);
            dianpuname = (TextView) itemView.findViewById(R.id.dianpuname);
            pingtai = (TextView) itemView.findViewById(R.id.pingtai);
            sellOrdernum = (TextView) itemView.findViewById(R.id.sell_ordernum);
        }
    }
}
