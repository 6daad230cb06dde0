/*
 * Turns the intent extras into a list of picture URLs, then builds the whole screen in code: a
 * black frame holding a ViewPager and a page counter near the bottom. A FragmentStatePagerAdapter
 * makes one ImageDetailFragment per URL, and a page listener keeps the counter in step. The urls
 * list is filled once in onCreate, and only after that do the adapter and showIndex read it.
 */
package photoshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import entity.UserPhotoDataEntity;

/**
 * Shows pictures full screen, one page each, to swipe through.
 * <p>
 * Extras: "photo_detail" the pictures (Serializable ArrayList of UserPhotoDataEntity.PhotoData,
 * image_url each), "image_index" the page to open (default 0), "need_what_type" which screen
 * opened it (1 avatar, 2 certificates and ride pictures, 3 event pictures, 5 web page pictures:
 * the galleries, 2 and 5, show a "page / count" line), optional "oldUrlList" the thumbnail URLs
 * in the same order, optional "shareName" the shared-element transition name of the picture
 * opened.
 */
public class ImagePagerActivity extends AppCompatActivity {

    public static final String EXTRA_NEED_WHAT_TYPE = "need_what_type";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_PHOTO_DETAIL = "photo_detail";

    private ViewPager pager;
    private TextView indicator;
    private final List<String> urls = new ArrayList<>();
    private List<String> oldUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before setContentView, so the status bar is already hidden when the
        // screen first draws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int needWhatType = getIntent().getIntExtra(EXTRA_NEED_WHAT_TYPE, 0);
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // An extra that is not a List, or items of any other type, add nothing to urls, so a
        // missing or wrong extra ends in the empty-list check below.
        Object extra = getIntent().getSerializableExtra(EXTRA_PHOTO_DETAIL);
        if (extra instanceof List) {
            for (Object item : (List<?>) extra) {
                if (item instanceof UserPhotoDataEntity.PhotoData) {
                    urls.add(((UserPhotoDataEntity.PhotoData) item).getImage_url());
                }
            }
        }
        oldUrls = getIntent().getStringArrayListExtra("oldUrlList");
        final String shareName = getIntent().getStringExtra("shareName");
        // With no pictures the screen closes before any view is built, so showIndex never runs on
        // an empty list.
        if (urls.isEmpty()) {
            finish();
            return;
        }
        // An out-of-range index opens the first page: index 7 with 3 pictures shows page 0.
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }
        // A final copy, because the anonymous adapter captures it.
        final int startIndex = index;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        pager = new ViewPager(this);
        // FragmentStatePagerAdapter adds its fragments into the container by its id, so the
        // ViewPager needs one.
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new TextView(this);
        indicator.setTextColor(0xFFFFFFFF);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        root.addView(indicator, indicatorParams);
        boolean gallery = needWhatType == 2 || needWhatType == 5;
        // The counter shows only for the galleries (types 2 and 5) with more than one picture. A
        // single picture or any other type hides it, though showIndex still sets its text.
        indicator.setVisibility(gallery && urls.size() > 1 ? View.VISIBLE : View.GONE);
        setContentView(root);

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // With no thumbnail list, or one shorter than urls, the page gets a null
                // thumbnail.
                String oldUrl = oldUrls != null && position < oldUrls.size() ? oldUrls.get(position) : null;
                // Only the picture the screen was opened on takes part in the shared transition.
                String transitionName = position == startIndex ? shareName : null;
                return ImageDetailFragment.newInstance(oldUrl, urls.get(position), transitionName);
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(startIndex);
        // Called directly so the counter reads right from the start: setCurrentItem may not report
        // a page change for the opening page. With startIndex 2 of 5 it shows "3 / 5".
        showIndex(startIndex);
    }

    private void showIndex(int position) {
        // Pages count from one in the text.
        indicator.setText((position + 1) + " / " + urls.size());
    }
}
