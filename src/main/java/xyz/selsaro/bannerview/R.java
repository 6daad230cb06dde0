package xyz.selsaro.bannerview;

public final class R {
    public static final class anim {
        public static final int scale_with_alpha   = 0x7f01003f;
    }

    public static final class attr {
        public static final int height_ratio         = 0x7f0300d5;
        public static final int indicator_gravity    = 0x7f0300e2;
        public static final int indicator_height     = 0x7f0300e3;
        public static final int indicator_margin     = 0x7f0300e4;
        public static final int indicator_marginBottom   = 0x7f0300e5;
        public static final int indicator_marginLeft     = 0x7f0300e6;
        public static final int indicator_marginRight    = 0x7f0300e7;
        public static final int indicator_marginTop      = 0x7f0300e8;
        public static final int scroll_delay             = 0x7f0301c3;
        public static final int ci_animator              = 0x7f030067;
        public static final int ci_animator_reverse      = 0x7f030068;
        public static final int ci_drawable              = 0x7f030069;
        public static final int ci_drawable_unselected   = 0x7f03006a;
        public static final int ci_gravity               = 0x7f03006b;
        public static final int ci_height                = 0x7f03006c;
        public static final int ci_margin                = 0x7f03006d;
        public static final int ci_orientation           = 0x7f03006e;
        public static final int ci_width                 = 0x7f03006f;
    }

    public static final class drawable {
        public static final int white_radius = 0x7f0706ec;
    }

    public static final class id {
        public static final int bottom    = 0x7f08008c;
        public static final int center    = 0x7f080102;
        public static final int left      = 0x7f0803ea;
        public static final int right     = 0x7f0805e1;
        public static final int top       = 0x7f08079c;
        public static final int fill_horizontal   = 0x7f0801f3;
        public static final int fill_vertical     = 0x7f0801f4;
        public static final int horizontal        = 0x7f08023d;
        public static final int vertical          = 0x7f080b07;
        public static final int clip_horizontal   = 0x7f080126;
        public static final int clip_vertical     = 0x7f080127;
        public static final int center_horizontal = 0x7f080105;
        public static final int center_vertical   = 0x7f080106;
        public static final int start = 0x7f08075a;
        public static final int end   = 0x7f0801a6;
        public static final int fill  = 0x7f0801f2;
    }

    public static final class string {
        public static final int app_name = 0x7f0c007f;
    }

    public static final class styleable {
        public static final int[] BannerView = { 0x7f0300d5,0x7f0300e2,0x7f0300e3,
                0x7f0300e4,0x7f0300e5,0x7f0300e6,0x7f0300e7,0x7f0300e8,0x7f0301c3};
        public static final int BannerView_height_ratio = 0;
        public static final int BannerView_indicator_gravity = 1;
        public static final int BannerView_indicator_height = 2;
        public static final int BannerView_indicator_margin = 3;
        public static final int BannerView_indicator_marginBottom = 4;
        public static final int BannerView_indicator_marginLeft = 5;
        public static final int BannerView_indicator_marginRight = 6;
        public static final int BannerView_indicator_marginTop = 7;
        public static final int BannerView_scroll_delay = 8;
        public static final int [] CircleIndicator = { 0x7f030067,0x7f030068,0x7f030069,
                0x7f03006a,0x7f03006b,0x7f03006c,0x7f03006d,0x7f03006e,0x7f03006f};
        public static final int CircleIndicator_ci_animator = 0;
        public static final int CircleIndicator_ci_animator_reverse = 1;
        public static final int CircleIndicator_ci_drawable = 2;
        public static final int CircleIndicator_ci_drawable_unselected = 3;
        public static final int CircleIndicator_ci_gravity = 4;
        public static final int CircleIndicator_ci_height = 5;
        public static final int CircleIndicator_ci_margin = 6;
        public static final int CircleIndicator_ci_orientation = 7;
        public static final int CircleIndicator_ci_width = 8;
    }
}
