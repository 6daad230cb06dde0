/*
 * Turns a request description into an asynchronous HTTP call and hands the result to an
 * IHttpListener. Each public constructor, and parseForUpload, stores the listener, builds the
 * parameters and starts the call through HttpRestClient right away, with the new object as the
 * response handler. Building an instance is therefore the whole request, and the caller need not
 * keep it. Most variants add three fields to the caller's map, turn it into JSON with
 * hashMapToJson, encode it with Code.enCode and send it as one field named params. The replies
 * come back through onSuccess, onFailure and onProgress.
 */
package network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import utils.YetuLog;

import dallevik.YetuApplication;

public class ParseHttpRetrunHandler extends AsyncHttpResponseHandler {

    /**
     * Set before the request starts and read by every callback; when it is null, replies are still
     * received but no one is told.
     */
    public IHttpListener mHttpListener;

    /**
     * Copies the plain params unchanged and reads each file entry's value as a local path, keeping
     * only files that exist, so a missing path is dropped without an error. Unlike the
     * constructors, it adds no extra fields and does no encoding.
     */
    public static final void parseForUpload(String url,
                                            Map<String, String> files, Map<String, String> params,
                                            IHttpListener listener) {

        HashMap<String, String> rParams = new HashMap<>();
        HashMap<String, File> rFiles = new HashMap<>();

        // handler params
        if (params != null) {
            Iterator<String> paramsKeys = params.keySet().iterator();
            while (paramsKeys.hasNext()) {
                String tempKey = paramsKeys.next();
                rParams.put(tempKey, params.get(tempKey));
            }
        }
        // handler files
        if (files != null) {
            Iterator<String> fileKeys = files.keySet().iterator();
            while (fileKeys.hasNext()) {
                String tempKey = fileKeys.next();
                File file = new File(files.get(tempKey));
                if (file.exists()) {
                    rFiles.put(tempKey, file);
                }
            }
        }
        // The instance is not kept, because creating it posts the request and registers it as the
        // handler.
        new ParseHttpRetrunHandler(url, rParams, rFiles, listener);
    }

    /**
     * The listener is assigned before the post, since HttpRestClient receives this object as its
     * handler.
     */
    private ParseHttpRetrunHandler(String url, HashMap<String, String> rParams,
                                   HashMap<String, File> rFiles, IHttpListener listener) {

        mHttpListener = listener;
        HttpRestClient.post(url, rParams, rFiles, this);
    }

    /**
     * @param url 接口地址
     * @param hasBitmap 是否有图片
     * @param mapBitMap 图片参数
     * @param map 参数
     * @param listen 监听者
     * @param type 数据请求类型
     */
    public ParseHttpRetrunHandler(String url, boolean hasBitmap, Map<Object, Object> mapBitMap,
                                  Map<Object, Object> map, IHttpListener listen, RequestType type) {

        mHttpListener = listen;
        Code.getInstance();
        HashMap<String, String> rParams = new HashMap<>();
        HashMap<String, File> rFiles = new HashMap<>();

        // Writes into the caller's own map, which is changed by the call. pelvodex is a random int
        // from 0 to 99999, because Math.random() stays below 1; for example, 0.123456 gives 12345.
        if (map != null) {
            map.put("pelvodex", (int) (Math.random() * 100000));
            map.put("version", YetuApplication.VERSION);
            map.put("language", YetuApplication.LGE);
        }

        if (type == RequestType.GET) {
            if (map != null) {
                if( map != null ) {
                    // The whole map, extra fields included, travels as one encoded JSON string
                    // under the key params.
                    String strEnCode = Code.enCode(hashMapToJson(map));
                    rParams.put("params", strEnCode );
                    // A null mapBitMap is swapped for an empty map. Each value is read as a path
                    // and kept only if that file exists.
                    Iterator it = (mapBitMap != null ? mapBitMap : new HashMap<Object, Object>()).entrySet().iterator();
                    while(it.hasNext()) {
                        Map.Entry e = (Map.Entry) it.next();
                        File file = new File(e.getValue().toString());
                        if (file.exists()) {
                            rFiles.put(e.getKey().toString(), file);
                        }
                    }
                }
                HttpRestClient.get(url, rParams, this);
            } else {
                // With no map, nothing is added or encoded and the request carries no parameters.
                HttpRestClient.get(url, null, this);
            }
        } else {
            // Any type other than GET, null included, takes this branch, and the existing files
            // are attached to the form.
            if (map != null) {
                if( map != null ) {
                    String strEnCode = Code.enCode(hashMapToJson(map));
                    rParams.put("params", strEnCode );
                    Iterator it = (mapBitMap != null ? mapBitMap : new HashMap<Object, Object>()).entrySet().iterator();
                    while(it.hasNext()) {
                        Map.Entry e = (Map.Entry) it.next();
                        File file = new File(e.getValue().toString());
                        if (file.exists()) {
                            rFiles.put(e.getKey().toString(), file);
                        }
                    }
                }
                HttpRestClient.post(url, rParams, rFiles, this);
            } else {
                HttpRestClient.post(url, null, null, this);
            }
        }
    }

    /**
     * @param url 接口地址
     * @param videoBitMap 视频文件参数
     * @param map 参数
     * @param listen 监听者
     */
    public ParseHttpRetrunHandler(String url,  Map<Object, Object> videoBitMap,
                                  Map<Object, Object> map,IHttpListener listen) {

        mHttpListener = listen;
        Code.getInstance();
        HashMap<String, String> rParams = new HashMap<>();
        HashMap<String, File> rFiles = new HashMap<>();
        if (map != null) {
            map.put("pelvodex", (int) (Math.random() * 100000));
            map.put("version",  YetuApplication.VERSION);
            map.put("language",  YetuApplication.LGE);
        }
        if (map != null) {
            if( map != null ) {
                String strEnCode = Code.enCode(hashMapToJson(map));
                rParams.put("params", strEnCode );
                // When map is not null, videoBitMap must be non-null and hold a non-null value
                // under video_file. Otherwise toString throws NullPointerException before any
                // request starts.
                File video_file = new File(videoBitMap.get("video_file").toString());
                if (video_file.exists()) {
                    rFiles.put("video_file", video_file);
                }
            }
            HttpRestClient.post(url, rParams, rFiles, this);
        } else {
            HttpRestClient.post(url, null, null, this);
        }
    }

    /**
     * Sends the given string params as they are, with no extra fields, no JSON and no encoding.
     */
    public ParseHttpRetrunHandler( String url, Map<String, String> params,
                                   IHttpListener listen, RequestType type) {

        mHttpListener = listen;
        Code.getInstance();
        if( type == RequestType.GET )
            HttpRestClient.get(url, params, this);
        else
            HttpRestClient.post(url, params, this);
    }

    /**
     * Encodes the map into one params field and sends it by GET or POST. In debug builds it first
     * logs each entry.
     */
    public ParseHttpRetrunHandler( String url, RequestParams params, Map<Object, Object> map, IHttpListener listen, RequestType type) {

        mHttpListener = listen;
        Code.getInstance();
        Map<String, String> rParams = new HashMap<>();
        if( map != null ) {
            map.put("pelvodex", (int) (Math.random() * 100000));
            map.put("version",  YetuApplication.VERSION);
            map.put("language",  YetuApplication.LGE);
            if( YetuApplication.DEBUG ) {
                // Runs after the three extra fields are added, so they appear in the log. Null
                // values are skipped because toString would throw on them.
                for( Map.Entry<Object, Object> entry : map.entrySet() ){
                    if( entry.getValue() != null )
                        Log.e("请求"+url+" "+entry.getKey(), entry.getValue().toString());
                }
                Log.e("---------", "--------------------");
            }
        }
        if( type == RequestType.GET ) {
            if( map != null ) {
                String strEnCode = Code.enCode(hashMapToJson(map));
                rParams.put("params", strEnCode );
                HttpRestClient.get(url, rParams, this);
            } else {
                HttpRestClient.get(url, null, this);
            }
        } else {
            if( map != null ) {
                String strEnCode = Code.enCode(hashMapToJson(map));
                rParams.put("params", strEnCode );
                HttpRestClient.post(url, rParams, this);
            } else {
                HttpRestClient.post(url, null, this);
            }
        }
    }

    /**
     * Behaves like the constructor that takes the map before the listener, minus the debug
     * logging. The different argument order keeps the two overloads apart.
     */
    public ParseHttpRetrunHandler( String url, RequestParams params, IHttpListener listen, Map<Object, Object> map, RequestType type) {

        mHttpListener = listen;
        Code.getInstance();
        Map<String, String> rParams = new HashMap<>();
        if( map != null ) {
            map.put("pelvodex", (int) (Math.random() * 100000));
            map.put("version",  YetuApplication.VERSION);
            map.put("language",  YetuApplication.LGE);
        }
        if( type == RequestType.GET ) {
            if( map != null ) {
                if( map != null ) {
                    String strEnCode = Code.enCode(hashMapToJson(map));
                    rParams.put("params", strEnCode );
                }
                HttpRestClient.get(url, rParams, this);
            } else {
                HttpRestClient.get(url, null, this);
            }
        } else {
            if( map != null ) {
                if( map != null ) {
                    String strEnCode = Code.enCode(hashMapToJson(map));
                    rParams.put("params", strEnCode );
                }
                HttpRestClient.post(url, rParams, this);
            } else {
                HttpRestClient.post(url, null, this);
            }
        }
    }

    /**
     * Builds the request like the other map-based constructors and passes isShowNetworkAvailable
     * on to each HttpRestClient call.
     */
    public ParseHttpRetrunHandler(String url, RequestParams params, Map<Object, Object> map, IHttpListener listen, RequestType type ,Boolean isShowNetworkAvailable) {

        mHttpListener = listen;
        Code.getInstance();
        Map<String, String> rParams = new HashMap<>();
        if( map != null ) {
            map.put("pelvodex", (int) (Math.random() * 100000));
            map.put("version",  YetuApplication.VERSION);
            map.put("language",  YetuApplication.LGE);
        }
        if( type == RequestType.GET ) {
            if( map != null ) {
                if( map != null ) {
                    String strEnCode = Code.enCode(hashMapToJson(map));
                    rParams.put("params", strEnCode );
                }
                HttpRestClient.get(url, rParams, this,isShowNetworkAvailable);
            } else {
                HttpRestClient.get(url, null, this,isShowNetworkAvailable);
            }
        } else {
            if( map != null ) {
                if( map != null ) {
                    String strEnCode = Code.enCode(hashMapToJson(map));
                    rParams.put("params", strEnCode );
                }
                HttpRestClient.post(url, rParams, this,isShowNetworkAvailable);
            } else {
                HttpRestClient.post(url, null, this,isShowNetworkAvailable);
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBody) {
        // A null body becomes an empty string, which reaches the listener as onHttpSuccess with an
        // empty String rather than a JSONObject. Bytes are decoded with the platform default
        // charset.
        String response = responseBody == null ? "" : new String(responseBody);
        YetuLog.d(response, "response");
        if (mHttpListener != null) {
            // Any exception, whether from JSON parsing or from the listener's own onHttpSuccess,
            // is passed to onFailure with status 0. The listener then gets UNKOWN_EXCEPTION; for
            // example, a plain-text body fails parsing this way.
            try {
                if (TextUtils.isEmpty(response)) {
                    mHttpListener.onHttpSuccess("");
                } else {
                    JSONObject jsonObject = new JSONObject(response);
                    mHttpListener.onHttpSuccess(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
                onFailure(0, null, null, e);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {

        YetuLog.i("onFailure:", statusCode, error);
        if (mHttpListener != null) {
            try {
                // Only SocketException and ConnectTimeoutException count as network errors.
                // Everything else, parse failures from onSuccess included, maps to
                // UNKOWN_EXCEPTION, and exceptions the listener throws are logged and dropped.
                if (error instanceof SocketException) {
                    mHttpListener.onHttpFailure(HttpCode.NET_ERROR, error);
                } else if (error instanceof ConnectTimeoutException) {
                    mHttpListener.onHttpFailure(HttpCode.NET_ERROR, error);
                } else {
                    mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, error);
                }
            } catch (Exception e) {
                YetuLog.e(e);
            }
        }

    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        if (mHttpListener != null) {
            // Forwards the byte counts to the listener before the base handler runs.
            mHttpListener.onProgress(bytesWritten, totalSize);
        }
        super.onProgress(bytesWritten, totalSize);
    }

    /**
     * Changes the map itself. A String user_id of w followed by digits, such as w123, is replaced
     * by its encoded form, while 123 or w12a stay as they are. The returned JSON does not depend
     * on the debug branch.
     */
    public static String hashMapToJson(Map<Object, Object> map) {
        Object userIdObj = map.get("user_id");
        if (userIdObj != null && userIdObj instanceof String) {
            String userId = (String) userIdObj;
            if (userId.matches("w\\d+")) {
                map.put("user_id", Code.enCode(userId));
            }
        }
        Gson gson = new Gson();
        String test = gson.toJson(map);
        boolean debug = YetuApplication.DEBUG;
        try {
            if (debug) {

                // Logs the map as key=value pairs joined by &, for example a=1&b=2 in map order.
                // The trailing & is removed, and an empty map logs an empty string; any failure
                // here is ignored.
                StringBuffer sb = new StringBuffer();
                Iterator<Object> keyIterator = map.keySet().iterator();

                while (keyIterator.hasNext()) {
                    Object key = keyIterator.next();
                    sb.append(key);
                    sb.append('=');
                    sb.append(map.get(key));
                    sb.append("&");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                YetuLog.i("ParseHttpRetrunHandler", sb.toString());
            }
        } catch (Exception e) {
        }
        return test;
    }

    /**
     * The constructors only compare against GET, so both POST and null send a POST.
     */
    public enum RequestType{
        POST,
        GET
    }
}
