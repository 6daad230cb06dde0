/*
 * Robolectric test that a running ride starts the lock-screen service. Once created, the service
 * opens the ride widget screen when the screen turns on. The test then switches the foreTurn
 * setting off and checks that the next screen-on starts nothing.
 */
package locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelvodex.yetuinternationaledition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dallevik.AppSettings;
import widge.LockService;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class RideLockScreenTest {

    @Test
    public void lockScreenShowsTheRunningRideWhileItIsOnInTheSettings() {
        ActivityTrackingVersionThree tracking = Rides.startFromRidingTab();
        Rides.startRecording(tracking);
        Intent lock = Rides.nextService(LockService.class);
        assertNotNull("a running ride starts the lock-screen service", lock);
        // The service is created by hand from the recorded intent, because Robolectric does not
        // start services itself.
        Robolectric.buildService(LockService.class, lock).create();

        Application app = RuntimeEnvironment.getApplication();
        // Screen-on is broadcast to the app, and idling then lets the service react to it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Rides.idle(0);
        Intent widget = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetTrack.class.getName(), widget.getComponent().getClassName());
        // The widget is started from outside an activity, so it carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((widget.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        WidgetTrack screen = Robolectric.buildActivity(WidgetTrack.class, widget).setup().get();
        Rides.rideNorth(0, 6, 11f);
        assertEquals(screen.getString(R.string.riding_ing), Views.text(screen, R.id.tvTrackState));
        // The widget follows the live ride, showing the riding state and a distance of 0.11 after
        // the simulated stretch.
        assertEquals("0.11", Views.text(screen, R.id.tvDistance));

        // lock-screen display off in the ride settings: the screen coming on shows nothing
        AppSettings.getInstance().putString(app, "foreTurn", "0");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Rides.idle(0);
        // The second screen-on starts no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
