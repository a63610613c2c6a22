/*
 * Maps user milestones to FCM topic subscriptions; each public method is one call made when its
 * event happens. Paired topics are switched by unsubscribing from the old one before subscribing
 * to the new, so the device moves from one topic of a pair to the other, and it leaves
 * phone_entered once the phone is confirmed.
 */
package com.ixbeza.nikipoo.firebase;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.utils.Utils;

/**
 * Keeps the device's FCM topics in step with what the user has done, so that cloud messages can
 * be sent to each group.
 */
public class FirebaseTopic {

    public static void firstOpen(Context context) {
        // The flag is cleared right after the request, without waiting for its task, so this runs
        // once for as long as the preference is kept.
        if (SharedPref.isFirstLaunch(context)) {
            subscribe("first_open");
            SharedPref.setFirstLaunch(context, false);
        }
    }

    public static void flavor() {
        // For example, a flavor id of 3 gives the topic flavor_3.
        subscribe("flavor_" + Utils.getFlavorId());
    }

    public static void nikipoolZero() {
        unsubscribe("nikipool_bought");
        subscribe("nikipool_zero");
    }

    public static void nikipoolBought() {
        unsubscribe("nikipool_zero");
        subscribe("nikipool_bought");
    }

    public static void phoneEntered() {
        subscribe("phone_entered");
    }

    public static void phoneConfirmed() {
        unsubscribe("phone_entered");
        subscribe("phone_confirmed");
    }

    public static void login() {
        subscribe("login");
    }

    public static void profileInfo() {
        subscribe("profile_info");
    }

    private static void subscribe(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    private static void unsubscribe(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }
}
