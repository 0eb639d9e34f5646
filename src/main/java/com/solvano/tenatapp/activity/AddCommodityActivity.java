/*
 * Screen for adding a product: the user enters name, item number and unit, picks at most two
 * specification attributes from a server list, enters values for them, and one SKU is generated
 * per combination of values through descartes. Product and SKU pictures come from CameraActivity;
 * onResume picks up its shared IMG_URI, uploadImg fetches temporary OSS credentials and uploads
 * the file, and the handler stores the object key in spuImg or in imgStrList. The tag, imgView and
 * positions fields carry which picture is being chosen across the camera round trip, so they must
 * be set before showChoosePicDialog. On commit, the input is checked, SKU images and names are
 * filled in, and the product is posted.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.GoodsSkuAdapter;
import com.solvano.tenatapp.adapter.GuigeAdapter;
import com.solvano.tenatapp.adapter.GuigeInfoListAdapter;
import com.solvano.tenatapp.model.ChooseGoodsAttr;
import com.solvano.tenatapp.model.GoodsAttribute;
import com.solvano.tenatapp.model.GoodsSku;
import com.solvano.tenatapp.model.GoodsSpu;
import com.solvano.tenatapp.model.UpLoadImageInfo;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.LoadingDialog;
import com.solvano.tenatapp.view.SelectPhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for attribute checkboxes (check) and SKU picture taps (Saveimg), and also
 * receives stock, price, cost and weight edits by SKU position.
 */
public class AddCommodityActivity extends BaseActivity implements GuigeAdapter.Checkguige, GoodsSkuAdapter.SaveSkuImgClick {

    //商品spu主图
    private ImageView addGoodsImg;
    //上传图集合
    private List<String> imgStrList;
    //sku主图
    ImageView imgView;
    //图片类型：1商品主图，2 sku图
    private int tag;
    //相机返回的图片
    Uri spuUri, skuUri;
    //加载框
    LoadingDialog loadingDialog;
    //当前sku图片位置
    int positions = 0;

    //上传图片信息
    UpLoadImageInfo upLoadImageInfo;

    //选择规格列表
    private RecyclerView attrChooseList;
    //取消按钮
    private TextView cancelAttr;
    //完成按钮
    private TextView finishLm;
    //规格信息
    private List<GoodsAttribute> goodsAttributes;
    //规格信息
    private List<GoodsAttribute> goodsAttrList;
    //规格及其选中状态
    private List<ChooseGoodsAttr> chooseGoodsAttrs = new ArrayList<>();
    //sku
    private List<GoodsSku> goodsSkuList;
    //规格弹窗
    private PopupWindow popupWindow;
    //删除sku按钮
    private ImageView deleteSku;
    //商品名称
    private EditText commodityName;
    //商品货号
    private EditText commodityType;
    //商品单位
    private TextView commodityUnit;
    //规格
    private RecyclerView AttrList;
    //sku列表
    private RecyclerView skuList;
    //添加sku按钮
    private Button addSku;
    //规格信息适配器
    private GuigeInfoListAdapter guigeInfoListAdapter;
    //提交信息
    private Button commitGoodsInfo;

    /**
     * Vertical manager built once in onCreate and attached to AttrList each time an attribute
     * choice is confirmed.
     */
    private LinearLayoutManager linearLayoutManager;
    private ImageTitleView titleAddGoods;

    //SKU上传图
    static String skuImg = "";
    //商品主图
    private String spuImg = "";

    //商品分类
    private String first;
    /**
     * Category extras are read from the launching intent and are null when the intent lacks them.
     * They are copied unchanged into the GoodsSpu on commit.
     */
    private String second;
    private String third;
    //弹窗
    private SelectPhotoDialog photoDialog;

    //各规格的属性值集合
    private List<List<GoodsAttribute>> attrList;

    //规格数据
    private Map<String, List<GoodsAttribute>> map = new HashMap<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_addcommodity);
        // initView must run first so that the view fields exist before any listener or adapter
        // touches them.
        initView();
        loadingDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        first = intent.getStringExtra("first");
        second = intent.getStringExtra("second");
        third = intent.getStringExtra("third");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        titleAddGoods.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 规格组合的核心算法。
     *
     * @param dimValue 规格集合
     * @param result   规格组合
     * @param layer    当前层级
     * @param curList  当前记录
     */
    public static void descartes(List<List<GoodsAttribute>> dimValue, List<List<GoodsAttribute>> result, int layer, List<GoodsAttribute> curList) {
        // Builds the Cartesian product one dimension per recursion level. Example: [[red, blue],
        // [S, M, L]] gives size 1, so layer 0 loops red and blue, and layer 1 appends S, M and L
        // to each, giving six lists such as [red, S]. An empty dimension is skipped without adding
        // anything. An empty dimValue gives size -1, so neither branch runs and result stays
        // empty.
        int size = dimValue.size() - 1;
        if (layer < size) {
            if (dimValue.get(layer).size() == 0) {
                descartes(dimValue, result, layer + 1, curList);
            } else {
                for (int i = 0; i < dimValue.get(layer).size(); i++) {
                    // Each branch copies curList so sibling combinations never share one list.
                    List<GoodsAttribute> list = new ArrayList<>(curList);
                    list.add(dimValue.get(layer).get(i));
                    descartes(dimValue, result, layer + 1, list);
                }
            }
        } else if (layer == size) {
            // When the last dimension is empty, curList itself is added without a copy.
            if (dimValue.get(layer).size() == 0) {
                result.add(curList);
            } else {
                for (int i = 0; i < dimValue.get(layer).size(); i++) {
                    List<GoodsAttribute> list = new ArrayList<>(curList);
                    list.add(dimValue.get(layer).get(i));
                    result.add(list);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 22 for request 11, the unit picker started in onClick, updates the unit
        // text from the unitname extra.
        if (requestCode == 11 && resultCode == 22) {
            String unitname = data.getStringExtra("unitname");
            commodityUnit.setText(unitname);
        }

    }

    /**
     * 点击方法
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // These ids get this activity as their click listener in initView.
        super.onClick(view);
        switch (view.getId()) {
            //商品图片
            case R.id.add_goods_img:
                // Tag 1 makes onResume send the camera result to addGoodsImg and spuImg.
                tag = 1;
                showChoosePicDialog();
                break;
            case R.id.commodity_unit:
                Intent i = new Intent(this, UnitActivity.class);
                startActivityForResult(i, 11);
                break;
            //添加商品规格按钮
            case R.id.add_sku:
                showAttrDialog();
                break;
            //最后确定按钮
            case R.id.commit_goodsinfo:
                // Checks run in order and stop at the first failure. Committing needs at least one
                // SKU, and SKUs exist only after showAttrData has run.
                if (StrUtil.isEmpty(commodityName.getText().toString())) {
                    Toast.makeText(this, "商品名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StrUtil.isEmpty(commodityType.getText().toString())) {
                    Toast.makeText(this, "商品货号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (goodsSkuList == null || goodsSkuList.size() == 0) {
                    Toast.makeText(this, "请添加sku", Toast.LENGTH_SHORT).show();
                    return;
                }
                // spuImg is still empty if no product picture has finished uploading.
                // commitgoodsinfo then sends an empty image.
                commitgoodsinfo(spuImg, imgStrList);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A 1:1 crop ratio is set on every resume so the next camera launch uses it.
        CameraActivity.setClipRatio(1, 1);
        // The static LISTENING flag is cleared before uploading, so a later resume with the same
        // tag does not upload the same IMG_URI again.
        if (tag == 1 && CameraActivity.LISTENING) {
            CameraActivity.LISTENING = false;
            spuUri = CameraActivity.IMG_URI;
            uploadImg(spuUri, addGoodsImg, tag);
        }
        // For tag 2, imgView and positions were set by Saveimg for the SKU row that was tapped.
        if (tag == 2 && CameraActivity.LISTENING) {
            CameraActivity.LISTENING = false;
            skuUri = CameraActivity.IMG_URI;
            uploadImg(skuUri, imgView, tag);
        }
    }

    /**
     * 选择弹窗
     */
    public void showChoosePicDialog() {
        // The dialog is built once and reused. Both buttons launch CameraActivity with a mode
        // extra through startActivity, so the picked image returns through onResume, not
        // onActivityResult.
        if (photoDialog == null) {
            photoDialog = new SelectPhotoDialog(this);
            photoDialog.setClickCallback(new SelectPhotoDialog.OnClickCallback() {
                @Override
                public void onClickTakePhoto() {
                    photoDialog.dismiss();
                    startActivity(new Intent(AddCommodityActivity.this, CameraActivity.class).putExtra("CameraExtra", CameraActivity.TAKE_PHOTO));
                }

                @Override
                public void onClickSelectPhoto() {
                    photoDialog.dismiss();
                    startActivity(new Intent(AddCommodityActivity.this, CameraActivity.class).putExtra("CameraExtra", CameraActivity.SELECT_PHOTO));
                }
            });
        }
        photoDialog.show();
    }

    /**
     * 规格选择弹窗
     */
    private void showAttrDialog() {
        // The popup and its inner view fields are rebuilt on every call, replacing the previous
        // instances.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_guigechoose_dialag, null);

        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        attrChooseList = inflate.findViewById(R.id.guigechooselist);
        cancelAttr = inflate.findViewById(R.id.cnacle_guige);
        finishLm = inflate.findViewById(R.id.finish_leimu);
        popupWindow.setAnimationStyle(R.style.customAnimStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        // Fills attrChooseList asynchronously after the popup is already on screen.
        getAttrData();
        popupWindow.update();
        // The activity window is dimmed to alpha 0.5 while the popup shows. The dismiss listener
        // restores 1.0.
        if (popupWindow.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // Collects checked attributes in server order. More than two is refused and the popup
        // stays open. Otherwise AttrList shows them for value entry and addSku is hidden.
        finishLm.setOnClickListener((View.OnClickListener) v -> {
            //完成选择
            goodsAttrList = new ArrayList<>();
            for (ChooseGoodsAttr chooseGoodsAttr : chooseGoodsAttrs) {
                if (chooseGoodsAttr.isCheck()) {
                    goodsAttrList.add(chooseGoodsAttr.getGoodsAttribute());
                }
            }
            if (goodsAttrList.size() > 2) {
                Toast.makeText(this, "最多选两个规格", Toast.LENGTH_SHORT).show();
                return;
            } else {
                AttrList.setLayoutManager(linearLayoutManager);
                guigeInfoListAdapter = new GuigeInfoListAdapter(goodsAttrList, this);
                AttrList.setAdapter(guigeInfoListAdapter);
                popupWindow.dismiss();
                addSku.setVisibility(View.GONE);
            }
        });
        // Clears the previously confirmed list in place, the same object that was handed to
        // GuigeInfoListAdapter, then closes the popup.
        cancelAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    /*
                        关闭选择
                     */
                if (goodsAttrList != null) {
                    goodsAttrList.clear();
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 获取规格数据
     */
    private void getAttrData() {
        // Asks the server for attributes with enabled set to 1. The runnable below runs once the
        // response is in.
        Map<String, Object> params = new HashMap<>();
        params.put("enabled", 1);
        HttpTask<String> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/goods/getGoodsAttributeList", params);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // goodsAttributes and chooseGoodsAttrs are rebuilt together in the same order, so
                // an adapter position also indexes chooseGoodsAttrs in check.
                goodsAttributes = new ArrayList<>();
                chooseGoodsAttrs.clear();
                for (Object o : innerResponse.getList()) {
                    try {
                        // Each item goes through Jackson to a string, then through org.json to
                        // read attributeNo and attributeName. A parse failure skips that item in
                        // both lists, so they stay aligned.
                        String s = JsonTool.OBJECT_MAPPER.writeValueAsString(o);
                        JSONObject jsonObject = new JSONObject(s);
                        GoodsAttribute goodsAttribute = new GoodsAttribute();
                        goodsAttribute.setAttributeNo(jsonObject.getString("attributeNo"));
                        goodsAttribute.setAttributeName(jsonObject.getString("attributeName"));
                        goodsAttributes.add(goodsAttribute);
                        ChooseGoodsAttr chooseGoodsAttr = new ChooseGoodsAttr();
                        chooseGoodsAttr.setCheck(false);
                        chooseGoodsAttr.setGoodsAttribute(goodsAttribute);
                        chooseGoodsAttrs.add(chooseGoodsAttr);
                    } catch (JsonProcessingException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Attribute choices are laid out in three columns.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                attrChooseList.setLayoutManager(gridLayoutManager);
                GuigeAdapter guigeAdapter = new GuigeAdapter(goodsAttributes, this);
                attrChooseList.setAdapter(guigeAdapter);
                guigeAdapter.setCheckguige(this);
            }
        });
        HttpTool.asynRequest(httpTask);
    }


    /**
     * 上传图片到阿里云
     */
    private void uploadImg(Uri Imguri, ImageView imgView, int status) {
        // The loading dialog is dismissed on a failed signature request, on upload failure, or
        // after a successful upload has been shown.
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        // Requests one object key, and only getObjectKeys().get(0) is used.
        params.put("count", 1);
        HttpTask<String> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/ossSign/uploadFileGoodsApp", params);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                loadingDialog.dismiss();
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                upLoadImageInfo = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), UpLoadImageInfo.class);
                // Builds the OSS client from the temporary STS key id, secret and token in the
                // response, with 15-second connect and socket timeouts, five concurrent requests
                // and two retries.
                OSSStsTokenCredentialProvider ossStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(upLoadImageInfo.getAssumeRoleResponse().getCredentials().getAccessKeyId(), upLoadImageInfo.getAssumeRoleResponse().getCredentials().getAccessKeySecret(), upLoadImageInfo.getAssumeRoleResponse().getCredentials().getSecurityToken());
                ClientConfiguration configuration = new ClientConfiguration();
                configuration.setConnectionTimeout(15 * 1000);
                configuration.setSocketTimeout(15 * 1000);
                configuration.setMaxConcurrentRequest(5);
                configuration.setMaxErrorRetry(2);
                OSSClient oss = new OSSClient(this, upLoadImageInfo.getEndPoint(), ossStsTokenCredentialProvider, configuration);
                // The Uri path is used directly as the local file path to upload and later to
                // decode the preview.
                asyncPutImage(upLoadImageInfo.getObjectKeys().get(0).trim(), Imguri.getPath(), oss, upLoadImageInfo.getBackBucket(), imgView, Imguri);
                Log.i("---------uploadimgstr", upLoadImageInfo.getObjectKeys().get(0).trim());
                // The object key is stored through the handler once the upload has finished
                // successfully. what 11 puts it in spuImg and what 22 puts it in the SKU slot.
            }

        });
        HttpTool.asynRequest(httpTask);

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so the field updates and previews run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 11 stores the key as the product image. Message 22 stores it in the static
            // skuImg and in imgStrList at positions, read when the message is handled, not when
            // the upload started.
            if (msg.what == 11) {
                spuImg = (String) msg.obj;
            }
            if (msg.what == 22) {
                skuImg = (String) msg.obj;
                imgStrList.set(positions, skuImg);
            }
        }
    };

    /**
     * 异步上传图片
     *
     * @param objectKey  上传图片名
     * @param filePath   上传文件地址
     * @param oss        OSS工具类
     * @param bucketName 阿里云bucket名称
     */
    public void asyncPutImage(String objectKey, String filePath, OSS oss, String bucketName, ImageView imageView, Uri uri) {
        // An empty key or a file that does not exist ends the upload silently, with no callback.
        if (objectKey.equals("")) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        put.setMetadata(metadata);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The slot is chosen by identity: the product ImageView gives 11, and any other
                // view gives 22. Both the message and the preview runnable go through handler, so
                // the key is stored before the image is shown.
                handler.sendMessage(handler.obtainMessage(imageView == addGoodsImg ? 11 : 22, objectKey));
                handler.post(() -> {
                    loadingDialog.dismiss();
                    imageView.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));//上传成功后进行展示
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Failures only log details. No toast is shown, and the key fields keep their
                // previous values.
                loadingDialog.dismiss();
                // 请求异常
                if (clientException != null) {
                    // 客户端异常，如网络异常等。
                    clientException.printStackTrace();
                    clientException.toString();
                }
                if (serviceException != null) {
                    // 服务端异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    serviceException.toString();
                }
            }
        });
    }

    /**
     * 增加商品
     */
    private void commitgoodsinfo(String imgStr, List<String> imgList) {
        // Copies SKU image keys by index. imgStrList and goodsSkuList are built together in
        // showAttrData, so they have the same length, and the commit check guarantees both exist.
        loadingDialog.show();
        for (int i = 0; i < imgList.size(); i++) {
            goodsSkuList.get(i).setImg(imgList.get(i));
        }
        GoodsSpu goodsSpu = new GoodsSpu();
        goodsSpu.setCategoryOne(first);
        goodsSpu.setCategoryTwo(second);
        goodsSpu.setCategoryThree(third);
        goodsSpu.setUnit(commodityUnit.getText().toString());
        // A missing product image is sent as an empty string rather than null.
        if (StrUtil.isNotEmpty(imgStr)) {
            goodsSpu.setImg(imgStr);
        } else {
            goodsSpu.setImg("");
        }
        goodsSpu.setGoodsName(commodityName.getText().toString());
        goodsSpu.setCargoNo(commodityType.getText().toString());
        // The tenant number comes from getApp().getS().
        goodsSpu.setTenantNo(getApp().getS().getTenantNo());
        //sku名称进行设置
        for (GoodsSku goodsSku : goodsSkuList) {
            // Each SKU's specJson, written in showAttrData as a JSON array, is read back to build
            // its display name.
            List<GoodsAttribute> goodsAttributes1 = null;
            try {
                goodsAttributes1 = JsonTool.OBJECT_MAPPER.readValue(goodsSku.getSpecJson(), new TypeReference<List<GoodsAttribute>>() {
                });
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            // Example: name Tee with Color red and Size M builds "[Color:red;Size:M;". The
            // trailing semicolon is cut off and "]" is added, giving "Tee[Color:red;Size:M]".
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("[");
            for (int i = 0; i < goodsAttributes1.size(); i++) {
                //属性名称
                stringBuffer.append(goodsAttributes1.get(i).getAttributeName());
                //值
                stringBuffer.append(":");
                stringBuffer.append(goodsAttributes1.get(i).getValue());
                stringBuffer.append(";");
            }
            String substring = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);

            goodsSku.setSkuName(commodityName.getText().toString() + substring + "]");
        }
        // The SKU list with names, images and edited numbers is sent inside the SPU.
        goodsSpu.setGoodsSkuIOList(goodsSkuList);
        HttpTask<String> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/goods/addGoodsSpu", goodsSpu);
        httpTask.setInner(true);
        // The loading dialog is dismissed for both outcomes. Success closes the screen.
        httpTask.setRunnable(() -> {
            loadingDialog.dismiss();
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show();
                finish();
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Only the four controls below get this activity as their click listener.
        addGoodsImg = findViewById(R.id.add_goods_img);
        commodityName = findViewById(R.id.commodity_name);
        commodityType = findViewById(R.id.commodity_type);
        commodityUnit = findViewById(R.id.commodity_unit);
        deleteSku = findViewById(R.id.delete_sku);
        AttrList = findViewById(R.id.guigelist);
        addSku = findViewById(R.id.add_sku);
        commitGoodsInfo = findViewById(R.id.commit_goodsinfo);
        skuList = findViewById(R.id.skulist);
        titleAddGoods = findViewById(R.id.title_addgoods);
        addSku.setOnClickListener(this);
        commitGoodsInfo.setOnClickListener(this);
        commodityUnit.setOnClickListener(this);
        addGoodsImg.setOnClickListener(this);
    }

    @Override
    public void check(GoodsAttribute goodsAttribute, int position, boolean check) {
        // Replaces the entry at the adapter position with a new object instead of changing the
        // existing one. Indices match because getAttrData fills both lists in the same loop.
        ChooseGoodsAttr chooseGoodsAttr = new ChooseGoodsAttr();
        chooseGoodsAttr.setCheck(check);
        chooseGoodsAttr.setGoodsAttribute(goodsAttribute);
        chooseGoodsAttrs.set(position, chooseGoodsAttr);
    }

    public void saveEditData(String attrname, List<GoodsAttribute> vauleList) {
        // Values are keyed by attribute name, so re-entering an attribute overwrites its earlier
        // values. Each call regenerates every SKU.
        map.put(attrname, vauleList);
        showAttrData();
    }

    //根据规格值生成sku
    private void showAttrData() {
        // When every chosen attribute has values, dimensions are taken in HashMap key order, which
        // need not match the selection order.
        if (map != null && map.size() > 0) {
            if (map.size() == goodsAttrList.size()) {
                attrList = new ArrayList<>();
                for (String key : map.keySet()) {
                    List<GoodsAttribute> goodsAttributes = map.get(key);
                    attrList.add(goodsAttributes);
                }
            } else {
                // Otherwise, each chosen attribute is compared with every key, and a toast is
                // shown for each key that does not match. Example: chosen Color and Size with only
                // Color entered adds the Color values, warns about Size, and still builds SKUs
                // from Color alone.
                attrList = new ArrayList<>();
                for (GoodsAttribute goodsAttr : goodsAttrList) {
                    String attrName = goodsAttr.getAttributeName();
                    for (String key : map.keySet()) {
                        if (attrName.equals(key)) {
                            List<GoodsAttribute> goodsAttributes = map.get(key);
                            attrList.add(goodsAttributes);
                        } else {
                            Toast.makeText(this, "请先完善" + attrName + "的属性值", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else {
            // With no values entered, no SKUs are built and the previous list stays.
            Toast.makeText(this, "请先完善的属性值", Toast.LENGTH_SHORT).show();
            return;
        }
        //conbination为商品所有的规格组合,curList为递归使用中间变量
        List<List<GoodsAttribute>> conbination = new ArrayList<>();
        List<GoodsAttribute> curList = new ArrayList<GoodsAttribute>();
        //使用的核心递归算法
        descartes(attrList, conbination, 0, curList);
        // Both lists are recreated, so earlier prices, counts and SKU images are discarded on
        // every regeneration.
        goodsSkuList = new ArrayList<>();
        imgStrList = new ArrayList<>();
        if (!conbination.isEmpty()) {
            try {
                for (int i = 0; i < conbination.size(); i++) {
                    // Each non-empty combination becomes one SKU with zero price, cost and count
                    // and an empty image. imgStrList gets a matching empty slot at the same index.
                    if (!conbination.get(i).isEmpty()) {
                        GoodsSku goodsSku = new GoodsSku();
                        List<GoodsAttribute> goodsAttributes = new ArrayList<>();
                        for (int j = 0; j < conbination.get(i).size(); j++) {
                            goodsAttributes.add(conbination.get(i).get(j));
                        }
                        // Serialising the array gives a JSON array of attributes, which
                        // commitgoodsinfo parses back as a List.
                        String s = JsonTool.OBJECT_MAPPER.writeValueAsString(goodsAttributes.toArray());
                        goodsSku.setSpecJson(s);
                        goodsSku.setImg("");
                        goodsSku.setPrice(0);
                        goodsSku.setCostPrice(0);
                        goodsSku.setCount(0);
                        goodsSkuList.add(goodsSku);
                        imgStrList.add("");
                    }
                }
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            // A fresh adapter is attached on each regeneration, and skuUri is reset.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            skuList.setLayoutManager(linearLayoutManager);
            GoodsSkuAdapter goodsSkuAdapter = new GoodsSkuAdapter(goodsSkuList, this);
            skuList.setAdapter(goodsSkuAdapter);
            goodsSkuAdapter.setSaveSkuImgClick(this);
            skuUri = null;
        }
    }

    /**
     * 修改数量
     *
     * @param position
     * @param count
     */
    public void saveEditstock(int position, int count) {
        // position indexes goodsSkuList, which the adapter was built from.
        goodsSkuList.get(position).setCount(count);
    }

    /**
     * 修改售价
     *
     * @param position
     * @param price
     */
    public void saveEditsaleprice(int position, int price) {
        // Same position rule as saveEditstock: it indexes goodsSkuList.
        goodsSkuList.get(position).setPrice(price);
    }

    /**
     * 修改进价
     *
     * @param position
     * @param costPrice
     */
    public void saveEditpurchase(int position, int costPrice) {
        // Same position rule as saveEditstock: it indexes goodsSkuList.
        goodsSkuList.get(position).setCostPrice(costPrice);
    }

    /**
     * sku图片
     *
     * @param imgView
     * @param positions
     */
    @Override
    public void Saveimg(ImageView imgView, int positions) {
        // Records the target view and SKU index before the camera opens. onResume and the handler
        // read them after the image returns.
        tag = 2;
        this.imgView = imgView;
        this.positions = positions;
        showChoosePicDialog();
    }

    /**
     * 重量
     *
     * @param position
     * @param weight
     */
    public void saveWeight(int position, int weight) {
        // Same position rule as saveEditstock: it indexes goodsSkuList.
        goodsSkuList.get(position).setWeight(weight);
    }


}
