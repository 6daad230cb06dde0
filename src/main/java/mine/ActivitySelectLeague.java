/*
 * Lets the user choose the app language, stored under the "league" key as english, chinese or
 * traditional_chinese. initViews reads the stored value, shows the matching check image and
 * records the choice in currentLeague as 1, 2 or 3. Tapping a different row opens a confirm
 * dialog. Confirming writes the new value, refreshes the checks, applies the language through
 * YetuUtils.setLeague and restarts the main and settings screens so they pick it up. Tapping the
 * row that is already selected does nothing.
 */
package mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import main.MainActivity;

import utils.ActivityManagerMine;
import utils.YetuUtils;

import views.YetuDialog;

import dallevik.AppSettings;
import dallevik.ModelActivity;

public class ActivitySelectLeague extends ModelActivity {

    @BindView(R.id.rlEnglish)
    RelativeLayout rlEnglish;
    @BindView(R.id.rlChinese)
    RelativeLayout rlChinese;
    @BindView(R.id.imgChinese)
    ImageView imgChinese;
    @BindView(R.id.rlTraditionalChinese)
    RelativeLayout rlTraditionalChinese;
    @BindView(R.id.imgTraditionalChinese)
    ImageView imgTraditionalChinese;
    @BindView(R.id.imgEnglish)
    ImageView imgEnglish;
    private Context activityContext;
    /**
     * 1 is English, 2 Simplified Chinese and 3 Traditional Chinese, matching the values
     * confirmLanguageChange writes.
     */
    private int currentLeague;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_league);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        //获取Context
        activityContext = this;

        setCenterTitle(0, getString(R.string.choose_language));

        String currLeague = AppSettings.getInstance().getString(activityContext, "league");

        // Any value other than the two Chinese ones, including a missing one, falls to English;
        // e.g. a stored "chinese" gives currentLeague 2 with only imgChinese visible.
        if ("chinese".equals(currLeague) || "traditional_chinese".equals(currLeague)) {

            if ("chinese".equals(currLeague)) {
                imgEnglish.setVisibility(View.GONE);
                imgChinese.setVisibility(View.VISIBLE);
                imgTraditionalChinese.setVisibility(View.GONE);
                currentLeague = 2;
            } else if ("traditional_chinese".equals(currLeague)) {
                imgEnglish.setVisibility(View.GONE);
                imgChinese.setVisibility(View.GONE);
                imgTraditionalChinese.setVisibility(View.VISIBLE);
                currentLeague = 3;
            }
        } else {
            imgEnglish.setVisibility(View.VISIBLE);
            imgChinese.setVisibility(View.GONE);
            imgTraditionalChinese.setVisibility(View.GONE);
            currentLeague = 1;
        }
    }

    @OnClick(R.id.rlEnglish)
    public void onRlEnglishClicked() {
        // Comparing with currentLeague means tapping the active language opens no dialog and
        // triggers no restart; the two handlers below follow the same rule.
        if (currentLeague != 1) {
            confirmLanguageChange(1);
        }
    }

    @OnClick(R.id.rlChinese)
    public void onRlChineseClicked() {
        if (currentLeague != 2) {
            confirmLanguageChange(2);
        }
    }

    @OnClick(R.id.rlTraditionalChinese)
    public void onRlTraditionalChineseClicked() {
        if (currentLeague != 3) {
            confirmLanguageChange(3);
        }
    }

    /**
     * 更改完后返回设置页面
     */
    private void returnToSettings() {
        //关闭Activity
        ActivityManagerMine.getInstance().finishClass(MainActivity.class.getSimpleName());
        //返回主页面
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity is first closed through ActivityManagerMine and then started again with
        // fromWhere=language, so it is rebuilt under the new language.
        intent.putExtra("fromWhere", "language");
        startActivity(intent);

        //关闭Activity
        ActivityManagerMine.getInstance().finishClass(ActivitySettings.class.getSimpleName());
        //返回设置页面
        Intent intentSettings = new Intent(this, ActivitySettings.class);
        // The settings screen is closed and restarted the same way, after MainActivity, so the
        // user returns to settings.
        startActivity(intentSettings);

        // A zero animation pair removes the transition animation, so the restart is not animated.
        overridePendingTransition(0, 0);

        // This chooser is finished last, after both replacement screens have been started.
        finish();
    }

    /**
     * 确认修改语言对话弹框
     */
    private void confirmLanguageChange(final int selectLanguage) {

        // The first callback writes the chosen language and restarts the screens; the second does
        // nothing, so the stored value and currentLeague stay unchanged.
        YetuDialog.showBasicCancelSureDialog(this, null, getString(R.string.change_language), getString(R.string.change), getString(R.string.cancel), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                //修改标识符
                if (selectLanguage == 1) {
                    //切换为英文
                    AppSettings.getInstance().putString(getApplicationContext(), "league", "english");
                } else if (selectLanguage == 2) {
                    //切换为中文简体
                    AppSettings.getInstance().putString(getApplicationContext(), "league", "chinese");
                } else if (selectLanguage == 3) {
                    //切换为中文繁体
                    AppSettings.getInstance().putString(getApplicationContext(), "league", "traditional_chinese");
                }

                // Re-reading the stored value updates the check images and currentLeague before
                // the screens are restarted.
                initViews();

                //覆盖全局语言
                YetuUtils.setLeague(getApplicationContext());

                //返回设置页面
                returnToSettings();
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
