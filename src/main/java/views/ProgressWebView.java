/*
 * Adds a horizontal progress bar as a child of the WebView and keeps it at the top of the visible
 * area as the page scrolls. The constructors install an internal WebChromeClient that updates and
 * hides the bar. setWebChromeClient only stores the caller's client, to which the internal one
 * forwards progress, title, JavaScript dialog, file chooser and full-screen view callbacks. For
 * callbacks that return a result, the caller's answer is used when a client is set; otherwise the
 * base WebChromeClient behaviour applies.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top edge. The bar follows the page's load progress
 * and hides when the page is loaded, also when the caller sets its own WebChromeClient.
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;
    /**
     * The caller's client, null until setWebChromeClient is called with one; the internal client
     * checks it on each forwarded callback.
     */
    private WebChromeClient outerChromeClient;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress values from onProgressChanged run from 0 to 100, matching this maximum.
        progressBar.setMax(100);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // AbsoluteLayout params put the bar at the top left of the WebView's content.
        progressBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
        // super is called directly because setWebChromeClient is overridden below, so the internal
        // client stays installed whatever client the caller sets.
        super.setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * Passing null clears the stored client, so callbacks fall back to the base behaviour and the
     * bar keeps working.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The caller's client is kept and told everything; this view only adds the bar.
        outerChromeClient = client;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar stays at the top of the visible area while the page scrolls.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        // AbsoluteLayout places children in content coordinates, so moving the bar to the current
        // scroll offset keeps it at the visible top left.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; a later value under 100, as when a new page starts loading,
            // shows it again.
            if (newProgress >= 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() != VISIBLE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            if (outerChromeClient != null) {
                // The caller is told only after the bar has been updated.
                outerChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (outerChromeClient != null) {
                outerChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning the base result leaves the dialog to the WebView's own handling; a
            // caller's client takes over when one is set.
            return outerChromeClient != null
                    ? outerChromeClient.onJsAlert(view, url, message, result)
                    : super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return outerChromeClient != null
                    ? outerChromeClient.onJsConfirm(view, url, message, result)
                    : super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return outerChromeClient != null
                    ? outerChromeClient.onJsPrompt(view, url, message, defaultValue, result)
                    : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return outerChromeClient != null
                    ? outerChromeClient.onJsBeforeUnload(view, url, message, result)
                    : super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return outerChromeClient != null
                    ? outerChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                    : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Full-screen views, such as those for video, go to the caller's client when one is
            // set.
            if (outerChromeClient != null) {
                outerChromeClient.onShowCustomView(view, callback);
            } else {
                super.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (outerChromeClient != null) {
                outerChromeClient.onHideCustomView();
            } else {
                super.onHideCustomView();
            }
        }
    }
}
