/*
 * Drives two UIs: a zoomable full-screen image viewer and an overlay that shows loading, error or
 * empty states inside a host ViewGroup. For the viewer, getView inflates the layout and builds the
 * display options, initView wires tap-to-close and long-press-to-save on the PhotoView in that
 * layout, and startLoad_Show loads the image through Universal Image Loader while toggling a
 * progress bar. For the overlay, dataStatus removes the previous overlay, builds and sizes a new
 * FrameLayout for the status, inflates the matching layout into it and adds it to the host. State
 * is per instance, and getInstance and getImageInterface each lazily create their own instance, so
 * they share none of it.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bm.library.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvodex.yetuinternationaledition.R;

import interfaces.ImageInterface;

import views.YetuDialog;
import views.YetuProgressBar;

import dallevik.YetuApplication;

public class LoadingUilt implements ImageInterface {
    /**
     * Created lazily by getInstance and kept apart from imageInterface, so state set through one
     * is not seen through the other.
     */
    private static LoadingUilt instance = null;
    private static ImageInterface imageInterface = null;
    /**
     * Set by getView and read by loadImage, so calling getView first is what gives loads the error
     * placeholder and the memory and disk caching.
     */
    private DisplayImageOptions displayOptions;
    /**
     * The inflated viewer layout; initView looks up the PhotoView inside it, so getView must run
     * before initView.
     */
    private View rootView;
    /**
     * Replaced on every dataStatus call; reload listeners read it at click time, so a reload tap
     * on an older overlay calls the newest callback.
     */
    private ReLoadData reloadCallback;
    /**
     * The overlay currently in the host; viewClear sets it to null, so each dataStatus call builds
     * a fresh FrameLayout.
     */
    private FrameLayout container;

    public View getView(Context context, ViewGroup container) {
        // attachToRoot is false, so the view comes back unattached for the caller to add;
        // container only supplies layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.image_detail_fragment,
                container, false);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.temp_error)
                .showImageOnFail(R.drawable.temp_error)
                .cacheInMemory(true).cacheOnDisk(true).cacheOnDisc(true)
                .build();
        return rootView;
    }

    public void initView(PhotoView mImageView, final Context context, final String newUrl) {
        final PhotoView mImageView1 = (PhotoView) rootView.findViewById(R.id.imageView);
        mImageView1.enable();
        // Clears the previous picture so a reused view does not show it while the new image loads.
        mImageView1.setImageDrawable(null);
        mImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, or this cast throws ClassCastException.
                Activity activity = (Activity) context;
                if (activity != null) {
                    // From API 21 the activity finishes with its exit transition; older versions
                    // simply finish.
                    if (Build.VERSION.SDK_INT >= 21) {
                        activity.finishAfterTransition();
                    } else {
                        activity.finish();
                    }
                }
            }
        });
        mImageView1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With a single item, which == 0 is the save choice.
                String[] items = new String[]{context.getString(R.string.str_save)};
                YetuDialog.showListDialog(context, items, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which == 0) {
                            Activity activity = (Activity) context;
                            if (activity != null) {
                                // The image is saved only when the check returns 0; any other
                                // result leaves it unsaved, and 90 is passed along as the request
                                // code.
                                int result = YetuUtils.checkStoragePermission(activity, 90);
                                if (result == 0)
                                    YetuUtils.saveImageSystem(context, newUrl);
                            }
                        }
                    }

                });
                return false;
            }

        });
    }

    public void startLoad_Show(final YetuProgressBar progressBar, final PhotoView mImageView, final String oldUrl, final String newUrl) {
        loadImage(newUrl, mImageView, progressBar);
    }

    /**
     * The listener keeps the progress bar in step with the load: visible on start, gone on
     * completion, failure or cancellation.
     */
    private void loadImage(String newUrl, final ImageView mImageView, final YetuProgressBar progressBar) {
        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(newUrl, mImageView, displayOptions, new SimpleImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                progressBar.setVisibility(View.GONE);
                // Only the cancel path sets the transition name "image" on the view.
                ViewCompat.setTransitionName(mImageView, "image");
            }
        });
    }


    public static LoadingUilt getInstance() {
        if (instance == null)
            instance = new LoadingUilt();

        return instance;
    }

    public static ImageInterface getImageInterface() {
        if (imageInterface == null)
            imageInterface = new LoadingUilt();
        return imageInterface;
    }

    /**
     * Each call replaces the previous overlay in order: viewClear removes it, prepareContainer
     * creates and sizes a new container, the switch inflates the layout for loadStatus, and the
     * result is added to viewGroup. tipString is shown only by the two nodata cases, and a null
     * loadStatus fails at the switch.
     */
    public void dataStatus(ViewGroup viewGroup, String tipString, LoadStatus loadStatus, ReLoadData reLoadData) {
        this.reloadCallback = reLoadData;
        viewClear(viewGroup);

        LayoutInflater inflater = LayoutInflater.from(YetuApplication.getInstance());
        View view = null;

        prepareContainer(loadStatus);

        switch (loadStatus) {
            case error_top: {
                view = inflater.inflate(R.layout.layout_neterror_reloading_top, null);
                setReloadClickListener(view.findViewById(R.id.tvReloading));
                break;
            }
            // The middle error case reuses the top error layout; only the container height set by
            // prepareContainer differs.
            case errop_middle: {
                view = inflater.inflate(R.layout.layout_neterror_reloading_top, null);
                setReloadClickListener(view.findViewById(R.id.tvReloading));
                break;
            }
            case loading_top: {
                view = inflater.inflate(R.layout.layout_loading_up, null);

            }
            break;
            case loading_middle: {
                view = inflater.inflate(R.layout.layout_loading, null);
                break;
            }

            case nodata_top: {

                view = inflater.inflate(R.layout.layout_nothing_upposition, null);
                // The top empty state hides its button, while nodata_middle shows its layout
                // unchanged.
                view.findViewById(R.id.btnGo).setVisibility(View.GONE);

                TextView tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
                tvNothingNotice.setText(tipString);
                break;
            }
            case nodata_middle: {

                view = inflater.inflate(R.layout.layout_nothing_toshow, null);
                TextView tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
                tvNothingNotice.setText(tipString);
                break;
            }
        }


        view.setVisibility(View.VISIBLE);

        container.addView(view);
        viewGroup.addView(container);
    }

    /**
     * Reads reloadCallback when clicked rather than when wired, and does nothing if it is null.
     */
    private void setReloadClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadCallback != null)
                    reloadCallback.reLoading();
            }
        });
    }

    /**
     * Top statuses get a fixed height of UIHelper.dip2px(app, 700) pixels, while all other
     * statuses fill the parent in both directions.
     */
    private void prepareContainer(LoadStatus loadStatus) {
        if (container == null) {
            container = new FrameLayout(YetuApplication.getInstance());
        }

        switch (loadStatus) {
            case error_top:
            case loading_top:
            case nodata_top: {
                FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        UIHelper.dip2px(YetuApplication.getInstance(), 700));
                container.setLayoutParams(Params);
                break;
            }
            default: {
                FrameLayout.LayoutParams Params2 = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                container.setLayoutParams(Params2);
                break;
            }
        }

        container.removeAllViews();
    }

    /**
     * Removes the overlay from viewGroup without requesting a layout, then forgets it; with no
     * overlay shown it does nothing, so viewGroup must be the view the overlay was added to.
     */
    public void viewClear(ViewGroup viewGroup) {
        if (container != null) {
            viewGroup.removeViewInLayout(container);
            container = null;
        }
    }

    public interface ReLoadData {
        void reLoading();
    }

    public enum LoadStatus {
        error_top,// 网络错误，重新加载[上部]
        errop_middle,//网络错误，重新加载[中部]
        nodata_top,//没有数据，跳转到指定目的地[上部]
        nodata_middle,//没有数据，去附近找找[中部]
        loading_top,//加载中[上部]
        loading_middle//加载中[中部]
    }
}
