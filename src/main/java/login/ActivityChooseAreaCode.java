/*
 * Lets the user pick a country or dialling code from a list loaded from the server, and hands it
 * back to the caller with result code 100 and the extras "data" and "data_area". onCreate binds
 * the views, reads the "where" and "currentArea" extras, builds the list and side-index adapters,
 * starts the fetch, wires the listeners, then checks location permission and registers on the
 * event bus. The list is flattened into one adapter with synthetic rows on top: a current-location
 * row and, unless opened from login, an all-countries row. Permission results, the GPS check and
 * bus events all feed locationStatus and locationIcon, which the first row reads each time it is
 * redrawn.
 */
package login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvodex.yetuinternationaledition.R;

import entity.AreaCodeBean;

import interfaces.NetWorkFailureListener;
import interfaces.NetWorkSuccessListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.UIHelper;
import utils.YetuUtils;

import views.YetuDialog;
import views.sticky.StickyItemDecoration;

import dallevik.AppSettings;
import dallevik.ModelActivity;

/**
 * 选择国家页面
 */
public class ActivityChooseAreaCode extends ModelActivity {


    /**
     * The empty first entry stands for the current-location marker in the side index. The letters
     * are matched against each row's section title when jumping, and this order also fixes the
     * touch offsets built in setupListeners.
     */
    private String[] sideLetters = {"", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    @BindView(R.id.im_cancel)
    ImageView imCancel;
    @BindView(R.id.rvArea)
    RecyclerView rvArea;
    @BindView(R.id.rvSide)
    RecyclerView rvSide;
    @BindView(R.id.tvOverLay)
    TextView tvOverLay;
    @BindView(R.id.rlNetErrorContent)
    RelativeLayout rlNetErrorContent;

    private StickyItemDecoration stickyDecoration;
    private AreaAdapter areaAdapter;

    /**
     * Copy of sideLetters used as the side adapter's data, so index i here matches index i in
     * sideOffsets.
     */
    private ArrayList<String> sideTitles = new ArrayList<>();
    private SideAdapter sideAdapter;

    /**
     * Synthetic rows sit at index 0, and also at 1 when not from login, followed by every country
     * grouped by initial in server order.
     */
    private ArrayList<AreaCodeBean.DataBean.AreaInfoBean> areaList = new ArrayList<>();
    /**
     * 是否来自登录界面
     */
    private boolean fromLogin = false;
    /**
     * Value passed in by the caller; it decides which country row shows the tick and whether the
     * all-countries row shows its icon.
     */
    private String currentArea;
    private String selectedCountry;
    /**
     * Text shown in the current-location row. Comparing it with the dis_permission string is how
     * the click handler and the row drawing tell the disabled state apart.
     */
    private String locationStatus;
    private int locationIcon;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_choose_area_code);
        ButterKnife.bind(this);

        // Starts in the enabled state, so the first row shows a progress bar until a denial or a
        // missing GPS provider switches it.
        locationStatus = getString(R.string.current_loc);
        locationIcon = R.drawable.icon_localize_currentlocation_small;

        hideHead();
        // Must run before setupAdapters and initViews, since fromLogin decides the synthetic rows
        // and section titles. It also hides rvSide, so it needs the binding done above.
        readIntentExtras();
        setupAdapters();
        // initViews starts the fetch whose success calls addData, which needs areaAdapter from
        // setupAdapters.
        initViews();
        setupListeners();

        // 检查一下是否有定位权限
        checkGooglePermissions(true, true);
        // Subscribed last, and unregistered in onDestroy; both handlers run on the main thread.
        EventBus.getDefault().register(this);
    }


    /**
     * Hides the error panel, asks for code type "1" when "where" is "event" and "0" otherwise, and
     * shows a blocking loading dialog. Success closes the dialog and passes the group list to
     * addData. Failure closes it and shows the error panel, which calls this method again when
     * tapped.
     */
    private void initViews() {
        rlNetErrorContent.setVisibility(View.GONE);
        String code_type = "0";
        // The null check comes first so that a missing extra falls through to "0" instead of
        // throwing.
        if (getIntent().getStringExtra("where") != null && getIntent().getStringExtra("where").equals("event")) {
            code_type = "1";
        } else {
            code_type = "0";
        }

        YetuUtils.getInstance().showLoadingDialog(ActivityChooseAreaCode.this, null, false);
        ClientLogin.getInstance().getAreaCode(code_type, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object success, List list) {
                AreaCodeBean.DataBean bean = (AreaCodeBean.DataBean) success;
                YetuUtils.getInstance().cancelLoadingDialog();
                addData((List<AreaCodeBean.DataBean>) list);
            }
        }, new NetWorkFailureListener() {
            @Override
            public void getFailure(String tag, int code, String msg) {
                YetuUtils.getInstance().cancelLoadingDialog();
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 检查定位权限，已授权则尝试定位
     */
    public void checkGooglePermissions(boolean isAsk, boolean isGps) {
        int checkSelfPermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine location, which the GPS lookup needs, is checked and requested here with coarse
        // (Android 12 asks for both together). On a denial the row is marked disabled straight
        // away instead of waiting for the permission result.
        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
            getLocTry(isGps);
        } else {
            if (isAsk) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
            updateLocationStatus(false);
        }
    }

    /**
     * Flattens the groups into areaList. Example: groups A [Afghanistan, Albania] and B [Belgium]
     * mark Afghanistan and Belgium as section starts and give every entry its group's initial as
     * top title. Then a "one" row goes in at 0 and, outside login, a "two" row at 1, giving [one,
     * two, Afghanistan, Albania, Belgium]. Titles are set after addAll, but areaList holds the
     * same objects, so it sees them.
     */
    public void addData(List<AreaCodeBean.DataBean> mdata) {
        // Null or empty input skips the rebuild, and areaList is then passed to the adapter as it
        // stands.
        if (mdata != null && mdata.size() > 0) {
            areaList.clear();
            for (int i = 0; i < mdata.size(); i++) {
                // Calls get(0), so every group needs at least one entry. The flag marks the row
                // that scrollToSection looks for.
                mdata.get(i).getArea_info().get(0).setShowTitle(true);
                areaList.addAll(mdata.get(i).getArea_info());
                for (int j = 0; j < mdata.get(i).getArea_info().size(); j++) {
                    mdata.get(i).getArea_info().get(j).setTop_title(mdata.get(i).getInitial());
                }
            }
            AreaCodeBean.DataBean.AreaInfoBean entityAreaCode = new AreaCodeBean.DataBean.AreaInfoBean();
            // "one" and "two" are sentinel titles that convertAreaItem checks to draw header rows
            // instead of a country.
            entityAreaCode.setTop_title("one");
            areaList.add(0, entityAreaCode);
            if (!fromLogin) {
                AreaCodeBean.DataBean.AreaInfoBean oneBean = new AreaCodeBean.DataBean.AreaInfoBean();
                oneBean.setTop_title("two");
                areaList.add(1, oneBean);
            }
        }
        areaAdapter.addData(areaList);
    }

    private void readIntentExtras() {
        // fromLogin is true only when "where" is exactly "login". The side index is shown only in
        // that case.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("where")) && getIntent().getStringExtra("where").equals("login")) {
            fromLogin = true;
        } else {
            fromLogin = false;
        }
        if (!fromLogin) {
            rvSide.setVisibility(View.GONE);
        }
        currentArea = getIntent().getStringExtra("currentArea");
    }

    /**
     * Position 0 (the blank marker) scrolls to the top. Any other position scans for the first
     * section-start row whose title equals that side letter, pins it to the top with zero offset,
     * shows the letter overlay for 500 ms and stops. A letter with no countries matches nothing
     * and does nothing.
     */
    private void scrollToSection(int position) {
        if (position == 0) {
            rvArea.scrollToPosition(0);
        } else {
            // Starting at 1 skips the "one" row. The "two" row's title never equals a letter.
            for (int i = 1; i < areaList.size(); i++) {
                if (sideAdapter.getData().get(position).equals(areaList.get(i).getTop_title()) && areaList.get(i).isShowTitle()) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rvArea.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    tvOverLay.setVisibility(View.VISIBLE);
                    tvOverLay.setText(areaList.get(i).getTop_title());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvOverLay.setVisibility(View.GONE);
                        }
                    }, 500);
                    return;
                }
            }
        }
    }

    /**
     * Bottom edge of each side entry: 16dp for the marker, then 14dp more per letter, so 16, 30,
     * 44 dp and so on, each converted by UIHelper.dip2px.
     */
    private ArrayList<Integer> sideOffsets = new ArrayList<>();
    /**
     * Keeps a move from jumping again while the finger stays on the same entry. -1 means no entry
     * has been hit yet.
     */
    private int lastSideIndex = -1;
    private int lastTouchY;

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        sideAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                scrollToSection(position);
            }
        });
        imCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // While location is disabled, a tap on the current-location row asks for
                // permission again instead of returning a result.
                if (position == 0 && locationStatus.equals(getString(R.string.dis_permission))) {
                    checkGooglePermissions(true, true);
                } else {
                    Intent intent = new Intent();
                    if (fromLogin) {
                        // From login, row 0 returns the located country's code with a "+" and the
                        // country name. If no country is known yet, the tap does nothing.
                        if (position == 0) {
                            if (LoginManger.getInstance().getCountryMessage() != null) {
                                intent.putExtra("data", "+" + LoginManger.getInstance().getCountryMessage().getArea_code());
                                intent.putExtra("data_area", LoginManger.getInstance().getCountryMessage().getCountry());
                                setResult(100, intent);
                                finish();
                            }
                        } else {
                            returnSelectedArea(position);
                        }
                    } else {
                        // Outside login, row 0 puts the country name in "data" and the area code
                        // in "data_area", the reverse of the login branch.
                        if (position == 0) {
                            if (LoginManger.getInstance().getCountryMessage() != null) {
                                AppSettings.getInstance().getString(ActivityChooseAreaCode.this, "league");
                                intent.putExtra("data", LoginManger.getInstance().getCountryMessage().getCountry());
                                intent.putExtra("data_area", LoginManger.getInstance().getCountryMessage().getArea_code());
                                setResult(100, intent);
                                finish();
                            }
                        } else {
                            if (position == 1) {//所有国家
                                returnSelectedArea(position);
                            } else {
                                returnSelectedArea(position);
                            }
                        }
                    }
                }
            }
        });
        // One edge per side entry, each built from the one before, so sideOffsets ends with the
        // same length as sideLetters.
        for (int i = 0; i < sideLetters.length; i++) {
            if (i == 0) {
                sideOffsets.add(UIHelper.dip2px(this, 16f));
            } else {
                sideOffsets.add(sideOffsets.get(i - 1) + UIHelper.dip2px(this, 14f));
            }
        }
        // On each move whose Y changed, finds the first entry whose bottom edge lies below the
        // finger and jumps to it if it differs from the last one. Example: y = 35dp passes 16 and
        // 30 and stops at 44, which is index 2, "B". Touches past the last edge hit nothing.
        // Returning false leaves scrolling and item clicks to the RecyclerView.
        rvSide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    if (lastTouchY != event.getY()) {
                        for (int i = 0; i < sideOffsets.size(); i++) {
                            if (event.getY() < sideOffsets.get(i)) {
                                if (i != lastSideIndex) {
                                    scrollToSection(i);
                                    lastSideIndex = i;
                                }
                                break;
                            }
                        }
                        lastTouchY = (int) event.getY();
                    }
                }
                return false;
            }
        });
        rlNetErrorContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });
    }

    /**
     * From login it returns "+" plus the area code and the country name. Otherwise position 1 is
     * the all-countries row and returns "all" in both extras, while any other row returns the
     * country name and country_code. Every path ends in result 100 and finish.
     */
    private void returnSelectedArea(int position) {
        Intent intent = new Intent();
        if (fromLogin) {
            intent.putExtra("data", "+" + areaAdapter.getData().get(position).getArea_code());
            intent.putExtra("data_area", "" + areaAdapter.getData().get(position).getCountry());
            setResult(100, intent);
        } else {
            if (position == 1) {
                intent.putExtra("data", "all");
                intent.putExtra("data_area", "all");
                setResult(100, intent);
            } else {
                intent.putExtra("data", areaAdapter.getData().get(position).getCountry());
                intent.putExtra("data_area", areaAdapter.getData().get(position).getCountry_code());
                setResult(100, intent);
            }
        }
        finish();
    }

    private void setupAdapters() {
        // The int argument is ignored by the constructor, which always uses its fixed layout.
        areaAdapter = new AreaAdapter(0);
        rvArea.setLayoutManager(new LinearLayoutManager(this));
        rvArea.setAdapter(areaAdapter);
        // For each position the sticky decoration asks the adapter for a title and a header view.
        // Both are null for the synthetic rows.
        stickyDecoration = StickyItemDecoration.Builder
                .init(new StickyItemDecoration.TitleListener() {

                    @Override
                    public String getTitleContent(int position) {
                        return areaAdapter.getSectionTitle(position);
                    }

                    @Override
                    public View getTitleView(int position) {
                        return areaAdapter.getSectionTitleView(position, getLayoutInflater());
                    }
                }).build();
        rvArea.addItemDecoration(stickyDecoration);

        sideAdapter = new SideAdapter(0);
        for (String sideLetter : sideLetters) {
            sideTitles.add(sideLetter);
        }
        rvSide.setLayoutManager(new LinearLayoutManager(this));
        rvSide.setAdapter(sideAdapter);
        sideAdapter.addData(sideTitles);
    }

    @Override
    public void finish() {
        // Every close, including the result returns, slides out with push_bottom_out and no enter
        // animation.
        super.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as when the request is cancelled, is treated as a denial.
        if (grantResults.length == 0) {
            updateLocationStatus(false);
            showPermissionDialog();
        } else if (requestCode == 1) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //始终允许或者仅在使用期间允许
                getLocTry(true);
            } else {
                updateLocationStatus(false);
                showPermissionDialog();
            }
        }
    }

    /**
     * Opens this app's system settings page. Request code 2 leads back to onActivityResult, which
     * rechecks without asking again.
     */
    private void openAppSettings() {
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(localIntent, 2);
    }

    /**
     * 获取定位信息
     */
    public void getLocTry(boolean isAsk) {
        // If GPS is among the enabled providers, marks the row enabled and starts LoginLocService.
        // Otherwise it marks the row disabled and, when isAsk is set, offers the GPS settings
        // dialog.
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        List<String> list = locationManager.getProviders(true);
        if (list.contains(LocationManager.GPS_PROVIDER)) {  //开起gps获取定位
            updateLocationStatus(true);
            Intent intent = new Intent(this, LoginLocService.class);
            startService(intent);
        } else {  //需要设置gps
            if (isAsk) {
                showGpsDialog();
            }
            updateLocationStatus(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes back from the location settings opened by showGpsDialog and rechecks GPS
        // without prompting again. Code 2 comes back from app settings and rechecks permission
        // without requesting it again.
        if (requestCode == 1) {
            getLocTry(false);
        }
        if (requestCode == 2) {
            checkGooglePermissions(false, true);
        }
    }


    /**
     * 提示打开gps
     */
    private void showGpsDialog() {
        // The first callback opens location settings under request code 1. The second does
        // nothing, so the row stays disabled.
        YetuDialog.showBasicCancelSureDialog(this, getString(R.string.str_gps_no_open),
                getString(R.string.str_open_gps),
                getString(R.string.str_go_setting),
                getString(R.string.temporarily),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 1);
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });
    }

    private void showPermissionDialog() {
        // Uses the same texts as the GPS dialog, but its first callback opens the app's settings
        // page instead.
        YetuDialog.showBasicCancelSureDialog(this, getString(R.string.str_gps_no_open),
                getString(R.string.str_open_gps),
                getString(R.string.str_go_setting),
                getString(R.string.temporarily),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        openAppSettings();
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, and stops the location service that getLocTry may
        // have started.
        EventBus.getDefault().unregister(this);
        Intent intent = new Intent(this, LoginLocService.class);
        stopService(intent);
    }


    /**
     * An empty item draws the current-location icon and any letter draws as text. The constructor
     * argument is ignored.
     */
    class SideAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SideAdapter(int layoutResId) {
            super(R.layout.area_side);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if (TextUtils.isEmpty(item)) {
                helper.setVisible(R.id.imCurrnet, true)
                        .setVisible(R.id.tvArea, false);
            } else {
                helper.setVisible(R.id.imCurrnet, false)
                        .setVisible(R.id.tvArea, true).setText(R.id.tvArea, item);
            }
        }
    }

    class AreaAdapter extends BaseQuickAdapter<AreaCodeBean.DataBean.AreaInfoBean, BaseViewHolder> {

        public AreaAdapter(int layoutResId) {
            super(R.layout.items_choose_areas);
        }

        @Override
        protected void convert(BaseViewHolder helper, AreaCodeBean.DataBean.AreaInfoBean item) {
            convertAreaItem(helper, item);
        }

        /**
         * Only the synthetic rows get no title: index 0 from login, indices 0 and 1 otherwise.
         * Every other row returns its group's initial.
         */
        public String getSectionTitle(int position) {
            if (fromLogin ? position != 0 : position != 0 && position != 1) {
                return getData().get(position).getTop_title();
            }

            return null;
        }

        public View getSectionTitleView(int position, LayoutInflater inflater) {
            if (fromLogin ? position != 0 : position != 0 && position != 1) {
                // Inflated with no parent, so each call builds a fresh header view.
                View view = inflater.inflate(R.layout.items_choose_areas_head, null, false);
                TextView tvTop = (TextView) view.findViewById(R.id.tvTop);
                tvTop.setText(getData().get(position).getTop_title());
                return view;
            }

            return null;
        }

        /**
         * The "one" row shows locationStatus while no country is known: a progress bar in the
         * enabled state, the failure icon when disabled. Once a country is known it shows that
         * country. The "two" row shows all countries, with its icon hidden when currentArea names
         * a specific country. Country rows show "+code" from login, or else a blank code and a
         * tick when the name equals currentArea.
         */
        protected void convertAreaItem(BaseViewHolder baseViewHolder, AreaCodeBean.DataBean.AreaInfoBean entityAreaCode) {
            if (entityAreaCode != null) {
                // Relies on every row having a top title, which addData sets for all of them.
                if (entityAreaCode.getTop_title().equals("one") || entityAreaCode.getTop_title().equals("two")) {
                    baseViewHolder.setVisible(R.id.layCurrent, true).setVisible(R.id.rl1, false);
                    if (entityAreaCode.getTop_title().equals("one")) {
                        if (LoginManger.getInstance().getCountryMessage() == null) {
                            baseViewHolder.setText(R.id.tvCurrentArea, locationStatus);
                            if (locationStatus.equals(getString(R.string.dis_permission))) {
                                baseViewHolder.setVisible(R.id.progressbar, false)
                                        .setVisible(R.id.imCurrentLoc, true)
                                        .setImageResource(R.id.imCurrentLoc, locationIcon);
                            } else {
                                baseViewHolder.setVisible(R.id.progressbar, true)
                                        .setVisible(R.id.imCurrentLoc, false)
                                        .setImageResource(R.id.imCurrentLoc, locationIcon);
                            }
                            selectedCountry = "";
                        } else {
                            baseViewHolder.setText(R.id.tvCurrentArea, LoginManger.getInstance().getCountryMessage().getCountry())
                                    .setImageResource(R.id.imCurrentLoc, locationIcon);
                            baseViewHolder.setVisible(R.id.progressbar, false)
                                    .setVisible(R.id.imCurrentLoc, true);
                            selectedCountry = LoginManger.getInstance().getCountryMessage().getCountry();
                        }
                    } else {
                        baseViewHolder.setText(R.id.tvCurrentArea, getString(R.string.all_country))
                                .setImageResource(R.id.imCurrentLoc, R.drawable.icon_where_event_search)
                                .setVisible(R.id.progressbar, false)
                                .setVisible(R.id.imCurrentLoc, true);
                        if (!TextUtils.isEmpty(currentArea) && !currentArea.equals("all")) {
                            baseViewHolder.setVisible(R.id.imCurrentLoc, false);
                        } else {
                            baseViewHolder.setVisible(R.id.imCurrentLoc, true);
                        }
                    }
                } else {
                    baseViewHolder.setText(R.id.areaName, entityAreaCode.getCountry());
                    baseViewHolder.setVisible(R.id.layCurrent, false).setVisible(R.id.rl1, true);
                    if (fromLogin) {
                        baseViewHolder.setText(R.id.areaCode, "+" + entityAreaCode.getArea_code());
                    } else {
                        baseViewHolder.setText(R.id.areaCode, "");
                        if (!TextUtils.isEmpty(currentArea) && entityAreaCode.getCountry().equals(currentArea)) {
                            baseViewHolder.setVisible(R.id.image_Select, true);
                        } else {
                            baseViewHolder.setVisible(R.id.image_Select, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches between the enabled and disabled text and icon pairs. Row 0 is redrawn only once
     * the list has data; before that the values are just stored and read when row 0 first binds.
     */
    private void updateLocationStatus(boolean isOK) {
        if (isOK) {
            locationStatus = getString(R.string.current_loc);
            locationIcon = R.drawable.icon_localize_currentlocation_small;
        } else {
            locationStatus = getString(R.string.dis_permission);
            locationIcon = R.drawable.icon_positioning_failure;
        }
        if (areaAdapter != null && areaAdapter.getData().size() > 0) {
            areaAdapter.notifyItemChanged(0);
        }
    }


    /**
     * 定位成功，则刷新当前地位信息框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCurrLoc(AreaCodeBean.DataBean.AreaInfoBean entityAreaCode) {
        // The event's contents are not read. Redrawing rows 0 and 1 makes the current-location row
        // read the country message again.
        areaAdapter.notifyItemChanged(0);
        areaAdapter.notifyItemChanged(1);
    }

    /**
     * 定位失败，则刷新当前地位信息框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setFailure(String str) {
        // Only the exact string "locfailure" switches the row to disabled; any other string on the
        // bus is ignored.
        if (!TextUtils.isEmpty(str) && str.equals("locfailure")) {
            updateLocationStatus(false);
        }
    }
}
