// Stand-in for com.google.firebase.messaging.FirebaseMessaging (FCM topics); FirebaseApp is not set up in this build.
package com.google.firebase.messaging;

import android.util.Log;

/**
 * Only logs the topic calls; nothing reaches a server.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribe " + topic);
    }

    public void unsubscribeFromTopic(String topic) {
        Log.i("FirebaseMessaging", "unsubscribe " + topic);
    }
}
