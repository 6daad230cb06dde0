/*
 * A ScrollView that stretches a header when the user drags down at the top and shifts its content
 * up when the user drags up at the bottom, then animates both back on release. onFinishInflate
 * picks the content (first child) and the header (the content's first child unless
 * setHeaderContainer set one), and onLayout records the header's rest height and the content's
 * rest bounds. onTouchEvent moves from idle into header or content pull mode once the drag passes
 * the touch slop, and applies damped changes until up or cancel. Up or cancel starts a
 * HeightAnimator or ContentAnimator. After release, a Handler polls scrollY to report the settling
 * position to the OnScrollListener.
 */
package views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class ZoomScrollView extends ScrollView{

	private final int contentPullMode = 1;
	private final int headerPullMode  = 2;
	private final int idleMode        = 0;
	/**
	 * Content pulls move 1/2.5 of the finger distance; header pulls scale this factor further by
	 * how stretched the header already is.
	 */
	private final float dampingFactor = 2.5F;
	
	private Handler scrollHandler;
	private Interpolator scrollInterpolator;
	
	private float startY;
	private float lastY;
	private float touchSlop;
	private int lastScrollY;
	
	/**
	 * Holds one of the three mode constants; it returns to idle on up or cancel, or when a drag
	 * reverses past its starting point.
	 */
	private int pullMode  = idleMode;
	/**
	 * -1 marks the rest height as not yet measured; onLayout fills it in once.
	 */
	private int headerHeight = 0;
	
	private View headerView;
	private View contentView;
	private Rect contentRect;
	
	private Runnable headerAnimator;
	private Runnable contentAnimator;
	private OnScrollListener scrollListener;
	
	public ZoomScrollView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle);
		init(context);
	}

	public ZoomScrollView(Context context, AttributeSet attrs) { 
		super(context, attrs);
		init(context);
	}

	public ZoomScrollView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) { 
		
		scrollInterpolator = new Interpolator() {
			
			public float getInterpolation(float input) {
				
				// steep decay from 1 to 0 over the animation
				float output = (float)Math.pow(1 - input, 9);
				// Decays from 1 to 0, e.g. input 0.2 gives 0.8^9 ≈ 0.134; inputs past 1 give zero
				// or negative values, which the animators treat as finished.
				return output;
			}
		};

		scrollHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				// keep polling until the fling settles
				int currentPos = getScrollY();
				// The message is reposted only while scrollY keeps changing between checks, so the
				// chain stops at the first unchanged reading, after reporting that final position.
				if (lastScrollY != currentPos) 
				{
					lastScrollY = currentPos;
					scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
				}
				
				if (scrollListener != null)
					scrollListener.onScroll(currentPos);
			}
		};
		
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = -1;
		contentRect = new Rect();
		
	}
	
	public void setHeaderContainer(View view) {
		
		headerView = view;
	}
	
	@Override  
    protected void onFinishInflate() {
		
		contentView = getChildAt(0);
		// The default header is the content's first child, so the content must be a ViewGroup when
		// no header was set.
		if (contentView != null && headerView == null)
			headerView = ((ViewGroup) contentView).getChildAt(0);
	
		super.onFinishInflate();  
    }
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
        // The height is captured only at the first layout where a header exists, so later
        // stretched heights never replace the rest height.
        if (headerHeight == -1 && headerView != null)
        	headerHeight = headerView.getHeight();
        
		// contentRect is the rest position that pullContent offsets from and ContentAnimator
		// returns to.
		if(contentView != null)
			contentRect.set(contentView.getLeft(), contentView.getTop(), 
					contentView.getRight(), contentView.getBottom());
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// Recording the start here as well gives a starting Y even when a child receives the down
		// event.
		if(ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() == 0)
			startY = lastY = ev.getY();
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		
		switch(ev.getAction()) {
			
		case MotionEvent.ACTION_DOWN:
			lastY = startY = ev.getY();
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(pullMode == headerPullMode)
			{
				restoreHeader();
			}
			else if(pullMode == contentPullMode)
			{
				restoreContent();
			}
			
			pullMode = idleMode;
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			float y = ev.getY();
			
			int deltaY = (int) (y - startY);
			
			// The mode is chosen only from idle and only after the slop is passed; resetting
			// startY to the previous Y measures the pull from that point, so the view does not
			// jump by the slop distance.
			if (pullMode == idleMode && Math.abs(deltaY) >= touchSlop) {
				
				if (deltaY >= 1 && canPullHeader()) {
					
					startY = lastY;
					pullMode = headerPullMode;
				}
				else if(deltaY <= -1 && canPullContent()) {
					
					startY = lastY;
					pullMode = contentPullMode;
				}
			}
			
			lastY = y;
	
			if(pullMode == headerPullMode) {
				
				// Returning true consumes the move so the ScrollView does not also scroll.
				if(pullHeader(y - startY)) {
					
					return true;
				}
			}
			else if (pullMode == contentPullMode) {
				
				if(pullContent(y - startY))
					return true;
			}
			
			break;
		}
		
		if (scrollListener != null)
			scrollListener.onScroll(lastScrollY = getScrollY());
		
		switch(ev.getAction()) {
		
		case MotionEvent.ACTION_UP:
			
			// Polling starts 20 ms after release to follow any fling until scrollY stops changing.
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
			break;
		}
	
		return super.onTouchEvent(ev);
	}

	private boolean canPullHeader() {
		
		// The header can be pulled only at the very top and when it is not shorter than its rest
		// height.
		return (getScrollY() == 0 && headerView != null && headerView.getHeight() >= headerHeight);
	}
	
	private boolean canPullContent() {
		
		// True when scrolled to the bottom: content height ≤ view height + scrollY.
		return (contentView != null && contentView.getHeight() <= getHeight() + getScrollY());
	}

	private boolean pullHeader(float deltaY) {
		
		if(deltaY > 0) {
			
			if(headerAnimator != null)
				((HeightAnimator) headerAnimator).cancel();
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
			// The factor grows with the current stretch: at rest it is 2.5, so a 100 px drag adds
			// 40 px; with a 200 px rest height stretched to 300 px it is 3.75, so a 150 px drag
			// gives 240. The header's layout params must be RelativeLayout params.
			float factor = dampingFactor * params.height / headerHeight;
			
			params.height = headerHeight + (int) (deltaY / factor);
			headerView.setLayoutParams(params);
			return true;
		}
		else
			pullMode = idleMode;
		
		return false;
	}
	
	private boolean pullContent(float deltaY) {

		if(deltaY < 0) {
			
			if(contentAnimator != null)
				((HeightAnimator) contentAnimator).cancel();
			
			// For example deltaY -100 gives offset -40, and the content is laid out 40 px above
			// its rest bounds.
			int offset = (int) (deltaY / dampingFactor);
			contentView.layout(contentRect.left, contentRect.top + offset, 
					contentRect.right, contentRect.bottom + offset);
			
			return true;
		}
		else
			pullMode = idleMode;
		
		return false;
	}
	
	private void restoreHeader() {

		// The animator is created once and reused; cancel removes any pending post before a new
		// animation starts.
		if (headerAnimator == null)
			headerAnimator = new HeightAnimator(headerView);
		
		((HeightAnimator) headerAnimator).cancel();
		((HeightAnimator) headerAnimator).animateTo(
				headerView.getHeight(), headerHeight);
	}
	
	private void restoreContent() {

		if (contentAnimator == null)
			contentAnimator = new ContentAnimator(contentView);
		
		((HeightAnimator) contentAnimator).cancel();
		((HeightAnimator) contentAnimator).animateTo(
				contentView.getTop(), contentRect.top);
	}
	
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		
		scrollListener = onScrollListener;
	}
	
	class HeightAnimator implements Runnable {

		public View view;
		public long startTime;
		
		public int startHeight;
		public int targetHeight;
		

		public boolean finished;
		
		public HeightAnimator(View view) {
			
			this.view = view;
		}

		public void run() {
			
			if(!finished) {
				
				long currentTime = SystemClock.uptimeMillis();
				// The animation runs for 250 ms, with interpolation falling from 1 toward 0.
				float interpolation = scrollInterpolator.getInterpolation((currentTime - startTime) / (float)250);
				ViewGroup.LayoutParams params = view.getLayoutParams();
				
				if(interpolation <= 0) {
					
					if(params.height != targetHeight) {
						
						params.height = targetHeight;
						view.setLayoutParams(params);
					}
					
					finished = true;
				}
				else {
					
					// For example start 300, target 200 and 50 ms elapsed give interpolation ≈
					// 0.134, so the height becomes 213.
					params.height = (int) (targetHeight + (startHeight - targetHeight) * interpolation);
					view.setLayoutParams(params);
					
					// post and removeCallbacks belong to the enclosing ZoomScrollView, so frames
					// run on its message queue.
					post(this);
				}
			}
		}

		public void animateTo(int start, int end) {

			startHeight = start;
			targetHeight = end;
			
			startTime = SystemClock.uptimeMillis();
			finished = false;
				
			post(this);
		}
		
		public void cancel() {
			
			removeCallbacks(this);
			finished = true;
		}
	}
	
	/**
	 * Reuses startHeight and targetHeight as top positions and moves the view with layout instead
	 * of changing its height.
	 */
	class ContentAnimator extends HeightAnimator {
		
		public ContentAnimator(View view) {
			
			super(view);
		}

		public void run() {
			
			if(!finished) {
				
				long currentTime = SystemClock.uptimeMillis();
				float interpolation = scrollInterpolator.getInterpolation((currentTime - startTime) / (float)250);
				int offset = (int) ((startHeight - targetHeight) * interpolation);
				
				if(interpolation <= 0) {
					
					if(offset != 0)
					{
						view.layout(contentRect.left, contentRect.top, 
								contentRect.right, contentRect.bottom);
					}
					
					finished = true;
				}
				else {
					
					view.layout(contentRect.left, contentRect.top + offset, 
							contentRect.right, contentRect.bottom + offset);
					
					post(this);
				}
			}
		}
	}
	
	/**
	 * Receives the current scrollY, both during touches and while the post-release polling runs.
	 */
	public interface OnScrollListener {
		
		public void onScroll(int top);
	}
}
