/*
 * Robolectric tests of the text tab's feed on the follow page. A second account follows a post
 * author through direct server calls, then refreshes, pages, expands, copies, collects and shares
 * rows in the UI. Posts are created with Standin.call on home/createContent rather than through
 * the UI. Results are checked both on the adapter's list and by querying home/contentList with
 * whatever token is stored at call time.
 */
package cn.zendera.friends.module.text;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.module.home.HomeActivity;
import cn.zendera.friends.utils.RetrofitUtils;
import in.srain.cube.views.ptr.PtrFrameLayout;
import me.goldze.mvvmhabit.utils.SPUtils;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text tab's feed by mood: refresh, load more, the publish button, and expand, copy, collect, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextFeedTest {

    @Test
    public void textFeedRefreshExpandCopyCollectShare() throws Exception {
        // The author's login reply supplies the token and user id that publish sends with each
        // post.
        Tu.RspLogin author = Standin.loggedIn("13906010001", "secret1");
        publish(author, "短句");
        RecyclerView list = followingTab(author, "13906010002");
        // The follower's list first shows the one earlier post.
        Standin.waitUntil(() -> list.getChildCount() == 1);

        // pull down: the author's new post comes on top
        String text = "一\n二\n三\n四\n五";
        publish(author, text);
        // Dragging the page's pull-to-refresh frame down by 600 reloads the list, and the new post
        // must appear on top.
        Standin.drag(page(list, R.id.pcf), 600);
        Standin.waitUntil(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        TextView content = row.findViewById(R.id.tv_content);
        assertEquals(text, content.getText().toString());

        // expand: the toggle shows past 3 lines and opens the whole text
        TextView all = row.findViewById(R.id.tv_all);
        content.getViewTreeObserver().dispatchOnDraw(); // a frame as the system draws it (Robolectric draws none)
        assertEquals(View.VISIBLE, all.getVisibility());
        all.performClick();
        assertEquals("收起", all.getText().toString());
        // Expanding raises the line limit from 3 to 100.
        assertEquals(100, content.getMaxLines());

        // copy: long press, then the popup's copy entry
        content.performLongClick();
        // The popup appears later, so its copy entry is awaited before the click.
        Standin.waitUntil(() -> Standin.popup(R.id.ll_copy) != null);
        Standin.popup(R.id.ll_copy).performClick();
        ClipboardManager clip = (ClipboardManager) list.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clip.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // collect into the default category, picked in the popup
        row.findViewById(R.id.ll_collection).performClick();
        Standin.waitUntil(() -> Standin.popup(R.id.rv_collection) != null
                && ((RecyclerView) Standin.popup(R.id.rv_collection)).getChildCount() > 0);
        ((RecyclerView) Standin.popup(R.id.rv_collection)).getChildAt(0).performClick();
        // Collecting is confirmed by the first post's isLike turning true in the adapter's data.
        Standin.waitUntil(() -> ((TextAdapter) list.getAdapter()).getmList().get(0).getIsLike());

        // share to a platform: the row and the server count it
        list.getChildAt(0).findViewById(R.id.ll_share).performClick();
        Standin.waitUntil(() -> Standin.popup(R.id.rb_wx) != null);
        ((RadioButton) Standin.popup(R.id.rb_wx)).setChecked(true);
        // Checking the platform button is enough to record a share, and the row's share count
        // reaches 1.
        Standin.waitUntil(() -> ((TextAdapter) list.getAdapter()).getmList().get(0).getShareNum() == 1);
        // Both server lists are polled together, so the wait ends only once the server shows the
        // collected text and a share count of 1.
        Standin.waitUntil(() -> first(5, "-1", 0).getInfo().equals(text) // in my collection
                && first(1, "", author.getUserInfo().getId()).getShareNum() == 1);
    }

    @Test
    public void scrollingHidesPublishAndLoadMoreEndsOnAnEmptyPage() throws Exception {
        Tu.RspLogin author = Standin.loggedIn("13906010003", "secret1");
        // 21 posts fill one page of 20 and leave one for load more, as the count of 20 after the
        // first load shows.
        for (int i = 1; i <= 21; i++) {
            publish(author, "第" + i + "条");
        }
        RecyclerView list = followingTab(author, "13906010004");
        TextAdapter adapter = (TextAdapter) list.getAdapter();
        Standin.waitUntil(() -> adapter.getItemCount() == 20);
        PtrFrameLayout pcf = page(list, R.id.pcf);

        // the publish button hides while the list moves and comes back half a second after it stops
        View publish = ((View) page(list, R.id.pager).getParent().getParent()).findViewById(R.id.iv_publish);
        Standin.drag(pcf, -200);
        assertEquals(View.GONE, publish.getVisibility());
        // Idling the looper for 2 s covers the half-second delay before the button shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, publish.getVisibility());

        // Two pulls at the bottom: the first loads the 21st post, the second gets an empty page,
        // and the count stays 21 both times.
        for (int pull = 0; pull < 2; pull++) {
            // A very large scroll offset reaches the bottom whatever the row heights are.
            list.scrollBy(0, 100000);
            Standin.drag(pcf, -600);
            Standin.waitUntil(() -> !pcf.isRefreshing());
            assertEquals(21, adapter.getItemCount());
        }
        // Posts come newest first, so the first one published is last, at index 20.
        assertEquals("第1条", adapter.getmList().get(20).getInfo());

        // a failed load more keeps the rows on screen
        SPUtils.getInstance().put(RetrofitUtils.TOKEN, "stale-token");
        list.scrollBy(0, 100000);
        Standin.drag(pcf, -600);
        Standin.waitUntil(() -> !pcf.isRefreshing());
        assertTrue(list.isShown());
    }

    /** Refreshing rebinds the rows: each keeps one line-count listener and its own post's expanded text. */
    @Test
    public void refreshedRowsShowTheirOwnText() throws Exception {
        Tu.RspLogin author = Standin.loggedIn("13906010005", "secret1");
        String lines = "\n二\n三\n四\n五";
        publish(author, "第二条");
        publish(author, "第一条" + lines);
        RecyclerView list = followingTab(author, "13906010006");
        PtrFrameLayout pcf = page(list, R.id.pcf);
        Standin.waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.tv_all).performClick();
        // The listener count is taken before the refresh; an equal count after it shows rebinding
        // did not add listeners.
        int listeners = Standin.drawListeners(list);
        Standin.drag(pcf, 600);
        Standin.waitUntil(() -> !pcf.isRefreshing());
        assertEquals(listeners, Standin.drawListeners(list));

        // The new third post lands on top collapsed to 3 lines, while the expanded first post, now
        // at row 1, still shows its expanded state.
        publish(author, "第三条" + lines);
        Standin.drag(pcf, 600);
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("查看全部", ((TextView) list.getChildAt(0).findViewById(R.id.tv_all)).getText().toString());
        assertEquals(3, ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getMaxLines());
        assertEquals("收起", ((TextView) list.getChildAt(1).findViewById(R.id.tv_all)).getText().toString());
    }

    private static void publish(Tu.RspLogin author, String text) throws IOException {
        // Creates a type 1 post with mood 101 on the server, sent with the author's token.
        Standin.call("home/createContent", author.getToken(), Tu.ReqCreateContent.newBuilder().setType(1)
                .setUserId(author.getUserInfo().getId()).setInfo(text).addMood(101).build());
    }

    /** The program opened for a new account that follows author; its text tab on the 关注 page. */
    private static RecyclerView followingTab(Tu.RspLogin author, String account) throws IOException {
        HomeActivity home = Standin.home(account, "secret2");
        // The follow action is sent with the token stored after home opened for the new account,
        // targeting the author.
        Standin.call("action/user", token(), Tu.ReqUserAction.newBuilder()
                .setTargetUserId(author.getUserInfo().getId()).setAtType(1).build());
        return Standin.textTab(home, "关注");
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T page(View list, int id) {
        View v = list;
        // Climbs from the list through its parents to the first view, itself included, whose id
        // matches.
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return (T) v;
    }

    private static String token() {
        return SPUtils.getInstance().getString(RetrofitUtils.TOKEN);
    }

    /** The first post the server lists for me in that list. */
    private static Tu.ContentInfo first(int catType, String search, int toUser) {
        try {
            // Parses the raw reply as a content list and takes its first entry. An IOException is
            // rethrown unchecked, so callers inside waitUntil lambdas need no try.
            return Tu.RspContentList.parseFrom(Standin.call("home/contentList", token(), Tu.ReqContentList
                    .newBuilder().setCatType(catType).setSearch(search).setToUserId(toUser).build())).getList(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
