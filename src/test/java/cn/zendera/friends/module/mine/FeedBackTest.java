/*
 * Checks the feedback screen opened from the settings against Standin.lastFeedback, the last
 * feedback the server received. A text of blanks shows a toast and leaves that record unchanged. A
 * text with a picture from the album and a contact address closes the screen and is recorded with
 * the user's id, the text, a png name and the contact.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Feedback from the settings, with a picture and a contact; blank text is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void blankRefusedThenSentWithPictureAndContact() throws Exception {
        Tu.RspLogin me = Standin.loggedIn("13709060001", "secret1");
        Activity settings = MineTab.open(R.id.rl_setting);
        settings.findViewById(R.id.rl_help_feedback).performClick();
        Activity feedBack = Standin.opened(settings);
        // Taken before any tap, so an unchanged value later proves that nothing was sent.
        String before = Standin.lastFeedback();

        ((EditText) feedBack.findViewById(R.id.et_content)).setText("   ");
        // A text of spaces only counts as blank, so commit stops at the toast.
        feedBack.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写反馈的内容", ShadowToast.getTextOfLatestToast());
        Standin.waitUntil(() -> true);
        assertEquals(before, Standin.lastFeedback());

        ImageView picture = feedBack.findViewById(R.id.iv_add);
        Object placeholder = picture.getDrawable();
        picture.performClick();
        MineTab.pickFromAlbum(feedBack, MineTab.png());
        // The picked file replaces the placeholder drawable of the add button.
        assertNotEquals(placeholder, picture.getDrawable());
        ((EditText) feedBack.findViewById(R.id.et_content)).setText(" 希望增加夜间模式 ");
        ((EditText) feedBack.findViewById(R.id.et_email)).setText("me@example.com");
        feedBack.findViewById(R.id.tv_commit).performClick();
        Standin.waitUntil(feedBack::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The pattern requires the user id, the typed text, an image name of word characters
        // ending in .png and the contact, each part separated by " | ".
        String sent = Standin.lastFeedback();
        assertTrue(sent, sent.matches(".* user " + me.getUserInfo().getId()
                + ": 希望增加夜间模式 \\| image \\w+\\.png \\| contact me@example.com"));
    }
}
