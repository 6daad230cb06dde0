/*
 * Shows one event's details and lets the user act on it: sign up, bookmark, share, and open prize,
 * group, results, map and contact screens. `onCreate` builds the views, leaves most actions
 * unclickable and calls `requestEventDetail`. `detailListener` turns the response into an
 * `EventItemDetailEntity` stored in `eventDetailBean` and fills every section from it.
 * `reportLoadResult` posts a single message to `uiHandler` so that widgets become clickable, or the
 * network-error layout appears, once per load cycle. Click handlers work only after
 * `eventDetailBean` is set, and the `*Clickable` flags block repeat launches until `onResume`
 * resets them.
 */
package event;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.SharedElementCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.CollectEventBus;
import entity.EventItemDetailEntity;
import entity.EventListEntity;

import event.apply.ActivityEventChoosePartToPay;
import event.cash.ActivityEventCash;
import event.group.ActivityEventPartList;
import event.location.ActivityEventLocationMap;
import event.score.ActivityScorePartList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import login.ActivityLoginSelect;
import login.LoginManger;

import network.BasicHttpListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityManagerMine;
import utils.DateUtils;
import utils.GooglePlayUtils;
import utils.MatrixPxDipUtil;
import utils.ShowShare;
import utils.StatisticsTrackUtil;
import utils.UIHelper;
import utils.YetuUtils;

import views.XLHRatingBar;
import views.YetuDialog;
import views.pulltozoom.PullToZoomListView;

import widge.ImageLoaderCenterListener;

import dallevik.AppSettings;
import dallevik.ModelActivity;
import dallevik.YetuApplication;

/**
 * `onScroll` fades the title bar over the zooming header image while the list scrolls, and
 * `onClick` routes every tappable row.
 */
@SuppressLint("NewApi")
public class ActivityEventDetailMain extends ModelActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Alias of `this`, used as the Context in analytics calls and dialogs built inside anonymous
     * listeners.
     */
    private ActivityEventDetailMain activity;
    private PullToZoomListView zoomListView;
    private ImageView eventImage, shadowImage;
    private RelativeLayout headLayout, collectLayout, netErrorLayout, posterLayout, addressLayout, commentLayout;
    private LinearLayout eventPartLayout, eventResultsLayout, eventHostLayout, bikeTypeLayout, cashLayout, progressLayout, stateHintLayout, stateStopLayout, declareLayout, nonageLayout;
    LinearLayout optionLayout;
    private TextView eventNameText, eventTimeText, registerTimeText, addressText, organizerText, firstTitleText, collectText, noDianpingText, centerTitleText,
            scoreText, commentNumText, rightFirstText, eventHostText,  stateStopInfoText, stateText, nonageText, nonageInfoText, stateStopText, totalPhotoText, resultText, reloadingText,
            stateHintInfoText, applyText;
    private ImageView posterArrow, addressArrow, roadBikeIcon, mountainBikeIcon, bicycleMotocrossIcon, bikeTrialIcon, downhillBikeIcon, leisureBikeIcon, cyclingTrackIcon, collectIcon, detailLine2,  eventStartIcon, eventHostInfoIcon,  flagIcon;
    private View headDivider, opinionDivider,declareDivider;
    private XLHRatingBar ratingBar;
    /**
     * Cached from the response; `"1"` picks the bike analytics keys and labels, and any other
     * value takes the alternative keys.
     */
    private String eventType="";
    private String eventLevel="";
    /**
     * Register flag from the response; it is forwarded as the `"flag"` extra to the cash, group,
     * results and sign-up screens.
     */
    private String registerFlag="";
    private  Dialog loadingDialog;
    /**
     * Request code for the login screen; `onActivityResult` reloads the details when it returns
     * and the user is logged in.
     */
    private final int loginRequestCode = 101;
    private ImageLoader imageLoader;
    private ImageLoader secondaryImageLoader;
    /**
     * Null until the first successful detail response; `onClick` ignores every tap except back
     * while it is null.
     */
    private EventItemDetailEntity eventDetailBean;
    LinearLayout detailLayout;
    RelativeLayout contentLayout;
    ImageView photoNumBg;
    private ShowShare shareHelper;
    /**
     * Static handle to the current instance, set in `onCreate` and cleared in `onDestroy`; the
     * contact dialog and the language lookup in `detailListener` use it as their Context.
     */
    public static ActivityEventDetailMain activityEventDetailMain;
    /**
     * Static copy of the event id from the launching intent, written in `findViews`.
     */
    public static String eventid = "";
    public static boolean intentToPhotos = true;

    /**
     * Written by `onScroll` and `showOpaqueHeader`: 0 while the header is fully transparent, 1
     * otherwise.
     */
    int headState = 0;
    int refreshFlag = 1;
    /**
     * Counts load results since the last reset; only the first result posts the enable message
     * (see `reportLoadResult`).
     */
    AtomicInteger loadCounter = new AtomicInteger(0);
    private FragmentEventDescription descriptionFragment;
    /**
     * Filled in `findViews` from the default display's metrics.
     */
    public int screenHeight = 0;// 屏幕的高度
    public int fullHeight = 0;//屏幕的高度-筹备的高度
    /**
     * Set once message 1 has been posted; together with `loadCounter`, it keeps `reportLoadResult`
     * from posting twice in a cycle.
     */
    public boolean hasSend = false;
    private String photoCount="0";
    /**
     * Set by a failed detail request; the handler reads it to decide whether to show
     * `netErrorLayout`.
     */
    private boolean loadFailed = false;
    /**
     * Each navigation case in `onClick` sets its flag to false before starting its screen, so a
     * second tap cannot start it twice; `onResume` sets them all back to true.
     */
    private boolean detailClickable=true;
    private boolean applyClickable=true;
    private boolean shareClickable=true;
    private boolean cashClickable=true;
    private boolean groupClickable=true;
    private boolean resultsClickable=true;
    private boolean addressClickable=true;

    private int allPersonLimit =0;

    private String eventId;

    /**
     * Optional list item passed in by the caller; it is echoed back in `CollectEventBus` after a
     * bookmark change.
     */
    private EventListEntity.EventContent eventContent;
    private String source;
    private int items;
    public String tvEventName;
    private String fromWhere;
    private String auditFlag;
    private String beginTime;
    private String alertFlag;
    private String alertText = "";
    /**
     * 1 when the event is bookmarked, 0 otherwise; taken from the response and flipped by
     * `collectListener` on success.
     */
    private int collectState;
    private boolean collectPending;
    /**
     * True when the next `requestEventDetail` call should skip the full-screen progress overlay,
     * because the swipe spinner is already showing.
     */
    private boolean isPullRefresh;
    /**
     * List scroll position saved in `onPause` (x is the first visible index, y is the pixel
     * offset) and restored in `onResume`.
     */
    private Point listPosition;
    private SharedPreferences preferences;
    private boolean needRefresh;
    /**
     * Extras saved by `onActivityReenter`; the exit shared-element callback reads them once and
     * then clears them.
     */
    private Bundle reenterState;

    /**
     * 初始化序列
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        // Runs on the main looper, so message 1 can touch views even when it is posted from a
        // network callback. It re-enables every action that `findViews` disabled and shows the
        // error layout if the load failed. Returning true marks the message as handled.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    posterLayout.setClickable(true);
                    applyText.setClickable(true);
                    rightFirstText.setClickable(true);
                    firstTitleText.setClickable(true);
                    collectLayout.setClickable(true);
                    eventImage.setClickable(true);
                    cashLayout.setClickable(true);
                    eventPartLayout.setClickable(true);
                    eventResultsLayout.setClickable(true);
                    if(loadFailed){  //网络错误的界面 需要出现
                        netErrorLayout.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
            }
            return true;
        }

    });

    /**
     * Registered in `onCreate` for the `"Refresh"` action and unregistered in `onDestroy`.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshFlag = 1;
        }
    };

    /**
     * The order matters: views must be looked up in `findViews` before `loadData` starts the
     * request, because the listener writes straight into them.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_event_detail_main);
        ActivityManagerMine.getInstance().addActivity(this);
        shareHelper = new ShowShare();
        activity = this;
        activityEventDetailMain = this;
        findViews();
        loadData();
        IntentFilter filter_refresh = new IntentFilter("Refresh");
        registerReceiver(refreshReceiver, filter_refresh);
        // Shared-element callbacks exist only from API 21. The callback re-targets the return
        // transition to the item the user reached in the opened screen.
        if (Build.VERSION.SDK_INT >= 21) {
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // If the start and current positions differ and the item tagged with the new
                    // transition name is on screen, that view replaces the default shared element.
                    // Otherwise the default mapping is kept. `reenterState` is cleared in both
                    // cases, so it applies to one return only.
                    if (reenterState != null) {
                        int StartPostion = reenterState.getInt("StartPostion");
                        int Nowposition = reenterState.getInt("Nowposition");
                        final String newTransitionName = reenterState.getString("newTransitionName");
                        View newSharedElement = zoomListView.findViewWithTag(newTransitionName);
                        if (StartPostion != Nowposition) {
                            if (newSharedElement != null) {
                                names.clear();
                                names.add(newTransitionName);
                                sharedElements.clear();
                                sharedElements.put(newTransitionName, newSharedElement);
                            }
                        }
                        reenterState = null;
                    }
                }
            });
        }
    }

    /**
     * Coming back from any launched screen re-arms every action flag. If a position was saved in
     * `onPause`, the list scroll is restored.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyClickable = true;
        detailClickable = true;
        shareClickable = true;
        cashClickable = true;
        groupClickable = true;
        resultsClickable = true;
        addressClickable = true;
        intentToPhotos= true;
        if (listPosition != null) {
            zoomListView.setSelectionFromTop(listPosition.x, listPosition.y);
        }
        // Reloads once and clears the flag so later resumes do not reload again.
        if (needRefresh) {//标记是否重新刷新界面
            needRefresh = false;
            requestEventDetail();
        }
    }

    /**
     * Saves the scroll position so `onResume` can put the list back at the same spot.
     */
    @Override   //传递伸缩位置
    protected void onPause() {
        super.onPause();
        // With no visible children, `getChildAt(0)` returns null and the call throws. The
        // exception is swallowed, so the previously saved position stays.
        try {
            listPosition = new Point(zoomListView.getFirstVisiblePosition(), zoomListView.getChildAt(0).getTop() + zoomListView.getPaddingTop());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Removing pending message 1 stops the handler from touching views after destruction, and the
     * receiver registered in `onCreate` is released here.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        uiHandler.removeMessages(1);
        unregisterReceiver(refreshReceiver);
        ActivityManagerMine.getInstance().removeActivity(this);
        activityEventDetailMain = null;
    }

    /**
     * Called by both the success and failure paths of the detail request. Only the first call
     * after a reset (counter goes 0 to 1, `hasSend` false) posts message 1; later calls in the
     * same cycle only raise the counter. The reload button resets both values so the next response
     * posts again.
     */
    private void reportLoadResult() {
        synchronized (this) {
            if (loadCounter.addAndGet(1) == 1 && !hasSend) {
                hasSend = true;
                uiHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Looks up every widget, wires the click and scroll listeners, reads the intent extras and
     * attaches the description fragment. It then disables the actions that need loaded data;
     * `uiHandler` message 1 enables them again.
     */
    private void findViews() {
        hideHead();
        progressLayout = (LinearLayout) findViewById(R.id.progressBar);
        commentLayout = (RelativeLayout) findViewById(R.id.rlComment);
        noDianpingText = (TextView) findViewById(R.id.noDianping);
        ratingBar = (XLHRatingBar) findViewById(R.id.ratingbar);
        scoreText = (TextView) findViewById(R.id.tvScore);
        commentNumText = (TextView) findViewById(R.id.tvCommentNum);
        stateHintLayout = (LinearLayout) findViewById(R.id.llStateHint);
        stateHintInfoText = (TextView) findViewById(R.id.tvStateHintInfo);
        opinionDivider = findViewById(R.id.space1);
        // Cancelable loading dialog; the `tvIno` branch of `onClick` dismisses it.
        loadingDialog = new Dialog(this, R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        // Screen height in pixels comes from the default display. `fullHeight` subtracts 162 dip
        // converted to pixels; for example, 1920 px minus 486 px (162 dip at density 3) gives
        // 1434.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        fullHeight = screenHeight - MatrixPxDipUtil.dip2px(activity, 162);
        preferences = getSharedPreferences("ActivityEventDetailMain", Context.MODE_PRIVATE);
        zoomListView = (PullToZoomListView) findViewById(R.id.ZoomAll);
        zoomListView.setOnScrollListener(this);
        eventImage = (ImageView) findViewById(R.id.imgEvent);
        eventImage.setOnClickListener(this);

        // The adapter reports zero rows, so the list shows only its header and zoom content.
        zoomListView.setAdapter(new EmptyListAdapter());
        shadowImage = (ImageView) findViewById(R.id.ivShadow);
        // The shadow height is `(128 - toolbarHeight) / 2` in integer arithmetic before dip
        // conversion; a `toolbarHeight` of 56 gives 36.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shadowImage.getLayoutParams();
        layoutParams.height = UIHelper.dip2px(this, (128 - YetuApplication.toolbarHeight) / 2);
        shadowImage.setLayoutParams(layoutParams);

        contentLayout = (RelativeLayout) findViewById(R.id.content);
        headLayout = (RelativeLayout) findViewById(R.id.rlHead);
        headLayout.setBackgroundColor(getResources().getColor(R.color.white));
        firstTitleText = (TextView) findViewById(R.id.tvFirstTitles);
        centerTitleText = (TextView) findViewById(R.id.tvCenterTitle);
        rightFirstText = (TextView) findViewById(R.id.tvRightFirst);
        headDivider = (View) findViewById(R.id.headDivider);
        resultText = (TextView) findViewById(R.id.tvResult);
        firstTitleText.setOnClickListener(this);
        rightFirstText.setOnClickListener(this);
        detailLine2 = (ImageView) findViewById(R.id.event_detail_line_2);
        detailLayout = (LinearLayout) findViewById(R.id.llevent_detail);
        optionLayout = (LinearLayout) findViewById(R.id.lloption);//拓展模块
        eventNameText = (TextView) findViewById(R.id.eventName);
        eventTimeText = (TextView) findViewById(R.id.eventTime);
        registerTimeText = (TextView) findViewById(R.id.eventRigsterTime);
        addressText = (TextView) findViewById(R.id.eventAdd);

        organizerText = (TextView) findViewById(R.id.eventPoster);
        posterLayout = (RelativeLayout) findViewById(R.id.rlPoster);
        posterLayout.setOnClickListener(this);
        posterArrow = (ImageView) findViewById(R.id.imgPoster);
        addressLayout = (RelativeLayout) findViewById(R.id.rlAddress);
        addressLayout.setOnClickListener(this);
        addressArrow = (ImageView) findViewById(R.id.imgGodecail);
        eventPartLayout = (LinearLayout) findViewById(R.id.llEventPart);
        eventPartLayout.setOnClickListener(this);
        eventResultsLayout = (LinearLayout) findViewById(R.id.llEventResults);
        eventResultsLayout.setOnClickListener(this);
        cashLayout = (LinearLayout) findViewById(R.id.llEventCash);
        eventStartIcon = (ImageView) findViewById(R.id.iEventImg);
        applyText = (TextView) findViewById(R.id.tv_apply);
        applyText.setOnClickListener(this);
        cashLayout.setOnClickListener(this);
        // The title bar starts fully transparent over the image; `onScroll` changes its alpha from
        // here on.
        headLayout.getBackground().setAlpha(0);
        centerTitleText.setVisibility(View.GONE);
        totalPhotoText = (TextView) findViewById(R.id.tvTotal);
        totalPhotoText.bringToFront();
        photoNumBg = (ImageView) findViewById(R.id.ivPhotoNumBg);
        photoNumBg.bringToFront();
        bikeTypeLayout = (LinearLayout) findViewById(R.id.llTypeIcon);
        roadBikeIcon = (ImageView) findViewById(R.id.ivRoadBike);
        mountainBikeIcon = (ImageView) findViewById(R.id.ivMountainBike);
        bicycleMotocrossIcon = (ImageView) findViewById(R.id.ivBicycleMotocross);
        bikeTrialIcon = (ImageView) findViewById(R.id.ivBikeTrial);
        downhillBikeIcon = (ImageView) findViewById(R.id.ivDownHillBicycle);
        leisureBikeIcon = (ImageView) findViewById(R.id.ivLeisureBicycle);
        cyclingTrackIcon = (ImageView) findViewById(R.id.ivCyclingTrack);
        eventHostText = (TextView) findViewById(R.id.tvEventHost);
        eventHostText.setOnClickListener(this);
        eventHostLayout = (LinearLayout) findViewById(R.id.llEventHost);
        eventHostLayout.setOnClickListener(this);
        eventHostInfoIcon = (ImageView) findViewById(R.id.ivEventHostInfo);
        flagIcon = (ImageView) findViewById(R.id.ivFlag);
        stateText = (TextView) findViewById(R.id.tvState);
        declareLayout = (LinearLayout) findViewById(R.id.llDeclare);
        nonageLayout = (LinearLayout) findViewById(R.id.llNonage);
        stateStopLayout = (LinearLayout) findViewById(R.id.llStateStop);
        declareDivider = (View) findViewById(R.id.declareDivider);
        nonageText = (TextView) findViewById(R.id.tvNonage);
        nonageInfoText = (TextView) findViewById(R.id.tvNonageInfo);
        stateStopText = (TextView) findViewById(R.id.tvStateStop);
        stateStopInfoText = (TextView) findViewById(R.id.tvStateStopInfo);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        collectLayout= (RelativeLayout) findViewById(R.id.rlCollect);
        collectLayout.setOnClickListener(this);
        collectIcon= (ImageView) findViewById(R.id.ivCollect);
        collectText= (TextView) findViewById(R.id.tvCollect);

        // A pull-to-refresh marks the request as a pull refresh so `requestEventDetail` leaves the
        // progress overlay hidden.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isPullRefresh=true;
                requestEventDetail();
            }
        });
        // The first argument makes the spinner scale in; it travels from 20 px above the top to
        // 100 px.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        //颜色
        swipeRefreshLayout.setColorSchemeResources( R.color.greendeep,  R.color.greendeep,   R.color.greendeep,  R.color.greendeep);

        // Receives the introduction URL from `detailListener` through `setUrl` once the details
        // arrive.
        descriptionFragment = new FragmentEventDescription();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flWebView, descriptionFragment)
                .commit();

        imageLoader = ImageLoader.getInstance();
        // `"event_id"` is required by every request and every launched screen. `"items"` defaults
        // to 99998 when absent and is only passed on in `CollectEventBus`.
        eventId = getIntent().getStringExtra("event_id");
        eventid = eventId;
        items = getIntent().getIntExtra("items", 99998);
        fromWhere= getIntent().getStringExtra("fromWhere");
        source= getIntent().getStringExtra("src");
        eventContent= (EventListEntity.EventContent) getIntent().getSerializableExtra("eventContent");

        // The zoom header takes the full phone width, and its height is width / 1.88; 1080 px wide
        // gives 574 px.
        zoomListView.setHeaderViewSize(MatrixPxDipUtil.getPhoneWidth(activity), (int) (MatrixPxDipUtil.getPhoneWidth(activity) / 1.88));

        secondaryImageLoader = ImageLoader.getInstance();
        shareHelper = new ShowShare();
        //打开赛事详情界面的时候显示进度条
        progressLayout.setVisibility(View.VISIBLE);
        // Until message 1 arrives, only the back button stays clickable, so the user can leave
        // while the page loads.
        posterLayout.setClickable(false);
        applyText.setClickable(false);
        rightFirstText.setClickable(false);
        firstTitleText.setClickable(true);
        eventImage.setClickable(false);
        cashLayout.setClickable(false);
        eventPartLayout.setClickable(false);
        eventResultsLayout.setClickable(false);
        collectLayout.setClickable(false);
        //网络连接错误
        netErrorLayout= (RelativeLayout) findViewById(R.id.rlNetErrorContent);
        reloadingText= (TextView) findViewById(R.id.tvReloading);
        // The retry button hides the error layout and reloads after a 100 ms delay.
        reloadingText.setOnClickListener(new View.OnClickListener() {  //刷新按钮的单击事件
            @Override
            public void onClick(View v) {
                netErrorLayout.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        // These three values are reset before `loadData` so that the coming
                        // response counts as the first of a new cycle and can post message 1
                        // again.
                        loadFailed = false;
                        hasSend = false;
                        loadCounter.set(0);
                        //加载数据
                        loadData();
                    }
                }, 100);

            }
        });

    }

    /**
     * Pull-to-refresh container. `onScroll` enables it only while the header image is fully shown,
     * and each response stops its spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Entry point for the first load and for the retry button.
     */
    private void loadData(){
        requestEventDetail();
    }

    /**
     * Sends the toggle for the current state: `collectState` 1 sends action 0, and 0 sends action
     * 1. The local state changes only in `collectListener.onSuccess`.
     */
    private void toggleCollect() {
        HashMap<Object, Object> uInfoMap = new HashMap<Object, Object>();
        uInfoMap.put("action", collectState == 1 ? 0 : 1);
        uInfoMap.put("event_id", eventId);
        collectPending = true;
        ClientEvent.getInstance().collectEvent(collectListener, uInfoMap);
    }

    /**
     * Handles the bookmark toggle response. On success, the state and the icon flip. On failure,
     * the state is unchanged, so `collectState` still tells which action failed.
     */
    BasicHttpListener collectListener = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject result) {
            collectPending = false;

            // Flips the state the request was built from; for example, 1 (bookmarked) becomes 0
            // and the label shows the plain collect text again.
            if (collectState == 1) {
                collectState = 0;
                collectText.setText(getString(R.string.collect));
                collectIcon.setBackgroundResource(R.drawable.tab_collection_eventdeta_n);
                YetuUtils.showCustomTip(getString(R.string.cancel_collect_success));
            } else {
                collectState = 1;
                collectText.setText(getString(R.string.has_collect));
                collectIcon.setBackgroundResource(R.drawable.nav_collection_p);
                YetuUtils.showCustomTip(getString(R.string.collect_success));
            }
            // Only a screen opened with `fromWhere` `"collet"` and an `eventContent` extra gets
            // the update posted, carrying the new state, `items` and that content.
            if(fromWhere!=null && fromWhere.equals("collet") && eventContent!=null){
                EventBus.getDefault().post(new CollectEventBus(collectState,items,eventContent));
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            collectPending = false;
            progressLayout.setVisibility(View.GONE);
            // `collectState` is still the pre-request value here, so 1 means an un-bookmark
            // attempt failed.
            if (collectState == 1) {
                YetuUtils.showCustomTip(getString(R.string.cancel_collect_failure));
            } else {
                YetuUtils.showCustomTip(getString(R.string.collect_failure));
            }
        }

        @Override
        public void onHttpSuccess(String msg) {

        }
    };

    /**
     * Fetches the details for `eventId` as the current user, with the progress overlay shown
     * unless this is a pull refresh. `isPullRefresh` is cleared on every call, so the skip applies
     * to one request only.
     */
    private void requestEventDetail() {
        if(!isPullRefresh){
            progressLayout.setVisibility(View.VISIBLE);
        }
        isPullRefresh=false;
        Map<Object, Object> infoMap = new HashMap<Object, Object>();
        // The user id comes from the current account, and `"type"` is always `"2"` for this
        // request.
        infoMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        infoMap.put("type", "2");
        infoMap.put("event_id", eventId);
        ClientEvent.getInstance().getEventDetail(detailListener, infoMap);

    }

    /**
     * Fills the whole page from one response. Later sections may override the sign-up button text
     * set by earlier ones, so the order of the blocks decides what the button finally shows.
     */
    BasicHttpListener detailListener = new BasicHttpListener() {
        // Kept in the listener, so the value parsed in the `try` block is the one mapped by Gson
        // below.
        private JSONObject dataObject;
        @Override
        public void onSuccess(JSONObject json) {
            // Called first, so the enable message is posted however far the rest of this method
            // gets.
            reportLoadResult();
            dataObject = null;
            try {
                dataObject = json.getJSONObject("data");
                auditFlag = dataObject.getString("audit_flag");
            } catch (JSONException e) {

                e.printStackTrace();
            }

            swipeRefreshLayout.setRefreshing(false);
            if (dataObject == null) {
                loadFailed = true;
                progressLayout.setVisibility(View.GONE);
                return;
            }
            // Gson maps the whole `"data"` object onto the entity; the getters below read its
            // fields.
            eventDetailBean = new Gson().fromJson(dataObject.toString(), EventItemDetailEntity.class);
            // A tag whose text equals the literal below stores a true flag under the key `eventId`
            // + that literal. This code sets the flag only and never clears it.
            if( eventDetailBean.getTags() !=null){
                for (EventItemDetailEntity.Tags tags :eventDetailBean.getTags()){
                if ("优惠".equals(tags.getTag())){
                    AppSettings.getInstance().putBool(ActivityEventDetailMain.this, eventId+"优惠", true);
                }
            }
            }


            // These fields are cached because `onClick` and the launch methods read them after
            // this callback ends.
            eventType =ActivityEventDetailMain.this.eventDetailBean.getEvent_type();
            eventLevel =ActivityEventDetailMain.this.eventDetailBean.getEvent_level();
            registerFlag =ActivityEventDetailMain.this.eventDetailBean.getEvent_register_flag();

            imageLoader.displayImage(eventDetailBean.getImage_url(), eventImage, YetuApplication.optionsVideo, new ImageLoaderCenterListener());

            // With no organizer contacts, the poster row is disabled and its arrow hidden, so
            // `showContactDialog` only runs when the organizer list has entries.
            if (eventDetailBean.getContact().getOrganizer() != null && eventDetailBean.getContact().getOrganizer().size() > 0){
                posterLayout.setEnabled(true);
                posterArrow.setVisibility(View.VISIBLE);
            }else {
                posterLayout.setEnabled(false);
                posterArrow.setVisibility(View.GONE);
            }
            descriptionFragment.setUrl(eventDetailBean.getIntroduce_url());

            // This reads the same register flag as `registerFlag`. Flags `"0"` and `"4"` set a
            // disabled button with their own text, and the phase block further down can still
            // replace that text.
            String eventPhase = eventDetailBean.getEvent_register_flag();
            if("0".equals(eventPhase)){
                applyText.setText(R.string.report_no_start);
                applyText.setBackgroundResource(R.color.green_6ed398);
                applyText.setTextColor(getResources().getColor(R.color.whitefourty));
                applyText.setEnabled(false);
            }
            if("4".equals(registerFlag)){
                applyText.setText(R.string.str_activity_full);
                applyText.setBackgroundResource(R.color.green_6ed398);
                applyText.setTextColor(getResources().getColor(R.color.whitefourty));
                applyText.setEnabled(false);
            }
           tvEventName = eventDetailBean.getName();
            centerTitleText.setText(tvEventName);
            // A title that wraps to two lines is left-aligned; `onScroll` applies the same rule
            // when the title appears.
            if(centerTitleText.getLineCount()==2){
                centerTitleText.setGravity(Gravity.LEFT);
                centerTitleText.setText(tvEventName);
            }
            eventNameText.setText(tvEventName);

            // Level codes map to different labels depending on whether the area code is `"86"`;
            // for example, level `"5"` shows `str_board_sj` under `"86"` and `trial` otherwise.
            // Level `"0"` hides the whole host row. An unlisted code leaves the row as it was.
            if ("86".equals(eventDetailBean.getArea_code())) {
                // Under area code `"86"`, levels 1 to 4 also show the info icon, and the block
                // after these branches makes the row clickable for those levels.
                if ("0".equals(eventLevel)) {
                    eventHostLayout.setVisibility(View.GONE);
                    eventHostText.setVisibility(View.GONE);
                    eventHostText.setText("");
                } else if ("1".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.A_Level));
                    eventHostInfoIcon.setVisibility(View.VISIBLE);
                } else if ("2".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.B_Level));
                    eventHostInfoIcon.setVisibility(View.VISIBLE);
                } else if ("3".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.C_Level));
                    eventHostInfoIcon.setVisibility(View.VISIBLE);
                } else if ("4".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.D_Level));
                    eventHostInfoIcon.setVisibility(View.VISIBLE);
                } else if ("5".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.str_board_sj));
                    eventHostInfoIcon.setVisibility(View.GONE);
                } else if ("6".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.str_board_xl));
                    eventHostInfoIcon.setVisibility(View.GONE);
                } else if ("7".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.chuyou2));
                    eventHostInfoIcon.setVisibility(View.GONE);
                } else if ("8".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.qipao));
                    eventHostInfoIcon.setVisibility(View.GONE);
                } else if("11".equals(eventLevel)){
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.endurance));
                    eventHostInfoIcon.setVisibility(View.GONE);
                } else if ("19".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.balance_car));
                    eventHostInfoIcon.setVisibility(View.GONE);
                }else if("22".equals(eventLevel)){
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.event_activity));
                    eventHostInfoIcon.setVisibility(View.GONE);
                }else if("23".equals(eventLevel)){
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.type_other));
                    eventHostInfoIcon.setVisibility(View.GONE);
                }else if("24".equals(eventLevel)){
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.type_round));
                    eventHostInfoIcon.setVisibility(View.GONE);
                }
            } else {

                // For other area codes, every listed level hides the info icon.
                if ("0".equals(eventLevel)) {
                    eventHostLayout.setVisibility(View.GONE);
                    eventHostText.setVisibility(View.GONE);
                    eventHostText.setText("");
                } else if ("1".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.road));
                    eventHostInfoIcon.setVisibility(View.GONE);
                } else if ("2".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.mtb));
                    eventHostInfoIcon.setVisibility(View.GONE);
                } else if ("3".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.cyclo_cross));
                    eventHostInfoIcon.setVisibility(View.GONE);
                } else if ("4".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.str_board_xl));
                    eventHostInfoIcon.setVisibility(View.GONE);
                } else if ("5".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.trial));
                    eventHostInfoIcon.setVisibility(View.GONE);
                } else if ("6".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.str_board_sj));
                    eventHostInfoIcon.setVisibility(View.GONE);
                } else if ("7".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.endurance));
                    eventHostInfoIcon.setVisibility(View.GONE);
                } else if ("8".equals(eventLevel)) {
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.chuyou2));
                    eventHostInfoIcon.setVisibility(View.GONE);
                }else if ("9".equals(eventLevel)){
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.century_ride));
                    eventHostInfoIcon.setVisibility(View.GONE);
                }else if ("10".equals(eventLevel)){
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.charity_ride));
                    eventHostInfoIcon.setVisibility(View.GONE);
                }else if ("11".equals(eventLevel)){
                    eventHostText.setVisibility(View.VISIBLE);
                    eventHostText.setText(getString(R.string.orienteering));
                    eventHostInfoIcon.setVisibility(View.GONE);
                }
            }

            // 设置弹出框
            int level = 0;
            try {
                level = Integer.parseInt(eventLevel);
            } catch (NumberFormatException e) {
            }
            // The host row opens the level description only for area code `"86"` with a numeric
            // level from 1 to 4. For example, level `"3"` enables it, and levels `"0"` and `"5"`
            // disable it and hide the flag.
            if("86".equals(eventDetailBean.getArea_code())&&level>0&&level<=4){
                eventHostText.setEnabled(true);
                eventHostLayout.setEnabled(true);
                flagIcon.setVisibility(View.VISIBLE);
            }else {
                eventHostText.setEnabled(false);
                eventHostLayout.setEnabled(false);
                flagIcon.setVisibility(View.GONE);
            }



            // Each entry in the bicycle type list is a child index into `bikeTypeLayout`. For
            // example, the entries `"0"` and `"2"` show the first and third icons; icons not
            // listed keep the visibility they already had.
            if (eventDetailBean.getBicycle_type() != null && eventDetailBean.getBicycle_type().size() > 0) {
                bikeTypeLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < eventDetailBean.getBicycle_type().size(); i++) {
                    // A code that does not parse as an int, or that is past the child count, makes
                    // this line throw.
                    bikeTypeLayout.getChildAt(Integer.parseInt(eventDetailBean.getBicycle_type().get(i))).setVisibility(View.VISIBLE);
                }
            } else {
                bikeTypeLayout.setVisibility(View.GONE);
            }


//          ("0", "报名未开始"), ("1", "报名中"), ("2", "报名截止"), ("3", "比赛进行中"), ("4", "比赛结束")
            if ("0".equals(eventDetailBean.getEvent_phase())) {
                // Each event phase sets the state badge and, except phase `"1"`, disables the
                // sign-up button with a phase-specific text. When the level is `"0"` the host
                // label is hidden, and the badge switches to the alternate-shape drawable.
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(getResources().getString(R.string.event_no_start));
                stateText.setTextColor(getResources().getColor(R.color.gray_999999));
                stateText.setBackgroundResource("0".equals(eventLevel) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
                applyText.setText(R.string.report_no_start);
                applyText.setBackgroundResource(R.color.green_6ed398);
                applyText.setTextColor(getResources().getColor(R.color.whitefourty));
                applyText.setEnabled(false);
            } else if ("1".equals(eventDetailBean.getEvent_phase())) {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(getResources().getString(R.string.event_register_ing));
                stateText.setTextColor(getResources().getColor(R.color.greenolder));
                stateText.setBackgroundResource("0".equals(eventLevel) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);

            } else if ("2".equals(eventDetailBean.getEvent_phase())) {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(getResources().getString(R.string.event_register_end));
                stateText.setTextColor(getResources().getColor(R.color.gray_999999));
                stateText.setBackgroundResource("0".equals(eventLevel) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
                applyText.setText(R.string.has_report_end2);
                applyText.setBackgroundResource(R.color.green_6ed398);
                applyText.setTextColor(getResources().getColor(R.color.whitefourty));
                applyText.setEnabled(false);
            } else if ("3".equals(eventDetailBean.getEvent_phase())) {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.event_doing);
                stateText.setTextColor(getResources().getColor(R.color.greenolder));
                stateText.setBackgroundResource("0".equals(eventLevel) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
                applyText.setText(R.string.str_doing_event);
                applyText.setBackgroundResource(R.color.green_6ed398);
                applyText.setTextColor(getResources().getColor(R.color.whitefourty));
                applyText.setEnabled(false);
            } else if ("4".equals(eventDetailBean.getEvent_phase())) {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.event_over);
                stateText.setTextColor(getResources().getColor(R.color.gray_999999));
                stateText.setBackgroundResource("0".equals(eventLevel) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
                applyText.setText(R.string.str_event_over);
                applyText.setBackgroundResource(R.color.green_6ed398);
                applyText.setTextColor(getResources().getColor(R.color.whitefourty));
                applyText.setEnabled(false);
            }

            // Alert flag `"1"` and `"2"` show the notice row with different icons and the server's
            // alert text.
            if ("0".equals(eventDetailBean.getAlert_flag())) {
                stateStopLayout.setVisibility(View.GONE);
            } else if ("1".equals(eventDetailBean.getAlert_flag())) {
                stateStopLayout.setVisibility(View.VISIBLE);
                stateStopText.setBackgroundResource(R.drawable.icon_rescheduled_homepage);
                stateStopInfoText.setText(eventDetailBean.getAlert());
            } else if ("2".equals(eventDetailBean.getAlert_flag())) {
                stateStopLayout.setVisibility(View.VISIBLE);
                stateStopText.setBackgroundResource(R.drawable.icon_canceled_events);
                stateStopInfoText.setText(eventDetailBean.getAlert());
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.event_cancel);
                stateText.setTextColor(getResources().getColor(R.color.gray_999999));
                stateText.setBackgroundResource("0".equals(eventLevel) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
                applyText.setText(R.string.str_event_cancel);
                applyText.setBackgroundResource(R.color.green_6ed398);
                applyText.setTextColor(getResources().getColor(R.color.whitefourty));
                applyText.setEnabled(false);
            }

            // Only `"1"` shows the minors notice; other values leave the row as it is.
            if ("0".equals(eventDetailBean.getYoung_flag())) {
                nonageLayout.setVisibility(View.GONE);
            } else if ("1".equals(eventDetailBean.getYoung_flag())) {
                nonageLayout.setVisibility(View.VISIBLE);
                nonageInfoText.setText(eventDetailBean.getYoung());
            }

            // The declare section and its divider are shown when either notice row is visible.
            // `showRemindDialog` can force them visible again later in this method.
            if (nonageLayout.getVisibility() == View.GONE && stateStopLayout.getVisibility() == View.GONE) {
                declareLayout.setVisibility(View.GONE);
                declareDivider.setVisibility(View.GONE);
            } else {
                declareLayout.setVisibility(View.VISIBLE);
                declareDivider.setVisibility(View.VISIBLE);
            }

            // Without a remind id the hint row is hidden; otherwise its text is set, and
            // `showRemindDialog` makes it visible.
            if (TextUtils.isEmpty(eventDetailBean.getRemind_id())) {
               stateHintLayout.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(eventDetailBean.getRemind_alert())) {
                    stateHintInfoText.setText(eventDetailBean.getRemind_alert());
                }
            }


            organizerText.setText(eventDetailBean.getOrganizer_name());
            beginTime = eventDetailBean.getEvent_begin_time();

            // The `"league"` setting equal to `"english"` selects the English date helpers; any
            // other value uses the Chinese start-date and end-date formats.
            if(!AppSettings.getInstance().getString(ActivityEventDetailMain.activityEventDetailMain, "league").equals("english")){
                eventTimeText.setText(DateUtils.getYMD(eventDetailBean.getEvent_begin_time()) + " - " + DateUtils.getEndTimeZH(eventDetailBean.getEvent_begin_time(), eventDetailBean.getEvent_end_time()));
            }else {
                eventTimeText.setText(DateUtils.getBeginTimeEN(eventDetailBean.getEvent_begin_time(), eventDetailBean.getEvent_end_time()) + " - " + DateUtils.getDMY(eventDetailBean.getEvent_end_time()));
            }

            if (!AppSettings.getInstance().getString(ActivityEventDetailMain.activityEventDetailMain, "league").equals("english")){
                registerTimeText.setText(DateUtils.getYMD(eventDetailBean.getApply_begin_time()) + " - " + DateUtils.getRegistTimeZH(eventDetailBean.getApply_begin_time(), eventDetailBean.getApply_end_time()));
            }else {
                registerTimeText.setText(DateUtils.getBeginTimeEN(eventDetailBean.getApply_begin_time(),eventDetailBean.getApply_end_time())+" - "+ DateUtils.getDMYHm(eventDetailBean.getApply_end_time()));
            }


            addressText.setText(eventDetailBean.getAddress());

            // Address type `"1"` disables the address row and hides its arrow, so the map screen
            // cannot be opened for it.
            if ("1".equals(eventDetailBean.getAddress_type())) {
                addressArrow.setVisibility(View.GONE);
                addressText.setEnabled(false);
                addressLayout.setEnabled(false);
            } else {
                addressArrow.setVisibility(View.VISIBLE);
                addressText.setEnabled(true);
                addressLayout.setEnabled(true);
            }
            totalPhotoText.setText(photoCount);
            // The server's bookmark state is shown only to a logged-in user; a guest always sees
            // the plain collect label.
            collectState = eventDetailBean.getIs_collected();
            //设置收藏
            if(LoginManger.getInstance().isLogin()){
                // 0 shows the plain label and icon; any non-zero value shows the bookmarked ones.
                if (collectState == 0) {
                    collectText.setText(getString(R.string.collect));
                    collectIcon.setBackgroundResource(R.drawable.tab_collection_eventdeta_n);
                } else {
                    collectText.setText(getString(R.string.has_collect));
                    collectIcon.setBackgroundResource(R.drawable.nav_collection_p);
                }
            }else {
                collectText.setText(getString(R.string.collect));
                collectIcon.setBackgroundResource(R.drawable.tab_collection_eventdeta_n);
            }
            String event_start_flag = eventDetailBean.getEvent_start_flag();
            // A start flag of `"0"` disables the results row and greys its text, so
            // `ActivityScorePartList` cannot be opened yet.
            if("0".equals(event_start_flag)){//比赛未开始

                eventStartIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_score_search));
                eventResultsLayout.setEnabled(false);
                resultText.setTextColor(Color.parseColor("#d6d6d6"));
            }
            //添加到提醒中
            showRemindDialog();

            // Alert dialogs for changed or stopped events are tracked in the `"eventid"`
            // preference as a comma-joined list of event ids.
            String remindId =preferences.getString("eventid", "");
            alertFlag = eventDetailBean.getAlert_flag();
            alertText = eventDetailBean.getAlert();
            // `"1"` picks the change title and `"2"` the stop title; the dialog body is the
            // server's alert text.
            if ("1".equals(alertFlag) || "2".equals(alertFlag)) {
                String title ="";
                if ("1".equals(alertFlag)) {
                    title = getString(R.string.str_change_event_tips);
                } else  if ("2".equals(alertFlag)) {
                    title = getString(R.string.str_stop_event_tips);
                }
                if (!remindId.contains(eventId+",")||!remindId.contains(","+eventId)) {
                    new MaterialDialog.Builder(activity)
                            .title(title)
                            .content(alertText)
                            .positiveText(R.string.str_ino)
                            .positiveColor(Color.parseColor("#31c06c"))
                            .onPositive(null)
                            .show();
                    // Appends `","` + id + `","`; starting from an empty value with id 42, the
                    // stored string becomes `",42,"`.
                    SharedPreferences.Editor ed = preferences.edit();
                    ed.putString("eventid", remindId+","+eventId+",");
                    ed.commit();
                }
            }
            // Opinion flag `"1"` shows the rating row and its divider; any other value hides both.
            if("1".equals(eventDetailBean.getOpinion_flag())){
                commentLayout.setVisibility(View.VISIBLE);
                opinionDivider.setVisibility(View.VISIBLE);
            }else {
                commentLayout.setVisibility(View.GONE);
                opinionDivider.setVisibility(View.GONE);
            }
            // Builds the analytics payload from the launch source and whether the event has
            // already ended.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("点击来源", ActivityEventDetailMain.this.source);
            String endTime =ActivityEventDetailMain.this.eventDetailBean.getEvent_end_time();
            // The current time in seconds is compared with the end time parsed as a number, so
            // `getEvent_end_time` is treated as epoch seconds. An end value smaller than the
            // current seconds marks the event as history.
            long l = System.currentTimeMillis() / 1000;
          if(l > Double.valueOf(endTime)){
              map.put("是否历史","历史");
          }else{
              map.put("是否历史","非历史");
          }
            // Event type `"1"` is logged as a bike detail view; every other type as a triathlon
            // one.
            if ("1".equals(eventType)){
                MobclickAgent.onEvent(ActivityEventDetailMain.this.activity,"bike_event_detail", map);
            }else{
                MobclickAgent.onEvent(ActivityEventDetailMain.this.activity, "triathlon_event_detail", map);
            }
            // The overlay is hidden only after every section has been filled.
            progressLayout.setVisibility(View.GONE);
        }

        // Stops both loading indicators and reports through `reportLoadResult`. After an earlier
        // result in the same cycle, `loadCounter` is already above zero, so no message is posted
        // and the error layout stays as it is.
        @Override
        public void onFailure(int errCode, String errMsg) {
            // Set before `reportLoadResult` so the handler sees the failure when message 1 runs.
            loadFailed = true;
            progressLayout.setVisibility(View.GONE);
            reportLoadResult();
            swipeRefreshLayout.setRefreshing(false);

        }
    };
        /**
         * Returns at once when the response has no remind id. Otherwise it shows the hint row and
         * the declare section, and shows the remind dialog once per remind id.
         */
        private void showRemindDialog () {
            if (TextUtils.isEmpty(eventDetailBean.getRemind_id())) {
                    return;
                }
                else {
                declareLayout.setVisibility(View.VISIBLE);
                declareDivider.setVisibility(View.VISIBLE);
                stateHintLayout.setVisibility(View.VISIBLE);
                stateHintInfoText.setText(eventDetailBean.getRemind_alert());
                // Shown remind ids are kept in the `"remind_id"` preference as a comma-joined
                // list, separate from the event-id list used for alerts.
                String remindId = preferences.getString("remind_id", "");
                // The dialog appears only when `"," + id + ","` is not in the list. Each id is
                // stored wrapped in commas, so after id 17 is stored, `",17,"` does not match 7.
                if (!remindId.contains(","+eventDetailBean.getRemind_id()+",")) {
                    new MaterialDialog.Builder(activity)
                            .title(getString(R.string.str_remind_event_tips))
                            .content(eventDetailBean.getRemind_alert())
                            .positiveText(R.string.str_ino)
                            .positiveColor(Color.parseColor("#31c06c"))
                            .onPositive(null)
                            .show();
                    SharedPreferences.Editor ed = preferences.edit();
                    ed.putString("remind_id", remindId+","+eventDetailBean.getRemind_id()+",");
                    ed.commit();
                }
                }
            }



    /**
     * Apart from back, does nothing until the details have loaded. Navigation cases clear their `*Clickable` flag
     * before launching, so repeated taps are dropped until `onResume`.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvFirstTitles) {
            finish();
            return;
        }
        if(eventDetailBean!=null){
        Intent intent;

        switch (v.getId()) {
            // Logs the bike or triathlon prize event and an award event with the displayed name,
            // then opens the prize screen with the id, name, register flag and type.
            case R.id.llEventCash: //奖金

                if (cashClickable) {
                    if ("1".equals(eventType)){
                        MobclickAgent.onEvent(activity,"bike_detail_bonus");
                    }else{
                        MobclickAgent.onEvent(activity,"triathlon_detail_bonus");
                    }
                    cashClickable = false;
                    HashMap<String,String> mapc = new HashMap<String,String>();
                mapc.put("event",eventNameText.getText().toString());
                    mapc.put("type","1".equals(eventType)?"自行车":"铁三");
                    MobclickAgent.onEvent(this, "event_award",mapc);
                    Intent intent2Cash = new Intent(this, ActivityEventCash.class);
                    intent2Cash.putExtra("event_id", eventId);  //主键
                    intent2Cash.putExtra("eventName", eventDetailBean.getName());  //赛事名称
                    intent2Cash.putExtra("flag", registerFlag);  //赛事的状态
                    intent2Cash.putExtra("type",eventType);
                    startActivity(intent2Cash);
                }
                break;

            // The row and the label share this case. It is reachable only when the enable rules in
            // `detailListener` allowed it, and it opens the level description with the event type
            // and the integration rule URL.
            case R.id.llEventHost:
            case R.id.tvEventHost:  //赛事等级说明
                intent = new Intent(this, ActivityLevelDescription.class);
                intent.putExtra("eventType", eventType);
                intent.putExtra("url", eventDetailBean.getIntegration_rule());
                startActivity(intent);
                break;

            // Lists the organizer contacts; the row is disabled when there are none.
            case R.id.rlPoster:  //海报

                showContactDialog();
                break;

            case R.id.tvFirstTitles:
                finish();

                break;

            // Closes the loading dialog created in `findViews`.
            case R.id.tvIno://取消对话框

                loadingDialog.dismiss();
                break;

            // A logged-in user goes straight to group selection and payment. A guest is sent to
            // login, and `onActivityResult` reloads the details on return.
            case R.id.tv_apply://立即报名


                // The flag stays false while the login or sign-up screen is open, and `onResume`
                // resets it when the user returns.
                if(applyClickable) {
                    applyClickable = false;
                    HashMap<String,String> map = new HashMap<String,String>();
                    map.put("portal","详情页");
                    if(LoginManger.getInstance().isLogin()){
                        startActivitytoChoosePartTopay();
                    }else {
                        startActivityForResult(new Intent(this,ActivityLoginSelect.class),loginRequestCode);
                        overridePendingTransition(R.anim.push_bottom_in, 0);
                    }
                }
                break;

            // Logs the group analytics for the event type, then opens the group list with the id,
            // name, register flag and type.
            case R.id.llEventPart: //组别
                if(groupClickable) {
                    groupClickable = false;
                    if ("1".equals(eventType)){
                        MobclickAgent.onEvent(activity,"bike_detail_group");
                    }else{
                        MobclickAgent.onEvent(activity,"triathlon_detail_group");
                    }
                    HashMap<String,String> mapzhubie = new HashMap<String,String>();
                    mapzhubie.put("event",eventNameText.getText().toString());
                    try {
                        mapzhubie.put("type","1".equals(eventType)?"自行车":"铁三");
                    } catch (Exception e) {
                    }
                    MobclickAgent.onEvent(this, "event_groupList",mapzhubie);

                    Intent intent2 = new Intent(this, ActivityEventPartList.class);
                    intent2.putExtra("event_id", eventId);
                    intent2.putExtra("event_name", eventDetailBean.getName());
                    intent2.putExtra("flag", registerFlag);
                    intent2.putExtra("type",eventType);
                    startActivity(intent2);
                }

                break;

            // Unreachable while `detailListener` has disabled the row because the event has not
            // started.
            case R.id.llEventResults: //成绩
                if(resultsClickable) {
                    if ("1".equals(eventType)){
                        MobclickAgent.onEvent(activity,"bike_detail_result");
                    }else{
                        MobclickAgent.onEvent(activity,"triathlon_detail_result");
                    }
                    // The flag is cleared after the type-specific analytics event and before the
                    // results screen starts.
                    resultsClickable = false;
                    HashMap<String,String> mapchengji = new HashMap<String,String>();
                    mapchengji.put("event",eventNameText.getText().toString());
                    try {
                        mapchengji.put("type","1".equals(eventType)?"自行车":"铁三");
                    } catch (Exception e) {
                    }
                    MobclickAgent.onEvent(this, "event_scoreList",mapchengji);
                    Intent intent3 = new Intent(this, ActivityScorePartList.class);
                    intent3.putExtra("event_type", eventType);
                    intent3.putExtra("event_id", eventId);
                    intent3.putExtra("event_name", eventDetailBean.getName());
                    intent3.putExtra("flag", registerFlag);
                    startActivity(intent3);
                }
                break;

            // The map screen opens only when Google services are available. Otherwise a tip is
            // shown and the flag stays true, so the tip shows again on every tap.
            case R.id.rlAddress://点击活动的地址
                if(addressClickable) {
                    // The type picks both the tracking key and the `"zgsrc"` extra: `"1"`, `"2"`,
                    // and everything else.
                    if (GooglePlayUtils.isSuportGoogleservice(this)){
                        addressClickable = false;
                        MobclickAgent.onEvent(activity,"event_eventDetail_location");
                        intent = new Intent(this, ActivityEventLocationMap.class);
                        intent.putExtra("address", addressText.getText().toString().trim());
                        intent.putExtra("lng", eventDetailBean.getLng());
                        intent.putExtra("lat", eventDetailBean.getLat());

                        if ("1".equals(eventType)){
                            StatisticsTrackUtil.simpleTrackMob(activity, "bike_detail_spot");
                            intent.putExtra("zgsrc","自行车");
                        }else if("2".equals(eventType)){
                            StatisticsTrackUtil.simpleTrackMob(activity, "triathlon_detail_spot");
                            intent.putExtra("zgsrc","铁三");
                        }else{
                            StatisticsTrackUtil.simpleTrackMob(activity, "activity_detail_spot");
                            intent.putExtra("zgsrc","活动");
                        }
                        startActivity(intent);
                    }else {
                        YetuUtils.showTip(getString(R.string.not_support_google_maps));
                    }

                }
                break;

            // Sends the event's share URL as plain text through the system chooser. This case has
            // no flag, so every tap opens the chooser.
            case R.id.tvRightFirst://分享
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                textIntent.putExtra(Intent.EXTRA_TEXT, eventDetailBean.getShare_url());
                startActivity(Intent.createChooser(textIntent, getString(R.string.action_share)));
                break;
            // Logged-in users get analytics plus a bookmark toggle whose outcome arrives in
            // `collectListener`. Guests go to login first.
            case R.id.rlCollect:  //收藏

                if(collectPending){
                    break;
                }
                if(LoginManger.getInstance().isLogin()){
                    HashMap<String,String> mapCollect = new HashMap<String,String>();
                    mapCollect.put("type",collectState == 1?"取消收藏":"收藏");
                    try {
                        mapCollect.put("class","1".equals(eventType)?"自行车":"铁三");
                    } catch (Exception e) {
                    }
                    HashMap<String,Object> mapzg = new HashMap<String,Object>();
                    mapzg.put("操作",collectState == 1?"取消收藏":"收藏");
                    mapzg.put("类型","1".equals(eventType)?"自行车":"铁三");
                    StatisticsTrackUtil.trackMob(activity, "event_collect",mapzg);

                    MobclickAgent.onEvent(activity, "event_collection",mapCollect);
                    toggleCollect();
                }else {
                    startActivityForResult(new Intent(this,ActivityLoginSelect.class), loginRequestCode);
                    overridePendingTransition(R.anim.push_bottom_in, 0);
                }

                break;
            default:
                break;
        }}
    }

    /**
     * Builds one label per organizer contact. Type `"1"` shows `"contact(name)"`, other types show
     * the contact alone. The labels follow the organizer list order, so the index of the selected
     * item maps back to the same entry.
     */
    private void showContactDialog() {
        ArrayList<String > strings = new ArrayList<>();
        for (int i = 0; i < eventDetailBean.getContact().getOrganizer().size(); i++) {
            EventItemDetailEntity.Contact.ContactBean contact = eventDetailBean.getContact().getOrganizer().get(i);

            // Type `"1"` entries are dialled when picked; every other type opens the email app
            // with the contact value.
            if ("1".equals(contact.getType())) {
                strings.add(contact.getContact()+"("+contact.getName()+")");
            }else {
                strings.add(contact.getContact());
            }
        }
        YetuDialog.showListDialog(activityEventDetailMain,strings,new MaterialDialog.ListCallback(){

            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // The selection index is read back from the organizer list, so the list must not
                // change between building and picking.
                EventItemDetailEntity.Contact.ContactBean contact = eventDetailBean.getContact().getOrganizer().get(which);
                if ("1".equals(contact.getType())) {
                    YetuUtils.toCall(activityEventDetailMain, contact.getContact());
                }else {
                    YetuUtils.toEmailApp(activityEventDetailMain, contact.getContact());
                }
            }
        });
    }

   /**
    * After login, the page reloads under the swipe spinner, because `isPullRefresh` keeps the
    * overlay hidden. Result code `RESULT_OK` for request 1111 reloads with the overlay shown.
    */
   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // A cancelled login leaves the page as it was; only a now-logged-in user triggers a
            // reload.
            case loginRequestCode:
                if (LoginManger.getInstance().isLogin()) {
                    swipeRefreshLayout.setRefreshing(true);
                    isPullRefresh=true;
                    requestEventDetail();
                }
                break;
          case 1111:
            if(resultCode == RESULT_OK){
                progressLayout.setVisibility(View.VISIBLE);
                requestEventDetail();  //重新进行网络的请求
            }
            break;

            default:

                break;

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    /**
     * Drives the title bar from how far the header image has scrolled up. It has three states:
     * transparent with pull-to-refresh allowed, partly faded, and fully opaque once the image has
     * scrolled out.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // The same array is reused for three screen positions, so each top is copied out before
        // the next call overwrites it.
        int[] location = new int[2];
        eventImage.getLocationOnScreen(location);// 获取当前控件在屏幕中的绝对位置
        int imgEventTop = location[1];
        zoomListView.getLocationOnScreen(location);// 获取当前控件在屏幕中的绝对位置
        int zoomAllTop = location[1];
        detailLayout.getLocationOnScreen(location);
        int lleventTop = location[1] - YetuApplication.toolbarHeight;
        int zoomFirstVisible = zoomListView.getFirstVisiblePosition();
        // Pixels of image hidden above the list's top: the list top minus the image top. It is 0
        // or less while the image is fully shown.
        int imgEventDistance = -(imgEventTop - zoomAllTop);
        int height = eventImage.getHeight();
        // Pull-to-refresh is enabled only in this state, so the refresh gesture is only available
        // while the image is fully shown.
        if (imgEventDistance <= 0 && zoomFirstVisible == 0) {
            swipeRefreshLayout.setEnabled(true);
            headLayout.getBackground().setAlpha(0);
            centerTitleText.setVisibility(View.GONE);
            firstTitleText.setBackgroundResource(R.drawable.btn_back_white);
            rightFirstText.setBackgroundResource(R.drawable.nav_share);
            headState = 0;
            firstTitleText.getBackground().setAlpha(255);
            rightFirstText.getBackground().setAlpha(255);
            headDivider.setVisibility(View.GONE);

        } else if (imgEventDistance <= height && zoomFirstVisible == 0) {
            // Inside the image height, alpha grows linearly: 255 / height × distance. For example,
            // a 400 px image scrolled 100 px gives 63.
            swipeRefreshLayout.setEnabled(false);
            headLayout.getBackground().setAlpha((int) (((double) 255 / (double) height) * imgEventDistance));
            // The centered title appears once the detail block, measured below the toolbar height,
            // reaches the bottom of the title bar.
            if (lleventTop <= headLayout.getHeight()) {
                centerTitleText.setAlpha(Math.min(1f, (float) imgEventDistance * 4 / height));
                centerTitleText.setVisibility(View.VISIBLE);
                if(centerTitleText.getLineCount()==2){
                    centerTitleText.setGravity(Gravity.LEFT);
                    centerTitleText.setText(tvEventName);
                }
            }else{
                centerTitleText.setVisibility(View.GONE);
            }
            firstTitleText.getBackground().setAlpha((int) (((double) 255 / (double) height) * imgEventDistance));
            firstTitleText.setBackgroundResource(R.drawable.btn_back_white);
            rightFirstText.getBackground().setAlpha((int) (((double) 255 / (double) height) * imgEventDistance));
            rightFirstText.setBackgroundResource(R.drawable.nav_share);
            headDivider.setVisibility(View.GONE);
            headState = 1;
        } else {
            // Past the image height, or once the first list row has scrolled away, the bar becomes
            // fully opaque and the divider shows.
            swipeRefreshLayout.setEnabled(false);
            showOpaqueHeader();
            headDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题栏完全不透明
     */
    private void showOpaqueHeader() {
        // Switches the back and share icons to their dark variants, for contrast on the opaque
        // white bar.
        headLayout.getBackground().setAlpha(255);
        centerTitleText.setVisibility(View.VISIBLE);
        // View alpha is a float from 0 to 1, so 1 shows the title fully.
        centerTitleText.setAlpha(1);
        firstTitleText.setBackgroundResource(R.drawable.btn_back_unpress_black);
        firstTitleText.getBackground().setAlpha(255);
        rightFirstText.setBackgroundResource(R.drawable.nav_share_t);
        rightFirstText.getBackground().setAlpha(255);
        headState = 1;

    }


    /**
     * 带有统计的跳转
     */
    public void startActivitytoChoosePartTopay() {
        // Logs the sign-up entry under the bike, triathlon or fallback key for the event type,
        // then launches the same screen as `startActivitytoChoosePartTopayNoZhuge`.
        HashMap<String, Object> zgMap =new HashMap<>();
        zgMap.put("来源","赛事详情");
        if ("1".equals(eventType)) {
            StatisticsTrackUtil.trackMob(activity,"bike_detail_register",zgMap);

        }else if ("2".equals(eventType)) {
            StatisticsTrackUtil.trackMob(activity,"triathlon_detail_register",zgMap);
        }else{
            StatisticsTrackUtil.trackMob(activity,"running_detail_register",zgMap);
        }
        // Both launch methods must put the same extras; the group selection screen receives the
        // id, name, limit, flag, type, level, source, tags, audit flag, start time and area code.
        Intent intent2Join = new Intent(this, ActivityEventChoosePartToPay.class);
        intent2Join.putExtra("event_id", eventId);  //主键
        intent2Join.putExtra("eventName", eventDetailBean.getName());  //赛事名称
        intent2Join.putExtra("allPersonLimit", allPersonLimit);  //最大的报名人数
        intent2Join.putExtra("flag", registerFlag);  //赛事的状态
        intent2Join.putExtra("type",eventType);
        intent2Join.putExtra("eventLevel",eventLevel);
        intent2Join.putExtra("src",this.source);
        ArrayList<EventItemDetailEntity.Tags> tags = eventDetailBean.getTags();
        intent2Join.putExtra("tags",tags);
        intent2Join.putExtra("auditFlag",auditFlag);
        intent2Join.putExtra("beginTime",beginTime);
        intent2Join.putExtra("areaCode",eventDetailBean.getArea_code());
        startActivity(intent2Join);
    }
    /**
     * 不带有统计的跳转
     */
    public void startActivitytoChoosePartTopayNoZhuge() {
        // Same launch as `startActivitytoChoosePartTopay` without the tracking call; any new extra
        // must be added to both methods.
        Intent intent2Join = new Intent(this, ActivityEventChoosePartToPay.class);
        intent2Join.putExtra("event_id", eventId);  //主键
        intent2Join.putExtra("eventName", eventDetailBean.getName());  //赛事名称
        intent2Join.putExtra("allPersonLimit", allPersonLimit);  //最大的报名人数
        intent2Join.putExtra("flag", registerFlag);  //赛事的状态
        intent2Join.putExtra("type",eventType);
        intent2Join.putExtra("eventLevel",eventLevel);
        intent2Join.putExtra("src",source);
        ArrayList<EventItemDetailEntity.Tags> tags = eventDetailBean.getTags();
        intent2Join.putExtra("tags",tags);
        intent2Join.putExtra("auditFlag",auditFlag);
        intent2Join.putExtra("beginTime",beginTime);
        intent2Join.putExtra("areaCode",eventDetailBean.getArea_code());
        startActivity(intent2Join);
    }

    /**
     * Keeps the returned extras only for result code 1000; the exit shared-element callback set up
     * in `onCreate` reads them.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (resultCode == 1000) {
            reenterState = new Bundle(data.getExtras());
        }
    }

    /**
     * Gives the zoom list no rows, so only the zoom header content is displayed.
     */
    class EmptyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With a count of 0 the list never asks for a row, so `getView` returning null is
            // never used.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }

    }

}
