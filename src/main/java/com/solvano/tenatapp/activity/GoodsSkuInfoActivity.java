/*
 * Shows the details of one goods SKU handed over in the launching Intent: a trimmed name, a
 * rounded preview image, the cargo number, up to two spec attributes parsed from the SKU's spec
 * JSON, and its stock. onCreate binds the views and then initData fills them. Stock comes either
 * from the SKU's own count or from an asynchronous cloud-box request whose callback fills the
 * location list. Tapping the image opens a full-size viewer.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.GoodsSkuLocationAdapter;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.List;

public class GoodsSkuInfoActivity extends BaseActivity {
    private ImageTitleView titleGoodsInfo;
    private ImageView goodsInfoImg;
    private TextView locGoodsName;
    private TextView locGoodsSku;
    private TextView oneGoodsAttrName;
    private TextView oneGoodsAttrValue;
    private TextView twoGoodsAttrName;
    private TextView twoGoodsAttrValue;
    private RecyclerView goodsLocationList;
    private TextView nullStock;
    private String skuNo;
    /**
     * Set once in initData from the 'skuinfo' extra and read later by the image click listener.
     */
    private GoodsSku goodsSku;
    /**
     * Filled only by the stock callback in the non-simple warehouse mode, so it stays null
     * otherwise.
     */
    private List<CloudBox> cloudBoxes;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_stock_sku_info);
        initView();
        titleGoodsInfo.setLeftOnClickListener(v -> finish());
        initData();

        // initData has already run by the time a tap arrives, so goodsSku is set when this
        // listener reads it.
        goodsInfoImg.setOnClickListener(v -> {


            // An empty preview URL shows a toast instead of opening the viewer, since there is
            // nothing to enlarge.
            if (StrUtil.isEmpty(goodsSku.getPreviewUrl())) {

                Toast.makeText(this, "该商品图片为空", Toast.LENGTH_SHORT).show();
                return;
            }


            Intent intent = new Intent(this, ShowBigImageActivity.class);
            intent.putExtra("imgPath", goodsSku.getPreviewUrl());
            startActivity(intent);
        });

    }

    protected void initView() {

        titleGoodsInfo = (ImageTitleView) findViewById(R.id.title_goods_info);
        goodsInfoImg = (ImageView) findViewById(R.id.goods_info_img);
        locGoodsName = (TextView) findViewById(R.id.loc_goods_name);
        locGoodsSku = (TextView) findViewById(R.id.loc_goods_sku);
        oneGoodsAttrName = (TextView) findViewById(R.id.one_goods_attrname);
        oneGoodsAttrValue = (TextView) findViewById(R.id.one_goods_attrvalue);
        twoGoodsAttrName = (TextView) findViewById(R.id.two_goods_attrname);
        twoGoodsAttrValue = (TextView) findViewById(R.id.two_goods_attrvalue);
        goodsLocationList = (RecyclerView) findViewById(R.id.goods_location_list);
        nullStock = (TextView) findViewById(R.id.null_stock);


    }

    protected void initData() {

        skuNo = getIntent().getStringExtra("skuNo");

        // The caller must put a GoodsSku under 'skuinfo', because every line below uses it without
        // a null check.
        goodsSku = (GoodsSku) getIntent().getSerializableExtra("skuinfo");


        // Shows only the text before the first '[', so 'Jacket[Red,XL]' becomes 'Jacket'. A name
        // without '[' is shown unchanged.
        if (goodsSku.getSkuName().indexOf("[") != -1) {

            locGoodsName.setText(goodsSku.getSkuName().substring(0, goodsSku.getSkuName().indexOf("[")));

        } else {

            locGoodsName.setText(goodsSku.getSkuName());
        }


        // The time-based signature gives each load a new cache key, and the memory cache is
        // skipped, so the preview is fetched again instead of being served from an old cached
        // copy. A failed load shows the default picture.
        RequestOptions options = new RequestOptions().error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));


        GlideApp.with(this).load(goodsSku.getPreviewUrl()).apply(options).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(goodsInfoImg);


        locGoodsSku.setText(goodsSku.getSkuCargoNo());


        try {
            // The spec JSON is read as an array of attribute objects. A parse failure is only
            // logged and leaves the attribute rows as the layout defines them.
            List<GoodsAttribute> specJson = JsonTool.OBJECT_MAPPER.readValue(goodsSku.getSpecJson(), new TypeReference<List<GoodsAttribute>>() {

            });

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < specJson.size(); i++) {

                sb.append(specJson.get(i).getValue());

            }
            sb.append("|");


            // With two or more attributes only the first two are shown. With exactly one, the
            // second row is hidden. With none, both rows keep their layout contents.
            if (specJson.size() > 1) {

                oneGoodsAttrName.setText(specJson.get(0).getAttributeName());
                oneGoodsAttrValue.setText(specJson.get(0).getValue());
                twoGoodsAttrName.setText(specJson.get(1).getAttributeName());
                twoGoodsAttrValue.setText(specJson.get(1).getValue());
            }
            if (specJson.size() == 1) {

                oneGoodsAttrName.setText(specJson.get(0).getAttributeName());
                oneGoodsAttrValue.setText(specJson.get(0).getValue());
                twoGoodsAttrName.setVisibility(View.GONE);
                twoGoodsAttrValue.setVisibility(View.GONE);

            }


        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }


        // In simple-warehouse mode, stock is the count carried in the SKU itself and no request is
        // made. Otherwise, including when no tenant ability is set, per-box stock is fetched using
        // the separate 'skuNo' extra.
        if (getApp().getS().getTenantAbility()!=null && getApp().getS().getTenantAbility().isWarehouseSimple()){


            nullStock.setText("库存数量：" + goodsSku.getCount());

        } else{

            getSkuStockBoxList(skuNo);
        }

    }

    //获取库存
    private void getSkuStockBoxList(String skuNo) {

        // The request body is a CloudBox with only itemNo set, which serves as the query filter.
        CloudBox cloudBox = new CloudBox();

        cloudBox.setItemNo(skuNo);

        HttpTask httpTask = new HttpTask();


        httpTask.setActivity(GoodsSkuInfoActivity.this);

        httpTask.postJsonTaskRequesthead("/api/cloudBox/getCloudBoxListByUserTenantNoAndItemNo", cloudBox);

        httpTask.setInner(true);

        // Runs once the response is in. A failure shows the server message, and an empty list
        // shows a no-stock text in place of the location list.
        httpTask.setRunnable(() -> {

            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {

                Toast.makeText(GoodsSkuInfoActivity.this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();

                return;

            }

            if (innerResponse.getList().size()<=0){

                nullStock.setText("暂无库存");

                return;
            }


            // Each raw element of the response list is mapped onto CloudBox through the shared
            // Jackson mapper.
            cloudBoxes = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getList().toArray(), new TypeReference<List<CloudBox>>() {

            });


            // The layout manager and adapter are attached only here, so the location list stays
            // empty until a non-empty result arrives.
            goodsLocationList.setLayoutManager(new LinearLayoutManager(GoodsSkuInfoActivity.this));

            GoodsSkuLocationAdapter goodsSkuLocationAdapter = new GoodsSkuLocationAdapter(cloudBoxes);

            goodsLocationList.setAdapter(goodsSkuLocationAdapter);


        });
        HttpTool.asynRequest(httpTask);


    }


}
