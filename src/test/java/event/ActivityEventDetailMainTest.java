/*
 * Robolectric tests of the event detail screen against a stub server, checking shown values and
 * then driving clicks. Each test starts StubServer, opens the app through the Screens helpers and
 * reaches an event by id. Navigation is checked through the shadow's next started intent, and
 * later screens are built from that intent with Robolectric. Where a request answers
 * asynchronously, Await polls until the view shows the result. The favourites test must log in
 * before starting the app, and it checks the server's per-user collection state afterwards.
 */
package event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dallevik.AppSettings;
import entity.UserPhotoDataEntity;
import login.ActivityLoginSelect;
import main.MainActivity;
import mine.ActivityMineCollctions;
import photoshow.ImagePagerActivity;
import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class ActivityEventDetailMainTest {

    /** An event's page: dates, state, organizer contacts, tags, description pictures, level rules, share. */
    @Test
    public void viewEventDetail() throws Exception {
        // The event's record is taken from the stub's own data, so the dates compared below come
        // from the same source the screen shows.
        JSONObject event = StubServer.start().state.dataWhere("events", "event_id", "101").get(0);
        FragmentActivity main = Screens.startApp();
        ActivityEventDetailMain detail = Screens.openEvent(main, "101");

        assertEquals("Qiandao Lake International Cycling Race", Views.text(detail, R.id.eventName));
        // Only the year is compared, so the screen's own date format does not matter to the test.
        assertTrue(Views.text(detail, R.id.eventTime).contains(year(event, "event_end_time")));
        assertTrue(Views.text(detail, R.id.eventRigsterTime).contains(year(event, "apply_begin_time")));
        assertEquals("Hangzhou Cycling Association", Views.text(detail, R.id.eventPoster));
        assertEquals(detail.getString(R.string.event_register_ing), Views.text(detail, R.id.tvState));
        assertTrue(detail.findViewById(R.id.tv_apply).isEnabled());
        // the "优惠" (discount) tag is remembered for the sign-up screens
        assertTrue(AppSettings.getInstance().getBool(detail, "101优惠"));

        // organizer contacts: a phone to dial, an address to mail
        detail.findViewById(R.id.rlPoster).performClick();
        // Takes the most recently shown dialog, which must be the MaterialDialog the contact click
        // opened.
        MaterialDialog contacts = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = contacts.getListView();
        assertEquals("+86-571-8888-0000(Hangzhou Cycling Association)", items.getAdapter().getItem(0).toString());
        assertEquals("race@qiandao.example.com", items.getAdapter().getItem(1).toString());
        // Clicking the first row, the phone, must start a dial intent whose number drops the label
        // in parentheses.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+86-571-8888-0000", dial.getDataString());

        // the description page, whose pictures open in the picture pager (as imageload.js calls it)
        FragmentEventDescription description = (FragmentEventDescription) detail.getSupportFragmentManager()
                .findFragmentById(R.id.flWebView);
        WebView page = (WebView) description.getView().findViewById(R.id.webView);
        assertEquals("https://www.example.com/events/101/introduction.html", shadowOf(page).getLastLoadedUrl());
        // Fakes the page loading a picture; the fragment reacts by loading a javascript: URL into
        // the page.
        shadowOf(page).getWebViewClient().onLoadResource(page, "https://www.example.com/a.jpg");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        // Gets the object registered under "imagelistener" and calls it directly, as page script
        // would, with comma-separated URLs and the index of the tapped one.
        FragmentEventDescription.JavascriptInterfaces images =
                (FragmentEventDescription.JavascriptInterfaces) shadowOf(page).getJavascriptInterface("imagelistener");
        images.openImage("https://www.example.com/a.jpg,https://www.example.com/b.jpg", 1);
        Intent pictures = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<UserPhotoDataEntity.PhotoData> shown =
                (ArrayList<UserPhotoDataEntity.PhotoData>) pictures.getSerializableExtra("photo_detail");
        assertEquals("https://www.example.com/b.jpg", shown.get(1).getImage_url());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, pictures).setup().get();
        // The picture pager must open on index 1, the picture that was tapped.
        assertEquals(1, Views.all(pager.getWindow().getDecorView(), ViewPager.class).get(0).getCurrentItem());

        // level "A" of a Chinese event explains its levels
        assertEquals(detail.getString(R.string.A_Level), Views.text(detail, R.id.tvEventHost));
        detail.findViewById(R.id.llEventHost).performClick();
        Intent levels = shadowOf(detail).getNextStartedActivity();
        // The levels intent is opened as its own activity to read the URL its WebView loaded.
        ActivityLevelDescription rules = Robolectric.buildActivity(ActivityLevelDescription.class, levels).setup().get();
        WebView rulesPage = Views.all(rules.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals("https://www.example.com/rules/event-levels.html", shadowOf(rulesPage).getLastLoadedUrl());

        // share through the system sheet
        detail.findViewById(R.id.tvRightFirst).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, which carries the event link as text.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.example.com/events/101", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** An event whose registration is over: state shown, sign-up disabled, no level page outside China. */
    @Test
    public void closedRegistrationAndGuestCollect() {
        StubServer.start();
        FragmentActivity main = Screens.startApp();
        // Event 103 has its registration closed in the stub data.
        ActivityEventDetailMain detail = Screens.openEvent(main, "103");
        assertEquals(detail.getString(R.string.event_register_end), Views.text(detail, R.id.tvState));
        assertEquals(detail.getString(R.string.has_report_end2), Views.text(detail, R.id.tv_apply));
        assertFalse(detail.findViewById(R.id.tv_apply).isEnabled());
        // Level explanations are offered only for Chinese events, so this row is disabled here.
        assertFalse(detail.findViewById(R.id.llEventHost).isEnabled());
        // results only once the race has started
        assertFalse(detail.findViewById(R.id.llEventResults).isEnabled());

        // a guest's favourite leads to login, the server keeps nothing
        detail.findViewById(R.id.rlCollect).performClick();
        // A guest has no account, so the favourite click must lead to the login screen instead of
        // a request.
        assertEquals(ActivityLoginSelect.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The label still offers collecting, since nothing was saved.
        assertEquals(detail.getString(R.string.collect), Views.text(detail, R.id.tvCollect));
    }

    /** A logged-in user collects an event, finds it in the mine tab's favourites, and removes it there. */
    @Test
    public void collectAndUncollectSeenInMineCollections() {
        // The server is kept so its per-user collections can be checked after each change.
        StubServer server = StubServer.start();
        // Logging in must come before startApp so the screens open as this user.
        String userId = Screens.logIn();
        FragmentActivity main = Screens.startApp();
        ActivityEventDetailMain detail = Screens.openEvent(main, "102");
        assertEquals(detail.getString(R.string.collect), Views.text(detail, R.id.tvCollect));
        detail.findViewById(R.id.rlCollect).performClick();
        // The favourite request is asynchronous, so the test polls until the label changes.
        Await.until("the favourite", () -> detail.getString(R.string.has_collect).equals(Views.text(detail, R.id.tvCollect)));
        assertEquals(detail.getString(R.string.collect_success), Views.tip());
        assertTrue(server.state.collections.get(userId).contains("102"));

        // the mine tab's favourites show it
        main.findViewById(R.id.tab_item_3).performClick();
        // Lets the mine tab finish loading before its favourites row is clicked.
        Await.settle();
        main.findViewById(R.id.rlFavorite).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMineCollctions.class.getName(), next.getComponent().getClassName());
        ActivityMineCollctions collections = Robolectric.buildActivity(ActivityMineCollctions.class, next).setup().get();
        ListView rows = (ListView) collections.findViewById(R.id.lv_events);
        // The adapter count includes footer views, so those are subtracted to count the real rows.
        Await.until("the favourites", () -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 1);

        // opened from there, removing it empties the favourites
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ActivityEventDetailMain again = Robolectric.buildActivity(ActivityEventDetailMain.class,
                shadowOf(collections).getNextStartedActivity()).setup().get();
        // The detail loads its collected state asynchronously; the removal click is only valid
        // once it shows as collected.
        Await.until("the detail", () -> again.getString(R.string.has_collect).equals(Views.text(again, R.id.tvCollect)));
        again.findViewById(R.id.rlCollect).performClick();
        Await.until("the removal", () -> again.getString(R.string.collect).equals(Views.text(again, R.id.tvCollect)));
        Set<String> kept = server.state.collections.get(userId);
        assertFalse(kept.contains("102"));
        // The favourites screen left behind must now show its empty notice.
        assertEquals(View.VISIBLE, collections.findViewById(R.id.rlNothingContent).getVisibility());
    }

    /**
     * The field holds seconds, so it is multiplied by 1000 for Date; a missing field reads as 0.
     */
    private static String year(JSONObject item, String field) {
        return new SimpleDateFormat("yyyy", Locale.US).format(new Date(item.optLong(field) * 1000));
    }
}
