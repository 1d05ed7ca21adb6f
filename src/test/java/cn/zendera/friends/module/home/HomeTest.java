/*
 * Drives the home activity under Robolectric to check three things: its bottom tabs switch between
 * the image, text and mine fragments by hiding them rather than replacing them; the user's saved
 * categories reach MyApplication once home opens; and an album pick from the publish popup is
 * passed on to PublishActivity. Each test logs in through Standin, opens home with Standin.home
 * and polls with Standin.waitUntil for asynchronous loads before asserting. The only helper finds
 * the fragment of one class in home's support fragment manager.
 */
package cn.zendera.friends.module.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.module.image.Feed;
import cn.zendera.friends.module.image.ImageFragment;
import cn.zendera.friends.module.mine.MineFragment;
import cn.zendera.friends.module.publish.PublishActivity;
import cn.zendera.friends.module.text.TextFragment;
import com.lcw.library.imagepicker.ImagePickerActivity;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's tabs, its category preload and the picker results it hands on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    @Test
    public void tabsSwitchAndKeepTheirScreens() throws Exception {
        // The author's one image post appears on the viewer's following page once Feed.following
        // runs, which is why the feed below waits for exactly one row.
        Tu.RspLogin author = Standin.account("13605000101", "secret1");
        Standin.publishImage(author, 1, 40, 40, 0xFF0000);
        Tu.RspLogin login = Standin.loggedIn("13505000101", "secret1");
        // Saves one category for the viewer before home opens. The wait below expects two
        // categories with this one at index 1, so one other entry comes first.
        Standin.call("home/likeCatSave", login.getToken(), Tu.ReqLikeCatSave.newBuilder().setTitle("旅行").build());
        AppCompatActivity home = Standin.home(1);
        Feed.following(home, author);
        // Kept so that, after the tab round trip, the test can check by identity that the image
        // screen's list was not rebuilt.
        RecyclerView feed = Feed.rows(home, 1);
        // only fails if two ImageFragments are attached, and returns null if none is.
        Fragment image = only(home, ImageFragment.class);
        assertTrue(image.isVisible());

        // the user's categories are loaded for the collect popups
        Standin.waitUntil(() -> MyApplication.getLikeCatInfo() != null && MyApplication.getLikeCatInfo().size() == 2);
        assertEquals("旅行", MyApplication.getLikeCatInfo().get(1).getTitle());

        home.findViewById(R.id.rb_text).performClick();
        // The wait comes before only is called, because only returns null while no TextFragment is
        // attached yet.
        Standin.waitUntil(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TextFragment));
        assertTrue(only(home, TextFragment.class).isVisible());
        // The image screen is hidden, not removed: the same instance is expected back later.
        assertTrue(image.isHidden());

        home.findViewById(R.id.rb_me).performClick();
        Standin.waitUntil(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment));
        assertTrue(only(home, TextFragment.class).isHidden());

        // back on the image tab: the same screen, its feed as it was
        home.findViewById(R.id.rb_image).performClick();
        // No wait here because the ImageFragment is already attached; idling the main looper runs
        // what the click posted before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(image, only(home, ImageFragment.class));
        assertFalse(image.isHidden());
        assertTrue(only(home, MineFragment.class).isHidden());
        // Feed.rows looks the list up again on the pager's current page and waits for one row;
        // assertSame proves it is the very view kept earlier.
        assertSame(feed, Feed.rows(home, 1));
        assertTrue(feed.isShown());
    }

    @Test
    public void albumResultOpensPublishingAndBackLeavesHomeRunning() throws Exception {
        Standin.loggedIn("13505000102", "secret1");
        AppCompatActivity home = Standin.home(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.iv_publish).performClick();
        Standin.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_album).performClick();
        // peek only looks, so waitUntil can poll with it; the get below then takes the same intent
        // off the queue.
        Standin.waitUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());

        ArrayList<String> chosen = new ArrayList<>();
        chosen.add("/sdcard/DCIM/a.png");
        // Delivers a reply to home as if ImagePickerActivity had returned a list under selectItems
        // holding one path. Home must forward that path to PublishActivity as the path extra, with
        // type 0.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", chosen));
        Intent publish = shadowOf(home).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/a.png", publish.getStringExtra("path"));
        // The -1 default makes a missing type extra fail instead of reading as 0.
        assertEquals(0, publish.getIntExtra("type", -1));

        // Back on home must start a CATEGORY_HOME intent and leave the activity unfinished.
        home.onBackPressed();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
    }

    /**
     * Returns the single fragment of type in home's support fragment manager, or null when none is
     * attached. The assertEquals fails the test as soon as a second match turns up.
     */
    private static Fragment only(AppCompatActivity home, Class<? extends Fragment> type) {
        Fragment found = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                assertEquals(null, found);
                found = f;
            }
        }
        return found;
    }
}
