/*
 * Keeps login-flow state in app preferences behind a lazily created singleton: the resolved
 * country as JSON, whether the user is logged in, and whether the app should open straight to the
 * main screen. LoginLocService and ClientLogin write into it, and finishLoginActivity closes the
 * login and registration screens by class name once an account is ready.
 */
package login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import entity.AreaCodeBean;

import utils.ActivityManagerMine;
import utils.PreferencesUtils;

import dallevik.YetuApplication;

public class LoginManger {
    private static LoginManger instance;
    public static final int AREA = 100;
    public static final int PHONE_MESSAGE = 102;
    private Context context = YetuApplication.getInstance();

    public static LoginManger getInstance() {
        if (instance == null) {
            instance = new LoginManger();
        }
        return instance;
    }

    /**
     * 手机号码的倒数
     */
    public static int timeCount = 0;
    public static boolean isReStart = false;

    /**
     * 保存当前的国家信息
     *
     * @param countryJson
     */
    public void setCountryMessage(String countryJson) {
        // Saved under countryJsons, replacing any earlier country; getCountryMessage parses it
        // back.
        PreferencesUtils.putString(YetuApplication.getInstance(), "countryJsons", countryJson);
    }

    public void setIsGoMain(boolean isGoMain) {
        PreferencesUtils.putBoolean(YetuApplication.getInstance(), "isGoMain", isGoMain);
    }

    public boolean isGoMain() {
        // Reads false until setIsGoMain has been called.
        return PreferencesUtils.getBoolean(YetuApplication.getInstance(), "isGoMain", false);
    }

    public void setIsLogin(boolean isLogin) {
        PreferencesUtils.putBoolean(YetuApplication.getInstance(), "isLogin", isLogin);
    }

    /**
     * 判断是登录成功还是登录失败
     *
     * @return
     */
    public boolean isLogin() {
        // Reads false until setIsLogin has stored a value.
        return PreferencesUtils.getBoolean(YetuApplication.getInstance(), "isLogin", false);
    }


    /**
     * 获得当前保存的国家信息
     */
    public AreaCodeBean.DataBean.AreaInfoBean getCountryMessage() {
        // Yields null for a missing or empty preference, unparsable JSON or an entry without a
        // country, so callers get either a usable entry or null.
        AreaCodeBean.DataBean.AreaInfoBean areaList = null;
        String jsonCountry = PreferencesUtils.getString(YetuApplication.getInstance(), "countryJsons");
        if (TextUtils.isEmpty(jsonCountry)) {
            return areaList;
        }
        try {
            areaList = new Gson().fromJson(jsonCountry, AreaCodeBean.DataBean.AreaInfoBean.class);
            if (areaList == null || areaList.getCountry() == null) {
                areaList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            areaList = null;
        }
        return areaList;
    }

    /**
     * 登录和注册之后的注册成功都在此结束所有的activity
     */
    public void finishLoginActivity() {
//        设置界面为直接进入首页
        setIsGoMain(true);
        // The go-main flag is stored first, then ActivityManagerMine finishes activities
        // registered under each simple class name.
        ActivityManagerMine.getInstance().finishClass(ActivityCreateAccount.class.getSimpleName());
        ActivityManagerMine.getInstance().finishClass(ActivityCreateNickName.class.getSimpleName());
        ActivityManagerMine.getInstance().finishClass(ActivityCreatePhoneAccount.class.getSimpleName());
        ActivityManagerMine.getInstance().finishClass(ActivityFindPwd.class.getSimpleName());
        ActivityManagerMine.getInstance().finishClass(ActivityLoginByEmailOrPhone.class.getSimpleName());
        ActivityManagerMine.getInstance().finishClass(ActivityLoginSelect.class.getSimpleName());
        ActivityManagerMine.getInstance().finishClass(ActivityCreateAccount.class.getSimpleName());
    }

}
