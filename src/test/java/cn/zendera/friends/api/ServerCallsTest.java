/*
 * Checks the app's own network classes (RetrofitUtils, BaseObserver, MyApplication's loaders and
 * OSSUtils) against a running server that each test first logs into through Standin.loggedIn.
 * Requests are built from Tu protobuf messages, and every answer arrives asynchronously, so the
 * tests block on Standin.waitUntil until a callback has stored its result. The private helper call
 * turns any Observable into either its reply or the error text BaseObserver.onError received, so
 * both kinds of result can go straight into assertEquals. The helper mood does the same for
 * MyApplication.getMood, giving -1 on error. The tests cover how errors reach callers, moods and
 * categories, uploads, and anchor-based paging.
 */
package cn.zendera.friends.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import cn.zendera.friends.Standin;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.application.RefreshTokenCallBack;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.entity.BitmapInfo;
import cn.zendera.friends.utils.OSSUtils;
import cn.zendera.friends.utils.RetrofitUtils;
import io.reactivex.Observable;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import okhttp3.Request;
import okhttp3.Response;
import res.Tu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The server calls' rules the app relies on, through its own network classes against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @Test
    public void failuresReachTheCallersAsTheServerSaysThem() throws Exception {
        // Only the user id from this reply is used below; the token is whatever loggedIn leaves
        // for the app's own calls.
        Tu.RspLogin login = Standin.loggedIn("13610100001", "secret1");
        // A wrong password makes call return the server's message string instead of a reply
        // object, so it is compared as text.
        Object wrong = call(RetrofitUtils.getInstance().create(LoginApi.class).login(RetrofitUtils.getBody(
                Tu.ReqLogin.newBuilder().setLoginType(4).setAccount("13610100001").setPassword("secret2")
                        .build().toByteArray())));
        assertEquals("用户名或密码不正确", wrong);

        // One request body is reused for both calls below, so only the token differs between them.
        byte[] cats = Tu.ReqLikeCatList.newBuilder().setUserId(login.getUserInfo().getId()).build().toByteArray();
        // getInstance() with no token and getInstance with a token the server does not know both
        // produce the same message.
        assertEquals("登录已失效，请重新登录",
                call(RetrofitUtils.getInstance().create(HomeApi.class).getCollectionList(RetrofitUtils.getBody(cats))));
        assertEquals("登录已失效，请重新登录", call(RetrofitUtils.getInstance("stale-token").create(HomeApi.class)
                .getCollectionList(RetrofitUtils.getBody(cats))));

        // another user's page asks for a user that is not there: the page gets null
        AtomicReference<Tu.UserInfo> other = new AtomicReference<>(Tu.UserInfo.getDefaultInstance());
        // other starts as a non-null default instance, so the assertNull below proves the callback
        // really delivered null. The flag shows that the callback ran at all.
        boolean[] answered = {false};
        MyApplication.otherUser(info -> {
            other.set(info);
            answered[0] = true;
        }, 99999);
        Standin.waitUntil(() -> answered[0]);
        assertNull(other.get());

        // a saved login whose token the server no longer knows
        SPUtils.getInstance().put(RetrofitUtils.TOKEN, "stale-token");
        // With the stale token saved, getMood takes its Error path, which mood reports as -1.
        assertEquals(-1, mood()[0]);
        // The callback is empty because only the toast that the failure raises is checked.
        MyApplication.getCollectionList(() -> {
        });
        Standin.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moodsAndCategoriesOfTheLoggedInUser() throws Exception {
        Tu.RspLogin login = Standin.loggedIn("13610100002", "secret1");
        // A fresh account has no chosen moods yet, so Success reports 0.
        assertEquals(0, mood()[0]);
        // getList needs at least two entries, because the first two are saved as the user's moods
        // below.
        assertTrue(MyApplication.getList().size() >= 2);
        assertTrue(MyApplication.getListTxt().size() >= 1);
        // the feeds open on the tab -2
        assertEquals(-2, MyApplication.getListNew().get(0).getMoodId());
        assertEquals(-2, MyApplication.getListTxtNew().get(0).getMoodId());

        int first = MyApplication.getList().get(0).getMoodId();
        int second = MyApplication.getList().get(1).getMoodId();
        // saveMood with type 2 and two mood ids answers with an RspUserMoodSave. After that,
        // getMood reports 2 and getListNew contains both ids.
        assertTrue(call(RetrofitUtils.getInstance(MyApplication.getHeader()).create(LoginApi.class)
                .saveMood(RetrofitUtils.getBody(Tu.ReqUserMoodSave.newBuilder()
                        .setUserId(login.getUserInfo().getId()).setType(2).addDefmoodid(first).addDefmoodid(second)
                        .build().toByteArray()))) instanceof Tu.RspUserMoodSave);
        assertEquals(2, mood()[0]);
        assertTrue(moodIds(MyApplication.getListNew()).containsAll(Arrays.asList(first, second)));

        // Two categories are created straight through HomeApi; call's result is ignored, because
        // the list read back below checks them.
        for (String title : new String[]{"旅行", "美食"}) {
            call(RetrofitUtils.getInstance(MyApplication.getHeader()).create(HomeApi.class)
                    .addCollectionList(RetrofitUtils.getBody(Tu.ReqLikeCatSave.newBuilder().setTitle(title)
                            .setUserId(login.getUserInfo().getId()).build().toByteArray())));
        }
        // The cached list is cleared first, so the wait below only ends once getCollectionList has
        // refilled it.
        MyApplication.setLikeCatInfo(null);
        MyApplication.getCollectionList(() -> {
        });
        Standin.waitUntil(() -> MyApplication.getLikeCatInfo() != null);
        List<Tu.LikeCatInfo> list = MyApplication.getLikeCatInfo();
        // Three entries: a default category first, with catId 0 and type 1, then the two new ones
        // in the order they were created.
        assertEquals(3, list.size());
        assertEquals(0, list.get(0).getCatId());
        assertEquals(1, list.get(0).getType());
        assertEquals("旅行", list.get(1).getTitle());
        assertEquals("美食", list.get(2).getTitle());
    }

    @Test
    public void uploadIsServedBackOnTheImageHost() throws Exception {
        Standin.loggedIn("13610100003", "secret1");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        // A 30x20 image written to the cache dir, so the width, height, size and extension that
        // uploadFile reports can be checked against known values.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        BitmapInfo info = new OSSUtils(RuntimeEnvironment.getApplication()).uploadFile(file.getPath(), 1);
        assertEquals(30, info.getWidth());
        assertEquals(20, info.getHeight());
        assertEquals(file.length(), info.getSize());
        assertEquals("png", info.getExt());
        // post images are loaded from the fixed image host
        try (Response rsp = RetrofitUtils.getClient().newCall(new Request.Builder()
                .url("http://images.example/" + info.getPath()).build()).execute()) {
            // The path returned by the upload, appended to the image host, serves back exactly the
            // uploaded bytes.
            assertEquals(200, rsp.code());
            assertArrayEquals(Files.readAllBytes(file.toPath()), rsp.body().bytes());
        }

        // a file that is not there gives no stored path
        assertEquals("", new OSSUtils(RuntimeEnvironment.getApplication())
                .uploadFile(new File(file.getParent(), "gone.png").getPath(), 1).getPath());
    }

    @Test
    public void worksListPagesUntilAnEmptyPage() throws Exception {
        Tu.RspLogin login = Standin.loggedIn("13610100004", "secret1");
        int me = login.getUserInfo().getId();
        // getMood runs first, as in the previous test, so that getListTxt has a mood to attach to
        // each post.
        mood();
        HomeApi home = RetrofitUtils.getInstance(MyApplication.getHeader()).create(HomeApi.class);
        for (String text : new String[]{"一", "二", "三"}) {
            call(home.publish(RetrofitUtils.getBody(Tu.ReqCreateContent.newBuilder().setType(1).setUserId(me)
                    .setInfo(text).addMood(MyApplication.getListTxt().get(0).getMoodId()).build().toByteArray())));
        }
        List<String> seen = new ArrayList<>();
        int anchor = 0;
        // op is 0 for the first page and 1 for every later one, and anchor is the content id of
        // the last row seen. With a page size of 2: the first page gives 三 and 二, then one row, 一,
        // after 二's id, then an empty page after 一 ends the loop.
        for (int op = 0; ; op = 1) {
            Tu.RspContentList page = (Tu.RspContentList) call(home.getFriends(RetrofitUtils.getBody(
                    Tu.ReqContentList.newBuilder().setAnchorId(anchor).setOpType(op).setListType(0).setListSize(2)
                            .setUserId(me).setToUserId(me).setCatType(1).build().toByteArray())));
            if (page.getListCount() == 0) {
                break;
            }
            for (Tu.ContentInfo c : page.getListList()) {
                seen.add(c.getInfo());
            }
            anchor = (int) page.getList(page.getListCount() - 1).getContentId();
            // Without this guard, a server that kept repeating rows would make the loop run
            // forever.
            assertTrue("paging does not end", seen.size() <= 3);
        }
        // Pages come newest first, so the three posts read back in the reverse of their publishing
        // order.
        assertEquals(Arrays.asList("三", "二", "一"), seen);
    }

    /** Runs getMood; [0] = the number of chosen moods, or -1 when it reported an error. */
    private static int[] mood() {
        // -2 marks that no callback has run yet; it cannot clash with a real count (0 or more) or
        // with the -1 used for Error.
        int[] result = {-2};
        MyApplication.getMood(new RefreshTokenCallBack() {
            @Override
            public void Success(int size) {
                result[0] = size;
            }

            @Override
            public void Error() {
                result[0] = -1;
            }
        });
        Standin.waitUntil(() -> result[0] != -2);
        return result;
    }

    private static List<Integer> moodIds(List<Tu.MoodInfo> list) {
        List<Integer> ids = new ArrayList<>();
        for (Tu.MoodInfo m : list) {
            ids.add(m.getMoodId());
        }
        return ids;
    }

    /** Runs a call as the app's screens do; gives the reply, or the message BaseObserver.onError got. */
    private static <T> Object call(Observable<T> request) {
        // onSuccess and onError both store a value, and the wait below ends as soon as either has
        // done so.
        AtomicReference<Object> result = new AtomicReference<>();
        // The same transformers the screens use, so threading and error mapping match the app.
        // BaseObserver gets null for its constructor argument.
        request.compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new BaseObserver<T>(null) {
                    @Override
                    protected void onSuccess(T t) {
                        result.set(t);
                    }

                    @Override
                    protected void onError(String message) {
                        result.set(message);
                    }
                });
        Standin.waitUntil(() -> result.get() != null);
        return result.get();
    }
}
