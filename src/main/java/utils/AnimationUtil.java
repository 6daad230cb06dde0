package utils;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Ready-made view animations.
 */
public class AnimationUtil {

    private static AnimationUtil instance;

    public static AnimationUtil getInstance() {
        if (instance == null)
            instance = new AnimationUtil();
        return instance;
    }

    /**
     * Slides a view up from below its own bottom edge to its place, over duration ms.
     */
    public Animation AnimationDownToUp(long duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }
}
