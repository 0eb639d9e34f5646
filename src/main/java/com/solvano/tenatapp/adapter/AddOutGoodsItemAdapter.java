/*
 * Shows the goods in an outbound list as RecyclerView rows, one CloudBox each. Each row holds
 * name, cargo number, count with unit, an amount and an image that opens in ShowBigImageActivity.
 * setCloudBoxList swaps the list and redraws every row. The amount is divided by 100 and formatted
 * to two decimals by toFloat before it is shown.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.ShowBigImageActivity;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class AddOutGoodsItemAdapter extends RecyclerView.Adapter<AddOutGoodsItemAdapter.AddOutGoodsViewHolder> {

    /**
     * Caches the row's views once per holder. The RelativeLayout is looked up but not used in
     * binding.
     */
    public class AddOutGoodsViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlChrkgoods;
        private ImageView addRkimgGoods;
        //添加出库提货单item
        private TextView addCodeGoods;
        private TextView rknameGoods;
        private TextView rukuGoodsNum;
        private TextView rukupriceGoods;

        public AddOutGoodsViewHolder(View itemView) {
            super(itemView);
            rlChrkgoods = itemView.findViewById(R.id.rl_chrkgoods);
            addRkimgGoods = itemView.findViewById(R.id.add_rkimg_goods);
            addCodeGoods = itemView.findViewById(R.id.add_code_goods);
            rknameGoods = itemView.findViewById(R.id.rkname_goods);
            rukuGoodsNum = itemView.findViewById(R.id.ruku_goods_num);
            rukupriceGoods = itemView.findViewById(R.id.rukuprice_goods);
        }
    }

    private Context context;
    /**
     * Held by reference; getItemCount and every bind read it directly, so it must not be null.
     */
    private List<CloudBox> cloudBoxList;

    /**
     * Redraws every row instead of working out which entries changed.
     */
    public void setCloudBoxList(List<CloudBox> cloudBoxList) {
        this.cloudBoxList = cloudBoxList;
        notifyDataSetChanged();
    }

    public AddOutGoodsItemAdapter(Context context, List<CloudBox> cloudBoxList) {
        this.context = context;
        this.cloudBoxList = cloudBoxList;
    }

    @Override
    public AddOutGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_addrugoodsch_item, parent, false);
        return new AddOutGoodsViewHolder(view);
    }

    /**
     * @param holder
     * @param position
     * @des :实例化的方法, 初始化item中的具体数据
     */
    @Override
    public void onBindViewHolder(AddOutGoodsViewHolder holder, int position) {
        // Rows are filled from the entry at the bound position, which the image click also
        // captures.
        holder.rknameGoods.setText(cloudBoxList.get(position).getItemName());
        //订单的url
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        // The timestamp signature gives each bind a new cache key, and the memory cache is
        // skipped, so the image is fetched again rather than matched to an earlier cached result.
        GlideApp.with(context)
                .load(cloudBoxList.get(position).getShowItemImg())
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.addRkimgGoods);
        // Count and unit are joined with no space, e.g. count 3 and unit "pcs" show "3pcs".
        holder.rukuGoodsNum.setText(cloudBoxList.get(position).getCount() + cloudBoxList.get(position).getUnit());
        // Amount 2550 shows as "￥25.5", because the two-decimal text is parsed back into a Double.
        holder.rukupriceGoods.setText("￥" + toFloat(cloudBoxList.get(position).getAmount(), 100));
        holder.addCodeGoods.setText(cloudBoxList.get(position).getSkuCargoNo());
        holder.addRkimgGoods.setOnClickListener(v -> {
            Intent intent = new Intent(context, ShowBigImageActivity.class);
            // The viewer receives the same image URL under the key "imgPath".
            intent.putExtra("imgPath", cloudBoxList.get(position).getShowItemImg());
            context.startActivity(intent);
        });
    }

    /**
     * @return 返回的条目数
     */
    @Override
    public int getItemCount() {
        return cloudBoxList.size();
    }

    /**
     * 数据格式化
     *
     * @param num  数据
     * @param type 除数
     * @return Double
     */
    public Double toFloat(int num, int type) {
        // Locale.US keeps "." as the decimal separator, so Double.valueOf can parse the formatted
        // text in any device locale.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // For example, 1999/100 gives "19.99" and then 19.99; 1500/100 gives "15.00" and then
        // 15.0.
        return Double.valueOf(df.format((float) num / type));
    }
}
