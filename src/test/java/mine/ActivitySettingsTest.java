/*
 * Exercises the settings screen and the screens it opens against a stub server: account bindings
 * and unbinding, feedback with its blank-input check, the language switch, and sharing the
 * download link. Each test logs in a fresh user and enters settings through openSettings. It then
 * follows the started intents itself, because Robolectric records activity starts instead of
 * performing them. The language test restores English in a finally block, because the chosen
 * locale outlives the test.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dallevik.AppSettings;
import dallevik.YetuApplication;
import main.MainActivity;
import server.StubServer;
import support.Await;
import utils.YetuUtils;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    @After
    public void allowClicks() {
        MineScreens.clicksAllowed();
    }

    /**
     * The tap must come before follow, which builds the screen from the next recorded start.
     */
    private static ActivitySettings openSettings(FragmentActivity main) {
        main.findViewById(R.id.rlSettings).performClick();
        return MineScreens.follow(main, ActivitySettings.class);
    }

    /**
     * Presses a button of the most recent MaterialDialog, so the confirmation must already be
     * showing when this is called.
     */
    private static void confirm(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    @Test
    public void bindAccountsShowsTheBindingsAndUnbindsOne() throws Exception {
        StubServer server = StubServer.start();
        String userId = MineScreens.logIn(MineScreens.nickname("bind"));
        JSONObject user = server.state.users.get(userId);
        // Writes a binding into the stub's user record before the bind screen loads, so the screen
        // reads it from the server. The assertions on tv_qq show that the test places it in the QQ
        // slot.
        user.put("binds", new JSONObject().put("2", "QQ Friend")); // bound earlier through QQ
        ActivitySettings settings = openSettings(MineScreens.mineTab());
        settings.findViewById(R.id.rlSettingBind).performClick();
        ActivityBindAccount bind = MineScreens.follow(settings, ActivityBindAccount.class);
        // The bindings arrive asynchronously, so the other labels are read only after the QQ label
        // has filled in.
        Await.until("the bindings", () -> "QQ Friend".equals(Views.text(bind, R.id.tv_qq)));
        // An account registered by email shows its address in the phone row, labelled with
        // email_bind.
        assertEquals(bind.getString(R.string.email_bind), Views.text(bind, R.id.tv_phone_left));
        assertEquals(user.getString("email"), Views.text(bind, R.id.tv_phone));
        assertEquals(bind.getString(R.string.no_bind), Views.text(bind, R.id.tv_wechat));

        // signing in with a platform can't happen here: WeChat says it is missing, the others fail
        MineScreens.clearTips();
        // Tips were cleared just before, so Views.tip reports only what this tap produces.
        bind.findViewById(R.id.container_bind_wechat).performClick();
        Await.until("the WeChat tip", () -> bind.getString(R.string.no_install_wechat_or_version_too_low).equals(Views.tip()));
        bind.findViewById(R.id.container_bind_weibo).performClick();
        Await.until("the Weibo tip", () -> bind.getString(R.string.auth_error).equals(Views.tip()));
        // The failed Weibo sign-in leaves its label unchanged.
        assertEquals(bind.getString(R.string.no_bind), Views.text(bind, R.id.tv_weibo));

        // unbinding QQ (the email stays to sign in with)
        bind.findViewById(R.id.container_bind_qq).performClick();
        // Row 1 of the list dialog is the unbind choice; the positive button of the following
        // confirmation then sends it.
        MineScreens.pickInListDialog(1);
        confirm(DialogAction.POSITIVE);
        Await.until("the unbinding", () -> bind.getString(R.string.no_bind).equals(Views.text(bind, R.id.tv_qq)));
        // The stub's record is checked as well, so the label change is backed by server state.
        assertFalse(user.getJSONObject("binds").has("2"));
        assertEquals(bind.getString(R.string.unbind_success), Views.tip());
    }

    @Test
    public void feedbackIsSentAndBlankFeedbackIsNot() {
        StubServer server = StubServer.start();
        String userId = MineScreens.logIn(MineScreens.nickname("feed"));
        ActivitySettings settings = openSettings(MineScreens.mineTab());
        settings.findViewById(R.id.rlSettingFeedback).performClick();
        ActivityFeedBack feedback = MineScreens.follow(settings, ActivityFeedBack.class);
        View send = feedback.findViewById(R.id.btnInfoOne);
        EditText text = (EditText) feedback.findViewById(R.id.txtFeedBack);
        assertFalse(send.isEnabled());
        // Counted before any input, so the blank attempt can be shown to add nothing.
        int before = server.state.feedback.size();

        // blanks only: a tip, nothing sent
        text.setText("   ");
        // Any text, even spaces, enables the button. The blank check happens only when it is
        // clicked.
        assertTrue(send.isEnabled());
        // The counter counts trimmed text, so three spaces give 0/200.
        assertEquals("0/200", Views.text(feedback, R.id.tvInputCount));
        send.performClick();
        assertEquals(feedback.getString(R.string.input_your_feedback), Views.tip());
        // Lets any pending request run before the count is compared, so a late send would still be
        // caught.
        Await.settle();
        assertEquals(before, server.state.feedback.size());

        text.setText("  The map is slow  ");
        // The two leading and two trailing spaces are not counted: "The map is slow" is 15
        // characters.
        assertEquals("15/200", Views.text(feedback, R.id.tvInputCount));
        send.performClick();
        // The screen finishes itself after a successful send, which is what the wait keys on.
        Await.until("the feedback sent", feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_feedback_success), Views.tip());
        JSONObject sent = server.state.feedback.get(server.state.feedback.size() - 1);
        assertEquals(userId, sent.optString("user_id"));
        // The stored content begins with the trimmed text followed by a comma, so only that start
        // is compared.
        assertTrue(sent.optString("content").startsWith("The map is slow,"));
    }

    @Test
    public void languageChangeRestartsTheMainScreenInThatLanguage() {
        StubServer.start();
        MineScreens.logIn(MineScreens.nickname("lang"));
        ActivitySettings settings = openSettings(MineScreens.mineTab());
        try {
            settings.findViewById(R.id.rlSettingLanguage).performClick();
            ActivitySelectLeague league = MineScreens.follow(settings, ActivitySelectLeague.class);
            // The English row carries the visible mark because English is the language in use.
            assertEquals(View.VISIBLE, league.findViewById(R.id.imgEnglish).getVisibility());
            // the language in use: no question asked
            ShadowDialog.reset();
            // Dialogs were reset just before this tap, so a null latest dialog proves that
            // choosing the current language asked nothing.
            league.findViewById(R.id.rlEnglish).performClick();
            Await.settle();
            assertEquals(null, ShadowDialog.getLatestDialog());

            league.findViewById(R.id.rlChinese).performClick();
            confirm(DialogAction.POSITIVE);
            // The choice is saved under the key "league". Both the application's resource locale
            // and YetuApplication.LGE switch to simplified Chinese.
            assertEquals("chinese", AppSettings.getInstance().getString(league, "league"));
            assertEquals(Locale.SIMPLIFIED_CHINESE, YetuApplication.getInstance().getResources().getConfiguration().locale);
            assertEquals("zh", YetuApplication.LGE);
            // a fresh main screen (told why), with the settings on top of it
            Intent restarted = null;
            Intent settingsAgain = null;
            // Two starts are expected in no fixed order, so each one is matched by its class name.
            for (int i = 0; i < 2; i++) {
                Intent started = shadowOf(league).getNextStartedActivity();
                if (MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                    restarted = started;
                } else if (ActivitySettings.class.getName().equals(started.getComponent().getClassName())) {
                    settingsAgain = started;
                }
            }
            // The fresh main screen is told, through fromWhere, that a language change restarted
            // it.
            assertEquals("language", restarted.getStringExtra("fromWhere"));
            assertTrue(settingsAgain != null);
            assertTrue(league.isFinishing());
        } finally {
            // Restores English even when an assertion failed, since the saved choice and locale
            // would otherwise carry into later tests.
            AppSettings.getInstance().putString(YetuApplication.getInstance(), "league", "english");
            YetuUtils.setLeague(YetuApplication.getInstance());
        }
    }

    @Test
    public void theDownloadLinkIsShared() {
        StubServer server = StubServer.start();
        MineScreens.logIn(MineScreens.nickname("share"));
        FragmentActivity main = MineScreens.mineTab();
        // Waits until the mine tab shows the user's name before settings is opened.
        Await.until("the home page", () -> Views.text(main, R.id.tvUserName).startsWith("share"));
        ActivitySettings settings = openSettings(main);
        settings.findViewById(R.id.rlSettingShare).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND intent whose text carries the
        // link.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.baseUrl() + "download"));

        // opened without the link (as after a language change): it is fetched first
        ActivitySettings again = org.robolectric.Robolectric.buildActivity(ActivitySettings.class,
                new Intent(YetuApplication.getInstance(), ActivitySettings.class)).setup().get();
        // This screen was built from an intent without extras, so the tap has to fetch the link
        // before the chooser can start.
        again.findViewById(R.id.rlSettingShare).performClick();
        // peek leaves the intent in the queue, so the next line can take it.
        Await.until("the link fetched", () -> shadowOf(again).peekNextStartedActivity() != null);
        send = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.baseUrl() + "download"));
    }
}
