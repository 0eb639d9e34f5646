/*
 * Base class for the app's screens. It registers each activity with AppManager, sends the user to
 * LoginActivity when TenantApplication reports the JWT as invalid, and adds shared input
 * behaviour. On MainActivity, back must be pressed twice within two seconds to exit, and a posted
 * Runnable resets the first press. onClick and dispatchTouchEvent share one lastClickTime, so a
 * touch-down that comes within a second of the last accepted one is dropped before any view sees
 * it. The soft keyboard is hidden on back and on touches that reach the activity itself.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solvano.tenatapp.AppManager;
import com.solvano.tenatapp.TenantApplication;

import java.util.Calendar;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener{
     /**
      * Used only to post the two-second exit reset, which onDestroy removes again.
      */
     Handler handler = new Handler();
    private TenantApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        // ADJUST_PAN moves the window so the focused field stays visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        app = (TenantApplication) getApplication();
        // LoginActivity is excluded so the login screen never redirects to itself. When app.init()
        // returns false the screen stays; if the JWT is still invalid after init, login is started
        // and this screen finishes.
        if(!(this instanceof LoginActivity) && !app.getJwtValid()) {
            if(!app.init()) {
                return;
            }
            if(!app.getJwtValid()) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending reset is removed so it cannot run after the activity is gone, then the
        // activity is handed to AppManager.finishActivity.
        handler.removeCallbacks(exitRunnable);
        AppManager.getInstance().finishActivity(this);
    }

    protected TenantApplication getApp() {
        return app;
    }

    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            isExit = false;
        }
    };
    /**
     * True for the 2000 ms after a first back press on MainActivity.
     */
    boolean isExit;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The class names must match exactly, so only MainActivity itself gets the
            // double-press exit, not a subclass of it.
            if (getClass().getName().equals(MainActivity.class.getName())) {
                if (!isExit) {
                    isExit = true;
                    Toast toast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // For example, back at 0 s shows the toast, and back at 1.5 s exits the app;
                    // at 2.5 s the flag has already been reset, so the toast shows again.
                    handler.postDelayed(exitRunnable, 2000);
                } else {
                    AppManager.getInstance().appExit();
                }
                // The back key is consumed here, so it never finishes MainActivity by itself.
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // A click counts only more than 1000 ms after the last accepted one, and the hook it then
        // calls has an empty body.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }

    /**
     * Starts at construction time, so touches in the activity's first second are dropped;
     * isFastDoubleClick reads and updates the same value.
     */
    private long lastClickTime = System.currentTimeMillis();

    private void onNoDoubleClick(View view) {

    }

    /**
     * For example, with a touch accepted at t, a touch-down at t+0.6 s returns true, and one at
     * t+1.2 s returns false and becomes the new mark. A negative span, from a clock set back, also
     * counts as accepted.
     */
    private boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long span = now - lastClickTime;
        if (span >= 0 && span <= 1000L) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is filtered; returning true keeps it from every view, so that tap does
        // not register.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Every branch ends in super.onBackPressed. The only difference is whether a keyboard hide
        // is requested first, which needs the focused view's window token.
        if(inputMethodManager != null && WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN != getWindow().getAttributes().softInputMode) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    // 点击空白位置 隐藏软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed get here; while something has focus, the result of
        // the keyboard hide is returned and super is skipped.
        if (null != this.getCurrentFocus()) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
