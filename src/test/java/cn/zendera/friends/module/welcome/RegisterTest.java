/*
 * Tests the registration form, reached from phone login through the quick-register link, with the
 * SMS countdown running on a TestScheduler so that 60 seconds can pass at once. registerPage must
 * install the scheduler hook before the screens are built. tearDown removes the hook and destroys
 * the login controller, so later tests get RxJava's normal computation scheduler back. One test
 * goes all the way to a new account that can log in, and the other walks through the form's input
 * checks in order.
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

import java.util.concurrent.TimeUnit;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.base.BaseContainerActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registration with an SMS code, from phone login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /** The countdown's clock. */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Set by registerPage and destroyed in tearDown. It stays null if a test fails before the
     * screens open.
     */
    private ActivityController<LoginActivity> login;

    private Activity registerPage() {
        // Every computation scheduler RxJava hands out becomes clock, so the countdown moves only
        // when the test triggers or advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        login = Screens.login();
        Activity phone = Screens.phoneLogin(login);
        Screens.click(phone, "快速注册");
        return Screens.open(phone, BaseContainerActivity.class);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
        if (login != null) {
            login.destroy();
        }
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        Activity page = registerPage();
        assertEquals("注册", ((TextView) page.findViewById(R.id.title)).getText().toString());
        TextView getCode = page.findViewById(R.id.tv_get_verification_code);

        Screens.type(page, R.id.et_phone_number, "13800000301");
        getCode.performClick();
        // The code request completes asynchronously. On each poll, triggerActions runs whatever
        // the countdown has due at the clock's current time, so the label can reach its 59-second
        // text without the clock moving.
        Standin.waitUntil(() -> {
            clock.triggerActions();
            return "59s重新获取".equals(getCode.getText().toString());
        });
        assertFalse(getCode.isEnabled());
        // Advancing the clock by 60 seconds runs all the remaining ticks at once, which ends the
        // countdown and re-enables the button.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        Standin.waitUntil(() -> "获取验证码".equals(getCode.getText().toString()));
        assertTrue(getCode.isEnabled());

        // Fills in the code sent to this number, as a user who received the SMS would.
        Screens.type(page, R.id.et_verification_code, Standin.smsCode("13800000301", 4));
        Screens.type(page, R.id.et_pwd, "secret1");
        Screens.click(page, "注册");
        // The page finishes only after the server answers, so the toast is checked after waiting
        // for that.
        Standin.waitUntil(page::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password proves the account exists under this phone number.
        assertEquals("13800000301", Standin.login("13800000301", "secret1").getUserInfo().getAccount());
    }

    @Test
    public void registerChecks() {
        Activity page = registerPage();
        TextView getCode = page.findViewById(R.id.tv_get_verification_code);
        getCode.performClick();
        assertEquals("手机号为空", ShadowToast.getTextOfLatestToast());
        // Ten digits, one fewer than the other numbers, turns the empty-number toast into the
        // format toast.
        Screens.type(page, R.id.et_phone_number, "1380000030");
        getCode.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        // With only the phone field filled, the register click reports incomplete input before any
        // password check.
        Screens.click(page, "注册");
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        Screens.type(page, R.id.et_phone_number, "13800000302");
        Screens.type(page, R.id.et_verification_code, "123456");
        // A five-character password is rejected locally, and the six-character one that follows
        // passes that check and reaches the server.
        Screens.type(page, R.id.et_pwd, "12345");
        Screens.click(page, "注册");
        assertEquals("密码长度要求大于6位", ShadowToast.getTextOfLatestToast());
        // no code was sent to this number
        Screens.type(page, R.id.et_pwd, "123456");
        Screens.click(page, "注册");
        // The server rejects the made-up code, because no code was requested for this number.
        Standin.waitUntil(() -> "验证码已失效，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }
}
