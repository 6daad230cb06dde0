package pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import event.ClientEvent;
import network.BasicHttpListener;
import network.YetuUrl;
import utils.YetuLog;
import widge.Tools;

/**
 * Pays an order with Alipay: builds the order string, has the server sign it (the private key
 * stays on the server), hands it to the Alipay SDK on a background thread and reports the
 * result to the callback on the main thread.
 */
public class PayAlipay {

    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    /** Sign with RSA2 (SHA256WithRSA). */
    private static final boolean RSA2 = true;

    /** resultStatus of the SDK: paid, and cancelled by the user. */
    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCEL = "6001";

    private final Activity activity;
    private final String orderId;
    private final String subject;
    private final String price;
    private final String body;
    private final String timeExpire;
    private final PayCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param orderId    the app's order id, used as out_trade_no
     * @param subject    title of the order
     * @param price      amount in yuan, e.g. "12.50"
     * @param body       description of the order
     * @param timeExpire payment deadline "yyyy-MM-dd HH:mm:ss"; empty for the default
     */
    public PayAlipay(Activity activity, String orderId, String subject, String price,
                     String body, String timeExpire, PayCallback callback) {
        this.activity = activity;
        this.orderId = orderId;
        this.subject = subject;
        this.price = price;
        this.body = body;
        this.timeExpire = timeExpire;
        this.callback = callback;
    }

    public void doPay() {
        String amount;
        try {
            amount = Tools.roundStringDecimal(Double.valueOf(price), 2);
        } catch (NumberFormatException e) {
            callback.onFailure();
            return;
        }
        String tradeNo = TextUtils.isEmpty(orderId) ? OrderInfoUtil2_0.getOutTradeNo() : orderId;
        final Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, tradeNo,
                subject, TextUtils.isEmpty(body) ? subject : body, amount, timeExpire,
                YetuUrl.BASE_URL + "notify/aliPay", RSA2);

        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("paramsStr", OrderInfoUtil2_0.getSignContent(params));
        map.put("signType", RSA2 ? "RSA2" : "RSA");
        ClientEvent.getInstance().getAliPaySign(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // data is the sign itself, or an object holding it as "sign".
                JSONObject data = jsonObject.optJSONObject("data");
                String sign = data != null ? data.optString("sign") : jsonObject.optString("data");
                if (TextUtils.isEmpty(sign)) {
                    Tools.toast(activity, jsonObject.optString("msg"));
                    callback.onFailure();
                    return;
                }
                pay(OrderInfoUtil2_0.buildOrderInfo(params, sign));
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Tools.toast(activity, errMsg);
                callback.onFailure();
            }
        }, map);
    }

    // The SDK call blocks until the user finishes, so it runs off the main thread.
    private void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status = null;
                try {
                    Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                    YetuLog.d("alipay result: " + result);
                    if (result != null) {
                        status = result.get("resultStatus");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String resultStatus = status;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (STATUS_SUCCESS.equals(resultStatus)) {
                            callback.onSuccess();
                        } else if (STATUS_CANCEL.equals(resultStatus)) {
                            callback.onCancel();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
