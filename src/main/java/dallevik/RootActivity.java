/*
 * Entry activity that publishes itself through a static field when created. Later intents are
 * dispatched on their DISPATCHER int extra: exit clears the front-activity reference and finishes,
 * main starts MainActivity, and login finishes.
 */
package dallevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import main.MainActivity;

import utils.YetuLog;

/**
 * 入口类
 */
public final class RootActivity extends Activity
{
	// defined keys for handle by activity.
		public static final   String DISPATCHER = "DISPATCHER";
	    public static final   int DISPATCHER_EXIT = 0;
	    public static final   int DISPATCHER_MAIN_ACTIVITY = 1;
	    public static final   int DISPATCHER_LOGIN_ACTIVITY = 2;	    
	
	public static RootActivity rootActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootActivity = this;
		
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
	
		// A null intent or a missing extra both fall back to exit. Values outside 0–2 match no
		// case and do nothing.
		int dispatcher = intent != null ? intent.getIntExtra(DISPATCHER, DISPATCHER_EXIT)
				: DISPATCHER_EXIT;
		YetuLog.i("RootActivity onNewIntent,dispatcher :", dispatcher, this);
		switch (dispatcher)
		{
		case DISPATCHER_EXIT:
			exit();
			break;
		case DISPATCHER_MAIN_ACTIVITY:
			Intent mainIntent = new Intent(this,MainActivity.class);
			startActivity(mainIntent);
			break;
		case DISPATCHER_LOGIN_ACTIVITY:
			finish();
			break;
		}

	}

	/**
	 * 清除前台activity的引用并关闭本activity
	 */
	private void exit()
	{
		// The reference is cleared before finishing.
		YetuApplication.mFrontActivity = null;
		finish();
	}
	
}
