/*
 * Drives the collection tab of HomeActivity and the MyCollectionActivity list under Robolectric
 * with native graphics, checking what rows show after user actions and what the server then
 * stores. Test data is set up directly over HTTP with the static helpers at the bottom (call,
 * cats, newCat, items, collect, publish, publishText), using the token from Standin.loggedIn. User
 * actions go through clicks, popups, alert dialogs and simulated finger drags. The controller
 * field holds the HomeActivity each test opens, and each test destroys it at its end. item forces
 * a layout pass before a row is read, and popup waits until the latest PopupWindow is showing.
 */
package cn.zendera.friends.module.collection;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.protobuf.MessageLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.module.home.HomeActivity;
import cn.zendera.friends.module.home.ImageActivity;
import cn.zendera.friends.module.mine.MyCollectionActivity;
import cn.zendera.friends.utils.RetrofitUtils;
import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import res.Tu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collection tab: the category list, a category's create / edit / delete, a category's items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionTest {

    @Test
    public void categoriesListedAndRefreshed() throws Exception {
        // The token is used for the direct server calls; the activity built in tab opens on the
        // saved login.
        String token = Standin.loggedIn("13800080001", "secret1").getToken();
        // newCat returns the id of the last category in the list, which is the one it just
        // created.
        int trip = newCat(token, "旅行");
        collect(token, publish(token), trip);
        collect(token, publish(token), trip);
        // The count covers the default category plus 旅行, which makes two.
        HomeActivity home = tab("2个收藏");
        RecyclerView rv = home.findViewById(R.id.rv_like);
        // Row format is title|count|more-button-visible; the default category offers no more
        // button.
        assertEquals("默认收藏|0张|false", row(rv, 0));
        assertEquals("旅行|2张|true", row(rv, 1));
        assertEquals(2, MyApplication.getLikeCatInfo().size());

        // a category made elsewhere shows after a pull down
        newCat(token, "美食");
        // A 600-pixel downward drag over the pull frame starts a refresh, which picks up the
        // category created outside the screen.
        pull(home.findViewById(R.id.pcf), 600);
        Standin.waitUntil(() -> shows(home, R.id.tv_people, "3个收藏"));
        assertEquals("美食|0张|true", row(rv, 2));
        assertEquals(3, MyApplication.getLikeCatInfo().size());
        controller.destroy();
    }

    @Test
    public void categoryCreatedEditedAndDeleted() throws Exception {
        String token = Standin.loggedIn("13800080002", "secret1").getToken();
        // A new account has only the default category, so the tab shows one.
        HomeActivity home = tab("1个收藏");

        home.findViewById(R.id.tv_create_img).performClick();
        View create = popup();
        ((EditText) create.findViewById(R.id.et_name)).setText(" 旅行 ");
        // The name was typed with spaces around it; the check below shows the saved title without
        // them.
        create.findViewById(R.id.bt_create).performClick();
        Standin.waitUntil(() -> shows(home, R.id.tv_people, "2个收藏"));
        assertEquals("旅行", cats(token).get(1).getTitle());

        // edit: the name and a cover picked from the album
        RecyclerView rv = home.findViewById(R.id.rv_like);
        // The more button of row 1 opens a menu popup, and modify_info replaces it with an edit
        // popup filled with the current name.
        item(rv, 1).findViewById(R.id.iv_more).performClick();
        popup().findViewById(R.id.modify_info).performClick();
        View edit = popup();
        assertEquals("旅行", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        // iv_add opens a picture-source popup. Storage permissions are granted before the album is
        // chosen, so the album picker gets started.
        edit.findViewById(R.id.iv_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        popup().findViewById(R.id.rl_album).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        // The cover file must exist before the result arrives, because the screen uploads the path
        // it gets under "selectItems".
        Files.write(cover.toPath(), png(0x3366CC));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Arrays.asList(cover.getPath()))));
        ((EditText) edit.findViewById(R.id.et_name)).setText("旅行日记");
        edit.findViewById(R.id.bt_create).performClick();
        // The row's text changes only once the save has finished, so the server reads below come
        // after it.
        Standin.waitUntil(() -> "旅行日记|0张|true".equals(row(rv, 1)));
        Tu.LikeCatInfo saved = cats(token).get(1);
        assertEquals("旅行日记", saved.getTitle());
        // The saved icon, fetched from server_url plus ico, has exactly the bytes of the chosen
        // file.
        assertArrayEquals(png(0x3366CC), download(saved.getIco()));

        // delete, after the question
        item(rv, 1).findViewById(R.id.iv_more).performClick();
        // Deleting first raises an AlertDialog; only its positive button sends the request.
        popup().findViewById(R.id.del_atlas).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除图集？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Standin.waitUntil(() -> shows(home, R.id.tv_people, "1个收藏"));
        assertEquals(1, cats(token).size());
        controller.destroy();
    }

    @Test
    public void createNeedsANameAndStopsAtTenRows() throws Exception {
        String token = Standin.loggedIn("13800080003", "secret1").getToken();
        // Eight new categories plus the default make nine, one short of the ten allowed.
        for (int i = 1; i <= 8; i++) {
            newCat(token, "图集" + i);
        }
        HomeActivity home = tab("9个收藏");
        home.findViewById(R.id.tv_create_img).performClick();
        View create = popup();
        ((EditText) create.findViewById(R.id.et_name)).setText("   ");
        // A name of only spaces is refused with a toast before any request is made.
        create.findViewById(R.id.bt_create).performClick();
        assertEquals("请填写图集名称", ShadowToast.getTextOfLatestToast());

        // another device takes the last place: the server refuses, and the popup stays for another try
        newCat(token, "别处");
        ((EditText) create.findViewById(R.id.et_name)).setText("图集9");
        // The screen still counts nine, so the app sends the request, and the server, which
        // already holds ten, refuses with its message.
        create.findViewById(R.id.bt_create).performClick();
        Standin.waitUntil(() -> "最多只能创建10个图集".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the create popup stays open for another try and no dialog is left
        // showing.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // ten rows on screen: the app refuses without asking
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // A refresh brings the screen's count to ten, so the next click is refused locally.
        pull(home.findViewById(R.id.pcf), 600);
        Standin.waitUntil(() -> shows(home, R.id.tv_people, "10个收藏"));
        // Toasts are reset, so the assertion below can only see the toast raised by this click.
        ShadowToast.reset();
        home.findViewById(R.id.tv_create_img).performClick();
        assertEquals("最多只能创建10个图集", ShadowToast.getTextOfLatestToast());
        // With ten rows shown, the click shows a toast and opens no popup, and the server still
        // holds ten.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(10, cats(token).size());
        controller.destroy();
    }

    @Test
    public void categoryItemsViewedSharedMovedAndRemoved() throws Exception {
        // A second account publishes the posts, so that the collecting user is not their author.
        String author = Standin.loggedIn("13800080005", "secret1").getToken();
        long older = publish(author);
        long newer = publish(author);
        String token = Standin.loggedIn("13800080004", "secret1").getToken();
        int trip = newCat(token, "旅行");
        int food = newCat(token, "美食");
        collect(token, older, trip);
        collect(token, newer, trip);
        // Default, 旅行 and 美食 make three.
        HomeActivity home = tab("3个收藏");
        RecyclerView cats = home.findViewById(R.id.rv_like);
        // Tapping a category row starts MyCollectionActivity; it is built from that same intent,
        // so it lists that category.
        item(cats, 1).findViewById(R.id.ll_parent).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<MyCollectionActivity> list = Robolectric.buildActivity(MyCollectionActivity.class, open).setup();
        MyCollectionActivity screen = list.get();
        RecyclerView rv = screen.findViewById(R.id.rv_my_works);
        Standin.waitUntil(() -> rv.getAdapter().getItemCount() == 2);

        // share to a platform
        item(rv, 0).findViewById(R.id.ll_share).performClick();
        // Picking rb_wx in the share popup raises the row's share count on screen and the post's
        // share number on the server.
        popup().findViewById(R.id.rb_wx).performClick();
        Standin.waitUntil(() -> "1分享".equals(((TextView) item(rv, 0).findViewById(R.id.tv_share_count)).getText().toString()));
        Standin.waitUntil(() -> items(token, trip).get(0).getShareNum() == 1);

        // move to another category: the row leaves this one
        item(rv, 0).findViewById(R.id.ll_remove).performClick();
        // Row 2 of the target list is taken as 美食; the check below confirms that newer, which was
        // row 0, landed there.
        RecyclerView targets = popup().findViewById(R.id.rv_collection);
        item(targets, 2).findViewById(R.id.ll_item).performClick();
        Standin.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(newer, items(token, food).get(0).getContentId());

        // view full screen
        item(rv, 0).findViewById(R.id.iv_image).performClick();
        // Tapping the image opens ImageActivity with the remaining post's first resource hash
        // under "img". It also sets MyApplication.info to that post.
        Intent image = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(items(token, trip).get(0).getResList(0).getResHash(), image.getStringExtra("img"));
        assertEquals(older, MyApplication.info.getContentId());

        // remove, after the question
        item(rv, 0).findViewById(R.id.ll_delete).performClick();
        // Removal waits for the confirmation, and only the positive button sends it.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Standin.waitUntil(() -> rv.getAdapter().getItemCount() == 0);
        // older is gone from 旅行 and from all collections (-1); newer, moved to 美食 earlier, is the
        // one left.
        assertEquals(0, items(token, trip).size());
        assertEquals(1, items(token, -1).size());
        list.destroy();
        controller.destroy();
    }

    @Test
    public void allItemsFromMinePageKeepMovedRowsAndFollowEveryRowOfTheAuthor() throws Exception {
        String author = Standin.loggedIn("13800080007", "secret1").getToken();
        List<Long> posts = new ArrayList<>();
        // 21 posts is one more than the first page of the list holds, so loading more is needed to
        // see the last one.
        for (int i = 0; i < 21; i++) {
            posts.add(publish(author));
        }
        String token = Standin.loggedIn("13800080006", "secret1").getToken();
        int trip = newCat(token, "旅行");
        for (long id : posts) {
            // catId 0 collects into the default category.
            collect(token, id, 0);
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.rb_me).performClick();
        // The mine tab's entry view only exists once that tab has been shown, so the wait must
        // come before the click.
        Standin.waitUntil(() -> home.findViewById(R.id.rl_my_collection) != null);
        home.findViewById(R.id.rl_my_collection).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<MyCollectionActivity> list = Robolectric.buildActivity(MyCollectionActivity.class, open).setup();
        MyCollectionActivity screen = list.get();
        RecyclerView rv = screen.findViewById(R.id.rv_my_works);
        PtrFrameLayout pcf = screen.findViewById(R.id.pcf);
        Standin.waitUntil(() -> rv.getAdapter().getItemCount() == 20);

        // load more: the 21st, then an empty page that leaves the list as it is
        for (int expected : new int[]{21, 21}) {
            // The list is scrolled to its end and laid out by item, so that the upward drag below
            // reaches the load-more edge.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            item(rv, 0);
            pull(pcf, -600);
            // The drag starts loading right away, so isRefreshing is true before the wait.
            assertTrue(pcf.isRefreshing());
            Standin.waitUntil(() -> !pcf.isRefreshing());
            assertEquals(expected, rv.getAdapter().getItemCount());
        }

        // with all items shown, a moved item keeps its row
        rv.scrollToPosition(0);
        // Row 0 is the newest post, posts.get(20), because the list is newest first.
        item(rv, 0).findViewById(R.id.ll_remove).performClick();
        RecyclerView targets = popup().findViewById(R.id.rv_collection);
        item(targets, 1).findViewById(R.id.ll_item).performClick();
        // The move is done once the target popup's dialog has closed. On the all-items list the
        // row stays, so the count remains 21.
        Standin.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(posts.get(20).longValue(), items(token, trip).get(0).getContentId());
        assertEquals(21, rv.getAdapter().getItemCount());

        // following the author from one row flips every row of theirs
        TextView focus = item(rv, 0).findViewById(R.id.tv_focus);
        // The author is not followed yet, so every row of theirs shows the follow label.
        assertEquals("+关注", focus.getText().toString());
        focus.performClick();
        // Row 1 comes from the same author, so it flips after the click on row 0 without being
        // tapped itself.
        Standin.waitUntil(() -> "已关注".equals(((TextView) item(rv, 1).findViewById(R.id.tv_focus)).getText().toString()));
        assertEquals("已关注", ((TextView) item(rv, 0).findViewById(R.id.tv_focus)).getText().toString());
        // The server also marks the author as followed on that user's posts.
        assertTrue(items(token, -1).get(20).getUser().getIsFocus());
        list.destroy();
        controller.destroy();
    }

    /**
     * A text of more than the 3 lines shown offers the full text; refreshing rebinds the rows: each
     * keeps one line-count listener and its own post's expanded text.
     */
    @Test
    public void refreshedItemsShowTheirOwnText() throws Exception {
        String author = Standin.loggedIn("13800080009", "secret1").getToken();
        // With its prefix, this text has six lines, more than the three a row shows.
        String lines = "\n湖边的柳树发了新芽\n孩子们在草地上放风筝\n老人们在树下下棋\n真是一个美好的春日\n傍晚的风很温柔";
        // second is published first, so first is newer and takes row 0.
        long second = publishText(author, "第二条收藏\n湖边的柳树发了新芽\n孩子们在草地上放风筝\n老人们在树下下棋");
        long first = publishText(author, "第一条收藏" + lines);
        String token = Standin.loggedIn("13800080008", "secret1").getToken();
        collect(token, second, 0);
        collect(token, first, 0);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.rb_me).performClick();
        Standin.waitUntil(() -> home.findViewById(R.id.rl_my_collection) != null);
        home.findViewById(R.id.rl_my_collection).performClick();
        ActivityController<MyCollectionActivity> list = Robolectric.buildActivity(MyCollectionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        RecyclerView rv = list.get().findViewById(R.id.rv_my_works);
        PtrFrameLayout pcf = list.get().findViewById(R.id.pcf);
        Standin.waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // A draw pass runs the row's draw listener, which decides whether the full-text link
        // shows.
        item(rv, 1).getViewTreeObserver().dispatchOnDraw();
        assertEquals(View.VISIBLE, item(rv, 1).findViewById(R.id.tv_all).getVisibility());
        item(rv, 0).findViewById(R.id.tv_all).performClick();
        // The number of draw listeners is taken before a refresh, and it must be the same after
        // one. That shows rebinding does not stack listeners.
        int listeners = Standin.drawListeners(rv);
        Standin.pull(pcf, false);
        Standin.waitUntil(() -> !pcf.isRefreshing());
        assertEquals(listeners, Standin.drawListeners(rv));

        // A newer collection shifts the expanded post from row 0 to row 1 when the list is
        // rebound.
        collect(token, publishText(author, "新收藏" + lines), 0);
        Standin.pull(pcf, false);
        Standin.waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        // The new row starts collapsed to three lines, while row 1 keeps the expanded state of its
        // own post rather than of the row position.
        assertEquals("查看全部", ((TextView) item(rv, 0).findViewById(R.id.tv_all)).getText().toString());
        assertEquals(3, ((TextView) item(rv, 0).findViewById(R.id.tv_content)).getMaxLines());
        assertEquals("收起", ((TextView) item(rv, 1).findViewById(R.id.tv_all)).getText().toString());
        list.destroy();
        controller.destroy();
    }

    /**
     * Set by tab or directly in a test, and destroyed at that test's end.
     */
    private ActivityController<HomeActivity> controller;

    /** The row view at position, after a layout pass of the window that holds the list. */
    static View item(RecyclerView rv, int position) {
        // The root is measured and laid out at its current size, so the RecyclerView creates row
        // views; findViewByPosition returns null for a row that has not been laid out.
        View root = rv.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The screen a saved login opens, on its collection tab once it shows the count. */
    private HomeActivity tab(String count) {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.rb_collection).performClick();
        Standin.waitUntil(() -> shows(home, R.id.tv_people, count));
        return home;
    }

    /** The content of the popup shown last, once its show has run. */
    static View popup() {
        // Waits until a popup exists and is showing, since some popups are shown only after a
        // request or a post to the main thread.
        Standin.waitUntil(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static boolean shows(android.app.Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        // A missing view counts as not showing the text, so the wait loops can call this before
        // the view exists.
        return view != null && text.equals(view.getText().toString());
    }

    /** Title, count and whether the row offers its "more" button. */
    private static String row(RecyclerView rv, int position) {
        View v = item(rv, position);
        return ((TextView) v.findViewById(R.id.tv_title)).getText() + "|"
                + ((TextView) v.findViewById(R.id.tv_count)).getText() + "|"
                + (v.findViewById(R.id.iv_more).getVisibility() == View.VISIBLE);
    }

    /** A finger drag of dy pixels down (or up, if negative) over view. */
    static void pull(View view, int dy) {
        // The drag is a down event at the centre, ten moves of dy/10 each, 10 ms apart, then an up
        // event at 120 ms. With dy 600, the moves reach y+60, y+120 and so on up to y+600.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    // ---- the server, called as the logged-in user ----

    static byte[] call(String path, String token, MessageLite body) throws IOException {
        // Posts the message bytes to server_url plus path with the token header. A failed status
        // becomes an IOException carrying the RspCommon msg.
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + path;
        Request.Builder request = new Request.Builder().url(url).post(RetrofitUtils.getBody(body.toByteArray()));
        try (Response response = new OkHttpClient().newCall(request.header("token", token).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(path + ": " + Tu.RspCommon.parseFrom(response.body().bytes()).getMsg());
            }
            return response.body().bytes();
        }
    }

    static List<Tu.LikeCatInfo> cats(String token) throws IOException {
        // The request is empty; the server decides whose categories to return from the token.
        return Tu.RspLikeCatList.parseFrom(call("home/likeCatList", token, Tu.ReqLikeCatList.getDefaultInstance()))
                .getInfoList();
    }

    /** Creates a category: its id. */
    static int newCat(String token, String title) throws IOException {
        // This relies on the server listing a new category last.
        call("home/likeCatSave", token, Tu.ReqLikeCatSave.newBuilder().setTitle(title).build());
        List<Tu.LikeCatInfo> list = cats(token);
        return list.get(list.size() - 1).getCatId();
    }

    /** The contents the user collected into catId (-1: all). */
    static List<Tu.ContentInfo> items(String token, int catId) {
        try {
            // catType 5 with the category id passed as the search text, at most 50 rows; -1 means
            // all collections.
            return Tu.RspContentList.parseFrom(call("home/contentList", token, Tu.ReqContentList.newBuilder()
                    .setCatType(5).setSearch(String.valueOf(catId)).setListSize(50).build())).getListList();
        } catch (IOException e) {
            // IOException is wrapped, so this helper can be called inside the lambdas given to
            // Standin.waitUntil.
            throw new IllegalStateException(e);
        }
    }

    static void collect(String token, long contentId, int catId) throws IOException {
        // atType 1 collects the content into likeCatId; 0 is the default category.
        call("action/content", token, Tu.ReqContentAction.newBuilder().setContentId(contentId).setAtType(1)
                .setLikeCatId(catId).build());
    }

    /** A 300x200 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 200,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(0, 0, 300, 200);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    static byte[] download(String hash) throws IOException {
        // Fetches server_url plus hash with no token.
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + hash;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    /** Publishes an image post (a 300x200 PNG) as the user: its content id. */
    static long publish(String token) throws IOException {
        // The upload answers with the stored hash as text, trimmed before use. The post is type 3,
        // with one 300x200 png resource and mood 1.
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "upload?ext=png";
        String hash;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).header("token", token)
                .post(RetrofitUtils.getBody(png(0xCC6633))).build()).execute()) {
            hash = response.body().string().trim();
        }
        return Tu.RspCreateContent.parseFrom(call("home/createContent", token, Tu.ReqCreateContent.newBuilder()
                .setType(3).setInfo("收藏的图").addMood(1).addResList(Tu.ContentRes.newBuilder().setResHash(hash)
                        .setResWidth(300).setResHeight(200).setResExt("png")).build())).getContentId();
    }

    /** Publishes a text post as the user: its content id. */
    static long publishText(String token, String text) throws IOException {
        // A type 1 post carries only text, with mood 1.
        return Tu.RspCreateContent.parseFrom(call("home/createContent", token, Tu.ReqCreateContent.newBuilder()
                .setType(1).setInfo(text).addMood(1).build())).getContentId();
    }
}
