/*
 * Lets the user edit one SKU of a goods item. Both the SKU and its parent SPU arrive as intent
 * extras. The screen shows the SKU's name, image, prices (stored as integers in hundredths), stock
 * and up to two spec attributes, plus a collapsible list of mapped items when the SKU is virtual.
 * On every resume it reloads the SKU's cloud box locations, and if the camera screen has left a
 * new image, it gets upload credentials, uploads the image to OSS and keeps the object key in
 * imgPath. Tapping finish sends the SPU with one SKU in its update list and closes the screen on
 * success.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.GoodsSkuLocationAdapter;
import com.solvano.tenatapp.adapter.VirtualSkuListAdapter;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.model.GoodsSpuIO;
import com.solvano.tenatapp.model.UpLoadImageInfo;
import com.solvano.tenatapp.model.VirtualSku;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.SelectPhotoDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Clicks on the image and the finish button reach onClick here; other ids go to BaseActivity
 * through super.onClick.
 */
public class UpdateGoodsActivity extends BaseActivity {

    private ImageTitleView titleGoodSku;
    private TextView skuName;
    private ImageView skuImg;
    private EditText skuSalePrice;
    private TextView skuStock;
    private Button updateCancel, updateFinish;
    private TextView skuAttrName;
    private TextView skuAttrValue;
    private TextView skuGgName;
    private TextView skuGgValue;
    private RecyclerView listChooseCk;

    private GoodsSku goodsSku;
    private EditText skuCostPrice;
    private RelativeLayout rlAttrOne, rlAttrTwo;
    private GoodsSpu goodsSpu;
    /**
     * Stays empty until an OSS upload succeeds; updateSpu sends this object key instead of the
     * SKU's existing image only when it is non-empty.
     */
    private String imgPath = "";
    private SelectPhotoDialog photoDialog;
    private TextView isVirtual;
    private LinearLayout layoutVirtaulsku;
    private LinearLayout layoutVirtualSkuInfo;
    private RecyclerView goodsVirtualSkuList;
    private boolean isCollapsed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_goods_skuinfo);

        initView();
        titleGoodSku.setLeftOnClickListener(view -> finish());
        // Both extras must be present, because goodsSku is read at once here and again by
        // getCloudBoxList on every resume.
        goodsSpu = (GoodsSpu) getIntent().getSerializableExtra("goods");
        goodsSku = (GoodsSku) getIntent().getSerializableExtra("skuinfo");

        skuName.setText(goodsSku.getSkuName());

        // The time-based signature gives each load a new cache key, and skipMemoryCache also
        // bypasses memory, so an image replaced at the same URL still shows fresh. If the load
        // fails, default_pic is shown.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_pic)
                .transform(new RoundedCorners(20))
                .signature(new ObjectKey(System.currentTimeMillis()));//设置不做缓存
        GlideApp.with(this).load(goodsSku.getPreviewUrl()).apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(skuImg);
        // Prices are integers in hundredths, so a stored 1999 is shown as 19.99 and a stored 1000
        // as 10.0.
        costPrice = toFloat(goodsSku.getCostPrice(), 100);
        price = toFloat(goodsSku.getPrice(), 100);
        skuCostPrice.setText((costPrice + ""));
        skuSalePrice.setText(price + "");
        skuStock.setText(goodsSku.getCount() + "");
        try {
            // Only the first two attributes are shown. With a single attribute, the second row is
            // hidden. A JSON parse failure is only printed, leaving the rows as laid out.
            List<GoodsAttribute> attr = JsonTool.OBJECT_MAPPER.readValue(goodsSku.getSpecJson(), new TypeReference<List<GoodsAttribute>>() {
            });
            if (attr.size() > 1) {
                skuAttrName.setText(attr.get(0).getAttributeName());
                skuAttrValue.setText(attr.get(0).getValue());
                skuGgName.setText(attr.get(1).getAttributeName());
                skuGgValue.setText(attr.get(1).getValue());
            } else {
                skuAttrName.setText(attr.get(0).getAttributeName());
                skuAttrValue.setText(attr.get(0).getValue());
                rlAttrTwo.setVisibility(View.GONE);
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        //虚拟规格
        if (goodsSku.getVirtualSku() == 1){
            isVirtual.setText("虚拟规格");
            layoutVirtaulsku.setVisibility(View.VISIBLE);
            getVirtualSkuList(goodsSku.getSkuNo());
        }else {
            isVirtual.setText("真实规格");
            layoutVirtaulsku.setVisibility(View.GONE);
        }


        layoutVirtualSkuInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list starts visible, so the first tap hides it; isCollapsed true means the list
                // is hidden.
                if(!isCollapsed){
                    goodsVirtualSkuList.setVisibility(View.GONE);
                    isCollapsed = true;
                }else{
                    goodsVirtualSkuList.setVisibility(View.VISIBLE);
                    isCollapsed = false;
                }
            }
        });
    }

    /**
     * Fetches the items mapped to this virtual SKU number. On failure it shows the server message;
     * otherwise it converts the list to VirtualSku objects and binds a new adapter.
     */
    private void getVirtualSkuList(String skuNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("virtualSkuNo",skuNo);

        HttpTask<Object> task = new HttpTask<>();
        task.setActivity(this);
        task.getTaskRequestHead("/api/mapSkuVirtualReal/getMapSkuVirtualRealListByVirtualSkuNo", params);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }

            // Jackson maps each raw element, usually a map, onto VirtualSku through the type
            // reference.
            List<VirtualSku> virtualList = JsonTool.OBJECT_MAPPER.convertValue(
                    response.getList().toArray(),
                    new TypeReference<List<VirtualSku>>() {
                    });
            goodsVirtualSkuList.setLayoutManager(new LinearLayoutManager(this));
            VirtualSkuListAdapter virtualSkuListAdapter = new VirtualSkuListAdapter(this,virtualList);
            goodsVirtualSkuList.setAdapter(virtualSkuListAdapter);
        });

        HttpTool.asynRequest(task);

    }

    /**
     * Runs on first display and again after returning from CameraActivity, so the cloud box list
     * is reloaded each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCloudBoxList();
        // Asks for a square 1:1 crop for the next camera or gallery pick.
        CameraActivity.setClipRatio(1, 1);
        if (CameraActivity.LISTENING) {
            // The static flag is cleared before the upload starts, so a later resume does not
            // upload the same image again.
            CameraActivity.LISTENING = false;
            uploadImg(CameraActivity.IMG_URI, skuImg);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sku_img:
                showChoosePicDialog();
                break;
            case R.id.update_finish:
                updateSpu();
                break;

        }
    }

    /**
     * Copies the SPU's identifying fields and builds one GoodsSku from the shown values. It sends
     * that SKU as the only entry of the update list, with empty insert and delete lists and a null
     * goodsSkuIOList.
     */
    private void updateSpu() {
        List<GoodsSku> list = new ArrayList<>();
        GoodsSpuIO spuIO = new GoodsSpuIO();
        spuIO.setGoodsNo(goodsSpu.getGoodsNo());
        spuIO.setGoodsName(goodsSpu.getGoodsName());
        spuIO.setCargoNo(goodsSpu.getCargoNo());
        spuIO.setImg(goodsSpu.getImg());
        spuIO.setPreviewUrl(goodsSpu.getPreviewUrl());
        spuIO.setUnit(goodsSpu.getUnit());
        spuIO.setWarehouseNo(goodsSpu.getWarehouseNo());
        spuIO.setWarehouseName(goodsSpu.getWarehouseName());
        GoodsSku sku = new GoodsSku();
        sku.setSkuNo(goodsSku.getSkuNo());
        sku.setSpuNo(goodsSku.getSpuNo());
        if (StrUtil.isNotEmpty(imgPath)) {
            sku.setImg(imgPath);
        } else {
            sku.setImg(goodsSku.getImg());
        }
        // Stock comes from the displayed text, which onCreate set from getCount.
        sku.setCount(Integer.parseInt(skuStock.getText().toString()));
        // The edited text is scaled by 100 back to the integer form read by toFloat; Math.round
        // rounds any remaining fraction to the nearest unit. Empty or non-numeric text is
        // rejected with a message and nothing is sent.
        try {
            // For example, "19.99" parses to about 1998.9999 after scaling and rounds to 1999, the
            // same integer that toFloat turned into 19.99.
            sku.setPrice(Math.round(Float.parseFloat(skuSalePrice.getText().toString()) * 100));
            sku.setCostPrice(Math.round(Float.parseFloat(skuCostPrice.getText().toString()) * 100));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入正确的价格", Toast.LENGTH_SHORT).show();
            return;
        }
        list.add(sku);
        spuIO.setUpdateGoodsSkuIOList(list);
        spuIO.setGoodsSkuIOList(null);
        ArrayList<GoodsSku> goodsSkus = new ArrayList<>();
        spuIO.setDeleteGoodsSkuIOList(new ArrayList<>());
        spuIO.setInsertGoodsSkuIOList(goodsSkus);
        HttpTask<Object> task = new HttpTask<>();
        task.setActivity(this);
        String s = "/api/goods/updateGoodsSpuByGoodsNo";
        task.postJsonTaskRequesthead(s, spuIO);
        task.setInner(true);

        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Closing the screen on success returns the user to whatever started this activity.
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            finish();
        });
        HttpTool.asynRequest(task);
    }

    /**
     * Posts a CloudBox with only its item number set to this SKU's number, then converts each
     * returned element and binds the list to a new location adapter.
     */
    private void getCloudBoxList() {
        CloudBox box = new CloudBox();
        box.setItemNo(goodsSku.getSkuNo());

        HttpTask<Object> task = new HttpTask<>();
        task.setActivity(this);
        task.postJsonTaskRequesthead("/api/cloudBox/getCloudBoxListByItemNoAndWarehouseInfo", box);
        task.setInner(true);

        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }

            List<CloudBox> list = new ArrayList<>();
            for (Object o : response.getList()) {
                CloudBox cloudBox = JsonTool.OBJECT_MAPPER.convertValue(o, CloudBox.class);
                list.add(cloudBox);
            }
            // Logs the raw returned list as JSON under a fixed tag.
            Log.i("------cloudbox",JsonTool.writeValueAsString(response.getList()));

            listChooseCk.setLayoutManager(new LinearLayoutManager(this));
            GoodsSkuLocationAdapter adapter = new GoodsSkuLocationAdapter(list);
            listChooseCk.setAdapter(adapter);
        });

        HttpTool.asynRequest(task);
    }

    /**
     * Must run after setContentView, since findViewById looks in the inflated layout, and before
     * any field is used. Only the finish button and the image are registered with this activity as
     * their click listener; the back action of the title is set in onCreate.
     */
    private void initView() {
        skuName = (TextView) findViewById(R.id.skuname);
        skuImg = (ImageView) findViewById(R.id.sku_img);
        skuSalePrice = (EditText) findViewById(R.id.sku_sale_price);
        skuStock = (TextView) findViewById(R.id.skukucun);
        titleGoodSku = (ImageTitleView) findViewById(R.id.title_goodsku);
        skuAttrName = (TextView) findViewById(R.id.sku_attrname);
        skuAttrValue = (TextView) findViewById(R.id.sku_attrvalue);
        skuGgName = (TextView) findViewById(R.id.sku_guigename);
        skuGgValue = (TextView) findViewById(R.id.sku_guigevalue);
        skuCostPrice = (EditText) findViewById(R.id.sku_cost_price);
        updateCancel = (Button) findViewById(R.id.update_cancle);
        updateFinish = (Button) findViewById(R.id.update_finish);
        listChooseCk = (RecyclerView) findViewById(R.id.list_chooseck);
        rlAttrOne = (RelativeLayout) findViewById(R.id.rl_attr_one);
        rlAttrTwo = (RelativeLayout) findViewById(R.id.rl_attr_two);
        isVirtual = findViewById(R.id.is_virtual);
        layoutVirtaulsku = findViewById(R.id.layout_virtaulsku);
        layoutVirtualSkuInfo = findViewById(R.id.layout_virtualSku_info);
        goodsVirtualSkuList = findViewById(R.id.goods_virtualSku_list);

        updateFinish.setOnClickListener(this);
        skuImg.setOnClickListener(this);
    }

    /**
     * Decimal values shown in the two price fields when the screen opens.
     */
    double costPrice, price;

    /**
     * Divides in float, formats to two decimals with US symbols so the separator is always a dot,
     * and parses the text back. For example, toFloat(5, 100) gives 0.05, and toFloat(1999, 100)
     * gives 19.99.
     */
    public Double toFloat(int price, int digit) {
        float v1 = (float) price / digit;
        return Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(v1));
    }

    /**
     * 选择拍照和相册弹窗
     */
    public void showChoosePicDialog() {
        // The dialog is created once and reused. Each option dismisses it and opens CameraActivity
        // in the chosen mode, and the result comes back through CameraActivity's static fields,
        // which onResume reads.
        if (photoDialog == null) {
            photoDialog = new SelectPhotoDialog(this);
            photoDialog.setClickCallback(new SelectPhotoDialog.OnClickCallback() {
                @Override
                public void onClickTakePhoto() {
                    photoDialog.dismiss();
                    startActivity(new Intent(UpdateGoodsActivity.this, CameraActivity.class)
                            .putExtra("CameraExtra", CameraActivity.TAKE_PHOTO));
                }

                @Override
                public void onClickSelectPhoto() {
                    photoDialog.dismiss();
                    startActivity(new Intent(UpdateGoodsActivity.this, CameraActivity.class)
                            .putExtra("CameraExtra", CameraActivity.SELECT_PHOTO));
                }
            });
        }
        photoDialog.show();
    }

    /**
     * 上传规格图片
     */
    private void uploadImg(Uri imgUrl, ImageView img) {
        // Asks the server for one upload slot. The reply carries temporary credentials, an
        // endpoint, a bucket and object keys, and only the first key is used.
        Map<String, Object> req = new HashMap<>();
        req.put("count", 1);

        HttpTask<Object> task = new HttpTask<>();
        task.setActivity(this);
        task.getTaskRequestHead("/api/ossSign/uploadFileGoodsApp", req);
        task.setInner(true);
        task.setRunnable(() -> {
            InnerResponse response = task.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            UpLoadImageInfo upLoadImageInfo = JsonTool.OBJECT_MAPPER.convertValue(response.getObject(), UpLoadImageInfo.class);

            // These temporary STS credentials sign the upload; this client does not use any stored
            // long-term key.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                    upLoadImageInfo.getAssumeRoleResponse().getCredentials().getAccessKeyId(),
                    upLoadImageInfo.getAssumeRoleResponse().getCredentials().getAccessKeySecret(),
                    upLoadImageInfo.getAssumeRoleResponse().getCredentials().getSecurityToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
            conf.setSocketTimeout(15 * 1000); // socket超时15秒。
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次。
            // A new OSS client is built for each upload, with the timeouts and retry limits set
            // just above.
            OSS oss = new OSSClient(this, upLoadImageInfo.getEndPoint(), credentialProvider, conf);
            // The local path comes from the URI's path, so the image URI has to point at a file
            // path. The key is trimmed so that stray whitespace does not become part of the object
            // name.
            asyncPutImage(
                    upLoadImageInfo.getObjectKeys().get(0).trim(),
                    imgUrl.getPath(),
                    oss,
                    upLoadImageInfo.getBackBucket(),
                    img, imgUrl);
            // imgPath is set by the OSS callback only once the upload has succeeded.
        });
        HttpTool.asynRequest(task);
    }

    /**
     * Returns without a message if the key is empty or the local file does not exist. Otherwise it
     * uploads the file as generic binary content. On failure it only logs, so imgPath keeps its
     * old value and updateSpu keeps the previous image.
     */
    public void asyncPutImage(String objectKey, String localFilePath, OSS oss, String bucketName, ImageView i, Uri uri) {
        if (objectKey.equals("")) {
            return;
        }
        File file = new File(localFilePath);
        if (!file.exists()) {
            return;
        }
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, localFilePath);

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");

        put.setMetadata(metadata);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The OSS callback can run off the main thread, so the field update and the
                // ImageView change are posted to the UI thread.
                UpdateGoodsActivity.this.runOnUiThread(() -> {
                    imgPath = objectKey;
                    // Shows the local file that was just uploaded, instead of loading it back from
                    // the bucket.
                    i.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常取如网络异常等
                    clientExcepion.printStackTrace();
                    clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    serviceException.toString();
                }
            }
        });
    }
}
