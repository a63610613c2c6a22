/*
 * Drives the in-app purchase screens under Robolectric against a test billing service and the test
 * server. Each test checks what a screen shows, what the server's wallet holds afterwards and
 * which SKUs remain owned. Myket extends BillingService: getPurchases reports owned SKUs,
 * getBuyIntent records a SKU and returns a PendingIntent to PaidSheet, and consumePurchase drops
 * the SKU. PaidSheet answers with the JSON built by purchase, and runPurchaseSheet connects the
 * two by sending the activity's IntentSender, running the started sheet and passing its result
 * back. signIn runs before every test, and open hands back a market screen once the condition on
 * its cards or error panel holds.
 */
package com.ixbeza.nikipoo.store;

import static com.ixbeza.nikipoo.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.modelnew.CartItem;
import com.ixbeza.nikipoo.modelnew.CategoryNew;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.activities.MarketActivityNikipool;
import com.ixbeza.nikipoo.ui.activities.MarketActivitySubscriptionNew;
import com.ixbeza.nikipoo.ui.activities.VideoListActivity;
import com.ixbeza.nikipoo.ui.dialogs.NikipoolPurchaseDialog;
import com.ixbeza.nikipoo.utils.Persian;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ir.mservices.market.BillingService;

/** Jobs J10, J11, J31: buying nikipool packages and the full version through Myket. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Username of the guest created in signIn; serverCustomer uses it to read the server's copy of
     * that customer.
     */
    private String username;

    /** Myket listing owned, where a buy (paid unless pays is off) adds the SKU and a consumption removes it. */
    public static class Myket extends BillingService {
        /**
         * Tests add to this list for a purchase that was never consumed, and check that it is
         * empty after consumption.
         */
        final ArrayList<String> owned = new ArrayList<>();
        /**
         * When false, getBuyIntent returns the superclass result, so no SKU is recorded and no
         * PendingIntent to PaidSheet is built.
         */
        boolean pays = true;

        @Override
        protected Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // The loop appends to the three lists of the superclass bundle together, so entry i of
            // each list belongs to the same SKU.
            Bundle bundle = super.getPurchases(apiVersion, packageName, type, continuationToken);
            for (String sku : owned) {
                bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add(sku);
                bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(purchase(sku));
                bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("signature");
            }
            return bundle;
        }

        @Override
        protected Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            if (!pays) return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
            // The SKU counts as owned from the moment the buy intent is requested, before the
            // sheet has run.
            owned.add(sku);
            Bundle bundle = response(RESULT_OK);
            // The sku extra tells PaidSheet which purchase JSON to return; FLAG_IMMUTABLE marks
            // the PendingIntent as unmodifiable by the sender.
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(this, 0,
                    new Intent(this, PaidSheet.class).putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        protected int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // The purchase token equals the SKU (see purchase), so removing the token removes the
            // owned SKU; an unknown token changes nothing and still returns RESULT_OK.
            owned.remove(purchaseToken);
            return RESULT_OK;
        }
    }

    /** Myket's purchase sheet for a user who pays. */
    public static class PaidSheet extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Response code 0 together with the purchase data and signature extras is the result
            // the buying screen reads; finishing at once closes the sheet with this result.
            setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", purchase(getIntent().getStringExtra("sku")))
                    .putExtra("INAPP_DATA_SIGNATURE", "signature"));
            finish();
        }
    }

    static String purchase(String sku) {
        // Puts the SKU in as both purchaseToken and productId, so consuming by token matches the
        // owned entry; nikipool_500, for example, gets the orderId order-nikipool_500.
        return "{\"orderId\":\"order-" + sku + "\",\"purchaseToken\":\"" + sku + "\",\"productId\":\"" + sku + "\"}";
    }

    /** A new guest, signed in as the first-run dialog does it, then read back as MainActivity does. */
    @Before
    public void signIn() {
        // The server helper is called before the guest is created, then the server's record of
        // that guest is saved locally, so each test starts signed in.
        TestHost.server();
        username = TestHost.guest();
        Customer.saveCustomer(app, serverCustomer());
    }

    private Customer serverCustomer() {
        // Reads the customer from the server with the current access token, so wallet checks see
        // the server's balance and not the local copy.
        return TestHost.serverCustomer(SharedPref.getAccessToken(app), username);
    }

    private static boolean shows(View view, String text) {
        // Walks the view tree depth first and matches any TextView whose text contains the string,
        // so partial text also counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean dialogShows(String text) {
        // Only the latest dialog is checked, and only while it is showing, so a dismissed dialog
        // never matches.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Runs the buy intent the activity sent as the system does and hands the sheet's result back (request code 1002). */
    private static void runPurchaseSheet(Activity activity) throws Exception {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // Sending fires the PendingIntent, and Robolectric records the resulting activity start,
        // which is read on the next line.
        request.send();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        // The sheet class named in the intent is built and set up, so its onCreate sets the result
        // and finishes.
        Activity sheet = Robolectric.buildActivity(Class.forName(buy.getComponent().getClassName()).asSubclass(Activity.class), buy).setup().get();
        // The original request code is passed back so the activity takes its purchase-result path;
        // idling the looper then runs any work the result posted.
        shadowOf(activity).callOnActivityResult(request.requestCode, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static ViewGroup cards(Activity market) {
        return market.findViewById(R.id.llasSubscriptions);
    }

    /** Each card and its price lie within the scroll view's height (the header above takes its part), the amount on one line. */
    private static void assertCardsWhole(Activity market) {
        // Layout runs on the main looper, so it is idled before any height or position is read.
        ShadowLooper.idleMainLooper(); // the layout pass
        View scroll = market.findViewById(R.id.hscasItems);
        for (int i = 0; i < cards(market).getChildCount(); i++) {
            View card = cards(market).getChildAt(i), price = card.findViewById(R.id.tvisPrice);
            // A zero price height means the price was never laid out; comparing bottoms in window
            // coordinates requires the card and the price to end no lower than the scroll view.
            assertTrue(price.getHeight() > 0 && bottom(card) <= bottom(scroll) && bottom(price) <= bottom(scroll));
            assertEquals(1, ((TextView) card.findViewById(R.id.tvisNikiPool)).getLineCount());
        }
    }

    private static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window y plus height is the bottom edge; a view at y 100 with height 50 gives 150.
        return at[1] + view.getHeight();
    }

    private static MarketActivityNikipool openPackages(MainActivity main) {
        main.findViewById(R.id.tvtmNikiPool).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The wallet label must start the packages screen for a result with request code 1, and
        // that result is handed back later.
        assertEquals(1, started.requestCode);
        return open(MarketActivityNikipool.class, started.intent);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T market = Robolectric.buildActivity(screen, intent).setup().get();
        // Either condition ends the wait, so callers check whether they got cards or the error
        // panel.
        waitFor(() -> cards(market).getChildCount() > 0 || market.findViewById(R.id.llError).getVisibility() == View.VISIBLE);
        return market;
    }

    /** Opens the first home category as FragmentHome.loadContent does and waits for its items. */
    private MainActivity openContentScreen(BillingService myket) {
        TestHost.setUp(myket);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String championId = app.getString(R.string.champion_id);
        // The categories are fetched with the same query values as the home screen uses; the cast
        // assumes the first data element is a list of CategoryNew.
        Object got = TestHost.call(api -> api.getCategoriesNew(1, SharedPref.getAccessToken(app),
                new HashMap<>(Map.of("limit", "250", "page", "1", "parentCategoryId", "0", "manufacturer_id", championId)))).data[0];
        Bundle b = new Bundle();
        b.putSerializable("category", ((ArrayList<CategoryNew>) got).get(0));
        Manufacturer champion = new Manufacturer();
        champion.setId(Integer.parseInt(championId));
        b.putSerializable("champion", champion);
        // The content fragment is loaded directly with the first category and a Manufacturer that
        // carries only the id parsed from resources.
        main.loadFragment(MainActivity.FRAGMENT_CONTENT, b);
        waitFor(() -> main.findViewById(R.id.rvfi) != null && ((ViewGroup) main.findViewById(R.id.rvfi)).getChildCount() > 0);
        return main;
    }

    private static void tapItem(MainActivity main, String name) {
        ViewGroup items = main.findViewById(R.id.rvfi);
        for (int i = 0; i < items.getChildCount(); i++)
            if (shows(items.getChildAt(i), name)) {
                items.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        throw new AssertionError(name + " not listed");
    }

    private static void buyFullVersion(MainActivity main) throws Exception {
        main.findViewById(R.id.ivFullVersion).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialogShows(main.getString(R.string.full_version_message)));
        // Confirming the full-version dialog starts the buy flow, whose sheet result
        // runPurchaseSheet then returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.llYes).performClick();
        runPurchaseSheet(main);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land") // a phone, turned as the screen asks
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nikipoolPackageBoughtCreditsWalletThenConsumes() throws Exception {
        Myket myket = Robolectric.setupService(Myket.class);
        myket.owned.add("nikipool_500"); // an earlier purchase of the SKU, not yet consumed
        TestHost.setUp(myket);
        int before = serverCustomer().getNiki_wallet();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MarketActivityNikipool market = openPackages(main);
        // A dialog appears when the packages screen opens; it is dismissed so later dialog checks
        // only see purchase dialogs.
        assertTrue(dialogShows("سایر بازی های نیکی پو"));
        ShadowDialog.getLatestDialog().dismiss();
        // Three packages are expected, and the third shows 3000 in Persian digits.
        assertEquals(3, cards(market).getChildCount());
        assertTrue(shows(cards(market).getChildAt(2), Persian.persianalize(3000) + " نیکی پول"));
        assertCardsWhole(market);

        cards(market).getChildAt(0).performClick();
        assertTrue(myket.owned.isEmpty()); // consumed before the new purchase
        // One second of main-looper time lets delayed work run before the buy intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        runPurchaseSheet(market);
        waitFor(() -> dialogShows(Persian.persianalize(500) + " نیکی پول با موفقیت"));
        // The server wallet rises by exactly the package amount, 500, and the SKU ends up consumed
        // again.
        assertEquals(before + 500, serverCustomer().getNiki_wallet());
        assertTrue(myket.owned.isEmpty());

        ShadowDialog.getLatestDialog().findViewById(R.id.llYes).performClick();
        assertTrue(market.isFinishing());
        // The packages screen's result is handed to MainActivity by hand, after which the wallet
        // label must show before + 500 in Persian digits.
        shadowOf(main).receiveResult(market.getIntent(), shadowOf(market).getResultCode(), shadowOf(market).getResultIntent());
        String label = Persian.persianalize(before + 500);
        waitFor(() -> ((TextView) main.findViewById(R.id.tvtmNikiPool)).getText().toString().equals(label));
    }

    @Test
    public void nikipoolPackagesAfterServerDownAndCancelledPurchase() throws Exception {
        TestHost.setUp();
        int before = serverCustomer().getNiki_wallet();
        // The server is stopped so the screen's first load fails, and it is restarted in finally
        // so a failed open does not leave it down.
        TestHost.server().stop();
        MarketActivityNikipool market;
        try {
            market = open(MarketActivityNikipool.class, new Intent(app, MarketActivityNikipool.class));
        } finally {
            TestHost.server().restart();
        }
        assertEquals(View.VISIBLE, market.findViewById(R.id.llError).getVisibility());
        // Reload must fetch the three packages and hide the error panel again.
        market.findViewById(R.id.btnReload).performClick();
        waitFor(() -> cards(market).getChildCount() == 3);
        assertEquals(View.INVISIBLE, market.findViewById(R.id.llError).getVisibility());

        // setUp received no Myket instance here, and the test expects the buy to end without a
        // purchase and with the wallet unchanged.
        cards(market).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        runPurchaseSheet(market);
        assertTrue(shows(market, "خریدی انجام نشد"));
        assertEquals(before, serverCustomer().getNiki_wallet());
    }

    @Test
    public void nikipoolPackagesWithoutMyket() {
        // This test calls no TestHost.setUp, and the screen must report that no billing app was
        // found.
        MarketActivityNikipool market = open(MarketActivityNikipool.class, new Intent(app, MarketActivityNikipool.class));
        ShadowLooper.idleMainLooper();
        assertTrue(shows(market, "هیچ برنامه ای برای خرید از مایکت یافت نشد"));
        cards(market).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(dialogShows("مشکل در فرایند خرید"));
        // A null last IntentSender request shows the screen never started a buy flow.
        assertEquals(null, shadowOf(market).getLastIntentSenderRequest());
    }

    @Test
    public void fullVersionBoughtOnContentScreen() throws Exception {
        Myket myket = Robolectric.setupService(Myket.class);
        // With pays off, the first attempt returns no purchase, so the full version stays off and
        // a priced item still opens the purchase dialog.
        myket.pays = false;
        MainActivity main = openContentScreen(myket);
        buyFullVersion(main);
        assertTrue(shows(main, main.getString(R.string.NoPurchaseDone)));
        assertFalse(SharedPref.isFullVersion(app));
        tapItem(main, "Cartoon two");
        assertTrue(ShadowDialog.getLatestDialog() instanceof NikipoolPurchaseDialog); // priced item behind the paywall
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivFullVersion).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the first message's time passes before the next is shown

        // With pays on, the second attempt records the SKU and returns a paid sheet; the
        // full-version flag must then be set, both buttons hidden and the item must open
        // VideoListActivity.
        myket.pays = true;
        buyFullVersion(main);
        assertTrue(SharedPref.isFullVersion(app));
        waitFor(() -> shows(main, main.getString(R.string.fullVersionSuccessful)));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ivFullVersion).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ivEarnNikipool).getVisibility());
        tapItem(main, "Cartoon two");
        assertEquals(VideoListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void subscriptionPackageBought() throws Exception {
        Myket myket = Robolectric.setupService(Myket.class);
        TestHost.setUp(myket);
        int before = serverCustomer().getNiki_wallet();
        MarketActivitySubscriptionNew market = open(MarketActivitySubscriptionNew.class, new Intent(app, MarketActivitySubscriptionNew.class));
        assertEquals(1, cards(market).getChildCount());
        assertTrue(shows(cards(market).getChildAt(0), Persian.persianalize(3000) + " نیکی پول"));
        assertTrue(shows(market.findViewById(R.id.tvDescription), "30 days of every video"));
        assertCardsWhole(market);

        cards(market).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        runPurchaseSheet(market);
        waitFor(() -> dialogShows(Persian.persianalize(3000) + " نیکی پول با موفقیت"));
        assertEquals(before + 3000, serverCustomer().getNiki_wallet());
        // The subscription's SKU is consumed after the credit, so nothing stays owned.
        assertTrue(myket.owned.isEmpty());
    }

    @Test
    public void deviceCartTakesItsFirstItemThenDropsOne() {
        CartItem first = new CartItem(), second = new CartItem();
        first.setId(1);
        second.setId(2);
        CartItem.insertCartItem(app, first); // nothing stored under cart_items yet
        CartItem.insertCartItem(app, second);
        // Deleting the first item must leave only the second one, with id 2.
        CartItem.deleteCartItem(app, first);
        assertEquals(1, CartItem.getCartItems(app).size());
        assertEquals(2, CartItem.getCartItems(app).get(0).getId());
    }
}
