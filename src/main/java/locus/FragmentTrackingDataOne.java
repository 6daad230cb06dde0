/*
 * Shows the live distance and elapsed time of a ride, lets the rider choose between riding time
 * and total time, and speaks distance, time and speed cues through chains of sound clips. The
 * fragment registers with EventBus in initViews and unregisters in onDestroy. Track-data events
 * update the distance and start the per-kilometer announcements. Display events update the time
 * label and store the ride-time text that getTimeCostDelay later speaks. onResume reloads the
 * sound settings that the announcement path and playSoundUri read. Clips are scheduled with
 * Handler.postDelayed at cumulative millisecond offsets returned by the helper methods, and all of
 * them share one MediaPlayer field.
 */
package locus;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityClearData;
import entity.EntityTrackData;
import entity.EntityTrackDataDisplay;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.StatisticsTrackUtil;
import utils.YetuUtils;

import widge.Tools;

import dallevik.AppSettings;

/**
 * 轨迹记录第一个数据界面，包括距离和时间
 */

public class FragmentTrackingDataOne extends Fragment implements View.OnClickListener{

    //轨迹主页面activity
    ActivityTrackingVersionThree parentActivity;

    //fragment View
    private View rootView;

    //骑行距离tip
    private TextView distanceTipView;

    //骑行距离数字
    private TextView distanceView;

    //骑行时间tip
    private TextView timeTipView;

    //骑行时间数字
    private TextView timeView;

    //骑行时间选择列
    private LinearLayout timeLayout;

    //小黑点弹出布局
    private RelativeLayout popLayout;

    /**
     * Lower band of the time pop-up. Its background is set white in the day theme and dark in the
     * night theme, the opposite of popLayout.
     */
    private RelativeLayout popBottomLayout;

    //提示图标
    private ImageView tipImage;

    //骑行时间选择字
    private TextView ridTextView;

    //全程时间选择字
    private TextView totalTextView;

    //时间的选择方式，０是骑行时间，１是全程时间
    private int timeSelectMode = 0;

    //骑行时间
    private String rideTime = "00:00:00";

    //是否暂停按钮状态
    private final String pauseStateKey = "pause_state";

    //是否暂停按钮状态
    private final String pauseStateNoKey = "pause_state_no";

    //骑行时间弹出时间选择的箭头
    private ImageView popImage;

    //最后一个tip
    private TextView tipView;

    //模式的字符串
    private String modeSetting;

    //夜间模式的值，默认为2
    private String nightModeValue = "2";

    //日间模式的值，默认为1
    private String dayModeValue = "1";

    //自动模式的值，默认为0
    private String autoModeValue = "0";

    //提示音设置
    private String soundSetting;

    //声音播报间隔
    private String soundDivider;

    //骑行距离字体
    private static Typeface fontTypeface;

    /**
     * At most one player is held at a time. playSoundUri releases the previous one through
     * mediaPlayReset before creating the next, so a newly fired clip cuts off any clip still
     * playing.
     */
    private MediaPlayer mediaPlayer;

    //已播报的公里数
    private ArrayList<String> announcedKms = new ArrayList<>();

    /**
     * Test button. Its click only checks that distanceInput is non-empty; when the input is empty
     * it shows a tip and returns.
     */
    private Button playSoundButton;

    /**
     * Kilometer value typed for the sound test. It is read only in onClick, to check for empty
     * input.
     */
    private EditText distanceInput;

    /**
     * No setup happens here. Views and event-bus registration are handled in onCreateView through
     * initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the layout root's layout_ attributes are not resolved
        // against the container. The fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_track_data_one, null);
        initViews(rootView);

        return rootView;
    }

    /**
     * Looks up the views, wires click listeners and registers with the default EventBus. This runs
     * on every onCreateView, so the isRegistered guard keeps a recreated view from registering the
     * same instance twice, which EventBus rejects with an exception.
     */
    private void initViews(View rootView) {

        //注册通过EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //弹出的布局
        popLayout = (RelativeLayout) rootView.findViewById(R.id.rlPopOne);

        //小黑点布局
        popBottomLayout = (RelativeLayout) rootView.findViewById(R.id.rlPopOneBottom);

        //提示图标
        tipImage = (ImageView) rootView.findViewById(R.id.imgTip);

        //骑行时间选择字
        ridTextView = (TextView) rootView.findViewById(R.id.tvPopRid);
        // The two choice labels, the time row, the time value and its tip all route to onClick,
        // which switches on the view id.
        ridTextView.setOnClickListener(this);

        //全程时间选择字
        totalTextView = (TextView) rootView.findViewById(R.id.tvPopTotal);
        totalTextView.setOnClickListener(this);

        //骑行时间选择列
        timeLayout = (LinearLayout) rootView.findViewById(R.id.llTime);
        timeLayout.setOnClickListener(this);

        //骑行距离tip
        distanceTipView = (TextView) rootView.findViewById(R.id.tvDistanceTip);

        //骑行距离数字
        distanceView = (TextView) rootView.findViewById(R.id.tvDistance);

        //骑行时间数字
        timeView = (TextView) rootView.findViewById(R.id.tvTime);
        timeView.setOnClickListener(this);

        //骑行时间tip
        timeTipView = (TextView) rootView.findViewById(R.id.tvTimeTip);
        timeTipView.setOnClickListener(this);

        //获取保存的时间选择
        timeSelectMode = AppSettings.getInstance().getInt(getActivity(), "track_time_select");

        // Restores the saved choice. A value of 1 labels the time as total time, and any other
        // stored value labels it as riding time.
        if (timeSelectMode == 1){//全程时间

            timeTipView.setText(getString(R.string.str_all_time));

        } else {//骑行时间

            timeTipView.setText(getString(R.string.str_riding_time));
        }

        //最后一个tip
        tipView = (TextView) rootView.findViewById(R.id.tvTip);

        //设置数字字体
        fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "DINEngschrift.otf");
        // The typeface is loaded from assets each time the view is created. The field is static,
        // so the most recent load is the one shared by all instances.
        distanceView.setTypeface(fontTypeface);
        timeView.setTypeface(fontTypeface);

        // 选择时间ImageView
        popImage = (ImageView) rootView.findViewById(R.id.imgFragmentPopOne);
        // The arrow image closes the time pop-up when clicked.
        popImage.setOnClickListener(this);

        //测试声音
        distanceInput = (EditText) rootView.findViewById(R.id.edtDistance);
        // Together with distanceInput, this forms the manual sound-test control.
        playSoundButton = (Button) rootView.findViewById(R.id.btnPlaySound);
        playSoundButton.setOnClickListener(this);
    }

    /**
     * 外观样式，默认背景色为白色，数字为黑色
     */
    private void applyThemeByMode(){

        //模式，默认为自动
		try{
            // Reads the saved appearance mode, falling back to auto ("0") when it is empty or
            // null. An exception from the read is swallowed, leaving modeSetting at its previous
            // value.
            modeSetting = AppSettings.getInstance().getString(getActivity(), TrackSettings.RID_MODEL);

            if ("".equals(modeSetting)||modeSetting==null){
                modeSetting=autoModeValue;
            }
        }catch(Exception e){

        }

        //自动模式
        if (modeSetting.equals(autoModeValue)){

            //当前系统时间
            Time t = new Time();
            // Auto mode uses the device's local clock. Hours 6 through 17 give the day theme, so
            // 17:59 is day and 18:00 is night. The choice is only re-evaluated when onResume runs,
            // not as the hour passes.
            t.setToNow();
            int hour = t.hour;

            //6点到18点为白天模式
            if (hour >= 6 && hour < 18){

                applyDayTheme();
            } else {//黑夜

                applyNightTheme();
            }

        } else {

            //白天模式
            if (modeSetting.equals(dayModeValue)){

                // Explicit modes are "1" for day and "2" for night. Any other stored value applies
                // neither theme, so the views keep whatever colors they already had.
                applyDayTheme();
            } else if (modeSetting.equals(nightModeValue)){//黑夜模式

                applyNightTheme();
            }

        }
    }

    /**
     * 加载提示音设置
     */
    private void loadSoundSettings(){

        // Empty values default to "0". soundSetting "1" enables every clip in playSoundUri.
        // soundDivider is the kilometer interval between regular distance announcements, and "0"
        // turns those off.
        soundSetting = AppSettings.getInstance().getString(getActivity(),TrackSettings.SOUND_SETTING);
        soundDivider = AppSettings.getInstance().getString(getActivity(),TrackSettings.SOUND_DIVIDER);

        if ("".equals(soundSetting)){

            soundSetting = "0";
        }

        if ("".equals(soundDivider)){

            soundDivider = "0";
        }
    }

    /**
     * 切换为白天模式
     */
    private void applyDayTheme(){

        // Day theme uses gray tips and black numbers. The pop-up turns black with a white lower
        // band, and the choice labels get white text on black selectors.
        distanceTipView.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
        distanceView.setTextColor(getActivity().getResources().getColor(R.color.black_000000));
        timeTipView.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
        timeView.setTextColor(getActivity().getResources().getColor(R.color.black_000000));
        popLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.black_000000));
        popBottomLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        tipImage.setBackgroundResource(R.drawable.icon_track_down_black);
        ridTextView.setBackgroundResource(R.drawable.select_black_gray);
        totalTextView.setBackgroundResource(R.drawable.select_black_gray);
        ridTextView.setTextColor(getResources().getColor(R.color.white));
        totalTextView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 切换为黑夜模式
     */
    private void applyNightTheme(){

        // Night theme inverts the day scheme: light-gray numbers, a white pop-up over a dark lower
        // band, and dark-gray choice text.
        distanceTipView.setTextColor(getActivity().getResources().getColor(R.color.gray_999999));
        distanceView.setTextColor(getActivity().getResources().getColor(R.color.gray_E5E5E5));
        timeTipView.setTextColor(getActivity().getResources().getColor(R.color.gray_999999));
        timeView.setTextColor(getActivity().getResources().getColor(R.color.gray_E5E5E5));
        popLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        popBottomLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.black1f1f1f));
        tipImage.setBackgroundResource(R.drawable.icon_track_down);
        ridTextView.setBackgroundResource(R.drawable.select_pic_selector);
        totalTextView.setBackgroundResource(R.drawable.select_pic_selector);
        ridTextView.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
        totalTextView.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
    }

    @Override
    public void onClick(View v) {

        // A fresh map per click carries the single choice label sent to the statistics call under
        // the event name cycling_switchTime.
        HashMap<String ,Object> statMap = new HashMap<>();
        switch (v.getId()){

            case R.id.btnPlaySound:

                // An empty entry shows a tip and returns. A non-empty entry falls through to break
                // with no further action.
                if (distanceInput.getText().toString().equals("")){
                    YetuUtils.showTip("请输入公里数");
                    return;
                }

                break;
            case R.id.tvPopRid://选择骑行时间

                statMap.put("选择","骑行时间");
                StatisticsTrackUtil.trackMob(getContext(), "cycling_switchTime",statMap  );

                // Persisting 0 lets the next EntityTrackDataDisplay event read the new mode. The
                // time value itself changes only on that next event, while the label changes at
                // once.
                timeSelectMode = 0;
                popImage.setVisibility(View.GONE);
                AppSettings.getInstance().putInt(getActivity(), "track_time_select", timeSelectMode);
                // The cast requires the host to be ActivityTrackingVersionThree; any other host
                // throws ClassCastException. The host's imgPop arrow is hidden together with this
                // fragment's pop-up.
                ActivityTrackingVersionThree ridActivity = (ActivityTrackingVersionThree) getActivity();
                ridActivity.findViewById(R.id.imgPop).setVisibility(View.GONE);
                popLayout.setVisibility(View.GONE);
                timeTipView.setText(getString(R.string.str_riding_time));

                break;

            case R.id.tvPopTotal://选择累计时间

                statMap.put("选择","全程时间");
                StatisticsTrackUtil.trackMob(getContext(), "cycling_switchTime",statMap  );

                // Same steps as the riding-time choice, with mode 1 persisted so display events
                // show total time.
                timeSelectMode = 1;
                AppSettings.getInstance().putInt(getActivity(), "track_time_select", timeSelectMode );
                popImage.setVisibility(View.GONE);
                ActivityTrackingVersionThree totalActivity = (ActivityTrackingVersionThree) getActivity();
                totalActivity.findViewById(R.id.imgPop).setVisibility(View.GONE);
                popLayout.setVisibility(View.GONE);
                timeTipView.setText(getString(R.string.str_all_time));
                break;

            case R.id.tvTime:
            case R.id.tvTimeTip:
            case R.id.llTime://弹出选择时间界面

                // Opening shows the fragment's arrow, the pop-up and the host's imgPop. The host
                // reference kept in parentActivity is cleared in onDestroy.
                popImage.setVisibility(View.VISIBLE);
                popLayout.setVisibility(View.VISIBLE);
                parentActivity = (ActivityTrackingVersionThree) getActivity();
                parentActivity.findViewById(R.id.imgPop).setVisibility(View.VISIBLE);

                break;

            case R.id.imgFragmentPopOne://关闭选择时间界面

                // Closing without a choice is recorded as a cancel, and the saved mode stays
                // unchanged.
                statMap.put("选择","取消");
                StatisticsTrackUtil.trackMob(getContext(), "cycling_switchTime",statMap  );

                popLayout.setVisibility(View.GONE);
                popImage.setVisibility(View.GONE);
                parentActivity = (ActivityTrackingVersionThree) getActivity();
                parentActivity.findViewById(R.id.imgPop).setVisibility(View.GONE);
                break;
        }
    }


    /**
     * The annotation sets no thread mode, so this runs on the posting thread. Handlers created
     * here bind to that thread's Looper, and the view updates need it to be the main thread. A
     * speed of exactly "0.00" only changes the tip text. It skips the distance update, the
     * interval start and every announcement.
     */
    @Subscribe
    public void onEventMainThread(final EntityTrackData entityTrackData){

        //速度为0,不作任何处理
        if ("0.00".equals(entityTrackData.getSpeed())){

            tipView.setText("速度为0,不做任何处理");

        } else {

            // Distance arrives in meters and is shown in kilometers with two decimals.
            distanceView.setText(Tools.roundStringDecimal(Double.valueOf(entityTrackData.getDistance())/1000, 2));

            // These settings are read once and captured as finals. The delayed runnables see these
            // snapshots even if the stored values change before they fire.
            final String lastridTime = AppSettings.getInstance().getString(getContext(), "lastRidTime");
            final String strOnLineTotalDistance = TrackSettings.getString(getContext(),TrackSettings.ONLINE_TRACK_DISTANCE);
            final String isOnlineTrack = TrackSettings.getString(getContext(),TrackSettings.IS_ONLINE_TRACK);
            final String eventEndTime = TrackSettings.getString(getContext(), TrackSettings.EVENT_END_TIME);

            try {
                final double dis = Double.valueOf(entityTrackData.getDistance()) / 1000;
                // intValue truncates, so iDis is the whole kilometers covered: 3480 m gives dis
                // 3.48 and iDis 3. The condition passes once per whole kilometer from 1 upward, on
                // the first event after each is reached.
                int iDis = new Double(dis).intValue();
                if ((!announcedKms.contains(String.valueOf(iDis))) &&
                        (dis >= (iDis )) && iDis >= 1){//骑行距离满足整数公里

                    if ("".equals(lastridTime)){

                        // On the first whole kilometer with no stored lastRidTime, the current
                        // ride time becomes the start of the first speed interval.
                        AppSettings.getInstance().putString(getContext(),"lastRidTime",entityTrackData.getRidTime() + "");
                    }
                }

                //提示音播报骑行距离
                if ((!announcedKms.contains(String.valueOf(iDis))) &&
                        (dis >= (iDis )) && iDis >= 1) {//骑行距离满足整数公里

                    // The kilometer is marked before any sound check. Later events within the same
                    // kilometer therefore skip this block even when sound is off. EntityClearData
                    // empties the list for a new ride.
                    announcedKms.add(iDis + "");

                    //提示音
                    if (soundSetting.equals("1")){

                        String strIsOnlineKmDis = strOnLineTotalDistance;

                        if ("".equals(strOnLineTotalDistance)){

                            // An empty online target distance is treated as 0. Both it and
                            // eventEndTime must be numeric strings for the parsing below.
                            strIsOnlineKmDis = "0";
                        }

                        // Completion branch for an online event that has not ended. Once the
                        // current kilometer reaches the target (target minus iDis is at most 0, so
                        // a target of "20" fires from kilometer 20 on), three clips play at 0, 800
                        // and 3000 ms. The current epoch second is then stored as the event's end.
                        if (isOnlineTrack.equals("yes") && ((Integer.valueOf(strIsOnlineKmDis) - iDis) <= 0)
                                && (System.currentTimeMillis()/1000 < Long.valueOf(eventEndTime))){//在线活动剩余距离不大于当前播报距离

                            //播报完成挑战音
                            playResourceSound(R.raw.prompt);
                            // Each delay counts from now, not from the previous clip. Because each
                            // new clip stops the one before it, these gaps bound how long each
                            // clip can play.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playResourceSound(R.raw.great);
                                }}, 800);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playResourceSound(R.raw.already_complete_competition);
                                }}, 3000);

                            //在线赛事结束时间
                            TrackSettings.putString(getContext(), TrackSettings.ONLINE_EVENT_END_TIME ,
                                    (System.currentTimeMillis()/1000)+"");
                        }  else if (Integer.valueOf(soundDivider) != 0 && iDis%Integer.valueOf(soundDivider) == 0){

                            //恭喜音
                            playResourceSound(R.raw.prompt);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playResourceSound(R.raw.great);
                                }}, 800);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playResourceSound(R.raw.cycled_distance);
                                }}, 3000);
                            // Timeline: prompt at 0, great at 800, cycled_distance at 3000, and
                            // the distance digits from 4200. After those come the km clip, then
                            // the ride time, then speed or encouragement, each offset by the
                            // duration returned from the step before.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Distance is spoken rounded to zero decimals with the
                                    // two-variant flag set. The return value is the offset at
                                    // which the km clip follows.
                                    int time = playDistanceSounds(dis, true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playResourceSound(R.raw.km);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // getTimeCostDelay speaks the ride time immediately
                                                    // and returns its length. lastRidTime is read again
                                                    // here because the block above may have stored it
                                                    // after the snapshot taken at the top.
                                                    int timeCost = getTimeCostDelay();
                                                    final String lastridTime = AppSettings.getInstance().getString(getContext(), "lastRidTime");


                                                    //延迟播报平均速度和加油
                                                    if (!"".equals(lastridTime)) {

                                                        // Below 2 km with an interval start stored, nothing
                                                        // more is spoken after the ride time. At 2 km and
                                                        // beyond, the speed clip follows the ride time after
                                                        // timeCost ms.
                                                        if (dis >= 2.00) {
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    playResourceSound(R.raw.recent_onekm_average_speed);
                                                                    new Handler().postDelayed(new Runnable() {

                                                                        @Override
                                                                        public void run() {

                                                                            // Speed equals 1000 m divided by the ride-time
                                                                            // difference since lastRidTime, multiplied by 3.6 to
                                                                            // give km/h. For example, a difference of 240 gives
                                                                            // 1000 / 240 × 3.6 = 15.00.
                                                                            String distance = "" + Tools.roundStringDecimal(1000.0 / (entityTrackData.getRidTime() - Integer.valueOf(lastridTime)) * 3.6, 2);
                                                                            // Speed is spoken with two decimals. Its returned
                                                                            // length schedules the km_per_hour clip.
                                                                            int playDistaceTime =  playDistanceSounds(Double.valueOf(distance), false);
                                                                            // Moving the interval start to now means the next
                                                                            // speed announcement measures from this one.
                                                                            AppSettings.getInstance().putString(getContext(), "lastRidTime", entityTrackData.getRidTime() + "");
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {

                                                                                    playResourceSound(R.raw.km_per_hour);
                                                                                }
                                                                            }, playDistaceTime);


                                                                            // Last-kilometer check. With a target of 20 and the
                                                                            // rider at kilometer 19, last_one_km plays 1500 ms
                                                                            // after the speed and come_on 3000 ms after it.
                                                                            // Otherwise only come_on plays at 1500 ms.
                                                                            int i = new Double(dis).intValue();
                                                                            String strIsOnlineKmDis = strOnLineTotalDistance;

                                                                            if ("".equals(strOnLineTotalDistance)){

                                                                                strIsOnlineKmDis = "0";
                                                                            }

                                                                            if (isOnlineTrack.equals("yes") && (Integer.valueOf(strIsOnlineKmDis) - i) == 1 && System.currentTimeMillis()/1000 < Long.valueOf(eventEndTime)) {

                                                                                new Handler().postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {

                                                                                        playResourceSound(R.raw.last_one_km);
                                                                                    }
                                                                                }, playDistaceTime + 1500);
                                                                                new Handler().postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {

                                                                                        playResourceSound(R.raw.come_on);
                                                                                    }
                                                                                }, playDistaceTime + 3000);

                                                                            } else {

                                                                                //加油
                                                                                new Handler().postDelayed(new Runnable() {

                                                                                    @Override
                                                                                    public void run() {

                                                                                        playResourceSound(R.raw.come_on);
                                                                                    }
                                                                                }, playDistaceTime + 1500);
                                                                            }
                                                                        }
                                                                    }, 2500);
                                                                }
                                                            }, timeCost);
                                                        }

                                                    } else {
                                                        //加油
                                                        new Handler().postDelayed(new Runnable() {
                                                            // With no interval start stored, encouragement
                                                            // follows the ride time directly and no speed is
                                                            // spoken.
                                                            @Override
                                                            public void run() {

                                                                playResourceSound(R.raw.come_on);
                                                            }
                                                        }, timeCost);

                                                    }
                                                }
                                            }, 1000);
                                        }
                                    }, time);
                                }
                            }, 4200);
                        }
                    }
                }
            } catch (NullPointerException ex) {
                // A NullPointerException in the synchronous part is shown in the tip view instead
                // of propagating. Runnables posted above run later, outside this try.
                tipView.setText(ex.toString());
            }
        }

    }


    /**
     * 播报骑行时间
     * @return 播报所需的延迟时间
     */
    private int getTimeCostDelay(){

        // Splits rideTime on ':' and expects three two-character parts. The timecost clip plays
        // now and each non-"00" part is scheduled from 1010 ms. The method returns the offset
        // after the last clip, or 10 with nothing played when rideTime is 00:00:00. For
        // "01:05:30", the digit 1 plays at 1010 and hours at 1710, the digit 5 at 2710 and minutes
        // at 3410, seconds are skipped, and the result is 4410.
        int time = 10;

        //骑行时间播报
        if (!rideTime.equals("00:00:00")){

            int oneTime = 700;
            int tentime = 1100;
            String[] strList = rideTime.split(":");
            playResourceSound(R.raw.timecost);
            time += 1000;

            for (int i = 0; i < strList.length; i++){

                //小时为00时才播报秒
                boolean needSecand = false;
                // Seconds are spoken only when the hours part is "00". For example, "00:12:07"
                // speaks minutes and seconds, while "01:12:07" stops at minutes.
                if (strList[0].equals("00")){
                    needSecand = true;
                }

                if (i==0&&(!strList[i].equals("00"))){

                    // A '0' tens digit is skipped, so "05" speaks just the ones digit. Each tens
                    // word advances the offset 1100 ms and each ones digit 700 ms.
                    if (!String.valueOf(strList[0].charAt(0)).equals("0")){

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                playTensSound(String.valueOf(strList[0].charAt(0)));
                            }
                        }, time);

                        time += tentime;
                    }

                    if (!String.valueOf(strList[0].charAt(1)).equals("0")){

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                    // An hour value of "02" uses the other pronunciation of two,
                                    // selected by passing true, while "12" passes false.
                                    if (String.valueOf(strList[0].charAt(1)).equals("2")&&String.valueOf(strList[0].charAt(0)).equals("0")){
                                        playDigitSound(String.valueOf(strList[0].charAt(1)),true);
                                    }else {
                                        playDigitSound(String.valueOf(strList[0].charAt(1)),false);
                                    }
                            }
                        }, time);
                        time += oneTime;
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //小时
                            playResourceSound(R.raw.hours);
                        }
                    }, time);

                    time += 1000;

                }else if(i==1&&(!strList[i].equals("00"))){

                    // Minutes follow the same pattern as hours: tens word, then ones digit, then
                    // the minutes clip 1000 ms later.
                    if (!String.valueOf(strList[1].charAt(0)).equals("0")){

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                playTensSound(String.valueOf(strList[1].charAt(0)));
                            }
                        }, time);

                        time += tentime;
                    }

                    if (!String.valueOf(strList[1].charAt(1)).equals("0")){

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (!String.valueOf(strList[1].charAt(1)).equals("0")){
                                    playDigitSound(String.valueOf(strList[1].charAt(1)),false);
                                }else {
                                    playDigitSound(String.valueOf(strList[1].charAt(1)),true);
                                }

                            }
                        }, time);
                        time += oneTime;
                    }

                    //分钟
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playResourceSound(R.raw.minutes);
                        }
                    }, time);
                    time += 1000;
                }

                if(i==2&&(!strList[i].equals("00"))&& needSecand){

                    // Seconds follow the same tens-then-ones pattern, and the seconds clip adds
                    // 800 ms.
                    if (!String.valueOf(strList[2].charAt(0)).equals("0")){

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                playTensSound(String.valueOf(strList[2].charAt(0)));
                            }
                        }, time);

                        time += tentime;
                    }

                    if (!String.valueOf(strList[2].charAt(1)).equals("0")){

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Seconds "02" through "09" pass true, so a lone 2 uses the other
                                // pronunciation of two.
                                if (String.valueOf(strList[2].charAt(0)).equals("0")){
                                    playDigitSound(String.valueOf(strList[2].charAt(1)),true);
                                }else {
                                    playDigitSound(String.valueOf(strList[2].charAt(1)),false);
                                }
                            }
                        }, time);
                        time += oneTime;

                    }

                    //秒
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playResourceSound(R.raw.seconds);
                        }
                    }, time);

                    time += 800;
                }
            }
        }

        return time;
    }

    /**
     * 播报距离
     * @param distance
     * @param isIntDistance 是否按整数播报
     */
    private int playDistanceSounds(final double distance, final boolean isIntDistance) {

        // Speaks a number place by place, with clip offsets accumulating from 10 ms. The returned
        // offset is where the caller starts the next clip. Distances below 1 match no branch and
        // return 10 with nothing scheduled.
        int pointTime = 700;
        int oneTime = 800;
        int tentime = 1000;
        int hundtryTime = 1000;
        int thousandTime = 1000;

        int time = 10;
        String dis;
        // Whole-number mode rounds to zero decimals. Otherwise two decimals are kept, so 3.48
        // becomes "3.48".
        if (isIntDistance){
            dis = Tools.roundStringDecimal(distance,0);
        } else {
            dis = Tools.roundStringDecimal(distance,2);
        }
        final String strDis = dis;
        //个位数
        if (distance >= 1 && distance < 10){

            for (int i = 0; i < strDis.length(); i++){

                final int h = i;

                if (i == 1){

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            //点
                            playResourceSound(R.raw.point);
                        }
                    }, time);

                    time += pointTime;
                } else {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playDigitSound(String.valueOf(strDis.charAt(h)), isIntDistance);
                        }
                    }, time);

                    time += oneTime;
                }
            }
        } else if (distance >= 10 && distance < 100){//十位数

            // From 10 to just under 100, the tens word plays at once rather than being posted. A
            // '0' ones digit is silent, so "20" speaks only twenty. For "15.00" the clips are ten
            // now, five at 1010, point at 1810 and zeros at 2510 and 3310, returning 4110.
            for (int i = 0; i < strDis.length(); i++){

                final int h = i;
                if (i == 0) {

                    playTensSound(String.valueOf(strDis.charAt(i)));
                    time += tentime;
                } else if (i == 1){

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (strDis.charAt(h) != '0') {
                                playDigitSound(String.valueOf(strDis.charAt(h)), false);
                            }
                        }
                    }, time);

                    time += oneTime;
                }else if (i == 2){

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playResourceSound(R.raw.point);
                        }
                    }, time);

                    time += pointTime;
                } else {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playDigitSound(String.valueOf(strDis.charAt(h)), false);
                        }
                    }, time);

                    time += oneTime;
                }
            }
        } else if (distance >= 100 && distance < 1000){//百位数

            // From 100 to just under 1000, the hundreds word plays at once, then the tens word and
            // ones digit. A '0' in the tens place is silent because playTensSound has no zero
            // case, while a '0' ones digit plays the zero clip.
            for (int i = 0; i < strDis.length(); i++){

                final int h = i;
                if (i == 0) {

                    playHundredsSound(String.valueOf(strDis.charAt(i)));
                    time += hundtryTime;
                } else if (i == 1){

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playTensSound(String.valueOf(strDis.charAt(h)));
                        }
                    }, time);

                    time += tentime;
                }else if (i == 2){

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playDigitSound(String.valueOf(strDis.charAt(h)), false);
                        }
                    }, time);

                    time += oneTime;
                }else if (i == 3){

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playResourceSound(R.raw.point);
                        }
                    }, time);

                    time += pointTime;
                } else {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playDigitSound(String.valueOf(strDis.charAt(h)), false);
                        }
                    }, time);

                    time += oneTime;
                }
            }
        } else if (distance > 1000 && distance < 10000){// 千位数

            for (int i = 0; i < strDis.length(); i++){

                final int h = i;
                if (i == 0) {

                    playThousandsSound(String.valueOf(strDis.charAt(i)));
                    time += thousandTime;
                } else if (i == 1){

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playHundredsSound(String.valueOf(strDis.charAt(h)));
                        }
                    }, time);

                    time += hundtryTime;
                }else if (i == 2){

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playTensSound(String.valueOf(strDis.charAt(h)));
                        }
                    }, time);

                    time += tentime;
                }else if (i == 3){

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playDigitSound(String.valueOf(strDis.charAt(h)), false);
                        }
                    }, time);

                    time += oneTime;
                }else if (i == 4){//点音

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playDigitSound(String.valueOf(strDis.charAt(h)), false);
                        }
                    }, time);

                    playResourceSound(R.raw.point);
                    time += pointTime;
                } else {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playDigitSound(String.valueOf(strDis.charAt(h)), false);
                        }
                    }, time);

                    time += oneTime;
                }
            }
        }

        return time;
    }

    /**
     * 播报个位的数字
     * @param str
     * @param isLiang 数字2的读法
     */
    private void playDigitSound(String str, boolean isLiang){

        // Maps a single digit character to its clip. Any other string, such as ".", plays nothing.
        // For "2", isLiang selects between the two recorded pronunciations.
        switch (str){
            case "0":

                playResourceSound(R.raw.nzero);
                break;

            case "1":

                playResourceSound(R.raw.none);
                break;

            case "2":

                if (isLiang){
                    playResourceSound(R.raw.two);
                }else {
                    playResourceSound(R.raw.ntwo);
                }
                break;

            case "3":

                playResourceSound(R.raw.nthree);
                break;

            case "4":

                playResourceSound(R.raw.nfour);
                break;

            case "5":

                playResourceSound(R.raw.nfive);
                break;

            case "6":

                playResourceSound(R.raw.nsix);
                break;

            case "7":

                playResourceSound(R.raw.nseven);
                break;

            case "8":

                playResourceSound(R.raw.neight);
                break;

            case "9":

                playResourceSound(R.raw.nnine);
                break;
        }
    }
    /**
     * 播报百位的数字
     * @param str
     */
    private void playHundredsSound(String str){

        // Digits 1 to 9 map to hundreds clips. "0" plays nothing.
        switch (str){
            case "1":

                playResourceSound(R.raw.nonehuntry);
                break;

            case "2":

                playResourceSound(R.raw.ntwohuntry);
                break;

            case "3":

                playResourceSound(R.raw.nthreehuntry);
                break;

            case "4":

                playResourceSound(R.raw.nfourhuntry);
                break;

            case "5":

                playResourceSound(R.raw.nfivehuntry);
                break;

            case "6":

                playResourceSound(R.raw.nsixhuntry);
                break;

            case "7":

                playResourceSound(R.raw.nsevenhuntry);
                break;

            case "8":

                playResourceSound(R.raw.neighthuntry);
                break;

            case "9":

                playResourceSound(R.raw.nninehuntry);
                break;

        }
    }

    /**
     * 播报千位的数字
     * @param str
     */
    private void playThousandsSound(String str){

        // Only "1" has a thousands clip. Any other digit plays nothing.
        switch (str){

            case "1":

                playResourceSound(R.raw.nonethound);
                break;

        }
    }


    /**
     * 播报十位的数字
     * @param str
     */
    private void playTensSound(String str){

        // Digits 1 to 9 map to tens words. "0" plays nothing, so a zero tens place is skipped by
        // silence.
        switch (str){
            case "1":

                playResourceSound(R.raw.nten);
                break;

            case "2":

                playResourceSound(R.raw.ntweenty);
                break;

            case "3":

                playResourceSound(R.raw.nthirty);
                break;

            case "4":

                playResourceSound(R.raw.nfourty);
                break;

            case "5":

                playResourceSound(R.raw.nfivty);
                break;

            case "6":

                playResourceSound(R.raw.nsixty);
                break;

            case "7":

                playResourceSound(R.raw.nseventy);
                break;

            case "8":

                playResourceSound(R.raw.neighty);
                break;

            case "9":

                playResourceSound(R.raw.nninty);
                break;

        }
    }

    /**
     * 播放资源的提示音
     * @param id
     */
    private void playResourceSound(int id){

        try {
            // Builds an android.resource URI from the package name and raw id. Once the fragment
            // is detached, getActivity() returns null, and the swallowed NullPointerException
            // makes clips that fire late play nothing.
            playSoundUri("android.resource://" + getActivity().getPackageName() + "/" + id);
        }catch (NullPointerException e){

        }
    }

    /**
     * The mode is reread on every display event, so a choice made in onClick takes effect on the
     * next one.
     */
    @Subscribe
    public void onEventMainThread(EntityTrackDataDisplay entityTrackData){

        //切换时间，重新获取时间选择方式
        timeSelectMode = AppSettings.getInstance().getInt(getActivity(), "track_time_select");

        if (timeSelectMode == 1){//全程

            timeView.setText(Tools.cookDuration(Long.valueOf(entityTrackData.getTotalTime())));
        } else {

            timeView.setText(Tools.cookDuration(Long.valueOf(entityTrackData.getRidTime())));
            // rideTime is updated only in riding-time mode. In total-time mode, getTimeCostDelay
            // speaks the last riding time seen before the switch.
            rideTime = timeView.getText().toString();
        }
    }

    @Subscribe
    public void onEventMainThread(EntityClearData entityClearData){

        // Resets both labels, blanks rideTime so no time is spoken, and empties announcedKms so
        // kilometers announce again on a new ride.
        timeView.setText("0.0");
        distanceView.setText("0.00");
        rideTime = "00:00:00";
        announcedKms.clear();
    }

    @Subscribe
    public void onEventMainThread(String state){

        // pause_state restarts the host's shared blink animation on both numbers. Clearing first
        // makes it restart from the beginning. pause_state_no stops the animation, and any other
        // string is ignored.
        if (pauseStateKey.equals(state)) {

            timeView.clearAnimation();
            distanceView.clearAnimation();
            timeView.startAnimation(ActivityTrackingVersionThree.alphaAnimation);
            distanceView.startAnimation(ActivityTrackingVersionThree.alphaAnimation);

        } else if (pauseStateNoKey.equals(state)){

            timeView.clearAnimation();
            distanceView.clearAnimation();
        }
    }

    /**
     * 播放提示音
     * @param uriPath 提示音的路径
     */
    private void playSoundUri(String uriPath){

        // Playback is gated on soundSetting "1". MediaPlayer.create returns null when the resource
        // cannot be prepared, and in that case nothing plays.
        if (soundSetting.equals("1")){
            final Uri uri = Uri.parse(uriPath);

            //停止播放
            mediaPlayReset();

            //开始播放
            mediaPlayer = MediaPlayer.create(getActivity(), uri);

            if (mediaPlayer != null) {

                mediaPlayer.start();
            }
        }
    }

    /**
     * 停止播放
     */
    public void mediaPlayReset(){

        // Safe to call repeatedly, since the field is nulled after release. It runs before each
        // new clip and in onDestroy.
        if (mediaPlayer != null){

            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Ends the analytics page that onResume starts, keeping the start and end calls paired for
        // each visible period.
        MobclickAgent.onPageEnd("轨迹记录数据页面");

        super.onPause();
    }

    /**
     * Theme and sound settings are reloaded on every resume, so changes made on another screen
     * apply on return. soundSetting must be loaded before playSoundUri and the track handler read
     * it.
     */
    @Override
    public void onResume() {

        //设置外观模式
        applyThemeByMode();

        //加载提示音设置
        loadSoundSettings();

        MobclickAgent.onPageStart("轨迹记录数据页面");
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Unregisters from EventBus and releases the player. Runnables already posted still fire
     * afterwards, and playResourceSound's null handling keeps them silent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //释放parentActivity
        parentActivity = null;

        //解除EventBus
        EventBus.getDefault().unregister(this);

        //停止播放
        mediaPlayReset();
    }

    /**
     * Only delegates. Cleanup for this fragment happens in onDestroy.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
