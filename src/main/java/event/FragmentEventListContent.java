/*
 * A paged list of events that loads entries from the server, groups them under date headers, and
 * draws each entry as a card showing its level label, bike-type icons, date range, phase badge and
 * notice panels. The host first sets filters through setParams, setEventLevel, setKeyword,
 * setIsSearch and the area setters. onLoadData then merges those filters into the request map it
 * hands to ClientEvent. parseData flattens the date-grouped response into a single list, recording
 * in dateHeaderMap the positions where a new date begins and in dateByPosition the date each
 * position belongs to. onBindItemView uses the first map to show inline date headers, and onScroll
 * uses the second to keep the sticky date bar current.
 */
package event;

import adapter.BannerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EventListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.RadioBtnRefresh;

import network.IHttpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DateUtils;
import utils.StatisticsTrackUtil;
import utils.UIHelper;
import utils.YetuUtils;

import widge.YetuListFragment;

import xyz.selsaro.bannerview.BannerView;

import dallevik.AppSettings;
import dallevik.YetuApplication;

/**
 * The fragment is its own list callback, because createCallback returns this. The controller
 * therefore calls back into onLoadData, parseData, onCreateItemView, onBindItemView and
 * onItemClick on this same instance, and onRefresh serves the RadioBtnRefresh side.
 */
public class FragmentEventListContent extends YetuListFragment<EventListEntity.EventContent> implements
        RadioBtnRefresh, YetuListFragment.YetuListFragmentCallback<EventListEntity.EventContent> {

    private View rootView;
    /**
     * When this is non-null it overrides the status-based empty message. onCreateView sets it for
     * non-search lists, and setNothingNotice(String) can set it at any time.
     */
    private String nothingNotice;
    /**
     * Stays -1 until setParams runs. It is sent as the "status" query value, selects the row dot
     * colour in onBindItemView, and selects the empty-list text in getNothingNotice.
     */
    private int status = -1;

    private boolean isSearch = false;
    private String[] activityTypeNames;
    private SearchItemClick searchItemListener;
    private String cacheName;
    /**
     * Maps an absolute list position to the date of the first item in a date group. It is cleared
     * on an initial load and extended when later pages arrive.
     */
    private Map<Integer, String> dateHeaderMap = new HashMap<Integer, String>();

    /**
     * These defaults go into requests until setParams replaces them. If eventCategory becomes
     * null, buildQueryParams adds none of its keys at all.
     */
    private String eventCategory = "5";
    private String eventType = "1";
    private String displayType = "1";
    private String state = "";
    private String eventLevel = null;

    private RelativeLayout dateStayLayout;
    private TextView dateStayText;

    private BannerView headerBanner;
    private BannerAdapter bannerAdapter;


    private YetuListFragmentController<EventListEntity.EventContent> controller;
    private String keyword = null;
    /**
     * Set by setParams to 0, 1 or 2 for eventType "1", "2" or "0". Any other eventType leaves the
     * previous value in place.
     */
    private int eventTypeIndex;


    /**
     * Copied from initialShowDate at the end of every parseData call, so inline headers are
     * switched back on after each load.
     */
    private boolean showDateHeader = true;
    private boolean initialShowDate = true;
    /**
     * Maps every loaded position to the date of its group. onScroll reads it to fill the sticky
     * date bar.
     */
    private Map<Integer, String> dateByPosition = new HashMap<Integer, String>();
    /**
     * Kept between pages so that items at the start of a new page that continue an earlier date,
     * and so get no new header, inherit the date of the last header seen.
     */
    int lastDatePosition = 0;
    public OnResetBtnClick onResetBtnClick;

    /**
     * The value "all" means no country filter is sent. Any other non-null code is sent as
     * "country_code".
     */
    private String areaCode = "all";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by the base class is kept in rootView, and the reset button and sticky
        // date views are looked up on it.
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        rootView = v;
        activityTypeNames = getResources().getStringArray(R.array.array_activity_type);
        // isSearch must already be set when this runs. Search lists hide the reset button and skip
        // the default notice, so their empty text falls back to the status-based choice unless
        // setNothingNotice supplies one.
        if (isSearch) {
            v.findViewById(R.id.btn_reset).setVisibility(View.GONE);
        } else {
            nothingNotice = getString(R.string.str_no_event_look_more);
        }
        // The listener is attached even when the button is hidden. A click does nothing unless an
        // OnResetBtnClick has been registered.
        v.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onResetBtnClick) {
                    onResetBtnClick.onResetBtnClick();
                }
            }
        });

        dateStayLayout = (RelativeLayout) v.findViewById(R.id.rlEventDateStay);
        dateStayText = (TextView) v.findViewById(R.id.tvDateTimeStay);


        return v;
    }

    /**
     * Refreshes only when the code actually changes. For example, going from "all" to "86" stores
     * the new code and reloads, while passing "86" a second time does nothing.
     */
    public void isCountryChange(String selectArea) {
        if (!areaCode.equals(selectArea)) {
            areaCode = selectArea;
            getController().refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerBanner != null) {
            if (bannerAdapter != null) {
                int size = bannerAdapter.getCount();
                if (size > 0) {
                    headerBanner.startAutoScroll();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerBanner != null) {
            if (headerBanner.isAutoScrolling()) {
                headerBanner.stopAutoScroll();
            }
        }
    }

    @Override
    public void setNothingNotice(String nothing, View container) {
        super.setNothingNotice(nothing, container);
    }

    /**
     * Explicit notice text wins. Otherwise status 2, 3 and 5 each map to their own message, and
     * every other status, including the initial -1 and status 1, gets the generic filter-no-result
     * hint.
     */
    private String getNothingNotice() {
        String p = nothingNotice;
        if (nothingNotice != null) {

        } else {
            switch (status) {
                case 2:
                    p = getResources().getString(R.string.str_activity_event_no_playing);
                    break;
                case 3:
                    p = getResources().getString(R.string.str_activity_event_no_history);
                    break;
                case 5:
                    p = getResources().getString(R.string.str_activity_event_no_preview);
                    break;
                default:
                    p = getString(R.string.hint_filter_no_result);
                    break;
            }
        }
        return p;
    }

    /**
     * Returns an empty map when eventCategory is null. Otherwise it adds type, status, event_type
     * and the current user id, and adds event_level only when one has been set.
     */
    Map<Object, Object> buildQueryParams() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        if (eventCategory != null) {
            map.put("type", eventCategory);
            map.put("status", status);
            map.put("event_type", eventType);
            map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
            if (eventLevel != null) {
                map.put("event_level", eventLevel);
            }
        }
        return map;
    }

    /**
     * Stores the code without refreshing, unlike isCountryChange, so the new value takes effect on
     * the next load.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.fragment_event_list, container, false);
        if (view != null) {
            ViewGroup viewgroup = (ViewGroup) view.getParent();
            if (viewgroup != null) {
                viewgroup.removeView(view);
            }
        }
        try {
            // If this inflation throws InflateException, the exception is swallowed and the view
            // from the earlier inflation is returned instead.
            view = inflater.inflate(R.layout.fragment_event_list, container, false);
        } catch (InflateException e) {
        }

        return view;
    }

    @Override
    public void onLoadData(boolean isInitialize, int currentPage, EventListEntity.EventContent obj,
                           IHttpListener callback) {
        if (keyword != null || eventType != null) {
            Map<Object, Object> map = new HashMap<Object, Object>();
            if (keyword != null) {
                map.put("keyword", keyword);
            }
            if (state != null) {
                map.put("state", state);
            }

            if (areaCode != null && !"all".equals(areaCode)) {
                map.put("country_code", areaCode);
            }

            map.putAll(buildQueryParams());
            map.put("page_index", currentPage);
            map.put("page_size", getController().getPageSize());
            ClientEvent.getInstance().getEventList(callback, map);
        }
    }

    @Override
    public void onPullUpToRefresh() {

    }

    /**
     * Caches the row's child views. onCreateItemView fills it once per row and stores it as the
     * view tag, and onBindItemView reads it back with getTag.
     */
    private static class EventItemHolder {
        TextView viewNumText;
        TextView commentNumText;
        TextView startTimeText;
        TextView seText;
        TextView hostText;
        TextView nameText;
        TextView localText;
        TextView dateTimeText;
        ImageView flagImage;

        LinearLayout llComment;
        ImageView dotImage;
        ImageView posterImage;
        TextView stateText;
        TextView cancelStateText;
        TextView weekText;
        TextView stateStopText;
        TextView stateStopInfoText;
        View commentIcon;
        View divider;
        View declareDivider;
        TextView nonageText;
        TextView nonageInfoText;
        TextView stateHintText;
        TextView stateHintInfoText;
        LinearLayout typeIconLayout;
        LinearLayout nonageLayout;
        LinearLayout stateStopLayout;
        LinearLayout stateHintLayout;
        LinearLayout declareLayout;
        LinearLayout contentLayout;
        LinearLayout dateLayout;
        LinearLayout hostLayout;
        TextView onlineText;

        ImageView roadBikeIcon;
        ImageView mountainBikeIcon;
        ImageView motocrossIcon;


        ImageView trialIcon;
        ImageView downhillIcon;
        ImageView leisureIcon;
        ImageView cyclingTrackIcon;

    }

    @Override
    public void initViewData() {
        super.initViewData();
    }

    @Override
    public View onCreateItemView(
            YetuListFragmentController<EventListEntity.EventContent> controller,
            ViewGroup parentView, EventListEntity.EventContent data, int position) {
        final EventItemHolder holder = new EventItemHolder();
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.item_event_main, null);
        holder.hostText = (TextView) convertView.findViewById(R.id.eventHost);
        holder.hostLayout = (LinearLayout) convertView.findViewById(R.id.llEventHost);
        holder.flagImage = (ImageView) convertView.findViewById(R.id.ivFlag);

        holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.eventDate);
        holder.dateLayout.setVisibility(View.GONE);
        holder.dateTimeText = (TextView) convertView.findViewById(R.id.dateTime);
        holder.weekText = (TextView) convertView.findViewById(R.id.dateTimeWeek);
        holder.nameText = (TextView) convertView.findViewById(R.id.eventName);
        holder.seText = (TextView) convertView.findViewById(R.id.eventSE);
        holder.startTimeText = (TextView) convertView.findViewById(R.id.startTime);
        holder.viewNumText = (TextView) convertView.findViewById(R.id.viewNum);

        holder.commentIcon = convertView.findViewById(R.id.imgComment);
        holder.commentNumText = (TextView) convertView.findViewById(R.id.commentNum);
        holder.llComment = (LinearLayout) convertView.findViewById(R.id.llComment);
        holder.localText = (TextView) convertView.findViewById(R.id.eventLocal);
        holder.dotImage = (ImageView) convertView.findViewById(R.id.imgDot);
        holder.posterImage = (ImageView) convertView.findViewById(R.id.imgEventPoster);
        holder.stateText = (TextView) convertView.findViewById(R.id.tvState);
        holder.cancelStateText = (TextView) convertView.findViewById(R.id.tvStateCancel);
        holder.divider = convertView.findViewById(R.id.divider);
        holder.declareDivider = convertView.findViewById(R.id.declareDivider);

        holder.nonageLayout = (LinearLayout) convertView.findViewById(R.id.llNonage);
        holder.nonageText = (TextView) convertView.findViewById(R.id.tvNonage);
        holder.nonageInfoText = (TextView) convertView.findViewById(R.id.tvNonageInfo);
        holder.stateStopLayout = (LinearLayout) convertView.findViewById(R.id.llStateStop);
        holder.stateStopText = (TextView) convertView.findViewById(R.id.tvStateStop);
        holder.stateStopInfoText = (TextView) convertView.findViewById(R.id.tvStateStopInfo);

        holder.stateHintLayout = (LinearLayout) convertView.findViewById(R.id.llStateHint);
        holder.stateHintText = (TextView) convertView.findViewById(R.id.tvStateHint);
        holder.stateHintInfoText = (TextView) convertView.findViewById(R.id.tvStateHintInfo);

        holder.declareLayout = (LinearLayout) convertView.findViewById(R.id.llDeclare);
        holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.llEventContent);

        holder.onlineText = (TextView) convertView.findViewById(R.id.tvOnline);

        holder.typeIconLayout = (LinearLayout) convertView.findViewById(R.id.llTypeIcon);
        holder.roadBikeIcon = (ImageView) convertView.findViewById(R.id.ivRoadBike);
        holder.mountainBikeIcon = (ImageView) convertView.findViewById(R.id.ivMountainBike);
        holder.motocrossIcon = (ImageView) convertView.findViewById(R.id.ivBicycleMotocross);
        holder.trialIcon = (ImageView) convertView.findViewById(R.id.ivBikeTrial);
        holder.downhillIcon = (ImageView) convertView.findViewById(R.id.ivDownHillBicycle);
        holder.leisureIcon = (ImageView) convertView.findViewById(R.id.ivLeisureBicycle);
        holder.cyclingTrackIcon = (ImageView) convertView.findViewById(R.id.ivCyclingTrack);


        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void onBindItemView(
            YetuListFragmentController<EventListEntity.EventContent> controller, View convertView,
            EventListEntity.EventContent data, int position) {

        final EventItemHolder holder = (EventItemHolder) convertView.getTag();

        // Status 1, 2 and 3 set an orange, green or blue dot and a grey location background.
        // Status 5 and any other value leave the dot and background as they already are.
        switch (status) {
            case 1:
                holder.dotImage.setImageResource(R.drawable.icon_dot_orange);
                holder.localText.setBackgroundResource(R.color.pure_gray);
                break;
            case 2:
                holder.dotImage.setImageResource(R.drawable.icon_dot_green);
                holder.localText.setBackgroundResource(R.color.pure_gray);
                break;
            case 3:
                holder.dotImage.setImageResource(R.drawable.icon_dot_blue);
                holder.localText.setBackgroundResource(R.color.pure_gray);
                break;
            case 5:
                break;

        }


        // Hidden first so the header appears only when this position starts a date group.
        holder.dateLayout.setVisibility(View.GONE);

        if (!isSearch) {
            // The header shows only at positions recorded by parseData, and only while
            // showDateHeader is true. The "english" league setting selects the day-month format
            // with its weekday variant; any other setting uses month-day.
            if (dateHeaderMap.containsKey(position) && showDateHeader) {
                holder.dateLayout.setVisibility(View.VISIBLE);
                if (AppSettings.getInstance().getString(getContext(),
                        "league").equals(
                        "english")) {
                    holder.dateTimeText.setText(DateUtils.getDM(dateHeaderMap.get(position)));
                    holder.weekText.setText(DateUtils.getDay(getContext(), dateHeaderMap.get(position), true));
                } else {

                    holder.dateTimeText.setText(DateUtils.getMD(dateHeaderMap.get(position)));
                    holder.weekText.setText(DateUtils.getDay(getContext(), dateHeaderMap.get(position), false));
                }
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        //如果是国内显示等级
        EventListEntity.EventContent eventContent = controller.getData().get(position);
        holder.nameText.setText(eventContent.getName());
        String event_level = eventContent.getEvent_level();

        String area_code = eventContent.getArea_code();

        // Area "86" and all other areas use different code tables, so the same number can mean
        // different labels: "4" gives D_Level for "86" but str_board_xl elsewhere. A code missing
        // from the matching table leaves the host text as it was.
        if ("86".equals(area_code)) {
            if ("0".equals(event_level)) {
                holder.hostText.setText("");
            } else if ("1".equals(event_level)) {
                holder.hostText.setText(getString(R.string.A_Level));
            } else if ("2".equals(event_level)) {
                holder.hostText.setText(getString(R.string.B_Level));
            } else if ("3".equals(event_level)) {
                holder.hostText.setText(getString(R.string.C_Level));
            } else if ("4".equals(event_level)) {
                holder.hostText.setText(getString(R.string.D_Level));
            } else if ("5".equals(event_level)) {
                holder.hostText.setText(getString(R.string.str_board_sj));
            } else if ("6".equals(event_level)) {
                holder.hostText.setText(getString(R.string.str_board_xl));
            } else if ("7".equals(event_level)) {
                holder.hostText.setText(getString(R.string.chuyou2));
            } else if ("8".equals(event_level)) {
                holder.hostText.setText(getString(R.string.qipao));
            } else if ("11".equals(event_level)) {
                holder.hostText.setText(getString(R.string.endurance));
            } else if ("19".equals(event_level)) {
                holder.hostText.setText(getString(R.string.balance_car));
            } else if ("22".equals(event_level)) {
                holder.hostText.setText(getString(R.string.event_activity));
            } else if ("23".equals(event_level)) {
                holder.hostText.setText(getString(R.string.type_other));
            } else if ("24".equals(event_level)) {
                holder.hostText.setText(getString(R.string.type_round));
            }
        } else {
            if ("0".equals(event_level)) {
                holder.hostText.setText("");
            } else if ("1".equals(event_level)) {
                holder.hostText.setText(getString(R.string.road));
            } else if ("2".equals(event_level)) {
                holder.hostText.setText(getString(R.string.mtb));
            } else if ("3".equals(event_level)) {
                holder.hostText.setText(getString(R.string.cyclo_cross));
            } else if ("4".equals(event_level)) {
                holder.hostText.setText(getString(R.string.str_board_xl));
            } else if ("5".equals(event_level)) {
                holder.hostText.setText(getString(R.string.trial));
            } else if ("6".equals(event_level)) {
                holder.hostText.setText(getString(R.string.str_board_sj));
            } else if ("7".equals(event_level)) {
                holder.hostText.setText(getString(R.string.endurance));
            } else if ("8".equals(event_level)) {
                holder.hostText.setText(getString(R.string.chuyou2));
            } else if ("9".equals(event_level)) {
                holder.hostText.setText(getString(R.string.century_ride));
            } else if ("10".equals(event_level)) {
                holder.hostText.setText(getString(R.string.charity_ride));
            } else if ("11".equals(event_level)) {
                holder.hostText.setText(getString(R.string.orienteering));
            }
        }

        // A null or non-numeric event_level is read as level 0 here, so it passes like the
        // "0".equals checks above without failing.
        int level = 0;
        try {
            level = Integer.parseInt(event_level);
        } catch (NumberFormatException e) {
        }
        // The flag shows only for area "86" with a parsed level from 1 to 4. For example, "3"
        // parses to 3 and shows the flag, while "5" or an unparsable value hides it.
        if ("86".equals(area_code) && (level > 0 && level <= 4)) {
            holder.flagImage.setVisibility(View.VISIBLE);
        } else {
            holder.flagImage.setVisibility(View.GONE);
        }

        // Each bicycle_type entry is a numeric string used as a child index into typeIconLayout,
        // so entries must parse and fall within the child count. Children from index 1 onward are
        // hidden first, and child 0 is left as is. For example, ["2","5"] shows children 2 and 5.
        if (eventContent.getBicycle_type() != null && eventContent.getBicycle_type().size() > 0) {
            holder.typeIconLayout.setVisibility(View.VISIBLE);
            for (int i = 1; i < holder.typeIconLayout.getChildCount(); i++) {
                holder.typeIconLayout.getChildAt(i).setVisibility(View.GONE);
            }
            for (int i = 0; i < eventContent.getBicycle_type().size(); i++) {
                holder.typeIconLayout.getChildAt(Integer.parseInt(eventContent.getBicycle_type().get(i))).setVisibility(View.VISIBLE);
            }
        } else {
            holder.typeIconLayout.setVisibility(View.GONE);
        }

        // The English setting joins the begin and end times with a day-month-year end date. The
        // other path starts with a year-month-day begin date and lets getEndTimeZH shape the end
        // part.
        if (AppSettings.getInstance().getString(getContext(), "league").equals("english")) {

            holder.seText.setText(
                    DateUtils.getBeginTimeEN(eventContent.getEvent_begin_time(), eventContent.getEvent_end_time()) + " - " + DateUtils.getDMY(eventContent.getEvent_end_time())
            );
        } else {
            holder.seText.setText(
                    DateUtils.getYMD(eventContent.getEvent_begin_time()) + " - " + DateUtils.getEndTimeZH(eventContent.getEvent_begin_time(), eventContent.getEvent_end_time())
            );
        }

        // Only level "0" hides the host row. A null level shows it, because "0".equals(null) is
        // false.
        if ("0".equals(event_level)) {
            holder.hostLayout.setVisibility(View.GONE);
            holder.hostText.setVisibility(View.GONE);
        } else {
            holder.hostLayout.setVisibility(View.VISIBLE);
            holder.hostText.setVisibility(View.VISIBLE);
        }



        // A null or empty country leaves the text unchanged. In the non-English path each
        // character is separated by a space, so "ABC" becomes "A B C".
        if (eventContent.getCountry() != null && eventContent.getCountry().length() > 0) {
            if (AppSettings.getInstance().getString(getContext(),
                    "league").equals("english")) {

                holder.localText.setText(eventContent.getCountry());
            } else {
                StringBuffer str = new StringBuffer(eventContent.getCountry().substring(0, 1));
                for (int i = 1; i < eventContent.getCountry().toString().length(); i++) {
                    str.append(" ");
                    str.append(eventContent.getCountry().substring(i, i + 1));
                }
                holder.localText.setText(str);
            }
        }

        // The poster is loaded through the Universal Image Loader singleton with the application's
        // rounded display options.
        ImageLoader.getInstance().displayImage(eventContent.getImage_url(), holder.posterImage, YetuApplication.optionsRound);
        // Phases "0" to "4" each set the badge text and colour, and level "0" picks the fully
        // rounded badge shape instead of the half-rounded one. getEvent_phase() must not be null,
        // and any other phase leaves the badge unchanged. Phases 3 and 4 word the text differently
        // when event_type is "0".
        if (eventContent.getEvent_phase().equals("0")) {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText(getResources().getString(R.string.event_no_start));
            holder.stateText.setTextColor(getResources().getColor(R.color.gray_999999));
            holder.stateText.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
        } else if (eventContent.getEvent_phase().equals("1")) {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText(getResources().getString(R.string.event_register_ing));
            holder.stateText.setTextColor(getResources().getColor(R.color.greenolder));
            holder.stateText.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
        } else if (eventContent.getEvent_phase().equals("2")) {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText(getResources().getString(R.string.event_register_end));
            holder.stateText.setTextColor(getResources().getColor(R.color.gray_999999));
            holder.stateText.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);

        } else if (eventContent.getEvent_phase().equals("3")) {
            holder.stateText.setVisibility(View.VISIBLE);
            if ("0".equals(eventContent.getEvent_type())) {
                holder.stateText.setText(R.string.active_doing);
            } else {
                holder.stateText.setText(R.string.event_doing);
            }
            holder.stateText.setTextColor(getResources().getColor(R.color.greenolder));
            holder.stateText.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);

        } else if (eventContent.getEvent_phase().equals("4")) {
            holder.stateText.setVisibility(View.VISIBLE);
            if ("0".equals(eventContent.getEvent_type())) {
                holder.stateText.setText(R.string.activity_over);
            } else {
                holder.stateText.setText(R.string.event_over);
            }
            holder.stateText.setTextColor(getResources().getColor(R.color.gray_999999));
            holder.stateText.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);

        }

        // This runs after the phase badge on purpose: alert_flag "2" overwrites the badge with the
        // cancelled text and also shows the stop panel. Flag "1" shows only the rescheduled panel,
        // and other values leave the panel untouched.
        if ("0".equals(eventContent.getAlert_flag())) {
            holder.stateStopLayout.setVisibility(View.GONE);
        } else if ("1".equals(eventContent.getAlert_flag())) {
            holder.stateStopLayout.setVisibility(View.VISIBLE);
            holder.stateStopText.setBackgroundResource(R.drawable.icon_rescheduled_homepage);
            holder.stateStopInfoText.setText(eventContent.getAlert());
        } else if ("2".equals(eventContent.getAlert_flag())) {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText(getResources().getString(R.string.event_cancel));
            holder.stateText.setTextColor(getResources().getColor(R.color.gray_999999));
            holder.stateText.setBackgroundResource("0".equals(event_level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
            holder.stateStopLayout.setVisibility(View.VISIBLE);
            holder.stateStopText.setBackgroundResource(R.drawable.icon_canceled_events);
            holder.stateStopInfoText.setText(eventContent.getAlert());
        }

        // Young flag "1" shows the age panel with its text and "0" hides it. Any other value keeps
        // the previous visibility.
        if ("0".equals(eventContent.getYoung_flag())) {
            holder.nonageLayout.setVisibility(View.GONE);
        } else if ("1".equals(eventContent.getYoung_flag())) {
            holder.nonageLayout.setVisibility(View.VISIBLE);
            holder.nonageInfoText.setText(eventContent.getYoung());
        }

        if (!TextUtils.isEmpty(eventContent.getRemind_alert())) {
            holder.stateHintLayout.setVisibility(View.VISIBLE);
            holder.stateHintInfoText.setText(eventContent.getRemind_alert());
        } else {
            holder.stateHintLayout.setVisibility(View.GONE);
        }


        // The declare section and its divider show whenever at least one of the three notice
        // panels is visible. That is why this check must come after the blocks that set those
        // panels.
        if (holder.nonageLayout.getVisibility() == View.GONE &&
                holder.stateStopLayout.getVisibility() == View.GONE &&
                holder.stateHintLayout.getVisibility() == View.GONE) {
            holder.declareLayout.setVisibility(View.GONE);
            holder.declareDivider.setVisibility(View.GONE);
        } else {
            holder.declareLayout.setVisibility(View.VISIBLE);
            holder.declareDivider.setVisibility(View.VISIBLE);
        }


        // Padding is 15dp on all sides, but the bottom drops to 10dp when the declare section is
        // visible below the content.
        int normal = UIHelper.dip2px(getContext(), 15);
        if (holder.declareLayout.getVisibility() == View.GONE) {
            holder.contentLayout.setPadding(normal, normal, normal, normal);
        } else {
            holder.contentLayout.setPadding(normal, normal, normal, UIHelper.dip2px(getContext(), 10));
        }

    }

    /**
     * The listener runs after every item click, including clicks whose position lies past the data
     * size.
     */
    public void setSearchItemClickListener(SearchItemClick listener) {
        searchItemListener = listener;
    }

    /**
     * Opens the detail screen, passing the event id, alert, alert flag, type and level. The "src"
     * extra differs for search and home lists. Online events (online_flag "1") are also sent to
     * both tracking calls with a source label that depends on isSearch.
     */
    @Override
    public void onItemClick(YetuListFragmentController<EventListEntity.EventContent> controller,
                            View convertView, int position, long id) throws JSONException {
        // The bound stops at the data size, so positions equal to or past it do not open the
        // detail screen.
        if (position < getController().getData().size()) {
            EventListEntity.EventContent entity = getController().getData().get(position);
            Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
            intent.putExtra("event_id", entity.getEvent_id());
            intent.putExtra("alert", entity.getAlert());
            intent.putExtra("alertflag", entity.getAlert_flag());
            intent.putExtra("type", entity.getEvent_type());
            intent.putExtra("eventLevel", entity.getEvent_level());
            if (getIsSearch()) {
                intent.putExtra("src", " 搜索结果列表");

                if ("1".equals(entity.getOnline_flag())) {
                    HashMap<String, Object> maps = new HashMap<String, Object>();
                    maps.put("来源", "搜索结果列表");
                    StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", maps);
                    StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", maps);
                }
            } else {
                intent.putExtra("src", "首页列表");

                if ("1".equals(entity.getOnline_flag())) {
                    HashMap<String, Object> maps = new HashMap<String, Object>();
                    maps.put("来源", "赛事列表");
                    StatisticsTrackUtil.track(getActivity(), "线上赛-赛事详情", maps);
                    StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", maps);
                }
            }

            // event_type "1" selects one zgsrc label; every other value, including null, selects
            // the other.
            if ("1".equals(entity.getEvent_type())) {
                intent.putExtra("zgsrc", "自行车-活动详情");
            } else {
                intent.putExtra("zgsrc", "铁三-赛事详情");
            }
            startActivity(intent);
            // This analytics event is sent for every opened entry, whether or not it is online.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("src", getString(R.string.event_notice));
            map.put("type", getString(R.string.str_bike));
            map.put("event", entity.getName());
            MobclickAgent.onEvent(getActivity(), "activity_detail", map);
        }

        // Runs whether or not the detail screen was opened.
        if (searchItemListener != null) {
            searchItemListener.onItemClick();
        }
    }

    @Override
    public boolean onItemLongClick(YetuListFragmentController<EventListEntity.EventContent> controller,
                                   View convertView, int position, long id) {
        // Returns false so long presses are never consumed.
        return false;
    }

    @Override
    public String getCacheName() {
        // Stays null until setParams supplies a name.
        return cacheName;
    }

    @Override
    public List parseData(boolean isInitialize, String result) {
        if (isInitialize) {
            if (dateHeaderMap != null) {
                dateHeaderMap.clear();
            } else {
                dateHeaderMap = new HashMap<Integer, String>();
            }
        }
        JSONArray entries;
        try {
            entries = new JSONObject(result).getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        List<EventListEntity> list;
        Gson gson = new Gson();
        list = gson.fromJson(entries.toString(), YetuUtils.getListTypeFromType(EventListEntity.class));
        List tmp = list;
        int i = 0;
        if (isInitialize || getController().getData() == null) {
            i += 0;
        } else {
            i += getController().getData().size();
        }
        ArrayList l = new ArrayList();
        for (int j = 0; j < tmp.size(); ++j) {
            EventListEntity e = (EventListEntity) tmp.get(j);
            if (!dateHeaderMap.containsValue(e.getDate()))
                dateHeaderMap.put(l.size() + i, e.getDate());
            l.addAll(e.getData());
        }

        // dateByPosition is not cleared here; each position in the new range is overwritten. A
        // position without its own header takes the date at lastDatePosition, which carries over
        // from the previous page.
        for (int j = 0; j < l.size(); j++) {
            if (dateHeaderMap.containsKey(j + i)) {
                lastDatePosition = j + i;
            }
            if (dateHeaderMap.get(j + i) == null) {
                dateByPosition.put(j + i, dateHeaderMap.get(lastDatePosition));
            } else {
                dateByPosition.put(j + i, dateHeaderMap.get(j + i));
            }
        }
        showDateHeader = initialShowDate;
        return l;
    }

    /**
     * Must be called before onCreateView for the reset button and default notice to follow it. The
     * value is also read when binding rows, when showing the empty state, and when scrolling.
     */
    public void setIsSearch(boolean isSearchs) {
        isSearch = isSearchs;
    }

    public boolean getIsSearch() {
        return isSearch;
    }

    @Override
    public void onPullDownToRefresh() {
        if (eventCategory != null) {
            buildQueryParams();
        }
    }

    /**
     * Lets the host react to the reset button shown on non-search lists.
     */
    public interface OnResetBtnClick {
        void onResetBtnClick();
    }

    @Override
    protected YetuListFragmentCallback<EventListEntity.EventContent> createCallback() {
        return this;
    }

    @Override
    public YetuListFragmentController<EventListEntity.EventContent> getController() {
        if (controller == null) {
            controller = new YetuListFragmentController<EventListEntity.EventContent>(this, createCallback()) {
                @Override
                public void showNothingToShow() {
                    super.showNothingToShow();
                    String notice = getNothingNotice();
                    setNothingNotice(notice, mContainerNothingShow);
                    if (isSearch)
                        mContainerNothingShow.findViewById(R.id.iv_logo).setVisibility(View.GONE);
                }
            };


        }
        return controller;
    }

    @Override
    public void onRefresh(String key) {
        getController().refreshData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * bannerType is stored as eventCategory and sent as "type", and type is stored as displayType.
     * For example, eventType "2" sets eventTypeIndex to 1. Passing a null bannerType stops
     * buildQueryParams from adding its keys.
     */
    public void setParams(int status, String bannerType, String type, String eventType, String state, String cacheName) {
        this.status = status;
        this.eventCategory = bannerType;
        this.displayType = type;
        this.eventType = eventType;
        this.state = state;
        this.cacheName = cacheName;
        if ("1".equals(eventType)) {
            eventTypeIndex = 0;
        } else if ("2".equals(eventType)) {
            eventTypeIndex = 1;
        } else if ("0".equals(eventType)) {
            eventTypeIndex = 2;
        }
    }

    /**
     * A null level leaves event_level out of later requests.
     */
    public void setEventLevel(String eventLevel) {
        this.eventLevel = eventLevel;
    }

    /**
     * A non-null keyword adds "keyword" to requests and allows loading even when eventType is
     * null.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Stored text takes priority over the status-based messages the next time the empty state
     * appears.
     */
    public void setNothingNotice(String nothingNotice) {
        this.nothingNotice = nothingNotice;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isSearch) {
            if (getController().getCount() > 0) {
                if (firstVisibleItem == 0) {
                    dateStayLayout.setVisibility(View.GONE);
                    dateStayText.setVisibility(View.GONE);
                } else {
                    if (AppSettings.getInstance().getString(getContext(),
                            "league").equals(
                            "english")) {
                        if (!dateStayText.getText().equals(DateUtils.getEDM(dateByPosition.get(firstVisibleItem - 1)))) {
                            dateStayText.setText(DateUtils.getEDM(dateByPosition.get(firstVisibleItem - 1)));
                        }
                    } else {
                        if (!dateStayText.getText().equals(DateUtils.getMDE(dateByPosition.get(firstVisibleItem - 1)))) {
                            dateStayText.setText(DateUtils.getMDE(dateByPosition.get(firstVisibleItem - 1)));
                        }
                    }

                    dateStayLayout.setVisibility(View.VISIBLE);
                    dateStayText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; null makes the reset button do nothing.
     */
    public void setOnResetBtnClick(OnResetBtnClick onResetBtnClick) {
        this.onResetBtnClick = onResetBtnClick;
    }
}
