// Plain stand-in for a push service (com.vivo.push): only the members this app calls; no push server is contacted.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Receives the push service's broadcasts (action {@value #ACTION_RECEIVE}) and hands them to the
 * callbacks by the "command" extra: {@value #COMMAND_REG_ID} with a "regId" extra, or
 * {@value #COMMAND_NOTIFICATION_CLICKED} with "msgId", "title", "content" and "skipContent" extras.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    public static final String COMMAND_REG_ID = "regId";
    public static final String COMMAND_NOTIFICATION_CLICKED = "notificationClicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        String command = intent.getStringExtra("command");
        if (COMMAND_REG_ID.equals(command)) {
            onReceiveRegId(context, intent.getStringExtra("regId"));
        } else if (COMMAND_NOTIFICATION_CLICKED.equals(command)) {
            UPSNotificationMessage msg = new UPSNotificationMessage();
            msg.setMsgId(intent.getLongExtra("msgId", 0));
            msg.setTitle(intent.getStringExtra("title"));
            msg.setContent(intent.getStringExtra("content"));
            msg.setSkipContent(intent.getStringExtra("skipContent"));
            onNotificationMessageClicked(context, msg);
        }
    }

    /**
     * The registration id the push service gave this device.
     */
    public void onReceiveRegId(Context context, String regId) {
    }

    /**
     * The user tapped a notification of the push service.
     */
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }
}
