package cn.zendera.friends.module.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.base.BaseContainerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the welcome tests: the way from the launcher to the login screens, and the user's input. */
final class Screens {
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private Screens() {
    }

    /** Starts the launcher screen (no saved login) and opens the login screen it goes on to. */
    static ActivityController<LoginActivity> login() {
        Standin.start();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return Robolectric.buildActivity(LoginActivity.class, expect(start, LoginActivity.class)).setup();
    }

    /** Opens phone login from the login screen. */
    static Activity phoneLogin(ActivityController<LoginActivity> login) {
        login.get().findViewById(R.id.tv_other_login).performClick();
        return open(login.get(), BaseContainerActivity.class);
    }

    /** Opens the screen that from has started, which must be a type. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, expect(from, type)).setup().get();
    }

    /** Waits until from has started a screen, checks it is a type and returns its intent. */
    static Intent expect(Activity from, Class<? extends Activity> type) {
        Intent next = Standin.next(from);
        while (REQUEST_PERMISSIONS.equals(next.getAction())) {
            // the permission dialogs of the screens on the way
            next = Standin.next(from);
        }
        assertEquals(next.toString(), type.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Clicks the control (a clickable view) showing text. */
    static void click(Activity activity, String text) {
        assertTrue(text, clickable(activity.getWindow().getDecorView(), text));
    }

    private static boolean clickable(View root, String text) {
        if (root.isClickable() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickable(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Activity answeredBy;
    private static int answeredCode;

    /** The user answers the permission request activity has just shown. */
    static void answerPermissions(Activity activity, boolean allow) {
        Standin.waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null && (activity != answeredBy
                || shadowOf(activity).getLastRequestedPermission().requestCode != answeredCode));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        answeredBy = activity;
        answeredCode = request.requestCode;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // as the system's permission screen answers
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }
}
