/*
 * Shows the tenant user's nickname and mobile number fetched from the server, and also gives the
 * nickname to the avatar view. Tapping the avatar only shows a notice. showUpdateDialog changes
 * the nickname on screen without sending it anywhere.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.TenantUser;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.CharAvatarView;
import com.solvano.tenatapp.view.ImageTitleView;
import com.solvano.tenatapp.view.SelectPhotoDialog;

import java.util.HashMap;
import java.util.Map;

public class MyUserInfoActivity extends BaseActivity {
    private ImageTitleView titleUserInfo;
    private CharAvatarView userHeadImg;
    private TextView userNickname;
    private TextView userConnect;
    SelectPhotoDialog photoDialog;
    private String imgpath = "";
    AlertDialog dialog;
    EditText updateNickInfo;
    Button cancelUpdate;
    Button trueUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userinfo);
        initView();
        titleUserInfo.setLeftOnClickListener(v -> finish());
        getUserInfo();
    }

    /**
     * This is reached because initView registers this activity as the avatar's click listener. Any
     * other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_headimg:
                Toast.makeText(this, "暂无修改头像功能", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void getUserInfo() {
        Map<String, Object> getParam = new HashMap<>();
        // The whole session object is serialised to JSON and sent as the single query value s.
        getParam.put("s", JsonTool.writeValueAsString(getApp().getS()));
        HttpTask task = new HttpTask();
        task.setActivity(this);
        task.getTaskRequestHead("/api/tenantManage/getTenantUserAllByUserNo", getParam);
        task.setInner(true);
        // On failure the name, contact and avatar keep whatever the layout set.
        task.setRunnable(() -> {
            InnerResponse innerResponse = task.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The reply object is mapped onto TenantUser, and the nickname fills both the name
            // field and the avatar text.
            TenantUser tenantUser = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), TenantUser.class);
            userNickname.setText(tenantUser.getNickname());
            userConnect.setText(tenantUser.getMobile());
            userHeadImg.setText(tenantUser.getNickname());
        });
        HttpTool.asynRequest(task);
    }

    private void showUpdateDialog() {
        // The view is inflated with no parent, so the dialog supplies its container.
        View updateView = LayoutInflater.from(this).inflate(R.layout.layout_update_dialog, null, false);
        updateNickInfo = updateView.findViewById(R.id.update_nickinfo);
        cancelUpdate = updateView.findViewById(R.id.cancle_update);
        trueUpdate = updateView.findViewById(R.id.ture_update);
        dialog = new AlertDialog.Builder(this).setView(updateView).create();
        dialog.show();
        // Confirm copies the typed text to the nickname view only. Nothing is sent to the server,
        // so reopening the screen shows the name getUserInfo loads again.
        trueUpdate.setOnClickListener(v -> {
            userNickname.setText(updateNickInfo.getText().toString());
            dialog.dismiss();
        });
        cancelUpdate.setOnClickListener(v -> dialog.dismiss());
    }

    private void initView() {
        titleUserInfo = findViewById(R.id.title_userinfo);
        userHeadImg = findViewById(R.id.user_headimg);
        userNickname = findViewById(R.id.user_nickname);
        userConnect = findViewById(R.id.user_connect);
        // Uses this activity as the listener, which routes avatar taps to onClick.
        userHeadImg.setOnClickListener(this);
    }
}
