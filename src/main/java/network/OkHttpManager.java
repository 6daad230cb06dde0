/*
 * Runs HTTP requests on one shared OkHttp client and brings every outcome back to the Android main
 * thread. get, post and postFile each build a request (query string, form body or multipart body)
 * and enqueue it. On OkHttp's background thread, each callback either reads the whole response
 * body or receives the IOException. The result is then posted through mainHandler, so the listener
 * held by the ParseHttpRetrunHandler runs on the UI thread. Non-empty bodies are parsed as a
 * JSONObject for onHttpSuccess(JSONObject), and the HTTP status code is never inspected. If the
 * handler's mHttpListener is null, results are dropped without any call.
 */
package network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import utils.YetuLog;

/**
 * okhttp3
 */
public class OkHttpManager {

    /**
     * Created lazily by getInstance. Every caller shares it, and with it one client, one
     * connection pool and one set of timeouts.
     */
    private static OkHttpManager okHttpManager;

    private OkHttpClient okHttpClient;
    /**
     * Bound to the main looper, so Runnables posted from OkHttp callbacks execute on the UI
     * thread.
     */
    private Handler mainHandler;

    private OkHttpManager(){
        mainHandler = new Handler(Looper.getMainLooper());
        // Connect and read each time out after 30 seconds (30 * 1000 ms). Such timeouts reach
        // listeners as NET_ERROR.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Creates the instance on the first call only; later calls return the same object.
     */
    public static OkHttpManager getInstance(){
        if(okHttpManager == null){
            okHttpManager = new OkHttpManager();
        }
        return okHttpManager;
    }

    /**
     * Each map entry is appended as a URL-encoded query parameter after any query already in
     * absoluteurl, in the map's iteration order. For example, "...?a=1" with {b=2} becomes
     * "...?a=1&b=2". A null or empty map leaves the URL as given.
     */
    public void get(final String absoluteurl, final Map<String, String> params, final ParseHttpRetrunHandler parseHttpRetrunHandler) {
        String url = absoluteurl;
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(absoluteurl).buildUpon();
            Set<String> keys = params.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                builder.appendQueryParameter(key, params.get(key));
            }
            url = builder.build().toString();
        }

        final Request request = new Request.Builder()
                        .url(url)
                        .build();
        // enqueue returns at once. The Callback methods run later on an OkHttp worker thread,
        // never on the caller's thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Hop to the main thread before touching the listener, so UI work in the listener
                // runs where Android requires it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parseHttpRetrunHandler.mHttpListener != null) {
                            try {
                                // SocketTimeoutException is not a SocketException, so timeouts
                                // need the second test. Both kinds map to NET_ERROR, while any
                                // other IOException, such as UnknownHostException, maps to
                                // UNKOWN_EXCEPTION.
                                if(e instanceof SocketException){
                                    parseHttpRetrunHandler.mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                }else if(e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException){
                                    parseHttpRetrunHandler.mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                }else{
                                    parseHttpRetrunHandler.mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, e);
                                }

                            } catch (Exception e1) {
                                // An Exception thrown by the listener's failure callback is logged
                                // here and goes no further.
                                YetuLog.e(e1);
                            }
                        }
                    }
                });


            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is read on the worker thread because string() blocks on I/O. string()
                // also consumes and closes the body, so it can be read only once.
                final String jsonString = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parseHttpRetrunHandler.mHttpListener != null) {
                            try {
                                // An empty body goes to the String overload; anything else must
                                // parse as a JSON object. A body that is a JSON array or plain
                                // text is reported through onHttpFailure.
                                if(TextUtils.isEmpty(jsonString)){
                                    parseHttpRetrunHandler.mHttpListener.onHttpSuccess("");
                                }else{
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    parseHttpRetrunHandler.mHttpListener.onHttpSuccess(jsonObject);
                                }

                            } catch (JSONException e) {
                                parseHttpRetrunHandler.mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, e);
                            } catch (Exception e) {
                                // Any other exception, including one thrown by the listener's
                                // success callback, is only printed and logged. The listener then
                                // gets no failure call.
                                e.printStackTrace();
                                YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends params as an application/x-www-form-urlencoded body in the map's iteration order. A
     * null or empty map gives an empty form that is still sent as a POST. Failure mapping,
     * main-thread delivery and body parsing mirror get.
     */
    public void post(final String absoluteurl, Map<String, String> params, final ParseHttpRetrunHandler parseHttpRetrunHandler) {
        FormBody.Builder formBody = new FormBody.Builder();
        if (params != null && !params.isEmpty()) {
            for (final String key : params.keySet()) {
                formBody.add(key,params.get(key));
            }
        }

        Request request = new Request.Builder().url(absoluteurl).post(formBody.build()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parseHttpRetrunHandler.mHttpListener != null) {
                            try {
                                if(e instanceof SocketException){
                                    parseHttpRetrunHandler.mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                }else if(e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException){
                                    parseHttpRetrunHandler.mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                }else{
                                    parseHttpRetrunHandler.mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, e);
                                }

                            } catch (Exception e1) {
                                YetuLog.e(e1);
                            }
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final String jsonString = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parseHttpRetrunHandler.mHttpListener != null) {
                            try {
                                // Empty-body handling matches get: an empty body calls
                                // onHttpSuccess("") instead of parsing.
                                if(TextUtils.isEmpty(jsonString)){
                                    parseHttpRetrunHandler.mHttpListener.onHttpSuccess("");
                                }else{
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    parseHttpRetrunHandler.mHttpListener.onHttpSuccess(jsonObject);
                                }

                            } catch (JSONException e) {
                                // A non-empty body that is not a JSON object, such as an HTML
                                // error page, ends here as UNKOWN_EXCEPTION.
                                parseHttpRetrunHandler.mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, e);
                            } catch (Exception e) {
                                e.printStackTrace();
                                YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Builds a multipart/form-data body. Each params entry becomes a text part, then each file
     * becomes a part named by its map key, with the File's own name as filename. Text parts come
     * first, each group in its map's iteration order.
     */
    public void postFile(final String absoluteurl, final Map<String, String> params, Map<String, File> files,
                         final ParseHttpRetrunHandler parseHttpRetrunHandler) {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);

        if(params != null && !params.isEmpty()){
            for (String paramasKey : params.keySet()){
                multipartBodyBuilder.addFormDataPart(paramasKey,params.get(paramasKey));
            }
        }

        if(files != null && !files.isEmpty()){
            for (String paramasKey : files.keySet()){
                // Files that do not exist on disk are skipped silently. The upload can therefore
                // carry fewer file parts than the map holds, or none at all.
                if(!files.get(paramasKey).exists())continue;
                multipartBodyBuilder.addFormDataPart(paramasKey,files.get(paramasKey).getName(),
                        RequestBody.create(MediaType.parse("file/*"),files.get(paramasKey)));
            }
        }
        // MultipartBody.Builder.build() throws IllegalStateException when no part was added. This
        // happens when params is empty and every file was skipped or absent.
        Request request = new Request.Builder().url(absoluteurl).post(multipartBodyBuilder.build()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parseHttpRetrunHandler.mHttpListener != null) {
                            try {
                                if(e instanceof SocketException){
                                    parseHttpRetrunHandler.mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                }else if(e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException){
                                    parseHttpRetrunHandler.mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                }else{
                                    parseHttpRetrunHandler.mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, e);
                                }

                            } catch (Exception e1) {
                                YetuLog.e(e1);
                            }
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // Body reading and main-thread parsing follow get and post exactly.
                final String jsonString = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parseHttpRetrunHandler.mHttpListener != null) {
                            try {
                                if(TextUtils.isEmpty(jsonString)){
                                    parseHttpRetrunHandler.mHttpListener.onHttpSuccess("");
                                }else{
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    parseHttpRetrunHandler.mHttpListener.onHttpSuccess(jsonObject);
                                }

                            } catch (JSONException e) {
                                // Upload responses whose non-empty body is not a JSON object end
                                // here as UNKOWN_EXCEPTION.
                                parseHttpRetrunHandler.mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, e);
                            } catch (Exception e) {
                                e.printStackTrace();
                                YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
                            }
                        }
                    }
                });

            }
        });

    }

}
