/*
 * Checks the collections screen against a StubServer. A helper collects events through ClientMine
 * with the same request the event detail screen sends, and waits until the reply arrives. The test
 * then opens the screen from the Mine tab and checks the order of the list, the tap that opens an
 * event, long-press uncollecting with confirm and with cancel, and the empty notice. shownIds
 * reads the static FragmentCollectEvents.mAllData, so list changes are seen without reading row
 * views.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import entity.EventListEntity;
import event.ActivityEventDetailMain;
import network.BasicHttpListener;
import server.StubServer;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class ActivityMineCollctionsTest {

    @After
    public void allowClicks() {
        MineScreens.clicksAllowed();
    }

    /** Collects an event as the event detail screen does (event/collect, action 1). */
    private static void collect(String eventId) {
        // A one-element array lets the anonymous listener set a flag the test can poll. Only
        // onSuccess sets it, so a failing reply leaves the wait unmet.
        final boolean[] done = {false};
        HashMap<Object, Object> map = new HashMap<>();
        map.put("event_id", eventId);
        map.put("action", "1");
        ClientMine.getInstance().collectEvent(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                done[0] = true;
            }
        }, map);
        Await.until("the collection of " + eventId, () -> done[0]);
    }

    private static List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        // Reads the fragment's static data list, the same entries the adapter draws.
        for (EventListEntity.EventContent event : FragmentCollectEvents.mAllData) {
            ids.add(event.getEvent_id());
        }
        return ids;
    }

    @Test
    public void collectionsOpenAndALongPressUncollects() {
        StubServer server = StubServer.start();
        String userId = MineScreens.logIn(MineScreens.nickname("coll"));
        collect("101");
        collect("102");
        collect("103");
        FragmentActivity main = MineScreens.mineTab();
        main.findViewById(R.id.rlFavorite).performClick();
        ActivityMineCollctions collections = MineScreens.follow(main, ActivityMineCollctions.class);
        // Events collected as 101, 102, 103 are listed newest first.
        Await.until("the collected events", () -> shownIds().equals(Arrays.asList("103", "102", "101")));
        ListView list = (ListView) collections.findViewById(R.id.lv_events);
        assertEquals(View.VISIBLE, list.getVisibility());
        // each row is drawn (its phase label included)
        for (int i = 0; i < 3; i++) {
            list.getAdapter().getView(i, null, list);
        }

        // a tap opens the event
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The tap must start ActivityEventDetailMain with the event id of row 0, 103.
        Intent detail = shadowOf(collections).getNextStartedActivity();
        assertEquals(ActivityEventDetailMain.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("event_id"));

        // a long press, confirmed, un-collects
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Arrays.asList("103", "101"), shownIds());
        Await.until("the server un-collected", () -> !server.state.collections.get(userId).contains("102"));

        // cancelled, nothing changes
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        Await.settle();
        assertEquals(Arrays.asList("103", "101"), shownIds());
        assertEquals(2, server.state.collections.get(userId).size());

        // the last ones gone: the empty notice
        for (int i = 0; i < 2; i++) {
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        }
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, collections.findViewById(R.id.rlNothingContent).getVisibility());
        Await.until("the server un-collected all", () -> server.state.collections.get(userId).isEmpty());
        assertFalse(shownIds().contains("101"));
    }
}
