/*
 * Adapts raw HTTP callbacks into a two-method contract: subclasses implement onSuccess and may
 * override onFailure. A successful response is routed by its "result" field, with "1" meaning
 * success; any other value, a JSON parse error or a transport failure ends in onFailure. The
 * routing methods are final, so subclasses cannot bypass this classification.
 */
package network;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.pelvodex.yetuinternationaledition.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import utils.YetuLog;

import dallevik.YetuApplication;

/**
 * Http请求基础回调
 */

public abstract class BasicHttpListener implements IHttpListener {

    @Override
    public final void onHttpSuccess(JSONObject jsonObject) {
        // The response is re-parsed from its string form into a separate object, which is then
        // used to read result and msg.
        try {
            String strJson = jsonObject.toString();
            JSONTokener jsonParser = new JSONTokener(strJson);
            JSONObject person = (JSONObject) jsonParser.nextValue();
            YetuLog.d("success_data:" + jsonObject.toString());
            if (YetuApplication.DEBUG) {
                Logger.json(jsonObject.toString());
            }
            // optString returns "" for a missing key, so an absent result goes to the failure
            // branch.
            if (person.optString("result").equals("1")) {
                onSuccess(jsonObject);
                YetuLog.d("Json:" , jsonObject.toString());
            } else {
                String errMsg = person.optString("msg");
                YetuLog.d("Error code :" , errMsg,",message : ",errMsg);
                // result must be an integer string here; for anything else Integer.valueOf throws
                // NumberFormatException, which the JSONException catch below does not handle.
                onFailure(Integer.valueOf(person.optString("result")), errMsg);
            }

        } catch (JSONException e) {
                YetuLog.d("Error code :" , "parse json error",",message : ",e);
            e.printStackTrace();
            // Parse failures are reported with code 0 and a fixed message.
            onFailure(0, "数据解析失败");
        }
    }

    @Override
    public void onHttpSuccess(String string) {
    }


    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }

    @Override
    public final void onHttpFailure(int errCode, String errMsg) {
        YetuLog.d("Error code :" , errCode,",message : ",errMsg);
        // Only the exact message "timeout" is replaced by the localized timeout text; isEmpty also
        // guards against a null message.
        if (!TextUtils.isEmpty(errMsg) && errMsg.equals("timeout")) {
            onFailure(errCode, YetuApplication.getInstance().getString(R.string.timeout));
        } else {
            onFailure(errCode, errMsg);
        }
    }

    @Override
    public final void onHttpFailure(int errCode, Throwable err) {
        YetuLog.d("Error code :" , errCode,",message : ",err);
        // getMessage may be null, which isEmpty handles; err itself is dereferenced without a
        // check.
        if (!TextUtils.isEmpty(err.getMessage()) && err.getMessage().equals("timeout")) {
            onFailure(errCode, YetuApplication.getInstance().getString(R.string.timeout));
        } else {
            onFailure(errCode, err.getMessage());
        }

    }

    /**
     * Does nothing by default, so a subclass that does not override it drops every failure.
     */
    public void onFailure(int errCode, String errMsg) {
    }

    public abstract void onSuccess(JSONObject jsonObject);
}
