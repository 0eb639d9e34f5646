/*
 * Binds sell order items to rows that show a rounded preview image, the cargo number, the price
 * per unit, the goods name with its spec values, and the count with its unit. Data comes in
 * through setSellOrderItemIOList, which keeps at most the first three items, or through
 * setSellOrderItemIOListAll, which keeps a copy of all of them. Each setter points
 * sellOrderItemIOList at its own new list and refreshes the view. onBindViewHolder and
 * getItemCount read only that field, so with the one-argument constructor a setter has to run
 * before the RecyclerView counts items. Tapping an image opens ShowBigImageActivity with that
 * item's preview URL.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.activity.ShowBigImageActivity;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.SellOrderItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SellOrderItemAdapter extends RecyclerView.Adapter<SellOrderItemAdapter.SellOrderItemViewHolder> {


    /**
     * Every bind and every count reads this field. It refers to goodsSkuListfirst, goodsSkuListAll
     * or the constructor's list, whichever was set last.
     */
    private List<SellOrderItemIO> sellOrderItemIOList;//用于实际改变的数据集合
    private List<SellOrderItemIO> goodsSkuListAll;//储存所有记录
    private List<SellOrderItemIO> goodsSkuListfirst;//储存前三条记录

    /**
     * 设置需要展示的信息
     */
    public void setSellOrderItemIOList(List<SellOrderItemIO> sellOrders) {
        // A fresh list on each call leaves an earlier preview list unchanged. sellOrders must not
        // be null.
        this.goodsSkuListfirst = new ArrayList<>();
        // With more than three items, only indices 0, 1 and 2 are kept, so five items give three
        // rows. Three or fewer items, including none, are copied whole.
        if (sellOrders.size() > 3) {
            goodsSkuListfirst.add(sellOrders.get(0));
            goodsSkuListfirst.add(sellOrders.get(1));
            goodsSkuListfirst.add(sellOrders.get(2));
        } else {
            goodsSkuListfirst.addAll(sellOrders);
        }
        this.sellOrderItemIOList = goodsSkuListfirst;
        notifyDataSetChanged();
    }

    /**
     * 设置需要记录全部内容信息
     */
    public void setSellOrderItemIOListAll(List<SellOrderItemIO> sellOrders) {
        // Because the items are copied into a new list, later adds or removes on the caller's list
        // do not change the rows until this is called again.
        this.goodsSkuListAll = new ArrayList<>();
        goodsSkuListAll.addAll(sellOrders);
        this.sellOrderItemIOList = goodsSkuListAll;
        notifyDataSetChanged();
    }

    private Context context;

    public SellOrderItemAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * This constructor keeps the caller's list itself and does not copy it.
     */
    public SellOrderItemAdapter(List<SellOrderItemIO> sellOrders, Context context) {
        this.sellOrderItemIOList = sellOrders;
        this.context = context;
    }


    /**
     * @param parent   父控件
     * @param viewType 布局类型
     * @return 返回创建的视图
     */
    @NonNull
    @Override
    public SellOrderItemAdapter.SellOrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //根据传递过来的父控件，以及布局的类型，创建一个具体的对象
        //解析资源文件 布局文件
        View sellorder_item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sale_goodsitem, null, false);
        //根据控件对象创建一个ViewHolder对象
        return new SellOrderItemViewHolder(sellorder_item_view);
    }

    /**
     * 绑定数据
     *
     * @param holder   具体的控件
     * @param position 列表的位置
     */
    @Override
    public void onBindViewHolder(@NonNull SellOrderItemAdapter.SellOrderItemViewHolder holder, int position) {
        // default_pic is drawn when the image fails to load.
        RequestOptions options = new RequestOptions().error(R.mipmap.default_pic);
        // The timestamp signature gives every bind a new cache key, so Glide never reuses an image
        // cached by an earlier bind.
        RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        // apply merges both option sets, so the error drawable, the rounded corners and the
        // signature all take effect.
        GlideApp.with(context).load(sellOrderItemIOList.get(position).getPreviewUrl()).apply(options).apply(options1).into(holder.saleGoodsImg);
        holder.goodsNo.setText("货号：" + sellOrderItemIOList.get(position).getGoodsCargoNo());
        // price is cut to an int and divided by 100. For example, 1250 becomes 12.5 and shows as
        // "￥12.5/" followed by the unit.
        holder.goodsPrice.setText("￥" + toFloat(sellOrderItemIOList.get(position).getPrice().intValue(), 100) + "/" + sellOrderItemIOList.get(position).getUnit());
        try {
            // specJson must be a JSON array of GoodsAttribute. If parsing fails, the trace is
            // printed and goodsAttr shows only the goods name.
            List<GoodsAttribute> attributes = JsonTool.OBJECT_MAPPER.readValue(sellOrderItemIOList.get(position).getSpecJson(), new TypeReference<List<GoodsAttribute>>() {
            });
              // Each value is followed by "|" and the last one is cut off. For example, red and L
              // give "red|L" and the text "name(red|L)". An empty array gives "name()".
              StringBuffer specBuffer = new StringBuffer();
            for (GoodsAttribute o:attributes) {
                specBuffer.append(o.getValue());
                specBuffer.append("|");
            }
            holder.goodsAttr.setText(sellOrderItemIOList.get(position).getGoodsName() +"("+ specBuffer.substring(0,Math.max(0, specBuffer.length() - 1))+")" );
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            holder.goodsAttr.setText(sellOrderItemIOList.get(position).getGoodsName());
        }
        // The count and the unit are joined with no space between them.
        holder.goodsCount.setText(sellOrderItemIOList.get(position).getCount()+sellOrderItemIOList.get(position).getUnit());
        // The listener uses the position from this bind. It therefore depends on rows being
        // rebound after the list changes, which both setters trigger through notifyDataSetChanged.
        holder.saleGoodsImg.setOnClickListener(v -> {
            Intent intent = new Intent(context, ShowBigImageActivity.class);
            intent.putExtra("imgPath",sellOrderItemIOList.get(position).getPreviewUrl());
            context.startActivity(intent);
        });
    }
    /**
     * 获取需要展示的数量
     *
     * @return 当前列表的长度
     */
    @Override
    public int getItemCount() {
        return sellOrderItemIOList.size();
    }

    /**
     * 内部类 控件
     */

    public class SellOrderItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView saleGoodsImg;
        private TextView goodsNo;
        private TextView goodsPrice;
        private TextView goodsAttr;
        private TextView goodsCount;


        //默认构造
        public SellOrderItemViewHolder(@NonNull View itemView) {
            super(itemView);
            saleGoodsImg = (ImageView) itemView.findViewById(R.id.sale_goods_img);
            goodsNo = (TextView) itemView.findViewById(R.id.goods_no);
            goodsPrice = (TextView) itemView.findViewById(R.id.goods_price);
            goodsAttr = (TextView) itemView.findViewById(R.id.goods_attr);
            goodsCount = (TextView) itemView.findViewById(R.id.goods_count);
        }
    }

    /**
     * Divides as floats, rounds to two decimals by formatting, then parses the text back. For
     * example, 1999 and 100 give "19.99" and then 19.99. Locale.ROOT keeps "." as the separator so
     * that Double.valueOf can read it.
     */
    public Double toFloat(int num1, int num2){
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//格式化小数
        String s = df.format((float) num1 / (float) num2);//返回的是String类型
        Double b=Double.valueOf(s);
        return b;
    }

}
