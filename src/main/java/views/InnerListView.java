package views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListView placed inside a ScrollView or another list: it measures all its rows and takes their
 * full height, so the outer view does the scrolling (as InScrollViewListView).
 */
public class InnerListView extends InScrollViewListView {

    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
