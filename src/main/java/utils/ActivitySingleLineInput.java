/*
 * A screen for editing one single-line profile field named by the paramKey extra. onCreate reads
 * the extras and sets up the title, the input and a clear button; a text watcher shows the clear
 * button and enables save only while the input has text. Saving checks nicknames and emails
 * locally, asks the server whether that nickname or email is already taken, and then sends the
 * value through saveUserField, which finishes the screen with the new value in a result extra.
 */
package utils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.pelvodex.yetuinternationaledition.R;

import entity.CheckTelBean;

import interfaces.NetWorkFailureListener;
import interfaces.NetWorkSuccessListener;

import java.util.HashMap;
import java.util.List;

import login.ClientLogin;

import mine.ClientMine;

import dallevik.ModelActivity;
import dallevik.YetuApplication;

public class ActivitySingleLineInput extends ModelActivity implements View.OnClickListener{
    private String title;
    private String hint;
    private String initialText;
    private Button saveButton;
    private EditText inputEditText;
    private int maxLength;
    /**
     * Decides which checks submitInput runs and is the key under which the value is sent and
     * returned.
     */
    private String paramKey;
    private ImageButton clearButton;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_single_line_input);
        setFirstTitle(0,getString(R.string.cancel));
        readExtras();
        initTitleAndViews();
    }

    private void readExtras() {
        Intent intent = getIntent();
        initialText = intent.getStringExtra("text");
        hint = intent.getStringExtra("hint");
        title = intent.getStringExtra("title");
        paramKey=intent.getStringExtra("paramKey");
        maxLength = intent.getIntExtra("maxLength", 0);
    }

    private void initTitleAndViews(){
        setCenterTitle(0, title);
        saveButton = getFirstButton(R.color.green,getString(R.string.save),0);
        saveButton.setTextColor(getResources().getColorStateList(R.color.btn_gray_666));
        saveButton.setBackgroundColor(getResources().getColor(R.color.white));
        saveButton.setOnClickListener(this);
        inputEditText = (EditText) findViewById(R.id.et_input);
        inputEditText.setHint(hint);
        inputEditText.setText(initialText);
        inputEditText.setSelection(inputEditText.getText().length());
        // Each setFilters call replaces the whole filter array, so this filter is replaced near
        // the end of initTitleAndViews.
        if (maxLength > 0) inputEditText.setFilters(new InputFilter[] {new TextLengthFilter(maxLength)});
        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear button and disables save; any text shows it and
                // enables save again.
                if(s.length()>0) {
                    clearButton.setVisibility(View.VISIBLE);
                    if (!saveButton.isEnabled()) {
                        saveButton.setEnabled(true);
                        saveButton.invalidate();
                    }
                } else{
                    clearButton.setVisibility(View.INVISIBLE);
                    saveButton.setEnabled(false);
                    saveButton.invalidate();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearButton = (ImageButton) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        // The watcher was not attached when the initial text was set, so the clear button is shown
        // by hand for preset text.
        if (initialText != null && initialText.length() > 0) clearButton.setVisibility(View.VISIBLE);

        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // From here the only filter is the one from InputFilterUilt with argument 30, whatever
        // maxLength was passed.
        inputEditText.setFilters(new InputFilter[] {InputFilterUilt.getInstance().setDiyInputFilter(30)});
        inputEditText.setSelection(inputEditText.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        if(v == clearButton) {
            // Clearing passes through the watcher, which hides this button and disables save.
            inputEditText.setText(null);
        } else if (v == saveButton) {
            YetuUtils.hideKeyboard(inputEditText.getWindowToken());
            submitInput();
        }
    }

    private void submitInput() {
        // Without a paramKey extra, saving does nothing.
        if (paramKey != null) {
            final String str = inputEditText.getText().toString();
            if (paramKey.equals("nickname")) {
                if (str.length() == 0){
                    YetuUtils.showTip(R.string.nickname_cant_be_empty);
                    return;
                }
                // The minimum of 4 is measured with InputFilterUilt.getCharCount, not
                // String.length.
                if(InputFilterUilt.getInstance().getCharCount(str) < 4) {
                    YetuUtils.showTip(R.string.nickname_mininum_two);
                    return;
                }
                if(!str.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_\u4e00-\u9fa5]+$")) {
                    YetuUtils.showTip(R.string.nick_format_error);
                    return;
                }
            }
            // A badly formed email only shows a tip; a well-formed one still needs the server's
            // in-use check.
            if (paramKey.equals("email") && !YetuUtils.checkEmail(str)) {
                YetuUtils.showCustomTip(getString(R.string.email_error));
            } else {
                if (paramKey.equals("email")) {
                    ClientMine.getInstance().checkEmail(str, new NetWorkSuccessListener() {
                        @Override
                        public void getSuccess(Object s, List t) {
                            CheckTelBean data1 = (CheckTelBean) s;
                            // An exist value of "1" means the email is taken and nothing is saved;
                            // an empty or other value goes on to save.
                            if (!TextUtils.isEmpty(data1.getData().getExist()) && data1.getData().getExist().equals("1")) {//邮箱已使用，不能修改
                                YetuUtils.showCustomTip(getString(R.string.email_used));
                            } else {
                                saveUserField(paramKey, str);
                            }
                        }
                    }, new NetWorkFailureListener() {
                        // A failed check shows nothing and saves nothing; no dialog is open yet.
                        @Override
                        public void getFailure(String tag, int errCode, String msg) {
                        }
                    });
                } else if (paramKey.equals("nickname")) {
                    ClientLogin.getInstance().isNickNameRepetition(str, new NetWorkSuccessListener() {
                        @Override
                        public void getSuccess(Object s, List t) {
                            CheckTelBean data1 = (CheckTelBean) s;
                            if (!TextUtils.isEmpty(data1.getData().getExist()) && data1.getData().getExist().equals("1")) {//昵称已被使用，不能修改
                                YetuUtils.showCustomTip(getString(R.string.nickname_use));
                            } else {
                                saveUserField(paramKey, str);
                            }
                        }
                    }, new NetWorkFailureListener() {
                        @Override
                        public void getFailure(String tag, int errCode, String msg) {
                        }
                    });
                } else {
                    // Fields other than nickname and email are saved with no further checks.
                    saveUserField(paramKey, str);
                }
            }
        }
    }


    private void saveUserField(final String paramKey, final String paramValue) {
        final Dialog progressDialog = CustomDialog.createLoadingDialog(this, null, false);
        progressDialog.show();

        HashMap<Object, Object> params = new HashMap<>();
        // Every profile field is sent empty and the edited one is set afterwards, so the put of
        // paramKey has to follow these.
        params.put("nickname", "");
        params.put("gender", "");
        params.put("birth", "");
        params.put("country", "");
        params.put("email", "");
        params.put("icon", "");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put(paramKey, paramValue);
        ClientMine.getInstance().userEdit(params, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object s, List t) {
                progressDialog.cancel();
                Intent intent = new Intent();
                // Returns the text currently in the input under the edited key.
                intent.putExtra(paramKey, inputEditText.getText().toString());
                // Result code 0 equals RESULT_CANCELED; the new value travels only in the extra.
                setResult(0, intent);
                finish();
            }
        }, new NetWorkFailureListener() {
            @Override
            public void getFailure(String tag, int errCode, String msg) {
                // The server message is shown and the screen stays open for another try.
                YetuUtils.showTip(msg);
                progressDialog.dismiss();

            }
        });
    }

}
