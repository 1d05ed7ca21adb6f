/*
 * Checks the follows list opened from the Mine tab. me follows a and b, and a follows back, so the
 * rows show the plain and mutual labels. Unfollowing keeps the row in the list with the follow
 * label while the server drops the relation, and a second tap follows again.
 */
package cn.zendera.friends.module.mine;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import res.Tu;

import static org.junit.Assert.assertEquals;

/** The users I follow, opened from the Mine tab: unfollow keeps the row, follow again. */
@RunWith(RobolectricTestRunner.class)
public class MyFocusTest {

    @Test
    public void unfollowAndFollowAgain() throws Exception {
        Tu.RspLogin a = Standin.loggedIn("13709040001", "secret1");
        Tu.RspLogin b = Standin.loggedIn("13709040002", "secret1");
        Tu.RspLogin me = Standin.loggedIn("13709040003", "secret1");
        MineTab.follow(me, a, 1);
        MineTab.follow(me, b, 1);
        MineTab.follow(a, me, 1);
        RecyclerView list = MineTab.open(R.id.rl_my_focus).findViewById(R.id.rv_focus);
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // b was followed last, so it is row 0.
        assertEquals(b.getUserInfo().getNickName(), MineTab.text(MineTab.row(list, 0), R.id.tv_name));
        assertEquals("已关注", MineTab.text(MineTab.row(list, 0), R.id.tv_focus));
        assertEquals("互相关注", MineTab.text(MineTab.row(list, 1), R.id.tv_focus));

        MineTab.row(list, 0).findViewById(R.id.tv_focus).performClick();
        Standin.waitUntil(() -> MineTab.text(MineTab.row(list, 0), R.id.tv_focus).equals("+关注"));
        // The row count stays at 2 after the unfollow; only the server's follows fall to 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, MineTab.relations(me, 1).getUserListCount());

        MineTab.row(list, 0).findViewById(R.id.tv_focus).performClick();
        Standin.waitUntil(() -> MineTab.text(MineTab.row(list, 0), R.id.tv_focus).equals("已关注"));
        assertEquals(2, MineTab.relations(me, 1).getUserListCount());
    }
}
