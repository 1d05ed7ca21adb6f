/*
 * Opens ImageActivity from a row of the image feed's following page and checks several things:
 * which layout it picks for a wide or a tall picture, that the picture loads, that the server's
 * view count for the post reaches one, and that a downward drag finishes the viewer. A third test
 * checks that a destroyed viewer leaves RxBus with the subscriber count it had before. open taps a
 * row's image, reads the intent home started through its Robolectric shadow and builds the
 * activity from it. views and busSubscribers read server and bus state back for the assertions.
 */
package cn.zendera.friends.module.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.module.image.Feed;
import me.goldze.mvvmhabit.bus.RxBus;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A feed image opened full screen, its view counted, closed by a swipe down. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {

    @Test
    public void feedImageOpensFullScreenCountsTheViewAndSwipesAway() throws Exception {
        Tu.RspLogin author = Standin.account("13605000301", "secret1");
        // A wide 300×200 red picture; views later looks the post up by the returned id.
        long id = Standin.publishImage(author, 1, 300, 200, 0xFF0000);
        Standin.loggedIn("13505000301", "secret1");
        Activity home = Standin.home(1);
        Feed.following(home, author);
        ImageActivity viewer = open(home, Feed.rows(home, 1), 0);

        assertEquals(View.VISIBLE, viewer.findViewById(R.id.rl_normal).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_share).getVisibility());
        // Polls until the middle pixel of the shown picture is red; Feed.color gives -1 while no
        // BitmapDrawable is set.
        Standin.waitUntil(() -> Feed.color(viewer.findViewById(R.id.photo_view)) == 0xFF0000);
        // Opening the viewer must bring the post's server-side view count to exactly one.
        Standin.waitUntil(() -> views(id) == 1);

        // Feed.drag moves 300 px down from the view's middle in ten 30 px steps, then lifts.
        Feed.drag(viewer.findViewById(R.id.gesture_view), 300);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aTallImageOpensInTheScrollView() throws Exception {
        Tu.RspLogin author = Standin.account("13605000302", "secret1");
        // A 100×1000 blue picture, ten times taller than wide. The viewer is expected to hide
        // rl_normal and show it in scroll_view on photo_view_big.
        Standin.publishImage(author, 1, 100, 1000, 0x0000FF);
        Standin.loggedIn("13505000302", "secret1");
        Activity home = Standin.home(1);
        Feed.following(home, author);
        ImageActivity viewer = open(home, Feed.rows(home, 1), 0);

        assertEquals(View.GONE, viewer.findViewById(R.id.rl_normal).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.scroll_view).getVisibility());
        Standin.waitUntil(() -> Feed.color(viewer.findViewById(R.id.photo_view_big)) == 0x0000FF);
    }

    /** A viewer swiped away and destroyed leaves no subscription on the bus. */
    @Test
    public void aClosedViewerLeavesTheBus() throws Exception {
        Tu.RspLogin author = Standin.account("13605000303", "secret1");
        Standin.publishImage(author, 1, 300, 200, 0xFF0000);
        Standin.loggedIn("13505000303", "secret1");
        Activity home = Standin.home(1);
        Feed.following(home, author);
        // Counted before the viewer exists, so equality after destroy means every subscription the
        // viewer made was released.
        int subscribers = busSubscribers();
        Feed.<ImageView>row(Feed.rows(home, 1), 0, R.id.img).performClick();
        // Built here instead of through open so that the ActivityController is kept, which the
        // lifecycle calls below need.
        ActivityController<ImageActivity> viewer = Robolectric.buildActivity(ImageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Feed.drag(viewer.get().findViewById(R.id.gesture_view), 300);
        // Runs the viewer through to destroyed; the swipe alone only leaves it finishing.
        viewer.pause().stop().destroy();
        assertEquals(subscribers, busSubscribers());
    }

    /** How many subscriptions the app's bus holds. */
    private static int busSubscribers() throws ReflectiveOperationException {
        // Reads RxBus's private bus field, unwraps that object's actual field, then reads the
        // subject's subscribers AtomicReference, whose array length is the live subscription
        // count. A renamed field in either library makes this throw NoSuchFieldException.
        Field bus = RxBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        Object subject = bus.get(RxBus.getDefault());
        Field actual = subject.getClass().getDeclaredField("actual");
        actual.setAccessible(true);
        subject = actual.get(subject);
        Field subscribers = subject.getClass().getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        return ((Object[]) ((AtomicReference<?>) subscribers.get(subject)).get()).length;
    }

    /**
     * Scrolls the row into view, taps its image and checks that home asked for ImageActivity. It
     * then builds that activity from the same intent with setup, so the activity is created,
     * started and resumed.
     */
    private static ImageActivity open(Activity home, RecyclerView feed, int position) {
        ImageView img = Feed.row(feed, position, R.id.img);
        img.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    }

    /** The view count the stand-in holds for the post. */
    private static int views(long id) {
        // Fetches the content list with the app's current header and returns the viewNum of the
        // post with id. A missing post throws from get(), and an IOException is rethrown
        // unchecked, so views can sit inside a waitUntil lambda.
        try {
            Tu.RspContentList list = Tu.RspContentList.parseFrom(Standin.call("home/contentList",
                    MyApplication.getHeader(), Tu.ReqContentList.newBuilder().setCatType(2).setListType(2).build()));
            return list.getListList().stream().filter(c -> c.getContentId() == id).findFirst().get().getViewNum();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
