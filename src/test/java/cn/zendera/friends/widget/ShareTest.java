/*
 * Checks sharing a followed author's image post from the home feed. The first test opens the share
 * popup and taps a platform. It then checks that exactly one line is logged under the tag
 * "ShareSDK". It also checks that the share count reaches one, both from the home/contentList call
 * and in the adapter's list. The second test first posts a text with mood 101, so that the
 * following tab of ShareDetailActivity offers one suggestion. It starts that activity from the
 * popup's intent, picks the suggestion, and shares it. The text goes to the clipboard and a hint
 * dialog must be dismissed before the share is logged. shares() reads the count back for a post
 * id.
 */
package cn.zendera.friends.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.module.home.ShareDetailActivity;
import cn.zendera.friends.module.image.Feed;
import cn.zendera.friends.module.image.ImageAdapter;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a feed post to a platform, also with a suggested text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void shareToAPlatformCountsOneShare() throws Exception {
        Tu.RspLogin author = Standin.account("13605000501", "secret1");
        // The id that publishImage returns is what shares() matches against contentId.
        long id = Standin.publishImage(author, 1, 40, 40, 0xFF0000);
        Standin.loggedIn("13505000501", "secret1");
        Activity home = Standin.home(1);
        Feed.following(home, author);
        RecyclerView feed = Feed.rows(home, 1);

        Feed.row(feed, 0, R.id.ll_share).performClick();
        // The null check is needed because no popup may exist yet, and the popup shows
        // asynchronously.
        Standin.waitUntil(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.rb_wx).performClick();
        // Exactly one log line shows that a single click produced a single share.
        assertEquals(1, ShadowLog.getLogsForTag("ShareSDK").size());
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.startsWith("shared to Wechat"));
        // The count is polled because the share report runs asynchronously; only then is the
        // adapter's copy expected to hold 1.
        Standin.waitUntil(() -> shares(id) == 1);
        assertEquals(1, ((ImageAdapter) feed.getAdapter()).getmList().get(0).getShareNum());
    }

    @Test
    public void shareWithASuggestedText() throws Exception {
        Tu.RspLogin author = Standin.account("13605000502", "secret1");
        // This type 1 post is the followed author's only text post, which is why the suggestion
        // list below waits for exactly one item.
        Standin.call("home/createContent", author.getToken(), Tu.ReqCreateContent.newBuilder().setType(1)
                .setInfo("今天也要开心").addMood(101).build());
        // A color different from the first test lets the detail screen's image be recognised by
        // color alone.
        long id = Standin.publishImage(author, 1, 40, 40, 0x00FF00);
        Standin.loggedIn("13505000502", "secret1");
        Activity home = Standin.home(1);
        Feed.following(home, author);
        RecyclerView feed = Feed.rows(home, 1);

        Feed.row(feed, 0, R.id.ll_share).performClick();
        Standin.waitUntil(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.tv_add_text).performClick();
        // Robolectric records the started activity rather than launching it, so the test builds
        // ShareDetailActivity itself from the same intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), intent.getComponent().getClassName());
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().get();
        Standin.waitUntil(() -> Feed.color(detail.findViewById(R.id.iv_image)) == 0x00FF00);

        // the suggestions of the following tab: the followed author's text
        assertEquals("关注", Feed.tab(detail, R.id.tab, 2));
        // The page's view is created asynchronously, so the list cannot be looked up before it
        // exists.
        Standin.waitUntil(() -> Feed.page(detail).getView() != null);
        RecyclerView texts = Feed.page(detail).getView().findViewById(R.id.rv_vertical);
        Standin.waitUntil(() -> texts.getAdapter().getItemCount() == 1);
        View suggestion = Feed.row(texts, 0, R.id.rl_item);
        assertEquals("今天也要开心", ((TextView) suggestion.findViewById(R.id.tv_content)).getText().toString());
        suggestion.performClick();
        // Clicking a suggestion copies its text into the editor that the share will send.
        assertEquals("今天也要开心", ((EditText) detail.findViewById(R.id.et_content)).getText().toString());

        // the first time, a hint tells that the text is on the clipboard; then it shares
        detail.findViewById(R.id.rb_wx_friends).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今天也要开心", clipboard.getText().toString());
        android.app.AlertDialog hint = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The test dismisses the hint with the negative button; the share is asserted only after
        // this click and after the looper has run.
        hint.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // one share, with the text and the image
        assertEquals(1, ShadowLog.getLogsForTag("ShareSDK").size());
        // The logged message has to contain the chosen text, which shows that the editor's text
        // reached the share.
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("text=今天也要开心"));
        Standin.waitUntil(() -> shares(id) == 1);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The share count the stand-in holds for the post. */
    private static int shares(long id) {
        // parseFrom throws a checked IOException, which is rethrown unchecked so that shares() can
        // be called inside the waitUntil lambdas.
        try {
            Tu.RspContentList list = Tu.RspContentList.parseFrom(Standin.call("home/contentList",
                    MyApplication.getHeader(), Tu.ReqContentList.newBuilder().setCatType(2).setListType(2).build()));
            // get() throws if the post is missing from the list, for example when the header's
            // user does not follow the author.
            return list.getListList().stream().filter(c -> c.getContentId() == id).findFirst().get().getShareNum();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
