/*
 * Base activity for the app. getResources resets the configuration to the defaults, and the
 * activity records itself as the foreground activity in YetuApplication.mFrontActivity. It also
 * forwards resume and pause to JPush and routes the main-screen, exit and server-logout actions
 * through RootActivity with a "DISPATCHER" code. Subclasses can post an int tag to the UI thread
 * and handle it by overriding handleEventAtUIThread.
 */
package dallevik;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import utils.YetuLog;

public abstract class BaseActivity extends FragmentActivity {

    public static final int REQUEST_FRIEND_FROM_CONTACTS = 1;
    public static final int REQUEST_CREATE_GROUP = 2;
    public static final int REQUEST_EDIT_GROUP = 3;

    public static final String EXTRA_NEWS_ID = "com.yetu.news_id";
    public static final String EXTRA_GROUP_RELATION_ID = "com.yetu.group_relation_id";
    public static final String EXTRA_GROUP_ID = "com.yetu.group_id";
    public static final String EXTRA_FRIEND_RELATION_ID = "com.yetu.friend_relation_id";
    public static final String EXTRA_FRIEND_RELATION_ADD_ID = "com.yetu.friend_relation_add_id";
    public static final String EXTRA_FRIEND_ID = "com.yetu.friend_id";
    public static final String EXTRA_BOX_ID = "com.yetu.image_box_id";
    public static final String EXTRA_FLAG = "com.yetu.flag";
    public static final String EXTRA_INT = "com.yetu.Int";
    public static final String EXTRA_STRING = "com.yetu.String";
    public static final String EXTRA_OBJECT = "com.yetu.Object";
    public static final String EXTRA_TYPE = "com.yetu.Type";

    @Override
    public Resources getResources() {
        // Each call applies a default Configuration (setToDefaults) to the shared Resources, so
        // values such as font scale go back to their defaults every time resources are fetched.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on resume. It is cleared in finish() and onDestroy() only while it still points to
        // this activity, so an activity that resumed later is not overwritten.
        YetuApplication.mFrontActivity = this;
        YetuLog.d("BaseActivity onResume: ", getClass().getSimpleName());
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        if (YetuApplication.mFrontActivity == this) {
            YetuApplication.mFrontActivity = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (YetuApplication.mFrontActivity == this) {
            YetuApplication.mFrontActivity = null;
        }
        Log.i("BaseActivity", this + " onDestory");
    }

    /**
     * 进入主界面.
     * <p/>
     * 重置Activity栈
     */
    protected final void enterMainActivity() {
        // The DISPATCHER codes are 1 for the main screen, 0 for exit and 2 for server logout;
        // RootActivity reads them.
        startRootActivity(1);
    }

    /**
     * 退出App
     */
    protected final void exitApp() {
        startRootActivity(0);
    }


    /**
     * 服务器登出(session过期或被踢)
     */
    protected final void loginOutServer() {
        startRootActivity(2);
    }

    /**
     * 启动RootActivity并按action分发, 结束当前界面.
     * <p/>
     * 重置Activity栈
     */
    private void startRootActivity(int action) {
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing RootActivity in the
        // stack. This activity then finishes itself as well.
        Intent intent = new Intent(this, RootActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("DISPATCHER", action);
        startActivity(intent);

        finish();
    }

    public void showTokenDialog() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("test");
            dialog.show();
        } catch (Exception e) {
            YetuLog.e(e);
        }

    }


    /**
     * Overload that takes an int tag: it posts handleEventAtUIThread(tag) to the main thread, so
     * it is safe to call from a background thread. The default handler does nothing.
     */
    protected void runOnUiThread(final int tag) {
        BaseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleEventAtUIThread(tag);
            }
        });
    }

    protected void handleEventAtUIThread(int tag) {

    }
}
