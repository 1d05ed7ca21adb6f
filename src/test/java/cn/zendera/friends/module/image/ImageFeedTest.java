package cn.zendera.friends.module.image;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import in.srain.cube.views.ptr.PtrFrameLayout;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The image feed by mood, refresh and load more. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFeedTest {

    @Test
    public void moodTabsShowTheirPostsWithTheirImages() throws Exception {
        Tu.RspLogin author = Standin.account("13605000201", "secret1");
        long red = Standin.publishImage(author, 1, 400, 300, 0xFF0000);
        long green = Standin.publishImage(author, 2, 300, 400, 0x00FF00);
        Standin.loggedIn("13505000201", "secret1");
        Activity home = Standin.home(1, 2);

        // the following tab shows both posts, newest first, the images loaded from the image host
        Feed.following(home, author);
        RecyclerView list = Feed.rows(home, 2);
        ImageView first = Feed.row(list, 0, R.id.img);
        ImageView second = Feed.row(list, 1, R.id.img);
        Standin.waitUntil(() -> Feed.color(first) == 0x00FF00 && Feed.color(second) == 0xFF0000);

        // the tab of mood 1 shows the red post (newest of the mood) and not the green one
        assertEquals("治愈", Feed.tab(home, 3));
        Standin.waitUntil(() -> Feed.page(home).getView() != null);
        RecyclerView moodList = Feed.page(home).getView().findViewById(R.id.recyclerView);
        Standin.waitUntil(() -> moodList.getAdapter().getItemCount() > 0);
        List<Tu.ContentInfo> posts = ((ImageAdapter) moodList.getAdapter()).getmList();
        assertEquals(red, posts.get(0).getContentId());
        assertTrue(posts.stream().noneMatch(p -> p.getContentId() == green));
    }

    @Test
    public void loadMoreAppendsAndEndsOnAnEmptyPageRefreshStartsAgain() throws Exception {
        Tu.RspLogin author = Standin.account("13605000202", "secret1");
        for (int i = 0; i < 21; i++) {
            Standin.publishImage(author, 3, 40, 40, 0x0000FF);
        }
        Standin.loggedIn("13505000202", "secret1");
        Activity home = Standin.home(3);
        Feed.following(home, author);
        RecyclerView list = Feed.rows(home, 20);
        PtrFrameLayout pcf = page(home).findViewById(R.id.pcf);

        // pull up at the end of the list: the next page has the one post left
        list.scrollToPosition(19);
        Standin.waitUntil(() -> !list.canScrollVertically(1));
        Feed.drag(pcf, -400);
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 21 && !pcf.isRefreshing());

        // pull up again: an empty page keeps the list and ends the pull
        list.scrollToPosition(20);
        Standin.waitUntil(() -> !list.canScrollVertically(1));
        Feed.drag(pcf, -400);
        assertTrue(pcf.isRefreshing());
        Standin.waitUntil(() -> !pcf.isRefreshing());
        assertEquals(21, list.getAdapter().getItemCount());
        assertTrue(list.isShown());

        // pull down at the top: the list starts again from the first page, the newest post first
        long newest = Standin.publishImage(author, 3, 40, 40, 0xFFFF00);
        list.scrollToPosition(0);
        Standin.waitUntil(() -> !list.canScrollVertically(-1));
        Feed.drag(pcf, 400);
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 20 && !pcf.isRefreshing());
        ImageView top = Feed.row(list, 0, R.id.img);
        Standin.waitUntil(() -> Feed.color(top) == 0xFFFF00);
    }

    @Test
    public void aMoodWithoutPostsShowsTheEmptyView() throws Exception {
        Standin.loggedIn("13505000203", "secret1");
        Activity home = Standin.home(4);
        // following nobody
        assertEquals("关注", Feed.tab(home, 2));
        Standin.waitUntil(() -> Feed.page(home).getView() != null);
        View empty = page(home).findViewById(R.id.tv_empty);
        Standin.waitUntil(empty::isShown);
        assertEquals("暂无数据", ((TextView) empty).getText().toString());
        assertFalse(page(home).findViewById(R.id.recyclerView).isShown());
    }

    private static View page(Activity home) {
        return Feed.page(home).getView();
    }
}
