/*
 * Walks the ride settings screen, reached from the riding tab's select screen. It switches sound
 * on, picks an interval, map type and mode from their MaterialDialog lists, ticks light and fore,
 * and opens the help pages. It then presses go on the same select screen and checks that the new
 * riding screen reads those choices back, so every setting must be picked before go is pressed.
 */
package locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.pelvodex.yetuinternationaledition.R;

import main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.Await;
import widge.LockService;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class RideSettingTest {

    @Test
    public void rideSettingsAreReadBackByTheRidingScreenAndLeadToTheHelpPages() {
        Rides.login();
        Rides.allowLocation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_item_2).performClick();
        ActivityTrackSelect select = Robolectric.buildActivity(ActivityTrackSelect.class,
                Rides.nextStarted(main, ActivityTrackSelect.class)).setup().get();
        Await.settle();
        select.findViewById(R.id.imgSetting).performClick();
        ActivityTrackSetting setting = Robolectric.buildActivity(ActivityTrackSetting.class,
                Rides.nextStarted(select, ActivityTrackSetting.class)).setup().get();

        // sound on shows the interval, first choice by default; then every 2 km
        assertEquals(View.GONE, setting.findViewById(R.id.rlTrackDivider).getVisibility());
        // Ticking sound makes the interval row appear.
        setting.findViewById(R.id.cbTrackSound).performClick();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.rlTrackDivider).getVisibility());
        // The second interval, second map type and third mode; the later asserts read the map type
        // and mode back on the riding screen.
        pick(setting, R.id.rlTrackDivider, 1);
        pick(setting, R.id.rlTrackMapType, 1);
        pick(setting, R.id.rlTrackMode, 2);
        // These two ticks are read back below as the screen kept on and no LockService started.
        setting.findViewById(R.id.cbTrackLight).performClick();
        setting.findViewById(R.id.cbTrackFore).performClick();
        // The interval row shows the label of the item picked, entry 1 of scr_track_divider_names.
        assertEquals(setting.getResources().getStringArray(R.array.scr_track_divider_names)[1],
                Views.text(setting, R.id.tvTrackDivider));

        // the help pages on rides cut short by the phone
        setting.findViewById(R.id.rlTrackIncomplete).performClick();
        ActivityTrackIncomplete help = Robolectric.buildActivity(ActivityTrackIncomplete.class,
                Rides.nextStarted(setting, ActivityTrackIncomplete.class)).setup().get();
        // The help pager holds four pages.
        assertEquals(4, ((ViewPager) help.findViewById(R.id.viewPage)).getAdapter().getCount());

        // the riding screen reads them back: satellite map, night colours, screen kept on, no lock-screen view
        Rides.press(select.findViewById(R.id.tvGoPause));
        Rides.idle(1000);
        ActivityTrackingVersionThree tracking = Robolectric.buildActivity(ActivityTrackingVersionThree.class,
                Rides.nextStarted(select, ActivityTrackingVersionThree.class)).setup().get();
        // 4.5 s lets the riding screen reach its own start, as Rides.startRecording also waits.
        Rides.idle(4500);
        GoogleMap map = Rides.mapOf(tracking);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(Color.WHITE, ((TextView) tracking.findViewById(R.id.tvSpeed)).getCurrentTextColor());
        assertTrue((tracking.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // State 1 means a ride is recording.
        assertEquals(1, TrackSettings.getInt(tracking, TrackSettings.TRACKING_STATE, 0));
        assertNull(Rides.nextService(LockService.class));
        assertNotNull(Rides.nextService(GaodeService.class));
    }

    /**
     * Opens the row's list dialog and chooses item which by calling onItemClick directly, with a
     * new view and with both position and id set to which.
     */
    private static void pick(ActivityTrackSetting setting, int row, int which) {
        setting.findViewById(row).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.onItemClick(dialog.getListView(), new View(setting), which, which);
    }
}
