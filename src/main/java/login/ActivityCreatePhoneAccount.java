/*
 * Final step of phone sign-up or password reset. The launch intent supplies the area code, the
 * phone in raw and spaced form, a nickname and a style flag. The screen then shows the
 * verification-code and password fields and starts the code countdown. Each edit in either field
 * decides the submit button's style. On submit, once the password check passes, style "create"
 * registers the account; any other style resets the password and then logs in with the new one.
 * Both paths end through LoginManger or by opening MainActivity, and the back key hands the phone
 * details back to the caller.
 */
package login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelvodex.yetuinternationaledition.R;

import entity.LoginBackData;
import entity.LoginUserIdData;
import entity.UserAccount;

import interfaces.NetWorkFailureListener;
import interfaces.NetWorkSuccessListener;
import interfaces.TextChangeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.MainActivity;

import network.BasicHttpListener;
import network.Code;

import org.json.JSONObject;

import utils.PhoneInfo;
import utils.StatusBarCompat;
import utils.UIHelper;
import utils.YetuUtils;

import views.Login_Edit_Code_View;
import views.Login_Edit_Psd_View;

import widge.Tools;

import dallevik.ModelActivity;
import dallevik.YetuApplication;

public class ActivityCreatePhoneAccount extends ModelActivity implements View.OnClickListener, NetWorkFailureListener, TextChangeListener {

    @BindView(R.id.imBack)
    ImageView imBack;
    @BindView(R.id.layTop)
    RelativeLayout layTop;
    @BindView(R.id.tvMiddleTip)
    TextView tvMiddleTip;
    @BindView(R.id.layCode)
    Login_Edit_Code_View layCode;
    @BindView(R.id.layPsd)
    Login_Edit_Psd_View layPsd;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.tvTopTip)
    TextView tvTopTip;
    /**
     * 区域编号
     */
    private String areaCode;
    /**
     * Raw number sent in every request; spacePhone is used only for display and in the returned
     * result.
     */
    private String phone;
    private String spacePhone;
    private String nickname;
    /**
     * "find" switches the labels to reset wording; on submit, "create" registers and any other
     * value resets the password.
     */
    private String style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With a translucent status bar, the top bar is pushed below it on KitKat and later by
        // giving it a top margin equal to the status bar height.
        StatusBarCompat.translucentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_phone_account);
        ButterKnife.bind(this);
        hideHead();
        // The extras are read before initViews, which uses areaCode, spacePhone and style.
        areaCode = getIntent().getStringExtra("area_code");
        phone = getIntent().getStringExtra("phone");
        nickname = getIntent().getStringExtra("nickname");
        spacePhone = getIntent().getStringExtra("space_phone");
        style = getIntent().getStringExtra("style");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layTop.getLayoutParams();
            layoutParams.setMargins(0, UIHelper.getStatusBarHeight(ActivityCreatePhoneAccount.this), 0, 0);
        }
        initViews();
        setupListeners();
    }

    /**
     * The new intent replaces the current one, so the fields are read again from the values of
     * the latest launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        areaCode = getIntent().getStringExtra("area_code");
        phone = getIntent().getStringExtra("phone");
        nickname = getIntent().getStringExtra("nickname");
        spacePhone = getIntent().getStringExtra("space_phone");
        style = getIntent().getStringExtra("style");
    }

    /**
     * 初始化View
     */
    private void initViews() {
        layCode.setHintText("");
        layPsd.setTvTopShow(R.string.psd);
        layCode.setTopText(R.string.check_code);
        // For example, areaCode "1" and spacePhone "555 0100" give " +1 555 0100.".
        tvMiddleTip.setText(" +" + areaCode + " " + spacePhone + ".");
        layPsd.setTvTopShow(R.string.psd);
        layCode.setShow(true);
        // The countdown starts on entry without sending a code; a new SMS goes out only from the
        // click callback set in setupListeners.
        layCode.startTimer();
        // The button starts in its false style and only setTextChangeListener switches it to true.
        setLoginStyle(false, tvLogin);
        // The isEmpty guard sends a null or empty style to the sign-up labels.
        if (!TextUtils.isEmpty(style) && style.equals("find")) {
            tvTopTip.setVisibility(View.VISIBLE);
            tvLogin.setText(getString(R.string.login));
            layPsd.setHintText(getString(R.string.enter_new_psd));
        } else {
            tvTopTip.setVisibility(View.GONE);
            tvLogin.setText(getString(R.string.create_account));
            layPsd.setHintText(getString(R.string.enter_psd));
        }
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        layCode.setTextChange(this);
        layPsd.setTextChangeListener(this);
        // Each resend tap requests a new SMS. The timer restarts only on success, and failures are
        // reported to this activity as the NetWorkFailureListener.
        layCode.setClickCodeListener(new Login_Edit_Code_View.ClickCodeListener() {
            @Override
            public void clcikCodeListener() {
                ClientLogin.getInstance().sendSms(phone, areaCode, new NetWorkSuccessListener() {
                    @Override
                    public void getSuccess(Object object, List list) {
                        layCode.startTimer();
                    }
                }, ActivityCreatePhoneAccount.this);
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHeadBack:
            case R.id.tvBack:

                finishWithResult();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the phone details before the default handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands areaCode, phone and spacePhone back to the caller under result code 102.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("area_code", areaCode);
        intent.putExtra("phone", phone);
        intent.putExtra("space_phone", spacePhone);
        setResult(102, intent);
        finish();
    }

    @Override
    public void setTextChangeListener(int ID, String changeText, int length) {
        // The true style needs a non-empty password and layCode.checkCode() true; with an empty
        // password the style is false whatever the code holds.
        if (layPsd.getPsdText().length() > 0) {
            if (layCode.checkCode()) {
                setLoginStyle(true, tvLogin);
            } else {
                setLoginStyle(false, tvLogin);
            }
        } else {
            setLoginStyle(false, tvLogin);
        }
    }

    @OnClick({R.id.imBack, R.id.tvLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imBack:
                // The top back button finishes without setting a result, unlike the back key.
                finish();
                break;
            case R.id.tvLogin:
                // If checkPsd fails, no request is sent from here.
                if (!layPsd.checkPsd()) {

                } else {
                    // Only "create" registers; "find" and every other value take the
                    // password-reset path.
                    if (style.equals("create")) {
                        registerAccount();
                    } else {
                        findPassword();
                    }
                }
                break;
        }
    }

    private void findPassword() {
        Map<Object, Object> map = new HashMap<>();
        map.put("find_type", "1");
        map.put("tel", phone);
        map.put("area_code", areaCode);
        map.put("auth_code", layCode.getCodeText());
        // The password goes through Code.enCode here, as it does for registration and login.
        map.put("pwd", Code.enCode(layPsd.getPsdText()));
        ClientLogin.getInstance().findPwd(map, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object object, List list) {
                Tools.showToast(ActivityCreatePhoneAccount.this, getString(R.string.str_find_password_success));
                // After the reset, the user is logged in with the same phone and the new password
                // still in layPsd.
                login(phone);
            }
        }, ActivityCreatePhoneAccount.this);
    }

    private void registerAccount() {
        Map<Object, Object> map = new HashMap<>();
        map.put("username", phone);
        map.put("pwd", Code.enCode(layPsd.getPsdText()));
        map.put("register_type", "1");
        map.put("nickname", nickname);
        map.put("auth_code", layCode.getCodeText());
        map.put("area_code", areaCode);
        // The loading dialog is cancelled only in the success callback below.
        YetuUtils.getInstance().showLoadingDialog(ActivityCreatePhoneAccount.this, null, true);
        ClientLogin.getInstance().register(map, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object object, List list) {
                YetuUtils.getInstance().cancelLoadingDialog();
                // When the login flow must return to main, LoginManger closes the login
                // activities; otherwise MainActivity is started.
                if (LoginManger.getInstance().isGoMain()) {
                    LoginManger.getInstance().finishLoginActivity();
                } else {
                    Intent intent = new Intent(ActivityCreatePhoneAccount.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        }, ActivityCreatePhoneAccount.this);
    }

    private void login(String phone) {
        // Push is started before the login request is built.
        YetuUtils.startJPush();
        HashMap<Object, Object> uMap = new HashMap<>();
        uMap.put("login_type", "0");
        uMap.put("username", phone);
        uMap.put("pwd", Code.enCode(layPsd.getPsdText()));
        uMap.put("area_code", areaCode);
        uMap.put("device_type", "2");
        YetuUtils.getInstance().showLoadingDialog(this, getString(R.string.logining), true);
        // The result arrives in loginListener, which clears the dialog in both outcomes.
        ClientLogin.getInstance().login(loginListener, uMap);
    }

    /**
     * Shared by login; on success it builds a fresh UserAccount from the response and makes it the
     * current account.
     */
    BasicHttpListener loginListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject result) {
            YetuUtils.getInstance().cancelLoadingDialog();
            LoginManger.getInstance().setIsLogin(true);
            Gson gson = new Gson();
            String json = result.toString();
            LoginBackData loginBackData = gson.fromJson(json, LoginBackData.class);
            LoginUserIdData loginUserIdData = loginBackData.getData();

            UserAccount m = new UserAccount();
            m.setUseId(loginUserIdData.getData());
            m.setAccountId(loginUserIdData.user_account);
            // The name is copied from the current account before setCurrentUserAccount replaces
            // it, and the device IMEI serves as the token.
            m.setName(YetuApplication.getCurrentUserAccount().getName());
            m.setToken(PhoneInfo.getImei());
            m.setLoginType(0);
            m.setArea_code(areaCode);
            m.setPushAlias(loginUserIdData.pushAlias);
            m.setPushTags(loginUserIdData.pushTags);
            YetuApplication.setCurrentUserAccount(m);
            // The same navigation choice as after registration is made once the new account is in
            // place.
            if (LoginManger.getInstance().isGoMain()) {
                LoginManger.getInstance().finishLoginActivity();
            } else {
                Intent intent = new Intent(ActivityCreatePhoneAccount.this, MainActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void onFailure(int code, String reason) {
            // The server's reason is shown as a tip, and the loading dialog is closed.
            YetuUtils.showCustomTip(reason);
            YetuUtils.getInstance().cancelLoadingDialog();
        }

    };
}
