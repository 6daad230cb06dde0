/*
 * Robolectric tests of the event search screen, driven through its search bar, hot keywords and
 * history row against a stub server. Searches are sent as the keyboard's search action, and
 * Screens.awaitIds waits until the results fragment lists the expected event ids. After each
 * search, the keys helper reads the history row in child order, newest first. The second test
 * builds search screens directly, one after another, to show that the history outlives a screen
 * until it is cleared.
 */
package event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class ActivityEventSearchTest {

    /** Search from the events tab by keyword and by a hot keyword, then open a result. */
    @Test
    public void searchEventsByKeywordHotKeyAndHistory() {
        StubServer.start();
        FragmentActivity main = Screens.startApp();
        // The events tab's search entry starts the search screen, which is then built from that
        // intent.
        main.findViewById(R.id.tvEventSearch).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityEventSearch search = Robolectric.buildActivity(ActivityEventSearch.class, next).setup().get();
        FragmentEventListContent results = (FragmentEventListContent) search.getSupportFragmentManager()
                .findFragmentById(R.id.fl_search_result);
        ViewGroup hotKeys = (ViewGroup) search.findViewById(R.id.fl_hot_search);
        // The hot keywords load asynchronously; five are expected from the stub.
        Await.until("the hot keywords", () -> hotKeys.getChildCount() == 5);
        assertEquals(View.GONE, search.findViewById(R.id.rlHistory).getVisibility());

        // a typed keyword, sent from the keyboard
        EditText bar = (EditText) search.findViewById(R.id.searchBar);
        bar.setText("lake");
        // Fires the IME search action the way the keyboard's search key would.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.awaitIds(results, Arrays.asList("101", "102", "105"));
        // The submitted keyword is added to the history.
        assertEquals(Arrays.asList("lake"), keys(search, R.id.flHistory));

        // a hot keyword; the cleared bar searches for every event, and its answer is waited for, as
        // an answer that came after the next search's would replace that one
        bar.setText("");
        Screens.awaitIds(results, Screens.FIRST_PAGE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.scroll_view).getVisibility());
        // Index 1 is the second hot keyword.
        TextView triathlon = (TextView) hotKeys.getChildAt(1);
        assertEquals("Triathlon", triathlon.getText().toString());
        triathlon.performClick();
        // Clicking a hot keyword copies it into the bar before searching with it.
        assertEquals("Triathlon", bar.getText().toString());
        Screens.awaitIds(results, Arrays.asList("102", "104"));
        // The newer keyword comes first in the history.
        assertEquals(Arrays.asList("Triathlon", "lake"), keys(search, R.id.flHistory));

        // the history brings a keyword back
        bar.setText("");
        Screens.awaitIds(results, Screens.FIRST_PAGE);
        ((ViewGroup) search.findViewById(R.id.flHistory)).getChildAt(1).performClick();
        assertEquals("lake", bar.getText().toString());
        Screens.awaitIds(results, Arrays.asList("101", "102", "105"));

        // opening a result keeps its keyword first in the history
        android.widget.ListView rows = results.getController().getPullToRefreshListView().getRefreshableView();
        // List positions count header views, so this targets the second data row, which is event
        // 102.
        rows.performItemClick(null, 1 + rows.getHeaderViewsCount(), 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityEventDetailMain.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("event_id"));
        // Opening a result moved its keyword back to the front of the history.
        assertEquals(Arrays.asList("lake", "Triathlon"), keys(search, R.id.flHistory));
    }

    /** An empty keyword is refused; a keyword nothing matches shows the search's own notice; history clears. */
    @Test
    public void emptyKeywordAndNoResultAndClearedHistory() {
        StubServer.start();
        // Built without the main screen, so the search screen can be opened on its own.
        ActivityEventSearch search = Robolectric.buildActivity(ActivityEventSearch.class).setup().get();
        FragmentEventListContent results = (FragmentEventListContent) search.getSupportFragmentManager()
                .findFragmentById(R.id.fl_search_result);
        EditText bar = (EditText) search.findViewById(R.id.searchBar);

        // Searching with an empty bar must only show a tip.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.settle();
        assertEquals(search.getString(R.string.input_search_content), Views.tip());
        // The refused search adds nothing to the history, so the row stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.rlHistory).getVisibility());

        bar.setText("velodrome");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View nothing = results.getView().findViewById(R.id.rlNothingContent);
        Await.until("the no-result notice", () -> nothing.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.hint_search_event_no_result),
                ((TextView) nothing.findViewById(R.id.tvNothingNotice)).getText().toString());
        // The no-result notice hides the logo and the reset button that other empty lists show.
        assertEquals(View.GONE, nothing.findViewById(R.id.iv_logo).getVisibility());
        assertEquals(View.GONE, results.getView().findViewById(R.id.btn_reset).getVisibility());

        // the history survives a new search screen until it is cleared
        ActivityEventSearch again = Robolectric.buildActivity(ActivityEventSearch.class).setup().get();
        // A new search screen still lists the keyword, so the history is kept outside the
        // activity.
        assertEquals(Arrays.asList("velodrome"), keys(again, R.id.flHistory));
        again.findViewById(R.id.tvClearHistory).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.rlHistory).getVisibility());
        // A further new screen shows no keywords, so the clear was kept too.
        assertTrue(keys(Robolectric.buildActivity(ActivityEventSearch.class).setup().get(), R.id.flHistory).isEmpty());
    }

    /**
     * Reads each child's text of the given container in display order; every child must be a
     * TextView.
     */
    private static List<String> keys(android.app.Activity activity, int id) {
        List<String> keys = new ArrayList<>();
        ViewGroup flow = (ViewGroup) activity.findViewById(id);
        for (int i = 0; i < flow.getChildCount(); i++) {
            keys.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return keys;
    }
}
