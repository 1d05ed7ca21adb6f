/*
 * Tests StartActivity, the launcher screen: its version label, its route to the login screen or
 * past a saved login, and the update offer. offer uploads an apk and sets the standin.version and
 * standin.versionInfo system properties, which the update tests clear in finally blocks. The
 * update test goes from the dialog through the storage permission, the download into external
 * storage and the install-permission request, up to the install intent. The other update test
 * shows that cancelling the dialog lets the start screen go on to login once it has the focus
 * again.
 */
package cn.zendera.friends.module.welcome;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts as the host starts it, from the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsVersionThenLoginScreen() throws Exception {
        // With no saved login, the launcher is expected to go to the login screen.
        Standin.start();
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher through the package manager tests the manifest's launcher entry,
        // not a class the test names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals("V 1.0.0", ((TextView) start.findViewById(R.id.tv_version)).getText().toString());

        // The launcher routes on asynchronously. peekNextStartedActivity leaves the intent in
        // place, so getNextStartedActivity below still returns it.
        Standin.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Writes an image of both screens to the path in the screenshot system property, or to
        // target/screen.png if it is unset.
        Standin.screenshot(System.getProperty("screenshot", "target/screen.png"), start, login);
    }

    @Test
    public void savedLoginRoutesAsAfterLogin() throws Exception {
        // Leaves a saved login for a fresh account, so the launcher skips the login screen.
        Standin.loggedIn("13800000001", "secret1");
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Standin.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        // a new account has picked no moods yet
        assertEquals(SelectedActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** Where the stand-in offers a newer version: the update dialog, the download, then the install. */
    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // Any bytes can serve as the apk, since they are only compared byte for byte after the
        // download.
        byte[] apk = "the newer build".getBytes(StandardCharsets.UTF_8);
        // 1.0.1 is newer than the app's 1.0.0, which makes the update dialog appear.
        offer("1.0.1", apk);
        try {
            // The download goes to external storage, which must report itself as mounted.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Standin.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("1.0.0", text(dialog, R.id.tv_this_version_number));
            assertEquals("1.0.1", text(dialog, R.id.tv_last_new_version_number));
            // The property holds a backslash followed by n, and the dialog shows a line break in
            // its place.
            assertEquals("修复问题\n提升速度", text(dialog, R.id.et_update_content));

            Button commit = dialog.findViewById(R.id.bt_commit);
            commit.performClick();
            // The download first asks for storage access.
            Screens.answerPermissions(start, true);
            // The button shows the install label once the download has completed.
            Standin.waitUntil(() -> "立即安装".equals(commit.getText().toString()));
            assertArrayEquals(apk, Files.readAllBytes(
                    new File(Environment.getExternalStorageDirectory(), "friends/friends-ch.apk").toPath()));
            // installing packages is not allowed to the app yet: it asks, and the user allows it
            Screens.answerPermissions(start, true);
            // Skips started intents until one that has data but no component, which is the install
            // intent rather than a screen or a permission request.
            Intent install = Standin.next(start);
            while (install.getComponent() != null || install.getData() == null) {
                install = Standin.next(start);
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("cn.zendera.friends.fileprovider", install.getData().getAuthority());
        } finally {
            // Cleared even when the test fails, so other tests are not offered the update.
            System.clearProperty("standin.version");
            System.clearProperty("standin.versionInfo");
        }
    }

    @Test
    public void closingTheUpdateGoesOnToLogin() throws Exception {
        // 2.0 also counts as newer than 1.0.0, so the dialog appears.
        offer("2.0", "another build".getBytes(StandardCharsets.UTF_8));
        try {
            ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
            Standin.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            // While the dialog is up, the launcher has not started any screen.
            assertNull(shadowOf(start.get()).peekNextStartedActivity());
            ShadowDialog.getLatestDialog().cancel();
            // the window manager gives the start screen the focus back
            start.windowFocusChanged(true);
            Screens.expect(start.get(), LoginActivity.class);
        } finally {
            System.clearProperty("standin.version");
            System.clearProperty("standin.versionInfo");
        }
    }

    /** The stand-in offers apk as version vid (server settings read per call, and an uploaded file). */
    private static void offer(String vid, byte[] apk) throws Exception {
        Standin.start();
        // The apk is posted to the app's own server_url, the same server the app talks to.
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "upload?ext=apk";
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(null, apk)).build()).execute()) {
            assertTrue(response.isSuccessful());
        }
        System.setProperty("standin.version", vid);
        // The doubled backslash in Java leaves a literal backslash and n in the property.
        System.setProperty("standin.versionInfo", "修复问题\\n提升速度");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
