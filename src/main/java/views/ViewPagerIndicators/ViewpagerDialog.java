/*
 * Shows a list of medals as swipeable pages in a full-width, centred dialog with a line indicator.
 * onCreateView sets up the window, inflates the layout, attaches an adapter built on the child
 * fragment manager and builds one FragmentMedaldialogChild per stored medal. Medals may arrive
 * before or after the view exists: addDataList and addData only store them until the adapter is
 * set, then rebuild every page. A child's finish callback reaches goH5Pager, which dismisses the
 * dialog.
 */
package views.ViewPagerIndicators;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelvodex.yetuinternationaledition.R;

import entity.MedalEntity;

import dravora.FragmentMedaldialogChild;

import java.util.ArrayList;
import java.util.List;

public class ViewpagerDialog extends DialogFragment implements FragmentMedaldialogChild.FinishBtnListener {
    private View rootView;
    private CustomViewPager viewPager;
    private LinePageIndicator indicator;
    private MedalPagerAdapter adapter;
    private List<Fragment> fragments;
    private List<MedalEntity> medals;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested first, before the dialog's content is installed,
        // because a window feature cannot be requested after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // The window fills the screen width, takes its height from the content, sits centred and
        // uses the MedalStyle window animations.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.MedalStyle;
        getDialog().getWindow().setAttributes(lp);

        rootView = inflater.inflate(R.layout.dialog_viewpager_medal, container, false);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.viewpager);
        indicator = (LinePageIndicator) rootView.findViewById(R.id.indicator);

        // The adapter must exist before populatePages, which hands it the fragments; a non-null
        // adapter is also what addData and addDataList treat as the sign that the view is ready.
        initAdapter();
        populatePages();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void initAdapter() {
        adapter = new MedalPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    /**
     * Every call discards the old fragments and builds a fresh child for each medal, so pages
     * always mirror the list; a null or empty list leaves the current pages untouched.
     */
    private void populatePages() {
        if (medals != null && medals.size() > 0) {
            fragments = new ArrayList<>();
            for (MedalEntity t : medals) {
                FragmentMedaldialogChild child = new FragmentMedaldialogChild();
                child.setT(t);
                child.setH5Listener(this);
                fragments.add(child);
            }
            // The indicator is shown and bound only for two or more pages; with one medal it keeps
            // whatever visibility the layout gives it.
            if (medals.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
                indicator.setViewPager(viewPager);
            }
            adapter.setFragments(fragments);
            adapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }
    }

    /**
     * Before the view is created the adapter is null and only the list is stored; afterwards the
     * pages are rebuilt from it.
     */
    public void addDataList(List<MedalEntity> tlist) {
        this.medals = tlist;
        if (adapter != null) {
            populatePages();
            adapter.setFragments(fragments);
            adapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }
    }

    public void addData(MedalEntity t) {
        if (medals == null) {
            medals = new ArrayList<>();
        }
        // Each call adds one medal; once the view exists, all pages are rebuilt, so a third call
        // yields three pages.
        medals.add(t);
        if (adapter != null) {
            populatePages();
            adapter.setFragments(fragments);
            adapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }
    }

    @Override
    public void goH5Pager() {
        dismiss();
    }

    /**
     * @Description: 自定义Dialog的弹出动画
     */
    public void dialogAnimation(View view) {
        long mDuration = 400;//动画时间
        AnimatorSet animatorSet = new AnimatorSet();
        // Over 400 ms the view slides from -1000 px to its place while fading from transparent to
        // opaque.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -1000, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(mDuration)
        );
        //利用playTogether方法一起播放各种动画
        animatorSet.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
