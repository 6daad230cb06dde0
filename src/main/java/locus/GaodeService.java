/*
 * Runs a foreground Android service that records a GPS track and keeps a persistent notification
 * shown while it runs. onStartCommand picks a mode from the intent (new or resumed track), and
 * startTrackingTask then creates or loads the track summary in the database on a background
 * thread. Its onPostExecute stores the result in the static trackInfos, posts the state over
 * EventBus and requests GPS fixes every 2000 ms. Each non-null fix starts a RecordTask, which
 * filters the fix, stores a point and the updated summary, and fills the shared static
 * entityTrackData that is posted to listeners. onDestroy clears the shared statics and removes the
 * location listeners.
 */
package locus;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityGPSCount;
import entity.EntityTrackData;

import java.util.ArrayList;
import java.util.List;

import locus.util.NotificationClickReceiver;

import org.greenrobot.eventbus.EventBus;

import utils.DateUtils;
import utils.YetuLog;

import widge.Tools;

import dallevik.AppSettings;
import dallevik.YetuApplication;

/**
 * A background service to keep calculating the location, while outputting status on taskbar
 */
public class GaodeService extends Service {

    /**
     * Created in onCreate and used from the background threads of the tracking task and RecordTask
     * to read and write summaries and points.
     */
    public static DBHelperThree db;

    private static float averageSpeedSum = 0;

    /**
     * Last signal class, one of ON_GOOD, ON_BAD, OFF_GOOD, OFF_BAD or ONE_FIX. It starts at 7,
     * which equals ON_BAD. RecordTask sets it, and the next RecordTask's onPreExecute posts it as
     * the track state.
     */
    public static int signal = 7;

    /**
     * Summary and points of the track being recorded. The tracking task's result replaces it, and
     * onDestroy sets it to null, so the static accessors below expect the service to be running.
     */
    public static TrackInfosThree trackInfos = new TrackInfosThree();

    // km mark
    private static ArrayList<Integer> kmMarks = new ArrayList<Integer>();

    // hours
    private static ArrayList<Float> rideHours = new ArrayList<Float>();

    private double avgPace = 0;

    /**
     * Distance between the newest stored point and an earlier one, kept as text and saved in each
     * new point. It is forced to "0" while paused, and it keeps its previous value when there are
     * fewer than three points.
     */
    private String distanceText = "0";

    /**
     * Speed of the latest accepted fix in m/s, as Location gives it; it is multiplied by 3.6 for
     * the km/h values that are posted.
     */
    private float currentSpeed = 0;

    private double distanceOffset;

    public final static String TRACK_MODE = "track_mode";
    /**
     * Modes 2 and 4 are handled alike. Any value other than 1, 2 or 4 starts no tracking. The
     * tracking task changes 1 to 2 once it has created the summary.
     */
    int trackMode = -1;// 1：新建轨迹，2：继续已有轨迹

    /**
     * True only for a new track. The first fix then sets only the start position and the ONE_FIX
     * signal, and is not stored as a point.
     */
    boolean firstFix = false;

    /**
     * Live values posted over EventBus. It is recreated on every start command and nulled in
     * onDestroy; a null value makes the tracking task stop before it requests GPS.
     */
    public static EntityTrackData entityTrackData;
    public final static String TAG = "GaodeService========:";

    public synchronized TrackInfosThree getTrackInfos()
    {
        return trackInfos;
    }

    @Override
    public void onCreate()
    {
        // The helper must exist before onStartCommand, because the tracking task queries and
        // inserts through it.
        db = new DBHelperThree(this);

        super.onCreate();

    }

    /**
     * 开始轨迹记录,根据不同的跟踪模式进行此轨迹的数据库操作
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	
    	 entityTrackData = null;
         // A fresh holder on each start drops the values of a previous run, and its being non-null
         // lets onPostExecute go on to start GPS.
         entityTrackData = new EntityTrackData();

        pauseCount = 0;
      
        // A null intent (a restart by the system) throws here; the mode is then set to resume the
        // last stored track.
        try {
              trackMode = intent.getIntExtra(TRACK_MODE, -1);

          } catch (Exception e) {
              trackMode = 2;
          }
        
        // An intent without the extra yields -1, which means a new track.
        if (trackMode == -1) {
            trackMode = 1;
        }

        // The notification is shown before any tracking work starts, so the service is already in
        // the foreground while it records.
        startForegroundNotice();
       
        assert -1 != trackMode;

        // Mode 1 clears the per-kilometre history. Modes 2 and 4 skip the first-fix step because
        // the start point comes from the stored track.
        switch (trackMode) {
            case 1:
                firstFix = true;
                kmMarks.clear();
                rideHours.clear();
                startTrackingTask();
                break;
            case 2:
                firstFix = false;
                startTrackingTask();
                break;
            case 4:
                firstFix = false;
                startTrackingTask();
                break;
        }

        // For current target levels the base Service returns START_STICKY, so the system may
        // restart the service with a null intent, which the catch above turns into mode 2.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 以前台服务运行，并在通知栏显示轨迹记录状态
     */
    private void startForegroundNotice()
    {
        // From API 18 the notification has an icon, title and text, and a tap on it broadcasts to
        // NotificationClickReceiver; older versions get an empty Notification with the same id 10.
        if (Build.VERSION.SDK_INT >= 18) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.app_icons);
            builder.setContentTitle("行迹");
            builder.setContentText("行迹轨迹运行中");
            builder.setAutoCancel(true);
            Intent clickIntent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
            // The request code is the current second, so a start in a different second gets its
            // own PendingIntent; FLAG_UPDATE_CURRENT refreshes one that has the same code.
            int id = (int) (System.currentTimeMillis() / 1000);
            PendingIntent contentIntent = PendingIntent.getBroadcast(getApplicationContext(), id, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            startForeground(10, builder.build());
        } else {
            startForeground(10, new Notification());
        }
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        // Binding is not supported; other components read state through the static accessors and
        // EventBus events.
        return null;
    }

    @Override
    public void onDestroy()
    {
    	 super.onDestroy();
         // With these cleared, a later RecordTask.onPreExecute creates a new holder, and a pending
         // tracking task returns before starting GPS.
         entityTrackData = null;
         trackInfos = null;
         // stopGPS also nulls the listener fields, so this instance cannot register them again.
         stopGPS();
    }

    /**
     * Database work runs in doInBackground, and the result is applied on the main thread in
     * onPostExecute. GPS updates are requested only after that, so no fix is processed before
     * trackInfos holds the new or resumed track.
     */
    private synchronized void startTrackingTask()
    {
        new AsyncTask<Void, Void, TrackInfosThree>()
        {

        	 @Override
             protected void onPreExecute()
             {               

             }

             @Override
             protected TrackInfosThree doInBackground( Void... voids )
             {
                 TrackInfosThree info = new TrackInfosThree();
                 // The track is marked online for any stored value except an empty string or "no".
                 String isOnline = TrackSettings.getString(getApplicationContext(), TrackSettings.IS_ONLINE_TRACK);


                 switch (trackMode) {
                     case 1:
                         // start mode
                         AppSettings.getInstance().putString(getApplicationContext(), "lastRidTime", "");//清除数据做准备
                         //创建一条新轨迹,开始按钮的功能代码
                         TrackSettings.putInt(getApplicationContext(), TrackSettings.IS_FIRST_TRACKING, 0);
                         // Summary start and end times are kept in seconds, while the millisecond
                         // time is used only to format the route id date.
                         long now = System
                                 .currentTimeMillis() / 1000;
                         long nowtime = System.currentTimeMillis();// 毫秒
                         info.s.setStart_time("" + now);
                         info.s.setEnd_time("" + now);
                         // The route id is the user id followed by the formatted start date, and
                         // it is also saved under now_route_id.
                         String nowRouteId = YetuApplication.getCurrentUserAccount().getUseId();
                         info.s.setRoute_id(nowRouteId + DateUtils.formatRouteIdDate(nowtime));

                         AppSettings.getInstance().putString(getApplicationContext(), "now_route_id", nowRouteId + DateUtils.formatRouteIdDate(nowtime));

                         info.s.setRoute_distance("0.00");
                         info.s.setSubmite("0");
                         info.s.setEnable("0");

                         //判断是否为线上轨迹
                         if (!"".equals(isOnline) && !"no".equals(isOnline)) {
                             info.s.setOnline_track("1");
                         } else {
                             info.s.setOnline_track("0");
                         }
                         info.s.setWeather(AppSettings.getInstance().getString(GaodeService.this, "WEATHER"));
                         // A summary is inserted, and info.id set from the insert, only when no
                         // stored summary already has this route id.
                         String routeId = db.querySummaryByRouteID(info.s.getRoute_id()).getRoute_id();
                         if (!routeId.equals(info.s.getRoute_id())) {
                             info.id = db.insertSummary(info.s);
                         }
                         // Switching to 2 makes onPostExecute treat the new track like a resumed
                         // one and post its point list and summary values.
                         trackMode = 2;

                         TrackSettings.putInt(getApplicationContext(), TrackSettings.TRACKING_STATE, 1);// 正在骑行采集状态
                         break;
                     case 2:
                     case 4:
                         // resume mode
                         long id = db.getLastTrackPrimaryId();
                         info = db.queryTrack(id);
                         info.s.setPause_time(TrackSettings.getLong(getApplicationContext(), TrackSettings.TRACKING_PAUSE_TIME_DURATION)
                                 + "");
                         break;
                 }

                 return info;
             }

             @Override
             protected void onPostExecute(TrackInfosThree result)
             {
                 super.onPostExecute(result);

                 // A service destroyed in the meantime has nulled entityTrackData, and returning
                 // here keeps GPS from starting after shutdown.
                 if (entityTrackData == null) {
                     return;
                 }

                 // RecordTask stores points only in the TRACKING stage, so fixes that arrive
                 // before this point are used only for the signal.
                 trackStage = 3;

                 trackInfos = result;
                 
                 if (trackMode == 2 || trackMode == 4) {
					// Resumed tracks send their stored points to listeners and copy the summary
					// totals into the live holder; the start position is taken only when points
					// exist.
					EventBus.getDefault().post(result.getPnts());
					if (trackInfos.getPnts().size()>0) {
						entityTrackData.setStartLatlng(trackInfos.getFirstPnt().getLngLat());	
					}
					 
					entityTrackData.setDistance(trackInfos.getSummary().getRoute_distance());
					entityTrackData.setAvgSpeed(trackInfos.getSummary().getAvg_speed());
					entityTrackData.setFastSpeed(trackInfos.getSummary().getFast_speed());
					entityTrackData.setCkal(trackInfos.getSummary().getKcal());
				}

                 // The TRACKING state is posted before location updates are requested.
                 postTrackingState();
                 initLocation();
             }
        }.execute();
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        YetuLog.e("-------------->onTrimMemory level:" + level);
    }

    /**
     * Posts TRACKING whatever the current signal is.
     */
    private synchronized void postTrackingState()
    {
            entityTrackData.setTrackState(TRACKING);
            EventBus.getDefault().post(entityTrackData);
    }

    /**
     * trackStage uses STOPPED and TRACKING. The values from ON_GOOD to ONE_FIX go into signal and
     * are posted as the track state.
     */
    public final static int STOPPED= 1;
    public final static int LOCATE = 2;
    public final static int TRACKING = 3;
    public final static int ON_GOOD = 6;
    public final static int ON_BAD = 7;
    public final static int OFF_GOOD = 8;
    public final static int OFF_BAD = 9;
    public final static int ONE_FIX = 10;
    
    /** 当前的骑行状态，2为暂停状态 */
    private static int trackingState = 0;

    /**
     * 得到当前轨迹中点的集合
     *
     * @return 轨迹中所有的点
     */
    public static synchronized List<LatLng> getPointList()
    {
        // Each stored point is converted with toGeoPointMine into a new list, so the caller never
        // holds trackInfos.p itself.
        List<TrackInfosThree.Pnt> list = trackInfos.p;
        List<LatLng> pointList = new ArrayList<LatLng>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            pointList.add(TrackInfosThree.Pnt.toGeoPointMine(list.get(i)));
        }

        return pointList;
    }
    /**
     * Returns "lon,lat" of the point at index size/2, for example index 3 of 7 points or index 2
     * of 4 points. It returns an empty string when there are no points.
     */
    public static synchronized String getCenterPointList()
    {
        List<TrackInfosThree.Pnt> list = trackInfos.p;
        String center="";
        int size = list.size();
        if (size > 0) {
            center=list.get(size/2).lon+","+list.get(size/2).lat;
        }

        return center;
    }

    public static synchronized TrackInfosThree getData()
    {
        return trackInfos;
    }

    public LocationManager locationManager;


    /**
     * 指示当前跟踪阶段
     */
    int trackStage = STOPPED;
    /** 最近一次定位 */
    private Location lastLocation;

    /**
     * Altitude of the latest accepted fix, rounded to two decimals and stored in the new point.
     */
    double altitude = 0.0;
    HeightPool heightPool = new HeightPool();
    SpeedPool speedPool = new SpeedPool();

    /**
     * Registered with the GPS provider, but its callback does nothing; it is kept in a field so
     * that stopGPS can remove it.
     */
    public GpsStatus.Listener statusListener = new GpsStatus.Listener()
    {
        @Override
        public void onGpsStatusChanged( final int event )
        {
        }
    };
    /** 定位类 */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            lastLocation = loc;
            // A null fix resets pause counting and posts OFF_BAD at once, without running a
            // RecordTask.
            if (lastLocation == null) {
                pauseCount = 0;
                YetuLog.e("未获取到GPS信号");
                entityTrackData.setTrackState(OFF_BAD);
                EventBus.getDefault().post(entityTrackData);
            } else {
                // The tracking state is read again from the settings on every fix. A value of 2
                // means paused, which zeroes the point distance and the posted speed.
                trackingState = TrackSettings.getInt(GaodeService.this, TrackSettings.TRACKING_STATE, 0);
                YetuLog.e("获取到GPS信号，当前的骑行状态：" + trackingState);

                // AsyncTask.execute runs the tasks one at a time on its serial executor. Each task
                // reads lastLocation when it runs, not when it was queued.
                new RecordTask().execute();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e("==========", "当前GPS状态：失效\n");
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };


    /**
     * Counts accepted fixes in a row with speed 0. It is reset by movement, by a null fix and on
     * each start.
     */
    private int pauseCount = 0;
    private EntityGPSCount gpsCount = new EntityGPSCount();
    /** 定位提供者名称 */
    private String providerName;
    
    /**
     * doInBackground turns lastLocation into a stored point and updated live values. onPreExecute
     * posts the holder with the signal left by the previous task.
     */
    private class RecordTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {

                if (lastLocation == null) {
                    distanceOffset = 0;
                }

                if (lastLocation != null) {

                    // The raw speed is set first, so it is reported even for fixes that are not
                    // stored.
                    entityTrackData.setSpeed(lastLocation.getSpeed() + "");
                    // 第一次定位，锁定的全部范围
                    if (firstFix) {
                        firstFix = false;

                        LatLng llStart = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                        entityTrackData.setStartLatlng(llStart);

                        signal = ONE_FIX;
                    } else {
                        // Outside TRACKING a fix only sets OFF_GOOD or OFF_BAD. Inside it, a fix
                        // is stored only if it has an accuracy, a speed under 40 m/s and a
                        // longitude above 73; any other fix sets ON_BAD.
                        if (TRACKING == trackStage) {
                            // 正常采点
                            if ((lastLocation.hasAccuracy()) && (lastLocation.getSpeed() < 40) && (lastLocation.getLongitude() > 73)) {
                                currentSpeed = lastLocation.getSpeed();

                                //根据当前的speed判断暂停状态
                                if (currentSpeed == 0) {
                                    pauseCount++;
                                    // Zero-speed fixes report 2 and 2, then 1 on the third, which
                                    // also restarts the count, so a fourth one reports 2 again.
                                    // Any movement reports 0.
                                    if (pauseCount >= 3) {//睡眠的时间3x2000=6秒
                                        pauseCount = 0;
                                        entityTrackData.setIsPause(1);
                                    } else {
                                        entityTrackData.setIsPause(2);
                                    }

                                } else {
                                    pauseCount = 0;
                                    entityTrackData.setIsPause(0);
                                }

                                if (currentSpeed < 40) {

                                    /** 海拔 */
                                    altitude = Tools.roundDecimal(lastLocation.getAltitude(), 2);

                                    entityTrackData.setSpeed(currentSpeed + "");
                                    entityTrackData.setLevel(altitude + "");

                                    // Both are read before the new point is added, so they
                                    // describe earlier fixes.
                                    TrackInfosThree.Pnt preN = trackInfos.getPreNPnt(2);
                                    TrackInfosThree.Pnt last = trackInfos.getLastPnt();

                                    float slope = 0;
                                    // Distance and slope need more than two stored points; until
                                    // then slope stays 0.
                                    if (trackInfos.p.size() > 2) {
                                        try {
                                            distanceText = TrackInfosThree.getDistance(last, preN) + "";
                                            //暂停状态下距离归零
                                            if (trackingState == 2) {
                                                distanceText = "0";
                                            }

                                            double dDiff = TrackInfosThree.getDistance(preN, last);
                                            double hDiff = last.getLevel() - preN.getLevel();

                                            // The slope comes from Tools.angle on the distance and
                                            // the height difference, then divided by 10. Any
                                            // exception sets it to 0 instead.
                                            slope = (float) Tools.angle(dDiff, hDiff);
                                            slope = slope / 10;
                                            entityTrackData.setSlope(slope+"%");
                                            trackInfos.s.setSlope(slope+"%");
                                        } catch (Exception e) {
                                            slope = 0;
                                            entityTrackData.setSlope(slope+"%");
                                            trackInfos.s.setSlope(slope+"%");
                                        }
                                    }

                                    /*以下为当前点的对象类封装**/

                                    TrackInfosThree.Pnt p = new TrackInfosThree.Pnt(trackInfos.s.getRoute_id(), lastLocation.getLongitude(), lastLocation.getLatitude(), System.currentTimeMillis() / 1000, altitude, currentSpeed, slope, distanceText);


                                    if (trackInfos.p.size() > 2) {
                                        avgPace = TrackInfosThree.getDistance(last, p)/ p.getTime();
                                    }
                                    // The point is inserted in the database, then added in memory
                                    // through addPntAndUpdateSummary, and the summary is written
                                    // back. The values posted below read that summary.
                                    db.insertPnt(trackInfos.id, trackInfos.s.getRoute_id(), p);
                                    trackInfos.addPntAndUpdateSummary(p);
                                    db.updateSummary(trackInfos.id + "", trackInfos.s);


                                    signal = ON_GOOD;

                                    // These are the previous segment's endpoints, taken from
                                    // points read before this fix was added.
                                    if (trackInfos.p.size() >= 2) {
                                        LatLng preLatLon = new LatLng(preN.getLat(), preN.getLon());
                                        LatLng lastLatLon = new LatLng(last.getLat(), last.getLon());
                                        entityTrackData.setPreLatlng(preLatLon);
                                        entityTrackData.setLastLatlng(lastLatLon);
                                    }

                                    //平均速度为 m/s 所以要转换后再展示给用户
                                    entityTrackData.setAvgSpeed((Double.valueOf(trackInfos.s.getRoute_distance()) / Double.valueOf(trackInfos.s.getRid_time()) * 3.6 + ""));
                                    // Multiplying m/s by 3.6 gives km/h, so 5 m/s shows as 18.0.
                                    entityTrackData.setSpeed((currentSpeed*3.6+""));//当前速度
                                    entityTrackData.setFastSpeed(Tools.roundStringDecimal(Double.valueOf(trackInfos.s.getFast_speed()) * 3.6, 2));
                                    entityTrackData.setLevel(Tools.roundStringDecimal(altitude, 2));
                                    entityTrackData.setDistance(Tools.roundStringDecimal(Double.valueOf(trackInfos.s.getRoute_distance()), 2));
                                    entityTrackData.setRidTime(Long.valueOf(trackInfos.s.getRid_time()));

                                    //真对每公里分段，统计平均时速
                                    Integer intDis = new Double((new Double(trackInfos.s.getRoute_distance())) / 1000).intValue();
                                    // intDis is the number of whole kilometres ridden, so 2350 m
                                    // gives 2. The first time a new value appears, the ride time
                                    // in hours is appended, and its difference from the previous
                                    // entry is the time for that kilometre. For the first
                                    // kilometre the whole time is used.
                                    if (intDis >= 1) {
                                        if (!kmMarks.contains(intDis)) {
                                            float rd = Float.valueOf(trackInfos.s.getRid_time()) / 3600;
                                            rideHours.add(rd);
                                            if (rideHours.size() > 1 ) {
                                                entityTrackData.setLastRidTime((rideHours.get(rideHours.size() - 1) - rideHours.get(rideHours.size() - 2)));
                                            }else {
                                                entityTrackData.setLastRidTime((rideHours.get(0)));
                                            }
                                            // Recording the mark keeps the split from being
                                            // computed again on later fixes within the same
                                            // kilometre.
                                            kmMarks.add(intDis);
                                            // 1 km over the last kilometre's time, which is in
                                            // hours; e.g. 0.05 h gives 20.
                                            entityTrackData.setLastKmAvgSpeed(""+Tools.roundStringDecimal(1f/entityTrackData.getLastRidTime(), 2));
                                            // A flag set on EntityTrackData itself that marks a
                                            // new kilometre split.
                                            EntityTrackData.needPlaySound=1;
                                        }
                                    }
                                    // Passes the average speed in km/h, the fixed 60 and the ride
                                    // time in hours.
                                    entityTrackData.setCkal(""+Tools.calculateCalorieThree(Double.valueOf(trackInfos.s.getRoute_distance())/Double.valueOf(trackInfos.s.getRid_time())*3.6, 60f, Float.valueOf(trackInfos.s.getRid_time())/3600));
                                    entityTrackData.setSlope(slope+"");
                                    entityTrackData.setClimbing(trackInfos.s.getClibing());
                                }
                            } else {
                                signal = ON_BAD;
                            }
                        } else {// 本次获取到信号但是只是没有进行位置更新
                            if (lastLocation.hasSpeed() && lastLocation.hasAccuracy()) {
                                signal = OFF_GOOD;

                            } else {
                                // 根本没有获取到信号
                                signal = OFF_BAD;
                            }

                        }
                    }

                }

            } catch (Exception e) {
                // An exception stops the work on this fix, which leaves its remaining live values
                // unchanged; the signal is still returned.
                YetuLog.e("轨迹记录服务出错了!" + e.toString());
            }

            return String.valueOf(signal);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            if (entityTrackData == null) {
                entityTrackData = new EntityTrackData();
            }
            // This runs on the main thread before doInBackground, so the state posted here is the
            // signal set by the previous fix. While paused the speed is shown as 0.00.
            entityTrackData.setTrackState(signal);
            if (trackingState==2) {
                entityTrackData.setSpeed("0.00");
            }
            EventBus.getDefault().post(entityTrackData);
            super.onPreExecute();
        }
    }

     private  synchronized void initLocation(){
      	 YetuLog.e("GaodeService初始化GPS");
         if (locationManager == null) {
             locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
         }

         // The GPS provider needs fine location; without it no updates are requested, so nothing
         // is recorded.
         int checkPermission = ContextCompat.checkSelfPermission(GaodeService.this, Manifest.permission.ACCESS_FINE_LOCATION);

         // Without fine location permission no updates are requested, so nothing is recorded.
         if (checkPermission != PackageManager.PERMISSION_GRANTED) {
             YetuLog.e("GPS无权限访问");
         } else {
             try {

                 // getProvider returns null on a device without a GPS provider; the exception this
                 // causes is caught below and no updates are requested.
                 providerName = locationManager.getProvider("gps").getName();

                 // 每2000毫秒更新一次，不限最小距离
                 locationManager.requestLocationUpdates(providerName, 2000, 0, locationListener);
                 // The status listener is added only after updates were requested without an
                 // exception.
                 locationManager.addGpsStatusListener(statusListener);
             } catch (Exception ex) {
                 YetuLog.e(ex.toString());
             }
         }
      }

      
      /**
       * 停止GPS搜索
       * */
      public synchronized void stopGPS()
      {


          if (locationManager != null) {
              // Listeners are removed only while coarse location permission is granted, but the
              // fields are cleared in either case.
              int checkPermission = ContextCompat.checkSelfPermission(GaodeService.this, Manifest.permission.ACCESS_COARSE_LOCATION);

              if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                  if (locationListener != null && locationManager != null) {
                      locationManager.removeUpdates(locationListener);
                  }
                  if (statusListener != null && locationManager != null) {
                      locationManager.removeGpsStatusListener(statusListener);
                  }
              }
          }
          
          locationManager = null;
          locationListener = null;
          statusListener = null;

      }

}
