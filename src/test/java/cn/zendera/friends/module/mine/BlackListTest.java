package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.module.home.OthersHomeActivity;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M5: my blacklist, opened from the settings: open a user's page, remove users until it is empty. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    @Test
    public void removeUntilEmpty() throws Exception {
        Tu.RspLogin a = Standin.loggedIn("13709050001", "secret1");
        Tu.RspLogin b = Standin.loggedIn("13709050002", "secret1");
        Tu.RspLogin me = Standin.loggedIn("13709050003", "secret1");
        MineTab.follow(me, a, 3);
        MineTab.follow(me, b, 3);
        Activity settings = MineTab.open(R.id.rl_setting);
        settings.findViewById(R.id.rl_black_list).performClick();
        Activity blackList = Standin.opened(settings);
        RecyclerView list = blackList.findViewById(R.id.rv_black_list);
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(b.getUserInfo().getNickName(), MineTab.text(MineTab.row(list, 0), R.id.tv_name));

        MineTab.row(list, 1).findViewById(R.id.riv_head).performClick();
        Intent page = shadowOf(blackList).getNextStartedActivity();
        assertEquals(OthersHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(a.getUserInfo().getId(), page.getIntExtra("other", 0));

        MineTab.row(list, 0).findViewById(R.id.tv_remove).performClick();
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(a.getUserInfo().getNickName(), MineTab.text(MineTab.row(list, 0), R.id.tv_name));
        assertEquals(1, MineTab.relations(me, 3).getUserListCount());

        MineTab.row(list, 0).findViewById(R.id.tv_remove).performClick();
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, MineTab.relations(me, 3).getUserListCount());
        assertEquals(View.VISIBLE, blackList.findViewById(R.id.tv_empty).getVisibility());
    }
}
