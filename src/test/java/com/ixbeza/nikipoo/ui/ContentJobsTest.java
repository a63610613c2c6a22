package com.ixbeza.nikipoo.ui;

import static com.ixbeza.nikipoo.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.ad.AdManager;
import com.ixbeza.nikipoo.ad.AdmobHelper;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.ui.activities.ColoringActivity;
import com.ixbeza.nikipoo.ui.activities.GalleryActivity;
import com.ixbeza.nikipoo.ui.activities.GameActivity;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.activities.MarketActivityNikipool;
import com.ixbeza.nikipoo.ui.activities.VideoListActivity;
import com.ixbeza.nikipoo.ui.custom.NikiPooToolbar;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.ui.dialogs.NikipoolConsumptionDialog;
import com.ixbeza.nikipoo.ui.dialogs.NikipoolPurchaseDialog;
import com.ixbeza.nikipoo.ui.fragments.FragmentContent;
import com.ixbeza.nikipoo.ui.fragments.FragmentHome;
import com.ixbeza.nikipoo.utils.Persian;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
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

    // Home's categories strip: Videos, Games, Pictures, Promotions; Games' sub-categories: Play online, Apps, Puzzles, Quizzes
    private static final int VIDEOS = 0, GAMES = 1, PICTURES = 2, PROMOTIONS = 3;
    private MainActivity a;
    private FragmentContent f;

    @Test
    public void browseCategoryPagingSubCategoriesBackAndErrors() throws Exception {
        start(null);
        open(VIDEOS);
        ImageView top = f.getView().findViewById(R.id.ivTopCategory);
        waitFor(() -> top.getDrawable() != null);
        assertEquals(4, subs().getAdapter().getItemCount());
        assertEquals(5, grid().getAdapter().getItemCount());
        View card = card(1); // Cartoon two: 20 nikipool, 10 plus, 00:02 long
        assertEquals("Cartoon two", text(card, R.id.tviName));
        assertEquals(Persian.persianalize(20), text(card, R.id.tviNikipool));
        assertEquals(Persian.persianalize(10), text(card, R.id.tviPlus));
        assertEquals(R.drawable.icon_content_video_hover, shadowOf(((ImageView) card.findViewById(R.id.iviIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(Persian.persianalize("00:02"), text(card, R.id.tviTimeLength));
        assertTrue(text(card, R.id.tviViewCount).matches("[۵-۹][۰-۹]"));
        assertEquals(View.INVISIBLE, card(0).findViewById(R.id.tviNikipool).getVisibility());

        tap(subs(), 1); // Songs
        assertEquals("Morning song", text(card(0), R.id.tviName));
        assertEquals(1, grid().getAdapter().getItemCount());
        a.onBackPressed();
        loaded();
        assertEquals(5, grid().getAdapter().getItemCount());
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag(FragmentContent.class.getName()));

        open(GAMES);
        assertEquals(30, grid().getAdapter().getItemCount());
        assertEquals(R.drawable.icon_content_game, shadowOf(((ImageView) card(0).findViewById(R.id.iviIconAtBottom)).getDrawable()).getCreatedFromResId());
        grid().scrollBy(0, 10_000);
        loaded();
        assertEquals(31, grid().getAdapter().getItemCount());

        tap(subs(), 3); // Quizzes: nothing in it
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.llNoItem).getVisibility());
        a.onBackPressed();
        loaded();

        TestHost.server().stop();
        try {
            tap(subs(), 2); // Puzzles
            assertEquals(View.VISIBLE, f.getView().findViewById(R.id.llError).getVisibility());
        } finally {
            TestHost.server().restart();
        }
        f.getView().findViewById(R.id.btnReload).performClick();
        loaded();
        assertEquals(View.INVISIBLE, f.getView().findViewById(R.id.llError).getVisibility());
        assertEquals(28, grid().getAdapter().getItemCount());
    }

    @Test
    public void paywallSpendsNikipoolAndPurchasedListHoldsWhatWasBought() throws Exception {
        start(null);
        a.findViewById(R.id.ivPurchased).performClick();
        loaded();
        assertEquals(R.drawable.already_purchased, shadowOf(((ImageView) f.getView().findViewById(R.id.ivTopCategory)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.llNoItem).getVisibility());
        a.findViewById(R.id.ivtmHome).performClick();

        open(VIDEOS);
        tap(grid(), 0); // free
        assertOpened(VideoListActivity.class, 3, 301);
        tap(grid(), 1); // 20 nikipool, 3000 in the wallet
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof NikipoolConsumptionDialog);
        assertTrue(text(d.findViewById(R.id.tvncdText)).contains(Persian.persianalize(20)));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        d.findViewById(R.id.tvPurchase).performClick();
        settle(d);
        assertEquals(Persian.persianalize(2980), text(a.findViewById(R.id.tvtmNikiPool)));
        assertEquals(2980, serverCustomer().getNiki_wallet());
        assertOpened(VideoListActivity.class, 3, 302);
        tap(grid(), 1); // bought: opens at once
        assertOpened(VideoListActivity.class, 3, 302);

        tap(grid(), 3); // 30 nikipool: watch the ad instead
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tvSeeFree).performClick();
        settle(d);
        assertOpened(VideoListActivity.class, 3, 304);
        assertEquals(Persian.persianalize(2980), text(a.findViewById(R.id.tvtmNikiPool)));
        assertEquals(2980, serverCustomer().getNiki_wallet());

        a.findViewById(R.id.ivtmHome).performClick();
        a.findViewById(R.id.ivPurchased).performClick();
        loaded();
        assertEquals(2, grid().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.iviPurchased).getVisibility());
        assertEquals(View.INVISIBLE, card(0).findViewById(R.id.tviNikipool).getVisibility());
        tap(grid(), 0);
        assertEquals(-1, assertOpened(VideoListActivity.class, 3, 304).getIntExtra("category_id", 0));
    }

    @Test
    public void videoPlaylistHasItsOwnPaywall() throws Exception {
        start(null);
        open(VIDEOS);
        tap(grid(), 0);
        VideoListActivity v = playlist(assertOpened(VideoListActivity.class, 3, 301));
        tap(v.findViewById(R.id.rcvavlVideoList), 1); // 20 nikipool
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof NikipoolConsumptionDialog);
        d.findViewById(R.id.tvPurchase).performClick();
        settle(d);
        assertEquals("Cartoon two", text(v.findViewById(R.id.tvavlName)));
        assertEquals(2980, serverCustomer().getNiki_wallet());
    }

    @Test
    public void tooLittleNikipoolOffersPackagesOrTheAdWhichUnlocksTheLinkedApp() throws Exception {
        start(null);
        open(GAMES);
        tap(grid(), 3); // Puzzle shop: 5000 nikipool
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof NikipoolPurchaseDialog);
        d.findViewById(R.id.tvPurchase).performClick();
        assertFalse(d.isShowing());
        ShadowActivity.IntentForResult market = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MarketActivityNikipool.class.getName(), market.intent.getComponent().getClassName());
        assertEquals(1, market.requestCode);

        int plus = serverCustomer().getPlus(), views = viewedCount(235, 314);
        tap(grid(), 3);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tvSeeFree).performClick();
        settle(d);
        ShadowActivity.IntentForResult link = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, link.intent.getAction());
        assertEquals("https://myket.ir/app/org.example.puzzles", link.intent.getDataString());
        assertEquals(6, link.requestCode);
        assertEquals(Persian.persianalize(3000), text(a.findViewById(R.id.tvtmNikiPool)));
        waitFor(() -> serverCustomer().getPlus() == plus + 7 && viewedCount(235, 314) == views + 1);
        assertEquals(3000, serverCustomer().getNiki_wallet());
    }

    @Test
    public void earnButtonShowsTheRewardedAdAndCreditsFifty() throws Exception {
        start(null);
        // the content screen's ad requests not answered yet: no ad to show
        home().getView().<RecyclerView>findViewById(R.id.rcvCategories).findViewHolderForAdapterPosition(VIDEOS).itemView.performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        a.findViewById(R.id.ivEarnNikipool).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomGeneralDialog && d.isShowing());
        assertEquals("در حال حاضر تبلیغی وجود ندارد.", text(d.findViewById(R.id.tvegdText)));
        d.dismiss();

        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.ivEarnNikipool).performClick();
        waitFor(() -> Customer.getCustomer(a).getNiki_wallet() == 3050);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Persian.persianalize(3050), text(a.findViewById(R.id.tvtmNikiPool)));
        assertTrue(shadowOf((SoundPool) field(NikiPooToolbar.class, null, "soundPool")).wasResourcePlayed(R.raw.paper_money_sound));
        assertEquals(3050, serverCustomer().getNiki_wallet());
    }

    @Test
    public void eachTypeOpensItsScreenAndReturnsRefreshWithAnInterstitialEveryThird() throws Exception {
        start(null);
        open(GAMES);
        tap(subs(), 1); // Apps
        tap(grid(), 0); // Drawing app, a link: reported, no return handling
        ShadowActivity.IntentForResult link = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("https://myket.ir/app/org.example.drawing", link.intent.getDataString());
        waitFor(() -> serverCustomer().getPlus() == 3);
        shadowOf(a).receiveResult(link.intent, Activity.RESULT_OK, null);
        assertEquals(Persian.persianalize(0), text(a.findViewById(R.id.tvtmPlusMoney)));

        a.onBackPressed();
        loaded();
        tap(subs(), 0); // Play online
        tap(grid(), 0);
        back(assertOpened(GameActivity.class, 5, 311), true);
        waitFor(() -> text(a.findViewById(R.id.tvtmPlusMoney)).equals(Persian.persianalize(3)));
        a.onBackPressed();
        open(VIDEOS);
        tap(grid(), 0);
        Intent video = assertOpened(VideoListActivity.class, 3, 301);
        assertEquals(220, video.getIntExtra("category_id", 0));
        assertEquals(14, ((Manufacturer) video.getSerializableExtra("champion")).getId());
        back(video, false);
        a.onBackPressed();
        open(PICTURES);
        tap(grid(), 0);
        back(assertOpened(ColoringActivity.class, 2, 321), false);
        tap(grid(), 2);
        back(assertOpened(GalleryActivity.class, 2, 323), true);
        assertEquals(4, SharedPref.getMediaPlayCount(a));
    }

    @Test
    public void homePromotionsAndThePromotionsCategoryOpenTheirLinksAndReportThePlay() throws Exception {
        start(null);
        int plus = serverCustomer().getPlus(), views = viewedCount(252, 331);
        RecyclerView promotions = a.findViewById(R.id.rcvPromotions);
        waitFor(() -> promotions.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        tap(promotions, 0);
        ShadowActivity.IntentForResult link = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, link.intent.getAction());
        assertEquals("https://myket.ir/app/org.example.puzzle", link.intent.getDataString());
        waitFor(() -> serverCustomer().getPlus() == plus + 2 && viewedCount(252, 331) == views + 1);

        open(PROMOTIONS);
        tap(grid(), 1);
        link = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("https://myket.ir/app/org.example.letters", link.intent.getDataString());
        waitFor(() -> serverCustomer().getPlus() == plus + 4);
    }

    @Test
    public void fullVersionOwnedInMyketOpensPaidItemsAndShowsNoInterstitial() throws Exception {
        start(Robolectric.setupService(FullVersionOwned.class));
        open(VIDEOS);
        waitFor(() -> SharedPref.isFullVersion(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ivEarnNikipool).getVisibility());
        tap(grid(), 3); // 30 nikipool, not bought
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NikipoolConsumptionDialog).count());
        Intent opened = assertOpened(VideoListActivity.class, 3, 304);
        back(opened, false);
        assertEquals(0, SharedPref.getMediaPlayCount(a));
        VideoListActivity v = playlist(opened);
        tap(v.findViewById(R.id.rcvavlVideoList), 1); // 20 nikipool, not bought
        assertEquals("Cartoon two", text(v.findViewById(R.id.tvavlName)));
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NikipoolConsumptionDialog).count());
        assertEquals(3000, serverCustomer().getNiki_wallet());
    }

    /** Myket's billing answering that the full version was bought. */
    public static class FullVersionOwned extends BillingService {
        @Override
        protected Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle b = super.getPurchases(apiVersion, packageName, type, continuationToken);
            b.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add("full_version");
            return b;
        }
    }

    private void start(BillingService billing) throws Exception {
        if (billing == null) TestHost.setUp();
        else TestHost.setUp(billing);
        a = TestHost.startAtHome();
        waitFor(() -> Customer.getCustomer(a).getNiki_wallet() == 3000);
    }

    private static VideoListActivity playlist(Intent intent) {
        VideoListActivity v = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        waitFor(() -> v.findViewById(R.id.llavlLoading).getVisibility() != View.VISIBLE);
        return v;
    }

    private FragmentHome home() {
        return (FragmentHome) a.getSupportFragmentManager().findFragmentByTag(FragmentHome.class.getName());
    }

    /** Taps a category in Home's strip and waits for the content screen's grid. */
    private void open(int position) {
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

    /** Taps a list item, then waits for whatever content screen it opened or reloaded. */
    private void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        loaded();
    }

    private void loaded() {
        shadowOf(Looper.getMainLooper()).idle();
        f = (FragmentContent) a.getSupportFragmentManager().findFragmentByTag(FragmentContent.class.getName());
        if (f != null) waitFor(() -> f.getView().findViewById(R.id.llLoading).getVisibility() != View.VISIBLE);
    }

    /** Waits for a paywall dialog to buy (tick shown), then for its closing delay. */
    private static void settle(Dialog d) {
        waitFor(() -> d.findViewById(R.id.ivncdTick).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(d.isShowing());
    }

    private Intent assertOpened(Class<? extends Activity> screen, int requestCode, int productId) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        assertEquals(productId, ((Product) started.intent.getSerializableExtra("content")).getId());
        return started.intent;
    }

    /** Returns from an opened screen; checks whether an interstitial was shown for it. */
    private void back(Intent opened, boolean interstitial) throws Exception {
        InterstitialAd ad = (InterstitialAd) field(AdmobHelper.class, field(AdManager.class, f.ad, "admobHelper"), "interStitialAd");
        assertTrue(ad.isLoaded());
        shadowOf(a).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(!interstitial, ad.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Class<?> owner, Object target, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private Customer serverCustomer() {
        Object[][] got = new Object[1][];
        new APIMethods((code, status, data) -> got[0] = data)
                .getCustomerByPhoneNo(0, SharedPref.getAccessToken(a), Customer.getCustomer(a).getUsername());
        waitFor(() -> got[0] != null);
        return ((List<Customer>) got[0][0]).get(0);
    }

    private int viewedCount(int category, int productId) {
        Object[][] got = new Object[1][];
        HashMap<String, String> q = new HashMap<>();
        q.put("limit", "250");
        q.put("category_id", String.valueOf(category));
        new APIMethods((code, status, data) -> got[0] = data).getProducts(0, SharedPref.getAccessToken(a), q);
        waitFor(() -> got[0] != null);
        for (Product p : (ArrayList<Product>) got[0][0]) if (p.getId() == productId) return p.getViewed_count();
        throw new AssertionError("no product " + productId);
    }
}
