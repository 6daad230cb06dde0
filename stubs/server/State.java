// Stand-in backend state (see StubServer): accounts, SMS codes and the rest, kept in memory.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {

    /** How long an SMS code stays good. */
    public static final long SMS_CODE_LIFE_MS = 10 * 60 * 1000;

    private static final long DAY_MS = 24 * 60 * 60 * 1000;
    /** The data file's dates (epoch seconds); a group's end_time is a time of day. */
    private static final String[] TIME_FIELDS = {"apply_begin_time", "apply_end_time", "event_begin_time",
            "event_end_time", "begin_time"};

    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** "area_code tel" -> {code, issued} */
    public final Map<String, long[]> smsCodes = new LinkedHashMap<>();
    /** The data file's content: events, groups, prizes, scores, news, area codes, version. */
    public final JSONObject data;
    private final Random random = new Random();
    private int nextId = 1000;

    State() {
        try {
            File file = new File(System.getProperty("yetu.stub_data", "stubs/server/data.json"));
            data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            moveTimes();
        } catch (Exception e) {
            throw new IllegalStateException("stub server data file unreadable", e);
        }
    }

    /** The events' and groups' times are written as seen on the day the file names ("times_as_of");
     *  they move by the whole days from that day to today (UTC), so each event keeps its state. */
    private void moveTimes() throws Exception {
        long days = Math.floorDiv(System.currentTimeMillis(), DAY_MS)
                - LocalDate.parse(data.getString("times_as_of")).toEpochDay();
        long shift = days * DAY_MS / 1000;
        for (String list : new String[]{"events", "groups"}) {
            for (JSONObject item : dataWhere(list, null, null)) {
                for (String field : TIME_FIELDS) {
                    if (item.has(field)) {
                        item.put(field, String.valueOf(item.getLong(field) + shift));
                    }
                }
            }
        }
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Issues a fresh 6-digit code for a phone; the newest one replaces any older one. */
    public synchronized String issueSmsCode(String areaCode, String tel) {
        long code = 100000 + random.nextInt(900000);
        smsCodes.put(areaCode + " " + tel, new long[]{code, System.currentTimeMillis()});
        return String.valueOf(code);
    }

    /** The code last issued for that phone, for tests that read it as the SMS would show it. */
    public synchronized String smsCodeFor(String areaCode, String tel) {
        long[] entry = smsCodes.get(areaCode + " " + tel);
        return entry == null ? null : String.valueOf(entry[0]);
    }

    /** null when the code is good (and uses it up), else the reason. */
    public synchronized String useSmsCode(String areaCode, String tel, String code) {
        long[] entry = smsCodes.get(areaCode + " " + tel);
        if (entry == null || !String.valueOf(entry[0]).equals(code)) {
            return "Wrong verification code";
        }
        if (System.currentTimeMillis() - entry[1] > SMS_CODE_LIFE_MS) {
            return "The verification code has expired";
        }
        smsCodes.remove(areaCode + " " + tel);
        return null;
    }

    /** Moves an issued code's time back, as if it had been issued that long ago. */
    public synchronized void ageSmsCode(String areaCode, String tel, long ms) {
        long[] entry = smsCodes.get(areaCode + " " + tel);
        if (entry != null) {
            entry[1] -= ms;
        }
    }

    public synchronized JSONObject userWhere(String key, String value) {
        for (JSONObject user : users.values()) {
            if (!value.isEmpty() && value.equalsIgnoreCase(user.optString(key))) {
                return user;
            }
        }
        return null;
    }

    public synchronized JSONObject phoneUser(String areaCode, String tel) {
        for (JSONObject user : users.values()) {
            if (tel.equals(user.optString("tel")) && areaCode.equals(user.optString("area_code"))) {
                return user;
            }
        }
        return null;
    }

    /** The items of a data-file list whose field equals value. */
    public List<JSONObject> dataWhere(String list, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray items = data.optJSONArray(list);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (field == null || value.equals(item.optString(field))) {
                found.add(item);
            }
        }
        return found;
    }

    // ---- the user's own pages and rides (MineApi) ----
    /** user_id -> the user's entrants (frequent applicants), shared with EventApi. */
    public final Map<String, List<JSONObject>> entrants = new HashMap<>();
    /** user_id -> when the user last read the message list (epoch seconds), for the unread count. */
    public final Map<String, Long> messagesRead = new HashMap<>();
    /** Feedback sent from the app, oldest first. */
    public final List<JSONObject> feedback = new ArrayList<>();
    /** "user_id/key" -> absolute URL of a file the user uploaded (GPX files, pictures, certificates). */
    public final Map<String, String> uploads = new HashMap<>();
    /** user_id -> route_app_id -> the uploaded ride's summary. */
    public final Map<String, Map<String, JSONObject>> rides = new HashMap<>();

    // ---- events and registration orders (EventApi) ----
    /** user_id -> ids of the events the user collected, oldest first. */
    public final Map<String, java.util.Set<String>> collections = new LinkedHashMap<>();
    /** order_id -> order: user_id, event_id, order_status (0 unpaid, 2 done, 6 cancelled), create_at,
     *  entry_list, cost (EntityOrder fields) ..., see EventApi. */
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
}
