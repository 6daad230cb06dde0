/*
 * A screen for editing one multi-line text value. The caller builds the start intent with
 * getStartIntent, onCreate reads those extras back and sets up the views, and the save button
 * checks the text against an optional pattern and posts it to the server. On a successful response
 * the text goes back to the caller in the "data" extra with RESULT_OK. A counter below the input
 * shows the remaining length derived from maxLength.
 */
package utils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import java.util.HashMap;

import network.BasicHttpListener;
import network.ParseHttpRetrunHandler;

import org.json.JSONObject;

import dallevik.ModelActivity;
import dallevik.YetuApplication;

public class ActivityMultilineInput extends ModelActivity implements View.OnClickListener {

    private int maxLength;
    private Button saveButton;
    private TextView countTextView;
    private EditText editText;
    private String initialText;
    private String hint;
    private String title;
    private String matchPattern;
    private String matchFailureHint;
    private String type;
    private String paramKey;
    private String portName;


    /**
     * Null arguments are left out of the intent, so readExtras gets them back as null; maxLength
     * is always stored.
     */
    public static final Intent getStartIntent(String text,String hint,String match,String matchFailureHint,String title,String paramKey,String type,String portName,int maxLength) {
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityMultilineInput.class);
        if (text != null)  intent.putExtra("text", text);
        if (hint != null) intent.putExtra("hint", hint);
        if (match != null) intent.putExtra("match", match);
        if (matchFailureHint != null) intent.putExtra("matchFailureHint", matchFailureHint);
        if (title != null) intent.putExtra("title", title);
        if (paramKey != null) intent.putExtra("paramKey", paramKey);
        if (type != null) intent.putExtra("type", type);
        if (portName != null) intent.putExtra("portName", portName);
        intent.putExtra("maxLength", maxLength);
        return intent;
    }


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_multiline_input);
        setFirstTitle(0, getString(R.string.cancel));
        // Extras must be read before initTitleAndViews, which uses title, hint, initialText and
        // maxLength.
        readExtras();
        initTitleAndViews();
    }


    private void readExtras() {
        Intent intent = getIntent();
        initialText = intent.getStringExtra("text");
        hint = intent.getStringExtra("hint");
        matchPattern = intent.getStringExtra("match");
        matchFailureHint = intent.getStringExtra("matchFailureHint");
        title = intent.getStringExtra("title");
        paramKey=intent.getStringExtra("paramKey");
        type=intent.getStringExtra("type");
        portName=intent.getStringExtra("portName");
        maxLength = intent.getIntExtra("maxLength", 0);
        // A null here does not stop the screen; submitInput then skips the request, so saving does
        // nothing after validation.
        if(type==null||paramKey==null||portName==null) {
            YetuLog.d("ActivitySinglelineInput type == " + type + ", paramKey == " + paramKey + ", portName == " + portName + " 有为空的参数，会导致接口无法调用");
        }
    }

    private void initTitleAndViews() {
        setCenterTitle(0, title);
        saveButton = getFirstButton(R.color.green, getString(R.string.save), 0);
        saveButton.setTextColor(getResources().getColorStateList(R.color.btn_gray_666));
        TextPaint tp = saveButton.getPaint();
        tp.setFakeBoldText(true);
        saveButton.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.et_input);
        editText.setHint(hint);
        editText.setText(initialText);
        editText.setSelection(editText.getText().length());
        editText.setFilters(new InputFilter[]{new TextLengthFilter(maxLength)});
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count is half of maxLength minus half of the text length plus the
                // getChineseCount result, with integer division: maxLength 200 and 11 characters
                // with a count of 0 gives 100 - 5 = 95, and with a count of 3 gives 100 - 7 = 93.
                int length = maxLength / 2 - (s.length() + TextLengthFilter.getChineseCount(s.toString())) / 2;
                countTextView.setText(String.valueOf(length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Looked up after the watcher is added; setText above ran before the watcher existed, so
        // the watcher never sees a null countTextView.
        countTextView = (TextView) findViewById(R.id.tv_text_count);
        if (maxLength > 0) {
            // The starting value uses plain length without the getChineseCount term, so it can
            // change differently after the first edit.
            countTextView.setText(String.valueOf(maxLength / 2 - editText.getText().toString().length()));
        } else {
            countTextView.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            YetuUtils.hideKeyboard(editText.getWindowToken());
            submitInput();
        }
    }

    private void submitInput() {
        final String str = editText.getText().toString();
        // A failed match shows the failure hint and keeps the screen open; with no pattern any
        // text, empty included, passes.
        if (matchPattern != null && !str.matches(matchPattern)) {
            YetuUtils.showTip(matchFailureHint);
            return;
        } else {
            if (type != null && paramKey != null && portName != null) {
                final Dialog progressDialog = CustomDialog.createLoadingDialog(this, null, false);
                progressDialog.show();

                HashMap<Object, Object> params = new HashMap<>();
                params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                params.put("type", type);
                // The edited text is sent under the caller's chosen key, alongside user_id and
                // type.
                params.put(paramKey, str);
                new ParseHttpRetrunHandler(portName, true, new HashMap(), params, new BasicHttpListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        progressDialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("data",str);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // The dialog closes but the screen stays open so the user can try again.
                        super.onFailure(errCode, errMsg);
                        progressDialog.dismiss();
                    }
                }, ParseHttpRetrunHandler.RequestType.POST);
            }
        }
    }
}
