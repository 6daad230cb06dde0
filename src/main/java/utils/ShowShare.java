/*
 * Builds share requests with OnekeyShare for the platforms named by the PLATFORM_ short codes.
 * showShareEvent derives an image, a title and a body from an event entity and dispatches to a
 * per-platform method. Each per-platform method configures an OnekeyShare, applies that platform's
 * length limits and image rules, and shows it. The class also acts as a PlatformActionListener.
 * Each result callback posts a Message through UIHandler, and handleMessage maps its arg1 code to
 * a tip kept in the static text field. The context field, set by every show method, and the reused
 * oneKeyShare instance are the state shared between these two paths.
 */
package utils;

import adapter.EventShareListEntity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.pelvodex.yetuinternationaledition.R;

import java.util.HashMap;

public class ShowShare implements Handler.Callback, PlatformActionListener {


    /**
     * Codes consumed by the switch in showShareEvent; a value not listed there takes the default
     * branch, which is the Weibo path.
     */
    public static final short PLATFORM_QQ = 1;
    public static final short PLATFORM_QZONE = 2;
    public static final short PLATFORM_WECHAT = 3;
    public static final short PLATFORM_WECHAT_CIRCLE = 4;
    public static final short PLATFORM_WEIBO = 5;
    public static final short PLATFORM_FACEBOOK = 6;
    public static final short PLATFORM_TWITTER = 7;

    public static int weiboShareTime = 0;
    /**
     * Set only by showShare.
     */
    private ShowShare shareInstance;
    /**
     * A single instance reused by both Weibo methods, so settings from an earlier call stay unless
     * overwritten; handleMessage case 7 shows it again.
     */
    final OnekeyShare oneKeyShare = new OnekeyShare();
    /**
     * The last context passed to any show method; handleMessage reads its strings through it, so
     * it is null until a show method has run.
     */
    private Context context;
    /**
     * Static and shared across instances. It holds the last result tip.
     */
    public static String text = "";
    public Dialog dialog;

    /**
     * platformQzone carries any PLATFORM_ code, not only QZone; event.getContent() must be
     * non-null on every path except the Weibo ones.
     */
    public void showShareEvent(Activity context, EventShareListEntity event, short platformQzone) {
        boolean silent = false;
        boolean captureView = false;
        String shareImage = null;
        String shareText = null;
        String content = null;
        boolean isVideoDynamic = event.isVideoDynamic();
        // Prefers the first thumbnail URL, then the first full file URL; if neither exists
        // shareImage stays null and the platform methods fall back to a default logo URL.
        if (event.getFile_url_thumb() != null && event.getFile_url_thumb().size() > 0) {
            shareImage = event.getFile_url_thumb().get(0);
            if (isVideoDynamic) {
                // For video posts a fixed image-processing suffix is appended to the thumbnail
                // URL.
                shareImage = shareImage + "|watermark/1/image/aHR0cDovL3N0YXRpYy53aWxkdG8uY29tL2ltYWdlL2J0bnBsYXkucG5n/gravity/Center";
            }
        } else if (event.getFile_url() != null && event.getFile_url().size() > 0) {
            shareImage = event.getFile_url().get(0);
        }
        // Video text: Weibo gets one formatted body with nickname, content and share URL; moments
        // gets nickname and content; others get a nickname title plus the content as the body.
        if (isVideoDynamic) {
            if (platformQzone == PLATFORM_WEIBO) {
                shareText = context.getString(R.string.video_share_weibo_, event.getNickname(), event.getContent(),
                        event.getShare_url());
            } else if (platformQzone == PLATFORM_WECHAT_CIRCLE) {
                shareText = context.getString(R.string.video_share_wechat_circle_, event.getNickname(),event.getContent());
            } else {
                shareText = context.getString(R.string.video_share_title, event.getNickname());
                // Body rule: 80 chars of content become the first 50, empty content becomes
                // "Outfield", anything else passes unchanged.
                if (event.getContent().length() >= 50) {
                    content = event.getContent().substring(0, 50);
                } else if (event.getContent().length() == 0) {
                    content = "Outfield";
                } else {
                    content = event.getContent();
                }
            }
        } else {
            if (platformQzone == PLATFORM_WEIBO) {
                // Weibo takes only one text, so the content, the detail prompt and the share URL
                // are joined into it.
                shareText = event.getContent() + context.getString(R.string.goto_detail) + event.getShare_url();
            } else {
                shareText = event.getEvent_name();
                // A null event name becomes "" because the QQ-style methods call title.length().
                if (shareText == null) shareText = "";

                if (event.getContent().length() >= 50) {
                    content = event.getContent().substring(0, 50);
                } else if (event.getContent().length() == 0) {
                    content = "Outfield";
                } else {
                    content = event.getContent();
                }
            }
        }

        // The default branch catches only codes not listed, even though it sits among the cases;
        // the Weibo path receives no separate title or URL.
        switch (platformQzone) {
            case PLATFORM_QZONE:
                showShareQQZone(context, silent, shareText, content, event.getShare_url(), shareImage, captureView);
                break;
            case PLATFORM_QQ:
                showShareQQ(context, silent, shareText, content, event.getShare_url(), shareImage, captureView);
                break;
            case PLATFORM_WECHAT:
                showShareWeiXinFriend(context, silent, shareText, content, event.getShare_url(), shareImage, captureView);
                break;
            case PLATFORM_WECHAT_CIRCLE:
                showShareWeiXinFriendAround(context, silent, shareText, content, event.getShare_url(), shareImage, captureView);
                break;
            default:
                showShareXinlangWeibo(context, silent, shareText, shareImage, captureView);
                break;
            case PLATFORM_FACEBOOK:
                showShareFacebook(context, silent, shareText, content, event.getShare_url(), shareImage, captureView);
                break;
            case PLATFORM_TWITTER:
                showShareTwitter(context, silent, shareText, content, event.getShare_url(), shareImage, captureView);
                break;
        }
    }

    /**
     * @param context
     * @param silent,显示界面false,不显示界面true
     * @param showTitle 分享标题
     * @param shareContext 分享内容
     * @param imgView :分享图片视图   String: 分享图片地址
     */
    public void showShareWeiXinFriend(Context context, boolean silent, String showTitle,
                                      String shareContext, String url, String imgView, boolean captureView) {
        this.context = context;
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(Wechat.NAME);
        oks.setSilent(silent);
        // Nothing is shown when either the title or the body is null; both are cut to 50 chars.
        if (showTitle != null && shareContext != null) {
            if (shareContext.length() > 50) {
                oks.setText(shareContext.substring(0, 50));
            } else {
                oks.setText(shareContext);
            }
            if (showTitle.length() > 50) {
                oks.setTitle(showTitle.substring(0, 50));
            } else {
                oks.setTitle(showTitle);
            }
            // A value containing "http" is treated as an image URL, otherwise one containing "."
            // as a local path, e.g. "photo.jpg"; anything else uses the app icon bitmap; null or
            // empty uses the default logo URL.
            if (imgView != null && !"".equals(imgView)) {
                if (imgView.contains("http")) {
                    oks.setImageUrl(imgView);
                } else if (imgView != null && imgView.contains(".")) {
                    oks.setImagePath(imgView);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.app_icons);
                    oks.setCustomerLogo(((BitmapDrawable) drawable).getBitmap(), "", null);
                }
            } else {
                oks.setImageUrl("http://www.share-site.example/images/logo2.png");
            }
            oks.setUrl(url);
            oks.disableSSOWhenAuthorize();
            oks.show(context);
        }
    }

    /**
     * 朋友圈分享
     * @param context
     * @param silent,显示界面false,不显示界面true
     * @param title 分享标题
     * @param subTitle 分享副标题
     * @param url 分享标题的URL
     * @param imgView :分享图片视图   String: 分享图片地址
     */
    public void showShareWeiXinFriendAround(Context context, boolean silent, String title, String subTitle,
                                            String url, String imgView, boolean captureView) {
        this.context = context;
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(WechatMoments.NAME);
        oks.setSilent(silent);
        // The body is subTitle, cut to 50 characters.
        if (subTitle != null && subTitle.length() > 50) {
            oks.setText(subTitle.substring(0, 50));
        } else {
            oks.setText(subTitle);
        }
        // Unlike subTitle, title must be non-null here.
        if (title.length() > 50) {
            oks.setTitle(title.substring(0, 50));
        } else {
            oks.setTitle(title);
        }
        if (imgView != null && !"".equals(imgView)) {
            if (imgView.contains("http")) {
                oks.setImageUrl(imgView);
            } else if (imgView != null && imgView.contains(".")) {
                oks.setImagePath(imgView);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.app_icons);
                oks.setCustomerLogo(((BitmapDrawable) drawable).getBitmap(), "", null);
            }
        } else {
            oks.setImageUrl("http://www.share-site.example/images/logo2.png");
        }
        oks.setUrl(url);
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    /**
     * QQ空间分享
     * @param context
     * @param silent,显示界面false,不显示界面true
     * @param title 分享标题
     * @param shareContext 分享内容
     * @param url 分享标题的URL
     * @param imgView :分享图片视图   String: 分享图片地址
     */
    public void showShareQQZone(Context context, boolean silent, String title, String shareContext,
                                String url, String imgView, boolean captureView) {
        this.context = context;
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(silent);
        oks.setPlatform(QZone.NAME);
        // Runs in dialog mode; both strings must be non-null, the body is cut at 580 chars and the
        // title at 200.
        oks.setDialogMode(true);
        oks.disableSSOWhenAuthorize();
        if (shareContext.length() > 580) {
            oks.setText(shareContext.substring(0, 580));
        } else {
            oks.setText(shareContext);
        }
        if (title.length() > 200) {
            oks.setTitle(title.substring(0, 200)); //最多200字符
        } else {
            oks.setTitle(title);
        }
        oks.setTitleUrl(url); //网友点进链接后，可以看到分享的详情
        // Null or empty uses the default logo; any other value without "http" is taken as a local
        // path, with no "." check as in the moments method.
        if (imgView == null || imgView == "") {
            oks.setImageUrl("http://www.share-site.example/images/logo2.png");
        } else {
            if (imgView.contains("http")) {
                oks.setImageUrl(imgView);
            } else {
                oks.setImagePath(imgView);
            }
        }
        // Site name and site URL shown alongside the shared link.
        oks.setSite("远足社区");
        oks.setSiteUrl("http://www.share-site.example");
        oks.show(context);
    }

    /**
     * 分享到QQ
     * @param context
     * @param silent,显示界面false,不显示界面true
     * @param title 分享标题
     * @param shareContext 分享内容
     * @param url 分享标题的URL
     * @param imgView :分享图片视图   String: 分享图片地址
     */
    public void showShareQQ(Context context, boolean silent, String title, String shareContext, String url,
                            String imgView, boolean captureView) {
        // Same steps and limits as showShareQQZone, aimed at the QQ platform.
        this.context = context;
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(silent);
        oks.setPlatform(QQ.NAME);
        oks.setDialogMode(true);
        oks.disableSSOWhenAuthorize();
        if (shareContext.length() > 580) {
            oks.setText(shareContext.substring(0, 580));
        } else {
            oks.setText(shareContext);
        }
        if (title.length() > 200) {
            oks.setTitle(title.substring(0, 200)); //最多200字符
        } else {
            oks.setTitle(title);
        }
        oks.setTitleUrl(url); //网友点进链接后，可以看到分享的详情
        if (imgView == null || imgView == "") {
            oks.setImageUrl("http://www.share-site.example/images/logo2.png");
        } else {
            if (imgView.contains("http")) {
                oks.setImageUrl(imgView);
            } else {
                oks.setImagePath(imgView);
            }
        }
        oks.setSite("远足社区");
        oks.setSiteUrl("http://www.share-site.example");
        oks.show(context);
    }

    /**
     * 新浪微博分享
     * @param context
     * @param silent,显示界面false,不显示界面true
     * @param shareContext 分享内容
     * @param imgView :分享图片视图   String: 分享图片地址
     */
    public void showShareXinlangWeibo(Activity context, boolean silent, String shareContext,
                                      String imgView, boolean captureView) {
        this.context = context;
        // Configures the shared oneKeyShare rather than a new one, so handleMessage case 7 can
        // show the same request again.
        oneKeyShare.setSilent(silent);
        oneKeyShare.setPlatform(SinaWeibo.NAME);
        String shareText;
        // Text longer than 200 chars is cut to 199 before the fixed mention suffix is added, e.g.
        // 250 chars give 199 plus the suffix.
        if (shareContext.length() > 200) {
            shareText = shareContext.substring(0, 199) + " @远足社区";
        } else {
            shareText = shareContext + " @远足社区";
        }
        oneKeyShare.setText(shareText);
        if (imgView == null || imgView == "") {
            oneKeyShare.setImageUrl("http://www.share-site.example/images/logo2.png");
        } else if (imgView.contains("http")) {
            oneKeyShare.setImageUrl(imgView);
        } else {
            oneKeyShare.setImagePath(imgView);
        }
        oneKeyShare.show(context);
    }


    public void showShareXinlangWeiboUrl(Activity context, boolean silent, String shareContext, String detailUrl,
                                         String imgView, boolean captureView) {
        this.context = context;
        oneKeyShare.setSilent(silent);
        oneKeyShare.setPlatform(SinaWeibo.NAME);
        String shareText;
        if (shareContext.length() > 200) {
            // The detail URL is appended after the suffix, so it is never cut by the length limit.
            shareText = shareContext.substring(0, 199) + " @远足社区 " + detailUrl;
        } else {
            shareText = shareContext + " @远足社区 " + detailUrl;
        }
        oneKeyShare.setText(shareText);
        if (imgView == null || imgView == "") {
            oneKeyShare.setImageUrl("http://www.share-site.example/images/logo2.png");
        } else if (imgView.contains("http")) {
            oneKeyShare.setImageUrl(imgView);
        } else {
            oneKeyShare.setImagePath(imgView);
        }
        oneKeyShare.show(context);
    }

    /**
     * Facebook分享
     * @param context
     * @param title 分享标题
     * @param shareContext 分享内容
     * @param url 分享标题的URL
     * @param imgView :分享图片视图   String: 分享图片地址
     */
    public void showShareFacebook(Context context, boolean silent1, String title, String shareContext, String url,
                            String imgView, boolean captureView) {
        this.context = context;
        OnekeyShare oks = new OnekeyShare();
        // Silent mode is always false here, whatever silent1 says.
        oks.setSilent(false);
        oks.setPlatform(Facebook.NAME);
        oks.setDialogMode(true);
        oks.disableSSOWhenAuthorize();
        if (shareContext.length() > 580) {
            oks.setText(shareContext.substring(0, 580));
        } else {
            oks.setText(shareContext);
        }
        if (title.length() > 200) {
            oks.setTitle(title.substring(0, 200)); //最多200字符
        } else {
            oks.setTitle(title);
        }
        oks.setTitleUrl(url); //网友点进链接后，可以看到分享的详情
        if (imgView == null || imgView == "") {
            oks.setImageUrl("http://www.share-site.example/images/logo2.png");
        } else {
            if (imgView.contains("http")) {
                oks.setImageUrl(imgView);
            } else {
                oks.setImagePath(imgView);
            }
        }
        oks.setSite("Outfield");
        oks.setSiteUrl("http://www.share-site.example");
        oks.show(context);
    }

    /**
     * Twitter分享
     * @param context
     * @param title 分享标题
     * @param shareContext 分享内容
     * @param url 分享标题的URL
     * @param imgView :分享图片视图   String: 分享图片地址
     */
    public void showShareTwitter(Context context, boolean silent1, String title, String shareContext, String url,
                                  String imgView, boolean captureView) {
        this.context = context;
        OnekeyShare oks = new OnekeyShare();
        // As in showShareFacebook, silent1 is ignored and silent is always false.
        oks.setSilent(false);
        oks.setPlatform(Twitter.NAME);
        oks.setDialogMode(true);
        oks.disableSSOWhenAuthorize();
        if (shareContext.length() > 580) {
            oks.setText(shareContext.substring(0, 580));
        } else {
            oks.setText(shareContext);
        }
        if (title.length() > 200) {
            oks.setTitle(title.substring(0, 200)); //最多200字符
        } else {
            oks.setTitle(title);
        }
        oks.setTitleUrl(url); //网友点进链接后，可以看到分享的详情
        if (imgView == null || imgView == "") {
            oks.setImageUrl("http://www.share-site.example/images/logo2.png");
        } else {
            if (imgView.contains("http")) {
                oks.setImageUrl(imgView);
            } else {
                oks.setImagePath(imgView);
            }
        }
        oks.setSite("Outfield");
        oks.setSiteUrl("http://www.share-site.example");
        oks.show(context);
    }

    /**
     * @param silent,显示界面false,不显示界面true
     * @param showTitle 分享标题
     * @param shareContext 分享内容
     * @param imgView 分享图片视图
     */
    public void showShare(Context context, boolean silent, String showTitle,
                          String shareContext, View imgView, String platform,boolean captureView) {
        // Only records this instance and the context; handleMessage later reads that context.
        this.shareInstance = this;
        this.context = context;
    }


    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // arg1 1 marks success; an action of 1 switches it to 7, which makes handleMessage show
        // oneKeyShare again.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        if (action == 1) {
            msg.arg1 = 7;
        } else if (plat.getName().equals(SinaWeibo.NAME)) {
            UIHandler.sendEmptyMessage(6, this);
        }
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        Message msg = new Message();
        // arg1 3 marks cancellation.
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        // The throwable itself becomes obj so handleMessage can check its class name; arg1 2 marks
        // failure.
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the UI thread via UIHandler; each case sets the static text that the check below
        // shows.
        switch (msg.arg1) {
            case 1:
                text = "分享成功!";
                break;
            case 2:
                // 失败
                if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
                    text = context.getString(R.string.wechat_client_inavailable);
                } else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
                    text = context.getString(R.string.wechat_client_inavailable);
                } else {
                    text = context.getString(R.string.share_failed);
                }
                break;
            case 3:
                text = "分享已取消。";
                break;
            // Cases 6 and 7 leave text as it was, so the check below sees the tip from the
            // previous message.
            case 6:
                YetuLog.i("授权成功！开启新浪上传service");
                break;
            case 7:
                oneKeyShare.show(context);
                break;
        }
        if (text != "") {
            YetuUtils.showCustomTip(text);
        }

        return false;
    }
}
