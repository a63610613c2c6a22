/*
 * A Robolectric test of the leaderboard screen. It first gives a fresh guest 15 points by
 * recording one play of the first product in a story category. It then opens the ranking from the
 * cup icon on a content screen and checks the top entry and the guest's own row for today, for the
 * last week and for all time. It also checks that a failing host shows the error panel and that
 * reload recovers. awaitLoaded, text and assertOwnRow read the ranking activity held in the field,
 * so that field must be set before they are used.
 */
package com.ixbeza.nikipoo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.ContentPlay;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.activities.RankingActivity;
import com.ixbeza.nikipoo.utils.Persian;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    /**
     * The application context lets tokens and the customer be read before any activity exists.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private RankingActivity activity;

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    @Test
    public void leaderboardShowsTopsAndOwnRankPerPeriodAndReloadsAfterServerError() throws Exception {
        // The guest's username is what the own row shows, unmasked, in its phone column, so it is
        // kept for assertOwnRow.
        String username = TestHost.guest();
        earnPlusFromStory(); // "Bedtime story" gives 15 plus

        MainActivity main = TestHost.startAtHome();
        ((RecyclerView) main.findViewById(R.id.rcvCategories)).getChildAt(0).performClick(); // a content screen
        // The cup icon only appears once the content screen's toolbar is shown, so the test waits
        // for it instead of clicking straight away.
        TestHost.waitFor(() -> main.findViewById(R.id.ivtmCup).isShown());
        main.findViewById(R.id.ivtmCup).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds and sets up
        // RankingActivity from that intent itself.
        activity = Robolectric.buildActivity(RankingActivity.class, started).setup().get();
        awaitLoaded();
        assertEquals("Sara Ahmadi", text(R.id.tvalFirstName)); // today: 40, 25, 10 in the seed
        assertEquals(Persian.persianalize(40), text(R.id.tvalFirstPlus));
        // Rows other than the guest's show the phone number masked in the middle.
        assertEquals("۰۹۱۲ xxx ۰۰۰۱", text(R.id.tvalFirstPhoneNo));
        assertOwnRow(username, 15);

        activity.findViewById(R.id.btnalLastWeek).performClick();
        awaitLoaded();
        assertEquals("Reza Karimi", text(R.id.tvalFirstName)); // last 7 days: 160, 100, 55
        assertEquals(Persian.persianalize(160), text(R.id.tvalFirstPlus));
        assertOwnRow(username, 15);
        // A second tap on the tab that is already selected makes no request, so the loading panel
        // stays INVISIBLE.
        activity.findViewById(R.id.btnalLastWeek).performClick(); // the selected tab sends nothing
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llLoading).getVisibility());

        // With the host stopped, the all-time load fails and the error panel comes up; the restart
        // sits in finally so later tests still have a host even if the wait fails.
        TestHost.server().stop();
        try {
            activity.findViewById(R.id.btnalAlways).performClick();
            TestHost.waitFor(() -> activity.findViewById(R.id.llError).getVisibility() == View.VISIBLE);
        } finally {
            TestHost.server().restart();
        }
        // Reload repeats the request for the selected all-time period, now against the restarted
        // host.
        activity.findViewById(R.id.btnReload).performClick();
        awaitLoaded();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llError).getVisibility());
        assertEquals(Persian.persianalize(200), text(R.id.tvalFirstPlus)); // in total: 200, 160, 95
        // The guest keeps 15 points in every period because the single play happened today.
        assertOwnRow(username, 15);
    }

    private void earnPlusFromStory() {
        // Category 226 is the story category named in the test; page 0 gives its first products.
        HashMap<String, String> params = new HashMap<>();
        params.put("category_id", "226");
        // data[0] of the call result holds the product list.
        ArrayList<Product> products = (ArrayList<Product>) TestHost.call(
                api -> api.getProducts(0, SharedPref.getAccessToken(context), params)).data[0];
        // Records the first product as played for the current customer, and this is what earns the
        // points.
        ContentPlay.played(SharedPref.getAccessToken(context), products.get(0), Customer.getCustomer(context).getId());
        // Lets the pending calls finish so that the points are stored before the leaderboard is
        // requested.
        TestHost.endCalls();
    }

    private void awaitLoaded() {
        TestHost.waitFor(() -> activity.findViewById(R.id.llLoading).getVisibility() != View.VISIBLE);
        // The 100 ms idle lets the adapter lay out its rows once loading ends.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The own row shows the phone number unmasked and the plus earned. */
    private void assertOwnRow(String username, int plus) {
        RecyclerView list = activity.findViewById(R.id.rvalranking);
        // Only rows that are laid out are searched, so the own row must be visible on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvirPhoneNo)).getText().toString().equals(Persian.persianalize(username))) {
                assertEquals(Persian.persianalize(plus), ((TextView) row.findViewById(R.id.tvirPoints)).getText().toString());
                return;
            }
        }
        // Fails with the number of rows searched when no row's phone column matches the username.
        assertTrue("own row not listed among " + list.getChildCount(), false);
    }
}
