/*
 * Collects free-text user feedback and posts it to the server. onCreate sets up a text watcher
 * that updates a character counter and turns the send button on or off. Tapping send disables the
 * button and calls initViews, which builds the request map and passes it to ClientMine together
 * with feedbackListener. The listener closes the loading dialog that initViews opened, then
 * finishes the screen on success, or re-enables the send button on failure so the user can retry.
 * onResume and onPause report page start and end to analytics.
 */
package mine;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import java.util.HashMap;
import java.util.Map;

import network.BasicHttpListener;

import org.json.JSONObject;

import utils.CustomDialog;
import utils.YetuUtils;

import dallevik.ModelActivity;
import dallevik.YetuApplication;

/**
 * @Name ActivityFeedBack
 * @注释 用户反馈
 */
public class ActivityFeedBack extends ModelActivity implements View.OnClickListener {
	private Button sendButton;
	private EditText feedbackEditText;
	private TextView inputCountText;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_feedback);
		feedbackEditText = (EditText) findViewById(R.id.txtFeedBack);
		inputCountText = (TextView) findViewById(R.id.tvInputCount);
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.str_activity_ofmy_feedback));

		sendButton = getFirstButton(R.color.green, getString(R.string.str_activity_event_send), 0);
		sendButton.setBackgroundColor(getResources().getColor(R.color.white));
		// Starts disabled because the edit box is empty; afterTextChanged turns it on once any
		// character, even a space, is present.
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(this);

		feedbackEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter uses the trimmed length, so typing "  ab " shows 2/200, while the
				// send-button check below looks at the untrimmed text.
				int counts = feedbackEditText.getText().toString().trim().length();
				inputCountText.setText(counts + "/200");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (feedbackEditText.getText().toString().length() > 0) {
					sendButton.setEnabled(true);
				} else {
					sendButton.setEnabled(false);
				}
			}
		});
		YetuUtils.showKeyboard(this, feedbackEditText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnInfoOne:
				// Disabled before sending so a second tap cannot start another request while the
				// first is pending; onFailure enables it again.
				sendButton.setEnabled(false);
				initViews();
				break;
			default:
				break;
		}
	}

	void initViews() {
		// 向服务器提报
		String strInfo = "";

		// If the version lookup throws, strInfo stays empty and only the user's trimmed text is
		// sent as content.
		try {
			strInfo = ",野途APP版本号：" + getAppVersionName()
					+ ",手机系统版本：" + android.os.Build.VERSION.RELEASE
					+ "手机系统型号：" + android.os.Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());

		// Whitespace-only input only shows a tip and opens no dialog, so the listener's dismiss
		// calls are reached only after a dialog exists.
		if (!feedbackEditText.getText().toString().trim().isEmpty()) {
			// Device details are appended directly after the trimmed text; device_type is always
			// sent as the fixed value 2.
			map.put("content", feedbackEditText.getText().toString().trim() + strInfo);
			map.put("device_type", 2);
			loadingDialog = CustomDialog.createLoadingDialog(ActivityFeedBack.this, getString(R.string.sending), true);
			loadingDialog.show();
			ClientMine.getInstance().sendMessage(feedbackListener, map);
		} else {
			YetuUtils.showCustomTip(R.string.input_your_feedback);
		}
	}

	/**
	 * 获取当前应用程序的版本号
	 */
	private String getAppVersionName() throws Exception {
		// 包管理操作管理类
		PackageManager pm = getPackageManager();
		// 获取到包的信息
		PackageInfo packInfo = pm.getPackageInfo(this.getPackageName(), 0);
		return packInfo.versionName;
	}

	/**
	 * Shared by every send; onSuccess and onFailure both rely on loadingDialog having been created
	 * by initViews before the request started.
	 */
	BasicHttpListener feedbackListener = new BasicHttpListener() {
		@Override
		public void onHttpSuccess(String t) {
		}

		@Override
		public void onSuccess(JSONObject t) {
			loadingDialog.dismiss();
			YetuUtils.showCustomTip(R.string.submit_feedback_success);
			finish();
		}

		@Override
		public void onFailure(int t, String strMsg) {
			sendButton.setEnabled(true);
			loadingDialog.dismiss();
			YetuUtils.showCustomTip(R.string.submit_feedback_failure);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("意见反馈");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("意见反馈");
		MobclickAgent.onPause(this);
	}
}
