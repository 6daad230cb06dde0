/*
 * Drives the order-detail screens end to end in Robolectric against a StubServer. Each test starts
 * the stub, logs in, and creates entrants and an order through MineScreens. It then opens screens
 * and uses Await to poll until the views show what the stub replied. The first test goes from the
 * orders list into the detail, its service and insurance screens, a team rename and a cancel, and
 * checks that each result flows back to the screen that opened it. The other tests send an
 * OrderDetail reply with null lists, reload to check the fee popup, and feed bad team names to the
 * rename screen.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dallevik.YetuApplication;
import mine.myapply.ActivityApplyDetail;
import mine.myapply.ActivityChangeName;
import mine.myapply.ActivityEventInsuranceDetail;
import mine.myapply.ActivityEventServiceDetail;
import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class ActivityApplyDetailTest {

    /**
     * Runs after every test, whether it passed or failed, so whatever state
     * MineScreens.clicksAllowed resets cannot carry into the next test.
     */
    @After
    public void allowClicks() {
        MineScreens.clicksAllowed();
    }

    /**
     * Reads the text of the view with this id under root. The cast throws if the id names
     * something other than a TextView.
     */
    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void orderDetailShowsItsPartsAndItsTeamNameChanges() {
        StubServer server = StubServer.start();
        MineScreens.logIn(MineScreens.nickname("det"));
        String alice = MineScreens.addEntrant("Alice");
        Map<Object, Object> fields = new HashMap<>();
        fields.put("league_name", "Rockets");
        // Links service 501 to Alice's entrant id, so the detail's service list gets exactly one
        // row whose taker is Alice.
        fields.put("event_opt_serve_arr", "[{\"event_opt_serve_id\":\"501\",\"user_entrant_id\":[\"" + alice + "\"]}]");
        // Puts Alice under the "basic" insurance case, which gives the insurance screen one group
        // to expand.
        fields.put("ins_entrant", "[{\"case_name\":\"basic\",\"ins_entrant\":[\"" + alice + "\"]}]");
        String orderId = MineScreens.createOrder(fields, "101", "1012", alice);

        // opened from the orders list
        ActivityMyApplyNew orders = Robolectric.buildActivity(ActivityMyApplyNew.class,
                new Intent(YetuApplication.getInstance(), ActivityMyApplyNew.class).putExtra("src", "我的")).setup().get();
        // The orders list fills asynchronously from the stub, so the next line polls the adapter
        // count before a row is tapped.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) orders.findViewById(R.id.rv_my_apply);
        Await.until("the order", () -> list.getAdapter().getItemCount() > 0);
        MineScreens.row(list, 0).performClick();
        // The row tap starts the detail for a result; followForResult builds that activity so its
        // result can later be returned to the list.
        ActivityApplyDetail detail = MineScreens.followForResult(orders, ActivityApplyDetail.class);
        View root = detail.getWindow().getDecorView();
        // The detail loads after setup, so the test waits on the event name before reading the
        // other labels, which arrive in the same reply.
        Await.until("the detail", () -> "Qiandao Lake International Cycling Race".equals(shown(root, R.id.tv_event_name)));
        assertEquals("Unpaid", shown(root, R.id.tv_state));
        assertEquals(orderId, shown(root, R.id.tvOrderNum));
        assertEquals("Rockets", shown(root, R.id.tv_club_name));
        assertEquals("Contact", shown(root, R.id.tv_contact_name));
        assertEquals("\u00a5250", shown(root, R.id.tv_order_money_num)); // 150 entry + 80 service + 20 insurance
        assertTrue(detail.findViewById(R.id.tv_remain_time_num).isShown()); // the time left to pay counts down
        String left = shown(root, R.id.tv_remain_time_num);
        // Each poll idles the main looper for one second of clock time, which lets a scheduled
        // countdown tick; without it the label would stay as it was and the wait would not pass.
        Await.until("the counter", () -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return !left.equals(shown(root, R.id.tv_remain_time_num));
        });
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlEventInsurance).getVisibility());

        // the service: who took it
        ListView services = (ListView) root.findViewById(R.id.in_lv_service);
        assertEquals(1, services.getAdapter().getCount());
        // Passes a freshly built view for position 0 because the ListView was never laid out; the
        // listener receives position 0 and id 0.
        services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
        ActivityEventServiceDetail service = MineScreens.follow(detail, ActivityEventServiceDetail.class);
        ExpandableListView taken = (ExpandableListView) service.findViewById(R.id.listview);
        assertEquals(1, taken.getExpandableListAdapter().getGroupCount());
        // The service screen's child at (0, 0) is the taker's name as a plain value, not a view.
        assertEquals("Alice", taken.getExpandableListAdapter().getChild(0, 0));

        // the insurance: who is covered, not yet insured while unpaid
        ListView insurance = (ListView) root.findViewById(R.id.lvInsurance);
        insurance.performItemClick(insurance.getAdapter().getView(0, null, insurance), 0, 0);
        ActivityEventInsuranceDetail insured = MineScreens.follow(detail, ActivityEventInsuranceDetail.class);
        ExpandableListView covered = (ExpandableListView) insured.findViewById(R.id.listview);
        // The insurance screen sets its adapter only after its own load, so the wait checks first
        // for null and then for the single group.
        Await.until("the insurance", () -> covered.getExpandableListAdapter() != null
                && covered.getExpandableListAdapter().getGroupCount() == 1);
        // A null convertView makes the adapter inflate a new child row, whose name and state
        // labels are then read.
        View person = covered.getExpandableListAdapter().getChildView(0, 0, true, null, covered);
        assertEquals("Alice", shown(person, R.id.tvName));
        assertEquals("Not insured yet", shown(person, R.id.tvState));

        // a new team name
        root.findViewById(R.id.tv_club_name_change).performClick();
        ActivityChangeName rename = MineScreens.followForResult(detail, ActivityChangeName.class);
        EditText name = (EditText) rename.findViewById(R.id.clearEdit);
        assertEquals("Rockets", name.getText().toString());
        name.setText("Falcons");
        rename.findViewById(R.id.btnInfoOne).performClick();
        // The rename screen finishes only once the save is done, so isFinishing marks the point
        // where the stub holds the new name.
        Await.until("the name saved", rename::isFinishing);
        // Delivering the rename's result to the detail is what updates tv_club_name; the server
        // check after it confirms the name was stored, not just shown.
        MineScreens.returnResult(detail, rename);
        assertEquals("Falcons", shown(root, R.id.tv_club_name));
        assertEquals("Falcons", server.state.orders.get(orderId).optString("league_name"));

        // cancelled from the detail: the list row follows
        detail.findViewById(R.id.btn_cancel).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The cancel is confirmed in the dialog, then the test waits for the stub's order_status
        // to reach 6 before checking the label.
        Await.until("the cancel", () -> server.state.orders.get(orderId).optInt("order_status") == 6);
        Await.until("the cancelled detail", () -> "Cancelled".equals(shown(root, R.id.tv_state)));
        // The detail sets result code 2, and handing that result to the orders list is what makes
        // its row show the cancelled label.
        assertEquals(2, shadowOf(detail).getResultCode());
        MineScreens.returnResult(orders, detail);
        Await.until("the row cancelled", () -> orders.getString(R.string.canceled).equals(
                Views.text(MineScreens.row(list, 0), R.id.tv_apply_state)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anOrderWhoseReplyHasNoServiceOrInsuranceListOpens() throws Exception {
        // A bare order without services or insurance, used to check that the detail copes with
        // absent lists.
        StubServer server = StubServer.start();
        MineScreens.logIn(MineScreens.nickname("bare"));
        String orderId = MineScreens.createOrder("101", "1012", MineScreens.addEntrant("Carl"));
        // the server sends an order without services or insurance with both lists null
        java.lang.reflect.Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StubServer.Handler detailReply = ((Map<String, StubServer.Handler>) routes.get(server)).get("event/OrderDetail");
        server.route("event/OrderDetail", r -> {
            JSONObject reply = detailReply.handle(r);
            // Keeps the normal reply but sets both list fields in data to JSON null.
            reply.getJSONObject("data").put("opt_serve", JSONObject.NULL).put("INS_item", JSONObject.NULL);
            return reply;
        });
        // The try/finally restores the original route even if an assertion fails.
        try {
            ActivityApplyDetail detail = openDetail(orderId);
            View root = detail.getWindow().getDecorView();
            Await.until("the detail", () -> orderId.equals(shown(root, R.id.tvOrderNum)));
            // With null lists the detail still opens: rl_apply_home is gone and the insurance
            // adapter exists with zero rows.
            assertEquals(View.GONE, root.findViewById(R.id.rl_apply_home).getVisibility());
            assertEquals(0, ((ListView) root.findViewById(R.id.lvInsurance)).getAdapter().getCount());
        } finally {
            server.route("event/OrderDetail", detailReply);
        }
    }

    @Test
    public void aReloadShowsEachDiscountOnceInThePriceDetail() {
        StubServer.start();
        MineScreens.logIn(MineScreens.nickname("disc"));
        String orderId = MineScreens.createOrder("101", "1011", MineScreens.addEntrant("Dora")); // an early-bird group
        ActivityApplyDetail detail = openDetail(orderId);
        View root = detail.getWindow().getDecorView();
        Await.until("the detail", () -> orderId.equals(shown(root, R.id.tvOrderNum)));
        // The reload tap is followed by a wait until progressBar1 is GONE, the sign that the
        // second load has finished.
        detail.findViewById(R.id.tvReloading).performClick();
        Await.until("the reload", () -> detail.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        root.findViewById(R.id.tv_detail_sign).performClick();
        // The fee breakdown appears in a popup window, so the list is found through Robolectric's
        // latest popup and not under the activity's views.
        ListView fees = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lvFee);
        // The count must be exactly 2 after the reload; a repeated group or discount row would
        // raise it.
        assertEquals(2, fees.getAdapter().getCount()); // the group and its early-bird discount
    }

    /**
     * Opens the detail straight from an order_id extra; setup runs the activity through create,
     * start and resume before returning it.
     */
    private static ActivityApplyDetail openDetail(String orderId) {
        return Robolectric.buildActivity(ActivityApplyDetail.class, new Intent(YetuApplication.getInstance(),
                ActivityApplyDetail.class).putExtra("order_id", orderId)).setup().get();
    }

    @Test
    public void teamNamesAreChecked() {
        StubServer server = StubServer.start();
        MineScreens.logIn(MineScreens.nickname("team"));
        String bob = MineScreens.addEntrant("Bob");
        Map<Object, Object> fields = new HashMap<>();
        fields.put("league_name", "Rockets");
        String orderId = MineScreens.createOrder(fields, "101", "1012", bob);
        // Opens the rename screen directly with the current name and order id, the same extras the
        // detail passes.
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityChangeName.class)
                .putExtra("oldName", "Rockets").putExtra("order_id", orderId);
        ActivityChangeName rename = Robolectric.buildActivity(ActivityChangeName.class, intent).setup().get();
        EditText name = (EditText) rename.findViewById(R.id.clearEdit);
        View save = rename.findViewById(R.id.btnInfoOne);

        // With an empty field the save button is disabled, so no tip is checked for that case.
        name.setText("");
        assertTrue(!save.isEnabled());
        // Each pair is an input and the tip it must produce. "abc" is 3 long, and one CJK
        // character counts 2, so both are too short. A leading or trailing underscore or a hyphen
        // fails the format check.
        String[][] cases = {
                {"abc", rename.getString(R.string.str_teamname_limite)},
                {"\u961f", rename.getString(R.string.str_teamname_limite)},  // one CJK character counts 2
                {"_team", rename.getString(R.string.nick_format_error)},
                {"team_", rename.getString(R.string.nick_format_error)},
                {"te-am", rename.getString(R.string.nick_format_error)},
        };
        for (String[] c : cases) {
            // Tips are cleared before each case so Views.tip returns this case's tip and not one
            // left by an earlier case.
            MineScreens.clearTips();
            name.setText(c[0]);
            save.performClick();
            Await.settle();
            // The input is passed as the assertion message so a failure names the case.
            assertEquals(c[0], c[1], Views.tip());
            // A rejected name must never reach the stub, so the stored name stays Rockets after
            // every case.
            assertEquals("Rockets", server.state.orders.get(orderId).optString("league_name"));
        }
        // Three CJK characters count 3 × 2 = 6, which passes where "abc" (3) and a single
        // character (2) did not.
        name.setText("\u98de\u9e70\u961f"); // three CJK characters
        save.performClick();
        Await.until("the name saved", rename::isFinishing);
        assertEquals("\u98de\u9e70\u961f", server.state.orders.get(orderId).optString("league_name"));
    }
}
