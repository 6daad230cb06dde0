/*
 * Robolectric tests of the results screens reached from an event: the group list, score pages for
 * singles and teams, stage lists and the search screens. Each test starts through the results
 * helper, which starts the stub server, logs in and opens the event's results entry. Each next
 * activity is built from the intent its predecessor started. Every check that depends on data
 * polls with Await.until, because scores load asynchronously. Searches are driven by typing into
 * searchBar and watching the entry count of the result list.
 */
package event.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import event.Screens;
import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    /** An ended triathlon's results: its groups, a single score page searched by number and name, a team page. */
    @Test
    public void groupScoresWithSingleAndTeamSearch() {
        // Event 104 gives two groups: row 0 shows individual scores and row 1 shows team scores.
        ActivityScorePartList groups = results("104");
        ListView groupRows = (ListView) groups.findViewById(R.id.partList);
        Await.until("the groups", () -> groupRows.getAdapter().getCount() == 2);

        // the individual group: one page of singles
        groupRows.performItemClick(groupRows.getAdapter().getView(0, null, groupRows), 0, 0);
        ActivityScoreSearchDetail singles = Robolectric.buildActivity(ActivityScoreSearchDetail.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        // The list view and its adapter may not exist yet, so both are null-checked inside the
        // poll before the four singles are counted.
        Await.until("the single scores", () -> {
            ExpandableListView rows = (ExpandableListView) singles.findViewById(R.id.listScore);
            return rows != null && rows.getExpandableListAdapter() != null
                    && rows.getExpandableListAdapter().getGroupCount() == 4;
        });

        // searched here by number, then by name
        singles.findViewById(R.id.btSearch).performClick();
        ActivityScoreSearchDetailSearch search = Robolectric.buildActivity(ActivityScoreSearchDetailSearch.class,
                shadowOf(singles).getNextStartedActivity()).setup().get();
        // The same list instance is used for every search; only its adapter contents change as the
        // text changes.
        ExpandableListView found = (ExpandableListView) search.findViewById(R.id.listScore);
        ((EditText) search.findViewById(R.id.searchBar)).setText("108");
        // Typing 108 narrows the list to one entry, matched by number.
        Await.until("the number", () -> found.getExpandableListAdapter().getGroupCount() == 1);
        ((EditText) search.findViewById(R.id.searchBar)).setText("0");
        // Typing 0 gives three entries, so a number matches when it contains the text, not only
        // when it equals it.
        Await.until("three numbers", () -> found.getExpandableListAdapter().getGroupCount() == 3);
        ((EditText) search.findViewById(R.id.searchBar)).setText("SOFIA");
        // Uppercase text still finds the name, so name matching ignores case.
        Await.until("the name", () -> found.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("Sofia Rossi", ((TextView) found.getExpandableListAdapter().getGroupView(0, false, null, found)
                .findViewById(R.id.name)).getText().toString());
        ((EditText) search.findViewById(R.id.searchBar)).setText("nobody");
        // With no match the empty-content view shows and the adapter holds nothing.
        Await.until("no result", () -> search.findViewById(R.id.rlNothingContent).getVisibility() == View.VISIBLE);
        assertEquals(0, found.getExpandableListAdapter().getGroupCount());

        // the relay group: teams only, searched by team
        groupRows.performItemClick(groupRows.getAdapter().getView(1, null, groupRows), 1, 1);
        ActivityScoreSearchDetail teams = Robolectric.buildActivity(ActivityScoreSearchDetail.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        // Team scores use a plain ListView under the same listScore id, so the cast and adapter
        // checks differ from the singles page.
        Await.until("the team scores", () -> {
            ListView rows = (ListView) teams.findViewById(R.id.listScore);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() == 3;
        });
        teams.findViewById(R.id.btSearch).performClick();
        // The search button on a team page opens the team search activity, not the singles one.
        ActivityScoreSearchDetailSearchTeam teamSearch = Robolectric.buildActivity(ActivityScoreSearchDetailSearchTeam.class,
                shadowOf(teams).getNextStartedActivity()).setup().get();
        ((EditText) teamSearch.findViewById(R.id.searchBar)).setText("bay tri");
        ListView teamRows = (ListView) teamSearch.findViewById(R.id.listScore);
        Await.until("the team", () -> teamRows.getAdapter().getCount() == 1);
        assertEquals("Bay Tri Club", Views.text(teamSearch, R.id.tvTeamName));
    }

    /** One group jumps straight to its scores. */
    @Test
    public void oneGroupJumpsToItsScores() {
        ActivityScorePartList groups = results("106");
        // Event 106 has a single group, so the list screen starts the score page itself and
        // finishes; the test waits for isFinishing.
        Await.until("the jump", () -> groups.isFinishing());
        Intent scores = shadowOf(groups).getNextStartedActivity();
        assertEquals(ActivityScoreSearchDetail.class.getName(), scores.getComponent().getClassName());
        // The forwarded group_id is 1061, the id of that only group.
        assertEquals("1061", scores.getStringExtra("group_id"));
    }

    /**
     * A stage race: a group's stages and a stage with singles and teams; a group of one stage
     * goes straight to that stage's scores, and their search finds a rider.
     */
    @Test
    public void stagesAndTheOneStageShortcut() {
        ActivityScorePartList groups = results("107");
        ListView groupRows = (ListView) groups.findViewById(R.id.partList);
        Await.until("the groups", () -> groupRows.getAdapter().getCount() == 2);

        // The first group of event 107 has two stages and opens the stage list.
        groupRows.performItemClick(groupRows.getAdapter().getView(0, null, groupRows), 0, 0);
        ActivityScoreStageList stages = Robolectric.buildActivity(ActivityScoreStageList.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        ListView stageRows = (ListView) stages.findViewById(R.id.partList);
        Await.until("the stages", () -> stageRows.getAdapter().getCount() == 2);
        stageRows.performItemClick(stageRows.getAdapter().getView(0, null, stageRows), 0, 0);
        ActivityScoreSearchDetail stage = Robolectric.buildActivity(ActivityScoreSearchDetail.class,
                shadowOf(stages).getNextStartedActivity()).setup().get();
        // The stage page holds a ViewPager whose adapter is set only after loading, so the poll
        // waits for it.
        Await.until("two score pages", () -> ((android.support.v4.view.ViewPager) stage.findViewById(R.id.viewPage))
                .getAdapter() != null);
        // The stage page holds two pages, for its singles and its teams.
        assertEquals(2, ((android.support.v4.view.ViewPager) stage.findViewById(R.id.viewPage)).getAdapter().getCount());

        // The second group has a single stage: its stage list forwards to that stage's scores and
        // finishes.
        groupRows.performItemClick(groupRows.getAdapter().getView(1, null, groupRows), 1, 1);
        ActivityScoreStageList oneStage = Robolectric.buildActivity(ActivityScoreStageList.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        Await.until("the jump", oneStage::isFinishing);
        ActivityScoreSearchDetail scores = Robolectric.buildActivity(ActivityScoreSearchDetail.class,
                shadowOf(oneStage).getNextStartedActivity()).setup().get();
        // Only the presence of listScore is awaited here, which is enough to reach the search
        // button.
        Await.until("the stage's scores", () -> scores.findViewById(R.id.listScore) != null);
        scores.findViewById(R.id.btSearch).performClick();
        ActivityScoreSearchDetailSearch search = Robolectric.buildActivity(ActivityScoreSearchDetailSearch.class,
                shadowOf(scores).getNextStartedActivity()).setup().get();
        ExpandableListView found = (ExpandableListView) search.findViewById(R.id.listScore);
        ((EditText) search.findViewById(R.id.searchBar)).setText("neri");
        Await.until("the rider", () -> found.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("Giulia Neri", ((TextView) found.getExpandableListAdapter().getGroupView(0, false, null, found)
                .findViewById(R.id.name)).getText().toString());
    }

    /** An event's results, as the results button of its detail screen opens them. */
    private static ActivityScorePartList results(String eventId) {
        StubServer.start();
        // Login happens before the screens open, so the results are requested as a logged-in user.
        Screens.logIn();
        // Opens the event and returns the results list its llEventResults view leads to.
        return Screens.fromEvent(eventId, R.id.llEventResults, ActivityScorePartList.class);
    }
}
