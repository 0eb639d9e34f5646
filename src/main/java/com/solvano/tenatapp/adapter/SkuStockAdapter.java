/*
 * Lists GoodsSku stock rows showing the name, SKU cargo number, count, a rounded image and the
 * spec values joined by "|". Tapping a row opens GoodsSkuInfoActivity with the SKU number and the
 * GoodsSku object as extras. The list comes from the constructor or from setGoodsSkuList and is
 * held by reference. Neither copies the list or refreshes the view, so the owner must notify the
 * adapter after a change. Row ids are the row positions.
 */
package com.solvano.tenatapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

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
import java.util.List;

public class SkuStockAdapter extends RecyclerView.Adapter<SkuStockAdapter.StockViewHolder> {

    private Context context;
    private List<GoodsSku> goodsSkuList;

    public SkuStockAdapter(Context context, List<GoodsSku> goodsSkuList) {
        this.context = context;
        this.goodsSkuList = goodsSkuList;
    }

    /**
     * Only the reference is swapped. Nothing is redrawn until the caller notifies the adapter.
     */
    public void setGoodsSkuList(List<GoodsSku> goodsSkuList){
        this.goodsSkuList = goodsSkuList;
    }

    /**
     * @param parent   父控件
     * @param viewType 布局类型
     * @return 返回创建的视图
     */

    @Override
    public StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //根据传递过来的父控件，以及布局的类型，创建一个具体的对象
        //解析资源文件 布局文件
        View stock_item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_stock_goodsitem, parent, false);

        //根据控件对象创建一个ViewHolder对象
        return new StockViewHolder(stock_item_view);
    }

    /**
     * 绑定数据
     *
     * @param holder   具体的控件
     * @param position 列表的位置
     */
    @Override
    public void onBindViewHolder(@NonNull StockViewHolder holder, int position) {
        // StrUtil.isNotEmpty treats both null and "" as empty, so either one shows the placeholder
        // name.
        if (StrUtil.isNotEmpty(goodsSkuList.get(position).getSkuName())){
            holder.stockgoodsName.setText(goodsSkuList.get(position).getSkuName());
        }else {
            holder.stockgoodsName.setText("暂无名称");
        }

        // These are set on every bind, so a recycled holder always has the warehouse field hidden
        // and the SKU labels in place.
        holder.warehouseNum.setVisibility(View.GONE);
        holder.goodsCagTv.setText("SKU货号：");
        holder.goodsAttrTv.setText("规格：");
        holder.commodityHuohao.setText(goodsSkuList.get(position).getSkuCargoNo());
        // Appending "" makes the count text, which avoids setText(int) treating it as a resource
        // id.
        holder.stockcommodityGuige.setText(goodsSkuList.get(position).getCount()+"");
        Log.i("-----skucount",goodsSkuList.get(position).getSkuName()+goodsSkuList.get(position).getCount());
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));
        // The result is not reassigned. Unlocked RequestOptions change in place and return
        // themselves, so dontAnimate still applies to the load below.
        options.dontAnimate();
        GlideApp.with(context).load(goodsSkuList.get(position).getPreviewUrl()).apply(options).into(holder.stockCommodityImg);
                try {
            // specJson must parse as a list of GoodsAttribute. If it is missing or parsing fails,
            // stockcommodityType is cleared.
            List<GoodsAttribute> attributes = JsonTool.OBJECT_MAPPER.readValue(goodsSkuList.get(position).getSpecJson(), new TypeReference<List<GoodsAttribute>>() {
            });

            StringBuffer stringBuffer=new StringBuffer();
            for(int i=0;i<attributes.size();i++){
                stringBuffer.append(attributes.get(i).getValue());
                stringBuffer.append("|");
            }
            // The trailing "|" is dropped, so white and M give "white|M". An empty array leaves
            // the buffer empty and the text "", which also avoids calling substring(0, -1).
            holder.stockcommodityType.setText(stringBuffer.length()==0 ? "" : stringBuffer.toString().substring(0,(stringBuffer.toString().length()-1)));

        } catch (JsonProcessingException | IllegalArgumentException e) {
            e.printStackTrace();
            holder.stockcommodityType.setText("");
        }

        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsSkuInfoActivity.class);
                intent.putExtra("skuNo",goodsSkuList.get(position).getSkuNo());
                // GoodsSku must implement Serializable, or this cast throws ClassCastException
                // when the row is clicked.
                intent.putExtra("skuinfo", (Serializable) goodsSkuList.get(position));
                context.startActivity(intent);
            }
        });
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
     * The id is the row index, so it moves with the row instead of staying with a particular SKU.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 内部类 控件
     */

    public class StockViewHolder extends RecyclerView.ViewHolder {

        private TextView stockgoodsName;
        private TextView warehouseNum;
        private ImageView stockCommodityImg;
        private TextView commodityHuohao;
        private TextView stockcommodityType;
        private TextView stockcommodityGuige;
        private TextView goodsCagTv;
        private TextView goodsAttrTv;

        //默认构造
        public StockViewHolder(@NonNull View itemView) {
            // Views are looked up once and reused whenever this holder is rebound.
            super(itemView);
            stockgoodsName = (TextView) itemView.findViewById(R.id.stockgoods_name);
            warehouseNum = (TextView) itemView.findViewById(R.id.warehouse_num);
            stockCommodityImg = (ImageView) itemView.findViewById(R.id.stock_commodity_img);
            commodityHuohao = (TextView) itemView.findViewById(R.id.commodity_huohao);
            stockcommodityType = (TextView) itemView.findViewById(R.id.stockcommodity_type);
            stockcommodityGuige = (TextView) itemView.findViewById(R.id.stockcommodity_guige);
            goodsCagTv = itemView.findViewById(R.id.goods_cag_tv);
            goodsAttrTv = itemView.findViewById(R.id.goods_attr_tv);
        }
    }

}
