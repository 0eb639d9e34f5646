/*
 * Signs the user out: it clears the saved token and the in-memory session, then opens a fresh
 * login screen.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TenantApplication;
import com.solvano.tenatapp.view.ImageTitleView;

/**
 * Settings. Its one row signs out: the stored token and the app's session are cleared and the
 * login screen opens as the only screen left.
 */
public class SettingActivity extends BaseActivity {

    private ImageTitleView titleSetting;
    private RelativeLayout rlLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        titleSetting = findViewById(R.id.title_setting);
        rlLogout = findViewById(R.id.rl_logout);
        titleSetting.setTitle("设置");
        titleSetting.setLeftOnClickListener(v -> finish());
        // The activity itself is the click handler; onClick below sends each click by view id.
        rlLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Keeps the base class's click handling before the sign-out check.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_logout:
                logout();
                break;
        }
    }

    //退出登录
    private void logout() {
        // apply writes the removal in the background, so later code does not wait for the disk.
        getSharedPreferences(TenantApplication.app_storage_key, MODE_PRIVATE).edit()
                .remove(TenantApplication.tata_token_storage_key)
                .apply();
        // The in-memory session is cleared too, so nothing still running keeps the old token.
        getApp().setJwtValid(false);
        getApp().setTataToken(null);
        getApp().setS(null);
        Intent intent = new Intent(this, LoginActivity.class);
        // The new task replaces the whole back stack, so Back cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
