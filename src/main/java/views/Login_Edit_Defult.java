/*
 * Provides a general single-line login input: a ClearEditText with an underline that takes
 * lineColor while focused and gray otherwise, plus an optional label above it shown through
 * setTvTopShow. Every edit is reported to the registered TextChangeListener with the etDefult id
 * and the trimmed text. Callers use the check methods to validate the content as an email or a
 * nickname, and the length setters to limit input.
 */
package views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import interfaces.TextChangeListener;

import utils.InputFilterUilt;
import utils.YetuUtils;

public class Login_Edit_Defult extends RelativeLayout {

    private View rootView;
    private ClearEditText editText;
    private int lineColor = R.color.white;
    private View underline;
    private Context context;
    private TextView topText;
    private TextChangeListener textChangeListener;
    private LinearLayout pswLayout;

    public Login_Edit_Defult(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.login_edit_defult, this);
        bindViews(rootView);
    }

    public Login_Edit_Defult(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.login_edit_defult, this);
        bindViews(rootView);
    }

    private void bindViews(@NonNull View itemView) {

        editText = (ClearEditText) itemView.findViewById(R.id.etDefult);
        underline = itemView.findViewById(R.id.unline);
        topText = (TextView) itemView.findViewById(R.id.tv_top);
        pswLayout = (LinearLayout) itemView.findViewById(R.id.rl_psd);
        // The underline starts in the focused color before any focus change occurs.
        underline.setBackgroundColor(getResources().getColor(lineColor));
        editText.setClearHide();
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) underline.setBackgroundColor(getResources().getColor(lineColor));
                else underline.setBackgroundColor(getResources().getColor(R.color.gray_E5E5E5));
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    // The third argument is always 0 here; the phone view passes the previous text
                    // length in that slot.
                    textChangeListener.setTextChangeListener(R.id.etDefult, editText.getText().toString().trim(), 0);
                }
            }
        });
    }

    public void setHintText(int stringID) {
        editText.setHint(context.getString(stringID));
    }

    public void setHintText(String str) {
        editText.setHint(str);
    }
    public void setDefultText( String str) {
        editText.setText(str);
    }

    public void setInputTypeEmail() {
    }
    public void setTvTopShow( int StringId) {
        topText.setVisibility(View.VISIBLE);
        topText.setText(context.getString(StringId));
    }
    public boolean checkEmail() {
        return !TextUtils.isEmpty(editText.getText().toString().trim()) && YetuUtils.checkEmail(editText.getText().toString().trim()) ? true : false;
    }
    public boolean checkName() {
        boolean flag = true;
        // The pattern accepts one or more letters, digits, underscores or CJK ideographs from
        // U+4E00 to U+9FA5, with no leading or trailing underscore: a_b passes, while _ab, ab_ and
        // an empty value fail. A failure also shows the nick_format_error tip.
        if (!editText.getText().toString().trim().matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]+$")) {
            YetuUtils.showTip(R.string.nick_format_error);
           flag=false;
        }
        return flag;
    }
    public void setTextChangeListener( TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public String getDefultText() {
        return editText.getText().toString().trim();
    }

    public ClearEditText getmEtDefult() {
        return editText;
    }


    public void setFocus(boolean isFocus) {
        // Only the plain focusable flag is changed; setShow also sets focusable-in-touch-mode and
        // moves focus.
        editText.setFocusable(isFocus);
    }

    public void setMaxLength(int maxLength) {
        // setFilters replaces the whole filter array, so this method and setRealMaxLength each
        // drop any filter set before.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setRealMaxLength(int maxLength) {
        // The filter comes from InputFilterUilt, and its counting rule is defined there rather
        // than by LengthFilter.
        editText.setFilters(new InputFilter[]{InputFilterUilt.getInstance().setDiyInputFilter(maxLength)});
    }

    public void setShow(boolean ishow) {
        editText.setFocusable(ishow);
        editText.setFocusableInTouchMode(ishow);
        // Requesting or clearing focus fires the focus listener, which recolors the underline.
        if (ishow) {
            editText.requestFocus();
        } else {
            editText.clearFocus();
        }
    }
}
