/*
 * Drives the home feed under Robolectric to check collecting a followed author's image post. The
 * first test creates a category with a home/likeCatSave call and waits until the app has cached
 * two categories. It then collects the post into that category from the popup and checks both the
 * red icon and the count the home/likeCatList call reports. A second click uncollects the post
 * without opening a new popup. The second test empties the cached category list, then checks that
 * the click ends in an error toast, a closed popup and a gray icon.
 */
package cn.zendera.friends.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.module.image.Feed;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Collecting a feed post into a category of one's own, and uncollecting it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectTest {

    @Test
    public void collectIntoAChosenCategoryThenUncollect() throws Exception {
        Tu.RspLogin author = Standin.account("13605000401", "secret1");
        Standin.publishImage(author, 1, 40, 40, 0xFF0000);
        Tu.RspLogin me = Standin.loggedIn("13505000401", "secret1");
        Standin.call("home/likeCatSave", me.getToken(), Tu.ReqLikeCatSave.newBuilder().setTitle("旅行").build());
        Activity home = Standin.home(1);
        Feed.following(home, author);
        RecyclerView feed = Feed.rows(home, 1);
        // Two categories means the one created above plus one listed before it; row 1 of the popup
        // is asserted below to be the created one.
        Standin.waitUntil(() -> MyApplication.getLikeCatInfo() != null && MyApplication.getLikeCatInfo().size() == 2);

        // Clicking the collect area of an uncollected row opens the category popup instead of
        // collecting at once.
        Feed.row(feed, 0, R.id.ll_collection).performClick();
        RecyclerView categories = popup().getContentView().findViewById(R.id.rv_collection);
        View travel = Feed.row(categories, 1, R.id.ll_item);
        assertEquals("旅行", ((TextView) ((android.view.ViewGroup) travel).getChildAt(0)).getText().toString());
        travel.performClick();
        // The icon is compared by the resource id its drawable came from, and the test polls
        // because the collect request completes asynchronously.
        Standin.waitUntil(() -> icon(Feed.row(feed, 0, R.id.iv_collection)) == R.mipmap.collection_red);
        // Reading the count back through the list call shows the collect reached the category, not
        // only the row's icon.
        assertEquals(1, category(me, "旅行").getNum());

        // a collected post is uncollected at once, without the category popup
        PopupWindow chooser = popup();
        Feed.row(feed, 0, R.id.ll_collection).performClick();
        Standin.waitUntil(() -> icon(Feed.row(feed, 0, R.id.iv_collection)) == R.mipmap.collection_gray);
        assertEquals(0, category(me, "旅行").getNum());
        assertEquals(chooser, popup());
        assertFalse(chooser.isShowing());
    }

    @Test
    public void withoutLoadedCategoriesThePopupClosesWithAToast() throws Exception {
        Tu.RspLogin author = Standin.account("13605000402", "secret1");
        Standin.publishImage(author, 1, 40, 40, 0xFF0000);
        Standin.loggedIn("13505000402", "secret1");
        Activity home = Standin.home(1);
        Feed.following(home, author);
        RecyclerView feed = Feed.rows(home, 1);
        Standin.waitUntil(() -> MyApplication.getLikeCatInfo() != null);
        // The wait above lets the asynchronous load finish first, so it cannot overwrite this null
        // after it is set.
        MyApplication.setLikeCatInfo(null);

        Feed.row(feed, 0, R.id.ll_collection).performClick();
        // The toast text is compared exactly, so changing the app's message breaks this wait.
        Standin.waitUntil(() -> "网络错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        Standin.waitUntil(() -> !popup().isShowing());
        assertEquals(R.mipmap.collection_gray, icon(Feed.row(feed, 0, R.id.iv_collection)));
    }

    /**
     * The popup is the latest one the shadow application recorded; this gives null if none was
     * ever created.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int icon(ImageView view) {
        // getCreatedFromResId yields the resource id the drawable was loaded from, which is
        // compared against R.mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static Tu.LikeCatInfo category(Tu.RspLogin me, String title) throws java.io.IOException {
        // findFirst().get() throws NoSuchElementException when no category has the given title.
        return Tu.RspLikeCatList.parseFrom(Standin.call("home/likeCatList", me.getToken(),
                Tu.ReqLikeCatList.newBuilder().build())).getInfoList().stream()
                .filter(c -> c.getTitle().equals(title)).findFirst().get();
    }
}
