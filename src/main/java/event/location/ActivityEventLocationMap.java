/*
 * Shows an event's location on a Google map and lets the user hand navigation off to an installed
 * map app. The event address and coordinates come from the launching Intent. onCreate asks for
 * fine location permission and requests the map. onMapReady then builds a Play services location
 * client, and its onConnected callback starts fused location updates. Each fix reaches
 * locationListener, which places the event marker on the first fix, sets locationReady, and
 * follows the device once the location button has been pressed. The navigation button needs
 * locationReady, lists installed map apps and launches the one picked; onDestroy disconnects the
 * client.
 */
package event.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;
import java.util.HashMap;

import utils.PermissionLocationUtils;
import utils.StatisticsTrackUtil;
import utils.YetuLog;
import utils.YetuUtils;

import views.YetuDialog;

import dallevik.ModelActivity;

/**
 * 赛事详情 地点地图页面
 */

public class ActivityEventLocationMap extends ModelActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {
    /**
     * 返回按钮
     **/
    private TextView backText;
    /**
     * 赛事地点名称
     **/
    private TextView locationText;
    /**
     * 导航按钮
     **/
    private ImageView navigationButton;
    /**
     * 定位按钮
     **/
    private ImageView locationButton;

    /**
     * Set to this in findViews and used as the analytics context, including inside the dialog
     * callback where this is the anonymous class.
     */
    private Context context;
    /**
     * Event data from the Intent extras "address", "lng" and "lat"; each is null when its extra is
     * absent, and the coordinate strings are parsed with Double.valueOf at each use.
     */
    private String address;
    private String longitude;
    private String latitude;

    /**
     * updateMarker appends here, and the listener builds the one map marker from index 0.
     */
    private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
    /**
     * Stays null until the first fix with complete event data; once set it is never added again.
     */
    private Marker marker;
    SupportMapFragment mapFragment;
    /**
     * Null until onMapReady, which is why checkLocationPermission and the listener test it before
     * use.
     */
    GoogleMap googleMap;
    /**
     * Replaced on each Googlemapclient call and shared by onConnected, startLocationUpdates and
     * releaseLocationClient.
     */
    public GoogleApiClient mlocationClient;
    // A request object to store parameters for requests to the FusedLocationProviderApi.
    public LocationRequest mLocationRequest;

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 50000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * True until the first fix with complete event data; updateMarker is called before it is
     * cleared, so that call takes its camera-moving branch.
     */
    boolean firstLocation = true;
    /**
     * Set only by the location button; from then on every fix re-centres the camera on the device.
     */
    private boolean moveCameraOnUpdate;

    /**
     * Filled from the "zgsrc" extra and used only to choose the analytics event name when a map
     * app is picked.
     */
    private String source = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_location_map);
        // The permission dialog does not block; its answer arrives later in
        // onRequestPermissionsResult.
        checkLocationPermission();
        // checkLocationPermission has already run. googleMap is still null at that point, so its
        // connect branch is skipped and onMapReady starts the client instead.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapView);
        // onMapReady runs later, after onCreate has returned, so findViews has read the extras
        // before any client exists.
        mapFragment.getMapAsync(this);
        findViews();
    }

    @Override
    public void onMapReady(GoogleMap googleMap1) {
        googleMap = googleMap1;
        googleMap.setTrafficEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // A 16 zoom at start; the first fix later jumps the camera to the event at zoom 12.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(16), 1000, null);

        // Both branches start the client; permission decides only whether the device's my-location
        // layer is shown.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Googlemapclient();
            googleMap.setMyLocationEnabled(true);

        }else {
            Googlemapclient();
            googleMap.setMyLocationEnabled(false);
        }
    }


    /**
     * Each call replaces mlocationClient with a new, connecting client, and the previous one is
     * disconnected first.
     */
    protected synchronized void Googlemapclient() {
        // Removing updates from the old client first keeps it from delivering fixes to the shared
        // locationListener alongside the new one.
        releaseLocationClient();
        mlocationClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connecting is asynchronous; onConnected or onConnectionFailed is called afterwards.
        mlocationClient.connect();

    }

    private void releaseLocationClient() {
        if (mlocationClient != null) {
            if (mlocationClient.isConnected()) {
                // Updates are removed only while connected, because the fused API call needs a
                // connected client.
                LocationServices.FusedLocationApi.removeLocationUpdates(mlocationClient, locationListener);
            }
            mlocationClient.disconnect();
        }
    }

    /**
     * Without permission this only raises the request; with permission it restarts the client, but
     * only once the map exists.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }else {
            // Reached again after a grant: rebuilding the client makes onConnected run with
            // permission present, so updates actually start.
            if (googleMap != null) {
                Googlemapclient();
                googleMap.setMyLocationEnabled(true);

            }

        }
    }


    private void findViews() {
        hideHead();
        context = this;
        address = getIntent().getStringExtra("address");
        longitude = getIntent().getStringExtra("lng");
        latitude = getIntent().getStringExtra("lat");
        source = getIntent().getStringExtra("zgsrc");
        backText = (TextView) findViewById(R.id.tvGoBacks);
        backText.setOnClickListener(this);
        locationText = (TextView) findViewById(R.id.tvLocation);
        // With no "address" extra the label is set to null and shows nothing.
        locationText.setText(address);
        navigationButton = (ImageView) findViewById(R.id.imgNavigation);
        navigationButton.setOnClickListener(this);
        locationButton = (ImageView) findViewById(R.id.imgLocation);
        locationButton.setOnClickListener(this);

    }


    // Define the callback for when a location update is received.
    private LocationListener locationListener = new LocationListener() {
        @SuppressLint("MissingPermission")
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {

                // Without a map no marker or camera move is possible, so the fix counts as a
                // failure and navigation stays blocked.
                if (location != null && googleMap != null) {

                    // All three extras must be present and non-empty; otherwise the race-location
                    // tip is shown again on every fix.
                    if (address != null && longitude != null && latitude != null && !address.isEmpty() && !longitude.isEmpty() && !latitude.isEmpty()) {
                        // locationReady is the gate the navigation button checks.
                        locationReady = true;
                        currentLatitude = location.getLatitude();
                        currentLongitude = location.getLongitude();
                        LatLng ll = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                        // On the first fix updateMarker sees marker null and firstLocation true,
                        // so it queues options at the event point and moves the camera there at
                        // zoom 12; firstLocation is cleared only afterwards.
                        if (firstLocation) {
                            LatLng locations = new LatLng(ll.latitude, ll.longitude);
                            updateMarker(locations);
                            firstLocation = false;
                        }

                        // The device position only moves the camera; the event marker is not
                        // moved to it.
                        LatLng locations = new LatLng(location.getLatitude(), location.getLongitude());

                        // Zoom 12 around the device, repeated on each fix after the location
                        // button is pressed.
                        if (moveCameraOnUpdate) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locations, 12));
                        }
                        // The marker is built once, on the first fix, from the first queued
                        // options, the event point, and stays there.
                        if (marker == null) {
                            marker = googleMap.addMarker(markerOptionsList.get(0));
                        }

                    } else {
                        YetuUtils.showCustomTip(R.string.get_race_location_failure, false);
                        locationReady = false;
                    }
                } else {
                    YetuUtils.showCustomTip(R.string.get_location_failure, false);
                    locationReady = false;
                }
            }
        }
    };

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // A new request is built on every connect, with 2000 ms normal and fastest intervals and
        // balanced accuracy; startLocationUpdates reuses this object.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(2000);
        mLocationRequest.setFastestInterval(2000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Without permission nothing is requested; a later grant rebuilds the client through
        // checkLocationPermission so this runs again.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mlocationClient, mLocationRequest, locationListener);
        }


    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logged; no retry follows, so no fixes arrive and locationReady stays false.
        YetuLog.i("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int i) {
        YetuLog.i("Connection suspended");
        // Reconnects the same client, and onConnected then requests updates again.
        mlocationClient.connect();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String permissions[],
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
        );
        switch (requestCode) {
            // Matches the request code 1 passed to requestPermissions in checkLocationPermission.
            case 1:
                if (PermissionLocationUtils.isPermissionGranted(
                        permissions,
                        grantResults,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // With permission now granted, checkLocationPermission takes its else branch
                    // and restarts the client if the map is ready; if not, onMapReady starts it.
                    checkLocationPermission();
                } else {
                    // On denial the client may still connect but requests nothing, so
                    // locationReady stays false.
                    YetuUtils.showTip("no location permission!");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Moves the existing marker, or, while there is none, queues new options; it does not add
     * anything to the map itself.
     */
    private void updateMarker(LatLng latlng) {


        if (marker != null) {
            if (firstLocation) {
                marker.setPosition(latlng);
            } else {
                marker.setPosition(latlng);
            }

        } else {
            MarkerOptions options = new MarkerOptions();
            options.position(latlng);
            // A higher zIndex draws this marker above markers with lower values.
            options.zIndex(110);
            if (firstLocation) {
                // The camera jumps to the event point at zoom 12, replacing the zoom 16 set in
                // onMapReady.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 12));
            } else {
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked));

            }

      // The listener reads only index 0, so the first queued options decide the marker.
      markerOptionsList.add(options);
        }
    }

    @SuppressLint("MissingPermission")
    protected void startLocationUpdates() {
        // mLocationRequest is created only in onConnected. Pressing the location button before the
        // client connects, or without permission, requests nothing here.
        if (mlocationClient != null && mlocationClient.isConnected() && mLocationRequest != null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Registering the same listener again replaces its earlier request, so repeated
            // presses do not stack update streams.
            LocationServices.FusedLocationApi.requestLocationUpdates(mlocationClient, mLocationRequest, locationListener);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGoBacks:
                finish();
                break;
            case R.id.imgNavigation:
                MobclickAgent.onEvent(context, "event_eventDetail_location_navigation");
                // locationReady becomes true only on a fix with complete event data, so the button
                // waits for the first valid fix.
                if (!locationReady) {
                    YetuUtils.showCustomTip(R.string.position_now, false);
                } else {

                    // Rebuilt on each press so the list reflects what is installed now, always in
                    // the order Gaode, Baidu, Google.
                    mapAppNames.clear();
                    boolean existGaode = isAppInstalled("com.autonavi.minimap");
                    if (existGaode) {
                        mapAppNames.add(getString(R.string.gaode_map));
                    }
                    boolean existBaidu = isAppInstalled("com.baidu.BaiduMap");
                    if (existBaidu) {
                        mapAppNames.add(getString(R.string.baidu_map));
                    }
                    boolean existGoogle = isAppInstalled("com.google.android.apps.maps");
                    if (existGoogle) {
                        mapAppNames.add(getString(R.string.google_map));
                    }


                    if (mapAppNames.size() == 0) {
                        YetuUtils.showCustomTip(R.string.no_found_map_app, false);
                    } else {
                        // Only a default; the dialog callback overwrites it with the user's pick.
                        selectedMapApp = mapAppNames.get(0);
                        // The dialog takes an array, in the same order as mapAppNames, so the
                        // which index maps straight back.
                        String maplist[] = new String[mapAppNames.size()];
                        for (int i = 0; i < mapAppNames.size(); i++) {
                            maplist[i] = mapAppNames.get(i);
                        }
                        YetuDialog.showListDialog(ActivityEventLocationMap.this, maplist, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                selectedMapApp = mapAppNames.get(which);
                                HashMap<String,Object> map=new HashMap();
                                map.put("地图",selectedMapApp);
                                // The literal is compared first, so a null source falls to the
                                // generic event name.
                                if("自行车".equals(source)){
                                    StatisticsTrackUtil.trackMob(context,"bike_detail_spot_nav",map);
                                }else if("铁三".equals(source)){
                                    StatisticsTrackUtil.trackMob(context,"triathlon_detail_spot_nav",map);
                                }else{
                                    StatisticsTrackUtil.trackMob(context,"activity_detail_spot_nav",map);
                                }
                                // The pick is matched by its display string, so the labels and
                                // this dispatch depend on the same string resources.
                                if (selectedMapApp.equals(getString(R.string.gaode_map))) {
                                    // Longitude comes first, matching the openGaodeMap and
                                    // openBaiduMap signatures.
                                    openGaodeMap(Double.valueOf(longitude), Double.valueOf(latitude), address);
                                } else if (selectedMapApp.equals(getString(R.string.baidu_map))) {
                                    openBaiduMap(Double.valueOf(longitude), Double.valueOf(latitude), address);
                                } else if (selectedMapApp.equals(getString(R.string.google_map))) {
                                    openGoogleMap(address);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.imgLocation:
                moveCameraOnUpdate = true;
                startLocationUpdates();
                break;
        }
    }

    private ArrayList<String> mapAppNames = new ArrayList();
    private Double currentLatitude = 0.0;
    private Double currentLongitude = 0.0;
    private boolean locationReady = false;
    private String selectedMapApp = "";


    //百度地图
    private void openBaiduMap(double lon, double lat, String addr) {
        try {
            // Intent.getIntent parses an intent: URI; the raw event coordinates go in
            // latitude-then-longitude order, and any parse or launch exception is caught and
            // printed.
            Intent intent = Intent.getIntent("intent://map/geocoder?location=" + lat + "," + lon + "&src=ExampleCompany|ExampleRide#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            // Installation is checked again because the app may have been removed while the dialog
            // was open.
            boolean existBaidu = isAppInstalled("com.baidu.BaiduMap");
            if (existBaidu) {
                startActivity(intent); //启动调用
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGaodeMap(double lon, double lat, String addr) {
        try {
            // The event coordinates are converted before use; index 1 becomes the latitude and
            // index 0 the longitude.
            double[] gd_lat_lon = convertBdToGcj(lat, lon);
            double gd_lat = gd_lat_lon[1], gd_lon = gd_lat_lon[0];
            Intent intentGaode = new Intent("android.intent.action.VIEW",
                    Uri.parse("androidamap://navi?sourceApplication=ExampleRide&lat=" + gd_lat + "&lon=" + gd_lon + "&dev=1&style=2"));
            // setPackage keeps the VIEW intent from resolving to any other app that handles the
            // scheme.
            intentGaode.setPackage("com.autonavi.minimap");
            boolean existGaode = isAppInstalled("com.autonavi.minimap");
            if (existGaode) {
                startActivity(intentGaode); //启动调用
                YetuLog.e("GasStation", "高德地图客户端已经安装");
            } else {
                YetuLog.e("GasStation", "高德安装百度地图客户端");
            }
        } catch (Exception e) {
            // Launch failures, such as no matching activity, are caught here instead of ending the
            // activity.
            e.printStackTrace();
        }
    }

    /**
     * 谷歌地图
     */
    private void openGoogleMap(String addr) {
        // The event address text is encoded as the q navigation target. The event coordinates
        // are not used here.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(addr));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        // resolveActivity returns null when nothing can handle the intent, and startActivity would
        // then throw, so the launch is skipped.
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    /**
     * Presence is asked of the PackageManager (another app's /data/data directory can't be seen).
     */
    private boolean isAppInstalled(String packageName) {
        try {
            // Flags 0 request only basic info; a NameNotFoundException means the package is not
            // installed.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Subtracts fixed offsets, converts to polar radius z and angle theta with small sine and
     * cosine corrections, then back to cartesian. Example: bd_lat 0.006 and bd_lon 0.0065 give x =
     * y = 0, so z = 0 and both results are 0.
     */
    private double[] convertBdToGcj(double bd_lat, double bd_lon) {
        double[] gd_lat_lon = new double[2];
        // Despite its name this is π·3000/180, about 52.36, used to scale the correction terms'
        // arguments.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        // Index 0 holds the x (longitude) component and index 1 the y (latitude) component.
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause for the page to be
        // counted.
        MobclickAgent.onPageStart("赛事地点地图页面"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("赛事地点地图页面");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        // Released before super so fused updates stop and the listener no longer reaches this
        // destroyed activity's map.
        releaseLocationClient();
        super.onDestroy();
    }
}
