/*
 * Checks through Robolectric that a broadcast with the push action, addressed to the app's own
 * package, resolves to exactly one manifest receiver of type VivoPushMessageReceiverImpl. It
 * checks this twice, once through the package manager and once through the shadow application's
 * receiver list. It then sends two broadcasts and idles the main looper after each. Each delivery
 * must hand that same receiver instance a new pending result.
 */
package cn.zendera.friends.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver is registered in the manifest and gets the push service's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class VivoPushMessageReceiverImplTest {
    /**
     * This must match the action in the receiver's intent filter; otherwise
     * queryBroadcastReceivers finds nothing and the first count assertion fails.
     */
    private static final String ACTION = "com.vivo.pushclient.action.RECEIVE";

    @Test
    public void pushBroadcastsReachTheReceiver() {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so receivers of other packages can never raise
        // the count of 1.
        Intent regId = new Intent(ACTION).setPackage(app.getPackageName())
                .putExtra("command", "regId").putExtra("regId", "reg-0001");
        List<ResolveInfo> resolved = app.getPackageManager().queryBroadcastReceivers(regId, 0);
        assertEquals(1, resolved.size());
        assertEquals(VivoPushMessageReceiverImpl.class.getName(), resolved.get(0).activityInfo.name);

        // This is the instance Robolectric delivers to, so keeping the reference lets the test
        // watch the pending result it is given.
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(regId);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = receivers.get(0);
        assertEquals(VivoPushMessageReceiverImpl.class, receiver.getClass());
        // Before any delivery the receiver has no pending result, which is the baseline for the
        // non-null check after the first broadcast.
        assertNull(receiver.getPendingResult());

        app.sendBroadcast(regId);
        // sendBroadcast only queues delivery, so the looper must run before onReceive has
        // happened.
        shadowOf(Looper.getMainLooper()).idle();
        // the host hands each delivery to the receiver with a pending result
        BroadcastReceiver.PendingResult first = receiver.getPendingResult();
        assertNotNull(first);

        app.sendBroadcast(new Intent(ACTION).setPackage(app.getPackageName())
                .putExtra("command", "notificationClicked").putExtra("msgId", 7L)
                .putExtra("title", "新消息").putExtra("content", "有人关注了你").putExtra("skipContent", ""));
        shadowOf(Looper.getMainLooper()).idle();
        // A different PendingResult shows that the same instance received the second broadcast as
        // a separate delivery.
        assertNotSame(first, receiver.getPendingResult());
    }
}
