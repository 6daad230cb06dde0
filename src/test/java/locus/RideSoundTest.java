/*
 * Checks the spoken distance cues: with sound on at a one-kilometre interval, the prompt,
 * cycled_distance and km clips play once the route passes a whole kilometre and not before.
 * Robolectric's media info provider records every data source a MediaPlayer is given and reports
 * it as a 300 ms clip with no preparation delay, so the test can compare played sources against
 * the raw resources.
 */
package locus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import dallevik.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class RideSoundTest {

    @Test
    public void soundCueAtEachWholeKilometreWhenSoundIsOn() {
        final List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        Context app = RuntimeEnvironment.getApplication();
        // sound on, every kilometre, as the ride settings store them
        AppSettings.getInstance().putString(app, TrackSettings.SOUND_SETTING, "1");
        AppSettings.getInstance().putString(app, TrackSettings.SOUND_DIVIDER, "1");
        ActivityTrackingVersionThree tracking = Rides.startFromRidingTab();
        Rides.startRecording(tracking);

        // After twelve fixes the check below confirms the route is still under a kilometre, so no
        // prompt has played yet.
        Rides.rideNorth(0, 12, 11f);
        assertTrue(Double.valueOf(GaodeService.getData().s.getRoute_distance()) < 1000);
        assertFalse(played.contains(clip(app, R.raw.prompt)));
        // Two more fixes carry the route past 1000 m; ten seconds of idling let the queued clips
        // play one after another.
        Rides.rideNorth(12, 14, 11f);
        Rides.idle(10000);
        assertTrue(played.contains(clip(app, R.raw.prompt)));
        assertTrue(played.contains(clip(app, R.raw.cycled_distance)));
        assertTrue(played.contains(clip(app, R.raw.km)));
    }

    /**
     * Builds the android.resource URI of a raw clip, so that contains matches the source recorded
     * for that resource.
     */
    private static DataSource clip(Context context, int raw) {
        return DataSource.toDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + raw));
    }
}
