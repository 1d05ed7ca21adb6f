/*
 * Exercises the Mine tab of HomeActivity against the server behind Standin. Relations are made
 * with MineTab.follow type 1, and pictures come through MineTab.pickFromAlbum or a camera result.
 * Values are compared with MineTab.userInfo and MyApplication.getLoginUser. Lifecycle passes
 * driven through ActivityController show that the tab reloads its counts on return, and that an
 * answer arriving after destroy still updates the stored login user.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.module.home.HomeActivity;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab shows the user from the server, changes the cover, shows the points rules. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void profileCoverPointsAndBack() throws Exception {
        // me logs in last and is the user the tab draws; fan follows it beforehand, so the first
        // load shows one fan.
        Tu.RspLogin fan = Standin.loggedIn("13709010001", "secret1");
        Tu.RspLogin me = Standin.loggedIn("13709010002", "secret1");
        MineTab.follow(fan, me, 1);
        HomeActivity home = MineTab.open();
        View screen = home.getWindow().getDecorView();
        assertEquals(me.getUserInfo().getNickName(), MineTab.text(home, R.id.tv_name));
        assertEquals("1", MineTab.text(home, R.id.tv_my_fans_count));

        // MineTab.tap matches the shown text exactly, which is why "积分 " below keeps its trailing
        // space.
        MineTab.tap(screen, "更换封面");
        MineTab.pickFromAlbum(home, MineTab.png());
        // The cover upload answers later, so the check waits for the login user's cover hash to
        // become non-empty before comparing it with the server's copy.
        Standin.waitUntil(() -> !MyApplication.getLoginUser().getHomepageHash().isEmpty());
        String cover = MineTab.userInfo(me).getHomepageHash();
        assertTrue(cover, cover.endsWith(".png"));
        assertEquals(cover, MyApplication.getLoginUser().getHomepageHash());

        MineTab.tap(screen, "积分 ");
        // The points popup shows the rules text the server holds for the user.
        assertEquals(MineTab.userInfo(me).getIntegralInfo(), MineTab.text(Standin.popup(), R.id.tv_integral_description));
        Standin.popup().findViewById(R.id.rl_yes).performClick();

        home.findViewById(R.id.iv_back).performClick();
        assertTrue(home.isFinishing());
    }

    /** A camera result without a picture is refused; counts are reloaded when the screen comes back. */
    @Test
    public void emptyPictureRefusedAndCountsReloadOnResume() throws Exception {
        Tu.RspLogin fan = Standin.loggedIn("13709010003", "secret1");
        Tu.RspLogin me = Standin.loggedIn("13709010004", "secret1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = MineTab.show(controller.get());

        MineTab.tap(home.getWindow().getDecorView(), "更换封面");
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permissions granted, the camera row starts a capture for a result, which the
        // next line picks up.
        Standin.popup().findViewById(R.id.rl_camera).performClick();
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        // An OK result with an empty intent carries no picture, so the tab shows the refusal toast
        // and the server's cover stays empty.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("图片异常，无法操作", ShadowToast.getTextOfLatestToast());
        assertEquals("", MineTab.userInfo(me).getHomepageHash());

        assertEquals("0", MineTab.text(home, R.id.tv_my_fans_count));
        // The follow is made after the tab is drawn, so the count changes only if the tab loads
        // again.
        MineTab.follow(fan, me, 1);
        // Going back through stop and restart to resume makes the tab reload, as the count
        // reaching "1" shows.
        controller.pause().stop().restart().start().resume();
        Standin.waitUntil(() -> MineTab.text(home, R.id.tv_my_fans_count).equals("1"));
    }

    /** A reload that answers after the screen has closed updates the user and draws nothing. */
    @Test
    public void reloadAnsweredAfterCloseIsNotDrawn() throws Exception {
        Tu.RspLogin fan = Standin.loggedIn("13709010005", "secret1");
        Tu.RspLogin me = Standin.loggedIn("13709010006", "secret1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        MineTab.show(controller.get());
        MineTab.follow(fan, me, 1);
        // The resume sends a reload, and the screen is destroyed before its answer comes.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        // Only the stored login user is checked: its fan count still reaches 1 from the late
        // answer.
        Standin.waitUntil(() -> MyApplication.getLoginUser().getFansNum() == 1);
    }
}
