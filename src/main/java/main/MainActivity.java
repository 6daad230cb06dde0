/*
 * Runs the app's main tabbed screen and the ride-recording housekeeping around it. A RadioGroup
 * switches among three fragments, while the middle riding tab never selects content and instead
 * launches the tracking screens. On creation the screen checks the server for a newer version,
 * offers to resume or finish an unfinished ride, and starts a thread that, every three minutes,
 * picks one stored track not yet uploaded and hands it to a main-thread Handler for upload.
 * Finishing a ride writes its points to a GPX file, then uploads the file and posts the ride
 * summary to the server. The TrackSettings tracking state drives the riding tab's look and the
 * resume dialog, and the fields trackInfos, routeId, summary and routeName carry data between the
 * dialogs, the background thread and the upload listeners.
 */
package main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.SharedElementCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EventGoMatch;
import entity.EventbusLeague;
import entity.VersionMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import locus.ActivityTrackDetail;
import locus.ActivityTrackSelect;
import locus.ActivityTrackingVersionThree;
import locus.ClientLocus;
import locus.DBHelperThree;
import locus.GaodeService;
import locus.TrackInfosThree;
import locus.util.TrackUtil;

import login.ActivityLoginSelect;
import login.LoginManger;

import network.BasicHttpListener;
import network.IHttpListener;
import network.NotificationDownloadService;
import network.YetuClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityManagerMine;
import utils.CustomDialog;
import utils.GooglePlayUtils;
import utils.StatisticsTrackUtil;
import utils.YetuLog;
import utils.YetuUtils;

import views.YetuDialog;

import dallevik.AppSettings;
import dallevik.ModelActivity;
import dallevik.TrackSettings;
import dallevik.YetuApplication;

/**
 * Receives tab-change callbacks from FragmentTabAdapter through OnRgsExtraCheckedChanged, and
 * implements RadioBtnRefresh with an empty onRefresh.
 */
public class MainActivity extends ModelActivity implements FragmentTabAdapter.OnRgsExtraCheckedChangedListener, RadioBtnRefresh {

    /**
     * Static fields assigned in onCreate; the static getTopActivityName and the background sync
     * thread read mContext, so both depend on onCreate having run first.
     */
    public static Context mContext;
    public static Activity mActivity;

    /**
     * Pulses the riding tab between 0.6 and full opacity while a ride is active or paused; the
     * fade pair below keeps its final alpha because of setFillAfter.
     */
    private AlphaAnimation blinkAnimation;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;

    /**
     * Filled only by versionCheckListener; startDownload reads its Path, so a download can only
     * follow a successful version check.
     */
    private VersionMsg versionMsg;
    /**
     * Read from the launching intent in initViews; the value "language" opens the screen on the
     * mine tab and makes checkUpdate skip the server check.
     */
    private String fromWhere; // 语言是否进行了设置

    private RadioGroup tabGroup;
    private RadioButton eventTab; //挑战
    private RadioButton ridingTab; //骑行
    private RadioButton mineTab; //我
    private ImageView messageImage;


    /**
     * Cancelling this dialog only raises dialogCancelled, and startDownload lowers it again.
     */
    Dialog cancelableDialog;
    /**
     * Replaced by a fresh non-cancelable loading dialog in uploadTrackWithDialog; every
     * uploadListener outcome dismisses it.
     */
    Dialog uploadDialog;

    private SharedPreferences infoPrefs;
    /**
     * The preference file name includes the current user's id, so each account gets its own file.
     */
    private SharedPreferences discoverPrefs;

    private String deviceId;

    /**
     * onActivityReenter keeps the returned extras only when a child activity finishes with this
     * result code.
     */
    private final int reenterResultCode = 1000;
    /**
     * Set in onActivityReenter and consumed once by the exit shared-element callback, which nulls
     * it after use.
     */
    private Bundle reenterBundle;

    /**
     * Loaded from AppSettings "now_route_id" when a ride is ended; it names the GPX file and the
     * summary row used for saving, deleting and uploading.
     */
    private String routeId = ""; // 骑行开始的id
    /**
     * Order matches tabIndex: 0 event, 1 empty placeholder for the riding tab, 2 mine; entries 0
     * and 2 are cast to RadioBtnRefresh when their tab is tapped again.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * The shown code sets it to 0 or 2 only, because the riding tab opens activities and never
     * becomes the selected content tab.
     */
    private int tabIndex = 0; // 处于哪一个tab
    private RadioBtnRefresh refreshTarget; // 刷新的target

    private boolean dialogCancelled = false;

    /**
     * Request codes that let onRequestPermissionsResult tell the riding-permission request (90)
     * from the upgrade-download request (91).
     */
    private final int trackPermissionCode = 90;
    private final int storagePermissionCode = 91;

    private final int tabCode = 50;

    private ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    /**
     * Filled from the database when a ride is ended in the resume dialog; uploadListener reads it
     * later, after the asynchronous upload returns.
     */
    private TrackInfosThree trackInfos = new TrackInfosThree();
    // 数据库变量
    private DBHelperThree dbHelper;
    /**
     * Written by the background thread for each candidate track and read later on the main thread
     * by trackHandler and syncListener when building the file name and upload fields.
     */
    private String routeName = "";
    /**
     * Set by the background loop to the track chosen for upload; syncListener reads its fields
     * once the file upload finishes.
     */
    private TrackInfosThree.Summary summary;
    private mTimeUpdateTrackThread updateTrackThread;
    private Thread trackThread;
    /**
     * Volatile so the sync thread sees the flag that onDestroy sets on the main thread and leaves
     * its loop.
     */
    private volatile boolean destroyed = false;
    /**
     * Created in onCreate on the main thread, so messages sent from the sync thread are handled on
     * the main thread.
     */
    private static Handler trackHandler = null;
    public static String saveImage = "";


    /**
     * The order matters: mContext and dbHelper exist before checkUnfinishedTrack queries the
     * database, initViews creates updateTrackThread before it is wrapped in a Thread, and
     * trackHandler is assigned before that thread can send messages to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mActivity = this;
        hideHead();


        // Reads the current user account at creation, so a user account must already be present
        // when this screen opens.
        discoverPrefs = getSharedPreferences("discoveSave4" + YetuApplication.getCurrentUserAccount().getUseId(), Activity.MODE_PRIVATE);

        mContext = this;
        dbHelper = new DBHelperThree(mContext);

        // Registers this screen with the app-wide activity list; onDestroy removes it and may call
        // exitAll on a quick double back press.
        ActivityManagerMine.getInstance().addActivity(this);

        initViews();

        registerReceivers();

        // Skipped when the screen was reopened after a language change.
        checkUpdate();


        YetuUtils.startJPush();

        // Shows the resume-or-finish dialog when TrackSettings still records a ride in progress or
        // paused.
        checkUnfinishedTrack();

        trackHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The path is built from routeName when the message is handled, so it uses
                        // whichever track the sync thread last chose.
                        String pathString = TrackUtil.initGPXFile(routeName + ".gpx").toString();
                        // Uploads only when the GPX file exists on disk; a track whose file is
                        // missing is left for the next pass.
                        if (fileIsExists(pathString)) {
                            uploadTrackInBackground(TrackUtil.initGPXFile(routeName + ".gpx").toString(), routeName + ".gpx");
                        }

                        break;
                    default:
                        break;

                }
            }
        };
        // 后台线程检查未上传的轨迹
        trackThread = new Thread(updateTrackThread);
        // The thread sleeps three minutes before its first database check and stops when destroyed
        // is set or no track remains.
        trackThread.start();


        // Shared-element transitions and setExitSharedElementCallback need Lollipop; older devices
        // get the default transitions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // 排除第一次进入的情况, 因为第一次reenterBundle为null
                    if (reenterBundle != null) {
                        // Keys set by the returning activity: start and current list positions
                        // plus the transition name of the item now shown.
                        int start = reenterBundle.getInt("StartPostion");
                        int now = reenterBundle.getInt("Nowposition");
                        String newTransitionName = reenterBundle.getString("newTransitionName");
                        // Looks for the view carrying that transition name as a tag inside the tab
                        // content, so the returning animation lands on the item the user moved to.
                        View newSharedElement = findViewById(R.id.tab_content).findViewWithTag(newTransitionName);
                        // When the position did not change, the default mapping is kept; when the
                        // view is not found, the mapping is also left as is.
                        if (start != now) {// 有可能有滑动
                            if (newSharedElement == null) {
                            } else {
                                // Replaces the default mapping with the single view that matches
                                // the returned transition name.
                                names.clear();
                                names.add(newTransitionName);
                                sharedElements.clear();
                                sharedElements.put(newTransitionName, newSharedElement);
                            }
                        }

                        // 重置bundle
                        reenterBundle = null;
                    }

                }
            });
        }

        // 登陆完成后执行
        LoginManger.getInstance().finishLoginActivity();
    }

    /**
     * Registers for EventBus before anything can post to it; onDestroy unregisters.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        // 注册EventBus
        EventBus.getDefault().register(this);

        infoPrefs = getSharedPreferences("YetuInfos", 0);

        // With 500 ms, reverse mode and infinite repeat, one full pulse (0.6 to 1 and back) lasts
        // one second.
        blinkAnimation = new AlphaAnimation(0.6f, 1.0f);
        blinkAnimation.setDuration(500);
        blinkAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        blinkAnimation.setRepeatMode(AlphaAnimation.REVERSE);

        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setRepeatCount(0);
        fadeInAnimation.setFillAfter(true);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setRepeatCount(0);
        fadeOutAnimation.setFillAfter(true);

        // Creation order defines the tab indexes that FragmentTabAdapter and tabIndex rely on.
        fragments.add(new FragmentEvent());
        fragments.add(new FragmentEmpty());
        fragments.add(new FragmentTabMine());

        tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
        // bindTabs must run before resetTabColors because it assigns the three RadioButton fields
        // that resetTabColors colors.
        bindTabs();
        resetTabColors();

        // 跳转至指定fragment
        fromWhere = getIntent().getStringExtra("fromWhere");
        // A language change reopens this screen on the mine tab (index 2) with it highlighted; any
        // other entry starts on the event tab at index 0.
        if ("language".equals(fromWhere)) {
            mineTab.setChecked(true);
            mineTab.setTextColor(getResources().getColor(R.color.maintopic));
            tabIndex = 2;
            FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, tabGroup, tabIndex);
            tabAdapter.setOnRgsExtraCheckedChangedListener(this);
        } else {
            eventTab.setTextColor(getResources().getColor(R.color.maintopic));
            eventTab.setChecked(true);
            FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, tabGroup, 0);
            tabAdapter.setOnRgsExtraCheckedChangedListener(this);
        }

        // Both dialogs share the loading style; only cancelableDialog can be dismissed by the
        // user.
        cancelableDialog = new Dialog(this, R.style.loading_dialog);
        cancelableDialog.setCancelable(true);
        uploadDialog = new Dialog(this, R.style.loading_dialog);
        uploadDialog.setCancelable(false);

        cancelableDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogCancelled = true;
            }
        });

        messageImage = (ImageView) findViewById(R.id.imgMessage);

        // Must exist before onCreate builds trackThread around it.
        updateTrackThread = new mTimeUpdateTrackThread();


    }


    /**
     * 重置骑行图标
     */
    private void resetRidingTab() {
        // Returns the riding tab to its idle look: stops the pulse, clears the background and
        // restores the default top icon.
        ridingTab.clearAnimation();
        ridingTab.setBackgroundResource(R.color.lucency);
        ridingTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.select_info), null, null);
    }

    /**
     * 骑行图标动画
     */
    private void startRidingAnimation() {
        // Switches the riding tab to its active look with the riding icon and no label, and starts
        // the infinite pulse.
        ridingTab.setBackgroundResource(R.color.title_color);
        ridingTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_riding_p), null, null);
        ridingTab.setText("");
        ridingTab.startAnimation(blinkAnimation);
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.yetu.action_push_arriva")) {//有新消息
            } else if (intent.getAction().equals("HasNewMessage")) {//新收到的消息
            } else if (intent.getAction().equals("HasDiscoverMsg")) {//新发现的消息
            }
        }
    };

    private void registerReceivers() {
        // One receiver is registered for two actions; the single unregisterReceiver in onDestroy
        // removes every filter registered for it.
        IntentFilter intentFilter = new IntentFilter("com.yetu.action_push_arriva");
        IntentFilter discoverFilter = new IntentFilter("HasDiscoverMsg");
        registerReceiver(actionReceiver, intentFilter);
        registerReceiver(actionReceiver, discoverFilter);
    }

    private void cancelNotification() {
        // Clears the notification posted under id 0 each time the screen comes to the front.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(0);
    }

    @Override
    protected void onResume() {
        // Page tracking starts here and ends in onPause; the riding tab is refreshed because a
        // ride may have started, paused or ended in another screen.
        MobclickAgent.onPageStart("主界面");
        MobclickAgent.onResume(this);
        updateRidingTabState();

        // Any exception from clearing the notification or saving the device id is ignored so
        // super.onResume still runs.
        try {
            cancelNotification();
            saveDeviceId();
        } catch (Exception ex) {
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("主界面");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * 绑定Tab
     */
    private void bindTabs() {
        // Clicks are handled here while FragmentTabAdapter handles the checked-state changes; the
        // click listeners only track the index and trigger refreshes.
        eventTab = (RadioButton) findViewById(R.id.tab_item_1);
        ridingTab = (RadioButton) findViewById(R.id.tab_item_2);
        mineTab = (RadioButton) findViewById(R.id.tab_item_3);

        eventTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the tab that is already shown asks its fragment to refresh, passing the
                // index as a string such as "0"; a first tap only records the index.
                if (tabIndex == 0) {
                    refreshTarget = (RadioBtnRefresh) fragments.get(tabIndex);
                    refreshTarget.onRefresh(tabIndex + "");
                }
                tabIndex = 0;
            }
        });

        ridingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The riding tab is unchecked and the previous content tab rechecked, so the bar
                // keeps showing the last content tab while tracking screens open on top.
                ridingTab.setChecked(false);
                switch (tabIndex) {
                    case 0:
                        eventTab.setChecked(true);
                        break;
                    case 2:
                        mineTab.setChecked(true);
                        break;
                    default:
                        break;
                }

                // Guests are sent to the login chooser, sliding in from the bottom, instead of to
                // tracking.
                if (LoginManger.getInstance().isLogin()) {
                    // Continues only when the check returns 0; otherwise the same launch logic
                    // runs from onRequestPermissionsResult under trackPermissionCode.
                    if (YetuUtils.checkStoragePermission(MainActivity.this, trackPermissionCode) == 0) {
                        if (!GooglePlayUtils.isSuportGoogleservice(MainActivity.this)) {
                            YetuUtils.showTip(getString(R.string.not_support_google_maps));
                        } else {
                            // A non-zero state means a ride is running or paused, so the live
                            // tracking screen opens; with state 0 the route selection screen opens
                            // with selectIndex "0".
                            int trackingState = TrackSettings.getInt(mContext, TrackSettings.TRACKING_STATE, 0);
                            MobclickAgent.onEvent(mContext, "cycling");
                            if (trackingState != 0) {
                                startActivity(new Intent(mContext, ActivityTrackingVersionThree.class));
                            } else {
                                Intent intent = new Intent(mContext, ActivityTrackSelect.class);
                                intent.putExtra("selectIndex", "0");
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, ActivityLoginSelect.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, 0);
                }
            }
        });

        mineTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex == 2) {
                    refreshTarget = (RadioBtnRefresh) fragments.get(tabIndex);
                    refreshTarget.onRefresh(tabIndex + "");
                }
                // Tapping mine twice refreshes fragment 2 in the same way as the event tab.
                tabIndex = 2;
            }
        });
    }

    /**
     * 恢复Tab默认(个别tab需不同颜色)
     */
    private void resetTabColors() {
        // Every tab text is reset before the selected one is highlighted again.
        eventTab.setTextColor(getResources().getColor(R.color.main_tab_default));
        ridingTab.setTextColor(getResources().getColor(R.color.main_tab_default));
        mineTab.setTextColor(getResources().getColor(R.color.main_tab_default));
    }

    /**
     * 6.0 权限动态申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the permission request ended without an answer, so neither
        // branch runs.
        if (grantResults.length != 0) {
            // 骑行
            if (requestCode == trackPermissionCode) {
                // Granted: repeats the riding tab's launch steps (Google services check, tracking
                // state, target screen); denied: shows a tip that tracking needs storage
                // permission.
                if (grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!GooglePlayUtils.isSuportGoogleservice(MainActivity.this)) {
                        YetuUtils.showTip(getString(R.string.not_support_google_maps));
                    } else {
                        int trackingState = TrackSettings.getInt(mContext, TrackSettings.TRACKING_STATE, 0);
                        MobclickAgent.onEvent(mContext, "cycling");
                        if (trackingState != 0) {
                            startActivity(new Intent(mContext, ActivityTrackingVersionThree.class));
                        } else {
                            Intent intent = new Intent(mContext, ActivityTrackSelect.class);
                            intent.putExtra("selectIndex", "0");
                            startActivity(intent);
                        }
                    }
                } else {
                    YetuUtils.showTip(R.string.no_storage_permission_track);
                }
            }
            // 升级
            if (requestCode == storagePermissionCode) {
                // Granted: starts the APK download for the version found by the last check;
                // denied: shows a storage permission tip.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    YetuUtils.showTip(R.string.no_storage_permission);
                }
            }

        }
    }

    /**
     * 存储ID
     */
    private void saveDeviceId() {
        // Stores ANDROID_ID under "deviceID" in the "PushService" preferences; commit writes
        // synchronously on the main thread.
        deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences prefs = mContext.getSharedPreferences("PushService", mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("deviceID", deviceId);
        editor.commit();
    }

    /**
     * tab切换监听 Interface to listen changes of extra RadioButtons.
     */
    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        // Example: index 1 highlights the riding tab text; an index outside 0 to 2 leaves all
        // three in the default color.
        resetTabColors();
        switch (index) {
            case 0:
                eventTab.setTextColor(getResources().getColor(R.color.maintopic));
                break;
            case 1:
                ridingTab.setTextColor(getResources().getColor(R.color.maintopic));
                break;
            case 2:
                mineTab.setTextColor(getResources().getColor(R.color.maintopic));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown: unregister EventBus, stop the sync thread, stop the location service, drop the
        // broadcast receiver and leave the activity list.
        super.onDestroy();
        // EventBus
        EventBus.getDefault().unregister(this);
        // 释放Handler
        trackHandler.removeCallbacks(updateTrackThread);
        // Setting destroyed before interrupt matters: the interrupt wakes the thread from its
        // three-minute sleep, the exception is caught, and the following destroyed check ends the
        // loop.
        destroyed = true;
        if (trackThread != null) {
            trackThread.interrupt();
        }
        dbHelper = null;
        // 停止Gps定位
        Intent gpsService = new Intent(mContext, GaodeService.class);
        // Stops GaodeService when the main screen goes away.
        mContext.stopService(gpsService);

        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }

        ActivityManagerMine amm = ActivityManagerMine.getInstance();
        amm.removeActivity(this);
        // A destroy within one second of the last back press counts as the second press of an
        // exit, so every tracked activity is closed as well.
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            amm.exitAll();
            System.gc();
        }
    }

    /***********************************
     * 版本相关
     ***********************************/
    private void checkUpdate() {
        // A restart after a language change does not repeat the update check.
        if (!"language".equals(fromWhere)) {
            requestServerVersion();
        }
    }

    private void requestServerVersion() {
        // The result arrives in versionCheckListener.
        new YetuClient().getServerAppDetail(versionCheckListener, null);
    }

    private BasicHttpListener versionCheckListener = new BasicHttpListener() {

        private JSONObject data;

        @Override
        public void onSuccess(JSONObject response) {
            try {

                // A response without a "data" object is logged and ends the check without any
                // prompt.
                data = response.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            versionMsg = new Gson().fromJson(data.toString(), VersionMsg.class);

            // Versions are compared as packed numbers from parseVersionCode, for example server
            // "2.10.0" (2010000) beats local "2.9.5" (2009005).
            if (parseVersionCode(versionMsg.Version) > parseVersionCode(getLocalVersionName())) {
                // For this channel the new version downloads without a prompt once storage
                // permission is granted; every other channel gets a dialog with the release log.
                if ("pelvodex_baidu".equals(getChannelName(MainActivity.this))) {
                    if (YetuUtils.checkStoragePermission(MainActivity.this, storagePermissionCode) == 0) {
                        startDownload();
                    }
                } else {
                    // Confirming starts the download after the permission check; the second button
                    // just closes the dialog.
                    YetuDialog.showBasicCancelSureDialog(
                            mContext,
                            getString(R.string.has_new_version03),
                            versionMsg.log,
                            getString(R.string.str_update_immediately),
                            getString(R.string.str_then),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (YetuUtils.checkStoragePermission(MainActivity.this, storagePermissionCode) == 0) {
                                        startDownload();
                                    }
                                }
                            },
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            });
                }


            }
        }

        @Override
        public void onFailure(int errCode, String msg) {
            YetuLog.d(msg);
        }
    };

    private void startDownload() {
        // The service receives the download URL from the last version check and id 0.
        dialogCancelled = false;
        Intent downloadService = new Intent(this, NotificationDownloadService.class);
        downloadService.putExtra("url", versionMsg.Path);
        downloadService.putExtra("id", 0);
        startService(downloadService);
    }

    // 获取渠道名
    public static String getChannelName(Activity ctx) {
        // Returns null when the activity is null, when no application info or metadata is
        // available, or after a NameNotFoundException.
        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(ctx.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (applicationInfo == null
                        || applicationInfo.metaData == null) {
                    return null;
                }
                channelName = applicationInfo.metaData.getString("");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    private int parseVersionCode(String versionName) {
        // Packs up to three dot-separated parts into one int, 1000 per place: "3.4.12" gives
        // ((3*1000+4)*1000)+12 = 3004012, and "3.4" gives 3004000. Parts past the third are
        // ignored, a non-numeric part throws NumberFormatException, and ordering holds only while
        // each part stays below 1000.
        int versionCode = 0;
        String[] parts = versionName.split("\\.");
        for (int i = 0; i < 3; i++) {
            versionCode = versionCode * 1000 + (i < parts.length ? Integer.valueOf(parts[i].trim()) : 0);
        }

        return versionCode;
    }

    private String getLocalVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = new PackageInfo();
        // Reads versionName from the package info; the empty PackageInfo assigned above is used
        // only if the lookup throws.
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packInfo.versionName;
    }

    protected void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N a file URI cannot be handed to another app, so a FileProvider content URI
        // with a read grant is used; older versions pass the plain file URI and start a new task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext, "android.support.v4", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }


    /***********************************
     * 骑行状态更新相关
     ***********************************/
    /**
     * 检测是否有未完成骑行
     */
    private void checkUnfinishedTrack() {
        // TRACKING_STATE 0 means no ride in progress; anything else offers to resume or finish it.
        int trackingState = TrackSettings.getInt(mContext, TrackSettings.TRACKING_STATE, 0);
        if (trackingState != 0) {
            showContinueTrackDialog();
        }
    }

    /**
     * 更新骑行状态
     */
    private void updateRidingTabState() { // 0未开始  1骑行中  2骑行已暂停
        // Any unknown state value is shown as the idle tab.
        int trackingState = TrackSettings.getInt(mContext, TrackSettings.TRACKING_STATE, 0);

        if (trackingState == 0) {
            ridingTab.setText(getString(R.string.riding));
            resetRidingTab();
        } else if (trackingState == 1) {
            ridingTab.setText(getString(R.string.riding_ing));
            ridingTab.setBackgroundResource(R.drawable.tab_riding_p);
            startRidingAnimation();
        } else if (trackingState == 2) {
            ridingTab.setText(getString(R.string.str_pause));
            ridingTab.setBackgroundResource(R.drawable.tab_riding_p);
            startRidingAnimation();
        } else {
            ridingTab.setText(getString(R.string.riding));
            resetRidingTab();
        }
    }

    /**
     * 继续骑行提示
     */
    private void showContinueTrackDialog() {

        // First button resumes the ride in the live tracking screen; second button ends it using
        // the last track in the database.
        YetuDialog.showRebuildDialog(
                MainActivity.this,
                "",
                getString(R.string.open_goon_cancel_tip),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Opens live tracking and sends a "cycling_continue" analytics event.
                        Intent intent = new Intent(mContext, ActivityTrackingVersionThree.class);
                        startActivity(intent);
                        HashMap<String, String> mapss = new HashMap<>();
                        mapss.put("status", "启动APP");
                        HashMap<String, String> mapssNew = new HashMap<>();
                        mapssNew.put("状态", "启动APP");
                        MobclickAgent.onEvent(mContext, "cycling_continue", mapss);
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {

                            // Clears the stored last riding time before the ride is closed.
                            AppSettings.getInstance().putString(mContext, "lastRidTime", "");

                            HashMap<String, String> mapssNew = new HashMap<String, String>();
                            mapssNew.put("状态", "启动APP");
                            HashMap<String, Object> mapss = new HashMap<>();
                            mapss.put("status", "启动APP");
                            StatisticsTrackUtil.track(mContext, "骑行-结束", mapss);
                            // 数据库相关
                            long id = dbHelper.getLastTrackPrimaryId();
                            // The ride being ended is taken to be the one with the highest primary
                            // id in the database.
                            trackInfos = dbHelper.queryTrack(id);
                            // Copies the accumulated pause duration from TrackSettings into the
                            // summary before it is saved.
                            trackInfos.s.setPause_time(TrackSettings.getLong(MainActivity.this.getApplicationContext(), TrackSettings.TRACKING_PAUSE_TIME_DURATION) + ""); // 设置暂停持续时长
                            //  更改路径，准备写文件
                            routeId = AppSettings.getInstance().getString(mContext, "now_route_id");
                            // End time is stored in whole seconds since the epoch.
                            String time = System.currentTimeMillis() / 1000 + "";
                            trackInfos.s.setEnd_time(time);
                            // Example: a distance of "80" is at or below 100, so the user may
                            // discard the ride (first button) or return to tracking; only the
                            // discard deletes the summary for routeId and resets the tracking
                            // state.
                            if (Double.valueOf(trackInfos.s.getRoute_distance()) <= 100) {
                                YetuDialog.showBasicCancelSureDialogWithColor(
                                        mContext,
                                        getString(R.string.str_track_sure_close_short),
                                        getString(R.string.str_track_tooshort),
                                        getString(R.string.str_track_return), getString(R.string.cancel),
                                        Color.parseColor("#FF999999"), Color.parseColor("#FFe94F4F"),
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                resetTrackingSettings();
                                                updateRidingTabState();
                                                try {
                                                    DBHelperThree dbHelper = DBHelperThree.getHelper(mContext);
                                                    dbHelper.delSummary(routeId);

                                                } catch (Exception e) {

                                                }
                                            }
                                        },
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                Intent intent = new Intent(mContext, ActivityTrackingVersionThree.class);
                                                startActivity(intent);
                                            }
                                        });
                                // 平均时速异常
                            } else if (Double.valueOf(trackInfos.s.getAvg_speed()) >= 19.444444444444443) {
                                // An average speed at or above this threshold is treated as
                                // invalid; the ride is discarded after the user acknowledges, and
                                // no GPX file is written.
                                YetuDialog.showAlertWithTitle(
                                        mContext,
                                        getString(R.string.app_tip),
                                        getString(R.string.str_track_exception),
                                        getString(R.string.haode),
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                resetTrackingSettings();
                                                updateRidingTabState();
                                                try {
                                                    DBHelperThree dbHelper = DBHelperThree.getHelper(mContext);
                                                    dbHelper.delSummary(routeId);

                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                // 正常结束
                            } else {
                                //将数据库的点写入文件
                                OutputStream os = new FileOutputStream(TrackUtil.initGPXFile(routeId + ".gpx"));
                                // Writes the points of the last track to routeId.gpx; the finally
                                // block closes the stream even if writing fails.
                                try {
                                    TrackUtil.writeGPX(dbHelper.queryPnts(dbHelper.getLastTrackPrimaryId()), os);
                                } finally {
                                    os.close();
                                }
                                // Saved with flag 0 before uploading, so a failed upload still
                                // leaves a local record, and tracking settings are reset whatever
                                // the upload result.
                                dbHelper.updateSummary(routeId, trackInfos.s, 0);
                                resetTrackingSettings();
                                updateRidingTabState();
                            /* 显示骑行完成界面 */
                                Intent mIntent = new Intent(mContext, ActivityTrackDetail.class);
                                // The detail screen opens at once with an empty share URL; a
                                // successful upload opens it again with the server's share_url.
                                mIntent.putExtra("route_id", routeId);
                                mIntent.putExtra("fromWhere", "save");
                                mIntent.putExtra("share_url", "");
                                // 跳转到Track详情
                                startActivity(mIntent);
                                // 上传轨迹信息
                                uploadTrackWithDialog(TrackUtil.initGPXFile(routeId + ".gpx").toString(), routeId + ".gpx");
                            }
                        } catch (Exception e) {
                            // Any failure while closing the ride, including a non-numeric distance
                            // or speed string, is only logged, which can leave the tracking state
                            // unreset.
                            YetuLog.e(e.toString());
                        }
                    }
                }
        );

    }

    void uploadTrackWithDialog(String path, String filePath) {
        // The loading dialog cannot be cancelled; it stays until uploadListener dismisses it.
        uploadDialog = CustomDialog.createLoadingDialog(mContext, getString(R.string.str_track_upload), false);
        uploadDialog.show();

        ClientLocus.getInstance().uploadTrackFileToQiNiu(uploadListener, path, filePath);
    }

    // 结束骑行数据
    private void resetTrackingSettings() {
        // Returns every TrackSettings tracking key to its idle value so the next ride starts fresh
        // and the riding tab shows idle.
        TrackSettings.putInt(this, TrackSettings.IS_FIRST_TRACKING, 1);
        TrackSettings.putInt(this, TrackSettings.TRACKING_STATE, 0);
        TrackSettings.putLong(mContext, TrackSettings.TRACKING_PAUSE_TIME_DURATION, 0);
        //重置暂停时间
        TrackSettings.putLong(mContext, TrackSettings.TRACKING_PAUSE_TIME, 0);
        // 重置最后一次骑行记录时间
        TrackSettings.putLong(mContext, TrackSettings.LAST_TRACKING_TIME, 0);
    }

    // 后台同步上传轨迹文件
    void uploadTrackInBackground(String path, String filePath) {
        // Runs without a dialog; results go to syncListener.
        ClientLocus.getInstance().uploadTrackFileToQiNiu(syncListener, path, filePath);
    }

    // 轨迹文件上传完成后提交轨迹信息
    private IHttpListener uploadListener = new IHttpListener() {
        // Two-stage upload: after the GPX file upload succeeds, the ride summary is posted to the
        // server.
        @Override
        public void onHttpSuccess(JSONObject response) {
            // A null response is handled like a network failure.
            if (response == null) {
                onHttpFailure(-1, "上传失败");
            } else {
                try {
                    Map<Object, Object> map = new HashMap<>();
                    // Field values come from trackInfos as loaded when the ride was ended;
                    // route_file uses routeId, matching the GPX name written earlier.
                    map.put("type", "82");
                    map.put("route_app_id", trackInfos.s.getRoute_id());
                    map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                    map.put("route_file", routeId + ".gpx");
                    map.put("route_distance", trackInfos.s.getRoute_distance());
                    map.put("rid_time", trackInfos.s.getRid_time());
                    map.put("total_time", trackInfos.s.getTotal_time());
                    map.put("start_time", trackInfos.s.getStart_time());
                    map.put("end_time", trackInfos.s.getEnd_time());
                    map.put("ave_speed", trackInfos.s.getAvg_speed());
                    map.put("kcal", trackInfos.s.getKcal());
                    map.put("max_level", trackInfos.s.getMax_level());
                    map.put("min_level", trackInfos.s.getMin_level());
                    map.put("max_slope", trackInfos.s.getMax_slope());
                    map.put("min_slope", trackInfos.s.getMin_slope());
                    map.put("max_speed", trackInfos.s.getFast_speed());
                    map.put("climbing", trackInfos.s.getClibing());
                    map.put("decline", trackInfos.s.getDecline());
                    // On success the summary is re-saved with flag 1 and the detail screen opens
                    // with the returned share URL; a response without data.share_url skips both
                    // after the success tip.
                    ClientLocus.getInstance().upLoadTrack(new BasicHttpListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            uploadDialog.dismiss();
                            YetuUtils.showCustomTip(getString(R.string.uploadSuccess));
                            try {
                                String shareURL = response.getJSONObject("data").getString("share_url");
                                dbHelper.updateSummary(routeId, trackInfos.s, 1);
                                resetTrackingSettings();
                        /* 显示骑行完成界面 */
                                Intent mIntent = new Intent(mContext, ActivityTrackDetail.class);
                                mIntent.putExtra("route_id", routeId);
                                mIntent.putExtra("fromWhere", "save");
                                mIntent.putExtra("share_url", shareURL);
                                // 跳转到Track详情
                                startActivity(mIntent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            // A rejected summary post is saved with flag 0 like a network failure.
                            dbHelper.updateSummary(routeId, trackInfos.s, 0);
                            resetTrackingSettings();
                            uploadDialog.dismiss();
                            YetuUtils.showCustomTip(getResources().getString(R.string.str_nonet), false);
                        }
                    }, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    onHttpFailure(-1, e);
                }
            }
        }

        @Override
        public void onHttpSuccess(String response) {

        }

        // Both failure variants keep the summary with flag 0, reset the tracking state, close the
        // dialog and show the no-network tip.
        @Override
        public void onHttpFailure(int errCode, String msg) {
            // 没网的时候
            dbHelper.updateSummary(routeId, trackInfos.s, 0);
            resetTrackingSettings();
            uploadDialog.dismiss();
            YetuUtils.showCustomTip(getResources().getString(R.string.str_nonet), false);

        }

        @Override
        public void onHttpFailure(int errCode, Throwable error) {
            dbHelper.updateSummary(routeId, trackInfos.s, 0);
            resetTrackingSettings();
            uploadDialog.dismiss();
            YetuUtils.showCustomTip(getResources().getString(R.string.str_nonet), false);
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

        }
    };


    // 上传本地未同步的轨迹
    private IHttpListener syncListener = new IHttpListener() {
        @Override
        public void onHttpSuccess(JSONObject response) {
            // Same two-stage flow as uploadListener, but for a stored track chosen by the sync
            // thread, using the summary and routeName fields.
            if (response == null) {
                onHttpFailure(-1, "上传失败");
            } else {
                try {
                    Map<Object, Object> map = new HashMap<>();
                    map.put("type", "82");
                    map.put("route_app_id", summary.getRoute_id());
                    map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                    map.put("route_file", routeName + ".gpx");
                    map.put("route_distance", summary.getRoute_distance());
                    map.put("rid_time", summary.getRid_time());
                    map.put("total_time", summary.getTotal_time());
                    map.put("start_time", summary.getStart_time());
                    map.put("end_time", summary.getEnd_time());
                    map.put("ave_speed", summary.getAvg_speed());
                    map.put("kcal", summary.getKcal());
                    map.put("max_level", summary.getMax_level());
                    map.put("min_level", summary.getMin_level());
                    map.put("max_slope", summary.getMax_slope());
                    map.put("min_slope", summary.getMin_slope());
                    map.put("max_speed", summary.getFast_speed());
                    map.put("climbing", summary.getClibing());
                    map.put("decline", summary.getDecline());
                    // Extra fields sent only by the background sync: a synchronization marker, an
                    // empty route image and the track's online flag.
                    map.put("synchronization", "0");
                    map.put("route_image", "");
                    map.put("online_flag", summary.getOnline_track());

                    ClientLocus.getInstance().upLoadTrack(new BasicHttpListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // Only a successful post marks the track with flag 1; a failed one is
                            // left unchanged.
                            dbHelper.updateSummary(routeName, summary, 1);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                        }
                    }, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    onHttpFailure(-1, e);
                }
                // When the summary's JSON field holds exactly two comma-separated values, they are
                // used as the path and name of a second file uploaded the same way.
                if (summary.getJson() != "" && summary.getJson() != null) {
                    String[] img = summary.getJson().split(",");
                    if (img != null && img.length == 2) {
                        ClientLocus.getInstance().uploadTrackFileToQiNiu(new BasicHttpListener() {
                            @Override
                            public void onSuccess(JSONObject response) {

                            }
                        }, img[0], img[1]);
                    }
                }
            }
        }

        @Override
        public void onHttpSuccess(String response) {

        }

        @Override
        public void onHttpFailure(int errCode, String msg) {

        }

        @Override
        public void onHttpFailure(int errCode, Throwable error) {

        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

        }
    };

    //判断记录线程
    public class mTimeUpdateTrackThread implements Runnable {

        /**
         * Each pass: stop if the track detail screen is on top, sleep three minutes, stop if
         * destroyed, then scan the stored summaries for one to upload.
         */
        @Override
        public void run() {
            while (!destroyed) {
                // Leaving on the detail screen ends the thread for the rest of this activity's
                // life.
                if (getTopActivityName().contains(ActivityTrackDetail.class.getSimpleName())) {
                    break;
                }
                // 每三分钟检查一次未上传的轨迹
                try {
                    // 180000 ms is three minutes between checks.
                    Thread.sleep(180000);
                    YetuLog.e("三分钟分钟一次上传");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checked again after the sleep because onDestroy may have run while the thread
                // was sleeping.
                if (destroyed) {
                    break;
                }
                new TrackInfosThree.Summary();
                // Recreates the helper if onDestroy has dropped it.
                if (dbHelper == null) {
                    dbHelper = new DBHelperThree(mContext);
                }
                long lastId = dbHelper.getLastTrackPrimaryId();
                // An empty database (last id 0) ends the thread for good rather than waiting for
                // the next pass.
                if (lastId == 0) {
                    break;
                } else {
                    // The newest track is looked up so it can be skipped while a ride is still
                    // being recorded.
                    TrackInfosThree.Summary summaryLast = dbHelper.querySummary(lastId);

                    int trackingState = TrackSettings.getInt(mContext, TrackSettings.TRACKING_STATE, 0);
                    ArrayList<TrackInfosThree.Summary> summaryArrayList = dbHelper.querySummary();
                    for (int i = 0; i < summaryArrayList.size(); i++) {
                        summary = summaryArrayList.get(i);
                        routeName = summary.getRoute_id();
                        // While a ride is in progress the newest track is skipped, because it is
                        // still being recorded.
                        if (trackingState != 0) {
                            if (summaryLast.getRoute_id().equals(summary.getRoute_id())) {

                            } else {
                                if (summary.getEnable().equals("0")) {
                                    //防止重复上传
                                    Message msgMessage = new Message();
                                    // Only summaries whose enable value is "0" are sent; the
                                    // handler uploads the track named by routeName on the main
                                    // thread.
                                    msgMessage.what = 1;
                                    trackHandler.sendMessage(msgMessage);
                                    // Jumping the index to the end means at most one track is sent
                                    // per three-minute pass, and summary and routeName stay
                                    // pointed at the chosen track.
                                    i = summaryArrayList.size() - 1;
                                }

                            }
                        } else {
                            if (summary.getEnable().equals("0")) {
                                //防止重复上传
                                Message msgMessage = new Message();
                                msgMessage.what = 1;
                                trackHandler.sendMessage(msgMessage);
                                // Same one-per-pass rule when no ride is running.
                                i = summaryArrayList.size() - 1;
                            }

                        }

                    }
                }
            }
        }
    }

    private static String getTopActivityName() {
        // Returns the class name of the top activity in the current task, or "" when the system
        // reports no tasks.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> li = am.getRunningTasks(1);
        if (li == null || li.isEmpty()) {
            return "";
        }
        ActivityManager.RunningTaskInfo ti = li.get(0);
        String runningActivity = ti.topActivity.getClassName();
        return runningActivity;
    }

    public boolean fileIsExists(String strFile) {
        // Any exception while checking the path counts as the file not existing.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Required by RadioBtnRefresh; this screen does nothing when asked to refresh.
     */
    @Override
    public void onRefresh(String from) {

    }


    /***********************************
     * 退出应用相关
     ***********************************/
    @Override
    public void onBackPressed() {
        // A first back press shows the exit tip; a second within one second finishes the screen,
        // and onDestroy uses the same window to close every activity.
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime > 1000) {
            lastBackPressTime = curTime;
            YetuUtils.showCustomTip(getString(R.string.str_once_more_exit_app));
        } else {
            finish();
        }
    }

    /**
     * Shared by onBackPressed and onDestroy to recognize a quick double back press.
     */
    private long lastBackPressTime = 0;

    /*************** EventBus 相关  ***************/
    //切换回挑战tab并刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoMatch(EventGoMatch egm) {
        // 选fragment1
        eventTab.performClick();
        // Forces a refresh of the event fragment even when performClick already left tab 0
        // selected.
        tabIndex = 0;
        refreshTarget = (RadioBtnRefresh) fragments.get(tabIndex);
        refreshTarget.onRefresh(tabIndex + ""); // 传递fragment的下标
    }

    //从其他页面返回时接收共享元素数据
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // Copies the extras so the exit shared-element callback can read them while the transition
        // back is mapped.
        super.onActivityReenter(resultCode, data);
        if (resultCode == reenterResultCode) {
            reenterBundle = new Bundle(data.getExtras());
        }
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread; it updates the league
     * setting with this screen as context.
     */
    @Subscribe
    public void onEventMainThread(EventbusLeague eventLeague) {
        YetuUtils.setLeague(mContext);
    }
}
