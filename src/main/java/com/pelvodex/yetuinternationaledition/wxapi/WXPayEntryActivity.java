/*
 * Receives payment results from the IWXAPI SDK and passes them to whoever started the payment.
 * Both onCreate and onNewIntent hand the incoming intent to api.handleIntent, which calls back
 * onResp. If a PayCallback was registered through setCallback, onResp notifies it. Otherwise
 * onResp acts directly on the static instances of the payment screens: it shows a tip, or finishes
 * or redirects those screens. The callback is used once and cleared after one response, so
 * setCallback must be called before each payment that needs it. The activity finishes itself after
 * handling every response.
 */
package com.pelvodex.yetuinternationaledition.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pelvodex.yetuinternationaledition.R;

import event.apply.ActivityEventChoosePartToPay;
import event.apply.ActivityEventNewRegistion;
import event.apply.ActivityPayNew;

import pay.PayCallback;

import utils.YetuUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;

	/**
	 * Shared by all instances and set from outside through the synchronized setter. When it is
	 * null, the else branch of onResp handles the result instead.
	 */
	private static PayCallback callback;
	private final String registionActivityName = "ActivityEventRegistion";
	private final String applyDetailActivityName = "ActivityApplyDetail";

	public static synchronized void setCallback(PayCallback callback) {
		WXPayEntryActivity.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		api = WXAPIFactory.createWXAPI(this, "");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest intent when the existing activity is
		// reused rather than recreated.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (null != callback) {
			// An errCode other than -2, -1 or 0 matches no case. The callback then hears nothing,
			// but it is still cleared and the activity still finishes.
			switch (resp.errCode) {
			case -2:
				callback.onCancel();
				break;
			case -1:
				callback.onFailure();
				break;
			case 0:
				callback.onSuccess();
				if (ActivityPayNew.activityPayNew != null) {
					ActivityPayNew.activityPayNew.invadateSuccess();
				}
				break;
			}
			finish();
			// Because the callback is cleared here, a later response that arrives without a fresh
			// setCallback goes to the else branch.
			callback = null;
		} else {
			if (resp.errCode == 0) {
				YetuUtils.showCustomTip(R.string.pay_success);
				if (ActivityEventNewRegistion.activityEventNewRegistion != null) {
					ActivityEventNewRegistion.activityEventNewRegistion.finish();
				}
				if (ActivityEventChoosePartToPay.activityEventChoosePartToPay != null) {
					ActivityEventChoosePartToPay.activityEventChoosePartToPay.finish();
				}
				if (ActivityPayNew.activityPayNew != null) {
					ActivityPayNew.activityPayNew.startToResult();
					ActivityPayNew.activityPayNew.invadateSuccess();
				}
				finish();
			} else {
				Log.e("weixin pay failure", "weixin pay failure");
				if (ActivityPayNew.activityPayNew != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPayNew.activityPayNew);
					builder.setTitle(R.string.app_tip);
					builder.setMessage(getString(R.string.pay_result_callback_msg, getString(R.string.pay_faild)));
					builder.show();
					ActivityPayNew.activityPayNew.startToOrderDetail();
				}
				finish();
			}
		}
	}
}
