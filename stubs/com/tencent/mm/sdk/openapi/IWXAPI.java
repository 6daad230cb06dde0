// Stand-in for the WeChat SDK (old API): the link to the WeChat app (never installed here).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Reads the WeChat answer carried by intent and hands it to handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
