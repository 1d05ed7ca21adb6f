/*
 * Receives callbacks from the vivo push SDK; both overrides have empty bodies, so registration IDs
 * and notification clicks arrive and are ignored.
 */
package cn.zendera.friends.receiver;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
    }


    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }
}
