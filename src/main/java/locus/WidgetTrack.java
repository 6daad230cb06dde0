/*
 * Shows live ride figures in a window that can appear over the lock screen. onCreate registers
 * with EventBus, sets the window flags, inflates the layout and calls initViews, which must run
 * first because it sets the context field that the later preference reads use. onStart closes the
 * activity when the stored TRACKING_STATE is 0. onResume relabels the state and restores full
 * opacity. The two @Subscribe methods update speed, distance, kcal and ride time as events arrive.
 * windowParams is shared by onCreate, the swipe handler and onResume, which all change its alpha
 * and reapply it to the window.
 */
package locus;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import entity.EntityTrackData;
import entity.EntityTrackDataDisplay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.YetuLog;

import widge.Tools;

import dallevik.ModelActivity;

/**
 * 轨迹界面
 */
public class WidgetTrack extends ModelActivity implements View.OnClickListener {

	/**
	 * Loaded once in initViews and applied to the four numeric TextViews.
	 */
	private Typeface typeface;

	private Context context;
	public static WidgetTrack widgetTrack;

	private RelativeLayout allLayout;
	private RelativeLayout slideLayout;
	private LinearLayout slideContainer;
	private TextView stateText;
	private TextView speedText;
	private TextView distanceText;
	private TextView kcalText;
	private TextView slideText;
	private TextView ridTimeText;
	/**
	 * Copy of the stored TRACKING_STATE, which is re-read before each use: 0 not started, 1
	 * riding, 2 paused.
	 */
	private int trackState = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Unregistered in onDestroy; the two @Subscribe methods below receive the track updates.
		EventBus.getDefault().register(this);
		// Together these flags let the window show above the keyguard and dismiss a non-secure
		// keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// Kept as a field so the swipe handler and onResume can change alpha on the same object
		// and push it back with setAttributes.
		windowParams = getWindow().getAttributes();
		windowParams.alpha = 1.0f;
		getWindow().setAttributes(windowParams);
		setContentView(R.layout.layout_track_widget);
		// Static reference to the live instance; it is cleared in onDestroy.
		widgetTrack = this;
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
	    trackState = TrackSettings.getInt(context, TrackSettings.TRACKING_STATE, 0);
	    // With no ride started there is nothing to show, so the activity closes at once.
	    if (trackState == 0) {
	    	finish();
	    }
		
	}
	private void initViews() {
		hideHead();
		context = this;
		typeface = Typeface.createFromAsset(getAssets(), "DINEngschrift.otf");

		allLayout = (RelativeLayout) findViewById(R.id.rlAll);
		slideLayout = (RelativeLayout) findViewById(R.id.rlSlide);
		slideContainer = (LinearLayout) findViewById(R.id.llSlide);
		stateText = (TextView) findViewById(R.id.tvTrackState);
		speedText = (TextView) findViewById(R.id.tvSpeed);
		slideText = (TextView) findViewById(R.id.tvSlide);
		speedText.setTypeface(typeface);
		distanceText = (TextView) findViewById(R.id.tvDistance);
		distanceText.setTypeface(typeface);
		kcalText = (TextView) findViewById(R.id.tvKcal);
		kcalText.setTypeface(typeface);
		ridTimeText = (TextView) findViewById(R.id.tvRidTime);
		ridTimeText.setTypeface(typeface);

		allLayout.setOnClickListener(this);
		speedText.setOnClickListener(this);
		distanceText.setOnClickListener(this);
		kcalText.setOnClickListener(this);
		ridTimeText.setOnClickListener(this);
		// 向右滑动时窗口逐渐透明，透明度足够低时松手关闭
		slideLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Every later MOVE measures its horizontal drag distance from this x position.
					touchStartX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					// An alpha of 0.2 or less means a rightward drag of about 204 px or more (1 -
					// 204/255 = 0.2), so the window fades out and closes; otherwise it snaps back
					// to fully opaque.
					if (windowParams.alpha <= 0.2f) {
						WidgetTrack.this.finish();
						WidgetTrack.this.overridePendingTransition(R.anim.ani_fade_in, R.anim.ani_fade_out);
					} else {
						windowParams.alpha = 1f;
						getWindow().setAttributes(windowParams);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Only rightward drags under 256 px change alpha, which is the drag distance
					// as a fraction of 255; for example, 102 px gives 1 - 102/255 = 0.6. Drags
					// beyond that keep the last alpha.
					if (255 - (int) (event.getX() - touchStartX) >= 0
							&& event.getX() - touchStartX > 0) {
						windowParams.alpha = (float) (1 - (event.getX() - touchStartX)/255f);
						getWindow().setAttributes(windowParams);
					}
					YetuLog.e("移动中的透明度为：====="+String.valueOf(windowParams.alpha));
					break;
				default:
					break;
				}
				// Returning true consumes the DOWN event, so this view keeps receiving the MOVE
				// and UP events of the same gesture.
				return true;
			}
		});

	}
	/**
	 * Updates only the state label and, when paused, the speed; distance and kcal keep whatever
	 * the last event set.
	 */
	private void refreshState(){
		trackState = TrackSettings.getInt(context,
				TrackSettings.TRACKING_STATE, 0);
		String st = "";
		switch (trackState) {
		case 0:
			st = getString(R.string.no_start);
			break;
		case 1:
			st = getString(R.string.riding_ing);
			break;
		case 2:
			st = getString(R.string.str_pause);
			speedText.setText("0.0");
			break;
		}
		stateText.setText(st);		

		
	}
	@Subscribe
	public void onEventMainThread(EntityTrackData entityTrackData) {
		// The state comes from preferences, not from the event, so the label follows the stored
		// state even if it changed after the event was posted.
		trackState = TrackSettings.getInt(context,
				TrackSettings.TRACKING_STATE, 0);
		String st = "";
		switch (trackState) {
		case 0:
			st = getString(R.string.no_start);
			break;
		case 1:
			st = getString(R.string.riding_ing);
			// Average speed changes only while riding; distance is divided by 1000 before display,
			// and the digit arguments passed are 1, 2 and 0.
			speedText.setText(Tools.roundStringDecimal(
					Double.valueOf(entityTrackData.getAvgSpeed()).doubleValue(), 1));
			distanceText.setText(Tools.roundStringDecimal(
					Double.valueOf(entityTrackData.getDistance()).doubleValue() / 1000, 2));
			kcalText.setText(Tools.roundStringDecimal(
					Double.valueOf(entityTrackData.getCkal()).doubleValue(), 0));
			break;
		case 2:
			st = getString(R.string.str_pause);
			// While paused, speed is forced to 0.0, but distance and kcal still follow the
			// incoming data.
			speedText.setText("0.0");
			distanceText.setText(Tools.roundStringDecimal(
					Double.valueOf(entityTrackData.getDistance()).doubleValue() / 1000, 2));
			kcalText.setText(Tools.roundStringDecimal(
					Double.valueOf(entityTrackData.getCkal()).doubleValue(), 0));
			break;
		}
		stateText.setText(st);
	}
	
	@Subscribe
	public void onEventMainThread(EntityTrackDataDisplay entityTrackData) {
			// Ride time is updated whatever the track state is; a null getRidTime() would throw
			// NullPointerException here.
			ridTimeText.setText(Tools.cookDuration(Long.valueOf(entityTrackData.getRidTime().longValue()).longValue()));
		}

	private float touchStartX = 0 ;
	WindowManager.LayoutParams windowParams;
	
	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so a window left partly transparent by an
		// unfinished swipe comes back fully opaque.
		refreshState();
		windowParams.alpha = 1f;
		getWindow().setAttributes(windowParams);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The static field is cleared only if it still points at this instance, so a newer
		// instance that registered itself meanwhile keeps its reference.
		if (widgetTrack == this) widgetTrack = null;
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}

}
