/*
 * Opens OthersHomeActivity by tapping the author's avatar on a text-feed row and checks the
 * author's name, fan count and works, the follow button against the server's follow list, and the
 * points popup. A second test pulls the works list to refresh and checks three things: rows are
 * rebound without adding line-count listeners, each post keeps its own expanded or collapsed
 * state, and a failed refresh leaves the list shown. In both tests the author posts through
 * publish or Standin.call, and a second account follows the author with an action/user request
 * before reaching the page from the text tab's 关注 list.
 */
package cn.zendera.friends.module.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.utils.RetrofitUtils;
import in.srain.cube.views.ptr.PtrFrameLayout;
import me.goldze.mvvmhabit.utils.SPUtils;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The author's page from the text feed: profile, works, follow / unfollow, points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OthersHomeTest {

    @Test
    public void authorPageFollowUnfollowAndPoints() throws Exception {
        // The author logs in first. Standin.home then logs the viewer in, so the token read from
        // SPUtils afterwards is the viewer's.
        Tu.RspLogin author = Standin.loggedIn("13906020001", "secret1");
        Standin.call("home/createContent", author.getToken(), Tu.ReqCreateContent.newBuilder().setType(1)
                .setUserId(author.getUserInfo().getId()).setInfo("作者的作品").addMood(101).build());
        HomeActivity home = Standin.home("13906020002", "secret2");
        String token = SPUtils.getInstance().getString(RetrofitUtils.TOKEN);
        // The viewer follows the author the way Feed.following does, so the following list holds
        // the author's one post and the page opens as followed.
        Standin.call("action/user", token, Tu.ReqUserAction.newBuilder()
                .setTargetUserId(author.getUserInfo().getId()).setAtType(1).build());
        RecyclerView feed = Standin.textTab(home, "关注");
        Standin.waitUntil(() -> feed.getChildCount() == 1);

        feed.getChildAt(0).findViewById(R.id.riv_head).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        OthersHomeActivity page = Robolectric.buildActivity(OthersHomeActivity.class, next).setup().get();
        TextView name = page.findViewById(R.id.tv_name);
        Standin.waitUntil(() -> author.getUserInfo().getNickName().contentEquals(name.getText()));
        // One fan: the follow made above.
        assertEquals("1粉丝", ((TextView) page.findViewById(R.id.tv_fans_count)).getText().toString());
        RecyclerView works = page.findViewById(R.id.rv_vertical);
        Standin.waitUntil(() -> works.getChildCount() == 1);
        assertEquals("作者的作品", ((TextView) works.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // opened as followed: the first tap unfollows, the second follows again
        TextView focus = page.findViewById(R.id.tv_focus);
        assertEquals("已关注", focus.getText().toString());
        focus.performClick();
        Standin.waitUntil(() -> "+关注".contentEquals(focus.getText()));
        // follows asks the server, so the button text is checked against stored state and not only
        // against the UI.
        assertEquals(0, follows(token));
        focus.performClick();
        Standin.waitUntil(() -> "已关注".contentEquals(focus.getText()));
        assertEquals(1, follows(token));

        // the points popup
        page.findViewById(R.id.ll_integral).performClick();
        Standin.waitUntil(() -> Standin.popup(R.id.tv_integral_description) != null);
        // The popup must show the logged-in user's integral info held by MyApplication.
        assertEquals(MyApplication.getLoginUser().getIntegralInfo(),
                ((TextView) Standin.popup(R.id.tv_integral_description)).getText().toString());
    }

    /** Refreshing the works rebinds the rows: one line-count listener a row, each post's own text; a failed refresh keeps them. */
    @Test
    public void refreshedWorksShowTheirOwnText() throws Exception {
        Tu.RspLogin author = Standin.loggedIn("13906020003", "secret1");
        // Six extra lines make seven in all, more than the five shown collapsed, so the posts
        // carrying them get a tv_all toggle.
        String lines = "\n二\n三\n四\n五\n六\n七";
        publish(author, "第二条作品");
        // Published last, this long post is the one expected in row 0 of works until a newer post
        // arrives.
        publish(author, "第一条作品" + lines);
        HomeActivity home = Standin.home("13906020004", "secret2");
        Standin.call("action/user", SPUtils.getInstance().getString(RetrofitUtils.TOKEN), Tu.ReqUserAction.newBuilder()
                .setTargetUserId(author.getUserInfo().getId()).setAtType(1).build());
        RecyclerView feed = Standin.textTab(home, "关注");
        Standin.waitUntil(() -> feed.getChildCount() == 2);
        feed.getChildAt(0).findViewById(R.id.riv_head).performClick();
        OthersHomeActivity page = Robolectric.buildActivity(OthersHomeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView works = page.findViewById(R.id.rv_vertical);
        PtrFrameLayout frame = page.findViewById(R.id.pcf_down);
        Standin.waitUntil(() -> works.getChildCount() == 2);

        // Expands the long post. After a later refresh its row must still read 收起, even though a
        // new collapsed row takes row 0.
        works.getChildAt(0).findViewById(R.id.tv_all).performClick();
        // Standin.drawListeners is compared before and after each refresh: if rebinding added a
        // line-count listener instead of replacing one, the total would grow.
        int listeners = Standin.drawListeners(works);
        Standin.pull(frame, false);
        Standin.waitUntil(() -> !frame.isRefreshing());
        assertEquals(listeners, Standin.drawListeners(works));

        publish(author, "新作品" + lines);
        Standin.pull(frame, false);
        // Three items: the new long post on top, the two earlier posts below it.
        Standin.waitUntil(() -> works.getAdapter().getItemCount() == 3);
        // The new post shows 查看全部 with five max lines, while the post expanded earlier, now row 1,
        // still reads 收起. The expanded state follows the post, not the row position.
        assertEquals("查看全部", ((TextView) works.getChildAt(0).findViewById(R.id.tv_all)).getText().toString());
        assertEquals(5, ((TextView) works.getChildAt(0).findViewById(R.id.tv_content)).getMaxLines());
        assertEquals("收起", ((TextView) works.getChildAt(1).findViewById(R.id.tv_all)).getText().toString());

        // An unusable token makes this third refresh fail; the works list must stay on screen.
        SPUtils.getInstance().put(RetrofitUtils.TOKEN, "stale-token");
        Standin.pull(frame, false);
        Standin.waitUntil(() -> !frame.isRefreshing());
        assertTrue(works.isShown());
    }

    private static void publish(Tu.RspLogin author, String text) throws Exception {
        // Creates a type 1 post with mood 101 for author, sent straight to the server with the
        // author's token.
        Standin.call("home/createContent", author.getToken(), Tu.ReqCreateContent.newBuilder().setType(1)
                .setUserId(author.getUserInfo().getId()).setInfo(text).addMood(101).build());
    }

    /** How many users the server holds me as following. */
    private static int follows(String token) throws Exception {
        // Reads the type 1 count straight from the server with token, independent of what the page
        // shows.
        return Tu.RspUserActionList.parseFrom(Standin.call("user/actionList", token,
                Tu.ReqUserActionList.newBuilder().setType(1).build())).getUserListCount();
    }
}
