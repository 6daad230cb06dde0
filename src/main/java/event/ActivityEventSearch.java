/*
 * Event search screen. Typing in the search bar hides the hot-key and history panel inside
 * scrollView and shows a FragmentEventListContent, which reloads its results on every text change;
 * clearing the text swaps the two back. Hot keys are fetched once from ClientEvent. History is
 * read from PersistentUtil, kept most-recent-first in searchHistory, and written back after every
 * change. Tapping a hot-key or history chip fills the search bar, which starts a search through
 * the TextWatcher. Hot keys, the editor action and result taps reported by the fragment also save
 * the query. Both chip click listeners must exist before any chip is built, because createKeyView
 * reads them when it creates a chip.
 */
package event;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;
import java.util.List;

import network.BasicHttpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.PersistentUtil;
import utils.UIHelper;
import utils.YetuUtils;

import views.FlowLayout;

import dallevik.BaseActivity;

public class ActivityEventSearch extends BaseActivity implements View.OnClickListener, SearchItemClick{

    private FrameLayout searchResultLayout;
    private FragmentEventListContent resultFragment;
    private EditText searchBar;
    private View hotKeyLabel;
    private FlowLayout hotSearchLayout;
    private RelativeLayout historyLayout;
    private NestedScrollView scrollView;
    private FlowLayout historyFlow;
    private TextView clearHistoryView;
    /**
     * Most recent first, so index 0 matches the first chip in historyFlow. It stays null when
     * PersistentUtil has nothing stored, until saveHistory creates a list.
     */
    private List<String> searchHistory;
    private int horizontalPadding;
    private int verticalPadding;
    private int itemRightMargin;

    private View.OnClickListener historyClickListener;
    private View.OnClickListener hotKeyClickListener;
    private TextView cancelView;
    private String source;
    private View divider; 
    private LinearLayout cancelLayout;
    /**
     * One params object is shared by every history chip and carries the right margin set in
     * onCreate; hot-key chips each get their own copy instead.
     */
    ViewGroup.MarginLayoutParams itemMargins;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_search);
        horizontalPadding = UIHelper.dip2px(this, 10);
        verticalPadding = UIHelper.dip2px(this, 5);
        itemRightMargin = UIHelper.dip2px(this, 8);
        itemMargins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemMargins.rightMargin = itemRightMargin;
        // Must run before loadHotKeys, loadHistory and setIsSearch, since they use the views and
        // the resultFragment that initViews creates.
        initViews();
        loadHotKeys();
        loadHistory();
        resultFragment.setIsSearch(true);
        source = getIntent().getStringExtra("src");
    }

    private void loadHotKeys() {
        ClientEvent.getInstance().getEventHotSearchKey(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                // A missing or empty data array leaves the hot-key label and layout in the
                // visibility the layout gave them; a JSON error is only printed.
                if (result != null && result.has("data")) {
                    try {
                        JSONArray data = result.getJSONArray("data");
                        if (data.length() > 0) {
                            String[] keys = new String[data.length()];
                            for (int i = 0; i < data.length(); i++) {
                                keys[i] = data.getString(i);
                            }
                            bindHotKeys(keys);
                            hotKeyLabel.setVisibility(View.VISIBLE);
                            hotSearchLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void bindHotKeys(String[] keys) {
        // Assigned before the loop because createKeyView reads this field while each chip is
        // built. setText fires the TextWatcher, which runs the search, and the key then moves to
        // the front of history.
        hotKeyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setPressed(false);
                String key = ((TextView) v).getText().toString();
                YetuUtils.hideKeyboard(ActivityEventSearch.this);
                searchBar.setText(key);
                searchBar.setSelection(key.length());
                saveHistory(key);
            }
        };
        for (String key : keys) {
            // A fresh params object per hot key, unlike the shared itemMargins used for history
            // chips.
            ViewGroup.MarginLayoutParams tempParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tempParams.rightMargin = itemRightMargin;
            hotSearchLayout.addView(createKeyView(key, true), tempParams);
        }
    }

    private View createKeyView(String key, boolean isHotKey) {
        TextView tv = new TextView(this);
        tv.setText(key);
        tv.setTextColor(getResources().getColorStateList(R.color.btn_gray_666));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setBackgroundResource(R.drawable.bg_hot_search_key);
        tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // The listener is captured now, so a chip keeps whatever the field held at creation time.
        tv.setOnClickListener(isHotKey ? hotKeyClickListener : historyClickListener);
        return tv;
    }

    private void initViews() {
        searchBar = (EditText) findViewById(R.id.searchBar);
        hotKeyLabel = findViewById(R.id.label_hot_key);
        hotSearchLayout = (FlowLayout) findViewById(R.id.fl_hot_search);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        searchResultLayout = (FrameLayout) findViewById(R.id.fl_search_result);
        historyLayout = (RelativeLayout) findViewById(R.id.rlHistory);
        clearHistoryView = (TextView) findViewById(R.id.tvClearHistory);
        clearHistoryView.setOnClickListener(this);
        historyFlow = (FlowLayout) findViewById(R.id.flHistory);
        cancelView = (TextView) findViewById(R.id.tvCencel);
        cancelView.setOnClickListener(this);
        cancelLayout = (LinearLayout) findViewById(R.id.llCancel);
        divider=findViewById(R.id.divider);
        cancelLayout.setOnClickListener(this);
        resultFragment = new FragmentEventListContent();
        resultFragment.setParams(-1, null, null, null, null,  null);
        resultFragment.setNothingNotice(getString(R.string.hint_search_event_no_result));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_search_result, resultFragment).commit();

        resultFragment.setSearchItemClickListener(this);
        searchBar.setHint(R.string.search);
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for an empty query leaves the action unhandled. A non-empty one
                // is searched again, although the TextWatcher already searched on each keystroke,
                // and is then saved to history.
                boolean result = false;
                String key = v.getText().toString();
                if (key.length() == 0) {
                    YetuUtils.showTip(R.string.input_search_content);
                } else {
                    result = true;
                    YetuUtils.hideKeyboard(ActivityEventSearch.this);
                    search(key);
                    saveHistory(key);
                }
                return result;
            }
        });

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including a deletion down to empty text. The empty case is
                // undone in afterTextChanged, which the TextWatcher calls after this method.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With an empty bar the results and divider are hidden and the hot-key and history
                // panel returns; invalidating hotSearchLayout redraws its chips as it reappears.
                if (searchBar.getText().length() == 0) {
                    if (searchResultLayout.getVisibility() == View.VISIBLE) {
                        searchResultLayout.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                    if (scrollView.getVisibility() == View.GONE) {
                        hotSearchLayout.invalidate();
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any scroll of the panel dismisses the keyboard.
                YetuUtils.hideKeyboard(ActivityEventSearch.this);
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                YetuUtils.hideKeyboard(ActivityEventSearch.this);
                // Returning false keeps the touch unconsumed, so the panel still scrolls after the
                // keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * Shows the result area and hides the panel, changing visibility only when needed, then hands
     * the keyword to the fragment and asks its controller to reload. There is no minimum length,
     * so an empty key is passed on as well.
     */
    private void search(String key) {
        if (searchResultLayout.getVisibility() != View.VISIBLE) {
            searchResultLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
        }
        resultFragment.setKeyword(key);
        resultFragment.getController().refreshSearchData();
    }

    /**
     * Keeps keys unique and the newest first. Example: with history [a, b, c], saving b gives [b,
     * a, c] and rebuilds every chip, while saving d gives [d, a, b, c] and inserts a single chip
     * at position 0. The panel is shown and the whole list is persisted on every call.
     */
    public void saveHistory(String key) {
        if (searchHistory == null) {
            searchHistory = new ArrayList<String>();
        }
        if (searchHistory.contains(key)) {
            searchHistory.remove(key);
            searchHistory.add(0, key);
            refreshHistoryViews(searchHistory);
        } else {
            searchHistory.add(0, key);
            historyFlow.addView(createKeyView(key, false), 0, itemMargins);
        }
        historyLayout.setVisibility(View.VISIBLE);
        historyFlow.setVisibility(View.VISIBLE);
        PersistentUtil.saveEventSearchHistory(searchHistory);
    }

    private void loadHistory() {
        // A null result keeps the panel hidden until saveHistory creates a list.
        searchHistory = PersistentUtil.getEventSearchHistory();
        // Unlike the hot-key listener, this one only fills the search bar, which searches through
        // the TextWatcher; it does not reorder history.
        historyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setPressed(false);
                String key = ((TextView) v).getText().toString();
                YetuUtils.hideKeyboard(ActivityEventSearch.this);
                searchBar.setText(key);
                searchBar.setSelection(key.length());
            }
        };
        if (searchHistory == null) {
            historyLayout.setVisibility(View.GONE);
            historyFlow.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            historyFlow.setVisibility(View.VISIBLE);
            refreshHistoryViews(searchHistory);
        }
    }

    private void refreshHistoryViews(List<String> searchHistory) {
        // Rebuilt in list order, so the chip order matches searchHistory.
        historyFlow.removeAllViews();
        for (String key : searchHistory) {
            historyFlow.addView(createKeyView(key, false), itemMargins);
        }
    }

    @Override
    public void onClick(View v) {
        v.setPressed(false);
        // cancelLayout forwards a click here through performClick, so both views close the screen.
        if (v == cancelView) {
            finish();
        } else if (v == clearHistoryView) {
            historyLayout.setVisibility(View.GONE);
            historyFlow.removeAllViews();
            historyFlow.setVisibility(View.GONE);
            // Storage receives null, but the in-memory list is only emptied and kept, so later
            // saves reuse it.
            PersistentUtil.saveEventSearchHistory(null);
            searchHistory.clear();
        } else if (v == cancelLayout) {
            cancelView.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the setIsSearch(true) made in onCreate before the activity is torn down.
        resultFragment.setIsSearch(false);
        super.onDestroy();
    }

    @Override
    public void onItemClick() {
        // Called by resultFragment through SearchItemClick; it records whatever text is in the bar
        // when a result is tapped, even an empty one.
        saveHistory(searchBar.getText().toString());
    }
}
