/*
 * Robolectric tests check the prize screen reached from an event, with a stub server supplying the
 * event data. Each test starts the stub server, opens the prize screen through the event screen's
 * prize entry, then waits until the adapter reports the expected group count, so no assertion
 * reads rows that are not there yet. The first test reads a prize table nested inside an
 * expandable group. The second follows a group click to the stage prize screen and checks its rows
 * and event name.
 */
package event.cash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.pelvodex.yetuinternationaledition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import event.Screens;
import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class EventCashTest {

    /** Prizes of an open event by group: a group's prize table, and a group without prizes. */
    @Test
    public void prizesByGroup() {
        StubServer.start();
        ActivityEventCash cash = Screens.fromEvent("101", R.id.llEventCash, ActivityEventCash.class);
        ExpandableListView groups = (ExpandableListView) cash.findViewById(R.id.listCash);
        Await.until("the prize groups", () -> groups.getExpandableListAdapter().getGroupCount() == 4);
        assertEquals(View.VISIBLE, cash.findViewById(R.id.tvApply).getVisibility());

        // Elite Men: three places
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
        // Builds the child view straight from the adapter instead of expanding the group on
        // screen. The first group's single child holds a whole ListView of places.
        View table = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        ListView places = (ListView) table.findViewById(R.id.cashList);
        assertEquals(3, places.getAdapter().getCount());
        View first = places.getAdapter().getView(0, null, places);
        assertEquals("1st place", ((android.widget.TextView) first.findViewById(R.id.rank)).getText().toString());
        assertEquals("CNY 10000", ((android.widget.TextView) first.findViewById(R.id.cash)).getText().toString());

        // Family Ride: nothing to open
        assertEquals(0, groups.getExpandableListAdapter().getChildrenCount(3));
    }

    /** Prizes of a closed stage race: no sign-up; the staged group opens its stages' prizes. */
    @Test
    public void prizesByStage() {
        StubServer.start();
        ActivityEventCash cash = Screens.fromEvent("103", R.id.llEventCash, ActivityEventCash.class);
        ExpandableListView groups = (ExpandableListView) cash.findViewById(R.id.listCash);
        Await.until("the prize groups", () -> groups.getExpandableListAdapter().getGroupCount() == 2);
        // GONE here, against VISIBLE for the open event, is what marks the closed race as taking
        // no sign-ups.
        assertEquals(View.GONE, cash.findViewById(R.id.tvApply).getVisibility());

        groups.getExpandableListAdapter().getGroupView(0, false, null, groups).performClick();
        // In Robolectric the click only records the intent it starts. The stage screen is then
        // built from that recorded intent, so it gets the same extras.
        ActivityEventStageCash stages = Robolectric.buildActivity(ActivityEventStageCash.class,
                shadowOf(cash).getNextStartedActivity()).setup().get();
        ListView stageRows = (ListView) stages.findViewById(R.id.lvStageCash);
        Await.until("the stages", () -> stageRows.getAdapter().getCount() == 2);
        View second = stageRows.getAdapter().getView(1, null, stageRows);
        assertEquals("Stage 2 Road Race", ((android.widget.TextView) second.findViewById(R.id.tvStageName)).getText().toString());
        android.view.ViewGroup bonuses = (android.view.ViewGroup) second.findViewById(R.id.llStageBonus);
        // The second stage's bonus layout has two children, and the second of them is checked as
        // the mountains prize.
        assertEquals(2, bonuses.getChildCount());
        assertEquals("King of the mountains", ((android.widget.TextView) bonuses.getChildAt(1)
                .findViewById(R.id.tvStageBonusRank)).getText().toString());
        // The stage screen must show the same name the prize screen received in its "eventName"
        // extra.
        assertEquals(cash.getIntent().getStringExtra("eventName"), Views.text(stages, R.id.tvStageCashEvent));
    }
}
