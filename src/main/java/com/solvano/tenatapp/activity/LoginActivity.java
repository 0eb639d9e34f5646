/*
 * Runs the sign-in screen. On creation it may show a one-time privacy dialog. It goes straight to
 * MainActivity when the app reports a valid JWT, and otherwise restores a remembered account. The
 * onClick handler checks the "user@tenant" field, the password and the privacy checkbox, may save
 * the credentials, and calls login. login posts a form and, on success, stores the token, user,
 * tenant and menus before opening MainActivity. SharedPrefrenceUtils holds the first-open and
 * privacy-read flags. The sharedPreferences field holds the remember-password state, the
 * credentials and the token.
 */
package com.solvano.tenatapp.activity;

import com.solvano.tenatapp.WebUrl;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.tool.CrashHandlerManage;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.EaseEditTextUtils;
import com.solvano.tenatapp.utils.PrivacyUtils;
import com.solvano.tenatapp.utils.SharedPrefrenceUtils;
import com.solvano.tenatapp.view.ClearWriteEditText;
import com.solvano.tenatapp.view.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the click listener for most views and as the text watcher of the password
 * field; of the watcher methods only onTextChanged does any work.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener , TextWatcher {


    /**
     * Read once in onCreate to pre-tick the privacy box; later taps write straight to preferences
     * and do not update this field.
     */
    Boolean isRead ;
    private LinearLayout llYinsi;
    private CheckBox readYinsi;
    private ClearWriteEditText loginUserName;
    private EditText loginPassword;
    private CheckBox jzPassword;
    private TextView loginCommit,testAccount;
    /**
     * Raw field text captured on submit; the user name is expected in the form "user@tenant".
     */
    private String userNameValue;
    private String passwordValue;
    /**
     * Loaded from "rememberPass" in onCreate, and must be set before rememberPsw reads it.
     */
    private Boolean isRememberPsw;
    private SharedPreferences sharedPreferences;
    private TextView yinSiText;
    private TextView userProtocolText;
    /**
     * Token saved by an earlier successful login, or empty when there is none; rememberPsw uses it
     * to skip the form.
     */
    private String token;
    private TextView forgetPsd;
    /**
     * Password-field icons, loaded in onCreate after initView has bound the views.
     */
    private Drawable eyeClose;
    private Drawable eyeOpen;
    private Drawable clear;
    private Boolean isChecked;
    private static final String PRIVACY_PROTOCOL_ASSET_PATH = "protocol/privacy_protocol.txt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, because the framework
        // rejects it once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_login);
        initView();
        // The default of false means the dialog has not been shown yet. True is written before the
        // dialog appears, so it shows once even if the user leaves without agreeing.
        Boolean hasOpenedBefore = (Boolean) SharedPrefrenceUtils.get(this,"isFirstOpen",false);
        if (!hasOpenedBefore){
            SharedPrefrenceUtils.put(this,"isFirstOpen",true);
            // The permission request and crash capture run later, only when the user confirms this
            // dialog, not during onCreate.
            PrivacyUtils.showPrivacyDialog(this, (dialog, which) -> {
                dialog.dismiss();
                requestPermissions();
                //崩溃捕获
                CrashHandlerManage.getInstance().initCrash(getApplicationContext());
            });
        }
        // A valid JWT bypasses the form; the return keeps the rest of setup from running on an
        // activity that is finishing.
        if (getApp().getJwtValid()){
            Intent ints = new Intent(LoginActivity.this,MainActivity.class);
            startActivity(ints);
            finish();
            return;
        }
        isChecked = false;
        // Private preferences file shared with login and rememberPsw: rememberPass, data_token,
        // USER_NAME, TENANT and PASSWORD.
        sharedPreferences = getApplicationContext().getSharedPreferences("data_tenant", MODE_PRIVATE);
        isRememberPsw = sharedPreferences.getBoolean("rememberPass", false);
        token = sharedPreferences.getString("data_token", "");

        // Restores the privacy box, so a user who accepted once need not tick it again.
        isRead  = (Boolean) SharedPrefrenceUtils.get(this,"isRead",false);
        if (isRead) {
            readYinsi.setChecked(true);
        }
        // Must come after isRememberPsw and token are loaded, since rememberPsw reads both.
        rememberPsw();

        eyeClose = getResources().getDrawable(R.mipmap.d_pwd_hide);
        eyeOpen = getResources().getDrawable(R.mipmap.d_pwd_show);
        clear = getResources().getDrawable(R.mipmap.d_clear);
        // Passes both eye icons to the helper that manages the password field's right-side
        // drawable, with eyeClose as the first.
        EaseEditTextUtils.changePwdDrawableRight(loginPassword,eyeClose,eyeOpen,null,null, null);

    }



    /**
     * Asks for external storage read and write only on API 23 or higher, where runtime permissions
     * exist, and only when either one is missing; the answer comes back in
     * onRequestPermissionsResult with code 100.
     */
    private void requestPermissions() {
//注意：要动态检测权限的SDK版本 必须不低于23  即安卓6.0系统才可以动态获取权限
        int REQUEST_EXTERNAL_STORAGE = 100;
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(LoginActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LoginActivity.this,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
            }
        }
    }



    /**
     * When remember-password is on, refills the fields, for example USER_NAME "u1" and TENANT "T1"
     * give "u1@T1". If a token is also stored, it opens MainActivity and finishes. The checkbox
     * listener is installed in every case.
     */
    private void rememberPsw() {
        if (isRememberPsw){
            jzPassword.setChecked(true);
            loginUserName.setText(sharedPreferences.getString("USER_NAME","")+"@"+sharedPreferences.getString("TENANT",""));
            loginPassword.setText(sharedPreferences.getString("PASSWORD",""));
            if (StrUtil.isNotEmpty(token)){
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
        //记住密码的点击事件
        //账号和密码都不能为空
        jzPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (jzPassword.isChecked()) {
                //判断密码和账号是否为空
                if (StrUtil.isEmpty(loginPassword.getText().toString()) || StrUtil.isEmpty(loginUserName.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "账号和密码均不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                System.out.println("记住密码已选中");
                sharedPreferences.edit().putBoolean("rememberPass", true).apply();
            } else {
                System.out.println("记住密码没有选中");
                sharedPreferences.edit().putBoolean("rememberPass", false).apply();
            }
        });
    }

    /**
     * Binds the views and routes most clicks to onClick; it must run before any view field is
     * used.
     */
    private void initView() {
        loginUserName = findViewById(R.id.login_userName);
        loginPassword = findViewById(R.id.login_password);
        jzPassword = findViewById(R.id.jz_password);
        loginCommit = findViewById(R.id.login_commit);
        testAccount = findViewById(R.id.test_account);
        readYinsi = findViewById(R.id.read_yinsi);
        yinSiText = findViewById(R.id.yinsi_text);
        forgetPsd = findViewById(R.id.forget_psd);
        llYinsi = findViewById(R.id.ll_yinsi);
        jzPassword.setOnClickListener(this);
        loginCommit.setOnClickListener(this);
        testAccount.setOnClickListener(this);
        yinSiText.setOnClickListener(this);
        forgetPsd.setOnClickListener(this);
        loginPassword.addTextChangedListener(this);
        // The privacy box has its own listener, which writes its current state to "isRead" on
        // every tap.
        readYinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefrenceUtils.put(LoginActivity.this,"isRead",readYinsi.isChecked());
            }
        });
        userProtocolText = (TextView) findViewById(R.id.user_protocol_text);
        userProtocolText.setOnClickListener(this);
    }


    /**
     * Branches on the tapped view's id; a case that returns early leaves the remaining checks and
     * the login request unreached.
     */
    @Override
    public void onClick(View v) {
       switch (v.getId()){
            case R.id.login_commit:
                userNameValue = loginUserName.getText().toString();
                passwordValue = loginPassword.getText().toString();
                //非空判断
                if (StrUtil.isEmpty(userNameValue)) {
                    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StrUtil.isEmpty(passwordValue)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Empty fields are reported first; the privacy box is checked only after both
                // fields have text.
                if (!readYinsi.isChecked()){
                    Toast.makeText(this, "请先阅读并同意隐私权限", Toast.LENGTH_LONG).show();
                    return;
                }
                // The name must split into exactly two parts: "13800000000@ABC" gives
                // ["13800000000","ABC"], while a name with no "@" gives one part and is rejected.
                String[] split = StrUtil.split(userNameValue, "@");
                if (split.length!=2){
                    Toast.makeText(this, "账号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                //将用户名和密码保存到sp中
                if (jzPassword.isChecked()){
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("USER_NAME",split[0]);
                    edit.putString("TENANT",split[1]);
                    edit.putString("PASSWORD",passwordValue);
                    edit.apply();
                }

                // The part before "@" is sent as the mobile number and the part after it as the
                // tenant account.
                login(split[0],split[1],passwordValue);

                break;
           // The demo login sends fixed credentials but still requires the privacy box.
           case R.id.test_account:
               if (!readYinsi.isChecked()){
                   Toast.makeText(this, "请先阅读并同意隐私权限", Toast.LENGTH_LONG).show();
                   return;
               }
               login("10000000000","DEMO01", "TEST_PASSWORD");
               break;
           // Both protocol links open the same activity, and the "title" extra tells it which
           // document to show.
           case R.id.user_protocol_text:
               Intent ints = new Intent(this,ServiceProtocolActivity.class);
               ints.putExtra("title","用户协议");
               startActivity(ints);
               break;
           case R.id.yinsi_text:
               Intent inteng = new Intent(this,ServiceProtocolActivity.class);
               inteng.putExtra("title","隐私政策");
               startActivity(inteng);
               break;

           case R.id.forget_psd:
               showPhoneDialog();
               break;

        }
    }

    /**
     * Replaces the contents of a freshly shown AlertDialog with the forgot-password layout.
     * Because it is not cancelable, only the cancel or agree buttons close it.
     */
    private void showPhoneDialog() {
        //一定要先创建dialog,再初始化控件，不然会报空指针异常
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        //这里设置后，点击空白，返回键不会消失
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // 设置窗口的内容页面,layout_forget_psd_dialog.xml文件中定义view内容
        if (window != null) {
            window.setContentView(R.layout.layout_forget_psd_dialog);

            window.setGravity(Gravity.CENTER);
            //  设置动画
            window.setWindowAnimations(R.style.customAnimStyle);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //获取对话框当前的参值
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone.
            windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;  //对话框后面的内容变暗
            windowParams.dimAmount = 0.5f;  //背景变暗的程度
            window.setAttributes(windowParams);
            TextView phone = window.findViewById(R.id.phone_tv);
            TextView cancel = window.findViewById(R.id.forget_cancel);
            TextView agree = window.findViewById(R.id.forget_agree);
            // Tapping the number opens the dialer and leaves the dialog open, while agree opens
            // the dialer and closes it.
            phone.setOnClickListener(v -> {
                callPhone("400-000-0000");
            });
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            agree.setOnClickListener(v -> {
                callPhone("400-000-0000");
                dialog.dismiss();
            });
        }
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in; nothing is called until the user
     * confirms there, so no call permission is needed.
     */
    public void callPhone(String phoneNum){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * Uses the same window setup as showPhoneDialog, showing the raw privacy text in a scrolling
     * TextView. Agreeing stores isRead, starts crash capture and requests storage permissions.
     */
    private void showPrivacyDialog() {
        //一定要先创建dialog,再初始化控件，不然会报空指针异常
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        //这里设置后，点击空白，返回键不会消失
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // 设置窗口的内容页面,layout_secret_webview.xml文件中定义view内容
        if (window != null) {
            window.setContentView(R.layout.layout_secret_webview);

            window.setGravity(Gravity.CENTER);
            //  设置动画
            window.setWindowAnimations(R.style.customAnimStyle);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //获取对话框当前的参值
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;  //对话框后面的内容变暗
            windowParams.dimAmount = 0.5f;  //背景变暗的程度
            window.setAttributes(windowParams);
            TextView privacyInfo = window.findViewById(R.id.privacy_tv);
            TextView cancel = window.findViewById(R.id.tv_cancel);
            TextView agree = window.findViewById(R.id.tv_agree);

            cancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            agree.setOnClickListener(v -> {
                SharedPrefrenceUtils.put(this,"isRead",true);
                CrashHandlerManage.getInstance().initCrash(getApplicationContext());
                requestPermissions();
                dialog.dismiss();
            });
            privacyInfo.setText(readTxtInfo());
            //设置此样式可以滚动-不设置没有滚动效果
            privacyInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
}

    /**
     * Reads the whole raw resource into a string, 1024 chars at a time, using the platform default
     * charset. On an IOException it logs the error and returns whatever was read so far, which may
     * be empty.
     */
    private String readTxtInfo() {
        InputStream inputStream = this.getResources().openRawResource(R.raw.privacy_protocol);
//根据获取的inputStream 创建 inputStreamReader 对象
        Reader reader = new InputStreamReader(inputStream);
        StringBuffer sb = new StringBuffer();
        char[] b = new char[1024];
        int temp = 0;
        //读取的longth
        try {
            // read returns -1 at end of stream, and each pass appends only the temp chars actually
            // read, not the whole buffer.
            while ((temp = reader.read(b)) != -1) {
                sb.append(b, 0, temp);
                //读取到sb中
            }
        } catch (IOException e) {
            //输入出现问题时的异常信息
            Log.e("ReadingFile", "IOException");
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                Log.e("ReadingFile", "IOException");
            }
        }
        return sb.toString();
    }


    /**
     * Shows a loader and posts mobile, loginPassword and tenantAccount as a form to the login
     * endpoint. The reply is handled in the runnable given to the task, which reads the task's
     * InnerResponse.
     */
    private void login(String userName,String tenant,String passw){
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setTitle("登录中。。。");
        loadingDialog.setCanceledOnTouchOutside(true);
        Map<String, String> param = new HashMap<>();
        param.put("mobile",userName);
        param.put("loginPassword",passw);
        param.put("tenantAccount",tenant);

        HttpTask task = new HttpTask();
        task.postFormTaskRequest(WebUrl.baseurl + "/api/login/in", null, param);
        task.setInner(true);
        task.setActivity(this);
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            // The loader is closed before the result is checked, so it goes away on both failure
            // and success.
            loadingDialog.dismiss();
            if (innerResponse.failed()) {
                //登录不成功,返回消息
                Toast.makeText(LoginActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            //登录成功
            SharedPrefrenceUtils.put(this,"isRead",true);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("data_token", innerResponse.getObject().toString());
            edit.putString("USER_NAME", userName);
            edit.putString("TENANT", tenant);
            edit.apply();
            SharedPrefrenceUtils.putString(this,"menus", JsonTool.writeValueAsString(innerResponse.getList()));
            Intent ints = new Intent(LoginActivity.this,MainActivity.class);
            startActivity(ints);
            finish();
        });
        HttpTool.asynRequest(task);
    }

    /**
     * 权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted;
        switch (requestCode) {
            case 100:
                if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                    granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;

            default:
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit of the password field passes the closed-eye icon back to the helper for the
        // field's right side.
        EaseEditTextUtils.showRightDrawable(loginPassword,eyeClose);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
