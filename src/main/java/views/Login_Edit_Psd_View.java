/*
 * Builds a password input row by inflating a layout into itself, then wires three behaviours onto
 * the inner edit field: a show/hide toggle driven by the isPsdVisible flag, an underline whose
 * colour follows focus, and a text watcher that forwards the trimmed text to an optional listener.
 * Callers can set the focus colour, hint and top label, and can read or clear the text. checkPsd
 * validates the trimmed length and reports failures with a message. The focus colour is read each
 * time focus arrives, so setColorChange affects the next focus gain.
 */
package views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import interfaces.TextChangeListener;

import widge.Tools;

public class Login_Edit_Psd_View extends RelativeLayout {

    private View rootView;
    private ClearEditText pwdEditText;
    private LinearLayout psdLayout;
    private View underline;
    /**
     * Holds a colour resource id, not a colour value; it is resolved through
     * getResources().getColor only when the field gains focus.
     */
    private int focusColor = R.color.white;
    private ImageView showIcon;
    private TextView topTextView;
    private TextChangeListener textChangeListener;
    /**
     * Starts false, so the first tap on the icon reveals the text and later taps alternate.
     */
    private boolean isPsdVisible;
    private Context context;

    public Login_Edit_Psd_View(Context context) {
        super(context);
        this.context = context;
        // Inflating with this view as root attaches the layout to it and returns this view, so
        // rootView is the view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.login_edit_psd, this);
        initViews(rootView);
    }

    public Login_Edit_Psd_View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.login_edit_psd, this);
        initViews(rootView);
    }

    /**
     * Expects an R.color id. An underline that is already coloured keeps its colour until focus is
     * lost and gained again.
     */
    public void setColorChange(int colorChange) {
        focusColor = colorChange;
    }


    public void setHintText(String text) {
        pwdEditText.setHint(text);
    }

    /**
     * StringId must be a string resource id. The label is made visible here, and nothing in this
     * class hides it again.
     */
    public void setTvTopShow(int StringId) {
        topTextView.setVisibility(View.VISIBLE);
        topTextView.setText(context.getString(StringId));
    }

    private void initViews(@NonNull View itemView) {
        pwdEditText = itemView.findViewById(R.id.etPwd);
        psdLayout = itemView.findViewById(R.id.rl_psd);
        underline = itemView.findViewById(R.id.unline);
        showIcon = itemView.findViewById(R.id.im_show);
        topTextView = itemView.findViewById(R.id.tv_top);
        pwdEditText.setClearHide();

        showIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps both the icon and the transformation method together, so the icon always
                // matches whether the text is masked.
                if (!isPsdVisible) {
                    showIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_open_display));
                    pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    showIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_close_hides));
                    pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isPsdVisible = !isPsdVisible;
                // Puts the cursor back at the end of the text after the transformation changes, so
                // typing continues after the last character.
                pwdEditText.setSelection(pwdEditText.getText().toString().length());
            }
        });

        pwdEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Uses the configurable focusColor when focused and a fixed gray when not.
                if (hasFocus) {
                    underline
                            .setBackgroundColor(getResources().getColor(focusColor));
                } else {
                    underline
                            .setBackgroundColor(getResources().getColor(R.color.gray_E5E5E5));
                }
            }
        });

        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is optional. It fires after every edit, including the one caused by
                // setPsdNull, and always receives the etPwd id, the trimmed text and 0.
                if (textChangeListener != null) {
                    textChangeListener.setTextChangeListener(R.id.etPwd, pwdEditText.getText()
                            .toString()
                            .trim(), 0);
                }
            }
        });
    }


    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * Checks the trimmed length against an inclusive 6 to 18 range. For example, "  abc12  " trims
     * to 5 characters, so it fails and a message is shown, while 18 characters pass silently.
     */
    public boolean checkPsd() {
        boolean check = true;
        if (!(pwdEditText.getText().toString().trim().length() >= 6 && pwdEditText.getText()
                .toString()
                .trim()
                .length() <= 18)) {
            check = false;
            Tools.showToast(context, context.getString(R.string.passwd_length_limit));
            return check;
        }
        return check;
    }

    public void setPsdNull() {
        pwdEditText.setText("");
    }

    public ClearEditText getClearEditText() {
        return pwdEditText;
    }

    /**
     * Returns the text untrimmed, unlike checkPsd and the text listener, so leading and trailing
     * spaces are kept here.
     */
    public String getPsdText() {
        return pwdEditText.getText().toString();
    }

    public ClearEditText getmEtPwd() {
        return pwdEditText;
    }

    /**
     * Passing false removes focusability and clears focus, which triggers the focus listener and
     * turns the underline gray.
     */
    public void setShow(boolean isshow) {
        pwdEditText.setFocusable(isshow);
        pwdEditText.setFocusableInTouchMode(isshow);
        if (isshow) {
            pwdEditText.requestFocus();
        } else {
            pwdEditText.clearFocus();
        }
    }
}
