// Stand-in for ShareSDK: finds platforms by name (one instance per name).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Knows only the eight platforms in create, far fewer than the real ShareSDK supports; each is
 * built on first request and then reused.
 */
public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /** The platform called name, or null for a name it does not know. */
    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            p = create(name);
            if (p != null) {
                PLATFORMS.put(name, p);
            }
        }
        return p;
    }

    private static Platform create(String name) {
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        if (QQ.NAME.equals(name)) return new QQ();
        if (QZone.NAME.equals(name)) return new QZone();
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
        if (Facebook.NAME.equals(name)) return new Facebook();
        if (Twitter.NAME.equals(name)) return new Twitter();
        if (GooglePlus.NAME.equals(name)) return new GooglePlus();
        return null;
    }
}
