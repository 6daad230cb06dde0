/*
 * Checks the profile screen against a stub server by editing each field as a user would, then
 * comparing the server's user record and the screen. Nickname and email go through
 * ActivitySingleLineInput started for a result, and MineScreens.returnResult hands that result
 * back. Gender and the picture source use list dialogs, the birthday a DatePickerDialog, and the
 * country a result from the area-code screen. The avatar path writes a real JPEG, crops it in
 * ClipPictureActivity and downloads the upload to check its pixels, which is why native graphics
 * mode is on. The second test drives the input screen alone to show that rejected nicknames and
 * emails leave the server record unchanged.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;

import com.pelvodex.yetuinternationaledition.R;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import dallevik.YetuApplication;
import server.StubServer;
import support.Await;
import utils.ActivitySingleLineInput;
import views.ClipPictureActivity;
import support.Views;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityUserDetailTest {

    @After
    public void allowClicks() {
        MineScreens.clicksAllowed();
    }

    @Test
    public void profileIsShownAndEachEditReachesTheServer() throws Exception {
        StubServer server = StubServer.start();
        String nickname = MineScreens.nickname("prof");
        String userId = MineScreens.logIn(nickname);
        JSONObject user = server.state.users.get(userId);
        FragmentActivity main = MineScreens.mineTab();
        main.findViewById(R.id.rlPersonDetail).performClick();
        ActivityUserDetail detail = MineScreens.follow(main, ActivityUserDetail.class);
        // The profile loads asynchronously, and the nickname appearing marks its arrival.
        Await.until("the profile", () -> nickname.equals(Views.text(detail, R.id.user_name_txt)));
        // The shown id is the user id prefixed with "yetu".
        assertEquals("yetu" + userId, Views.text(detail, R.id.user_yetu_id));

        // nickname, through the single-line input screen
        String newName = MineScreens.nickname("renamed");
        detail.findViewById(R.id.lluser_name).performClick();
        // followForResult only peeks at the queue, so the entry stays there for returnResult to
        // find later.
        ActivitySingleLineInput input = MineScreens.followForResult(detail, ActivitySingleLineInput.class);
        ((EditText) input.findViewById(R.id.et_input)).setText(newName);
        input.findViewById(R.id.btnInfoOne).performClick();
        // Finishing is taken as the sign that the save completed.
        Await.until("the nickname saved", input::isFinishing);
        MineScreens.returnResult(detail, input);
        assertEquals(newName, user.getString("nickname"));
        assertEquals(newName, Views.text(detail, R.id.user_name_txt));
        // The locally saved account has to follow the change as well as the server record.
        assertEquals(newName, YetuApplication.getCurrentUserAccount().getNickname());

        // email
        String email = "new" + System.nanoTime() + "@example.com";
        detail.findViewById(R.id.llEmail).performClick();
        input = MineScreens.followForResult(detail, ActivitySingleLineInput.class);
        ((EditText) input.findViewById(R.id.et_input)).setText(email);
        input.findViewById(R.id.btnInfoOne).performClick();
        // Copied into a variable that is never reassigned so the lambda below may capture it;
        // input itself is reassigned and could not be captured.
        ActivitySingleLineInput emailInput = input;
        Await.until("the email saved", emailInput::isFinishing);
        MineScreens.returnResult(detail, input);
        assertEquals(email, user.getString("email"));
        assertEquals(email, Views.text(detail, R.id.tvEmail));

        // gender: woman
        detail.findViewById(R.id.lluser_sex).performClick();
        // Row 1 of the gender list is woman, which the server stores as gender "2".
        MineScreens.pickInListDialog(1);
        Await.until("the gender saved", () -> "2".equals(user.optString("gender")));
        assertEquals(detail.getString(R.string.str_activity_ofmy_sex_woman), Views.text(detail, R.id.user_sex_txt));

        // birthday
        detail.findViewById(R.id.lluser_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March. It is stored as 1990-03-05 and
        // shown day first as 05/03/1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until("the birthday saved", () -> "1990-03-05".equals(user.optString("birth")));
        assertEquals("05/03/1990", Views.text(detail, R.id.user_age_txt));

        // country, as the area-code screen answers Japan
        detail.findViewById(R.id.lluser_location).performClick();
        // The country row starts the area-code screen for a result. The test answers for that
        // screen with result code 100 instead of running it.
        Intent areas = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(login.ActivityChooseAreaCode.class.getName(), areas.getComponent().getClassName());
        assertEquals("login", areas.getStringExtra("where"));
        // The area code comes back as "+81", and the account keeps it without the plus sign, as
        // "81".
        shadowOf(detail).receiveResult(areas, 100, new Intent().putExtra("data", "+81").putExtra("data_area", "Japan"));
        Await.until("the country saved", () -> "Japan".equals(user.optString("country")));
        assertEquals("Japan", Views.text(detail, R.id.user_location_txt));
        assertEquals("81", YetuApplication.getCurrentUserAccount().getArea_code());

        // avatar: a picture from the album, cropped, then uploaded
        File picture = new File(detail.getFilesDir(), "album.jpg");
        // A solid red 300 by 200 picture is wider than tall, so a square crop must cut it, and its
        // centre stays red whatever part is kept.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Granted up front so that choosing the album goes straight to the picker.
        shadowOf(YetuApplication.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.CAMERA);
        detail.findViewById(R.id.llPicture).performClick();
        // Row 1 of the picture dialog is the album.
        MineScreens.pickInListDialog(1); // from the album
        Intent album = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Answers the picker with the file just written, as a gallery would.
        shadowOf(detail).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ClipPictureActivity clip = MineScreens.followForResult(detail, ClipPictureActivity.class);
        // The confirm button is matched by its label text rather than by id.
        for (Button button : Views.all(clip.getWindow().getDecorView(), Button.class)) {
            if (button.getText().toString().equals(clip.getString(R.string.confirm))) {
                button.performClick();
            }
        }
        assertTrue(clip.isFinishing());
        // Hands the cropped picture back to the profile screen, which uploads it.
        MineScreens.returnResult(detail, clip);
        // Uploads land under the stub's files path. The next wait checks that the saved account
        // took the same URL.
        Await.until("the avatar uploaded", () -> user.optString("icon_url").startsWith(server.baseUrl() + "files/"));
        Await.until("the avatar saved", () -> user.optString("icon_url").equals(YetuApplication.getCurrentUserAccount().getIconUrl()));
        // what was sent is the picture, decoded and cropped square
        Bitmap sent;
        // Downloads what the stub stored in order to inspect the picture actually sent.
        try (java.io.InputStream in = new java.net.URL(user.optString("icon_url")).openStream()) {
            sent = android.graphics.BitmapFactory.decodeStream(in);
        }
        // A 300 by 200 source can only come back square if it was cropped.
        assertEquals(sent.getWidth(), sent.getHeight());
        int middle = sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2);
        // JPEG is lossy, so the centre pixel is tested loosely as strongly red rather than as
        // exact values.
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) < 60);

        // a picture whose cropping is cancelled is not sent
        String icon = user.optString("icon_url");
        detail.findViewById(R.id.llPicture).performClick();
        MineScreens.pickInListDialog(1);
        album = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        clip = MineScreens.followForResult(detail, ClipPictureActivity.class);
        // Backing out cancels the crop, so no new upload should follow.
        clip.onBackPressed();
        MineScreens.returnResult(detail, clip);
        // Gives any stray upload time to land before the URL is compared.
        Await.settle();
        assertEquals(icon, user.optString("icon_url"));
    }

    @Test
    public void nicknameAndEmailAreCheckedBeforeTheyAreSent() throws Exception {
        StubServer server = StubServer.start();
        String taken = MineScreens.nickname("taken");
        // Registers another user first, so its nickname and email are already taken; the following
        // logIn registers the user being edited.
        String otherEmail = server.state.users.get(MineScreens.logIn(taken)).getString("email");
        String nickname = MineScreens.nickname("mine");
        String userId = MineScreens.logIn(nickname);
        JSONObject user = server.state.users.get(userId);
        // Built directly with the extras the profile screen passes: the current text and the field
        // key "nickname".
        Intent intent = new Intent(YetuApplication.getInstance(), ActivitySingleLineInput.class)
                .putExtra("text", nickname).putExtra("paramKey", "nickname");
        ActivitySingleLineInput input = org.robolectric.Robolectric.buildActivity(ActivitySingleLineInput.class, intent).setup().get();
        EditText field = (EditText) input.findViewById(R.id.et_input);
        // Each row pairs an input with the tip it must produce. None of them may change the server
        // record or close the screen.
        String[][] cases = {
                {"abc", input.getString(R.string.nickname_mininum_two)},     // 3 characters: too short
                {"\u5f20", input.getString(R.string.nickname_mininum_two)},  // one CJK character counts 2
                {"_abcd", input.getString(R.string.nick_format_error)},     // leading underscore
                {"abcd_", input.getString(R.string.nick_format_error)},     // trailing underscore
                {"ab cd", input.getString(R.string.nick_format_error)},     // space
                {taken, input.getString(R.string.nickname_use)},             // used by someone else
        };
        for (String[] c : cases) {
            MineScreens.clearTips();
            field.setText(c[0]);
            input.findViewById(R.id.btnInfoOne).performClick();
            // Tips are cleared for each case, so a tip from an earlier case cannot satisfy this
            // wait.
            Await.until("the tip for " + c[0], () -> c[1].equals(Views.tip()));
            assertEquals(nickname, user.getString("nickname"));
            // The screen staying open shows that the input was refused.
            assertTrue(!input.isFinishing());
        }
        // two CJK characters are long enough
        field.setText("\u5f20\u4e09");
        // Each CJK character counts two, so two of them reach the length that three Latin letters
        // fall short of.
        input.findViewById(R.id.btnInfoOne).performClick();
        Await.until("the nickname saved", input::isFinishing);
        assertEquals("\u5f20\u4e09", user.getString("nickname"));

        // email: a bad address is never sent, a used one is refused
        String ownEmail = user.getString("email");
        // The email input starts with no text extra.
        intent = new Intent(YetuApplication.getInstance(), ActivitySingleLineInput.class).putExtra("paramKey", "email");
        ActivitySingleLineInput emailInput = org.robolectric.Robolectric.buildActivity(ActivitySingleLineInput.class, intent).setup().get();
        EditText emailField = (EditText) emailInput.findViewById(R.id.et_input);
        for (String[] c : new String[][]{{"not-an-email", emailInput.getString(R.string.email_error)},
                {otherEmail, emailInput.getString(R.string.email_used)}}) {
            MineScreens.clearTips();
            emailField.setText(c[0]);
            emailInput.findViewById(R.id.btnInfoOne).performClick();
            Await.until("the tip for " + c[0], () -> c[1].equals(Views.tip()));
            // The user's own address stays unchanged after each refused attempt.
            assertEquals(ownEmail, user.getString("email"));
        }
    }
}
