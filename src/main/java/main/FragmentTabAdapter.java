package main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Binds a RadioGroup to a list of fragments shown in one container: the fragment at the index of
 * the checked radio button is shown (added the first time), all others are hidden. A button whose
 * index has no fragment, or that the activity unchecks again (the riding tab), changes nothing.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    private int currentTab;

    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs, int index) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        this.currentTab = index;

        // 默认显示第index页
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        Fragment first = fragments.get(index);
        if (!first.isAdded()) {
            ft.add(fragmentContentId, first);
        }
        ft.show(first);
        ft.commit();

        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        for (int i = 0; i < rgs.getChildCount(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                if (i >= fragments.size()) {
                    return;
                }
                showTab(i);
                // 如果设置了切换tab额外功能功能接口
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
                }
                return;
            }
        }
    }

    /**
     * Shows the fragment at idx and hides the others; the current one is paused and the new one
     * resumed (hide/show alone calls neither), so a tab refreshes when it comes back.
     */
    private void showTab(int idx) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (idx == i) {
                if (!fragment.isAdded()) {
                    ft.add(fragmentContentId, fragment);
                }
                ft.show(fragment);
            } else {
                if (fragment.isAdded()) {
                    ft.hide(fragment);
                }
            }
        }
        ft.commit();
        // done now, so a tab checked right after (the riding tab hands back) sees what is added
        fragmentActivity.getSupportFragmentManager().executePendingTransactions();
        if (idx != currentTab) {
            // Only fragments whose view exists are paused/resumed by hand; a fragment added just now
            // gets its own lifecycle calls.
            if (fragments.get(currentTab).getView() != null) {
                fragments.get(currentTab).onPause();
            }
            if (fragments.get(idx).getView() != null) {
                fragments.get(idx).onResume();
            }
        }
        currentTab = idx;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedChangedListener;
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * 切换tab额外功能功能接口
     */
    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
