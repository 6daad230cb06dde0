/*
 * Shows one event-registration order and lets the user pay for it, cancel it, rename the team and
 * open related detail screens. Loading is a chain: getEventOrderDetail fetches the order, its
 * success handler calls getPriceDetail, and only that second success calls bindDetail, which fills
 * the header, the footer, every adapter, the step view and the timers. The inner adapters draw
 * straight from the shared lists and from entityDetail, so they must be rebuilt after each fetch.
 * localFlag and offlinePaymentState come from the cost request and decide where the pay buttons
 * lead. Timer expiry, the reload button, pull-to-refresh, a confirmed cancel and a failed rename
 * all restart the chain.
 */
package mine.myapply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyachi.stepview.HorizontalStepView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityDetail;
import entity.EntityMyApplyDetail;
import entity.EntityOrder;

import event.ActivityEventDetailMain;
import event.apply.ActivityPayNew;
import event.group.ActivityEventPartDetail;

import interfaces.NetWorkFailureListener;
import interfaces.NetWorkSuccessListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mine.ClientMine;
import mine.adapter.ApplyPlayerAdapter;

import utils.StatisticsTrackUtil;
import utils.UIHelper;
import utils.YetuUtils;

import views.InnerListView;
import views.YetuDialog;
import views.YetuProgressBar;

import widge.SelectPicPopupWindow;
import widge.Tools;

import dallevik.AppSettings;
import dallevik.ModelActivity;
import dallevik.YetuApplication;

/**
 * 活动报名中的 详情和停止报名
 */
public class ActivityApplyDetail extends ModelActivity implements View.OnClickListener {
    private TextView stateText;
    private TextView remainTimeText;
    private TextView eventNameText;
    private TextView orderNumText;
    private TextView clubNameText;
    private TextView contactNameText;
    private TextView phoneText;
    private TextView orderMoneyText;
    private TextView payWayText;
    private TextView applyTimeText;
    private ListView groupListView;
    private ApplyGroupAdapter groupAdapter;
    private Button cancelButton;
    private TextView clubText;
    private TextView markText;
    private ServiceAdapter serviceAdapter;
    private OtherServiceAdapter otherServiceAdapter;
    private InnerListView serviceList;
    private InnerListView insuranceList;
    private InsuranceAdapter insuranceAdapter;
    private InnerListView otherServiceList;


    private View blankZeroView;
    private RelativeLayout markLayout;
    private RelativeLayout eventInsuranceLayout;
    private RelativeLayout teamLayout;


    /**
     * Copied from the order response in bindDetail, so it is null until the first full load
     * finishes.
     */
    public String eventId;

    private String orderId;
    private YetuProgressBar progressBar;
    private View netErrorView;
    private HorizontalStepView stepView;
    private TextView infoText;
    private LinearLayout timeLayout;
    private TextView remainTimeLabel;
    private TextView applyTimeLabel;
    private TextView explainText;
    private RelativeLayout payWayLayout;
    private ImageView insuranceTipIcon;
    private ViewGroup bottomLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created only while the order status is 0, to count down the remaining payment window.
     * bindDetail cancels the old one before making a new one, and onDestroy cancels it too.
     */
    private OrderCountDown orderCountDown;
    /**
     * Counts toward the event's start or end in minute steps. It is rebuilt on every bindDetail
     * run, so at most one instance writes into remainTimeText.
     */
    private EventTimeCountDown eventTimeCountDown;

    /**
     * Starts as an empty object so that click handlers firing before the first load have something
     * to read. Each successful order fetch replaces it, and ApplyGroupAdapter reads and writes the
     * per-group expand flags through its groups list.
     */
    public EntityMyApplyDetail entityDetail;
    private TextView detailSignText;
    private RelativeLayout detailLayout;
    private TextView clubNameChangeText;


    /**
     * These four lists feed the adapters; bindDetail reassigns them from entityDetail (optServes
     * after filtering) before it creates the adapters.
     */
    private List<EntityMyApplyDetail.Groups> groups;
    private List<EntityMyApplyDetail.Style> styles;
    private List<EntityMyApplyDetail.insurance> insurances;
    private List<EntityMyApplyDetail.Opt_serve> optServes;


    private TextView nextStepButton;
    private SelectPicPopupWindow popupWindow;
    private RelativeLayout eventNameLayout;


    private RelativeLayout otherApplyLayout;
    private RelativeLayout homeApplyLayout;
    private String eventType;
    /**
     * Discount lines for the price popup. They are rebuilt on every cost response and carry a
     * local-area or coupon label.
     */
    private ArrayList<EntityDetail> reliefDetails = new ArrayList<>();
    /**
     * Base price lines for the price popup. They are cleared only when a response carries new base
     * items, so an empty response keeps the previous lines.
     */
    private ArrayList<EntityDetail> baseDetails = new ArrayList<>();
    /**
     * Holds "1" until the cost response arrives. With "1" a pay tap opens the in-app payment
     * screen; any other value sends it to the offline-payment page.
     */
    private String localFlag = "1";
    /**
     * Passed to SelectPicPopupWindow.showH5 for the offline-payment case. When it is empty, the
     * pay buttons do nothing off the in-app path.
     */
    private String offlinePaymentState;
    private LinearLayout bottomAllLayout;
    private String flag;
    /**
     * Refilled from each cost response and handed whole to the service detail screen when any
     * service row is tapped.
     */
    private ArrayList<EntityOrder.Event_opt_serve_arr> eventServeArr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle arg0) {
        // The progress bar made visible below stays up until bindDetail hides it or a failure
        // handler replaces it with the error view.
        super.onCreate(arg0);
        setContentView(R.layout.activity_apply_detail_new);
        initViews();
        progressBar.setVisibility(View.VISIBLE);
        getEventOrderDetail();
    }

    private void initViews() {
        // event_type may be missing; bindOrderDetail then fills it from the response, and until
        // then it is null.
        orderId = getIntent().getStringExtra("order_id");
        eventType = getIntent().getStringExtra("event_type");
        flag = getIntent().getStringExtra("flag");

        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getResources().getString(R.string.str_activity_ofmy_apply_detail));

        // These lists start empty so that nothing that runs before the first response has to check
        // for null.
        groups = new ArrayList<EntityMyApplyDetail.Groups>();
        optServes = new ArrayList<EntityMyApplyDetail.Opt_serve>();
        styles = new ArrayList<EntityMyApplyDetail.Style>();
        entityDetail = new EntityMyApplyDetail();
        insurances = new ArrayList<EntityMyApplyDetail.insurance>();
        bottomLayout = (ViewGroup) findViewById(R.id.rl_bottom);
        nextStepButton = (TextView) findViewById(R.id.tvNextStep);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        groupListView = (ListView) findViewById(R.id.lv_event_group);
        netErrorView = findViewById(R.id.rlNetErrorContent);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        bottomAllLayout = (LinearLayout) findViewById(R.id.rl_bottom_all);
        //添加加载失败的点击事件
        netErrorView.findViewById(R.id.tvReloading).setOnClickListener(this);
        // The header and footer are inflated separately and added to groupListView, so the order
        // info, the group rows and the footer all scroll as one list.
        View headerView = getLayoutInflater().inflate(R.layout.activity_apply_detial_head, null);
        stateText = (TextView) headerView.findViewById(R.id.tv_state);
        remainTimeText = (TextView) headerView.findViewById(R.id.tv_remain_time_num);
        remainTimeLabel = (TextView) headerView.findViewById(R.id.tv_remain_time);
        eventNameText = (TextView) headerView.findViewById(R.id.tv_event_name);
        eventNameLayout = (RelativeLayout) headerView.findViewById(R.id.rl_event_name);
        stepView = (HorizontalStepView) headerView.findViewById(R.id.step_view);
        infoText = (TextView) headerView.findViewById(R.id.tv_info);
        timeLayout = (LinearLayout) headerView.findViewById(R.id.lay_time);
        explainText = (TextView) headerView.findViewById(R.id.btn_back_change_explain);
        explainText.setOnClickListener(this);
        View footView = getLayoutInflater().inflate(R.layout.activity_apply_detail_foot, null);
        markLayout = (RelativeLayout) footView.findViewById(R.id.rlMark);
        markLayout.setVisibility(View.GONE);
        teamLayout = (RelativeLayout) footView.findViewById(R.id.rlTeam);
        payWayLayout = (RelativeLayout) footView.findViewById(R.id.rlPayWay);
        clubNameChangeText = (TextView) footView.findViewById(R.id.tv_club_name_change);
        markText = (TextView) footView.findViewById(R.id.tvMark);
        detailLayout = (RelativeLayout) footView.findViewById(R.id.rl_detail);
        detailSignText = (TextView) footView.findViewById(R.id.tv_detail_sign);
        // setCompoundDrawables draws nothing unless bounds are set, so the arrow gets a fixed 13×8
        // dp box. onClick uses the same size when it swaps between the up and down arrows.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_go_down);
        drawable.setBounds(0, 0, UIHelper.dip2px(this, 13.0F), UIHelper.dip2px(this, 8.0F));
        detailSignText.setCompoundDrawables(null, null, drawable, null);
        detailSignText.setOnClickListener(this);
        clubNameText = (TextView) footView.findViewById(R.id.tv_club_name);
        contactNameText = (TextView) footView.findViewById(R.id.tv_contact_name);
        phoneText = (TextView) footView.findViewById(R.id.tv_phone_number);
        otherApplyLayout = (RelativeLayout) footView.findViewById(R.id.rl_apply_other);
        homeApplyLayout = (RelativeLayout) footView.findViewById(R.id.rl_apply_home);
        orderMoneyText = (TextView) footView.findViewById(R.id.tv_order_money_num);
        payWayText = (TextView) footView.findViewById(R.id.tv_pay_way_kind);
        applyTimeText = (TextView) footView.findViewById(R.id.tv_apply_time_detail);
        applyTimeLabel = (TextView) footView.findViewById(R.id.tv_apply_time);
        serviceList = (InnerListView) footView.findViewById(R.id.in_lv_service);
        otherServiceList = (InnerListView) footView.findViewById(R.id.in_lv_other_service);

        insuranceList = (InnerListView) footView.findViewById(R.id.lvInsurance);
        insuranceTipIcon = (ImageView) footView.findViewById(R.id.ivInsuranceTip);
        orderNumText = (TextView) footView.findViewById(R.id.tvOrderNum);
        copyText = (TextView) footView.findViewById(R.id.tvCopy);

        eventInsuranceLayout = (RelativeLayout) footView.findViewById(R.id.rlEventInsurance);
        eventInsuranceLayout.setVisibility(View.GONE);
        blankZeroView = footView.findViewById(R.id.rlBlankZero);
        clubText = (TextView) footView.findViewById(R.id.tv_club);
        // Every row opens the same insurance detail screen, keyed by order id; the tapped position
        // is ignored.
        insuranceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent detailIntent = new Intent(ActivityApplyDetail.this, ActivityEventInsuranceDetail.class);
                detailIntent.putExtra("order_id", entityDetail.getOrder_id());
                StatisticsTrackUtil.simpleTrack(ActivityApplyDetail.this, "我的-报名详情-保险信息");
                StatisticsTrackUtil.simpleTrackMob(ActivityApplyDetail.this, "my_order_insureInfo");

                startActivity(detailIntent);
            }
        });
        // Tapping any service row sends the full eventServeArr from the last cost response, not
        // just the tapped row.
        serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Intent intent = new Intent(ActivityApplyDetail.this, ActivityEventServiceDetail.class);
                intent.putExtra("order_id", entityDetail.getOrder_id());
                intent.putExtra("event_opt_serve_arr", eventServeArr);
                startActivity(intent);

            }
        });

        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever order number is on screen, which stays blank until bindDetail
                // has run.
                YetuUtils.copy(orderNumText.getText().toString(), ActivityApplyDetail.this);
            }
        });


        otherApplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Request code 1000 is matched in onActivityResult. The current team name and the order id
        // are passed so the rename screen can show and update them.
        clubNameChangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityApplyDetail.this, ActivityChangeName.class);
                intent.putExtra("oldName", clubNameText.getText());
                intent.putExtra("order_id", entityDetail.getOrder_id());
                startActivityForResult(intent, 1000);
            }
        });
        nextStepButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Both views are added here, and bindDetail calls setAdapter later. On older Android
        // versions ListView rejects headers and footers added after setAdapter.
        groupListView.addFooterView(footView);
        groupListView.addHeaderView(headerView);
        // The list and the bottom bar stay hidden until data is bound. updateBottomAllVisibility
        // then collapses the outer bar to match.
        groupListView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        updateBottomAllVisibility();
        initStepView();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 1.5 s the reload is started and the spinner is stopped at once. The
                // spinner does not wait for the requests, so the screen can update after the
                // spinner is gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getEventOrderDetail();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });
        // Places the refresh spinner from 20 px above the top to 100 px down, and scales it.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.green_32c36f, R.color.green_32c36f,
                R.color.green_32c36f, R.color.green_32c36f);
    }

    private void initStepView() {
        // Only colours and icons are set here; the labels and the completed position are pushed
        // for each status by updateStepView.
        stepView.setTextSize(12)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this, R.color.greenolder))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this, R.color.gray_dadada))
                .setStepViewComplectedTextColor(ContextCompat.getColor(this, R.color.greenolder))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(this, R.color.gray_999999))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.icon_match_registration_schedule_p))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.drawable.icon_match_registration_schedule_n))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.drawable.icon_match_registration_schedule_h));
    }

    private void updateBottomAllVisibility() {
        // Keeps the outer bottom container in step with bottomLayout. It is called after each
        // change to bottomLayout so that no empty strip stays on screen.
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomAllLayout.setVisibility(View.GONE);
        } else {
            bottomAllLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定界面
     */
    private void bindDetail() {
        // Runs only from bindPriceDetail, so entityDetail and the cost data are both current.
        // getStyle, getRemark, getLeague_name, getFinal_cost and getTime_flag are called without
        // null checks and must be non-null.
        eventId = entityDetail.getEvent_id();
        // The opt-serve list is filtered and this visibility is set again further down; this early
        // check only covers a null or empty list.
        if (entityDetail.getOpt_serve() == null || entityDetail.getOpt_serve().size() == 0) {
            homeApplyLayout.setVisibility(View.GONE);
        }

        if (entityDetail.getStyle().size() == 0) {
            otherApplyLayout.setVisibility(View.GONE);
        }
        //如果报名金额为0，那么显示的是免费
        if (entityDetail.getFinal_cost().equals("0")) {
            nextStepButton.setText(this.getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));
        } else {
            nextStepButton.setText(this.getString(R.string.str_go_to_pay) + " \uffe5" + entityDetail.getFinal_cost());
        }
        //如果报名编辑信息为空，备注信息那一块就隐藏
        if (entityDetail.getRemark().trim().equals("")) {
            markLayout.setVisibility(View.GONE);
            markText.setText("");
        } else {
            markLayout.setVisibility(View.VISIBLE);
            markText.setText(entityDetail.getRemark().toString());
        }
        eventNameText.setText(entityDetail.getEvent_name());

        eventNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name comes from the response. When it is the literal "false", the tap shows
                // an event-not-found toast instead of opening the event page.
                if ((eventNameText.getText().toString().trim()).equals("false")) {
                    Tools.toast(ActivityApplyDetail.this, R.string.str_event_not_exists);
                } else {
                    Intent intent0 = new Intent(ActivityApplyDetail.this, ActivityEventDetailMain.class);
                    intent0.putExtra("event_id", entityDetail.getEvent_id());
                    intent0.putExtra("src", "报名详情");
                    startActivity(intent0);
                }
            }
        });

        // The block follows only the first entry's member_num. A null or empty list leaves it at
        // the GONE set in initViews.
        insurances = entityDetail.getINS_item();
        if ((insurances != null) && (insurances.size() > 0)) {
            if (insurances.get(0).getMember_num().equals("0")) {
                eventInsuranceLayout.setVisibility(View.GONE);
            } else {
                eventInsuranceLayout.setVisibility(View.VISIBLE);
            }
        }
        if (entityDetail.getLeague_name().trim().equals("")) {
            teamLayout.setVisibility(View.GONE);
        } else {
            teamLayout.setVisibility(View.VISIBLE);
        }

        orderNumText.setText(entityDetail.getOrder_id());
        clubNameText.setText(entityDetail.getLeague_name());
        contactNameText.setText(entityDetail.getContact_name());
        // "+86 138-0000-0000" becomes "+86 138 0000 0000", then " 138 0000 0000", then "138 0000
        // 0000" after trim.
        String con_tel = entityDetail.getContact_tel();
        if (con_tel != null) {
            con_tel = con_tel.replace("-", " ").replace("+86", "").trim();
        }
        phoneText.setText(con_tel);
        // A free order hides the pay-way row even if pay_mode below names a method.
        if (entityDetail.getFinal_cost().equals("0")) {
            orderMoneyText.setText(this.getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));
            payWayLayout.setVisibility(View.GONE);
        } else {
            orderMoneyText.setText("\u00a5" + entityDetail.getFinal_cost());
        }
        // 支付方式：0：未成功支付的订单 1：支付宝 2：微信 3:免费 5:线下银行付款
        if (entityDetail.getPay_mode() == 0) {
            payWayText.setText(this.getString(R.string.none));
            payWayLayout.setVisibility(View.GONE);
        } else if (entityDetail.getPay_mode() == 1) {
            payWayText.setText(this.getString(R.string.str_activity_my_apply_zhifubao));
        } else if (entityDetail.getPay_mode() == 2) {
            payWayText.setText(this.getString(R.string.str_activity_my_apply_weixin));
        } else if (entityDetail.getPay_mode() == 3) {
            payWayText.setText(this.getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));
        } else if (entityDetail.getPay_mode() == 5) {
            payWayText.setText(this.getString(R.string.str_activity_ofmy_motify_event_detail_pay_bank));
        }
        // The apply time shows only for orders that have a creation time and are neither unpaid
        // (0) nor cancelled (6).
        if (!(entityDetail.getCreate_at() == 0 || entityDetail.getOrder_status() == 0 || entityDetail.getOrder_status() == 6)) {
            applyTimeText.setVisibility(View.VISIBLE);
            applyTimeLabel.setVisibility(View.VISIBLE);
            // The English setting uses formatTime, which adds seconds and a month name; other
            // settings show minute precision.
            String language = AppSettings.getInstance().getString(this, "league");
            if (language.equals("english")) {
                applyTimeText.setText(formatTime(entityDetail.getCreate_at()));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

                // create_at is in seconds. The 1000L makes the product a long, because an int
                // would overflow: 1,500,000,000 × 1000 is far past Integer.MAX_VALUE.
                java.sql.Date dt = new java.sql.Date(entityDetail.getCreate_at() * 1000L);
                applyTimeText.setText(sdf.format(dt));
            }
        } else {
            applyTimeText.setVisibility(View.GONE);
            applyTimeLabel.setVisibility(View.GONE);
        }
        // A new adapter is built on every bind. It holds this same list object, so group expand
        // flags set through entityDetail show up in it.
        groups = entityDetail.getGroups();
        groupAdapter = new ApplyGroupAdapter(groups);
        groupListView.setAdapter(groupAdapter);
        groupListView.setDivider(null);

        // Only services with a non-null, non-"0" count are kept; num "0" rows and rows with no
        // count are dropped before display.
        optServes = new ArrayList<>();
        List<EntityMyApplyDetail.Opt_serve> tempOptServes = entityDetail.getOpt_serve();

        for (int i = 0; tempOptServes != null && i < tempOptServes.size(); i++) {
            EntityMyApplyDetail.Opt_serve tempOptServe = tempOptServes.get(i);
            if (tempOptServe.getNum() != null && !tempOptServe.getNum().equals("0")) {
                optServes.add(tempOptServe);
            }
        }

        if (optServes.size() == 0) {
            homeApplyLayout.setVisibility(View.GONE);
        } else {
            homeApplyLayout.setVisibility(View.VISIBLE);
        }
        serviceAdapter = new ServiceAdapter();
        serviceList.setAdapter(serviceAdapter);
        serviceList.setDivider(null);

        insuranceAdapter = new InsuranceAdapter();
        insuranceList.setAdapter(insuranceAdapter);
        insuranceList.setDivider(null);

        // The list is disabled so its rows take no taps or focus; they only report how many people
        // picked each style.
        styles = entityDetail.getStyle();
        otherServiceAdapter = new OtherServiceAdapter();
        otherServiceList.setAdapter(otherServiceAdapter);
        otherServiceList.setDivider(null);
        otherServiceList.setEnabled(false);

        progressBar.setVisibility(View.GONE);
        groupListView.setVisibility(View.VISIBLE);
        getResources().getStringArray(R.array.apply_status_str);
        stateText.setText(entityDetail.getOrder_status_text());

        HashMap<String, Object> map = new HashMap<String, Object>();
        HashMap<String, String> mapMob = new HashMap<String, String>();
        map.put("来源", getIntent().getStringExtra("zgsrc"));
        map.put("状态", stateText.getText().toString());
        mapMob.put("来源", getIntent().getStringExtra("zgsrc"));
        mapMob.put("状态", stateText.getText().toString());
        if ("1".equals(eventType)) {
            //自行车
            map.put("类型", "自行车");
            mapMob.put("类型", "自行车");

        } else {
            //铁三
            map.put("类型", "铁三");
            mapMob.put("类型", "铁三");
        }
        MobclickAgent.onEvent(this, "my_orderDetail", mapMob);

        // A sub-status text takes the place of the time row. The event-countdown branch below can
        // switch the time row back on for statuses 2, 5 and 7.
        if (entityDetail.getSubOrderStatusText() != null && entityDetail.getSubOrderStatusText().length() > 0) {
            infoText.setText(entityDetail.getSubOrderStatusText());
            infoText.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
        } else {
            infoText.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
        }

        // audit_flag is a string parsed with Integer.valueOf, so a non-numeric value throws here.
        // updateStepView also sets bottomLayout, so the payment bar depends on this call.
        updateStepView(entityDetail.getOrder_status(), Integer.valueOf(entityDetail.getAudit_flag()), entityDetail.getPay_mode());
        // bindDetail runs on every refresh. Without these cancels, an older timer would keep
        // writing into remainTimeText or start extra reloads when it finishes.
        if (orderCountDown != null) {
            orderCountDown.cancel();
            orderCountDown = null;
        }
        if (eventTimeCountDown != null) {
            eventTimeCountDown.cancel();
            eventTimeCountDown = null;
        }
        // valid_end_time is used as the seconds left to pay, so 900 gives a 900,000 ms countdown
        // that ticks every second and shows 00:15:00 first.
        if (entityDetail.getOrder_status() == 0) {
            orderCountDown = new OrderCountDown(entityDetail.getValid_end_time() * 1000, 1000);
            orderCountDown.start();
        }
        if (!TextUtils.isEmpty(entityDetail.getEvent_begin_time()) && (!TextUtils.isEmpty(entityDetail.getEvent_end_time()))) {
            // Statuses 2, 5 and 7 switch the header from payment info to an event start or end
            // countdown.
            if (entityDetail.getOrder_status() == 2 || entityDetail.getOrder_status() == 5 || entityDetail.getOrder_status() == 7) {

                remainTimeLabel.setVisibility(View.VISIBLE);
                remainTimeText.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.GONE);
                timeLayout.setVisibility(View.VISIBLE);

                // Each java.sql.Date is made and read straight back, so these are plain epoch
                // milliseconds; the event times arrive as second strings and are multiplied by
                // 1000.
                long now = new java.sql.Date(System.currentTimeMillis()).getTime();
                long eventStart = new java.sql.Date(Long.parseLong(entityDetail.getEvent_begin_time()) * 1000).getTime();
                long eventEnd = new java.sql.Date(Long.parseLong(entityDetail.getEvent_end_time()) * 1000).getTime();

                // With the start 2 hours away, remain is 7,200,000 ms and the timer first shows
                // "0时0分"... in fact 2 hours: "2时0分", then refreshes each minute.
                if (now < eventStart) {
                    remainTimeLabel.setText(getString(R.string.str_event_begin_time));
                    long remain = Math.abs(eventStart - now);
                    eventTimeCountDown = new EventTimeCountDown(remain, 60000);
                    eventTimeCountDown.start();
                }
                // Once started, the countdown targets the end. Because EventTimeCountDown.onFinish
                // reloads, the start countdown switches to this branch by itself.
                if (now >= eventStart && now < eventEnd) {
                    remainTimeLabel.setText(getString(R.string.str_event_end_time));
                    long remain = Math.abs(eventEnd - now);
                    eventTimeCountDown = new EventTimeCountDown(remain, 60000);
                    eventTimeCountDown.start();
                }
                if (now >= eventEnd) {
                    remainTimeLabel.setText(getString(R.string.str_event_over));
                    remainTimeText.setVisibility(View.GONE);
                }
                // A time_flag of "1" replaces whichever label was picked above with the
                // unknown-time label and hides the countdown text.
                if (entityDetail.getTime_flag().equals("1")) {
                    remainTimeLabel.setText(getString(R.string.str_event_time_unkown));
                    remainTimeText.setVisibility(View.GONE);
                }
            }
        }
        updateBottomAllVisibility();
    }

    private void updateStepView(int status, int atf, int paymodel) {
        // Picks the step labels and the completed index from the status, the audit flag (1 adds
        // check steps) and pay mode 3 (free, which drops payment steps). It also decides the
        // countdown and bottom bar, which show only for status 0. For example atf 1, status 2 and
        // mode 1 give pay success, check success and apply success, with index 2.
        List<String> texts = new ArrayList<>();
        //已完成的步骤，从0开始
        int completePosition = 0;
        // The audit branch puts a wait-check or check-success step between payment and the result.
        if (atf == 1) {
            if (status == 0) {
                remainTimeLabel.setVisibility(View.VISIBLE);
                remainTimeText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_wait_check));
                    texts.add(getString(R.string.step_apply_success));
                    completePosition = 0;
                } else {
                    texts.add(getString(R.string.step_wait_pay));
                    texts.add(getString(R.string.step_wait_check));
                    texts.add(getString(R.string.step_apply_success));
                    completePosition = 0;
                }

            } else if (status == 1) {
                remainTimeLabel.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_wait_check));
                    texts.add(getString(R.string.step_apply_success));
                    completePosition = 0;
                } else {
                    texts.add(getString(R.string.step_pay_success));
                    texts.add(getString(R.string.step_wait_check));
                    texts.add(getString(R.string.step_apply_success));
                    completePosition = 1;
                }
            } else if (status == 2) {
                remainTimeLabel.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_check_success));
                    texts.add(getString(R.string.step_apply_success));
                    completePosition = 1;
                } else {
                    texts.add(getString(R.string.step_pay_success));
                    texts.add(getString(R.string.step_check_success));
                    texts.add(getString(R.string.step_apply_success));
                    completePosition = 2;
                }
            } else if (status == 3) {
                remainTimeLabel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_check_success));
                    texts.add(getString(R.string.step_refund));
                    texts.add(getString(R.string.step_refund_success));
                    completePosition = 1;
                } else {
                    texts.add(getString(R.string.step_pay_success));
                    texts.add(getString(R.string.step_check_success));
                    texts.add(getString(R.string.step_refund));
                    texts.add(getString(R.string.step_refund_success));
                    completePosition = 2;
                }
            } else if (status == 4) {
                remainTimeLabel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_check_success));
                    texts.add(getString(R.string.step_part_refund));
                    texts.add(getString(R.string.step_refund_success));
                    completePosition = 1;
                } else {
                    texts.add(getString(R.string.step_pay_success));
                    texts.add(getString(R.string.step_check_success));
                    texts.add(getString(R.string.step_part_refund));
                    texts.add(getString(R.string.step_refund_success));
                    completePosition = 2;
                }
            } else if (status == 5) {
                remainTimeLabel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_check_success));
                    texts.add(getString(R.string.step_refund));
                    texts.add(getString(R.string.step_refund_success));
                    completePosition = 2;
                } else {
                    texts.add(getString(R.string.step_pay_success));
                    texts.add(getString(R.string.step_check_success));
                    texts.add(getString(R.string.step_refund));
                    texts.add(getString(R.string.step_refund_success));
                    completePosition = 3;
                }
            } else if (status == 6) {
                remainTimeLabel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_order_cancel));
                    completePosition = 0;
                } else {
                    texts.add(getString(R.string.step_no_pay));
                    texts.add(getString(R.string.step_order_cancel));
                    completePosition = 1;
                }
            } else if (status == 7) {
                remainTimeLabel.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_check_success));
                    texts.add(getString(R.string.step_apply_part_success));
                    completePosition = 1;
                } else {
                    texts.add(getString(R.string.step_pay_success));
                    texts.add(getString(R.string.step_check_success));
                    texts.add(getString(R.string.step_apply_part_success));
                    completePosition = 2;
                }
            } else if (status == 8) {
                remainTimeLabel.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_check_success));
                    texts.add(getString(R.string.step_apply_failure));
                    completePosition = 1;
                } else {
                    texts.add(getString(R.string.step_pay_success));
                    texts.add(getString(R.string.step_check_success));
                    texts.add(getString(R.string.step_apply_failure));
                    completePosition = 2;
                }
            }
        } else {
            if (status == 0) {
                remainTimeLabel.setVisibility(View.VISIBLE);
                remainTimeText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                texts.add(getString(R.string.step_no_pay));
                texts.add(getString(R.string.step_apply_success));
                completePosition = 0;
            } else if (status == 1) {
                remainTimeLabel.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_wait_check));
                    texts.add(getString(R.string.step_apply_success));
                    completePosition = 0;
                } else {
                    texts.add(getString(R.string.step_pay_success));
                    texts.add(getString(R.string.step_wait_check));
                    texts.add(getString(R.string.step_apply_success));
                    completePosition = 1;
                }
            } else if (status == 2) {
                remainTimeLabel.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_apply_success));
                    completePosition = 0;
                } else {
                    texts.add(getString(R.string.step_pay_success));
                    texts.add(getString(R.string.step_apply_success));
                    completePosition = 1;
                }
            } else if (status == 3) {
                remainTimeLabel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                texts.add(getString(R.string.step_pay_success));
                texts.add(getString(R.string.step_refund));
                texts.add(getString(R.string.step_refund_success));
                completePosition = 1;
            } else if (status == 4) {
                remainTimeLabel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                texts.add(getString(R.string.step_pay_success));
                texts.add(getString(R.string.step_part_refund));
                texts.add(getString(R.string.step_refund_success));
                completePosition = 1;
            } else if (status == 5) {
                remainTimeLabel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                texts.add(getString(R.string.step_pay_success));
                texts.add(getString(R.string.step_refund));
                texts.add(getString(R.string.step_refund_success));
                completePosition = 2;
            } else if (status == 6) {
                remainTimeLabel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_order_cancel));
                    completePosition = 0;
                } else {
                    texts.add(getString(R.string.step_wait_pay));
                    texts.add(getString(R.string.step_order_cancel));
                    completePosition = 1;
                }

            } else if (status == 7) {
                remainTimeLabel.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_apply_part_success));
                    completePosition = 0;
                } else {
                    texts.add(getString(R.string.step_pay_success));
                    texts.add(getString(R.string.step_apply_part_success));
                    completePosition = 1;
                }

            } else if (status == 8) {
                remainTimeLabel.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                if (paymodel == 3) {
                    texts.add(getString(R.string.step_apply_failure));
                    completePosition = 0;
                } else {
                    texts.add(getString(R.string.step_pay_success));
                    texts.add(getString(R.string.step_apply_failure));
                    completePosition = 1;
                }
            }
        }
        // Lists of one label, such as a cancelled free order, and statuses outside 0–8 are not
        // pushed, so the step view keeps its previous labels.
        if (texts.size() > 1) {
            stepView.setStepViewTexts(texts).setStepsViewIndicatorComplectingPosition(completePosition);
        }
        updateBottomAllVisibility();
    }

    /**
     * App Indexing API 的页面动作
     */
    public Action getIndexApiAction() {
        // Builds a completed VIEW action for App Indexing, with a Thing named for this page and a
        // fixed URL.
        Thing object = new Thing.Builder()
                .setName("ActivityApplyDetail Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 新的日期格式
     */
    String formatTime(int time) {
        // The int seconds are widened before multiplying, so large timestamps do not overflow.
        long lTime = ((long) time) * 1000;
        String s;
        java.sql.Date date = new java.sql.Date(lTime);
        String language = AppSettings.getInstance().getString(this, "league");
        // Both patterns include seconds. The English one gives the day, the short month name in
        // the default locale, the year, two spaces and then the time.
        if (language.equals("english")) {
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy  HH:mm:ss");
            s = sdf.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
            s = sdf.format(date);
        }
        return s;
    }

    /*
     * 获取活动报名的订单详情
     */
    public void getEventOrderDetail() {
        // The order is looked up by the intent's order_id and the current user's id. A null
        // order_id is sent as it is.
        HashMap<Object, Object> uInfoMap = new HashMap<>();
        uInfoMap.put("order_id", orderId);
        uInfoMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());

        ClientMine.getInstance().getOrderDetail(uInfoMap, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object o, List list) {
                bindOrderDetail((EntityMyApplyDetail) o, list);
            }

            public void bindOrderDetail(EntityMyApplyDetail entityActivityOrder, List<EntityMyApplyDetail> entityActivityOrders) {
                // Each success replaces the whole entity. The adapters and the timers keep the old
                // one until bindDetail runs after the cost request.
                entityDetail = entityActivityOrder;
                if (eventType == null && entityDetail.getEvent_type() != null) {
                    //针对铁三 赛 不传eventType 根据详情返回的判断
                    eventType = entityDetail.getEvent_type();
                }
                // All three pay-mode-not-3 checks and the pay-mode-3 check below reduce to one
                // rule: the step view is hidden whenever audit_flag is "0". No shown code makes it
                // visible again.
                if (entityDetail.getOrder_status() == 0) {
                    if ((3 != entityDetail.getPay_mode()) && "0".equals(entityDetail.getAudit_flag())) {
                        stepView.setVisibility(View.GONE);
                    }
                }
                if (2 == entityDetail.getOrder_status()) {
                    if ((3 != entityDetail.getPay_mode()) && "0".equals(entityDetail.getAudit_flag())) {
                        stepView.setVisibility(View.GONE);
                    }
                }
                if ((3 != entityDetail.getPay_mode()) && "0".equals(entityDetail.getAudit_flag())) {
                    stepView.setVisibility(View.GONE);
                }

                if (3 == entityDetail.getPay_mode()) {
                    if ("0".equals(entityDetail.getAudit_flag())) {
                        stepView.setVisibility(View.GONE);
                    }
                }
                // The screen is filled only after this second request succeeds. If it fails, the
                // order data above is kept but never shown.
                getPriceDetail();
                // The rename link appears only when the server allows changes and the order is
                // unpaid, pending, confirmed or refunding (statuses 0–3).
                if (entityDetail.getModify_flag().equals("1")) {
                    if (entityDetail.getOrder_status() == 1 || entityDetail.getOrder_status() == 2 || entityDetail.getOrder_status() == 3
                            || entityDetail.getOrder_status() == 0) {
                        clubNameChangeText.setVisibility(View.VISIBLE);
                    } else {
                        clubNameChangeText.setVisibility(View.GONE);
                    }

                } else {
                    clubNameChangeText.setVisibility(View.GONE);
                }


            }
        }, new NetWorkFailureListener() {
            @Override
            public void getFailure(String tag, int errCode, String errMsg) {
                // The error view has the reload button, which onClick handles by showing the
                // progress bar and fetching again.
                progressBar.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
                YetuUtils.showCustomTip(getString(R.string.load_faild_and_check_net_or_refresh), false);
            }
        });


    }

    public void getPriceDetail() {
        // The cost breakdown is keyed by order id alone, unlike the order request, which also
        // sends the user id.
        ClientMine.getInstance().orderCostDetail(orderId, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object o, List list) {

                bindPriceDetail((EntityOrder) o, list);


            }

            public void bindPriceDetail(EntityOrder order, List<EntityOrder> entityOrders) {
                // These two values set the pay-button route in onClick, so a refresh can change
                // where a later tap goes.
                localFlag = order.getLocal_flag();
                offlinePaymentState = order.getOffline_payment_state();
                reliefDetails.clear();

                if (order.getRelief_items() != null && order.getRelief_items().size() > 0) {
                    for (EntityOrder.Relief_items item : order.getRelief_items()) {
                        String reliefType;
                        // Discounts of type "id_bias" are labelled as local-area relief; every
                        // other type is labelled as a coupon.
                        if ("id_bias".equals(item.getType())) {
                            reliefType = getString(R.string.local_area);
                        } else {
                            reliefType = getString(R.string.coupon);
                        }

                        reliefDetails.add(new EntityDetail(item.getName(), item.getNum(), item.getCost(), reliefType));
                    }
                }
                if (order.getBase_items() != null && order.getBase_items().size() > 0) {
                    baseDetails.clear();
                    for (EntityOrder.Base_items item : order.getBase_items()) {
                        // Group fee lines also carry their cost state and a true flag, which the
                        // other line types do not.
                        if ("group_cost".equals(item.getType())) {
                            baseDetails.add(new EntityDetail(item.getName(), item.getNum(), item.getCost(), item.getCost_state(), true));
                        } else {
                            baseDetails.add(new EntityDetail(item.getName(), item.getNum(), item.getCost()));
                        }

                    }
                }
                // The tip icon is only ever shown, never hidden, so once an order reports
                // ins_status "1" it stays until the activity is recreated.
                if ("1".equals(order.getIns_status())) {
                    insuranceTipIcon.setVisibility(View.VISIBLE);
                }
                eventServeArr.clear();
                // getInfo() must be non-null; the list is replaced in place, so the same object is
                // passed to the service screen.
                eventServeArr.addAll(order.getInfo().getEvent_opt_serve_arr());

                // Called last, so bindDetail sees the fresh entity, discounts, base lines and
                // local flag together.
                bindDetail();
            }
        }, new NetWorkFailureListener() {
            @Override
            public void getFailure(String tag, int errCode, String errMsg) {
                progressBar.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
                YetuUtils.showCustomTip(getString(R.string.load_faild_and_check_net_or_refresh), false);
            }
        });
    }

    // 空白0
    private void setBlankZeroVisible(boolean isVisible) {
        // The blank spacer shows only when the last group row is collapsed, filling the space its
        // detail block would take.
        int visible = isVisible ? View.VISIBLE : View.GONE;
        blankZeroView.setVisibility(visible);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the price breakdown with the up arrow. Tapping rlAll inside the popup puts the
            // down arrow back and closes it.
            case R.id.tv_detail_sign:
                popupWindow = new SelectPicPopupWindow();
                popupWindow.setFocusable(true);
                // Stored in the field so the popup's callback can read it when its own pay button
                // is tapped.
                isFreeMode = entityDetail.getPay_mode() == 3;
                String unit_flag = entityDetail.getUnit_flag();
                popupWindow.showPriceDetail(ActivityApplyDetail.this, unit_flag, reliefDetails, baseDetails, entityDetail.getFinal_cost(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.rlAll:
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_go_down);
                                drawable.setBounds(0, 0, UIHelper.dip2px(ActivityApplyDetail.this, 13.0F), UIHelper.dip2px(ActivityApplyDetail.this, 8.0F));
                                detailSignText.setCompoundDrawables(null, null, drawable, null);
                                popupWindow.dismiss();
                                break;
                            // Inside the popup a free order does nothing; other orders follow the
                            // same route as the main pay button.
                            case R.id.tvNextStep:

                                Intent intent2Pay = new Intent();
                                intent2Pay.putExtra("order_id", orderId);
                                // The later "orderlist" value overwrites this "myRegister" extra
                                // under the same key, so the payment screen receives "orderlist".
                                intent2Pay.putExtra("fromWhere", "myRegister");
                                if (!isFreeMode) {
                                    if (localFlag.equals("1")) {
                                        intent2Pay.setClass(ActivityApplyDetail.this, ActivityPayNew.class);
                                        intent2Pay.putExtra("fromWhere", "orderlist");
                                        startActivity(intent2Pay);
                                    } else {
                                        if (!TextUtils.isEmpty(offlinePaymentState)) {
                                            SelectPicPopupWindow popupWindow = new SelectPicPopupWindow();
                                            popupWindow.showH5(ActivityApplyDetail.this, offlinePaymentState);
                                            popupWindow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.NO_GRAVITY, 0, 0);
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, 0, 0);
                Drawable drawableUp = getResources().getDrawable(R.drawable.icon_go_up);
                drawableUp.setBounds(0, 0, UIHelper.dip2px(this, 13.0F), UIHelper.dip2px(this, 8.0F));
                detailSignText.setCompoundDrawables(null, null, drawableUp, null);
                break;
            case R.id.tvNextStep:

                // Unlike the popup path, this one does not check pay mode 3. With localFlag "1",
                // even a free order opens the payment screen.
                if (localFlag.equals("1")) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("order_id", orderId);
                    intent1.putExtra("fromWhere", "myRegister");
                    intent1.setClass(this, ActivityPayNew.class);
                    intent1.putExtra("fromWhere", "orderlist");
                    startActivity(intent1);
                } else {
                    // When the local flag is not "1" and no offline-payment content is present,
                    // the tap has no visible effect.
                    if (!TextUtils.isEmpty(offlinePaymentState)) {
                        SelectPicPopupWindow popupWindow = new SelectPicPopupWindow();
                        popupWindow.showH5(ActivityApplyDetail.this, offlinePaymentState);
                        popupWindow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.NO_GRAVITY, 0, 0);
                    }
                }

                break;
            case R.id.btn_cancel:// 取消订单
                showCancelDialog();
                break;
            case R.id.tvReloading:
                // Same start as onCreate: the spinner shows and the error view hides until the
                // chain ends in bindDetail or a failure handler.
                progressBar.setVisibility(View.VISIBLE);
                netErrorView.setVisibility(View.GONE);
                getEventOrderDetail();
                break;
            case R.id.btn_back_change_explain:
                popupWindow = new SelectPicPopupWindow();
                // getExplain() must be non-null. Before the first load, entityDetail is the empty
                // object from initViews.
                popupWindow.showH5(this, entityDetail.getExplain().getUrl());
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, 0, 0);
                HashMap<String, Object> map = new HashMap<String, Object>();
                if (eventType != null) {
                    // Without an event type the event still goes out, with only the source key.
                    map.put("类型", eventType.equals("1") ? "自行车" : "铁三");
                }
                map.put("来源", "报名详情");
                StatisticsTrackUtil.track(this, "退改说明", map);
                StatisticsTrackUtil.track(this, "refund_desc", map);
                break;
            default:
                break;
        }
    }

    /**
     * 取消订单对话框
     */
    private void showCancelDialog() {
        // The confirm callback runs the cancel request; the second callback has no body.
        YetuDialog.showBasicDialog(this,
                "",
                getString(R.string.str_sure_cancel_order),
                getString(R.string.confirm),
                getString(R.string.temporarily),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        cancelOrder();
                        StatisticsTrackUtil.simpleTrackMob(ActivityApplyDetail.this, "my_cancelOrder");
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
    }


    /*
     * 取消订单
     */
    protected void cancelOrder() {
        // The spinner is hidden by both callbacks, so a cancel tap always ends with a toast.
        progressBar.setVisibility(View.VISIBLE);
        Map<Object, Object> map = new HashMap<>();

        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", orderId);
        ClientMine.getInstance().cancelEventOrder(map, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object o, List list) {
                progressBar.setVisibility(View.GONE);
                YetuUtils.showCustomTip(R.string.order_has_cancel);
                // Shows the cancelled steps at once (status 6, audit branch, paid mode 0), and the
                // reload that follows then applies the server's real status.
                updateStepView(6, 1, 0);
                getEventOrderDetail();
                StatisticsTrackUtil.simpleTrack(ActivityApplyDetail.this, "我的-我的报名-删除订单");
                StatisticsTrackUtil.simpleTrackMob(ActivityApplyDetail.this, "my_delOrder");
                // Result code 2 reaches the starting activity when this one finishes.
                setResult(2);
            }
        }, new NetWorkFailureListener() {
            @Override
            public void getFailure(String tag, int errCode, String errMsg) {
                progressBar.setVisibility(View.GONE);
                YetuUtils.showCustomTip(getString(R.string.order_cance_fail));
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops both timers so that no tick or reload fires on a destroyed activity.
        if (orderCountDown != null) {
            orderCountDown.cancel();
        }
        if (eventTimeCountDown != null) {
            eventTimeCountDown.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the rename request. A returned teamName is shown directly without a reload; a
        // success without it triggers a full refetch.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null && (data.getStringExtra("teamName") != null)) {
                clubNameText.setText(data.getStringExtra("teamName"));
            } else {
                getEventOrderDetail();
            }

        }
    }

    /**
     * 详情页供选组别显示列表的adapter
     */
    public class ApplyGroupAdapter extends BaseAdapter {
        /**
         * This is the same list object as entityDetail's groups, so the expand flags read and
         * written through entityDetail are this adapter's data.
         */
        private final List<EntityMyApplyDetail.Groups> groups;

        public ApplyGroupAdapter(List<EntityMyApplyDetail.Groups> groups) {
            this.groups = groups;

        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and every id is 0, so callers cannot look up a group through
            // the adapter; getView indexes the list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_group_apply, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.dataText = (TextView) convertView.findViewById(R.id.tv_data);
                holder.totalApplyText = (TextView) convertView.findViewById(R.id.tv_total_apply);
                holder.totalMoneyText = (TextView) convertView.findViewById(R.id.tv_total_money);
                holder.groupDetailList = (InnerListView) convertView.findViewById(R.id.lv_group_detail);
                holder.groupLayout = (RelativeLayout) convertView.findViewById(R.id.rl_group);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.restoreIcon = (ImageView) convertView.findViewById(R.id.ivRestore);

                holder.groupDetailLayout = (RelativeLayout) convertView.findViewById(R.id.rl_group_detail);
                holder.iconLayout = (RelativeLayout) convertView.findViewById(R.id.rl_icon);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            final EntityMyApplyDetail.Groups group = groups.get(position);

            // Until the user has toggled any group, every row drawn is forced expanded, so all
            // groups open on first display and after each refresh.
            if (!hasToggledGroup) {
                entityDetail.getGroups().get(position).setSelected(true);
            }
            
            // An empty or "0" cost shows the free label. Otherwise a yen sign and the cost are
            // added, for example name "10K" and cost "80" with no cost state give "10K(¥80)".
            if ("0".equals(group.getCost()) || "".equals(group.getCost())) {
                if (TextUtils.isEmpty(group.getCost_state())) {
                    holder.nameText.setText(group.getName() + "(" + "免费" + ")");
                } else {
                    holder.nameText.setText(group.getName() + "(" + group.getCost_state() + "免费" + ")");
                }
            } else {
                if (TextUtils.isEmpty(group.getCost_state())) {
                    holder.nameText.setText(group.getName() + "(" + "\u00a5" + group.getCost() + ")");
                } else {
                    holder.nameText.setText(group.getName() + "(" + group.getCost_state() + "\u00a5" + group.getCost() + ")");
                }
            }

            // A time_flag of "0" means the start time is known. Any other value shows the
            // undetermined-start text.
            if ("0".equals(group.getTime_flag())) {
                try {
                    String language = AppSettings.getInstance().getString(ActivityApplyDetail.this, "league");
                    if (language.equals("english")) {
                        // In English the seconds must fit an int; elsewhere they are parsed as a
                        // long. If parsing fails, the raw begin_time string is shown.
                        holder.dataText.setText(formatTime(Integer.valueOf(group.getBegin_time())));
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        java.sql.Date dt = new java.sql.Date(Long.valueOf(group.getBegin_time()) * 1000L);
                        holder.dataText.setText(sdf.format(dt));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.dataText.setText(group.getBegin_time());
                }
            } else {
                holder.dataText.setText(getString(R.string.start_time_undetermined));
            }
            // The entrant count is shown after a multiplication sign, for example "×3".
            holder.totalApplyText.setText("\u00d7" + group.getEntrant_num());

            final GroupViewHolder finalHolder = holder;
            // The cast requires getEntrants() to return an ArrayList; another List type would
            // throw ClassCastException.
            ArrayList<EntityMyApplyDetail.entrants> entList = (ArrayList<EntityMyApplyDetail.entrants>) group.getEntrants();
            ApplyPlayerAdapter playerAdapter = new ApplyPlayerAdapter(ActivityApplyDetail.this, entList,
                    entityDetail.getEvent_id(), entityDetail.getOrder_id(), group.getEvent_group_id());
            holder.groupDetailList.setAdapter(playerAdapter);
            holder.groupDetailList.setDivider(null);
            // A new player adapter is built on every bind of this row. The list is disabled so
            // taps fall through to the row's own click areas.
            holder.groupDetailList.setEnabled(false);

            // The last row also sets the blank spacer below the list, so collapsing the final
            // group leaves no gap.
            if (entityDetail.getGroups().get(position).isSelected()) {
                holder.groupDetailLayout.setVisibility(View.VISIBLE);
                holder.restoreIcon.setVisibility(View.VISIBLE);
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_go_up));
                if (position == getCount() - 1) {
                    setBlankZeroVisible(false);
                }
            } else {
                holder.groupDetailLayout.setVisibility(View.GONE);
                holder.restoreIcon.setVisibility(View.GONE);
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_go_down));
                if (position == getCount() - 1) {
                    setBlankZeroVisible(true);
                }
            }
            holder.iconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored flag and swaps the arrow at once. notifyDataSetChanged
                    // redraws every row, and that redraw shows or hides the detail block.
                    if (!entityDetail.getGroups().get(position).isSelected()) {
                        entityDetail.getGroups().get(position).setSelected(true);
                        finalHolder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_go_up));
                        if (position == getCount() - 1) {
                            setBlankZeroVisible(false);
                        }
                    } else {
                        entityDetail.getGroups().get(position).setSelected(false);
                        finalHolder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_go_down));
                        if (position == getCount() - 1) {
                            setBlankZeroVisible(true);
                        }
                    }
                    // From now on the forced expand in getView stops, so rows keep the state the
                    // user chose through later redraws.
                    hasToggledGroup = true;
                    groupAdapter.notifyDataSetChanged();
                }
            });


            holder.groupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the group page with fixed title "2" and flag "0", plus the group's id
                    // and name.
                    Intent intent = new Intent(ActivityApplyDetail.this, ActivityEventPartDetail.class);
                    intent.putExtra("title", "2");
                    intent.putExtra("flag", "0");
                    intent.putExtra("groupId", groups.get(position).getEvent_group_id());
                    intent.putExtra("partMsg", groups.get(position).getName());
                    startActivity(intent);
                }
            });


            return convertView;
        }

        private class GroupViewHolder {
            TextView nameText;
            TextView dataText;
            TextView totalApplyText;
            TextView totalMoneyText;
            InnerListView groupDetailList;
            RelativeLayout groupLayout;
            RelativeLayout groupDetailLayout;
            ImageView iconView;
            RelativeLayout iconLayout;
            private ImageView restoreIcon;
        }
    }

    public class OtherServiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // styles must be non-null; bindDetail calls size on the same list before this adapter
            // is built.
            return styles.size();
        }

        @Override
        public Object getItem(int position) {
            return styles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OtherServiceViewHolder holder;
            if (convertView == null) {
                holder = new OtherServiceViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_apply_other_service, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
                holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
                convertView.setTag(holder);
            } else {
                holder = (OtherServiceViewHolder) convertView.getTag();
            }

            // 最后一个item底部设为14dp,其余为10dp
            int bottom;
            if (position == getCount() - 1) {
                bottom = UIHelper.dip2px(ActivityApplyDetail.this, 14.0F);
            } else {
                bottom = UIHelper.dip2px(ActivityApplyDetail.this, 10.0F);
            }
            convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), bottom);

            try {
                // An exception from SpaceText is caught, and the name text keeps whatever the
                // recycled view held before.
                holder.nameText.setText(Tools.SpaceText(ActivityApplyDetail.this, styles.get(position).getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shows the selected-count text with the style's count in the middle.
            holder.numText.setText(getString(R.string.has_selected) + styles.get(position).getSele_num() + getString(R.string.people_of_counts));
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        private class OtherServiceViewHolder {
            TextView nameText;
            TextView numText;
            RelativeLayout clickLayout;
        }
    }

    /**
     * 详情页供选服务显示列表的adapter
     */
    public class ServiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only the services left after bindDetail's filter, which drops null and "0"
            // counts.
            return optServes.size();
        }

        @Override
        public Object getItem(int position) {
            return optServes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServiceViewHolder holder;
            if (convertView == null) {
                holder = new ServiceViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_apply_detail_insurance, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tvText);
                holder.detailText = (TextView) convertView.findViewById(R.id.tvDetail);
                holder.numText = (TextView) convertView.findViewById(R.id.tvNum);
                holder.insuranceLayout = (LinearLayout) convertView.findViewById(R.id.rlInsurance);
                convertView.setTag(holder);
            } else {
                holder = (ServiceViewHolder) convertView.getTag();
            }
            int bottom;
            if (position == getCount() - 1) {
                bottom = UIHelper.dip2px(ActivityApplyDetail.this, 14.0F);
            } else {
                bottom = UIHelper.dip2px(ActivityApplyDetail.this, 10.0F);
            }
            // The bottom padding goes on the inner layout, not on the row, with 14 dp on the last
            // row and 10 dp on the others.
            holder.insuranceLayout.setPadding(holder.insuranceLayout.getPaddingLeft(), holder.insuranceLayout.getPaddingTop(), holder.insuranceLayout.getPaddingRight(), bottom);
            if ((optServes.get(position).getName() != null) && (optServes.get(position).getName() != "")) {
                try {
                    holder.nameText.setText(Tools.SpaceText(ActivityApplyDetail.this, optServes.get(position).getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A price of "0" shows the free label. Otherwise it is the currency sign, the price
            // and the per-person text; for price "50" and num "2" the count reads the
            // multiplication sign then "2".
            holder.detailText.setText("0".equals(optServes.get(position).getPrice()) ? "免费" : getString(R.string.rmb_sign) + optServes.get(position).getPrice() + getString(R.string.people_of_count));
            holder.numText.setText(getString(R.string.multiplication_sign) + optServes.get(position).getNum());
            return convertView;
        }

        private class ServiceViewHolder {
            TextView nameText;
            TextView detailText;
            TextView numText;
            LinearLayout insuranceLayout;
        }
    }

    public class InsuranceAdapter extends BaseAdapter {

        /**
         * One holder field is shared and reassigned at the start of each getView call. It is only
         * valid within the call that set it.
         */
        ViewHolder viewHolder;

        @Override
        public int getCount() {
            // Null-safe because getINS_item() may return null. bindDetail assigns that result
            // straight to insurances.
            return insurances == null ? 0 : insurances.size();
        }

        @Override
        public Object getItem(int i) {
            return insurances.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_apply_detail_insurance, null);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvText);
                viewHolder.detailText = (TextView) convertView.findViewById(R.id.tvDetail);
                viewHolder.numText = (TextView) convertView.findViewById(R.id.tvNum);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.rlInsurance);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            int bottom;
            if (position == getCount() - 1) {
                bottom = UIHelper.dip2px(ActivityApplyDetail.this, 14.0F);
            } else {
                bottom = UIHelper.dip2px(ActivityApplyDetail.this, 10.0F);
            }
            viewHolder.layout.setPadding(viewHolder.layout.getPaddingLeft(), viewHolder.layout.getPaddingTop(), viewHolder.layout.getPaddingRight(), bottom);

            EntityMyApplyDetail.insurance insura = insurances.get(position);

            viewHolder.nameText.setText(insurances.get(position).getName());
            // The cost is shown per person as the currency sign, the unit cost and the per-count
            // text. The count column shows member_num after the multiplication sign.
            viewHolder.detailText.setText(getString(R.string.rmb_sign) + insura.getUnit_cost() + getString(R.string.price_of_count));
            viewHolder.numText.setText(getString(R.string.multiplication_sign) + insura.getMember_num());
            return convertView;
        }

        public class ViewHolder {

            private TextView nameText;
            private TextView detailText;
            private TextView numText;
            private LinearLayout layout;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set each time the price popup opens, from pay mode 3, and read only by that popup's pay
     * button.
     */
    boolean isFreeMode;
    /**
     * Shared by all rows: the first toggle on any group stops the forced expansion for every
     * group.
     */
    private boolean hasToggledGroup = false;
    private TextView copyText;


    /**
     * 此计数器，用于每一分钟刷新一次时间。
     */
    class EventTimeCountDown extends CountDownTimer {

        public EventTimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into whole days, hours and minutes and drops the seconds.
            // For 90,061,000 ms the days are 1, the rest 3,661,000 gives 1 hour and 1 minute, so
            // the text is "1天1时1分".
            long leave = millisUntilFinished;
            long days = leave / (24 * 60 * 60 * 1000);
            long hours = (leave - days * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long minutes = ((leave - days * (24 * 60 * 60 * 1000)) - hours * (60 * 60 * 1000)) / (60 * 1000);

            String showText;
            if (days > 0) {
                showText = "" + days + "天" + hours + "时" + minutes + "分";
            } else {
                showText = "" + hours + "时" + minutes + "分";
            }
            remainTimeText.setText(" " + showText);
        }

        @Override
        public void onFinish() {
            // At zero the whole order is reloaded, and bindDetail then moves the header from the
            // start countdown to the end countdown, or to the event-over label.
            getEventOrderDetail();
        }
    }

    /**
     * 此计数器，在订单有效期结束之后，将对应item改为已失效状态
     */
    class OrderCountDown extends CountDownTimer {
        public OrderCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Shows the cancelled steps as soon as the payment window runs out. The reload then
            // picks up the status the server now reports.
            updateStepView(6, 1, 0);
            getEventOrderDetail();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Formats the time as HH:MM:SS with zero padding. The hours are not wrapped at 24, so
            // 3,725,000 ms gives "01:02:05" and 100 hours gives "100:00:00".
            remainTimeText.setText((millisUntilFinished / 1000 / 60 / 60 < 10 ? "0" + millisUntilFinished / 1000 / 60 / 60 : millisUntilFinished / 1000 / 60 / 60) + ":"
                    + ((millisUntilFinished / 1000 / 60) % 60 < 10 ? "0" + (millisUntilFinished / 1000 / 60) % 60 : (millisUntilFinished / 1000 / 60) % 60) + ":"
                    + ((millisUntilFinished / 1000) % 60 < 10 ? "0" + (millisUntilFinished / 1000) % 60 : (millisUntilFinished / 1000) % 60)
            );


        }
    }
}
