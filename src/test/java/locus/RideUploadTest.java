/*
 * Checks the background upload run by MainActivity's worker thread. The test snapshots the
 * existing threads, finishes a ride that stays unsent (enable "0"), and puts MainActivity on top
 * of the task list reported by the ActivityManager shadow. It then finds the worker while it waits
 * and interrupts that wait. The ride and its GPX file must reach StubServer and the summary must
 * be marked sent; with a ride's detail on top, a second interrupt must end the worker.
 */
package locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class RideUploadTest {

    @Test
    public void rideNotYetSentIsUploadedByTheMainScreenInTheBackground() throws Exception {
        // Threads from earlier tests in the same process are recorded so that the worker search
        // passes over them.
        Set<Thread> older = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityTrackingVersionThree tracking = Rides.startFromRidingTab();
        Rides.startRecording(tracking);
        Rides.rideNorth(0, 6, 11f);
        Intent detail = Rides.finish(tracking);
        String routeId = detail.getStringExtra("route_id");
        String userId = dallevik.YetuApplication.getCurrentUserAccount().getUseId();
        assertEquals("0", new DBHelperThree(tracking).querySummaryByRouteID(routeId).getEnable());

        // the main screen's worker, started with the main screen, looks at the task on top (none
        // is listed yet), then every three minutes for rides not sent
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        top(am, app, MainActivity.class);
        // Waits until a new thread runs the named Runnable and sits in a timed wait.
        Thread worker = Rides.worker("MainActivity$mTimeUpdateTrackThread", older);
        worker.interrupt(); // the three minutes are up
        StubServer server = StubServer.start();
        Await.until("the background upload", () -> server.state.rides.containsKey(userId)
                && server.state.rides.get(userId).containsKey(routeId));
        assertEquals("82", server.state.rides.get(userId).get(routeId).optString("type"));
        // Uploaded files are keyed as the user id, a slash and the GPX file name.
        assertNotNull(server.state.uploads.get(userId + "/" + routeId + ".gpx"));
        Await.until("the ride marked sent", () -> "1".equals(new DBHelperThree(app).querySummaryByRouteID(routeId).getEnable()));

        // with a ride's detail on top the worker stops
        top(am, app, ActivityTrackDetail.class);
        worker.interrupt();
        // Waits up to five seconds for the worker to end.
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    /**
     * Makes the ActivityManager shadow report a single running task whose top activity is the
     * given class.
     */
    private static void top(ActivityManager am, Context app, Class<?> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }
}
