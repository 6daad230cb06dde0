/*
 * Runs as a started service that takes one GPS fix, finds the country it lies in and matches that
 * country against the server's area-code list. onStartCommand resets the first-fix flag and
 * attempt count, then startLocating registers a LocationListener. The first non-null fix goes to
 * onCurrentLocation, which fetches the area list if it is empty and reverse-geocodes with the
 * platform Geocoder. It falls back to the Google geocoding web service when the Geocoder returns
 * nothing or throws. A match saves the country through LoginManger, posts the AreaInfoBean on the
 * default EventBus and stops the service; failure paths instead post the string "locfailure" and
 * remove location updates.
 */
package login;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;

import entity.AreaCodeBean;
import entity.GoogleEntity;

import interfaces.NetWorkFailureListener;
import interfaces.NetWorkSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import utils.YetuLog;
import utils.YetuUtils;

import dallevik.YetuApplication;

public class LoginLocService extends Service {
    public LocationManager locationManager;
    private LocationListener locationListener;
    private String providerName;
    private final int maxLocationAttempts = 5; // how many times we will try to determine our location

    /**
     * Counts every listener callback, including later fixes that are ignored; the limit is checked
     * only when a null location arrives.
     */
    private int locationAttemptCount = 0;
    /**
     * Filled only by the getAreaCode callbacks in onCurrentLocation and never cleared, so a later
     * start of the same instance skips the fetch.
     */
    final List<AreaCodeBean.DataBean> areaList =
            new ArrayList<>();
    /**
     * Set once a match is found and never reset in this instance; findCountryByCode posts
     * locfailure only while it is false.
     */
    boolean countryResolved = false;

    public LoginLocService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through
        // onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Resetting both lets each start command accept a fresh first fix even if an earlier one
        // was already handled.
        awaitingFirstFix = true;
        locationAttemptCount = 0;
        startLocating();
        return super.onStartCommand(intent, flags, startId);
    }


    public void onCurrentLocation(final Location location) {
        // areaList is filled only inside the getAreaCode callbacks, so the country is looked up
        // once they have run; both geocoding paths below treat an empty list as failure.
        if (areaList.size() <= 0) {
            ClientLogin.getInstance().getAreaCode("0", new NetWorkSuccessListener() {
                @Override
                public void getSuccess(Object tag, List data) {
                    // tag is always null from getAreaCode, so this cast succeeds; only data is
                    // used.
                    addAreaList((AreaCodeBean.DataBean) tag, data);
                }

                public void addAreaList(AreaCodeBean.DataBean tag, List<AreaCodeBean.DataBean> data) {
                    areaList.addAll(data);
                    lookupCountry(location);
                }

            }, new NetWorkFailureListener() {
                @Override
                public void getFailure(String restype, int errorCode, String message) {
                    // On failure the list comes from the area JSON that ClientLogin cached for
                    // code_type "0".
                    areaList.addAll(YetuUtils.getInstance().getAreaFileString());
                    lookupCountry(location);
                }
            });
        } else {
            lookupCountry(location);
        }
    }

    private void lookupCountry(final Location location) {
        // Both lookups block, so they run off the main thread; the subscribers take their
        // events on the main thread.
        new Thread() {
            @Override
            public void run() {
                // getFromLocation blocks and may throw IOException; any exception sends the
                // lookup to the web service.
                Geocoder geoCoder = new Geocoder(YetuApplication.getInstance(), Locale.getDefault());
                try {
                    List<Address> addressList = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(),
                            1);
                    // A null or empty result list falls back to the web lookup, whereas a result
                    // with no country code, or an empty area list, ends in locfailure.
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);//得到Address实例
                        if (address != null && address.getCountryCode() != null && areaList.size() > 0) {
                            findCountryByCode(address.getCountryCode(), areaList);
                        } else {
                            EventBus.getDefault().post("locfailure");
                            stopGPS();
                        }
                    } else {
                        lookupCountryByGoogle(location, areaList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    lookupCountryByGoogle(location, areaList);
                }
            }
        }.start();
    }


    /**
     * 根据经纬度在google地图上查找所在国家
     *
     * @param location
     */
    private void lookupCountryByGoogle(Location location, List<AreaCodeBean.DataBean> areaList) {
        try {
            // English results are requested; execute() blocks the calling thread until the
            // response arrives.
            String url = "http://maps.google.cn/maps/api/geocode/json?latlng=" + location.getLatitude() + "," + location.getLongitude() + "&language=EN";
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            // Reads the whole body; any later exception, such as a non-JSON body or a missing
            // field, lands in the catch and reports locfailure.
            String string = response.body().string();
            GoogleEntity googleEntity = new Gson().fromJson(string, GoogleEntity.class);
            if (googleEntity != null && googleEntity.getStatus().equals("OK") && areaList.size() > 0) {
                // Results and their components are scanned in order, comparing only each
                // component's first type with "country"; the first match's short name becomes the
                // code. If none matches, locfailure is posted.
                for (int i = 0; i < googleEntity.getResults().size(); i++) {
                    for (int j = 0; j < googleEntity.getResults().get(i).getAddress_components().size(); j++) {
                        if (googleEntity.getResults().get(i).getAddress_components().get(j).getTypes().get(0).
                                equals("country")) {
                            findCountryByCode(googleEntity.getResults().get(i).getAddress_components().get(j).getShort_name(), areaList);
                            return;//        找到跳出
                        }
                    }
                }
                EventBus.getDefault().post("locfailure");
                stopGPS();
            } else {
                EventBus.getDefault().post("locfailure");
                stopGPS();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            EventBus.getDefault().post("locfailure");
            stopGPS();
        }
    }


    /**
     * Builds the listener and fetches LocationManager only when null; stopGPS nulls both, so a
     * later start rebuilds them.
     */
    private void startLocating() {
        if (locationListener == null) {

            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    locationAttemptCount++;

                    /*
                     * We aren't sure whether the device will return NULL if we can not determine our location for any reason.
                     * Hence, we take that possibility into consideration.
                     */
                    if (loc == null) {
                        // have we tried for too long?
                        if (locationAttemptCount >= maxLocationAttempts) {//            提示错误
                            EventBus.getDefault().post("locfailure");
                            stopGPS();
                        }

                    } else if (awaitingFirstFix) {
                        // first fix only
                        awaitingFirstFix = false;

                        // Only the first non-null fix is processed; later fixes are counted but
                        // ignored until onStartCommand sets the flag again.
                        onCurrentLocation(loc);
                        YetuLog.d("定位：成功");
                    }
                }

                @Override
                public void onProviderDisabled(String arg0) {
                    YetuLog.d("定位：失效");
                }

                @Override
                public void onProviderEnabled(String arg0) {
                    YetuLog.d("定位：启用");
                }

                @Override
                public void onStatusChanged(String arg0, int arg1,
                                            Bundle arg2) {
                }
            };
        }

        if (locationManager == null) {
            locationManager = (LocationManager) this
                    .getApplicationContext().getSystemService(LOCATION_SERVICE);
        }
        try {
            // A device without a gps provider makes getProvider return null; the resulting
            // exception is caught and logged.
            providerName = locationManager.getProvider("gps").getName();
            // 多久请求一次
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Updates every 2 seconds or 10 metres, requested only when either location
                // permission is already granted; the service never asks for permission itself.
                locationManager.requestLocationUpdates(providerName, 2 * 1000,
                        10f, locationListener);
            }

        } catch (Exception ex) {
            YetuLog.e(ex.toString());
        }
    }


    /**
     * Read by the listener in startLocating; true means the next non-null fix will be handled.
     */
    private boolean awaitingFirstFix = true;

    /**
     * Linear search over every area group and its entries using exact equals on the country code;
     * for example, a code of "CN" matches only an entry whose code is exactly "CN".
     */
    private void findCountryByCode(String countryCode, List<AreaCodeBean.DataBean> areaList) {
        for (AreaCodeBean.DataBean dataBean : areaList) {
            for (AreaCodeBean.DataBean.AreaInfoBean areaInfoBean : dataBean.getArea_info()) {
                if (areaInfoBean.getCountry_code().equals(countryCode)) {
                    countryResolved = true;
                    // Stored as JSON for LoginManger.getCountryMessage and posted for subscribers;
                    // stopSelf then leads to onDestroy, which removes the updates.
                    LoginManger.getInstance().setCountryMessage(new Gson().toJson(areaInfoBean));
                    EventBus.getDefault().post(areaInfoBean);
                    stopSelf();
                    return;
                }
            }
        }
        if (!countryResolved) {
            EventBus.getDefault().post("locfailure");
            stopGPS();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            stopGPS();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because it is reached from failure paths, the location callback and onDestroy.
     * Removal is attempted only with coarse-location permission granted, but both fields are
     * nulled in every case.
     */
    public synchronized void stopGPS() {
        if (locationManager != null) {
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (check == PackageManager.PERMISSION_GRANTED
                    && locationListener != null && locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
        }
        locationManager = null;
        locationListener = null;
    }
}
