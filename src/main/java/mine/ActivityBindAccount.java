/*
 * Shows which login methods are bound to the current account and lets the user bind, rebind or
 * unbind each one. loadBindInfo fetches the binding record from the server, showBindInfo turns it
 * into one PlatformInfo per row in platformInfos, and updateBindState repaints the rows and
 * recomputes bindState. The integer keys of platformInfos also serve as the account_type sent to
 * the server and as the switch values in authorizePlatform, so all three must stay in step.
 * Binding goes through third-party authorization (authorizePlatform, then onAuthorized); unbinding
 * goes through confirmUnbind, then unbindAccount. Request failures arrive in getFailure.
 */
package mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityBindAccount;

import interfaces.NetWorkSuccessListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.YetuUtils;

import views.YetuDialog;
import views.YetuProgressBar;

import dallevik.ModelActivity;
import dallevik.YetuApplication;

public class ActivityBindAccount extends ModelActivity implements View.OnClickListener
{
	private RelativeLayout phoneContainer;
	private ImageView phoneIcon;
	private TextView phoneText;
	private TextView phoneLeftText;

	private RelativeLayout wechatContainer;
	private ImageView wechatIcon;
	private TextView wechatText;

	private RelativeLayout qqContainer;
	private ImageView qqIcon;
	private TextView qqText;

	private RelativeLayout weiboContainer;
	private ImageView weiboIcon;
	private TextView weiboText;

	private RelativeLayout facebookContainer;
	private ImageView facebookIcon;
	private TextView facebookText;

	private RelativeLayout twitterContainer;
	private ImageView twitterIcon;
	private TextView twitterText;

	private View netErrorView;
	private View reloadingView;

	private YetuProgressBar progressBar;

	/**
	 * Row state keyed by account type: 0 phone, 1 weibo, 2 qq, 3 wechat, 4 facebook, 6 the row
	 * built from getTwitter with Google icons, 7 email; it is null until the first successful
	 * load.
	 */
	private SparseArray<PlatformInfo> platformInfos;
	/**
	 * Only "one" is acted on: confirmUnbind refuses to unbind while it holds that value.
	 */
	private String bindState = "one";//账号绑定状态:one只绑定一个账号,no都没有绑定,more绑定两个或以上
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_account);
		setCenterTitle(0, R.string.bind_account);
		initViews();
		loadBindInfo();
	}
	
	private void initViews()
	{
		phoneContainer = (RelativeLayout) findViewById(R.id.container_bind_phone);
		phoneIcon = (ImageView) findViewById(R.id.iv_phone);
		phoneText = (TextView) findViewById(R.id.tv_phone);

		wechatContainer = (RelativeLayout) findViewById(R.id.container_bind_wechat);
		wechatIcon = (ImageView) findViewById(R.id.iv_wechat);
		wechatText = (TextView) findViewById(R.id.tv_wechat);

		phoneLeftText = (TextView) findViewById(R.id.tv_phone_left);
		qqContainer = (RelativeLayout) findViewById(R.id.container_bind_qq);
		qqIcon = (ImageView) findViewById(R.id.iv_qq);
		qqText = (TextView) findViewById(R.id.tv_qq);

		weiboContainer = (RelativeLayout) findViewById(R.id.container_bind_weibo);
		weiboIcon = (ImageView) findViewById(R.id.iv_weibo);
		weiboText = (TextView) findViewById(R.id.tv_weibo);

		facebookContainer = (RelativeLayout) findViewById(R.id.container_bind_facebook);
		facebookIcon = (ImageView) findViewById(R.id.iv_facebook);
		facebookText = (TextView) findViewById(R.id.tv_facebook);

		twitterContainer = (RelativeLayout) findViewById(R.id.container_bind_twitter);
		twitterIcon = (ImageView) findViewById(R.id.iv_twitter);
		twitterText = (TextView) findViewById(R.id.tv_twitter);

		progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
		netErrorView = findViewById(R.id.rlNetErrorContent);
		reloadingView = findViewById(R.id.tvReloading);

		phoneContainer.setOnClickListener(this);
		wechatContainer.setOnClickListener(this);
		qqContainer.setOnClickListener(this);
		weiboContainer.setOnClickListener(this);
		facebookContainer.setOnClickListener(this);
		twitterContainer.setOnClickListener(this);
		reloadingView.setOnClickListener(this);
	}
	
	/**
	 * Sets the label of the top row from the login type, then requests the binding record; success
	 * goes to showBindInfo, and failure is reported to this activity's getFailure.
	 */
	private void loadBindInfo()
	{
		// Login type 0 labels the top row as phone and 7 as email; any other type hides that row,
		// because it would have nothing to show.
		switch (YetuApplication.getCurrentUserAccount().getLoginType())
		{
		case 0:
			phoneLeftText.setText(getString(R.string.phone_bind));
			break;
		case 7:
			phoneLeftText.setText(getString(R.string.email_bind));
			break;
		default:
			phoneContainer.setVisibility(View.GONE);
			break;
		}
		
		// Hides the error panel so that a retry from the reload view starts from a clean state.
		netErrorView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		ClientMine.getInstance().accountBindInfo(new NetWorkSuccessListener()
		{
			@Override
			public void getSuccess(Object object, List objectList)
			{
				handleSuccess((EntityBindAccount)object, objectList);
			}

			public void handleSuccess(EntityBindAccount entityBindAccount, List<EntityBindAccount> objectList0)
			{
				showBindInfo(entityBindAccount);
			}

		}, this);
	}

	/**
	 * Rebuilds every row from the server record, reusing the array on reload so that rows missing
	 * from the new record do not linger.
	 */
	private void showBindInfo(EntityBindAccount entity)
	{
		if (platformInfos == null)
			platformInfos = new SparseArray<PlatformInfo>();
		else
			platformInfos.clear();
		// The phone entry is added only when a number exists, so an unbound phone row is never
		// drawn as "not bound".
		if (!TextUtils.isEmpty(entity.getTel()))
			platformInfos.put(0, new PlatformInfo(R.drawable.icon_account_binding_phone_n, R.drawable.icon_account_binding_phone_p, maskPhone(entity.getTel()), phoneIcon, phoneText));
		// Each constructor takes the unbound icon first, then the bound icon; an empty or null
		// nickname makes the entry unbound.
		platformInfos.put(3, new PlatformInfo(R.drawable.icon_account_binding_weixin_n, R.drawable.icon_account_binding_weixin_p, entity.getWechat(), wechatIcon, wechatText));
		platformInfos.put(2, new PlatformInfo(R.drawable.icon_account_binding_qq_n, R.drawable.icon_account_binding_qq_p, entity.getQq(), qqIcon, qqText));
		platformInfos.put(1, new PlatformInfo(R.drawable.icon_account_binding_weibo_n, R.drawable.icon_account_binding_weibo_p, entity.getWeibo(), weiboIcon, weiboText));
		platformInfos.put(4, new PlatformInfo(R.drawable.icon_account_binding_facebook_n, R.drawable.icon_account_binding_facebook_p, entity.getFacebook(), facebookIcon, facebookText));
		platformInfos.put(6, new PlatformInfo(R.drawable.icon_googlel_account_binding_n, R.drawable.icon_google_account_binding_p, entity.getTwitter(), twitterIcon, twitterText));
		// Email shares the phone row's views, so it is added only when the user did not log in by
		// phone (type 0); otherwise it would overwrite the phone display.
		if(!TextUtils.isEmpty(entity.getEmail()) && YetuApplication.getCurrentUserAccount().getLoginType() != 0)
			platformInfos.put(7, new PlatformInfo(R.drawable.icon_email_account_binding_n, R.drawable.icon_email_account_binding_p, entity.getEmail(), phoneIcon, phoneText));
		updateBindState();
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Redraws every row and counts the bound ones to set bindState: two or more give "more",
	 * exactly one gives "one", none gives "no".
	 */
	private void updateBindState()
	{
		int bindedCount = 0;
		PlatformInfo platformInfo;
		for (int i = 0; i < platformInfos.size(); i++)
		{
			platformInfo = platformInfos.valueAt(i);
			refreshItemView(platformInfo);
			// A bound entry is counted only while the array holds at most five entries; for
			// example, with phone and email both present there are seven, so the count stays 0.
			if (platformInfo.bound && platformInfos.size() <= 5)
				bindedCount++;
		}
		if (bindedCount > 1)
			bindState = "more";
		else if (bindedCount == 1)
			bindState = "one";
		else
			bindState = "no";
	}

	/**
	 * Shows the bound icon and the nickname in dark text, or the unbound icon and the "not bound"
	 * text in light grey; a null entry is ignored.
	 */
	private void refreshItemView(PlatformInfo platformInfo)
	{
		if (platformInfo != null)
		{
			platformInfo.iconView.setImageResource(platformInfo.bound ? platformInfo.bindIcon : platformInfo.unbindIcon);
			if (platformInfo.nameView != null)
			{
				if (platformInfo.bound)
				{
					platformInfo.nameView.setText(platformInfo.nickname);
					platformInfo.nameView.setTextColor(getResources().getColor(R.color.color_333333));
				} else
				{
					platformInfo.nameView.setText(R.string.no_bind);
					platformInfo.nameView.setTextColor(getResources().getColor(R.color.color_999999));
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == phoneContainer)
		{
		} else if (v == wechatContainer)
		{
			handlePlatformClick(3);
		} else if (v == qqContainer)
		{
			handlePlatformClick(2);
		} else if (v == weiboContainer)
		{
			handlePlatformClick(1);
		} else if (v == facebookContainer)
		{
			handlePlatformClick(4);
		} else if (v == twitterContainer)
		{
			handlePlatformClick(6);
		}else if (v == reloadingView)
			loadBindInfo();
	}

	/**
	 * Hides the middle of a number for display. With 11 characters it keeps the first 3 and last
	 * 4, so "12345678901" becomes "123****8901". Otherwise it keeps the first 3 and last 2 and
	 * stars the rest, so "12345678" becomes "123***78". Null or empty input is returned unchanged.
	 */
	private String maskPhone(String webPhoneNumber)
	{
		String showPhoneNumber = webPhoneNumber;
		if(!TextUtils.isEmpty(webPhoneNumber))
		{
			if (webPhoneNumber.length() == 11)
			{
				StringBuilder sBuilder = new StringBuilder();
				sBuilder.append(webPhoneNumber.substring(0, 3));
				for (int i = 0; i < webPhoneNumber.length() - 7; i++)
					sBuilder.append("*");
				sBuilder.append(webPhoneNumber.substring(webPhoneNumber.length() - 4, webPhoneNumber.length()));
				showPhoneNumber = sBuilder.toString();
			}else
			{
				StringBuilder sBuilder = new StringBuilder();
				sBuilder.append(webPhoneNumber.substring(0, 3));
				for (int i = 0; i < webPhoneNumber.length() - 5; i++)
					sBuilder.append("*");
				sBuilder.append(webPhoneNumber.substring(webPhoneNumber.length() - 2, webPhoneNumber.length()));
				showPhoneNumber = sBuilder.toString();
			}
		}
		return showPhoneNumber;
	}

	/**
	 * Does nothing for a key that has no entry, such as the phone key when no number is bound.
	 */
	private void handlePlatformClick(final int platform)
	{
		PlatformInfo platformInfo = platformInfos.get(platform);
		if (platformInfo != null)
		{
			// A bound account offers two choices: "change", which runs authorization again and
			// rebinds, or "remove"; an unbound account goes straight to authorization.
			if (platformInfo.bound)
			{
				String[] items = new String[2];
				items[0] = getString(R.string.change_bind_account);
				items[1] = getString(R.string.remove_bind_account);
				YetuDialog.showListDialog(this, items, new MaterialDialog.ListCallback()
				{
					@Override
					public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
					{
						if (position == 0)
							authorizePlatform(platform);
						else if (position == 1)
							confirmUnbind(platform);
					}
				});
			} else
				authorizePlatform(platform);
		}
	}
	
	/**
	 * Maps the account-type key to a share-SDK platform and starts authorization; keys without a
	 * case, such as 0 and 7, return without doing anything.
	 */
	private void authorizePlatform(final int platformType)
	{
		Platform platform = null;
		switch(platformType)
		{
		case 1:
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			break;
		case 2:
			platform = ShareSDK.getPlatform(QQ.NAME);
			break;
		case 3:
			platform = ShareSDK.getPlatform(Wechat.NAME);
			break;
		case 4:
			platform = ShareSDK.getPlatform(Facebook.NAME);
			break;
		case 6:
			platform = ShareSDK.getPlatform(GooglePlus.NAME);
			break;
		default:
			return ;
		}
		final Platform tempPlatform = platform;
		PlatformActionListener platformActionListener = new PlatformActionListener()
		{
			@Override
			public void onError(Platform failedPlatform, int action, Throwable throwable)
			{
				// These callbacks may arrive off the main thread, so each tip is posted with
				// runOnUiThread.
				if (throwable instanceof WechatClientNotExistException)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							YetuUtils.showTip(R.string.no_install_wechat_or_version_too_low);
						}
					});
				} else
				{
					// Clears the platform's cached authorization so that the next attempt starts
					// fresh; this is not done when the WeChat client is missing.
					failedPlatform.removeAccount(true);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							YetuUtils.showTip(R.string.auth_error);
						}
					});
				}
			}

			@Override
			public void onComplete(final Platform authorizedPlatform, final int action, final HashMap<String, Object> userInfo)
			{
				// onAuthorized touches views and dialogs, so it must run on the UI thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						onAuthorized(platformType, authorizedPlatform, action, userInfo);
					}
				});
			}

			// A cancelled authorization leaves the screen unchanged.
			@Override
			public void onCancel(Platform cancelledPlatform, int action)
			{

			}
		};
		tempPlatform.setPlatformActionListener(platformActionListener);
		tempPlatform.authorize();
	}

	/**
	 * Sends a bind request (operate_flag "1") for the authorized account. The identifier sent as
	 * openid is the platform's user id, replaced by the "unionid" entry of userInfo when one is
	 * present. A loading dialog stays up until the success callback or getFailure closes it.
	 */
	private void onAuthorized(final int platformType, Platform platform, int actionFlag, HashMap<String, Object> userInfo)
	{
		YetuUtils.getInstance().showLoadingDialog(this, null, false);
		String openId = platform.getDb().getUserId();
		String unionId = null;
		boolean hasUnionId = false;
		if (userInfo != null && userInfo.containsKey("unionid"))
		{
			openId = userInfo.get("unionid").toString();
		}
		final String nickname = platform.getDb().getUserName();
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("operate_flag", "1");
		params.put("account_type", String.valueOf(platformType));
		if (openId != null)
			params.put("openid", openId);
		if (nickname != null)
			params.put("nickname", nickname);
		if (hasUnionId && unionId.length() > 0)
			params.put("unionid", unionId);
		// On success the matching row becomes bound with the new nickname and bindState is
		// recomputed, so a later unbind check sees the new count.
		ClientMine.getInstance().accountBind(params, new NetWorkSuccessListener()
		{
			
			@Override
			public void getSuccess(Object object, List objectList)
			{
				handleAccountBound((String)object, objectList);
			}
			
			public void handleAccountBound(String message, List<String> objectList)
			{
				YetuUtils.getInstance().cancelLoadingDialog();
				PlatformInfo platformInfo = platformInfos.get(platformType);
				if (platformInfo != null)
				{
					platformInfo.bound = true;
					platformInfo.nickname = nickname;
					refreshItemView(platformInfo);
					updateBindState();
					YetuUtils.showCustomTip(getString(R.string.bind_success));
				}else
				{
					if(message!=null&&message.length()>0)
						YetuDialog.showCustomOKTextAlert(ActivityBindAccount.this, message, getString(R.string.str_ino2), null);
				}
			}
		},this);
	}

	/**
	 * Refuses to unbind while bindState is "one", so the only remaining login method cannot be
	 * removed; otherwise it asks for confirmation first.
	 */
	private void confirmUnbind(final int platformType)
	{
		if (bindState.equals("one"))
		{
			YetuUtils.showTip(R.string.unbind_account_failure_only_this_account_bind);
			return;
		}
		YetuDialog.showAlertWithCancel(this, getString(R.string.confirm_remove_bind_account), getString(R.string.remove_bind), new MaterialDialog.SingleButtonCallback()
		{
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
			{
				unbindAccount(platformType);
			}
		});
	}
	
	/**
	 * Sends the same request as a bind but with operate_flag "0" and no identifiers; on success
	 * the row is cleared and bindState is recomputed.
	 */
	private void unbindAccount(final int platformType)
	{
		YetuUtils.getInstance().showLoadingDialog(this, null, false);
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("operate_flag", "0");
		params.put("account_type", String.valueOf(platformType));
		ClientMine.getInstance().accountBind(params, new NetWorkSuccessListener()
		{
			
			@Override
			public void getSuccess(Object object, List objectList)
			{
				handleAccountUnbound((String)object, objectList);
			}

			public void handleAccountUnbound(String message, List<String> objectList)
			{
				YetuUtils.getInstance().cancelLoadingDialog();
				PlatformInfo platformInfo = platformInfos.get(platformType);
				if (platformInfo != null)
				{
					platformInfo.bound = false;
					platformInfo.nickname = null;
					refreshItemView(platformInfo);
					updateBindState();
					YetuUtils.showCustomTip(getString(R.string.unbind_success));
				}else
				{
					if(message!=null&&message.length()>0)
						YetuDialog.showOKAlert(ActivityBindAccount.this, message, null);
				}
			}
		},this);
	}
	
	/**
	 * Always hides the progress bar, but reacts further only to failures of "user/accountBind": a
	 * server error code shows the message in a dialog, and any other failure shows the network
	 * error panel, from which the reload view retries.
	 */
	@Override
	public void getFailure(String responseUrl, int responseCode, String errorMessage)
	{
		progressBar.setVisibility(View.GONE);
		if(responseUrl.equals("user/accountBind"))
		{
			YetuUtils.getInstance().cancelLoadingDialog();
			if (YetuUtils.isServerErrorCode(responseCode))
				YetuDialog.showOKAlert(this, errorMessage, null);
			else
				netErrorView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * One row's data: its icons, whether it is bound, and the views it draws into; several entries
	 * can point at the same views.
	 */
	private static class PlatformInfo
	{
		public int bindIcon;
		public int unbindIcon;
		public boolean bound;
		public String nickname;
		public ImageView iconView;
		public TextView nameView;

		public PlatformInfo(int anUnbindIcon, int aBindIcon, String aNickname, ImageView anIconView, TextView aNameView)
		{
			bindIcon = aBindIcon;
			unbindIcon = anUnbindIcon;
			// A bound state is inferred only from a non-empty nickname.
			bound = aNickname != null && aNickname.length() > 0;
			nickname = aNickname;
			iconView = anIconView;
			nameView = aNameView;
		}
	}
}
