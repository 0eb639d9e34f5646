/*
 * Hosts the app's four bottom-tab fragments and runs the start-up chores. On creation it makes the
 * status bar transparent, prompts removal of one named package if present, stores the current
 * version string, uploads any saved crash log, and may ask the server for the latest app version.
 * The "isUpdate" preference links start-ups: installApk sets it to true, and onCreate reads it and
 * resets it to false, so the launch right after an install skips the version check. When the
 * server's version string differs from the stored one, a non-cancelable dialog offers to download
 * the package into the cache directory and open the system installer.
 */
package com.solvano.tenatapp.activity;

import com.solvano.tenatapp.WebUrl;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.fragment.ApplyManFragment;
import com.solvano.tenatapp.fragment.HomeManFragment;
import com.solvano.tenatapp.fragment.MyFragment;
import com.solvano.tenatapp.fragment.ReportFragment;
import com.solvano.tenatapp.model.Version;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.UpdateService;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.FileUtil;
import com.solvano.tenatapp.utils.SharedPrefrenceUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {
    private FrameLayout content;
    private RadioGroup radioGroup;
    private RadioButton rbHome, rbApply, rbForm, rbMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Content is laid out behind the status bar, which is made transparent, so the layout must
        // leave room at the top itself.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(option);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_main);
        initView();
        // If that package is installed, the system uninstall screen is opened. startActivity
        // returns at once, so the rest of the setup still runs.
        Uninstall("com.solvano.tenantapp");
        initFragment();
        // Each tab icon is given fixed 80x80-pixel bounds, because setCompoundDrawables draws with
        // the bounds already set on the drawable.
        Drawable drawable = getResources().getDrawable(R.drawable.fragment_home);
        drawable.setBounds(0, 0, 80, 80);
        rbHome.setCompoundDrawables(null, drawable, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.fragment_apply);
        drawable2.setBounds(0, 0, 80, 80);
        rbApply.setCompoundDrawables(null, drawable2, null, null);

        Drawable drawable3 = getResources().getDrawable(R.drawable.fragment_form);
        drawable3.setBounds(0, 0, 80, 80);
        rbForm.setCompoundDrawables(null, drawable3, null, null);

        Drawable drawable4 = getResources().getDrawable(R.drawable.fragment_mine);
        drawable4.setBounds(0, 0, 80, 80);
        rbMe.setCompoundDrawables(null, drawable4, null, null);

        String pkName = this.getPackageName();
        PackageManager pm = getPackageManager();
        try {
            SharedPrefrenceUtils.put(this, "versionCode", pm.getPackageInfo(pkName, 0).versionName + '.' + pm.getPackageInfo(pkName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A non-empty crash file left from an earlier run is sent to the server.
        String s = FileUtil.readTxtFile("crash.txt");
        if (StrUtil.isNotEmpty(s)) {
            upLoadCash(s);
        }

        //版本更新 判断是否更新过
        Boolean isUpdate = (Boolean) SharedPrefrenceUtils.get(this, "isUpdate", false);
        // The flag is reset before it is checked, so a true value skips only one launch. After
        // installApk sets it, the next launch reads true, writes false and skips the check, and
        // the launch after that checks again.
        SharedPrefrenceUtils.put(this, "isUpdate", false);
        if (!isUpdate) {
            getAppUpgradeByLastTime();
        }


    }

    /**
     * 卸载应用
     */
    private void Uninstall(String appPackageName) {
        if (checkApplication(appPackageName)) {
            Uri packageUri = Uri.parse("package:" + appPackageName);
            Intent unInstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            startActivity(unInstallIntent);
        }
    }

    /**
     * 检查是否安装某个应用程序
     *
     * @param appPackageName 包名
     * @return true->安装 false -> 不在
     */
    public boolean checkApplication(String appPackageName) {
        // A null or empty name returns false without querying the package manager.
        boolean res = false;
        if (appPackageName == null || "".equals(appPackageName))
            return res;
        try {
            getPackageManager().getApplicationInfo(appPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);// 必须添加标记，才能获取卸载的应用
            res = true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is the only signal used for "not installed".
            res = false;
        }
        return res;
    }


    private void initFragment() {
        // Home is added once at start. Each tab change then replaces the container with a new
        // fragment instance, so a fragment's state is not kept when the user leaves its tab.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, new HomeManFragment()).commit();
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            switch (i) {
                case R.id.rb_home:
                    ft.replace(R.id.content, new HomeManFragment());
                    break;
                case R.id.rb_apply:
                    ft.replace(R.id.content, new ApplyManFragment());
                    break;
                case R.id.rb_form:
                    ft.replace(R.id.content, new ReportFragment());
                    break;
                case R.id.rb_me:
                    ft.replace(R.id.content, new MyFragment());
                    break;
                // An unknown id still commits, as an empty transaction.
                default:
                    break;
            }
            ft.commit();
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        content = (FrameLayout) findViewById(R.id.content);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rbHome = (RadioButton) findViewById(R.id.rb_home);
        rbApply = (RadioButton) findViewById(R.id.rb_apply);
        rbForm = (RadioButton) findViewById(R.id.rb_form);
        rbMe = (RadioButton) findViewById(R.id.rb_me);
    }

    /**
     * app出现崩溃 上传日志
     */
    private void upLoadCash(String s) {
        Map<String, String> params = new HashMap<>();
        // The whole crash text is sent as the single form field "msg".
        params.put("msg", s);
        HttpTask<Object> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postFormTaskRequestHead("/api/logger/appShowLogger", params);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG
                ).show();
            } else {
                // The file is deleted only after a successful upload, so a failed upload is tried
                // again on the next launch.
                FileUtil.deleteTxtFile("crash.txt");
            }

        });
        HttpTool.asynRequest(httpTask);

    }


    /**
     * 版本更新
     */
    private void getAppUpgradeByLastTime() {
        Map<String, Object> params = new HashMap<>();
        params.put("appType", "ANDROID");
        HttpTask<Version> httpTask = new HttpTask<>();
        // Unlike the other requests, this one builds the full URL from WebUrl.baseurl and passes
        // appType=ANDROID as a query parameter.
        httpTask.getTaskRequest(WebUrl.baseurl + "/api/appUpgrade/getAppUpgradeByLastTime", null, params);
        httpTask.setInner(true);
        httpTask.setActivity(this);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // The generic response object is mapped onto Version, and only its version string
                // is used.
                Version version = JsonTool.OBJECT_MAPPER.convertValue(response.getObject(), Version.class);
                String versionCode = version.getVersion();
                //获取本地版本号
                String appVersion = SharedPrefrenceUtils.getString(this, "versionCode");
                if (!versionCode.equals(appVersion)) {
                    showUpdateDialog(versionCode);
                }
            }
        });
        HttpTool.asynRequest(httpTask);


    }

    private void showUpdateDialog(String versionCode) {
        // The dialog is shown before its window gets the custom layout, so that layout replaces
        // the default one. With cancel turned off, only the close icon or the download outcome can
        // dismiss it.
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.layout_update_version);
            window.setGravity(Gravity.CENTER);
            // 设置窗口显示的动画
            window.setWindowAnimations(R.style.customAnimStyle);
            //设置窗口透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags outright leaves FLAG_DIM_BEHIND as the only window flag, with the
            // background dimmed by half.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;//背景透明度
            window.setAttributes(lp);
            TextView testVersion = (TextView) window.findViewById(R.id.test_version);
            TextView versionTxt = (TextView) window.findViewById(R.id.version_txt);
            ImageView noUpdate = (ImageView) window.findViewById(R.id.no_update);
            Button yesUpdate = (Button) window.findViewById(R.id.yes_update);
            TextView uploadPress = (TextView) window.findViewById(R.id.upload_press);
            RelativeLayout llUploadV = (RelativeLayout) window.findViewById(R.id.ll_update_v);
            RelativeLayout llupLoadPress = (RelativeLayout) window.findViewById(R.id.ll_upload_press);
            // The release notes come from the bundled raw text resource, not from the server.
            String s = readTxtInfo();
            versionTxt.setText(s);
            testVersion.setText("检测到新版本" + versionCode);
            noUpdate.setOnClickListener(v -> {
                // Closing without updating leaves the flag false, so the check runs again on the
                // next launch.
                SharedPrefrenceUtils.put(this, "isUpdate", false);
                alertDialog.dismiss();
            });
            yesUpdate.setOnClickListener(v -> {
                // Swaps the prompt panel for the progress panel while the download runs.
                llUploadV.setVisibility(View.GONE);
                llupLoadPress.setVisibility(View.VISIBLE);
                // The download target is the Download subdirectory of the app's internal cache
                // directory.
                String s1 = getApplicationContext().getCacheDir() + "/Download/";
                UpdateService.download(new UpdateService.UpdateCallback() {
                    @Override
                    public void onSuccess() {
                        alertDialog.dismiss();
                        // 安装包位于内部缓存目录，直接安装
                        String s2 = getApplicationContext().getCacheDir() + "/Download/";
                        // The installer expects the package as TenantApp.apk in the same directory
                        // that was passed to download.
                        File apkFile = new File(s2, "TenantApp.apk");
                        installApk(apkFile);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Progress is shown as a percentage, for example 45 shows "下载进度45%".
                        uploadPress.setText("下载进度" + progress+"%");
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(MainActivity.this, "更新下载失败" + msg, Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    }
                },s1);
            });
        }
    }

    /**
     * 读取txt
     */
    private String readTxtInfo() {
        //从原生资源读取
        InputStream inputStream = getResources().openRawResource(R.raw.version);
        // Decodes with the platform default charset and reads in 1024-char chunks. On an
        // IOException the text read so far is returned.
        Reader streamReader = new InputStreamReader(inputStream);
        StringBuffer buffer = new StringBuffer();
        char[] bufferLine = new char[1024];
        int length;
        try {
            while ((length = streamReader.read(bufferLine)) != -1) {
                buffer.append(bufferLine, 0, length);
            }
        } catch (IOException e) {
            Log.e("ReadingFile", "IOException");
        } finally {
            try {
                streamReader.close();
            } catch (IOException e) {
                Log.e("ReadingFile", "IOException");
            }
        }
        return buffer.toString();
    }

    /**
     * 安装
     */
    final void installApk(File file) {

        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri path = null;

        // From API 24, a file Uri cannot be handed to another app, so a content Uri from
        // FileProvider is used. This authority must match a FileProvider declared for the app, and
        // the installer gets temporary read access to the Uri.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = FileProvider.getUriForFile(this,
                    "com.solvano.tenatapp.fileprovider", file);

            //增加读权限
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            path = Uri.fromFile(file);
        }

        //设置intent的数据和类型
        install.setDataAndType(path, "application/vnd.android.package-archive");
        //执行意图进行安装
        startActivity(install);
        // Setting the flag after starting the installer makes the next launch skip the version
        // check once.
        SharedPrefrenceUtils.put(this, "isUpdate", true);
    }


}
