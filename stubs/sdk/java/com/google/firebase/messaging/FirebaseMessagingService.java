// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (FCM's message delivery service); no FCM here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started, as by FCM, with the action com.google.firebase.MESSAGING_EVENT and the message's data as the
 * intent's extras; hands them to onMessageReceived on the calling thread (FCM uses a worker thread).
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null)
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
