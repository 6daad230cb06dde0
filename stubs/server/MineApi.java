// Stand-in backend: the user's own pages (profile, bound accounts, entrants, orders, collections, messages, feedback) and rides (see StubServer).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves the user's own pages and rides for the app through routes registered on a StubServer,
 * with every handler wrapped by route() so it runs while holding the lock on the shared State.
 * Handlers that need a user look the request's user_id up in state.users and answer with a failure
 * when it is not there. File uploads go through upload(), which records each kept file under
 * "userId/key" in state.uploads; addEntrant's certificate files and route/upload's track and image
 * later resolve those keys to URLs. Messages are built from the user's orders, and the unread
 * count on the home page counts those whose create_at is later than the time message/orderMessage
 * was last fetched.
 */
class MineApi {

    /** account_type of the bind screen -> the field EntityBindAccount reads. */
    private static final String[][] SOCIAL = {
            {"1", "weibo"}, {"2", "qq"}, {"3", "wechat"}, {"4", "facebook"}, {"6", "twitter"}};

    /** The entrant fields the app sends and reads back. */
    private static final String[] ENTRANT_FIELDS = {"name", "sex", "birth", "cert_type", "cert_num",
            "area_code", "tel", "email", "address", "blood", "clothing_size"};

    static void register(final StubServer server) {
        final State state = server.state;

        // ---------------------------------------------------------------- profile

        route(server, "user/homePage", r -> {
            JSONObject user = state.users.get(r.get("user_id"));
            if (user == null) {
                return notLoggedIn();
            }
            String id = user.getString("user_id");
            JSONObject data = new JSONObject();
            data.put("user_id", id);
            data.put("user_account", user.optString("user_account"));
            data.put("nickname", user.optString("nickname"));
            data.put("icon_url", user.optString("icon_url"));
            data.put("bg_image_url", "");
            data.put("last_login_type", user.optString("tel").isEmpty() ? 7 : 0);
            data.put("event_regist_num", ordersOf(state, id).size());
            data.put("msg_num", unreadMessages(state, id));
            data.put("club_flag", "0");
            data.put("achieve_flag", "0");
            data.put("auth_state", "0");
            data.put("is_leader", "0");
            data.put("league_id", "");
            data.put("opinion_flag", "0");
            data.put("user_province", "");
            data.put("user_city", "");
            data.put("share_download_url", server.baseUrl() + "download");
            return StubServer.ok(data);
        });

        route(server, "user/userInfo", r -> {
            JSONObject user = state.users.get(r.get("user_id"));
            return user == null ? notLoggedIn() : StubServer.ok(profile(user));
        });

        // Both the params form (ClientMine) and plain multipart fields with an "icon" file
        // (UploadPic); an empty field means "unchanged".
        route(server, "user/edit", r -> {
            JSONObject user = state.users.get(r.get("user_id"));
            if (user == null) {
                return notLoggedIn();
            }
            String nickname = r.get("nickname").trim();
            if (!nickname.isEmpty()) {
                JSONObject other = state.userWhere("nickname", nickname);
                if (other != null && other != user) {
                    return StubServer.fail("0", "This nickname is already used");
                }
            }
            String email = r.get("email").trim();
            if (!email.isEmpty()) {
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return StubServer.fail("0", "Invalid email address");
                }
                JSONObject other = state.userWhere("email", email);
                if (other != null && other != user) {
                    return StubServer.fail("0", "This email is already registered");
                }
            }
            String gender = r.get("gender");
            if (!gender.isEmpty() && !gender.matches("[012]")) {
                return StubServer.fail("0", "Invalid gender");
            }
            String birth = r.get("birth");
            if (!birth.isEmpty() && !birth.matches("\\d{4}-\\d{2}-\\d{2}|\\d+")) {
                return StubServer.fail("0", "Invalid birthday");
            }
            if (!nickname.isEmpty()) {
                user.put("nickname", nickname);
            }
            if (!email.isEmpty()) {
                user.put("email", email);
            }
            if (!gender.isEmpty()) {
                user.put("gender", gender);
            }
            if (!birth.isEmpty()) {
                user.put("birth", birth);
            }
            String country = r.get("country").replace("+", "").trim();
            if (!country.isEmpty()) {
                // the app sends the area code; the profile shows the country's name
                List<JSONObject> areas = state.dataWhere("areas", "area_code", country);
                if (areas.isEmpty()) {
                    areas = state.dataWhere("areas", "area_code", "+" + country);
                }
                user.put("country", areas.isEmpty() ? country : areas.get(0).optString("country"));
            }
            File icon = r.files.get("icon");
            if (icon != null) {
                String name = r.fields.get("icon.filename");
                user.put("icon_url", server.keep(icon, name == null ? "icon.png" : name));
            }
            return StubServer.ok(profile(user));
        });

        // ---------------------------------------------------------------- bound accounts

        route(server, "user/accountBindInfo", r -> {
            JSONObject user = state.users.get(r.get("user_id"));
            if (user == null) {
                return notLoggedIn();
            }
            JSONObject binds = user.optJSONObject("binds");
            JSONObject data = new JSONObject();
            data.put("tel", user.optString("tel"));
            data.put("email", user.optString("email"));
            for (String[] social : SOCIAL) {
                data.put(social[1], binds == null ? "" : binds.optString(social[0]));
            }
            return StubServer.ok(data);
        });

        // operate_flag "1" binds, "0" unbinds; account_type 0 phone, 7 email, the rest third-party
        route(server, "user/accountBind", r -> {
            JSONObject user = state.users.get(r.get("user_id"));
            if (user == null) {
                return notLoggedIn();
            }
            boolean bind = "1".equals(r.get("operate_flag"));
            String type = r.get("account_type");
            String message;
            if ("0".equals(type) || "7".equals(type)) {
                String field = "0".equals(type) ? "tel" : "email";
                String other = "0".equals(type) ? "email" : "tel";
                if (bind) {
                    String wrong = "0".equals(type) ? bindPhone(state, user, r) : bindEmail(state, user, r);
                    if (wrong != null) {
                        return StubServer.fail("2", wrong);
                    }
                    message = "Bound";
                } else {
                    if (user.optString(field).isEmpty()) {
                        return StubServer.fail("2", "This account is not bound");
                    }
                    if (user.optString(other).isEmpty()) {
                        return StubServer.fail("2", "This is the only account you sign in with");
                    }
                    user.put(field, "");
                    message = "Unbound";
                }
            } else if (socialField(type) != null) {
                JSONObject binds = user.optJSONObject("binds");
                if (bind) {
                    // third-party sign-in can't be had here: the platform never confirms an account
                    return StubServer.fail("2", "Signing in with this platform is not available");
                }
                if (binds == null || binds.optString(type).isEmpty()) {
                    return StubServer.fail("2", "This account is not bound");
                }
                binds.remove(type);
                message = "Unbound";
            } else {
                return StubServer.fail("2", "Unknown account type");
            }
            JSONObject reply = StubServer.ok(null);
            reply.put("msg", message);
            return reply;
        });

        // ---------------------------------------------------------------- entrants

        route(server, "eventGroup/certList", r -> {
            String groupId = r.get("event_group_id");
            JSONArray list = new JSONArray();
            if (!groupId.isEmpty()) {
                JSONObject group = group(state, groupId);
                if (group == null) {
                    return StubServer.fail("0", "This group does not exist");
                }
                for (String key : new String[]{"need_cert", "choice_cert"}) {
                    JSONArray certs = group.optJSONArray(key);
                    for (int i = 0; certs != null && i < certs.length(); i++) {
                        String certId = certs.getJSONObject(i).optString("cert_id");
                        list.put(new JSONObject().put("cert_id", certId).put("name", certName(state, certId)));
                    }
                }
            } else {
                for (JSONObject cert : certTypes(state)) {
                    list.put(cert);
                }
            }
            return StubServer.ok(list);
        });

        route(server, "user/uploadCert", r -> upload(server, r));

        route(server, "user/addEntrant", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            if (r.get("name").trim().isEmpty()) {
                return StubServer.fail("0", "Please enter the applicant's name");
            }
            if (!r.get("cert_type").isEmpty() && !r.get("cert_type").matches("[1-5]")) {
                return StubServer.fail("0", "Invalid certificate type");
            }
            if (!r.get("email").isEmpty() && !r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return StubServer.fail("0", "Invalid email address");
            }
            String groupId = r.get("event_group_id");
            for (String id : groupId.split(",")) {
                if (!id.trim().isEmpty() && group(state, id.trim()) == null) {
                    return StubServer.fail("0", "This group does not exist");
                }
            }
            List<JSONObject> list = entrantsOf(state, userId);
            JSONObject entrant;
            String entrantId = r.get("user_entrant_id");
            if (!entrantId.isEmpty()) {
                entrant = find(list, "user_entrant_id", entrantId);
                if (entrant == null) {
                    return StubServer.fail("0", "This applicant does not exist");
                }
            } else {
                entrant = new JSONObject();
                entrant.put("user_entrant_id", state.newId());
                entrant.put("user_id", userId);
                entrant.put("cert_files", new JSONArray());
                entrant.put("create_at", String.valueOf(now()));
            }
            for (String field : ENTRANT_FIELDS) {
                entrant.put(field, r.get(field).trim());
            }
            String certFiles = r.get("cert_files");
            if (!certFiles.isEmpty()) {
                // [{cert_id, file_url}]: file_url is an upload key or the URL the app already had
                JSONArray sent = new JSONArray(certFiles);
                JSONArray kept = new JSONArray();
                for (int i = 0; i < sent.length(); i++) {
                    JSONObject cert = sent.getJSONObject(i);
                    String url = cert.optString("file_url");
                    String uploaded = state.uploads.get(userId + "/" + url);
                    kept.put(new JSONObject().put("cert_id", cert.optString("cert_id"))
                            .put("file_url", uploaded != null ? uploaded : url));
                }
                entrant.put("cert_files", kept);
            }
            if (entrantId.isEmpty()) {
                list.add(entrant);
            }
            return StubServer.ok(entrantView(state, entrant, groupId).put("ins_case", "1"));
        });

        route(server, "user/EntrantDetail", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            JSONObject entrant = find(entrantsOf(state, userId), "user_entrant_id", r.get("user_entrant_id"));
            if (entrant == null) {
                return StubServer.fail("0", "This applicant does not exist");
            }
            return StubServer.ok(entrantView(state, entrant, r.get("event_group_id")));
        });

        route(server, "user/EntrantDel", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            List<JSONObject> list = entrantsOf(state, userId);
            JSONObject entrant = find(list, "user_entrant_id", r.get("user_entrant_id"));
            if (entrant == null) {
                return StubServer.fail("0", "This applicant does not exist");
            }
            list.remove(entrant);
            return StubServer.ok(null);
        });

        // ---------------------------------------------------------------- orders, collections

        route(server, "user/orderList", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            JSONArray list = new JSONArray();
            for (JSONObject order : Api.page(ordersOf(state, userId), r, 10)) {
                list.put(EventApi.listView(state, order));
            }
            return StubServer.ok(list);
        });

        route(server, "user/collectList", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            List<JSONObject> events = new ArrayList<>();
            Set<String> ids = state.collections.get(userId);
            if (ids != null) {
                for (String eventId : ids) {
                    JSONObject event = event(state, eventId);
                    if (event != null) {
                        events.add(EventApi.listItem(state, event)); // as the event lists read a row
                    }
                }
            }
            Collections.reverse(events); // newest collected first
            return StubServer.ok(Api.toArray(Api.page(events, r, 10)));
        });

        // ---------------------------------------------------------------- messages, feedback

        route(server, "message/orderMessage", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            List<JSONObject> messages = messagesOf(state, userId);
            state.messagesRead.put(userId, now());
            JSONObject data = new JSONObject();
            data.put("list", Api.toArray(Api.page(messages, r, 20)));
            return StubServer.ok(data);
        });

        route(server, "user/feedback", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            String content = r.get("content").trim();
            if (content.isEmpty()) {
                return StubServer.fail("0", "Please enter your feedback");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("feedback_id", state.newId());
            feedback.put("user_id", userId);
            feedback.put("content", content);
            feedback.put("device_type", r.get("device_type"));
            feedback.put("create_at", String.valueOf(now()));
            state.feedback.add(feedback);
            return StubServer.ok(new JSONObject().put("feedback_id", feedback.getString("feedback_id")));
        });

        // ---------------------------------------------------------------- rides

        route(server, "route/uploadFile", r -> upload(server, r));

        route(server, "route/upload", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            if (!"82".equals(r.get("type"))) {
                return StubServer.fail("0", "Unknown type");
            }
            String routeId = r.get("route_app_id");
            if (routeId.isEmpty()) {
                return StubServer.fail("0", "Missing route_app_id");
            }
            String file = state.uploads.get(userId + "/" + r.get("route_file"));
            if (file == null) {
                return StubServer.fail("0", "The track file has not been uploaded");
            }
            if (!r.get("start_time").matches("\\d+")) {
                return StubServer.fail("0", "Invalid start_time");
            }
            JSONObject ride = new JSONObject();
            for (Iterator<String> keys = r.params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("pelvodex") && !key.equals("version") && !key.equals("language")) {
                    ride.put(key, r.get(key));
                }
            }
            ride.put("route_file", file);
            String image = state.uploads.get(userId + "/" + r.get("route_image"));
            ride.put("route_image", image == null ? "" : image);
            ride.put("online_flag", !r.get("event_id").isEmpty() ? "1" : r.get("online_flag").isEmpty() ? "0" : r.get("online_flag"));
            ride.put("share_url", server.baseUrl() + "route/share?user_id=" + userId + "&route_app_id=" + routeId);
            ridesOf(state, userId).put(routeId, ride);
            JSONObject data = new JSONObject();
            data.put("route_app_id", routeId);
            data.put("share_url", ride.getString("share_url"));
            return StubServer.ok(data);
        });

        // month groups (newest first) with totals; distances in metres, times in seconds
        route(server, "route/list", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return StubServer.fail("0", "This user does not exist");
            }
            List<JSONObject> rides = new ArrayList<>(ridesOf(state, userId).values());
            rides.sort(Comparator.comparingLong((JSONObject ride) -> ride.optLong("start_time")).reversed());
            Map<String, JSONObject> months = new LinkedHashMap<>();
            double total = 0;
            long totalTime = 0;
            Calendar calendar = Calendar.getInstance();
            for (JSONObject ride : rides) {
                calendar.setTimeInMillis(ride.optLong("start_time") * 1000L);
                String key = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH);
                JSONObject month = months.get(key);
                if (month == null) {
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    month = new JSONObject();
                    month.put("date", String.valueOf(calendar.getTimeInMillis() / 1000L));
                    month.put("data", new JSONArray());
                    months.put(key, month);
                }
                double distance = number(ride.optString("route_distance"));
                long time = (long) number(ride.optString("rid_time"));
                // no month "distance": the list screen adds the items' distances up itself
                JSONObject item = new JSONObject();
                for (String field : new String[]{"route_app_id", "route_distance", "start_time", "rid_time",
                        "ave_speed", "online_flag", "share_url"}) {
                    item.put(field, ride.optString(field));
                }
                month.getJSONArray("data").put(item);
                total += distance;
                totalTime += time;
            }
            JSONObject data = new JSONObject();
            data.put("count", String.valueOf(rides.size()));
            data.put("total", String.valueOf(total));
            data.put("totalTime", String.valueOf(totalTime));
            data.put("totalAvgSpeed", String.valueOf(totalTime == 0 ? 0 : total / totalTime));
            data.put("list", Api.toArray(new ArrayList<>(months.values())));
            return StubServer.ok(data);
        });

        // a list of one summary, empty when the ride is gone
        route(server, "route/detail", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            String routeId = r.get("route_app_id");
            JSONObject ride = ridesOf(state, userId).get(routeId);
            for (Map<String, JSONObject> others : state.rides.values()) {
                if (ride == null) {
                    ride = others.get(routeId);
                }
            }
            JSONArray data = new JSONArray();
            if (ride != null) {
                JSONObject summary = new JSONObject(ride.toString());
                // figures the upload doesn't carry read as 0 (the detail screen parses them), texts as empty
                for (String field : new String[]{"slow_speed", "level_range", "slope", "pause_time", "mode"}) {
                    summary.put(field, summary.optString(field, "0"));
                }
                for (String field : new String[]{"weather", "ps", "json"}) {
                    summary.put(field, summary.optString(field));
                }
                summary.put("enable", "1");
                summary.put("submite", "1");
                data.put(summary);
            }
            return StubServer.ok(data);
        });

        route(server, "route/delete", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            if (ridesOf(state, userId).remove(r.get("route_app_id")) == null) {
                return StubServer.fail("0", "This ride does not exist");
            }
            return StubServer.ok(null);
        });

        // total distance in km; with type 9 also the online event being ridden now
        route(server, "route/riding", r -> {
            String userId = r.get("user_id");
            if (!state.users.containsKey(userId)) {
                return notLoggedIn();
            }
            double total = 0;
            for (JSONObject ride : ridesOf(state, userId).values()) {
                total += number(ride.optString("route_distance"));
            }
            JSONObject data = new JSONObject();
            data.put("distance", String.valueOf(total / 1000));
            if ("9".equals(r.get("type"))) {
                JSONObject riding = null;
                long now = now();
                for (JSONObject order : ordersOf(state, userId)) {
                    JSONObject event = event(state, order.optString("event_id"));
                    if (riding == null && event != null && EventApi.status(order) == EventApi.ORDER_DONE
                            && "1".equals(event.optString("online_flag"))
                            && number(event.optString("event_begin_time")) <= now
                            && now <= number(event.optString("event_end_time"))) {
                        riding = event;
                    }
                }
                data.put("event_id", riding == null ? "" : riding.optString("event_id"));
                data.put("event_name", riding == null ? "" : riding.optString("name"));
                data.put("event_image_url", riding == null ? "" : riding.optString("image_url"));
            }
            return StubServer.ok(data);
        });
    }

    /** An entrant as the app reads it (EntityReportPerson), with its certificates and the has_need
     * flags ("1" when it has what the groups need; groupId empty, one id or ids joined by commas). */
    static JSONObject entrantView(State state, JSONObject entrant, String groupId) throws Exception {
        JSONObject view = new JSONObject();
        view.put("user_entrant_id", entrant.getString("user_entrant_id"));
        for (String field : ENTRANT_FIELDS) {
            view.put(field, entrant.optString(field));
        }
        JSONArray held = entrant.optJSONArray("cert_files");
        Map<String, String> files = new LinkedHashMap<>();
        for (int i = 0; held != null && i < held.length(); i++) {
            files.put(held.getJSONObject(i).optString("cert_id"), held.getJSONObject(i).optString("file_url"));
        }
        JSONArray certList = new JSONArray();
        boolean certsDone = true;
        boolean needBlood = false;
        boolean needClothing = false;
        // one group, or several joined with commas (EntrantList): what any of them needs
        List<JSONObject> groups = new ArrayList<>();
        for (String id : (groupId == null ? "" : groupId).split(",")) {
            JSONObject group = group(state, id.trim());
            if (group != null) {
                groups.add(group);
            }
        }
        if (!groups.isEmpty()) {
            Map<String, Boolean> listed = new LinkedHashMap<>(); // cert_id -> choice
            for (JSONObject group : groups) {
                needBlood |= "1".equals(group.optString("need_blood"));
                needClothing |= "1".equals(group.optString("need_clothing"));
                for (String key : new String[]{"need_cert", "choice_cert"}) {
                    JSONArray certs = group.optJSONArray(key);
                    for (int i = 0; certs != null && i < certs.length(); i++) {
                        String certId = certs.getJSONObject(i).optString("cert_id");
                        boolean choice = key.equals("choice_cert");
                        listed.put(certId, listed.containsKey(certId) ? listed.get(certId) && choice : choice);
                    }
                }
            }
            for (Map.Entry<String, Boolean> entry : listed.entrySet()) {
                String url = files.containsKey(entry.getKey()) ? files.get(entry.getKey()) : "";
                certList.put(cert(state, entry.getKey(), url, entry.getValue()));
                if (!entry.getValue() && url.isEmpty()) {
                    certsDone = false;
                }
            }
        } else {
            // no group (the frequent applicants list): nothing more is needed
            for (Map.Entry<String, String> file : files.entrySet()) {
                certList.put(cert(state, file.getKey(), file.getValue(), false));
            }
        }
        view.put("cert_list", certList);
        boolean hasCert = !entrant.optString("cert_num").isEmpty() && certsDone;
        view.put("has_need_cert", hasCert ? "1" : "0");
        view.put("has_need_blood", needBlood && entrant.optString("blood").isEmpty() ? "0" : "1");
        view.put("has_need_clothing", needClothing && entrant.optString("clothing_size").isEmpty() ? "0" : "1");
        view.put("has_need_field", entrant.optString("name").isEmpty() || entrant.optString("tel").isEmpty() ? "0" : "1");
        return view;
    }

    // ---------------------------------------------------------------- helpers

    /** Registers a handler that runs with the state locked. */
    private static void route(StubServer server, String path, StubServer.Handler handler) {
        final State state = server.state;
        server.route(path, r -> {
            synchronized (state) {
                return handler.handle(r);
            }
        });
    }

    private static JSONObject notLoggedIn() throws Exception {
        return StubServer.fail("0", "Not logged in");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The profile as user/userInfo and user/edit answer it (UserInfoEntity's data). */
    private static JSONObject profile(JSONObject user) throws Exception {
        JSONObject data = new JSONObject();
        data.put("user_id", user.getString("user_id"));
        data.put("user_account", user.optString("user_account"));
        data.put("nickname", user.optString("nickname"));
        data.put("icon_url", user.optString("icon_url"));
        data.put("email", user.optString("email"));
        data.put("gender", user.optString("gender", "0"));
        data.put("country", user.optString("country"));
        data.put("birth", user.optString("birth"));
        return data;
    }

    /** A file upload (multipart "file", sent under "key"): kept and answered with the key, which
     * later requests name the file by. */
    private static JSONObject upload(StubServer server, StubServer.Request r) throws Exception {
        String userId = r.get("user_id");
        if (!server.state.users.containsKey(userId)) {
            return notLoggedIn();
        }
        File file = r.files.get("file");
        String key = r.get("key");
        if (file == null || key.isEmpty()) {
            return StubServer.fail("0", "No file uploaded");
        }
        String url = server.keep(file, key);
        server.state.uploads.put(userId + "/" + key, url);
        JSONObject reply = StubServer.ok(new JSONObject().put("key", key).put("url", url));
        reply.put("key", key);
        return reply;
    }

    private static String bindPhone(State state, JSONObject user, StubServer.Request r) throws Exception {
        String tel = r.get("tel");
        String areaCode = r.get("area_code");
        if (!tel.matches("\\d{5,15}")) {
            return "Invalid phone number";
        }
        JSONObject other = state.phoneUser(areaCode, tel);
        if (other != null && other != user) {
            return "This phone number is already registered";
        }
        String wrong = state.useSmsCode(areaCode, tel, r.get("auth_code"));
        if (wrong != null) {
            return wrong;
        }
        user.put("tel", tel);
        user.put("area_code", areaCode);
        return null;
    }

    private static String bindEmail(State state, JSONObject user, StubServer.Request r) throws Exception {
        String email = r.get("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "Invalid email address";
        }
        JSONObject other = state.userWhere("email", email);
        if (other != null && other != user) {
            return "This email is already registered";
        }
        user.put("email", email);
        return null;
    }

    private static String socialField(String type) {
        for (String[] social : SOCIAL) {
            if (social[0].equals(type)) {
                return social[1];
            }
        }
        return null;
    }

    /** The certificate kinds: the data file's "certs" list if any, and those its groups ask for. */
    private static List<JSONObject> certTypes(State state) throws Exception {
        List<JSONObject> certs = state.dataWhere("certs", null, null);
        for (JSONObject group : state.dataWhere("groups", null, null)) {
            for (String key : new String[]{"need_cert", "choice_cert"}) {
                JSONArray listed = group.optJSONArray(key);
                for (int i = 0; listed != null && i < listed.length(); i++) {
                    JSONObject cert = listed.getJSONObject(i);
                    if (find(certs, "cert_id", cert.optString("cert_id")) == null) {
                        certs.add(new JSONObject().put("cert_id", cert.optString("cert_id"))
                                .put("name", cert.optString("name")));
                    }
                }
            }
        }
        return certs;
    }

    private static String certName(State state, String certId) throws Exception {
        for (JSONObject cert : certTypes(state)) {
            if (cert.optString("cert_id").equals(certId)) {
                return cert.optString("name");
            }
        }
        return "";
    }

    private static JSONObject cert(State state, String certId, String url, boolean choice) throws Exception {
        JSONObject cert = new JSONObject();
        cert.put("cert_id", certId);
        cert.put("name", certName(state, certId));
        cert.put("file_url", url);
        cert.put("thumb_file_url", url);
        cert.put("choice", choice);
        return cert;
    }

    private static JSONObject group(State state, String groupId) {
        List<JSONObject> groups = state.dataWhere("groups", "event_group_id", groupId);
        return groups.isEmpty() ? null : groups.get(0);
    }

    private static JSONObject event(State state, String eventId) {
        List<JSONObject> events = state.dataWhere("events", "event_id", eventId);
        return events.isEmpty() ? null : events.get(0);
    }

    private static JSONObject find(List<JSONObject> items, String field, String value) {
        for (JSONObject item : items) {
            if (!value.isEmpty() && value.equals(item.optString(field))) {
                return item;
            }
        }
        return null;
    }

    private static List<JSONObject> entrantsOf(State state, String userId) {
        return state.entrants.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static Map<String, JSONObject> ridesOf(State state, String userId) {
        return state.rides.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** The user's orders, newest first. */
    private static List<JSONObject> ordersOf(State state, String userId) {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : state.orders.values()) {
            if (userId.equals(order.optString("user_id"))) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparingLong((JSONObject order) -> order.optLong("create_at")).reversed());
        return orders;
    }

    /** One message per order of the user (its current state), newest first. */
    private static List<JSONObject> messagesOf(State state, String userId) throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject order : ordersOf(state, userId)) {
            EventApi.status(order); // an unpaid order past its payment time is cancelled
            JSONObject event = event(state, order.optString("event_id"));
            String name = order.optString("event_name", event == null ? "" : event.optString("name"));
            String image = order.optString("image_url", event == null ? "" : event.optString("image_url"));
            String time = order.optString("update_at", order.optString("create_at"));
            JSONObject message = new JSONObject();
            message.put("target_type", "0");
            message.put("order_id", order.optString("order_id"));
            message.put("event_id", order.optString("event_id"));
            message.put("title", name);
            message.put("content", "Order " + order.optString("order_id") + ": " + order.optString("order_status_text"));
            message.put("image_url", image);
            message.put("create_at", time.isEmpty() ? "0" : time);
            messages.add(message);
        }
        messages.sort(Comparator.comparingLong((JSONObject message) -> message.optLong("create_at")).reversed());
        return messages;
    }

    private static int unreadMessages(State state, String userId) throws Exception {
        Long read = state.messagesRead.get(userId);
        int unread = 0;
        for (JSONObject message : messagesOf(state, userId)) {
            if (read == null || message.optLong("create_at") > read) {
                unread++;
            }
        }
        return unread;
    }
}
