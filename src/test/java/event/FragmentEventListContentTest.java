/*
 * Robolectric tests that drive the events tab's FragmentEventListContent against StubServer and
 * check the event ids it shows, in order. The tests cover paging on scroll, the state, type and
 * country filters and their reset, rows for sparse server data, the offline cache with the search
 * screen's retry, and how setParams values reach the request. Each test starts StubServer before
 * any screen is built. The helpers open filter popups through the shadow application's latest
 * PopupWindow, or host the list fragment alone in a bare activity.
 */
package event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.MyDatabase;
import login.ActivityChooseAreaCode;
import main.FragmentEvent;
import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class FragmentEventListContentTest {

    /** Events tab: banner, the list by date, pull to refresh with paging, then each filter. */
    @Test
    public void browseEventsByDateWithPagingAndFilters() throws Exception {
        // The server is started before MainActivity is set up, because awaitIds right after only
        // waits; the activity's own setup has to begin the first load.
        StubServer.start();
        FragmentActivity main = Screens.startApp();
        FragmentEvent tab = Screens.eventsTab(main);
        FragmentEventListContent list = Screens.eventList(main);

        // coming and running events by date first, then the ended ones; scrolling to the page's end
        // loads page 2, which is short, so paging stops there
        Screens.awaitIds(list, Screens.FIRST_PAGE);
        Await.until("the banner", () -> tab.getView().findViewById(R.id.bannerEvent).getVisibility() == View.VISIBLE);
        ListView rows = list.getController().getPullToRefreshListView().getRefreshableView();
        // Selecting row 9, the last of the ten FIRST_PAGE rows, reaches the page's end and asks
        // for page 2; the count then reaching 12 means page 2 held two events.
        rows.setSelection(9);
        Await.until("the second page", () -> list.getController().getCount() == 12);
        // Scrolling to row 11, the new end, must not append anything: after settling the count is
        // still 12, because the short second page ends paging.
        rows.setSelection(11);
        Await.settle();
        assertEquals(12, list.getController().getCount());
        // Row 11 is the last row overall, so event 112 ends the second page.
        assertEquals("112", Screens.ids(list).get(11));

        // state filter: registering only
        main.findViewById(R.id.tvFilterState).performClick();
        // Apply is tapped without changing any choice, so the popup's preselected state is
        // applied; the label assertion below shows that this state is registering.
        popup().getContentView().findViewById(R.id.tvApply).performClick();
        Screens.awaitIds(list, Arrays.asList("101", "102"));
        assertEquals(main.getString(R.string.scr_event_state_registering), Views.text(main, R.id.tvFilterState));

        // type filter: cycling of every level, still registering
        chooseCyclingLevel(main, 0);
        Screens.awaitIds(list, Arrays.asList("101"));

        // country filter: the area picker answers Japan, no registering cycling event there
        main.findViewById(R.id.tvFilterArea).performClick();
        // This takes the intent that the area tap started for a result, and receiveResult then
        // hands the activity a "data"/"data_area" reply as if the picker had returned.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ActivityChooseAreaCode.class.getName(), picker.getComponent().getClassName());
        shadowOf(main).receiveResult(picker, 100, new Intent().putExtra("data", "Japan").putExtra("data_area", "JP"));
        // The wait is on the empty-content view rather than on awaitIds, because awaitIds only
        // succeeds on a non-empty list.
        Await.until("the empty list", () -> list.getView().findViewById(R.id.rlNothingContent).getVisibility() == View.VISIBLE);
        assertTrue(list.getController().getData().isEmpty());
        assertEquals("Japan", Views.text(main, R.id.tvFilterArea));

        // reset from the empty list clears every filter
        list.getView().findViewById(R.id.btn_reset).performClick();
        Screens.awaitIds(list, Screens.FIRST_PAGE);
        assertEquals(main.getString(R.string.scr_event_all_countries), Views.text(main, R.id.tvFilterArea));
        // Reset has to leave no filter popup showing, as well as restore the full first page and
        // the all-countries label.
        assertFalse(popup().isShowing());
    }

    /** A level from the type filter's grid reaches the request: A and B list different events. */
    @Test
    public void levelFilterNarrowsTheList() {
        StubServer.start();
        FragmentActivity main = Screens.startApp();
        FragmentEventListContent list = Screens.eventList(main);
        Screens.awaitIds(list, Screens.FIRST_PAGE);
        chooseCyclingLevel(main, 1);
        // Level position 1 gives four events, in the same coming-then-ended order as the first
        // page, with ended event 111 last.
        Screens.awaitIds(list, Arrays.asList("103", "101", "105", "111"));
        // The type label is the bike type string followed by the chosen level's suffix.
        assertEquals(main.getString(R.string.scr_event_type_bike) + " A\u7ea7", Views.text(main, R.id.tvFilterType));
        chooseCyclingLevel(main, 2);
        Screens.awaitIds(list, Arrays.asList("106", "112"));
    }

    /** An event the server sends without a level still gets its row, read as level 0: no level flag. */
    @Test
    public void eventWithoutLevelIsListed() throws Exception {
        StubServer server = StubServer.start();
        // dataWhere returns the event's stored JSON, and remove hands back the old level so that
        // the finally block can put it back even if an assertion fails.
        JSONObject event = server.state.dataWhere("events", "event_id", "106").get(0);
        Object level = event.remove("event_level");
        try {
            FragmentEventListContent list = Screens.eventList(Screens.startApp());
            Screens.awaitIds(list, Screens.FIRST_PAGE);
            ListView rows = list.getController().getPullToRefreshListView().getRefreshableView();
            // The first adapter position after the headers is event 106, the first id of
            // FIRST_PAGE, which is the event stripped of its level.
            rows.setSelection(rows.getHeaderViewsCount());
            Await.settle();
            // getChildAt counts from the first visible row, so the adapter position is shifted by
            // it: with one header and row 1 first visible, the row is child 0.
            View row = rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
            assertEquals("Hainan Winter Cycling Tour", ((TextView) row.findViewById(R.id.eventName)).getText().toString());
            // A missing level is read as 0, which hides the flag while still drawing the row.
            assertEquals(View.GONE, row.findViewById(R.id.ivFlag).getVisibility());
        } finally {
            event.put("event_level", level);
        }
    }

    /**
     * The bike tap fills the gvType grid, and popup() is asked again after it so that the latest
     * popup is used; performItemClick needs a row view, so one is built from the grid's adapter at
     * that position.
     */
    private static void chooseCyclingLevel(FragmentActivity main, int position) {
        main.findViewById(R.id.tvFilterType).performClick();
        popup().getContentView().findViewById(R.id.tvBike).performClick();
        GridView levels = (GridView) popup().getContentView().findViewById(R.id.gvType);
        levels.performItemClick(levels.getAdapter().getView(position, null, levels), position, 0);
    }

    /** Offline, the list comes from what the last load cached; a list never cached offers a retry. */
    @Test
    public void offlineListFromCacheAndRetry() throws Exception {
        StubServer.start();
        FragmentEventListContent online = Screens.eventList(Screens.startApp());
        Screens.awaitIds(online, Screens.FIRST_PAGE);
        // The cache row can be written after the rows appear, so the test waits on the cache table
        // itself before going offline.
        Await.until("the cached page", () -> !MyDatabase.getCacheDao().queryForEq("cacheName", "event_list__").isEmpty());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection; the original NetworkInfo is saved
        // first and restored in finally so that later tests keep their network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            FragmentActivity main = Screens.startApp();
            FragmentEventListContent list = Screens.eventList(main);
            // The second app start is offline, yet it shows the whole first page from the cache
            // and keeps the error view hidden.
            Screens.awaitIds(list, Screens.FIRST_PAGE);
            assertEquals(View.GONE, list.getView().findViewById(R.id.rlNetErrorContent).getVisibility());

            // search results are never cached: the error view with its retry
            main.findViewById(R.id.tvEventSearch).performClick();
            ActivityEventSearch search = Robolectric.buildActivity(ActivityEventSearch.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            FragmentEventListContent results = (FragmentEventListContent) search.getSupportFragmentManager()
                    .findFragmentById(R.id.fl_search_result);
            ((EditText) search.findViewById(R.id.searchBar)).setText("forest");
            Await.settle();
            assertEquals(main.getString(R.string.network_invalid), Views.tip());
            View error = results.getView().findViewById(R.id.rlNetErrorContent);
            assertEquals(View.VISIBLE, error.getVisibility());

            // The network comes back before the retry tap, so the reload can reach the server and
            // find event 103 for "forest".
            shadowOf(connectivity).setActiveNetworkInfo(active);
            error.findViewById(R.id.tvReloading).performClick();
            Screens.awaitIds(results, Arrays.asList("103"));
            assertEquals(View.GONE, error.getVisibility());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(active);
        }
    }

    /** The status a list keeps (2 racing, 3 history) goes out with its other filters. */
    @Test
    public void keptStatusReachesTheRequest() {
        StubServer.start();
        // Status 2 lists only 106, and status 3 lists the seven ended events, including 111 and
        // 112 from the main list's second page; adding event type "2" to status 2 leaves nothing.
        assertEquals(Arrays.asList("106"), hostedIds(2, ""));
        assertEquals(Arrays.asList("104", "107", "108", "109", "110", "111", "112"), hostedIds(3, ""));
        assertEquals(Arrays.asList(), hostedIds(2, "2"));
    }

    private static List<String> hostedIds(int status, String eventType) {
        // A bare activity with a FrameLayout carrying the flEventList id gives the fragment the
        // container it is added to on the events tab.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.widget.FrameLayout frame = new android.widget.FrameLayout(host);
        frame.setId(R.id.flEventList);
        host.setContentView(frame);
        FragmentEventListContent list = new FragmentEventListContent();
        list.setParams(status, "5", "1", eventType, "", null);
        host.getSupportFragmentManager().beginTransaction().add(R.id.flEventList, list).commitNow();
        // commitNow attaches the fragment at once; idling the main looper for 50 ms runs the work
        // it posted before the test polls.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        // The wait is on the small loading view going away rather than on awaitIds, so an empty
        // result returns too.
        Await.until("the list", () -> list.getView().findViewById(R.id.rlSmallLoading).getVisibility() == View.GONE);
        return Screens.ids(list);
    }

    private static PopupWindow popup() {
        // Robolectric's latest popup of the application is the one the most recent tap showed, so
        // each call after a new popup returns that new one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
