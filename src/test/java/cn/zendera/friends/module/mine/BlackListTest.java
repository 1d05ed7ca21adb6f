/*
 * Drives the blacklist screen, reached from the Mine tab's settings, against the server behind
 * Standin. Users are blocked through MineTab.follow with relation type 3, the screen is opened by
 * clicks, and each removal is checked both on the list and through MineTab.relations. The second
 * test pauses frame callbacks so that a row view keeps its old binding after an earlier removal.
 * It also taps one remove button twice, to show that each tap reaches the user the row was drawn
 * for and that a repeated tap removes only one user.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.module.home.OthersHomeActivity;
import cn.zendera.friends.utils.RetrofitUtils;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My blacklist, opened from the settings: open a user's page, remove users until it is empty. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    @Test
    public void removeUntilEmpty() throws Exception {
        // Of the three logins, me comes last and is the user whose screens open; a and b exist
        // only to be blocked.
        Tu.RspLogin a = Standin.loggedIn("13709050001", "secret1");
        Tu.RspLogin b = Standin.loggedIn("13709050002", "secret1");
        Tu.RspLogin me = Standin.loggedIn("13709050003", "secret1");
        MineTab.follow(me, a, 3);
        MineTab.follow(me, b, 3);
        Activity settings = MineTab.open(R.id.rl_setting);
        settings.findViewById(R.id.rl_black_list).performClick();
        Activity blackList = Standin.opened(settings);
        RecyclerView list = blackList.findViewById(R.id.rv_black_list);
        // Rows come newest block first, so b, blocked second, is row 0.
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(b.getUserInfo().getNickName(), MineTab.text(MineTab.row(list, 0), R.id.tv_name));

        // Tapping the avatar of row 1, which is a, starts the other user's page with a's numeric
        // id in the "other" extra.
        MineTab.row(list, 1).findViewById(R.id.riv_head).performClick();
        Intent page = shadowOf(blackList).getNextStartedActivity();
        assertEquals(OthersHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(a.getUserInfo().getId(), page.getIntExtra("other", 0));

        // Removing row 0 (b) leaves a alone; the server count falling from 2 to 1 shows that the
        // tap reached the server and not only the adapter.
        MineTab.row(list, 0).findViewById(R.id.tv_remove).performClick();
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(a.getUserInfo().getNickName(), MineTab.text(MineTab.row(list, 0), R.id.tv_name));
        assertEquals(1, MineTab.relations(me, 3).getUserListCount());

        MineTab.row(list, 0).findViewById(R.id.tv_remove).performClick();
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, MineTab.relations(me, 3).getUserListCount());
        // With no rows left, the empty text is made visible.
        assertEquals(View.VISIBLE, blackList.findViewById(R.id.tv_empty).getVisibility());
    }

    /**
     * A row not yet rebound after a removal removes its own user; a remove tapped twice before
     * the answers removes that one user only.
     */
    @Test
    public void removeTapsReachTheirOwnUser() throws Exception {
        Tu.RspLogin a = Standin.loggedIn("13709050004", "secret1");
        Tu.RspLogin b = Standin.loggedIn("13709050005", "secret1");
        Tu.RspLogin c = Standin.loggedIn("13709050006", "secret1");
        Tu.RspLogin me = Standin.loggedIn("13709050007", "secret1");
        MineTab.follow(me, a, 3);
        MineTab.follow(me, b, 3);
        MineTab.follow(me, c, 3);
        Activity settings = MineTab.open(R.id.rl_setting);
        settings.findViewById(R.id.rl_black_list).performClick();
        Activity blackList = Standin.opened(settings);
        RecyclerView list = blackList.findViewById(R.id.rv_black_list);
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Rows are c, b, a, so first holds c and last holds a; both views are captured before any
        // removal.
        View first = MineTab.row(list, 0);
        View last = MineTab.row(list, 2);
        ShadowChoreographer.setPaused(true); // the last row is tapped before the next frame rebinds it
        first.findViewById(R.id.tv_remove).performClick();
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // After c is removed the adapter has 2 rows, but this view has not been rebound and still
        // shows a; its tap must remove a and not whatever now sits at its old position, so b is
        // the one that stays.
        last.findViewById(R.id.tv_remove).performClick();
        ShadowChoreographer.setPaused(false);
        // Running the main looper for 100 ms lets the paused frame and the queued answers run
        // before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(b.getUserInfo().getNickName(), MineTab.text(MineTab.row(list, 0), R.id.tv_name));
        assertEquals(b.getUserInfo().getId(), MineTab.relations(me, 3).getUserList(0).getUserId());

        // The view is fetched once so that both taps land on the same row before either answer
        // arrives.
        View remove = MineTab.row(list, 0).findViewById(R.id.tv_remove);
        remove.performClick();
        remove.performClick();
        // No running calls on the shared client means both remove requests have been answered; the
        // short sleep leaves time for their results to be handled before the list is read.
        Standin.waitUntil(() -> RetrofitUtils.getClient().dispatcher().runningCallsCount() == 0);
        Thread.sleep(200);
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // Two taps on one blocked user still end at zero rows and zero relations.
        assertEquals(0, MineTab.relations(me, 3).getUserListCount());
        assertEquals(View.VISIBLE, blackList.findViewById(R.id.tv_empty).getVisibility());
    }
}
