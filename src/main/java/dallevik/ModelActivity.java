/*
 * Hosts every subclass screen inside a shared frame: a title header with a back control, two
 * right-hand buttons, a center title, a progress bar, and a content area. onCreate(Bundle) routes
 * through onCreate(Bundle, int). That method installs layout_model as the real window content and
 * inflates the requested layout into its stub. initViews then caches the header views, and the
 * activity registers with ActivityManagerMine. After that, the overridden setContentView methods
 * append into contentLayout instead of replacing the window. onDestroy reverses the setup: it
 * unregisters the push receiver, strips backgrounds and children from the content tree, and
 * deregisters the activity.
 */
package dallevik;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.pelvodex.yetuinternationaledition.R;

import interfaces.NetWorkFailureListener;

import login.LoginLocService;

import utils.ActivityManagerMine;
import utils.YetuLog;
import utils.YetuUtils;

import views.YetuDialog;
import views.YetuProgressBar;

/**
 * 其他模块的activity 所集成的标题栏 ，其他的activity 可以设置为这个属性
 */
public class ModelActivity extends BaseActivity implements NetWorkFailureListener
{
	/**
	 * It calls super.setContentView because this class's own override adds into contentLayout,
	 * which is still null at this point. initViews runs after the stub is inflated so that its
	 * findViewById lookups see the finished tree.
	 */
	protected void onCreate(final Bundle savedInstanceState, int layoutId)
	{
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.setContentView(R.layout.layout_model);
		ViewStub contentView = (ViewStub) findViewById(R.id.layout_model_right);
		contentView.setLayoutResource(layoutId);
		contentView.inflate();

		initViews();
		ActivityManagerMine.getInstance().addActivity(this);

	}

	/**
	 * Callback invoked by mReceiver for each push broadcast. The boolean it returns is not read by
	 * the receiver.
	 */
	public interface IPushServiceLinster
	{
		public boolean onPushArrive(Context context, Intent intent);
	}

	public LinearLayout llBack;

	public TextView tvBack;

	private TextView toolbarSpacer;

	private RelativeLayout contentLayout;

	private RelativeLayout headerLayout;

	private YetuProgressBar pb;

	/**
	 * Shared press feedback: it greys the first title and swaps the back drawable on down, then
	 * restores both on up. It returns false so the click listener still receives the event. Views
	 * with any other id, such as the right buttons it is also attached to, get no effect.
	 */
	OnTouchListener backTouchListener = new OnTouchListener()
	{

		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			switch (view.getId())
			{

			case R.id.llHeadBack:
			case R.id.tvModelBack:
				switch (event.getAction())
				{

				case MotionEvent.ACTION_DOWN:
					firstTitle.setTextColor(getResources().getColor(R.color.gray));
					tvBack.setBackgroundResource(R.drawable.btn_back_press_black);
					break;
				case MotionEvent.ACTION_UP:
					firstTitle.setTextColor(getResources().getColor(R.color.white));
					tvBack.setBackgroundResource(R.drawable.btn_back_unpress_black);
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				default:
					break;
				}
			default:
				break;
			}
			return false;
		}
	};

	/**
	 * Default back action: hide the soft keyboard, then finish. Reassigning this field does not
	 * rebind views that already hold the old instance.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{

			switch (view.getId())
			{
			case R.id.llHeadBack:
			case R.id.tvModelBack:
			{
				YetuUtils.hideKeyboard(ModelActivity.this);
				finish();
			}
				break;

			default:
				break;

			}
		}
	};

	private TextView firstTitle;

	private TextView centerTitle;
	private Dialog loadingDialog;

	private void initViews()
	{
		// The spacer's height is forced to YetuApplication.toolbarHeight, so the header sits below
		// a gap of that size.
		toolbarSpacer = (TextView) findViewById(R.id.tvHeardToolTrans);
		LinearLayout.LayoutParams toolbarParams = (LinearLayout.LayoutParams) toolbarSpacer.getLayoutParams();
		toolbarParams.height = YetuApplication.toolbarHeight;
		toolbarSpacer.setLayoutParams(toolbarParams);

		contentLayout = (RelativeLayout) findViewById(R.id.layoutContent);
		headerLayout = (RelativeLayout) findViewById(R.id.rlModelHeader);
		pb = (YetuProgressBar) findViewById(R.id.progressBar1);
		tvBack = (TextView) findViewById(R.id.tvModelBack);
		llBack = (LinearLayout) findViewById(R.id.llHeadBack);

		firstTitle = (TextView) findViewById(R.id.tvFirstTitle);
		centerTitle = (TextView) findViewById(R.id.txtCenterTitle);

		tvBack.setOnClickListener(backClickListener);
		llBack.setOnClickListener(backClickListener);

		tvBack.setOnTouchListener(backTouchListener);
		// 255 makes the back drawable fully opaque.
		tvBack.getBackground().setAlpha(255);

		llBack.setOnTouchListener(backTouchListener);
		loadingDialog = new Dialog(this, R.style.loading_dialog);
		// Non-cancelable, so the back key does not dismiss it.
		loadingDialog.setCancelable(false);

	}

	/**
	 * Only tvBack is rebound here, so llBack keeps whatever listener it had before, initially the
	 * finish-on-back default.
	 */
	public void setBackButtonListener(View.OnClickListener l)
	{
		backClickListener = l;
		tvBack.setOnClickListener(backClickListener);
	}

	/**
	 * ap follows Drawable.setAlpha's 0–255 range. Any exception, such as a header without a
	 * background, is swallowed.
	 */
	public void setModelAlpha(int ap)
	{
		try
		{
			headerLayout.getBackground().setAlpha(ap);
		} catch (Exception e)
		{
		}
	}

	public void setBackLinearLayoutListener(View.OnClickListener l)
	{
		backClickListener = l;
		llBack.setOnClickListener(backClickListener);
		tvBack.setOnClickListener(backClickListener);
	}

	public void setRightFristButtonListener(View.OnClickListener l, int btn_style, String str)
	{
		View view = findViewById(R.id.btnInfoOne);
		((Button) view).setText(str);
		((Button) view).setOnClickListener(l);

		// A style of 0 leaves the current background in place; the button is made visible either
		// way.
		if (btn_style != 0)
		{
			((Button) view).setBackgroundResource(btn_style);
		}
		view.setVisibility(View.VISIBLE);
	}

	public void setRightSecondButtonListener(View.OnClickListener l, int btn_style, String str)
	{
		View view = findViewById(R.id.btnInfoTwo);
		((Button) view).setText(str);
		((Button) view).setOnClickListener(l);
		if (btn_style != 0)
		{
			((Button) view).setBackgroundResource(btn_style);
		}
		view.setVisibility(View.VISIBLE);
	}

	public Button getFirstButton(int btn_style, String str, int isVisiable)
	{
		View view = findViewById(R.id.btnInfoOne);
		((Button) view).setOnTouchListener(backTouchListener);
		// A null or empty str keeps the existing text and width. Otherwise the width switches to
		// wrap_content to fit the new text. The background is applied unconditionally, so passing
		// 0 clears it.
		if (str == null || str.length() == 0)
		{
		} else
		{
			((Button) view).setText(str);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(lp);
		}
		((Button) view).setBackgroundResource(btn_style);
		view.setVisibility(isVisiable);
		((Button) view).setGravity(Gravity.CENTER);
		return (Button) view;
	}

	/**
	 * Despite the name, this styles tvBack, the back control, not tvFirstTitle.
	 */
	public void setFirstTitle(int btn_style, String str, int isVisiable)
	{

		tvBack.setOnTouchListener(backTouchListener);
		if (str == null || str.length() == 0)
		{
		} else
		{
			tvBack.setText(str);
			ViewGroup.LayoutParams lp = tvBack.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
			tvBack.setLayoutParams(lp);
		}
		tvBack.setBackgroundResource(btn_style);
		tvBack.setVisibility(isVisiable);
		tvBack.setGravity(Gravity.CENTER);
	}

	public void setFirstButtonVisiable(int isVisiable)
	{
		View view = findViewById(R.id.btnInfoOne);
		view.setVisibility(isVisiable);
	}

	public void setBackIsVisiable(int isVisiable)
	{
		tvBack.setVisibility(isVisiable);
	}

	public LinearLayout getLeftBackContainer()
	{
		return llBack;
	}

	/**
	 * Unlike getFirstButton, the text is set even when null or empty, and the width is not
	 * changed.
	 */
	public Button getSecondButton(int btn_style, String str, int isVisiable)
	{
		View view = findViewById(R.id.btnInfoTwo);
		((Button) view).setOnTouchListener(backTouchListener);

		((Button) view).setText(str);
		((Button) view).setBackgroundResource(btn_style);
		view.setVisibility(isVisiable);
		((Button) view).setGravity(Gravity.CENTER);

		return (Button) view;
	}

	public TextView getBackButton(int ishide)
	{
		View view = findViewById(R.id.tvModelBack);
		// The same visibility value is applied to both the back container and the back text.
		llBack.setVisibility(ishide);
		view.setVisibility(ishide);
		return (TextView) view;
	}

	/**
	 * The text is stored, but the view is set GONE whatever ishide holds.
	 */
	public void setFirstTitle(int ishide, String title)
	{
		((TextView) findViewById(R.id.tvFirstTitle)).setText(title);
		findViewById(R.id.tvFirstTitle).setVisibility(View.GONE);
	}

	/**
	 * Writes into the back text view, tvModelBack; ishide is not read.
	 */
	public void setFirstTitleText(int ishide, String title)
	{
		((TextView) findViewById(R.id.tvModelBack)).setText(title);
	}

	public void setFirstTitle(int ishide, int titleId)
	{
		((TextView) findViewById(R.id.tvFirstTitle)).setText(titleId);
		findViewById(R.id.tvFirstTitle).setVisibility(View.GONE);
	}

	public void setCenterTitle(int ishide, String title)
	{
		((TextView) findViewById(R.id.txtCenterTitle)).setText(title);
		findViewById(R.id.txtCenterTitle).setVisibility(ishide);
	}

	/**
	 * The image goes onto imgCenter, while the visibility value is applied to txtCenterTitle.
	 */
	public void setCenterImage(int ishide, int image)
	{
		((ImageView) findViewById(R.id.imgCenter)).setBackgroundResource(image);
		findViewById(R.id.txtCenterTitle).setVisibility(ishide);
	}

	/**
	 * TextView.setTextSize(float) interprets the value in sp.
	 */
	public void setCenterTitleSp(int sp)
	{
		((TextView) findViewById(R.id.txtCenterTitle)).setTextSize(sp);
	}

	public void setCenterTitle(int ishide, int titleId)
	{
		((TextView) findViewById(R.id.txtCenterTitle)).setText(titleId);
		findViewById(R.id.txtCenterTitle).setVisibility(ishide);
	}

	// 为第一个标题添加监听
	public void setFirstTitle(int ishide, String title, OnClickListener l)
	{
		// Rebinds only tvBack's click listener, then sets and hides the first title as the
		// two-argument overloads do.
		setBackButtonListener(l);
		((TextView) findViewById(R.id.tvFirstTitle)).setText(title);
		findViewById(R.id.tvFirstTitle).setVisibility(View.GONE);
	}

	/**
	 * Hides both the included header and textView1; showHead is the mirror.
	 */
	public void hideHead()
	{
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.includeHead);
		if (rl.getVisibility() == View.VISIBLE)
		{
			rl.setVisibility(View.GONE);
		}

		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setVisibility(View.GONE);
	}

	public void showHead()
	{
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.includeHead);
		if (rl.getVisibility() == View.GONE)
		{
			rl.setVisibility(View.VISIBLE);
		}

		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setVisibility(View.VISIBLE);
	}

	public RelativeLayout getHead()
	{
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.includeHead);
		return rl;
	}

	public void setHead(int VISIABLE, int color, int alpha)
	{
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.includeHead);
		rl.setVisibility(VISIABLE);
		// includeHead must have a background, or getBackground() returns null here.
		rl.getBackground().setAlpha(alpha);
		rl.setBackgroundColor(color);
	}

	public void setNoContent(int resId)
	{
		// Each call stacks another full-size image over the current content; nothing removes
		// earlier ones.
		RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ImageView iv = new ImageView(this);
		iv.setBackgroundResource(resId);
		iv.setLayoutParams(lp);
		contentLayout.addView(iv);
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Broadcasts that arrive while no listener is set are dropped.
			if (pushListener != null)
			{
				pushListener.onPushArrive(context, intent);
			}

		}
	};

	IPushServiceLinster pushListener;

	/**
	 * Set by setPushServiceLinster and cleared in onDestroy, so unregisterReceiver only runs after
	 * a registration.
	 */
	private boolean receiverRegistered;

	/**
	 * The receiver is registered on every call that passes a non-null listener. onDestroy
	 * unregisters it once if it was ever registered.
	 */
	public void setPushServiceLinster(IPushServiceLinster pushListener)
	{
		this.pushListener = pushListener;
		if (pushListener != null)
		{
			IntentFilter intent = new IntentFilter("com.yetu.action_push_arriva");
			registerReceiver(mReceiver, intent);
			receiverRegistered = true;
		}

	}

	/**
	 * Valid only after initViews has set contentLayout; earlier calls hit a null layout. The
	 * inflated root fills the content area.
	 */
	@Override
	public void setContentView(int layoutResID)
	{
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		View root = View.inflate(this, layoutResID, null);
		contentLayout.addView(root, lp);

	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		// A null view is ignored.
		if (view != null)
			contentLayout.addView(view, params);
	}

	@Override
	public void setContentView(View view)
	{
		// Wraps the view in match-parent params and delegates to the two-argument form.
		setContentView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (receiverRegistered)
		{
			if (mReceiver != null)
			{
				unregisterReceiver(mReceiver);
				receiverRegistered = false;
			}
		}
		clearViewTree(contentLayout);
		ActivityManagerMine.getInstance().removeActivity(this);
	}

	// 清除COntentView的所有子view， 清楚backgroudDrawable的callback
	private void clearViewTree(View child)
	{
		if (child.getBackground() != null)
		{
			@SuppressWarnings("deprecation")
			Drawable background = child.getBackground();
			// Detaching the callback stops the drawable from holding a reference back to the view.
			background.setCallback(null);
			child.setBackgroundResource(0);
		}

		if (child instanceof ViewGroup)
		{
			if (!(child instanceof AdapterView))
			{
				if (!(child instanceof SwipeRefreshLayout))
				{
				} else
					return;
			} else
			{
				return;
			}
			// Children are cleared before removeAllViews so the index walk runs over a stable
			// child list.
			for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++)
			{
				clearViewTree(((ViewGroup) child).getChildAt(i));
			}
			((ViewGroup) child).removeAllViews();

		}
	}

	@Override
	protected void onResume()
	{
		if (YetuApplication.DEBUG)
		{
		}
		super.onResume();
	}

	/**
	 * Any touch on view hides the keyboard for editText. Returning true consumes the touch, so
	 * view's own click handling no longer fires.
	 */
	public void setKeyBroadHide(View view, final EditText editText)
	{
		view.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				return true;
			}
		});
	}

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		// Subclasses that override only this method get layout_model_default inside the frame.
		onCreate(arg0, R.layout.layout_model_default);

	}

	public void setBackVisibility(int state)
	{
		// Only View.GONE has an effect; every other value leaves llBack unchanged.
		if (state == View.GONE)
		{
			llBack.setVisibility(View.GONE);
		}
	}

	@Override
	public void showTokenDialog()
	{
		try
		{
			// Both dialog callbacks are empty, so the dialog performs no action on either button.
			// Exceptions are logged instead of thrown.
			YetuDialog.showWarmDialog(this, getString(R.string.str_login_invalid), "", new SingleButtonCallback()
			{
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which)
				{

				}
			}, new SingleButtonCallback()
			{
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which)
				{
				}
			});
		} catch (Exception e)
		{
			YetuLog.e(e);
		}
	}

	public void showProgressBar()
	{
		pb.setVisibility(View.VISIBLE);
	}

	public void hideProgressbar()
	{
		pb.setVisibility(View.GONE);
	}

	@SuppressLint("ResourceType")
	public void setLoginStyle(boolean isClick, TextView view)
	{
		view.setEnabled(isClick);
	}

	@Override
	public void getFailure(String TAG, int code, String error)
	{
		// The shared loading dialog is cancelled first. Only error is read; it is shown as a tip
		// when it is non-empty.
		YetuUtils.getInstance().cancelLoadingDialog();
		if (!TextUtils.isEmpty(error))
			YetuUtils.showTip(error);
	}

	public void checkGooglePermissions()
	{
		// Fine location is checked and requested (with coarse, as Android 12+ requires); the result
		// callback starts the service once fine is granted.
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		// Already granted: the location service starts right away with no prompt.
		if (permissionCheck == PackageManager.PERMISSION_GRANTED)
		{
			Intent serviceIntent = new Intent(this, LoginLocService.class);
			startService(serviceIntent);
		} else
		{
			// Request code 1 must match the check in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// An empty result array arrives when the request is interrupted; nothing is started.
		if (grantResults.length == 0)
			return;

		// Make sure it's our location permission request
		if (requestCode == 1)
		{
			// Index 0 is fine location, the first entry requested in checkGooglePermissions; the
			// coarse result at index 1 is not consulted. A denial simply returns.
			if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				Intent serviceIntent = new Intent(this, LoginLocService.class);
				startService(serviceIntent);
			} else
			{
				return;
			}
		}
	}

	public void showTip(String msg)
	{
		// Unlike the two-argument variant, this one does not check contentLayout for null.
		Snackbar.make(contentLayout, msg, Snackbar.LENGTH_LONG).setAction("Close", null).show();
	}

	public void showTip(String msg,String text)
	{
		if (contentLayout == null)
		{
			return;
		} else
		{
			// The action listener is empty, so tapping the action only dismisses the snackbar,
			// which is Snackbar's standard behavior. The red background marks this variant.
			Snackbar snackbar = Snackbar.make(contentLayout, msg, Snackbar.LENGTH_LONG).setAction(text, new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
				}
			});
			snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red));
			snackbar.show();
		}
	}

}
