package cn.zendera.friends.module.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** W1: the app starts as the host starts it, from the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsVersionThenLoginScreen() throws Exception {
        Standin.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals("V 1.0.0", ((TextView) start.findViewById(R.id.tv_version)).getText().toString());

        Standin.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Standin.screenshot(System.getProperty("screenshot", "target/screen.png"), start, login);
    }

    @Test
    public void savedLoginRoutesAsAfterLogin() throws Exception {
        Standin.loggedIn("13800000001", "secret1");
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Standin.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        // a new account has picked no moods yet
        assertEquals(SelectedActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
