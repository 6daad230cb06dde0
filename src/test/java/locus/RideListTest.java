/*
 * Robolectric tests of the ride list reached from the riding tab. Rides the stub server holds for
 * the user are merged with summaries stored only in the local database, then grouped by month,
 * totalled and deleted by long press with confirmation. openRideList walks from the main screen
 * through the ride select screen to the list. rowShowing lays out the RecyclerView so its row
 * views exist, then picks the row that shows a given distance. All data is seeded before the list
 * opens.
 */
package locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class RideListTest {

    @Test
    public void myRidesByMonthMergeRidesKeptOnlyOnThePhoneAndDeleteByLongPress() throws Exception {
        String userId = Rides.login();
        // two uploaded rides, in January and February of this year
        Map<String, JSONObject> rides = new LinkedHashMap<>();
        rides.put(userId + "jan", ride(userId + "jan", startOf(Calendar.JANUARY, 10), "12340", "3600"));
        rides.put(userId + "feb", ride(userId + "feb", startOf(Calendar.FEBRUARY, 10), "5000", "1200"));
        StubServer.start().state.rides.put(userId, rides);
        // one ride kept only on the phone, in February
        TrackInfosThree.Summary local = new TrackInfosThree.Summary();
        local.setRoute_id(userId + "local");
        local.setStart_time(String.valueOf(startOf(Calendar.FEBRUARY, 20)));
        local.setRoute_distance("2000");
        local.setRid_time("600");
        // This summary exists only in the local database; the server never gets it.
        new DBHelperThree(RuntimeEnvironment.getApplication()).insertSummary(local);

        ActivityTrackList list = openRideList();
        final RecyclerView months = (RecyclerView) list.findViewById(R.id.expandListView);
        // Five items are two month headers plus three rides: January holds one ride, and February
        // holds the uploaded ride and the local one.
        Await.until("the month list", () -> months.getAdapter().getItemCount() == 5);
        Await.until("the totals", () -> "3".equals(Views.text(list, R.id.tvTrackTimes)));
        // The distances add up to 12340 + 5000 + 2000 = 19340 m, shown as 19.3 km.
        assertEquals("19.3", Views.text(list, R.id.tvTrackDistanceMap));
        // The riding times add up to 3600 + 1200 + 600 = 5400 s, shown as 01:30:00.
        assertEquals("01:30:00", Views.text(list, R.id.tvTrackTime));

        // long press on the January ride, confirm: gone from the stand-in and from the list
        Rides.idle(0);
        // 12340 m appears as 12.34 in its row, which is how the January ride is found.
        View january = rowShowing(months, "12.34");
        assertNotNull(january);
        january.performLongClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Await.until("the delete", () -> !StubServer.start().state.rides.get(userId).containsKey(userId + "jan"));
        // Deleting January's only ride removes its month header too, which leaves three items.
        Await.until("the list without it", () -> months.getAdapter().getItemCount() == 3);
        assertEquals("2", Views.text(list, R.id.tvTrackTimes));
        assertTrue(StubServer.start().state.rides.get(userId).containsKey(userId + "feb"));
    }

    @Test
    public void deletingTwoRidesOneAfterTheOtherLeavesTheEmptyPage() throws Exception {
        String userId = Rides.login();
        Map<String, JSONObject> rides = new LinkedHashMap<>();
        rides.put(userId + "a", ride(userId + "a", startOf(Calendar.JANUARY, 10), "12340", "3600"));
        rides.put(userId + "b", ride(userId + "b", startOf(Calendar.JANUARY, 20), "5670", "1200"));
        StubServer.start().state.rides.put(userId, rides);
        ActivityTrackList list = openRideList();
        final RecyclerView months = (RecyclerView) list.findViewById(R.id.expandListView);
        // Three items are one January header and its two rides.
        Await.until("the month list", () -> months.getAdapter().getItemCount() == 3);
        Await.until("the totals", () -> "2".equals(Views.text(list, R.id.tvTrackTimes)));

        // long press and confirm on each ride in turn
        String[] distances = {"12.34", "5.67"};
        // Each pass deletes one ride, and the row is looked up again after the previous delete.
        for (int i = 0; i < distances.length; i++) {
            Rides.idle(0);
            rowShowing(months, distances[i]).performLongClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            // After ride i is deleted, 1 - i rides are left: 1 after the first delete and 0 after
            // the second.
            final String left = String.valueOf(1 - i);
            Await.until("the totals after a delete", () -> left.equals(Views.text(list, R.id.tvTrackTimes)));
        }
        // The user's entry stays in the server map, but it holds no rides.
        Await.until("the server without them", () -> StubServer.start().state.rides.get(userId).isEmpty());
        assertEquals("0", Views.text(list, R.id.tvTrackTimes));
        // With no rides left, the empty page view shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rlNothingContent).getVisibility());
    }

    /** My rides, opened from the riding tab's total distance. */
    private static ActivityTrackList openRideList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab_item_2 is the riding tab, which starts the ride select screen.
        main.findViewById(R.id.tab_item_2).performClick();
        ActivityTrackSelect select = Robolectric.buildActivity(ActivityTrackSelect.class,
                Rides.nextStarted(main, ActivityTrackSelect.class)).setup().get();
        Await.settle();
        // Its total distance view opens the ride list.
        select.findViewById(R.id.tvTotalDistance).performClick();
        return Robolectric.buildActivity(ActivityTrackList.class,
                Rides.nextStarted(select, ActivityTrackList.class)).setup().get();
    }

    private static long startOf(int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The current year is kept and the time is set to 09:00:00 on the given day; the
        // milliseconds keep the current value but disappear in the division below.
        calendar.set(calendar.get(Calendar.YEAR), month, day, 9, 0, 0);
        // Seconds since the epoch, the unit used by the start_time fields here.
        return calendar.getTimeInMillis() / 1000;
    }

    private static JSONObject ride(String id, long start, String distance, String ridTime) throws Exception {
        // Builds a ride record with the fields the server keeps; every value is a string, and
        // ave_speed, online_flag and type are fixed.
        return new JSONObject().put("route_app_id", id).put("start_time", String.valueOf(start))
                .put("route_distance", distance).put("rid_time", ridTime).put("ave_speed", "4")
                .put("online_flag", "0").put("share_url", "").put("type", "82");
    }

    /** The row showing that distance, with the list laid out tall enough for every row. */
    private static View rowShowing(RecyclerView list, String distance) {
        // Measuring at 1080 by 5000 pixels makes the RecyclerView lay out every row as a child;
        // without it the list has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // Only the attached children are scanned, each matched by its tv_distance text.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_distance);
            if (text != null && distance.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Returns null when no row shows that distance.
        return null;
    }
}
