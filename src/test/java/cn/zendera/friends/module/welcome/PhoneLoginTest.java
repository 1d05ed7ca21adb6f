/*
 * Drives phone-number login through the real screens, from the launcher to the screen the app
 * routes to. Screens opens the launcher and then the login screen, types into the fields and
 * answers the storage permission request, and each test then checks the screen reached and the
 * state left behind. Each test sets up its accounts through Standin with its own phone number, so
 * no two tests share an account. The route after login depends on the moods saved on the server
 * and on the local guide flag, which routeAfterLoginFollowsMoodsAndGuide changes between its two
 * logins.
 */
package cn.zendera.friends.module.welcome;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.module.home.HomeActivity;
import cn.zendera.friends.utils.RetrofitUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login from the login screen, and the route after login. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void phoneLoginFromLauncherRoutesToMoodPicker() throws Exception {
        Standin.registered("13800000201", "secret1");
        ActivityController<LoginActivity> login = Screens.login();
        Activity page = Screens.phoneLogin(login);
        assertEquals("手机号登陆", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // the toolbar is styled by the theme's toolbar style, with its content inset
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_content_inset_material),
                ((Toolbar) page.findViewById(R.id.id_toolbar)).getContentInsetStart());

        Screens.type(page, R.id.et_phone, "13800000201");
        Screens.type(page, R.id.et_password, "secret1");
        Screens.click(page, "登录");
        // The login click raises a storage permission request, and allowing it is what lets the
        // login go on to the server.
        Screens.answerPermissions(page, true);
        // a new account has picked no moods yet
        Screens.expect(page, SelectedActivity.class);
        assertTrue(page.isFinishing());
        // A non-empty token in SPUtils shows that the login stored its session.
        assertFalse(SPUtils.getInstance().getString(RetrofitUtils.TOKEN).isEmpty());
        login.destroy();
    }

    @Test
    public void phoneLoginChecks() throws Exception {
        Standin.registered("13800000202", "secret1");
        ActivityController<LoginActivity> login = Screens.login();
        Activity page = Screens.phoneLogin(login);

        // With both fields empty, the click is caught before any permission request, so no
        // answerPermissions call follows it.
        Screens.click(page, "登录");
        assertEquals("手机号或密码不能为空！", ShadowToast.getTextOfLatestToast());

        Screens.type(page, R.id.et_phone, "13800000202");
        Screens.type(page, R.id.et_password, "wrong1");
        Screens.click(page, "登录");
        // The wrong password is not checked yet, because the permission step comes first and
        // denying it stops the attempt with the storage toast.
        Screens.answerPermissions(page, false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_valid_permission_storage_error),
                ShadowToast.getTextOfLatestToast());

        // With permission allowed, the same wrong password reaches the server, and its rejection
        // arrives asynchronously, so the test waits for the toast instead of asserting at once.
        Screens.click(page, "登录");
        Screens.answerPermissions(page, true);
        Standin.waitUntil(() -> "用户名或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        login.destroy();
    }

    /** With moods picked, the guide comes first; once it was seen, Home. */
    @Test
    public void routeAfterLoginFollowsMoodsAndGuide() throws Exception {
        Standin.registered("13800000203", "secret1");
        // Logs in directly through Standin to get a token and a user id, and uses them to save a
        // mood on the server, so the app login below sees an account that already has moods.
        Tu.RspLogin server = Standin.login("13800000203", "secret1");
        Standin.call("login/saveMood", server.getToken(), Tu.ReqUserMoodSave.newBuilder()
                .setUserId(server.getUserInfo().getId()).setType(2).addDefmoodid(1).build());
        // storage access was allowed before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No answerPermissions call is needed here, because the permission granted above means no
        // request is shown.
        loginRoutesTo(GuideActivity.class);
        SPUtils.getInstance().put("guide", true);
        // Dropping the token keeps the second run from starting with a saved login, so it goes
        // through the login screen again.
        SPUtils.getInstance().remove(RetrofitUtils.TOKEN);
        loginRoutesTo(HomeActivity.class);
    }

    /**
     * Logs in with the account of routeAfterLoginFollowsMoodsAndGuide and asserts the first screen
     * reached after login. It never answers a permission request, so the storage permission must
     * already be granted.
     */
    private static void loginRoutesTo(Class<? extends Activity> expected) {
        ActivityController<LoginActivity> login = Screens.login();
        Activity page = Screens.phoneLogin(login);
        Screens.type(page, R.id.et_phone, "13800000203");
        Screens.type(page, R.id.et_password, "secret1");
        Screens.click(page, "登录");
        Screens.expect(page, expected);
        login.destroy();
    }
}
