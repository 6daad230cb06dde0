package photoshow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bm.library.PhotoView;
import com.pelvodex.yetuinternationaledition.R;

import utils.LoadingUilt;
import views.YetuProgressBar;

/**
 * Shows one picture full size in a zoomable PhotoView, with a spinner while it loads (through
 * universal-image-loader). A tap closes the screen and a long press offers to save the picture.
 */
public class ImageDetailFragment extends Fragment {

    private static final String ARG_OLD_URL = "old_url";
    private static final String ARG_URL = "url";
    private static final String ARG_TRANSITION_NAME = "transition_name";

    /** Each fragment has its own loader, since LoadingUilt keeps the view it built. */
    private final LoadingUilt imageLoader = new LoadingUilt();
    private PhotoView photoView;
    private YetuProgressBar progressBar;
    private String oldUrl;
    private String url;

    /**
     * oldUrl is the thumbnail shown in the list before (may be null); url the picture to show.
     */
    public static ImageDetailFragment newInstance(String oldUrl, String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_OLD_URL, oldUrl);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance(oldUrl, url), and gives the picture the shared-element transition name the
     * opening screen used.
     */
    static ImageDetailFragment newInstance(String oldUrl, String url, String transitionName) {
        ImageDetailFragment fragment = newInstance(oldUrl, url);
        fragment.getArguments().putString(ARG_TRANSITION_NAME, transitionName);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            oldUrl = args.getString(ARG_OLD_URL);
            if (url == null) {
                url = args.getString(ARG_URL);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        View content = imageLoader.getView(getActivity(), root);
        root.addView(content);
        photoView = (PhotoView) content.findViewById(R.id.imageView);

        progressBar = new YetuProgressBar(getActivity());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        String transitionName = getArguments() == null ? null : getArguments().getString(ARG_TRANSITION_NAME);
        if (transitionName != null) {
            ViewCompat.setTransitionName(photoView, transitionName);
        }
        showImage();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        photoView = null;
        progressBar = null;
    }

    /**
     * Shows another picture (a URL, or "file://" plus a path) in place of the current one.
     */
    public void setImageUrl(String url) {
        this.url = url;
        if (photoView != null) {
            showImage();
        }
    }

    private void showImage() {
        imageLoader.initView(photoView, getActivity(), url);
        imageLoader.startLoad_Show(progressBar, photoView, oldUrl, url);
    }
}
