package locus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.pelvodex.yetuinternationaledition.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import login.ClientLogin;
import login.LoginManger;
import network.Code;
import network.IHttpListener;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import dallevik.YetuApplication;
import entity.UserAccount;
import server.StubServer;
import support.Await;

/** What the ride tests share: a logged-in user, GPS fixes and a ride started as the app starts it. */
final class Rides {

    private static int users = 0;

    private Rides() {
    }

    /** Registers a fresh user and logs them in through the stand-in, as the login screens do. */
    static String login() {
        StubServer.start();
        freshEventBus();
        final String email = "rider" + System.nanoTime() + "_" + (users++) + "@example.com";
        Map<Object, Object> register = new HashMap<>();
        register.put("register_type", "2");
        register.put("username", email);
        register.put("pwd", Code.enCode("secret1"));
        register.put("nickname", "");
        ClientLogin.getInstance().register(register, null, null);
        Await.until("the registration", () -> StubServer.start().state.userWhere("email", email) != null);
        final JSONObject[] reply = new JSONObject[1];
        Map<Object, Object> login = new HashMap<>();
        login.put("login_type", "7");
        login.put("username", email);
        login.put("pwd", Code.enCode("secret1"));
        login.put("area_code", "");
        login.put("device_type", "2");
        ClientLogin.getInstance().login(new IHttpListener() {
            @Override
            public void onHttpSuccess(JSONObject response) {
                reply[0] = response;
            }

            @Override
            public void onHttpSuccess(String response) {
            }

            @Override
            public void onHttpFailure(int errCode, String msg) {
            }

            @Override
            public void onHttpFailure(int errCode, Throwable error) {
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }
        }, login);
        Await.until("the login", () -> reply[0] != null);
        JSONObject data = reply[0].optJSONObject("data");
        UserAccount account = new UserAccount();
        account.setUseId(data.optString("user_id"));
        account.setAccountId(data.optString("user_account"));
        account.setName(email);
        account.setLoginType(7);
        YetuApplication.setCurrentUserAccount(account);
        LoginManger.getInstance().setIsLogin(true);
        return data.optString("user_id");
    }

    /**
     * Riding screens of earlier tests stay subscribed (they leave the bus only when a ride ends) and
     * would act on this test's ride data: each test starts with a new default bus.
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Location allowed and GPS on; background work of the recording runs in turn with the test. */
    static void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gpsSwitchReadsLocationManager(lm);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Settings.Secure.isLocationProviderEnabled asks the location system service, which Robolectric
     * leaves unanswered (always off); here it answers what the shadow LocationManager holds.
     */
    @SuppressWarnings("unchecked")
    private static void gpsSwitchReadsLocationManager(final LocationManager lm) {
        try {
            final Class<? extends android.os.IInterface> type =
                    (Class<? extends android.os.IInterface>) Class.forName("android.location.ILocationManager");
            Object service = java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    (proxy, method, args) -> {
                        if (method.getName().equals("isProviderEnabledForUser")) {
                            return lm.isProviderEnabled((String) args[0]);
                        }
                        Class<?> r = method.getReturnType();
                        return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : r == long.class ? 0L : null;
                    });
            org.robolectric.shadows.ShadowServiceManager.addBinderService(
                    android.content.Context.LOCATION_SERVICE, type, (android.os.IInterface) service);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A GPS fix as the phone gives it; longitudes over 73 pass the recording's filter. */
    static void fix(double lat, double lon, float speedMs, double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speedMs);
        location.setAltitude(altitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
        idle(0);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void press(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static void release(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The next started activity or service of the given class, skipping others. */
    static Intent nextStarted(Activity from, Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The last start of a service of that class, or null. */
    static Intent nextService(Class<?> cls) {
        Intent found = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    static GoogleMap mapOf(android.support.v4.app.FragmentActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        idle(0);
        assertNotNull(map[0]);
        return map[0];
    }

    /** The tracking screen with the ride running: the start tapped by the screen itself, the service it starts built. */
    static ServiceController<GaodeService> startRecording(ActivityTrackingVersionThree tracking) {
        idle(4500);
        assertTrue(TrackSettings.getInt(tracking, TrackSettings.TRACKING_STATE, 0) == 1);
        Intent service = nextService(GaodeService.class);
        assertNotNull("the tracking screen starts the recording service", service);
        ServiceController<GaodeService> controller = Robolectric.buildService(GaodeService.class, service)
                .create().startCommand(0, 1);
        idle(0);
        return controller;
    }

    /** A logged-in user taps the riding tab, then go: the riding screen that the app starts, built. */
    static ActivityTrackingVersionThree startFromRidingTab() {
        login();
        allowLocation();
        main.MainActivity main = Robolectric.buildActivity(main.MainActivity.class).setup().get();
        main.findViewById(R.id.tab_item_2).performClick();
        ActivityTrackSelect select = Robolectric.buildActivity(ActivityTrackSelect.class,
                nextStarted(main, ActivityTrackSelect.class)).setup().get();
        Await.settle();
        press(select.findViewById(R.id.tvGoPause));
        idle(1000);
        Intent tracking = nextStarted(select, ActivityTrackingVersionThree.class);
        assertNotNull("go starts the riding screen", tracking);
        return Robolectric.buildActivity(ActivityTrackingVersionThree.class, tracking).setup().get();
    }

    /**
     * Fixes 10 s and 0.001 degree (111 m) apart northwards, climbing 1 m each; after each, the
     * riding screen's clock ticks, so the ride time follows.
     */
    static void rideNorth(int from, int to, float speedMs) {
        for (int i = from; i < to; i++) {
            fix(30.0 + i * 0.001, 114.0, speedMs, 50 + i);
            rideFor(10000);
        }
    }

    /** Time passes on the ride, until the riding screen's clock (a thread ticking each real second) follows. */
    static void rideFor(long ms) {
        final String ridTime = GaodeService.getData().s.getRid_time();
        idle(ms);
        Await.until("the ride clock", () -> !ridTime.equals(GaodeService.getData().s.getRid_time()));
    }

    /** A long press on the finish button; the detail screen's intent when the ride was saved. */
    static Intent finish(ActivityTrackingVersionThree tracking) {
        press(tracking.findViewById(R.id.imgSave));
        idle(1300);
        return nextStarted(tracking, ActivityTrackDetail.class);
    }

    static ActivityTrackDetail build(Intent detail) {
        ActivityTrackDetail activity = Robolectric.buildActivity(ActivityTrackDetail.class, detail).setup().get();
        idle(0);
        return activity;
    }

    /**
     * The thread running a Runnable of that class (name as in a stack trace), once it waits; threads
     * in older (those of earlier tests) are passed over.
     */
    static Thread worker(final String runnable, final Set<Thread> older) {
        final Thread[] found = new Thread[1];
        Await.until("the worker " + runnable, () -> {
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : older.contains(e.getKey()) ? new StackTraceElement[0] : e.getValue()) {
                    if (frame.getClassName().endsWith(runnable) && e.getKey().getState() == Thread.State.TIMED_WAITING) {
                        found[0] = e.getKey();
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String appPackage() {
        return RuntimeEnvironment.getApplication().getPackageName();
    }
}
