/*
 * End-to-end Robolectric tests of browsing content and paying for it, run through the real
 * MainActivity against the test host from TestHost. Most tests call start to reach Home with a
 * wallet of 3000 nikipool. They then click categories and items through open and tap. tap and
 * loaded keep the field f pointing at the current FragmentContent and wait until its loading panel
 * hides; f becomes null once no content screen remains. Screens started for a result are checked
 * through opened, link and back, which compare the request code used for each kind of screen.
 * serverCustomer and viewedCount read server-side state to confirm charges and play reports, and
 * field reads private members of the toolbar and ad classes by reflection.
 */
package com.ixbeza.nikipoo.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static com.ixbeza.nikipoo.TestHost.waitFor;
import static com.ixbeza.nikipoo.utils.Persian.persianalize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.ad.AdManager;
import com.ixbeza.nikipoo.ad.AdmobHelper;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.ui.activities.ColoringActivity;
import com.ixbeza.nikipoo.ui.activities.GalleryActivity;
import com.ixbeza.nikipoo.ui.activities.GameActivity;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.activities.MarketActivityNikipool;
import com.ixbeza.nikipoo.ui.activities.VideoListActivity;
import com.ixbeza.nikipoo.ui.adapters.ContentAdapter;
import com.ixbeza.nikipoo.ui.custom.NikiPooToolbar;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.ui.dialogs.NikipoolConsumptionDialog;
import com.ixbeza.nikipoo.ui.dialogs.NikipoolPurchaseDialog;
import com.ixbeza.nikipoo.ui.fragments.FragmentContent;
import com.ixbeza.nikipoo.ui.fragments.FragmentHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ir.mservices.market.BillingService;

/** J6 browse, J7 purchased, J8 paywall, J9 earn nikipool, J22/J23 returns and play reports, J5 linked apps. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    // Home's strip: Videos, Games, Pictures, Promotions; Games' sub-categories: Play online, Apps, Puzzles, Quizzes
    private static final int VIDEOS = 0, GAMES = 1, PICTURES = 2, PROMOTIONS = 3;
    /**
     * The activity under test, set by start or directly by a test, and used by every helper.
     */
    private MainActivity a;
    /**
     * The content fragment currently shown, refreshed by loaded and null when none is attached.
     */
    private FragmentContent f;

    @Test
    public void browseCategoryPagingSubCategoriesBackAndErrors() throws Exception {
        start(null);
        open(VIDEOS);
        ImageView top = f.getView().findViewById(R.id.ivTopCategory);
        // the category's picture from the server in place of the layout's placeholder
        waitFor(() -> top.getDrawable() != null && shadowOf(top.getDrawable()).getCreatedFromResId() == -1);
        // The Videos category has 4 sub-categories and 6 items.
        assertEquals(4, subs().getAdapter().getItemCount());
        assertEquals(6, grid().getAdapter().getItemCount());
        View card = card(1); // Cartoon two: 20 nikipool, 10 plus, 00:02 long
        assertEquals("Cartoon two", text(card, R.id.tviName));
        assertEquals(persianalize(20), text(card, R.id.tviNikipool));
        assertEquals(persianalize(10), text(card, R.id.tviPlus));
        assertEquals(R.drawable.icon_content_video_hover, resId(card, R.id.iviIcon));
        assertEquals(persianalize("00:02"), text(card, R.id.tviTimeLength));
        // Two Persian digits with the first from 5 to 9, so any view count from 50 to 99 passes
        // rather than one exact value.
        assertTrue(text(card, R.id.tviViewCount).matches("[۵-۹][۰-۹]"));
        // The first card is the free item, so its price is hidden.
        assertEquals(View.INVISIBLE, card(0).findViewById(R.id.tviNikipool).getVisibility());

        tap(subs(), 1); // Songs
        assertEquals(1, grid().getAdapter().getItemCount());
        assertEquals("Morning song", text(card(0), R.id.tviName));
        // Each back press pops one level: first from Songs back to Videos, with 6 items again,
        // then out of the content screen, where loaded finds no fragment and sets f to null.
        a.onBackPressed();
        loaded();
        assertEquals(6, grid().getAdapter().getItemCount());
        a.onBackPressed();
        loaded();
        assertNull(f);

        open(GAMES);
        // The first page holds 30 items. Scrolling 10,000 pixels reaches the end and loads the
        // next page, giving 32 in total.
        assertEquals(30, grid().getAdapter().getItemCount());
        assertEquals(R.drawable.icon_content_game, resId(card(0), R.id.iviIconAtBottom));
        grid().scrollBy(0, 10_000);
        loaded();
        assertEquals(32, grid().getAdapter().getItemCount());

        tap(subs(), 3); // Quizzes: nothing in it
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.llNoItem).getVisibility());
        a.onBackPressed();
        loaded();
        // With the server stopped, loading Puzzles fails and shows the error panel. The finally
        // block restarts the server even if the assertion fails, so later steps still have a
        // server.
        TestHost.server().stop();
        try {
            tap(subs(), 2); // Puzzles
            assertEquals(View.VISIBLE, f.getView().findViewById(R.id.llError).getVisibility());
        } finally {
            TestHost.server().restart();
        }
        // Reload after the restart fetches Puzzles again: 28 items.
        f.getView().findViewById(R.id.btnReload).performClick();
        loaded();
        assertEquals(View.INVISIBLE, f.getView().findViewById(R.id.llError).getVisibility());
        assertEquals(28, grid().getAdapter().getItemCount());
    }

    @Test
    public void aSubCategoryPagesToItsEndAfterItsParentReachedItsLastPage() throws Exception {
        start(null);
        open(PICTURES);
        grid().scrollBy(0, 10_000);
        loaded();
        // Two pages of Pictures: 30 items plus 6.
        assertEquals(36, grid().getAdapter().getItemCount());
        grid().scrollBy(0, 10_000); // the empty page after the last
        loaded();
        tap(subs(), 4); // Wallpapers: 31 items
        // Even though the parent category paged to its end, the sub-category starts again at its
        // own first page of 30.
        assertEquals(30, grid().getAdapter().getItemCount());
        // Going back to the top and idling makes the next scroll a fresh move to the bottom, which
        // asks for the next page.
        grid().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        grid().scrollBy(0, 10_000);
        loaded();
        // The second page adds the one remaining item, giving 31.
        assertEquals(31, grid().getAdapter().getItemCount());
    }

    @Test
    public void paywallInGridAndPlaylistAndThePurchasedList() throws Exception {
        start(null);
        // The purchased list starts empty, so it shows its own top picture and the no-item panel.
        a.findViewById(R.id.ivPurchased).performClick();
        loaded();
        assertEquals(R.drawable.already_purchased, resId(f.getView(), R.id.ivTopCategory));
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.llNoItem).getVisibility());
        a.findViewById(R.id.ivtmHome).performClick();

        open(VIDEOS);
        tap(grid(), 0); // free
        // Video screens are started with request code 3; the free item is product 301.
        Intent free = opened(VideoListActivity.class, 3, 301);
        tap(grid(), 1); // 20 nikipool, 3000 in the wallet
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof NikipoolConsumptionDialog);
        assertTrue(text(d.findViewById(R.id.tvncdText)).contains(persianalize(20)));
        // While the paywall dialog is open, nothing has been started.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        d.findViewById(R.id.tvPurchase).performClick();
        settle(d);
        // Buying takes 20 from 3000, leaving 2980, both in the toolbar and on the server.
        assertEquals(persianalize(2980), text(a.findViewById(R.id.tvtmNikiPool)));
        assertEquals(2980, serverCustomer().getNiki_wallet());
        opened(VideoListActivity.class, 3, 302);
        // An item already bought skips the dialog and opens the same screen again.
        tap(grid(), 1); // bought: opens at once
        opened(VideoListActivity.class, 3, 302);

        VideoListActivity v = playlist(free);
        // Position 3 costs 30. Choosing the ad instead plays it for free, so the wallet stays at
        // 2980.
        tap(v.findViewById(R.id.rcvavlVideoList), 3); // 30 nikipool: watch the ad instead
        d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof NikipoolConsumptionDialog);
        d.findViewById(R.id.tvSeeFree).performClick();
        settle(d);
        assertEquals("Bedtime story", text(v.findViewById(R.id.tvavlName)));
        assertEquals(2980, serverCustomer().getNiki_wallet());
        waitFor(() -> serverCustomer().getPlus() == 5 + 15); // both videos played, each reported

        a.findViewById(R.id.ivtmHome).performClick();
        a.findViewById(R.id.ivPurchased).performClick();
        loaded();
        // Two items were bought in this test. The first is product 304, the one unlocked through
        // the ad in the playlist.
        assertEquals(2, grid().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.iviPurchased).getVisibility());
        assertEquals(View.INVISIBLE, card(0).findViewById(R.id.tviNikipool).getVisibility());
        tap(grid(), 0);
        // Opening from the purchased list passes a category_id of -1 instead of a real category.
        assertEquals(-1, opened(VideoListActivity.class, 3, 304).getIntExtra("category_id", 0));
    }

    @Test
    public void tooLittleNikipoolOffersPackagesOrTheAdWhichUnlocksTheLinkedApp() throws Exception {
        start(null);
        open(GAMES);
        // 5000 is more than the 3000 in the wallet, so the packages dialog opens instead of the
        // consumption dialog.
        tap(grid(), 3); // Puzzle shop: 5000 nikipool
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof NikipoolPurchaseDialog);
        d.findViewById(R.id.tvPurchase).performClick();
        assertFalse(d.isShowing());
        IntentForResult market = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MarketActivityNikipool.class.getName(), market.intent.getComponent().getClassName());
        // The nikipool market screen is started with request code 1.
        assertEquals(1, market.requestCode);

        // Counts are taken before the tap, because later checks compare against them rather than
        // against fixed values.
        int plus = serverCustomer().getPlus(), views = viewedCount(235, 314);
        tap(grid(), 3);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tvSeeFree).performClick();
        settle(d);
        assertEquals("https://myket.ir/app/org.example.puzzles", link());
        // Watching the ad opens the linked app without charging: the wallet stays at 3000, plus
        // rises by 7 and the view count by 1.
        assertEquals(persianalize(3000), text(a.findViewById(R.id.tvtmNikiPool)));
        waitFor(() -> serverCustomer().getPlus() == plus + 7 && viewedCount(235, 314) == views + 1);
        assertEquals(3000, serverCustomer().getNiki_wallet());
    }

    @Test
    public void earnButtonShowsTheRewardedAdAndCreditsFifty() throws Exception {
        start(null);
        // the content screen's ad requests not answered yet: no ad to show
        home().getView().<RecyclerView>findViewById(R.id.rcvCategories).findViewHolderForAdapterPosition(VIDEOS).itemView.performClick();
        // The main looper is not idled here, so the fragment is committed without its queued ad
        // work having run.
        a.getSupportFragmentManager().executePendingTransactions();
        a.findViewById(R.id.ivEarnNikipool).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomGeneralDialog && d.isShowing());
        assertEquals("در حال حاضر تبلیغی وجود ندارد.", text(d.findViewById(R.id.tvegdText)));
        d.dismiss();

        // Idling lets the ad requests finish, so the second tap has a rewarded ad to show.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.ivEarnNikipool).performClick();
        // 3000 plus the reward of 50.
        waitFor(() -> Customer.getCustomer(a).getNiki_wallet() == 3050);
        // Advances two seconds so the toolbar's delayed work runs before its text and sound are
        // checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(persianalize(3050), text(a.findViewById(R.id.tvtmNikiPool)));
        // soundPool is read as a static field, so the target passed is null.
        assertTrue(shadowOf((SoundPool) field(NikiPooToolbar.class, null, "soundPool")).wasResourcePlayed(R.raw.paper_money_sound));
        assertEquals(3050, serverCustomer().getNiki_wallet());
    }

    @Test
    public void eachTypeOpensItsScreenAndReturnsRefreshWithAnInterstitialEveryThird() throws Exception {
        start(null);
        open(GAMES);
        tap(subs(), 1); // Apps
        tap(grid(), 0); // a link
        assertEquals("https://myket.ir/app/org.example.drawing", link());
        tap(grid(), 2); // a link followed by words
        assertEquals("https://myket.ir/app/org.example.colors", link());
        // Each of the two link plays is reported, giving a plus of 3 on the server, while the
        // toolbar still shows 0 until a screen returns.
        waitFor(() -> serverCustomer().getPlus() == 3);
        assertEquals(persianalize(0), text(a.findViewById(R.id.tvtmPlusMoney)));

        a.onBackPressed();
        loaded();
        tap(subs(), 0); // Play online
        tap(grid(), 0);
        // Game screens use request code 5. Items opened in this test so far: two links, then this
        // game, so an interstitial shows on the third.
        back(opened(GameActivity.class, 5, 311), true);
        waitFor(() -> text(a.findViewById(R.id.tvtmPlusMoney)).equals(persianalize(3)));
        a.onBackPressed();
        open(VIDEOS);
        tap(grid(), 0);
        Intent video = opened(VideoListActivity.class, 3, 301);
        // The video screen gets the category id 220 and the champion with id 14.
        assertEquals(220, video.getIntExtra("category_id", 0));
        assertEquals(14, ((Manufacturer) video.getSerializableExtra("champion")).getId());
        back(video, false);
        a.onBackPressed();
        open(PICTURES);
        tap(grid(), 0);
        back(opened(ColoringActivity.class, 2, 321), false);
        tap(grid(), 2);
        // The gallery is the sixth item opened, so the interstitial shows again.
        back(opened(GalleryActivity.class, 2, 323), true);
        // Four screens were returned through back, and each return was counted as a play.
        assertEquals(4, SharedPref.getMediaPlayCount(a));
    }

    @Test
    public void promotionsScreenHomeRowAndPromotionsCategoryOpenTheirLinksAndReportThePlay() throws Exception {
        TestHost.setUp();
        a = TestHost.launch();
        TestHost.tapGuest();
        TestHost.passSplash(a);
        tap(a.findViewById(R.id.rcvItems), 0); // shuffled
        // The first row is shuffled, so either of the two links may open.
        assertTrue(link().matches("https://myket.ir/app/org.example.(puzzle|letters)"));
        // Each link play here adds 2 to plus, so the totals go 2, 4, 6 across the three taps.
        waitFor(() -> serverCustomer().getPlus() == 2);

        TestHost.goToApp(a);
        int views = viewedCount(252, 331);
        RecyclerView promotions = a.findViewById(R.id.rcvPromotions);
        // The promotions row fills asynchronously after the app screen opens, so the test waits
        // for its adapter.
        waitFor(() -> promotions.getAdapter() != null);
        tap(promotions, 0);
        assertEquals("https://myket.ir/app/org.example.puzzle", link());
        waitFor(() -> serverCustomer().getPlus() == 4 && viewedCount(252, 331) == views + 1);

        open(PROMOTIONS);
        tap(grid(), 1);
        assertEquals("https://myket.ir/app/org.example.letters", link());
        waitFor(() -> serverCustomer().getPlus() == 6);
    }

    @Test
    public void fullVersionOwnedInMyketOpensPaidItemsAndShowsNoInterstitial() throws Exception {
        // setupService creates the billing subclass, and the host answers through it.
        start(Robolectric.setupService(FullVersionOwned.class));
        open(VIDEOS);
        // The full-version flag comes from the billing purchase list, which is read
        // asynchronously.
        waitFor(() -> SharedPref.isFullVersion(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ivEarnNikipool).getVisibility());
        tap(grid(), 3); // 30 nikipool, not bought
        Intent opened = opened(VideoListActivity.class, 3, 304);
        // No interstitial shows, and the play count stays at 0.
        back(opened, false);
        assertEquals(0, SharedPref.getMediaPlayCount(a));
        VideoListActivity v = playlist(opened);
        tap(v.findViewById(R.id.rcvavlVideoList), 1); // 20 nikipool, not bought
        assertEquals("Cartoon two", text(v.findViewById(R.id.tvavlName)));
        // No consumption dialog was shown at any point, and the wallet stays untouched.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof NikipoolConsumptionDialog));
        assertEquals(3000, serverCustomer().getNiki_wallet());
    }

    @Test
    public void anAdSlotShowsItsAdInEachRowThatShowsItAndALateAdMarksItsOwnSlot() throws Exception {
        start(null);
        ArrayList<Product> items = new ArrayList<>();
        // Ids run from 0 to 29, so only the first row is an ad slot.
        for (int id = 0; id < 30; id++) { // id 0 marks an ad slot
            Product p = new Product();
            p.setId(id);
            p.setName("item " + id);
            items.add(p);
        }
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        // With no view cache and a pool size of 0 for the ad type, scrolling away destroys the ad
        // row's holder, so returning builds a new one.
        list.setItemViewCacheSize(0); // a row scrolled away goes to the pool, which keeps no ad row
        list.getRecycledViewPool().setMaxRecycledViews(ContentAdapter.VIEW_TYPE_TAPSELL_NATIVE_BANNER, 0);
        list.setAdapter(new ContentAdapter(a, items, null));
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(list, new FrameLayout.LayoutParams(MATCH_PARENT, 300));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // laid out, and the slot's ad has arrived
        ViewGroup ad = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, ad.getChildAt(0).getVisibility()); // the content ad's template

        list.scrollToPosition(29);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewGroup again = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        assertNotSame(ad, again);
        assertEquals(View.VISIBLE, again.getChildAt(0).getVisibility());
        assertEquals(R.drawable.border_blue, shadowOf(again.getBackground()).getCreatedFromResId()); // as the rows below

        // The slot is bound for a product whose ad has not arrived, then removed. The ad arriving
        // later must mark only that product, not the content that now sits at position 0.
        Product late = new Product(); // a new first page's slot, shown before its ad arrives
        items.set(0, late);
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
        items.remove(0); // and a page starting with content replaces that page first
        list.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(late.nativeAdLoaded);
        assertFalse(items.get(0).nativeAdLoaded);
    }

    /** Myket's billing answering that the full version was bought. */
    public static class FullVersionOwned extends BillingService {
        @Override
        protected Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle b = super.getPurchases(apiVersion, packageName, type, continuationToken);
            // Appends full_version to the base answer's purchase list, so the app sees it as
            // owned. This depends on the base bundle containing that list.
            b.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add("full_version");
            return b;
        }
    }

    private void start(BillingService billing) throws Exception {
        if (billing == null) TestHost.setUp();
        else TestHost.setUp(billing);
        a = TestHost.startAtHome();
        // Waits for the starting balance of 3000 that the other tests count from.
        waitFor(() -> Customer.getCustomer(a).getNiki_wallet() == 3000);
    }

    private static VideoListActivity playlist(Intent intent) {
        VideoListActivity v = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        // Waits until the playlist's loading panel is no longer visible.
        waitFor(() -> v.findViewById(R.id.llLoading).getVisibility() != View.VISIBLE);
        return v;
    }

    private FragmentHome home() {
        // Home is found by its class-name tag.
        return (FragmentHome) a.getSupportFragmentManager().findFragmentByTag(FragmentHome.class.getName());
    }

    /** Taps a category in Home's strip. */
    private void open(int position) {
        // Idling lets Home finish laying out before its strip is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(home().getView().findViewById(R.id.rcvCategories), position);
    }

    private RecyclerView grid() {
        return f.getView().findViewById(R.id.rvfi);
    }

    private RecyclerView subs() {
        return f.getView().findViewById(R.id.rcvCategories);
    }

    private View card(int position) {
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a list item, then waits for the content screen it opened or reloaded, if any. */
    private void tap(RecyclerView list, int position) {
        // Scrolling first makes sure the holder exists, since findViewHolderForAdapterPosition
        // returns null for positions that are not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        loaded();
    }

    private void loaded() {
        shadowOf(Looper.getMainLooper()).idle();
        // f is re-read every time; it is null when no content fragment is attached, and then there
        // is nothing to wait for.
        f = (FragmentContent) a.getSupportFragmentManager().findFragmentByTag(FragmentContent.class.getName());
        if (f != null) waitFor(() -> f.getView().findViewById(R.id.llLoading).getVisibility() != View.VISIBLE);
    }

    /** Waits for a paywall dialog to buy (tick shown), then for its closing delay. */
    private static void settle(Dialog d) {
        waitFor(() -> d.findViewById(R.id.ivncdTick).getVisibility() == View.VISIBLE);
        // 500 ms covers the dialog's delay before closing.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(d.isShowing());
    }

    private Intent opened(Class<? extends Activity> screen, int requestCode, int productId) {
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The opened product is read from the content extra.
        assertEquals(productId, ((Product) started.intent.getSerializableExtra("content")).getId());
        return started.intent;
    }

    /** The link a tap opened, after checking it was opened as the app opens links. */
    private String link() {
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        // Links are opened for a result with request code 6.
        assertEquals(6, started.requestCode);
        return started.intent.getDataString();
    }

    /** Returns from an opened screen; checks whether an interstitial was shown for it. */
    private void back(Intent opened, boolean interstitial) throws Exception {
        // Reads the InterstitialAd through AdManager's admobHelper on f.ad. It must be loaded
        // before returning; showing it on the result uses it up, so isLoaded is false exactly when
        // an interstitial was shown.
        InterstitialAd ad = (InterstitialAd) field(AdmobHelper.class, field(AdManager.class, f.ad, "admobHelper"), "interStitialAd");
        assertTrue(ad.isLoaded());
        shadowOf(a).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(!interstitial, ad.isLoaded());
        // Runs the refresh that the returned result posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Class<?> owner, Object target, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        // Allows access to private fields; a null target reads a static field.
        field.setAccessible(true);
        return field.get(target);
    }

    private static int resId(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private Customer serverCustomer() {
        // The server's record for the signed-in user, looked up by access token and username.
        return TestHost.serverCustomer(SharedPref.getAccessToken(a), Customer.getCustomer(a).getUsername());
    }

    private int viewedCount(int category, int productId) {
        HashMap<String, String> q = new HashMap<>();
        q.put("limit", "250");
        q.put("category_id", String.valueOf(category));
        // Requests up to 250 products of the category from offset 0 and returns the view count of
        // productId. get throws if the product is not listed.
        return ((List<Product>) TestHost.call(api -> api.getProducts(0, SharedPref.getAccessToken(a), q)).data[0])
                .stream().filter(p -> p.getId() == productId).findFirst().get().getViewed_count();
    }
}
