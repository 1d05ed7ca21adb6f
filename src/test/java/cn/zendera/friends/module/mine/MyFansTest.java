/*
 * Checks the fans list opened from the Mine tab against the server behind Standin. Fans are made
 * with MineTab.follow type 1. Each row's follow button switches between the follow and mutual
 * labels and changes me's follows on the server, and a row tap opens the fan's page. Pulling up at
 * the end loads the next page of 20 until a page comes back empty.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.module.home.OthersHomeActivity;
import in.srain.cube.views.ptr.PtrFrameLayout;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My fans, opened from the Mine tab: follow back, unfollow, open a fan's page. */
@RunWith(RobolectricTestRunner.class)
public class MyFansTest {

    @Test
    public void followBackAndUnfollow() throws Exception {
        Tu.RspLogin a = Standin.loggedIn("13709030001", "secret1");
        Tu.RspLogin b = Standin.loggedIn("13709030002", "secret1");
        Tu.RspLogin me = Standin.loggedIn("13709030003", "secret1");
        MineTab.follow(a, me, 1);
        MineTab.follow(b, me, 1);
        // me follows a back, so a's row shows the mutual label and b's row shows the follow label.
        MineTab.follow(me, a, 1);
        RecyclerView list = MineTab.open(R.id.rl_my_fans).findViewById(R.id.rv_fans);
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The newest fan comes first: b followed after a, so b is row 0.
        assertEquals(b.getUserInfo().getNickName(), MineTab.text(MineTab.row(list, 0), R.id.tv_name));
        assertEquals("+关注", MineTab.text(MineTab.row(list, 0), R.id.tv_focus));
        assertEquals("互相关注", MineTab.text(MineTab.row(list, 1), R.id.tv_focus));

        // Following b back turns row 0 mutual, and unfollowing a turns row 1 back to follow;
        // afterwards the server holds exactly one follow, b.
        MineTab.row(list, 0).findViewById(R.id.tv_focus).performClick();
        Standin.waitUntil(() -> MineTab.text(MineTab.row(list, 0), R.id.tv_focus).equals("互相关注"));
        MineTab.row(list, 1).findViewById(R.id.tv_focus).performClick();
        Standin.waitUntil(() -> MineTab.text(MineTab.row(list, 1), R.id.tv_focus).equals("+关注"));
        Tu.RspUserActionList follows = MineTab.relations(me, 1);
        assertEquals(1, follows.getUserListCount());
        assertEquals(b.getUserInfo().getId(), follows.getUserList(0).getUserId());

        // The row tap starts the other user's page with a's id in the "other" extra.
        MineTab.row(list, 1).findViewById(R.id.rl_parent).performClick();
        Intent page = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(OthersHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(a.getUserInfo().getId(), page.getIntExtra("other", 0));
    }

    /** Pages of 20 by the created-time cursor; a load more that finds nothing leaves the list as it is. */
    @Test
    public void loadMoreByCursorUntilEmpty() throws Exception {
        Tu.RspLogin[] fans = new Tu.RspLogin[21];
        for (int i = 0; i < fans.length; i++) {
            // Phone numbers count up from one base, so each of the 21 fans is a separate account,
            // one more than a page.
            fans[i] = Standin.loggedIn(String.valueOf(13709031000L + i), "secret1");
        }
        Tu.RspLogin me = Standin.loggedIn("13709031100", "secret1");
        for (Tu.RspLogin fan : fans) {
            MineTab.follow(fan, me, 1);
        }
        RecyclerView list = MineTab.open(R.id.rl_my_fans).findViewById(R.id.rv_fans);
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        PtrFrameLayout frame = ((Activity) list.getContext()).findViewById(R.id.pcf);
        for (int pull = 0; pull < 2; pull++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // MineTab.row fails unless the last row is laid out, so the pull below starts from the
            // end of the list.
            MineTab.row(list, list.getAdapter().getItemCount() - 1);
            // The first pull loads the one fan left, making 21; the second gets an empty page and
            // must leave the 21 rows in place.
            Standin.pull(frame, true);
            Standin.waitUntil(() -> !frame.isRefreshing());
            assertEquals(21, list.getAdapter().getItemCount());
        }
        // fans[0] followed first, so it is the oldest and ends last, at row 20.
        assertEquals(fans[0].getUserInfo().getNickName(), MineTab.text(MineTab.row(list, 20), R.id.tv_name));
    }
}
