package views;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Support Fragment for pages that load lazily: onFirstUserVisible is called the first time the
 * user can see the fragment after its view exists (again after the view is recreated). Visibility
 * follows the ViewPager's user-visible hint and show/hide transactions; a fragment used without
 * either counts as visible once its view is created.
 */
public abstract class LazyFragment extends Fragment {

    private boolean viewReady = false;
    private boolean firstVisibleDone = false;
    private boolean visible = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view is set up again the next time the page is seen.
        viewReady = false;
        firstVisibleDone = false;
        visible = false;
    }

    private void updateVisibility() {
        if (!viewReady) {
            return;
        }
        boolean nowVisible = getUserVisibleHint() && !isHidden();
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (nowVisible && !firstVisibleDone) {
            firstVisibleDone = true;
            onFirstUserVisible();
        }
    }

    /**
     * First time the user sees this fragment's view: load and set it up here.
     */
    public void onFirstUserVisible() {
    }
}
