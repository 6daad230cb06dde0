/*
 * Robolectric tests that walk event registration against StubServer: event detail, group chooser,
 * registration form, applicant picker and editor, addition and insurance choosers, payment screen,
 * and then the result screen or the order detail. Each test logs in a fresh account through
 * login(), which also sets the state field; orders and applicants are then checked in the server's
 * state under its lock. Every screen is built from the intent its predecessor started, taken off
 * the Robolectric shadow and passed through a Parcel. Results go back with returnResult as they
 * would between screens on a device. The payment SDK classes PayTask and WXAPIFactory answer from
 * static paidForTests flags, which resetBilling clears after each test.
 */
package event.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import event.ActivityEventDetailMain;
import login.LoginManger;
import mine.ActivityChoosePerson;
import mine.ClientMine;
import network.BasicHttpListener;
import server.State;
import server.StubServer;
import support.Accounts;
import support.Await;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndPayTest {

    /**
     * Static, so it keeps counting across the tests of this class; login() and addEntrant() both
     * take from it to keep emails and certificate numbers apart.
     */
    private static int nextUser = 1;
    /**
     * Set by login() to the server's state; hasOrder, onlyOrderOf and the entrant checks read it,
     * so every test that uses them logs in first.
     */
    private State state;

    /**
     * The paidForTests flags are static fields and outlive a test in the same JVM, so a test that
     * sets one to true would make later tests see paid answers without this reset.
     */
    @After
    public void resetBilling() {
        com.alipay.sdk.app.PayTask.paidForTests = false;
        com.tencent.mm.opensdk.openapi.WXAPIFactory.paidForTests = false;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void chooseGroupsFromTheEventDetail() {
        login();
        ActivityEventDetailMain detail = Robolectric.buildActivity(ActivityEventDetailMain.class,
                new Intent().putExtra("event_id", "101")).setup().get();
        View apply = detail.findViewById(R.id.tv_apply);
        // The apply button becomes clickable once the detail has loaded, and its tap only then
        // starts the group screen.
        Await.until("the event detail", apply::isClickable);
        apply.performClick();
        Intent toGroups = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityEventChoosePartToPay.class.getName(), toGroups.getComponent().getClassName());

        ActivityEventChoosePartToPay groups = Robolectric.buildActivity(ActivityEventChoosePartToPay.class, toGroups).setup().get();
        ListView list = groups.findViewById(R.id.partListView);
        // Event 101 has four groups; the wait is for the adapter to hold all of them before rows
        // are looked up by text.
        Await.until("the groups", () -> list.getAdapter().getCount() == 4);
        View confirm = groups.findViewById(R.id.confirmNext);
        // Confirm stays disabled until at least one group is picked.
        assertFalse(confirm.isEnabled());
        // the free family ride excludes the open 60km ride (opposite groups)
        clickRow(list, "Family Ride 10km");
        assertTrue(confirm.isEnabled());
        // Picking the family ride disables the open 60km row in the adapter, while the elite men
        // row stays selectable and can be added.
        assertFalse(list.getAdapter().isEnabled(rowWithText(list, "Open 60km")));
        assertTrue(list.getAdapter().isEnabled(rowWithText(list, "Elite Men 120km")));
        clickRow(list, "Elite Men 120km");
        confirm.performClick();
        Intent toForm = shadowOf(groups).getNextStartedActivity();
        assertEquals(ActivityEventNewRegistion.class.getName(), toForm.getComponent().getClassName());
        assertEquals("101", toForm.getStringExtra("event_id"));
        assertEquals("86", toForm.getStringExtra("areaCode"));
        List<String> chosen = toForm.getStringArrayListExtra("event_group_id_arr");
        assertEquals(2, chosen.size());
        // Only membership is checked, so the two chosen group ids may come in either order.
        assertTrue(chosen.contains("1014") && chosen.contains("1011"));
    }

    @Test
    public void closedGroupsCannotBeChosen() {
        login();
        // an event whose registration has closed: every group is past its deadline
        ActivityEventChoosePartToPay closed = groupsOf("103", "49");
        ListView list = closed.findViewById(R.id.partListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(list.getAdapter().isEnabled(i));
        }
    }

    @Test
    public void alipayAnswersUnpaidSoTheOrderDetailOpensAndTheOrderStaysUnpaid() {
        String user = login();
        addEntrant("Li Wei Ming", "1", "13800000011");
        ActivityEventNewRegistion form = form("101", "86", "Open 60km");
        pickEntrants(form, "Li Wei Ming");
        fillContact(form, "Zhang San", "13912345678");
        ActivityPayNew pay = priceOrder(form);
        // The payment screen's total carries a leading space; one entrant in the open 60km group
        // costs 150.
        assertEquals(" 150", ((TextView) pay.findViewById(R.id.tvTotal)).getText().toString());
        assertFalse(hasOrder(user)); // priced only; paying makes the order

        // With PayTask.paidForTests still false, the pay call answers unpaid, which is why the
        // order detail opens instead of the result screen.
        pay.findViewById(R.id.rlZhifubao).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Intent next = startedFrom(pay);
        assertEquals("mine.myapply.ActivityApplyDetail", next.getComponent().getClassName());
        JSONObject order = onlyOrderOf(user);
        assertEquals(order.optString("order_id"), next.getStringExtra("order_id"));
        // tradeQuery asks the server through the app's client, so "0" shows that the order exists
        // and is still unpaid after the attempt.
        assertEquals("0", tradeQuery(order.optString("order_id")).optString("paid"));
        assertEquals("Zhang San", order.optString("contact_name"));
        assertTrue(pay.isFinishing());
    }


    @Test
    public void additionsAndInsuranceAreChosenOnTheirScreensAndPriced() {
        String user = login();
        addEntrant("Li Wei Ming", "1", "13800000012");
        ActivityEventNewRegistion form = form("101", "86", "Open 60km");
        // without an entrant the choosers do not open
        form.findViewById(R.id.rlFujia).performClick();
        assertEquals(form.getString(R.string.str_add_register_add), lastTip());
        pickEntrants(form, "Li Wei Ming");

        form.findViewById(R.id.rlFujia).performClick();
        Intent toAdditions = forResult(form);
        assertEquals(ActivityChooseAddition.class.getName(), toAdditions.getComponent().getClassName());
        ActivityChooseAddition additions = Robolectric.buildActivity(ActivityChooseAddition.class, toAdditions).setup().get();
        tick(additions, "Bike transport to the start", "Li Wei Ming");
        additions.findViewById(R.id.tvSubmit).performClick();
        // The chooser's result goes back to the form through a parcel, as it would on a device.
        returnResult(form, additions, toAdditions);

        form.findViewById(R.id.rlsafe).performClick();
        Intent toInsurance = forResult(form);
        assertEquals(ActivityChooseInsurance.class.getName(), toInsurance.getComponent().getClassName());
        ActivityChooseInsurance insurance = Robolectric.buildActivity(ActivityChooseInsurance.class, toInsurance).setup().get();
        tick(insurance, "Accident insurance", "Li Wei Ming");
        insurance.findViewById(R.id.tvSubmit).performClick();
        returnResult(form, insurance, toInsurance);
        // On the form the total has no leading space: 250 is the 150 group fee plus 100 for the
        // addition and the insurance together.
        assertEquals("250", ((TextView) form.findViewById(R.id.tvTotalCash)).getText().toString());

        // the fee detail and the refund rules open as popups
        form.findViewById(R.id.llTotalCash).performClick();
        android.widget.PopupWindow feeDetail = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(feeDetail.isShowing());
        feeDetail.dismiss();
        form.findViewById(R.id.tvRefundInst).performClick();
        android.widget.PopupWindow rules = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Comparing the two objects shows that the refund tap opened a second popup, rather than
        // showing the fee popup again.
        assertTrue(rules != feeDetail && rules.isShowing());

        fillContact(form, "Zhang San", "13912345678");
        ActivityPayNew pay = priceOrder(form);
        assertEquals(" 250", ((TextView) pay.findViewById(R.id.tvTotal)).getText().toString());
        assertFalse(hasOrder(user));
    }

    @Test
    public void theFormChecksEntrantsContactPhoneAndRemark() {
        String user = login();
        addEntrant("Wang Fang Fang", "2", "13800000021");
        ActivityEventNewRegistion form = form("101", "86", "Open 60km");
        View next = form.findViewById(R.id.tvNextStep);
        next.performClick();
        // Each tap below is answered by the first failing check: entrants, then contact name, then
        // contact phone, then phone format.
        assertEquals(form.getString(R.string.str_pleace_add_register), lastTip());
        pickEntrants(form, "Wang Fang Fang");
        next.performClick();
        assertEquals(form.getString(R.string.str_pleace_add_contant), lastTip());
        fillContact(form, "Zhang San", "");
        next.performClick();
        assertEquals(form.getString(R.string.str_pleace_add_contant_phone), lastTip());
        // +86: 11 digits starting with 1
        fillContact(form, "Zhang San", "2391234567");
        next.performClick();
        assertEquals(form.getString(R.string.str_pleace_add_right_contant_phone), lastTip());
        fillContact(form, "Zhang San", "1391234567");
        next.performClick();
        assertEquals(form.getString(R.string.str_pleace_add_right_contant_phone), lastTip());
        // the contact's phone may not be an entrant's
        fillContact(form, "Zhang San", "13800000021");
        next.performClick();
        assertEquals(form.getString(R.string.str_tel_can_not_equal), lastTip());
        // the remark holds at most 100 characters
        fillContact(form, "Zhang San", "13912345678");
        ((EditText) form.findViewById(R.id.etMark)).setText(new String(new char[101]).replace('\0', 'x'));
        next.performClick();
        assertEquals(form.getString(R.string.str_add_new_group_mark_warm), lastTip());
        ((EditText) form.findViewById(R.id.etMark)).setText("");
        // another area (from the area code screen): at least 6 digits
        form.findViewById(R.id.tvAreaCode).performClick();
        Intent toArea = forResult(form);
        assertEquals(login.ActivityChooseAreaCode.class.getName(), toArea.getComponent().getClassName());
        // The area screen answers "852", and the form shows it as "+852"; from then on the phone
        // needs at least 6 digits, so "91234" (5 digits) fails and "912345" passes.
        shadowOf(form).receiveResult(toArea, 100, new Intent().putExtra("data", "852"));
        assertEquals("+852", ((TextView) form.findViewById(R.id.tvAreaCode)).getText().toString());
        fillContact(form, "Zhang San", "91234");
        next.performClick();
        assertEquals(form.getString(R.string.str_pleace_add_right_contant_phone), lastTip());
        // None of the refused attempts has made an order on the server.
        assertFalse(hasOrder(user));
        fillContact(form, "Zhang San", "912345");
        // priceOrder asserts that the payment screen opens, which is this step's check that a
        // 6-digit number is accepted.
        priceOrder(form);
    }

    @Test
    public void groupRulesOnGenderMemberLimitsAndPlaces() {
        String user = login();
        addEntrant("Wang Fang Fang", "2", "13800000031", "[{\"cert_id\":1,\"file_url\":\"http://127.0.0.1/licence.jpg\"}]");
        addEntrant("Li Wei Ming", "1", "13800000032", "");
        addEntrant("Zhao Gang Gang", "1", "13800000033", "");
        // a men's group takes no woman
        ActivityEventNewRegistion men = form("101", "86", "Elite Men 120km");
        pickEntrants(men, "Wang Fang Fang");
        fillContact(men, "Zhang San", "13912345678");
        men.findViewById(R.id.tvNextStep).performClick();
        Await.settle();
        // The tip names the group, formatted from the only_male_apply_ string with the group name.
        assertEquals(men.getString(R.string.only_male_apply_, "Elite Men 120km"), lastTip());
        // a team of three to five
        ActivityEventNewRegistion team = form("101", "86", "Team Time Trial");
        pickEntrants(team, "Li Wei Ming");
        fillContact(team, "Zhang San", "13912345678");
        team.findViewById(R.id.tvNextStep).performClick();
        // One entrant is below the team's minimum of 3 in the formatted tip.
        assertEquals(team.getString(R.string.turnout_min_count_, "Team Time Trial", 3), lastTip());
        // two places left in the sprint, three entrants
        ActivityEventNewRegistion sprint = form("102", "81", "Sprint Distance");
        pickEntrants(sprint, "Wang Fang Fang", "Li Wei Ming", "Zhao Gang Gang");
        fillContact(sprint, "Sato", "9012345678");
        sprint.findViewById(R.id.tvNextStep).performClick();
        // Three entrants exceed the 2 places left in the sprint group of event 102, area code 81.
        assertEquals(sprint.getString(R.string.turnout_exceed_, "Sprint Distance", "2"), lastTip());
        assertFalse(hasOrder(user));
        // another user's order takes both places: the group is full
        String other = login();
        order(other, "102", "1022", addEntrant("Ann Other", "1", "13900000001"), addEntrant("Bea Other", "2", "13900000002"));
        // login() again signs in a third fresh account, for whom the group must show as full.
        login();
        ActivityEventChoosePartToPay groups = groupsOf("102", "81");
        ListView list = groups.findViewById(R.id.partListView);
        assertFalse(list.getAdapter().isEnabled(rowWithText(list, "Sprint Distance")));
        // Tapping the disabled row leaves confirm disabled, so the full group cannot be chosen.
        clickRow(list, "Sprint Distance");
        assertFalse(groups.findViewById(R.id.confirmNext).isEnabled());
    }

    @Test
    public void wechatAnswersUnpaidThenPaidReachesTheResultScreen() {
        String user = login();
        addEntrant("Li Wei Ming", "1", "13800000041");
        ActivityEventNewRegistion form = form("101", "86", "Open 60km");
        pickEntrants(form, "Li Wei Ming");
        fillContact(form, "Zhang San", "13912345678");
        ActivityPayNew pay = priceOrder(form);
        pay.findViewById(R.id.rlWechat).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Await.until("the order", () -> hasOrder(user));
        // The request has to exist and be signed, proving the app built it; with
        // WXAPIFactory.paidForTests false nothing is paid and the screen stays open.
        Await.until("the WeChat request", () -> pay.payReq != null && pay.payReq.sign != null);
        Await.settle();
        // WeChat is not there: nothing paid, the payment screen stays
        assertFalse(pay.isFinishing());
        assertEquals("0", tradeQuery(onlyOrderOf(user).optString("order_id")).optString("paid"));

        // Now the SDK answers paid: the second tap starts WXPayEntryActivity, and building that
        // activity delivers the answer that opens the result screen.
        com.tencent.mm.opensdk.openapi.WXAPIFactory.paidForTests = true;
        pay.findViewById(R.id.btn_pay).performClick();
        Intent answer = startedFrom(pay);
        assertEquals(com.pelvodex.yetuinternationaledition.wxapi.WXPayEntryActivity.class.getName(),
                answer.getComponent().getClassName());
        Robolectric.buildActivity(com.pelvodex.yetuinternationaledition.wxapi.WXPayEntryActivity.class, answer).setup();
        Intent result = startedFrom(pay);
        assertEquals(ActivityPaySuccess.class.getName(), result.getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aWechatAnswerAfterThePayScreenClosedOnlyClosesItself() {
        // With no payment screen and no callback set, the answer screen has nothing to notify and
        // only finishes itself.
        ActivityPayNew.activityPayNew = null; // as the payment screen's onDestroy leaves it
        com.pelvodex.yetuinternationaledition.wxapi.WXPayEntryActivity.setCallback(null);
        Activity answer = Robolectric.buildActivity(com.pelvodex.yetuinternationaledition.wxapi.WXPayEntryActivity.class,
                new Intent().putExtra(com.tencent.mm.opensdk.openapi.WXAPIFactory.EXTRA_ERR_CODE, -1)).setup().get();
        assertTrue(answer.isFinishing());
    }

    @Test
    public void outsideChinaTheBankWayLeadsToTheOrderDetail() {
        String user = login();
        addEntrant("Sato Kenji", "1", "13800000051", "[{\"cert_id\":2,\"file_url\":\"http://127.0.0.1/medical.jpg\"}]");
        ActivityEventNewRegistion form = form("102", "81", "Olympic Distance");
        pickEntrants(form, "Sato Kenji");
        fillContact(form, "Sato", "9012345678");
        ActivityPayNew pay = priceOrder(form);
        // For area code 81 both app payment rows are hidden, leaving only the bank way.
        assertEquals(View.GONE, pay.findViewById(R.id.rlZhifubao).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.rlWechat).getVisibility());
        View button = pay.findViewById(R.id.btn_pay);
        // the bank way is ticked from the start; the button follows it
        assertTrue(button.isEnabled());
        pay.findViewById(R.id.rlBank).performClick();
        assertFalse(button.isEnabled());
        pay.findViewById(R.id.rlBank).performClick();
        assertTrue(button.isEnabled());
        button.performClick();
        Intent next = startedFrom(pay);
        assertEquals("mine.myapply.ActivityApplyDetail", next.getComponent().getClassName());
        assertEquals(onlyOrderOf(user).optString("order_id"), next.getStringExtra("order_id"));
        // The bank way opens the order detail for the one order made, whose order_status is 0.
        assertEquals(0, onlyOrderOf(user).optInt("order_status"));
    }

    @Test
    public void aFreeOrderGoesStraightToTheResultScreenAndOnToTheOrderDetail() {
        String user = login();
        ActivityEventNewRegistion form = form("101", "86", "Family Ride 10km");
        // no saved applicant yet: the add button opens the applicant form
        ListView parts = form.findViewById(R.id.lvRegisterEvents);
        // Row 1 of the parts list is the part row holding the add button, as pickEntrants uses
        // too; with no saved applicant its tap opens the applicant editor directly instead of the
        // picker.
        parts.getAdapter().getView(1, null, parts).findViewById(R.id.tvAddRegister).performClick();
        Intent toAdd = forResult(form);
        assertEquals(mine.ActivityAddEditReport.class.getName(), toAdd.getComponent().getClassName());
        mine.ActivityAddEditReport add = Robolectric.buildActivity(mine.ActivityAddEditReport.class, toAdd).setup().get();
        fillApplicant(add, "Li Xiao Ming", "110101199005011234", "13800000061");
        add.findViewById(R.id.btnInfoOne).performClick();
        Await.until("the saved applicant", add::isFinishing);
        // fillApplicant never enters a sex, yet the saved applicant holds "1", so the editor fills
        // it in itself.
        assertEquals("1", state.entrants.get(user).get(0).optString("sex"));
        returnResult(form, add, toAdd);
        fillContact(form, "Zhang San", "13912345678");
        // The family ride is free, so next step makes the order straight away and opens the result
        // screen without a payment screen; the order is stored with order_status 2.
        form.findViewById(R.id.tvNextStep).performClick();
        Intent toResult = startedFrom(form);
        assertEquals(ActivityPaySuccess.class.getName(), toResult.getComponent().getClassName());
        JSONObject order = onlyOrderOf(user);
        assertEquals(2, order.optInt("order_status"));
        assertEquals(order.optString("order_id"), toResult.getStringExtra("order_id"));
        assertTrue(form.isFinishing());
        ActivityPaySuccess result = Robolectric.buildActivity(ActivityPaySuccess.class, toResult).setup().get();
        TextView name = result.findViewById(R.id.tv_event_name);
        // The result screen loads the order before showing its event name, so the wait ends when
        // that name appears.
        Await.until("the order", () -> name.getText().length() > 0);
        result.findViewById(R.id.tv_go_to_detail).performClick();
        Intent toDetail = startedFrom(result);
        assertEquals("mine.myapply.ActivityApplyDetail", toDetail.getComponent().getClassName());
        assertEquals(order.optString("order_id"), toDetail.getStringExtra("order_id"));
    }

    @Test
    public void alipayPaidReachesTheResultScreen() {
        String user = login();
        addEntrant("Li Wei Ming", "1", "13800000071");
        ActivityEventNewRegistion form = form("101", "86", "Open 60km");
        pickEntrants(form, "Li Wei Ming");
        fillContact(form, "Zhang San", "13912345678");
        ActivityPayNew pay = priceOrder(form);
        // Set before the pay tap, so that PayTask answers paid and the result screen follows,
        // closing the form as well.
        com.alipay.sdk.app.PayTask.paidForTests = true;
        pay.findViewById(R.id.rlZhifubao).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Intent toResult = startedFrom(pay);
        assertEquals(ActivityPaySuccess.class.getName(), toResult.getComponent().getClassName());
        assertEquals(onlyOrderOf(user).optString("order_id"), toResult.getStringExtra("order_id"));
        assertTrue(form.isFinishing());
        ActivityPaySuccess result = Robolectric.buildActivity(ActivityPaySuccess.class, toResult).setup().get();
        TextView name = result.findViewById(R.id.tv_event_name);
        Await.until("the order", () -> name.getText().length() > 0);
        assertEquals(result.getString(R.string.pay_success), ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void theContactIsTakenFromThePhonesContacts() {
        login();
        ActivityEventNewRegistion form = form("101", "86", "Open 60km");
        // without the permission the app asks for it first
        form.findViewById(R.id.imgAddPhone).performClick();
        assertEquals(android.Manifest.permission.READ_CONTACTS,
                shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // Registering PhoneContacts under the contacts authority makes the form's queries after
        // the pick read its rows.
        Robolectric.buildContentProvider(PhoneContacts.class).create(android.provider.ContactsContract.AUTHORITY);
        form.findViewById(R.id.imgAddPhone).performClick();
        Intent toContacts = forResult(form);
        assertEquals(Intent.ACTION_PICK, toContacts.getAction());
        shadowOf(form).receiveResult(toContacts, Activity.RESULT_OK, new Intent().setData(
                android.net.Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "7")));
        // the contact's mobile number, not the home one
        assertEquals("Chen Jing", ((EditText) form.findViewById(R.id.etContactName)).getText().toString());
        // The provider holds a type 1 (home) and a type 2 (mobile) number for contact 7; the form
        // takes the mobile one, stripped of the spaces it was stored with.
        assertEquals("13712345678", ((EditText) form.findViewById(R.id.etNumber)).getText().toString().replace(" ", ""));
    }

    @Test
    public void anEntrantIsEditedFromTheForm() {
        String user = login();
        addEntrant("Li Wei Ming", "1", "13800000091");
        ActivityEventNewRegistion form = form("101", "86", "Open 60km");
        pickEntrants(form, "Li Wei Ming");
        ListView parts = form.findViewById(R.id.lvRegisterEvents);
        // The part row's inner list holds the picked applicants, and row 0 is the only one picked,
        // so its detail tap opens the editor in "edit" mode.
        ListView persons = parts.getAdapter().getView(1, null, parts).findViewById(R.id.lvChoosePerson);
        persons.getAdapter().getView(0, null, persons).findViewById(R.id.rlRegisterPersonDetail).performClick();
        Intent toEdit = forResult(form);
        assertEquals("edit", toEdit.getStringExtra("fromWhere"));
        mine.ActivityAddEditReport edit = Robolectric.buildActivity(mine.ActivityAddEditReport.class, toEdit).setup().get();
        Await.settle();
        EditText phone = edit.findViewById(R.id.etPhone);
        assertEquals("13800000091", phone.getText().toString().replace(" ", ""));
        // A region has to be set before saving; it is picked only when the editor shows none.
        if (((TextView) edit.findViewById(R.id.tvRegionSelect)).getText().length() == 0) {
            edit.findViewById(R.id.rlRegion).performClick();
            shadowOf(edit).receiveResult(forResult(edit), 100, new Intent().putExtra("data", "86").putExtra("data_area", "China"));
        }
        phone.setText("13800000099");
        edit.findViewById(R.id.btnInfoOne).performClick();
        Await.until("the saved applicant", edit::isFinishing);
        // The saved phone has changed on the server, not only in the editor.
        assertEquals("13800000099", state.entrants.get(user).get(0).optString("tel"));
        returnResult(form, edit, toEdit);
        // the form now holds the edited applicant: its new phone can't be the contact's
        fillContact(form, "Zhang San", "13800000099");
        form.findViewById(R.id.tvNextStep).performClick();
        // The tip proves that the form took the edited applicant back: the new phone now clashes
        // with the contact's.
        assertEquals(form.getString(R.string.str_tel_can_not_equal), lastTip());
    }

    /** Two applicants added on the picker, each given the size and blood type the event asks for, go on together to the pay screen. */
    @Test
    public void applicantsAddedOnThePickerWithTheirSizeReachThePayScreen() {
        String user = login();
        addEntrant("Li Wei Ming", "1", "13800000030");
        ActivityEventNewRegistion form = form("101", "86", "Open 60km");
        ListView parts = form.findViewById(R.id.lvRegisterEvents);
        // Opening the add button while an applicant already exists leads to the picker; each
        // applicant added there is returned to the picker in turn.
        parts.getAdapter().getView(1, null, parts).findViewById(R.id.tvAddRegister).performClick();
        Intent toPicker = forResult(form);
        ActivityChoosePerson picker = Robolectric.buildActivity(ActivityChoosePerson.class, toPicker).setup().get();
        String[][] people = {{"Wang Fang", "110105199003050026", "13800000031"}, {"Chen Jie", "110105198807120013", "13800000032"}};
        for (String[] person : people) {
            picker.findViewById(R.id.rlAdd).performClick();
            Intent toAdd = forResult(picker);
            mine.ActivityAddEditReport add = Robolectric.buildActivity(mine.ActivityAddEditReport.class, toAdd).setup().get();
            fillApplicant(add, person[0], person[1], person[2]);
            add.findViewById(R.id.btnInfoOne).performClick();
            Await.until("the applicant saved", add::isFinishing);
            returnResult(picker, add, toAdd);
        }
        // Index 2 is the third saved applicant (the one added by addEntrant comes first), and
        // position 2 of the size dialog is saved as "L".
        assertEquals("L", state.entrants.get(user).get(2).optString("clothing_size"));
        picker.findViewById(R.id.tv_ok).performClick();
        returnResult(form, picker, toPicker);
        fillContact(form, "Zhang San", "13912345678");
        ActivityPayNew pay = priceOrder(form);
        // Only the two applicants added on the picker go on: 300 is twice the 150 that one entrant
        // pays for the open 60km group.
        assertEquals(" 300", ((TextView) pay.findViewById(R.id.tvTotal)).getText().toString());
    }

    /** A saved applicant without a size, tapped on the picker for a group that asks for one, is
     *  completed in the editor; back on the picker a tap ticks it for the form. */
    @Test
    public void aSavedApplicantIsCompletedWithTheSizeTheGroupAsksFor() throws Exception {
        String user = login();
        addEntrant("WangXiaolin", "1", "13800000033");
        // Locks the state like the other readers here while blanking the size and the blood type.
        synchronized (state) { // as saved on the mine tab, where neither is asked for
            state.entrants.get(user).get(0).put("blood", "").put("clothing_size", "").put("address", "China");
        }
        ActivityEventNewRegistion form = form("101", "86", "Open 60km");
        ListView parts = form.findViewById(R.id.lvRegisterEvents);
        parts.getAdapter().getView(1, null, parts).findViewById(R.id.tvAddRegister).performClick();
        Intent toPicker = forResult(form);
        ActivityChoosePerson picker = Robolectric.buildActivity(ActivityChoosePerson.class, toPicker).setup().get();
        ListView all = picker.findViewById(R.id.lvAllperson);
        Await.until("the applicant list", () -> all.getAdapter() != null && all.getAdapter().getCount() > 0);
        // Tapping an applicant without the size the group asks for opens the editor instead of
        // ticking the row.
        all.getAdapter().getView(rowWithText(all, "WangXiaolin"), null, all).findViewById(R.id.rlAll).performClick();
        Intent toEdit = forResult(picker);
        mine.ActivityAddEditReport edit = Robolectric.buildActivity(mine.ActivityAddEditReport.class, toEdit).setup().get();
        assertTrue(edit.findViewById(R.id.rlSize).isShown());
        edit.findViewById(R.id.rlSize).performClick();
        mine.MineScreens.pickInListDialog(2);
        edit.findViewById(R.id.rlBlood).performClick();
        mine.MineScreens.pickInListDialog(0);
        edit.findViewById(R.id.btnInfoOne).performClick();
        Await.until("the applicant saved", edit::isFinishing);
        returnResult(picker, edit, toEdit);
        // After the applicant is completed, the same tap ticks it on the picker.
        all.getAdapter().getView(rowWithText(all, "WangXiaolin"), null, all).findViewById(R.id.rlAll).performClick();
        picker.findViewById(R.id.tv_ok).performClick();
        returnResult(form, picker, toPicker);
        assertEquals("L", state.entrants.get(user).get(0).optString("clothing_size"));
        ListView persons = parts.getAdapter().getView(1, null, parts).findViewById(R.id.lvChoosePerson);
        assertTrue(hasText(persons.getAdapter().getView(0, null, persons), "WangXiaolin"));
    }

    // ------------------------------------------------------------------ helpers

    /** Registers a fresh account by email and logs it in through the app's own client. */
    private String login() {
        // Each call starts or rejoins StubServer, keeps its state, and registers a new account
        // whose email is made unique by the counter and nanoTime.
        state = StubServer.start().state;
        String id = Accounts.registerByEmail("payer" + (nextUser++) + "x" + System.nanoTime() + "@example.com",
                "secret123", "");
        assertTrue(LoginManger.getInstance().isLogin());
        return id;
    }


    private String addEntrant(String name, String sex, String tel) {
        return addEntrant(name, sex, tel, "");
    }

    /** The payment state of an order as the app asks the stand-in for it (event/tradeQuery). */
    private static JSONObject tradeQuery(String orderId) {
        // One-element arrays let the anonymous listener hand back its result; if the reply has no
        // "data" object, the slot stays null and the wait never succeeds.
        JSONObject[] data = new JSONObject[1];
        Map<Object, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        event.ClientEvent.getInstance().invadatePaySuccess(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                data[0] = result.optJSONObject("data");
            }
        }, map);
        Await.until("the payment state", () -> data[0] != null);
        return data[0];
    }

    private boolean hasOrder(String user) {
        // Orders are read under the state's lock, as in every other reader here.
        synchronized (state) {
            for (JSONObject order : state.orders.values()) {
                if (user.equals(order.optString("user_id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of the latest tip (plain toasts and the app's own tip view). */
    private static String lastTip() {
        // Settling first lets a posted toast or tip show before it is read; the text is taken from
        // Views.tip(), which covers the app's tip view as well.
        Await.settle();
        assertNotNull("a tip", ShadowToast.getLatestToast());
        return Views.tip();
    }

    /** Ticks a person under an option on the additions or insurance screen. */
    private static void tick(Activity chooser, String option, String person) {
        // The additions and insurance screens share these layout ids, so one helper finds the
        // option row and, inside it, the person row to tick.
        ListView options = chooser.findViewById(R.id.lvChooseInsurance);
        Await.until("the options", () -> options.getAdapter() != null && options.getAdapter().getCount() > 0);
        View row = options.getAdapter().getView(rowWithText(options, option), null, options);
        ListView persons = row.findViewById(R.id.lvPersons);
        View personRow = persons.getAdapter().getView(rowWithText(persons, person), null, persons);
        personRow.findViewById(R.id.rlChoose).performClick();
    }

    /** Saves an applicant of the user through the app's own client; returns its id. */
    private String addEntrant(String name, String sex, String tel, String certFiles) {
        Map<Object, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("sex", sex);
        map.put("birth", "1990-05-01");
        map.put("cert_type", "1");
        // With nextUser at 3, the certificate number is "11010119900501" + 1003, so each applicant
        // gets a different number.
        map.put("cert_num", "11010119900501" + (1000 + nextUser++));
        map.put("area_code", "86");
        map.put("tel", tel);
        map.put("email", "e" + System.nanoTime() + "@example.com");
        map.put("blood", "A");
        map.put("clothing_size", "M");
        // cert_files is sent only when a certificate list is given; the short addEntrant form
        // passes an empty string and sends none.
        if (!certFiles.isEmpty()) {
            map.put("cert_files", certFiles);
        }
        final String[] id = new String[1];
        ClientMine.getInstance().addReportPerson(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                // The server's reply carries the new applicant's id, and that id is what the wait
                // below polls for.
                id[0] = result.optJSONObject("data").optString("user_entrant_id");
            }
        }, map);
        Await.until("the applicant", () -> id[0] != null);
        return id[0];
    }

    /** A made order of the user holding entrants in one group (the form's own request). */
    private void order(String user, String eventId, String groupId, String... entrants) {
        StringBuilder entries = new StringBuilder("[");
        for (String entrant : entrants) {
            // The length test puts a comma before every entry except the first: with two entrants
            // the list ends up as [{...},{...}].
            entries.append(entries.length() > 1 ? "," : "").append("{\"user_entrant_id\":\"").append(entrant)
                    .append("\",\"event_group\":[\"").append(groupId).append("\"],\"style_opt\":[]}");
        }
        Map<Object, Object> map = new HashMap<>();
        map.put("event_id", eventId);
        map.put("entry_list", entries.append("]").toString());
        map.put("league_name", "");
        map.put("contact_name", "Someone");
        map.put("contact_tel", "5550001");
        map.put("event_opt_serve_arr", "[]");
        map.put("remark", "");
        map.put("ins_entrant", "[]");
        map.put("unit_flag", "0");
        // budget_flag "0", unlike the "1" that pricing uses, makes this request create the order.
        map.put("budget_flag", "0");
        AtomicBoolean done = new AtomicBoolean();
        event.ClientEvent.getInstance().createNewOrderVierson2dot1(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                done.set(true);
            }
        }, map);
        Await.until("the other order", done::get);
    }

    /** The group screen as the event detail opens it. */
    private ActivityEventChoosePartToPay groupsOf(String eventId, String areaCode) {
        // The class name is set with the app's package, and the extras are filled in the way the
        // event detail fills them for the group screen.
        Intent intent = new Intent().setClassName("com.pelvodex.yetuinternationaledition", ActivityEventChoosePartToPay.class.getName());
        intent.putExtra("event_id", eventId);
        intent.putExtra("eventName", "Event " + eventId);
        intent.putExtra("flag", "1");
        intent.putExtra("type", "1");
        intent.putExtra("tags", new ArrayList<>());
        intent.putExtra("auditFlag", "1");
        intent.putExtra("beginTime", "");
        intent.putExtra("areaCode", areaCode);
        ActivityEventChoosePartToPay groups = Robolectric.buildActivity(ActivityEventChoosePartToPay.class, intent).setup().get();
        ListView list = groups.findViewById(R.id.partListView);
        Await.until("the groups", () -> list.getAdapter().getCount() > 0);
        return groups;
    }

    /** The registration form for the named groups, with the user's applicants loaded. */
    private ActivityEventNewRegistion form(String eventId, String areaCode, String... groupNames) {
        ActivityEventChoosePartToPay groups = groupsOf(eventId, areaCode);
        ListView list = groups.findViewById(R.id.partListView);
        for (String name : groupNames) {
            clickRow(list, name);
        }
        groups.findViewById(R.id.confirmNext).performClick();
        // The form's intent is parceled, so the form reads copies of the chosen groups, as it
        // would on a device.
        Intent toForm = parceled(shadowOf(groups).getNextStartedActivity());
        ActivityEventNewRegistion form = Robolectric.buildActivity(ActivityEventNewRegistion.class, toForm).setup().get();
        // Idling a second runs the form's delayed work; the hidden progress bar then shows that
        // the applicants have loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until("the applicants", () -> form.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        return form;
    }

    /** Taps the part's add button and ticks the named applicants on the picker. */
    private void pickEntrants(ActivityEventNewRegistion form, String... names) {
        ListView parts = form.findViewById(R.id.lvRegisterEvents);
        View part = parts.getAdapter().getView(1, null, parts);
        part.findViewById(R.id.tvAddRegister).performClick();
        Intent toPicker = forResult(form);
        assertEquals(ActivityChoosePerson.class.getName(), toPicker.getComponent().getClassName());
        ActivityChoosePerson picker = Robolectric.buildActivity(ActivityChoosePerson.class, toPicker).setup().get();
        ListView all = picker.findViewById(R.id.lvAllperson);
        Await.until("the applicant list", () -> all.getAdapter() != null && all.getAdapter().getCount() > 0);
        for (String name : names) {
            int row = rowWithText(all, name);
            // Each named applicant's row is tapped once, which ticks it; a name that matches no
            // row fails in rowWithText.
            all.getAdapter().getView(row, null, all).findViewById(R.id.rlAll).performClick();
        }
        picker.findViewById(R.id.tv_ok).performClick();
        returnResult(form, picker, toPicker);
    }

    /** Fills the applicant form in China, with the size and blood type the event's styles ask for. */
    private static void fillApplicant(mine.ActivityAddEditReport add, String name, String idCard, String tel) {
        // The region is picked first, before the other fields are filled.
        add.findViewById(R.id.rlRegion).performClick();
        shadowOf(add).receiveResult(forResult(add), 100, new Intent().putExtra("data", "86").putExtra("data_area", "China"));
        ((EditText) add.findViewById(R.id.etName)).setText(name);
        ((EditText) add.findViewById(R.id.etCardNO)).setText(idCard);
        ((EditText) add.findViewById(R.id.etPhone)).setText(tel);
        ((EditText) add.findViewById(R.id.etEmail)).setText("a" + System.nanoTime() + "@example.com");
        add.findViewById(R.id.rlSize).performClick();
        // The sizes and blood types open in list dialogs; positions 2 and 0 are picked in them.
        mine.MineScreens.pickInListDialog(2);
        add.findViewById(R.id.rlBlood).performClick();
        mine.MineScreens.pickInListDialog(0);
    }

    private void fillContact(ActivityEventNewRegistion form, String name, String tel) {
        ((EditText) form.findViewById(R.id.etContactName)).setText(name);
        ((EditText) form.findViewById(R.id.etNumber)).setText(tel);
    }

    /** Next step: the form prices the order (budget_flag "1") and opens the payment screen. */
    private ActivityPayNew priceOrder(ActivityEventNewRegistion form) {
        // The form prices the order and starts the payment screen, and startedFrom waits until it
        // has done so.
        form.findViewById(R.id.tvNextStep).performClick();
        Intent toPay = startedFrom(form);
        assertEquals(ActivityPayNew.class.getName(), toPay.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityPayNew.class, toPay).setup().get();
    }

    /** The screen the activity started for a result, as Android hands it over (parceled). */
    private static Intent forResult(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // getNextStartedActivity pops the same intent from the plain started list, so a later
        // startedFrom does not see it again; Intent has no equals of its own, so this checks it is
        // the same object.
        assertEquals(intent, shadowOf(activity).getNextStartedActivity());
        return parceled(intent);
    }

    /** An intent through a parcel, as between two screens on a device (extras are copies). */
    private static Intent parceled(Intent intent) {
        // A null intent passes through, for example a child screen that set no result intent.
        if (intent == null) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading has to start from the parcel's beginning, so the position is rewound after
        // writing.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to its pool once the copy is made; the copy no longer needs it.
        parcel.recycle();
        return copy;
    }

    /** Waits for the screen that the activity starts next. */
    private static Intent startedFrom(Activity activity) {
        Intent[] next = new Intent[1];
        // (intents for other apps, with no component, are passed over)
        Await.until("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return parceled(next[0]);
    }

    private static void returnResult(Activity parent, Activity child, Intent request) {
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(child);
        // The child's result code and a parceled copy of its result intent reach the parent as one
        // result; settling lets the parent's handling finish.
        shadowOf(parent).receiveResult(request, shadow.getResultCode(), parceled(shadow.getResultIntent()));
        Await.settle();
    }

    private JSONObject onlyOrderOf(String user) {
        JSONObject found = null;
        synchronized (state) {
            for (JSONObject order : state.orders.values()) {
                if (user.equals(order.optString("user_id"))) {
                    // A second order of the same user fails here, and no order at all fails at the
                    // null check below.
                    assertTrue("one order only", found == null);
                    found = order;
                }
            }
        }
        assertNotNull(found);
        return found;
    }

    private static int rowWithText(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh view is built for each row and searched, so rows that are not on screen are
            // found too; the first matching row wins.
            if (hasText(adapter.getView(i, null, list), text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void clickRow(ListView list, String text) {
        int row = rowWithText(list, text);
        // The row index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static boolean hasText(View view, String text) {
        // Text is trimmed and matched by prefix, so a row that begins with the wanted text matches
        // even when more follows.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().startsWith(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The phone's contacts: one person with a home and a mobile number. */
    public static class PhoneContacts extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
            // The phones query is answered only for contact "7", with data1 as the number and
            // data2 as its type: 1 for home, 2 for mobile; any other id gets an empty cursor.
            if (uri.getPath().startsWith("/data/phones")) {
                android.database.MatrixCursor phones = new android.database.MatrixCursor(new String[]{"data1", "data2"});
                if (selectionArgs != null && "7".equals(selectionArgs[0])) {
                    phones.addRow(new Object[]{"010 6552 0000", 1});
                    phones.addRow(new Object[]{"137 1234 5678", 2});
                }
                return phones;
            }
            // Any URI other than the phones path gets the one contact, id 7, flagged as having a
            // phone number.
            android.database.MatrixCursor contacts = new android.database.MatrixCursor(
                    new String[]{"_id", "display_name", "has_phone_number"});
            contacts.addRow(new Object[]{"7", "Chen Jing", 1});
            return contacts;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // The provider is only ever queried, so its other operations return null or 0 and
            // change nothing.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
