/*
 * Provides a phone-number input with a tappable area-code label, taken from LoginManger's stored
 * country or +86 when none is stored. For +86 the text watcher reformats input into 3-4-4 groups
 * separated by spaces and repositions the cursor. Each call to isChineseAreas sets the length
 * limit to 13 characters for +86 and 11 otherwise. Each edit reports the trimmed text and the
 * pre-edit length to the TextChangeListener; checkPhone validates by region and shows a toast on
 * failure, and getPhoneText returns the number without spaces.
 */
package views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import entity.AreaCodeBean;

import interfaces.TextChangeListener;

import login.LoginManger;

import utils.YetuUtils;

import widge.Tools;

public class Login_Edit_Phone_View extends RelativeLayout {

    private View rootView;
    private TextView areaCodeText;
    private ImageView dropIcon;
    private View cutLine;
    private ClearEditText phoneEditText;
    private RelativeLayout phoneLayout;
    private TextChangeListener textChangeListener;
    private TextView topText;
    private int lineColor = R.color.white;
    private TheSelectAreaListener selectAreaListener;
    /**
     * Length of the text before the latest edit, recorded in beforeTextChanged and passed as the
     * third argument to the listener.
     */
    private int lastLength;
    private Context context;

    public Login_Edit_Phone_View(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.login_edit_phone, this);
        bindViews(rootView);
    }

    public Login_Edit_Phone_View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.login_edit_phone, this);
        bindViews(rootView);
    }

    private void bindViews(@NonNull View itemView) {
        areaCodeText = (TextView) itemView.findViewById(R.id.tvAreaCode);
        dropIcon = (ImageView) itemView.findViewById(R.id.imgDrop);
        cutLine = itemView.findViewById(R.id.cutLine);
        phoneEditText = (ClearEditText) itemView.findViewById(R.id.etTel);
        phoneLayout = (RelativeLayout) itemView.findViewById(R.id.rlTel);
        cutLine.setBackgroundColor(getResources().getColor(lineColor));
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEditText.setClearHide();
        AreaCodeBean.DataBean.AreaInfoBean entityAreaCode = LoginManger.getInstance().getCountryMessage();
        if (entityAreaCode!=null){
            areaCodeText.setText("+"+entityAreaCode.getArea_code());
        }else {
            areaCodeText.setText("+86");
        }
        phoneEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cutLine.setBackgroundColor(getResources().getColor(lineColor));
                } else {
                    cutLine.setBackgroundColor(getResources().getColor(R.color.gray_E5E5E5));
                }
            }
        });
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null == s || 0 == s.length()) {
                    return;
                }
                // isChineseAreas runs on every edit, so the length filter is reset to match the
                // current area code each time.
                if (isChineseAreas()) {
                    StringBuilder sb = new StringBuilder();
                    // 按 3-4-4 格式重新插入空格
                    for (int i = 0; i < s.length(); i++) {
                        if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                            sb.append(s.charAt(i));
                            if ((sb.length() == 4 || sb.length() == 9)
                                    && sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                    // Rewriting only when the text differs stops recursion: setText re-enters this
                    // watcher, and the second pass yields the same string and does nothing.
                    if (!sb.toString().equals(s.toString())) {
                        // Cursor trace: typing the fourth digit at start 3 gives 138 1, where
                        // index 3 holds a space and before is 0, so the cursor moves from 4 to 5,
                        // after the new digit. When the character at start is a digit and one
                        // character was replaced or deleted, the cursor goes back to start.
                        int index = start + 1;
                        if (sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        phoneEditText.setText(sb.toString());
                        phoneEditText.setSelection(index);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (textChangeListener != null) {
                    // The trimmed text keeps its inner spaces; getPhoneText gives the number
                    // without them.
                    textChangeListener.setTextChangeListener(R.id.etTel, phoneEditText.getText().toString().trim(), lastLength);
                }
            }
        });
        // The drop icon and the area-code label both raise the same selection callback.
        dropIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAreaListener != null) {
                    selectAreaListener.onSelectAreaListener();
                }
            }
        });
        areaCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAreaListener != null) {
                    selectAreaListener.onSelectAreaListener();
                }
            }
        });
        topText = (TextView) itemView.findViewById(R.id.tv_top);
        // Sets the initial length filter for the area code shown at construction.
        isChineseAreas();

    }
    public void setAreaCode( String areaCode) {
        // The text is shown as given, and the length filter is not updated here; isChineseAreas
        // compares against +86, so a Chinese code must include the plus sign.
        areaCodeText.setText(areaCode);
    }

    public String getAreaCode() {
        // Strips the plus sign, so +86 becomes 86.
        return areaCodeText.getText().toString().trim().replace("+", "");
    }

    public boolean checkPhone() {
        boolean flag = false;
        if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            Tools.showToast(context, context.getString(R.string.str_phonenumber_error));
            flag = false;
        } else {
            if (isChineseAreas()) {
                // For +86 the trimmed text must be 13 characters, that is 11 digits and the two
                // inserted spaces, and the digits without spaces must pass YetuUtils.isMobileNO.
                if ((phoneEditText.getText().toString().trim().length() != 13) || !YetuUtils.isMobileNO(phoneEditText.getText().toString().replace(" ", ""))) {
                    Tools.showToast(context, context.getString(R.string.str_phonenumber_error));
                    flag = false;
                } else {
                    flag = true;
                }
            } else {
                // Outside +86 only a minimum of 6 characters, ignoring spaces, is checked.
                if (phoneEditText.getText().toString().trim().replace(" ", "").length() < 6) {
                    Tools.showToast(context, context.getString(R.string.str_phonenumber_error));
                    flag = false;
                } else {
                    flag = true;
                }
            }

        }
        return flag;
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setTvTopShow(int StringId) {
        topText.setVisibility(View.VISIBLE);
        topText.setText(context.getString(StringId));
    }

    public void setSelectAreaListener( TheSelectAreaListener selectAreaListener) {
        this.selectAreaListener = selectAreaListener;
    }

    public void setPhoneText(String tel) {
        phoneEditText.setText(tel);
    }
    public void setHintText(int stringID) {
        phoneEditText.setHint(context.getString(stringID));
    }
    /**
     * 获取号码
     */
    public String getPhoneText() {
        // Removes the formatting spaces: 138 0013 8000 becomes 13800138000.
        return phoneEditText.getText().toString().replace(" ", "");
    }
    public String getSpacePhoneText() {
        return phoneEditText.getText().toString();
    }
    /**
     * 判断地区码是否为中国，并设置号码最大长度
     *
     * @return 地区码为 +86 时返回 true
     */
    public boolean isChineseAreas() {
        boolean isCN;
        // 如果地区码是中国
        if (areaCodeText.getText().toString().trim().equals("+86")) {
            // 号码最大长度
            int MAX_LENGTH = 13;
            isCN = true;
            phoneEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });
        } else {
            isCN = false;
            // Outside +86 the watcher inserts no spaces, so this limit counts typed characters
            // only.
            phoneEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        }
        return isCN;
    }
    public ClearEditText getmEtTel() {
        return phoneEditText;
    }

    public void setShow( boolean ishow) {
        phoneEditText.setFocusable(ishow);
        phoneEditText.setFocusableInTouchMode(ishow);
        if (ishow) {
            // Requesting or clearing focus fires the focus listener, which recolors the underline.
            phoneEditText.requestFocus();
        } else {
            phoneEditText.clearFocus();
        }
    }

    public interface TheSelectAreaListener {
        void onSelectAreaListener();
    }
}
