/*
 * Shows the bonus table for one event. It reads the event id, name, flag and type from the
 * launching intent, requests the event's bonus groups and lists them in an expandable list. A
 * successful response is parsed with Gson into the shared events list, which both adapters read.
 * The group adapter gives each group at most one child, a nested list of prize rows, while groups
 * with sub-stages open a separate stage screen instead. A failed request shows a retry panel that
 * re-issues the same request, and the apply button acts only once a response has arrived.
 */
package event.cash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EventBonusEntityNew;
import entity.EventBonusEntityNew.Bonus;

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
import utils.StatisticsTrackUtil;
import utils.UIHelper;

import views.YetuProgressBar;

import dallevik.AppSettings;
import dallevik.ModelActivity;

public class ActivityEventCash  extends ModelActivity{
	private Context context;
	private ExpandableListView expandableList;
	private ArrayList<EventBonusEntityNew> events;
	private CashExpandableAdapter adapter;
	private YetuProgressBar progressBar;
	private RelativeLayout nothingContent;
	private TextView nothingNotice;
	/**
	 * A flag of "0" or "4" hides the apply button, both at start and on retry. eventId is the
	 * request key, and eventId, eventName and flag are also passed on to the stage screen.
	 */
	private String eventId,eventName,flag;
	private ViewGroup   netErrorContent;
	private TextView applyButton;
	/**
	 * Only a successful response sets this. After a failure it stays false, so taps on the apply
	 * button are ignored until a retry succeeds.
	 */
	private boolean dataLoaded=false;//奖金是否请求完毕
	private String type = "";//1- 车赛 0- 铁三
	
	/**
	 * Order matters: findViews must run first because it looks up expandableList, which
	 * initAdapter binds. loadData then starts the request once the adapter is attached.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_event_cash);
		context=this;
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0,getResources().getString(R.string.categories_bonuses));
		findViews();
		initAdapter();
		loadData();
	}
	
	//初始化视图
	private void findViews() {
		netErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		// Retry path: hide the error panel, show the progress bar and, unless the flag hides it, the
		// apply button again, and re-issue the same bonus request.
		netErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				netErrorContent.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				if (!"0".equals(flag) && !"4".equals(flag)) {
					applyButton.setVisibility(View.VISIBLE);
				}
				loadData();
			}
		});

		// A missing flag counts like any value other than "0" or "4", because "0".equals(null) is
		// false, so the apply button shows.
		eventId = getIntent().getStringExtra("event_id");
		eventName = getIntent().getStringExtra("eventName");
		flag = getIntent().getStringExtra("flag");
		type=getIntent().getStringExtra("type");
		applyButton = (TextView) findViewById(R.id.tvApply);

		if (!"0".equals(flag) && !"4".equals(flag)) {
			//立即报名
			applyButton.setVisibility(View.VISIBLE);
		}else {
			applyButton.setVisibility(View.GONE);
		}
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dataLoaded){
					// For a logged-in user, a type of "1" picks the bike tracking event name and
					// any other value, null included, picks the triathlon one. Registration is
					// then handed to the event detail screen's static instance. A user who is not
					// logged in goes to the login selection screen with a bottom slide-in.
					if (LoginManger.getInstance().isLogin()) {
						HashMap<String,Object> jEvent = new HashMap<>();
						jEvent.put("来源","奖金查询");
						if ("1".equals(type)) {
							StatisticsTrackUtil.trackMob(ActivityEventCash.this,"bike_detail_register",jEvent);
						} else {
							StatisticsTrackUtil.trackMob(ActivityEventCash.this,"triathlon_detail_register",jEvent);
						}
						ActivityEventDetailMain.activityEventDetailMain.startActivitytoChoosePartTopayNoZhuge();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("portal", "奖金查询");
						MobclickAgent.onEvent(ActivityEventCash.this, "event_register", map);
					}else {
						Intent intent = new Intent(ActivityEventCash.this, ActivityLoginSelect.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_bottom_in, 0);
					}
				}
			}
		});
		expandableList=(ExpandableListView)findViewById(R.id.listCash);

		progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);

		// With the built-in group indicator removed, the indicator image inside each group row is
		// the only arrow shown.
		expandableList.setGroupIndicator(null);
		nothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		nothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
		nothingNotice.setText(R.string.no_cash_data);
	}
	
	private void initAdapter() {
		// events is the one list both adapters read. onSuccess replaces its contents in place
		// rather than swapping the reference, so the adapter keeps seeing the same list.
		events=new ArrayList<EventBonusEntityNew>();
		adapter=new CashExpandableAdapter();
		expandableList.setAdapter(adapter);
	}
	
	/**
	 * Sends only the event id. The outcome arrives later at dataListener, which either refills the
	 * list or shows the error panel.
	 */
	void loadData(){
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_id",eventId);
		ClientEvent.getInstance().getEventBounsNew(dataListener,map);
	}
	
	/**
	 * Handles the response for both the first load and every retry. The parsed array is kept in a
	 * field across calls.
	 */
	BasicHttpListener dataListener=new BasicHttpListener() {
		

		JSONArray dataArray;
		@Override
		public void onSuccess(JSONObject arg0) {
			try {
				// If "data" is missing, the exception is only logged and dataArray keeps its
				// previous value. On a first response that value is null, so an empty array is
				// used instead.
				dataArray=arg0.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				if (dataArray == null) {
					dataArray = new JSONArray();
				}
			}
			// Each element of the "data" array becomes one EventBonusEntityNew group. Clearing the
			// list before adding keeps a retry from duplicating groups.
			ArrayList<EventBonusEntityNew> tempList=new Gson().fromJson(dataArray.toString(),
							new TypeToken<ArrayList<EventBonusEntityNew>>() {
							}.getType());
			events.clear();
			events.addAll(tempList);
			adapter.notifyDataSetChanged();

				progressBar.setVisibility(View.GONE);


			// An empty result shows the "no bonus data" panel. A non-empty result leaves that
			// panel as it was.
			if(events.size()==0){
				nothingContent.setVisibility(View.VISIBLE);
				nothingContent.setEnabled(false);
			}
			dataLoaded=true;
		}
		
		@Override
		public void onHttpSuccess(String jsonString) {

		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			super.onFailure(errCode, errMsg);
			// The error panel's reload button is the way back from here. dataLoaded is left
			// unchanged, so the apply button stays inactive.
			netErrorContent.setVisibility(View.VISIBLE);
			applyButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Groups are the entries of events. Each group has zero or one child row, and that one row
	 * hosts a whole nested ListView of prizes.
	 */
	class CashExpandableAdapter extends BaseExpandableListAdapter{

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			View groupChild;
			if(convertView==null){
				groupChild = getLayoutInflater().inflate(R.layout.item_event_cash_child, null);
			}else{
				groupChild = convertView;
			}
			ArrayList<Bonus> cashList = events.get(groupPosition).getBonus();
			if(cashList == null||cashList.size() == 0){
				groupChild.findViewById(R.id.tv_hint_no_bonus).setVisibility(View.VISIBLE);
				groupChild.findViewById(R.id.ll_table_title).setVisibility(View.GONE);
			} else {
				groupChild.findViewById(R.id.tv_hint_no_bonus).setVisibility(View.GONE);
				groupChild.findViewById(R.id.ll_table_title).setVisibility(View.VISIBLE);
				ListView childList = (ListView) groupChild.findViewById(R.id.cashList);
				// A recycled child row may already carry a CashListAdapter, which is reused with
				// its items swapped. setAdapter is called in both cases so the nested ListView
				// rebuilds its rows for the new group.
				CashListAdapter adapter = (CashListAdapter) childList.getAdapter();
				if (adapter == null) {
					adapter = new CashListAdapter(cashList);
				} else {
					adapter.items = cashList;
				}
				childList.setAdapter(adapter);
			}
			
			return groupChild;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// For example, a group with three Bonus entries reports one child, whose nested list
			// shows three rows. A null or empty bonus list reports none, so that group has no
			// table to expand.
			ArrayList<Bonus> cashList = events.get(groupPosition).getBonus();
			if(cashList == null||cashList.size() == 0){
				return 0;
			}
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return events.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_event_cash_group, null);
				holder = new ViewHolder();
				holder.partName = (TextView) convertView.findViewById(R.id.partName);
				holder.partTime = (TextView) convertView.findViewById(R.id.partTime);
				holder.partDistance = (TextView) convertView.findViewById(R.id.partDistance);
				holder.partOther = (TextView) convertView.findViewById(R.id.partother);
				holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
				holder.hintNoBonus = (TextView) convertView.findViewById(R.id.tv_hint_no_bonus);
				holder.divider = convertView.findViewById(R.id.divider);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.hintNoBonus.setText(getResources().getString(R.string.hint_group_no_bonus));
			
			// Declared final so the click listener below can capture this group's data.
			final EventBonusEntityNew partItem = events.get(groupPosition);
			
			if(partItem.getOther_note().length() != 0){
				holder.partOther.setVisibility(View.GONE);
				holder.partOther.setText(partItem.getOther_note());
			} else {
				holder.partOther.setVisibility(View.GONE);
			}
			
			holder.partName.setText(partItem.getName());
			// A time_flag of "0" shows the formatted begin time, in English format when the stored
			// "league" setting is "english". Any other flag shows the undetermined-time text
			// instead.
			if("0".equals(partItem.getTime_flag())){
				if(AppSettings.getInstance().getString(context,"league").equals("english")){
					holder.partTime.setText(getResources().getString(R.string.the_event_time)+" "+ DateUtils.formatTimeEnglish(partItem.getBegin_time()));
				}else{
					holder.partTime.setText(getResources().getString(R.string.the_event_time)+" "+ DateUtils.formatTime(partItem.getBegin_time()));
				}
			}else{
				holder.partTime.setText(getResources().getString(R.string.start_time_undetermined2));
			}
			
			holder.partDistance.setText(getResources().getString(R.string.the_event_distance)+" "+  partItem.getDistance() + getString(R.string.str_km_low));
			
			
			// A group whose child_num is not "0" acts as a link: tapping it opens the stage bonus
			// screen for its event group. Its indicator is a right arrow 8dp wide and 13dp tall.
			if (!partItem.getChild_num().equals("0")) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIHelper.dip2px(ActivityEventCash.this, 8f), UIHelper.dip2px(ActivityEventCash.this, 13f));
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				holder.indicator.setLayoutParams(layoutParams);
				holder.indicator.setBackgroundResource(R.drawable.icon_go_right);
				
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ActivityEventCash.this, ActivityEventStageCash.class);
						intent.putExtra("event_group_id", partItem.getEvent_group_id());
						intent.putExtra("event_id",eventId);
						intent.putExtra("eventName",eventName);
						intent.putExtra("flag",flag);
						startActivity(intent);
					}
				});
			} else {
				// Group views are recycled, so the listener and clickability left behind by a
				// linking group must be cleared here. The up and down arrows use the swapped
				// bounds of 13dp wide by 8dp tall.
				convertView.setOnClickListener(null);
				convertView.setClickable(false);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIHelper.dip2px(ActivityEventCash.this, 13f), UIHelper.dip2px(ActivityEventCash.this, 8f));
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				holder.indicator.setLayoutParams(layoutParams);
				if(isExpanded){
					holder.indicator.setBackgroundResource(R.drawable.icon_go_up);
					// The no-bonus hint appears only on an expanded group with zero children. A
					// collapsed group always hides it.
					if(getChildrenCount(groupPosition) == 0){
						holder.hintNoBonus.setVisibility(View.VISIBLE);
					} else {
						holder.hintNoBonus.setVisibility(View.GONE);
					}
				}else{
					holder.indicator.setBackgroundResource(R.drawable.icon_go_down);
					holder.hintNoBonus.setVisibility(View.GONE);
				}
			}
			
			// The first group hides its divider so that no line is drawn above the top row.
			if(groupPosition == 0){
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	public static class ViewHolder{  
        TextView partName;  
        TextView partTime;
        TextView partDistance;
        TextView partOther;
        TextView hintNoBonus;
        ImageView indicator;
        View divider;
    }
	
	class CashListAdapter extends BaseAdapter{
		/**
		 * Holds the Bonus list of the group currently shown, and getView casts each element to
		 * Bonus.
		 */
		ArrayList<?> items;
		
		public CashListAdapter(ArrayList<?> items) {
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("null")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CashViewHolder holder = null;
			
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_event_cash_child_list_item, null);
				holder = new CashViewHolder();
				holder.rankView = (TextView) convertView.findViewById(R.id.rank);
				holder.cashView = (TextView) convertView.findViewById(R.id.cash);
				holder.whiteView = (TextView) convertView.findViewById(R.id.tvWhite);
				convertView.setTag(holder);
			} else {
				holder = (CashViewHolder) convertView.getTag();
			}
			Bonus bouns = (Bonus) items.get(position);
			
			holder.rankView.setText(bouns.getBonus_name());
			holder.cashView.setText(bouns.getBonus_item());
			// Only the last row shows the white spacer. With three prizes, position 2 shows it and
			// positions 0 and 1 hide it.
			if(position == items.size()-1){
				holder.whiteView.setVisibility(View.VISIBLE);
			} else {
				holder.whiteView.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}
	
	public static class CashViewHolder{       
        TextView rankView;  
        TextView cashView;
        TextView whiteView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// onPageEnd in onPause is passed the same page name, so the start and end calls refer to
		// one page.
		MobclickAgent.onPageStart("赛事奖金页面"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("赛事奖金页面");
    	MobclickAgent.onPause(this);
	}
}
