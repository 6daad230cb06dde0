// Stand-in for ShareSDK: a sharing / sign-in platform; no platform is reachable, so every action reports an error.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The platform's own app is never installed here. */
    public boolean isClientValid() {
        return false;
    }

    /** Sign-in cannot happen here: the listener gets onError, after the current work. */
    public void authorize() {
        reportError(ACTION_AUTHORIZING);
    }

    /** Sharing cannot happen here either: the listener gets onError, after the current work. */
    public void share() {
        reportError(ACTION_SHARE);
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /** The exception an unreachable platform reports; WeChat platforms report a missing client. */
    protected Throwable unavailable() {
        return new IllegalStateException(name + " is not available");
    }

    /** Hands onError(action, unavailable()) to the listener on the main thread, if one is set. */
    void reportError(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, unavailable());
            }
        });
    }
}
