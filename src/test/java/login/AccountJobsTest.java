/*
 * Drives the app's account flows under Robolectric, each test starting real screens, typing into
 * their fields and clicking, then taking the Intent a screen started and building the next screen
 * from it. Afterwards each test checks three things: what the server's State recorded, what
 * YetuPreferenceManager saved, and which toast, hint or MaterialDialog appeared. startServer runs
 * before every test to start the server through StubServer and keep its State. The SEQ counter
 * gives each test its own emails, phones and nicknames. The helpers near the end register accounts
 * straight through ClientLogin and then log out locally, so a test can begin with an existing
 * account and a logged-out app. Answers from the network and posted UI work arrive later, so tests
 * wait on them through Await instead of checking right after a click.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import entity.UserAccount;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import main.MainActivity;

import mine.ActivitySettings;

import network.Code;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;
import server.StubServer;
import support.Await;

import utils.ThreeLoginUilt;
import utils.YetuPreferenceManager;
import support.Views;

/**
 * The account jobs, each from the app's start against the server stand-in: log in, register by
 * phone (SMS code) or email, find a password, choose an area code, third-party login, log out and
 * be kicked out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Feeds uniquePhone, uniqueEmail and uniqueNickname; each call takes the next value, so no two
     * calls in one run share one. Seeding from nanoTime modulo 10,000,000 starts each run at a
     * different point.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 10000000));

    /**
     * Both fields are set in startServer before every test and read by the tests and the helpers.
     */
    private Application app;
    private State state;

    @Before
    public void startServer() throws Exception {
        // The flag is static and so outlives any one test; clearing it here too means a test
        // starts with clicks enabled whatever ran before it in this JVM.
        enableButterKnifeClicks();
        // The tests read this State to see accounts, SMS codes and login flags, and change it
        // (ageSmsCode) to reach server-side cases.
        state = StubServer.start().state;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * ButterKnife lets one click through until a posted reset runs; a click at the end of a test
     * leaves that reset in the looper the test drops, and the next test's clicks would be lost.
     */
    @After
    public void enableButterKnifeClicks() throws Exception {
        // The field is private, so it is reached by reflection and made accessible before the
        // write.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The null target works because the field is static, shared by every
        // DebouncingOnClickListener.
        enabled.set(null, true);
    }

    // ------------------------------------------------------------------ log in

    @Test
    public void logsInWithEmailAndPasswordAndTheMainScreenShowsTheUser() throws Exception {
        // The account is made before the app starts; registerEmailAccount logs out locally, so the
        // app comes up logged out.
        String email = uniqueEmail();
        String nickname = uniqueNickname();
        registerEmailAccount(email, "secret12", nickname);

        ActivityController<MainActivity> mainController = startApp();
        ActivityLoginSelect select = openLoginFromMineTab(mainController);
        select.findViewById(R.id.tvLoginAccount).performClick();
        ActivityLoginByEmailOrPhone login = follow(select, ActivityLoginByEmailOrPhone.class);
        // With both fields empty the login button starts disabled.
        assertFalse(login.tvLogin.isEnabled());

        login.layEmail.getmEtDefult().setText(email);
        login.layPsd.getmEtPwd().setText("secret12");
        // A valid email and a password together enable it.
        assertTrue(login.tvLogin.isEnabled());
        login.tvLogin.performClick();
        // The login answer arrives asynchronously, so the test waits on LoginManger instead of
        // checking after the click.
        Await.until("the login", () -> LoginManger.getInstance().isLogin());
        // Lets the posted work after login run, such as saving the account and finishing screens,
        // before the checks below.
        Await.settle();

        JSONObject user = state.userWhere("email", email);
        UserAccount saved = YetuPreferenceManager.loadUserAccount();
        assertEquals(user.getString("user_id"), saved.getUseId());
        assertEquals(user.getString("user_account"), saved.getAccountId());
        // An email login is saved with login type 7; the phone login in the next test is saved
        // with 0.
        assertEquals(7, saved.getLoginType());
        assertTrue(user.getBoolean("logged_in"));
        // Both the login screen and the select screen beneath it finish once the login succeeds.
        assertTrue(login.isFinishing());
        assertTrue(select.isFinishing());

        // back on the main screen, the mine tab shows the user
        MainActivity main = mainController.restart().resume().get();
        TextView name = (TextView) main.findViewById(R.id.tvUserName);
        // The name is filled in after the screen resumes, so the test waits for it rather than
        // reading it at once.
        Await.until("the user's name", () -> nickname.equals(name.getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.rlNoLogin).getVisibility());
    }

    @Test
    public void loginChecksItsFieldsAndTheServersAnswer() throws Exception {
        // The phone account exists for the later checks; the email typed below has no account.
        String phone = uniquePhone();
        registerPhoneAccount(phone, "secret12");
        ActivityLoginByEmailOrPhone login = openLoginScreen();

        // email mode: the button waits for a valid email and a password
        login.layPsd.getmEtPwd().setText("secret12");
        // A password alone leaves the button disabled in email mode.
        assertFalse(login.tvLogin.isEnabled());
        login.layEmail.getmEtDefult().setText("not-an-email");
        // A string without the form of an email keeps it disabled too.
        assertFalse(login.tvLogin.isEnabled());
        login.layEmail.getmEtDefult().setText(uniqueEmail());
        assertTrue(login.tvLogin.isEnabled());
        login.tvLogin.performClick();
        // The address is well formed but unregistered, so the server, not the screen, answers with
        // this tip.
        waitForTip("This account does not exist");

        // phone mode: switching clears the password
        login.radioSms.setChecked(true);
        // Checking the SMS radio switches to phone mode, and the password field comes back empty.
        assertEquals("", login.layPsd.getPsdText());
        // Seven digits are refused by the screen itself; clickAndSettle is enough because no
        // server call is made before the tip.
        login.layPhone.getmEtTel().setText("1391234");
        login.layPsd.getmEtPwd().setText("secret12");
        clickAndSettle(login.tvLogin);
        assertEquals(app.getString(R.string.str_phonenumber_error), Views.tip());

        login.layPhone.getmEtTel().setText(phone);
        assertEquals(phone, login.layPhone.getPhoneText());
        // Five characters fail the local password length check before any request is sent.
        login.layPsd.getmEtPwd().setText("short");
        clickAndSettle(login.tvLogin);
        assertEquals(app.getString(R.string.passwd_length_limit), Views.tip());

        // A password long enough to pass locally but not matching reaches the server, which
        // answers with this tip.
        login.layPsd.getmEtPwd().setText("wrong-pwd");
        login.tvLogin.performClick();
        waitForTip("Wrong password");
        assertFalse(LoginManger.getInstance().isLogin());

        login.layPsd.getmEtPwd().setText("secret12");
        login.tvLogin.performClick();
        // The stored password now matches, so the login completes and the account is saved.
        Await.until("the phone login", () -> LoginManger.getInstance().isLogin());
        UserAccount saved = YetuPreferenceManager.loadUserAccount();
        // Phone users on the server are keyed by area code and number, here "86" and the phone.
        assertEquals(state.phoneUser("86", phone).getString("user_id"), saved.getUseId());
        // A phone login is saved with login type 0.
        assertEquals(0, saved.getLoginType());
    }

    // ------------------------------------------------------------------ register by phone

    @Test
    public void registersAPhoneAccountWithTheSmsCodeAndANickname() throws Exception {
        String phone = uniquePhone();
        String nickname = uniqueNickname();
        // The registration starts from the mine tab, as a logged-out user would begin it.
        ActivityLoginSelect select = openLoginFromMineTab(startApp());
        select.findViewById(R.id.tvLoginCreate).performClick();
        ActivityCreateNickName nick = follow(select, ActivityCreateNickName.class);
        ((TextView) nick.findViewById(R.id.etNickname)).setText(nickname);
        nick.findViewById(R.id.tvNicknameNext).performClick();

        ActivityCreateAccount create = follow(nick, ActivityCreateAccount.class);
        create.radioSms.setChecked(true);
        // In SMS mode the password field is hidden; the password is typed on the code screen that
        // follows.
        assertEquals(View.GONE, create.layPsd.getVisibility());
        create.layPhone.getmEtTel().setText(phone);
        // The click asks the server for an SMS code and opens the code screen.
        create.tvLogin.performClick();
        ActivityCreatePhoneAccount confirm = follow(create, ActivityCreatePhoneAccount.class);
        // The server records the code it would send, and the test reads it as the user would from
        // the message.
        String code = state.smsCodeFor("86", phone);
        assertNotNull(code);
        // On the registration path the code screen's button reads "create account".
        assertEquals(app.getString(R.string.create_account), confirm.tvLogin.getText().toString());
        confirm.layCode.getmEtCode().setText(code);
        confirm.layPsd.getmEtPwd().setText("secret12");
        // A code from the server and an eight-character password enable the button.
        assertTrue(confirm.tvLogin.isEnabled());
        confirm.tvLogin.performClick();
        Await.until("the registration", () -> LoginManger.getInstance().isLogin());
        Await.settle();

        JSONObject user = state.phoneUser("86", phone);
        // The nickname typed on the first screen reaches the server along the whole chain of
        // screens.
        assertEquals(nickname, user.getString("nickname"));
        assertEquals("secret12", user.getString("password"));
        UserAccount saved = YetuPreferenceManager.loadUserAccount();
        assertEquals(user.getString("user_id"), saved.getUseId());
        assertEquals("86", saved.getArea_code());
        assertEquals(0, saved.getLoginType());
        // The tip after success is the registration message, read once the screens have settled.
        assertEquals(app.getString(R.string.regedist_success), Views.tip());
        // All four screens finish, so the user lands back on the main screen.
        assertTrue(confirm.isFinishing() && create.isFinishing() && nick.isFinishing() && select.isFinishing());
    }

    @Test
    public void phoneRegistrationChecksNicknamePhoneCodeAndPassword() throws Exception {
        // This nickname is taken on the server, so the nickname screen must refuse it.
        String used = uniqueNickname();
        registerEmailAccount(uniqueEmail(), "secret12", used);
        // This number is registered, so the account screen must offer a login instead.
        String taken = uniquePhone();
        registerPhoneAccount(taken, "secret12");

        // The nickname screen is built directly; no earlier screen is needed for these checks.
        ActivityCreateNickName nick = Robolectric.buildActivity(ActivityCreateNickName.class).setup().get();
        TextView nickEdit = (TextView) nick.findViewById(R.id.etNickname);
        TextView hint = (TextView) nick.findViewById(R.id.tvNicknameHint);
        // With the field empty the next button is disabled.
        assertFalse(nick.findViewById(R.id.tvNicknameNext).isEnabled());
        // Spaces alone enable the button but count as an empty nickname.
        nickEdit.setText("   ");
        clickAndSettle(nick.findViewById(R.id.tvNicknameNext));
        assertEquals(app.getString(R.string.nickname_cant_be_empty), hint.getText().toString());
        // One character gets the two-character minimum hint.
        nickEdit.setText("R");
        clickAndSettle(nick.findViewById(R.id.tvNicknameNext));
        assertEquals(app.getString(R.string.nickname_mininum_two), hint.getText().toString());
        // Only the server knows the name is taken, so the test waits until the hint shows that
        // answer.
        nickEdit.setText(used);
        nick.findViewById(R.id.tvNicknameNext).performClick();
        Await.until("the used nickname", () -> hint.getVisibility() == View.VISIBLE
                && app.getString(R.string.nickname_use).equals(hint.getText().toString()));
        // A refused nickname starts no screen.
        assertNull(startedScreen(nick));

        // The account screen gets its nickname through the "nickname" extra, the value the
        // nickname screen would pass on.
        ActivityCreateAccount create = Robolectric.buildActivity(ActivityCreateAccount.class,
                new Intent(app, ActivityCreateAccount.class).putExtra("nickname", uniqueNickname())).setup().get();
        create.radioSms.setChecked(true);
        // Eleven digits are still refused by the screen's own number check.
        create.layPhone.getmEtTel().setText("12345678901");
        clickAndSettle(create.tvLogin);
        assertEquals(app.getString(R.string.str_phonenumber_error), Views.tip());

        // a registered number is offered for login instead
        create.layPhone.getmEtTel().setText(taken);
        create.tvLogin.performClick();
        // For a registered number the screen asks in a dialog instead of sending a code.
        MaterialDialog dialog = waitForDialog("the used number");
        assertEquals(app.getString(R.string.check_tel_use), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        // Declining the dialog leaves the number without any SMS code on the server.
        assertNull(state.smsCodeFor("86", taken));

        // wrong, expired, then a short password
        String phone = uniquePhone();
        create.layPhone.getmEtTel().setText(phone);
        create.tvLogin.performClick();
        // A free number gets a code and the code screen.
        ActivityCreatePhoneAccount confirm = follow(create, ActivityCreatePhoneAccount.class);
        String code = state.smsCodeFor("86", phone);
        assertNotNull(code);
        confirm.layPsd.getmEtPwd().setText("secret12");
        confirm.layCode.getmEtCode().setText("12345");
        // A five-digit code leaves the button disabled; the six-digit codes below reach the
        // server.
        assertFalse(confirm.tvLogin.isEnabled());
        // This picks six digits sure to differ from the real code: for a real "111111" it types
        // "222222", otherwise "111111".
        confirm.layCode.getmEtCode().setText(code.equals("111111") ? "222222" : "111111");
        confirm.tvLogin.performClick();
        waitForTip("Wrong verification code");
        confirm.layCode.getmEtCode().setText(code);
        // Ages the right code one second past SMS_CODE_LIFE_MS, so the server now refuses it as
        // expired.
        state.ageSmsCode("86", phone, State.SMS_CODE_LIFE_MS + 1000);
        confirm.tvLogin.performClick();
        waitForTip("The verification code has expired");
        // A three-character password is refused locally before the expired code is ever sent.
        confirm.layPsd.getmEtPwd().setText("abc");
        clickAndSettle(confirm.tvLogin);
        assertEquals(app.getString(R.string.passwd_length_limit), Views.tip());
        // None of the refused attempts created the account or logged anyone in.
        assertNull(state.phoneUser("86", phone));
        assertFalse(LoginManger.getInstance().isLogin());

        // back, another number: a new code and a new code screen
        ShadowActivity.IntentForResult asked = askedForResult(create, ActivityCreatePhoneAccount.class);
        // Back on the code screen sets result code 102.
        confirm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(102, shadowOf(confirm).getResultCode());
        // Robolectric does not route results by itself, so receiveResult hands the result to the
        // account screen.
        shadowOf(create).receiveResult(asked.intent, 102, shadowOf(confirm).getResultIntent());
        String other = uniquePhone();
        create.layPhone.getmEtTel().setText(other);
        create.tvLogin.performClick();
        // After the back step a second number gets its own code and a new code screen.
        ActivityCreatePhoneAccount again = follow(create, ActivityCreatePhoneAccount.class);
        assertNotNull(state.smsCodeFor("86", other));
        // The new code screen carries the number it was opened for in its "phone" extra.
        assertEquals(other, again.getIntent().getStringExtra("phone"));
    }

    // ------------------------------------------------------------------ create by email

    @Test
    public void createsAnAccountByEmail() throws Exception {
        String email = uniqueEmail();
        String nickname = uniqueNickname();
        ActivityLoginSelect select = openLoginFromMineTab(startApp());
        select.findViewById(R.id.tvLoginCreate).performClick();
        ActivityCreateNickName nick = follow(select, ActivityCreateNickName.class);
        ((TextView) nick.findViewById(R.id.etNickname)).setText(nickname);
        nick.findViewById(R.id.tvNicknameNext).performClick();

        ActivityCreateAccount create = follow(nick, ActivityCreateAccount.class);
        // The account screen opens in email mode.
        assertTrue(create.radioEmail.isChecked());
        create.layEmail.getmEtDefult().setText(email);
        create.layPsd.getmEtPwd().setText("secret12");
        // A valid email and an eight-character password enable the button straight away.
        assertTrue(create.tvLogin.isEnabled());
        create.tvLogin.performClick();
        Await.until("the registration", () -> LoginManger.getInstance().isLogin());
        Await.settle();

        JSONObject user = state.userWhere("email", email);
        assertEquals(nickname, user.getString("nickname"));
        UserAccount saved = YetuPreferenceManager.loadUserAccount();
        assertEquals(user.getString("user_id"), saved.getUseId());
        // An account made by email is saved with the same login type 7 as an email login.
        assertEquals(7, saved.getLoginType());
        // The account, nickname and select screens all finish after registering.
        assertTrue(create.isFinishing() && nick.isFinishing() && select.isFinishing());
    }

    @Test
    public void emailAccountChecksEmailPasswordAndUsedEmail() throws Exception {
        String used = uniqueEmail();
        // This email is taken, so the account screen must offer a login for it.
        registerEmailAccount(used, "secret12", uniqueNickname());
        ActivityCreateAccount create = Robolectric.buildActivity(ActivityCreateAccount.class,
                new Intent(app, ActivityCreateAccount.class).putExtra("nickname", uniqueNickname())).setup().get();

        create.layPsd.getmEtPwd().setText("secret12");
        // This address is not accepted as an email, so the button stays disabled although a
        // password is set.
        create.layEmail.getmEtDefult().setText("rider@nowhere");
        assertFalse(create.tvLogin.isEnabled());

        create.layEmail.getmEtDefult().setText(uniqueEmail());
        // Five characters fail the password length check locally.
        create.layPsd.getmEtPwd().setText("12345");
        clickAndSettle(create.tvLogin);
        assertEquals(app.getString(R.string.passwd_length_limit), Views.tip());
        // The refused attempt leaves the user logged out.
        assertFalse(LoginManger.getInstance().isLogin());

        // a used email is offered for login instead
        create.layEmail.getmEtDefult().setText(used);
        create.layPsd.getmEtPwd().setText("secret12");
        create.tvLogin.performClick();
        // A taken email gets a dialog rather than a new account.
        MaterialDialog dialog = waitForDialog("the used email");
        assertEquals(app.getString(R.string.check_email_use), dialog.getContentView().getText().toString());
        // The positive button opens the login screen for that email.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ActivityLoginByEmailOrPhone login = follow(create, ActivityLoginByEmailOrPhone.class);
        // The login screen arrives with the taken address already filled in.
        assertEquals(used, login.layEmail.getDefultText());
        assertFalse(LoginManger.getInstance().isLogin());
    }

    // ------------------------------------------------------------------ find password

    @Test
    public void findsThePasswordWithAnSmsCodeThenLogsInWithTheNewOne() throws Exception {
        String phone = uniquePhone();
        // The account starts with "oldpass1", so the test can show the password was replaced.
        registerPhoneAccount(phone, "oldpass1");
        ActivityLoginSelect select = openLoginFromMineTab(startApp());
        select.findViewById(R.id.tvLoginAccount).performClick();
        ActivityLoginByEmailOrPhone login = follow(select, ActivityLoginByEmailOrPhone.class);
        login.radioSms.setChecked(true);
        login.layPhone.getmEtTel().setText(phone);
        // The forgot-password link is clicked in phone mode with the number already typed.
        login.tvFogortPwd.performClick();

        ActivityFindPwd find = follow(login, ActivityFindPwd.class);
        // The find screen takes over the login screen's mode, number and area code.
        assertTrue(find.radioSms.isChecked());
        assertEquals(phone, find.layPhone.getPhoneText());
        assertEquals("86", find.layPhone.getAreaCode());
        // The click sends an SMS code for the registered number and opens the code screen.
        find.tvLogin.performClick();

        ActivityCreatePhoneAccount reset = follow(find, ActivityCreatePhoneAccount.class);
        // On the reset path the code screen shows its top tip.
        assertEquals(View.VISIBLE, reset.tvTopTip.getVisibility());
        reset.layCode.getmEtCode().setText(state.smsCodeFor("86", phone));
        reset.layPsd.getmEtPwd().setText("newpass1");
        reset.tvLogin.performClick();
        // After the reset the app logs in by itself with the new password; the test does not log
        // in.
        Await.until("the login with the new password", () -> LoginManger.getInstance().isLogin());
        Await.settle();

        JSONObject user = state.phoneUser("86", phone);
        // The server holds the new password and marks the user logged in.
        assertEquals("newpass1", user.getString("password"));
        assertTrue(user.getBoolean("logged_in"));
        UserAccount saved = YetuPreferenceManager.loadUserAccount();
        assertEquals(user.getString("user_id"), saved.getUseId());
        assertEquals("86", saved.getArea_code());
        // All four screens finish once the new login succeeds.
        assertTrue(reset.isFinishing() && find.isFinishing() && login.isFinishing() && select.isFinishing());
    }

    @Test
    public void findPasswordChecksTheNumberTheCodeAndTheEmail() throws Exception {
        String email = uniqueEmail();
        registerEmailAccount(email, "secret12", uniqueNickname());
        String phone = uniquePhone();
        registerPhoneAccount(phone, "oldpass1");

        // The "style" extra "phone" opens the find screen in phone mode without the login screen
        // before it.
        ActivityFindPwd find = Robolectric.buildActivity(ActivityFindPwd.class,
                new Intent(app, ActivityFindPwd.class).putExtra("style", "phone")).setup().get();
        // An empty number leaves the button disabled.
        assertFalse(find.tvLogin.isEnabled());
        find.layPhone.getmEtTel().setText(uniquePhone());
        find.tvLogin.performClick();
        // An unknown number is refused by the server's check, with no code sent and no screen
        // started.
        Await.until("the unknown number", () -> app.getString(R.string.check_tel_no_use).equals(Views.tip()));
        assertNull(startedScreen(find));

        find.layPhone.getmEtTel().setText(phone);
        find.tvLogin.performClick();
        ActivityCreatePhoneAccount reset = follow(find, ActivityCreatePhoneAccount.class);
        String code = state.smsCodeFor("86", phone);
        // Same choice as in the registration test: six digits certain to differ from the real
        // code.
        reset.layCode.getmEtCode().setText(code.equals("111111") ? "222222" : "111111");
        reset.layPsd.getmEtPwd().setText("newpass1");
        reset.tvLogin.performClick();
        waitForTip("Wrong verification code");
        // A wrong code leaves the stored password unchanged.
        assertEquals("oldpass1", state.phoneUser("86", phone).getString("password"));

        // by email: a reset mail for a registered address, an error for an unknown one
        find.radioEmail.setChecked(true);
        find.layEmail.getmEtDefult().setText(uniqueEmail());
        find.tvLogin.performClick();
        // An unknown address gets this tip from the server.
        waitForTip("This email is not registered");
        find.layEmail.getmEtDefult().setText(email);
        find.tvLogin.performClick();
        MaterialDialog dialog = waitForDialog("the reset mail");
        // For a registered address the dialog names the address the reset mail goes to.
        assertTrue(dialog.getContentView().getText().toString().contains(email));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog closes the find screen.
        assertTrue(find.isFinishing());
    }

    // ------------------------------------------------------------------ area code

    @Test
    public void choosesACountryAreaCodeForThePhoneLogin() throws Exception {
        // (the area screen takes a pick only while it may locate the device)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the permissions granted and GPS enabled, the area screen is able to locate the
        // device.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityLoginByEmailOrPhone login = openLoginScreen();
        login.radioSms.setChecked(true);
        // The phone field starts with area code "86".
        assertEquals("86", login.layPhone.getAreaCode());
        login.layPhone.findViewById(R.id.tvAreaCode).performClick();
        // The area code view starts the area screen for a result; the request is kept to deliver
        // the pick back later.
        ShadowActivity.IntentForResult asked = askedForResult(login, ActivityChooseAreaCode.class);

        // The area screen is built from the very Intent the login screen asked with.
        ActivityChooseAreaCode choose = Robolectric.buildActivity(ActivityChooseAreaCode.class, asked.intent).setup().get();
        RecyclerView areas = (RecyclerView) choose.findViewById(R.id.rvArea);
        RecyclerView side = (RecyclerView) choose.findViewById(R.id.rvSide);
        // The list fills in later; one row alone would be only the current-location row.
        Await.until("the area list", () -> areas.getAdapter().getItemCount() > 1);
        assertEquals(View.VISIBLE, side.getVisibility());
        // the current-location row, then each group's countries under its initial
        assertEquals(11, areas.getAdapter().getItemCount());
        // Forces a layout pass so that view holders exist for findViewHolderForAdapterPosition.
        layOut(choose);

        // the side index jumps to the J group and shows the letter
        View jCell = side.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("J", ((TextView) jCell.findViewById(R.id.tvArea)).getText().toString());
        jCell.performClick();
        layOut(choose);
        TextView overlay = (TextView) choose.findViewById(R.id.tvOverLay);
        // The tap shows the letter in the overlay.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("J", overlay.getText().toString());
        // The list has scrolled away from its top rows.
        assertTrue(((LinearLayoutManager) areas.getLayoutManager()).findFirstVisibleItemPosition() > 1);
        // Row 7 is Japan with "+81", the row picked at the end of this test.
        View japan = areas.findViewHolderForAdapterPosition(7).itemView;
        assertEquals("Japan", ((TextView) japan.findViewById(R.id.areaName)).getText().toString());
        assertEquals("+81", ((TextView) japan.findViewById(R.id.areaCode)).getText().toString());

        // sticky headers: room for a header above the first row of a group only
        side.findViewHolderForAdapterPosition(3).itemView.performClick();
        layOut(choose);
        RecyclerView.LayoutManager lm = areas.getLayoutManager();
        View canada = areas.findViewHolderForAdapterPosition(2).itemView;
        View china = areas.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Canada", ((TextView) canada.findViewById(R.id.areaName)).getText().toString());
        assertTrue(lm.getTopDecorationHeight(canada) > 0);
        // Canada opens its group, so the decoration leaves a header's height above it; China
        // follows in the same group and gets none.
        assertEquals(0, lm.getTopDecorationHeight(china));

        // picking Japan returns "+81" to the login screen
        areas.scrollToPosition(7);
        layOut(choose);
        areas.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertTrue(choose.isFinishing());
        // A pick finishes the screen with result code 100 and the code, with its plus sign, in the
        // "data" extra.
        assertEquals(100, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("+81", result.getStringExtra("data"));
        shadowOf(login).receiveResult(asked.intent, 100, result);
        // The login screen stores "81" without the plus sign but shows "+81".
        assertEquals("81", login.layPhone.getAreaCode());
        assertEquals("+81", ((TextView) login.layPhone.findViewById(R.id.tvAreaCode)).getText().toString());
    }

    @Test
    @Config(shadows = CountryGeocoder.class)
    public void theLocationServiceWorksOutTheAreaCodeAtStart() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The address carries only a country: code "JP", name "Japan".
        Address address = new Address(Locale.UK);
        address.setCountryCode("JP");
        address.setCountryName("Japan");
        CountryGeocoder.found = Collections.singletonList(address);

        // the login screen starts the service; the first fix gives the country
        ActivityLoginByEmailOrPhone login = openLoginScreen();
        // Robolectric records started services without running them, so the test builds
        // LoginLocService from the Intent the login screen used.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LoginLocService.class.getName(), started.getComponent().getClassName());
        // Runs the service's create and a start command with flags 0 and start id 1.
        ServiceController<LoginLocService> service = Robolectric.buildService(LoginLocService.class, started).create().startCommand(0, 1);
        // The coordinates do not matter for the result, since CountryGeocoder returns the same
        // address for any position.
        shadowOf(locationManager).simulateLocation(fix(35.68, 139.69));
        // The service stops itself once it has worked out the country, which marks the end of the
        // lookup.
        Await.until("the country", () -> shadowOf(service.get()).isStoppedBySelf());
        // Country "JP" becomes area code "81" in LoginManger's country message.
        assertEquals("81", LoginManger.getInstance().getCountryMessage().getArea_code());
        assertFalse("the lookup blocks, so it runs off the main thread", CountryGeocoder.onMainThread);

        login.layPhone.findViewById(R.id.tvAreaCode).performClick();
        ActivityChooseAreaCode choose = Robolectric.buildActivity(ActivityChooseAreaCode.class,
                askedForResult(login, ActivityChooseAreaCode.class).intent).setup().get();
        RecyclerView areas = (RecyclerView) choose.findViewById(R.id.rvArea);
        Await.until("the area list", () -> areas.getAdapter().getItemCount() > 1);

        // the current-location row shows it, and picking it returns its code
        layOut(choose);
        // Row 0, the current-location row, shows the country found by the service.
        View current = areas.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Japan", ((TextView) current.findViewById(R.id.tvCurrentArea)).getText().toString());
        current.performClick();
        // Picking that row returns its code with a plus sign, as a picked country does.
        assertEquals("+81", shadowOf(choose).getResultIntent().getStringExtra("data"));

        // a phone field made later starts with that code
        ActivityLoginByEmailOrPhone again = openLoginScreen();
        // The country held by LoginManger presets the area code of phone fields made afterwards.
        assertEquals("81", again.layPhone.getAreaCode());
    }

    // ------------------------------------------------------------------ third-party login

    @Test
    public void thirdPartyLoginShowsThatThePlatformIsUnavailable() throws Exception {
        ActivityLoginSelect select = openLoginFromMineTab(startApp());
        // Facebook, QQ and Weibo each end with this same failure text.
        String failed = app.getString(R.string.scr_login_third_failed);

        select.findViewById(R.id.tvLoginFacebook).performClick();
        Await.until("the Facebook answer", () -> failed.equals(Views.tip()));

        // Clears the previous toast so that the same text shown again is what ends the next wait.
        ShadowToast.reset();
        select.findViewById(R.id.tvLoginOther).performClick();
        // The other-login button opens OtherLoginPopWindow, which holds the QQ and Weibo rows.
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof OtherLoginPopWindow && popup.isShowing());
        popup.getContentView().findViewById(R.id.layQQ).performClick();
        // The popup closes as soon as a platform is chosen.
        assertFalse(popup.isShowing());
        Await.until("the QQ answer", () -> failed.equals(Views.tip()));

        ShadowToast.reset();
        select.findViewById(R.id.tvLoginOther).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layWeibo).performClick();
        Await.until("the Weibo answer", () -> failed.equals(Views.tip()));

        // None of the attempts logs in, and the select screen stays open for another try.
        assertFalse(LoginManger.getInstance().isLogin());
        assertFalse(select.isFinishing());
    }

    @Test
    public void threeLoginUiltReadsSexFromEachPlatformsUserInfo() throws Exception {
        ThreeLoginUilt uilt = ThreeLoginUilt.getInstance();
        // Each platform names the gender with its own values under "gender"; getSex maps them all
        // to "2" or "1", selected by the platform name passed in.
        assertEquals("2", uilt.getSex("QQ", info("gender", "女")));
        assertEquals("1", uilt.getSex("QQ", info("gender", "男")));
        assertEquals("2", uilt.getSex("SinaWeibo", info("gender", "w")));
        assertEquals("1", uilt.getSex("SinaWeibo", info("gender", "m")));
        assertEquals("1", uilt.getSex("FaceBook", info("gender", "male")));
        assertEquals("2", uilt.getSex("FaceBook", info("gender", "female")));
    }

    // ------------------------------------------------------------------ log out, kicked out

    @Test
    public void logsOutFromTheSettingsScreen() throws Exception {
        String email = uniqueEmail();
        registerEmailAccount(email, "secret12", uniqueNickname());
        ActivityController<MainActivity> mainController = startApp();
        // The login goes through the login screen on top of the main screen already started.
        logIn(email, "secret12");
        MainActivity main = mainController.get();
        // tab_item_3 opens the tab that holds the settings row.
        main.findViewById(R.id.tab_item_3).performClick();
        Await.settle();
        main.findViewById(R.id.rlSettings).performClick();
        ActivitySettings settings = follow(main, ActivitySettings.class);
        // The logout entry shows because a user is logged in.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvSettingLogout).getVisibility());

        settings.findViewById(R.id.tvSettingLogout).performClick();
        MaterialDialog dialog = waitForDialog("the logout question");
        assertEquals(app.getString(R.string.scr_settings_logout_confirm), dialog.getContentView().getText().toString());
        // Confirming sends the logout to the server.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        JSONObject user = state.userWhere("email", email);
        // The logout reaches the server asynchronously, so the test waits for the user's flag to
        // clear.
        Await.until("the server's logout", () -> !user.getBoolean("logged_in"));

        assertFalse(LoginManger.getInstance().isLogin());
        // Logging out empties the saved account's user id.
        assertEquals("", YetuPreferenceManager.loadUserAccount().getUseId());
        assertTrue(settings.isFinishing());
        // The settings screen finishes and opens the main screen.
        assertEquals(MainActivity.class.getName(), startedScreen(settings).getComponent().getClassName());

        // the main screen asks for login again
        MainActivity fresh = startApp().get();
        fresh.findViewById(R.id.tab_item_3).performClick();
        Await.settle();
        // The no-login row is back, and tapping it opens the login select screen.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.rlNoLogin).getVisibility());
        fresh.findViewById(R.id.rlNoLogin).performClick();
        assertEquals(ActivityLoginSelect.class.getName(), startedScreen(fresh).getComponent().getClassName());
    }

    @Test
    public void aKickFromAnotherDeviceClearsTheAccountAndAsksForLogin() throws Exception {
        String email = uniqueEmail();
        registerEmailAccount(email, "secret12", uniqueNickname());
        startApp();
        logIn(email, "secret12");
        assertTrue(LoginManger.getInstance().isLogin());
        // Drops the screens started during login, so the next started activity is the one the push
        // causes.
        shadowOf(app).clearNextStartedActivities();

        // the push that says the account logged in elsewhere
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        push.addCategory(app.getPackageName());
        // The extra's JSON, with type "2", is the push for a login on another device.
        push.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"2\"}");
        app.sendBroadcast(push);
        // Clearing the account happens off the broadcast, so the test waits for the saved user id
        // to empty.
        Await.until("the account cleared", () -> "".equals(YetuPreferenceManager.loadUserAccount().getUseId()));
        assertFalse(LoginManger.getInstance().isLogin());

        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityLoginSelect.class.getName(), ask.getComponent().getClassName());
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, so the screens below it are
        // gone.
        assertTrue((ask.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Built from that same Intent, the login screen shows the other-device notice.
        ActivityLoginSelect select = Robolectric.buildActivity(ActivityLoginSelect.class, ask).setup().get();
        TextView notify = (TextView) select.findViewById(R.id.tvLoginNotify);
        assertEquals(View.VISIBLE, notify.getVisibility());
        assertEquals(app.getString(R.string.str_activity_login_you_account_login_other_device), notify.getText().toString());

        // closing it opens the main screen, the task having been cleared
        select.findViewById(R.id.imLoginClose).performClick();
        assertTrue(select.isFinishing());
        // With the task cleared, closing the login screen opens the main screen instead of only
        // finishing.
        assertEquals(MainActivity.class.getName(), startedScreen(select).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** The device's geocoder: the address it finds for any place. */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        /**
         * Static, shared by every geocoder instance and set by the test before the app looks up
         * the address; an empty list by default.
         */
        static List<Address> found = Collections.emptyList();
        /**
         * Recorded on each lookup: true when the call ran on the main looper.
         */
        static boolean onMainThread;

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the position and maxResults, and returns the prepared list.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            return found;
        }
    }

    private ActivityController<MainActivity> startApp() {
        // Starts the app from its own launcher Intent, as a tap on the app icon would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the main screen through create, start and resume, as a launch would.
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** The mine tab's login row, as a logged-out user taps it; the main screen goes below. */
    private ActivityLoginSelect openLoginFromMineTab(ActivityController<MainActivity> mainController) {
        // Opens the mine tab, waits for it to settle, taps its login row and builds the select
        // screen from the resulting Intent.
        MainActivity main = mainController.get();
        main.findViewById(R.id.tab_item_3).performClick();
        Await.settle();
        main.findViewById(R.id.rlNoLogin).performClick();
        ActivityLoginSelect select = follow(main, ActivityLoginSelect.class);
        // Pauses and stops the main screen, as the framework does for the screen beneath a new
        // one.
        mainController.pause().stop();
        return select;
    }

    private ActivityLoginByEmailOrPhone openLoginScreen() {
        // Reaches the login screen through a select screen of its own, without starting the main
        // screen.
        ActivityLoginSelect select = Robolectric.buildActivity(ActivityLoginSelect.class).setup().get();
        select.findViewById(R.id.tvLoginAccount).performClick();
        return follow(select, ActivityLoginByEmailOrPhone.class);
    }

    /** Logs in through the login screen. */
    private void logIn(String email, String password) {
        // Types the email and password, clicks, and returns only once LoginManger reports a login
        // and the posted work has run.
        ActivityLoginByEmailOrPhone login = openLoginScreen();
        login.layEmail.getmEtDefult().setText(email);
        login.layPsd.getmEtPwd().setText(password);
        login.tvLogin.performClick();
        Await.until("the login", () -> LoginManger.getInstance().isLogin());
        Await.settle();
    }

    /** Waits for from to start cls (passing over the permission requests it makes) and builds it. */
    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        // The started Intent is used as is, so the new screen gets every extra the earlier screen
        // set.
        return Robolectric.buildActivity(cls, waitForStart(from, cls)).setup().get();
    }

    private static Intent waitForStart(Activity from, Class<?> cls) {
        // An array cell because the lambda may not assign a local variable.
        Intent[] found = {null};
        Await.until(cls.getSimpleName() + " started from " + from.getClass().getSimpleName(), () -> {
            Intent next;
            // getNextStartedActivity removes each Intent it returns, so Intents skipped here, with
            // no component or for another class, are used up and no later call sees them.
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // Returns the first started Intent whose component names cls.
        return found[0];
    }

    private static ShadowActivity.IntentForResult askedForResult(Activity from, Class<?> cls) {
        ShadowActivity.IntentForResult next;
        // Reads the requests already made and does not wait; the request for cls must be recorded
        // before this call.
        while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && cls.getName().equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        // Failing here points to the screen that never asked.
        throw new AssertionError(cls.getSimpleName() + " not asked for by " + from.getClass().getSimpleName());
    }

    /** The screen that from has started since, permission requests aside, or null. */
    private static Intent startedScreen(Activity from) {
        Intent next;
        // Like waitForStart it uses up the Intents it passes over, so a second call sees only
        // later starts.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** An account on the server, made with the app's own register call, then logged out locally. */
    private void registerEmailAccount(String email, String password, String nickname) {
        // The same map keys the app's own register call sends; "register_type" is "2" for an email
        // account.
        Map<Object, Object> map = new HashMap<>();
        map.put("username", email);
        // The password is run through Code.enCode before sending, as for every register call here.
        map.put("pwd", Code.enCode(password));
        map.put("register_type", "2");
        map.put("nickname", nickname);
        register(map);
    }

    private void registerPhoneAccount(String phone, String password) {
        boolean[] sent = {false};
        // The server only takes a phone registration with an SMS code, so one is requested first;
        // the callback marks the answer.
        ClientLogin.getInstance().sendSms(phone, "86", (o, l) -> sent[0] = true, null);
        Await.until("the SMS code", () -> sent[0]);
        Map<Object, Object> map = new HashMap<>();
        map.put("username", phone);
        map.put("pwd", Code.enCode(password));
        map.put("register_type", "1");
        map.put("nickname", "");
        // The code is read from the server's State as the user would read it from the message.
        map.put("auth_code", state.smsCodeFor("86", phone));
        map.put("area_code", "86");
        register(map);
    }

    private void register(Map<Object, Object> map) {
        boolean[] done = {false};
        ClientLogin.getInstance().register(map, (o, l) -> done[0] = true, null);
        Await.until("the registration", () -> done[0]);
        // Logs out locally, so each test starts its screens with no user even though the account
        // exists.
        utils.YetuUtils.logout(app);
        // Clears the registration's toast so it cannot end a later waitForTip.
        ShadowToast.reset();
    }

    private static void clickAndSettle(View view) {
        // For checks the screen makes itself with no server call; settling once lets the resulting
        // tip show before the assert.
        view.performClick();
        Await.settle();
    }

    private static void layOut(Activity activity) {
        // requestLayout and a settle let RecyclerViews lay out and bind the rows a test reads
        // next.
        activity.getWindow().getDecorView().requestLayout();
        Await.settle();
    }

    private static MaterialDialog waitForDialog(String what) {
        // Waits until the latest dialog is a showing MaterialDialog, then returns it.
        Await.until(what, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void waitForTip(String text) {
        // Waits until Views.tip() equals the text exactly.
        Await.until("the tip " + text, () -> text.equals(Views.tip()));
    }

    private static Location fix(double lat, double lon) {
        // A location on the GPS provider, the provider the tests enable, stamped with the current
        // time.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static HashMap<String, Object> info(String key, Object value) {
        // A one-entry map, in the shape of the user info getSex reads.
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static String uniquePhone() {
        // "137" then the counter modulo 100,000,000, padded to eight digits: 4321 gives
        // "13700004321", eleven digits in all.
        return "137" + String.format(Locale.ROOT, "%08d", SEQ.incrementAndGet() % 100000000);
    }

    private static String uniqueEmail() {
        return "rider" + SEQ.incrementAndGet() + "@example.com";
    }

    private static String uniqueNickname() {
        // For example 4321 gives "Rider4321", long enough for the two-character minimum.
        return "Rider" + SEQ.incrementAndGet();
    }
}
