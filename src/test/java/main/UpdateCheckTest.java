/*
 * Tests the update offer MainActivity makes at start, based on the version_android entry in
 * StubServer's data, and the NotificationDownloadService download that follows acceptance. The
 * first test raises the version, serves a temporary APK, accepts the dialog and runs the service
 * by hand. It then checks the bytes, the done notification and the install intent. The second test
 * checks that the unchanged version brings no dialog, and that a missing file ends in a failure
 * notification with nothing saved.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import network.NotificationDownloadService;
import mine.MineScreens;
import server.StubServer;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @After
    public void allowClicks() {
        MineScreens.clicksAllowed();
    }

    /**
     * Builds MainActivity from the same launch intent the app starts with. The caller must start
     * StubServer before calling this.
     */
    private static FragmentActivity startApp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Matches a dialog by its title string has_new_version03, not by type alone, and only while it
     * is still showing. Returns null when none matches, which is how the second test asserts that
     * no offer was made.
     */
    private static MaterialDialog updateDialog(FragmentActivity main) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && dialog.isShowing() && ((MaterialDialog) dialog).getTitleView() != null
                    && main.getString(R.string.has_new_version03).equals(((MaterialDialog) dialog).getTitleView().getText().toString())) {
                return (MaterialDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        StubServer server = StubServer.start();
        JSONObject version = server.state.data.getJSONObject("version_android");
        String oldVersion = version.getString("Version");
        String oldPath = version.getString("Path");
        File apk = File.createTempFile("yetu", ".apk");
        byte[] content = "a newer build".getBytes(StandardCharsets.UTF_8);
        Files.write(apk.toPath(), content);
        try {
            // The Version and Path just read are put back in the finally block, because state.data
            // is the server's shared data.
            version.put("Version", "1.0.1");
            // Path becomes whatever keep returns for the temporary file. The downloaded file is
            // later looked up by that URL's last path segment.
            version.put("Path", server.keep(apk, "yetu-1.0.1.apk"));
            FragmentActivity main = startApp();
            Await.until("the update offer", () -> updateDialog(main) != null);
            assertEquals(version.getString("log"), updateDialog(main).getContentView().getText().toString());
            updateDialog(main).getActionButton(DialogAction.POSITIVE).performClick();
            // Robolectric only records the service start and does not run it. So the test checks
            // the intent's "url" extra against Path and then builds the service itself.
            Intent start = shadowOf(main).getNextStartedService();
            assertEquals(NotificationDownloadService.class.getName(), start.getComponent().getClassName());
            assertEquals(version.getString("Path"), start.getStringExtra("url"));

            // startCommand(0, 1) passes flags 0 and start id 1.
            NotificationDownloadService service = Robolectric.buildService(NotificationDownloadService.class, start)
                    .create().startCommand(0, 1).get();
            File downloaded = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    android.net.Uri.parse(version.getString("Path")).getLastPathSegment());
            NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            Await.until("the download", () -> {
                // Polls notification id 0 until its content text equals scr_download_done.
                Notification shown = shadowOf(notifications).getNotification(0);
                return shown != null && service.getString(R.string.scr_download_done)
                        .equals(shadowOf(shown).getContentText().toString());
            });
            // The saved file must hold exactly the bytes written to the served APK.
            assertArrayEquals(content, Files.readAllBytes(downloaded.toPath()));
            Intent install = shadowOf(service).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The install request is an ACTION_VIEW intent typed with the Android package MIME
            // type.
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // Restoring inside finally means a failed assertion still leaves the version entry as
            // it was found.
            version.put("Version", oldVersion);
            version.put("Path", oldPath);
        }
    }

    @Test
    public void noOfferForTheSameVersionAndAFailedDownloadIsTold() throws Exception {
        StubServer server = StubServer.start();
        FragmentActivity main = startApp();
        Await.settle();
        assertNull(updateDialog(main));

        // a newer version whose file is missing
        Intent start = new Intent(main, NotificationDownloadService.class)
                .putExtra("url", server.baseUrl() + "files/missing.apk").putExtra("id", 0);
        NotificationDownloadService service = Robolectric.buildService(NotificationDownloadService.class, start)
                .create().startCommand(0, 1).get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Await.until("the failure", () -> {
            Notification shown = shadowOf(notifications).getNotification(0);
            return shown != null && service.getString(R.string.scr_download_failed)
                    .equals(shadowOf(shown).getContentText().toString());
        });
        // After the failure, no missing.apk may remain in the downloads folder.
        assertTrue(!new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "missing.apk").exists());
    }
}
