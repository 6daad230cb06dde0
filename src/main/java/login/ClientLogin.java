/*
 * Wraps the account endpoints behind one lazily created singleton: login, phone and nickname
 * checks, registration, SMS, password reset, area codes and logout. Most methods first check
 * networkAvailable and, when offline, show a tip from the delete_faild string and return without
 * calling any listener. Otherwise they put their arguments into a map and construct a
 * ParseHttpRetrunHandler with the endpoint path, params, that map, a listener and GET or POST. The
 * handler object is never kept, so results arrive only through the anonymous BasicHttpListener
 * callbacks, which parse the JSON and forward it to the caller's success or failure listener,
 * passing the endpoint path on failure. Registration also publishes the new account as the
 * application's current user and sets LoginManger's login flag.
 */
package login;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvodex.yetuinternationaledition.R;

import entity.AreaCodeBean;
import entity.CheckTelBean;
import entity.UserAccount;

import interfaces.NetWorkFailureListener;
import interfaces.NetWorkSuccessListener;

import java.util.HashMap;
import java.util.Map;

import network.BasicHttpListener;
import network.IHttpListener;
import network.ParseHttpRetrunHandler;

import org.json.JSONException;
import org.json.JSONObject;

import utils.PhoneInfo;
import utils.YetuLog;
import utils.YetuUtils;

import dallevik.YetuApplication;

public class ClientLogin {
    /**
     * Set on the first getInstance call; the class keeps no other fields, so its methods depend
     * neither on each other nor on call order.
     */
    private static ClientLogin instance;

    public static ClientLogin getInstance() {
        if (instance == null) {
            instance = new ClientLogin();
        }
        return instance;
    }

    /**
     * Sends the caller's map as a POST to user/login; the raw IHttpListener gets the response, so
     * no parsing happens here.
     */
    public void login(IHttpListener listen, Map<Object, Object> objectMap) {
        // When offline only the tip is shown; listen is never called back, so a caller waiting on
        // it gets no signal either way.
        if (!YetuUtils.networkAvailable()) {
            YetuUtils.showCustomTip(YetuApplication.getInstance().getString(R.string.delete_faild));
            return;
        }
        String pushRegistrationId = JPushInterface.getRegistrationID(YetuApplication.getInstance());
        // The caller's map is changed in place, and any registration_id it already held is
        // overwritten by the JPush id for this application context.
        objectMap.put("registration_id", pushRegistrationId);
        new ParseHttpRetrunHandler("user/login", null, objectMap, listen, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * Asks user/checkTel about a phone number within an area code and hands the parsed
     * CheckTelBean to getSuccess as the first argument; the second is always null.
     */
    public void checkTel(final String username, final String area_code, final NetWorkSuccessListener<CheckTelBean> successListener, final NetWorkFailureListener failureListener) {
        if (!YetuUtils.networkAvailable()) {
            YetuUtils.showCustomTip(YetuApplication.getInstance().getString(R.string.delete_faild));
            return;
        }
        // params stays empty; all request fields go into map.
        RequestParams params = new RequestParams();
        Map<Object, Object> map = new HashMap<>();
        map.put("tel", username);
        map.put("area_code", area_code);
        new ParseHttpRetrunHandler("user/checkTel", params, map, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                CheckTelBean checkTelBean = null;
                // The whole response object, not a nested data field, is mapped onto CheckTelBean.
                checkTelBean = new Gson().fromJson(result.toString(), CheckTelBean.class);
                // Because of the bean null check, a response that Gson turns into null produces no
                // callback at all, neither success nor failure.
                if (successListener != null && checkTelBean != null) {
                    successListener.getSuccess(checkTelBean, null);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // The base failure handling runs first, then the caller learns which endpoint
                // failed together with the server code and message.
                super.onFailure(errCode, errMsg);
                if (failureListener != null) {
                    failureListener.getFailure("user/checkTel", errCode, errMsg);
                }
            }
        }, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 是否昵称重复
     *
     * @param username
     * @param successListener
     * @param failureListener
     */
    public void isNickNameRepetition(final String username, final NetWorkSuccessListener<CheckTelBean> successListener, final NetWorkFailureListener failureListener) {
        // Unlike the other offline checks, this one also calls cancelLoadingDialog, so a loading
        // dialog shown by YetuUtils before the call is closed here; on success or failure closing
        // it is left to the listeners.
        if (!YetuUtils.networkAvailable()) {
            YetuUtils.showCustomTip(YetuApplication.getInstance().getString(R.string.delete_faild));
            YetuUtils.getInstance().cancelLoadingDialog();
            return;
        }
        RequestParams params = new RequestParams();
        Map<Object, Object> map = new HashMap<>();
        // The value is sent under the key nickname, whatever the parameter is named.
        map.put("nickname", username);
        new ParseHttpRetrunHandler("user/checkNickname", params, map, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                CheckTelBean checkTelBean = null;
                checkTelBean = new Gson().fromJson(result.toString(), CheckTelBean.class);
                // Unlike checkTel, the bean is forwarded even when Gson returns null, so this
                // success listener must accept a null first argument.
                if (successListener != null) {
                    successListener.getSuccess(checkTelBean, null);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                if (failureListener != null) {
                    failureListener.getFailure("user/checkNickname", errCode, errMsg);
                }
            }
        }, ParseHttpRetrunHandler.RequestType.GET);
    }


    /**
     * 注册
     */
    public void register(final Map<Object, Object> map, final NetWorkSuccessListener successListener, final NetWorkFailureListener failureListener) {
        if (!YetuUtils.networkAvailable()) {
            YetuUtils.showCustomTip(YetuApplication.getInstance().getString(R.string.delete_faild));
            return;
        }
        // The caller's map is mutated: device_type and registration_id are added, and the same map
        // is read again in onSuccess for register_type and area_code.
        RequestParams params = new RequestParams();
        map.put("device_type", "1");//安卓类型
        String pushRegistrationId = JPushInterface.getRegistrationID(YetuApplication.getInstance());
        map.put("registration_id", pushRegistrationId);//极光的registrtion_id
        new ParseHttpRetrunHandler("user/register", params, map, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                // If data or either field is missing, the JSONException is only logged and the
                // account below is still built and published with null ids.
                String user_id = null;
                String account_id = null;
                try {
                    JSONObject data = result.getJSONObject("data");
                    user_id = data.getString("user_id");
                    account_id = data.getString("user_account");
                } catch (JSONException e) {
                    YetuLog.e(e);
                }
                /**
                 * 获得当前账号的用户信息
                 */
                UserAccount userAccount = new UserAccount();
                userAccount.setUseId(user_id);
                // The token comes from the device IMEI helper, not from the server response.
                userAccount.setToken(PhoneInfo.getImei());
                userAccount.setAccountId(account_id);
                // register_type is read back from the request map and must be present, since
                // equals is called on it. When it equals "1" the area code from the same map is
                // stored and login type 0 is set; any other value gives login type 7.
                if (map.get("register_type").equals("1")) {
                    userAccount.setArea_code((String) map.get("area_code"));//手机则设置area_code
                    userAccount.setLoginType(0);
                } else {
                    userAccount.setLoginType(7);
                }

                // The account becomes the application-wide current user and the success tip shows
                // whether or not a success listener was given.
                YetuApplication.setCurrentUserAccount(userAccount);
                YetuUtils.showCustomTip(R.string.regedist_success);
                // setIsLogin(true) is stored only when successListener is non-null, so registering
                // with a null listener leaves the saved login flag unchanged.
                if (successListener != null) {
                    successListener.getSuccess(null, null);
                    LoginManger.getInstance().setIsLogin(true);
                }

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                if (failureListener != null) {
                    failureListener.getFailure("user/register", errCode, errMsg);
                }
            }
        }, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 忘记密码 短信验证
     *
     * @param tel
     * @param area_code
     * @param successListener
     * @param failureListener
     */
    public void sendSms(String tel, String area_code, final NetWorkSuccessListener successListener, final NetWorkFailureListener failureListener) {
        if (!YetuUtils.networkAvailable()) {
            YetuUtils.showCustomTip(YetuApplication.getInstance().getString(R.string.delete_faild));
            return;
        }
        // Requests a verification SMS for tel and area_code; the response body is ignored and
        // getSuccess receives two nulls.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("tel", tel);
        map.put("area_code", area_code);
        RequestParams params = new RequestParams();
        new ParseHttpRetrunHandler("user/send_sms", params, map, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (successListener != null) {
                    successListener.getSuccess(null, null);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                if (failureListener != null) {
                    failureListener.getFailure("user/send_sms", errCode, errMsg);
                }
            }
        }, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 重置密码
     *
     * @param map
     * @param successListener
     * @param failureListener
     */
    public void findPwd(Map<Object, Object> map, final NetWorkSuccessListener successListener, final NetWorkFailureListener failureListener) {
        if (!YetuUtils.networkAvailable()) {
            YetuUtils.showCustomTip(YetuApplication.getInstance().getString(R.string.delete_faild));
            return;
        }
        RequestParams params = new RequestParams();
        // The caller's map is sent unchanged, so it must already hold every field user/findPwd
        // needs; success again forwards only nulls.
        new ParseHttpRetrunHandler("user/findPwd", params, map, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (successListener != null) {
                    successListener.getSuccess(null, null);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                if (failureListener != null) {
                    failureListener.getFailure("user/findPwd", errCode, errMsg);
                }
            }
        }, ParseHttpRetrunHandler.RequestType.GET);

    }


    /**
     * Has no networkAvailable check, so the request is always issued; the list reaches the
     * listener as the second getSuccess argument.
     */
    public void getAreaCode(final String code_type, final NetWorkSuccessListener<AreaCodeBean.DataBean> successListener, final NetWorkFailureListener failureListener) {
        RequestParams params = new RequestParams();
        Map<Object, Object> map = new HashMap<>();
        map.put("code_type", code_type);
        new ParseHttpRetrunHandler("user/area_code", params, map, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                AreaCodeBean areaCodeBean = null;
                areaCodeBean = new Gson().fromJson(result.toString(), AreaCodeBean.class);
                // The first getSuccess argument is always null here; LoginLocService casts it,
                // which works only because a null cast succeeds.
                if (successListener != null)
                    successListener.getSuccess(null, areaCodeBean.getData());
                // Only the code_type "0" response is cached, as its raw JSON string;
                // saveAreaMessage writes the same cache and LoginLocService reads it back when
                // this request fails.
                if (code_type.equals("0")) {
                    YetuUtils.getInstance().setAreaFileString(result.toString());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                if (failureListener != null) {
                    failureListener.getFailure("user/area_code", errCode, errMsg);
                }
            }
        }, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * Refreshes the cached code_type "0" area JSON without notifying anyone; failures get only the
     * base handling.
     */
    public void saveAreaMessage() {
        if (!YetuUtils.networkAvailable()) {
            YetuUtils.showCustomTip(YetuApplication.getInstance().getString(R.string.delete_faild));
            return;
        }
        RequestParams params = new RequestParams();
        Map<Object, Object> map = new HashMap<>();
        map.put("code_type", "0");
        new ParseHttpRetrunHandler("user/area_code", params, map, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                YetuUtils.getInstance().setAreaFileString(result.toString());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
            }
        }, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * Sends the current user id to user/logout and ignores both outcomes; local login state is
     * untouched. getCurrentUserAccount must be non-null when this is called.
     */
    public void logout() {
        RequestParams params = new RequestParams();
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new ParseHttpRetrunHandler("user/logout", params, map, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        }, ParseHttpRetrunHandler.RequestType.GET);
    }
}
