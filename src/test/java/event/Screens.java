package event;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dallevik.YetuApplication;
import entity.EventListEntity;
import login.ActivityLoginByEmailOrPhone;
import main.FragmentEvent;
import main.MainActivity;
import server.StubServer;
import support.Await;
import support.Views;

/** Ways into the event screens that the event tests share: the events tab, a tapped row, a login. */
public final class Screens {

    private Screens() {
    }

    /** The first page of every event: coming and running ones by date, then ended ones, latest first. */
    public static final List<String> FIRST_PAGE =
            Arrays.asList("106", "103", "101", "102", "105", "104", "107", "108", "109", "110");

    /** The app as it starts, on its events tab. */
    public static FragmentActivity startApp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    public static FragmentEvent eventsTab(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentEvent) {
                return (FragmentEvent) fragment;
            }
        }
        throw new AssertionError("no events tab");
    }

    public static FragmentEventListContent eventList(FragmentActivity main) {
        return (FragmentEventListContent) eventsTab(main).getChildFragmentManager()
                .findFragmentById(R.id.flEventList);
    }

    public static List<String> ids(FragmentEventListContent list) {
        List<String> ids = new ArrayList<>();
        for (EventListEntity.EventContent event : list.getController().getData()) {
            ids.add(event.getEvent_id());
        }
        return ids;
    }

    /** Waits for the list to show the events it was asked for (the first page, whether or not page 2 followed). */
    public static void awaitIds(FragmentEventListContent list, List<String> expected) {
        Await.until("events " + expected, () -> {
            List<String> shown = ids(list);
            if (expected == FIRST_PAGE && shown.size() > expected.size()) {
                shown = shown.subList(0, expected.size());
            }
            return shown.equals(expected) && !shown.isEmpty();
        });
        Await.settle();
    }

    /** Opens an event from the events tab as a tap on its row does, and returns the detail screen. */
    public static ActivityEventDetailMain openEvent(FragmentActivity main, String eventId) {
        FragmentEventListContent list = eventList(main);
        Await.until("the event list", () -> ids(list).contains(eventId));
        int index = ids(list).indexOf(eventId);
        android.widget.ListView rows = list.getController().getPullToRefreshListView().getRefreshableView();
        rows.performItemClick(null, index + rows.getHeaderViewsCount(), index);
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityEventDetailMain detail = Robolectric.buildActivity(ActivityEventDetailMain.class, next).setup().get();
        Await.until("the event detail", () -> Views.text(detail, R.id.eventName).length() > 0);
        return detail;
    }

    /** Starts the app, opens the event and taps a button of its detail; returns the screen that opens. */
    public static <T extends Activity> T fromEvent(String eventId, int button, Class<T> screen) {
        ActivityEventDetailMain detail = openEvent(startApp(), eventId);
        detail.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** A user the server holds, logged in through the app's email login screen. Returns the user id. */
    public static String logIn() {
        StubServer server = StubServer.start();
        String email = "rider" + System.nanoTime() + "@example.com";
        String id = server.state.newId();
        try {
            JSONObject user = new JSONObject().put("user_id", id).put("user_account", "yetu" + id)
                    .put("email", email).put("area_code", "").put("password", "secret12")
                    .put("nickname", "rider" + id).put("first_login", "0");
            synchronized (server.state) {
                server.state.users.put(id, user);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLoginByEmailOrPhone.class);
        intent.putExtra("type", "email");
        intent.putExtra("email", email);
        ActivityLoginByEmailOrPhone login = Robolectric.buildActivity(ActivityLoginByEmailOrPhone.class, intent)
                .setup().get();
        ((views.Login_Edit_Psd_View) login.findViewById(R.id.layPsd)).getmEtPwd().setText("secret12");
        login.findViewById(R.id.tvLogin).performClick();
        Await.until("the login", () -> id.equals(YetuApplication.getCurrentUserAccount().getUseId()));
        return id;
    }
}
