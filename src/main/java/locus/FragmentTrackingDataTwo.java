/*
 * Shows a tracking data page with average speed, top speed, calories and one switchable metric
 * (elevation, climbing or slope), refreshed from track data events posted on the default EventBus.
 * onCreateView inflates and wires the views, registers the fragment on the bus, restores the saved
 * metric choice and zeroes the numbers. onResume then colors the widgets light or dark from a
 * stored display setting. Tapping the metric label, its value or the choice row opens a popup.
 * Each of its three options stores the choice under "track_two_select", and every later data event
 * reads it back to decide what the metric field shows, while pause strings make the numbers blink
 * or stop blinking.
 */
package locus;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityClearData;
import entity.EntityTrackData;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.StatisticsTrackUtil;

import widge.Tools;

import dallevik.AppSettings;

/**
 * 轨迹记录页
 */
public class FragmentTrackingDataTwo extends Fragment implements View.OnClickListener {

    private View rootView;

    private TextView avgSpeedTip;

    private TextView avgSpeed;

    private TextView fastSpeedTip;

    private TextView fastSpeed;

    private TextView kCalTip;

    private TextView kCal;

    private TextView levels;

    private LinearLayout choiceLayout;

    private RelativeLayout popLayout;

    private RelativeLayout popBottomLayout;

    private ImageView popTipImage;

    private TextView levelsTip;

    private TextView popLevel;

    private TextView popClimbing;

    private TextView popSlope;

    /**
     * Static, so it is shared by every instance; initViews reloads it from assets each time a view
     * is created.
     */
    private static Typeface digitalTypeface;//数字字体

    /**
     * Stored display mode string, compared in applyThemeFromSettings against levelValue,
     * climbingValue and slopeValue.
     */
    private String displayMode;

    private ImageView popImage;

    /**
     * The three mode ints are what gets persisted under "track_two_select", and the switch in
     * initViews and the checks in the data event depend on these exact values.
     */
    private final int modeLevel = 0;

    private final int modeClimbing = 1;

    private final int modeSlope = 2;


    /**
     * Starts at modeLevel and is overwritten from settings in initViews and again on every track
     * data event.
     */
    private int selectedMode = modeLevel;
    /**
     * 暂停下去的状态
     */
    private final String pauseStateKey="pause_state";

    /**
     * Paired with pauseStateKey: both are compared against plain String events in the pause
     * handler.
     */
    private final String pauseStateNoKey = "pause_state_no";

    /**
     * These three strings double as display-mode codes in applyThemeFromSettings: "0" picks a
     * theme by hour, "1" forces light, "2" forces dark.
     */
    private String slopeValue = "2";

    private String climbingValue = "1";

    private String levelValue = "0";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are not applied
        // here; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_track_data_two, null);
        // initViews must run before resetValues, which writes into the views that initViews looks
        // up.
        initViews(rootView);
        resetValues();
        return rootView;
    }


    // 初始化的界面
    private void initViews(View view) {
        // Registration is only undone in onDestroy, so a view recreated after onDestroyView would
        // register again; EventBus throws on a second registration, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        avgSpeed = (TextView) view.findViewById(R.id.tvAvgSpeed);
        avgSpeedTip = (TextView) view.findViewById(R.id.tvAvgSpeedTip);

        fastSpeedTip = (TextView) view.findViewById(R.id.tvFastSpeedTip);
        fastSpeed = (TextView) view.findViewById(R.id.tvFastSpeed);

        kCalTip = (TextView) view.findViewById(R.id.tvkCalTip);
        kCal = (TextView) view.findViewById(R.id.tvkCal);

        levels = (TextView) view.findViewById(R.id.tvLevels);

        levels.setOnClickListener(this);

        digitalTypeface = Typeface.createFromAsset(getActivity().getAssets(), "DINEngschrift.otf");
        avgSpeed.setTypeface(digitalTypeface);
        fastSpeed.setTypeface(digitalTypeface);
        kCal.setTypeface(digitalTypeface);
        levels.setTypeface(digitalTypeface);

        choiceLayout = (LinearLayout) view.findViewById(R.id.llChoice);
        choiceLayout.setOnClickListener(this);
        popLayout = (RelativeLayout) view.findViewById(R.id.rlPopTwo);
        popBottomLayout = (RelativeLayout) view.findViewById(R.id.rlPopTwoBottom);
        popTipImage = (ImageView) view.findViewById(R.id.imgTip);

        levelsTip = (TextView) view.findViewById(R.id.tvLevelsTip);
        // Falls back to modeLevel when nothing has been saved yet.
        selectedMode =  AppSettings.getInstance()
                .getInt(getActivity(), "track_two_select", modeLevel);

        switch (selectedMode) {
            case modeLevel:
                levelsTip.setText(getString(R.string.str_levels));
                break;
            case modeClimbing:
                levelsTip.setText(getString(R.string.str_climbing_m));
                break;
            case modeSlope:
                levelsTip.setText(getString(R.string.str_fragment_track_data_grade));
                break;

            default:
                // Any unknown stored value gets the elevation label, although selectedMode keeps
                // the unknown value.
                levelsTip.setText(getString(R.string.str_levels));
        }
        popLevel = (TextView) view.findViewById(R.id.tvPopLevel);
        popClimbing = (TextView) view.findViewById(R.id.tvPopClimbing);
        popSlope = (TextView) view.findViewById(R.id.tvPopSlope);

        // The label, the three popup options and the backdrop all route to onClick.
        levelsTip.setOnClickListener(this);
        popLevel.setOnClickListener(this);
        popClimbing.setOnClickListener(this);
        popSlope.setOnClickListener(this);

        // This image is the popup's backdrop; tapping it closes the popup without changing the
        // choice.
        popImage = (ImageView) view.findViewById(R.id.imgFragmentPopTwo);
        popImage.setOnClickListener(this);

    }

    // 从sp获取夜间模式数据
    private void applyThemeFromSettings() {
        try {
            // Any exception from the settings read is swallowed, leaving displayMode as it was.
            displayMode = AppSettings.getInstance().getString(getActivity(), TrackSettings.RID_MODEL);
            // An empty or null setting means the automatic mode, levelValue "0".
            if ("".equals(displayMode) || displayMode == null) {
                displayMode = levelValue;
            }
        } catch (Exception e) {
        }
        // Automatic mode uses light colors from 06:00 up to 17:59 and dark otherwise; for example
        // hour 18 or hour 5 both give the dark theme. The theme is only chosen on resume, so
        // crossing 18:00 while the page stays visible changes nothing.
        if (displayMode.equals(levelValue)) {  // 自动
            Time t = new Time();
            t.setToNow();
            int hour = t.hour;
            if (hour >= 6 && hour < 18) {
                applyLightTheme();
            } else {
                applyDarkTheme();
            }

        } else if (displayMode.equals(climbingValue)) {
            applyLightTheme();

        } else if (displayMode.equals(slopeValue)) {
            applyDarkTheme();
        }


    }

    // 应用白天模式
    private void applyLightTheme() {

        // Light theme: gray labels and black values.
        avgSpeedTip.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
        avgSpeed.setTextColor(getActivity().getResources().getColor(R.color.black_000000));

        fastSpeedTip.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
        fastSpeed.setTextColor(getActivity().getResources().getColor(R.color.black_000000));

        kCalTip.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
        kCal.setTextColor(getActivity().getResources().getColor(R.color.black_000000));

        levelsTip.setTextColor(getActivity().getResources().getColor(R.color.gray_666666));
        levels.setTextColor(getActivity().getResources().getColor(R.color.black_000000));


        // The popup uses inverted colors: a black top layer over a white bottom area with dark
        // option backgrounds and white text.
        popLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.black_000000));
        popBottomLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        popTipImage.setBackgroundResource(R.drawable.icon_track_down_black);
        popLevel.setBackgroundResource(R.drawable.select_black_gray);
        popClimbing.setBackgroundResource(R.drawable.select_black_gray);
        popSlope.setBackgroundResource(R.drawable.select_black_gray);

        popLevel.setTextColor(getResources().getColor(R.color.white));
        popClimbing.setTextColor(getResources().getColor(R.color.white));
        popSlope.setTextColor(getResources().getColor(R.color.white));

    }

    // 应用夜间模式
    private void applyDarkTheme() {
        // Dark theme: lighter gray labels and near-white values.
        avgSpeedTip.setTextColor(getActivity().getResources().getColor(R.color.gray_999999));
        avgSpeed.setTextColor(getActivity().getResources().getColor(R.color.gray_E5E5E5));

        fastSpeedTip.setTextColor(getActivity().getResources().getColor(R.color.gray_999999));
        fastSpeed.setTextColor(getActivity().getResources().getColor(R.color.gray_E5E5E5));

        kCalTip.setTextColor(getActivity().getResources().getColor(R.color.gray_999999));
        kCal.setTextColor(getActivity().getResources().getColor(R.color.gray_E5E5E5));

        levelsTip.setTextColor(getActivity().getResources().getColor(R.color.gray_999999));
        levels.setTextColor(getActivity().getResources().getColor(R.color.gray_E5E5E5));

        // The popup mirrors the light theme here: a white top layer, a dark bottom area, and gray
        // option text.
        popLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        popBottomLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.black1f1f1f));

        popTipImage.setBackgroundResource(R.drawable.icon_track_down);
        popLevel.setBackgroundResource(R.drawable.select_pic_selector);
        popClimbing.setBackgroundResource(R.drawable.select_pic_selector);
        popSlope.setBackgroundResource(R.drawable.select_pic_selector);

        popLevel.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
        popClimbing.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
        popSlope.setTextColor(getResources().getColor(R.color.gray_4b4b4b));

    }

    @Override
    public void onClick(View view) {
        HashMap<String, Object> mapzg = new HashMap<>();

        switch (view.getId()) {
            // The choice row, the value and the label all open the popup the same way. They show
            // the backdrop, the popup and the host activity's imgPop overlay. The cast needs the
            // host to be ActivityTrackingVersionThree, or it throws ClassCastException.
            case R.id.llChoice:
                popImage.setVisibility(View.VISIBLE);
                popLayout.setVisibility(View.VISIBLE);
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.VISIBLE);
                break;

            case R.id.tvLevels:
                popImage.setVisibility(View.VISIBLE);
                popLayout.setVisibility(View.VISIBLE);
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.VISIBLE);
                break;

            case R.id.tvLevelsTip:
                popImage.setVisibility(View.VISIBLE);
                popLayout.setVisibility(View.VISIBLE);
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.VISIBLE);
                break;

            case R.id.tvPopLevel:
                mapzg.put("选择", "海拔");
                // Each option first saves the new mode so the next data event picks it up. It then
                // hides all three popup layers, relabels the metric and shows "0.0" until fresh
                // data arrives.
                selectedMode = modeLevel;
                AppSettings.getInstance().putInt(getActivity(), "track_two_select", selectedMode);
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.GONE);
                popLayout.setVisibility(View.GONE);
                popImage.setVisibility(View.GONE);
                levelsTip.setText(getString(R.string.str_levels));
                levels.setText("0.0");

                HashMap<String, String> map = new HashMap<>();
                map.put("target", "海拔");
                // Reports the selection as an analytics event "cycling_elevation" with the chosen
                // target.
                StatisticsTrackUtil.trackMob(getContext(), "cycling_elevation", map);
                break;

            case R.id.tvPopClimbing:
                mapzg.put("选择", "爬升");
                selectedMode = modeClimbing;
                AppSettings.getInstance().putInt(getActivity(), "track_two_select", selectedMode);
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.GONE);
                popLayout.setVisibility(View.GONE);
                popImage.setVisibility(View.GONE);
                levelsTip.setText(getString(R.string.str_climbing_m));
                levels.setText("0.0");

                HashMap<String, String> mapzgs = new HashMap<>();
                mapzgs.put("target", "爬升");
                StatisticsTrackUtil.trackMob(getContext(), "cycling_elevation", mapzgs);
                break;

            case R.id.tvPopSlope:
                mapzg.put("选择", "坡度");
                selectedMode = modeSlope;
                AppSettings.getInstance().putInt(getActivity(), "track_two_select", selectedMode);
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.GONE);
                popLayout.setVisibility(View.GONE);
                popImage.setVisibility(View.GONE);
                levelsTip.setText(getString(R.string.str_fragment_track_data_grade));
                levels.setText("0.0");

                HashMap<String, String> mapss = new HashMap<>();
                mapss.put("target", "坡度");
                StatisticsTrackUtil.trackMob(getContext(), "cycling_elevation", mapss);
                break;
            // Backdrop tap: hides the popup layers and reports "取消" without touching selectedMode
            // or the stored choice.
            case R.id.imgFragmentPopTwo://点击空白
                mapzg.put("选择", "取消");
                ((ActivityTrackingVersionThree) getActivity()).findViewById(R.id.imgPop).setVisibility(View.GONE);
                popLayout.setVisibility(View.GONE);
                popImage.setVisibility(View.GONE);
                HashMap<String,String> mapt = new HashMap<>();
                mapt.put("target","取消");
                StatisticsTrackUtil.trackMob(getContext(),"cycling_elevation",mapt);
                break;

        }
    }

    // 接收车速数据
    @Subscribe
    public void onEventMainThread(EntityTrackData entityTrackData) {
        // Each value is parsed with Double.valueOf, so a null or non-numeric string throws here.
        // Speeds keep one decimal and calories none. @Subscribe with no thread mode delivers on
        // the posting thread, so these view updates depend on the event being posted from the main
        // thread.
        avgSpeed.setText(Tools.roundStringDecimal(Double.valueOf(entityTrackData.getAvgSpeed()), 1));
        fastSpeed.setText(Tools.roundStringDecimal(Double.valueOf(entityTrackData.getFastSpeed()), 1));
        kCal.setText(Tools.roundStringDecimal(Double.valueOf(entityTrackData.getCkal()), 0));

        // Re-read on every event, so a choice made in the popup takes effect with the next data
        // update.
        selectedMode =  AppSettings.getInstance()
                .getInt(getActivity(), "track_two_select", modeLevel);
        if (selectedMode==modeLevel){
      // In elevation mode the value is only refreshed when the speed string is not exactly "0.00";
      // otherwise the previous elevation stays on screen.
      if (!"0.00".equals(entityTrackData.getSpeed())) {
             levels.setText(Tools.roundStringDecimal(Double.valueOf(entityTrackData.getLevel()), 1));
          }
        }else if (selectedMode==modeClimbing) {
            levels.setText(Tools.roundStringDecimal(Double.valueOf(entityTrackData.getClimbing()), 1));
        }else if (selectedMode==modeSlope) {

            // The slope arrives with a percent sign, which is stripped before parsing and appended
            // again after rounding.
            levels.setText((Tools.roundStringDecimal(Double.valueOf(entityTrackData.getSlope().replace("%","")), 1))+"%");
        }
    }

    // 接收车速清除数据
    @Subscribe
    public void onEventMainThread(EntityClearData entityClearData) {
        // Clearing zeroes speeds and calories but leaves the metric field showing its last value.
        avgSpeed.setText("0.0");
        fastSpeed.setText("0.0");
        kCal.setText("0.0");

    }

    // 接收暂停状态
    @Subscribe
    public void onEventMainThread(String state) {
        // Pause makes the four values share the activity's static alpha animation; resume clears
        // it. Any other String posted on the bus is ignored.
        if(pauseStateKey.equals(state)){
            levels.startAnimation(ActivityTrackingVersionThree.alphaAnimation);
            avgSpeed.startAnimation(ActivityTrackingVersionThree.alphaAnimation);
            fastSpeed.startAnimation(ActivityTrackingVersionThree.alphaAnimation);
            kCal.startAnimation(ActivityTrackingVersionThree.alphaAnimation);
        } else if(pauseStateNoKey.equals(state)){
            levels.clearAnimation();
            avgSpeed.clearAnimation();
            fastSpeed.clearAnimation();
            kCal.clearAnimation();
        }


    }

    /**
     * Puts placeholder zeros in every field before the first data event arrives.
     */
    private void resetValues() {
        avgSpeed.setText("0.0");
        fastSpeed.setText("0.0");
        kCal.setText("0");
        if(selectedMode==modeSlope){
            levels.setText("0.0");
        }else {
            levels.setText("0.0");
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        // Ends the page statistic started in onResume, so the two calls stay paired across each
        // pause and resume.
        MobclickAgent.onPageEnd("轨迹记录数据页面"); // 统计页面
        super.onPause();
    }


    @Override
    public void onResume() {
        // The theme is recomputed on every resume, so setting changes or the hour of day are
        // picked up when the page comes back.
        applyThemeFromSettings();  // 颜色主题
        MobclickAgent.onPageStart("轨迹记录数据页面"); // 统计页面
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in initViews; until then, events update whichever views were
        // inflated last.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
