/*
 * Shows the about screen and runs a manual update check. Tapping the new-version label requests
 * the latest Android release, compares its version string with the locally stored one, and opens
 * an update dialog when they differ. Accepting in that dialog starts a download into the app
 * cache's Download folder through UpdateService, reports progress in the dialog, and hands the
 * finished APK to the system installer through installApk. The current-version label is shared
 * state: it is shown to the user and is also the value the server version is compared against.
 */
package com.solvano.tenatapp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.Version;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.UpdateService;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.SharedPrefrenceUtils;
import com.solvano.tenatapp.view.ImageTitleView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class AboutUsActivity extends BaseActivity {
    private ImageTitleView titleAboutUs;
    private ImageView companyImg;
    private TextView companyNameInfo;
    private TextView currentVersion;
    private TextView newVersion;
    private TextView goWeb;
    private TextView privacyProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_us);
        initView();
        titleAboutUs.setLeftOnClickListener(v -> finish());
        // The string stored under "versionCode" becomes this label's text, and that text is later
        // compared with the server version, so whatever is saved under this key decides whether an
        // update is offered.
        currentVersion.setText(SharedPrefrenceUtils.getString(this,"versionCode"));
        // LinkMovementMethod makes link spans in these texts respond to taps; without it they
        // render but do nothing when tapped.
        goWeb.setMovementMethod(LinkMovementMethod.getInstance());  //设置超链接跳转
        privacyProtocol.setMovementMethod(LinkMovementMethod.getInstance());  //设置超链接跳转

        newVersion.setOnClickListener(click->{
            getAppUpgradeByLastTime();
        });
    }
    //获取最新的版本
    private void getAppUpgradeByLastTime(){
        // The request carries only the app type "ANDROID".
        Map<String , Object> map=new HashMap<>();
        map.put("appType","ANDROID");
        HttpTask<String> httpTask=new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/appUpgrade/getAppUpgradeByLastTime",map);
        httpTask.setInner(true);
        // Handles the parsed response of the request built above; on failure the server message is
        // toasted and both labels stay unchanged.
        httpTask.setRunnable(()->{
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(AboutUsActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
//            把获取到的数据转为实体类
            Version ver = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), Version.class);
            String nowver = ver.getVersion();
//            与本地版本进行比较
            if (nowver.equals(currentVersion.getText().toString())){
                newVersion.setText("已是最新版本");
            }else {
                newVersion.setText("检测到有新版本");
                showUpdateDialog(nowver);
            }
        });

        HttpTool.asynRequest(httpTask);
    }
    //创建更新版本弹窗
    private void showUpdateDialog(String nowver) {
        AlertDialog.Builder builder=new AlertDialog.Builder(AboutUsActivity.this);
        AlertDialog dialog=builder.create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would otherwise overwrite layout_update_version.
        dialog.show();
        // Back presses and outside taps cannot close it; only the close icon, a finished download
        // or a failed download dismiss it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (null!=window){
            window.setContentView(R.layout.layout_update_version);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.customAnimStyle);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置对话框的宽度为屏幕宽度
            // Plain assignment replaces every existing window flag with FLAG_DIM_BEHIND alone;
            // dimAmount 0.5 then darkens the screen behind the dialog by half.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            //设置背景昏暗度
            params.dimAmount = 0.5f;
            window.setAttributes(params);

            TextView test_version = window.findViewById(R.id.test_version);
            TextView version_txt = window.findViewById(R.id.version_txt);
            ImageView no_update = window.findViewById(R.id.no_update);
            TextView yes_update = window.findViewById(R.id.yes_update);
            TextView upload_press = window.findViewById(R.id.upload_press);
            RelativeLayout ll_update_v = window.findViewById(R.id.ll_update_v);
            RelativeLayout ll_upload_press = window.findViewById(R.id.ll_upload_press);

            // The release notes come from the bundled raw text, not from the server response, so
            // they describe whatever was packaged with this build.
            version_txt.setText(readTxtInfo());
            test_version.setText("检测到新版本"+nowver);
            no_update.setOnClickListener(view -> {
                dialog.dismiss();
            });
            // Swapping the button row for the progress row means the same dialog cannot start a
            // second download.
            yes_update.setOnClickListener(view -> {
                ll_update_v.setVisibility(View.GONE);
                ll_upload_press.setVisibility(View.VISIBLE);
                //下载的apk文件存放路径
                String apkLoader=getApplicationContext().getCacheDir()+"/Download/";
                String msgApk = "TenantApp.apk";
                UpdateService.download(new UpdateService.UpdateCallback() {
                    @Override
                    public void onSuccess() {
                        dialog.dismiss();
                        String path = getApplicationContext().getCacheDir() + "/Download/" + msgApk;
                        File file = new File(path);
                        installApk(file);
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(AboutUsActivity.this,"更新下载失败"+msg,Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onProgress(int progress) {
                        // For example a progress value of 42 shows "下载进度42%".
                        upload_press.setText("下载进度"+progress+"%");
                    }

                },apkLoader);
            });
        }
    }
    //读取文件信息
    @SuppressLint("ResourceType")
    private String readTxtInfo(){
        // Reads the whole raw version resource in 1024-char chunks with the platform default
        // charset; an IOException is only logged, so the method returns whatever was read before
        // it, possibly an empty string.
        InputStream is = this.getResources().openRawResource(R.raw.version);
        Reader inputreader = new InputStreamReader(is);
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[1024];
        int len;
        try {
            while ((len = inputreader.read(buffer)) != -1) {
                text.append(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("ReadingFile", "IOException");
        } finally {
            try {
                inputreader.close();
            } catch (IOException e) {
                Log.e("ReadingFile", "IOException");
            }
        }
        return text.toString();
    }
    //调安装应用Intent
    final void installApk(File file) {
        //android.intent.action.VIEW
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(this, "com.solvano.tenatapp.fileprovider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
        }
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(install);
    }

    private void initView() {
        titleAboutUs=findViewById(R.id.title_aboutus);
        companyImg=findViewById(R.id.company_img);
        companyNameInfo=findViewById(R.id.company_nameinfo);
        currentVersion=findViewById(R.id.current_version);
        newVersion=findViewById(R.id.new_version);
        goWeb=findViewById(R.id.go_web);
        privacyProtocol=findViewById(R.id.privacy_protocol);
    }
}
