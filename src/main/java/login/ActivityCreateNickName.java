/*
 * Reads the typed nickname and checks it locally: after trimming it must not be empty and must
 * have at least two characters. It then asks the server whether the name is taken. A taken name
 * shows a hint. Otherwise the account-creation path passes the name on, and the third-login path
 * saves it with user/edit and then calls goOn. goOn ends the login flow through LoginManger, and
 * in third-login mode Back calls it too, so leaving always ends the login flow.
 */
package login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import entity.CheckTelBean;

import interfaces.NetWorkFailureListener;
import interfaces.NetWorkSuccessListener;

import java.util.HashMap;
import java.util.List;

import main.MainActivity;

import mine.ClientMine;

import utils.YetuUtils;

import dallevik.ModelActivity;
import dallevik.YetuApplication;

/**
 * Asks for a nickname and checks on user/checkNickname that nobody uses it. Two ways in:
 * - account creation (default): the nickname goes on to ActivityCreateAccount in the "nickname"
 *   extra, which registers with it; this screen stays below until LoginManger.finishLoginActivity
 *   (or ActivityCreateAccount) closes it.
 * - "from" FROM_THIRD_LOGIN, after a first third-party login: the nickname is saved on user/edit,
 *   then the login flow ends as after any login. Going back keeps the platform's nickname.
 */
public class ActivityCreateNickName extends ModelActivity implements View.OnClickListener {

    /**
     * Value of the "from" extra that selects the third-login path; any other value, or none, means
     * account creation.
     */
    public static final String FROM_THIRD_LOGIN = "third_login";

    private EditText nicknameEdit;
    private TextView hintText;
    private TextView nextText;
    private boolean fromThirdLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_nick_name);
        setCenterTitle(0, getString(R.string.nickname));

        fromThirdLogin = FROM_THIRD_LOGIN.equals(getIntent().getStringExtra("from"));

        nicknameEdit = (EditText) findViewById(R.id.etNickname);
        hintText = (TextView) findViewById(R.id.tvNicknameHint);
        nextText = (TextView) findViewById(R.id.tvNicknameNext);
        nextText.setOnClickListener(this);
        // In third-login mode the button reads done, and both title back controls end the login
        // instead of going back.
        if (fromThirdLogin) {
            nextText.setText(R.string.scr_nickname_done);
            setBackButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goOn();
                }
            });
            setBackLinearLayoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goOn();
                }
            });
        }

        String nickname = getIntent().getStringExtra("nickname");
        // A prefilled name is put in the field with the cursor placed at its end.
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEdit.setText(nickname);
            nicknameEdit.setSelection(nicknameEdit.length());
        }
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing hides any earlier error and keeps the button active only while the
                // trimmed text is non-empty.
                hintText.setVisibility(View.INVISIBLE);
                setLoginStyle(s.toString().trim().length() > 0, nextText);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Applied once for the prefilled text, because setText ran before the watcher was added.
        setLoginStyle(nicknameEdit.getText().toString().trim().length() > 0, nextText);
    }

    @Override
    public void onBackPressed() {
        if (fromThirdLogin) {
            goOn();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tvNicknameNext) {
            return;
        }
        // Trimmed, so " a " counts as one character and fails the two-character check.
        final String nickname = nicknameEdit.getText().toString().trim();
        if (nickname.length() == 0) {
            showHint(getString(R.string.nickname_cant_be_empty));
            return;
        }
        if (nickname.length() < 2) {
            showHint(getString(R.string.nickname_mininum_two));
            return;
        }
        YetuUtils.hideKeyboard(this);
        YetuUtils.getInstance().showLoadingDialog(this, null, true);
        ClientLogin.getInstance().isNickNameRepetition(nickname, new NetWorkSuccessListener<CheckTelBean>() {
            @Override
            public void getSuccess(CheckTelBean bean, List<CheckTelBean> list) {
                // data.exist "1": the nickname is taken.
                if (bean != null && bean.getData() != null && "1".equals(bean.getData().getExist())) {
                    YetuUtils.getInstance().cancelLoadingDialog();
                    showHint(getString(R.string.nickname_use));
                } else if (fromThirdLogin) {
                    saveNickname(nickname);
                } else {
                    // On the account-creation path the dialog closes here, and this screen stays
                    // below ActivityCreateAccount.
                    YetuUtils.getInstance().cancelLoadingDialog();
                    Intent intent = new Intent(ActivityCreateNickName.this, ActivityCreateAccount.class);
                    intent.putExtra("nickname", nickname);
                    startActivity(intent);
                }
            }
        }, this);
    }

    /**
     * 保存昵称 (user/edit), then the login flow ends.
     */
    private void saveNickname(final String nickname) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        ClientMine.getInstance().userEdit(params, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object o, List list) {
                YetuUtils.getInstance().cancelLoadingDialog();
                // The local account gets the new nickname only after the server has accepted it.
                YetuApplication.getCurrentUserAccount().setNickname(nickname);
                YetuApplication.setCurrentUserAccount(YetuApplication.getCurrentUserAccount());
                goOn();
            }
        }, new NetWorkFailureListener() {
            @Override
            public void getFailure(String type, int errCode, String errMsg) {
                YetuUtils.getInstance().cancelLoadingDialog();
                // A server message is shown as it is, and an empty one falls back to the generic
                // save-failed text; the user stays on the screen to retry.
                showHint(TextUtils.isEmpty(errMsg) ? getString(R.string.scr_nickname_save_failed) : errMsg);
            }
        });
    }

    /**
     * Ends the login flow the way the login screens do.
     */
    private void goOn() {
        // When isGoMain is true, only the login screens are closed. Otherwise MainActivity is
        // started first and this screen also finishes itself.
        if (LoginManger.getInstance().isGoMain()) {
            LoginManger.getInstance().finishLoginActivity();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            LoginManger.getInstance().finishLoginActivity();
            finish();
        }
    }

    private void showHint(String text) {
        hintText.setText(text);
        hintText.setVisibility(View.VISIBLE);
    }
}
