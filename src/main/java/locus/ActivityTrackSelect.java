/*
 * Hosts the riding track screen: a single-page pager holding one FragmentTrackSelectRiding under a
 * tab strip, with a back button and a settings button. On creation it registers with EventBus and
 * asks ClientLocus for the user's riding data. A non-empty event image url or an
 * EntityTrackSelectOne event requests page 1 and sends an analytics record through both
 * StatisticsTrackUtil calls, while an EntityTrackSelectGo event closes the screen. The static
 * instance field and the EventBus registration are set in initViews and undone in onDestroy.
 */
package locus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import entity.EntityTrackSelectGo;
import entity.EntityTrackSelectOne;

import java.util.HashMap;

import network.BasicHttpListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import utils.StatisticsTrackUtil;

import views.PagerSlidingTabStrip;
import views.ViewPagerListView;

import dallevik.ModelActivity;
import dallevik.YetuApplication;

public class ActivityTrackSelect extends ModelActivity implements View.OnClickListener {

	/**
	 * Static reference to the live instance. It is overwritten on each onCreate and cleared in
	 * onDestroy while it still points to that instance.
	 */
	public static ActivityTrackSelect activityTrackSelect = null ; //静态对象实例

	private TextView backView;
	private ImageView settingButton;
	private RelativeLayout topLayout;

	private PagerSlidingTabStrip tabStrip;
	private ViewPagerListView viewPager;

	/**
	 * Created once in initViews, and the adapter returns it for every position.
	 */
	private FragmentTrackSelectRiding ridingFragment;

	/**
	 * Replaced by the selectIndex intent extra, which must hold an integer string.
	 */
	private String selectIndex = "0";


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_track);
		initViews();
		fetchRidingEvent();
	}

	private void initViews() {
		hideHead();

		activityTrackSelect = this;

		// Paired with the unregister call in onDestroy; the two @Subscribe methods below receive
		// events only while this registration holds.
		EventBus.getDefault().register(this);

		selectIndex = getIntent().getStringExtra("selectIndex");

		topLayout = (RelativeLayout) findViewById(R.id.rlTop);
		backView = (TextView) findViewById(R.id.tvBack);
		settingButton = (ImageView) findViewById(R.id.imgSetting);
		backView.setOnClickListener(this);
		settingButton.setOnClickListener(this);

		ridingFragment = new FragmentTrackSelectRiding();

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPagerListView) findViewById(R.id.viewPage);
		viewPager.setAdapter(createPagerAdapter());
		// Integer.valueOf throws NumberFormatException when the extra is missing or is not a
		// number.
		viewPager.setCurrentItem(Integer.valueOf(selectIndex));
		
		tabStrip.setViewPager(viewPager);
		tabStrip.setTextColor(0xff999999);
		tabStrip.setTextStyle(Typeface.BOLD);
		tabStrip.updateTextColor(0);
		tabStrip.setBackgroundResource(R.color.lucency);
		
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				tabStrip.updateTextColor(position);
				// Selecting any page but the first logs the riding-event analytics entry, marked
				// as a click or a swipe according to PagerSlidingTabStrip.isClickTabs.
				if (position != 0){
					if (PagerSlidingTabStrip.isClickTabs){
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("操作","点击");
						StatisticsTrackUtil.track(getApplicationContext(), "骑行-赛事", map);
						StatisticsTrackUtil.trackMob(getApplicationContext(), "cycling_event", map);
					}else {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("操作","滑动");
						StatisticsTrackUtil.track(getApplicationContext(), "骑行-赛事", map);
						StatisticsTrackUtil.trackMob(getApplicationContext(), "cycling_event", map);
					}
				}
			}

		});

	}



	private void fetchRidingEvent(){
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("type","9");
		ClientLocus.getInstance().getTrackRiding(new BasicHttpListener() {
			@Override
			public void onSuccess(JSONObject result) {

				try {
					// A missing data object or field throws JSONException, which is only printed,
					// so the page stays as it was.
					String event_image_url = result.getJSONObject("data").getString("event_image_url");
					// An empty url means there is no event to show; any other value switches to
					// page 1 and logs riding as the source.
					if (!"".equals(event_image_url)){
						viewPager.setCurrentItem(1);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("来源","骑行");
						StatisticsTrackUtil.track(getApplicationContext(), "骑行-赛事", map);
						StatisticsTrackUtil.trackMob(getApplicationContext(), "cycling_event", map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				// Failures fall through to BasicHttpListener's default handling, with no page
				// change.
				super.onFailure(errCode, errMsg);
			}
		}
		,map);
	}





	private FragmentPagerAdapter createPagerAdapter() {
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(R.string.riding);
			}

			@Override
			public Fragment getItem(int position) {
				return ridingFragment;
			}

			@Override
			public int getCount() {
				// Exactly one page, titled with the riding string.
				return 1;
			}

		};
		return adapter;
	}

	/**
	 * Declared with no thread mode, so EventBus delivers this event on the thread that posted it.
	 */
	@Subscribe
	public void onEventMainThread(EntityTrackSelectOne entityTrackSelectOne){
		viewPager.setCurrentItem(1);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("来源","比赛进行中");
		StatisticsTrackUtil.track(getApplicationContext(), "骑行-赛事", map);
		StatisticsTrackUtil.trackMob(getApplicationContext(), "cycling_event", map);
	}

	@Subscribe
	public void onEventMainThread(EntityTrackSelectGo entityTrackSelectGo){
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Skipping the clear when another instance has replaced the field keeps that newer
		// instance reachable.
		if (activityTrackSelect == this) {
			activityTrackSelect = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the track settings screen; the back view just finishes this activity.
			case R.id.imgSetting:
				Intent trackSettingIntent = new Intent(this, ActivityTrackSetting.class);
				startActivity(trackSettingIntent);
				break;

			case R.id.tvBack:
				finish();
				break;
		}
	}
}
