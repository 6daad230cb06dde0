/*
 * Requests the stages of one event group and lets the user pick one to see its score detail.
 * onCreate wires the views, then the fields and Intent extras, then calls loadData. The reply
 * arrives in eventPartListener, which refills the shared parts list that StageAdapter and
 * onItemClick read by position. With no stages an empty panel appears; with exactly one stage the
 * screen forwards straight to ActivityScoreSearchDetail and closes itself; with several, the list
 * redraws so a tap opens the chosen stage. A failed or malformed reply shows an error panel whose
 * reload button repeats the request.
 */
package event.score;

import android.content.Intent;
import android.os.Bundle;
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

import network.BasicHttpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DateUtils;

import views.YetuProgressBar;

import dallevik.AppSettings;
import dallevik.ModelActivity;

/**
 * 赛段列表
 * 
 */
public class ActivityScoreStageList extends ModelActivity implements
		AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_part_list);
		// The order matters: initFields attaches the listener and adapter to partListView, which
		// initTitleAndViews looks up, and loadData needs eventGroupId, which initFields reads from
		// the Intent.
		initTitleAndViews();
		initFields();
		loadData();
	}

	private void initFields() {
		parts = new ArrayList<EventPartListEntitiy>();
		currentPart = new EventPartListEntitiy();
		partListView.setOnItemClickListener(this);
		adapter = new StageAdapter();
		partListView.setAdapter(adapter);
		// The Intent extras are read after the adapter is set but before loadData, which needs
		// eventGroupId for the request.
		eventGroupId = getIntent().getStringExtra("event_group_id");
		eventType = getIntent().getStringExtra("event_type");
		scoreType = getIntent().getStringExtra("score_type");
	}

	private void initTitleAndViews() {
		netErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		netErrorContent.findViewById(R.id.tvReloading).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The error panel is hidden and the progress bar shown before the request
						// is repeated; a further failure makes onFailure show the panel again.
						netErrorContent.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						loadData();
					}
				});
		setFirstTitle(0, this.getResources().getString(R.string.back));
		setCenterTitle(0, this.getResources().getString(R.string.str_activity_event_detial_score_list));
		progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
		partListView = (ListView) findViewById(R.id.partList);
		nothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		nothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
		nothingNotice.setText(R.string.no_data_save);
	}

	void loadData() {
		// The request carries the fixed type "40" and the event group id, and its reply is
		// delivered to eventPartListener.
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "40");
		map.put("event_group_id", eventGroupId);
		ClientEvent.getInstance().getEventPartList(eventPartListener, map);
	}

	private RelativeLayout nothingContent;
	private ListView partListView;
	private TextView nothingNotice;
	private ViewGroup netErrorContent;
	private YetuProgressBar progressBar;

	private String eventGroupId;
	/**
	 * Row currently being bound; StageAdapter.getView overwrites it for every row, so the empty
	 * instance set in initFields is only a placeholder.
	 */
	private EventPartListEntitiy currentPart;
	private StageAdapter adapter;

	/**
	 * Changed only by eventPartListener and read by StageAdapter and onItemClick, so list
	 * positions index straight into it.
	 */
	private ArrayList<EventPartListEntitiy> parts;

	/**
	 * Handles the stage-list reply requested by loadData and updates the panels and the list from
	 * it.
	 */
	BasicHttpListener eventPartListener = new BasicHttpListener() {

		private JSONArray dataArray;

		@Override
		public void onHttpSuccess(String responseDta) {

		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			super.onFailure(errorCode, errorMsg);
			netErrorContent.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(JSONObject response) {
			try {
				// If "data" is missing or not an array, the error panel is shown as for a failed
				// request.
				dataArray = response.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				netErrorContent.setVisibility(View.VISIBLE);
				return;
			}

			// Clearing first means a reload replaces the previous stages instead of appending to
			// them.
			parts.clear();

			// The TypeToken supplies the generic element type, so Gson builds EventPartListEntitiy
			// objects rather than untyped maps.
			ArrayList<EventPartListEntitiy> tempList = new Gson().fromJson(dataArray.toString(),
					new TypeToken<ArrayList<EventPartListEntitiy>>() {
					}.getType());
			parts.addAll(tempList);
			progressBar.setVisibility(View.GONE);
			if (parts.size() == 0) {
				nothingContent.setEnabled(false);
				nothingContent.setVisibility(View.VISIBLE);
			} else if (1 == parts.size()) {
				// With exactly one stage the choice is skipped and its detail opens directly,
				// passing on score_type and event_type; finish removes this list so Back does not
				// return to a one-item screen.
				Intent intent = new Intent(ActivityScoreStageList.this, ActivityScoreSearchDetail.class);
				intent.putExtra("group_id", parts.get(0).getEvent_group_id());
				intent.putExtra("score_type", scoreType);
				intent.putExtra("event_type", eventType);
				startActivity(intent);
				finish();
			} else {
				adapter.notifyDataSetChanged();
			}

		}

	};

	private String eventType;

	/**
	 * Turns a Unix time in seconds into a labelled "yyyy/MM/dd HH:mm" string in the device's
	 * default time zone; appending "000" converts it to milliseconds, so "1500000000" becomes
	 * 1500000000000 ms. Null or empty input yields an empty string, and any other non-numeric text
	 * makes Long.parseLong throw NumberFormatException.
	 */
	String formatTime(String time) {
		String result = "";
		if (!"".equals(time) && time != null) {
			long timeLong = Long.parseLong(time + "000");
			Date date = new Date(timeLong);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			result = getString(R.string.the_event_time) + " " + sdf.format(date);
		}

		return result;
	}

	String formatDistance(String distance) {
		// The distance text is inserted unchanged between the label plus a space and the kilometre
		// unit, so "42" yields label, space, 42, unit.
		String result = this.getResources().getString(R.string.the_event_distance) + " " + distance + getString(R.string.str_km_low);
		return result;
	}

	class StageAdapter extends BaseAdapter {

		StageItemHolder holder;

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its four text views are cached in a holder tag only when
			// no recycled view is offered; otherwise the cached holder is reused.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_event_part_listitem, null);
				holder = new StageItemHolder();
				holder.partName = (TextView) convertView
						.findViewById(R.id.partName);
				holder.partTime = (TextView) convertView
						.findViewById(R.id.partTime);
				holder.partDistance = (TextView) convertView
						.findViewById(R.id.partDistance);
				holder.yearLimit = (TextView) convertView
						.findViewById(R.id.yearLimit);
				convertView.setTag(holder);
			} else {
				holder = (StageItemHolder) convertView.getTag();
			}

			currentPart = parts.get(position);

			holder.partName.setText(currentPart.getName());
			// When the stored "league" setting equals "english", the begin time goes through
			// DateUtils.formatTimeEnglish with the label prepended here. Otherwise formatTime
			// supplies both the label and the date.
			if (AppSettings.getInstance().getString(getApplicationContext(), "league").equals("english")) {
				holder.partTime.setText(getResources().getString(R.string.the_event_time) + " " + DateUtils.formatTimeEnglish(currentPart.getBegin_time()));
			} else {
				holder.partTime.setText(formatTime(currentPart.getBegin_time()));
			}
			holder.partDistance.setText(formatDistance(currentPart
					.getDistance()));
			String other_note = currentPart.getOther_note();

			if (other_note.length() > 0) {
				holder.yearLimit.setText(getString(R.string.other) + ":" + other_note);
				holder.yearLimit.setVisibility(View.GONE);
			} else {
				holder.yearLimit.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	class StageItemHolder {
		TextView partName;
		TextView partTime;
		TextView partDistance;
		TextView yearLimit;

	}

	private String scoreType;


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Unlike the single-stage path, this passes no score_type.
		MobclickAgent.onEvent(this, "自行车-赛事详情-赛段点击");
		Intent intent = new Intent(this, ActivityScoreSearchDetail.class);
		// Positions map directly onto parts because no header rows are added to the list.
		intent.putExtra("group_id", parts.get(position).getEvent_group_id());
		intent.putExtra("event_type", eventType);
		startActivity(intent);
	}

	/**
	 * umeng统计 activity 页面跳转 onPageStart onPageEnd
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The page name matches the one passed to onPageEnd in onPause, so the analytics start and
		// end calls pair up.
		MobclickAgent.onPageStart("成绩查询赛段列表页");
		MobclickAgent.onResume(this);
	}

	/**
	 * umeng统计 activity 页面跳转 onPageStart onPageEnd
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("成绩查询赛段列表页");
		MobclickAgent.onPause(this);
	}

}
