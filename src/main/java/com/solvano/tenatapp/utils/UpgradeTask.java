/*
 * Downloads the file at the URL given as the first execute argument to the path given to the
 * constructor, shows progress in a custom notification, and then opens the system installer on
 * that file. Work follows the AsyncTask order: onPreExecute builds the notification,
 * doInBackground streams the response and publishes byte totals, onProgressUpdate redraws the
 * notification, and onPostExecute starts the install screen. doInBackground sets fileLen, and
 * showNotify sets mNotifyMgr, views and nofity; later steps read these shared fields. Any failed
 * download makes doInBackground return null, and onPostExecute then does nothing.
 */
package com.solvano.tenatapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.icu.util.VersionInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solvano.tenatapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class UpgradeTask extends AsyncTask<String, Integer, String>{

    Context context;
    private VersionInfo verInfo;

    /**
     * Full file path, used for writing the download, for the FileProvider uri and in finishNotify.
     */
    private String APK_FILE_NAME;

    private NotificationManager mNotifyMgr;
    private Notification nofity;
    public UpgradeTask(Context context, String saveFileName) {
        this.context = context;
        APK_FILE_NAME = saveFileName;
    }

    /**
     * 25000 ms, applied separately to connecting and to each read.
     */
    private final static int TIME_OUT = 25 * 1000; // 超时时间
    /**
     * Every notify call uses this id, so each update replaces the same notification instead of
     * adding one.
     */
    private static final int NOTIFY_ID = 12345; // 通知ID

    /**
     * Content-Length of the response as reported by HttpURLConnection, -1 when the server sends
     * none.
     */
    private int fileLen;
    private RemoteViews views;
    @Override
    protected void onPreExecute() {
        showNotify();
    }

    @Override
    protected String doInBackground(String... params) {
        int count;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            // params[0] must be present; an unparsable URL ends in the MalformedURLException catch
            // and a null result.
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);

            fileLen = conn.getContentLength();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                File apkFile = new File(APK_FILE_NAME);
                // Parent folders are created only for a new file; an existing file at the path is
                // truncated and overwritten by FileOutputStream.
                if (!apkFile.exists()) {
                    apkFile.getParentFile().mkdirs();
                }
                fos = new FileOutputStream(apkFile);

                byte[] buffer = new byte[1024];
                int totalCount = 0;
                int lastProgress = 0;
                while (-1 != (count = is.read(buffer))) {
                    fos.write(buffer, 0, count);
                    totalCount += count;
                    // Percent so far. For example, with fileLen 200000 and totalCount 4096, p is
                    // 409600 / 200000 = 2.
                    int p = totalCount * 100 / fileLen;
                    // lastProgress rises by one per publish, and p never exceeds 100. So
                    // publishProgress runs at most 100 times, and at most once per 1 KB chunk,
                    // even when p jumps several points at once.
                    if (p > lastProgress * 1) {
                        lastProgress++;
                        // Sends the byte count, not the percent; updateNotify turns it into a
                        // percent.
                        publishProgress(totalCount);
                    }
                }
                fos.flush();
                // Only a download read to its end is handed on to be installed.
                return APK_FILE_NAME;
            } else {
                // doInBackground runs on a worker thread, so the toast is shown from the main one.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,"服务端正在维护",Toast.LENGTH_SHORT).show());
            }
        } catch (SocketTimeoutException e) {
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            // Runs on success and on failure alike; errors while closing are ignored.
            if (is != null) {
                try {
                        is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        // Reached after a non-200 response or any caught I/O error; a partly written file may
        // remain at the path.
        return null;
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        updateNotify(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        // Null means the download did not finish, so nothing is shown or launched.
        if (result == null) {
            return;
        }
        Toast.makeText(context,"下载完成，请点击通知安装",Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        // The authority must match a FileProvider declared for the app, and the file must lie
        // under its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri=FileProvider.getUriForFile(context,"com.solvano.tenatapp.fileprovider",new File(APK_FILE_NAME));
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        // Lets the installer read the content uri, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private void showNotify() {

        //获取通知管理
        mNotifyMgr =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Below Android 8.0 no channel and no notification are created, so the download runs
        // without any progress display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("myChannel_01",
                    "myChannel", NotificationManager.IMPORTANCE_LOW);
            mNotifyMgr.createNotificationChannel(mChannel);

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Intent settingsIntent = new Intent(
                    android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).putExtra(
                    "android.provider.extra.APP_PACKAGE", context.getPackageName());
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views = new RemoteViews(context.getPackageName(), R.layout.custom_notify);
            views.setTextViewText(R.id.textView1, "准备下载");
            views.setTextViewText(R.id.textView2, "");
            // The initial max of 10 is only a placeholder; updateNotify resets the bar with
            // fileLen as its max.
            views.setProgressBar(R.id.progressBar1, 10, 0, false);

            // The notification keeps a reference to `views`. Later code changes that same
            // RemoteViews and posts it again.
            nofity = new Notification.Builder(context).setChannelId("myChannel_01")
                    .setSmallIcon(R.mipmap.logowhite)
                    .setTicker("开始更新...")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContent(views).setContentIntent(pIntent).build();

            mNotifyMgr.notify(NOTIFY_ID, nofity);
        }
    }

    private void updateNotify(int progress) {
        // showNotify builds the notification only from Android 8.0 on.
        if (views == null) {
            return;
        }
        // For example, 50000 of 200000 bytes gives 25%. The bar itself takes raw bytes against a
        // max of fileLen.
        int p = progress * 100 / fileLen;

        views.setTextViewText(R.id.textView1,  p + "%");
        views.setProgressBar(R.id.progressBar1, fileLen, progress, false);

        // Posting again with the same id and Notification object makes the changed views visible.
        mNotifyMgr.notify(NOTIFY_ID, nofity);
    }

    /**
     * Switches the notification to a finished state whose tap opens the file. It relies on the
     * views, nofity and mNotifyMgr that showNotify built, which exist only from Android 8.0 on.
     */
    private void finishNotify() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(APK_FILE_NAME)), "application/vnd.android.package-archive");
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

        views.setTextViewText(R.id.textView1, "下载完成，点击更新");
        views.setImageViewResource(R.id.imageView1, R.mipmap.logowhite);
        views.setViewVisibility(R.id.progressBar1, View.INVISIBLE);
        nofity.contentIntent = contentIntent;

        mNotifyMgr.notify(NOTIFY_ID, nofity);
    }

    /**
     * Only stores the value; none of the methods above read it.
     */
    public void setVersionInfo(VersionInfo verInfo) {
        this.verInfo = verInfo;
    }

}
