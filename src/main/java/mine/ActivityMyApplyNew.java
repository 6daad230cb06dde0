/*
 * Shows the signed-in user's event orders as a paged list with pull-to-refresh, load-more, live
 * countdowns and cancel, delete, pay and detail actions. onCreate binds views, builds the adapter
 * and wires listeners before the first loadData, whose callbacks fill or extend the adapter and
 * switch the empty and error panels. pageIndex, pageSize and dataCount are shared between loadData
 * and the refresh, retry and load-more listeners. A Handler tick advances currentTime each second
 * and rebinds all rows, and ApplyAdapter.convert compares it with each order's event times to pick
 * the countdown, buttons and labels a row shows.
 */
package mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityMyApplyOrderList;

import event.apply.ActivityPayNew;

import interfaces.NetWorkFailureListener;
import interfaces.NetWorkSuccessListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mine.myapply.ActivityApplyDetail;

import utils.StatisticsTrackUtil;
import utils.YetuUtils;

import views.CustomLoadMoreView;
import views.InnerListView;
import views.YetuDialog;
import views.YetuProgressBar;

import widge.SelectPicPopupWindow;
import widge.Tools;

import dallevik.AppSettings;
import dallevik.ModelActivity;
import dallevik.YetuApplication;

public class ActivityMyApplyNew extends ModelActivity {

    /**
     * Set once in initTitleAndViews from the league setting; convert uses it to choose between two
     * participant-count texts.
     */
    private boolean isChineseLeague;
    private ImageLoader imageLoader;
    private ApplyAdapter applyAdapter;
    /**
     * 1-based page sent as page_index; refresh and retry reset it to 1, load-more increments it,
     * and a failed later page steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Row count of the last page received; compared with pageSize to decide whether load-more
     * stays enabled.
     */
    private int dataCount = 0;
    /**
     * Row opened in the detail screen, or -1 before any row has been opened; onActivityResult
     * patches this row.
     */
    private int clickedPosition = -1;
    private String source;
    /**
     * Milliseconds since the epoch, read from the system clock once and afterwards advanced only
     * by the tick; every countdown is measured against it.
     */
    private long currentTime;
    @BindView(R.id.rv_my_apply)
    RecyclerView rvMyApply;
    @BindView(R.id.progressBar1)
    YetuProgressBar progressBar1;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tvNothingNotice)
    TextView tvNothingNotice;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btnGoMatch)
    Button btnGoMatch;
    @BindView(R.id.rlNothingContent)
    RelativeLayout rlNothingContent;
    @BindView(R.id.tvReloading)
    TextView tvReloading;
    @BindView(R.id.linner)
    LinearLayout linner;
    @BindView(R.id.rlNetErrorContent)
    RelativeLayout rlNetErrorContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvErrorTip)
    TextView tvErrorTip;

    /**
     * Ticks once a second: advances the local clock by 1000 ms and redraws every row so countdowns
     * move. onCreate sends the first message.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentTime += 1000L;
            if (applyAdapter != null) {
                applyAdapter.notifyDataSetChanged();
            }
            // Re-arms itself, so once started the tick never stops on its own; onDestroy removes
            // it.
            timeHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_my_apply_new);
        ButterKnife.bind(this);
        // Order matters: initTitleAndViews sets currentTime and isChineseLeague before the adapter
        // binds rows, and initAdapter must create applyAdapter before initListeners attaches to it.
        initTitleAndViews();
        initAdapter();
        initListeners();
        // The centred progress bar is shown only for this first load and for retries from the
        // error panel; both loadData callbacks hide it again.
        progressBar1.setVisibility(View.VISIBLE);
        loadData();
        // Queued after the first request is sent, so countdowns start moving a second after launch
        // whether or not the list has arrived yet.
        timeHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every message and callback this handler has queued, which ends the
        // self-rescheduling tick.
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Removes the row for order_id only after the server confirms, looking the row up at that
     * moment so a refresh or load-more in between does not remove a different row.
     */
    private void deleteOrder(final String order_id, final int position) {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", order_id);
        // The activity itself is passed as the failure listener, so a failed request leaves the
        // list untouched.
        new ClientMine().delEventOrder(map, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object result, List l) {
                // Searches the current data by id; if a refresh already dropped the order, nothing
                // matches and nothing is removed.
                for (int i = 0; i < applyAdapter.getData().size(); i++) {
                    if (TextUtils.equals(order_id, applyAdapter.getData().get(i).getOrder_id())) {
                        applyAdapter.getData().remove(i);
                        applyAdapter.notifyItemRemoved(i);
                        break;
                    }
                }
            }
        }, this);
    }

    /**
     * Requests page pageIndex for the current user; whichever callback runs hides the progress bar
     * and resets the load-more footer and the refresh spinner.
     */
    private void loadData() {

        // Hides an earlier error panel before every request so a successful retry does not leave
        // it showing over fresh data.
        rlNetErrorContent.setVisibility(View.GONE);
        HashMap<Object, Object> uInfoMap = new HashMap<>();
        uInfoMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        // Page index and size are sent as strings.
        uInfoMap.put("page_index", "" + pageIndex);
        if (pageIndex > 1) {
            pageSize = 10;
        } else {
            pageSize = 10;
        }
        uInfoMap.put("page_size", "" + pageSize);
        new ClientMine().getOrderList(uInfoMap, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object result, List l) {
                handleOrderList((EntityMyApplyOrderList) result, l);
            }

            public void handleOrderList(EntityMyApplyOrderList response, List<EntityMyApplyOrderList> entityMyApplyOrderLists) {
                progressBar1.setVisibility(View.GONE);
                // An empty or null page: on page 1 the list is cleared and the empty panel shown
                // with the no-event text and no reload prompt; on later pages the rows already
                // shown stay, and only dataCount drops to 0, which turns load-more off below.
                if (entityMyApplyOrderLists == null || entityMyApplyOrderLists.size() == 0) {
                    if (pageIndex == 1) {
                        applyAdapter.getData().clear();
                        applyAdapter.notifyDataSetChanged();
                        rlNothingContent.setVisibility(View.VISIBLE);
                        rlNothingContent.setEnabled(false);
                        tvReloading.setVisibility(View.GONE);
                        tvErrorTip.setText(getText(R.string.no_event));
                    }
                    dataCount = 0;
                } else {
                    rlNothingContent.setVisibility(View.GONE);
                    dataCount = entityMyApplyOrderLists.size();
                    // Page 1 replaces the data, as on first load or refresh; later pages append to
                    // it.
                    if (pageIndex > 1) {
                        applyAdapter.addData(entityMyApplyOrderLists);
                    } else {
                        applyAdapter.setNewData(entityMyApplyOrderLists);
                    }
                }

                // A full page suggests more may follow: with pageSize 10, a page of 10 rows keeps
                // load-more on, while 7 rows or an empty page turns it off.
                if (dataCount == pageSize) {
                    applyAdapter.setEnableLoadMore(true);
                } else {
                    applyAdapter.setEnableLoadMore(false);
                }
                // Reset on both success and failure so neither the footer nor the pull-to-refresh
                // spinner stays stuck.
                applyAdapter.loadMoreComplete();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new NetWorkFailureListener() {
            @Override
            public void getFailure(String tag, int errCode, String errMsg) {
                progressBar1.setVisibility(View.GONE);
                // The error panel's click handler restarts from page 1; the empty panel is made
                // clickable with the reload hint and the load-failed text.
                rlNetErrorContent.setVisibility(View.VISIBLE);

                rlNothingContent.setEnabled(true);
                tvReloading.setVisibility(View.VISIBLE);
                tvErrorTip.setText(getText(R.string.hint_load_failed));
                // Undoes the increment from the load-more listener so the next load-more asks for
                // the same page again; a failed request for page 3 leaves pageIndex at 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                applyAdapter.loadMoreComplete();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Marks the row canceled only after the server accepts, addressing it by the position captured
     * at tap time. It becomes status 6 with deletable 1, which convert renders for an ordinary row
     * as both bars hidden by the status branch and then the delete area shown by the deletable
     * check at its end.
     */
    private void cancelOrder(String order_id, final int position) {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", order_id);
        // As with delete, the activity is the failure listener, so a failed cancel changes no row.
        new ClientMine().cancelEventOrder(map, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object result, List l) {
                YetuUtils.showCustomTip(R.string.order_has_cancel);
                applyAdapter.getItem(position).setOrder_status(6);
                applyAdapter.getItem(position).setDeletable(1);
                applyAdapter.getItem(position).setOrder_status_text(getString(R.string.canceled));
                applyAdapter.notifyItemChanged(position);
            }
        }, this);
    }

    private void initListeners() {
        // Pull-to-refresh restarts paging at page 1, which makes loadData replace rather than
        // append.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadData();
            }
        });

        // BaseQuickAdapter calls this when the list reaches its footer while load-more is enabled;
        // loadData turns load-more off after a short page.
        applyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadData();
            }
        }, rvMyApply);

        // Retrying from the error panel also starts at page 1 but, unlike pull-to-refresh, shows
        // the centred progress bar.
        rlNetErrorContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                pageSize = 10;
                progressBar1.setVisibility(View.VISIBLE);
                loadData();
            }
        });

        // Child clicks arrive only for the ids convert registers with addOnClickListener; each
        // case reads the row at the position given for the tap.
        applyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter quickAdapter, View view, final int position) {

                switch (view.getId()) {
                    case R.id.tv_cancel:
                        // The analytics event fires before the confirmation dialog, so it counts
                        // taps rather than confirmed cancellations.
                        MobclickAgent.onEvent(ActivityMyApplyNew.this, "my_myOrder_cancel");

                        YetuDialog.showBasicDialog(ActivityMyApplyNew.this, "", getString(R.string.str_sure_cancel_order), getString(R.string.confirm), getString(R.string.temporarily), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Only the confirm button cancels; the second callback is empty,
                                // so dismissing leaves the order as it is.
                                cancelOrder(applyAdapter.getData().get(position).getOrder_id(), position);
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
                        break;
                    case R.id.tv_delete:
                    case R.id.tv_delete2:
                    case R.id.tv_delete3:
                        MobclickAgent.onEvent(ActivityMyApplyNew.this, "my_myOrder_delete");
                        // The id is read at tap time, so deleteOrder can find the row by id even
                        // if the list changes while the dialog is open.
                        final String deleteOrderId = applyAdapter.getData().get(position).getOrder_id();
                        YetuDialog.showRedBasicDeleteDialog(ActivityMyApplyNew.this, "", getString(R.string.str_sure_delete_order), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                deleteOrder(deleteOrderId, position);
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
                        break;
                    case R.id.tv_pay:
                        // A local_flag of "1" opens ActivityPayNew with the order id, a fromWhere
                        // marker and the order type; any other value uses the offline-payment
                        // popup, shown only when offline_payment_state is non-empty, so otherwise
                        // the tap does nothing.
                        if (applyAdapter.getData().get(position).getLocal_flag().equals("1")) {
                            Intent intent = new Intent(ActivityMyApplyNew.this, ActivityPayNew.class);
                            intent.putExtra("order_id", applyAdapter.getItem(position).getOrder_id());
                            intent.putExtra("fromWhere", "orderlist");
                            String event_type = applyAdapter.getItem(position).getOrder_li_type();
                            intent.putExtra("event_type", event_type);
                            startActivity(intent);
                        } else {
                            //线下付款
                            if (!TextUtils.isEmpty(applyAdapter.getData().get(position).getOffline_payment_state())) {
                                SelectPicPopupWindow popWindow = new SelectPicPopupWindow();
                                popWindow.showH5(ActivityMyApplyNew.this
                                        , applyAdapter.getData().get(position).getOffline_payment_state());
                                // The popup is placed at the top-left of the layout's rl_root view
                                // with no gravity.
                                popWindow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.NO_GRAVITY, 0, 0);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        applyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter ba, View view, final int posi) {
                Intent intent = new Intent(ActivityMyApplyNew.this, ActivityApplyDetail.class);
                intent.putExtra("event_type", applyAdapter.getItem(posi).getOrder_li_type());
                intent.putExtra("order_id", applyAdapter.getItem(posi).getOrder_id());
                // Remembered so onActivityResult can update this row; request code 1 pairs with
                // the check there.
                clickedPosition = posi;
                startActivityForResult(intent, 1);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("src", "我的报名");
                // Analytics type is chosen with event_level "9" checked first, so it wins over
                // order_li_type; then order_li_type "1"; every other row gets the third label.
                if ("9".equals(applyAdapter.getItem(posi).getEvent_level())) {
                    map.put("type", "出游");
                } else if (applyAdapter.getItem(posi).getOrder_li_type().equals("1")) {
                    map.put("type", "自行车");
                } else {
                    map.put("type", "铁三");
                }
                map.put("status", applyAdapter.getItem(posi).getOrder_status_text());
                MobclickAgent.onEvent(ActivityMyApplyNew.this, "my_myOrder_detail", map);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 2 from the detail screen is handled as a cancellation: the row gets the
        // same local update cancelOrder applies on success, without reloading the list.
        if (requestCode == 1 && resultCode == 2 && clickedPosition != -1) {
            applyAdapter.getItem(clickedPosition).setOrder_status(6);
            applyAdapter.getItem(clickedPosition).setDeletable(1);
            applyAdapter.getItem(clickedPosition).setOrder_status_text(getString(R.string.canceled));
            applyAdapter.notifyItemChanged(clickedPosition);
        }
    }

    private void initTitleAndViews() {
        /*返回true时 进度条气泡自动居中，方法二个参数是偏移量 offset： 下拉进度回弹后的停留位置，*/
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.greendeep, R.color.greendeep, R.color.greendeep, R.color.greendeep);

        // Starts in the refreshing state; loadData's callbacks call setRefreshing(false) once the
        // first request ends.
        swipeRefreshLayout.setRefreshing(true);
        tvNothingNotice.setText(getResources().getString(R.string.no_event));
        // The launching screen's src extra is only forwarded to analytics.
        source = getIntent().getStringExtra("src");

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("来源", source);
        StatisticsTrackUtil.trackMob(this, "my_myOrder", map);

        setCenterTitle(0, getString(R.string.my_registrations));
        imageLoader = ImageLoader.getInstance();
        // Only the exact setting value "chinese" selects the Chinese-league texts.
        if (!AppSettings.getInstance().getString(this, "league").equals("chinese")) {
            isChineseLeague = false;
        } else {
            isChineseLeague = true;
        }
        // Equal to System.currentTimeMillis(); from here on only the tick advances it.
        currentTime = new Date(System.currentTimeMillis()).getTime();
    }

    private void initAdapter() {
        applyAdapter = new ApplyAdapter(0);
        rvMyApply.setLayoutManager(new LinearLayoutManager(this));
        // CustomLoadMoreView supplies the footer shown while the next page loads.
        applyAdapter.setLoadMoreView(new CustomLoadMoreView());
        rvMyApply.setAdapter(applyAdapter);
        // Enabled before any data arrives; the first loadData result decides whether it stays on.
        applyAdapter.setEnableLoadMore(true);
    }

    /**
     * Shows each label as one TextView row inside a row's nested list; convert assigns labels
     * before attaching the adapter, and getCount reads labels.length, so labels must be set first.
     */
    private class GroupAdapter extends BaseAdapter {

        String[] labels;

        @Override
        public int getCount() {
            return labels.length;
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
            if (convertView == null) {
                // Recycled views are reused; the inflated root of item_apply_group is cast to
                // TextView, so that layout's root must be a TextView.
                convertView = getLayoutInflater().inflate(R.layout.item_apply_group, null);
            }
            TextView tv = (TextView) convertView;
            tv.setText(labels[position]);
            return convertView;
        }
    }

    /**
     * Binds one order row. beginTime and endTime are adapter fields, not per-row; a row without
     * event times resets them to 0.
     */
    public class ApplyAdapter extends BaseQuickAdapter<EntityMyApplyOrderList, BaseViewHolder> {

        private long beginTime;
        private long endTime;
        /**
         * Formats for the group time range: the start always with date and time, the end either as
         * time only or as month, day and time, depending on date_type.
         */
        @SuppressLint("SimpleDateFormat")
        private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        @SuppressLint("SimpleDateFormat")
        private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        private SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM.dd HH:mm");

        public ApplyAdapter(int layoutResId) {
            super(R.layout.item_my_apply_new);
        }

        /**
         * Shows remainTime in milliseconds as a whole count of its largest unit, from days down to
         * seconds. Example: 90,000,000 ms gives 90,000,000 / 86,400,000 = 1, so " 1 天"; 125,000 ms
         * has no whole hour but 125 / 60 = 2 whole minutes, so " 2 分钟". At zero or below the view
         * is not touched and keeps its previous text.
         */
        public void updateTextView(long remainTime, TextView view) {
            String time;
            if (remainTime > 0) {
                if ((remainTime / 1000 / 60 / 60 / 24) >= 1) {
                    time = " " + (remainTime / 1000 / 60 / 60 / 24) + " 天";
                } else if ((remainTime / 1000 / 60 / 60) >= 1) {
                    time = " " + (remainTime / 1000 / 60 / 60) + " 小时";
                } else if ((remainTime / 1000 / 60) >= 1) {
                    time = " " + (remainTime / 1000 / 60) + " 分钟";
                } else {
                    time = " " + (remainTime / 1000) + " 秒";
                }
                SpannableString spannableString = new SpannableString(time);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#7ec84a"));
                // Colours only the leading space and number: for " 1 天", lastIndexOf(" ") is 2, so
                // indices 0 and 1 get the span and the unit keeps the default colour.
                spannableString.setSpan(colorSpan, 0, time.lastIndexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(spannableString);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, EntityMyApplyOrderList item) {
            if (item != null) {
                // Only the first row shows the top divider; the else branch resets it on recycled
                // views.
                if (helper.getAdapterPosition() == 0) {
                    helper.setVisible(R.id.line_top, true);
                } else {
                    helper.setVisible(R.id.line_top, false);
                }
                // All five child ids are registered on every bind regardless of which are visible,
                // so onItemChildClick sees taps on any of them.
                helper.addOnClickListener(R.id.tv_delete)
                        .addOnClickListener(R.id.tv_delete2)
                        .addOnClickListener(R.id.tv_delete3)
                        .addOnClickListener(R.id.tv_cancel)
                        .addOnClickListener(R.id.tv_pay);
                // Type label: "0", and "1" with event_level "9", show the same outing text; other
                // "1" rows show bike, "2" triathlon, "3" running.
                if ("0".equals(item.getOrder_li_type())) {
                    helper.setText(R.id.tv_event_type, R.string.chuyou);
                } else if ("1".equals(item.getOrder_li_type())) {
                    if ("9".equals(item.getEvent_level())) {
                        helper.setText(R.id.tv_event_type, R.string.chuyou);
                    } else {
                        helper.setText(R.id.tv_event_type, R.string.str_bike);
                    }

                } else if ("2".equals(item.getOrder_li_type())) {
                    helper.setText(R.id.tv_event_type, R.string.str_tiesan);

                } else if ("3".equals(item.getOrder_li_type())) {
                    helper.setText(R.id.tv_event_type, R.string.str_run);
                }

                String coast = item.getCost();
                // A null cost leaves both money views as they were; "0" shows the free text and
                // hides the total label, otherwise the parsed value is passed to
                // Tools.roundStringDecimal with 2 decimals.
                if (null != coast) {
                    if (coast.equals("0")) {
                        helper.setText(R.id.tv_total_money, R.string.str_activity_ofmy_motify_event_detail_pay_free);
                        helper.setVisible(R.id.label_total_money, false);
                    } else {
                        helper.setText(R.id.tv_total_money, Tools.roundStringDecimal(Double.valueOf(item.getCost()), 2));
                        helper.setVisible(R.id.label_total_money, true);
                    }
                }

                ImageLoader.getInstance().displayImage(item.getImage_url(), (ImageView) helper.getView(R.id.iv_event_icon), YetuApplication.optionsRound);

                // Chinese-league rows wrap the count in a prefix and suffix text; others show the
                // count followed by the persons text.
                if (isChineseLeague) {
                    helper.setText(R.id.tv_total_apply, getString(R.string.total_) + item.getEntrant_num() + getString(R.string.str_activity_my_apply_apply_people_num));
                } else {
                    helper.setText(R.id.tv_total_apply, item.getEntrant_num() + getString(R.string.persons));
                }

                helper.setText(R.id.tv_event_name, item.getName());

                // state is the deletable flag; several branches below show the delete area only
                // when it is exactly 1, while the final check treats any non-zero value as
                // deletable.
                int state = item.getDeletable();
                helper.setText(R.id.tv_apply_state, item.getOrder_status_text());

                // Event times arrive as seconds in strings and both must be present; each is
                // multiplied by 1000 into milliseconds, so "3600" becomes 3,600,000. Otherwise
                // both adapter fields become 0, which the countdown branches treat as no event
                // times.
                if (!TextUtils.isEmpty(item.getEvent_begin_time()) && !TextUtils.isEmpty(item.getEvent_end_time())) {
                    beginTime = new Date(Long.parseLong(item.getEvent_begin_time()) * 1000).getTime();
                    endTime = new Date(Long.parseLong(item.getEvent_end_time()) * 1000).getTime();
                } else {
                    beginTime = 0;
                    endTime = 0;
                }
                // Level "9" rows follow riding_order_status instead of order_status: "0" shows the
                // button bar, "1" hides both bars, "2" shows the delete area only when state is 1.
                // None of these touch the countdown views.
                if ("9".equals(item.getEvent_level())) {
                    if (item.getRiding_order_status().equals("0")) {
                        helper.setVisible(R.id.rl_buttons, true);
                        helper.setVisible(R.id.rl_delete, false);
                    } else if (item.getRiding_order_status().equals("1")) {
                        helper.setVisible(R.id.rl_buttons, false);
                        helper.setVisible(R.id.rl_delete, false);
                    } else if (item.getRiding_order_status().equals("2")) {
                        if (state == 1) {
                            helper.setVisible(R.id.rl_delete, true);
                        } else {
                            helper.setVisible(R.id.rl_delete, false);
                        }
                        helper.setVisible(R.id.rl_buttons, false);
                    }
                } else if ("1".equals(item.getOnline_flag())) {
                    // The online text is appended to the label set earlier in this same bind, so
                    // it is added once per bind rather than accumulating on recycled views.
                    TextView textView = helper.getView(R.id.tv_event_type);
                    helper.setText(R.id.tv_event_type, textView.getText() + "-" + getString(R.string.online));
                    helper.setVisible(R.id.rl_buttons, false);
                    helper.setVisible(R.id.rl_delete, false);
                    // Statuses 1 and 2 count down while event times are known. Example: with
                    // beginTime 1,000,000 ms after currentTime, the begin text and " 16 分钟"
                    // appear, since 1,000,000 / 60,000 = 16; between begin and end the end
                    // countdown shows and the state label becomes the in-progress text; from
                    // endTime on the countdown hides and the delete area appears.
                    if (item.getOrder_status() == 1 || item.getOrder_status() == 2) {
                        helper.setVisible(R.id.rl_delete, false);
                        if (beginTime != 0 && endTime != 0) {
                            if (currentTime < beginTime) {
                                helper.setText(R.id.tvCountDown, getString(R.string.str_event_begin_time2))
                                        .setVisible(R.id.tvCountDown, true)
                                        .setVisible(R.id.tvCountDownNum, true);
                                updateTextView((beginTime - currentTime), helper.getView(R.id.tvCountDownNum));
                            } else if (currentTime >= beginTime && currentTime < endTime) {
                                helper.setText(R.id.tvCountDown, getString(R.string.str_event_end_time2))
                                        .setVisible(R.id.tvCountDown, true)
                                        .setText(R.id.tv_apply_state, getString(R.string.str_event_in_progress))
                                        .setVisible(R.id.tvCountDownNum, true);
                                updateTextView((endTime - currentTime), helper.getView(R.id.tvCountDownNum));
                            } else if (currentTime >= endTime) {
                                helper.addOnClickListener(R.id.tv_delete)
                                        .setVisible(R.id.tvCountDown, false)
                                        .setVisible(R.id.tvCountDownNum, false)
                                        .setVisible(R.id.rl_delete, true);
                            }
                        }
                    } else if (item.getOrder_status() == 3 || item.getOrder_status() == 4) {
                        // Online statuses 3 and 4 show the delete area and hide the countdown.
                        helper.addOnClickListener(R.id.tv_delete)
                                .setVisible(R.id.tvCountDown, false)
                                .setVisible(R.id.tvCountDownNum, false)
                                .setVisible(R.id.rl_delete, true);
                    }
                } else {
                    helper.setText(R.id.tv_event_type, ((TextView) helper.getView(R.id.tv_event_type)).getText());
                    // Other rows map order_status to the bars: 0 shows the button bar; 1, 3, 4 and
                    // 6 hide both bars and the countdown; 2 runs the same countdown as online rows
                    // but keeps the state label; 5, 7 and 8 show the delete area only when state
                    // is 1.
                    if (item.getOrder_status() == 0) {
                        helper.setVisible(R.id.tvCountDown, false)
                                .setVisible(R.id.tvCountDownNum, false)
                                .setVisible(R.id.rl_buttons, true)
                                .setVisible(R.id.rl_delete, false);
                    } else if (item.getOrder_status() == 1) {
                        helper.setVisible(R.id.tvCountDown, false)
                                .setVisible(R.id.tvCountDownNum, false)
                                .setVisible(R.id.rl_buttons, false)
                                .setVisible(R.id.rl_delete, false);
                    } else if (item.getOrder_status() == 2) {
                        helper.setVisible(R.id.rl_buttons, false);
                        if (beginTime != 0 && endTime != 0) {
                            if (currentTime < beginTime) {
                                helper.setText(R.id.tvCountDown, getString(R.string.str_event_begin_time2))
                                        .setVisible(R.id.tvCountDown, true)
                                        .setVisible(R.id.tvCountDownNum, true);
                                updateTextView((beginTime - currentTime), helper.getView(R.id.tvCountDownNum));
                            } else if (currentTime >= beginTime && currentTime < endTime) {
                                helper.setText(R.id.tvCountDown, getString(R.string.str_event_end_time2))
                                        .setVisible(R.id.tvCountDown, true)
                                        .setVisible(R.id.tvCountDownNum, true);
                                updateTextView((endTime - currentTime), helper.getView(R.id.tvCountDownNum));
                            } else if (currentTime >= endTime) {
                                helper.setVisible(R.id.tvCountDown, false)
                                        .setVisible(R.id.tvCountDownNum, false);
                            }
                        }
                    } else if (item.getOrder_status() == 3) {
                        helper.setVisible(R.id.tvCountDown, false)
                                .setVisible(R.id.tvCountDownNum, false)
                                .setVisible(R.id.rl_buttons, false)
                                .setVisible(R.id.rl_delete, false);
                    } else if (item.getOrder_status() == 4) {
                        helper.setVisible(R.id.tvCountDown, false)
                                .setVisible(R.id.tvCountDownNum, false)
                                .setVisible(R.id.rl_buttons, false)
                                .setVisible(R.id.rl_delete, false);
                    } else if (item.getOrder_status() == 5) {
                        if (state == 1) {
                            helper.setVisible(R.id.rl_delete, true);
                        } else {
                            helper.setVisible(R.id.rl_delete, false);
                        }
                        helper.setVisible(R.id.tvCountDown, false)
                                .setVisible(R.id.tvCountDownNum, false)
                                .setVisible(R.id.rl_buttons, false);
                    } else if (item.getOrder_status() == 6) {
                        helper.setVisible(R.id.tvCountDown, false)
                                .setVisible(R.id.tvCountDownNum, false)
                                .setVisible(R.id.rl_buttons, false)
                                .setVisible(R.id.rl_delete, false);
                    } else if (item.getOrder_status() == 7) {
                        helper.setVisible(R.id.rl_buttons, false);
                        if (state == 1) {
                            helper.setVisible(R.id.rl_delete, true);
                        } else {
                            helper.setVisible(R.id.rl_delete, false);
                        }
                        helper.setVisible(R.id.tvCountDown, false).setVisible(R.id.tvCountDownNum, false);
                    } else if (item.getOrder_status() == 8) {
                        helper.setVisible(R.id.rl_buttons, false);
                        if (state == 1) {
                            helper.setVisible(R.id.rl_delete, true);
                        } else {
                            helper.setVisible(R.id.rl_delete, false);
                        }
                        helper.setVisible(R.id.tvCountDown, false).setVisible(R.id.tvCountDownNum, false);
                    }
                }

                InnerListView listView = helper.getView(R.id.lv_event_group);
                // The nested list is made unfocusable, unclickable and disabled so it does not
                // handle touches or focus itself.
                listView.setItemsCanFocus(false);
                listView.setFocusableInTouchMode(false);
                listView.setFocusable(false);
                listView.setClickable(false);
                listView.setEnabled(false);

                GroupAdapter groupAdapter;
                // A recycled row keeps its GroupAdapter, which is reused and given new labels
                // instead of creating another one.
                if (listView.getAdapter() == null) {
                    groupAdapter = new GroupAdapter();
                } else {
                    groupAdapter = (GroupAdapter) listView.getAdapter();
                }
                String[] groupArray;
                // Type "0" rows list the time range and the meeting address. Times are seconds
                // multiplied by 1000L, so the product is a long in milliseconds.
                if ("0".equals(item.getOrder_li_type())) {
                    groupArray = new String[2];
                    if (item.getDate_type().equals("1")) {
                        groupArray[0] = getString(R.string.str_activity_time_2) + dateTimeFormat.format(item.getBegin_time() * 1000L) + "-" + timeFormat.format(item.getEnd_time() * 1000L);
                    } else {
                        groupArray[0] = getString(R.string.str_activity_time_2) + dateTimeFormat.format(item.getBegin_time() * 1000L) + "-" + shortDateTimeFormat.format(item.getEnd_time() * 1000L);
                    }
                    groupArray[1] = getString(R.string.rally_address_) + item.getAddress();
                } else {
                    // Other rows list groups: slot 0 always shows the first group's name and
                    // count; slot 1 shows the second group when there are exactly 2, or "..." when
                    // there are more. With no groups the list is empty.
                    if (item.getGroups() != null && item.getGroups().size() > 0) {

                        int groupSize = item.getGroups().size();
                        groupArray = new String[groupSize > 2 ? groupSize : 2];

                        EntityMyApplyOrderList.groupEntity group1 = item.getGroups().get(0);
                        groupArray[0] = group1.getName() + " x" + getString(R.string.count_of_people, group1.getEntrant_num());

                        if (groupSize > 2) {
                            groupArray[1] = "...";
                        } else if (groupSize == 2) {
                            EntityMyApplyOrderList.groupEntity group2 = item.getGroups().get(1);
                            groupArray[1] = group2.getName() + " x" + getString(R.string.count_of_people, group2.getEntrant_num());
                        }
                    } else {
                        groupArray = new String[]{};
                    }

                }

                groupAdapter.labels = groupArray;
                listView.setAdapter(groupAdapter);
                //用户是否可以删除订单
                if (item.getDeletable() != 0) {
                    if (helper.getView(R.id.rl_buttons).getVisibility() != View.VISIBLE) {
                        helper.setVisible(R.id.rl_delete, true);
                    } else {
                        helper.setVisible(R.id.tv_delete3, true);
                    }
                } else {
                    if (helper.getView(R.id.rl_buttons).getVisibility() == View.VISIBLE) {
                        helper.setVisible(R.id.tv_delete3, false);
                    }
                }
                //是否可以评论
                if (TextUtils.equals(item.getOpinion_flag(), "1")) {
                    helper.setVisible(R.id.rl_delete, false)
                            .setVisible(R.id.rlComment, true)
                            .setVisible(R.id.rl_buttons, false);
                } else {
                    helper.setVisible(R.id.rlComment, false);
                }
            }
        }
    }
}
