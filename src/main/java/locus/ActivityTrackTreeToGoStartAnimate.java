/*
 * Runs the count-down on a Handler bound to the activity's thread. tick shows count, plays the
 * matching sound, decrements and reposts itself every second. When count reaches 0 it shows GO and
 * schedules go half a second later. The finished flag makes go run only once, whether the timer or
 * Back reaches it, and stops any further ticks. onDestroy drops pending callbacks and releases the
 * player.
 */
package locus;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import entity.EntityTrackSelectGo;

import org.greenrobot.eventbus.EventBus;

/**
 * The 3-2-1 count-down shown over the riding screen when a ride starts (FragmentTrackSelectRiding
 * starts the riding screen first, then this). Each second shows the next number with a short
 * zoom; "GO" ends it: EntityTrackSelectGo is posted, so ActivityTrackSelect closes, and this
 * screen fades out onto the riding screen. Back skips the rest of the count-down.
 */
public class ActivityTrackTreeToGoStartAnimate extends Activity {

    private static final long STEP = 1000;

    /**
     * Indexed by 3 - count, so count 3 plays the first clip, 2 the second and 1 the third.
     */
    private final int[] sounds = {R.raw.nthree, R.raw.ntwo, R.raw.none};

    private TextView countText;
    private Handler handler = new Handler();
    /**
     * Counts down from 3 and also indexes sounds, so raising it needs matching entries in sounds.
     */
    private int count = 3;
    private boolean finished = false;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_three_to_go);
        countText = (TextView) findViewById(R.id.tvCountDown);
        handler.post(tick);
    }

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            if (count > 0) {
                countText.setText(String.valueOf(count));
                play(sounds[3 - count]);
                count--;
                animateText();
                handler.postDelayed(this, STEP);
            } else {
                countText.setText(R.string.scr_track_countdown_go);
                animateText();
                // GO stays on screen for half a step, 500 ms, before the screen closes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        go();
                    }
                }, STEP / 2);
            }
        }
    };

    private void animateText() {
        AnimationSet set = new AnimationSet(true);
        // Each number starts at 160% size around its centre and shrinks to normal while fading in
        // over 400 ms.
        ScaleAnimation scale = new ScaleAnimation(1.6f, 1.0f, 1.6f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(0.2f, 1.0f);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setDuration(400);
        countText.startAnimation(set);
    }

    private void play(int rawId) {
        // Only one clip plays at a time, because the previous player is released before the next
        // one is created.
        releasePlayer();
        try {
            // MediaPlayer.create returns null when the clip cannot be prepared, and then nothing
            // plays.
            player = MediaPlayer.create(this, rawId);
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            // no sound: the count-down goes on silently
            player = null;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
            }
            player = null;
        }
    }

    private void go() {
        if (finished) {
            return;
        }
        // The flag is set before posting, so a second call from Back during the delay, or from a
        // late tick, returns early.
        finished = true;
        EventBus.getDefault().post(new EntityTrackSelectGo());
        finish();
        overridePendingTransition(R.anim.ani_fade_in, R.anim.ani_fade_out);
    }

    @Override
    public void onBackPressed() {
        go();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick or go runnable so that neither runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
    }
}
