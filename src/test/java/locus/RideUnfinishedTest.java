/*
 * Covers a ride still in state 1 when MainActivity starts again, which then asks with the
 * open_goon_cancel_tip dialog. Keeping it reopens the riding screen with the state left at 1.
 * Ending it after GaodeService.db is cleared closes the ride, sets the state to 0, opens its
 * detail, uploads it and marks its summary sent. The detail's done button then sends the ride
 * again and closes the screen.
 */
package locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class RideUnfinishedTest {

    @Test
    public void unfinishedRideIsResumedOrEndedWhenTheAppStartsAgain() {
        ActivityTrackingVersionThree tracking = Rides.startFromRidingTab();
        Rides.startRecording(tracking);
        Rides.rideNorth(0, 6, 11f);
        // The user id keys the rides that StubServer holds.
        String userId = dallevik.YetuApplication.getCurrentUserAccount().getUseId();

        // the app starts again mid-ride: keep goes back to the riding screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(com.pelvodex.yetuinternationaledition.R.string.open_goon_cancel_tip),
                ask.getContentView().getText().toString());
        // The positive button keeps the ride going.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(Rides.nextStarted(main, ActivityTrackingVersionThree.class));
        assertEquals(1, TrackSettings.getInt(main, TrackSettings.TRACKING_STATE, 0));

        // and again, in a new process (the recording service never ran in it): rebuild ends the
        // ride, saves it, shows it and uploads it
        GaodeService.db = null;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        Intent detail = Rides.nextStarted(again, ActivityTrackDetail.class);
        assertNotNull(detail);
        String routeId = detail.getStringExtra("route_id");
        // The state drops to 0, even though no recording service runs in this start.
        assertEquals(0, TrackSettings.getInt(again, TrackSettings.TRACKING_STATE, 0));
        StubServer server = StubServer.start();
        Await.until("the upload", () -> server.state.rides.containsKey(userId)
                && server.state.rides.get(userId).containsKey(routeId));
        // The ride arrives with type "82", as a finished ride does.
        assertEquals("82", server.state.rides.get(userId).get(routeId).optString("type"));
        // The summary's enable turns to "1" once the upload has answered.
        Await.until("the ride marked sent", () -> "1".equals(new DBHelperThree(again).querySummaryByRouteID(routeId).getEnable()));

        // its detail's done button sends it again and closes
        ActivityTrackDetail shown = Rides.build(detail);
        shown.findViewById(com.pelvodex.yetuinternationaledition.R.id.tvDone).performClick();
        // The detail only closes after its own upload ends.
        Await.until("the detail closed after its upload", shown::isFinishing);
    }
}
