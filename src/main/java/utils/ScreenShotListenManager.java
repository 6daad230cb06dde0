/*
 * startListen records the start time and registers one MediaObserver on the internal image table
 * and one on the external image table. On each change notification, handleMediaContentChange
 * queries that table's newest row by DATE_ADDED. It builds a path from the row and passes it
 * through isScreenShot, which checks the time window and keywords, and then notifyShot, which
 * skips paths already reported and calls the listener. stopListen unregisters both observers and
 * clears the state, so startListen can later begin again.
 */
package utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Watches MediaStore for new screenshots while listening: each new image whose path or name
 * looks like a screenshot and that was added after startListen is reported once to the
 * listener, on the main thread.
 */
public class ScreenShotListenManager {

    /**
     * These are matched against the lowercased path, so each entry is lowercase. The last entry
     * matches Chinese file names.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };

    /** A screenshot older than this (ms) when the change arrives is not reported. */
    private static final long MAX_AGE = 15 * 1000;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private final Context context;
    /**
     * Both observers are built with this handler, so onChange, and with it the listener, runs on
     * the main thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    /**
     * Milliseconds. It is 0 when the manager is not listening.
     */
    private long startTime;
    /** Paths already reported, so one screenshot that changes several rows is reported once. */
    private final List<String> reported = new ArrayList<>();

    private ScreenShotListenManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * Starts watching; a second call while listening does nothing.
     */
    public void startListen() {
        // Only externalObserver is checked, because start and stop always set and clear both
        // observers together.
        if (externalObserver != null)
            return;
        startTime = System.currentTimeMillis();
        // A fresh start forgets paths reported in an earlier session.
        reported.clear();
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopListen() {
        // The null checks let stopListen run when the manager is not listening.
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
        startTime = 0;
        reported.clear();
    }

    /**
     * Reads the newest image of contentUri and reports it if it is a new screenshot.
     */
    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            List<String> columns = new ArrayList<>();
            columns.add(MediaStore.Images.ImageColumns.DATA);
            columns.add(MediaStore.Images.ImageColumns.DATE_TAKEN);
            columns.add(MediaStore.Images.ImageColumns.DATE_ADDED);
            columns.add(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            if (Build.VERSION.SDK_INT >= 29)
                columns.add(MediaStore.MediaColumns.RELATIVE_PATH);
            cursor = context.getContentResolver().query(contentUri, columns.toArray(new String[columns.size()]),
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst())
                return;
            String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
            // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, so this multiplication puts
            // both on the same scale.
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000;
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
            String relativePath = null;
            if (Build.VERSION.SDK_INT >= 29)
                relativePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH));

            long time = dateTaken > 0 ? dateTaken : dateAdded;
            // When DATA is empty, as under scoped storage, the path is built from RELATIVE_PATH
            // and the name. For example, "Pictures/Screenshots/" + "Screenshot_1.png" still
            // matches the keywords.
            String path = !TextUtils.isEmpty(data) ? data
                    : (relativePath == null ? "" : relativePath) + (name == null ? "" : name);
            if (isScreenShot(path, time))
                notifyShot(path);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    private boolean isScreenShot(String path, long time) {
        if (TextUtils.isEmpty(path))
            return false;
        // Allows 1000 ms of slack before startTime. Example: startTime 10000, time 9500 and now
        // 20000 passes, because 9500 ≥ 9000 and 20000 − 9500 = 10500 ≤ 15000.
        long now = System.currentTimeMillis();
        // taken before listening started, or an old picture that was only changed now
        if (time < startTime - 1000 || now - time > MAX_AGE)
            return false;
        // Locale.US keeps the lowercasing free of locale-specific rules such as the Turkish
        // dotless i.
        String lower = path.toLowerCase(Locale.US);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword))
                return true;
        }
        return false;
    }

    private void notifyShot(final String path) {
        // One screenshot can trigger several change notifications, for the row insert and later
        // updates, and each returns the same newest path.
        if (reported.contains(path))
            return;
        reported.add(path);
        // Holds at most 20 paths and drops the oldest first.
        if (reported.size() > 20)
            reported.remove(0);
        // The path counts as reported even with no listener set, so setting a listener later
        // doesn't replay it.
        if (listener != null)
            listener.onShot(path);
    }

    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(uiHandler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each observer queries only the table it was registered on.
            handleMediaContentChange(contentUri);
        }
    }
}
