/*
 * Lets the user pick pictures, uploads each one to object storage, and sends the uploaded keys to
 * a segmentation endpoint whose returned paths fill a second grid. A pick goes from
 * onActivityResult to uploadImg. uploadImg first asks the server for temporary credentials, an
 * endpoint, a bucket and an object key, then builds an OSS client and hands the file to
 * asyncPutImage. Each successful put adds its key to imageList and keyOfFile, and the start button
 * calls startMatting once per key. Each matting reply is posted as a MattingEvent and handled by
 * Event on the main thread, which appends it to resultList behind the preview grid. The bus
 * registration made in onCreate is dropped in onDestroy, so replies after that no longer reach
 * this screen.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ImagePreviewAdapter;
import com.solvano.tenatapp.adapter.ImageSelectGridAdapter;
import com.solvano.tenatapp.model.MattingEvent;
import com.solvano.tenatapp.model.UpLoadImageInfo;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.CustomUtils;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MattingToolActivity extends BaseOtherActivity implements View.OnClickListener, ImageSelectGridAdapter.OnAddPicClickListener, ImageSelectGridAdapter.DeleteItem {
    private ImageTitleView titleMattingTool;
    private RecyclerView recyclerOriginalImg;
    private RecyclerView recyclerMattingImg;
    private Button startQuickMatting;
    private RadioGroup rgType;
    private TextView clearMattingImg;
    private TextView clearSelectImg;
    private ImageSelectGridAdapter mAdapter;
    /**
     * Holds the picks in the order the picker returned them. onActivityResult replaces it with a
     * new list object, so later code hands the current list back to mAdapter with setSelectList.
     */
    private List<LocalMedia> mSelectList = new ArrayList<>();
    /**
     * Collects every object key passed to asyncPutImage, each followed by a comma, so keys "a"
     * then "b" give "a,b,". It is created only in onActivityResult, so asyncPutImage needs a pick
     * to have been returned first.
     */
    private StringBuffer stringBuffer;
    /**
     * Holds the client built from the latest credential reply. Each put receives its own client as
     * a parameter, so a later reply replacing this field does not change a put already started.
     */
    private OSS oss;
    private LoadingDialog loadingDialog;
    private ImagePreviewAdapter imagePreviewAdapter;
    /**
     * Holds the object keys of successful uploads in completion order. startMatting runs once for
     * each entry.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * The object key each picked file was uploaded under, so a deleted pick takes its own key.
     */
    private Map<String, String> keyOfFile = new HashMap<>();
    /**
     * Holds the paths returned by the matting endpoint in the order the replies arrived, which
     * need not match imageList order. It backs imagePreviewAdapter.
     */
    private List<String> resultList = new ArrayList<>();
    /**
     * Output format sent with each matting request. It starts as "jpg" and then follows the radio
     * group.
     */
    private String imgType = "jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread whatever thread posted the event, so the adapter refresh is done
     * there. For example, two keys whose replies arrive as B then A give resultList [B, A].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MattingEvent mattingEvent) {
        String path = mattingEvent.getPath();
        resultList.add(path);
        Log.i("----jjj", resultList.toString());
        imagePreviewAdapter.setSelectList(resultList);
        imagePreviewAdapter.update(resultList);
        imagePreviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        titleMattingTool.setLeftOnClickListener(v -> finish());
        startQuickMatting.setOnClickListener(this);
        clearMattingImg.setOnClickListener(this);
        clearSelectImg.setOnClickListener(this);
        // Any checked id other than these two leaves imgType unchanged. The value is read when
        // each request is built, so a change affects only requests started afterwards.
        rgType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.bug:
                    imgType = "jpg";
                    break;
                case R.id.opotion:
                    imgType = "png";
                    break;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_quick_matting:
                // Keys enter imageList only after an upload succeeds, so this message also shows
                // while uploads are still running or when all of them failed.
                if (imageList.size() == 0) {
                    Toast.makeText(this, "请先上传需要抠图的原图", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each key gets its own request and its own loading dialog. With three keys, three
                // requests run at once and their results arrive independently.
                for (String image : imageList) {
                    Log.i("----image", image);
                    startMatting(image);
                }
                break;
            case R.id.clear_matting_img:
                // Clears only the results. The uploaded keys stay, so pressing start again mats
                // the same pictures again.
                resultList.clear();
                imagePreviewAdapter.setSelectList(resultList);
                imagePreviewAdapter.update(resultList);
                imagePreviewAdapter.notifyDataSetChanged();
                break;
            case R.id.clear_select_img:
                // Resets picks, keys and results together, so start has nothing to send until a
                // new pick is uploaded.
                mSelectList.clear();
                imageList.clear();
                resultList.clear();
                mAdapter.setSelectList(mSelectList);
                mAdapter.update(mSelectList);
                mAdapter.notifyDataSetChanged();
                imagePreviewAdapter.setSelectList(resultList);
                imagePreviewAdapter.update(resultList);
                imagePreviewAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void startMatting(String loadImg) {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Map<String, Object> getParam = new HashMap<>();
        // The object key is appended to a fixed URL prefix to form the image address sent as img.
        getParam.put("img", "https://temp-img.example/" + loadImg);
        getParam.put("format", this.imgType);
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.postFormTaskRequestHead("/api/ossSign/aliImageSegmentCommodity", getParam);
        task.setInner(true);
        // The dialog is dismissed before the response is checked, so it also closes on failure. On
        // success the message field carries the result path, and that path reaches Event through
        // the bus.
        task.setRunnable(() -> {
            dialog.dismiss();
            InnerResponse innerResponse = task.getInnerResponse();
            Log.i("----innerResponse", innerResponse.getMessage());
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            EventBus.getDefault().post(new MattingEvent(innerResponse.getMessage()));
        });
        HttpTool.asynRequest(task);
    }

    @Override
    protected void initView() {
        titleMattingTool = findViewById(R.id.title_matting_tool);
        recyclerOriginalImg = findViewById(R.id.recycler_original_img);
        recyclerMattingImg = findViewById(R.id.recycler_matting_img);
        startQuickMatting = findViewById(R.id.start_quick_matting);
        rgType = findViewById(R.id.rg_type);
        clearMattingImg = findViewById(R.id.clear_matting_img);
        clearSelectImg = findViewById(R.id.clear_select_img);
    }

    @Override
    protected void initData() {
        initRecycleViews();
    }

    protected void initRecycleViews() {
        // Both grids use three columns. Each RecyclerView gets its own layout manager because a
        // manager can be attached to only one view.
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerOriginalImg.setLayoutManager(manager);
        mAdapter = new ImageSelectGridAdapter(this, this, this);
        recyclerOriginalImg.setAdapter(mAdapter);
        mAdapter.setSelectList(mSelectList);
        mAdapter.setSelectMax(3);
        GridLayoutManager manager1 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerMattingImg.setLayoutManager(manager1);
        imagePreviewAdapter = new ImagePreviewAdapter(this);
        recyclerMattingImg.setAdapter(imagePreviewAdapter);
        imagePreviewAdapter.setSelectList(resultList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode first, then on requestCode. A cancelled picker or any other
        // request leaves picks, keys and results unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // The picker opens with the current picks preselected, so the returned
                        // list is the whole new selection. Every file in it is uploaded again.
                        mSelectList = PictureSelector.obtainMultipleResult(data);
                        stringBuffer = new StringBuffer();
                        // Old keys are dropped before the uploads start, so imageList refills only
                        // as each new put succeeds. keyOfFile is not cleared here.
                        imageList.clear();
                        for (LocalMedia localMedia : mSelectList) {
                            // Uploads the compressed copy's path. The same path is the key into
                            // keyOfFile, which is why deleteClick also looks picks up by
                            // getCompressPath.
                            uploadImg(localMedia.getCompressPath());
                        }
                        break;
                }
                break;
        }
    }

    private void uploadImg(String fileUrl) {
        // each upload keeps its own dialog so that every one gets dismissed
        LoadingDialog dialog = new LoadingDialog(this);
        // The field only ever points at the latest upload's dialog. Each callback dismisses the
        // local dialog it captured.
        loadingDialog = dialog;
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Map<String, Object> getParam = new HashMap<>();
        // Requests a single object key, since each picked file makes its own credential request.
        getParam.put("count", 1);
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.getTaskRequestHead("/api/ossSign/uploadFileGoodsApp", getParam);
        task.setInner(true);
        // On failure this file is never put and gets no key. On success the reply supplies the STS
        // credentials, endpoint, bucket and key list used below.
        task.setRunnable(() -> {
            dialog.dismiss();
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            UpLoadImageInfo info = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), UpLoadImageInfo.class);
            String accessKeyId = info.getAssumeRoleResponse().getCredentials().getAccessKeyId();
            String accessKeySecret = info.getAssumeRoleResponse().getCredentials().getAccessKeySecret();
            String securityToken = info.getAssumeRoleResponse().getCredentials().getSecurityToken();

            OSSCredentialProvider provider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            // Builds a new client for every picked file, from that file's own credentials.
            oss = new OSSClient(this, info.getEndPoint(), provider, conf);
            // The key is recorded once the put has succeeded; startMatting works from these
            // keys.
            asyncPutImage(info.getObjectKeys().get(0), fileUrl, oss, info.getBackBucket());
        });
        HttpTool.asynRequest(task);
    }

    public void asyncPutImage(final String objectKey, String localFile, OSS oss, String bucket) {
        // The key is appended before any check, so an empty key or a missing file still leaves an
        // entry here.
        stringBuffer.append(objectKey);
        stringBuffer.append(",");
        // An empty key or a missing local file stops here with no put and no message, so that pick
        // never enters imageList or keyOfFile.
        if (objectKey.equals("")) {
            return;
        }
        File file = new File(localFile);
        if (!file.exists()) {
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localFile);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i("result", JsonTool.writeValueAsString(request));
                MattingToolActivity.this.runOnUiThread(() -> {
                    imageList.add(objectKey);
                    keyOfFile.put(localFile, objectKey);
                    Toast.makeText(MattingToolActivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                    mAdapter.setSelectList(mSelectList);
                    mAdapter.update(mSelectList);
                    mAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // When both exceptions are present, the service error's text is shown because it
                // is assigned last. With neither, the toast shows the failure prefix alone.
                String info = "";
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                final String message = info;
                MattingToolActivity.this.runOnUiThread(() ->
                        Toast.makeText(MattingToolActivity.this, "图片上传失败" + message, Toast.LENGTH_SHORT).show());
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_matting_tool;
    }

    @Override
    public void onAddPicClick() {
        // Passing the current picks preselects them in the picker. The result comes back through
        // onActivityResult under CHOOSE_REQUEST.
        CustomUtils.getPictureSelector(this).selectionMedia(mSelectList).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Keeps the object keys of the pictures still picked, as uploads end in any order and a failed
     * one has no key; results already shown stay in place.
     */
    @Override
    public void deleteClick(int position) {
        // Rebuilds the key list in mSelectList order from keyOfFile. For example, picks p1 and p2
        // with only p1 uploaded give [key of p1].
        imageList.clear();
        for (LocalMedia media : mSelectList) {
            if (keyOfFile.containsKey(media.getCompressPath())) {
                imageList.add(keyOfFile.get(media.getCompressPath()));
            }
        }
    }
}
