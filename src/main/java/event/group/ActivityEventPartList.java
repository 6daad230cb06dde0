/*
 * Shows one event's groups in a list fetched from the server, and routes a tap on a group either
 * to a group detail screen or to a stage list. onCreate finds the views, reads the event id, name,
 * flag and type from the launching intent, and then sends the request. The shared listener refills
 * partList, which PartListAdapter and the click handlers read directly, and sets loaded so the
 * apply button starts reacting. A failed request, or a response without "data", shows a retry
 * panel that sends the same request again.
 */
package event.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EventPartListEntitiy;

import event.ActivityEventDetailMain;
import event.ClientEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import login.ActivityLoginSelect;
import login.LoginManger;

import network.BasicHttpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DateUtils;

import views.NoDispatchListView;
import views.YetuProgressBar;

import dallevik.AppSettings;
import dallevik.ModelActivity;

public class ActivityEventPartList extends ModelActivity {
    private PartListAdapter adapter;
    private YetuProgressBar progressBar;
    private String eventId;
    private String eventName;
    /**
     * Raw "flag" extra. The apply button is shown unless it equals "0" or "4", and the value is
     * passed unchanged to the screens opened from this list.
     */
    private String flag;
    private TextView applyButton;

    private ListView partListView;

    private ArrayList<Boolean> selectedFlags;

    /**
     * Backing list shared by the adapter and the row click handlers. The listener clears and
     * refills this same instance, so the adapter never needs a new reference.
     */
    ArrayList<EventPartListEntitiy> partList;
    /**
     * Overwritten with the row being bound on every getView call, so it holds the last bound
     * group, not a user selection.
     */
    EventPartListEntitiy currentPart;

    private RelativeLayout nothingContent;
    private TextView nothingNotice;
    /**
     * Becomes true after the first parsed response, including an empty one. Until then the apply
     * button ignores taps.
     */
    private boolean loaded = false;
    private ViewGroup netErrorContent;
    /**
     * "1" selects the bike analytics event names; any other value, null included, selects the
     * triathlon names.
     */
    private String type;
    /**
     * Kept so anonymous listeners and the adapter can pass this activity as a Context.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_part_list);
        activity = this;
        // Order matters: findViews assigns partListView and applyButton, which initData uses, and
        // initData sets eventId before initViews sends it.
        findViews();
        initData();
        initViews();
    }


    /**
     * Creates the list and adapter before any request can return, then reads the extras. An extra
     * that is missing stays null.
     */
    private void initData() {
        partList = new ArrayList<EventPartListEntitiy>();
        currentPart = new EventPartListEntitiy();
        adapter = new PartListAdapter();
        partListView.setAdapter(adapter);
        eventId = getIntent().getStringExtra("event_id");
        eventName = getIntent().getStringExtra("event_name");
        flag = getIntent().getStringExtra("flag");
        type = getIntent().getStringExtra("type");

        // A null flag fails both equality checks, so the button is shown when no flag was passed.
        if (!"0".equals(flag)&&!"4".equals(flag)) {
            applyButton.setVisibility(View.VISIBLE);
        }else {
            applyButton.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up views and wires the retry and apply listeners. The retry listener uses progressBar,
     * which is assigned later in this method; this works because the field is read only when the
     * user taps.
     */
    private void findViews() {
        selectedFlags = new ArrayList<Boolean>();
        netErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        // Retry hides the error panel and sends the request again. It shows the apply button
        // again only when the flag allows it, as initData does.
        netErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netErrorContent.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (!"0".equals(flag)&&!"4".equals(flag)) {
                    applyButton.setVisibility(View.VISIBLE);
                }
                // Resends the request with the same eventId. The listener then refills partList
                // from scratch.
                initViews();
            }
        });
        applyButton = (TextView) findViewById(R.id.tvApply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first successful load are ignored, so registration cannot start
                // from an empty screen.
                if (!loaded) {
                    return;
                }
                // A logged-in user records two analytics events and enters registration through
                // the static activityEventDetailMain reference. Anyone else is sent to login
                // selection with a slide-up animation.
                if (LoginManger.getInstance().isLogin()) {
                    HashMap<String,String> jEvent = new HashMap<>();
                    jEvent.put("来源","组别列表");
                    if ("1".equals(type)){
                        MobclickAgent.onEvent(activity, "bike_detail_register", jEvent);
                    }else{
                        MobclickAgent.onEvent(activity, "triathlon_detail_register", jEvent);
                    }
                    ActivityEventDetailMain.activityEventDetailMain.startActivitytoChoosePartTopayNoZhuge();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("portal", "组别详情");
                    MobclickAgent.onEvent(ActivityEventPartList.this, "event_register", map);
                } else {
                    Intent intent = new Intent(ActivityEventPartList.this, ActivityLoginSelect.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, 0);
                }
            }
        });
        this.setCenterTitle(0,getResources().getString(R.string.events_group_list));
        progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        partListView = (ListView) findViewById(R.id.partList);

        nothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        nothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        nothingNotice.setText(R.string.no_group_data);
    }

    /**
     * One listener object serves the first request and every retry. Each success replaces the
     * contents of partList.
     */
    BasicHttpListener listener = new BasicHttpListener() {
        @Override
        public void onFailure(int errCode, String errMsg) {
            super.onFailure(errCode, errMsg);
            // On failure the retry panel replaces the spinner, and the apply button is hidden
            // until a retry brings it back.
            netErrorContent.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        private JSONArray dataArray;
        @Override
        public void onSuccess(JSONObject result) {
            try {
                // If "data" is missing, the exception is printed and the error panel is shown
                // as for a failed request.
                dataArray = result.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
                netErrorContent.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                return;
            }
            // Clearing and then adding keeps the list instance the adapter reads. Gson maps each
            // element of "data" onto EventPartListEntitiy by field name.
            partList.clear();
            ArrayList<EventPartListEntitiy> tempList = new Gson().fromJson(dataArray.toString(),
                    new TypeToken<ArrayList<EventPartListEntitiy>>(){}.getType());
            partList.addAll(tempList);
            progressBar.setVisibility(View.GONE);
            // An empty result shows the no-data panel instead of refreshing the adapter.
            if (partList.size()==0){
                nothingContent.setEnabled(false);
                nothingContent.setVisibility(View.VISIBLE);
            }else{
                adapter.notifyDataSetChanged();
            }
            // Set in both branches, so the apply button also works when the event has no groups.
            loaded = true;
            for (int i =0;i<partList.size();i++){
                selectedFlags.add(false);
            }
        }
    };

    /**
     * Sends the group-list request keyed by "event_id". It is also the retry entry point, and it
     * builds no views itself.
     */
    void initViews() {
        Map<Object,Object> map = new HashMap<Object,Object>();
        map.put("event_id",eventId);
        ClientEvent.getInstance().getEventPartList(listener,map);
    }



    /**
     * 处理 距离
     */
    String formatDistance(String distance) {
        return getResources().getString(R.string.the_event_distance) + " " +
                distance + getString(R.string.str_km_low);
    }



    /**
     * Reads partList directly. getItemId returns 0 for every row, so row ids carry no meaning.
     */
    class PartListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return partList.size();
        }

        @Override
        public Object getItem(int position) {
            return partList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row brings back the holder stored in its tag. A new row is inflated
            // without a parent and gets a holder with its own tag adapter.
            ItemViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_event_part_listitem_score, null);
                holder = new ItemViewHolder();
                holder.partName = (TextView) convertView.findViewById(R.id.partName);
                holder.partTime = (TextView) convertView.findViewById(R.id.partTime);
                holder.partDistance = (TextView) convertView.findViewById(R.id.partDistance);
                holder.yearLimit = (TextView) convertView.findViewById(R.id.yearLimit);
                holder.addInfoList = (NoDispatchListView) convertView.findViewById(R.id.lvAddInfos);
                holder.foldIcon = (ImageView) convertView.findViewById(R.id.tvFlod);
                holder.allLayout = (LinearLayout) convertView.findViewById(R.id.llall);
                holder.spaceView = (View) convertView.findViewById(R.id.space);
                holder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.rlTag);
                holder.tagAdapter = new TagListAdapter();
                convertView.setTag(holder);

            } else {
                holder = (ItemViewHolder) convertView.getTag();

            }

            currentPart = partList.get(position);

            //组名称
            holder.partName.setText(currentPart.getName());
            //时间
            if ("0".equals(currentPart.getTime_flag())) {
                if (AppSettings.getInstance().getString(activity, "league").equals("english")) {
                    holder.partTime.setText(getResources().getString(R.string.the_event_time) + " " + DateUtils.formatTimeEnglish(currentPart.getBegin_time()));
                } else {
                    holder.partTime.setText(getResources().getString(R.string.the_event_time) + " " + DateUtils.formatTime(currentPart.getBegin_time()));
                }
            } else {
                holder.partTime.setText(getResources().getString(R.string.start_time_undetermined2));
            }
            //其它
            if (currentPart.getOther_note().length() != 0) {
                holder.yearLimit.setText(getString(R.string.the_event_other) + " " + currentPart.getOther_note());
                holder.yearLimit.setVisibility(View.GONE);
            } else {
                holder.yearLimit.setVisibility(View.GONE);
            }
            //距离
            String distance = currentPart.getDistance();
            holder.partDistance.setText(formatDistance(distance));
            //折叠
            holder.addInfoList.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.GONE);
            holder.foldIcon.setVisibility(View.GONE);
            holder.tagLayout.setVisibility(View.GONE);

            // A new listener is set on each bind, so its captured position matches the row now
            // shown in a recycled view.
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 子组别为0,进入组别详情 否则进入赛段列表
                    if ("0".equals(partList.get(position).getChild_num())) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("src", "组别列表");
                        map.put("eventGroup", eventName+"_"+partList.get(position).getName());
                        MobclickAgent.onEvent(activity, "event_groupClick", map);

                        Intent intent = new Intent(ActivityEventPartList.this, ActivityEventPartDetail.class);
                        intent.putExtra("groupId", partList.get(position).getEvent_group_id());
                        intent.putExtra("event_id", eventId);
                        intent.putExtra("eventName", eventName);
                        intent.putExtra("flag", flag);
                        intent.putExtra("partMsg", partList.get(position).getName());
                        intent.putExtra("title", "2");
                        intent.putExtra("type", type);
                        if ("1".equals(type)){
                            MobclickAgent.onEvent(activity, "bike_detail_group_click");
                        }else{
                            MobclickAgent.onEvent(activity, "triathlon_detail_group_click");
                        }
                        startActivity(intent);
                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("eventSegment", eventName+"_"+partList.get(position).getName());
                        MobclickAgent.onEvent(activity, "event_segmentClick", map);

                        Intent intent = new Intent(ActivityEventPartList.this, ActivityEventStageList.class);
                        intent.putExtra("event_group_id", partList.get(position).getEvent_group_id());
                        intent.putExtra("event_id", eventId);
                        intent.putExtra("eventName", eventName);
                        intent.putExtra("flag", flag);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                }
            });


            return convertView;
        }

    }

    /**
     * Binds tag and note pairs. Each of its methods reads tags, so that list must be set before
     * the adapter is used.
     */
    class TagListAdapter extends BaseAdapter {

        private ArrayList<EventPartListEntitiy.Tags> tags;

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagViewHolder holder = null;
            if (convertView == null) {
                holder = new TagViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.items_group_tag, null);
                holder.tagName = (TextView) convertView.findViewById(R.id.tvTagName);
                holder.tagContent = (TextView) convertView.findViewById(R.id.tvTagContent);
                convertView.setTag(holder);
            } else {
                holder = (TagViewHolder) convertView.getTag();
            }

            EventPartListEntitiy.Tags tags = this.tags.get(position);
            // Prefixing "" turns a null tag or note into the text "null".
            holder.tagName.setText("" + tags.getTag());
            holder.tagContent.setText("" + tags.getNote());

            return convertView;
        }
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class ItemViewHolder {
        TextView partName;
        TextView partTime;
        TextView partDistance;
        TextView yearLimit;
        NoDispatchListView addInfoList;

        LinearLayout allLayout;
        View spaceView;

        ImageView foldIcon;

        TagListAdapter tagAdapter;
        RelativeLayout tagLayout;
    }

    private class TagViewHolder {
        TextView tagName;
        TextView tagContent;
    }


    /**
     * Page start and session resume are paired with the end and pause calls in onPause under the
     * same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("组别列表页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("组别列表页面");
        MobclickAgent.onPause(this);
    }

}
