/*
 * Tests the login button whose behaviour depends on MyApplication.channelId, and how
 * WXEntryActivity handles WeChat's answers. Channel 200 is expected by default and, with no WeChat
 * client installed, only shows a toast. Channel 207 signs in and uses the name from the
 * nearme.userName system property as the nickname. The WeChat answers are passed straight to
 * onResp: two OK sign-ins for the same openid, the share of a post created for this test, a cancel
 * and a denial.
 */
package cn.zendera.friends.module.welcome;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.utils.RetrofitUtils;
import cn.zendera.friends.wxapi.WXEntryActivity;
import me.goldze.mvvmhabit.utils.SPUtils;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Third-party login by channel, and WXEntryActivity's handling of WeChat's answers. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Test
    public void weChatChannelWithoutWeChatShowsItsToast() {
        ActivityController<LoginActivity> login = Screens.login();
        // Confirms the default channel, so the toast below can be attributed to it.
        assertEquals(200, MyApplication.channelId);
        login.get().findViewById(R.id.tv_wx_login).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(login.get().isFinishing());
        login.destroy();
    }

    @Test
    public void oppoChannelSignsInWithLoginType10AndRoutes() {
        // Becomes the signed-in user's nickname, and is cleared in finally.
        System.setProperty("nearme.userName", "OPPO测试");
        try {
            ActivityController<LoginActivity> login = Screens.login();
            // Setting the channel after the login screen is built still changes what the button
            // does, because the channel is read when the button is clicked.
            MyApplication.channelId = 207;
            login.get().findViewById(R.id.tv_wx_login).performClick();
            // a new account has picked no moods yet
            Screens.expect(login.get(), SelectedActivity.class);
            assertTrue(login.get().isFinishing());
            assertEquals("OPPO测试", MyApplication.getLoginUser().getNickName());
            assertFalse(SPUtils.getInstance().getString(RetrofitUtils.TOKEN).isEmpty());
            login.destroy();
        } finally {
            System.clearProperty("nearme.userName");
        }
    }

    /**
     * WXEntryActivity given WeChat's answer. The SDK's handleIntent accepts only intents that come
     * from the WeChat app, which is not installed here, so the answer is handed to the activity's
     * IWXAPIEventHandler.onResp as the SDK hands it on.
     */
    private static Activity answer(BaseResp resp) {
        // Builds a fresh entry activity for each answer, so each one can be checked for finishing
        // on its own.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void weChatAnswers() throws Exception {
        // WeChat's OK answer with a code: the OAuth calls go to the stand-in, then login/login with loginType 1
        System.setProperty("standin.wxOpenid", "wx-ThirdPartyLoginTest");
        System.setProperty("standin.wxNickname", "微信测试");
        ActivityController<LoginActivity> login = Screens.login();
        int account = 0;
        // Two codes for one openid: the second sign-in must reach the same account id as the
        // first.
        for (String code : new String[]{"code-1", "code-2"}) {
            SendAuth.Resp signedIn = new SendAuth.Resp();
            signedIn.errCode = BaseResp.ErrCode.ERR_OK;
            signedIn.code = code;
            Activity entry = answer(signedIn);
            // a new account has picked no moods yet, and the same WeChat user signing in again is the same account
            Screens.expect(login.get(), SelectedActivity.class);
            assertTrue(entry.isFinishing());
            assertEquals("微信测试", MyApplication.getLoginUser().getNickName());
            // account is still 0 on the first pass, so this check only takes effect on the second.
            assertTrue(account == 0 || account == MyApplication.getLoginUser().getId());
            account = MyApplication.getLoginUser().getId();
            login.destroy();
            // Each pass gets its own login screen.
            login = Robolectric.buildActivity(LoginActivity.class).setup();
        }
        login.destroy();
        System.clearProperty("standin.wxOpenid");
        System.clearProperty("standin.wxNickname");

        // A separate phone account creates a post, so that there is a post to share.
        Tu.RspLogin me = Standin.loggedIn("13800000503", "secret1");
        Standin.call("home/createContent", me.getToken(), Tu.ReqCreateContent.newBuilder().setType(1)
                .setUserId(me.getUserInfo().getId()).setInfo("今天很开心").addMood(1).build());
        // The user's own posts, at most 20 of them, where the first is the post just created.
        Tu.ReqContentList works = Tu.ReqContentList.newBuilder().setCatType(1).setListSize(20)
                .setUserId(me.getUserInfo().getId()).setToUserId(me.getUserInfo().getId()).build();
        // the post being shared, as a list row sets it
        MyApplication.info = Tu.RspContentList.parseFrom(Standin.call("home/contentList", me.getToken(), works)).getList(0);

        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        Activity entry = answer(shared);
        // The success toast appears at once, but the share count changes on the server
        // asynchronously, so the test waits for it below.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        Standin.waitUntil(() -> {
            try {
                return Tu.RspContentList.parseFrom(Standin.call("home/contentList", me.getToken(), works))
                        .getList(0).getShareNum() == 1;
            } catch (java.io.IOException e) {
                // Wraps the checked exception so the lambda can throw it, and a failed call then
                // fails the test.
                throw new AssertionError(e);
            }
        });

        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry = answer(cancelled);
        // A cancelled sign-in shows a toast and finishes the entry screen.
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        entry = answer(denied);
        // A denial shows its own toast and then the cancel toast, so the latest toast is the
        // cancel one.
        assertTrue(ShadowToast.showedToast("拒绝授权微信登录"));
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}
