/*
 * Lets the user edit a team name. The screen opens with the name passed in the launching Intent
 * and keeps the save button enabled only while the field has text. On save it checks length and
 * characters, then sends the order id, the current user's id and the new name through
 * ClientEvent.changeName. When the request succeeds, the new name goes back to the caller as a
 * RESULT_OK result and the screen closes.
 */
package mine.myapply;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.pelvodex.yetuinternationaledition.R;

import event.ClientEvent;

import java.util.HashMap;
import java.util.Map;

import network.BasicHttpListener;

import org.json.JSONObject;

import utils.InputFilterUilt;
import utils.YetuUtils;

import views.ClearEditText;

import widge.Tools;

import dallevik.ModelActivity;
import dallevik.YetuApplication;

/***
 * 修改名字
 */

public class ActivityChangeName extends ModelActivity {

	private ClearEditText nameEdit;
	/**
	 * Order the rename applies to, read from the order_id extra and sent unchanged in the request.
	 */
	private String orderId;
	private String oldName;
	private Button saveButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		// findViews assigns nameEdit, so it must run before any line below touches the field.
		findViews();
		setCenterTitle(0, getString(R.string.edit_team_name));
		saveButton =getFirstButton(R.color.green, getString(R.string.save),0);
		saveButton.setBackgroundColor(getResources().getColor(R.color.white));
		saveButton.setTextColor(getResources().getColor(R.color.color_333333));
		orderId = getIntent().getStringExtra("order_id");
		oldName = getIntent().getStringExtra("oldName");

		nameEdit.setFocusable(true);
		nameEdit.setFocusableInTouchMode(true);
		nameEdit.requestFocus();
		// The old name is filled in before the watcher is attached, so afterTextChanged does not
		// fire for it; the button keeps the enabled look set above until the first edit.
		nameEdit.setText(oldName);
		// The 30 limit filter is set again here, replacing the one installed in findViews; the
		// two must stay the same or the later one wins.
		nameEdit.setFilters(new InputFilter[]{InputFilterUilt.getInstance().setDiyInputFilter(30)});
		nameEdit.setSelection(oldName.length());

		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the field, for example with its clear control, greys and disables save;
				// any text restores it.
				if(TextUtils.isEmpty(nameEdit.getText().toString())){
					saveButton.setTextColor(getResources().getColor(R.color.color_999999));
					saveButton.setEnabled(false);
				}else {
					saveButton.setTextColor(getResources().getColor(R.color.color_333333));
					saveButton.setEnabled(true);
				}
			}
		});

		// A keyboard failure is only logged, so the screen still opens without it.
		try {
			YetuUtils.showKeyboard(this, nameEdit);
		} catch (Exception e) {
			e.printStackTrace();
		}

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty, then a getCharCount result under 4, then the
				// pattern. Only the first failing check shows its message.
				if(TextUtils.isEmpty(nameEdit.getText())){
					Tools.toast(ActivityChangeName.this,getString(R.string.str_input_team_name));
				}else {
						if (InputFilterUilt.getInstance().getCharCount(nameEdit.getText().toString()) < 4) {
							Tools.toast(ActivityChangeName.this,getString(R.string.str_teamname_limite));
						} else if(!nameEdit.getText().toString().matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]+$")){
							YetuUtils.showTip(R.string.nick_format_error);
						}else {
							submitName();
						}
				}
			}
		});
	}

	/**
	 * The name is read from the field again on success, so the result carries the field's text at
	 * the time the response arrives.
	 */
	private void submitName(){
		Map<Object, Object> map = new HashMap<>();
		map.put("order_id",orderId);
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("league_name",nameEdit.getText().toString());
		ClientEvent.getInstance().changeName(map, new BasicHttpListener() {
			@Override
			public void onSuccess(JSONObject result) {
				Intent it = new Intent();  //定义一个从此页跳转到其上一页面中的Intent
				// The caller reads the new name from the teamName extra of this result.
				it.putExtra("teamName", nameEdit.getText().toString());
				setResult(RESULT_OK, it);  //设置其返回值为 Activity.RESULT_OK
				finish();
			}
			@Override
			public void onFailure(int errCode, String errMsg) {
				super.onFailure(errCode, errMsg);
			}
		});

	}

	private void findViews(){

		nameEdit = (ClearEditText)findViewById(R.id.clearEdit);
		nameEdit.setHint(getString(R.string.str_input_team_name));
		nameEdit.setFilters(new InputFilter[]{InputFilterUilt.getInstance().setDiyInputFilter(30)});
	}

}
