package mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import login.LoginManger;
import main.FragmentTabMine;
import main.MainActivity;
import server.StubServer;
import support.Accounts;
import support.Await;
import support.Views;

/** Ways into the user's own pages that the mine tests share: a logged-in user and the mine tab. */
public final class MineScreens {

    private MineScreens() {
    }

    /** A fresh user registered by email through the app's own client (which saves the account and
     * marks the login, as the create-account screen does). Returns the user id. */
    public static String logIn(String nickname) {
        StubServer.start();
        clicksAllowed();
        // short enough to type
        return Accounts.registerByEmail("u" + System.nanoTime() % 10000000000L + "@example.com", "secret12", nickname);
    }

    /** A unique nickname (the server keeps nicknames unique). */
    public static String nickname(String prefix) {
        return prefix + (System.nanoTime() % 100000000L);
    }

    /** The app as it starts, switched to its mine tab. */
    public static FragmentActivity mineTab() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.tab_item_3).performClick();
        Await.settle();
        return main;
    }

    public static FragmentTabMine mineFragment(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentTabMine) {
                return (FragmentTabMine) fragment;
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** Builds the activity that from last started, with the Intent it started it with. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** All text shown under root, joined by newlines. */
    public static String shownText(View root) {
        StringBuilder text = new StringBuilder();
        for (TextView view : Views.all(root, TextView.class)) {
            if (view.isShown()) {
                text.append(view.getText()).append('\n');
            }
        }
        return text.toString();
    }

    /** Forgets earlier tips, so that tip() shows only what comes next. */
    public static void clearTips() {
        org.robolectric.shadows.ShadowToast.reset();
    }

    /** The activity from started for a result, built with the Intent it was started with. */
    public static <T extends Activity> T followForResult(Activity from, Class<T> cls) {
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        if (next == null || !cls.getName().equals(next.intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start for a result, got "
                    + (next == null ? null : next.intent));
        }
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    /** Hands the result that child finished with back to from, as Android does. */
    public static void returnResult(Activity from, Activity child) {
        // the started list is shared and also holds plain starts made since: find the child's
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (started != null && !child.getClass().getName().equals(started.intent.getComponent().getClassName()));
        if (started == null) {
            throw new AssertionError(child.getClass().getSimpleName() + " was not started for a result");
        }
        shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks row position of the latest list dialog (material-dialogs), as a tap does. */
    public static void pickInListDialog(int position) {
        com.afollestad.materialdialogs.MaterialDialog dialog =
                (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Adds a frequent applicant through the app's client, as the add screen submits one; returns its id. */
    public static String addEntrant(String name) {
        Map<Object, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("sex", "1");
        map.put("birth", "1990-03-05");
        map.put("cert_type", "1");
        map.put("cert_num", "11010519491231002X");
        map.put("area_code", "86");
        map.put("tel", "13800138000");
        map.put("email", name.toLowerCase() + "@example.com");
        map.put("address", "China");
        final String[] id = {null};
        ClientMine.getInstance().addReportPerson(new network.BasicHttpListener() {
            @Override
            public void onSuccess(org.json.JSONObject result) {
                id[0] = result.optJSONObject("data").optString("user_entrant_id");
            }
        }, map);
        Await.until("the applicant " + name, () -> id[0] != null);
        return id[0];
    }

    /** Creates an order through the event/orderNew call as the registration screen sends it; returns
     * the order id. */
    public static String createOrder(String eventId, String groupId, String... entrantIds) {
        return createOrder(new HashMap<>(), eventId, groupId, entrantIds);
    }

    /** The same, with more of the form's fields (league_name, event_opt_serve_arr, ins_entrant ...). */
    public static String createOrder(Map<Object, Object> fields, String eventId, String groupId, String... entrantIds) {
        com.google.gson.JsonArray entries = new com.google.gson.JsonArray();
        for (String entrantId : entrantIds) {
            com.google.gson.JsonObject entry = new com.google.gson.JsonObject();
            entry.addProperty("user_entrant_id", entrantId);
            com.google.gson.JsonArray groups = new com.google.gson.JsonArray();
            groups.add(groupId);
            entry.add("event_group", groups);
            entry.add("style_opt", new com.google.gson.JsonArray());
            entries.add(entry);
        }
        Map<Object, Object> map = new HashMap<>();
        map.put("event_id", eventId);
        map.put("entry_list", entries.toString());
        map.put("league_name", "");
        map.put("contact_name", "Contact");
        map.put("contact_tel", "13800138000");
        map.put("event_opt_serve_arr", "[]");
        map.put("remark", "");
        map.put("ins_entrant", "[]");
        map.put("unit_flag", "0");
        map.put("budget_flag", "0");
        map.putAll(fields);
        final String[] id = {null};
        event.ClientEvent.getInstance().createNewOrderVierson2dot1(new network.BasicHttpListener() {
            @Override
            public void onSuccess(org.json.JSONObject result) {
                id[0] = result.optJSONObject("data").optString("order_id");
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                id[0] = "failed: " + errMsg;
            }
        }, map);
        Await.until("the order", () -> id[0] != null);
        if (id[0].startsWith("failed")) {
            throw new AssertionError(id[0]);
        }
        return id[0];
    }

    /** The row view at position of a RecyclerView, scrolled into view and laid out. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        Await.settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    /**
     * Butterknife ignores a click that follows another before the main looper ran (its debounce
     * flag is static and is re-enabled by a posted runnable). A test that ends or fails right after
     * such a click leaves the flag off for every later test in the JVM: tests call this at their
     * end (and it is called before each test's first screen).
     */
    public static void clicksAllowed() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean loggedIn() {
        return LoginManger.getInstance().isLogin();
    }
}
