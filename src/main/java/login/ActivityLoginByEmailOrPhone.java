/*
 * A login screen where the user signs in with an email address or a phone number, plus a password.
 * onCreate sets the layout and binds the views, then picks the starting mode from the intent's
 * "type" extra and fills in the field, and only then attaches the listeners. Switching mode flips
 * the radios and which field is visible, clears the password and restyles the login button; every
 * text change restyles the button too. Tapping login saves loginType, areaCode and loginName,
 * checks the input and posts the request. The success callback reads that saved state to build the
 * UserAccount.
 */
package login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import interfaces.TextChangeListener;

import java.util.HashMap;

import main.MainActivity;

import network.BasicHttpListener;
import network.Code;

import org.json.JSONObject;

import utils.PhoneInfo;
import utils.StatusBarCompat;
import utils.UIHelper;
import utils.YetuUtils;

import views.Login_Edit_Defult;
import views.Login_Edit_Phone_View;
import views.Login_Edit_Psd_View;

import dallevik.ModelActivity;
import dallevik.YetuApplication;

public class ActivityLoginByEmailOrPhone extends ModelActivity implements TextChangeListener {

    @BindView(R.id.imBack)
    ImageView imBack;
    @BindView(R.id.tvFogortPwd)
    TextView tvFogortPwd;
    @BindView(R.id.layTop)
    RelativeLayout layTop;
    @BindView(R.id.radioEmail)
    RadioButton radioEmail;
    @BindView(R.id.radioSms)
    RadioButton radioSms;
    @BindView(R.id.rgLoginSelect)
    RadioGroup rgLoginSelect;
    @BindView(R.id.layPhone)
    Login_Edit_Phone_View layPhone;
    @BindView(R.id.layPsd)
    Login_Edit_Psd_View layPsd;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.layEmail)
    Login_Edit_Defult layEmail;
    @BindView(R.id.btnTest)
    Button btnTest;
    /**
     * "7" means email and "0" means phone; onSuccess parses this with Integer.valueOf, so it must
     * stay a numeric string.
     */
    private String loginType = "7";
    /**
     * Starts empty and is assigned only in the phone branch of the login click.
     */
    private String areaCode = "";
    /**
     * Set when login is tapped and read again in onSuccess as the account name.
     */
    private String loginName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the status bar translucent; the margin set below then keeps the top bar from
        // sitting under it.
        StatusBarCompat.translucentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_by_email_or_phone);
        ButterKnife.bind(this);
        hideHead();

        // On API 19 and above the top bar gets a top margin equal to the status-bar height, so its
        // content starts below the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layTop.getLayoutParams();
            layoutParams.setMargins(0, UIHelper.getStatusBarHeight(this), 0, 0);
        }

        // Must run before initListeners: switchLoginMode here sets the radios before the
        // checked-change listener is attached, so the default mode does not fire that listener.
        initForm();
        initListeners();

        // 设置登录按钮样式
        setLoginStyle(false, tvLogin);

        //动态权限申请
        checkGooglePermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // stopService does nothing when the service is not running, so this is harmless if it was
        // never started.
        Intent loginLocService = new Intent(this, LoginLocService.class);
        stopService(loginLocService);
    }

    private void initListeners() {
        // All three inputs report to setTextChangeListener, which recomputes the login button
        // style.
        layPsd.setTextChangeListener(this);
        layPhone.setTextChangeListener(this);
        layEmail.setTextChangeListener(this);
        // Maps the checked radio id to a mode; any other id is ignored.
        rgLoginSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioEmail:
                        switchLoginMode("email");
                        break;
                    case R.id.radioSms:
                        switchLoginMode("phone");
                        break;
                    default:
                        break;
                }
            }
        });

        // Opens the area-code picker with request code 0; the chosen code comes back through
        // onActivityResult.
        layPhone.setSelectAreaListener(new Login_Edit_Phone_View.TheSelectAreaListener() {
            @Override
            public void onSelectAreaListener() {
                Intent intent = new Intent(ActivityLoginByEmailOrPhone.this, ActivityChooseAreaCode.class);
                intent.putExtra("where", "login");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_bottom_in, 0);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with data is handled, and requestCode is not checked, so any result
        // with code 100 updates the area code.
        if (data != null && resultCode == 100) {
            layPhone.setAreaCode(data.getStringExtra("data"));//将选择好的国家区号值赋给视图
            // For any area code except "+86", the phone text is set again and the cursor moved to
            // its end.
            if (!layPhone.getAreaCode().equals("+86")) {
                layPhone.setPhoneText(layPhone.getPhoneText());
                layPhone.getmEtTel().setSelection(layPhone.getPhoneText().length());
            }
        }
    }

    // 登录方式切换
    private void switchLoginMode(String mode) {
        // Any mode string other than "email", such as "phone" or an unexpected intent value,
        // selects phone mode.
        if (mode.equals("email")) {
            radioEmail.setTextColor(getResources().getColor(R.color.white));
            radioEmail.setChecked(true);
            radioSms.setTextColor(getResources().getColor(R.color.c999999));
            radioSms.setChecked(false);
            layEmail.setVisibility(View.VISIBLE);
            layPhone.setVisibility(View.GONE);
            layEmail.setShow(true);
            YetuUtils.showKeyboard(this, layEmail.getmEtDefult());
        } else {
            radioSms.setTextColor(getResources().getColor(R.color.white));
            radioSms.setChecked(true);
            radioEmail.setTextColor(getResources().getColor(R.color.c999999));
            radioEmail.setChecked(false);
            layEmail.setVisibility(View.GONE);
            layPhone.setVisibility(View.VISIBLE);
            layPhone.setShow(true);
            YetuUtils.showKeyboard(this, layPhone.getmEtTel());
        }
        layPsd.setPsdNull();//切换手机和邮箱时，移除密码的原有值
        updateLoginButton();//按钮动态设置颜色
    }

    private void initForm() {
        // Sets the field labels; the email field gets an empty hint and email input type.
        layPhone.setTvTopShow(R.string.phone_number);
        layPhone.isChineseAreas();
        layEmail.setTvTopShow(R.string.email_address);
        layEmail.setHintText("");
        layEmail.setInputTypeEmail();
        layPsd.setTvTopShow(R.string.psd);

        // 设置默认的登录方式
        String type = getIntent().getStringExtra("type");
        // A missing or empty "type" extra defaults to email; otherwise the mode follows type, and
        // the field is filled from the matching "email" or "phone" extra.
        if (TextUtils.isEmpty(type)) {
            switchLoginMode("email");
        } else {
            switchLoginMode(type);
            // 携带注册的电话号码和邮箱地址
            if (type.equals("email")) {
                layEmail.setDefultText(getIntent().getStringExtra("email"));
                layEmail.getmEtDefult().setSelection(layEmail.getmEtDefult().length());
            } else {
                layPhone.setPhoneText(getIntent().getStringExtra("phone"));
                // The cursor is placed using the length of the spaced phone text rather than the
                // plain text.
                layPhone.getmEtTel().setSelection(layPhone.getSpacePhoneText().length());
            }
        }
    }

    @OnClick({R.id.imBack, R.id.tvFogortPwd, R.id.tvLogin,R.id.btnTest})
    public void onViewClicked(View view) {
        // One handler serves all clickable views and branches on the view id.
        switch (view.getId()) {
            case R.id.imBack:
                finish();
                break;
            case R.id.tvFogortPwd:
                // Passes the current mode, both field values and the area code so the
                // password-recovery screen can fill itself in.
                Intent intent = new Intent(ActivityLoginByEmailOrPhone.this, ActivityFindPwd.class);
                intent.putExtra("style", radioEmail.isChecked() ? "email" : "phone");
                intent.putExtra("phone", layPhone.getPhoneText());
                intent.putExtra("email", layEmail.getDefultText());
                intent.putExtra("area_code", layPhone.getAreaCode());
                startActivity(intent);
                break;
            case R.id.tvLogin:
                // Phone mode returns early if checkPhone fails; email mode sets its fields without
                // checking the email here and relies only on checkPsd below.
                if (radioSms.isChecked()) {
                    if (!layPhone.checkPhone()) {
                        return;
                    }
                    areaCode = layPhone.getAreaCode();
                    loginName = layPhone.getPhoneText();
                    loginType = "0";
                } else {
                    loginName = layEmail.getDefultText();
                    loginType = "7";
                }
                // 密码验证ok后,登录
                if (layPsd.checkPsd()) {
                    login(loginName);
                }
                break;
            // Opens LocationSourceDemoActivity.
            case R.id. btnTest:
                startActivity(new Intent(this, LocationSourceDemoActivity.class));

                break;
        }
    }

    BasicHttpListener loginListener = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject result) {
            // The loading dialog is dismissed first in both callbacks, so it always closes when
            // the request ends.
            YetuUtils.getInstance().cancelLoadingDialog();
            LoginManger.getInstance().setIsLogin(true);
            Gson gson = new Gson();
            String json = result.toString();
            // The reply is parsed with Gson; the inner data object supplies the user id, account
            // id and push alias and tags.
            LoginBackData loginBackData = gson.fromJson(json, LoginBackData.class);
            LoginUserIdData loginUserIdData = loginBackData.getData();
            UserAccount userAccount = new UserAccount();
            userAccount.setUseId(loginUserIdData.getData());
            userAccount.setAccountId(loginUserIdData.user_account);
            userAccount.setName(loginName);
            // The account token is set to the device IMEI from PhoneInfo.
            userAccount.setToken(PhoneInfo.getImei());
            // Converts the saved type to an int: "0" becomes 0 for phone and "7" becomes 7 for
            // email.
            userAccount.setLoginType(Integer.valueOf(loginType));
            userAccount.setPushAlias(loginUserIdData.pushAlias);
            userAccount.setPushTags(loginUserIdData.pushTags);

            // 保存用户的登陆信息
            YetuApplication.setCurrentUserAccount(userAccount);

            // If isGoMain is true, the login activities are finished; otherwise MainActivity is
            // started and this screen stays on the stack.
            if (LoginManger.getInstance().isGoMain()) {
                // 退出所有关于登陆的Activity
                LoginManger.getInstance().finishLoginActivity();
            } else {
                Intent enterIntent = new Intent(ActivityLoginByEmailOrPhone.this, MainActivity.class);
                startActivity(enterIntent);
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            // Shows the server's error message, then closes the loading dialog.
            YetuUtils.showCustomTip(errMsg);
            YetuUtils.getInstance().cancelLoadingDialog();

        }
    };


    /**
     * Starts JPush, then builds the request from the saved loginType and areaCode with device_type
     * "2"; the password is encoded by Code.enCode before it is sent.
     */
    private void login(String username) {
        YetuUtils.startJPush();

        HashMap<Object, Object> uMap = new HashMap<>();
        uMap.put("login_type", loginType);
        uMap.put("username", username);
        uMap.put("pwd", Code.enCode(layPsd.getPsdText()));
        uMap.put("area_code", areaCode); // 区号
        uMap.put("device_type", "2");  // 设备类型
        // The loading dialog stays up until loginListener's onSuccess or onFailure closes it.
        YetuUtils.getInstance().showLoadingDialog(this, getString(R.string.logining), true);
        ClientLogin.getInstance().login(loginListener, uMap);
    }

    @Override
    public void setTextChangeListener(int id, String s, int beforelength) {

        updateLoginButton();

    }

    /**
     * 设置登录按钮的颜色
     */
    private void updateLoginButton() {
        // Phone mode needs non-empty phone and password text; email mode also needs checkEmail to
        // pass, so an email the check rejects keeps the button unstyled even with a password
        // entered.
        if (radioSms.isChecked()) {
            if (layPhone.getPhoneText().length() > 0 && layPsd.getPsdText().length() > 0) {
                setLoginStyle(true, tvLogin);
            } else {
                setLoginStyle(false, tvLogin);
            }
        } else {
            if (layEmail.getDefultText().length() > 0 && layPsd.getPsdText().length() > 0) {
                if (layEmail.checkEmail()) {
                    setLoginStyle(true, tvLogin);
                } else {
                    setLoginStyle(false, tvLogin);
                }
            } else {
                setLoginStyle(false, tvLogin);
            }

        }
    }

    /**
     * Empty; the btnTest binding calls it right after onViewClicked(View).
     */
    @OnClick(R.id.btnTest)
    public void onViewClicked() {
    }
}
