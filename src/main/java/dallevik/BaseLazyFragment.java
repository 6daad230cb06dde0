/*
 * Fragment base that inflates its layout and calls initState as soon as the view is created, but
 * delays init and listener until the onFirstUserVisible callback. Setup therefore runs once, when
 * the user first sees the page, not when the fragment is created.
 */
package dallevik;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLazyFragment extends LazyFragment {
    /**
     * 布局View
     */
    public View view_content;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view_content = inflater.inflate(getLayoutId(), container, false);
        // Runs right after inflation, before any init call, so it may only touch views in
        // view_content and restore saved state.
        initState(savedInstanceState);
        return view_content;
    }

    /**
     * 初始加载state
     */
    public void initState(Bundle savedInstanceState) {
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        init(view_content);
        listener();
    }

    /**
     * 获取布局文件ID
     */
    public abstract int getLayoutId();

    /**
     * 自定义Init
     */
    public abstract void init(View itemView);

    /**
     * 自定义监听
     */
    public abstract void listener();

    /**
     * 获取Layout的View
     */
    public View getLayoutView(int resLayout) {

        // Inflates with a null root, so the layout_* attributes on the XML root are ignored and
        // the view is not attached anywhere.
        return LayoutInflater.from(getContext()).inflate(resLayout, null);
    }

    /**
     * 通信接受结果
     */
    public void onEventBusResult(Object object){
    }
}
