/*
 * Shows a paged list of the user's collected events, requested through ClientMine and rendered by
 * the inner AdapterEvent from the static mAllData list. onCreateView registers on EventBus, builds
 * the views, creates mAllData and the adapter, and then requests page 1. listListener appends each
 * page that arrives, and getView requests the next page when the last loaded row is bound. A tap
 * opens the event detail screen with the row's index, and CollectEventBus events posted back
 * remove or reinsert the row at that index. A long press removes the row at once and sends a
 * cancel request through CancelCollect.
 */
package mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.CollectEventBus;
import entity.EventListEntity;

import event.ActivityEventDetailMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.BasicHttpListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DateUtils;
import utils.YetuUtils;

import views.YetuDialog;

import dallevik.AppSettings;
import dallevik.YetuApplication;

public class FragmentCollectEvents extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private int location;
    /**
     * One-based page number sent as page_index. getView increments it before each next-page
     * request, and onFailure decrements it when a later page fails, so it always names the page
     * most recently asked for.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page, and also the paging threshold: any page whose row count differs
     * from this value ends paging through hasMore.
     */
    private int pageSize = 10;
    private int[] type = new int[2];
    protected boolean refresh = false;
    private ListView eventList;
    Dialog loadingDialog;
    private View footerView;
    private ImageLoader imageLoader;
    private Context activity;
    /**
     * Static, so every instance shares it; initListView replaces it, binds it to the list, and
     * every change to mAllData is followed by notifyDataSetChanged on it.
     */
    public static AdapterEvent mAdapter;
    private ViewGroup netErrorLayout;
    private RelativeLayout nothingLayout;
    private TextView nothingNotice;
    private boolean hasMore = true;//是否还有更多数据可加载
    /**
     * Set true by loadEvents and back to false only in listListener's success or failure callback,
     * so at most one page request from getView is outstanding at a time.
     */
    private boolean loading = false;
    /**
     * Holds the sticky CollectEventBus present when the view was created; collectChange compares
     * against it by identity.
     */
    private Object staleCollectEvent;
    /**
     * Static backing list for the adapter. Row positions, the "items" extra and the long-press
     * position are all indexes into it, so every insert or removal must be followed by
     * notifyDataSetChanged to keep the list in step.
     */
    public static ArrayList<EventListEntity.EventContent> mAllData;

    public void setType(int type) {
        location = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_collect_events, container, false);
        // Registering here delivers any sticky CollectEventBus immediately, before mAllData and
        // mAdapter are created in initData and initListView below, so the sticky event pending at
        // this point is recorded and ignored in collectChange.
        staleCollectEvent = EventBus.getDefault().getStickyEvent(CollectEventBus.class);
        // EventBus throws if a subscriber registers twice, and the fragment stays registered until
        // onDestroy, so a recreated view must skip registering again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initData must create mAllData before initListView, because initListView
        // sets the adapter (whose getCount reads mAllData) and calls loadEvents. initViews must
        // run first so the error and empty layouts exist before any response arrives.
        initViews(view);
        initData();
        initListView(view);
        return view;
    }

    private void initViews(View view) {
        netErrorLayout = (ViewGroup) view.findViewById(R.id.rlNetErrorContent);
        View reloadView = netErrorLayout.findViewById(R.id.tvReloading);
        // Retry button of the network error layout, which onFailure shows only when page 1 fails.
        // It hides the error view, shows the footer as a loading indicator and re-requests page 1.
        reloadView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                netErrorLayout.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                pageIndex = 1;
                loadEvents();
            }
        });
        // The loading dialog can be dismissed with back, and its cancel listener does nothing
        // further.
        loadingDialog = new Dialog(getActivity(), R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        nothingLayout = (RelativeLayout) view.findViewById(R.id.rlNothingContent);
        nothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        nothingNotice.setText(getString(R.string.not_collect_events));
    }

    private void initData() {
        // A fresh list on each view creation replaces the static one, so rows loaded by an earlier
        // view are dropped before page 1 is requested again.
        mAllData = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, not in onDestroyView, keeps the fragment subscribed while only its
        // view is gone. collectChange can then still run and touch the views held from the last
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化ListView，包含数据加载和显示
     */
    private void initListView(View v) {
        eventList = (ListView) v.findViewById(R.id.lv_events);
        // The footer is inflated with eventList as parent only for layout params and is not
        // attached. It is then wrapped in a FrameLayout, so footerView can be toggled between
        // VISIBLE and GONE while the holder stays in the list as the footer row, shrinking to
        // nothing when footerView is GONE.
        footerView = ((Activity) activity).getLayoutInflater().inflate(R.layout.item_pull_down, eventList, false);
        FrameLayout footerLayoutHolder = new FrameLayout(activity);
        footerLayoutHolder.addView(footerView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers. The footer occupies position mAllData.size() in the list.
        eventList.addFooterView(footerLayoutHolder);
        mAdapter = new AdapterEvent();
        eventList.setAdapter(mAdapter);
        eventList.setOnItemClickListener(this);
        eventList.setOnItemLongClickListener(this);
        // Only page 1 is requested here. Later pages are requested from AdapterEvent.getView.
        loadEvents();
    }

    private void loadEvents() {
        // Request parameters are all strings: fixed type and list_type values plus paging. For
        // example, the second page sends page_index "2" and page_size "10".
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "81");
        map.put("list_type", "1");
        map.put("page_index", "" + pageIndex);
        map.put("page_size", "" + pageSize);
        // Set before the call so that a getView pass that runs before the response arrives does
        // not send the same page again.
        loading = true;
        ClientMine.getInstance().getCollctionsEvent(listListener, map);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns the position itself as an Integer, not the entity, so the value here is
        // an index into mAllData. The footer row has no item, so tapping it gives null and is
        // ignored.
        final Integer itemPosition = (Integer) eventList.getAdapter().getItem(position);
        if (itemPosition == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
        intent.putExtra("event_id", mAllData.get(itemPosition).getEvent_id());
        intent.putExtra("eventContent", mAllData.get(itemPosition));
        intent.putExtra("zgsrc", "我的收藏");
        intent.putExtra("src", "我的收藏");
        intent.putExtra("items", itemPosition);
        intent.putExtra("fromWhere", "collet");
        intent.putExtra("alert", mAllData.get(itemPosition).getAlert());
        intent.putExtra("alertflag", mAllData.get(itemPosition).getAlert_flag());
        startActivity(intent);
        // 友盟统计
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("src", "我的收藏");
        // Analytics tag: event type "1" is reported as cycling and any other value as triathlon;
        // status "2" is reported as history and any other status as not history.
        if (mAllData.get(itemPosition).getEvent_type().equals("1")) {
            map.put("type", "自行车");
        } else {
            map.put("type", "铁三");
        }
        if ("2".equals(mAllData.get(itemPosition).getStatus())) {
            map.put("time", "历史");
        } else {
            map.put("time", "非历史");
        }
        MobclickAgent.onEvent(activity, "event_eventDetail", map);
    }

    /**
     * Handles every list page. onHttpSuccess is left empty and the work happens in onSuccess,
     * which receives the parsed JSON response.
     */
    BasicHttpListener listListener = new BasicHttpListener() {
        @Override
        public void onHttpSuccess(String jsonString) {
        }

        // Reassigned on every successful response; it only holds the latest page.
        private JSONArray dataArray;

        @Override
        public void onSuccess(JSONObject result) {
            loading = false;
            try {
                dataArray = result.getJSONArray("data");
                // The footer is hidden only when this page is empty and nothing was loaded before.
                // Otherwise it is shown, and the size check below may hide it again when paging
                // ends.
                if (dataArray.length() == 0 && mAllData.size() == 0) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // dataArray is only assigned if getJSONArray succeeds. If "data" is missing or not an
            // array, the JSONException is caught and the response is dropped above.
            ArrayList<EventListEntity.EventContent> tempList = new Gson()
                    .fromJson(dataArray.toString(),
                            new TypeToken<List<EventListEntity.EventContent>>() {
                            }.getType());
            int size = tempList.size();
            // With pageSize 10, a page of 10 rows keeps hasMore true, so binding the last row asks
            // for the next page. A page of 7 or 0 rows, or of more than 10, sets hasMore false and
            // hides the footer, and no further page is requested.
            if (size != pageSize) {
                hasMore = false;
                footerView.setVisibility(View.GONE);
            }
            // A fresh first page scrolls the list back to the top.
            if (pageIndex == 1) {
                eventList.setSelection(0);
            }
            // New rows are appended in server order. The notifyDataSetChanged below rebinds the
            // visible rows, which can bind the new last row and so request the following page
            // while hasMore is still true.
            mAllData.addAll(tempList);
            if (size < pageSize && size != 0) {
                if (pageIndex > 1 && mAllData.size() > 10) {
                }
            }
            mAdapter.notifyDataSetChanged();
            // An empty result set hides the list and shows the "no collected events" notice.
            // Only an event collected again through collectChange makes the list visible again.
            if (mAllData.size() == 0) {
                eventList.setVisibility(View.GONE);
                nothingLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            // Cleared so that a later bind of the last row, or the retry button, can send a new
            // request.
            loading = false;
            footerView.setVisibility(View.GONE);
            // A failed first page shows the error layout with its retry button. A failed later
            // page rolls pageIndex back, so the next bind of the last row asks for that same page
            // again, and a tip is shown.
            if (pageIndex == 1) {
                netErrorLayout.setVisibility(View.VISIBLE);
            } else {
                pageIndex--;
                YetuUtils.showCustomTip(R.string.delete_faild);
            }
        }
    };

    /**
     * Sticky subscription: the most recent CollectEventBus posted before this fragment registers
     * is delivered right after register() in onCreateView and ignored as stale. A state of 0 removes the row at the
     * carried position, and any other state inserts the carried event at that position. Both rely
     * on the position matching the current mAllData, which is the "items" extra passed in
     * onItemClick.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void collectChange(CollectEventBus collectEventBus) {
        // The comparison is by identity, so only the exact object recorded in onCreateView is
        // skipped; a new post with equal content is still handled.
        if (collectEventBus == staleCollectEvent) {
            return;
        }
        if (collectEventBus.getCollectState() == 0) {
            // Removing at an index shifts later rows up. For example, removing index 2 from 5 rows
            // makes the old rows 3 and 4 become 2 and 3, so a later event carrying an older index
            // refers to the shifted list.
            mAllData.remove(collectEventBus.getItemPosition());
            mAdapter.notifyDataSetChanged();
            if (mAllData.size() == 0) {
                eventList.setVisibility(View.GONE);
                nothingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Inserting at the carried index puts the event back where it was. The index must lie
            // between 0 and the current size. The list and the empty notice are switched back
            // because an earlier removal may have emptied the list.
            mAllData.add(collectEventBus.getItemPosition(), collectEventBus.getEventContent());
            mAdapter.notifyDataSetChanged();
            eventList.setVisibility(View.VISIBLE);
            nothingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the child views of one row layout. It is stored as the row view's tag, so recycled
     * rows are bound without repeated findViewById calls.
     */
    class ViewHolder {
        ImageView posterImage;
        LinearLayout typeIconLayout;//赛事类型标签
        ImageView flagImage;//高级别赛事标识
        RelativeLayout dateLayout;
        TextView dateTime;
        TextView eventName;
        TextView startTimeText;
        LinearLayout hostLayout;
        TextView hostText;
        TextView stateText;
        View imageView;
        TextView viewNumText;
        LinearLayout commentLayout;
        TextView commentNumText;//评论人数的数字
        TextView localText;
        TextView seText;
        ImageView dotImage;
        ImageView dividerImage;//分割线
        TextView stateCancelText;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        // The footer row has position mAllData.size(). For example, with 3 rows the footer is
        // position 3 and is rejected here. Returning false leaves that long press unconsumed.
        if (position >= mAllData.size()) {
            return false;
        }
        // The first callback handles the confirm button and performs the deletion; the second
        // handles the other button and does nothing.
        YetuDialog.showWarmDialog(getActivity(), "", getString(R.string.str_sure_delete_collection_event), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The event id is read before remove(position), because after removal that index
                // points to a different row. The row is dropped from the list right away without
                // waiting for the server, and cancelListener only shows a tip on failure, so
                // a failed cancel still hides the row.
                CancelCollect(mAllData.get(position).getEvent_id());
                mAllData.remove(position);
                mAdapter.notifyDataSetChanged();
                if (mAllData.size() == 0) {
                    eventList.setVisibility(View.GONE);
                    nothingLayout.setVisibility(View.VISIBLE);
                }
            }

        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        });
        return true;
    }

    /**
     * Sends the event id with action "0" through ClientMine.collectEvent; the response goes to
     * cancelListener. Nothing in the list is changed here, because the caller has already removed
     * the row.
     */
    protected void CancelCollect(String event_id) {
        HashMap<Object, Object> uInfoMap = new HashMap<Object, Object>();
        uInfoMap.put("event_id", event_id);
        uInfoMap.put("action", "0");
        ClientMine.getInstance().collectEvent(cancelListener, uInfoMap);
    }

    /**
     * Success is ignored. A failure only shows a tip and does not put the removed row back into
     * mAllData.
     */
    BasicHttpListener cancelListener = new BasicHttpListener() {
        @Override
        public void onHttpSuccess(String jsonString) {
        }

        @Override
        public void onSuccess(JSONObject result) {
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            YetuUtils.showCustomTip(R.string.delete_faild);
        }
    };

    /**
     * Rows come straight from mAllData by position. getItem returns the position itself, which
     * onItemClick relies on, and getItemId is always 0, so rows carry no stable ids.
     */
    public class AdapterEvent extends BaseAdapter {
        /**
         * A single field shared by all rows, reassigned at the start of each getView, so during a
         * bind it refers to the row being bound.
         */
        ViewHolder holder;

        @Override
        public int getCount() {
            return mAllData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the layout params declared on the row's root view
                // are not applied.
                convertView = FragmentCollectEvents.this.getActivity().getLayoutInflater().inflate(R.layout.item_event_main_collect, null);
                holder.hostText = (TextView) convertView.findViewById(R.id.eventHost);
                holder.hostLayout = (LinearLayout) convertView.findViewById(R.id.llEventHost);
                holder.dateLayout = (RelativeLayout) convertView.findViewById(R.id.eventDate);
                holder.dateLayout.setVisibility(View.GONE);
                holder.dateTime = (TextView) convertView.findViewById(R.id.dateTime);
                holder.eventName = (TextView) convertView.findViewById(R.id.eventName);
                holder.seText = (TextView) convertView.findViewById(R.id.eventSE);
                holder.startTimeText = (TextView) convertView.findViewById(R.id.startTime);
                holder.viewNumText = (TextView) convertView.findViewById(R.id.viewNum);
                holder.imageView = convertView.findViewById(R.id.imageView1);
                holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.llComment);
                holder.commentNumText = (TextView) convertView.findViewById(R.id.commentNum);
                holder.localText = (TextView) convertView.findViewById(R.id.eventLocal);
                holder.dotImage = (ImageView) convertView.findViewById(R.id.imgDot);
                holder.posterImage = (ImageView) convertView.findViewById(R.id.imgEventPoster);
                holder.stateText = (TextView) convertView.findViewById(R.id.tvState);
                holder.stateCancelText = (TextView) convertView.findViewById(R.id.tvStateCancel);
                holder.typeIconLayout = (LinearLayout) convertView.findViewById(R.id.llTypeIcon);
                holder.flagImage = (ImageView) convertView.findViewById(R.id.ivFlag);
                holder.dividerImage = (ImageView) convertView.findViewById(R.id.ivDivider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hidden again on every bind, so a recycled row never shows the date header in this
            // list.
            holder.dateLayout.setVisibility(View.GONE);
            EventListEntity.EventContent eventContent = mAllData.get(position);
            holder.eventName.setText(eventContent.getName());
            String event_level = eventContent.getEvent_level();
            // The same level number maps to different labels depending on the area code. For
            // example, level "2" shows B_Level for area "86" and mtb for any other area.
            if ("86".equals(eventContent.getArea_code())) {//中国赛事
                if ("0".equals(event_level)) {
                    holder.hostText.setText("");
                } else if ("1".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.A_Level));
                } else if ("2".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.B_Level));
                } else if ("3".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.C_Level));
                } else if ("4".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.D_Level));
                } else if ("5".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.str_board_sj));
                } else if ("6".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.str_board_xl));
                } else if ("7".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.chuyou2));
                } else if ("8".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.qipao));
                } else if ("11".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.endurance));
                } else if ("19".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.balance_car));
                } else if ("22".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.event_activity));//activity 活动赛事
                } else if ("23".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.type_other));//other 其他赛事
                } else if ("24".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.type_round));
                }

            } else {//国际赛事
                if ("0".equals(event_level)) {
                    holder.hostText.setText("");
                } else if ("1".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.road));
                } else if ("2".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.mtb));
                } else if ("3".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.cyclo_cross));
                } else if ("4".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.str_board_xl));
                } else if ("5".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.trial));
                } else if ("6".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.str_board_sj));
                } else if ("7".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.endurance));
                } else if ("8".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.chuyou2));
                } else if ("9".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.century_ride));
                } else if ("10".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.charity_ride));
                } else if ("11".equals(event_level)) {
                    holder.hostText.setText(getString(R.string.orienteering));
                }
            }
            // Only level "0" hides the host label and its container; every other value, including
            // null, shows them.
            if ("0".equals(event_level)) {//常规赛事隐藏
                holder.hostText.setVisibility(View.GONE);
                holder.hostLayout.setVisibility(View.GONE);
            } else {
                holder.hostText.setVisibility(View.VISIBLE);
                holder.hostLayout.setVisibility(View.VISIBLE);
            }
            holder.dividerImage.setVisibility(position == 0 ? View.GONE : View.VISIBLE);//ListView第一排不显示分割线
            // A null or non-numeric event_level is read as level 0, like the null-tolerant string
            // checks above. Only domestic events (area code "86") with levels 1 to 4 show the
            // high-level flag.
            int level = 0;
            try {
                level = Integer.parseInt(event_level);
            } catch (NumberFormatException e) {
            }
            if ("86".equals(eventContent.getArea_code()) && level > 0 && level <= 4) {
                holder.flagImage.setVisibility(View.VISIBLE);
            } else {
                holder.flagImage.setVisibility(View.GONE);
            }
            // Each entry of bicycle_type is a child index into typeIconLayout. Children from index
            // 1 on are hidden first, then each listed index is shown; child 0 is never touched
            // here. For example, ["1","3"] shows children 1 and 3 and hides 2.
            if (eventContent.getBicycle_type() != null && eventContent.getBicycle_type().size() > 0) {
                holder.typeIconLayout.setVisibility(View.VISIBLE);
                for (int i = 1; i < holder.typeIconLayout.getChildCount(); i++) {//先全部隐藏再一一遍历显示
                    holder.typeIconLayout.getChildAt(i).setVisibility(View.GONE);
                }
                for (int i = 0; i < eventContent.getBicycle_type().size(); i++) {
                    holder.typeIconLayout.getChildAt(Integer.parseInt((String) eventContent.getBicycle_type().get(i))).setVisibility(View.VISIBLE);
                }
            } else {
                holder.typeIconLayout.setVisibility(View.GONE);
            }
            // The "league" setting picks the date format. With "english" the range is built by
            // getBeginTimeEN from both times plus getDMY of the end; otherwise it is getYMD of the
            // begin plus getEndTimeZH from both times.
            if (AppSettings.getInstance().getString(getContext(), "league").equals("english")) {
                holder.seText.setText(DateUtils.getBeginTimeEN(eventContent.getEvent_begin_time(), eventContent.getEvent_end_time()) + " - " + DateUtils.getDMY(eventContent.getEvent_end_time()));

            } else {
                holder.seText.setText(DateUtils.getYMD(eventContent.getEvent_begin_time()) + " - " + DateUtils.getEndTimeZH(eventContent.getEvent_begin_time(), eventContent.getEvent_end_time()));
            }
            // An empty or null country leaves the text as it is. In English the country shows
            // unchanged; otherwise a space goes between characters, e.g. "ABC" becomes "A B C" as
            // the loop appends " B" at i=1 and " C" at i=2.
            if (!"".equals(eventContent.getCountry()) && eventContent.getCountry() != null) {
                if (AppSettings.getInstance().getString(getContext(), "league").equals("english")) {
                    holder.localText.setText(eventContent.getCountry());
                } else {
                    StringBuffer str = new StringBuffer(eventContent.getCountry().substring(0, 1));
                    for (int i = 1; i < eventContent.getCountry().toString().length(); i++) {
                        str.append(" ");
                        str.append(eventContent.getCountry().substring(i, i + 1));
                    }
                    holder.localText.setText(str);
                }
            }
            // The poster loads asynchronously through the shared ImageLoader, using the display
            // options from YetuApplication.optionsRound.
            imageLoader.displayImage(eventContent.getImage_url(), holder.posterImage, YetuApplication.optionsRound);
            // Status "3" hides the state label, but each phase branch below makes it visible
            // again. So status alone decides visibility only when event_phase is outside "0" to
            // "4".
            if ("3".equals(eventContent.getStatus())) {
                holder.stateText.setVisibility(View.GONE);
            } else {
                holder.stateText.setVisibility(View.VISIBLE);
            }
            // Phases "0" to "4" each set text and color: not started, registering, registration
            // ended, in progress and over, with 1 and 3 in green and the rest in gray. The
            // background variant depends on whether event_level is "0", the case where the host
            // label beside it is hidden.
            if (eventContent.getEvent_phase().equals("0")) {//赛事未开始标签，灰色
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText(getResources().getString(R.string.event_no_start));
                holder.stateText.setTextColor(getResources().getColor(R.color.gray_999999));
                holder.stateText.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
            } else if (eventContent.getEvent_phase().equals("1")) {//赛事报名中标签，绿色
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText(getResources().getString(R.string.event_register_ing));
                holder.stateText.setTextColor(getResources().getColor(R.color.greenolder));
                holder.stateText.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
            } else if (eventContent.getEvent_phase().equals("2")) {//赛事报名结束标签，灰色
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText(getResources().getString(R.string.event_register_end));
                holder.stateText.setTextColor(getResources().getColor(R.color.gray_999999));
                holder.stateText.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
            } else if (eventContent.getEvent_phase().equals("3")) {//赛事进行中标签，绿色
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText(getResources().getString(R.string.event_doing));
                holder.stateText.setTextColor(getResources().getColor(R.color.greenolder));
                holder.stateText.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
            } else if (eventContent.getEvent_phase().equals("4")) {//赛事已结束标签，灰色
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText(getResources().getString(R.string.event_over));
                holder.stateText.setTextColor(getResources().getColor(R.color.gray_999999));
                holder.stateText.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
            }
            // Alert flag "2" replaces the phase text with the cancelled label in gray while
            // keeping the visibility set above. Other flag values leave the phase label unchanged.
            if (!"0".equals(eventContent.getAlert_flag())) {
                if ("1".equals(eventContent.getAlert_flag())) {
                } else if ("2".equals(eventContent.getAlert_flag())) {//赛事取消
                    holder.stateText.setText(getResources().getString(R.string.event_cancel));
                    holder.stateText.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.stateText.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
                }
            }
            // Paging is triggered by rendering: when the last loaded row is bound and more pages
            // may exist, the next page is requested. hasMore turns false once a page returns fewer
            // rows than pageSize, which stops further requests. getView can run several times for
            // the same last row (scroll, relayout, notifyDataSetChanged), and runs while a request
            // is still pending are skipped.
            if (true == hasMore && !loading) {
                // For example, with 10 rows loaded, hasMore true and no request pending, binding
                // position 9 shows the footer, sets pageIndex to 2 and requests that page.
                // loadEvents sets loading, so later binds of row 9 are skipped until the response
                // arrives.
                if (position == mAllData.size() - 1) {
                    footerView.setVisibility(View.VISIBLE);
                    pageIndex++;
                    loadEvents();
                }
            }
            return convertView;
        }
    }

}
