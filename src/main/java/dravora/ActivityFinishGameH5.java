/*
 * Shows a finish-certificate web page from the intent's URL in a WebView, with a top-bar menu
 * (refresh, share, copy link, open in browser), a share popup, and a screenshot listener that
 * opens the same share popup. Menu and share buttons all route back into onClick, which hands the
 * share text, the page URL and the first page image to ShowShare. The bridge client takes image
 * lists sent by the page, fills photoList and opens ImagePagerActivity, so the share image exists
 * only after the page has sent images. onCreate must call initData before initWebView, because the
 * WebView loads the URL that initData reads.
 */
package dravora;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvodex.yetuinternationaledition.R;

import entity.ImformationCommentEntity;
import entity.ImformationCommentWebEntity;
import entity.MedalEntity;
import entity.UserPhotoDataEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import photoshow.ImagePagerActivity;

import utils.MatrixPxDipUtil;
import utils.ScreenShotListenManager;
import utils.ShowShare;
import utils.StatisticsTrackUtil;
import utils.YetuUtils;

import views.WVJBWebViewClient;

import widge.SelectPicPopupWindow;

import dallevik.ModelActivity;

/**
 * 完赛证书
 */
public class ActivityFinishGameH5 extends ModelActivity implements
        View.OnClickListener {

    /**
     * Rebuilt on every menu-button tap by clearViewTree; the refresh, share, copy and browser
     * branches of onClick dismiss it.
     */
    private PopupWindow menuPopup;
    private String url;
    private Button menuButton;
    private MedalEntity medal;
    /**
     * Stays null when the medal, its name or its group name is missing, and is then passed to the
     * share calls as null.
     */
    private String shareContent;
    private String shareTitle;
    private ProgressBar progressBar;
    private ShowShare shareUtil;
    private WVJBWebViewClient bridgeClient;
    public WebView webView;
    private ImageView loadingImage;
    /**
     * Filled by the bridge handler from the page's image list and replaced on each message; null
     * until the page has sent images.
     */
    ArrayList<UserPhotoDataEntity.PhotoData> photoList;
    private RelativeLayout commentLayout;
    private LinearLayout sendLayout;
    private FrameLayout loadingLayout;
    private ImformationCommentEntity commentEntity;
    private TextView hintText;
    private TextView sendReplyText;
    private ImformationCommentWebEntity commentWebEntity;
    private SelectPicPopupWindow sharePopup;
    /**
     * Passed to the permission check and matched again in onRequestPermissionsResult to pick out
     * this request.
     */
    private final int storagePermissionCode = 90;  // storage 权限
    private ScreenShotListenManager screenShotManager;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_news_info_detail);
        setCenterTitle(0,
                getResources().getString(R.string.medal_finish));
        HashMap<String, Object> map = new HashMap<>();
        map.put("来源", "完赛信息");
        StatisticsTrackUtil.track(getApplicationContext(), "轨迹详情-完赛信息-查看证书", map);
        StatisticsTrackUtil.trackMob(getApplicationContext(), "trackDetail_achievement_cert",map);
        initData();
        initWebView();
        initTitleAndViews();
        startScreenShotListener();
    }

    private void startScreenShotListener() {
        screenShotManager =
                ScreenShotListenManager.newInstance(this);// 创建监听对象
        // The listener is registered only when the check returns 0; a grant that arrives later
        // through onRequestPermissionsResult runs this method again.
        if (YetuUtils.checkStoragePermission(this,storagePermissionCode)==0) {
            screenShotManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
                @Override
                public void onShot(String imagePath) {
                    // new Handler() binds to the looper of the thread running onShot; the share
                    // popup appears one second after the capture is reported.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSharePopup();
                        }
                    }, 1000);

                }
            });
            screenShotManager.startListen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if( requestCode == storagePermissionCode){
            // An empty result array, as on a cancelled request, counts as a denial and only a tip
            // is shown; a grant starts the screenshot listener.
            if( grantResults == null || grantResults.length == 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                YetuUtils.showTip(R.string.no_storage_permission_screenshot);
            } else {
                startScreenShotListener();
            }
        }
    }

    private void initData() {
        shareTitle = "我的完赛证书";
        // The extra keys must match those FragmentMedaldialogChild puts into the intent.
        url = getIntent().getStringExtra("gmae_finish_url");
        medal = (MedalEntity) getIntent().getSerializableExtra("MedalEntity");
        if (medal != null && medal.getName() != null
                && medal.getGroup_name() != null) {
            // With name "A" and group name "B" the text becomes 我在「野途」完成了「#A#」#B#.
            shareContent = "我在「野途」完成了「#" + medal.getName() + "#」" + "#"
                    + medal.getGroup_name() + "#";
        }

    }

    /**
     * Builds the title bar and hides the comment and send bars; onKeyDown reads their visibility,
     * so it relies on this running in onCreate.
     */
    private void initTitleAndViews() {
        setCenterTitle(1, "完赛证书");
        loadingImage = (ImageView) findViewById(R.id.imgLoading);
        shareUtil = new ShowShare();
        setFirstTitle(0,
                getResources().getString(R.string.back));
        // Its clicks go to onClick, which opens the drop-down menu through clearViewTree.
        menuButton = getFirstButton(R.drawable.select_operator, "", 0);
        menuButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingPrograss);
        commentLayout = (RelativeLayout) findViewById(R.id.rlComment);
        commentLayout.setVisibility(View.GONE);
        sendLayout = (LinearLayout) findViewById(R.id.llSend);
        sendLayout.setVisibility(View.GONE);
        commentEntity = new ImformationCommentEntity();
        commentWebEntity = new ImformationCommentWebEntity();
        hintText = (TextView) findViewById(R.id.tvHint);
        sendReplyText = (TextView) findViewById(R.id.tvSendReply);
        sendReplyText.setEnabled(false);
        sendReplyText.setOnClickListener(this);
    }


    private void initWebView() {
        webView = (WebView) findViewById(R.id.webViewNew);

        //设置webSettings
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setVisibility(View.VISIBLE);
        // An empty string stands in for a null URL here; the second load at the end runs after the
        // bridge and progress clients are installed, so its navigation and progress reach them.
        webView.loadUrl(url == null ? "" : url);

        webView.setWebChromeClient(new WebChromeClient());
        bridgeClient = new WvjbWebViewClient(webView, this);

        bridgeClient.enableLogging();

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);

        //设置webViewClient
        webView.setWebViewClient(bridgeClient);

        // Replaces the plain WebChromeClient set above; only the last client set receives progress
        // callbacks.
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.loadUrl(url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history, then turns a visible send bar back into the comment
        // bar, and finishes only when neither applies; false is returned for every key, so no key
        // is reported as consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回webView的上一页面
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && sendLayout.getVisibility() == View.VISIBLE) {
            commentLayout.setVisibility(View.VISIBLE);
            sendLayout.setVisibility(View.GONE);
        } else if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return false;
    }

    /**
     * Because a fresh popup is created on every call, isShowing() is false here and the popup is
     * always shown as a drop-down under the tapped view.
     */
    private void clearViewTree(View v) {
        LayoutInflater lay = LayoutInflater.from(ActivityFinishGameH5.this);
        View inflatView = lay.inflate(R.layout.layout_h5_menu, null);
        menuPopup = new PopupWindow(inflatView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background plus outside-touchable lets a tap outside the menu close it.
        menuPopup.setBackgroundDrawable(new ColorDrawable(0));// 设置透明色
        menuPopup.setOutsideTouchable(true);
        menuPopup.setAnimationStyle(R.style.AnimFadeStyle);
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            int xOffset = MatrixPxDipUtil.dip2px(ActivityFinishGameH5.this, 85);// 左右偏移值
            int yOffset = MatrixPxDipUtil.dip2px(ActivityFinishGameH5.this, 16);// 上下偏移值
            // The negative x offset moves the menu 85 dp to the left of the anchor and 16 dp below
            // it.
            menuPopup.showAsDropDown(v, -xOffset, yOffset);
        }
        TextView refresh = (TextView) inflatView.findViewById(R.id.refresh);
        TextView share = (TextView) inflatView.findViewById(R.id.share);
        TextView copy = (TextView) inflatView.findViewById(R.id.copy);
        TextView browser = (TextView) inflatView.findViewById(R.id.browser);
        // Listeners are attached after the popup is shown; each menu item is dispatched by id in
        // onClick.
        refresh.setOnClickListener(this);
        share.setOnClickListener(this);
        copy.setOnClickListener(this);
        browser.setOnClickListener(this);
    }


    private void showSharePopup() {
        // A new window is made on every call; the share ids it produces are handled in onClick,
        // which dismisses sharePopup before sharing.
        sharePopup = new SelectPicPopupWindow();
        sharePopup.CreateSharePopupWindow(this, this);

        // 显示窗口
        sharePopup.showAtLocation((View) getWindow().findViewById(android.R.id.content),
                Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
    }


    private String getShareImageUrl(){
        // Returns the first image URL the page sent, or null so the share proceeds without an
        // image.
        if(photoList != null && photoList.size() > 0){
            return photoList.get(0).getImage_url();
        }
        return null;
    }
    @Override
    public void onClick(View v) {

        // Share cases dismiss sharePopup and menu cases dismiss menuPopup, so each relies on the
        // matching popup having been built first by showSharePopup or clearViewTree.
        switch (v.getId()) {
            case R.id.llHeadBack:// 返回
                finish();
                break;
            case R.id.btnInfoOne:
                clearViewTree(v);
                break;
            case R.id.refresh:
                menuPopup.dismiss();
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                // Progress is reset to 0 and the bar made visible explicitly, since
                // ProgressWebChromeClient re-shows it only from INVISIBLE, not from GONE.
                webView.loadUrl(url);
                break;
            case R.id.share:
                menuPopup.dismiss();
                showSharePopup();
                break;
            case R.id.copy:
                YetuUtils.copy(url, getApplicationContext());
                menuPopup.dismiss();
                break;
            case R.id.browser:
                menuPopup.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;
            case R.id.share_facebook:
                sharePopup.dismiss();
                shareUtil.showShareFacebook(ActivityFinishGameH5.this, true,
                        shareContent, shareTitle, url, getShareImageUrl(),false);
                break;
            case R.id.share_twitter:
                sharePopup.dismiss();
                shareUtil.showShareTwitter(ActivityFinishGameH5.this, true,
                        shareContent, shareTitle, url, getShareImageUrl(), false);
                break;
            case R.id.share_sina:
                sharePopup.dismiss();
                // Sina gets no separate content: the title with the URL appended is the whole
                // text.
                shareUtil.showShareXinlangWeibo(ActivityFinishGameH5.this, false,
                        shareTitle + url, getShareImageUrl(), false);
                break;
            case R.id.share_qq:
                sharePopup.dismiss();
                shareUtil.showShareQQ(ActivityFinishGameH5.this, true, shareContent,
                        shareTitle, url, getShareImageUrl(), false);
                break;
            case R.id.share_qzone:
                sharePopup.dismiss();
                shareUtil.showShareQQZone(ActivityFinishGameH5.this, true,
                        shareContent, shareTitle, url, getShareImageUrl(), false);
                break;
            case R.id.share_weixin_friend_around:
                sharePopup.dismiss();
                shareUtil.showShareWeiXinFriendAround(ActivityFinishGameH5.this, false,
                        shareTitle, shareContent, url, getShareImageUrl(), false);
                break;
            case R.id.share_weixin_friend:
                sharePopup.dismiss();
                shareUtil.showShareWeiXinFriend(ActivityFinishGameH5.this, false,
                        shareTitle, shareContent, url, getShareImageUrl(), false);
                break;
            case R.id.btn_cancel:
                sharePopup.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenShotManager != null) {
            screenShotManager.stopListen();
        }
        // Clients are cleared before destroy() so the WebView stops calling back into this
        // activity.
        webView.destroyDrawingCache();
        webView.clearCache(true);
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
    }

    /**
     * Installs the handler passed to the superclass constructor, which answers page messages that
     * name no handler, and registers the named test handler.
     */
    class WvjbWebViewClient extends WVJBWebViewClient{


        public WvjbWebViewClient(WebView webView, Context ct) {
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    // The reply is sent before parsing, so the page gets an answer even if the
                    // parsing below throws.
                    callback.callback("Response for message from web js!");
                                    if (data != null){
                                        // The message is expected as JSON holding the image list
                                        // and the index to open; the intent extras match those
                                        // used by JavascriptInterfaces.openImage.
                                        commentEntity = new  Gson().fromJson(data.toString(), ImformationCommentEntity.class);

                                        Intent photoIntent = new Intent(ActivityFinishGameH5.this,ImagePagerActivity.class);
                                        Bundle bundles = new Bundle();
                                        photoIntent.putExtra("need_what_type" , 5);
                                        photoIntent.putExtra("image_index", Integer.valueOf(commentEntity.getCurIndex()));
                                        UserPhotoDataEntity.PhotoData photoData;
                                        // Rebuilt on every message, so the share image always
                                        // follows the last image list the page sent.
                                        photoList = new ArrayList<>();
                                        ArrayList<?> imageArray = commentEntity.getAryImg();
                                        // getAryImg must return a list; each entry's toString() is
                                        // taken as one image URL.
                                        int count = imageArray.size();
                                        for (int i = 0; i < count; i++) {
                                            photoData = new UserPhotoDataEntity.PhotoData();
                                            photoData.setImage_url(imageArray.get(i).toString());
                                            photoList.add(photoData);
                                        }
                                        bundles.putSerializable("photo_detail", photoList);
                                        photoIntent.putExtras(bundles);
                                        startActivity(photoIntent);
                                    }else
                                        Log.d("####","request: data==null");
                }
            }, ct);
            this.enableLogging();

            // register a default handler for H5 to call
            registerHandler("testObjcCallback", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    callback.callback("Response from testObjcCallback!");

                }
            });

            // send a message before load page
            send("A string sent from ObjC before Webview has loaded.", new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {

                }
            });

            try {
                callHandler("testJavascriptHandler", new JSONObject("{\"foo\":\"before ready\" }"), new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }



        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Hides the bar and the loading image at 100; below that it shows the bar only if it is
     * INVISIBLE and always updates the progress value.
     */
    class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                loadingImage.setVisibility(View.GONE);
            } else {
                if (View.VISIBLE != progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * openImage takes a comma-separated URL string, e.g. "a.jpg,b.jpg" with position 1 gives two
     * photos and the pager opens on b.jpg.
     */
    public class JavascriptInterfaces {
        private Context b;

        public JavascriptInterfaces(Context context) {
            b = context;
        }

        @JavascriptInterface
        public void openImage(String object, int position){
            Intent photoIntent = new Intent(b, ImagePagerActivity.class);

            Bundle bundles = new Bundle();
            photoIntent.putExtra("need_what_type" , 5);
            photoIntent.putExtra("image_index", position);
            UserPhotoDataEntity.PhotoData photoData;
            ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList = new ArrayList<>();
            String[] imageArray = object.split(",");
            for (String value : imageArray) {
            }
            for (String aImageArray : imageArray) {
                photoData = new UserPhotoDataEntity.PhotoData();
                photoData.setImage_url(aImageArray);
                arrPhotoList.add(photoData);
            }
            bundles.putSerializable("photo_detail", arrPhotoList);
            photoIntent.putExtras(bundles);
            startActivity(photoIntent);
        }

    }


}
