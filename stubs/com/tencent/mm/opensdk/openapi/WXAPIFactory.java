// Stand-in for the WeChat SDK (new API): makes the IWXAPI; WeChat is not installed, so nothing is paid unless a test says so.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    /**
     * Only tests set this. When true, sendReq acts as a WeChat app that accepted the request: it
     * answers errCode 0 by starting the app's <package>.wxapi.WXPayEntryActivity (or
     * WXEntryActivity for other requests) with the answer as extras, which the old API's
     * IWXAPI.handleIntent there reports to its handler. Default false: sendReq returns false.
     */
    public static boolean paidForTests = false;

    // intent extras of an answer; the old API's WXAPIFactory reads them
    public static final String EXTRA_COMMAND_TYPE = "wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";
    public static final String EXTRA_TRANSACTION = "wxapi_resp_transaction";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!paidForTests || req == null) {
                return false; // no WeChat app to send to
            }
            String pkg = context.getPackageName();
            String entry = req.getType() == 5 ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
            Intent answer = new Intent();
            answer.setComponent(new ComponentName(pkg, pkg + entry));
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_COMMAND_TYPE, req.getType());
            answer.putExtra(EXTRA_ERR_CODE, 0);
            answer.putExtra(EXTRA_TRANSACTION, req.transaction);
            context.startActivity(answer);
            return true;
        }
    }
}
