/*
 * Shows one recorded ride. Once the map is ready, it loads the track's points from a local GPX
 * file and its summary from the local database or the server. It then draws the speed-coloured
 * route and fills the figures and a speed chart and an altitude chart over distance. Points,
 * summary and the km/speed/level lists are fields shared by drawRoute, addDistanceMarkers,
 * showSummary and the chart builders, so they must be loaded first. A missing GPX file is
 * downloaded on a worker thread, and reloadHandler redraws on the main thread. Opened after
 * saving, the screen also uploads the ride or abandons it.
 */
package locus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvodex.yetuinternationaledition.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import locus.util.TrackUtil;

import network.BasicHttpListener;
import network.IHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityManagerMine;
import utils.CustomDialog;
import utils.DateUtils;
import utils.ScreenShotListenManager;
import utils.ShowShare;
import utils.StatisticsTrackUtil;
import utils.UIHelper;
import utils.YetuLog;
import utils.YetuUtils;

import views.InnerListView;
import views.ViewPagerIndicators.ViewpagerDialog;
import views.MyScrollView;
import views.YetuDialog;

import widge.SelectPicPopupWindow;
import widge.Tools;

import dallevik.AppSettings;
import dallevik.ModelActivity;
import dallevik.YetuApplication;

/**
 * Implements OnMapReadyCallback so that view binding and data loading wait for the map; its own
 * onClick serves every clickable view wired in setupDetail.
 */
public class ActivityTrackDetail extends ModelActivity implements View.OnClickListener, OnMapReadyCallback
{

    public static ActivityTrackDetail activityTrackDetail;
    private View upView; //上拉划到记录
    private TextView endTimeText; //完成时间
    private TextView totalDistanceText; //累计骑行里程
    private TextView avgSpeedText; //平均速度
    private TextView ridingTimeText; //骑行时间
    private TextView ridingTimeTipText; //骑行时间框上方文字
    private ImageView ridingTimeTipImage; //箭头图片
    private TextView kcalText; //消耗
    private TextView fastSpeedText; //最快速度
    private RelativeLayout popOneLayout; //弹出大布局
    private TextView popRidText; //骑行时间
    private TextView popTotalText; //累计时间
    private View bottomTwoView;
    private LineChart speedChart; //图标控件
    private TextView climbingText; //累计爬升
    private TextView climbingDistanceText; //爬升里程
    private LineChart levelChart; //图标控件
    private View successDeliverView; //分割线
    private TextView successTipText; //成就
    private InnerListView successListView; //成就
    private TextView doneText; //完成
    private TextView whiteGradientText; //白色渐变view
    private Marker startMarker;
    private Marker endMarker;
    private DBHelperThree dbHelper;
    /**
     * Tick labels under each chart's x axis; drawRoute and setKmLabels fill or hide them according
     * to the route length in whole km.
     */
    private TextView speedScale1Text;
    private TextView speedScale2Text;
    private TextView speedScale3Text;
    private TextView speedScale4Text;
    private TextView speedScale5Text;
    private TextView speedScale6Text;
    private TextView speedScale7Text;
    private TextView levelScale1Text;
    private TextView levelScale2Text;
    private TextView levelScale3Text;
    private TextView levelScale4Text;
    private TextView levelScale5Text;
    private TextView levelScale6Text;
    private TextView levelScale7Text;
    private View topView;
    private String mapType; //地图类型
    private TrackInfosThree.Summary summary; //总概
    private Circle startCircle;
    private SelectPicPopupWindow sharePopupWindow;
    private ShowShare shareHelper;
    private Handler reloadHandler;
    private boolean uploading; //是否正在上传数据

    private TextView maptypeLightText; //日间 文字
    private TextView maptypeNightText; //夜间 文字
    private ImageView mapTypeImage; //地图类型转换图标
    private ImageView mapTypeTwoImage; //地图类型转换透明的图标
    private LinearLayout maptypeLightLayout; //日间布局+
    private LinearLayout maptypeNightLayout; //夜间布局
    private ImageView maptypeLightImage; //日间
    private ImageView maptypeNightImage; //夜间
    private RelativeLayout nothingLayout; // 轨迹被删除
    private TextView nothingNoticeText; // 轨迹被删除提示
    private View maptypeTipView; //提示
    private LinearLayout maptypeLayout; //所有地图类型切换信息
    /**
     * Set in onMapReady and null before it, which is why all drawing and setup start from there.
     */
    GoogleMap googleMap; //谷歌地图
    SupportMapFragment mapFragment;

    /**
     * Rebuilt on every drawRoute call and used only to fit the camera around the route.
     */
    LatLngBounds bounds;
    LatLngBounds.Builder boundsBuilder;
    private ScreenShotListenManager screenShotManager; //截屏

    /**
     * This activity itself, set in setupDetail; createDrawableFromView casts it to Activity.
     */
    private Context context; //界面
    private Dialog loadingDialog; //loading数据
    private Typeface typeface; //数字格式
    private MyScrollView scrollView; //滚动控件
    private ImageButton backButton; //返回
    private TextView completeText; //完成
    private ImageButton nothingBackButton; //返回
    private ImageButton rightButton;

    private LinearLayout operationLayout; //三个按钮的布局
    private ImageView kmImage; //千米洲图标，用来控制是否显示千米数图标
    private ImageView locationImage; //定位图标
    private LinearLayout upLayout;
    /**
     * Request code passed to checkStoragePermission and matched again in
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 90;
    /**
     * Set only after the summary upload succeeds; while false, a screen opened from "save"
     * intercepts back to offer abandoning the ride.
     */
    private boolean uploaded = false;
    /**
     * Read from the "route_id" extra; it names the local GPX file (routeId + ".gpx"), keys the
     * database rows and is sent in every server request.
     */
    private String routeId = ""; //轨迹编号
    /**
     * Equals "save" when opened right after recording; then the done and upload controls show and
     * leaving needs confirmation.
     */
    private String fromWhere = ""; //从哪里来
    private String syncFlag = "1"; //同步标志
    /**
     * Track points read from the GPX file; drawRoute thins this list in place when it holds 800 or
     * more entries.
     */
    private ArrayList<TrackInfosThree.Pnt> points = new ArrayList<>();
    private ArrayList<String> kmList = new ArrayList<>();
    private ArrayList<String> speedList = new ArrayList<>();
    private ArrayList<String> levelList = new ArrayList<>();
    /**
     * Toggled by the km button; addDistanceMarkers adds markers only while it is true.
     */
    private boolean distanceMarkersVisible = false;

    private String shareTitle = "";
    private String shareContent = "";
    /**
     * Upload keys stored in the summary JSON as "trackFileKey,routeImageKey" and passed to
     * sharing; both start empty and change only from an upload response.
     */
    private String trackFileKey = "";
    private String routeImageKey = "";
    private String shareUrl = "";
    /**
     * Every distance marker added so far; hiding walks this list, and each showing appends a new
     * set to it.
     */
    private ArrayList<Marker> distanceMarkers = new ArrayList<>();
    /**
     * Target path for the downloaded GPX file, set in loadTrackDetail before downloadTask reads it
     * on its own thread.
     */
    private String gpxPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Only the layout and map fragment are set up here; the rest waits for onMapReady because
        // applyMapType and drawRoute call googleMap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_detail);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        hideHead();
        initViews();
        // Records a screen-view statistics event for this detail page.
        StatisticsTrackUtil.simpleTrackMob(this, "my_myTrack_detail");
    }

    private void initViews() {
        scrollView = (MyScrollView) findViewById(R.id.srlMap);
        // onMapReady is called once the map is ready, and it in turn calls setupDetail.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map is stored before setupDetail so that every later draw call has a map to use.
        googleMap = map;
        googleMap.setTrafficEnabled(false); // 关闭实时交通图
        googleMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮
        googleMap.getUiSettings().setCompassEnabled(false);// 隐藏指南针
        googleMap.getUiSettings().setTiltGesturesEnabled(true);// 设置地图倾斜角度
        googleMap.getUiSettings().setMyLocationButtonEnabled(false); // 隐藏定位按钮
        // Normal tiles are set here and then replaced by the saved choice in applyMapType.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // 移动镜头
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(16f), 1000, null);
        // All view binding, data loading and listeners start from here, so none of them exist
        // until the map is ready.
        setupDetail();
    }

    private void setupDetail() {
        context = this;
        shareHelper = new ShowShare();
        // The digit font is applied to the large number texts below.
        typeface = Typeface.createFromAsset(getAssets(), "DINEngschrift.otf");
        nothingLayout = (RelativeLayout) findViewById(R.id.rlNothingContent);
        nothingNoticeText = (TextView) findViewById(R.id.tvNothingNotice);
        operationLayout = (LinearLayout) findViewById(R.id.llOperation);
        rightButton = (ImageButton) findViewById(R.id.tvRightFirst);
        rightButton.setVisibility(View.GONE);
        backButton = (ImageButton) findViewById(R.id.tvFirstTitleTT);
        completeText = (TextView) findViewById(R.id.tvComplete);
        nothingBackButton = (ImageButton) findViewById(R.id.tvBackNothing);
        // All three of these leave or close the screen through onClick.
        backButton.setOnClickListener(this);
        completeText.setOnClickListener(this);
        nothingBackButton.setOnClickListener(this);

        kmImage = (ImageView) findViewById(R.id.imgKm);
        locationImage = (ImageView) findViewById(R.id.imgLocation);
        kmImage.setOnClickListener(this);
        locationImage.setOnClickListener(this);

        upLayout = (LinearLayout) findViewById(R.id.llUp);
        upView = findViewById(R.id.viewUp);
        // Both the pull-up strip and its overlay scroll the detail panel up in onClick.
        upLayout.setOnClickListener(this);
        upView.setOnClickListener(this);

        endTimeText = (TextView) findViewById(R.id.tvEndtime);
        totalDistanceText = (TextView) findViewById(R.id.tvTotalDistance);
        totalDistanceText.setTypeface(typeface);

        avgSpeedText = (TextView) findViewById(R.id.tvAvgSpeed);
        avgSpeedText.setTypeface(typeface);

        ridingTimeText = (TextView) findViewById(R.id.tvRidingTime);
        ridingTimeText.setTypeface(typeface);
        // Tapping the time, its caption or its arrow opens the riding/total time chooser
        // popOneLayout.
        ridingTimeText.setOnClickListener(this);

        ridingTimeTipText = (TextView) findViewById(R.id.tvRidingTimeTip);
        ridingTimeTipImage = (ImageView) findViewById(R.id.imgRidingTimeTip);
        ridingTimeTipImage.setOnClickListener(this);
        ridingTimeTipText.setOnClickListener(this);

        popOneLayout = (RelativeLayout) findViewById(R.id.rlPopOne);
        popRidText = (TextView) findViewById(R.id.tvPopRid);
        popTotalText = (TextView) findViewById(R.id.tvPopTotal);
        popRidText.setOnClickListener(this);
        popTotalText.setOnClickListener(this);

        bottomTwoView = findViewById(R.id.viewBottomTwo);

        kcalText = (TextView) findViewById(R.id.tvKcal);
        kcalText.setTypeface(typeface);
        fastSpeedText = (TextView) findViewById(R.id.tvFastSpeed);

        speedChart = (LineChart) findViewById(R.id.chartSpeed);

        climbingText = (TextView) findViewById(R.id.tvClimbing);
        climbingDistanceText = (TextView) findViewById(R.id.tvClimbingDistance);

        levelChart = (LineChart) findViewById(R.id.chartLevel);

        successDeliverView = findViewById(R.id.viewSuccessDeliver);
        successTipText = (TextView) findViewById(R.id.tvTrackSuccessTip);
        successListView = (InnerListView) findViewById(R.id.lvSuccess);

        speedScale2Text = (TextView) findViewById(R.id.tvSOne);
        speedScale3Text = (TextView) findViewById(R.id.tvSTwo);
        speedScale4Text = (TextView) findViewById(R.id.tvSThree);
        speedScale5Text = (TextView) findViewById(R.id.tvSFour);
        speedScale6Text = (TextView) findViewById(R.id.tvSFive);
        speedScale7Text = (TextView) findViewById(R.id.tvSSix);
        // tvSSeven is bound to levelScale1Text and tvLSeven below to speedScale1Text; setKmLabels
        // uses levelScale1Text after speedScale7Text and speedScale1Text after levelScale7Text,
        // matching these bindings.
        levelScale1Text = (TextView) findViewById(R.id.tvSSeven);

        levelScale2Text = (TextView) findViewById(R.id.tvLOne);
        levelScale3Text = (TextView) findViewById(R.id.tvLTwo);
        levelScale4Text = (TextView) findViewById(R.id.tvLThree);
        levelScale5Text = (TextView) findViewById(R.id.tvLFour);
        levelScale6Text = (TextView) findViewById(R.id.tvLFive);
        levelScale7Text = (TextView) findViewById(R.id.tvLSix);
        speedScale1Text = (TextView) findViewById(R.id.tvLSeven);

        topView = findViewById(R.id.viewTop);
        topView.setEnabled(false);
        whiteGradientText = (TextView) findViewById(R.id.tvWhiteGradient);
        doneText = (TextView) findViewById(R.id.tvDone);
        doneText.setOnClickListener(this);

        maptypeTipView = findViewById(R.id.viewMaptypeTip);
        maptypeTipView.setOnClickListener(this);
        maptypeLayout = (LinearLayout) findViewById(R.id.llMaptype);
        maptypeLightLayout = (LinearLayout) findViewById(R.id.llMaptypeLight);
        maptypeNightLayout = (LinearLayout) findViewById(R.id.llMaptypeNight);
        maptypeLightImage = (ImageView) findViewById(R.id.imgMaptypeLight);
        maptypeNightImage = (ImageView) findViewById(R.id.imgMaptypeNight);
        maptypeLightLayout.setOnClickListener(this);
        maptypeNightLayout.setOnClickListener(this);
        maptypeLightImage.setOnClickListener(this);
        maptypeNightImage.setOnClickListener(this);

        successListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 列表布局变化时滚动回顶部
                scrollView.smoothScrollTo(0, 0);
            }
        });
        maptypeLightText = (TextView) findViewById(R.id.tvMaptypeLight);
        maptypeNightText = (TextView) findViewById(R.id.tvMaptypeNight);
        mapTypeImage = (ImageView) findViewById(R.id.imgMapType);
        mapTypeImage.setOnClickListener(this);
        mapTypeTwoImage = (ImageView) findViewById(R.id.imgMapTypeTwo);
        mapTypeTwoImage.setOnClickListener(this);

        // The comparison is made on the literal "save", so a missing extra (null) simply takes the
        // else branch.
        fromWhere = getIntent().getStringExtra("fromWhere");
        if ("save".equals(fromWhere)) {
            rightButton.setVisibility(View.GONE);
            whiteGradientText.setVisibility(View.VISIBLE);
            doneText.setVisibility(View.VISIBLE);
            bottomTwoView.setVisibility(View.VISIBLE);
        } else {
            // Outside the save flow, the done controls are hidden and the back button gets a
            // different background.
            backButton.setBackgroundResource(R.drawable.select_track_back);
            whiteGradientText.setVisibility(View.GONE);
            doneText.setVisibility(View.GONE);
            bottomTwoView.setVisibility(View.GONE);
        }

        // The saved map type is applied at once; applyMapType needs googleMap, which is set by
        // this point.
        mapType = AppSettings.getInstance().getString(context, TrackSettings.MAP_TYPE);
        this.applyMapType();
        routeId = getIntent().getStringExtra("route_id");
        shareUrl = getIntent().getStringExtra("share_url");

        // An empty summary is in place until the database or server provides one, so summary is
        // not null before the data arrives.
        summary = new TrackInfosThree.Summary();
        dbHelper = new DBHelperThree(this);
        // Data source: with a local GPX file, points come from it, and the summary comes from the
        // database when a row exists with enable "0"; with no row, any other enable value, or no
        // file, loadTrackDetail fetches it from the server. Example: file present, row present,
        // enable "1" leads to a server fetch.
        try {
            String strFile = TrackUtil.initGPXFile(routeId + ".gpx").toString();
            if (fileIsExists(strFile)) {
                InputStream inputStream =
                        new FileInputStream(TrackUtil.initGPXFile(routeId + ".gpx"));
                // Clearing first keeps a repeated load from appending to the old points.
                points.clear();
                points.addAll(TrackUtil.readGPX(inputStream));
                if (dbHelper.querySummaryByRouteIDCount(routeId) == 0) {
                    loadTrackDetail();
                } else {
                    summary = dbHelper.querySummaryByRouteID(routeId);
                    String enableFlag = summary.getEnable();
                    if ("0".equals(enableFlag)) {
                        showSummary();
                        drawRoute();
                    } else {
                        loadTrackDetail();
                    }
                }
            } else {
                loadTrackDetail();
            }
        } catch (Exception ex) {
            // Any failure while reading the file or database is only logged, leaving the screen
            // without route or figures.
            YetuLog.e(ex.toString());
        }

        // Created on the main thread (this runs from onMapReady), so handleMessage runs there and
        // may touch views; downloadTask sends to it after the GPX download.
        reloadHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The freshly downloaded file is read again into points; a read failure is printed
                // and the redraw still runs, and drawRoute then logs its own failure if points is
                // empty.
                try {
                    InputStream inputStream =
                            new FileInputStream(TrackUtil.initGPXFile(routeId + ".gpx"));
                    points.clear();
                    points.addAll(TrackUtil.readGPX(inputStream));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showSummary();
                drawRoute();

            }
        };

        // Touches above the top edge of upLayout, the map area, are passed to the map container
        // and consumed, so the map pans instead of the page scrolling; lower touches return false
        // and reach the scroll view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = true;
                int[] location = new int[2];
                upLayout.getLocationOnScreen(location);
                int Top = location[1];
                if (event.getRawY() <= Top) {
                    findViewById(R.id.llMap).dispatchTouchEvent(event);
                } else {
                    handled = false;
                }
                return handled;
            }
        });
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                // The map buttons show only at scroll position 0; any scroll away from the top
                // hides them.
                if (scrollY == 0.0) {
                    operationLayout.setVisibility(View.VISIBLE);
                } else {
                    operationLayout.setVisibility(View.GONE);
                }
            }
        });

        // The manager is created before the permission check, so the listener below is attached
        // whether permission is granted now or later.
        screenShotManager = ScreenShotListenManager.newInstance(context);
        int hasStoragePermission = YetuUtils.checkStoragePermission(this, permissionRequestCode);
        // The screenshot listener starts once storage permission is granted, already (0) or at
        // the prompt (onRequestPermissionsResult). One second after a screenshot, rightButton is
        // clicked.
        screenShotManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rightButton.performClick();
                    }
                }, 1000);

            }
        });
        if (hasStoragePermission == 0) {
            screenShotManager.startListen();
        }
    }

    /**
     * 应用地图类型
     */
    private void applyMapType() {
        // An empty or "0" setting means normal tiles and highlights the light option; every other
        // value is normalised to "1", which means satellite tiles and highlights the night option.
        // Example: a stored "2" becomes "1".
        if (mapType.equals("") || mapType.equals("0")) {
            mapType = "0";
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            maptypeLightImage.setBackgroundResource(R.drawable.icon_maptype_light_p);
            maptypeNightImage.setBackgroundResource(R.drawable.icon_maptype_night_n);
            maptypeLightText.setTextColor(getResources().getColor(R.color.greendeep));
            maptypeNightText.setTextColor(getResources().getColor(R.color.black_333333));
        } else {
            mapType = "1";
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

            maptypeLightImage.setBackgroundResource(R.drawable.icon_maptype_light_n);
            maptypeNightImage.setBackgroundResource(R.drawable.icon_maptype_night_p);
            maptypeLightText.setTextColor(getResources().getColor(R.color.black_333333));
            maptypeNightText.setTextColor(getResources().getColor(R.color.greendeep));
        }
    }

    /**
     * 显示轨迹详情信息
     */
    private void showSummary() {
        // Route distance is stored in metres: 12345 becomes 12.345 km, shown to two decimals.
        // Every summary getter here is parsed with Double or Long.valueOf, so the values must be
        // numeric strings.
        totalDistanceText.setText(Tools.roundStringDecimal(Double.valueOf(summary.getRoute_distance()) / 1000, 2));
        // The end time is set once and then chosen again by the "league" setting: "english" uses
        // the yearless English format, anything else the default track format.
        endTimeText.setText(DateUtils.getTrackTime(Long.valueOf(summary.getEnd_time())));
        if (AppSettings.getInstance().getString(context, "league").equals("english")) {
            endTimeText.setText(DateUtils.formatTimeEnglishNoyear(summary.getEnd_time()));
        } else {
            endTimeText.setText(DateUtils.getTrackTime(Long.valueOf(summary.getEnd_time())));
        }
        // Speeds are stored in metres per second; multiplying by 3.6 gives km/h, e.g. 5.5 becomes
        // 19.8.
        avgSpeedText.setText(Tools.roundStringDecimal(Double.valueOf(summary.getAvg_speed()) * 3.6, 1));
        kcalText.setText(Tools.roundStringDecimal(Double.valueOf(summary.getKcal()), 0));
        climbingText.setText(Tools.roundStringDecimal(Double.valueOf(summary.getClibing()), 1)
                + " ");
        fastSpeedText.setText(Tools.roundStringDecimal(Double.valueOf(summary.getFast_speed()) * 3.6, 1)
                + " ");
        // rid_time is in seconds while cookDuration takes milliseconds, hence the factor 1000.
        ridingTimeText.setText(Tools.cookDuration(Long.valueOf(summary.getRid_time()) * 1000));

        // The share title and body reuse the same figures, with distance to one decimal and each
        // value followed by its unit text.
        shareTitle = getResources().getString(R.string.str_yetu_riding)
                + Tools.roundStringDecimal(Double.valueOf(summary.getRoute_distance()) / 1000, 1)
                + getResources().getString(R.string.str_km);
        shareContent = getResources().getString(R.string.str_cost_time)
                + Tools.cookDuration(Long.valueOf(summary.getRid_time()) * 1000)
                + "," + getResources().getString(R.string.str_avg_speed_detail)
                + Tools.roundStringDecimal(Double.valueOf(summary.getAvg_speed()) * 3.6, 1)
                + "km/h,"
                + getResources().getString(R.string.str_climbing_detail)
                + Tools.roundStringDecimal(Double.valueOf(summary.getClibing()), 1)
                + "m,"
                + getResources().getString(R.string.str_cost_detail)
                + Tools.roundStringDecimal(Double.valueOf(summary.getKcal()), 1)
                + "kCal";
    }

    /**
     * 设置地图图标,轨迹干扰点除减
     */
    private void drawRoute() {
        // The outer try logs any failure, including points.get(0) on an empty list, so an empty
        // track draws nothing and leaves the charts untouched.
        try {
            int pntCount = points.size();
            int pntCountTemp = pntCount;

            // Start and end are taken before thinning, from the points as read.
            LatLng startLL = points.get(0).getLngLat();
            LatLng endLL = points.get(points.size() - 1).getLngLat();
            // The route's whole km choose the tick layout: 0 gives half and full distance to one
            // decimal, 1 to 3 go to the default case of setKmLabels, and 4 or more go through a
            // divisor search.
            int fTotalDistance = Integer.valueOf(Tools.roundStringDecimal(Double.valueOf(summary.getRoute_distance()) / 1000, 0));
            if (fTotalDistance < 1) { // 少于1公里
                // Example: a 400 m route rounds to 0 km, so the two visible labels read 0.2 and
                // 0.4 and the rest are hidden.
                speedScale3Text.setText(Tools.roundStringDecimal(Double.valueOf(summary.getRoute_distance()) / 1000 / 2, 1));
                speedScale4Text.setText(Tools.roundStringDecimal(Double.valueOf(summary.getRoute_distance()) / 1000, 1));
                speedScale5Text.setVisibility(View.GONE);
                speedScale6Text.setVisibility(View.GONE);
                speedScale7Text.setVisibility(View.GONE);
                levelScale1Text.setVisibility(View.GONE);
                levelScale3Text.setText(Tools.roundStringDecimal(Double.valueOf(summary.getRoute_distance()) / 1000 / 2, 1));
                levelScale4Text.setText(Tools.roundStringDecimal(Double.valueOf(summary.getRoute_distance()) / 1000, 1));
                levelScale5Text.setVisibility(View.GONE);
                levelScale6Text.setVisibility(View.GONE);
                levelScale7Text.setVisibility(View.GONE);
                speedScale1Text.setVisibility(View.GONE);
            } else {
                if (fTotalDistance >= 1 && fTotalDistance < 4) {
                    // For 1 to 3 km no remainder by 4, 5, 6 or 7 is zero, so skipIndex stays -1
                    // and setKmLabels falls to its per-km default. Example: 2 % 4, 2 % 5, 2 % 6
                    // and 2 % 7 are all 2.
                    float fourSkip = fTotalDistance % 4; // 四个为点
                    float fiveSkip = fTotalDistance % 5; // 五个为点
                    float sixSkip = fTotalDistance % 6; // 六个为点
                    float sevenSkip = fTotalDistance % 7; // 七个为点
                    ArrayList<Float> skipList = new ArrayList<>();
                    skipList.add(fourSkip);
                    skipList.add(fiveSkip);
                    skipList.add(sixSkip);
                    skipList.add(sevenSkip);
                    int skipIndex = -1;
                    for (float skip : skipList) {
                        if (skip == 0.0f) {
                            skipIndex++;
                        }
                    }
                    setKmLabels(skipIndex, fTotalDistance);
                } else if (fTotalDistance >= 4) {
                    // The distance is lowered by up to three km until one of 4, 5, 6, 7 divides
                    // it. Four consecutive integers always include a multiple of 4, so the loop
                    // ends with at least one zero remainder. Example: 13 leaves 1, 3, 1, 6; 12
                    // leaves 0, 2, 0, 5 and stops.
                    int fourSkip = fTotalDistance % 4; // 四个为点
                    int fiveSkip = fTotalDistance % 5; // 五个为点
                    int sixSkip = fTotalDistance % 6; // 六个为点
                    int sevenSkip = fTotalDistance % 7; // 七个为点
                    int count = 0;
                    while (count < 3 && fourSkip != 0 && fiveSkip != 0
                            && sixSkip != 0 && sevenSkip != 0) {
                        fTotalDistance--;
                        fourSkip = fTotalDistance % 4;
                        fiveSkip = fTotalDistance % 5;
                        sixSkip = fTotalDistance % 6;
                        sevenSkip = fTotalDistance % 7;
                        count++;
                    }

                    ArrayList<Integer> skipList = new ArrayList<>();
                    skipList.add(fourSkip);
                    skipList.add(fiveSkip);
                    skipList.add(sixSkip);
                    skipList.add(sevenSkip);
                    // skipIndex is the count of zero remainders minus one, not the position of a
                    // divisor. For 12 two divisors fit, so skipIndex is 1 and setKmLabels uses
                    // fifths: 2.0, 4.0, 6.0, 8.0 and 12.0.
                    int skipIndex = -1;
                    for (int skip : skipList) {
                        if (skip == 0) {
                            skipIndex++;
                        }
                    }
                    // The lowered value is passed, so the last label can be up to 3 km below the
                    // rounded distance, e.g. 12.0 for a 13 km route.
                    setKmLabels(skipIndex, fTotalDistance);
                }
            }

            // 轨迹干扰点除减
            while (pntCountTemp >= 800) {
                for (int i = 1; i < pntCount - 21; i = i + 20) {
                    try {
                        points.remove(i);
                    } catch (Exception ex) {
                        YetuLog.e(ex.toString());
                    }
                }
                pntCountTemp = points.size();
            }

            // The shade circle and the start and end markers go on before the route segments.
            addStartCircle(startLL);
            // 添加起始标记
            addStartMarker(startLL);
            addEndMarker(endLL);

            // Bounds, cumulative distance, climb distance and the three chart lists are rebuilt
            // from scratch on every call, since imgLocation calls drawRoute again after clearing
            // the map.
            boundsBuilder = LatLngBounds.builder();
            double totalDistance = 0.0;
            double goUpDistance = 0.0;
            kmList.clear();
            speedList.clear();
            levelList.clear();
            TrackInfosThree.Pnt pOne;
            TrackInfosThree.Pnt pTwo;
            // Runs over each consecutive pair: n points give n-1 segments and n-1 entries per
            // list, and the last point adds none.
            for (int i = 0; i < pntCountTemp - 1; i++) {
                boundsBuilder.include(points.get(i).getLngLat());
                pOne = points.get(i);
                pTwo = points.get(i + 1);
                // 累计距离
                totalDistance += TrackInfosThree.getDistance(pOne, pTwo);
                // A segment counts as climbing when its end is higher than its start; the end
                // point's stored distance string is then added to the climb total.
                double level = pTwo.getLevel() - pOne.getLevel();
                if (level > 0) {
                    goUpDistance += Double.valueOf(pTwo.getDistance());
                }
                // kmList, speedList and levelList are reset before the loop, then appended to. They feed the x
                // labels and y values of both charts, so they must stay the same length.
                kmList.add(Tools.roundStringDecimal(totalDistance / 1000, 1));
                // Speed and level come from the segment's first point, speed converted from m/s to
                // whole km/h; both are whole numbers, which setupChart relies on when parsing them
                // with Integer.valueOf.
                speedList.add(Tools.roundStringDecimal(pOne.getSpeed() * 3.6, 0));
                levelList.add(Tools.roundStringDecimal(pOne.getLevel(), 0));

                // Segments of 300 m or more, or whose end point records distance "0", are drawn as
                // wide grey links at zIndex 1002, above the speed-coloured segments at 1001.
                if (TrackInfosThree.getDistance(pOne, pTwo) >= 300 || "0".equals(pTwo.getDistance())) {
                    googleMap.addPolyline(new PolylineOptions()
                            .zIndex(1002f)
                            .add(pOne.getLngLat(), pTwo.getLngLat())
                            .color(Color.argb(0xFF, 0xD0, 0xD0, 0xD0)).width(16));
                } else {
                    float speed = Float.valueOf(pTwo.getSpeed());
                    float fastspeed = Float.valueOf(summary.getFast_speed());
                    float slowspeed = Float.valueOf(summary.getSlow_speed());
                    // Red falls and green rises linearly with the end point's speed over
                    // fast_speed minus slow_speed. Example: slow 2, fast 12 and speed 5 give range
                    // 10, r = 200 - 100 = 100 and g = 127. The HSV value is then set to 10;
                    // HSVToColor pins out-of-range values, so every segment gets full brightness.
                    float speedRang = fastspeed - slowspeed;
                    float[] fl = new float[3];
                    // hsv
                    int r = (int) (200 - (200.0f / speedRang) * speed);
                    int g = (int) ((255.0f / speedRang) * speed);
                    Color.RGBToHSV(r, g, 50, fl);
                    fl[2] = 10f;
                    // Above API level 19 segments are 5 dp wide, otherwise 3 dp.
                    if (Build.VERSION.SDK_INT > 19) {
                        googleMap.addPolyline(new PolylineOptions()
                                .zIndex(1001f)
                                .add(pOne.getLngLat(), pTwo.getLngLat())
                                .width(UIHelper.dip2px(getApplicationContext(), 5)).color(Color.HSVToColor(fl)));
                    } else {
                        googleMap.addPolyline(new PolylineOptions()
                                .zIndex(1001f)
                                .add(pOne.getLngLat(), pTwo.getLngLat())
                                .width(UIHelper.dip2px(getApplicationContext(), 3)).color(Color.HSVToColor(fl)));
                    }
                }
            }

            // The climb distance is summed in metres too and shown in km to one decimal.
            climbingDistanceText.setText(Tools.roundStringDecimal(goUpDistance / 1000, 1) + " ");
            bounds = boundsBuilder.build();

            // The camera fits the bounds with 200 px padding, replacing the fixed zoom set in
            // onMapReady.
            googleMap.animateCamera(CameraUpdateFactory
                    .newLatLngBounds(bounds, 200));
            // Both charts share kmList as x labels; the speed chart's y axis starts at zero, the
            // altitude chart's does not.
            setupChart(speedChart, speedList, kmList, "时速表", true);
            setupChart(levelChart, levelList, kmList, "海拔表", false);
        } catch (Exception ex) {
            YetuLog.e(ex.toString());
        }
    }

    // 设置千米数标签
    private void setKmLabels(int skipIndex, int totalKm) {
        // Fills both rows of x-axis tick labels. skipIndex 0 to 3 splits totalKm into 4, 5, 6 or 7
        // parts by integer division, the last label showing totalKm; -1 shows each whole km.
        // Labels past the used count are hidden. Example: skipIndex 0 and totalKm 8 give 2.0, 4.0,
        // 6.0 and 8.0.
        switch (skipIndex) {
            case 0:
                speedScale3Text
                        .setText((totalKm / 4) * 1 + ".0");
                speedScale4Text
                        .setText((totalKm / 4) * 2 + ".0");
                speedScale5Text
                        .setText((totalKm / 4) * 3 + ".0");
                speedScale6Text.setText(totalKm + ".0");
                speedScale7Text.setVisibility(View.GONE);
                levelScale1Text.setVisibility(View.GONE);
                levelScale3Text
                        .setText((totalKm / 4) * 1 + ".0");
                levelScale4Text
                        .setText((totalKm / 4) * 2 + ".0");
                levelScale5Text
                        .setText((totalKm / 4) * 3 + ".0");
                levelScale6Text.setText(totalKm + ".0");
                levelScale7Text.setVisibility(View.GONE);
                speedScale1Text.setVisibility(View.GONE);
                break;
            case 1:
                speedScale3Text
                        .setText((totalKm / 5) * 1 + ".0");
                speedScale4Text
                        .setText((totalKm / 5) * 2 + ".0");
                speedScale5Text
                        .setText((totalKm / 5) * 3 + ".0");
                speedScale6Text
                        .setText((totalKm / 5) * 4 + ".0");
                speedScale7Text.setText(totalKm + ".0");
                levelScale1Text.setVisibility(View.GONE);
                levelScale3Text
                        .setText((totalKm / 5) * 1 + ".0");
                levelScale4Text
                        .setText((totalKm / 5) * 2 + ".0");
                levelScale5Text
                        .setText((totalKm / 5) * 3 + ".0");
                levelScale6Text
                        .setText((totalKm / 5) * 4 + ".0");
                levelScale7Text.setText(totalKm + ".0");
                speedScale1Text.setVisibility(View.GONE);
                break;
            case 2:
                speedScale3Text
                        .setText((totalKm / 6) * 1 + ".0");
                speedScale4Text
                        .setText((totalKm / 6) * 2 + ".0");
                speedScale5Text
                        .setText((totalKm / 6) * 3 + ".0");
                speedScale6Text
                        .setText((totalKm / 6) * 4 + ".0");
                speedScale7Text
                        .setText((totalKm / 6) * 5 + ".0");
                // For six parts the row-ending label of the speed row is levelScale1Text and of
                // the level row speedScale1Text, matching the crossed bindings in setupDetail.
                levelScale1Text.setText(totalKm + ".0");
                levelScale3Text
                        .setText((totalKm / 6) * 1 + ".0");
                levelScale4Text
                        .setText((totalKm / 6) * 2 + ".0");
                levelScale5Text
                        .setText((totalKm / 6) * 3 + ".0");
                levelScale6Text
                        .setText((totalKm / 6) * 4 + ".0");
                levelScale7Text
                        .setText((totalKm / 6) * 5 + ".0");
                speedScale1Text.setText(totalKm + ".0");
                break;
            case 3:
                speedScale3Text
                        .setText((totalKm / 7) * 1 + ".0");
                speedScale4Text
                        .setText((totalKm / 7) * 2 + ".0");
                speedScale5Text
                        .setText((totalKm / 7) * 3 + ".0");
                speedScale6Text
                        .setText((totalKm / 7) * 4 + ".0");
                speedScale7Text
                        .setText((totalKm / 7) * 5 + ".0");
                levelScale1Text
                        .setText((totalKm / 7) * 6 + ".0");
                levelScale3Text
                        .setText((totalKm / 7) * 1 + ".0");
                levelScale4Text
                        .setText((totalKm / 7) * 2 + ".0");
                levelScale5Text
                        .setText((totalKm / 7) * 3 + ".0");
                levelScale6Text
                        .setText((totalKm / 7) * 4 + ".0");
                levelScale7Text
                        .setText((totalKm / 7) * 5 + ".0");
                speedScale1Text
                        .setText((totalKm / 7) * 6 + ".0");
                break;
            default:
                // drawRoute reaches this default only with 1 to 3 km, so only those three totals
                // are handled.
                switch (totalKm) {
                    case 1:
                        // With one label it is pushed to the right end; with two, the first is
                        // centred and the second right-aligned.
                        speedScale3Text.setGravity(Gravity.RIGHT);
                        speedScale3Text.setText("1.0");
                        speedScale4Text.setVisibility(View.GONE);
                        speedScale5Text.setVisibility(View.GONE);
                        speedScale6Text.setVisibility(View.GONE);
                        speedScale7Text.setVisibility(View.GONE);
                        levelScale1Text.setVisibility(View.GONE);
                        levelScale3Text.setGravity(Gravity.RIGHT);
                        levelScale3Text.setText("1.0");
                        levelScale4Text.setVisibility(View.GONE);
                        levelScale5Text.setVisibility(View.GONE);
                        levelScale6Text.setVisibility(View.GONE);
                        levelScale7Text.setVisibility(View.GONE);
                        speedScale1Text.setVisibility(View.GONE);
                        break;
                    case 2:
                        speedScale3Text.setGravity(Gravity.CENTER);
                        speedScale4Text.setGravity(Gravity.RIGHT);
                        speedScale3Text.setText("1.0");
                        speedScale4Text.setText("2.0");
                        speedScale5Text.setVisibility(View.GONE);
                        speedScale6Text.setVisibility(View.GONE);
                        speedScale7Text.setVisibility(View.GONE);
                        levelScale1Text.setVisibility(View.GONE);
                        levelScale3Text.setGravity(Gravity.CENTER);
                        levelScale4Text.setGravity(Gravity.RIGHT);
                        levelScale3Text.setText("1.0");
                        levelScale4Text.setText("2.0");
                        levelScale5Text.setVisibility(View.GONE);
                        levelScale6Text.setVisibility(View.GONE);
                        levelScale7Text.setVisibility(View.GONE);
                        speedScale1Text.setVisibility(View.GONE);
                        break;
                    case 3:
                        speedScale3Text.setText("1.0");
                        speedScale4Text.setText("2.0");
                        speedScale5Text.setText("3.0");
                        speedScale6Text.setVisibility(View.GONE);
                        speedScale7Text.setVisibility(View.GONE);
                        levelScale1Text.setVisibility(View.GONE);
                        levelScale3Text.setText("1.0");
                        levelScale4Text.setText("2.0");
                        levelScale5Text.setText("3.0");
                        levelScale6Text.setVisibility(View.GONE);
                        levelScale7Text.setVisibility(View.GONE);
                        speedScale1Text.setVisibility(View.GONE);
                        break;
                }
                break;
        }
    }

    /**
     * Walks the segments summing distance and, each time the total reaches the next whole km,
     * drops a numbered marker on the segment's first point, at most one per segment. Example: a
     * 2,500 m route gets markers 1 and 2. Nothing is added while distanceMarkersVisible is false.
     */
    private void addDistanceMarkers() {
        try {
            int pntCount = points.size();

            TrackInfosThree.Pnt pOne;
            TrackInfosThree.Pnt pTwo;
            int count = 0;
            int markDistance = 1000;
            double totalDistance = 0.0;
            for (int i = 0; i < pntCount - 1; i++) {
                pOne = points.get(i);
                pTwo = points.get(i + 1);

                // 累计距离
                totalDistance += TrackInfosThree.getDistance(pOne, pTwo);
                if (distanceMarkersVisible) {
                    if (totalDistance >= markDistance) {
                        count++;
                        // This check comes after count is raised, so a km mark beyond
                        // route_distance returns before any marker is drawn.
                        if (markDistance > Double.valueOf(summary.getRoute_distance())) {
                            return;
                        }
                        addDistanceMarker(pOne.getLngLat(), count);
                        markDistance += 1000;
                    }
                }
            }
        } catch (Exception ex) {
            YetuLog.e(ex.toString());
        }
    }

    /**
     * A 10,000 km circle around the start, filled and stroked in black at alpha 19 of 255, lays a
     * faint shade over nearly the whole visible map; zIndex 1 keeps it under the route polylines
     * at 1001 and 1002.
     */
    private void addStartCircle(LatLng latlng) {
        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(Color.argb(19, 0, 0, 0));
        options.strokeColor(Color.argb(19, 0, 0, 0));
        options.center(latlng);
        options.radius(10000000);
        options.zIndex(1);
        startCircle = googleMap.addCircle(options);
    }

    /**
     * Returns true only when the path exists; any exception during the check counts as absent.
     */
    public boolean fileIsExists(String strFile) {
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
     * Asks the server for the route's summary by user id and route id. On success the route is
     * shown from the local GPX file or, if that file is absent, after downloading it. On failure a
     * tip shows the error text and the screen closes.
     */
    private void loadTrackDetail() {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("route_app_id", routeId);
        ClientLocus.getInstance().getTrackDetail(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                ArrayList<TrackInfosThree.Summary> tempList = null;
                try {
                    String json = result.getString("data");
                    tempList = new Gson().fromJson(json.toString(), new TypeToken<List<TrackInfosThree.Summary>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty data list from the server means the track was deleted, so the "nothing"
                // layer is shown instead of details. tempList is null if "data" is missing, and
                // nothing is shown then.
                if (tempList == null) {
                    return;
                }
                if (tempList.size() == 0) { // 被删除
                    nothingLayout.setVisibility(View.VISIBLE);
                    nothingBackButton.setVisibility(View.VISIBLE);
                    nothingNoticeText.setText(getString(R.string.str_track_hasdel));
                } else {
                    // Only the first summary in data is used, and it is tagged with this routeId
                    // before any storage.
                    summary = tempList.get(0);
                    summary.setRoute_id(routeId);
                    // 线上赛事轨迹的奖牌
                    if (summary.getOnline_arr() != null && summary.getOnline_arr().size() > 0) {
                        ViewpagerDialog medalDialog = new ViewpagerDialog();
                        medalDialog.addDataList(summary.getOnline_arr());
                        medalDialog.show(getSupportFragmentManager(), "medal");
                    }
                    dbHelper = new DBHelperThree(context);

                    // A fetched summary is stored locally only when none exists and the route id
                    // contains the stored "pelvodex_id". It is stored with enable "1".
                    if (dbHelper.querySummaryByRouteIDCount(routeId) == 0) {
                        if (routeId.contains(AppSettings.getInstance().getString(context, "pelvodex_id"))) {
                            summary.setEnable("1");
                            dbHelper.insertSummary(summary);
                        }
                    }

                    // gpxPath is kept in a field because downloadTask, on another thread, writes
                    // the file there.
                    gpxPath = TrackUtil.initGPXFile(routeId + ".gpx").toString();
                    if (fileIsExists(gpxPath)) { // .gpx文件存在
                        showSummary();
                        drawRoute();

                    } else { // .gpx文件不存在
                        // The download runs off the main thread; downloadTask then hands drawing
                        // back to reloadHandler.
                        new Thread(downloadTask).start();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                super.onFailure(i, s);
                YetuUtils
                        .showCustomTip(
                                "获取轨迹详情失败"
                                        + s.toString(), false);
                finish();
            }
        }, map);
    }

    /**
     * Runs the download and then posts message 0 whether or not the download worked; handleMessage
     * does not look at what.
     */
    Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            downloadFile(summary.route_file, gpxPath);
            msg.what = 0;
            reloadHandler.sendMessage(msg);
        }
    };

    /**
     * Streams the URL body into strFile in 1 KB chunks. Errors are printed and swallowed, so the
     * caller cannot tell success from failure; finally closes both streams again through
     * closeQuietly.
     */
    private void downloadFile(String strUrl, String strFile) {
        InputStream is = null;
        OutputStream os = null;
        try {
            URL url = new URL(strUrl);
            // 打开连接
            URLConnection con = url.openConnection();
            // 获得文件的长度
            int contentLength = con.getContentLength();
            System.out.println("长度 :" + contentLength);
            // 输入流
            is = con.getInputStream();
            // 1K的数据缓冲
            byte[] bs = new byte[1024];
            // 读取到的数据长度
            int len;
            // 输出的文件流
            os = new FileOutputStream(strFile);
            // 开始读取
            while ((len = is.read(bs)) != -1) {

                os.write(bs, 0, len);
            }
            // 完毕，关闭所有链接
            os.close();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(os);
            closeQuietly(is);
        }

    }

    /**
     * Closes when not null; a failing close is printed, not thrown, so the finally block in
     * downloadFile cannot raise.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The start marker uses zIndex 1002 and the end marker 1003, so where both ends meet, as on a
     * loop, the end marker is drawn on top.
     */
    private void addStartMarker(LatLng latlng) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_trajectory_riding_go));
        options.position(latlng);
        options.zIndex(1002f);
        startMarker = googleMap.addMarker(options);
    }

    private void addEndMarker(LatLng latlng) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_trajectory_riding_end));
        options.position(latlng);
        options.zIndex(1003f);
        endMarker = googleMap.addMarker(options);
    }

    /**
     * Each marker is also kept in distanceMarkers so the km button can hide it later.
     */
    private void addDistanceMarker(LatLng latlng, int distance) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latlng)
                .icon(createMarkerIcon(distance));
        Marker marker = googleMap.addMarker(markerOption);
        distanceMarkers.add(marker);
    }

    /**
     * Writes the km number into the marker layout and turns the view into a bitmap for the marker
     * icon.
     */
    private BitmapDescriptor createMarkerIcon(int i) {
        View view = this.getLayoutInflater().inflate(R.layout.layout_track_detail_distance_marker, null);
        TextView tv = (TextView) view.findViewById(R.id.tvDistanceMarker);
        tv.setText("" + i);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(2, 2, 2, 2);
        tv.setHeight(10);
        tv.setWidth(10);
        tv.setBackgroundResource(R.drawable.icon_track_detail_distance_marker);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromBitmap(createDrawableFromView(context,
                        view));
        return bitmap;
    }

    /**
     * Lays the view out off-screen and draws it into a bitmap of its measured size. The screen
     * size is passed to measure as raw specs; their top two bits are zero, which MeasureSpec reads
     * as UNSPECIFIED, so the view takes its wrap_content size. The context must be an Activity.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        // One handler for every view wired in setupDetail, switched on the view id.
        switch (v.getId()) {
            // Each share target closes the popup, sends shareTitle, shareContent, shareUrl and
            // trackFileKey through ShowShare, then logs a share statistic via trackShare.
            case R.id.share_weixin_friend:
                sharePopupWindow.dismiss();
                shareHelper.showShareWeiXinFriend(context, false, shareTitle,
                        shareContent, shareUrl, trackFileKey, false);
                trackShare();
                break;
            case R.id.share_weixin_friend_around:
                sharePopupWindow.dismiss();
                shareHelper.showShareWeiXinFriendAround(context, false, shareTitle,
                        shareContent, shareUrl, trackFileKey, false);
                trackShare();
                break;
            case R.id.share_qq:
                sharePopupWindow.dismiss();
                shareHelper.showShareQQ(context, false, shareTitle,
                        shareContent, shareUrl, trackFileKey, false);
                trackShare();
                break;
            case R.id.share_qzone:
                sharePopupWindow.dismiss();
                shareHelper.showShareQQZone(context, false, shareTitle,
                        shareContent, shareUrl, trackFileKey, false);
                trackShare();
                break;
            case R.id.share_sina:
                sharePopupWindow.dismiss();
                // This target gets a single text: share body, the go-to-detail string and the URL
                // joined together.
                shareHelper.showShareXinlangWeibo(this, false,
                        shareContent + getString(R.string.goto_detail) + shareUrl, trackFileKey, false);
                trackShare();
                break;
            case R.id.share_twitter:
                sharePopupWindow.dismiss();
                shareHelper.showShareTwitter(context, false, shareTitle,
                        shareContent, shareUrl, trackFileKey, false);
                trackShare();
                break;
            case R.id.share_facebook:
                sharePopupWindow.dismiss();
                shareHelper.showShareFacebook(context, false, shareTitle,
                        shareContent, shareUrl, trackFileKey, false);
                trackShare();
                break;
            case R.id.btn_cancel:
                sharePopupWindow.dismiss();
                break;
            case R.id.imgMapType: // 切换地图类型
                // leftToRight and rightToLeft have empty bodies here, so opening and closing the
                // map-type panel comes down to the visibility changes.
                this.leftToRight(maptypeLayout);
                maptypeLayout.setVisibility(View.VISIBLE);
                maptypeTipView.setVisibility(View.VISIBLE);
                mapTypeTwoImage.setVisibility(View.VISIBLE);
                break;
            case R.id.imgKm:
                HashMap<String, Object> map = new HashMap<>();
                // Turning off hides every marker in distanceMarkers; turning on sets the flag
                // first, because addDistanceMarkers checks it, and builds a fresh set.
                if (distanceMarkersVisible == true) {

                    kmImage.setBackgroundResource(R.drawable.icon_km_p);
                    for (int i = 0; i < distanceMarkers.size(); i++) {
                        distanceMarkers.get(i).setVisible(false);
                    }
                    distanceMarkersVisible = false;
                    map.put("状态", "关闭");
                } else {
                    distanceMarkersVisible = true;
                    kmImage.setBackgroundResource(R.drawable.icon_km_n);
                    addDistanceMarkers();
                    map.put("状态", "开启");
                }
                StatisticsTrackUtil.trackMob(context, "cycling_end_KM", map);
                break;
            case R.id.imgLocation:
                StatisticsTrackUtil.simpleTrackMob(context, "cycling_end_locate");
                // clear removes every map object, including circle, start and end markers and
                // distance markers; drawRoute then redraws and refits the camera, and distance
                // markers come back only if switched on.
                googleMap.clear();
                drawRoute();
                addDistanceMarkers();
                break;
            case R.id.imgMapTypeTwo: // 切换地图类型二
                rightToLeft(maptypeLayout);
                maptypeLayout.setVisibility(View.GONE);
                maptypeTipView.setVisibility(View.GONE);
                mapTypeTwoImage.setVisibility(View.GONE);
                break;
            case R.id.llMaptypeLight:
            case R.id.tvMaptypeLight:
            case R.id.imgMaptypeLight: // 日间地图
                // Choosing an option applies it at once and hides the panel after a 10 ms post.
                mapType = "0";
                applyMapType();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        maptypeLayout.setVisibility(View.GONE);
                        maptypeTipView.setVisibility(View.GONE);
                        mapTypeTwoImage.setVisibility(View.GONE);
                    }
                }, 10);
                break;
            case R.id.llMaptypeNight:
            case R.id.tvMaptypeNight:
            case R.id.imgMaptypeNight: // 夜间地图
                mapType = "1";
                applyMapType();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        maptypeLayout.setVisibility(View.GONE);
                        maptypeTipView.setVisibility(View.GONE);
                        mapTypeTwoImage.setVisibility(View.GONE);
                    }
                }, 10);
                break;
            case R.id.llUp:
            case R.id.viewUp:
                // Scrolls the detail panel up by 320 dp and hides the map buttons.
                scrollView.scrollTo(0, UIHelper.dip2px(context, 320));
                operationLayout.setVisibility(View.GONE);
                break;
            case R.id.viewMaptypeTip: // 地图类型提示
                rightToLeft(maptypeLayout);
                maptypeLayout.setVisibility(View.GONE);
                maptypeTipView.setVisibility(View.GONE);
                mapTypeTwoImage.setVisibility(View.GONE);
                break;
            case R.id.imgRidingTimeTip:
            case R.id.tvRidingTimeTip:
            case R.id.tvRidingTime: // 骑行时间
                // Opens the chooser; picking an option closes it and switches between riding time
                // rid_time and total time total_time, both in seconds.
                popOneLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tvPopRid: // 弹出选框 骑行时间
                popOneLayout.setVisibility(View.GONE);
                ridingTimeTipText.setText(getString(R.string.str_riding_time));
                ridingTimeText.setText(Tools.cookDuration(Long.valueOf(summary.getRid_time()) * 1000));
                break;
            case R.id.tvPopTotal: // 弹出选框 累计时间
                popOneLayout.setVisibility(View.GONE);
                ridingTimeTipText.setText(getString(R.string.str_all_time));
                ridingTimeText.setText(Tools.cookDuration(Long.valueOf(summary.getTotal_time()) * 1000));
                break;
            case R.id.tvDone:
                // With a network, the summary is saved with the current upload keys and flag 0, a
                // loading dialog shows and the GPX upload starts; without one, the retry dialog
                // shows.
                uploading = false;
                if (YetuUtils.isNetworkAvailable(context)) {
                    HashMap<String, Object> maps = new HashMap<>();
                    if (syncFlag == "0") {
                        maps.put("同步", "否");
                    } else {
                        maps.put("同步", "是");
                    }
                    maps.put("网络", "联网");
                    StatisticsTrackUtil.trackMob(context, "cycling_save", maps);
                    String filePath = TrackUtil.initGPXFile(routeId + ".gpx").toString();
                    // The summary JSON holds both keys as "trackFileKey,routeImageKey", which is
                    // just "," while neither is set.
                    summary.setJson(trackFileKey + "," + routeImageKey);
                    dbHelper.updateSummary(routeId, summary, 0);

                    loadingDialog = CustomDialog.createLoadingDialog(context,
                            getString(R.string.str_track_upload), true);
                    loadingDialog.show();
                    uploadTrackFile(filePath, routeId + ".gpx", trackFileKey, routeImageKey);
                } else {
                    showUploadRetryDialog();
                }
                break;
            case R.id.tvFirstTitleTT:

                // In the save flow a ride not yet uploaded needs confirmation before leaving;
                // otherwise back just closes.
                if ("save".equals(fromWhere) && !uploaded) {
                    showDeleteDialog();
                } else {
                    this.finish();
                }
                break;
            case R.id.tvBackNothing:
                this.finish();
                break;
            case R.id.tvComplete:
                this.finish();
                break;
            default:
                break;
        }
    }

    public void rightToLeft(View v) {
    }

    public void leftToRight(View v) {
    }

    /**
     * 上传轨迹
     */
    void uploadTrackFile(String filePath, String fileName, String imgUrl, String imgName) {
        // Uploads the local routeId.gpx file under the same name; trackUploadListener then posts
        // the summary.
        ClientLocus.getInstance().uploadTrackFileToQiNiu(trackUploadListener, TrackUtil.initGPXFile(routeId + ".gpx").toString(), routeId + ".gpx");
    }

    /**
     * Second step of saving: once the GPX upload answers, the summary fields go to the server
     * under type "82". A null response counts as failure. Success marks the ride uploaded, sets
     * the database flag to 1 and closes the selection and tracking screens and this one.
     */
    IHttpListener trackUploadListener = new IHttpListener() {
        @Override
        public void onHttpSuccess(JSONObject jsonObject) {
            if (jsonObject == null) {
                onHttpFailure(-1, "上传失败");
            } else {
                try {
                    Map<Object, Object> map = new HashMap<>();
                    map.put("type", "82");
                    map.put("route_app_id", summary.getRoute_id());
                    map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                    map.put("route_file", routeId + ".gpx");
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
                    // Online event fields are added unless the stored event end time is "0".
                    String onlineEventEndTime = TrackSettings.getString(context, TrackSettings.ONLINE_EVENT_END_TIME);
                    if (!"0".equals(onlineEventEndTime)) {
                        String eventId = TrackSettings.getString(context, TrackSettings.EVENT_ID);
                        map.put("event_id", eventId);
                        map.put("finish_time", onlineEventEndTime);
                    }
                    // routeImageKey is sent as it stands, empty unless an upload response set it.
                    map.put("route_image", routeImageKey);
                    ClientLocus.getInstance().upLoadTrack(new BasicHttpListener() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            uploaded = true;
                            loadingDialog.dismiss();
                            YetuUtils.showTip(getString(R.string.str_track_upload_success));
                            dbHelper.updateSummary(routeId, summary, 1);
                            ActivityManagerMine.getInstance().finishClass(ActivityTrackSelect.class.getSimpleName());
                            ActivityManagerMine.getInstance().finishClass(ActivityTrackingVersionThree.class.getSimpleName());
                            finish();
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            super.onFailure(i, s);
                            YetuUtils.showTip(getString(R.string.str_track_upload_failure));
                            loadingDialog.dismiss();
                            finish();
                        }
                    }, map);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    onHttpFailure(-1, ex);
                }
            }
        }

        @Override
        public void onHttpSuccess(String jsonString) {

        }

        @Override
        public void onHttpFailure(int errCode, String errMsg) {
            // Both failure overloads act alike: close the dialog, show a tip, write flag 0 and
            // close the screen.
            loadingDialog.dismiss();
            YetuUtils.showCustomTip(getResources().getString(R.string.str_track_upload_failure), false);
            dbHelper.updateSummary(routeId, summary, 0);
            finish();
        }

        @Override
        public void onHttpFailure(int errCode, Throwable err) {
            loadingDialog.dismiss();
            YetuUtils.showCustomTip(getResources().getString(R.string.str_track_upload_failure), false);
            dbHelper.updateSummary(routeId, summary, 0);
            finish();
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

        }
    };

    /**
     * 上传回调，记录返回的key后上传gpx文件
     */
    IHttpListener gpxUploadListener = new IHttpListener() {
        @Override
        public void onHttpSuccess(JSONObject jsonObject) {
            if (jsonObject != null) {
                try {
                    // Both keys are taken from the same "key" field; a missing field is printed
                    // and the upload still goes on with trackUploadListener.
                    trackFileKey = jsonObject.getString("key");
                    routeImageKey = jsonObject.getString("key");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ClientLocus.getInstance().uploadTrackFileToQiNiu(trackUploadListener, TrackUtil.initGPXFile(routeId + ".gpx").toString(), routeId + ".gpx");
            } else {
                onHttpFailure(-1, "上传失败");
            }
        }

        @Override
        public void onHttpSuccess(String jsonString) {

        }

        @Override
        public void onHttpFailure(int errCode, String errMsg) {
            loadingDialog.dismiss();
            YetuUtils.showCustomTip(getResources().getString(R.string.str_track_upload_failure), false);
            dbHelper.updateSummary(routeId, summary, 0);
            finish();
        }

        @Override
        public void onHttpFailure(int errCode, Throwable err) {
            loadingDialog.dismiss();
            YetuUtils.showCustomTip(getResources().getString(R.string.str_track_upload_failure), false);
            dbHelper.updateSummary(routeId, summary, 0);
            finish();
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

        }
    };

    /**
     * 显示放弃轨迹对话框
     */
    private void showDeleteDialog() {
        // The sure button abandons the ride: its track list entry, summary and points for routeId
        // are deleted from the database, a statistic is logged and the screen closes; cancel does
        // nothing.
        YetuDialog.showBasicCancelSureDialogWithColor(context, getString(R.string.str_forgive_track), getString(R.string.str_forgive_track_content),
                getString(R.string.str_forgive), getString(R.string.cancel), Color.parseColor("#FF999999"), Color.parseColor("#FFe94F4F"),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        DBHelperThree db = new DBHelperThree(context);
                        db.delTrackList(routeId);
                        db.delSummary(routeId);
                        db.delPnts(routeId);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("操作", "放弃");
                        StatisticsTrackUtil.trackMob(context, "cycling_del", map);
                        finish();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
    }

    /**
     * 上传失败提示
     **/
    private void showUploadRetryDialog() {
        // Retry clicks the done text again, which rechecks the network; later shows a failure tip
        // and closes, leaving whatever the database already holds.
        YetuDialog.showBasicCancelSureDialog(context, getString(R.string.str_forgive_track), getString(R.string.track_net_error),
                getString(R.string.try_again), getString(R.string.upload_later), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        doneText.performClick();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        YetuUtils.showTip(getString(R.string.str_track_upload_failure));
                        finish();
                    }
                });
    }

    /**
     * 分享的统计
     **/
    private void trackShare() {
        // Logs one share event with the track as its source.
        HashMap<String, Object> map = new HashMap<>();
        map.put("来源", "轨迹");
        StatisticsTrackUtil.trackMob(context, "share", map);
    }

    /**
     * 创建图表
     */
    private void setupChart(LineChart chartSd, ArrayList<String> speedLevelList, ArrayList<String> kmList, String label, boolean isStartZero) {
        // Resets and styles a non-interactive line chart, sets the y maximum from the data, fills
        // it via setChartData and animates the x axis over 2.5 s.
        chartSd.clear();
        chartSd.setDrawGridBackground(false);
        chartSd.setDescription("");

        chartSd.setTouchEnabled(false);
        chartSd.setDragEnabled(false);
        chartSd.setScaleEnabled(false);
        chartSd.setPadding(UIHelper.dip2px(context, 20), 40, UIHelper.dip2px(context, 15), 20);

        chartSd.setPinchZoom(false);
        chartSd.setDrawMarkerViews(false);
        chartSd.setSpecialMarkerView(false);
        chartSd.setDescription("");
        chartSd.setNoDataTextDescription(getString(R.string.you_no_data));

        // X-axis limit line
        LimitLine llXAxis = new LimitLine(10f, "Index 10");
        llXAxis.setLineWidth(4f);
        llXAxis.disableDashedLine();
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
        llXAxis.setTextSize(10f);

        XAxis xAxis = chartSd.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setTextColor(getResources().getColor(R.color.white));

        YAxis leftYAxis = chartSd.getAxisLeft();
        leftYAxis.removeAllLimitLines(); // reset all limit lines to avoid
        // overlapping lines
        int tempSort = 0;
        for (String strSort : speedLevelList) {
            int tempSortGet = Integer
                    .valueOf(strSort);
            if (tempSort <= tempSortGet) {
                tempSort = tempSortGet;
            }
        }
        leftYAxis.setDrawLabels(true);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setAxisMaxValue(tempSort + 10);
        if (isStartZero) {
            leftYAxis.setStartAtZero(true);
        } else {
            leftYAxis.setStartAtZero(false);
        }
        leftYAxis.setTextSize(10f);
        leftYAxis.setTextColor(getResources().getColor(R.color.gray_999999));
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridLineWidthPix(1);
        leftYAxis.setGridColor(getResources().getColor(R.color.gray_ececec));
        leftYAxis.setEnabled(true);
        leftYAxis.setDrawLimitLinesBehindData(true);
        // Axis labels are rounded to whole numbers.
        leftYAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return Tools.roundStringDecimal(Double.valueOf(value + ""), 0);
            }
        });

        // add data
        setChartData(chartSd, speedLevelList, kmList, label);
        chartSd.animateX(2500, Easing.EasingOption.EaseInOutQuart);

        Legend l = chartSd.getLegend();
        l.setEnabled(false);
        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(getResources().getColor(R.color.gray_999999));
        l.setTextSize(10f);
        YAxis rightAxis = chartSd.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = chartSd.getAxisLeft();
        leftAxis.setEnabled(true);
        chartSd.getXAxis().setPosition(
                XAxis.XAxisPosition.BOTTOM);

        chartSd.getXAxis().setGridColor(getResources().getColor(R.color.transparent));

        // Runs after setChartData because getData returns null until data is set; each data set
        // gets the green line colour and no value labels.
        for (DataSet<?> set : chartSd.getData().getDataSets()) {
            set.setDrawValues(false);
            set.setValueTextSize(10f);
            set.setColor(getResources().getColor(R.color.green_32c36f));
            set.setHighlightEnabled(true);
            set.setValueTextColor(getResources().getColor(R.color.green_32c36f));
        }

        chartSd.invalidate();
    }

    /**
     * 填充数据
     */
    private void setChartData(LineChart lineChart, List<String> speedLevelList, List<String> kmList, String label) {

        // x labels are the km strings; y entries take the parsed value and the list index as x, so
        // speedLevelList and kmList must line up index for index.
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < kmList.size(); i++) {
            xVals.add(kmList.get(
                    i) + "");
        }

        ArrayList<Entry> yVals = new ArrayList<>();

        for (int i = 0; i < speedLevelList.size(); i++) {
            float val = Float.valueOf(speedLevelList.get(i));
            yVals.add(new Entry(val, i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, label);
        set1.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return "" + Tools.roundStringDecimal(Double.valueOf(value + ""), 0);
            }
        });
        set1.setHighlightEnabled(false);
        // The later setDrawCubic(true) overrides this call, so the line is drawn as a smoothed
        // curve with intensity 0.2.
        set1.setDrawCubic(false);// 设置曲线为会折线式，不是曲线
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(true);// 设置包括的范围区域填充颜色
        set1.setFillAlpha(150);
        set1.setFillColor(getResources().getColor(
                R.color.green_32c36f));// 设置渐变区域颜色(和下面的渐变二选一)
        set1.setDrawFillMiddleValueEnable(true);// 自定义显示填充区域起始位置模式
        set1.setDrawFillMiddleValue(Float.MIN_VALUE);// 设置填充区域起始点数值
        set1.setFillColorGradualChange(true);// 设置是否有渐变色
        set1.setDrawCircles(false);// 不显示圆点

        int[] colors = new int[]{0xFFFFFF,//透明必需
                0x5532C36F, 0xA532C36F, 0xA532C36F};
        set1.setFillGradualColors(colors);// 设置渐变的颜色组

        set1.setLineWidth(2f);

        set1.setColor(getResources().getColor(R.color.green_32c36f));// 设置拆线颜色

        // line chartSd drawing
        set1.setDrawCubic(true);

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xVals,
                dataSets);
        // Value text is rounded to whole numbers, though setupChart turns value drawing off again.
        data.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return "" + Tools.roundStringDecimal(Double.valueOf(value + ""), 0);
            }
        });

        // set data
        lineChart.setData(data);
    }

    /**
     * 截取屏幕操作回调 存储权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // 存储权限
            if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                YetuUtils.showTip(R.string.no_storage_permission_screenshot);
            } else {
                screenShotManager.startListen();
            }
        }
    }

    /**
     * back键监听，未上传时提示放弃轨迹
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The dialog is triggered on key down. While it applies, the back event is consumed, so
        // the default back handling does not run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                if ("save".equals(fromWhere) && !uploaded) {
                    showDeleteDialog();
                }
            }
            if ("save".equals(fromWhere) && !uploaded) {
                return true;
            }
        }

        // Other keys, and back outside the unsaved-ride case, take the normal path, so back then
        // closes the screen.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 活动回收
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * 活动销毁
     */
    @Override
    protected void onDestroy() {
        // screenShotManager is created in setupDetail, which waits for the map, so it is null if
        // the screen closes first; the listener is stopped before super.onDestroy.
        if (screenShotManager != null) {
            screenShotManager.stopListen();
        }
        super.onDestroy();


    }

}
