// Stand-in backend: events, groups, prizes, scores, the banner, registration orders and payment checks (see StubServer).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EventApi {

    /** How long an unpaid order waits for its payment before it is cancelled. */
    static final long PAY_LIMIT_S = 30 * 60;

    static final int ORDER_UNPAID = 0;
    static final int ORDER_DONE = 2;
    static final int ORDER_CANCELLED = 6;

    static void register(final StubServer server) {
        final State state = server.state;

        // ---------------------------------------------------------------- events

        server.route("event/list", r -> {
            String keyword = r.get("keyword").trim().toLowerCase(Locale.ROOT);
            String phase = r.get("state");
            String status = r.get("status");
            String type = r.get("event_type");
            String level = r.get("event_level");
            String country = r.get("country_code");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject event : state.dataWhere("events", null, null)) {
                String p = phase(event);
                if (!keyword.isEmpty() && !(event.optString("name") + " " + event.optString("address") + " "
                        + event.optString("country") + " " + event.optString("organizer_name"))
                        .toLowerCase(Locale.ROOT).contains(keyword)) {
                    continue;
                }
                if (!phase.isEmpty() && !phase.equals(p)) {
                    continue;
                }
                // status: 2 racing, 3 history, 5 coming
                if (("2".equals(status) && !"3".equals(p)) || ("3".equals(status) && !"4".equals(p))
                        || ("5".equals(status) && p.compareTo("3") >= 0)) {
                    continue;
                }
                if (!type.isEmpty() && !type.equals(event.optString("event_type"))) {
                    continue;
                }
                if (!level.isEmpty() && !level.equals(event.optString("event_level"))) {
                    continue;
                }
                if (!country.isEmpty() && !"all".equals(country) && !country.equalsIgnoreCase(event.optString("country_code"))
                        && !country.equals(event.optString("area_code"))) {
                    continue;
                }
                found.add(event);
            }
            // coming and running events first (soonest first), then ended ones (latest first)
            found.sort((a, b) -> {
                boolean endedA = "4".equals(phase(a));
                boolean endedB = "4".equals(phase(b));
                if (endedA != endedB) {
                    return endedA ? 1 : -1;
                }
                int order = Long.compare(number(a, "event_begin_time"), number(b, "event_begin_time"));
                return endedA ? -order : order;
            });
            return StubServer.ok(byDate(state, Api.page(found, r, 10)));
        });

        server.route("event/hotSearch", r -> StubServer.ok(state.data.optJSONArray("hot_search") == null
                ? new JSONArray() : state.data.getJSONArray("hot_search")));

        server.route("event/detail", r -> {
            JSONObject event = event(state, r.get("event_id"));
            if (event == null) {
                return StubServer.fail("0", "This event does not exist");
            }
            synchronized (state) {
                event.put("watch_num", String.valueOf(number(event, "watch_num") + 1));
                JSONObject detail = copy(event);
                String phase = phase(event);
                detail.put("event_phase", phase);
                detail.put("status", phase);
                detail.put("event_register_flag", registerFlag(state, event));
                detail.put("event_start_flag", phase.compareTo("3") >= 0 ? "1" : "0");
                Set<String> mine = state.collections.get(r.get("user_id"));
                detail.put("is_collected", mine != null && mine.contains(event.getString("event_id")) ? 1 : 0);
                int stored = 0;
                for (Set<String> ids : state.collections.values()) {
                    stored += ids.contains(event.getString("event_id")) ? 1 : 0;
                }
                detail.put("storage_num", String.valueOf(stored));
                detail.put("event_member_limit", new JSONObject().put("min", "1"));
                detail.put("image_url_arr", new JSONArray());
                return StubServer.ok(detail);
            }
        });

        server.route("event/collect", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            JSONObject event = event(state, r.get("event_id"));
            if (event == null) {
                return StubServer.fail("0", "This event does not exist");
            }
            synchronized (state) {
                Set<String> ids = state.collections.computeIfAbsent(userId, k -> new LinkedHashSet<>());
                if ("1".equals(r.get("action"))) {
                    ids.add(event.getString("event_id"));
                } else if ("0".equals(r.get("action"))) {
                    ids.remove(event.getString("event_id"));
                } else {
                    return StubServer.fail("0", "Unknown action");
                }
            }
            return StubServer.ok(null);
        });

        server.route("news", r -> {
            JSONArray banners = new JSONArray();
            for (JSONObject item : state.dataWhere("news", null, null)) {
                if (r.get("ad_type").isEmpty() || r.get("ad_type").equals(item.optString("ad_type"))) {
                    banners.put(item);
                }
            }
            return StubServer.ok(banners);
        });

        server.route("version_android.php", r -> {
            JSONObject version = copy(state.data.optJSONObject("version_android"));
            if (version.optString("Version").isEmpty()) {
                version.put("Version", appVersion());
            }
            return StubServer.ok(version);
        });

        // ---------------------------------------------------------------- groups, prizes, scores

        server.route("eventGroup/list", r -> {
            JSONObject event = event(state, r.get("event_id"));
            if (event == null) {
                return StubServer.fail("0", "This event does not exist");
            }
            JSONArray list = new JSONArray();
            synchronized (state) {
                boolean closed = !"1".equals(phase(event));
                for (JSONObject group : children(state, event.getString("event_id"), "")) {
                    JSONObject item = groupView(state, group);
                    item.put("remaining", remaining(state, group));
                    item.put("deadline_flag", closed ? "1" : "0");
                    item.put("event_regist_flag", registeredBy(state, r.get("user_id"), group) ? "2" : "0");
                    item.put("currency", event.optString("currency"));
                    list.put(item);
                }
            }
            return StubServer.ok(list);
        });

        // the groups of an event, or the stages of a group when event_group_id is given
        server.route("eventGroup/groupDiv", r -> {
            JSONArray list = new JSONArray();
            String groupId = r.get("event_group_id");
            List<JSONObject> found;
            if (!groupId.isEmpty()) {
                JSONObject group = group(state, groupId);
                if (group == null) {
                    return StubServer.fail("0", "This group does not exist");
                }
                found = children(state, group.getString("event_id"), groupId);
            } else {
                if (event(state, r.get("event_id")) == null) {
                    return StubServer.fail("0", "This event does not exist");
                }
                found = children(state, r.get("event_id"), "");
            }
            for (JSONObject group : found) {
                list.put(groupView(state, group));
            }
            return StubServer.ok(list);
        });

        server.route("eventGroup/detail", r -> {
            JSONObject group = group(state, r.get("event_group_id"));
            if (group == null) {
                return StubServer.fail("0", "This group does not exist");
            }
            return StubServer.ok(groupView(state, group));
        });

        server.route("event_group/score", r -> {
            JSONObject group = group(state, r.get("event_group_id"));
            if (group == null) {
                return StubServer.fail("0", "This group does not exist");
            }
            List<JSONObject> found = state.dataWhere("scores", "event_group_id", group.getString("event_group_id"));
            JSONObject score = found.isEmpty() ? new JSONObject() : copy(found.get(0));
            score.remove("event_group_id");
            for (String key : new String[]{"single", "team"}) {
                if (!score.has(key)) {
                    score.put(key, new JSONArray());
                }
            }
            score.put("type", score.optString("type", group.optString("score_type")));
            score.put("score_state", score.optString("score_state"));
            return StubServer.ok(score);
        });

        // ---------------------------------------------------------------- registration

        // the applicants list, with what each lacks for the given groups (shared with the mine pages)
        server.route("user/EntrantList", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            String groupIds = r.get("event_group_id");
            for (String id : groupIds.split(",")) {
                if (!id.trim().isEmpty() && group(state, id.trim()) == null) {
                    return StubServer.fail("0", "This group does not exist");
                }
            }
            JSONArray list = new JSONArray();
            synchronized (state) {
                List<JSONObject> mine = state.entrants.get(userId);
                for (JSONObject entrant : mine == null ? new ArrayList<JSONObject>() : mine) {
                    // ins_case "1": no insurance plan chosen yet (the form gives its default)
                    list.put(MineApi.entrantView(state, entrant, groupIds).put("ins_case", "1"));
                }
            }
            return StubServer.ok(list);
        });

        server.route("event/OrderExtInfo", r -> {
            JSONObject event = event(state, r.get("event_id"));
            if (event == null) {
                return StubServer.fail("0", "This event does not exist");
            }
            JSONObject ext = orderExt(state, event);
            JSONArray limits = new JSONArray();
            for (JSONObject group : children(state, event.getString("event_id"), "")) {
                limits.put(new JSONObject().put("name", group.optString("name"))
                        .put("event_group_id", group.getString("event_group_id"))
                        .put("min", (int) number(group, "min_member")).put("max", (int) number(group, "max_member")));
            }
            ext.put("member_limit", limits);
            ext.put("event_member_limit", new JSONObject().put("min", "1"));
            return StubServer.ok(ext);
        });

        // budget_flag "1" prices the order (a free one is made at once, paid); any other value makes it, unpaid
        server.route("event/orderNew", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            JSONObject event = event(state, r.get("event_id"));
            if (event == null) {
                return StubServer.fail("0", "This event does not exist");
            }
            if (!"1".equals(phase(event))) {
                return StubServer.fail("0", "Registration for this event is closed");
            }
            if (r.get("contact_name").trim().isEmpty() || r.get("contact_tel").trim().isEmpty()) {
                return StubServer.fail("0", "Please enter the contact person and phone");
            }
            synchronized (state) {
                JSONObject order = new JSONObject();
                order.put("user_id", userId);
                order.put("event_id", event.getString("event_id"));
                order.put("unit_flag", "1".equals(r.get("unit_flag")) ? "1" : "0");
                for (String key : new String[]{"league_name", "contact_name", "contact_tel", "remark"}) {
                    order.put(key, r.get(key).trim());
                }
                order.put("entry_list", array(r.get("entry_list")));
                order.put("event_opt_serve_arr", array(r.get("event_opt_serve_arr")));
                order.put("ins_entrant", array(r.get("ins_entrant")));
                String wrong = checkOrder(state, event, order);
                if (wrong != null) {
                    return StubServer.fail("0", wrong);
                }
                JSONObject cost = price(state, event, order);
                order.put("cost", cost);
                boolean free = Double.parseDouble(cost.getString("final_cost")) == 0;
                if ("1".equals(r.get("budget_flag")) && !free) {
                    JSONObject data = copy(cost);
                    data.put("order_id", "");
                    data.put("it_b_pay", "");
                    return StubServer.ok(data);
                }
                String orderId = state.newId();
                long now = now();
                order.put("order_id", orderId);
                order.put("create_at", now);
                order.put("event_name", event.optString("name"));
                order.put("image_url", event.optString("image_url"));
                order.put("pay_mode", free ? 3 : 0);
                setStatus(order, free ? ORDER_DONE : ORDER_UNPAID);
                state.orders.put(orderId, order);
                return StubServer.ok(costView(order));
            }
        });

        server.route("event/orderCostDetail", r -> {
            synchronized (state) {
                JSONObject order = order(state, r);
                return order == null ? noOrder() : StubServer.ok(costView(order));
            }
        });

        server.route("event/OrderDetail", r -> {
            synchronized (state) {
                JSONObject order = order(state, r);
                return order == null ? noOrder() : StubServer.ok(detailView(state, order));
            }
        });

        StubServer.Handler cancel = r -> {
            synchronized (state) {
                JSONObject order = order(state, r);
                if (order == null) {
                    return noOrder();
                }
                if (status(order) != ORDER_UNPAID) {
                    return StubServer.fail("0", "Only an unpaid order can be cancelled");
                }
                setStatus(order, ORDER_CANCELLED);
                return StubServer.ok(null);
            }
        };
        server.route("event", cancel);
        server.route("event/orderCancel", cancel);

        server.route("event/orderDel", r -> {
            synchronized (state) {
                JSONObject order = order(state, r);
                if (order == null) {
                    return noOrder();
                }
                if (status(order) != ORDER_CANCELLED) {
                    return StubServer.fail("0", "Only a cancelled order can be deleted");
                }
                state.orders.remove(order.getString("order_id"));
                return StubServer.ok(null);
            }
        });

        server.route("event/orderList", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            synchronized (state) {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject order : state.orders.values()) {
                    if (userId.equals(order.optString("user_id"))) {
                        mine.add(order);
                    }
                }
                mine.sort((a, b) -> Long.compare(b.optLong("create_at"), a.optLong("create_at")));
                JSONArray list = new JSONArray();
                for (JSONObject order : Api.page(mine, r, 10)) {
                    list.put(listView(state, order));
                }
                return StubServer.ok(list);
            }
        });

        server.route("event/orderIns", r -> {
            synchronized (state) {
                JSONObject order = order(state, r);
                if (order == null) {
                    return noOrder();
                }
                JSONObject event = event(state, order.getString("event_id"));
                Map<String, JSONObject> players = players(state, order);
                JSONArray list = new JSONArray();
                for (JSONObject chosen : objects(order.getJSONArray("ins_entrant"))) {
                    JSONObject item = insItem(state, event, chosen.optString("case_name"));
                    JSONArray items = new JSONArray();
                    JSONArray ids = chosen.optJSONArray("ins_entrant");
                    for (int i = 0; ids != null && i < ids.length(); i++) {
                        JSONObject player = players.get(ids.optString(i));
                        boolean insured = status(order) == ORDER_DONE;
                        items.put(new JSONObject().put("name", player == null ? "" : player.optString("name"))
                                .put("status_text", insured ? "Insured" : "Not insured yet")
                                .put("app_ins_status", insured ? "1" : "0")
                                .put("policyNo", insured ? "P" + order.getString("order_id") + "-" + (i + 1) : "")
                                .put("startTime", event.optString("event_begin_time"))
                                .put("error", "").put("pdfUrl", ""));
                    }
                    list.put(new JSONObject().put("name", item.optString("name"))
                            .put("ins_unit_cost", item.optString("unit_cost")).put("des_url", item.optString("des_url"))
                            .put("items", items));
                }
                return StubServer.ok(new JSONObject().put("list", list));
            }
        });

        // the team name of an order
        server.route("event/modifyLeague", r -> {
            synchronized (state) {
                JSONObject order = order(state, r);
                if (order == null) {
                    return noOrder();
                }
                String name = r.get("league_name").trim();
                if (name.isEmpty()) {
                    return StubServer.fail("0", "Please enter the team name");
                }
                if (status(order) == ORDER_CANCELLED) {
                    return StubServer.fail("0", "This order has been cancelled");
                }
                order.put("league_name", name);
                order.getJSONObject("cost").getJSONObject("info").put("league_name", name);
                order.put("update_at", now());
                return StubServer.ok(null);
            }
        });

        // ---------------------------------------------------------------- payment (billing is a stand-in)

        server.route("event/aliSign", r -> {
            if (!state.users.containsKey(r.get("user_id"))) {
                return notLoggedIn();
            }
            String params = r.get("paramsStr");
            if (params.isEmpty()) {
                return StubServer.fail("0", "Nothing to sign");
            }
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(params.getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02x", b));
            }
            return StubServer.ok(sign.toString());
        });

        server.route("event/tradeQuery", r -> {
            synchronized (state) {
                JSONObject order = order(state, r);
                if (order == null) {
                    return noOrder();
                }
                int status = status(order);
                JSONObject data = new JSONObject();
                data.put("order_id", order.getString("order_id"));
                data.put("order_status", status);
                data.put("paid", status == ORDER_DONE ? "1" : "0");
                data.put("trade_status", status == ORDER_DONE ? "TRADE_SUCCESS"
                        : status == ORDER_CANCELLED ? "TRADE_CLOSED" : "WAIT_BUYER_PAY");
                return StubServer.ok(data);
            }
        });
    }

    // ---------------------------------------------------------------- events and groups

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long number(JSONObject item, String key) {
        try {
            return (long) Double.parseDouble(item.optString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject copy(JSONObject item) throws Exception {
        return item == null ? new JSONObject() : new JSONObject(item.toString());
    }

    static JSONObject event(State state, String eventId) {
        List<JSONObject> found = state.dataWhere("events", "event_id", eventId);
        return found.isEmpty() || eventId.isEmpty() ? null : found.get(0);
    }

    static JSONObject group(State state, String groupId) {
        List<JSONObject> found = state.dataWhere("groups", "event_group_id", groupId);
        return found.isEmpty() || groupId.isEmpty() ? null : found.get(0);
    }

    /** The groups of an event under a parent group ("" for the event's own groups). */
    static List<JSONObject> children(State state, String eventId, String parentId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject group : state.dataWhere("groups", "event_id", eventId)) {
            if (parentId.equals(group.optString("parent_id"))) {
                found.add(group);
            }
        }
        return found;
    }

    /** 0 registration not open yet, 1 registration open, 2 registration closed, 3 racing, 4 ended. */
    static String phase(JSONObject event) {
        long now = now();
        if (now < number(event, "apply_begin_time")) {
            return "0";
        } else if (now <= number(event, "apply_end_time")) {
            return "1";
        } else if (now < number(event, "event_begin_time")) {
            return "2";
        } else if (now <= number(event, "event_end_time")) {
            return "3";
        }
        return "4";
    }

    /** The sign-up button: 1 open, 4 every group full, 0 not open (before or after registration). */
    static String registerFlag(State state, JSONObject event) {
        if (!"1".equals(phase(event))) {
            return "0";
        }
        for (JSONObject group : children(state, event.optString("event_id"), "")) {
            if (!"0".equals(remaining(state, group))) {
                return "1";
            }
        }
        return "4";
    }

    /** A group as the group, prize and stage lists read it, with its stage count. */
    static JSONObject groupView(State state, JSONObject group) throws Exception {
        JSONObject view = copy(group);
        view.put("child_num", String.valueOf(children(state, group.getString("event_id"),
                group.getString("event_group_id")).size()));
        return view;
    }

    /** Places left: "9999" unlimited, else member_num less the entrants (teams) of live orders. */
    static String remaining(State state, JSONObject group) {
        long limit = number(group, "member_num");
        if ("-1".equals(group.optString("member_num"))) {
            return "9999";
        }
        return String.valueOf(Math.max(0, limit - taken(state, group, null)));
    }

    /** How many entrants (teams for a team group) the live orders hold in a group, besides one order. */
    static int taken(State state, JSONObject group, JSONObject besides) {
        int taken = 0;
        String groupId = group.optString("event_group_id");
        boolean team = "1".equals(group.optString("apply_unit_flag"));
        for (JSONObject order : state.orders.values()) {
            if (order == besides || status(order) == ORDER_CANCELLED) {
                continue;
            }
            int count = entrantsIn(order, groupId).size();
            taken += team ? Math.min(1, count) : count;
        }
        return taken;
    }

    static boolean registeredBy(State state, String userId, JSONObject group) {
        for (JSONObject order : state.orders.values()) {
            if (userId.equals(order.optString("user_id")) && status(order) != ORDER_CANCELLED
                    && !entrantsIn(order, group.optString("event_group_id")).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Events grouped by the day they begin, as the event lists read them: [{date, data:[...]}]. */
    static JSONArray byDate(State state, List<JSONObject> events) throws Exception {
        JSONArray days = new JSONArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        String last = null;
        JSONArray current = null;
        for (JSONObject event : events) {
            String key = day.format(new Date(number(event, "event_begin_time") * 1000));
            if (!key.equals(last)) {
                current = new JSONArray();
                days.put(new JSONObject().put("date", event.optString("event_begin_time")).put("data", current));
                last = key;
            }
            current.put(listItem(state, event));
        }
        return days;
    }

    /** One event as a list row reads it. */
    static JSONObject listItem(State state, JSONObject event) throws Exception {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"event_id", "name", "image_url", "event_type", "event_level", "area_code",
                "country", "event_begin_time", "event_end_time", "alert_flag", "alert", "young_flag", "young",
                "remind_alert", "online_flag"}) {
            item.put(key, event.optString(key));
        }
        item.put("event_phase", phase(event));
        item.put("status", phase(event));
        item.put("bicycle_type", event.optJSONArray("bicycle_type") == null ? new JSONArray() : event.getJSONArray("bicycle_type"));
        return item;
    }

    /** The version the app itself carries (its manifest's versionName). */
    static String appVersion() {
        try {
            String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()),
                    StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("android:versionName=\"([^\"]*)\"").matcher(manifest);
            if (m.find()) {
                return m.group(1);
            }
        } catch (Exception e) {
            // no manifest beside the server: offer the oldest version, so no update
        }
        return "0.0.0";
    }

    // ---------------------------------------------------------------- orders

    /** The order form's options of an event: services, styles, insurance, discounts and rules. */
    static JSONObject orderExt(State state, JSONObject event) throws Exception {
        List<JSONObject> found = state.dataWhere("order_ext", "event_id", event.getString("event_id"));
        JSONObject ext = found.isEmpty() ? new JSONObject() : copy(found.get(0));
        ext.remove("event_id");
        for (String key : new String[]{"opt_serve", "style", "INS_item", "favo_combi", "favo_concat", "favo_multi",
                "id_bias", "event_multi"}) {
            if (!ext.has(key)) {
                ext.put(key, new JSONArray());
            }
        }
        ext.put("default_check", ext.optString("default_check", "0"));
        for (String key : new String[]{"disclaimer", "explain"}) {
            if (!ext.has(key)) {
                ext.put(key, new JSONObject().put("name", "").put("url", ""));
            }
        }
        return ext;
    }

    static JSONObject insItem(State state, JSONObject event, String caseName) throws Exception {
        for (JSONObject item : objects(orderExt(state, event).getJSONArray("INS_item"))) {
            if (caseName.equals(item.optString("case_name"))) {
                return item;
            }
        }
        return null;
    }

    static JSONArray array(String json) throws Exception {
        return json.trim().isEmpty() ? new JSONArray() : new JSONArray(json);
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                list.add(array.optJSONObject(i));
            }
        }
        return list;
    }

    static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** The entries (from entry_list) of an order that are in a group. */
    static List<JSONObject> entrantsIn(JSONObject order, String groupId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject entry : objects(order.optJSONArray("entry_list"))) {
            if (strings(entry.optJSONArray("event_group")).contains(groupId)) {
                found.add(entry);
            }
        }
        return found;
    }

    /** The groups an order's entries are in, in the event's order. */
    static List<JSONObject> orderGroups(State state, JSONObject order) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject group : state.dataWhere("groups", "event_id", order.optString("event_id"))) {
            if (!entrantsIn(order, group.optString("event_group_id")).isEmpty()) {
                found.add(group);
            }
        }
        return found;
    }

    /** The order's entrants as they were when it was made (user_entrant_id -> entrant). */
    static Map<String, JSONObject> players(State state, JSONObject order) throws Exception {
        Map<String, JSONObject> players = new LinkedHashMap<>();
        JSONObject kept = order.optJSONObject("players");
        if (kept != null) {
            for (Iterator<String> ids = kept.keys(); ids.hasNext(); ) {
                String id = ids.next();
                players.put(id, kept.getJSONObject(id));
            }
            return players;
        }
        List<JSONObject> mine = state.entrants.get(order.optString("user_id"));
        for (JSONObject entry : objects(order.optJSONArray("entry_list"))) {
            String id = entry.optString("user_entrant_id");
            for (JSONObject entrant : mine == null ? new ArrayList<JSONObject>() : mine) {
                if (id.equals(entrant.optString("user_entrant_id"))) {
                    players.put(id, copy(entrant));
                }
            }
        }
        return players;
    }

    /** null when the new order can be made, else why not (and keeps the entrants in the order). */
    static String checkOrder(State state, JSONObject event, JSONObject order) throws Exception {
        List<JSONObject> entries = objects(order.getJSONArray("entry_list"));
        if (entries.isEmpty()) {
            return "Please add an applicant";
        }
        Map<String, JSONObject> players = players(state, order);
        for (JSONObject entry : entries) {
            if (!players.containsKey(entry.optString("user_entrant_id"))) {
                return "This applicant does not exist";
            }
            if (strings(entry.optJSONArray("event_group")).isEmpty()) {
                return "Please choose a group";
            }
            for (String groupId : strings(entry.optJSONArray("event_group"))) {
                JSONObject group = group(state, groupId);
                if (group == null || !event.getString("event_id").equals(group.optString("event_id"))) {
                    return "This group does not exist";
                }
            }
        }
        order.put("players", new JSONObject(players));
        for (JSONObject group : orderGroups(state, order)) {
            int count = entrantsIn(order, group.getString("event_group_id")).size();
            boolean team = "1".equals(group.optString("apply_unit_flag"));
            if (team && (count < number(group, "min_member")
                    || (number(group, "max_member") > 0 && count > number(group, "max_member")))) {
                return group.optString("name") + ": a team has " + group.optString("min_member") + " to "
                        + group.optString("max_member") + " members";
            }
            if (!"-1".equals(group.optString("member_num"))
                    && taken(state, group, null) + (team ? 1 : count) > number(group, "member_num")) {
                return group.optString("name") + " is full";
            }
        }
        for (JSONObject chosen : objects(order.getJSONArray("ins_entrant"))) {
            if (insItem(state, event, chosen.optString("case_name")) == null) {
                return "Unknown insurance";
            }
        }
        return null;
    }

    static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
    }

    /** The order's price and content as EntityOrder reads it (without order_id). */
    static JSONObject price(State state, JSONObject event, JSONObject order) throws Exception {
        Map<String, JSONObject> players = players(state, order);
        JSONObject ext = orderExt(state, event);
        Map<String, String> optNames = new LinkedHashMap<>();
        for (JSONObject style : objects(ext.getJSONArray("style"))) {
            for (JSONObject opt : objects(style.optJSONArray("opt"))) {
                optNames.put(opt.optString("event_style_opt_id"), opt.optString("name"));
            }
        }
        double total = 0;
        double relief = 0;
        JSONArray reliefItems = new JSONArray();
        JSONArray baseItems = new JSONArray();
        JSONArray entrantList = new JSONArray();
        for (JSONObject group : orderGroups(state, order)) {
            List<JSONObject> entries = entrantsIn(order, group.getString("event_group_id"));
            boolean team = "1".equals(group.optString("apply_unit_flag"));
            double cost = Double.parseDouble(group.optString("cost", "0"));
            int units = team ? 1 : entries.size();
            total += cost * units;
            // a group priced below its standard cost: the difference for each entrant is a relief
            double standard = Math.max(cost, number(group, "standard_cost"));
            if (standard > cost) {
                relief += (standard - cost) * units;
                String reason = group.optString("cost_state");
                reliefItems.put(new JSONObject().put("name", reason.isEmpty() ? group.optString("name") : reason)
                        .put("num", String.valueOf(units)).put("cost", money((standard - cost) * units)).put("type", "favo"));
            }
            baseItems.put(new JSONObject().put("name", group.optString("name")).put("num", String.valueOf(units))
                    .put("cost", money(standard)).put("type", "1").put("cost_state", group.optString("cost_state")));
            JSONArray playerList = new JSONArray();
            for (JSONObject entry : entries) {
                JSONObject player = players.get(entry.optString("user_entrant_id"));
                List<String> opts = new ArrayList<>();
                for (String optId : strings(entry.optJSONArray("style_opt"))) {
                    opts.add(optNames.containsKey(optId) ? optNames.get(optId) : optId);
                }
                playerList.put(new JSONObject().put("user_entrant_name", player.optString("name"))
                        .put("tel", player.optString("tel")).put("sex", player.optString("sex"))
                        .put("area_code", player.optString("area_code")).put("style_opt", String.join(",", opts)));
            }
            entrantList.put(new JSONObject().put("group_name", group.optString("name"))
                    .put("people_num", String.valueOf(entries.size())).put("price", money(cost * units))
                    .put("cost_state", group.optString("cost_state")).put("player", playerList));
        }
        JSONArray serves = new JSONArray();
        for (JSONObject serve : objects(ext.getJSONArray("opt_serve"))) {
            String id = serve.optString("event_opt_serve_id");
            List<String> who = new ArrayList<>();
            for (JSONObject chosen : objects(order.getJSONArray("event_opt_serve_arr"))) {
                if (id.equals(chosen.optString("event_opt_serve_id"))) {
                    who = strings(chosen.optJSONArray("user_entrant_id"));
                }
            }
            double price = Double.parseDouble(serve.optString("price", "0"));
            if (!who.isEmpty()) {
                total += price * who.size();
                baseItems.put(new JSONObject().put("name", serve.optString("name")).put("num", String.valueOf(who.size()))
                        .put("cost", money(price)).put("type", "2").put("cost_state", ""));
            }
            List<String> names = new ArrayList<>(); // the screens show who took it by name
            for (String entrantId : who) {
                names.add(players.containsKey(entrantId) ? players.get(entrantId).optString("name") : entrantId);
            }
            serves.put(new JSONObject().put("name", serve.optString("name")).put("id", id)
                    .put("num", String.valueOf(who.size())).put("price", money(price)).put("order_entrant", new JSONArray(names)));
        }
        JSONArray insInfo = new JSONArray();
        for (JSONObject chosen : objects(order.getJSONArray("ins_entrant"))) {
            JSONObject item = insItem(state, event, chosen.optString("case_name"));
            List<String> who = strings(chosen.optJSONArray("ins_entrant"));
            double unit = Double.parseDouble(item.optString("unit_cost", "0"));
            total += unit * who.size();
            baseItems.put(new JSONObject().put("name", item.optString("name")).put("num", String.valueOf(who.size()))
                    .put("cost", money(unit)).put("type", "3").put("cost_state", ""));
            insInfo.put(new JSONObject().put("name", item.optString("name")).put("unit_cost", money(unit))
                    .put("ins_entrant", new JSONArray(who)));
        }
        JSONObject info = new JSONObject();
        for (String key : new String[]{"league_name", "contact_name", "contact_tel", "remark"}) {
            info.put(key, order.optString(key));
        }
        info.put("entrant_list", entrantList);
        info.put("event_opt_serve_arr", serves);
        JSONObject cost = new JSONObject();
        cost.put("base_cost", money(total + relief));
        cost.put("relief", relief > 0 ? money(relief) : "0");
        cost.put("final_cost", money(total));
        cost.put("currency", event.optString("currency"));
        cost.put("base_items", baseItems);
        cost.put("relief_items", reliefItems);
        cost.put("unit_flag", order.optString("unit_flag"));
        cost.put("event_name", event.optString("name"));
        cost.put("ins_info", insInfo);
        cost.put("ins_status", "0");
        cost.put("local_flag", "1");
        cost.put("offline_payment_state", "");
        cost.put("info", info);
        return cost;
    }

    /** The order's current status: an unpaid order past its payment time is cancelled. */
    static int status(JSONObject order) {
        int status = order.optInt("order_status");
        if (status == ORDER_UNPAID && now() > order.optLong("create_at") + PAY_LIMIT_S) {
            try {
                setStatus(order, ORDER_CANCELLED);
            } catch (Exception impossible) {
                throw new IllegalStateException(impossible);
            }
            return ORDER_CANCELLED;
        }
        return status;
    }

    static void setStatus(JSONObject order, int status) throws Exception {
        order.put("order_status", status);
        order.put("order_status_text", status == ORDER_UNPAID ? "Unpaid" : status == ORDER_DONE ? "Registered" : "Cancelled");
        order.put("update_at", now());
    }

    /** The user's order named by order_id, or null. */
    static JSONObject order(State state, StubServer.Request r) {
        JSONObject order = state.orders.get(r.get("order_id"));
        return order == null || !order.optString("user_id").equals(r.get("user_id")) ? null : order;
    }

    /** The payment deadline as the payment screens read it. */
    static String payBy(JSONObject order) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return format.format(new Date((order.optLong("create_at") + PAY_LIMIT_S) * 1000));
    }

    /** An order's price and content (EntityOrder). */
    static JSONObject costView(JSONObject order) throws Exception {
        JSONObject view = copy(order.getJSONObject("cost"));
        view.put("order_id", order.getString("order_id"));
        view.put("it_b_pay", payBy(order));
        return view;
    }

    /** An order as the order list reads it (EntityMyApplyOrderList). */
    static JSONObject listView(State state, JSONObject order) throws Exception {
        JSONObject event = event(state, order.getString("event_id"));
        int status = status(order);
        JSONObject item = new JSONObject();
        item.put("order_id", order.getString("order_id"));
        item.put("order_status", status);
        item.put("order_status_text", order.getString("order_status_text"));
        item.put("event_id", event.getString("event_id"));
        item.put("event_name", event.optString("name"));
        item.put("name", event.optString("name"));
        item.put("begin_time", number(event, "event_begin_time"));
        item.put("end_time", number(event, "event_end_time"));
        item.put("event_begin_time", event.optString("event_begin_time"));
        item.put("event_end_time", event.optString("event_end_time"));
        item.put("entrant_num", order.getJSONArray("entry_list").length());
        item.put("address", event.optString("address"));
        item.put("image_url", event.optString("image_url"));
        item.put("deletable", status == ORDER_CANCELLED ? 1 : 0);
        JSONArray groups = new JSONArray();
        for (JSONObject group : orderGroups(state, order)) {
            groups.put(new JSONObject().put("name", group.optString("name"))
                    .put("begin_time", number(group, "begin_time"))
                    .put("entrant_num", entrantsIn(order, group.getString("event_group_id")).size()));
        }
        item.put("groups", groups);
        item.put("event_type", event.optString("event_type"));
        item.put("order_li_type", event.optString("event_type"));
        item.put("event_level", event.optString("event_level"));
        item.put("online_flag", event.optString("online_flag", "0"));
        item.put("riding_order_status", "");
        item.put("riding_id", "");
        item.put("it_b_pay", payBy(order));
        item.put("cost_type", "1");
        item.put("cost", order.getJSONObject("cost").getString("final_cost"));
        item.put("date_type", "0");
        item.put("opinion_flag", "0");
        item.put("offline_payment_state", "");
        item.put("local_flag", "1");
        item.put("sort", "");
        return item;
    }

    /** An order as the order detail and the registration result read it (EntityMyApplyDetail). */
    static JSONObject detailView(State state, JSONObject order) throws Exception {
        JSONObject event = event(state, order.getString("event_id"));
        JSONObject ext = orderExt(state, event);
        Map<String, JSONObject> players = players(state, order);
        int status = status(order);
        JSONObject detail = new JSONObject();
        detail.put("order_status", status);
        detail.put("order_status_text", order.getString("order_status_text"));
        detail.put("sub_order_status_text", "");
        detail.put("order_id", order.getString("order_id"));
        detail.put("event_id", event.getString("event_id"));
        detail.put("event_name", event.optString("name"));
        detail.put("event_type", event.optString("event_type"));
        detail.put("event_begin_time", event.optString("event_begin_time"));
        detail.put("event_end_time", event.optString("event_end_time"));
        for (String key : new String[]{"league_name", "contact_name", "contact_tel", "remark", "unit_flag"}) {
            detail.put(key, order.optString(key));
        }
        detail.put("it_b_pay", payBy(order));
        detail.put("valid_end_time", status == ORDER_UNPAID
                ? (int) Math.max(0, order.optLong("create_at") + PAY_LIMIT_S - now()) : 0);
        detail.put("audit_flag", event.optString("audit_flag", "0"));
        detail.put("modify_flag", status != ORDER_CANCELLED && "1".equals(order.optString("unit_flag")) ? "1" : "0");
        detail.put("organizer_name", event.optString("organizer_name"));
        JSONObject concat = event.optJSONObject("concat");
        String organizerTel = "";
        JSONArray organizers = new JSONArray();
        for (JSONObject contact : objects(concat == null ? null : concat.optJSONArray("organizer"))) {
            if (organizerTel.isEmpty() && "1".equals(contact.optString("type"))) {
                organizerTel = contact.optString("contact");
            }
            organizers.put(new JSONObject().put("name", contact.optString("name"))
                    .put("info", contact.optString("info")).put("contact", contact.optString("contact")));
        }
        JSONArray yetu = new JSONArray();
        for (JSONObject contact : objects(concat == null ? null : concat.optJSONArray("yetu"))) {
            yetu.put(new JSONObject().put("name", contact.optString("name")).put("way", contact.optString("contact")));
        }
        detail.put("organizer_tel", organizerTel);
        detail.put("contact", new JSONObject().put("organizer", organizers).put("yetu", yetu)
                .put("organizer_flag", concat == null ? "0" : concat.optString("organizer_flag", "0")));
        detail.put("currency", event.optString("currency"));
        detail.put("opinion_flag", 2);
        detail.put("time_flag", "0");
        detail.put("final_cost", order.getJSONObject("cost").getString("final_cost"));
        detail.put("total_relief", Double.parseDouble(order.getJSONObject("cost").getString("relief")));
        detail.put("create_at", order.optLong("create_at"));
        detail.put("pay_mode", order.optInt("pay_mode"));
        detail.put("explain", ext.getJSONObject("explain"));
        JSONArray groups = new JSONArray();
        for (JSONObject group : orderGroups(state, order)) {
            JSONArray entrants = new JSONArray();
            for (JSONObject entry : entrantsIn(order, group.getString("event_group_id"))) {
                String id = entry.optString("user_entrant_id");
                JSONObject player = players.get(id);
                JSONObject entrant = new JSONObject();
                for (String key : new String[]{"name", "cert_type", "cert_num", "birth", "sex", "tel", "clothing_size", "blood"}) {
                    entrant.put(key, player.optString(key));
                }
                entrant.put("order_entrant_id", order.getString("order_id") + "-" + id);
                entrant.put("order_single_status", String.valueOf(status));
                entrant.put("rejection_reason", "");
                entrant.put("cert_list", new JSONArray());
                entrant.put("apply_end_time", event.optString("apply_end_time"));
                entrant.put("refund_flag", "1");
                entrant.put("order_entrant_refund_id", "");
                entrant.put("riding_order_entrant_id", "");
                entrants.put(entrant);
            }
            groups.put(new JSONObject().put("event_group_id", group.getString("event_group_id"))
                    .put("name", group.optString("name")).put("begin_time", group.optString("begin_time"))
                    .put("time_flag", group.optString("time_flag")).put("distance", group.optString("distance"))
                    .put("cost", group.optString("cost")).put("standard_cost", group.optString("standard_cost"))
                    .put("cost_state", group.optString("cost_state")).put("entrant_num", entrants.length())
                    .put("entrants", entrants));
        }
        detail.put("groups", groups);
        JSONArray serves = new JSONArray();
        for (JSONObject serve : objects(order.getJSONObject("cost").getJSONObject("info").getJSONArray("event_opt_serve_arr"))) {
            serves.put(new JSONObject().put("event_opt_serve_id", serve.optString("id")).put("name", serve.optString("name"))
                    .put("price", serve.optString("price")).put("num", serve.optString("num")));
        }
        detail.put("opt_serve", serves);
        JSONArray styles = new JSONArray();
        for (JSONObject style : objects(ext.getJSONArray("style"))) {
            JSONArray sele = new JSONArray();
            for (JSONObject opt : objects(style.optJSONArray("opt"))) {
                String optId = opt.optString("event_style_opt_id");
                for (JSONObject entry : objects(order.getJSONArray("entry_list"))) {
                    if (strings(entry.optJSONArray("style_opt")).contains(optId)) {
                        JSONObject player = players.get(entry.optString("user_entrant_id"));
                        sele.put(new JSONObject().put("order_entrant_id", order.getString("order_id") + "-"
                                + entry.optString("user_entrant_id")).put("entrant_name", player.optString("name"))
                                .put("event_style_opt_id", optId).put("opt_name", opt.optString("name")));
                    }
                }
            }
            styles.put(new JSONObject().put("event_style_id", style.optString("event_style_id"))
                    .put("name", style.optString("name")).put("sele_num", sele.length()).put("sele", sele)
                    .put("opt", style.optJSONArray("opt") == null ? new JSONArray() : style.getJSONArray("opt")));
        }
        detail.put("style", styles);
        JSONArray insurance = new JSONArray();
        for (JSONObject ins : objects(order.getJSONObject("cost").getJSONArray("ins_info"))) {
            insurance.put(new JSONObject().put("name", ins.optString("name"))
                    .put("member_num", String.valueOf(ins.getJSONArray("ins_entrant").length()))
                    .put("unit_cost", ins.optString("unit_cost")));
        }
        detail.put("INS_item", insurance);
        return detail;
    }

    static JSONObject notLoggedIn() throws Exception {
        return StubServer.fail("0", "Please log in first");
    }

    static JSONObject noOrder() throws Exception {
        return StubServer.fail("0", "This order does not exist");
    }
}
