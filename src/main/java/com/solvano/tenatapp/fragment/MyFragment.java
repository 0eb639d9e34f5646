/*
 * Shows the signed-in user's profile page: name, position, tenant name and service expiry are
 * fetched from the server and written into the views, and the rows open company info, help, about
 * and settings screens or the dialer. onCreateView inflates the layout, and initView binds the
 * widgets and click handlers. onActivityCreated then adds the avatar and link handlers, hides the
 * rlNewGl row and starts three asynchronous requests. Each request builds an HttpTask with the
 * activity, an endpoint and parameters, sets a callback that reads getInnerResponse and shows its
 * message on failure, and hands the task to HttpTool.asynRequest.
 */
package com.solvano.tenatapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TenantApplication;
import com.solvano.tenatapp.activity.AboutUsActivity;
import com.solvano.tenatapp.activity.CompanyInfoActivity;
import com.solvano.tenatapp.activity.HelpActivity;
import com.solvano.tenatapp.activity.MyUserInfoActivity;
import com.solvano.tenatapp.activity.SettingActivity;
import com.solvano.tenatapp.model.TenantSubject;
import com.solvano.tenatapp.model.TenantUser;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.CharAvatarView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class MyFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout rlQiyeinfo;
    private RelativeLayout rlHelp;
    private RelativeLayout rlNewGl;
    private RelativeLayout rlAboutUs;
    private RelativeLayout rlSetting;
    private CharAvatarView takePhotoIv;
    private TextView nickName;
    private TextView signature;
    private TextView tenantName;
    private TextView authExpiresTime;
    private TextView textWebUrl;
    private LinearLayout llZiXun;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_me, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Tapping the avatar opens the user info screen.
        takePhotoIv.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity() ,MyUserInfoActivity.class);
            getActivity().startActivity(intent);
        });

        // Link handling is installed up front, and again on tap.
        textWebUrl.setMovementMethod(LinkMovementMethod.getInstance());
        textWebUrl.setOnClickListener(v -> {
            textWebUrl.setMovementMethod(LinkMovementMethod.getInstance());
        });

        // Hidden here, so taps on this row never reach onClick while it stays gone.
        rlNewGl.setVisibility(View.GONE);

        // The three requests are independent and each callback updates only its own views, so the
        // results may arrive in any order.
        getUserInfo();

        getShopInfo();

        getOrderPreview();


    }

    /**
     * Posts a fixed start and end time to the stall preview endpoint as a JSON body; the callback
     * logs the response as JSON and shows a toast on failure.
     */
    private void getOrderPreview() {
         Map map = new HashMap();
        // LocalDateTime.parse needs the text to match the pattern exactly, or it throws
        // DateTimeParseException.
        LocalDateTime localDateTime = LocalDateTime.parse("2021-05-02 10:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        LocalDateTime localDateTime1 = LocalDateTime.parse("2022-05-02 10:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));



        map.put("orderCreateStartTime",localDateTime);
        map.put("orderCreateEndTime",localDateTime1);

        final HttpTask httpTask = new HttpTask<>();
        httpTask.setActivity(getActivity());
        httpTask.postJsonTaskRequesthead("/api/stallPreviewOrder/getStallPreviewOrderProductAmountByTime",map);
        httpTask.setInner(true);

        httpTask.setRunnable(()->{

            InnerResponse innerResponse = httpTask.getInnerResponse();
            Log.i("----hjjjj", JsonTool.writeValueAsString(innerResponse));

            if (innerResponse.failed()) {
                Toast.makeText(getActivity(), innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }


        });
        // The request starts here, so the callback must already be set above this call.
        HttpTool.asynRequest(httpTask);









    }

    /**
     * Sends the application's getS() value, serialized to JSON, as the s parameter, and fills the
     * position and nickname views from the result.
     */
    private void getUserInfo() {

            Map<String, Object> paras = new HashMap<>();
        String us = JsonTool.writeValueAsString(((TenantApplication) getActivity().getApplication()).getS());
        paras.put("s",us);

        final HttpTask<TenantUser> httpTask = new HttpTask<>();
        httpTask.setActivity(getActivity());
        httpTask.getTaskRequestHead("/api/tenantManage/getTenantUserAllByUserNo", paras);
        httpTask.setInner(true);

            httpTask.setRunnable(()->{
                InnerResponse<TenantUser> innerResponse = httpTask.getInnerResponse();

                if (innerResponse.failed()) {
                    Toast.makeText(getActivity(), innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A successful response with no object returns early and leaves the views as laid
                // out.
                if (innerResponse.getObject() == null) {

                    return;
                }

                // OBJECT_MAPPER.convertValue turns the untyped response object into a TenantUser;
                // the nickname goes to both the avatar and the name label.
                TenantUser tenantUser = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), TenantUser.class);
                signature.setText(tenantUser.getPositionName());
                takePhotoIv.setText(tenantUser.getNickname());
                nickName.setText(tenantUser.getNickname());

            });

        HttpTool.asynRequest(httpTask);

    }

    /**
     * Fetches the tenant subject with the same s parameter and shows its name and service expiry
     * time.
     */
    private void getShopInfo() {

        Map<String, Object> paras = new HashMap<>();
        String us = JsonTool.writeValueAsString(((TenantApplication) getActivity().getApplication()).getS());
        paras.put("s",us);

        final HttpTask<TenantSubject> httpTask = new HttpTask<>();
        httpTask.setActivity(getActivity());
        httpTask.getTaskRequestHead("/api/tenantManage/getTenantSubjectByTenantNo", paras);
        httpTask.setInner(true);

        httpTask.setRunnable(()->{
            InnerResponse<TenantSubject> innerResponse = httpTask.getInnerResponse();

            if (innerResponse.failed()) {
                Toast.makeText(getActivity(), innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The conversion runs before the null check; convertValue returns null for a null
            // input, so the check below also covers a response with no object.
            TenantSubject tenantSubject = JsonTool.OBJECT_MAPPER.convertValue(innerResponse.getObject(), TenantSubject.class);
            if (tenantSubject == null) {
                return;
            }

            tenantName.setText(tenantSubject.getTenantName());
            // The expiry text is only set on API 26 and above; on older devices the label keeps
            // its layout text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                authExpiresTime.setText("服务到期时间："+tenantSubject.getExpiresTime().format(DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter()));
            }

        });

        HttpTool.asynRequest(httpTask);

    }

    @Override
    public void onClick(View v) {
        // Each row opens its own screen; the rl_newgl case does nothing, and ll_zixun opens the
        // dialer with a fixed number.
        switch (v.getId()) {
            case R.id.rl_qiyeinfo:
                startActivity(new Intent(getActivity(), CompanyInfoActivity.class));
                break;
            case R.id.rl_newgl:

                break;
            case R.id.rl_adoutus:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.ll_zixun:
                callPhone("400-000-0000");
                break;

        }
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    public void callPhone(String phoneNum) {
        // 跳转到拨号页面
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * Binds the widgets and makes this fragment the click handler for six rows; the avatar and
     * link handlers are set later, in onActivityCreated.
     */
    private void initView(View view) {

        takePhotoIv= (CharAvatarView) view.findViewById(R.id.take_photo_iv);
        nickName = (TextView) view.findViewById(R.id.nickName);
        signature = (TextView) view.findViewById(R.id.signature);
        rlQiyeinfo = (RelativeLayout) view.findViewById(R.id.rl_qiyeinfo);
        rlHelp = (RelativeLayout) view.findViewById(R.id.rl_help);
        rlNewGl = (RelativeLayout) view.findViewById(R.id.rl_newgl);
        rlAboutUs = (RelativeLayout) view.findViewById(R.id.rl_adoutus);
        rlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        tenantName = (TextView) view.findViewById(R.id.tenantName);
        authExpiresTime = (TextView) view.findViewById(R.id.auth_expires_time);
        textWebUrl = (TextView) view.findViewById(R.id.text_weburl);
        llZiXun = (LinearLayout) view.findViewById(R.id.ll_zixun);

        rlAboutUs.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rlNewGl.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlQiyeinfo.setOnClickListener(this);
        llZiXun.setOnClickListener(this);
    }


}
