/*
 * Shows the groups of one event and routes the user to score results for a chosen group. onCreate
 * finds the views, then reads the event extras and sets up the adapter, then requests the group
 * list over the network. The listener refills the shared parts list that both the adapter and the
 * click handler index by position. No groups shows an empty panel. Exactly one group opens its
 * score detail straight away and closes this screen. More than one is shown as a list. Tapping a
 * row requires login and opens either the score detail or a stage list.
 */
package event.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EventPartListEntitiy;

import event.ClientEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import login.ActivityLoginSelect;
import login.LoginManger;

import network.BasicHttpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DateUtils;

import views.YetuProgressBar;

import dallevik.AppSettings;
import dallevik.ModelActivity;

public class ActivityScorePartList extends ModelActivity implements AdapterView.OnItemClickListener {

	private ListView partListView;
	private RelativeLayout emptyContent;
	private ViewGroup errorContent;
	private TextView emptyNotice;
	private YetuProgressBar progressBar;
	private PartAdapter adapter;
	private TextView applyView;
	private Context context;
	private String eventId,eventType,eventName;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_event_part_list);

		// initViews must run before initData, because initData uses partListView, which initViews
		// assigns.
		initViews();
		initData();
		// Runs last because the request needs eventId, and the response fills parts; initData sets
		// up both.
		loadData();
	}
	private void initData() {
		this.parts = new ArrayList<EventPartListEntitiy>();
		this.selectedPart = new EventPartListEntitiy();
		this.partListView.setOnItemClickListener(this);
		this.adapter = new PartAdapter();
		this.partListView.setAdapter(adapter);
		eventId = getIntent().getStringExtra("event_id");
		eventType = getIntent().getStringExtra("event_type");
		eventName = getIntent().getStringExtra("event_name");
	}

	private void initViews() {
		errorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		// The reload button hides the error panel and shows the spinner again, then repeats the
		// same request.
		errorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				errorContent.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				loadData();
			}
		});
		
		// Kept for the AppSettings league lookup in getView and for the analytics call in
		// onItemClick.
		context=this;
		this.setFirstTitle(0,this.getResources().getString(R.string.back));
		this.setCenterTitle(0,this.getResources().getString(R.string.str_activity_event_detial_score_list));

		this.progressBar = (YetuProgressBar) this.findViewById(R.id.progressBar1);
		this.partListView = (ListView) this.findViewById(R.id.partList);
		this.emptyContent = (RelativeLayout) this.findViewById(R.id.rlNothingContent);
		this.emptyNotice = (TextView) this.findViewById(R.id.tvNothingNotice);
		this.emptyNotice.setText(R.string.no_data_save);
		this.applyView = (TextView) this.findViewById(R.id.tvApply);
		this.applyView.setVisibility(View.GONE);
	}

	void loadData() {		// 获取组别列表接口：40
		// If the "event_id" extra was absent, getStringExtra returned null and that null goes into
		// the request map.
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "40");
		map.put("event_id", this.eventId);
		ClientEvent.getInstance().getEventPartList(eventPartListener, map);
	}
	private ArrayList<EventPartListEntitiy> parts;
	private EventPartListEntitiy selectedPart;

	/**
	 * 组别列表返回
	 */
	BasicHttpListener eventPartListener = new BasicHttpListener() {

		// Overwritten on each successful response and read only within that call.
		private JSONArray dataArray;
		@Override
		public void onFailure(int errCode, String errMsg) {
			super.onFailure(errCode, errMsg);
			// The error panel's reload button is the only retry path after a failure.
			errorContent.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(JSONObject result) {
			// Hidden before parsing so the spinner also disappears when "data" cannot be read.
			progressBar.setVisibility(View.GONE);
			try {
				dataArray = result.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				errorContent.setVisibility(View.VISIBLE);
				return;
			}
			// The list is cleared before parsing; if "data" was missing or not an array, the error
			// panel is shown above and the list is left as it was.
			parts.clear();
			// The TypeToken carries the generic list type so Gson can build one
			// EventPartListEntitiy per JSON object in "data".
			ArrayList<EventPartListEntitiy> tempList = new Gson()
			.fromJson(dataArray.toString(), new TypeToken<ArrayList<EventPartListEntitiy>>(){}.getType());
			parts.addAll(tempList);

			if (parts.size() == 0) {
				// The list is not notified here; the empty panel is made visible instead.
				emptyContent.setEnabled(false);
				emptyContent.setVisibility(View.VISIBLE);
			} else if (1 == parts.size()) {
				// 只有一个组别，直接跳转成绩详情
				Intent intent = new Intent(ActivityScorePartList.this,
						ActivityScoreSearchDetail.class);
				// These are the same extras onItemClick sends for a group with no stages. finish()
				// removes this screen, so Back from the detail skips a one-item list.
				intent.putExtra("group_id", parts.get(0).getEvent_group_id());
				intent.putExtra("event_type", eventType);
				intent.putExtra("event_name", eventName);
				intent.putExtra("score_type", parts.get(0).getScore_type());
				intent.putExtra("src", "成绩查询");
				startActivity(intent);
				finish();
			} else {
				// Makes the ListView call getCount and getView again over the refilled parts.
				adapter.notifyDataSetChanged();
			}
		}

	};

	String formatTime(String time) {
		// begin_time is in seconds, and appending "000" turns it into milliseconds; for example
		// "1500000000" becomes 1500000000000. Non-numeric text throws NumberFormatException. The
		// date is formatted in the device's default time zone.
		long time2 = Long.parseLong(time + "000");
		Date date = new Date(time2);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return getString(R.string.the_event_time)+" " + sdf.format(date);
	}

	String formatDistance(String str) {
		// For a distance of "42", this gives the distance label, a space, "42", then the lowercase
		// km string.
		return getResources().getString(R.string.the_event_distance)+" "+str +getString(R.string.str_km_low);
	}

	/**
	 * Reads parts directly. Because getItem returns null and getItemId returns 0, callers must
	 * index parts by position, as onItemClick does.
	 */
	class PartAdapter extends BaseAdapter {
		/**
		 * One holder field is shared across calls and reassigned on every getView.
		 */
		PartViewHolder holder ;
		@Override
		public int getCount() {
			return parts.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A row is inflated only when no recycled view is offered; its child views are then
			// cached in the tag, so reused rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(ActivityScorePartList.this).inflate(
						R.layout.item_event_part_listitem_score, null);
				holder = new PartViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.partName);
				holder.timeView = (TextView) convertView.findViewById(R.id.partTime);
				holder.distanceView = (TextView) convertView
						.findViewById(R.id.partDistance);
				holder.yearLimitView = (TextView) convertView
						.findViewById(R.id.yearLimit);
				holder.divider = (View) convertView.findViewById(R.id.divider);
				holder.tagView = (RelativeLayout) convertView
						.findViewById(R.id.rlTag);
				convertView.setTag(holder);
			} else {
				holder = (PartViewHolder) convertView.getTag();
			}
			// selectedPart holds the row being bound, so after a pass it refers to the last row
			// drawn.
			selectedPart = parts.get(position);
			holder.nameView.setText(selectedPart.getName());
			// begin_time is formatted only when time_flag is "0"; any other value shows the fixed
			// undetermined-start text.
			if("0".equals(selectedPart.getTime_flag())){
				// When the stored "league" setting is "english", the time goes through DateUtils
				// English formatting; otherwise formatTime applies the yyyy/MM/dd HH:mm pattern.
				String league = AppSettings.getInstance().getString(context, "league");
				if(league.equals("english")){
					holder.timeView.setText(ActivityScorePartList.this.getResources().getString(R.string.the_event_time)+" "+DateUtils.formatTimeEnglish(selectedPart.getBegin_time()));
				}else{
					holder.timeView.setText(formatTime(selectedPart.getBegin_time()));
				}
				
			}else{
				holder.timeView.setText(getResources().getString(R.string.start_time_undetermined2));
			}
			
			holder.distanceView.setText(formatDistance(selectedPart.getDistance()));
			// 其他信息
			String other_note = selectedPart.getOther_note();
			if (other_note.length() > 0) {
				holder.yearLimitView.setText(getString(R.string.other)+":"
						+ other_note);
				holder.yearLimitView.setVisibility(View.GONE);
			} else {
				holder.yearLimitView.setVisibility(View.GONE);
			}
			// With three groups, only position 2 hides its divider.
			if (position == getCount() - 1) {// 最后一个不绘制底线
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			// The tag area is hidden on every row.
			holder.tagView.setVisibility(View.GONE);
			return convertView;
		}
	}

	/**
	 * Holds the child views found once per inflated row.
	 */
	class PartViewHolder {
		RelativeLayout tagView;
		TextView nameView;
		TextView timeView;
		TextView distanceView;
		TextView yearLimitView;
		View divider;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A user who is not logged in is sent to the login choice screen, which slides up from the
		// bottom, and no score screen is opened.
		if (LoginManger.getInstance().isLogin()) {
			// 没有子赛段时直接跳转成绩详情，否则进入赛段列表
			if (parts.get(position).getChild_num().equals("0")) {
				// 赛事页面-组别点击
				MobclickAgent.onEvent(context , "自行车-赛事详情-组别点击");
				Intent intent = new Intent(this,
						ActivityScoreSearchDetail.class);
				intent.putExtra("group_id", parts.get(position).getEvent_group_id());
				intent.putExtra("event_type", eventType);
				intent.putExtra("event_name", eventName);
				intent.putExtra("src", "成绩查询");
				intent.putExtra("score_type", parts.get(position).getScore_type());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, ActivityScoreStageList.class);
				intent.putExtra("event_group_id", parts.get(position).getEvent_group_id());
				intent.putExtra("event_type", eventType);
				intent.putExtra("event_name", eventName);
				intent.putExtra("score_type", parts.get(position).getScore_type());
				startActivity(intent);
			}

		} else {
			Intent intent = new Intent(this, ActivityLoginSelect.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_bottom_in, 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics pairs
		// the two calls into one page visit.
		MobclickAgent.onPageStart("成绩查询赛段列表页"); // 统计页面
		MobclickAgent.onResume(this); // 记录onResume时长和session

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("成绩查询赛段列表页");
		MobclickAgent.onPause(this); // 记录onPause时长和session

	}
}
