/*
 * Exercises the frequent-applicants chooser and the applicant forms (ActivityAddPerson and
 * ActivityAddEditReport) against a StubServer. Helpers read names from the chooser's PersonAdapter
 * and lay out its ListView so a row can be tapped. Others grant photo permissions, write small
 * picture files for album results, and type on the form's VirtualKeyboardView by calling its grid
 * listener. Still others answer the area-code picker with a result, and tap done to read the
 * validation tip. Tests fill the forms through these helpers, then check the stub's stored
 * entrants, or checkInfo and the tip it leaves.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import dallevik.AppSettings;
import dallevik.YetuApplication;
import entity.EntityReportPerson;
import server.StubServer;
import support.Await;
import widge.VirtualKeyboardView;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class ActivityChoosePersonTest {

    /**
     * Runs after every test, passing or failing, so the next test starts with
     * MineScreens.clicksAllowed applied.
     */
    @After
    public void allowClicks() {
        MineScreens.clicksAllowed();
    }

    /**
     * Returns an empty list while the chooser has no adapter, so Await can poll it before the
     * first load arrives.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (EntityReportPerson person : ((ActivityChoosePerson.PersonAdapter) list.getAdapter()).getPersons()) {
                names.add(person.getName());
            }
        }
        return names;
    }

    /** The row shown for name (laid out in the list, as a tap reaches it). */
    private static View rowOf(ListView list, String name) {
        // An absent name gives index -1, so getChildAt receives a negative index and the caller
        // gets null.
        int index = names(list).indexOf(name);
        // A ListView has no child views until it is measured and laid out. This gives it an exact
        // width of 1080 and at most 1920 of height, then lays it out at its measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Child views exist only for visible rows, so the adapter position is shifted by the first
        // visible position to get the child index.
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    /**
     * Grants storage, camera, image and contacts permissions up front so the photo flows can run
     * in the test.
     */
    private static void grantPhotoPermissions() {
        shadowOf(YetuApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Writes eight fixed bytes to a file in the activity's files directory and returns its file
     * Uri, to be handed back as an album pick.
     */
    private static Uri picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, 4, 5});
        }
        return Uri.fromFile(file);
    }

    /** Types on the screen's own ID keyboard: keys 1-9, X, 0, delete. */
    private static void typeOnKeyboard(Activity form, String keys) {
        GridView grid = ((VirtualKeyboardView) form.findViewById(R.id.virtualKeyboardView)).getGridView();
        AdapterView.OnItemClickListener listener = grid.getOnItemClickListener();
        for (char key : keys.toCharArray()) {
            // Maps each character to a grid position: '1'..'9' give 0..8 through key - '1' (so '5'
            // gives 4), 'X' gives 9, '0' gives 10 and '<' (delete) gives 11. Any other character
            // falls into the key - '1' branch and gives a position outside 0..11.
            int position = key == 'X' ? 9 : key == '0' ? 10 : key == '<' ? 11 : key - '1';
            // Calls the grid's click listener directly with a null view and the position as id,
            // with no row views needed.
            listener.onItemClick(grid, null, position, position);
        }
    }

    private static void answerArea(Activity form, int viewId, String code, String country) {
        form.findViewById(viewId).performClick();
        // The click must start ActivityChooseAreaCode for a result; the reply then carries result
        // code 100, the code under "data" and the country under "data_area".
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(login.ActivityChooseAreaCode.class.getName(), picker.getComponent().getClassName());
        shadowOf(form).receiveResult(picker, 100, new Intent().putExtra("data", code).putExtra("data_area", country));
    }

    private static RecyclerView certList(Activity form) {
        // Takes the first RecyclerView under the window as the certificate list; these forms are
        // expected to hold no other RecyclerView before it.
        return Views.all(form.getWindow().getDecorView(), RecyclerView.class).get(0);
    }

    @Test
    public void applicantsAreListedAddedWithACertificateEditedAndDeleted() throws Exception {
        StubServer server = StubServer.start();
        String userId = MineScreens.logIn(MineScreens.nickname("app"));
        MineScreens.addEntrant("Zoe");
        MineScreens.addEntrant("Adam");
        grantPhotoPermissions();
        FragmentActivity main = MineScreens.mineTab();
        main.findViewById(R.id.rlFrequentApplicants).performClick();
        // The chooser is built from the intent the Mine tab started, so it gets the same extras as
        // in the app; the controller is kept for the pause/resume reloads later on.
        ActivityController<ActivityChoosePerson> controller = Robolectric.buildActivity(ActivityChoosePerson.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ActivityChoosePerson choose = controller.get();
        ListView all = (ListView) choose.findViewById(R.id.lvAllperson);
        // The entrants were added as Zoe then Adam but are expected in name order.
        Await.until("the applicants", () -> names(all).equals(Arrays.asList("Adam", "Zoe")));

        // add one, with a certificate photo
        choose.findViewById(R.id.rlAdd).performClick();
        ActivityAddPerson add = MineScreens.followForResult(choose, ActivityAddPerson.class);
        RecyclerView certs = certList(add);
        // The stub offers one certificate kind, so the form's list must reach one row before it is
        // used.
        Await.until("the certificate kinds", () -> certs.getAdapter().getItemCount() == 1);
        ((EditText) add.findViewById(R.id.etName)).setText("Mike");
        answerArea(add, R.id.rlRegion, "+86", "China");
        // Types 18 digits, deletes the last '5' and adds 'X', giving 11010519900305001X. The field
        // then shows it grouped 6-8-4 as "110105 19900305 001X".
        typeOnKeyboard(add, "110105199003050015<X");
        assertEquals("110105 19900305 001X", ((EditText) add.findViewById(R.id.etCardNO)).getText().toString());
        ((EditText) add.findViewById(R.id.etPhone)).setText("13800138000");
        ((EditText) add.findViewById(R.id.etEmail)).setText("mike@example.com");
        // btn_add on the certificate row comes first; the row tap after it opens a choice dialog,
        // where item 1 starts an ACTION_PICK album request.
        MineScreens.row(certs, 0).findViewById(R.id.btn_add).performClick();
        MineScreens.row(certs, 0).performClick(); // the certificate row: pick its photo
        MineScreens.pickInListDialog(1);
        Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture(add, "licence.jpg")));
        // The photo counts as uploaded only when the uploadSuccess tip appears.
        Await.until("the photo uploaded", () -> add.getString(R.string.uploadSuccess).equals(Views.tip()));

        // the photo opens in the certificate screen, where it is replaced
        MineScreens.row(certs, 0).findViewById(R.id.imgCer).performClick();
        ActivityCertificateImageDetail detail = MineScreens.followForResult(add, ActivityCertificateImageDetail.class);
        detail.findViewById(R.id.btnInfoOne).performClick();
        MineScreens.pickInListDialog(1);
        Intent album2 = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Tips are cleared so the wait below matches the second upload's tip and not the one left
        // by the first.
        MineScreens.clearTips();
        shadowOf(detail).receiveResult(album2, Activity.RESULT_OK, new Intent().setData(picture(detail, "licence2.jpg")));
        Await.until("the new photo uploaded", () -> detail.getString(R.string.uploadSuccess).equals(Views.tip()));
        // Returning the certificate screen's result to the form carries the replaced photo back
        // before the form is saved.
        MineScreens.returnResult(add, detail);

        add.findViewById(R.id.btnInfoOne).performClick();
        Await.until("the applicant saved", add::isFinishing);
        // Finds Mike among the stub's stored entrants for this user; if no entry matches, mike
        // stays null and the first read throws.
        JSONObject mike = null;
        for (JSONObject entrant : server.state.entrants.get(userId)) {
            if ("Mike".equals(entrant.optString("name"))) {
                mike = entrant;
            }
        }
        assertEquals("11010519900305001X", mike.getString("cert_num"));
        assertEquals("1", mike.getString("sex")); // the 17th digit is odd
        // Digits 7 to 14 of the ID, 19900305, become the birth date 1990-03-05.
        assertEquals("1990-03-05", mike.getString("birth"));
        assertEquals("1", mike.getJSONArray("cert_files").getJSONObject(0).getString("cert_id"));
        // The stored file must be the replacement, licence2, so the certificate screen's photo
        // replaced the first one.
        assertTrue(mike.getJSONArray("cert_files").getJSONObject(0).getString("file_url").contains("licence2"));

        // back on the list, sorted by name
        controller.pause().resume();
        Await.until("the new list", () -> names(all).equals(Arrays.asList("Adam", "Mike", "Zoe")));

        // edit Zoe
        rowOf(all, "Zoe").findViewById(R.id.rlAll).performClick();
        // A tap on an existing row opens the same ActivityAddPerson, filled once Zoe's details
        // load.
        ActivityAddPerson edit = MineScreens.follow(choose, ActivityAddPerson.class);
        Await.until("Zoe's details", () -> "Zoe".equals(((EditText) edit.findViewById(R.id.etName)).getText().toString()));
        ((EditText) edit.findViewById(R.id.etName)).setText("Yara");
        edit.findViewById(R.id.btnInfoOne).performClick();
        Await.until("the edit saved", edit::isFinishing);
        controller.pause().resume();
        // The rename re-sorts the list: Yara now comes after Mike.
        Await.until("the edited list", () -> names(all).equals(Arrays.asList("Adam", "Mike", "Yara")));

        // a long press deletes Adam
        rowOf(all, "Adam").findViewById(R.id.rlAll).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The row disappears from the list at once, before the stub confirms; the next line waits
        // for the stub's count to drop to 2.
        assertEquals(Arrays.asList("Mike", "Yara"), names(all));
        Await.until("the delete", () -> server.state.entrants.get(userId).size() == 2);
    }

    @Test
    public void anApplicantSavedInTheEnglishLeagueKeepsThePickedBirthday() throws Exception {
        StubServer server = StubServer.start();
        String userId = MineScreens.logIn(MineScreens.nickname("bday"));
        // The "english" league setting is stored before the form is built, so the form opens in
        // that mode.
        AppSettings.getInstance().putString(YetuApplication.getInstance(), "league", "english");
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityAddPerson.class).putExtra("fromWhere", "add");
        ActivityAddPerson form = Robolectric.buildActivity(ActivityAddPerson.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.etName)).setText("Kenji");
        answerArea(form, R.id.rlRegion, "+81", "Japan");
        // Both the region and the phone's area code are set to Japan, so the ID and phone go
        // through the non-+86 rules.
        answerArea(form, R.id.tvAreaCode, "+81", "Japan");
        ((EditText) form.findViewById(R.id.etCardNO)).setText("123456789");
        ((EditText) form.findViewById(R.id.etPhone)).setText("9012345678");
        ((EditText) form.findViewById(R.id.etEmail)).setText("kenji@example.com");
        form.findViewById(R.id.rl2).performClick();
        // Picks the first entry in the dialog opened by rl2.
        MineScreens.pickInListDialog(0);
        form.findViewById(R.id.rlBron).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based: 4 is May, so the picked date is 3 May 1990.
        picker.updateDate(1990, 4, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.settle();
        // The date shows as 03/05/1990, day first, and is stored as 1990-05-03, year first.
        assertEquals("03/05/1990", Views.text(form, R.id.tvBirthday)); // shown day first
        form.findViewById(R.id.btnInfoOne).performClick();
        Await.until("the applicant saved", form::isFinishing);
        assertEquals("1990-05-03", server.state.entrants.get(userId).get(0).getString("birth")); // stored year first
    }

    @Test
    public void theFormChecksNameIdCardPhoneAndEmail() {
        StubServer.start();
        MineScreens.logIn(MineScreens.nickname("chk"));
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityAddPerson.class).putExtra("fromWhere", "add");
        ActivityAddPerson form = Robolectric.buildActivity(ActivityAddPerson.class, intent).setup().get();
        EditText name = (EditText) form.findViewById(R.id.etName);
        EditText card = (EditText) form.findViewById(R.id.etCardNO);
        EditText phone = (EditText) form.findViewById(R.id.etPhone);
        EditText email = (EditText) form.findViewById(R.id.etEmail);

        // Each failure call reports the first check that fails. The order is name, region, ID
        // number, phone and email, so each step fixes one field and expects the next tip.
        assertEquals(form.getString(R.string.please_enter_a_name), failure(form));
        name.setText("abc");
        // "abc" counts 3 and a single CJK character counts 2; both are rejected as too short.
        assertEquals(form.getString(R.string.name_so_stort), failure(form));
        name.setText("\u5f20"); // one CJK character counts 2
        assertEquals(form.getString(R.string.name_so_stort), failure(form));
        name.setText("ab c/d");  // spaces and path characters are dropped as typed
        assertEquals("abcd", name.getText().toString());
        // After a valid name, the form asks for the region.
        assertEquals(form.getString(R.string.please_enter_address), failure(form));
        answerArea(form, R.id.rlRegion, "+86", "China");
        assertEquals(form.getString(R.string.please_enter_id_number), failure(form));

        // +86 ID card: 15 or 18 characters, the sex digit a number
        card.setText("11010519900305001");
        // Seventeen characters is neither 15 nor 18.
        assertEquals(form.getString(R.string.please_enter_the_correct_id_number), failure(form));
        // Eighteen characters, but the 17th, the sex digit, is 'X' and not a digit.
        card.setText("1101051990030500XX");
        assertEquals(form.getString(R.string.please_enter_the_correct_id_number), failure(form));
        card.setText("110105900305002");  // 15 digits, even last digit: a woman born 1990/03/05
        assertEquals(form.getString(R.string.str_pleace_add_phone), failure(form));
        // The valid 15-digit ID also fills sex and birthday: the even last digit 2 sets woman, and
        // 900305 becomes 1990/03/05.
        assertEquals(form.getString(R.string.str_activity_ofmy_sex_woman), Views.text(form, R.id.tvUserSex));
        assertEquals("1990/03/05", Views.text(form, R.id.tvBirthday));

        // +86 phone: 11 digits of a mobile number
        phone.setText("1380013800");
        assertEquals(form.getString(R.string.str_pleace_contant_phone), failure(form));
        phone.setText("23800138000");
        assertEquals(form.getString(R.string.str_pleace_contant_phone), failure(form));
        // another area: 6 digits or more, typed as they are
        answerArea(form, R.id.tvAreaCode, "+81", "Japan");
        phone.setText("12345");
        // Under +81 the minimum is six digits, so five fail, and an 11-digit number stays
        // ungrouped.
        assertEquals(form.getString(R.string.str_pleace_contant_phone), failure(form));
        phone.setText("13800138000");
        assertEquals("13800138000", phone.getText().toString());
        // back to +86: the number is grouped again
        answerArea(form, R.id.tvAreaCode, "+86", "China");
        // Switching back to +86 regroups the same digits 3-4-4.
        assertEquals("138 0013 8000", phone.getText().toString());

        assertEquals(form.getString(R.string.please_enter_email_address), failure(form));
        email.setText("not-an-email");
        assertEquals(form.getString(R.string.please_enter_the_correct_email_address), failure(form));
        email.setText("a@example.com");
        // With every field valid, checkInfo returns true.
        assertTrue(form.checkInfo());
    }

    @Test
    public void aRequiredCertificateNeedsItsPicture() throws Exception {
        StubServer.start();
        MineScreens.logIn(MineScreens.nickname("cert"));
        grantPhotoPermissions();
        // as the applicant chooser opens the form for a group that needs a cycling licence
        entity.EventBonusEntity.Need_cert licence = new entity.EventBonusEntity.Need_cert();
        licence.setCert_id("1");
        licence.setName("Cycling licence");
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityAddEditReport.class)
                .putParcelableArrayListExtra("needcert", new ArrayList<>(Arrays.asList(licence)))
                .putParcelableArrayListExtra("choicecert", new ArrayList<entity.EventBonusEntity.Choice_cert>())
                .putExtra("title", "Add").putExtra("fromWhere", "add").putExtra("event_group_id", "1011");
        ActivityAddEditReport form = Robolectric.buildActivity(ActivityAddEditReport.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.etName)).setText("Nina");
        answerArea(form, R.id.rlRegion, "+86", "China");
        ((EditText) form.findViewById(R.id.etCardNO)).setText("110105199003050024");
        ((EditText) form.findViewById(R.id.etPhone)).setText("13800138000");
        ((EditText) form.findViewById(R.id.etEmail)).setText("nina@example.com");
        MineScreens.clearTips();
        // All the fields are valid, so the only failure is the missing picture, and the tip names
        // the certificate through the str_plz_update format.
        assertFalse(form.checkInfo());
        assertEquals(String.format(form.getString(R.string.str_plz_update), "Cycling licence"), Views.tip());

        // its picture, from the album
        MineScreens.row(certList(form), 0).performClick();
        MineScreens.pickInListDialog(1);
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture(form, "nina.jpg")));
        Await.until("the photo uploaded", () -> form.getString(R.string.uploadSuccess).equals(Views.tip()));
        // After the upload tip, the same fields now pass.
        assertTrue(form.checkInfo());
    }

    /** Taps done and returns the tip shown; nothing may be sent. */
    private static String failure(ActivityAddPerson form) {
        // Tips are cleared first so a tip left by an earlier step cannot stand in for this one.
        MineScreens.clearTips();
        assertFalse(form.checkInfo());
        return Views.tip();
    }
}
