/*
 * Robolectric tests for the event location map. The event's place is marked on the map once a
 * device location arrives, and the navigation button hands the address to the Maps app. The fix
 * helper injects locations through the shadow LocationManager, and the map helper fetches the
 * GoogleMap from the map fragment; both call Await.settle so queued main-thread work runs. Which
 * navigation branch is taken depends on state: no location yet, no app that resolves the intent,
 * or an installed package whose navigation intent resolves, which opens a chooser dialog.
 */
package event.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.pelvodex.yetuinternationaledition.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import event.ActivityEventDetailMain;
import event.Screens;
import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class ActivityEventLocationMapTest {

    /**
     * Package name of the Maps app, used both to install a fake package and to match the intent
     * that gets started.
     */
    private static final String MAPS = "com.google.android.apps.maps";

    /** The event's place on the map once a fix arrives, then the hand-off to Google Maps. */
    @Test
    public void eventPlaceOnMapAndNavigation() {
        StubServer.start();
        // The grant is made before any screen starts, so the location requests of the map screen
        // are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity main = Screens.startApp();
        ActivityEventDetailMain detail = Screens.openEvent(main, "101");
        // Clicking the address row starts the map screen, whose intent is then built into a real
        // activity.
        detail.findViewById(R.id.rlAddress).performClick();
        ActivityEventLocationMap map = Robolectric.buildActivity(ActivityEventLocationMap.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Qiandao Lake, Hangzhou, Zhejiang", Views.text(map, R.id.tvLocation));
        // Settling lets the map fragment and its location request finish setting up before any
        // click.
        Await.settle();

        // no fix yet: navigation waits
        map.findViewById(R.id.imgNavigation).performClick();
        // Before any location arrives, the click only shows the position_now tip.
        assertEquals(map.getString(R.string.position_now), Views.tip());

        fix(30.2741, 120.1551);
        GoogleMap drawn = map(map);
        assertEquals(1, drawn.getMarkers().size());
        // The marker and camera sit on the event's own coordinates, not on the device position
        // passed to fix.
        assertEquals(new LatLng(29.6050, 119.0420), drawn.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(29.6050, 119.0420), drawn.getCameraPosition().target);
        // the next fix, past the request's 2 s interval and elsewhere, leaves the one marker at the event
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fix(30.5928, 114.3055);
        assertEquals(1, drawn.getMarkers().size());
        assertEquals(new LatLng(29.6050, 119.0420), drawn.getMarkers().get(0).getPosition());

        // no navigation app on the phone
        map.findViewById(R.id.imgNavigation).performClick();
        // Nothing can handle the navigation intent yet, so the no_found_map_app tip appears.
        assertEquals(map.getString(R.string.no_found_map_app), Views.tip());

        // with Google Maps installed, it gets the address to navigate to
        PackageInfo maps = new PackageInfo();
        maps.packageName = MAPS;
        // Installing the package is not enough; the navigation intent must also resolve, which the
        // next lines register.
        shadowOf(map.getPackageManager()).installPackage(maps);
        // The query is the event address percent-encoded, with spaces as %20 and commas as %2C;
        // the resolve info is keyed on this exact intent.
        Intent navigate = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=Qiandao%20Lake%2C%20Hangzhou%2C%20Zhejiang"))
                .setPackage(MAPS);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = MAPS;
        resolve.activityInfo.name = MAPS + ".Navigation";
        shadowOf(map.getPackageManager()).addResolveInfoForIntent(navigate, resolve);
        map.findViewById(R.id.imgNavigation).performClick();
        // With an app that resolves the intent, the screen offers a chooser dialog instead of
        // launching at once.
        MaterialDialog apps = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = apps.getListView();
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(map.getString(R.string.google_map), items.getAdapter().getItem(0).toString());
        // Clicking item 0 launches navigation, and the started intent must keep the Maps package
        // and the encoded address.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent started = shadowOf(map).getNextStartedActivity();
        assertEquals(MAPS, started.getPackage());
        assertEquals("google.navigation:q=Qiandao%20Lake%2C%20Hangzhou%2C%20Zhejiang", started.getDataString());
    }

    /** Without the event's coordinates a fix only brings a tip, and navigation stays unavailable. */
    @Test
    public void mapWithoutCoordinates() {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The empty lng and lat extras leave the screen without event coordinates.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventLocationMap.class)
                .putExtra("address", "Otsu, Shiga").putExtra("lng", "").putExtra("lat", "").putExtra("zgsrc", "铁三");
        ActivityEventLocationMap map = Robolectric.buildActivity(ActivityEventLocationMap.class, intent).setup().get();
        Await.settle();
        fix(35.0045, 135.8686);
        // A location arrives but no marker can be placed, so the failure tip shows and the map
        // stays empty.
        assertEquals(map.getString(R.string.get_race_location_failure), Views.tip());
        assertTrue(map(map).getMarkers().isEmpty());
        map.findViewById(R.id.imgNavigation).performClick();
        // Navigation still reports position_now, just as before any location arrived.
        assertEquals(map.getString(R.string.position_now), Views.tip());
    }

    private static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The wall-clock time and the elapsed-realtime stamp are both set to now, so the location
        // is as current as one a real provider delivers.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The shadow manager hands the location to registered listeners; settling then runs the
        // resulting main-thread work before the caller asserts.
        shadowOf(manager).simulateLocation(location);
        Await.settle();
    }

    private static GoogleMap map(ActivityEventLocationMap activity) {
        // A one-element array lets the lambda store the map, since locals captured by a lambda
        // must be effectively final.
        GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapView))
                .getMapAsync(m -> ready[0] = m);
        // The callback may run later on the main thread, so settling comes before the slot is
        // read; assertNotNull fails the test if no map was delivered.
        Await.settle();
        assertNotNull(ready[0]);
        return ready[0];
    }
}
