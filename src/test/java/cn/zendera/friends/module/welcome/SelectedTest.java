/*
 * Tests the mood picker that a new account reaches after its first login, and then the guide that
 * is shown once. Each screen is reached by starting StartActivity with the saved login from
 * Standin.loggedIn and following the intent it starts. The moods the picker saves and the guide
 * flag in SPUtils decide where each later start goes: first the picker, then the guide, then Home.
 * The server's mood list for the user confirms what the picker sent.
 */
package cn.zendera.friends.module.welcome;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.module.home.HomeActivity;
import me.goldze.mvvmhabit.utils.SPUtils;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moods picked at the first login, then the guide, shown once. */
@RunWith(RobolectricTestRunner.class)
public class SelectedTest {

    /**
     * Returns the resource id that the cell's selector image was created from, which tells a
     * picked cell from an unpicked one.
     */
    private static int icon(View cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.selector)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickMoodsThenGuideOnceThenHome() throws Exception {
        Tu.RspLogin me = Standin.loggedIn("13800000601", "secret1");
        Activity selected = Screens.open(Robolectric.buildActivity(StartActivity.class).setup().get(),
                SelectedActivity.class);
        RecyclerView grid = selected.findViewById(R.id.recyclerView);
        // The grid fills only after the moods load, and two cells are clicked below, so more than
        // one child is needed.
        Standin.waitUntil(() -> grid.getChildCount() > 1);
        // The grid has one cell for each mood in MyApplication's list.
        assertEquals(MyApplication.getList().size(), grid.getAdapter().getItemCount());

        // the picked ids are a static list, which earlier screens of this JVM may have filled
        SelectedViewModel.moodIds.clear();
        Screens.click(selected, "开启");
        Standin.waitUntil(() -> "请至少选择一个心情".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(selected.isFinishing());

        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // Clicking the second cell twice unpicks it, so only the first mood is saved, and the
        // server then holds just that mood's id.
        first.performClick();
        second.performClick();
        second.performClick();
        assertEquals(R.mipmap.selected_select, icon(first));
        assertEquals(R.mipmap.selected_normal, icon(second));
        Screens.click(selected, "开启");
        Screens.expect(selected, HomeActivity.class);
        assertTrue(selected.isFinishing());
        // Asks the server directly for this user's moods to check what the picker saved.
        Tu.RspMoodList moods = Tu.RspMoodList.parseFrom(Standin.call("home/moodList",
                me.getToken(), Tu.ReqMoodList.newBuilder().setUserId(me.getUserInfo().getId()).build()));
        assertEquals(Collections.singletonList(MyApplication.getList().get(0).getMoodId()), moods.getUserMoodIdsList());

        // With moods saved and the guide not yet seen, a fresh start goes to the guide.
        Activity guide = Screens.open(Robolectric.buildActivity(StartActivity.class).setup().get(), GuideActivity.class);
        Screens.click(guide, "立即体验");
        Screens.expect(guide, HomeActivity.class);
        assertTrue(SPUtils.getInstance().getBoolean("guide"));
        // With the guide flag set, the next start goes straight to Home.
        Screens.expect(Robolectric.buildActivity(StartActivity.class).setup().get(), HomeActivity.class);
    }
}
