/*
 * Runs the cycling-tracking screen: a start, pause, resume and long-press save control, live
 * speed, distance and time readouts, and a slide-in Google Maps panel that draws the route. The
 * ride state (0 idle, 1 riding, 2 paused) lives in the static trackState and is mirrored in
 * TrackSettings. Pause-button clicks advance that state after a short delay, while
 * trackModeHandler syncs the UI and starts the tracking service. A background thread sends one
 * message per second to timerHandler, which derives total and riding time from stored timestamps
 * and posts the shared displayData on EventBus. EventBus subscribers take point, point-list and
 * satellite-count events, move markers, draw segments, and auto-pause or auto-resume by clicking
 * the pause button. onCreate must run initViews, which creates the handlers, before
 * checkGpsEnabled; onMapReady later builds the location client and calls initTrackingPage, which
 * restores or starts a ride.
 */
package locus;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityClearData;
import entity.EntityGPSCount;
import entity.EntityMapModel;
import entity.EntityTrackData;
import entity.EntityTrackDataDisplay;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import locus.util.TrackUtil;

import network.BasicHttpListener;
import network.IHttpListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ImageUtil;
import utils.PermissionLocationUtils;
import utils.StatisticsTrackUtil;
import utils.UIHelper;
import utils.YetuLog;
import utils.YetuUtils;

import views.LocationLoading;
import views.YetuDialog;
import views.YetuProgressBar;

import widge.LockService;
import widge.Tools;

import dallevik.AppSettings;
import dallevik.ModelActivity;
import dallevik.YetuApplication;

/**
 * The activity is its own click listener, Play services connection callback and map-ready
 * callback, so the location client and the map both report back into the methods below rather than
 * into separate listener objects.
 */
public class ActivityTrackingVersionThree extends ModelActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    /**
     * Google Play Service相关设置
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    /**
     * Derived as half the base interval, 5000 / 2 = 2500 ms. The request built in onConnected sets
     * its own 2000 ms intervals instead of reading these two constants.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Built in onConnected and reused by startLocationUpdates, so a locate tap only works after
     * the client has connected at least once.
     */
    public LocationRequest mLocationRequest;

    /**
     * Created in Googlemapclient, reconnected in onStart and disconnected in onStop; the location
     * listener unregisters itself from this client after every fix.
     */
    public GoogleApiClient mlocationClient;


    private LocationLoading gpsLoading;
    private TextView titleText;
    private TextView goPauseText, openMapText, saveOrCancelText;

    private TextView resumeButton, pauseButton;
    private TextView saveButton, speedTipText, speedText;
    private TextView mapSpeedText;
    private ImageView topImage,
            closeMapButton, lessMapButton, plusMapButton,
            settingButton, dotOne, dotTwo,
            popButton, gpsSignalIcon,
            locationButton;
    private ImageView gpsDot1, gpsDot2, gpsDot3;
    private TextView gpsSearchTip;

    // 主体、头部所在层
    private RelativeLayout dataHeadLayout;
    private RelativeLayout dataLayout;
    public ViewPager trackViewPager;
    //地图层
    private RelativeLayout mapLayout;
    private TextView mapTimeText, mapDistanceText;
    private RelativeLayout mainLayout;
    private TextView backButton;

    private TextView lineTrackView;
    private Typeface digitalFont;

    private Dialog loadingDialog;

    /**
     * Static so one pulsing fade (alpha 0.5 to 1.0, reversing forever) is shared; showPausedState
     * starts it on the speed text and showRidingState cancels it.
     */
    public static AlphaAnimation alphaAnimation;
    private AlphaAnimation fadeInAnimation, fadeOutAnimation;
    private YetuProgressBar saveProgressBar;

    private BroadcastReceiver broadcastReceiver;

    // 每分钟及系统时间变化时刷新日夜模式
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // initViewByMapModel replaces the automatic model "0" with the concrete day or night
            // value, so the hour is evaluated again only after loadSettings reloads ridModel from
            // settings.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                initViewByMapModel();
            } else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
            }
        }
    };

    private PowerManager.WakeLock wakeLock;
    private Thread trackThread;
    private Thread statusThread;
    private MediaPlayer mediaPlayer;
    private SensorEventHelper sensorHelper;
    private Context context;
    // 地图上方向标
    private Marker currentMarker;
    // 起点标
    private Marker startMarker;
    /**
     * One static instance shared by timerHandler and every subscriber: the handler mutates it and
     * reposts the same object each second, so readers always see the latest times.
     */
    private static EntityTrackDataDisplay displayData = new EntityTrackDataDisplay();
    public static final String LOCATION_MARKER_FLAG = "mylocation";
    private static final int blueColor = Color.argb(180, 3, 145, 255);
    private static final int transparentColor = Color.argb(0, 255, 255, 255);
    /**
     * True while the map panel is slid in; onBackPressed uses it to close the panel instead of
     * leaving the screen.
     */
    private static boolean mapShown = false;
    boolean longPressed = false;
    /**
     * Both handlers run on the main thread; the save button posts its two long-press runnables
     * here and removes them on release.
     */
    private static Handler savePressHandler = new Handler();
    private static Handler pressHandler = new Handler();
    private Dialog progressDialog;
    ScaleAnimation scaleAnimation;
    long pressStartTime = 0;
    /**
     * Set when the pause button is released while riding, so the next click is a manual pause;
     * while it is true an isPause 0 event from the service does not resume the ride automatically.
     */
    private static boolean userPaused = false;
    private static boolean pendingFlag = false;
    /**
     * Static mirror of TrackSettings.TRACKING_STATE; most branches first re-read the stored value,
     * so the setting is the source of truth when the two differ.
     */
    private static int trackState = 0; // 0-未开始；1-开始；2-暂停；
    /**
     * Written by setTrackAction; the ticking loop in trackingRunnable keeps running while this is
     * not 4.
     */
    private static int trackAction = 0;
    private final int tickDelay = 500;

    /**
     * Set true by every EntityTrackData event and cleared by TrackStatusChecker, which reports 0
     * when it was true and 1 when no point arrived since the previous check.
     */
    private static boolean hasNewData = false;
    /**
     * All three are created in initViews and are static, so any sendMessage before initViews has
     * run would hit a null handler.
     */
    private static Handler timerHandler = null,
            gpsStatusHandler, trackModeHandler;
    /**
     * timerHandler treats msgOne and msgTwo alike; trackingRunnable sends msgZero when idle,
     * msgTwo when riding and msgThree when paused, and msgFour has no case.
     */
    private final int msgZero = 0,
            msgOne = 1,
            msgTwo = 2,
            msgThree = 3,
            msgFour = 4;

    /**
     * modeZero tells trackModeHandler to sync the UI and start the tracking service; modeOne only
     * shows the location-disabled tip.
     */
    private final int modeZero = 0, modeOne = 1;

    /**
     * routeId is read from the "now_route_id" setting in saveTrack; shareUrl is filled only after
     * a successful upload. Both are passed to the detail screen.
     */
    private String routeId = "", shareUrl ="";

    /**
     * lightSetting "1" keeps the screen on; foregroundSetting empty or "1" runs the lock service
     * while a ride is active.
     */
    private String lightSetting = "1", foregroundSetting = "1";

    private String soundSetting, soundDivider, mapType;
    private String ridModel;
    /**
     * Map models are compared as strings: "0" picks day or night from the hour, "1" is day and "2"
     * is night.
     */
    private String nightMapModel = "2";
    private String dayMapModel = "1";
    private String defaultMapModel = "0";
    private long initTime = 0;
    private long mapOpenTime = 0;
    /**
     * Replaced in initViews by a quarter of the screen width, for example 1080 px gives 270 px,
     * and used as the slide offset of the resume and save buttons.
     */
    private static float slideDistance = 300;
    /**
     * The first onPageSelected is not reported to statistics; only later swipes are.
     */
    private boolean skipFirstPageChange = true;
    private final String pauseState = "pause_state";
    private final String pauseStateNo = "pause_state_no";
    /**
     * Map With Mark
     */
    GoogleMap googleMap;
    SupportMapFragment mapFragment;
    /**
     * Set by the location button so the next fix recenters the camera while keeping the current
     * zoom.
     */
    private boolean locateRequested=false;
    /**
     * When true the next fix places the start and current markers and zooms to 16; the start,
     * pause and resume clicks set it back to true.
     */
    private boolean firstLocation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideHead();
        setContentView(R.layout.activity_tracking_three);

        context = this;

        // Runs before the map exists, so it can only request the permission (code 2); with
        // permission already granted it does nothing here, and onMapReady builds the client
        // instead.
        initLocation();
        updateScreenWakeLock();
        updateLockService();

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later on the main thread; it builds the location client and calls
        // initTrackingPage, so the ride is restored only once the map exists.
        mapFragment.getMapAsync(this);

        // 初始化界面
        initViews();
        // 绑定滑动动作
        setupViewPager();

        // The return value is ignored; the call matters for its side effects, a permission request
        // with code 1 or, before API 23, the location-off tip.
        checkGpsEnabled();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The helper is registered here and, because it is then non-null, registered again by
        // initTrackingPage.
        sensorHelper = new SensorEventHelper(this);
        if (sensorHelper != null) {
            sensorHelper.registerSensorListener();
        }
        googleMap.setTrafficEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(16), 1000, null);

        // The client is built in both branches; only the blue my-location layer depends on the
        // fine-location permission.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Googlemapclient();
            googleMap.setMyLocationEnabled(true);
        }else {
            Googlemapclient();
            googleMap.setMyLocationEnabled(false);
        }
        initTrackingPage();
    }

    /**
     * Each call builds and connects a new client with this activity as the callback, so
     * onConnected fires and requests location updates again.
     */
    protected synchronized void Googlemapclient() {
        mlocationClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mlocationClient.connect();
    }

    /**
     * A denied state asks for fine location with request code 2; onRequestPermissionsResult calls
     * this again on grant, and the client is built then only if the map is already ready.
     */
    private void initLocation(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Do not have permissions, request them now
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    2);
        } else {
            if(googleMap!=null){
                Googlemapclient();
                googleMap.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {

        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(2000);
        mLocationRequest.setFastestInterval(2000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mlocationClient, mLocationRequest, this.locationListener);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Refer to the javadoc  for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        YetuLog.i( "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        YetuLog.i( "Connection suspended");
        mlocationClient.connect();
    }

    @SuppressLint("MissingPermission")
    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mlocationClient, mLocationRequest, this.locationListener);
    }

    /**
     * Each received fix is handled once: after moving markers or the camera the listener removes
     * itself and hides the my-location layer, so every locate tap yields a single fix.
     */
    private LocationListener locationListener = new LocationListener() {
        @SuppressLint("MissingPermission")
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

                // The first fix places both markers at the same point and zooms to level 16 over
                // 500 ms.
                if (firstLocation) {
                    updateStartMarker(ll);
                    updateCurrentMarker(ll);
                    firstLocation = false;
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 16),500,null);
                } else {
                    if (locateRequested) {
                        // A locate tap keeps the user's zoom, for example 14.5 stays 14.5, and
                        // only moves the camera to the fix.
                        float zoom = googleMap.getCameraPosition().zoom;
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, zoom),500,null);
                    }
                }
                googleMap.setMyLocationEnabled(false);
                if(mlocationClient!=null){
                    LocationServices.FusedLocationApi.removeLocationUpdates(
                            mlocationClient, this);
                }
            }
        }
    };

    private void initViews() {
        // Loads ridModel, sound and map settings first, because the theme and sound code called
        // later reads them.
        loadSettings();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(timeReceiver, intentFilter);
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Integer division: a 1080 px wide display gives slideDistance 1080 / 4 = 270.
        int width = wm.getDefaultDisplay().getWidth();
        slideDistance = width / 4;
        backButton = (TextView) findViewById(R.id.tvBack);
        backButton.setOnClickListener(this);
        gpsDot1 = (ImageView) findViewById(R.id.imgDot1);
        gpsDot2 = (ImageView) findViewById(R.id.imgDot2);
        gpsDot3 = (ImageView) findViewById(R.id.imgDot3);
        gpsSearchTip = (TextView) findViewById(R.id.tvSearchGpsTip);
        gpsLoading = (LocationLoading) findViewById(R.id.imgGpsSearch);
        gpsSignalIcon = (ImageView) findViewById(R.id.imgGpsSignal);
        gpsLoading.setOnClickListener(this);
        gpsSignalIcon.setOnClickListener(this);
        initTime = System.currentTimeMillis() / 1000 - System.currentTimeMillis() % 1000;
        // Four reusable animations: the infinite pulse, a 500 ms fade in and fade out that keep
        // their end state, and a 200 ms 15% scale.
        alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setRepeatCount(0);
        fadeInAnimation.setFillAfter(true);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setRepeatCount(0);
        fadeOutAnimation.setFillAfter(true);
        scaleAnimation = new ScaleAnimation(1, 1.15f, 1, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(false);
        // Subscribes the onEventMainThread methods; resetTrackingState, onBackPressed and the back
        // button unregister it again.
        EventBus.getDefault().register(this);
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        trackViewPager = (ViewPager) findViewById(R.id.trackViewpager);

        dataLayout = (RelativeLayout) findViewById(R.id.rlData);
        mapLayout = (RelativeLayout) findViewById(R.id.rlMapView);
        mainLayout = (RelativeLayout) findViewById(R.id.rlTrackMain);
        dataHeadLayout = (RelativeLayout) findViewById(R.id.rlDataHead);


        settingButton = (ImageView) findViewById(R.id.imgSetting);
        settingButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tvCenterTitle);
        titleText.setText(getResources().getString(R.string.str_start_riding));
        speedTipText = (TextView) findViewById(R.id.tvSpeedTip);
        speedText = (TextView) findViewById(R.id.tvSpeed);
        lineTrackView = (TextView) findViewById(R.id.tvLineTrack);
        digitalFont = Typeface.createFromAsset(getAssets(), "DINEngschrift.otf");
        speedText.setTypeface(digitalFont);

        mapDistanceText = (TextView) findViewById (R.id.tvTrackDistanceMap);
        mapTimeText = (TextView) findViewById (R.id.tvTrackTimeMap);
        mapSpeedText = (TextView) findViewById(R.id.tvTrackSpeedMap);

        mapDistanceText.setTypeface(digitalFont);
        mapTimeText.setTypeface(digitalFont);
        mapSpeedText.setTypeface(digitalFont);

        closeMapButton = (ImageView) findViewById(R.id.imgCloseMap);
        topImage = (ImageView) findViewById(R.id.imgTop);
        lessMapButton = (ImageView) findViewById(R.id.imgLessMap);
        plusMapButton = (ImageView) findViewById(R.id.imgPlusMap);
        locationButton = (ImageView) findViewById(R.id.imgLocationBig);
        closeMapButton.setOnClickListener(this);
        lessMapButton.setOnClickListener(this);
        plusMapButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);

        // 构建带模糊处理的图片显示选项
        new DisplayImageOptions.Builder().
                showImageForEmptyUri(R.drawable.bg_dadada)
                .showImageOnFail(R.drawable.bg_dadada)
                .showImageOnLoading(R.drawable.bg_dadada)
                .imageScaleType(ImageScaleType.NONE)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        return ImageUtil.doBlur(bmp, 10, false);
                    }
                }).build();

        resumeButton = (TextView) findViewById(R.id.imgGoon);
        pauseButton = (TextView) findViewById(R.id.imgGoPause);
        saveOrCancelText = (TextView) findViewById(R.id.tvSaveOrCancel);
        goPauseText = (TextView) findViewById(R.id.tvGoPause);
        openMapText = (TextView) findViewById(R.id.tvOpenMap);
        saveButton = (TextView) findViewById(R.id.imgSave);
        dotOne = (ImageView) findViewById(R.id.imgDotOne);
        dotTwo = (ImageView) findViewById(R.id.imgDotTwo);
        popButton = (ImageView) findViewById(R.id.imgPop);
        popButton.setOnClickListener(this);
        resumeButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Returns false so the normal click still runs after the touch; the flag is decided on
        // release, before onClick reads trackState.
        pauseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator animX = ObjectAnimator.ofFloat(pauseButton, "scaleX", 1, 1.15f);
                        ObjectAnimator animY = ObjectAnimator.ofFloat(pauseButton, "scaleY", 1, 1.15f);
                        ObjectAnimator animXX = ObjectAnimator.ofFloat(pauseButton, "scaleX", 1.15f, 1);
                        ObjectAnimator animYY = ObjectAnimator.ofFloat(pauseButton, "scaleY", 1.15f, 1);
                        AnimatorSet animSet = new AnimatorSet();
                        // Scale X and Y grow together to 1.15 and then each shrinks back after its
                        // grow step; the 200 ms duration applies to each step, so a tap pulses for
                        // about 400 ms.
                        animSet.play(animX).with(animY);
                        animSet.play(animXX).after(animX);
                        animSet.play(animYY).after(animY);
                        animSet.setDuration(200);
                        animSet.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (trackState ==  TRACK_ISSTART) {
                            userPaused = true;
                        } else {
                            userPaused = false;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //定义任务一 (长按到时后保存)
        final Runnable runableSave = new Runnable() {

            @Override
            public void run() {
                if (longPressed) {
                    saveProgressBar.setVisibility(View.GONE);
                    saveTrack();
                }
            }
        };
        //定义任务二
        final Runnable runableActionDownThreeSecond = new Runnable() {

            @Override
            public void run() {
                longPressed = true;
            }
        };
        saveProgressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        saveProgressBar.setSpinSpeed(.9f);
        // A hold longer than 1200 ms saves the track: at 1150 ms longPressed becomes true and at
        // 1200 ms runableSave calls saveTrack.
        saveButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        saveButton.setBackgroundResource(R.drawable.icon_track_over);
                        // Each press starts from a clean state, so an earlier long press does not
                        // count for this one.
                        longPressed = false;
                        pressStartTime = System.currentTimeMillis();
                        saveProgressBar.setVisibility(View.VISIBLE);
                        saveProgressBar.setProgress(0.0f);
                        // As soon as the bar reports progress 0 the callback sets it to 1.0, so
                        // the ring advances while the finger is held.
                        saveProgressBar.setCallback(new YetuProgressBar.ProgressCallback() {
                            @Override
                            public void onProgressUpdate(float progress) {
                                if (progress == 0.0f) {
                                    saveProgressBar.setProgress(1.0f);
                                }
                            }
                        });
                        savePressHandler.postDelayed(runableSave, 1200);
                        pressHandler.postDelayed(runableActionDownThreeSecond, 1150);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A short press leaves the long-press hint as the button text; three
                        // seconds after any release the text returns to the finish label.
                        if (!longPressed) {
                            saveProgressBar.setVisibility(View.GONE);
                            saveButton.setBackgroundResource(R.drawable.icon_red);
                            saveButton.setText(getString(R.string.str_long_press));
                        } else {
                            saveProgressBar.setVisibility(View.GONE);
                            saveButton.setBackgroundResource(R.drawable.icon_red);
                        }
                        if (saveProgressBar.getProgress() == 1.0f) {
                            saveProgressBar.setVisibility(View.GONE);
                        } else {
                            float currentProgress = saveProgressBar.getProgress();
                            //从剩余的位子移动到位置0
                            if (currentProgress > 0) {
                                for (int i = 0; i < 100; i++) {
                                    saveProgressBar.setProgress(currentProgress - i * 0.01f);
                                    if (currentProgress <= 0) {
                                        saveProgressBar.setVisibility(View.GONE);
                                        savePressHandler.removeCallbacks(runableSave);
                                        pressHandler.removeCallbacks(runableActionDownThreeSecond);
                                        break;
                                    }
                                }
                            } else {
                                saveProgressBar.setVisibility(View.GONE);
                            }
                        }
                        //关键语句，将当前所有正在执行的内容全部清除
                        savePressHandler.removeCallbacks(runableSave);
                        pressHandler.removeCallbacks(runableActionDownThreeSecond);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (saveButton != null) {
                                    saveButton.setText(getString(R.string.str_over));
                                }
                            }
                        }, 3000);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        resumeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator animX = ObjectAnimator.ofFloat(resumeButton, "scaleX", 1, 1.15f);
                        ObjectAnimator animY = ObjectAnimator.ofFloat(resumeButton, "scaleY", 1, 1.15f);
                        ObjectAnimator animXX = ObjectAnimator.ofFloat(resumeButton, "scaleX", 1.15f, 1);
                        ObjectAnimator animYY = ObjectAnimator.ofFloat(resumeButton, "scaleY", 1.15f, 1);
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.play(animX).with(animY);
                        animSet.play(animXX).after(animX);
                        animSet.play(animYY).after(animY);
                        animSet.setDuration(200);
                        animSet.start();
                        break;
                }
                return false;
            }
        });

        locationButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator animX = ObjectAnimator.ofFloat(locationButton, "scaleX", 1, 1.15f);
                        ObjectAnimator animY = ObjectAnimator.ofFloat(locationButton, "scaleY", 1, 1.15f);

                        ObjectAnimator animXX = ObjectAnimator.ofFloat(locationButton, "scaleX", 1.15f, 1);
                        ObjectAnimator animYY = ObjectAnimator.ofFloat(locationButton, "scaleY", 1.15f, 1);
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.play(animX).with(animY);
                        animSet.play(animXX).after(animX);
                        animSet.play(animYY).after(animY);
                        animSet.setDuration(200);
                        animSet.start();
                        break;
                }
                return false;
            }
        });

        closeMapButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator animX = ObjectAnimator.ofFloat(closeMapButton, "scaleX", 1, 1.15f);
                        ObjectAnimator animY = ObjectAnimator.ofFloat(closeMapButton, "scaleY", 1, 1.15f);
                        ObjectAnimator animXX = ObjectAnimator.ofFloat(closeMapButton, "scaleX", 1.15f, 1);
                        ObjectAnimator animYY = ObjectAnimator.ofFloat(closeMapButton, "scaleY", 1.15f, 1);
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.play(animX).with(animY);
                        animSet.play(animXX).after(animX);
                        animSet.play(animYY).after(animY);
                        animSet.setDuration(200);
                        animSet.start();
                        break;
                }
                return false;
            }
        });
        timerHandler = new Handler() {
            // Turns each tick into times: 0 zeroes both, 1 and 2 compute running times, and 3
            // computes the paused total; each case posts displayData.
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case msgZero:
                        displayData.setTotalTime(0L);
                        displayData.setRidTime(0L);
                        //Notify UI about the changes...
                        EventBus.getDefault().post(displayData);
                        break;
                    case msgOne:
                    case msgTwo:
                        // IS_FIRST_TRACKING 0 means the ride has been paused before: total counts
                        // from the first start and the accumulated pause duration is subtracted.
                        // Example: started at 10:00, paused 5 minutes, now 10:30 gives total 30
                        // minutes and riding 25 minutes.
                        boolean c = (TrackSettings.getInt(context, TrackSettings.IS_FIRST_TRACKING, 0) == 0);
                        if (c) {
                            displayData.setTotalTime(System.currentTimeMillis() - TrackSettings.getLong(context, TrackSettings.FIRST_TRACKING_TIME));
                            displayData.setRidTime(displayData.getTotalTime() - TrackSettings.getLong(context, TrackSettings.TRACKING_PAUSE_TIME_DURATION));
                        } else {
                            // An uninterrupted first ride counts from LAST_TRACKING_TIME, and
                            // riding time equals total time because no pause has been recorded.
                            displayData.setTotalTime(System.currentTimeMillis() - TrackSettings.getLong(context, TrackSettings.LAST_TRACKING_TIME));
                            displayData.setRidTime(displayData.getTotalTime());
                        }
                        // The summary gets whole seconds, for example 1805000 ms becomes "1805",
                        // and the end time is moved to now; without service data nothing is
                        // posted.
                        if (GaodeService.getData() != null && GaodeService.getData().s != null) {
                            GaodeService.getData().s.setTotal_time("" + displayData.getTotalTime() / 1000);
                            GaodeService.getData().s.setRid_time("" + displayData.getRidTime() / 1000);
                            GaodeService.getData().s.setEnd_time("" + System.currentTimeMillis() / 1000);
                            //Notify UI about the changes...
                            EventBus.getDefault().post(displayData);
                        }
                        break;
                    case msgThree:
                        // While paused the total keeps growing but riding time is computed only on
                        // the first paused tick of this activity, so it then stays frozen.
                        displayData.setTotalTime(System.currentTimeMillis() - TrackSettings.getLong(context, TrackSettings.FIRST_TRACKING_TIME));
                        if (firstRideTick) {
                            firstRideTick = false;
                            displayData.setRidTime(displayData.getTotalTime() - TrackSettings.getLong(context, TrackSettings.TRACKING_PAUSE_TIME_DURATION));
                        }
                        //Notify UI about the changes...
                        EventBus.getDefault().post(displayData);
                        break;

                    default:
                        break;
                }
            }
        };
        trackModeHandler = new Handler() {
            // modeZero re-reads the stored state, restores the UI once through syncTrackingState
            // and, for an active ride, stores and starts the track mode: 1 for a first
            // uninterrupted ride, 2 otherwise.
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case modeZero:
                        trackState = TrackSettings.getInt(context, TrackSettings.TRACKING_STATE, 0);
                        syncTrackingState();
                        if (trackState != TRACK_NOSTART) {
                            boolean c = (TrackSettings.getInt(context, TrackSettings.IS_FIRST_TRACKING, 0) == 1);
                            Long lastTime = TrackSettings.getLong(context, TrackSettings.LAST_TRACKING_TIME);
                            Long diff = System.currentTimeMillis() - lastTime;
                            if (trackState == TRACK_ISSTART && c) {
                                // startTrackService does nothing when the service is already
                                // running, so repeated modeZero messages do not restart it.
                                putTrackMode(1);
                                startTrackService(1);
                            } else {
                                putTrackMode(2);
                                startTrackService(2);
                            }
                        }
                        break;
                    case modeOne:
                        YetuUtils.showTip(getString(R.string.fine_location_close));
                        break;
                    default:
                        break;
                }
            }
        };
        gpsStatusHandler = new Handler() {
            // Receives TrackStatusChecker reports: 0 only logs; 1, no new point, refreshes the
            // service while riding and, while paused, clicks the pause button, which resumes the
            // ride.
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        YetuLog.e("GPS信号正常");
                        break;
                    case 1:
                        YetuLog.e("GPS信号异常");
                        trackState = TrackSettings.getInt(context, TrackSettings.TRACKING_STATE, 0);
                        if (trackState == TRACK_ISSTART) {
                            YetuLog.e("正常继续骑行");
                            refreshTrackingState();
                        } else if (trackState == TRACK_ISPAUSE) {
                            YetuLog.e("暂停状态到继续状态");
                            pauseButton.performClick();
                        }
                        break;
                }
            }
        };
        // Started for the activity's lifetime and stopped in onDestroy.
        startService(new Intent(context, GPSService.class));
    }


    public void initViewByMapModel(){
        // Null or empty becomes "0"; the try makes a null ridModel harmless in the first
        // comparison.
        try {
            if ("".equals(ridModel)||ridModel == null) {
                ridModel = defaultMapModel;
            }
        }catch (Exception e){
        }
        EntityMapModel entityMapModel = new EntityMapModel();
        if (ridModel.equals(defaultMapModel)) {
            Time t = new Time();
            t.setToNow(); // get system time
            int hour = t.hour;
            // Day covers 06:00 through 17:59: hour 17 gives the day theme, while hours 18 and 5
            // give night.
            if (hour >= 6 && hour < 18) {
                ridModel = dayMapModel;
                entityMapModel.setmMapModel(dayMapModel);
                // Posting the model lets the data fragments switch their own theme to match this
                // screen.
                EventBus.getDefault().post(entityMapModel);
                applyDayTheme();
            } else {
                ridModel = nightMapModel;
                entityMapModel.setmMapModel(nightMapModel);
                EventBus.getDefault().post(entityMapModel);
                applyNightTheme();
            }
        } else if (ridModel.equals(dayMapModel)) {
            entityMapModel.setmMapModel(dayMapModel);
            EventBus.getDefault().post(entityMapModel);
            applyDayTheme();
        } else if (ridModel.equals(nightMapModel)) {
            entityMapModel.setmMapModel(nightMapModel);
            EventBus.getDefault().post(entityMapModel);
            applyNightTheme();
        }
    }
    private void applyMapType() {
        // Called from onResume before the map may exist, so a null map returns early.
        if(googleMap==null){
            return;
        }
        // Empty or "0" gives the normal map and "1" satellite; any other value leaves the current
        // type unchanged.
        if (mapType.equals("") || mapType.equals("0")) {
            mapType = "0";
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (mapType.equals("1")) {
            mapType = "1";
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }
    }

    private void applyNightTheme() {
        // Dark theme: light-gray title, dark background image, white speed digits and black text
        // on the pause button.
        titleText.setTextColor(getResources().getColor(R.color.gray_999999));
        lineTrackView.setBackgroundColor(getResources().getColor(R.color.gray_4b4b4b));
        mainLayout.setBackgroundResource(R.drawable.icon_track_bg);
        backButton.setBackgroundResource(R.drawable.select_back_white_blacks);
        settingButton.setBackgroundResource(R.drawable.select_tracksetting_white_gray);
        speedTipText.setTextColor(getResources().getColor(R.color.gray_999999));
        speedText.setTextColor(getResources().getColor(R.color.white));

        gpsSignalIcon.setBackgroundResource(R.drawable.icon_map_riding);
        gpsSearchTip.setTextColor(getResources().getColor(R.color.gray_666666));

        pauseButton.setBackgroundResource(R.drawable.icon_my_trajectory_riding_continue);
        pauseButton.setTextColor(getResources().getColor(R.color.black));
    }


    private void applyDayTheme() {
        // Light theme: white background, darker gray title, black speed digits and white text on
        // the pause button.
        titleText.setTextColor(getResources().getColor(R.color.gray_666666));
        lineTrackView.setBackgroundColor(getResources().getColor(R.color.gray_b0b0b0));
        mainLayout.setBackgroundResource(R.color.white);
        backButton.setBackgroundResource(R.drawable.select_back_black_white);
        settingButton.setBackgroundResource(R.drawable.select_tracksetting_black_gray);
        speedTipText.setTextColor(getResources().getColor(R.color.gray_666666));
        speedText.setTextColor(getResources().getColor(R.color.black_000000));
        gpsSignalIcon.setBackgroundResource(R.drawable.icon_map_riding_d);
        gpsSearchTip.setTextColor(getResources().getColor(R.color.gray_999999));

        pauseButton.setBackgroundResource(R.drawable.icon_my_trajectory_riding_start_n);
        pauseButton.setTextColor(getResources().getColor(R.color.white));
    }

    public ArrayList<Fragment> fragmentLists = new ArrayList<>();

    private void setupViewPager() {
        // Page 0 and page 1 are added in this order; the imgPop click reads them back by these
        // indices.
        if (!new FragmentTrackingDataOne().isAdded()) {
            fragmentLists.add(new FragmentTrackingDataOne());
        }
        if (!new FragmentTrackingDataTwo().isAdded()) {
            fragmentLists.add(new FragmentTrackingDataTwo());
        }
        trackViewPager.setAdapter(new MyPageAdapter(getSupportFragmentManager(),
                fragmentLists));
        trackViewPager.setCurrentItem(0);

        tabSelected(0);
        // A limit of 3 keeps both pages alive, so their views stay available while the other page
        // is shown.
        trackViewPager.setOffscreenPageLimit(3);
        trackViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabSelected(position);
                HashMap<String, Object> mapzg = new HashMap<String, Object>();
                if (skipFirstPageChange) {
                    skipFirstPageChange = false;
                } else {
                    // Swiping back to page 0 is logged as a right swipe ("右滑") and any other page
                    // as a left swipe ("左滑").
                    if(position==0){
                        mapzg.put("操作", "右滑");
                    }else{
                        mapzg.put("操作", "左滑");
                    }

                    StatisticsTrackUtil.track(context,
                            "骑行-滑动", mapzg);
                    StatisticsTrackUtil.trackMob(context,"骑行-滑动",mapzg);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // ignore
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // ignore
            }
        });
    }

    public void tabSelected(int index) {
        // The active dot always uses the switch_p drawable; the inactive one uses switch_n at
        // night and a gray circle otherwise.
        if (index == 0) {
            if (nightMapModel.equals(ridModel)) {
                dotOne.setBackgroundResource(R.drawable.icon_trajectory_data_switch_p);
                dotTwo.setBackgroundResource(R.drawable.icon_trajectory_data_switch_n);
            } else {
                dotOne.setBackgroundResource(R.drawable.icon_trajectory_data_switch_p);
                dotTwo.setBackgroundResource(R.drawable.bg_circyle_c2c2c2);
            }
        } else {
            if (nightMapModel.equals(ridModel)) {
                dotOne.setBackgroundResource(R.drawable.icon_trajectory_data_switch_n);
                dotTwo.setBackgroundResource(R.drawable.icon_trajectory_data_switch_p);
            } else {
                dotOne.setBackgroundResource(R.drawable.bg_circyle_c2c2c2);
                dotTwo.setBackgroundResource(R.drawable.icon_trajectory_data_switch_p);
            }
        }

    }

    private void updateCurrentMarker(LatLng latlng) {
        // The marker is created once, centered on the point at zIndex 1002; later calls move it
        // and hand it to the sensor helper when both exist. Creating it needs a ready map.
        if (currentMarker != null) {
            currentMarker.setPosition(latlng);
            if (sensorHelper != null && currentMarker != null&&googleMap != null) {
                sensorHelper.setCurrentMarker(currentMarker);
            }
        } else {
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked));
            options.anchor(0.5f, 0.5f);
            options.position(latlng);
            options.zIndex(1002);
            currentMarker = googleMap.addMarker(options);
        }
    }

    private void updateStartMarker(LatLng latlng) {
        // A null point is ignored; the start marker sits at zIndex 1003, above the
        // current-position marker.
        if (latlng != null)
            if (startMarker != null) {
                startMarker.setPosition(latlng);
            } else {
                MarkerOptions options = new MarkerOptions();
                options.position(latlng);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_trajectory_riding_go));
                options.zIndex(1003);
                startMarker = googleMap.addMarker(options);
                startMarker.setTitle("start");
            }
    }

    private final int retryCount = 3 ;
    private final int maxRetry = 5 ;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭地图Layout
            case R.id.imgCloseMap:
                mapShown = false;
                mapLayout.setVisibility(View.VISIBLE);
                verticalRunDown(mapLayout);

                //统计地图使用时间
                long now = System.currentTimeMillis() / 1000;
                HashMap<String, String> mapm = new HashMap<String, String>();
                if (trackState == 0) {
                    mapm.put("status", "未开始");
                } else if (trackState == 2) {
                    mapm.put("status", "暂停中");
                } else if (trackState == 1) {
                    mapm.put("status", "骑行中");
                }
                MobclickAgent.onEventValue(context, "cycling_map_close", mapm, (int) (now - mapOpenTime));
                HashMap<String, Object> mapzg1 = new HashMap<String, Object>();
                if (trackState == 0) {
                    mapzg1.put("状态", "未开始");
                } else if (trackState == 2) {
                    mapzg1.put("状态", "暂停中");
                } else if (trackState == 1) {
                    mapzg1.put("状态", "骑行中");
                }
                mapzg1.put("时长", (int) (now - mapOpenTime));
                break;

            // 开始与暂停骑行
            case R.id.imgGoPause:

                // Permission and GPS checks run first and break out on failure without any state
                // change. Otherwise the state switch runs after 4000 ms from idle or 400 ms from
                // riding or paused.
                firstLocation = true;
                //骑行开始锁屏
                updateScreenWakeLock();
                updateLockService();

                //判断是否开启定位
                if(Build.VERSION.SDK_INT >= 23){
                    int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                        break;
                    } else {
                        Message msg = new Message();
                        msg.what = modeZero;
                        trackModeHandler.sendMessage(msg);
                    }
                } else {
                    //判断是否开启GPS
                    if (!Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER)) {
                        Message msg = new Message();
                        msg.what = modeOne;
                        trackModeHandler.sendMessage(msg);
                        break;
                    } else {
                        Message msg = new Message();
                        msg.what = modeZero;
                        trackModeHandler.sendMessage(msg);
                    }
                }
                // The delay is chosen from this value, but the posted runnable reads trackState
                // again when it runs, so a state change within the delay changes which branch
                // runs.
                trackState = TrackSettings.getInt(context, TrackSettings.TRACKING_STATE, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (trackState) {
                            case TRACK_NOSTART:
                                // 界面显示骑行状态
                                StatisticsTrackUtil.simpleTrack(context, "骑行-开始");
                                StatisticsTrackUtil.simpleTrackMob(context,"cycling_begin");
                                // A first start marks an uninterrupted ride (IS_FIRST_TRACKING 1)
                                // and records both the first and last start times as now.
                                TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 1);
                                TrackSettings.putLong(context, TrackSettings.FIRST_TRACKING_TIME, System.currentTimeMillis());
                                trackState = TRACK_ISSTART;
                                TrackSettings.putInt(context, TrackSettings.TRACKING_STATE, 1);
                                showRidingState();
                                TrackSettings.putLong(context, TrackSettings.LAST_TRACKING_TIME, System.currentTimeMillis());
                                setTrackAction(TRACK_RESUME);
                                updateScreenWakeLock();
                                updateLockService();
                                break;
                            case TRACK_ISSTART:
                                // 暂停骑行
                                StatisticsTrackUtil.simpleTrack(context, "骑行-暂停");
                                StatisticsTrackUtil.simpleTrackMob(context,"cycling_stop");
                                trackState = TRACK_ISPAUSE;
                                TrackSettings.putInt(context, TrackSettings.TRACKING_STATE, TRACK_ISPAUSE);
                                // Pausing clears the first-ride flag, so from now on timerHandler
                                // counts from FIRST_TRACKING_TIME and subtracts pauses.
                                TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 0);
                                TrackSettings.putLong(context, TrackSettings.TRACKING_PAUSE_TIME, System.currentTimeMillis());
                                TrackSettings.putLong(context, TrackSettings.LAST_TRACKING_TIME, System.currentTimeMillis());
                                TrackSettings.putInt(context, TrackSettings.TRACKING_STATE, TRACK_ISPAUSE);
                                setTrackAction(TRACK_PAUSED);
                                showPausedState();
                                MobclickAgent.onEvent(context, "cycling_stop");
                                updateScreenWakeLock();
                                updateLockService();
                                break;
                            case TRACK_ISPAUSE:
                                HashMap<String, Object> gzMap = new HashMap<String, Object>();
                                gzMap.put("状态", "正常骑行");
                                StatisticsTrackUtil.track(context, "骑行-继续", gzMap);
                                StatisticsTrackUtil.trackMob(context, "cycling_continue", gzMap);
                                // 切换界面显示状态
                                isPaused = false;
                                trackState = TRACK_ISSTART;
                                TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 0);
                                TrackSettings.putInt(context, TrackSettings.TRACKING_STATE, TRACK_ISSTART);
                                // Accumulated pause = this pause plus earlier ones. Paused at
                                // 1000000 ms, resumed at 1120000 ms with 60000 ms from before
                                // gives 120000 + 60000 = 180000 ms.
                                Long pausetime = System.currentTimeMillis() - TrackSettings.getLong(context, TrackSettings.TRACKING_PAUSE_TIME) + TrackSettings.getLong(context, TrackSettings.TRACKING_PAUSE_TIME_DURATION);
                                displayData.setPauseTime(pausetime);
                                TrackSettings.putLong(context, TrackSettings.TRACKING_PAUSE_TIME_DURATION, pausetime);
                                TrackSettings.putLong(context, TrackSettings.LAST_TRACKING_TIME, System.currentTimeMillis());
                                setTrackAction(TRACK_RESUME);
                                showRidingState();
                                HashMap<String, String> mapss = new HashMap<String, String>();
                                mapss.put("status", "正常骑行");
                                MobclickAgent.onEvent(context, "cycling_continue", mapss);
                                updateScreenWakeLock();
                                updateLockService();
                                break;
                        }
                    }
                }, trackState == TRACK_NOSTART ? 4000 : 400);
                // The refresh uses the same delay as the state switch, so it runs after the new
                // state has been stored.
                if (trackState == TRACK_NOSTART) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshTrackingState();
                        }
                    }, 4000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshTrackingState();
                        }
                    }, 400);
                }
                break;
            case R.id.imgGoon:
                // isResuming makes showRidingState slide the buttons back, and clearing userPaused
                // lets the service resume automatically later.
                isResuming = true;
                firstLocation = true;
                userPaused = false;
                pauseButton.performClick();
                break;
            case R.id.imgGpsSearch:
                // 统计首页显示地图使用时间
                mapOpenTime = System.currentTimeMillis() / 1000;
                HashMap<String, String> mapss = new HashMap<String, String>();
                HashMap<String, Object> mapzg = new HashMap<String, Object>();
                if (trackState == 0) {
                    mapss.put("status", "未开始");
                    mapzg.put("状态", "未开始");
                } else if (trackState == 2) {
                    mapss.put("status", "暂停中");
                    mapzg.put("状态", "暂停中");
                } else if (trackState == 1) {
                    mapss.put("status", "骑行中");
                    mapzg.put("状态", "骑行中");
                }
                StatisticsTrackUtil.trackMob(context, "cycling_map", mapss);
                mapShown = true;
                mapLayout.setVisibility(View.VISIBLE);
                verticalRunUp(mapLayout);
                break;
            case R.id.imgGpsSignal:
                // 统计首页显示地图使用时间
                mapOpenTime = System.currentTimeMillis() / 1000;
                HashMap<String, String> maps = new HashMap<String, String>();
                HashMap<String, Object> mapszg = new HashMap<String, Object>();
                if (trackState == 0) {
                    maps.put("status", "未开始");
                    mapszg.put("状态", "未开始");
                } else if (trackState == 2) {
                    maps.put("status", "暂停中");
                    mapszg.put("状态", "暂停中");
                } else if (trackState == 1) {
                    maps.put("status", "骑行中");
                    mapszg.put("状态", "骑行中");
                }
                StatisticsTrackUtil.trackMob(context, "cycling_map", maps);
                mapShown = true;
                mapLayout.setVisibility(View.VISIBLE);
                verticalRunUp(mapLayout);
                break;
            case R.id.imgLocationBig:
                MobclickAgent.onEvent(context, "cycling_map_locate");
                // Starts a one-shot update: the listener recenters on the next fix with the
                // current zoom and then unregisters.
                locateRequested = true;
                startLocationUpdates();
                break;
            // 点击弹框叹号出现气泡解释图
            case R.id.imgPop:
                // The fragments' activity is this activity, so these lookups search the whole
                // window; the null checks cover layouts without the bubble views.
                popButton.setVisibility(View.GONE);
                if (fragmentLists.get(0) != null) {
                    if (fragmentLists.get(0).getActivity() != null) {
                        if (fragmentLists.get(0).getActivity().findViewById(R.id.rlPopOne) != null) {
                            fragmentLists.get(0).getActivity().findViewById(R.id.rlPopOne).setVisibility(View.GONE);
                        }
                        if (fragmentLists.get(0).getActivity().findViewById(R.id.imgFragmentPopOne) != null) {
                            fragmentLists.get(0).getActivity().findViewById(R.id.imgFragmentPopOne).setVisibility(View.GONE);
                        }
                    }
                }
                if (fragmentLists.get(1) != null) {
                    if (fragmentLists.get(1).getActivity() != null) {
                        if (fragmentLists.get(1).getActivity().findViewById(R.id.rlPopTwo) != null) {
                            fragmentLists.get(1).getActivity().findViewById(R.id.rlPopTwo).setVisibility(View.GONE);
                        }
                        if (fragmentLists.get(1).getActivity().findViewById(R.id.imgFragmentPopTwo) != null) {
                            fragmentLists.get(1).getActivity().findViewById(R.id.imgFragmentPopTwo).setVisibility(View.GONE);
                        }
                    }
                }
                break;

            // 骑行设置
            case R.id.imgSetting:
                HashMap<String, String> mapc = new HashMap<String, String>();
                // Unknown state values keep the idle label "未开始".
                String st = "未开始";
                switch (trackState) {
                    case 0:
                        st = "未开始";
                        break;
                    case 1:
                        st = "骑行中";
                        break;
                    case 2:
                        st = "暂停中";
                        break;
                    default:
                        break;
                }
                mapc.put("status", st);
                MobclickAgent.onEvent(context, "cycling_setting", mapc);
                HashMap<String, Object> mapzg2 = new HashMap<String, Object>();
                mapzg2.put("状态", st);
                StatisticsTrackUtil.trackMob(context, "cycling_setting", mapzg2);
                Intent trackSettingIntent = new Intent(this, ActivityTrackSetting.class);
                startActivity(trackSettingIntent);
                break;
            case R.id.tvBack:
                // Leaves the screen without stopping the tracking service or resetting the stored
                // state.
                EventBus.getDefault().unregister(this);
                finish();
                break;
            default:
                break;
        }
    }

    //保存轨迹数据到本地，进入轨迹详情页面显示
    private void saveTrack() {
        AppSettings.getInstance().putString(context, "lastRidTime", "");
        HashMap<String, String> mapss = new HashMap<String, String>();
        if (trackState == TRACK_ISSTART) {
            mapss.put("status", "骑行中");
        } else if (trackState == TRACK_ISPAUSE) {
            mapss.put("status", "暂停中");
        }
        MobclickAgent.onEvent(context, "cycling_complete", mapss);
        OutputStream fos = null;
        try {
            routeId = AppSettings.getInstance().getString(context, "now_route_id");
            // The file is created before the checks and closed in finally for every outcome.
            fos = new FileOutputStream((TrackUtil.initGPXFile(routeId + ".gpx")));
            if (GaodeService.getData() != null && GaodeService.getData().s != null) {
                GaodeService.getData().s.setEnd_time("" + System.currentTimeMillis() / 1000);
            }
            // Without service data this line throws and the outer catch only logs, so nothing is
            // saved and the screen stays.
            if (Double.valueOf(GaodeService.getData().s.getRoute_distance()) <= 100) {
                YetuDialog.showBasicCancelSureDialogWithColor(context,
                        getString(R.string.str_track_sure_close_short),
                        getString(R.string.str_track_tooshort),
                        getString(R.string.str_track_return),
                        getString(R.string.cancel),
                        Color.parseColor("#FF999999"), Color.parseColor("#FFe94F4F"), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                HashMap<String, Object> gzMap = new HashMap<String, Object>();
                                if (trackState == TRACK_ISSTART) {
                                    gzMap.put("状态", "骑行中");
                                } else if (trackState == TRACK_ISPAUSE) {
                                    gzMap.put("状态", "暂停中");
                                }
                                StatisticsTrackUtil.trackMob(context, "cycling_end", gzMap);
                                Intent intent = new Intent(context, getServiceClass());
                                context.stopService(intent);
                                resetTrackingState();
                                try {
                                    DBHelperThree.getHelper(context).delSummary(routeId);
                                } catch (Exception e) {

                                }
                                finish();
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Cancelling clicks resume, which continues the paused ride
                                // through the imgGoPause branch.
                                resumeButton.performClick();
                            }
                        });
            } else if (Double.valueOf(GaodeService.getData().s.getAvg_speed()) >=19.444444444444443) {
                YetuDialog.showAlertWithTitle( context, getString(R.string.app_tip), getString(R.string.str_track_exception), getString(R.string.haode), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        HashMap<String, Object> gzMap = new HashMap<String, Object>();
                        if (trackState == TRACK_ISSTART) {
                            gzMap.put("状态", "骑行中");
                        } else if (trackState == TRACK_ISPAUSE) {
                            gzMap.put("状态", "暂停中");
                        }
                        Intent intent = new Intent(context, getServiceClass());
                        context.stopService(intent);
                        resetTrackingState();
                        try {
                            DBHelperThree.getHelper(context).delSummary(routeId);
                        } catch (Exception e) {

                        }
                        finish();
                    }
                });
            }else{
                try {
                    HashMap<String, Object> gzMap = new HashMap<String, Object>();
                    if (trackState == TRACK_ISSTART) {
                        gzMap.put("状态", "骑行中");
                    } else if (trackState == TRACK_ISPAUSE) {
                        gzMap.put("状态", "暂停中");
                    }
                    // 点击完成,写到轨迹文件中
                    TrackUtil.writeGPX(GaodeService.db.queryPnts(GaodeService.db.getLastTrackPrimaryId()), fos);
                    TrackUtil.initGPXFile(routeId + ".gpx");
                    GaodeService.db.updateSummary(routeId, GaodeService.trackInfos.s, 0);
                    String isOnlineTrack = TrackSettings.getString(context, TrackSettings.IS_ONLINE_TRACK);
                    String strOnLineTotalDistance =  TrackSettings.getString(context, TrackSettings.ONLINE_TRACK_DISTANCE);
                    String eventEndTime =  TrackSettings.getString(context, TrackSettings.EVENT_END_TIME);
                    // Online events count only before EVENT_END_TIME in seconds. Distance 42500
                    // gives 42.5, truncated to 42: a 50 target leaves 8 and plays the incomplete
                    // sound; a 40 target plays the completion sound and, 1600 ms later, the relax
                    // sound.
                    if (isOnlineTrack.equals("yes")&&(System.currentTimeMillis()/1000)<Long.valueOf(eventEndTime)) {
                        double dis = Double.valueOf(GaodeService.trackInfos.s.getRoute_distance())/1000;
                        int iDis = new Double(dis).intValue();
                        if ((Integer.valueOf(strOnLineTotalDistance) - iDis) >0) {
                            playRawSound(R.raw.no_complete);
                        } else {
                            playRawSound(R.raw.complete_competition);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //放松语音
                                    playRawSound(R.raw.relax);
                                }
                            }, 1600);
                        }
                    }else{
                        playRawSound(R.raw.complete);
                    }
                    resetTrackingState();
                    goToDetail();
                } catch (Exception e) {
                    YetuLog.e(e.toString());
                }
            }
        } catch (Exception e) {
            YetuLog.e(e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    YetuLog.e(e.toString());
                }
            }
        }
    }

    private void playRawSound(int resurce) {
        // playSound throws NullPointerException when soundSetting is still null; that case is
        // swallowed here.
        try {
            playSound("android.resource://" + getPackageName() + "/"
                    + resurce);
        } catch (NullPointerException nex) {
        }
    }
    private void updateLockService() {
        // 锁屏Service
        foregroundSetting = AppSettings.getInstance().getString(context, "foreTurn");
        // Empty or "1" means the lock service is enabled; it runs only while a ride is started or
        // paused and is stopped when idle or disabled.
        if ("".equals(foregroundSetting) || "1".equals(foregroundSetting)) {
            if (trackState != TRACK_NOSTART) {
                startService(new Intent(context, LockService.class));
            } else {
                Intent lockIntent = new Intent(context, LockService.class);
                context.stopService(lockIntent);
            }
        } else {
            // 停止
            Intent lockIntent = new Intent(context, LockService.class);
            context.stopService(lockIntent);
        }
    }

    private void updateScreenWakeLock() {
        // With "1" one dim wake lock is acquired once plus the keep-screen-on flag. The lock is
        // not reference counted, so a single release frees it however often acquire ran.
        try {
            lightSetting = AppSettings.getInstance().getString(context, "lightTurn");
            // 保持续亮
            if ("1".equals(lightSetting)) {
                if (wakeLock == null) {
                    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
                    wakeLock.setReferenceCounted(false);
                    wakeLock.acquire();
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                // 释放wakeLock
                if (wakeLock != null) {
                    try {
                        // Turning the setting off releases the held lock, and the reference is
                        // then dropped.
                        wakeLock.release();
                        wakeLock = null;
                    } catch (Exception ex) {
                        wakeLock = null;
                    }
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception ex) {
            YetuLog.e(ex.toString());
        }
    }

    /**
     * Ends the ride locally: stops the lock service, releases the wake lock, stops EventBus
     * delivery and pending handler work, clears the map and writes idle values. After it, the
     * caller is expected to finish the screen.
     */
    private void resetTrackingState() {
        Intent intent = new Intent(context, getLockServiceClass());
        context.stopService(intent);

        if (wakeLock != null) {
            try {
                wakeLock.release();
                wakeLock = null;
            } catch (Exception ex) {
                wakeLock = null;
            }
        }
        EventBus.getDefault().unregister(this);
        gpsStatusHandler.removeCallbacksAndMessages(null);
        trackModeHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacks(trackingRunnable);
        timerHandler.removeCallbacksAndMessages(null);
        if (googleMap != null) {
            googleMap.clear();
        }
        trackState = TRACK_NOSTART;
        // IS_FIRST_TRACKING goes back to 1 and all timestamps to 0, so the next start begins a
        // fresh uninterrupted ride.
        TrackSettings.putInt(this, TrackSettings.IS_FIRST_TRACKING, 1);
        TrackSettings.putInt(this, TrackSettings.TRACKING_STATE, TRACK_NOSTART);
        TrackSettings.putLong(context, TrackSettings.TRACKING_PAUSE_TIME_DURATION, 0);
        TrackSettings.putLong(context, TrackSettings.TRACKING_PAUSE_TIME, 0);
        TrackSettings.putLong(context, TrackSettings.LAST_TRACKING_TIME, 0);
        resumeButton.setBackgroundResource(R.drawable.select_track_action);
    }
    private void clearTrackData() {
        // Zeroes this screen's readouts and posts EntityClearData so the data fragments zero
        // theirs too.
        if(googleMap!=null) {
            googleMap.clear();
        }
        // 界面数据清零
        speedText.setText("0.0");
        mapDistanceText.setText("0.00");
        mapTimeText.setText("0.0");
        mapSpeedText.setText("0.0");
        // 通知其他界面清空数据
        EntityClearData entityClearData = new EntityClearData();
        EventBus.getDefault().post(entityClearData);
    }

    private void showIdleState() {
        // Tells the fragments by string event that no pause is shown; the hint labels fade out and
        // are hidden.
        EventBus.getDefault().post("pause_state_no");
        pauseButton.setVisibility(View.VISIBLE);
        resumeButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.str_start_riding));
        pauseButton.setText(getResources().getString(R.string.action_start));
        // 根据主题不同，值多种
        if (ridModel.equals(dayMapModel)) {
            pauseButton.setBackgroundResource(R.drawable.icon_my_trajectory_riding_start_n);
            pauseButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            pauseButton.setBackgroundResource(R.drawable.icon_my_trajectory_riding_continue);
            pauseButton.setTextColor(getResources().getColor(R.color.black));
        }
        goPauseText.clearAnimation();
        saveOrCancelText.clearAnimation();
        openMapText.clearAnimation();
        saveOrCancelText.startAnimation(fadeOutAnimation);
        goPauseText.startAnimation(fadeOutAnimation);
        openMapText.startAnimation(fadeOutAnimation);
        saveOrCancelText.setVisibility(View.GONE);
        goPauseText.setVisibility(View.GONE);
        openMapText.setVisibility(View.GONE);
        speedText.clearAnimation();
    }

    private void showRidingState() {
        EventBus.getDefault().post("pause_state_no");
        titleText.setText(getResources().getString(R.string.riding_ing));
        // On resume the resume and save buttons slide back toward the center over 300 ms, and only
        // after that delay are they hidden and the pause button shown.
        if (isResuming) {//从暂停恢复骑行
            playSound("android.resource://" + getPackageName() + "/2131427377");
            ObjectAnimator.ofFloat(resumeButton, "translationX", -slideDistance, 0).setDuration(300).start();
            ObjectAnimator.ofFloat(saveButton, "translationX", slideDistance, 0).setDuration(300).start();
            ObjectAnimator.ofFloat(saveProgressBar, "translationX", slideDistance, 0).setDuration(300).start();
            saveProgressBar.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resumeButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                    pauseButton.setTextColor(getResources().getColor(R.color.black));
                    if (ridModel.equals(dayMapModel)) {
                        pauseButton.setBackgroundResource(R.drawable.icon_my_trajectory_riding_start_n);
                        pauseButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        pauseButton.setBackgroundResource(R.drawable.icon_my_trajectory_riding_continue);
                        pauseButton.setTextColor(getResources().getColor(R.color.black));
                    }
                    pauseButton.setText(getResources().getString(R.string.str_pause_nocenter));
                    saveOrCancelText.clearAnimation();
                    goPauseText.clearAnimation();
                    openMapText.clearAnimation();
                    saveOrCancelText.startAnimation(fadeOutAnimation);
                    goPauseText.startAnimation(fadeOutAnimation);
                    openMapText.startAnimation(fadeOutAnimation);
                    saveOrCancelText.setVisibility(View.GONE);
                    goPauseText.setVisibility(View.GONE);
                    openMapText.setVisibility(View.GONE);
                    alphaAnimation.cancel();
                    speedText.clearAnimation();
                }
            }, 300);
        } else {
            pauseButton.setVisibility(View.VISIBLE);
            resumeButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            pauseButton.setTextColor(getResources().getColor(R.color.black));
            if (ridModel.equals(dayMapModel)) {
                pauseButton.setBackgroundResource(R.drawable.icon_my_trajectory_riding_start_n);
                pauseButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                pauseButton.setBackgroundResource(R.drawable.icon_my_trajectory_riding_continue);
                pauseButton.setTextColor(getResources().getColor(R.color.black));
            }
            pauseButton.setText(getResources().getString(R.string.str_pause_nocenter));
            saveOrCancelText.clearAnimation();
            goPauseText.clearAnimation();
            openMapText.clearAnimation();
            saveOrCancelText.startAnimation(fadeOutAnimation);
            goPauseText.startAnimation(fadeOutAnimation);
            openMapText.startAnimation(fadeOutAnimation);
            saveOrCancelText.setVisibility(View.GONE);
            goPauseText.setVisibility(View.GONE);
            openMapText.setVisibility(View.GONE);
            alphaAnimation.cancel();
            speedText.clearAnimation();
        }
    }

    /**
     * isPaused follows the service's auto-pause flag and picks the auto-pause title; isResuming
     * selects the slide-back animation and is cleared in syncTrackingState.
     */
    private boolean isPaused = false, isResuming = false;

    private void showPausedState() {
        // Swaps the pause button for resume and save, zeroes the speed and makes the speed digits
        // pulse until riding resumes.
        pauseButton.setVisibility(View.GONE);
        resumeButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        // Pausing slides resume left and save right by a quarter of the screen width, as set in
        // initViews.
        ObjectAnimator.ofFloat(resumeButton, "translationX", 0, -slideDistance).setDuration(300).start();
        ObjectAnimator.ofFloat(saveButton, "translationX", 0, slideDistance).setDuration(300).start();
        ObjectAnimator.ofFloat(saveProgressBar, "translationX", 0, slideDistance).setDuration(300).start();
        saveProgressBar.setVisibility(View.INVISIBLE);
        speedText.setText("0.0");
        playSound("android.resource://" + getPackageName() + "/2131427371");
        if (isPaused) {
            showAutoPauseState();
        } else {
            titleText.setText(getResources().getString(R.string.str_pause));

            alphaAnimation.start();
        }
        saveButton.setText(getString(R.string.str_over));
        saveButton.setBackgroundResource(R.drawable.icon_red);
        saveOrCancelText.clearAnimation();
        goPauseText.clearAnimation();
        openMapText.clearAnimation();
        saveOrCancelText.startAnimation(fadeInAnimation);
        goPauseText.startAnimation(fadeInAnimation);
        openMapText.startAnimation(fadeInAnimation);
        speedText.clearAnimation();
        speedText.startAnimation(alphaAnimation);
        // Tells the fragments by string event that the paused state is shown.
        EventBus.getDefault().post("pause_state");
    }


    private void showAutoPauseState() {
        // 切换界面显示状态
        titleText.setText(getResources().getString(R.string.str_auto_pause));
        alphaAnimation.start();
    }

    public void verticalRunDown(final View view) {
        // Slides the view horizontally from 0 to the screen width over 500 ms; a listener added
        // right after start still gets every frame, because updates arrive on later frames.
        WindowManager wmge = getWindowManager();
        float width = wmge.getDefaultDisplay().getWidth();
        final ValueAnimator animators = ValueAnimator.ofFloat(0.0F, width);
        animators.setTarget(view);
        animators.setInterpolator(new AccelerateDecelerateInterpolator());
        animators.setDuration(500).start();
        animators.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setTranslationX((Float) animators.getAnimatedValue());
            }
        });
    }

    public void verticalRunUp(final View view) {
        // Animates from the display height down to 0 over 500 ms and writes each value to the
        // view's horizontal translation.
        WindowManager wm = getWindowManager();
        ValueAnimator animator = ValueAnimator.ofFloat(wm.getDefaultDisplay().getHeight(), 0.0f);
        animator.setTarget(view);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * States 0 to 2 are the values stored in TRACKING_STATE; the action codes reuse 1 for resume
     * and 2 for pause.
     */
    private static final int TRACK_NOSTART = 0;
    private static final int TRACK_ISSTART = 1;
    private static final int TRACK_ISPAUSE = 2;
    private static final int TRACK_RESUME = 1;
    private static final int TRACK_PAUSED = 2;
    private boolean firstRideTick = true;

    /**
     * The body runs only on the first call for this activity: it restores the UI for the stored
     * state, starts ticking and reports the state once; later calls do nothing.
     */
    private synchronized void syncTrackingState() {
        if (firstStateUpdate) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            switch (trackState) {
                case TRACK_NOSTART:
                    trackState = TRACK_NOSTART;

                    TrackSettings.putInt(this, TrackSettings.TRACKING_STATE, TRACK_NOSTART);
                    showIdleState();
                    setTrackAction(0);

                    map.put("状态", "默认");
                    break;

                case TRACK_ISSTART:
                    trackState = TRACK_ISSTART;
                    TrackSettings.putInt(context, TrackSettings.TRACKING_STATE, TRACK_ISSTART);
                    setTrackAction(TRACK_RESUME);
                    showRidingState();
                    isResuming = false;

                    map.put("状态", "骑行中");
                    break;

                case TRACK_ISPAUSE:
                    trackState = TRACK_ISPAUSE;
                    TrackSettings.putInt(context, TrackSettings.TRACKING_STATE, TRACK_ISPAUSE);
                    setTrackAction(TRACK_PAUSED);
                    showPausedState();

                    map.put("状态", "暂停中");
                    break;
            }
            StatisticsTrackUtil.track(context, "骑行", map);
            StatisticsTrackUtil.trackMob(context, "cycling", map);
        }
        firstStateUpdate = false;
    }

    private void setTrackAction(int action) {
        // Stores the action the tick loop watches; the thread keeps reading trackState for what to
        // send.
        trackAction = action;
        startTrackingThread(trackAction);
    }

    private boolean firstStateUpdate = true;

    private void startTrackingThread(int action) {
        // A new thread is created only when none is running, and the action argument is ignored.
        // The running loop reads trackState directly.
        if (trackThread == null || !trackThread.isAlive()) {
            trackThread = new Thread(trackingRunnable);
            trackThread.start();
        }
    }

    private void refreshTrackingState() {
        // Reloads the stored state; an active ride goes through requestGpsStatus, which ends in a
        // modeZero or modeOne message.
        trackState = TrackSettings.getInt(context, TrackSettings.TRACKING_STATE, 0);
        if (trackState != TRACK_NOSTART) {
            requestGpsStatus();
        }
    }

    private void requestGpsStatus() {
        // Mirrors the pause-button checks: from API 23 the permission decides, and below it the
        // GPS provider setting.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                Message msg = new Message();
                msg.what = modeZero;
                trackModeHandler.sendMessage(msg);
            }
        } else {
            //判断是否开启GPS
            if (Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER)) {
                Message msg = new Message();
                msg.what = modeZero;
                trackModeHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = modeOne;
                trackModeHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request code 1 is fine location (asked with coarse) for tracking, and code 2 is
                // fine location for the map.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Message msg = new Message();
                    msg.what = modeZero;
                    trackModeHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = modeOne;
                    trackModeHandler.sendMessage(msg);
                }
                break;
            case 2:
                if (PermissionLocationUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    initLocation();
                } else {
                    YetuUtils.showTip("no location permission!");
                }
                break;
        }
    }

    // 每秒向计时Handler发送一次当前状态
    private Runnable trackingRunnable = new Runnable() {
        public void run() {
            // The loop ends when trackAction becomes 4, which no path shown assigns, or when the
            // thread is interrupted, which onDestroy does. Only one such thread runs at a time.
            while (trackAction != 4) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    switch (trackState) {
                        case TRACK_NOSTART:
                            msg.what = msgZero;
                            timerHandler.sendMessage(msg);
                            break;

                        case TRACK_ISSTART:
                            msg.what = msgTwo;
                            timerHandler.sendMessage(msg);
                            break;

                        case TRACK_ISPAUSE:
                            msg.what = msgThree;
                            timerHandler.sendMessage(msg);
                            break;

                        default:
                            msg.what = msgTwo;
                            timerHandler.sendMessage(msg);
                            break;
                    }
                } catch (InterruptedException ex) {
                    break;
                } catch (Exception ex) {
                }
            }
        }
    };

    /**
     * The service receives the mode as the "track_mode" extra and is started only when not already
     * running.
     */
    private void startTrackService(int trackMode) {
        // The running check compares the plain class name with the class names from
        // getRunningServices.
        if(!isServiceRunning(this.getServiceClass().getName())){
            Intent startTrackService = new Intent(context, getServiceClass());
            startTrackService.putExtra("track_mode", trackMode);
            context.startService(startTrackService);
        }
    }

    /**
     * On a response it sends the summary fields with type "82" through ClientLocus. Success stores
     * the share URL and marks the summary uploaded (flag 1); any failure marks it 0, shows the
     * no-network tip and still opens the detail screen.
     */
    IHttpListener uploadListener = new IHttpListener() {
        @Override
        public void onHttpSuccess(JSONObject response) {
            // A null response is handled as a failure with code -1.
            if (response == null) {
                onHttpFailure(-1, "上传失败");
            } else {
                try {
                    final TrackInfosThree.Summary s = GaodeService.trackInfos.s;
                    Map<Object, Object> map = new HashMap<>();
                    map.put("type", "82");
                    map.put("route_app_id", s.getRoute_id());
                    map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                    map.put("route_file", routeId + ".gpx");
                    map.put("route_distance", s.getRoute_distance());
                    map.put("rid_time", s.getRid_time());
                    map.put("total_time", s.getTotal_time());
                    map.put("start_time", s.getStart_time());
                    map.put("end_time", s.getEnd_time());
                    map.put("ave_speed", s.getAvg_speed());
                    map.put("kcal", s.getKcal());
                    map.put("max_level", s.getMax_level());
                    map.put("min_level", s.getMin_level());
                    map.put("max_slope", s.getMax_slope());
                    map.put("min_slope", s.getMin_slope());
                    map.put("max_speed", s.getFast_speed());
                    map.put("climbing", s.getClibing());
                    map.put("decline", s.getDecline());

                    ClientLocus.getInstance().upLoadTrack(new BasicHttpListener() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            progressDialog.dismiss();
                            YetuUtils.showCustomTip(getString(R.string.uploadSuccess));
                            try {
                                shareUrl = data.getJSONObject("data").getString("share_url");
                                GaodeService.db.updateSummary(routeId, s, 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            goToDetail();
                        }

                        @Override
                        public void onFailure(int resultCode, String errString) {
                            super.onFailure(resultCode, errString);
                            progressDialog.dismiss();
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

        @Override
        public void onHttpFailure(int erroCode, String errString) {
            progressDialog.dismiss();
            GaodeService.db.updateSummary(routeId, GaodeService.trackInfos.s, 0);
            YetuUtils.showCustomTip(getResources().getString(R.string.str_nonet), false);
            goToDetail();
        }

        @Override
        public void onHttpFailure(int errCoded, Throwable arg1) {
            progressDialog.dismiss();
            GaodeService.db.updateSummary(routeId, GaodeService.trackInfos.s, 0);
            YetuUtils.showCustomTip(getResources().getString(R.string.str_nonet), false);
            goToDetail();
        }
        @Override
        public void onProgress(long l, long l1) {
        }
    };

    /**
     * Stops the tracking and lock services, clears and resets state, then opens the detail screen
     * with the route id, "save" as origin and the share URL, and closes this one.
     */
    private void goToDetail() {
        Intent intent = new Intent(context, getServiceClass());
        context.stopService(intent);

        Intent lockIntent = new Intent(context, getLockServiceClass());
        context.stopService(lockIntent);

        clearTrackData();
        resetTrackingState();

        Intent intents = new Intent(context, ActivityTrackDetail.class);
        intents.putExtra("route_id", routeId);
        intents.putExtra("fromWhere", "save");
        intents.putExtra("share_url", shareUrl);
        startActivity(intents);
        finish();
    }

    /**
     * Protected hooks, so a subclass can swap the tracking, lock and GPS services used by the stop
     * and start calls.
     */
    protected Class<? extends Service> getServiceClass() {
        return GaodeService.class;
    }

    protected Class<? extends Service> getLockServiceClass() {
        return LockService.class;
    }
    protected Class<? extends Service> getGPSServiceClass() {
        return GPSService.class;
    }

    /**
     * Looks at no more than 40 running services and returns true only for an exact class-name
     * match; an empty list returns false.
     */
    public boolean isServiceRunning(String serviceClassName) {

        //获取服务
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isWork = false;
        List<ActivityManager.RunningServiceInfo> myList = activityManager.getRunningServices(40);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceClassName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * 设置骑行模式
     */
    protected void putTrackMode(int mode) {
        TrackSettings.putInt(context, "TRACK_MODE", mode);
    }

    protected int getTrackMode() {
        return TrackSettings.getInt(context, "TRACK_MODE");
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mlocationClient != null) {
            mlocationClient.connect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sensorHelper != null) {
            sensorHelper.unRegisterSensorListener();
            sensorHelper.setCurrentMarker(null);
            sensorHelper = null;
        }

        MobclickAgent.onPageEnd("新轨迹主页面");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mlocationClient != null && mlocationClient.isConnected()) {
            mlocationClient.disconnect();
        }
    }

    @Subscribe
    public void onEventMainThread(EntityTrackData result) {
        try {
            hasNewData = true;
            if (result.getIsPause() == 1) {
                isPaused = true;
                result.setSpeed("0.00");
                if (trackState == TRACK_ISSTART) {
                    result.setSpeed("0.00");
                    pauseButton.performClick();
                }
            } else if (result.getIsPause() == 0) {
                // 切换界面显示状态
                isPaused = false;
                if (trackState == TRACK_ISPAUSE && !userPaused) {
                    isResuming = true;
                    pauseButton.performClick();
                }
            }
            // Outside a ride any point clears the readouts instead of drawing; parse errors are
            // ignored.
            if (trackState == TRACK_ISSTART || trackState == TRACK_ISPAUSE) {
                // 在地图上绘制当前坐标点...
                updateCurrentMarker(result.getLastLatlng());
                updateStartMarker(result.getStartLatlng());
                mapDistanceText.setText(Tools.roundStringDecimal(Double.valueOf(result.getDistance()) / 1000, 2));
                if (result.getIsPause() == 0) {
                    speedText.setText(Tools.roundStringDecimal(Double.valueOf(result.getSpeed()), 1));
                } else {
                    speedText.setText("0.00");
                }
                mapSpeedText.setText(Tools.roundStringDecimal(Double.valueOf(result.getSpeed()), 1));
                drawTrackSegment(result);
            } else {
                // 未在骑行，数据清零
                clearTrackData();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Subscribe
    public void onEventMainThread(EntityTrackDataDisplay result) {
        try {
            long duration = Long.valueOf(result.getRidTime());
            mapTimeText.setText(Tools.cookDuration(duration));
        } catch (Exception e) {
            //ignore
        }
    }

    @Subscribe
    public void onEventMainThread(List<TrackInfosThree.Pnt> pntList) {
        try {
            if (googleMap != null) {
                googleMap.clear();
                startMarker = null;
                currentMarker = null;
                int pntCount = pntList.size();
                // 点数过多时抽稀
                while (pntCount >= 300) {
                    for (int i = 1; i < pntCount - 21; i += 20) {
                        try {
                            pntList.remove(i);
                        } catch (Exception ex) {
                            YetuLog.e(ex.toString());
                        }
                    }
                    pntCount = pntList.size();
                }
                if (pntCount >= 1) {
                    updateCurrentMarker(pntList.get(pntList.size() - 1).getLngLat());
                    updateStartMarker(pntList.get(0).getLngLat());
                }
                for (int i = 0; i < pntCount - 1; i++) {
                    TrackInfosThree.Pnt pOne = pntList.get(i);
                    TrackInfosThree.Pnt pTwo = pntList.get(i + 1);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        // A gap of 300 or more, or a point with distance "0", is drawn gray at
                        // zIndex 1002; normal steps are green at zIndex 10. Lines are 5 dp wide
                        // above KitKat and 3 dp on KitKat and below.
                        if ((TrackInfosThree.getDistance(pOne, pTwo) >= 300)
                                || "0".equals(pTwo.getDistance())
                                || "0".equals(pOne.getDistance())) {
                            googleMap
                                    .addPolyline(new PolylineOptions().zIndex(1002)
                                            .add(pOne.getLngLat(), pTwo.getLngLat())
                                            .color(Color.argb(255, 208, 208, 208)).width(UIHelper.dip2px(this, 5)));
                        } else {
                            googleMap
                                    .addPolyline(new PolylineOptions().zIndex(10).add(pOne.getLngLat(), pTwo.getLngLat()).color(0xFF31C06C))
                                    .setWidth(UIHelper.dip2px(this, 5));
                        }
                    } else {
                        if ((TrackInfosThree.getDistance(pOne, pTwo) >= 300)
                                || "0".equals(pTwo.getDistance())
                                || "0".equals(pOne.getDistance())) {
                            googleMap
                                    .addPolyline(new PolylineOptions().zIndex(1002).add(pOne.getLngLat(), pTwo.getLngLat())
                                            .color(Color.argb(255, 208, 208, 208)).width(UIHelper.dip2px(this, 3)));
                        } else {
                            googleMap
                                    .addPolyline(new PolylineOptions().zIndex(10).add(pOne.getLngLat(), pTwo.getLngLat()).color(0xFF31C06C))
                                    .setWidth(UIHelper.dip2px(this, 3));
                        }
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Subscribe
    public void onEventMainThread(EntityGPSCount gpsResult) {
        try {
            int tips = gpsResult.getGPSCount();
            if (tips == 0) {
                gpsDot1.setBackgroundResource(R.drawable.icon_dot_track_black);
                gpsDot2.setBackgroundResource(R.drawable.icon_dot_track_black);
                gpsDot3.setBackgroundResource(R.drawable.icon_dot_track_black);
                gpsSearchTip.setText(getResources().getString(R.string.str_search_gps));
            } else if (tips >= 1 && tips <= 5) {
                gpsDot1.setBackgroundResource(R.drawable.icon_dot_track_red);
                gpsDot2.setBackgroundResource(R.drawable.icon_dot_track_black);
                gpsDot3.setBackgroundResource(R.drawable.icon_dot_track_black);
                gpsSearchTip.setText(getResources().getString(R.string.str__gps_signal_weak));
                pauseButton.setClickable(true);
                gpsSignalOk = true;
            } else if (tips > 5 && tips <= 8) {
                gpsDot1.setBackgroundResource(R.drawable.icon_dot_track_green);
                gpsDot2.setBackgroundResource(R.drawable.icon_dot_track_green);
                gpsDot3.setBackgroundResource(R.drawable.icon_dot_track_black);
                gpsSignalOk = true;
            } else if (tips > 8) {
                gpsDot1.setBackgroundResource(R.drawable.icon_dot_track_green);
                gpsDot2.setBackgroundResource(R.drawable.icon_dot_track_green);
                gpsDot3.setBackgroundResource(R.drawable.icon_dot_track_green);
                gpsSignalOk = true;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onDestroy() {
        if (trackThread != null) {
            trackThread.interrupt();
        }
        if (statusThread != null) {
            statusThread.interrupt();
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception ex) {
                YetuLog.e(ex);
            }
        }
        if (timeReceiver != null) {
            try {
                unregisterReceiver(timeReceiver);
            } catch (Exception ex) {
                YetuLog.e(ex);
            }
        }
        // The GPS service started in initViews is stopped with the activity.
        Intent intent = new Intent(context, getGPSServiceClass());
        context.stopService(intent);
        super.onDestroy();
    }

    /**
     * 构造polyline时需要的属性类PolylineOptions。
     * 构造点、线、面队形的类如:MarkerOptions、PolylineOptions等<br />
     * 都是构造者模式，可以通过连续点操作符,指定其属性
     */
    private void drawTrackSegment(EntityTrackData result) {
        // Draws only the newest step, from the previous to the latest point at zIndex 1000, gray
        // while paused and green while riding.
        if (result.getPreLatlng() != null && result.getLastLatlng() != null && googleMap != null) {
            //在所画线时不为null时及时初始化并画线
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if (trackState == TRACK_ISPAUSE) {
                    googleMap
                            .addPolyline(new PolylineOptions().zIndex(1000).add(result.getPreLatlng(), result.getLastLatlng()).color(Color.argb(255, 208, 208, 208)).width(UIHelper.dip2px(context, 5)));
                } else {
                    googleMap
                            .addPolyline(new PolylineOptions().zIndex(1000).add(result.getPreLatlng(), result.getLastLatlng()).color(0xFF31C06C))
                            .setWidth(UIHelper.dip2px(context, 5));
                }
            } else {
                if (trackState == TRACK_ISPAUSE) {
                    googleMap
                            .addPolyline(new PolylineOptions().zIndex(1000).add(result.getPreLatlng(), result.getLastLatlng()).color(Color.argb(255, 208, 208, 208)).width(UIHelper.dip2px(context, 3)));
                } else {
                    googleMap
                            .addPolyline(new PolylineOptions().zIndex(1000).add(result.getPreLatlng(), result.getLastLatlng()).color(0xFF31C06C))
                            .setWidth(UIHelper.dip2px(context, 3));
                }
            }
        }
    }

    private boolean gpsSignalOk = false;
    /**
     * Returns true only when the runtime permission (API 23+) or the GPS provider (below 23) is
     * available; otherwise it asks for permission with code 1 or posts the modeOne tip.
     */
    private boolean checkGpsEnabled() {
        //判断是否开启定位
        boolean checkPermissionOk = false;
        if(Build.VERSION.SDK_INT >= 23){
            int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                checkPermissionOk = true;
            }
        } else {
            //判断是否开启GPS
            if (!Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER)) {
                Message msg = new Message();
                msg.what = modeOne;
                trackModeHandler.sendMessage(msg);
            } else {
                checkPermissionOk = true;
            }
        }
        return checkPermissionOk;
    }
    /**
     * True when either the GPS or the network provider is enabled.
     */
    public boolean isOPenGPS(Context context){
        LocationManager lm = ( LocationManager ) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }


    @Override
    public void onResume() {
        super.onResume();
        loadSettings();
        updateScreenWakeLock();
        updateLockService();

        applyMapType();
        initViewByMapModel();
    }


    /**
     * Runs once the map is ready. An idle stored state clears the readouts and clicks pause, which
     * starts a new ride 4000 ms later; an active state is restored through refreshTrackingState.
     */
    private void initTrackingPage() {
        loadSettings();
        initViewByMapModel();
        applyMapType();
        // This checker first sleeps 3 000 000 ms, that is 3000 seconds, before the first signal
        // report. It posts report 1 when no track data arrived during that period.
        statusThread = new Thread(new TrackStatusChecker());
        statusThread.start();
        if (sensorHelper != null) {
            sensorHelper.registerSensorListener();
        } else {
            sensorHelper = new SensorEventHelper(this);
            sensorHelper.registerSensorListener();
        }

        MobclickAgent.onPageStart("新轨迹主页面");
        MobclickAgent.onResume(context);

        trackState = TrackSettings.getInt(context, TrackSettings.TRACKING_STATE, 0);
        if (trackState == 0) {
            clearTrackData();
            pauseButton.performClick();
        } else {
            refreshTrackingState();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle onSavedInstanceState) {
        super.onSaveInstanceState(onSavedInstanceState);
        // The lock service is stopped whenever state is saved, and updateLockService starts it
        // again in onResume during a ride.
        Intent lockIntent = new Intent(context, getLockServiceClass());
        context.stopService(lockIntent);
        // When the system saves state, the current time is stored unless a first uninterrupted
        // ride counts from it, and the close-by-system flag is set to 1.
        if (TrackSettings.getInt(this, TrackSettings.IS_FIRST_TRACKING, 0) != 1) {
            TrackSettings.putLong(this, TrackSettings.LAST_TRACKING_TIME, System.currentTimeMillis());
        }
        TrackSettings.putInt(this, TrackSettings.CLOSE_BY_SYSTEM, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (mapShown) {
            verticalRunDown(mapLayout);
            mapShown = false;
        } else {
            if (hasWindowFocus()) {
                EventBus.getDefault().unregister(this);
                gpsStatusHandler.removeCallbacksAndMessages(null);
                trackModeHandler.removeCallbacksAndMessages(null);
                timerHandler.removeCallbacks(trackingRunnable);
                timerHandler.removeCallbacksAndMessages(null);
                if (googleMap != null) {
                    googleMap.clear();
                }
                StatisticsTrackUtil.simpleTrack(context, "骑行-返回");
                StatisticsTrackUtil.simpleTrackMob(context,"cycling_return");
                finish();
            }
        }
    }

    private void playSound(final String path) {
        // Plays only when the sound setting is "1"; the previous player is released first so at
        // most one plays, and a URI that cannot be opened yields null and is skipped.
        if (soundSetting.equals("1")) {
            Uri uri = Uri.parse(path);
            mediaPlayReset();
            mediaPlayer = MediaPlayer.create(context, uri);
            if (mediaPlayer != null)
                mediaPlayer.start();
        }
    }

    /**
     * Resets and releases the player and drops the reference, so a later create starts from
     * nothing.
     */
    public void mediaPlayReset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }



    /**
     * 初始化音频和屏幕设置
     */
    private void loadSettings() {
        // "1" keeps the screen on; other values add the allow-lock flag. Sound, interval, map type
        // and ridModel are reloaded from settings each call, which resets any automatic day or
        // night choice.
        try {
            // 屏幕是否常亮
            lightSetting = AppSettings.getInstance().getString(context, "lightTurn");
            if ("1".equals(lightSetting)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            }
        } catch (Exception e) {
        }
        // 语音设置
        soundSetting = AppSettings.getInstance().getString(context, TrackSettings.SOUND_SETTING);
        // 语音间隔
        soundDivider = AppSettings.getInstance().getString(context, TrackSettings.SOUND_DIVIDER);
        // 地图类型
        mapType = AppSettings.getInstance().getString(context, TrackSettings.MAP_TYPE);
        ridModel = AppSettings.getInstance().getString(context, TrackSettings.RID_MODEL);
    }

    /**
     * Runs until onDestroy interrupts it; every cycle reports 0 when a point arrived since the
     * last check, else 1, to gpsStatusHandler.
     */
    private class TrackStatusChecker implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    // 3000000 ms is 3000 seconds.
                    Thread.sleep(3000000);
                    YetuLog.e("3000s一次检测");
                } catch (InterruptedException ex) {
                    break;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Message msgMessage = new Message();
                // Clearing the flag here makes each report cover only the period since the
                // previous one.
                if (hasNewData) {
                    hasNewData = false;
                    msgMessage.what = 0;
                } else {
                    msgMessage.what = 1;
                }
                gpsStatusHandler.sendMessage(msgMessage);
            }
        }
    }

}
