/*
 * Draws a horizontal tab strip with one TextView per title, plus a filled rounded rectangle behind
 * the highlighted tab that follows a ViewPager as it scrolls. setDatas stores the titles and flags
 * a rebuild. The next onDraw paints the indicator, then replaces all children with fixed-width
 * tabs, and clicking a tab switches the pager to it. setViewPager installs a page listener that
 * moves indicatorX and, when there are more tabs than fit, scrolls the strip. The listener also
 * recolors the tabs, forwards each callback to an optional external listener, and sends Umeng
 * analytics events keyed by tab title and fromWhere. Tab width is only known once onMeasure has
 * run, so the tabs and indicator depend on a measure pass happening before the rebuild.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import java.util.HashMap;
import java.util.List;

public class ViewPagerIndicator extends LinearLayout {

    private Paint paint;//绘制指示器的画笔
    private int measuredWidth;//该viewPagerIndicator的布局总宽度
    private int visibleCount = 3;//可见的tab数量
    private int pageCount = 3;//一共的tab数量
    /**
     * Set in onMeasure by integer division, so the remainder is dropped: 1000 px over 3 visible
     * tabs gives 333, not 333.33.
     */
    private float itemWidth = 0;//每个tab的宽度
    private float itemHeight = 0;//每个tab的高度
    private float indicatorX = 0;//指示器的X坐标
    private float indicatorY = 0;//指示器的Y坐标
    private float radiusX = 10;//外切矩形的宽度的一半，越大看起来越圆
    private float radiusY = 10;//外切矩形的高度的一半，越大看起来越圆
    private ViewPager viewPager;
    private int paddingVertical = 8;//指示器内的文本的上下padding
    private List<String> datas;//指示器上的文字
    /**
     * Set by setDatas and cleared by onDraw once it has rebuilt the children.
     */
    private boolean needsRebuild = false;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The last offset seen by the default branch of onPageScrolled; the first-tab and last-tab
     * settling branches use it as the reference point for their piecewise motion.
     */
    private float pageOffset;
    private int measuredHeight;//控件高度
    /**
     * Index of the highlighted tab. onPageSelected and setViewPager set it, and a rebuild resets
     * it to 0. It also decides which onPageScrolled branch runs.
     */
    private int currentIndex = 0;
    /**
     * True from SETTLING (state 2) until IDLE (state 0); dragging alone does not change it.
     */
    private boolean isScrolling = false;
    public  static int currentInt = 0;
    /**
     * onPageSelected compares this with "event" to choose between the home_ and news_ event ids.
     */
    private String fromWhere;//新闻和日程扫一扫 便于统计埋点
    private Context context;

    public ViewPagerIndicator(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    @SuppressLint("NewApi")
    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    //初始化基本信息
    private void initPaint() {
        //设置标题栏背景
        this.setBackgroundResource(R.drawable.bg_title_slide);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.greenolder));//指示器的颜色
        paint.setAntiAlias(true);//去掉锯齿
    }

    /**
     * Called when a child has this measurement spec in its layout params.
     *
     * @param widthMeasureSpec  Horizontal space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     * @param heightMeasureSpec Vertical space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first so that getMeasuredWidth/Height return this pass's size.
        // itemWidth is then width / visibleCount, e.g. 1080 / 3 = 360.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取该view的宽度
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        //设置每个tab框的宽度
        this.itemWidth = measuredWidth / visibleCount;
        //设置指示器矩形的高度
        this.itemHeight = measuredHeight;
    }

    /**
     * This is called during layout when the size of this view has changed. If
     * you were just added to the view hierarchy, you're called with the old
     * values of 0.
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Finalize inflating a view from XML.  This is called as the last phase
     * of inflation, after all child views have been added.
     * <p/>
     * <p>Even if the subclass overrides onFinishInflate, they should always be
     * sure to call the super method, so that we get called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle spans one tab width and the full height starting at indicatorX. It is
        // drawn before the children, so the tab text appears on top of it, and because it is in
        // content coordinates, scrollTo moves it together with the tabs.
        canvas.drawRoundRect(new RectF(indicatorX, indicatorY, indicatorX + itemWidth, indicatorY + itemHeight), radiusX, radiusX, paint);
        // Children are built here and not in setDatas because each tab width needs measuredWidth,
        // which exists only after measuring.
        if (needsRebuild) {
            needsRebuild = false;
            removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                TextView tv = new TextView(context);
                tv.setPadding(0, paddingVertical, 0, paddingVertical);
                tv.setText(datas.get(i));
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Overrides MATCH_PARENT with the same width as itemWidth, so one tab step equals
                // one indicator step.
                layoutParams.width = measuredWidth / visibleCount;
                layoutParams.height = measuredHeight;
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setLayoutParams(layoutParams);

                // A final copy of the loop index, which the anonymous click listener needs so that
                // each tab jumps to its own page.
                final int finalI = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(finalI);
                        }
                    }
                });
                addView(tv);
            }
            // After a rebuild the first tab is highlighted, whatever item the pager is showing.
            currentIndex = 0;
            updateTextColors();//设置每个文本的颜色，选中和未选中颜色有所不同
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * 外部采用这种方式来设置ON PAGE CHANGE LISTENER
     */
    public void setOnPageChangedListener(ViewPager.OnPageChangeListener mListener) {
        this.pageChangeListener = mListener;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
    }

    /*设置framelayout 用来控制viewPagerIndicator的显示和隐藏*/
    public void setFrameLayout(FrameLayout frameLayout, int current, int position) {
        this.frameLayout = frameLayout;
        this.frameLayout.getChildAt(position);
    }

    /**
     * 将viewpager关联到该控件上
     */
    public void setViewPager(ViewPager viewPager, int indicatorCount) {
        this.viewPager = viewPager;
        // Only sets which tab is highlighted; indicatorX is not moved until the pager scrolls.
        this.currentIndex = indicatorCount;

        if (this.viewPager != null) {
            // This replaces any listener already on the pager. Code that needs page events should
            // pass its listener through setOnPageChangedListener so the callbacks are forwarded to
            // it.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {

                    // First tab while settling, with a piecewise path. With pageOffset 0.4 and
                    // offset 0.3 (above 0.2): indicatorX = (0.3 − 0.2) × 2 × itemWidth = 0.2 tab.
                    // With offset 0.15 (between 0.133 and 0.2): (0.2 − 0.15) × itemWidth / 2 =
                    // 0.025 tab.
                    if (isScrolling && (currentIndex == 0)) {
                        if (offset > (pageOffset / 2)) {
                            indicatorX = (float) ((position + (offset - pageOffset / 2) * 2) * itemWidth);
                        } else {
                            if (offset > pageOffset / 3 && offset < pageOffset / 2) {
                                indicatorX = (float) (position + pageOffset / 2 - offset) * itemWidth * 6 / 12;
                            } else {
                                indicatorX = (float) (position + offset) * itemWidth * 6 / 12;
                            }
                        }
                        invalidate();
                    } else {
                        // Last tab while settling. The boundary is b = 1 − (1 − pageOffset) / 2,
                        // e.g. 0.8 when pageOffset is 0.6. For an offset between pageOffset and b,
                        // the indicator moves offset / b of a tab past position: offset 0.7 gives
                        // 0.875 tab.
                        if (isScrolling && (currentIndex == pageCount - 1)) {
                            if (offset >= pageOffset && offset < 1 - (1 - pageOffset) / 2) {
                                indicatorX = (float) (position + offset / (1 - (1 - pageOffset) / 2)) * itemWidth;
                                if (visibleCount < pageCount) {
                                    // When tabs overflow, the strip scroll follows the same offset
                                    // / b fraction, offset by the tabs hidden to the left.
                                    scrollTo((int) (itemWidth * offset / (1 - (1 - pageOffset) / 2) + (float) (position - visibleCount + 1) * itemWidth), 0);
                                }

                                /**防止跳到照片ta去*/
                                if (indicatorX + itemWidth > getChildCount() * itemWidth) {
                                    // Clamps the indicator so it cannot go past the last tab's
                                    // slot.
                                    indicatorX = (float) ((pageCount - 1) * itemWidth);
                                }

                            } else {
                                // The second stage, between b and 1 − (1 − pageOffset) / 4 (0.8 to
                                // 0.9 for pageOffset 0.6): the strip is pinned to its end and the
                                // indicator eases back by 7/12 of a tab over that range.
                                if (offset > 1 - (1 - pageOffset) / 2 && offset < 1 - (1 - pageOffset) / 4) {
                                    //滑动的过程中，当前view已经移动到屏幕外的时候
                                    if (visibleCount < pageCount && getScrollX() != (pageCount - visibleCount) * itemWidth) {
                                        // This is the maximum scroll. For example, 5 tabs, 3
                                        // visible and 360 px tabs give 720.
                                        scrollTo((int) ((pageCount - visibleCount) * itemWidth), 0);
                                    }
                                    indicatorX = (float) (position + 1) * itemWidth - (float) ((offset - (1 - (1 - pageOffset) / 2)) * itemWidth * 7 / 12);
                                } else {
                                    if (offset != 0) {
                                        // Example: position 3, offset 0.95, itemWidth 360 gives
                                        // 1440 − 0.05 × 360 × 7/12 = 1429.5, which the check below
                                        // then clamps to (pageCount − 1) × itemWidth.
                                        indicatorX = (float) (position + 1) * itemWidth - (float) ((1 - offset) * itemWidth * 7 / 12);
                                        //防止滑到照片去
                                        if (indicatorX > (pageCount - 1) * itemWidth) {
                                            indicatorX = (float) ((pageCount - 1) * itemWidth);
                                        }

                                    } else {
                                        // Offset 0 means the pager has settled, so the indicator
                                        // rests exactly on the last tab.
                                        indicatorX = (float) (pageCount - 1) * itemWidth;
                                    }
                                }
                            }
                            invalidate();
                        } else {
                            // Every other case (dragging, or any tab other than the first or last)
                            // tracks linearly and records the offset. The edge branches leave
                            // pageOffset untouched, so it keeps the value from before settling
                            // began.
                            updateIndicator(position, offset);
                            pageOffset = offset;
                        }
                    }

                    // Runs on every scroll callback, but the highlight only changes when
                    // currentIndex does, which is in onPageSelected.
                    updateTextColors();
                    if (pageChangeListener != null)
                        pageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // The external listener is called before currentIndex changes.
                    if (pageChangeListener != null)
                        pageChangeListener.onPageSelected(position);
                    currentIndex = position;
                    // datas must hold an entry for every page. Titles are matched literally:
                    // bicycle and triathlon choose a home_ or news_ id from fromWhere, while
                    // recommended, follow and video each have one fixed id. Any other title sends
                    // no event.
                    String title = datas.get(position);
                    //自行车
                    if (title.equals("自行车")) {
                        // Both branches send the same "action" map and differ only in the event
                        // id.
                        if (fromWhere.equals("event")) {
                            //首页-自行车
                            HashMap<String, String> eventHomeBikeMap = new HashMap<String, String>();
                            eventHomeBikeMap.put("action", "点击");
                            MobclickAgent.onEvent(context,
                                    "home_bike", eventHomeBikeMap);
                        } else {//新闻
                            HashMap<String, String> eventHomeBikeMap = new HashMap<String, String>();
                            eventHomeBikeMap.put("action", "点击");
                            MobclickAgent.onEvent(context,
                                    "news_bike", eventHomeBikeMap);
                        }
                        //铁三
                    } else if (title.equals("铁三")) {
                        if (fromWhere.equals("event")) {
                            //首页-铁三
                            HashMap<String, String> eventHomeIronMap = new HashMap<String, String>();
                            eventHomeIronMap.put("action", "点击");
                            MobclickAgent.onEvent(context,
                                    "home_iron", eventHomeIronMap);
                        } else {//新闻
                            //铁三
                            HashMap<String, String> eventHomeIronMap = new HashMap<String, String>();
                            eventHomeIronMap.put("action", "点击");
                            MobclickAgent.onEvent(context,
                                    "news_iron", eventHomeIronMap);
                        }

                        //推荐
                    } else if (title.equals("推荐")) {
                        //发现-动态-推荐
                        HashMap<String, String> eventMomentRecommMap = new HashMap<String, String>();
                        eventMomentRecommMap.put("action", "点击");
                        MobclickAgent.onEvent(context,
                                "discovery_moment_recommand", eventMomentRecommMap);
                        //关注
                    } else if (title.equals("关注")) {
                        //发现-动态-关注
                        HashMap<String, String> eventMomentFollowMap = new HashMap<String, String>();
                        eventMomentFollowMap.put("action", "点击");
                        MobclickAgent.onEvent(context,
                                "discovery_moment_follow", eventMomentFollowMap);
                        //视频
                    } else if (title.equals("视频")) {
                        //新闻-视频
                        HashMap<String, String> eventNewsVideoMap = new HashMap<String, String>();
                        eventNewsVideoMap.put("action", "点击");
                        MobclickAgent.onEvent(context,
                                "news_video", eventNewsVideoMap);
                    }


                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 2 is SCROLL_STATE_SETTLING and 0 is SCROLL_STATE_IDLE.
                    if (state == 2) {//正在滚动
                        isScrolling = true;
                    }
                    if (state == 0) {//滚动结束
                        isScrolling = false;
                    }
                    if (pageChangeListener != null)
                        pageChangeListener.onPageScrollStateChanged(state);
                }
            });
        }

    }

    public void setViewPager(ViewPager viewPager) {
        // Starts with the first tab highlighted.
        setViewPager(viewPager, 0);
    }

    private FrameLayout frameLayout;

    private void updateIndicator(int position, float offset) {
        // Scrolls the strip only when tabs overflow, the pager is moving (offset > 0) and position
        // > visibleCount − 2. With 3 visible tabs of 360 px, position 2 and offset 0.5 give
        // scrollX = 180 + 0 = 180.
        if (visibleCount < pageCount && offset > 0 && position > (visibleCount - 2)) {
            this.scrollTo((int) (itemWidth * offset + (position - visibleCount + 1) * itemWidth), 0);
        }
        // Linear tracking: position 1 with offset 0.25 places the indicator at 1.25 × 360 = 450
        // px.
        this.indicatorX = (position + offset) * itemWidth;
        invalidate();
    }

    /**
     * 改变文本颜色，当前item文本颜色较深
     */
    private void updateTextColors() {
        // Every child is cast to TextView, so only the tabs built in onDraw may be added to this
        // layout.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (i == currentIndex) {
                    ((TextView) getChildAt(currentIndex)).setTextColor(getResources().getColor(R.color.white));
                } else {
                    ((TextView) getChildAt(i)).setTextColor(getResources().getColor(R.color.gray_999999));
                }
            }
        }
    }

    /**
     * datas must be non-null. The list itself is kept, not a copy, and onDraw and onPageSelected
     * read it later.
     */
    public void setDatas(List<String> datas, String fromWhere) {
        needsRebuild = true;//重新构建ui
        this.datas = datas;
        // pageCount follows the list size. visibleCount can shrink here, never to zero, but never
        // grows back if a longer list is set later.
        this.pageCount = datas.size();
        this.fromWhere = fromWhere;
        if (pageCount < visibleCount && pageCount > 0) {
            visibleCount = pageCount;
        }
        // The tabs are rebuilt on the next draw.
        invalidate();
    }
}
