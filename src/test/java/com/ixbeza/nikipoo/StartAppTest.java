/*
 * Drives MainActivity end to end under Robolectric against the replacement server, using the
 * TestHost helpers that launch it as a new process, tap the guest choice, pass the splash and go
 * to Home. Each test starts from TestHost.setUp, which clears the process singletons and installs
 * a two-second media player, so views, dialogs and looper time are checked as a first run or a
 * later start would see them. Tests that stop the server restart it in a finally block, because
 * one server serves every test of the run. Counts such as two promotions and four categories come
 * from the server's seed data.
 */
package com.ixbeza.nikipoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.custom.NikiPooToolbar;
import com.ixbeza.nikipoo.ui.custom.Splash;
import com.ixbeza.nikipoo.ui.dialogs.AnonymousLoginDialog;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.utils.Error;
import com.ixbeza.nikipoo.utils.Persian;
import com.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with no calls left running from the test
        // before and with the splash singleton cleared.
        TestHost.setUp();
    }

    @Test
    public void firstRunGuestSplashPromotionsHomeWithGift() throws Exception {
        // A one-element array lets the media-info lambda record the source the splash plays, since
        // a lambda can only capture effectively final locals. This provider replaces the one
        // TestHost.setUp installed and keeps the same 2000 ms length.
        DataSource[] played = new DataSource[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0] = source;
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        MainActivity activity = TestHost.launch();
        // A fresh first run opens the anonymous login dialog before anything else.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnonymousLoginDialog);
        TestHost.tapGuest();

        FrameLayout framMain = activity.findViewById(R.id.framMain);
        // The splash sits in framMain beside the content, and the count drops to one once the
        // splash has been passed.
        assertEquals(2, framMain.getChildCount());
        assertEquals("۴.۴.۵", ((TextView) activity.findViewById(R.id.tvlsAppVersion)).getText().toString());
        assertTrue(((UniversalVideoView) activity.findViewById(R.id.vvls)).isPlaying());
        // The clip recorded by the provider must be the raw splash_video resource, addressed by an
        // android.resource URI made from the package name and the resource id.
        assertEquals(DataSource.toDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.splash_video)), played[0]);
        // categories loaded first: the splash stays until the video has ended
        TestHost.waitFor(() -> Splash.getInstance().shouldFinish());
        // waitFor only runs tasks already due and never moves the looper clock, so the 2 s video
        // has not ended and the splash is still there.
        assertEquals(2, framMain.getChildCount());

        TestHost.passSplash(activity);
        assertEquals(1, framMain.getChildCount());
        // The promotions grid holds the two promotions the server returns.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rcvItems)).getAdapter().getItemCount());

        TestHost.goToApp(activity);
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rcvCategories)).getAdapter().getItemCount());
        // The welcome gift dialog opens after Home. Its text and the toolbar wallet both show
        // 3000, formatted by Persian.persianalize.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomGeneralDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvegdText)).getText().toString()
                .contains(Persian.persianalize(3000)));
        assertEquals(Persian.persianalize(3000), ((TextView) activity.findViewById(R.id.tvtmNikiPool)).getText().toString());
    }

    @Test
    public void toolbarUpdatedBeforeAnyCustomerIsStoredKeepsItsLabels() throws Exception {
        MainActivity activity = TestHost.launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnonymousLoginDialog); // first run: no customer yet
        TextView wallet = activity.findViewById(R.id.tvtmNikiPool);
        String before = wallet.getText().toString();
        // With no customer saved, update must leave the wallet label exactly as it was.
        NikiPooToolbar.update(activity);
        assertEquals(before, wallet.getText().toString());
    }

    @Test
    public void laterStartWithSavedTokenGoesStraightToSplashAndHomeWithoutGift() throws Exception {
        // A whole first run to Home, so that a token and a customer are saved for the launch
        // below.
        TestHost.startAtHome();
        TestHost.endCalls(); // the welcome gift of the first run
        // The number of dialogs shown so far, used to prove that the second start shows no new
        // one.
        int dialogs = ShadowDialog.getShownDialogs().size();

        // launch destroys the first activity and clears the singletons. With a saved token no
        // login dialog appears, and framMain already holds the splash and the content.
        MainActivity activity = TestHost.launch();
        assertEquals(2, ((FrameLayout) activity.findViewById(R.id.framMain)).getChildCount());
        TestHost.passSplash(activity);
        TestHost.goToApp(activity);
        // Waits until Home's promotions list has its adapter, so any dialog Home would open has
        // had its chance before the count is compared.
        TestHost.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rcvPromotions)).getAdapter() != null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The wallet still holds the 3000 from the first run's gift, not twice that.
        assertEquals(Persian.persianalize(3000), ((TextView) activity.findViewById(R.id.tvtmNikiPool)).getText().toString());
    }

    @Test
    public void serverDownAtSplashShowsReloadAndReloadReachesHomeOnceItIsBack() throws Exception {
        // The saved token skips the login, and the server is stopped afterwards so the splash's
        // requests fail.
        TestHost.startAtHome();
        TestHost.server().stop();
        MainActivity activity;
        try {
            activity = TestHost.launch();
            View reload = activity.findViewById(R.id.tvlsReload);
            // The reload button appears when the failed request's error arrives. Its message is
            // the app's text for a null error.
            TestHost.waitFor(() -> reload.getVisibility() == View.VISIBLE);
            assertEquals(Error.getText(activity, null), ((TextView) activity.findViewById(R.id.tvlsMsg)).getText().toString());
            // the video ends while the error shows: the reload button stays
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, reload.getVisibility());
            // The loading indicator stays hidden while the error shows.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.lllsLoading).getVisibility());
        } finally {
            // Restarted in finally, so a failed assertion does not leave the shared server down
            // for the tests that follow.
            TestHost.server().restart();
        }
        // Reload shows the loading indicator at once and asks again, and the server now answers,
        // so the splash can be passed.
        activity.findViewById(R.id.tvlsReload).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lllsLoading).getVisibility());
        TestHost.passSplash(activity);
        assertNotNull(TestHost.goToApp(activity));
    }

    @Test
    public void offlineListThenGoToAppWithTheServerStillDownShowsTheErrorAndReloadReachesHome() throws Exception {
        TestHost.startAtHome();
        TestHost.server().stop();
        MainActivity activity;
        try {
            // With the server still down, tapping go to app after the offline list fails and
            // brings back the splash with its reload button.
            activity = offlineListAndBack();
            activity.findViewById(R.id.ivGoToApp).performClick();
            // findViewById may return null until the splash view is back, so it is checked before
            // isShown.
            TestHost.waitFor(() -> activity.findViewById(R.id.tvlsReload) != null && activity.findViewById(R.id.tvlsReload).isShown());
            assertEquals(Error.getText(activity, null), ((TextView) activity.findViewById(R.id.tvlsMsg)).getText().toString());
        } finally {
            TestHost.server().restart();
        }
        activity.findViewById(R.id.tvlsReload).performClick();
        TestHost.passSplash(activity);
        // Once reload succeeds, Home shows the four categories, read from the returned fragment's
        // own view.
        assertEquals(4, ((RecyclerView) TestHost.goToApp(activity).getView().findViewById(R.id.rcvCategories)).getAdapter().getItemCount());
    }

    @Test
    public void offlineListThenGoToAppWithTheServerBackReachesHomeWithItsCategories() throws Exception {
        TestHost.startAtHome();
        TestHost.server().stop();
        MainActivity activity;
        try {
            activity = offlineListAndBack();
        } finally {
            TestHost.server().restart();
        }
        // The server is back before go to app is tapped, so the splash passes straight to Home
        // without a reload.
        activity.findViewById(R.id.ivGoToApp).performClick();
        TestHost.passSplash(activity);
        assertEquals(4, ((RecyclerView) TestHost.goToApp(activity).getView().findViewById(R.id.rcvCategories)).getAdapter().getItemCount());
    }

    /** Starts with the server down, lets the video end under the error, opens the splash's offline list and goes back. */
    private static MainActivity offlineListAndBack() throws Exception {
        MainActivity activity = TestHost.launch();
        View offline = activity.findViewById(R.id.tvlsOfflineContent);
        // The offline button becomes visible together with the error.
        TestHost.waitFor(() -> offline.getVisibility() == View.VISIBLE);
        // Moves the looper clock forward 2 s, so the video ends while the error shows.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        offline.performClick();
        // Idling runs the work each click and back press posts, before the next step depends on
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // Going back leaves a screen on which the callers tap ivGoToApp.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void splashMuteButtonMutesAndTheChoiceHoldsAtTheNextStart() throws Exception {
        MainActivity activity = TestHost.launch();
        TestHost.tapGuest();
        // Lets the splash start its player before mute is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView mute = activity.findViewById(R.id.ivlsMute);
        mute.performClick();
        assertMuted(mute);

        // A second launch clears the Splash singleton, so the mute state must come back from the
        // stored choice rather than from the old instance.
        activity = TestHost.launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertMuted(activity.findViewById(R.id.ivlsMute));
    }

    private static void assertMuted(ImageView mute) throws Exception {
        // The icon is checked through the resource id its drawable was created from.
        assertEquals(R.drawable.mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        // The splash's player is a private field read by reflection. A left volume of exactly 0
        // (delta 0) means muted.
        Field mp = Splash.class.getDeclaredField("mp");
        mp.setAccessible(true);
        assertEquals(0f, shadowOf((MediaPlayer) mp.get(Splash.getInstance())).getLeftVolume(), 0f);
    }

    @Test
    public void backOnHomeExitsOnlyOnASecondPressWithinTwoSeconds() throws Exception {
        MainActivity activity = TestHost.startAtHome();
        String message = activity.getString(R.string.message_double_back_exit);
        // The first press only shows the exit hint toast.
        activity.onBackPressed();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Advancing 2 s lets the double-press window pass, so the next press counts as a first one
        // again. The toast record is reset so the assertion below sees a new toast.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A press right after, within the window, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeSharesTheAppLinkAndOpensTheNikipooAppStorePage() throws Exception {
        MainActivity activity = TestHost.startAtHome();
        // Sharing starts a chooser whose EXTRA_INTENT is the share intent, with the app's link in
        // EXTRA_TEXT.
        activity.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://myket.ir/app/com.ixbeza.spiderman"));

        // This button asks for confirmation first, and tapping yes starts a VIEW intent.
        activity.findViewById(R.id.ivNikipooApp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llYes).performClick();
        // getNextStartedActivity takes intents off the queue in order, so this is the store intent
        // and not the chooser again.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://myket.ir/app/com.ixbeza.nikipoo", store.getDataString());
    }
}
