/*
 * Lists SKUs as rows with a shortened name, spec values, SKU cargo number, stock, weight in grams
 * and a rounded image. Tapping a row opens GoodsSkuInfoActivity with the SKU number and the
 * GoodsSku object. Each bind and getItemCount read the constructor's list directly by reference,
 * so the owner must notify the adapter after changing it.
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
import com.solvano.tenatapp.activity.GoodsSkuInfoActivity;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class SkuStockListAdapter  extends RecyclerView.Adapter<SkuStockListAdapter.GoodsSkuListViewHold> {


    private Context context;
    private List<GoodsSku> goodsSkuList;

    public SkuStockListAdapter(Context context,List<GoodsSku> goodsSkuList){
        this.context=context;
        this.goodsSkuList=goodsSkuList;
    }


    /**
     * @param parent   父控件
     * @param viewType 布局类型
     * @return 返回创建的视图
     */

    @Override
    public GoodsSkuListViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //根据传递过来的父控件，以及布局的类型，创建一个具体的对象
        //解析资源文件 布局文件
        View stocksku_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_stock_sku_item, parent, false);

        //根据控件对象创建一个ViewHolder对象
        return new GoodsSkuListViewHold(stocksku_view);

    }





    /**
     * 绑定数据
     *
     * @param holder   具体的控件
     * @param position 列表的位置
     */
    @Override
    public void onBindViewHolder(@NonNull GoodsSkuListViewHold holder, int position) {
        // skuName must not be null. Text from the first "[" onward is dropped, so "Shirt[red,M]"
        // shows as "Shirt", and a name that starts with "[" shows as empty.
        if (goodsSkuList.get(position).getSkuName().indexOf("[")!=-1){
            String skuName1 = goodsSkuList.get(position).getSkuName().substring(0,goodsSkuList.get(position).getSkuName().indexOf("["));
            holder.stockskuName.setText(skuName1);
        }else {
            holder.stockskuName.setText(goodsSkuList.get(position).getSkuName());
        }
        try {
            // When the spec JSON is missing or fails to parse, stockskuGuige shows an empty spec.
            List<GoodsAttribute> attributes= JsonTool.OBJECT_MAPPER.readValue(goodsSkuList.get(position).getSpecJson(), new TypeReference<List<GoodsAttribute>>() {
            });

            StringBuffer stringBuffer=new StringBuffer();
            for(int i=0;i<attributes.size();i++){
                stringBuffer.append(attributes.get(i).getValue());
                stringBuffer.append("|");
            }
            // Math.max keeps the end index at 0 for an empty array, which gives just "规格：".
            // Otherwise the trailing "|" is removed, so "red|M|" becomes "red|M".
            holder.stockskuGuige.setText("规格："+stringBuffer.toString().substring(0,Math.max(0,stringBuffer.toString().length()-1)));

        } catch (JsonProcessingException | IllegalArgumentException e) {
            holder.stockskuGuige.setText("规格：");
            e.printStackTrace();
        }
        holder.stockskuSku.setText("SKU："+goodsSkuList.get(position).getSkuCargoNo()) ;
        holder.stockskuKucun.setText("库存："+goodsSkuList.get(position).getCount());
        // The weight is shown as the raw value, with no unit conversion.
        holder.stockskuWeight.setText("重量(g)："+goodsSkuList.get(position).getWeight());
        RequestOptions options=new RequestOptions();
        // This replaces the empty options built above. The load therefore uses only rounded
        // corners and a per-bind timestamp signature that bypasses cached images, and no error
        // drawable is set.
        options=RequestOptions.bitmapTransform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(context).load(goodsSkuList.get(position).getPreviewUrl()).apply(options).into(holder.stockskuImg);
        // The click reads the item at this bind's position. GoodsSku must implement Serializable,
        // or the cast below throws when the row is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsSkuInfoActivity.class);
                intent.putExtra("skuNo",goodsSkuList.get(position).getSkuNo());
                intent.putExtra("skuinfo", (Serializable) goodsSkuList.get(position));
                context.startActivity(intent);
            }
        });

    }

    /**
     * Divides as floats, rounds to two decimals by formatting, then parses the text back. For
     * example, 1999 and 100 give 19.99. The decimal separator follows the default locale.
     */
    public Double toFloat(int num1, int num2){
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        String s = df.format((float) num1 / (float) num2);//返回的是String类型
        Double b=Double.valueOf(s);
        return b;
    }






    /**
     * 获取需要展示的数量
     *
     * @return 当前列表的长度
     */
    @Override
    public int getItemCount() {
        return goodsSkuList.size();
    }

    /**
     * 内部类 控件
     */

    public class GoodsSkuListViewHold extends RecyclerView.ViewHolder {
        private ImageView stockskuImg;
        private TextView stockskuName;
        private TextView stockskuSku;
        private TextView stockskuGuige;
        private TextView stockskuWeight;
        private TextView stockskuKucun;



        //默认构造
        public GoodsSkuListViewHold(@NonNull View itemView) {
            // Views are looked up once per holder and reused across binds.
            super(itemView);
            stockskuImg= (ImageView) itemView.findViewById(R.id.stocksku_img);
            stockskuName= (TextView) itemView.findViewById(R.id.stocksku_name);
            stockskuSku= (TextView) itemView.findViewById(R.id.stocksku_sku);
            stockskuGuige= (TextView) itemView.findViewById(R.id.stocksku_guige);
            stockskuWeight= (TextView) itemView.findViewById(R.id.stocksku_weight);
            stockskuKucun= (TextView) itemView.findViewById(R.id.stocksku_kucun);
        }
    }

}
