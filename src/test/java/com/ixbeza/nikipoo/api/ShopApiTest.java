/*
 * Calls APIMethods and DigitalContent directly against the replacement server, without any
 * screens. TestHost.call hands each request an Answer and polls the main looper until updateView
 * sets its status. Each test logs in its own guest under a username made from System.nanoTime, so
 * tests that share the run's one server never see each other's customers. The helpers build bodies
 * and query maps in the shape the app sends them, and the seed data fixes the ids checked, such as
 * category 224 and products 301, 302 and 303.
 */
package com.ixbeza.nikipoo.api;

import static com.ixbeza.nikipoo.TestHost.call;
import static com.ixbeza.nikipoo.TestHost.serverCustomer;
import static com.ixbeza.nikipoo.api.APIMethods.ERROR;
import static com.ixbeza.nikipoo.api.APIMethods.SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixbeza.nikipoo.ContentPlay;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.TestHost.Answer;
import com.ixbeza.nikipoo.modelnew.CategoryNew;
import com.ixbeza.nikipoo.modelnew.CheckoutResponseDigital;
import com.ixbeza.nikipoo.modelnew.CodeResponse;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The app's own API calls against the replacement server in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ShopApiTest {

    /**
     * The champion id resource is sent as the manufacturer_id filter and, parsed to int, with
     * every login.
     */
    private final String champion = RuntimeEnvironment.getApplication().getString(R.string.champion_id);

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    /**
     * Fails the test unless the login succeeded, then takes the access token out of the
     * CodeResponse.
     */
    private static String token(Answer a) {
        assertEquals(SUCCESS, a.status);
        return ((CodeResponse) a.data[0]).getResponse().getAccessToken();
    }

    /** A fresh guest username like the app's (model and device id, with a space). */
    private static String unique() {
        // nanoTime keeps the names distinct from call to call, so each test works with a new
        // customer.
        return "Pixel 7_" + System.nanoTime();
    }

    /** Logs in only (no saving), with an app-like username a test can log in with again; returns the token. */
    private String guest(String username) {
        // Calling this twice with one username logs the same customer in again.
        return token(call(api -> api.anonymousLogin(username, Integer.parseInt(champion), 1)));
    }

    /** Wallet credit as MainActivity's register reward sends it. */
    private static int credit(String token, int customerId, int amount) {
        // Builds {"customer_niki_wallet": {"customer_id": id, "amount": n}} and returns only the
        // status. Credits add up, so 3000 then 50 gives 3050.
        JsonObject wallet = new JsonObject();
        wallet.addProperty("customer_id", customerId);
        wallet.addProperty("amount", amount);
        JsonObject body = new JsonObject();
        body.add("customer_niki_wallet", wallet);
        return call(api -> api.updateNikipool(0, token, body)).status;
    }

    /** A page of a category's products as FragmentContent asks for it. */
    @SuppressWarnings("unchecked")
    private List<Product> products(String token, int customerId, int category) {
        HashMap<String, String> q = new HashMap<>();
        q.put("limit", "30");
        q.put("page", "1");
        q.put("category_id", String.valueOf(category));
        q.put("customer_id", String.valueOf(customerId));
        q.put("manufacturer_id", champion);
        Answer a = call(api -> api.getProducts(0, token, q));
        assertEquals(SUCCESS, a.status);
        return (List<Product>) a.data[0];
    }

    private static Product find(List<Product> list, int id) {
        // Returns null when the id is not on the page.
        return list.stream().filter(p -> p.getId() == id).findFirst().orElse(null);
    }

    @Test
    public void guestLoginThenCustomerByUsername() {
        String user = unique();
        // The guest's customer is found by its username with its own token, and it has a positive
        // id.
        Customer c = serverCustomer(guest(user), user);
        assertEquals(user, c.getUsername());
        assertTrue(c.getId() > 0);
        // logging in again under the same username is the same customer; an unknown token gets nothing
        assertEquals(c.getId(), serverCustomer(guest(user), user).getId());
        assertEquals(ERROR, call(api -> api.getCustomerByPhoneNo(0, "no-such-token", user)).status);
    }

    @Test
    public void smsCodeLogsInAndAWrongCodeIsRefused() {
        String mobile = TestHost.phone();
        // validateNumber makes the server issue an SMS code, and lastSmsCode reads that code back
        // from the server.
        assertEquals(SUCCESS, call(api -> api.validateNumber(mobile, 1)).status);
        String code = TestHost.server().lastSmsCode(mobile);
        // The wrong code is whichever of two fixed strings differs from the real one.
        String wrong = code.equals("12345") ? "54321" : "12345";
        // PhoneNumberActivity passes the number first, then the code
        assertEquals(ERROR, call(api -> api.validateCode(mobile, wrong, Integer.parseInt(champion), 4)).status);
        String token = token(call(api -> api.validateCode(mobile, code, Integer.parseInt(champion), 4)));
        // A customer logged in by SMS has the mobile number as its username.
        assertEquals(mobile, serverCustomer(token, mobile).getUsername());
    }

    @Test
    public void verifyingANumberSentWithAGuestIdTakesOverTheGuestsWallet() {
        String user = unique(), guestToken = guest(user), mobile = TestHost.phone();
        Customer g = serverCustomer(guestToken, user);
        assertEquals(SUCCESS, credit(guestToken, g.getId(), 70));
        // The number is sent with the guest's customer id after the guest has been credited 70.
        assertEquals(SUCCESS, call(api -> api.validateNumberWithCustomerId(1, mobile, g.getId())).status);
        String code = TestHost.server().lastSmsCode(mobile);
        String token = token(call(api -> api.validateCode(mobile, code, Integer.parseInt(champion), 4)));
        assertEquals(70, serverCustomer(token, mobile).getNiki_wallet());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void categoriesAndProductsOfACategory() {
        String user = unique(), token = guest(user);
        HashMap<String, String> q = new HashMap<>();
        q.put("limit", "250");
        q.put("page", "1");
        // With parentCategoryId 0, the list holds category 220 with its children nested inside it.
        q.put("parentCategoryId", "0");
        q.put("manufacturer_id", champion);
        Answer a = call(api -> api.getCategoriesNew(0, token, q));
        assertEquals(SUCCESS, a.status);
        CategoryNew videos = ((List<CategoryNew>) a.data[0]).stream().filter(c -> c.getId() == 220).findFirst().get();
        assertTrue(videos.getChildren().stream().anyMatch(c -> c.getId() == 224 && c.getParent_category_id() == 220));

        // the champion's published cartoons: not 306 (another champion's) nor 399 (withdrawn)
        List<Product> cartoons = products(token, serverCustomer(token, user).getId(), 224);
        assertEquals(Set.of(301, 302), cartoons.stream().map(Product::getId).collect(Collectors.toSet()));
        // Each returned product lists 224 among its own categories.
        for (Product p : cartoons) assertTrue(p.getCategories().stream().anyMatch(c -> c.getId() == 224));
    }

    @Test
    public void walletCredit() {
        String user = unique(), token = guest(user);
        int id = serverCustomer(token, user).getId();
        assertEquals(SUCCESS, credit(token, id, 3000));
        assertEquals(SUCCESS, credit(token, id, 50));
        assertEquals(3050, serverCustomer(token, user).getNiki_wallet());
    }

    @Test
    public void digitalPurchaseNeedsEnoughNikipoolAndMarksTheProductPurchased() {
        String user = unique(), token = guest(user);
        Customer c = serverCustomer(token, user);
        // A bare activity gives DigitalContent a context, and the token and customer are saved
        // under it.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        SharedPref.setAccessToken(activity, token);
        Customer.saveCustomer(activity, c);
        Product product = find(products(token, c.getId(), 224), 302);
        assertTrue(product.getPrice() > 0 && !product.isAlready_purchased());

        Answer tooLittle = new Answer();
        // The new guest's wallet is 0, so this purchase is refused and the wallet stays at 0.
        new DigitalContent(activity, tooLittle, 7, product).purchase();
        TestHost.waitFor(() -> tooLittle.status >= 0);
        assertEquals(ERROR, tooLittle.status);
        assertEquals(0, serverCustomer(token, user).getNiki_wallet());

        // Credits the price plus 10. The purchase takes the price, and the checkout amount reports
        // the 10 left: a price of 500 gives 510, then 10.
        assertEquals(SUCCESS, credit(token, c.getId(), product.getPrice() + 10));
        Answer paid = new Answer();
        new DigitalContent(activity, paid, 7, product).purchase();
        TestHost.waitFor(() -> paid.status >= 0);
        assertEquals(SUCCESS, paid.status);
        assertEquals(10, ((CheckoutResponseDigital) paid.data[0]).getAmount());
        assertEquals(10, serverCustomer(token, user).getNiki_wallet());
        // The product list now marks 302 as purchased, and it is the only product the customer
        // owns.
        assertTrue(find(products(token, c.getId(), 224), 302).isAlready_purchased());
        @SuppressWarnings("unchecked")
        List<Product> owned = (List<Product>) call(api -> api.getProductsPurchased(0, token, c.getId(), 12, 1)).data[0];
        assertEquals(1, owned.size());
        assertEquals(302, owned.get(0).getId());

        // both tries left an order, one a page (limit, then page, as the other paged calls take them)
        for (int page = 1; page <= 2; page++) {
            int p = page;
            Answer orders = call(api -> api.getOrders(0, token, 1, p, c.getId()));
            assertEquals(SUCCESS, orders.status);
            @SuppressWarnings("unchecked")
            List<JsonObject> items = (List<JsonObject>) orders.data[0];
            assertEquals(1, items.size());
            // Page 1 holds the refused try's unpaid order and page 2 holds the paid one.
            assertEquals(page == 2, items.get(0).get("paid").getAsBoolean());
        }
    }

    @Test
    public void playingAddsPlusToTheCustomerAndAViewToTheProduct() {
        String user = unique(), token = guest(user);
        int id = serverCustomer(token, user).getId();
        Product song = find(products(token, id, 225), 303);
        // played takes no Answer, so the check below polls the server until both counters change.
        ContentPlay.played(token, song, id);
        // The customer's plus must equal the song's gtin read as an int, and the product's view
        // count must be one more than before the play.
        TestHost.waitFor(() -> serverCustomer(token, user).getPlus() == Integer.parseInt(song.getGtin())
                && find(products(token, id, 225), 303).getViewed_count() == song.getViewed_count() + 1);
    }
}
