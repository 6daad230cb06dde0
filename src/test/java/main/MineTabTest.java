/*
 * Tests the logged-in mine tab that MineScreens opens against StubServer. The cases are: the
 * header and menu rows, the message badge driven by JpushManger counts and EventBus posts, a badge
 * coming from unread server messages, and the header falling back to the saved account. Each test
 * logs in before opening the tab. JpushManger is a shared singleton, so its count is cleared
 * before a test relies on it.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.pelvodex.yetuinternationaledition.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dallevik.YetuApplication;
import entity.JpushBean;
import jpsh.JpushManger;
import mine.MineScreens;
import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Runs after every test, passing or failing, so MineScreens.clicksAllowed is always called
     * before the next test.
     */
    @After
    public void allowClicks() {
        MineScreens.clicksAllowed();
    }

    @Test
    public void headerAndMenuComeFromTheHomePageAndPushesRaiseTheBadge() {
        StubServer server = StubServer.start();
        String nickname = MineScreens.nickname("tab");
        String userId = MineScreens.logIn(nickname);
        FragmentActivity main = MineScreens.mineTab();

        Await.until("the header", () -> nickname.equals(Views.text(main, R.id.tvUserName)));
        // The id line is the pelvodex_id string, then "yetu", then the user id. For example, user
        // id "42" gives that label followed by "yetu42".
        assertEquals(main.getString(R.string.pelvodex_id) + "yetu" + userId, Views.text(main, R.id.tvUserId));
        assertEquals(View.GONE, main.findViewById(R.id.rlNoLogin).getVisibility());
        for (int row : new int[]{R.id.rlPersonDetail, R.id.rlRegister, R.id.rlTrack, R.id.rlFrequentApplicants,
                R.id.rlFavorite, R.id.rlSettings, R.id.rl_message}) {
            assertEquals(View.VISIBLE, main.findViewById(row).getVisibility());
        }
        // no messages yet: no badge
        assertEquals(View.GONE, main.findViewById(R.id.tvMessage).getVisibility());

        // a push of a new collection-related message shows the badge with the local count
        JpushManger.getInstance().clearMessageCount();
        // Clearing and then calling setMessageCount once makes the local count 1, which is the "1"
        // the badge must show after the push.
        JpushManger.getInstance().setMessageCount();
        // A JpushBean of type "103" is parsed from JSON and posted on the default bus. The
        // assertions after it follow with no wait, so the badge must change during the post
        // itself.
        EventBus.getDefault().post(new Gson().fromJson("{\"type\":\"103\"}", JpushBean.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvMessage).getVisibility());
        assertEquals("1", Views.text(main, R.id.tvMessage));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvFavoriteTipRed).getVisibility());
        // "clear" hides both again
        EventBus.getDefault().post("clear");
        // Posting the plain string "clear" must hide both the badge and the favourite red dot.
        assertEquals(View.GONE, main.findViewById(R.id.tvMessage).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvFavoriteTipRed).getVisibility());
        // opening the messages resets the counter
        JpushManger.getInstance().setMessageCount();
        // setMessageCount just made the count non-zero, so reading 0 after this click shows that
        // opening the messages reset it.
        main.findViewById(R.id.imgInfoTwo).performClick();
        assertEquals(0, (int) JpushManger.getInstance().getMessageCount());
        main.finish();
    }

    @Test
    public void unreadMessagesOnTheServerShowTheBadgeWithoutAPush() {
        StubServer.start();
        MineScreens.logIn(MineScreens.nickname("unread"));
        // Creating one order with one entrant leaves exactly one message on the server. The local
        // count is cleared afterwards, so the "1" shown can only come from the server.
        MineScreens.createOrder("101", "1012", MineScreens.addEntrant("Bob")); // one message
        JpushManger.getInstance().clearMessageCount();
        FragmentActivity main = MineScreens.mineTab();
        Await.until("the badge", () -> "1".equals(Views.text(main, R.id.tvMessage)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvMessage).getVisibility());
        main.finish();
    }

    @Test
    public void headerFallsBackToTheSavedAccountWhenTheHomePageFails() {
        StubServer server = StubServer.start();
        String nickname = MineScreens.nickname("saved");
        String userId = MineScreens.logIn(nickname);
        // The saved account gets a nickname the server never had, so seeing "Saved Name" proves
        // the header read the saved account rather than the home page.
        YetuApplication.getCurrentUserAccount().setNickname("Saved Name");
        synchronized (server.state) {
            server.state.users.remove(userId); // the server no longer knows the user
        }
        FragmentActivity main = MineScreens.mineTab();
        Await.until("the fallback", () -> "Saved Name".equals(Views.text(main, R.id.tvUserName)));
        assertEquals(main.getString(R.string.pelvodex_id) + "yetu" + userId, Views.text(main, R.id.tvUserId));
        // The fallback path shows no badge.
        assertEquals(View.GONE, main.findViewById(R.id.tvMessage).getVisibility());
        main.finish();
    }
}
