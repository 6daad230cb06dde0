/*
 * Shows a web page in a WebView with a progress bar, and lets the page open its images in
 * ImagePagerActivity through a JavaScript bridge registered as imagelistener. The URL can be set
 * with setUrl before or after the view exists: before, it is stored and loaded by initWebView;
 * after, it loads at once. Each time a resource loads, the asset imageload.js is read and its
 * content is handed to loadUrl. onDestroy tears the WebView down and nulls it, after which setUrl
 * only stores the URL.
 */
package event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelvodex.yetuinternationaledition.R;

import entity.UserPhotoDataEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import photoshow.ImagePagerActivity;

@SuppressLint("SetJavaScriptEnabled")
public class FragmentEventDescription extends Fragment implements View.OnClickListener {

    private View rootView;
    private WebView webView;
    private String url;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied to the root view.
        rootView = inflater.inflate(R.layout.fragment_incomplete, null);
        initWebView(rootView);
        return rootView;
    }

    private void initWebView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.webProgressBar);

        webView = (WebView) view.findViewById(R.id.webView);
        // Pages are never served from cache; JavaScript must be enabled for the injected script
        // and the bridge to run.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavascriptInterfaces(getActivity()), "imagelistener");
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Runs for every resource, so the asset is reread and reloaded many times per
                // page.
                injectImageScript();
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again if it was hidden, so a new load
            // after completion displays progress once more.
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

    private void injectImageScript() {

        // An unreadable asset yields an empty string, and then nothing is loaded.
        String imageloadJS = readAssetFile("imageload.js");
        if (!TextUtils.isEmpty(imageloadJS)) {
            webView.loadUrl(imageloadJS);
        }
    }

    private String readAssetFile(String fileName) {
        String s = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                // Lines are joined without separators, so the script must not depend on line
                // breaks; a // comment, for example, would swallow everything after it.
                s += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure discards the content read so far.
            s = "";
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return s;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        // Before onCreateView, and after onDestroy, webView is null, so the URL is only stored.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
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
        webView.destroyDrawingCache();
        webView.clearCache(true);
        // Clients are detached before destroy, and the field is nulled so that setUrl no longer
        // loads into a destroyed view.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public class JavascriptInterfaces {

        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String object, int position) {
            Intent photoIntent = new Intent(context, ImagePagerActivity.class);
            Bundle extras = new Bundle();
            photoIntent.putExtra("need_what_type", 5);

            ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList = new ArrayList<UserPhotoDataEntity.PhotoData>();
            String[] imageArray = object.split(",");
            int imageIndex = position;
            for (int i = 0; i < imageArray.length; i++) {
                String image = imageArray[i];
                // local files are skipped, only remote images are shown
                if (!image.startsWith("file://")) {
                    UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
                    photoData.setImage_url(image);
                    arrPhotoList.add(photoData);
                } else if (i < position) {
                    imageIndex--;
                }
            }
            photoIntent.putExtra("image_index", imageIndex);
            extras.putSerializable("photo_detail", arrPhotoList);
            photoIntent.putExtras(extras);
            startActivity(photoIntent);
        }
    }
}
