/*
 * Shows the event tab and keeps its filter state: type, per-type level, event state and country. A
 * filter choice updates those fields and calls onFilterChanged, which redraws the filter labels.
 * It then runs applyParams to turn the choices into codes for listFragment, and asks the list to
 * refresh. Only one filter popup exists at a time, because every show first calls dismissPopup.
 * pendingType records which type's level grid is open, so chooseLevel knows whether a picked level
 * belongs to cycling or triathlon. The banner is fetched separately and shown only when it has
 * items.
 */
package main;

import adapter.BannerAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvodex.yetuinternationaledition.R;

import entity.EventBannerEntity;

import event.ActivityEventSearch;
import event.FragmentEventListContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import login.ActivityChooseAreaCode;

import network.BasicHttpListener;
import network.YetuClient;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.YetuLog;

import widge.SelectPicPopupWindow;

import xyz.selsaro.bannerview.BannerView;

/**
 * 赛事 tab (tab 0 of MainActivity): a search entry, a banner from the news path, the country, type
 * and state filters, and the event list (FragmentEventListContent) below them. MainActivity calls
 * onRefresh when the tab is tapped again or an EventGoMatch arrives.
 */
public class FragmentEvent extends Fragment implements RadioBtnRefresh, View.OnClickListener {

    /**
     * Request code for the area picker, matched again in onActivityResult.
     */
    private static final int REQUEST_AREA = 10;

    /**
     * SelectPicPopupWindow compares these labels to mark the current choice, so they are its keys
     * (not display texts).
     */
    private static final String TYPE_ALL = "全部";
    private static final String TYPE_BIKE = "自行车";
    private static final String TYPE_TIESAN = "铁三";
    private static final String STATE_ALL = "不限";
    private static final String STATE_NO_START = "未开始";
    private static final String STATE_APPLY = "报名中";
    private static final String STATE_MATCHING = "比赛中";
    private static final String STATE_END = "已结束";

    private View rootView;
    private TextView searchText;
    private TextView areaText;
    private TextView typeText;
    private TextView stateText;
    private View filterBar;
    private BannerView bannerView;
    private BannerAdapter bannerAdapter;

    private FragmentEventListContent listFragment;
    private SelectPicPopupWindow popupWindow;

    private String typeKey = TYPE_ALL; // 赛事大类
    /**
     * Cycling and triathlon levels are kept apart, so switching type keeps each type's last level.
     */
    private String bikeLevel = TYPE_ALL; // 自行车级别
    private String tiesanLevel = TYPE_ALL; // 铁三级别
    private String stateKey = STATE_ALL;
    /**
     * "all" means every country; any other value is a code returned by the area picker.
     */
    private String areaCode = "all";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_event, container, false);
        searchText = (TextView) rootView.findViewById(R.id.tvEventSearch);
        areaText = (TextView) rootView.findViewById(R.id.tvFilterArea);
        typeText = (TextView) rootView.findViewById(R.id.tvFilterType);
        stateText = (TextView) rootView.findViewById(R.id.tvFilterState);
        filterBar = rootView.findViewById(R.id.llEventFilter);
        bannerView = (BannerView) rootView.findViewById(R.id.bannerEvent);

        searchText.setOnClickListener(this);
        areaText.setOnClickListener(this);
        typeText.setOnClickListener(this);
        stateText.setOnClickListener(this);

        bannerAdapter = new BannerAdapter(inflater);
        // The banner stays hidden until loadBanner receives at least one item.
        bannerView.setVisibility(View.GONE);

        // The list fragment lives in this fragment's own container, so it is kept across
        // recreation by the child fragment manager.
        Fragment old = getChildFragmentManager().findFragmentById(R.id.flEventList);
        // A restored list fragment is reused as it is; a new one is given the current filters and
        // area before it is committed.
        if (old instanceof FragmentEventListContent) {
            listFragment = (FragmentEventListContent) old;
        } else {
            listFragment = new FragmentEventListContent();
            applyParams();
            listFragment.setAreaCode(areaCode);
            getChildFragmentManager().beginTransaction().replace(R.id.flEventList, listFragment).commit();
        }
        // The reset listener is set on both new and restored list fragments, because a listener
        // object does not survive recreation.
        listFragment.setOnResetBtnClick(new FragmentEventListContent.OnResetBtnClick() {
            @Override
            public void onResetBtnClick() {
                resetFilters();
            }
        });

        updateFilterTexts();
        loadBanner();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll starts only once the adapter has banners; loadBanner starts it itself if the
        // data arrives while the tab is resumed.
        if (bannerView != null && bannerAdapter.getCount() > 0) {
            bannerView.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null && bannerView.isAutoScrolling()) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEventSearch:
                startActivity(new Intent(getActivity(), ActivityEventSearch.class));
                break;
            case R.id.tvFilterArea:
                Intent intent = new Intent(getActivity(), ActivityChooseAreaCode.class);
                // The "where" extra tells the picker that the event tab is calling.
                intent.putExtra("where", "event");
                startActivityForResult(intent, REQUEST_AREA);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
                break;
            case R.id.tvFilterType:
                // Reopens the popup on the grid of the current type when cycling or triathlon is
                // chosen.
                showTypePopup(typeKey);
                break;
            case R.id.tvFilterState:
                showStatePopup();
                break;
            default:
                break;
        }
    }

    /**
     * The area picker answers with result code 100: "data" is the country name to show and
     * "data_area" its code, or "all" for every country.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AREA && resultCode == 100 && data != null) {
            String area = data.getStringExtra("data_area");
            // An empty or missing code is ignored, so the current country filter stays.
            if (area == null || area.length() == 0) {
                return;
            }
            areaCode = area;
            // updateFilterTexts sets the area label only for "all"; a specific country's name
            // comes from the "data" extra below.
            updateFilterTexts();
            if ("all".equals(area)) {
                areaText.setText(R.string.scr_event_all_countries);
            } else if (data.getStringExtra("data") != null) {
                areaText.setText(data.getStringExtra("data"));
            }
            // A country change goes straight to the list rather than through onFilterChanged.
            listFragment.isCountryChange(areaCode);
        }
    }

    /*************** 筛选 ***************/

    private void showTypePopup(String showKey) {
        dismissPopup();
        // Opening with TYPE_ALL leaves pendingType as it was, so a level picked next goes to the
        // last browsed type.
        if (TYPE_BIKE.equals(showKey) || TYPE_TIESAN.equals(showKey)) {
            pendingType = showKey;
        }
        popupWindow = new SelectPicPopupWindow();
        popupWindow.selectEventType(getActivity(), typeClickListener, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView name = (TextView) view.findViewById(R.id.tvTypeName);
                if (name != null) {
                    chooseLevel(name.getText().toString());
                }
            }
        }, outsideTouchListener, bikeLevel, tiesanLevel, showKey);
        popupWindow.showAsDropDown(filterBar);
    }

    /**
     * tvAll picks every type; tvBike and tvTiesan open that type's level grid; a grid cell
     * (tvTypeName) picks a level of the type whose grid is shown.
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvAll:
                    typeKey = TYPE_ALL;
                    bikeLevel = TYPE_ALL;
                    tiesanLevel = TYPE_ALL;
                    dismissPopup();
                    onFilterChanged();
                    break;
                case R.id.tvBike:
                    // Rebuilds the popup with the cycling grid, which also sets pendingType to
                    // cycling.
                    showTypePopup(TYPE_BIKE);
                    break;
                case R.id.tvTiesan:
                    showTypePopup(TYPE_TIESAN);
                    break;
                default:
                    // Any other TextView click is read as a level name from the open grid.
                    if (v instanceof TextView) {
                        chooseLevel(((TextView) v).getText().toString());
                    }
                    break;
            }
        }
    };

    // 正在浏览的大类(弹窗里显示的级别表)
    private String pendingType = TYPE_BIKE;

    private void chooseLevel(String level) {
        // E.g. after tvTiesan, picking "A级" sets typeKey to triathlon and tiesanLevel to "A级", and
        // bikeLevel stays unchanged.
        typeKey = TYPE_TIESAN.equals(pendingType) ? TYPE_TIESAN : TYPE_BIKE;
        if (TYPE_TIESAN.equals(typeKey)) {
            tiesanLevel = level;
        } else {
            bikeLevel = level;
        }
        dismissPopup();
        onFilterChanged();
    }

    private void showStatePopup() {
        dismissPopup();
        popupWindow = new SelectPicPopupWindow();
        // The current stateKey is passed so the popup can mark it.
        popupWindow.selectEventStatePopuWindow(getActivity(), stateKey, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tvAll:
                        stateKey = STATE_ALL;
                        break;
                    case R.id.tvNoStart:
                        stateKey = STATE_NO_START;
                        break;
                    case R.id.tvApply:
                        stateKey = STATE_APPLY;
                        break;
                    case R.id.tvMatching:
                        stateKey = STATE_MATCHING;
                        break;
                    case R.id.tvEnd:
                        stateKey = STATE_END;
                        break;
                    // An unknown id keeps stateKey, but the popup still closes and the list
                    // refreshes.
                    default:
                        break;
                }
                dismissPopup();
                onFilterChanged();
            }
        }, outsideTouchListener, filterBar.getWidth() / 3);
        popupWindow.showAsDropDown(filterBar);
    }

    /**
     * A touch that reaches the popup's background (not one of its items) closes it.
     */
    private View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismissPopup();
            }
            // Every touch is consumed, but only ACTION_UP closes the popup.
            return true;
        }
    };

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The reference is cleared even when the popup was not showing, so the next show always
        // builds a new one.
        popupWindow = null;
    }

    private void resetFilters() {
        typeKey = TYPE_ALL;
        bikeLevel = TYPE_ALL;
        tiesanLevel = TYPE_ALL;
        stateKey = STATE_ALL;
        areaCode = "all";
        // The area is written here and into the list directly, because onFilterChanged passes only
        // type, level and state.
        areaText.setText(R.string.scr_event_all_countries);
        listFragment.setAreaCode(areaCode);
        onFilterChanged();
    }

    private void onFilterChanged() {
        updateFilterTexts();
        applyParams();
        // The list refreshes only when it has a view; otherwise only the new params are stored on
        // it.
        if (listFragment.isAdded() && listFragment.getView() != null) {
            listFragment.onRefresh("filter");
        }
    }

    /**
     * Hands the filters to the list: event type "1" cycling, "2" triathlon, "" every type; state
     * is the event phase ("0" not started, "1" registering, "3" in progress, "4" ended, "" any).
     */
    private void applyParams() {
        String eventType = "";
        if (TYPE_BIKE.equals(typeKey)) {
            eventType = "1";
        } else if (TYPE_TIESAN.equals(typeKey)) {
            eventType = "2";
        }
        String state = "";
        if (STATE_NO_START.equals(stateKey)) {
            state = "0";
        } else if (STATE_APPLY.equals(stateKey)) {
            state = "1";
        } else if (STATE_MATCHING.equals(stateKey)) {
            state = "3";
        } else if (STATE_END.equals(stateKey)) {
            state = "4";
        }
        // "全部", or a name missing from LEVEL_CODES, gives a null level and no suffix; e.g. cycling
        // with "B级" while registering gives the name "event_list_1_1_2".
        String level = LEVEL_CODES.get(TYPE_TIESAN.equals(typeKey) ? tiesanLevel : TYPE_BIKE.equals(typeKey) ? bikeLevel : TYPE_ALL);
        listFragment.setParams(-1, "5", "1", eventType, state,
                "event_list_" + eventType + "_" + state + (level == null ? "" : "_" + level));
        listFragment.setEventLevel(level);
    }

    // the level grid's names as the list's level codes (FragmentEventListContent); "全部" sends none
    private static final Map<String, String> LEVEL_CODES = new HashMap<>();

    static {
        String[] names = {"A级", "B级", "C级", "D级", "速降", "小轮", "活动"};
        // Names and codes pair up by index, so both arrays must stay the same length; the loop
        // runs over names.length.
        String[] codes = {"1", "2", "3", "4", "5", "6", "22"};
        for (int i = 0; i < names.length; i++) {
            LEVEL_CODES.put(names[i], codes[i]);
        }
    }

    private void updateFilterTexts() {
        if (TYPE_BIKE.equals(typeKey)) {
            // For example, cycling at level "A级" reads as the cycling label, a space, then "A级".
            typeText.setText(levelText(getString(R.string.scr_event_type_bike), bikeLevel));
        } else if (TYPE_TIESAN.equals(typeKey)) {
            typeText.setText(levelText(getString(R.string.scr_event_type_triathlon), tiesanLevel));
        } else {
            typeText.setText(R.string.scr_event_type_all);
        }
        if (STATE_NO_START.equals(stateKey)) {
            stateText.setText(R.string.scr_event_state_not_started);
        } else if (STATE_APPLY.equals(stateKey)) {
            stateText.setText(R.string.scr_event_state_registering);
        } else if (STATE_MATCHING.equals(stateKey)) {
            stateText.setText(R.string.scr_event_state_racing);
        } else if (STATE_END.equals(stateKey)) {
            stateText.setText(R.string.scr_event_state_ended);
        } else {
            stateText.setText(R.string.scr_event_state_all);
        }
        // Only "all" is written here; a specific country's label is left as onActivityResult set
        // it.
        if ("all".equals(areaCode)) {
            areaText.setText(R.string.scr_event_all_countries);
        }
    }

    // 级别 "全部" 只显示大类
    private String levelText(String type, String level) {
        return TYPE_ALL.equals(level) ? type : type + " " + level;
    }

    /*************** Banner ***************/

    private void loadBanner() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("ad_type", "1");
        new YetuClient().loginInit(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                Activity activity = getActivity();
                // The response can arrive after the fragment has been detached, and then it is
                // dropped.
                if (activity == null || bannerView == null) {
                    return;
                }
                List<EventBannerEntity> banners = new ArrayList<>();
                JSONArray data = result.optJSONArray("data");
                if (data != null) {
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {
                        banners.add(gson.fromJson(data.optJSONObject(i).toString(), EventBannerEntity.class));
                    }
                }
                // The adapter is reset even with an empty list, which clears banners from an
                // earlier load.
                bannerAdapter.setBannerEntities(banners);
                bannerView.setAdapter(bannerAdapter);
                if (banners.size() > 0) {
                    bannerView.setVisibility(View.VISIBLE);
                    // Scrolling starts here only while resumed; otherwise onResume starts it.
                    if (isResumed()) {
                        bannerView.startAutoScroll();
                    }
                } else {
                    bannerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // A failed load is only logged, and the banner keeps whatever state it had.
                YetuLog.d(errMsg);
            }
        }, map);
    }

    @Override
    public void onRefresh(String msg) {
        // Before onCreateView there is no banner or list to refresh.
        if (rootView == null) {
            return;
        }
        // Every tab refresh also reloads the banner.
        loadBanner();
        if (listFragment != null && listFragment.isAdded() && listFragment.getView() != null) {
            listFragment.onRefresh(msg);
        }
    }
}
