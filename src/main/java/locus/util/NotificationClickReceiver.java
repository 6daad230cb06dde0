/*
 * Broadcast receiver subclass; its onReceive override does nothing with the context and intent it
 * receives.
 */
package locus.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 轨迹服务消息点击后 广播
 */
public class NotificationClickReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
