/*
 * Settings screen that routes taps to other screens, shares the download link and logs out after
 * confirmation. onCreate registers this activity as the click listener for all five rows and fills
 * in the version once. onResume recomputes which rows are visible on every return to the screen. A
 * share tap either uses the link already held in shareDownloadUrl or fetches it through
 * ClientMine.getHomePageInfo and then retries itself.
 */
package mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import entity.UserHomeEntityNew;

import interfaces.NetWorkSuccessListener;

import java.util.List;

import login.ClientLogin;
import login.LoginManger;

import main.MainActivity;

import utils.YetuUtils;

import views.YetuDialog;

import dallevik.ModelActivity;

/**
 * 设置: bound accounts, feedback, language, sharing the download link, the app version and
 * logging out. The first two and logging out are shown only while logged in. FragmentTabMine
 * passes the download link in "share_download_url"; when it is missing (ActivitySelectLeague
 * reopens this screen without it) the link is fetched with the home page info on demand.
 */
public class ActivitySettings extends ModelActivity implements View.OnClickListener {

    /**
     * Null or empty until it comes from the intent or from a fetch. After a fetch succeeds it is
     * kept, so later share taps on this instance need no request.
     */
    private String shareDownloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setCenterTitle(0, getString(R.string.scr_settings_title));

        // Null when the extra is absent, which shareDownloadLink treats the same as an empty
        // string.
        shareDownloadUrl = getIntent().getStringExtra("share_download_url");

        findViewById(R.id.rlSettingBind).setOnClickListener(this);
        findViewById(R.id.rlSettingFeedback).setOnClickListener(this);
        findViewById(R.id.rlSettingLanguage).setOnClickListener(this);
        findViewById(R.id.rlSettingShare).setOnClickListener(this);
        findViewById(R.id.tvSettingLogout).setOnClickListener(this);

        TextView versionText = (TextView) findViewById(R.id.tvSettingVersion);
        // The package looks itself up here, so NameNotFoundException is not expected. If it is
        // thrown, the version row is simply left blank.
        try {
            versionText.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate so the rows follow the login state whenever the
        // user comes back to this screen.
        int loggedIn = LoginManger.getInstance().isLogin() ? View.VISIBLE : View.GONE;
        findViewById(R.id.rlSettingBind).setVisibility(loggedIn);
        findViewById(R.id.rlSettingFeedback).setVisibility(loggedIn);
        findViewById(R.id.tvSettingLogout).setVisibility(loggedIn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSettingBind:
                startActivity(new Intent(this, ActivityBindAccount.class));
                break;
            case R.id.rlSettingFeedback:
                startActivity(new Intent(this, ActivityFeedBack.class));
                break;
            case R.id.rlSettingLanguage:
                startActivity(new Intent(this, ActivitySelectLeague.class));
                break;
            case R.id.rlSettingShare:
                shareDownloadLink();
                break;
            case R.id.tvSettingLogout:
                // The title is empty. The first callback runs logout(); the second does nothing.
                YetuDialog.showBasicDialog(this, "", getString(R.string.scr_settings_logout_confirm),
                        getString(R.string.scr_settings_logout), getString(R.string.cancel),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                logout();
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Offers the download link through the system share sheet.
     */
    private void shareDownloadLink() {
        // A held link is shared at once, and the return keeps the fetch below from running.
        if (!TextUtils.isEmpty(shareDownloadUrl)) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.scr_settings_share_subject));
            send.putExtra(Intent.EXTRA_TEXT, getString(R.string.scr_settings_share_text, shareDownloadUrl));
            startActivity(Intent.createChooser(send, getString(R.string.scr_settings_share)));
            return;
        }
        // The link is fetched only for a logged-in user; anyone else just gets the "unavailable"
        // tip.
        if (!LoginManger.getInstance().isLogin()) {
            YetuUtils.showCustomTip(getString(R.string.scr_settings_share_unavailable));
            return;
        }
        // The loading dialog is cancelled in the success callback. Failures go to this activity,
        // passed as the failure listener.
        YetuUtils.getInstance().showLoadingDialog(this, null, true);
        ClientMine.getInstance().getHomePageInfo(new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object result, List list) {
                YetuUtils.getInstance().cancelLoadingDialog();
                String url = result == null ? null : ((UserHomeEntityNew) result).getShare_download_url();
                if (TextUtils.isEmpty(url)) {
                    YetuUtils.showCustomTip(getString(R.string.scr_settings_share_unavailable));
                } else {
                    // The link is stored before the recursive call, so the call takes the first
                    // branch and shares at once. For example, a reply with a non-empty
                    // share_download_url leads to exactly one more call and no new request.
                    shareDownloadUrl = url;
                    shareDownloadLink();
                }
            }
        }, this);
    }

    /**
     * Tells the server (user/logout), clears the local account, and opens a fresh main screen.
     */
    private void logout() {
        // The server is told first, then the local account is cleared. Only after that is the main
        // screen opened.
        ClientLogin.getInstance().logout();
        YetuUtils.logout(this);
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP closes the activities above it instead
        // of stacking a new copy on them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
