/*
 * Shows a centered location-loading indicator: a GPS no-signal icon with an indeterminate progress
 * spinner drawn over it, both inside a full-size RelativeLayout whose background comes from
 * R.color.lucency. Both constructors build these children in code, and the setVisibility override
 * keeps the two children in step with the container.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelvodex.yetuinternationaledition.R;

@SuppressLint("NewApi")
public class LocationLoading extends FrameLayout {
	
	private ImageView gpsIcon;
	private ProgressBar progressBar;
	
	public LocationLoading(Context context) {
		super(context);
		init();
	}
	
    public LocationLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private Animation fadeAnimation;
    private void init() {
    	fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_to_zero);
    	fadeAnimation.setDuration(400);
    	WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE); 
    	Display display = wm.getDefaultDisplay();
    	Point size = new Point();
    	display.getSize(size);
    	
    	progressBar = new ProgressBar(getContext());
    	// Replacing the indeterminate drawable makes the spinner animate the location_loading
    	// drawable instead of the platform default.
    	progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.location_loading));
    	final RelativeLayout rl = new RelativeLayout(getContext());
    	LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	// Both children get the same 160 by 160 size in raw pixels and are centered, so the
    	// spinner sits exactly over the icon.
    	RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(160, 160);
    	RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(160, 160);
    	lp.gravity = Gravity.CENTER;
    	lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
    	lp4.addRule(RelativeLayout.CENTER_IN_PARENT);
    	rl.setLayoutParams(lp);
    	gpsIcon = new ImageView(getContext());
    	gpsIcon.setImageResource(R.drawable.icon_gps_nosignal);
    	rl.setBackgroundColor(getContext().getResources().getColor(R.color.lucency));
    	rl.addView(gpsIcon, lp4);
    	// The spinner is added after the icon so it is drawn on top of it.
    	rl.addView(progressBar, lp3);
        addView(rl);
    }

    
	@Override
	public void setVisibility(int visibility) {
		// Only GONE and VISIBLE are passed down to the children; INVISIBLE hides just the
		// container and leaves the children's own visibility as it was.
		if (visibility == View.GONE) {
			progressBar.setVisibility(View.GONE);
			gpsIcon.setVisibility(View.GONE);
		}
		if (visibility == View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
			gpsIcon.setVisibility(View.VISIBLE);
		}
		super.setVisibility(visibility);
	}
    
}
