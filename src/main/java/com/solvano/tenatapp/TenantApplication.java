/*
 * Android application class that, at startup, reads a saved JWT from private shared preferences
 * and accepts it only if the expiry in its header has not passed. When accepted, the token and its
 * extracted S value stay in memory, and the rest of the app reads them through the getters. The
 * crash handler is installed afterwards.
 */
package com.solvano.tenatapp;

import com.solvano.tenatapp.tool.CrashHandlerManage;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.tool.jwt.JwtHeader;
import com.solvano.tenatapp.tool.jwt.S;
import com.solvano.tenatapp.tool.jwt.TataJwt;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

public class TenantApplication extends Application {


    public static final String tata_token_storage_key = "data_token";
    public static final String tata_token_head_key = "tata-token";
    public static final String app_storage_key = "data_tenant";
    private boolean jwtValid;
    private S jwtS;

    private String tataToken;

    public String getTataToken() {
        return this.tataToken;
    }

    public void setTataToken(String tataToken) {
        this.tataToken = tataToken;
    }

    private SharedPreferences sharedPreferences;

    public boolean getJwtValid() {
        return this.jwtValid;
    }

    public void setJwtValid(boolean status) {
        this.jwtValid = status;
    }

    public S getS() {
        return this.jwtS;
    }

    public void setS(S s) {

        this.jwtS = s;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // A missing or expired token gives false here. On success, init has already set the flag
        // itself.
        this.jwtValid = this.init();
        CrashHandlerManage.getInstance().initCrash(this);
    }


    public boolean init() {
        this.sharedPreferences = getApplicationContext().getSharedPreferences(app_storage_key, Context.MODE_PRIVATE);


        String token = sharedPreferences.getString(tata_token_storage_key, "");
        // An absent or empty token returns without setting tataToken or jwtS.
        if (StrUtil.isEmpty(token)) return false;
        JwtHeader jwtHeader = TataJwt.extractHeader(token);
        // The local time is read as UTC+8 epoch seconds. Because the check is strictly greater, a
        // token expiring at 1000 still passes when now is 1000 and is rejected at 1001.
        long now = LocalDateTime.now().toEpochSecond(ZoneOffset.of("+8"));
        if (now > jwtHeader.getExpires()) {
            //如果大于则无效
            return false;
        }
        this.setTataToken(token);
        this.setS(TataJwt.extractS(token));
        this.jwtValid = true;
        return true;
    }
}
