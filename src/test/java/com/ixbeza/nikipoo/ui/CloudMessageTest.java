/*
 * Checks how a cloud message reaches the user, both from outside the app and while the app is
 * open. The first test builds a data map and starts the app's registered messaging service with it
 * through deliver, then reads the posted notifications through Robolectric's NotificationManager
 * shadow. The second test passes the same kind of map straight to
 * CloudMessageHelper.processMessage on a running MainActivity and inspects the dialog this
 * produces. Both tests build their maps with message, which varies only the id, display type and
 * action. Notifications add up across deliveries within one test, so the final count covers all
 * three messages.
 */
package com.ixbeza.nikipoo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.firebase.CloudMessageHelper;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CloudMessageTest {

    /**
     * Robolectric's application; system services fetched from it are shadowed, so the notification
     * manager records what was posted.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aMessageDeliveredToTheAppIsNotifiedAndOpensItsLinkButCancelledAndExpiredOnesAreNot() throws Exception {
        // Display type 1 with action 10 is the case this test sees posted as a notification whose
        // tap views the message's url.
        deliver(message("1", "1", "10"));
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("my title", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("جدیدترین کارتون باب اسفنجی رو از دست ندید", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent wrapped inside the PendingIntent, so the tap target can
        // be checked without firing it.
        Intent intent = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://telegram.me/sample_user", intent.getDataString());
        // The message carries show_creativity "true", and this check shows that delivery stores
        // the flag in preferences.
        assertTrue(SharedPref.showCreativity(context));

        // This works because every map built by message names 123 as its cancelled_message_id,
        // including the first one.
        deliver(message("123", "1", "10")); // cancelled by the first one
        HashMap<String, String> expired = message("2", "1", "10");
        // expiration_time is given in seconds: current milliseconds divided by 1000, minus 60, is
        // one minute in the past. The default of -1 is not treated as expired, as the first
        // delivery shows.
        expired.put("expiration_time", String.valueOf(System.currentTimeMillis() / 1000 - 60));
        deliver(expired);
        // The count is still one, so neither the cancelled message nor the expired one posted a
        // notification.
        assertEquals(1, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void aMessageInTheAppIsShownAsADialogAndOpensItsChampion() {
        TestHost.setUp();
        TestHost.guest();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        // Polls until the guest customer has a non-zero id, so the message is handled only after
        // sign-in has finished.
        TestHost.waitFor(() -> Customer.getCustomer(activity).getId() != 0);
        // Display type 2 with action 12 is the case shown here as a dialog whose yes button starts
        // MainActivity for the message's champion.
        CloudMessageHelper.processMessage(activity, message("3", "2", "12"));
        // Lets the main looper run so that the dialog posted by processMessage is actually shown.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("fsdfsdf cdsfvcdscfsdcsd dsfc sdfsdf csdc dsf sdf", ((TextView) dialog.findViewById(R.id.tvegdText)).getText().toString());
        dialog.findViewById(R.id.llYes).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("31", intent.getStringExtra("champion_id"));
    }

    /** Starts the service the app registers for FCM's messaging event, with the message's data, as FCM does. */
    private void deliver(Map<String, String> data) throws Exception {
        // Restricting the intent to this package means resolveService can only find the app's own
        // handler.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // Every entry is added as a String extra, which is the form in which the service reads the
        // message data.
        data.forEach(intent::putExtra);
        // The class name comes from the manifest registration, so the test follows whichever
        // service the app declares for this action.
        String service = context.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        // Calls onCreate and then onStartCommand with flags 0 and start id 1 on the test thread.
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    /** The keys and values MainActivity.testCloudMessage sends, with its own id, display type and action. */
    private static HashMap<String, String> message(String id, String displayType, String action) {
        HashMap<String, String> data = new HashMap<>();
        // A value of -1 means no expiry, as the first test relies on.
        data.put("expiration_time", String.valueOf(-1));
        data.put("cloud_message_id", id);
        data.put("display_type", displayType);
        data.put("action", action);
        data.put("url", "https://telegram.me/sample_user");
        data.put("which_button", String.valueOf(0));
        data.put("champion_id", String.valueOf(31));
        data.put("show_creativity", String.valueOf(true));
        data.put("display_title", "my title");
        data.put("display_text", "جدیدترین کارتون باب اسفنجی رو از دست ندید");
        data.put("display_image", "https://static.farakav.com/files/pictures/thumb/01456990.jpg");
        data.put("full_text", "fsdfsdf cdsfvcdscfsdcsd dsfc sdfsdf csdc dsf sdf");
        data.put("content_id", "2779");
        // The first test relies on this shared value to show that a message with id 123 is
        // dropped.
        data.put("cancelled_message_id", String.valueOf(123));
        return data;
    }
}
