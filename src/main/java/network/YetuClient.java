/*
 * Fills request maps for two endpoints and sends each one by GET through ParseHttpRetrunHandler,
 * which hands the parsed reply to the listener.
 */
package network;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import dallevik.YetuApplication;

public class YetuClient {

    /**
     * 资讯首页请求
     */
    public void loginInit(IHttpListener listen, HashMap<Object, Object> map) {
        // Writes into the caller's map, which must not be null. user_id comes from the current
        // account, and hashMapToJson encodes it later if it is a String of w followed by digits.
        map.put("type", "11");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("ad_type", map.get("ad_type"));
        new ParseHttpRetrunHandler(YetuUrl.News.news, null, map, listen, ParseHttpRetrunHandler.RequestType.GET);

    }


    /**
     * 获取服务端版本更新.
     */
    public void getServerAppDetail(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        new ParseHttpRetrunHandler(YetuUrl.Update.update, params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }



}
