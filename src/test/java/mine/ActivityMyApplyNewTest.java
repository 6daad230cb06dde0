/*
 * Drives the my-applications screen against a stub server. Orders are created through the app's
 * own client, the screen is reached from the mine tab, and the test then checks paging, the row
 * buttons, cancel, delete, pay and the detail tap. The helpers read the adapter's data, so waits
 * and assertions follow what the list holds rather than what is laid out. Rows are always found by
 * order id, because no server ordering is assumed.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvodex.yetuinternationaledition.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import entity.EntityMyApplyOrderList;
import event.apply.ActivityPayNew;
import mine.myapply.ActivityApplyDetail;
import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class ActivityMyApplyNewTest {

    /**
     * Runs even after a failed assertion, so a debounced click left pending here cannot switch
     * clicks off for the next test.
     */
    @After
    public void allowClicks() {
        MineScreens.clicksAllowed();
    }

    @SuppressWarnings("unchecked")
    private static List<EntityMyApplyOrderList> shown(RecyclerView list) {
        // The backing list of the BaseQuickAdapter is what the rows are bound from. The cast is
        // unchecked because the generic type is erased.
        return ((BaseQuickAdapter<EntityMyApplyOrderList, ?>) list.getAdapter()).getData();
    }

    /**
     * Linear search by order id. It returns -1 when the id is not in the loaded data, which is
     * what the delete check waits for.
     */
    private static int indexOf(RecyclerView list, String orderId) {
        List<EntityMyApplyOrderList> orders = shown(list);
        for (int i = 0; i < orders.size(); i++) {
            if (orderId.equals(orders.get(i).getOrder_id())) {
                return i;
            }
        }
        return -1;
    }

    private static void confirm(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    @Test
    public void ordersArePagedAndCanBeCancelledDeletedPaidAndOpened() {
        StubServer server = StubServer.start();
        MineScreens.logIn(MineScreens.nickname("ord"));
        String entrant = MineScreens.addEntrant("Alice");
        Set<String> orderIds = new HashSet<>();
        // Ten unpaid orders fill the first page exactly. With the free order that makes 11, so the
        // second page must hold the single remaining order.
        for (int i = 0; i < 10; i++) {
            orderIds.add(MineScreens.createOrder("101", "1012", entrant)); // unpaid
        }
        String free = MineScreens.createOrder("101", "1014", entrant); // free: registered at once
        orderIds.add(free);

        FragmentActivity main = MineScreens.mineTab();
        main.findViewById(R.id.rlRegister).performClick();
        ActivityMyApplyNew orders = MineScreens.follow(main, ActivityMyApplyNew.class);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_my_apply);
        // Eleven orders exist, so stopping at ten rows here shows that the first load was paged.
        Await.until("the first page", () -> shown(list).size() == 10);
        // scrolling to the end asks for the second page
        MineScreens.row(list, 10);
        // Asking for row 10 scrolls the list to its end, which triggers the load-more; the count
        // must then reach all 11.
        Await.until("the second page", () -> shown(list).size() == 11);
        Set<String> ids = new HashSet<>();
        for (EntityMyApplyOrderList order : shown(list)) {
            ids.add(order.getOrder_id());
        }
        // With 11 rows and a set of 11 distinct ids, each created order appears exactly once
        // across the two pages.
        assertEquals(orderIds, ids);

        // a registered (free) order offers neither cancel nor pay
        View freeRow = MineScreens.row(list, indexOf(list, free));
        // isShown only reports true for an attached, laid-out view, which row() guarantees by
        // measuring and laying out the list.
        assertFalse(freeRow.findViewById(R.id.rl_buttons).isShown());

        // cancel an unpaid order
        String cancelled = shown(list).get(indexOf(list, free) == 0 ? 1 : 0).getOrder_id();
        // Takes the first row unless that is the free order, in which case the second. Either way
        // the chosen order is one of the unpaid ten.
        View row = MineScreens.row(list, indexOf(list, cancelled));
        assertTrue(row.findViewById(R.id.tv_cancel).isShown());
        row.findViewById(R.id.tv_cancel).performClick();
        confirm(DialogAction.POSITIVE);
        // Waits on the stub's own record, where the test takes order_status 6 as the cancelled
        // state.
        Await.until("the cancel", () -> server.state.orders.get(cancelled).optInt("order_status") == 6);
        // The row is fetched again on each poll, because the list may rebind or reorder after it
        // refreshes.
        Await.until("the row cancelled", () -> orders.getString(R.string.canceled).equals(
                Views.text(MineScreens.row(list, indexOf(list, cancelled)), R.id.tv_apply_state)));

        // the cancelled order can now be deleted
        row = MineScreens.row(list, indexOf(list, cancelled));
        // The row is looked up again because the earlier view may have been recycled by the
        // refresh.
        assertTrue(row.findViewById(R.id.tv_delete).isShown());
        row.findViewById(R.id.tv_delete).performClick();
        confirm(DialogAction.POSITIVE);
        Await.until("the delete", () -> !server.state.orders.containsKey(cancelled));
        // Both conditions must hold: the id is gone and ten rows remain, so exactly that one order
        // was dropped.
        Await.until("the row gone", () -> indexOf(list, cancelled) == -1 && shown(list).size() == 10);

        // pay an unpaid order
        String unpaid = null;
        // Keeps the last order with status 0, the unpaid state here. Nine unpaid orders remain
        // after the delete, so one is found.
        for (EntityMyApplyOrderList order : shown(list)) {
            if (order.getOrder_status() == 0) {
                unpaid = order.getOrder_id();
            }
        }
        row = MineScreens.row(list, indexOf(list, unpaid));
        row.findViewById(R.id.tv_pay).performClick();
        // Robolectric records the started intent instead of launching the payment screen, so its
        // extras are checked directly.
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(ActivityPayNew.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("order_id"));
        assertEquals("orderlist", pay.getStringExtra("fromWhere"));

        // a tap opens the order's detail
        MineScreens.row(list, indexOf(list, free)).performClick();
        // The detail screen is started for a result, so its intent sits in the for-result queue,
        // not the plain one.
        Intent detail = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(ActivityApplyDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(free, detail.getStringExtra("order_id"));
    }

    @Test
    public void noOrdersShowTheEmptyNotice() {
        StubServer.start();
        MineScreens.logIn(MineScreens.nickname("none"));
        FragmentActivity main = MineScreens.mineTab();
        main.findViewById(R.id.rlRegister).performClick();
        ActivityMyApplyNew orders = MineScreens.follow(main, ActivityMyApplyNew.class);
        // The empty page appears only after the asynchronous load, so the test waits before
        // reading its text.
        Await.until("the empty notice", () -> orders.findViewById(R.id.rlNothingContent).getVisibility() == View.VISIBLE);
        assertEquals(orders.getString(R.string.no_event), Views.text(orders, R.id.tvNothingNotice));
    }
}
