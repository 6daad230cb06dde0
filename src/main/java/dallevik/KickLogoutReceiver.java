/*
 * Handles a broadcast that the account was used on another device: it logs out on a background
 * thread and opens the login-select screen in a fresh task, with a notice string in "extraNotify".
 */
package dallevik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvodex.yetuinternationaledition.R;

import login.ActivityLoginSelect;

import utils.YetuUtils;

/**
 * Description:其他设备登录，本地退出、发通知
 */
public class KickLogoutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The logout thread is not awaited, so the login screen can start before logout has
        // finished.
        new Thread() {
            @Override
            public void run() {
                YetuUtils.logout(context);
            }
        }.start();
        Intent it = new Intent(context, ActivityLoginSelect.class);
        it.putExtra("extraNotify", context.getString(R.string.str_activity_login_you_account_login_other_device));
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, and
        // starting an activity from a receiver's context needs NEW_TASK anyway.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
}
