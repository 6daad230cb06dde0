/*
 * Declares methods to build a page view, prepare a PhotoView for a url, and load an image and its
 * thumbnail url while driving a YetuProgressBar.
 */
package interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;

import views.YetuProgressBar;

public interface ImageInterface {
    View getView(Context context, ViewGroup container);
    void initView(PhotoView imageview, Context context, String url);
    void startLoad_Show(YetuProgressBar progressbar, PhotoView imgPager, String url, String thumbImageUrl);
}
