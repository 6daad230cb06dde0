/*
 * Switches the app to traditional Chinese through settings and checks the labels on the reopened
 * settings screen and the restarted main screen. Picking a language starts two screens, and follow
 * takes them latest first, so the settings screen is built before the main one. The English label
 * is checked at the start, so the Chinese labels later prove that a change happened.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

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
import support.Views;
import utils.YetuUtils;

@RunWith(RobolectricTestRunner.class)
public class LanguageChoiceTest {

    /** The choice sets the default locale and YetuApplication.LGE, which outlive the test. */
    @After
    public void backToEnglish() {
        AppSettings.getInstance().putString(YetuApplication.getInstance(), "league", "english");
        YetuUtils.setLeague(YetuApplication.getInstance());
        MineScreens.clicksAllowed();
    }

    @Test
    public void traditionalChineseChosenInTheSettingsShowsTheMineTabInTraditionalChinese() {
        StubServer.start();
        FragmentActivity main = MineScreens.mineTab();
        assertEquals("Settings", Views.text(main, R.id.rlSettings_label));
        main.findViewById(R.id.rlSettings).performClick();
        ActivitySettings settings = MineScreens.follow(main, ActivitySettings.class);
        settings.findViewById(R.id.rlSettingLanguage).performClick();
        ActivitySelectLeague league = MineScreens.follow(settings, ActivitySelectLeague.class);
        // Re-enabled before the tap, since the taps just made without the looper running would
        // have left Butterknife's debounce off.
        MineScreens.clicksAllowed();
        league.findViewById(R.id.rlTraditionalChinese).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // the settings reopened on top of a main screen started again on its mine tab (the
        // latest start comes first)
        ActivitySettings settingsAgain = MineScreens.follow(league, ActivitySettings.class);
        // The restarted settings screen's language row now reads in traditional Chinese.
        assertTrue(MineScreens.shownText(settingsAgain.findViewById(R.id.rlSettingLanguage)).contains("語言"));
        MainActivity restarted = MineScreens.follow(league, MainActivity.class);
        // Lets the restarted main screen settle on its mine tab before its labels are read.
        Await.settle();
        assertEquals("我的", Views.text(restarted, R.id.tab_item_3));
        assertTrue(MineScreens.shownText(restarted.findViewById(R.id.rlNoLogin)).contains("登入 / 註冊"));
        assertEquals("設定", Views.text(restarted, R.id.rlSettings_label));
    }
}
