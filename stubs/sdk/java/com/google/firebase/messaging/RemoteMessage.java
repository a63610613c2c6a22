// Stand-in for com.google.firebase.messaging.RemoteMessage (an FCM message); no FCM here.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A message built from the delivery's extras; getData() is its data payload (FCM's own keys left out).
 */
public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet())
            if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type")
                    && !key.equals("collapse_key") && bundle.get(key) instanceof String)
                data.put(key, bundle.getString(key));
        return data;
    }
}
