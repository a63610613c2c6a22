package com.ixbeza.nikipoo.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the app's cloud messages and hands their data to CloudMessageHelper.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        CloudMessageHelper.processMessage(this, remoteMessage.getData());
    }
}
