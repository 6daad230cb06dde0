/*
 * Downloads an update file and reports its progress through one notification id. onStartCommand
 * checks the address and records it in downloadingUrl, then posts a 0% notification and runs
 * download on a new thread. That thread posts every progress, completion and failure step back to
 * the main looper. So downloadingUrl is read and written only on the main thread, and
 * notifications appear in the order they were posted. Completion and failure each clear
 * downloadingUrl and stop the service.
 */
package network;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pelvodex.yetuinternationaledition.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import utils.YetuLog;

/**
 * Downloads the app update whose address MainActivity passes in "url" (notification id in "id")
 * to a file, showing the progress in a notification. When the file is complete the installer is
 * opened and the notification offers it again on tap; a failed download says so in the
 * notification. A second start for the same address while it downloads is ignored.
 */
public class NotificationDownloadService extends Service {

    private static final String CHANNEL_ID = "app_update";
    /**
     * FileProvider.getUriForFile needs this to match a provider authority declared for the app.
     */
    private static final String AUTHORITY = "com.pelvodex.yetuinternationaledition";

    private NotificationManager notificationManager;
    private Handler mainHandler;
    /**
     * Set when a download starts, and cleared in onDownloaded or onFailed.
     */
    private String downloadingUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mainHandler = new Handler(Looper.getMainLooper());
        // From API 26 on, notifications need a channel. IMPORTANCE_LOW lets the frequent progress
        // updates arrive without sound.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.scr_download_channel), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent == null ? null : intent.getStringExtra("url");
        final int id = intent == null ? 0 : intent.getIntExtra("id", 0);
        if (TextUtils.isEmpty(url)) {
            // A start with no address stops the service only when nothing is downloading, so a
            // running download is not cut off.
            if (downloadingUrl == null) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        // The same address is ignored while it downloads; it is accepted again once the download
        // has ended.
        if (url.equals(downloadingUrl)) {
            return START_NOT_STICKY;
        }
        downloadingUrl = url;
        showProgress(id, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, id);
            }
        }).start();
        // If the process is killed, the service is not recreated and the download is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void download(String url, final int id) {
        // For example, an address ending in "/files/app-2.apk" is saved as "app-2.apk", one ending
        // in "/get" as "get.apk", and one with no path as "update.apk".
        File file = new File(downloadDir(), fileName(url));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.connect();
            // Any code outside 200 to 299 (404 / 100 = 4, for example) goes to the catch block as
            // a failure.
            if (connection.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length. In that case no percentage is computed,
            // and the notification stays at 0% until the download ends.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            int read;
            try {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // The product is taken in long, so large files cannot overflow it.
                        // Example: 1,100,000 of 2,000,000 bytes gives 55.
                        final int percent = (int) (done * 100 / total);
                        // 每涨 5% 更新一次通知
                        if (percent >= lastPercent + 5) {
                            // This stores the real percentage, not the old value plus 5. After a
                            // jump from 3 to 12, the next update waits for 17.
                            lastPercent = percent;
                            // Notifications are posted through the same handler as completion, so
                            // every queued progress update runs before the done notification and
                            // cannot overwrite it.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showProgress(id, percent);
                                }
                            });
                        }
                    }
                }
            } finally {
                // Both streams are closed even when a read fails. The outer catch then handles the
                // error.
                out.close();
                in.close();
            }
            final File apk = file;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDownloaded(id, apk);
                }
            });
        } catch (Exception e) {
            YetuLog.e(e);
            // A partial file is removed so it is never offered for install.
            file.delete();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailed(id);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private File downloadDir() {
        // This is null when external storage is unavailable; the fallback is a "download" folder
        // in the app's cache.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getCacheDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    // The last part of the address, or a fixed name when it has none.
    private static String fileName(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(path)) {
            return "update.apk";
        }
        return path.endsWith(".apk") ? path : path + ".apk";
    }

    /**
     * Progress, done and failed all use the same id, so each notification replaces the one before.
     */
    private Notification.Builder builder() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.app_icons)
                .setContentTitle(getString(R.string.scr_download_title));
        return builder;
    }

    private void showProgress(int id, int percent) {
        Notification.Builder builder = builder()
                .setContentText(getString(R.string.scr_download_progress, percent))
                .setProgress(100, percent, false)
                .setOngoing(true);
        notificationManager.notify(id, builder.build());
    }

    private void onDownloaded(int id, File apk) {
        downloadingUrl = null;
        Intent install = installIntent(apk);
        // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with the same request code.
        // FLAG_IMMUTABLE states its mutability, which newer Android versions require.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pending = PendingIntent.getActivity(this, id, install, flags);
        Notification.Builder builder = builder()
                .setContentText(getString(R.string.scr_download_done))
                .setContentIntent(pending)
                .setAutoCancel(true);
        notificationManager.notify(id, builder.build());
        try {
            // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK, which
            // installIntent sets.
            startActivity(install);
        } catch (Exception e) {
            // no installer to open: the notification still offers it
            YetuLog.e(e);
        }
        stopSelf();
    }

    private void onFailed(int id) {
        downloadingUrl = null;
        Notification.Builder builder = builder()
                .setContentText(getString(R.string.scr_download_failed))
                .setAutoCancel(true);
        notificationManager.notify(id, builder.build());
        stopSelf();
    }

    private Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
