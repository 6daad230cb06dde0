/*
 * Shows a web page in a WebView, with the address taken from the fragment's "url" argument, and a
 * progress bar that follows loading and hides at 100. On every resource load, the text of the
 * bundled imageload.js asset is passed to the WebView again through loadUrl. The page can call
 * back through the "imagelistener" JavaScript object, whose openImage opens ImagePagerActivity on
 * a comma-separated list of image addresses. Analytics page timing starts in onResume and ends in
 * onPause under the same page name, and onDestroy detaches the clients and destroys the WebView.
 */
package locus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.UserPhotoDataEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import photoshow.ImagePagerActivity;

/**
 * 轨迹不完整记录
 */
@SuppressLint("SetJavaScriptEnabled")
public class FragmentTrackIncomplete extends Fragment implements OnClickListener {
    private WebView webView;
    private View rootView;
    private String url;
    private ProgressBar progressBar;

    /**
     * Drives the progress bar from load progress. Below 100 it shows a hidden bar again before
     * setting the value, so a new load after a finished one brings the bar back.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be set and hold a "url" string before the view is created; that
        // value is loaded once, at the end of initWebView.
        url = getArguments().getString("url");
        rootView = inflater.inflate(R.layout.fragment_incomplete, null);
        initWebView(rootView);
        return rootView;
    }

    private void initWebView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.webProgressBar);
        webView = (WebView) view.findViewById(R.id.webView);

        // Pages are always fetched from the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        //注册js接口，供页面打开图片浏览
        webView.addJavascriptInterface(new JavascriptInterfaces(getActivity()), "imagelistener");
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
                // Runs for each resource the page requests, so the script text is sent once per
                // resource, not once per page.
                injectImageLoadJs();
            }
        });
        webView.loadUrl(url);
    }

    /**
     * 图片加载JS
     */
    private void injectImageLoadJs() {
        String imageloadJS = (readAssetFile("imageload.js"));
        // An empty result, which readAssetFile returns when the asset is missing or unreadable,
        // skips the injection.
        if (!TextUtils.isEmpty(imageloadJS)) {
            webView.loadUrl(imageloadJS);
        }
    }

    /**
     * Reads an asset as text and joins its lines with no separator, so the content reaches loadUrl
     * as a single line. Any failure while opening or reading gives an empty string, and the reader
     * is closed whenever it was created.
     */
    private String readAssetFile(String fileName) {
        String fileContent = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                fileContent += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileContent = "";
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileContent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Ends the analytics page started in onResume, using the same page name.
        MobclickAgent.onPageEnd("轨迹不完整记录");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("轨迹不完整记录");
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy(). Both clients are detached before destroy(), and the field
        // is set to null so the destroyed view is not used again.
        webView.destroyDrawingCache();
        webView.clearCache(true);
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * JS调用android的方法
     */
    public class JavascriptInterfaces {

        /**
         * Used only as the source context of the Intent; the activity itself is started through
         * the enclosing fragment.
         */
        private Context context;

        public JavascriptInterfaces(Context c) {
            context = c;
        }

        /**
         * 打开图片浏览页，展示图片
         *
         * @param imageSrc 图片资源地址，以逗号隔开
         * @param position 当前图片位置
         */
        @JavascriptInterface
        public void openImage(String imageSrc, int position) {

            // Example: imageSrc "a.jpg,b.jpg" with position 1 gives two PhotoData entries and
            // image_index 1. String.split drops trailing empty parts, so "a.jpg,b.jpg," also gives
            // two entries. An empty part in the middle becomes an entry with an empty URL.
            Intent intent = new Intent(context, ImagePagerActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("need_what_type", 2);
            intent.putExtra("image_index", position);

            //把图片添加，准备展示
            ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList = new ArrayList<>();

            //图片地址解析
            String[] imageArray = imageSrc.split(",");
            for (String imgURL : imageArray) {
                UserPhotoDataEntity.PhotoData photo = new UserPhotoDataEntity.PhotoData();
                photo.setImage_url(imgURL);
                arrPhotoList.add(photo);
            }

            bundle.putSerializable("photo_detail", arrPhotoList);
            intent.putExtras(bundle);

            FragmentTrackIncomplete.this.startActivity(intent);
        }
    }

}
