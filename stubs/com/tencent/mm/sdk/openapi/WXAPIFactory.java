// Stand-in for the WeChat SDK (old API): makes the IWXAPI; answers arrive only as intents (see the new API's WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

import static com.tencent.mm.opensdk.openapi.WXAPIFactory.EXTRA_COMMAND_TYPE;
import static com.tencent.mm.opensdk.openapi.WXAPIFactory.EXTRA_ERR_CODE;
import static com.tencent.mm.opensdk.openapi.WXAPIFactory.EXTRA_TRANSACTION;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api();
    }

    private static class Api implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        /**
         * An intent with an answer gives that answer; any other intent (no WeChat app ever
         * answered) is reported as cancelled by the user (errCode -2).
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (handler == null) {
                return false;
            }
            BaseResp resp;
            if (intent != null && intent.hasExtra(EXTRA_ERR_CODE)) {
                resp = new BaseResp(intent.getIntExtra(EXTRA_COMMAND_TYPE, 0),
                        intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM));
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            } else {
                resp = new BaseResp(0, BaseResp.ErrCode.ERR_USER_CANCEL);
                resp.errStr = "WeChat is not available";
            }
            handler.onResp(resp);
            return true;
        }
    }
}
