/*
 * Shows the login choice screen and sends the user to email or phone login, to account creation
 * (nickname first), or through a ShareSDK sign-in with Facebook, QQ or Weibo. For a third-party
 * sign-in, authorize drops any stored platform account and registers a listener. On success the
 * listener moves to the UI thread and calls loginThird, which builds the login request for
 * ClientLogin. thirdLoginListener then builds a UserAccount, stores it in YetuApplication, and
 * picks the next screen from first_login and LoginManger.isGoMain. thirdLoginType and
 * thirdNickname carry state from loginThird to that listener, so they are set before the request
 * goes out.
 */
package login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.google.gson.Gson;
import com.pelvodex.yetuinternationaledition.R;

import entity.LoginBackData;
import entity.LoginUserIdData;
import entity.UserAccount;

import java.util.HashMap;

import main.MainActivity;

import network.BasicHttpListener;

import org.json.JSONObject;

import utils.PhoneInfo;
import utils.ThreeLoginUilt;
import utils.YetuUtils;

import dallevik.ModelActivity;
import dallevik.YetuApplication;

/**
 * Login entry: log in with email or phone, create an account (nickname first, then
 * ActivityCreateAccount), or sign in with Facebook, QQ or Weibo. Opened wherever a login is
 * needed; KickLogoutReceiver opens it with "extraNotify", the reason shown on top. It is closed by
 * LoginManger.finishLoginActivity once an account is ready.
 */
public class ActivityLoginSelect extends ModelActivity implements View.OnClickListener {

    /**
     * login_type values of a third-party login, the account types ActivityBindAccount uses.
     */
    private static final String TYPE_WEIBO = "1";
    private static final String TYPE_QQ = "2";
    private static final String TYPE_FACEBOOK = "4";

    private TextView notifyText;
    /**
     * Holds the reason passed in the intent; when it is non-empty, close() also has to open
     * MainActivity.
     */
    private String extraNotify;
    /**
     * Set by loginThird before the request is sent and read back by thirdLoginListener, which has
     * no access to loginThird's arguments; it always holds one of the TYPE_ constants.
     */
    private String thirdLoginType;
    private String thirdNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_select);
        hideHead();

        notifyText = (TextView) findViewById(R.id.tvLoginNotify);
        findViewById(R.id.imLoginClose).setOnClickListener(this);
        findViewById(R.id.tvLoginAccount).setOnClickListener(this);
        findViewById(R.id.tvLoginCreate).setOnClickListener(this);
        findViewById(R.id.tvLoginFacebook).setOnClickListener(this);
        findViewById(R.id.tvLoginOther).setOnClickListener(this);

        extraNotify = getIntent().getStringExtra("extraNotify");
        // A missing or empty extra hides the notice view entirely rather than showing blank space.
        if (TextUtils.isEmpty(extraNotify)) {
            notifyText.setVisibility(View.GONE);
        } else {
            notifyText.setVisibility(View.VISIBLE);
            notifyText.setText(extraNotify);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imLoginClose:
                close();
                break;
            case R.id.tvLoginAccount:
                startActivity(new Intent(this, ActivityLoginByEmailOrPhone.class));
                break;
            case R.id.tvLoginCreate:
                // 先取昵称, 再去注册
                startActivity(new Intent(this, ActivityCreateNickName.class));
                break;
            case R.id.tvLoginFacebook:
                // The tag string tells ThreeLoginUilt how to read sex, province and city from this
                // platform's user info map.
                authorize(ShareSDK.getPlatform(Facebook.NAME), TYPE_FACEBOOK, "FaceBook");
                break;
            case R.id.tvLoginOther:
                // QQ and Weibo are offered in a popup, and each choice then takes the same
                // authorize path as Facebook with its own type and tag.
                OtherLoginPopWindow popWindow = new OtherLoginPopWindow(this);
                popWindow.setLoginListener(new OtherLoginPopWindow.LoginClickListener() {
                    @Override
                    public void clickQQ() {
                        authorize(ShareSDK.getPlatform(QQ.NAME), TYPE_QQ, "QQ");
                    }

                    @Override
                    public void clickWeibo() {
                        authorize(ShareSDK.getPlatform(SinaWeibo.NAME), TYPE_WEIBO, "SinaWeibo");
                    }
                });
                popWindow.showAtLocation((View) findViewById(R.id.rlLoginSelect), android.view.Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the close button, so a kicked-out user still lands on the
        // main screen.
        close();
    }

    /**
     * A kicked-out user has no main screen below (the task was cleared), so one is opened.
     */
    private void close() {
        if (!TextUtils.isEmpty(extraNotify)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /*************** 第三方登录 ***************/

    private void authorize(Platform platform, final String loginType, final String tag) {
        // A null platform ends the call with no tip and no dialog.
        if (platform == null) {
            return;
        }
        // Dropping the stored authorization makes authorize() ask the user again instead of
        // reusing an earlier account.
        platform.removeAccount(true);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform authorized, int action, final HashMap<String, Object> userInfo) {
                // ShareSDK may call back off the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginThird(authorized, loginType, tag, userInfo);
                    }
                });
            }

            @Override
            public void onError(Platform failed, int action, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YetuUtils.getInstance().cancelLoadingDialog();
                        YetuUtils.showCustomTip(getString(R.string.scr_login_third_failed));
                    }
                });
            }

            @Override
            public void onCancel(Platform cancelled, int action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YetuUtils.getInstance().cancelLoadingDialog();
                        YetuUtils.showCustomTip(getString(R.string.scr_login_third_cancel));
                    }
                });
            }
        });
        // Starts the platform's authorization; the outcome arrives only through the listener set
        // just above.
        platform.authorize();
    }

    /**
     * Logs in with the platform's account: openid (the unionid when the platform has one),
     * nickname, sex and place from the platform's user info.
     */
    private void loginThird(Platform platform, String loginType, String tag, HashMap<String, Object> userInfo) {
        // The platform's stored user id is the default openid.
        String openId = platform.getDb().getUserId();
        // If the user info holds a "unionid" key, its value is sent instead, e.g. {unionid=U1}
        // gives openid U1.
        if (userInfo != null && userInfo.containsKey("unionid")) {
            openId = userInfo.get("unionid").toString();
        }
        thirdLoginType = loginType;
        thirdNickname = platform.getDb().getUserName();

        YetuUtils.startJPush();
        HashMap<Object, Object> map = new HashMap<>();
        map.put("login_type", loginType);
        map.put("openid", openId);
        // A null platform name is sent as an empty string, but the field itself stays null and
        // goes into UserAccount as it is.
        map.put("nickname", thirdNickname == null ? "" : thirdNickname);
        // With no user info, sex, province and city are left out of the request.
        if (userInfo != null) {
            map.put("sex", ThreeLoginUilt.getInstance().getSex(tag, userInfo));
            map.put("province", ThreeLoginUilt.getInstance().getProvince(tag, userInfo));
            map.put("city", ThreeLoginUilt.getInstance().getCity(tag, userInfo));
        }
        map.put("device_type", "2");
        // The loading dialog is closed in both onSuccess and onFailure of thirdLoginListener.
        YetuUtils.getInstance().showLoadingDialog(this, getString(R.string.logining), true);
        ClientLogin.getInstance().login(thirdLoginListener, map);
    }

    private BasicHttpListener thirdLoginListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject result) {
            YetuUtils.getInstance().cancelLoadingDialog();
            // The logged-in flag is set before the response is parsed into LoginBackData.
            LoginManger.getInstance().setIsLogin(true);
            LoginBackData loginBackData = new Gson().fromJson(result.toString(), LoginBackData.class);
            LoginUserIdData data = loginBackData.getData();
            UserAccount userAccount = new UserAccount();
            userAccount.setUseId(data.getData());
            userAccount.setAccountId(data.user_account);
            userAccount.setName(thirdNickname);
            userAccount.setNickname(thirdNickname);
            // The token stored is the device IMEI, not a value from the login response.
            userAccount.setToken(PhoneInfo.getImei());
            // thirdLoginType is one of the TYPE_ constants, so Facebook's "4" becomes login type
            // 4.
            userAccount.setLoginType(Integer.valueOf(thirdLoginType));
            userAccount.setPushAlias(data.pushAlias);
            userAccount.setPushTags(data.pushTags);
            YetuApplication.setCurrentUserAccount(userAccount);

            // On a first login the user is sent to pick a nickname, with the platform's name
            // passed along, and this screen stays open.
            if ("1".equals(data.getFirst_login())) {
                // 第一次登录: 先设置昵称
                Intent intent = new Intent(ActivityLoginSelect.this, ActivityCreateNickName.class);
                intent.putExtra("from", ActivityCreateNickName.FROM_THIRD_LOGIN);
                intent.putExtra("nickname", thirdNickname);
                startActivity(intent);
            } else if (LoginManger.getInstance().isGoMain()) {
                LoginManger.getInstance().finishLoginActivity();
            } else {
                startActivity(new Intent(ActivityLoginSelect.this, MainActivity.class));
                finish();
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            YetuUtils.getInstance().cancelLoadingDialog();
            // An empty error message shows no tip, so the only visible effect is the dialog
            // closing.
            if (!TextUtils.isEmpty(errMsg)) {
                YetuUtils.showCustomTip(errMsg);
            }
        }
    };
}
