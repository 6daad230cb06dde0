/*
 * Fetches one event group's scores over HTTP and parses the response on a background task. From
 * which lists are non-empty, it shows an individual page, a team page, or both in a tabbed pager
 * of fragments. Control runs onCreate → initViews → readIntentData → requestScore → scoreListener
 * → ScoreLoadTask → showResult → setupViewPager → MyPagerAdapter. The load task sets scoreEntity,
 * certStatus and scoreType, which the adapter and the search button read later. The views must be
 * bound before the request is sent, because every callback writes to them.
 */
package event.score;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityScoreTeamOrSingle;

import event.ClientEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.BasicHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import utils.StatisticsTrackUtil;
import utils.YetuUtils;

import views.PagerSlidingTabStrip;
import views.ViewPagerListView;

import dallevik.AppSettings;
import dallevik.YetuApplication;

public class ActivityScoreSearchDetail extends AppCompatActivity implements View.OnClickListener {
	/**
	 * scoreType comes in from the intent, but showResult overwrites it with "0", "1" or "2", and
	 * the adapter and onClick branch on that value. source is read from the "src" extra, which
	 * createIntent does not put, so it is null unless the caller adds it.
	 */
	private String userId, groupId, eventType, eventName, scoreType, source;
	private TextView titleView, nothingNoticeView, backView;
	private RelativeLayout progressLayout, nothingLayout;
	private PagerSlidingTabStrip tabStrip;
	private ViewPagerListView pageList;
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private ArrayList<String> pageTitles, scoreTypes;
	private MyPagerAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	/**
	 * certStatus stays -1 until a response carries "cert_status", and is then forwarded to every
	 * fragment and search screen.
	 */
	private int pageSize = 20, pageIndex = 1, certStatus = -1;
	private Button searchButton;
	private ActivityScoreSearchDetail activity;
	/**
	 * Null until ScoreLoadTask finishes; getItem and the search button read its single and team
	 * lists.
	 */
	EntityScoreTeamOrSingle scoreEntity;
	/**
	 * A failure hides the spinner and shows the no-score panel with the server message. A success
	 * hands the JSON to ScoreLoadTask, so the Gson parsing runs off the UI thread.
	 */
	BasicHttpListener scoreListener = new BasicHttpListener(){

		@Override
		public void onFailure(int errCode, String errMsg) {
			progressLayout.setVisibility(View.GONE);
			nothingNoticeView.setText(R.string.no_complite_grade);
			nothingLayout.setEnabled(false);
			nothingLayout.setVisibility(View.VISIBLE);
			YetuUtils.showTip(errMsg);
		}

		@Override
		public void onSuccess(JSONObject req) {
			new ScoreLoadTask().execute(req);
		}
	};
	
	/**
	 * Builds an intent with the same extra keys that readIntentData reads back. It uses the
	 * application instance, so callers need no activity; group_id is the only request parameter.
	 */
	public static final Intent createIntent(@NonNull String group_id, String user_id, String event_type, String event_name, String score_type) {
		Intent intent = new Intent(YetuApplication.getInstance(), ActivityScoreSearchDetail.class);
		intent.putExtra("group_id", group_id);
		intent.putExtra("user_id", user_id);
		intent.putExtra("event_type", event_type);
		intent.putExtra("event_name", event_name);
		intent.putExtra("score_type", score_type);
		return intent;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		setContentView(R.layout.activity_score_search_detail);
		activity = this;
		// initViews must run first, because readIntentData sends the request whose callbacks touch
		// these views.
		initViews();
		readIntentData();
	}
	
	private void readIntentData() {
		groupId = getIntent().getStringExtra("group_id");
		eventType = getIntent().getStringExtra("event_type");
		eventName = getIntent().getStringExtra("event_name");
		scoreType = getIntent().getStringExtra("score_type");
		userId = getIntent().getStringExtra("user_id");
		source = getIntent().getStringExtra("src");
		// event_type "1" records the bike event name. Any other value, including null, records the
		// running event name.
		HashMap<String, Object> trackParams = new HashMap<String, Object>();
		trackParams.put("来源", source);
		requestScore(); //获取成绩列表
		if("1".equals(eventType)) {
			StatisticsTrackUtil.trackMob(ActivityScoreSearchDetail.this, "bike_detail_resultList", trackParams);
		} else {
			StatisticsTrackUtil.trackMob(ActivityScoreSearchDetail.this, "running_detail_resultList", trackParams);
		}
	}

	private void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pageList = (ViewPagerListView) findViewById(R.id.viewPage);
		titleView = (TextView) findViewById(R.id.txtCenterTitle);
		backView = (TextView) findViewById(R.id.tvModelBack);
		searchButton = (Button) findViewById(R.id.btSearch);
		searchButton.setOnClickListener(this);
		nothingNoticeView = (TextView) findViewById(R.id.tvNothingNotice);
		progressLayout = (RelativeLayout) findViewById(R.id.progress);
		nothingLayout = (RelativeLayout) findViewById(R.id.rlNothingContent);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pageList.setNestedpParent((ViewGroup) pageList.getParent());
		// A limit of 5 is more than the at most two pages, so neither fragment is torn down while
		// swiping.
		pageList.setOffscreenPageLimit(5);
	}

	/**
	 * Runs from showResult after each successful load. Index 0 is the person title and index 1 the
	 * team title. scoreTypes only sets the page count in "2" mode.
	 */
	private void setupViewPager() {
		fragmentManager = getSupportFragmentManager();
		scoreTypes = new ArrayList<>();
		pageTitles = new ArrayList<>();
		scoreTypes.add("1");
		scoreTypes.add("2");
		pageTitles.add(getString(R.string.person));
		pageTitles.add(getString(R.string.team));
		pagerAdapter = new MyPagerAdapter(fragmentManager);
		pageList.setAdapter(pagerAdapter);
		tabStrip.setTextColor(0xff999999);
		tabStrip.setTextStyle(Typeface.BOLD);
		tabStrip.setViewPager(pageList);
		// Highlights the first tab at start; the listener below moves the highlight on each page
		// change.
		tabStrip.updateTextColor(0);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				tabStrip.updateTextColor(position);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fms) {
			super(fms);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles.get(position);
		}

		/**
		 * Returns 2 for "2", 1 for "0" or "1", and 0 otherwise. The adapter is attached only after
		 * showResult has set one of those three values.
		 */
		@Override
		public int getCount() {
			if(scoreType.equals("2"))
				return scoreTypes.size();
			else if(scoreType.equals("0") || scoreType.equals("1"))
				return 1;
			else
				return 0;
		}

		/**
		 * The Intent is only a bag of extras handed to setData, not launched. For example,
		 * scoreType "1" at position 0 yields a team fragment with the team list. In "2" mode the
		 * team fragment gets no user_id or score_type. Null comes back only for an unknown
		 * scoreType or a position above 1.
		 */
		@Override
		public Fragment getItem(int position) {
			if(scoreType.equals("2")) {
				if (position == 0) {
					FragmentSingleScore fragmentSingleScore = new FragmentSingleScore();
					Intent intent = new Intent();
					intent.putExtra("group_id", groupId);
					intent.putExtra("event_type", eventType);
					intent.putExtra("event_name", eventName);
					intent.putExtra("user_id", userId);
					intent.putExtra("mScoreEntity", scoreEntity.getSingle());
					intent.putExtra("mScoreTip", scoreEntity.getScore_state());
					intent.putExtra("cert_status", certStatus);
					intent.putExtra("score_type", scoreType);
					fragmentSingleScore.setData(intent);
					return fragmentSingleScore;
				} else if (position == 1) {
					FragmentTeamScore fragmentTeamScore = new FragmentTeamScore();
					Intent intent = new Intent();
					intent.putExtra("group_id", groupId);
					intent.putExtra("event_type", eventType);
					intent.putExtra("event_name", eventName);
					intent.putExtra("cert_status", certStatus);
					intent.putExtra("mScoreEntity", scoreEntity.getTeam());
					intent.putExtra("mScoreTip", scoreEntity.getScore_state());
					fragmentTeamScore.setData(intent);
					return fragmentTeamScore;
				}
			} else if(scoreType.equals("0")) {
				FragmentSingleScore fragmentSingleScore = new FragmentSingleScore();
				Intent intent = new Intent();
				intent.putExtra("group_id", groupId);
				intent.putExtra("event_type", eventType);
				intent.putExtra("event_name", eventName);
				intent.putExtra("mScoreEntity", scoreEntity.getSingle());
				intent.putExtra("mScoreTip", scoreEntity.getScore_state());
				intent.putExtra("cert_status", certStatus);
				intent.putExtra("score_type", scoreType);
				fragmentSingleScore.setData(intent);
				return fragmentSingleScore;
			} else if(scoreType.equals("1")){
				FragmentTeamScore fragmentTeamScore = new FragmentTeamScore();
				Intent intent = new Intent();
				intent.putExtra("group_id", groupId);
				intent.putExtra("event_type", eventType);
				intent.putExtra("event_name", eventName);
				intent.putExtra("mScoreEntity", scoreEntity.getTeam());
				intent.putExtra("mScoreTip", scoreEntity.getScore_state());
				intent.putExtra("cert_status", certStatus);
				fragmentTeamScore.setData(intent);
				return fragmentTeamScore;
			}
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * http请求获取成绩列表
     */
	void requestScore() {
		// Only event_group_id is sent; the reply arrives at scoreListener.
		Map<Object, Object> requestParamsMap=new HashMap<Object, Object>();
		requestParamsMap.put("event_group_id", groupId);
		ClientEvent.getInstance().getEventScore(scoreListener, requestParamsMap);
	}

    /**
     * 描述：加载列表数据
     */
    class ScoreLoadTask extends AsyncTask<JSONObject, Void, EntityScoreTeamOrSingle> {
        @Override
        protected EntityScoreTeamOrSingle doInBackground(JSONObject... strings) {
            // Reads the "data" object. If it has cert_status, certStatus is updated on this worker
            // thread, and a non-negative value is also saved as a string under "auth_state".
            JSONObject jsonObject = strings[0];
			JSONObject scoreObject = null;
			try {
                scoreObject = jsonObject.getJSONObject("data");
                if(scoreObject.has("cert_status")) {
                    certStatus = scoreObject.getInt("cert_status");
                    if(certStatus >= 0)
						AppSettings.getInstance().putString(getApplicationContext(), "auth_state", String.valueOf(certStatus));
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (scoreObject == null)
				return null;
			// Gson maps the whole "data" object, lists included. The result is kept in scoreEntity
			// as well, so the adapter and search button can use it.
			scoreEntity = new Gson().fromJson(scoreObject.toString(), EntityScoreTeamOrSingle.class);
            return scoreEntity;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(EntityScoreTeamOrSingle entityScore) {
			if (entityScore == null) {
				showNoScoreLayout();
				progressLayout.setVisibility(View.GONE);
				return;
			}
			showResult(entityScore);
		}

        /**
         * Picks the mode from list sizes: both lists non-empty gives "2", singles only gives "0",
         * teams only gives "1", otherwise the no-score panel. For example, 3 singles and 0 teams
         * gives "0" and a single individual page. The spinner is hidden in every branch.
         */
        protected void showResult(EntityScoreTeamOrSingle tempEntity) {
			if(tempEntity.getTeam().size() > 0 && tempEntity.getSingle().size() > 0) {
				scoreType = "2";
				showBothScoreTypes();
				setupViewPager();
			} else if(tempEntity.getSingle().size() > 0) {
				scoreType = "0";
				showSingleOnlyLayout();
				setupViewPager();
			} else if(tempEntity.getTeam().size() > 0) {
				scoreType = "1";
				showTeamOnlyLayout();
				setupViewPager();
			} else
				showNoScoreLayout();
            progressLayout.setVisibility(View.GONE);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Starts page and duration tracking; onPause ends both with the same page name.
		MobclickAgent.onPageStart("成绩查询详情页"); // 统计页面
		MobclickAgent.onResume(this);          // 统计时长
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("成绩查询详情页"); 
        MobclickAgent.onPause(this);
    }

	/**
	 * The search screen gets the full list from scoreEntity and filters it there. In "2" mode the
	 * current page decides: page 0 opens the individual search and page 1 the team search. The
	 * team search gets no score_type.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btSearch:
			if (scoreEntity == null || scoreType == null)
				break;
			if (scoreType.equals("2")) {
				if (pageList.getCurrentItem() == 0) {
					//个人筛选
					Intent intent = new Intent(activity, ActivityScoreSearchDetailSearch.class);
					intent.putExtra("group_id", groupId);
					intent.putExtra("event_type", eventType);
					intent.putExtra("event_name", eventName);
					intent.putExtra("mScoreEntity", scoreEntity.getSingle());
					intent.putExtra("cert_status", certStatus);
					intent.putExtra("score_type", scoreType);					
					startActivity(intent);
					activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				} else if (pageList.getCurrentItem() == 1) {
					//团队筛选
					Intent intent = new Intent(activity, ActivityScoreSearchDetailSearchTeam.class);
					intent.putExtra("group_id", groupId);
					intent.putExtra("event_type", eventType);
					intent.putExtra("event_name", eventName);
					intent.putExtra("mScoreEntity", scoreEntity.getTeam());
					intent.putExtra("cert_status", certStatus);
					startActivity(intent);
					activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			} else if(scoreType.equals("0")) {
				//个人筛选
				Intent intent = new Intent(activity, ActivityScoreSearchDetailSearch.class);
				intent.putExtra("group_id", groupId);
				intent.putExtra("event_type", eventType);
				intent.putExtra("event_name", eventName);
				intent.putExtra("mScoreEntity", scoreEntity.getSingle());
				intent.putExtra("cert_status", certStatus);
				intent.putExtra("score_type", scoreType);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			} else if(scoreType.equals("1")){
				//团队筛选
				Intent intent = new Intent(activity, ActivityScoreSearchDetailSearchTeam.class);
				intent.putExtra("group_id", groupId);
				intent.putExtra("event_type", eventType);
				intent.putExtra("event_name", eventName);
				intent.putExtra("mScoreEntity", scoreEntity.getTeam());
				intent.putExtra("cert_status", certStatus);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both lists are shown, so the tab strip stays visible to switch between them.
	 */
	private void showBothScoreTypes() {
		titleView.setText(getString(R.string.str_activity_event_detial_score_inquiry));
		tabStrip.setVisibility(View.VISIBLE);
	}

	/**
	 * Only one page exists, so the tabs are hidden and the title stands alone; the team-only
	 * layout below does the same.
	 */
	private void showSingleOnlyLayout() {
		titleView.setText(getString(R.string.str_activity_event_detial_score_inquiry));
		tabStrip.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
	}

	private void showTeamOnlyLayout() {
		titleView.setText(getString(R.string.str_activity_event_detial_score_inquiry));
		tabStrip.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
	}

	/**
	 * The pager is never set up here, so it stays empty behind the no-score panel.
	 */
	private void showNoScoreLayout() {
		titleView.setText(getString(R.string.str_activity_event_detial_score_inquiry));
		nothingNoticeView.setText(R.string.no_complite_grade);
		tabStrip.setVisibility(View.GONE);
		nothingLayout.setEnabled(false);
		nothingLayout.setVisibility(View.VISIBLE);
	}
}
