/*
 * Shows a user's tracks grouped by month in an expandable list, with totals for distance, count,
 * duration and average speed above it. loadTrackList fetches the server list; for the signed-in
 * user, mergeAndShow then runs on a worker thread, folds in local tracks from DBHelperThree via
 * buildMonthMap, recomputes month and overall totals in computeMonthStats, and hands the results
 * to the main thread through the handler. If the request or parsing fails, computeLocalTotals
 * builds the list from the local database alone. Child view holders post click events on EventBus,
 * which the activity receives only between onResume and onPause. A long click leads to a
 * confirmation, then deletion on the server and cleanup of the local rows.
 */
package locus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.TrackTotalEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import locus.util.TrackViewUtil;

import network.BasicHttpListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomDialog;
import utils.DateUtils;
import utils.UIHelper;
import utils.YetuLog;
import utils.YetuUtils;

import views.YetuDialog;
import views.YetuProgressBar;

import widge.CorrectLinearLayoutManager;

import dallevik.AppSettings;
import dallevik.ModelActivity;
import dallevik.YetuApplication;

public class ActivityTrackList extends ModelActivity implements View.OnClickListener {
    private TextView backView;
    private RecyclerView expandList;
    private TrackListAdapter adapter;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    /**
     * Whose tracks are shown; comparing it with the signed-in account's id decides whether local
     * data is merged, saved and used as a fallback.
     */
    private String userId;

    private TextView distanceMapText;
    private TextView timesText;
    private TextView durationText;
    private TextView avgSpeedText;
    /**
     * Assigned in onCreate before loadTrackList, so it exists before any path reaches
     * buildMonthMap, saveLocalItems or deleteLocalTrack.
     */
    private DBHelperThree dbHelper;

    /**
     * Totals object from the last parsed server response, null until one parses; computeMonthStats
     * overwrites its fields and deleteTrack adjusts them in place, while computeLocalTotals builds
     * its own entity instead.
     */
    private TrackTotalEntity trackTotal;

    private YetuProgressBar progressBar;
    private CoordinatorLayout coordinatorLayout;


    /**
     * Order matters: initViews must create the views and the adapter before loadTrackList can show
     * the progress bar and later fill the list.
     */
    @Override protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_track_list);
        hideHead();
        initViews();
        dbHelper = new DBHelperThree(this);
        loadTrackList();
    }

    /**
     * Lets the expandable adapter store which months are expanded, so that state survives
     * recreation.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            adapter.onSaveInstanceState(outState);
        }
    }

    private void initViews() {
        // An explicit userId extra shows someone else's tracks; without it the signed-in account's
        // own tracks are shown.
        userId = getIntent().getStringExtra("userId");
        if (userId == null) {
            userId = YetuApplication.getCurrentUserAccount().getUseId();
        }
        progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coord);
        emptyLayout = (RelativeLayout) findViewById(R.id.rlNothingContent);
        emptyText = (TextView) findViewById(R.id.tvNothingNotice);
        emptyText.setText(getString(R.string.str_no_track_list));
        // If the asset font cannot be loaded, typeface stays null and the four total views keep
        // their default font.
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(getAssets(), "DINEngschrift.otf");
        } catch (Exception e) {
            YetuLog.d(e);
        }
        backView = (TextView) findViewById(R.id.tvBack);
        backView.setOnClickListener(this);
        distanceMapText = (TextView) findViewById(R.id.tvTrackDistanceMap);
        timesText = (TextView) findViewById(R.id.tvTrackTimes);
        durationText = (TextView) findViewById(R.id.tvTrackTime);
        avgSpeedText = (TextView) findViewById(R.id.tvTrackAvGSpeed);

        if (typeface != null) {
            timesText.setTypeface(typeface);
            distanceMapText.setTypeface(typeface);
            durationText.setTypeface(typeface);
            avgSpeedText.setTypeface(typeface);
        }
        expandList = (RecyclerView) findViewById(R.id.expandListView);
        // The adapter starts empty; the handler fills it with setParentList once month data
        // arrives.
        adapter = new TrackListAdapter(getApplicationContext());
        expandList.setLayoutManager(new CorrectLinearLayoutManager(this));
        expandList.setAdapter(adapter);
    }

    /**
     * Created during construction on the main thread, so messages sent from the worker threads in
     * mergeAndShow and computeLocalTotals are handled on the UI thread. what 0 carries the month
     * list for the adapter, and what 1 carries a TrackTotalEntity for the summary views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // The false argument tells the adapter not to keep the previous expansion state
                // when the list is replaced.
                adapter.setParentList((List) msg.obj, false);
                adapter.notifyDataSetChanged();
            } else if (msg.what == 1) {
                TrackTotalEntity entityTotal = (TrackTotalEntity) msg.obj;
                TrackViewUtil.setTotalDistance(entityTotal.total, distanceMapText);
                // A missing or empty count is set to "0" on the entity itself, so the
                // Integer.valueOf call below and the empty-page check both see a number.
                if (entityTotal.count == null || entityTotal.count.length() == 0) {
                    entityTotal.count = "0";
                    timesText.setText("0");
                } else {
                    timesText.setText(entityTotal.count);
                }

                TrackViewUtil.bindTrackDuration(entityTotal.totalTime, durationText);
                TrackViewUtil.setTotalAvgSpeed(entityTotal.totalAvgSpeed, avgSpeedText, Integer.valueOf(entityTotal.count));
                // With zero tracks the list container is hidden and the empty notice is shown.
                if ("0".equals(entityTotal.count)) { // 总数量为0的时候显示空页面
                    coordinatorLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            return false;
        }
    });

    @Override protected void onResume() {
        super.onResume();
        // Registration follows the resumed state, so taps on list items while the activity is
        // paused find no subscriber and the view holder drops them.
        EventBus.getDefault().register(this);
    }

    @Override protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by TrackChildViewHolder.onClick; carries the holder and its bound track so the
     * activity can open the detail screen.
     */
    private static class TrackItemClickEvent {
        TrackChildViewHolder holder;
        TrackTotalEntity.TrackListItem item;

        public TrackItemClickEvent(TrackChildViewHolder holder, TrackTotalEntity.TrackListItem item) {
            this.holder = holder;
            this.item = item;
        }
    }

    /**
     * Posted on long click; the handler uses the holder's adapter positions, not the item, to
     * locate the row for deletion.
     */
    private static class TrackItemLongClickEvent {
        TrackChildViewHolder holder;
        TrackTotalEntity.TrackListItem item;

        public TrackItemLongClickEvent(TrackChildViewHolder holder, TrackTotalEntity.TrackListItem item) {
            this.holder = holder;
            this.item = item;
        }
    }

    /**
     * Opens ActivityTrackDetail for the tapped track and logs an analytics event whose source
     * value tells the user's own tracks apart from another user's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackItemClick(TrackItemClickEvent event) {
        HashMap<String, String> map = new HashMap<>();
        if (YetuApplication.getCurrentUserAccount().getUseId().equals(userId)) {
            map.put("来源", "我的轨迹");
        } else {
            map.put("来源", "TA的轨迹");
        }
        Intent intent = new Intent(this, ActivityTrackDetail.class);
        intent.putExtra("route_id", event.item.route_app_id);
        intent.putExtra("share_url", event.item.share_url);
        intent.putExtra("fromWhere", "list");
        startActivity(intent);
        MobclickAgent.onEvent(this, "my_myTrack_trackDetail", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackItemLongClick(TrackItemLongClickEvent event) {
        // Positions are read when the event arrives, so they reflect the list after any earlier
        // removals.
        int groupPosition = event.holder.getParentAdapterPosition();
        int childPosition = event.holder.getChildAdapterPosition();

        confirmDeleteTrack(groupPosition, childPosition);
    }

    /**
     * Groups local tracks by start month, keyed by the yyyyMM form of start_time read as seconds.
     * Every summary row is added first, except that with notYetUpload true those whose enable flag
     * is "1" are skipped. Then rows from the local track-list table are added when their route id
     * matched no summary at all. Each month's date is the start_time of the first track placed in
     * it. Example: summaries A (enable "1") and B, list rows A and C; with true, B and C are
     * grouped and A is left out of both passes.
     */
    private HashMap<String, TrackTotalEntity.TrackListMonthItem> buildMonthMap(boolean notYetUpload) {
        List<TrackInfosThree.Summary> localSummary = dbHelper.querySummary();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);
        HashMap<String, TrackTotalEntity.TrackListMonthItem> notYetUploadTrackMonth = new HashMap<>();
        ArrayList<String> routeIdList = new ArrayList<>();
        for (int i = 0; i < localSummary.size(); i++) {
            TrackInfosThree.Summary tempSummary = localSummary.get(i);
            // Ids are collected before the enable check, so a skipped summary still keeps its
            // route out of the second pass.
            routeIdList.add(tempSummary.getRoute_id());
            if (notYetUpload && "1".equals(tempSummary.getEnable())) continue;

            // start_time is in seconds, and multiplying by 1000 gives the milliseconds
            // SimpleDateFormat expects; a non-numeric value makes Long.parseLong throw
            // NumberFormatException out of this method.
            String key = simpleDateFormat.format(Long.parseLong(tempSummary.getStart_time()) * 1000L);
            YetuLog.d(String.format("Has summary entry loadDataNotYetUpload key is %s", key));
            TrackTotalEntity.TrackListMonthItem trackMonthItem;
            if (notYetUploadTrackMonth.get(key) == null) {
                trackMonthItem = new TrackTotalEntity.TrackListMonthItem();
                trackMonthItem.data = new ArrayList<>();
                trackMonthItem.date = tempSummary.getStart_time();
                notYetUploadTrackMonth.put(key, trackMonthItem);
            } else {
                trackMonthItem = notYetUploadTrackMonth.get(key);
            }
            trackMonthItem.data.add(tempSummary.convertToTrackListItem());
        }

        // 那些没有summary但是有routes没有上传的情况处理
        List<TrackTotalEntity.TrackListItem> localListByNet = new ArrayList<>();
        localListByNet = dbHelper.queryTrackTotalEntity();
        for (int j = 0; j < localListByNet.size(); j++) {
            // Rows from this table are marked with setNotYetUpload(false); the child binder shows
            // the upload hint only when isNotYetUpload is true.
            localListByNet.get(j).setNotYetUpload(false);
            TrackTotalEntity.TrackListItem tempItem = localListByNet.get(j);
            // contains compares ids with String.equals, scanning every collected summary id for
            // each row.
            if (!routeIdList.contains(tempItem.getRoute_app_id())) {
                String key = simpleDateFormat.format(Long.parseLong(tempItem.getStart_time()) * 1000L);
                YetuLog.d(String.format("Has summary entry loadDataNotYetUpload key is %s", key));
                TrackTotalEntity.TrackListMonthItem trackMonthItem;
                if (notYetUploadTrackMonth.get(key) == null) {
                    trackMonthItem = new TrackTotalEntity.TrackListMonthItem();
                    trackMonthItem.data = new ArrayList<>();
                    trackMonthItem.date = tempItem.getStart_time();
                    notYetUploadTrackMonth.put(key, trackMonthItem);
                } else {
                    trackMonthItem = notYetUploadTrackMonth.get(key);
                }
                trackMonthItem.data.add(tempItem);
            }
        }

        return notYetUploadTrackMonth;
    }

    /**
     * Shows the progress bar and requests the list for userId; every callback path hides the
     * progress bar again.
     */
    private void loadTrackList() {
        progressBar.setVisibility(View.VISIBLE);

        ClientLocus.getInstance().getTrackList(userId, new BasicHttpListener() {
            @Override public void onSuccess(JSONObject result) {
                if (result.has("data")) {
                    try {
                        // The data object holds both the totals and the month list. trackTotal and
                        // the entity passed to mergeAndShow are the same object, so
                        // computeMonthStats there rewrites these totals.
                        TrackTotalEntity entity1 = new Gson().fromJson(result.getJSONObject("data").toString(), TrackTotalEntity.class);// 得到总数据
                        trackTotal = entity1;
                        mergeAndShow(trackTotal, result);
                    } catch (JSONException e) {
                        YetuLog.e(e);
                        // A parse error is routed through the failure path, so the signed-in user
                        // still sees local tracks.
                        onFailure(-1, "解析失败");
                    } finally {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    onFailure(-1, "没有data");
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                // userId是自己的时候才使用本地轨迹, 否则要取他人的轨迹
                if (YetuApplication.getCurrentUserAccount().getUseId().equals(userId)) {
                    computeLocalTotals();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the list from local data alone on a worker thread and uses every summary whatever its
     * enable flag. If there is no local track, or buildMonthMap throws, it returns without posting
     * anything, so neither the list nor the empty page changes. The totals sent here come from a
     * fresh entity that sums raw distances and times, not the rounded month values from
     * computeMonthStats.
     */
    private void computeLocalTotals() {
        // 显示本地数据
        new Thread() {
            @Override public void run() {
                float totalDistance = 0;
                int totalCount = 0;
                int totalTime = 0;
                HashMap<String, TrackTotalEntity.TrackListMonthItem> notYetUploadMonth = null;
                try {
                    notYetUploadMonth = buildMonthMap(false);
                } catch (Exception e) {
                    YetuLog.e(e);
                }
                if (notYetUploadMonth == null || notYetUploadMonth.size() <= 0) {
                    return;
                }
                ArrayList<TrackTotalEntity.TrackListMonthItem> result = new ArrayList<>(notYetUploadMonth.size());
                result.addAll(notYetUploadMonth.values());
                // Collections.sort relies on the month items' own natural ordering.
                Collections.sort(result);

                computeMonthStats(result);
                postMonthList(result);

                // 总距离等信息
                TrackTotalEntity entity1 = new TrackTotalEntity();
                for (TrackTotalEntity.TrackListMonthItem month : result) {
                    for (TrackTotalEntity.TrackListItem item : month.data) {
                        totalCount++;
                        if (YetuUtils.isNumber(item.route_distance)) {
                            totalDistance += Double.parseDouble(item.route_distance);
                        }
                        if (YetuUtils.isNumber(item.getRid_time())) {
                            totalTime += Integer.valueOf(item.getRid_time());
                        }
                    }
                }
                entity1.total = String.valueOf(totalDistance);
                entity1.count = String.valueOf(totalCount);
                entity1.totalTime = String.valueOf(totalTime);
                // Average speed is the total distance divided by the total time in float
                // arithmetic, in whatever units the stored values use.
                entity1.totalAvgSpeed = totalDistance / totalTime + "";
                //展示
                postTotal(entity1);
            }
        }.start();
    }

    /**
     * Shows a delete confirmation, and deletion runs only when the confirm button is pressed,
     * using the positions captured at long-click time.
     */
    private void confirmDeleteTrack(final int groupPosition, final int childPosition) {
        YetuDialog.showRedBasicDeleteDialog(this, null, getString(R.string.confirm_delete_track), new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                deleteTrack(groupPosition, childPosition);
            }
        }, null);
    }

    /**
     * Asks the server to delete the track at the given positions, then removes it from the
     * adapter, subtracts it from the month and overall totals, and deletes its local rows. The
     * failure callback does the same local removal and bookkeeping as the success callback, and
     * shows the same tip.
     */
    private void deleteTrack(final int groupPosition, final int childPosition) {
        final Dialog progressDialog = CustomDialog.createLoadingDialog(this,
            getString(R.string.waiting), true);
        progressDialog.show();
        ClientLocus.getInstance().deleteTrack(adapter.getChildItem(groupPosition, childPosition).route_app_id, new BasicHttpListener() {
            @Override public void onSuccess(JSONObject result) {
                // The month is looked up again when the response arrives, so the captured
                // positions must still point at the same row.
                final TrackTotalEntity.TrackListMonthItem month = (TrackTotalEntity.TrackListMonthItem) adapter.getParentList().get(groupPosition);
                TrackTotalEntity.TrackListItem item = month.data.get(childPosition);
                month.data.remove(childPosition);
                adapter.notifyChildRemoved(groupPosition, childPosition);
                if (month.data.size() == 0) {
                    // A month left with no tracks is removed as a parent too, after the child
                    // removal has been notified.
                    adapter.getParentList().remove(month);
                    adapter.notifyParentRemoved(groupPosition);
                }

                String distance = item.route_distance;
                // 本地轨迹可能没有距离, 不处理
                if (YetuUtils.isNumber(distance)) {
                    float distanceFloat = Float.parseFloat(distance);
                    float timeFloat = Float.parseFloat(item.getRid_time());
                    month.distance -= distanceFloat;
                    if (trackTotal != null && YetuUtils.isNumber(trackTotal.total)) {
                        float totalDistance = Float.parseFloat(trackTotal.total);
                        trackTotal.total = String.valueOf(totalDistance - distanceFloat);
                    }
                    //替换总数据count
                    if (trackTotal != null && YetuUtils.isDigit(trackTotal.count)) {
                        int count = Integer.parseInt(trackTotal.count);
                        trackTotal.count = String.valueOf(count - 1);
                    }
                    //设置总时间
                    if (trackTotal != null && YetuUtils.isNumber(trackTotal.totalTime)) {
                        int totalTime = Integer.parseInt(trackTotal.totalTime);
                        // The difference is rounded so the stored value stays an integer string
                        // that Integer.parseInt can read on the next delete.
                        trackTotal.totalTime = String.valueOf(Math.round(totalTime - timeFloat));
                    }
                    // Sends the adjusted totals to the handler, which rebinds the summary views
                    // and shows the empty page once count reaches "0".
                    postTotal(trackTotal);
                }

                progressDialog.dismiss();
                YetuUtils.showTip(R.string.delete_success);
                // Removes the track-list row, the summary and the points stored under the route
                // id, so later loads do not bring the track back from the database.
                deleteLocalTrack(item);
            }

            @Override public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                final TrackTotalEntity.TrackListMonthItem month = (TrackTotalEntity.TrackListMonthItem) adapter.getParentList().get(groupPosition);
                TrackTotalEntity.TrackListItem item = month.data.get(childPosition);
                month.data.remove(childPosition);
                adapter.notifyChildRemoved(groupPosition, childPosition);
                if (month.data.size() == 0) {
                    adapter.getParentList().remove(month);
                    adapter.notifyParentRemoved(groupPosition);
                }
                String distance = item.route_distance;
                // 本地轨迹可能没有距离, 不处理
                if (YetuUtils.isNumber(distance)) {
                    float distanceFloat = Float.parseFloat(distance);
                    float timeFloat = Float.parseFloat(item.getRid_time());
                    month.distance -= distanceFloat;
                    if (trackTotal != null && YetuUtils.isNumber(trackTotal.total)) {
                        float totalDistance = Float.parseFloat(trackTotal.total);
                        trackTotal.total = String.valueOf(totalDistance - distanceFloat);
                    }
                    //设置总时间
                    if (trackTotal != null && YetuUtils.isNumber(trackTotal.totalTime)) {
                        int totalTime = Integer.parseInt(trackTotal.totalTime);
                        trackTotal.totalTime = String.valueOf(Math.round(totalTime - timeFloat));
                    }
                    //替换总数据count
                    if (trackTotal != null && YetuUtils.isDigit(trackTotal.count)) {
                        int count = Integer.parseInt(trackTotal.count);
                        trackTotal.count = String.valueOf(count - 1);
                    }
                    postTotal(trackTotal);
                }

                progressDialog.dismiss();
                YetuUtils.showTip(R.string.delete_success);
                deleteLocalTrack(item);
            }
        });
    }

    /**
     * Runs on a worker thread and combines the server month list with local tracks whose summaries
     * are not flagged enabled, then recomputes the stats and posts the list and totals. For
     * another user's list only the server data is used. The finally block stores the items now in
     * entity.list for the signed-in user, even when merging threw.
     */
    private void mergeAndShow(final TrackTotalEntity entity, final JSONObject result) { // 合并本地和服务器的数据
        new Thread() {
            @Override public void run() {
                try {
                    HashMap<String, TrackTotalEntity.TrackListMonthItem> notYetUploadMonth = buildMonthMap(true);


                    // 用户id相同以及服务器返回列表为null的情况
                    if (entity.list == null && YetuApplication.getCurrentUserAccount().getUseId().equals(userId)) {
                        // With no server list, the local months become the list; trackTotal still
                        // holds the server totals until computeMonthStats rewrites them from these
                        // months.
                        entity.list = new ArrayList<>(notYetUploadMonth.size());
                        entity.list.addAll(notYetUploadMonth.values());
                        Collections.sort(entity.list);

                        computeMonthStats(entity.list);
                        postMonthList(entity.list);
                        postTotal(trackTotal);
                        return;
                    }

                    //用户id相同但是列表不为空的情况
                    if (entity.list != null && YetuApplication.getCurrentUserAccount().getUseId().equals(userId)) {
                        SimpleDateFormat keyFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);
                        for (TrackTotalEntity.TrackListMonthItem item : entity.list) {
                            // Only server months with a numeric date can be matched, and each is
                            // keyed the same yyyyMM way as in buildMonthMap, from seconds.
                            if (item.date != null && item.date.matches("\\d+")) {
                                String key = keyFormat.format(Long.parseLong(item.date) * 1000L);
                                TrackTotalEntity.TrackListMonthItem notYetUplload = notYetUploadMonth.get(key);
                                if (item.data == null) {
                                    item.data = new ArrayList<>();
                                }
                                if (notYetUplload != null) {
                                    for (TrackTotalEntity.TrackListItem trackItem : notYetUplload.data) {
                                        // contains relies on TrackListItem equality to skip local
                                        // tracks that the server already returned.
                                        if (!item.data.contains(trackItem)) { //去除重复的轨迹
                                            item.data.add(trackItem);
                                        }
                                    }
                                    // Removing the merged month leaves only months missing from
                                    // the server list for the append below.
                                    notYetUploadMonth.remove(key);
                                }
                            }
                        }

                        // 加上没上传的数据
                        entity.list.addAll(notYetUploadMonth.values());
                        Collections.sort(entity.list);
                        computeMonthStats(entity.list);
                        //展示
                        postMonthList(entity.list);
                        // 总距离等信息
                        postTotal(trackTotal);
                    } else {
                        //非用户id情况
                        if (entity.list == null) {
                            entity.list = new ArrayList<>();
                        }
                        Collections.sort(entity.list);
                        computeMonthStats(entity.list);
                        postMonthList(entity.list);
                        postTotal(trackTotal);
                    }
                } finally {
                    // Runs after the list and totals have been posted, on the same worker thread.
                    if (YetuApplication.getCurrentUserAccount().getUseId().equals(userId)) {
                        saveLocalItems(entity, result);
                    }
                }
            }
        }.start();
    }

    /**
     * Walks the months once. It marks months from the current calendar year to start expanded,
     * sorts each month's tracks and adds each track's rounded distance to the month's distance
     * field. Empty months get distance 0. When trackTotal exists, count, distance, time and
     * average speed are written into it.
     */
    private void computeMonthStats(List<TrackTotalEntity.TrackListMonthItem> monthItems) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        double totalDistance = 0;
        int totalTime = 0;
        int totalCount = 0;
        for (TrackTotalEntity.TrackListMonthItem item : monthItems) {
            if (YetuUtils.isNumber(item.date)) { //判断该月是否为今年
                calendar.setTimeInMillis(Long.parseLong(item.date) * 1000L);
                if (calendar.get(Calendar.YEAR) == currentYear) {
                    item.isInitiallyExpand = true;//当年数据展开
                }
            }
            if (item.data == null || item.data.size() == 0) {
                item.distance = 0;
                continue;
            }
            Collections.sort(item.data);
            for (TrackTotalEntity.TrackListItem childItem : item.data) {
                totalCount++;
                // Every track is counted, but time is added only for tracks with a numeric
                // distance. Example: tracks "123" and "47" with times "600" and "300" give
                // distance 120 + 50 = 170, time 900 and count 2.
                if (childItem.route_distance != null && YetuUtils.isNumber(childItem.route_distance)) { //根据月份，逐一增加月的总距离
                    float tempDistance = roundToTen(childItem.route_distance);
                    item.distance += tempDistance;
                    totalDistance += tempDistance;
                    if (childItem.getRid_time() != null && YetuUtils.isNumber(childItem.getRid_time())) { //根据月份，逐一增加月的总时间
                        totalTime += Integer.valueOf(childItem.getRid_time());
                    }
                }
            }
        }
        if (trackTotal != null) {
            trackTotal.count = String.valueOf(totalCount);
            trackTotal.total = String.valueOf(totalDistance);
            trackTotal.totalTime = totalTime + "";
            // Average speed divides the rounded distance sum by the integer time as a double
            // division.
            trackTotal.totalAvgSpeed = totalDistance / totalTime + "";
        }
    }

    /**
     * Rounds to the nearest ten with halves going up, because the int cast applies to f + 0.5
     * before the result is multiplied by 10. Example: "123" gives 12.3 + 0.5 = 12.8, then 12, then
     * 120, and "125" gives 13.0, then 130. Non-numeric input throws NumberFormatException, which
     * callers avoid by checking isNumber first.
     */
    private int roundToTen(String str) {
        float f = Float.parseFloat(str) / 10;
        return (int) (float) (f + 0.5) * 10;
    }

    /**
     * Inserts each item of entity.list that is not already in the local track-list table. The
     * table is queried again for every item, so items inserted earlier in the loop are seen. Any
     * exception ends the loop silently and leaves the remaining items unsaved.
     */
    private void saveLocalItems(TrackTotalEntity entity, JSONObject result) {
        // 保存轨迹
        try {
            for (int i = 0; i < entity.list.size(); i++) {
                for (int j = 0; j < entity.list.get(i).data.size(); j++) {
                    if (!dbHelper.queryTrackTotalEntity().contains(entity.list.get(i).data.get(j))) {
                        dbHelper.insertTrackListItem(entity.list.get(i).data.get(j));
                    }
                }
            }
        } catch (Exception e) {}
    }

    private void deleteLocalTrack(TrackTotalEntity.TrackListItem item) {
        dbHelper.delTrackList(item.route_app_id);
        dbHelper.delSummary(item.route_app_id);
        dbHelper.delPnts(item.route_app_id);
    }

    /**
     * Null totals are skipped, so nothing is posted when no server totals were parsed.
     */
    private void postTotal(TrackTotalEntity entity) {
        if (entity != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = entity;
            handler.sendMessage(msg);
        }
    }

    /**
     * Passes the list object itself, so the adapter ends up holding the same list that the worker
     * built.
     */
    private void postMonthList(List<TrackTotalEntity.TrackListMonthItem> list) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = list;
        handler.sendMessage(msg);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Months are the parents and tracks the children; the parent list starts empty and the handler
     * replaces it with setParentList.
     */
    private static class TrackListAdapter
        extends ExpandableRecyclerAdapter<TrackTotalEntity.TrackListMonthItem, TrackTotalEntity.TrackListItem, TrackParentViewHolder, TrackChildViewHolder> {
        private String[] monthNames;
        private Typeface typeface;
        private Context context;

        public TrackListAdapter(Context context) {
            super(new ArrayList<TrackTotalEntity.TrackListMonthItem>(0));
            this.context = context;
            // Indexed by Calendar.MONTH, so the array needs twelve entries in January-first order.
            monthNames = context.getResources().getStringArray(R.array.array_month_left_zero);
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "DINEngschrift.otf");
            } catch (Exception e) {
                YetuLog.d(e);
            }
        }

        private void setUploadHint(@NonNull TrackChildViewHolder holder, boolean isUpload) {
            holder.ivUploadHint.setVisibility(isUpload ? View.GONE : View.VISIBLE);
        }

        private void setOnlineHint(@NonNull TrackChildViewHolder holder, boolean isOnline) {
            // The online label is hidden whatever value isOnline has.
            holder.tvOnlineTrack.setVisibility(View.GONE);
        }

        @NonNull
        @Override
        public TrackParentViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
            return new TrackParentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group_track, parentViewGroup, false));
        }

        @NonNull
        @Override
        public TrackChildViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
            TrackChildViewHolder holder = new TrackChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_child_track, childViewGroup, false));
            // The font is set once when the holder is created, since recycled holders keep it.
            if (typeface != null) {
                holder.tvDistance.setTypeface(typeface);
                holder.labelDistance.setTypeface(typeface);
            }
            return holder;
        }

        @Override
        public void onBindParentViewHolder(@NonNull TrackParentViewHolder parentViewHolder, int parentPosition, @NonNull TrackTotalEntity.TrackListMonthItem parent) {
            TrackTotalEntity.TrackListMonthItem group = parent;
            // date holds start seconds; months outside the current year get the year prefixed
            // through month_prefix_year_, and a non-numeric date shows "0".
            if (group.date != null && group.date.matches("\\d+")) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.parseLong(group.date) * 1000L);
                parentViewHolder.monthText.setText(monthNames[calendar.get(Calendar.MONTH)]);

                // 非今年的月份加上年份
                int yearValue = calendar.get(Calendar.YEAR);
                if (yearValue != Calendar.getInstance().get(Calendar.YEAR))
                    parentViewHolder.monthText.setText(context.getString(R.string.month_prefix_year_, yearValue, parentViewHolder.monthText.getText()));

            } else {
                parentViewHolder.monthText.setText("0");
            }

            TrackViewUtil.setDistance(String.valueOf(group.distance), parentViewHolder.distanceText, R.string.kilometer_int);
            parentViewHolder.timesText.setText(context.getString(R.string.track_times_, group.data == null ? 0 : group.data.size()));
        }

        @Override
        public void onBindChildViewHolder(@NonNull TrackChildViewHolder childViewHolder, int parentPosition, int childPosition, @NonNull TrackTotalEntity.TrackListItem child) {
            // The last track in a month gets a full-width divider, and the others are indented by
            // 15dp.
            if (getParentList().get(parentPosition).data.size() == childPosition + 1) {
                ((RelativeLayout.LayoutParams) childViewHolder.divider.getLayoutParams()).leftMargin = 0;
            } else {
                ((RelativeLayout.LayoutParams) childViewHolder.divider.getLayoutParams()).leftMargin = UIHelper.dip2px(context, 15);
            }

            TrackTotalEntity.TrackListItem item = child;

            String time = item.start_time;
            // A null start time or the literal "false" leaves the date views unchanged.
            if (time != null && !"false".equals(time)) {
                String EngLanguageOrChinese = AppSettings.getInstance().getString(context, "league");
                // A league setting of "english" selects an ordinal day format; any other value
                // uses TrackViewUtil.bindStartTime.
                if (EngLanguageOrChinese.equals("english")) {

                    String strDate = DateUtils.formatTimeEnglishNoyearNoMonth(item.start_time);
                    if (strDate != null) {

                        StringBuilder sb = new StringBuilder(strDate);

                        // 20th 这种情况
                        if (strDate.length() == 8) {
                            strDate = strDate.replace(strDate.substring(0, 2), strDate.substring(0, 2) + ordinalSuffix(strDate.substring(0, 2)));
                            sb.replace(0, 2, strDate.substring(0, 2) + ordinalSuffix(strDate.substring(0, 2)));
                        } else {
                            sb.replace(0, 1, strDate.substring(0, 1) + ordinalSuffix(strDate.substring(0, 1)));
                        }
                        childViewHolder.tvDate.setText(sb.toString());
                    }
                } else {
                    TrackViewUtil.bindStartTime(item.start_time, childViewHolder.tvDate, childViewHolder.tvPeriod);
                }


            }

            TrackViewUtil.setDistance(item.route_distance, childViewHolder.tvDistance);
            TrackViewUtil.bindTrackDuration(item.rid_time, childViewHolder.tvDuration);
            TrackViewUtil.setAvgSpeed(item.ave_speed, childViewHolder.tvSpeed);

            // The upload hint shows only for tracks still marked as not yet uploaded.
            setUploadHint(childViewHolder, !item.isNotYetUpload);
            if ("0".equals(item.getOnline_track())) {
                setOnlineHint(childViewHolder, false);
            } else {
                setOnlineHint(childViewHolder, true);
            }
        }

        /**
         * Reads the track through the month's getChildList; deleteTrack uses it to get the route
         * id before calling the server.
         */
        public TrackTotalEntity.TrackListItem getChildItem(int groupPosition, int childPosition) {
            return getParentList().get(groupPosition).getChildList().get(childPosition);
        }

        /**
         * Returns the English ordinal suffix and treats 11 to 13 as "th". Examples: "1" gives
         * "st", "22" gives "nd", "12" gives "th", "113" gives 113 % 100 = 13 and so "th";
         * non-digit input gives "th".
         */
        private static String ordinalSuffix(String day) {
            if (!day.matches("\\d+")) return "th";
            int d = Integer.parseInt(day) % 100;
            if (d >= 11 && d <= 13) return "th";
            switch (d % 10) {
                case 1: return "st";
                case 2: return "nd";
                case 3: return "rd";
                default: return "th";
            }
        }
    }

    /**
     * Sends clicks and long clicks to the activity through EventBus instead of holding a reference
     * to it, so this static holder needs no outer instance.
     */
    public static class TrackChildViewHolder extends ChildViewHolder<TrackTotalEntity.TrackListItem> implements View.OnClickListener, View.OnLongClickListener {
        public final TextView tvDate, tvOnlineTrack, tvPeriod;
        public final ImageView ivUploadHint;
        public final TextView tvDistance, labelDistance, tvSpeed, tvDuration;

        public final View divider;

        public TrackChildViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvOnlineTrack = (TextView) itemView.findViewById(R.id.tv_online_track);
            tvPeriod = (TextView) itemView.findViewById(R.id.tv_period);

            ivUploadHint = (ImageView) itemView.findViewById(R.id.iv_upload_hint);

            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            labelDistance = (TextView) itemView.findViewById(R.id.label_distance);
            tvSpeed = (TextView) itemView.findViewById(R.id.tv_speed);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);

            divider = itemView.findViewById(R.id.divider);

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override public void onClick(View v) {
            // Posting is skipped when no subscriber is registered, which is the case while the
            // activity is paused.
            if (EventBus.getDefault().hasSubscriberForEvent(TrackItemClickEvent.class)) {
                EventBus.getDefault().post(new TrackItemClickEvent(this, getChild()));
            }
        }

        @Override public boolean onLongClick(View v) {
            boolean consume = false;
            if (EventBus.getDefault().hasSubscriberForEvent(TrackItemLongClickEvent.class)) {
                EventBus.getDefault().post(new TrackItemLongClickEvent(this, getChild()));
                // The long click is consumed only when a subscriber exists; otherwise it returns
                // false and the press goes on to the normal click handling.
                consume = true;
            }
            return consume;
        }
    }

    /**
     * Parent rows show the month label, the track count and the month distance, all bound in
     * onBindParentViewHolder.
     */
    private static class TrackParentViewHolder extends ParentViewHolder<TrackTotalEntity.TrackListMonthItem, TrackTotalEntity.TrackListItem> {
        public final TextView monthText;
        public final TextView timesText;
        public final TextView distanceText;
        public final View divider;

        public TrackParentViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.tv_month);
            timesText = (TextView) itemView.findViewById(R.id.tv_times);
            divider = itemView.findViewById(R.id.divider);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }
}
