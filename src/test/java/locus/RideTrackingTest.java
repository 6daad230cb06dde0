/*
 * Follows a ride from the main screen through to its GPX file. With only approximate location, the
 * riding screen asks for precise location and starts no GaodeService. Otherwise, the riding tab
 * opens the select screen, go starts the countdown and the riding screen, and recording, pause,
 * resume and finish follow. TRACKING_STATE in TrackSettings is the state shared between these
 * screens: as asserted here, 0 means no ride, 1 recording and 2 paused.
 */
package locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.pelvodex.yetuinternationaledition.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import locus.util.TrackUtil;
import main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class RideTrackingTest {

    @Test
    public void aRideUnderWayWithOnlyApproximateLocationAsksForPreciseLocationBeforeRecording() {
        Rides.login();
        Rides.allowLocation();
        // Fine location is taken back after allowLocation granted it, leaving only coarse
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the riding tab reopens a ride under way straight on the riding screen
        TrackSettings.putInt(RuntimeEnvironment.getApplication(), TrackSettings.TRACKING_STATE, 1);
        // The screen is built without an intent, as it is when reopening a ride under way.
        ActivityTrackingVersionThree tracking = Robolectric.buildActivity(ActivityTrackingVersionThree.class).setup().get();
        Rides.idle(4500);
        ShadowActivity.PermissionsRequest asked = shadowOf(tracking).getLastRequestedPermission();
        assertNotNull(asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The recording service is never started until precise location is granted.
        assertNull(Rides.nextService(GaodeService.class));
    }

    @Test
    public void rideStartedFromTheRidingTabIsRecordedPausedResumedAndSaved() throws Exception {
        Rides.login();
        Rides.allowLocation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.settle();
        main.findViewById(R.id.tab_item_2).performClick();
        Intent selectIntent = Rides.nextStarted(main, ActivityTrackSelect.class);
        // The select screen opens on its first entry, index "0".
        assertEquals("0", selectIntent.getStringExtra("selectIndex"));
        ActivityTrackSelect select = Robolectric.buildActivity(ActivityTrackSelect.class, selectIntent).setup().get();
        Await.settle();

        // the go button starts the riding screen and the count-down over it
        Rides.press(select.findViewById(R.id.tvGoPause));
        Rides.idle(1000);
        // The countdown is started first and the riding screen second, which is the order these
        // two calls read them back in.
        Intent countIntent = shadowOf(select).getNextStartedActivity();
        Intent trackingIntent = shadowOf(select).getNextStartedActivity();
        assertEquals(ActivityTrackingVersionThree.class.getName(), trackingIntent.getComponent().getClassName());
        assertEquals(ActivityTrackTreeToGoStartAnimate.class.getName(), countIntent.getComponent().getClassName());
        ActivityTrackTreeToGoStartAnimate countDown = Robolectric.buildActivity(ActivityTrackTreeToGoStartAnimate.class, countIntent).setup().get();
        // The countdown begins at "3".
        assertEquals("3", ((TextView) countDown.findViewById(R.id.tvCountDown)).getText().toString());
        ActivityTrackingVersionThree tracking = Robolectric.buildActivity(ActivityTrackingVersionThree.class, trackingIntent).setup().get();
        Rides.idle(4000);
        // After four seconds both the countdown and the select screen have closed, leaving the
        // riding screen.
        assertTrue(countDown.isFinishing());
        assertTrue(select.isFinishing());

        // recording: one fix to lock the start, then fixes 111 m apart northwards
        Rides.startRecording(tracking);
        GoogleMap map = Rides.mapOf(tracking);
        Rides.rideNorth(0, 8, 11f);
        assertEquals(7, GaodeService.getData().p.size());
        // each fix adds the segment between the two points stored before it
        double segment = TrackInfosThree.getDistance(GaodeService.getData().p.get(0), GaodeService.getData().p.get(1));
        // Four segments of about 111.2 m give roughly 445 m.
        assertEquals(4 * segment, Double.valueOf(GaodeService.getData().s.getRoute_distance()), 0.01);
        // the figures shown are those the service reported with the last fix
        assertEquals("0.33", Views.text(tracking, R.id.tvDistance));
        // The top speed is 11 m/s times 3.6, which gives 39.6 km/h.
        assertEquals("39.6", Views.text(tracking, R.id.tvFastSpeed));
        assertFalse(map.getPolylines().isEmpty());

        // pause and resume
        tracking.findViewById(R.id.imgGoPause).performClick();
        Rides.idle(500);
        // Pause sets the state to 2 and resume sets it back to 1.
        assertEquals(2, TrackSettings.getInt(tracking, TrackSettings.TRACKING_STATE, 0));
        tracking.findViewById(R.id.imgGoon).performClick();
        Rides.idle(500);
        assertEquals(1, TrackSettings.getInt(tracking, TrackSettings.TRACKING_STATE, 0));

        // finish: a long press on the finish button saves
        Intent detail = Rides.finish(tracking);
        assertNotNull(detail);
        String routeId = detail.getStringExtra("route_id");
        // initGPXFile resolves the file by name, routeId plus ".gpx".
        File gpx = TrackUtil.initGPXFile(routeId + ".gpx");
        List<TrackInfosThree.Pnt> read = TrackUtil.readGPX(new FileInputStream(gpx));
        // The file holds the same seven points that the service stored.
        assertEquals(7, read.size());
        // Finishing sets the state back to 0 and closes the riding screen.
        assertEquals(0, TrackSettings.getInt(tracking, TrackSettings.TRACKING_STATE, 0));
        assertTrue(tracking.isFinishing());
    }
}
