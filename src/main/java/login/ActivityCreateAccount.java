/*
 * Account-creation screen that registers a user either by email and password or by phone number,
 * with a radio group switching between the two forms. Each edit in the three inputs reaches
 * updateLoginButton, which enables the button only when the active form is complete. On tap, the
 * email path sends a registration request through goRegister. The phone path first asks whether
 * the number exists, then sends an SMS only when needed, and then opens
 * ActivityCreatePhoneAccount. Results from other screens arrive in onActivityResult, and failed
 * requests reach getFailure.
 */
package login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import entity.CheckTelBean;

import interfaces.NetWorkSuccessListener;
import interfaces.TextChangeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.MainActivity;

import network.Code;

import utils.ActivityManagerMine;
import utils.StatusBarCompat;
import utils.UIHelper;
import utils.YetuUtils;

import views.Login_Edit_Defult;
import views.Login_Edit_Phone_View;
import views.Login_Edit_Psd_View;
import views.YetuDialog;

import widge.Tools;

import dallevik.ModelActivity;

public class ActivityCreateAccount extends ModelActivity implements TextChangeListener {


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
    @BindView(R.id.layEmail)
    Login_Edit_Defult layEmail;
    @BindView(R.id.layPsd)
    Login_Edit_Psd_View layPsd;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.rlAll)
    RelativeLayout rlAll;

    /**
     * These start as empty strings so the equals checks in the phone callback meet no null before
     * any result arrives. They are filled from a result with code 102.
     */
    private String areaCode = "";
    private String phone = "";
    private String spacePhone = "";
    /**
     * Set from the email input just before goRegister reads it.
     */
    private String username;
    /**
     * Read from the launching intent, then sent with the register request and passed on to the
     * phone account screen.
     */
    private String nickname;

    @Override
    protected void onCreate(Bundle arg0) {
        // The status bar is made translucent before the layout is set.
        StatusBarCompat.translucentStatusBar(this);
        super.onCreate(arg0);
        setContentView(R.layout.create_by_email_or_phone);

        nickname = getIntent().getStringExtra("nickname");
        // Binding must come before hideHead and before any use of the bound fields below.
        ButterKnife.bind(this);
        hideHead();
        // Translucent status bars exist from API 19, so only there is layTop pushed down by the
        // status-bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layTop.getLayoutParams();
            layoutParams.setMargins(0, UIHelper.getStatusBarHeight(this), 0, 0);
        }
        initForm();
        initListeners();

        checkGooglePermissions();

    }

    private void initListeners() {
        rgLoginSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioEmail:
                        switchLoginType("email");
                        break;
                    case R.id.radioSms:
                        switchLoginType("phone");
                        break;
                    default:
                        break;
                }
            }
        });
        // Tapping the area selector opens the area-code list with request code 0. The chosen code
        // comes back with result code 100.
        layPhone.setSelectAreaListener(new Login_Edit_Phone_View.TheSelectAreaListener() {
            @Override
            public void onSelectAreaListener() {
                Intent intent = new Intent(ActivityCreateAccount.this, ActivityChooseAreaCode.class);
                intent.putExtra("where", "login");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_bottom_in, 0);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 carries a picked area code. Result code 102 carries the phone, area_code
        // and space_phone extras, which are stored for the resend check in onViewClicked.
        if (null != data && resultCode == 100) {
            layPhone.setAreaCode(data.getStringExtra("data"));
            // For any area other than +86, the phone text is written back and the cursor is moved
            // to its end. For example, a 10-character number puts the cursor at index 10.
            if (!layPhone.getAreaCode().equals("+86")) {
                layPhone.setPhoneText(layPhone.getPhoneText());
                layPhone.getmEtTel().setSelection(layPhone.getPhoneText().length());
            }
        } else if (null != data && resultCode == 102) {
            phone = data.getStringExtra("phone");
            areaCode = data.getStringExtra("area_code");
            spacePhone = data.getStringExtra("space_phone");
        }
    }


    private void initForm() {
        layPsd.setTvTopShow(R.string.psd);
        // The forgot-password link is hidden on this screen. All three inputs report their edits
        // back to setTextChangeListener.
        tvFogortPwd.setVisibility(View.GONE);
        layPsd.setTextChangeListener(this);
        layPhone.setTextChangeListener(this);
        layEmail.setTextChangeListener(this);

        layPhone.setTvTopShow(R.string.phone_number);
        layPhone.isChineseAreas();
        layEmail.setTvTopShow(R.string.email_address);

        layEmail.setHintText("");
        layEmail.setShow(true);
        layEmail.setInputTypeEmail();

        // The button starts disabled until updateLoginButton finds complete input.
        setLoginStyle(false, tvLogin);
    }

    /**
     * Any value other than "email" selects the phone form. The email form shows the password field
     * and labels the button "create account". The phone form hides the password field and labels
     * the button "next".
     */
    private void switchLoginType(String str) {
        if (str.equals("email")) {
            radioEmail.setTextColor(getResources().getColor(R.color.white));
            radioEmail.setChecked(true);
            radioSms.setTextColor(getResources().getColor(R.color.c999999));
            radioSms.setChecked(false);

            layEmail.setVisibility(View.VISIBLE);
            layPhone.setVisibility(View.GONE);
            layPsd.setVisibility(View.VISIBLE);
            layEmail.setShow(true);
            tvLogin.setText(getString(R.string.create_account));
        } else {
            radioSms.setTextColor(getResources().getColor(R.color.white));
            radioSms.setChecked(true);
            radioEmail.setTextColor(getResources().getColor(R.color.c999999));
            radioEmail.setChecked(false);

            layEmail.setVisibility(View.GONE);
            layPsd.setVisibility(View.GONE);
            layPhone.setVisibility(View.VISIBLE);
            layPhone.setShow(true);
            tvLogin.setText(getString(R.string.str_activity_club_create_next));
        }
        // The password is cleared on every switch, and the button state is worked out again for
        // the form now shown.
        layPsd.setPsdNull();
        updateLoginButton();
    }

    @Override
    public void setTextChangeListener(int id, String s, int beforelength) {
        updateLoginButton();
    }

    /**
     * Enables the login button only when the input of the selected login type is complete.
     */
    private void updateLoginButton() {
        if (radioSms.isChecked()) {
            if (layPhone.getPhoneText().length() > 0) {
                setLoginStyle(true, tvLogin);
            } else {
                setLoginStyle(false, tvLogin);
            }
        } else {
            // Email mode needs a non-empty email, a non-empty password and an email that passes
            // checkEmail. For example, a filled password with an empty email leaves the button
            // disabled without calling checkEmail.
            if (layEmail.getmEtDefult().length() > 0 && layPsd.getPsdText().length() > 0) {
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
     * Sends username, the password passed through Code.enCode, register_type "2" and the nickname.
     * On success the loading dialog closes, and then LoginManger either finishes the login
     * activities or MainActivity is started. On a failure, getFailure looks for the
     * "user/register" tag.
     */
    public void goRegister() {
        Map<Object, Object> map = new HashMap();
        map.put("username", username);
        map.put("pwd", Code.enCode(layPsd.getPsdText()));
        map.put("register_type", "2");
        map.put("nickname", nickname);
        YetuUtils.getInstance().showLoadingDialog(this, null, true);
        ClientLogin.getInstance().register(map, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object obj, List list) {
                YetuUtils.getInstance().cancelLoadingDialog();
                if (LoginManger.getInstance().isGoMain()) {
                    LoginManger.getInstance().finishLoginActivity();
                } else {
                    Intent enterIntent = new Intent(ActivityCreateAccount.this, MainActivity.class);
                    startActivity(enterIntent);
                }
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LoginManger's LoginLocService is stopped whenever this screen is destroyed.
        Intent intent = new Intent(this, LoginLocService.class);
        stopService(intent);
    }

    @OnClick({R.id.imBack, R.id.tvLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imBack:
                finish();
                break;

            case R.id.tvLogin:
                // Without a network, neither path is tried; a toast is shown instead.
                if (!YetuUtils.isNetworkAvailable(ActivityCreateAccount.this)) {
                    Tools.showToast(ActivityCreateAccount.this, getString(R.string.delete_faild));
                    return;
                }

                if (radioSms.isChecked()) {
                    // checkPhone validates the number locally before any request is sent.
                    if (layPhone.checkPhone()) {
                        YetuUtils.getInstance().showLoadingDialog(this, null, true);
                        ClientLogin.getInstance().checkTel(layPhone.getPhoneText(),
                                layPhone.getAreaCode(), new NetWorkSuccessListener() {
                                    @Override
                                    public void getSuccess(Object obj, List list) {
                                        final CheckTelBean checkTelBean = (CheckTelBean) obj;
                                        YetuUtils.getInstance().cancelLoadingDialog();
                                        // An exist value of "1" means the number is taken. The
                                        // dialog's login button opens the login screen in phone
                                        // mode, closes ActivityCreateNickName and finishes this
                                        // screen; cancel does nothing. The return skips sending an
                                        // SMS.
                                        if (!TextUtils.isEmpty(checkTelBean.getData().getExist()) && checkTelBean.getData().getExist().equals("1")) {

                                            YetuDialog.showBasicDialog(ActivityCreateAccount.this, "",
                                                    ActivityCreateAccount.this.getString(R.string.check_tel_use),
                                                    getString(R.string.login), getString(R.string.cancel),
                                                    new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                            Intent intent = new Intent(ActivityCreateAccount.this, ActivityLoginByEmailOrPhone.class);
                                                            intent.putExtra("type", "phone");
                                                            // A null formatted number is passed on as an empty
                                                            // string.
                                                            intent.putExtra("phone", layPhone.getSpacePhoneText() == null ? "" : layPhone.getSpacePhoneText());
                                                            ActivityManagerMine.getInstance().finishClass(ActivityCreateNickName.class.getSimpleName());
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    }, new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                        }
                                                    });
                                            return;
                                        }

                                        // A new SMS is sent when timeCount is 0, or when the
                                        // formatted number or area code differs from the one
                                        // stored from result 102. For example, the same number and
                                        // area with timeCount 30 skip the send and set isReStart
                                        // to false.
                                        if (LoginManger.timeCount == 0
                                                || !spacePhone.equals(layPhone.getSpacePhoneText())
                                                || !areaCode.equals(layPhone.getAreaCode())) {
                                            // The shared counter is reset and isReStart is raised
                                            // before the request. goCreatePhoneAccount runs only
                                            // in the success callback.
                                            LoginManger.timeCount = 0;
                                            LoginManger.isReStart = true;
                                            ClientLogin.getInstance().sendSms(layPhone.getPhoneText(),
                                                    layPhone.getAreaCode(),
                                                    new NetWorkSuccessListener() {
                                                        @Override
                                                        public void getSuccess(Object obj, List list) {
                                                            goCreatePhoneAccount();
                                                        }
                                                    }, ActivityCreateAccount.this);
                                        } else {
                                            LoginManger.isReStart = false;
                                            goCreatePhoneAccount();
                                        }
                                    }
                                }, this);
                    }

                } else {
                    // Only a password that passes checkPsd leads to registration. username is
                    // taken from the email field right before goRegister reads it.
                    if (layPsd.checkPsd()) {
                        username = layEmail.getDefultText();
                        goRegister();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Passes on the raw and formatted number, the area code, the nickname and style "create". It
     * uses request code 0, the same as the area picker, so onActivityResult tells the two apart
     * only by result code.
     */
    private void goCreatePhoneAccount() {
        Intent intent = new Intent(this, ActivityCreatePhoneAccount.class);
        intent.putExtra("area_code", layPhone.getAreaCode());
        intent.putExtra("phone", layPhone.getPhoneText());
        intent.putExtra("space_phone", layPhone.getSpacePhoneText());
        intent.putExtra("nickname", nickname);
        intent.putExtra("style", "create");
        startActivityForResult(intent, 0);
    }

    @Override
    public void getFailure(String tag, int errCode, String errMsg) {
        YetuUtils.getInstance().cancelLoadingDialog();
        if (tag.equals("user/register")) {
            YetuDialog.showBasicDialog(ActivityCreateAccount.this, "",
                    ActivityCreateAccount.this.getString(R.string.check_email_use),
                    ActivityCreateAccount.this.getString(R.string.login),
                    ActivityCreateAccount.this.getString(R.string.cancel),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            Intent intent = new Intent(ActivityCreateAccount.this, ActivityLoginByEmailOrPhone.class);
                            intent.putExtra("type", "email");
                            // The email field's text is carried to the login screen, or an empty
                            // string when it is null.
                            intent.putExtra("email", layEmail.getDefultText() == null ? "" : layEmail.getDefultText());
                            ActivityManagerMine.getInstance().finishClass(ActivityCreateNickName.class.getSimpleName());
                            startActivity(intent);
                            finish();
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    });
        } else {
            YetuUtils.showCustomTip(errMsg);
        }
    }
}
