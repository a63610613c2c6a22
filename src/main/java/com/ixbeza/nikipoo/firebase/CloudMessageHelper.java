/*
 * Turns one incoming data map into a notification or, when display_type asks for it and the
 * context is an Activity, a dialog. It first records any cancellation in the default preferences
 * and withdraws that notification. It then drops the message if it is cancelled or expired,
 * applies show_creativity, builds the action Intent and shows the result. The hashCode of a
 * message id is both its notification id and its PendingIntent request code, so a later
 * cancellation with the same id reaches the same notification. Numeric fields are parsed leniently
 * through toLong.
 */
package com.ixbeza.nikipoo.firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialogLarge;
import com.ixbeza.nikipoo.utils.Utils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Handles the data of a cloud message (all values are strings). The message is shown as a
 * notification (display_type 1) or, inside an activity, as a dialog; opening it does its action:
 * 10 the url, 11 the content content_id, 12 the champion champion_id (the last two open the app
 * with that extra). cancelled_message_id cancels an earlier message; a cancelled message, or one
 * whose expiration_time (Unix seconds, -1 for none) has passed, is ignored.
 */
public class CloudMessageHelper {

    public static final int DISPLAY_NOTIFICATION = 1;
    public static final int ACTION_LINK = 10;
    public static final int ACTION_CONTENT = 11;
    public static final int ACTION_CHAMPION = 12;
    private static final String CHANNEL_ID = "cloud_messages";

    public static void processMessage(final Context context, Map<String, String> data) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The set is copied because the one returned by getStringSet must not be modified, and
        // saving a new instance is what records the change.
        Set<String> cancelled = new HashSet<>(prefs.getStringSet("cancelled_cloud_messages", new HashSet<String>()));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String cancelledId = data.get("cancelled_message_id");
        // add returns false for an id already recorded, so a repeated cancellation neither
        // rewrites the preferences nor cancels again.
        if (Utils.hasValue(cancelledId) && cancelled.add(cancelledId)) {
            prefs.edit().putStringSet("cancelled_cloud_messages", cancelled).apply();
            manager.cancel(cancelledId.hashCode());
        }

        // String.valueOf turns a missing id into the text null, so the hashCode calls below never
        // meet a null reference.
        String id = String.valueOf(data.get("cloud_message_id"));
        long expiration = toLong(data.get("expiration_time"), -1);
        // The clock is converted to seconds first: at 5,500 ms the current second is 5, so an
        // expiration of 5 still shows and 4 is dropped.
        if (cancelled.contains(id) || (expiration != -1 && expiration < System.currentTimeMillis() / 1000))
            return;

        // Only a present key changes the setting; any value other than true, ignoring case, gives
        // false.
        if (data.containsKey("show_creativity"))
            SharedPref.setShowCreativity(context, Boolean.parseBoolean(data.get("show_creativity")));

        String title = data.get("display_title");
        String text = data.get("display_text");
        String fullText = Utils.hasValue(data.get("full_text")) ? data.get("full_text") : text;
        final Intent intent = getActionIntent(context, data);

        // A missing or non-numeric display_type counts as 1. MyFirebaseMessagingService passes
        // itself, not an Activity, so its messages always become notifications.
        if (toLong(data.get("display_type"), DISPLAY_NOTIFICATION) != DISPLAY_NOTIFICATION && context instanceof Activity) {
            new CustomGeneralDialogLarge(context, new CustomGeneralDialogLarge.ActionListener() {
                @Override
                public void onOk() {
                    context.startActivity(intent);
                }
            }).setTitle(title).setMessage(fullText).setOk("مشاهده").setCancel("بستن").show();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "پیام ها", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(fullText))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(id.hashCode(), builder.build());
    }

    private static Intent getActionIntent(Context context, Map<String, String> data) {
        Intent intent;
        int action = (int) toLong(data.get("action"), 0);
        if (action == ACTION_LINK) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get("url")));
        } else {
            intent = new Intent(context, MainActivity.class);
            if (action == ACTION_CONTENT)
                intent.putExtra("content_id", data.get("content_id"));
            else if (action == ACTION_CHAMPION)
                intent.putExtra("champion_id", data.get("champion_id"));
        }
        // Needed because the context may be a Service, which can start an activity only in a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * "12" gives 12, while "abc" or null falls back to defaultValue.
     */
    private static long toLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
