/*
 * Fetches an image over HTTP on a new thread and holds the whole body in memory. It then adds the
 * image to the shared image collection through the ContentResolver and reports the outcome with a
 * toast on the main thread. save does all the I/O and signals failure by returning false, while
 * downloadImg only moves work between threads.
 */
package com.solvano.tenatapp.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a remote image into the phone's gallery.
 */
public class DownloadSaveImg {

    /**
     * Downloads the image off the main thread, inserts it unchanged into the MediaStore (under
     * Pictures/TenantApp from Android 10) and then shows a toast with the outcome.
     */
    public static void downloadImg(Context context, String imgUrl) {
        // Only the application context reaches the thread and the toast, so the screen that was
        // passed in can close while the download runs.
        Context appContext = context.getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean saved = save(appContext, imgUrl);
            // Toasts need a looper thread, hence the post back to the main looper.
            handler.post(() -> Toast.makeText(appContext, saved ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }

    private static boolean save(Context context, String imgUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imgUrl).openConnection();
            // The 6000 ms limit applies to connecting only.
            connection.setConnectTimeout(6000);
            connection.setUseCaches(false);
            // The image is read in full before any MediaStore row is created, so a failed download
            // adds no empty entry.
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    image.write(buffer, 0, n);
                }
            }
            String mimeType = connection.getContentType();
            ContentValues values = new ContentValues();
            // The millisecond timestamp gives each save its own display name.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "TenantApp_" + System.currentTimeMillis());
            // Parameters are cut off, so "image/png; charset=binary" is stored as "image/png". A
            // missing or non-image type is recorded as image/jpeg.
            values.put(MediaStore.Images.Media.MIME_TYPE,
                    mimeType != null && mimeType.startsWith("image/") ? mimeType.split(";")[0] : "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // MediaStore only knows RELATIVE_PATH from Android 10; earlier releases use the
                // default location.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/TenantApp");
            }
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert returns null when the row cannot be created, which counts as a failed save.
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                image.writeTo(out);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                // This runs on every path, failures included, to release the connection.
                connection.disconnect();
            }
        }
    }
}
