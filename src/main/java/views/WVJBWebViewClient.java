package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebViewClient that bridges Java and the page's JavaScript. Java keeps named handlers
 * (registerHandler) and a default one for messages without a name; the page calls them through
 * window.WebViewJavascriptBridge (send, callHandler, registerHandler), which is injected when a page
 * finishes loading. Replies travel back through a WVJBResponseCallback. Messages sent from Java
 * before the page is ready are queued and delivered after the injection.
 * <p>
 * A message is a JSON object: {data, callbackId, handlerName} for a call, {responseId,
 * responseData} for a reply.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJBWebViewClient";
    /** Name of the Java object the injected script posts its messages to. */
    private static final String INTERFACE_NAME = "_WVJBJavaBridge";

    /** Script that defines window.WebViewJavascriptBridge in the page. */
    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={};var callbacks={};var uid=1;var defaultHandler=null;"
            + "function post(msg,cb){if(cb){var id='js_cb_'+(uid++)+'_'+new Date().getTime();"
            + "callbacks[id]=cb;msg.callbackId=id;}"
            + "window." + INTERFACE_NAME + ".postMessage(JSON.stringify(msg));}"
            + "function handle(json){var msg=JSON.parse(json);"
            + "if(msg.responseId){var cb=callbacks[msg.responseId];"
            + "if(cb){delete callbacks[msg.responseId];cb(msg.responseData);}return;}"
            + "var respond=function(){};"
            + "if(msg.callbackId){var cid=msg.callbackId;"
            + "respond=function(data){post({responseId:cid,responseData:data});};}"
            + "var h=msg.handlerName?handlers[msg.handlerName]:defaultHandler;"
            + "if(h){h(msg.data,respond);}}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "send:function(data,cb){post({data:data},cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){post({handlerName:name,data:data},cb);},"
            + "_handleMessageFromJava:handle};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    /**
     * Java side of a call from the page (or of a send with no handler name).
     */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * Receives the reply to a message; for a call from the page, calling it sends the reply back.
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    protected final WebView webView;
    protected final Context context;
    private final WVJBHandler messageHandler;
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Messages from Java waiting for the page; null once the bridge is injected. */
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    private long uniqueId = 0;
    private boolean logging = false;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler, Context context) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        this.context = context;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaBridge(), INTERFACE_NAME);
    }

    public void enableLogging() {
        logging = true;
    }

    /**
     * Sends data to the page's default handler (the one given to WebViewJavascriptBridge.init).
     */
    public void send(Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, null);
    }

    /**
     * Calls the page's handler registered under handlerName.
     */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    /**
     * Makes handler answer the page's callHandler(handlerName, ...).
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName == null || handlerName.length() == 0 || handler == null) {
            return;
        }
        messageHandlers.put(handlerName, handler);
    }

    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            log("can't build message", e);
            return;
        }
        queueMessage(message);
    }

    private synchronized void queueMessage(JSONObject message) {
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(final JSONObject message) {
        log("SEND", message);
        final String script = "WebViewJavascriptBridge._handleMessageFromJava("
                + JSONObject.quote(message.toString()) + ");";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Handles one message the page posted; runs on the UI thread.
     */
    private void handleMessageFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            log("bad message from page: " + json, e);
            return;
        }
        log("RECEIVE", message);
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            WVJBResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(message.opt("responseData"));
            }
            return;
        }

        final String callbackId = message.optString("callbackId", null);
        WVJBResponseCallback responseCallback;
        if (callbackId != null) {
            responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    JSONObject reply = new JSONObject();
                    try {
                        reply.put("responseId", callbackId);
                        if (data != null) {
                            reply.put("responseData", data);
                        }
                    } catch (JSONException e) {
                        log("can't build reply", e);
                        return;
                    }
                    queueMessage(reply);
                }
            };
        } else {
            responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    // The page asked for no reply.
                }
            };
        }

        String handlerName = message.optString("handlerName", null);
        WVJBHandler handler = handlerName != null ? messageHandlers.get(handlerName) : messageHandler;
        if (handler == null) {
            log("no handler for message from page: " + json, null);
            return;
        }
        try {
            handler.request(message.opt("data"), responseCallback);
        } catch (Exception e) {
            log("handler failed for " + json, e);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        synchronized (this) {
            if (startupMessageQueue == null) {
                startupMessageQueue = new ArrayList<>();
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A new page has no bridge yet, so it is injected on every load; the queue of messages
        // sent while the page was loading goes out after the injection.
        view.evaluateJavascript(BRIDGE_SCRIPT, null);
        synchronized (this) {
            if (startupMessageQueue != null) {
                List<JSONObject> queue = startupMessageQueue;
                startupMessageQueue = null;
                for (JSONObject message : queue) {
                    dispatchMessage(message);
                }
            }
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void log(String action, Object detail) {
        if (logging) {
            if (detail instanceof Throwable) {
                Log.d(TAG, action, (Throwable) detail);
            } else {
                Log.d(TAG, detail == null ? action : action + ": " + detail);
            }
        }
    }

    /**
     * Object the page's script posts to (public, for the WebView's reflection); calls arrive on a
     * WebView thread.
     */
    public class JavaBridge {
        @JavascriptInterface
        public void postMessage(final String json) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(json);
                }
            });
        }
    }
}
