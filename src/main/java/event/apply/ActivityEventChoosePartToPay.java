/*
 * Lets the user pick one or more groups of an event before registering. onCreate copies the
 * launching intent's extras (already-chosen ids, earlier registered ids, tags) and builds the
 * views, then requests the event's group list. The list listener fills allEvents and derives
 * visibleEvents by dropping groups that were already chosen and, when registeredIds is non-empty,
 * any group not in it. EventAdapter draws each visible group and decides from remaining places,
 * conflicting "opposite" groups, the deadline flag and the regist flag whether it can be picked.
 * onItemClick toggles a group and keeps chosenGroupIds, selectedGroupIds, selectedIds and
 * selectedEvents in step, and the confirm button turns the checked groups into a result (result
 * code 101) or a start of ActivityEventNewRegistion, depending on fromWhere.
 */
package event.apply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EventBonusEntity;
import entity.EventItemDetailEntity;

import event.ClientEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.BasicHttpListener;
import network.IHttpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DateUtils;
import utils.YetuUtils;

import views.InnerListView;
import views.NoDispatchListView;

import dallevik.AppSettings;
import dallevik.ModelActivity;

public class ActivityEventChoosePartToPay extends ModelActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView confirmButton; // 确认按钮
    private String eventId;
    private String flag;
    private String eventName;
    /**
     * Holds the ids the user checks here plus, as rows are bound, the ids of groups whose regist
     * flag is "2" or "3". hasOppositeChosen tests conflicts against this list, and it is sent on
     * as the "hasChoose" extra.
     */
    private ArrayList<String> chosenGroupIds = new ArrayList<>();
    /**
     * Copied from the "hasChoose" extra. These groups are removed from visibleEvents, and any row
     * whose id is here is greyed out and ignores clicks.
     */
    private ArrayList<String> hasChooseIds = new ArrayList<>();
    ArrayList<EventItemDetailEntity.Tags> tags = new ArrayList<>();
    private EventAdapter eventAdapter;
    private ArrayList<EventBonusEntity> allEvents; // 所有组别
    /**
     * Starts with the "hasChoose" ids, then follows the user's toggles. Its first entry decides
     * whether the "hasEvent" check compares against personPartIds or groupPartIds.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Entities checked on this screen, in check order. They are sent as the "EventBonusEntity"
     * extra.
     */
    private ArrayList<EventBonusEntity> selectedEvents;
    /**
     * Only the ids checked on this screen. Its size alone decides whether the confirm button is
     * enabled.
     */
    private ArrayList<String> selectedGroupIds = new ArrayList<>();
    private Context context;
    /**
     * Stays true until getView first meets a group with regist flag "3". Rows with flag "2" or
     * "3" add their id to chosenGroupIds once.
     */
    private boolean isFirstRegistered = true;
    private String registTeamId;
    /**
     * Group ids whose apply_unit_flag is "0". groupPartIds takes all the others. Both lists are
     * appended to on each list response and never cleared.
     */
    private ArrayList<String> personPartIds = new ArrayList<>();
    private ArrayList<String> groupPartIds = new ArrayList<>();
    private ArrayList<EventBonusEntity.addInfo> addInfoList;
    /**
     * One false entry is appended per group in allEvents. getView and the fold icon read and write
     * it by row position in visibleEvents.
     */
    private ArrayList<Boolean> expandedFlags;
    /**
     * Set in initTitleAndViews and cleared in onDestroy only while it still points at this
     * instance. getView also passes it as the Context for the "league" setting lookups.
     */
    public static ActivityEventChoosePartToPay activityEventChoosePartToPay;
    private String type = "";
    private RelativeLayout progressBar;
    private ArrayList<EventBonusEntity> visibleEvents; //显示组别
    private String detailData;
    private String eventLevel = "";
    /**
     * When non-empty, the list response keeps visible only the groups whose ids are in here.
     */
    private ArrayList<String> registeredIds = new ArrayList<>();//已经注册过的组别
    private String auditFlag;
    private String areaCode;
    private String beginTime;
    private String fromWhere;//null表示注册页面--》选择组别页面，否则表示组别--》选择组别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__event_choose_part_to_pay);
        context=this;
        addInfoList=new ArrayList<>();
        expandedFlags=new ArrayList<>();
        // fromWhere picks the title, the button text and the confirm path: null opens the
        // registration screen, and "registion" returns a result. Any other value sets neither of
        // these and makes the confirm click do nothing.
        fromWhere = getIntent().getStringExtra("fromWhere");
        eventId = getIntent().getStringExtra("event_id");
        eventName = getIntent().getStringExtra("eventName");
        registTeamId = getIntent().getStringExtra("regist_team_id");
        type = getIntent().getStringExtra("type");
        eventLevel = getIntent().getStringExtra("eventLevel");
        auditFlag = getIntent().getStringExtra("auditFlag");
        areaCode = getIntent().getStringExtra("areaCode");
        beginTime = getIntent().getStringExtra("beginTime");
        getIntent().getIntExtra("allPersonLimit", 0);
        ArrayList<String> hasChooseList=getIntent().getStringArrayListExtra("hasChoose");//当前已经选择的，不能再选
        ArrayList<String> registParts=getIntent().getStringArrayListExtra("registParts");//之前注册的选项
        ArrayList<EventItemDetailEntity.Tags> tagss= (ArrayList<EventItemDetailEntity.Tags>) getIntent().getSerializableExtra("tags");
        if(tagss != null ) {
            tags.addAll(tagss);
        }
        // Ids passed in as "hasChoose" go into both lists, so they count toward selectedIds when
        // "hasEvent" is computed, but not toward selectedGroupIds.
        if(hasChooseList!=null){
            hasChooseIds.addAll(hasChooseList);
            selectedIds.addAll(hasChooseList);
        }
        if (registParts != null){
            registeredIds.addAll(registParts);
        }

        flag = getIntent().getStringExtra("flag");
        // initTitleAndViews must run first. It creates allEvents, visibleEvents and the adapter,
        // which the list response fills in.
        initTitleAndViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This check means a newer instance that has already replaced the static reference is not
        // cleared by an older one being destroyed.
        if (activityEventChoosePartToPay == this) {
            activityEventChoosePartToPay = null;
        }
    }

    /**
     * Fills the group list from the response's "data" array. If that key is missing, the
     * response is ignored.
     */
    BasicHttpListener eventListListener = new BasicHttpListener() {
        private JSONArray dataArray;

        @Override
        public void onHttpSuccess(String jsonString) {
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            YetuUtils.showCustomTip(errMsg, false);
        }

        @Override
        public void onSuccess(JSONObject result) {

            try {
                // getJSONArray throws JSONException both when "data" is absent and when it is not
                // an array, so either case leaves every list unchanged.
                dataArray = result.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            Gson gson = new Gson();
            // Gson maps each object in the array onto an EventBonusEntity by field name. The
            // nested opposite and addinfo lists of each entity come from the same response.
            ArrayList<EventBonusEntity> list = gson.fromJson(dataArray.toString(),
                    new TypeToken<ArrayList<EventBonusEntity>>() {
                    }.getType());
            // allEvents is replaced outright, and visibleEvents starts as a full copy of it that
            // the loops below then filter.
            allEvents.clear();
            allEvents.addAll(list);
            visibleEvents.clear();
            visibleEvents.addAll(allEvents);
            int i;
            for (i = 0; i < allEvents.size(); i++) {
                expandedFlags.add(false);
                if (allEvents.get(i).getApply_unit_flag().equals("0")) {
                    personPartIds.add(allEvents.get(i).getEvent_group_id());
                } else {
                    groupPartIds.add(allEvents.get(i).getEvent_group_id());
                }
            }
            //已经选择的处理
            for (i = 0; i < hasChooseIds.size(); i++) {
                String s=hasChooseIds.get(i);
                for (int j = 0; j < allEvents.size(); j++) {
                    String event_group_id = allEvents.get(j).getEvent_group_id();
                    if(event_group_id.equals(s)){
                        visibleEvents.remove(allEvents.get(j));
                    }
                }
            }
            // Runs after the hasChoose filter, so both filters apply. Example: registeredIds
            // ["g1"] with g1 and g3 still visible leaves only g1.
            if (registeredIds.size() > 0) {
                for (i = 0; i < allEvents.size(); i++) {
                    if (!registeredIds.contains(allEvents.get(i).getEvent_group_id())) {
                        visibleEvents.remove(allEvents.get(i));
                    }
                }
            }
            // The progress bar is hidden only here, after the adapter has been told the visible
            // list changed.
            eventAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }
    };
    /**
     * Stores the response's "data" value as a raw string in detailData. On JSONException the
     * previous value stays.
     */
    IHttpListener detailListener = new BasicHttpListener() {

        @Override
        public void onHttpSuccess(String jsonString) {
        }

        @Override
        public void onSuccess(JSONObject result) {
            try {
                detailData = result.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Builds the views and the three lists that the list response and the adapter depend on. It
     * also publishes this instance through the static field.
     */
    void initTitleAndViews() {
        setFirstTitle(0, getResources().getString(R.string.back));
        // The center title is set only when fromWhere is null or "registion".
        if(fromWhere != null) {
            if("registion".equals(fromWhere)) {
                setCenterTitle(0, getResources().getString(R.string.str_add_new_group));
            }
        } else {
            setCenterTitle(0, getResources().getString(R.string.choose_groups));
        }
        activityEventChoosePartToPay = this;
        confirmButton = (TextView) findViewById(R.id.confirmNext);
        ListView partListView = (ListView) findViewById(R.id.partListView);
        // 赛事标签
        InnerListView lvTag =(InnerListView) findViewById(R.id.lvTag);
        RelativeLayout rlTag = (RelativeLayout) findViewById(R.id.rlTag);
        confirmButton = (TextView) findViewById(R.id.confirmNext);
        if(fromWhere != null) {
            if("registion".equals(fromWhere)) {
                confirmButton.setText(R.string.confirm);
            }
        }
        // The button starts disabled with faded colours. updateConfirmButton switches it once a
        // group is checked or unchecked.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.color.green_6ed398);
        confirmButton.setTextColor(getResources().getColor(R.color.whitefourty));
        eventAdapter = new EventAdapter();
        allEvents = new ArrayList<EventBonusEntity>();
        visibleEvents = new ArrayList<EventBonusEntity>();
        selectedEvents = new ArrayList<EventBonusEntity>();

        partListView.setAdapter(eventAdapter);
        partListView.setOnItemClickListener(this);
        // The rule tag list and its container are shown only when the intent supplied at least one
        // tag.
        if(tags.size() > 0) {
            TagAdapter tagadapter = new TagAdapter();
            lvTag.setAdapter(tagadapter);
            lvTag.setVisibility(View.VISIBLE);
            rlTag.setVisibility(View.VISIBLE);
        } else {
            lvTag.setVisibility(View.GONE);
            rlTag.setVisibility(View.GONE);
        }

        // The loading overlay found here stays visible until the group list arrives.
        progressBar = (RelativeLayout) findViewById(com.google.android.gms.R.id.progressBar);
        confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if(fromWhere != null) {
                    if("registion".equals(fromWhere)) {//新加组别
                        ArrayList<String> event_group_id_arr=new ArrayList<String>();
                        // The ids are collected from the isCheck flag on allEvents rather than
                        // from selectedGroupIds, so the order follows the server list.
                        for (int i = 0; i < allEvents.size(); i++) {
                            EventBonusEntity bb=allEvents.get(i);
                            if(bb.isCheck()){
                                event_group_id_arr.add(bb.getEvent_group_id());
                            }
                        }
                        Intent intent=new Intent();
                        intent.putStringArrayListExtra("event_group_id_arr",event_group_id_arr);
                        intent.putExtra("EventBonusEntity", selectedEvents);
                        intent.putExtra("hasChoose", chosenGroupIds);
                        // Example: personPartIds [p1, p2] and selectedIds [p1] give sizes 1 and 2,
                        // so hasEvent is true. With both selected it is false. If the first
                        // selected id is in neither list, no "hasEvent" extra is added.
                        if (selectedIds.size() > 0) {
                            if (personPartIds.contains(selectedIds.get(0))) {
                                if (selectedIds.size() == personPartIds.size()) {
                                    intent.putExtra("hasEvent", false);
                                } else {
                                    intent.putExtra("hasEvent", true);
                                }
                            } else if (groupPartIds.contains(selectedIds.get(0))) {
                                if (selectedIds.size() == groupPartIds.size()) {
                                    intent.putExtra("hasEvent", false);
                                } else {
                                    intent.putExtra("hasEvent", true);
                                }
                            }
                        }
                        // The caller receives result code 101 with the checked ids, selectedEvents
                        // and chosenGroupIds, and this screen then closes.
                        setResult(101,intent);
                        finish();
                    }
                } else {
                    ArrayList<String> event_group_id_arr=new ArrayList<String>();
                    for (int i = 0; i < allEvents.size(); i++) {
                        EventBonusEntity bb=allEvents.get(i);
                        if(bb.isCheck()){
                            event_group_id_arr.add(bb.getEvent_group_id());
                        }
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The analytics event records whether more than one group was checked.
                    if (event_group_id_arr.size() > 1) {
                        map.put("type", "多组");
                    } else {
                        map.put("type", "单组");
                    }
                    MobclickAgent.onEvent(context, "event_selectGroup", map);
                    Intent intent=new Intent(context, ActivityEventNewRegistion.class);
                    intent.putStringArrayListExtra("event_group_id_arr",event_group_id_arr);
                    intent.putExtra("EventBonusEntity", selectedEvents);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("eventName", eventName);
                    intent.putExtra("hasChoose", chosenGroupIds);
                    intent.putExtra("allEvents", allEvents);
                    intent.putExtra("flag", flag);
                    intent.putExtra("type", type);
                    intent.putExtra("eventLevel", eventLevel);
                    intent.putExtra("regist_team_id", registTeamId);
                    intent.putExtra("hasChoose", chosenGroupIds);
                    intent.putStringArrayListExtra("personParts", personPartIds);
                    intent.putStringArrayListExtra("groupParts", groupPartIds);
                    intent.putExtra("tags", tags);
                    intent.putExtra("type", type);
                    intent.putExtra("auditFlag", auditFlag);
                    // Reads the currency of the first group. The button becomes enabled only after
                    // a visible row, taken from allEvents, has been checked.
                    intent.putExtra("currency",allEvents.get(0).getCurrency());
                    intent.putExtra("areaCode",areaCode);
                    intent.putExtra("beginTime", beginTime);
                    if (selectedIds.size() > 0) {
                        if (personPartIds.contains(selectedIds.get(0))) {
                            if (selectedIds.size() == personPartIds.size()) {
                                intent.putExtra("hasEvent", false);
                            } else {
                                intent.putExtra("hasEvent", true);
                            }
                        } else if (groupPartIds.contains(selectedIds.get(0))) {
                            if (selectedIds.size() == groupPartIds.size()) {
                                intent.putExtra("hasEvent", false);
                            } else {
                                intent.putExtra("hasEvent", true);
                            }
                        }
                    }
                    startActivity(intent);
                }
			}
		});
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("报名选择赛段页面"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("报名选择赛段页面");
        MobclickAgent.onPause(this);
    }

    /**
     * Returns true when any id in chosenGroupIds also appears in opposite. Example: chosen [g1,
     * g4] and opposite [g4] give true. An empty chosen list gives false.
     */
    private boolean hasOppositeChosen(ArrayList<String> opposite) {
        boolean IsBoth = false;
        for (int i = 0; i < chosenGroupIds.size(); i++) {
            if (opposite.contains(chosenGroupIds.get(i))) {
                IsBoth = true;
            }
        }
        return IsBoth;
    }

    /**
     * 判断组别的报名截止时间是否已到
     */
    private boolean isDeadlineReached(EventBonusEntity entity) {
        // Only a deadline_time of exactly "1" counts as closed. An empty or null value is treated
        // as open.
        return !TextUtils.isEmpty(entity.getDeadline_time()) && entity.getDeadline_time().equals("1");
    }

    @Override
    public void onClick(View v) {
        // The confirm button gets its own listener in initTitleAndViews, so this case does
        // nothing.
        switch (v.getId()) {
            case R.id.confirmNext:
                break;
        }
    }

    /**
     * Shows visibleEvents, so positions here refer to that filtered list and not to allEvents.
     */
    class EventAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return visibleEvents.size();
        }

        @Override
        public Object getItem(int position) {
            return visibleEvents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Removes the row's own id from its opposite list first, which changes the entity's list,
         * so a group never conflicts with itself. A row is disabled when it is full, conflicts
         * with a chosen group, or is past its deadline.
         */
        @Override
        public boolean isEnabled(int position) {
            EventBonusEntity entity = visibleEvents.get(position);
            ArrayList<String> opposite = entity.getOpposite();
            String group_id = entity.getEvent_group_id();
            opposite.remove(group_id);
            boolean isContain = hasOppositeChosen(opposite);
            return !"0".equals(entity.getRemaining()) && !isContain && !isDeadlineReached(entity);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final EventHolder holder;
            // Row views are recycled. The holder and its AddInfoAdapter are created once per view,
            // and the strike-through flag on the standard price is also set only then.
            if (convertView == null) {
                holder = new EventHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_event_partlist_to_pay,
                        null);
                holder.chooseIcon = (ImageView) convertView.findViewById(R.id.imgChoose);
                holder.nameText = (TextView) convertView.findViewById(R.id.tvEventName);
                holder.timeText = (TextView) convertView.findViewById(R.id.tvPartTime);
                holder.distanceText = (TextView) convertView.findViewById(R.id.tvDistance);
                holder.remainingText = (TextView) convertView.findViewById(R.id.tvYUCount);
                holder.limitIcon = (ImageView) convertView.findViewById(R.id.imgLimite);
                holder.warnIcon = (ImageView) convertView.findViewById(R.id.ivWarnIconEN);
                holder.currencyText = (TextView) convertView.findViewById(R.id.tvCashFu);
                holder.costText = (TextView) convertView.findViewById(R.id.tvCash);
                holder.lineView = (ImageView) convertView.findViewById(R.id.imgLine);
                holder.addInfoListView = (NoDispatchListView) convertView.findViewById(R.id.lvAddInfos);
                holder.foldIcon = (ImageView) convertView.findViewById(R.id.tvFlod);
                holder.standardCostText = (TextView) convertView.findViewById(R.id.tvStandardCost);
                holder.standardCostText.getPaint().setFlags(holder.standardCostText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.costStateText = (TextView) convertView.findViewById(R.id.tvCostExplain);
                holder.addInfoAdapter = new AddInfoAdapter();
                convertView.setTag(holder);
            } else {
                holder = (EventHolder) convertView.getTag();
            }

            final EventBonusEntity entity = visibleEvents.get(position);
            if (entity.isCheck()) {
                holder.chooseIcon.setImageResource(R.drawable.icon_check_p);
            } else {
                holder.chooseIcon.setImageResource(R.drawable.icon_check_t);
            }

            // The divider is hidden on the first row only.
            if (position == 0) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }

            // A time_flag of "0" means a start time is known. When the "league" setting is
            // "english" it is formatted day-month-year with hours, otherwise as a date.
            if ("0".equals(entity.getTime_flag())) {
                if(AppSettings.getInstance().getString(activityEventChoosePartToPay, "league").equals("english")) {
                    holder.timeText.setText(context.getString(R.string.start_race_,
                            DateUtils.getDMYHm(entity.getBegin_time())));
                } else {
                    holder.timeText.setText(context.getString(
                            R.string.start_race_, DateUtils.getActivityYMD(entity.getBegin_time())));
                }

            } else {
                holder.timeText.setText(context.getString(R.string.start_time_undetermined));
            }
            holder.distanceText.setText(entity.getDistance() + getString(R.string.kilometer));

            String remaining = entity.getRemaining();
            holder.chooseIcon.setVisibility(View.VISIBLE);
            // A remaining value of "-1" hides the count, "0" shows the full label in red, and any
            // other value shows a count. "9999" means unlimited and "1" uses the singular string,
            // with person or team wording chosen by apply_unit_flag.
            switch (remaining) {
                case "-1":

                    holder.nameText.setTextColor(getResources().getColor(R.color.gray_999999));

                    holder.costStateText.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.currencyText.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.costText.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.remainingText.setVisibility(View.GONE);
                    holder.chooseIcon.setVisibility(View.INVISIBLE);
                    break;
                case "0":
                    holder.remainingText.setTextColor(getResources().getColor(R.color.fill_red));
                    holder.remainingText.setText(getString(R.string.fill));
                    holder.nameText.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.chooseIcon.setVisibility(View.GONE);
                    holder.costStateText.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.currencyText.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.costText.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.nameText.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.chooseIcon.setVisibility(View.INVISIBLE);
                    break;
                default:
                    holder.remainingText.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.nameText.setTextColor(getResources().getColor(R.color.black));
                    holder.costStateText.setTextColor(getResources().getColor(R.color.greenolder));
                    holder.currencyText.setTextColor(getResources().getColor(R.color.greenolder));
                    holder.costText.setTextColor(getResources().getColor(R.color.greenolder));
                    holder.remainingText.setVisibility(View.VISIBLE);
                    if ("0".equals(entity.getApply_unit_flag())) {
                        if ("1".equals(remaining)) {
                            holder.remainingText.setText(getString(R.string.surplus_persons_single, remaining));
                        } else if ("9999".equals(remaining)) {
                            holder.remainingText.setText(getString(R.string.unlimited));
                        } else {
                            holder.remainingText.setText(getString(R.string.surplus_persons, remaining));
                        }
                    } else {
                        if ("1".equals(remaining)) {
                            holder.remainingText.setText(getString(R.string.surplus_count_single,
                                    remaining));
                        } else if ("9999".equals(remaining)) {
                            holder.remainingText.setText(getString(R.string.unlimited));
                        } else {
                            holder.remainingText.setText(getString(R.string.surplus_count, remaining));
                        }

                    }
                    holder.chooseIcon.setVisibility(View.VISIBLE);
                    break;
            }
            // 不可并选的组别处理
            ArrayList<String> opposite = entity.getOpposite();
            String group_id = entity.getEvent_group_id();
            opposite.remove(group_id);
            boolean isContain = hasOppositeChosen(opposite);
            if ("0".equals(remaining)
                    || isContain
                    || hasChooseIds.contains(group_id)
                    || isDeadlineReached(entity)) {
                holder.nameText.setTextColor(getResources().getColor(R.color.gray_999999));
                holder.costStateText.setTextColor(getResources().getColor(R.color.gray_999999));
                holder.currencyText.setTextColor(getResources().getColor(R.color.gray_999999));
                holder.costText.setTextColor(getResources().getColor(R.color.gray_999999));
                holder.chooseIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.nameText.setTextColor(getResources().getColor(R.color.black));
                holder.costStateText.setTextColor(getResources().getColor(R.color.greenolder));
                holder.currencyText.setTextColor(getResources().getColor(R.color.greenolder));
                holder.costText.setTextColor(getResources().getColor(R.color.greenolder));
                holder.chooseIcon.setVisibility(View.VISIBLE);
            }
            // 报名截止或与其他组别报名冲突时显示提示图标
            if (isDeadlineReached(entity)) {
                if(AppSettings.getInstance().getString(activityEventChoosePartToPay, "league").equals("english")) {
                    holder.warnIcon.setVisibility(View.VISIBLE);
                    holder.warnIcon.setBackgroundResource(R.drawable.icon_reg_closed);
                } else {
                    holder.limitIcon.setVisibility(View.VISIBLE);
                    holder.limitIcon.setBackgroundResource(R.drawable.icon_limte_time);
                }

            } else {
                if(AppSettings.getInstance().getString(activityEventChoosePartToPay, "league").equals("english")) {
                    if (isContain) {
                        holder.warnIcon.setVisibility(View.VISIBLE);
                        holder.warnIcon.setBackgroundResource(R.drawable.icon_no_overlapping);
                    }else {
                        holder.warnIcon.setVisibility(View.GONE);
                    }
                } else {
                    if (isContain) {
                        holder.limitIcon.setVisibility(View.VISIBLE);
                        holder.limitIcon.setBackgroundResource(R.drawable.icon_limte);
                    } else {
                        holder.limitIcon.setVisibility(View.GONE);
                    }
                }

            }

            String name = entity.getName();
            String event_regist_flag = entity.getEvent_regist_flag();
            holder.nameText.setText(name.trim());
            // Flag "2" appends the signed-up label in red. Example: a name of length 3 and a label
            // of length 4 give a span from 3 to 7. For both flags "2" and "3" the check icon is
            // hidden.
            switch (event_regist_flag) {
                case "2":
                    SpannableString ss = new SpannableString(name
                            + getResources().getString(R.string.has_sign_up));
                    int length = name.length();
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                            length, length + getResources()
                                    .getString(R.string.has_sign_up).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.nameText.setText(ss);
                    holder.chooseIcon.setVisibility(View.INVISIBLE);
                    // These ids are added while the row is bound, once per id.
                    if (!chosenGroupIds.contains(group_id)) {
                        chosenGroupIds.add(group_id);
                    }
                    break;
                case "3":
                    holder.chooseIcon.setVisibility(View.INVISIBLE);
                    if (!chosenGroupIds.contains(group_id)) {
                        chosenGroupIds.add(group_id);
                    }
                    isFirstRegistered = false;
                    break;
            }

            //是否免费
            if (entity.getCost().equals("0")) {
                holder.currencyText.setVisibility(View.GONE);
                holder.costText.setText(R.string.free);
            } else {
                holder.costText.setText(entity.getCost());
                holder.currencyText.setText(entity.getCurrency() + " ");
                holder.currencyText.setVisibility(View.VISIBLE);
            }

            // A full group keeps grey name text whatever the blocks above set.
            if (remaining.equals("0")) {
                holder.nameText
                        .setTextColor(getResources().getColor(R.color.gray_999999));
            }

            //费用的最后状态（报名费用，逾期价格等）
            if (TextUtils.isEmpty(entity.getCost_state())) {
                holder.costStateText.setVisibility(View.GONE);
            } else {
                holder.costStateText.setVisibility(View.VISIBLE);
                holder.costStateText.setText(entity.getCost_state());
            }

            //标准价钱（划线显示）
            if (TextUtils.isEmpty(entity.getStandard_cost())) {
                holder.standardCostText.setVisibility(View.GONE);
            } else {
                holder.standardCostText.setVisibility(View.VISIBLE);
                holder.standardCostText.setText(entity.getCurrency() + entity.getStandard_cost());
            }

            //每个group的标签
            if (entity.getAddinfo().size() > 0) {
                holder.addInfoAdapter.setAddInfos(entity.getAddinfo(), expandedFlags.get(position), position);
                holder.addInfoListView.setAdapter(holder.addInfoAdapter);
                holder.addInfoListView.setVisibility(View.VISIBLE);
                if (entity.getAddinfo().size() > 2) {
                    holder.foldIcon.setImageResource(expandedFlags.get(position) ? R.drawable.icon_go_up : R.drawable.icon_go_down);
                    holder.foldIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.foldIcon.setVisibility(View.GONE);
                }
            } else {
                holder.addInfoListView.setVisibility(View.GONE);
                holder.foldIcon.setVisibility(View.GONE);
            }

            // A fold click flips the stored flag and redraws the whole list. The rebind then
            // passes the new flag to the row's AddInfoAdapter.
            holder.foldIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.addInfoAdapter.isExpanded()) {
                        expandedFlags.set(position, false);
                        eventAdapter.notifyDataSetChanged();
                        ((ImageView) v).setImageResource(R.drawable.icon_go_down);
                    } else {
                        expandedFlags.set(position, true);
                        eventAdapter.notifyDataSetChanged();
                        ((ImageView) v).setImageResource(R.drawable.icon_go_up);
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes visibleEvents, matching getItem in the adapter.
        EventBonusEntity entity = visibleEvents.get(position);
        String remaining = entity.getRemaining();
        String event_group_id = entity.getEvent_group_id();
        // Full, signed-up, registered and pre-chosen rows ignore clicks. A conflict returns here
        // only together with a passed deadline, and ListView does not deliver clicks for rows that
        // isEnabled reports disabled.
        if (remaining.equals("0")
                || entity.getEvent_regist_flag().equals("2")
                || entity.getEvent_regist_flag().equals("3")
                || hasChooseIds.contains(event_group_id)
                || (hasOppositeChosen(entity.getOpposite()) && isDeadlineReached(entity))) {
            return;
        }
        boolean check = entity.isCheck();
        entity.setCheck(!check);
        eventAdapter.notifyDataSetChanged();

        // The three id lists are changed together so the conflict test, the button state and the
        // hasEvent check stay consistent.
        if (entity.isCheck()) {
            chosenGroupIds.add(event_group_id);
            selectedGroupIds.add(event_group_id);
            selectedIds.add(event_group_id);
        } else {
            chosenGroupIds.remove(event_group_id);
            selectedGroupIds.remove(event_group_id);
            selectedIds.remove(event_group_id);
        }
        if (entity.isCheck()) {
            selectedEvents.add(entity);
            // A type of "1" logs the bike analytics event, and any other type logs the triathlon
            // one.
            if ("1".equals(type)) {
                MobclickAgent.onEvent(context, "bike_detail_selectGroup");
            } else {
                MobclickAgent.onEvent(context, "triathlon_detail_selectGroup");
            }
        } else {
            if (selectedEvents.contains(entity)) {
                selectedEvents.remove(entity);
            }
        }
        updateConfirmButton();
    }

    /**
     * Only ids checked on this screen count, so ids passed in as "hasChoose" never enable the
     * button by themselves.
     */
    void updateConfirmButton() {
        if (selectedGroupIds.size() == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.color.green_6ed398);
            confirmButton.setTextColor(getResources().getColor(R.color.whitefourty));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.selector_bg_green);
            confirmButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Sends event_id to the group list request. The reply goes to eventListListener.
     */
    void loadData() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("event_id", eventId);
        ClientEvent.getInstance().getEventGroupList(eventListListener, map);
    }

    /**
     * Caches one row's views so that recycled rows skip the findViewById lookups.
     */
    private class EventHolder {
        ImageView chooseIcon;
        TextView nameText;
        TextView timeText;
        TextView distanceText;
        TextView remainingText;
        ImageView limitIcon;
        ImageView warnIcon;
        TextView currencyText;
        TextView costText;
        ImageView lineView;
        TextView standardCostText;
        TextView costStateText;//免费不免费逾期等
        NoDispatchListView addInfoListView;
        ImageView foldIcon;//折叠
        AddInfoAdapter addInfoAdapter;
    }

    /**
     * Shows a row's add-info entries, limited to two while collapsed.
     */
    class AddInfoAdapter extends BaseAdapter {
        private ArrayList<EventBonusEntity.addInfo> addInfos;
        private boolean expanded;

        @Override
        public int getCount() {
            // Example: five entries show 2 while collapsed and 5 when expanded, and one entry
            // shows 1 either way.
            int size = 2;
            if (expanded) {
                size = addInfos.size();
            } else {
                if (addInfos.size() <= 2) {
                    size = addInfos.size();
                }
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return addInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AddInfoHolder holder;
            if (convertView == null) {
                holder = new AddInfoHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.items_group_tag, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.ivTagIcon);
                holder.content = (TextView) convertView.findViewById(R.id.tvTagContent);
                convertView.setTag(holder);
            } else {
                holder = (AddInfoHolder) convertView.getTag();
            }
            EventBonusEntity.addInfo addInfo = addInfos.get(position);
            holder.content.setText(addInfo.getContent() + "");
            // The tag value "优惠" selects the offer icon, and every other tag gets the claim icon.
            if ("优惠".equals(addInfo.getTag())) {
                holder.icon.setBackgroundResource(R.drawable.icon_offer);
            } else {
                holder.icon.setBackgroundResource(R.drawable.icon_claim);
            }
            return convertView;
        }

        /**
         * Replaces the list and the expanded state. It is called on every bind because the adapter
         * is reused along with the row view.
         */
        public void setAddInfos(ArrayList<EventBonusEntity.addInfo> mAddInfos, Boolean aBoolean, int postion) {
            this.expanded = aBoolean;
            this.addInfos = mAddInfos;
        }

        boolean isExpanded() {
            return expanded;
        }
    }

    private class AddInfoHolder {
        ImageView icon;
        TextView content;
    }
    private class TagHolder {
        ImageView icon;
        TextView content;
    }


    /**
     * Renders the rule tags passed in through the intent, showing each tag's note with an icon
     * chosen by its tag value.
     */
    public class TagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int i) {
            return tags.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TagHolder holder;
            if (convertView == null) {
                holder = new TagHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.items_rule_tag, null);
                holder.content = (TextView) convertView.findViewById(R.id.tvTagContent);
                holder.icon = (ImageView) convertView.findViewById(R.id.ivTagIcon);
                convertView.setTag(holder);
            } else {
                holder = (TagHolder) convertView.getTag();
            }
            holder.content.setText(tags.get(position).getNote() + "");
            // The icon is chosen the same way as in AddInfoAdapter: "优惠" gets the offer icon and
            // anything else gets the claim icon.
            if ("优惠".equals(tags.get(position).getTag())) {
                holder.icon.setBackgroundResource(R.drawable.icon_offer);
            } else {
                holder.icon.setBackgroundResource(R.drawable.icon_claim);
            }
            return convertView;
        }

    }

}
