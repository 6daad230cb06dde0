package xyz.selsaro.bannerview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for BannerView pages: createView makes a page's view and bindView fills it for a
 * position. A page is made and bound each time the pager shows it.
 */
public abstract class BaseBannerAdapter extends PagerAdapter {

    /**
     * Makes the view for one page; parent is the pager, for layout params only.
     */
    public abstract View createView(ViewGroup parent);

    /**
     * Fills view with the data of position.
     */
    public abstract void bindView(int position, View view);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container);
        bindView(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt when the data changes.
        return POSITION_NONE;
    }
}
