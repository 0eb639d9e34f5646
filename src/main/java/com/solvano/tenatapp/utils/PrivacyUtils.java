/*
 * Shows a non-cancellable dialog whose window carries a custom layout with the policy text from a
 * raw resource and two buttons. The dialog is shown first, and only then is its window restyled
 * and filled. Cancel just dismisses it, while agree hands the dialog to the caller's listener with
 * BUTTON_POSITIVE.
 */
package com.solvano.tenatapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvano.tenatapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 首次打开时的隐私政策弹窗（layout_secret_webview）：显示隐私政策全文，
 * 点“同意”时交给调用方的onAgree（which为BUTTON_POSITIVE），点“取消”只关闭弹窗。
 */
public class PrivacyUtils {

    public static void showPrivacyDialog(Activity activity, DialogInterface.OnClickListener onAgree) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The custom layout is set after show, since AlertDialog installs its own content when
        // first shown and would replace a layout set earlier.
        dialog.show();
        //点击空白，返回键不会消失
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.layout_secret_webview);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.customAnimStyle);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;  //对话框后面的内容变暗
            windowParams.dimAmount = 0.5f;  //背景变暗的程度
            window.setAttributes(windowParams);
            TextView privacyInfo = window.findViewById(R.id.privacy_tv);
            TextView cancel = window.findViewById(R.id.tv_cancel);
            TextView agree = window.findViewById(R.id.tv_agree);
            cancel.setOnClickListener(v -> dialog.dismiss());
            // Agree does not dismiss the dialog itself; the listener receives it and decides
            // whether to close it.
            agree.setOnClickListener(v -> onAgree.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            privacyInfo.setText(readPrivacyProtocol(activity));
            //设置此样式可以滚动
            privacyInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    private static String readPrivacyProtocol(Activity activity) {
        // The raw file is decoded with the platform default charset, which is UTF-8 on Android.
        InputStream inputStream = activity.getResources().openRawResource(R.raw.privacy_protocol);
        Reader reader = new InputStreamReader(inputStream);
        StringBuilder sb = new StringBuilder();
        char[] b = new char[1024];
        int temp;
        try {
            while ((temp = reader.read(b)) != -1) {
                sb.append(b, 0, temp);
            }
            reader.close();
        } catch (IOException e) {
            // On a read error, the text read so far is still returned, possibly empty.
            Log.e("ReadingFile", "IOException");
        }
        return sb.toString();
    }
}
