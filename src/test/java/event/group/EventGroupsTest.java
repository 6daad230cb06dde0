/*
 * Robolectric tests that drive the event group screens against the local stub server: the group
 * list opened from an event, its stage list, the detail pages and the sign-up button. Each step
 * clicks a row and builds the next activity from the intent the previous screen started. Before
 * reading a view, each step polls with Await.until, because the data arrives asynchronously. The
 * expected counts and texts are those the stub server gives for the event ids used.
 */
package event.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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
public class EventGroupsTest {

    /** A closed stage race: its groups, a group's stages and a stage's detail, and a plain group's detail. */
    @Test
    public void groupsStagesAndGroupDetail() {
        StubServer.start();
        // The assertions below expect event 103 to be a stage race whose registration has closed.
        ActivityEventPartList groups = Screens.fromEvent("103", R.id.llEventPart, ActivityEventPartList.class);
        ListView groupRows = (ListView) groups.findViewById(R.id.partList);
        // Rows arrive asynchronously, so the test waits until both groups are in the adapter
        // before clicking one.
        Await.until("the groups", () -> groupRows.getAdapter().getCount() == 2);
        // registration is over: no sign-up button anywhere below
        assertEquals(View.GONE, groups.findViewById(R.id.tvApply).getVisibility());

        // a group with stages opens their list, a stage opens its detail
        row(groupRows, 0).performClick();
        // Robolectric records the started intent but does not launch it, so the stage list is
        // built and set up from that intent by hand.
        ActivityEventStageList stages = Robolectric.buildActivity(ActivityEventStageList.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        ListView stageRows = (ListView) stages.findViewById(R.id.partList);
        Await.until("the stages", () -> stageRows.getAdapter().getCount() == 2);
        // Position 1 is the second stage; its detail must show the stage-name tip rather than the
        // group-name tip.
        row(stageRows, 1).performClick();
        ActivityEventPartDetail stage = Robolectric.buildActivity(ActivityEventPartDetail.class,
                shadowOf(stages).getNextStartedActivity()).setup().get();
        // Polling on the distance text ensures the loaded stage has been bound before its other
        // fields are checked.
        Await.until("the stage", () -> Views.text(stage, R.id.tvDistance).contains("160"));
        assertEquals("Stage 2 Road Race", Views.text(stage, R.id.tvGroupName));
        assertEquals(stage.getString(R.string.str_stage_name), Views.text(stage, R.id.tvGroupNameTip));
        // For this stage the count field shows the unlimited string, while the plain group below
        // shows a number.
        assertEquals(stage.getString(R.string.unlimited), Views.text(stage, R.id.tvPeopleCount));
        assertEquals(View.GONE, stage.findViewById(R.id.tvApply).getVisibility());

        // a group without stages opens its detail straight away
        row(groupRows, 1).performClick();
        // The next intent is read from the group list again, because the second row click was made
        // there.
        ActivityEventPartDetail group = Robolectric.buildActivity(ActivityEventPartDetail.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        Await.until("the group", () -> Views.text(group, R.id.tvPeopleCount).length() > 0);
        assertEquals("Amateur 80km", Views.text(group, R.id.tvGroupName));
        assertEquals(group.getString(R.string.str_group_name), Views.text(group, R.id.tvGroupNameTip));
        // The count is 300 followed directly by the ren string, with no separator.
        assertEquals("300" + group.getString(R.string.ren), Views.text(group, R.id.tvPeopleCount));
    }

    /** While registration is open the group pages offer sign-up; a guest is sent to login first. */
    @Test
    public void openRegistrationOffersSignUp() {
        StubServer.start();
        ActivityEventPartList groups = Screens.fromEvent("101", R.id.llEventPart, ActivityEventPartList.class);
        ListView groupRows = (ListView) groups.findViewById(R.id.partList);
        // Event 101 has four groups and open registration, so the list-level apply button is
        // visible.
        Await.until("the groups", () -> groupRows.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, groups.findViewById(R.id.tvApply).getVisibility());
        row(groupRows, 0).performClick();
        ActivityEventPartDetail group = Robolectric.buildActivity(ActivityEventPartDetail.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        Await.until("the group", () -> Views.text(group, R.id.tvPeopleCount).length() > 0);
        assertEquals(View.VISIBLE, group.findViewById(R.id.tvApply).getVisibility());
        // No one is logged in for this test, so applying starts the login selection screen
        // instead.
        group.findViewById(R.id.tvApply).performClick();
        assertEquals(login.ActivityLoginSelect.class.getName(),
                shadowOf(group).getNextStartedActivity().getComponent().getClassName());
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter and returns its llall child, which handles the
        // click; the row is never attached to the list, so performClick calls its listener
        // directly.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.llall);
    }
}
