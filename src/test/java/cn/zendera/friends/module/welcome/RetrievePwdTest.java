/*
 * Tests the password reset form, reached through the forgot-password link, with the same setup as
 * RegisterTest: a TestScheduler is installed as RxJava's computation scheduler before the screens
 * open and removed in tearDown. requestCode fills in the phone number, requests a code and returns
 * once the countdown has started. The reset test proves that the new password works and the old
 * one fails. resetChecks covers the empty, malformed, incomplete and wrong-code cases.
 */
package cn.zendera.friends.module.welcome;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.base.BaseContainerActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/** Password reset with an SMS code, from phone login. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePwdTest {
    /** The countdown's clock. */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Set by resetPage and destroyed in tearDown, and stays null if setup failed first.
     */
    private ActivityController<LoginActivity> login;

    private Activity resetPage() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        login = Screens.login();
        Activity phone = Screens.phoneLogin(login);
        Screens.click(phone, "忘记密码？");
        return Screens.open(phone, BaseContainerActivity.class);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
        if (login != null) {
            login.destroy();
        }
    }

    /**
     * Requests a code for phone and waits until the button shows the 59-second label and is
     * disabled. clock must already be installed as the computation scheduler, which resetPage
     * does.
     */
    private void requestCode(Activity page, String phone) {
        TextView getCode = page.findViewById(R.id.tv_get_verification_code);
        Screens.type(page, R.id.et_phone_number, phone);
        getCode.performClick();
        Standin.waitUntil(() -> {
            clock.triggerActions();
            return "59s重新获取".equals(getCode.getText().toString());
        });
        assertFalse(getCode.isEnabled());
    }

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        // The number needs an existing account for the reset to find.
        Standin.registered("13800000401", "secret1");
        Activity page = resetPage();
        assertEquals("找回密码", ((TextView) page.findViewById(R.id.title)).getText().toString());
        requestCode(page, "13800000401");
        Screens.type(page, R.id.et_verification_code, Standin.smsCode("13800000401", 4));
        Screens.type(page, R.id.et_pwd, "secret2");
        Screens.click(page, "确定");
        Standin.waitUntil(page::isFinishing);
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
        // The new password logging in without an exception, and the old one throwing below,
        // together show that the server changed the password.
        Standin.login("13800000401", "secret2");
        try {
            Standin.login("13800000401", "secret1");
            fail("the old password still works");
        } catch (IOException expected) {
            // 用户名或密码不正确
        }
    }

    @Test
    public void resetChecks() throws Exception {
        Standin.registered("13800000402", "secret1");
        Activity page = resetPage();
        TextView getCode = page.findViewById(R.id.tv_get_verification_code);
        getCode.performClick();
        assertEquals("手机号为空", ShadowToast.getTextOfLatestToast());
        // Eleven digits that start with 2 still fail the format check.
        Screens.type(page, R.id.et_phone_number, "23800000402");
        getCode.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        Screens.click(page, "确定");
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        // A real code is requested first, so the failure below comes from the code's value and not
        // from a missing request, unlike RegisterTest's last check.
        requestCode(page, "13800000402");
        // Picks a code that is sure to differ from the real one: 000000, or 111111 if the real
        // code happens to be 000000.
        String wrong = Standin.smsCode("13800000402", 4).equals("000000") ? "111111" : "000000";
        Screens.type(page, R.id.et_verification_code, wrong);
        Screens.type(page, R.id.et_pwd, "secret2");
        Screens.click(page, "确定");
        // The server reports the wrong code asynchronously, and the page stays open.
        Standin.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }
}
