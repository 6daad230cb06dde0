/*
 * Runs as an unbound service that turns on GPS updates when started and reports how many
 * satellites the GPS status lists. It posts that count as an EntityGPSCount on the default
 * EventBus. Each start command calls startGps, which gets the LocationManager, requests GPS
 * updates every 2000 ms and adds the status listener. onDestroy calls stopGPS, which removes both
 * listeners and clears them. One EntityGPSCount object is reused for every post, so subscribers
 * receive the same instance with a changed count.
 */
package locus;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import entity.EntityGPSCount;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

import utils.YetuLog;

public class GPSService extends Service {

    /**
     * Reused for every post rather than created per event.
     */
    private EntityGPSCount gpsCountEntity = new EntityGPSCount();

    public LocationManager locationManager;

    // Provider的名称
    private String providerName;

    public GPSService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command runs startGps again.
        startGps();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        YetuLog.e("-------------->onTrimMemory level:" + level);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started and stopped.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopGPS();
    }

    // GPS监听
    public GpsStatus.Listener statusListener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int event) {

            // Without fine location permission a count of 0 is posted, so subscribers still get an
            // update.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                gpsCountEntity.setGPSCount(0);
                EventBus.getDefault().post(gpsCountEntity);
                return;
            } else if (locationManager != null && event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                GpsStatus statuss = locationManager.getGpsStatus(null);
                gpsCountEntity.setGPSCount(countSatellites(event, statuss));
                EventBus.getDefault().post(gpsCountEntity);
            }
        }
    };

    /**
     * Its callbacks do nothing; registering it in startGps is what requests the GPS updates.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

        @Override
        public void onLocationChanged(Location location) {

        }
    };

    /**
     * 注册GPS位置更新和卫星状态监听
     */
    private synchronized void startGps() {
        YetuLog.e("GaodeService初始化GPS");

        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
        }

        // This checks coarse permission, while the status listener checks fine permission; without
        // coarse permission nothing is registered and only a log line is written.
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            YetuLog.e("GPS无权限访问");
        } else {
            try {
                // getProvider returns null when the device has no GPS provider; the resulting
                // exception is caught and logged below.
                providerName = locationManager.getProvider(LocationManager.GPS_PROVIDER).getName();
                // Asks for updates at most every 2000 ms with no minimum distance.
                locationManager.requestLocationUpdates(providerName, 2000, 0,
                        locationListener);
                locationManager.addGpsStatusListener(statusListener);
            } catch (Exception ex) {
                YetuLog.e(ex.toString());

            }

        }


    }

    /**
     * Listeners are removed only while coarse permission is still granted, and the manager and
     * both listener fields are then set to null.
     */
    public synchronized void stopGPS() {
        if (locationManager != null) {
            int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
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

    /**
     * 统计gps信号
     */
    private int countSatellites(int r, GpsStatus statuss) {
        // ii 循环计数 maxSatellites最大卫星数
        int ii;
        int maxSatellites;
        // 定一个集合
        ArrayList<GpsSatellite> numSatelliteList = new ArrayList<GpsSatellite>();
        GpsStatus status = statuss;
        // A missing status counts as zero satellites.
        if (status == null)
            return 0;
        if (r == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {

            // 最大卫星数量
            maxSatellites = status.getMaxSatellites();
            // 遍历查找
            Iterator<GpsSatellite> it = status.getSatellites().iterator();
            numSatelliteList.clear();
            ii = 0;

            // Collects the satellites the status reports into the list.
            while (it.hasNext() && ii <= maxSatellites) {
                // 遍历集合 将所有gpssate的卫星对象取出操作
                GpsSatellite gpssate = (GpsSatellite) it.next();

                numSatelliteList.add(gpssate);
            }

            // The count covers every satellite listed, not only those used in a fix.
            return numSatelliteList.size();
        }
        return 0;
    }

}
