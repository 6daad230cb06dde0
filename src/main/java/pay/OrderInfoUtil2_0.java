package pay;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Builds the order string of an Alipay app payment (API 2.0): the request parameters as
 * key=value pairs joined by &, keys sorted. The string to sign uses the raw values; the string
 * handed to the SDK has URL-encoded values and the sign appended.
 */
public class OrderInfoUtil2_0 {

    /**
     * The request parameters without the sign.
     *
     * @param timeExpire order deadline "yyyy-MM-dd HH:mm(:ss)"; empty gives the usual 30 minutes
     */
    public static Map<String, String> buildOrderParamMap(String appId, String outTradeNo,
                                                         String subject, String body,
                                                         String totalAmount, String timeExpire,
                                                         String notifyUrl, boolean rsa2) {
        JSONObject biz = new JSONObject();
        try {
            if (timeExpire != null && timeExpire.length() >= 16) {
                // Alipay takes the deadline to the minute.
                biz.put("time_expire", timeExpire.substring(0, 16));
            } else {
                biz.put("timeout_express", "30m");
            }
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("total_amount", totalAmount);
            biz.put("subject", subject);
            biz.put("body", body);
            biz.put("out_trade_no", outTradeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("app_id", appId);
        keyValues.put("biz_content", biz.toString());
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        keyValues.put("timestamp",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        keyValues.put("version", "1.0");
        if (notifyUrl != null && notifyUrl.length() > 0) {
            keyValues.put("notify_url", notifyUrl);
        }
        return keyValues;
    }

    /**
     * The content to sign: sorted key=value pairs with raw values, joined by &.
     */
    public static String getSignContent(Map<String, String> map) {
        return join(map, false);
    }

    /**
     * The order parameters for the SDK: sorted key=value pairs with URL-encoded values.
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * The full order string: the encoded parameters followed by &sign= and the encoded sign.
     */
    public static String buildOrderInfo(Map<String, String> map, String sign) {
        return buildOrderParam(map) + "&" + buildKeyValue("sign", sign, true);
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(buildKeyValue(key, map.get(key), encode));
        }
        return sb.toString();
    }

    private static String buildKeyValue(String key, String value, boolean encode) {
        StringBuilder sb = new StringBuilder(key).append('=');
        if (value == null) {
            return sb.toString();
        }
        if (encode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * A fresh merchant trade number: MMddHHmmss followed by a random number, 15 characters.
     */
    public static String getOutTradeNo() {
        String key = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        return key + String.format(Locale.US, "%05d", new Random().nextInt(100000));
    }
}
