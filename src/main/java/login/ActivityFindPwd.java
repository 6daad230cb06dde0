/*
 * Password-recovery screen that offers an email route and a phone route, chosen by a radio group.
 * Intent extras pick the starting route and prefill its field, and every route switch or text
 * change re-evaluates whether the action button is enabled. The email route sends a recovery
 * request and, on success, shows a confirmation dialog that closes the screen. The phone route
 * checks that the number is registered. It then either reuses a running SMS countdown held in
 * LoginManger or resets it and sends a new SMS, before opening ActivityCreatePhoneAccount. Results
 * from the area-code picker (code 100) and from that next screen (code 102) come back through
 * onActivityResult.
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

import utils.StatusBarCompat;
import utils.UIHelper;
import utils.YetuUtils;

import views.Login_Edit_Defult;
import views.Login_Edit_Phone_View;
import views.YetuDialog;

import dallevik.ModelActivity;

public class ActivityFindPwd extends ModelActivity implements TextChangeListener {

    @BindView(R.id.imBack)
    ImageView imBack;//返回键
    @BindView(R.id.layTop)
    RelativeLayout layTop;
    @BindView(R.id.tvTopTip)
    TextView tvTopTip;//顶部标语
    @BindView(R.id.tvMiddleTip)
    TextView tvMiddleTip;//中间标语
    @BindView(R.id.radioEmail)
    RadioButton radioEmail;//邮箱登录
    @BindView(R.id.radioSms)
    RadioButton radioSms;//电话号码登录
    @BindView(R.id.rgLoginSelect)
    RadioGroup rgLoginSelect;//登录方式选择
    @BindView(R.id.layPhone)
    Login_Edit_Phone_View layPhone;//手机号登录页面
    @BindView(R.id.layEmail)
    Login_Edit_Defult layEmail;//邮箱登录页面
    @BindView(R.id.tvLogin)
    TextView tvLogin;//登录按钮
    @BindView(R.id.rlAll)
    RelativeLayout rlAll;

    private String email;
    private String phone;
    private String style;
    private String areaCode;
    private String resultAreaCode = "";
    private String resultPhone = "";
    private String resultSpacePhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompat.translucentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        hideHead();
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; every annotated field is null until this line.
        ButterKnife.bind(this);
        // From KitKat the status bar is translucent, so the top bar is pushed down by the
        // status-bar height to keep it from sitting under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) layTop.getLayoutParams();
            rparams.setMargins(0, UIHelper.getStatusBarHeight(ActivityFindPwd.this), 0, 0);
        }

        initViews();
        setListeners();
        checkGooglePermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location service is stopped whenever this screen is destroyed.
        Intent locService = new Intent(this, LoginLocService.class);
        stopService(locService);
    }

    private void initViews() {
        email = getIntent().getStringExtra("email");
        phone = getIntent().getStringExtra("phone");
        style = getIntent().getStringExtra("style");
        areaCode = getIntent().getStringExtra("area_code");
        // Only the exact value "email" selects the email route; any other style value falls
        // through to the phone route.
        if (style.equals("email")) {
            radioEmail.setChecked(true);
            switchLoginStyle("email");
            if (!TextUtils.isEmpty(email)) {
                layEmail.setDefultText(email);
                // Places the caret after the prefilled address, so typing continues at its end.
                layEmail.getmEtDefult().setSelection(email.length());
                setLoginStyle(true, tvLogin);
            } else {
                setLoginStyle(false, tvLogin);
            }
        } else {
            radioSms.setChecked(true);
            switchLoginStyle("phone");
            if (!TextUtils.isEmpty(phone)) {
                layPhone.setPhoneText(phone);
                // The area_code extra carries no plus sign, so one is prepended; for example "86"
                // becomes "+86".
                layPhone.setAreaCode("+" + areaCode);
                // The caret position uses the spaced form's length, because that form is what the
                // phone field displays.
                layPhone.getmEtTel().setSelection(layPhone.getSpacePhoneText().length());
                setLoginStyle(true, tvLogin);
            } else {
                setLoginStyle(false, tvLogin);
            }
        }

        layEmail.setHintText("");

        layEmail.setInputTypeEmail();
        tvTopTip.setText(getString(R.string.fogortpwd) + "?");
    }

    private void setListeners() {
        rgLoginSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two route buttons are handled; any other checked id leaves the current
                // state unchanged.
                switch (checkedId) {
                    case R.id.radioEmail:
                        switchLoginStyle("email");
                        break;
                    case R.id.radioSms:
                        switchLoginStyle("phone");
                        break;
                }
            }
        });
        layPhone.setTextChangeListener(this);
        layEmail.setTextChangeListener(this);

        layPhone.setSelectAreaListener(new Login_Edit_Phone_View.TheSelectAreaListener() {
            @Override
            public void onSelectAreaListener() {
                Intent intent = new Intent(ActivityFindPwd.this, ActivityChooseAreaCode.class);
                intent.putExtra("where", "login");
                // Request code 0 is shared with the create-account screen, so onActivityResult
                // tells the replies apart by resultCode alone.
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_bottom_in, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 carries a picked area code. Result 102 carries the phone, area code and
        // spaced phone that the next tap on tvLogin compares against to decide whether a new SMS
        // is needed.
        if (data != null && resultCode == 100) {
            layPhone.setAreaCode(data.getStringExtra("data"));
            // After any area code other than "+86", the current phone text is written back to the
            // field and the caret moved to its end; under "+86" the field is left untouched.
            if (!layPhone.getAreaCode().equals("+86")) {
                layPhone.setPhoneText(layPhone.getPhoneText());
                layPhone.getmEtTel().setSelection(layPhone.getPhoneText().length());
            }
        } else if (data != null && resultCode == 102) {
            resultPhone = data.getStringExtra("phone");
            resultAreaCode = data.getStringExtra("area_code");
            resultSpacePhone = data.getStringExtra("space_phone");
        }
    }

    /**
     * Keeps the checked state, text colours, visible panel and button label in step. setChecked on
     * an already-checked button changes nothing, so calling this from the group listener does not
     * loop back into it.
     */
    private void switchLoginStyle(String loginStyle) {
        if (loginStyle.equals("email")) {
            radioEmail.setTextColor(getResources().getColor(R.color.white));
            radioEmail.setChecked(true);
            radioSms.setTextColor(getResources().getColor(R.color.c999999));
            radioSms.setChecked(false);
            layEmail.setVisibility(View.VISIBLE);
            layEmail.setShow(true);
            layPhone.setVisibility(View.GONE);
            tvLogin.setText(getString(R.string.reset_pwd));
        } else {
            radioSms.setTextColor(getResources().getColor(R.color.white));
            radioSms.setChecked(true);
            radioEmail.setTextColor(getResources().getColor(R.color.c999999));
            radioEmail.setChecked(false);
            layEmail.setVisibility(View.GONE);
            layPhone.setVisibility(View.VISIBLE);
            layPhone.setShow(true);
            tvLogin.setText(getString(R.string.getcode2));
        }
        refreshLoginButton();
    }

    private void sendFindPwdEmail() {
        Map<Object, Object> params = new HashMap<>();
        // The request carries find_type "2" together with the address as typed in the email field.
        params.put("find_type", "2");
        params.put("email", layEmail.getDefultText());
        ClientLogin.getInstance().findPwd(params, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object result, List response) {
                // The dialog text quotes the address again. Confirming it cancels the dialog and
                // finishes the activity, returning to the previous screen.
                YetuDialog.showAlertWithTitle(ActivityFindPwd.this,
                        getString(R.string.email_title),
                        getString(R.string.dialog_send_email_1) + " " + layEmail.getDefultText() + getString(R.string.dialog_send_email_2),
                        getString(R.string.yes),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.cancel();
                                finish();
                            }
                        });
            }
        }, this);
    }

    @Override
    public void setTextChangeListener(int id, String charSequence, int i) {
        refreshLoginButton();
    }

    /**
     * The two checks run independently, and only the one for the checked route takes effect. Email
     * needs non-empty text that also passes checkEmail. Phone needs only non-empty text, because
     * the number's format is checked later, on tap, by checkPhone.
     */
    private void refreshLoginButton() {
        if (radioEmail.isChecked()) {
            if (layEmail.getmEtDefult().length() > 0) {
                if (layEmail.checkEmail()) setLoginStyle(true, tvLogin);
                else setLoginStyle(false, tvLogin);
            } else setLoginStyle(false, tvLogin);
        }
        if (radioSms.isChecked()) {
            if (layPhone.getPhoneText().length() > 0) setLoginStyle(true, tvLogin);
            else setLoginStyle(false, tvLogin);
        }
    }


    @OnClick({R.id.imBack, R.id.tvLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imBack:
                finish();
                break;
            case R.id.tvLogin:
                if (radioEmail.isChecked()) {
                    sendFindPwdEmail();
                } else {
                    // A number that fails checkPhone stops the flow here, before any loading
                    // dialog or network call.
                    if (!layPhone.checkPhone())
                        return;
                    /*重新获取验证码*/
                    YetuUtils.getInstance().showLoadingDialog(ActivityFindPwd.this, null, false);
                    ClientLogin.getInstance().checkTel(layPhone.getPhoneText(), layPhone.getAreaCode(), new NetWorkSuccessListener() {
                        @Override
                        public void getSuccess(Object result, List response) {
                            handleCheckTel((CheckTelBean) result, response);
                        }

                        public void handleCheckTel(CheckTelBean checkTelBean, List<CheckTelBean> response) {
                            YetuUtils.getInstance().cancelLoadingDialog();
                            // An exist value of "0" means the number has no account, so a tip is
                            // shown and nothing is sent. An empty exist value skips this check and
                            // carries on.
                            if (!TextUtils.isEmpty(checkTelBean.getData().getExist())) {
                                if (checkTelBean.getData().getExist().equals("0")) {
                                    YetuUtils.showCustomTip(getString(R.string.check_tel_no_use));
                                    return;
                                }
                            }
                            // A code already sent to this number is reused only while
                            // LoginManger's countdown is non-zero and both the spaced phone and
                            // the area code match the last 102 result. Until such a result
                            // arrives, the stored values are empty strings.
                            if (LoginManger.timeCount != 0 && resultSpacePhone.equals(layPhone.getSpacePhoneText()) && resultAreaCode.equals(layPhone.getAreaCode())) {
                                LoginManger.isReStart = false;
                                goToCreatePhoneAccount();
                            } else {
                                // The countdown is reset and a restart is flagged before the new
                                // SMS goes out, so the next screen can start a fresh countdown.
                                LoginManger.timeCount = 0;
                                LoginManger.isReStart = true;
                                ClientLogin.getInstance().sendSms(layPhone.getPhoneText(), layPhone.getAreaCode(), new NetWorkSuccessListener() {
                                    @Override
                                    public void getSuccess(Object result, List response) {
                                        goToCreatePhoneAccount();
                                    }
                                }, ActivityFindPwd.this);
                            }
                        }
                    }, this);
                }
                break;
        }
    }

    /**
     * Passes the area code plus the raw and spaced phone forms, and marks the flow as "find".
     * Request code 0 routes this screen's 102 result back into onActivityResult.
     */
    private void goToCreatePhoneAccount() {
        Intent intent = new Intent(ActivityFindPwd.this, ActivityCreatePhoneAccount.class);
        intent.putExtra("area_code", layPhone.getAreaCode());
        intent.putExtra("phone", layPhone.getPhoneText());
        intent.putExtra("space_phone", layPhone.getSpacePhoneText());
        intent.putExtra("style", "find");
        startActivityForResult(intent, 0);
    }
}
