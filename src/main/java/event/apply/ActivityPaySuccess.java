/*
 * Shows the result screen after an event order is paid or an application goes through, with the
 * event name, a list of rows with a price, and a three-step progress bar. onCreate copies the
 * intent extras into fields, and initViews picks a path from fromWhere, auditFlag and type.
 * Special events (type 1, 2 or 3 on the activity or audit-flag-0 path) and every pay-success order
 * fetch the order detail from the server; other activities build one row from the parcelable event
 * passed in the intent. The server reply, handled by detailListener, replaces entityDetail and
 * groups, which GroupAdapter reads on each call, and when the audit flag is "0" it starts a
 * countdown to the event start that is cancelled in onDestroy. The detail button opens the apply
 * detail screen and closes this one.
 */
package event.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyachi.stepview.HorizontalStepView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityActivityDetail;
import entity.EntityMyApplyDetail;

import event.ClientEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mine.myapply.ActivityApplyDetail;

import network.BasicHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DateUtils;
import utils.MatrixPxDipUtil;
import utils.YetuLog;

import views.InnerListView;
import views.YetuProgressBar;

import widge.Tools;

import dallevik.AppSettings;
import dallevik.ModelActivity;

/**
 * 支付成功订单详情
 *
 */
public class ActivityPaySuccess extends ModelActivity {
    private TextView eventNameText;
    private InnerListView groupListView;
    /**
     * Order id from the intent; requestDetail sends it to the server, and the special-event detail
     * button passes it on.
     */
    private String orderId;
    private String flag;
    private String fromWhere;
    private TextView resultText;
    private TextView warmText;
    private TextView goToDetailView;
    private RelativeLayout allLayout;
    /**
     * Set only on the activity or audit-flag-0 path when type is 1, 2 or 3; it keeps the adapter
     * on server rows and keeps resultText at apply_success when the reply arrives.
     */
    private boolean isSpecialEvent;

    private Context activityContext;

    /**
     * Rows for GroupAdapter: either one row built locally or the list from the server reply, which
     * replaces this reference outright.
     */
    private List<EntityMyApplyDetail.Groups> groups;
    /**
     * Starts as an empty entity and is replaced by the parsed server reply; the adapter and the
     * pay-success detail button read it, so before a reply they see the empty entity.
     */
    public EntityMyApplyDetail entityDetail;
    private RelativeLayout groupLayout;

    private GroupAdapter groupAdapter;
    private YetuProgressBar progressBar;
    /**
     * Event type from the intent, "0" when absent; "1", "2" and "3" mark special events that load
     * rows from the server, and onBackPressed keys its analytics on "1" and "2".
     */
    private String type;
    private double finalCost;
    /**
     * Price string from the intent, shown on the locally built row when its cost is not "0".
     */
    private String finalCostText;
    private String auditFlag;
    private String eventLevel;
    private String beginTime;
    public HorizontalStepView stepView;
    /**
     * Created only when the server reply has audit flag "0"; otherwise it stays null, hence the
     * null check in onDestroy.
     */
    private BeginCountDownTimer beginTimer;

    @Override
    protected void onCreate(Bundle arg0) {
        // All extras are read before initViews because the path it takes depends on fromWhere,
        // auditFlag and type.
        super.onCreate(arg0);
        setContentView(R.layout.activity_pay_result);
        activityContext = this;
        orderId = getIntent().getStringExtra("order_id");
        fromWhere = getIntent().getStringExtra("fromWhere");
        auditFlag = getIntent().getStringExtra("auditFlag");
        beginTime = getIntent().getStringExtra("beginTime");
        flag = getIntent().getStringExtra("flag");
        type = getIntent().getStringExtra("type");
        eventLevel = getIntent().getStringExtra("eventLevel");

        // A missing type becomes "0", so it fails the 1/2/3 checks and takes the default analytics
        // event on back press.
        if (type == null) {
            type = "0";
        }
        initViews();
    }

    private void initViews() {
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getResources().getString(R.string.pay_success));
        this.resultText = (TextView) findViewById(R.id.tv_result);
        this.warmText = (TextView) findViewById(R.id.tv_warm);
        this.eventNameText = (TextView) findViewById(R.id.tv_event_name);
        this.goToDetailView = (TextView) findViewById(R.id.tv_go_to_detail);
        this.groupListView = (InnerListView) findViewById(R.id.lv_event_group);
        this.allLayout = (RelativeLayout) findViewById(R.id.rlAll);
        this.groupLayout = (RelativeLayout) findViewById(R.id.rl_group);
        this.progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        this.stepView = (HorizontalStepView) findViewById(R.id.step_view);
        // Empty placeholders are set before any branch so the adapter can be attached now and
        // shows zero rows until local data or the server reply fills them.
        entityDetail = new EntityMyApplyDetail();
        groups = new ArrayList<EntityMyApplyDetail.Groups>();
        groupAdapter = new GroupAdapter();
        groupListView.setAdapter(groupAdapter);

        // Activity sources and audit-flag-0 orders are shown as an application result, not a
        // payment: the title becomes apply_success and the step view is hidden further down.
        if ("activity".equals(fromWhere) || "0".equals(auditFlag)) {
            HashMap<String, String> map = new HashMap<String, String>();
            MobclickAgent.onEvent(activityContext, "activity_register_payComplete_return", map);
            setCenterTitle(0, getResources().getString(R.string.apply_success));
            if ("3".equals(type) || "1".equals(type) || "2".equals(type)) {
                // Set before the request so the reply sees the flag whenever it arrives.
                isSpecialEvent = true;
                requestDetail();
                goToDetailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        MobclickAgent.onEvent(activityContext, "event_register_payComplete_detail");
                        intent.setClass(activityContext, ActivityApplyDetail.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("event_type", type);
                        intent.putExtra("eventLevel", eventLevel);
                        intent.putExtra("zgsrc", "支付成功");
                        intent.putExtra("auditFlag", auditFlag);
                        intent.putExtra("fromWhere", "event");
                        startActivity(intent);
                        // finish closes this screen, so going back from the detail screen does not
                        // return here.
                        finish();
                    }
                });
            } else {
                // Non-special activities make their single row from the caller's parcelable event
                // and price string with no server call; cost is copied only when present,
                // otherwise the group keeps its default.
                EntityActivityDetail detail = getIntent().getParcelableExtra("activity_deail");
                finalCostText = getIntent().getStringExtra("final_cost");
                warmText.setText("请准时到集合地点参加活动哦");
                EntityMyApplyDetail.Groups group = new EntityMyApplyDetail.Groups();
                if (null != detail.getCost()) {
                    group.setCost(detail.getCost());
                }
                group.setBegin_time(detail.getBegin_time());
                groups.add(group);
                eventNameText.setText(detail.getName());
                groupAdapter.notifyDataSetChanged();
                goToDetailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            emptyHook();
            stepView.setVisibility(View.GONE);
            resultText.setText(getResources().getString(R.string.apply_success));

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 1 sp top margin is converted to pixels because layout margins take pixel values.
            layoutParams.setMargins(0, MatrixPxDipUtil.sp2px(activityContext, 1), 0, 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_pay_result);
            groupLayout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams linerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linerParams.setMargins(0, 0, 0, 0);
            stepView.setLayoutParams(linerParams);

        } else {
            setCenterTitle(0, getResources().getString(R.string.pay_success));
            // The pay-success path always loads rows from the server, and its detail button takes
            // the order id from that reply instead of the intent.
            requestDetail();
            goToDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    MobclickAgent.onEvent(activityContext, "event_register_payComplete_detail");
                    intent.setClass(activityContext, ActivityApplyDetail.class);
                    intent.putExtra("order_id", entityDetail.getOrder_id());
                    intent.putExtra("event_type", type);
                    intent.putExtra("eventLevel", eventLevel);
                    intent.putExtra("zgsrc", "支付成功");
                    intent.putExtra("auditFlag", auditFlag);
                    intent.putExtra("fromWhere", "event");
                    startActivity(intent);
                    finish();

                    // This analytics event is still sent after finish, because finish only
                    // schedules the close and the rest of onClick keeps running.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("src", "支付成功");
                    map.put("type", "自行车");
                    MobclickAgent.onEvent(activityContext, "my_myOrder_detail", map);
                }
            });
            setupStepView();
        }
        // The step view is set up on every path, including the one where it was hidden above.
        setupStepView();
    }

    /**
     * Styles the step indicator with colours and icons for completed and pending steps, then sets
     * three labels and marks position 1, the wait-check step, as the current one.
     */
    private void setupStepView() {
        stepView.setTextSize(13).setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this, R.color.greenolder))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this, R.color.gray_dadada))
                .setStepViewComplectedTextColor(ContextCompat.getColor(this, R.color.greenolder))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(this, R.color.gray_999999))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.icon_match_registration_schedule_p))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.drawable.icon_match_registration_schedule_n))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.drawable.icon_match_registration_schedule_h));

        List<String> stepList = new ArrayList<>();
        stepList.add(getString(R.string.step_pay_success));
        stepList.add(getString(R.string.step_wait_check));
        stepList.add(getString(R.string.step_apply_success));
        stepView
                .setStepsViewIndicatorComplectingPosition(1)//最高处显示第几个步骤
                .setStepViewTexts(stepList);//总步骤
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops later ticks from writing to warmText after the activity
        // is destroyed.
        if (beginTimer != null) {
            beginTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(activityContext, "event_register_payComplete_return");
        if ("1".equals(type)) {
            MobclickAgent.onEvent(activityContext, "bike_detail_pay_return");
        } else if ("2".equals(type)) {
            MobclickAgent.onEvent(activityContext, "triathlon_detail_pay_return");
        } else {
            MobclickAgent.onEvent(activityContext, "activity_pay_return");
        }
        super.onBackPressed();
    }

    /**
     * Reads the outer groups field on every call, so replacing that list and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private class GroupAdapter extends BaseAdapter {
        /**
         * The group for the row being bound; each getView call reassigns it.
         */
        EntityMyApplyDetail.Groups currentGroup;

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view carries its holder in its tag, so findViewById runs only when a
            // row is first inflated.
            GroupHolder holder = null;
            if (null == convertView) {
                holder = new GroupHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_apply_result_class, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
                holder.payText = (TextView) convertView.findViewById(R.id.tv_pay_money);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            currentGroup = groups.get(position);

            // Rows built locally from the intent show the begin date and the cost string
            // passed in by the caller. The entrant count is hidden because each such row stands
            // for one event, not a ticket group.
            if (("activity".equals(fromWhere) || "0".equals(auditFlag)) && !isSpecialEvent) {
                if ("0".equals(currentGroup.getCost())) {
                    holder.payText.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
                } else {
                    holder.payText.setText("" + finalCostText);
                }

                holder.nameText.setText(getString(R.string.str_activity_time_2) + DateUtils.getActivityYMD(currentGroup.getBegin_time()));
                holder.numText.setVisibility(View.GONE);
            } else {
                // Server rows show the group name and entrant count; for example, 2 entrants give
                // "x2".
                holder.nameText.setText(currentGroup.getName());
                holder.numText.setText("x" + currentGroup.getEntrant_num());

                // The order total appears once, on the last row: with three groups, rows 0 and 1
                // hide the price and row 2 shows it, e.g. currency "USD" and cost "25" give "USD
                // 25", while "0" shows the free label.
                String cost = entityDetail.getFinal_cost();
                if (position == (groups.size() - 1)) {
                    // Visibility must be set back because a recycled view may have been made
                    // INVISIBLE for an earlier row; INVISIBLE instead of GONE keeps the price
                    // column's space on the other rows.
                    holder.payText.setVisibility(View.VISIBLE);
                    if ("0".equals(cost)) {
                        holder.payText.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
                    } else {
                        holder.payText.setText(entityDetail.getCurrency() + " " + cost);
                    }
                } else {
                    holder.payText.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        private class GroupHolder {
            TextView nameText;
            TextView numText;
            TextView payText;
        }
    }

    /**
     * Handles the order-detail reply for both paths that call requestDetail and fills the screen
     * from it.
     */
    BasicHttpListener detailListener = new BasicHttpListener() {
        JSONObject dataObject;

        @Override
        public void onSuccess(JSONObject jobj) {
            YetuLog.d("ccj-", jobj.toString());
            // Content is shown and the spinner hidden as soon as a reply arrives, before parsing.
            allLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            try {
                dataObject = jobj.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Gson maps the data object onto EntityMyApplyDetail, which then replaces both
            // entityDetail and the groups list the adapter reads.
            EntityMyApplyDetail myOrderDetail = new Gson().fromJson(dataObject.toString(), EntityMyApplyDetail.class);
            entityDetail = myOrderDetail;
            eventNameText.setText(entityDetail.getEvent_name());
            groups = entityDetail.getGroups();
            // final_cost must be a numeric string; Double.valueOf throws on anything else.
            finalCost = Double.valueOf(entityDetail.getFinal_cost());
            groupAdapter.notifyDataSetChanged();
            // Special events keep the apply_success text set in initViews, and the others get
            // pay_success.
            if (!isSpecialEvent) {
                if (entityDetail.getPay_mode() == 3) {
                    resultText.setText(R.string.pay_success);
                } else {
                    resultText.setText(R.string.pay_success);
                }
            }

            if ("0".equals(entityDetail.getAudit_flag())) {
                // event_begin_time is in seconds, so it is multiplied by 1000 for Date; for
                // example, 60 becomes 60000 ms.
                Date begin = new Date(Long.parseLong(entityDetail.getEvent_begin_time()) * 1000);
                Date now = new Date(System.currentTimeMillis());
                // The timer length is the gap from now to the event start. A start already behind
                // makes the timer finish at once without a tick. Ticks come every 60000 ms,
                // one minute, which matches the minute resolution of the displayed text.
                beginTimer = new BeginCountDownTimer(begin.getTime() - now.getTime(), 60000);
                beginTimer.start();
            }
        }

        @Override
        public void onFailure(int errorCode, String msgString) {
            // Shows the server's message as a toast.
            Tools.toast(activityContext, msgString);
        }
    };

    /**
     * Requests the order detail by the intent's order id; detailListener receives the reply.
     */
    private void requestDetail() {
        HashMap<Object, Object> uInfoMap = new HashMap<Object, Object>();
        uInfoMap.put("order_id", orderId);
        ClientEvent.getInstance().getEventOrderDetail(detailListener, uInfoMap);
    }

    private void emptyHook() {
    }

    /**
     * Counts down to the event start and rewrites warmText once a minute; onFinish does nothing,
     * so the last text shown stays.
     */
    class BeginCountDownTimer extends CountDownTimer {

        public BeginCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Splits the remaining time into whole days, hours and minutes, dropping seconds:
            // 90,061,000 ms gives day 1 (86,400,000), then hour 1 (3,600,000 of the 3,661,000
            // left), then min 1 (60,000 of the 61,000 left).
            long day = millisUntilFinished / (24 * 60 * 60 * 1000);
            long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long min = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
            String countDown = null;
            // The "league" setting picks English unit letters when it equals "english"; any other
            // value gives the Chinese units.
            if (AppSettings.getInstance().getString(ActivityPaySuccess.this, "league").equals("english")) {
                // Days appear only when at least one whole day is left, so 3,661,000 ms shows as
                // "1 h 1 m".
                if (day > 0) {
                    countDown = +day + " d " + hour + " h " + min + " m";
                } else {
                    countDown = hour + " h " + min + " m";
                }
            } else {
                if (day > 0) {
                    countDown = +day + "天" + hour + "时" + min + "分";
                } else {
                    countDown = hour + "时" + min + "分";
                }
            }
            warmText.setText(getString(R.string.event_begin_time) + countDown);
        }
    }
}
