/*
 * Checks the message list. Twenty-five orders each give one message; the first load shows twenty,
 * and scrolling to the end loads the rest, after which every order appears exactly once.
 * shownOrders reads the adapter's data rather than the laid-out rows. For a user with no orders,
 * the test expects the error panel with the no-message text and no reload control.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import entity.EntitiyMessageList;
import mine.myapply.ActivityApplyDetail;
import server.StubServer;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @After
    public void allowClicks() {
        MineScreens.clicksAllowed();
    }

    @SuppressWarnings("unchecked")
    private static List<String> shownOrders(RecyclerView list) {
        // Keeps the list order and any duplicates, so the count check can catch a repeated page.
        List<String> ids = new ArrayList<>();
        for (EntitiyMessageList.ListBean message
                : ((BaseQuickAdapter<EntitiyMessageList.ListBean, ?>) list.getAdapter()).getData()) {
            ids.add(message.getOrder_id());
        }
        return ids;
    }

    @Test
    public void messagesArePagedAndOpenTheirOrder() {
        StubServer.start();
        MineScreens.logIn(MineScreens.nickname("msg"));
        String entrant = MineScreens.addEntrant("Bob");
        Set<String> orderIds = new HashSet<>();
        // Twenty-five orders leave five beyond a first page of twenty.
        for (int i = 0; i < 25; i++) {
            orderIds.add(MineScreens.createOrder("101", "1012", entrant)); // one message per order
        }
        FragmentActivity main = MineScreens.mineTab();
        main.findViewById(R.id.imgInfoTwo).performClick();
        MessageActivity messages = MineScreens.follow(main, MessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rvMessage);
        Await.until("the first page", () -> shownOrders(list).size() == 20);
        // scrolling to the end asks for the rest
        MineScreens.row(list, 20);
        // Waits for at least 25, since a repeated page would push the count higher; the exact
        // count is checked after.
        Await.until("the second page", () -> shownOrders(list).size() >= 25);
        Await.settle();
        // Scrolling to the last row asks for another page, and the count must stay at 25, showing
        // the end was reached.
        MineScreens.row(list, shownOrders(list).size() - 1);
        Await.settle();
        assertEquals(25, shownOrders(list).size());
        // With 25 entries and 25 distinct ids, each order appears exactly once.
        assertEquals(orderIds, new HashSet<>(shownOrders(list)));

        // a message about an order opens that order
        String first = shownOrders(list).get(0);
        MineScreens.row(list, 0).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(ActivityApplyDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getStringExtra("order_id"));
        // event_type "1" goes with the order id to the detail screen.
        assertEquals("1", detail.getStringExtra("event_type"));
    }

    @Test
    public void noMessagesShowTheNotice() {
        StubServer.start();
        MineScreens.logIn(MineScreens.nickname("nomsg"));
        FragmentActivity main = MineScreens.mineTab();
        main.findViewById(R.id.imgInfoTwo).performClick();
        MessageActivity messages = MineScreens.follow(main, MessageActivity.class);
        Await.until("the notice", () -> messages.findViewById(R.id.rlNetErrorContent).getVisibility() == View.VISIBLE);
        assertEquals(messages.getString(R.string.no_message), Views.text(messages, R.id.tvErrorTip));
        // An empty result reuses the error panel but hides its reload control.
        assertEquals(View.GONE, messages.findViewById(R.id.tvReloading).getVisibility());
    }
}
