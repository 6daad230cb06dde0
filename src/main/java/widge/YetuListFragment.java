/*
 * A list screen that loads its rows page by page over the network and can also replay earlier
 * pages stored in a local database. The fragment builds a controller on first use; the controller
 * is at once the list adapter, the scroll listener and the click listener, and it calls back into
 * a subclass-supplied callback for layout, item views, JSON parsing and requests. The controller's
 * onCreateView must run first, because it finds every child view; onViewCreate then attaches
 * header, footer and adapter and starts the first load. Each network page is parsed, cached,
 * appended, and advances pageIndex, while binding the last row asks for the next page.
 */
package widge;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.pelvodex.yetuinternationaledition.R;

import database.MyDatabase;

import entity.EntityChche;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import network.BasicHttpListener;
import network.IHttpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.YetuLog;
import utils.YetuUtils;

import views.pulltorefresh.PullToRefreshBase;
import views.pulltorefresh.PullToRefreshListView;

/**
 * Class Name: YetuListFragment<br>
 */
public abstract class YetuListFragment<T> extends Fragment {
    /**
     * Built on the first getController() call and kept for the fragment's life; it holds all list
     * data and view references.
     */
    private YetuListFragmentController<T> mController;
    /**
     * Static, so it holds the listener built by the most recent initPullToRefresh() call across
     * all instances of this fragment, until a fragment is destroyed.
     */
    static PullToRefreshBase.OnRefreshListener2 testonrefreshlistenner;
    /**
     * 是否可见
     */
    boolean isVisible;

    /**
     * 标志位，标志已经初始化完成。
     */
    boolean isPrepared;
    /**
     * The root view from onViewCreated, kept so a later initViewData (for example from lazyLoad)
     * still has it to pass to the controller.
     */
    public View content;

    /**
     * Saved state from onViewCreated, kept for the same delayed hand-off as content.
     */
    public Bundle state;

    /**
     * 是否是懒加载方式，默认非懒加载，既Activity加载完成后设置数据。
     */
    boolean isLazyload = false;

    /**
     * The controller inflates the layout through the callback's createView and looks up the list,
     * loading, error and empty views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getController().onCreateView(inflater, container, savedInstanceState);
        // Set only after the views exist, so lazyLoad does not start loading into an unbuilt
        // screen.
        isPrepared = true;
        return view;
    }

    /**
     * 准备就绪.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The head view is handed over here and again inside initViewData's runnable, so the value
        // getHeadView returns at run time is the one used.
        getController().setHeadView(getHeadView());
        content = view;
        state = savedInstanceState;
        // Non-lazy fragments, and lazy ones already visible, load as soon as the view exists.
        // Other lazy ones wait for setUserVisibleHint(true) through onVisible() and lazyLoad().
        if (!isLazyload || isVisible)
            initViewData();

    }

    /**
     * Default is no header; a non-null view returned here is added above the rows by
     * initPullToRefresh.
     */
    protected View getHeadView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static listener whenever any instance is destroyed, not just the one
        // that built it.
        testonrefreshlistenner = null;
    }


    /**
     * 初始化数据界面。
     */
    public void initViewData() {
        //延时10ms后初始化。
        Handler handler = new Handler();
        // Handler() binds to the calling thread's Looper, so onViewCreate runs on that thread 10
        // ms later. Each call posts another run, and each run attaches the adapter again and
        // starts a fresh load.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getController().setHeadView(getHeadView());
                getController().onViewCreate(content, state);
            }
        }, 10);
    }

    /**
     * 设置Fragment是否是懒加载方式,默认非懒加载。
     */
    public void setLazyload(boolean lazyload) {
        // Read in onViewCreated, so it has to be set before the view is created to take effect.
        this.isLazyload = lazyload;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On every change to visible, onVisible runs; when the fragment is hidden only the flag is
        // cleared.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
    }

    /**
     * 可见改变
     */
    protected void onVisible() {
        // Non-lazy fragments already loaded in onViewCreated, so only lazy ones load here.
        if (isLazyload) {
            lazyLoad();
        }
    }

    /**
     * 延迟加载.
     */
    protected void lazyLoad() {
        //界面创建完成并且是可见时，加载数据
        if (isPrepared && isVisible) {
            // Runs on every visible transition after the view is ready, so a lazy fragment reloads
            // its list each time it is shown again.
            initViewData();
        }
    }


    public YetuListFragmentController<T> getController() {
        if (mController == null) {
            // createCallback is called once per fragment, here, the first time the controller is
            // needed.
            mController = new YetuListFragmentController<>(this, createCallback());
        }
        return mController;
    }

    /**
     * 设置空数据提示
     *
     * @param noticeStr
     */
    public void setNothingNotice(String noticeStr, View fragmentView) {
        // The lookup is by id inside the given view; if the layout has no such TextView nothing is
        // changed.
        TextView tvNothingNotice = (TextView) fragmentView.findViewById(R.id.tvNothingNotice);
        if (tvNothingNotice != null)
            tvNothingNotice.setText(noticeStr);
    }

    /**
     * The callback supplies layout, item views, parsing and requests; it is called once, from
     * getController.
     */
    protected abstract YetuListFragmentCallback<T> createCallback();

    //==============================Callback================================

    /**
     * Class Name: YetuListFragmentCallback<br>
     * Description: getView 回调
     */
    public interface YetuListFragmentCallback<T> {

        /**
         * 创建View
         */
        View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

        /**
         * 创建Item View
         */
        View onCreateItemView(YetuListFragmentController<T> controller,
                              ViewGroup parent, T item, int position);

        /**
         * 绑定Item View 数据<br>
         */
        void onBindItemView(YetuListFragmentController<T> controller, View convertView, T item, int position);

        /**
         * 缓存存储与加载
         */
        String getCacheName();

        /**
         * isRefresh is true for the first page, whose rows replace the list; a null result is
         * taken as no more pages.
         */
        List<T> parseData(boolean isRefresh, String jsonObjStr) throws Exception;

        /**
         * item 点击事件
         */
        void onItemClick(YetuListFragmentController<T> controller, View view, int position, long id) throws JSONException;

        /**
         * item 长按事件,如果onItemLongClick(...)返回true则onItemClick(...)无效
         */
        boolean onItemLongClick(YetuListFragmentController<T> controller, View view, int position, long id);

        /**
         * 加载数据
         */
        void onLoadData(boolean isRefresh, int page, @Nullable T lastItem, IHttpListener httpListener);

        /**
         * Called from the pull-to-refresh listener when the user pulls up on the list.
         */
        void onPullUpToRefresh();

        /**
         * Called before a refresh load starts, whether it came from swipe, pull or refreshData.
         */
        void onPullDownToRefresh();

        /**
         * Forwarded unchanged from the controller's scroll listener.
         */
        void onScrollStateChanged(AbsListView view, int scrollState);

        /**
         * Forwarded before the controller updates the swipe layout's enabled state.
         */
        void onScroll(AbsListView view, int firstVisibleItem,
                      int visibleItemCount, int totalItemCount);


    }

    /**
     * Supplies the default list layout, parsing of a {"data":{"list":[...]}} response with Gson,
     * and empty hooks, so subclasses implement only item views, clicks, cache name, loading and
     * scroll callbacks.
     */
    public static abstract class BaseCallback<T> implements YetuListFragmentCallback<T> {

        @Override
        public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated with attachToRoot false, so it normally has no parent to remove it from.
            View view = (inflater.inflate(R.layout.fragment_yetu_list, container, false));
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            // The returned view is this second inflation; if it throws InflateException, the first
            // inflated view is returned instead.
            try {
                view = (inflater.inflate(R.layout.fragment_yetu_list, container, false));
            } catch (InflateException e) {
            }
            return view;
        }

        @Override
        public List<T> parseData(boolean isRefresh, String jsonObjStr) throws Exception {
            // If the string is not valid JSON the error is only printed, result stays null, and
            // the next line throws NullPointerException, which the controller's catch turns into
            // the error state.
            JSONObject result = null;
            try {
                result = new JSONObject(jsonObjStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getJSONArray throws JSONException when "data" or "list" is missing, which also ends
            // in the error state.
            JSONArray jsonData = result.getJSONObject("data").getJSONArray("list");
            ArrayList<T> resultData = null;
            if (jsonData != null) {
                Gson gson = new Gson();
                // The element type comes from a list type that YetuUtils derives from this
                // callback's class.
                resultData = gson.fromJson(jsonData.toString(), YetuUtils.getListTypeFromGeneric(getClass()));
            }
            return resultData;
        }

        @Override
        public void onPullUpToRefresh() {

        }

        @Override
        public void onPullDownToRefresh() {

        }

        @Override
        public boolean onItemLongClick(YetuListFragmentController<T> controller, View convertView, int position, long id) {
            // Returning false lets the normal click go through.
            return false;
        }

    }


    /**
     * Class Name: YetuListFragmentController<br>
     */
    public static class YetuListFragmentController<T> extends BaseAdapter implements
            AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        /**
         * Owning fragment, used for its Activity when inflating the footer and hiding the
         * keyboard.
         */
        protected Fragment mFragment;
        protected PullToRefreshListView mPullToRefreshListView;
        /**
         * Optional; when the layout has one it handles pull-down and the list's own pull mode is
         * turned off.
         */
        protected SwipeRefreshLayout swipeRefreshLayout;
        /**
         * True only while the list is scrolled exactly to its top; decides whether the swipe
         * layout may start a refresh.
         */
        protected boolean enable = false;
        protected View mContainerNothingShow, mContainerLoading, mHeadView,
                mContainerLoadError;
        /**
         * Set by getFooterView; showLoading, showLoadingError and the load callbacks use it, so
         * initPullToRefresh must have run before them.
         */
        protected ViewSwitcher footerView;
        /**
         * Rows shown by the adapter; cleared only on a successful refresh, otherwise pages are
         * appended.
         */
        protected List<T> mData = new ArrayList<T>(20);
        /**
         * Set from each page's size; getView starts the next load only while true.
         */
        protected boolean hasMore;
        protected boolean loadOnBindLastItem = true;
        /**
         * Set before a load starts and cleared when it ends, so binding the last row again does
         * not fire a second request.
         */
        protected AtomicBoolean isLoading = new AtomicBoolean(false);
        /**
         * A page with fewer items than this ends paging; with the default 10, a page of 7 sets
         * hasMore false.
         */
        protected int pageSize = 10;
        protected YetuListFragmentCallback<T> mCallback;
        /**
         * Index of the next cache row to read; 0 before any cache row is read, and -1 once paging
         * has moved to the network.
         */
        protected int mCachePosition = 0;//>0 表示正从缓存数据哪条index开始加载。

        /**
         * Starts at 1, is reset to 1 on every refresh and goes up by one after each successful
         * network page.
         */
        protected int pageIndex = 1;

        public YetuListFragmentController(Fragment fragment, YetuListFragmentCallback<T> callback) {
            this.mFragment = fragment;
            this.mCallback = callback;
        }

        /**
         * Null-safe, because the loading view and the list may be missing from a custom layout.
         */
        protected void setViewVisiable(View v, int visiable) {
            if (v != null)
                v.setVisibility(visiable);
        }

        /**
         * Must run before onViewCreate: every view field used later is found here.
         */
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = getCallback().createView(inflater, container, savedInstanceState);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
            mPullToRefreshListView = findPullToRefreshListView(view);
            mContainerNothingShow = findNothingShowView(view);
            // The empty and error views are used without a null check, so the layout must contain
            // both ids.
            mContainerNothingShow.setVisibility(View.GONE);
            mContainerLoadError = findLoadErrorView(view);
            mContainerLoadError.setVisibility(View.GONE);
            mContainerLoading = findLoadingView(view);
            setViewVisiable(mContainerLoading, View.VISIBLE);
            if (swipeRefreshLayout != null) {

                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getCallback().onPullDownToRefresh();
                        loadData(true);
                    }
                });
                // Starts the spinner 20 px above the top and brings it down to 100 px, scaled with
                // the gesture.
                swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
                swipeRefreshLayout.setColorSchemeResources(R.color.greenolder,
                        R.color.greenolder, R.color.greenolder, R.color.greenolder);
                // Turns off the list's own pull so the two gestures do not both refresh.
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            }
            // Drives the swipe layout's enabled state in onScroll and forwards scroll events to
            // the callback.
            mPullToRefreshListView.setOnScrollListener(this);
            ListView realListView = mPullToRefreshListView.getRefreshableView();
            realListView.setDivider(null);
            realListView.setDividerHeight(0);

            // Set on the inner ListView, so positions include header rows; onItemClick and
            // onItemLongClick subtract them.
            realListView.setOnItemClickListener(this);
            realListView.setOnItemLongClickListener(this);


            return view;
        }

        public void onViewCreate(View view, Bundle savedInstanceState) {
            // Hidden while the adapter and footer are attached, then shown again at the end of
            // this method.
            mPullToRefreshListView.setVisibility(View.GONE);
            // Runs before showLoading, which needs the footer that this call creates.
            initPullToRefresh();
            //首次需要全局loading
            showLoading();
            // No cache name means network only; otherwise the first cached page is shown first.
            if (getCallback().getCacheName() == null) {
                loadData(true);
            } else {
                loadDataFromCache();
            }
            mPullToRefreshListView.setVisibility(View.VISIBLE);
        }

        public PullToRefreshListView getmPullToRefreshListView() {
            return mPullToRefreshListView;
        }


        /**
         * Returned as a raw type, so callers get untyped items from it.
         */
        public YetuListFragmentCallback getCallback() {
            return mCallback;
        }

        public PullToRefreshListView findPullToRefreshListView(View view) {
            return (PullToRefreshListView) view.findViewById(R.id.pullRefreshContent);
        }

        public List<T> getData() {
            return mData;
        }

        public View findNothingShowView(View view) {
            // View.findViewById also matches the view itself, so the inner lookup finds v and
            // makes it visible; onCreateView then hides it.
            View v = view.findViewById(R.id.rlNothingContent);
            if (v != null) {
                View rlNothingContent = v.findViewById(R.id.rlNothingContent);
                if (rlNothingContent != null) {
                    rlNothingContent.setVisibility(View.VISIBLE);
                }
            }
            return v;
        }

        public View findLoadErrorView(View view) {
            // Same self-lookup as findNothingShowView, plus wiring of the reload button inside the
            // error view.
            View v = view.findViewById(R.id.rlNetErrorContent);
            if (v != null) {
                View rlNetErrorContent = v.findViewById(R.id.rlNetErrorContent);
                if (rlNetErrorContent != null) {
                    rlNetErrorContent.setVisibility(View.VISIBLE);
                }
                View tvReloading = v.findViewById(R.id.tvReloading);
                if (tvReloading != null) {
                    tvReloading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Restarts at page 1 but loads with isRefresh false, so showLoading
                            // runs and new rows are appended; the error view shows only when the
                            // list is empty.
                            resetPageIndex();
                            loadData(false);
                        }
                    });
                }

            }
            return v;
        }

        public View findLoadingView(View view) {
            View v = view.findViewById(R.id.rlSmallLoading);
            return v;
        }

        //========================================Adapter=================================

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts a ListView position to an index into mData; with one header, position 3
            // becomes item 2. Header and footer positions fall outside 0..getCount()-1 and are
            // ignored.
            final int i = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
            if (i < 0 || i >= getCount()) return;
            try {
                mCallback.onItemClick(this, view, i, id);
            } catch (JSONException e) {
                // A JSONException thrown by the callback is logged and the click is dropped.
                YetuLog.e(e);
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Same header offset as onItemClick; out-of-range rows report false, so they are not
            // consumed.
            final int i = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
            boolean result = false;
            if (i >= 0 && i < getCount()) {
                result = mCallback.onItemLongClick(this, view, i, id);
            }
            return result;
        }

        @Override
        public int getCount() {
            // Null-safe, though mData is always created with the controller.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public T getItem(int position) {
            // Throws if position is outside the loaded rows.
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when rows are replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final T data = getItem(position);
            // Item views are created only when there is none to recycle, and then always bound.
            if (convertView == null) {
                convertView = mCallback.onCreateItemView(this, parent, data, position);
            }
            mCallback.onBindItemView(this, convertView, data, position);

            //最后条item显示获取数据。
            if (hasMore && loadOnBindLastItem && position == getCount() - 1 && !isLoading.get()) {
                // Set here because loadDataFromCache does not set it itself.
                isLoading.set(true);
                // -1 means cache reading is over, so the next page comes from the network;
                // otherwise the next cached row is read.
                if (mCachePosition == -1) {
                    loadData(false);
                } else {
                    loadDataFromCache();
                }
            }
            return convertView;
        }

        /**
         * make items fresh with window
         */
        public void refreshData() {
            // Without a swipe layout the pull list's own refreshing state is set and this method
            // does nothing more.
            if (swipeRefreshLayout == null) {
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.setRefreshing(true);
                }
                return;
            }
            if (mPullToRefreshListView != null) {
                // With a swipe layout: jump to the top, show the spinner, call the hook, then
                // reload page 1.
                mPullToRefreshListView.getRefreshableView().setSelection(0);
                swipeRefreshLayout.setRefreshing(true);
                mCallback.onPullDownToRefresh();
                loadData(true);
            }
        }

        /**
         * make items fresh with window
         */
        public void refreshSearchData() {
            // Refreshes page 1 with no spinner and no onPullDownToRefresh call.
            loadData(true);
        }

        //========================================loadData=================================


        protected void initPullToRefresh() {
            //增加headerView
            ListView realListView = mPullToRefreshListView.getRefreshableView();
            // The header is the view set through setHeadView; it is added only while the ListView
            // has fewer than two headers, so the repeated calls made by initViewData stop adding
            // it once that count is reached.
            final View headerView = getHeadView();
            if (headerView != null && realListView.getHeaderViewsCount() < 2) {
                realListView.addHeaderView(headerView);
            }

            //增加footerView
            final View footerView = realListView.getFooterViewsCount() < 1 ? getFooterView() : null;
            if (footerView != null && realListView.getFooterViewsCount() < 1) {
                realListView.addFooterView(footerView);
            }
            // Set on every call, which makes the list rebind its rows.
            realListView.setAdapter(this);

            realListView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Any touch-down on the list hides the soft keyboard.
                            YetuUtils.hideKeyboard(mFragment.getActivity());
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event to the list, so scrolling and clicks still
                    // work.
                    return false;
                }
            });
            // Stored in the static field before it is set on the list, so the field always holds
            // the latest controller's listener.
            testonrefreshlistenner = new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    getCallback().onPullDownToRefresh();
                    // Builds the "last refresh" label from the current date and time, abbreviated,
                    // in the device locale.
                    String label = DateUtils.formatDateTime(refreshView.getContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshView.getContext().getString(R.string.the_last_refresh_time) + label);
                    loadData(true);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    getCallback().onPullUpToRefresh();
                }
            };
            mPullToRefreshListView.setOnRefreshListener(testonrefreshlistenner);
        }

        /**
         * Builds the same pull listener as initPullToRefresh but uses mCallback directly and
         * stores nothing.
         */
        protected PullToRefreshBase.OnRefreshListener2<ListView> createOnRefreshListener() {
            return new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mCallback.onPullDownToRefresh();
                    String label = DateUtils.formatDateTime(refreshView.getContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshView.getContext().getString(R.string.the_last_refresh_time) + label);
                    loadData(true);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mCallback.onPullUpToRefresh();
                }
            };
        }


        /**
         * For a next page or retry, showLoading shows either the full loading view (empty list) or
         * the footer spinner; a refresh relies on the pull or swipe spinner already shown.
         */
        public void loadData(final boolean isRefresh) {
            if (!isRefresh) {
                showLoading();
            }
            onLoadData(isRefresh);
        }

        protected void onLoadData(final boolean isRefresh) {
            // With no network a tip and the error state are shown, no request is made, and
            // isLoading is left as it was.
            if (!YetuUtils.networkAvailable()) {
                YetuUtils.showTip(R.string.network_invalid);
                showLoadingError();
                return;
            }

            // Taken before any reset, so the callback can page by the last row shown; null when
            // the list is empty.
            final T lastItem = mData != null && mData.size() != 0 ? mData.get(mData.size() - 1) : null;
            if (isRefresh) {
                resetPageIndex();
            }

            isLoading.set(true);
            // The callback makes the request; exactly one of onSuccess or onFailure is expected to
            // follow.
            mCallback.onLoadData(isRefresh, pageIndex, lastItem, new BasicHttpListener() {
                @Override
                public void onSuccess(JSONObject result) {
                    isLoading.set(false);
                    // After any network success, later pages come from the network, not the cache.
                    mCachePosition = -1;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    List<T> newData;
                    try {
                        // Parsed before anything is cached, so a response that fails to parse is
                        // never stored.
                        newData = mCallback.parseData(isRefresh, result.toString());
                        saveCache(isRefresh, result.toString());
                    } catch (Exception e) {
                        YetuLog.e(e);
                        showLoadingError();
                        return;
                    }
                    if (newData != null) {
                        // A short page means the end: pageSize 10 and 7 items hides the footer and
                        // stops paging; exactly 10 keeps paging.
                        if (newData.size() < getPageSize()) {
                            hasMore = false;
                            footerView.setVisibility(View.GONE);
                        } else {
                            hasMore = true;
                        }
                        if (isRefresh) {
                            // Cleared only after a successful parse, so a failed refresh keeps the
                            // old rows.
                            mData.clear();
                        }
                        mData.addAll(newData);
                        notifyDataSetChanged();
                    } else {
                        hasMore = false;
                        footerView.setVisibility(View.GONE);
                    }
                    // Decided from the whole list, not from this page, so an empty later page
                    // still shows content.
                    if (getCount() == 0) {
                        showNothingToShow();
                    } else {
                        showContent();
                    }
                    // Incremented only on success: a refresh resets to 1, asks for page 1, and
                    // leaves pageIndex at 2.
                    pageIndex++;
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    // Clearing the flag lets binding the last row try again.
                    isLoading.set(false);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                    // An empty list gets the full error view; otherwise the footer shows its retry
                    // child and the rows stay.
                    showLoadingError();
                    // 延时500ms再次结束刷新状态
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            });
        }


        protected void loadDataFromCache() {
            // Set before reading, so binding the last cached row asks for the next one.
            hasMore = true;
            new AsyncTask<Void, Void, List<EntityChche>>() {
                @Override
                protected List<EntityChche> doInBackground(Void... params) {
                    // The database is read on a background thread; onPostExecute runs on the UI
                    // thread.
                    List<EntityChche> cacheList = loadAllCache();
                    return cacheList;
                }

                @Override
                protected void onPostExecute(List<EntityChche> cacheList) {
                    // No rows, or all rows already read, falls back to the network; it is a
                    // refresh only when nothing came from the cache yet.
                    if (cacheList == null || cacheList.size() == 0
                            || mCachePosition >= cacheList.size()) {
                        loadData(mCachePosition == 0 ? true : false);
                        // Any later page now comes from the network.
                        mCachePosition = -1;
                    } else {
                        String jsonStr = null;
                        if (mCachePosition >= 0) {
                            jsonStr = cacheList.get(mCachePosition).getJsonObject();
                        }
                        // A row with no JSON is treated like the end of the cache.
                        if (jsonStr == null) {
                            loadData(mCachePosition == 0 ? true : false);
                            mCachePosition = -1;
                        } else {
                            // Cleared so the next bind of the last row can read the next cached
                            // row.
                            isLoading.set(false);

                            List<T> newData;
                            try {
                                // Cached rows are appended, never cleared here; only the first row
                                // is parsed with isRefresh true.
                                newData = getCallback().parseData(mCachePosition == 0, jsonStr);
                                mData.addAll(newData);
                                notifyDataSetChanged();
                                showContent();
                                //如果是第一条，则需要刷新。
                                if (mCachePosition == 0) {
                                    // After the first cached page is shown, a network refresh
                                    // starts if online; its success clears and replaces these
                                    // rows.
                                    if (YetuUtils.networkAvailable())
                                        loadData(true);
                                }
                                // Moves to the next row; with 2 cached rows, after row 1 the index
                                // becomes 2, which is switched to -1 so paging goes to the
                                // network.
                                mCachePosition++;
                                if (mCachePosition >= cacheList.size())
                                    mCachePosition = -1;
                            } catch (Exception e) {
                                YetuLog.e(e);
                                // On a parse error cache reading stops and the footer shows its
                                // retry child (index 1), the same one showLoadingError uses.
                                mCachePosition = -1;
                                footerView.setVisibility(View.VISIBLE);
                                footerView.setDisplayedChild(1);
                            }
                        }
                    }
                }
            }.execute();
        }

        /**
         * Runs on the AsyncTask thread; returns every row saved under this cache name, or null
         * when there is no cache name or the query fails, which the caller treats as empty.
         */
        protected List<EntityChche> loadAllCache() {
            List<EntityChche> list = null;
            if (mCallback.getCacheName() != null) {
                try {
                    Dao<EntityChche, Integer> cacheDao = MyDatabase.getCacheDao();
                    list = cacheDao.queryBuilder().where().eq("cacheName", getCallback().getCacheName()).query();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }

        /**
         * Static, so it is shared by every controller.
         */
        private static final Executor CACHE_EXECUTOR = Executors.newSingleThreadExecutor();

        /**
         * 保存缓存到数据库中
         */
        protected void saveCache(final boolean isRefresh, final String jsonResult) {
            if (mCallback.getCacheName() != null) {
                // The database write runs on one background thread shared by all saves, so saves
                // run in the order they are made. The clear and the insert are done in order.
                CACHE_EXECUTOR.execute(new Runnable() {

                    @Override
                    public void run() {
                        // A refresh deletes the old rows first, so the cache then holds the newest
                        // first page followed by the pages loaded after it.
                        if (isRefresh) {
                            clearCacheSync();
                        }
                        try {
                            Dao<EntityChche, Integer> cacheDao = MyDatabase.getCacheDao();
                            cacheDao.create(new EntityChche(mCallback.getCacheName(), jsonResult, "save"));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        /**
         * Blocks on the database; called only from the cache executor thread, and removes every
         * row saved under this cache name.
         */
        protected void clearCacheSync() {
            Dao<EntityChche, Integer> cacheDao = MyDatabase.getCacheDao();
            DeleteBuilder<EntityChche, Integer> deleteBuilder = cacheDao.deleteBuilder();
            try {
                deleteBuilder.where().eq("cacheName", getCallback().getCacheName());
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        protected View getFooterView() {
            // Inflated with the ListView for layout parameters but not attached; the FrameLayout
            // built below is what becomes the list footer.
            footerView = (ViewSwitcher) LayoutInflater.from(mFragment.getActivity())
                    .inflate(R.layout.layout_list_fragment_footer, mPullToRefreshListView.getRefreshableView(), false);
            footerView.findViewById(R.id.tv_load_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to child 0, the loading child, then loads the next page without a
                    // refresh.
                    footerView.setDisplayedChild(0);
                    loadData(false);
                }
            });
            FrameLayout fl = new FrameLayout(mFragment.getActivity());
            fl.addView(footerView);
            return fl;
        }

        public Fragment getFragment() {
            return mFragment;
        }

        public View getHeadView() {
            return mHeadView;
        }

        public void setHeadView(View headView) {
            mHeadView = headView;
        }

        protected void showLoadingError() {

            // Stops whichever spinner is showing before the error is displayed.
            if (mPullToRefreshListView != null && mPullToRefreshListView.isRefreshing()) {
                mPullToRefreshListView.onRefreshComplete();
            }
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // The full-screen error view is used only when no rows are loaded; otherwise the rows
            // stay and a tip is shown.
            if (getCount() == 0) {
                if (mContainerLoadError != null) {
                    setViewVisiable(mContainerLoadError, View.VISIBLE);
                    setViewVisiable(mContainerLoading, View.GONE);
                    setViewVisiable(mContainerNothingShow, View.GONE);
                }
            } else {
                footerView.setDisplayedChild(1);
                footerView.setVisibility(View.VISIBLE);
                YetuUtils.showCustomTip(R.string.code_net_error);
            }
        }

        public void showLoading() {
            // An empty list gets the full-screen loading view; otherwise the footer shows its
            // loading child below the rows.
            if (getCount() == 0) {
                setViewVisiable(mContainerLoading, View.VISIBLE);
                setViewVisiable(mContainerLoadError, View.GONE);
                setViewVisiable(mContainerNothingShow, View.GONE);
                setViewVisiable(mPullToRefreshListView, View.GONE);
                // footerView must already exist, which initPullToRefresh ensures.
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setDisplayedChild(0);
                footerView.setVisibility(View.VISIBLE);
            }
        }

        public void showNothingToShow() {
            setViewVisiable(mContainerNothingShow, View.VISIBLE);
            setViewVisiable(mContainerLoadError, View.GONE);
            setViewVisiable(mContainerLoading, View.GONE);
            setViewVisiable(mPullToRefreshListView, View.GONE);
        }

        public void showContent() {
            setViewVisiable(mContainerLoading, View.GONE);
            setViewVisiable(mContainerLoadError, View.GONE);
            setViewVisiable(mContainerNothingShow, View.GONE);
            setViewVisiable(mPullToRefreshListView, View.VISIBLE);
        }

        public void setNothingMessage(String msg) {
            if (mContainerNothingShow != null) {
                TextView tvHint = (TextView) mContainerNothingShow.findViewById(R.id.tvNothingNotice);
                // Assumes the empty view contains tvNothingNotice.
                tvHint.setText(msg);
            }
        }

        public void setPageSize(int pageSize) {
            // Used as the hasMore threshold in onSuccess; a page with fewer items than this ends
            // paging.
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public PullToRefreshListView getPullToRefreshListView() {
            return mPullToRefreshListView;
        }

        public void resetPageIndex() {
            // The next network request asks for page 1.
            this.pageIndex = 1;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getCurrentPageIndex() {
            return pageIndex;
        }

        //监听滚动事件
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCallback.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            mCallback.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // Swipe-to-refresh is allowed only at the very top: row 0 visible with its top at 0.
            // Scrolled 5 px into row 0, its top is -5 and swipe is off.
            if (swipeRefreshLayout != null) {
                if (view != null && view.getChildCount() > 0) {
                    boolean firstItemVisible = firstVisibleItem == 0;
                    boolean topOfFirstItemVisible = view.getChildAt(0).getTop() == 0;
                    this.enable = firstItemVisible && topOfFirstItemVisible;
                }
                // When the list has no children, enable keeps its previous value.
                swipeRefreshLayout.setEnabled(enable);
            }
        }
    }
}
