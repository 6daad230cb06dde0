/*
 * Shows the user's total riding distance, fetched from the server when the view is created, and a
 * go button that starts a riding track. Pressing the go button plays a scale pulse. When the pulse
 * ends, an account whose id is not "0" goes through the location permission check, then the GPS
 * check, and finally startRidingTrack. startRidingTrack resets the stored track settings and opens
 * ActivityTrackingVersionThree and ActivityTrackTreeToGoStartAnimate. Taps on the distance views
 * open the user's track list, and taps on the riding views post an EntityTrackSelectOne event on
 * the default EventBus.
 */
package locus;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityTrackSelectOne;

import java.util.HashMap;

import network.BasicHttpListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import utils.YetuLog;
import utils.YetuUtils;

import views.YetuDialog;

import widge.Tools;

import dallevik.YetuApplication;

/**
 * 骑行轨迹选择页
 */
public class FragmentTrackSelectRiding extends Fragment implements View.OnClickListener {


    private LinearLayout goRidingLayout;
    private ImageView ridingImage;
    private TextView ridingTip;

    private TextView totalDistanceView;
    private TextView totalDistanceTip;
    private TextView goPauseButton;

    /**
     * Static, so all instances share it, and it is replaced with a newly loaded typeface each time
     * bindViews runs.
     */
    private static Typeface dinFont;

    /**
     * The most recent press animation, kept so that a new press while it is still running is
     * ignored.
     */
    private AnimatorSet goPauseAnimSet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_select_riding, container, false);
        bindViews(view);
        loadRidingDistance();
        return view;
    }

    /**
     * Finds the views and wires click handling. The go button also gets a touch listener that
     * plays the press animation and starts riding when the animation ends.
     */
    private void bindViews(View view) {
        goRidingLayout = (LinearLayout) view.findViewById(R.id.llGoRiding);
        ridingImage = (ImageView) view.findViewById(R.id.imgRiding);
        ridingTip = (TextView) view.findViewById(R.id.tvRidingTip);

        goRidingLayout.setOnClickListener(this);
        ridingImage.setOnClickListener(this);
        ridingTip.setOnClickListener(this);

        totalDistanceView = (TextView) view.findViewById(R.id.tvTotalDistance);
        totalDistanceTip = (TextView) view.findViewById(R.id.tvTotalDistanceTip);
        totalDistanceView.setOnClickListener(this);
        totalDistanceTip.setOnClickListener(this);

        dinFont = Typeface.createFromAsset(getActivity().getAssets(), "DINEngschrift.otf");
        totalDistanceView.setTypeface(dinFont);

        goPauseButton = (TextView) view.findViewById(R.id.tvGoPause);
        goPauseButton.setOnClickListener(this);
        goPauseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A second press during a running pulse starts nothing, so the start logic
                        // runs at most once per pulse.
                        if (goPauseAnimSet != null && goPauseAnimSet.isRunning()) {
                            break;
                        }
                        // Both axes scale up to 1.15 together, then each axis scales back to 1.0
                        // after its own rise. With 200 ms set for every child, the whole pulse
                        // takes about 400 ms.
                        ObjectAnimator animatorxa = ObjectAnimator.ofFloat(goPauseButton, "scaleX", 1.0f, 1.15f);
                        ObjectAnimator animatorya = ObjectAnimator.ofFloat(goPauseButton, "scaleY", 1.0f, 1.15f);
                        ObjectAnimator animatorxb = ObjectAnimator.ofFloat(goPauseButton, "scaleX", 1.15f, 1.0f);
                        ObjectAnimator animatoryb = ObjectAnimator.ofFloat(goPauseButton, "scaleY", 1.15f, 1.0f);
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.play(animatorxa).with(animatorya);
                        animSet.play(animatorxb).after(animatorxa);
                        animSet.play(animatoryb).after(animatorya);

                        animSet.setDuration(200);
                        animSet.start();
                        goPauseAnimSet = animSet;

                        // The listener sits on one of the shrinking parts, so the start logic runs
                        // only once the button is back at full size. It is added after start(),
                        // which still catches the end because the end comes later.
                        animatoryb.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Any account id other than "0" goes on to the permission and GPS
                                // checks; id "0" only shows a tip.
                                if (!YetuApplication.getCurrentUserAccount().getUseId().equals("0")) {
                                    requestLocationAndStart();
                                } else {
                                    YetuUtils.showCustomTip("loading");
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        break;
                }
                // Returning false leaves the event unconsumed, so normal click handling still
                // receives it.
                return false;
            }
        });
    }

    /**
     * Requests the total distance for the current user. On success, data.distance is parsed as a
     * double and shown through Tools.roundStringDecimal with 1 as its second argument. A JSON
     * error leaves the text unchanged, and a request failure is only logged.
     */
    private void loadRidingDistance() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        ClientLocus.getInstance().getTrackRiding(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String strDistance = response.getJSONObject("data").getString("distance");
                    totalDistanceView.setText(Tools.roundStringDecimal(Double.valueOf(strDistance), 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                YetuLog.e(errorMsg);
            }
        }, map);
    }

    /**
     * 开始骑行
     */
    private void requestLocationAndStart() {
        //检测权限设置
        int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        // GPS is checked only when fine location is granted. If the GPS provider is disabled, the
        // settings dialog is shown instead of starting the ride.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            //获取gps状态
            boolean gpsEnabledStatus = Settings.Secure.isLocationProviderEnabled(getActivity().getContentResolver(), LocationManager.GPS_PROVIDER);
            if (gpsEnabledStatus) {
                startRidingTrack();
            } else {
                //执行打开gps的操作
                showGpsDisabledDialog();
            }
        } else { //请求权限
            // Asks for fine and coarse location under request code 1, the code handled in
            // onRequestPermissionsResult. The location-off tip is shown at once, without waiting
            // for the answer.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            YetuUtils.showTip(getString(R.string.fine_location_close));
        }
    }

    /**
     * 去设置gps打开
     */
    private void showGpsDisabledDialog() {

        // The first callback shows a tip and opens the system location settings. The second
        // callback does nothing, so the ride is not started.
        YetuDialog.showBasicCancelSureDialog(getActivity(), getString(R.string.str_gps_no_open), getString(R.string.str_open_gps), getString(R.string.str_go_setting), getString(R.string.temporarily), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                YetuUtils.showCustomTip(getString(R.string.str_open_gps));
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Only the first result is checked, and it belongs to fine location, the first
                // permission requested. A grant calls startRidingTrack directly, without the GPS
                // check done in requestLocationAndStart.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRidingTrack();
                } else {
                    YetuUtils.showTip(getString(R.string.fine_location_close));
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Both distance views open the track list for the current user. The three riding views
        // post an EntityTrackSelectOne on the default EventBus for any subscriber.
        switch (v.getId()) {
            case R.id.tvTotalDistance:
            case R.id.tvTotalDistanceTip:
                //我的轨迹
                Intent intentMyTrack = new Intent(getActivity(), ActivityTrackList.class);
                intentMyTrack.putExtra("userId", YetuApplication.getCurrentUserAccount().getUseId());
                startActivity(intentMyTrack);
                break;
            case R.id.llGoRiding:
            case R.id.imgRiding:
            case R.id.tvRidingTip:
                EventBus.getDefault().post(new EntityTrackSelectOne());
                break;
        }
    }

    private void startRidingTrack() {
        // Records a "cycling" analytics event, then writes IS_ONLINE_TRACK as "no" and the online
        // distance, event id and both end times as "0".
        MobclickAgent.onEvent(getActivity(), "cycling");
        TrackSettings.putString(getContext(), TrackSettings.IS_ONLINE_TRACK, "no");
        TrackSettings.putString(getContext(), TrackSettings.ONLINE_TRACK_DISTANCE, "0");
        TrackSettings.putString(getContext(), TrackSettings.EVENT_ID, "0");
        TrackSettings.putString(getContext(), TrackSettings.EVENT_END_TIME, "0");
        TrackSettings.putString(getContext(), TrackSettings.ONLINE_EVENT_END_TIME, "0");
        // ActivityTrackingVersionThree is started first, so ActivityTrackTreeToGoStartAnimate
        // opens above it. The fade transition applies to that last launch.
        startActivity(new Intent(getActivity(), ActivityTrackingVersionThree.class));
        startActivity(new Intent(getActivity(), ActivityTrackTreeToGoStartAnimate.class));
        getActivity().overridePendingTransition(R.anim.ani_fade_in, R.anim.ani_fade_out);
    }


}
