/*
 * Opens SearchActivity from the search icon of the text or image tab. The tests check searches
 * started by the keyboard action and by the search button, clearing the input, the report page and
 * blacklisting from a result's more popup, refusal of blank input, follow state shared by all rows
 * of one author, and one line-count listener per row after a refresh. publish creates posts
 * straight on the server, and image posts point at a PNG that upload posts first. open finds the
 * tab's fragment, taps its icon and builds the activity from the intent home started.
 */
package cn.zendera.friends.module.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.module.image.ImageFragment;
import cn.zendera.friends.module.mine.AboutUsActivity;
import cn.zendera.friends.module.text.TextFragment;
import cn.zendera.friends.utils.RetrofitUtils;
import in.srain.cube.views.ptr.PtrFrameLayout;
import me.goldze.mvvmhabit.utils.SPUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search text or images from the feeds' search icons, clear, and a result's report and blacklist. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    @Test
    public void searchTextAndImagesClearReportBlacklist() throws Exception {
        Tu.RspLogin author = Standin.loggedIn("13906030001", "secret1");
        // A text post now; after home opens, an image post with the same keyword whose resource
        // hash comes from an uploaded PNG.
        publish(author, 1, "月光码头的夜", null);
        HomeActivity home = Standin.home("13906030002", "secret2");
        publish(author, 3, "月光码头的照片", upload());

        // text mode, from the text tab; the keyboard's search action
        Standin.textTab(home, "推荐");
        SearchActivity search = open(home, TextFragment.class);
        EditText input = search.findViewById(R.id.et_search);
        input.setText("月光码头");
        // Fires the keyboard's search action on the field itself, without the search button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_my_works);
        // One row: the image post also contains 月光码头, but text mode must return only the text
        // post.
        Standin.waitUntil(() -> results.getChildCount() == 1);
        assertEquals("月光码头的夜", ((TextView) results.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // The delete icon empties the input; the result row stays and is used for the report step
        // below.
        search.findViewById(R.id.iv_delete).performClick();
        assertEquals("", input.getText().toString());

        // report: the report page for this post
        results.getChildAt(0).findViewById(R.id.iv_more).performClick();
        Standin.waitUntil(() -> Standin.popup(R.id.rl_report) != null);
        Standin.popup(R.id.rl_report).performClick();
        Intent report = shadowOf(search).getNextStartedActivity();
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, report).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The report page's loaded URL must end with the author's id and the content id of the
        // adapter's first item; url is the message, so a failure prints it.
        assertTrue(url, url.endsWith("?userId=" + author.getUserInfo().getId() + "&contentId="
                + ((SearchAdapter) results.getAdapter()).getmList().get(0).getContentId()));

        // image mode, from the image tab; the search button
        home.findViewById(R.id.rb_image).performClick();
        SearchActivity images = open(home, ImageFragment.class);
        ((EditText) images.findViewById(R.id.et_search)).setText("月光码头");
        images.findViewById(R.id.tv_search).performClick();
        RecyclerView found = images.findViewById(R.id.rv_my_works);
        Standin.waitUntil(() -> found.getChildCount() == 1);
        // In image mode the one match is the picture post, whose row shows iv_image.
        assertEquals(View.VISIBLE, found.getChildAt(0).findViewById(R.id.iv_image).getVisibility());

        // blacklist the author, confirmed in the dialog
        found.getChildAt(0).findViewById(R.id.iv_more).performClick();
        Standin.waitUntil(() -> Standin.popup(R.id.rl_black_list) != null);
        Standin.popup(R.id.rl_black_list).performClick();
        // Confirms in the latest AlertDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Standin.waitUntil(() -> "拉黑成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The viewer's type 3 action list on the server must now start with the author.
        assertEquals(author.getUserInfo().getId(), Tu.RspUserActionList.parseFrom(Standin.call("user/actionList", token(),
                Tu.ReqUserActionList.newBuilder().setType(3).build())).getUserList(0).getUserId());
    }

    @Test
    public void emptyInputIsRefusedAndFollowFlipsEveryRowOfTheAuthor() throws Exception {
        Tu.RspLogin author = Standin.loggedIn("13906030003", "secret1");
        publish(author, 1, "海盐汽水一", null);
        publish(author, 1, "海盐汽水二", null);
        HomeActivity home = Standin.home("13906030004", "secret2");
        Standin.textTab(home, "推荐");
        SearchActivity search = open(home, TextFragment.class);
        EditText input = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(R.id.rv_my_works);

        // empty input: a toast and no search, by the keyboard, the button (spaces) or a pull
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record means the next check passes only if the button raises its own
        // toast.
        ShadowToast.reset();
        // Spaces alone count as empty.
        input.setText("   ");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        PtrFrameLayout pcf = search.findViewById(R.id.pcf);
        // A 600 px pull with blank input must load nothing, so the adapter stays at zero items.
        Standin.drag(pcf, 600);
        Standin.waitUntil(() -> !pcf.isRefreshing());
        assertEquals(0, results.getAdapter().getItemCount());

        // follow from one row: both rows of the author show it, with one fan more; then unfollow
        input.setText("海盐汽水");
        search.findViewById(R.id.tv_search).performClick();
        Standin.waitUntil(() -> results.getChildCount() == 2);
        // Following from row 0 must update both rows of the same author, each to 已关注 and one
        // follower.
        results.getChildAt(0).findViewById(R.id.tv_focus).performClick();
        Standin.waitUntil(() -> rowsShow(results, "已关注", "1人已关注"));
        // Unfollowing from the other row flips both back to +关注 and 0, and the server's follow
        // list must end empty.
        results.getChildAt(1).findViewById(R.id.tv_focus).performClick();
        Standin.waitUntil(() -> rowsShow(results, "+关注", "0人已关注"));
        assertEquals(0, Tu.RspUserActionList.parseFrom(Standin.call("user/actionList", token(),
                Tu.ReqUserActionList.newBuilder().setType(1).build())).getUserListCount());
    }

    /** Refreshing the results rebinds the rows: each keeps one line-count listener. */
    @Test
    public void refreshedResultsKeepOneListenerARow() throws Exception {
        Tu.RspLogin author = Standin.loggedIn("13906030005", "secret1");
        publish(author, 1, "山间小路一", null);
        publish(author, 1, "山间小路二", null);
        HomeActivity home = Standin.home("13906030006", "secret2");
        Standin.textTab(home, "推荐");
        SearchActivity search = open(home, TextFragment.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("山间小路");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.rv_my_works);
        Standin.waitUntil(() -> results.getChildCount() == 2);
        // Taken with both rows laid out. After the pull refresh rebinds them, the total must be
        // unchanged.
        int listeners = Standin.drawListeners(results);
        PtrFrameLayout pcf = search.findViewById(R.id.pcf);
        Standin.drag(pcf, 600);
        Standin.waitUntil(() -> !pcf.isRefreshing());
        assertEquals(listeners, Standin.drawListeners(results));
    }

    /**
     * True only when every laid-out row shows both texts. With no rows it returns true, so callers
     * first wait for the row count.
     */
    private static boolean rowsShow(RecyclerView results, String focus, String fans) {
        for (int i = 0; i < results.getChildCount(); i++) {
            View row = results.getChildAt(i);
            if (!focus.contentEquals(((TextView) row.findViewById(R.id.tv_focus)).getText())
                    || !fans.contentEquals(((TextView) row.findViewById(R.id.tv_focus_count)).getText())) {
                return false;
            }
        }
        return true;
    }

    /** Taps the search icon of home's tab fragment and opens the search screen it starts. */
    private static SearchActivity open(HomeActivity home, Class<? extends Fragment> tab) {
        // Taps iv_search on each attached fragment of tab. If none is attached, nothing is tapped
        // and the intent read next is null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                f.getView().findViewById(R.id.iv_search).performClick();
            }
        }
        // setup creates, starts and resumes the search screen from the intent home started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void publish(Tu.RspLogin author, int type, String text, String image) throws IOException {
        // Type 1 posts get mood 101 and any other type gets mood 1; a non-null image hash is
        // attached as a png resource.
        Tu.ReqCreateContent.Builder post = Tu.ReqCreateContent.newBuilder().setType(type)
                .setUserId(author.getUserInfo().getId()).setInfo(text).addMood(type == 1 ? 101 : 1);
        if (image != null) {
            post.addResList(Tu.ContentRes.newBuilder().setResHash(image).setResExt("png"));
        }
        Standin.call("home/createContent", author.getToken(), post.build());
    }

    /** A picture uploaded to the stand-in; its stored hash. */
    private static String upload() throws IOException {
        // Paints a 60×40 blue bitmap, compresses it to PNG at quality 100 and posts the raw bytes
        // to server_url plus upload?ext=png. The response body string is returned, and
        // try-with-resources closes the response.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "upload?ext=png";
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(null, png.toByteArray())).build()).execute()) {
            return response.body().string();
        }
    }

    private static String token() {
        // The token Standin.home stored for the logged-in viewer.
        return SPUtils.getInstance().getString(RetrofitUtils.TOKEN);
    }
}
