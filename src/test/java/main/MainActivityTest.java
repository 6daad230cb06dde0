/*
 * Checks that the manifest's launcher is MainActivity running under YetuApplication, then drives
 * the bottom tabs in one sequence against StubServer with nobody logged in. One activity is shared
 * across the steps, so each step starts from the tab the previous one left selected.
 * visibleFragment and findListWithRows are the lookups the assertions rely on: one searches the
 * fragment manager, the other the view tree.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.pelvodex.yetuinternationaledition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import login.ActivityLoginSelect;
import server.StubServer;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appStartsFromItsLauncherAndEachTabOpens() {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("dallevik.YetuApplication", context.getClass().getName());

        // the events tab shows the events of the server stand-in
        assertTrue(visibleFragment(main) instanceof FragmentEvent);
        // Waits until some ListView anywhere in the window has an adapter with more than two rows.
        Await.until("the event list", () -> {
            ListView list = findListWithRows(main.getWindow().getDecorView());
            return list != null;
        });

        // the mine tab opens, and leads to login when nobody is logged in
        main.findViewById(R.id.tab_item_3).performClick();
        Await.settle();
        assertTrue(visibleFragment(main) instanceof FragmentTabMine);
        View noLogin = main.findViewById(R.id.rlNoLogin);
        assertEquals(View.VISIBLE, noLogin.getVisibility());
        noLogin.performClick();
        // getNextStartedActivity removes the intent it returns, so the riding-tab check below sees
        // only the start caused by that tab's click.
        assertEquals(ActivityLoginSelect.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the riding tab leads to login when nobody is logged in
        main.findViewById(R.id.tab_item_2).performClick();
        // No wait comes between the click and this check, so the login screen must be requested
        // within performClick itself.
        assertEquals(ActivityLoginSelect.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // back to the events tab
        main.findViewById(R.id.tab_item_1).performClick();
        Await.settle();
        assertTrue(visibleFragment(main) instanceof FragmentEvent);
    }

    /**
     * Returns the first non-null fragment that is visible, in the manager's list order, or null
     * when none is. getFragments may hold null entries, and these are skipped.
     */
    private static Fragment visibleFragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Needs more than two rows, so a list with 2 rows is passed over and one with 3 is returned.
     * Children are searched in index order, and the first match ends the search.
     */
    private static ListView findListWithRows(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null
                && ((ListView) view).getAdapter().getCount() > 2) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findListWithRows(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
