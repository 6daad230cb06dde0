/*
 * Fragment base that inflates getLayoutId() into view_content, then calls init and then listener
 * as soon as the view has been created.
 */
package dallevik;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragmentNoLazy extends Fragment {

    public View view_content;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view_content = inflater.inflate(getLayoutId(), container, false);
        return view_content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before listener, so the views that init sets up exist when listeners are
        // attached.
        init(view_content);
        listener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public abstract int getLayoutId();
    public abstract void init(View view);
    public abstract void listener();
}
