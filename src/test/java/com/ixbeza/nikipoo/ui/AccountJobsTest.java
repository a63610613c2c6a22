/*
 * Runs the account screens under Robolectric against the test server: phone registration with its
 * SMS code and resend timer, profile editing and log out, the avatar picker and the profile
 * wizard. Server state is set up and checked over raw HTTP through call, which requires status 200
 * and parses the JSON body. guest and saveCustomer create a signed-in customer the way the app
 * stores one. click, type, shown and text drive and read views by id. requestCode and validate
 * move the phone screen through its number, code and congratulations panels.
 */
package com.ixbeza.nikipoo.ui;

import static com.ixbeza.nikipoo.TestHost.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.ui.activities.AvatarsActivity;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.activities.PhoneNumberActivity;
import com.ixbeza.nikipoo.ui.activities.ProfileEditActivity;
import com.ixbeza.nikipoo.ui.activities.ProfileWizardActivity;
import com.ixbeza.nikipoo.ui.dialogs.TermsDialog;
import com.ixbeza.nikipoo.utils.Persian;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** J3 phone registration, J18 profile edit and log out, the avatar picker from the profile and the wizard, J30 profile wizard. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    @Test
    public void phoneRegistrationFromLoginChoice() {
        // The warning dialog shown on arrival must mention the phone number, and confirming it
        // reveals the number field.
        PhoneNumberActivity a = fromLoginChoice();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing() && text(warning.findViewById(R.id.tvegdText)).contains("شماره تلفن همراه"));
        warning.findViewById(R.id.llYes).performClick();
        String phone = TestHost.phone();
        String code = requestCode(a, "+98" + phone.substring(1)); // the field takes the +98 form the app accepts
        // Right after sending, the timer shows 119; after 120 seconds of looper time it is
        // replaced by the resend text.
        assertEquals(Persian.persianalize(119), text(a, R.id.tvTimerMessage));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("ارسال مجدد کد فعالسازی", text(a, R.id.tvTimerMessage));

        validate(a, code);
        assertEquals(phone, Customer.getCustomer(a).getUsername());
        // The username is checked both in local storage and on the server under the new access
        // token.
        assertEquals(phone, me(phone, SharedPref.getAccessToken(a)).get("username").getAsString());
        click(a, R.id.tvapnStartApp);
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneRegistrationOfGuestKeepsItsPoints() {
        // A guest holding 30 plus and 70 wallet points registers a phone, and the server's
        // customer must still hold both amounts.
        guest(30, 70);
        // Home's profile icon for a guest
        PhoneNumberActivity a = Robolectric.buildActivity(PhoneNumberActivity.class,
                new Intent(app, PhoneNumberActivity.class).putExtra("sender", "MainActivity")).setup().get();
        String phone = TestHost.phone();
        validate(a, requestCode(a, phone));
        JsonObject c = me(phone, SharedPref.getAccessToken(a));
        assertEquals(30, c.get("plus").getAsInt());
        assertEquals(70, c.get("niki_wallet").getAsInt());
    }

    @Test
    public void phoneRegistrationMistakes() {
        PhoneNumberActivity a = fromLoginChoice();
        ShadowDialog.getLatestDialog().dismiss();
        click(a, R.id.tvapnTerms);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TermsDialog && ShadowDialog.getLatestDialog().isShowing());

        // This number has only ten digits, and the screen must reject it with the wrong-number
        // message.
        type(a, R.id.edasNumber, "0912123456");
        click(a, R.id.tvasGetNumber);
        assertEquals(a.getString(R.string.wrongnumberenteracorrectnumber), text(ShadowDialog.getLatestDialog().findViewById(R.id.tvGeneral)));

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network must produce the connect message and leave the loading panel
        // hidden; the saved NetworkInfo is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(a, R.id.edasNumber, TestHost.phone());
        click(a, R.id.tvasGetNumber);
        assertTrue(TestHost.shows(a, a.getString(R.string.connecttointernet)));
        assertEquals(View.INVISIBLE, shown(a, R.id.llLoading));
        shadowOf(cm).setActiveNetworkInfo(network);

        String phone = TestHost.phone();
        requestCode(a, phone);
        click(a, R.id.tvTimerMessage); // still counting: nothing
        assertEquals(View.INVISIBLE, shown(a, R.id.llLoading));
        // The first change of number returns to the number panel; after the code is requested
        // again, a second change is refused with a toast and the code panel stays.
        click(a, R.id.tvalChangeNumber);
        assertEquals(View.VISIBLE, shown(a, R.id.llasNumber));
        requestCode(a, phone);
        click(a, R.id.tvalChangeNumber);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("برای تغییر مجدد شماره"));
        assertEquals(View.VISIBLE, shown(a, R.id.llasCode));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        click(a, R.id.tvTimerMessage); // finished: resends
        assertEquals(View.VISIBLE, shown(a, R.id.llLoading));
        waitFor(() -> shown(a, R.id.llLoading) != View.VISIBLE);
        // The resend restarts the timer at 119, and the code read next replaces the first one.
        assertEquals(Persian.persianalize(119), text(a, R.id.tvTimerMessage));
        String code = TestHost.server().lastSmsCode(phone);

        // An empty code is refused first; then the right code with 1 appended is sent and refused,
        // and the congratulations panel stays hidden.
        click(a, R.id.tvasGetCode);
        assertTrue(TestHost.shows(a, a.getString(R.string.enterdisposablecode)));
        type(a, R.id.edasCode, code + "1");
        click(a, R.id.tvasGetCode);
        waitFor(() -> shown(a, R.id.llLoading) != View.VISIBLE);
        assertEquals("خطایی رخ داد. دوباره تلاش کنید.", text(a, R.id.tvasCodeMessage));
        assertEquals(View.INVISIBLE, shown(a, R.id.llapnCongrats));
        validate(a, code);
    }

    @Test
    public void profileEditSavesNamesAndLogsOut() {
        String phone = TestHost.phone();
        // A phone customer is created over HTTP: sendsms, then verify with the SMS code, which
        // returns the access token.
        call("POST", "customers/sendsms?mobile=" + phone, null, null);
        String token = call("GET", "customers/verify?mobile=" + phone + "&token=" + TestHost.server().lastSmsCode(phone) + "&heroid=14",
                null, null).getAsJsonObject("AuthorizationModel").get("accessToken").getAsString();
        saveCustomer(phone, token, 25, 40);

        ProfileEditActivity p = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        assertEquals(Persian.persianalize(phone), text(p, R.id.tvapPhoneNo));
        // Wallet 40 and plus 25 appear in Persian digits, matching what saveCustomer credited.
        assertEquals("۴۰", text(p, R.id.tvapNikipool));
        assertEquals("۲۵", text(p, R.id.tvapPlus));
        type(p, R.id.edapName, "Ali");
        type(p, R.id.edapLastName, "Rezaei");
        click(p, R.id.tvapSave);
        // After a successful save the screen finishes; the first name is then read from the server
        // and the last name from local storage, so both copies are checked.
        waitFor(p::isFinishing);
        assertTrue(TestHost.shows(p, "اطلاعات شما با موفقیت به روزرسانی شد"));
        assertEquals("Ali", me(phone, token).get("first_name").getAsString());
        assertEquals("Rezaei", Customer.getCustomer(app).getLast_name());

        p = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        assertEquals("Ali Rezaei", text(p, R.id.tvapFullName));
        click(p, R.id.tvapExitAccount);
        ShadowDialog.getLatestDialog().findViewById(R.id.llYes).performClick();
        // Logging out empties the token and removes the saved customer, then starts MainActivity.
        assertEquals("", SharedPref.getAccessToken(app));
        assertNull(Customer.getCustomer(app));
        assertTrue(p.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarPickedFromTheProfilePictureShowsOnTheProfile() {
        guest(0, 0);
        ProfileEditActivity p = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        click(p, R.id.ivapAvatar); // the small avatar icon opens the picker too
        // This first started intent is taken from the queue, so the next one read comes from the
        // profile picture.
        assertEquals(AvatarsActivity.class.getName(), shadowOf(p).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(p, R.id.ivapProfilePic);
        ShadowActivity.IntentForResult started = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(AvatarsActivity.class.getName(), started.intent.getComponent().getClassName());

        AvatarsActivity av = Robolectric.buildActivity(AvatarsActivity.class, started.intent).setup().get();
        RecyclerView list = av.findViewById(R.id.rcvaaAvatars);
        waitFor(() -> list.getChildCount() > 1);
        // The avatar at index 1 is chosen, and its id and url in the result must match entry 1 of
        // the server's avatar list.
        list.getChildAt(1).performClick();
        assertTrue(av.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(av).getResultCode());
        Intent data = shadowOf(av).getResultIntent();
        JsonObject chosen = call("POST", "Users/GetAllAvatars", SharedPref.getAccessToken(av), null)
                .getAsJsonArray("response").get(1).getAsJsonObject();
        assertEquals(chosen.get("id").getAsInt(), data.getIntExtra("avatar_id", -1));
        assertEquals(chosen.get("url").getAsString(), data.getStringExtra("avatar_url"));

        ImageView avatar = p.findViewById(R.id.ivapProfilePic);
        Drawable placeholder = avatar.getDrawable();
        shadowOf(p).receiveResult(started.intent, Activity.RESULT_OK, data);
        // The wait only needs the drawable object to differ from the placeholder that was there
        // before the result.
        waitFor(() -> avatar.getDrawable() != placeholder);
    }

    @Test
    public void profileWizardSendsProfileAndGoesOnToPhone() {
        String guest = guest(0, 0);
        ProfileWizardActivity w = Robolectric.buildActivity(ProfileWizardActivity.class).setup().get();
        ViewPager pager = w.findViewById(R.id.vpapw);
        click(w, R.id.ivfpwaAvatar);
        ShadowActivity.IntentForResult picker = shadowOf(w).getNextStartedActivityForResult();
        JsonObject avatar = call("POST", "Users/GetAllAvatars", guest, null).getAsJsonArray("response").get(0).getAsJsonObject();
        ImageView shown = w.findViewById(R.id.ivfpwaAvatar);
        Drawable placeholder = shown.getDrawable();
        // The picker result is built by hand from the server's first avatar instead of running
        // AvatarsActivity.
        shadowOf(w).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("avatar_id", avatar.get("id").getAsInt()).putExtra("avatar_url", avatar.get("url").getAsString()));
        waitFor(() -> shown.getDrawable() != placeholder);
        click(w, R.id.tvfpwaNext);
        // Next and Previous move the pager between pages 0 and 1 and select the matching tab.
        assertTrue(pager.getCurrentItem() == 1 && w.findViewById(R.id.llapwTabName).isSelected());
        click(w, R.id.tvfpwiPrevious);
        assertTrue(pager.getCurrentItem() == 0 && w.findViewById(R.id.llapwTabAvatar).isSelected());
        click(w, R.id.tvfpwaNext);

        // Each Next on the info page reports the first missing field, in the order name, gender,
        // birthday.
        click(w, R.id.tvfpwiNext);
        assertTrue(TestHost.shows(w, "نام خود را وارد کنید"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the message goes before the next is shown
        type(w, R.id.edfpwiName, "Mina");
        click(w, R.id.tvfpwiNext);
        assertTrue(TestHost.shows(w, "جنسیت خود را انتخاب کنید"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the message goes before the next is shown
        click(w, R.id.ivfpwiGirl);
        click(w, R.id.tvfpwiNext);
        assertTrue(TestHost.shows(w, "تاریخ تولد خود را وارد کنید"));
        click(w, R.id.tvfpwiBirthday);
        // Accepting the date dialog's default value fills the birthday, whose text must start with
        // the expected year.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(w, R.id.tvfpwiBirthday).startsWith("۱۳۹۰"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the message goes before the next is shown

        // An unknown token makes sending the profile fail and the wizard stay open with a retry
        // message; restoring the guest token lets the same data go through.
        SharedPref.setAccessToken(w, "unknown");
        click(w, R.id.tvfpwiNext);
        waitFor(() -> TestHost.shows(w, "دوباره تلاش کتید"));
        assertFalse(w.isFinishing());
        SharedPref.setAccessToken(w, guest);
        click(w, R.id.tvfpwiNext);
        waitFor(w::isFinishing);
        // The wizard then starts PhoneNumberActivity with sender set, and the server must hold the
        // first name that was entered.
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(PhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ProfileWizardActivity", next.getStringExtra("sender"));
        assertEquals("Mina", me(Customer.getCustomer(w).getUsername(), guest).get("first_name").getAsString());
    }

    /** A fresh install: MainActivity's login choice, "login", and the phone screen it starts. */
    private PhoneNumberActivity fromLoginChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a fresh install MainActivity shows the login choice dialog; tapping login starts the
        // phone screen, which is then built from that started intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivLogin).performClick();
        return Robolectric.buildActivity(PhoneNumberActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types the number, taps "get code", waits for the code panel; returns the code the server sent (to the number's 0 form). */
    private static String requestCode(PhoneNumberActivity a, String phone) {
        type(a, R.id.edasNumber, phone);
        click(a, R.id.tvasGetNumber);
        // The wait requires the code panel to be visible and loading to be gone, and the validate
        // tab must then be selected.
        waitFor(() -> shown(a, R.id.llasCode) == View.VISIBLE && shown(a, R.id.llLoading) != View.VISIBLE);
        assertTrue(a.findViewById(R.id.llapnTabValidate).isSelected());
        // The last 10 digits with a leading 0 give the number the code is looked up under;
        // +989121234567 becomes 09121234567.
        return TestHost.server().lastSmsCode("0" + phone.substring(phone.length() - 10));
    }

    private static void validate(PhoneNumberActivity a, String code) {
        type(a, R.id.edasCode, code);
        click(a, R.id.tvasGetCode);
        waitFor(() -> shown(a, R.id.llapnCongrats) == View.VISIBLE);
        assertTrue(a.findViewById(R.id.llapnTabCongrats).isSelected());
    }

    /**
     * A guest with these points, kept as the app keeps it; returns its token. Raw HTTP here, not TestHost.guest or
     * serverCustomer: the points are credited before the whole customer (with its id) is kept, and checks read the server's JSON.
     */
    private String guest(int plus, int wallet) {
        // System.nanoTime gives each guest a distinct name within a run.
        String name = "guest_" + System.nanoTime();
        String token = call("POST", "customers/anonymouslogin?username=" + name + "&heroid=14", null, null)
                .getAsJsonObject("AuthorizationModel").get("accessToken").getAsString();
        saveCustomer(name, token, plus, wallet);
        return token;
    }

    /** Credits the points, then keeps the token and customers/mobile's customer as the app does. */
    private void saveCustomer(String username, String token, int plus, int wallet) {
        // Amounts of zero or less are not credited, so guest(0, 0) makes no credit calls.
        if (plus > 0) call("POST", "v2/customer/plus", token, "{\"customer_plus\":{\"amount\":" + plus + "}}");
        if (wallet > 0) call("POST", "v2/customer/Wallet", token, "{\"customer_niki_wallet\":{\"amount\":" + wallet + "}}");
        SharedPref.setAccessToken(app, token);
        // The customer is read back after crediting, so the saved copy already holds the new
        // amounts and the server's id.
        Customer.saveCustomer(app, new Gson().fromJson(me(username, token), Customer.class));
    }

    private static JsonObject me(String username, String token) {
        // Looks the customer up by username under the given token and takes the first entry of the
        // customers array.
        return call("GET", "customers/mobile?mobile=" + username, token, null).getAsJsonArray("customers").get(0).getAsJsonObject();
    }

    private static JsonObject call(String method, String path, String token, String body) {
        try {
            // The base URL comes from the nikipoo.api.url system property, and the path is
            // appended to it unchanged.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("nikipoo.api.url") + path).openConnection();
            c.setRequestMethod(method);
            // Bearer authorisation is sent only when a token is given; sendsms, verify and
            // anonymouslogin pass none.
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (body != null) {
                c.setDoOutput(true);
                // setDoOutput must be called before writing the body, and getResponseCode below is
                // what sends the request.
                c.getOutputStream().write(body.getBytes(UTF_8));
            }
            // Any status other than 200 fails the test, and an IOException is rethrown as an
            // AssertionError so it fails the test too.
            assertEquals(200, c.getResponseCode());
            return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

}
