/*
 * Drives the settings screen reached from the Mine tab under Robolectric, checking the version
 * label, the three web pages its rows open, logout, and where the version row leads for a given
 * channel id. Each test logs an account in through Standin, opens home through MineTab, clicks
 * rows, and reads the started activities and intents back from Robolectric shadows.
 * MyApplication.channelId is a static that the second test sets before each click on the version
 * row.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.module.home.HomeActivity;
import cn.zendera.friends.module.welcome.LoginActivity;
import cn.zendera.friends.utils.RetrofitUtils;
import me.goldze.mvvmhabit.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the Mine tab: version, the three web pages, logout back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void versionPagesAndLogout() throws Exception {
        Standin.loggedIn("13709070001", "secret1");
        HomeActivity home = MineTab.open();
        home.findViewById(R.id.rl_setting).performClick();
        Activity settings = Standin.opened(home);
        assertEquals("V 1.0.0", MineTab.text(settings, R.id.tv_version_code));

        // Each entry of pages pairs with the same index of rows: first the expected title of the
        // opened page, then the URL its WebView must have loaded.
        String[][] pages = {{"关于我们", "https://app-site.example/about.html"},
                {"用户协议", "https://app-site.example/protocol.html"},
                {"用户声明", "https://app-site.example/user_statement.html"}};
        int[] rows = {R.id.rl_about_us, R.id.rl_user_agreement, R.id.rl_user_statement};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Activity page = Standin.opened(settings);
            assertEquals(pages[i][0], MineTab.text(page, R.id.tv_title));
            // getLastLoadedUrl comes from Robolectric's WebView shadow, which records the URL
            // handed to the view.
            assertEquals(pages[i][1], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            page.findViewById(R.id.iv_back).performClick();
            // Back finishes only the opened page, so settings is still the screen whose next row
            // the loop clicks.
            assertTrue(page.isFinishing());
        }

        settings.findViewById(R.id.rl_exit_login).performClick();
        // Logout takes two clicks: the settings row shows a popup, and only the exit row in that
        // popup confirms it.
        Standin.popup().findViewById(R.id.rl_exit).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(home.isFinishing());
        // Logout must also clear the stored session: both the token and the user are expected to
        // read back as empty strings.
        assertEquals("", SPUtils.getInstance().getString(RetrofitUtils.TOKEN));
        assertEquals("", SPUtils.getInstance().getString(RetrofitUtils.USER));
    }

    /** The version row opens the app's market page, except in the WeChat channels 200 and 210. */
    @Test
    public void marketPageOutsideWeChatChannels() throws Exception {
        Standin.loggedIn("13709070002", "secret1");
        Activity settings = MineTab.open(R.id.rl_setting);
        // With channel 200 the click starts nothing, so getNextStartedActivity returns null.
        MyApplication.channelId = 200;
        settings.findViewById(R.id.rl_current_version).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());

        // With any other channel, here 207, the click starts an ACTION_VIEW intent for the market
        // URI that carries the app's package id.
        MyApplication.channelId = 207;
        settings.findViewById(R.id.rl_current_version).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=cn.zendera.friends", market.getDataString());
    }
}
