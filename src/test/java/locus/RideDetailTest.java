/*
 * One Robolectric test: a ride is recorded and uploaded through the tracking screens, then removed
 * from the phone. Opening its detail from the list must then fetch it back from the stub server.
 * The Rides helpers drive the recording, a simulated northward ride and the finish. The summary
 * distance is saved before the deletion so the downloaded detail can be checked against it.
 */
package locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.github.mikephil.charting.charts.LineChart;
import com.pelvodex.yetuinternationaledition.R;

import locus.util.TrackUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class RideDetailTest {

    @Test
    public void rideKeptOnlyByTheStandInIsDownloadedForItsDetail() throws Exception {
        ActivityTrackingVersionThree tracking = Rides.startFromRidingTab();
        Rides.startRecording(tracking);
        Rides.rideNorth(0, 8, 11f);
        Intent saved = Rides.finish(tracking);
        String routeId = saved.getStringExtra("route_id");
        ActivityTrackDetail afterRide = Rides.build(saved);
        afterRide.findViewById(R.id.tvDone).performClick();
        // Polling on isFinishing waits until the Done flow, including the upload, has ended.
        Await.until("the upload", afterRide::isFinishing);
        String distance = new DBHelperThree(tracking).querySummaryByRouteID(routeId).getRoute_distance();

        // a phone without the ride: neither its GPX file nor its summary
        assertTrue(TrackUtil.initGPXFile(routeId + ".gpx").delete());
        // With both the GPX file and the summary gone, the detail can only show the ride by
        // downloading it.
        new DBHelperThree(tracking).delSummary(routeId);

        Intent fromList = new Intent(tracking, ActivityTrackDetail.class);
        fromList.putExtra("route_id", routeId);
        fromList.putExtra("share_url", "");
        fromList.putExtra("fromWhere", "list");
        ActivityTrackDetail detail = Rides.build(fromList);
        Await.until("the downloaded route", () -> TrackUtil.initGPXFile(routeId + ".gpx").exists()
                && !Rides.mapOf(detail).getPolylines().isEmpty());
        // The distance is stored in metres and shown in kilometres with two decimals; 2340 would
        // show as 2.34.
        assertEquals(String.format("%.2f", Double.valueOf(distance) / 1000), Views.text(detail, R.id.tvTotalDistance));
        assertFalse(((LineChart) detail.findViewById(R.id.chartSpeed)).getData().getDataSets().get(0).getYVals().isEmpty());
        // The ride must still be on the server under the current user's id.
        assertTrue(StubServer.start().state.rides.get(dallevik.YetuApplication.getCurrentUserAccount().getUseId())
                .containsKey(routeId));
    }
}
