/*
 * Static helpers for updating the app: one reads the app's own version code from the package
 * manager, the other gives the path where the downloaded APK is saved.
 */
package com.solvano.tenatapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

public class VersionUtils {
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,0);
            String versionName = packageInfo.versionName; //get the version name
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getSaveFilePath(String fileName) {
        //生成APK保存文件名称
        StringBuilder stringBuilder = new StringBuilder();
        // The result is the same for every fileName: the external storage root followed by
        // /Download/TeantApp.apk.
        String path = Environment.getExternalStorageDirectory() + "/Download/TeantApp.apk";
        return stringBuilder.append(path).toString();
    }
}
