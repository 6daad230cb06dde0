/*
 * Builds many kinds of popup sheets on one PopupWindow subclass: each builder method inflates a
 * layout (or takes one from the caller), wires its rows to caller-supplied listeners, then sets
 * width, height, focus, background and usually a touch listener that closes the sheet when a tap
 * lands outside the panel. Every builder overwrites mMenuView and the content view, so one
 * instance shows whichever sheet was built last, and touch handlers read mMenuView when the event
 * arrives. The event-group chooser keeps its state in instance lists (mAllEvents, mHasChoose,
 * popHasChoose, chooseEvents), which ChoosePartToPayAdapter and IsContain read directly, and it
 * reports the final choice through onChooseEventListener. The fee-detail sheets join two entity
 * lists into one adapter and pass the length of the first list as a section boundary. Closing goes
 * through an overridden dismiss that plays a slide-down animation once setSlideBottomInOut has run
 * on the instance.
 */
package widge;

import adapter.AdapterProvinceOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityDetail;
import entity.EntityNewServe;
import entity.EventBonusEntity;
import entity.EventItemDetailEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import utils.AnimationUtil;
import utils.DateUtils;
import utils.UIHelper;
import utils.YetuUtils;

import views.InnerListView;
import views.NoDispatchListView;
import views.ProgressWebView;

/**
 * Builder methods are meant to run before the window is shown, because each one replaces the
 * content view and resets size, focus and background. Fields set by one builder keep their values
 * when another builder runs on the same instance. Callers must not assume they start out empty.
 */
public class SelectPicPopupWindow extends PopupWindow {

    /**
     * Root view of the sheet built most recently. The touch listeners and the animation hook look
     * up child ids on it when an event arrives, so they always act on the current sheet.
     */
    private View mMenuView;
    private LinearLayout btn_take_photo;// 拍照按钮
    private LinearLayout btn_pick_photo;// 相册选择按钮
    private Button btn_cancel;// 取消按钮
    Button btn_exit_login;// 退出登录
    private RelativeLayout btn_select_male;// 选择男
    private RelativeLayout btn_select_female;// 选择女
    private RelativeLayout btn_cancel2;// 取消按钮
    private RelativeLayout apply_personal;// 个人
    private RelativeLayout apply_cancel;// 取消
    private RelativeLayout apply_team;// 团队
    private RelativeLayout rlVideo;
    private TextView btn_cancel_share;
    /**
     * Read by getInstance. Static, so one value is shared by every instance of this class.
     */
    public static SelectPicPopupWindow instance;
    /**
     * Static views written by selectEventType so that caller listeners can switch grid visibility
     * and highlights after the sheet exists. Each selectEventType call on any instance overwrites
     * them.
     */
    public static GridView gvType;
    public static GridView gvTiesanType;
    public static RelativeLayout rlType;
    private ImageView share_weixin;
    private ImageView share_wx_friend;
    private ImageView share_sina;
    private ImageView share_qzone;
    private ImageView share_qq;
    private ImageView share_facebook;
    private ImageView share_twitter;
    private ImageView share_weixin_prize;
    private ImageView share_cycle_friend;
    private ImageView share_sina_prize;
    private ImageView share_qzon_prize;
    /**
     * Holds the grid container from the last selectEventType call. Callers hide or show it to open
     * or close the sub-type grids.
     */
    public static FrameLayout flType;
    public static TextView tvAll;
    public static TextView tvBike;
    public static TextView tvTiesan;
    /**
     * Set by the short-URL constructor and by CreateSharePopupWindowForPrize. It holds whichever
     * EditText was created or found last.
     */
    public EditText short_url;
    /**
     * Assigned only in the short-URL constructor. The builder methods use their own context
     * parameters instead.
     */
    private Context context;
    private boolean isGroupRegistion;
    /**
     * Static and shared like the other selectEventType view fields, so any instance's call can
     * overwrite it.
     */
    public static FrameLayout flTieSanType;
    private EditText etName;
    private EditText etPhone;
    /**
     * Callback taken in addNewGroupPopupWindow and called when OK is tapped. It must be non-null
     * by then.
     */
    private onChooseEventListener listener;
    /**
     * Groups shown in the chooser after filtering. ChoosePartToPayAdapter reads this list directly
     * for its row count and row data, so changing it changes the rows.
     */
    private ArrayList<EventBonusEntity> mAllEvents = new ArrayList<>();
    /**
     * Entities checked in the chooser, kept in tap order. Unchecking removes the entity again.
     */
    private ArrayList<EventBonusEntity> chooseEvents = new ArrayList<>();
    /**
     * Group ids the chooser may offer. When the list passed in is empty, no filter is applied.
     */
    private ArrayList<String> parts = new ArrayList<>();
    private ArrayList<String> hasChooseFromRigistion = new ArrayList<>();
    /**
     * Group ids the user has already registered for. They are removed from the chooser and ignored
     * on tap.
     */
    private ArrayList<String> mHasChoose = new ArrayList<>();
    /**
     * Group ids counted as chosen in this popup. Taps add and remove ids, and drawing a row with
     * registration flag "2" or "3" can add ids too. IsContain checks conflicts against this list,
     * and OK sends it to the listener.
     */
    private ArrayList<String> popHasChoose = new ArrayList<>();
    private RelativeLayout rlDrive;
    private RelativeLayout rlRiding;
    private RelativeLayout rlFoot;
    private RelativeLayout rlCamera;
    private RelativeLayout rlAlbum;
    /**
     * One-shot switch read while chooser rows are drawn. Only a row with registration flag "3"
     * sets it to false, and nothing in this class sets it back to true.
     */
    private boolean IsFirst = true;
    private TextView tv_cancel;
    private TextView tv_sure;
    private Button btnNowPosition;
    private Button btnMyMarkPoint;
    private Button btnMapChoice;
    private Button btnCancel;
    private Button btnCl;
    private Button shareqq;
    private TextView sure;
    /**
     * Chooser adapter, created again on every addNewGroupPopupWindow call.
     */
    private ChoosePartToPayAdapter adapter;
    private LinearLayout mLlQRCodeIMG;
    private Button btn_sure;
    private ImageView share_qrcode;
    /**
     * Installed by setSlideBottomInOut. Once non-null it stays set for this instance, so every
     * later dismiss plays the slide-down, even for sheets built without the slide-in.
     */
    private PostDelayDismiss mPostDelayDismiss;
    /**
     * Stored from selectEventTimePopupWindow. The watchers there call the callBack parameter
     * directly.
     */
    private onDateChangeListener mCallBack;
    /**
     * Completion callback from addNewGroupPopupWindow. It is called at the end of that method, so
     * it must be non-null.
     */
    private CompliteListener mCompliteListener;
    private ImageView mIvQRCode;
    private TextView mTvQRCodeTitle;
    private ImageView mIvQRCodeIcon;
    private Button mBtSavePhoto;
    /**
     * Plain value holder exposed through getStr and setStr. Nothing else in this class reads it.
     */
    private int str;
    /**
     * Plain value holder exposed through getType and setType. Nothing else in this class reads it.
     */
    private int type;

    /**
     * Builds an empty window. One of the builder methods must run before it is shown, otherwise it
     * has no content view.
     */
    public SelectPicPopupWindow() {
    }


    /**
     * Photo-source sheet: two rows forward to itemsOnClick, and cancel closes. The sheet slides in
     * from the bottom and slides out when closed.
     */
    public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, String remind) {
        super(context);
        // Inflating with a null parent means the root view's own layout params are dropped. The
        // window size is set explicitly further down.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_selectheader, null);

        btn_take_photo = (LinearLayout) mMenuView.findViewById(R.id.btn_selectbycamera);
        btn_pick_photo = (LinearLayout) mMenuView.findViewById(R.id.btn_selectbyphoto);
        TextView txt_reminder = (TextView) mMenuView.findViewById(R.id.txt_reminder);

        // The reminder starts hidden. Any non-null remind, even an empty string, makes it visible
        // with that text.
        txt_reminder.setVisibility(View.GONE);
        if (remind != null) {

            txt_reminder.setText(remind);
            txt_reminder.setVisibility(View.VISIBLE);
        }
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        // 取消按钮
        btn_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        // Both rows share one listener, so the caller has to tell them apart by view id.
        btn_take_photo.setOnClickListener(itemsOnClick);

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            // y is relative to the root view, and getTop is relative to its parent. For example,
            // with the panel top at 1200 px, lifting a finger at y=300 closes the sheet and at
            // y=1500 it stays. Returning true consumes every touch that reaches the root,
            // including touches on panel areas that no child handles.
            public boolean onTouch(View v, MotionEvent event) {

                // The panel position is read at each touch, not cached, so it follows layout
                // changes.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // Starts the slide-in on mMenuView and switches dismiss to the animated path.
        setSlideBottomInOut();
    }

    /**
     * Creates an underlined EditText holding shortUrl that is never set as content here. The
     * long-press handler returns false, so the platform's default long-press handling still runs.
     */
    public SelectPicPopupWindow(Context context, String shortUrl) {
        this.context = context;
        short_url = new EditText(context);
        short_url.setText(shortUrl);
        short_url.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        short_url.setOnLongClickListener(new View.OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {
                // The text is read but not used, so a long press has no effect beyond the default
                // handling.
                String s = short_url.getText().toString();
                return false;
            }
        });
    }

    // 获取实例
    public static SelectPicPopupWindow getInstance() {
        // Returns whatever the static field holds, which may be null.
        return instance;
    }

    //选择俱乐部功能
    public void SelectClubFunctionPopupWindow(Activity context, OnClickListener itemsOnClick, String remind) {

        // Club action sheet. It reuses the photo-row fields for the exit and share rows, so one
        // listener gets both and must branch on view id. There is no slide-in here, so closing is
        // immediate unless an earlier builder on this instance installed the animation hook.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_select_club_function, null);
        btn_take_photo = (LinearLayout) mMenuView.findViewById(R.id.llClubExit);
        btn_pick_photo = (LinearLayout) mMenuView.findViewById(R.id.llClubShare);
        TextView txt_reminder = (TextView) mMenuView.findViewById(R.id.tvReminder);
        // The reminder is always hidden in this sheet, and the remind argument is not read.
        txt_reminder.setVisibility(View.GONE);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btnClubCancel);
        // 取消按钮
        btn_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);

        // Drawable alpha runs from 0 to 255, so 150 makes the sheet's own background partly
        // see-through. This is separate from the window background set below.
        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Only taps above the panel close it. The area below is not checked because the
                // sheet is wrap-content.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    //选择性别
    public void selectSexPopupWindow(Activity context, OnClickListener itemsOnClick) {

        // Gender sheet. The cancel row closes it here, and the two choice rows go to itemsOnClick.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_select_sex, null);
        btn_select_female = (RelativeLayout) mMenuView.findViewById(R.id.select_female);
        btn_select_male = (RelativeLayout) mMenuView.findViewById(R.id.select_male);
        btn_cancel2 = (RelativeLayout) mMenuView.findViewById(R.id.btn_cancel);
        // 取消按钮
        btn_cancel2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        btn_select_male.setOnClickListener(itemsOnClick);
        btn_select_female.setOnClickListener(itemsOnClick);

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The outside check is measured against apply_layout, which must exist in this
                // layout.
                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }


    //显示H5
    public void showH5(Context context, String h5Url) {

        // Full-screen sheet that loads h5Url in a WebView with JavaScript on. It closes from the
        // close icon or a tap on relativeLayout. No background drawable is set.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_show_h5, null);
        ProgressWebView webView = (ProgressWebView) mMenuView.findViewById(R.id.webView);
        ProgressBar myProgressBar = (ProgressBar) mMenuView.findViewById(R.id.myProgressBar);
        ImageView imgClose = (ImageView) mMenuView.findViewById(R.id.imgClose);
        RelativeLayout relativeLayout = (RelativeLayout) mMenuView.findViewById(R.id.relativeLayout);

        WebSettings webSettings = webView.getSettings();
        // Wide viewport together with overview mode makes pages laid out for desktop width fit the
        // screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // onPageFinished reveals the WebView, so a page that never finishes loading stays as the
        // layout inflated it.
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                // 加载完成
                webView.setVisibility(View.VISIBLE);
            }

            // A download listener is set each time a navigation is checked, and downloads are
            // handed to an ACTION_VIEW intent for the URL. A "tel:" URL goes to the dialer helper
            // with the text between the first and second colon, for example "tel:12345" gives
            // "12345". Returning true there stops the WebView from loading it, and every other URL
            // returns false and loads normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = false;
                view.setDownloadListener(new DownloadListener() {

                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // context is the method parameter captured by this inner class. It may not
                        // be an Activity, so starting a new task is left to the platform.
                        context.startActivity(intent);
                    }
                });
                if (url.startsWith("tel:")) {
                    YetuUtils.toCall(context, url.split(":")[1]);
                    flag = true;
                }
                return flag;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Logs each progress value under a fixed tag through the logging library.
                Logger.t("progessbar").d(newProgress + "");
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                    //网页正在加载,打开加载条
                } else {
                    // The bar is re-shown whenever it is hidden, including after GONE at 100%,
                    // so later page loads show it again.
                    if (View.VISIBLE != myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The close icon and the background layout both close the window. There is no
        // touch-position check in this sheet.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        webView.loadUrl(h5Url);

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
    }

    public void addNewGroupPopupWindow(Activity context, View mMenuView, ArrayList<String> partss, ArrayList<EventBonusEntity> allEvents, ArrayList<String> hasChoose, OnClickListener itemsOnClick, onChooseEventListener callBack, CompliteListener compliteListener) {
        // The caller inflates and passes the view, so its root must contain lv_events, tv_ok,
        // rlAll and img_delete. itemsOnClick is accepted but not wired to any view here.
        this.mMenuView = mMenuView;
        ListView lv_events = (ListView) mMenuView.findViewById(R.id.lv_events);
        TextView tv_ok = (TextView) mMenuView.findViewById(R.id.tv_ok);
        RelativeLayout rlAll = (RelativeLayout) mMenuView.findViewById(R.id.rlAll);
        ImageView img_delete = (ImageView) mMenuView.findViewById(R.id.img_delete);

        // OK starts disabled and grey. refreshOkButton enables it once popHasChoose is non-empty
        // after a tap.
        tv_ok.setEnabled(false);
        tv_ok.setBackgroundResource(R.color.gray_B3B3B3);
        listener = callBack;
        mCompliteListener = compliteListener;
        // Every state list is cleared and refilled before filtering, so calling this again on the
        // same instance starts from the new arguments.
        chooseEvents.clear();
        mHasChoose.clear();
        parts.clear();
        popHasChoose.clear();
        mHasChoose.addAll(hasChoose);
        parts.addAll(partss);
        mAllEvents.clear();
        mAllEvents.addAll(allEvents);
        ArrayList<EventBonusEntity> removeList = new ArrayList<>();
        // The check flags live on the caller's entity objects, which mAllEvents shares by
        // reference, so unchecking here also clears flags the caller sees.
        for (EventBonusEntity i : allEvents) {
            i.setCheck(false);
        }

        // 去掉已经选过的组别
        for (int i = 0; i < mHasChoose.size(); i++) {
            String s = mHasChoose.get(i);
            for (int j = 0; j < allEvents.size(); j++) {
                String event_group_id = allEvents.get(j).getEvent_group_id();
                if (event_group_id.equals(s)) {
                    mAllEvents.remove(allEvents.get(j));
                }
            }
        }


        // When partss is non-empty, only groups whose id appears in it stay. For example, parts
        // ["g1"] applied to g1 and g3 leaves g1. An empty partss keeps every group.
        if (partss.size() > 0) {
            for (int k = 0; k < allEvents.size(); k++) {
                if (!parts.contains(allEvents.get(k).getEvent_group_id())) {
                    mAllEvents.remove(allEvents.get(k));
                }
            }
        }
        // The adapter reads mAllEvents itself, so it must be created after the filtering above.
        adapter = new ChoosePartToPayAdapter(context);
        lv_events.setAdapter(adapter);
        // With five or more rows the list gets a fixed pixel height and scrolls. Four rows or
        // fewer keep the layout's own height. The new params are LinearLayout params, so the
        // list's parent must be a LinearLayout.
        if (adapter.getCount() > 4) {
            View item = adapter.getView(0, null, lv_events);
            item.measure(0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1215);
            lv_events.setLayoutParams(params);
        }
        lv_events.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Full groups (remaining "0") and rows with flag "2" or "3" ignore taps, and so do
            // rows already in mHasChoose. A row is blocked only when it both conflicts with the
            // current choice and is past its deadline, so a conflicting row inside its deadline
            // can still be toggled.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //剩余名额为0或报名标识为2、3时不允许点击
                if (!mAllEvents.get(position).getRemaining().equals("0") && !mAllEvents.get(position).getEvent_regist_flag().equals("2") && !mAllEvents.get(position).getEvent_regist_flag().equals("3")) {
                    //已经报名
                    if (mHasChoose.contains(mAllEvents.get(position).getEvent_group_id())) {
                        if (mAllEvents.get(position).getOpposite().size() != 0) {
                        } else {
                        }
                    } else {
                        //有冲突且报名已截止时不可选
                        if (IsContain(mAllEvents.get(position).getOpposite()) && isTimeOut(mAllEvents.get(position))) {

                        } else {
                            // Flips the row's check flag, then mirrors it into chooseEvents and
                            // popHasChoose. For example, tapping g1 adds g1 to both lists, and
                            // tapping it again removes it. popHasChoose.remove takes a String, so
                            // it removes the first equal id.
                            boolean check = mAllEvents.get(position).isCheck();
                            mAllEvents.get(position).setCheck(!check);

                            if (mAllEvents.get(position).isCheck()) {

                            } else {

                            }
                            if (mAllEvents.get(position).isCheck()) {
                                chooseEvents.add(mAllEvents.get(position));
                                popHasChoose.add(mAllEvents.get(position).getEvent_group_id());
                            } else {
                                chooseEvents.remove(mAllEvents.get(position));
                                popHasChoose.remove(mAllEvents.get(position).getEvent_group_id());
                            }
                            // Redrawing recomputes every row's conflict state against the updated
                            // popHasChoose.
                            adapter.notifyDataSetChanged();
                            refreshOkButton();
                        }
                    }
                }
            }

            // popHasChoose can also hold ids added while rows with flag "2" or "3" were drawn, so
            // its size can exceed the number of rows the user checked.
            void refreshOkButton() {
                if (popHasChoose.size() == 0) {
                    tv_ok.setEnabled(false);
                    tv_ok.setBackgroundResource(R.color.gray_B3B3B3);
                } else {
                    tv_ok.setEnabled(true);
                    tv_ok.setBackgroundResource(R.drawable.selector_bg_green);
                }
            }
        });


        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checked ids are collected in list order, while chooseEvents keeps tap order. The
                // listener gets both orders plus popHasChoose, then the window closes.
                ArrayList<String> event_group_id_arr = new ArrayList<>();
                for (int i = 0; i < mAllEvents.size(); i++) {
                    if (mAllEvents.get(i).isCheck()) {
                        event_group_id_arr.add(mAllEvents.get(i).getEvent_group_id());
                    }
                }
                listener.onDateChange(chooseEvents, popHasChoose, event_group_id_arr);
                dismiss();
            }
        });

        img_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // A tap on the outer layout closes the window. No touch-position check is used in this
        // sheet.
        rlAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The completion callback runs after all wiring and after the slide-in starts, so it sees
        // a fully configured window that has not been shown yet.
        setSlideBottomInOut();
        mCompliteListener.complite();
    }

    // 选择活动类型
    public void selectEventType(Activity context, OnClickListener itemsOnClick, AdapterView.OnItemClickListener onitemclick, View.OnTouchListener ontouchClick,
                                String bikeTpye, String tiesanType, String eventType) {
        // Event-type filter sheet. The three category labels pick which sub-grid is visible and
        // which tab is highlighted, and the outer layout's touches go to ontouchClick. The window
        // is made touchable but not focusable, and it has no close-on-outside handler of its own.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_select_event_type, null);
        gvType = (GridView) mMenuView.findViewById(R.id.gvType);
        gvTiesanType = (GridView) mMenuView.findViewById(R.id.gvTiesanType);
        RelativeLayout rlAll = (RelativeLayout) mMenuView.findViewById(R.id.rlAll);
        flType = (FrameLayout) mMenuView.findViewById(R.id.flType);
        tvAll = (TextView) mMenuView.findViewById(R.id.tvAll);
        tvBike = (TextView) mMenuView.findViewById(R.id.tvBike);
        tvTiesan = (TextView) mMenuView.findViewById(R.id.tvTiesan);
        tvTiesan = (TextView) mMenuView.findViewById(R.id.tvTiesan);

        tvAll.setOnClickListener(itemsOnClick);
        tvBike.setOnClickListener(itemsOnClick);
        gvType.setOnItemClickListener(onitemclick);
        rlAll.setOnTouchListener(ontouchClick);
        tvTiesan.setOnClickListener(itemsOnClick);
        // eventType must be non-null. A value matching none of the three labels leaves every tab
        // and grid as inflated.
        if (eventType.equals("全部")) {
            flType.setVisibility(View.GONE);
            tvAll.setBackgroundResource(R.color.gray_f0f0f0);
            tvBike.setBackgroundResource(R.color.white);
            tvTiesan.setBackgroundResource(R.color.white);
        } else if (eventType.equals("铁三")) {
            flType.setVisibility(View.VISIBLE);
            tvTiesan.setBackgroundResource(R.color.gray_f0f0f0);
            tvBike.setBackgroundResource(R.color.white);
            gvTiesanType.setVisibility(View.VISIBLE);
            gvType.setVisibility(View.GONE);
            tvAll.setBackgroundResource(R.color.white);

        } else if (eventType.equals("自行车")) {
            tvBike.setBackgroundResource(R.color.gray_f0f0f0);
            flType.setVisibility(View.VISIBLE);
            gvTiesanType.setVisibility(View.GONE);
            gvType.setVisibility(View.VISIBLE);
            tvTiesan.setBackgroundResource(R.color.white);
            tvAll.setBackgroundResource(R.color.white);
        }
        // Bike sub-types. The first cell shares the label "全部" with the top tab.
        final String[] allTypes = new String[]{"全部",
                "A级", "B级", "C级",
                "D级", "速降", "小轮", "活动"};
        // Sub-types for the second category, a four-label subset of the bike list.
        String[] allTiesanTypes = new String[]{"全部", "A级", "B级", "C级"};
        // Grid adapter used for both sub-type grids. type picks which current value is compared
        // against, "bike" for bikeTpye and "tiesan" for tiesanType. Matching is by exact label,
        // and the matching cell gets the pressed background.
        class _1cityAdapter extends BaseAdapter {
            private final String type;
            private final String[] allTypes;

            public _1cityAdapter(String[] allTypes, String type) {
                this.type = type;
                this.allTypes = allTypes;
            }

            @Override
            public int getCount() {
                // One cell per label: eight for the bike grid and four for the other.
                return allTypes.length;
            }

            @Override
            public Object getItem(int position) {
                // Returns null and zero because callers work with positions or the clicked view's
                // text, not with item objects.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                mViewHolder holder;
                // Recycled cells keep their holder in the view tag, so views are looked up only
                // once per inflated cell.
                if (convertView == null) {
                    holder = new mViewHolder();
                    convertView = context.getLayoutInflater().inflate(R.layout.item_event_type_new, null);
                    convertView.setTag(holder);
                    holder.cityName = (TextView) convertView.findViewById(R.id.tvTypeName);
                } else {
                    holder = (mViewHolder) convertView.getTag();
                }
                holder.cityName.setText(allTypes[position]);

                // Both branches set a background every time, so a recycled cell does not keep an
                // earlier highlight.
                if (type.equals("bike")) {
                    if (bikeTpye.equals(allTypes[position])) {
                        holder.cityName.setBackgroundResource(R.drawable.bg_event_pressed);
                    } else {
                        holder.cityName.setBackgroundResource(R.drawable.bg_event_unpress);
                    }
                } else if (type.equals("tiesan")) {
                    if (tiesanType.equals(allTypes[position])) {
                        holder.cityName.setBackgroundResource(R.drawable.bg_event_pressed);
                    } else {
                        holder.cityName.setBackgroundResource(R.drawable.bg_event_unpress);
                    }
                }
                // Each cell's text also forwards to itemsOnClick, so the caller can read the
                // tapped label from the view.
                holder.cityName.setOnClickListener(itemsOnClick);
                return convertView;
            }
        }
        // The adapters close over bikeTpye and tiesanType as passed in, so highlights change only
        // when the sheet is rebuilt.
        gvType.setAdapter(new _1cityAdapter(allTypes, "bike"));
        gvTiesanType.setAdapter(new _1cityAdapter(allTiesanTypes, "tiesan"));
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x33000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * @desc 报名流程筛选状态
     */
    public void selectEventStatePopuWindow(Activity context, String stateText, OnClickListener onclick, OnTouchListener onTouchListener, int width) {
        // State filter sheet. width sets the content panel width in pixels, and all five state
        // rows share onclick. The outer layout's touches go to onTouchListener, which is in charge
        // of closing.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_select_event_phase, null);
        RelativeLayout rlAll = (RelativeLayout) mMenuView.findViewById(R.id.rlAll);
        LinearLayout llContent = (LinearLayout) mMenuView.findViewById(R.id.llContent);
        LayoutParams lp = llContent.getLayoutParams();
        lp.width = width;
        llContent.setLayoutParams(lp);
        TextView tvAll = (TextView) mMenuView.findViewById(R.id.tvAll);
        TextView tvNoStart = (TextView) mMenuView.findViewById(R.id.tvNoStart);
        TextView tvApply = (TextView) mMenuView.findViewById(R.id.tvApply);
        TextView tvMatching = (TextView) mMenuView.findViewById(R.id.tvMatching);
        TextView tvEnd = (TextView) mMenuView.findViewById(R.id.tvEnd);
        rlAll.setOnTouchListener(onTouchListener);
        tvAll.setOnClickListener(onclick);
        tvNoStart.setOnClickListener(onclick);
        tvApply.setOnClickListener(onclick);
        tvMatching.setOnClickListener(onclick);
        tvEnd.setOnClickListener(onclick);

        // Only the row whose label equals stateText gets the grey background. An unknown label
        // leaves every row as inflated.
        if (stateText.equals("不限")) {
            tvAll.setBackgroundResource(R.color.gray_f0f0f0);
        } else if (stateText.equals("未开始")) {
            tvNoStart.setBackgroundResource(R.color.gray_f0f0f0);
        } else if (stateText.equals("报名中")) {
            tvApply.setBackgroundResource(R.color.gray_f0f0f0);
        } else if (stateText.equals("比赛中")) {
            tvMatching.setBackgroundResource(R.color.gray_f0f0f0);
        } else if (stateText.equals("已结束")) {
            tvEnd.setBackgroundResource(R.color.gray_f0f0f0);
        }
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x33000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    // 选择血型
    public void selectBloodTypePopupWindow(Activity context, OnClickListener itemsOnClick) {
        // Blood-type sheet. All four types and the cancel row go to itemsOnClick, so the caller
        // has to dismiss on cancel.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_select_blood, null);
        RelativeLayout typeA = (RelativeLayout) mMenuView.findViewById(R.id.typeA);
        RelativeLayout typeB = (RelativeLayout) mMenuView.findViewById(R.id.typeB);
        RelativeLayout typeO = (RelativeLayout) mMenuView.findViewById(R.id.typeO);
        RelativeLayout typeAB = (RelativeLayout) mMenuView.findViewById(R.id.typeAB);
        RelativeLayout apply_cancel = (RelativeLayout) mMenuView.findViewById(R.id.apply_cancel);

        //设置监听
        typeA.setOnClickListener(itemsOnClick);
        typeB.setOnClickListener(itemsOnClick);
        typeO.setOnClickListener(itemsOnClick);
        typeAB.setOnClickListener(itemsOnClick);
        apply_cancel.setOnClickListener(itemsOnClick);

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void selectCityPopupWindow(Activity context, AdapterView.OnItemClickListener itemsOnClick, String clickCityName, OnClickListener viewOnClick) {
        // City sheet. allCity holds 36 cells, the last with empty text. An empty clickCityName
        // therefore highlights that last cell. Grid item clicks go to itemsOnClick, and cell and
        // outer-layout clicks go to viewOnClick.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_select_city, null);
        GridView gvCity = (GridView) mMenuView.findViewById(R.id.gvCity);
        RelativeLayout rlAll = (RelativeLayout) mMenuView.findViewById(R.id.rlAll);
        final String allCity[] = new String[]{"全国", "安徽", "澳门", "北京", "重庆", "福建", "甘肃", "广东",
                "广西", "贵州", "海南", "河北", "黑龙江", "河南", "湖北", "湖南",
                "江苏", "江西", "吉林", "辽宁", "内蒙古", "宁夏", "青海", "陕西",
                "山东", "上海", "山西", "四川", "台湾", "天津", "香港", "新疆", "西藏",
                "云南", "浙江", ""};
        class _2cityAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                // Always 36 cells, set by the fixed city list above.
                return allCity.length;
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
                mViewHolder holder;
                // The background present at inflation is saved once per cell, before any
                // highlight, so it can be put back when the cell is reused.
                if (convertView == null) {
                    holder = new mViewHolder();
                    convertView = context.getLayoutInflater().inflate(R.layout.item_city_new, null);
                    convertView.setTag(holder);
                    holder.cityName = (TextView) convertView.findViewById(R.id.TvCityName);
                    holder.defaultBg = holder.cityName.getBackground();
                } else {
                    holder = (mViewHolder) convertView.getTag();
                }
                holder.cityName.setText(allCity[position]);

                // Only the matching city is given the highlight background. Other cells get
                // back the background they were inflated with.
                if (allCity[position].equals(clickCityName)) {
                    holder.cityName.setBackgroundResource(R.color.gray_f0f0f0);
                } else {
                    holder.cityName.setBackgroundDrawable(holder.defaultBg);
                }
                holder.cityName.setOnClickListener(viewOnClick);
                return convertView;
            }

        }
        gvCity.setAdapter(new _2cityAdapter());
        gvCity.setOnItemClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x33000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        rlAll.setOnClickListener(viewOnClick);
    }

    // 选择活动时间
    public void selectEventTimePopupWindow
    (Activity context,
     OnClickListener itemsOnClick,
     OnTouchListener ontouchClick,
     String eventTime, boolean chooseData,
     ArrayList<Integer> startTime, ArrayList<Integer> endTime,
     onDateChangeListener callBack, boolean hasChooseStartTime, boolean hasChooseEndTime) {
        // Time filter sheet. The preset rows, both date fields and OK all forward to itemsOnClick,
        // and nothing here closes the window. callBack gets the current start and end text
        // together with the OK view each time either changes.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_event_time_select, null);
        TextView tvTimeNotLimit = (TextView) mMenuView.findViewById(R.id.tvTimeNotLimit);
        TextView tvOneWeek = (TextView) mMenuView.findViewById(R.id.tvOneWeek);
        TextView tvOneMouth = (TextView) mMenuView.findViewById(R.id.tvOneMouth);
        TextView tvThreeMouths = (TextView) mMenuView.findViewById(R.id.tvThreeMouths);
        RelativeLayout rlEndTime = (RelativeLayout) mMenuView.findViewById(R.id.rlEndTime);
        RelativeLayout rlStartTime = (RelativeLayout) mMenuView.findViewById(R.id.rlStartTime);
        TextView tvStartTime = (TextView) mMenuView.findViewById(R.id.tvStartTime);
        TextView tvEndTime = (TextView) mMenuView.findViewById(R.id.tvEndTime);
        TextView tvOK = (TextView) mMenuView.findViewById(R.id.tvOK);
        LinearLayout llAll = (LinearLayout) mMenuView.findViewById(R.id.llAll);
        llAll.setOnTouchListener(ontouchClick);
        mCallBack = callBack;
        // The highlight is picked by exact label match, and eventTime must be non-null.
        if (eventTime.equals("不限")) {
            tvTimeNotLimit.setBackgroundResource(R.color.gray_f0f0f0);
        } else if (eventTime.equals("一周内")) {
            tvOneWeek.setBackgroundResource(R.color.gray_f0f0f0);
        } else if (eventTime.equals("一个月内")) {
            tvOneMouth.setBackgroundResource(R.color.gray_f0f0f0);
        } else if (eventTime.equals("三个月内")) {
            tvThreeMouths.setBackgroundResource(R.color.gray_f0f0f0);
        }
        // Month and day are padded to two digits, so a month of 3 prints as "03" and a day of 12
        // as "12". The year is printed as is.
        DecimalFormat df = new DecimalFormat("00");
        // When dates are chosen, each list needs at least three elements: year, month and day.
        // Otherwise both ends show the "no limit" label. Either way the callback runs once right
        // away.
        if (chooseData) {
            tvStartTime.setText(String.valueOf(startTime.get(0)) + "-" + df.format(startTime.get(1)) + "-" + df.format(startTime.get(2)));
            tvEndTime.setText(String.valueOf(endTime.get(0)) + "-" + df.format(endTime.get(1)) + "-" + df.format(endTime.get(2)));
            callBack.onDateChange(tvStartTime.getText().toString(), tvEndTime.getText().toString(), tvOK);
        } else {
            tvStartTime.setText("不限");
            tvEndTime.setText("不限");
            callBack.onDateChange(tvStartTime.getText().toString(), tvEndTime.getText().toString(), tvOK);
        }
        // Each end can be overridden on its own, so one side can show a date while the other shows
        // the no-limit label. The callback can run up to three times before the window is shown.
        if (hasChooseStartTime) {
            tvStartTime.setText(String.valueOf(startTime.get(0)) + "-" + df.format(startTime.get(1)) + "-" + df.format(startTime.get(2)));
            callBack.onDateChange(tvStartTime.getText().toString(), tvEndTime.getText().toString(), tvOK);
        }
        if (hasChooseEndTime) {
            tvEndTime.setText(String.valueOf(endTime.get(0)) + "-" + df.format(endTime.get(1)) + "-" + df.format(endTime.get(2)));
            callBack.onDateChange(tvStartTime.getText().toString(), tvEndTime.getText().toString(), tvOK);
        }

        // The watchers are added after the initial setText calls, so those calls do not fire them,
        // which is why the callback is called explicitly above. Later text changes, such as a date
        // the caller writes in, reach callBack through here.
        tvEndTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                callBack.onDateChange(tvStartTime.getText().toString(), tvEndTime.getText().toString(), tvOK);
            }
        });

        tvStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                callBack.onDateChange(tvStartTime.getText().toString(), tvEndTime.getText().toString(), tvOK);
            }
        });

        tvTimeNotLimit.setOnClickListener(itemsOnClick);
        tvOneWeek.setOnClickListener(itemsOnClick);
        rlEndTime.setOnClickListener(itemsOnClick);
        rlStartTime.setOnClickListener(itemsOnClick);
        tvOneMouth.setOnClickListener(itemsOnClick);
        tvThreeMouths.setOnClickListener(itemsOnClick);
        tvStartTime.setOnClickListener(itemsOnClick);
        tvEndTime.setOnClickListener(itemsOnClick);
        tvOK.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x33000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    // 选择T恤尺码
    public void selectShirtSizePopupWindow(Activity context, OnClickListener itemsOnClick) {
        // Shirt-size sheet. The six sizes and cancel all go to itemsOnClick, so the caller has to
        // close it on cancel.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_select_shirt_size, null);
        RelativeLayout S = (RelativeLayout) mMenuView.findViewById(R.id.S);
        RelativeLayout M = (RelativeLayout) mMenuView.findViewById(R.id.M);
        RelativeLayout L = (RelativeLayout) mMenuView.findViewById(R.id.L);
        RelativeLayout XL = (RelativeLayout) mMenuView.findViewById(R.id.XL);
        RelativeLayout XXL = (RelativeLayout) mMenuView.findViewById(R.id.XXL);
        RelativeLayout XXXL = (RelativeLayout) mMenuView.findViewById(R.id.XXXL);
        RelativeLayout apply_cancel = (RelativeLayout) mMenuView.findViewById(R.id.apply_cancel);

        // 设置按钮监听
        S.setOnClickListener(itemsOnClick);
        M.setOnClickListener(itemsOnClick);
        L.setOnClickListener(itemsOnClick);
        XL.setOnClickListener(itemsOnClick);
        XXL.setOnClickListener(itemsOnClick);
        XXXL.setOnClickListener(itemsOnClick);
        apply_cancel.setOnClickListener(itemsOnClick);

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void selectOthers(Activity context, EntityNewServe.Style entityStyle, AdapterView.OnItemClickListener itemsOnClick, OnClickListener onClickListener) {
        // Generic option sheet. The title is the style's name, and the rows come from its option
        // list. Row taps go to itemsOnClick, and cancel goes to onClickListener.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_select_others, null);
        ListView lv_select_others = (ListView) mMenuView.findViewById(R.id.lv_select_others);
        TextView tv_title = (TextView) mMenuView.findViewById(R.id.tv_title);
        tv_title.setText(entityStyle.getName());
        RelativeLayout apply_cancel = (RelativeLayout) mMenuView.findViewById(R.id.apply_cancel);

        // MyAdapter shows each option's name. Its getItem returns the option, so the item click
        // listener can get it through the AdapterView.
        MyAdapter adapter = new MyAdapter(context, entityStyle.getOpt());

        lv_select_others.setAdapter(adapter);

        // 设置按钮监听
        apply_cancel.setOnClickListener(onClickListener);
        lv_select_others.setOnItemClickListener(itemsOnClick);


        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Closing is measured against the view with id rlaaaaa, so the layout must contain
                // it.
                int height = mMenuView.findViewById(R.id.rlaaaaa).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 退出登录
    public void exitLoginPopupWindow(Activity context, OnClickListener itemsOnClick, String reminder, String confirm) {
        // Confirmation sheet. reminder null hides the prompt, and confirm sets the action button
        // text. Cancel closes here, and the action goes to itemsOnClick.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_exitlogin, null);
        TextView tvReminder = (TextView) mMenuView.findViewById(R.id.txt_reminder);
        if (reminder == null) {
            tvReminder.setVisibility(View.GONE);
        } else {
            tvReminder.setText(reminder);
        }
        btn_exit_login = (Button) mMenuView.findViewById(R.id.btn_exit_login);
        btn_exit_login.setText(confirm);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        btn_exit_login.setOnClickListener(itemsOnClick);

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * @desc 创建踩点店铺
     */
    public void CreateRuteStorePopupWindow(Activity context, OnClickListener itemsOnClick) {
        // Location-choice sheet. The three choice buttons go to itemsOnClick, and cancel closes.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_create_rute_store, null);
        btnNowPosition = (Button) mMenuView.findViewById(R.id.btnNowPosition);
        btnMyMarkPoint = (Button) mMenuView.findViewById(R.id.btnMyMarkPoint);
        btnMapChoice = (Button) mMenuView.findViewById(R.id.btnMapChoice);
        btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        btnNowPosition.setOnClickListener(itemsOnClick);
        btnMyMarkPoint.setOnClickListener(itemsOnClick);
        btnMapChoice.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 背景半透明
        mMenuView.getBackground().setAlpha(150);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 创建分享
    public void CreateSharePopupWindow(Activity context, OnClickListener itemsOnClick) {

        // Share sheet. The root and every share icon get itemsOnClick, which has to branch on view
        // id.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_select_share, null);
        share_weixin = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend);
        share_wx_friend = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend_around);
        share_sina = (ImageView) mMenuView.findViewById(R.id.share_sina);
        share_qzone = (ImageView) mMenuView.findViewById(R.id.share_qzone);
        share_qq = (ImageView) mMenuView.findViewById(R.id.share_qq);
        share_facebook = (ImageView) mMenuView.findViewById(R.id.share_facebook);
        share_twitter = (ImageView) mMenuView.findViewById(R.id.share_twitter);
        mMenuView.setOnClickListener(itemsOnClick);
        // 设置按钮监听
        share_weixin.setOnClickListener(itemsOnClick);
        share_wx_friend.setOnClickListener(itemsOnClick);
        share_sina.setOnClickListener(itemsOnClick);
        share_qzone.setOnClickListener(itemsOnClick);
        share_qq.setOnClickListener(itemsOnClick);
        share_facebook.setOnClickListener(itemsOnClick);
        share_twitter.setOnClickListener(itemsOnClick);

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Closes on taps above or below the rlTop band. For example, with top 800 and
                // bottom 1400, taps at 500 or 1500 close the sheet and a tap at 1000 does not.
                int height = mMenuView.findViewById(R.id.rlTop).getTop();
                int bottom = mMenuView.findViewById(R.id.rlTop).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 创建分享
    public void CreateSharePopupWindowTwo(Activity context, OnClickListener itemsOnClick) {
        // Second share sheet, which adds a code-image option and a cancel text.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_select_share_two, null);
        share_weixin = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend_two);
        share_wx_friend = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend_around_two);
        share_sina = (ImageView) mMenuView.findViewById(R.id.share_sina_two);
        share_qzone = (ImageView) mMenuView.findViewById(R.id.share_qzone_two);
        share_qq = (ImageView) mMenuView.findViewById(R.id.share_qq_two);
        share_twitter = (ImageView) mMenuView.findViewById(R.id.share_twitter_two);
        share_facebook = (ImageView) mMenuView.findViewById(R.id.share_facebook_two);
        btn_cancel_share = (TextView) mMenuView.findViewById(R.id.btn_cancel_two);
        share_qrcode = (ImageView) mMenuView.findViewById(R.id.share_qrcode_two);
        // 取消按钮
        btn_cancel_share.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        mMenuView.setOnClickListener(itemsOnClick);
        share_weixin.setOnClickListener(itemsOnClick);
        share_wx_friend.setOnClickListener(itemsOnClick);
        share_sina.setOnClickListener(itemsOnClick);
        share_qzone.setOnClickListener(itemsOnClick);
        share_qq.setOnClickListener(itemsOnClick);
        share_twitter.setOnClickListener(itemsOnClick);
        share_facebook.setOnClickListener(itemsOnClick);
        share_qrcode.setOnClickListener(itemsOnClick);
        // A view holds one click listener, so this replaces the dismiss listener set on cancel
        // above. Cancel taps reach itemsOnClick, which has to close the window itself.
        btn_cancel_share.setOnClickListener(itemsOnClick);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.rlTop).getTop();
                int bottom = mMenuView.findViewById(R.id.rlTop).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }


    // 创建分享赛事
    public void CreateSharePopupWindowForPrize(Activity context, OnClickListener itemsOnClick, String prizeUrl) {

        // Share sheet for a prize page. prizeUrl is logged, shown in an EditText and can be copied
        // with a long press.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_select_share_prize2, null);
        share_weixin_prize = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend_prize);
        share_cycle_friend = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend_around_prize);
        share_sina_prize = (ImageView) mMenuView.findViewById(R.id.share_sina_prize);
        share_qzon_prize = (ImageView) mMenuView.findViewById(R.id.share_qzone_prize);
        short_url = (EditText) mMenuView.findViewById(R.id.btn_prize_url);

        Log.d("short_url", "" + prizeUrl);

        short_url.setText(prizeUrl);
        //复制
        short_url.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 将文本内容放到系统剪贴板里。
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(short_url.getText().toString());
                YetuUtils.showCustomTip(R.string.str_copy_success);
                return true;
            }
        });

        // The cast to Button fits the TextView field because Button extends TextView.
        btn_cancel_share = (Button) mMenuView.findViewById(R.id.btn_cancel);
        // 取消按钮
        btn_cancel_share.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        mMenuView.setOnClickListener(itemsOnClick);
        share_weixin_prize.setOnClickListener(itemsOnClick);
        share_cycle_friend.setOnClickListener(itemsOnClick);
        share_sina_prize.setOnClickListener(itemsOnClick);
        share_qzon_prize.setOnClickListener(itemsOnClick);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Closes when a tap falls above or below pop_layout_prize.
                int height = mMenuView.findViewById(R.id.pop_layout_prize).getTop();
                int bottom = mMenuView.findViewById(R.id.pop_layout_prize).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 显示拒绝原因
    public void showRejectReason(Activity context, String reason) {
        // Full-screen dialog showing reason. It closes from tvCancel or a tap outside
        // apply_layout's vertical band. No focus setting is applied here.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_reject_reason, null);
        //获取指定界面上的控件
        TextView tvCancel = (TextView) mMenuView.findViewById(R.id.tvCancel);
        TextView tvReason = (TextView) mMenuView.findViewById(R.id.tvReason);
        tvReason.setText(reason);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);

        ColorDrawable dw = new ColorDrawable(0x3c000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.apply_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }


    // 选择团队还是个人报名
    public void selectApplyKindPopupWindow(Activity context, OnClickListener itemsOnClick) {
        // Sheet for choosing the registration type. The two choice rows go to itemsOnClick, and
        // cancel closes here.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_select_apply, null);

        apply_personal = (RelativeLayout) mMenuView.findViewById(R.id.apply_personal);
        apply_team = (RelativeLayout) mMenuView.findViewById(R.id.apply_team);

        apply_cancel = (RelativeLayout) mMenuView.findViewById(R.id.rlapply_cancel);

        // 取消按钮
        apply_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        apply_personal.setOnClickListener(itemsOnClick);
        apply_team.setOnClickListener(itemsOnClick);

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 选择证件
    public void selectCardPopupWindow(Activity context, OnClickListener itemsOnClick) {
        // Document-type sheet. Five document rows share itemsOnClick, and cancel closes here.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_select_card, null);
        RelativeLayout idcard = (RelativeLayout) mMenuView
                .findViewById(R.id.idcard);
        RelativeLayout office = (RelativeLayout) mMenuView
                .findViewById(R.id.office);
        RelativeLayout passport = (RelativeLayout) mMenuView
                .findViewById(R.id.passport);
        RelativeLayout hkmac_passport = (RelativeLayout) mMenuView
                .findViewById(R.id.hkmac_passport);
        RelativeLayout tw_passport = (RelativeLayout) mMenuView
                .findViewById(R.id.tw_passport);
        RelativeLayout apply_cancel = (RelativeLayout) mMenuView
                .findViewById(R.id.apply_cancel);

        // 取消按钮
        apply_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        idcard.setOnClickListener(itemsOnClick);
        office.setOnClickListener(itemsOnClick);
        passport.setOnClickListener(itemsOnClick);
        hkmac_passport.setOnClickListener(itemsOnClick);
        tw_passport.setOnClickListener(itemsOnClick);

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 选择拍照还是相册
    public void selectPhotoWayPopupWindows(Activity context, OnClickListener itemsOnClick) {
        // Camera-or-album sheet that reuses the rlCamera, rlAlbum and apply_cancel fields. It
        // slides in and slides out.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_select_photo, null);
        rlCamera = (RelativeLayout) mMenuView.findViewById(R.id.take_picture);
        rlAlbum = (RelativeLayout) mMenuView.findViewById(R.id.select_from_album);
        apply_cancel = (RelativeLayout) mMenuView.findViewById(R.id.rlapply_cancel);
        // 取消按钮
        apply_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        rlCamera.setOnClickListener(itemsOnClick);
        rlAlbum.setOnClickListener(itemsOnClick);

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setSlideBottomInOut();
    }

    //  呈现视频还是照片
    public void selectReleaseWayPopupWindows(Activity context, OnClickListener itemsOnClick) {
        // Like the photo sheet but with a video row. All three rows share itemsOnClick.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_select_release_way, null);
        rlVideo = (RelativeLayout) mMenuView.findViewById(R.id.rlSmallVideo);
        rlCamera = (RelativeLayout) mMenuView.findViewById(R.id.take_picture);
        rlAlbum = (RelativeLayout) mMenuView.findViewById(R.id.select_from_album);
        apply_cancel = (RelativeLayout) mMenuView.findViewById(R.id.rlapply_cancel);
        // 取消按钮
        apply_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        rlVideo.setOnClickListener(itemsOnClick);
        rlCamera.setOnClickListener(itemsOnClick);
        rlAlbum.setOnClickListener(itemsOnClick);

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setSlideBottomInOut();
    }

    // 取消或删除订单确认
    public void selectApplyCancel(Activity context, OnClickListener OnClick, String forWhat) {

        // Order confirmation. When forWhat equals the cancel string resource, the cancel prompt is
        // shown, and any other value shows the delete prompt. Both answer buttons go to OnClick,
        // so the caller has to dismiss.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_apply_cancel, null);
        TextView apply_cancel_text = (TextView) mMenuView.findViewById(R.id.apply_cancel_text);
        // forWhat must be non-null, because equals is called on it.
        if (forWhat.equals(context.getString(R.string.cancel))) {
            apply_cancel_text.setText("确定要取消订单？");
        } else {
            apply_cancel_text.setText("确定要删除订单？");
        }
        tv_cancel = (TextView) mMenuView.findViewById(R.id.apply_cancel_no);
        tv_sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_yes);

        tv_cancel.setOnClickListener(OnClick);
        tv_sure.setOnClickListener(OnClick);

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.apply_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 删除这张图片
    public void deleteThePhoto(Activity context, OnClickListener OnClick) {

        // Photo-deletion confirmation. Both answers go to OnClick, and closing on outside taps
        // uses apply_layout's band.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_delete_photo, null);
        tv_cancel = (TextView) mMenuView.findViewById(R.id.apply_cancel_no);
        tv_sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_yes);

        tv_cancel.setOnClickListener(OnClick);
        tv_sure.setOnClickListener(OnClick);

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.apply_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 退出编辑
    public void exitEdit(Activity context, OnClickListener OnClick) {
        // Confirmation before leaving edit mode. Both answers go to OnClick.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_exit_edit, null);
        tv_cancel = (TextView) mMenuView.findViewById(R.id.apply_cancel_no);
        tv_sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_yes);
        tv_cancel.setOnClickListener(OnClick);
        tv_sure.setOnClickListener(OnClick);

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.apply_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    // 移除该俱乐部会员
    public void removeClubMember(Activity context, OnClickListener OnClick) {

        // Reuses the order-cancel layout with a member-removal prompt. Both answers go to OnClick.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_apply_cancel, null);
        tv_cancel = (TextView) mMenuView.findViewById(R.id.apply_cancel_no);
        tv_sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_yes);
        sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_text);
        sure.setText("确认移除该队员？");

        tv_cancel.setOnClickListener(OnClick);
        tv_sure.setOnClickListener(OnClick);

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.apply_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 添加领队填写信息
    public void FillLeaderDate(Activity context, OnClickListener OnClick) {

        // Form for a leader's name and phone. Confirm and cancel go to OnClick. The caller reads
        // the input through getLeaderName and getLeaderPhone, which only work after this method
        // has run on the instance.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_fill_leader_date, null);
        // 这个是cancel
        btn_cancel = (Button) mMenuView.findViewById(R.id.apply_cancel_no);
        // 这个是sure
        btn_sure = (Button) mMenuView.findViewById(R.id.apply_cancel_yes);
        sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_text);
        etName = (EditText) mMenuView.findViewById(R.id.etName);
        // Name gets focus first. Typing is possible because the window is made focusable below.
        etName.requestFocus();
        etPhone = (EditText) mMenuView.findViewById(R.id.etPhone);
        sure.setText(context.getString(R.string.fill_leader_date));

        btn_cancel.setOnClickListener(OnClick);
        btn_sure.setOnClickListener(OnClick);

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.apply_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 删除该报名信息
    public void DeleteApplyData(Activity context, OnClickListener OnClick) {

        // Reuses the order-cancel layout with a prompt for deleting registration info.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_apply_cancel, null);
        tv_cancel = (TextView) mMenuView.findViewById(R.id.apply_cancel_no);
        tv_sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_yes);
        sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_text);
        sure.setText("您确定要删除该报名信息？");

        tv_cancel.setOnClickListener(OnClick);
        tv_sure.setOnClickListener(OnClick);

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.apply_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 删除此条动态
    public void DeleteDiscoverMessage(Activity context, OnClickListener OnClick) {
        // Reuses the order-cancel layout with the clear-message prompt from resources.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_apply_cancel, null);
        tv_cancel = (TextView) mMenuView.findViewById(R.id.apply_cancel_no);
        tv_sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_yes);
        sure = (TextView) mMenuView.findViewById(R.id.apply_cancel_text);
        sure.setText(context.getString(R.string.sure_to_clean_message));
        tv_cancel.setOnClickListener(OnClick);
        tv_sure.setOnClickListener(OnClick);
        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.apply_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }


    public String getLeaderName() {
        // Trimmed text, so "  Ann " comes back as "Ann". etName is set only by FillLeaderDate, so
        // calling this earlier throws.
        return etName.getText().toString().trim();
    }

    public String getLeaderPhone() {
        // Trimmed phone text. It has the same precondition as getLeaderName.
        return etPhone.getText().toString().trim();
    }

    public EditText getLeaderNameEditTexxt() {
        // Exposes the raw field so callers can attach watchers or errors. It is null before
        // FillLeaderDate runs.
        return etName;
    }


    public EditText getLeaderTelEditTexxt() {
        return etPhone;
    }


    /**
     * Fee list adapter over one joined list. size is the number of leading rows that came from the
     * first source list. A new row is inflated on every call, so recycled views are not reused.
     */
    public static class DetailAapter extends BaseAdapter {
        protected Activity context;
        protected List<EntityDetail> list;
        protected int size;
        protected boolean isGroupRegistion;

        public DetailAapter(Activity context, List<EntityDetail> list, int size, boolean isGroupRegistion) {
            super();
            this.context = context;
            this.list = list;
            this.size = size;
            this.isGroupRegistion = isGroupRegistion;
        }

        @Override
        public int getCount() {
            // Row count is the joined list's size. size only marks the section boundary.
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = context.getLayoutInflater().inflate(R.layout.items_fee_detail, null);
            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            TextView tv_name_money = (TextView) inflate.findViewById(R.id.tv_name_money);
            TextView tvCount = (TextView) inflate.findViewById(R.id.tvCount);
            TextView line = (TextView) inflate.findViewById(R.id.line);
            TextView tvCostExplain = (TextView) inflate.findViewById(R.id.tvCostExplain);
            ImageView ivEmpty = (ImageView) inflate.findViewById(R.id.ivEmpty);
            // 如果是第一部分的最后一行
            if (size == position + 1) {
                line.setVisibility(View.INVISIBLE);
            } else {
                line.setVisibility(View.INVISIBLE);
            }


            if (size == position) {
                ivEmpty.setVisibility(View.GONE);
            } else {
                ivEmpty.setVisibility(View.GONE);
            }

            // The count is shown with an "x" prefix, for example a count of 2 shows "x2".
            tvCount.setText("x" + list.get(position).getCount());
            // A fee of "0" or "0.00" shows the free label. Any other text is shown after the row's
            // prefix.
            if (list.get(position).getFree().equals("0") || list.get(position).getFree().equals("0.00")) {
                tv_name_money.setText(context.getResources().getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));
            } else {
                tv_name_money.setText(list.get(position).getPrefix() + list.get(position).getFree());
            }

            // The explanation line shows only when the cost-state text is non-empty.
            if (TextUtils.isEmpty(list.get(position).getCostState())) {
                tvCostExplain.setVisibility(View.GONE);
            } else {
                tvCostExplain.setVisibility(View.VISIBLE);
                tvCostExplain.setText(list.get(position).getCostState());
            }


            tv_name.setText(list.get(position).getName());
            return inflate;
        }

    }

    /**
     * Price breakdown for order history. Each section ends with a separator, and a row with a
     * non-null prefix is shown as a deduction with a tag icon.
     */
    public static class PriceDetailAdapter extends DetailAapter {

        public PriceDetailAdapter(Activity context, List<EntityDetail> list, int size, boolean isGroupRegistion) {
            super(context, list, size, isGroupRegistion);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflating against parent without attaching keeps the row's layout params from the
            // XML.
            View inflate = context.getLayoutInflater().inflate(R.layout.items_fee_detail_for_order_history, parent, false);
            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            TextView tv_name_money = (TextView) inflate.findViewById(R.id.tv_name_money);
            TextView line = (TextView) inflate.findViewById(R.id.line);
            ImageView tv_tag_name = (ImageView) inflate.findViewById(R.id.tv_tag_name);
            TextView tv_price = (TextView) inflate.findViewById(R.id.tv_price);
            TextView tvCostExplain = (TextView) inflate.findViewById(R.id.tvCostExplain);
            // 如果是某一部分的最后一行
            if (size == position + 1 || getCount() == position + 1) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            // Rows that begin a section get 15 dp of top padding, for example rows 0 and 2 when
            // size is 2.
            if (size == position || position == 0) {
                inflate.setPadding(inflate.getPaddingLeft(), UIHelper.dip2px(context, 15.0F), inflate.getPaddingRight(), inflate.getPaddingBottom());
            }

            EntityDetail entity = list.get(position);
            // Free also covers an empty fee string. Individual rows show the free label in the
            // price slot plus a count, and group rows show the free label alone.
            if (entity.getFree().equals("0") || entity.getFree().equals("0.00") || entity.getFree().equals("")) {
                if (!isGroupRegistion) {
                    tv_price.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
                    tv_name_money.setText("x" + entity.getCount());
                } else {
                    tv_name_money.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
                }
            } else {
                //赛事险 活动险 意外险
                if (entity.getName().startsWith("赛事险") || entity.getName().startsWith("活动险") || entity.getName().contains("意外险")) {
                    tv_price.setText("¥ " + entity.getFree());
                    tv_name_money.setText("x" + entity.getCount());
                } else {
                    // Group registration moves the price into the right-hand slot and drops the
                    // count.
                    if (!isGroupRegistion) {
                        tv_price.setText("¥ " + entity.getFree());
                        tv_name_money.setText("x" + entity.getCount());
                    } else {
                        tv_name_money.setText("¥ " + entity.getFree());
                    }
                }

            }


            if (TextUtils.isEmpty(list.get(position).getCostState())) {
                tvCostExplain.setVisibility(View.GONE);
            } else {
                tvCostExplain.setVisibility(View.VISIBLE);
                tvCostExplain.setText(list.get(position).getCostState());
            }


            // A non-null prefix marks a deduction. The row then shows an icon instead of a price,
            // a grey name and "- ¥ " plus the fee, which replaces whatever text the branches above
            // set.
            if (entity.getPrefix() == null) {
                tv_price.setVisibility(View.VISIBLE);
                tv_tag_name.setVisibility(View.GONE);
            } else {
                tv_tag_name.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.GONE);
                tv_name.setTextColor(context.getResources().getColor(R.color.gray_999999));
                tv_name_money.setText("- ¥ " + entity.getFree());
                tv_name_money.setTextColor(context.getResources().getColor(R.color.white7bc948));
            }


            tv_name.setText(entity.getName());

            return inflate;
        }
    }

    public void showApplyDetail(Activity context, View mMenuView, boolean isGroupRegistion, ArrayList<EntityDetail> detailsList, ArrayList<EntityDetail> saishiList, double discount, String totalPrice, boolean free, boolean isfree, boolean hasEvents, OnClickListener OnClick) {
        // Order summary in a view the caller supplies. Fee rows show the first list's entries
        // before the second's, and the labels and totals depend on discount and totalPrice. It
        // slides in from the bottom, and taps outside rl_apply_detail close it.
        this.mMenuView = mMenuView;
        this.isGroupRegistion = isGroupRegistion;
        InnerListView lvFee = (InnerListView) mMenuView.findViewById(R.id.lvFee);
        TextView tvTotalCash = (TextView) mMenuView.findViewById(R.id.tvTotalCash);
        TextView tvNextStep = (TextView) mMenuView.findViewById(R.id.tvNextStep);
        TextView tv_discount_money = (TextView) mMenuView.findViewById(R.id.tv_discount_money);
        TextView tvTotalCashFu = (TextView) mMenuView.findViewById(R.id.tvTotalCashFu);
        TextView tvAddGroup = (TextView) mMenuView.findViewById(R.id.tvAddGroup);
        RelativeLayout rl_discount = (RelativeLayout) mMenuView.findViewById(R.id.rl_discount);
        RelativeLayout rlAll = (RelativeLayout) mMenuView.findViewById(R.id.rlAll);
        RelativeLayout rlAddGroup = (RelativeLayout) mMenuView.findViewById(R.id.rlAddGroup);
        ImageView view = (ImageView) mMenuView.findViewById(R.id.iv_icon);
        ImageView imgAddGroup = (ImageView) mMenuView.findViewById(R.id.imgAddGroup);
        if (free) {
            tvNextStep.setText(R.string.str_corfrim_registion);
        } else {
            tvNextStep.setText(R.string.next_step);
        }
        // The add-group row is shown and enabled only when more groups can be added. Otherwise it
        // stays in the layout but is hidden and disabled.
        if (hasEvents) {
            tvAddGroup.setVisibility(View.VISIBLE);
            imgAddGroup.setVisibility(View.VISIBLE);
            rlAddGroup.setEnabled(true);
        } else {
            tvAddGroup.setVisibility(View.INVISIBLE);
            imgAddGroup.setVisibility(View.INVISIBLE);
            rlAddGroup.setEnabled(false);
        }
        tvNextStep.setOnClickListener(OnClick);
        LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.llDetail);
        ArrayList<EntityDetail> arrayList = new ArrayList<>();
        // size counts the first-list rows, which come first in arrayList, so the adapter can find
        // the section boundary.
        int size = saishiList.size();
        arrayList.addAll(saishiList);
        arrayList.addAll(detailsList);

        DetailAapter detailAapter = new DetailAapter(context, arrayList, size, isGroupRegistion);
        lvFee.setAdapter(detailAapter);
        // The discount is cut to whole units, so 12.8 shows "-¥12". A discount of zero or less
        // hides the row.
        if (discount > 0) {
            tv_discount_money.setText("-¥" + (int) discount);
            rl_discount.setVisibility(View.VISIBLE);
        } else {
            rl_discount.setVisibility(View.GONE);
        }

        if (discount > 0) {
            tv_discount_money.setText("-¥" + (int) discount);
            rl_discount.setVisibility(View.VISIBLE);
        } else {
            rl_discount.setVisibility(View.GONE);
        }


        // totalPrice must parse as a number, or Double.valueOf throws NumberFormatException.
        double valueOf = Double.valueOf(totalPrice);
        DecimalFormat df = new DecimalFormat("0.00");
        // Above 1, whole amounts drop the decimals: 25.0 formats to "25.00", which contains ".00",
        // so "25" is shown. 25.5 shows "25.50".
        if (valueOf > 1) {
            String str = String.valueOf(df.format(Double.valueOf(valueOf)) + "");
            if (str.contains(".00")) {
                tvTotalCash.setText((int) valueOf + "");
                tvTotalCashFu.setVisibility(View.VISIBLE);
                tvTotalCashFu.setText("￥");

            } else {
                tvTotalCash.setText(df.format(Double.valueOf(totalPrice)) + "");
                tvTotalCashFu.setVisibility(View.VISIBLE);
                tvTotalCashFu.setText("￥");

            }
        } else if (valueOf == 0) {
            if (isfree) {
                tvTotalCash.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
                tvTotalCashFu.setText("");
            } else {
                tvTotalCash.setText("0");
                tvTotalCashFu.setVisibility(View.VISIBLE);
                tvTotalCashFu.setText("￥");
            }
        } else {
            // Values between 0 and 1, negative values and exactly 1 use float text, so 0.5 shows
            // "0.5" and 1 shows "1.0".
            tvTotalCash.setText((float) valueOf + "");
            tvTotalCashFu.setVisibility(View.VISIBLE);
            tvTotalCashFu.setText("￥");
        }
        // This runs last, so the button label ends up depending on the total alone: zero shows the
        // confirm label and anything else shows the settlement label.
        if (valueOf == 0) {
            tvNextStep.setText(R.string.str_corfrim_registion);
        } else {
            tvNextStep.setText(R.string.next_settlement_of);
        }
        // Both the add-group row and the outer layout forward to OnClick, so the caller decides
        // whether to close.
        rlAddGroup.setOnClickListener(OnClick);
        rlAll.setOnClickListener(OnClick);
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.rl_apply_detail).getTop();
                int bottom = mMenuView.findViewById(R.id.rl_apply_detail).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setSlideBottomInOut();

    }

    public void showApplyDetailResult(Activity context, ArrayList<EntityDetail> detailsList, ArrayList<EntityDetail> saishiList, double discount, String totalPrice, boolean free, boolean isfree, boolean hasEvents, OnClickListener OnClick) {
        // Same summary as showApplyDetail but with its own inflated layout. It reads the
        // isGroupRegistion field left by an earlier call on this instance instead of taking a
        // parameter.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popu_apply_detail, null);

        InnerListView lvFee = (InnerListView) mMenuView.findViewById(R.id.lvFee);
        TextView tvTotalCash = (TextView) mMenuView.findViewById(R.id.tvTotalCash);
        TextView tvNextStep = (TextView) mMenuView.findViewById(R.id.tvNextStep);
        TextView tv_discount_money = (TextView) mMenuView.findViewById(R.id.tv_discount_money);
        TextView tvTotalCashFu = (TextView) mMenuView.findViewById(R.id.tvTotalCashFu);
        TextView tvAddGroup = (TextView) mMenuView.findViewById(R.id.tvAddGroup);
        RelativeLayout rl_discount = (RelativeLayout) mMenuView.findViewById(R.id.rl_discount);
        RelativeLayout rlAll = (RelativeLayout) mMenuView.findViewById(R.id.rlAll);
        RelativeLayout rlAddGroup = (RelativeLayout) mMenuView.findViewById(R.id.rlAddGroup);
        ImageView view = (ImageView) mMenuView.findViewById(R.id.iv_icon);
        ImageView imgAddGroup = (ImageView) mMenuView.findViewById(R.id.imgAddGroup);
        if (free) {
            tvNextStep.setText(R.string.str_corfrim_registion);
        } else {
            tvNextStep.setText(R.string.next_step);
        }
        if (hasEvents) {
            tvAddGroup.setVisibility(View.VISIBLE);
            imgAddGroup.setVisibility(View.VISIBLE);
            rlAddGroup.setEnabled(true);
        } else {
            tvAddGroup.setVisibility(View.INVISIBLE);
            imgAddGroup.setVisibility(View.INVISIBLE);
            rlAddGroup.setEnabled(false);
        }
        tvNextStep.setOnClickListener(OnClick);
        LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.llDetail);
        ArrayList<EntityDetail> arrayList = new ArrayList<>();
        int size = saishiList.size();
        arrayList.addAll(saishiList);
        arrayList.addAll(detailsList);
        DetailAapter detailAapter = new DetailAapter(context, arrayList, size, isGroupRegistion);
        lvFee.setAdapter(detailAapter);
        if (discount > 0) {
            tv_discount_money.setText("-" + "¥" + (int) discount);
            rl_discount.setVisibility(View.VISIBLE);
        } else {
            rl_discount.setVisibility(View.GONE);
        }

        if (discount > 0) {
            tv_discount_money.setText("-" + "¥" + (int) discount);
            rl_discount.setVisibility(View.VISIBLE);
        } else {
            rl_discount.setVisibility(View.GONE);
        }


        double valueOf = Double.valueOf(totalPrice);
        DecimalFormat df = new DecimalFormat("0.00");
        // Same amount rules as showApplyDetail. The currency sign here is shown or hidden rather
        // than having its text changed.
        if (valueOf > 1) {
            String str = String.valueOf("" + df.format(Double.valueOf(valueOf)));
            if (str.contains(".00")) {
                tvTotalCash.setText("" + (int) valueOf);
                tvTotalCashFu.setVisibility(View.VISIBLE);
            } else {
                tvTotalCash.setText("" + df.format(Double.valueOf(totalPrice)));
                tvTotalCashFu.setVisibility(View.VISIBLE);
            }
        } else if (valueOf == 0) {
            if (isfree) {
                tvTotalCash.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
                tvTotalCashFu.setVisibility(View.INVISIBLE);
            } else {
                tvTotalCash.setText("0");
                tvTotalCashFu.setVisibility(View.VISIBLE);
            }
        } else {
            tvTotalCash.setText((float) valueOf + "");
            tvTotalCashFu.setVisibility(View.VISIBLE);
        }
        // Zero shows the confirm label, and any other total shows the pay label.
        if (valueOf == 0) {
            tvNextStep.setText(R.string.str_corfrim_registion);
        } else {
            tvNextStep.setText(R.string.str_go_to_pay);
        }
        // Here the outer layout closes the window directly, unlike showApplyDetail where it goes
        // to the caller.
        rlAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rlAddGroup.setOnClickListener(OnClick);
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.rl_apply_detail).getTop();
                int bottom = mMenuView.findViewById(R.id.rl_apply_detail).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((y < height) || (y > bottom)) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setSlideBottomInOut();
    }

    public void showPriceDetail(Activity context, String isTeam, ArrayList<EntityDetail> reduceList, ArrayList<EntityDetail> outList, String totalPrice, OnClickListener onClickListener) {

        // Order price breakdown with a fade animation instead of the slide. isTeam "0" means
        // individual, and any other value, empty included, means group.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_apply_detail_new, null);
        ListView lvFee = (ListView) mMenuView.findViewById(R.id.lvFee);
        TextView tv_total_money = (TextView) mMenuView.findViewById(R.id.tv_total_money);
        RelativeLayout rlAll = (RelativeLayout) mMenuView.findViewById(R.id.rlAll);

        if (isTeam.equals("0")) {
            isGroupRegistion = false;
        } else {
            isGroupRegistion = true;
        }

        rlAll.setOnClickListener(onClickListener);
        // The second list's rows are added after the first's, and size marks where the second
        // section starts.
        LinkedList<EntityDetail> arrayList = new LinkedList<>(outList);
        int size = outList.size();
        arrayList.addAll(reduceList);
        PriceDetailAdapter detailAapter = new PriceDetailAdapter(context, arrayList, size, isGroupRegistion);
        lvFee.setAdapter(detailAapter);
        // Only the exact text "0" shows the free label. Any other value is shown after the total
        // prefix string.
        if (totalPrice.equals("0")) {
            tv_total_money.setText(R.string.free);
        } else {
            tv_total_money.setText(context.getString(R.string.order_cost_total_count_) + totalPrice);
        }
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // Sets a fade animation style rather than the slide used by other sheets.
        this.setAnimationStyle(R.style.AnimFadeStyle);
    }


    public void showApplyDetailNew(Activity context, String isTeam, ArrayList<EntityDetail> detailsList, ArrayList<EntityDetail> saishiList, double discount, String totalPrice, boolean free, OnClickListener OnClick) {
        // Short summary using the basic adapter. It sets the group flag from isTeam, shows a
        // truncated discount and the total with a currency sign, or the free label for "0".
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_apply_detail_new, null);
        InnerListView lvFee = (InnerListView) mMenuView.findViewById(R.id.lvFee);
        TextView tv_discount_money = (TextView) mMenuView.findViewById(R.id.tv_discount_money);
        TextView tv_total_money = (TextView) mMenuView.findViewById(R.id.tv_total_money);
        RelativeLayout rl_discount = (RelativeLayout) mMenuView.findViewById(R.id.rl_discount);
        RelativeLayout rlAll = (RelativeLayout) mMenuView.findViewById(R.id.rlAll);

        if (isTeam.equals("0")) {
            isGroupRegistion = false;
        } else {
            isGroupRegistion = true;
        }

        rlAll.setOnClickListener(OnClick);
        if (discount > 0) {
            tv_discount_money.setText("-" + "¥" + (int) discount);
            rl_discount.setVisibility(View.VISIBLE);
        } else {
            rl_discount.setVisibility(View.GONE);
        }

        ArrayList<EntityDetail> arrayList = new ArrayList<>();
        int size = saishiList.size();
        arrayList.addAll(saishiList);
        arrayList.addAll(detailsList);
        DetailAapter detailAapter = new DetailAapter(context, arrayList, size, isGroupRegistion);
        lvFee.setAdapter(detailAapter);
        if (totalPrice.equals("0")) {
            tv_total_money.setText(R.string.free);
        } else {
            tv_total_money.setText("¥" + totalPrice);
        }
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
    }


    //保存视频到相册
    public void showSaveVideo(Activity context, OnClickListener OnClick) {
        // Save-or-cancel sheet for a video. It reuses the rlVideo and rlCamera fields for those
        // two rows, and both go to OnClick.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_select_save_video, null);
        rlVideo = (RelativeLayout) mMenuView.findViewById(R.id.rlSave);
        rlCamera = (RelativeLayout) mMenuView.findViewById(R.id.rlCancel);
        rlVideo.setOnClickListener(OnClick);
        rlCamera.setOnClickListener(OnClick);
        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.apply_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void showSaveVideo(Activity context, ArrayList<String> provinceList, AdapterView.OnItemClickListener OnClick) {
        // Province picker in a grid. Item taps go to OnClick, and taps outside rl_apply_detail
        // close it. No window background is set here.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_search_select_province, null);
        GridView gvProvince = (GridView) mMenuView.findViewById(R.id.gvProvince);
        AdapterProvinceOrder adapter = new AdapterProvinceOrder(provinceList, context);
        gvProvince.setAdapter(adapter);
        gvProvince.setOnItemClickListener(OnClick);
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.rl_apply_detail).getTop();
                int bottom = mMenuView.findViewById(R.id.rl_apply_detail).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((y < height) || (y > bottom)) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    //选择联系主办方按钮
    public void selectContactOriganizer(Activity context, String organizerName, OnClickListener itemsOnClick) {
        // Contact sheet. A null or empty organizerName gives the generic label, and otherwise the
        // name is put into the formatted label. Organizer and assistant go to itemsOnClick, and
        // cancel closes here.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_select_contact_origanizer, null);
        Button btnOriganizer = (Button) mMenuView.findViewById(R.id.btn_contact_origanizer);
        if (organizerName == null || organizerName.length() == 0) {
            btnOriganizer.setText(R.string.contact_organizer);
        } else {
            btnOriganizer.setText(context.getString(R.string.contact_organizer_, organizerName));
        }
        btnOriganizer.setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_assistant).setOnClickListener(itemsOnClick);
        // 取消按钮
        mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });

        mMenuView.getBackground().setAlpha(150);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.apply_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setSlideBottomInOut();
    }

    // 显示主办方联系方式
    public void createContactPopupWindow(Activity context, EventItemDetailEntity.Contact contact) {
        // Organizer contact list. An organizer flag of "0" hides the title and list. Any other
        // value, including null, shows the list without dividers.
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popu_contact_detail, null);
        ListView lvSponsorContact = (ListView) mMenuView.findViewById(R.id.lvSponsorContact);
        TextView tvSponsor = (TextView) mMenuView.findViewById(R.id.tvSponsor);
        // Calling equals on the literal means a null flag does not throw and is treated like a
        // non-"0" value.
        if ("0".equals(contact.getOrganizer_flag())) {
            tvSponsor.setVisibility(View.GONE);
            lvSponsorContact.setVisibility(View.GONE);
        } else {
            tvSponsor.setVisibility(View.VISIBLE);
            lvSponsorContact.setVisibility(View.VISIBLE);
            lvSponsorContact.setDivider(null);
            lvSponsorContact.setDividerHeight(0);
            lvSponsorContact.setAdapter(new SponsorContactAdapter(context, contact.getOrganizer()));
        }
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Closes on taps above or below the llTop band.
                int height = mMenuView.findViewById(R.id.llTop).getTop();
                int bottom = mMenuView.findViewById(R.id.llTop).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Holds the views of one contact row for reuse.
     */
    static class SponsorContactHolder {
        View space;
        TextView tvName;
        TextView tvNum;
        TextView tvTag;
    }

    /**
     * One row per organizer contact. Tapping the contact text dials when the entry type is "1" and
     * opens email for any other type.
     */
    static class SponsorContactAdapter extends BaseAdapter {
        Context context;
        List<EventItemDetailEntity.Contact.ContactBean> organizer;

        SponsorContactAdapter(Context context, List<EventItemDetailEntity.Contact.ContactBean> organizer) {
            this.context = context;
            this.organizer = organizer;
        }

        @Override
        public int getCount() {
            return organizer.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SponsorContactHolder holder;
            if (convertView == null) {
                holder = new SponsorContactHolder();
                // Inflating without a parent keeps the adapter independent of the list, but the
                // row's XML layout params are dropped.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sponor_contact_phone, null);
                holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvTag = (TextView) convertView.findViewById(R.id.tvTag);
                holder.space = convertView.findViewById(R.id.space);
                convertView.setTag(holder);
            } else {
                holder = (SponsorContactHolder) convertView.getTag();
            }
            holder.tvTag.setText(organizer.get(position).getInfo());
            holder.tvNum.setText(organizer.get(position).getContact());
            // The name line appears in corner brackets only when a name is present, so "Ann" shows
            // as "「Ann」".
            if (!TextUtils.isEmpty(organizer.get(position).getName())) {
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText("「" + organizer.get(position).getName() + "」");
            } else {
                holder.tvName.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so a recycled row acts on its current position.
            // The number is read from the shown text when the tap happens.
            holder.tvNum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 类型为1时拨打电话，否则发送邮件
                    if ("1".equals(organizer.get(position).getType())) {
                        YetuUtils.toCall(context, holder.tvNum.getText().toString());
                    } else {
                        YetuUtils.toEmailApp(context, holder.tvNum.getText().toString().trim());
                    }
                }
            });
            // The spacer is hidden under the last row only.
            if (position == getCount() - 1) {
                holder.space.setVisibility(View.GONE);
            } else {
                holder.space.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Adapter for option names. It keeps one holder field that is overwritten on every getView
     * call, so the field only refers to the row bound most recently.
     */
    class MyAdapter extends BaseAdapter {


        List<EntityNewServe.Opt> list;
        ViewHolder viewHolder;
        private Context context;

        public MyAdapter(Context context, List<EntityNewServe.Opt> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_pop_select_others, null);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Appending "" turns a null name into the text "null" rather than throwing.
            viewHolder.tvName.setText(list.get(position).getName() + "");
            return convertView;
        }
    }

    class ViewHolder {
        TextView tvName;

    }

    /**
     * Holder for the grid adapters. defaultBg is filled only by the city adapter.
     */
    class mViewHolder {
        TextView cityName;
        Drawable defaultBg;
    }


    /**
     * Receives the chooser result when OK is tapped: checked entities in tap order, popHasChoose,
     * and checked ids in list order.
     */
    public interface onChooseEventListener {

        void onDateChange(ArrayList<EventBonusEntity> chosenEvents, ArrayList<String> chosenGroupIds, ArrayList<String> checkedGroupIds);
    }

    /**
     * Gets the current start and end text together with the OK view, so the callee can enable OK
     * or restyle it.
     */
    public interface onDateChangeListener {

        void onDateChange(String startText, String endText, TextView okView);
    }

    /**
     * Called once at the end of addNewGroupPopupWindow, after the window is configured.
     */
    public interface CompliteListener {

        void complite();
    }

    /**
     * Chooser rows built from the shared mAllEvents list. Selection, capacity, deadline and
     * conflict state decide how each row looks.
     */
    class ChoosePartToPayAdapter extends BaseAdapter {
        private Activity context;

        public ChoosePartToPayAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mAllEvents.size();
        }

        @Override
        public Object getItem(int position) {
            return mAllEvents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            eventViewHolder holder;
            if (convertView == null) {
                holder = new eventViewHolder();
                // Inflating with the Activity's inflater and no parent means the row's XML layout
                // params are dropped.
                convertView = context.getLayoutInflater().inflate(R.layout.item_event_partlist_to_pay_small, null);
                holder.imgChoose = (ImageView) convertView.findViewById(R.id.imgChoose);
                holder.tvEventName = (TextView) convertView.findViewById(R.id.tvEventName);
                holder.tvPartTime = (TextView) convertView.findViewById(R.id.tvPartTime);
                holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
                holder.tvYuCount = (TextView) convertView.findViewById(R.id.tvYUCount);
                holder.tvYu = (TextView) convertView.findViewById(R.id.tvYU);
                holder.imgLimite = (ImageView) convertView.findViewById(R.id.imgLimite);
                holder.tvCashFu = (TextView) convertView.findViewById(R.id.tvCashFu);
                holder.tvCash = (TextView) convertView.findViewById(R.id.tvCash);
                holder.imgLine = (ImageView) convertView.findViewById(R.id.imgLine);
                holder.lvAddInfos = (NoDispatchListView) convertView.findViewById(R.id.lvAddInfos);
                holder.tvFlod = (ImageView) convertView.findViewById(R.id.tvFlod);
                // Each holder owns its own extra-info adapter, which is rebound on every getView.
                holder.addInfoAapter = new addInfoAapter();
                convertView.setTag(holder);
            } else {
                holder = (eventViewHolder) convertView.getTag();
            }
            // The blocks below can each overwrite the name color and checkbox visibility set by
            // earlier ones, so the last block that applies to a row decides what is shown.
            final EventBonusEntity entity = mAllEvents.get(position);
            //设置选中的ui
            if (entity.isCheck()) {
                holder.imgChoose.setImageResource(R.drawable.check);
            } else {
                holder.imgChoose.setImageResource(R.drawable.uncheck);
            }
            // The top separator is hidden on the first row only.
            if (position == 0) {
                holder.imgLine.setVisibility(View.GONE);
            } else {
                holder.imgLine.setVisibility(View.VISIBLE);
            }
            String name = entity.getName();
            holder.tvEventName.setText(name.toString().trim());
            // begin_time must be a numeric string, or Long.valueOf throws NumberFormatException.
            holder.tvPartTime.setText(context.getString(R.string.start_race_, DateUtils.covertDataString(Long.valueOf(entity.getBegin_time()), context)));
            holder.tvDistance.setText(entity.getDistance() + "km");
            String remaining = entity.getRemaining();
            holder.imgChoose.setVisibility(View.VISIBLE);
            // Remaining "0" marks a full group with red styling and no count. "-1" shows the
            // unlimited label. Any other value shows the count with a person or team unit.
            if (remaining.equals("0")) {
                holder.tvYuCount.setTextColor(context.getResources().getColor(R.color.fill_red));
                holder.tvEventName.setTextColor(context.getResources().getColor(R.color.gray_999999));
                holder.imgChoose.setVisibility(View.GONE);
                holder.tvYu.setText(context.getString(R.string.fill));
                holder.tvYu.setTextColor(context.getResources().getColor(R.color.fill_red));
                holder.tvYu.setBackgroundResource(R.drawable.board_red);
                holder.tvEventName.setTextColor(context.getResources().getColor(R.color.gray_999999));
                holder.imgChoose.setVisibility(View.INVISIBLE);
                holder.tvYuCount.setVisibility(View.GONE);
            } else if (remaining.equals("-1")) {
                holder.tvEventName.setTextColor(context.getResources().getColor(R.color.gray_999999));
                holder.tvYu.setText(R.string.unlimited);
                holder.tvYuCount.setVisibility(View.GONE);
                holder.imgChoose.setVisibility(View.INVISIBLE);
            } else {
                holder.tvYu.setBackgroundResource(R.drawable.board_green);
                holder.tvYu.setText(context.getString(R.string.str_yu));
                holder.tvYuCount.setTextColor(context.getResources().getColor(R.color.gray_999999));
                holder.tvYu.setTextColor(context.getResources().getColor(R.color.greenolder));
                holder.tvEventName.setTextColor(context.getResources().getColor(R.color.black));
                holder.tvYuCount.setVisibility(View.VISIBLE);
                // An apply unit flag of "0" counts people, and any other value counts teams, so
                // "5" shows "5人" or "5队".
                if (entity.getApply_unit_flag().equals("0")) {//0是个人1是团队
                    holder.tvYuCount.setText(remaining + "人");
                } else {
                    holder.tvYuCount.setText(remaining + "队");
                }
                holder.imgChoose.setVisibility(View.VISIBLE);
            }


            // The row's own id is removed from its conflict list first, so a group never conflicts
            // with itself once it is chosen.
            ArrayList<String> opposite = entity.getOpposite();
            // 排除自身后判断是否与已选组别冲突
            boolean isContain = false;
            opposite.remove(entity.getEvent_group_id());
            isContain = IsContain(opposite);
            if (remaining.equals("0")) {
                holder.imgChoose.setVisibility(View.INVISIBLE);
            } else {
                holder.imgChoose.setVisibility(View.VISIBLE);
            }

            // A past deadline takes priority over a conflict. Both grey the name and show the
            // limit icon, but only the deadline case sets the time icon.
            if (isTimeOut(entity)) {
                //时间过去了
                holder.tvEventName.setTextColor(context.getResources().getColor(R.color.gray_999999));
                holder.imgLimite.setVisibility(View.VISIBLE);
                holder.imgChoose.setVisibility(View.INVISIBLE);
                holder.imgLimite.setBackgroundResource(R.drawable.icon_limte_time);
            } else if (isContain) {
                holder.tvEventName.setTextColor(context.getResources().getColor(R.color.gray_999999));
                holder.imgLimite.setVisibility(View.VISIBLE);
                holder.imgChoose.setVisibility(View.INVISIBLE);
            } else {
                holder.tvEventName.setTextColor(context.getResources().getColor(R.color.black));
                holder.imgLimite.setVisibility(View.GONE);
                holder.imgChoose.setVisibility(View.VISIBLE);
            }
            // Groups already registered are greyed and lose the checkbox, which overrides the
            // state set just above.
            if (mHasChoose.contains(entity.getEvent_group_id())) {
                holder.tvEventName.setTextColor(context.getResources().getColor(R.color.gray_999999));
                holder.imgChoose.setVisibility(View.INVISIBLE);
            } else {
                holder.tvEventName.setTextColor(context.getResources().getColor(R.color.black));
                holder.imgChoose.setVisibility(View.VISIBLE);
            }

            // Flag "2" appends the signed-up label in red. The span runs from the end of the name
            // to the end of the label, for example [6, 9) for a six-character name and a
            // three-character label.
            if (entity.getEvent_regist_flag().equals("2")) {
                SpannableString ss = new SpannableString(name + context.getResources().getString(R.string.has_sign_up));
                int length = name.length();
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), length, length + context.getResources().getString(R.string.has_sign_up).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvEventName.setText(ss);
                holder.imgChoose.setVisibility(View.INVISIBLE);
                // While IsFirst is true, groups with flag "2" are added to popHasChoose when
                // their row is drawn, once per id. Only a flag "3" row clears IsFirst.
                if (IsFirst && !popHasChoose.contains(entity.getEvent_group_id())) {
                    popHasChoose.add(entity.getEvent_group_id());
                }
            } else if (entity.getEvent_regist_flag().equals("3")) {
                holder.imgChoose.setVisibility(View.INVISIBLE);
                if (IsFirst) {
                    popHasChoose.add(entity.getEvent_group_id());
                    IsFirst = false;
                }
            } else if (entity.getEvent_regist_flag().equals("1")) {
            }


            // A cost of "0" hides the currency sign and shows the free label. Any other cost text
            // is shown as is.
            if (entity.getCost().equals("0")) {
                holder.tvCashFu.setVisibility(View.GONE);
                holder.tvCash.setText(R.string.free);
            } else {
                holder.tvCash.setText(entity.getCost());
            }

            // Full groups stay grey even if a later block set the name back to black.
            if (remaining.equals("0")) {
                holder.tvEventName.setTextColor(context.getResources().getColor(R.color.gray_999999));
            }

            // Extra info is listed when present, and the fold toggle appears only when there are
            // more than two entries.
            if (entity.getAddinfo().size() > 0) {
                holder.addInfoAapter.bindDate(entity.getAddinfo(), entity.isbFlod(), position, context);
                holder.lvAddInfos.setAdapter(holder.addInfoAapter);
                holder.lvAddInfos.setVisibility(View.VISIBLE);
                if (entity.getAddinfo().size() > 2) {
                    holder.tvFlod.setVisibility(View.VISIBLE);
                } else {
                    holder.tvFlod.setVisibility(View.GONE);
                }

            } else {
                holder.lvAddInfos.setVisibility(View.GONE);
                holder.tvFlod.setVisibility(View.GONE);
            }


            // The fold flag is stored on the entity, so it survives row recycling and redraws.
            // Tapping flips it and redraws the rows, which rebinds the extra-info adapter with the
            // new flag.
            holder.tvFlod.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.addInfoAapter.getFold()) {
                        entity.setbFlod(false);
                        notifyDataSetChanged();
                        ((ImageView) v).setImageResource(R.drawable.icon_board_inner_down);

                    } else {
                        entity.setbFlod(true);
                        notifyDataSetChanged();
                        ((ImageView) v).setImageResource(R.drawable.icon_board_inner_up);
                    }
                }
            });


            return convertView;
        }
    }

    /**
     * True when any id in popHasChoose appears in opposite. For example, ["g1","g4"] against
     * ["g4"] is true. An empty popHasChoose is always false.
     */
    boolean IsContain(ArrayList<String> opposite) {
        boolean IsBoth = false;
        for (int i = 0; i < popHasChoose.size(); i++) {
            if (opposite.contains(popHasChoose.get(i))) {
                IsBoth = true;
            }
        }
        return IsBoth;
    }

    /**
     * Only the exact text "1" counts as past the deadline. Null, empty or any other value does
     * not.
     */
    private boolean isTimeOut(EventBonusEntity entity1) {
        return !TextUtils.isEmpty(entity1.getDeadline_time()) && entity1.getDeadline_time().equals("1");
    }

    /**
     * Extra-info list for one chooser row. bindDate must run before the list asks for its count,
     * because addinfos starts out null.
     */
    class addInfoAapter extends BaseAdapter {
        private ArrayList<EventBonusEntity.addInfo> addinfos;
        private boolean bFold;
        private Context mcontext;

        @Override
        public int getCount() {
            // When bFold is true every entry shows, otherwise at most two do. For example, five
            // entries give 5 or 2, and one entry gives 1 either way.
            return bFold ? addinfos.size() : (addinfos.size() > 2 ? 2 : addinfos.size());
        }

        @Override
        public Object getItem(int position) {
            return addinfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupTagHolder holder;
            if (convertView == null) {
                holder = new GroupTagHolder();
                // Uses the context stored by bindDate, so rows are inflated with the context from
                // the last bind.
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.items_group_tag_small, null);
                holder.tvTagName = (TextView) convertView.findViewById(R.id.tvTagName);
                holder.tvTagContent = (TextView) convertView.findViewById(R.id.tvTagContent);
                convertView.setTag(holder);
            } else {
                holder = (GroupTagHolder) convertView.getTag();
            }
            EventBonusEntity.addInfo addInfo = addinfos.get(position);
            // Prepending "" shows a null tag or content as the text "null".
            holder.tvTagName.setText("" + addInfo.getTag());
            holder.tvTagContent.setText("" + addInfo.getContent());
            return convertView;
        }


        public void bindDate(ArrayList<EventBonusEntity.addInfo> mAddInfos, Boolean aBoolean, int postion, Context context) {
            // Stores the list, fold flag and context for later getCount and getView calls. The
            // position argument is not kept.
            bFold = aBoolean;
            addinfos = mAddInfos;
            mcontext = context;
        }

        boolean getFold() {
            return bFold;
        }
    }

    /**
     * Holds the views of one chooser row together with its extra-info adapter.
     */
    class eventViewHolder {
        TextView tvEventName;
        TextView tvPartTime;
        TextView tvDistance;
        TextView tvYuCount;
        TextView tvYu;
        TextView tvCash;
        TextView tvCashFu;
        ImageView imgChoose;
        ImageView imgLimite;
        ImageView imgLine;
        NoDispatchListView lvAddInfos;
        ImageView tvFlod;
        addInfoAapter addInfoAapter;
    }

    /**
     * Holds the tag and content views of one extra-info row.
     */
    private class GroupTagHolder {
        TextView tvTagName;
        TextView tvTagContent;
    }


    /**
     * Hook that dismiss calls instead of closing right away. It is set up by setSlideBottomInOut.
     */
    private interface PostDelayDismiss {

        void doOnDismiss();
    }

    public int getStr() {
        return str;
    }

    public void setStr(int str) {
        this.str = str;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // 从底部滑入，关闭时先滑出再真正关闭
    private void setSlideBottomInOut() {
        // Plays the slide-in on the current root with a 500 ms duration, then installs the hook
        // that makes later dismiss calls animate first.
        mMenuView.startAnimation(AnimationUtil.getInstance().AnimationDownToUp(500L));
        mPostDelayDismiss = new PostDelayDismiss() {

            @Override
            public void doOnDismiss() {
                // Moves the root 200 px down over 400 ms. The real close is posted for 200 ms
                // later, so the window goes away halfway through the slide.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 200);
                animation.setDuration(400);
                mMenuView.startAnimation(animation);
                // Posting on mMenuView runs the close on the UI thread after the delay. The
                // Runnable reads mMenuView from the field, so it acts on whatever root is current.
                mMenuView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        superDismiss();
                    }
                }, 200);
            }
        };
    }

    private void superDismiss() {
        // The anonymous Runnable cannot call super.dismiss directly, so it calls this method to
        // reach PopupWindow.dismiss and skip the override below.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // With the hook installed, closing always goes through the slide-down and the delayed
        // close. Without it, the window closes at once.
        if (mPostDelayDismiss != null) {
            mPostDelayDismiss.doOnDismiss();
        } else {
            superDismiss();
        }
    }

}
