/*
 * Shows the user's profile tab: avatar, name, account id, an unread-message badge and menu rows
 * that open other screens. Each onResume first paints cached home-page JSON from AppSettings. If
 * the user is logged in, it then asks ClientMine for fresh data, and either the success callback
 * or getFailure repaints the same views. updateMenuVisibility shows the member rows or the login
 * row depending on login state. Views are bound and the fragment registers on EventBus in
 * onCreateView; both are undone in onDestroyView, so every view access must fall inside that span.
 */
package main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.JpushBean;
import entity.UserHomeEntityNew;

import interfaces.NetWorkFailureListener;
import interfaces.NetWorkSuccessListener;

import java.util.List;

import jpsh.JpushManger;

import locus.ActivityTrackList;

import login.ActivityLoginSelect;
import login.LoginManger;

import mine.ActivityChoosePerson;
import mine.ActivityMineCollctions;
import mine.ActivityMyApplyNew;
import mine.ActivitySettings;
import mine.ActivityUserDetail;
import mine.ClientMine;
import mine.MessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.ShowShare;
import utils.StatisticsTrackUtil;
import utils.YetuUtils;

import views.AvatarImageView;

import dallevik.AppSettings;
import dallevik.YetuApplication;

/**
 * The fragment is its own network failure listener and is passed to ClientMine in
 * fetchHomePageInfo, so a failed request repaints the header from the in-memory account.
 */
public class FragmentTabMine extends Fragment implements NetWorkFailureListener, RadioBtnRefresh {

    /**
     * Fields are package-private so the view binder in the same package can assign and clear them.
     */
    @BindView(R.id.rlPersonDetail)
    RelativeLayout rlPersonDetail;
    @BindView(R.id.tvMessageTip)
    TextView tvMessageTip;
    @BindView(R.id.tvRegisterTipRed)
    TextView tvRegisterTipRed;
    @BindView(R.id.tvFavoriteTipRed)
    TextView tvFavoriteTipRed;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.rlNoLogin)
    RelativeLayout rlNoLogin;
    @BindView(R.id.imgInfoTwo)
    ImageView imgInfoTwo;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.imgMine)
    AvatarImageView imgMine;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvUserId)
    TextView tvUserId;
    @BindView(R.id.rlRegister)
    RelativeLayout rlRegister;
    @BindView(R.id.rlTrack)
    RelativeLayout rlTrack;
    @BindView(R.id.rlFrequentApplicants)
    RelativeLayout rlFrequentApplicants;
    @BindView(R.id.rlFavorite)
    RelativeLayout rlFavorite;
    @BindView(R.id.rlSettings)
    RelativeLayout rlSettings;

    private View rootView;
    private ShowShare shareHelper;
    /**
     * Set only from a successful home-page response and handed to the settings screen. It stays
     * null until the first success.
     */
    private String shareDownloadUrl;// 下载页面的链接
    private String shareLogoUrl;


    /**
     * Returned by ButterKnife.bind and released in onDestroyView; calling it a second time throws.
     */
    private Unbinder unbinder;


    /**
     * Passed to the storage check in onrlTrackClick and matched in onRequestPermissionsResult, so
     * the two uses must stay equal.
     */
    private final int storagePermissionRequestCode = 90;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.tab_mine, container, false);

        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            try {
                rootView = inflater.inflate(R.layout.tab_mine, container, false);
            } catch (InflateException exception) {

            }

        }

        // After this call every @BindView field is non-null until unbind runs.
        unbinder = ButterKnife.bind(this, rootView);

        // The avatar's own badge is turned off; unread counts are shown through tvMessage.
        imgMine.setShowBadge(false);
        // push messages (badge) and the "clear" flag arrive over EventBus while the view exists
        EventBus.getDefault().register(this);

        return rootView;
    }

    /**
     * Cached data is painted first so the header fills at once, and the network may then overwrite
     * it. The cache is a JSON string stored under the key UserHomeInfo.
     */
    private void refreshUserInfo() {
        shareHelper = new ShowShare();

        shareLogoUrl = "http://www.outdoor-app.example/images/logo2.png";

        // 获取缓存中的数据
        String userHomeInfo = AppSettings.getInstance().getString(
                getContext().getApplicationContext(), "UserHomeInfo");
        // An absent or empty cache leaves the header as it was, and Gson is never handed an empty
        // string.
        if (userHomeInfo != null && userHomeInfo.length() > 0) {
            UserHomeEntityNew userHomeEntity = new Gson().fromJson(userHomeInfo,
                    UserHomeEntityNew.class);
            YetuApplication.imageLoader.displayImage(userHomeEntity
                    .getIcon_url(), imgMine,
                    YetuApplication.optionsDravoRa);
            tvUserName.setText(userHomeEntity.getNickname());
            // The id text is a localized prefix followed by the raw account value; with prefix P
            // and account 123 the text is P123.
            tvUserId.setText(getResources().getString(R.string.pelvodex_id)
                    + userHomeEntity.getUser_account());
        }

        // Only a logged-in user triggers a network call; otherwise the cached values, if any,
        // remain.
        if (LoginManger.getInstance().isLogin()) {
            fetchHomePageInfo();

        }
        updateMenuVisibility();
        // This only hides the badge. A nonzero count does not make it visible here; that happens
        // in onJpushBean or when the home page reports unread messages.
        if (JpushManger.getInstance().getMessageCount() == 0) {
            tvMessage.setVisibility(View.GONE);
        }

    }

    /**
     * The anonymous listener handles success, and this fragment's getFailure handles failure.
     */
    private void fetchHomePageInfo() {
        new ClientMine().getHomePageInfo(new NetWorkSuccessListener() {

            @Override
            public void getSuccess(Object result, List lst) {
                // The untyped result is cast to UserHomeEntityNew, so any other result type throws
                // ClassCastException here.
                handleHomeInfo((UserHomeEntityNew) result, lst);
            }

            // Writes the same header fields as the cached path, plus the share link and the
            // message count.
            public void handleHomeInfo(UserHomeEntityNew userHome,
                                       List<UserHomeEntityNew> listPerson) {

                YetuApplication.imageLoader.displayImage(userHome.getIcon_url(),
                        imgMine, YetuApplication.optionsDravoRa);

                tvUserName.setText(userHome.getNickname());
                tvUserId.setText(getResources().getString(R.string.pelvodex_id)
                        + userHome.getUser_account());

                // Stored for onrlSettingsClick, which passes it to ActivitySettings.
                shareDownloadUrl = userHome.getShare_download_url();
                // The server count sets the text; a count of zero hides the badge and a positive
                // count shows it.
                tvMessage.setText(userHome.getMsg_num() + "");
                if (userHome.getMsg_num() == 0) {
                    tvMessage.setVisibility(View.GONE);
                } else {
                    tvMessage.setVisibility(View.VISIBLE);
                }
            }
        }, this);
    }

    /**
     * Clears the count in JpushManger and hides the badge before leaving. On return,
     * refreshUserInfo sees a zero count and keeps the badge hidden unless the home-page response
     * reports unread messages.
     */
    @OnClick(R.id.imgInfoTwo)
    public void onmgInfoTwoClick() {
        MobclickAgent.onEvent(getActivity(), "my_myOrder");
        tvMessage.setVisibility(View.GONE);
        JpushManger.getInstance().clearMessageCount();
        Intent intentMyEvent = new Intent(getActivity(), MessageActivity.class);
        startActivity(intentMyEvent);
    }


    @OnClick(R.id.rlPersonDetail)
    public void onrlPersonDetailClick() {
        Intent intentToUserDetail = new Intent(getActivity(),
                ActivityUserDetail.class);
        startActivity(intentToUserDetail);

    }

    /**
     * Hides the register row's red tip and opens the application list with the src extra set.
     */
    @OnClick(R.id.rlRegister)
    public void onrlRegisterClick() {
        tvRegisterTipRed.setVisibility(View.GONE);
        MobclickAgent.onEvent(getActivity(), "my_myOrder");
        Intent intentMyEvent = new Intent(getActivity(),
                ActivityMyApplyNew.class);
        intentMyEvent.putExtra("src", "我的");
        startActivity(intentMyEvent);
    }

    @OnClick(R.id.rlTrack)
    public void onrlTrackClick() {
        StatisticsTrackUtil.simpleTrackMob(getActivity(), "my_myTrack");
        // If permission is not yet granted, nothing opens. The result arrives later in
        // onRequestPermissionsResult, which only shows a tip on denial, so the user must tap again
        // after granting.
        if (YetuUtils.checkStoragePermission(getActivity(), storagePermissionRequestCode) == PackageManager.PERMISSION_GRANTED) {

            Intent intentMyTrack = new Intent(getActivity(),
                    ActivityTrackList.class);
            // The current account's id goes under the key userId.
            intentMyTrack.putExtra("userId", YetuApplication
                    .getCurrentUserAccount().getUseId());
            startActivity(intentMyTrack);
        }
    }

    @OnClick(R.id.rlFrequentApplicants)
    public void onrlFrequentApplicantsClick() {
        MobclickAgent.onEvent(getActivity(), "my_freqRegisters");
        Intent intent2reg = new Intent();
        // The same marker value is put under two extra keys, tabFive and eventType.
        intent2reg.setClass(getActivity(), ActivityChoosePerson.class);
        intent2reg.putExtra("tabFive","tabFive");
        intent2reg.putExtra("eventType", "tabFive");
        startActivity(intent2reg);
        StatisticsTrackUtil.simpleTrackMob(getActivity(), "my_freqRegister");
    }

    @OnClick(R.id.rlFavorite)
    public void onrlFavoriteClick() {
        // The favorite tip is hidden as soon as the row is tapped, before the collections screen
        // opens.
        tvFavoriteTipRed.setVisibility(View.GONE);
        Intent mCollect = new Intent(getActivity(),
                ActivityMineCollctions.class);
        startActivity(mCollect);

    }

    @OnClick(R.id.rlSettings)
    public void onrlSettingsClick() {

        Intent settingIntent = new Intent(getActivity(), ActivitySettings.class);
        // This value is null if no home-page request has succeeded yet.
        settingIntent.putExtra("share_download_url", shareDownloadUrl);
        startActivity(settingIntent);

    }

    @Override
    public void onResume() {
        // refreshUserInfo runs before super.onResume, so the header and menus are repainted every
        // time the tab resumes, including after returning from any screen opened here.
        refreshUserInfo();
        updateMenuVisibility();
        MobclickAgent.onPageStart("我的页面"); //统计页面 
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page period started in onResume, using the same page name.
        MobclickAgent.onPageEnd("我的页面"); //统计页面 

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field, after leaving the bus. A network result that arrives
        // after this point would touch null views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Only grantResults[0] is examined, and null or empty results count as denied and show the
     * tip.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                YetuUtils.showTip(R.string.no_storage_permission_track);
            }
        }
    }

    /**
     * Required by RadioBtnRefresh; this tab does nothing when it is called.
     */
    @Override
    public void onRefresh(String msg) {

    }

    /**
     * Any push shows the badge with JpushManger's stored count rather than a count from the bean.
     * For example, a stored count of 3 shows 3 whatever the push type.
     */
    @Subscribe
    public void onJpushBean(JpushBean msgBean) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(JpushManger.getInstance().getMessageCount() + "");
        // Types are compared as strings, and other values change only the badge. A null type
        // throws NullPointerException at the switch.
        switch (msgBean.getType()) {
            case "4":
                tvRegisterTipRed.setVisibility(View.GONE);
                break;
            case "103":
                tvFavoriteTipRed.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * EventBus matches subscribers by parameter type, so this receives every String posted to the
     * default bus while registered. Only the exact value clear has any effect.
     */
    @Subscribe
    public void onMessageClear(String flag) {
        if (!TextUtils.isEmpty(flag) && flag.equals("clear")) {
            tvMessage.setVisibility(View.GONE);
            tvFavoriteTipRed.setVisibility(View.GONE);
        }
    }

    /**
     * This row is visible only when logged out. It opens the login chooser with a bottom slide-in
     * and no exit animation for the current screen.
     */
    @OnClick(R.id.rlNoLogin)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), ActivityLoginSelect.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_bottom_in,0);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getFailure(String failData, int code, String errorMessage) {
        YetuApplication.imageLoader.displayImage(YetuApplication.getCurrentUserAccount().getIconUrl(), imgMine,
                YetuApplication.optionsDravoRa);

        tvUserName.setText(YetuApplication.getCurrentUserAccount().getNickname());
        tvUserId.setText(getResources().getString(R.string.pelvodex_id)
                + YetuApplication.getCurrentUserAccount().getAccountId());
        tvMessage.setVisibility(View.GONE);
    }

    /**
     * Login state is read once per row. For a given state, either the member rows and message row
     * are visible or only rlNoLogin is, never both groups.
     */
    private void updateMenuVisibility() {
        rlFavorite.setVisibility(LoginManger.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        rlFrequentApplicants.setVisibility(LoginManger.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        rlRegister.setVisibility(LoginManger.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        rlTrack.setVisibility(LoginManger.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        rlMessage.setVisibility(LoginManger.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        rlPersonDetail.setVisibility(LoginManger.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        rlNoLogin.setVisibility(!LoginManger.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }
}
