// Stand-in for the WeChat SDK (new API): a request sent to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public class BaseReq {
    public String transaction;
    public String openId;

    /** The request's command type (0 when not set by a subclass). */
    public int getType() {
        return 0;
    }
}
