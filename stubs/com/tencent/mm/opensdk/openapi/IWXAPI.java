// Stand-in for the WeChat SDK (new API): the link to the WeChat app (never installed here).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Sends req to the WeChat app; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}
