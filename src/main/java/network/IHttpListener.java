/*
 * Callback contract for a request: success as JSON or string, failure with a code plus message or
 * throwable, and progress.
 */
package network;

import org.json.JSONObject;

/**
 * 网络请求回调接口
 */

public interface IHttpListener {

    public void onHttpSuccess(JSONObject jsonObject);

    public void onHttpSuccess(String data);

    public void onHttpFailure(int errCode, String responseString);

    public void onHttpFailure(int errCode, Throwable error);//异常抛出执行该方法

    public void onProgress(long current,long total);

}
