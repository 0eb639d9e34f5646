/*
 * Lists offline sell order items in a RecyclerView, each with image, cargo number, unit price,
 * count, and attributes parsed from a JSON spec. setSellOrderItemIOList copies at most the first
 * three items for a collapsed view, and setSellOrderItemIOListAll copies every item. Both replace
 * the displayed list and rebind all rows. Row taps go to OnItemClickListen and the delete button
 * to OnRightClickListener; either callback is ignored while unset. Tapping the image opens
 * ShowBigImageActivity with the preview URL.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.ShowBigImageActivity;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.SellOfflineOrderItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SellOffOrderItemAdapter extends RecyclerView.Adapter<SellOffOrderItemAdapter.SellOrderItemViewHolder> {

    private Context context;
    /**
     * The list actually displayed: it points at whichever copy the last setter built, or at the
     * constructor's list before either setter runs.
     */
    private List<SellOfflineOrderItemIO> sellOrderItemIOList;

    private List<SellOfflineOrderItemIO> goodsSkuListfirst;//只显示前三条数据
    private List<SellOfflineOrderItemIO> goodsSkuListAll;//显示所有

    private OnRightClickListener mRightListener;
    private OnItemClickListen onItemClickListen;

    public interface OnRightClickListener {

        void onRightClick(int position);

    }

    public void setRightClickListener(OnRightClickListener listener) {
        this.mRightListener = listener;
    }

    public void setOnItemClickListen(OnItemClickListen onItemClickListen) {
        this.onItemClickListen = onItemClickListen;
    }

    public void setSellOrderItemIOList(List<SellOfflineOrderItemIO> sellOrderItemIOList) {
        goodsSkuListfirst = new ArrayList<>();
        // Only lists longer than three are cut. Five items show items 0 to 2, two items are copied
        // as they are, and an empty list gives no rows.
        if (sellOrderItemIOList.size() > 3) {
            goodsSkuListfirst.add(sellOrderItemIOList.get(0));
            goodsSkuListfirst.add(sellOrderItemIOList.get(1));
            goodsSkuListfirst.add(sellOrderItemIOList.get(2));
        } else {
            goodsSkuListfirst.addAll(sellOrderItemIOList);
        }

        this.sellOrderItemIOList = goodsSkuListfirst;
        notifyDataSetChanged();
    }

    public void setSellOrderItemIOListAll(List<SellOfflineOrderItemIO> sellOrderItemIOList) {
        // A fresh copy is built each time, so later changes to the caller's list leave the rows
        // alone until a setter runs again.
        goodsSkuListAll = new ArrayList<>();
        goodsSkuListAll.addAll(sellOrderItemIOList);
        this.sellOrderItemIOList = goodsSkuListAll;
        notifyDataSetChanged();
    }

    public SellOffOrderItemAdapter(List<SellOfflineOrderItemIO> sellOrderItemIOList, Context context) {
        this.sellOrderItemIOList = sellOrderItemIOList;
        this.context = context;
    }

    @Override
    public SellOrderItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sale_goodsitem, null, false);
        SellOrderItemViewHolder sellOrderItemViewHolder = new SellOrderItemViewHolder(view);

        return sellOrderItemViewHolder;
    }

    @Override
    public void onBindViewHolder(final SellOrderItemViewHolder holder, final int position) {
        // Options are rebuilt per bind with an error image, 20-pixel rounded corners and a
        // timestamp signature. The signature differs on every bind, so Glide never reuses a cached
        // result for these images.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.mipmap.default_pic);
        RequestOptions transform = requestOptions.transform(new RoundedCorners(20));
        transform.signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(sellOrderItemIOList.get(position).getPreviewUrl()).apply(transform).into(holder.saleGoodsImg);

        holder.goodsNo.setText("货号：" + sellOrderItemIOList.get(position).getSkuCargoNo());
        // The price is truncated to int and divided by 100, then joined with the unit. For
        // example, 1999 with unit "pc" gives "￥19.99/pc", and 2000 gives "￥20.0/pc" because the
        // Double prints without the trailing zero.
        holder.goodsPrice.setText("￥" + toFloat(sellOrderItemIOList.get(position).getPrice().intValue(), 100) + "/" + sellOrderItemIOList.get(position).getUnit());
        //处理属性的
        try {
            // specJson holds a JSON array of attributes whose values are joined with "|"; for
            // example, red and XL give "Shirt(red|XL)". If parsing fails, only the goods name is
            // shown.
            List<GoodsAttribute> goodsAttributeList = JsonTool.OBJECT_MAPPER.readValue(sellOrderItemIOList.get(position).getSpecJson(), new TypeReference<List<GoodsAttribute>>() {});
            StringBuffer stringBuffer = new StringBuffer();
            for (GoodsAttribute goodsAttribute : goodsAttributeList) {
                stringBuffer.append(goodsAttribute.getValue()).append("|");
            }
            // drop the trailing separator, if any
            String attrs = stringBuffer.length() > 0 ? stringBuffer.substring(0, stringBuffer.length() - 1) : "";
            // An empty spec array leaves attrs empty, so the text becomes the goods name followed
            // by "()".
            holder.goodsAttr.setText(sellOrderItemIOList.get(position).getGoodsName() + "(" + attrs + ")");
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            holder.goodsAttr.setText(sellOrderItemIOList.get(position).getGoodsName());
        }
        // Count and unit are concatenated with no separator between them.
        holder.goodsCount.setText(sellOrderItemIOList.get(position).getCount() + sellOrderItemIOList.get(position).getUnit());

        // The row tap reports the position captured at bind time, counted within the displayed
        // list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListen != null) {
                    onItemClickListen.onItemClick(position);
                }
            }
        });
        // The delete listener is attached only once per holder, so it reads
        // holder.getAdapterPosition() when tapped instead of a captured position. This keeps the
        // reported index correct after the holder has been rebound to another row.
        if (!holder.updateItemDelete.hasOnClickListeners()) {
            holder.updateItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRightListener != null) {
                        mRightListener.onRightClick(holder.getAdapterPosition());
                    }
                }
            });
        }
        // The preview URL is passed under the "imgPath" extra, and the stored context is used to
        // start the activity.
        holder.saleGoodsImg.setOnClickListener(view -> {
            Intent intent = new Intent(context, ShowBigImageActivity.class);
            intent.putExtra("imgPath", sellOrderItemIOList.get(position).getPreviewUrl());
            context.startActivity(intent);
        });
    }
    /**
     * 商品 item 点击事件回调
     */
    public interface OnItemClickListen {
        /**
         * Receives the position of the tapped row within the displayed list, which may be the
         * three-item preview rather than the full list.
         */
        void onItemClick(int position);
    }


    @Override
    public int getItemCount() {
        return sellOrderItemIOList.size();
    }

    /**
     * Divides in float, rounds to two decimals through the "0.00" pattern with '.' as separator,
     * and parses the text back; 1999 and 100 give 19.99.
     */
    public Double toFloat(int a, int b) {
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(format.format((float) a / b));
    }

    public class SellOrderItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView saleGoodsImg;
        private TextView goodsNo;
        private TextView goodsPrice;
        private TextView goodsAttr;
        private TextView goodsCount;
        private LinearLayout llupdateHidden;
        private TextView updateItemDelete;

        public SellOrderItemViewHolder(View itemView) {
            super(itemView);
            saleGoodsImg = (ImageView) itemView.findViewById(R.id.sale_goods_img);
            goodsNo = (TextView) itemView.findViewById(R.id.goods_no);
            goodsPrice = (TextView) itemView.findViewById(R.id.goods_price);
            goodsAttr = (TextView) itemView.findViewById(R.id.goods_attr);
            goodsCount = (TextView) itemView.findViewById(R.id.goods_count);


            llupdateHidden = (LinearLayout) itemView.findViewById(R.id.llupdate_hidden);
            updateItemDelete = (TextView) itemView.findViewById(R.id.update_item_delete);
        }
    }

}
