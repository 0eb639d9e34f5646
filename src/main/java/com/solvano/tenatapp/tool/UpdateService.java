/*
 * Downloads the installer from WebUrl.baseurl plus APK_PATH with one shared OkHttp client and
 * streams it into dirPath/TenantApp.apk. OkHttp runs the request and the copy loop on its own
 * thread, and each UpdateCallback call is posted through a main-looper Handler. A caller sees
 * progress calls in rising order, then onSuccess or onFailure.
 */
package com.solvano.tenatapp.tool;

import android.os.Handler;
import android.os.Looper;

import com.solvano.tenatapp.WebUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包：从服务地址下的APK_PATH下载到 dirPath/TenantApp.apk。
 * 回调都在主线程执行，调用方可以直接更新界面。
 */
public class UpdateService {
    private static final String APK_PATH = "/download/TenantApp.apk";
    private static final String APK_NAME = "TenantApp.apk";
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public interface UpdateCallback {
        void onSuccess();

        void onProgress(int progress);

        void onFailure(String msg);
    }

    public static void download(UpdateCallback callback, String dirPath) {
        // The handler is bound to the main looper rather than the caller's thread, so download may
        // be called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(WebUrl.baseurl + APK_PATH).get().build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // The failure message is only the HTTP status code as text, e.g. "404",
                        // and no file is written.
                        handler.post(() -> callback.onFailure(String.valueOf(response.code())));
                        return;
                    }
                    File dir = new File(dirPath);
                    dir.mkdirs();
                    // contentLength is -1 when the server sends no length, which turns progress
                    // reporting off below.
                    long total = body.contentLength();
                    long current = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    // FileOutputStream opened without append truncates any earlier copy of the
                    // file.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, APK_NAME))) {
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            current += count;
                            // 长度未知时不报进度；进度变化时才回调
                            int progress = total > 0 ? (int) (current * 100 / total) : lastProgress;
                            // With total 1,000,000, the first 8192 bytes give 819200/1000000 = 0,
                            // so onProgress(0) fires once. The next call comes only when the
                            // percent changes, so there are at most 101 calls. Because current is
                            // a long, current * 100 does not overflow for large files.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                handler.post(() -> callback.onProgress(progress));
                            }
                        }
                    }
                    // This is posted after both streams are closed, so the file is complete when
                    // onSuccess runs.
                    handler.post(callback::onSuccess);
                } catch (IOException e) {
                    // Read and write errors reach onFailure with the exception message, and a
                    // partly written file stays on disk.
                    handler.post(() -> callback.onFailure(e.getMessage()));
                }
            }
        });
    }
}
