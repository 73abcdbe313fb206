/*
 * Runs a one-shot package download. onStartCommand reads the path and an optional title resource,
 * shows a progress notification and starts download on a new thread. The worker writes update.apk
 * and refreshes the notification every 5 percent. It then posts back to the main thread, where the
 * notification is cancelled, the installer opens or a toast appears, and the service stops. The
 * downloading flag, read and written only on the main thread, drops start requests that arrive
 * while a download is running.
 */
package com.mitano.lancareweb.natives.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新服务:下载 extras 中 downLoadPath 指向的安装包,通知栏显示进度,下载完成后打开安装界面
 */
public class UpdateService extends Service {
    /** 与应用其他地方共用的 FileProvider 授权 */
    public static final String FILE_PROVIDER = "com.mitano.lancarebusiness.fileProvider";
    /**
     * Channel for every progress notification; it is created on API 26 and later, where a
     * notification without a registered channel is not shown.
     */
    private static final String CHANNEL_ID = "update";
    /**
     * One fixed id, so each notify replaces the previous progress notification and cancel removes
     * it.
     */
    private static final int NOTIFY_ID = 0x7f0a;

    private NotificationManager notificationManager;
    /**
     * Bound to the main looper, so the worker's completion work runs on the same thread that reads
     * downloading.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean downloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a running download ends the request at once. START_NOT_STICKY stops the
        // system from restarting the service with a null intent after it is killed.
        if (intent == null || downloading) {
            return START_NOT_STICKY;
        }
        final String path = intent.getStringExtra("downLoadPath");
        int titleId = intent.getIntExtra("titleId", 0);
        // A titleId of 0, the default when the extra is absent, gives an empty title.
        final String title = titleId != 0 ? getString(titleId) : "";
        if (path == null || path.length() == 0) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Must be assigned before notifyProgress, which uses it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        // Set before the thread starts, so a second start request in the meantime is rejected.
        downloading = true;
        notifyProgress(title, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread and returns null on any failure.
                final File apk = download(path, title);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        notificationManager.cancel(NOTIFY_ID);
                        if (apk != null) {
                            installApk(UpdateService.this, apk);
                        } else {
                            Toast.makeText(UpdateService.this, "下载失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both outcomes, so the service ends after each download
                        // attempt.
                        stopSelf();
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String path, String title) {
        // Falls back to internal storage when getExternalFilesDir returns null because external
        // storage is unavailable.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        // A fixed name, so each download overwrites the previous file.
        File apk = new File(dir, "update.apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // A non-200 response returns null before any bytes are written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // This is -1 when the server sends no Content-Length, and then no progress updates
            // happen.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int lastPercent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (total > 0) {
                        // Computed in long to avoid overflow. For example, total 10,000,000 and
                        // current 600,000 give 6, which is at least 5 above lastPercent 0, so 6%
                        // is shown and the next update waits for 11%.
                        int percent = (int) (current * 100 / total);
                        if (percent - lastPercent >= 5) {
                            lastPercent = percent;
                            notifyProgress(title, percent);
                        }
                    }
                }
            } finally {
                // The streams are closed even when a read or write throws, and the exception then
                // reaches the outer catch.
                out.close();
                in.close();
            }
            return apk;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partial file so an incomplete package is not kept.
            apk.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void notifyProgress(String title, int percent) {
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText("正在下载 " + percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .build();
        // Called from both the main thread and the worker, always with the same id.
        notificationManager.notify(NOTIFY_ID, notification);
    }

    /** 打开系统安装界面 */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required because the caller may pass a service context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
