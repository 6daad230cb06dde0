/*
 * Checks what finishing a ride leaves behind: a summary and point rows in SQLite through
 * DBHelperThree, a GPX file named after the route id, and a detail screen with the distance, the
 * route on the map and the height and speed charts. The second test then sends the ride from the
 * detail's done button to StubServer. Both tests start the ride with Rides.startFromRidingTab and
 * startRecording, ride north, then call Rides.finish, which returns the detail intent only when
 * the ride was saved.
 */
package locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.github.mikephil.charting.charts.LineChart;
import com.pelvodex.yetuinternationaledition.R;

import java.io.FileInputStream;
import java.util.List;

import locus.util.TrackUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class RideSaveTest {

    @Test
    public void finishedRideIsKeptInSqliteAndGpxAndShownInItsDetail() throws Exception {
        ActivityTrackingVersionThree tracking = Rides.startFromRidingTab();
        Rides.startRecording(tracking);
        // Eight fixes store seven points, because the first fix only locks the start.
        Rides.rideNorth(0, 8, 11f);
        Intent detailIntent = Rides.finish(tracking);
        assertNotNull(detailIntent);
        // The detail is opened with fromWhere "save" and the ride's route_id, which the rest of
        // the test looks up by.
        assertEquals("save", detailIntent.getStringExtra("fromWhere"));
        String routeId = detailIntent.getStringExtra("route_id");

        // SQLite: the summary, and each point with its height
        DBHelperThree db = new DBHelperThree(RuntimeEnvironment.getApplication());
        TrackInfosThree.Summary saved = db.querySummaryByRouteID(routeId);
        assertEquals(GaodeService.getData().s.getRoute_distance(), saved.getRoute_distance());
        // An enable of "0" marks a saved ride that has not been sent yet; the upload test below
        // sees it turn to "1".
        assertEquals("0", saved.getEnable());
        // Each stored point must carry the same value in its level and height columns, to within
        // 0.001.
        Cursor points = db.getReadableDatabase().rawQuery("SELECT level, height FROM table_track_points ORDER BY time", null);
        assertEquals(7, points.getCount());
        while (points.moveToNext()) {
            assertEquals(points.getDouble(0), points.getDouble(1), 0.001);
        }
        points.close();

        // the GPX file holds the same points
        List<TrackInfosThree.Pnt> gpx = TrackUtil.readGPX(new FileInputStream(TrackUtil.initGPXFile(routeId + ".gpx")));
        // The last track primary id is the ride just saved; index 6 is its seventh and last point.
        List<TrackInfosThree.Pnt> stored = db.queryPnts(db.getLastTrackPrimaryId());
        assertEquals(stored.size(), gpx.size());
        assertEquals(stored.get(6).getLat(), gpx.get(6).getLat(), 1e-9);
        assertEquals(stored.get(6).getLevel(), gpx.get(6).getLevel(), 1e-6);

        // the detail: figures, the route on the map, speed and altitude charts
        ActivityTrackDetail detail = Robolectric.buildActivity(ActivityTrackDetail.class, detailIntent).setup().get();
        // Idling lets the work the detail posts to the main looper, such as drawing the map and
        // filling the charts, run before the checks.
        Rides.idle(0);
        // The distance is shown in kilometres with two decimals, for example 333.6 m gives "0.33".
        assertEquals(String.format("%.2f", Double.valueOf(saved.getRoute_distance()) / 1000),
                Views.text(detail, R.id.tvTotalDistance));
        assertFalse(Rides.mapOf(detail).getPolylines().isEmpty());
        assertFalse(((LineChart) detail.findViewById(R.id.chartLevel)).getData().getDataSets().get(0).getYVals().isEmpty());
        assertFalse(((LineChart) detail.findViewById(R.id.chartSpeed)).getData().getDataSets().get(0).getYVals().isEmpty());
    }

    @Test
    public void rideIsUploadedFromItsDetail() throws Exception {
        ActivityTrackingVersionThree tracking = Rides.startFromRidingTab();
        Rides.startRecording(tracking);
        Rides.rideNorth(0, 6, 11f);
        Intent detailIntent = Rides.finish(tracking);
        String routeId = detailIntent.getStringExtra("route_id");
        ActivityTrackDetail detail = Rides.build(detailIntent);

        // Done is tapped before StubServer.start; the ride only has to arrive within the
        // Await.until wait below.
        detail.findViewById(R.id.tvDone).performClick();
        StubServer server = StubServer.start();
        String userId = dallevik.YetuApplication.getCurrentUserAccount().getUseId();
        Await.until("the uploaded ride", () -> server.state.rides.containsKey(userId)
                && server.state.rides.get(userId).containsKey(routeId));
        JSONObject ride = server.state.rides.get(userId).get(routeId);
        // The ride is posted with type "82" and a route_file ending in its GPX file name.
        assertEquals("82", ride.getString("type"));
        assertTrue(ride.getString("route_file").endsWith(routeId + ".gpx"));
        // Once the upload ends the detail closes, and the stored summary's enable has turned to
        // "1".
        Await.until("the upload's end", detail::isFinishing);
        assertEquals("1", new DBHelperThree(detail).querySummaryByRouteID(routeId).getEnable());
    }
}
