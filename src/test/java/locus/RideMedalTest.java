/*
 * Robolectric test that the detail of an online-event ride shows its medal dialog, and that the
 * dialog's finish button opens the finish-game web page. The ride record and its medal list are
 * placed in the stub server for the logged-in user, and a matching GPX file is written locally.
 * Opening the detail from the list therefore finds both. The medal page URL points at the stub
 * server and is followed through the intent extra into the WebView.
 */
package locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import com.pelvodex.yetuinternationaledition.R;

import dravora.ActivityFinishGameH5;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import locus.util.TrackUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import support.Await;
import views.WVJBWebViewClient;

@RunWith(RobolectricTestRunner.class)
public class RideMedalTest {

    @Test
    public void onlineEventRideShowsItsMedalsWhichOpenTheFinishGamePage() throws Exception {
        String userId = Rides.login();
        StubServer server = StubServer.start();
        String routeId = userId + "online";
        // The medal page is served by the stub server, and the same URL is checked in the intent
        // and in the WebView.
        String medalPage = server.baseUrl() + "medal?user_id=" + userId;
        // an online-event ride as the stand-in keeps it, with its medal; its GPX file on the phone
        JSONObject medal = new JSONObject().put("name", "Spring Challenge").put("score", "01:02:03")
                .put("create_at", "1700000000").put("medal_image_url", "").put("medal_h5_url", medalPage);
        // online_flag 1 and the online_arr array holding the medal are what this test's detail
        // screen is expected to turn into the medal dialog.
        JSONObject ride = new JSONObject().put("route_app_id", routeId).put("type", "82").put("route_distance", "2500")
                .put("start_time", "1700000000").put("end_time", "1700000700").put("rid_time", "600")
                .put("total_time", "700").put("ave_speed", "4.1").put("kcal", "50").put("max_speed", "8")
                .put("climbing", "3").put("decline", "1").put("max_level", "60").put("min_level", "50")
                .put("max_slope", "1").put("min_slope", "0").put("route_file", "").put("share_url", "")
                .put("online_flag", "1").put("event_id", "1").put("online_arr", new JSONArray().put(medal));
        Map<String, JSONObject> rides = new LinkedHashMap<>();
        rides.put(routeId, ride);
        server.state.rides.put(userId, rides);
        List<TrackInfosThree.Pnt> points = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The three points are 300 s apart, each 0.01 degree further north, and their last
            // field holds the distances 0, 1110 and 2220 as strings.
            points.add(new TrackInfosThree.Pnt(routeId, 114, 30 + i * 0.01, 1700000000L + i * 300, 50 + i, 4f, 0f, String.valueOf(i * 1110)));
        }
        // The GPX file is named after route_id, the same name used to look the ride up.
        TrackUtil.writeGPX(points, new FileOutputStream(TrackUtil.initGPXFile(routeId + ".gpx")));

        Intent open = new Intent();
        open.putExtra("route_id", routeId);
        open.putExtra("share_url", "");
        open.putExtra("fromWhere", "list");
        // The intent was created empty, so its class is set by name within the app package.
        ActivityTrackDetail detail = Rides.build(open.setClassName(Rides.appPackage(), ActivityTrackDetail.class.getName()));
        // The medal dialog is added as a fragment tagged medal once the ride has loaded.
        Await.until("the medal pages", () -> detail.getSupportFragmentManager().findFragmentByTag("medal") != null);
        DialogFragment medals = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("medal");
        // Idling lets the dialog's views be bound before the name is read.
        Rides.idle(0);
        assertEquals("Spring Challenge", ((android.widget.TextView) medals.getDialog().findViewById(R.id.tv_game_name)).getText().toString());

        medals.getDialog().findViewById(R.id.tv_finish).performClick();
        Intent finishGame = Rides.nextStarted(detail, ActivityFinishGameH5.class);
        // The URL travels to the page in the gmae_finish_url extra.
        assertEquals(medalPage, finishGame.getStringExtra("gmae_finish_url"));
        ActivityFinishGameH5 page = Robolectric.buildActivity(ActivityFinishGameH5.class, finishGame).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webViewNew);
        // The page loads exactly the URL it was given.
        assertEquals(medalPage, shadowOf(web).getLastLoadedUrl());
        // The page's WebView has a WVJBWebViewClient set as its client.
        assertTrue(shadowOf(web).getWebViewClient() instanceof WVJBWebViewClient);
    }
}
