/*
 * Fragment base that inflates the layout from getLayoutId in onCreateView and keeps it in
 * view_content, then runs init and listener only when LazyFragment calls onFirstUserVisible.
 */
package views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLazyFragment extends LazyFragment {

    public View view_content;

    public abstract void init(View view);

    public abstract void listener();

    public abstract int getLayoutId();

    public void initState(Bundle savedInstanceState) {

    }

    public void onEventBusResult(Object object) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view_content = inflater.inflate(getLayoutId(), container, false);
        // Runs right after inflation and before init, with the saved state Android passed in.
        initState(savedInstanceState);
        return view_content;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        init(view_content);
        listener();
    }

    public View getLayoutView(int resouceId) {
        // No parent is given, so layout_ attributes on the inflated root are not applied.
        return LayoutInflater.from(getContext()).inflate(resouceId, null);
    }

}
