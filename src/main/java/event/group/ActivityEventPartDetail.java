/*
 * Shows the details of one event group or stage. It reads identifiers and labels from the
 * launching intent, binds the views, and then asks for the detail record by group id. When the
 * response arrives, the listener maps its "data" object into an entity and shows or hides the
 * time, note, map, altitude and bonus sections. It then swaps the progress view for the content
 * and sets dataLoaded, which the apply button checks before it starts registration or opens the
 * login screen. Page and session analytics are recorded in onResume and onPause.
 */
package event.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EventPartDetailEntity;
import entity.UserPhotoDataEntity;

import event.ActivityEventDetailMain;
import event.ClientEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import login.ActivityLoginSelect;
import login.LoginManger;

import network.BasicHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import photoshow.ImagePagerActivity;

import utils.DateUtils;
import utils.ShareActivityUilt;
import utils.StatisticsTrackUtil;
import utils.YetuUtils;

import widge.ImageLoaderCenterListener;

import dallevik.AppSettings;
import dallevik.ModelActivity;

public class ActivityEventPartDetail extends ModelActivity{
	private String groupId;
	/**
	 * The group or stage name, shown unchanged as the heading text; it must be read before
	 * initTitleAndViews runs.
	 */
	private String partMsg;
	private TextView groupNameTipView;
	private TextView startTimeView;
	private LinearLayout closeTimeLayout;
	private LinearLayout closeDividerLayout;
	private TextView closeTimeView;
	private TextView distanceView;
	private LinearLayout otherLayout;
	private TextView otherView;
	private LinearLayout mapLayout;
	private ImageView mapOneView;
	private ImageView mapTwoView;
	private View dividerView;
	private TextView peopleCountView;
	private TextView bonusTitleView;
	private ImageView detailImage;
	private ImageView levelImage;
	private DisplayImageOptions displayOptions;
	private LinearLayout contentLayout;
	private FrameLayout progressView;
	private View allLayout;
	private String eventId;
	private String eventName;
	private TextView applyView;
    /**
     * Only the exact value "0" hides the apply button; any other value, or a missing extra (null),
     * shows it.
     */
    private String flag;
	private LinearLayout ranksLayout;
	private ListView cashListView;
	/**
	 * The value "2" selects the group labels in the header and in the analytics source; any other
	 * value, null included, selects the stage labels.
	 */
	private String title;
	/**
	 * The value "1" sends the bike registration event; any other value, null included, sends the
	 * triathlon one.
	 */
	private String type;
	
	/**
	 * Order matters: initData reads partMsg and the other extras that initTitleAndViews then shows,
	 * and loadData starts the request last, so every view its callback touches is already bound.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_event_part_detail);
		initData();
		initTitleAndViews();
		loadData();
	}
	
	private void initTitleAndViews() {
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		groupNameTipView = (TextView) findViewById(R.id.tvGroupNameTip);
		bonusTitleView = (TextView) findViewById(R.id.tvGroupBonus);
		setFirstTitle(0, getResources().getString(R.string.back));
		// The null check comes first because the extra may be absent, and a missing title falls
		// through to the stage wording.
		if (null != title && title.equals("2")) {
			setCenterTitle(0, getResources().getString(
					R.string.event_groups_details));
			groupNameTipView.setText(getString(R.string.str_group_name));
			bonusTitleView.setText(getString(R.string.str_activity_event_detial_group_money));
		} else {
			setCenterTitle(0, getResources().getString(
					R.string.event_section_details));
			groupNameTipView.setText(getString(R.string.str_stage_name));
			bonusTitleView.setText(getString(R.string.str_activity_event_detial_stage_money));
		}
		TextView partName = (TextView)findViewById(R.id.tvGroupName);
		partName.setText(partMsg);
		progressView = (FrameLayout) findViewById(R.id.progess);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		startTimeView = (TextView)findViewById(R.id.tvStartTime);
		closeTimeView = (TextView)findViewById(R.id.tvCloseTime);
		closeTimeLayout = (LinearLayout) findViewById(R.id.llCloseTime);
		closeDividerLayout = (LinearLayout) findViewById(R.id.llCloseDivider);
		distanceView = (TextView)findViewById(R.id.tvDistance);
		otherView = (TextView) findViewById(R.id.tvOther);
		mapOneView = (ImageView) findViewById(R.id.imgLineMapOne);
		mapTwoView = (ImageView) findViewById(R.id.imgLineMapTwo);
		
		// This divider is shown or hidden together with otherLayout, depending on whether the
		// response has a note.
		dividerView = (View) findViewById(R.id.deviderPeople);
		peopleCountView = (TextView)findViewById(R.id.tvPeopleCount);
		detailImage = (ImageView)findViewById(R.id.imageDetail);
		levelImage = (ImageView)findViewById(R.id.imgLevel);
		cashListView = (ListView) findViewById(R.id.cashList);
		ranksLayout = (LinearLayout) findViewById(R.id.LlRanks);
		allLayout = (View) findViewById(R.id.LlAll);
		mapLayout = (LinearLayout) findViewById(R.id.llMap);
		otherLayout = (LinearLayout) findViewById(R.id.llOther);
		cashListView.setFocusable(false);
		cashListView.setFocusableInTouchMode(false);
		cashListView.requestFocus();
	}
	
	/**
	 * Reads the intent extras and sets up the apply button and the image options; it must run
	 * before initTitleAndViews, which uses partMsg.
	 */
	private void initData() {
		groupId = getIntent().getStringExtra("groupId");
		partMsg = getIntent().getStringExtra("partMsg");
		eventId = getIntent().getStringExtra("event_id");
		eventName = getIntent().getStringExtra("eventName");
		flag=getIntent().getStringExtra("flag");
		/**
		 * 报名
		 */
		applyView = (TextView) findViewById(R.id.tvApply);
		//"0" 不需要报名      
		if("0".equals(flag)){
			applyView.setVisibility(View.GONE);	
		}else{
			// The listener below is attached whatever the visibility, so a hidden button only
			// stops taps by being hidden.
			applyView.setVisibility(View.VISIBLE);
		}
		applyView.setOnClickListener(new View.OnClickListener() {
			/**
			 * 报名功能 先登录
			 */
			@Override
			public void onClick(View v) {
				// Taps are ignored until onSuccess has filled the screen. onFailure never sets the
				// flag, so after a failed request the button keeps doing nothing.
				if(dataLoaded==false){return;}
				if (LoginManger.getInstance().isLogin()) {
					//统计报名
					HashMap<String,Object> jEvent = new HashMap<String,Object>();
					// The source label follows the same title rule as the header, so analytics and
					// the screen agree.
					if (null!=title && title.equals("2")) {
						jEvent.put("来源", "组别详情");
					} else {
						jEvent.put("来源", "赛段详情");
					}
					if("1".equals(type)){
						StatisticsTrackUtil.trackMob(ActivityEventPartDetail.this, "bike_detail_register", jEvent);
					}else{
						StatisticsTrackUtil.trackMob(ActivityEventPartDetail.this, "triathlon_detail_register", jEvent);
					}
					// Registration goes through a static reference to the main event detail
					// screen; when that reference is null, only a tip is shown and nothing opens.
					if (ActivityEventDetailMain.activityEventDetailMain != null)
						ActivityEventDetailMain.activityEventDetailMain.startActivitytoChoosePartTopayNoZhuge();
					else 
						YetuUtils.showTip("系统资源不足，请到首页报名详情页面报名。");
					//统计数据
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("portal", "赛段详情");
					MobclickAgent.onEvent(ActivityEventPartDetail.this, "event_register", map);
				} else {
					// A user who is not logged in is sent to login selection with a
					// slide-in-from-bottom animation instead of registering.
					Intent intent = new Intent(ActivityEventPartDetail.this,ActivityLoginSelect.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in, 0);
				}
				
			}
		});
		
		// These options are shared by the map and altitude images: one placeholder icon covers
		// loading, an empty URI and failure; corners are rounded with radius 6; decoding
		// downsamples by powers of two; RGB_565 uses two bytes per pixel instead of four; results
		// are cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_nomap)
				.showImageForEmptyUri(R.drawable.icon_nomap)
				.showImageOnFail(R.drawable.icon_nomap).displayer(new RoundedBitmapDisplayer(6))
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
	}
	
	/**
	 * Set to true only as the last step of onSuccess and never reset.
	 */
	private boolean dataLoaded = false;
	
	void loadData(){
		Map<Object,Object> map = new HashMap<Object,Object>();
		// The server looks up the record by this key; a missing groupId extra puts null here.
		map.put("event_group_id", groupId);
		ClientEvent.getInstance().getEventPartDetail(listener, map);
	}
	
	/**
	 * The listener is created as a field initializer, so it already exists when onCreate calls
	 * loadData.
	 */
	BasicHttpListener listener = new BasicHttpListener() {
		private JSONObject detailData;

		@Override
		public void onSuccess(JSONObject result) {
			// allLayout becomes visible before parsing. If "data" is missing, the method returns
			// with content still hidden, the progress view still showing and dataLoaded still
			// false.
			allLayout.setVisibility(View.VISIBLE);
			try {
				detailData = result.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			final EventPartDetailEntity detailEntity = new Gson().fromJson(detailData.toString(), EventPartDetailEntity.class);
			
			// A time_flag of "0" shows the formatted begin time along with the close-time row and
			// divider. Any other value shows the undetermined-time text and hides both.
			if ("0".equals(detailEntity.getTime_flag())) {
				// Only a stored league value of exactly "english" chooses the English date format.
				if (AppSettings.getInstance().getString(ActivityEventPartDetail.this.getApplicationContext(), "league").equals("english"))
		        	startTimeView.setText(DateUtils.formatTimeEnglish(detailEntity.getBegin_time()));
		        else
		        	startTimeView.setText(DateUtils.formatTime(detailEntity.getBegin_time()));
				closeTimeLayout.setVisibility(View.VISIBLE);
				closeDividerLayout.setVisibility(View.VISIBLE);
			}else {
				startTimeView.setText(getResources().getString(R.string.start_time_undetermined3));
				closeTimeLayout.setVisibility(View.GONE);
				closeDividerLayout.setVisibility(View.GONE);
			}
			// The end time is set whatever time_flag is, even when its row is hidden.
			closeTimeView.setText(detailEntity.getEnd_time());
			distanceView.setText(formatDistance(detailEntity));
			String otherNote = detailEntity.getOther_note();
			
			if (null==otherNote||otherNote.length()==0) {
				otherLayout.setVisibility(View.GONE);
				dividerView.setVisibility(View.GONE);
			}else {
				otherLayout.setVisibility(View.VISIBLE);
				dividerView.setVisibility(View.VISIBLE);
				otherView.setText(otherNote);
			}
			// The value "-1" means no limit. Otherwise the number gets a unit: with
			// apply_unit_flag "0", "50" becomes 50 plus the people string; with any other flag it
			// becomes 50 plus the teams string.
			if(!detailEntity.getMember_num().equals("-1"))
			{
				
				if("0".equals(detailEntity.getApply_unit_flag())){
				   peopleCountView.setText(detailEntity.getMember_num() + getString(R.string.ren));
				}else{
				    peopleCountView.setText(detailEntity.getMember_num() + getString(R.string.teams));	
				}
			}else{
				peopleCountView.setText(getString(R.string.unlimited));
			}

			ImageLoader imageLoader = ImageLoader.getInstance();
			// Only an exactly empty string hides the map section; any other value is handed to the
			// image loader.
			if("".equals(detailEntity.getImage_url())){
				mapOneView.setVisibility(View.GONE);
				mapTwoView.setVisibility(View.GONE);
				mapLayout.setVisibility(View.GONE);
			}
			else
			{
				imageLoader.displayImage(detailEntity.getImage_url(), detailImage, displayOptions,new ImageLoaderCenterListener());
				mapLayout.setVisibility(View.VISIBLE);
			}
			
			// An empty altitude URL hides the level image; otherwise it is loaded into that image
			// with the same options as the map.
			if(detailEntity.getAltitude_img_url().equals("")){
				levelImage.setVisibility(View.GONE);
			}
			else
			{
				imageLoader.displayImage(detailEntity.getAltitude_img_url(), levelImage, displayOptions, new ImageLoaderCenterListener());
				levelImage.setVisibility(View.VISIBLE);
			}
			
			if (!"".equals(detailEntity.getImage_url())||!"".equals(detailEntity.getBonus()) ) {
				mapOneView.setVisibility(View.VISIBLE);
				mapTwoView.setVisibility(View.VISIBLE);
			}
			//点击看大图
			detailImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityEventPartDetail.this,ImagePagerActivity.class);
					Bundle data = new Bundle();
					intent.putExtra("need_what_type", 3);
					ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList = new ArrayList<UserPhotoDataEntity.PhotoData>();
					UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
					photoData.setImage_url(detailEntity.getImage_url());
					arrPhotoList.add(photoData);
					data.putSerializable("photo_detail", arrPhotoList);
					intent.putExtras(data);
					ShareActivityUilt.goShareActivity(ActivityEventPartDetail.this, intent, v, "image" + detailEntity.getImage_url());
				}
			});
			
			// Does the same as the map tap, but for the altitude image URL.
			levelImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityEventPartDetail.this,ImagePagerActivity.class);
					Bundle data = new Bundle();
					intent.putExtra("need_what_type", 3);
					ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList = new ArrayList<UserPhotoDataEntity.PhotoData>();
					UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
					photoData.setImage_url(detailEntity.getAltitude_img_url());
					arrPhotoList.add(photoData);
					data.putSerializable("photo_detail", arrPhotoList);
					intent.putExtras(data);
					ShareActivityUilt.goShareActivity(ActivityEventPartDetail.this, intent, v, "image" + detailEntity.getAltitude_img_url());
				}
			});
			
			ArrayList<EventPartDetailEntity.Bonus> bonus = detailEntity.getBonus();
			// An empty bonus list hides the ranks layout here; the check below also hides the
			// bonus title.
			if (null != bonus && bonus.size() == 0) {
				ranksLayout.setVisibility(View.GONE);
			}
			// A non-empty list fills the cash list, one row per entry, so three bonuses give three
			// rows. A null or empty list hides both the bonus title and the ranks layout.
			if (null!=bonus&&bonus.size() != 0) {
				BonusAdapter adapter = new BonusAdapter(bonus);
				cashListView.setAdapter(adapter);
			}else {
				bonusTitleView.setVisibility(View.GONE);
				ranksLayout.setVisibility(View.GONE);
			}
			// Content is revealed and the progress view hidden only after every section is filled,
			// and dataLoaded is set last.
			contentLayout.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			dataLoaded = true;
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			// Failure only defers to the base listener, so the screen stays on the progress view
			// and the apply button stays inactive.
			super.onFailure(errCode, errMsg);		
		}
	};
	
	/**
	 * Adds the localized kilometre suffix to the raw distance string, so a distance of "42"
	 * becomes 42 followed by that suffix.
	 */
	String formatDistance(EventPartDetailEntity detailEntity) {
		return detailEntity.getDistance() + getString(R.string.str_km_low);
	}
	
	/**
	 * Caches the two text views of a row so a recycled row view skips the findViewById lookups.
	 */
	private class ViewHolder{
		TextView rankView;
		TextView cashView;
	}
	
	/**
	 * Rows are read straight from the list by position; getItem always returns null and getItemId
	 * always returns 0. The holder field is reassigned on every getView call.
	 */
	class BonusAdapter extends BaseAdapter {
		ViewHolder holder;
		ArrayList<?> bonusList;
		public BonusAdapter(ArrayList<?> list) {
			bonusList = list;
		}
		
		@Override
		public int getCount() {
			return bonusList.size();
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
				// The row is inflated with a null parent and tagged with its holder, so a later
				// recycled row can get the holder back with getTag.
				convertView = getLayoutInflater().inflate(R.layout.item_event_cash_child_list_item, null);
				holder = new ViewHolder();
				holder.rankView = (TextView) convertView.findViewById(R.id.rank);
				holder.cashView = (TextView) convertView.findViewById(R.id.cash);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each element is cast to Bonus because the list is stored with a wildcard type; any
			// other element type would fail this cast.
			EventPartDetailEntity.Bonus bouns = (EventPartDetailEntity.Bonus) bonusList.get(position);
			holder.rankView.setText(bouns.getBonus_name());
			holder.cashView.setText(bouns.getBonus_item());
			return convertView;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // The same page name is used in onPause, so the start and end of the page match up.
        MobclickAgent.onPageStart("赛段详情页面"); 
        MobclickAgent.onResume(this);               
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("赛段详情页面"); 
		MobclickAgent.onPause(this);
	}

}
