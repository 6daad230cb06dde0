/*
 * Builds query maps for the event endpoints and hands each one, with a path and the caller's
 * IHttpListener, to a new ParseHttpRetrunHandler as a GET. The single shared instance comes from
 * getInstance. Most methods write into the map the caller passes, adding fixed type codes or the
 * current user id, so the caller's map is changed by the call. Methods that use
 * YetuApplication.getCurrentUserAccount() call getUseId() on it directly and so need a non-null
 * current account.
 */
package event;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import network.IHttpListener;
import network.ParseHttpRetrunHandler;

import dallevik.YetuApplication;

public class ClientEvent {

    private static ClientEvent instance;

    /**
     * Created on the first call and returned unchanged on every later call.
     */
    public static ClientEvent getInstance() {
        if (instance == null) {
            instance = new ClientEvent();
        }
        return instance;
    }

    /**
     * Overwrites any type or user_id the caller put in the map; the caller's other keys pass
     * through as given.
     */
    public void getEventList(IHttpListener listen, Map<Object, Object> map) {
        map.put("type", "103");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        // The handler object is not kept, so results reach the caller only through listen.
        new ParseHttpRetrunHandler("event/list", null, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * Unlike getEventList, type and user_id come from the caller's map rather than from fixed
     * values, so the caller must supply them.
     */
    public void getEventDetail(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        map.put("type", map.get("type"));
        map.put("user_id", map.get("user_id"));
        map.put("event_id", map.get("event_id"));
        new ParseHttpRetrunHandler("event/detail", params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    public void getEventHotSearchKey(final IHttpListener listener) {
        // A fresh map sized for its single entry, so nothing besides the listener comes from the
        // caller.
        Map<Object, Object> params = new HashMap<Object, Object>(1);
        params.put("type", "69");
        new ParseHttpRetrunHandler("event/hotSearch", null, params, listener, ParseHttpRetrunHandler.RequestType.GET);
    }
    public void getEventGroupList(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        // The type code is stored here as an Integer, whereas the other methods store String
        // codes.
        map.put("type", 9);

        map.put("event_id", map.get("event_id"));

        new ParseHttpRetrunHandler("eventGroup/list", params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    public void getEventPartList(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        map.put("event_id", map.get("event_id"));
        map.put("event_group_id", map.get("event_group_id"));
        new ParseHttpRetrunHandler("eventGroup/groupDiv", params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    public void getEventScore(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        map.put("event_group_id", map.get("event_group_id"));
        new ParseHttpRetrunHandler("event_group/score", params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }


    /**
     * Uses the same eventGroup/groupDiv path as getEventPartList, but only event_id is touched
     * here.
     */
    public void getEventBounsNew(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        map.put("event_id", map.get("event_id"));
        new ParseHttpRetrunHandler("eventGroup/groupDiv", params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    public void getEventPartDetail(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        map.put("event_group_id", map.get("event_group_id"));
        new ParseHttpRetrunHandler("eventGroup/detail", params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    public void getReportPerson(IHttpListener listen, Map<Object, Object> map) {

        map.put("type", "48");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        // page_index is fixed at "1", so the first page is requested whatever the caller put in
        // the map.
        map.put("page_index", "1");
        map.put("event_group_id", map.get("event_group_id"));
        new ParseHttpRetrunHandler("user/EntrantList", null, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    public void collectEvent(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        map.put("type", "60");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("event_id", map.get("event_id"));
        map.put("action", map.get("action"));
        new ParseHttpRetrunHandler("event/collect", params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }


    public void getNewEventStyle(IHttpListener listen, Map<Object, Object> map) {
        map.put("type", "63");
        map.put("event_id", map.get("event_id"));
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new ParseHttpRetrunHandler("event/OrderExtInfo", null, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * Copies each order field from the caller's map back onto itself and forces source to "app". A
     * key the caller left out is put with a null value, or the call throws for a map type that
     * rejects nulls.
     */
    public void createNewOrderVierson2dot1(IHttpListener listen, Map<Object, Object> map) {
        map.put("type", "62");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("event_id", map.get("event_id"));
        map.put("entry_list", map.get("entry_list"));
        map.put("league_name", map.get("league_name"));
        map.put("contact_name", map.get("contact_name"));
        map.put("contact_tel", map.get("contact_tel"));
        map.put("event_opt_serve_arr", map.get("event_opt_serve_arr"));
        map.put("remark", map.get("remark"));
        map.put("source", "app");
        map.put("unit_flag", map.get("unit_flag"));
        map.put("ins_entrant", map.get("ins_entrant"));
        map.put("budget_flag", map.get("budget_flag"));

        new ParseHttpRetrunHandler("event/orderNew", null, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * Sends user_id and order_id; getOrderDetail below sends the same two keys and differs only in
     * path.
     */
    public void getEventOrderDetail(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", map.get("order_id"));
        new ParseHttpRetrunHandler("event/OrderDetail", params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    public void getOrderDetail(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", map.get("order_id"));
        new ParseHttpRetrunHandler("event/orderCostDetail", params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    public void cancelEventOrder(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", map.get("order_id"));
        new ParseHttpRetrunHandler("event", params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * Sends the map exactly as given, with no type code or user id added.
     */
    public void changeName(final Map<Object, Object> map, final IHttpListener iHttpListener) {

        new ParseHttpRetrunHandler("event/modifyLeague", null, map, iHttpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * paramsStr and signType must already be in the map; they are sent alongside the fixed type
     * code and the user id.
     */
    public void getAliPaySign(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        map.put("type", "91");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("paramsStr", map.get("paramsStr"));
        map.put("signType", map.get("signType"));
        new ParseHttpRetrunHandler("event/aliSign", params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }


    /**
     * Sends order_id together with a fixed type code and the current user id.
     */
    public void invadatePaySuccess(IHttpListener listen, Map<Object, Object> map) {
        RequestParams params = new RequestParams();
        map.put("type", "126");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("order_id", map.get("order_id"));
        new ParseHttpRetrunHandler("event/tradeQuery", params, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

}
