package jpsh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import entity.JpushBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import login.LoginManger;

import mine.MessageActivity;

import org.greenrobot.eventbus.EventBus;

import utils.YetuLog;

public class JPushReceiver extends BroadcastReceiver {
	public static final String TAG = "PushService";
	public static final String PREF_RETRY = "retryInterval";
	public static final String PREF_STARTED = "isStarted";
	public static final String PREF_DEVICE_ID = "deviceID";
	public static final String ACTION_PUSH_ARRIVA = "com.yetu.action_push_arriva";
	public static final String ACTION_EXIT_ARRIVA = "com.yetu.kick_exit";
	public static final String ACTION_IMAGE_ARRIVA = "HasNewMessage";
	public static final String ACTION_DISCOVER_ARRIVA = "HasDiscoverMsg";
	public static final int REF_MESSAGE_CHAT = 0;

	/**
	 * Unused in this class.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Static, so it is shared by every receiver instance for the whole process.
	 */
	private static String currentChatId;

	public static final void setCurrentChatId(String chatId) {
		currentChatId = chatId;
	}

	public static final String getCurrentChatId() {
		return currentChatId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// bundle can be null for an intent without extras. The branches below dereference it
		// without a check.
		Bundle bundle = intent.getExtras();
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			logInfo("[MyReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			// 自定义消息不做处理

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			logInfo("[MyReceiver] 接收到推送下来的通知，ID: " + notifactionId);
			handleNotification(context, bundle);
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			logInfo("[MyReceiver] 用户点击打开了通知");
			openMessageActivity(context);
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			logInfo("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			logInfo("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			logInfo("[MyReceiver] Unhandled intent - " + intent.getAction());
		}

	}

	private void handleNotification(Context context, Bundle bundle) {

		String jsonStr = bundle.getString("cn.jpush.android.EXTRA");
		if (jsonStr != null) {
			// Gson returns null for a JSON null literal, so getType() would then throw. A null
			// type would also throw in the string switch.
			JpushBean jpushBean = new Gson().fromJson(jsonStr, JpushBean.class);
			switch (jpushBean.getType()) {

				//踢人下线
				case "2":
					handleKickExit(context);
					break;

				// Types 4 and 103 both raise the stored unread count and pass the bean to EventBus
				// subscribers.
				case "4":
					JpushManger.getInstance().setMessageCount();
					EventBus.getDefault().post(jpushBean);
					break;

				case "103":
					JpushManger.getInstance().setMessageCount();
					EventBus.getDefault().post(jpushBean);
					break;
			}
		}
	}

	private void openMessageActivity(Context context) {
		Intent i = new Intent(context, MessageActivity.class);
		// Required because a BroadcastReceiver context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	private void handleKickExit(Context context) {
		// Clears the login flags before broadcasting, so receivers of the kick-exit broadcast
		// already see the user as logged out.
		LoginManger.getInstance().setIsGoMain(false);
		LoginManger.getInstance().setIsLogin(false);
		Intent intent = new Intent(ACTION_EXIT_ARRIVA);
		intent.addCategory("com.yetu.appliction.category.kick_exit");
		context.sendBroadcast(intent);
	}

	private void logInfo(String log) {
		YetuLog.d("JPushReceiver--->" + log);
	}

}
