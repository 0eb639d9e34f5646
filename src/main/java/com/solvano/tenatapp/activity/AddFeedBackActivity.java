/*
 * Builds a feedback record from free text, an optional type picked in a radio group and an
 * optional uploaded image, then posts it. Tapping the image opens SelectPhotoDialog, which starts
 * CameraActivity. The result is not delivered through an activity result: onResume reads
 * CameraActivity's static fields and clears its LISTENING flag. uploadImg first asks the server
 * for one object key and temporary credentials. It then builds an OSS client, and asyncPutImage
 * puts the file. Only a successful put stores imagePath and shows the preview. commitFeedback
 * sends whatever imagePath and feedType hold when it is pressed.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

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
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.TenantFeedbackBill;
import com.solvano.tenatapp.model.UpLoadImageInfo;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.LoadingDialog;
import com.solvano.tenatapp.view.SelectPhotoDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class AddFeedBackActivity extends BaseActivity{


    private EditText feedbackInfo;
    private ImageView feedbackImg;
    private ImageTitleView titleCommitFeedBack;
    private SelectPhotoDialog photoDialog;
    private LoadingDialog loadingDialog;
    private File photoFile;
    private OSS oss;
    private RadioGroup rgFeed;
    /**
     * Holds the uploaded object key. It stays empty until an upload succeeds.
     */
    private String imagePath="";
    /**
     * Set by the radio group listener and empty until a type is chosen.
     */
    private String feedType="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_commit_fankui);
        initView();
        titleCommitFeedBack.setLeftOnClickListener(v->finish());
        // Maps R.id.opotion to "proposal", R.id.bug to "bug" and R.id.other to "other". Any other
        // id leaves feedType unchanged.
        rgFeed.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.opotion:
                    feedType="proposal";
                    break;
                case R.id.bug:
                    feedType = "bug";
                    break;
                case R.id.other:
                    feedType = "other";
                    break;

            }
        });
    }



    /**
     * The activity itself is the click listener for the image and the commit button, as registered
     * in initView. super.onClick runs first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.fankui_img:
                //上传图片
                showChoosePicDialog();
                break;
            case R.id.commint_feedback:
                //提交反馈
                commitFeedback();
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume before the flag check, so the 1:1 ratio is in place for the next
        // CameraActivity launch.
        CameraActivity.setClipRatio(1, 1); //设置照片的比例
        // LISTENING is cleared before the upload starts, so a later resume without a new photo
        // does not upload the same file again.
        if (CameraActivity.LISTENING) {
            Log.e("TAG", "返回的Uri结果：" + CameraActivity.IMG_URI);
            Log.e("TAG", "返回的File结果：" + CameraActivity.IMG_File.getPath());
            CameraActivity.LISTENING = false;
            photoFile = CameraActivity.IMG_File;    //这里只是为了在onResume()里取值用而已 没什么别的作用
            uploadImg(photoFile.getPath());
        }
    }
    /**
     * The dialog is created once and reused. Both choices dismiss it and start CameraActivity with
     * a different "CameraExtra" mode, and the photo comes back through onResume.
     */
    public void showChoosePicDialog() {
        if (photoDialog == null) {
            photoDialog = new SelectPhotoDialog(this);
            photoDialog.setClickCallback(new SelectPhotoDialog.OnClickCallback() {
                @Override
                public void onClickTakePhoto() {
                    photoDialog.dismiss();
                    startActivity(new Intent(AddFeedBackActivity.this, CameraActivity.class).putExtra("CameraExtra", CameraActivity.TAKE_PHOTO));
                }

                @Override
                public void onClickSelectPhoto() {
                    photoDialog.dismiss();
                    startActivity(new Intent(AddFeedBackActivity.this, CameraActivity.class).putExtra("CameraExtra", CameraActivity.SELECT_PHOTO));
                }
            });
        }
        photoDialog.show();
    }

    /**
     * The content is sent as typed, with no emptiness check and no loading dialog. The result
     * callback toasts the server message on failure, or closes the screen on success.
     */
    private void commitFeedback() {
        TenantFeedbackBill tenantFeedbackBill = new TenantFeedbackBill();
        tenantFeedbackBill.setTenantNo(getApp().getS().getTenantNo());
        tenantFeedbackBill.setContent(feedbackInfo.getText().toString());
        // Both optional fields are sent as empty strings when nothing was uploaded or no type was
        // chosen.
        if(StrUtil.isNotEmpty(imagePath)){
            tenantFeedbackBill.setImg(imagePath);
        }else{
            tenantFeedbackBill.setImg("");
        }
        if(StrUtil.isNotEmpty(feedType)){
            tenantFeedbackBill.setFeedbackType(feedType);
        }else{
            tenantFeedbackBill.setFeedbackType("");
        }
        HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postJsonTaskRequesthead("/api/tenantFeedbackBill/addTenantFeedbackBill",tenantFeedbackBill);
        httpTask.setInner(true);
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if(innerResponse.failed()){
                Toast.makeText(AddFeedBackActivity.this,innerResponse.getMessage(),Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(AddFeedBackActivity.this,"添加成功",Toast.LENGTH_LONG).show();
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }
    private void uploadImg(String path) {
        String[] strTemp = path.split("\\.");
        // Dismissed by a failed sign response or by the put callbacks in asyncPutImage.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        Map<String, Object> param = new HashMap<>();
        // Asks for a single object key, and only the first key of the response is used further
        // down.
        param.put("count", 1);
        HttpTask ht = new HttpTask<>();
        ht.setActivity(this);
        ht.getTaskRequestHead("/api/ossSign/uploadFileGoodsApp", param);
        ht.setInner(true);
        ht.setRunnable(() -> {
            InnerResponse innerResponse = ht.getInnerResponse();
            if (innerResponse.failed()) {
                loadingDialog.dismiss();
                Toast.makeText(AddFeedBackActivity.this, innerResponse.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            UpLoadImageInfo upLoadImageInfo = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), UpLoadImageInfo.class);
            // The client authenticates with the temporary key id, secret and security token taken
            // from the sign response's credentials.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(upLoadImageInfo.getAssumeRoleResponse().getCredentials().getAccessKeyId(), upLoadImageInfo.getAssumeRoleResponse().getCredentials().getAccessKeySecret(), upLoadImageInfo.getAssumeRoleResponse().getCredentials().getSecurityToken());
            //创建OSS配置
            ClientConfiguration conf = new ClientConfiguration();
            // 15 * 1000 ms means the connection and socket each time out after 15 seconds.
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            //获取到秘钥进行上传文件
            oss = new OSSClient(AddFeedBackActivity.this, upLoadImageInfo.getEndPoint(), credentialProvider, conf);
            //上传文件到阿里云服务器
            asyncPutImage(upLoadImageInfo.getObjectKeys().get(0), path, oss, upLoadImageInfo.getBackBucket());
            // imagePath is recorded by the put's callback only once the put has succeeded.
        });
        HttpTool.asynRequest(ht);
    }

    public void asyncPutImage(String objectKey, String localFile, OSS oss, String backBucket) {
        // An empty object key or a missing local file returns without starting a put.
        if (objectKey.equals("")) {
            return;
        }
        if (!new File(localFile).exists()) {
            return;
        }
        //创建一个上传请求
        PutObjectRequest put = new PutObjectRequest(backBucket, objectKey, localFile);
        ObjectMetadata metadata = new ObjectMetadata();
        // The content type is fixed to a generic binary type whatever the image format.
        metadata.setContentType("application/octet-stream");
        put.setMetadata(metadata);
        //异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The preview is shown only after the put succeeds, using the URI CameraActivity
                // left behind; the callback comes on a worker thread, so this is posted to the UI.
                AddFeedBackActivity.this.runOnUiThread(() -> {
                    imagePath = objectKey;
                    loadingDialog.dismiss();
                    feedbackImg.setImageBitmap(BitmapFactory.decodeFile(CameraActivity.IMG_URI.getPath()));
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // If both exceptions are present, the service exception's text wins because it is
                // assigned last. The toast is posted to the UI thread.
                loadingDialog.dismiss();
                String info = "";
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                final String message = info;
                runOnUiThread(() -> Toast.makeText(AddFeedBackActivity.this, message, Toast.LENGTH_SHORT).show());
            }
        });
    }
    private void initView() {
        titleCommitFeedBack = findViewById(R.id.title_commitfankui);
        feedbackInfo = findViewById(R.id.feedback_info);
        feedbackImg = findViewById(R.id.fankui_img);
        Button commintFeedback = (Button)findViewById(R.id.commint_feedback);
        rgFeed = findViewById(R.id.rg_feed);
        RadioButton bug = (RadioButton)findViewById(R.id.bug);
        RadioButton opotion = (RadioButton)findViewById(R.id.opotion);
        RadioButton other = (RadioButton)findViewById(R.id.other);

        // Routes both clicks to this activity's onClick switch.
        commintFeedback.setOnClickListener(this);
        feedbackImg.setOnClickListener(this);
    }
}
