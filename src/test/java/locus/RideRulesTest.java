/*
 * Checks the ride rules that TrackInfosThree and the riding screen keep. It covers the summary
 * figures built as points are added, the distance between points, a GPX round trip through
 * TrackUtil, the auto-pause on still fixes, and the refusal to save rides that are too short or
 * too fast. The first four tests build TrackInfosThree objects directly. The last two go through
 * Rides, which logs in, opens the riding screen from the riding tab and feeds GPS fixes through
 * Robolectric's LocationManager shadow, so startFromRidingTab must come before startRecording and
 * before any fix.
 */
package locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import locus.util.TrackUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RideRulesTest {

    @Test
    public void climbingAndDeclineCompareTheLastTenHeightsWithTheTenBefore() {
        TrackInfosThree up = new TrackInfosThree();
        TrackInfosThree down = new TrackInfosThree();
        // Twenty points 0.001 degree apart northwards, one second apart, at 5 m/s with slope 0; up
        // climbs from 0 to 19 m and down falls from 40 to 21 m.
        for (int i = 0; i < 20; i++) {
            up.addPntAndUpdateSummary(new TrackInfosThree.Pnt("r", 114, 30 + i * 0.001, i, i, 5f, 0f, "0"));
            down.addPntAndUpdateSummary(new TrackInfosThree.Pnt("r", 114, 30 + i * 0.001, i, 40 - i, 5f, 0f, "0"));
        }
        // highest and lowest of each ten left out: 11..18 against 1..8
        assertEquals(10.0, Double.valueOf(up.s.getClibing()), 1e-9);
        // Every height of up is higher than the one before, so nothing counts as decline.
        assertEquals(0.0, Double.valueOf(up.s.getDecline()), 1e-9);
        // For down the compared tens are 39..32 against 29..22, again a difference of 10.
        assertEquals(10.0, Double.valueOf(down.s.getDecline()), 1e-9);
        // Summary figures are strings made from doubles, so the highest height 19 reads "19.0".
        assertEquals("19.0", up.s.getMax_level());
    }

    @Test
    public void summaryKeepsTheRidesExtremesNotTheLastChange() {
        TrackInfosThree track = new TrackInfosThree();
        // The extremes fall mid-ride: highest 60 and slowest 3 at the second point, lowest 10 at
        // the fifth, steepest 9 at the second and lowest slope -6 at the fifth.
        double[] heights = {20, 60, 30, 40, 10, 15};
        float[] speeds = {6f, 3f, 8f, 5f, 4f, 7f};
        float[] slopes = {1f, 9f, 2f, 4f, -6f, -3f};
        for (int i = 0; i < heights.length; i++) {
            track.addPntAndUpdateSummary(new TrackInfosThree.Pnt("r", 114, 30 + i * 0.001, i, heights[i], speeds[i], slopes[i], "0"));
        }
        // Had the summary kept the last point's figures, these would read 15, 7 and -3 instead.
        assertEquals("60.0", track.s.getMax_level());
        assertEquals("10.0", track.s.getMin_level());
        assertEquals("3.0", track.s.getSlow_speed());
        assertEquals("9.0", track.s.getMax_slope());
        assertEquals("-6.0", track.s.getMin_slope());
    }

    @Test
    public void twoFixesAtTheSameSpotAreNoDistanceApart() {
        TrackInfosThree.Pnt first = new TrackInfosThree.Pnt("r", 114, 30.105, 1, 50, 0f, 0f, "0");
        TrackInfosThree.Pnt second = new TrackInfosThree.Pnt("r", 114, 30.105, 2, 50, 0f, 0f, "0");
        // Only the times differ, so the distance must come from the coordinates alone.
        assertEquals(0.0, TrackInfosThree.getDistance(first, second), 1e-9);
    }

    @Test
    public void gpxWrittenIsReadBack() throws Exception {
        List<TrackInfosThree.Pnt> points = new ArrayList<>();
        // The Pnt arguments run route id, longitude, latitude, time, height, speed, slope and
        // distance so far as a string.
        points.add(new TrackInfosThree.Pnt("r", 114.25, 30.5, 1700000000L, 52.5, 6.5f, 1.5f, "0"));
        points.add(new TrackInfosThree.Pnt("r", 114.26, 30.51, 1700000010L, 54.0, 7f, 2f, "1234.5"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Both directions run on in-memory streams, so no file is involved; the second point is
        // checked field by field.
        TrackUtil.writeGPX(points, out);
        List<TrackInfosThree.Pnt> read = TrackUtil.readGPX(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(2, read.size());
        TrackInfosThree.Pnt p = read.get(1);
        assertEquals(114.26, p.getLon(), 1e-9);
        assertEquals(30.51, p.getLat(), 1e-9);
        assertEquals(1700000010L, p.getTime());
        // Height, speed and slope get a looser tolerance than the coordinates.
        assertEquals(54.0, p.getLevel(), 1e-6);
        assertEquals(7f, p.getSpeed(), 1e-6);
        assertEquals(2f, p.getSlope(), 1e-6);
        assertEquals("1234.5", p.getDistance());
    }

    @Test
    public void stillFixesPauseTheRideAndMovingOnResumesIt() {
        ActivityTrackingVersionThree tracking = Rides.startFromRidingTab();
        Rides.startRecording(tracking);
        // Four moving fixes 111 m apart start the ride before it stands still.
        Rides.rideNorth(0, 4, 11f);
        // Four fixes at the same spot with speed 0, two seconds apart, are enough for the screen
        // to pause on its own.
        for (int i = 0; i < 4; i++) {
            Rides.fix(30.003, 114.0, 0f, 53);
            Rides.idle(2000);
        }
        // A state of 2 is the paused state that the pause button also sets.
        assertEquals(2, TrackSettings.getInt(tracking, TrackSettings.TRACKING_STATE, 0));
        // Two moving fixes, again two and one second apart, bring the state back to 1 (recording).
        Rides.fix(30.004, 114.0, 11f, 54);
        Rides.idle(2000);
        Rides.fix(30.005, 114.0, 11f, 55);
        Rides.idle(1000);
        assertEquals(1, TrackSettings.getInt(tracking, TrackSettings.TRACKING_STATE, 0));
    }

    @Test
    public void rideUnder100MetresOrOver70KmhIsNotSaved() {
        // too short: asked, and discarding deletes it
        ActivityTrackingVersionThree tracking = Rides.startFromRidingTab();
        Rides.startRecording(tracking);
        Rides.rideNorth(0, 4, 11f);
        // The route id is read before finishing, while the recording data still holds this ride.
        String shortRide = GaodeService.getData().s.getRoute_id();
        // No detail screen is started; a MaterialDialog asks instead, and finish returns null.
        assertNull(Rides.finish(tracking));
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(tracking.getString(R.string.str_track_tooshort), ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming closes the riding screen, and the database holds no summary for that route
        // id.
        assertTrue(tracking.isFinishing());
        assertEquals(0, new DBHelperThree(tracking).querySummaryByRouteIDCount(shortRide));

        // too fast: 444 m every 10 s is 160 km/h
        ActivityTrackingVersionThree fast = Rides.startFromRidingTab();
        Rides.startRecording(fast);
        // Six fixes at 39 m/s, each followed by ten seconds of ride time.
        for (int i = 0; i < 6; i++) {
            Rides.fix(31.0 + i * 0.004, 114.0, 39f, 50);
            Rides.rideFor(10000);
        }
        String fastRide = GaodeService.getData().s.getRoute_id();
        // avg_speed is in metres per second; times 3.6 gives km/h, here well over 70.
        assertTrue(Double.valueOf(GaodeService.getData().s.getAvg_speed()) * 3.6 > 70);
        assertNull(Rides.finish(fast));
        MaterialDialog alert = (MaterialDialog) ShadowDialog.getLatestDialog();
        // This alert carries str_track_exception rather than the too-short text.
        assertEquals(fast.getString(R.string.str_track_exception), alert.getContentView().getText().toString());
        alert.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, new DBHelperThree(fast).querySummaryByRouteIDCount(fastRide));
        // Confirming drops the ride and sets the state back to 0, meaning no ride under way.
        assertEquals(0, TrackSettings.getInt(fast, TrackSettings.TRACKING_STATE, 0));
    }
}
