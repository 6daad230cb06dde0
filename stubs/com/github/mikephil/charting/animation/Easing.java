// Stand-in for MPAndroidChart (old API): names of animation easing curves.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear,
        EaseInOutQuart
    }
}
