/*
 * Base listener that splits work across two threads. A response is first checked for a "result"
 * field equal to 1. The JSON then goes to a private worker thread, where the subclass's
 * parseDateTask builds a result that afterParseData(Object) receives on the main thread. Any other
 * result code, an unparsable string or a network failure goes to onFailure instead. Each instance
 * starts its own HandlerThread in the constructor and quits that looper after the first outcome,
 * so one instance serves one response.
 */
package network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import utils.YetuLog;

import dallevik.YetuApplication;

/**
 * 解析数据的任务转到子线程，拿到解析后的Result返回到UI线程，减轻UI线程压力，防止阻塞
 */

public abstract class ParseHttpListener implements IHttpListener{

    /**
     * Message codes routed by ServiceHandler. The first two trigger parsing on the worker thread,
     * and MSG_UPDATEUI delivers the result on the main thread.
     */
    public static final int MSG_PARSEDATESTRING = 0;
    public static final int MSG_PARSEDATE = 10;
    public static final int MSG_UPDATEUI = 20;

    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    /**
     * Also a ServiceHandler, but on the main looper. Only MSG_UPDATEUI messages are ever sent to
     * it.
     */
    private volatile ServiceHandler mMainHandler;


    public ParseHttpListener(){
        HandlerThread thread = new HandlerThread("HttpListenerThread");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        mMainHandler = new ServiceHandler(Looper.getMainLooper());
    }

    @Override
    public final void onHttpSuccess(JSONObject jsonObject) {
        // A missing or non-numeric "result" reads as 0 and counts as failure; only 1 means
        // success. For example, {"result":2} goes to onFailure(2, errMsg).
        int code = jsonObject.optInt("result", 0);
        if (code == 1) {
            beginParseDate(jsonObject);
        } else {
            String errMsg = jsonObject.optString(HttpCode.ERROR_MSG);
            YetuLog.d("Error code :", code, ",message : ", errMsg);
            onFailure(code, errMsg);
            // Quit the worker now, because no parse message will follow.
            stopSelf();
        }
    }

    @Override
    public final void onHttpSuccess(String data) {
        try {
            // An empty string fails to parse; that JSONException is logged and reported through
            // onFailure.
            JSONObject dataJson = new JSONObject(data);
            int code = dataJson.optInt("result", 0);
            if (code == 1) {
                beginParseDate(dataJson);
            } else {
                String errMsg = dataJson.optString(HttpCode.ERROR_MSG);
                YetuLog.d("Error code :", code, ",message : ", errMsg);
                onFailure(code, errMsg);
                stopSelf();
            }
        } catch (JSONException e) {
            YetuLog.e(e);
            onFailure(0, e.getMessage());
            stopSelf();
        }
    }

    @Override
    public final void onHttpFailure(int errCode, String responseString) {
        YetuLog.d("Error code :", errCode, ",message : ", responseString);
        onFailure(errCode, responseString);
        stopSelf();
    }

    @Override
    public final void onHttpFailure(int errCode, Throwable error) {
        YetuLog.d("Error code :", errCode, ",message : ", error);
        // The message comes from the throwable and is null for exceptions created without one.
        onFailure(errCode, error.getMessage());
        stopSelf();
    }

    /**
     * Default handling reacts only to the token code; every other code is ignored here. Subclasses
     * that override this skip the token dialog unless they call it.
     */
    public void onFailure(int errCode, String errMsg){
        if (showDialogIfIsTokenCode(errCode)) {
            return;
        }
    }

    /**
     * Returns true for CODE_51007 even when there is no front activity to show the dialog.
     */
    protected final boolean showDialogIfIsTokenCode(int errCode) {
        if (errCode == HttpCode.Code.CODE_51007.getCode()) {
            if(YetuApplication.mFrontActivity != null){
                YetuApplication.mFrontActivity.showTokenDialog();
            }
            return true;
        } else {
            return false;
        }
    }

    public void beginParseDate(String data){
        // Queues the text for parseDateTask(String) on the worker thread. Once the looper has
        // quit, the message is no longer delivered.
        mServiceHandler.obtainMessage(MSG_PARSEDATESTRING, data).sendToTarget();
    }

    public void beginParseDate(JSONObject jsonObject){
        mServiceHandler.obtainMessage(MSG_PARSEDATE, jsonObject).sendToTarget();
    }

    /**
     * Runs on the worker thread and sends the parsed result, possibly null, to the main thread as
     * MSG_UPDATEUI.
     */
    private void notifyDateParse(Object objResult){
        System.out.println("============notifyDateParse===========");
        Message msg =mMainHandler.obtainMessage();
        msg.what = MSG_UPDATEUI;
        msg.obj = objResult;
        mMainHandler.sendMessage(msg);
    }

    private void stopSelf(){
        // quit drops any messages still queued on the worker and ends its thread. MSG_UPDATEUI
        // sits on the main looper, so it is unaffected.
        mServiceLooper.quit();
    }

    protected abstract Object parseDateTask(String data);

    protected abstract Object parseDateTask(JSONObject jsonObject);

    protected abstract void afterParseData(Object objectResult);

    protected abstract void afterParseData(String stringResult);

    private final class ServiceHandler extends Handler{

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println("++++++++++++++++++++Handler message what:"+msg.what);
            switch (msg.what) {
                case MSG_PARSEDATESTRING:
                    String data = (String) msg.obj;

                    // The subclass's parse runs here, off the UI thread.
                    Object object = parseDateTask(data);

                    notifyDateParse(object);

                    // The worker stops after a single parse. The result message is already queued
                    // on the main thread by this point.
                    stopSelf();
                    break;
                case MSG_PARSEDATE:
                    JSONObject jsonObject = (JSONObject) msg.obj;

                    Object dataObject = parseDateTask(jsonObject);

                    notifyDateParse(dataObject);

                    stopSelf();
                    break;
                case MSG_UPDATEUI:
                    // Runs on the main thread, since only mMainHandler receives this code. The
                    // Object overload is chosen because msg.obj is typed Object.
                    afterParseData(msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}
