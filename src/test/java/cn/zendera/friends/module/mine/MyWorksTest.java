/*
 * Checks my works, opened from the Mine tab, against the server behind Standin. Works are created
 * with the publish helper, and each row's text collapses behind a see-all toggle. Sharing and
 * deleting change both the row and the server's list read by works, and tapping the picture opens
 * ImageActivity. Load-more pulls fetch 20 works at a time. A refresh rebinds rows without adding
 * draw listeners and keeps each post's expanded state with the post rather than its position.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.module.home.ImageActivity;
import in.srain.cube.views.ptr.PtrFrameLayout;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My works, opened from the Mine tab: list, view, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {

    @Test
    public void listViewShareAndDelete() throws Exception {
        Tu.RspLogin me = Standin.loggedIn("13709020001", "secret1");
        String text = "第一条作品\n湖边的柳树发了新芽\n孩子们在草地上放风筝\n老人们在树下下棋\n真是一个美好的春日";
        // The text post has five lines, more than a collapsed row shows; the second post is an
        // image post with an empty text and, being newer, becomes row 0.
        publish(me, 1, text);
        publish(me, 2, "");
        RecyclerView list = MineTab.open(R.id.rl_my_works).findViewById(R.id.rv_my_works);
        Activity works = (Activity) list.getContext();
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View textRow = MineTab.row(list, 1);
        assertEquals(text, MineTab.text(textRow, R.id.tv_content));
        // The see-all label is set from a draw listener that measures lines, so a draw is
        // dispatched by hand before the label is checked.
        textRow.getViewTreeObserver().dispatchOnDraw();
        assertEquals(View.VISIBLE, textRow.findViewById(R.id.tv_all).getVisibility());
        textRow.findViewById(R.id.tv_all).performClick();
        assertEquals("收起", MineTab.text(textRow, R.id.tv_all));
        // Expanding lifts the line limit to 100, while collapsed rows use 3.
        assertEquals(100, ((TextView) textRow.findViewById(R.id.tv_content)).getMaxLines());

        MineTab.row(list, 1).findViewById(R.id.ll_share).performClick();
        // Choosing the share target in the popup counts one share, both on the row and on the
        // server.
        Standin.popup().findViewById(R.id.rb_wx).performClick();
        Standin.waitUntil(() -> MineTab.text(MineTab.row(list, 1), R.id.tv_share_count).equals("1分享"));
        // Index 1 in the server's list is the same text post, because both lists put the newest
        // post first.
        Standin.waitUntil(() -> works(me).getList(1).getShareNum() == 1);

        delete(MineTab.row(list, 1), 1);
        assertEquals(1, works(me).getListCount());

        // the viewer opens with a transition from the picture; this list is not laid out again here
        MineTab.row(list, 0).findViewById(R.id.iv_image).performClick();
        // The click starts ImageActivity with the post's resource hash in the "img" extra.
        Intent viewer = shadowOf(works).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("work.png", viewer.getStringExtra("img"));

        delete(MineTab.row(list, 0), 0);
        assertEquals(0, works(me).getListCount());
        // With the last work deleted, the list frame is hidden and the empty text is shown.
        assertEquals(View.GONE, works.findViewById(R.id.pcf).getVisibility());
        assertEquals(View.VISIBLE, works.findViewById(R.id.tv_empty).getVisibility());
    }

    /** Pages of 20 anchored on the last row; a load more that finds nothing leaves the list as it is. */
    @Test
    public void loadMorePagesUntilEmpty() throws Exception {
        Tu.RspLogin me = Standin.loggedIn("13709020002", "secret1");
        // Publishes 21 works, one more than a page; "作品 1" is the oldest.
        for (int i = 1; i <= 21; i++) {
            publish(me, 1, "作品 " + i);
        }
        RecyclerView list = MineTab.open(R.id.rl_my_works).findViewById(R.id.rv_my_works);
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        PtrFrameLayout frame = ((Activity) list.getContext()).findViewById(R.id.pcf);
        for (int pull = 0; pull < 2; pull++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            MineTab.row(list, list.getAdapter().getItemCount() - 1);
            // The first pull loads the 21st work; the second gets an empty page and leaves the 21
            // rows as they are.
            Standin.pull(frame, true);
            Standin.waitUntil(() -> !frame.isRefreshing());
            assertEquals(21, list.getAdapter().getItemCount());
        }
        assertEquals("作品 1", MineTab.text(MineTab.row(list, 20), R.id.tv_content));
    }

    /** Refreshing rebinds the rows: each keeps one line-count listener and its own post's expanded text. */
    @Test
    public void refreshedRowsShowTheirOwnText() throws Exception {
        Tu.RspLogin me = Standin.loggedIn("13709020003", "secret1");
        String lines = "\n湖边的柳树发了新芽\n孩子们在草地上放风筝\n老人们在树下下棋\n真是一个美好的春日";
        publish(me, 1, "第二条作品");
        publish(me, 1, "第一条作品" + lines);
        RecyclerView list = MineTab.open(R.id.rl_my_works).findViewById(R.id.rv_my_works);
        PtrFrameLayout frame = ((Activity) list.getContext()).findViewById(R.id.pcf);
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is the five-line post, published last, and it is expanded before the refresh.
        MineTab.row(list, 0).findViewById(R.id.tv_all).performClick();
        // This is the draw listener count before the refresh; an equal count afterwards shows that
        // rebinding replaces a row's listener rather than adding one.
        int listeners = Standin.drawListeners(list);
        Standin.pull(frame, false);
        Standin.waitUntil(() -> !frame.isRefreshing());
        assertEquals(listeners, Standin.drawListeners(list));

        publish(me, 1, "新作品" + lines);
        Standin.pull(frame, false);
        // The new five-line post becomes row 0 and shows collapsed, while the post expanded
        // earlier, now at row 1, stays expanded.
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("查看全部", MineTab.text(MineTab.row(list, 0), R.id.tv_all));
        assertEquals(3, ((TextView) MineTab.row(list, 0).findViewById(R.id.tv_content)).getMaxLines());
        assertEquals("收起", MineTab.text(MineTab.row(list, 1), R.id.tv_all));
    }

    /**
     * Confirms the delete dialog with its positive button, then waits until rowsLeft rows remain.
     */
    private static void delete(View row, int rowsLeft) {
        RecyclerView list = (RecyclerView) row.getParent();
        row.findViewById(R.id.ll_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == rowsLeft);
    }

    /**
     * Creates a post in mood 1; type 1 is text only, and every other type gets a 300 by 200
     * resource named work.png.
     */
    private static void publish(Tu.RspLogin me, int type, String info) throws IOException {
        Tu.ReqCreateContent.Builder req = Tu.ReqCreateContent.newBuilder().setType(type)
                .setUserId(me.getUserInfo().getId()).setInfo(info).addMood(1);
        if (type != 1) {
            req.addResList(Tu.ContentRes.newBuilder().setResHash("work.png").setResWidth(300).setResHeight(200));
        }
        Standin.call("home/createContent", me.getToken(), req.build());
    }

    /**
     * IOException is rethrown unchecked so that this helper can be called inside waitUntil
     * lambdas.
     */
    private static Tu.RspContentList works(Tu.RspLogin me) {
        try {
            return Tu.RspContentList.parseFrom(Standin.call("home/contentList", me.getToken(),
                    Tu.ReqContentList.newBuilder().setCatType(1).setListSize(20).setUserId(me.getUserInfo().getId()).build()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
