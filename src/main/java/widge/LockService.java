/*
 * A started service that listens for screen-on and screen-off broadcasts while it lives, and on
 * screen-on opens the WidgetTrack activity depending on a stored "foreTurn" setting.
 */
package widge;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import locus.WidgetTrack;

import dallevik.AppSettings;

public class LockService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();

        // 监听锁屏和解锁广播
        IntentFilter mScreenOnFilter = new IntentFilter();
        mScreenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered here and unregistered in onDestroy, so the receiver is active only between
        // those calls.
        registerReceiver(mScreenActionReceiver, mScreenOnFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScreenActionReceiver);

        // Starts this same service again right after teardown, which recreates it and re-registers
        // the receiver.
        startService(new Intent(this, LockService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public BroadcastReceiver mScreenActionReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String foreTurn = AppSettings.getInstance().getString(context,"foreTurn");
            // The activity opens only when "foreTurn" is empty or "1"; any other value suppresses
            // it.
            if (action.equals(Intent.ACTION_SCREEN_ON) && (foreTurn.equals("") || foreTurn.equals("1"))){
                Intent LockIntent = new Intent(LockService.this, WidgetTrack.class);
                // NEW_TASK is needed because the activity is started from a service context.
                LockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(LockIntent);
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                //如果你想做什么，可以在这里添加
            }
        }
    };
}
