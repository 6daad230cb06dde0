/*
 * Shows the stages under one event group, loaded from the server by group id, and opens a stage's
 * detail screen when that stage has no children. It reuses the group-list layout and entity type.
 * findViews and initData bind the views and read the intent, and then initViews shows the spinner
 * and sends the request. The listener refills partList, which StageListAdapter reads, and sets
 * loaded, which gates the apply button. Taps are handled both by a per-row click listener and by
 * the activity's onItemClick, and both act only when child_num is "0".
 */
package event.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

/**
 * 显示活动包含的赛段列表
 */
public class ActivityEventStageList extends ModelActivity implements AdapterView.OnItemClickListener {
    private StageListAdapter adapter;
    private YetuProgressBar progressBar;
    private String groupId;
    private String eventId;
    private String flag;

    private ListView partListView;

    private ArrayList<Boolean> selectedFlags;

    /**
     * Shared by the adapter, the row listeners and onItemClick. The listener refills it in place.
     */
    ArrayList<EventPartListEntitiy> partList;
    /**
     * Reassigned on every row bind, so it holds the last bound stage only.
     */
    EventPartListEntitiy currentPart;

    private RelativeLayout nothingContent;
    private TextView nothingNotice;
    /**
     * Set after the first parsed response. Until then the apply button ignores taps.
     */
    private boolean loaded = false;
    private TextView applyButton;
    /**
     * Sent as the "title" extra by onItemClick. No code in this class assigns it.
     */
    private String pageTitle;
    private String eventName;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the group list, so the same view ids are looked up.
        setContentView(R.layout.activity_event_part_list);
        // findViews must run first, because initData uses partListView and initViews uses
        // progressBar.
        findViews();
        initData();
        initViews();
    }


    /**
     * Unlike the group list, this screen also finds and wires the apply button here, after the
     * extras are read.
     */
    private void initData() {
        partList = new ArrayList<EventPartListEntitiy>();
        currentPart = new EventPartListEntitiy();
        partListView.setOnItemClickListener(this);
        adapter = new StageListAdapter();
        partListView.setAdapter(adapter);
        // Keys "event_group_id" and "eventName" match the extras that ActivityEventPartList puts
        // when it opens this screen.
        groupId = getIntent().getStringExtra("event_group_id");
        eventId = getIntent().getStringExtra("event_id");
        eventName = getIntent().getStringExtra("eventName");
        flag = getIntent().getStringExtra("flag");
        type = getIntent().getStringExtra("type");
        applyButton = (TextView) findViewById(R.id.tvApply);
        // A null flag passes both checks, so the button shows when no flag was passed.
        if (!"0".equals(flag)&&!"4".equals(flag)) {
            applyButton.setVisibility(View.VISIBLE);
        }else {
            applyButton.setVisibility(View.GONE);
        }
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loaded) {
                    return;
                }
                if (LoginManger.getInstance().isLogin()) {
                    // Uses startActivitytoChoosePartTopay on the static detail-screen reference,
                    // not the variant used by the group list, and records no analytics here.
                    ActivityEventDetailMain.activityEventDetailMain.startActivitytoChoosePartTopay();
                } else {
                    Intent intent = new Intent(ActivityEventStageList.this, ActivityLoginSelect.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, 0);
                }
            }
        });

    }


    private void findViews() {
        this.setCenterTitle(0,getResources().getString(R.string.events_section_list));
        selectedFlags = new ArrayList<Boolean>();
        progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        partListView = (ListView) findViewById(R.id.partList);

        nothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        nothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        nothingNotice.setText(R.string.no_group_data);

    }

    /**
     * 网络请求监听
     */
    BasicHttpListener listener = new BasicHttpListener() {
        private JSONArray dataArray;

        @Override
        public void onHttpSuccess(String jsonString) {

        }


        @Override
        public void onSuccess(JSONObject result) {
            try {
                // If "data" is missing, the error is printed and the response is ignored.
                dataArray = result.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                return;
            }

            // Clear-then-add keeps the list instance the adapter reads. Gson maps each "data"
            // element onto EventPartListEntitiy.
            partList.clear();
            ArrayList<EventPartListEntitiy> tempList = new Gson().fromJson(dataArray.toString(),
                    new TypeToken<ArrayList<EventPartListEntitiy>>(){}.getType());
            partList.addAll(tempList);
            progressBar.setVisibility(View.GONE);
            // An empty result shows the no-data panel instead of notifying the adapter.
            if (partList.size()==0){
                nothingContent.setEnabled(false);
                nothingContent.setVisibility(View.VISIBLE);
            }else{
                adapter.notifyDataSetChanged();
            }
            // Set whether or not any stages came back.
            loaded = true;
            for (int i =0;i<partList.size();i++){
                selectedFlags.add(false);
            }
        }
    };

    /**
     * Calls the same client method as the group list, but keyed by "event_group_id" instead of
     * "event_id". The spinner is shown before sending.
     */
    void initViews() {
        progressBar.setVisibility(View.VISIBLE);
        Map<Object,Object> map = new HashMap<Object,Object>();
        map.put("event_group_id",groupId);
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
     * getItem returns null, so the click handlers read partList by position instead.
     */
    class StageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return partList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * The holder is kept in an adapter field rather than a local. Each getView call overwrites
         * it before reading it.
         */
        StageItemViewHolder holder = null;

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_event_part_listitem_score, null);
                holder = new StageItemViewHolder();
                holder.partName = (TextView) convertView.findViewById(R.id.partName);
                holder.partTime = (TextView) convertView.findViewById(R.id.partTime);
                holder.partDistance = (TextView) convertView.findViewById(R.id.partDistance);
                holder.yearLimit = (TextView) convertView.findViewById(R.id.yearLimit);
                holder.addInfoList = (NoDispatchListView) convertView.findViewById(R.id.lvAddInfos);
                holder.foldIcon = (ImageView) convertView.findViewById(R.id.tvFlod);
                holder.allLayout = (LinearLayout) convertView.findViewById(R.id.llall);
                holder.spaceView = (View) convertView.findViewById(R.id.space);
                holder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.rlTag);
                holder.tagAdapter = new StageTagListAdapter();
                convertView.setTag(holder);

            } else {
                holder = (StageItemViewHolder) convertView.getTag();

            }

            // Binding matches the group list: name, time chosen by time_flag and the "league"
            // setting, and hidden note and expandable parts.
            currentPart = partList.get(position);
            //组名称

            holder.partName.setText(currentPart.getName());

            //时间
            if ("0".equals(currentPart.getTime_flag())) {
                if (AppSettings.getInstance().getString(ActivityEventStageList.this, "league").equals("english")) {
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

            // Rebound on every getView, so the captured position follows view recycling.
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stages with children do nothing on tap. Leaf stages open detail with title
                    // "1", and the type then selects the bike or triathlon analytics event.
                    if (partList.get(position).getChild_num().equals("0")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        Intent intent = new Intent(ActivityEventStageList.this, ActivityEventPartDetail.class);
                        intent.putExtra("groupId", partList.get(position).getEvent_group_id());
                        intent.putExtra("event_id", eventId);
                        intent.putExtra("eventName", eventName);
                        intent.putExtra("flag", flag);
                        intent.putExtra("partMsg", partList.get(position).getName());
                        intent.putExtra("title", "1");
                        startActivity(intent);
                        if ("1".equals(type)){
                            MobclickAgent.onEvent(ActivityEventStageList.this, "bike_detail_segment_click");
                        }else{
                            MobclickAgent.onEvent(ActivityEventStageList.this, "triathlon_detail_segment_click");
                        }
                    }
                }
            });
            return convertView;
        }

    }

    class StageItemViewHolder {
        TextView partName;
        TextView partTime;
        TextView partDistance;
        TextView yearLimit;
        NoDispatchListView addInfoList;

        LinearLayout allLayout;
        View spaceView;

        ImageView foldIcon;

        StageTagListAdapter tagAdapter;
        RelativeLayout tagLayout;
    }

    /**
     * Holds the tags for a row. While collapsed it shows at most two of them.
     */
    class StageTagListAdapter extends BaseAdapter {

        private ArrayList<EventPartListEntitiy.Tags> tags;
        private boolean expanded;

        @Override
        public int getCount() {
            // The starting 2 is always replaced. For example, 5 tags collapsed gives 2, 1 tag
            // gives 1, and 5 tags expanded gives 5.
            int count = 2;
            if (expanded) {
                count = tags.size();
            } else {
                if (tags.size() <= 2) {
                    count = tags.size();
                } else {
                    count = 2;
                }
            }

            return count;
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
            // Prefixing "" makes a null tag or note show as "null".
            holder.tagName.setText("" + tags.getTag());
            holder.tagContent.setText("" + tags.getNote());

            return convertView;
        }
    }
    private class TagViewHolder {
        TextView tagName;
        TextView tagContent;
    }


    /**
     * A second route to detail for leaf stages. It passes pageTitle as the title, with no type
     * extra and no analytics event.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (partList.get(position).getChild_num().equals("0")) {
            Intent intent = new Intent(this, ActivityEventPartDetail.class);
            intent.putExtra("groupId", partList.get(position).getEvent_group_id());
            intent.putExtra("event_id", eventId);
            intent.putExtra("eventName", eventName);
            intent.putExtra("flag", flag);
            intent.putExtra("partMsg", partList.get(position).getName());
            intent.putExtra("title", pageTitle);
            startActivity(intent);
        }
    }


    /**
     * Page start and session resume are paired with the matching end and pause calls in onPause
     * under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("赛段列表页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("赛段列表页面");
        MobclickAgent.onPause(this);
    }

}
