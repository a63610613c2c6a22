/*
 * Drives ContactUsActivity under Robolectric against the host prepared by TestHost.setUp. The
 * tests cover loading the contact list, opening a row's link, the back button and the reload
 * button, plus Utils.launchEmail picking a mail app registered in the shadow package manager. Each
 * test sets up the host itself, and lets the main looper run so that loading has finished before
 * anything is asserted.
 */
package com.ixbeza.nikipoo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.ui.activities.ContactUsActivity;
import com.ixbeza.nikipoo.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void contactsAreListedAndATappedContactOpensItsLink() {
        TestHost.setUp();
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class)).setup().get();
        // Advancing 100 ms lets posted results and delays run, so the loading panel is hidden and
        // the list has laid out its row.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("تماس با ما", ((TextView) activity.findViewById(R.id.tvgtTitle)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llLoading).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rcvfcu);
        // getChildCount counts laid-out rows. It equals the number of contacts here only because
        // the single row fits on screen.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("پشتیبانی", ((TextView) row.findViewById(R.id.tvicuTitle)).getText().toString());

        row.performClick();
        // Returns the intent started by the row's click without actually launching anything.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mailto:support@app-support.example", intent.getDataString());

        activity.findViewById(R.id.ivgtBack).performClick();
        // The back button finishes the activity itself instead of navigating elsewhere.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmailAddressOpensAMailAppWithIt() throws Exception {
        TestHost.setUp();
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // A made-up mail component that is registered below with a SENDTO filter for the mailto
        // scheme. Without it, nothing in the shadow package manager could take the email intent.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, sendTo);

        Utils.launchEmail(activity, "mailto:support@app-support.example");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:support@app-support.example", intent.getDataString());
        // Resolving the started intent to the registered component shows that the intent matches
        // that component's SENDTO mailto filter.
        assertEquals(mail, intent.resolveActivity(activity.getPackageManager()));
    }

    @Test
    public void reloadListsTheContactsAgainAndHidesTheLoadingPanel() {
        TestHost.setUp();
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Reload is pressed straight after setup, and the test checks that a second load still
        // ends with the panel hidden and one row listed.
        activity.findViewById(R.id.btnReload).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llLoading).getVisibility());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rcvfcu)).getChildCount());
    }
}
